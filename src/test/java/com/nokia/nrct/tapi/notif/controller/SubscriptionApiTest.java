package com.nokia.nrct.tapi.notif.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

import com.nokia.nrct.tapi.AbstractTapiServiceTest;

class SubscriptionApiTest extends AbstractTapiServiceTest {

	@Test
	void createSubscriptionUnderTheBodyUuid() throws Exception {
		String lUuid = "5f1d2c3a-0000-4000-8000-000000000001";
		subscribe(lUuid, "{\"requested-notification-types\":[\"OBJECT_CREATION\"]}");
		HttpResponse<String> lResponse = call("GET", CONTEXT + "/notif-subscription=" + lUuid, null);
		assertEquals(200, lResponse.statusCode());
		assertEquals(lUuid, json(lResponse).get("tapi-notification:notif-subscription").get("uuid").asText());
	}
}
