/* Stand-in of the host platform's statistics context (not the host's code): sums the values added under each name. */
package com.pelmevel.yfc.statistics;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class YFCStatisticsContext {
	private final Map<String, Double> statistics = new ConcurrentHashMap<String, Double>();

	public void addToStatistic(String name, double value) {
		statistics.merge(name, value, Double::sum);
	}

	public double getStatistic(String name) {
		Double v = statistics.get(name);
		return v == null ? 0 : v;
	}
}
