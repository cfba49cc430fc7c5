package io.flutter.plugins.quickactions;

import callbacks.ResultCallback2;

public final class ResultConverter implements ResultCallback2 {
  @Override
  public final Object invoke(Object obj) {
    // Throws ClassCastException if the argument is anything but a ResultCompat.
    ResultCompat<?> resultCompat = (ResultCompat<?>) obj;
    return QuickActionsPlugin.handleResult(resultCompat);
  }
}
