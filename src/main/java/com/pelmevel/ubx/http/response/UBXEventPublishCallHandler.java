/*
 * A callback for the HTTP client that records UBX publish statistics for one event name.
 * logInvocation passes the call's elapsed milliseconds to UBXStatisticsLogger. logException
 * records a failure using the event count given at construction. Each method wraps its work in a
 * timer that is ended in finally.
 */
package com.pelmevel.ubx.http.response;

import com.pelmevel.httpclient.HttpCallHandler;
import com.pelmevel.ubx.util.UBXStatisticsLogger;
import com.pelmevel.yfc.log.YFCLogCategory;

public class UBXEventPublishCallHandler implements HttpCallHandler {
	
	private static YFCLogCategory logger = YFCLogCategory.instance(UBXEventPublishCallHandler.class);
	/**
	 * This count is reported only on failure. logInvocation records the elapsed time without it.
	 */
	private int eventCount;
	private String eventName;
	
	public UBXEventPublishCallHandler(String eventName, int eventCount) {
		this.eventName = eventName;
		this.eventCount = eventCount;
	}
	@Override
	public void logInvocation(long timeInMilliSeconds) {
		try {
			logger.beginTimer("logInvocation");
			UBXStatisticsLogger.logEventPublishInvocationStatistics(eventName, timeInMilliSeconds);
		} finally {
			logger.endTimer("logInvocation");
		}
	}

	@Override
	public void logException() {
		try {
			logger.beginTimer("logException");
			UBXStatisticsLogger.logEventPublishFailureStatistics(eventName, eventCount);
		} finally {
			logger.endTimer("logException");
		}
		
	}

}
