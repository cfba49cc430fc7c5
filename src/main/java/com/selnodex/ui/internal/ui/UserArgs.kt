package com.selnodex.ui.internal.ui

/**
 * Values the library's caller hands to a flow.
 */
data class UserArgs(val values: Map<String, String> = emptyMap())
