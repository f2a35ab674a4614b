// Stands in for the shrunk name b.j.a.d_2: it is androidx.fragment.app.Fragment (DESIGN section 2).
package b.j.a;

public class d_2 extends androidx.fragment.app.Fragment {}
