package com.nokia.nrct.tapi.notif.service.handlers;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nokia.nrct.tapi.common.enums.EnumValuesMapper;
import com.nokia.nrct.tapi.common.enums.TapiEntity;
import com.nokia.nrct.tapi.common.enums.TapiLifecycleState;
import com.nokia.nrct.tapi.common.enums.TapiOperationalState;
import com.nokia.nrct.tapi.common.enums.mapper.TapiCommonAdminStateMapper;
import com.nokia.nrct.tapi.common.enums.mapper.TapiLifecycleStateMapper;
import com.nokia.nrct.tapi.common.enums.mapper.TapiOperationalStateMapper;
import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;
import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.common.uuid.utils.Uuid;
import com.nokia.nrct.tapi.equipment.dao.TapiEquipmentDao;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiNotificationNameAndValueChange;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotificationType;
import com.nokia.nrct.tapi.model.model.TapiNotificationObjectType;
import com.nokia.nrct.tapi.model.model.TapiTopologyLink;
import com.nokia.nrct.tapi.model.model.TapiTopologyResilienceType;
import com.nokia.nrct.tapi.notif.service.NotificationMessage;
import com.nokia.nrct.tapi.notif.utils.TapiMsgNotifFilterTypes;
import com.nokia.nrct.tapi.topology.dao.TapiTopologyLinkReterivalDao;

import jakarta.annotation.Resource;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.util.StringUtils;

/**
 * Base handler that turns OMS messages into TAPI notifications for devices, equipment and links.
 * It persists UUIDs for new objects and fills in additional info.
 */
public abstract class AbstractEventNotifCommonChannelHandler extends AbstractOmsMessageBaseHandler{
    private static final Logger logger = LoggerFactory.getLogger(AbstractEventNotifCommonChannelHandler.class.getName());
    /**
     * Card-type lists keyed by "ExcludeL2Cards", "WAVELITE_L0_CARDS", "ALIEN_WAVE_LENGTH_CARDS"
     * and "LINE_PROTECTION_CARD".
     */
    @Resource
    @Qualifier("cardType")
    private Map<String, String> cardType;
    @Autowired
    TapiEquipmentDao tapiEquipmentDao;
    @Autowired
    TapiTopologyLinkReterivalDao tapiTopologyLinkReterivalDao;

    private HashMap<String, String> populateAdditionInfoForDevice(TapiNotificationNotification lNotification,
            HashMap cometMsg, String identifier) {
        logger.debug("Inside populateAdditionInfoForDevice. Generating additionalInfo for :{}, Notification Type:{}, message:{}",
                identifier, lNotification.getNotificationType(), cometMsg);
        // Only creation and attribute-change events get device details. For every other type the
        // additional info is emptied and null is returned.
        if (!TapiNotificationNotificationType.OBJECT_CREATION.equals(lNotification.getNotificationType())
                && !TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE.equals(lNotification.getNotificationType())) {
            if (lNotification.getAdditionalInfo() != null) {
                lNotification.getAdditionalInfo().clear();
            }
            return null;
        }
        HashMap<String, String> tapiDeviceDetailMap = tapiEquipmentDao.getTapiDeviceDetailForNotification(identifier);
        if (tapiDeviceDetailMap != null && !tapiDeviceDetailMap.isEmpty()
                && TapiNotificationNotificationType.OBJECT_CREATION.equals(lNotification.getNotificationType())) {
            // On creation this assumes the notification already holds an additional-info list. Any
            // entries from the message are replaced by the device details.
            lNotification.getAdditionalInfo().clear();
            populateAdditionalInfo(lNotification, "NE_TYPE", tapiDeviceDetailMap.get("NE_TYPE"));
            populateAdditionalInfo(lNotification, "NE_ID", tapiDeviceDetailMap.get("IDENTIFIER"));
            populateAdditionalInfo(lNotification, "IP", tapiDeviceDetailMap.get("IP"));
            populateAdditionalInfo(lNotification, "CREATION_TIME", tapiDeviceDetailMap.get("CREATION_TIME"));
            populateAdditionalInfo(lNotification, "ObjectIdentifier", getAttrValue("ObjectIdentifier", cometMsg));
            prepareAttributeStates(lNotification, tapiDeviceDetailMap);
            // The returned map now carries ObjectIdentifier. The DEVICE case of
            // persistEquipmentIdentifier reads that key.
            tapiDeviceDetailMap.put("ObjectIdentifier", getAttrValue("ObjectIdentifier", cometMsg));
        } else if (TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE.equals(lNotification.getNotificationType())) {
            // Attribute changes do not report the node type
            List<TapiCommonNameAndValue> lTapiCommonNameAndVal = lNotification.getAdditionalInfo();
            if (lTapiCommonNameAndVal != null) {
                TapiCommonNameAndValue lTapiCommonNameAndValue = lTapiCommonNameAndVal.stream()
                        .filter(tapiCommonNameAndValue -> "NODE_TYPE".equals(tapiCommonNameAndValue.getValueName()))
                        .findAny().orElse(null);
                // Removes only the first NODE_TYPE entry found. If there is none, null is passed
                // and nothing matching is removed.
                lTapiCommonNameAndVal.remove(lTapiCommonNameAndValue);
                lNotification.setAdditionalInfo(lTapiCommonNameAndVal);
            }
        }
        // For attribute changes the map is returned as fetched, and it may be null or empty.
        return tapiDeviceDetailMap;
    }

    private void prepareAttributeStates(TapiNotificationNotification lNotification,
            HashMap<String, String> tapiDeviceDetailMap) {
        logger.debug("Inside prepareAttributeStates. DeviceDetailsMap:{}", tapiDeviceDetailMap);
        // Entries are added in order, and any exception is only logged. For example, an
        // operational state that maps to null stops here and leaves only administrative-state
        // added.
        try {
            populateAdditionalInfo(lNotification, "administrative-state",
                    TapiCommonAdminStateMapper.getAdminStateValue(tapiDeviceDetailMap.get("SUPERVISIONSTATE"),
                            tapiDeviceDetailMap.get("DOWNLOADDISABLESTATE")));
            EnumValuesMapper enumValueMapper = new TapiOperationalStateMapper();
            TapiOperationalState tapiOperationalState = (TapiOperationalState) enumValueMapper.getMappedValue(
                    TapiEntity.DEVICE, tapiDeviceDetailMap.get("COMMUNICATIONSTATE"));
            populateAdditionalInfo(lNotification, "operational-state", tapiOperationalState.getState());
            enumValueMapper = new TapiLifecycleStateMapper();
            TapiLifecycleState tapiLifecycleState = (TapiLifecycleState) enumValueMapper.getMappedValue(
                    TapiEntity.DEVICE, tapiDeviceDetailMap.get("SUPERVISIONSTATE"));
            populateAdditionalInfo(lNotification, "lifecycle-state", tapiLifecycleState.getState());
        } catch (Exception e) {
            logger.warn("Exception occurred in prepareAttributeStates. Exception:{}", e);
        }
    }

    protected TapiNotificationNotification updateEquipment(TapiNotificationNotification lNotification,
            ElementTypeEnum aInElementType, final String identifier,
            HashMap<String, String> lEquipmentMap, final HashMap cometMsg) {
        logger.info("Update object for elementType:{}, identifier:{}, message:{}, equipmentMape:{}",
                aInElementType, identifier, cometMsg, lEquipmentMap);
        try {
            // A null result means the identifier has no stored UUID yet. Only a creation event for
            // such an identifier leads to persisting one.
            String targetObjectIdentifier = tapiEquipmentDao.getUuidMappedToIdentifier(identifier, aInElementType);
            if (TapiNotificationNotificationType.OBJECT_CREATION.equals(lNotification.getNotificationType())
                    && targetObjectIdentifier == null) {
                if (aInElementType.equals(ElementTypeEnum.EQUIPMENT)) {
                    // Of the element types, only EQUIPMENT passes "neId" on to the DAO when
                    // persisting.
                    lEquipmentMap.put("neId", (String) cometMsg.getOrDefault("neId", null));
                }
                targetObjectIdentifier = persistEquipmentIdentifier(identifier, aInElementType, lEquipmentMap);
            } else if ((StringUtils.hasText(getAttrValue("pluggableModuleType", cometMsg))
                    || ElementTypeEnum.EQUIPMENT_HOLDER.equals(aInElementType)) && targetObjectIdentifier != null) {
                lNotification.setNotificationType(TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE);
            } else if (TapiNotificationNotificationType.OBJECT_CREATION.equals(lNotification.getNotificationType())
                    && targetObjectIdentifier != null) {
                // A creation for an object that already has a UUID is a duplicate, so no
                // notification is produced.
                return null;
            }
            // This can be null when persisting failed or when a non-creation event arrives for an
            // unknown identifier.
            lNotification.setTargetObjectIdentifier(targetObjectIdentifier);
            return lNotification;
        } catch (Exception e) {
            logger.warn("Exception while persisting Equipment Object: {}", e);
        }
        return null;
    }

    /**
     * Returns null when the map is null, when the required parent UUID is missing, or when the
     * type is not one of the four handled below. The parent is the device for EQUIPMENT and
     * ACCESS_PORT, and the equipment for EQUIPMENT_HOLDER.
     */
    private String persistEquipmentIdentifier(String identifier, ElementTypeEnum aInElementType, HashMap<String, String> lEquipmentMap) {
        logger.info("Persist Identifier:{} for elementType:{}. Equipment Map:{}", identifier, aInElementType,
                lEquipmentMap);
        if (lEquipmentMap != null) {
            switch (aInElementType) {
                case DEVICE:
                    return tapiEquipmentDao.persistEquipmentIdentifier(identifier, null, null, null, aInElementType,
                            lEquipmentMap.get("ObjectIdentifier"), null);
                case EQUIPMENT:
                    String deviceUuid = lEquipmentMap.get("DEVICEUUID");
                    if (deviceUuid != null) {
                        return tapiEquipmentDao.persistEquipmentIdentifier(identifier, deviceUuid, null,
                                lEquipmentMap.get("DISPLAYNAME"), aInElementType,
                                lEquipmentMap.get("uuididentifier"), lEquipmentMap.get("neId"));
                    } else {
                        logger.warn("Parentuuid is null for identifier:{}", identifier);
                    }
                    break;
                case EQUIPMENT_HOLDER:
                    String equipmentUuid = lEquipmentMap.get("EQUIPMENTUUID");
                    if (equipmentUuid != null) {
                        return tapiEquipmentDao.persistEquipmentIdentifier(identifier, equipmentUuid, null,
                                lEquipmentMap.get("DISPLAYNAME"), aInElementType,
                                lEquipmentMap.get("uuididentifier"), null);
                    } else {
                        logger.warn("Parentuuid is null for identifier:{}", identifier);
                    }
                    break;
                case ACCESS_PORT:
                    deviceUuid = lEquipmentMap.get("DEVICEUUID");
                    if (deviceUuid != null) {
                        return tapiEquipmentDao.persistEquipmentIdentifier(identifier, deviceUuid,
                                lEquipmentMap.get("EQUIPMENTUUID"), null, aInElementType,
                                lEquipmentMap.get("ObjectIdentifier"), null);
                    } else {
                        logger.warn("Parentuuid is null for identifier:{}", identifier);
                    }
                    break;
                default:
                    break;
            }
        }
        return null;
    }

    /**
     * A non-empty targetValue is used as given. Otherwise only DEVICE falls back to the NE name
     * looked up by identifier, and every other type yields null.
     */
    protected List<TapiCommonNameAndValue> createTargetObjectName(String targetValue, final String identifier,
            ElementTypeEnum elementTypeEnum) {
        logger.debug("Create target object name using value:{} for identifier:{} and elementType:{}", targetValue,
                identifier, elementTypeEnum);
        if (StringUtils.hasText(targetValue)) {
            List<TapiCommonNameAndValue> lList = new ArrayList<TapiCommonNameAndValue>();
            TapiCommonNameAndValue commonNameAndValue = new TapiCommonNameAndValue();
            commonNameAndValue.setValue(targetValue);
            commonNameAndValue.setValueName(getTargetName(elementTypeEnum));
            lList.add(commonNameAndValue);
            return lList;
        } else if (TapiNotificationObjectType.DEVICE.name().equals(elementTypeEnum.name())) {
            List<TapiCommonNameAndValue> lList = new ArrayList<TapiCommonNameAndValue>();
            TapiCommonNameAndValue commonNameAndValue = new TapiCommonNameAndValue();
            commonNameAndValue.setValue(dbTaskManager.getNenameFromNprNeid(identifier));
            commonNameAndValue.setValueName(getTargetName(elementTypeEnum));
            lList.add(commonNameAndValue);
            return lList;
        }
        return null;
    }

    /**
     * Returns null for element types other than the four listed.
     */
    private String getTargetName(ElementTypeEnum elementTypeEnum) {
        logger.debug("Generate target Name for :{}", elementTypeEnum);
        switch (elementTypeEnum) {
            case DEVICE:
                return "NE_NAME";
            case ACCESS_PORT:
                return "PORT_NAME";
            case EQUIPMENT:
                return "EQUIPMENT_NAME";
            case EQUIPMENT_HOLDER:
                return "HOLDER_NAME";
            default:
        }
        return null;
    }

    /**
     * Splits the port name on "-" and skips the first segment. For example, "P-1-2-3" gives shelf
     * 1, slot 2 and port 3, while "P-1-2-3-4" gives rack 1, shelf 2, slot 3 and port 4. A name
     * with fewer than four segments throws ArrayIndexOutOfBoundsException.
     */
    private Map<String, String> getNodeEdgePointQueryParam(String portName, String neId, String cardName, String tpid) {
        logger.debug("Get NEP query param for portName:{}, portID:{}, cardName:{}, neId:{}", portName, tpid, cardName,
                neId);
        String[] lListEqName = portName.split("-");
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("ExcludedCardType", cardType.get("ExcludeL2Cards"));
        mapParams.put("tpNativeName", portName);
        mapParams.put("nprNeid", neId);
        mapParams.put("aliencards", cardType.get("WAVELITE_L0_CARDS"));
        // Joins the two card lists with a comma. Both "ALIEN_WAVE_LENGTH_CARDS" and
        // "LINE_PROTECTION_CARD" must be present in the cardType map, or concat fails with
        // NullPointerException.
        mapParams.put("alienAndLineCard",
                cardType.get("ALIEN_WAVE_LENGTH_CARDS").concat(",").concat(cardType.get("LINE_PROTECTION_CARD")));

        // Port names with more than four segments also carry a rack number
        if (lListEqName.length > 4) {
            mapParams.put("rackNumber", lListEqName[1]);
            mapParams.put("shelfNumber", lListEqName[2]);
            mapParams.put("slotNumber", lListEqName[3]);
            mapParams.put("portNumber", lListEqName[4]);
            mapParams.put("tpid", tpid);
        } else {
            mapParams.put("shelfNumber", lListEqName[1]);
            mapParams.put("slotNumber", lListEqName[2]);
            mapParams.put("portNumber", lListEqName[3]);
            mapParams.put("tpid", tpid);
        }
        return mapParams;
    }

    protected String getTPIDId(HashMap aInMessage) {
        return getAttrValue("id", aInMessage);
    }

    protected TapiNotificationNotification generateTapiConformanceMessageForLink(NotificationMessage aInNotification,
            ElementTypeEnum aInElementType, Map<String, String> tpIdNeIdMapFromLcc) {
        // An empty default keeps the log line readable when no element type is given.
        String enumName = "";
        if (aInElementType != null) {
            enumName = aInElementType.name();
        }
        logger.info("Inside generateTapiConformanceMessageForLink. Object type:{}, ObjectID:{}", enumName,
                aInNotification.getNotification().getTargetObjectIdentifier());
        // All changes go to a shallow copy. The original notification is still read below for its
        // target identifier.
        TapiNotificationNotification lNotification = createShallowCopy(aInNotification.getNotification());
        String linkName = getLinkName(aInNotification.getCometMsg());
        // CONNECTION_ID is added before the exclusion filter at the end, so it survives only if
        // that filter does not list it.
        populateConnectionIdForConnection(lNotification, aInNotification);
        if (StringUtils.isEmpty(linkName)) {
            linkName = dbTaskManager.getConnectionNameFromConnId(aInNotification.getNotification().getTargetObjectIdentifier());
        }
        lNotification.setTargetObjectName(
                createTargetObjectName(aInNotification.getNotification(), aInElementType, linkName));

        // The root topology UUID is fetched before persisting and is used for the link lookup
        // below.
        String topologyUuid = dbTaskManager.fetchRootTopologyUUID();
        populateResilienceTypeForLink(lNotification, aInNotification.getNotification().getTargetObjectIdentifier());
        // Physical-connection channel messages, and messages with SRG_PRESENT set, go through
        // persistNPRPhysicalChannel. All other messages go through updateDb.
        if (getAttrValue("channel", aInNotification.getCometMsg())
                .equals("/oms1350/events/npr/PhysicalConn")
                || StringUtils.hasText(getAttrValue("SRG_PRESENT", aInNotification.getCometMsg()))) {
            lNotification = persistNPRPhysicalChannel(lNotification, aInElementType, aInNotification);
        } else {
            lNotification = updateDb(lNotification, aInElementType, aInNotification.getCometMsg());
        }
        // A null from persisting means the event is dropped. Dropped events get no UUID or
        // timestamp.
        if (lNotification == null) {
            return null;
        }
        lNotification.setUuid(Uuid.generateUuid());
        lNotification.setEventTimeStamp(generateEventTimeStamp());
        // The target type is always LINK, whatever element type was passed in.
        lNotification.setTargetObjectType(TapiNotificationObjectType.fromValue(ElementTypeEnum.LINK.name()));

        TapiTopologyLink ttl = tapiTopologyLinkReterivalDao.getTapiTopologyLink(topologyUuid,
                lNotification.getTargetObjectIdentifier(), TapiObjectDepthEnumType.DEPTH_DEFAULT);
        if (ttl != null) {
            populateAdditionalInfo(lNotification, "direction", ttl.getDirection().toString());
        }
        // Capacity is looked up only when the message carries availableCapacity.
        if (!StringUtils.isEmpty(getAttrValue("availableCapacity", aInNotification.getCometMsg()))) {
            populateAdditionalInfo(lNotification, "total-potential-capacity",
                    getTotalPotentialCapacityForConn(aInNotification.getNotification().getTargetObjectIdentifier()));
        }
        // Creation and deletion events carry no changed attributes.
        if (TapiNotificationNotificationType.OBJECT_CREATION.name()
                .equals(lNotification.getNotificationType().name())
                || TapiNotificationNotificationType.OBJECT_DELETION.name()
                        .equals(lNotification.getNotificationType().name())) {
            lNotification.setChangedAttributes(null);
        }
        // Exclusions run last, so they also remove attributes added above, such as direction or
        // resilience-type.
        excludeAttributeForAdditionalInfo(lNotification);
        excludeAttributeForChangedAttribut(lNotification);
        return lNotification;
    }

    private void populateConnectionIdForConnection(TapiNotificationNotification lNotification,
            NotificationMessage aInNotification) {
        // The connection id is only reported for attribute changes.
        if (TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE.name()
                .equals(lNotification.getNotificationType().name())) {
            populateAdditionalInfo(lNotification, "CONNECTION_ID",
                    aInNotification.getNotification().getTargetObjectIdentifier());
        }

    }

    private void populateResilienceTypeForLink(
            TapiNotificationNotification lNotification,
            String connectionId) {
        logger.debug("Populate Resilience type for link mapped to connectionId:{}",
                connectionId);
        // A null or empty result leaves the notification unchanged.
        HashMap<String, String> lLinkDetails = dbTaskManager.getResilienceTypeForLink(connectionId);
        if (lLinkDetails != null && !lLinkDetails.isEmpty()) {
            try {
                TapiTopologyResilienceType lTapiTopologyResilienceType = updateAsonAttributes(lLinkDetails);
                if (lTapiTopologyResilienceType != null) {
                    // The resilience type is sent as a JSON string. On attribute changes it is
                    // also reported as a changed attribute.
                    String resilienceTypeString = new ObjectMapper().writeValueAsString(lTapiTopologyResilienceType);
                    populateAdditionalInfo(lNotification, "resilience-type", resilienceTypeString);
                    if (TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE.name()
                            .equals(lNotification.getNotificationType().name())) {
                        populateChangedAttributeInfo(lNotification, "resilience-type",
                                resilienceTypeString);
                    }
                }

            } catch (Exception e) {
                logger.warn("Exception while fetching the Resilience Type for Link {} ", connectionId);
            }
        }

    }

    private void excludeAttributeForAdditionalInfo(TapiNotificationNotification lNotification) {
        logger.debug("Excluding attributes:{} in additional-info for link:{} if applicable",
                TapiMsgNotifFilterTypes.excludeAttributeForLink, lNotification.getTargetObjectIdentifier());
        List<TapiCommonNameAndValue> lList = lNotification.getAdditionalInfo();
        List<TapiCommonNameAndValue> excludeList = new ArrayList<TapiCommonNameAndValue>();

        // Matches are collected first and removed afterwards. Removing while iterating would throw
        // ConcurrentModificationException. This loop requires a non-null additional-info list.
        for (TapiCommonNameAndValue tapiCommonNameAndValue : lList) {
            if (TapiMsgNotifFilterTypes.excludeAttributeForLink.contains(tapiCommonNameAndValue.getValueName())) {
                excludeList.add(tapiCommonNameAndValue);
            }
        }
        if (excludeList != null && !excludeList.isEmpty() && lList != null && !lList.isEmpty()) {
            lList.removeAll(excludeList);
            lNotification.setAdditionalInfo(lList);
        }
    }

    private void excludeAttributeForChangedAttribut(TapiNotificationNotification lNotification) {
        logger.debug("Excluding changed-attributes : {} for link :{} if applicable",
                TapiMsgNotifFilterTypes.excludeAttributeForLink, lNotification.getTargetObjectIdentifier());
        // Only attribute changes are filtered here. Creation and deletion events already had their
        // changed attributes set to null.
        if (TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE.name()
                .equals(lNotification.getNotificationType().name())) {
            List<TapiNotificationNameAndValueChange> lList = lNotification.getChangedAttributes();
            List<TapiNotificationNameAndValueChange> excludeList = new ArrayList<TapiNotificationNameAndValueChange>();

            for (TapiNotificationNameAndValueChange tapiCommonNameAndValue : lList) {
                if (TapiMsgNotifFilterTypes.excludeAttributeForLink.contains(tapiCommonNameAndValue.getValueName())) {
                    excludeList.add(tapiCommonNameAndValue);
                }
            }
            if (excludeList != null && !excludeList.isEmpty() && lList != null && !lList.isEmpty()) {
                lList.removeAll(excludeList);
                lNotification.setChangedAttributes(lList);
            }
        }
    }
}
