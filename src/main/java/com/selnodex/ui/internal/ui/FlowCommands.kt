package com.selnodex.ui.internal.ui

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

import com.selnodex.ui.internal.store.Message

internal class ScrollCommand(val targetId: String)

internal class TimerCommand(val timerId: String)

/** Moves the focus to [targetId], or clears it when null. */
internal class FocusCommand(val targetId: String?)

/**
 * Records the focused id; clearing the focus also hides the keyboard when it is shown.
 */
internal fun focusCommandHandler(
    command: FocusCommand,
    viewModel: FlowViewModel,
    keyboard: SoftwareKeyboardController?,
    focusManager: FocusManager,
    dispatch: (Message) -> Unit,
    isImeVisible: Boolean,
) {
    viewModel.currentFocusId = command.targetId
    if (command.targetId == null) {
        focusManager.clearFocus()
        if (isImeVisible) keyboard?.hide()
    }
}
