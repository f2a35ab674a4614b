// Stands in for Google Maps' CameraUpdateFactory holder (shrunk name c.c.b.b.d.p.e_2): its factory `e` is set
// when the first map is made (SupportMapFragment) and answers, in this process, newLatLng (8) and zoomTo (4).
package c.c.b.b.d.p;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

public final class e_2 {
	/** The camera-update factory; null until a map is made. */
	public static c.c.b.b.i.e.a_2 e;

	private e_2() {
	}

	/** A camera update: a new target (null keeps the map's) and a new zoom (NaN keeps the map's). */
	public static final class CameraUpdate extends c.c.b.b.e.b_2.a_2 {
		public final LatLng target;
		public final float zoom;

		public CameraUpdate(LatLng target, float zoom) {
			this.target = target;
			this.zoom = zoom;
		}
	}

	/** The factory's side of the Binder. */
	public static final class Factory extends Binder {
		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			CameraUpdate update;
			if (code == 8) { // newLatLng
				data.enforceInterface(c.c.b.b.i.e.a_2.DESCRIPTOR);
				update = new CameraUpdate(data.readInt() != 0 ? LatLng.CREATOR.createFromParcel(data) : null, Float.NaN);
			} else if (code == 4) { // zoomTo
				data.enforceInterface(c.c.b.b.i.e.a_2.DESCRIPTOR);
				update = new CameraUpdate(null, data.readFloat());
			} else {
				return super.onTransact(code, data, reply, flags);
			}
			reply.writeNoException();
			reply.writeStrongBinder(update);
			return true;
		}
	}
}
