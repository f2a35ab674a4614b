/*
 * Runnable that, when run, passes one room event to onRoomConnected on the adapter's client.
 */
package app.main;

public class EventDeliveryTask implements Runnable
{
	public final Signaling.RoomInfo event;
	public final ConnectionEventAdapter listener;

	public EventDeliveryTask(ConnectionEventAdapter listener, Signaling.RoomInfo event)
	{
		this.listener = listener;
		this.event = event;
	}

	@Override
	public void run()
	{
		listener.client.onRoomConnected(event);
	}
}
