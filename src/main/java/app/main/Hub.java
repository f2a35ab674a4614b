/*
 * Joins a room over HTTP, then relays over a WebSocket channel and dispatches each reply to the
 * listener by its "type". connect() posts a task to the Hub's own handler thread. That task stores
 * the params, builds a fresh WebSocketChannelClient and POSTs the join with a callback chain built
 * around a SignalingSink. SignalingSink.deliverSuccess posts onRoomConnected back to the same
 * thread, which opens the socket and asks the channel to register. Incoming frames then come back
 * through onWebSocketMessage. wsClient and connectionParams stay null until the task posted by
 * connect() has run.
 */
package app.main;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import app.main.http.HttpRequest;

import d.a.a.d_2;
import d.a.a.f;

import java.net.URI;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Signaling twin of WebSocketRtcClient, for Customer, Find_ID and Find_PW: an HTTP room join,
 * then a WebSocket channel whose replies are dispatched to the listener by their "type".
 */
public class Hub implements Signaling, WebSocketChannelClient.SocketEvents {
    public final Signaling.SignalingListener listener;
    public final Handler handler;
    /**
     * Set by the task posted by connect(); onRoomConnected reads its roomId when registering.
     */
    public Signaling.ConnectionParams connectionParams;
    /**
     * A new channel replaces the old one on every connect() call.
     */
    public WebSocketChannelClient wsClient;

    /**
     * Each instance starts its own HandlerThread; every join, send and reply runs on it.
     */
    public Hub(Signaling.SignalingListener listener) {
        this.listener = listener;
        HandlerThread handlerThread = new HandlerThread("Hub");
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
    }

    /**
     * POSTs <roomUrl>/join/<roomId>[/<token>] from the handler thread.
     */
    public void connect(final Signaling.ConnectionParams params) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                connectionParams = params;
                // With roomUrl "R" and roomId "42" this gives "R/join/42", and with token "abc" it
                // gives "R/join/42/abc".
                String roomHttpUrl = params.roomUrl + "/join/" + params.roomId + (params.token != null ? "/" + params.token : "");
                Log.d("Hub", "Connect to room: " + roomHttpUrl);
                // The channel is created before the POST is sent, so it exists by the time the
                // reply leads to onRoomConnected.
                wsClient = new WebSocketChannelClient(handler, Hub.this);
                new HttpRequest("POST", roomHttpUrl, null, new PostResponseRelay(new SignalingSink(new SignalingService(Hub.this)))).send();
            }
        });
    }

    public final void onRoomConnected(Signaling.RoomInfo roomInfo) {
        Log.d("Hub", "Room connection completed.");
        WebSocketChannelClient channel = this.wsClient;
        // Throws IllegalStateException unless called on the handler thread; SignalingSink posts
        // this call there.
        channel.checkThread();
        // Only a NEW channel opens a socket; any other state logs and falls through to register().
        if (channel.state != WebSocketChannelClient.WebSocketConnectionState.NEW) {
            Log.e("Hub", "WebSocket is already connected.");
        } else {
            channel.wsServerUrl = roomInfo.wssUrl;
            channel.postServerUrl = roomInfo.postUrl;
            // Reset so that a later disconnect(true) waits for this socket's close and not an
            // earlier one.
            channel.closeEvent = false;
            channel.ws = new d_2();
            channel.wsObserver = channel.new WebSocketObserver();
            try {
                channel.ws.a(new URI(channel.wsServerUrl), channel.wsObserver);
            } catch (URISyntaxException e) {
                channel.reportError("URI error: " + e.getMessage());
            } catch (f e) {
                channel.reportError("WebSocket connection error: " + e.getMessage());
            }
        }
        // Runs in both branches; while the socket is not yet open, register() only stores the ids,
        // and the observer's onOpen completes registration.
        channel.register(connectionParams.roomId, roomInfo.clientId);
    }

    /**
     * Frames are handled only once the channel is REGISTERED. The frame is an envelope whose
     * "msg" is JSON text with a "type"; the payload is under the key named by the type.
     */
    public void onWebSocketMessage(String message) {
        if (wsClient.state != WebSocketChannelClient.WebSocketConnectionState.REGISTERED) {
            Log.e("Hub", "Got WebSocket message in non registered state.");
            return;
        }
        try {
            JSONObject json = new JSONObject(message);
            // getString throws JSONException when "msg" is missing, which ends in the catch;
            // optString gives "" for a missing "error".
            String msg = json.getString("msg");
            String error = json.optString("error");
            // For example, {"msg":"{\"type\":\"Find_ID\",\"Find_ID\":\"x\"}"} calls
            // listener.onMessage("x"); an empty "msg" with a non-empty "error" only goes to
            // workerError.
            if (msg.length() > 0) {
                json = new JSONObject(msg);
                String type = json.optString("type");
                if (type.equals("customer")) {
                    listener.onStatus(json.getString("customer"));
                } else if (type.equals("Find_ID")) {
                    listener.onMessage(json.getString("Find_ID"));
                } else if (type.equals("Find_PW")) {
                    listener.onDetails(json.getString("Find_PW"));
                } else if (type.equals("bye")) {
                    listener.onBye();
                } else {
                    // Unknown types, including a missing or empty type, are only logged.
                    workerError("Unexpected WebSocket message: " + message);
                }
            } else if (error.length() > 0) {
                workerError("WebSocket error message: " + error);
            } else {
                workerError("Unexpected WebSocket message: " + message);
            }
        } catch (JSONException e) {
            workerError("WebSocket message JSON parsing error: " + e.toString());
        }
    }

    public void onWebSocketError(String description) {
        workerError("WebSocket error: " + description);
    }

    /**
     * Errors are only logged: the listener is not told and no state changes.
     */
    public void workerError(String errorMessage) {
        Log.e("Hub", errorMessage);
    }
}
