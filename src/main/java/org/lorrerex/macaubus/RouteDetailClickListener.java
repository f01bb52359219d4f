/*
 * Builds a dialog for one search result row. It lists the stops of a direct or transferring trip
 * and collects their coordinates. Each int[] item holds: [0] and [1] the first and second route
 * indexes into Macaubus.routeStops, [2] the stop count, [3] and [4] the start and exclusive end on
 * the first route, [5] and [6] the inclusive span on the second route, and [7] a near-site flag.
 * The dialog's map button gets the collected points.
 */
package org.lorrerex.macaubus;

import android.view.View;

import java.util.List;

final class RouteDetailClickListener implements View.OnClickListener {
	private final List<int[]> items;
	final Macaubus owner;

	RouteDetailClickListener (final Macaubus _owner, final List<int[]> items) {
		this.owner = _owner;
		this.items = items;
	}

	@Override
	public final void onClick (final View v) {
		// Result views carry ids of 1000 plus the item index; id 1003 selects item 3.
		final int index = v.getId() - 1000;
		String detail = Macaubus.routeStops[this.items.get (index)[0]][this.items.get (index)[3]];
		// Two doubles per stop for [2]+1 stops; for example, [2]=3 gives 8 slots.
		final double[] points = new double[(this.items.get (index)[2] + 1) * 2];
		Macaubus.logInt (points.length);
		final double[] coord = this.owner.getSiteCoordinates (detail);
		points[0] = coord[0]; points[1] = coord[1];
		int line = 2;
		if (this.items.get (index)[2] > 0) {
			for (int i = this.items.get (index)[3] + 1; i < this.items.get (index)[4]; i++) {
				final double[] c = this.owner.getSiteCoordinates (Macaubus.routeStops[this.items.get (index)[0]][i]);
				points[line++] = c[0]; points[line++] = c[1]; Macaubus.logInt (line);
				detail += "\n" + (Macaubus.routeStops[this.items.get (index)[0]][i]);
			}
			// A blank line separates the transfer leg when the two routes differ.
			if (this.items.get (index)[0] != this.items.get (index)[1]) {
				detail += "\n";
			}
			for (int i = this.items.get (index)[5]; i < (this.items.get (index)[6]+1); i++) {
				// Stops on the second leg with the same name as the boarding stop are skipped.
				if (!Macaubus.routeStops[this.items.get (index)[1]][i].equals (
						Macaubus.routeStops[this.items.get (index)[0]][this.items.get (index)[3]])) {
					final double[] c = this.owner.getSiteCoordinates (Macaubus.routeStops[this.items.get (index)[1]][i]);
					points[line++] = c[0]; points[line++] = c[1]; Macaubus.logInt (line);
					detail += "\n" + (Macaubus.routeStops[this.items.get (index)[1]][i]);
					// An extra blank line follows the first stop of the second leg.
					if (i == this.items.get (index)[5]) {
						detail += "\n";
					}
				}
			}
		}
		// The title adds the near-site text when [7] is 1, then shows one route name or
		// "first>second" for a transfer.
		this.owner.showDialog (this.owner.getString (R.string.route_info) +
				(this.items.get (index)[7]==1?
						this.owner.getString (R.string.near_site):"") + ":" +
						(this.items.get (index)[0] == this.items.get (index)[1] ? Macaubus.routeNames[this.items.get (index)[0]]
								: (Macaubus.routeNames[this.items.get (index)[0]] + ">" +
										Macaubus.routeNames[this.items.get (index)[1]])),
						detail,
						this.owner.getString (R.string.map),
						new RouteMapDialogListener (this, this.items, index, points));
	}
}
