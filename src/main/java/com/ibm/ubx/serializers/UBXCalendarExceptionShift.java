/*
 * Serializes an exception shift by passing its linked calendar shift to the Gson context and
 * handing the result to UBXJsonUtility.addEventsToArray, which fills the returned array. The
 * exception shift adds no attributes of its own, so the output depends entirely on the serializer
 * the context uses for that shift.
 */
package com.ibm.ubx.serializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.ibm.ubx.jsonutility.UBXJsonUtility;
import com.pelmevel.shared.dbi.YFS_Calendar_Excp_Shift;

import java.lang.reflect.Type;

public class UBXCalendarExceptionShift implements
		JsonSerializer<YFS_Calendar_Excp_Shift> {

	@Override
	public JsonElement serialize(YFS_Calendar_Excp_Shift oCal, Type arg1,
			JsonSerializationContext jsoncontext) {
		JsonArray eventList = new JsonArray();
		appendChildEntityAttributes(jsoncontext, eventList, oCal);
		return eventList;
	}
	
	private void appendChildEntityAttributes(JsonSerializationContext jsoncontext,
			JsonArray eventList, YFS_Calendar_Excp_Shift oShift) {

		JsonElement shiftAttributes = jsoncontext.serialize(oShift.getCalendar_Shift());
		UBXJsonUtility.addEventsToArray(shiftAttributes, eventList);
	}

}
