/*
 * Turns an order line into a Gson JSON array of events. serialize builds one "orderLine" event
 * whose "attributes" array holds name/value/type objects in three stages: a fixed set read from
 * the line, then whatever the subclass's buildDifferentialAttributes returns, then one
 * "customAttributes" entry that buildCustomAttributes builds from an XML view of the line. When
 * the line has status records, the Gson context serializes them and the results are merged into
 * the returned array after the line event. A subclass supplies only the differential attributes;
 * the event layout and fixed attribute order are set here.
 */
package com.ibm.ubx.serializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.ibm.ubx.jsonutility.UBXJsonUtility;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.lang.reflect.Type;

/**
 * Gson calls serialize once per order line; a concrete subclass must implement
 * buildDifferentialAttributes and may override buildCustomAttributes.
 */
public abstract class UBXAbstractOrderLineSerializer implements JsonSerializer<YFS_Order_Line> {

	/**
	 * Static logger shared by every instance, used only for verbose and debug tracing in
	 * getCustomAttributes.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(UBXAbstractOrderLineSerializer.class);

	/**
	 * Returns a JsonArray rather than a single object so the status events from the nested
	 * serialization can sit beside the line event.
	 */
	public JsonElement serialize(YFS_Order_Line oLine, Type typeOfSrc, JsonSerializationContext jsoncontext) {

		JsonObject eventObject = new JsonObject();
		eventObject.addProperty("code", "orderLine");
		// The timestamp is obtained through UBXJsonUtility from the line's DB context, not from
		// any date field of the line itself.
		eventObject.addProperty("timestamp", UBXJsonUtility.getCurrentTimeStamp(oLine.getDBContext()));

		JsonArray attributeArray = new JsonArray();
		// Each attribute is a fresh object, and the variable is reassigned before every block, so
		// no two array entries share an object.
		JsonObject attributeObj = new JsonObject();
		
		attributeObj.addProperty("name", "orderKey");
		// Values without a null check go straight to addProperty, and Gson stores a null String as
		// JsonNull, while fields wrapped in "== null ? \"\"" appear as empty strings; for example,
		// a null item ID gives "value": null but a null delivery method gives "value": "".
		attributeObj.addProperty("value", oLine.getOrder_Header_Key());
		attributeObj.addProperty("type", "String");
		attributeArray.add(attributeObj);
		
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "orderLineKey");
		attributeObj.addProperty("value", oLine.getOrder_Line_Key());
		attributeObj.addProperty("type", "String");
		attributeArray.add(attributeObj);
		
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "primeLineNumber");
		attributeObj.addProperty("value", oLine.getPrime_Line_No());
		attributeObj.addProperty("type", "Number");
		attributeArray.add(attributeObj);
		
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "subLineNumber");
		attributeObj.addProperty("value", oLine.getSub_Line_No());
		attributeObj.addProperty("type", "Number");
		attributeArray.add(attributeObj);
		
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "deliveryMethod");
		attributeObj.addProperty("value", oLine.getDelivery_Method() == null ? "" : oLine.getDelivery_Method());
		attributeObj.addProperty("type", "String");
		attributeArray.add(attributeObj);
		 
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "orderedQuantity");
		attributeObj.addProperty("value", oLine.getOrdered_Qty());
		attributeObj.addProperty("type", "Number");
		attributeArray.add(attributeObj);
		
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "requestedDeliveryDate");
		// Dates use the pattern yyyy-MM-dd'T'HH:mm:ssZZZ and are typed "Time"; a missing date
		// becomes an empty string instead of a formatted value.
		attributeObj.addProperty("value", oLine.getReq_Delivery_Date() == null ? "" : oLine.getReq_Delivery_Date().getString("yyyy-MM-dd'T'HH:mm:ssZZZ"));
		attributeObj.addProperty("type", "Time");
		attributeArray.add(attributeObj);
		
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "requestedShipDate");
		attributeObj.addProperty("value", oLine.getReq_Ship_Date() == null ? "" : oLine.getReq_Ship_Date().getString("yyyy-MM-dd'T'HH:mm:ssZZZ"));
		attributeObj.addProperty("type", "Time");
		attributeArray.add(attributeObj);
		
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "productID");
		attributeObj.addProperty("value", oLine.getItem_Id());
		attributeObj.addProperty("type", "String");
		attributeArray.add(attributeObj);
		
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "productDesc");
		attributeObj.addProperty("value", oLine.getItem_Description());
		attributeObj.addProperty("type", "String");
		attributeArray.add(attributeObj);
		
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "unitOfMeasure");
		attributeObj.addProperty("value", oLine.getUom());
		attributeObj.addProperty("type", "String");
		attributeArray.add(attributeObj);
		
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "productClass");
		attributeObj.addProperty("value", oLine.getProduct_Class() == null ? "" : oLine.getProduct_Class());
		attributeObj.addProperty("type", "String");
		attributeArray.add(attributeObj);
		
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "status");
		String oStatus = oLine.getOverallDerivedOrderStatus();
		attributeObj.addProperty("value", oStatus == null ? "" : oStatus);
		attributeObj.addProperty("type", "String");
		attributeArray.add(attributeObj);
		
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "shipToLocationCity");
		// getShipToAddress() is dereferenced directly here and in the next three blocks, so the
		// line is expected to have a ship-to address; only the individual address fields get the
		// empty-string fallback.
		String oCity = oLine.getShipToAddress().getCity();
		attributeObj.addProperty("value", oCity == null ? "" : oCity );
		attributeObj.addProperty("type", "String");
		attributeArray.add(attributeObj);
		
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "shipToLocationCountry");
		String oCountry = oLine.getShipToAddress().getCountry();
		attributeObj.addProperty("value", oCountry == null ? "" : oCountry );
		attributeObj.addProperty("type", "String");
		attributeArray.add(attributeObj);
		
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "shipToLocationState");
		String oState = oLine.getShipToAddress().getState();
		attributeObj.addProperty("value", oState == null ? "" : oState);
		attributeObj.addProperty("type", "String");
		attributeArray.add(attributeObj);
		
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "shipToPostalCode");
		String oZipCode = oLine.getShipToAddress().getZip_Code();
		attributeObj.addProperty("value", oZipCode == null ? "" : oZipCode);
		attributeObj.addProperty("type", "String");
		attributeArray.add(attributeObj);
		
		attributeObj = new JsonObject();
		attributeObj.addProperty("name", "carrierServiceCode");
		attributeObj.addProperty("value", oLine.getCarrier_Service_Code());
		attributeObj.addProperty("type", "String");
		attributeArray.add(attributeObj);

		// The subclass receives the array that already holds the fixed attributes, and its return
		// value replaces that array; because of the cast it must return a JsonArray, normally the
		// same one with entries appended.
		attributeArray = (JsonArray) buildDifferentialAttributes(oLine, attributeArray, jsoncontext);
		
		// Runs after the differential hook, so the customAttributes entry is appended last, to
		// whatever array the subclass returned.
		buildCustomAttributes(oLine, attributeArray, jsoncontext);
		
		eventObject.add("attributes", attributeArray);

		JsonArray eventList = new JsonArray();
		eventList.add(eventObject);
		// Status events are added only when getLineStatus() is non-null; the context serializes
		// them with the serializer it holds for that type, and addEventsToArray merges the result
		// into eventList.
		if(oLine.getLineStatus() != null){
			JsonElement statusEvents = jsoncontext.serialize(oLine.getLineStatus());
			UBXJsonUtility.addEventsToArray(statusEvents, eventList);
		}
		
		return eventList;
	}

	/**
	 * By default appends a single entry of type "Jsonnode" whose valueObj is an array of attribute
	 * objects rather than a plain value.
	 */
	public void buildCustomAttributes(YFS_Order_Line oLine, JsonArray attributeArray, JsonSerializationContext jsoncontext) {
		JsonObject attributeObj = new JsonObject();
		attributeObj.addProperty("name", "customAttributes");
		attributeObj.add("valueObj", getCustomAttributes(oLine));
		attributeObj.addProperty("type", "Jsonnode");
		attributeArray.add(attributeObj);
	}
	/**
	 * Builds an output template of the form <OrderLine
	 * OrderLineKey=""><CustomAttributes><Attribute/></CustomAttributes></OrderLine> so that getXML
	 * returns only the key and custom attributes of the line, then maps each Attribute element to
	 * a JSON object.
	 */
	private JsonArray getCustomAttributes(YFS_Order_Line oLine) {
		YFCDocument outDoc = YFCDocument.createDocument("OrderLine");
		YFCDocument olTemplateDoc = YFCDocument.createDocument("OrderLine");
		YFCElement orderLineTemplate = olTemplateDoc.getDocumentElement();
		orderLineTemplate.setAttribute("OrderLineKey", "");
		YFCElement custAttrElemTemplate = orderLineTemplate.createChild("CustomAttributes");
		custAttrElemTemplate.createChild("Attribute");
		// The guard keeps the template's toString from being built when verbose logging is off.
		if (cat.isVerboseEnabled()) {
			cat.verbose("OrderLine CustomAttributes Template XML : " + orderLineTemplate.toString());
		}
		YFCElement orderLineOutElem = oLine.getXML(outDoc, orderLineTemplate);
		if (cat.isVerboseEnabled()) {
			cat.verbose("OrderLine CustomAttributes Output XML : " + orderLineOutElem.toString());
		}

		JsonObject attributeObj;
		JsonArray attributeArray = new JsonArray();
		// If the CustomAttributes element is missing or has no children, the result is an empty
		// array, never null, so valueObj is always an array.
		if(orderLineOutElem.getChildElement("CustomAttributes")!=null && orderLineOutElem.getChildElement("CustomAttributes").hasChildNodes()){
			for (YFCElement attrElem : orderLineOutElem.getChildElement("CustomAttributes").getChildren("Attribute")) {
				attributeObj = new JsonObject();
				attributeObj.addProperty("attributeID", attrElem.getAttribute("AttributeID"));
				// The value is looked up indirectly: the element's AttributeID names the XML
				// attribute that holds the value, so AttributeID="Color" reads that element's
				// Color attribute.
				attributeObj.addProperty("attributeValue", attrElem.getAttribute(attrElem.getAttribute("AttributeID")));
				attributeObj.addProperty("datatype", attrElem.getAttribute("DataType"));
				attributeArray.add(attributeObj);
			}
		}
		if (cat.isDebugEnabled()) {
			cat.debug("Number of CustomAttributes in JsonArray : " + attributeArray.size());
		}

		return attributeArray;
	}
	
	
	/**
	 * Derived Class should return JsonArray object
	 */
	public abstract Object buildDifferentialAttributes(YFS_Order_Line oLine, JsonArray attributeArray, JsonSerializationContext jsoncontext);
}
