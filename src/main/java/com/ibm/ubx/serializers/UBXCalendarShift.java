/*
 * Serializes a calendar shift as a JSON array that holds one event object whose only member is an
 * attributes array; unlike the compound serializers, it adds no code, channel or timestamp.
 * getEventObject builds that object from getAttributes. getAttributes emits eleven name/value/type
 * entries in a fixed order: shift name and type, start and end time, then one validity flag for
 * each weekday from Monday to Sunday.
 */
package com.ibm.ubx.serializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.pelmevel.shared.dbi.YFS_Calendar_Shift;

import java.lang.reflect.Type;

public class UBXCalendarShift implements JsonSerializer<YFS_Calendar_Shift> {

	@Override
	public JsonElement serialize(YFS_Calendar_Shift oCal, Type arg1,
			JsonSerializationContext jsoncontext) {
		JsonArray eventList = new JsonArray();
		JsonObject eventObj = getEventObject(jsoncontext, oCal);
		eventList.add(eventObj);
		return eventList;
	}
	
	private JsonObject getEventObject(JsonSerializationContext jsoncontext, YFS_Calendar_Shift oCal){
		JsonObject jsonObject = new JsonObject();
		JsonArray attributeArray = getAttributes(jsoncontext, oCal);
		jsonObject.add("attributes", attributeArray);
		return jsonObject;
	}
	
	/**
	 * All eleven entries are typed "String", including the times, which keep only hour, minute and
	 * second, so a shift starting at half past eight gives "08:30:00". A null start or end time
	 * becomes an empty string, while the other getters pass null through addProperty as a JSON
	 * null.
	 */
	private JsonArray getAttributes(JsonSerializationContext jsoncontext, YFS_Calendar_Shift oCal){

		JsonArray attributeArray = new JsonArray();

		// Each attribute gets a new JsonObject; reusing one instance would leave every array entry
		// sharing the last attribute written.
		JsonObject attributeObj = new JsonObject();
		attributeObj.addProperty("name", "shiftName");
		attributeObj.addProperty("value", oCal.getShift_Name());
		attributeObj.addProperty("type", "String");
		attributeArray.add(attributeObj);
		
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "shiftType");
		attributeObj.addProperty("value", oCal.getShift_Type());
		attributeObj.addProperty("type", "String");
		attributeArray.add(attributeObj);
		
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "shiftStartTime");
		attributeObj.addProperty("value", (oCal.getShift_Start_Time() == null) ? "" 
				: oCal.getShift_Start_Time().getString("HH:mm:ss"));
		attributeObj.addProperty("type", "String");
		attributeArray.add(attributeObj);
		
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "shiftEndTime");
		attributeObj.addProperty("value", (oCal.getShift_End_Time() == null) ? "" 
				: oCal.getShift_End_Time().getString("HH:mm:ss"));
		attributeObj.addProperty("type", "String");
		attributeArray.add(attributeObj);
		
		// The weekday flags are passed through unchanged from the getters rather than converted,
		// and each is tagged "String".
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "mondayValid");
		attributeObj.addProperty("value", oCal.getMonday_Valid());
		attributeObj.addProperty("type", "String");
		attributeArray.add(attributeObj);
		
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "tuesdayValid");
		attributeObj.addProperty("value", oCal.getTuesday_Valid());
		attributeObj.addProperty("type", "String");
		attributeArray.add(attributeObj);
		
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "wednesdayValid");
		attributeObj.addProperty("value", oCal.getWednesday_Valid());
		attributeObj.addProperty("type", "String");
		attributeArray.add(attributeObj);
		
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "thursdayValid");
		attributeObj.addProperty("value", oCal.getThursday_Valid());
		attributeObj.addProperty("type", "String");
		attributeArray.add(attributeObj);
		
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "fridayValid");
		attributeObj.addProperty("value", oCal.getFriday_Valid());
		attributeObj.addProperty("type", "String");
		attributeArray.add(attributeObj);
		
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "saturdayValid");
		attributeObj.addProperty("value", oCal.getSaturday_Valid());
		attributeObj.addProperty("type", "String");
		attributeArray.add(attributeObj);
		
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "sundayValid");
		attributeObj.addProperty("value", oCal.getSunday_Valid());
		attributeObj.addProperty("type", "String");
		attributeArray.add(attributeObj);
		
		return attributeArray;
	}
}
