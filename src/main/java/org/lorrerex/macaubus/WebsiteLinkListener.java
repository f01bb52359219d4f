/*
 * Click handler that opens a fixed web address through an ACTION_VIEW intent, then finishes the
 * splash activity.
 */
package org.lorrerex.macaubus;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class WebsiteLinkListener implements android.view.View.OnClickListener
{
  final Splash splash;

  WebsiteLinkListener(Splash splash1)
  {
    splash = splash1;
  }

  public final void onClick(View view)
  {
    Uri uri = Uri.parse("http://studio.example/");
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    splash.startActivity(intent);
    splash.finish();
  }
}
