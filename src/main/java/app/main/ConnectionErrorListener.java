/*
 * HTTP callback for the room join request: replies go to the RoomResponse's handleResponse, and
 * failures are logged and reported to the signaling client.
 */
package app.main;

import android.util.Log;

import app.main.http.HttpRequest.HttpRequestCallback;

public class ConnectionErrorListener implements HttpRequestCallback
{
	public final RoomResponse connection;

	public ConnectionErrorListener(RoomResponse connection)
	{
		this.connection = connection;
	}

	@Override
	public void onMessage(String message)
	{
		connection.handleResponse(message);
	}

	@Override
	public void onError(String description)
	{
		// The client is reached by casting the connection's callback, which RoomConnectTask sets
		// to a ConnectionEventAdapter.
		Log.e("ConnectionParameters", "Room connection error: " + description);

		((ConnectionEventAdapter) connection.callback).client.reportError(description);
	}
}
