package com.selnodex.ui.internal.utils

import android.util.Log

import com.selnodex.utils.SelnodexLogLevel

fun log(level: SelnodexLogLevel, message: () -> String) {
    val priority = when (level) {
        SelnodexLogLevel.VERBOSE -> Log.VERBOSE
        SelnodexLogLevel.WARN -> Log.WARN
        SelnodexLogLevel.ERROR -> Log.ERROR
    }
    Log.println(priority, "Selnodex", message())
}
