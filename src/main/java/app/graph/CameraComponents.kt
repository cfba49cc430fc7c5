package app.graph

/** The camera graph's parts: the device's request control and its streams, both handed in by the library's caller. */
class CameraComponents(val requestControl: RequestControl, val streams: CameraStreams)
