/*
 * Exercises each UBX extension point end to end against a local endpoint server that records every
 * batch posted to it. Setup starts the module, which registers the extensions, and then starts
 * that server. It also loads an organization row that ties node NODE1 to enterprise ENT1. Each
 * test fires an extension point through the registry singleton, using context built from an inline
 * XML string or an example file, and then inspects the recorded batches as JSON entries of events
 * and attributes. System properties switch publishing on per enterprise or globally and size the
 * batches, and teardown stops the server and clears the enable and size properties.
 */
package com.pelmevel.ubx.ep;

import static com.pelmevel.standin.TestEndpoint.code;
import static com.pelmevel.standin.TestEndpoint.entries;
import static com.pelmevel.standin.TestEndpoint.value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ibm.ubx.jsonutility.UBXJsonUtility;
import com.pelmevel.shared.dbi.YFS_Capacity_Availability;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.standin.TestEndpoint;
import com.pelmevel.standin.UBXEndpointServer;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class ExtensionPointEventsTest {
	/**
	 * Row template for one capacity record: %d becomes the key suffix (CA1, CA2, ...) and %s the
	 * PURPOSE, which decides whether the record is published.
	 */
	private static final String CAPACITY = "<YFS_CAPACITY_AVAILABILITY CAPACITY_AVAILABILITY_KEY=\"CA%d\" CAPACITY_ORGANIZATION_CODE=\"NODE1\""
			+ " NODE_KEY=\"NODE1\" RESOURCE_POOL_ID=\"POOL1\" PURPOSE=\"%s\" AVAILABLE_DATE=\"2026-12-20\" AVAILABLE_CAPACITY=\"40\"/>";
	private UBXEndpointServer endpoint;
	/**
	 * One context per test instance, used both to load rows and as the context passed to fire.
	 */
	private final YFSContext ctx = new YFSContext();

	@BeforeEach
	public void startModuleAndEndpoint() throws Exception {
		TestEndpoint.startModule();
		endpoint = TestEndpoint.start(100000);
		// Publishing is switched on for ENT1 only, and the organization row below makes NODE1
		// belong to ENT1; the capacity and disable tests depend on that link.
		System.setProperty("ubx.integration.enabled.ENT1", "Y");
		TestEndpoint.load(ctx, "<YFS_ORGANIZATION ORGANIZATION_KEY=\"NODE1\" ORGANIZATION_CODE=\"NODE1\" PRIMARY_ENTERPRISE_KEY=\"ENT1\"/>");
	}

	@AfterEach
	public void stopEndpoint() {
		TestEndpoint.stop(endpoint);
		System.clearProperty("ubx.integration.enabled.ENT1");
		System.clearProperty("ubx.integration.enabled");
		System.clearProperty("ubx.load.factor");
		System.clearProperty("ubx.max.file.size");
	}

	private void fire(String extensionPoint, String contextFileOrXml) {
		// TestEndpoint.load takes either a resource path or inline XML and returns the loaded
		// object, which becomes the extension point's input.
		YCPExtensionPointRegistry.getInstance().fire(ctx, extensionPoint, TestEndpoint.load(ctx, contextFileOrXml));
	}

	/** The events of the only entry of the only batch received. */
	private JsonArray onlyEvents() {
		// Fails unless exactly one batch arrived holding exactly one entry, so every test using
		// this also proves nothing extra was sent.
		assertEquals(1, endpoint.getBatches().size());
		JsonArray entries = entries(endpoint.getBatches().get(0));
		assertEquals(1, entries.size());
		return entries.get(0).getAsJsonObject().getAsJsonArray("events");
	}

	private static List<String> codes(JsonArray events) {
		List<String> codes = new ArrayList<String>();
		for (JsonElement e : events) {
			codes.add(code(e));
		}
		return codes;
	}

	/**
	 * Builds a List of count capacity rows keyed CA1 to CA<count>, all with the same purpose;
	 * count 3 gives CA1, CA2 and CA3.
	 */
	private String capacityList(int count, String purpose) {
		StringBuilder xml = new StringBuilder("<List>");
		for (int i = 1; i <= count; i++) {
			xml.append(String.format(CAPACITY, i, purpose));
		}
		return xml.append("</List>").toString();
	}

	@Test
	public void moduleStartRegistersTheNineExtensionPoints() {
		Object[][] expected = { { "com.pelmevel.omp.CreateOrderOnSuccess", UBXOrderCreatedEventEP.class },
				{ "com.pelmevel.omp.ConfirmDraftOrderSuccess", UBXOrderCreatedEventEP.class },
				{ "com.pelmevel.omp.ChangeOrderOnSuccess", UBXOrderChangedEventEP.class },
				{ "com.pelmevel.ydm.ep.afterConfirmShipment", UBXOrderShippedEventEP.class },
				{ "com.pelmevel.ydm.ep.afterModifyShipment", UBXShipmentModifiedEventEP.class },
				{ "com.pelmevel.yim.ep.onCapacityAvailabilityChange", UBXCapacityAvailabilityEventEP.class },
				{ "com.pelmevel.yim.ep.onNodeControlStatusChange", UBXShipNodeStatusChangeEventEP.class },
				{ "com.pelmevel.ubx.ep.UBXAsyncExceptionPublishEP", UBXAsyncExceptionPublishEP.class },
				{ "com.pelmevel.omp.RecordShortageReason", UBXShortageReasonEventEP.class } };
		// Exactly one extension per point is required before its class is checked, and the failure
		// message names the extension point that broke.
		for (Object[] ep : expected) {
			assertEquals(1, YCPExtensionPointRegistry.getInstance().getExtensions((String) ep[0]).size(), (String) ep[0]);
			assertEquals(ep[1], YCPExtensionPointRegistry.getInstance().getExtensions((String) ep[0]).get(0).getClass());
		}
	}

	@Test
	public void orderCreatedAndDraftConfirmedPublishEveryLineAndStatus() {
		fire("com.pelmevel.omp.CreateOrderOnSuccess", "examples/order.xml");
		fire("com.pelmevel.omp.ConfirmDraftOrderSuccess", "examples/order.xml");

		// Each fire posts its own batch, so two fires give two batches, each checked the same way.
		assertEquals(2, endpoint.getBatches().size());
		for (String batch : endpoint.getBatches()) {
			JsonArray events = entries(batch).get(0).getAsJsonObject().getAsJsonArray("events");
			// Header event first, then each line followed by its status; this sequence implies
			// that the example order has two lines with one status each.
			assertEquals(Arrays.asList("orderCreated", "orderLine", "orderLineStatus", "orderLine", "orderLineStatus"), codes(events));
			assertEquals("OH1001", value(events.get(0), "orderKey"));
		}
	}

	@Test
	public void orderChangedPublishesOnlyTheModifiedLines() {
		fire("com.pelmevel.omp.ChangeOrderOnSuccess", "<YFS_ORDER_HEADER ORDER_HEADER_KEY=\"OH1\" ENTERPRISE_CODE=\"ENT1\" MODIFYTS=\"2026-12-02T09:00:00\">"
				+ "<OrderLineList><YFS_ORDER_LINE ORDER_LINE_KEY=\"OL1\"><ShipToAddress><YFS_PERSON_INFO/></ShipToAddress></YFS_ORDER_LINE>"
				+ "<YFS_ORDER_LINE ORDER_LINE_KEY=\"OL2\"><ShipToAddress><YFS_PERSON_INFO/></ShipToAddress></YFS_ORDER_LINE></OrderLineList>"
				+ "<ModifiedOrderLines><YFS_ORDER_LINE ORDER_LINE_KEY=\"OL2\"><ShipToAddress><YFS_PERSON_INFO CITY=\"Reno\"/></ShipToAddress>"
				+ "</YFS_ORDER_LINE></ModifiedOrderLines></YFS_ORDER_HEADER>");

		// OL1 and OL2 are both in the line list but only OL2 is under ModifiedOrderLines, so only
		// OL2 is published, and its city comes from the modified copy (Reno), not from the empty
		// address in the list.
		JsonArray events = onlyEvents();
		assertEquals(Arrays.asList("orderModified", "orderLine"), codes(events));
		// startsWith lets the published date carry text after the seconds.
		assertTrue(value(events.get(0), "dateModified").startsWith("2026-12-02T09:00:00"));
		assertEquals("OL2", value(events.get(1), "orderLineKey"));
		assertEquals("Reno", value(events.get(1), "shipToLocationCity"));
	}

	@Test
	public void orderShippedPublishesTheShipmentAddressesAndLines() {
		fire("com.pelmevel.ydm.ep.afterConfirmShipment", "examples/shipment.xml");

		JsonArray events = onlyEvents();
		// The ship-to and ship-from cities land on the shipment event itself, while each shipment
		// line gets its own event in document order.
		assertEquals(Arrays.asList("orderShipped", "shipmentLine", "shipmentLine"), codes(events));
		assertEquals("SH1001", value(events.get(0), "shipmentKey"));
		assertEquals("Austin", value(events.get(0), "toLocationCity"));
		assertEquals("Dallas", value(events.get(0), "fromLocationCity"));
		assertEquals(Arrays.asList("SL1", "SL2"), Arrays.asList(value(events.get(1), "shipmentLineKey"), value(events.get(2), "shipmentLineKey")));
	}

	@Test
	public void shipmentModifiedPublishesTheShipmentUnderItsOwnCode() {
		fire("com.pelmevel.ydm.ep.afterModifyShipment", "examples/shipment.xml");

		JsonArray events = onlyEvents();
		// Same example as the shipped test, but this point reports it under shipmentModified.
		assertEquals(Arrays.asList("shipmentModified", "shipmentLine", "shipmentLine"), codes(events));
		assertEquals("1Z999", value(events.get(0), "trackingNo"));
	}

	@Test
	public void capacityAvailabilityIsPublishedInBatchesUnderTheSizeLimit() {
		YFS_Capacity_Availability one = (YFS_Capacity_Availability) TestEndpoint.load(ctx, String.format(CAPACITY, 1, "INVENTORY"));
		// size is the byte length of one record's JSON; the properties below are set so that the
		// batch limit comes to about 2.5 times that size, so two records fit, a third starts a new
		// batch, and three records give two batches.
		int size = UBXJsonUtility.getUBXJsonForCapacityAvailability(one).getBytes().length;
		System.setProperty("ubx.max.file.size", "1");
		System.setProperty("ubx.load.factor", String.valueOf(2.5 * size / 1024));

		fire("com.pelmevel.yim.ep.onCapacityAvailabilityChange", capacityList(3, "INVENTORY"));

		assertEquals(2, endpoint.getBatches().size());
		List<String> keys = new ArrayList<String>();
		for (String batch : endpoint.getBatches()) {
			// Each batch must stay under that limit, plus 40 characters for the wrapping around
			// the entries.
			assertTrue(batch.length() < 2.5 * size + 40);
			for (JsonElement entry : entries(batch)) {
				JsonObject event = entry.getAsJsonObject().getAsJsonArray("events").get(0).getAsJsonObject();
				assertEquals("capacityAvailability", code(event));
				assertEquals("NODE1", value(event, "enterprise"));
				keys.add(value(event, "capacityAvailabilityKey"));
			}
		}
		// Keys stay in input order across the batch boundary.
		assertEquals(Arrays.asList("CA1", "CA2", "CA3"), keys);
	}

	@Test
	public void capacityOfOtherPurposesIsSkippedAndTheRestOfTheListPublished() {
		fire("com.pelmevel.yim.ep.onCapacityAvailabilityChange", "<List>" + String.format(CAPACITY, 1, "INVENTORY") + String.format(CAPACITY, 2, "DELIVERY")
				+ String.format(CAPACITY, 3, "INVENTORY") + "</List>");

		// The DELIVERY record CA2 is dropped, but CA1 and CA3 still go out together in one batch.
		JsonArray entries = entries(endpoint.getBatches().get(0));
		assertEquals(2, entries.size());
		assertEquals("CA1", value(entries.get(0).getAsJsonObject().getAsJsonArray("events").get(0), "capacityAvailabilityKey"));
		assertEquals("CA3", value(entries.get(1).getAsJsonObject().getAsJsonArray("events").get(0), "capacityAvailabilityKey"));
	}

	@Test
	public void shipNodeStatusChangeReportsAnExcludedNodeAsInactive() {
		// EnterpriseCode is ENT2, which has no enable property set; NodeExcludedFromSourcing Y
		// maps to the status Inactive.
		fire("com.pelmevel.yim.ep.onNodeControlStatusChange",
				"<INVNodeControlStatusStruct ShipNode=\"NODE1\" EnterpriseCode=\"ENT2\" InvOrganizationCode=\"INV1\" NodeExcludedFromSourcing=\"Y\"/>");

		JsonArray events = onlyEvents();
		assertEquals("shipNodeStatusChange", code(events.get(0)));
		assertEquals("NODE1", value(events.get(0), "shipNode"));
		assertEquals("Inactive", value(events.get(0), "status"));
	}

	@Test
	public void asyncExceptionCarriesItsCodeReferencesAndPassthroughMaps() {
		fire("com.pelmevel.ubx.ep.UBXAsyncExceptionPublishEP", "<UBXAsyncExceptionStruct UbxEventCode=\"scheduleFailed\" ErrorCode=\"YFS10001\""
				+ " ErrorDescription=\"No inventory\" TransactionId=\"SCHEDULE\"><ExceptionReferences OrderNo=\"SO1001\"/>"
				+ "<PassthroughParams Channel=\"WEB\"/></UBXAsyncExceptionStruct>");

		JsonObject event = onlyEvents().get(0).getAsJsonObject();
		assertEquals("scheduleFailed", code(event));
		assertEquals("YFS10001", value(event, "errorCode"));
		JsonArray attributes = event.getAsJsonArray("attributes");
		// References and passthrough params are serialized as JSON objects in the valueObj of
		// attributes 7 and 8, so these indexes tie the test to the attribute order.
		assertEquals("{\"OrderNo\":\"SO1001\"}", attributes.get(7).getAsJsonObject().get("valueObj").toString());
		assertEquals("{\"Channel\":\"WEB\"}", attributes.get(8).getAsJsonObject().get("valueObj").toString());
	}

	@Test
	public void shortageReasonCarriesItsShortageLines() {
		// Shortage reasons are sent only under the global flag; the disable test shows ENT1's flag
		// alone is not enough, and teardown clears this one.
		System.setProperty("ubx.integration.enabled", "Y");
		fire("com.pelmevel.omp.RecordShortageReason", "<List><OMPShortageReasonStruct ReasonText=\"Damaged\" CodeType=\"SHORT\" CodeValue=\"DMG\">"
				+ "<ShortageLines><OrderLine OrderLineKey=\"OL1\"><ShipmentLine ShipmentLineKey=\"SL1\" OrderKey=\"OH1001\" Enterprise=\"ENT1\""
				+ " ShipNode=\"NODE1\"/><ShipmentLine ShipmentLineKey=\"SL2\" OrderKey=\"OH1001\" Enterprise=\"ENT1\" ShipNode=\"NODE2\"/></OrderLine>"
				+ "</ShortageLines></OMPShortageReasonStruct></List>");

		JsonObject event = onlyEvents().get(0).getAsJsonObject();
		assertEquals("shortageReason", code(event));
		assertEquals("DMG", value(event, "codeValue"));
		// Lines are expected in reverse of their XML order (SL2 before SL1), each carrying its
		// parent order line key.
		assertEquals("[{\"shipmentLineKey\":\"SL2\",\"orderLineKey\":\"OL1\",\"orderKey\":\"OH1001\",\"enterprise\":\"ENT1\",\"shipNode\":\"NODE2\"},"
				+ "{\"shipmentLineKey\":\"SL1\",\"orderLineKey\":\"OL1\",\"orderKey\":\"OH1001\",\"enterprise\":\"ENT1\",\"shipNode\":\"NODE1\"}]",
				event.getAsJsonArray("attributes").get(5).getAsJsonObject().get("valueObj").toString());
	}

	@Test
	public void disabledEnterprisesOtherPurposesAndAnOffGlobalFlagSendNothing() {
		// With ENT1's flag cleared, the order, shipment and capacity events send nothing; after it
		// is restored, DELIVERY capacity and a shortage reason without the global flag still send
		// nothing.
		System.clearProperty("ubx.integration.enabled.ENT1");
		fire("com.pelmevel.omp.CreateOrderOnSuccess", "examples/order.xml");
		fire("com.pelmevel.ydm.ep.afterConfirmShipment", "examples/shipment.xml");
		fire("com.pelmevel.yim.ep.onCapacityAvailabilityChange", capacityList(1, "INVENTORY"));
		System.setProperty("ubx.integration.enabled.ENT1", "Y");
		fire("com.pelmevel.yim.ep.onCapacityAvailabilityChange", capacityList(2, "DELIVERY"));
		fire("com.pelmevel.omp.RecordShortageReason", "<List><OMPShortageReasonStruct ReasonText=\"Damaged\"/></List>");

		assertTrue(endpoint.getBatches().isEmpty());
	}

	@Test
	public void endpointFailureSurfacesFromTheExtensionAsYFCException() {
		// A wrong key makes the endpoint reject the post; the extension must surface that as a
		// YFCException, and no batch is recorded.
		System.setProperty("ubx.oms.endpoint.auth.key", "wrong");

		assertThrows(YFCException.class, () -> fire("com.pelmevel.omp.CreateOrderOnSuccess", "examples/order.xml"));
		assertTrue(endpoint.getBatches().isEmpty());
	}
}
