package com.selnodex.ui.internal.ui.attributes

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Paint

import androidx.compose.ui.geometry.Size

import com.selnodex.ui.SelnodexUI

import kotlin.math.max

internal class ComposeFill(val image: Bitmap, val matrix: Matrix, val paint: Paint)

/**
 * The local image (the dark one in dark mode, when given) scaled to cover [size] and centred;
 * null when the file can't be read.
 */
internal fun SelnodexUI.FlowConfiguration.Asset.Composite<SelnodexUI.FlowConfiguration.Asset.Filling.Local>.toComposeFill(
    context: Context,
    size: Size,
): ComposeFill? {
    val night = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    val local = if (night) dark ?: light else light
    val image = BitmapFactory.decodeFile(local.path) ?: return null
    val scale = max(size.width / image.width, size.height / image.height)
    val matrix = Matrix().apply {
        setScale(scale, scale)
        postTranslate((size.width - image.width * scale) / 2, (size.height - image.height * scale) / 2)
    }
    return ComposeFill(image, matrix, Paint(Paint.FILTER_BITMAP_FLAG))
}
