// Stand-in for Compose UI graphics (androidx.compose.ui.graphics), handing on to android.graphics.
package androidx.compose.ui.graphics

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

/**
 * Holds a packed ARGB Int, unlike Compose, whose Color wraps a 64-bit ULong carrying a color
 * space.
 */
@JvmInline
value class Color(internal val argb: Int)

fun Color.toArgb(): Int = argb

interface Shape {
    fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline
}

val RectangleShape: Shape = object : Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density) =
        Outline.Rectangle(Rect(0f, 0f, size.width, size.height))
}

sealed class Outline {
    class Rectangle(val rect: Rect) : Outline()
    class Rounded(val roundRect: RoundRect) : Outline()
    class Generic(val path: Path) : Outline()
}

interface Path {
    fun addRect(rect: Rect)
    fun addRoundRect(roundRect: RoundRect)
    fun addPath(path: Path)
}

fun Path(): Path = AndroidPath()

class AndroidPath(val internalPath: android.graphics.Path = android.graphics.Path()) : Path {
    override fun addRect(rect: Rect) =
        internalPath.addRect(rect.left, rect.top, rect.right, rect.bottom, android.graphics.Path.Direction.CCW)

    override fun addRoundRect(roundRect: RoundRect) = with(roundRect) {
        val radii = floatArrayOf(
            topLeftCornerRadius.x, topLeftCornerRadius.y, topRightCornerRadius.x, topRightCornerRadius.y,
            bottomRightCornerRadius.x, bottomRightCornerRadius.y, bottomLeftCornerRadius.x, bottomLeftCornerRadius.y,
        )
        internalPath.addRoundRect(left, top, right, bottom, radii, android.graphics.Path.Direction.CCW)
    }

    override fun addPath(path: Path) = internalPath.addPath((path as AndroidPath).internalPath)
}

interface Canvas {
    fun save()
    fun restore()
    fun clipPath(path: Path)
}

fun Canvas(c: android.graphics.Canvas): Canvas = AndroidCanvas(c)

internal class AndroidCanvas(val internalCanvas: android.graphics.Canvas) : Canvas {
    override fun save() {
        internalCanvas.save()
    }

    override fun restore() = internalCanvas.restore()

    override fun clipPath(path: Path) {
        internalCanvas.clipPath((path as AndroidPath).internalPath)
    }
}

val Canvas.nativeCanvas: android.graphics.Canvas get() = (this as AndroidCanvas).internalCanvas
