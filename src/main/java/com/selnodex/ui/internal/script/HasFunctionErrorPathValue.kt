/*
 * Maps a path component to its raw string so HasFunctionError can dot-join it.
 */
package com.selnodex.ui.internal.script

internal object HasFunctionErrorPathValue : (PathComponent) -> CharSequence {
    override fun invoke(it: PathComponent): CharSequence = it.value
}
