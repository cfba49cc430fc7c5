// Stand-in for the Firebase In-App Messaging SDK's display callbacks: what the display reports about
// the message it shows.
package com.google.firebase.inappmessaging;

import com.google.firebase.inappmessaging.model.Action;

public interface FirebaseInAppMessagingDisplayCallbacks {
  void impressionDetected();

  void messageClicked(Action action);

  void messageDismissed();

  void displayErrorEncountered(InAppMessagingErrorReason reason);

  enum InAppMessagingErrorReason {
    UNSPECIFIED_RENDER_ERROR,
    IMAGE_FETCH_ERROR,
    IMAGE_DISPLAY_ERROR,
    IMAGE_UNSUPPORTED_FORMAT
  }
}
