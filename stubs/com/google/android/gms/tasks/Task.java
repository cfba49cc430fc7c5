// Stand-in for Google Play services' Task: the result of work done elsewhere, with listeners told on
// the main thread once it completes.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public class Task<TResult> {
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  private final List<OnCompleteListener<TResult>> listeners = new ArrayList<>();
  private boolean complete;
  private TResult result;
  private Exception exception;

  public boolean isSuccessful() {
    synchronized (listeners) {
      return complete && exception == null;
    }
  }

  /**
   * Returns null when incomplete or failed, where Play services throws IllegalStateException or
   * RuntimeExecutionException.
   */
  public TResult getResult() {
    synchronized (listeners) {
      return result;
    }
  }

  public Exception getException() {
    synchronized (listeners) {
      return exception;
    }
  }

  public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
    synchronized (listeners) {
      if (complete) {
        mainHandler.post(() -> listener.onComplete(this));
      } else {
        listeners.add(listener);
      }
    }
    return this;
  }

  void complete(TResult result, Exception exception) {
    synchronized (listeners) {
      if (complete) {
        throw new IllegalStateException("Task is already complete");
      }
      complete = true;
      this.result = result;
      this.exception = exception;
      for (OnCompleteListener<TResult> listener : listeners) {
        mainHandler.post(() -> listener.onComplete(this));
      }
      listeners.clear();
    }
  }
}
