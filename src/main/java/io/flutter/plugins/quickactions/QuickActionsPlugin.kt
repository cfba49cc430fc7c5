/*
 * Connects Dart to Android's dynamic launcher shortcuts. Dart reaches setShortcutItems,
 * clearShortcutItems and getLaunchAction through the AndroidQuickActionsApi handler registered on
 * engine attach. When a shortcut intent reaches the running activity, the plugin reports it back
 * through AndroidQuickActionsFlutterApi. Every published shortcut's intent targets the host
 * activity's class and carries the item's type under EXTRA_ACTION, and both getLaunchAction and
 * onNewIntent read that same extra back. Engine attach must come first because it sets context;
 * setShortcutItems also needs the activity binding, which exists only between activity attach and
 * detach.
 */
package io.flutter.plugins.quickactions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import android.util.Log
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.PluginRegistry

/** Publishes home-screen shortcuts and tells Dart which one launched the app. */
class QuickActionsPlugin : FlutterPlugin, ActivityAware, AndroidQuickActionsApi, PluginRegistry.NewIntentListener {
  /**
   * A replaceable SDK check: sdkChecker is a public var, so the version gate in both shortcut
   * methods can be swapped without touching Build.VERSION.
   */
  fun interface AndroidSdkChecker {
    fun sdkIsAtLeast(sdk: Int): Boolean
  }

  /**
   * Read at the start of setShortcutItems and clearShortcutItems; when it answers false, both
   * return before using context or ShortcutManager.
   */
  var sdkChecker: AndroidSdkChecker = AndroidSdkCheckerImpl()
  private var context: Context? = null
  private var activityBinding: ActivityPluginBinding? = null
  private var flutterApi: AndroidQuickActionsFlutterApi? = null

  override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    context = binding.applicationContext
    // Paired with setUp(binding.binaryMessenger, null) in onDetachedFromEngine, so the handler is
    // registered only while an engine is attached.
    AndroidQuickActionsApi.setUp(binding.binaryMessenger, this)
    flutterApi = AndroidQuickActionsFlutterApi(binding.binaryMessenger)
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    AndroidQuickActionsApi.setUp(binding.binaryMessenger, null)
    context = null
    flutterApi = null
  }

  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    activityBinding = binding
    binding.addOnNewIntentListener(this)
  }

  /**
   * A configuration change is handled as a full detach followed by
   * onReattachedToActivityForConfigChanges, so the intent listener is removed and added once
   * rather than stacked on the new binding.
   */
  override fun onDetachedFromActivityForConfigChanges() = onDetachedFromActivity()

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) = onAttachedToActivity(binding)

  override fun onDetachedFromActivity() {
    // The listener is removed before the binding is dropped; afterwards there is no reference left
    // to remove it from.
    activityBinding?.removeOnNewIntentListener(this)
    activityBinding = null
  }

  /** A shortcut opened the running activity: its type goes to Dart. */
  override fun onNewIntent(intent: Intent): Boolean {
    // Returning false for intents without the extra leaves them to other listeners; true marks the
    // intent as handled.
    val action = intent.getStringExtra(EXTRA_ACTION) ?: return false
    // If the engine has detached, flutterApi is null and the action is dropped, but the intent
    // still counts as handled.
    flutterApi?.launchAction(action, LaunchActionCallback())
    return true
  }

  /**
   * Reads the extra from the intent that started the activity. It is null when no activity is
   * attached or when the launch did not come from a shortcut.
   */
  override fun getLaunchAction(): String? = activityBinding?.activity?.intent?.getStringExtra(EXTRA_ACTION)

  override fun setShortcutItems(itemsList: List<ShortcutItemMessage>) {
    // ShortcutManager arrived in API 25 (N_MR1); below that the call succeeds and does nothing.
    if (!sdkChecker.sdkIsAtLeast(Build.VERSION_CODES.N_MR1)) return
    val context = context!!
    // Without an activity, this throws before any shortcut is built, so nothing is published.
    val activity: Activity = activityBinding?.activity ?: throw FlutterError("no_activity", "Shortcuts need the host activity.")
    // Each item's type becomes both the shortcut id and the EXTRA_ACTION value, so two items with
    // the same type share one id.
    val shortcuts = itemsList.map { item ->
      val intent = Intent(context, activity.javaClass)
          .setAction(Intent.ACTION_RUN)
          .putExtra(EXTRA_ACTION, item.type)
          .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
      val builder = ShortcutInfo.Builder(context, item.type).setShortLabel(item.localizedTitle).setIntent(intent)
      // A missing icon name and a name with no matching drawable in the app's package both give 0
      // (getIdentifier returns 0 when nothing is found), and the shortcut is then built without an
      // icon.
      val icon = item.icon?.let { context.resources.getIdentifier(it, "drawable", context.packageName) } ?: 0
      if (icon != 0) builder.setIcon(Icon.createWithResource(context, icon))
      builder.build()
    }
    // setDynamicShortcuts replaces the whole dynamic set, so an empty list removes every earlier
    // dynamic shortcut.
    context.getSystemService(ShortcutManager::class.java)!!.setDynamicShortcuts(shortcuts)
  }

  override fun clearShortcutItems() {
    if (!sdkChecker.sdkIsAtLeast(Build.VERSION_CODES.N_MR1)) return
    context!!.getSystemService(ShortcutManager::class.java)!!.removeAllDynamicShortcuts()
  }

  companion object {
    /** The intent extra that carries a shortcut's type. */
    const val EXTRA_ACTION = "io.flutter.plugins.quickactions.ACTION"
    /**
     * Log tag used by handleResult.
     */
    private const val TAG = "QuickActionsPlugin"

    /**
     * Compares the running SDK_INT with sdk, so 25 on an API 25 device gives true.
     */
    @JvmStatic fun checkSdkAtLeast(sdk: Int): Boolean = Build.VERSION.SDK_INT >= sdk

    /** Dart's answer to a launch action: only a failure is worth a note. */
    @JvmStatic
    fun handleResult(result: ResultCompat<*>): Any? {
      // A success value is ignored, and Unit is returned in both cases.
      result.error?.let { Log.e(TAG, "Dart did not take the launch action", it) }
      return Unit
    }
  }
}
