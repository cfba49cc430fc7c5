// Stand-in for the Firebase In-App Messaging SDK's model Action: where a message's button leads.
package com.google.firebase.inappmessaging.model;

public class Action {
  private final String actionUrl;
  private final String buttonText;

  public Action(String actionUrl, String buttonText) {
    this.actionUrl = actionUrl;
    this.buttonText = buttonText;
  }

  public String getActionUrl() {
    return actionUrl;
  }

  public String getButtonText() {
    return buttonText;
  }
}
