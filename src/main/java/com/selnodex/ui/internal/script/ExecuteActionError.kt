/*
 * Builds the log text for a failed action only when invoked, so nothing is formatted until it is
 * logged.
 */
package com.selnodex.ui.internal.script

internal class ExecuteActionError(
    private val funcPath: List<PathComponent>,
    private val e: Exception,
) : () -> String {
    /**
     * Path components are joined with dots, so components a and b render as 'a.b'.
     */
    override fun invoke(): String = "UI v4.0.2 error: Error executing action '${funcPath.joinToString(".", transform = ExecuteActionErrorPathValue)}': ${e.localizedMessage}"
}
