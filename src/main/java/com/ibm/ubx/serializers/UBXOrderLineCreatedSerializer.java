/*
 * Order-line serializer for the create flow that adds no attributes of its own: the attribute
 * array passes back unchanged, with only a trace written when debug logging is on.
 */
package com.ibm.ubx.serializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonSerializationContext;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.yfc.log.YFCLogCategory;

public class UBXOrderLineCreatedSerializer extends UBXAbstractOrderLineSerializer{
	private static YFCLogCategory cat=YFCLogCategory.instance(UBXOrderLineCreatedSerializer.class.getName());

	@Override
	public Object buildDifferentialAttributes(YFS_Order_Line oLine, JsonArray jsonArray,
			JsonSerializationContext jsoncontext) {
		if(cat.isDebugEnabled())
			cat.debug("Building OrderLine Attributes for Create Order Flow..");
		return jsonArray;
	}

}
