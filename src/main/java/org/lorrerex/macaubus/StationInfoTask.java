/*
 * Loads station data off the UI thread. onPreExecute either shows the progress dialog or shows a
 * no-network toast and cancels the task. doInBackground runs loadStations. onPostExecute closes
 * the dialog and sets the list adapter, or shows an error toast.
 */
package org.lorrerex.macaubus;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.ListView;
import android.widget.Toast;

final class StationInfoTask extends AsyncTask {
	final StationInfo station;

	StationInfoTask (StationInfo owner) {
		this.station = owner;
	}
	
	@Override
	protected final Object doInBackground (Object... a1) {
		return this.station.loadStations();
	}
	
	@Override
	protected final void onPostExecute (Object result) {
		final com.example.widget.SectionListAdapter data = (com.example.widget.SectionListAdapter) result;
		// A cancelled task never reaches onPostExecute, so the dialog set in onPreExecute exists
		// here.
		this.station.progressDialog.cancel();
		if (data == null) {
			Toast.makeText (this.station, R.string.read_station_error, Toast.LENGTH_LONG).show();
		} else {
			((ListView) this.station.findViewById (R.id.sitelist)).setAdapter (data);
		}
	}
	
	@Override
	protected final void onPreExecute() {
		if (this.station.isNetworkAvailable()) {
			this.station.progressDialog =
	        ProgressDialog.show (this.station, "", this.station.getString (R.string.reading_station), true);
		} else {
			Toast.makeText (this.station, R.string.network_unavailable, Toast.LENGTH_LONG).show();
			this.cancel (true);
		}
	}
}
