package io.flutter.plugins.quickactions

import android.util.Log

/** A call's outcome handed to a callback: a value, or the error that ended the call. */
class ResultCompat<out T> private constructor(val value: T?, val error: Throwable?) {
  val isSuccess: Boolean
    get() = error == null

  companion object {
    @JvmStatic fun <T> success(value: T): ResultCompat<T> = ResultCompat(value, null)

    @JvmStatic fun <T> failure(error: Throwable): ResultCompat<T> = ResultCompat(null, error)

    /** A Dart reply to a platform call: [null] or [value] for success, [code, message, details] for an error. */
    @JvmStatic
    fun fromReply(channelName: String, reply: Any?): ResultCompat<Unit> =
        if (reply is List<*>) {
          if (reply.size > 1) failure(FlutterError(reply[0] as String, reply[1] as String?, reply[2]))
          else success(Unit)
        } else {
          failure(FlutterError("channel-error", "No reply on channel '$channelName'.", ""))
        }

    /** A host call's reply: [value] for success, [code, message, details] for an error. */
    @JvmStatic
    fun wrap(result: ResultCompat<*>): List<Any?> = result.error?.let { wrapError(it) } ?: listOf(result.value)

    @JvmStatic
    fun wrapError(error: Throwable): List<Any?> =
        if (error is FlutterError) listOf(error.code, error.message, error.details)
        else listOf(error.javaClass.simpleName, error.toString(), Log.getStackTraceString(error))
  }
}

/** An error with a code, passed between the platform and Dart. */
class FlutterError(val code: String, override val message: String? = null, val details: Any? = null) :
    Throwable()
