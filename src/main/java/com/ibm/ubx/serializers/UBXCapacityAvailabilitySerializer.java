/*
 * Serializes a capacity availability record into a compound event: an object whose "events" array
 * holds one event coded "capacityAvailability". That event has an empty channel, a timestamp from
 * the record's database context and an attributes array. getAttributes emits twelve
 * name/value/type entries in a fixed order, each built by constructPropertyObj.
 * constructPropertyObj turns numbers into their string form, so every value is sent as a JSON
 * string whatever its declared type.
 */
package com.ibm.ubx.serializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.ibm.ubx.jsonutility.UBXJsonUtility;
import com.pelmevel.shared.dbi.YFS_Capacity_Availability;

import java.lang.reflect.Type;

public class UBXCapacityAvailabilitySerializer implements
		JsonSerializer<YFS_Capacity_Availability> {

	@Override
	public JsonElement serialize(YFS_Capacity_Availability capAvailability,
			Type typeOfSrc, JsonSerializationContext jsoncontext) {

		return createCompoundEvent(jsoncontext, capAvailability);
	}

	private JsonObject createCompoundEvent(
			JsonSerializationContext jsoncontext,
			YFS_Capacity_Availability capAvailability) {

		JsonObject compoundObj = new JsonObject();
		JsonArray eventList = new JsonArray();
		JsonObject eventObj = getEventObject(jsoncontext, capAvailability);
		eventList.add(eventObj);
		compoundObj.add("events", eventList);

		return compoundObj;
	}

	private JsonObject getEventObject(JsonSerializationContext jsoncontext,
			YFS_Capacity_Availability capAvailability) {
		JsonObject evenObj = new JsonObject();
		evenObj.addProperty("code", "capacityAvailability");
		evenObj.addProperty("channel", "");
		evenObj.addProperty("timestamp",
				UBXJsonUtility.getCurrentTimeStamp(capAvailability
						.getDBContext()));

		JsonArray attibuteArray = getAttributes(jsoncontext, capAvailability);
		evenObj.add("attributes", attibuteArray);

		return evenObj;
	}

	private JsonArray getAttributes(JsonSerializationContext jsoncontext,
			YFS_Capacity_Availability capAvailability) {

		JsonArray attibuteArray = new JsonArray();
		constructPropertyObj(attibuteArray, "capacityAvailabilityKey",
				capAvailability.getCapacity_Availability_Key(), "String");
		constructPropertyObj(attibuteArray, "enterprise",
				capAvailability.getCapacity_Organization_Code(), "String");
		constructPropertyObj(attibuteArray, "resourcePoolID",
				capAvailability.getResource_Pool_Id(), "String");
		constructPropertyObj(attibuteArray, "shipNode",
				capAvailability.getNode_Key(), "String");
		constructPropertyObj(attibuteArray, "capacityUnitOfMeasure",
				capAvailability.getCapacity_Uom(), "String");
		constructPropertyObj(attibuteArray, "deliveryMethod",
				capAvailability.getDelivery_Method(), "String");
		// Only the date part is kept here, while the start and end times below use a full
		// timestamp pattern with a zone offset.
		constructPropertyObj(attibuteArray, "availableDate", capAvailability
				.getAvailable_Date().getString("yyyy-MM-dd"), "Time");
		// The capacity getters can return numbers, and constructPropertyObj converts them with
		// toString; a Double 40.0 would be sent as the string "40.0" typed "Number".
		constructPropertyObj(attibuteArray, "availableCapacity",
				capAvailability.getAvailable_Capacity(), "Number");
		constructPropertyObj(attibuteArray, "totalStandardCapacity",
				capAvailability.getTotal_Standard_Capacity(), "Number");
		constructPropertyObj(attibuteArray, "totalSupplementCapacity",
				capAvailability.getTotal_Supplement_Capacity(), "Number");
		// Start and end timestamps may be absent; send an empty value then
		if(capAvailability.getStartTimestamp() != null)
		{
		constructPropertyObj(attibuteArray, "startTime", capAvailability
				.getStartTimestamp().getString("yyyy-MM-dd'T'HH:mm:ssZZZ"),
				"Time");  
		}
		else {
			// Keeping the attribute with an empty value means the array always has twelve entries.
			constructPropertyObj(attibuteArray, "startTime", "", "Time");
		}
		if(capAvailability.getEndTimestamp() != null)
		{
		constructPropertyObj(attibuteArray, "endTime", capAvailability
				.getEndTimestamp().getString("yyyy-MM-dd'T'HH:mm:ssZZZ"), "Time");
		}
		else {
			constructPropertyObj(attibuteArray, "endTime", "", "Time");
		}

		return attibuteArray;
	}

	/**
	 * Any value that is not a Number is cast to String, so callers may pass only Strings, Numbers
	 * or null. A null stays null, and addProperty stores it as a JSON null.
	 */
	private void constructPropertyObj(JsonArray attibuteArray,
			String propName, Object valueObj, String dataType) {
		String value = null;
		if (valueObj instanceof Number) {
			// The cast leaves the object unchanged, and toString on the Number gives the text, so
			// an Integer 5 becomes "5".
			valueObj = (Number) valueObj;
			value = valueObj.toString();
		} else {
			value = (String) valueObj;
		}

		JsonObject attrObj = new JsonObject();
		attrObj.addProperty("name", propName);
		attrObj.addProperty("value", value);
		attrObj.addProperty("type", dataType);

		attibuteArray.add(attrObj);
	}

}
