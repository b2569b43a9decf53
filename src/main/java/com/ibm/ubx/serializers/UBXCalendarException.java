/*
 * Serializes a calendar day exception as an array of events. Its exception shifts are serialized
 * through the context and combined with the exception's type and date attributes through
 * UBXJsonUtility. When that yields no events, a single event holding only the exception's own
 * attributes is added, so the returned array always has at least one element.
 */
package com.ibm.ubx.serializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.ibm.ubx.jsonutility.UBXJsonUtility;
import com.pelmevel.shared.dbi.YFS_Calendar_Day_Excp;

import java.lang.reflect.Type;

public class UBXCalendarException implements JsonSerializer<YFS_Calendar_Day_Excp> {

	@Override
	public JsonElement serialize(YFS_Calendar_Day_Excp oCal, Type arg1,
			JsonSerializationContext jsoncontext) {
		
		JsonArray eventList = new JsonArray();
		appendChildEntityAttributes(jsoncontext, eventList, oCal);
		
		// This is the fallback for an exception whose shifts produce no events; without it such an
		// exception would be emitted as an empty array and its type and date would be lost.
		if(eventList.isJsonNull() || eventList.getAsJsonArray().size() == 0){
			eventList.add(getEventObject(jsoncontext, oCal));
		}
		
		return eventList;
	}
	
	private JsonObject getEventObject(JsonSerializationContext jsoncontext,
			YFS_Calendar_Day_Excp oCal) {

		JsonObject jsonObject = new JsonObject();
		JsonArray attributeArray = getAttributes(jsoncontext, oCal);
		jsonObject.add("attributes", attributeArray);
		return jsonObject;
	}
	
	private void appendChildEntityAttributes(JsonSerializationContext jsoncontext,
			JsonArray eventList, YFS_Calendar_Day_Excp oCal) {

		JsonElement shiftAttributes = jsoncontext.serialize(oCal.getExceptionShiftList());
		
		UBXJsonUtility.addParentAttributesToEventArray(shiftAttributes, getAttributes(jsoncontext, oCal));
		UBXJsonUtility.addEventsToArray(shiftAttributes, eventList);
	}
	
	/**
	 * A new array is built on each call, so the fallback event and the parent attributes handed to
	 * the shifts never share one array.
	 */
	private JsonArray getAttributes(JsonSerializationContext jsoncontext,
			YFS_Calendar_Day_Excp oCal) {

		JsonArray attributeArray = new JsonArray();

		JsonObject attributeObj = new JsonObject();
		attributeObj.addProperty("name", "exceptionType");
		attributeObj.addProperty("value", oCal.getException_Type());
		attributeObj.addProperty("type", "String");
		attributeArray.add(attributeObj);

		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "exceptionDate");
		attributeObj.addProperty(
				"value",
				(oCal.getDate() == null) ? "" : oCal.getDate().getString(
						"yyyy-MM-dd'T'HH:mm:ssZZZ"));
		attributeObj.addProperty("type", "Time");
		attributeArray.add(attributeObj);

		return attributeArray;
	}
}
