package com.selnodex.ui.internal.ui.event

/**
 * Receives the flow's events; handed in by the library's caller.
 */
internal interface EventDispatcher
