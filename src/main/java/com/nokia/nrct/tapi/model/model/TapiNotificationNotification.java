/*
 * Holds one notification record as a mutable Jackson bean. Each field maps to a hyphenated JSON
 * key, stays null until set, and is left out when the object is written while null. Callers either
 * use the plain setters or chain the fluent notificationType and add...Item methods, which return
 * this. The context class keeps these records in its notification list, and the notification
 * wrapper puts one under a namespaced key. equals, hashCode and toString all walk the same fifteen
 * fields, so a new field has to go into all three to keep them consistent.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nokia.nrct.tapi.model.model.unused.TapiNotificationAlarmInfo;
import com.nokia.nrct.tapi.model.model.unused.TapiNotificationTcaInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * T-API 2.1.3 tapi-notification notification.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiNotificationNotification {

    /**
     * Kept as a plain string; nothing here checks its format or uniqueness.
     */
    @JsonProperty("uuid")
    private String uuid = null;

    /**
     * List fields are stored by reference: the setter keeps the caller's list and the getter
     * returns that same list. Edits made through either side show in this object and change its
     * equals and hashCode.
     */
    @JsonProperty("name")
    private List<TapiCommonNameAndValue> name = null;

    /**
     * The enum's fromValue matches text case-sensitively and returns null for text it does not
     * know.
     */
    @JsonProperty("notification-type")
    private TapiNotificationNotificationType notificationType = null;

    @JsonProperty("target-object-type")
    private TapiNotificationObjectType targetObjectType = null;

    @JsonProperty("target-object-identifier")
    private String targetObjectIdentifier = null;

    @JsonProperty("target-object-name")
    private List<TapiCommonNameAndValue> targetObjectName = null;

    /**
     * The time stamp is an unparsed string, so ordering events by time needs parsing by the
     * caller, and equals compares the text exactly.
     */
    @JsonProperty("event-time-stamp")
    private String eventTimeStamp = null;

    /**
     * Boxed Integer, so an unset number is null and omitted from JSON, which is different from a
     * value of 0 that is written out.
     */
    @JsonProperty("sequence-number")
    private Integer sequenceNumber = null;

    @JsonProperty("source-indicator")
    private TapiNotificationSourceIndicator sourceIndicator = null;

    /**
     * Optional like every field here; while null the key is absent from the written JSON.
     */
    @JsonProperty("layer-protocol-name")
    private TapiCommonLayerProtocolName layerProtocolName = null;

    /**
     * Unprefixed key for a list; the changed-attributes wrapper carries a single element of this
     * type under the namespaced key.
     */
    @JsonProperty("changed-attributes")
    private List<TapiNotificationNameAndValueChange> changedAttributes = null;

    @JsonProperty("additional-info")
    private List<TapiCommonNameAndValue> additionalInfo = null;

    @JsonProperty("additional-text")
    private String additionalText = null;

    @JsonProperty("tca-info")
    private TapiNotificationTcaInfo tcaInfo = null;

    @JsonProperty("alarm-info")
    private TapiNotificationAlarmInfo alarmInfo = null;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public List<TapiCommonNameAndValue> getName() {
        return name;
    }

    public void setName(List<TapiCommonNameAndValue> name) {
        this.name = name;
    }

    public TapiNotificationNotificationType getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(TapiNotificationNotificationType notificationType) {
        this.notificationType = notificationType;
    }

    /**
     * Fluent twin of setNotificationType: it makes the same assignment but returns this so a chain
     * can continue, for example new
     * TapiNotificationNotification().notificationType(TapiNotificationNotificationType.OBJECT_CREATION).addAdditionalInfoItem(info).
     */
    public TapiNotificationNotification notificationType(TapiNotificationNotificationType notificationType) {
        this.notificationType = notificationType;
        return this;
    }

    public TapiNotificationObjectType getTargetObjectType() {
        return targetObjectType;
    }

    public void setTargetObjectType(TapiNotificationObjectType targetObjectType) {
        this.targetObjectType = targetObjectType;
    }

    public String getTargetObjectIdentifier() {
        return targetObjectIdentifier;
    }

    public void setTargetObjectIdentifier(String targetObjectIdentifier) {
        this.targetObjectIdentifier = targetObjectIdentifier;
    }

    public List<TapiCommonNameAndValue> getTargetObjectName() {
        return targetObjectName;
    }

    public void setTargetObjectName(List<TapiCommonNameAndValue> targetObjectName) {
        this.targetObjectName = targetObjectName;
    }

    public String getEventTimeStamp() {
        return eventTimeStamp;
    }

    public void setEventTimeStamp(String eventTimeStamp) {
        this.eventTimeStamp = eventTimeStamp;
    }

    public Integer getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(Integer sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public TapiNotificationSourceIndicator getSourceIndicator() {
        return sourceIndicator;
    }

    public void setSourceIndicator(TapiNotificationSourceIndicator sourceIndicator) {
        this.sourceIndicator = sourceIndicator;
    }

    public TapiCommonLayerProtocolName getLayerProtocolName() {
        return layerProtocolName;
    }

    public void setLayerProtocolName(TapiCommonLayerProtocolName layerProtocolName) {
        this.layerProtocolName = layerProtocolName;
    }

    public List<TapiNotificationNameAndValueChange> getChangedAttributes() {
        return changedAttributes;
    }

    public void setChangedAttributes(List<TapiNotificationNameAndValueChange> changedAttributes) {
        this.changedAttributes = changedAttributes;
    }

    /**
     * Creates the list on first use, so a fresh object can be filled one item at a time; after two
     * calls the list holds both items in call order. If the list came from setChangedAttributes,
     * the item goes into that caller's list, which must accept add, or an unmodifiable list throws
     * UnsupportedOperationException. A null item is stored as is.
     */
    public TapiNotificationNotification addChangedAttributesItem(TapiNotificationNameAndValueChange changedAttributesItem) {
        if (this.changedAttributes == null) {
            this.changedAttributes = new ArrayList<>();
        }
        this.changedAttributes.add(changedAttributesItem);
        return this;
    }

    public List<TapiCommonNameAndValue> getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(List<TapiCommonNameAndValue> additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    /**
     * Same lazy creation and chaining as addChangedAttributesItem, applied to the additional-info
     * list.
     */
    public TapiNotificationNotification addAdditionalInfoItem(TapiCommonNameAndValue additionalInfoItem) {
        if (this.additionalInfo == null) {
            this.additionalInfo = new ArrayList<>();
        }
        this.additionalInfo.add(additionalInfoItem);
        return this;
    }

    public String getAdditionalText() {
        return additionalText;
    }

    public void setAdditionalText(String additionalText) {
        this.additionalText = additionalText;
    }

    public TapiNotificationTcaInfo getTcaInfo() {
        return tcaInfo;
    }

    public void setTcaInfo(TapiNotificationTcaInfo tcaInfo) {
        this.tcaInfo = tcaInfo;
    }

    public TapiNotificationAlarmInfo getAlarmInfo() {
        return alarmInfo;
    }

    public void setAlarmInfo(TapiNotificationAlarmInfo alarmInfo) {
        this.alarmInfo = alarmInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Using getClass rather than instanceof keeps equals symmetric, because an instance of a
        // subclass never equals a plain instance.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TapiNotificationNotification other = (TapiNotificationNotification) o;
        // Lists compare element by element in order, so the same items in a different order make
        // two notifications unequal. A null list and an empty list also differ.
        return Objects.equals(this.uuid, other.uuid) &&
                Objects.equals(this.name, other.name) &&
                Objects.equals(this.notificationType, other.notificationType) &&
                Objects.equals(this.targetObjectType, other.targetObjectType) &&
                Objects.equals(this.targetObjectIdentifier, other.targetObjectIdentifier) &&
                Objects.equals(this.targetObjectName, other.targetObjectName) &&
                Objects.equals(this.eventTimeStamp, other.eventTimeStamp) &&
                Objects.equals(this.sequenceNumber, other.sequenceNumber) &&
                Objects.equals(this.sourceIndicator, other.sourceIndicator) &&
                Objects.equals(this.layerProtocolName, other.layerProtocolName) &&
                Objects.equals(this.changedAttributes, other.changedAttributes) &&
                Objects.equals(this.additionalInfo, other.additionalInfo) &&
                Objects.equals(this.additionalText, other.additionalText) &&
                Objects.equals(this.tcaInfo, other.tcaInfo) &&
                Objects.equals(this.alarmInfo, other.alarmInfo);
    }

    @Override
    public int hashCode() {
        // Hashes the same fifteen fields that equals compares, so equal objects get equal hashes,
        // and null fields add 0. Because a list's hash follows its contents, a notification should
        // not be mutated while it is a key in a hash-based map or set.
        return Objects.hash(uuid, name, notificationType, targetObjectType, targetObjectIdentifier, targetObjectName, eventTimeStamp, sequenceNumber, sourceIndicator, layerProtocolName, changedAttributes, additionalInfo, additionalText, tcaInfo, alarmInfo);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TapiNotificationNotification {\n");
        // Each value passes through toIndentedString, so the multi-line output of nested objects
        // stays indented under its label.
        sb.append("    uuid: ").append(toIndentedString(uuid)).append("\n");
        sb.append("    name: ").append(toIndentedString(name)).append("\n");
        sb.append("    notificationType: ").append(toIndentedString(notificationType)).append("\n");
        sb.append("    targetObjectType: ").append(toIndentedString(targetObjectType)).append("\n");
        sb.append("    targetObjectIdentifier: ").append(toIndentedString(targetObjectIdentifier)).append("\n");
        sb.append("    targetObjectName: ").append(toIndentedString(targetObjectName)).append("\n");
        sb.append("    eventTimeStamp: ").append(toIndentedString(eventTimeStamp)).append("\n");
        sb.append("    sequenceNumber: ").append(toIndentedString(sequenceNumber)).append("\n");
        sb.append("    sourceIndicator: ").append(toIndentedString(sourceIndicator)).append("\n");
        sb.append("    layerProtocolName: ").append(toIndentedString(layerProtocolName)).append("\n");
        sb.append("    changedAttributes: ").append(toIndentedString(changedAttributes)).append("\n");
        sb.append("    additionalInfo: ").append(toIndentedString(additionalInfo)).append("\n");
        sb.append("    additionalText: ").append(toIndentedString(additionalText)).append("\n");
        sb.append("    tcaInfo: ").append(toIndentedString(tcaInfo)).append("\n");
        sb.append("    alarmInfo: ").append(toIndentedString(alarmInfo)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Renders the object with every line after the first indented by 4 spaces.
     */
    private String toIndentedString(Object o) {
        // Null prints as the text null, so a partly filled notification can still be logged.
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }
}
