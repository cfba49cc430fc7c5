package io.flutter.plugins.firebase.inappmessaging;

import callbacks.ResultCallback2;

public final class PluginFlagTask implements Runnable {

  public final int taskId;

  /**
   * Shorthand constructor that fixes the id at 2, so it always runs setDisplayEnabled.
   */
  public PluginFlagTask(FirebaseInAppMessagingPlugin plugin, boolean enabled, ResultCallback2 result) {
    taskId = 2;
    this.plugin = plugin;
    this.enabled = enabled;
    this.result = result;
  }

  /**
   * Parameter order differs from the shorthand constructor. Ids 0 and 1 select message suppression
   * and data collection.
   */
  public PluginFlagTask(boolean enabled, ResultCallback2 result, FirebaseInAppMessagingPlugin plugin, int taskId) {
    this.taskId = taskId;
    this.enabled = enabled;
    this.result = result;
    this.plugin = plugin;
  }

  public final FirebaseInAppMessagingPlugin plugin;
  public final boolean enabled;
  public final ResultCallback2 result;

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
