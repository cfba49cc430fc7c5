package com.selnodex.ui.internal.utils

import android.util.Log
import com.selnodex.utils.SelnodexLogLevel

private const val TAG = "SelnodexUI"

/**
 * Writes the message to the Android log at [level]; the message is built here, not by the caller.
 */
internal fun log(level: SelnodexLogLevel, message: () -> String) {
    Log.println(level.priority, TAG, message())
}
