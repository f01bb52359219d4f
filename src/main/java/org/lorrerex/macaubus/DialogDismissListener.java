/*
 * Button click handler that dismisses the dialog passed to its constructor; the owner reference is
 * stored but not read.
 */
package org.lorrerex.macaubus;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
	private final Dialog dialog;
	final Macaubus owner;

	DialogDismissListener (final Macaubus _owner, final Dialog dialog) {
		this.owner = _owner;
		this.dialog = dialog;
	}

	@Override
	public final void onClick (final View v) {
		this.dialog.dismiss();
	}
}
