package com.nokia.nrct.tapi;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.core.env.Environment;

@SpringBootTest
class TapiNotificationApplicationTest {

	@Autowired
	private Environment environment;

	@Test
	void contextStartsWithTapi213() {
		assertEquals("Tapi213", environment.getProperty("tapiVersion"));
	}
}
