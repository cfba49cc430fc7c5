package com.selnodex.ui.internal.store

/**
 * What the flow UI dispatches to the view model.
 */
internal sealed interface Message : Event {
    /** The alert with [callbackId] was answered with [actionId], or dismissed with null. */
    data class AlertDialogResolved(val callbackId: String, val actionId: String?) : Message
}
