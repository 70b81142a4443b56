/*
 * JPA entity for tapi_notification_subscription_mapper: a subscription uuid paired with its whole
 * content as one text value.
 */
package com.nokia.nrct.tapi.common.uuid.entity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Lob;
import jakarta.persistence.Table;

/**
 * A stored notification subscription: its uuid and its content as JSON text.
 */
@Entity
@Table(name = "tapi_notification_subscription_mapper")
public class TapiNotificationSubscriptionMapper {

    @Id
    private String uuid;
    @Lob
    @Column(name = "subscriptioncontent")
    private String subscriptionContent;

    public TapiNotificationSubscriptionMapper() {
    }

    public TapiNotificationSubscriptionMapper(String uuid, String subscriptionContent) {
        this.uuid = uuid;
        this.subscriptionContent = subscriptionContent;
    }

    public String getUuid() {
        return uuid;
    }

    public String getSubscriptionContent() {
        return subscriptionContent;
    }
}
