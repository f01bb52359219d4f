/*
 * A location listener whose callbacks are all empty, so any update, provider or status event
 * delivered to it has no effect.
 */
package org.lorrerex.macaubus;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class NoopLocationListener implements LocationListener
{

  NoopLocationListener()
  {
  }

  public final void onLocationChanged(Location location)
  {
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
