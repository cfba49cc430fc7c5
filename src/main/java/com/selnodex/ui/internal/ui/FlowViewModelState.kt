/*
 * Keeps a flow's data in Compose snapshot state, so composables reading it recompose on change,
 * and turns events into effects. dispatch first updates state for the event, then hands each
 * resulting effect to every handler, passing itself so handlers can feed events back.
 */
package com.selnodex.ui.internal.ui

import android.app.Activity

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel

import com.selnodex.ui.internal.store.Effect
import com.selnodex.ui.internal.store.Event
import com.selnodex.ui.internal.store.FlowState
import com.selnodex.ui.internal.store.Message
import com.selnodex.ui.internal.ui.event.EventDispatcher

/**
 * Holds a flow's state; [dispatch] updates it and hands the resulting effects to every handler.
 */
internal class FlowViewModel(args: FlowViewModelArgs) : ViewModel() {
    var state: FlowState? by mutableStateOf(null)
    var assetsState by mutableStateOf(FlowAssets())
    var textsState: Map<String, String> by mutableStateOf(emptyMap())
    var productsState: Map<String, String> by mutableStateOf(emptyMap())
    var scrollCommand: ScrollCommand? by mutableStateOf(null)
    var timerCommands: List<TimerCommand> by mutableStateOf(emptyList())
    var focusCommand: FocusCommand? by mutableStateOf(null)
    var currentFocusId: String? by mutableStateOf(null)
    var activityProvider: (() -> Activity?)? = null
    var contextAwareListener: ContextAwareListener? = null
    val eventDispatcher: EventDispatcher? = args.eventDispatcher
    /**
     * Built once when the view model is constructed; every dispatch reuses this same list.
     */
    private val effectHandlers = buildEffectHandlers(args)

    fun dispatch(event: Event) {
        val effects = when (event) {
            is Message.AlertDialogResolved -> {
                // With a null state or ui nothing changes; otherwise only alertDialog is cleared,
                // before the callback effect is handled.
                state = state?.let { it.copy(ui = it.ui?.copy(alertDialog = null)) }
                listOf(Effect.InvokeAlertCallback(event.callbackId, event.actionId))
            }
        }
        // Effects outer, handlers inner: for effects A, B and handlers H1, H2 the calls run A→H1,
        // A→H2, B→H1, B→H2.
        effects.forEach { effect -> effectHandlers.forEach { it.handle(effect, ::dispatch) } }
    }
}
