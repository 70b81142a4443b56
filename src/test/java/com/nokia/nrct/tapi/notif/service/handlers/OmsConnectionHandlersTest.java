/*
 * Publishes raw connection events on the path, trail, lopc and npr Trail topics and checks the
 * T-API notifications that come back on an SSE stream reopened before each test. odu builds the
 * create and delete events for path, trail and lopc, and npr builds change events of trail 3701.
 * await takes the next notification of a type and object type whose text holds a given string and
 * asserts its layer. uuidOf reads the UUID the service stored for an FDN, and onNotificationTopic
 * checks that a notification also reached the tapi-notification Kafka topic. The drop tests assert
 * that an event yields no notification and no mapper row.
 */
package com.nokia.nrct.tapi.notif.service.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;

import javax.sql.DataSource;

import org.apache.kafka.clients.consumer.Consumer;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.kafka.core.DefaultKafkaConsumerFactory;
import org.springframework.kafka.test.EmbeddedKafkaBroker;
import org.springframework.kafka.test.utils.KafkaTestUtils;
import org.springframework.test.context.jdbc.Sql;

import com.fasterxml.jackson.databind.JsonNode;
import com.nokia.nrct.tapi.AbstractTapiServiceTest;

/**
 * Connection events of the path, trail, lopc and npr Trail channels, published on their Kafka topics and read back
 * as T-API notifications on SSE (rows: rows/oms-connection-handlers.sql, ids 3000-3999).
 */
@Sql("/rows/oms-connection-handlers.sql")
class OmsConnectionHandlersTest extends AbstractTapiServiceTest {

	/**
	 * Input topics, one per event channel; PATH, TRAIL and LOPC carry odu events, NPR_TRAIL
	 * carries npr events.
	 */
	private static final String PATH = "oms1350.events.otn.path";
	private static final String TRAIL = "oms1350.events.otn.trail";
	private static final String LOPC = "oms1350.events.otn.lopc";
	private static final String NPR_TRAIL = "oms1350.events.npr.Trail";

	@Autowired
	private DataSource dataSource;

	@Autowired
	private EmbeddedKafkaBroker broker;

	private BlockingQueue<String> events;

	@BeforeEach
	void openStream() throws Exception {
		events = openAllNotifications();
	}

	@Test
	void pathCreateAndDeleteGiveConnectionAndServiceNotifications() throws Exception {
		// Connection 3001 at ODU2 is expected under FDN connection-nc3001-odu2, and its service,
		// from invariant id 3057, under connservice-3057.
		publishEvent(PATH, odu("Create", 3001, "svc-3001", 3057, "ODU2", "OT_ADD", "NE-A"));
		JsonNode lConnection = await("OBJECT_CREATION", "CONNECTION", "svc-3001", "ODU");
		String lConnectionUuid = uuidOf("tapi_connection_uuid_fdn_mapper", "connection-nc3001-odu2");
		assertEquals(lConnectionUuid, lConnection.path("target-object-identifier").asText());
		String lServiceUuid = uuidOf("tapi_connectivity_service_uuid_fdn_mapper", "connservice-3057");
		assertEquals(lServiceUuid, await("OBJECT_CREATION", "CONNECTIVITY_SERVICE", "svc-3001", "ODU").path("target-object-identifier").asText());
		// Besides SSE, the connection's notification must appear on the Kafka notification topic;
		// the notification's own uuid field is searched for, not its target.
		assertTrue(onNotificationTopic(lConnection.path("uuid").asText()));

		// The networkconnection row is removed first, so the Delete event is handled with
		// connection 3001 already gone from that table.
		new JdbcTemplate(dataSource).update("delete from networkconnection where connectionid = 3001");
		publishEvent(PATH, odu("Delete", 3001, "svc-3001", 3057, "ODU2", null, "NE-A"));
		// Deletions are matched by the stored UUID as text, and the empty layer asserts that
		// layer-protocol-name is absent.
		await("OBJECT_DELETION", "CONNECTIVITY_SERVICE", lServiceUuid, "");
		await("OBJECT_DELETION", "CONNECTION", lConnectionUuid, "");
		assertNull(uuidOf("tapi_connection_uuid_fdn_mapper", "connection-nc3001-odu2"));
		assertNull(uuidOf("tapi_connectivity_service_uuid_fdn_mapper", "connservice-3057"));
	}

	@Test
	void trailCreateAndRenameGiveServiceNotifications() throws Exception {
		publishEvent(TRAIL, odu("Create", 3002, "trail-3002", 3058, "ODU2", "OT_ADD", "NE-A"));
		String lConnectionUuid = await("OBJECT_CREATION", "CONNECTION", "trail-3002", "ODU").path("target-object-identifier").asText();
		assertEquals(uuidOf("tapi_connection_uuid_fdn_mapper", "connection-nc3002-odu2"), lConnectionUuid);
		String lServiceUuid = await("OBJECT_CREATION", "CONNECTIVITY_SERVICE", "trail-3002", "ODU").path("target-object-identifier").asText();
		assertEquals(uuidOf("tapi_connectivity_service_uuid_fdn_mapper", "connservice-3058"), lServiceUuid);

		// guiLabel and operationalState both change; the connection's first changed attribute is
		// expected to be CONNECTION_NAME, found by the new label trail-3002b.
		publishEvent(TRAIL, "{\"type\":\"Modify\",\"eventType\":\"CET_MODIFY\",\"targetObj\":{\"id\":\"3002\"},\"attributes\":{\"layerRate\":\"ODU2\","
				+ "\"guiLabel\":\"trail-3002b\",\"invariantConnId\":\"3058\",\"operationalState\":\"OS_ENABLED\"},\"additionalInfo\":{\"changedAttribute\":[\"guiLabel\",\"operationalState\"]}}");
		JsonNode lConnection = await("ATTRIBUTE_VALUE_CHANGE", "CONNECTION", "trail-3002b", "ODU");
		assertEquals(lConnectionUuid, lConnection.path("target-object-identifier").asText());
		assertEquals("CONNECTION_NAME", lConnection.path("changed-attributes").get(0).path("value-name").asText());
		assertEquals(lServiceUuid, await("ATTRIBUTE_VALUE_CHANGE", "CONNECTIVITY_SERVICE", "trail-3002b", "ODU").path("target-object-identifier").asText());
	}

	@Test
	void lopcCreateAndDeleteGiveConnectionNotifications() throws Exception {
		publishEvent(LOPC, odu("Create", 3003, "lopc-3003", 3059, "ODU2", "OT_ADD", "NE-A"));
		String lConnectionUuid = await("OBJECT_CREATION", "CONNECTION", "lopc-3003", "ODU").path("target-object-identifier").asText();
		assertEquals(uuidOf("tapi_connection_uuid_fdn_mapper", "connection-nc3003-odu2"), lConnectionUuid);
		await("OBJECT_CREATION", "CONNECTIVITY_SERVICE", "lopc-3003", "ODU");

		// As for the path, the row goes before the Delete event; only the connection's deletion
		// and its mapper row are checked here.
		new JdbcTemplate(dataSource).update("delete from networkconnection where connectionid = 3003");
		publishEvent(LOPC, odu("Delete", 3003, "lopc-3003", 3059, "ODU2", null, "NE-A"));
		await("OBJECT_DELETION", "CONNECTION", lConnectionUuid, "");
		assertNull(uuidOf("tapi_connection_uuid_fdn_mapper", "connection-nc3003-odu2"));
	}

	@Test
	void nprTrailRerouteAndReroutingSettingGiveServiceAndConnectionChanges() throws Exception {
		// Trail 3701 with invariant 3060 reports routing state rerouted; the service is matched by
		// the text och-3004.
		publishEvent(NPR_TRAIL, npr("\"routingSt\":\"RoutingState_rerouted\"", "routingSt"));
		JsonNode lService = await("ATTRIBUTE_VALUE_CHANGE", "CONNECTIVITY_SERVICE", "och-3004", "PHOTONIC_MEDIA");
		// These fixed UUIDs come from the loaded rows: the service of invariant 3060 and
		// connection 3004.
		assertEquals("30000000-0000-0000-0000-000000003060", lService.path("target-object-identifier").asText());
		JsonNode lConnection = await("ATTRIBUTE_VALUE_CHANGE", "CONNECTION", "30000000-0000-0000-0000-000000003004", "PHOTONIC_MEDIA");
		// the connection is named after the connection, not after the trail's label
		assertEquals("och-3004", lConnection.path("target-object-name").get(0).path("value").asText());
		JsonNode lSwitch = lConnection.path("changed-attributes").get(0);
		assertEquals("switch-control", lSwitch.path("value-name").asText());
		assertTrue(lSwitch.path("new-value").asText().contains("\"selection-reason\":\"FORCED\""));
		// Rerouted is expected as a FORCED selection onto the route with local id protection.
		assertTrue(lSwitch.path("new-value").asText().contains("\"route-local-id\":\"protection\""));

		publishEvent(NPR_TRAIL, npr("\"routingSt\":\"RoutingState_nominal\",\"defaultRerouting\":\"DefRerouting_enabled\"", "defaultRerouting"));
		// Turning default rerouting on is matched through the text resilience-type on the same
		// service.
		lService = await("ATTRIBUTE_VALUE_CHANGE", "CONNECTIVITY_SERVICE", "resilience-type", "PHOTONIC_MEDIA");
		assertEquals("30000000-0000-0000-0000-000000003060", lService.path("target-object-identifier").asText());

		// a DSR change with 4 tributary slots of 5G (is5gtributarysize of connection 3004)
		publishEvent(NPR_TRAIL, npr("\"routingSt\":\"RoutingState_failed\",\"layerRate\":\"DSR\",\"tsCount\":\"4\"", "routingSt"));
		lService = await("ATTRIBUTE_VALUE_CHANGE", "CONNECTIVITY_SERVICE", "requested-capacity", "DSR");
		// Four slots give total-size 20000000, that is 5000000 per slot; the quotes are escaped
		// because the capacity sits inside a JSON string value.
		assertTrue(lService.toString().contains("\\\"total-size\\\":{\\\"value\\\":20000000"), lService.toString());
	}

	/** A trail's repeated change is a duplicate, also when another trail's change with the same routing state came between. */
	@Test
	void nprTrailRepeatedChangeIsDroppedAfterAnotherTrailsChange() throws Exception {
		String lTrail3701 = npr("\"routingSt\":\"RoutingState_restored\"", "routingSt");
		publishEvent(NPR_TRAIL, lTrail3701);
		await("ATTRIBUTE_VALUE_CHANGE", "CONNECTION", "och-3004", "PHOTONIC_MEDIA");
		// The same routing state on trail 3702 with invariant 3061; its service notification is
		// expected to mention och-3008.
		publishEvent(NPR_TRAIL, lTrail3701.replace("3701", "3702").replace("3060", "3061"));
		await("ATTRIBUTE_VALUE_CHANGE", "CONNECTIVITY_SERVICE", "och-3008", "PHOTONIC_MEDIA");
		// past the 5 s in which the notification manager itself drops an object's repeated notification
		Thread.sleep(6000);
		publishEvent(NPR_TRAIL, lTrail3701);
		// Null means the third publication of the identical 3701 event produced nothing naming
		// och-3004 within six seconds.
		assertNull(awaitNotification(events, n -> n.toString().contains("och-3004"), Duration.ofSeconds(6)));
	}

	/** Create orders of delete, connections to an external-network NE at a link rate, rearranges and priority-only changes. */
	@Test
	void connectionEventsTheHandlersDrop() throws Exception {
		// A Create whose orderType is OT_DELETE.
		publishEvent(PATH, odu("Create", 3005, "drop-3005", 3065, "ODU2", "OT_DELETE", "NE-A"));
		// A trail at rate OTU4 whose A end is on NE ENE-3201.
		publishEvent(TRAIL, odu("Create", 3006, "drop-3006", 3066, "OTU4", "OT_ADD", "ENE-3201"));
		// An lopc Create with orderType OT_REARRANGE.
		publishEvent(LOPC, odu("Create", 3007, "drop-3007", 3067, "ODU2", "OT_REARRANGE", "NE-A"));
		// An npr change listing only defaultSetupPriority as changed.
		publishEvent(NPR_TRAIL, npr("\"routingSt\":\"RoutingState_dropped\"", "defaultSetupPriority"));
		// One six-second window covers all four events: drop-300 matches each of the three labels
		// and 3004 the connection of the npr trail.
		assertNull(awaitNotification(events, n -> n.toString().contains("drop-300") || n.toString().contains("3004"), Duration.ofSeconds(6)));
		// None of the three connections may reach the mapper table either, so the drop is checked
		// beyond the notifications.
		assertEquals(0, new JdbcTemplate(dataSource).queryForObject(
				"select count(*) from tapi_connection_uuid_fdn_mapper where identifier in ('3005', '3006', '3007')", Integer.class));
	}

	private static String odu(String aInType, int aInId, String aInLabel, int aInInvariantId, String aInRate, String aInOrderType, String aInNeName) {
		// eventType is CET_ADD for Create and CET_DELETE for any other type; orderType is left out
		// when null, as the Delete events do, while ports 3101 and 3102, their names and NE-B are
		// fixed.
		return "{\"type\":\"" + aInType + "\",\"eventType\":\"" + ("Create".equals(aInType) ? "CET_ADD" : "CET_DELETE") + "\",\"targetObj\":{\"id\":\"" + aInId
				+ "\"},\"attributes\":{\"layerRate\":\"" + aInRate + "\",\"guiLabel\":\"" + aInLabel + "\",\"invariantConnId\":\"" + aInInvariantId
				+ (aInOrderType == null ? "" : "\",\"orderType\":\"" + aInOrderType) + "\",\"orderStep\":\"CST_IN_EFFECT\",\"aPortId\":\"3101\",\"zPortId\":\"3102\","
				+ "\"a1PortName\":\"P-1-5-C1\",\"z1PortName\":\"P-1-7-C1\",\"a1NeName\":\"" + aInNeName + "\",\"z1NeName\":\"NE-B\"}}";
	}

	private static String npr(String aInAttributes, String aInChanged) {
		// Always trail 3701, label Trail-3701 and invariant 3060, with exactly one changed
		// attribute; callers use String.replace on 3701 and 3060 to build another trail's event.
		return "{\"type\":\"Modify\",\"targetObj\":{\"id\":\"3701\"},\"attributes\":{" + aInAttributes
				+ ",\"guiLabel\":\"Trail-3701\",\"invariantConnId\":\"3060\"},\"additionalInfo\":{\"changedAttribute\":[\"" + aInChanged + "\"]}}";
	}

	/** The next notification of the type and object type on the stream that mentions the text, checked for its layer. */
	private JsonNode await(String aInType, String aInObjectType, String aInText, String aInLayer) throws Exception {
		// The text is searched in the whole notification, so a label, UUID or attribute name can
		// select it.
		JsonNode lNode = awaitNotification(events, n -> aInType.equals(one(n).path("notification-type").asText())
				&& aInObjectType.equals(one(n).path("target-object-type").asText()) && one(n).toString().contains(aInText), Duration.ofSeconds(20));
		assertNotNull(lNode, aInType + " " + aInObjectType + " " + aInText);
		// Read with a default of empty, so an empty aInLayer asserts that the notification has no
		// layer.
		assertEquals(aInLayer, one(lNode).path("layer-protocol-name").asText(""));
		return one(lNode);
	}

	private static JsonNode one(JsonNode aInNode) {
		return aInNode.has("notification") ? aInNode.get("notification").get(0) : aInNode;
	}

	private String uuidOf(String aInTable, String aInFdn) {
		// Looked up by FDN; the first row wins and no row gives null.
		List<String> lUuids = new JdbcTemplate(dataSource).queryForList("select uuid from " + aInTable + " where fdn = ?", String.class, aInFdn);
		return lUuids.isEmpty() ? null : lUuids.get(0);
	}

	private boolean onNotificationTopic(String aInUuid) {
		// A new random group id each call, with auto-commit off, so offsets committed by an
		// earlier check never move where this consumer starts.
		Map<String, Object> lProps = KafkaTestUtils.consumerProps("hconn2-" + UUID.randomUUID(), "false", broker);
		try (Consumer<String, String> lConsumer = new DefaultKafkaConsumerFactory<String, String>(lProps,
				new org.apache.kafka.common.serialization.StringDeserializer(), new org.apache.kafka.common.serialization.StringDeserializer()).createConsumer()) {
			lConsumer.subscribe(List.of("tapi-notification"));
			// Polls in 500 ms slices for up to 10 seconds; a record passes if its value merely
			// contains the UUID.
			for (long lEnd = System.currentTimeMillis() + 10000; System.currentTimeMillis() < lEnd;) {
				for (ConsumerRecord<String, String> lRecord : lConsumer.poll(Duration.ofMillis(500))) {
					if (lRecord.value().contains(aInUuid)) {
						return true;
					}
				}
			}
		}
		// Reached only when no record held the UUID before the 10 seconds ran out.
		return false;
	}
}
