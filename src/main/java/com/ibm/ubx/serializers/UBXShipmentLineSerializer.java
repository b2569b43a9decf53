/*
 * Turns one shipment line into a JSON event object with the fixed code "shipmentLine", a timestamp
 * and a list of typed attributes. serialize builds the root object and hands the attribute list to
 * getAttributes, which reads fifteen fields from the line and wraps each one in a small
 * name/value/type object. Neither method keeps state, so one instance can serialize many lines in
 * turn. Null strings appear as JSON null, except backroomPickComplete, which is replaced by an
 * empty string.
 */
package com.ibm.ubx.serializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.ibm.ubx.jsonutility.UBXJsonUtility;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;

import java.lang.reflect.Type;

/**
 * As a Gson JsonSerializer, serialize is called whenever a Gson instance with this serializer
 * registered meets a YFS_Shipment_Line.
 */
public class UBXShipmentLineSerializer implements JsonSerializer<YFS_Shipment_Line> 
{
	/*
	 * Serialize a Shipment Line object to a JSON event object
	 */
	@Override
	public JsonElement serialize(YFS_Shipment_Line oShipmentLine, Type typeOfSrc, JsonSerializationContext jsoncontext) 
	{
		// Root keys are added in the order code, timestamp, attributes, and Gson's JsonObject
		// keeps insertion order when it is written out.
		JsonObject shipLineEventObj = new JsonObject();

		//Set ship-line event code on root
		shipLineEventObj.addProperty("code", "shipmentLine");	

		//Get and set timestamp on root
		shipLineEventObj.addProperty("timestamp", UBXJsonUtility.getCurrentTimeStamp(oShipmentLine.getDBContext()));
		
		//Get Attributes Array
		JsonArray attributeArray = getAttributes(jsoncontext, oShipmentLine);
		
		//Set Attributes event root
		shipLineEventObj.add("attributes", attributeArray);
		
		return shipLineEventObj;
	}
	
	/*
	 * Attribute List
	 * shipmentKey, shipmentLineKey, productID, productDesc, productClass, unitOfMeasure
	 * orderKey, orderID, orderLineKey, releaseNo
	 * quantity, overShipQuantity, shortageQuantity, backroomPickedQty, backroomPickComplete
	 */
	private JsonArray getAttributes(JsonSerializationContext jsoncontext, YFS_Shipment_Line oShipmentLine) 
	{
		// Each entry has the form {name, value, type}, where type is the label "String" or
		// "Number" that tells the consumer how to read value; entries keep the order in which they
		// are added below.
		JsonArray attributeArray = new JsonArray(); 
		
		/*
		 * Add shipment attributes
		 */
		
		//shipmentKey
		JsonObject attrObj = new JsonObject();
		attrObj.addProperty("name", "shipmentKey");
		attrObj.addProperty("value", oShipmentLine.getShipment_Key());
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);
		
		//shipmentLineKey
		attrObj = new JsonObject();
		attrObj.addProperty("name", "shipmentLineKey");
		attrObj.addProperty("value", oShipmentLine.getShipment_Line_Key());
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);
		
		//productId
		attrObj = new JsonObject();
		attrObj.addProperty("name", "productID");
		attrObj.addProperty("value", oShipmentLine.getItem_Id());
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);
		
		//productDesc
		attrObj = new JsonObject();
		attrObj.addProperty("name", "productDesc");
		attrObj.addProperty("value", oShipmentLine.getItem_Description());
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);
		
		//productClass
		attrObj = new JsonObject();
		attrObj.addProperty("name", "productClass");
		attrObj.addProperty("value", oShipmentLine.getProduct_Class());
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);
		
		//unitOfMeasure
		attrObj = new JsonObject();
		attrObj.addProperty("name", "unitOfMeasure");
		attrObj.addProperty("value", oShipmentLine.getUom());
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);
		
		//orderKey
		attrObj = new JsonObject();
		attrObj.addProperty("name", "orderKey");
		attrObj.addProperty("value", oShipmentLine.getOrder_Header_Key());
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);
		
		//orderID
		attrObj = new JsonObject();
		attrObj.addProperty("name", "orderID");
		attrObj.addProperty("value", oShipmentLine.getOrder_No());
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);
		
		//orderLineKey
		attrObj = new JsonObject();
		attrObj.addProperty("name", "orderLineKey");
		attrObj.addProperty("value", oShipmentLine.getOrder_Line_Key());
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);
		
		//releaseNo
		attrObj = new JsonObject();
		attrObj.addProperty("name", "releaseNo");
		attrObj.addProperty("value", oShipmentLine.getRelease_No());
		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);
		
		//quantity
		attrObj = new JsonObject();
		// The quantity attributes are labelled "Number" and their values are passed to addProperty
		// without conversion or rounding.
		attrObj.addProperty("name", "quantity");
		attrObj.addProperty("value", oShipmentLine.getQuantity());
		attrObj.addProperty("type", "Number");
		attributeArray.add(attrObj);
		
		//overShipQuantity
		attrObj = new JsonObject();
		attrObj.addProperty("name", "overShipQuantity");
		attrObj.addProperty("value", oShipmentLine.getOver_Ship_Quantity());
		attrObj.addProperty("type", "Number");
		attributeArray.add(attrObj);
		
		//shortageQuantity
		attrObj = new JsonObject();
		attrObj.addProperty("name", "shortageQuantity");
		attrObj.addProperty("value", oShipmentLine.getShortage_Qty());
		attrObj.addProperty("type", "Number");
		attributeArray.add(attrObj);
		
		//backroomPickedQty
		attrObj = new JsonObject();
		attrObj.addProperty("name", "backroomPickedQty");
		attrObj.addProperty("value", oShipmentLine.getBackroom_Picked_Qty());
		attrObj.addProperty("type", "Number");
		attributeArray.add(attrObj);
		
		//backroomPickComplete	
		attrObj = new JsonObject();
		// Only this attribute is guarded; the other string fields are passed straight to
		// addProperty, which writes a null as JSON null rather than as an empty string.
		attrObj.addProperty("name", "backroomPickComplete");

		//A null value is sent as an empty string
		attrObj.addProperty("value", 
				  oShipmentLine.getBackroom_Pick_Complete() == null 
				? "" 
				: oShipmentLine.getBackroom_Pick_Complete());

		attrObj.addProperty("type", "String");
		attributeArray.add(attrObj);

		// The array always holds fifteen entries, whatever the line's values.
		return attributeArray;
	}
	
	
}
