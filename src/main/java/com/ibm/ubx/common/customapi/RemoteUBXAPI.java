/*
 * Publishes one event over HTTP and hands the reply back as an XML document. The incoming
 * document's root tag becomes the event name and its EventCount attribute the event count; both go
 * to the call handler and the validator. The request is built from the whole document, executed,
 * checked, and only then turned into the reply document by ResponseTransformer. The timer is
 * closed in the finally block, so it ends even when validation or transformation throws.
 */
package com.ibm.ubx.common.customapi;

import com.ibm.ubx.common.customapi.response.ResponseTransformer;
import com.pelmevel.httpclient.HttpRequestProcessor;
import com.pelmevel.httpclient.response.Response;
import com.pelmevel.interop.japi.YIFCustomApi;
import com.pelmevel.ubx.http.UBXHttpRequestBuilder;
import com.pelmevel.ubx.http.impl.UBXHttpRequest;
import com.pelmevel.ubx.http.response.UBXEventPublishCallHandler;
import com.pelmevel.ubx.http.response.UBXHttpResponseValidator;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.Properties;

import org.w3c.dom.Document;

public class RemoteUBXAPI implements YIFCustomApi {

	private static YFCLogCategory cat = YFCLogCategory.instance(RemoteUBXAPI.class);

	public Document invoke(YFSEnvironment env, Document document) {
		try {
			cat.beginTimer("invoke");
			final YFCDocument inDoc = YFCDocument.getDocumentFor(document);
			if(cat.isVerboseEnabled()) cat.verbose("Calling Rest Custom API with given document: " + inDoc);
			
			final YFCElement inputElem = inDoc.getDocumentElement();
			// EventCount defaults to 1 when the root element lacks it.
			final int eventCount = inputElem.getIntAttribute("EventCount", 1);
			final String eventName = inputElem.getNodeName();
			final UBXHttpRequest publishReq = UBXHttpRequestBuilder.createUBXPublishEventRestRequest(inDoc);
			if(cat.isVerboseEnabled()) cat.verbose("Converted doc to UBX Rest api request:" + publishReq.toString());
			
			final UBXEventPublishCallHandler callHandler = new UBXEventPublishCallHandler(eventName, eventCount);
			final Response response = HttpRequestProcessor.executeHttpRequest(publishReq, callHandler);
			
			// A failing status throws here; a success is returned as the UBXPublishEventAPI document.
			UBXHttpResponseValidator.validate(response, eventName, eventCount);
			return new ResponseTransformer().execute(response);
		} finally {
			cat.endTimer("invoke");
		}
	}

	/**
	 * Properties are ignored, so this API takes no configuration.
	 */
	@Override
	public void setProperties(Properties properties) {
	}
}
