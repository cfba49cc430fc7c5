/*
 * Runnable that sends one of two subscriber notifications, end of stream or cancellation, chosen
 * by the action id given at construction.
 */
package io.flutter.plugins.firebase.functions;

public final class StreamResponseAction implements Runnable {
  public final int actionId;
  public StreamResponseAction(StreamResponseSubscriber subscriber, int actionId) {
    this.actionId = actionId;
    this.subscriber = subscriber;
  }
  public final StreamResponseSubscriber subscriber;
  @Override
  public final void run() {
    switch (actionId) {
      case 0:
        StreamResponseSubscriber.deliverEndOfStream(this.subscriber);
        break;
      // Every id other than 0 means cancellation.
      default:
        StreamResponseSubscriber.deliverCancellation(this.subscriber);
        break;
    }
  }
}
