package com.selnodex.ui.internal.ui

internal object InlineTextScope {
    /**
     * The text with this id, or null when the flow has none.
     */
    fun patch(
        textId: String,
        texts: Map<String, String>,
        products: Map<String, String>,
        viewModel: FlowViewModel,
        assets: FlowAssets,
    ): String? = texts[textId]
}
