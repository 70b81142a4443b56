/*
 * Checks that the test application context starts with tapiVersion set to Tapi213, the value the
 * Tapi213-only beans need in order to be created, and that both notification managers report
 * running once startup is done.
 */
package com.nokia.nrct.tapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;

import com.nokia.nrct.tapi.notif.service.TapiNotificationManager;
import com.nokia.nrct.tapi.notif.service.TapiNotificationQueryManager;

class TapiNotificationApplicationTest extends AbstractTapiServiceTest {

	@Autowired
	private Environment environment;

	@Autowired
	private TapiNotificationManager manager;

	@Autowired
	private TapiNotificationQueryManager queryManager;

	@Test
	void contextStartsWithTapi213AndItsManagersRun() {
		assertEquals("Tapi213", environment.getProperty("tapiVersion"));
		assertTrue(manager.isRunning());
		assertTrue(queryManager.isRunning());
	}
}
