/*
 * Checks the server's reply to a POST sent for a WebSocketRtcClient and passes any failure to its
 * reportError. MESSAGE replies must carry a JSON result of SUCCESS, LEAVE replies are ignored on
 * success, and transport errors of either kind are reported.
 */
package app.main;

import app.main.http.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class PostResponseHandler implements HttpRequest.HttpRequestCallback {
    public final WebSocketRtcClient owner;
    public final WebSocketRtcClient.PostKind kind;

    public PostResponseHandler(WebSocketRtcClient owner, WebSocketRtcClient.PostKind kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onMessage(String response) {
        if (this.kind == WebSocketRtcClient.PostKind.MESSAGE) {
            try {
                JSONObject json = new JSONObject(response);
                String result = json.getString("result");
                // Any result other than exactly SUCCESS is reported with its text; a reply with no
                // result key throws and is reported as a JSON error instead.
                if (!result.equals("SUCCESS")) {
                    this.owner.reportError("GAE POST error: " + result);
                }
            } catch (JSONException e) {
                this.owner.reportError("GAE POST JSON error: " + e.toString());
            }
        }

    }

    @Override
    public void onError(String response) {
        this.owner.reportError("GAE POST error: " + response);
    }
}
