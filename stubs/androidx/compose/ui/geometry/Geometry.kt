// Stand-in for Compose UI's geometry (androidx.compose.ui.geometry).
package androidx.compose.ui.geometry

data class Size(val width: Float, val height: Float)

/**
 * The library's Rect also has width, height and helpers; this one has none.
 */
data class Rect(val left: Float, val top: Float, val right: Float, val bottom: Float)

data class CornerRadius(val x: Float, val y: Float = x) {
    companion object {
        val Zero = CornerRadius(0f)
    }
}

data class RoundRect(
    val left: Float,
    val top: Float,
    val right: Float,
    val bottom: Float,
    val topLeftCornerRadius: CornerRadius = CornerRadius.Zero,
    val topRightCornerRadius: CornerRadius = CornerRadius.Zero,
    val bottomRightCornerRadius: CornerRadius = CornerRadius.Zero,
    val bottomLeftCornerRadius: CornerRadius = CornerRadius.Zero,
)
