package activityresult;

/** Receives the parsed result of an activity launched for a result. */
public interface ActivityResultCallback {
  void onActivityResult(Object result);
}
