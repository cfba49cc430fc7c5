package app.camera

/** A camera's configuration. */
class CameraConfig
