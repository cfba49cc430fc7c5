// Stand-in for Compose UI draw scopes (androidx.compose.ui.graphics.drawscope): the host draws over a Canvas.
package androidx.compose.ui.graphics.drawscope

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.unit.LayoutDirection

interface DrawContext {
    val canvas: Canvas
}

interface DrawScope {
    val size: Size
    val layoutDirection: LayoutDirection
    val drawContext: DrawContext
}

interface ContentDrawScope : DrawScope {
    fun drawContent()
}

inline fun DrawScope.drawIntoCanvas(block: (Canvas) -> Unit) = block(drawContext.canvas)
