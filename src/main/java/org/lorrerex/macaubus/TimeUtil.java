/*
 * Static helper returning wall-clock time in milliseconds since the epoch.
 */
package org.lorrerex.macaubus;

public final class TimeUtil {
	private static long lastTime = 0;

	public static long currentTime () {
		return System.currentTimeMillis();
	}
}
