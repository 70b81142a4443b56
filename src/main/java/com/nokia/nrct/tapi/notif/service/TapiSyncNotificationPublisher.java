/*
 * Sends one sync notification out on both delivery paths. It stamps the next sequence number from
 * the notification manager and logs the JSON at debug level. It then queues the notification to
 * the broker publisher for streaming and pushes it to SSE clients through the manager.
 */
package com.nokia.nrct.tapi.notif.service;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

@Component("TapiSyncNotificationPublisher")
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiSyncNotificationPublisher {

    @Autowired
    private TapiNotificationBrokerPublisher tapiNotificationBrokerPublisher;

    @Autowired
    private TapiNotificationManager tapiNotificationManager;

    private ObjectMapper objectMapper = new ObjectMapper();
    private static final Logger logger = LoggerFactory.getLogger(TapiSyncNotificationPublisher.class.getName());

    /**
     * Uses the manager's .eventMsg log category, so one logger setting controls event message logs
     * from both classes.
     */
    private static final Logger eventMsgLogger =
            LoggerFactory.getLogger(TapiNotificationManager.class.getName() + ".eventMsg");

    public void publishTapiSyncNotification(TapiNotificationNotification notification){
        // The number is set before logging and publishing, so both paths carry the same sequence
        // number.
        notification.setSequenceNumber(tapiNotificationManager.getNextSequenceNumber());

        if (eventMsgLogger.isDebugEnabled()) {
            try {
                eventMsgLogger.debug("TAPI message processed ({})", objectMapper.writeValueAsString(notification));
            } catch (JsonProcessingException e) {
                // A serialisation failure only skips the debug line; the notification is still
                // published.
                logger.warn("ERROR: unable to parse the T-API sync notification : {}", e.getMessage());
            }
        }

        // send sync notification to producer buffer for streaming
        tapiNotificationBrokerPublisher.enQueue(notification);

        // send sync notification to clients using Server-Sent Events
        tapiNotificationManager.sendNotificationToClients(notification);
    }
}
