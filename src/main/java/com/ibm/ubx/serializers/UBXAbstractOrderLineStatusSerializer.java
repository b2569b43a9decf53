/*
 * Turns one order line status record into a single Gson event object with code "orderLineStatus"
 * and an "attributes" array of name/value/type entries. The fixed attributes come from the record,
 * its schedule and its order release. The subclass's buildDifferentialAttributes then receives
 * that array and returns the one that is stored. Unlike the order line serializer, this returns a
 * lone JsonObject and adds no custom attributes.
 */
package com.ibm.ubx.serializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.ibm.ubx.jsonutility.UBXJsonUtility;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;

import java.lang.reflect.Type;

/**
 * Concrete subclasses supply only buildDifferentialAttributes; the event code and the order of the
 * fixed attributes are set here.
 */
public abstract class UBXAbstractOrderLineStatusSerializer implements JsonSerializer<YFS_Order_Release_Status> {

	@Override
	public JsonElement serialize(YFS_Order_Release_Status oReleaseStatusLine, Type typeOfSrc, JsonSerializationContext jsoncontext) {

		JsonObject eventObject = new JsonObject();
		JsonArray attributeArray = new JsonArray();
		JsonObject attributeObj = null;
		// The schedule is read once and used without a null check for shipNode and
		// expectedShipDate, so every record serialized here is expected to have one.
		YFS_Order_Line_Schedule oSchedule = oReleaseStatusLine.getSchedule();
		eventObject.addProperty("code", "orderLineStatus");
		eventObject.addProperty("timestamp", UBXJsonUtility.getCurrentTimeStamp(oReleaseStatusLine.getDBContext()));

		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "orderLineKey");
		attributeObj.addProperty("value", oReleaseStatusLine.getOrder_Line_Key());
		attributeObj.addProperty("type", "String");
		attributeArray.add(attributeObj);
		
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "statusKey");
		attributeObj.addProperty("value", oReleaseStatusLine.getOrder_Release_Status_Key());
		attributeObj.addProperty("type", "String");
		attributeArray.add(attributeObj);
		
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "status");
		// status falls back to an empty string when null, but statusDescription below passes the
		// same getStatus() value unchanged, so a null status shows as "" in one entry and as
		// JsonNull in the other.
		attributeObj.addProperty("value", oReleaseStatusLine.getStatus() == null ? "" : oReleaseStatusLine.getStatus());
		attributeObj.addProperty("type", "String");
		attributeArray.add(attributeObj);
		
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "statusDate");
		attributeObj.addProperty("value", oReleaseStatusLine.getStatus_Date() == null ? "" :oReleaseStatusLine.getStatus_Date().getString("yyyy-MM-dd'T'HH:mm:ssZZZ"));
		attributeObj.addProperty("type", "Time");
		attributeArray.add(attributeObj);
		
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "statusQuantity");
		attributeObj.addProperty("value", oReleaseStatusLine.getStatus_Quantity());
		attributeObj.addProperty("type", "Number");
		attributeArray.add(attributeObj);
		
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "statusDescription");
		attributeObj.addProperty("value", oReleaseStatusLine.getStatus());
		attributeObj.addProperty("type", "String");
		attributeArray.add(attributeObj);
		
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "movedQuantity");
		attributeObj.addProperty("value", oReleaseStatusLine.getMoveQty());
		attributeObj.addProperty("type", "Number");
		attributeArray.add(attributeObj);
		
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "shipNode");
		attributeObj.addProperty("value", oSchedule.getShip_Node() == null ? "" : oSchedule.getShip_Node());
		attributeObj.addProperty("type", "String");
		attributeArray.add(attributeObj);
		
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "expectedShipDate");
		attributeObj.addProperty("value", oSchedule.getExpected_Shipment_Date() == null ? "" : oSchedule.getExpected_Shipment_Date().getString("yyyy-MM-dd'T'HH:mm:ssZZZ"));
		attributeObj.addProperty("type", "Time");
		attributeArray.add(attributeObj);
		
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "orderReleaseKey");
		attributeObj.addProperty("value", oReleaseStatusLine.getOrder_Release_Key() == null ? "" : oReleaseStatusLine.getOrder_Release_Key());
		attributeObj.addProperty("type", "String");
		attributeArray.add(attributeObj);
		
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "releaseNo");
		// When getOrderRelease() is null, releaseNo is sent as an empty string rather than being
		// read from the release.
		if(oReleaseStatusLine.getOrderRelease()!=null){
			attributeObj.addProperty("value", oReleaseStatusLine.getOrderRelease().getRelease_No());
		}else{
			attributeObj.addProperty("value", "");
		}
		attributeObj.addProperty("type", "String");
		attributeArray.add(attributeObj);
		
		// The returned value replaces the array and is cast, so the subclass must return a
		// JsonArray; anything it appends follows releaseNo.
		attributeArray = (JsonArray) buildDifferentialAttributes(oReleaseStatusLine, attributeArray, jsoncontext);
		
		eventObject.add("attributes", attributeArray);

		return eventObject;
	}
	
	/**
	 * Called once per record after all fixed attributes are in place; the declared Object return
	 * is only ever used as a JsonArray.
	 */
	public abstract Object buildDifferentialAttributes(YFS_Order_Release_Status oReleaseStatusLine , JsonArray attributeArray , JsonSerializationContext jsoncontext);
}
