// Stands in for Google Maps' OnMapReadyCallback (shrunk name c.c.b.b.i.c_2).
package c.c.b.b.i;

public interface c_2 {
	/** onMapReady(googleMap) */
	void a(a_2 googleMap);
}
