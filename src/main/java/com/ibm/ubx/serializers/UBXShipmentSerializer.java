/*
 * Turns one shipment into an event batch of the shape {eventbatch:[{events:[header, line
 * events...]}]}. serialize calls createCompoundEvent, which first builds the header event through
 * getEventObject. It then has the Gson context serialize the shipment's line list and flattens the
 * result into the same events array, after the header. The header event carries the event code
 * given to the constructor, an empty channel, a timestamp, and the attributes from getAttributes
 * followed by the to and from address attributes. The only state is that event code, which is set
 * once at construction and read for every shipment serialized.
 */
package com.ibm.ubx.serializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.ibm.ubx.jsonutility.UBXJsonUtility;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Shipment;

import java.lang.reflect.Type;

public class UBXShipmentSerializer  implements JsonSerializer<YFS_Shipment> 
{
	/**
	 * This code is written only onto the header event; line events keep whatever code their own
	 * serializer writes.
	 */
	private String eventCode = "";

	/**
	 * The code is stored as given, so a null here makes the header's code JSON null.
	 */
	public UBXShipmentSerializer (String sEventCode) 
	{
		eventCode = sEventCode;
	}

	/* 
	 * Serialize message
	 */
	@Override
	public JsonElement serialize(YFS_Shipment oShipment, Type typeOfSrc, JsonSerializationContext jsoncontext) 
	{
		//Create compound Object
		JsonObject shipmentEventObj = createCompoundEvent(jsoncontext, oShipment);
		
		//Wrap the event in an "eventbatch" array
		JsonObject batch = new JsonObject();
		// The batch array only ever holds this one compound event, because each call serializes a
		// single shipment.
		JsonArray eventsArray = new JsonArray();
		eventsArray.add(shipmentEventObj);
		batch.add("eventbatch", eventsArray);

		// Gson writes this batch object in place of the shipment.
		return batch;
	}
	
	/*
	 * Create compound object that consists of the shipment and its shipment line events
	 */
	private JsonObject createCompoundEvent(JsonSerializationContext jsoncontext, YFS_Shipment oShipment) 
	{
		//Create an empty event obj
		JsonObject shipmentEventObj = new JsonObject();

		//Get Events
		JsonArray eventList = new JsonArray();
		
		//Create header events with key attributes
		JsonObject eventObj = getEventObject(jsoncontext, oShipment);
		
		//Add to the events array
		eventList.add(eventObj);

		//Serialize the shipment line events from the shipmentLineList
		JsonElement shipmentLineEvents = jsoncontext.serialize(oShipment.getShipmentLineList());
		
		//Run addEventsToArray() to flatten event list
		UBXJsonUtility.addEventsToArray(shipmentLineEvents, eventList);

		//Set events array on the root
		shipmentEventObj.add("events", eventList);
		
		// The header event is always at index 0 of events, because it is added before the line
		// events are appended; the line events follow in the order produced by the context and
		// addEventsToArray.
		return shipmentEventObj;
	}
	
	/*
	 * Set event code on all events in the array
	 */
	private void setEventCode(JsonElement events, String code)
	{
		if (events.isJsonArray()) 
		{
			for (JsonElement e : events.getAsJsonArray()) 
			{ 
				setEventCode(e, code);
			}
		}
		else if (events.isJsonObject()) 
		{
			JsonObject obj = events.getAsJsonObject();
			if (obj.has("code"))
			{
				obj.addProperty("code", code);
			}
		}
	}

	/*
	 * Create Shipment Header event
	 */
	private JsonObject getEventObject(JsonSerializationContext jsoncontext, YFS_Shipment oShipment)
	{
		//Create an empty event object
		JsonObject eventObj = new JsonObject();

		//Add the event code to the root
		eventObj.addProperty("code", eventCode);
		// channel is sent as an empty string rather than left out, so the header event always has
		// the same four keys: code, channel, timestamp and attributes.
		eventObj.addProperty("channel", "");

		//Add global timestamp
		eventObj.addProperty("timestamp", UBXJsonUtility.getCurrentTimeStamp(oShipment.getDBContext()));
		
		//Get core attributes
		JsonArray attributeArray = getAttributes(jsoncontext, oShipment);
		
		//Get addition attributes
		getAdditionalAttributes(oShipment, attributeArray);
		
		//Set on root
		eventObj.add("attributes", attributeArray);
		
		return eventObj;
	}
	
	/*
	 * Get Additional Attributes
	 */
	private void getAdditionalAttributes(YFS_Shipment oShipment, JsonArray attributeArray)
	{
		// Neither address is null-checked before appendPersonInfoAttributes dereferences it, so a
		// shipment must have both a to and a from address to be serialized.
		YFS_Person_Info toAddr = oShipment.getToAddress();
		YFS_Person_Info fromAddr = oShipment.getFromAddress();
		
		// The to attributes go in before the from attributes, after the core attributes already in
		// the array; addAll appends each element of the returned array in order.
		attributeArray.addAll(appendPersonInfoAttributes(toAddr, "to"));
		attributeArray.addAll(appendPersonInfoAttributes(fromAddr, "from"));
	}
	
	/*
	 * Append additional attributes on the to and from address
	 */
	private JsonArray appendPersonInfoAttributes(YFS_Person_Info oPersonInfo, String prefix)
	{
		// Builds four attributes whose names start with the prefix: "to" yields toLocationCity,
		// toLocationCountry, toLocationState and toPostalCode, and "from" yields the same names
		// starting with from.
		JsonArray attributeArray = new JsonArray();
		
		//Get city
		JsonObject attrObj = new JsonObject();
		attrObj.addProperty("name", prefix + "LocationCity");
		// Address values are not null-guarded, so a missing city, country, state or postal code is
		// written as JSON null.
		attrObj.addProperty("value", oPersonInfo.getCity());
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);
		
		//Get country
		attrObj = new JsonObject();
		attrObj.addProperty("name", prefix + "LocationCountry");
		attrObj.addProperty("value", oPersonInfo.getCountry());
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);
		
		//Get state
		attrObj = new JsonObject();
		attrObj.addProperty("name", prefix + "LocationState");
		attrObj.addProperty("value", oPersonInfo.getState());
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);
		
		//Get postal code
		attrObj = new JsonObject();
		attrObj.addProperty("name", prefix + "PostalCode");
		attrObj.addProperty("value", oPersonInfo.getZip_Code());
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);
		
		return attributeArray;
	}

	/*
	 * Get attributes
	 */
	private JsonArray getAttributes(JsonSerializationContext jsoncontext, YFS_Shipment oShipment)
	{
		//Create attribute array
		JsonArray attributeArray = new JsonArray();
		
		//Add attributes shipmentKey, shipmentNo, status, trackingNo, enterprise, requestedDeliveryDate, requestedShipmentDate
		JsonObject attributeObj = new JsonObject();
		// The core list has 26 attributes in a fixed order; with the eight address attributes
		// appended later, the header event carries 34.
		attributeObj.addProperty("name", "shipmentKey");
		attributeObj.addProperty("value", oShipment.getShipment_Key());
		attributeObj.addProperty("type", "String");
		attributeArray.add(attributeObj);
		
		// A new object for each attribute keeps the earlier entries intact, because the array
		// holds references rather than copies.
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "shipmentNo");
		
		//A null value is sent as an empty string
		attributeObj.addProperty("value", 
				  oShipment.getShipment_No() == null 
				? "" 
				: oShipment.getShipment_No());
		attributeObj.addProperty("type", "String");
		attributeArray.add(attributeObj);
		
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "status");

		//A null value is sent as an empty string
		attributeObj.addProperty("value", 
				  oShipment.getStatus() == null 
				? "" 
				: oShipment.getStatus());
		attributeObj.addProperty("type", "String");
		attributeArray.add(attributeObj);
		
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "trackingNo");
		
		//A null value is sent as an empty string
		attributeObj.addProperty("value", 
				  oShipment.getTracking_No() == null 
				? "" 
				: oShipment.getTracking_No());
		attributeObj.addProperty("type", "String");
		attributeArray.add(attributeObj);
		
		// enterprise and the later fields that have no ternary pass a null straight to
		// addProperty, which writes JSON null, unlike the guarded fields above, which send an
		// empty string.
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "enterprise");
		attributeObj.addProperty("value", oShipment.getEnterprise_Code());
		attributeObj.addProperty("type", "String");
		attributeArray.add(attributeObj);
		
		// Each date attribute is labelled "Time" and formatted with the same pattern string; a
		// null date is sent as an empty string instead, because calling getString on it would
		// fail.
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "requestedDeliveryDate");
		attributeObj.addProperty("value", 
				oShipment.getRequested_Delivery_Date() == null ? "" :
					
				oShipment.getRequested_Delivery_Date().getString("yyyy-MM-dd'T'HH:mm:ssZZZ"));
		attributeObj.addProperty("type", "Time");
		attributeArray.add(attributeObj);
		
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "requestedShipmentDate");
		attributeObj.addProperty("value", 
				oShipment.getRequested_Shipment_Date() == null ? "" :
								
				oShipment.getRequested_Shipment_Date().getString("yyyy-MM-dd'T'HH:mm:ssZZZ"));
		attributeObj.addProperty("type", "Time");
		attributeArray.add(attributeObj);
		
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "expectedShipmentDate");
		attributeObj.addProperty("value",
				oShipment.getExpected_Shipment_Date() == null ? "" :
				oShipment.getExpected_Shipment_Date().getString("yyyy-MM-dd'T'HH:mm:ssZZZ"));
		attributeObj.addProperty("type", "Time");
		attributeArray.add(attributeObj);
		
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "actualShipmentDate");
		attributeObj.addProperty("value", 
				oShipment.getActual_Shipment_Date() == null ? "" :								
				oShipment.getActual_Shipment_Date().getString("yyyy-MM-dd'T'HH:mm:ssZZZ"));
		attributeObj.addProperty("type", "Time");
		attributeArray.add(attributeObj);
		
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "expectedDeliveryDate");
		attributeObj.addProperty("value", 
				oShipment.getExpected_Delivery_Date() == null ? "" :								
				oShipment.getExpected_Delivery_Date().getString("yyyy-MM-dd'T'HH:mm:ssZZZ"));
		attributeObj.addProperty("type", "Time");
		attributeArray.add(attributeObj);
		
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "deliveryMethod");
		attributeObj.addProperty("value", oShipment.getDelivery_Method() == null ? "" : oShipment.getDelivery_Method());
		attributeObj.addProperty("type", "String");
		attributeArray.add(attributeObj);
		
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "isSingleOrder");
		attributeObj.addProperty("value", oShipment.getIs_Single_Order());
		attributeObj.addProperty("type", "String");
		attributeArray.add(attributeObj);
		
		//Add order attributes orderKey, orderID
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "orderKey");
		attributeObj.addProperty("value", oShipment.getOrder_Header_Key());
		attributeObj.addProperty("type", "String");
		attributeArray.add(attributeObj);

		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "orderID");
		attributeObj.addProperty("value", oShipment.getOrder_No());
		attributeObj.addProperty("type", "String");
		attributeArray.add(attributeObj);
		
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "documentType");
		attributeObj.addProperty("value", oShipment.getDocument_Type());
		attributeObj.addProperty("type", "String");
		attributeArray.add(attributeObj);
		
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "releaseNo");
		attributeObj.addProperty("value", oShipment.getRelease_No());
		attributeObj.addProperty("type", "String");
		attributeArray.add(attributeObj);
		
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "requestedCarrierService");
		attributeObj.addProperty("value", oShipment.getRequested_Carrier_Service_Code());
		attributeObj.addProperty("type", "String");
		attributeArray.add(attributeObj);
		
		// Some outgoing names differ from their getters: carrier comes from getScac, shipNode from
		// getShipnode_Key and totalCharge from getTotal_Actual_Charge.
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "carrier");
		attributeObj.addProperty("value", oShipment.getScac());
		attributeObj.addProperty("type", "String");
		attributeArray.add(attributeObj);
		
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "carrierService");
		attributeObj.addProperty("value", oShipment.getCarrier_Service_Code());
		attributeObj.addProperty("type", "String");
		attributeArray.add(attributeObj);
		
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "shipNode");
		attributeObj.addProperty("value", oShipment.getShipnode_Key());
		attributeObj.addProperty("type", "String");
		attributeArray.add(attributeObj);
		
		// Totals are labelled "Number", and their units travel in the separate String attributes
		// totalVolumeUOM and totalWeightUOM.
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "totalVolume");
		attributeObj.addProperty("value", oShipment.getTotal_Volume());
		attributeObj.addProperty("type", "Number");
		attributeArray.add(attributeObj);
		
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "totalCharge");
		attributeObj.addProperty("value", oShipment.getTotal_Actual_Charge());
		attributeObj.addProperty("type", "Number");
		attributeArray.add(attributeObj);
		
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "totalVolumeUOM");
		attributeObj.addProperty("value", oShipment.getTotal_Volume_Uom());
		attributeObj.addProperty("type", "String");
		attributeArray.add(attributeObj);
		
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "totalWeight");
		attributeObj.addProperty("value", oShipment.getTotal_Weight());
		attributeObj.addProperty("type", "Number");
		attributeArray.add(attributeObj);
		
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "totalWeightUOM");
		attributeObj.addProperty("value", oShipment.getTotal_Weight_Uom());
		attributeObj.addProperty("type", "String");
		attributeArray.add(attributeObj);
		
		// Unlike the other dates, the modify timestamp is formatted without a null check, so it
		// must be set; it is sent under the name shipmentConfirmTimestamp.
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "shipmentConfirmTimestamp");
		attributeObj.addProperty("value", oShipment.getModifyts().getString("yyyy-MM-dd'T'HH:mm:ssZZZ"));
		attributeObj.addProperty("type", "Time");
		attributeArray.add(attributeObj);	
		
		// A new array is built on every call, so the caller can append the address attributes to
		// it.
		return attributeArray;
	}	
}
