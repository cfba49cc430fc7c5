package com.selnodex.ui.internal.store

internal interface EffectHandler {
    /** Acts on the effects this handler takes and ignores the others. */
    fun handle(effect: Effect, dispatch: (Event) -> Unit)
}
