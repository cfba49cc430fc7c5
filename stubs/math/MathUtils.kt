// Stand-in for an AndroidX math helper: linear interpolation.
package math

object MathUtils {
    /** Goes from [start] at fraction 0 to [stop] at fraction 1. */
    @JvmStatic
    fun lerp(fraction: Float, start: Float, stop: Float): Float = start + (stop - start) * fraction
}
