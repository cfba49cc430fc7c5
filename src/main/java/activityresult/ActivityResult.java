package activityresult;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

/** A raw activity result, kept in the registry's bundle until a callback can parse it. */
public final class ActivityResult implements Parcelable {
  public final int resultCode;
  public final Intent data;

  public ActivityResult(final int resultCode, final Intent data) {
    this.resultCode = resultCode;
    this.data = data;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(final Parcel dest, final int flags) {
    dest.writeInt(resultCode);
    dest.writeTypedObject(data, flags);
  }
}
