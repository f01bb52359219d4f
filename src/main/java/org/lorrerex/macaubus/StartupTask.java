/*
 * Loads route data in the background behind a progress dialog, then builds the main screen.
 * onPreExecute creates and shows the dialog on the activity, and doInBackground calls loadRoutes.
 * onPostExecute dismisses the dialog, sets the main layout, and only then calls setupTabs and
 * setupSpinners, which need that layout in place.
 */
package org.lorrerex.macaubus;

import android.os.AsyncTask;

import java.util.Locale;

final class StartupTask extends AsyncTask {

    StartupTask(Macaubus macaubus)
    {
        super();
        activity = macaubus;
    }

    // Loads the data, keeping the progress dialog up for at least one second
    private String loadWithMinimumDelay()
    {
        startTime = TimeUtil.currentTime();
        activity.loadRoutes();
        // startTime now holds the elapsed time, so a 300 ms load sleeps a further 700 ms.
        startTime = TimeUtil.currentTime() - startTime;
        if(startTime < 1000L)
            try
            {
                Thread.sleep(1000L - startTime);
            }
            catch(InterruptedException interruptedexception)
            {
                interruptedexception.printStackTrace();
            }
        return "";
    }

    protected final Object doInBackground(Object aobj[])
    {
        return loadWithMinimumDelay();
    }

    protected final void onPostExecute(Object obj)
    {
        // The null check covers a dialog that was never assigned on the activity.
        if(activity.progressDialog != null)
            activity.progressDialog.dismiss();
        activity.setContentView(R.layout.main);
        activity.setupTabs();
        activity.setupSpinners();
        // The notice shows once, only for English display languages; firstrun defaults to true and
        // is stored as false after it shows.
        if(Locale.getDefault().getDisplayLanguage().equals("English") && Macaubus.preferences.getBoolean("firstrun", true))
        {
            activity.showMessage("Attention", "program, spelling, and grammatical errors please submit to \nhttp://feedback.example/");
            Macaubus.preferences.edit().putBoolean("firstrun", false).commit();
        }
    }

    protected final void onPreExecute()
    {
        super.onPreExecute();
        activity.progressDialog = Macaubus.createProgressDialog(activity);
        activity.progressDialog.show();
    }

    final Macaubus activity;
    long startTime;
}
