/*
 * Keeps publish counters for each event name in the host's statistics context. A publish call adds
 * its elapsed milliseconds to one statistic and 1 to an invocation counter. Success and failure
 * calls add their event counts. All of them pass through addToStatistic, which logs at debug level
 * and then adds to the current context.
 */
package com.pelmevel.ubx.util;

import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.statistics.YFCStatisticsContext;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;

/**
 * Adds event publish statistics to the host's statistics context, one name per event and measure,
 * for example UBXNumorderCreatedEventsPublished.
 */
public class UBXStatisticsLogger {

	private static YFCLogCategory cat = YFCLogCategory.instance(UBXStatisticsLogger.class);

	public static void logEventPublishInvocationStatistics(String eventName, long timeInMilliSeconds) {
		addToStatistic("UBX" + eventName + "PublishTime", timeInMilliSeconds);
		addToStatistic("UBXNum" + eventName + "PublishInvocations", 1);
	}

	public static void logEventPublishFailureStatistics(String eventName, int eventCount) {
		addToStatistic("UBXNum" + eventName + "EventsFailed", eventCount);
	}

	public static void logEventPublishSuccessStatistics(String eventName, int eventCount) {
		addToStatistic("UBXNum" + eventName + "EventsPublished", eventCount);
	}

	/**
	 * The int and long counts widen to double here.
	 */
	private static void addToStatistic(String name, double value) {
		if (cat.isDebugEnabled())
			cat.debug("Statistic " + name + " :: " + value);
		YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext();
		oCtx.addToStatistic(name, value);
	}
}
