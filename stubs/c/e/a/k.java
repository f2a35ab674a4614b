// Stand-in for the Kakao sign-in SDK (not served here).
// The SDK's settings, as the app's adapter answers them.
package c.e.a;

public interface k
{
	boolean b();

	boolean c();

	c_2 a();
}
