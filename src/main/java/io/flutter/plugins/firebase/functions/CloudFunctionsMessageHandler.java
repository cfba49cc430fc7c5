/*
 * Adapts a host API object to a Flutter message channel handler. Each incoming message and its
 * reply go to one of two static dispatchers, picked by the fixed handler id.
 */
package io.flutter.plugins.firebase.functions;

import io.flutter.plugin.common.BasicMessageChannel;

public final class CloudFunctionsMessageHandler implements BasicMessageChannel.MessageHandler {
  public final int handlerId;
  public CloudFunctionsMessageHandler(CloudFunctionsHostApi api, int handlerId) {
    this.handlerId = handlerId;
    this.api = api;
  }
  public final CloudFunctionsHostApi api;
  @Override
  public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
    // The handler id selects which host API call this message is forwarded to.
    switch (handlerId) {
      case 0:
        CloudFunctionsHostApi.Companion.handleCall(this.api, message, reply);
        break;
      // Any id other than 0 goes to the event channel registration handler.
      default:
        CloudFunctionsHostApi.Companion.handleRegisterEventChannel(this.api, message, reply);
        break;
    }
  }
}
