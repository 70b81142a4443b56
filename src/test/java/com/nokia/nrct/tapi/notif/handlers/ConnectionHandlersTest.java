/*
 * Publishes network-manager events on Kafka topics with the inherited `publishEvent` and waits on
 * the SSE stream from `openAllNotifications` for the TAPI notifications they cause. Each expected
 * notification is also looked up on the tapi-notification topic. Mapper rows and cache entries the
 * handlers change are checked as well, and some conversions are called directly on the handler or
 * on `CometUtil`. The fixture rows in connection-handlers.sql are loaded once before the class, so
 * tests share them and each uses its own ids in the 2001–2034 range. Tests that change shared
 * state, such as the environment's property sources, the default uncaught-exception handler or the
 * connection cache, undo the change in `finally`.
 */
package com.nokia.nrct.tapi.notif.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import org.apache.kafka.clients.consumer.Consumer;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.cometd.common.HashMapMessage;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.MapPropertySource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.kafka.core.DefaultKafkaConsumerFactory;
import org.springframework.kafka.test.EmbeddedKafkaBroker;
import org.springframework.kafka.test.utils.KafkaTestUtils;
import org.springframework.test.context.jdbc.Sql;

import com.fasterxml.jackson.databind.JsonNode;
import com.nokia.nrct.tapi.AbstractTapiServiceTest;
import com.nokia.nrct.tapi.connectivity.service.TapiConnCacheService;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;
import com.nokia.nrct.tapi.notif.service.NotificationMessage;
import com.nokia.nrct.tapi.notif.service.handlers.OmsInternalEventsChannelHandler;
import com.nokia.nrct.tapi.notif.utils.CometUtil;
import com.nokia.oms1350.restnbi.webserver.controllers.NbiClogMessageWrapper;

/**
 * Connection and service handlers (jobEvent, internal events, NPA link, protection group, SNC
 * event): network-manager events published on their Kafka topics, notifications read back on SSE
 * and on the notification topic.
 */
@Sql(scripts = "/rows/connection-handlers.sql", executionPhase = Sql.ExecutionPhase.BEFORE_TEST_CLASS)
class ConnectionHandlersTest extends AbstractTapiServiceTest {

	/**
	 * Upper bound both for awaiting an expected notification and for scanning the notification
	 * topic. Checks that expect nothing to arrive use shorter waits instead.
	 */
	private static final Duration WAIT = Duration.ofSeconds(20);
	private static final String JOB_TOPIC = "oms1350.events.otn.prov.jobEvent.hconn1";
	private static final String SNC_TOPIC = "oms1350.events.otn.routingDisplay.sncEvent";

	@Autowired
	private EmbeddedKafkaBroker kafka;
	@Autowired
	private JdbcTemplate jdbc;
	@Autowired
	private ConfigurableEnvironment environment;
	@Autowired
	private TapiConnCacheService connCache;
	@Autowired
	private OmsInternalEventsChannelHandler internalEventsHandler;

	/**
	 * `path` turns a missing identifier into an empty string, so notifications without a target
	 * simply fail the match.
	 */
	private static Predicate<JsonNode> target(String aInUuid) {
		return n -> aInUuid.equals(n.path("target-object-identifier").asText());
	}

	/** Checks type, target and layer of a notification and that it was published on the notification topic too. */
	private void assertNotification(JsonNode aInNotification, String aInType, String aInObjectType, String aInTarget, String aInLayer) {
		assertNotNull(aInNotification, aInType + " " + aInObjectType + " not received");
		assertEquals(aInType, aInNotification.path("notification-type").asText());
		assertEquals(aInObjectType, aInNotification.path("target-object-type").asText());
		assertEquals(aInTarget, aInNotification.path("target-object-identifier").asText(null));
		assertEquals(aInLayer, aInNotification.path("layer-protocol-name").asText(null));
		assertTrue(onNotificationTopic(aInNotification.path("uuid").asText()), "not on the notification topic");
	}

	private boolean onNotificationTopic(String aInUuid) {
		// A fresh random group id per call means no committed offsets exist for the group, and
		// auto-commit is turned off. The topic is therefore read from its configured start each
		// time rather than resuming where an earlier check stopped.
		Map<String, Object> lProps = KafkaTestUtils.consumerProps("hconn1-" + UUID.randomUUID(), "false", kafka);
		try (Consumer<String, String> lConsumer = new DefaultKafkaConsumerFactory<>(lProps, new StringDeserializer(), new StringDeserializer()).createConsumer()) {
			lConsumer.subscribe(List.of("tapi-notification"));
			// Polls in 500 ms steps until WAIT has elapsed. It matches on the notification uuid as
			// a substring of the record value, returns true on the first hit and false after about
			// 20 seconds.
			for (long lEnd = System.nanoTime() + WAIT.toNanos(); System.nanoTime() < lEnd;) {
				for (ConsumerRecord<String, String> lRecord : lConsumer.poll(Duration.ofMillis(500))) {
					if (lRecord.value().contains(aInUuid)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	private int count(String aInSql, Object... aInArgs) {
		return jdbc.queryForObject(aInSql, Integer.class, aInArgs);
	}

	@Test
	void jobEventsPortSyncAndFailedServiceCleanup() throws Exception {
		// Opened before any event is published, so notifications the first events cause cannot be
		// missed.
		BlockingQueue<String> lEvents = openAllNotifications();
		// dropped by the handler: in progress, so the service mapping stays
		publishEvent(JOB_TOPIC, "{\"type\":\"CONNECTION_EVENT\",\"responseStatus\":\"IN_PROGRESS\",\"ORDER_ACTION\":\"User action\","
				+ "\"CONNECTION_NAME\":\"dsr-2003\",\"serviceConnName\":\"dsr-2003\",\"msg\":\"in progress\"}");
		// A completed port sync for NE-2001 is expected as an attribute-value-change on the
		// fixture device d...2001, with no layer.
		publishEvent(JOB_TOPIC, "{\"type\":\"JOB\",\"SYNCH_TYPE\":\"4\",\"msg\":\"Ports Sync is completed\",\"SYNCH_OBJNAME\":\"NE-2001\",\"responseStatus\":\"COMPLETED\"}");
		JsonNode lSync = awaitNotification(lEvents, target("d0000000-0000-0000-0000-000000002001"), WAIT);
		assertNotification(lSync, "ATTRIBUTE_VALUE_CHANGE", "DEVICE", "d0000000-0000-0000-0000-000000002001", null);
		assertTrue(lSync.path("additional-text").asText().contains("NE-2001"));
		assertEquals("NE-2001", lSync.path("target-object-name").path(0).path("value").asText());

		publishEvent(JOB_TOPIC, "{\"type\":\"CONNECTION_EVENT\",\"responseStatus\":\"FAILED\",\"ORDER_ACTION\":\"User action\","
				+ "\"CONNECTION_NAME\":\"dsr-2002\",\"serviceConnName\":\"dsr-2002\",\"msg\":\"infra failed\"}");
		List<JsonNode> lOthers = new ArrayList<>();
		// `add` on an ArrayList returns true, so `!lOthers.add(n)` is always false. Each
		// notification that is not the failed-service one is recorded and skipped, and the wait
		// goes on.
		JsonNode lFailed = awaitNotification(lEvents, n -> n.path("additional-text").asText().contains("DSR SERVICE : dsr-2002") || !lOthers.add(n), WAIT);
		// the cleanup event keeps no target identifier and no layer
		assertNotification(lFailed, "ATTRIBUTE_VALUE_CHANGE", "CONNECTIVITY_SERVICE", null, null);
		assertTrue(lFailed.path("additional-text").asText().contains("c0000000-0000-0000-0000-000000002002"));
		assertEquals("infra failed", lFailed.path("additional-info").path(0).path("value").asText());
		// The failed service's uuid-fdn mapping is removed, while the in-progress one stays.
		assertEquals(0, count("select count(*) from tapi_connectivity_service_uuid_fdn_mapper where fdn = 'dsr-2002'"));
		assertEquals(1, count("select count(*) from tapi_connectivity_service_uuid_fdn_mapper where fdn = 'dsr-2003'"));
		// None of the notifications skipped before the failed one may mention the in-progress
		// service.
		assertTrue(lOthers.stream().noneMatch(n -> n.toString().contains("dsr-2003")));
	}

	/** The handler makes an attribute-value-change with only additional-info; the manager drops it. */
	@Test
	void internalEventsAreDroppedByTheManager() throws Exception {
		String lTarget = UUID.randomUUID().toString();
		HashMap<String, Object> lEvent = new HashMap<>(Map.of("uuid", lTarget, "CONNECTION_NAME", "svc-2020", "msg", "x",
				"channel", "/mcp/wsrc/internal/events"));
		// Runs the handler's conversion steps directly, without Kafka, to check what it builds.
		// The result has a target and additional-info but no changed attributes and no additional
		// text.
		NotificationMessage lMessage = internalEventsHandler.convert(lEvent);
		TapiNotificationNotification lMade = internalEventsHandler.tapiMsgPostProcess(lMessage).get(0);
		assertEquals(lTarget, lMade.getTargetObjectIdentifier());
		assertEquals("x", lMade.getAdditionalInfo().get(0).getValue());
		assertTrue(lMade.getChangedAttributes() == null || lMade.getChangedAttributes().isEmpty());
		assertNull(lMade.getAdditionalText());

		BlockingQueue<String> lEvents = openAllNotifications();
		// The same map, including its channel entry, is sent as JSON on the Kafka topic. No
		// notification for the random target may appear within 5 s.
		publishEvent("mcp.wsrc.internal.events", mapper.writeValueAsString(lEvent));
		assertNull(awaitNotification(lEvents, target(lTarget), Duration.ofSeconds(5)));
	}

	/**
	 * A lock of the NPA link closes the lock operation and deletes the service with a pending delete
	 * request; it sends no notification and ends without an error in the worker.
	 */
	@Test
	void npaLinkLockDeletesPendingService() throws Exception {
		// Cache keys are the operation text joined to a name. The lock entry and the delete entry
		// for 2021 must be consumed, and the entry for 2022 must survive.
		connCache.put("Admin State change - Lock Linkason-2021", new NbiClogMessageWrapper());
		connCache.put("Delete Connectivity Serviceconn-2021", new NbiClogMessageWrapper());
		connCache.put("Delete Connectivity Serviceconn-2022", new NbiClogMessageWrapper());
		List<Throwable> lWorkerErrors = new CopyOnWriteArrayList<>();
		Thread.UncaughtExceptionHandler lDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// Collects exceptions from worker threads that have no handler of their own. The previous
		// default is restored in `finally`, even when an assertion fails.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> lWorkerErrors.add(e));
		BlockingQueue<String> lEvents = openAllNotifications();
		try {
			// dropped: not a lock
			publishEvent("oms1350.events.npr.LinkAson", "{\"type\":\"Modify\",\"attributes\":{\"asonAdmState\":\"AdminState_unlocked\",\"id\":\"2021\"}}");
			publishEvent("oms1350.events.npr.LinkAson", "{\"type\":\"Modify\",\"attributes\":{\"asonAdmState\":\"AdminState_locked\",\"id\":\"2021\"}}");
			long lEnd = System.nanoTime() + WAIT.toNanos();
			// Polls every 200 ms until the handler removes the pending delete or WAIT runs out;
			// the assertions after the loop report which happened.
			while (connCache.getIfPresent("Delete Connectivity Serviceconn-2021") != null && System.nanoTime() < lEnd) {
				Thread.sleep(200);
			}
			assertNull(connCache.getIfPresent("Delete Connectivity Serviceconn-2021"));
			assertNull(connCache.getIfPresent("Admin State change - Lock Linkason-2021"));
			assertNotNull(connCache.getIfPresent("Delete Connectivity Serviceconn-2022"));
			// Waits 3 s for a notification without a notification-type and expects none.
			assertNull(awaitNotification(lEvents, n -> !n.hasNonNull("notification-type"), Duration.ofSeconds(3)));
			assertTrue(lWorkerErrors.isEmpty(), lWorkerErrors.toString());
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(lDefaultHandler);
			// Removes the surviving 2022 entry so that it does not leak into other tests through
			// the shared cache.
			connCache.remove("Delete Connectivity Serviceconn-2022");
		}
	}

	@Test
	void protectionSwitchAndRelease() throws Exception {
		BlockingQueue<String> lEvents = openAllNotifications();
		publishEvent("oms1350.events.otn.protectionGroup", "{\"switchReason\":\"SR_FORCED\",\"connectionId\":\"2027\"}");
		JsonNode lSwitch = awaitNotification(lEvents, target("e0000000-0000-0000-0000-000000002027"), WAIT);
		assertNotification(lSwitch, "ATTRIBUTE_VALUE_CHANGE", "CONNECTION", "e0000000-0000-0000-0000-000000002027", "ODU");
		assertEquals("conn-2027", lSwitch.path("target-object-name").path(0).path("value").asText());
		// The new value of the first changed attribute is a JSON array encoded as a string, so it
		// is parsed again. The first switch element holds the selection reason, with the SR_
		// prefix gone (SR_FORCED gives FORCED), and the selected route, which is protection here.
		JsonNode lControl = mapper.readTree(lSwitch.path("changed-attributes").path(0).path("new-value").asText()).path(0).path("switch").path(0);
		assertEquals("FORCED", lControl.path("selection-reason").asText());
		assertEquals("protection", lControl.path("selected-route").path(0).path("route-local-id").asText());

		publishEvent("oms1350.events.otn.protectionGroup", "{\"switchReason\":\"SR_NO_REQUEST\",\"connectionId\":\"2028\"}");
		JsonNode lRelease = awaitNotification(lEvents, target("e0000000-0000-0000-0000-000000002028"), WAIT);
		assertNotification(lRelease, "ATTRIBUTE_VALUE_CHANGE", "CONNECTION", "e0000000-0000-0000-0000-000000002028", "ODU");
		lControl = mapper.readTree(lRelease.path("changed-attributes").path(0).path("new-value").asText()).path(0).path("switch").path(0);
		// SR_NO_REQUEST maps to NORMAL with the work route.
		assertEquals("NORMAL", lControl.path("selection-reason").asText());
		assertEquals("work", lControl.path("selected-route").path(0).path("route-local-id").asText());
		// a release rebuilds no route
		assertEquals(1, lRelease.path("changed-attributes").size());
	}

	@Test
	void sncCreateAndDeleteWithLowerConnectionRetrieval() throws Exception {
		// Added first, so this value overrides any other source of the property. It is removed in
		// `finally` so that other tests run with retrieval disabled.
		MapPropertySource lEnabled = new MapPropertySource("hconn1-lower-connection", Map.of("is-lower-connection-retrieval-enabled", "TRUE"));
		environment.getPropertySources().addFirst(lEnabled);
		try {
			BlockingQueue<String> lEvents = openAllNotifications();
			publishEvent(SNC_TOPIC, snc(2033, "1")); // dropped: neither created (3) nor deleted (0)
			publishEvent(SNC_TOPIC, snc(2030, "3"));
			JsonNode lCreated = awaitNotification(lEvents, n -> "OBJECT_CREATION".equals(n.path("notification-type").asText())
					&& "SNC-2030".equals(n.path("target-object-name").path(0).path("value").asText()), WAIT);
			assertNotNull(lCreated);
			// The connection uuid is assigned by the handler, so it is read from the
			// lower-connection mapper rather than taken from the fixture.
			String lUuid = jdbc.queryForObject("select uuid from tapi_lowerconnection_uuid_fdn_mapper where fdn = 'connection-snc2030-ODU2' and identifier = '2030'", String.class);
			assertNotification(lCreated, "OBJECT_CREATION", "CONNECTION", lUuid, "ODU");

			publishEvent(SNC_TOPIC, snc(2030, "0"));
			assertNotification(awaitNotification(lEvents, n -> "OBJECT_DELETION".equals(n.path("notification-type").asText()) && target(lUuid).test(n), WAIT),
					"OBJECT_DELETION", "CONNECTION", lUuid, "ODU");
			// The delete removes the 2030 row, and 2033 was never stored, so no row remains for
			// either id.
			assertEquals(0, count("select count(*) from tapi_lowerconnection_uuid_fdn_mapper where identifier in ('2030', '2033')"));
		} finally {
			environment.getPropertySources().remove(lEnabled.getName());
		}
	}

	/**
	 * The id fills the SNC name, the user label and the sncId entry, and the caller chooses the
	 * sncState value. Rate and port values are fixed for every call.
	 */
	private static String snc(int aInId, String aInState) {
		return "{\"sncName\":{\"sncName\":\"SNC-" + aInId + "\"},\"userLabel\":\"SNC-" + aInId + "\",\"rate\":\"2027\",\"a1EndPort\":\"2131\","
				+ "\"z1EndPort\":\"2132\",\"a2EndPort\":\"0\",\"z2EndPort\":\"0\",\"additionalInfo\":[{\"name\":\"sncId\",\"value\":\"" + aInId
				+ "\"},{\"name\":\"sncState\",\"value\":\"" + aInState + "\"}]}";
	}

	/**
	 * Rules: without lower-connection retrieval an SNC is stored but not notified; an SNC that is
	 * not compound is dropped; a protection event needs a switch reason; the comet form of a
	 * protection event gives its message.
	 */
	@Test
	void sncWithoutRetrievalAndProtectionConversions() throws Exception {
		// Runs with lower-connection retrieval left disabled, unlike the previous test.
		BlockingQueue<String> lEvents = openAllNotifications();
		publishEvent(SNC_TOPIC, snc(2034, "3"));
		publishEvent(SNC_TOPIC, snc(2031, "3"));
		// 2031 is stored, as the next line checks, but no notification for it may arrive within 5
		// s. 2034 is neither notified nor stored.
		assertNull(awaitNotification(lEvents, n -> "SNC-2031".equals(n.path("target-object-name").path(0).path("value").asText()), Duration.ofSeconds(5)));
		assertEquals(1, count("select count(*) from tapi_lowerconnection_uuid_fdn_mapper where fdn = 'connection-snc2031-ODU2'"));
		assertEquals(0, count("select count(*) from tapi_lowerconnection_uuid_fdn_mapper where identifier = '2034'"));

		// The Kafka form of a protection event without a switchReason converts to null.
		assertNull(CometUtil.convertKafkaMessageDataForProtectedConnection(new HashMap<>(Map.of("connectionId", "2027")), "/oms1350/events/otn/protectionGroup"));
		HashMapMessage lComet = new HashMapMessage();
		lComet.setChannel("/oms1350/events/otn/protectionGroup");
		lComet.setData(Map.of("switchReason", "SR_FORCED", "connectionId", 2027));
		// The comet form gives one map with the connection id under "ConnectionId" and the channel
		// copied from the message. `String.valueOf` compares it as text whether the id is held as
		// a number or a string.
		List<HashMap> lConverted = CometUtil.convertMessageDataForProtectedConnection(lComet);
		assertEquals(1, lConverted.size());
		assertEquals("2027", String.valueOf(lConverted.get(0).get("ConnectionId")));
		assertEquals("/oms1350/events/otn/protectionGroup", lConverted.get(0).get("channel"));
	}
}
