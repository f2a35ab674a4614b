// Stands in for Google Maps' camera-update factory proxy (shrunk name c.c.b.b.i.e.g).
package c.c.b.b.i.e;

import android.os.IBinder;

public class g extends c.c.b.b.h.e.a_2 implements a_2 {
	public g(IBinder remote) {
		super(remote, a_2.DESCRIPTOR);
	}
}
