// Stands in for Google Mobile Ads' AdSize (shrunk name c.c.b.b.a.e_2); m is the 320x50 banner.
package c.c.b.b.a;

public final class e_2 {
	public static final e_2 m = new e_2(320, 50);

	public final int width;
	public final int height;

	public e_2(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
