/*
 * Drives the /operations/ RPCs over HTTP and checks each effect through the data API under
 * CONTEXT, showing both paths share one subscription store. rpc wraps the input as {"input": ...},
 * and output asserts status 200 and unwraps "output". Each test creates its own subscription with
 * a distinct uuid and deletes it through the data API in a finally block, because all these tests
 * run against one shared application context.
 */
package com.nokia.nrct.tapi.notif.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.jdbc.Sql;

import com.fasterxml.jackson.databind.JsonNode;
import com.nokia.nrct.tapi.AbstractTapiServiceTest;
import com.nokia.nrct.tapi.notif.service.TapiNotificationManager;

/** The /operations/ RPCs work on the same subscriptions and notifications as the data API. */
@Sql("/rows/operations-and-stream-ne.sql")
class OperationsApiTest extends AbstractTapiServiceTest {

	/**
	 * Has 35 characters with an 11-digit last group; appending one digit, as UUID + "1", gives a
	 * full 8-4-4-4-12 uuid, a different one per test.
	 */
	private static final String UUID = "5f1d2c3a-0000-4000-8000-00000000720";

	@Autowired
	TapiNotificationManager manager;

	/**
	 * A null input sends no body at all rather than an empty input object.
	 */
	HttpResponse<String> rpc(String aInName, String aInInput) throws Exception {
		return call("POST", "/operations/" + aInName + "/", aInInput == null ? null : "{\"input\":" + aInInput + "}");
	}

	JsonNode output(String aInName, String aInInput) throws Exception {
		HttpResponse<String> lResponse = rpc(aInName, aInInput);
		assertEquals(200, lResponse.statusCode(), lResponse.body());
		return json(lResponse).get("output");
	}

	String id(String aInUuid) {
		return "{\"subscription-id-or-name\":\"" + aInUuid + "\"}";
	}

	int dataGet(String aInUuid) throws Exception {
		return call("GET", CONTEXT + "/notif-subscription=" + aInUuid, null).statusCode();
	}

	/**
	 * The status is ignored, so the finally blocks may call it even after the subscription is
	 * already gone, as in the delete test.
	 */
	void dataDelete(String aInUuid) throws Exception {
		call("DELETE", CONTEXT + "/notif-subscription=" + aInUuid, null);
	}

	@Test
	void createRpcShowsOnTheDataApi() throws Exception {
		// The create RPC chooses the uuid; seeing OBJECT_DELETION in the data API's GET proves the
		// RPC stored the filter as well.
		String lUuid = output("create-notification-subscription-service",
				"{\"subscription-state\":\"ACTIVE\",\"subscription-filter\":{\"requested-notification-types\":[\"OBJECT_DELETION\"]}}")
				.get("subscription-service").get("uuid").asText();
		try {
			HttpResponse<String> lResponse = call("GET", CONTEXT + "/notif-subscription=" + lUuid, null);
			assertEquals(200, lResponse.statusCode());
			assertTrue(lResponse.body().contains("OBJECT_DELETION"));
		} finally {
			dataDelete(lUuid);
		}
	}

	@Test
	void updateRpcChangesTheDataApiSubscription() throws Exception {
		String lUuid = subscribe(UUID + "1", null);
		try {
			assertEquals("SUSPENDED", output("update-notification-subscription-service",
					"{\"subscription-id-or-name\":\"" + lUuid + "\",\"subscription-state\":\"SUSPENDED\"}")
					.get("subscription-service").get("subscription-state").asText());
			assertTrue(call("GET", CONTEXT + "/notif-subscription=" + lUuid, null).body().contains("SUSPENDED"));
		} finally {
			dataDelete(lUuid);
		}
	}

	@Test
	void deleteRpcDeletesTheDataApiSubscription() throws Exception {
		String lUuid = subscribe(UUID + "2", null);
		try {
			// The delete RPC echoes the deleted uuid, after which the data API must answer 404.
			assertEquals(lUuid, output("delete-notification-subscription-service", id(lUuid)).get("subscription-service").get("uuid").asText());
			assertEquals(404, dataGet(lUuid));
		} finally {
			dataDelete(lUuid);
		}
	}

	@Test
	void detailsRpcFindsTheSubscriptionByName() throws Exception {
		String lUuid = UUID + "3";
		// The name value "rpcstream-sub" set here is what the details RPC is then asked for
		// instead of the uuid.
		assertEquals(201, call("POST", CONTEXT + "/notif-subscription", "{\"tapi-notification:notif-subscription\":{\"uuid\":\"" + lUuid
				+ "\",\"subscription-state\":\"ACTIVE\",\"name\":[{\"value-name\":\"n\",\"value\":\"rpcstream-sub\"}]}}").statusCode());
		try {
			assertEquals(lUuid, output("get-notification-subscription-service-details", id("rpcstream-sub"))
					.get("subscription-service").get("uuid").asText());
		} finally {
			dataDelete(lUuid);
		}
	}

	@Test
	void listRpcListsTheSubscriptionServices() throws Exception {
		String lUuid = subscribe(UUID + "4", null);
		try {
			JsonNode lList = output("get-notification-subscription-service-list", null).get("subscription-service");
			assertTrue(lList.toString().contains(lUuid));
			lList.forEach(s -> assertTrue(s.has("uuid")));
		} finally {
			dataDelete(lUuid);
		}
	}

	@Test
	void supportedTypesAreThoseOfTheCapabilityEntry() throws Exception {
		// The capability entry is the first element of notif-subscription in the context; the RPC
		// must report exactly its two type lists.
		JsonNode lCapability = json(call("GET", CONTEXT, null)).get("tapi-notification:notification-context").get("notif-subscription").get(0);
		JsonNode lOutput = output("get-supported-notification-types", null);
		assertEquals(lCapability.get("supported-notification-types"), lOutput.get("supported-notification-types"));
		assertEquals(lCapability.get("supported-object-types"), lOutput.get("supported-object-types"));
	}

	@Test
	void notificationListRpcAppliesTheSubscriptionFilter() throws Exception {
		// The filter keeps only OBJECT_CREATION, so of the two events published below only the
		// creation should pass it.
		String lUuid = subscribe(UUID + "5", "{\"requested-notification-types\":[\"OBJECT_CREATION\"]}");
		try {
			publishEvent("oms1350.events.npr.Ne", "{\"type\":\"Create\",\"targetObj\":{\"id\":\"7003\",\"myClass\":\"Ne\"},"
					+ "\"attributes\":{\"guiLabel\":\"NE-7003\",\"productName\":\"1830PSS\",\"className\":\"Ne\"}}");
			publishEvent("oms1350.events.npr.Ne", "{\"type\":\"Modify\",\"targetObj\":{\"id\":\"7003\",\"myClass\":\"Ne\"},"
					+ "\"attributes\":{\"guiLabel\":\"NE-7003B\",\"className\":\"Ne\"},\"additionalInfo\":{\"changedAttribute\":[\"guiLabel\"]}}");
			// Polls up to 30 times, a second apart, until the modified label NE-7003B shows in the
			// unfiltered list, which waits for the published events to be processed.
			for (int i = 0; i < 30 && !output("get-notification-list", "{}").toString().contains("NE-7003B"); i++) {
				Thread.sleep(1000);
			}
			JsonNode lAll = output("get-notification-list", "{}").get("notification");
			assertTrue(lAll.toString().contains("NE-7003B") && lAll.toString().contains("ATTRIBUTE_VALUE_CHANGE"));
			String lFiltered = output("get-notification-list", id(lUuid)).get("notification").toString();
			// The quotes make this match the exact label "NE-7003" of the creation, not the
			// substring inside "NE-7003B".
			assertTrue(lFiltered.contains("\"NE-7003\""), lFiltered);
			assertFalse(lFiltered.contains("ATTRIBUTE_VALUE_CHANGE"), lFiltered);
			// A start time far in the future leaves no notification in the period, so the list
			// must be empty.
			assertEquals(0, output("get-notification-list", "{\"time-period\":{\"start-time\":\"2100-01-01T00:00:00Z\"}}").get("notification").size());
		} finally {
			dataDelete(lUuid);
		}
	}

	@Test
	void errorsAnswerAsTheDataApi() throws Exception {
		for (String lRpc : new String[] { "create-notification-subscription-service", "update-notification-subscription-service",
				"delete-notification-subscription-service", "get-notification-subscription-service-details", "get-notification-list" }) {
			// The body {} has no "input" member, which every one of these RPCs answers with 400.
			assertEquals(400, call("POST", "/operations/" + lRpc + "/", "{}").statusCode(), lRpc);
			if (!lRpc.startsWith("create")) {
				// UUID + "9" is never created by any test, so it stands for an unknown
				// subscription.
				assertEquals(404, rpc(lRpc, id(UUID + "9")).statusCode(), lRpc);
				// get-notification-list takes a blank id as no subscription.
				assertEquals(lRpc.endsWith("list") ? 200 : 400, rpc(lRpc, id("")).statusCode(), lRpc);
			}
		}
		assertEquals(404, call("DELETE", CONTEXT + "/notif-subscription=" + UUID + "9", null).statusCode());
		// An unparsable start time gives 400, with the offending text quoted in the message.
		HttpResponse<String> lResponse = rpc("get-notification-list", "{\"time-period\":{\"start-time\":\"yesterday\"}}");
		assertEquals(400, lResponse.statusCode());
		assertTrue(json(lResponse).get("message").asText().contains("yesterday"));
		int lMax = manager.getSubscriptionMax();
		// A maximum of 0 makes any further create answer 429; the old maximum is restored in
		// finally since the manager is shared by all tests in the context.
		manager.setSubscriptionMax(0);
		try {
			assertEquals(429, rpc("create-notification-subscription-service", "{\"subscription-state\":\"ACTIVE\"}").statusCode());
		} finally {
			manager.setSubscriptionMax(lMax);
		}
	}
}
