// Stand-in for the Kakao sign-in SDK (not served here).
// A user's profile: a is the nickname.
package c.e.e.m.c;

public class d_2
{
	public final String a;

	public d_2(String nickname)
	{
		a = nickname;
	}
}
