// Stand-in for the Firebase Functions SDK's HttpsCallableResult: the data a function returned or sent.
package com.google.firebase.functions;

public class HttpsCallableResult {
  private final Object data;

  HttpsCallableResult(Object data) {
    this.data = data;
  }

  public Object getData() {
    return data;
  }
}
