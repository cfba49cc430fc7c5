package resultcontract;

import android.content.Intent;

/** Turns an activity's result code and data into the result a callback receives. */
public interface ResultContract {
  Object parseResult(int resultCode, Intent data);
}
