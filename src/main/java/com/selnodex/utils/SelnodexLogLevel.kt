package com.selnodex.utils

import android.util.Log

/**
 * How severe a log line is; each level writes at its android.util.Log priority.
 */
enum class SelnodexLogLevel(internal val priority: Int) {
    VERBOSE(Log.VERBOSE),
    WARN(Log.WARN),
    ERROR(Log.ERROR),
}
