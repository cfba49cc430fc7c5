/*
 * Bridges a Flutter method channel named "gui_live_activity" to Android progress notifications.
 * The "start", "update", "end" and "endAll" calls are checked on the calling thread and then
 * handed to one single-thread executor, wrapped in ResultRunnable, so building and posting run one
 * at a time, in call order, off that thread. buildNotification turns a content map into a
 * Notification. It takes progress from a supplied value or from a time schedule, picks an accent
 * colour from the phase or from manifest config, adds a cached square thumbnail, and applies a
 * progress style chosen by API level. The config and imageCache are shared by every build on the
 * executor thread.
 */
package app.liveactivity

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.Icon
import android.media.ExifInterface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.graph.ResultRunnable
import tasks.EndNotificationTask
import compat.ProgressStyleCompat
import progress.ProgressStyleHelper
import progress.ProgressStyleHelper.addProgressSegment
import com.gaft.gui_live_activity.KeepAliveService
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import java.io.IOException
import java.util.concurrent.Executors
import kotlin.math.roundToInt

/** GuiLiveActivityPlugin */
class GuiLiveActivityPlugin: FlutterPlugin, ActivityAware, MethodCallHandler {
  private lateinit var channel: MethodChannel

  /**
   * Application context set in onAttachedToEngine; the tasks read it through plugin.context, so it
   * must be set before any task runs.
   */
  lateinit var context: Context

  /**
   * Single-entry cache keyed by image path; the bitmap is null when decoding failed, so a failing
   * path is not decoded again until a different path replaces the entry.
   */
  private var imageCache: Pair<String, Bitmap?>? = null

  /**
   * One thread keeps posts for the same id in the order the calls arrived.
   */
  private val executor = Executors.newSingleThreadExecutor()
  internal val mainHandler = Handler(Looper.getMainLooper())

  /**
   * Built on first access, inside a build on the executor, by NotificationTask kind 1, which reads
   * the small icon and accent colour from manifest metadata.
   */
  private val config by lazy { NotificationTask(this, 1).invoke() as NotificationAppearance }

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    context = flutterPluginBinding.applicationContext
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "gui_live_activity")
    channel.setMethodCallHandler(this)
    notificationManager.createNotificationChannel(NotificationChannel("gui_live_activity", "Live activities", NotificationManager.IMPORTANCE_LOW))

    // Reset here so that PostNotificationTask does not return early without posting.
    KeepAliveService.taskRemoved = false
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    channel.setMethodCallHandler(null)
    executor.shutdown()
  }

  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    KeepAliveService.taskRemoved = false
  }

  override fun onDetachedFromActivityForConfigChanges() {}

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    KeepAliveService.taskRemoved = false
  }

  override fun onDetachedFromActivity() {}

  override fun onMethodCall(call: MethodCall, result: Result) {
    when (call.method) {
      "start", "update" -> {
        val id = call.argument<String>("id")
        val content = call.argument<Map<String, Any?>>("content")

        if (id != null && content != null) {
          if (!notificationManager.areNotificationsEnabled()) {
            // Mirrors the success values handed to ResultRunnable below: false for "start", null
            // for "update".
            result.success(if (call.method == "start") false else null)
            return
          }

          // Posts without the keep alive service when the argument is absent.
          val keepAlive = call.argument<Boolean>("keepAlive") ?: false

          executor.execute(ResultRunnable(this, PostNotificationTask(this, id, content, keepAlive), result, if (call.method == "start") true else null, 9))
        } else {
          result.error("invalid_arguments", "${call.method} needs an id and content", null)
        }
      }
      "end" -> {
        val id = call.argument<String>("id")
        val content = call.argument<Map<String, Any?>>("content")

        if (id != null && content != null) {
          if (!notificationManager.areNotificationsEnabled()) {
            result.success(null)
            return
          }

          executor.execute(ResultRunnable(this, EndNotificationTask(this, id, content, 5), result, null, 9))
        } else {
          result.error("invalid_arguments", "end needs an id and content", null)
        }
      }
      "endAll" -> {
        // Kind 0 stops the keep alive service and cancels every active notification on this
        // channel.
        executor.execute(ResultRunnable(this, NotificationTask(this, 0), result, null, 9))
      }
      else -> result.notImplemented()
    }
  }

  /**
   * Called from the executor by the post and end tasks; isForegroundService switches between
   * ongoing and auto-cancel and gates the whole progress section, and timeout feeds
   * setTimeoutAfter.
   */
  fun buildNotification(content: Map<String, Any?>, isForegroundService: Boolean, timeout: Long?): Notification {
    // main notification content
    val title = content["title"] as? String ?: ""
    val subtitle = content["subtitle"] as? String ?: ""

    // progress data
    val suppliedProgress = (content["progress"] as? Number)?.toDouble()
    val estimatedEndAtMs = (content["estimatedEndAtMs"] as? Number)?.toLong()
    val startedAtMs = (content["startedAtMs"] as? Number)?.toLong()
    val phase = content["phase"] as? String
    val imagePath = content["imagePath"] as? String
    // Without a supplied progress, a schedule gives elapsed over total: start 0, end 10000 and now
    // 4000 give 0.4, capped at 0.95 so it never shows complete early.
    val now = System.currentTimeMillis()

    // progress, determined from time schedule or supplied
    val progress = suppliedProgress
      ?: if (estimatedEndAtMs != null && startedAtMs != null && estimatedEndAtMs > startedAtMs) {
        ((now - startedAtMs).toDouble() / (estimatedEndAtMs - startedAtMs)).let { if (it > 0.95) 0.95 else it }
      } else {
        null
      }

    // Clamps before rounding: 0.4 gives 40, a schedule not yet started (negative) gives 0, and a
    // supplied 1.3 gives 100.
    val percent = progress?.let { (it.coerceIn(0.0, 1.0) * 100).roundToInt() }
    val isFailure = phase == "failed"

    // accent color, redefined or set by the application
    val accentColor = when {
      // Failure takes priority over success; the config colour may be null, and then no colour is
      // set.
      isFailure -> FAILURE_COLOR
      phase == "succeeded" -> SUCCESS_COLOR
      else -> config.accentColor
    }

    // base notification
    val notification = Notification.Builder(context, "gui_live_activity")
      // base notification parameters
      .setSmallIcon(config.smallIcon)
      .setContentTitle(title)
      .setContentText(subtitle)
      .setCategory(Notification.CATEGORY_PROGRESS)
    .setOnlyAlertOnce(true)
    .setOngoing(isForegroundService)
    .setAutoCancel(!isForegroundService)
    .apply {
      // base
      timeout?.let { setTimeoutAfter(it) }
      // accent color
      accentColor?.let { setColor(it) }

      // show large icon if not failure
      if (phase != "failed") {
        val bitmap = if (imagePath == null) {
          null
        } else {
          // image bitmap cache
          val cached = imageCache
          // A hit depends only on the path, so a file replaced at the same path keeps showing the
          // old bitmap.
          if (cached != null && cached.first == imagePath) {
            cached.second
          } else {
            // images are downsampled, cropped to a centered square and scaled to 256x256
            val raw = BitmapFactory.Options().run {
              // First pass reads only the dimensions without allocating pixels.
              inJustDecodeBounds = true
              BitmapFactory.decodeFile(imagePath, this)

              if (outWidth > 0 && outHeight > 0) {
                var sampleSize = 1

                // Doubles the sample while the short side stays at least 256 after the next
                // doubling: for 4000x3000 it stops at 8, decoding about 500x375.
                while ((minOf(outWidth, outHeight) / (sampleSize * 2)) >= 256) {
                  sampleSize *= 2
                }

                BitmapFactory.Options().run {
                  inSampleSize = sampleSize
                  BitmapFactory.decodeFile(imagePath, this)
                }
              } else {
                // Missing or undecodable files give a null bitmap and no large icon.
                null
              }
            }

            // convert raw once and cache it
            raw?.let {
              val min = minOf(it.width, it.height)
              // An unreadable EXIF header counts as normal orientation, and flip values also fall
              // through to no rotation.
              val orientation = try {
                ExifInterface(imagePath).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL
                )
              } catch (e: IOException) {
                ExifInterface.ORIENTATION_NORMAL
              }
              val rotation = when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90f
                ExifInterface.ORIENTATION_ROTATE_180 -> 180f
                ExifInterface.ORIENTATION_ROTATE_270 -> 270f
                else -> 0f
              }

              // crop coordinates
              val left = (it.width - min) / 2
              // Centred square crop: 500x375 gives left 62, top 0 and a 375 square, rotated by the
              // same call so the result stays square.
              val top = (it.height - min) / 2

              // rotate
              Bitmap.createBitmap(it, left, top, min, min, Matrix().let { matrix ->
                matrix.postRotate(rotation)
                matrix
              }, true)
            }?.let {
              // scale down square
              Bitmap.createScaledBitmap(it, 256, 256, true)
            }.also {
              // update cache
              imageCache = Pair(imagePath, it)
            }
          }
        }

        // The large icon is set only when a bitmap exists and the phase is not failed.
        bitmap?.let {
          // display the image provided
          setLargeIcon(Icon.createWithBitmap(it))
        }
      }
    }.apply {
      // Taps reopen the app's launch activity; with no launch intent, no content intent is set.
      val pendingIntent = context.packageManager
        .getLaunchIntentForPackage(context.packageName)
        // open the app
        ?.let { PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE) }

      pendingIntent?.let {
        setContentIntent(it)
      }
    }.apply {
      // ongoing formatting
      if (isForegroundService) {
        // foreground service behavior
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
          ProgressStyleCompat.applyForegroundFallback(this)
        }

        // set up chronometer and timer only if time has not already passed
        if (estimatedEndAtMs != null && estimatedEndAtMs > now) {
          // A countdown to the estimated end is shown only while that time is still in the future.
          setWhen(estimatedEndAtMs)
            .setShowWhen(true)
            .setUsesChronometer(true)
            .setChronometerCountDown(true)
        }

        // progress style with a promoted ongoing request
        if (Build.VERSION.SDK_INT >= 36) {
          // On API 36 and later, a single segment in the accent colour; with no percent the style
          // is indeterminate.
          val segment = ProgressStyleHelper.newSegment().apply {
            if (accentColor != null) {
              ProgressStyleHelper.setSegmentColor(this, accentColor)
            }
          }
          val style = ProgressStyleHelper.newStyle()
            .addProgressSegment(segment).apply {
              if (percent != null) {
                ProgressStyleHelper.setProgress(this, percent)
              } else {
                ProgressStyleHelper.setIndeterminate(this)
              }
            }

          setStyle(style)

          val extras = Bundle()
          // Extras key that asks the system to promote this as an ongoing notification.
          extras.putBoolean("android.requestPromotedOngoing", true)
          addExtras(extras)
          percent?.let {
            // The percent chip is shown only when there is no estimated end time.
            if (estimatedEndAtMs == null) {
              ProgressStyleHelper.setChipText(this, "${it}%")
            }
          }
        } else {
          // Older APIs use the plain bar out of 100, indeterminate when no percent is known.
          val progressInt = percent ?: 0

          setProgress(100, progressInt, percent == null)
        }
      }
    }.run {
      build()
    }

    return notification
  }

  /**
   * Fetched on every access, so it depends on context having been set.
   */
  val notificationManager
      get() = context
        .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

  /**
   * Fixed colours for the succeeded and failed phases, which override the configured accent.
   */
  companion object {
    // green
    val SUCCESS_COLOR = Color.rgb(26, 138, 74)
    // orange
    val FAILURE_COLOR = Color.rgb(194, 65, 12)
  }
}
