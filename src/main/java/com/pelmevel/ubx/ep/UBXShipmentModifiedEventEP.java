/*
 * Publishes a shipment-modified event when this extension point is called with a shipment. It
 * returns early when the context is empty or when the integration is off for that shipment's
 * enterprise code. Otherwise it turns the shipment into JSON, wraps it in an XML document built
 * under the name shipmentModified, and passes it to the ubx.shipmentmodified.event.flow service
 * flow through the inherited invokServiceFlow.
 */
package com.pelmevel.ubx.ep;

import com.ibm.ubx.jsonutility.UBXJsonUtility;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.omp.utils.OMPSharedUtils;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ubx.util.UBXUtil;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

/**
 * EP to publish the UBX Shipment Modified Event.
 * 
 */

public class UBXShipmentModifiedEventEP extends UBXBaseEP implements YCPExtension {

	private static final YFCLogCategory cat = YFCLogCategory.instance(UBXShipmentModifiedEventEP.class);	

	@Override
	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		
		String methodName = "contribute::"+extensionPoint;
		
		try {
			cat.beginTimer(methodName);
			
			if (cat.isDebugEnabled())
				cat.debug("Modify Shipment EP STARTED.");

			if (YFCObject.isVoid(context)) {
				return;
			}
			
			// A context that is not a YFS_Shipment fails this cast, and the catch below rethrows
			// that failure as a YFCException.
			YFS_Shipment oShipment = (YFS_Shipment)context;
			
			if (!OMPSharedUtils.isUBXIntegrationEnabled(oEnv, oShipment.getEnterprise_Code())) {
				return ;
			}

			String jsonString = UBXJsonUtility.getUBXJsonForShipmentMod(oShipment);
			
			if (cat.isDebugEnabled())
				cat.debug("Modify Shipment JSON :" + jsonString);
			
			YFCDocument inputDoc = UBXUtil.getXMLDoc("shipmentModified", jsonString);
			
			invokServiceFlow(oEnv,"ubx.shipmentmodified.event.flow", inputDoc);
			
		} catch (Exception ex) {
			// Every failure, including those from the JSON conversion or the flow call, leaves as
			// a YFCException, and the finally block still ends the timer.
			throw new YFCException(ex, ex.getMessage());
		} finally {
			cat.endTimer(methodName);
		}
		
	}

}
