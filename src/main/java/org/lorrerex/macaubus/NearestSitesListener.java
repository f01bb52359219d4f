/*
 * On a click, shows the sites near the last known location under the nearest_sites title, or shows
 * a searching message and requests GPS updates when describeLocation returns null.
 */
package org.lorrerex.macaubus;

import android.location.LocationManager;
import android.view.View;

final class NearestSitesListener implements android.view.View.OnClickListener
{
  final Macaubus activity;

  NearestSitesListener(Macaubus macaubus)
  {
    activity = macaubus;
  }

  public final void onClick(View v)
  {
    String s = activity.describeLocation(Macaubus.lastKnownLocation());
    if(s != null && !s.equals(""))
    {
      activity.showMessage(activity.getString(R.string.nearest_sites), s);
      return;
    }
    // Only null or "" reach this test: null passes, while "" fails, so the click then does
    // nothing.
    if(s == null || !s.equals(""))
    {
      activity.showMessage(activity.getString(R.string.gps_seaching));
      Macaubus.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 500F, activity.locationListener);
      return;
    }
  }
}
