package app.graph

object N {
   /** The error that fails a capture request, with its [code]. */
   class o0(val code: Int, message: String?, cause: Throwable?) : Exception(message, cause)
}
