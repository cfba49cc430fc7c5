/*
 * Renders SelnodexFlow through the stub Compose runtime with fixed locals and reads back the lines
 * it logs through ShadowLog. The tests assert which inset source was used and the resulting safe
 * area and screen size. Each test varies three inputs: the wrapper insets, the parent height in
 * pixels and the view's root insets. With density 3, every pixel figure divides by 3 to give dp;
 * for example, a 90 px top inset becomes a 30 dp safe area.
 */
package com.selnodex.ui.internal.ui

import android.content.res.Configuration
import android.view.View
import android.view.WindowInsets as ViewWindowInsets
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.setContent
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import com.selnodex.ui.SelnodexUI
import com.selnodex.ui.SelnodexUI.FlowConfiguration.Asset
import com.selnodex.ui.internal.utils.InsetWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class SelnodexFlowTest {
    private val config = SelnodexUI.FlowConfiguration(
        flowKey = "welcome",
        texts = mapOf("title" to "Hello"),
        assets = mapOf("hero" to Asset.Composite(Asset.Filling.Local("/img/hero.png"))),
    )

    /** Shows the flow as a host would: density 3, a 800 dp (2400 px) high screen, a parent of [heightPx]. */
    private fun show(insets: InsetWrapper, heightPx: Int = 2400, rootInsets: android.graphics.Insets? = null): List<String> {
        // Each test calls show more than once, so the log is cleared first to make each call
        // return only its own lines.
        ShadowLog.clear()
        // The flow reads root insets from LocalView. Here they are the given systemBars insets, or
        // null when rootInsets is null.
        val view = object : View(RuntimeEnvironment.getApplication()) {
            override fun getRootWindowInsets() = rootInsets?.let {
                ViewWindowInsets.Builder().setInsets(ViewWindowInsets.Type.systemBars(), it).build()
            }
        }
        // The stub BoxWithConstraints reads maxHeight from this view, so the parent is heightPx /
        // 3 dp tall, for example 2700 px giving 900 dp.
        view.layout(0, 0, 1200, heightPx)
        setContent {
            CompositionLocalProvider(
                LocalView provides view,
                LocalDensity provides Density(3f),
                LocalConfiguration provides Configuration().apply { screenWidthDp = 400; screenHeightDp = 800 },
                LocalLayoutDirection provides LayoutDirection.Ltr,
            ) {
                SelnodexFlow(config, insets, UserArgs(mapOf("name" to "Ada")))
            }
        }
        return ShadowLog.getLogs().map { it.msg }
    }

    private fun List<String>.shown() = any { it.startsWith("flow welcome shown") }

    /** Whether the flow was shown, after the fallback line, in the safe area of [top] dp. */
    private fun List<String>.shownInFallback(top: Int): Boolean {
        // Only lines logged after the fallback notice count. The shown line must carry the given
        // top with every other side at zero.
        val fallback = indexOfFirst { it.startsWith("zero SelnodexInsets detected") }
        return fallback >= 0 && drop(fallback).any { it.contains("shown") && it.contains("safe area SafeAreaInsets(left=0.0.dp, top=$top.0.dp, right=0.0.dp, bottom=0.0.dp)") }
    }

    @Test
    fun wrapperInsetsReachTheContentWithTheOtherLocals() {
        // Worked example: the wrapper's top 60 px and bottom 30 px become 20 dp and 10 dp. Because
        // they are nonzero, the wrapper wins over the 90 px root inset. The expected 900 dp height
        // is the parent's 2700 px / 3, not the configuration's 800 dp.
        val logs = show(InsetWrapper(WindowInsets(top = 60, bottom = 30)), heightPx = 2700, rootInsets = android.graphics.Insets.of(0, 90, 0, 0))
        assertTrue(logs.any { it.startsWith("SelnodexInsets used") })
        assertTrue(logs.contains(
            "flow welcome shown with UserArgs(values={name=Ada}), " +
                "safe area SafeAreaInsets(left=0.0.dp, top=20.0.dp, right=0.0.dp, bottom=10.0.dp), " +
                "screen ScreenDimensions(width=400.0.dp, height=900.0.dp)"
        ))
        assertTrue(logs.contains("text title: Hello"))
        assertTrue(logs.contains("image hero: Composite(light=Local(path=/img/hero.png), dark=null)"))
    }

    @Test
    fun customInsetsAreKeptEvenWhenZero() {
        // isCustom keeps all-zero insets, even with a 90 px root inset and a parent taller than
        // the screen.
        val logs = show(InsetWrapper(WindowInsets(), isCustom = true), heightPx = 2700, rootInsets = android.graphics.Insets.of(0, 90, 0, 0))
        assertTrue(logs.any { it.startsWith("customSelnodexInsets used") })
        assertTrue(logs.any { it.contains("safe area SafeAreaInsets(left=0.0.dp, top=0.0.dp, right=0.0.dp, bottom=0.0.dp)") })
    }

    @Test
    fun zeroInsetsFallBackToTheRootInsetsWhenThereAreAny() {
        // Zero wrapper insets fall back to the root insets: the root top of 90 px gives a safe
        // area top of 90 / 3 = 30 dp.
        val fallback = show(InsetWrapper(), rootInsets = android.graphics.Insets.of(0, 90, 0, 0))
        assertTrue(fallback.any { it.startsWith("zero SelnodexInsets detected") && it.contains("rootInsets = Insets{left=0, top=90, right=0, bottom=0}") })
        assertTrue(fallback.shownInFallback(top = 30))
        assertTrue(fallback.contains("text title: Hello"))

        // Root insets that are all zero keep the zero insets, even under a parent taller than the screen.
        val kept = show(InsetWrapper(), heightPx = 2700, rootInsets = android.graphics.Insets.NONE)
        assertTrue(kept.any { it.startsWith("SelnodexInsets used") })
        assertTrue(kept.shown())
    }

    @Test
    fun withoutRootInsetsOnlyAParentMoreThanTenPixelsTallerFallsBack() {
        // With no root insets, the screen is 800 dp × 3 = 2400 px tall. A 2411 px parent exceeds
        // it by 11, which triggers the fallback with a top of 0.
        val taller = show(InsetWrapper(), heightPx = 2411)
        assertTrue(taller.any { it.startsWith("zero SelnodexInsets detected") && it.contains("screenHeight = 2400, parentHeight = 2411") })
        assertTrue(taller.shownInFallback(top = 0))

        // A parent exactly 10 px taller than the screen does not count, so the zero wrapper insets
        // are kept.
        val within = show(InsetWrapper(), heightPx = 2410)
        assertTrue(within.any { it.startsWith("SelnodexInsets used") })
        assertTrue(within.shown())
        // distinct lets the title line appear any number of times, but no other text line may
        // appear.
        assertEquals(listOf("text title: Hello"), within.filter { it.startsWith("text ") }.distinct())
    }
}
