// Stand-in for the Kakao sign-in SDK (not served here).
// SDK initialisation: keeps the adapter the app hands over.
package c.e.a;

public class m
{
	public static l adapter;

	public static void a(l adapter)
	{
		m.adapter = adapter;
	}
}
