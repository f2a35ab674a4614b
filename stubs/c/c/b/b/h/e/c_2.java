// Stands in for Google Maps' Parcel codec (shrunk name c.c.b.b.h.e.c_2).
package c.c.b.b.h.e;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public final class c_2 {
	private c_2() {
	}

	/** Writes a Parcelable, or its absence. */
	public static void a(Parcel data, Parcelable value) {
		if (value == null) {
			data.writeInt(0);
		} else {
			data.writeInt(1);
			value.writeToParcel(data, 0);
		}
	}

	/** Writes an interface as a strong binder. */
	public static void a(Parcel data, IInterface value) {
		data.writeStrongBinder(value == null ? null : value.asBinder());
	}
}
