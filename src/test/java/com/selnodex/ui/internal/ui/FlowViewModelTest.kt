package com.selnodex.ui.internal.ui

import com.selnodex.ui.internal.store.AlertDialogState
import com.selnodex.ui.internal.store.Effect
import com.selnodex.ui.internal.store.FlowState
import com.selnodex.ui.internal.store.FocusLossVerifier
import com.selnodex.ui.internal.store.JsEffectHandler
import com.selnodex.ui.internal.store.StateHandler
import com.selnodex.ui.internal.store.UiState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class FlowViewModelTest {
    private class RecordingStateHandler(private val failure: Exception? = null) : StateHandler {
        val calls = mutableListOf<Pair<String, String?>>()
        override suspend fun invokeAlertCallback(callbackId: String, actionId: String?) {
            calls += callbackId to actionId
            failure?.let { throw it }
        }
    }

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
        AlertDialogResolvedCallback(viewModel, AlertDialogState("cb-1"))("buy")
        val effect = Effect.InvokeAlertCallback("cb-1", "buy")
        assertEquals(listOf("first $effect", "second $effect"), received)
    }

    @Test
    fun missingOrNullFactoryAddsNoHandlers() {
        for (args in listOf(FlowViewModelArgs(flowKey = "f"), FlowViewModelArgs(flowKey = "f", extraEffectHandlerFactory = { null }))) {
            val handlers = FlowViewModel(args).buildEffectHandlers(args)
            assertEquals(11, handlers.size)
            assertTrue(handlers.first() is JsEffectHandler)
        }
    }

    @Test
    fun alertIsResolvedWithAnIdAndDismissedWithNull() {
        val stateHandler = RecordingStateHandler()
        val viewModel = FlowViewModel(FlowViewModelArgs(flowKey = "f", stateHandler = stateHandler))
        val provider = AlertDialogStateProvider(viewModel)
        assertNull(provider())

        viewModel.state = alertState("cb-1")
        val alert = provider()!!
        assertEquals("cb-1", alert.callbackId)
        AlertDialogResolvedCallback(viewModel, alert)("confirm")
        assertNull(provider())
        assertTrue(viewModel.state!!.ui!!.isLoading)

        viewModel.state = alertState("cb-2")
        AlertDialogDismissAction(AlertDialogResolvedCallback(viewModel, provider()!!))()
        assertNull(provider())
        assertEquals(listOf("cb-1" to "confirm", "cb-2" to null), stateHandler.calls)
    }

    @Test
    fun failingAlertCallbackIsLogged() {
        val viewModel = FlowViewModel(FlowViewModelArgs(
            flowKey = "f", stateHandler = RecordingStateHandler(IllegalStateException("engine gone")),
        ))
        viewModel.state = alertState("cb-9")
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
        assertFalse(isLoading())
        viewModel.state = FlowState()
        assertFalse(isLoading())
        viewModel.state = FlowState(ui = UiState(isLoading = true))
        assertTrue(isLoading())
        viewModel.state = FlowState(ui = UiState(isLoading = false))
        assertFalse(isLoading())
    }
}
