/*
 * Click handler that closes the splash activity by finishing it.
 */
package org.lorrerex.macaubus;

import android.view.View;

final class SplashCloseListener implements android.view.View.OnClickListener
{
  final Splash splash;

  SplashCloseListener(Splash splash1)
  {
    splash = splash1;
  }

  public final void onClick(View view)
  {
    splash.finish();
  }
}
