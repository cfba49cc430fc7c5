// Stand-in for Compose UI's units (androidx.compose.ui.unit): Dp, Density, LayoutDirection.
package androidx.compose.ui.unit

import kotlin.math.roundToInt

@JvmInline
value class Dp(val value: Float) {
    override fun toString() = "$value.dp"
}

val Int.dp: Dp get() = Dp(toFloat())

/**
 * Lacks fontScale, which Compose's Density requires.
 */
interface Density {
    val density: Float
    fun Dp.toPx(): Float = value * density
    fun Dp.roundToPx(): Int = toPx().roundToInt()
    fun Int.toDp(): Dp = Dp(this / density)
}

private data class DensityImpl(override val density: Float) : Density

fun Density(density: Float): Density = DensityImpl(density)

enum class LayoutDirection { Ltr, Rtl }
