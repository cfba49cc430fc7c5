/*
 * Draw modifier node that paints a bitmap fill behind the composable's content. The bitmap is
 * clipped to the configured shape. The three mutable properties are set by
 * `ImageBackgroundElement` and read on every draw pass.
 */
package com.selnodex.ui.internal.ui

import android.content.Context

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.node.CompositionLocalConsumerModifierNode
import androidx.compose.ui.node.DrawModifierNode
import androidx.compose.ui.node.currentValueOf
import androidx.compose.ui.platform.LocalDensity

import com.selnodex.ui.SelnodexUI
import com.selnodex.ui.internal.ui.attributes.toComposeFill

internal class ImageBackgroundNode(
    var background: SelnodexUI.FlowConfiguration.Asset.Composite<SelnodexUI.FlowConfiguration.Asset.Filling.Local>,
    var shape: Shape,
    var context: Context,
) : DrawModifierNode, CompositionLocalConsumerModifierNode, Modifier.Node() {
    /**
     * Draws the background first and the content last, so the image always sits underneath.
     */
    override fun ContentDrawScope.draw() {
        // When `toComposeFill` returns null for this size, nothing is painted and only the content
        // is drawn.
        background.toComposeFill(context, size)?.let { fill ->
            val density = currentValueOf(LocalDensity)
            // The canvas is saved before clipping so the clip applies only to the bitmap.
            drawIntoCanvas { canvas ->
                canvas.save()
                // A rectangle clip would match the draw bounds, so it is skipped for
                // `RectangleShape`. Other shapes are turned into a path from their outline, using
                // the current layout direction and density.
                if (shape != RectangleShape) {
                    val path = Path()
                    val outline = shape.createOutline(size, layoutDirection, density)
                    when (outline) {
                        is Outline.Rectangle -> path.addRect(outline.rect)
                        is Outline.Rounded -> path.addRoundRect(outline.roundRect)
                        is Outline.Generic -> path.addPath(outline.path)
                    }
                    canvas.clipPath(path)
                }
                // The fill's matrix positions and scales the bitmap, and its paint supplies the
                // draw options.
                canvas.nativeCanvas.drawBitmap(fill.image, fill.matrix, fill.paint)
                // Removes the shape clip so `drawContent` below is not clipped.
                canvas.restore()
            }
        }
        drawContent()
    }
}
