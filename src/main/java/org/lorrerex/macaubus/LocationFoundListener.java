/*
 * Receives location updates and shows a located message when describeLocation returns non-null for
 * the new fix; provider and status callbacks are ignored.
 */
package org.lorrerex.macaubus;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class LocationFoundListener implements LocationListener
{
  final Macaubus activity;

  LocationFoundListener(Macaubus macaubus)
  {
    activity = macaubus;
  }

  public final void onLocationChanged(Location location)
  {
    // A null description shows nothing, but an empty one still shows the message.
    if(activity.describeLocation(location) != null)
      activity.showMessage(activity.getString(R.string.loc_found));
  }

  public final void onProviderDisabled(String s)
  {
  }

  public final void onProviderEnabled(String s)
  {
  }

  public final void onStatusChanged(String s, int i, Bundle bundle)
  {
  }
}
