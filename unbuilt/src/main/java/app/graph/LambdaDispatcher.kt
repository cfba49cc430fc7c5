/*
 * Packs many small callbacks into one function object. Each instance holds an integer kind and one
 * captured object, and invoke casts the captured object and its argument to the types that kind
 * expects, then runs the matching branch. Kinds 0 through 28 each have their own branch, and any
 * other kind, including a negative one, falls into the last branch, which records a state read on
 * a StateObserver. A branch either returns a value (a graph, a string, a boolean, a storage
 * object) or returns Unit after a side effect such as completing a deferred, queuing a message or
 * shutting down a scheduler. If kind and captured type do not match, the cast throws a
 * ClassCastException when invoke runs.
 */
package app.graph

import buffer.MessageBuffer
import callback.CallbackHolder
import callbacks.BoundCallback
import bytes.ByteArrayReader
import capture.CaptureRequestHolder
import collections.ObservedSet
import collections.ReadCountMap
import com.android.billingclient.api.BillingConfig
import com.android.billingclient.api.BillingResult
import com.giphy.sdk.ui.utils.GPHAbstractVideoPlayer
import com.giphy.sdk.ui.utils.GPHVideoPlayerState
import com.giphy.sdk.ui.views.GPHVideoPlayerView
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.UserProfileChangeRequest
import com.google.firebase.firestore.model.MutableDocument
import com.google.firebase.firestore.pipeline.Expression
import device.ActiveCamera
import device.ActiveCameraMessage
import device.CameraController
import device.CameraHandleImpl
import device.StreamOwner
import events.EventChannel
import filters.FilterNode
import fonts.FontRequest
import fonts.FontResolver
import format.BuilderFormat
import giphy.VideoPlayerPlatformView
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.firebase.auth.FlutterFirebaseAuthUser
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import locks.OwnedLock
import messaging.MessageQueue
import pipe.GraphConfig
import pipe.GraphId
import runtime.ChangeRecorder
import runtime.CompositionScheduler
import runtime.SchedulerState
import schema.StructureDescriptor
import snapshots.StateObserver
import snapshots.TrackedState
import store.FailedState
import store.LocalFileStorage
import store.PersistentStore
import store.StoreConnection
import targets.TargetEntry
import textinput.CommitTextAction
import textinput.DeleteAllAction
import textinput.DeleteSurroundingCodePointsAction
import textinput.DeleteSurroundingTextAction
import textinput.EditAction
import textinput.FinishComposingAction
import textinput.SetComposingRegionAction
import textinput.SetComposingTextAction
import textinput.SetSelectionAction

// Function object that runs one of several small callbacks, chosen by [kind],
// against the [captured] object.
class LambdaDispatcher : (Any?) -> Any? {
    /**
     * Selects the branch in invoke; it is set only in the constructors, so an instance runs the
     * same callback for its whole life.
     */
    @JvmField
    val kind: Int

    /**
     * Receiver of the chosen callback; its runtime type must match the type that the branch for
     * kind casts it to.
     */
    @JvmField
    val captured: Any?

    constructor(kind: Int, captured: Any?, unused: Any?) {
        this.kind = kind
        this.captured = captured
    }

    /**
     * Sets the same fields as the three-argument constructor, with the parameters in the opposite
     * order: captured first, then kind.
     */
    constructor(captured: Any?, kind: Int) {
        this.kind = kind
        this.captured = captured
    }

    /**
     * How arg is read depends on the branch: some cast it to a specific type, and some ignore it.
     */
    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            0 -> {
                val self = captured as RequestTracker
                // Clears the tracker's current request; arg is ignored.
                self.currentRequest = null
                Unit
            }
            1 -> {
                val self = captured as GraphBuilder
                val config = arg as GraphConfig
                val factory = self.graphFactory
                // Holding the factory lock makes the closed check and the creation one step, so no
                // graph is created after the factory closes; check throws IllegalStateException if
                // the factory is already closed.
                synchronized(factory.lock) {
                    check(!factory.closed)
                    // Each call takes the next value of the shared counter, so a counter at 4
                    // yields the name CameraGraph-5 and the next call yields CameraGraph-6.
                    val name = "CameraGraph-" + GraphId.idCounter.incrementAndGet()
                    factory.createGraph(config, GraphId(name))
                }
            }
            // arg may be null, which the nullable cast allows.
            2 -> ByteArrayReader.read(captured as ByteArray, arg as Int?)
            3 -> {
                val self = captured as CallbackHolder
                self.handler.invoke(arg, null)
            }
            4 -> {
                val self = captured as OwnedLock
                self.unlock(null)
                Unit
            }
            5 -> {
                @Suppress("UNCHECKED_CAST")
                val self = captured as CompletableDeferred<Unit>
                self.complete(Unit)
                Unit
            }
            6 -> {
                val self = captured as CameraHandleImpl
                // Completes closedSignal so that code awaiting the handle's close resumes.
                self.closedSignal.complete(Unit)
                Unit
            }
            7 -> {
                val self = captured as CameraController
                val activeCamera = arg as ActiveCamera
                val queue = self.messages
                // Wraps the ActiveCamera in a message and offers it to the controller's event
                // channel, so it is queued rather than handled inside this callback.
                val message = ActiveCameraMessage(activeCamera)
                (queue.channel as EventChannel).offer(message)
                Unit
            }
            8 -> {
                @Suppress("UNCHECKED_CAST")
                ((captured as MessageBuffer).backlog as ArrayDeque<Any?>).addLast(arg)
                Unit
            }
            9 -> {
                @Suppress("UNCHECKED_CAST")
                ((captured as MessageQueue).backlog as ArrayDeque<Any?>).addLast(arg)
                Unit
            }
            10 -> {
                val self = captured as StructureDescriptor
                val index = arg as Int
                // Formats element index as name, colon, type name; for example, element name id
                // and type name Int give "id: Int".
                self.elementName(index) + ": " + self.elementDescriptor(index).typeName()
            }
            // An element that is the collection itself prints as "(this Collection)", because
            // calling its toString would recurse back into the collection.
            11 -> if (arg === captured as AbstractCollection<*>) "(this Collection)" else arg.toString()
            12 -> {
                val self = captured as AbstractMap<*, *>
                val entry = arg as Map.Entry<*, *>
                val builder = StringBuilder()
                val key = entry.key
                // Applies the same self-reference guard to the key and to the value separately: an
                // entry a to 1 gives "a=1", and a value that is the map itself gives "a=(this
                // Map)".
                val keyPart = builder.append(if (key === self) "(this Map)" else key.toString()).append('=')
                val value = entry.value
                keyPart.append(if (value !== self) value.toString() else "(this Map)").toString()
            }
            13 -> {
                val self = captured as StreamOwner
                (arg as TargetEntry).owner == self
            }
            14 -> {
                val self = captured as BillingResult
                val result = arg as MethodChannel.Result
                // Reports the billing failure as a method-channel error, with the debug message as
                // the message and no details.
                result.error(
                    io.flutter.plugins.webviewflutter.i_2.i(self.responseCode, "billing_"),
                    self.debugMessage,
                    null
                )
                Unit
            }
            15 -> {
                val self = captured as BillingConfig
                val result = arg as MethodChannel.Result
                // Sends the billing country code back as the channel result.
                result.success(self.countryCode)
                Unit
            }
            16 -> {
                val self = captured as FontResolver
                val request = arg as FontRequest
                val weight = request.weight
                val style = request.style
                val synthesis = request.synthesis
                val cacheKey = request.cacheKey
                // Resolves a copy of the request whose first constructor argument is null, keeping
                // weight, style, synthesis and cache key, and returns the resolved value.
                self.resolve(FontRequest(null, weight, style, synthesis, cacheKey)).value
            }
            17 -> {
                (captured as ChangeRecorder).record(arg)
                Unit
            }
            18 -> {
                val self = captured as CompositionScheduler
                val cause = arg as Throwable?
                val cancellationException = CancellationException("Recomposer effect job completed", cause)
                // Under the state lock: if a runner job exists, the state moves to ShuttingDown,
                // the job is cancelled, the pending continuation is dropped and a completion
                // callback is attached; without a job, the cause is stored and the state goes
                // straight to ShutDown.
                synchronized(self.stateLock) {
                    val job = self.runnerJob
                    if (job != null) {
                        self.state.value = SchedulerState.ShuttingDown
                        job.cancel(cancellationException)
                        self.workContinuation = null
                        job.invokeOnCompletion(BoundCallback(9, self, cause))
                    } else {
                        self.closeCause = cancellationException
                        self.state.value = SchedulerState.ShutDown
                    }
                }
                Unit
            }
            19 -> {
                val self = captured as ObservedSet
                if (arg is TrackedState) {
                    // A tracked state is marked with recordRead(4) before it joins the set; other
                    // values are added without a mark.
                    arg.recordRead(4)
                }
                self.add(arg)
                Unit
            }
            20 -> {
                val self = captured as EditAction
                val command = arg as EditAction
                // The captured command, matched by identity, is prefixed with " > " and every
                // other command with three spaces, so the lines stay aligned.
                val builder = io.flutter.plugins.webviewflutter.i_2.m(if (self === command) " > " else "   ")
                val description = when (command) {
                    is CommitTextAction -> {
                        // For text commands only the text length and cursor position are printed,
                        // never the text itself.
                        val line = StringBuilder("CommitTextCommand(text.length=")
                        line.append(command.text.content.length)
                        line.append(", newCursorPosition=")
                        BuilderFormat.appendClosing(line, command.newCursorPosition, ')')
                    }
                    is SetComposingTextAction -> {
                        val line = StringBuilder("SetComposingTextCommand(text.length=")
                        line.append(command.text.content.length)
                        line.append(", newCursorPosition=")
                        BuilderFormat.appendClosing(line, command.newCursorPosition, ')')
                    }
                    is SetComposingRegionAction -> command.toString()
                    is DeleteSurroundingTextAction -> command.toString()
                    is DeleteSurroundingCodePointsAction -> command.toString()
                    is SetSelectionAction -> command.toString()
                    is FinishComposingAction -> "FinishComposingTextCommand()"
                    is DeleteAllAction -> "DeleteAllCommand()"
                    else -> {
                        // Commands of any type not listed above are named by their class; an
                        // anonymous class has no simple name and gets a fixed placeholder.
                        val simpleName = command::class.simpleName
                        "Unknown EditCommand: ".plus(simpleName ?: "{anonymous EditCommand}")
                    }
                }
                builder.append(description).toString()
            }
            21 -> {
                val self = captured as VideoPlayerPlatformView
                val state = arg as GPHVideoPlayerState
                val active = self.isActive()
                val channel = self.channel
                // Events are forwarded only while the view is active; while inactive,
                // readyNotified is reset so the next Ready after reactivation calls onFirstReady
                // again.
                if (active) {
                    if (state is GPHVideoPlayerState.Ready) {
                        // onFirstReady runs once per active stretch, but the state change is sent
                        // on every Ready.
                        if (!self.readyNotified) {
                            self.onFirstReady()
                            self.readyNotified = true
                        }
                        channel.invokeMethod("onPlaybackStateChanged", mapOf("state" to 3))
                    } else if (state is GPHVideoPlayerState.Playing) {
                        channel.invokeMethod("onPlaybackStateChanged", mapOf("state" to 4))
                    } else if (state is GPHVideoPlayerState.Error) {
                        val details = state.details
                        channel.invokeMethod("onError", mapOf("error" to details))
                    } else if (state is GPHVideoPlayerState.MuteChanged) {
                        if (state.muted) {
                            channel.invokeMethod("onMute", null)
                        } else {
                            channel.invokeMethod("onUnmute", null)
                        }
                    } else if (state is GPHVideoPlayerState.Unknown) {
                        channel.invokeMethod("onPlaybackStateChanged", mapOf("state" to 0))
                    }
                    // After the event for the state itself, a paused player also sends a state 5
                    // change, so one callback can emit two events.
                    val playerView: GPHVideoPlayerView? = self.playerView
                    if (playerView != null) {
                        val videoPlayer: GPHAbstractVideoPlayer? = playerView.videoPlayer
                        if (videoPlayer != null && videoPlayer.paused) {
                            channel.invokeMethod("onPlaybackStateChanged", mapOf("state" to 5))
                        }
                    }
                } else {
                    self.readyNotified = false
                }
                Unit
            }
            22 -> Expression.Constant.a(captured as Expression.Constant, arg as MutableDocument)
            23 -> {
                val self = captured as PersistentStore
                // Records a failure in the cache only when a cause is given, then skips closing
                // when the connection is not yet initialized.
                val connection = self.connection
                val cause = arg as Throwable?
                if (cause != null) {
                    self.cache.tryUpdate(FailedState(cause))
                }
                if (connection.isInitialized()) {
                    (connection.value as StoreConnection).close()
                }
                Unit
            }
            24 -> {
                val self = captured as CoroutineScope
                val file = arg as File
                val coroutineContext = self.coroutineContext
                // Builds local storage for the given file that runs on the scope's coroutine
                // context.
                LocalFileStorage(coroutineContext, file)
            }
            25 -> FlutterFirebaseAuthUser.a(captured as UserProfileChangeRequest.Builder, arg as FirebaseUser)
            26 -> FlutterFirebaseAuthUser.b(captured as PhoneAuthCredential, arg as FirebaseUser)
            27 -> {
                val self = captured as CaptureRequestHolder
                // Returns the holder's result; arg is ignored.
                self.result
            }
            28 -> {
                val predicate = (captured as FilterNode).predicate
                // A node without a predicate accepts every value.
                if (predicate != null) predicate.test(arg) else true
            }
            else -> {
                // Any kind not matched above records arg as a read in the observer's current
                // scope; the current scope map and its scope must both be non-null here, or !!
                // throws NullPointerException.
                val self = captured as StateObserver
                synchronized(self.lock) {
                    val scopeMap = self.currentScopeMap!!
                    val scope = scopeMap.currentScope!!
                    val token = scopeMap.currentToken
                    var reads = scopeMap.currentScopeReads
                    // The per-scope read map is created on the first read and stored both as the
                    // current map and in scopeToValues, so later reads in the same scope reuse it.
                    if (reads == null) {
                        reads = ReadCountMap()
                        scopeMap.currentScopeReads = reads
                        scopeMap.scopeToValues.set(scope, reads)
                    }
                    scopeMap.recordRead(arg, token, scope, reads)
                }
                Unit
            }
        }
    }
}
