/*
 * Runnable that puts a message type and its content into a JSON object under "type" and "content"
 * and sends the resulting text over the client's WebSocket channel.
 */
package app.main;

import org.json.JSONException;
import org.json.JSONObject;

public class SendMessageTask implements Runnable
{
	public final String type;
	public final String content;
	public final WebSocketRtcClient client;

	public SendMessageTask(WebSocketRtcClient client, String type, String content)
	{
		this.client = client;
		this.type = type;
		this.content = content;
	}

	@Override
	public void run()
	{
		JSONObject json = new JSONObject();

		try
		{
			json.put("type", type);
			json.put("content", content);
		} catch (JSONException e)
		{
			throw new RuntimeException(e);
		}

		// Example: type "bye" and content "x" send {"type":"bye","content":"x"}.
		client.wsClient.send(json.toString());
	}
}
