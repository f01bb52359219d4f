/*
 * Stand-in for the Google Maps add-on for Android (com.google.android.maps), a host library and
 * renderer that no registry serves in a form that runs. Only the members that the app calls.
 */
package com.google.android.maps;

/** A point in microdegrees, latitude first. */
public class GeoPoint {
	private final int latitudeE6, longitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}

	public int getLatitudeE6() {
		return latitudeE6;
	}

	public int getLongitudeE6() {
		return longitudeE6;
	}
}
