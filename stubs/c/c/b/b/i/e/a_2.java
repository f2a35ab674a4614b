// Stands in for Google Maps' camera-update factory interface (shrunk name c.c.b.b.i.e.a_2).
package c.c.b.b.i.e;

import android.os.IInterface;

public interface a_2 extends IInterface {
	String DESCRIPTOR = "stubs.maps.CameraUpdateFactory";
}
