package app.capture

/** A capture session's settings, handed through to the camera device. */
class CaptureSettings
