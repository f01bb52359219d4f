/*
 * Orders result arrays by their [2] count, ascending.
 */
package org.lorrerex.macaubus;

import java.util.Comparator;

final class RouteTimeComparator implements Comparator {
	final Macaubus owner;
	Boolean searchTop;
	
	RouteTimeComparator (Macaubus _owner) {
		this.owner = _owner;
		this.searchTop = Macaubus.preferences.getBoolean ("search.top", false);
	}

	@Override
	public final int compare (final Object o1, final Object o2) {
		final int[] res1 = (int[]) o1;
		final int[] res2 = (int[]) o2;
		// A direct result ([0]==[1]) has its count lowered by 1, or by 1001 when search.top is on;
		// 5 direct then sorts as 4, tying 4 with a transfer, or -996 with search.top.
		return res1[2] - (res1[1] == res1[0] ? 
				(this.searchTop.booleanValue() ? 1000 : 0) + 1 : 0) 
				- (res2[2] -
				(res2[1] == res2[0] ? (this.searchTop.booleanValue() ? 1000 : 0) + 1 : 0));
	}
}
