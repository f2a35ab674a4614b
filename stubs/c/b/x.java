// Stand-in for the Facebook sign-in SDK (not served here).
// A graph response; error is null on success, else the failure's message.
package c.b;

public class x
{
	public final String error;

	public x(String error)
	{
		this.error = error;
	}
}
