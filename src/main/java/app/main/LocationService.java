package app.main;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Reads the last known fix, GPS first and then the network provider. location stays null when
 * neither has a fix or the permission is missing; latitude and longitude are left to the caller.
 */
public class LocationService
{
	public Location location;
	public double latitude;
	public double longitude;

	public LocationService(Context context)
	{
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try
		{
			location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location == null)
				location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (SecurityException e)
		{
			location = null;
		}
	}
}
