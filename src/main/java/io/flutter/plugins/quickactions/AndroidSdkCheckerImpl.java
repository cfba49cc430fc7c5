/*
 * Implements the SDK checker interface by delegating to the plugin's static version check.
 */
package io.flutter.plugins.quickactions;

public final class AndroidSdkCheckerImpl implements QuickActionsPlugin.AndroidSdkChecker {
  @Override
  public final boolean sdkIsAtLeast(int sdk) {
    return QuickActionsPlugin.checkSdkAtLeast(sdk);
  }
}
