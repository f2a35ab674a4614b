// Stand-in for the Kakao sign-in SDK (not served here).
// The adapter the app gives the SDK at start: its context supplier and its settings.
package c.e.a;

public abstract class l
{
	public abstract h a();

	public abstract k b();
}
