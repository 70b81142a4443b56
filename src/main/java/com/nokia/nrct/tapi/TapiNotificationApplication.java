package com.nokia.nrct.tapi;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * Start of the T-API notification service. Scans the service's own packages and the packages of the
 * stand-ins in stubs/ for the network manager's client classes.
 */
@SpringBootApplication(scanBasePackages = { "com.nokia.nrct.tapi", "com.nokia.oms", "com.nokia.oms1350", "com.nokia.nfmt",
		"com.pelsalio" })
public class TapiNotificationApplication {

	public static void main(String[] args) {
		SpringApplication.run(TapiNotificationApplication.class, args);
	}
}
