// Stand-in for d.a.a's WebSocket connection (the shrunk WebSocket client).
// Hands on to org.java_websocket.client.WebSocketClient (org.java-websocket:Java-WebSocket).
package d.a.a;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class d_2
{
	/**
	 * Told, on the library's own thread, that the socket opened, that a text frame came, or that
	 * it closed (also when it never opened: the code is then -1 and the reason the failure).
	 */
	public interface Observer
	{
		void onOpen();

		void onTextMessage(String payload);

		void onClose(int code, String reason);
	}

	public WebSocketClient client;

	/**
	 * Starts connecting and returns at once; the observer hears the outcome.
	 */
	public void a(URI uri, final Observer observer) throws f
	{
		try
		{
			client = new WebSocketClient(uri)
			{
				@Override
				public void onOpen(ServerHandshake handshake)
				{
					observer.onOpen();
				}

				@Override
				public void onMessage(String message)
				{
					observer.onTextMessage(message);
				}

				@Override
				public void onClose(int code, String reason, boolean remote)
				{
					observer.onClose(code, reason);
				}

				@Override
				public void onError(Exception e)
				{
					// A failure is followed by onClose, which carries its message on.
				}
			};
			client.connect();
		} catch (RuntimeException e)
		{
			throw new f(e.toString());
		}
	}

	public void sendTextMessage(String payload)
	{
		client.send(payload);
	}

	public void disconnect()
	{
		client.close();
	}
}
