/*
 * Tests FlowViewModel's list of effect handlers and its alert and loading accessors against a real
 * JavaScript isolate. script holds a JSStateMachine with the bridge set up and global callbacks
 * cb-1, cb-2 and cb-9. The first two push their argument onto answers, which answers() reads back
 * as JSON. alertState builds a flow state with a pending alert for an id and loading switched on,
 * the state that resolving or dismissing an alert starts from.
 */
package com.selnodex.ui.internal.ui

import androidx.javascriptengine.JavaScriptSandbox
import com.selnodex.ui.internal.script.JSStateMachine
import com.selnodex.ui.internal.script.await
import com.selnodex.ui.internal.store.AlertDialogState
import com.selnodex.ui.internal.store.Effect
import com.selnodex.ui.internal.store.FlowState
import com.selnodex.ui.internal.store.FocusLossVerifier
import com.selnodex.ui.internal.store.JsEffectHandler
import com.selnodex.ui.internal.store.UiState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlinx.coroutines.runBlocking
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class FlowViewModelTest {
    // The flow's script: alert callbacks are functions named by their ids; cb-9 throws.
    private val script = runBlocking {
        val sandbox = JavaScriptSandbox.createConnectedInstanceAsync(RuntimeEnvironment.getApplication()).await()
        JSStateMachine(sandbox.createIsolate()).apply {
            setupBridgeFunctions()
            isolate.evaluateJavaScriptAsync(
                "var answers = []; this['cb-1'] = this['cb-2'] = function (id) { answers.push(id); };" +
                    "this['cb-9'] = function () { throw new Error('engine gone'); };",
            ).await()
        }
    }

    /**
     * Reads the pushed arguments back as a JSON array, in call order.
     */
    private fun answers() = runBlocking { script.isolate.evaluateJavaScriptAsync("JSON.stringify(answers)").await() }

    private fun alertState(callbackId: String) =
        FlowState(ui = UiState(alertDialog = AlertDialogState(callbackId), isLoading = true))

    @Test
    fun extraHandlersComeFirstAndReceiveDispatchedEffects() {
        val received = mutableListOf<String>()
        val args = FlowViewModelArgs(
            flowKey = "onboarding",
            extraEffectHandlerFactory = {
                listOf({ effect, _ -> received += "first $effect" }, { effect, _ -> received += "second $effect" })
            },
        )
        val viewModel = FlowViewModel(args)
        val handlers = viewModel.buildEffectHandlers(args)
        assertEquals(13, handlers.size)
        assertTrue(handlers[2] is JsEffectHandler)
        assertTrue(handlers.last() is FocusLossVerifier)

        viewModel.state = alertState("cb-1")
        // Resolving cb-1 with "buy" dispatches InvokeAlertCallback("cb-1", "buy"), and both extra
        // handlers receive it in list order.
        AlertDialogResolvedCallback(viewModel, AlertDialogState("cb-1"))("buy")
        val effect = Effect.InvokeAlertCallback("cb-1", "buy")
        assertEquals(listOf("first $effect", "second $effect"), received)
    }

    @Test
    fun missingOrNullFactoryAddsNoHandlers() {
        // A missing factory and a factory that returns null both leave the 11 built-in handlers,
        // with the JS handler first.
        for (args in listOf(FlowViewModelArgs(flowKey = "f"), FlowViewModelArgs(flowKey = "f", extraEffectHandlerFactory = { null }))) {
            val handlers = FlowViewModel(args).buildEffectHandlers(args)
            assertEquals(11, handlers.size)
            assertTrue(handlers.first() is JsEffectHandler)
        }
    }

    @Test
    fun alertIsResolvedWithAnIdAndDismissedWithNull() {
        val viewModel = FlowViewModel(FlowViewModelArgs(flowKey = "f", stateHandler = script))
        val provider = AlertDialogStateProvider(viewModel)
        // Without a state there is no alert to provide.
        assertNull(provider())

        viewModel.state = alertState("cb-1")
        val alert = provider()!!
        assertEquals("cb-1", alert.callbackId)
        AlertDialogResolvedCallback(viewModel, alert)("confirm")
        assertNull(provider())
        // Resolving clears the alert but leaves isLoading as it was, still true.
        assertTrue(viewModel.state!!.ui!!.isLoading)

        viewModel.state = alertState("cb-2")
        // The dismiss action resolves through the same callback with no value, which reaches cb-2
        // as null.
        AlertDialogDismissAction(AlertDialogResolvedCallback(viewModel, provider()!!))()
        assertNull(provider())
        assertEquals("""["confirm",null]""", answers())
    }

    @Test
    fun failingAlertCallbackIsLogged() {
        val viewModel = FlowViewModel(FlowViewModelArgs(
            flowKey = "f", stateHandler = script,
        ))
        viewModel.state = alertState("cb-9")
        // cb-9 throws inside the engine. The alert is still cleared, and the failure is logged
        // with the callback id and the script's message.
        AlertDialogResolvedCallback(viewModel, AlertDialogState("cb-9"))("ok")
        assertNull(AlertDialogStateProvider(viewModel)())
        assertTrue(ShadowLog.getLogs().any {
            it.msg.contains("Error invoking alert callback for 'cb-9'") && it.msg.contains("engine gone")
        })
    }

    @Test
    fun loadingIsReadFromTheStateAndFalseWithoutOne() {
        val viewModel = FlowViewModel(FlowViewModelArgs(flowKey = "f"))
        val isLoading = IsLoadingProvider(viewModel)
        // With no state, or with a state that has no ui, loading reads as false.
        assertFalse(isLoading())
        viewModel.state = FlowState()
        assertFalse(isLoading())
        viewModel.state = FlowState(ui = UiState(isLoading = true))
        assertTrue(isLoading())
        viewModel.state = FlowState(ui = UiState(isLoading = false))
        assertFalse(isLoading())
    }
}
