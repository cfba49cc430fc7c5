/*
 * Immutable snapshots of a flow's state; updates build new copies, as dispatch does when clearing
 * alertDialog.
 */
package com.selnodex.ui.internal.store

internal data class FlowState(
    val ui: UiState? = null,
    val sliderStateValues: Map<String, Float> = emptyMap(),
)

internal data class UiState(
    val alertDialog: AlertDialogState? = null,
    val isLoading: Boolean = false,
)

internal data class AlertDialogState(
    val callbackId: String,
)
