/*
 * Runs as a Spring SmartLifecycle bean. start builds a Kafka listener container from Environment
 * properties and a topic regex derived from the manager's supported channels, and registers this
 * object as its record listener. onMessage runs on the container's consumer thread for each
 * record. It checks the manager and HA state on every record, then parses the value and passes it
 * on, so a record that arrives while gated, or that fails to parse or process, is logged or
 * skipped rather than retried by this code. stop releases the container, and isRunning reports the
 * container's own state.
 */
package com.nokia.nrct.tapi.notif.service;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.SmartLifecycle;
import org.springframework.core.env.Environment;
import org.springframework.kafka.core.DefaultKafkaConsumerFactory;
import org.springframework.kafka.listener.ContainerProperties;
import org.springframework.kafka.listener.KafkaMessageListenerContainer;
import org.springframework.kafka.listener.MessageListener;
import org.springframework.stereotype.Component;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nokia.nrct.tapi.common.service.NrctHaStateMonitor;

/**
 * Network-manager events on Kafka: subscribes to the topics of the handler channels (channel name
 * without the leading "/" and with "/" replaced by "."; the channels ending in "/**" by prefix) and
 * hands each record's JSON value, as a HashMap, with its topic to
 * {@link TapiNotificationManager#processKafkaMessage(HashMap, String)}. Like the comet path, nothing is
 * handed on while the manager is not running or the node is standby.
 */
@Component("TapiNotificationKafkaEventListener")
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiNotificationKafkaEventListener implements SmartLifecycle, MessageListener<String, String> {
    private static final Logger logger = LoggerFactory.getLogger(TapiNotificationKafkaEventListener.class);

    @Autowired
    private TapiNotificationManager notificationManager;

    @Autowired
    private NrctHaStateMonitor haStateMonitor;

    @Autowired
    private Environment environment;

    /**
     * One mapper is shared by all records; Jackson's ObjectMapper is thread-safe for reading once
     * it is configured.
     */
    private final ObjectMapper objectMapper = new ObjectMapper();

    private KafkaMessageListenerContainer<String, String> container;

    /** The topic pattern of the handler channels that the manager supports. */
    Pattern getTopicPattern() {
        return Pattern.compile(notificationManager.getSupportedEventChannels().stream().map(lChannel -> {
            String lTopic = lChannel.substring(1).replace("/", ".");
            return lTopic.endsWith(".**") ? Pattern.quote(lTopic.substring(0, lTopic.length() - 2)) + ".+" : Pattern.quote(lTopic);
        }).collect(Collectors.joining("|")));
    }

    @Override
    public void onMessage(ConsumerRecord<String, String> aInRecord) {
        // The gate is evaluated per record, so a node that becomes active or standby changes
        // behaviour at once without restarting the container.
        if (!notificationManager.isRunning() || haStateMonitor.isHaStateStandby() || haStateMonitor.isHaStateHotStandby()) {
            return;
        }
        try {
            // Any JSON value that is not an object, and any exception thrown by
            // processKafkaMessage, ends up in the catch below, so one bad record does not stop
            // consumption.
            notificationManager.processKafkaMessage(objectMapper.readValue(aInRecord.value(), HashMap.class), aInRecord.topic());
        } catch (Exception e) {
            logger.warn("Network-manager event on topic ({}) is dropped. Reason: {}", aInRecord.topic(), e.getMessage());
        }
    }

    @Override
    public void start() {
        // When the property is false, no container is created and isRunning stays false for the
        // bean's lifetime.
        if (!environment.getProperty("nrct-kafa-enabled", Boolean.class, true)) {
            return;
        }
        Map<String, Object> lProps = new HashMap<>();
        lProps.put(ConsumerConfig.BOOTSTRAP_SERVERS_CONFIG, environment.getProperty(NrctNotificationConstants.BOOTSTRAP_SERVERS));
        lProps.put(ConsumerConfig.GROUP_ID_CONFIG, environment.getProperty("nrct.tapi.event.kafka.group", "tapi-notification-events"));
        // With earliest, a consumer group that has no committed offset starts from the oldest
        // retained record rather than from new ones only.
        lProps.put(ConsumerConfig.AUTO_OFFSET_RESET_CONFIG, "earliest");
        // Kafka re-matches a pattern subscription when it refreshes metadata, so this age, 5000 ms
        // by default, limits how quickly newly created matching topics are picked up.
        lProps.put(ConsumerConfig.METADATA_MAX_AGE_CONFIG, environment.getProperty("nrct.tapi.event.kafka.metadata.max.age.ms", "5000"));
        // The pattern is computed once here, so channels that the manager supports only later are
        // not subscribed until the next start.
        ContainerProperties lContainerProps = new ContainerProperties(getTopicPattern());
        lContainerProps.setMessageListener(this);
        container = new KafkaMessageListenerContainer<>(
                new DefaultKafkaConsumerFactory<>(lProps, new StringDeserializer(), new StringDeserializer()), lContainerProps);
        container.start();
        logger.info("Network-manager event intake from Kafka is started. Topics: {}", lContainerProps.getTopicPattern());
    }

    @Override
    public void stop() {
        if (container != null) {
            // The container is dropped after stopping, so isRunning returns false and a later
            // start builds a new container with a freshly computed pattern.
            container.stop();
            container = null;
        }
    }

    @Override
    public boolean isRunning() {
        return container != null && container.isRunning();
    }

    /** Starts after the manager so that events are not dropped at start. */
    @Override
    public int getPhase() {
        // In Spring, the highest phase starts last and stops first, so this listener also stops
        // before the lower-phase beans.
        return Integer.MAX_VALUE;
    }
}
