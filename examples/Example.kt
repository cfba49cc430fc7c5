import android.content.res.Configuration
import android.view.View
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import com.selnodex.ui.SelnodexUI
import com.selnodex.ui.internal.script.ExecuteActionError
import com.selnodex.ui.internal.script.PathComponent
import com.selnodex.ui.internal.ui.SelnodexFlow
import com.selnodex.ui.internal.ui.UserArgs
import com.selnodex.ui.internal.utils.InsetWrapper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/** The example: run with `mvn -q -Pexample test`. It plays the host's part and prints what comes back. */
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun run() {
        println(ExecuteActionError(listOf(PathComponent("checkout"), PathComponent("buy")), Exception("no network"))())
        showFlow()
    }

    /** Shows one flow through the public entry, as a Compose host would, and prints what its content received. */
    private fun showFlow() {
        val view = View(RuntimeEnvironment.getApplication()).apply { layout(0, 0, 1080, 2280) }
        val config = SelnodexUI.FlowConfiguration(
            flowKey = "welcome",
            texts = mapOf("title" to "Welcome aboard", "cta" to "Continue"),
            assets = mapOf("hero" to SelnodexUI.FlowConfiguration.Asset.Composite(SelnodexUI.FlowConfiguration.Asset.Filling.Local("/data/hero.png"))),
        )
        ShadowLog.stream = System.out
        CompositionLocalProvider(
            LocalView provides view,
            LocalDensity provides Density(3f),
            LocalConfiguration provides Configuration().apply { screenWidthDp = 360; screenHeightDp = 760 },
            LocalLayoutDirection provides LayoutDirection.Ltr,
        ) {
            SelnodexFlow(config, InsetWrapper(WindowInsets(top = 72, bottom = 48)), UserArgs(mapOf("name" to "Ada")))
        }
        ShadowLog.stream = null
    }
}
