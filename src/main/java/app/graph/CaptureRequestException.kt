package app.graph

/** The error that fails a capture request, with its [code]. */
class CaptureRequestException(val code: Int, message: String?, cause: Throwable?) : Exception(message, cause)
