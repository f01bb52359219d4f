/*
 * Click handler that opens a market search for one publisher's apps through an ACTION_VIEW intent,
 * then finishes the splash activity.
 */
package org.lorrerex.macaubus;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class SplashMarketLinkListener implements android.view.View.OnClickListener
{
  final Splash splash;

  SplashMarketLinkListener(Splash splash1)
  {
    splash = splash1;
  }

  public final void onClick(View view)
  {
    Uri uri = Uri.parse("http://market.android.com/search?q=pub:\"Example Publisher\"");
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    // The viewer is started before finish, so the splash is not returned to.
    splash.startActivity(intent);
    splash.finish();
  }
}
