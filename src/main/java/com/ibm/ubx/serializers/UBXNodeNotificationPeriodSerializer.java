/*
 * Turns a node notification period into a flat JSON array of events, not an object with an
 * "events" member. serialize puts the period's own event first. It then serializes the period's
 * notification list through the context and merges the result into the same array with
 * UBXJsonUtility.addEventsToArray. The period event has no channel property. Its attributes give
 * the ship node key, the period key and the two effective dates.
 */
package com.ibm.ubx.serializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.ibm.ubx.jsonutility.UBXJsonUtility;
import com.pelmevel.shared.dbi.YFS_Node_Notification_Period;

import java.lang.reflect.Type;

public class UBXNodeNotificationPeriodSerializer implements JsonSerializer<YFS_Node_Notification_Period>{

	@Override
	public JsonElement serialize(YFS_Node_Notification_Period oNodeNote, Type typeOfSrc, JsonSerializationContext jsoncontext) {
		JsonArray eventList = new JsonArray();
		JsonObject eventObj = getEventObject(jsoncontext, oNodeNote);
		eventList.add(eventObj);
		
		// The serializer the context holds for the notification list decides what these events
		// contain. They are appended after the period event.
		JsonElement notifactionEvents = jsoncontext.serialize(oNodeNote.getNode_NotificationList());
		UBXJsonUtility.addEventsToArray(notifactionEvents,eventList);
		return eventList;
	}
	
	private JsonObject getEventObject(JsonSerializationContext jsoncontext, YFS_Node_Notification_Period oNodeNote) {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("code", "nodeNotificationPeriod");
		// The timestamp comes from UBXJsonUtility and the record's DB context, not from a field of
		// the period.
		jsonObject.addProperty("timestamp", UBXJsonUtility.getCurrentTimeStamp(oNodeNote.getDBContext()));

		JsonArray attributeArray = getAttributes(jsoncontext, oNodeNote);

		jsonObject.add("attributes", attributeArray);
		return jsonObject;
	}

	private JsonArray getAttributes(JsonSerializationContext jsoncontext, YFS_Node_Notification_Period oNodeNote) {
		JsonArray attributeArray = new JsonArray();

		JsonObject attributeObj = new JsonObject();
		attributeObj.addProperty("name", "shipNodeKey");
		// Precondition: the period must have a ship node. getShip_Node() is dereferenced without a
		// null check, so a null throws NullPointerException.
		attributeObj.addProperty("value", oNodeNote.getShip_Node().getShipnode_Key());
		attributeObj.addProperty("type", "String");
		attributeArray.add(attributeObj);

		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "nodeNotificationPeriodKey");
		attributeObj.addProperty("value", oNodeNote.getNode_Notification_Perd_Key());
		attributeObj.addProperty("type", "String");
		attributeArray.add(attributeObj);

		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "effectiveFromDate");
		// A missing effective date becomes an empty string; a present one formats itself with the
		// given pattern.
		attributeObj.addProperty("value", oNodeNote.getEffective_From_Date() == null ? "" : oNodeNote.getEffective_From_Date().getString("yyyy-MM-dd'T'HH:mm:ssZZZ"));
		attributeObj.addProperty("type", "Time");
		attributeArray.add(attributeObj);

		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "effectiveToDate");
		attributeObj.addProperty("value", oNodeNote.getEffective_To_Date() == null ? "" : oNodeNote.getEffective_To_Date().getString("yyyy-MM-dd'T'HH:mm:ssZZZ"));
		attributeObj.addProperty("type", "Time");
		attributeArray.add(attributeObj);

		return attributeArray;
	}

}
