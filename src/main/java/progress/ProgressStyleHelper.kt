package progress

import android.app.Notification

/**
 * The API 36 progress style (Notification.ProgressStyle and its Segment) and the short critical
 * text of the status bar chip. The code compiles against an older SDK that lacks them, so they are
 * reached by name and called only on API 36 and above.
 */
object ProgressStyleHelper {
  private val styleClass by lazy { Class.forName("android.app.Notification\$ProgressStyle") }
  private val segmentClass by lazy { Class.forName("android.app.Notification\$ProgressStyle\$Segment") }

  /** A segment 100 long, so the style's progress reads as a percent. */
  fun newSegment(): Any = segmentClass.getConstructor(Int::class.javaPrimitiveType).newInstance(100)

  fun setSegmentColor(segment: Any, color: Int) {
    segmentClass.getMethod("setColor", Int::class.javaPrimitiveType).invoke(segment, color)
  }

  fun newStyle(): Notification.Style = styleClass.getConstructor().newInstance() as Notification.Style

  fun Notification.Style.addProgressSegment(segment: Any): Notification.Style =
    styleClass.getMethod("addProgressSegment", segmentClass).invoke(this, segment) as Notification.Style

  fun setProgress(style: Notification.Style, progress: Int) {
    styleClass.getMethod("setProgress", Int::class.javaPrimitiveType).invoke(style, progress)
  }

  fun setIndeterminate(style: Notification.Style) {
    styleClass.getMethod("setProgressIndeterminate", Boolean::class.javaPrimitiveType).invoke(style, true)
  }

  fun setChipText(builder: Notification.Builder, text: String) {
    Notification.Builder::class.java.getMethod("setShortCriticalText", String::class.java).invoke(builder, text)
  }
}
