package app.crash

import app.core.BuildFlags
import app.core.ErrorReporter
import com.facebook.imagepipeline.nativecode.b_2
import com.facebook.imagepipeline.nativecode.c_2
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
        // While disabled nothing is recorded, so isTracked returns false for new sources.
        if (!enabled) return
        trackedObjects.add(source)
        val reporter: ErrorReporter = ErrorReporter.instance
        if (BuildFlags.isEnabled()) {
            b_2.i(error)
            c_2.d(error, ReportType.CrashShield).b()
        }
    }

    @JvmStatic
    fun isTracked(target: Any): Boolean =
        target in trackedObjects
}
