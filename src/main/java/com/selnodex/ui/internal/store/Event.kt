package com.selnodex.ui.internal.store

/**
 * What effect handlers hand back to the view model's dispatch.
 */
internal sealed interface Event
