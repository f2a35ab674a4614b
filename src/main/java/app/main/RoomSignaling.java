/*
 * Declares the value types and callback interface of the room signaling layer. It holds a room
 * description, the parameters used to join a room, and the events the signaling side reports. Most
 * of those events carry the message text as a string.
 */
package app.main;

import com.evdanix.unicallgc.TourActivity.PhotoItem;
import com.evdanix.unicallgc.UnicallGC.ReceiveItem;

public interface RoomSignaling
{
	/**
	 * Room description whose id, URL and token are final strings set once in the constructor.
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

	/**
	 * Read by RoomConnectTask, which joins at roomUrl + "/join/" + roomId.
	 */
	class RoomParams
	{
		public final String roomUrl;
		public final String roomId;
		public final String token;

		public RoomParams(String roomUrl, String roomId, boolean loopback, String token)
		{
			this.roomUrl = roomUrl;
			this.roomId = roomId;
			this.token = token;
		}
	}

	/**
	 * Each event takes a String message except onBye, which takes none, and the two list
	 * callbacks, which take arrays of PhotoItem or ReceiveItem.
	 */
	interface SignalingEvents
	{
		void onBye();
		void onTicketBasketIn(String message);

		void onTicketBasketView(String message);
		void onTicketInfo(String message);

		void onFoodRestaurantBasket(String message);

		void onTicketBasketOut(String message);
		void onGuideTalkCalc(String message);

		void onLogin(String message);
		void onFoodAddress(String message);
		void onTicketPayment(String message);
		void onFoodRestaurant(String message);
		void onFoodRestaurantBasketView(String message);
		void onGuideTalk(String message);
		void onMyinfo(String message);
		void onCountry(String message);
		void onGuideCallCalc(String message);
		void onFoodRestaurantOrder2(String message);
		void onRecord(String message);
		void onFoodRestaurantBasketDelete(String message);
		void onTourListReceived(PhotoItem[] items);
		void onUnicallListReceived(ReceiveItem[] receiveItems);

		void onFoodRestaurantBasketDetailView1(String message);

		void onFoodRestaurantBasketDetailView2(String message);
		void onTicketGroup(String message);

		void onFoodRestaurantTip(String message);
		void onFoodRestaurantDetail(String message);
		void onGuideCall(String message);
		void onFoodRestaurantOrder1(String message);
	}
}
