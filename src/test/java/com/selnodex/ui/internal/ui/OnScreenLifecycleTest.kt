/*
 * Tests the on-screen lifecycle pieces by driving them by hand. OnScreenLifecycleObserver gets
 * lifecycle events through direct onStateChanged calls on a fake lifecycle.
 * OnScreenLifecycleDisposable is disposed under three kinds of context. The fake lifecycle only
 * records observers, so each test can check that dispose removed the observer. The two tests cover
 * the first-resume rule and the exit rule, which depends on configuration changes.
 */
package com.selnodex.ui.internal.ui

import android.app.Activity
import android.content.ContextWrapper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OnScreenLifecycleTest {
    /**
     * Reports RESUMED at all times and never emits events on its own. It keeps observers in a
     * plain list so the tests can inspect it.
     */
    private class TestLifecycle : Lifecycle() {
        val observers = mutableListOf<LifecycleObserver>()
        override val currentState = State.RESUMED
        override fun addObserver(observer: LifecycleObserver) { observers += observer }
        override fun removeObserver(observer: LifecycleObserver) { observers -= observer }
    }

    private class Owner : LifecycleOwner {
        override val lifecycle = TestLifecycle()
    }

    /**
     * Reports a configuration change in progress on every call, as an activity does during a
     * rotation.
     */
    class ChangingActivity : Activity() {
        override fun isChangingConfigurations() = true
    }

    @Test
    fun onEnterRunsOnceOnTheFirstResume() {
        var entered = 0
        val hasAppeared = HasAppearedStateFactory()
        val observer = OnScreenLifecycleObserver(hasAppeared) { entered++ }
        val owner = Owner()
        // ON_START alone must not count as entering. Only ON_RESUME does, and the second ON_RESUME
        // after ON_PAUSE must not fire onEnter again.
        observer.onStateChanged(owner, Lifecycle.Event.ON_START)
        assertEquals(0, entered)
        observer.onStateChanged(owner, Lifecycle.Event.ON_RESUME)
        observer.onStateChanged(owner, Lifecycle.Event.ON_PAUSE)
        observer.onStateChanged(owner, Lifecycle.Event.ON_RESUME)
        assertEquals(1, entered)
        assertTrue(hasAppeared.value)
        // A fresh factory still reads false, so the appeared flag belongs to each instance and is
        // not shared.
        assertFalse(HasAppearedStateFactory().value)
    }

    /**
     * Registers an observer on a fresh owner and disposes it at once. It returns how many times
     * onExit ran, along with the owner, so the caller can check the observer list.
     */
    private fun dispose(context: android.content.Context): Pair<Int, Owner> {
        var exited = 0
        val owner = Owner()
        val observer = OnScreenLifecycleObserver(HasAppearedStateFactory()) {}
        owner.lifecycle.addObserver(observer)
        OnScreenLifecycleDisposable(context, { exited++ }, owner, observer).dispose()
        return exited to owner
    }

    @Test
    fun onExitRunsOnDisposeUnlessTheActivityIsChangingConfigurations() {
        val leaving = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The activity is wrapped in a ContextWrapper. The rotating case below still expects 0
        // exits, so the activity has to be found through the wrapper.
        val (exitedLeaving, ownerLeaving) = dispose(ContextWrapper(leaving))
        assertEquals(1, exitedLeaving)
        assertTrue(ownerLeaving.lifecycle.observers.isEmpty())

        val rotating = Robolectric.buildActivity(ChangingActivity::class.java).setup().get()
        val (exitedRotating, ownerRotating) = dispose(ContextWrapper(rotating))
        assertEquals(0, exitedRotating)
        assertTrue(ownerRotating.lifecycle.observers.isEmpty())

        // An application context has no activity behind it, and the test expects it to count as
        // leaving, with one exit.
        val (exitedNoActivity, ownerNoActivity) = dispose(RuntimeEnvironment.getApplication())
        assertEquals(1, exitedNoActivity)
        assertTrue(ownerNoActivity.lifecycle.observers.isEmpty())
    }
}
