/*
 * Reports whether the flow's ui is loading, and false while state or ui is null.
 */
package com.selnodex.ui.internal.ui

internal class IsLoadingProvider(
    private val viewModel: FlowViewModel,
) : () -> Boolean {
    override fun invoke() =
        viewModel.state?.ui?.isLoading ?: false
}
