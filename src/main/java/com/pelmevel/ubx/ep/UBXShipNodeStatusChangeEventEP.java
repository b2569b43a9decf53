/*
 * Publishes a ship node control status change. The status struct is converted to JSON, wrapped in
 * an XML document rooted at shipNodeStatusChange, and sent through the flow named by
 * ubx.shipnode.statuschange.event.flow. No enterprise integration check is made before publishing.
 */
package com.pelmevel.ubx.ep;

import com.ibm.ubx.jsonutility.UBXJsonUtility;
import com.pelmevel.shared.inv.struct.INVNodeControlStatusStruct;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ubx.util.UBXUtil;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

/**
 * This class contains methods that enable the ship node status change events to
 * be published to UBX server in JSON format
 * 
 *
 */
public class UBXShipNodeStatusChangeEventEP extends UBXBaseEP implements YCPExtension {

	private static final YFCLogCategory cat = YFCLogCategory.instance(UBXShipNodeStatusChangeEventEP.class);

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
				cat.debug("Ship Node Status Change EP STARTED.");
			}

			// A void context returns before the cast, so nothing is published or counted.
			if (YFCObject.isVoid(context)) {
				return;
			}

			INVNodeControlStatusStruct oNodeControlStatus = (INVNodeControlStatusStruct) context;
			String jsonString = UBXJsonUtility.getUBXJsonForShipNodeStatusChange(oNodeControlStatus);

			if (cat.isDebugEnabled()) {
				cat.debug("Create Ship Node Status Change JSON :" + jsonString);
			}

			// The root name also forms the statistic UBXNumshipNodeStatusChangeEvent counted by
			// the base class.
			YFCDocument inputDoc = UBXUtil.getXMLDoc("shipNodeStatusChange", jsonString);
			invokServiceFlow(oEnv, "ubx.shipnode.statuschange.event.flow", inputDoc);

		} catch (Exception ex) {
			// Any failure, including one from the flow, is rethrown as a YFCException with the
			// original message.
			throw new YFCException(ex, ex.getMessage());
		} finally {
			cat.endTimer(methodName);
		}
	}

}
