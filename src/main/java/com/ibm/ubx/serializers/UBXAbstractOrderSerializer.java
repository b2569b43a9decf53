/*
 * Turns an order header into a Gson event batch of the form {"eventbatch":[{"events":[...]}]}. The
 * first event describes the header: a channel, the code from getEventCode, a timestamp, and a
 * fixed list of name/value/type attributes that buildDifferentialAttributes may extend.
 * addOrderlineEvents then appends line-level events to the same events list, after the header
 * event. Subclasses fix the event code and decide which line events and extra attributes go into
 * the batch, while the nesting and ordering are fixed here.
 */
package com.ibm.ubx.serializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.ibm.ubx.jsonutility.UBXJsonUtility;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.lang.reflect.Type;

/**
 * UBXAbstractOrderSerializer builds Order related events
 */
public abstract class UBXAbstractOrderSerializer implements JsonSerializer<YFS_Order_Header>{
	
	/**
	 * Static logger used only to trace which event code is being serialized.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(UBXAbstractOrderSerializer.class.getName());

	/**
	 * The batch holds exactly one compound event, and all header and line events live inside that
	 * event's "events" array.
	 */
	public JsonElement serialize(YFS_Order_Header oHeader , Type typeOfSrc, JsonSerializationContext jsoncontext) {
		if (cat.isDebugEnabled()) {
			cat.debug("Invoked Order [" + getEventCode() + "] Serialization Flow...");
		}
		
		JsonObject orderEventObj = createCompoundEvent(jsoncontext, oHeader);
		JsonObject eventBatch = new JsonObject();
		JsonArray eventsArray = new JsonArray();
		
		eventsArray.add(orderEventObj);

		eventBatch.add("eventbatch", eventsArray);
		return eventBatch;
	}

	/**
	 * The header event is added before addOrderlineEvents runs, so line events always follow it;
	 * the subclass gets the live list and, since it returns void, must add to that list in place.
	 */
	private JsonObject createCompoundEvent(JsonSerializationContext jsoncontext ,YFS_Order_Header oHeader) {
		JsonObject orderCreateEventObj = new JsonObject();
		JsonArray eventList = new JsonArray();
		
		JsonObject eventObj = getEventObject(jsoncontext , oHeader);
		eventList.add(eventObj);
		
		addOrderlineEvents(jsoncontext, eventList, oHeader);
		
		orderCreateEventObj.add("events", eventList);
		
		return orderCreateEventObj;
	}
	
	private JsonObject getEventObject(JsonSerializationContext jsoncontext , YFS_Order_Header oHeader){
		
		JsonObject eventObj = new JsonObject();
		
		// The channel is derived from the whole header by UBXJsonUtility, and only the header
		// event carries it.
		eventObj.addProperty("channel", UBXJsonUtility.getChannelFromOrderObj(oHeader));
		// The same getEventCode value also appears in the debug line of serialize, so both come
		// from this one method.
		eventObj.addProperty("code", getEventCode());
		eventObj.addProperty("timestamp", UBXJsonUtility.getCurrentTimeStamp(oHeader.getDBContext()));

		JsonArray attributeArray = getAttributes(jsoncontext , oHeader);
		
		eventObj.add("attributes", attributeArray);
		
		return eventObj;
	}

	/**
	 * The order of the attributes here is the order in the output; values with no null check reach
	 * addProperty as they are and become JsonNull, while orderDate and status fall back to an
	 * empty string.
	 */
	private JsonArray getAttributes(JsonSerializationContext jsoncontext , YFS_Order_Header oHeader){

		JsonArray attributeArray = new JsonArray();
		
		JsonObject attributeObj = new JsonObject();
		attributeObj.addProperty("name", "documentType");
		attributeObj.addProperty("value", oHeader.getDocument_Type());
		attributeObj.addProperty("type", "String");
		attributeArray.add(attributeObj);
		
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "enterprise");
		attributeObj.addProperty("value", oHeader.getEnterprise_Code());
		attributeObj.addProperty("type", "String");
		attributeArray.add(attributeObj);
		
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "entryType");
		attributeObj.addProperty("value", oHeader.getEntry_Type());
		attributeObj.addProperty("type", "String");
		attributeArray.add(attributeObj);
		 
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "orderDate");
		attributeObj.addProperty("value", oHeader.getOrder_Date() == null ? "" : oHeader.getOrder_Date().getString("yyyy-MM-dd'T'HH:mm:ssZZZ"));
		attributeObj.addProperty("type", "Time");
		attributeArray.add(attributeObj);
		
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "orderKey");
		attributeObj.addProperty("value", oHeader.getOrder_Header_Key());
		attributeObj.addProperty("type", "String");
		attributeArray.add(attributeObj);
		
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "orderID");
		attributeObj.addProperty("value", oHeader.getOrder_No());
		attributeObj.addProperty("type", "String");
		attributeArray.add(attributeObj);
		
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "seller");
		attributeObj.addProperty("value", oHeader.getSeller_Organization_Code());
		attributeObj.addProperty("type", "String");
		attributeArray.add(attributeObj);
		
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "status");
		String oStatus = oHeader.getOverallDerivedOrderStatus();
		attributeObj.addProperty("value", oStatus == null ? "" : oStatus);
		attributeObj.addProperty("type", "String");
		attributeArray.add(attributeObj);
		
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "paymentStatus");
		attributeObj.addProperty("value", oHeader.getPayment_Status());
		attributeObj.addProperty("type", "String");
		attributeArray.add(attributeObj);
		
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "totalAmount");
		attributeObj.addProperty("value", oHeader.getTotal_Amount());
		attributeObj.addProperty("type", "Number");
		attributeArray.add(attributeObj);
		
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "currency");
		attributeObj.addProperty("value", oHeader.getCurrency());
		attributeObj.addProperty("type", "String");
		attributeArray.add(attributeObj);
		
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "carrierServiceCode");
		attributeObj.addProperty("value", oHeader.getCarrier_Service_Code());
		attributeObj.addProperty("type", "String");
		attributeArray.add(attributeObj);
		
		// The subclass hook runs last and its return value replaces the array; the cast requires a
		// JsonArray, and anything the hook appends follows carrierServiceCode.
		attributeArray = (JsonArray) buildDifferentialAttributes(oHeader , attributeArray , jsoncontext);
				
		return attributeArray;
	}
	
	/**
	 * This method should return orderevent code
	 * @return String - Orderevent code
	 */
	public abstract String getEventCode();
	
	/**
	 * This method should add orderline specific events to Event List 
	 * @param jsoncontext
	 * @param eventList
	 * @param oHeader
	 */
	public abstract void addOrderlineEvents(JsonSerializationContext jsoncontext, JsonArray eventList, YFS_Order_Header oHeader);
	
	/**
	 * Derived Class should return JsonArray object
	 * @param oHeader
	 * @param attributeArray
	 * @param jsoncontext
	 * @return JsonArray
	 */
	public abstract Object buildDifferentialAttributes(YFS_Order_Header oHeader , JsonArray attributeArray , JsonSerializationContext jsoncontext);
}
