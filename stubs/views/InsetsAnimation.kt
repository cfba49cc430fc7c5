// Stand-ins for AndroidX's window-insets animation compat classes; they hand on to the platform's WindowInsetsAnimation.
package views

import android.view.WindowInsets
import android.view.WindowInsetsAnimation
import geometry.Bounds

class InsetsAnimation(animation: WindowInsetsAnimation) {
    @JvmField
    val info = Info(animation)

    class Info(private val animation: WindowInsetsAnimation) {
        fun typeMask(): Int = animation.typeMask

        fun fraction(): Float = animation.interpolatedFraction
    }
}

class WindowInsetsCompat(@JvmField val insets: WindowInsets)

abstract class InsetsAnimationCallback(dispatchMode: Int) {
    /** The platform callback to set on a View; it hands every call on to this one. */
    @JvmField
    val platform: WindowInsetsAnimation.Callback = object : WindowInsetsAnimation.Callback(dispatchMode) {
        override fun onPrepare(animation: WindowInsetsAnimation) = this@InsetsAnimationCallback.onPrepare()

        override fun onStart(animation: WindowInsetsAnimation, bounds: WindowInsetsAnimation.Bounds) =
            this@InsetsAnimationCallback.onStart(InsetsAnimation(animation), Bounds(bounds)).bounds

        override fun onProgress(insets: WindowInsets, running: List<WindowInsetsAnimation>) =
            this@InsetsAnimationCallback.onProgress(WindowInsetsCompat(insets), running.map(::InsetsAnimation)).insets

        override fun onEnd(animation: WindowInsetsAnimation) = this@InsetsAnimationCallback.onEnd(InsetsAnimation(animation))
    }

    abstract fun onPrepare()

    abstract fun onStart(insetsAnimation: InsetsAnimation, bounds: Bounds): Bounds

    abstract fun onProgress(windowInsetsCompat: WindowInsetsCompat, list: List<InsetsAnimation>): WindowInsetsCompat

    abstract fun onEnd(insetsAnimation: InsetsAnimation)
}
