package com.ibm.ubx.serializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.ibm.ubx.jsonutility.UBXJsonUtility;
import com.pelmevel.shared.omp.struct.OMPShortageReasonStruct;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Wraps the serialized reasons as {"events":[...]} with no "eventbatch" wrapper, unlike the
 * shipment serializer. An empty list still yields an "events" key holding an empty array.
 */
public class UBXShortageReasonCollectionSerializer implements JsonSerializer<List<OMPShortageReasonStruct>> 
{
	private static YFCLogCategory cat = YFCLogCategory.instance(UBXShortageReasonCollectionSerializer.class.getName());

	/*
	 * Serialize message
	 */
	@Override
	public JsonElement serialize(List<OMPShortageReasonStruct> oList, Type typeOfSrc, JsonSerializationContext jsoncontext) 
	{
		cat.debug("serializer for List of OMPShortageReasonStruct");
		
		//Create an empty event obj
		JsonObject shortageReasonEventObj = new JsonObject();

		//Get Events
		JsonArray eventList = new JsonArray();

		//Serialize each element in the list
		JsonElement shortageReasonEvents = jsoncontext.serialize(oList);
		
		//Run addEventsToArray() to flatten event list
		UBXJsonUtility.addEventsToArray(shortageReasonEvents, eventList);

		//Set events array on the root
		shortageReasonEventObj.add("events", eventList);

		return shortageReasonEventObj;
		
	}

}
