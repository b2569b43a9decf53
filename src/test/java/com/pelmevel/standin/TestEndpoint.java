package com.pelmevel.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ubx.core.initializer.UBXExtensionPointInitializer;
import com.pelmevel.yfc.dom.YFCDocument;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * Test helpers: an endpoint replacement on a free port with the settings pointed at it, loading
 * input, and reading events.
 */
public class TestEndpoint {
	public static final String KEY = "test-key";

	public static UBXEndpointServer start(int maxBytes) throws IOException {
		UBXEndpointServer endpoint = new UBXEndpointServer(0, KEY, maxBytes, null);
		endpoint.start();
		System.setProperty("ubx.event.publish.url", "http://localhost:" + endpoint.getPort() + "/events");
		System.setProperty("ubx.oms.endpoint.auth.key", KEY);
		return endpoint;
	}

	public static void stop(UBXEndpointServer endpoint) {
		endpoint.stop();
		System.clearProperty("ubx.event.publish.url");
		System.clearProperty("ubx.oms.endpoint.auth.key");
	}

	/** A server that answers every request with the status, its URL set as the endpoint. */
	public static HttpServer answering(int status) throws IOException {
		return answering(status, null, null);
	}

	/** The same, with a body of the given content type; a null body sends none. */
	public static HttpServer answering(int status, String contentType, byte[] body) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			if (body == null) {
				exchange.sendResponseHeaders(status, -1);
			} else {
				exchange.getResponseHeaders().add("Content-Type", contentType);
				exchange.sendResponseHeaders(status, body.length);
				exchange.getResponseBody().write(body);
			}
			exchange.close();
		});
		server.start();
		System.setProperty("ubx.event.publish.url", "http://localhost:" + server.getAddress().getPort() + "/events");
		return server;
	}

	private static boolean moduleStarted;

	/** Module start, once per JVM, as the host does it. */
	public static synchronized void startModule() {
		if (!moduleStarted) {
			new UBXExtensionPointInitializer().initialize();
			moduleStarted = true;
		}
	}

	public static Object load(YFSContext ctx, String fileOrXml) {
		YFCDocument doc = fileOrXml.startsWith("<") ? YFCDocument.getDocumentFor(fileOrXml) : YFCDocument.getDocumentFor(new File(fileOrXml));
		return StandInLoader.load(ctx, doc.getDocumentElement());
	}

	/** The events of each entry of an eventbatch body, or of an events body. */
	public static JsonArray entries(String body) {
		JsonObject json = JsonParser.parseString(body).getAsJsonObject();
		if (json.has("eventbatch")) {
			return json.getAsJsonArray("eventbatch");
		}
		JsonArray one = new JsonArray();
		one.add(json);
		return one;
	}

	public static String value(JsonElement event, String name) {
		for (JsonElement a : event.getAsJsonObject().getAsJsonArray("attributes")) {
			if (name.equals(a.getAsJsonObject().get("name").getAsString())) {
				JsonElement v = a.getAsJsonObject().get("value");
				return v == null || v.isJsonNull() ? null : v.getAsString();
			}
		}
		return null;
	}

	public static String code(JsonElement event) {
		return event.getAsJsonObject().get("code").getAsString();
	}
}
