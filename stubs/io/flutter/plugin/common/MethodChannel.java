// Stand-in for the Flutter engine's MethodChannel: method calls over a named channel, encoded with
// StandardMessageCodec as [method, arguments]; a reply is [result], [code, message, details] for an
// error, or nothing for a method that is not implemented.
package io.flutter.plugin.common;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MethodChannel {
  private final BinaryMessenger messenger;
  private final String name;
  private final StandardMessageCodec codec = StandardMessageCodec.INSTANCE;

  public MethodChannel(BinaryMessenger messenger, String name) {
    this.messenger = messenger;
    this.name = name;
  }

  /**
   * The callback is used without a null check; Flutter's invokeMethod accepts a null callback and
   * then ignores the reply.
   */
  public void invokeMethod(String method, Object arguments, Result callback) {
    messenger.send(
        name,
        codec.encodeMessage(Arrays.asList(method, arguments)),
        reply -> {
          List<?> envelope = (List<?>) codec.decodeMessage(reply);
          if (envelope == null) {
            callback.notImplemented();
          } else if (envelope.size() == 1) {
            callback.success(envelope.get(0));
          } else {
            callback.error((String) envelope.get(0), (String) envelope.get(1), envelope.get(2));
          }
        });
  }

  public void setMethodCallHandler(MethodCallHandler handler) {
    messenger.setMessageHandler(
        name,
        handler == null
            ? null
            : (message, reply) -> {
              List<?> call = (List<?>) codec.decodeMessage(message);
              // An exception from the handler propagates; Flutter's channel catches it and replies
              // with an error envelope.
              handler.onMethodCall(
                  new MethodCall((String) call.get(0), call.get(1)),
                  new Result() {
                    @Override
                    public void success(Object result) {
                      reply.reply(codec.encodeMessage(Collections.singletonList(result)));
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                      reply.reply(codec.encodeMessage(Arrays.asList(errorCode, errorMessage, errorDetails)));
                    }

                    @Override
                    public void notImplemented() {
                      reply.reply(null);
                    }
                  });
            });
  }

  public interface MethodCallHandler {
    void onMethodCall(MethodCall call, Result result);
  }

  public interface Result {
    void success(Object result);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void notImplemented();
  }
}
