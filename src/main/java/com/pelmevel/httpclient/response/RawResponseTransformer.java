/*
 * Converts an Apache HttpClient response into a GenericResponse by copying its status code, every
 * header as a name-value pair, and the entity body decoded to text. The single static method times
 * itself through the shared log category, and the timer ends in a finally block whether parsing
 * succeeds or fails.
 */
package com.pelmevel.httpclient.response;

import com.pelmevel.httpclient.common.KeyValuePair;
import com.pelmevel.httpclient.response.impl.GenericResponse;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.entity.ContentType;

public class RawResponseTransformer {

	private static YFCLogCategory cat;

	static {
		cat = YFCLogCategory.instance(RawResponseTransformer.class);
	}

	public static Response parseResponse(HttpResponse rawResponse) {
		try {
			cat.beginTimer("parseResponse");
			int rawResponseStatus = rawResponse.getStatusLine().getStatusCode();
			String rawResponseBody = null;

			List<KeyValuePair<String, String>> rawResponseHeaders = new ArrayList<KeyValuePair<String, String>>();

			Response response;
			if (rawResponse.getAllHeaders() != null) {
				Header currHeader;
				// On each pass the loop body takes the next header and the update clause then adds
				// it, so a pair is appended only after currHeader is set.
				for (Iterator<Header> headerIter = Arrays
						.asList(rawResponse.getAllHeaders()).iterator(); headerIter
						.hasNext(); rawResponseHeaders
						.add(new KeyValuePair(currHeader.getName(),
								currHeader.getValue())))
					currHeader = headerIter.next();
			}
			// Without an entity the body stays null, not an empty string.
			if (rawResponse.getEntity() != null)
				try (InputStream content = rawResponse.getEntity()
						.getContent();) {
					try (ByteArrayOutputStream result = new ByteArrayOutputStream();) {
						byte[] buffer = new byte[1024 * 2];
						int length;
						// Reads in 2048-byte chunks until end of stream, and try-with-resources
						// closes both streams.
						while ((length = content.read(buffer)) != -1) {
							result.write(buffer, 0, length);
						}

						// Bytes are decoded with the charset the response declares, else UTF-8.
						ContentType contentType = ContentType.get(rawResponse.getEntity());
						rawResponseBody = new String(result.toByteArray(), contentType == null || contentType.getCharset() == null
								? StandardCharsets.UTF_8 : contentType.getCharset());
					}
				} catch (IOException | UnsupportedOperationException e) {
					// Read failures, or an entity that cannot supply content, surface as a
					// YFCException carrying a fixed description.
					YFCException ex = new YFCException(e);
					ex.setErrorDescription("Error while parsing the response.");
					throw ex;
				}

			response = new GenericResponse(rawResponseStatus,
					rawResponseHeaders, rawResponseBody);

			if (cat.isVerboseEnabled()) {
				cat.verbose("Response: \n" + response.toString());
			}
			return response;
		} finally {
			cat.endTimer("parseResponse");
		}
	}
}
