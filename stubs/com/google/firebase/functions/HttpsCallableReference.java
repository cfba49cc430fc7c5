// Stand-in for the Firebase Functions SDK's HttpsCallableReference: calls a function of the functions
// server once, or as a stream of its messages and then its result. A stream starts on the first
// request; further demand is not counted.
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import java.util.concurrent.atomic.AtomicBoolean;
import org.reactivestreams.Publisher;
import org.reactivestreams.Subscription;

public class HttpsCallableReference {
  private final String name;

  HttpsCallableReference(String name) {
    this.name = name;
  }

  public Task<HttpsCallableResult> call(Object data) {
    TaskCompletionSource<HttpsCallableResult> source = new TaskCompletionSource<>();
    FunctionsServer.run(name, data, message -> {}, (result, error) -> {
      if (error == null) {
        source.setResult(new HttpsCallableResult(result));
      } else {
        source.setException(error);
      }
    });
    return source.getTask();
  }

  public Publisher<StreamResponse> stream(Object data) {
    return subscriber -> {
      AtomicBoolean started = new AtomicBoolean();
      AtomicBoolean cancelled = new AtomicBoolean();
      subscriber.onSubscribe(new Subscription() {
        @Override
        public void request(long n) {
          if (started.getAndSet(true)) {
            return;
          }
          FunctionsServer.run(name, data, message -> {
            if (!cancelled.get()) {
              subscriber.onNext(new StreamResponse.Message(new HttpsCallableResult(message)));
            }
          }, (result, error) -> {
            if (cancelled.get()) {
              return;
            }
            if (error != null) {
              subscriber.onError(error);
            } else {
              subscriber.onNext(new StreamResponse.Result(new HttpsCallableResult(result)));
              subscriber.onComplete();
            }
          });
        }

        @Override
        public void cancel() {
          cancelled.set(true);
        }
      });
    };
  }
}
