package com.torlavan.bel.model;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Gives the screens the device's last known location. init is called once when the app starts.
 */
public class SessionManager {
	private static Context mContext;

	public static void init(Context context) {
		mContext = context.getApplicationContext();
	}

	/** The newest of the GPS and network fixes, or null when there is none. */
	public static Location getActiveLocation() {
		if (mContext == null) {
			return null;
		}
		LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			try {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null && (best == null || location.getTime() > best.getTime())) {
					best = location;
				}
			} catch (Exception e) {
			}
		}
		return best;
	}
}
