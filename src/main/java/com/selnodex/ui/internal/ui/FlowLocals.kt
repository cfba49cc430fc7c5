/*
 * Composition locals that carry a flow's commands, focus, dispatch and lookups down to
 * composables, plus FlowAssets for assets by id. Outside a provider each local falls back to its
 * default: no command, no focus, empty texts and timers, and lookups that answer null.
 */
package com.selnodex.ui.internal.ui

import androidx.compose.runtime.compositionLocalOf

import com.selnodex.ui.SelnodexUI
import com.selnodex.ui.internal.store.Message

internal class FlowAssets(
    private val assets: Map<String, SelnodexUI.FlowConfiguration.Asset.Composite<SelnodexUI.FlowConfiguration.Asset.Filling.Local>> = emptyMap(),
) {
    /**
     * Null for an id not in the map.
     */
    fun resolve(assetId: String) = assets[assetId]
}

internal val localScrollCommand = compositionLocalOf<ScrollCommand?> { null }
internal val localTimerCommands = compositionLocalOf<List<TimerCommand>> { emptyList() }
internal val localFocusCommand = compositionLocalOf<FocusCommand?> { null }
internal val localCurrentFocusId = compositionLocalOf<String?> { null }
/**
 * The default dispatch drops every message.
 */
internal val localDispatch = compositionLocalOf<(Message) -> Unit> { {} }
internal val localResolveAssets =
    compositionLocalOf<(String) -> SelnodexUI.FlowConfiguration.Asset.Composite<SelnodexUI.FlowConfiguration.Asset.Filling.Local>?> { { null } }
internal val localTexts = compositionLocalOf<Map<String, String>> { emptyMap() }
internal val localResolveText = compositionLocalOf<(String) -> String?> { { null } }
internal val localResolveState = compositionLocalOf<(String) -> Float?> { { null } }
