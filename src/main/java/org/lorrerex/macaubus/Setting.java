/*
 * Settings screen built from the R.xml.setting resource.
 */
package org.lorrerex.macaubus;

import android.database.Cursor;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.KeyEvent;

public class Setting extends PreferenceActivity implements
	Preference.OnPreferenceChangeListener
{
	private final int defaultResult = RESULT_CANCELED;
	private Cursor cursor = null;

	@Override
	protected void onCreate (final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource (R.xml.setting);
	}

	@Override
	public boolean onKeyDown (final int keyCode, final KeyEvent event) {
		// Back reports RESULT_CANCELED and finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.setResult(this.defaultResult, null);
			this.finish();
		}

		// The key event is still passed to super.
		return super.onKeyDown (keyCode, event);
	}

	@Override
	public boolean onPreferenceChange (final Preference preference,
			final Object newValue) {
		// Returning true accepts every new value, so it is stored as entered.
		return true;
	}

	@Override
	public boolean onPreferenceTreeClick (final PreferenceScreen preferenceScreen,
			final Preference preference) {
		// Returning false lets the default handling of a clicked preference proceed, such as
		// opening a nested screen.
		return false;
	}
}
