package app.capture

/** A capture session's options, handed through to the camera device. */
class CaptureOptions
