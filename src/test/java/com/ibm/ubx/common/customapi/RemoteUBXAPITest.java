package com.ibm.ubx.common.customapi;

import static com.pelmevel.standin.TestEndpoint.code;
import static com.pelmevel.standin.TestEndpoint.entries;
import static com.pelmevel.standin.TestEndpoint.value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ibm.ubx.common.customapi.response.ResponseTransformer;
import com.ibm.ubx.common.customapi.response.ResponseTransformer.MalformattedResponseTransformationException;
import com.ibm.ubx.jsonutility.UBXJsonUtility;
import com.pelmevel.httpclient.common.KeyValuePair;
import com.pelmevel.httpclient.response.impl.GenericResponse;
import com.pelmevel.interop.japi.YIFClientFactory;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.standin.TestEndpoint;
import com.pelmevel.standin.UBXEndpointServer;
import com.pelmevel.ubx.util.UBXUtil;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCException;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Collections;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

public class RemoteUBXAPITest {
	/**
	 * A minimal valid body: one batch entry holding one orderCreated event with no attributes.
	 * Tests compare it character for character with what the endpoint received.
	 */
	private static final String BATCH = "{\"eventbatch\":[{\"events\":[{\"code\":\"orderCreated\",\"attributes\":[]}]}]}";
	private UBXEndpointServer endpoint;
	private final YFSContext ctx = new YFSContext();

	@BeforeEach
	public void startEndpoint() throws Exception {
		// 2000 is the endpoint's byte limit. BATCH fits within it, while the body of 2000 x
		// characters plus its wrapping goes over it.
		endpoint = TestEndpoint.start(2000);
	}

	@AfterEach
	public void stopEndpoint() {
		TestEndpoint.stop(endpoint);
		// TestEndpoint.stop does not clear the trust flag, so it is cleared here to keep later
		// tests on normal certificate checking.
		System.clearProperty("ubx.enable.implicit.connection.trust");
	}

	private Document invoke(String root, String json, boolean denormalize) {
		// A null json gives a document with no Input attribute, which is how the missing-input
		// case is built.
		YFCDocument doc = json == null ? YFCDocument.createDocument(root) : UBXUtil.getXMLDoc(root, json);
		if (denormalize) {
			doc.getDocumentElement().setAttribute("Denormalize", "Y");
		}
		return new RemoteUBXAPI().invoke(ctx, doc.getDocument());
	}

	private String errorCode(String root, String json) {
		// Returns the code of the YFCException the call must throw. The assertion fails if the
		// call returns normally.
		return assertThrows(YFCException.class, () -> invoke(root, json, false)).getErrorCode();
	}

	@Test
	public void serviceFlowPostsTheInputJsonToTheEndpoint() throws Exception {
		// Reading the statistic first lets the check hold whatever earlier tests added to it.
		double before = YFCStatisticsContextFactory.getContext().getStatistic("UBXNumorderCreatedEventsPublished");

		// Runs the flow named by ubx.ordercreated.event.flow instead of calling the API directly.
		// The checks expect the body to arrive unchanged and Status 200 in Output.
		Document out = YIFClientFactory.getInstance().getLocalApi().executeFlow(ctx, UBXUtil.getServiceFlowName("ubx.ordercreated.event.flow"),
				UBXUtil.getXMLDoc("orderCreated", BATCH).getDocument());

		assertEquals(Collections.singletonList(BATCH), endpoint.getBatches());
		assertEquals(before + 1, YFCStatisticsContextFactory.getContext().getStatistic("UBXNumorderCreatedEventsPublished"));
		assertEquals("200", YFCDocument.getDocumentFor(out).getDocumentElement().getChildElement("Output").getAttribute("Status"));
	}

	@Test
	public void failingStatusesMapToUBXErrorCodes() throws Exception {
		// Each step targets one failure: a wrong key, a body without an eventbatch array, a body
		// over 2000 bytes, an unserved path, and a 502 from another server. The properties carry
		// over from step to step, so the order matters.
		System.setProperty("ubx.oms.endpoint.auth.key", "wrong");
		assertEquals("UBX0001", errorCode("orderCreated", BATCH));
		System.setProperty("ubx.oms.endpoint.auth.key", TestEndpoint.KEY);
		assertEquals("UBX0002", errorCode("orderCreated", "{\"events\":{}}"));
		assertEquals("UBX2001", errorCode("orderCreated", "{\"eventbatch\":[\"" + String.join("", Collections.nCopies(2000, "x")) + "\"]}"));
		System.setProperty("ubx.event.publish.url", "http://localhost:" + endpoint.getPort() + "/other");
		assertEquals("UBX0003", errorCode("orderCreated", BATCH));

		// answering also repoints ubx.event.publish.url at the new server, which replaces the
		// /other URL set above.
		HttpServer gateway = TestEndpoint.answering(502);
		try {
			assertEquals("UBX0012", errorCode("orderCreated", BATCH));
		} finally {
			gateway.stop(0);
		}
		assertTrue(endpoint.getBatches().isEmpty());
	}

	@Test
	public void responseBodyIsReadInTheCharsetTheResponseDeclares() throws Exception {
		// In ISO-8859-1 the é is a single byte that is not valid UTF-8. The assert below can pass
		// only if the declared charset is used to decode it.
		HttpServer latin1 = TestEndpoint.answering(200, "application/json; charset=ISO-8859-1",
				"{\"status\":\"accept\u00e9\"}".getBytes(StandardCharsets.ISO_8859_1));
		try {
			YFCElement output = YFCDocument.getDocumentFor(invoke("orderCreated", BATCH, false)).getDocumentElement().getChildElement("Output");

			assertEquals("{\"status\":\"accept\u00e9\"}", output.getNodeValue());
		} finally {
			latin1.stop(0);
		}
	}

	@Test
	public void missingInputUrlOrKeyAndABadUrlAreRefusedInThatOrder() {
		// With URL and key both empty, missing input is reported before the URL, and the URL
		// before the key.
		System.setProperty("ubx.event.publish.url", "");
		System.setProperty("ubx.oms.endpoint.auth.key", "");
		assertEquals("UBX0011", errorCode("orderCreated", null));
		assertEquals("UBX0009", errorCode("orderCreated", BATCH));
		System.setProperty("ubx.event.publish.url", "http://localhost:" + endpoint.getPort() + "/events");
		assertEquals("UBX0010", errorCode("orderCreated", BATCH));
		System.setProperty("ubx.oms.endpoint.auth.key", TestEndpoint.KEY);
		// The space in the host makes this URL invalid, and the error carries the raw text in its
		// URL attribute.
		System.setProperty("ubx.event.publish.url", "http://local host/events");
		YFCException ex = assertThrows(YFCException.class, () -> invoke("orderCreated", BATCH, false));
		assertEquals("UBX0014", ex.getErrorCode());
		assertEquals("http://local host/events", ex.getAttributes().get("URL"));
	}

	@Test
	public void denormalizeRegroupsOrderAndShipmentEvents() throws Exception {
		// The fixtures load first. The endpoint is then restarted with a 100000-byte limit for the
		// larger order and shipment bodies, and the new port goes into the properties.
		YFS_Order_Header order = (YFS_Order_Header) TestEndpoint.load(ctx, "examples/order.xml");
		YFS_Shipment shipment = (YFS_Shipment) TestEndpoint.load(ctx, "examples/shipment.xml");
		endpoint.stop();
		endpoint = TestEndpoint.start(100000);

		invoke("orderCreated", UBXJsonUtility.getUBXJsonForOrder(order), true);
		invoke("orderModified", UBXJsonUtility.getUBXJsonForOrder(order).replace("\"orderCreated\"", "\"orderModified\""), true);
		invoke("orderShipped", UBXJsonUtility.getUBXJsonForShipment(shipment), true);

		// Batches 0 and 1 hold the created and modified orders. Each is expected to have two
		// entries, and each entry starts with the order event, then one orderLine and its
		// orderLineStatus with the same orderLineKey.
		for (int b = 0; b < 2; b++) {
			JsonArray entries = entries(endpoint.getBatches().get(b));
			assertEquals(2, entries.size());
			for (JsonElement entry : entries) {
				JsonArray events = entry.getAsJsonObject().getAsJsonArray("events");
				assertEquals(Arrays.asList(b == 0 ? "orderCreated" : "orderModified", "orderLine", "orderLineStatus"),
						Arrays.asList(code(events.get(0)), code(events.get(1)), code(events.get(2))));
				assertEquals(value(events.get(1), "orderLineKey"), value(events.get(2), "orderLineKey"));
			}
		}
		// The shipment batch also has two entries, each made of orderShipped followed by one
		// shipmentLine.
		JsonArray shipped = entries(endpoint.getBatches().get(2));
		assertEquals(2, shipped.size());
		for (JsonElement entry : shipped) {
			JsonArray events = entry.getAsJsonObject().getAsJsonArray("events");
			assertEquals(Arrays.asList("orderShipped", "shipmentLine"), Arrays.asList(code(events.get(0)), code(events.get(1))));
		}
		// With Denormalize set, a body that already holds two entries is refused with UBX0017 for
		// both order and shipment events.
		String two = "{\"eventbatch\":[{\"events\":[]},{\"events\":[]}]}";
		assertEquals("UBX0017", assertThrows(YFCException.class, () -> invoke("orderCreated", two, true)).getErrorCode());
		assertEquals("UBX0017", assertThrows(YFCException.class, () -> invoke("orderShipped", two, true)).getErrorCode());
	}

	@Test
	public void implicitTrustPostsToASelfSignedEndpoint(@TempDir File dir) throws Exception {
		File store = new File(dir, "endpoint.p12");
		// keytool from the running JDK makes a self-signed RSA key pair, valid for two days, in a
		// PKCS12 store in the temp directory.
		Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(), "-genkeypair", "-alias", "ubx",
				"-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=ubx-test", "-validity", "2", "-storetype", "PKCS12",
				"-keystore", store.getPath(), "-storepass", "secret123", "-keypass", "secret123").inheritIO().start();
		assertEquals(0, keytool.waitFor());
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(store)) {
			keys.load(in, "secret123".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, "secret123".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		// Only key managers are given, so the server presents the self-signed certificate.
		ssl.init(kmf.getKeyManagers(), null, null);
		UBXEndpointServer https = new UBXEndpointServer(0, TestEndpoint.KEY, 2000, ssl);
		https.start();
		try {
			System.setProperty("ubx.event.publish.url", "https://localhost:" + https.getPort() + "/events");
			// Without the trust flag the call is expected to throw. With the flag set, the same
			// body reaches the server.
			assertThrows(YFCException.class, () -> invoke("orderCreated", BATCH, false));
			System.setProperty("ubx.enable.implicit.connection.trust", "true");
			invoke("orderCreated", BATCH, false);
			assertEquals(Collections.singletonList(BATCH), https.getBatches());
		} finally {
			https.stop();
		}
	}

	@Test
	public void responseBecomesAUBXPublishEventAPIDocument() {
		GenericResponse response = new GenericResponse(202, Arrays.asList(new KeyValuePair<String, String>("Content-Type", "application/json")), "{\"ok\":true}");

		YFCElement root = YFCDocument.getDocumentFor(new ResponseTransformer().execute(response)).getDocumentElement();

		// Expected shape: a UBXPublishEventAPI root, header Name and Value attributes under
		// ResponseHeaders, and an Output element with a Status attribute and the body as its text.
		assertEquals("UBXPublishEventAPI", root.getNodeName());
		YFCElement header = root.getChildElement("ResponseHeaders").getChildElement("Header");
		assertEquals("Content-Type", header.getAttribute("Name"));
		assertEquals("application/json", header.getAttribute("Value"));
		assertEquals("202", root.getChildElement("Output").getAttribute("Status"));
		assertEquals("{\"ok\":true}", root.getChildElement("Output").getNodeValue());
		// A null header value together with a null body must make the transformer throw its
		// malformed-response exception.
		GenericResponse malformed = new GenericResponse(200, Arrays.asList(new KeyValuePair<String, String>("Content-Type", null)), null);
		assertThrows(MalformattedResponseTransformationException.class, () -> new ResponseTransformer().execute(malformed));
	}
}
