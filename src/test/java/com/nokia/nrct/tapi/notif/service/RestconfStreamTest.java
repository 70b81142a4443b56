/*
 * Opens RESTCONF event streams with a filter expression in the query string and checks which
 * network element notifications each stream receives. It checks that an open stream is listed in
 * the notification context after the subscription created before it, and that the entry disappears
 * once its client has gone. Malformed filters, an exhausted subscription limit and a standby HA
 * state are refused with 400, 429 and 503.
 */
package com.nokia.nrct.tapi.notif.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.function.Predicate;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.jdbc.Sql;

import com.fasterxml.jackson.databind.JsonNode;
import com.nokia.nrct.tapi.AbstractTapiServiceTest;
import com.nokia.nrct.tapi.common.service.NrctHaStateMonitor;
import com.nokia.nrct.tapi.common.utils.HaStateInfo;
import com.nokia.nrct.tapi.common.utils.HaStateInfo.HaState;

/** RESTCONF event stream with a filter expression (GET /streams/{streamName}?filter=...). */
@Sql("/rows/operations-and-stream-ne.sql")
class RestconfStreamTest extends AbstractTapiServiceTest {

	private static final String NE_TOPIC = "oms1350.events.npr.Ne";

	@Autowired
	TapiNotificationManager manager;

	@Autowired
	NrctHaStateMonitor haStateMonitor;

	static String stream(String aInName, String aInFilter) {
		// The filter is URL-encoded so quotes, brackets and spaces survive the query string. For
		// example, object-type='DEVICE' becomes object-type%3D%27DEVICE%27.
		return "/streams/" + aInName + "?filter=" + URLEncoder.encode(aInFilter, StandardCharsets.UTF_8);
	}

	/** The SSE data holds {"notification":[...]}: its first entry is of the type and names the label. */
	static Predicate<JsonNode> ne(String aInLabel, String aInType) {
		// An empty label matches every notification of the type, which the check on lCreations
		// below relies on.
		return n -> aInType.equals(n.path("notification-type").asText()) && n.toString().contains(aInLabel);
	}

	/** Index of the context entry whose name value is aInValue (-1 if none). */
	int indexInContext(String aInValue) throws Exception {
		// Reads the whole notification context on each call. The quoted match keeps
		// "rpcstream-7001" from matching the entry of "rpcstream-7001b".
		JsonNode lList = json(call("GET", CONTEXT, null)).get("tapi-notification:notification-context").get("notif-subscription");
		for (int i = 0; i < lList.size(); i++) {
			if (lList.get(i).toString().contains("\"" + aInValue + "\"")) {
				return i;
			}
		}
		return -1;
	}

	@Test
	void filteredStreamGetsOnlyMatchingNotifications() throws Exception {
		String lSub = subscribe("5f1d2c3a-0000-4000-8000-000000007101", null);
		try {
			BlockingQueue<String> lCreations = openSse(stream("rpcstream-7001", "notification-type='OBJECT_CREATION'"));
			// With the brackets only changes pass; without them every DEVICE notification would.
			BlockingQueue<String> lChanges = openSse(stream("rpcstream-7001b",
					"(object-type='DEVICE' or object-type='NODE') and notification-type='ATTRIBUTE_VALUE_CHANGE'"));
			// Neither entry is first in the list, and the stream's entry follows the subscription
			// created before it.
			assertTrue(indexInContext(lSub) > 0 && indexInContext("rpcstream-7001") > indexInContext(lSub));

			publishEvent(NE_TOPIC, "{\"type\":\"Create\",\"targetObj\":{\"id\":\"7001\",\"myClass\":\"Ne\"},"
					+ "\"attributes\":{\"guiLabel\":\"NE-7001\",\"productName\":\"1830PSS\",\"className\":\"Ne\"}}");
			// The creation stream must receive the creation of NE 7001 within 30 s.
			assertNotNull(awaitNotification(lCreations, ne("NE-7001", "OBJECT_CREATION"), Duration.ofSeconds(30)));
			publishEvent(NE_TOPIC, "{\"type\":\"Modify\",\"targetObj\":{\"id\":\"7001\",\"myClass\":\"Ne\"},"
					+ "\"attributes\":{\"guiLabel\":\"NE-7001B\",\"className\":\"Ne\"},\"additionalInfo\":{\"changedAttribute\":[\"guiLabel\"]}}");
			// The first notification of the bracketed stream is the change, not the creation.
			JsonNode lFirst = awaitNotification(lChanges, n -> true, Duration.ofSeconds(30));
			assertTrue(ne("NE-7001B", "ATTRIBUTE_VALUE_CHANGE").test(lFirst), String.valueOf(lFirst));
			// For 1 s the creation stream may receive only OBJECT_CREATION notifications, so the
			// later change must not reach it.
			assertNull(awaitNotification(lCreations, n -> !ne("", "OBJECT_CREATION").test(n), Duration.ofSeconds(1)));
		} finally {
			call("DELETE", CONTEXT + "/notif-subscription=" + lSub, null);
		}
	}

	@Test
	void streamContextIsUnregisteredWhenTheClientGoesAway() throws Exception {
		// HttpURLConnection lets the test close the client side of the stream itself once the 200
		// status is seen.
		HttpURLConnection lConnection = (HttpURLConnection) URI.create("http://localhost:" + port + stream("rpcstream-7002", "object-type='DEVICE'")).toURL().openConnection();
		assertEquals(200, lConnection.getResponseCode());
		assertTrue(indexInContext("rpcstream-7002") > 0);
		lConnection.getInputStream().close();
		lConnection.disconnect();
		// The server sees the client gone when a send to it fails.
		for (int i = 0; i < 10 && indexInContext("rpcstream-7002") > 0; i++) {
			publishEvent(NE_TOPIC, "{\"type\":\"Modify\",\"targetObj\":{\"id\":\"7002\",\"myClass\":\"Ne\"},"
					+ "\"attributes\":{\"guiLabel\":\"NE-7002-" + i + "\",\"className\":\"Ne\"},\"additionalInfo\":{\"changedAttribute\":[\"guiLabel\"]}}");
			// Up to 10 changes, one second apart, give the server about 10 s to fail a send and
			// drop the stream. The loop ends early once the entry is gone.
			Thread.sleep(1000);
		}
		assertEquals(-1, indexInContext("rpcstream-7002"));
	}

	@Test
	void refusedStreams() throws Exception {
		// Each malformed filter must give 400 with a message containing the paired text. The cases
		// are an unknown value, an unknown attribute, an unclosed bracket, an identifier that is
		// neither a UUID nor digits, and an unsupported operator.
		String[][] lCases = {
				{ "notification-type='FOO'", "Invalid attribute-value \"FOO\" for \"notification-type\"" },
				{ "colour='RED'", "Invalid attribute-name \"colour\"" },
				{ "(notification-type='OBJECT_CREATION'", "missing ')'" },
				{ "object-identifier='abc'", "The expected value: a UUID or a string of digits" },
				{ "notification-type<'OBJECT_CREATION'", "is not supported for filtering" } };
		for (String[] lCase : lCases) {
			HttpResponse<String> lResponse = call("GET", stream("s", lCase[0]), null);
			assertEquals(400, lResponse.statusCode(), lCase[0]);
			assertTrue(json(lResponse).get("message").asText().contains(lCase[1]), lResponse.body());
		}
		int lMax = manager.getSubscriptionMax();
		// With a limit of 0, any new stream is refused with 429. The old limit is restored in
		// finally.
		manager.setSubscriptionMax(0);
		try {
			assertEquals(429, call("GET", stream("s", "object-type='DEVICE'"), null).statusCode());
		} finally {
			manager.setSubscriptionMax(lMax);
		}
		// Calls the HA monitor directly. The finally block returns the service to STAND_ALONE so
		// later tests can open streams.
		haStateMonitor.onHaStateInfo(new HaStateInfo(HaState.HA_STATE_STAND_ALONE, HaState.HA_STATE_STANDBY));
		try {
			assertEquals(503, call("GET", stream("s", "object-type='DEVICE'"), null).statusCode());
		} finally {
			haStateMonitor.onHaStateInfo(new HaStateInfo(HaState.HA_STATE_STANDBY, HaState.HA_STATE_STAND_ALONE));
		}
	}
}
