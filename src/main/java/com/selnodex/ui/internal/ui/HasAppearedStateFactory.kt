/*
 * Each call makes a new Compose state that starts as false.
 */
package com.selnodex.ui.internal.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object HasAppearedStateFactory : () -> MutableState<Boolean> {
    override fun invoke() = mutableStateOf(false)
}
