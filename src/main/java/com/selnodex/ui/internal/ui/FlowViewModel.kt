/*
 * Builds the list of effect handlers for a flow view model, all tied to its coroutine scope. Most
 * handlers get values from the view model arguments. Handlers from an optional caller-supplied
 * factory are adapted to the `EffectHandler` interface and placed ahead of the built-in ones in
 * the returned list.
 */
package com.selnodex.ui.internal.ui

import androidx.lifecycle.viewModelScope

import com.selnodex.ui.internal.store.AnalyticsEffectHandler
import com.selnodex.ui.internal.store.ConfigEffectHandler
import com.selnodex.ui.internal.store.DataLoadingEffectHandler
import com.selnodex.ui.internal.store.Effect
import com.selnodex.ui.internal.store.EffectHandler
import com.selnodex.ui.internal.store.Event
import com.selnodex.ui.internal.store.EventDispatcherEffectHandler
import com.selnodex.ui.internal.store.FocusLossVerifier
import com.selnodex.ui.internal.store.JsEffectHandler
import com.selnodex.ui.internal.store.ListenerEffectHandler
import com.selnodex.ui.internal.store.ObserverModeEffectHandler
import com.selnodex.ui.internal.store.PurchaseEffectHandler
import com.selnodex.ui.internal.store.TimerCallbackScheduler
import com.selnodex.ui.internal.store.TimerEffectHandler

/**
 * Needs an initialised `FlowViewModel` because it reads `viewModelScope`, `eventDispatcher` and
 * the listener and activity properties from the receiver.
 */
internal fun FlowViewModel.buildEffectHandlers(args: FlowViewModelArgs): List<EffectHandler> {
    // Every coroutine-based handler shares `viewModelScope`, so its work is cancelled when the
    // view model is cleared.
    val scope = viewModelScope
    // The `activityProvider` and `contextAwareListener` lambdas read the receiver's properties
    // each time they are called, so handlers see later reassignments rather than the values at
    // build time.
    val handlers: List<EffectHandler> = listOf(
        JsEffectHandler(scope, args.stateHandler),
        PurchaseEffectHandler(
            scope, args.flowKey,
            activityProvider = { activityProvider?.invoke() },
            contextAwareListener = { contextAwareListener },
        ),
        ObserverModeEffectHandler(scope, args.flowKey),
        DataLoadingEffectHandler(scope, args.flowKey, args.mediaFetchService),
        ListenerEffectHandler(
            contextAwareListener = { contextAwareListener },
        ),
        EventDispatcherEffectHandler(eventDispatcher),
        ConfigEffectHandler(args.textResolver),
        AnalyticsEffectHandler(args.flowKey),
        TimerEffectHandler(args.cacheRepository),
        TimerCallbackScheduler(scope),
        FocusLossVerifier(scope),
    )
    // A null factory yields an empty list. Each function it returns is wrapped in an anonymous
    // `EffectHandler` that passes the effect and dispatch callback straight through.
    val extraHandlers = args.extraEffectHandlerFactory
        ?.invoke(scope)
        ?.map { fn -> object : EffectHandler { override fun handle(effect: Effect, dispatch: (Event) -> Unit) = fn(effect, dispatch) } }
        .orEmpty()
    // Extras come first, so code that walks the list in order reaches them before any built-in
    // handler.
    return extraHandlers + handlers
}
