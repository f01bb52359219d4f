/*
 * Activity that shows the stops of a bus chosen from a spinner. The spinner is filled from the bus
 * table, and its last position is restored from preferences. Picking a bus looks up its rows in
 * the route table. Each row is a comma-separated stop list for one direction. The first row fills
 * the go list and the from/to labels. A second row, when present, fills the come list in reverse.
 * With only one row, the loop icon is shown and the return widgets are hidden. The bus's flag
 * picks an operator logo, and the position is saved for the next launch.
 */
package org.lorrerex.macaubus;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class RouteInfo extends Activity implements AdapterView.OnItemSelectedListener {
	
	SharedPreferences prefs;
	TextView fromText;
	TextView toText;
	ImageView transtypeImage;
	ImageView busmarkImage;
	ImageView arrowImage;
	ListView siteGoList;
	ListView siteComeList;
	Spinner busSpinner;
	/**
	 * Rows of {flag, name} in query order, so row i matches spinner position i.
	 */
	String[][] busList;
	
	/**
	 * Builds and closes a helper for each query; the helper's constructor copies the database if
	 * needed and opens it.
	 */
	private String[][] queryDatabase (final String sql) {
		final DatabaseHelper dbh = new DatabaseHelper (this);
		final String[][] sites = dbh.query (sql);
		dbh.close ();
		return sites;
	}
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.routeinfo);
		
		this.prefs = PreferenceManager.getDefaultSharedPreferences (this);
		this.fromText = (TextView) this.findViewById (R.id.from);
		this.toText = (TextView) this.findViewById (R.id.to);
		this.transtypeImage = (ImageView) this.findViewById (R.id.transtype);
		this.arrowImage = (ImageView) this.findViewById (R.id.imageView1);
		this.busmarkImage = (ImageView) this.findViewById (R.id.busmark);
		this.siteGoList = (ListView) this.findViewById (R.id.sitegolist);
		this.siteComeList = (ListView) this.findViewById (R.id.sitecomelist);
		this.busSpinner = (Spinner) this.findViewById (R.id.spinner1);

		this.busList = queryDatabase ("select flag,name from bus");
		final String[] busNames = new String[this.busList.length];
		for (int i = 0; i < busNames.length; i++) {
			busNames[i] = this.busList[i][1];
		}
		final ArrayAdapter<String> adapter = 
			new ArrayAdapter<String> (this, android.R.layout.simple_spinner_item, busNames);
		adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
		this.busSpinner.setAdapter(adapter);
		// Because the listener is attached first, the selection reported after setSelection
		// reaches onItemSelected, which fills the lists.
		this.busSpinner.setOnItemSelectedListener(this);
		this.busSpinner.setSelection (this.prefs.getInt ("routeinfo.lastselection", 0));
	}
	
	@Override
	public void onItemSelected (final AdapterView parent, final View view, final int position, final long id) {
		// The item text is the bus name, the same as busList[position][1].
		final String name = (String) parent.getItemAtPosition(position);
		// quotes are doubled so the name stays inside the SQL string literal
		final String[][] directions = queryDatabase ("select route from route " +
								"where name='" + name.replace ("'", "''") + "'");
		// Each row's single column is replaced by its split stop names; "A,B,C" becomes
		// {"A","B","C"}.
		for (int i = 0; i < directions.length; i++) {
			directions[i] = directions[i][0].split (",");
		}
		// If no row matches the name, directions[0] throws here.
		this.fromText.setText (directions[0][0]);
		// The to label shows the last stop of the first direction.
		this.toText.setText (directions[0][directions[0].length-1]);
		ArrayList<HashMap<String,String>> lst = new ArrayList<HashMap<String,String>>();
        // Each map's ItemText is bound by the adapter below to the site_name view of one list row.
        for (int i = 0; i < directions[0].length; i++) {
        	HashMap<String,String> map = new HashMap<String,String>();
            map.put ("ItemText", directions[0][i]);
            lst.add (map);
        }                 
        final SimpleAdapter mAdapter1 = 
        	new SimpleAdapter (this, lst, 
        			R.layout.listitems_routeinfo,    //Layout文件的引用
        			new String[]{"ItemText"},
        			new int[]{R.id.site_name}
            );     
        this.siteGoList.setAdapter (mAdapter1);
        // A second route row means the bus runs two separate directions.
        if (directions.length > 1) {//two-side bus
        	this.transtypeImage.setImageResource (R.drawable.dual);
        	this.fromText.setVisibility (View.VISIBLE);
        	this.arrowImage.setVisibility (View.VISIBLE);
        	this.siteComeList.setVisibility (View.VISIBLE);
        	ArrayList<HashMap<String,String>> lst2 = new ArrayList<HashMap<String,String>>();
            // The second direction is listed backwards; a stored "C,B,A" is shown as A, B, C.
            for (int i = directions[1].length-1; i>=0; i--) {
            	HashMap<String,String> map = new HashMap<String,String>();
                map.put ("ItemText", directions[1][i]);
                lst2.add (map);
            }                 
            final SimpleAdapter mAdapter2 = 
            	new SimpleAdapter (this, lst2, 
            			R.layout.listitems_routeinfo,    //Layout文件的引用
            	new String[]{"ItemText"},
            	new int[]{R.id.site_name}
                );     
            this.siteComeList.setAdapter (mAdapter2);
        } else {//single-side bus
        	// With a single row, the from label and arrow are hidden and only the go list stays.
        	this.fromText.setVisibility (View.GONE);
        	this.transtypeImage.setImageResource(R.drawable.cycle);
        	this.arrowImage.setVisibility (View.GONE);
        	this.siteComeList.setVisibility (View.GONE);
        }
        // Flags 1, 2 and 4 choose a logo, and any other number leaves the previous image; a
        // non-numeric flag throws NumberFormatException.
        switch (Integer.parseInt (this.busList[position][0])) {
        case 1: this.busmarkImage.setImageResource (R.drawable.transmac); break;
        case 2: this.busmarkImage.setImageResource (R.drawable.tcm); break;
        case 4: this.busmarkImage.setImageResource (R.drawable.reo); break;
        }
        // Saved on every selection so onCreate can restore it on the next launch.
        this.prefs.edit().putInt ("routeinfo.lastselection", position).commit();
	}
	
	@Override
	public void onNothingSelected (AdapterView arg0) {
		
	}
	
}
