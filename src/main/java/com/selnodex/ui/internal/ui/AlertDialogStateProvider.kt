/*
 * Reads the current alert dialog from the view model, giving null while state or ui is null.
 */
package com.selnodex.ui.internal.ui

import com.selnodex.ui.internal.store.AlertDialogState

internal class AlertDialogStateProvider(
    private val viewModel: FlowViewModel,
) : () -> AlertDialogState? {
    override fun invoke() =
        viewModel.state?.ui?.alertDialog
}
