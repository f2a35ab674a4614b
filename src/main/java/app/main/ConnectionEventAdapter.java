/*
 * Room callback that only carries the signaling client, so other handlers can reach it.
 */
package app.main;

public class ConnectionEventAdapter implements RoomResponse.RoomCallback
{
	public final WebSocketRtcClient client;

	public ConnectionEventAdapter(WebSocketRtcClient client)
	{
		this.client = client;
	}

}
