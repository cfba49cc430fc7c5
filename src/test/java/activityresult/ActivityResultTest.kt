/*
 * Tests ActivityResultRegistry's key-based delivery against a lifecycle the test drives by hand.
 * The callback registered under "pick" receives results only after ON_START. Results dispatched
 * before then wait, raw ones in pendingResultBundle and parsed ones in parsedResultsByKey, and are
 * delivered once on the next start. ON_STOP removes only the callback, while ON_DESTROY
 * unregisters the key and drops anything still waiting. The final test checks the request code and
 * intent that ActivityResultForwarder passes through.
 */
package activityresult

import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.callbacks.ActivityResultForwarder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import resultcontract.ResultContract

@RunWith(RobolectricTestRunner::class)
class ActivityResultTest {
    /** The host's part: a lifecycle that hands each event to its observers. */
    private class Owner : LifecycleOwner, Lifecycle() {
        /**
         * Observers are kept in registration order, and move hands each event to every observer in
         * that order.
         */
        val observers = mutableListOf<LifecycleObserver>()
        override val lifecycle: Lifecycle get() = this
        /**
         * The state never changes; observers learn of starts and stops only through the events
         * passed to move.
         */
        override val currentState: State get() = State.CREATED
        override fun addObserver(observer: LifecycleObserver) { observers.add(observer) }
        override fun removeObserver(observer: LifecycleObserver) { observers.remove(observer) }
        /**
         * Every observer is cast to LifecycleEventObserver, so registering any other kind throws
         * ClassCastException on the first move.
         */
        fun move(vararg events: Event) = events.forEach { e -> observers.forEach { (it as LifecycleEventObserver).onStateChanged(this, e) } }
    }

    private val registry = ActivityResultRegistry()
    private val owner = Owner()
    private val received = mutableListOf<Any?>()
    /**
     * Makes parsing visible in results: code 7 with Intent("done") becomes "7:done", and code 1
     * with null data becomes "1:null".
     */
    private val contract = ResultContract { code, data -> "$code:${data?.action}" }

    init {
        // JUnit builds a fresh instance per test, so each test starts with "pick" registered and
        // the owner not yet started.
        registry.register("pick", owner, contract, ActivityResultCallback { received.add(it) })
    }

    @Test
    fun resultThatArrivedWhileStoppedIsParsedAndDeliveredOnStart() {
        // Before ON_START the result is held rather than delivered.
        registry.dispatchResult("pick", 7, Intent("done"))
        assertEquals(listOf<Any?>(), received)
        owner.move(Lifecycle.Event.ON_START)
        assertEquals(listOf<Any?>("7:done"), received)
        // Once delivered, the raw result no longer sits in the bundle, so a later start cannot
        // deliver it again.
        assertNull(registry.pendingResultBundle.getParcelable("pick", ActivityResult::class.java))
    }

    @Test
    fun startedCallbackGetsResultsAtOnce() {
        owner.move(Lifecycle.Event.ON_START)
        registry.dispatchResult("pick", 1, null)
        // A parsed result bypasses the contract and arrives unchanged.
        registry.dispatchParsedResult("pick", "parsed")
        assertEquals(listOf<Any?>("1:null", "parsed"), received)
    }

    @Test
    fun waitingResultsAreDeliveredOnlyOnce() {
        registry.dispatchParsedResult("pick", "parsed")
        // The second ON_START finds nothing waiting, so "parsed" is not received twice.
        owner.move(Lifecycle.Event.ON_START, Lifecycle.Event.ON_STOP, Lifecycle.Event.ON_START)
        // A result for an unregistered key never reaches the "pick" callback.
        registry.dispatchResult("other", 1, null)
        assertEquals(listOf<Any?>("parsed"), received)
    }

    @Test
    fun stopDropsTheCallbackAndKeepsLaterResultsForTheNextStart() {
        owner.move(Lifecycle.Event.ON_START, Lifecycle.Event.ON_STOP)
        // The callback is gone, but the key stays registered, which is why the later result is
        // still held.
        assertFalse(registry.callbacksByKey.containsKey("pick"))
        registry.dispatchResult("pick", 2, Intent("late"))
        assertEquals(listOf<Any?>(), received)
        owner.move(Lifecycle.Event.ON_START)
        assertEquals(listOf<Any?>("2:late"), received)
    }

    @Test
    fun destroyUnregistersTheKeyAndDropsWaitingResults() {
        owner.move(Lifecycle.Event.ON_START, Lifecycle.Event.ON_STOP)
        registry.dispatchResult("pick", 3, null)
        registry.dispatchParsedResult("pick", "parsed")
        // Destroy clears every trace of the key: callback, parsed result and raw result.
        owner.move(Lifecycle.Event.ON_DESTROY)
        assertFalse(registry.callbacksByKey.containsKey("pick"))
        assertFalse(registry.parsedResultsByKey.containsKey("pick"))
        assertFalse(registry.pendingResultBundle.containsKey("pick"))
    }

    @Test
    fun forwarderPassesRequestCodeAndIntentThroughWithNullThird() {
        val seen = mutableListOf<Any?>()
        val intent = Intent("x")
        // onActivityResult takes two arguments, while the forwarder's lambda receives three.
        ActivityResultForwarder { code, data, extra -> seen.addAll(listOf(code, data, extra)) }.onActivityResult(42, intent)
        assertEquals(listOf<Any?>(42, intent, null), seen)
    }
}
