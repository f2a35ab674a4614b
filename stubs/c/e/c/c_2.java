// Stand-in for the Kakao sign-in SDK (not served here; DESIGN.md sections 2 and 5).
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
