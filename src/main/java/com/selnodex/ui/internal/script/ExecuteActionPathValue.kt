/*
 * Maps a path component to its raw string, shaped as a joinToString transform.
 */
package com.selnodex.ui.internal.script

internal object ExecuteActionPathValue : (PathComponent) -> CharSequence {
    override fun invoke(it: PathComponent): CharSequence = it.value
}
