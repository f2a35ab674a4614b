// Stand-in for the Kakao sign-in SDK (not served here).
// The user-info response: b is the user id, c_4 the profile (may be null).
package c.e.e.m;

import c.e.e.m.c.d_2;

public class a_2
{
	public final Long b;
	public final d_2 c_4;

	public a_2(Long id, d_2 profile)
	{
		b = id;
		c_4 = profile;
	}
}
