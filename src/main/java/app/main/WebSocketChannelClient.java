/*
 * Drives one WebSocket connection to the room server through the states NEW, CONNECTED and
 * REGISTERED, with CLOSED after disconnect() and ERROR after a reported error. register, send and
 * disconnect throw off the handler's thread. Observer callbacks arrive on the socket's thread and
 * post their work to the handler's thread, so state, the queue and the ids change only there. The
 * exception is closeEvent, which is guarded by closeEventLock because disconnect(true) may be
 * blocking that thread. Messages given to send() before registration are queued and flushed by
 * register(). After registration each message goes out as {"cmd":"send","msg":...}.
 */
package app.main;

import android.os.Handler;
import android.util.Log;

import app.main.http.HttpRequest;

import d.a.a.d_2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The WebSocket channel to the room server. Its methods run on the handler's thread; socket events
 * are posted there too. Messages sent before registration are queued and sent once registered.
 */
public class WebSocketChannelClient {
    /**
     * Milliseconds that disconnect(true) waits at most for onClose.
     */
    public static final int CLOSE_TIMEOUT = 1000;

    public final Handler handler;
    public final SocketEvents events;
    public d_2 ws;
    public WebSocketObserver wsObserver;
    public String wsServerUrl;
    public String postServerUrl;
    public String roomId;
    public String clientId;
    public WebSocketConnectionState state;
    /**
     * Filled while NEW or CONNECTED; emptied by register() after flushing.
     */
    public final List<String> wsSendQueue = new ArrayList<String>();
    public final Object closeEventLock = new Object();
    /**
     * Set true by onClose under closeEventLock and read by disconnect(); Hub resets it to false
     * before opening a new socket.
     */
    public boolean closeEvent;

    public static enum WebSocketConnectionState {
        NEW, CONNECTED, REGISTERED, CLOSED, ERROR
    }

    public interface SocketEvents {
        void onWebSocketMessage(String message);

        void onWebSocketError(String description);
    }

    public WebSocketChannelClient(Handler handler, SocketEvents events) {
        this.handler = handler;
        this.events = events;
        this.state = WebSocketConnectionState.NEW;
    }

    public void checkThread() {
        // Compares against the Looper's thread, so a call from an HttpRequest thread or the
        // socket's thread fails at once.
        if (Thread.currentThread() != handler.getLooper().getThread()) {
            throw new IllegalStateException("WebSocket method is not called on valid thread");
        }
    }

    /**
     * Before the socket opens this only keeps the ids; the observer registers once it opens.
     */
    public void register(String roomId, String clientId) {
        checkThread();
        this.roomId = roomId;
        this.clientId = clientId;
        // In NEW the stored ids let onOpen call register() again; in REGISTERED a repeat call logs
        // and returns without sending twice.
        if (state != WebSocketConnectionState.CONNECTED) {
            Log.w("WSChannelRTCClient", "WebSocket register() in state " + state);
            return;
        }
        Log.d("WSChannelRTCClient", "Registering WebSocket for room " + roomId + ". ClientID: " + clientId);
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", "register");
            json.put("roomid", roomId);
            json.put("clientid", clientId);
            ws.sendTextMessage(json.toString());
            // State must be REGISTERED before the flush: otherwise send() would add each queued
            // message back onto the list being iterated, and the loop would throw
            // ConcurrentModificationException.
            state = WebSocketConnectionState.REGISTERED;
            // Send any messages queued before registration.
            for (String sendMessage : wsSendQueue) {
                send(sendMessage);
            }
            // Cleared after the loop, not inside it, for the same reason.
            wsSendQueue.clear();
        } catch (JSONException e) {
            reportError("WebSocket register JSON error: " + e.getMessage());
        }
    }

    public void send(String message) {
        checkThread();
        // For example, send("x") when REGISTERED sends {"cmd":"send","msg":"x"}, so the payload
        // travels as a JSON string inside the envelope.
        switch (state) {
            case NEW:
            case CONNECTED:
                // Store outgoing messages and send them after registration.
                Log.d("WSChannelRTCClient", "WS ACC: " + message);
                wsSendQueue.add(message);
                return;
            case ERROR:
            case CLOSED:
                // Messages given after a close or an error are dropped, not queued.
                Log.e("WSChannelRTCClient", "WebSocket send() in error or closed state : " + message);
                return;
            case REGISTERED:
                JSONObject json = new JSONObject();
                try {
                    json.put("cmd", "send");
                    json.put("msg", message);
                    message = json.toString();
                    Log.d("WSChannelRTCClient", "C->WSS: " + message);
                    ws.sendTextMessage(message);
                } catch (JSONException e) {
                    reportError("WebSocket send JSON error: " + e.getMessage());
                }
                break;
        }
    }

    /**
     * A registered channel is first deleted on the server. With waitForComplete the handler thread
     * waits up to CLOSE_TIMEOUT ms for the socket's close.
     */
    public void disconnect(boolean waitForComplete) {
        checkThread();
        Log.d("WSChannelRTCClient", "Disconnect WebSocket. State: " + state);
        if (state == WebSocketConnectionState.REGISTERED) {
            // The DELETE goes to postServerUrl/roomId/clientId, for example "P/42/7", on its own
            // HttpRequest thread; disconnect() does not wait for it.
            new HttpRequest("DELETE", postServerUrl + "/" + roomId + "/" + clientId, null, new SignalingListener(this, "DELETE")).send();
        }
        // Set before the socket is closed so the task posted by onClose sees CLOSED and reports no
        // error.
        state = WebSocketConnectionState.CLOSED;
        if (ws != null) {
            ws.disconnect();
            if (waitForComplete) {
                synchronized (closeEventLock) {
                    // No wait if onClose already ran. Otherwise this blocks the handler thread
                    // until notify or the timeout; an interrupt is logged and disconnect
                    // continues.
                    if (!closeEvent) {
                        try {
                            closeEventLock.wait(CLOSE_TIMEOUT);
                        } catch (InterruptedException e) {
                            Log.e("WSChannelRTCClient", "Wait error: " + e.toString());
                        }
                    }
                }
            }
        }
        Log.d("WSChannelRTCClient", "Disconnecting WebSocket done.");
    }

    /**
     * Logs at once; on the handler thread the state becomes ERROR and the events hear it once.
     */
    public void reportError(final String errorMessage) {
        Log.e("WSChannelRTCClient", errorMessage);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only the first error after a non-ERROR state reaches the events; later ones are
                // only logged. Because of the post, the event arrives after the current task, even
                // when called on the handler thread.
                if (state != WebSocketConnectionState.ERROR) {
                    state = WebSocketConnectionState.ERROR;
                    events.onWebSocketError(errorMessage);
                }
            }
        });
    }

    /**
     * Called on the socket's thread; hands each event to the handler thread.
     */
    public class WebSocketObserver implements d_2.Observer {
        @Override
        public void onOpen() {
            Log.d("WSChannelRTCClient", "WebSocket connection opened to: " + wsServerUrl);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // This is the only place state becomes CONNECTED.
                    state = WebSocketConnectionState.CONNECTED;
                    // Complete a register() that came before the socket opened.
                    if (clientId != null) {
                        // A non-null clientId means Hub already called register() while the socket
                        // was still NEW.
                        register(roomId, clientId);
                    }
                }
            });
        }

        @Override
        public void onTextMessage(final String payload) {
            Log.d("WSChannelRTCClient", "WSS->C: " + payload);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    events.onWebSocketMessage(payload);
                }
            });
        }

        @Override
        public void onClose(final int code, final String reason) {
            Log.d("WSChannelRTCClient", "WebSocket connection closed. Code: " + code + ". Reason: " + reason);
            synchronized (closeEventLock) {
                // Set here on the socket's thread, not posted, because disconnect(true) may be
                // holding the handler thread while it waits.
                closeEvent = true;
                closeEventLock.notify();
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A close that disconnect() did not ask for is an error.
                    if (state != WebSocketConnectionState.CLOSED) {
                        reportError("WebSocket closed. Code: " + code + ". Reason: " + reason);
                    }
                }
            });
        }
    }
}
