package com.selnodex.ui.internal.store

/**
 * What a handled message asks the effect handlers to do outside the state.
 */
internal sealed interface Effect {
    /** Passes the chosen action id, null for a dismissal, to the alert's JS callback. */
    data class InvokeAlertCallback(val callbackId: String, val actionId: String?) : Effect
}
