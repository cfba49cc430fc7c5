package app.result

/** Takes a request's results; handed through to the camera device. */
interface ResultCallback
