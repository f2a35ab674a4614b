/*
 * HTTP callback that ignores replies and reports failures to the WebSocket channel client,
 * prefixed with its name; for example, name "send" gives "WS send error: timeout".
 */
package app.main;

import app.main.http.HttpRequest.HttpRequestCallback;

public class SignalingListener implements HttpRequestCallback
{
	public final String name;
	public final WebSocketChannelClient socket;

	public SignalingListener(WebSocketChannelClient socket, String name)
	{
		this.socket = socket;
		this.name = name;
	}

	@Override
	public void onMessage(String message)
	{
	}

	@Override
	public void onError(String description)
	{
		socket.reportError("WS " + name + " error: " + description);
	}
}
