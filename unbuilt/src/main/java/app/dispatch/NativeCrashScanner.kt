/*
 * Reports native crashes from earlier runs of the app. It reads the app's native-crash exit
 * records, parses each tombstone and sends the result as an `$exception` event through the client
 * passed to c. Enabling through c or a checks the scan preconditions, claims a flag shared by the
 * whole process, submits a scan task to a fresh executor and registers a receiver for time
 * changes. d undoes that setup and releases the flag. A persisted timestamp floor stops a record
 * from being reported twice, and opt-out intervals in a shared store are pruned and then used to
 * drop records.
 */
package app.dispatch

import Ab.f_2
import Ae.N_2
import Bb.b_2
import Bb.c_2
import Bb.d_2
import Bb.e_2
import Bb.g_2
import D.q_2
import a.a_2
import android.app.ActivityManager
import android.app.Application
import android.app.ApplicationExitInfo
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.UserManager
import com.posthog.android.errortracking.`PostHogNativeCrashIntegration$registerTimeChangedReceiver$receiver$1`
import id.i_2
import java.io.ByteArrayOutputStream
import java.util.Date
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max
import kotlin.math.min
import zb.n
import zb.o_2

/**
 * Reports native crashes of earlier runs by reading the app's `ApplicationExitInfo` records
 * and parsing their tombstones. Records that fall into an opted-out interval are dropped.
 */
public class NativeCrashScanner(
    private val context: Context,
    private val config: f_2,
) : n {
    /**
     * Built on first use in captureNativeCrashes, where it is cast to Db.c_2 and read for opt-out
     * keys.
     */
    private val optOutStore: Lazy<Any?> = lazy(A.b_2(this, 5))
    /**
     * Called on every successful start of c, so each start gets its own executor, which d shuts
     * down.
     */
    private val executorFactory: () -> Any? = Bb.a_2(0)
    /**
     * Its result is read as a Long in milliseconds. recordClockOffset subtracts it from config's
     * clock, and submitTask passes it along with each task.
     */
    private val clock: () -> Any? = e_2.a
    /**
     * Shared by every submitTask call and created on the first one. d shuts down only `executor`,
     * never this one.
     */
    private val taskExecutor: Lazy<Any?> = lazy(Bb.a_2(1))

    private var executor: ExecutorService? = null

    /**
     * True only while this instance holds scanRunning, so calling d on an instance that never
     * started leaves another instance's flag alone.
     */
    @Volatile
    private var started: Boolean = false
    /**
     * Kept only after registration succeeds, so d unregisters only a receiver that was actually
     * registered.
     */
    private var timeChangeReceiver: `PostHogNativeCrashIntegration$registerTimeChangedReceiver$receiver$1`? = null
    /**
     * Kept so that a later a(true) can start again with the same client.
     */
    private var postHog: o_2? = null

    /**
     * A false argument does nothing. A true argument either stops the scanner through d, when the
     * config checks fail, or runs c again with the client kept from an earlier c call.
     */
    override fun a(enabled: Boolean) {
        if (enabled) {
            val scannerConfig = config.R
            if (scannerConfig == null || !scannerConfig.H || !scannerConfig.a.v.b) {
                d()
                return
            }
            postHog?.let { c(it) }
        }
    }

    override fun c(postHog: o_2) {
        this.postHog = postHog
        // Submitted before any other check, so this task runs whenever canScan holds, even if the
        // scan itself is skipped. It is null when submitTask declines or fails.
        val recordClockOffsetTask = submitTask("opt-in", N_2(1))
        if (!canScan() || !config.v.b) {
            return
        }
        val scannerConfig = config.R ?: return
        if (!scannerConfig.H || !scannerConfig.a.v.b) {
            return
        }
        // Only one scanner may run per process.
        if (!scanRunning.compareAndSet(false, true)) {
            return
        }
        // Set only after this instance wins the compare-and-set, which ties d's teardown to
        // ownership of the flag.
        started = true
        try {
            val service = executorFactory() as ExecutorService
            executor = service
            service.submit(b_2(this, recordClockOffsetTask, postHog, 0))
            val runHandler = `PostHogNativeCrashIntegration$registerTimeChangedReceiver$receiver$1`(service, this)
            val filter = IntentFilter(Intent.ACTION_TIME_CHANGED)
            try {
                // From Android 13 a receiver registered at runtime must declare whether it is
                // exported. RECEIVER_NOT_EXPORTED accepts only broadcasts from the system or the
                // app itself.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.registerReceiver(runHandler, filter, Context.RECEIVER_NOT_EXPORTED)
                } else {
                    context.registerReceiver(runHandler, filter)
                }
                timeChangeReceiver = runHandler
            } catch (e: Throwable) {
                config.E.n("Registering the time change receiver failed: $e.")
            }
        } catch (e: Throwable) {
            // Both flags are cleared so that a later c call can try again.
            config.E.n("Native crash scan could not be scheduled: $e.")
            started = false
            scanRunning.set(false)
        }
    }

    override fun d() {
        // This depends only on config.b, not on started, so it runs even when no scan was ever
        // started.
        if (config.b) {
            submitTask("opt-out", N_2(2))
        }
        if (started) {
            timeChangeReceiver?.let {
                try {
                    context.unregisterReceiver(it)
                } catch (e: Throwable) {
                    config.E.n("Unregistering the time change receiver failed: $e.")
                }
            }
            timeChangeReceiver = null
            // Interrupts an in-flight tombstone read.
            executor?.shutdownNow()
            try {
                // Waits at most one second. If the task has not finished by then, d carries on and
                // clears the flags anyway.
                executor?.awaitTermination(1, TimeUnit.SECONDS)
            } catch (e: InterruptedException) {
                // Restores the interrupt status that the catch cleared, so the caller can still
                // see it.
                Thread.currentThread().interrupt()
            }
            started = false
            scanRunning.set(false)
        }
    }

    /**
     * Scanning needs Android 12+, the app's main process and an unlocked user.
     */
    public fun canScan(): Boolean {
        // ApplicationExitInfo exists only from Android 12. If applicationInfo.processName is null,
        // the package name stands in as the main process name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val processName = context.applicationInfo.processName ?: context.packageName
            if (Application.getProcessName() == processName) {
                val userManager = context.getSystemService(Context.USER_SERVICE) as? UserManager
                // A missing UserManager counts as unlocked.
                if (userManager == null || userManager.isUserUnlocked) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Submits [block] to the task executor; returns null when scanning is not possible or
     * scheduling failed.
     */
    public fun submitTask(
        stage: String,
        block: (Nothing) -> Any?,
    ): Future<*>? {
        // Handles exceptions thrown while submitting, such as a rejected execution. The same
        // handler is also passed into the task itself.
        val failureHandler = c_2(0, this, stage)
        return runCatching {
            if (!canScan()) {
                null
            } else {
                // The clock is read at submit time, not when the task runs.
                val processStartedAtMs = (clock() as Number).toLong()
                (taskExecutor.value as ExecutorService).submit(
                    d_2(0, processStartedAtMs, block, this, failureHandler),
                )
            }
        }.onFailure { failureHandler(it) }.getOrNull()
    }

    /**
     * Stores the offset between the SDK clock and the system clock for this process.
     */
    public fun recordClockOffset() {
        val cfg = config
        try {
            // Stored against this process's pid. For example, a config clock reading 10,500 with
            // clock() at 500 stores an offset of 10,000.
            Db.a_2(context).b(
                android.os.Process.myPid(),
                cfg.S.currentTimeMillis() - (clock() as Number).toLong(),
            )
        } catch (e: Throwable) {
            cfg.E.n("Recording the clock offset failed: $e.")
        }
    }

    /**
     * Captures every native crash exit record newer than the persisted floor as an
     * `$exception` event, skipping records from opted-out intervals and records without a
     * readable tombstone.
     */
    public fun captureNativeCrashes(
        postHog: o_2,
        clockOffsets: Db.a_2,
        now: Long,
    ) {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return
        val preferences = a_2.m(context)
        // The default of 0 means the first scan takes every native-crash record the system still
        // holds.
        val lastCapturedTimestamp = preferences.getLong(LAST_CAPTURED_TIMESTAMP_KEY, 0L)
        val exitInfoList = B.c_2.n(activityManager, context.packageName)
            .filter {
                // The comparison is strict, so records at exactly the floor are skipped. This is
                // why the floor is written only after every record sharing that timestamp is done.
                it.reason == ApplicationExitInfo.REASON_CRASH_NATIVE && it.timestamp > lastCapturedTimestamp
            }
            .sortedWith(g_2(0))

        if (exitInfoList.isEmpty()) {
            // With nothing new to report, the opt-out store is left untouched.
            return
        }
        val store = optOutStore.value as Db.c_2
        // Drop stored opt-out intervals that ended before the last captured record.
        synchronized(Db.c_2.d) {
            val all = store.a_3.all
            val editor = store.a_3.edit()
            var changed = false
            for (key in Db.c_2.c("optOutIntervals:", all)) {
                val intervals = Db.c_2.d(all[key] as? String)
                // Keeps an interval only if its b is later than the floor. With a floor of 500, an
                // interval ending at 400 is removed and one ending at 600 is kept.
                val remaining = intervals.filter { it.b > lastCapturedTimestamp }
                if (remaining.size != intervals.size) {
                    editor.putString(key, remaining.joinToString(";", transform = q_2(5)))
                    changed = true
                }
            }
            if (changed) {
                // Writes asynchronously, and only when at least one key actually lost an interval.
                editor.apply()
            }
        }
        val currentTime = (clock() as Number).toLong()
        // Stored intervals plus still-open ones, closed at the current time.
        val optOutIntervals = synchronized(Db.c_2.d) {
            val all = store.a_3.all
            val storedIntervals = Db.c_2.c("optOutIntervals:", all).flatMap { Db.c_2.d(all[it] as? String) }
            val openIntervals = Db.c_2.c("optOutSince:", all)
                .mapNotNull { all[it] as? Long }
                .map { since -> i_2(min(since, currentTime), max(since, currentTime)) }
            openIntervals + storedIntervals
        }
        val applicationInfo = context.applicationInfo
        val appDirs = listOf(applicationInfo.nativeLibraryDir, applicationInfo.sourceDir, applicationInfo.dataDir)
        val splitSourceDirs = applicationInfo.splitSourceDirs
        // The parser gets the split APK directories first, then the native library, source and
        // data directories.
        val tombstoneParser = Db.a_2((splitSourceDirs?.toList() ?: emptyList()) + appDirs)

        var captured = 0
        var droppedOptedOut = 0
        for ((index, exitInfo) in exitInfoList.withIndex()) {
            // shutdownNow in d interrupts the thread, which ends the loop here. The floor stays at
            // the last finished timestamp group.
            if (Thread.currentThread().isInterrupted) {
                return
            }
            val timestamp = exitInfo.timestamp
            // Both bounds are inclusive.
            val properties = if (optOutIntervals.any { it.a <= timestamp && timestamp <= it.b }) {
                config.E.n("Skipping a native crash recorded while opted out.")
                droppedOptedOut++
                null
            } else {
                val traceInputStream = try {
                    exitInfo.traceInputStream
                } catch (e: Throwable) {
                    config.E.n("Reading a tombstone failed, retrying on the next launch: $e.")
                    // Returns without moving the floor, so this record and every later one are
                    // tried again on the next launch.
                    return
                }
                val bytes = try {
                    traceInputStream?.use { input ->
                        val output = ByteArrayOutputStream()
                        val buffer = ByteArray(16384)
                        var total = 0
                        var result: ByteArray? = null
                        while (true) {
                            val read = input.read(buffer)
                            if (read == -1) {
                                result = output.toByteArray()
                                break
                            }
                            total += read
                            // Reading stops once the total passes 16 MiB. result stays null, so
                            // the record is counted as skipped and the floor still moves past it.
                            if (total > 16777216) {
                                config.E.n("Skipping a tombstone larger than 16777216 bytes.")
                                break
                            }
                            output.write(buffer, 0, read)
                        }
                        result
                    }
                } catch (e: Throwable) {
                    config.E.n("Reading a tombstone failed, retrying on the next launch: $e.")
                    return
                }
                if (bytes != null) {
                    try {
                        tombstoneParser.d(android.support.v4.media.session.g_2.t(bytes))
                    } catch (e: Throwable) {
                        config.E.n("Skipping a tombstone that could not be parsed: $e.")
                        null
                    }
                } else {
                    null
                }
            }
            if (properties != null) {
                val pid = exitInfo.pid
                // Latest recorded clock offset of the crashed process, if any.
                val offset = clockOffsets.c().lastOrNull { it.first == pid }?.second ?: now
                postHog.a("\$exception", null, properties, null, null, Date(timestamp + offset))
                captured++
            }
            // Advance the floor only after the last record sharing this timestamp.
            if (index == exitInfoList.lastIndex || exitInfoList[index + 1].timestamp != timestamp) {
                preferences.edit()
                    .putLong(LAST_CAPTURED_TIMESTAMP_KEY, timestamp)
                    .commit()
            }
        }
        // The skipped count covers records with no stream, an oversized tombstone or a tombstone
        // that failed to parse.
        config.E.n(
            "Captured $captured native crash record(s) from previous runs (" +
                "$droppedOptedOut record(s) dropped as recorded while opted out, " +
                "${exitInfoList.size - captured - droppedOptedOut} record(s) skipped without a readable tombstone).",
        )
    }

    /**
     * Keeping scanRunning here shares it across every instance in the process.
     */
    public companion object {
        // Timestamp of the newest exit record already handled.
        private const val LAST_CAPTURED_TIMESTAMP_KEY = "lastCapturedTimestamp"

        // Process-wide guard against a second running scanner. Reset both on [d] and on a
        // failed [c], so a failed scheduling attempt doesn't block every future one.
        private val scanRunning = AtomicBoolean(false)
    }
}
