/*
 * Cleanup result for a Compose disposable effect. On dispose it calls onExit unless the activity
 * is being recreated for a configuration change, and then removes the observer from the lifecycle
 * owner.
 */
package com.selnodex.ui.internal.ui

import android.content.Context

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.selnodex.ui.internal.utils.getActivityOrNull

class OnScreenLifecycleDisposable(
    private val context: Context,
    private val onExit: () -> Unit,
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        val activity = context.getActivityOrNull()
        // If no activity is found, onExit always runs; only an activity that is changing
        // configurations skips it.
        if (activity == null || !activity.isChangingConfigurations) {
            onExit()
        }
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
