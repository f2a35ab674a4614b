package app.main;

import com.evdanix.unicallgc.UnicallGC;

/**
 * Callback and value types for the signaling layer.
 */
public interface Signaling {
    public interface SignalingListener {
        void onDetails(String message);

        void onMessage(String message);

        void onBye();

        void onStatus(String message);

        void onReceipts(UnicallGC.ReceiveItem[] items);
    }

    /**
     * Holds the server URL, the room id and the token; all fields are final and set only here.
     */
    public class ConnectionParams {
        public final String roomUrl;
        public final String roomId;
        public final String token;

        public ConnectionParams(String roomUrl, String roomId, boolean registered, String token) {
            this.roomUrl = roomUrl;
            this.roomId = roomId;
            this.token = token;
        }
    }


    /**
     * The join reply's client id and both server URLs, all final.
     */
    public class RoomInfo {
        public final String clientId;
        public final String wssUrl;
        public final String postUrl;

        public RoomInfo(String clientId, String wssUrl, String postUrl) {
            this.clientId = clientId;
            this.wssUrl = wssUrl;
            this.postUrl = postUrl;
        }
    }
}
