// Stands in for the shrunk name b.a.k.l: it is androidx.appcompat.app.AppCompatActivity (DESIGN section 2).
package b.a.k;

public class l extends androidx.appcompat.app.AppCompatActivity {}
