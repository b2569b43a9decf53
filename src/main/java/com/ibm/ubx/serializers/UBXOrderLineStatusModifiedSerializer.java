package com.ibm.ubx.serializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonSerializationContext;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.yfc.log.YFCLogCategory;

/**
 * This is responsible for generating the events for the orderline status of the
 * Order Modified Flow
 */
public class UBXOrderLineStatusModifiedSerializer extends
		UBXAbstractOrderLineStatusSerializer {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(UBXOrderLineStatusModifiedSerializer.class.getName());

	/**
	 * The change-order flow adds no status attributes. The same array instance is returned with
	 * nothing appended, after an optional debug line.
	 */
	@Override
	public Object buildDifferentialAttributes(
			YFS_Order_Release_Status oReleaseStatusLine,
			JsonArray jsonArray, JsonSerializationContext jsoncontext) {
		if (cat.isDebugEnabled())
			cat.debug("Building line status for change order flow..");
		return jsonArray;
	}

}
