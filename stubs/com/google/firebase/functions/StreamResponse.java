// Stand-in for the Firebase Functions SDK's StreamResponse: one item of a streaming call, a message
// the function sent or its result.
package com.google.firebase.functions;

public abstract class StreamResponse {
  private StreamResponse() {}

  public static final class Message extends StreamResponse {
    private final HttpsCallableResult message;

    Message(HttpsCallableResult message) {
      this.message = message;
    }

    public HttpsCallableResult getMessage() {
      return message;
    }
  }

  public static final class Result extends StreamResponse {
    private final HttpsCallableResult result;

    Result(HttpsCallableResult result) {
      this.result = result;
    }

    public HttpsCallableResult getResult() {
      return result;
    }
  }
}
