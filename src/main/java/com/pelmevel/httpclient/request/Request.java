/*
 * Contract for an HTTP request. Each setter returns a Request so calls can chain, and headers and
 * parameters are ordered key-value lists that can repeat a key.
 */
package com.pelmevel.httpclient.request;

import com.pelmevel.httpclient.common.KeyValuePair;

import java.net.URI;
import java.util.List;

public interface Request {
	String getMethod();
	Request setMethod(String method);
	URI getURI();
	Request setURI(URI uri);
	String getBody();
	Request setBody(String body);
	List<KeyValuePair<String,String>> getHeaders();
	Request setHeaders(List<KeyValuePair<String,String>> headers);
	List<KeyValuePair<String,String>> getParameters();
	Request setParameters(List<KeyValuePair<String,String>> parameters);
}
