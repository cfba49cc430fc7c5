// Stand-in for the Flutter engine's ActivityPluginBinding: the host activity handed to a plugin.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;
import io.flutter.plugin.common.PluginRegistry;

public interface ActivityPluginBinding {
  Activity getActivity();

  void addOnNewIntentListener(PluginRegistry.NewIntentListener listener);

  void removeOnNewIntentListener(PluginRegistry.NewIntentListener listener);
}
