/*
 * Runnable that passes a parameters JSON string, a campaign id and a result callback to one of
 * three campaign operations on the plugin. The task id chooses the operation: apply parameters
 * (0), preview (1) or update (any other value).
 */
package io.flutter.plugins.firebase.inappmessaging;

import kotlin.jvm.functions.Function1;

public final class PluginTask implements Runnable {
  public final int taskId;
  public PluginTask(
      FirebaseInAppMessagingPlugin plugin,
      String paramsJson,
      String campaignId,
      Function1<Object, Object> result,
      int taskId) {
    this.taskId = taskId;
    this.plugin = plugin;
    this.paramsJson = paramsJson;
    this.campaignId = campaignId;
    this.result = result;
  }

  public final FirebaseInAppMessagingPlugin plugin;
  public final String paramsJson;
  public final String campaignId;
  public final Function1<Object, Object> result;

  @Override
  public final void run() {
    // All three branches get the same arguments, so only the id decides which operation runs.
    switch (taskId) {
      case 0:
        FirebaseInAppMessagingPlugin.runApplyCampaignParams(this.plugin, this.paramsJson, this.campaignId, this.result);
        break;
      case 1:
        FirebaseInAppMessagingPlugin.runPreviewCampaign(this.plugin, this.paramsJson, this.campaignId, this.result);
        break;
      default:
        FirebaseInAppMessagingPlugin.runUpdateCampaign(this.plugin, this.paramsJson, this.campaignId, this.result);
        break;
    }
  }
}
