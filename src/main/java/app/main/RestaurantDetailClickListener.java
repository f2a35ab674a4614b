package app.main;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evdanix.unicallgc.FoodRestaurant.RestaurantAdapter;
import com.evdanix.unicallgc.FoodRestaurant.RestaurantItem;
import com.evdanix.unicallgc.FoodRestaurant_Detail;
import com.evdanix.unicallgc.Loading;

/**
 * Opens the menu of one restaurant; the restaurant is set in Loading.foodRestaurant before the
 * screen starts, so its request names it.
 */
public class RestaurantDetailClickListener implements View.OnClickListener
{

	public final RestaurantItem restaurant;
	public final RestaurantAdapter group;

	public RestaurantDetailClickListener(RestaurantAdapter group, RestaurantItem restaurant)
	{
		this.group = group;
		this.restaurant = restaurant;
	}

	@Override
	public void onClick(View v)
	{
		Loading.foodRestaurant = restaurant.name;

		Context activity = v.getContext();
		Intent detailintent = new Intent(activity, FoodRestaurant_Detail.class);
		detailintent.putExtra("Rname", restaurant.name);
		detailintent.putExtra("Raddress", restaurant.address);
		activity.startActivity(detailintent);
	}

}
