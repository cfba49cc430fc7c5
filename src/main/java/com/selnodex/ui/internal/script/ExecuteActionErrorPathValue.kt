/*
 * Maps a path component to its raw string so ExecuteActionError can dot-join it.
 */
package com.selnodex.ui.internal.script

internal object ExecuteActionErrorPathValue : (PathComponent) -> CharSequence {
    override fun invoke(it: PathComponent): CharSequence = it.value
}
