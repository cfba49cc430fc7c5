// Stand-in for Compose animation's Easing (androidx.compose.animation:animation-core).
package androidx.compose.animation.core

fun interface Easing {
    fun transform(fraction: Float): Float
}
