/*
 * Produces one value per invoke call, chosen by the kind set at construction: executors or a
 * Handler thread, reflective Method lookups on lazily loaded classes, Class objects, fixed values,
 * or objects from other libraries. Factory kinds build a fresh object on each call, so repeated
 * calls share no executor or thread. Kinds 18 and 19 always throw, and any kind not matched
 * returns null.
 */
package app.dispatch

import app.reflect.SelnodexState
import app.reflect.ReflectionCache
import app.lazy.Lazy
import app.lazy.LazyValue
import app.compose.ComposeState
import app.compose.ComposeValue
import app.threading.NamedThreadFactory
import app.layout.LayoutHost
import app.graph.DefaultFactory
import app.func.Thunk
import app.stream.FrameStream
import app.draw.DrawScope
import app.values.ProvidedValue
import app.options.OptionSet
import app.quirks.QuirkSet
import app.holders.DefaultHolder
import android.os.Handler
import android.os.HandlerThread
import androidx.camera.core.internal.compat.quirk.BackportedFixQuirk
import androidx.compose.ui.draw.DrawBackgroundModifier
import androidx.compose.ui.node.BackwardsCompatNode
import androidx.compose.ui.node.DelegatingNode
import androidx.compose.ui.node.DrawModifierNode
import com.selnodex.flutter.SelnodexFlowNativeView
import com.selnodex.flutter.SelnodexFlutterPlugin
import com.selnodex.flutter.SelnodexOnboardingNativeView
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorkers
import com.google.firebase.sessions.SessionData
import okhttp3.MediaType
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class ProviderSupplier : Thunk {
    @JvmField
    val kind: Int

    constructor(kind: Int) {
        this.kind = kind
    }

    /**
     * The state argument is not stored; this always yields kind 12.
     */
    constructor(state: SelnodexState) {
        this.kind = 12
    }

    override fun invoke(): Any? {
        val cacheEntry: Any?
        when (this.kind) {
            0 -> {
                return Executors.newSingleThreadExecutor(NamedThreadFactory("PostHogNativeCrashThread"))
            }
            1 -> {
                val executor: ThreadPoolExecutor = ThreadPoolExecutor(
                                1, 1, 1L, TimeUnit.SECONDS,
                                LinkedBlockingQueue(), NamedThreadFactory("PostHogNativeCrashConsentThread")
                )
                // A single-thread pool with an unbounded queue; allowCoreThreadTimeOut lets its
                // only thread exit after one idle second.
                executor.allowCoreThreadTimeOut(true)
                return executor
            }
            15 -> {
                // The thread must be started before getLooper can return its looper, and each call
                // starts another thread.
                val thread = HandlerThread("FrescoAnimationWorker")
                thread.start()
                return Handler(thread.getLooper())
            }
            12 -> {
                return Executors.newSingleThreadScheduledExecutor(NamedThreadFactory("PostHogReplayThread"))
            }
            17 -> {
                val quirkValue: LazyValue = BackportedFixQuirk.a
                return QuirkSet()
            }
            16 -> {
                return Integer.valueOf(33554432)
            }
            20 -> {
                return ProvidedValue()
            }
            14 -> {
                try {
                    // Any Throwable while building the JSON media type is caught, and null is
                    // returned.
                    return MediaType.Companion.a("application/json; charset=utf-8")
                } catch (e: Throwable) {
                    return null
                }
            }
            8 -> {
                cacheEntry = ReflectionCache.drawNodeClass
                return DrawBackgroundModifier::class.java
            }
            9 -> {
                return LayoutHost::class.java
            }
            7 -> {
                // Resolves the lazy class first; getMethod throws NoSuchMethodException if no
                // public getElement exists.
                return ((ReflectionCache.elementNodeClass as Lazy<*>).value as Class<*>).getMethod("getElement")
            }
            24 -> {
                return SelnodexOnboardingNativeView.a()
            }
            22 -> {
                return SelnodexFlowNativeView.a()
            }
            23 -> {
                return SelnodexFlutterPlugin.e()
            }
            5 -> {
                // draw is looked up with DrawScope as its parameter type, which must match
                // exactly.
                return ((ReflectionCache.drawNodeClass as Lazy<*>).value as Class<*>).getMethod("draw", DrawScope::class.java)
            }
            3 -> {
                cacheEntry = ReflectionCache.drawNodeClass
                return DrawModifierNode::class.java
            }
            13 -> {
                val activeFlag: AtomicBoolean = SelnodexState.activeFlag
                return true
            }
            10 -> {
                return ((ReflectionCache.layoutClass as Lazy<*>).value as Class<*>).getMethod("getLayoutDirection")
            }
            18 -> {
                // Reports through ComposeState before throwing, so this kind never returns a
                // value.
                ComposeState.reportError("Unexpected call to default provider")
                throw FrameStream()
            }
            6 -> {
                cacheEntry = ReflectionCache.drawNodeClass
                return BackwardsCompatNode::class.java
            }
            4 -> {
                cacheEntry = ReflectionCache.drawNodeClass
                return DelegatingNode::class.java
            }
            19 -> {
                // Throws at once instead of supplying a default.
                throw IllegalStateException("CompositionLocal LocalSavedStateRegistryOwner not present")
            }
            21 -> {
                return OptionSet(null, true, true)
            }
            11 -> {
                return ((ReflectionCache.layoutClass as Lazy<*>).value as Class<*>).getMethod("getDensity")
            }
            25 -> {
                return CrashlyticsWorkers.c()
            }
            27 -> {
                return CrashlyticsWorkers.b()
            }
            26 -> {
                return CrashlyticsWorkers.a()
            }
            2 -> {
                return DefaultFactory()
            }
            28 -> {
                return SessionData.a()
            }
            else -> {
                // Reads DefaultHolder.current but returns null whatever it holds.
                val defaultValue: ComposeValue?
                defaultValue = DefaultHolder.current
                return null
            }
        }
    }
}
