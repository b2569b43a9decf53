package com.pelmevel.ubx.core.initializer;

import com.pelmevel.ubx.ep.UBXAsyncExceptionPublishEP;
import com.pelmevel.ubx.ep.UBXCapacityAvailabilityEventEP;
import com.pelmevel.ubx.ep.UBXOrderChangedEventEP;
import com.pelmevel.ubx.ep.UBXOrderCreatedEventEP;
import com.pelmevel.ubx.ep.UBXOrderShippedEventEP;
import com.pelmevel.ubx.ep.UBXShipNodeStatusChangeEventEP;
import com.pelmevel.ubx.ep.UBXShipmentModifiedEventEP;
import com.pelmevel.ubx.ep.UBXShortageReasonEventEP;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.mdm.YFCModuleInitializer;

/**
* This class initializes extension points for UBX
*/

public class UBXExtensionPointInitializer implements YFCModuleInitializer
{
	private static final YFCLogCategory cat = YFCLogCategory.instance(UBXExtensionPointInitializer.class);
	
	/**
	 * Registers the UBX extension points at module initialization; each extension point name maps
	 * to the instance invoked for it.
	 */
	public void initialize()
	{
		if(cat.isDebugEnabled()){
			cat.debug("performing ubx extension point registration");
		}
		
		// Every registration creates its own instance; the async exception point is keyed by the
		// extension class name itself.
		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();

		// Extension added to post order create data.
		epr.registerExtension("com.pelmevel.omp.CreateOrderOnSuccess",	new UBXOrderCreatedEventEP());
		// Confirming a draft order uses the same created-order extension, so it is published as an
		// order created event.
		epr.registerExtension("com.pelmevel.omp.ConfirmDraftOrderSuccess", new UBXOrderCreatedEventEP());
		// Extension added to post shipment confirmation data
		epr.registerExtension("com.pelmevel.ydm.ep.afterConfirmShipment", new UBXOrderShippedEventEP());
		// Extension added to post order change data
		epr.registerExtension("com.pelmevel.omp.ChangeOrderOnSuccess", new UBXOrderChangedEventEP());
		// Extension added to post shipment modify data
		epr.registerExtension("com.pelmevel.ydm.ep.afterModifyShipment", new UBXShipmentModifiedEventEP());

		// Extension added to post ship node capacity availability data
		epr.registerExtension("com.pelmevel.yim.ep.onCapacityAvailabilityChange", new UBXCapacityAvailabilityEventEP());

		// Extension added to post ship node status change data
		epr.registerExtension("com.pelmevel.yim.ep.onNodeControlStatusChange", new UBXShipNodeStatusChangeEventEP());
		
		// Extension added to post OMS Asynchronous services exception data
		epr.registerExtension("com.pelmevel.ubx.ep.UBXAsyncExceptionPublishEP", new UBXAsyncExceptionPublishEP());

		// Extension added to post shortage reason logged event to UBX
		epr.registerExtension("com.pelmevel.omp.RecordShortageReason", new UBXShortageReasonEventEP());
	}
}
