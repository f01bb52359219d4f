/*
 * Background thread that waits about 500 ms in 100 ms sleeps, then starts the main Macaubus
 * activity and closes the splash.
 */
package org.lorrerex.macaubus;

import android.content.Intent;

final class SplashTimer extends Thread
{
  int elapsed = 0;
  final Splash splash;

  SplashTimer(Splash splash1)
  {
    super();
    splash = splash1;
  }

  public final void run()
  {
    try
    {
      super.run();
      while(elapsed < 500)
      {
        sleep(100L);
        elapsed += 100;
      }
    }
    catch(Exception exception)
    {
      System.out.println("EXc=" + exception);
    }
    finally
    {
      // This runs in finally, so a wait cut short by an exception still moves on to the main
      // activity.
      splash.startActivity(new Intent(splash, Macaubus.class));
      splash.finish();
    }
  }
}
