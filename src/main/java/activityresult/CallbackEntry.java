package activityresult;

import resultcontract.ResultContract;

/** The contract and callback registered under one key while its owner is started. */
public final class CallbackEntry {
  public final ResultContract contract;
  public final ActivityResultCallback callback;

  public CallbackEntry(final ResultContract contract, final ActivityResultCallback callback) {
    this.contract = contract;
    this.callback = callback;
  }
}
