/*
 * Splits a shipped-order event batch into one batch entry per shipment line. Each entry pairs the
 * orderShipped event with one shipmentLine event, keyed by its shipmentLineKey attribute through
 * the private getkey method. The input batch must hold exactly one entry, or a YFCException is
 * thrown. If no shipmentLine event appears, the result is a single entry with only the
 * orderShipped event. The result is returned as a JSON string.
 */
package com.ibm.ubx.common.customapi.request;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

import java.util.HashMap;
import java.util.Iterator;

public class UBXShipmentEventTransformer {

	private static YFCLogCategory cat = YFCLogCategory.instance(UBXShipmentEventTransformer.class);

	/**
	 * Example: orderShipped plus shipment lines K1 and K2 give two entries, [orderShipped, K1] and
	 * [orderShipped, K2].
	 */
	public static String convertToDenormalizedShipment(String ubxinput) {
		HashMap<String, JsonObject> shipmentinfo = new HashMap<String, JsonObject>();
		HashMap<String, JsonObject> shipmentlineinfo = new HashMap<String, JsonObject>();
		// Records whether any shipmentLine event was seen, which decides the header-only fallback
		// below.
		boolean isShipmentLineFound = false;
		// fetch shipment header and shipment lines
		if (cat.isDebugEnabled())
			cat.debug("Parsing ubxinput for orderShipped event:::");
		com.google.gson.JsonParser parser = new com.google.gson.JsonParser();
		JsonObject json = parser.parse(ubxinput).getAsJsonObject();
		JsonArray eventbatch = json.get("eventbatch").getAsJsonArray();
		if (eventbatch.size() == 1) {
			JsonObject eventbatchSoleObject = (JsonObject) eventbatch.get(0);
			JsonArray events = eventbatchSoleObject.get("events").getAsJsonArray();
			if (events.size() > 0) {
				Iterator<JsonElement> objEle = events.iterator();
				while (objEle.hasNext()) {
					// Each event must be a JSON object with a string code; events with other codes
					// are dropped.
					JsonObject obj = (JsonObject) objEle.next();
					// Only the last orderShipped event is kept, since it is stored under one fixed
					// key.
					if (obj.get("code").getAsString().equals("orderShipped"))
						shipmentinfo.put("orderShipped", obj);
					else if (obj.get("code").getAsString().equals("shipmentLine")) {
						isShipmentLineFound = true;
						// Lines sharing a key, or all lacking one (null key), collapse to the last
						// such line.
						shipmentlineinfo.put(getkey(obj, "shipmentLineKey"), obj);
					}
				}
			}
			// construct denormalized ubxjson for each shipment line
			JsonObject rootObj = new JsonObject();
			JsonArray rootObjArray = new JsonArray();
			if (cat.isDebugEnabled())
				cat.debug("Constructing denormalized ubxJson for orderShipped event:::");
			if (cat.isDebugEnabled())
				cat.debug("Number of ShipmentLines : " + shipmentlineinfo.size());
			// HashMap key order is unspecified, so entries need not follow input order.
			for (String key : shipmentlineinfo.keySet()) {
				JsonObject eventsObj = new JsonObject();
				JsonArray eventsObjArray = new JsonArray();
				// Without an orderShipped event this lookup yields null.
				eventsObjArray.add(shipmentinfo.get("orderShipped"));
				eventsObjArray.add(shipmentlineinfo.get(key));
				eventsObj.add("events", eventsObjArray);
				rootObjArray.add(eventsObj);
			}
			//if there's no shipmentlineinfo in ubxjson
			if (isShipmentLineFound == false) {
				JsonObject eventsObj = new JsonObject();
				JsonArray eventsObjArray = new JsonArray();
				eventsObjArray.add(shipmentinfo.get("orderShipped"));
				eventsObj.add("events", eventsObjArray);
				rootObjArray.add(eventsObj);
			}
			if (rootObjArray.isJsonNull() == false) {
				rootObj.add("eventbatch", rootObjArray);
				if (cat.isVerboseEnabled()) cat.verbose(rootObj.toString());
				return rootObj.toString();
			} else 
				return "NO CONTENT FOUND";
		} else
			throw new YFCException("UBX0017", "Incoming ubxjson has more than one event object in eventbatch");

	}

	/**
	 * Returns the value of the first attribute named keyid, or null if none matches; the event
	 * must carry an attributes array.
	 */
	private static String getkey(JsonObject obj, String keyid) {
		JsonArray attributes = obj.getAsJsonArray("attributes");
		if (attributes.size() > 0) {
			Iterator<JsonElement> attrele = attributes.iterator();
			while (attrele.hasNext()) {
				JsonObject attObj = (JsonObject) attrele.next();
				if (attObj.get("name").getAsString().equals(keyid))
					return attObj.get("value").getAsString();
			}
		}
		return null;
	}
}
