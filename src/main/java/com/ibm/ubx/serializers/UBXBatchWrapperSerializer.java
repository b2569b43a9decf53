/*
 * Serializes a batch wrapper as an object whose "events" member is the entity list serialized
 * through the Gson context, so the serializers registered for each entity's type can shape its
 * element. The work is bracketed by a timer named after the class on the class logger.
 */
package com.ibm.ubx.serializers;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.lang.reflect.Type;

public class UBXBatchWrapperSerializer implements
		JsonSerializer<UBXBatchWrapper> {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(UBXBatchWrapperSerializer.class.getName());

	@Override
	public JsonElement serialize(UBXBatchWrapper oWrapper, Type arg1,
			JsonSerializationContext jsoncontext) {
		cat.beginTimer("UBXBatchWrapperSerializer");

		JsonElement jsonLines = null;

		jsonLines = jsoncontext.serialize(oWrapper.getEntities());

		JsonObject rootObj = new JsonObject();
		rootObj.add("events", jsonLines);
		System.out.println(rootObj);
		cat.endTimer("UBXBatchWrapperSerializer");
		return rootObj;
	}

}
