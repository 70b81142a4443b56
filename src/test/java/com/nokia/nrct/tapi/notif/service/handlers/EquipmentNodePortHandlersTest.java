/*
 * Publishes network-manager events on each handler's input topic and reads the resulting T-API
 * notifications from a stream opened by openAllNotifications. Notifications are matched by
 * notification type, target object type and a text fragment. The uuid a notification targets is
 * compared with the row the handler keeps in its uuid/fdn mapper table, read through JdbcTemplate,
 * and deletion events must remove that row. The rows are loaded once before the class, so each
 * test works on its own NE, port and node ids instead of reloading data.
 */
package com.nokia.nrct.tapi.notif.service.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.BlockingQueue;

import javax.sql.DataSource;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.jdbc.Sql;

import com.fasterxml.jackson.databind.JsonNode;
import com.nokia.nrct.tapi.AbstractTapiServiceTest;

/**
 * Equipment, node and port handlers: a network-manager event published on the handler's topic
 * comes out as T-API notifications on SSE, and the handler's uuid mapping rows are kept.
 */
@Sql(scripts = "/rows/equipment-node-port-handlers.sql", executionPhase = Sql.ExecutionPhase.BEFORE_TEST_CLASS)
class EquipmentNodePortHandlersTest extends AbstractTapiServiceTest {

	@Autowired
	private DataSource dataSource;


	/**
	 * Returns the first column of the first row, or null if no row is found. A kept mapping must
	 * be non-null, and a removed one must give null.
	 */
	private String uuid(String aInSql) {
		List<String> lUuids = new JdbcTemplate(dataSource).queryForList(aInSql, String.class);
		return lUuids.isEmpty() ? null : lUuids.get(0);
	}

	/** The next notification of the type on the object type whose JSON contains the text. */
	private JsonNode next(BlockingQueue<String> aInEvents, String aInType, String aInObjectType, String aInText) throws Exception {
		// Waits up to 30 s for a notification meeting all three criteria, and fails with those
		// criteria as the message if none arrives.
		JsonNode lFound = awaitNotification(aInEvents, n -> aInType.equals(n.path("notification-type").asText())
				&& aInObjectType.equals(n.path("target-object-type").asText()) && n.toString().contains(aInText), Duration.ofSeconds(30));
		assertNotNull(lFound, aInType + " " + aInObjectType + " " + aInText);
		return lFound;
	}

	private static void assertTarget(JsonNode aInNotification, String aInUuid, String aInLayer) {
		// Checked first, so a missing mapping row is reported before the identifier comparison.
		assertNotNull(aInUuid);
		assertEquals(aInUuid, aInNotification.path("target-object-identifier").asText());
		// textValue is null for an absent field, so passing null asserts that the notification has
		// no layer-protocol-name.
		assertEquals(aInLayer, aInNotification.path("layer-protocol-name").textValue());
	}

	@Test
	void eventNotifCommonCardCreatesPhotonicNodeAndEquipmentAndDeletesEquipment() throws Exception {
		BlockingQueue<String> lEvents = openAllNotifications();
		String lCard = "\"equipment\":\"OT_EQUIPMENT\",\"eqName\":\"IROADM9R-1-5\",\"neId\":\"1020\",\"targetObj\":{\"id\":\"1020\",\"myClass\":\"Eq\"},"
				+ "\"attributes\":{\"expectedEquipmentType\":\"IROADM9R\",\"primaryState\":\"IS\"},\"ObjectIdentifier\":\"959391033-5\"}";
		// One card creation on the common topic yields two notifications: a PHOTONIC_MEDIA node
		// for NE 1020 and an EQUIPMENT creation for the card.
		publishEvent("event.notif.common", "{\"notifType\":\"NT_OBJECT_CREATION\"," + lCard);
		JsonNode lNode = next(lEvents, "OBJECT_CREATION", "NODE", "/ne=NE-C");
		assertTarget(lNode, uuid("select uuid from tapi_node_uuid_fdn_mapper where fdn = 'n1020-PHOTONIC'"), "PHOTONIC_MEDIA");
		// The equipment row is looked up by identifier 1021, not by the event's NE id 1020.
		String lEquipment = uuid("select uuid from tapi_equipment_uuid_fdn_mapper where identifier = '1021'");
		assertTarget(next(lEvents, "OBJECT_CREATION", "EQUIPMENT", "IROADM9R-1-5"), lEquipment, null);

		publishEvent("event.notif.common", "{\"notifType\":\"NT_OBJECT_DELETION\"," + lCard);
		// The deletion is matched by the equipment uuid, and its mapping row must then be gone.
		assertTarget(next(lEvents, "OBJECT_DELETION", "EQUIPMENT", lEquipment), lEquipment, null);
		assertNull(uuid("select uuid from tapi_equipment_uuid_fdn_mapper where identifier = '1021'"));
	}

	@Test
	void nprNeCreatesAndDeletesDevice() throws Exception {
		BlockingQueue<String> lEvents = openAllNotifications();
		String lNe = "\"targetObj\":{\"id\":\"1008\",\"myClass\":\"Ne\"},\"attributes\":{\"guiLabel\":\"NE-B\",\"productName\":\"1830PSS\",\"className\":\"Ne\"}}";
		publishEvent("oms1350.events.npr.Ne", "{\"type\":\"Create\"," + lNe);
		JsonNode lCreated = next(lEvents, "OBJECT_CREATION", "DEVICE", "NE-B");
		String lDevice = uuid("select uuid from tapi_device_uuid_fdn_mapper where identifier = '1008'");
		assertTarget(lCreated, lDevice, null);
		// additional-info carries a value that is not in the event, so the handler adds it from
		// data it reads itself.
		assertTrue(lCreated.path("additional-info").toString().contains("10.0.0.8"));

		publishEvent("oms1350.events.npr.Ne", "{\"type\":\"Delete\"," + lNe);
		// The deletion must target the same device uuid that the creation mapped.
		assertTarget(next(lEvents, "OBJECT_DELETION", "DEVICE", lDevice), lDevice, null);
	}

	@Test
	void mapNodeCreateChangeAndDeleteGiveOneEquipmentNotificationPerMappedEquipment() throws Exception {
		BlockingQueue<String> lEvents = openAllNotifications();
		publishEvent("oms1350.events.map.node.create", "{\"id\":\"1007\",\"loc\":{\"x\":\"2.3\",\"y\":\"48.8\"}}");
		// The node creation on the map topic yields an EQUIPMENT creation for the equipment mapped
		// to node 1007. That notification names the related device uuid in additional-info.
		JsonNode lCreated = next(lEvents, "OBJECT_CREATION", "EQUIPMENT", "e0000000-0000-4000-8000-000000001007");
		assertTarget(lCreated, "e0000000-0000-4000-8000-000000001007", null);
		assertTrue(lCreated.path("additional-info").toString().contains("d0000000-0000-4000-8000-000000001007"));

		// A change reports the new location; a delete resets it to "0,0".
		for (String[] lStep : new String[][] { { "avc", "{\"object\":{\"id\":\"1007\"},\"avcAttrList\":{\"loc\":{\"x\":\"7.7\",\"y\":\"45.2\"}}}", "7.7,45.2" },
				{ "delete", "{\"id\":\"1007\"}", "0,0" } }) {
			publishEvent("oms1350.events.map.node." + lStep[0], lStep[1]);
			// The expected value is matched with its quotes, so "0,0" or "7.7,45.2" must appear as
			// a whole JSON string.
			JsonNode lChanged = next(lEvents, "ATTRIBUTE_VALUE_CHANGE", "EQUIPMENT", "\"" + lStep[2] + "\"");
			assertTarget(lChanged, "e0000000-0000-4000-8000-000000001007", null);
			assertEquals("geographical-location", lChanged.at("/changed-attributes/0/value-name").asText());
			assertEquals(lStep[2], lChanged.at("/changed-attributes/0/new-value").asText());
		}
	}

	@Test
	void otnSubNodeCreateMapsTheSubnodeAndItsDeleteFindsTheMapping() throws Exception {
		BlockingQueue<String> lEvents = openAllNotifications();
		String lSubNode = "\"targetObj\":{\"id\":\"1001\"},\"attributes\":{\"subnodeid\":\"1001\",\"neid\":\"1100\",\"layer\":\"L1\",\"shelfslot\":\"1/5\"}}";
		publishEvent("oms1350.events.otn.subnode", "{\"type\":\"Create\"," + lSubNode);
		// Subnode 1001 of NE 1100 becomes an ODU node whose additional-info also lists ODU,DSR.
		JsonNode lCreated = next(lEvents, "OBJECT_CREATION", "NODE", "n1010-CARD-1-5");
		String lNode = uuid("select uuid from tapi_node_uuid_fdn_mapper where subnodeid = 1001");
		assertTarget(lCreated, lNode, "ODU");
		assertTrue(lCreated.path("additional-info").toString().contains("ODU,DSR"));

		publishEvent("oms1350.events.otn.subnode", "{\"type\":\"Delete\"," + lSubNode);
		assertTarget(next(lEvents, "OBJECT_DELETION", "NODE", lNode), lNode, "ODU");
		// The deletion must find the mapping by subnode id and then remove its row.
		assertNull(uuid("select uuid from tapi_node_uuid_fdn_mapper where subnodeid = 1001"));
	}

	@Test
	void tpEventCreatesAndDeletesServiceInterfacePointAndNodeEdgePoints() throws Exception {
		BlockingQueue<String> lEvents = openAllNotifications();
		String lPort = "\"tpName\":{\"neName\":\"NE-D\",\"ptpName\":\"S4X400-1-3-C1\"},\"attrList\":{\"primaryState\":\"IS\",\"CardName\":\"S4X400\"},\"ObjectIdentifier\":\"1101\"}";
		// One port creation yields a SERVICE_INTERFACE_POINT on DSR and a NODE_EDGE_POINT on
		// PHOTONIC_MEDIA. The NEP row is found under the parent node uuid given in the query.
		publishEvent("oms1350.events.otn.routingDisplay.tpEvent", "{\"tpId\":\"1101\",\"eventType\":\"ET_CREATED\"," + lPort);
		JsonNode lSipCreated = next(lEvents, "OBJECT_CREATION", "SERVICE_INTERFACE_POINT", "NE-D:S4X400-1-3-C1");
		String lSip = uuid("select uuid from tapi_service_interface_point_uuid_fdn_mapper where fdn = 'sipn1030:DSR:shelf-1:slot-3:card:port-C1'");
		assertTarget(lSipCreated, lSip, "DSR");
		String lNep = uuid("select uuid from tapi_node_edge_point_uuid_fdn_mapper where fdn = 'nepn1030:OTU4:shelf-1:slot-3:card:port-C1'"
				+ " and parentuuid = 'a0000000-0000-4000-8000-000000001031'");
		assertTarget(next(lEvents, "OBJECT_CREATION", "NODE_EDGE_POINT", lNep), lNep, "PHOTONIC_MEDIA");

		publishEvent("oms1350.events.otn.routingDisplay.tpEvent", "{\"tpId\":\"1101\",\"eventType\":\"ET_DELETED\"," + lPort);
		next(lEvents, "OBJECT_DELETION", "SERVICE_INTERFACE_POINT", lSip);
		next(lEvents, "OBJECT_DELETION", "NODE_EDGE_POINT", lNep);
		// After the deletion, no NEP mapping row remains for port identifier 1101.
		assertNull(uuid("select uuid from tapi_node_edge_point_uuid_fdn_mapper where identifier = '1101'"));
	}

	/** State changes of a port whose node edge point is mapped: each gives the NEP change with its node. */
	@Test
	void tpEventStateChangesGiveNodeEdgePointChangesWithTheirNode() throws Exception {
		BlockingQueue<String> lEvents = openAllNotifications();
		String lPort = "\"tpName\":{\"neName\":\"NE-D\",\"ptpName\":\"S4X400-1-3-C3\"},\"attrList\":{\"primaryState\":\"%s\",\"CardName\":\"S4X400\"},\"ObjectIdentifier\":\"1103\"}";
		for (String lState : new String[] { "OOS", "IS" }) {
			// The same port is modified first to OOS and then to IS. Each modification must give
			// its own NEP change.
			publishEvent("oms1350.events.otn.routingDisplay.tpEvent", "{\"tpId\":\"1103\",\"eventType\":\"ET_MODIFIED\"," + String.format(lPort, lState));
			JsonNode lChanged = next(lEvents, "ATTRIBUTE_VALUE_CHANGE", "NODE_EDGE_POINT", "b0000000-0000-4000-8000-000000001103");
			// The parent node uuid must appear in additional-info for each state, and the state is
			// the failure message.
			assertTrue(lChanged.path("additional-info").toString().contains("a0000000-0000-4000-8000-000000001031"), lState);
		}
	}

	/** Events the handlers check and drop: excluded NE product, YCABLE card, L2 card port. */
	@Test
	void checkedEventsAreDropped() throws Exception {
		BlockingQueue<String> lEvents = openAllNotifications();
		publishEvent("oms1350.events.npr.Ne", "{\"type\":\"Create\",\"targetObj\":{\"id\":\"1009\",\"myClass\":\"Ne\"},"
				+ "\"attributes\":{\"guiLabel\":\"NE-X\",\"productName\":\"External Network\",\"className\":\"Ne\"}}");
		publishEvent("event.notif.common", "{\"notifType\":\"NT_OBJECT_CREATION\",\"equipment\":\"OT_EQUIPMENT\",\"eqName\":\"YCABLE-1-7\",\"neId\":\"1040\","
				+ "\"targetObj\":{\"id\":\"1040\",\"myClass\":\"Eq\"},\"attributes\":{\"expectedEquipmentType\":\"IROADM9R\"},\"ObjectIdentifier\":\"959391033-7\"}");
		publishEvent("oms1350.events.otn.routingDisplay.tpEvent", "{\"tpId\":\"1102\",\"eventType\":\"ET_CREATED\",\"tpName\":{\"neName\":\"NE-D\","
				+ "\"ptpName\":\"S4X400-1-3-C2\"},\"attrList\":{\"primaryState\":\"IS\",\"CardName\":\"L2SW10\"},\"ObjectIdentifier\":\"1102\"}");
		// Waits 10 s for any notification naming the NE, the card or the port checked here. Any
		// such notification fails the test.
		JsonNode lLeak = awaitNotification(lEvents, n -> {
			String x = n.toString();
			return x.contains("NE-X") || x.contains("NE-E") || x.contains("S4X400-1-3-C2");
		}, Duration.ofSeconds(10));
		assertNull(lLeak);
		// The excluded NE must also leave no device mapping row. Comparing with Boolean.TRUE
		// treats a null result as false.
		assertFalse(Boolean.TRUE.equals(new JdbcTemplate(dataSource).queryForObject(
				"select count(*) > 0 from tapi_device_uuid_fdn_mapper where identifier = '1009'", Boolean.class)));
	}
}
