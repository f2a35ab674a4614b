package app.main;

import com.evdanix.unicallgc.TourActivity.PhotoItem;
import com.evdanix.unicallgc.UnicallGC.ReceiveItem;

public interface RoomSignaling
{
	/**
	 * All three fields are set once and never change.
	 */
	class RoomInfo
	{
		public final String roomId;
		public final String url;
		public final String token;

		public RoomInfo(String roomId, String url, String token)
		{
			this.roomId = roomId;
			this.url = url;
			this.token = token;
		}

	}

	class RoomParams
	{
		public final String roomUrl;
		public final String roomId;
		public final String token;

		/**
		 * loopback is accepted but not stored.
		 */
		public RoomParams(String roomUrl, String roomId, boolean loopback, String token)
		{
			this.roomUrl = roomUrl;
			this.roomId = roomId;
			this.token = token;
		}
	}

	/**
	 * Every method must be implemented, because none has a default.
	 */
	interface SignalingEvents
	{
		void onConnected();
		void onStatusChanged(String message);

		void onSdpOffer(String sdp);
		void onSdpAnswer(String sdp);

		void onIceCandidate(String iceCandidate);

		void onPeerJoined(String peerId);
		void onPeerLeft(String peerId);

		void onRoomJoined(String msg);
		void onLocalStream(String streamId);
		void onRemoteStream(String streamId);
		void onChatMessage(String msg);
		void onCallEnded(String reason);
		void onUserMuted(String userId);
		void onUserUnmuted(String userId);
		void onCameraSwitched(String status);
		void onMicToggled(String status);
		void onVideoPaused(String message);
		void onRecordingStarted(String message);
		void onRecordingStopped(String message);
		/**
		 * These two pass arrays of app items rather than a string.
		 */
		void onTourListReceived(PhotoItem[] items);
		void onUnicallListReceived(ReceiveItem[] receiveItems);

		void onErrorReceived(String description);

		void onTimeout(String msage);
		void onRetry(String message);

		void onWarning(String message);
		void onNotice(String message);
		void onAlert(String message);
		void onInfo(String message);
	}
}
