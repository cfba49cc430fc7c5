/*
 * A pair of horizontal and vertical distances in dp, compared by value.
 */
package com.selnodex.ui.internal.ui.attributes

import androidx.compose.ui.unit.Dp

internal data class DpOffset(val x: Dp, val y: Dp)
