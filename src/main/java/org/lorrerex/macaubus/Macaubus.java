/*
 * Runs the main tabbed screen of a bus route finder: it builds five tabs and the area and stop
 * pickers, reads routes and sites from a local database, and searches for rides from one site to
 * another with at most one change of bus. Route names, stop lists, preferences and the location
 * manager live in static fields shared by every instance. loadRoutes must fill preferences and
 * routes before setupSpinners, findRoutes or showResults run, and setupSpinners must set up
 * location before lastKnownLocation is used. Results flow from findRoutes as int arrays into
 * showResults, which renders them as table rows. Location fixes become the five nearest sites
 * through findNearestSites and describeLocation.
 */
package org.lorrerex.macaubus;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URI;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Tab host activity whose static state outlives a single instance, so a recreated screen reuses
 * the routes and preferences already loaded.
 */
public class Macaubus extends TabActivity {

	/**
	 * Number of rows read by loadRoutes; it bounds both route loops in findRoutes.
	 */
	static int routeCount;
	/**
	 * Set true at the end of setupSpinners; being static, later creations of this activity in the
	 * same process skip the startup task.
	 */
	static Boolean initialized = false;
	TabHost tabHost;
	Spinner fromAreaSpinner, fromStopSpinner, toAreaSpinner,
			toStopSpinner;
	ProgressDialog progressDialog;
	Dialog splashDialog = null;
	static LocationManager locationManager;
	/**
	 * Unregistered in onPause and again by findNearestSites once a usable fix has been handled.
	 */
	LocationFoundListener locationListener = new LocationFoundListener(
			this);
	// One listener per screen, so setting up again replaces its registration instead of adding one.
	final NoopLocationListener networkListener = new NoopLocationListener();
	/**
	 * Coordinates copied from the last fix seen by findNearestSites; they stay 0 until then.
	 */
	double latitude = 0, longitude = 0;
	static SharedPreferences preferences;
	/**
	 * Stops of each route, indexed like routeNames; that shared index is what findRoutes stores as
	 * the first and second route of each result.
	 */
	static String[][] routeStops;
	static String[] routeNames;
	/**
	 * Saved stop positions read in setupSpinners and kept apart from the stop spinners, which get
	 * no adapter in that method.
	 */
	static int savedFromStop, savedToStop;
	/**
	 * Built in setupSpinners; lastKnownLocation chooses its provider with it.
	 */
	static Criteria locationCriteria;

	@Override
	protected void onPause() {
		super.onPause();
		// locationManager is only set in setupSpinners, which onCreate skips on the first
		// creation, so it may still be null here.
		if (locationManager != null)
			locationManager.removeUpdates(locationListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The network listener stays registered while the screen is paused and is removed only
		// here.
		if (locationManager != null)
			locationManager.removeUpdates(networkListener);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The first creation hands off to the startup task instead of building views; once
		// setupSpinners has set initialized, views are built directly.
		if (initialized == false) {
			new StartupTask(this).execute(new String[] {});
		} else {
			setContentView(R.layout.main);
			setupTabs();
			setupSpinners();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The pickers return to the saved defaults, not to their current positions, because
		// setupSpinners reads the selections from preferences again.
		setContentView(R.layout.main);
		setupTabs();
		setupSpinners();
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Builds the splash dialog with its layout, button and image button each wired to a listener
	 * built on this activity, and returns it unshown.
	 */
	Dialog createSplashDialog() {
		Dialog dialog = new Dialog(this, R.style.Splash);
		dialog.setContentView(R.layout.splash);
		dialog.findViewById(R.id.LinearLayout01).setOnClickListener(
				new DialogDismissListener(this, dialog));
		dialog.findViewById(R.id.Button01).setOnClickListener(
				new MarketLinkListener(this));
		dialog.findViewById(R.id.ImageButton01).setOnClickListener(
				new AuthorSiteListener(this));
		return dialog;
	}

	// reads every route name and its comma separated list of stops
	void loadRoutes() {
		// Preferences are set first because setupSpinners and findRoutes read them. Column 0 of
		// each route row is the name and column 1 its stops, so a row with "A,B,C" yields stops A,
		// B and C at indices 0 to 2.
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		String[][] routes = queryDatabase("select * from route");
		routeNames = new String[routeCount = routes.length];
		routeStops = new String[routeCount][];
		for (int i = 0; i < routeCount; i++) {
			routeNames[i] = routes[i][0];
			routeStops[i] = routes[i][1].split(",");
		}
	}

	/**
	 * Adds five tabs in a fixed order; the first two show views from the main layout and the other
	 * three host activities. showResults relies on the results tab being index 1.
	 */
	final void setupTabs() {
		tabHost = getTabHost();

		tabHost.addTab(tabHost.newTabSpec("tab_1").setIndicator(
				getString(R.string.home),
				getResources().getDrawable(R.drawable.tab_index))
				.setContent(R.id.widget_layout_1));
		tabHost
				.addTab(tabHost.newTabSpec("tab_2").setIndicator(
						getString(R.string.results),
						getResources().getDrawable(R.drawable.tab_course))
						.setContent(R.id.widget_layout_2));
		tabHost.addTab(tabHost.newTabSpec("tab_3").setIndicator(
				getString(R.string.route),
				getResources().getDrawable(R.drawable.tab_route)).setContent(
				new Intent().setClass(this, RouteInfo.class)));
		tabHost.addTab(tabHost.newTabSpec("tab_4").setIndicator(
				getString(R.string.station),
				getResources().getDrawable(R.drawable.tab_station)).setContent(
				new Intent().setClass(this, StationInfo.class)));
		tabHost.addTab(tabHost.newTabSpec("tab_5").setIndicator(
				getString(R.string.map),
				getResources().getDrawable(R.drawable.tab_map)).setContent(
				new Intent(getApplicationContext(), MapTabView.class)));

	}

	final void setupSpinners() {
		// Index i holds the stops of area array i; both area listeners receive the same array.
		final ArrayAdapter<CharSequence>[] spinnerOptions = new ArrayAdapter[] {
				ArrayAdapter.createFromResource(this, R.array.area0,
						R.layout.simple_spinner_item),
				ArrayAdapter.createFromResource(this, R.array.area1,
						R.layout.simple_spinner_item),
				ArrayAdapter.createFromResource(this, R.array.area2,
						R.layout.simple_spinner_item),
				ArrayAdapter.createFromResource(this, R.array.area3,
						R.layout.simple_spinner_item),
				ArrayAdapter.createFromResource(this, R.array.area4,
						R.layout.simple_spinner_item),
				ArrayAdapter.createFromResource(this, R.array.area5,
						R.layout.simple_spinner_item),
				ArrayAdapter.createFromResource(this, R.array.area6,
						R.layout.simple_spinner_item),
				ArrayAdapter.createFromResource(this, R.array.area7,
						R.layout.simple_spinner_item),
				ArrayAdapter.createFromResource(this, R.array.area8,
						R.layout.simple_spinner_item),
				ArrayAdapter.createFromResource(this, R.array.area9,
						R.layout.simple_spinner_item),
				ArrayAdapter.createFromResource(this, R.array.area10,
						R.layout.simple_spinner_item),
				ArrayAdapter.createFromResource(this, R.array.area11,
						R.layout.simple_spinner_item),
				ArrayAdapter.createFromResource(this, R.array.area12,
						R.layout.simple_spinner_item) };
		final ArrayAdapter<CharSequence> adapter = ArrayAdapter
				.createFromResource(this, R.array.area,
						R.layout.simple_spinner_item);
		// The drop-downs of all fourteen adapters use the plain list item layout.
		adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
		for (int i = 0; i < spinnerOptions.length; i++)
			spinnerOptions[i]
					.setDropDownViewResource(android.R.layout.simple_list_item_1);

		fromAreaSpinner = (Spinner) findViewById(R.id.Spinner01);
		fromStopSpinner = (Spinner) findViewById(R.id.Spinner02);
		toAreaSpinner = (Spinner) findViewById(R.id.Spinner03);
		toStopSpinner = (Spinner) findViewById(R.id.Spinner04);
		fromAreaSpinner.setAdapter(adapter);
		toAreaSpinner.setAdapter(adapter);
		// Keys fi/fj and ti/tj are the area and stop positions written by the save-from and
		// save-to menu items. 0 is used when none has been saved.
		savedFromStop = preferences.getInt("fj", 0);
		savedToStop = preferences.getInt("tj", 0);
		fromAreaSpinner.setSelection(preferences.getInt("fi", 0));
		toAreaSpinner.setSelection(preferences.getInt("ti", 0));
		fromAreaSpinner
				.setOnItemSelectedListener(new FromStopListener(this, spinnerOptions));
		toAreaSpinner
				.setOnItemSelectedListener(new ToStopListener(this, spinnerOptions));
		// One listener instance serves both stop pickers.
		AutoSaveSelectionListener autoSaveSelectionListener = new AutoSaveSelectionListener(this);
		fromStopSpinner.setOnItemSelectedListener(autoSaveSelectionListener);
		toStopSpinner.setOnItemSelectedListener(autoSaveSelectionListener);

		((Button) findViewById(R.id.Button01))
				.setOnClickListener(new SearchClickListener(this));
		((Button) findViewById(R.id.Button02))
				.setOnClickListener(new SwapStopsClickListener(this));
		((Button) findViewById(R.id.Button04))
				.setOnClickListener(new StartFromListener(this));
		((Button) findViewById(R.id.Button05))
				.setOnClickListener(new GoToListener(this));
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		((Button) findViewById(R.id.Button03))
				.setOnClickListener(new NearestSitesListener(this));

		// Location Manager
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		locationCriteria = new Criteria();
		locationCriteria.setAccuracy(Criteria.ACCURACY_MEDIUM);
		locationCriteria.setAltitudeRequired(false);
		locationCriteria.setBearingRequired(false);
		locationCriteria.setCostAllowed(true);
		locationCriteria.setPowerRequirement(Criteria.POWER_LOW);
		// Network fixes come at most every 300000 ms with no minimum distance; the listener is
		// removed only in onDestroy.
		locationManager.requestLocationUpdates(
				LocationManager.NETWORK_PROVIDER, 300000, 0,
				networkListener);
		// Marks setup as done for later creations of this activity; see onCreate.
		initialized = true;
	}

	public static void logInt(int x) {
		log(x + "");
	}

	/**
	 * Needs setupSpinners to have set the manager and the criteria. Returns null when no enabled
	 * provider matches, otherwise that provider's cached fix, which may itself be null or old.
	 */
	static Location lastKnownLocation() {
		String providerName = locationManager.getBestProvider(locationCriteria,
				true);
		return providerName == null ? null : locationManager
				.getLastKnownLocation(providerName);
	}

	/**
	 * Returns the first equal element's position or -1, so a stop listed twice on one route is
	 * always found at its first place.
	 */
	private static int indexOf(String[] array, String str) {
		for (int i = 0; i < array.length; i++)
			if (array[i].equals(str))
				return i;
		return -1;
	}

	// Searches the routes from one site to another, optionally starting or
	// ending at nearby sites and changing bus once. Each entry holds
	// { first route, second route, stop count, begin index, change index on
	// the first route, change index on the second route, end index, flags },
	// where flag 2 marks a nearby start site and flag 1 a nearby end site.
	List<int[]> findRoutes(String fromSite, String toSite) {
		List<int[]> exactRoutes = new LinkedList<int[]>();
		List<int[]> nearRoutes = new LinkedList<int[]>();
		// 10000 means nothing found yet; the final comparison relies on both values staying 10000
		// when their lists are empty.
		int minExact = 10000;
		int minNear = 10000;
		// Without the nearby search each side holds only the requested site.
		String[][] fromSites = { { fromSite } };
		String[][] toSites = { { toSite } };
		if (preferences.getBoolean("search.near", true)) {
			// Quotes are doubled so a site name with an apostrophe stays inside the SQL literal.
			// An unknown site falls back to coordinates 0,0.
			String[][] fromXY = queryDatabase("select x,y from site where site='"
					+ fromSite.replace("'", "''") + "'");
			if (fromXY.length == 0)
				fromXY = new String[][] { { "0", "0" } };
			Double fromX = Double.parseDouble(fromXY[0][0]);
			Double fromY = Double.parseDouble(fromXY[0][1]);
			String[][] toXY = queryDatabase("select x,y from site where site='"
					+ toSite.replace("'", "''") + "'");
			if (toXY.length == 0)
				toXY = new String[][] { { "0", "0" } };
			Double toX = Double.parseDouble(toXY[0][0]);
			Double toY = Double.parseDouble(toXY[0][1]);
			// Selects every site whose squared distance from the start is below the squared
			// radius, nearest first; squaring the constant avoids a square root in SQL. The
			// requested site, at distance 0, is included when it exists.
			fromSites = queryDatabase("select site from site where ((" + fromX
					+ "-x)*(" + fromX + "-x)+(" + fromY + "-y)*(" + fromY
					+ "-y))<" + Math.pow(0.0011610562513743, 2.0)
					+ " order by ((" + fromX + "-x)*(" + fromX + "-x)+("
					+ fromY + "-y)*(" + fromY + "-y))");
			toSites = queryDatabase("select site from site where ((" + toX
					+ "-x)*(" + toX + "-x)+(" + toY + "-y)*(" + toY
					+ "-y))<" + Math.pow(0.0011610562513743, 2.0)
					+ " order by ((" + toX + "-x)*(" + toX + "-x)+(" + toY
					+ "-y)*(" + toY + "-y))");
		}
		// Tries every pairing of a start site with an end site, then every route that serves that
		// start.
		for (int from = 0; from < fromSites.length; from++) {
			for (int to = 0; to < toSites.length; to++) {
				for (int firstRoute = 0; firstRoute < routeCount; firstRoute++) {
					int beginIndex = indexOf(routeStops[firstRoute],
							fromSites[from][0]);
					if (beginIndex >= 0) {
						routeLoop: for (int offset = 0; offset < routeCount
								&& (offset <= 0 || preferences.getBoolean(
										"search.change", true)); offset++) {
							// the second route starts with the first route itself
							int secondRoute;
							// secondRoute is (firstRoute + offset) modulo routeCount, so each
							// route is tried once: with 10 routes, firstRoute 7 and offset 5 give
							// route 2.
							if (offset < routeCount - firstRoute)
								secondRoute = firstRoute + offset;
							else
								secondRoute = offset + firstRoute - routeCount;
							int endIndex = indexOf(routeStops[secondRoute],
									toSites[to][0]);
							// A change is considered only when the start and end sites differ;
							// staying on the same route qualifies whenever it serves the end.
							if (endIndex >= 0
									&& (secondRoute == firstRoute || !fromSites[from][0]
											.equals(toSites[to][0]))) {
								// On one route the scan begins at the boarding stop; with a change
								// it begins one stop later, so the change is never made at the
								// boarding stop.
								int changeIndex = (secondRoute == firstRoute ? 0
										: 1)
										+ beginIndex;
								while (true) {
									if (changeIndex < routeStops[firstRoute].length) {
										int secondChangeIndex = indexOf(
												routeStops[secondRoute],
												routeStops[firstRoute][changeIndex]);
										// Skips stops of the first route that the second route
										// lacks or reaches only after the end stop.
										if (secondChangeIndex < 0
												|| secondChangeIndex > endIndex) {
											changeIndex++;
											continue;
										}
										// Stops ridden on the first route plus stops on the
										// second: boarding at 2, changing at 5, joining the second
										// route at 1 and ending at 4 gives 3 + 3 = 6. On a single
										// route this is the end index minus the boarding index.
										int stopCount = endIndex
												- secondChangeIndex
												+ (changeIndex - beginIndex);
										// Any substituted start or end sends the entry to the near
										// list, with flag 2 for the start and 1 for the end, so
										// substituting both gives 3.
										if (!fromSite.equals(fromSites[from][0])
												|| !toSite.equals(toSites[to][0])) {
											if (stopCount < minNear)
												minNear = stopCount;
											nearRoutes.add(new int[] {
													firstRoute,
													secondRoute,
													stopCount,
													beginIndex,
													changeIndex,
													secondChangeIndex,
													endIndex,
													(fromSite.equals(fromSites[from][0]) ? 0
															: 2)
															| (toSite.equals(toSites[to][0]) ? 0
																	: 1) });
										} else {
											if (stopCount < minExact)
												minExact = stopCount;
											exactRoutes.add(new int[] {
													firstRoute, secondRoute,
													stopCount, beginIndex,
													changeIndex,
													secondChangeIndex,
													endIndex, 0 });
										}
									}
									// Once the first route alone records a ride to the end site, no change
									// is searched. When it serves that site only before boarding, it still is.
									if (offset != 0 || changeIndex >= routeStops[firstRoute].length)
										break;
									break routeLoop;
								}
							}
						}
					}
				}
			}
		}
		// Near results are appended only when their best count is no higher than the best exact
		// one: exact best 8 with near best 5 keeps both, exact best 4 with near best 6 keeps only
		// exact. With no exact route minExact stays 10000, so any near routes are kept.
		if (minExact >= minNear)
			exactRoutes.addAll(nearRoutes);
		return exactRoutes;
	}

	/**
	 * Builds an indeterminate dialog with the loading text but does not show it.
	 */
	static ProgressDialog createProgressDialog(Macaubus activity) {
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setMessage(activity.getString(R.string.loading));
		dialog.setIndeterminate(true);
		return dialog;
	}

	public final void showProgress(CharSequence msg) {
		// An empty message cancels the dialog from an earlier call; otherwise the first call
		// creates and shows it, and later calls reuse it with the new text.
		if (msg.equals(""))
			progressDialog.cancel();
		else {
			if (progressDialog == null)
				progressDialog = ProgressDialog
						.show(this, "", msg, true);
			else {
				progressDialog.setMessage(msg);
				progressDialog.show();
			}
		}
	}

	
	/**
	 * Fills the results table from findRoutes entries and sorts the given list in place before
	 * rendering.
	 */
	public final void showResults(List<int[]> routes) {
		TableLayout table = (TableLayout) findViewById(R.id.result_layout);
		// Keeps the first child, the header row, and drops the rows of the previous search.
		table.removeViews(1, table.getChildCount() - 1);

		if (routes.size() == 0)
			toast(getString(R.string.route_notfound));
		Boolean hasDirectRoute = false;
		// Sorting comes before ids are assigned, so row id minus 1000 is the index in this sorted
		// list, the same list object the click listener holds.
		Collections.sort(routes, new RouteTimeComparator(this));
		// Stop-count range over all results; with an empty list both loops do nothing.
		int min = 1000, max = 0;
		for (int i = 0; i < routes.size(); i++) {
			min = min > routes.get(i)[2] ? routes.get(i)[2] : min;
			max = max < routes.get(i)[2] ? routes.get(i)[2] : max;
		}
		RouteDetailClickListener routeDetailsClickListener = new RouteDetailClickListener(this, routes);
		// Rows are shaded only when the spread of stop counts exceeds 3.
		int spread = max - min;
		for (int i = 0; i < routes.size(); i++) {
			TableRow tableRow = (TableRow) getLayoutInflater().inflate(R.layout.list_items, null);
			// Flag 0 means both sites are the requested ones.
			if (routes.get(i)[7] == 0)
				hasDirectRoute = true;
			TextView tvToStop = (TextView) tableRow.findViewById(R.id.to_route_name);
			TextView tvFromStop = (TextView) tableRow.findViewById(R.id.from_route_name);
			TextView tvSecondRoute = (TextView) tableRow.findViewById(R.id.to_route_id);
			TextView tvStopCount = (TextView) tableRow.findViewById(R.id.route_count);
			TextView tvFirstRoute = (TextView) tableRow.findViewById(R.id.from_route_id);

			tvFirstRoute.setText(routeNames[routes.get(i)[0]]);
			// A red glow marks a substituted start (flag 2) or end (flag 1).
			if ((routes.get(i)[7] & 2) != 0)
				tvFromStop.setShadowLayer(1f, 0, 0, 0xeeff0000);
			if ((routes.get(i)[7] & 1) != 0)
				tvToStop.setShadowLayer(1f, 0, 0, 0xeeff0000);
			// With a change, the hidden views are shown and both the change stop and the end stop
			// are read from the second route at their indices there.
			if (routes.get(i)[0] != routes.get(i)[1]) {
				tableRow.findViewById(R.id.hide1).setVisibility(View.VISIBLE);
				tvSecondRoute.setText(routeNames[routes.get(i)[1]]);
				tableRow.findViewById(R.id.hide3).setVisibility(View.VISIBLE);
				tableRow.findViewById(R.id.hide2).setVisibility(View.VISIBLE);
				TextView tvChangeStop = (TextView) tableRow.findViewById(R.id.next_route_name);
				tvChangeStop.setText(routeStops[routes.get(i)[1]][routes.get(i)[5]]);
				tvToStop.setText(routeStops[routes.get(i)[1]][routes.get(i)[6]]);
			} else {
				// On a single route the end stop is shown only when its index differs from the
				// boarding index.
				if (routes.get(i)[3] != routes.get(i)[6]) {
					tableRow.findViewById(R.id.hide3).setVisibility(View.VISIBLE);
					tvToStop.setText(routeStops[routes.get(i)[1]][routes.get(i)[6]]);
				}
			}
			// Red with alpha scaled by stop count: min 2, max 10 and count 6 give 255 * 4 / 8 =
			// 127, colour 0x7fff0000; multiplying by 0x1000000 moves that value into the top byte.
			if (spread > 3)
				tableRow.setBackgroundColor(0x00ff0000
						+ (int) (255f * (routes.get(i)[2] - min) / spread)
						* 0x1000000);

			tvStopCount.setText(routes.get(i)[2] + "");
			tvFromStop.setText(routeStops[routes.get(i)[0]][routes.get(i)[3]]);
			tableRow.setId(1000 + i);
			tableRow.setOnClickListener(routeDetailsClickListener);
			table.addView(tableRow);
		}
		// Toasts only when results exist and every one of them uses a nearby substitute.
		if (!hasDirectRoute) {
			if (routes.size() > 0)
				toast(getString(R.string.near_only));
		}
		// Index 1 is the results tab, added second in setupTabs.
		tabHost.setCurrentTab(1);
	}

	
	/**
	 * Writes at debug level under the tag "log".
	 */
	public static void log(String msg) {
		Log.d("log", msg);
	}

	public final void toast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	void showMessage(String msg) {
		showMessage("", msg);
	}

	void showMessage(String title, String msg) {
		showDialog(title, msg, null, null);
	}

	/**
	 * OK always closes the dialog; a negative button with its callback is added only when a label
	 * is given.
	 */
	final void showDialog(String title, String msg, String labelNegative,
			DialogInterface.OnClickListener callback) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this).setTitle(
				title).setMessage(msg).setPositiveButton(
				android.R.string.ok, new EmptyDialogListener(this));
		if (labelNegative != null)
			dialog.setNegativeButton(labelNegative, callback);
		dialog.show();
	}


	/**
	 * Returns {{"0"}} as a marker when there is no fix or the fix is too far away, null when the
	 * fix is over an hour old, and otherwise up to five rows of site name and squared distance.
	 * Latitude is compared with column x and longitude with column y.
	 */
	final String[][] findNearestSites(Location location) {
		String[][] closestSites = null;
		if (location == null) {
			toast(getString(R.string.cant_get_loc));
			closestSites = new String[][] { { "0" } };
		} else {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			float[] results = new float[4];
			Location.distanceBetween(22.160190033726803, 113.56636047363281,
					latitude, longitude, results);
			// only fixes from the last hour count
			if (location != null && location.getTime() > System.currentTimeMillis() - 3600000) {
				// results[0] holds the distance in metres from the fixed point.
				if (results[0] > 5917.0F) {
					closestSites = new String[][] { { "0" } };
					showMessage("", getString(R.string.not_in_macao));
				} else {
					// A usable fix stops further updates to locationListener.
					locationManager.removeUpdates(locationListener);
					closestSites = queryDatabase("select site,(("
							+ latitude
							+ "-x)*("
							+ latitude
							+ "-x)+("
							+ longitude
							+ "-y)*("
							+ longitude
							+ "-y)) from site order by (("
							+ latitude
							+ "-x)*("
							+ latitude
							+ "-x)+("
							+ longitude
							+ "-y)*("
							+ longitude
							+ "-y)) limit 5");
				}
			}
		}
		return closestSites;
	}

	/**
	 * The site must exist, because an empty result has no first row to read.
	 */
	public final double[] getSiteCoordinates(String site) {
		String[][] dbQueryResult = queryDatabase("select x,y from site where site='"
				+ site.replace("'", "''") + "'");
		return new double[] { Double.parseDouble(dbQueryResult[0][0]),
				Double.parseDouble(dbQueryResult[0][1]) };
	}

	final String[][] queryDatabase(String sql) {
		// Each call opens its own helper and closes it before returning.
		DatabaseHelper dbHlp = new DatabaseHelper(this);
		String[][] value = dbHlp.query(sql);
		dbHlp.close();
		return value;
	}

	/**
	 * Gives an empty string for the {{"0"}} marker, null for a stale fix, and otherwise one line
	 * per site with its position, name and rounded distance. A squared distance of 0.000001 gives
	 * sqrt 0.001 times 111000 = 111.
	 */
	final String describeLocation(Location location) {
		String nearestSites = null;
		String[][] closestSites = findNearestSites(location);
		if (closestSites != null && closestSites[0][0].equals("0"))
			nearestSites = "";
		else if (closestSites != null) {
			nearestSites = "";
			for (int i = 0; i < 5
					&& i < closestSites.length; i++)
				nearestSites += (i + 1) + ":" + closestSites[i][0] + ":"
						+ getString(R.string.about_m, (int) (Math.sqrt(Double
								.parseDouble((closestSites[i][1]))) * 111000))
						+ "\n";
		}
		return nearestSites;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids: 0 for settings, 1 for about, 2 for exit, and 3 and 4 for saving defaults
		// inside submenu 5; onOptionsItemSelected switches on these ids.
		menu.add(0, 1, 0, R.string.about).setIcon(
				R.drawable.ic_menu_info_details);
		menu.add(0, 0, 0, R.string.setting).setIcon(
				R.drawable.ic_menu_options);

		SubMenu subMenu = menu.addSubMenu(0, 5, 0, R.string.defaults).setIcon(
				R.drawable.ic_menu_goto);
		subMenu.add(0, 3, 0, R.string.save_from);
		subMenu.add(0, 4, 0, R.string.save_to);

		menu.add(0, 2, 2, R.string.exit).setIcon(
				R.drawable.ic_menu_exit);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		SharedPreferences.Editor editor = preferences.edit();
		switch (item.getItemId()) {
		case 0:
			startActivityForResult(new Intent(getApplicationContext(),
					Setting.class), 0);
			break;
		case 1: {
			Intent intent = new Intent();
			intent.setClass(this, Splash.class);
			intent.putExtra("isabout", true);
			startActivity(intent);
			break;
		}
		case 2:
			finish();
			break;
		case 3:
			// Stores the from pickers' positions under fi and fj, which setupSpinners reads back,
			// then toasts the area text joined to the stop text.
			editor.putInt("fi", fromAreaSpinner.getSelectedItemPosition());
			editor.putInt("fj", fromStopSpinner.getSelectedItemPosition());
			editor.commit();
			toast(getString(R.string.set_as_default,
					((AdapterView<?>) findViewById(R.id.Spinner01))
							.getSelectedItem().toString()
							+ ((AdapterView<?>) findViewById(R.id.Spinner02))
									.getSelectedItem().toString()));
			break;
		case 4:
			// Same as above for the to pickers, under ti and tj.
			editor.putInt("ti", toAreaSpinner.getSelectedItemPosition());
			editor.putInt("tj", toStopSpinner.getSelectedItemPosition());
			editor.commit();
			toast(getString(R.string.set_as_default,
					((AdapterView<?>) findViewById(R.id.Spinner03))
							.getSelectedItem().toString()
							+ ((AdapterView<?>) findViewById(R.id.Spinner04))
									.getSelectedItem().toString()));
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Returns the body of a GET request as text. Any failure, checked ones included, is rethrown
	 * unchanged through sneakyThrow, and the client's connections are shut down in the finally
	 * block on both paths.
	 */
	public static String fetchUrl(String url)  {
		HttpClient client = new DefaultHttpClient();
		try {
			return EntityUtils.toString(client.execute(
					new HttpGet(new URI(url))).getEntity());
		} catch (Throwable e) {
			throw Macaubus.<RuntimeException>sneakyThrow(e);
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * The cast to T is erased, so the original throwable is thrown as it is while the compiler
	 * sees no checked exception. The method never returns; the return type only lets callers write
	 * throw.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(
			Throwable e) throws T {
		throw (T) e;
	}

}
