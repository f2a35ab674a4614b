/*
 * Click handler for one ticket row that opens the ticket count screen. It passes the row position
 * and the ticket's id, image URL, title, price, description, count and total price as extras.
 */
package app.main;

import android.content.Intent;
import android.view.View;

import com.evdanix.unicallgc.Loading;
import com.evdanix.unicallgc.TicketInfo.InfoAdapter;
import com.evdanix.unicallgc.TicketInfo.InfoItem;
import com.evdanix.unicallgc.TicketInfo_Count;

public class TicketCountClickListener implements View.OnClickListener
{

	public final InfoItem ticket;
	public final InfoAdapter group;
	public final int position;

	public TicketCountClickListener(InfoAdapter group, InfoItem ticket, int position)
	{
		this.group = group;
		this.ticket = ticket;
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		// The title is stored in a static field of Loading before the screen starts, so it is set
		// by the time that screen runs.
		Loading.ticketName = ticket.title;

		Intent ticketinfo = new Intent(group.ticketActivity, TicketInfo_Count.class);
		ticketinfo.putExtra("Position", position);
		ticketinfo.putExtra("No", ticket.id);
		ticketinfo.putExtra("URL", ticket.imageUrl);
		ticketinfo.putExtra("Name", ticket.title);
		ticketinfo.putExtra("Price", ticket.price);
		ticketinfo.putExtra("Description", ticket.info);
		ticketinfo.putExtra("Count", ticket.count);
		ticketinfo.putExtra("TPrice", ticket.totalPrice);
		group.ticketActivity.startActivity(ticketinfo);
	}

}
