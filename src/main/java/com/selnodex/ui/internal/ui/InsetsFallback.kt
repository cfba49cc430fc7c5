package com.selnodex.ui.internal.ui

import android.view.View

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.LayoutDirection
import androidx.core.graphics.Insets

import com.selnodex.ui.internal.utils.rootBarOrCutoutInsets

/**
 * Takes the root view's bar and cutout insets as the fallback, none when it has none.
 */
internal fun syncInsetsFallback(view: View, layoutDirection: LayoutDirection, insetsFallback: MutableState<Insets?>) {
    insetsFallback.value = rootBarOrCutoutInsets(view) ?: Insets.NONE
}

/**
 * Refreshes the fallback from the root view; keeps the last one while the view has none to give.
 */
internal fun updateInsetsFallback(view: View, layoutDirection: LayoutDirection, insetsFallback: MutableState<Insets?>) {
    rootBarOrCutoutInsets(view)?.let { insetsFallback.value = it }
}
