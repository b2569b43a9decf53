package com.ibm.ubx.jsonutility;

import static com.pelmevel.standin.TestEndpoint.value;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ibm.ubx.serializers.UBXNodeNotificationPeriodSerializer;
import com.ibm.ubx.serializers.UBXNodeNotificationSerializer;
import com.pelmevel.shared.dbi.YFS_Node_Notification;
import com.pelmevel.shared.dbi.YFS_Node_Notification_Period;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.standin.StandInLoader;
import com.pelmevel.yfc.dom.YFCDocument;

import java.io.File;

import org.junit.jupiter.api.Test;

public class UBXJsonUtilityTest {

	@Test
	public void orderCreatedHasHeaderThenEachLineFollowedByItsStatus() {
		YFS_Order_Header order = (YFS_Order_Header) StandInLoader.load(new YFSContext(),
				YFCDocument.getDocumentFor(new File("examples/order.xml")).getDocumentElement());

		// The order becomes one eventbatch entry whose events are the header, then each line
		// followed by its status.
		JsonArray batch = JsonParser.parseString(UBXJsonUtility.getUBXJsonForOrder(order)).getAsJsonObject().getAsJsonArray("eventbatch");

		assertEquals(1, batch.size());
		JsonArray events = batch.get(0).getAsJsonObject().getAsJsonArray("events");
		String[] codes = { "orderCreated", "orderLine", "orderLineStatus", "orderLine", "orderLineStatus" };
		// Each event is checked by its own key attribute, whose name depends on the code, so
		// keyNames runs parallel to keys.
		String[] keys = { "OH1001", "OL1", "RS1", "OL2", "RS2" };
		String[] keyNames = { "orderKey", "orderLineKey", "statusKey", "orderLineKey", "statusKey" };
		assertEquals(codes.length, events.size());
		for (int i = 0; i < codes.length; i++) {
			JsonObject event = events.get(i).getAsJsonObject();
			assertEquals(codes[i], event.get("code").getAsString());
			assertEquals(keys[i], value(event, keyNames[i]));
		}
		// Status events also carry their line's key: RS1 points back to OL1. The second status has
		// releaseNo 1.
		assertEquals("OL1", value(events.get(2), "orderLineKey"));
		assertEquals("1", value(events.get(4), "releaseNo"));
		JsonArray first = events.get(1).getAsJsonObject().getAsJsonArray("attributes");
		// The last attribute of a line event is customAttributes, whose valueObj is a JSON array.
		// It holds one GiftWrap entry for the first line and is empty for the second.
		JsonObject custom = first.get(first.size() - 1).getAsJsonObject();
		assertEquals("customAttributes", custom.get("name").getAsString());
		assertEquals("[{\"attributeID\":\"GiftWrap\",\"attributeValue\":\"Y\",\"datatype\":\"String\"}]", custom.get("valueObj").toString());
		JsonArray second = events.get(3).getAsJsonObject().getAsJsonArray("attributes");
		assertEquals("[]", second.get(second.size() - 1).getAsJsonObject().get("valueObj").toString());
	}

	@Test
	public void nodeNotificationPeriodGivesItsEventThenItsNotifications() {
		// With both adapters registered, the period serializes to a flat array: its own event,
		// then one event per notification.
		Gson gson = new GsonBuilder().registerTypeAdapter(YFS_Node_Notification_Period.class, new UBXNodeNotificationPeriodSerializer())
				.registerTypeAdapter(YFS_Node_Notification.class, new UBXNodeNotificationSerializer()).create();
		Object period = StandInLoader.load(new YFSContext(), YFCDocument.getDocumentFor("<YFS_NODE_NOTIFICATION_PERD"
				+ " NODE_NOTIFICATION_PERD_KEY=\"P1\" EFFECTIVE_FROM_DATE=\"2026-01-01\"><Ship_Node><YFS_SHIP_NODE SHIPNODE_KEY=\"NODE9\"/></Ship_Node>"
				+ "<Node_NotificationList><YFS_NODE_NOTIFICATION NODE_NOTIFICATION_PERD_KEY=\"P1\" LEVEL_OF_SERVICE=\"NEXT_DAY\""
				+ " MIN_NOTIFICATION_TIME=\"2\" MAX_NOTIFICATION_TIME=\"24\"/><YFS_NODE_NOTIFICATION NODE_NOTIFICATION_PERD_KEY=\"P1\"/>"
				+ "</Node_NotificationList></YFS_NODE_NOTIFICATION_PERD>").getDocumentElement());

		JsonArray events = gson.toJsonTree(period).getAsJsonArray();

		assertEquals(3, events.size());
		String[] codes = { "nodeNotificationPeriod", "nodeNotification", "nodeNotification" };
		for (int i = 0; i < codes.length; i++) {
			assertEquals(codes[i], events.get(i).getAsJsonObject().get("code").getAsString());
			assertEquals("P1", value(events.get(i), "nodeNotificationPeriodKey"));
		}
		assertEquals("NODE9", value(events.get(0), "shipNodeKey"));
		assertEquals("NEXT_DAY", value(events.get(1), "levelOfService"));
		// A notification without LEVEL_OF_SERVICE gives an empty string. value would return null
		// only if the attribute were absent or JSON null.
		assertEquals("", value(events.get(2), "levelOfService"));
	}

	@Test
	public void helpersConvertTimeZonesAndFlattenAndExtendEvents() {
		// A time without an offset is read in the named zone and printed with that zone's offset:
		// +05:30 for Kolkata and Z for UTC.
		assertEquals("2026-12-18T10:00:00+05:30", UBXJsonUtility.convertToTZ("2026-12-18T10:00:00", "Asia/Kolkata"));
		assertEquals("2026-12-18T10:00:00Z", UBXJsonUtility.convertToTZ("2026-12-18T10:00:00", "UTC"));

		// Events sit in arrays at several depths, mixed with a number and a null. Flattening keeps
		// only the two event objects, in order.
		JsonArray nested = JsonParser.parseString("[{\"code\":\"a\",\"attributes\":[]},[[{\"code\":\"b\",\"attributes\":[]}],7,null]]").getAsJsonArray();
		JsonArray parent = JsonParser.parseString("[{\"name\":\"shipNode\",\"value\":\"N1\"}]").getAsJsonArray();
		// Parent attributes are added before flattening, and the check on b shows they reach
		// events inside nested arrays.
		UBXJsonUtility.addParentAttributesToEventArray(nested, parent);
		JsonArray flat = new JsonArray();
		UBXJsonUtility.addEventsToArray(nested, flat);

		assertEquals(2, flat.size());
		assertEquals("a", flat.get(0).getAsJsonObject().get("code").getAsString());
		assertEquals("b", flat.get(1).getAsJsonObject().get("code").getAsString());
		assertEquals("N1", value(flat.get(1), "shipNode"));
	}
}
