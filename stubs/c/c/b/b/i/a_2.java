// Stands in for Google Maps' GoogleMap (shrunk name c.c.b.b.i.a_2). Its delegate `a` wraps a Binder in this
// process that answers moveCamera (4) and animateCamera (5); the map keeps its markers and camera, so a run can
// read where it points: markers, target, zoom.
package c.c.b.b.i;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import c.c.b.b.d.p.e_2;
import c.c.b.b.i.e.l;
import c.c.b.b.i.f.c_2;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
	/** The map delegate. */
	public final l a = new l(new MapBinder());
	/** The markers added, in order. */
	public final List<c_2> markers = new ArrayList<>();
	/** Camera target; null until a camera update sets one. */
	public LatLng target;
	/** Camera zoom. */
	public float zoom;

	/** addMarker(options) */
	public void a(c_2 options) {
		markers.add(options);
	}

	private final class MapBinder extends Binder {
		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			if (code != 4 && code != 5) { // moveCamera, animateCamera
				return super.onTransact(code, data, reply, flags);
			}
			data.enforceInterface(l.DESCRIPTOR);
			e_2.CameraUpdate update = (e_2.CameraUpdate) c.c.b.b.e.b_2.a_2.a(data.readStrongBinder());
			if (update.target != null) {
				target = update.target;
			}
			if (!Float.isNaN(update.zoom)) {
				zoom = update.zoom;
			}
			reply.writeNoException();
			return true;
		}
	}
}
