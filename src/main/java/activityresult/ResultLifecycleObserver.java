/*
 * Ties one registered result key to its owner's lifecycle. On start, it puts the contract and
 * callback into the registry's callback map and hands over any result that is already waiting. On
 * stop, it withdraws the callback, and on destroy it asks the registry to unregister the key. The
 * registry's maps and pending bundle are shared state that this observer reads and changes in
 * place.
 */
package activityresult;

import android.os.Bundle;

import androidx.core.os.BundleCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.Map;

import resultcontract.ResultContract;

public final class ResultLifecycleObserver implements LifecycleEventObserver {
  public final ActivityResultRegistry registry;
  public final String key;
  public final ActivityResultCallback callback;
  public final ResultContract contract;

  public ResultLifecycleObserver(
      final ActivityResultRegistry registry, final String key, final ActivityResultCallback callback, final ResultContract contract) {
    this.registry = registry;
    this.key = key;
    this.callback = callback;
    this.contract = contract;
  }

  @Override
  public final void onStateChanged(final LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
    Map<String, CallbackEntry> callbacks = registry.callbacksByKey;
    if (Lifecycle.Event.ON_START.equals(event)) {
      Bundle bundle = registry.pendingResultBundle;
      final Map<String, Object> parsedResults = registry.parsedResultsByKey;
      // Registered before the pending checks, so the entry is in place for any result that arrives
      // after this event.
      callbacks.put(key, new CallbackEntry(contract, callback));
      // Deliver results that arrived while the owner was not started.
      if (parsedResults.containsKey(key)) {
        Object result = parsedResults.get(key);
        // Removed before the callback runs, so a stored result is delivered only once.
        parsedResults.remove(key);
        callback.onActivityResult(result);
      }
      // A raw result still in the pending bundle is parsed through the contract and removed before
      // delivery, so a later start does not deliver it twice.
      final ActivityResult activityResult = BundleCompat.getParcelable(bundle, key, ActivityResult.class);
      if (activityResult == null) {
        return;
      } else {
        bundle.remove(key);
        callback.onActivityResult(contract.parseResult(activityResult.resultCode, activityResult.data));
      }
    } else {
      if (Lifecycle.Event.ON_STOP == event) {
        // Only the callback entry is dropped; the key itself stays registered until destroy.
        callbacks.remove(key);
        return;
      } else if (Lifecycle.Event.ON_DESTROY == event) {
        registry.unregister(key);
      }
    }
  }
}
