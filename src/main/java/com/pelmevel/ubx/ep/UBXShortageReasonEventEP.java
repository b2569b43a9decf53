/*
 * Publishes a shortage-reason event from a list of shortage structs given as the extension point
 * context. An empty context or one that is not a List returns quietly. So does a global
 * integration switch that is off. Otherwise the list is turned into one JSON string, wrapped in an
 * XML document built under the name shortageReason, and handed to the
 * ubx.shortageReason.event.flow service flow.
 */
package com.pelmevel.ubx.ep;

import com.ibm.ubx.jsonutility.UBXJsonUtility;
import com.pelmevel.shared.omp.struct.OMPShortageReasonStruct;
import com.pelmevel.shared.omp.utils.OMPSharedUtils;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ubx.util.UBXUtil;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

import java.util.List;

/**
 * EP to publish the UBX Shortage Reason Event.
 *
 */
public class UBXShortageReasonEventEP extends UBXBaseEP implements YCPExtension  {

	private static final YFCLogCategory cat = YFCLogCategory.instance(UBXShortageReasonEventEP.class);

	@SuppressWarnings("unchecked")
	@Override
	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {

		String methodName = "contribute::"+extensionPoint;

		try {
			cat.beginTimer(methodName);

			if (cat.isDebugEnabled())
				cat.debug("Shortage Reason Event EP STARTED.");

			if (YFCObject.isVoid(context) || !(context instanceof List<?>)) {
				return;
			}

			// Unlike the shipment EP, this check takes no enterprise code, so one setting covers
			// every shortage list.
			if (!OMPSharedUtils.isUBXIntegrationEnabled()) {
				return ;
			}

			// Generics are erased at run time, so this cast checks nothing about the elements,
			// which is why @SuppressWarnings is needed. Only the List type was verified above.
			List<OMPShortageReasonStruct> list = (List<OMPShortageReasonStruct>) context;

			String jsonString = UBXJsonUtility.getUBXJsonForShortageReason(list);

			if (cat.isDebugEnabled())
				cat.debug("Create Shortage Reason JSON :" + jsonString);

			YFCDocument inputDoc = UBXUtil.getXMLDoc("shortageReason", jsonString);

			invokServiceFlow(oEnv,"ubx.shortageReason.event.flow", inputDoc);

		} catch (Exception ex) {
			// Any failure, such as one from the JSON conversion or the flow call, is rethrown as a
			// YFCException, and the timer is still ended in finally.
			throw new YFCException(ex, ex.getMessage());
		} finally {
			cat.endTimer(methodName);
		}
	}
}
