/*
 * Adapts the quick actions API to a Flutter message channel handler. Each message and its reply go
 * to the static dispatcher for the handler id given at construction: 0 gets the launch action and
 * 1 sets shortcut items.
 */
package io.flutter.plugins.quickactions;

import io.flutter.plugin.common.BasicMessageChannel;

public final class AndroidQuickActionsMessageHandler
    implements BasicMessageChannel.MessageHandler {
  public final int handlerId;
  public AndroidQuickActionsMessageHandler(AndroidQuickActionsApi api, int handlerId) {
    this.handlerId = handlerId;
    this.api = api;
  }
  public final AndroidQuickActionsApi api;
  @Override
  public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
    // The handler id selects which host API call this message is forwarded to.
    switch (handlerId) {
      case 0:
        AndroidQuickActionsApi.Companion.handleGetLaunchAction(this.api, message, reply);
        break;
      case 1:
        AndroidQuickActionsApi.Companion.handleSetShortcutItems(this.api, message, reply);
        break;
      // Any other id clears the shortcut items.
      default:
        AndroidQuickActionsApi.Companion.handleClearShortcutItems(this.api, message, reply);
        break;
    }
  }
}
