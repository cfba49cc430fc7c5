/*
 * Every subscriber callback posts its work to a handler on the main looper instead of touching the
 * sink on the calling thread. The static deliver methods are what that posted work runs. The
 * events field is state shared by all of them: cancelling cancels the upstream subscription and
 * sets the field to null, and each delivery checks it for null before using the sink.
 */
package io.flutter.plugins.firebase.functions;

import android.os.Handler;
import android.os.Looper;
import com.google.firebase.functions.FirebaseFunctionsException;
import com.google.firebase.functions.StreamResponse;
import io.flutter.plugin.common.EventChannel;
import java.util.HashMap;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * Hands a function's stream to Dart through an event channel's sink, on the main thread: each
 * message and the result as {"data": value, "done": false/true}, then the end of the stream, or an
 * error. After cancellation nothing more reaches the sink.
 */
public final class StreamResponseSubscriber implements Subscriber<StreamResponse> {
  /**
   * Bound to the main looper, so posted work runs on the main thread in the order it was posted.
   */
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  private EventChannel.EventSink events;
  private Subscription subscription;

  public StreamResponseSubscriber(EventChannel.EventSink events) {
    this.events = events;
  }

  @Override
  public void onSubscribe(Subscription subscription) {
    this.subscription = subscription;
    // Long.MAX_VALUE is unbounded demand under Reactive Streams, so every response is asked for at
    // once and no later request is needed.
    subscription.request(Long.MAX_VALUE);
  }

  @Override
  public void onNext(StreamResponse response) {
    // A fresh map per response, because the posted work adds the done flag to it afterwards.
    HashMap data = new HashMap();
    // Any response that is not a Message is taken as the final Result.
    if (response instanceof StreamResponse.Message) {
      data.put("data", ((StreamResponse.Message) response).getMessage().getData());
      mainHandler.post(new StreamResponseTask(this, data, 0));
    } else {
      data.put("data", ((StreamResponse.Result) response).getResult().getData());
      mainHandler.post(new StreamResponseTask(this, data, 1));
    }
  }

  @Override
  public void onError(Throwable t) {
    mainHandler.post(() -> {
      if (events != null) {
        if (t instanceof FirebaseFunctionsException) {
          FirebaseFunctionsException e = (FirebaseFunctionsException) t;
          // Same code, message and details triple that a failed one-shot call sends as its error
          // reply.
          events.error(e.getCode().name(), e.getMessage(), e.getDetails());
        } else {
          events.error(t.getClass().getSimpleName(), t.toString(), null);
        }
        // An error also ends the stream, so Dart's listener closes on failure as well as on
        // completion.
        events.endOfStream();
      }
    });
  }

  @Override
  public void onComplete() {
    // Posted like the data, so it runs after every response already queued.
    mainHandler.post(new StreamResponseAction(this, 0));
  }

  /** Dart stopped listening: called on the main thread. */
  void cancel() {
    mainHandler.post(new StreamResponseAction(this, 1));
  }

  static void deliverMessage(StreamResponseSubscriber subscriber, HashMap data) {
    // false marks an intermediate message; deliverResult sets true on the final value.
    data.put("done", false);
    if (subscriber.events != null) {
      subscriber.events.success(data);
    }
  }

  static void deliverResult(StreamResponseSubscriber subscriber, HashMap data) {
    data.put("done", true);
    if (subscriber.events != null) {
      subscriber.events.success(data);
    }
  }

  static void deliverEndOfStream(StreamResponseSubscriber subscriber) {
    if (subscriber.events != null) {
      subscriber.events.endOfStream();
    }
  }

  static void deliverCancellation(StreamResponseSubscriber subscriber) {
    // With events null, every delivery still queued behind this one does nothing.
    subscriber.subscription.cancel();
    subscriber.events = null;
  }
}
