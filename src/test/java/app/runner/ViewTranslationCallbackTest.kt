/*
 * Drives ViewTranslationCallback through the platform window-insets animation callbacks,
 * dispatched on a real view under Robolectric. The init block places the view in an activity and
 * installs the callback's platform object, so every dispatch call reaches it. Each test moves the
 * view up after prepare, as a layout change would. It then checks that translationY first cancels
 * that jump, shrinks in step with the IME animation's fraction, and returns to zero at the end.
 */
package app.runner

import android.app.Activity
import android.graphics.Insets
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsAnimation
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ViewTranslationCallbackTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val view = View(activity)

    init {
        activity.setContentView(FrameLayout(activity).apply { addView(view) })
        view.setWindowInsetsAnimationCallback(ViewTranslationCallback(view).platform)
    }

    /**
     * Each animation lasts 300 ms, and the fraction is set directly so the progress steps can be
     * chosen exactly.
     */
    private fun animation(type: Int, fraction: Float) = WindowInsetsAnimation(type, null, 300).apply { this.fraction = fraction }

    private fun progress(vararg running: WindowInsetsAnimation) =
        view.dispatchWindowInsetsAnimationProgress(WindowInsets.Builder().build(), running.toList())

    @Test
    fun viewStartsAtItsOldPlaceFollowsTheImeAndEndsInPlace() {
        val ime = animation(WindowInsets.Type.ime(), 0f)
        view.dispatchWindowInsetsAnimationPrepare(ime)
        // Moving the view 600 px up between prepare and start stands in for the layout change that
        // the callback must hide.
        view.offsetTopAndBottom(-600)
        val bounds = WindowInsetsAnimation.Bounds(Insets.NONE, Insets.of(0, 0, 0, 600))
        assertEquals(bounds, view.dispatchWindowInsetsAnimationStart(ime, bounds))
        // A translation of 600 cancels the 600 px move. At fraction 0.5 it falls to 600 × 0.5 =
        // 300.
        assertEquals(600f, view.translationY)
        ime.fraction = 0.5f
        progress(ime)
        assertEquals(300f, view.translationY)
        view.dispatchWindowInsetsAnimationEnd(ime)
        assertEquals(0f, view.translationY)
    }

    @Test
    fun progressFollowsOnlyTheImeAnimation() {
        val ime = animation(WindowInsets.Type.ime(), 0f)
        view.dispatchWindowInsetsAnimationPrepare(ime)
        view.offsetTopAndBottom(-400)
        view.dispatchWindowInsetsAnimationStart(ime, WindowInsetsAnimation.Bounds(Insets.NONE, Insets.NONE))
        ime.fraction = 0.25f
        // With only a status bar animation running, the translation stays at 400. Once the IME
        // animation at fraction 0.25 is included, it becomes 400 × 0.75 = 300.
        progress(animation(WindowInsets.Type.statusBars(), 1f))
        assertEquals(400f, view.translationY)
        progress(animation(WindowInsets.Type.statusBars(), 1f), ime)
        assertEquals(300f, view.translationY)
    }
}
