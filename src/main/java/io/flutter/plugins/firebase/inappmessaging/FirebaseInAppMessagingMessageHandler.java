/*
 * Adapts the in-app messaging host API to a Flutter message channel handler. Each instance is
 * built with a fixed handler id, and every message it receives is passed, with its reply, to the
 * static host API dispatcher for that id. One class serves all nine operations, so the id given
 * when an instance is attached to a channel decides which operation that channel performs.
 */
package io.flutter.plugins.firebase.inappmessaging;

import io.flutter.plugin.common.BasicMessageChannel;

public final class FirebaseInAppMessagingMessageHandler
    implements BasicMessageChannel.MessageHandler {
  public final int handlerId;
  public FirebaseInAppMessagingMessageHandler(
      FirebaseInAppMessagingHostApi api, int handlerId) {
    this.handlerId = handlerId;
    this.api = api;
  }

  public final FirebaseInAppMessagingHostApi api;

  @Override
  public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
    // The handler id selects which host API call this message is forwarded to.
    switch (handlerId) {
      case 0:
        FirebaseInAppMessagingHostApi.Companion.handleTriggerEvent(this.api, message, reply);
        break;
      case 1:
        FirebaseInAppMessagingHostApi.Companion.handleSetMessagesSuppressed(this.api, message, reply);
        break;
      case 2:
        FirebaseInAppMessagingHostApi.Companion.handleSetAutomaticDataCollectionEnabled(this.api, message, reply);
        break;
      case 3:
        FirebaseInAppMessagingHostApi.Companion.handleSetDisplayEnabled(this.api, message, reply);
        break;
      case 4:
        FirebaseInAppMessagingHostApi.Companion.handleApplyCampaignParams(this.api, message, reply);
        break;
      case 5:
        FirebaseInAppMessagingHostApi.Companion.handlePreviewCampaign(this.api, message, reply);
        break;
      case 6:
        FirebaseInAppMessagingHostApi.Companion.handleUpdateCampaign(this.api, message, reply);
        break;
      case 7:
        FirebaseInAppMessagingHostApi.Companion.handleTriggerScreen(this.api, message, reply);
        break;
      // Ids 8 and above, and any negative id, fall through to reset, so an unexpected id resets
      // instead of being rejected.
      default:
        FirebaseInAppMessagingHostApi.Companion.handleReset(this.api, message, reply);
        break;
    }
  }
}
