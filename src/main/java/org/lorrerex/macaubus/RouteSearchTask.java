/*
 * Runs findRoutes off the UI thread for a from and to stop name. It shows a searching text first,
 * then passes the list to showResults and clears the progress with an empty string.
 */
package org.lorrerex.macaubus;

import android.os.AsyncTask;

import java.util.List;

final class RouteSearchTask extends AsyncTask
{
  final Macaubus activity;

  RouteSearchTask(Macaubus macaubus)
  {
    super();
    activity = macaubus;
  }

  protected final Object doInBackground(Object aobj[])
  {
    // Callers pass exactly two strings, in the order from, then to.
    String as[] = (String[])aobj;
    return activity.findRoutes(as[0], as[1]);
  }

  protected final void onPostExecute(Object obj)
  {
    List list = (List)obj;
    activity.showResults(list);
    activity.showProgress("");
  }

  protected final void onPreExecute()
  {
    activity.showProgress(activity.getString(R.string.searching));
  }
}
