/*
 * Publishes a confirmed shipment. For enterprises with UBX integration enabled, the shipment is
 * converted to JSON, wrapped in an XML document rooted at orderShipped, and sent through the flow
 * named by ubx.ordershipped.event.flow. The initializer registers it on the after-confirm-shipment
 * point.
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
 * This class contains methods that enable the after confirm Shipment event to
 * be published to UBX server in JSON format
 * 
 *
 */
public class UBXOrderShippedEventEP extends UBXBaseEP implements YCPExtension{

	private static final YFCLogCategory cat = YFCLogCategory.instance(UBXOrderShippedEventEP.class);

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
				cat.debug("Ship Order EP STARTED.");
			}

			// A void context ends the call before the cast.
			if (YFCObject.isVoid(context)) {
				return;
			}

			YFS_Shipment oShipment = (YFS_Shipment) context;
			// The enterprise code comes from the shipment itself, not from an order.
			if (!OMPSharedUtils.isUBXIntegrationEnabled(oEnv, oShipment
					.getEnterprise_Code())) {
				return;
			}

			String jsonString = UBXJsonUtility.getUBXJsonForShipment(oShipment);

			if (cat.isDebugEnabled()) {
				cat.debug("Ship Order JSON :" + jsonString);
			}

			// orderShipped becomes both the document root and part of the UBXNumorderShippedEvent
			// statistic.
			YFCDocument inputDoc = UBXUtil.getXMLDoc("orderShipped", jsonString);
			invokServiceFlow(oEnv, "ubx.ordershipped.event.flow", inputDoc);

		} catch (Exception ex) {
			// All failures surface as YFCException.
			throw new YFCException(ex, ex.getMessage());
		} finally {
			cat.endTimer(methodName);
		}
	}

}
