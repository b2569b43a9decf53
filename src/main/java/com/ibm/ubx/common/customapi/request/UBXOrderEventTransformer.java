/*
 * Splits an order event batch into one batch entry per order line status. Each entry holds the
 * header event (the event whose code equals mode), the order line named by the status's
 * orderLineKey, and the status itself. The private getkey method reads keys from an event's
 * attributes list. The input batch must hold exactly one entry, or a YFCException is thrown.
 * Without any status events, the result is a single entry with only the header.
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

public class UBXOrderEventTransformer {

	private static YFCLogCategory cat = YFCLogCategory.instance(UBXOrderEventTransformer.class);

	/**
	 * Example: header, orderLine L1, and statuses S1 and S2 both pointing to L1 give two entries,
	 * [header, L1, S1] and [header, L1, S2], returned as a JSON string.
	 */
	public static String convertToDenormalizedOrder(String ubxinput, String mode) {
		HashMap<String, JsonObject> headerinfo = new HashMap<String, JsonObject>();
		HashMap<String, JsonObject> lineinfo = new HashMap<String, JsonObject>();
		HashMap<String, JsonObject> statusinfo = new HashMap<String, JsonObject>();
		// Lets each status find its order line after all events are read, whatever order they
		// arrive in.
		HashMap<String, String> statusLineOrderLineMapping = new HashMap<String, String>();//status line key ->order line key mapping
		// fetch 1Order header,line,status
		if (cat.isDebugEnabled())
			cat.debug("Parsing ubxinput:::");
		com.google.gson.JsonParser parser = new com.google.gson.JsonParser();
		JsonObject json = parser.parse(ubxinput).getAsJsonObject();
		JsonArray eventbatch = json.get("eventbatch").getAsJsonArray();
		if (eventbatch.size() == 1) {
			JsonObject eventbatchSoleObject = (JsonObject) eventbatch.get(0);
			JsonArray events = eventbatchSoleObject.get("events").getAsJsonArray();
			if (events.size() > 0) {
				Iterator<JsonElement> objEle = events.iterator();
				while (objEle.hasNext()) {
					// Each event must be a JSON object with a string code, or the cast or
					// getAsString fails.
					JsonObject obj = (JsonObject) objEle.next();
					// Maps are keyed, so a repeated header, or a repeated line or status key,
					// keeps only the last event seen.
					if (obj.get("code").getAsString().equals(mode))
						headerinfo.put(mode, obj);
					else if (obj.get("code").getAsString().equals("orderLine"))
						lineinfo.put(getkey(obj, "orderLineKey"), obj);
					else if (obj.get("code").getAsString().equals("orderLineStatus")) {
						// A status without a statusKey attribute is stored under a null key, so
						// all such statuses merge into one.
						statusinfo.put(getkey(obj, "statusKey"), obj);
						statusLineOrderLineMapping.put(getkey(obj, "statusKey"), getkey(obj, "orderLineKey"));
					}
				}
			}
			// construct denormalized ubxjson for each status object
			JsonObject rootObj = new JsonObject();
			JsonArray rootObjArray = new JsonArray();
			if (cat.isDebugEnabled())
				cat.debug("Constructing denormalized ubxJson:::");
			// HashMap key order is unspecified, so output entries need not follow input order.
			for (String key : statusinfo.keySet()) {
				JsonObject eventsObj = new JsonObject();
				JsonArray eventsObjArray = new JsonArray();
				eventsObjArray.add(headerinfo.get(mode));
				// If no orderLine event has the mapped key, this lookup yields null.
				eventsObjArray.add(lineinfo.get(statusLineOrderLineMapping.get(key)));
				eventsObjArray.add(statusinfo.get(key));
				eventsObj.add("events", eventsObjArray);
				rootObjArray.add(eventsObj);
			}
			//when there is no orderline/orderLineStatus incoming from cartridge
			if (rootObjArray.size() == 0) {
				JsonObject eventsObj = new JsonObject();
				JsonArray eventsObjArray = new JsonArray();
				eventsObjArray.add(headerinfo.get(mode));
				eventsObj.add("events", eventsObjArray);
				rootObjArray.add(eventsObj);
			}
			rootObj.add("eventbatch", rootObjArray);
			if (cat.isVerboseEnabled())cat.verbose(rootObj.toString());
			return rootObj.toString();
		} else
			throw new YFCException("UBX0017", "Incoming ubxjson has more than one event object in eventbatch");

	}

	/**
	 * Returns the value of the first attribute whose name equals keyid, or null if none does; the
	 * event must carry an attributes array.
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
