/*
 * Builds the POST request that publishes a UBX event. The JSON body comes from the Input attribute
 * of an XML document and is optionally denormalized according to the root element name. The target
 * URL and the Authorization header value come from configuration properties. A missing property or
 * missing input raises a YFCException with a UBX code and the field name as an attribute. A URL
 * that is not a valid URI raises UBX0014 carrying that URL.
 */
package com.pelmevel.ubx.http;

import com.ibm.ubx.common.customapi.request.UBXOrderEventTransformer;
import com.ibm.ubx.common.customapi.request.UBXShipmentEventTransformer;
import com.pelmevel.httpclient.common.KeyValuePair;
import com.pelmevel.ubx.http.impl.UBXHttpRequest;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCException;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class UBXHttpRequestBuilder {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(UBXHttpRequestBuilder.class);

	public static UBXHttpRequest createUBXPublishEventRestRequest(
			YFCDocument input) {
		cat.beginTimer("createUBXPublishEventRestRequest");

		String reqURL = null;
		try {
			// The body is read before the properties, so a document without Input fails with
			// UBX0011 even when the URL and key settings are also missing.
			String inputBody = getInputJson(input);
			reqURL = getUBXPublishEventURL();
			String reqHTTPMethod = "POST";
			String reqAuth = getOMSEndpointAuthenticationKey();
			List<KeyValuePair<String, String>> httpReqHeaders = new ArrayList<KeyValuePair<String, String>>();
			KeyValuePair<String, String> reqAuthHeader = new KeyValuePair<String, String>(
					"Authorization", reqAuth);
			KeyValuePair<String, String> reqContentType = new KeyValuePair<String, String>(
					"Content-Type", "application/json");
			httpReqHeaders.add(reqAuthHeader);
			httpReqHeaders.add(reqContentType);
			// No query parameters are sent, but an empty list is passed because
			// UBXHttpRequest.toString iterates it.
			List<KeyValuePair<String, String>> httpReqParams = new ArrayList<KeyValuePair<String, String>>();
			return new UBXHttpRequest(reqHTTPMethod, new URI(reqURL),
					httpReqHeaders, httpReqParams, inputBody);
		} catch (URISyntaxException uriEx) {
			YFCException ex = new YFCException("UBX0014", uriEx.getMessage());
			ex.setAttribute("URL", reqURL);
			throw ex;
		} finally {
			cat.endTimer("createUBXPublishEventRestRequest");
		}

	}

	private static String getUBXPublishEventURL() {
		String UBXURL = YFCConfigurator.getInstance().getProperty(
				"ubx.event.publish.url", "");
		validateMissingField("ubx.event.publish.url", UBXURL,
				"UBX0009", "UBX event publish api url is not provided in properties");
		return UBXURL;
	}

	private static String getOMSEndpointAuthenticationKey() {
		String UBXAuth = YFCConfigurator.getInstance().getProperty(
				"ubx.oms.endpoint.auth.key", "");
		validateMissingField("ubx.oms.endpoint.auth.key", UBXAuth,
				"UBX0010", "OMS endpoint authentication key is not provided in properties");
		return UBXAuth;
	}

	/**
	 * A void value is treated as missing. The property lookups default to an empty string, so an
	 * unset property reaches this check rather than returning null.
	 */
	private static void validateMissingField(String fieldName, String fieldValue, String errorCode, String errorMessage) {
		if (YFCObject.isVoid(fieldValue)) {
			YFCException ex = new YFCException(errorCode, errorMessage);
			// The field name becomes the attribute key, so the error shows which setting or input
			// was absent.
			ex.setAttribute(fieldName, "");
			throw ex;
		}
	}

	public static String getInputJson(YFCDocument input) {
		try {
			cat.beginTimer("getInputJson");
			YFCElement inputdocElement = input.getDocumentElement();
			String ubxInputJson = inputdocElement.getAttribute("Input");
			validateMissingField("Input", ubxInputJson, "UBX0011", "Json string is missing in the input");
			// Denormalization happens only when this flag is true and the root name is one of the
			// three cases. In every other case the Input JSON is returned unchanged.
			boolean denormalize = inputdocElement.getBooleanAttribute("Denormalize");
			if (denormalize) {
				String eventName = inputdocElement.getNodeName();
				// The root element name picks the transformer. orderCreated and orderModified use
				// the same order transformer with their own event name, orderShipped uses the
				// shipment transformer, and any other name falls through to return the JSON as it
				// was.
				switch (eventName) {
				case "orderCreated":
					return UBXOrderEventTransformer.convertToDenormalizedOrder(ubxInputJson, "orderCreated");
				case "orderModified":
					return UBXOrderEventTransformer.convertToDenormalizedOrder(ubxInputJson, "orderModified");
				case "orderShipped":
					return UBXShipmentEventTransformer.convertToDenormalizedShipment(ubxInputJson);
				}
			}
			if (cat.isVerboseEnabled()) {
				cat.verbose("Json input after denormalization: "+ubxInputJson);
			}
			return ubxInputJson;
		} finally {
			cat.endTimer("getInputJson");
		}
	}
}
