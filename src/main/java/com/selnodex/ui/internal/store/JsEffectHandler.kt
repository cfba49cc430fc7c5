/*
 * Passes InvokeAlertCallback effects to the script side: handle launches a coroutine in the given
 * scope, so the suspend call runs outside the view model's dispatch, and handle returns at once.
 */
package com.selnodex.ui.internal.store

import com.selnodex.ui.internal.script.InvokeAlertCallbackError
import com.selnodex.ui.internal.utils.log
import com.selnodex.utils.SelnodexLogLevel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Hands alert answers to the script side; a failing callback is logged, not rethrown.
 */
internal class JsEffectHandler(
    private val scope: CoroutineScope,
    private val stateHandler: StateHandler?,
) : EffectHandler {
    override fun handle(effect: Effect, dispatch: (Event) -> Unit) {
        when (effect) {
            is Effect.InvokeAlertCallback -> scope.launch {
                try {
                    // With a null state handler nothing is called.
                    stateHandler?.invokeAlertCallback(effect.callbackId, effect.actionId)
                } catch (e: Exception) {
                    log(SelnodexLogLevel.ERROR) { InvokeAlertCallbackError(effect.callbackId, e)() }
                }
            }
        }
    }
}
