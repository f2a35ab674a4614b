// Stands in for Google Maps' RuntimeRemoteException (shrunk name c.c.b.b.i.f.d_2).
package c.c.b.b.i.f;

import android.os.RemoteException;

public class d_2 extends RuntimeException {
	public d_2(RemoteException cause) {
		super(cause);
	}
}
