/*
 * Receives click, impression, dismiss and display-error events from the Firebase In-App Messaging
 * SDK. It forwards each one, unchanged, to the matching static handler on the plugin passed to the
 * constructor. A single instance implements all four listener interfaces, so one object can be
 * registered for every event kind while holding one reference to the plugin.
 */
package io.flutter.plugins.firebase.inappmessaging;

import com.google.firebase.inappmessaging.FirebaseInAppMessagingClickListener;
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDismissListener;
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks;
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayErrorListener;
import com.google.firebase.inappmessaging.FirebaseInAppMessagingImpressionListener;
import com.google.firebase.inappmessaging.model.Action;
import com.google.firebase.inappmessaging.model.InAppMessage;

public final class InAppMessagingListener
    implements FirebaseInAppMessagingClickListener,
        FirebaseInAppMessagingImpressionListener,
        FirebaseInAppMessagingDismissListener,
        FirebaseInAppMessagingDisplayErrorListener {
  /**
   * The plugin that receives every forwarded event.
   */
  public final FirebaseInAppMessagingPlugin plugin;

  public InAppMessagingListener(FirebaseInAppMessagingPlugin plugin) {
    this.plugin = plugin;
  }

  @Override
  public void displayErrorEncountered(
      InAppMessage inAppMessage,
      FirebaseInAppMessagingDisplayCallbacks.InAppMessagingErrorReason reason) {
    // The error reason is passed along with the message so the plugin can report why display
    // failed.
    FirebaseInAppMessagingPlugin.onDisplayError(this.plugin, inAppMessage, reason);
  }

  @Override
  public void impressionDetected(InAppMessage inAppMessage) {
    FirebaseInAppMessagingPlugin.onImpression(this.plugin, inAppMessage);
  }

  @Override
  public void messageClicked(InAppMessage inAppMessage, Action action) {
    FirebaseInAppMessagingPlugin.onMessageClicked(this.plugin, inAppMessage, action);
  }

  @Override
  public void messageDismissed(InAppMessage inAppMessage) {
    FirebaseInAppMessagingPlugin.onMessageDismissed(this.plugin, inAppMessage);
  }
}
