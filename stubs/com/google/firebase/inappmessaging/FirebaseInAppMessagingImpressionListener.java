// Stand-in for the Firebase In-App Messaging SDK's impression listener.
package com.google.firebase.inappmessaging;

import com.google.firebase.inappmessaging.model.InAppMessage;

public interface FirebaseInAppMessagingImpressionListener {
  void impressionDetected(InAppMessage inAppMessage);
}
