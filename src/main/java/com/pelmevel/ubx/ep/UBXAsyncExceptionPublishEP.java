/*
 * Publishes an asynchronous service exception. The context struct is turned into JSON, wrapped in
 * an XML document rooted at exception, and handed to the flow named by the
 * ubx.exception.publish.flow property. Unlike the order and shipment extensions, it makes no
 * per-enterprise integration check.
 */
package com.pelmevel.ubx.ep;

import com.ibm.ubx.jsonutility.UBXJsonUtility;
import com.pelmevel.shared.ubx.struct.UBXAsyncExceptionStruct;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ubx.util.UBXUtil;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

public class UBXAsyncExceptionPublishEP extends UBXBaseEP implements YCPExtension {

	private static final YFCLogCategory cat = YFCLogCategory.instance(UBXAsyncExceptionPublishEP.class);

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.pelmevel.shared.ycp.YCPExtension#contribute(com.pelmevel.shared.ycp.YFSContext,
	 * java.lang.String, java.lang.Object)
	 */
	@Override
	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		String methodName = "contribute::" + extensionPoint;
		try {
			cat.beginTimer(methodName);
			if (cat.isDebugEnabled())
				cat.debug("Async Exception Publish EP STARTED.");

			// A void context ends the call quietly, though the timer still stops in the finally
			// block.
			if (YFCObject.isVoid(context))
				return;

			UBXAsyncExceptionStruct exceptionStruct = (UBXAsyncExceptionStruct) context;

			String input = UBXJsonUtility.getUBXJsonForAsyncException(exceptionStruct);

			if (cat.isDebugEnabled()) {
				cat.debug("Create Async Exception JSON :" + input);
			}

			YFCDocument inputDoc = UBXUtil.getXMLDoc("exception", input);
			invokServiceFlow(oEnv, "ubx.exception.publish.flow", inputDoc);
		} catch (Exception ex) {
			// Any failure, including the YFSException from invokServiceFlow, is rethrown wrapped
			// in a YFCException.
			throw new YFCException(ex, ex.getMessage());
		} finally {
			cat.endTimer(methodName);
		}
	}

}
