package app.core

/** Build-time switches; [enabled] turns on the sending of crash reports. */
object BuildFlags {
    @JvmField
    var enabled: Boolean = false

    @JvmStatic
    fun isEnabled(): Boolean = enabled
}
