/*
 * Dismissing the alert resolves it through onResolved with a null action id.
 */
package com.selnodex.ui.internal.ui

internal class AlertDialogDismissAction(
    private val onResolved: (String?) -> Unit,
) : () -> Unit {

    override fun invoke() {
        onResolved(null)
    }
}
