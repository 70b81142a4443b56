/*
 * Stand-in for the host's Kafka broker: starts a local single-node KRaft broker (spring-kafka-test's
 * embedded broker, from Maven Central) on the port of the setting local.kafka.port (9092 by
 * default), then the T-API notification service itself. For running on one machine only.
 */
package com.nokia.nrct.tapi.stubs;

import org.springframework.boot.SpringApplication;
import org.springframework.kafka.test.EmbeddedKafkaKraftBroker;

import com.nokia.nrct.tapi.TapiNotificationApplication;

public class LocalRun {

	public static void main(String[] args) {
		EmbeddedKafkaKraftBroker broker = new EmbeddedKafkaKraftBroker(1, 1);
		broker.kafkaPorts(Integer.getInteger("local.kafka.port", 9092));
		broker.brokerProperty("auto.create.topics.enable", "true");
		broker.afterPropertiesSet();
		Runtime.getRuntime().addShutdownHook(new Thread(broker::destroy));
		SpringApplication.run(TapiNotificationApplication.class, args);
	}
}
