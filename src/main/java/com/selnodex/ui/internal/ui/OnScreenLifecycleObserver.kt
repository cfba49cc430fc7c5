/*
 * Lifecycle observer that calls onEnter on an ON_RESUME only while the shared hasAppeared state is
 * false, so later resumes, or another observer given the same state, don't call it again.
 */
package com.selnodex.ui.internal.ui

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class OnScreenLifecycleObserver(
    private val hasAppeared: MutableState<Boolean>,
    private val onEnter: () -> Unit,
) : LifecycleEventObserver {
    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event
    ) {
        when(event) {
            Lifecycle.Event.ON_RESUME -> {
                if (!hasAppeared.value) {
                    // The flag is set before onEnter runs, so it stays true even if onEnter
                    // throws.
                    hasAppeared.value = true
                    onEnter()
                }
            }
            else -> {}
        }
    }
}
