package com.selnodex.ui.internal.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * The activity this context is or wraps, or null.
 */
internal tailrec fun Context.getActivityOrNull(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext?.getActivityOrNull()
    else -> null
}
