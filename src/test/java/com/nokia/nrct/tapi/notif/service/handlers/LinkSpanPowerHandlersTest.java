/*
 * Drives the service end to end: each test publishes raw JSON events on the power-tune, OMS span,
 * physical connection and physical link topics, then waits on an SSE stream of all notifications
 * for the matching T-API notification and checks its fields. The stream is opened anew before
 * every test, and every helper of a test reads from that one queue. await filters it by
 * notification type and target identifier and then asserts object type and layer. uuidOf and
 * awaitUuid read the mapper tables through JDBC to learn the UUIDs the handlers assigned, while
 * fixed identifiers such as hlink-cs-4003 come from rows loaded by the class-level @Sql script.
 */
package com.nokia.nrct.tapi.notif.service.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.function.Predicate;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.jdbc.Sql;

import com.fasterxml.jackson.databind.JsonNode;
import com.nokia.nrct.tapi.AbstractTapiServiceTest;
import com.nokia.nrct.tapi.notif.service.NotificationDbTaskManager;

/**
 * Physical connection, OMS span, physical link and power parameter events
 * published on their topics, read back as T-API notifications on SSE.
 */
@Sql("/rows/link-span-power-handlers.sql")
class LinkSpanPowerHandlersTest extends AbstractTapiServiceTest {

	/**
	 * Upper bound for each expected notification and, through awaitUuid's 100 polls of 200 ms, the
	 * same 20 seconds for mapper rows.
	 */
	private static final Duration WAIT = Duration.ofSeconds(20);

	@Autowired
	private JdbcTemplate jdbc;
	@Autowired
	private NotificationDbTaskManager dbTaskManager;

	/**
	 * Filled by the stream opened in openStream; each test's awaits all read this queue in the
	 * order the test calls them.
	 */
	private BlockingQueue<String> events;

	@BeforeEach
	void openStream() throws Exception {
		// A fresh queue per test, so notifications delivered to an earlier test's stream are never
		// matched here.
		events = openAllNotifications();
	}

	/** The first notification of the type on the target, checked for object type and layer. */
	private JsonNode await(String aInType, String aInTarget, String aInObjectType, String aInLayer) throws Exception {
		// Matches only on notification type and target identifier; object type and layer are
		// asserted afterwards rather than filtered on, so a notification with the right target but
		// wrong object type fails the test instead of being skipped.
		Predicate<JsonNode> lMatch = n -> aInType.equals(first(n).path("notification-type").asText())
				&& aInTarget.equals(first(n).path("target-object-identifier").asText());
		JsonNode lNode = awaitNotification(events, lMatch, WAIT);
		assertNotNull(lNode, aInType + " on " + aInTarget);
		JsonNode lNotification = first(lNode);
		assertEquals(aInObjectType, lNotification.path("target-object-type").asText());
		// asText(null) gives null when the field is absent, so passing null as aInLayer asserts
		// that the notification carries no layer-protocol-name at all.
		assertEquals(aInLayer, lNotification.path("layer-protocol-name").asText(null));
		return lNotification;
	}

	private static JsonNode first(JsonNode aInNode) {
		// A payload is either a wrapper with a notification array or a bare notification; only
		// element 0 of the array is examined, so later entries in one batch are never checked.
		return aInNode.has("notification") ? aInNode.get("notification").get(0) : aInNode;
	}

	private String uuidOf(String aInTable, String aInIdentifier) {
		// The table name is concatenated into the SQL, so only the fixed table names of these
		// tests are passed; returns null when no row has the identifier, which is how deletions
		// are asserted.
		return jdbc.queryForList("select uuid from " + aInTable + " where identifier = ?", String.class, aInIdentifier)
				.stream().findFirst().orElse(null);
	}

	@Test
	void powerTuneIsReportedOnTheConnectivityServiceEndPoint() throws Exception {
		// Expected_Power -150 is expected back as total-power -1.5, that is divided by 100; event
		// source 4001 is expected to resolve to SIP hlink-sip-4001 and connection 4002 to service
		// hlink-cs-4003.
		publishEvent("otnapp.server.events", "{\"channelName\":\"OTC_APP\",\"jsonMessage\":{\"eventType\":\"OTC_TUNE_PWR\","
				+ "\"eventSource\":\"4001\",\"Expected_Power\":\"-150\",\"ConnectionId\":\"4002\"}}");
		JsonNode lAvc = await("ATTRIBUTE_VALUE_CHANGE", "hlink-cs-4003", "CONNECTIVITY_SERVICE", "PHOTONIC_MEDIA");
		JsonNode lChange = lAvc.path("changed-attributes").get(0);
		assertEquals("end-point", lChange.path("value-name").asText());
		// new-value holds the end point as a JSON string, so it is parsed again before JSON
		// pointers can address its fields.
		JsonNode lEndPoint = mapper.readTree(lChange.path("new-value").asText());
		assertEquals("hlink-sip-4001", lEndPoint.at("/service-interface-point/service-interface-point-uuid").asText());
		assertEquals("-1.5", lEndPoint.at("/mca-connectivity-service-end-point-spec/mc-config/0/transmit-power/total-power").asText());
	}

	@Test
	void powerTuneRules() throws Exception {
		// Another event type is dropped; a port of an external NE takes the SIP of its far end.
		publishEvent("otnapp.server.events", "{\"channelName\":\"OTC_APP\",\"jsonMessage\":{\"eventType\":\"OTC_OTHER\","
				+ "\"eventSource\":\"4001\",\"Expected_Power\":\"-300\",\"ConnectionId\":\"4008\"}}");
		// Port 4004 belongs to an external NE, so its end point is expected to carry the SIP of
		// its far end, not one of its own.
		publishEvent("otnapp.server.events", "{\"channelName\":\"OTC_APP\",\"jsonMessage\":{\"eventType\":\"OTC_TUNE_PWR\","
				+ "\"eventSource\":\"4004\",\"Expected_Power\":\"-210\",\"ConnectionId\":\"4002\"}}");
		JsonNode lAvc = await("ATTRIBUTE_VALUE_CHANGE", "hlink-cs-4003", "CONNECTIVITY_SERVICE", "PHOTONIC_MEDIA");
		assertTrue(lAvc.path("changed-attributes").get(0).path("new-value").asText().contains("hlink-sip-4005"));
		// Negative check with a shorter window: null means nothing mentioning hlink-cs-4009
		// arrived within three seconds of the positive notification above.
		assertEquals(null, awaitNotification(events, n -> n.toString().contains("hlink-cs-4009"), Duration.ofSeconds(3)));
		// Each far-end lookup answers its own port: 4007, on the same external NE, has none.
		assertEquals("hlink-sip-4005", dbTaskManager.getSipUuidForENEEndPoint("4004").get("UUID"));
		// A port without a far-end SIP gives an empty map, not null, so the lookup for 4007 can be
		// tested with isEmpty.
		assertTrue(dbTaskManager.getSipUuidForENEEndPoint("4007").isEmpty());
	}

	@Test
	void omsSpanCreateChangeAndDelete() throws Exception {
		String lTopic = "oms1350.events.otn.omsspan";
		publishEvent(lTopic, "{\"type\":\"Create\",\"targetObj\":{\"id\":\"4011\"},\"attributes\":{\"guiLabel\":\"span-4011\","
				+ "\"a1NodeName\":\"NE-A\",\"a1PortName\":\"1-5-L1\",\"z1NodeName\":\"NE-B\",\"z1PortName\":\"1-7-L1\"}}");
		// The span's UUID does not exist until the handler writes it, so the creation is matched
		// by object type and label, and the UUID is read from tapi_oms_span afterwards to check
		// the target.
		Predicate<JsonNode> lCreated = n -> "OMS_SPAN".equals(first(n).path("target-object-type").asText())
				&& n.toString().contains("span-4011");
		JsonNode lCreate = first(awaitNotification(events, lCreated, WAIT));
		String lUuid = uuidOf("tapi_oms_span", "4011");
		assertEquals(lUuid, lCreate.path("target-object-identifier").asText());
		assertEquals("OBJECT_CREATION", lCreate.path("notification-type").asText());
		// OMS span notifications carry no layer protocol (the handler returns none for copies).
		assertTrue(lCreate.path("layer-protocol-name").isMissingNode());
		String lInfo = lCreate.path("additional-info").toString();
		// The A end is expected as node:port, NE-A:1-5-L1, together with the connection
		// hlink-conn-4020 that the loaded rows relate to the span; the whole info is printed if
		// either is missing.
		assertTrue(lInfo.contains("NE-A:1-5-L1") && lInfo.contains("hlink-conn-4020"), lInfo);

		// A change not of guiLabel/operationalState is dropped; a guiLabel change gives the new name.
		publishEvent(lTopic, "{\"type\":\"Modify\",\"targetObj\":{\"id\":\"4011\"},\"attributes\":{\"primaryState\":\"OOS\"},"
				+ "\"additionalInfo\":{\"changedAttribute\":[\"primaryState\"]}}");
		// Published right after the primaryState change, so if that change were not dropped its
		// notification would be the one awaited next.
		publishEvent(lTopic, "{\"type\":\"Modify\",\"targetObj\":{\"id\":\"4011\"},\"attributes\":{\"guiLabel\":\"span-4011b\","
				+ "\"operationalState\":\"OperationalState_enabled\"},\"additionalInfo\":{\"changedAttribute\":[\"guiLabel\"]}}");
		JsonNode lAvc = await("ATTRIBUTE_VALUE_CHANGE", lUuid, "OMS_SPAN", null);
		// The guiLabel change carries the new label span-4011b as the first changed attribute's
		// new value.
		assertEquals("span-4011b", lAvc.at("/changed-attributes/0/new-value").asText());

		publishEvent(lTopic, "{\"type\":\"Delete\",\"targetObj\":{\"id\":\"4011\"},\"attributes\":{\"guiLabel\":\"span-4011b\"}}");
		await("OBJECT_DELETION", lUuid, "OMS_SPAN", null);
		// The Delete event removes the span's row as well as emitting the deletion.
		assertEquals(null, uuidOf("tapi_oms_span", "4011"));
	}

	@Test
	void physicalConnCostChangeIsReportedOnTheOmsLink() throws Exception {
		String lTopic = "oms1350.events.npr.PhysicalConn";
		// A change of neither cost, latency nor risk groups is dropped.
		publishEvent(lTopic, "{\"type\":\"Modify\",\"targetObj\":{\"id\":\"4031\"},\"attributes\":{\"guiLabel\":\"OTS-4031\","
				+ "\"operationalState\":\"down\"},\"additionalInfo\":{\"changedAttribute\":[\"operationalState\"]}}");
		// Cost change on physical connection 4031 is expected on link hlink-link-4030, named
		// OMS-4030, rather than on any object of 4031 itself.
		publishEvent(lTopic, "{\"type\":\"Modify\",\"targetObj\":{\"id\":\"4031\"},\"attributes\":{\"allPathCost\":\"10\","
				+ "\"latency\":\"5\",\"guiLabel\":\"OTS-4031\"},\"additionalInfo\":{\"changedAttribute\":[\"allPathCost\"]}}");
		JsonNode lAvc = await("ATTRIBUTE_VALUE_CHANGE", "hlink-link-4030", "LINK", "PHOTONIC_MEDIA");
		assertEquals("cost-characteristic", lAvc.at("/changed-attributes/0/value-name").asText());
		assertEquals("10", lAvc.at("/changed-attributes/0/new-value").asText());
		assertEquals("OMS-4030", lAvc.at("/target-object-name/0/value").asText());

		// Risk groups emptied: the link reports the risk characteristic and the connection the change.
		publishEvent(lTopic, "{\"type\":\"Modify\",\"targetObj\":{\"id\":\"4031\"},\"attributes\":{\"sharedRiskGroups\":\"[]\","
				+ "\"guiLabel\":\"OTS-4031\"},\"additionalInfo\":{\"changedAttribute\":[\"sharedRiskGroups\"]}}");
		lAvc = await("ATTRIBUTE_VALUE_CHANGE", "hlink-link-4030", "LINK", "PHOTONIC_MEDIA");
		assertEquals("risk-characteristic", lAvc.at("/changed-attributes/0/value-name").asText());
		JsonNode lConn = await("ATTRIBUTE_VALUE_CHANGE", "hlink-conn-4030", "CONNECTION", "PHOTONIC_MEDIA");
		// The connection reports the raw event attribute name sharedRiskGroups, while the link
		// reports the T-API name risk-characteristic.
		assertEquals("sharedRiskGroups", lConn.at("/changed-attributes/0/value-name").asText());

		// An id that serves no OMS connection falls back to the link mapped to the id itself.
		publishEvent(lTopic, "{\"type\":\"Modify\",\"targetObj\":{\"id\":\"4034\"},\"attributes\":{\"latency\":\"3\","
				+ "\"guiLabel\":\"OPS-4034\"},\"additionalInfo\":{\"changedAttribute\":[\"latency\"]}}");
		// Physical connection 4034 serves no OMS connection, so the link keyed by 4034 itself,
		// hlink-link-4034, receives the latency change.
		lAvc = await("ATTRIBUTE_VALUE_CHANGE", "hlink-link-4034", "LINK", "PHOTONIC_MEDIA");
		assertEquals("latency-characteristic", lAvc.at("/changed-attributes/0/value-name").asText());
	}

	@Test
	void physicalLinkCreateChangeAndDelete() throws Exception {
		String lTopic = "oms1350.events.otn.physicalLink";
		// A layer rate outside the link list, not an internal OTS link, is dropped.
		publishEvent(lTopic, "{\"type\":\"Create\",\"targetObj\":{\"id\":\"4045\",\"key\":\"pl-4045\"},"
				+ "\"attributes\":{\"layerRate\":\"ODU2\",\"guiLabel\":\"PL-4045\"}}");
		// ODU2 link 4045 is published first; its absence from the link mapper is asserted only
		// after 4040's notifications arrive, giving it time to be handled.
		publishEvent(lTopic, "{\"type\":\"Create\",\"targetObj\":{\"id\":\"4040\",\"key\":\"pl-4040\"},\"attributes\":{\"layerRate\":\"OMS\","
				+ "\"guiLabel\":\"PL-4040\",\"aPortId\":\"4041\",\"zPortId\":\"4042\",\"a1PortName\":\"OMS-1-5-L1\",\"z1PortName\":\"OMS-1-7-L1\","
				+ "\"a1NeName\":\"NE-4043\",\"z1NeName\":\"NE-4044\",\"aNodeId\":\"4043\",\"zNodeId\":\"4044\"}}");
		// Each end gets its OMS node edge point under the NE's photonic node, then the link and connection.
		String lNep = awaitUuid("tapi_node_edge_point_uuid_fdn_mapper", "4041");
		String lLink = awaitUuid("tapi_link_uuid_fdn_mapper", "4040");
		String lConn = awaitUuid("tapi_connection_uuid_fdn_mapper", "4040");
		// The edge point's additional-info is expected to name hlink-node-4043, the photonic node
		// of NE 4043.
		assertTrue(await("OBJECT_CREATION", lNep, "NODE_EDGE_POINT", "PHOTONIC_MEDIA").path("additional-info").toString().contains("hlink-node-4043"));
		assertEquals("PL-4040", await("OBJECT_CREATION", lLink, "LINK", "PHOTONIC_MEDIA").at("/target-object-name/0/value").asText());
		await("OBJECT_CREATION", lConn, "CONNECTION", "PHOTONIC_MEDIA");
		assertEquals("link-nc4040-oms", jdbc.queryForObject("select fdn from tapi_link_uuid_fdn_mapper where uuid = ?", String.class, lLink));
		// Worked FDN: port OMS-1-5-L1 on node 4043 becomes
		// nepn4043:OMS:shelf-1:slot-5:card:port-L1, while link 4040 became link-nc4040-oms.
		assertEquals("nepn4043:OMS:shelf-1:slot-5:card:port-L1",
				jdbc.queryForObject("select fdn from tapi_node_edge_point_uuid_fdn_mapper where uuid = ?", String.class, lNep));
		assertEquals(null, uuidOf("tapi_link_uuid_fdn_mapper", "4045"));

		publishEvent(lTopic, "{\"type\":\"Modify\",\"targetObj\":{\"id\":\"4040\",\"key\":\"pl-4040\"},\"attributes\":{\"layerRate\":\"OMS\","
				+ "\"guiLabel\":\"PL-4040\",\"operationalState\":\"OperationalState_disabled\"},\"additionalInfo\":{\"changedAttribute\":[\"operationalState\"]}}");
		// OperationalState_disabled is reported on the link as DISABLED, and the connection gets
		// its own change notification.
		assertEquals("DISABLED", await("ATTRIBUTE_VALUE_CHANGE", lLink, "LINK", "PHOTONIC_MEDIA").at("/changed-attributes/0/new-value").asText());
		await("ATTRIBUTE_VALUE_CHANGE", lConn, "CONNECTION", "PHOTONIC_MEDIA");

		publishEvent(lTopic, "{\"type\":\"Delete\",\"targetObj\":{\"id\":\"4040\"},\"attributes\":{\"guiLabel\":\"PL-4040\"}}");
		// Matched by raw text: any payload naming both OBJECT_DELETION and the link UUID passes,
		// with no check of object type or layer.
		assertNotNull(awaitNotification(events, n -> n.toString().contains("OBJECT_DELETION") && n.toString().contains(lLink), WAIT));
		assertEquals(null, uuidOf("tapi_link_uuid_fdn_mapper", "4040"));
		assertEquals(null, uuidOf("tapi_connection_uuid_fdn_mapper", "4040"));
	}

	private String awaitUuid(String aInTable, String aInIdentifier) throws Exception {
		// Up to 100 polls 200 ms apart, about 20 seconds in all.
		for (int i = 0; i < 100; i++) {
			String lUuid = uuidOf(aInTable, aInIdentifier);
			if (lUuid != null) {
				return lUuid;
			}
			Thread.sleep(200);
		}
		// Thrown as an AssertionError so a row that never appears fails the test instead of
		// returning null.
		throw new AssertionError("no " + aInTable + " row for " + aInIdentifier);
	}
}
