package com.nokia.nrct.tapi.notif.service.handlers;

import com.nokia.nrct.tapi.common.uuid.utils.Uuid;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotificationType;
import com.nokia.nrct.tapi.model.model.proprietary.TapiBlockingStates;
import com.nokia.nrct.tapi.notif.service.TapiSyncNotificationPublisher;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

/**
 * This class sends TAPI sync notifications about the blocking state of an API.
 *
 */
@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class SendTapiBlockingNotification {

    @Autowired
    private TapiSyncNotificationPublisher tapiSyncNotificationPublisher;
    private static final Logger logger = LoggerFactory.getLogger(SendTapiBlockingNotification.class.getName());
    /**
     * Create and populate TAPI sync notification message with relevent data.
     *
     * @param aInUri full URL of the API
     * @param status name of the TapiBlockingStates value of the API
     */
    public void sendNotification(String aInUri, String status) {
        logger.info("Sending notification for apiKey::{} , apiState::{}", aInUri, status);
        // Initlized the object of TapiNotificationNotification class
        TapiNotificationNotification notifMessage = new TapiNotificationNotification();
        // Set the Type of notification--Attribute value is changed
        notifMessage.setNotificationType(TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE);
        // Set the time at which the notification is generation
        notifMessage.setEventTimeStamp(generateEventTimeStamp());
        // Set a unique identifier for the notification
        notifMessage.setUuid(Uuid.generateUuid());
        // Set the additional text describing the API state
        prepareAdditionalText(notifMessage, status, aInUri);
        // Publish the notification
        tapiSyncNotificationPublisher.publishTapiSyncNotification(notifMessage);

    }

    /**
     * @brief Generate the event timestamp.
     * @details Generate the event timestamp based on the format of
     * 		yyyy-MM-dd'T'HH:mm:ss.SSS'Z' and UTC time zone.
     * @return The String representing the event timestamp in UTC time zone.
     */
    protected String generateEventTimeStamp() {
        // A new formatter is made on each call because SimpleDateFormat keeps mutable state and
        // cannot be shared between concurrent callers. "SSS" gives three millisecond digits:
        // 5 ms prints "005" and 123 ms prints "123".
        SimpleDateFormat lSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd\'T\'HH:mm:ss.SSS\'Z\'");
        // The trailing 'Z' is a literal, so the zone must be UTC here or the stamp would label
        // local time as UTC.
        lSimpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date lDate = new Date();
        return lSimpleDateFormat.format(lDate);
    }

    /**
     * Set the additional text of the notification when the API state is completed.
     *
     * @param notifMessage TapiNotificationNotification objcet in which the text is stored.
     * @param status name of the TapiBlockingStates value of the API
     * @param aInUri full URL of the API
     */

    private void prepareAdditionalText(TapiNotificationNotification notifMessage, String status, String aInUri) {
        // valueOf needs the exact constant name. An unknown name throws IllegalArgumentException
        // and null throws NullPointerException, so nothing is published.
        TapiBlockingStates state = TapiBlockingStates.valueOf(status);
        String additionalText = null;
        // Text is set only for COMPLETED with a non-null URI. Every other case, including any
        // other valid state, goes to the error log and leaves the text unset.
        if (aInUri != null && TapiBlockingStates.COMPLETED.equals(state)) {
            // For a URI of "/x" this gives "TAPI context retrieval for API : /x  is completed.".
            additionalText = String.format("%s %s %s", "TAPI context retrieval for API :", aInUri, " is completed.");
            notifMessage.setAdditionalText(additionalText);
        }else {
            logger.error("Failed to retrieve the API URI. Full URL:{}", aInUri);
        }

    }

}
