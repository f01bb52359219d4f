package org.lorrerex.macaubus;

import android.view.View;

final class SwapStopsClickListener implements View.OnClickListener {
	final Macaubus owner;
	SwapStopsClickListener (final Macaubus _owner) {
		this.owner = _owner;
	}

	@Override
	public final void onClick (final View v) {
		final int fi = this.owner.fromAreaSpinner.getSelectedItemPosition();
		final int fj = this.owner.fromStopSpinner.getSelectedItemPosition();
		// Taken before any area change, because changing area reloads the stop list and resets its
		// position.
		Macaubus.savedFromStop = this.owner.toStopSpinner.getSelectedItemPosition();//fj is changed below!
		// Same area on both sides: the lists stay put, so the stops are swapped directly.
		if (this.owner.fromAreaSpinner.getSelectedItemPosition() == this.owner.toAreaSpinner.getSelectedItemPosition()) {
			this.owner.toStopSpinner.setSelection (this.owner.fromStopSpinner.getSelectedItemPosition());
			this.owner.fromStopSpinner.setSelection (Macaubus.savedFromStop);
			// No area changes, so no listener clears a pending stop: leave none.
			Macaubus.savedFromStop = -1;
			return;
		} else {
			// Changing the from-area makes FromStopListener apply savedFromStop.
			this.owner.fromAreaSpinner.setSelection (this.owner.toAreaSpinner.getSelectedItemPosition());
		}
		Macaubus.savedToStop = fj;//fj is special and changed above!
		// Changing the to-area makes ToStopListener apply savedToStop.
		this.owner.toAreaSpinner.setSelection (fi);
	}
}
