/*
 * Runnable that carries a map of data to a subscriber and passes it either as a stream message or
 * as the final result, depending on the task id.
 */
package io.flutter.plugins.firebase.functions;

import java.util.HashMap;

public final class StreamResponseTask implements Runnable {
  public final int taskId;
  public StreamResponseTask(StreamResponseSubscriber subscriber, HashMap data, int taskId) {
    this.taskId = taskId;
    this.subscriber = subscriber;
    this.data = data;
  }
  public final StreamResponseSubscriber subscriber;
  public final HashMap data;
  @Override
  public final void run() {
    switch (taskId) {
      case 0:
        StreamResponseSubscriber.deliverMessage(this.subscriber, this.data);
        break;
      // Any non-zero id delivers the data as the result.
      default:
        StreamResponseSubscriber.deliverResult(this.subscriber, this.data);
        break;
    }
  }
}
