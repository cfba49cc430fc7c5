package com.selnodex.ui.internal.ui.event

import androidx.compose.runtime.compositionLocalOf

/**
 * Receives the flow's events; handed in by the library's caller.
 */
internal interface EventDispatcher

internal val localEventDispatcher = compositionLocalOf<EventDispatcher?> { null }
