/*
 * Activity listing arrivals at six fixed stations. StationInfoTask calls loadStations off the UI
 * thread; it fetches a station web page, splits its HTML into one box per station and fills a
 * sectioned list adapter. The progressDialog field is shared with that task, which sets and
 * cancels it. The update button gets a StationInfoClickListener.
 */
package org.lorrerex.macaubus;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class StationInfo extends Activity {
	ProgressDialog progressDialog;
	/**
	 * Returns null on any failure, and the task shows that as an error toast.
	 */
	final com.example.widget.SectionListAdapter loadStations () {
		// Section titles in page order, one for each data box.
		final String[] sites = {
			"\u4e9e\u99ac\u5587\u524d\u5730", "\u65b0\u99ac\u8def",
			"\u4e2d\u5340/\u6bb7\u7687\u5b50\u99ac\u8def", "\u6c34\u5751\u5c3e\u8857",
			"\u9ad8\u58eb\u5fb7/\u4e9e\u5229\u9d09\u67b6\u8857", "\u660c\u660e\u82b1\u5712"};
		final com.example.widget.SectionListAdapter data = new com.example.widget.SectionListAdapter (this);
		try {
			final String htm = Macaubus.fetchUrl ("http://www.dsat.gov.mo/bus/tc/bus_station_content.aspx");
			final String[] boxes = htm.split ("databox");
			// boxes[0] is the text before the first marker; a page with fewer than seven pieces
			// throws and yields null.
			for (int i = 1; i<7; i++) {
				final String[] st = boxes[i].split ("<strong>");
				for (int j = 1; j < st.length; j++) {
					// (?s) lets . span newlines; each piece keeps the trimmed text before its
					// first closing tag, so "  83 </strong>..." becomes "83".
					st[j] = st[j].replaceFirst ("(?s)\\s*(.*?)\\s*</.*", "$1");
				}

		        final ArrayList<HashMap<String,String>> lst = new ArrayList<HashMap<String,String>>();
		        Macaubus.logInt (st.length);
		        // Every four strong fields form one row: bus, time left, stops left and time; a
		        // length of 9 gives rows starting at 1 and 5, and a remainder that is not a
		        // multiple of four throws.
		        for (int l = 1; l<st.length; l += 4) {
                    final HashMap<String,String> map = new HashMap<String,String>();
                    map.put ("ItemText1", st[l]);
                    map.put ("ItemText2", st[l+1]);
                    map.put ("ItemText3", st[l+2]);
                    map.put ("ItemText4", st[l+3]);
                    lst.add (map);
		        }                 
		        final SimpleAdapter mAdapter1 = 
		        	new SimpleAdapter (this, lst, 
		        			R.layout.listitems_stationinfo,    //Layout文件的引用
		                    new String[] {"ItemText1", "ItemText2", "ItemText3", "ItemText4"},
		            		new int[] {R.id.bus_name, R.id.time_remain, R.id.site_remain, R.id.time}
		            );
				data.addSection (sites[i-1], mAdapter1);
			}
		} catch (final Exception e) {
			e.printStackTrace();
			return null;
		}

		return data;
	}
	
	/**
	 * True only when an active network exists and is connected or connecting; StationInfoTask
	 * checks this before it fetches.
	 */
	public final boolean isNetworkAvailable () {
        final ConnectivityManager cm = (ConnectivityManager) this.getSystemService (Context.CONNECTIVITY_SERVICE);
        final NetworkInfo info = cm.getActiveNetworkInfo();
        return (info != null && info.isConnectedOrConnecting());
    }
	
	 /** Called when the activity is first created. */
	 @Override
     public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.stationinfo);
		 // The progress dialog is created in the task's onPreExecute, not here.
		 new StationInfoTask (this).execute(new String[0]);

		 this.findViewById (R.id.btnupdate).setOnClickListener (new StationInfoClickListener (this));
	}
}
