// Stand-in for androidx.core's BundleCompat (androidx.core:core, served only as an AAR).
package androidx.core.os

import android.os.Bundle

object BundleCompat {
    @JvmStatic
    fun <T> getParcelable(bundle: Bundle, key: String?, clazz: Class<T>): T? = bundle.getParcelable(key, clazz)
}
