// Stand-in for the Firebase Functions SDK's FirebaseFunctionsException: a function's error, with its
// code and details.
package com.google.firebase.functions;

public class FirebaseFunctionsException extends Exception {
  public enum Code {
    INTERNAL,
    NOT_FOUND,
    INVALID_ARGUMENT
  }

  private final Code code;
  private final Object details;

  public FirebaseFunctionsException(String message, Code code, Object details) {
    super(message);
    this.code = code;
    this.details = details;
  }

  public Code getCode() {
    return code;
  }

  public Object getDetails() {
    return details;
  }
}
