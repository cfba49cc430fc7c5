// Stand-in for the Flutter engine's EventChannel: a stream of events over a named channel. Dart's
// "listen" and "cancel" come as method calls on the channel's name; the events go to Dart on the
// name plus "/events" (the messenger is a loopback) as [event], [code, message, details] for an
// error, or nothing for the end of the stream.
package io.flutter.plugin.common;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class EventChannel {
  private final BinaryMessenger messenger;
  private final String name;
  private final StandardMessageCodec codec = StandardMessageCodec.INSTANCE;

  public EventChannel(BinaryMessenger messenger, String name) {
    this.messenger = messenger;
    this.name = name;
  }

  public void setStreamHandler(StreamHandler handler) {
    messenger.setMessageHandler(
        name,
        handler == null
            ? null
            : (message, reply) -> {
              List<?> call = (List<?>) codec.decodeMessage(message);
              if ("listen".equals(call.get(0))) {
                handler.onListen(call.get(1), new EventSink() {
                  @Override
                  public void success(Object event) {
                    messenger.send(name + "/events", codec.encodeMessage(Collections.singletonList(event)), null);
                  }

                  @Override
                  public void error(String errorCode, String errorMessage, Object errorDetails) {
                    messenger.send(name + "/events", codec.encodeMessage(Arrays.asList(errorCode, errorMessage, errorDetails)), null);
                  }

                  @Override
                  public void endOfStream() {
                    messenger.send(name + "/events", null, null);
                  }
                });
              } else {
                handler.onCancel(call.get(1));
              }
              reply.reply(codec.encodeMessage(Collections.singletonList(null)));
            });
  }

  public interface StreamHandler {
    void onListen(Object arguments, EventSink events);

    void onCancel(Object arguments);
  }

  public interface EventSink {
    void success(Object event);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void endOfStream();
  }
}
