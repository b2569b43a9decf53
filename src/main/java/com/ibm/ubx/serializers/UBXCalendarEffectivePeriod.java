/*
 * Serializes a calendar shift effective period as a flat array of events. The period's shift list
 * is serialized through the context, and the period's from and to dates are combined with it
 * through UBXJsonUtility. The results land in the returned array, which starts empty and is filled
 * only in appendChildEntityAttributes.
 */
package com.ibm.ubx.serializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.ibm.ubx.jsonutility.UBXJsonUtility;
import com.pelmevel.shared.dbi.YFS_Calendar_Shift_Eff_Perd;

import java.lang.reflect.Type;

public class UBXCalendarEffectivePeriod implements
		JsonSerializer<YFS_Calendar_Shift_Eff_Perd> {

	@Override
	public JsonElement serialize(YFS_Calendar_Shift_Eff_Perd oCal, Type arg1,
			JsonSerializationContext jsoncontext) {
		JsonArray eventList = new JsonArray();
		appendChildEntityAttributes(jsoncontext, eventList, oCal);
		return eventList;
	}

	private void appendChildEntityAttributes(
			JsonSerializationContext jsoncontext, JsonArray eventList,
			YFS_Calendar_Shift_Eff_Perd oCal) {
		
		JsonElement shiftAttributes = jsoncontext.serialize(oCal
				.getShiftList());
		
		// The parent attributes are applied to the serialized shifts before addEventsToArray
		// copies them into eventList, so the order of these two calls matters.
		UBXJsonUtility.addParentAttributesToEventArray(shiftAttributes,
				getAttributes(jsoncontext, oCal));
		UBXJsonUtility.addEventsToArray(shiftAttributes, eventList);
	}

	private JsonArray getAttributes(JsonSerializationContext jsoncontext,
			YFS_Calendar_Shift_Eff_Perd oCal) {

		JsonArray attributeArray = new JsonArray();

		JsonObject attributeObj = new JsonObject();
		attributeObj.addProperty("name", "effectiveFromDate");
		// A missing date is sent as an empty string instead of being formatted, and the attribute
		// stays typed "Time".
		attributeObj.addProperty("value",
				(oCal.getEffective_From_Date() == null) ? "" : oCal
						.getEffective_From_Date().getString(
								"yyyy-MM-dd'T'HH:mm:ssZZZ"));
		attributeObj.addProperty("type", "Time");
		attributeArray.add(attributeObj);

		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "effectiveToDate");
		attributeObj.addProperty("value",
				(oCal.getEffective_To_Date() == null) ? "" : oCal
						.getEffective_To_Date().getString(
								"yyyy-MM-dd'T'HH:mm:ssZZZ"));
		attributeObj.addProperty("type", "Time");
		attributeArray.add(attributeObj);

		return attributeArray;
	}

}
