// Stand-in for the Kakao sign-in SDK (not served here).
// Answers only for the account a test or a run has set in 'account' (null: none, so sign-in fails);
// logout clears it.
package c.e.e;

import c.e.c.c_2;
import c.e.e.k.a_2;
import c.e.e.k.b_2;

public class UserManagement
{
	public static c.e.e.m.a_2 account;

	public static void me(b_2 callback)
	{
		c.e.e.m.a_2 current = account;
		if (current != null)
			callback.a(current);
		else
			callback.b(new c_2("no Kakao account signed in"));
	}

	public static void requestLogout(a_2 callback)
	{
		account = null;
		callback.d();
	}
}
