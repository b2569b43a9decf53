/* Stand-in of the host platform's YFCDoubleUtils (not the host's code). */
package com.pelmevel.yfc.util;

public class YFCDoubleUtils {
	private static final double EPSILON = 0.000001;

	public static boolean lessThanEqualTo(double a, double b) {
		return a < b + EPSILON;
	}
}
