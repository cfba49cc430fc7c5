// Stand-in for the Firebase In-App Messaging SDK's display error listener.
package com.google.firebase.inappmessaging;

import com.google.firebase.inappmessaging.model.InAppMessage;

public interface FirebaseInAppMessagingDisplayErrorListener {
  void displayErrorEncountered(
      InAppMessage inAppMessage, FirebaseInAppMessagingDisplayCallbacks.InAppMessagingErrorReason reason);
}
