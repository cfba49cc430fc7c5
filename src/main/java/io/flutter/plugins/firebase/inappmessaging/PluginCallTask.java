package io.flutter.plugins.firebase.inappmessaging;

import callbacks.ResultCallback2;

public final class PluginCallTask implements Runnable {

  public final int taskId;

  /**
   * Argument order picks the call: with the plugin first, id 1 runs triggerEvent.
   */
  public PluginCallTask(FirebaseInAppMessagingPlugin plugin, String eventName, ResultCallback2 result) {
    taskId = 1;
    this.plugin = plugin;
    this.name = eventName;
    this.result = result;
  }

  /**
   * With the name first, id 0 runs triggerScreen, so swapping the argument order changes which
   * trigger fires.
   */
  public PluginCallTask(String screenName, ResultCallback2 result, FirebaseInAppMessagingPlugin plugin) {
    this.taskId = 0;
    this.name = screenName;
    this.result = result;
    this.plugin = plugin;
  }

  public final FirebaseInAppMessagingPlugin plugin;
  public final String name;
  public final ResultCallback2 result;

  @Override
  public final void run() {
    switch (taskId) {
      case 0:
        FirebaseInAppMessagingPlugin.runTriggerScreen(this.plugin, this.name, this.result);
        break;
      default:
        FirebaseInAppMessagingPlugin.runTriggerEvent(this.plugin, this.name, this.result);
        break;
    }
  }
}
