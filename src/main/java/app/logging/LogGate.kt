package app.logging

import android.util.Log

/** Decides whether a message of the given level is written for a tag. */
object LogGate {
    @JvmStatic
    fun isLoggable(level: Int, tag: String): Boolean = Log.isLoggable(tag, level)
}
