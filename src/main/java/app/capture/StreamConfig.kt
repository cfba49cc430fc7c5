package app.capture

/** A stream's configuration. */
class StreamConfig
