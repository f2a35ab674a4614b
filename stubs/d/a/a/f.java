// Stand-in for d.a.a's WebSocket connection exception (the shrunk WebSocket client).
package d.a.a;

public class f extends Exception
{
	public f(String message)
	{
		super(message);
	}
}
