// Stand-ins for the Facebook Android SDK's crash instrumentation: ExceptionAnalyzer (looks at an error) and InstrumentData (error reports, kept for sending).
package com.facebook.internal.instrument

import android.util.Log
import app.report.ReportType

object ExceptionAnalyzer {
    @JvmStatic
    fun execute(error: Throwable?) {
        Log.w("ExceptionAnalyzer", "analysed", error)
    }
}

class InstrumentData private constructor(val error: Throwable?, val type: ReportType) {
    fun save() {
        synchronized(kept) { kept.add(this) }
    }

    object Builder {
        @JvmStatic
        fun build(error: Throwable?, type: ReportType) = InstrumentData(error, type)
    }

    companion object {
        @JvmField
        val kept = mutableListOf<InstrumentData>()
    }
}
