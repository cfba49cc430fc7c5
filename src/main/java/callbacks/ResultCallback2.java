package callbacks;

/** A callback handed one value (a call's outcome); it may give one back. */
public interface ResultCallback2 {
  Object invoke(Object obj);
}
