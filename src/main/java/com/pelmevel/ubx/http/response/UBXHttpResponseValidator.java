/*
 * Checks the HTTP status of a UBX publish response. A 2xx status records success statistics. Any
 * other status records failure statistics and throws a YFCException. Its code is looked up from
 * the status, and its message includes the response body when there is one.
 */
package com.pelmevel.ubx.http.response;

import com.pelmevel.httpclient.response.Response;
import com.pelmevel.ubx.util.UBXStatisticsLogger;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

import java.util.HashMap;
import java.util.Map;

public class UBXHttpResponseValidator {
	private static YFCLogCategory logger = YFCLogCategory.instance(UBXHttpResponseValidator.class);
	/**
	 * Maps status text to a UBX error code. It is filled once by the static block and only read
	 * afterward. Statuses not listed, such as 403 or 502, fall back to UBX0012.
	 */
	private static Map<String, String> errormap = new HashMap<String, String>();

	static {
		errormap.put("401", "UBX0001");
		errormap.put("400", "UBX0002");
		errormap.put("404", "UBX0003");
		errormap.put("405", "UBX0004");
		errormap.put("408", "UBX0005");
		errormap.put("415", "UBX0006");
		errormap.put("500", "UBX0007");
		errormap.put("503", "UBX0008");
		errormap.put("413", "UBX2001");
	}

	public static void validate(Response resp, String eventName, int eventCount) {
		try {
			logger.beginTimer("validate");
			int status = resp.getStatus();
			// Success is 200 through 299 inclusive, so 204 passes while 302 is treated as an
			// error.
			if (status < 200 || status > 299) {
				String errorBody = resp.getBody();
				String errorMessage = getErrormsg(errorBody, status);
				String currentErrorCode = errormap.get(String.valueOf(status));
				if (YFCObject.isVoid(currentErrorCode)) {
					currentErrorCode = "UBX0012";
				}
				// Failure statistics are logged before the throw because the throw leaves the
				// method at once.
				UBXStatisticsLogger.logEventPublishFailureStatistics(eventName, eventCount);
				throw new YFCException(currentErrorCode, errorMessage);
			} else {
				UBXStatisticsLogger.logEventPublishSuccessStatistics(eventName, eventCount);
			}
		} finally {
			logger.endTimer("validate");
		}
	}

	private static String getErrormsg(String errorBody, Integer status) {

		String errorMess = "";
		// For example, status 404 with body "not found" gives "Response has 404 Status Code with
		// error as : not found" under code UBX0003. A null body drops the "with error as" part.
		if (errorBody != null) {
			errorMess = "Response has " + status + " Status Code" + " with error as : " +errorBody;
		} else {
			errorMess = "Response has " + status + " Status Code";
		}
		return errorMess;
	}

}
