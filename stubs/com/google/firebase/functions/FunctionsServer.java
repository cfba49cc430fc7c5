// Stand-in for the Cloud Functions server, in this process: functions registered by name, each call
// run with its data on a thread of its own, as a remote call would be. A function may send messages
// (a streaming call passes them on) before it returns its result.
package com.google.firebase.functions;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

public final class FunctionsServer {
  private static final Map<String, Function> functions = new ConcurrentHashMap<>();

  private FunctionsServer() {}

  public interface Function {
    Object run(Object data, Consumer<Object> messages) throws Exception;
  }

  public static void register(String name, Function function) {
    functions.put(name, function);
  }

  static void run(String name, Object data, Consumer<Object> messages, BiConsumer<Object, FirebaseFunctionsException> done) {
    Thread thread = new Thread(() -> {
      Function function = functions.get(name);
      if (function == null) {
        done.accept(null, new FirebaseFunctionsException("Function " + name + " not found", FirebaseFunctionsException.Code.NOT_FOUND, null));
        return;
      }
      Object result;
      try {
        result = function.run(data, messages);
      } catch (FirebaseFunctionsException e) {
        done.accept(null, e);
        return;
      } catch (Exception e) {
        done.accept(null, new FirebaseFunctionsException("INTERNAL", FirebaseFunctionsException.Code.INTERNAL, null));
        return;
      }
      done.accept(result, null);
    }, "functions-server");
    thread.setDaemon(true);
    thread.start();
  }
}
