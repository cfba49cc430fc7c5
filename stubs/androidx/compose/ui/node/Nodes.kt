// Stand-in for Compose UI's modifier nodes (androidx.compose.ui.node).
package androidx.compose.ui.node

import androidx.compose.runtime.CompositionLocal
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

abstract class ModifierNodeElement<N : Modifier.Node> {
    abstract fun create(): N
    abstract fun update(node: N)
}

interface DrawModifierNode {
    fun ContentDrawScope.draw()
}

interface CompositionLocalConsumerModifierNode

/**
 * Reads local.current; Compose uses the attached node's position.
 */
fun <T> CompositionLocalConsumerModifierNode.currentValueOf(local: CompositionLocal<T>): T = local.current
