/*
 * Click handler that opens a fixed web page with an ACTION_VIEW intent and then finishes the
 * owning activity.
 */
package org.lorrerex.macaubus;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class AuthorSiteListener implements View.OnClickListener {
	final Macaubus owner;
	AuthorSiteListener (final Macaubus _owner) {
		this.owner = _owner;
	}


	@Override
	public final void onClick (final View v) {
		final Uri uri = Uri.parse ("http://studio.example/");
		final Intent it = new Intent (Intent.ACTION_VIEW, uri);
		this.owner.startActivity (it);
		// Finishing after the launch takes the owner off the back stack.
		this.owner.finish();
	}

}
