/*
 * Drives the main screen's options menu, the route tab and the about screen through Robolectric,
 * each test first starting the app with startMain. The tests show the menu ids in use: 0 opens the
 * settings screen for a result, 1 the about splash, 2 exits, and 3 and 4 make the picked origin
 * and destination the defaults. Settings are read back through Macaubus.preferences and
 * findRoutes, and a remembered choice is checked by resetting Macaubus.initialized and starting
 * again.
 */
package org.lorrerex.macaubus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MenuTest extends AppTestBase {
	void menu(int id) {
		// Fires the options item with this id as though the user picked it from the menu.
		shadowOf((Activity) main).clickMenuItem(id);
	}

	/**
	 * Tab index 2 is the third tab, whose activity the local activity manager keeps under the tag
	 * tab_3.
	 */
	RouteInfo openRouteTab() throws Exception {
		startMain();
		main.getTabHost().getTabWidget().getChildTabViewAt(2).performClick();
		idle();
		return (RouteInfo) main.getLocalActivityManager().getActivity("tab_3");
	}

	/**
	 * Gives the drawable resource the ImageView was made from, so it can be compared with
	 * R.drawable ids.
	 */
	static int image(RouteInfo info, int id) {
		return shadowOf(((ImageView) info.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void routeTabShowsStopsEachWayAndRemembersTheChoice() throws Exception {
		RouteInfo info = openRouteTab();
		Spinner buses = (Spinner) info.findViewById(R.id.spinner1);
		assertEquals(5, buses.getCount());
		// Position 4 is a bus with no return list, so its come list is hidden.
		select(buses, 4);
		assertEquals(View.GONE, info.siteComeList.getVisibility());
		assertEquals(R.drawable.cycle, image(info, R.id.transtype));
		assertEquals(R.drawable.transmac, image(info, R.id.busmark));

		select(buses, 3);
		assertEquals(View.VISIBLE, info.fromText.getVisibility());
		assertEquals("Red Market", info.fromText.getText().toString());
		assertEquals("Hac Sa", info.toText.getText().toString());
		assertEquals(8, info.siteGoList.getAdapter().getCount());
		assertEquals("{ItemText=Red Market}", info.siteComeList.getAdapter().getItem(0).toString());
		assertEquals(R.drawable.dual, image(info, R.id.transtype));
		assertEquals(R.drawable.reo, image(info, R.id.busmark));

		// Resets the process flag so the second opening starts fresh and must bring back bus 25,
		// the one picked at position 3.
		Macaubus.initialized = false;
		assertEquals("25", ((Spinner) openRouteTab().findViewById(R.id.spinner1)).getSelectedItem());
	}

	@Test
	public void settingChangesTheSearch() throws Exception {
		startMain();
		menu(0);
		Intent intent = shadowOf((Activity) main).getNextStartedActivityForResult().intent;
		Setting setting = Robolectric.buildActivity(Setting.class, intent).setup().get();
		for (String key : new String[] { "search.near", "search.change", "search.autosave" })
			assertTrue(((CheckBoxPreference) setting.findPreference(key)).isChecked());
		assertFalse(((CheckBoxPreference) setting.findPreference("search.top")).isChecked());
		((CheckBoxPreference) setting.findPreference("search.change")).setChecked(false);
		// With search.change unchecked just above, Barra to Flower City, which needs a change
		// between two routes, gives no ride.
		assertTrue(main.findRoutes("Barra", "Flower City").isEmpty());
	}

	@Test
	public void saveDefaultsComeBackOnNextStart() throws Exception {
		startMain();
		// Autosave is off, so only menu items 3 and 4 store the picks as defaults.
		Macaubus.preferences.edit().putBoolean("search.autosave", false).commit();
		pick(3, 1, 9, 1);
		menu(3);
		// The toast joins the area name and the stop name with no space between.
		assertEquals("Outer HarbourFishermans Wharf is now the default", ShadowToast.getTextOfLatestToast());
		menu(4);
		assertEquals("Taipa CentralJockey Club is now the default", ShadowToast.getTextOfLatestToast());
		Macaubus again = Robolectric.buildActivity(Macaubus.class).setup().get();
		idle();
		assertEquals("Fishermans Wharf", again.fromStopSpinner.getSelectedItem());
		assertEquals("Jockey Club", again.toStopSpinner.getSelectedItem());
	}

	Splash about() {
		menu(1);
		Intent intent = shadowOf((Activity) main).getNextStartedActivity();
		assertTrue(intent.getBooleanExtra("isabout", false));
		return Robolectric.buildActivity(Splash.class, intent).setup().get();
	}

	void assertOpens(Splash splash, int button, String address) {
		splash.findViewById(button).performClick();
		Intent view = shadowOf(splash).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertTrue(view.getDataString().startsWith(address));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void aboutShowsHelpAndItsButtonsWork() throws Exception {
		startMain();
		Splash splash = about();
		assertEquals(View.VISIBLE, splash.findViewById(R.id.LinearLayout05).getVisibility());
		Thread.sleep(700);
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
		assertOpens(splash, R.id.Button01, "http://market.android.com/search");
		assertOpens(about(), R.id.ImageButton01, "http://studio.example/");
		splash = about();
		splash.findViewById(R.id.LinearLayout01).performClick();
		assertTrue(splash.isFinishing());
	}

	@Test
	public void exitFinishes() throws Exception {
		startMain();
		menu(2);
		assertTrue(main.isFinishing());
	}
}
