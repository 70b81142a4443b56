/*
 * Answers user queries for T-API notifications that the Kafka consumer manager returns, optionally
 * scoped to one subscription. Each query first checks with the subscription manager that a given
 * subscription exists. It then takes that subscription's filter, which is null when no
 * subscription id is given, pulls one or all notifications from the consumer manager, and keeps
 * only those the notification filter accepts. notificationQueryDateGet goes a step further and
 * picks one named entry out of a list inside the matching notification. start() must initialise
 * and start the Kafka consumer before queries are served.
 */
package com.nokia.nrct.tapi.notif.service;

import com.nokia.nrct.tapi.common.service.AbstractBaseService;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiNotificationNameAndValueChange;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;
import com.nokia.nrct.tapi.model.model.TapiNotificationSubscriptionFilter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

/**
 * Class for servicing T-API notification query from users.
 */
@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiNotificationQueryManager extends AbstractBaseService {
    private static final Logger logger = LoggerFactory.getLogger(TapiNotificationQueryManager.class.getName());

    /**
     * Used before every scoped query, to check that the subscription exists and then to fetch that
     * subscription's filter.
     */
    @Autowired
    TapiNotificationManager subscriptionManager;

    /**
     * Decides whether a notification passes a subscription filter; a query without a subscription
     * id passes it a null filter.
     */
    @Autowired
    TapiNotificationFilter filter;

    /**
     * Source of the notifications: retrieve(id) returns one and retrieveAll() returns the whole
     * set; start() initialises and starts it.
     */
    @Autowired
    private KafkaConsumerManager kafkaConsumerManager;

    /**
     * Initialize the NRCT T-API notification service query manager.
     *
     * @return true on success. Otherwise, return false.
     */
    public boolean initialize() {
        // A failed consumer init ends start() here, so neither kafkaConsumerManager.start() nor
        // super.start() is called.
        if (!kafkaConsumerManager.init()) {
            if (logger.isErrorEnabled()) {
                logger.error("Kafka consumer manager initialisation failed!");
            }
            return false;
        }

        if (logger.isInfoEnabled()) {
            logger.info("T-API notification service query manager is initialized.");
        }
        return true;
    }

    /**
     * To start the NRCT T-API notification service query manager.
     */
    @Override
    public void start() {
        // A start() call while already running returns here without initialising the consumer
        // again.
        if (isRunning()) {
            return;
        }

        if (!initialize()) {
            if (logger.isWarnEnabled()) {
                logger.warn("T-API notification service query manager failed to start.");
            }
            return;
        }

        // Reached only after a successful init, and done before super.start().
        kafkaConsumerManager.start();

        super.start();
        if (logger.isInfoEnabled()) {
            logger.info("T-API notification service query manager is started successfully.");
        }
    }

    /**
     * To stop the NRCT T-API notification service query manager.
     */
    @Override
    public void stop() {
        super.stop();
        if (logger.isInfoEnabled()) {
            logger.info("T-API notification service query manager is terminated.");
        }
    }

    /**
     * Returns the notification with the given id if it passes the subscription's filter. Null is
     * returned in three cases the caller cannot tell apart: an unknown subscription, no
     * notification with that id, or a notification the filter rejects. A null subscription id
     * skips the existence check and passes a null filter to filter.apply.
     */
    public TapiNotificationNotification notificationGet(String aInSubscriptionId, String aInNotificationId) {
        if (aInSubscriptionId != null) {
            if (!subscriptionManager.hasSubscriptionService(aInSubscriptionId)) {
                return null;
            }
        }

        TapiNotificationSubscriptionFilter lFilter = null;
        if (aInSubscriptionId != null) {
            // Read only after the existence check above, so getSubscriptionFilter is never asked
            // about an unknown id.
            lFilter = subscriptionManager.getSubscriptionFilter(aInSubscriptionId);
        }

        TapiNotificationNotification lNotification = kafkaConsumerManager.retrieve(aInNotificationId);
        if (lNotification != null) {
            // A notification the filter rejects is reported as not found, both in the log and to
            // the caller.
            if (!filter.apply(lNotification, lFilter)) {
                lNotification = null;
            }
        }

        if (logger.isInfoEnabled()) {
            logger.info("T-API query of notification uuid ({}){}: {}.", aInNotificationId,
                    (aInSubscriptionId != null ? " for subscription service (" + aInSubscriptionId + ")" : ""),
                    (lNotification != null ? "object is fetched" : "object is not found"));
        }
        return lNotification;
    }

    /**
     * The notifications on the notification topic that pass the subscription's filter, as
     * notificationGet applies it: all of them when aInSubscriptionId is null, and null for an
     * unknown subscription.
     */
    public List<TapiNotificationNotification> notificationListGet(String aInSubscriptionId) {
        // As in notificationGet, the filter stays null without a subscription id. An unknown id
        // returns null rather than an empty list, so callers can tell the two apart.
        TapiNotificationSubscriptionFilter lFilter = null;
        if (aInSubscriptionId != null) {
            if (!subscriptionManager.hasSubscriptionService(aInSubscriptionId)) {
                return null;
            }
            lFilter = subscriptionManager.getSubscriptionFilter(aInSubscriptionId);
        }

        List<TapiNotificationNotification> lNotifications = new ArrayList<>();
        // Each notification from retrieveAll is tested on its own. The result is a new list in
        // retrieveAll's order, so changing it does not change the consumer's data.
        for (TapiNotificationNotification lNotification : kafkaConsumerManager.retrieveAll()) {
            if (filter.apply(lNotification, lFilter)) {
                lNotifications.add(lNotification);
            }
        }

        if (logger.isInfoEnabled()) {
            logger.info("T-API query of the notification list{}: {} notification(s).",
                    (aInSubscriptionId != null ? " for subscription service (" + aInSubscriptionId + ")" : ""),
                    lNotifications.size());
        }
        return lNotifications;
    }

    /**
     * Selects which list inside a notification notificationQueryDateGet searches.
     */
    public enum QueryGetDataTypeEnum {
        // NAME is no longer being used.
        // WSRC no longer populates name(s) in any notification messages.
        NAME,
        /**
         * Entries are matched as TapiCommonNameAndValue by value name.
         */
        ADDITIONAL_INFO,
        /**
         * Entries are matched as TapiNotificationNameAndValueChange by value name.
         */
        CHANGED_ATTRIBUTES,
        /**
         * Entries are matched as TapiCommonNameAndValue by value name.
         */
        TARGET_OBJECT
    }

    /**
     * Finds the first entry whose value name equals aInValueName, in the chosen list of a
     * notification that passes the subscription's filter. T is unchecked. The caller must take the
     * result as TapiNotificationNameAndValueChange for CHANGED_ATTRIBUTES and as
     * TapiCommonNameAndValue otherwise, or a ClassCastException follows at the call site. For
     * example, with ADDITIONAL_INFO entries named a, b, b, a query for b returns the second entry.
     * Returns null for NAME, an unknown subscription, a missing or rejected notification, an empty
     * list or no match.
     */
    public <T> T notificationQueryDateGet(String aInSubscriptionId, String aInNotificationId, String aInValueName,
            QueryGetDataTypeEnum aInQueryGetDataTypeEnum) {
        // NAME returns before any lookup, so it triggers no subscription check and no consumer
        // retrieve.
        if (aInQueryGetDataTypeEnum == QueryGetDataTypeEnum.NAME) {
            if (logger.isInfoEnabled()) {
                String lMsg = String.format("T-API notification service: " +
                        "WSRC no longer populates name(s) in any T-API notification messages. " +
                        "So, by-pass getting name value of (%s) from %s.", aInValueName,
                        aInSubscriptionId != null ? "notification (" + aInNotificationId + ") for subscription (" + aInSubscriptionId + ")" :
                                "notification (" + aInNotificationId + ")");
                logger.info(lMsg);

            }
            return null;
        }
        if (aInSubscriptionId != null) {
            if (!subscriptionManager.hasSubscriptionService(aInSubscriptionId)) {
                return null;
            }
        }

        TapiNotificationSubscriptionFilter lFilter = null;
        if (aInSubscriptionId != null) {
            lFilter = subscriptionManager.getSubscriptionFilter(aInSubscriptionId);
        }

        TapiNotificationNotification lNotification = kafkaConsumerManager.retrieve(aInNotificationId);
        T lResult = null;
        if (lNotification != null) {
            if (!filter.apply(lNotification, lFilter)) {
                lNotification = null;
            } else {
                List<T> lDataList = null;
                // aInQueryGetDataTypeEnum must be non-null by here, since a switch on null throws
                // NullPointerException. This switch is only reached when the notification is found
                // and passes the filter.
                switch (aInQueryGetDataTypeEnum) {
                    case NAME: {
                        lDataList = (List<T>) lNotification.getName();
                        break;
                    }
                    case ADDITIONAL_INFO: {
                        lDataList = (List<T>) lNotification.getAdditionalInfo();
                        break;
                    }
                    case CHANGED_ATTRIBUTES: {
                        lDataList = (List<T>) lNotification.getChangedAttributes();
                        break;
                    }
                    case TARGET_OBJECT: {
                        lDataList = (List<T>) lNotification.getTargetObjectName();
                        break;
                    }
                    default: {
                        return lResult;
                    }
                }
                // A null or empty list leaves lResult null.
                if ((lDataList != null) && (!lDataList.isEmpty())) {
                    for (T lData : lDataList) {
                        switch (aInQueryGetDataTypeEnum) {
                            case NAME:
                                // WSRC no longer populates name(s) in any notification messages.
                            case ADDITIONAL_INFO:
                            case TARGET_OBJECT:
                                // aInValueName is the receiver of equals, so it must be non-null
                                // once the list has entries. Entries with a null value name never
                                // match.
                                if (aInValueName.equals(((TapiCommonNameAndValue) lData).getValueName())) {
                                    lResult = lData;
                                }
                                break;
                            case CHANGED_ATTRIBUTES:
                                if (aInValueName.equals(((TapiNotificationNameAndValueChange) lData).getValueName())) {
                                    lResult = lData;
                                }
                                break;
                            default:
                                break;
                        }
                        // Stops at the first match, so later entries with the same value name are
                        // ignored.
                        if (lResult != null) {
                            break;
                        }
                    }
                }
            }
        }

        if (logger.isInfoEnabled()) {
            logger.info("T-API query of notification uuid ({}){} for {} ({}): {}.", aInNotificationId,
                    (aInSubscriptionId != null ? " for subscription service (" + aInSubscriptionId + ")" : ""),
                    aInQueryGetDataTypeEnum, aInValueName, (lResult != null ? "object is fetched" : "object is not found"));
        }
        return lResult;
    }
}
