/*
 * Holds one animation step: target value, duration, delay, easing, and whether it snaps.
 */
package com.selnodex.ui.internal.ui

import androidx.compose.animation.core.Easing

data class AnimationPrimitive<T>(
    val to: T,
    val durationMillis: Int,
    val delayMillis: Long,
    val easing: Easing,
    val isSnap: Boolean = false,
)
