// Stands in for the camera update that Google Maps hands between its proxies (shrunk name c.c.b.b.e.b_2);
// a_2 is its Binder side, whose a(IBinder) turns a binder back into the update.
package c.c.b.b.e;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface b_2 extends IInterface {
	String DESCRIPTOR = "stubs.maps.CameraUpdate";

	abstract class a_2 extends Binder implements b_2 {
		protected a_2() {
			attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		/** asInterface(binder) */
		public static b_2 a(IBinder binder) {
			return binder == null ? null : (b_2) binder.queryLocalInterface(DESCRIPTOR);
		}
	}
}
