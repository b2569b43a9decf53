/*
 * Turns one node notification into a single event object with a code, a timestamp taken from the
 * record's DB context via UBXJsonUtility, and four attributes. It is returned bare, with no
 * "events" wrapper and no channel.
 */
package com.ibm.ubx.serializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.ibm.ubx.jsonutility.UBXJsonUtility;
import com.pelmevel.shared.dbi.YFS_Node_Notification;

import java.lang.reflect.Type;

public class UBXNodeNotificationSerializer implements JsonSerializer<YFS_Node_Notification>{

	@Override
	public JsonElement serialize(YFS_Node_Notification oNote, Type typeOfSrc, JsonSerializationContext jsoncontext) {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("code", "nodeNotification");
		jsonObject.addProperty("timestamp", UBXJsonUtility.getCurrentTimeStamp(oNote.getDBContext()));

		JsonArray attributeArray = getAttributes(jsoncontext, oNote);

		jsonObject.add("attributes", attributeArray);
		return jsonObject;
	}

	private JsonArray getAttributes(JsonSerializationContext jsoncontext, YFS_Node_Notification oNote) {
		JsonArray attributeArray = new JsonArray();

		JsonObject attributeObj = new JsonObject();
		attributeObj.addProperty("name", "nodeNotificationPeriodKey");
		// The period key uses the same attribute name as the period serializer's key attribute, so
		// both events carry it under one name.
		attributeObj.addProperty("value", oNote.getNode_Notification_Perd_Key());
		attributeObj.addProperty("type", "String");
		attributeArray.add(attributeObj);

		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "levelOfService");
		// Only the level of service falls back to an empty string. The period key and the two
		// notification times are passed as is, so any null among them is stored as JSON null.
		attributeObj.addProperty("value", oNote.getLevel_Of_Service() == null ? "" : oNote.getLevel_Of_Service());
		attributeObj.addProperty("type", "String");
		attributeArray.add(attributeObj);

		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "minNotificationTimeInHrs");
		attributeObj.addProperty("value", oNote.getMin_Notification_Time());
		attributeObj.addProperty("type", "Number");
		attributeArray.add(attributeObj);

		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "maxNotificationTimeInHrs");
		attributeObj.addProperty("value", oNote.getMax_Notification_Time());
		attributeObj.addProperty("type", "Number");
		attributeArray.add(attributeObj);

		return attributeArray;
	}

}
