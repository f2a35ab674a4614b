// Stand-in for the Kakao sign-in SDK (not served here).
// Callback for UserManagement.requestLogout: d() once logged out.
package c.e.e.k;

public abstract class a_2
{
	public abstract void d();
}
