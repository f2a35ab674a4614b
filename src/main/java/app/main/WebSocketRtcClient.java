/*
 * Drives a room session over HTTP and a WebSocket channel. After a join reply, onRoomConnected
 * builds the per-client message and leave URLs, marks the room CONNECTED, opens the channel if it
 * is new and registers it; disconnect later posts to the leave URL and closes the channel.
 * Messages that arrive while the channel is registered are unwrapped twice and dispatched by type
 * to the SignalingEvents listener. Errors pass through reportError, which logs them and sets state
 * to ERROR on the client's own handler thread.
 */
package app.main;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.evdanix.unicallgc.TourActivity;
import com.evdanix.unicallgc.UnicallGC;

import app.main.http.HttpRequest;

import d.a.a.d_2;
import d.a.a.f;

import java.net.URI;
import java.net.URISyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebSocketRtcClient implements RoomSignaling, WebSocketChannelClient.SocketEvents {
    /**
     * onRoomConnected reads this without a check, so it must be assigned before that call or a
     * NullPointerException follows.
     */
    public RoomSignaling.RoomParams roomParams;
    public RoomSignaling.SignalingEvents listener;
    /**
     * Goes from NEW to CONNECTED in onRoomConnected, to CLOSED in disconnect, and to ERROR through
     * the task that reportError posts; only CONNECTED makes disconnect send a leave POST.
     */
    public ConnectionState state;
    /**
     * onRoomConnected reads this without a check, so the channel must exist before that call.
     */
    public WebSocketChannelClient wsClient;
    /**
     * Both URLs stay null until onRoomConnected fills them in.
     */
    public String messageUrl;
    public String leaveUrl;
    /**
     * Bound to the looper of the HandlerThread started in the constructor, so posted tasks run one
     * at a time, in the order they were posted, off the caller's thread.
     */
    public final Handler handler;

    public static enum ConnectionState {
        NEW, CONNECTED, CLOSED, ERROR
    }

    /**
     * MESSAGE replies have their JSON result checked by PostResponseHandler; LEAVE replies have
     * only transport errors reported.
     */
    public static enum PostKind {
        MESSAGE, LEAVE
    }

    public WebSocketRtcClient(RoomSignaling.SignalingEvents listener) {
        this.listener = listener;
        this.state = WebSocketRtcClient.ConnectionState.NEW;
        HandlerThread handlerThread = new HandlerThread("WSRTCClient");
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
    }

    /**
     * The leave POST goes out only from CONNECTED, so a second call, or a call after an error,
     * sends nothing more. State becomes CLOSED in every case, and the channel, if one exists, is
     * closed with true.
     */
    public final void disconnect() {
        Log.d("WSRTCClient", "Disconnect. Room state: " + this.state);
        if (this.state == WebSocketRtcClient.ConnectionState.CONNECTED) {
            Log.d("WSRTCClient", "Closing room.");
            Log.d("WSRTCClient", "C->GAE: " + this.leaveUrl);
            new HttpRequest("POST", this.leaveUrl, null, new PostResponseHandler(this, PostKind.LEAVE)).send();
        }
        this.state = WebSocketRtcClient.ConnectionState.CLOSED;
        WebSocketChannelClient client = this.wsClient;
        if (client != null) {
            client.disconnect(true);
        }
    }

    public final void onRoomConnected(Signaling.RoomInfo roomInfo) {
        Log.d("WSRTCClient", "Room connection completed.");
        RoomSignaling.RoomParams params = this.roomParams;
        this.messageUrl = params.roomUrl + "/message/" + params.roomId + "/" + roomInfo.clientId + buildPathSuffix(params);
        this.leaveUrl = params.roomUrl + "/leave/" + params.roomId + "/" + roomInfo.clientId + buildPathSuffix(params);
        Log.d("WSRTCClient", "Message URL: " + this.messageUrl);
        Log.d("WSRTCClient", "Leave URL: " + this.leaveUrl);
        // State turns CONNECTED before the channel is touched, and disconnect decides on its leave
        // POST from this value.
        this.state = WebSocketRtcClient.ConnectionState.CONNECTED;

        // Open the WebSocket channel unless it has already been started.
        WebSocketChannelClient channel = this.wsClient;
        String wssUrl = roomInfo.wssUrl;
        String postUrl = roomInfo.postUrl;
        channel.checkThread();
        // Only a channel still in NEW is connected; in any other state this logs and goes straight
        // on to register.
        if (channel.state != WebSocketChannelClient.WebSocketConnectionState.NEW) {
            Log.e("WSChannelRTCClient", "WebSocket is already connected.");
        } else {
            // The URLs and the observer are stored on the channel before the connect call, and
            // closeEvent is reset for this connection.
            channel.wsServerUrl = wssUrl;
            channel.postServerUrl = postUrl;
            channel.closeEvent = false;
            Log.d("WSChannelRTCClient", "Connecting WebSocket to: " + wssUrl + ". Post URL: " + postUrl);
            channel.ws = new d_2();
            channel.wsObserver = channel.new WebSocketObserver();
            // A malformed wssUrl and a connect failure are both reported through the channel's
            // reportError instead of being thrown, so register below still runs.
            try {
                channel.ws.a(new URI(channel.wsServerUrl), channel.wsObserver);
            } catch (URISyntaxException e) {
                channel.reportError("URI error: " + e.getMessage());
            } catch (f e) {
                channel.reportError("WebSocket connection error: " + e.getMessage());
            }
        }

        // register is called whether or not the connect above ran or succeeded.
        channel.register(params.roomId, roomInfo.clientId);
    }

    /**
     * Returns "/" plus the token, or an empty string when the token is null, so a URL without a
     * token ends at the client id.
     */
    public final String buildPathSuffix(RoomSignaling.RoomParams params) {
        if (params.token != null) {
            return "/" + params.token;
        } else {
            return "";
        }
    }

    /**
     * Handles messages only while the channel is REGISTERED; any other message is logged and
     * dropped. The outer JSON must hold a string "msg", and a missing one throws and is reported;
     * "error" is optional, and optString gives "" when it is absent.
     */
    public void onWebSocketMessage(String message) {
        Log.d("WSRTCClient", "msh= " + message);
        if (this.wsClient.state != WebSocketChannelClient.WebSocketConnectionState.REGISTERED) {
            Log.e("WSRTCClient", "Got WebSocket message in non registered state.");
        } else {
            try {
                JSONObject json = new JSONObject(message);
                String msg = json.getString("msg");
                String error = json.optString("error");
                // A non-empty msg is itself JSON text and is parsed again. Its "type" picks the
                // branch below, and a missing type becomes "", which falls through to the
                // unexpected-message report.
                if (msg.length() > 0) {
                    json = new JSONObject(msg);
                    String type = json.optString("type");

                    if (type.equals("receipt")) {
                        // Each entry needs "no" as an int, plus job, address, price, phone and via
                        // read with getString. One missing key throws, the catch below reports it,
                        // and no list is delivered. Two entries give a two-item array in list
                        // order.
                        JSONArray entries = json.getJSONArray("receipt_list");
                        UnicallGC.ReceiveItem[] items = new UnicallGC.ReceiveItem[entries.length()];
                        for (int i = 0; i < entries.length(); i++) {
                            JSONObject entry = entries.getJSONObject(i);
                            items[i] = new UnicallGC.ReceiveItem(entry.getInt("no"), entry.getString("job"), entry.getString("address"), entry.getString("price"), entry.getString("phone"), entry.getString("via"));
                        }
                        this.listener.onUnicallListReceived(items);
                        return;
                    }

                    // Each type below goes to the listener call named after it, and most read a
                    // string under a key equal to the type.
                    if (type.equals("country")) {
                        this.listener.onCountry(json.getString("country"));
                        return;
                    }

                    if (type.equals("guidetalk")) {
                        this.listener.onGuideTalk(json.getString("guidetalk"));
                        return;
                    }

                    if (type.equals("guidetalk_calc")) {
                        this.listener.onGuideTalkCalc(json.getString("guidetalk_calc"));
                        return;
                    }

                    if (type.equals("guidecall")) {
                        this.listener.onGuideCall(json.getString("guidecall"));
                        return;
                    }

                    if (type.equals("guidecall_calc")) {
                        this.listener.onGuideCallCalc(json.getString("guidecall_calc"));
                        return;
                    }

                    if (type.equals("foodaddress")) {
                        this.listener.onFoodAddress(json.getString("foodaddress"));
                        return;
                    }

                    if (type.equals("foodrestaurant")) {
                        this.listener.onFoodRestaurant(json.getString("foodrestaurant"));
                        return;
                    }

                    if (type.equals("foodrestaurantdetail")) {
                        this.listener.onFoodRestaurantDetail(json.getString("foodrestaurantdetail"));
                        return;
                    }

                    if (type.equals("foodrestaurantbasket")) { //장바구니 집어넣기
                        this.listener.onFoodRestaurantBasket(json.getString("foodrestaurantbasket"));
                        return;
                    }

                    if (type.equals("foodrestaurantbasketview")) {
                        this.listener.onFoodRestaurantBasketView(json.getString("foodrestaurantbasketview"));
                        return;
                    }

                    if (type.equals("foodrestaurantbasketdelete")) {
                        this.listener.onFoodRestaurantBasketDelete(json.getString("foodrestaurantbasketdelete"));
                        return;
                    }

                    if (type.equals("foodrestaurantbasketdetailview1")) {
                        this.listener.onFoodRestaurantBasketDetailView1(json.getString("foodrestaurantbasketdetailview1"));
                        return;
                    }

                    if (type.equals("foodrestaurantbasketdetailview2")) {
                        this.listener.onFoodRestaurantBasketDetailView2(json.getString("foodrestaurantbasketdetailview2"));
                        return;
                    }

                    if (type.equals("foodrestauranttip")) {
                        this.listener.onFoodRestaurantTip(json.getString("foodrestauranttip"));
                        return;
                    }

                    if (type.equals("foodrestaurantorder1")) {
                        this.listener.onFoodRestaurantOrder1(json.getString("foodrestaurantorder1"));
                        return;
                    }

                    if (type.equals("foodrestaurantorder2")) {
                        this.listener.onFoodRestaurantOrder2(json.getString("foodrestaurantorder2"));
                        return;
                    }

                    if (type.equals("ticketgroup")) {
                        this.listener.onTicketGroup(json.getString("ticketgroup"));
                        return;
                    }

                    if (type.equals("ticketinfo") ) {
                        this.listener.onTicketInfo(json.getString("ticketinfo"));
                        return;
                    }

                    if (type.equals("ticketbasket_in")) {
                        this.listener.onTicketBasketIn(json.getString("ticketbasket_in"));
                        return;
                    }

                    if (type.equals("ticketbasket_out")) {
                        this.listener.onTicketBasketOut(json.getString("ticketbasket_out"));
                        return;
                    }

                    if (type.equals("ticketbasketview")) {
                        this.listener.onTicketBasketView(json.getString("ticketbasketview"));
                        return;
                    }

                    if (type.equals("ticketpayment")) {
                        this.listener.onTicketPayment(json.getString("ticketpayment"));
                        return;
                    }

                    if (type.equals("login")) {
                        this.listener.onLogin(json.getString("login"));
                        return;
                    }

                    // Unlike the types above, record and myinfo read their payload from keys that
                    // end in _content.
                    if (type.equals("record")) {
                        this.listener.onRecord(json.getString("record_content"));
                        return;
                    }

                    if (type.equals("myinfo")) {
                        this.listener.onMyinfo(json.getString("myinfo_content"));
                        return;
                    }

                    // The type name uses a hyphen but the array key uses an underscore; each entry
                    // contributes only its image_url, giving one PhotoItem per entry.
                    if (type.equals("photo-find")) {

                        JSONArray entries = json.getJSONArray("photo_find");
                        TourActivity.PhotoItem[] items = new TourActivity.PhotoItem[entries.length()];
                        for (int i = 0; i < entries.length(); i++) {
                            JSONObject entry = entries.getJSONObject(i);
                            items[i] = new TourActivity.PhotoItem(entry.getString("image_url"));
                        }
                        this.listener.onTourListReceived(items);
                        return;
                    }

                    // bye carries no payload and goes straight to the listener.
                    if (type.equals("bye")) {
                        this.listener.onBye();
                        return;
                    }

                    // A parsed msg whose type matches none of the cases above is reported along
                    // with the whole raw message.
                    this.reportError("Unexpected WebSocket message: " + message);
                } else if (error != null && error.length() > 0) {
                    this.reportError("WebSocket error message: " + error);
                } else {
                    this.reportError("Unexpected WebSocket message: " + message);
                }
            } catch (JSONException e) {
                this.reportError("WebSocket message JSON parsing error: " + e.toString());
            }

        }
    }

    /**
     * Channel-level errors take the same path as message errors, with a prefix for the log.
     */
    public void onWebSocketError(String description) {
        this.reportError("WebSocket error: " + description);
    }

    /**
     * Logs at once on the calling thread, but the state change is posted to handler, so it takes
     * effect only after the tasks already queued there. The listener is not notified from here.
     */
    public final void reportError(final String errorMessage) {
        Log.e("WSRTCClient", errorMessage);
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                // The check leaves state alone once it is ERROR, so repeated errors change nothing
                // further.
                if (state != WebSocketRtcClient.ConnectionState.ERROR) {
                    state = WebSocketRtcClient.ConnectionState.ERROR;

                }

            }
        });
    }

}
