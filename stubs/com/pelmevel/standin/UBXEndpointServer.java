/*
 * Replacement of the UBX event endpoint (not UBX's code), for running and testing the module on
 * this machine. It accepts a POST to /events with the auth key as Authorization, application/json,
 * a body within the size limit that is a JSON object holding an eventbatch or events array, prints
 * each batch it accepts and keeps it. Otherwise it answers 404 (path), 405 (method), 401 (key),
 * 415 (content type), 413 (size) or 400 (body).
 * Start: java ... com.pelmevel.standin.UBXEndpointServer <port> <auth key> <max bytes>
 */
package com.pelmevel.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;

public class UBXEndpointServer {
	private final HttpServer server;
	private final String authKey;
	private final int maxBytes;
	private final List<String> batches = new ArrayList<String>();

	/** Port 0 takes a free port; with an SSL context it serves https. */
	public UBXEndpointServer(int port, String authKey, int maxBytes, SSLContext ssl) throws IOException {
		InetSocketAddress address = new InetSocketAddress("localhost", port);
		if (ssl == null) {
			server = HttpServer.create(address, 0);
		} else {
			HttpsServer https = HttpsServer.create(address, 0);
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			server = https;
		}
		this.authKey = authKey;
		this.maxBytes = maxBytes;
		server.createContext("/", this::handle);
	}

	public static void main(String[] args) throws IOException {
		if (args.length != 3) {
			System.err.println("usage: UBXEndpointServer <port> <auth key> <max bytes>");
			System.exit(2);
		}
		UBXEndpointServer endpoint = new UBXEndpointServer(Integer.parseInt(args[0]), args[1], Integer.parseInt(args[2]), null);
		endpoint.start();
		System.out.println("UBX endpoint replacement listening on http://localhost:" + endpoint.getPort() + "/events");
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** The bodies accepted so far, in order. */
	public synchronized List<String> getBatches() {
		return new ArrayList<String>(batches);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		byte[] body = read(exchange.getRequestBody());
		if (!"/events".equals(exchange.getRequestURI().getPath())) {
			answer(exchange, 404, "No such path");
		} else if (!"POST".equals(exchange.getRequestMethod())) {
			answer(exchange, 405, "Only POST");
		} else if (!authKey.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
			answer(exchange, 401, "Wrong authorization key");
		} else if (contentType == null || !contentType.startsWith("application/json")) {
			answer(exchange, 415, "Only application/json");
		} else if (body.length > maxBytes) {
			answer(exchange, 413, "Body over " + maxBytes + " bytes");
		} else if (!isEventBatch(new String(body, StandardCharsets.UTF_8))) {
			answer(exchange, 400, "Not a JSON object with an eventbatch or events array");
		} else {
			String batch = new String(body, StandardCharsets.UTF_8);
			synchronized (this) {
				batches.add(batch);
			}
			System.out.println("UBX endpoint accepted: " + batch);
			answer(exchange, 200, "{\"status\":\"accepted\"}");
		}
	}

	private static boolean isEventBatch(String body) {
		try {
			JsonElement json = JsonParser.parseString(body);
			if (!json.isJsonObject()) {
				return false;
			}
			JsonObject obj = json.getAsJsonObject();
			JsonElement events = obj.has("eventbatch") ? obj.get("eventbatch") : obj.get("events");
			return events != null && events.isJsonArray();
		} catch (RuntimeException e) {
			return false;
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void answer(HttpExchange exchange, int status, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
