/*
 * Marks failing objects in trackedObjects while enabled, for isTracked to check later; when
 * BuildFlags is also on, each failure is passed to ExceptionAnalyzer and saved as a CrashShield
 * report.
 */
package app.crash

import app.core.BuildFlags
import com.facebook.internal.instrument.ExceptionAnalyzer
import com.facebook.internal.instrument.InstrumentData
import app.report.ReportType
import java.util.Collections
import java.util.WeakHashMap

object CrashGuard {

    @JvmField
    val trackedObjects: MutableSet<Any> = Collections.newSetFromMap(WeakHashMap<Any, Boolean>())

    @JvmField
    var enabled: Boolean = false

    @JvmStatic
    fun trackFailure(source: Any, error: Throwable?) {
        if (!enabled) return
        trackedObjects.add(source)
        if (BuildFlags.isEnabled()) {
            ExceptionAnalyzer.execute(error)
            InstrumentData.Builder.build(error, ReportType.CrashShield).save()
        }
    }

    @JvmStatic
    fun isTracked(target: Any): Boolean =
        target in trackedObjects
}
