/*
 * Runnable that applies one boolean setting on the plugin and reports through a result callback.
 * The task id picks messages suppression (0), automatic data collection (1) or display enablement
 * (any other id).
 */
package io.flutter.plugins.firebase.inappmessaging;

import kotlin.jvm.functions.Function1;

public final class PluginFlagTask implements Runnable {

  public final int taskId;

  public PluginFlagTask(FirebaseInAppMessagingPlugin plugin, boolean enabled, Function1<Object, Object> result) {
    // The three-argument constructor always sets id 2, which falls to the default branch and sets
    // display enablement.
    taskId = 2;
    this.plugin = plugin;
    this.enabled = enabled;
    this.result = result;
  }

  public PluginFlagTask(boolean enabled, Function1<Object, Object> result, FirebaseInAppMessagingPlugin plugin, int taskId) {
    this.taskId = taskId;
    this.enabled = enabled;
    this.result = result;
    this.plugin = plugin;
  }

  public final FirebaseInAppMessagingPlugin plugin;
  /**
   * Passed unchanged to whichever setter the id selects.
   */
  public final boolean enabled;
  public final Function1<Object, Object> result;

  @Override
  public final void run() {
    switch (taskId) {
      case 0:
        FirebaseInAppMessagingPlugin.runSetMessagesSuppressed(this.plugin, this.enabled, this.result);
        break;
      case 1:
        FirebaseInAppMessagingPlugin.runSetAutomaticDataCollectionEnabled(this.plugin, this.enabled, this.result);
        break;
      default:
        FirebaseInAppMessagingPlugin.runSetDisplayEnabled(this.plugin, this.enabled, this.result);
        break;
    }
  }
}
