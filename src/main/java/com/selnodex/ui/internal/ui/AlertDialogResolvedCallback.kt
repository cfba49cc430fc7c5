/*
 * Turns a chosen action id, or null on dismiss, into an AlertDialogResolved message that carries
 * the alert's callbackId, and dispatches it to the view model.
 */
package com.selnodex.ui.internal.ui

import com.selnodex.ui.internal.store.AlertDialogState
import com.selnodex.ui.internal.store.Message

internal class AlertDialogResolvedCallback(
    private val viewModel: FlowViewModel,
    private val alert: AlertDialogState,
) : (String?) -> Unit {

    override fun invoke(actionId: String?) {
        viewModel.dispatch(
            Message.AlertDialogResolved(
                alert.callbackId,
                actionId
            )
        )
    }
}
