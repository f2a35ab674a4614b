/*
 * Runnable that disconnects the client and then quits its handler's looper. The looper is quit
 * last so the disconnect itself still runs there.
 */
package app.main;

public class DisconnectTask implements Runnable
{
	public final WebSocketRtcClient client;

	public DisconnectTask(WebSocketRtcClient client)
	{
		this.client = client;
	}

	@Override
	public void run()
	{
		client.disconnect();
		client.handler.getLooper().quit();
	}
}
