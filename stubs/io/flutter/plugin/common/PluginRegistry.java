// Stand-in for the Flutter engine's PluginRegistry: the listener for intents the host activity receives.
package io.flutter.plugin.common;

import android.content.Intent;

public interface PluginRegistry {
  interface NewIntentListener {
    boolean onNewIntent(Intent intent);
  }
}
