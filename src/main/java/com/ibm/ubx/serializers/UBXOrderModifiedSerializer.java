/*
 * Supplies the order-modified variant of the inherited order serializer: the event code
 * "orderModified", events only for the lines the header reports as modified, and one dateModified
 * attribute taken from the header's modify timestamp.
 */
package com.ibm.ubx.serializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.ibm.ubx.jsonutility.UBXJsonUtility;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.yfc.log.YFCLogCategory;

public class UBXOrderModifiedSerializer extends UBXAbstractOrderSerializer{

	private static YFCLogCategory cat=YFCLogCategory.instance(UBXOrderModifiedSerializer.class.getName());	
	@Override
	public String getEventCode() {
		return "orderModified";
	}

	@Override
	public void addOrderlineEvents(JsonSerializationContext jsoncontext,
			JsonArray eventList, YFS_Order_Header oHeader) {
		// Only the modified lines are serialized here, while the create flow sends the full line
		// list; their events are appended to the caller's event list.
		JsonElement orderLineEvents = jsoncontext.serialize(oHeader.getModifiedOrderLines());
		UBXJsonUtility.addEventsToArray(orderLineEvents, eventList);
		
	}

	@Override
	public Object buildDifferentialAttributes(YFS_Order_Header oHeader,
			JsonArray attributeArray, JsonSerializationContext jsoncontext) {
		JsonObject attributeObj = new JsonObject();
		attributeObj.addProperty("name", "dateModified");
		// The modify timestamp is written as a string in the same pattern the create flow uses for
		// dateCreated, with "Time" as its declared type.
		attributeObj.addProperty("value", oHeader.getModifyts().getString("yyyy-MM-dd'T'HH:mm:ssZZZ"));
		attributeObj.addProperty("type", "Time");	
		attributeArray.add(attributeObj);
		return attributeArray;
	}
	
	
}
