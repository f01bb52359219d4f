/*
 * Starts a new RouteSearchTask on each click with the chosen from-stop and to-stop text, since one
 * AsyncTask runs only once.
 */
package org.lorrerex.macaubus;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {
	final Macaubus owner;
	SearchClickListener (final Macaubus _owner) {
		this.owner = _owner;
	}

	@Override
	public final void onClick (final View v) {
		new RouteSearchTask (this.owner).execute (new String[] {this.owner.fromStopSpinner.getSelectedItem().toString(), this.owner.toStopSpinner.getSelectedItem().toString()});
	}
}
