package app.main;

import org.json.JSONException;
import org.json.JSONObject;

public class SendMessageTask2 implements Runnable
{
	public final String type;
	public final String content;
	public final Hub hub;

	public SendMessageTask2(Hub hub, String type, String content)
	{
		this.hub = hub;
		this.type = type;
		this.content = content;
	}

	@Override
	public void run()
	{
		// Produces {"type":..., "content":...}, as SendMessageTask does.
		JSONObject json = new JSONObject();

		try
		{
			json.put("type", type);
			json.put("content", content);
		} catch (JSONException e)
		{
			throw new RuntimeException(e);
		}

		// wsClient must already exist; the task posted by connect() creates it.
		hub.wsClient.send(json.toString());
	}
}
