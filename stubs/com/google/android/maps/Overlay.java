/*
 * Stand-in for the Google Maps add-on for Android (com.google.android.maps), a host library and
 * renderer that no registry serves in a form that runs. Only the members that the app calls.
 */
package com.google.android.maps;

import android.graphics.Canvas;

/** Something drawn over the map each time the MapView draws. */
public abstract class Overlay {
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	/** Returns true when the overlay wants to be drawn again at once. */
	public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
		draw(canvas, mapView, shadow);
		return false;
	}
}
