package com.sromku.sdk;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Keeps the best fix from network and GPS updates, then stops listening after a few updates.
 */
public class LocationProvider implements LocationListener {

	// The minimum time interval between location updates
	private static final long MIN_INTERVAL = 2000; // 2 seconds
	private LocationManager mLocationManager;
	private OnLocationListener mOnLocationListener;
	private Location mLastLocation = null;
	/**
	 * The third accepted fix stops updates, and so does a rejected fix when notBetterCounter has
	 * reached zero (two earlier rejections). stop() restores these starting values.
	 */
	private int notBetterCounter = 2;
	private int bettercounter = 3;

	public interface OnLocationListener {
		public void onLocation();
	}

	public LocationProvider(Context context) {
		// Get the location manager
		mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void start(final OnLocationListener olistener) {
		this.mOnLocationListener = olistener;
		// Both providers feed this listener every 2 seconds with no minimum distance, so their
		// fixes compete in isBetterLocation.
		mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_INTERVAL, 0.0f, this);
		mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_INTERVAL, 0.0f, this);
	}

	public void stop() {
		notBetterCounter = 2;
		bettercounter = 3;
		mLocationManager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location location) {
		if (location != null) {
			if (isBetterLocation(location, mLastLocation)) {
				mLastLocation = location; // remember the best location
				// The listener reads the fix through getLocation, so mLastLocation must be set
				// first.
				mOnLocationListener.onLocation();
				bettercounter--;
				if (bettercounter == 0) {
					stop();
				}
			} else {
				if (notBetterCounter == 0 || bettercounter == 0) {
					stop();
				} else {
					notBetterCounter--;
				}
			}
		}
	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	/** Determines whether one Location reading is better than the current Location fix
	  * @param location  Location - new location fix that you want to evaluate
	  * @param currentBestLocation  Location - current location fix, to which you want to compare the new one
	  * @return boolean
	  */
	protected boolean isBetterLocation(Location location, Location currentBestLocation) {
		if (currentBestLocation != null) {
			// Accuracy is a radius in meters, so smaller is better. The cast truncates, so 10.5
			// against 10.0 gives 0 and counts as equal.
			int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
			boolean isLessAccurate = accuracyDelta > 0;
			boolean isMoreAccurate = accuracyDelta < 0;
			boolean isSignificantlyLessAccurate = accuracyDelta > 200;
			boolean isFromSameProvider = isSameProvider(location.getProvider(), currentBestLocation.getProvider());

			// A fix is accepted if it is no worse, or if it is at most 200 m worse and from the
			// same provider. A fix 10 m worse from another provider is rejected.
			return isMoreAccurate || (!isLessAccurate || (!isSignificantlyLessAccurate && isFromSameProvider));
		}

		// With no current fix, the first one is always accepted.
		return true;
	}

	/** Checks whether two providers are the same */
	private boolean isSameProvider(String provider1, String provider2) {
		// Two null providers count as the same.
		if (provider1 == null) {
			return provider2 == null;
		}
		return provider1.equals(provider2);
	}

	public Location getLocation() {
		return mLastLocation;
	}
}
