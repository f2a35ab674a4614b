// Stand-in for d.a.a's WebSocket connection exception (the shrunk WebSocket client, DESIGN.md section 2).
package d.a.a;

public class f extends Exception
{
	public f(String message)
	{
		super(message);
	}
}
