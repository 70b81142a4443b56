/*
 * Stand-in for the network manager's event producer: publishes one event (JSON) on a Kafka topic,
 * so an event can be sent to the running service from the command line.
 * Usage: PublishEvent <topic> <json> [bootstrap servers, default localhost:9092]
 */
package com.nokia.nrct.tapi.stubs;

import java.util.Map;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerConfig;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.serialization.StringSerializer;

public class PublishEvent {

	public static void main(String[] args) throws Exception {
		Map<String, Object> props = Map.of(ProducerConfig.BOOTSTRAP_SERVERS_CONFIG, args.length > 2 ? args[2] : "localhost:9092",
				ProducerConfig.KEY_SERIALIZER_CLASS_CONFIG, StringSerializer.class,
				ProducerConfig.VALUE_SERIALIZER_CLASS_CONFIG, StringSerializer.class);
		try (KafkaProducer<String, String> producer = new KafkaProducer<>(props)) {
			producer.send(new ProducerRecord<>(args[0], args[1])).get();
		}
		System.out.println("Published on " + args[0]);
	}
}
