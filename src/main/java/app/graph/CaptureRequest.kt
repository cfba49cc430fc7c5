package app.graph

/** A capture request, handed through to the camera device. */
class CaptureRequest
