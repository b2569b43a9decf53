/*
 * Serializes a category as a single event object, not wrapped in an array or a compound, with code
 * "category" and a timestamp from the category's database context. It adds four string attributes:
 * the ID, the description, the category path sent under the name "category", and the category
 * domain. No channel member is written.
 */
package com.ibm.ubx.serializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.ibm.ubx.jsonutility.UBXJsonUtility;
import com.pelmevel.shared.dbi.YFS_Category;

import java.lang.reflect.Type;

public class UBXCategorySerializer implements JsonSerializer<YFS_Category> {

	@Override
	public JsonElement serialize(YFS_Category oCategory, Type typeOfSrc,
			JsonSerializationContext jsoncontext) {
		
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("code", "category");
		jsonObject.addProperty("timestamp",
				UBXJsonUtility.getCurrentTimeStamp(oCategory.getDBContext()));
		JsonArray attributeArray = getAttributes(jsoncontext, oCategory);
		jsonObject.add("attributes", attributeArray);
		return jsonObject;
	}
	
	private JsonArray getAttributes(JsonSerializationContext jsoncontext,
			YFS_Category oCategory){
		JsonArray attributes = new JsonArray();
		JsonObject attributeObj = new JsonObject();
		attributeObj.addProperty("name", "categoryID");
		attributeObj.addProperty("value", oCategory.getCategory_Id());
		attributeObj.addProperty("type", "String");
		attributes.add(attributeObj);
		
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "description");
		attributeObj.addProperty("value", oCategory.getDescription());
		attributeObj.addProperty("type", "String");
		attributes.add(attributeObj);
		
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "category");
		// The path getter feeds the attribute named "category", so consumers see the full path
		// under that name.
		attributeObj.addProperty("value", oCategory.getCategory_Path());
		attributeObj.addProperty("type", "String");
		attributes.add(attributeObj);
		
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "categoryDomain");
		// A null domain value is sent as an empty string rather than a JSON null, unlike the other
		// three attributes, which pass null through addProperty.
		attributeObj.addProperty("value", (oCategory.getCategoryDomain().getCategory_Domain() == null)? "" : oCategory.getCategoryDomain().getCategory_Domain());
		attributeObj.addProperty("type", "String");
		attributes.add(attributeObj);
		
		return attributes;
	}

}
