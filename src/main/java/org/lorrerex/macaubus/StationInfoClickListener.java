/*
 * On each click, starts a new StationInfoTask for the held StationInfo with an empty argument
 * array.
 */
package org.lorrerex.macaubus;

import android.view.View;

final class StationInfoClickListener implements android.view.View.OnClickListener
{
  final StationInfo stationInfo;

  StationInfoClickListener(StationInfo stationinfo)
  {
    stationInfo = stationinfo;
  }

  public final void onClick(View view)
  {
    (new StationInfoTask(stationInfo)).execute(new String[0]);
  }
}
