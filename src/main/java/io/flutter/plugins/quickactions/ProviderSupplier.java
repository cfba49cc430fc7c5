package io.flutter.plugins.quickactions;

/**
 * Builds a codec on each invoke: id 0 for the host API, and other ids for the Flutter API.
 */
public final class ProviderSupplier implements callbacks.Thunk {
  public final int supplierId;

  public ProviderSupplier(int supplierId) {
    this.supplierId = supplierId;
  }

  @Override
  public final Object invoke() {
    switch (supplierId) {
      case 0:
        return AndroidQuickActionsApi.Companion.createCodec();
      default:
        return AndroidQuickActionsFlutterApi.createCodec();
    }
  }
}
