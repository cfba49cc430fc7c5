/*
 * Implements six callback interfaces in one class, so that a single object holding up to four
 * captured values and a kind code can be handed to login, billing, UI-flow, Firestore, Cloud
 * Functions or track-selection code. Each callback casts the four slots back to the types it
 * expects, so the constructor and argument order used must match the callback the object is given
 * to. The bundle callback turns a login reply into an error, a cancel, or a stored token. The
 * track callback computes a pixel cap for video formats. The other callbacks forward their slots
 * unchanged to static helpers, and kind picks the helper where there are two.
 */
package app.callbacks

import android.graphics.Point
import android.os.Bundle

import app.crash.CrashGuard

import auth.LoginException
import auth.LoginToken
import auth.TokenManager

import dartiap.billing.DartIapPlugin

import com.selnodex.internal.crossplatform.ui.CreateFlowViewArgs
import com.selnodex.internal.crossplatform.ui.CrossplatformUiHelper
import com.selnodex.ui.SelnodexUI
import com.selnodex.utils.SelnodexResult
import com.selnodex.utils.ResultCallback
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingConfig
import com.android.billingclient.api.BillingConfigResponseListener
import com.android.billingclient.api.BillingResult
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.firestore.auth.User
import com.google.firebase.firestore.core.FirestoreClient
import com.google.firebase.firestore.util.AsyncQueue
import com.google.firebase.firestore.util.Listener
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.functions.HttpsCallOptions

import app.graph.LambdaDispatcher

import io.flutter.plugin.common.MethodChannel

import java.net.URL
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean

import lists.ArrayFrozenList
import lists.FrozenList

import media.TrackSet

import numbers.Arithmetic

import platform.BundleCallback
import platform.BundleUtils

import plugin.ResultHolder

import results.TokenResultMap

import signing.SignedRequests

import text.TextUtil

import tracks.SelectionParameters
import tracks.TrackInfoSource
import tracks.VideoTrackInfo

/**
 * One callback object for several interfaces; [kind] selects the behaviour where an
 * interface has more than one use, and the four slots hold the captured values.
 */
class MultiCallback : BundleCallback, BillingConfigResponseListener, ResultCallback<Any?>, Listener<User>,
    Continuation<Any?, Any?>, TrackInfoSource {
    /**
     * Only onResult and then read kind. In onResult, 2 picks one helper and every other value the
     * other. In then, 5 picks the named-function path and every other value the URL path.
     */
    @JvmField val kind: Int
    @JvmField val second: Any?
    @JvmField val first: Any?
    @JvmField val third: Any?
    @JvmField val fourth: Any?

    constructor(kind: Int, name: String?, second: Any?, third: Any?, fourth: Any?) {
        // In this constructor the name argument lands in first and the rest keep their slots; with
        // kind 5, then reads first as the function name and second as the FirebaseFunctions
        // instance.
        this.kind = kind
        this.second = second
        this.first = name
        this.third = third
        this.fourth = fourth
    }

    /**
     * Same slots as the first constructor, but with kind last and first untyped; callers must pass
     * values in the order the target callback casts them.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    /**
     * Login constructor: kind is fixed at 0, which onBundleReceived never reads, and the request
     * id, logger, result holder and app id go into the slots that callback unpacks.
     */
    constructor(first: String?, third: LoginEventLogger, fourth: ResultHolder, second: String?) {
        this.kind = 0
        this.first = first
        this.third = third
        this.fourth = fourth
        this.second = second
    }

    /**
     * A null bundle, an error type, or a reply missing the access token, permissions or user id
     * ends in result.error; only a complete reply stores a token and calls result.success, and
     * each normal path calls exactly one of the two.
     */
    override fun onBundleReceived(bundle: Bundle?) {
        val loginRequestId = this.first as String?
        val logger = this.third as LoginEventLogger
        val result = (this.fourth as ResultHolder).result
        val appId = this.second as String?
        if (bundle != null) {
            val errorType = bundle.getString("com.facebook.platform.status.ERROR_TYPE")
            val errorDescription = bundle.getString("com.facebook.platform.status.ERROR_DESCRIPTION")
            if (errorType != null) {
                val exception = LoginException(TextUtil.concat(errorType, ": ", errorDescription))
                // Logging is skipped for a logger CrashGuard already tracks, and any throwable
                // thrown while logging goes to CrashGuard, so the error result below is still
                // delivered.
                if (!CrashGuard.isTracked(logger)) {
                    try {
                        // Reads the logger's shared executor; the value itself is unused.
                        val executor = LoginEventLogger.executor
                        val params = LoginEventParams.newBundle(loginRequestId)
                        params.putString("2_result", "error")
                        params.putString("5_error_message", exception.toString())
                        logger.logEvent(params, "fb_mobile_login_status_complete")
                    } catch (e: Throwable) {
                        CrashGuard.trackFailure(logger, e)
                    }
                }
                result.error("FAILED", exception.message, null)
            } else {
                val accessToken = bundle.getString("com.facebook.platform.extra.ACCESS_TOKEN")
                val expires = BundleUtils.getDate(bundle, "com.facebook.platform.extra.EXPIRES_SECONDS_SINCE_EPOCH", Date(0L))
                val permissions: Collection<String>? = bundle.getStringArrayList("com.facebook.platform.extra.PERMISSIONS")
                val signedRequest = bundle.getString("signed request")
                val graphDomain = bundle.getString("graph_domain")
                val dataAccessExpiration = BundleUtils.getDate(
                    bundle, "com.facebook.platform.extra.EXTRA_DATA_ACCESS_EXPIRATION_TIME",
                    Date(0L)
                )
                // The user id comes only from a non-empty signed request; otherwise it stays null,
                // which the check below treats as a cancel.
                val userId: String?
                if (signedRequest != null && signedRequest.length != 0) {
                    userId = SignedRequests.parseUserId(signedRequest)
                } else {
                    userId = null
                }
                // An empty or null token, permission list or user id is reported as a user cancel
                // rather than a failure, and logCancel is recorded first.
                if (accessToken == null || accessToken.length == 0 || permissions == null || permissions.isEmpty()
                    || userId == null || userId.length == 0
                ) {
                    logger.logCancel(loginRequestId)
                    result.error("CANCELLED", "User has cancelled login with facebook", null)
                    return
                }
                val token = LoginToken(
                    accessToken, appId, userId, permissions, null, null, null, expires, null,
                    dataAccessExpiration, graphDomain
                )
                // The token becomes current before the success event is logged and before the
                // result is sent.
                TokenManager.holder.getInstance().setCurrentToken(token, true)
                com.facebook.imagepipeline.nativecode.c_2.s()
                if (!CrashGuard.isTracked(logger)) {
                    try {
                        // Reads the logger's shared executor; the value itself is unused.
                        val executor = LoginEventLogger.executor
                        val params = LoginEventParams.newBundle(loginRequestId)
                        params.putString("2_result", "success")
                        logger.logEvent(params, "fb_mobile_login_status_complete")
                    } catch (e: Throwable) {
                        CrashGuard.trackFailure(logger, e)
                    }
                }
                result.success(TokenResultMap(token))
            }
            return
        }
        // Reached only when the bundle itself is null.
        logger.logCancel(loginRequestId)
        result.error("CANCELLED", "User has cancelled login with facebook", null)
    }

    /**
     * Each format in trackSet becomes one VideoTrackInfo, in the same order. rendererIndex must be
     * a valid index into the support array in third, and supports needs at least trackSet.length
     * entries.
     */
    override fun createTrackInfos(rendererIndex: Int, trackSet: TrackSet, supports: IntArray): ArrayFrozenList {
        val parameters = second as SelectionParameters
        val trackLabel = this.first as String?
        val rendererSupports = this.third as IntArray
        val viewportSize = this.fourth as Point?
        val rendererSupport = rendererSupports[rendererIndex]
        val viewportWidth: Int
        // A non-null viewport point in fourth overrides both dimensions from the selection
        // parameters.
        if (viewportSize != null) {
            viewportWidth = viewportSize.x
        } else {
            viewportWidth = parameters.viewportWidth
        }
        val viewportHeight: Int
        if (viewportSize != null) {
            viewportHeight = viewportSize.y
        } else {
            viewportHeight = parameters.viewportHeight
        }
        val orientationMayChange = parameters.viewportOrientationMayChange
        // Smallest pixel count among formats that still fill the viewport (within 2%).
        val maxPixels: Int
        // Int.MAX_VALUE in either dimension means no viewport limit, so maxPixels stays unlimited
        // and every track passes the size check.
        if (viewportWidth != Int.MAX_VALUE && viewportHeight != Int.MAX_VALUE) {
            var smallestPixels = Int.MAX_VALUE
            for (index in 0 until trackSet.length) {
                val format = trackSet.formats[index]
                val formatWidth = format.width
                val formatHeight = format.height
                if (formatWidth > 0 && formatHeight > 0) {
                    val fitHeight: Int
                    val fitWidth: Int
                    // If orientation may change and the format and viewport differ in which side
                    // is longer, the viewport is swapped. A 1280x720 format against a 1080x1920
                    // viewport gets a fit of 1920x1080.
                    if (orientationMayChange && (formatWidth > formatHeight) != (viewportWidth > viewportHeight)) {
                        fitHeight = viewportWidth
                        fitWidth = viewportHeight
                    } else {
                        fitWidth = viewportWidth
                        fitHeight = viewportHeight
                    }
                    // Cross-multiplying compares aspect ratios without dividing. A relatively
                    // wider format pins width to fitWidth and scales the height; otherwise height
                    // is pinned. For 1920x1080 into 1280x720, 1920*720 and 1080*1280 are both
                    // 1382400, so point becomes 1280 by 1382400/1920 = 720.
                    val widthTimesFitHeight = formatWidth * fitHeight
                    val heightTimesFitWidth = formatHeight * fitWidth
                    val point: Point
                    if (widthTimesFitHeight >= heightTimesFitWidth) {
                        point = Point(fitWidth, Arithmetic.divide(heightTimesFitWidth, formatWidth))
                    } else {
                        point = Point(Arithmetic.divide(widthTimesFitHeight, formatHeight), fitHeight)
                    }
                    val currentWidth = format.width
                    val pixels = currentWidth * formatHeight
                    // A format qualifies when both sides reach 98% of the scaled size, truncated.
                    // Against a 1280x720 point it needs at least 1254x705, and the smallest
                    // qualifying pixel count is kept.
                    if (currentWidth >= (point.x * 0.98f).toInt() && formatHeight >= (point.y * 0.98f).toInt() && pixels < smallestPixels) {
                        smallestPixels = pixels
                    }
                }
            }
            // If no format qualified, smallestPixels is still Int.MAX_VALUE, which the loop below
            // treats the same as no limit.
            maxPixels = smallestPixels
        } else {
            maxPixels = Int.MAX_VALUE
        }
        val builder = FrozenList.builder()
        for (index in 0 until trackSet.length) {
            val format = trackSet.formats[index]
            val formatWidth = format.width
            val pixelCount: Int
            // An unknown dimension (-1) gives pixelCount -1, which fails the size check whenever a
            // finite limit exists.
            if (formatWidth != -1 && format.height != -1) {
                pixelCount = formatWidth * format.height
            } else {
                pixelCount = -1
            }
            val withinMaxSize = maxPixels == Int.MAX_VALUE || pixelCount != -1 && pixelCount <= maxPixels
            builder.add(
                VideoTrackInfo(
                    rendererIndex, trackSet, index, parameters, supports[index], trackLabel,
                    rendererSupport, withinMaxSize
                )
            )
        }
        return builder.build()
    }

    /**
     * Response code 0 with a non-null config takes the config path. Any other code, or a null
     * config, wraps the BillingResult instead. The wrapped object gets tag 15 in the first case
     * and 14 in the second.
     */
    override fun onBillingConfigResponse(billing: BillingResult, config: BillingConfig?) {
        val plugin = this.first as DartIapPlugin
        val reply = this.second as kotlin.jvm.internal.v_2
        val client = this.third as BillingClient
        val result = this.fourth as MethodChannel.Result
        if (billing.responseCode == 0 && config != null) {
            DartIapPlugin.deliver(plugin, reply, client, result, LambdaDispatcher(config, 15))
            return
        }
        DartIapPlugin.deliver(plugin, reply, client, result, LambdaDispatcher(billing, 14))
    }

    @Suppress("UNCHECKED_CAST")
    override fun onResult(result: Any?) {
        // The two branches read the slots in different orders: objects built for kind 2 must hold
        // the flow-view args in first, and all others the helper instance.
        when (kind) {
            2 -> {
                CrossplatformUiHelper.g(
                    first as CreateFlowViewArgs, second as CrossplatformUiHelper,
                    third as CrossplatformUiHelper.Callback, fourth as CrossplatformUiHelper.Callback,
                    result as SelnodexResult<Nothing>
                )
                return
            }
            else -> {
                CrossplatformUiHelper.a(
                    first as CrossplatformUiHelper, second as SelnodexUI.FlowConfiguration,
                    third as CreateFlowViewArgs, fourth as CrossplatformUiHelper.Callback,
                    result as SelnodexResult<Nothing>
                )
                return
            }
        }
    }

    /**
     * Forwards the four slots and the received user unchanged; kind is ignored here.
     */
    override fun onValue(value: User) {
        FirestoreClient.a(
            first as FirestoreClient, second as AtomicBoolean, third as TaskCompletionSource<Void>,
            fourth as AsyncQueue, value
        )
    }

    override fun then(task: Task<Any?>): Any? {
        // Kind 5 reads first as a name and second as the functions instance. Other kinds read
        // first as the instance and second as a possibly null URL. third is passed on uncast in
        // both.
        when (kind) {
            5 -> {
                val functions = second as FirebaseFunctions
                val name = this.first as String?
                val options = fourth as HttpsCallOptions
                return FirebaseFunctions.e(functions, name, third, options, task)
            }
            else -> {
                val functions = this.first as FirebaseFunctions
                val url = second as URL?
                val options = fourth as HttpsCallOptions
                return FirebaseFunctions.b(functions, url, third, options, task)
            }
        }
    }
}
