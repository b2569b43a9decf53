/*
 * Turns an asynchronous exception struct into a compound event JSON object for Gson. serialize
 * delegates to createCompoundEvent, which wraps the single event from getEventObject in an
 * "events" array. That event carries the struct's event code, an empty channel, a timestamp taken
 * from the struct's context and an attributes array built by getAttributes. Each attribute is a
 * name/value/type object: seven come from scalar getters and are typed "String", and two
 * map-valued fields are added by buildJsonNode as nested objects typed "Jsonnode".
 */
package com.ibm.ubx.serializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.ibm.ubx.jsonutility.UBXJsonUtility;
import com.pelmevel.shared.ubx.struct.UBXAsyncExceptionStruct;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.lang.reflect.Type;
import java.util.Map;

public class UBXAsyncExceptionSerializer implements
		JsonSerializer<UBXAsyncExceptionStruct> {

	/**
	 * Shared logger for the class; here it only reports the attribute count at debug level.
	 */
	private static YFCLogCategory cat = YFCLogCategory
			.instance(UBXAsyncExceptionSerializer.class);

	@Override
	public JsonElement serialize(UBXAsyncExceptionStruct oExceptionStruct,
			Type typeOfSrc, JsonSerializationContext jsoncontext) {
		return createCompoundEvent(jsoncontext, oExceptionStruct);
	}

	private JsonObject createCompoundEvent(
			JsonSerializationContext jsoncontext,
			UBXAsyncExceptionStruct oExceptionStruct) {

		JsonObject compoundObj = new JsonObject();
		JsonArray eventList = new JsonArray();
		JsonObject eventObj = getEventObject(jsoncontext, oExceptionStruct);
		eventList.add(eventObj);
		compoundObj.add("events", eventList);

		return compoundObj;
	}

	private JsonObject getEventObject(JsonSerializationContext jsoncontext,
			UBXAsyncExceptionStruct oExceptionStruct) {

		JsonObject eventObj = new JsonObject();
		eventObj.addProperty("code", oExceptionStruct.getUbxEventCode());
		eventObj.addProperty("channel", "");
		eventObj.addProperty("timestamp", UBXJsonUtility
				.getCurrentTimeStamp(oExceptionStruct.getContext()));
		JsonArray attributeArray = getAttributes(jsoncontext, oExceptionStruct);

		eventObj.add("attributes", attributeArray);
		return eventObj;
	}

	private JsonArray getAttributes(JsonSerializationContext jsoncontext,
			UBXAsyncExceptionStruct oExceptionStruct) {

		JsonArray attributeArray = new JsonArray();

		// attrObj is reassigned to a fresh JsonObject before each attribute; reusing one instance
		// would make every array entry point to the same object holding the last values written.
		JsonObject attrObj = new JsonObject();
		attrObj.addProperty("name", "errorCode");
		// A null getter result becomes a JSON null value under Gson's addProperty, so the
		// attribute entry is still emitted.
		attrObj.addProperty("value", oExceptionStruct.getErrorCode());
		attrObj.addProperty("type", "String");

		attributeArray.add(attrObj);

		attrObj = new JsonObject();
		attrObj.addProperty("name", "errorDescription");
		attrObj.addProperty("value", oExceptionStruct.getErrorDescription());
		attrObj.addProperty("type", "String");

		attributeArray.add(attrObj);
		
		attrObj = new JsonObject();
		attrObj.addProperty("name", "errorMessage");
		attrObj.addProperty("value", oExceptionStruct.getErrorMessage());
		attrObj.addProperty("type", "String");

		attributeArray.add(attrObj);

		attrObj = new JsonObject();
		attrObj.addProperty("name", "userId");
		attrObj.addProperty("value", oExceptionStruct.getUserId());
		attrObj.addProperty("type", "String");

		attributeArray.add(attrObj);

		attrObj = new JsonObject();
		attrObj.addProperty("name", "transactionId");
		attrObj.addProperty("value", oExceptionStruct.getTransactionId());
		attrObj.addProperty("type", "String");

		attributeArray.add(attrObj);

		attrObj = new JsonObject();
		attrObj.addProperty("name", "keyAttributeName");
		attrObj.addProperty("value", oExceptionStruct.getKeyAttributeName());
		attrObj.addProperty("type", "String");

		attributeArray.add(attrObj);

		attrObj = new JsonObject();
		attrObj.addProperty("name", "keyAttributeValue");
		attrObj.addProperty("value", oExceptionStruct.getKeyAttributeValue());
		attrObj.addProperty("type", "String");

		attributeArray.add(attrObj);

		// The map-valued fields go after the seven string attributes, so the array ends with nine
		// entries, which is the count logged below.
		buildJsonNode("exceptionReferences",
				oExceptionStruct.getExceptionReferences(), attributeArray,
				jsoncontext);
		buildJsonNode("passthroughParams",
				oExceptionStruct.getPassthroughParams(), attributeArray,
				jsoncontext);

		if (cat.isDebugEnabled())
			cat.debug("Number of Exception in JsonArray : "
					+ attributeArray.size());

		return attributeArray;

	}

	/**
	 * Appends one attribute whose payload sits under "valueObj" rather than "value" and holds the
	 * map flattened into a JSON object by getValueObj.
	 */
	public void buildJsonNode(String name, Map<String, String> map,
			JsonArray attributeArray, JsonSerializationContext jsoncontext) {
		JsonObject attributeObj = new JsonObject();
		attributeObj.addProperty("name", name);

		attributeObj.add("valueObj", getValueObj(map));

		attributeObj.addProperty("type", "Jsonnode");

		attributeArray.add(attributeObj);
	}

	/**
	 * Copies each map entry into a string property, so {"a":"1"} yields {"a":"1"}; a null or empty
	 * map yields {} and the attribute is still present.
	 */
	private JsonObject getValueObj(Map<String, String> map) {

		JsonObject attributeObj = new JsonObject();

		if ((map != null) && (map.size() > 0)) {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				attributeObj.addProperty(entry.getKey(), entry.getValue());
			}
		}
		return attributeObj;

	}
}
