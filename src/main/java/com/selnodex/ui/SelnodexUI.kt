package com.selnodex.ui

/**
 * The library's public types.
 */
object SelnodexUI {
    /**
     * A flow to show: its texts and its image assets, by id.
     */
    class FlowConfiguration(
        val flowKey: String,
        val texts: Map<String, String> = emptyMap(),
        val assets: Map<String, Asset.Composite<Asset.Filling.Local>> = emptyMap(),
    ) {
        sealed interface Asset {
            /** An asset with its light filling and, optionally, one for dark mode. */
            data class Composite<T : Filling>(val light: T, val dark: T? = null) : Asset

            sealed interface Filling {
                /** An image file on the device. */
                data class Local(val path: String) : Filling
            }
        }
    }
}
