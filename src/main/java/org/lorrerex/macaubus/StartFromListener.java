/*
 * Handles a click by searching routes from the first entry findNearestSites returns for the last
 * known location to the stop selected in the to-spinner.
 */
package org.lorrerex.macaubus;

import android.location.LocationManager;
import android.view.View;

final class StartFromListener implements android.view.View.OnClickListener
{
  final Macaubus activity;

  StartFromListener(Macaubus macaubus)
  {
    activity = macaubus;
  }

  public final void onClick(View v)
  {
    String s[][] = activity.findNearestSites(Macaubus.lastKnownLocation());
    // A null result shows a searching message and requests GPS updates with a 1000 ms and 500 m
    // threshold; a first entry of "0" does nothing.
    if(s == null)
    {
      activity.showMessage(activity.getString(R.string.gps_seaching));
      Macaubus.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 500F, activity.locationListener);
    } else
    if(!s[0][0].equals("0"))
    {
      activity.showMessage(activity.getString(R.string.start_from) + s[0][0]);
      (new RouteSearchTask(activity)).execute(new String[] {
        s[0][0], activity.toStopSpinner.getSelectedItem().toString()
      });
      return;
    }
  }
}
