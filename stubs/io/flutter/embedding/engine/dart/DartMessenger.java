// Stand-in for the Flutter engine's messenger: hands each message to the handler registered on the
// channel's name, and its reply back to the sender. Either side (plugin or a Dart stand-in) registers.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DartMessenger implements BinaryMessenger {
  private final Map<String, BinaryMessageHandler> handlers = new ConcurrentHashMap<>();

  @Override
  public void send(String channel, ByteBuffer message, BinaryReply callback) {
    BinaryMessageHandler handler = handlers.get(channel);
    BinaryReply reply = callback != null ? callback : ignored -> {};
    if (handler == null) {
      reply.reply(null);
    } else {
      handler.onMessage(message, reply);
    }
  }

  @Override
  public void setMessageHandler(String channel, BinaryMessageHandler handler) {
    if (handler == null) {
      handlers.remove(channel);
    } else {
      handlers.put(channel, handler);
    }
  }
}
