/*
 * When the from-area spinner changes, gives the from-stop spinner the adapter for that area.
 */
package org.lorrerex.macaubus;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

final class FromStopListener implements AdapterView.OnItemSelectedListener {
	private final ArrayAdapter[] adapters;
	final Macaubus owner;
	FromStopListener (final Macaubus _owner, final ArrayAdapter[] _adapters) {
		this.owner = _owner;
		this.adapters = _adapters;
	}

	@Override
	public final void onItemSelected (final AdapterView arg0, final View arg1,
			final int position, final long id) {
		// adapters is indexed by area position, so it needs one entry per area.
		this.owner.fromStopSpinner.setAdapter (this.adapters[position]);
		// A pending stop position is applied once, then reset to -1 so later area changes keep the
		// default selection.
		if (Macaubus.savedFromStop != -1) {
			this.owner.fromStopSpinner.setSelection (Macaubus.savedFromStop);
			Macaubus.savedFromStop = -1;
		}
	}

	@Override
	public final void onNothingSelected (final AdapterView arg0) {

	}
}
