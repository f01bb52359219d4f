/*
 * Stand-in for the Google Maps add-on for Android (com.google.android.maps), a host library and
 * renderer that no registry serves in a form that runs. Only the members that the app calls.
 */
package com.google.android.maps;

import android.graphics.Point;

/** Turns map points into the MapView's pixels. */
public interface Projection {
	Point toPixels(GeoPoint in, Point out);
}
