/*
 * Checks that a stored subscription and the notification sequence number survive a stop and start
 * of the notification manager. The test creates a subscription, reads the next sequence number,
 * and stops the manager. It then removes the subscription from the manager's in-memory map by
 * reflection, so only the database still holds it. After a restart it reads the subscription back
 * over REST and publishes a Kafka event to see numbering continue. Rows from
 * notification-out-ne.sql are loaded through `@Sql`.
 */
package com.nokia.nrct.tapi.notif.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.BlockingQueue;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.jdbc.Sql;
import org.springframework.test.util.ReflectionTestUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.nokia.nrct.tapi.AbstractTapiServiceTest;
import com.nokia.nrct.tapi.notif.service.TapiNotificationManager;
import com.nokia.nrct.tapi.notif.service.TapiNotificationSequenceNumber;

/** It stops and starts the manager: it runs in a JVM of its own. */
@Sql("/rows/notification-out-ne.sql")
class SubscriptionRestartTest extends AbstractTapiServiceTest {

	private static final String SUB = CONTEXT + "/notif-subscription";
	private static final String UUID = "5f1d2c3a-0000-4000-8000-000000005901";

	@Autowired
	private TapiNotificationManager manager;

	@Autowired
	private TapiNotificationSequenceNumber sequenceNumber;

	/**
	 * Asserts 201 directly. `aInFields` must be empty or start with a comma, since it follows the
	 * uuid member.
	 */
	private void post(String aInFields) throws Exception {
		assertEquals(201, call("POST", SUB, "{\"tapi-notification:notif-subscription\":{\"uuid\":\"" + UUID + "\"" + aInFields + "}}").statusCode());
	}

	private JsonNode get(String aInPath, String aInNode) throws Exception {
		return json(call("GET", aInPath, null)).get(aInNode);
	}

	@Test
	void subscriptionsAndSequenceNumberAreReloadedAfterARestart() throws Exception {
		post(",\"subscription-state\":\"ACTIVE\",\"name\":[{\"value-name\":\"owner\",\"value\":\"ops\"}],"
				+ "\"subscription-filter\":{\"requested-object-types\":[\"NODE\"]}");
		// Taken before the stop: the restarted manager must report this value as current, and the
		// next notification must carry one more. For example, 41 here means 41 after the restart
		// and 42 on the notification.
		int lSequence = sequenceNumber.getNext();
		manager.stop();
		// A new process starts with no subscription in memory: only the database holds it.
		Map<?, ?> lInMemory = (Map<?, ?>) ReflectionTestUtils.getField(manager, "notificationSvcContextMap");
		// Holds the map's own monitor while removing, so the removal is serialized with any code
		// that locks the same map object.
		synchronized (lInMemory) {
			lInMemory.remove(UUID);
		}
		// The subscription now exists only in the database, so the GETs below succeed only if
		// start reloads it from there.
		manager.start();
		assertTrue(manager.isRunning());
		assertEquals(lSequence, manager.getCurrentSequenceNumber());
		JsonNode lOne = get(SUB + "=" + UUID, "tapi-notification:notif-subscription");
		assertEquals("ACTIVE", lOne.get("subscription-state").asText());
		assertEquals("ops", lOne.get("name").get(0).get("value").asText());
		assertEquals("NODE", lOne.get("subscription-filter").get("requested-object-types").get(0).asText());

		// the restarted workers handle events: the next notification continues the sequence
		BlockingQueue<String> lEvents = openAllNotifications();
		publishEvent("oms1350.events.npr.Ne", "{\"type\":\"Create\",\"targetObj\":{\"id\":\"6001\",\"myClass\":\"Ne\"},"
				+ "\"attributes\":{\"guiLabel\":\"NE-6001\",\"productName\":\"1830PSS\",\"className\":\"Ne\"}}");
		// Accepts the first notification of any kind within 20 seconds; the stream is opened
		// before publishing so this one is not missed.
		JsonNode lNext = awaitNotification(lEvents, n -> true, Duration.ofSeconds(20));
		assertNotNull(lNext);
		assertEquals(lSequence + 1, lNext.get("sequence-number").asInt());
	}
}
