/*
 * Returns a message codec when invoked: id 0 yields the quick actions host API codec, and any
 * other id yields the Flutter API codec.
 */
package io.flutter.plugins.quickactions;

public final class CodecSupplier implements kotlin.jvm.functions.Function0<Object> {
  public final int supplierId;

  public CodecSupplier(int supplierId) {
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
