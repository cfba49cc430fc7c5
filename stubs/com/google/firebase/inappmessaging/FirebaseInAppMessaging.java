// Stand-in for the Firebase In-App Messaging SDK: campaigns (JSON params by campaign id) kept on this
// machine; triggerEvent and triggerScreen show the first campaign whose "event" or "screen" matches,
// unless messages are suppressed, display is off or data collection is off (then none are fetched);
// previewCampaign shows one as a test message. A shown message goes to the display component, if one
// is set, and fires the impression listeners; the display's callbacks reach the other listeners.
package com.google.firebase.inappmessaging;

import com.google.firebase.inappmessaging.model.Action;
import com.google.firebase.inappmessaging.model.InAppMessage;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseInAppMessaging {
  private static final FirebaseInAppMessaging INSTANCE = new FirebaseInAppMessaging();

  private final Map<String, JSONObject> campaigns = new LinkedHashMap<>();
  private final List<FirebaseInAppMessagingImpressionListener> impressionListeners = new CopyOnWriteArrayList<>();
  private final List<FirebaseInAppMessagingClickListener> clickListeners = new CopyOnWriteArrayList<>();
  private final List<FirebaseInAppMessagingDismissListener> dismissListeners = new CopyOnWriteArrayList<>();
  private final List<FirebaseInAppMessagingDisplayErrorListener> errorListeners = new CopyOnWriteArrayList<>();
  private FirebaseInAppMessagingDisplay display;
  private boolean suppressed;
  private boolean displayEnabled = true;
  private boolean dataCollectionEnabled = true;

  public static FirebaseInAppMessaging getInstance() {
    return INSTANCE;
  }

  public synchronized void triggerEvent(String eventName) {
    trigger("event", eventName);
  }

  public synchronized void triggerScreen(String screenName) {
    trigger("screen", screenName);
  }

  public synchronized void setMessagesSuppressed(Boolean suppressed) {
    this.suppressed = suppressed;
  }

  public synchronized void setAutomaticDataCollectionEnabled(boolean enabled) {
    dataCollectionEnabled = enabled;
  }

  public synchronized void setDisplayEnabled(boolean enabled) {
    displayEnabled = enabled;
  }

  public synchronized void setMessageDisplayComponent(FirebaseInAppMessagingDisplay display) {
    this.display = display;
  }

  /** Adds paramsJson's keys to the campaign, creating it if it is new. */
  public synchronized void applyCampaignParams(String paramsJson, String campaignId) throws JSONException {
    JSONObject campaign = campaigns.get(campaignId);
    campaigns.put(campaignId, merge(campaign == null ? new JSONObject() : campaign, paramsJson));
  }

  /** Replaces the campaign with paramsJson. */
  public synchronized void updateCampaign(String paramsJson, String campaignId) throws JSONException {
    campaigns.put(campaignId, new JSONObject(paramsJson));
  }

  /** Shows the campaign, with paramsJson's keys on top, now and as a test message; nothing is stored. */
  public synchronized void previewCampaign(String paramsJson, String campaignId) throws JSONException {
    JSONObject campaign = campaigns.get(campaignId);
    show(campaignId, merge(new JSONObject(campaign == null ? "{}" : campaign.toString()), paramsJson), true);
  }

  /** Drops every campaign and turns suppression off, display and data collection on. */
  public synchronized void reset() {
    campaigns.clear();
    suppressed = false;
    displayEnabled = true;
    dataCollectionEnabled = true;
  }

  public void addImpressionListener(FirebaseInAppMessagingImpressionListener listener) {
    impressionListeners.add(listener);
  }

  public void addClickListener(FirebaseInAppMessagingClickListener listener) {
    clickListeners.add(listener);
  }

  public void addDismissListener(FirebaseInAppMessagingDismissListener listener) {
    dismissListeners.add(listener);
  }

  public void addDisplayErrorListener(FirebaseInAppMessagingDisplayErrorListener listener) {
    errorListeners.add(listener);
  }

  public void removeAllListeners() {
    impressionListeners.clear();
    clickListeners.clear();
    dismissListeners.clear();
    errorListeners.clear();
  }

  private void trigger(String key, String name) {
    if (!dataCollectionEnabled) {
      return;
    }
    // Shows the first stored match; the SDK picks among matching campaigns by priority.
    for (Map.Entry<String, JSONObject> campaign : campaigns.entrySet()) {
      if (name.equals(campaign.getValue().optString(key, null))) {
        show(campaign.getKey(), campaign.getValue(), false);
        return;
      }
    }
  }

  private void show(String campaignId, JSONObject campaign, boolean isTestMessage) {
    if (suppressed || !displayEnabled) {
      return;
    }
    Map<String, String> data = new HashMap<>();
    JSONObject json = campaign.optJSONObject("data");
    for (Iterator<String> keys = json == null ? null : json.keys(); keys != null && keys.hasNext(); ) {
      String key = keys.next();
      data.put(key, json.optString(key));
    }
    String actionUrl = campaign.optString("actionUrl", null);
    InAppMessage message = new InAppMessage(
        campaignId,
        campaign.optString("name", campaignId),
        isTestMessage,
        campaign.optString("title", null),
        campaign.optString("body", null),
        actionUrl == null ? null : new Action(actionUrl, campaign.optString("buttonText", null)),
        data);
    Callbacks callbacks = new Callbacks(message);
    if (display != null) {
      display.displayMessage(message, callbacks);
    }
    // Fires impression listeners even with no display set; in the SDK they fire when the display
    // calls impressionDetected.
    callbacks.impressionDetected();
  }

  private static JSONObject merge(JSONObject campaign, String paramsJson) throws JSONException {
    JSONObject params = new JSONObject(paramsJson);
    for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
      String key = keys.next();
      campaign.put(key, params.get(key));
    }
    return campaign;
  }

  private final class Callbacks implements FirebaseInAppMessagingDisplayCallbacks {
    private final InAppMessage message;

    Callbacks(InAppMessage message) {
      this.message = message;
    }

    @Override
    public void impressionDetected() {
      for (FirebaseInAppMessagingImpressionListener listener : impressionListeners) {
        listener.impressionDetected(message);
      }
    }

    @Override
    public void messageClicked(Action action) {
      for (FirebaseInAppMessagingClickListener listener : clickListeners) {
        listener.messageClicked(message, action);
      }
    }

    @Override
    public void messageDismissed() {
      for (FirebaseInAppMessagingDismissListener listener : dismissListeners) {
        listener.messageDismissed(message);
      }
    }

    @Override
    public void displayErrorEncountered(InAppMessagingErrorReason reason) {
      for (FirebaseInAppMessagingDisplayErrorListener listener : errorListeners) {
        listener.displayErrorEncountered(message, reason);
      }
    }
  }
}
