/* Stand-in of the host platform's statistics context factory (not the host's code): one context for the JVM. */
package com.pelmevel.yfc.statistics;

public class YFCStatisticsContextFactory {
	private static final YFCStatisticsContext CONTEXT = new YFCStatisticsContext();

	public static YFCStatisticsContext getContext() {
		return CONTEXT;
	}
}
