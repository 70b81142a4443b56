/*
 * Stand-in for the host's Kafka broker and database server: starts a local single-node broker
 * (spring-kafka-test's embedded broker, from Maven Central) on the port of the setting
 * local.kafka.port (9092 by default) and an H2 TCP server on the port of the setting local.h2.port
 * (9093 by default), through which another process (H2's shell) reaches the service's database
 * while it runs; then the T-API notification service itself, and the HA manager stand-in on the
 * standard input. For running on one machine only.
 */
package com.nokia.nrct.tapi.stubs;

import org.h2.tools.Server;
import org.springframework.boot.SpringApplication;
import org.springframework.kafka.test.EmbeddedKafkaZKBroker;

import com.nokia.nrct.tapi.TapiNotificationApplication;

public class LocalRun {

	public static void main(String[] args) throws Exception {
		// One partition per topic: the notification query reads partition 0 of the notification topic only.
		EmbeddedKafkaZKBroker broker = new EmbeddedKafkaZKBroker(1, false, 1);
		broker.kafkaPorts(Integer.getInteger("local.kafka.port", 9092));
		broker.afterPropertiesSet();
		// The embedded ZooKeeper installs a default handler that ends the process on any uncaught exception.
		Thread.setDefaultUncaughtExceptionHandler(null);
		Runtime.getRuntime().addShutdownHook(new Thread(broker::destroy));
		// Not stopped in a shutdown hook: the service closes the database itself when it stops.
		Server.createTcpServer("-tcpPort", Integer.getInteger("local.h2.port", 9093).toString()).start();
		HaManagerStandIn.readStates(SpringApplication.run(TapiNotificationApplication.class, args), System.in);
	}
}
