package app.main;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the room-join reply and passes the resulting RoomInfo to the client's handler thread.
 */
public class RoomResponse {
    public final String joinUrl;
    public final String body;
    public final RoomCallback callback;
    public static Context appContext;

    public RoomResponse(String joinUrl, String body, RoomCallback callback) {
        this.joinUrl = joinUrl;
        this.body = body;
        this.callback = callback;
    }

    public static interface RoomCallback {

    }

    /**
     * Any result other than "SUCCESS" only shows a toast, so appContext must be set first. The
     * callback must be a ConnectionEventAdapter, or the cast throws.
     */
    public final void handleResponse(String response) {

        try {
            JSONObject json = new JSONObject(response);
            String result = json.getString("result");
            if (!result.equals("SUCCESS")) {
                // The reply comes on the request's own thread; the toast is shown on the main one.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(appContext, "NO ROOM LEFT", Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                String clientId = json.getString("client_id");
                // Required key; a missing value throws JSONException.
                json.getString("connection_id");
                String wssUrl = json.getString("wss_url");
                String wssPostUrl = json.getString("wss_post_url");
                Signaling.RoomInfo roomInfo = new Signaling.RoomInfo(clientId, wssUrl, wssPostUrl);
                ConnectionEventAdapter roomCallback = (ConnectionEventAdapter) callback;
                // EventDeliveryTask runs on the client's handler thread, not on the thread that
                // delivered the reply.
                roomCallback.client.handler.post(new EventDeliveryTask(roomCallback, roomInfo));

            }
        } catch (JSONException e) {
            // A missing key, including connection_id, is reported on the same client.
            ((ConnectionEventAdapter) callback).client.reportError("Room JSON parsing error: " + e.toString());
        }

    }
}
