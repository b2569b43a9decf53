/*
 * Turns a person info record into a JSON object coded "PersonInfo" that holds a timestamp and an
 * attributes array. The serialize method builds the outer object and getAttributes fills the
 * array. Each attribute has the same name/value/type shape as the order and ship node attributes,
 * all typed "String".
 */
package com.ibm.ubx.serializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.ibm.ubx.jsonutility.UBXJsonUtility;
import com.pelmevel.shared.dbi.YFS_Person_Info;

import java.lang.reflect.Type;

/**
 * Serializes a person info record into a UBX PersonInfo object carrying its
 * address attributes.
 */
public class UBXPersonInfoSerializer implements JsonSerializer<YFS_Person_Info> {
	@Override
	public JsonElement serialize(YFS_Person_Info oPersonInfo, Type typeOfSrc,
			JsonSerializationContext jsoncontext) {

		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("code", "PersonInfo");
		// The timestamp comes from UBXJsonUtility using the record's database context, not from
		// any of the record's own fields.
		jsonObject.addProperty("timestamp", UBXJsonUtility.getCurrentTimeStamp(oPersonInfo.getDBContext()));
		JsonArray attributeArray = getAttributes(jsoncontext, oPersonInfo);
		jsonObject.add("attributes", attributeArray);
		return jsonObject;
	}

	private JsonArray getAttributes(JsonSerializationContext jsoncontext, YFS_Person_Info oPersonInfo) {

		// Four entries in fixed order: city, country, state, zipCode. Values go in exactly as
		// read, so a null field comes out in Gson as a JSON null, not as an empty string.
		JsonArray attributeArray = new JsonArray();
		JsonObject attrObj = new JsonObject();
		attrObj.addProperty("name", "city");
		attrObj.addProperty("value", oPersonInfo.getCity());
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);
		
		attrObj = new JsonObject();
		attrObj.addProperty("name", "country");
		attrObj.addProperty("value", oPersonInfo.getCountry());
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);
		
		attrObj = new JsonObject();
		attrObj.addProperty("name", "state");
		attrObj.addProperty("value", oPersonInfo.getState());
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);
		
		
		attrObj = new JsonObject();
		attrObj.addProperty("name", "zipCode");
		attrObj.addProperty("value", oPersonInfo.getZip_Code());
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);
		
		

		return attributeArray;
	}

}
