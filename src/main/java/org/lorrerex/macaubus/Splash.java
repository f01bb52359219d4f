/*
 * With no intent extras, the splash screen starts a SplashTimer thread; with any extras, it shows
 * a help panel with close, store-link and website-link buttons instead.
 */
package org.lorrerex.macaubus;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class Splash extends Activity {
	@Override
	public void onCreate (final Bundle icicle) {
		super.onCreate(icicle);
		setContentView (R.layout.splash);
		// The thread is created in both cases but started only when there are no extras.
		final Thread t = new SplashTimer (this);
		
		// Any extras at all, whatever their content, select the help panel.
		if (this.getIntent().getExtras() == null) {
			t.start();
		} else {//help info
			this.findViewById (R.id.LinearLayout05).setVisibility (View.VISIBLE);
			this.findViewById (R.id.LinearLayout01).setOnClickListener (new SplashCloseListener (this));
			this.findViewById (R.id.Button01).setOnClickListener (new SplashMarketLinkListener (this));

			// home page link
			this.findViewById (R.id.ImageButton01).setOnClickListener (new WebsiteLinkListener (this));
		}
	}
}
