/*
 * Parses the Hub's room-join reply. When "result" is "SUCCESS", it builds a RoomInfo from
 * client_id, wss_url and wss_post_url and posts Hub.onRoomConnected to the Hub's handler thread.
 * Any other result, or bad JSON, is only passed to the Hub's workerError.
 */
package app.main;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the Hub's room-join reply and passes the resulting RoomInfo to the Hub's handler thread.
 */
public class SignalingSink {
    public final SignalingService service;

    public SignalingSink(SignalingService service) {
        this.service = service;
    }

    public void deliverSuccess(String response) {
        final Hub hub = service.worker;
        try {
            JSONObject json = new JSONObject(response);
            String result = json.getString("result");
            if (!result.equals("SUCCESS")) {
                hub.workerError("Room response error: " + result);
                return;
            }
            // A missing key makes getString throw, so no RoomInfo is built and nothing is posted.
            final Signaling.RoomInfo roomInfo = new Signaling.RoomInfo(json.getString("client_id"), json.getString("wss_url"), json.getString("wss_post_url"));
            hub.handler.post(new Runnable() {
                @Override
                public void run() {
                    hub.onRoomConnected(roomInfo);
                }
            });
        } catch (JSONException e) {
            hub.workerError("Room JSON parsing error: " + e.toString());
        }
    }
}
