/*
 * Draw modifier node that paints an inner shadow over a composable's content. Each draw pass
 * converts the shape's Compose outline into a reused native path. It then composites three passes
 * on an offscreen layer, using reusable paints whose blend modes are fixed at construction. The
 * blur filter is rebuilt only when the pixel blur radius changes, and all state is confined to
 * this node.
 */
package com.selnodex.ui.internal.ui

import android.graphics.Paint as AndroidPaint
import android.graphics.Path as AndroidPath
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.node.CompositionLocalConsumerModifierNode
import androidx.compose.ui.node.DrawModifierNode
import androidx.compose.ui.node.currentValueOf
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

import com.selnodex.ui.internal.ui.attributes.DpOffset

internal class InnerShadowNode(
    var color: Color,
    var shape: Shape,
    var blurRadius: Dp,
    var offset: DpOffset,
) : DrawModifierNode, CompositionLocalConsumerModifierNode, Modifier.Node() {

    /**
     * Cached filter matching `cachedBlurPx`. It is null when the blur is zero or negative.
     */
    private var cachedMaskFilter: android.graphics.BlurMaskFilter? = null
    /**
     * Starting at NaN makes the first comparison in `draw` unequal, so the filter is always built
     * on the first pass.
     */
    private var cachedBlurPx = Float.NaN

    private val shadowPaint = AndroidPaint()
    /**
     * With DST_OUT, whatever this paint draws erases the layer beneath it.
     */
    private val cutoutPaint = AndroidPaint().apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
    }
    /**
     * With DST_IN, the layer is kept only where this paint draws.
     */
    private val clipPaint = AndroidPaint().apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    }
    /**
     * Scratch path reused by `toNativePath` so drawing does not allocate a new path each frame.
     */
    private val outlinePath = AndroidPath()

    /**
     * Fills `dst` with the outline's geometry and returns it. A generic outline works only when
     * its path is backed by an Android path; otherwise this throws.
     */
    private fun toNativePath(outline: Outline, dst: AndroidPath): AndroidPath {
        // Clears the previous geometry, since the same path is refilled twice per draw.
        dst.rewind()
        when (outline) {
            is Outline.Rectangle -> {
                val r = outline.rect
                dst.addRect(r.left, r.top, r.right, r.bottom, AndroidPath.Direction.CW)
            }
            is Outline.Rounded -> {
                val rr = outline.roundRect
                // Radii go in clockwise corner order, starting top-left, as x/y pairs.
                dst.addRoundRect(
                    rr.left, rr.top, rr.right, rr.bottom,
                    floatArrayOf(
                        rr.topLeftCornerRadius.x, rr.topLeftCornerRadius.y,
                        rr.topRightCornerRadius.x, rr.topRightCornerRadius.y,
                        rr.bottomRightCornerRadius.x, rr.bottomRightCornerRadius.y,
                        rr.bottomLeftCornerRadius.x, rr.bottomLeftCornerRadius.y,
                    ),
                    AndroidPath.Direction.CW,
                )
            }
            is Outline.Generic -> {
                val path = outline.path
                if (path is androidx.compose.ui.graphics.AndroidPath) dst.set(path.internalPath)
                else throw UnsupportedOperationException("Unable to obtain android.graphics.Path")
            }
        }
        return dst
    }

    /**
     * Draws the inner shadow on top of the content:
     *   1. Paint a shadow-coloured overlay across the whole layer.
     *   2. Cut out (DST_OUT) the content shape translated by the shadow offset,
     *      using a blur MaskFilter for the soft shadow edge.
     *   3. Clip to the content shape (DST_IN) so the result doesn't bleed past
     *      the shape. What remains is the inner shadow.
     */
    override fun ContentDrawScope.draw() {
        drawContent()

        // Sizes are truncated to integers only for this check, so a layer narrower or shorter than
        // one pixel draws just the content.
        val w = size.width.toInt()
        val h = size.height.toInt()
        if (w <= 0 || h <= 0) return

        val density = currentValueOf(LocalDensity)
        val blurPx = with(density) { blurRadius.toPx() }
        val offPxX = with(density) { offset.x.toPx() }
        val offPxY = with(density) { offset.y.toPx() }
        // Example: 4.dp at density 2 gives 8px; the filter is rebuilt only if that number differs
        // from the last pass.
        if (cachedBlurPx != blurPx) {
            cachedBlurPx = blurPx
            // A non-positive radius leaves no mask filter, so the cutout has a hard edge.
            cachedMaskFilter = if (blurPx > 0f) {
                android.graphics.BlurMaskFilter(
                    blurPx,
                    android.graphics.BlurMaskFilter.Blur.NORMAL,
                )
            } else null
        }

        val outline = shape.createOutline(size, layoutDirection, density)
        shadowPaint.color = color.toArgb()
        cutoutPaint.maskFilter = cachedMaskFilter
        val canvas = drawContext.canvas.nativeCanvas
        // The offscreen layer confines DST_OUT and DST_IN to the shadow, so the content already
        // drawn is not erased.
        canvas.saveLayer(null, null)

        // 1. overlay
        canvas.drawPaint(shadowPaint)
        // 2. cut out the offset shape with the blurred mask (DST_OUT)
        canvas.save()
        // An offset of (2.dp, 3.dp) at density 2 shifts the cutout 4px right and 6px down. That
        // leaves more shadow along the top and left edges.
        canvas.translate(offPxX, offPxY)
        canvas.drawPath(toNativePath(outline, outlinePath), cutoutPaint)
        canvas.restore()
        // 3. clip to shape (DST_IN — keeps the ring where overlay survived)
        canvas.drawPath(toNativePath(outline, outlinePath), clipPaint)
        // Matches `saveLayer` and composites the remaining shadow over the content.
        canvas.restore()
    }
}
