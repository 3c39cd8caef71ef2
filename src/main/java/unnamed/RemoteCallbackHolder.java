/*
 * Parcelable that writes a binder from a RemoteCallbackStub built around itself, created on the
 * first write and reused after that; onEvent does nothing in this class.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class RemoteCallbackHolder implements Parcelable {
    public static final Parcelable.Creator<RemoteCallbackHolder> CREATOR = new ParcelCreator(17);
    public RemoteCallback callback;

    public void onEvent(int i, Bundle bundle) {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The lock makes concurrent writes create a single stub, so every parcel carries the same
        // binder.
        synchronized (this) {
            if (this.callback == null) {
                this.callback = new RemoteCallbackStub(this);
            }
            parcel.writeStrongBinder(this.callback.asBinder());
        }
    }
}
