/*
 * Reply object for outgoing Flutter API calls. When the Dart side answers, the reply goes,
 * together with the caller's callback and the channel name, to a static reply handler chosen by
 * the reply id. Ids 0 to 4 map to in-app messaging reply handlers.
 */
package io.flutter.plugins.firebase.inappmessaging;

import kotlin.jvm.functions.Function1;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.quickactions.AndroidQuickActionsFlutterApi;

public final class MessageReplyHandler implements BasicMessageChannel.Reply {
  public final int replyId;
  public final Function1<Object, Object> callback;
  /**
   * Channel name passed to the reply handler along with the reply.
   */
  public final String channelName;
  public MessageReplyHandler(String channelName, int replyId, Function1<Object, Object> callback) {
    this.replyId = replyId;
    this.callback = callback;
    this.channelName = channelName;
  }
  @Override
  public final void reply(Object reply) {
    // The reply id selects which Flutter API call this reply belongs to.
    switch (this.replyId) {
      case 0:
        FirebaseInAppMessagingFlutterApi.handleImpressionReply(this.callback, this.channelName, reply);
        return;
      case 1:
        FirebaseInAppMessagingFlutterApi.handleClickReply(this.callback, this.channelName, reply);
        return;
      case 2:
        FirebaseInAppMessagingFlutterApi.handleDismissReply(this.callback, this.channelName, reply);
        return;
      case 3:
        FirebaseInAppMessagingFlutterApi.handleDisplayErrorReply(this.callback, this.channelName, reply);
        return;
      case 4:
        FirebaseInAppMessagingFlutterApi.handleMessageReply(this.callback, this.channelName, reply);
        return;
      // Any other id is handled as a quick actions launch-action reply, so that API shares this
      // class.
      default:
        AndroidQuickActionsFlutterApi.handleLaunchActionReply(this.callback, this.channelName, reply);
        return;
    }
  }
}
