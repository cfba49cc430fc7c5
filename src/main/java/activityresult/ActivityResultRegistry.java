/*
 * Routes activity results by key to started callbacks, and parks them while no callback is
 * present. dispatchResult and dispatchParsedResult both look up callbacksByKey first. On a miss,
 * they store the result in one of two holding places and clear the other under the same key, so
 * each key keeps only its latest result. register only adds a lifecycle observer, so callbacks
 * appear in the map through that observer and not through register. unregister clears all three
 * stores for the key.
 */
package activityresult;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.LifecycleOwner;

import java.util.HashMap;
import java.util.Map;

import resultcontract.ResultContract;

/** Holds result callbacks by key, and keeps results that arrive while no callback is started. */
public class ActivityResultRegistry {
  /**
   * Both dispatch methods look here first. A key with no entry means its results are held.
   */
  public final Map<String, CallbackEntry> callbacksByKey = new HashMap<>();
  /**
   * Holds raw results as Parcelable ActivityResult values, so they can be parsed later by the
   * contract.
   */
  public final Bundle pendingResultBundle = new Bundle();
  /**
   * Holds results that came already parsed, waiting for a callback.
   */
  public final Map<String, Object> parsedResultsByKey = new HashMap<>();

  public void register(
      final String key, final LifecycleOwner lifecycleOwner, final ResultContract contract, final ActivityResultCallback callback) {
    // No entry is added to callbacksByKey here, so a result dispatched before the observer adds
    // one is held.
    lifecycleOwner.getLifecycle().addObserver(new ResultLifecycleObserver(this, key, callback, contract));
  }

  public void dispatchResult(final String key, final int resultCode, final Intent data) {
    final CallbackEntry entry = callbacksByKey.get(key);
    if (entry != null) {
      // The contract turns the code and Intent into the value the callback gets.
      entry.callback.onActivityResult(entry.contract.parseResult(resultCode, data));
    } else {
      // Drops any older parsed result under this key, so only this raw result is kept.
      parsedResultsByKey.remove(key);
      pendingResultBundle.putParcelable(key, new ActivityResult(resultCode, data));
    }
  }

  public void dispatchParsedResult(final String key, final Object result) {
    final CallbackEntry entry = callbacksByKey.get(key);
    if (entry != null) {
      entry.callback.onActivityResult(result);
    } else {
      // Drops any older raw result under this key, so only this parsed result is kept.
      pendingResultBundle.remove(key);
      parsedResultsByKey.put(key, result);
    }
  }

  /**
   * Clears the callback and both held results, so a later registration under this key starts
   * empty.
   */
  public void unregister(final String key) {
    callbacksByKey.remove(key);
    parsedResultsByKey.remove(key);
    pendingResultBundle.remove(key);
  }
}
