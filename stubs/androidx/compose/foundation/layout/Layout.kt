// Stand-in for Compose foundation layout (androidx.compose.foundation.layout): constraints come from the host view.
package androidx.compose.foundation.layout

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection

@RequiresOptIn
annotation class ExperimentalLayoutApi

interface WindowInsets {
    fun getLeft(density: Density, layoutDirection: LayoutDirection): Int
    fun getTop(density: Density): Int
    fun getRight(density: Density, layoutDirection: LayoutDirection): Int
    fun getBottom(density: Density): Int

    companion object
}

private data class FixedIntInsets(val left: Int, val top: Int, val right: Int, val bottom: Int) : WindowInsets {
    override fun getLeft(density: Density, layoutDirection: LayoutDirection) = left
    override fun getTop(density: Density) = top
    override fun getRight(density: Density, layoutDirection: LayoutDirection) = right
    override fun getBottom(density: Density) = bottom
}

fun WindowInsets(left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0): WindowInsets =
    FixedIntInsets(left, top, right, bottom)

@ExperimentalLayoutApi
val WindowInsets.Companion.isImeVisible: Boolean
    @Composable get() = LocalView.current.rootWindowInsets?.isVisible(android.view.WindowInsets.Type.ime()) == true

interface BoxWithConstraintsScope {
    val maxWidth: Dp
    val maxHeight: Dp
}

/**
 * Unlike the library version, this takes no modifier or alignment and lays out nothing. Its scope
 * has only maxWidth and maxHeight, without minimums or constraints.
 */
@Composable
fun BoxWithConstraints(content: @Composable BoxWithConstraintsScope.() -> Unit) {
    val view = LocalView.current
    with(LocalDensity.current) {
        val scope = object : BoxWithConstraintsScope {
            override val maxWidth = view.width.toDp()
            override val maxHeight = view.height.toDp()
        }
        scope.content()
    }
}
