/*
 * Runnable that starts joining a room. It builds the join URL from the client's room parameters,
 * resets the client to NEW with a fresh WebSocket channel client and sends an HTTP POST. The reply
 * or error of that POST goes to a ConnectionErrorListener.
 */
package app.main;

import android.util.Log;

import app.main.http.HttpRequest;

public class RoomConnectTask implements Runnable
{
	public final WebSocketRtcClient client;

	public RoomConnectTask(WebSocketRtcClient client)
	{
		this.client = client;
	}

	@Override
	public void run()
	{
		RoomSignaling.RoomParams roomParams = client.roomParams;

		// Example: roomUrl "base" and roomId "42" give "base/join/42", followed by whatever
		// buildPathSuffix returns.
		String roomHttpUrl = roomParams.roomUrl + "/join/" + roomParams.roomId + client.buildPathSuffix(roomParams);

		Log.d("WSRTCClient", "Connect to room: " + roomHttpUrl);

		client.state = WebSocketRtcClient.ConnectionState.NEW;
		client.wsClient = new WebSocketChannelClient(client.handler, client);

		RoomResponse connection = new RoomResponse(roomHttpUrl, null, new ConnectionEventAdapter(client));

		Log.d("ConnectionParameters", "Connecting to room: " + connection.joinUrl);

		new HttpRequest("POST", connection.joinUrl, connection.body, new ConnectionErrorListener(connection)).send();
	}

}
