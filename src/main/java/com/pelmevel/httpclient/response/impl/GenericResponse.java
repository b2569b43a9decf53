/*
 * Holds a response's status, header pairs and body exactly as given, without copying or checking
 * them. toString prints them as three labelled lines for logs.
 */
package com.pelmevel.httpclient.response.impl;

import com.pelmevel.httpclient.common.KeyValuePair;
import com.pelmevel.httpclient.response.Response;

import java.util.List;

/**
 * Status, headers and body of one HTTP response.
 */
public class GenericResponse implements Response {

	private final int status;
	private final List<KeyValuePair<String, String>> headers;
	private final String body;

	public GenericResponse(int status, List<KeyValuePair<String, String>> headers, String body) {
		this.status = status;
		// The list is kept by reference, so later changes made by the caller show through
		// getHeaders.
		this.headers = headers;
		this.body = body;
	}

	@Override
	public int getStatus() {
		return status;
	}

	@Override
	public List<KeyValuePair<String, String>> getHeaders() {
		return headers;
	}

	@Override
	public String getBody() {
		return body;
	}

	@Override
	public String toString() {
		return "Status: " + status + "\nHeaders: " + headers + "\nBody:\n" + body;
	}
}
