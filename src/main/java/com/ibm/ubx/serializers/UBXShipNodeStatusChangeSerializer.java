/*
 * Builds the shipNodeStatusChange payload for a node control status change. It has the same outer
 * shape as the ship node sync payload, an object with an "events" array, but here the array always
 * holds exactly one event. That event has an empty channel, a timestamp obtained from
 * UBXJsonUtility with the status record's database context, and four attributes: shipNode,
 * enterprise, inventoryOrganizationCode and status. Nothing is looked up, and every value comes
 * straight from the status record.
 */
package com.ibm.ubx.serializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.ibm.ubx.jsonutility.UBXJsonUtility;
import com.pelmevel.shared.inv.struct.INVNodeControlStatusStruct;

import java.lang.reflect.Type;

/**
 * Generates the UBX shipNodeStatusChange event for a node control status change.
 */
public class UBXShipNodeStatusChangeSerializer implements JsonSerializer<INVNodeControlStatusStruct> {
	@Override
	public JsonElement serialize(INVNodeControlStatusStruct oNodeControl, Type typeOfSrc, JsonSerializationContext jsoncontext) {

		return createCompoundEvent(jsoncontext, oNodeControl);
	}

	private JsonObject createCompoundEvent(JsonSerializationContext jsoncontext,INVNodeControlStatusStruct oNodeControl) {
		JsonObject compoundObj = new JsonObject();
		JsonArray eventList = new JsonArray();
		JsonObject eventObj = getEventObject(jsoncontext, oNodeControl);
		eventList.add(eventObj);
		compoundObj.add("events", eventList);
		return compoundObj;
	}
	
	private JsonObject getEventObject(JsonSerializationContext jsoncontext, INVNodeControlStatusStruct oNodeControl) {

		JsonObject eventObj = new JsonObject();
		eventObj.addProperty("code", "shipNodeStatusChange");
		eventObj.addProperty("channel", "");
		eventObj.addProperty("timestamp", UBXJsonUtility.getCurrentTimeStamp(oNodeControl.getDBContext()));
		JsonArray attributeArray = getAttributes(jsoncontext, oNodeControl);
		eventObj.add("attributes", attributeArray);
		return eventObj;
	}

	private JsonArray getAttributes(JsonSerializationContext jsoncontext, INVNodeControlStatusStruct oNodeControl) {

		JsonArray attributeArray = new JsonArray();
		JsonObject attrObj = new JsonObject();
		attrObj.addProperty("name", "shipNode");
		// The node, enterprise and inventory organization codes are passed through as read, with
		// no empty-string defaulting, so a null comes out as a JSON null.
		attrObj.addProperty("value", oNodeControl.getShipNode());
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);
		
		attrObj = new JsonObject();
		attrObj.addProperty("name", "enterprise");
		attrObj.addProperty("value", oNodeControl.getEnterpriseCode());
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);
		
		attrObj = new JsonObject();
		attrObj.addProperty("name", "inventoryOrganizationCode");
		attrObj.addProperty("value", oNodeControl.getInvOrganizationCode());
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);
		
		// Status is derived from one flag. A node excluded from sourcing is "Inactive", and every
		// other node, including one whose flag is false, is "Active".
		String statusOfNode = "Active";
		if(oNodeControl.isNodeExcludedFromSourcing())
		{
			statusOfNode = "Inactive";
		}
		attrObj = new JsonObject();
		attrObj.addProperty("name", "status");
		attrObj.addProperty("value", statusOfNode);
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);
		
		return attributeArray;
	}	
	
}
