/*
 * Checks how JSStateMachine restores its JavaScript bridge after the engine's state is lost, using
 * a sandbox connected under Robolectric. bridgeAnswers asks the machine's current isolate whether
 * the bridge object exists and answers a hasFunction call. Swapping in a fresh isolate therefore
 * makes it false until the bridge is set up again. The tests also pin the warning and error lines
 * that recovery and a failed bridge load write to the log, and the JSON shapes the bridge returns
 * for values, thrown script errors and unhandled events.
 */
package com.selnodex.ui.internal.script

import android.util.Log
import androidx.javascriptengine.JavaScriptSandbox
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class JSStateMachineRecoveryTest {
    /**
     * Each test instance connects one sandbox, and every machine below takes a fresh isolate from
     * it, so no script state carries over between machines.
     */
    private val sandbox = runBlocking { JavaScriptSandbox.createConnectedInstanceAsync(RuntimeEnvironment.getApplication()).await() }

    /**
     * Blocks the calling thread until the isolate's future completes and returns the result as a
     * string.
     */
    private fun JSStateMachine.eval(code: String) = runBlocking { isolate.evaluateJavaScriptAsync(code).await() }

    // The bridge answers for a function defined in the engine.
    private fun JSStateMachine.bridgeAnswers(): Boolean =
        eval("typeof SelnodexBridge") == "object" && eval("SelnodexBridge.hasFunction(['parseInt'])") == """{"value":true}"""

    @Test
    fun eachRecoveryNotifiesTheListenerFirstThenTheBridgeAnswersAgain() = runBlocking {
        // Both recovery paths run through the same loop body. Each key is the reason text expected
        // in that path's warning.
        val recoveries = mapOf<String, suspend JSStateMachine.() -> Unit>(
            "Sandbox died" to { recoverFromEngineLoss() },
            "WebView renderer died" to { recoverFromRendererDeath() },
        )
        for ((logged, recover) in recoveries) {
            // Clearing the log first lets single() below see only the warning written by this
            // recovery.
            ShadowLog.clear()
            val machine = JSStateMachine(sandbox.createIsolate())
            machine.setupBridgeFunctions()
            assertTrue(machine.bridgeAnswers())
            machine.isolate = sandbox.createIsolate() // the engine's state is lost
            val seen = mutableListOf<Boolean>()
            // The listener records whether the bridge answered at the moment it ran. The expected
            // list of one false shows that recovery calls it exactly once, before the bridge is
            // set up again.
            machine.onEngineStateLost = { seen += machine.bridgeAnswers() }
            machine.recover()
            assertEquals(listOf(false), seen)
            assertTrue(machine.bridgeAnswers())
            val warning = ShadowLog.getLogs().single()
            assertEquals(Log.WARN, warning.type)
            assertEquals("UI v4.0.2: $logged — re-setting up bridge functions", warning.msg)
        }
    }

    @Test
    fun withNoListenerOnlyTheBridgeIsSetUp() = runBlocking {
        val machine = JSStateMachine(sandbox.createIsolate())
        machine.recoverFromEngineLoss()
        assertTrue(machine.bridgeAnswers())
    }

    @Test
    fun aFailingBridgeLoadIsLoggedWithItsMessage() = runBlocking {
        // The isolate is closed before the machine uses it, so loading the bridge script fails.
        // The failure shows up as a logged error, not a thrown exception.
        val machine = JSStateMachine(sandbox.createIsolate().apply { close() })
        ShadowLog.clear()
        machine.setupBridgeFunctions()
        val error = ShadowLog.getLogs().single()
        assertEquals(Log.ERROR, error.type)
        assertEquals("UI v4.0.2 error: Error loading bridge script: Isolate is closed", error.msg)
    }

    @Test
    fun theBridgeAnswersWithValuesScriptErrorsAndUnhandledEvents() = runBlocking {
        val machine = JSStateMachine(sandbox.createIsolate())
        machine.setupBridgeFunctions()
        machine.eval("var cart = { items: 2, add: function (n) { return this.items + n; }, fail: function () { throw new Error('sold out'); } };")
        // add runs as a method of cart, so this.items is 2 and 2 + 3 = 5. The object at the path's
        // parent is bound as this.
        assertEquals("""{"value":5}""", machine.eval("SelnodexBridge.executeAction(['cart', 'add'], [3])"))
        assertEquals("""{"value":2}""", machine.eval("SelnodexBridge.getValue(['cart', 'items'])"))
        assertEquals("""{"error":"sold out"}""", machine.eval("SelnodexBridge.executeAction(['cart', 'fail'])"))
        // Before handleSDKEvent is defined, the bridge reports the event as unhandled. Afterwards
        // it returns the handler's result as a value.
        assertEquals("""{"unhandled":true}""", machine.eval("SelnodexBridge.sendSDKEvent('{}')"))
        machine.eval("function handleSDKEvent(event) { return event.name; }")
        assertEquals("""{"value":"open"}""", machine.eval("SelnodexBridge.sendSDKEvent('{\"name\":\"open\"}')"))
    }
}
