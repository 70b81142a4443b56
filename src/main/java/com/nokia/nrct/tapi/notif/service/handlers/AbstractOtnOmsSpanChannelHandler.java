/*
 * Turns OMS span event messages into T-API notifications for subclasses that supply the channel
 * specifics. tapiMsgPostProcess handles only photonic-media notifications. Creations and attribute
 * changes go through generateTapiConformanceMessageForOmsSpan, which copies the incoming
 * notification and resolves or creates the span's UUID mapping through persistOmsSpan. It then
 * adds either a rename change or end-point and connection additional info. Deletions are built by
 * the shared delete utility. A null from any step means the message is dropped, and message keys
 * fall back to the target id when the message carries no key.
 */
package com.nokia.nrct.tapi.notif.service.handlers;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nokia.nrct.tapi.common.uuid.dao.TapiUuidFdnMapperDao;
import com.nokia.nrct.tapi.common.uuid.entity.TapiOmsSpanUuidMapper;
import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;
import com.nokia.nrct.tapi.common.uuid.utils.Uuid;
import com.nokia.nrct.tapi.model.model.TapiCommonLayerProtocolName;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiNotificationNameAndValueChange;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotificationType;
import com.nokia.nrct.tapi.notif.service.NotificationDbTaskManager;
import com.nokia.nrct.tapi.notif.service.NotificationMessage;
import com.nokia.nrct.tapi.notif.utils.TapiNotificationCommonDeleteUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.util.StringUtils;

/**
 * Abstract class extends from AbstractOmsConnectionHandler for the
 * OMS span Event channel.
 * This class takes care of handling the logic specific to the OMS span Event
 * channel.
 *
 */
public abstract class AbstractOtnOmsSpanChannelHandler extends AbstractOmsConnectionHandler {

    private static final Logger logger = LoggerFactory.getLogger(AbstractOtnOmsSpanChannelHandler.class.getName());

    /**
     * Writes new identifier-to-UUID records for spans first seen in a creation event, while
     * lookups of existing mappings go through tapiEquipmentDao in persistOmsSpan.
     */
    @Qualifier("tapiNotificationUuidFdnMapperDaoImpl")
    @Autowired
    private TapiUuidFdnMapperDao tapiUuidFdnMapperDaoImpl;

    /**
     * Supplies the connections carried over a span, published as the "connection" additional info.
     */
    @Autowired
    NotificationDbTaskManager dbTaskManager;

    /**
     * Builds deletion notifications straight into the result list, bypassing the conformance path
     * used for creation and change.
     */
    @Autowired
    private TapiNotificationCommonDeleteUtil tapiNotificationCommonDeleteUtil;

    /**
     * An explicit non-blank "key" entry wins; otherwise the channel name is prefixed to the target
     * id, e.g. channel "c" and target id "42" give "c-42".
     */
    @Override
    public String getKeyForDecodeMessage(HashMap aInMessage, String channel) {
        String key = (String) aInMessage.get("key");

	    if (StringUtils.hasText(key)) {
	        return key;
        }

        return (channel + "-" + getTargetId(aInMessage));
    }

    /**
     * Same rule as getKeyForDecodeMessage but without the channel prefix, so a keyless message for
     * target "42" is cached under "42".
     */
    @Override
    protected String getCacheKeyForMessage(HashMap aInMessage) {
        String key = (String) aInMessage.get("key");

        if (StringUtils.hasText(key)) {
            return key;
        }

        return getTargetId(aInMessage);
    }

    /**
     * Returns zero or one notification for creation and change, whatever the delete utility adds
     * for deletion, and an empty list for a missing or non-photonic layer protocol or any other
     * notification type.
     */
    @Override
    public List<TapiNotificationNotification> tapiMsgPostProcess(NotificationMessage aInNotification) {

        List<TapiNotificationNotification> lNotificationMsgList = new ArrayList<>();
        TapiNotificationNotification lNotification = null;
        TapiNotificationNotificationType lNotifType = aInNotification.getNotification().getNotificationType();

        TapiCommonLayerProtocolName layerProtocolName = aInNotification.getNotification().getLayerProtocolName();
        // Checked before the switch because switching on a null enum throws.
        if (layerProtocolName == null) return lNotificationMsgList;

        switch (layerProtocolName) {
            case PHOTONIC_MEDIA:
                switch (lNotifType) {
                    case OBJECT_CREATION:
                        lNotification = generateTapiConformanceMessageForOmsSpan(aInNotification, ElementTypeEnum.OMS_SPAN);

                        // A null result means the span could not be resolved or the change is not
                        // one this handler reports, so nothing is added.
                        if (lNotification != null) {
                            lNotificationMsgList.add(lNotification);
                        }
                        break;

                    case OBJECT_DELETION:
                        tapiNotificationCommonDeleteUtil.populateDeleteNotificationForOmsSpan(lNotificationMsgList, aInNotification, ElementTypeEnum.OMS_SPAN);
                        break;

                    case ATTRIBUTE_VALUE_CHANGE:
                        lNotification = generateTapiConformanceMessageForOmsSpan(aInNotification, ElementTypeEnum.OMS_SPAN);

                        if (lNotification != null) {
                            lNotificationMsgList.add(lNotification);
                        }
                        break;

                    default:
                        break;
                }
                break;
            default:
                break;
        }

        return lNotificationMsgList;
    }

    /**
     * The incoming notification's target identifier, not the copy's, is what persistOmsSpan and
     * the connection lookup receive, since the copy's identifier is replaced by the span UUID.
     */
    protected TapiNotificationNotification generateTapiConformanceMessageForOmsSpan(NotificationMessage aInNotification, ElementTypeEnum aInElementType) {

        logger.info("Inside generateTapiConformanceMessageForOmsSpan. Processing notification for :{}", aInNotification.getCometMsg(), aInElementType);
        TapiNotificationNotification lNotification = createShallowCopy(aInNotification.getNotification());

        // Each outgoing notification gets its own fresh UUID, separate from the span UUID that
        // becomes its target identifier.
        lNotification.setUuid(Uuid.generateUuid());

        // Must run after the copy exists, because persistOmsSpan reads the notification type from
        // it to decide whether a missing mapping may be created.
        String lTargetObject = persistOmsSpan(lNotification, aInElementType, aInNotification.getNotification().getTargetObjectIdentifier());

        // The literal string "null" is treated like a missing mapping, and either one drops the
        // message.
        if (lTargetObject != null && !(lTargetObject.equals("null"))) {
            lNotification.setTargetObjectIdentifier(lTargetObject);
        }

        else
        {
            if (logger.isInfoEnabled()) {
                logger.info("Received comet message is not supported for T-API notification. Drop it.({})", aInNotification.getCometMsg());
            }
            return null;
        }

        if (logger.isDebugEnabled()) {
            logger.debug("T-API object persisted - {} : {}.", aInElementType, lNotification.getTargetObjectIdentifier());
        }
        lNotification.setEventTimeStamp(generateEventTimeStamp());

        // Only non-deletion types get a target name, and a blank name from the message leaves the
        // field unset.
        if (!TapiNotificationNotificationType.OBJECT_DELETION.equals(lNotification.getNotificationType())) {
            String targetName = getTargetName(aInNotification.getCometMsg());
            if (StringUtils.hasText(targetName)) {
                lNotification.setTargetObjectName(createTargetObjectName(targetName));
            }
        }

        // Change events are either reduced to a single rename change or dropped; other types gain
        // end-point and connection entries instead.
        if (TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE.equals(lNotification.getNotificationType())) {
            lNotification = populateChangedAttributeFoOmsSpan(lNotification, aInNotification.getCometMsg());
            if (lNotification == null) {
                if (logger.isInfoEnabled()) {
                    logger.info("Received comet message is not supported for T-API notification. Drop it.({})", aInNotification.getCometMsg());
                }
                return null;
            }
        } else {
            populateAdditionalInfo(lNotification, aInNotification);
        }

        return lNotification;
    }

    private void populateAdditionalInfo(TapiNotificationNotification lNotification, NotificationMessage aInNotification) {
        // Endpoints first, then connections; each call catches its own exceptions, so a failure in
        // one still lets the other add its entry.
        populateAdditionalInfoForEndPoints(lNotification, aInNotification.getCometMsg());
        populateConnectionUuidForOmsSpan(lNotification, aInNotification.getNotification().getTargetObjectIdentifier());
    }

    /**
     * A blank span id or an empty or null connection list adds nothing; otherwise the list is
     * written as a JSON array string under "connection", and any failure is logged and leaves the
     * notification without it.
     */
    private void populateConnectionUuidForOmsSpan(TapiNotificationNotification lNotification, String omsSpanId) {
        logger.info("Populate Connection UUID for OMS Span ID:{}", omsSpanId);

        if (StringUtils.hasText(omsSpanId)) {
            try {
                List<String> lListConn = dbTaskManager.getConnectionList(omsSpanId);

                if (lListConn != null && !(lListConn.isEmpty())) {
                    ObjectMapper objectMapper = new ObjectMapper();
                    String lConnectionInfo = null;

                    lConnectionInfo = objectMapper.writeValueAsString(lListConn);
                    populateCommonAdditionalInformation(lNotification, "connection", lConnectionInfo);
                }
            } catch (Exception e) {
                logger.warn("Exception while parsing OMs Span Connection details {} ", e);
            }
        }
    }

    private void populateAdditionalInfoForEndPoints(TapiNotificationNotification lNotification, HashMap aInMessage) {
        try {
            logger.info("Populate additional info for endpoints using message:{}", aInMessage);
            List<TapiCommonNameAndValue> lTapiCommonNameAndValue = new ArrayList<>();

            // Four fixed endpoint slots are tried in a1, z1, a2, z2 order, so the JSON array lists
            // the complete endpoints in that order and skips incomplete ones.
            populateEndPointForOmsSpan(getAttrValue("a1NodeName", aInMessage), getAttrValue("a1PortName", aInMessage), "a1-port", lTapiCommonNameAndValue);
            populateEndPointForOmsSpan(getAttrValue("z1NodeName", aInMessage), getAttrValue("z1PortName", aInMessage), "z1-port", lTapiCommonNameAndValue);
            populateEndPointForOmsSpan(getAttrValue("a2NodeName", aInMessage), getAttrValue("a2PortName", aInMessage), "a2-port", lTapiCommonNameAndValue);
            populateEndPointForOmsSpan(getAttrValue("z2NodeName", aInMessage), getAttrValue("z2PortName", aInMessage), "z2-port", lTapiCommonNameAndValue);

            // With no complete node and port pair the list is empty and no "end-point" entry is
            // added.
            if (lTapiCommonNameAndValue != null && !(lTapiCommonNameAndValue.isEmpty())) {
                ObjectMapper objectMapper = new ObjectMapper();
                String finalEndPointInfo = null;

                finalEndPointInfo = objectMapper.writeValueAsString(lTapiCommonNameAndValue);
                populateCommonAdditionalInformation(lNotification, "end-point", finalEndPointInfo);
            }
        } catch (Exception e) {
            logger.warn("Exception while parsing OMS Span Endpoint details {} ", e);
        }
    }

    /**
     * Adds an entry only when both node and port are non-blank; e.g. node "NE1" and port "P3" for
     * slot "a1-port" give value "NE1:P3" named "a1-port".
     */
    private void populateEndPointForOmsSpan(String nodeName, String portName, String valueName, List<TapiCommonNameAndValue> lTapiCommonNameAndValue) {

        logger.info("Populate endpoint for OMS span using node-name:{}, portName:{}", nodeName, portName);
        if (StringUtils.hasText(nodeName) && StringUtils.hasText(portName)) {
            TapiCommonNameAndValue commonNameAndValue = new TapiCommonNameAndValue();
            commonNameAndValue.setValue(nodeName + ":" + portName);
            commonNameAndValue.setValueName(valueName);
            lTapiCommonNameAndValue.add(commonNameAndValue);
        }

    }

    /**
     * Wraps the label as a one-element list whose value name is "name", the same value name used
     * for guiLabel changes.
     */
    protected List<TapiCommonNameAndValue> createTargetObjectName(String targetValue) {
        List<TapiCommonNameAndValue> lList = new ArrayList<>();
        TapiCommonNameAndValue commonNameAndValue = new TapiCommonNameAndValue();

        commonNameAndValue.setValue(targetValue);
        commonNameAndValue.setValueName("name");
        lList.add(commonNameAndValue);

        return lList;
    }

    /**
     * Returns null for every notification; tapiMsgPostProcess reads the layer protocol from the
     * incoming notification instead of calling this.
     */
    @Override
    public TapiCommonLayerProtocolName getLayerProtocolName(TapiNotificationNotification aInNotification) {
        return null;
    }

    /**
     * Returns the UUID mapped to the identifier, creating a mapping only for a creation event that
     * has none yet. Null comes back for a blank identifier, a lookup or save that throws, a
     * non-creation event with no mapping, or a creation whose new record updateOrCreateRecord
     * reports as not stored.
     */
    protected String persistOmsSpan( TapiNotificationNotification lNotification, ElementTypeEnum aInElementType, String identifier) {
        logger.info("Persist OMS span for ID:{}", identifier);
        String targetObjectIdentifier;

        if (StringUtils.hasText(identifier)) {
            try {
                // An existing mapping is reused even for a creation event, so a repeated creation
                // keeps the same span UUID.
                targetObjectIdentifier = tapiEquipmentDao.getUuidMappedToIdentifier(identifier, aInElementType);

                if (TapiNotificationNotificationType.OBJECT_CREATION.equals(lNotification.getNotificationType())) {
                    if (targetObjectIdentifier == null) {
                        TapiOmsSpanUuidMapper tapiOmsSpanUuidMapper = new TapiOmsSpanUuidMapper();
                        tapiOmsSpanUuidMapper.setIdentifier(identifier);
                        tapiOmsSpanUuidMapper.setInsertedBy(getInsertedByNotifEnum());
                        tapiOmsSpanUuidMapper.setUuid(Uuid.generateUuid());
                        // When the save reports false, control falls through and returns the null
                        // lookup result.
                        if (tapiUuidFdnMapperDaoImpl.updateOrCreateRecord(tapiOmsSpanUuidMapper)) {
                            return tapiOmsSpanUuidMapper.getUuid();
                        }
                    }
                }
            } catch (Exception e) {
                logger.warn("Exception while persisting Oms Span Object: {}", e);
                return null;
            }
        }
        else
        return null;

        return targetObjectIdentifier;
    }

    /**
     * Accepts every message at this level; filtering happens later through the layer protocol and
     * notification type checks and the null returns in the conformance path.
     */
    @Override
    protected boolean isMessageSupported(HashMap aInMessage) {
        return true;
    }

    /**
     * Returns the notification only for a guiLabel or operationalState change and null for
     * anything else, which makes the caller drop the message.
     */
    private TapiNotificationNotification populateChangedAttributeFoOmsSpan(TapiNotificationNotification lNotification, HashMap cometMsg) {
        logger.debug("Populate Changed attributes for OMS Span using message:{}", cometMsg);

        try {
            HashMap addnlInfo = (HashMap) cometMsg.get("additionalInfo");

            if (addnlInfo == null || addnlInfo.isEmpty()) return null;

            // Arrays.asList on a single Object yields a one-element list, so the loop examines
            // just the string form of the whole changedAttribute value; if that value is a list,
            // the contains checks match text anywhere in it. A missing value becomes a null
            // element whose toString throws, ending in the catch block with null.
            List<Object> changedAttrList = Arrays.asList(addnlInfo.get("changedAttribute"));

            if (changedAttrList != null && !(changedAttrList.isEmpty())) {
                Iterator iterator = changedAttrList.iterator();

                while (iterator.hasNext()) {
                    Object attr = iterator.next();
                    if (logger.isDebugEnabled()) {
                        logger.debug("Attribute name : {}",  attr.toString());
                    }

                    // guiLabel is checked before operationalState, so a change naming both is
                    // reported as a rename: prior changes and additional info are cleared and
                    // replaced by one "name" change holding the new guiLabel.
                    if ((attr.toString().contains("guiLabel"))) {
                        lNotification.setChangedAttributes(null);
                        lNotification.setAdditionalInfo(null);
                        List<TapiNotificationNameAndValueChange> nvChange = new ArrayList<>();
                        TapiNotificationNameAndValueChange nameValue = new TapiNotificationNameAndValueChange();
                        nameValue.setValueName("name");
                        nameValue.setNewValue(getAttrValue("guiLabel", cometMsg));
                        nvChange.add(nameValue);
                        lNotification.setChangedAttributes(nvChange);
                        return lNotification;
                    } else if ((attr.toString().contains("operationalState"))) {
                        // An operational state change passes through with the notification's
                        // existing fields unchanged.
                        return lNotification;
                    } else {
                        return null;
                    }

                }
            }

            return null;
        } catch (Exception e) {
            logger.warn("Exception occurred while populating changed attribute for Oms Span : {}", e);
        }
        return null;
    }
}
