/*
 * Click handler for one restaurant row: it starts AddrGoogleMap from the clicked view's context,
 * with the extras Rtype set to "food", Rname set to the restaurant's name and Raddress set to its
 * address.
 */
package app.main;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evdanix.unicallgc.AddrGoogleMap;
import com.evdanix.unicallgc.FoodRestaurant.RestaurantAdapter;
import com.evdanix.unicallgc.FoodRestaurant.RestaurantItem;

/**
 * Opens AddrGoogleMap for one restaurant, passing its name and address.
 */
public class RestaurantMapClickListener implements View.OnClickListener
{

	public final RestaurantItem restaurant;
	public final RestaurantAdapter group;

	public RestaurantMapClickListener(RestaurantAdapter group, RestaurantItem restaurant)
	{
		this.group = group;
		this.restaurant = restaurant;
	}

	@Override
	public void onClick(View v)
	{
		Context activity = v.getContext();
		Intent courseintent = new Intent(activity, AddrGoogleMap.class);

		courseintent.putExtra("Rtype", "food");
		courseintent.putExtra("Rname", restaurant.name);
		courseintent.putExtra("Raddress", restaurant.address);

		activity.startActivity(courseintent);
	}

}
