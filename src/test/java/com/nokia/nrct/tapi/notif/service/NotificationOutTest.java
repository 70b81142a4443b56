/*
 * Integration tests that publish network element events on the NE Kafka topic, or call service
 * beans directly, and then check what comes out. Tests create subscriptions through sub, which
 * records each uuid so that deleteSubscriptions removes it after the test. They then open SSE
 * streams and wait for matching notifications. onTopic reads the notification topic back from the
 * embedded broker, and query retries GETs on the notification context. Tests that change shared
 * state, such as the subscription maximum or the HA state, put it back in finally blocks.
 */
package com.nokia.nrct.tapi.notif.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.function.Predicate;

import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.TopicPartition;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.kafka.test.EmbeddedKafkaBroker;
import org.springframework.test.context.jdbc.Sql;
import org.springframework.test.util.ReflectionTestUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.nokia.nrct.tapi.AbstractTapiServiceTest;
import com.nokia.nrct.tapi.common.userexceptions.HaStateException;
import com.nokia.nrct.tapi.common.userexceptions.InvalidParameterException;
import com.nokia.nrct.tapi.common.utils.HaStateInfo;
import com.nokia.nrct.tapi.common.utils.HaStateInfo.HaState;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;
import com.nokia.nrct.tapi.model.model.TapiNotificationSubscriptionFilter;
import com.nokia.nrct.tapi.model.model.tapi.restconf.protocol.SseConnectionInfo;
import com.nokia.nrct.tapi.notif.service.handlers.SendTapiBlockingNotification;
import com.nokia.nrct.tapi.notif.utils.TapiNotificationCommonUtil;

/**
 * Notifications out: SSE, the notification topic, notification queries, blocking-state notifications,
 * HA state and SSE administration. Network elements 6001-6005 (rows/notification-out-ne.sql).
 */
@Sql("/rows/notification-out-ne.sql")
class NotificationOutTest extends AbstractTapiServiceTest {

	/**
	 * Input topic for network element events, which the service consumes and turns into
	 * notifications.
	 */
	private static final String NE_TOPIC = "oms1350.events.npr.Ne";
	private static final String SSE = "/data/context/notification-context/notif-subscription/sse/";
	/**
	 * One timeout shared by the SSE waits and the topic scan in onTopic.
	 */
	private static final Duration WAIT = Duration.ofSeconds(20);

	@Autowired
	private TapiNotificationManager manager;
	@Autowired
	private TapiNotificationFilter filter;
	@Autowired
	private SendTapiBlockingNotification blockingNotification;
	@Autowired
	private TapiNotificationCommonUtil tapiNotificationCommonUtil;
	@Autowired
	private ApplicationEventPublisher eventPublisher;
	@Autowired
	private EmbeddedKafkaBroker broker;
	@Value("${tapi.notification.service.broker.kafka.topic}")
	private String notificationTopic;

	/**
	 * Uuids of the subscriptions this test created. Under JUnit's default per-method lifecycle
	 * each test starts with an empty list.
	 */
	private final List<String> subscriptions = new ArrayList<>();

	@AfterEach
	void deleteSubscriptions() throws Exception {
		// The DELETE status is not checked, so a subscription that is already gone does not fail
		// the cleanup.
		for (String lUuid : subscriptions) {
			call("DELETE", CONTEXT + "/notif-subscription=" + lUuid, null);
		}
	}

	private String sub(String aInUuid, String aInFilter) throws Exception {
		// The uuid is recorded before subscribing, so cleanup still tries to delete it even if
		// subscribe throws.
		subscriptions.add(aInUuid);
		return subscribe(aInUuid, aInFilter);
	}

	/**
	 * aInAttributes is spliced in raw before className, so it must be comma-separated pairs
	 * without braces. For example, neEvent(6003, "Modify", "\"guiLabel\":\"NE-6003b\"",
	 * "guiLabel") ends with
	 * "attributes":{"guiLabel":"NE-6003b","className":"Ne"},"additionalInfo":{"changedAttribute":["guiLabel"]}}.
	 */
	private static String neEvent(int aInNeId, String aInType, String aInAttributes, String aInChanged) {
		return "{\"type\":\"" + aInType + "\",\"targetObj\":{\"id\":\"" + aInNeId + "\",\"myClass\":\"Ne\"},\"attributes\":{" + aInAttributes
				+ ",\"className\":\"Ne\"}" + (aInChanged == null ? "" : ",\"additionalInfo\":{\"changedAttribute\":[\"" + aInChanged + "\"]}") + "}";
	}

	private static Predicate<JsonNode> named(String aInName) {
		// The name is matched with its quotes, so named("NE-6003") does not match a notification
		// named "NE-6003b". path gives a missing node, not null, so an absent field simply matches
		// nothing.
		return n -> n.path("target-object-name").toString().contains("\"" + aInName + "\"");
	}

	private int status(String aInPath) throws Exception {
		// Only the status is read and the body is discarded. Each use in this class expects an
		// error status.
		return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://localhost:" + port + aInPath)).build(),
				HttpResponse.BodyHandlers.discarding()).statusCode();
	}

	/** A query reads the topic from its start and takes its first empty poll (100 ms) as the end, so it is asked up to five times. */
	private JsonNode query(String aInPath) throws Exception {
		for (int i = 0; i < 5; i++) {
			HttpResponse<String> lResponse = call("GET", CONTEXT + aInPath, null);
			// The first 200 body is returned. If all attempts fail, the null result stands for
			// "not found", which the checks through the rejecting subscription expect.
			if (lResponse.statusCode() == 200) {
				return json(lResponse);
			}
		}
		return null;
	}

	/** The record of the notification topic that holds the notification uuid. */
	private JsonNode onTopic(String aInUuid) throws Exception {
		// The consumer has no group id and is used only with assign, so no group coordination or
		// committed offsets are involved.
		Map<String, Object> lProps = Map.of(ConsumerConfig.BOOTSTRAP_SERVERS_CONFIG, broker.getBrokersAsString(),
				ConsumerConfig.KEY_DESERIALIZER_CLASS_CONFIG, StringDeserializer.class,
				ConsumerConfig.VALUE_DESERIALIZER_CLASS_CONFIG, StringDeserializer.class);
		try (KafkaConsumer<String, String> lConsumer = new KafkaConsumer<>(lProps)) {
			// Only partition 0 of the notification topic is read.
			List<TopicPartition> lPartition = List.of(new TopicPartition(notificationTopic, 0));
			lConsumer.assign(lPartition);
			// Seeking to the start makes notifications sent before this consumer existed visible.
			lConsumer.seekToBeginning(lPartition);
			// Polls in 500 ms steps until WAIT (20 s) has passed, returning the first record whose
			// uuid matches. If none matches in that time, the method returns null.
			for (long lEnd = System.nanoTime() + WAIT.toNanos(); System.nanoTime() < lEnd;) {
				for (ConsumerRecord<String, String> lRecord : lConsumer.poll(Duration.ofMillis(500))) {
					JsonNode lNode = mapper.readTree(lRecord.value());
					if (aInUuid.equals(lNode.path("uuid").asText())) {
						return lNode;
					}
				}
			}
		}
		return null;
	}

	@Test
	void sseStreamsTheNotificationsThatPassTheFilterInSequenceOrder() throws Exception {
		// Both subscriptions see the same two creations. The DEVICE filter passes both, and the
		// OBJECT_DELETION filter passes neither.
		String lDevices = sub("6a000000-0000-4000-8000-000000006701", "{\"requested-object-types\":[\"DEVICE\"]}");
		String lDeletions = sub("6a000000-0000-4000-8000-000000006702", "{\"requested-notification-types\":[\"OBJECT_DELETION\"]}");
		BlockingQueue<String> lDeviceEvents = openSse(SSE + lDevices);
		BlockingQueue<String> lDeletionEvents = openSse(SSE + lDeletions);
		publishEvent(NE_TOPIC, neEvent(6001, "Create", "\"guiLabel\":\"NE-6001\",\"productName\":\"1830PSS\"", null));
		publishEvent(NE_TOPIC, neEvent(6002, "Create", "\"guiLabel\":\"NE-6002\",\"productName\":\"1830PSS\"", null));

		JsonNode lFirst = awaitNotification(lDeviceEvents, named("NE-6001"), WAIT);
		JsonNode lSecond = awaitNotification(lDeviceEvents, named("NE-6002"), WAIT);
		assertEquals("OBJECT_CREATION", lFirst.path("notification-type").asText());
		assertEquals("DEVICE", lFirst.path("target-object-type").asText());
		// The second event is published after the first, so its notification must carry the larger
		// sequence number.
		assertTrue(lSecond.path("sequence-number").asInt() > lFirst.path("sequence-number").asInt());
		// Two seconds of silence on the deletion-only stream confirm that neither creation reached
		// it.
		assertNull(awaitNotification(lDeletionEvents, named("NE-6001").or(named("NE-6002")), Duration.ofSeconds(2)));

		// Opening SSE for a subscription uuid that does not exist is refused with 400.
		assertEquals(400, status(SSE + "6a000000-0000-4000-8000-000000006799"));
		int lMax = manager.getSubscriptionMax();
		// With two streams already open, a maximum of 1 makes the next SSE request fail with 429.
		// The old maximum is restored in finally so later tests are not limited.
		manager.setSubscriptionMax(1);
		try {
			assertEquals(429, status(SSE + lDeletions));
		} finally {
			manager.setSubscriptionMax(lMax);
		}
	}

	@Test
	void everyNotificationIsOnTheTopicAndItsQueriesReturnItThroughAPassingFilterOnly() throws Exception {
		String lPasses = sub("6a000000-0000-4000-8000-000000006711", "{\"requested-object-types\":[\"DEVICE\"]}");
		// The LINK subscription gets no SSE stream. It is used only below to scope queries that
		// must not find the notification.
		String lRejects = sub("6a000000-0000-4000-8000-000000006712", "{\"requested-object-types\":[\"LINK\"]}");
		BlockingQueue<String> lEvents = openSse(SSE + lPasses);
		publishEvent(NE_TOPIC, neEvent(6003, "Create", "\"guiLabel\":\"NE-6003\",\"productName\":\"1830PSS\"", null));
		JsonNode lCreation = awaitNotification(lEvents, named("NE-6003"), WAIT);
		// The Modify event carries changedAttribute guiLabel, so it yields a change whose name is
		// the new label NE-6003b.
		publishEvent(NE_TOPIC, neEvent(6003, "Modify", "\"guiLabel\":\"NE-6003b\"", "guiLabel"));
		JsonNode lChange = awaitNotification(lEvents, named("NE-6003b"), WAIT);
		String lUuid = lCreation.path("uuid").asText();
		String lChangeUuid = lChange.path("uuid").asText();

		// The whole creation notification must equal its topic record. For the change, only the
		// sequence number is compared.
		assertEquals(lCreation, onTopic(lUuid));
		assertEquals(lChange.path("sequence-number"), onTopic(lChangeUuid).path("sequence-number"));

		// The empty scope queries the whole notification context. The second scope repeats the
		// same queries through the passing subscription.
		for (String lScope : new String[] { "", "/notif-subscription=" + lPasses }) {
			assertEquals(lCreation, query(lScope + "/notification=" + lUuid).path("tapi-notification:notification"));
			// For the creation, the NE_ID item of additional-info holds the NE id 6003, and the
			// NE_NAME item of target-object-name holds its label.
			assertEquals("6003", query(lScope + "/notification=" + lUuid + "/additional-info=NE_ID").path("tapi-notification:name").path("value").asText());
			assertEquals("NE-6003", query(lScope + "/notification=" + lUuid + "/target-object-name=NE_NAME").path("tapi-notification:name").path("value").asText());
			assertEquals("NE-6003b", query(lScope + "/notification=" + lChangeUuid + "/changed-attributes=NE_NAME")
					.path("tapi-notification:changed-attributes").path("new-value").asText());
		}
		// Through the LINK subscription the notification and each of its items are filtered out,
		// so query runs out of attempts and returns null.
		for (String lItem : new String[] { "", "/additional-info=NE_ID", "/target-object-name=NE_NAME" }) {
			assertNull(query("/notif-subscription=" + lRejects + "/notification=" + lUuid + lItem));
		}
	}

	@Test
	void blockingStateCompletedReachesSseAndTheTopicWithItsSequenceNumber() throws Exception {
		// The filter passes only ATTRIBUTE_VALUE_CHANGE, so the blocking-state notification has to
		// be of that type to arrive here.
		BlockingQueue<String> lEvents = openSse(SSE + sub("6a000000-0000-4000-8000-000000006721", "{\"requested-notification-types\":[\"ATTRIBUTE_VALUE_CHANGE\"]}"));
		blockingNotification.sendNotification("/data/tapi-common:context/notifout-6721", "COMPLETED");
		JsonNode lNotification = awaitNotification(lEvents, n -> n.path("additional-text").asText().contains("/notifout-6721"), WAIT);
		assertNotNull(lNotification);
		// The text is compared exactly, including the double space before "is completed.".
		assertEquals("TAPI context retrieval for API : /data/tapi-common:context/notifout-6721  is completed.", lNotification.path("additional-text").asText());
		assertTrue(lNotification.path("sequence-number").asInt() > 0);
		assertEquals(lNotification.path("sequence-number"), onTopic(lNotification.path("uuid").asText()).path("sequence-number"));
	}

	/** Over more than a second, so stamps of fewer than 100 ms are made too: each reads back as the time it was made. */
	@Test
	void eventTimeStampsKeepThreeMillisecondDigits() throws Exception {
		// Both generators are called every 3 ms for 1.1 s, which crosses whole seconds. Each stamp
		// must parse as an ISO instant between lBefore and lAfter. For example, a stamp made at
		// .045 s has to read back as .045, not as .450.
		for (long lEnd = System.currentTimeMillis() + 1100; System.currentTimeMillis() < lEnd; Thread.sleep(3)) {
			// This is truncated to milliseconds because the stamps carry no finer digits.
			// Otherwise a stamp made in the same millisecond could read as earlier than lBefore.
			Instant lBefore = Instant.now().truncatedTo(ChronoUnit.MILLIS);
			List<String> lStamps = List.of(tapiNotificationCommonUtil.generateEventTimeStamp(),
					ReflectionTestUtils.invokeMethod(blockingNotification, "generateEventTimeStamp"));
			Instant lAfter = Instant.now();
			for (String lStamp : lStamps) {
				Instant lRead = Instant.parse(lStamp);
				assertFalse(lRead.isBefore(lBefore) || lRead.isAfter(lAfter), lStamp + " not in " + lBefore + " .. " + lAfter);
			}
		}
	}

	@Test
	void standbyRefusesSseAndTransitionsWithdrawOrReloadTheContexts() throws Exception {
		String lUuid = sub("6a000000-0000-4000-8000-000000006731", null);
		try {
			// Publishing an HaStateInfo event drives the service's HA listeners. In STANDBY, SSE
			// and the NETCONF stream answer 503, the subscription reads as 404, and SSE
			// administration throws HaStateException.
			eventPublisher.publishEvent(new HaStateInfo(HaState.HA_STATE_STAND_ALONE, HaState.HA_STATE_STANDBY));
			assertEquals(503, status(SSE + lUuid));
			assertEquals(503, status("/streams/NETCONF"));
			assertEquals(404, call("GET", CONTEXT + "/notif-subscription=" + lUuid, null).statusCode());
			assertThrows(HaStateException.class, () -> manager.deleteAllSseConnections());
			assertThrows(HaStateException.class, () -> manager.deleteSseConnection(lUuid));

			// Moving to ACTIVE reloads the subscription, so it can be read and streamed again.
			eventPublisher.publishEvent(new HaStateInfo(HaState.HA_STATE_STANDBY, HaState.HA_STATE_ACTIVE));
			assertEquals(200, call("GET", CONTEXT + "/notif-subscription=" + lUuid, null).statusCode());
			openSse(SSE + lUuid);
		} finally {
			// Whatever happened above, the service ends in STAND_ALONE for the tests that follow.
			eventPublisher.publishEvent(new HaStateInfo(HaState.HA_STATE_HOT_STANDBY, HaState.HA_STATE_STAND_ALONE));
		}
	}

	@Test
	void sseAdministrationListsAndDropsLiveConnections() throws Exception {
		String lFirst = sub("6a000000-0000-4000-8000-000000006741", null);
		String lSecond = sub("6a000000-0000-4000-8000-000000006742", null);
		openSse(SSE + lFirst);
		openSse(SSE + lSecond);
		// A live connection is listed under its subscription uuid, so both open streams must
		// appear.
		assertTrue(connected().containsAll(List.of(lFirst, lSecond)));

		manager.deleteSseConnection(lFirst);
		assertFalse(connected().contains(lFirst));
		assertTrue(connected().contains(lSecond));
		// A blank uuid and an unknown uuid are both refused with InvalidParameterException, not
		// ignored.
		assertThrows(InvalidParameterException.class, () -> manager.deleteSseConnection(" "));
		assertThrows(InvalidParameterException.class, () -> manager.deleteSseConnection("6a000000-0000-4000-8000-000000006749"));

		// Deleting everything reports true and empties both the subscription list and the stream
		// list of the snapshot.
		assertTrue(manager.deleteAllSseConnections());
		assertTrue(connected().isEmpty());
		assertTrue(manager.getSseConnectionSnapshot().getSseStreamConnections().isEmpty());
	}

	private List<String> connected() {
		// Builds a fresh snapshot on each call, so every check sees the connections as they are at
		// that moment.
		return manager.getSseConnectionSnapshot().getSseSubscriptionSvcConnections().stream().map(SseConnectionInfo::getSubscriptionUuid).toList();
	}

	@Test
	void filterFieldsAreAndedAndTheObjectIdentifierDecidesAlone() throws Exception {
		// One DEVICE OBJECT_CREATION notification on PHOTONIC_MEDIA with identifier dev-1 is run
		// through each filter case below.
		TapiNotificationNotification lNotification = mapper.readValue("{\"notification-type\":\"OBJECT_CREATION\",\"target-object-type\":\"DEVICE\","
				+ "\"layer-protocol-name\":\"PHOTONIC_MEDIA\",\"target-object-identifier\":\"dev-1\"}", TapiNotificationNotification.class);
		// A null or empty filter passes. Each list field passes only if it holds the
		// notification's value, and several fields must all pass. A non-empty
		// requested-object-identifier decides alone, even against a LINK type, while an empty
		// identifier list falls back to the other fields.
		String[][] lCases = {
				{ "{}", "true" },
				{ "{\"include-content\":false}", "true" },
				{ "{\"requested-object-types\":[\"LINK\",\"DEVICE\"]}", "true" },
				{ "{\"requested-object-types\":[\"LINK\"]}", "false" },
				{ "{\"requested-layer-protocols\":[\"PHOTONIC_MEDIA\"]}", "true" },
				{ "{\"requested-layer-protocols\":[\"ODU\"]}", "false" },
				{ "{\"requested-notification-types\":[\"OBJECT_CREATION\"]}", "true" },
				{ "{\"requested-notification-types\":[\"OBJECT_DELETION\"]}", "false" },
				{ "{\"requested-object-types\":[\"DEVICE\"],\"requested-notification-types\":[\"OBJECT_DELETION\"]}", "false" },
				{ "{\"requested-object-identifier\":[\"dev-1\"],\"requested-object-types\":[\"LINK\"]}", "true" },
				{ "{\"requested-object-identifier\":[\"dev-2\"],\"requested-object-types\":[\"DEVICE\"]}", "false" },
				{ "{\"requested-object-identifier\":[],\"requested-object-types\":[\"DEVICE\"],\"include-content\":true}", "true" } };
		// The cast gives the null argument its parameter type for the call to apply.
		assertTrue(filter.apply(lNotification, (TapiNotificationSubscriptionFilter) null));
		for (String[] lCase : lCases) {
			// The filter JSON is the assertion message, so a failing case names itself.
			assertEquals(Boolean.parseBoolean(lCase[1]), filter.apply(lNotification, mapper.readValue(lCase[0], TapiNotificationSubscriptionFilter.class)), lCase[0]);
		}
	}

	@Test
	void aRepeatedChangeAndAChangeWithNothingInItAreNotSent() throws Exception {
		String lDevice = "6a000000-0000-4000-8000-0000000d6004";
		String lEquipment = "6a000000-0000-4000-8000-0000000e6004";
		String lLocatedEquipment = "6a000000-0000-4000-8000-0000000e6005";
		// The filter passes only the device of NE 6004 and two equipment uuids, so only
		// notifications on those objects arrive.
		BlockingQueue<String> lEvents = openSse(SSE + sub("6a000000-0000-4000-8000-000000006751",
				"{\"requested-object-identifier\":[\"" + lDevice + "\",\"" + lEquipment + "\",\"" + lLocatedEquipment + "\"]}"));
		String lRename = neEvent(6004, "Modify", "\"guiLabel\":\"NE-6004b\"", "guiLabel");
		publishEvent(NE_TOPIC, lRename);
		JsonNode lChange = awaitNotification(lEvents, n -> lDevice.equals(n.path("target-object-identifier").asText()), WAIT);
		// The first rename arrives once, carrying its new label as the first changed attribute.
		assertEquals("NE-6004b", lChange.path("changed-attributes").path(0).path("new-value").asText());

		// The handler's own cache would drop the same event again; without it the manager's check must.
		TapiNotificationCacheService.getMessageCache().invalidate("Ne-6004");
		// The same rename is sent again once its cache entry is gone.
		publishEvent(NE_TOPIC, lRename);
		// A location change becomes one change per equipment of the device, empty where the node has no location.
		publishEvent(NE_TOPIC, neEvent(6004, "Modify", "\"latitude\":\"1.5\"", "latitude"));
		publishEvent(NE_TOPIC, neEvent(6005, "Modify", "\"latitude\":\"48.8\"", "latitude"));

		// Whatever arrives first must be the located equipment's change. Neither the repeated
		// rename nor the empty location change of NE 6004 may produce a notification ahead of it.
		JsonNode lLocated = awaitNotification(lEvents, n -> true, WAIT);
		assertEquals(lLocatedEquipment, lLocated.path("target-object-identifier").asText());
		// The event carries only the latitude 48.8. The longitude 2.3 comes from the equipment's
		// stored location and is combined with it into one value.
		assertEquals("LONGITUDE=2.3,LATITUDE=48.8", lLocated.path("changed-attributes").path(0).path("new-value").asText());
		// Nothing else may arrive within 3 s, so neither dropped change comes late.
		assertNull(awaitNotification(lEvents, n -> true, Duration.ofSeconds(3)));
	}
}
