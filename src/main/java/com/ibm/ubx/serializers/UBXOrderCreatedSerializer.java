/*
 * Supplies the order-created variant of the inherited order serializer: the event code
 * "orderCreated", events for every line in the order's line list, and one dateCreated attribute
 * taken from the header's creation timestamp.
 */
package com.ibm.ubx.serializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.ibm.ubx.jsonutility.UBXJsonUtility;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.yfc.log.YFCLogCategory;

public class UBXOrderCreatedSerializer extends UBXAbstractOrderSerializer{

	private static YFCLogCategory cat=YFCLogCategory.instance(UBXOrderCreatedSerializer.class.getName());	
	@Override
	public String getEventCode() {
		return "orderCreated";
	}

	@Override
	public void addOrderlineEvents(JsonSerializationContext jsoncontext, JsonArray eventList, YFS_Order_Header oHeader) {
		// Serializing the whole line list through the context hands each line to the serializer
		// registered for its type, and the events it yields are merged into the caller's event
		// list.
		JsonElement orderLineEvents = jsoncontext.serialize(oHeader.getOrderLineList());
		UBXJsonUtility.addEventsToArray(orderLineEvents, eventList);
	}

	@Override
	public Object buildDifferentialAttributes(YFS_Order_Header oHeader, JsonArray attributeArray, JsonSerializationContext jsoncontext) {
		JsonObject attributeObj = new JsonObject();
		attributeObj.addProperty("name", "dateCreated");
		attributeObj.addProperty("value", oHeader.getCreatets().getString("yyyy-MM-dd'T'HH:mm:ssZZZ"));
		attributeObj.addProperty("type", "Time");	
		attributeArray.add(attributeObj);
		return attributeArray;
	}
	
	
}
