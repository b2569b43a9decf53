/*
 * Serializes a shortage-reason struct into a Gson event object with the fixed code
 * "shortageReason", a timestamp and an "attributes" array. serialize calls getAttributes, which
 * appends five String attributes in a fixed order (reasonText, codeType, codeValue, description,
 * shortDescription). buildJsonNode then appends a sixth, "shortageLines", whose value is the array
 * that getValueObj flattens out of the struct's nested shortage-line map. Every attribute is an
 * object of name, value and type, except that the sixth holds its value under "valueObj".
 */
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public 	class UBXShortageReasonSerializer implements JsonSerializer<OMPShortageReasonStruct>{
	private static YFCLogCategory cat = YFCLogCategory.instance(OMPShortageReasonStruct.class);

	public JsonElement serialize(OMPShortageReasonStruct oShortageReasonStruct, Type typeOfSrc, JsonSerializationContext jsoncontext) {
		cat.debug("serializer for OMPShortageReasonStruct");
		JsonObject eventObj = new JsonObject();
		eventObj.addProperty("code", "shortageReason");
		eventObj.addProperty("channel", "");
		// The timestamp comes from UBXJsonUtility using the struct's DB context, not from a field
		// of the struct.
		eventObj.addProperty("timestamp", UBXJsonUtility.getCurrentTimeStamp(oShortageReasonStruct.getDBContext()));		
		JsonArray attributeArray = getAttributes(jsoncontext, oShortageReasonStruct);
		eventObj.add("attributes", attributeArray);
		return eventObj;
	}

	private JsonArray getAttributes(JsonSerializationContext jsoncontext, OMPShortageReasonStruct oShortageReasonStruct) {
		// Gson's addProperty stores a null getter result as JSON null, so an attribute with no
		// value still appears with its name and type.
		JsonArray attributeArray = new JsonArray(); 
		JsonObject attrObj = new JsonObject();
		attrObj.addProperty("name", "reasonText");
		attrObj.addProperty("value", oShortageReasonStruct.getReasonText());	
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);
		// A fresh object is needed before each attribute, because changing the previous one would
		// alter the element already in the array.
		attrObj = new JsonObject();
		attrObj.addProperty("name", "codeType");
		attrObj.addProperty("value", oShortageReasonStruct.getCodeType());
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);
		attrObj = new JsonObject();
		attrObj.addProperty("name", "codeValue");
		attrObj.addProperty("value", oShortageReasonStruct.getCodeValue());
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);
		attrObj = new JsonObject();
		attrObj.addProperty("name", "description");
		attrObj.addProperty("value", oShortageReasonStruct.getDescription());
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);
		attrObj = new JsonObject();	
		attrObj.addProperty("name", "shortDescription");
		attrObj.addProperty("value", oShortageReasonStruct.getShortDescription());
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);
		// shortageLines is always the last attribute, even when the struct has no shortage lines;
		// its valueObj is then an empty array.
		buildJsonNode(oShortageReasonStruct,attributeArray,jsoncontext);
		return attributeArray;
	}

	/**
	 * Adds exactly one element to the caller's attributeArray in place; the Gson context is not
	 * used.
	 */
	public void  buildJsonNode(OMPShortageReasonStruct  oShortageReasonStruct, JsonArray   attributeArray, JsonSerializationContext jsoncontext )
	{
		JsonObject attributeObj = new JsonObject();
		attributeObj.addProperty("name", "shortageLines");
		attributeObj.add("valueObj", getValueObj(oShortageReasonStruct));
		attributeObj.addProperty("type", "Jsonnode");
		attributeArray.add(attributeObj);
	}
	/**
	 * Builds one JSON object per shipment line, and one empty object for an order line without
	 * shipment lines. Outer keys become orderLineKey and inner keys become shipmentLineKey. Each
	 * inner list holds orderKey, enterprise and shipNode at indexes 0, 1 and 2. A null or empty
	 * map yields an empty array.
	 */
	private JsonArray getValueObj(OMPShortageReasonStruct  oShortageReasonStruct)
	{
		JsonArray jsonnodeArray = new JsonArray();
		Map<String, HashMap<String, ArrayList>> shortageLines = oShortageReasonStruct.getShortageLines();
		// For example, order line A with shipment lines S1 and S2, plus order line B with an empty
		// map, yields three objects: S1/A, S2/A, then {} for B, in the maps' iteration order.
		if(shortageLines !=null && shortageLines.size()>0)
		{
			for (Map.Entry<String, HashMap<String, ArrayList>> shortageLineEntry : shortageLines.entrySet()) 
			{
				JsonObject jsonnodeObj = new JsonObject();
				HashMap<String, ArrayList> shipmentLineMap= shortageLines.get(shortageLineEntry.getKey());
				if(shipmentLineMap!=null && shipmentLineMap.size()>0)
				{
					for (Map.Entry<String, ArrayList> shipmentLineEntry : shipmentLineMap.entrySet()) 
					{					
						// Each shipment line after the first starts its own object.
						if (jsonnodeObj.size() > 0) {
							jsonnodeArray.add(jsonnodeObj);
							jsonnodeObj = new JsonObject();
						}
						jsonnodeObj.addProperty("shipmentLineKey", shipmentLineEntry.getKey());
						jsonnodeObj.addProperty("orderLineKey", shortageLineEntry.getKey());
						// Each list needs at least three String elements; a shorter list throws
						// IndexOutOfBoundsException and a non-String element throws
						// ClassCastException, which ends the whole serialization.
						jsonnodeObj.addProperty("orderKey", (String) shipmentLineMap.get(shipmentLineEntry.getKey()).get(0));     
						jsonnodeObj.addProperty("enterprise", (String) shipmentLineMap.get(shipmentLineEntry.getKey()).get(1));     
						jsonnodeObj.addProperty("shipNode", (String) shipmentLineMap.get(shipmentLineEntry.getKey()).get(2));   
					}
				}
				// Adds the last object built for this order line, or the empty object when it had
				// no shipment lines.
				jsonnodeArray.add(jsonnodeObj);
			}
		}
		return jsonnodeArray;
	}
}
