/*
 * Lets one class serve as the callback for many unrelated interfaces, including reactive
 * observers, content builders, segment indexes, media and audio callbacks, install-referrer
 * callbacks and fling animation. The integer kind and the object in target together decide what
 * each call does. Constructors fix kind and fill target, and methods cast target to the type they
 * need. Some methods branch on kind, while others cast target without checking it, so a caller
 * must pair each method with an instance built for it. tryStartCreating must run before
 * markCreated, and the request-queue methods drain or cancel whatever is queued.
 */
package app.util

import accessibility.NodeInfo
import accessibility.NodeProvider
import animation.AnimationState
import animation.AnimationStates
import animation.AnimationTypes
import animation.AnimationValue
import animation.DecaySpec
import app.camera.ContentInfoHelper
import app.camera.QuirkRegistry
import atomic.AtomicState
import audio.AudioEventTask
import audio.AudioRenderer
import checks.Checks
import collections.RequestQueue
import compat.PlatformContent
import concurrency.CoroutineLauncher
import concurrency.CoroutineScope
import concurrency.PendingContinuation
import content.ContentPayload
import content.InputContentBuilder
import diagnostics.MediaLog
import disposables.Handle
import errors.ErrorPolicy
import events.EventSink
import failures.CombinedError
import fling.FlingResult
import fling.FlingSupport
import fling.Transformer
import futures.Continuation2
import gestures.DragScope
import gestures.RequestEntry
import graph.ConcurrentSequencer
import graph.CreationState
import graph.GraphListener
import handles.HandleRefs
import logging.ResultHandler
import manifest.SegmentUri
import media.MergedSource
import observers.ListenerRegistry
import operators.SourceOperator
import props.PropertyAccess
import reactive.Emitter
import reactive.Observer
import referrer.ReferrerFetcher
import registry.Registry
import relay.MaybeRelay
import resources.Resource
import scrolling.DensityUnits
import scrolling.ScrollAction
import scrolling.SettleAction
import segments.DataSink
import settings.LogConfig
import snapshots.Snapshots
import source.CompositeTrackGroups
import source.SessionListener
import source.SourceEvent
import state.StateHolder
import tasks.PendingTask
import tracks.TrackSet
import units.DensityScale
import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.ContentInfo
import androidx.camera.camera2.compat.quirk.CloseCameraDeviceOnCameraGraphCloseQuirk
import androidx.camera.camera2.compat.quirk.ExtraCroppingQuirk
import com.android.installreferrer.api.InstallReferrerStateListener
import com.google.firebase.inappmessaging.internal.InAppMessageStreamManager
import java.util.ArrayList
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume

class TaggedDelegate : Emitter, Transformer, Observer, InputContentBuilder, ResultHandler, Continuation2, EventSink, DataSink, SessionListener, InstallReferrerStateListener {
    /**
     * Fixed at construction; onSubscribe, onError, onSuccess, onFailure and toString branch on it
     * to choose both the action and the type that target is cast to.
     */
    @JvmField val kind: Int

    /**
     * Its runtime type depends on the constructor and kind used; a cast to the wrong type throws
     * ClassCastException. flingBy replaces it while running.
     */
    var target: Any? = null

    /**
     * flag is not stored, and target stays null here.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(instance: Any?, kind: Int) {
        this.kind = kind
        this.target = instance
    }

    /**
     * For kind 1 the handle is set once on the relay through HandleRefs; for any other kind, the
     * subscription is passed on to the target observer.
     */
    override fun onSubscribe(handle: Handle?) {
        when (kind) {
            1 -> {
                HandleRefs.setOnce(target as MaybeRelay, handle)
            }
            else -> {
                (target as Observer).onSubscribe(handle)
            }
        }
    }

    /**
     * The segment-index methods describe one segment numbered 0 that starts at time 0 and lasts
     * the whole period; for example, a period of 5000000 us yields count 1 and duration 5000000.
     */
    override fun getTimeUs(segmentNum: Long): Long {
        return 0
    }

    /**
     * Sets kind 7 and keeps only the observer; onSuccess and the fallback branches of onSubscribe
     * and onError deliver to it.
     */
    constructor(source: SourceOperator?, observer: Observer?) {
        this.kind = 7
        this.target = observer
    }

    /**
     * Needs the builder made by the kind-13 constructor; setLinkUri, setFlags and setExtras change
     * that same builder, so call them before build.
     */
    override fun build(): ContentPayload {
        return ContentPayload(PlatformContent((target as ContentInfo.Builder).build()))
    }

    override fun getDurationUs(segmentNum: Long, periodDurationUs: Long): Long {
        return periodDurationUs
    }

    override fun setLinkUri(uri: Uri?) {
        ContentInfoHelper.setLinkUri(target as ContentInfo.Builder, uri)
    }

    override fun getSegmentNum(timeUs: Long, periodDurationUs: Long): Long {
        return 0
    }

    /**
     * Creation state begins at PENDING, the value tryStartCreating expects to find.
     */
    constructor(concurrentSequencer: ConcurrentSequencer) {
        this.kind = 10
        this.target = StateHolder.of(CreationState.PENDING)
    }

    constructor(clip: ClipData?, source: Int) {
        this.kind = 13
        this.target = ContentInfoHelper.createBuilder(clip, source)
    }

    override fun getNextSegmentAvailableTimeUs(periodDurationUs: Long, nowUnixTimeUs: Long): Long {
        return -9223372036854775807L
    }

    /**
     * Kind 4 gets an empty request queue with room for 16 entries, 3 and every unlisted kind get a
     * quirk lookup, 15 gets a node provider bound to this instance, and 18 gets a float animation
     * state at 0 that is not running.
     */
    constructor(kind: Int) {
        this.kind = kind
        this.target = when (kind) {
            4 -> {
                RequestQueue(arrayOfNulls<RequestEntry>(16))
            }
            3 -> {
                QuirkRegistry.get(ExtraCroppingQuirk::class.java)
            }
            15 -> NodeProvider(this)
            18 -> AnimationState(AnimationTypes.floatConverter, 0f, AnimationValue(0f), Long.MIN_VALUE, Long.MIN_VALUE, false)
            else -> QuirkRegistry.get(CloseCameraDeviceOnCameraGraphCloseQuirk::class.java)
        }
    }

    /**
     * Gives the same target URI for every segment number, and null when target is null.
     */
    override fun getSegmentUrl(segmentNum: Long): SegmentUri? {
        return target as SegmentUri?
    }

    /**
     * Prints every message, while debug prints only when the LogConfig target is verbose.
     */
    override fun log(message: String) {
        println(message)
    }

    override fun getFirstAvailableSegmentNum(periodDurationUs: Long, nowUnixTimeUs: Long): Long {
        return 0
    }

    /**
     * The decay starts at 0 with the given velocity, and the distance passed is the magnitude of
     * offset with the sign of velocity; for example, offset -120 with velocity 800 gives 120.
     */
    override suspend fun approach(scope: DragScope?, offset: Float, velocity: Float, onRemaining: ((Any?) -> Any?)?): FlingResult {
        val decayState = AnimationStates.create(0f, velocity, 28)
        val abs = Math.abs(offset)
        return FlingSupport.animateDecay(scope, Math.signum(velocity) * abs, offset, decayState, target as DecaySpec, onRemaining)
    }

    override fun getSegmentCount(periodDurationUs: Long): Long {
        return 1
    }

    /**
     * Forwards to the merged source's own callback and passes the merged source, not the incoming
     * event.
     */
    override fun onContinueLoadingRequested(source: SourceEvent?) {
        val merged = target as MergedSource
        merged.callback.onContinueLoadingRequested(merged)
    }

    override fun debug(message: String) {
        val config = target as LogConfig
        if (config.verbose) {
            println(message)
        }
    }

    override fun setFlags(flags: Int) {
        ContentInfoHelper.setFlags(target as ContentInfo.Builder, flags)
    }

    /**
     * Logs first, then posts an AudioEventTask to the dispatcher's handler; when there is no
     * handler, only the log entry is produced.
     */
    fun onAudioSinkError(error: Exception?) {
        MediaLog.error("MediaCodecAudioRenderer", "Audio sink error", error)
        val dispatcher = (target as AudioRenderer).eventDispatcher
        val handler: Handler? = dispatcher.handler
        if (handler != null) {
            handler.post(AudioEventTask(dispatcher, error, 8))
        }
    }

    /**
     * Casts to MaybeRelay whatever the kind is.
     */
    override fun onComplete() {
        (target as MaybeRelay).downstream.onComplete()
    }

    /**
     * Kind 1 passes the error straight to the relay's downstream. Other kinds first hand it to
     * InAppMessageStreamManager.t. If that throws, fatal throwables are rethrown and any other one
     * is combined with the original, so the observer receives both.
     */
    override fun onError(e: Throwable?) {
        when (kind) {
            1 -> {
                (target as MaybeRelay).downstream.onError(e)
            }
            else -> {
                var error = e
                try {
                    InAppMessageStreamManager.t(e)
                } catch (fatal: Throwable) {
                    ErrorPolicy.throwIfFatal(fatal)
                    error = CombinedError(e, fatal)
                }
                (target as Observer).onError(error)
            }
        }
    }

    /**
     * Only kind 24 reacts, closing its resource; every other kind ignores the failure.
     */
    override fun onFailure(e: Throwable?) {
        when (kind) {
            24 -> (target as Resource).close()
            else -> {
            }
        }
    }

    override fun onInstallReferrerServiceDisconnected() {
        Log.w("InstallReferrer", "Retry failed, service disconnected again.")
    }

    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        ReferrerFetcher.handleSetupFinished(target as ReferrerFetcher, responseCode)
    }

    /**
     * Kind 1 delivers to the relay, kind 7 to the observer, and kind 24 does nothing; any other
     * kind ignores value and runs the target as a PendingTask.
     */
    override fun onSuccess(value: Any?) {
        when (kind) {
            1 -> {
                (target as MaybeRelay).downstream.onSuccess(value)
            }
            7 -> {
                (target as Observer).onSuccess(value)
            }
            24 -> {
            }
            else -> {
                (target as PendingTask).run()
            }
        }
    }

    /**
     * Atomically moves PENDING to CREATING; a repeated call, or a call after markCreated, finds
     * another state and throws.
     */
    suspend fun tryStartCreating() {
        if (!(target as AtomicState).compareAndSet(CreationState.PENDING, CreationState.CREATING)) {
            throw NullPointerException()
        }
    }

    override fun isExplicit(): Boolean {
        return true
    }

    override fun getFirstSegmentNum(): Long {
        return 0
    }

    override fun getAvailableSegmentCount(periodDurationUs: Long, nowUnixTimeUs: Long): Long {
        return 1
    }

    override fun setExtras(b: Bundle?) {
        ContentInfoHelper.setExtras(target as ContentInfo.Builder, b)
    }

    fun findRequest(p: Int): NodeInfo? {
        return null
    }

    /**
     * For kind 21 the text is the registry's own string, then ": ", then the key set of its
     * entries map, such as "...: [a, b]".
     */
    override fun toString(): String {
        when (kind) {
            21 -> {
                val registry = target as Registry
                return registry.toString() + ": " + (PropertyAccess.read(registry.entriesDelegate, Registry.PROPERTIES[0]) as Map<*, *>).keys
            }
            else -> return super.toString()
        }
    }

    fun findRequestAt(p: Int): NodeInfo? {
        return null
    }

    fun onCallback(campaignId: Int, referrer: NodeInfo?, message: String?, bundle: Bundle?) {
    }

    /**
     * The state is set to CREATED before the check, so it stays CREATED even when the exception is
     * thrown because the previous state was not CREATING.
     */
    fun markCreated() {
        val state = target as AtomicState
        if (AtomicState.UPDATER.getAndSet(state, CreationState.CREATED) != CreationState.CREATING) {
            throw NullPointerException()
        }
    }

    /**
     * Active listeners are left registered; removal locks the shared list so it does not race
     * other users of that list.
     */
    @Suppress("UNCHECKED_CAST")
    fun removeListener(listener: GraphListener) {
        if (!listener.active) {
            val registry = target as ListenerRegistry
            synchronized(registry.listeners as ArrayList<*>) {
                (registry.listeners as ArrayList<Any?>).remove(listener)
            }
            return
        }
    }

    /**
     * Each call counts down one pending part, and only the call that brings the count to zero or
     * below builds the result.
     */
    fun mergeSources() {
        val source = target as MergedSource
        if (--source.pendingCount > 0) {
            return
        }
        // Counting in a first pass sizes the array; for example, parts with 2 and 3 groups give 5
        // slots, filled 0–1 from the first part and 2–4 from the second, in part order.
        var total = 0
        for (part in source.parts) {
            part.assertPrepared()
            total += part.trackGroups.length
        }
        val groups = arrayOfNulls<TrackSet>(total)
        var index = 0
        for (part in source.parts) {
            part.assertPrepared()
            val count = part.trackGroups.length
            var i = 0
            while (i < count) {
                part.assertPrepared()
                groups[index] = part.trackGroups.get(i)
                i++
                index++
            }
        }
        source.trackGroups = CompositeTrackGroups(groups)
        source.callback.onPrepared(source)
    }

    /**
     * Continuations are copied out before any is cancelled, so exactly the entries present at the
     * start are cancelled even if the queue changes meanwhile; afterwards the queue must be empty,
     * or Checks.error is raised.
     */
    fun cancelAll(message: CancellationException?) {
        val queue = target as RequestQueue
        val size = queue.size
        val pending = arrayOfNulls<PendingContinuation>(size)
        for (i in 0 until size) {
            pending[i] = (queue.content[i] as RequestEntry).continuation
        }
        for (i in 0 until size) {
            pending[i]!!.cancel(message)
        }
        if (queue.size == 0) {
            return
        }
        Checks.error("uncancelled requests present")
    }

    /**
     * Resumes each queued continuation in order with Unit, then clears the queue; for an empty
     * queue the loop is skipped but clear still runs.
     */
    fun resumeAll() {
        val queue = target as RequestQueue
        val range = 0 until queue.size
        var index = range.first
        val last = range.last
        if (index <= last) {
            while (true) {
                (queue.content[index] as RequestEntry).continuation.resume(Unit)
                if (index == last) {
                    break
                }
                index++
            }
        }
        queue.clear()
    }

    /**
     * Velocities at or below the density-scaled threshold do nothing. A running animation is
     * copied with its value shifted back by the velocity, so value 40 and velocity 100 become -60,
     * and it settles; otherwise a new state starts at -velocity and scrolls.
     */
    fun flingBy(velocity: Float, density: DensityScale, scope: CoroutineScope?) {
        if (velocity <= density.toPx(DensityUnits.threshold)) {
            return
        }
        // Reads the animation value without recording it as a snapshot read.
        val snapshot = Snapshots.current()
        val readObserver: ((Any?) -> Any?)? = snapshot?.readObserver()
        val previous = Snapshots.makeCurrentNonObservable(snapshot)
        try {
            val floatValue = ((target as AnimationState).valueState.value as Number).toFloat()
            val state = target as AnimationState
            if (state.isRunning) {
                target = AnimationStates.copy(state, floatValue - velocity, 0f, 30)
                CoroutineLauncher.launch(scope, null, null, SettleAction(this, null), 3)
            } else {
                target = AnimationState(AnimationTypes.floatConverter, -velocity, null, 60)
                CoroutineLauncher.launch(scope, null, null, ScrollAction(this, null), 3)
            }
        } finally {
            // Runs in finally so the previous snapshot state and read observer come back even if
            // the cast or the launch throws.
            Snapshots.restoreNonObservable(snapshot, previous, readObserver)
        }
    }

    fun onTransact(code: Int, flags: Int, message: Bundle?): Boolean {
        return false
    }

    private fun ignoreFailure(e: Throwable?) {
    }
}
