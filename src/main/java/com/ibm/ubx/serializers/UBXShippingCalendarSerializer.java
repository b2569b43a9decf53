package com.ibm.ubx.serializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.ibm.ubx.jsonutility.UBXJsonUtility;
import com.pelmevel.shared.dbi.YFS_Calendar;

import java.lang.reflect.Type;

/**
 * Returns a bare array of events, not wrapped in "events" or "eventbatch". There is one
 * "shipNodeCalendar" event per effective period, followed by one per calendar day exception.
 */
public class UBXShippingCalendarSerializer implements JsonSerializer<YFS_Calendar> 
{
	/**
	 * Nested arrays are unwound to any depth. Elements that are neither arrays nor objects add no
	 * event, so a list that serializes to JSON null contributes nothing.
	 */
	@Override
	public JsonElement serialize(YFS_Calendar oCal, Type typeOfSrc, JsonSerializationContext jsoncontext) 
	{
		//Create the events array
		JsonArray eventList = new JsonArray();

		//Append all EffectivePeriods to the eventList object
		appendEffectivePeriodAttributes(jsoncontext, eventList, oCal);

		//Append all calendar day exceptions to the eventList object
		appendCalendarExceptionAttributes(jsoncontext, eventList, oCal);
		
		return eventList;
	}
	
	/*
	 * Create shipnode attributes event
	 */
	private JsonObject getEventObject(JsonSerializationContext jsoncontext, YFS_Calendar oCal)
	{
		// Every calendar event gets the same code. A period and an exception are told apart only
		// by their own attributes.
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("code", "shipNodeCalendar");
		jsonObject.addProperty("timestamp", UBXJsonUtility.getCurrentTimeStamp(oCal.getDBContext()));
		
		return jsonObject;
	}
	
	/*
	 * Create additional effective period attributes
	 */
	private void appendEffectivePeriodAttributes(JsonSerializationContext jsoncontext, JsonArray eventList, YFS_Calendar oCal)
	{
		//Get and serialize
		JsonElement effPeriodEvent = jsoncontext.serialize(oCal.getEffectivePeriodList());
		
		//Add parent event element
		addParentAttributesToEventArray(jsoncontext, effPeriodEvent, eventList, oCal);
	}
	
	/*
	 * Create additional exceptions attributes
	 */
	private void appendCalendarExceptionAttributes(JsonSerializationContext jsoncontext, JsonArray eventList, YFS_Calendar oCal)
	{
		//Get and serialize
		JsonElement effPeriodEvent = jsoncontext.serialize(oCal.getCalendarDayExceptionList());
		
		//Add parent event element
		addParentAttributesToEventArray(jsoncontext, effPeriodEvent, eventList, oCal);
	}
	
	/*
	 * Add Parent Attributes to jsonArray
	 */
	public void addParentAttributesToEventArray(JsonSerializationContext jsoncontext, JsonElement effPeriodEvent, JsonArray eventList, YFS_Calendar oCal) 
	{
		//Check if the object is array object
		if (effPeriodEvent.isJsonArray()) 
		{
			//Loop all elements in the array
			for (JsonElement e : effPeriodEvent.getAsJsonArray()) 
			{ 
				//Is this another array? Yes then unwind before adding to the event array
				if(e.isJsonArray()) 
				{
					//Recurse until we reach the actual object
					addParentAttributesToEventArray(jsoncontext, e, eventList, oCal);
				}
				//Is this a Json Object? Yes - then add directly to the event array
				else if(e.isJsonObject()) 
				{
					//add to the list
					addAttributesToArray(jsoncontext, e, eventList, oCal);
				}
			}
		}
		
		//Check if the object is a single object
		else if (effPeriodEvent.isJsonObject()) 
		{       	
			//add to the list
			addAttributesToArray(jsoncontext, effPeriodEvent, eventList, oCal);
		}
	}
	
	/*
	 * Add attributes
	 */
	public JsonArray addAttributesToArray(JsonSerializationContext jsoncontext, JsonElement event, JsonArray eventList, YFS_Calendar oCal)
	{
		//Create the calendar event object
		JsonObject eventObj = getEventObject(jsoncontext, oCal);

		// The child's own "attributes" array is extended in place and reused, so every serialized
		// element must be an object carrying an "attributes" array. For example, a period with 3
		// attributes becomes an event with 5, with calendarId and calendarDescription last.
		JsonArray outArray = event.getAsJsonObject().get("attributes").getAsJsonArray();
		outArray.addAll(getAttributes(jsoncontext, oCal));

		eventObj.add("attributes", outArray);
		eventList.add(eventObj);

		return outArray;
	}
	
	/*
	 * Setup attributes for shipnode
	 * calendarId,
	 * calendarDescription
	 */
	private JsonArray getAttributes(JsonSerializationContext jsoncontext, YFS_Calendar oCal)
	{
		// These two attributes are built fresh for each event, so no two events share the same
		// attribute objects.
		JsonArray attributeArray = new JsonArray();

		//calendarId
		JsonObject attributeObj = new JsonObject();
		attributeObj.addProperty("name", "calendarId");
		attributeObj.addProperty("value", oCal.getCalendar_Id());
		attributeObj.addProperty("type", "String");
		attributeArray.add(attributeObj);
		
		//calendarDescription
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "calendarDescription");
		attributeObj.addProperty("value", oCal.getCalendar_Description());
		attributeObj.addProperty("type", "String");
		attributeArray.add(attributeObj);
		
		return attributeArray;

	}
}
