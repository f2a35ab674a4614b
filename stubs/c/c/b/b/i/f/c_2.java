// Stands in for Google Maps' MarkerOptions (shrunk name c.c.b.b.i.f.c_2): position b_4, title c_4, snippet d.
package c.c.b.b.i.f;

import com.google.android.gms.maps.model.LatLng;

public class c_2 {
	/** position */
	public LatLng b_4;
	/** title */
	public String c_4;
	/** snippet */
	public String d;
}
