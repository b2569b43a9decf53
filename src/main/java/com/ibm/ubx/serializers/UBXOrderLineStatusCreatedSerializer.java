package com.ibm.ubx.serializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonSerializationContext;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.yfc.log.YFCLogCategory;

/**
 * This is responsible for generating the events for the orderline status of the
 * Order Created Flow
 */
public class UBXOrderLineStatusCreatedSerializer extends
		UBXAbstractOrderLineStatusSerializer {

	private static YFCLogCategory cat=YFCLogCategory.instance(UBXOrderLineStatusCreatedSerializer.class.getName());
	
	/**
	 * Hook for create-specific status attributes. None are added, so the returned array holds only
	 * what the caller put in before the call.
	 */
	@Override
	public Object buildDifferentialAttributes(YFS_Order_Release_Status oReleaseStatusLine,  JsonArray jsonArray,
			JsonSerializationContext jsoncontext) {
		if(cat.isDebugEnabled())
			cat.debug("Building line status for create order flow..");
		return jsonArray;
	}

}
