/*
 * Folds many unrelated single-argument callbacks into one function type: the constructor fixes
 * kind, target and argument, and invoke casts them, together with the runtime input, to the types
 * that kind expects before running that branch. A mismatched object fails with ClassCastException
 * at the cast. Most branches return Unit. Kinds 7, 10, 11 and 13 return the result of the call
 * they delegate to. Kind 0 is the failure hook that DeferredAction kind 0 calls before it
 * rethrows. Kinds 4 to 6 build or serialize bodies with PostHog types.
 */
package app.dispatch

import D.V1_2
import D.a1_2

import Eb.A_2
import Eb.i_2

import Fb.j_2

import Jb.o_2
import Jb.p_2

import N.W0_2

import Qa.l_2

import T.C_2

import a1.F0_2
import a1.y_2
import a1.z0_2

import android.view.View
import android.view.Window
import android.webkit.JsPromptResult

import com.google.firebase.firestore.UserDataReader
import com.google.firebase.firestore.model.MutableDocument
import com.google.firebase.firestore.pipeline.Field
import com.google.firebase.firestore.pipeline.LiteralsSource
import com.google.firebase.firestore.pipeline.evaluation.EvaluationContext
import com.posthog.internal.`PostHogApi$flags$lambda$9$$inlined$serialize$1`
import com.posthog.internal.`PostHogApi$snapshot$lambda$4$$inlined$serialize$1`
import com.posthog.internal.PostHogFlagsRequest

import io.flutter.plugins.webviewflutter.ResultCompat
import io.flutter.plugins.webviewflutter.WebChromeClientProxyApi

import java.io.BufferedWriter
import java.io.File
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.io.Writer

import w0.H_2

import we.G_2
import we.t_2
import we.u0_2

import ye.v_2

/**
 * Single-argument callback that runs one of several actions, selected by [kind],
 * on the captured [target] and [argument].
 */
class SwitchedCallback(
    val kind: Int,
    val target: Any?,
    val argument: Any?,
) : (Any?) -> Any? {
    override fun invoke(
        input: Any?,
    ): Any? {
        when (kind) {
            0 -> {
                // Input must be the Throwable passed in by DeferredAction kind 0. Only a log line
                // is written here, and the caller still rethrows.
                val crashScanner = target as NativeCrashScanner
                val typeName = argument as String
                val throwable = input as Throwable
                crashScanner.config.E.n("Recording the $typeName failed: $throwable.")
                return Unit
            }

            1 -> {
                val futures = target as List<*>
                val self = argument as a1_2
                val throwable = input as Throwable?
                if (throwable != null) {
                    futures.forEach { it as t_2 ;it.Z(throwable) }
                } else {
                    futures.forEach { it as t_2 ;it.L(Unit) }
                }
                // Removal happens after completion and under the monitor of self.d, so every
                // future in the batch leaves self.f together.
                synchronized(self.d) {
                    self.f.removeAll(futures)
                }
                return Unit
            }

            2 -> {
                val scope = target as V1_2
                val ticket = argument as u0_2
                // The input is ignored. The ticket is dropped from scope.x while holding scope.l.
                synchronized(scope.l) {
                    scope.x.remove(ticket)
                }
                return Unit
            }

            3 -> {
                val state = target as A_2
                val window = argument as Window
                val decorView = input as View
                // Any failure while wiring listeners is caught and logged, so it never propagates
                // out of invoke. This branch then returns Unit as if it succeeded.
                try {
                    val invoked = Fb.k_2()
                    val captureOptions = state.c
                    val options = state.b
                    val startedAt = options.S
                    options.Y
                    val onWindowStartedDrawing =
                        C.h_2(state, decorView, invoked, 1)
                    val onWindowFocus = Eb.h_2(state, decorView, invoked, window, 0)
                    val drawListener = Fb.e_2(
                        decorView, captureOptions, startedAt,
                        onWindowStartedDrawing, onWindowFocus,
                    )
                    val view = decorView
                    // The draw listener is attached only when C1.c_2.u accepts the view. The
                    // global layout listener below is attached unconditionally.
                    if (C1.c_2.u(view)) {
                        val observer = view.viewTreeObserver
                        observer?.addOnDrawListener(drawListener)
                    }
                    val layoutListener = i_2(invoked, 0)
                    view.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
                    val callback = j_2(drawListener, layoutListener, invoked)
                    // The combined callback is keyed by the decor view, so a second call for the
                    // same view replaces the earlier entry in state.d.
                    state.d[view] = callback
                    if (state.F && state.y()) {
                        state.b.Y
                    }
                } catch (error: Throwable) {
                    s6.c_2.w("Session Replay onDecorViewReady failed: ", error, '.', state.b.E)
                }
                return Unit
            }

            4 -> {
                val source = target as p_2
                val tracestate = argument as Lazy<*>
                val records = input as List<*>
                // Reading tracestate.value forces the lazy resource map at the first call that
                // reaches here.
                val resource = tracestate.value as Map<Any?, Any?>
                val config = source.a
                val sdkName = config.H
                val sdkVersion = config.I
                // The copy keeps resource unchanged. The two SDK keys are written last, so they
                // override same-named entries from resource.
                val resourceAttributes = LinkedHashMap<Any?, Any?>()
                resourceAttributes.putAll(resource)
                resourceAttributes["telemetry.sdk.name"] = sdkName
                resourceAttributes["telemetry.sdk.version"] = sdkVersion
                val logRecordJsonObjects = records.map { item ->
                    val record = item as Nb.a_2
                    val severity = record.b
                    val featureFlags = record.j
                    // Optional fields are added only when non-null, and feature_flags only when
                    // non-empty. Entries from record.c are put last, so a record.c key such as
                    // "sessionId" overwrites record.h.
                    val recordAttributes = buildMap<Any?, Any?> {
                        record.g?.let { put("posthogDistinctId", it) }
                        record.h?.let { put("sessionId", it) }
                        record.i?.let { put("screen.name", it) }
                        record.k?.let { put("app.state", it) }
                        if (featureFlags.isNotEmpty()) put("feature_flags", featureFlags)
                        record.c.entries
                            .forEach { entry -> put(entry.key, entry.value) }
                    }
                    buildMap<Any?, Any?> {
                        put("timeUnixNano", record.l)
                        put("observedTimeUnixNano", record.m)
                        put("severityNumber", severity.a)
                        put("severityText", severity.b)
                        put(
                            "body",
                            mapOf(
                                Pair("stringValue", record.a),
                            ),
                        )
                        // When no attributes exist, the key is omitted instead of being sent as an
                        // empty object.
                        if (!recordAttributes.isEmpty()) {
                            put(
                                "attributes",
                                i7.e_2.A(recordAttributes),
                            )
                        }
                        record.d?.let { put("traceId", it) }
                        record.e?.let { put("spanId", it) }
                        // record.f is converted with toInt before it is put into the map.
                        record.f?.let { put("flags", it.toInt()) }
                    }
                }
                // The nesting follows the OpenTelemetry JSON log layout: one resource entry and
                // one scope entry named after the SDK, holding every record from this batch.
                val payload = mapOf(
                    Pair(
                        "resourceLogs",
                        listOf(
                            mapOf(
                                Pair("resource", mapOf(
                                    Pair(
                                        "attributes",
                                        i7.e_2.A(resourceAttributes),
                                    ),
                                )),
                                Pair(
                                    "scopeLogs",
                                    listOf(
                                        mapOf(
                                            Pair("scope", mapOf(
                                                Pair("name", sdkName),
                                                Pair("version", sdkVersion),
                                            )),
                                            Pair("logRecords", logRecordJsonObjects),
                                        ),
                                    ),
                                ),
                            ),
                        ),
                    ),
                )
                val requestUrl = "${source.f()}/i/v1/logs?token=${config.C}"
                val request =
                    source.j(
                        requestUrl,
                        "POST",
                        o_2(source, payload, requestUrl, 0),
                    )
                // The request is built with an o_2 body writer that captures the payload and URL,
                // then handed to source.d with false.
                source.d(request, false)
                return Unit
            }

            5 -> {
                val context = target as p_2
                val snapshots = argument as List<*>
                val output = input as OutputStream
                val mapper = context.a.c()
                // Writes go through an 8192-character buffer. The flush below is needed because
                // the stream is not closed here, so unflushed text would otherwise stay in the
                // buffer.
                val writer = OutputStreamWriter(output, te.a_2.a)
                val bufferedWriter: Writer = BufferedWriter(writer, 8192)
                val serializer = `PostHogApi$snapshot$lambda$4$$inlined$serialize$1`()
                // The serializer instance only supplies the generic type the mapper uses for the
                // snapshot list.
                mapper.a.l(snapshots, serializer.type, bufferedWriter)
                bufferedWriter.flush()
                return Unit
            }

            6 -> {
                val context = target as p_2
                val requestBody = argument as PostHogFlagsRequest
                val output = input as OutputStream
                // Same write path as kind 5, but with the flags request type instead of the
                // snapshot list.
                val mapper = context.a.c()
                val writer = OutputStreamWriter(output, te.a_2.a)
                val bufferedWriter: Writer = BufferedWriter(writer, 8192)
                val serializer = `PostHogApi$flags$lambda$9$$inlined$serialize$1`()
                mapper.a.l(requestBody, serializer.type, bufferedWriter)
                // Flushes without closing, so the caller keeps ownership of output.
                bufferedWriter.flush()
                return Unit
            }

            7 -> {
                val outputs = target as HashMap<*, *>
                val coordinates = argument as C_2
                val key = input as W0_2
                // A missing key throws IllegalArgumentException with this message rather than
                // continuing with null.
                val coordinate =
                    requireNotNull(outputs[key]) { "Required value was null." }
                val offsets = coordinate as Z.e_2
                val offsetDelta = offsets.a
                val contentDelta = offsets.b
                // Returns key.q's result instead of Unit, using the two deltas stored for this
                // key.
                return key.q(coordinates, offsetDelta, contentDelta)
            }

            8 -> {
                val document = target as y_2
                val view_ = argument as H_2?
                document.y(input)
                view_?.a(input)
                return Unit
            }

            9 -> {
                val scope = target as F0_2
                val cause = argument as Throwable?
                val throwable = input as Throwable?
                synchronized(scope.b) {
                    // A non-cancellation failure is attached to the close cause as suppressed.
                    if (cause != null && throwable != null &&
                        throwable !is kotlin.coroutines.cancellation.CancellationException
                    ) {
                        l_2.c(cause, throwable)
                    }
                    // d is set to cause even when cause is null, and the ShutDown transition
                    // follows inside the same lock on scope.b.
                    scope.d = cause
                    scope.t.j(null, z0_2.ShutDown)
                }
                return Unit
            }

            10 -> {
                // Delegates and returns the value from Field.a.
                return Field.a(
                    target as Field,
                    argument as EvaluationContext,
                    input as MutableDocument,
                )
            }

            11 -> {
                // Delegates and returns the value from LiteralsSource.a.
                return LiteralsSource.a(
                    target as LiteralsSource,
                    argument as UserDataReader,
                    input as Map<*, *>,
                )
            }

            12 -> {
                val callback = target as File
                val marker = argument as v_2
                val name = input as String?
                val complete_ = Unit
                // Only an exact match with the file's name fires the marker. A null name never
                // matches because File.name is not null.
                if (name == callback.name) {
                    v8.c_2.E(marker, complete_)
                }
                return complete_
            }

            13 -> {
                return WebChromeClientProxyApi.WebChromeClientImpl.j(
                    target as WebChromeClientProxyApi.WebChromeClientImpl,
                    argument as JsPromptResult,
                    input as ResultCompat,
                )
            }

            14 -> {
                val dragger = target as xe.c_2
                val pendingLongPress = argument as n0.b_2
                // Removes any still-pending posts of pendingLongPress from dragger.c. The input is
                // ignored.
                dragger.c.removeCallbacks(pendingLongPress)
                return Unit
            }

            15 -> {
                val group = target as G_2
                val ticket = argument as we.s_2
                val throwable = input as Throwable?
                if (throwable != null) {
                    // Cancellation is routed to the ticket's u0_2 side through r. Any other
                    // failure goes to its t_2 side through Z.
                    if (throwable is kotlin.coroutines.cancellation.CancellationException) {
                        (ticket as u0_2).r(throwable)
                    } else {
                        (ticket as t_2).Z(throwable)
                    }
                } else {
                    // Called only when no throwable arrived, so the group is expected to have
                    // completed normally.
                    val itemsOrException = group.getCompleted()
                    (ticket as t_2).L(itemsOrException)
                }
                return Unit
            }

            16 -> {
                val resolver = target as androidx.concurrent.futures.k_2
                val typedFuture = argument as t_2
                val throwable = input as Throwable?
                if (throwable != null) {
                    if (throwable is kotlin.coroutines.cancellation.CancellationException) {
                        resolver.c()
                    } else {
                        resolver.d(throwable)
                    }
                } else {
                    val result = typedFuture.z()
                    resolver.b(result)
                }
                return Unit
            }

            else -> {
                // Reached for every kind not handled above. It passes timeoutTask to timeout.b.c
                // and ignores the input.
                val timeout = target as z.g_2
                val timeoutTask = argument as z.f_2
                timeout.b.c(timeoutTask)
                return Unit
            }
        }
    }
}
