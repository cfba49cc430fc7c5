/*
 * Builds the log text for a failed hasFunction check only when invoked.
 */
package com.selnodex.ui.internal.script

internal class HasFunctionError(
    private val path: List<PathComponent>,
    private val e: Exception,
) : () -> String {
    /**
     * The path is dot-joined through HasFunctionErrorPathValue, so components x and y read 'x.y'.
     */
    override fun invoke(): String =
        "UI v4.0.2 error: Error checking hasFunction for '${path.joinToString(".", transform = HasFunctionErrorPathValue)}': ${e.localizedMessage}"
}
