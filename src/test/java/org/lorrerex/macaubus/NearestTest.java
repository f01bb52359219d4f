/*
 * Checks the three location buttons: Button03 lists the nearest stops, Button04 searches from the
 * nearest stop to the picked destination, and Button05 from the picked origin to the nearest stop.
 * Each test plants a last known fix through the shadow of Macaubus.locationManager before
 * clicking; a fresh fix is used at once, while a stale one starts a GPS search whose listener is
 * removed once a fix arrives.
 */
package org.lorrerex.macaubus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TableLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

public class NearestTest extends AppTestBase {
	ShadowLocationManager locations() {
		return shadowOf(Macaubus.locationManager);
	}

	/** Gives every provider a last fix at the stop, or at the point, that is age ms old. */
	void fix(double[] at, long age) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(at[0]);
		location.setLongitude(at[1]);
		// The fix's time is set age ms back; 3600001 gives a fix one hour and one millisecond old,
		// which the app treats as too old to use.
		location.setTime(System.currentTimeMillis() - age);
		// The same fix goes to every provider, so the result doesn't depend on which provider the
		// app asks.
		for (String provider : Macaubus.locationManager.getAllProviders())
			locations().setLastKnownLocation(provider, location);
	}

	static String message() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/**
	 * Looks through every dialog shown so far, so a dialog raised later by the search doesn't hide
	 * the one being checked.
	 */
	static boolean shown(String message) {
		return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog
				&& message.equals("" + shadowOf((AlertDialog) d).getMessage()));
	}

	View firstRow() {
		// Child 0 of the result table is the header; child 1 is the first ride.
		return ((TableLayout) main.findViewById(R.id.result_layout)).getChildAt(1);
	}

	@Test
	public void nearestButtonListsFiveStopsWithDistances() throws Exception {
		startMain();
		fix(main.getSiteCoordinates("Ferry Terminal"), 0);
		click(R.id.Button03);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.nearest_sites), shadowOf(dialog).getTitle());
		String[] lines = message().split("\n");
		assertEquals(5, lines.length);
		assertEquals("1:Ferry Terminal:about 0 m", lines[0]);
		// Distances are whole metres after "about"; the second-nearest stop to Ferry Terminal is
		// 533 m off.
		assertEquals("2:Fishermans Wharf:about 533 m", lines[1]);
	}

	@Test
	public void noFixGivesToast() throws Exception {
		startMain();
		click(R.id.Button03);
		assertEquals(main.getString(R.string.cant_get_loc), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void oldFixSearchesByGpsUntilFound() throws Exception {
		startMain();
		fix(main.getSiteCoordinates("Barra"), 3600001);
		click(R.id.Button03);
		assertEquals(main.getString(R.string.gps_seaching), message());
		assertTrue(locations().getLocationUpdateListeners("gps").contains(main.locationListener));
		Location found = new Location(LocationManager.GPS_PROVIDER);
		found.setLatitude(22.19);
		found.setLongitude(113.54);
		found.setTime(System.currentTimeMillis());
		// Feeds a fresh fix in Macau to the listener; after the looper runs, the app reports the
		// place found and unregisters from gps.
		locations().simulateLocation(found);
		idle();
		assertEquals(main.getString(R.string.loc_found), message());
		assertTrue(locations().getLocationUpdateListeners("gps").isEmpty());
	}

	@Test
	public void fixOutsideMacauSaysSo() throws Exception {
		startMain();
		// A fresh fix outside Macau still gives a dialog, but with the not_in_macao text.
		fix(new double[] { 22.28, 114.16 }, 0);
		click(R.id.Button03);
		assertEquals(main.getString(R.string.not_in_macao), message());
	}

	@Test
	public void startFromNearestSearchesToTheDestination() throws Exception {
		startMain();
		pick(0, 0, 9, 0);
		fix(main.getSiteCoordinates("Ferry Terminal"), 0);
		click(R.id.Button04);
		assertTrue(shown(main.getString(R.string.start_from) + "Ferry Terminal"));
		assertEquals("Ferry Terminal", SearchTest.text(firstRow(), R.id.from_route_name));
		assertEquals("Flower City", SearchTest.text(firstRow(), R.id.to_route_name));
	}

	@Test
	public void goToNearestSearchesFromTheOrigin() throws Exception {
		startMain();
		pick(0, 0, 2, 0);
		fix(main.getSiteCoordinates("Flower City"), 0);
		click(R.id.Button05);
		assertTrue(shown(main.getString(R.string.go_to) + "Flower City"));
		assertEquals("Barra", SearchTest.text(firstRow(), R.id.from_route_name));
		assertEquals("Flower City", SearchTest.text(firstRow(), R.id.to_route_name));
	}
}
