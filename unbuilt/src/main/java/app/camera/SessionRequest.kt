/*
 * Wraps many unrelated small jobs in one function object: the constructor stores a target object
 * and an integer `kind`, and `invoke` casts the target to the type that kind expects and runs that
 * job. The jobs include reading supported sizes, building the camera2 quirk list for one camera,
 * making executors, handlers and HTTP clients, gating recording, resuming a frame awaiter and
 * building a shader. The branches share no state with each other; the two private helpers only
 * read `Build` fields and camera metadata. A `payload` whose type does not match its `kind` fails
 * with `ClassCastException` at the cast.
 */
package app.camera

import android.app.Activity
import android.content.Context
import android.content.pm.PackageInfo
import android.hardware.camera2.CameraCharacteristics
import android.os.Build
import android.os.Handler
import android.util.Log
import android.util.Size
import android.view.Window
import androidx.camera.camera2.compat.quirk.AbnormalStreamWhenImageAnalysisBindWithTemplateRecordQuirk
import androidx.camera.camera2.compat.quirk.AeFpsRangeLegacyQuirk
import androidx.camera.camera2.compat.quirk.AfRegionFlipHorizontallyQuirk
import androidx.camera.camera2.compat.quirk.AspectRatioLegacyApi21Quirk
import androidx.camera.camera2.compat.quirk.CamcorderProfileResolutionQuirk
import androidx.camera.camera2.compat.quirk.CameraNoResponseWhenEnablingFlashQuirk
import androidx.camera.camera2.compat.quirk.CaptureSessionStuckQuirk
import androidx.camera.camera2.compat.quirk.CloseCaptureSessionOnVideoQuirk
import androidx.camera.camera2.compat.quirk.ConfigureSurfaceToSecondarySessionFailQuirk
import androidx.camera.camera2.compat.quirk.FinalizeSessionOnCloseQuirk
import androidx.camera.camera2.compat.quirk.FlashTooSlowQuirk
import androidx.camera.camera2.compat.quirk.ImageCaptureFailWithAutoFlashQuirk
import androidx.camera.camera2.compat.quirk.ImageCaptureFailedForVideoSnapshotQuirk
import androidx.camera.camera2.compat.quirk.ImageCaptureFailedWhenVideoCaptureIsBoundQuirk
import androidx.camera.camera2.compat.quirk.ImageCaptureFlashNotFireQuirk
import androidx.camera.camera2.compat.quirk.ImageCaptureWashedOutImageQuirk
import androidx.camera.camera2.compat.quirk.ImageCaptureWithFlashUnderexposureQuirk
import androidx.camera.camera2.compat.quirk.JpegCaptureDownsizingQuirk
import androidx.camera.camera2.compat.quirk.JpegHalCorruptImageQuirk
import androidx.camera.camera2.compat.quirk.PreviewDelayWhenVideoCaptureIsBoundQuirk
import androidx.camera.camera2.compat.quirk.PreviewOrientationIncorrectQuirk
import androidx.camera.camera2.compat.quirk.PreviewStretchWhenVideoCaptureIsBoundQuirk
import androidx.camera.camera2.compat.quirk.QuickSuccessiveImageCaptureFailsRepeatingRequestQuirk
import androidx.camera.camera2.compat.quirk.TemporalNoiseQuirk
import androidx.camera.camera2.compat.quirk.TextureViewIsClosedQuirk
import androidx.camera.camera2.compat.quirk.TorchFlashRequiredFor3aUpdateQuirk
import androidx.camera.camera2.compat.quirk.UltraWideFlashCaptureUnderexposureQuirk
import androidx.camera.camera2.compat.quirk.YuvImageOnePixelShiftQuirk
import androidx.lifecycle.Q_2
import androidx.lifecycle.b0
import cameraspec.CameraDescriptor
import cameraspec.StreamConfig
import capture.CaptureGraph
import capture.CapturePipeline
import app.graph.ResultRunnable
import com.giphy.sdk.core.network.response.ErrorResponse
import com.google.firebase.firestore.pipeline.DocumentsSource
import com.posthog.surveys.PostHogSurveysDelegate
import concurrent.AwaiterImpl
import concurrent.CoroutineLauncher
import concurrent.DisposableResource
import app.dispatch.NativeCrashScanner
import crashscan.ScanTask
import devices.DeviceModels
import display.RotationSource
import executors.ExecutorFactory
import flutterbridge.AnalyticsPlugin
import frames.FrameSource
import frames.FrameSourceModule
import gating.RecordingGate
import geometry.PackedSize
import gifs.ApiErrorWrapper
import hardware.SnapshotDevices
import io.flutter.plugin.common.MethodChannel
import java.io.File
import java.lang.reflect.Field
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import logging.CameraLog
import okhttp3.OkHttpClient
import paywall.AdaptyState
import processing.FrameProcessor
import quirks.QuirkList
import quirks.QuirkPolicy
import quirks.QuirkSettingsStore
import runtime.LoopState
import runtime.RecompositionLoop
import screens.EntryCallback
import screens.ScreenEntry
import screenshot.ScreenshotHandler
import session.GraphProvider
import session.QuirkLookup
import share.ShareHost
import storage.FileRegistry
import strings.StringHelpers
import surveys.SurveysSetup
import text.TextMatch
import textstyle.ShaderSpan
import tracking.ApiClient
import workarounds.RecordStreamDevices

/**
 * Function object that runs one of several small deferred tasks, picked by [kind],
 * on the object held in [payload].
 */
class SessionRequest(
    @JvmField val payload: Any?,
    @JvmField val kind: Int
) : () -> Any? {

    /**
     * Ignores `owner` and stores `window` as the payload with kind 7, so `invoke` goes to the
     * `AdaptyState.fromWindow(window)` branch.
     */
    constructor(owner: AdaptyState, window: Window) : this(window, 7)

    /**
     * Each branch casts `payload` to the type it needs, so the pair (`payload`, `kind`) must be
     * built consistently. The result is whatever that branch yields, `Unit` for the
     * side-effect-only branches, and `null` where a branch finds nothing.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                // 34 is ImageFormat.PRIVATE
                val sizes: Array<Size>? = (payload as CamcorderProfileResolutionQuirk).a.b(34)
                // A null size array from the lookup becomes an empty list rather than null, so
                // callers can always iterate the result.
                val supportedResolutions = sizes?.toList() ?: emptyList()
                // The log line is built only when logging for the "CXCP" tag is enabled at that
                // level, which avoids formatting the list otherwise.
                if (CameraLog.isEnabled(3, "CXCP")) {
                    Log.d("CXCP", "supportedResolutions = $supportedResolutions")
                }
                supportedResolutions
            }
            1 -> {
                // Collects the camera quirks that apply to this device and lens
                val provider = payload as DeviceQuirksProvider
                // Reads the current quirk policy synchronously through a blocking `get()`. A
                // failed or interrupted read is rethrown as `AssertionError`, so this branch never
                // goes on without a policy.
                val settings = try {
                    QuirkSettingsStore.shared.state.fetchValue().get() as QuirkPolicy
                } catch (e: ExecutionException) {
                    throw AssertionError("Unexpected error in QuirkSettings StateObservable", e)
                } catch (e: InterruptedException) {
                    throw AssertionError("Unexpected error in QuirkSettings StateObservable", e)
                }
                // Quirks are appended in a fixed order. For each one, the device-based condition
                // computed here is passed to `settings.shouldEnable`, and the policy decides
                // whether the quirk is actually added.
                val list = ArrayList<Any>()
                val metadata = provider.metadata
                // With no camera metadata, none of the checks run: an error is logged below and an
                // empty `QuirkList` is returned.
                if (metadata != null) {
                    // Several quirks use `isLegacyHardware` on this camera's metadata as their
                    // default condition, so they are only proposed for cameras that report legacy
                    // hardware.
                    if (settings.shouldEnable(AeFpsRangeLegacyQuirk::class.java, StreamConfig.isLegacyHardware(metadata))) {
                        list.add(AeFpsRangeLegacyQuirk(metadata))
                    }
                    // `lensFacing` returns the `LENS_FACING` value, where camera2 uses 0 for front
                    // and 1 for back. A null value never equals either, so a camera without that
                    // key fails every lens-dependent check.
                    val afRegionFlipped = isVendor("Samsung") && Build.VERSION.SDK_INT < 33 && lensFacing(metadata) == 0
                    if (settings.shouldEnable(AfRegionFlipHorizontallyQuirk::class.java, afRegionFlipped)) {
                        list.add(AfRegionFlipHorizontallyQuirk())
                    }
                    StreamConfig.isLegacyHardware(metadata)
                    if (settings.shouldEnable(AspectRatioLegacyApi21Quirk::class.java, false)) {
                        list.add(AspectRatioLegacyApi21Quirk())
                    }
                    // This quirk is built with the provider's stream configuration map; kind 0 of
                    // this class later reads sizes through that object's `a` field.
                    if (settings.shouldEnable(CamcorderProfileResolutionQuirk::class.java, StreamConfig.isLegacyHardware(metadata))) {
                        list.add(CamcorderProfileResolutionQuirk(provider.streamConfigMap))
                    }
                    // Model lists are matched against `Build.MODEL` in upper or lower case
                    // depending on the quirk, so each list must hold entries in the case used
                    // here. For example, a list entry in lower case would never match an
                    // upper-cased model.
                    val noFlashResponse = CameraNoResponseWhenEnablingFlashQuirk.a.contains(Build.MODEL.uppercase()) &&
                        lensFacing(metadata) == 1
                    if (settings.shouldEnable(CameraNoResponseWhenEnablingFlashQuirk::class.java, noFlashResponse)) {
                        list.add(CameraNoResponseWhenEnablingFlashQuirk())
                    }
                    if (settings.shouldEnable(CaptureSessionStuckQuirk::class.java, false)) {
                        list.add(CaptureSessionStuckQuirk())
                    }
                    // `CloseCaptureSessionOnVideoQuirk` and `FinalizeSessionOnCloseQuirk` pass a
                    // constant `true`, so only the policy can leave them out. The quirks passing a
                    // constant `false` are added only if the policy forces them on.
                    if (settings.shouldEnable(CloseCaptureSessionOnVideoQuirk::class.java, true)) {
                        list.add(CloseCaptureSessionOnVideoQuirk())
                    }
                    if (settings.shouldEnable(ConfigureSurfaceToSecondarySessionFailQuirk::class.java, StreamConfig.isLegacyHardware(metadata))) {
                        list.add(ConfigureSurfaceToSecondarySessionFailQuirk())
                    }
                    if (settings.shouldEnable(FinalizeSessionOnCloseQuirk::class.java, true)) {
                        list.add(FinalizeSessionOnCloseQuirk())
                    }
                    // Unlike the `contains` checks, this one tests each list entry through
                    // `TextMatch.matches` against the upper-cased model, and also requires the
                    // back lens.
                    val flashTooSlow = FlashTooSlowQuirk.a.any { TextMatch.matches(Build.MODEL.uppercase(), it, false) } &&
                        lensFacing(metadata) == 1
                    if (settings.shouldEnable(FlashTooSlowQuirk::class.java, flashTooSlow)) {
                        list.add(FlashTooSlowQuirk())
                    }
                    val autoFlashFails = ImageCaptureFailWithAutoFlashQuirk.a.contains(Build.MODEL.lowercase()) &&
                        lensFacing(metadata) == 0
                    if (settings.shouldEnable(ImageCaptureFailWithAutoFlashQuirk::class.java, autoFlashFails)) {
                        list.add(ImageCaptureFailWithAutoFlashQuirk())
                    }
                    // Either condition is enough here: a listed model with the front lens, or a
                    // model in the second list on any lens.
                    val frontFlashNotFire = ImageCaptureFlashNotFireQuirk.b.contains(Build.MODEL.lowercase()) &&
                        lensFacing(metadata) == 0
                    val anyLensFlashNotFire = ImageCaptureFlashNotFireQuirk.a.contains(Build.MODEL.lowercase())
                    if (settings.shouldEnable(ImageCaptureFlashNotFireQuirk::class.java, frontFlashNotFire || anyLensFlashNotFire)) {
                        list.add(ImageCaptureFlashNotFireQuirk())
                    }
                    val washedOut = ImageCaptureWashedOutImageQuirk.a.contains(Build.MODEL.uppercase()) &&
                        lensFacing(metadata) == 1
                    if (settings.shouldEnable(ImageCaptureWashedOutImageQuirk::class.java, washedOut)) {
                        list.add(ImageCaptureWashedOutImageQuirk())
                    }
                    val flashUnderexposed = ImageCaptureWithFlashUnderexposureQuirk.a.contains(Build.MODEL.lowercase()) &&
                        lensFacing(metadata) == 1
                    if (settings.shouldEnable(ImageCaptureWithFlashUnderexposureQuirk::class.java, flashUnderexposed)) {
                        list.add(ImageCaptureWithFlashUnderexposureQuirk())
                    }
                    if (settings.shouldEnable(JpegHalCorruptImageQuirk::class.java, JpegHalCorruptImageQuirk.a.contains(Build.DEVICE.lowercase()))) {
                        list.add(JpegHalCorruptImageQuirk())
                    }
                    // This quirk reuses the shared instance held in `JpegCaptureDownsizingQuirk.a`
                    // instead of creating a new object.
                    val downsizing = JpegCaptureDownsizingQuirk.a
                    val jpegDownsized = JpegCaptureDownsizingQuirk.b.contains(Build.MODEL.lowercase()) &&
                        lensFacing(metadata) == 0
                    if (settings.shouldEnable(JpegCaptureDownsizingQuirk::class.java, jpegDownsized)) {
                        list.add(downsizing)
                    }
                    if (settings.shouldEnable(PreviewOrientationIncorrectQuirk::class.java, StreamConfig.isLegacyHardware(metadata))) {
                        list.add(PreviewOrientationIncorrectQuirk())
                    }
                    if (settings.shouldEnable(TextureViewIsClosedQuirk::class.java, false)) {
                        list.add(TextureViewIsClosedQuirk())
                    }
                    // The model must equal a list entry exactly after upper-casing, and the lens
                    // must be front-facing.
                    val torchRequired = TorchFlashRequiredFor3aUpdateQuirk.a.any { Build.MODEL.uppercase() == it } &&
                        lensFacing(metadata) == 0
                    if (settings.shouldEnable(TorchFlashRequiredFor3aUpdateQuirk::class.java, torchRequired)) {
                        list.add(TorchFlashRequiredFor3aUpdateQuirk())
                    }
                    // Each pair needs both the vendor (manufacturer or brand) and the exact model,
                    // compared without regard to case. A matching model from another vendor does
                    // not qualify.
                    val yuvShifted = (isVendor("Motorola") && "MotoG3".equals(Build.MODEL, ignoreCase = true)) ||
                        (isVendor("Samsung") && "SM-G532F".equals(Build.MODEL, ignoreCase = true)) ||
                        (isVendor("Samsung") && "SM-J700F".equals(Build.MODEL, ignoreCase = true)) ||
                        (isVendor("Samsung") && "SM-A920F".equals(Build.MODEL, ignoreCase = true)) ||
                        (isVendor("Samsung") && "SM-J415F".equals(Build.MODEL, ignoreCase = true)) ||
                        (isVendor("Xiaomi") && "Mi A1".equals(Build.MODEL, ignoreCase = true))
                    if (settings.shouldEnable(YuvImageOnePixelShiftQuirk::class.java, yuvShifted)) {
                        list.add(YuvImageOnePixelShiftQuirk())
                    }
                    val previewStretched = (isVendor("Huawei") && "HUAWEI ALE-L04".equals(Build.MODEL, ignoreCase = true)) ||
                        (isVendor("Samsung") && "sm-j320f".equals(Build.MODEL, ignoreCase = true)) ||
                        (isVendor("Samsung") && "sm-j700f".equals(Build.MODEL, ignoreCase = true)) ||
                        (isVendor("Samsung") && "sm-j111f".equals(Build.MODEL, ignoreCase = true)) ||
                        (isVendor("Oppo") && "A37F".equals(Build.MODEL, ignoreCase = true)) ||
                        (isVendor("Samsung") && "sm-j510fn".equals(Build.MODEL, ignoreCase = true))
                    if (settings.shouldEnable(PreviewStretchWhenVideoCaptureIsBoundQuirk::class.java, previewStretched)) {
                        list.add(PreviewStretchWhenVideoCaptureIsBoundQuirk())
                    }
                    if (settings.shouldEnable(PreviewDelayWhenVideoCaptureIsBoundQuirk::class.java, isVendor("Huawei"))) {
                        list.add(PreviewDelayWhenVideoCaptureIsBoundQuirk())
                    }
                    val quickCaptureFails = isVendor("Samsung") && StreamConfig.isLegacyHardware(metadata)
                    if (settings.shouldEnable(QuickSuccessiveImageCaptureFailsRepeatingRequestQuirk::class.java, quickCaptureFails)) {
                        list.add(QuickSuccessiveImageCaptureFailsRepeatingRequestQuirk())
                    }
                    // True for any of the `DeviceModels` checks, for one model on SDK 29 only, or
                    // for the `SnapshotDevices` check. `SnapshotDevices.isAffected()` also feeds
                    // the video-snapshot quirk below.
                    val failsWithVideoBound = DeviceModels.isFirstListedDevice() || DeviceModels.isSecondListedDevice() ||
                        DeviceModels.isThirdListedDevice() || DeviceModels.isFourthListedDevice() ||
                        ("pixel 4 xl".equals(Build.MODEL, ignoreCase = true) && Build.VERSION.SDK_INT == 29) ||
                        (DeviceModels.isFifthListedDevice() || DeviceModels.isSixthListedDevice() ||
                            DeviceModels.isSeventhListedDevice() || SnapshotDevices.isAffected())
                    if (settings.shouldEnable(ImageCaptureFailedWhenVideoCaptureIsBoundQuirk::class.java, failsWithVideoBound)) {
                        list.add(ImageCaptureFailedWhenVideoCaptureIsBoundQuirk())
                    }
                    val model = Build.MODEL
                    val temporalNoise = "Pixel 8".equals(model, ignoreCase = true) && lensFacing(metadata) == 0
                    if (settings.shouldEnable(TemporalNoiseQuirk::class.java, temporalNoise)) {
                        list.add(TemporalNoiseQuirk())
                    }
                    // Uses the lower-cased model for the list lookup, but case-insensitive
                    // equality for the vendor-specific model.
                    val snapshotFails = ImageCaptureFailedForVideoSnapshotQuirk.a.contains(model.lowercase()) ||
                        SnapshotDevices.isAffected() ||
                        (isVendor("Huawei") && "FIG-LX1".equals(model, ignoreCase = true))
                    if (settings.shouldEnable(ImageCaptureFailedForVideoSnapshotQuirk::class.java, snapshotFails)) {
                        list.add(ImageCaptureFailedForVideoSnapshotQuirk())
                    }
                    if (settings.shouldEnable(AbnormalStreamWhenImageAnalysisBindWithTemplateRecordQuirk::class.java, RecordStreamDevices.isAffected())) {
                        list.add(AbnormalStreamWhenImageAnalysisBindWithTemplateRecordQuirk())
                    }
                    val ultraWideUnderexposed = UltraWideFlashCaptureUnderexposureQuirk.a.any { TextMatch.matches(Build.MODEL.lowercase(), it, false) } &&
                        lensFacing(metadata) == 1
                    if (settings.shouldEnable(UltraWideFlashCaptureUnderexposureQuirk::class.java, ultraWideUnderexposed)) {
                        list.add(UltraWideFlashCaptureUnderexposureQuirk())
                    }
                    // The finished list is logged and returned straight from `invoke`, so the
                    // fallback after this block runs only when metadata was null.
                    val quirks = QuirkList(list)
                    CameraLog.log("CameraQuirks", "camera2 CameraQuirks = " + QuirkList.describe(quirks))
                    return quirks
                }
                // At this point `list` is still empty, because every add happens inside the
                // metadata block above.
                if (CameraLog.isEnabled(6, "CXCP")) {
                    Log.e("CXCP", "Failed to enable quirks: camera metadata injection failed")
                }
                QuirkList(list)
            }
            // Reading the `Lazy` value computes it on first use; later calls return the same
            // `PackageInfo`.
            2 -> (payload as Lazy<*>).value as PackageInfo
            3 -> (payload as GraphProvider).graphSupplier.get() as CaptureGraph
            // Answers whether the provider's quirk list contains
            // `UltraWideFlashCaptureUnderexposureQuirk`, by class, as a Boolean.
            4 -> ((payload as QuirkLookup).quirksProvider as DeviceQuirksProvider).quirks()
                .contains(UltraWideFlashCaptureUnderexposureQuirk::class.java)
            // Builds a new `ScanTask` from the scanner's target and its settings' options; nothing
            // runs until the caller uses the task.
            5 -> {
                val scanner = payload as NativeCrashScanner
                ScanTask(scanner.target, scanner.settings.options)
            }
            6 -> (payload as CaptureGraph).pipelineSupplier.get() as CapturePipeline
            // Kind 7 is the kind set by the secondary constructor, so its payload is always the
            // `Window` passed there.
            7 -> AdaptyState.fromWindow(payload as Window)
            8 -> {
                (payload as ResultRunnable).run()
                Unit
            }
            // Looks up the Compose delegate class by name at run time, so this code compiles and
            // runs even when that module is absent.
            9 -> {
                val setup = payload as SurveysSetup
                val config = setup.config
                // The class must offer a public constructor taking a `Context`, and the created
                // object must be a `PostHogSurveysDelegate`. A failure at any of these steps lands
                // in the catch below.
                try {
                    val instance = Class.forName("com.posthog.android.surveys.compose.PostHogSurveysComposeDelegate")
                        .getConstructor(Context::class.java).newInstance(setup.context)
                    val delegate = instance as PostHogSurveysDelegate
                    config.logger.log("Surveys: auto-discovered Compose UI delegate.")
                    delegate
                } catch (e: Throwable) {
                    config.logger.log("Surveys: Compose UI module not found, using default delegate: $e")
                    null
                }
            }
            10 -> (payload as FrameSourceModule).processorSupplier.get() as FrameProcessor
            // Decides whether recording may proceed. It is denied when opt-in is off, or when a
            // recorder exists that is running or flagged, unless that recorder is stopped and its
            // own opt-in is on.
            11 -> {
                val config = (payload as RecordingGate).config
                // Example: opt-in on, recorder running, `stopped` false gives false; the same
                // recorder with `stopped` true and its opt-in on gives true. With no recorder the
                // answer is true.
                var allowed = true
                if (config.optIn.enabled) {
                    val recorder = config.recorder
                    if (recorder != null && ((recorder.running.get() || recorder.flagged) &&
                            (!recorder.stopped || !recorder.config.optIn.enabled))
                    ) {
                        allowed = false
                    }
                } else {
                    allowed = false
                }
                allowed
            }
            // Sends "onFeatureFlagsCallback" with an empty argument map over the plugin's method
            // channel and returns `Unit`.
            12 -> {
                val plugin = payload as AnalyticsPlugin
                plugin.channel.invokeMethod("onFeatureFlagsCallback", emptyMap<String, Any>())
                Unit
            }
            // Completes the pending channel call successfully with a null value.
            13 -> {
                val result = payload as MethodChannel.Result
                AnalyticsPlugin.listeners
                result.success(null)
                Unit
            }
            // Kinds 14 and 15 call the factory held in the payload and cast its result, so any
            // exception from the factory reaches the caller.
            14 -> (payload as Function0<*>).invoke() as Handler
            15 -> (payload as ExecutorFactory).invoke() as Executor
            16 -> {
                val builder = (payload as ApiClient).httpClient.newBuilder()
                // Changes one setting on a builder derived from the client's existing
                // `OkHttpClient`, then builds a new client; the original client is left as it was.
                builder.f = false
                OkHttpClient(builder)
            }
            // Maps the rotation enum's ordinal to the same integer from 0 to 4. Any other ordinal
            // throws `NoWhenBranchMatchedException`.
            17 -> when ((payload as RotationSource).current().ordinal) {
                0 -> 0
                1 -> 1
                2 -> 2
                3 -> 3
                4 -> 4
                else -> throw NoWhenBranchMatchedException()
            }
            // Kinds 18 and 19 just return a fresh iterator over an array or an `Iterable`.
            18 -> (payload as Array<*>).iterator()
            19 -> (payload as Iterable<*>).iterator()
            // Opens the "screenshot_pref" preferences file with mode 0, which is
            // `Context.MODE_PRIVATE`.
            20 -> (payload as ScreenshotHandler).context.getSharedPreferences("screenshot_pref", 0)
            21 -> {
                // Uses the activity's package name when an activity is attached and falls back to
                // the host's context otherwise. It then appends ".flutter.share_provider" to form
                // the provider authority.
                val host = payload as ShareHost
                val activity: Context? = host.activity as Activity?
                StringHelpers.join((activity ?: host.context as Context).packageName, ".flutter.share_provider")
            }
            // Passes a new `EntryCallback` for this entry, tagged 0, to the entry's lifecycle
            // object.
            22 -> {
                val entry = payload as ScreenEntry
                entry.lifecycle.a(EntryCallback(entry, 0))
                Unit
            }
            // Hands one waiting frame awaiter its resume signal. If the loop has reached shutdown,
            // it throws a cancellation instead.
            23 -> {
                val loop = payload as RecompositionLoop
                // The awaiter is taken and the state is checked under `stateLock`, so a concurrent
                // shutdown cannot slip in between those two steps.
                val awaiter = synchronized(loop.stateLock) {
                    val pending = loop.takeFrameAwaiter()
                    // Any state ordered at or below `ShuttingDown` counts as shut down. The
                    // exception carries `closeCause` so callers can see why the loop closed.
                    if ((loop.state.value as LoopState) <= LoopState.ShuttingDown) {
                        throw CoroutineLauncher.cancellation(
                            "Recomposer shutdown; frame clock awaiter will never resume",
                            loop.closeCause
                        )
                    }
                    pending
                }
                // The awaiter is resumed after the lock is released, so any code it runs does not
                // run while holding `stateLock`. When none was pending, nothing happens.
                if (awaiter != null) {
                    (awaiter as AwaiterImpl).resumeWith(Result.success(Unit))
                }
                Unit
            }
            24 -> Q_2.g(payload as b0)
            25 -> DocumentsSource.a(payload as DocumentsSource)
            // Unregisters the file's absolute path from the shared active-files set under its
            // lock. Removing a path that is not present is a no-op.
            26 -> {
                val file = payload as File
                synchronized(FileRegistry.lock) {
                    FileRegistry.activeFiles.remove(file.absolutePath)
                }
                Unit
            }
            27 -> {
                (payload as DisposableResource).dispose()
                Unit
            }
            // Reads a private "errorResponse" field from the wrapped error by reflection, making
            // it accessible first.
            28 -> {
                val wrapper = payload as ApiErrorWrapper
                var response: ErrorResponse? = null
                try {
                    // `getDeclaredField` searches only the runtime class itself and not its
                    // superclasses. A field declared on a parent class throws
                    // `NoSuchFieldException`, which ends in a null result.
                    val declaredField: Field = wrapper.error.javaClass.getDeclaredField("errorResponse")
                    declaredField.isAccessible = true
                    val value = declaredField.get(wrapper.error)
                    if (value is ErrorResponse) {
                        response = value
                    }
                } catch (e: Exception) {
                    // no readable error body: the result stays null
                }
                // This is non-null only when the field exists, is readable, and holds an
                // `ErrorResponse`; any other value gives null.
                response
            }
            else -> {
                // Any kind above 28 falls here and expects a `ShaderSpan`.
                val span = payload as ShaderSpan
                val sizeState = span.sizeState
                // 9205357640488583168L packs two NaN dimensions (no size set yet)
                if ((sizeState.value as PackedSize).packedValue != 9205357640488583168L &&
                    !(sizeState.value as PackedSize).isEmpty()
                ) {
                    // A shader is created only for a size that has been set and is non-empty;
                    // otherwise the result is null.
                    span.brush.createShader(sizeState.value as PackedSize)
                } else {
                    null
                }
            }
        }
    }

    /**
     * True when either the manufacturer or the brand equals the name, ignoring case, so a device
     * matching only on brand still counts.
     */
    private fun isVendor(name: String): Boolean =
        Build.MANUFACTURER.equals(name, ignoreCase = true) || Build.BRAND.equals(name, ignoreCase = true)

    /**
     * Reads `LENS_FACING` through the metadata viewed as a `FrameSource`. The result is nullable,
     * so callers compare it with `==` and treat null as no match.
     */
    private fun lensFacing(metadata: CameraDescriptor): Int? =
        (metadata as FrameSource).get(CameraCharacteristics.LENS_FACING) as Int?
}
