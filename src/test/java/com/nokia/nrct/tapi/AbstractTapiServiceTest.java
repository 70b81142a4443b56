package com.nokia.nrct.tapi;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.apache.kafka.clients.producer.ProducerConfig;
import org.apache.kafka.common.serialization.StringSerializer;
import org.junit.jupiter.api.AfterEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.kafka.core.DefaultKafkaProducerFactory;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.kafka.test.EmbeddedKafkaBroker;
import org.springframework.kafka.test.context.EmbeddedKafka;
import org.springframework.test.context.ActiveProfiles;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Base of the tests that run the started service: an embedded Kafka broker, the HTTP layer on a
 * random port, and helpers to call the REST API, read an SSE stream and publish a network-manager
 * event on its topic. All such tests share one application context.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@EmbeddedKafka(kraft = true, partitions = 1, bootstrapServersProperty = "nfmt.kafka.connectionstring")
@ActiveProfiles("test")
public abstract class AbstractTapiServiceTest {

	protected static final String CONTEXT = "/data/tapi-common:context/tapi-notification:notification-context";
	protected static final String YANG_JSON = "application/yang-data+json";

	protected final ObjectMapper mapper = new ObjectMapper();
	private final HttpClient http = HttpClient.newHttpClient();

	@LocalServerPort
	protected int port;

	@Autowired
	private EmbeddedKafkaBroker broker;

	protected HttpResponse<String> call(String method, String path, String body) throws Exception {
		HttpRequest.Builder lRequest = HttpRequest.newBuilder(URI.create("http://localhost:" + port + path))
				.header("Content-Type", YANG_JSON).header("Accept", YANG_JSON)
				.method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body));
		return http.send(lRequest.build(), HttpResponse.BodyHandlers.ofString());
	}

	protected JsonNode json(HttpResponse<String> aInResponse) throws Exception {
		return mapper.readTree(aInResponse.body());
	}

	/** Creates a subscription with the given uuid and filter JSON (may be null) and returns the uuid. */
	protected String subscribe(String aInUuid, String aInFilter) throws Exception {
		String lBody = "{\"tapi-notification:notif-subscription\":{\"uuid\":\"" + aInUuid + "\",\"subscription-state\":\"ACTIVE\""
				+ (aInFilter == null ? "" : ",\"subscription-filter\":" + aInFilter) + "}}";
		HttpResponse<String> lResponse = call("POST", CONTEXT + "/notif-subscription", lBody);
		if (lResponse.statusCode() != 201) {
			throw new IllegalStateException("subscription not created: " + lResponse.statusCode() + " " + lResponse.body());
		}
		return aInUuid;
	}

	private final List<String> streamSubscriptions = new ArrayList<>();

	/** Subscribes to every notification and opens its SSE stream; the subscription is deleted after the test. */
	protected BlockingQueue<String> openAllNotifications() throws Exception {
		String lUuid = subscribe(UUID.randomUUID().toString(), null);
		streamSubscriptions.add(lUuid);
		return openSse("/data/context/notification-context/notif-subscription/sse/" + lUuid);
	}

	@AfterEach
	void deleteStreamSubscriptions() throws Exception {
		for (String lUuid : streamSubscriptions) {
			call("DELETE", CONTEXT + "/notif-subscription=" + lUuid, null);
		}
		streamSubscriptions.clear();
	}

	/** Opens the SSE stream at the path; the data of each event arrives in the returned queue. */
	protected BlockingQueue<String> openSse(String aInPath) throws Exception {
		BlockingQueue<String> lEvents = new LinkedBlockingQueue<>();
		HttpResponse<java.io.InputStream> lResponse = http.send(HttpRequest.newBuilder(URI.create("http://localhost:" + port + aInPath)).build(),
				HttpResponse.BodyHandlers.ofInputStream());
		if (lResponse.statusCode() != 200) {
			throw new IllegalStateException("SSE refused: " + lResponse.statusCode());
		}
		Thread lReader = new Thread(() -> {
			try (BufferedReader lLines = new BufferedReader(new InputStreamReader(lResponse.body()))) {
				for (String lLine; (lLine = lLines.readLine()) != null;) {
					if (lLine.startsWith("data:")) {
						lEvents.add(lLine.substring(5).trim());
					}
				}
			} catch (Exception e) {
				// the stream ends with the test
			}
		});
		lReader.setDaemon(true);
		lReader.start();
		return lEvents;
	}

	/** Waits for the first SSE notification that matches, skipping others. */
	protected JsonNode awaitNotification(BlockingQueue<String> aInEvents, Predicate<JsonNode> aInMatch, Duration aInTimeout) throws Exception {
		long lEnd = System.nanoTime() + aInTimeout.toNanos();
		for (String lData; (lData = aInEvents.poll(Math.max(0, lEnd - System.nanoTime()), TimeUnit.NANOSECONDS)) != null;) {
			// an SSE event carries its notifications as the list "notification"
			for (JsonNode lNotification : mapper.readTree(lData).path("notification")) {
				if (aInMatch.test(lNotification)) {
					return lNotification;
				}
			}
		}
		return null;
	}

	/** Publishes a network-manager event as the network manager does: JSON on the channel's topic. */
	protected void publishEvent(String aInTopic, String aInJson) throws Exception {
		Map<String, Object> lProps = Map.of(ProducerConfig.BOOTSTRAP_SERVERS_CONFIG, broker.getBrokersAsString(),
				ProducerConfig.KEY_SERIALIZER_CLASS_CONFIG, StringSerializer.class,
				ProducerConfig.VALUE_SERIALIZER_CLASS_CONFIG, StringSerializer.class);
		KafkaTemplate<String, String> lTemplate = new KafkaTemplate<>(new DefaultKafkaProducerFactory<>(lProps));
		lTemplate.send(aInTopic, aInJson).get();
		lTemplate.destroy();
	}
}
