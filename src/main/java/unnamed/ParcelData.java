/*
 * Parcelable record of string lists, typed entries, a version, a title and typed lists, created
 * through a shared ParcelCreator. writeToParcel writes the fields in a fixed order that the
 * reading side must follow exactly.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class ParcelData implements Parcelable {
	public static final Parcelable.Creator<ParcelData> CREATOR = new ParcelCreator(3);

	public ArrayList keys;
	public ArrayList values;
	public EntryState[] entries;
	public int version;
	public String title;
	public ArrayList extras;
	public ArrayList items;
	public ArrayList records;

	@Override
	public final int describeContents() {
		// 0 declares no file descriptors among the written contents.
		return 0;
	}

	@Override
	public final void writeToParcel(final Parcel dest, final int flags) {
		dest.writeStringList(keys);
		dest.writeStringList(values);
		dest.writeTypedArray(entries, flags);
		dest.writeInt(version);
		dest.writeString(title);
		dest.writeStringList(extras);
		dest.writeTypedList(items);
		dest.writeTypedList(records);
	}
}
