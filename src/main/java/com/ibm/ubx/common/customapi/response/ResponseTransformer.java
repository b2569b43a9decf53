/*
 * Turns an HTTP response into a UBXPublishEventAPI XML document. Each header becomes a Header
 * child with Name and Value attributes under ResponseHeaders. Then comes an Output element whose
 * Status attribute is the status code and whose text is the body. For status 200, one header and a
 * body, the document holds one Header element and an Output element with Status 200 and the body
 * as its text.
 */
package com.ibm.ubx.common.customapi.response;

import com.ibm.ubx.common.customapi.UBXFunction;
import com.pelmevel.httpclient.common.KeyValuePair;
import com.pelmevel.httpclient.response.Response;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;

import org.w3c.dom.Document;

public class ResponseTransformer implements UBXFunction<Response, Document, ResponseTransformer.MalformattedResponseTransformationException> {

	private static YFCLogCategory cat = YFCLogCategory.instance(ResponseTransformer.class);
	
	public Document execute(Response input) throws MalformattedResponseTransformationException {
		final YFCElement documentElement = YFCDocument.createDocument("UBXPublishEventAPI")
				.getDocumentElement();
		final YFCElement headersNode = documentElement.createChild("ResponseHeaders");
		// A null header list still yields an empty ResponseHeaders element.
		if (input.getHeaders() != null) {
			for (KeyValuePair<String, String> header : input.getHeaders()) {
				// A null key or value aborts the whole conversion; the partly built document is
				// discarded and the message carries the full response text.
				if (header.getKey() == null) {
					throw new MalformattedResponseTransformationException(
							"Response Header Key Unset For Response:\n" + input.toString());
				}
				if (header.getValue() == null) {
					throw new MalformattedResponseTransformationException(
							"Response Header Value Unset For Response:\n" + input.toString());
				}
				final YFCElement headerNode = headersNode.createChild("Header");
				headerNode.setAttribute("Name", header.getKey());
				headerNode.setAttribute("Value", header.getValue());
			}
		}
		final YFCElement outputNode = documentElement.createChild("Output");
		outputNode.setAttribute("Status", input.getStatus());
		cat.verbose("Status code from UBX API call is:"+String.valueOf(input.getStatus()));
		// A null body leaves Output without text, but the Status attribute is still set.
		if (input.getBody() != null) {
			outputNode.setNodeValue(input.getBody());            
		}
		return documentElement.getOwnerDocument().getDocument();
	}

	/**
	 * Unchecked, so it passes through RemoteUBXAPI.invoke without being declared or caught there.
	 */
	public static class MalformattedResponseTransformationException extends RuntimeException {

		private static final long serialVersionUID = 1L;

		public MalformattedResponseTransformationException(Exception ex, String msg) {
			super(msg, ex);
		}

		public MalformattedResponseTransformationException(String msg) {
			super(msg);
		}
	}

}
