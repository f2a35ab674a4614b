// Stand-in for the Facebook sign-in SDK (not served here).
// Answers only for the graph user a test or a run has set in 'account' (null: none, so sign-in
// fails with an empty user and an error response); logout clears it.
package c.b;

import c.b.u.g;

import org.json.JSONObject;

public class LoginManager
{
	public static JSONObject account;

	public static void logIn(g callback)
	{
		JSONObject current = account;
		if (current != null)
			callback.a(current, new x(null));
		else
			callback.a(new JSONObject(), new x("no Facebook account signed in"));
	}

	public static void logOut()
	{
		account = null;
	}
}
