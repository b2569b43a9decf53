/*
 * Read-only view of a parsed HTTP response: status code, headers and body text.
 */
package com.pelmevel.httpclient.response;

import com.pelmevel.httpclient.common.KeyValuePair;

import java.util.List;

public interface Response {
	int getStatus();

	List<? extends KeyValuePair<String, String>> getHeaders();

	String getBody();
}
