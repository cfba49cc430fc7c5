package com.selnodex.ui.internal.utils

import android.view.View
import android.view.WindowInsets as ViewWindowInsets

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.core.graphics.Insets

/**
 * The insets a flow is shown with; custom ones are the caller's own and are never replaced.
 */
class InsetWrapper(
    private val insets: WindowInsets = WindowInsets(),
    val isCustom: Boolean = false,
) : WindowInsets by insets {
    override fun toString() = "InsetWrapper($insets, isCustom = $isCustom)"
}

data class SafeAreaInsets(val left: Dp, val top: Dp, val right: Dp, val bottom: Dp)

data class ScreenDimensions(val width: Dp, val height: Dp)

val localSafeAreaInsets = compositionLocalOf { SafeAreaInsets(0.dp, 0.dp, 0.dp, 0.dp) }

val localScreenDimensions = compositionLocalOf { ScreenDimensions(0.dp, 0.dp) }

/**
 * The root view's system bar and display cutout insets, or null while it has none to give.
 */
internal fun rootBarOrCutoutInsets(view: View): Insets? =
    view.rootWindowInsets?.getInsets(ViewWindowInsets.Type.systemBars() or ViewWindowInsets.Type.displayCutout())
        ?.let { Insets.of(it.left, it.top, it.right, it.bottom) }

/**
 * The fallback insets once there are some, else the wrapper's, in dp.
 */
internal fun computeSafeAreaInsets(
    insets: InsetWrapper,
    insetsFallback: Insets?,
    density: Density,
    layoutDirection: LayoutDirection,
) = with(density) {
    if (insetsFallback != null) {
        SafeAreaInsets(insetsFallback.left.toDp(), insetsFallback.top.toDp(), insetsFallback.right.toDp(), insetsFallback.bottom.toDp())
    } else {
        SafeAreaInsets(
            insets.getLeft(density, layoutDirection).toDp(),
            insets.getTop(density).toDp(),
            insets.getRight(density, layoutDirection).toDp(),
            insets.getBottom(density).toDp(),
        )
    }
}
