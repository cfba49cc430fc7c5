// Stand-in for the Firebase Functions SDK's FirebaseFunctions: hands out references to callable
// functions of the functions server (FunctionsServer here).
package com.google.firebase.functions;

public class FirebaseFunctions {
  private static final FirebaseFunctions INSTANCE = new FirebaseFunctions();

  public static FirebaseFunctions getInstance() {
    return INSTANCE;
  }

  public HttpsCallableReference getHttpsCallable(String name) {
    return new HttpsCallableReference(name);
  }
}
