/*
 * Lets Kotlin code pass a call's outcome to QuickActionsPlugin.handleResult as a plain
 * one-argument function.
 */
package io.flutter.plugins.quickactions;

import kotlin.jvm.functions.Function1;

public final class LaunchActionCallback implements Function1<Object, Object> {
  @Override
  public final Object invoke(Object result) {
    // An argument that is not a ResultCompat throws ClassCastException before the plugin sees it.
    return QuickActionsPlugin.handleResult((ResultCompat<?>) result);
  }
}
