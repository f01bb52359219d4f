/*
 * Dialog button handler whose click does nothing; the owner reference is stored but not read.
 */
package org.lorrerex.macaubus;

import android.content.DialogInterface;

final class EmptyDialogListener implements DialogInterface.OnClickListener {
	final Macaubus owner;
	EmptyDialogListener (final Macaubus _owner) {
		this.owner = _owner;
	}
	@Override
	public final void onClick (final DialogInterface dialog, final int which) {

	}
}
