/*
 * Handles a click by searching routes from the stop selected in the from-spinner to the first
 * entry that findNearestSites returns for the last known location, running the search in a
 * RouteSearchTask.
 */
package org.lorrerex.macaubus;

import android.location.LocationManager;
import android.view.View;

final class GoToListener
    implements android.view.View.OnClickListener
{

    GoToListener(final Macaubus activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        String s[][] = activity.findNearestSites(Macaubus.lastKnownLocation());
        // A null result shows a searching message and requests GPS updates, while a first entry of
        // "0" does nothing at all.
        if(s == null)
        {
            activity.showMessage(activity.getString(R.string.gps_seaching));
            // Fixes go to activity.locationListener with a 1000 ms time and 500 m distance
            // threshold.
            Macaubus.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 500F, activity.locationListener);
        } else
        if(!s[0][0].equals("0"))
        {
            activity.showMessage(activity.getString(R.string.go_to) + s[0][0]);
            (new RouteSearchTask(activity)).execute(new String[] {
                activity.fromStopSpinner.getSelectedItem().toString(), s[0][0]
            });
            return;
        }
    }

    final Macaubus activity;
}
