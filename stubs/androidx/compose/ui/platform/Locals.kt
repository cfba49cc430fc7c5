// Stand-in for Compose UI's platform locals (androidx.compose.ui.platform): the host provides them.
package androidx.compose.ui.platform

import android.content.res.Configuration
import android.view.View

import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

interface SoftwareKeyboardController {
    fun hide()
}

val LocalConfiguration = compositionLocalOf<Configuration> { error("CompositionLocal LocalConfiguration not present") }
/**
 * Compose makes this, LocalFocusManager, LocalLayoutDirection, LocalSoftwareKeyboardController and
 * LocalView with staticCompositionLocalOf instead.
 */
val LocalDensity = compositionLocalOf<Density> { error("CompositionLocal LocalDensity not present") }
val LocalFocusManager = compositionLocalOf<FocusManager> { error("CompositionLocal LocalFocusManager not present") }
val LocalLayoutDirection = compositionLocalOf<LayoutDirection> { error("CompositionLocal LocalLayoutDirection not present") }
val LocalSoftwareKeyboardController = compositionLocalOf<SoftwareKeyboardController?> { null }
val LocalView = compositionLocalOf<View> { error("CompositionLocal LocalView not present") }
