/*
 * Tests the station tab, which reads a bus station page over HTTP; StationPageServer on port 80
 * serves a file this test writes. The tab turns each databox into a section: a title row and one
 * bus row holding the box's four strong texts.
 */
package org.lorrerex.macaubus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stationpage.StationPageServer;

public class StationTest extends AppTestBase {
	File page = new File("target/station-test.html");
	StationPageServer server;

	@After
	public void stopServer() {
		if (server != null)
			server.stop();
	}

	/** Serves a page of six boxes, each with one bus whose name ends with the box's number. */
	void serve(String bus) throws Exception {
		StringBuilder html = new StringBuilder("<html><body>");
		for (int i = 1; i <= 6; i++)
			html.append("<div class=\"databox\"><strong>" + bus + i + "</strong><strong> 3 min </strong>"
					+ "<strong>2</strong><strong>10:0" + i + "</strong></div>\n");
		Files.write(page.toPath(), html.toString().getBytes("UTF-8"));
		// Only the first call starts the server; later calls just rewrite the file, which the
		// server reads again on each request.
		if (server == null)
			server = new StationPageServer(80, page);
	}

	StationInfo openStationTab() throws Exception {
		startMain();
		main.getTabHost().getTabWidget().getChildTabViewAt(3).performClick();
		waitTasks();
		return (StationInfo) main.getLocalActivityManager().getActivity("tab_4");
	}

	static ListAdapter list(StationInfo station) {
		return ((ListView) station.findViewById(R.id.sitelist)).getAdapter();
	}

	@Test
	public void stationTabShowsSixSectionsAndUpdates() throws Exception {
		serve("N");
		StationInfo station = openStationTab();
		ListAdapter list = list(station);
		// Six sections, each a title plus one bus, make 12 rows; row 11 is the sixth box's bus,
		// with its texts trimmed.
		assertEquals(12, list.getCount());
		assertEquals("\u4e9e\u99ac\u5587\u524d\u5730", list.getItem(0));
		assertEquals("\u660c\u660e\u82b1\u5712", list.getItem(10));
		Map<?, ?> bus = (Map<?, ?>) list.getItem(11);
		assertEquals("N6", bus.get("ItemText1"));
		assertEquals("3 min", bus.get("ItemText2"));
		assertEquals("2", bus.get("ItemText3"));
		assertEquals("10:06", bus.get("ItemText4"));

		serve("X");
		// Update fetches again, so the rewritten page shows in the first bus row.
		station.findViewById(R.id.btnupdate).performClick();
		waitTasks();
		assertEquals("X1", ((Map<?, ?>) list(station).getItem(1)).get("ItemText1"));
	}

	@Test
	public void unreadablePageGivesErrorToast() throws Exception {
		serve("N");
		// With the file gone the server answers 404; the tab shows an error toast and sets no
		// adapter.
		page.delete();
		StationInfo station = openStationTab();
		assertEquals(station.getString(R.string.read_station_error), ShadowToast.getTextOfLatestToast());
		assertEquals(null, list(station));
	}

	@Test
	public void noNetworkGivesToastAndNoReading() throws Exception {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		StationInfo station = openStationTab();
		assertEquals(station.getString(R.string.network_unavailable), ShadowToast.getTextOfLatestToast());
		// With no active network, no progress dialog is ever made.
		assertTrue(station.progressDialog == null);
	}
}
