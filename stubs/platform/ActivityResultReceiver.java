// Stand-in for the host platform's activity-result listener interface.
package platform;

import android.content.Intent;

public interface ActivityResultReceiver {
  void onActivityResult(int requestCode, Intent intent);
}
