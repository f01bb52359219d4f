/*
 * Covers route search on the main screen: picking stops, searching, swapping, result rows, the
 * ride detail dialog and its map. findRoutes returns each ride as an int array whose index 0 and 1
 * hold the first and second route, 2 the stop count and 7 flags. showResults sorts that list in
 * place, and the search preferences change what is found and its order.
 */
package org.lorrerex.macaubus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SearchTest extends AppTestBase {
	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	View search(int fromArea, int fromStop, int toArea, int toStop) throws Exception {
		startMain();
		pick(fromArea, fromStop, toArea, toStop);
		click(R.id.Button01);
		TableLayout table = (TableLayout) main.findViewById(R.id.result_layout);
		// Returns the first ride row, below the header at child 0, or null when the search gave no
		// rows.
		return table.getChildCount() > 1 ? table.getChildAt(1) : null;
	}

	@Test
	public void areaChangeSwapsStopsAndAutosaveRestoresThem() throws Exception {
		startMain();
		select(main.fromAreaSpinner, 3);
		assertEquals("Ferry Terminal", main.fromStopSpinner.getSelectedItem());
		select(main.fromStopSpinner, 1);
		select(main.toAreaSpinner, 9);
		select(main.toStopSpinner, 1);
		Macaubus again = Robolectric.buildActivity(Macaubus.class).setup().get();
		idle();
		assertEquals(3, again.fromAreaSpinner.getSelectedItemPosition());
		assertEquals("Fishermans Wharf", again.fromStopSpinner.getSelectedItem());
		assertEquals("Jockey Club", again.toStopSpinner.getSelectedItem());
	}

	@Test
	public void searchShowsSortedRidesWithTheirChange() throws Exception {
		View row = search(0, 0, 9, 0);
		assertEquals(1, main.tabHost.getCurrentTab());
		assertEquals("10", text(row, R.id.from_route_id));
		assertEquals("Barra", text(row, R.id.from_route_name));
		assertEquals("Ferry Terminal", text(row, R.id.next_route_name));
		assertEquals("25", text(row, R.id.to_route_id));
		assertEquals("Flower City", text(row, R.id.to_route_name));
		// Barra to Flower City takes route 10 to Ferry Terminal and changes to 25; the count of 4
		// matches index 2 of this ride in searchRules.
		assertEquals("4", text(row, R.id.route_count));
		assertEquals(View.VISIBLE, row.findViewById(R.id.hide1).getVisibility());
		assertEquals(null, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noRideGivesNotFound() throws Exception {
		assertEquals(null, search(11, 1, 0, 0));
		assertEquals(main.getString(R.string.route_notfound), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void nearbyStopRideIsMarked() throws Exception {
		View row = search(0, 1, 2, 0);
		assertEquals("Barra", text(row, R.id.from_route_name));
		// Picked from Barra Square, the ride leaves from nearby Barra, and that stop name gets the
		// red shadow 0xeeff0000 as a mark.
		assertEquals(0xeeff0000, ((TextView) row.findViewById(R.id.from_route_name)).getShadowColor());
		assertEquals(main.getString(R.string.near_only), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void searchRules() throws Exception {
		startMain();
		assertRide(main.findRoutes("Barra", "Senado Square"), 0, 0, 3, 0);
		// Routes are indexes here: 2 and 6 are the routes the result row names 10 and 25.
		assertRide(main.findRoutes("Barra", "Flower City"), 2, 6, 4, 0);
		// Flag 2 comes with a ride that starts at a nearby stop; turning search.near off below
		// removes this ride.
		assertRide(main.findRoutes("Barra Square", "Senado Square"), 0, 0, 3, 2);
		assertRide(main.findRoutes("Lilau", "Barra"), 0, 1, 2, 0);
		List<int[]> rides = main.findRoutes("Jockey Club", "Cotai East");
		assertEquals(3, rides.size());
		// showResults reorders the list it is given, so the same list is read after it: route 4
		// comes first by default, route 8 once search.top is set.
		main.showResults(rides);
		assertEquals(4, rides.get(0)[0]);
		assertEquals(8, rides.get(1)[0]);

		Macaubus.preferences.edit().putBoolean("search.top", true).commit();
		main.showResults(rides);
		assertEquals(8, rides.get(0)[0]);
		Macaubus.preferences.edit().putBoolean("search.near", false).commit();
		assertEquals(0, main.findRoutes("Barra Square", "Senado Square").size());
		Macaubus.preferences.edit().putBoolean("search.change", false).commit();
		assertEquals(0, main.findRoutes("Barra", "Flower City").size());
		assertEquals(1, main.findRoutes("Barra", "Senado Square").size());
	}

	static void assertRide(List<int[]> rides, int first, int second, int stops, int flags) {
		assertEquals(1, rides.size());
		int[] ride = rides.get(0);
		assertEquals(first, ride[0]);
		assertEquals(second, ride[1]);
		assertEquals(stops, ride[2]);
		assertEquals(flags, ride[7]);
	}

	@Test
	public void swapExchangesAreasAndStops() throws Exception {
		startMain();
		pick(0, 1, 3, 1);
		click(R.id.Button02);
		assertEquals(3, main.fromAreaSpinner.getSelectedItemPosition());
		assertEquals("Fishermans Wharf", main.fromStopSpinner.getSelectedItem());
		assertEquals(0, main.toAreaSpinner.getSelectedItemPosition());
		assertEquals("Barra Square", main.toStopSpinner.getSelectedItem());

		// With both stops in area 0, swapping just exchanges them; changing an area afterwards
		// resets its stop to that area's first.
		pick(0, 1, 0, 0);
		click(R.id.Button02);
		assertEquals("Barra", main.fromStopSpinner.getSelectedItem());
		assertEquals("Barra Square", main.toStopSpinner.getSelectedItem());
		select(main.toAreaSpinner, 7);
		assertEquals("Red Market", main.toStopSpinner.getSelectedItem());
		select(main.fromAreaSpinner, 10);
		assertEquals("University", main.fromStopSpinner.getSelectedItem());
	}

	@Test
	public void rideDetailListsStopsAndMapDrawsThem() throws Exception {
		search(0, 0, 9, 0).performClick();
		AlertDialog detail = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Ride:10>25", shadowOf(detail).getTitle());
		// The message lists the first leg's stops, a blank line, the change stop, a blank line and
		// the destination.
		assertEquals("Barra\nKun Iam\nDynasty Plaza\n\nFerry Terminal\n\nFlower City",
				shadowOf(detail).getMessage());

		// The negative button opens the map tab, index 4 under tag tab_5, with one overlay for the
		// ride, centred on its first stop.
		detail.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(4, main.tabHost.getCurrentTab());
		assertTrue(main.getLocalActivityManager().getActivity("tab_5") instanceof MapTabView);
		assertEquals(1, MapTabView.mapView.getOverlays().size());
		assertCentre(main.getSiteCoordinates("Barra"));
		int[] drawn = new int[2];
		RectF stops = new RectF(), line = new RectF();
		MapTabView.mapView.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
				float x = left + bitmap.getWidth() / 2, y = top + bitmap.getHeight() / 2;
				// The first marker seeds the box as a single point; a union with the empty RectF
				// would also take in the origin.
				if (drawn[0]++ == 0)
					stops.set(x, y, x, y);
				else
					stops.union(x, y);
			}

			@Override
			public void drawPath(android.graphics.Path path, Paint paint) {
				drawn[1]++;
				path.computeBounds(line, true);
			}
		});
		assertEquals(5, drawn[0]);
		assertEquals(1, drawn[1]);
		// Five markers for the five listed stops and one path whose bounds equal the markers' box,
		// so the line reaches the outermost stops.
		assertEquals(stops, line);
	}

	@Test
	public void mapTabIsCentredOnMacau() throws Exception {
		startMain();
		main.getTabHost().getTabWidget().getChildTabViewAt(4).performClick();
		idle();
		assertTrue(MapTabView.mapView.getOverlays().isEmpty());
		assertCentre(new double[] { 22.19663, 113.545932 });
	}

	static void assertCentre(double[] point) {
		// Degrees become microdegrees as GeoPoint holds them; the centre must land on the view's
		// middle pixel.
		Point p = MapTabView.mapView.getProjection().toPixels(
				new GeoPoint((int) (point[0] * 1e6), (int) (point[1] * 1e6)), null);
		assertEquals(MapTabView.mapView.getWidth() / 2, p.x);
		assertEquals(MapTabView.mapView.getHeight() / 2, p.y);
	}
}
