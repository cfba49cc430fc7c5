/*
 * Compose modifier element that creates and updates an `ImageBackgroundNode` from a local
 * composite image asset, a clip shape and a context.
 */
package com.selnodex.ui.internal.ui

import android.content.Context

import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.node.ModifierNodeElement

import com.selnodex.ui.SelnodexUI

/**
 * As a data class, equality covers all three properties, so Compose calls `update` only when one
 * of them changes.
 */
internal data class ImageBackgroundElement(
    private val background: SelnodexUI.FlowConfiguration.Asset.Composite<SelnodexUI.FlowConfiguration.Asset.Filling.Local>,
    private val shape: Shape,
    private val context: Context,
) : ModifierNodeElement<ImageBackgroundNode>() {
    override fun create() = ImageBackgroundNode(background, shape, context)
    /**
     * Copies the new values into the existing node so it is reused rather than recreated.
     */
    override fun update(node: ImageBackgroundNode) {
        with(node) {
            this.background = this@ImageBackgroundElement.background
            this.shape = this@ImageBackgroundElement.shape
            this.context = this@ImageBackgroundElement.context
        }
    }
}
