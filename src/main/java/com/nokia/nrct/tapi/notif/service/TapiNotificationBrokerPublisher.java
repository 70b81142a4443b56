/*
 * Separates producers of T-API notifications from Kafka: enQueue only adds to an in-memory FIFO
 * queue, and a single daemon thread takes each item and hands it to KafkaProducer.publish. The
 * expected order of calls is init, then start, which starts the thread only when the producer
 * starts, and later stop, which interrupts the thread. Items enqueued before start wait in the
 * queue until the thread runs.
 */
package com.nokia.nrct.tapi.notif.service;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;

/**
 * Publishes the enqueued T-API notifications to the notification Kafka topic through
 * {@link KafkaProducer}, one at a time and in the order they were enqueued.
 */
@Component("TapiNotificationBrokerPublisher")
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiNotificationBrokerPublisher {
    private static final Logger logger = LoggerFactory.getLogger(TapiNotificationBrokerPublisher.class);

    @Autowired
    private KafkaProducer kafkaProducer;

    /**
     * Unbounded, so offer never blocks or rejects, and the queue grows without limit while
     * publishing lags or the thread is not running.
     */
    private final BlockingQueue<TapiNotificationNotification> queue = new LinkedBlockingQueue<>();

    private Thread publisherThread;

    public boolean init() {
        return kafkaProducer.init();
    }

    public boolean start() {
        if (!kafkaProducer.start()) {
            return false;
        }
        // The thread is created only after the producer has started, so publish is never called on
        // a producer that failed to start.
        publisherThread = new Thread(this::publishQueued, "tapi-notification-broker-publisher");
        // As a daemon, this thread does not keep the JVM alive at shutdown; whatever is still
        // queued then is not published.
        publisherThread.setDaemon(true);
        publisherThread.start();
        return true;
    }

    public void stop() {
        if (publisherThread != null) {
            // The interrupt wakes a take() that is waiting on an empty queue, which ends the loop;
            // items still in the queue stay there.
            publisherThread.interrupt();
            publisherThread = null;
        }
    }

    public void enQueue(TapiNotificationNotification aInNotification) {
        queue.offer(aInNotification);
    }

    private void publishQueued() {
        try {
            while (!Thread.currentThread().isInterrupted()) {
                // take() blocks until an item arrives, which keeps strict FIFO order with one
                // publish at a time.
                kafkaProducer.publish(queue.take());
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag that take() cleared when it threw, before logging the
            // stop.
            Thread.currentThread().interrupt();
        }
        logger.info("T-API notification broker publisher is stopped.");
    }
}
