/*
 * Drives the notification-subscription REST API end to end through the inherited `call` helper and
 * checks status codes, `Location` headers, the JSON read back and, once, the
 * `tapi_notification_subscription_mapper` table. The `post`, `get` and `name` helpers build the
 * wrapped JSON bodies and read single nodes. Each uuid a test posts is added to `created`, and the
 * after-each hook deletes every listed uuid, so later tests start without leftovers and the
 * subscription limit test can count from an empty store. The list is seeded with the fixed uuid
 * that `createSubscriptionUnderTheBodyUuid` creates through the inherited `subscribe` rather than
 * `post`.
 */
package com.nokia.nrct.tapi.notif.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import com.fasterxml.jackson.databind.JsonNode;
import com.nokia.nrct.tapi.AbstractTapiServiceTest;
import com.nokia.nrct.tapi.notif.service.TapiNotificationManager;

class SubscriptionApiTest extends AbstractTapiServiceTest {

	/**
	 * Collection path; one subscription is addressed by appending "=" and its uuid, and
	 * sub-resources such as /name or /subscription-filter follow that key.
	 */
	private static final String SUB = CONTEXT + "/notif-subscription";

	@Autowired
	private TapiNotificationManager manager;

	@Autowired
	private JdbcTemplate jdbc;

	/** Subscriptions to delete after each test (404 for those already gone is fine). */
	private final List<String> created = new ArrayList<>(List.of("5f1d2c3a-0000-4000-8000-000000000001"));

	/**
	 * The DELETE status is not checked, so entries already deleted by the test, rejected with 400
	 * or never created give no failure. Under JUnit's default per-method lifecycle, `created` is
	 * rebuilt for each test with only the seeded uuid.
	 */
	@AfterEach
	void deleteMySubscriptions() throws Exception {
		for (String lUuid : created) {
			call("DELETE", SUB + "=" + lUuid, null);
		}
	}

	/**
	 * Pads 5000 + n to four digits after a fixed prefix: uuid(1) gives ...000000005001 and
	 * uuid(999) gives ...000000005999. This keeps these uuids apart from the seeded
	 * ...000000000001. It stays a well-formed uuid only while 5000 + n has four digits.
	 */
	private static String uuid(int aInN) {
		return String.format("5f1d2c3a-0000-4000-8000-00000000%04d", 5000 + aInN);
	}

	/**
	 * The uuid is recorded before the request, so cleanup also covers a POST that fails or an
	 * assertion that throws afterwards. `aInFields` is pasted directly after the uuid member, so
	 * it must be empty or start with a comma.
	 */
	private HttpResponse<String> post(String aInUuid, String aInFields) throws Exception {
		created.add(aInUuid);
		return call("POST", SUB, "{\"tapi-notification:notif-subscription\":{\"uuid\":\"" + aInUuid + "\"" + aInFields + "}}");
	}

	/**
	 * Fails the test with the path as its message unless the GET answers 200. It then returns the
	 * named top-level member, or null if that member is absent.
	 */
	private JsonNode get(String aInPath, String aInNode) throws Exception {
		HttpResponse<String> lResponse = call("GET", aInPath, null);
		assertEquals(200, lResponse.statusCode(), aInPath);
		return json(lResponse).get(aInNode);
	}

	/**
	 * Body for the name sub-resources: one entry wrapped under "tapi-notification:name", keyed by
	 * its value-name.
	 */
	private static String name(String aInValueName, String aInValue) {
		return "{\"tapi-notification:name\":{\"value-name\":\"" + aInValueName + "\",\"value\":\"" + aInValue + "\"}}";
	}

	@Test
	void createSubscriptionUnderTheBodyUuid() throws Exception {
		String lUuid = "5f1d2c3a-0000-4000-8000-000000000001";
		// The uuid is taken from the body; cleanup still covers it because `created` starts with
		// this same uuid.
		subscribe(lUuid, "{\"requested-notification-types\":[\"OBJECT_CREATION\"]}");
		HttpResponse<String> lResponse = call("GET", CONTEXT + "/notif-subscription=" + lUuid, null);
		assertEquals(200, lResponse.statusCode());
		assertEquals(lUuid, json(lResponse).get("tapi-notification:notif-subscription").get("uuid").asText());
	}

	@Test
	void createByPostWithAndWithoutUuidAndByPutOfAnUnknownUuid() throws Exception {
		// A POST with a uuid answers 201 and points `Location` at the SSE stream for that uuid.
		HttpResponse<String> lResponse = post(uuid(1), ",\"name\":[{\"value-name\":\"owner\",\"value\":\"ops\"}]");
		assertEquals(201, lResponse.statusCode());
		assertEquals("/sse/" + uuid(1), lResponse.headers().firstValue("Location").get());
		// With no uuid in the body, the service generates one. The only way to learn it is to
		// strip the "/sse/" prefix from `Location`.
		lResponse = call("POST", SUB, "{\"tapi-notification:notif-subscription\":{}}");
		assertEquals(201, lResponse.statusCode());
		String lGenerated = lResponse.headers().firstValue("Location").get().substring("/sse/".length());
		created.add(lGenerated);
		// Registered before the PUT so that cleanup runs even if the PUT assertion fails.
		created.add(uuid(2));
		// A PUT on an unknown key creates the subscription under the uuid from the path and
		// answers 201, not 204.
		lResponse = call("PUT", SUB + "=" + uuid(2), "{\"tapi-notification:notif-subscription\":{\"subscription-state\":\"ACTIVE\"}}");
		assertEquals(201, lResponse.statusCode());
		assertEquals("/sse/" + uuid(2), lResponse.headers().firstValue("Location").get());
		assertEquals("ACTIVE", get(SUB + "=" + uuid(2), "tapi-notification:notif-subscription").get("subscription-state").asText());
		assertEquals(lGenerated, get(SUB + "=" + lGenerated, "tapi-notification:notif-subscription").get("uuid").asText());
	}

	@Test
	void readTheContextAndOneSubscription() throws Exception {
		post(uuid(1), ",\"subscription-state\":\"ACTIVE\",\"name\":[{\"value-name\":\"owner\",\"value\":\"ops\"}]");
		post(uuid(2), ",\"subscription-filter\":{\"requested-object-types\":[\"NODE\"]}");
		JsonNode lList = get(CONTEXT, "tapi-notification:notification-context").get("notif-subscription");
		// The context lists an extra subscription ahead of the test's own, whose first name value
		// ends with "supported capability". The whole-context delete and the limit check below
		// also account for this entry.
		assertTrue(lList.get(0).get("name").get(0).get("value").asText().endsWith("supported capability"));
		List<String> lUuids = new ArrayList<>();
		lList.forEach(lSub -> lUuids.add(lSub.path("uuid").asText()));
		// containsAll rather than equality, because the extra entry is listed too. `path` yields
		// an empty string instead of a null dereference for an entry without a uuid.
		assertTrue(lUuids.containsAll(List.of(uuid(1), uuid(2))), lUuids.toString());
		JsonNode lOne = get(SUB + "=" + uuid(1), "tapi-notification:notif-subscription");
		assertEquals("ACTIVE", lOne.get("subscription-state").asText());
		assertEquals("ops", lOne.get("name").get(0).get("value").asText());
		// Supported notification types are filled in by the service even though the POST sent
		// none.
		assertTrue(lOne.get("supported-notification-types").size() > 0);
		assertEquals("NODE", get(SUB + "=" + uuid(2), "tapi-notification:notif-subscription")
				.get("subscription-filter").get("requested-object-types").get(0).asText());
	}

	@Test
	void updateAKnownSubscriptionKeepsWhatTheBodyLeavesOut() throws Exception {
		post(uuid(1), ",\"name\":[{\"value-name\":\"owner\",\"value\":\"ops\"}]");
		// A PUT on an existing key answers 204 and merges: the name list, which the body omits,
		// must survive, as the last assertion checks.
		assertEquals(204, call("PUT", SUB + "=" + uuid(1), "{\"tapi-notification:notif-subscription\":{\"subscription-state\":\"ACTIVE\","
				+ "\"subscription-filter\":{\"requested-object-types\":[\"LINK\"]}}}").statusCode());
		JsonNode lOne = get(SUB + "=" + uuid(1), "tapi-notification:notif-subscription");
		assertEquals("ACTIVE", lOne.get("subscription-state").asText());
		assertEquals("LINK", lOne.get("subscription-filter").get("requested-object-types").get(0).asText());
		assertEquals("ops", lOne.get("name").get(0).get("value").asText());
	}

	@Test
	void deleteOneThenTheWholeContext() throws Exception {
		post(uuid(1), "");
		post(uuid(2), "");
		post(uuid(3), "");
		assertEquals(204, call("DELETE", SUB + "=" + uuid(1), null).statusCode());
		assertEquals(404, call("GET", SUB + "=" + uuid(1), null).statusCode());
		assertEquals(200, call("GET", SUB + "=" + uuid(2), null).statusCode());
		// Deleting the context removes all three remaining subscriptions. The following GET still
		// lists one entry, the extra one, and the mapper table is left with zero rows.
		assertEquals(204, call("DELETE", CONTEXT, null).statusCode());
		assertEquals(1, get(CONTEXT, "tapi-notification:notification-context").get("notif-subscription").size());
		assertEquals(0, jdbc.queryForObject("select count(*) from tapi_notification_subscription_mapper", Integer.class));
		// A second context delete, with no subscription left to remove, answers 200 instead of
		// 204.
		assertEquals(200, call("DELETE", CONTEXT, null).statusCode());
	}

	@Test
	void subscriptionNames() throws Exception {
		post(uuid(1), "");
		String lNames = SUB + "=" + uuid(1) + "/name";
		assertEquals(201, call("POST", lNames, name("owner", "ops")).statusCode());
		assertEquals(201, call("POST", lNames, name("site", "berlin")).statusCode());
		assertEquals("berlin", get(lNames + "=site", "tapi-notification:name").get("value").asText());
		assertEquals(204, call("PUT", lNames + "=site", name("site", "paris")).statusCode());
		assertEquals("paris", get(lNames + "=site", "tapi-notification:name").get("value").asText());
		// PUT of a name key acts as an upsert: 201 for a new key such as region, 204 for an
		// existing one such as site. After owner is deleted, site and region remain, hence 2.
		assertEquals(201, call("PUT", lNames + "=region", name("region", "eu")).statusCode());
		assertEquals(204, call("DELETE", lNames + "=owner", null).statusCode());
		assertEquals(404, call("GET", lNames + "=owner", null).statusCode());
		assertEquals(2, get(SUB + "=" + uuid(1), "tapi-notification:notif-subscription").get("name").size());
	}

	@Test
	void subscriptionFilterAndItsNames() throws Exception {
		post(uuid(1), "");
		String lFilter = SUB + "=" + uuid(1) + "/subscription-filter";
		// A subscription posted without a filter has no filter resource, so the GET is 404 until
		// the POST creates one.
		assertEquals(404, call("GET", lFilter, null).statusCode());
		assertEquals(201, call("POST", lFilter, "{\"tapi-notification:subscription-filter\":{\"requested-notification-types\":[\"OBJECT_CREATION\"],"
				+ "\"name\":[{\"value-name\":\"f1\",\"value\":\"a\"}]}}").statusCode());
		// The PUT merges into the filter: requested-notification-types from the POST stay, and the
		// object types become NODE and LINK.
		assertEquals(204, call("PUT", lFilter, "{\"tapi-notification:subscription-filter\":{\"requested-object-types\":[\"NODE\",\"LINK\"]}}").statusCode());
		JsonNode lRead = get(lFilter, "tapi-notification:subscription-filter");
		assertEquals("OBJECT_CREATION", lRead.get("requested-notification-types").get(0).asText());
		assertEquals(2, lRead.get("requested-object-types").size());
		assertEquals(201, call("POST", lFilter + "/name", name("f2", "b")).statusCode());
		assertEquals(204, call("PUT", lFilter + "/name=f2", name("f2", "c")).statusCode());
		assertEquals(201, call("PUT", lFilter + "/name=f3", name("f3", "d")).statusCode());
		assertEquals("c", get(lFilter + "/name=f2", "tapi-notification:name").get("value").asText());
		// Filter names are f1 from the POST, f2 from its own POST and f3 from the upserting PUT.
		// Deleting f1 leaves 2.
		assertEquals(204, call("DELETE", lFilter + "/name=f1", null).statusCode());
		assertEquals(404, call("GET", lFilter + "/name=f1", null).statusCode());
		assertEquals(2, get(lFilter, "tapi-notification:subscription-filter").get("name").size());
		assertEquals(204, call("DELETE", lFilter, null).statusCode());
		assertEquals(404, call("GET", lFilter, null).statusCode());
	}

	@Test
	void mistakesTheApiRejects() throws Exception {
		assertEquals(400, post("not-a-uuid", "").statusCode());
		assertEquals(400, call("PUT", SUB + "=not-a-uuid", "{\"tapi-notification:notif-subscription\":{}}").statusCode());
		assertEquals(201, post(uuid(1), "").statusCode());
		assertEquals(409, post(uuid(1), "").statusCode());
		assertEquals(201, call("POST", SUB + "=" + uuid(1) + "/name", name("n", "1")).statusCode());
		// A second POST with the same value-name "n" is a duplicate key and gets 409.
		assertEquals(409, call("POST", SUB + "=" + uuid(1) + "/name", name("n", "2")).statusCode());
		// Rejected with 400; the body's value-name is blank.
		assertEquals(400, call("PUT", SUB + "=" + uuid(1) + "/name=x", name(" ", "v")).statusCode());
		assertEquals(400, call("PUT", SUB + "=" + uuid(1) + "/subscription-filter",
				"{\"tapi-notification:subscription-filter\":{\"name\":[{\"value-name\":\"\",\"value\":\"v\"}]}}").statusCode());
		// uuid(999) is never created, so reads, deletes and creates below it answer 404.
		String lUnknown = SUB + "=" + uuid(999);
		assertEquals(404, call("GET", lUnknown, null).statusCode());
		assertEquals(404, call("DELETE", lUnknown, null).statusCode());
		assertEquals(404, call("GET", lUnknown + "/name=x", null).statusCode());
		assertEquals(404, call("POST", lUnknown + "/subscription-filter", "{\"tapi-notification:subscription-filter\":{}}").statusCode());
		// Fill up to the limit: the next POST and a PUT that would create get 429.
		int lN = 100;
		// Posts uuid(100), uuid(101) and so on until one is refused or 100 have been tried. Each
		// post is registered for cleanup. The check on the next line expects the limit to be
		// reached inside that range.
		while (lN < 200 && post(uuid(lN), "").statusCode() == 201) {
			lN++;
		}
		// Resends the uuid the loop stopped on. With a limit of 10, for example, uuid(1) plus
		// uuid(100)..uuid(108) fill the store, the loop stops at lN = 109, and this POST gets 429.
		assertEquals(429, call("POST", SUB, "{\"tapi-notification:notif-subscription\":{\"uuid\":\"" + uuid(lN) + "\"}}").statusCode());
		// A PUT on an unknown key would create a subscription, so it is also refused with 429 once
		// the limit is reached.
		assertEquals(429, call("PUT", lUnknown, "{\"tapi-notification:notif-subscription\":{}}").statusCode());
		// One is subtracted for the extra listed entry, so the limit counts only created
		// subscriptions; in the example above the context lists 11 entries for a limit of 10.
		assertEquals(manager.getSubscriptionMax(), get(CONTEXT, "tapi-notification:notification-context").get("notif-subscription").size() - 1);
	}
}
