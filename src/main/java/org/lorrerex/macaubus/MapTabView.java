/*
 * Shows a satellite map with traffic in its own tab and lets other code mark a point and fly to
 * it. The MapView is kept static so centerOn can reach it, which means onCreate must have run
 * first.
 */
package org.lorrerex.macaubus;

import android.os.Bundle;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import java.util.List;

public class MapTabView extends MapActivity {

	static MapView mapView;
	static GeoPoint northWest, southEast;

	@Override
	protected boolean isRouteDisplayed() {
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maptabview);

		mapView = (MapView) findViewById(R.id.mapview);
		northWest = new GeoPoint(22216235, 113527908);
		southEast = new GeoPoint(22177025, 113563957);

		mapView.setSatellite(true);
		MapController mapController = mapView.getController();
		// Centre is the integer midpoint of the two corners in microdegrees: longitudes 113527908
		// and 113563957 give 113545932.
		int mapX = (northWest.getLongitudeE6() + southEast.getLongitudeE6()) / 2;
		int mapY = (northWest.getLatitudeE6() + southEast.getLatitudeE6()) / 2;

		mapController.setCenter(new GeoPoint(mapY, mapX));
		mapController.setZoom(15);
		mapView.setBuiltInZoomControls(true);
		mapView.setTraffic(true);
		mapView.invalidate();
	}

	/**
	 * data[0] and data[1] are latitude and longitude in degrees, truncated to microdegrees, so
	 * 22.5 becomes 22500000. Any earlier overlay is replaced.
	 */
	static void centerOn(double[] data) {
		List<Overlay> mapOverlays = mapView.getOverlays();
		mapOverlays.clear();
		mapOverlays.add(new RouteOverlay(data));
		mapView.invalidate();

		MapController mapController = mapView.getController();
		if (mapController != null) {
			mapController.animateTo(new GeoPoint((int) (data[0] * 1e6),
					(int) (data[1] * 1e6)));
			mapController.setZoom(16);
		}
	}

}
