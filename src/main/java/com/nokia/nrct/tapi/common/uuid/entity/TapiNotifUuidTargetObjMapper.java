/*
 * JPA entity for tapi_notif_uuid_target_obj_mapper, one row per sent notification keyed by its
 * uuid. Each row records the target object's identifier and type, the notification type and the
 * event time. Fields are set only through the five-argument constructor and have no accessors, so
 * rows are written whole.
 */
package com.nokia.nrct.tapi.common.uuid.entity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

/**
 * Records a sent notification's uuid with the object it was about.
 */
@Entity
@Table(name = "tapi_notif_uuid_target_obj_mapper")
public class TapiNotifUuidTargetObjMapper {

    @Id
    private String uuid;
    @Column(name = "targetobjectidentifier")
    private String targetObjectIdentifier;
    @Column(name = "targetobjecttype")
    private String targetObjectType;
    @Column(name = "notificationtype")
    private String notificationType;
    /**
     * The event time is kept as text, in exactly the form the caller passes it.
     */
    @Column(name = "eventtimestamp")
    private String eventTimeStamp;

    public TapiNotifUuidTargetObjMapper() {
    }

    public TapiNotifUuidTargetObjMapper(String uuid, String targetObjectIdentifier, String targetObjectType,
            String notificationType, String eventTimeStamp) {
        this.uuid = uuid;
        this.targetObjectIdentifier = targetObjectIdentifier;
        this.targetObjectType = targetObjectType;
        this.notificationType = notificationType;
        this.eventTimeStamp = eventTimeStamp;
    }
}
