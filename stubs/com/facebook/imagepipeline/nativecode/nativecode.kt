// Stand-ins for two obfuscated SDK helpers: b_2 (bundle reads, error analysis) and c_2 (error reports kept for sending).
package com.facebook.imagepipeline.nativecode

import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import app.report.ReportType

object b_2 {
    @JvmStatic
    fun <T : Parcelable> p(bundle: Bundle, key: String, type: Class<T>): T? = bundle.getParcelable(key, type)

    @JvmStatic
    fun i(error: Throwable?) {
        Log.w("ErrorAnalyzer", "analysed", error)
    }
}

class c_2(val error: Throwable?, val type: ReportType) {
    fun b() {
        synchronized(kept) { kept.add(this) }
    }

    companion object {
        @JvmField
        val kept = mutableListOf<c_2>()

        @JvmStatic
        fun d(error: Throwable?, type: ReportType) = c_2(error, type)
    }
}
