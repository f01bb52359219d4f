/*
 * Whenever a spinner it is attached to changes, records the positions of all four from/to area and
 * stop spinners in shared preferences under the keys fi, fj, ti and tj.
 */
package org.lorrerex.macaubus;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

final class AutoSaveSelectionListener implements AdapterView.OnItemSelectedListener {
	final Macaubus owner;

	AutoSaveSelectionListener (final Macaubus _owner) {
		this.owner = _owner;
	}

	@Override
	public final void onItemSelected (final AdapterView arg0, final View arg1,
			final int arg2, final long arg3) {
		// A missing search.autosave value counts as enabled, so the positions are saved unless the
		// user has turned the option off.
		if (Macaubus.preferences.getBoolean ("search.autosave", true)) {
			final SharedPreferences.Editor edit = Macaubus.preferences.edit();
			edit.putInt("fi", this.owner.fromAreaSpinner.getSelectedItemPosition());
			edit.putInt("fj", this.owner.fromStopSpinner.getSelectedItemPosition());
			edit.putInt("ti", this.owner.toAreaSpinner.getSelectedItemPosition());
			edit.putInt("tj", this.owner.toStopSpinner.getSelectedItemPosition());
			// commit writes synchronously on the calling UI thread before returning.
			edit.commit();
		}
	}

	@Override
	public final void onNothingSelected (final AdapterView arg0) {
	}
}
