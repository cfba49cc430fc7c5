/*
 * Runnable that runs either a screen trigger or an event trigger on the plugin, with a name and a
 * result callback. The two constructors differ only in argument order, and that order sets the
 * task id.
 */
package io.flutter.plugins.firebase.inappmessaging;

import kotlin.jvm.functions.Function1;

public final class PluginCallTask implements Runnable {

  public final int taskId;

  public PluginCallTask(FirebaseInAppMessagingPlugin plugin, String eventName, Function1<Object, Object> result) {
    taskId = 1;
    this.plugin = plugin;
    this.name = eventName;
    this.result = result;
  }

  /**
   * This argument order sets id 0, the screen trigger; the other constructor sets id 1, the event
   * trigger.
   */
  public PluginCallTask(String screenName, Function1<Object, Object> result, FirebaseInAppMessagingPlugin plugin) {
    this.taskId = 0;
    this.name = screenName;
    this.result = result;
    this.plugin = plugin;
  }

  public final FirebaseInAppMessagingPlugin plugin;
  public final String name;
  public final Function1<Object, Object> result;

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
