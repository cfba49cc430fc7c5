/*
 * Packages one deferred step as a Runnable: a constructor captures a kind, a timestamp and three
 * untyped objects, and run casts those objects to the types that kind needs, then performs the
 * step with the captured time. Kind 0 pairs with SwitchedCallback, which receives any failure.
 * Kind 3 records a JSON event on its observer only when it changed. Every kind other than 0 to 3
 * goes to the Flutter messaging executor hand-off.
 */
package app.dispatch

import G.g0_2
import G.i0_2
import G.j0_2

import H.r_2

import V8.j_2

import android.os.Handler
import android.view.WindowManager

import io.flutter.embedding.engine.loader.FlutterLoader
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundExecutor

import org.json.JSONObject

/**
 * Runnable that performs one of several actions, selected by [kind],
 * on the captured objects and [time].
 */
class DeferredAction : Runnable {
    val kind: Int
    val first: Any?
    val second: Any?
    val third: Any?
    val time: Long

    override fun run() {
        val time_ = this.time
        when (kind) {
            0 -> {
                // A wrong object for the chosen kind fails here with ClassCastException before any
                // work is done.
                val queue = first as (Any?, Any?) -> Any?
                val event = second as NativeCrashScanner
                val onFailure = third as SwitchedCallback
                try {
                    // Reading event.f.value happens on the thread running this Runnable, so any
                    // lazy resolution it triggers runs there too.
                    queue.invoke(event.f.value as Db.c_2, time_)
                } catch (failure: Throwable) {
                    onFailure.invoke(failure)
                    // Rethrown after reporting, so the failure still reaches the thread or
                    // executor that runs this action.
                    throw failure
                }
            }

            1 -> {
                val animations = first as g0_2
                val geometry = second as j0_2
                val scope_ = third as i0_2
                animations.m(geometry, time_, scope_)
            }

            2 -> {
                val animations = first as g0_2
                val geometry_ = second as j0_2
                val strategy = third as r_2
                animations.g(geometry_, time_, strategy)
            }

            3 -> {
                val observer = first as j_2
                val path = second as String
                val appName = third as String
                val activity = observer.c
                // Falls back to 0 when there is no activity, window or attributes, which makes
                // isScreenshotOn false.
                val flags =
                    if (activity != null && activity.window != null && activity.window.attributes != null) {
                        activity.window.attributes.flags
                    } else {
                        0
                    }
                val isScreenshotOn = (flags and WindowManager.LayoutParams.FLAG_SECURE) != 0
                // Example: path "" with time 1000 gives was_screenshot_taken false and timestamp
                // 1000.
                val eventData = mapOf(
                    Pair("is_screenshot_on", isScreenshotOn),
                    Pair("screenshot_path", path),
                    Pair("was_screenshot_taken", path.length > 0),
                    Pair("is_screen_recording", observer.I),
                    Pair("timestamp", time_),
                    Pair("source_app", appName),
                )
                val eventJson = JSONObject(eventData).toString()
                // Only JSON that differs from the stored r sets x and replaces r. Since the
                // timestamp is part of the JSON, runs with different times always count as
                // changes.
                if (observer.r != eventJson) {
                    observer.x = true
                    observer.r = eventJson
                }
            }

            else -> {
                FlutterFirebaseMessagingBackgroundExecutor.a(
                    first as FlutterFirebaseMessagingBackgroundExecutor,
                    second as FlutterLoader,
                    third as Handler,
                    time_,
                )
            }
        }
    }

    constructor(
        kind: Int,
        time: Long,
        first: Any?,
        second: Any?,
        third: Any?,
    ) {
        this.kind = kind
        this.time = time
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Shortcut for the executor hand-off. It stores kind 4, which run handles in its else branch,
     * as it would any kind above 3.
     */
    constructor(
        first: FlutterFirebaseMessagingBackgroundExecutor,
        second: FlutterLoader,
        third: Handler,
        time: Long,
    ) {
        this.kind = 4
        this.time = time
        this.first = first
        this.second = second
        this.third = third
    }
}
