/*
 * Map button handler for the route dialog: switches the owner's tab host to tab 4 and centres
 * MapTabView on the coordinate pairs collected by RouteDetailClickListener.
 */
package org.lorrerex.macaubus;

import android.content.DialogInterface;

import java.util.List;

final class RouteMapDialogListener implements DialogInterface.OnClickListener {
	private final double[] mapPoints;
	private final int index;
	private final List items;
	final RouteDetailClickListener parent;

	RouteMapDialogListener (final RouteDetailClickListener _parent, final List _items, final int _index, final double[] mapPoints) {
		this.parent = _parent;
		this.items = _items;
		this.index = _index;
		this.mapPoints = mapPoints;
	}

	@Override
	public final void onClick (final DialogInterface dialog, final int which) {
		this.parent.owner.tabHost.setCurrentTab (4);
		this.items.get (this.index);

		// centerOn is static, so the points reach MapTabView without an instance reference.
		MapTabView.centerOn (mapPoints);
	}
}
