package app.callbacks

import android.content.Intent

/** Takes the activity results that [ActivityResultForwarder] hands on. */
fun interface ResultTarget {
    fun deliverResult(requestCode: Int, intent: Intent?, extra: Any?)
}
