package com.nokia.nrct.tapi.model.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

class TapiModelJsonTest {

	private final ObjectMapper mapper = new ObjectMapper();

	@Test
	void subscriptionServiceAndNotificationKeepTheirYangNames() throws Exception {
		String lSubscription = "{\"tapi-notification:notif-subscription\":{\"uuid\":\"1b4e28ba-2fa1-11d2-883f-0016d3cca427\","
				+ "\"name\":[{\"value-name\":\"SUBSCRIPTION_NAME\",\"value\":\"s1\"}],\"subscription-state\":\"ACTIVE\","
				+ "\"subscription-filter\":{\"requested-notification-types\":[\"OBJECT_CREATION\"],"
				+ "\"requested-object-types\":[\"CONNECTIVITY_SERVICE\"],\"requested-layer-protocols\":[\"PHOTONIC_MEDIA\"],\"include-content\":true}}}";
		TapiNotificationNotificationSubscriptionServiceWrapper lWrapper = mapper.readValue(lSubscription,
				TapiNotificationNotificationSubscriptionServiceWrapper.class);
		assertEquals(mapper.readTree(lSubscription), mapper.readTree(mapper.writeValueAsString(lWrapper)));

		TapiNotificationNotification lNotification = new TapiNotificationNotification();
		lNotification.setUuid("n1");
		lNotification.setNotificationType(TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE);
		lNotification.setTargetObjectType(TapiNotificationObjectType.fromValue("OMS_SPAN"));
		lNotification.setLayerProtocolName(TapiCommonLayerProtocolName.PHOTONIC_MEDIA);
		lNotification.setSequenceNumber(7);
		TapiNotificationNameAndValueChange lChange = new TapiNotificationNameAndValueChange();
		lChange.setValueName("guiLabel");
		lChange.setOldValue("a");
		lChange.setNewValue("b");
		lNotification.addChangedAttributesItem(lChange);
		JsonNode lJson = mapper.readTree(mapper.writeValueAsString(lNotification));
		assertEquals("ATTRIBUTE_VALUE_CHANGE", lJson.get("notification-type").asText());
		assertEquals("OMS_SPAN", lJson.get("target-object-type").asText());
		assertEquals("b", lJson.get("changed-attributes").get(0).get("new-value").asText());
		TapiNotificationNotification lBack = mapper.readValue(lJson.toString(), TapiNotificationNotification.class);
		assertEquals(lNotification.getChangedAttributes().toString(), lBack.getChangedAttributes().toString());
		assertTrue(lBack.getChangedAttributes().toString().contains("b"));
	}
}
