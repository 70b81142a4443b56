/*
 * Stand-in for the host's Kafka broker: starts a local single-node broker (spring-kafka-test's
 * embedded broker, from Maven Central) on the port of the setting local.kafka.port (9092 by
 * default), then the T-API notification service itself. For running on one machine only.
 */
package com.nokia.nrct.tapi.stubs;

import org.springframework.boot.SpringApplication;
import org.springframework.kafka.test.EmbeddedKafkaZKBroker;

import com.nokia.nrct.tapi.TapiNotificationApplication;

public class LocalRun {

	public static void main(String[] args) {
		// One partition per topic: the notification query reads partition 0 of the notification topic only.
		EmbeddedKafkaZKBroker broker = new EmbeddedKafkaZKBroker(1, false, 1);
		broker.kafkaPorts(Integer.getInteger("local.kafka.port", 9092));
		broker.afterPropertiesSet();
		// The embedded ZooKeeper installs a default handler that ends the process on any uncaught exception.
		Thread.setDefaultUncaughtExceptionHandler(null);
		Runtime.getRuntime().addShutdownHook(new Thread(broker::destroy));
		SpringApplication.run(TapiNotificationApplication.class, args);
	}
}
