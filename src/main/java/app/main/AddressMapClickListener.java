/*
 * Click handler for one ticket row that opens the AddrGoogleMap screen from the adapter's ticket
 * activity. It passes the fixed type "ticket" and the ticket's title and address as extras.
 */
package app.main;

import android.content.Intent;
import android.view.View;

import com.evdanix.unicallgc.AddrGoogleMap;
import com.evdanix.unicallgc.TicketInfo.InfoAdapter;
import com.evdanix.unicallgc.TicketInfo.InfoItem;

public class AddressMapClickListener implements View.OnClickListener
{

	public final InfoItem ticket;
	public final InfoAdapter group;

	public AddressMapClickListener(InfoAdapter group, InfoItem ticket)
	{
		this.group = group;
		this.ticket = ticket;
	}

	@Override
	public void onClick(View v)
	{
		Intent courseintent = new Intent(group.ticketActivity, AddrGoogleMap.class);

		// Intent extras are looked up by these exact string keys.
		courseintent.putExtra("Rtype", "ticket");
		courseintent.putExtra("Rname", ticket.title);
		courseintent.putExtra("Raddress", ticket.address);

		group.ticketActivity.startActivity(courseintent);
	}

}
