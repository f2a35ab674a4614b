// Stands in for Google Maps' GoogleMap delegate proxy (shrunk name c.c.b.b.i.e.l).
package c.c.b.b.i.e;

import android.os.IBinder;

public class l extends c.c.b.b.h.e.a_2 {
	public static final String DESCRIPTOR = "stubs.maps.GoogleMapDelegate";

	public l(IBinder remote) {
		super(remote, DESCRIPTOR);
	}
}
