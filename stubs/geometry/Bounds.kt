// Stand-in for AndroidX's insets-animation bounds compat class; it wraps the platform's bounds.
package geometry

import android.view.WindowInsetsAnimation

class Bounds(@JvmField val bounds: WindowInsetsAnimation.Bounds)
