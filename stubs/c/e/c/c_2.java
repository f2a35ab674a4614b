// Stand-in for the Kakao sign-in SDK (not served here).
// An error result; b is its message.
package c.e.c;

public class c_2
{
	public final String b;

	public c_2(String message)
	{
		b = message;
	}
}
