package callbacks;

/** A deferred value: each invoke makes or fetches it. */
public interface Thunk {
  Object invoke();
}
