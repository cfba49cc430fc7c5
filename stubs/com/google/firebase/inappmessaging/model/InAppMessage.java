// Stand-in for the Firebase In-App Messaging SDK's model InAppMessage: a campaign's message as shown.
package com.google.firebase.inappmessaging.model;

import java.util.Map;

/**
 * Concrete, with String title and body; the SDK's InAppMessage is abstract and its types hold Text
 * objects.
 */
public class InAppMessage {
  private final String campaignId;
  private final String campaignName;
  private final boolean isTestMessage;
  private final String title;
  private final String body;
  private final Action action;
  private final Map<String, String> data;

  public InAppMessage(
      String campaignId, String campaignName, boolean isTestMessage, String title, String body, Action action, Map<String, String> data) {
    this.campaignId = campaignId;
    this.campaignName = campaignName;
    this.isTestMessage = isTestMessage;
    this.title = title;
    this.body = body;
    this.action = action;
    this.data = data;
  }

  public String getCampaignId() {
    return campaignId;
  }

  public String getCampaignName() {
    return campaignName;
  }

  public boolean isTestMessage() {
    return isTestMessage;
  }

  public String getTitle() {
    return title;
  }

  public String getBody() {
    return body;
  }

  public Action getAction() {
    return action;
  }

  public Map<String, String> getData() {
    return data;
  }
}
