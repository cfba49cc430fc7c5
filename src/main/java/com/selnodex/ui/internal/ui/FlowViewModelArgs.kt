package com.selnodex.ui.internal.ui

import com.selnodex.ui.internal.store.Effect
import com.selnodex.ui.internal.store.Event
import com.selnodex.ui.internal.store.StateHandler
import com.selnodex.ui.internal.ui.event.EventDispatcher

import kotlinx.coroutines.CoroutineScope

/**
 * What a flow's view model is built from; the services are handed in by the library's caller.
 */
internal class FlowViewModelArgs(
    val flowKey: String,
    val stateHandler: StateHandler? = null,
    val mediaFetchService: MediaFetchService? = null,
    val textResolver: TextResolver? = null,
    val cacheRepository: CacheRepository? = null,
    val eventDispatcher: EventDispatcher? = null,
    val extraEffectHandlerFactory: ((CoroutineScope) -> List<(Effect, (Event) -> Unit) -> Unit>?)? = null,
)

internal interface MediaFetchService

internal interface TextResolver

internal interface CacheRepository

internal interface ContextAwareListener
