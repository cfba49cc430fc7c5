/*
 * Declares the built-in effect handlers, one class per concern, each built with the scope, flow
 * key, provider or service it may need. All share the EffectHandler contract: handle gets one
 * effect plus the dispatch function for feeding events back, and the view model's dispatch calls
 * it inline for every effect, in turn with the other handlers.
 */
package com.selnodex.ui.internal.store

import android.app.Activity

import com.selnodex.ui.internal.ui.CacheRepository
import com.selnodex.ui.internal.ui.ContextAwareListener
import com.selnodex.ui.internal.ui.MediaFetchService
import com.selnodex.ui.internal.ui.TextResolver
import com.selnodex.ui.internal.ui.event.EventDispatcher

import kotlinx.coroutines.CoroutineScope

// The built-in handlers below take no effect that the flow dispatches yet, so each ignores every
// effect it is handed.

internal class PurchaseEffectHandler(
    private val scope: CoroutineScope,
    private val flowKey: String,
    private val activityProvider: () -> Activity?,
    private val contextAwareListener: () -> ContextAwareListener?,
) : EffectHandler {
    /**
     * The activity and listener come in as functions, so each call returns whatever is current at
     * that moment rather than a value fixed when the handler was built.
     */
    override fun handle(effect: Effect, dispatch: (Event) -> Unit) = Unit
}

internal class ObserverModeEffectHandler(
    private val scope: CoroutineScope,
    private val flowKey: String,
) : EffectHandler {
    override fun handle(effect: Effect, dispatch: (Event) -> Unit) = Unit
}

/**
 * The media service is nullable, matching FlowViewModelArgs, where it defaults to null.
 */
internal class DataLoadingEffectHandler(
    private val scope: CoroutineScope,
    private val flowKey: String,
    private val mediaFetchService: MediaFetchService?,
) : EffectHandler {
    override fun handle(effect: Effect, dispatch: (Event) -> Unit) = Unit
}

/**
 * Takes the same listener provider shape as the purchase handler, so the listener is read when
 * called, not at construction.
 */
internal class ListenerEffectHandler(
    private val contextAwareListener: () -> ContextAwareListener?,
) : EffectHandler {
    override fun handle(effect: Effect, dispatch: (Event) -> Unit) = Unit
}

/**
 * The dispatcher is nullable, matching the null default of eventDispatcher in FlowViewModelArgs.
 */
internal class EventDispatcherEffectHandler(
    private val eventDispatcher: EventDispatcher?,
) : EffectHandler {
    override fun handle(effect: Effect, dispatch: (Event) -> Unit) = Unit
}

internal class ConfigEffectHandler(
    private val textResolver: TextResolver?,
) : EffectHandler {
    override fun handle(effect: Effect, dispatch: (Event) -> Unit) = Unit
}

internal class AnalyticsEffectHandler(
    private val flowKey: String,
) : EffectHandler {
    override fun handle(effect: Effect, dispatch: (Event) -> Unit) = Unit
}

internal class TimerEffectHandler(
    private val cacheRepository: CacheRepository?,
) : EffectHandler {
    override fun handle(effect: Effect, dispatch: (Event) -> Unit) = Unit
}

internal class TimerCallbackScheduler(
    private val scope: CoroutineScope,
) : EffectHandler {
    override fun handle(effect: Effect, dispatch: (Event) -> Unit) = Unit
}

internal class FocusLossVerifier(
    private val scope: CoroutineScope,
) : EffectHandler {
    /**
     * Returns Unit without calling dispatch, so this handler sends no Event back into the view
     * model.
     */
    override fun handle(effect: Effect, dispatch: (Event) -> Unit) = Unit
}
