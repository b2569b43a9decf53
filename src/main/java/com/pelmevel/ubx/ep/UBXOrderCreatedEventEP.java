/*
 * Publishes a created order. When the order's enterprise has UBX integration enabled, the header
 * is turned into JSON, wrapped in an XML document rooted at orderCreated, and sent through the
 * flow named by ubx.ordercreated.event.flow. The initializer registers this one class for both
 * order creation and draft order confirmation.
 */
package com.pelmevel.ubx.ep;

import com.ibm.ubx.jsonutility.UBXJsonUtility;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.omp.utils.OMPSharedUtils;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ubx.util.UBXUtil;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

/**
 * This class contains methods that enable the after create Order event to be
 * published to UBX server in JSON format
 * 
 *
 */
public class UBXOrderCreatedEventEP extends UBXBaseEP implements YCPExtension{
	
	private static final YFCLogCategory cat = YFCLogCategory.instance(UBXOrderCreatedEventEP.class);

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
			
			if (cat.isDebugEnabled()) {
				cat.debug("Create Order EP STARTED.");
			}

			if (YFCObject.isVoid(context)) {
				return;
			}

			YFS_Order_Header oOrder = (YFS_Order_Header) context;
			// Enterprises without UBX integration are skipped silently.
			if(!OMPSharedUtils.isUBXIntegrationEnabled(oEnv, oOrder.getEnterprise_Code()))
				return;
			
			String jsonString = UBXJsonUtility.getUBXJsonForOrder(oOrder);
			
			if(cat.isDebugEnabled()){
				cat.debug("Create Order JSON :"+ jsonString);
			}
			//invoke UBX publish service flow
			YFCDocument inputDoc = UBXUtil.getXMLDoc("orderCreated", jsonString);
			invokServiceFlow(oEnv, "ubx.ordercreated.event.flow", inputDoc);
				
		} catch (Exception ex) {
			// Any failure, including the flow's YFSException, is rethrown wrapped in a
			// YFCException.
			throw new YFCException(ex, ex.getMessage());
		} finally {
			cat.endTimer(methodName);
		}
	}
	
}
