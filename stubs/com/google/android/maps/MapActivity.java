/*
 * Stand-in for the Google Maps add-on for Android (com.google.android.maps), a host library and
 * renderer that no registry serves in a form that runs. Only the members that the app calls.
 */
package com.google.android.maps;

import android.app.Activity;

/** An activity that shows a MapView. */
public abstract class MapActivity extends Activity {
	protected abstract boolean isRouteDisplayed();
}
