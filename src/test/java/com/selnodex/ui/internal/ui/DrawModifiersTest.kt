/*
 * Tests the image background and inner shadow draw nodes by running their draw code against a
 * canvas that records calls instead of drawing pixels. drawOn wraps the recording canvas in a
 * Compose Canvas and a minimal ContentDrawScope of the given size, whose drawContent only logs
 * "content". The recorded order therefore shows what each node draws before and after the content.
 * Two tests create a node from one element and then update it from another, so the checks also
 * show that update replaces the shape, color, blur and offset. Path helpers read each drawn
 * outline's bounds and whether it has a square corner.
 */
package com.selnodex.ui.internal.ui

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawContext
import androidx.compose.ui.node.DrawModifierNode
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.selnodex.ui.SelnodexUI.FlowConfiguration.Asset
import com.selnodex.ui.internal.ui.attributes.DpOffset
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// The nodes draw on an android.graphics.Canvas that records each call, the same on every processor.
@RunWith(RobolectricTestRunner::class)
class DrawModifiersTest {
    /**
     * Holds the PNG written for the image test and is cleared by JUnit after each test.
     */
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * save and saveLayer return 1 without tracking real state. Paths and paints are kept in the
     * order they are drawn or clipped, so tests can destructure them, and bitmapMatrix keeps the
     * last image transform.
     */
    private class RecordingCanvas : android.graphics.Canvas() {
        val calls = mutableListOf<String>()
        val paths = mutableListOf<Path>()
        val paints = mutableListOf<Paint>()
        var bitmapMatrix: Matrix? = null
        override fun save(): Int { calls += "save"; return 1 }
        override fun restore() { calls += "restore" }
        override fun saveLayer(bounds: RectF?, paint: Paint?): Int { calls += "saveLayer"; return 1 }
        override fun clipPath(path: Path): Boolean { calls += "clip"; paths += path; return true }
        override fun translate(dx: Float, dy: Float) { calls += "translate $dx $dy" }
        // The paint color is logged in hex, so 0x80FF0000 appears as "fill 80ff0000".
        override fun drawPaint(paint: Paint) { calls += "fill ${Integer.toHexString(paint.color)}" }
        override fun drawPath(path: Path, paint: Paint) { calls += "path"; paths += path; paints += paint }
        override fun drawBitmap(bitmap: Bitmap, matrix: Matrix, paint: Paint?) {
            calls += "bitmap ${bitmap.width}x${bitmap.height}"
            bitmapMatrix = matrix
        }
    }

    private fun DrawModifierNode.drawOn(canvas: RecordingCanvas, width: Float, height: Float) {
        val scope = object : ContentDrawScope {
            override val size = Size(width, height)
            override val layoutDirection = LayoutDirection.Ltr
            override val drawContext = object : DrawContext { override val canvas = Canvas(canvas) }
            override fun drawContent() { canvas.calls += "content" }
        }
        // Drawing runs at density 2. That is how the offset of 2 dp by 3 dp becomes the "translate
        // 4.0 6.0" expected later.
        CompositionLocalProvider(LocalDensity provides Density(2f)) { scope.draw() }
    }

    /**
     * Every corner gets a 20 px radius whatever the size, so the outline never reaches the point
     * 0,0.
     */
    private val rounded = object : Shape {
        override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density) =
            Outline.Rounded(RoundRect(0f, 0f, size.width, size.height, CornerRadius(20f), CornerRadius(20f), CornerRadius(20f), CornerRadius(20f)))
    }

    /**
     * computeBounds with exact set to true measures the path's real extent, not only its control
     * points.
     */
    private fun Path.bounds() = RectF().also { computeBounds(it, true) }

    /** True where the outline passes through the top left corner, as a plain rectangle's does. */
    private fun Path.hasTopLeftCorner() = approximate(0.5f).toList().chunked(3).any { it.size == 3 && it[1] == 0f && it[2] == 0f }

    @Test
    fun imageIsDrawnClippedToTheShapeBehindTheContent() {
        val file = folder.newFile("hero.png")
        ImageIO.write(BufferedImage(40, 40, BufferedImage.TYPE_INT_ARGB), "png", file)
        val context = RuntimeEnvironment.getApplication()
        val background = Asset.Composite(Asset.Filling.Local(file.path))
        val node = ImageBackgroundElement(background, RectangleShape, context).create()
        // The node is created with a rectangle and updated to the rounded shape. The clip must
        // therefore be the rounded outline: 200 by 100 with no top-left corner.
        ImageBackgroundElement(background, rounded, context).update(node)

        val canvas = RecordingCanvas()
        node.drawOn(canvas, 200f, 100f)
        // The image is drawn inside save and restore, between the clip and the content, so it sits
        // behind the content and the clip does not affect the content.
        assertEquals(listOf("save", "clip", "bitmap 40x40", "restore", "content"), canvas.calls)
        assertEquals(RectF(0f, 0f, 200f, 100f), canvas.paths.single().bounds())
        assertFalse(canvas.paths.single().hasTopLeftCorner())
        // Scaled by 5 to cover 200 x 100, centred: 50 px cut above and below.
        val values = FloatArray(9).also { canvas.bitmapMatrix!!.getValues(it) }
        // The scale is the larger of 200 / 40 = 5 and 100 / 40 = 2.5, so the image covers both
        // sides. The image is then 200 px tall, and half the extra 100 px gives the -50 shift.
        assertEquals(listOf(5f, 0f, 0f, 0f, 5f, -50f), values.take(6))

        val plain = RecordingCanvas()
        ImageBackgroundElement(background, RectangleShape, context).create().drawOn(plain, 200f, 100f)
        // With the rectangle shape no clip is recorded, though the bitmap is still wrapped in save
        // and restore.
        assertEquals(listOf("save", "bitmap 40x40", "restore", "content"), plain.calls)
    }

    @Test
    fun innerShadowOverlaysCutsOutTheOffsetShapeAndClips() {
        val node = InnerShadowElement(Color(0), RectangleShape, 0.dp, DpOffset(0.dp, 0.dp)).create()
        // The update replaces a transparent, unblurred, unshifted shadow with half-transparent
        // red, a 4 dp blur and a 2 dp by 3 dp offset.
        InnerShadowElement(Color(0x80FF0000.toInt()), rounded, 4.dp, DpOffset(2.dp, 3.dp)).update(node)

        val canvas = RecordingCanvas()
        node.drawOn(canvas, 200f, 100f)
        // The content comes first, so the shadow lies over it. Inside a layer, the color fills
        // everything, the offset shape is cut out under a translate, and the plain shape then
        // clips the result before the layer is restored.
        assertEquals(
            listOf("content", "saveLayer", "fill 80ff0000", "save", "translate 4.0 6.0", "path", "restore", "path", "restore"),
            canvas.calls,
        )
        // The cutout paint carries a blur mask and the clip paint does not. Each paint has its own
        // transfer mode.
        val (cutout, clip) = canvas.paints
        assertNotNull(cutout.maskFilter)
        assertNull(clip.maskFilter)
        assertTrue(cutout.xfermode != null && clip.xfermode != null && cutout.xfermode !== clip.xfermode)
        // Both paths are the unshifted rounded outline at full size, because the offset is applied
        // by the translate, not by moving the path.
        canvas.paths.forEach {
            assertEquals(RectF(0f, 0f, 200f, 100f), it.bounds())
            assertFalse(it.hasTopLeftCorner())
        }
    }

    @Test
    fun innerShadowWithoutBlurHasAHardEdgeAndNothingUnderOnePixel() {
        val hard = RecordingCanvas()
        InnerShadowElement(Color(0x80000000.toInt()), RectangleShape, 0.dp, DpOffset(1.dp, 1.dp)).create().drawOn(hard, 50f, 50f)
        assertNull(hard.paints.first().maskFilter)
        // With zero blur the cutout paint has no mask filter, and the rectangle path keeps its
        // square corner.
        assertTrue(hard.paths.first().hasTopLeftCorner())

        val tiny = RecordingCanvas()
        InnerShadowElement(Color(0x80000000.toInt()), RectangleShape, 4.dp, DpOffset(1.dp, 1.dp)).create().drawOn(tiny, 0.9f, 50f)
        // At a width of 0.9 px, under one pixel, the node draws the content and nothing else.
        assertEquals(listOf("content"), tiny.calls)
    }
}
