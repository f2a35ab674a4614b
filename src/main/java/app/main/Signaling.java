package app.main;

import com.evdanix.unicallgc.UnicallGC;

/**
 * Callback and value types for the signaling layer.
 */
public interface Signaling {
    public interface SignalingListener {
        void onDetails(String message);

        void onMessage(String cand);

        void onBye();

        void onStatus(String bye);

        void onReceipts(UnicallGC.ReceiveItem[] items);
    }

    /**
     * Holds the client id and both server URLs; all fields are final and set only here.
     */
    public class ConnectionParams {
        public final String clientId;
        public final String wssUrl;
        public final String postUrl;

        public ConnectionParams(String clientId, String wssUrl, boolean registered, String postUrl) {
            this.clientId = clientId;
            this.wssUrl = wssUrl;
            this.postUrl = postUrl;
        }
    }


    /**
     * Same three values as ConnectionParams, all final.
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
