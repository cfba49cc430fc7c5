// Stand-ins for androidx.core's window-insets animation classes (androidx.core:core, served only as an AAR); they hand on to the platform's WindowInsetsAnimation.
package androidx.core.view

import android.view.WindowInsets
import android.view.WindowInsetsAnimation

class WindowInsetsCompat(@JvmField val insets: WindowInsets) {
    object Type {
        @JvmStatic
        fun ime(): Int = WindowInsets.Type.ime()
    }
}

class WindowInsetsAnimationCompat(private val animation: WindowInsetsAnimation) {
    val typeMask: Int
        get() = animation.typeMask

    val interpolatedFraction: Float
        get() = animation.interpolatedFraction

    class BoundsCompat(@JvmField val bounds: WindowInsetsAnimation.Bounds)

    abstract class Callback(dispatchMode: Int) {
        /** The platform callback to set on a View; it hands every call on to this one. */
        @JvmField
        val platform: WindowInsetsAnimation.Callback = object : WindowInsetsAnimation.Callback(dispatchMode) {
            override fun onPrepare(animation: WindowInsetsAnimation) = this@Callback.onPrepare(WindowInsetsAnimationCompat(animation))

            override fun onStart(animation: WindowInsetsAnimation, bounds: WindowInsetsAnimation.Bounds) =
                this@Callback.onStart(WindowInsetsAnimationCompat(animation), BoundsCompat(bounds)).bounds

            override fun onProgress(insets: WindowInsets, running: List<WindowInsetsAnimation>) =
                this@Callback.onProgress(WindowInsetsCompat(insets), running.map(::WindowInsetsAnimationCompat)).insets

            override fun onEnd(animation: WindowInsetsAnimation) = this@Callback.onEnd(WindowInsetsAnimationCompat(animation))
        }

        /**
         * Abstract here; in androidx.core, onPrepare, onStart and onEnd have default bodies, only
         * onProgress abstract.
         */
        abstract fun onPrepare(animation: WindowInsetsAnimationCompat)

        abstract fun onStart(animation: WindowInsetsAnimationCompat, bounds: BoundsCompat): BoundsCompat

        abstract fun onProgress(insets: WindowInsetsCompat, runningAnimations: List<WindowInsetsAnimationCompat>): WindowInsetsCompat

        abstract fun onEnd(animation: WindowInsetsAnimationCompat)

        companion object {
            // androidx.core also defines DISPATCH_MODE_CONTINUE_ON_SUBTREE.
            const val DISPATCH_MODE_STOP = 0
        }
    }
}
