/*
 * Starts a comet server on a free port in a daemon thread while the class is loaded, before the
 * Spring context reads its properties. It then points the service at that server with the Kafka
 * intake flag set to false. The test checks that a network element creation published on a comet
 * channel arrives on the subscription's SSE stream as a DEVICE OBJECT_CREATION notification. The
 * subscription is deleted in a finally block, so it does not stay behind for other tests.
 */
package com.nokia.nrct.tapi.notif.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;

import org.junit.jupiter.api.Test;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.context.jdbc.Sql;

import com.fasterxml.jackson.databind.JsonNode;
import com.nokia.nrct.tapi.AbstractTapiServiceTest;
import com.nokia.nrct.tapi.stubs.comet.CometServerStandIn;

/** With the Kafka intake off, an event published on the comet server reaches its handler and SSE. */
class CometIntakeTest extends AbstractTapiServiceTest {

	/**
	 * Static initialisers run in textual order, so the port is fixed here before the static block
	 * below starts the server on it and before the dynamic properties read it.
	 */
	private static final int COMET_PORT = freePort();

	static {
		// CometServerStandIn.main runs on its own thread so class loading does not wait on it. The
		// daemon flag keeps that thread from holding the JVM open after the tests.
		Thread lServer = new Thread(() -> {
			try {
				CometServerStandIn.main(new String[] { String.valueOf(COMET_PORT) });
			} catch (Exception e) {
				// This is thrown on the server thread, not the test thread, so a startup failure
				// shows up as missing notifications rather than as this exception.
				throw new IllegalStateException(e);
			}
		});
		lServer.setDaemon(true);
		lServer.start();
	}

	/**
	 * Properties registered here are in place before the application context starts, so the
	 * service connects to this comet URL from startup.
	 */
	@DynamicPropertySource
	static void cometIntake(DynamicPropertyRegistry aInRegistry) {
		aInRegistry.add("nrct-kafa-enabled", () -> "false");
		aInRegistry.add("nrct.comet.url", () -> "http://localhost:" + COMET_PORT + "/cometd");
	}

	private static int freePort() {
		// Port 0 lets the operating system pick a free port. The try-with-resources closes the
		// probe socket at once, so the port is free for the comet server to bind.
		try (ServerSocket lSocket = new ServerSocket(0)) {
			return lSocket.getLocalPort();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	@Sql("/rows/comet-ne.sql")
	void cometEventReachesTheHandlerAndSse() throws Exception {
		String lUuid = subscribe("7c0e0000-0000-4000-8000-000000000013", null);
		try {
			BlockingQueue<String> lEvents = openSse("/data/context/notification-context/notif-subscription/sse/" + lUuid);
			String lEvent = "{\"type\":\"Create\",\"targetObj\":{\"id\":\"8001\",\"myClass\":\"Ne\"},"
					+ "\"attributes\":{\"guiLabel\":\"NE-COMET\",\"productName\":\"1830PSS\",\"className\":\"Ne\"}}";
			JsonNode lNotification = null;
			// the client subscribes to the channels once its connection is ready: publish until it is
			for (int i = 0; i < 20 && lNotification == null; i++) {
				HttpResponse<String> lPublished = HttpClient.newHttpClient().send(HttpRequest.newBuilder(
						URI.create("http://localhost:" + COMET_PORT + "/publish?channel=/oms1350/events/npr/Ne"))
						.header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(lEvent)).build(),
						HttpResponse.BodyHandlers.ofString());
				// Any status other than 204 fails the test at once instead of being retried.
				assertEquals(204, lPublished.statusCode());
				// Each attempt waits at most 2 s. With 20 attempts that gives about 40 s before
				// lNotification is still null and assertNotNull fails.
				lNotification = awaitNotification(lEvents, n -> n.toString().contains("NE-COMET"), Duration.ofSeconds(2));
			}
			assertNotNull(lNotification);
			assertEquals("DEVICE", lNotification.get("target-object-type").asText());
			assertEquals("OBJECT_CREATION", lNotification.get("notification-type").asText());
		} finally {
			call("DELETE", CONTEXT + "/notif-subscription=" + lUuid, null);
		}
	}
}
