/*
 * Packs three untyped values and an integer selector into a Runnable, so one class can carry many
 * unrelated jobs onto an executor or handler. run() casts first, second and third to the types
 * that the chosen kind expects, then does that job. Some kinds do their work here and then post a
 * result task to the Handler held by the captured plugin (kinds 7, 8 and 17). Others only forward
 * to a callback or to a static helper. Kinds 0 through 27 are matched explicitly, and any other
 * value falls to the final branch, which treats the values as a Runnable, a Throwable array and a
 * Semaphore.
 */
package app.dispatch

import analytics.CompletionCallback
import analytics.CrashReporter
import android.graphics.Bitmap
import android.media.AudioTrack
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.D0_2
import androidx.fragment.app.r0_2
import audio.ReleaseListener
import auth.AuthException
import auth.ServiceException
import callbacks.Action
import callbacks.Callback
import checks.Checks
import collect.FrozenList
import collect.ListBuilder
import com.selnodex.ui.internal.cache.SingleMediaHandler
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.LoadBundleTask
import com.google.firebase.firestore.PipelineResultObserver
import com.google.firebase.firestore.bundle.BundleReader
import com.google.firebase.firestore.core.AsyncEventListener
import com.google.firebase.firestore.core.FirestoreClient
import com.google.firebase.firestore.util.AsyncQueue
import com.google.gson.reflect.TypeToken
import crash.CrashFiles
import entries.BaseEntry
import events.EventForwarder
import events.ObservedEntry
import events.PendingQuery
import failures.FailureResult
import helpers.ResultPostTask
import helpers.Transactions
import images.ImageResultTask
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin
import java.io.FileOutputStream
import java.io.OutputStream
import java.util.concurrent.Future
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import listeners.ViewListeners
import logging.LogUtils
import login.LoginHandler
import login.LoginRequest
import login.WebLoginHandler
import mapping.RequestMapper
import media.PeriodInfo
import metadata.MediaInfoPlugin
import pipeline.PipelineRequest
import playback.SurfaceControls
import player.DefaultPlayer
import player.PlayerSession
import plugin.ImageCallback
import plugin.ImageFailureTask
import plugin.MainThreadTask
import plugin.SnapshotPlugin
import push.PushSubscription
import push.PushSubscriptionManager
import push.RemoteConfig
import queue.PeriodQueueTracker
import render.InvalidateTask
import replay.ReplayIntegration
import requests.RequestHandle
import results.SuccessResult
import sink.AudioSink
import source.PeriodId
import surface.SurfaceApis
import surface.SurfaceSyncHelper
import sync.SyncTask
import tasks.ErrorTask
import tasks.SuccessTask
import tracking.Screen
import tracking.ScreenCallback
import tracking.ScreenTracker
import tracking.StreamWriter
import views.ViewChecks

/**
 * Runs one of several small tasks, selected by [kind], on the captured [first], [second] and
 * [third] values.
 */
class DispatchTask(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int,
) : Runnable {

    /**
     * This form serves the forwarding kinds. The forwarder becomes first and the request handle
     * becomes second, which matches the casts in kinds 1 and 2; those kinds rebuild the request
     * from the handle with RequestMapper.toRequest each time they run.
     */
    constructor(
        forwarder: EventForwarder,
        mapper: RequestMapper,
        handle: RequestHandle,
        third: Any?,
        kind: Int,
    ) : this(forwarder, handle, third, kind)

    override fun run() {
        // Each branch assumes the constructor received values of exactly the types it casts to. A
        // wrong pairing of kind and values throws ClassCastException inside run(), on whatever
        // thread executes this task.
        when (kind) {
            0 -> {
                // Kind 0 scans for native crash files only after the opt-in future completes. A
                // null future skips the scan entirely and only logs.
                val scanner = first as NativeCrashScanner
                val optIn = second as Future<*>?
                val reporter = third as CrashReporter
                val config = scanner.config
                if (optIn != null) {
                    try {
                        // Blocks this thread for at most five seconds, and the returned value is
                        // ignored because only completion matters. A timeout arrives as
                        // TimeoutException and takes the Throwable branch, so the scan is skipped
                        // rather than run early.
                        optIn.get(5L, TimeUnit.SECONDS)
                    } catch (e: InterruptedException) {
                        // Catching InterruptedException clears the thread's interrupt flag, so it
                        // is set again here to keep it visible to code further up this thread.
                        Thread.currentThread().interrupt()
                        config.logger.log("Native crash scan skipped until the opt-in is recorded.")
                        return
                    } catch (e: Throwable) {
                        LogUtils.logError("Waiting for the opt-in to be recorded failed: ", e, '.', config.logger)
                        config.logger.log("Native crash scan skipped until the opt-in is recorded.")
                        return
                    }
                    try {
                        // Gives the moment the process started. For example, a clock reading of
                        // 1,000,000 ms with an uptime of 30,000 ms gives 970,000, and that value
                        // is passed to scan.
                        val since = config.dateProvider.currentTimeMillis() - scanner.processUptime()
                        try {
                            scanner.scan(reporter, CrashFiles(scanner.crashDirectory), since)
                        } finally {
                            // cleanUp runs even when scan throws, and a failure in either call is
                            // caught by the outer block and only logged.
                            scanner.cleanUp()
                        }
                    } catch (e: Throwable) {
                        LogUtils.logError("Native crash scan failed: ", e, '.', config.logger)
                    }
                    return
                }
                config.logger.log("Native crash scan skipped until the opt-in is recorded.")
            }
            // Kinds 1 and 2 rebuild the request from the handle on each run and hand it, together
            // with the outcome, to the forwarder.
            1 -> (first as EventForwarder).forwardSuccess(RequestMapper.toRequest(second as RequestHandle), third as SuccessResult)
            2 -> (first as EventForwarder).forwardFailure(RequestMapper.toRequest(second as RequestHandle), third as FailureResult)
            3 -> {
                val r = first as LoginHandler
                val p0 = second as LoginRequest
                val p1 = third as Bundle?
                try {
                    // If validate throws AuthException, onComplete is called with a null bundle
                    // and the exception instead of the bundle and null.
                    r.validate(p0, p1)
                    r.onComplete(p0, p1, null)
                } catch (e: AuthException) {
                    r.onComplete(p0, null, e)
                }
            }
            4 -> {
                val r = first as WebLoginHandler
                val s = second as LoginRequest
                val bundle = third as Bundle?
                try {
                    r.validate(s, bundle)
                    r.onSuccess(s, bundle)
                } catch (e: ServiceException) {
                    // A ServiceException reports its error type, message and numeric code, with
                    // the code turned into a string. A plain AuthException reports only its
                    // message, with null type and code.
                    val exception = e.requestError
                    r.onFailure(s, exception.errorType, exception.errorMessage(), exception.errorCode.toString())
                } catch (e: AuthException) {
                    r.onFailure(s, null, e.message, null)
                }
            }
            5 -> {
                val view = first as View
                val holder = second as ViewListeners
                val r = third as ReplayIntegration
                // Detach the draw listener and, when one was registered, the global-layout listener.
                if (ViewChecks.isAttached(view)) {
                    try {
                        view.viewTreeObserver?.removeOnDrawListener(holder.drawListener)
                        holder.layoutListener?.let { view.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
                    } catch (e: Throwable) {
                        LogUtils.logError("Removing the viewTreeObserver failed: ", e, '.', r.config.logger)
                    }
                }
            }
            6 -> {
                val r = first as ReplayIntegration
                val parent = second as RemoteConfig?
                val i = third as String
                // Kind 6 decides whether replay recording runs for the key in third. A disabled
                // integration, a missing or unloaded config, or a key the config disables each
                // stop an active recording. An enabled key restarts recording, stopping it first
                // so startRecording is not called while a recording is active.
                if (!r.isEnabled()) {
                    if (r.isRecording) r.stopRecording(false)
                } else if (parent != null && parent.isLoaded) {
                    if (!parent.isEnabled(i)) {
                        if (r.isRecording) r.stopRecording(false)
                    } else {
                        if (r.isRecording) r.stopRecording(false)
                        r.startRecording(false)
                    }
                } else if (r.isRecording) {
                    r.stopRecording(false)
                }
            }
            7 -> {
                val self = first as Action
                // Kind 7 runs the action on this thread, then posts either a success or the thrown
                // error to the plugin's handler, so the method-channel result is delivered on that
                // handler's thread.
                val hop = (second as SnapshotPlugin).mainHandler
                val rawResult = third as MethodChannel.Result
                try {
                    self.invoke()
                    hop.post(MainThreadTask(0, SuccessTask(rawResult, 13)))
                } catch (e: Throwable) {
                    hop.post(MainThreadTask(0, ErrorTask(8, rawResult, e)))
                }
            }
            8 -> {
                val hop = (first as SnapshotPlugin).mainHandler
                val bitmap = second as Bitmap
                val result = third as ImageCallback
                try {
                    // Holds one Int per pixel, so width times height must fit in an Int; for
                    // example, 1920 × 1080 gives 2,073,600 entries.
                    val found = IntArray(bitmap.width * bitmap.height)
                    bitmap.getPixels(found, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
                    // The bitmap is recycled as soon as its pixels are copied, so it must not be
                    // used after this point. The catch below recycles it only if this line was not
                    // reached.
                    bitmap.recycle()
                    // ARGB pixels become RGBA bytes.
                    val encoded = ByteArray(found.size * 4)
                    for (index in found.indices) {
                        val packed = found[index]
                        val offset = index * 4
                        // Example: 0x80FF4020 (alpha 0x80, red 0xFF, green 0x40, blue 0x20)
                        // becomes the bytes FF 40 20 80 at offsets 0 to 3.
                        encoded[offset] = (packed shr 16 and 0xFF).toByte()
                        encoded[offset + 1] = (packed shr 8 and 0xFF).toByte()
                        encoded[offset + 2] = (packed and 0xFF).toByte()
                        encoded[offset + 3] = (packed shr 24 and 0xFF).toByte()
                    }
                    hop.post(ImageResultTask(19, result, encoded))
                } catch (e: Throwable) {
                    if (!bitmap.isRecycled) {
                        bitmap.recycle()
                    }
                    // On any failure a failure task is posted instead of bytes, so the callback
                    // still receives a reply.
                    hop.post(ImageFailureTask(result, 1))
                }
            }
            9 -> {
                // Kind 9 re-registers push only when the stored subscription exists and its app id
                // is in the given set; otherwise nothing changes.
                val r = first as PushSubscriptionManager
                val setAll = second as Set<*>
                val r_ = third as CompletionCallback
                try {
                    val subscription = r.currentSubscription()
                    if (subscription != null && setAll.contains(subscription.appId())) {
                        // A pending app id is cleared and the subscription persisted before re-registering.
                        if (subscription.pendingAppId() != null) {
                            val plainF = PushSubscription.withPendingAppId(subscription, null)
                            r.subscription = plainF
                            val file = r.subscriptionFile.value
                            if (file != null) {
                                try {
                                    file.parentFile?.mkdirs()
                                    FileOutputStream(file).use { out ->
                                        val serializer = r.config.serializer
                                        val writer = out.bufferedWriter()
                                        // The TypeToken makes Gson serialize the object as
                                        // PushSubscription. Write errors are only logged, and
                                        // registration continues with the copy already stored on
                                        // the manager.
                                        serializer.gson.toJson(plainF, object : TypeToken<PushSubscription>() {}.type, writer)
                                        writer.flush()
                                    }
                                } catch (e2: Throwable) {
                                    r.config.logger.log("Failed to persist push subscription: $e2.")
                                }
                            }
                        }
                        // The retry counters and flags are reset before register(true), so
                        // registration starts from zero failed attempts and no scheduled retry.
                        r.failedAttempts = 0
                        r.retryAt = 0L
                        r.isRegistering = false
                        r.isRetryScheduled = false
                        r.config.logger.log("Push app_id ${subscription.appId()} became registerable; re-registering.")
                        r.register(true)
                    }
                } finally {
                    // The completion callback sits in finally, so it fires even when the lookup,
                    // persisting or registering throws.
                    r_.invoke()
                }
            }
            10 -> {
                val r = first as PlayerSession
                // Kind 10 copies the built period list into the tracker's queue. The first entry
                // becomes the playing period and third becomes the reading period; both are left
                // unchanged when the list is empty.
                val transition = second as ListBuilder
                val readingPeriod = third as PeriodId
                val analytics = r.analytics
                val orderedList = transition.build()
                val tracker = analytics.queueTracker
                val player = analytics.player
                tracker.queue = FrozenList.copyOf(orderedList)
                if (!orderedList.isEmpty()) {
                    tracker.playingPeriod = orderedList[0] as PeriodId
                    tracker.readingPeriod = readingPeriod
                }
                // The current period is derived only when none is set yet, using the player, the
                // new queue, the playing period and the tracker's period. The timelines are
                // refreshed from the player's current timeline either way.
                if (tracker.currentPeriod == null) {
                    tracker.currentPeriod = PeriodQueueTracker.findCurrentPeriod(
                        player,
                        tracker.queue as FrozenList,
                        tracker.playingPeriod as PeriodId?,
                        tracker.period as PeriodInfo,
                    )
                }
                tracker.updateTimelines((player as DefaultPlayer).currentTimeline())
            }
            11 -> {
                val audioTrack = first as AudioTrack
                val handler = second as Handler
                val listener = third as ReleaseListener
                try {
                    // Flushes and then releases the track; the finally block runs even if either
                    // call throws.
                    audioTrack.flush()
                    audioTrack.release()
                } finally {
                    // The listener notice is posted only while the handler's looper thread is
                    // alive, since a dead thread would never run it.
                    if (handler.looper.thread.isAlive) {
                        handler.post(NotifyTask(listener, 24))
                    }
                    // Counts pending releases across tasks, guarded by releaseLock. For example,
                    // with two pending the count drops to 1 and nothing else happens; the last
                    // release drops it to 0, shuts down the release executor and clears the field.
                    synchronized(AudioSink.releaseLock) {
                        if (--AudioSink.pendingReleases == 0) {
                            AudioSink.releaseExecutor!!.shutdown()
                            AudioSink.releaseExecutor = null
                        }
                    }
                }
            }
            12 -> {
                val t = first as Throwable?
                val r = second as PendingQuery
                val results = third as List<*>?
                if (t != null) {
                    r.callback.onError(t)
                } else {
                    r.callback.onResult(results)
                }
            }
            13 -> {
                val entries = first as ArrayList<*>
                val observer = second as androidx.lifecycle.E_2
                val h = third as String
                try {
                    // Only the first entry whose name equals the key is used. No match does
                    // nothing, and an IllegalArgumentException from the lookup or the removal is
                    // ignored.
                    val match = entries.firstOrNull { (it as ObservedEntry).name() == h } as BaseEntry?
                    match?.observable()?.removeObserver(observer)
                } catch (ignore: IllegalArgumentException) {
                }
            }
            14 -> {
                val syncHelper = first as SurfaceSyncHelper
                val surfaceView = second as SurfaceView
                val invalidate = third as InvalidateTask
                // Without a root surface control nothing happens. Otherwise a new sync group is
                // stored on the helper and the root control is added to it, with checkState
                // requiring the add to succeed. The view is then invalidated, and applyOnDraw is
                // called with a new transaction.
                val rootSurfaceControl = surfaceView.rootSurfaceControl
                if (rootSurfaceControl != null) {
                    val surfaceSyncGroup = SurfaceApis.newSyncGroup()
                    syncHelper.syncGroup = surfaceSyncGroup
                    Checks.checkState(surfaceSyncGroup.add(rootSurfaceControl, SyncTask(13)))
                    invalidate.run()
                    SurfaceControls.applyOnDraw(rootSurfaceControl, Transactions.create())
                }
            }
            15 -> {
                val r = first as ScreenCallback
                val activityId = second as String
                val activity = third as Screen
                val tracker = r.host.tracker as ScreenTracker
                val state = tracker.state
                // The current screen is set before the snapshot check, so it changes even when the
                // screen has no snapshot. flush runs in both cases, but hasChanges is marked only
                // when a snapshot was cached under the screen's id.
                tracker.currentScreen = activityId
                val snapshot = activity.snapshot()
                if (snapshot != null) {
                    val store = state.store
                    val id = activity.id()
                    store.cache.byId.put(id, snapshot)
                    state.hasChanges = true
                }
                state.flush()
            }
            16 -> {
                val r = first as StreamWriter
                val buffer = second as ByteArray
                try {
                    (r.output as OutputStream).write(buffer)
                } catch (ignore: Exception) {
                }
            }
            17 -> {
                val r = first as MediaInfoPlugin
                val path = second as String?
                val result = third as MethodChannel.Result
                // Stays null for a null or empty path, for a missing or non-positive duration, and
                // for any error; null is still posted as the result.
                var durationSeconds: Double? = null
                if (path != null && path.length != 0) {
                    val retriever = MediaMetadataRetriever()
                    try {
                        val applicationContext = r.context
                            ?: throw UninitializedPropertyAccessException("lateinit property context has not been initialized")
                        retriever.setDataSource(applicationContext, Uri.parse(path))
                        // The duration metadata is milliseconds stored as text, so 2500 becomes
                        // 2.5 seconds. Text that cannot be parsed yields null.
                        val durationMs = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull()
                        if (durationMs != null && durationMs > 0L) {
                            durationSeconds = durationMs / 1000.0
                        }
                    } catch (ignore: Exception) {
                    } finally {
                        try {
                            // Release runs whether or not reading succeeded, and its own errors
                            // are ignored so the post below still happens.
                            retriever.release()
                        } catch (ignore: Exception) {
                        }
                    }
                }
                r.mainHandler.post(ResultPostTask(20, result, durationSeconds))
            }
            18 -> {
                val container = first as ViewGroup
                val view = second as View?
                val effect = third as androidx.fragment.app.e_2
                // Ends the view's transition in the container first, then passes the effect to the
                // call reached through its fields.
                container.endViewTransition(view)
                effect.c.a.c(effect)
            }
            19 -> {
                val lastIn = first as D0_2
                val firstOut = second as D0_2
                val effect = third as androidx.fragment.app.m_2
                val inFragment = lastIn.c
                val outFragment = firstOut.c
                val pop = effect.o
                r0_2.a
                // Kind 19 picks the outgoing fragment's enter transition callback when pop is true
                // and the incoming fragment's callback otherwise.
                if (pop) {
                    outFragment.enterTransitionCallback
                } else {
                    inFragment.enterTransitionCallback
                }
            }
            // Kinds 20 to 27 pass the three values unchanged to static helpers on the named
            // classes. Any kind not listed falls to the last branch, which hands them to
            // AsyncQueue.b.
            20 -> FlutterFirebaseCrashlyticsPlugin.m(first as FirebaseApp, second as FlutterFirebaseCrashlyticsPlugin, third as TaskCompletionSource<*>)
            21 -> SingleMediaHandler.a(first as SingleMediaHandler, second as Callback, third as Callback)
            22 -> CrashlyticsCore.i(first as CrashlyticsCore, second as Throwable, third as Map<*, *>)
            23 -> AsyncEventListener.a(first as AsyncEventListener<Any?>, second, third as FirebaseFirestoreException?)
            24 -> FirestoreClient.d(first as FirestoreClient, second as List<*>, third as TaskCompletionSource<*>)
            25 -> FirestoreClient.h(first as FirestoreClient, second as BundleReader, third as LoadBundleTask)
            26 -> FirestoreClient.l(first as FirestoreClient, second as PipelineRequest, third as PipelineResultObserver)
            27 -> FirestoreClient.m(first as FirestoreClient, second as String, third as TaskCompletionSource<*>)
            else -> AsyncQueue.b(first as Runnable, second as Array<Throwable>, third as Semaphore)
        }
    }
}
