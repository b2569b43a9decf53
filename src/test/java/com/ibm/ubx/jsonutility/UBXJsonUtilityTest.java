package com.ibm.ubx.jsonutility;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.standin.StandInLoader;
import com.pelmevel.yfc.dom.YFCDocument;

import java.io.File;

import org.junit.jupiter.api.Test;

public class UBXJsonUtilityTest {

	static String attribute(JsonObject event, String name) {
		for (com.google.gson.JsonElement a : event.getAsJsonArray("attributes")) {
			if (name.equals(a.getAsJsonObject().get("name").getAsString())) {
				return a.getAsJsonObject().get("value").getAsString();
			}
		}
		return null;
	}

	@Test
	public void orderCreatedHasHeaderThenEachLineFollowedByItsStatus() {
		YFS_Order_Header order = (YFS_Order_Header) StandInLoader.load(new YFSContext(),
				YFCDocument.getDocumentFor(new File("examples/order.xml")).getDocumentElement());

		JsonArray batch = JsonParser.parseString(UBXJsonUtility.getUBXJsonForOrder(order)).getAsJsonObject().getAsJsonArray("eventbatch");

		assertEquals(1, batch.size());
		JsonArray events = batch.get(0).getAsJsonObject().getAsJsonArray("events");
		String[] codes = { "orderCreated", "orderLine", "orderLineStatus", "orderLine", "orderLineStatus" };
		String[] keys = { "OH1001", "OL1", "RS1", "OL2", "RS2" };
		String[] keyNames = { "orderKey", "orderLineKey", "statusKey", "orderLineKey", "statusKey" };
		assertEquals(codes.length, events.size());
		for (int i = 0; i < codes.length; i++) {
			JsonObject event = events.get(i).getAsJsonObject();
			assertEquals(codes[i], event.get("code").getAsString());
			assertEquals(keys[i], attribute(event, keyNames[i]));
		}
		assertEquals("OL1", attribute(events.get(2).getAsJsonObject(), "orderLineKey"));
		assertEquals("1", attribute(events.get(4).getAsJsonObject(), "releaseNo"));
		JsonArray first = events.get(1).getAsJsonObject().getAsJsonArray("attributes");
		JsonObject custom = first.get(first.size() - 1).getAsJsonObject();
		assertEquals("customAttributes", custom.get("name").getAsString());
		assertEquals("[{\"attributeID\":\"GiftWrap\",\"attributeValue\":\"Y\",\"datatype\":\"String\"}]", custom.get("valueObj").toString());
		JsonArray second = events.get(3).getAsJsonObject().getAsJsonArray("attributes");
		assertEquals("[]", second.get(second.size() - 1).getAsJsonObject().get("valueObj").toString());
	}
}
