/*
 * Shows a flow in Compose. SelnodexFlow builds a view model for each configuration and picks the
 * insets to use. The inner content function checks whether non-custom insets are all zero. If so,
 * and either the root view has insets or the parent is more than 10 px taller than the screen, it
 * stops and launches syncInsetsFallback with the shared insetsFallback state. Otherwise it
 * publishes the safe area, screen size, view-model commands and resolvers through composition
 * locals. It then calls an overload that resolves and logs each configured text and asset.
 * SelnodexFlow reads insetsFallback, so when that state holds a value it recomposes and passes
 * those insets on, marked custom.
 */
package com.selnodex.ui.internal.ui

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.core.graphics.Insets

import com.selnodex.ui.SelnodexUI
import com.selnodex.ui.internal.store.Message
import com.selnodex.ui.internal.ui.event.localEventDispatcher
import com.selnodex.ui.internal.utils.InsetWrapper
import com.selnodex.ui.internal.utils.ScreenDimensions
import com.selnodex.ui.internal.utils.computeSafeAreaInsets
import com.selnodex.ui.internal.utils.localSafeAreaInsets
import com.selnodex.ui.internal.utils.localScreenDimensions
import com.selnodex.ui.internal.utils.log
import com.selnodex.ui.internal.utils.rootBarOrCutoutInsets
import com.selnodex.utils.SelnodexLogLevel

/**
 * Picks the insets, falling back to the root view's insets where needed, and provides everything
 * the flow content reads through composition locals.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
@Suppress("FunctionName")
private fun SelnodexFlowContent(
    insets: InsetWrapper,
    viewModel: FlowViewModel,
    insetsFallback: MutableState<Insets?>,
    viewConfig: SelnodexUI.FlowConfiguration,
    userArgs: UserArgs,
) {
    BoxWithConstraints {
        val density = LocalDensity.current
        val configuration = LocalConfiguration.current
        // Screen height comes from the configuration and parent height from the constraints, both
        // as whole pixels, and they are compared below.
        val screenHeightPx = with(density) { configuration.screenHeightDp.dp.roundToPx() }
        val parentHeightPx = with(density) { maxHeight.roundToPx() }

        // Remembered, so the choice of insets is logged once and not on every recomposition.
        var hasInsetsApplied by remember { mutableStateOf(false) }

        val view = LocalView.current
        val layoutDirection = LocalLayoutDirection.current

        // Custom insets are used as given, with no zero check and no fallback, only a one-time
        // log.
        if (!insets.isCustom) {
            // True only when all four sides resolve to 0 px; left and right depend on the layout
            // direction.
            val insetCompatIsUseless =
                insets.getTop(density) == 0 && insets.getBottom(density) == 0 && insets.getLeft(
                    density,
                    layoutDirection
                ) == 0 && insets.getRight(density, layoutDirection) == 0
            if (insetCompatIsUseless) {
                // Root insets other than Insets.NONE always trigger the fallback. If
                // rootBarOrCutoutInsets returns null, only the height test decides: a 2410 px
                // parent on a 2400 px screen differs by 10 and doesn't fall back, but 2411 px
                // does.
                val rootInsets = rootBarOrCutoutInsets(view)
                // Zero wrapper insets: fall back if the root view has insets or the parent is taller than the screen
                if (rootInsets?.let { it != Insets.NONE } ?: (parentHeightPx - screenHeightPx > 10)) {
                    log(SelnodexLogLevel.VERBOSE) {
                        "zero SelnodexInsets detected; experimental NoInsets fallback used," +
                                " rootInsets = $rootInsets, screenHeight = $screenHeightPx, parentHeight = $parentHeightPx"
                    }
                    // Keyed on Unit, so it runs once while this branch stays in the composition.
                    LaunchedEffect(Unit) {
                        syncInsetsFallback(view, layoutDirection, insetsFallback)
                    }
                    // No locals are provided and no flow content is composed in this pass.
                    return@BoxWithConstraints
                }
            }

            if (!hasInsetsApplied) {
                log(SelnodexLogLevel.VERBOSE) {
                    "SelnodexInsets used, $insets, density = $density, screenHeight = $screenHeightPx, parentHeight = $parentHeightPx"
                }
                hasInsetsApplied = true
            }
        } else {
            if (!hasInsetsApplied) {
                log(SelnodexLogLevel.VERBOSE) {
                    "customSelnodexInsets used, $insets"
                }
                hasInsetsApplied = true
            }
        }

        // Once a fallback exists it is kept current. The effect restarts whenever the
        // configuration, the available width or height, or the layout direction changes.
        if (insetsFallback.value != null) {
            LaunchedEffect(configuration, maxWidth, maxHeight, layoutDirection) {
                updateInsetsFallback(
                    view,
                    layoutDirection,
                    insetsFallback,
                )
            }
        }

        // Both the wrapper insets and any fallback go to computeSafeAreaInsets, together with the
        // density and layout direction.
        val safeAreaInsets = computeSafeAreaInsets(insets, insetsFallback.value, density, layoutDirection)
        val dimensions = ScreenDimensions(maxWidth, maxHeight)

        // Each view model field is wrapped in a remembered derived state, and the providers below
        // read its .value.
        val assets = remember { derivedStateOf { viewModel.assetsState } }
        val texts = remember { derivedStateOf { viewModel.textsState } }
        val products = remember { derivedStateOf { viewModel.productsState } }
        val scrollCommand = remember { derivedStateOf { viewModel.scrollCommand } }
        val timerCommands = remember { derivedStateOf { viewModel.timerCommands } }
        val focusCommand = remember { derivedStateOf { viewModel.focusCommand } }
        val currentFocusId = remember { derivedStateOf { viewModel.currentFocusId } }
        // Keyed on viewModel, so the same lambda is provided while the view model stays the same.
        val dispatch = remember(viewModel) { { message: Message -> viewModel.dispatch(message) } }

        // A pending focus command launches the handler; when the command is null, nothing is
        // launched.
        val focusEffect = focusCommand.value
        if (focusEffect != null) {
            val focusManager = LocalFocusManager.current
            val keyboard = LocalSoftwareKeyboardController.current
            // Holds the IME visibility read in the latest composition.
            val isImeVisible by rememberUpdatedState(WindowInsets.isImeVisible)
            // Keyed on the command, so each new focus command runs the handler once, and a new
            // command cancels the coroutine still running for the previous one.
            LaunchedEffect(focusEffect) {
                focusCommandHandler(
                    focusEffect,
                    viewModel,
                    keyboard,
                    focusManager,
                    dispatch,
                    isImeVisible
                )
            }
        }

        // Make insets available to all composables via CompositionLocal
        CompositionLocalProvider(
            localSafeAreaInsets provides safeAreaInsets,
            localScreenDimensions provides dimensions,
            localScrollCommand provides scrollCommand.value,
            localTimerCommands provides timerCommands.value,
            localFocusCommand provides focusCommand.value,
            localCurrentFocusId provides currentFocusId.value,
            localDispatch provides dispatch,
            localResolveAssets provides {
                // Resolves against whatever assets are current when the lambda is called.
                assets.value.resolve(it)
            },
            localTexts provides texts.value,
            localResolveText provides {
                // Each call passes the current texts, products, view model and assets to
                // InlineTextScope.patch.
                InlineTextScope.patch(
                    it,
                    texts.value,
                    products.value,
                    viewModel,
                    assets.value,
                )
            },
            localResolveState provides {
                // Looks up slider state by its key, giving null while the view model has no state.
                viewModel.state?.sliderStateValues?.get(it)
            },
            localEventDispatcher provides viewModel.eventDispatcher,
        ) {
            // Calls the two-argument overload, which reads the locals provided here.
            SelnodexFlowContent(userArgs, viewConfig)
        }
    }
}

/**
 * Shows a configured flow. Without custom [insets], the root view's bar and cutout insets are
 * used where the given ones are zero.
 */
@Composable
@Suppress("FunctionName")
fun SelnodexFlow(
    viewConfig: SelnodexUI.FlowConfiguration,
    insets: InsetWrapper = InsetWrapper(),
    userArgs: UserArgs = UserArgs(),
) {
    // A new view model, seeded with the configuration's texts and assets, is made whenever
    // viewConfig changes.
    val viewModel = remember(viewConfig) {
        FlowViewModel(FlowViewModelArgs(viewConfig.flowKey)).apply {
            textsState = viewConfig.texts
            assetsState = FlowAssets(viewConfig.assets)
        }
    }
    // Starts as null, and is shared with the inner content and its fallback effects.
    val insetsFallback = remember { mutableStateOf<Insets?>(null) }
    // Once the root view's insets are the fallback, the flow is shown in them and doesn't fall back again.
    val shownInsets = insetsFallback.value?.let { InsetWrapper(WindowInsets(it.left, it.top, it.right, it.bottom), isCustom = true) } ?: insets
    SelnodexFlowContent(shownInsets, viewModel, insetsFallback, viewConfig, userArgs)
}

/**
 * Shows the flow's texts and images, each resolved through the locals, in the safe area.
 */
@Composable
@Suppress("FunctionName")
private fun SelnodexFlowContent(userArgs: UserArgs, viewConfig: SelnodexUI.FlowConfiguration) {
    // These locals are only set inside the outer function's CompositionLocalProvider, which is
    // where this overload is called.
    val safeArea = localSafeAreaInsets.current
    val screen = localScreenDimensions.current
    val resolveText = localResolveText.current
    val resolveAssets = localResolveAssets.current
    log(SelnodexLogLevel.VERBOSE) { "flow ${viewConfig.flowKey} shown with $userArgs, safe area $safeArea, screen $screen" }
    // Every text key and asset key in the configuration is resolved and logged on each composition
    // of this function.
    viewConfig.texts.keys.forEach { id ->
        val text = resolveText(id)
        log(SelnodexLogLevel.VERBOSE) { "text $id: $text" }
    }
    viewConfig.assets.keys.forEach { id ->
        val image = resolveAssets(id)
        log(SelnodexLogLevel.VERBOSE) { "image $id: $image" }
    }
}
