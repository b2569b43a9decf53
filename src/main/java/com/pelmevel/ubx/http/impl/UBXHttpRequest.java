/*
 * Holds the parts of an outgoing HTTP request for the HTTP client's Request interface: method,
 * URI, headers, query parameters and body. Each setter replaces one field and returns this same
 * instance, so calls can be chained. The lists are stored as given, not copied, so the caller and
 * this object share them. toString renders every part as multi-line text.
 */
package com.pelmevel.ubx.http.impl;

import com.pelmevel.httpclient.common.KeyValuePair;
import com.pelmevel.httpclient.request.Request;

import java.net.URI;
import java.util.List;

public class UBXHttpRequest implements Request {
	
	private String method;
	private URI uri;
	private List<KeyValuePair<String, String>> headers;
	private List<KeyValuePair<String, String>> parameters;
	private String body;
	
	/**
	 * The constructor does no checks. A null headers or parameters list is accepted here but makes
	 * toString throw when it iterates that list.
	 */
	public UBXHttpRequest(String method, URI uri,
			List<KeyValuePair<String, String>> headers,
			List<KeyValuePair<String, String>> parameters, String body) {
		this.method = method;
		this.uri = uri;
		this.headers = headers;
		this.parameters = parameters;
		this.body = body;
	}
	
	@Override
	public String getMethod() {
		return method;
	}
	@Override
	public URI getURI() {
		return uri;
	}
	@Override
	public List<KeyValuePair<String, String>> getHeaders() {
		return headers;
	}
	@Override
	public List<KeyValuePair<String, String>> getParameters() {
		return parameters;
	}
	@Override
	public String getBody() {
		return body;
	}
	@Override
	public UBXHttpRequest setMethod(String method) {
		this.method = method;
		return this;
	}
	@Override
	public UBXHttpRequest setURI(URI uri) {
		this.uri = uri;
		return this;
	}
	@Override
	public UBXHttpRequest setHeaders(List<KeyValuePair<String, String>> headers) {
		this.headers = headers;
		return this;
	}
	@Override
	public UBXHttpRequest setParameters(List<KeyValuePair<String, String>> parameters) {
		this.parameters = parameters;
		return this;
	}
	@Override
	public UBXHttpRequest setBody(String body) {
		this.body = body;
		return this;
	}
	
	/**
	 * The output is the URI and method on one line, then one tab-indented key->value line per
	 * header and per parameter, then the body. For example, a content type header prints as a tab
	 * followed by Content-Type->application/json.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Request URI: ").append(getURI()).append(", Method: ").append(getMethod()).append("\n");
		builder.append("Headers:\n");
		for (KeyValuePair<String, String> pair : getHeaders()) {
			builder.append("\t").append(pair.getKey()).append("->").append(pair.getValue()).append("\n");
		}
		builder.append("Parameters:\n");
		for (KeyValuePair<String, String> pair : getParameters()) {
			builder.append("\t").append(pair.getKey()).append("->").append(pair.getValue()).append("\n");
		}
		builder.append("Body:\n").append(getBody());
		return builder.toString();
	}
}
