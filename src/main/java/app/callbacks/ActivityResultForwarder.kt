package app.callbacks

import android.content.Intent

import platform.ActivityResultReceiver

/** Forwards Android activity-result callbacks to the caller-supplied result target. */
class ActivityResultForwarder(
    @JvmField val target: ResultTarget
) : ActivityResultReceiver {
    /**
     * Request code and intent pass through unchanged; the third argument is always null.
     */
    override fun onActivityResult(requestCode: Int, intent: Intent?) {
        target.deliverResult(requestCode, intent, null)
    }
}
