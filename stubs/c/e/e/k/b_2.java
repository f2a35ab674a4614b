// Stand-in for the Kakao sign-in SDK (not served here).
// Callback for UserManagement.me: a(result) on success, b(error) on failure, d(error) when the session is closed.
package c.e.e.k;

import c.e.c.c_2;

public abstract class b_2
{
	public abstract void a(Object result);

	public abstract void b(c_2 error);

	public abstract void d(c_2 error);
}
