/*
 * Compose modifier element carrying colour, shape, blur radius and offset for an
 * `InnerShadowNode`. It creates the node once and pushes changed values into it afterwards.
 */
package com.selnodex.ui.internal.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.unit.Dp

import com.selnodex.ui.internal.ui.attributes.DpOffset

/**
 * Data-class equality over all four properties decides whether Compose calls `update`.
 */
internal data class InnerShadowElement(
    private val color: Color,
    private val shape: Shape,
    private val blurRadius: Dp,
    private val offset: DpOffset,
) : ModifierNodeElement<InnerShadowNode>() {
    override fun create() = InnerShadowNode(color, shape, blurRadius, offset)
    /**
     * Reuses the node, so its cached paints and blur filter survive parameter changes.
     */
    override fun update(node: InnerShadowNode) {
        with(node) {
            this.color = this@InnerShadowElement.color
            this.shape = this@InnerShadowElement.shape
            this.blurRadius = this@InnerShadowElement.blurRadius
            this.offset = this@InnerShadowElement.offset
        }
    }
}
