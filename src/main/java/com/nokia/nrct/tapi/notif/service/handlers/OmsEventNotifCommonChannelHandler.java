/*
 * Converts messages from the common event-notification channel into TAPI notifications for
 * equipment such as cards, shelves and photonic nodes; the bean exists only when the tapiVersion
 * property equals Tapi213. The overrides feed the inherited handler flow: notifType is turned into
 * a create, modify or delete type, messages are filtered by card type and equipment name, and
 * target ids, names, decode keys and cache keys are read from message attributes, falling back to
 * neId. On creation, getTapiNotifTargetObject writes an FDN-to-UUID record. It also stores the FDN
 * in the message map under NODE_FDN, which populateNwNeName later reads to add an NW-NE-NAME
 * entry, so that map carries state between the two steps.
 */
package com.nokia.nrct.tapi.notif.service.handlers;

import com.nokia.nrct.tapi.common.uuid.dao.TapiUuidFdnMapperDao;
import com.nokia.nrct.tapi.common.uuid.entity.TapiNodeUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;
import com.nokia.nrct.tapi.common.uuid.utils.Uuid;
import com.nokia.nrct.tapi.model.model.TapiCommonLayerProtocolName;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotificationType;
import com.nokia.nrct.tapi.model.model.TapiNotificationObjectType;
import com.nokia.nrct.tapi.notif.service.NotificationMessage;
import com.nokia.nrct.tapi.notif.utils.CometUtil;
import com.nokia.nrct.tapi.notif.utils.TapiMsgNotifFilterTypes;

import jakarta.annotation.Resource;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Component("OmsEventNotifCommonChannelHandler")
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class OmsEventNotifCommonChannelHandler extends AbstractOmsEquipmentHandler {

    private static final Logger logger = LoggerFactory.getLogger(OmsEventNotifCommonChannelHandler.class.getName());

    /**
     * Message key whose value is one of the common create, modify or delete codes; both
     * generalizeConvertedMsg and getKeyForDecodeMessage read it.
     */
    private static final String NOTIF_TYPE = "notifType";

    /**
     * Maps FDNs to UUIDs: looked up for every target object and written for creation
     * notifications.
     */
    @Qualifier("tapiNotificationUuidFdnMapperDaoImpl")
    @Autowired
    private TapiUuidFdnMapperDao tapiUuidFdnMapperDaoImpl;

    private static final String ERROR_MSG_TEMPLATE = "Invalid fdn (%s) for %s equipment.";
    /**
     * Filled with the NE name and the shelf and slot tokens of a four-token card FDN; rack and
     * sub-shelf are fixed at 0.
     */
    private static final String CARD_NW_NE_NAME_TEMPLATE = "/ne=%s/r=0/sh=%s/s_sh=0/sl=%s";
    private static final String PHN_SHELF_NW_NE_NAME_TEMPLATE = "/ne=%s/r=0/sh=%s";
    /**
     * Differs from the PHN shelf form by taking the rack from the FDN, used when a shelf FDN has
     * four tokens instead of three.
     */
    private static final String OCS_SHELF_NW_NE_NAME_TEMPLATE = "/ne=%s/r=%s/sh=%s";
    private static final String PHOTONIC_NW_NE_NAME_TEMPLATE = "/ne=%s";

    /**
     * Only the keys ExcludeL2Cards and EXCLUDE_OTN_CARDS are read; their values are tested with
     * String.contains, so they act as lists searched by substring.
     */
    @Resource
    @Qualifier("cardType")
    private Map<String, String> cardTypeInfo;

    @Override
    public String getEventChannelName() {
        return "/event/notif/common";
    }

    @Override
    protected HashMap generalizeConvertedMsg(HashMap aInMessage) {

        // The raw map value is cast directly, so a non-String notifType throws ClassCastException;
        // an unrecognised or missing code leaves any existing "type" entry untouched.
        String lNotifType = (String) aInMessage.get(NOTIF_TYPE);
        if (CometUtil.COMMON_CREATE.equals(lNotifType)) {
            aInMessage.put("type", CometUtil.NOTIF_CREATE);
        } else if (CometUtil.COMMON_MODIFY.equals(lNotifType)) {
            aInMessage.put("type", CometUtil.NOTIF_MODIFY);
        } else if (CometUtil.COMMON_DELETE.equals(lNotifType)) {
            aInMessage.put("type", CometUtil.NOTIF_DELETE);
        }
        return aInMessage;
    }

    @Override
    protected boolean isMessageSupported(HashMap aInMessage) {
        // Substring test: with an exclude value of "CARDA,CARDB", an expectedEquipmentType of
        // "CARD" or "ARDA" is also rejected. A blank value on either side lets the message
        // through.
        String excludeCardType = cardTypeInfo.get("ExcludeL2Cards");
        String equipmentType = getAttrValue("expectedEquipmentType", aInMessage);
        if (StringUtils.hasText(equipmentType)
                && StringUtils.hasText(excludeCardType)
                && excludeCardType.contains(equipmentType))
            return false;
        return true;
    }

    @Override
    protected String getTargetId(HashMap aInMessage) {
        // Prefers the parent's id; neId is used only when the parent yields null, not when it
        // yields an empty string.
        String lTargetId = super.getTargetId(aInMessage);
        if (lTargetId != null) {
            return lTargetId;
        }
        lTargetId = getAttrValue("neId", aInMessage);
        return lTargetId;
    }

    @Override
    protected String getDeleteTargetId(HashMap aInMessage) {
        // Uses the same lookup as getTargetId, parent id then neId, for delete messages.
        String lTargetId = super.getTargetId(aInMessage);
        if (lTargetId != null) {
            return lTargetId;
        }
        lTargetId = getAttrValue("neId", aInMessage);
        return lTargetId;
    }

    @Override
    protected String getTargetName(HashMap aInMessage) {
        // Precedence is NODE_GUI_NAME, then the parent's name, then eqName; a non-null GUI name
        // wins even if empty.
        String lTargetName = getAttrValue("NODE_GUI_NAME", aInMessage);
        if (lTargetName == null) {
            lTargetName = super.getTargetName(aInMessage);
            if (lTargetName != null) {
                return lTargetName;
            }
            lTargetName = getAttrValue("eqName", aInMessage);
            return lTargetName;
        }
        return lTargetName;
    }

    @Override
    protected String getTargetObjectClassName(HashMap aInMessage) {
        String lClassName = super.getTargetObjectClassName(aInMessage);
        if (lClassName == null) {
            lClassName = getAttrValue("equipment", aInMessage);
            return lClassName;
        }
        else
            return lClassName;
    }

    @Override
    protected TapiNotificationObjectType getNotificationObjectType(HashMap aInMessage) {
        // Blank or unrecognised equipment values fall through to TOPOLOGY.
        String lEquipmentType = getAttrValue("equipment", aInMessage);
        if (StringUtils.hasText(lEquipmentType)) {
            if (CometUtil.COMMON_EQUIPMENT.equals(lEquipmentType)) {
                return TapiNotificationObjectType.NODE;
            } else if (CometUtil.COMMON_EQUIPMENT_HOLDER.equals(lEquipmentType)) {
                return TapiNotificationObjectType.EQUIPMENT_HOLDER;
            }
        }
        return TapiNotificationObjectType.TOPOLOGY;
    }

    @Override
    protected TapiCommonLayerProtocolName getLayerProtocolName(HashMap aInConvertedMessage) {
        // Every message on this channel is reported as photonic media, whatever its content.
        return TapiCommonLayerProtocolName.PHOTONIC_MEDIA;
    }

    @Override
    protected boolean isEQMMessageSupportedForNotification(HashMap lMessageData) {
        // Read straight from the map and cast, not through getAttrValue as elsewhere in this
        // class.
        String lEquipment = (String) lMessageData.get("equipment");
        String lEquipmentName = (String) lMessageData.get("eqName");

        // Returns true whenever equipment or eqName is blank, for YCABLE or excluded-list names,
        // and for managed-element, termination-point and holder types. Returns false only for
        // other types, after EQUIPMENT_TYPE has been written into the map.
        if (StringUtils.hasText(lEquipment) && StringUtils.hasText(lEquipmentName)) {
            if ((lEquipmentName.startsWith("YCABLE")) || (TapiMsgNotifFilterTypes.getExcludedCardList.stream().anyMatch(lEquip -> lEquipmentName.startsWith(lEquip)))) {
             return true;
            }
            if (CometUtil.COMMON_MANAGED_ELEMENT.equals(lEquipment) || CometUtil.COMMON_TERMINATION_POINT.equalsIgnoreCase(lEquipment) || CometUtil.COMMON_EQUIPMENT_HOLDER.equalsIgnoreCase(lEquipment)) {
                return true;
            } else {
                // More than two hyphens marks a card-level item: "X-1-2-3" has three, giving
                // "equipment", while "SHELF-1-2" has two, giving "node". The COMMON_EQUIPMENT
                // match here is case-sensitive, unlike the comparisons above.
                if (CometUtil.COMMON_EQUIPMENT.equals(lEquipment) && lEquipmentName.chars().filter(ch -> ch == '-').count() > 2) {
                    lMessageData.put("EQUIPMENT_TYPE", "equipment");
                } else {
                    lMessageData.put("EQUIPMENT_TYPE", "node");
                }
                return false;
            }
        }
        return true;
    }

    @Override
    public String getKeyForDecodeMessage(HashMap aInMessage, String channel) {
        String lEquipment = getAttrValue("equipment", aInMessage);
        String lEquipmentName = getAttrValue("eqName", aInMessage);
        String lNotifType = (String) aInMessage.get(NOTIF_TYPE);
        // Every delete message maps to the same key, NOTIF_DELETE, whatever the channel or target.
        if (StringUtils.hasText(lNotifType)) {
            if (CometUtil.COMMON_DELETE.equals(lNotifType))
                return CometUtil.NOTIF_DELETE;
        }

        // Shelves and equipment holders are keyed by grpId and other equipment by target name.
        // With super.getTargetId null, neId "12" and grpId "3", a shelf gives "<channel>-12-3".
        if (StringUtils.hasText(lEquipment) && StringUtils.hasText(lEquipmentName) && (lEquipmentName.startsWith("SHELF") || CometUtil.COMMON_EQUIPMENT_HOLDER.equalsIgnoreCase(lEquipment)))
            return channel + "-" + getTargetEqmId(aInMessage)
                    + "-" + getAttrValue("grpId", aInMessage);
        else
            return channel + "-" + getTargetEqmId(aInMessage) + "-" + getTargetName(aInMessage);
    }

    /**
     * Parent id, else neId; the decode key and the cache key both use this.
     */
    protected String getTargetEqmId(HashMap aInMessage) {
        String lTargetId = super.getTargetId(aInMessage);
        if (lTargetId != null) {
            return lTargetId;
        }
        return getAttrValue("neId", aInMessage);
    }


    @Override
    protected TapiNotificationNotification generateTapiConformanceMessage(NotificationMessage aInNotification, ElementTypeEnum aInElementType) {
        TapiNotificationNotification lNotification = createShallowCopy(aInNotification.getNotification());
        lNotification.setTargetObjectName(createTargetObjectName(aInNotification.getNotification(), aInElementType, getTargetName(aInNotification.getCometMsg())));
        // A null result from updateDb ends processing, and null is returned before any UUID or
        // timestamp is set.
        lNotification = updateDb(lNotification, aInElementType, aInNotification.getCometMsg());
        if (lNotification == null) return lNotification;
        lNotification.setUuid(Uuid.generateUuid());
        lNotification.setEventTimeStamp(generateEventTimeStamp());
        // PHOTONICNODE and NEPNODE are both reported as NODE; any other element type maps by enum
        // name through fromValue.
        if (!(aInElementType.name().equals(ElementTypeEnum.PHOTONICNODE.name())
                || aInElementType.name().equals(ElementTypeEnum.NEPNODE.name())))
            lNotification.setTargetObjectType(TapiNotificationObjectType.fromValue(aInElementType.name()));
        else
            lNotification.setTargetObjectType(TapiNotificationObjectType.fromValue(ElementTypeEnum.NODE.name()));
        //supporting DELETE NOTIF.
        if (!TapiNotificationNotificationType.OBJECT_DELETION.equals(lNotification.getNotificationType())) {
            // Deletions skip the extra attributes and the NW-NE-NAME entry, and carry no layer
            // protocol name.
            populateAdditionalInfoForPrimaryState(lNotification);
            removeExpectedEquiTypeFromAdditionalInfoAttributes(lNotification);
            populateNwNeName(lNotification, aInNotification.getCometMsg(), aInNotification.getNotification().getTargetObjectIdentifier());
        } else {
            lNotification.setLayerProtocolName(null);
        }
        return lNotification;
    }


    private void populateNwNeName(TapiNotificationNotification lNotification, HashMap cometMsg, String targetObjectIdentifier) {

        // Appends to the existing target-name list in place; nothing is added when that list is
        // null or empty or when no NW-NE-NAME can be built.
        List<TapiCommonNameAndValue> lListName = lNotification.getTargetObjectName();
        if ((lListName != null) && (!lListName.isEmpty())) {
            // The FDN comes from the NODE_FDN entry cached by getTapiNotifTargetObject. The NE
            // name is looked up from the incoming notification's target object identifier.
            String nwName = getNwNeNameForTapiNode(getAttrValue("NODE_FDN", cometMsg), dbTaskManager.getNeNameFromId(targetObjectIdentifier));
            if (StringUtils.hasText(nwName)) {
                TapiCommonNameAndValue commonNameAndValue = new TapiCommonNameAndValue();
                lListName.add(commonNameAndValue);
                commonNameAndValue.setValue(nwName);
                commonNameAndValue.setValueName("NW-NE-NAME");
                lNotification.setTargetObjectName(lListName);
            }
        }
    }


    @Override
    protected String getTapiNotifTargetObject(TapiNotificationNotification aInNotification, String aInFdn,
                                              ElementTypeEnum aInElementType, HashMap cometMsg) throws SQLException {

        // Cached here for populateNwNeName, which builds NW-NE-NAME from it later.
        cometMsg.put("NODE_FDN", aInFdn); //cache FDN
        String targetId = null;
        // Any exception, not only SQL errors, is logged and treated as "no mapping found".
        try {
            targetId = tapiUuidFdnMapperDaoImpl.getUuidMappedToFdn(aInFdn, aInElementType);
        } catch (Exception e) {
            if (logger.isWarnEnabled()) {
                logger.warn("SQL Exception while creating FDN-UUID database map " +
                                "for Card/Shelf notification uuid ({}), target object name ({}). " +
                                "Error message: {}",
                        aInNotification.getUuid(), aInNotification.getTargetObjectName(), e.getMessage());
            }
            targetId = null;
        }
        // A creation whose FDN is already mapped returns null. For other notification types the
        // looked-up UUID, possibly null, is returned unchanged.
        if (TapiNotificationNotificationType.OBJECT_CREATION.equals(aInNotification.getNotificationType())) {
            if (targetId != null) //Creation notification, but found existing record in DB.
                return null;
            TapiNodeUuidFdnMapper nodeUuidFdnMapper = new TapiNodeUuidFdnMapper();
            // Throws NumberFormatException if neither NODE_NEID nor the target object identifier
            // is numeric; this is not caught here.
            Long nodeId = getNodeNeid(aInNotification, cometMsg);
            nodeUuidFdnMapper.setEquipid(getEquipId(cometMsg, aInFdn));
            nodeUuidFdnMapper.setFdn(aInFdn);
            nodeUuidFdnMapper.setInsertedby(getInsertedByNotifEnum());
            nodeUuidFdnMapper.setNeid(nodeId);
            nodeUuidFdnMapper.setTpSlotInfo(getAttrValue("TPSLOTINFO", cometMsg));
            nodeUuidFdnMapper.setUuid(getUuid());
            nodeUuidFdnMapper.setUuidIdentifier(getUuidIdentifier(cometMsg, aInFdn, nodeId));
            // Checked only after the record is built, so an excluded OTN card type returns null
            // and nothing is written to the database.
            String excludeCardType = cardTypeInfo.get("EXCLUDE_OTN_CARDS");
            String equipmentType = getAttrValue("expectedEquipmentType", cometMsg);
            if (StringUtils.hasText(equipmentType)
                    && StringUtils.hasText(excludeCardType)
                    && excludeCardType.contains(equipmentType)) {
                return null;
            }
            // If the write reports false, execution falls through and returns targetId, which is
            // null on this path.
            if (tapiUuidFdnMapperDaoImpl.updateOrCreateRecord(nodeUuidFdnMapper))
                return nodeUuidFdnMapper.getUuid();
        }
        return targetId;
    }

    /**
     * For PHOTONIC FDNs the first hyphen token of ObjectIdentifier is joined to the node id:
     * "100-2" with node 7 gives "100-7". Otherwise, or on any exception, the raw ObjectIdentifier
     * is returned.
     */
    private String getUuidIdentifier(HashMap cometMsg, String aInFdn, Long nodeId) {
        if (logger.isTraceEnabled()) {
            logger.trace("Inside getUuidIdentifier. FDN:{}, Node ID:{}", aInFdn, nodeId);
        }
        try {
            if (aInFdn.contains("PHOTONIC")) {
                String objId = getAttrValue("ObjectIdentifier", cometMsg); //"ObjectIdentifier" : "959391033-2"
                if (StringUtils.hasText(objId)) {
                    // reduce keeping the first element yields the first token; split never returns
                    // an empty array for text that has content.
                    String emlDomId = Stream.of(objId.split("-")).reduce((first, last) -> first).get();
                    return emlDomId + "-" + nodeId.toString();
                }
            }
        } catch (Exception e) {
            logger.warn("Exception occurred in getUuidIdentifier:{}", e);
        }
        return getAttrValue("ObjectIdentifier", cometMsg);
    }

    private Long getNodeNeid(TapiNotificationNotification aInNotification, HashMap cometMsg) {
        String neid = getAttrValue("NODE_NEID", cometMsg);
        if (StringUtils.hasText(neid))
            return Long.parseLong(neid);
        return Long.parseLong(aInNotification.getTargetObjectIdentifier());
    }

    /**
     * Photonic FDNs yield null. Otherwise NODEEQUIPID is parsed; failing that, the last hyphen
     * token of ObjectIdentifier is used, so "100-2" gives 2. Parse errors propagate to the caller.
     */
    private Long getEquipId(HashMap cometMsg, String aInFdn) {
        String equipid = getAttrValue("NODEEQUIPID", cometMsg); //Regular Way
        if (aInFdn.contains("PHOTONIC")) { //no equipment id for photonic equipment
            return null;
        }
        if (StringUtils.hasText(equipid))
            return Long.parseLong(equipid);
        else {
            equipid = getAttrValue("ObjectIdentifier", cometMsg);
            if (StringUtils.hasText(equipid)) {
                equipid = Stream.of(equipid.split("-")).reduce((first, last) -> last).get();
                return Long.parseLong(equipid);
            }
        }
        return null;
    }


    /**
     * The conformance path builds names through the three-argument createTargetObjectName instead.
     */
    @Override
    protected List<TapiCommonNameAndValue> createTargetObjectName(HashMap aInMessage) {
        return null;
    }

    /**
     * Splits the FDN on "-". Shelf FDNs with three tokens give "/ne=N/r=0/sh=t2" and with four
     * give "/ne=N/r=t2/sh=t3". Photonic FDNs give "/ne=N", and other four-token FDNs give the card
     * form with t2 as shelf and t3 as slot. Card clusters and other token counts only log a
     * warning and return null.
     */
    public String getNwNeNameForTapiNode(String fdn, String neName) {
        final String COMMA = "-";
        String lErrorMsg = null;

        String lTapiNodeNwNeName = null;
        // Returns null when either input is blank.
        if (!(StringUtils.hasText(fdn) && (StringUtils.hasText(neName)))) return null;
        // SHELF is tested before PHOTONIC, so an FDN containing both is treated as a shelf.
        if (fdn.contains("SHELF")) {
            String[] lTokens = fdn.split(COMMA);
            if (lTokens.length == 3) {
                ///ne=${NE_NAME}/r=0/sh=${SHELF_ID}
                lTapiNodeNwNeName = String.format(PHN_SHELF_NW_NE_NAME_TEMPLATE, neName, lTokens[2]);
            } else if (lTokens.length == 4) {
                ///ne=${NE_NAME}/r=${RACK_ID}/sh=${SHELF_ID}
                lTapiNodeNwNeName = String.format(OCS_SHELF_NW_NE_NAME_TEMPLATE, neName, lTokens[2], lTokens[3]);
            } else {
                lErrorMsg = String.format(ERROR_MSG_TEMPLATE, fdn, "shelf");
            }
        } else if (fdn.contains("PHOTONIC")) {
            ///ne=${NE_NAME}
            lTapiNodeNwNeName = String.format(PHOTONIC_NW_NE_NAME_TEMPLATE, neName);
        } else if (fdn.contains("CARDCLUSTER")) {
            lErrorMsg = String.format("Invalid equipment data for fdn (%s). Card-cluster is not supported in this release.", fdn);
        } else {
            String[] lTokens = fdn.split(COMMA);
            if (lTokens.length != 4) {
                lErrorMsg = String.format(ERROR_MSG_TEMPLATE, fdn, "card");
            } else {
                ///ne=${NE_NAME}/r=0/sh=${SHELF_ID}/s_sh=0/sl=${SLOT_ID}
                lTapiNodeNwNeName = String.format(CARD_NW_NE_NAME_TEMPLATE, neName, lTokens[2], lTokens[3]);
            }
        }
        if (lErrorMsg != null) {
            if (logger.isWarnEnabled()) {
                logger.warn(lErrorMsg);
            }
        }

        return lTapiNodeNwNeName;
    }


    @Override
    protected String getCacheKeyForMessage(HashMap aInMessage) {
        // Key precedence: "id-type-ObjectIdentifier", then "id-type-eqName", then "id-type", then
        // the parent's key. For example, id "12", type "create" and ObjectIdentifier "100-2" give
        // "12-create-100-2".
        String type = getAttrValue("type", aInMessage);
        String objectIdentifier = getAttrValue("ObjectIdentifier", aInMessage);
        String id = getTargetEqmId(aInMessage);
        String eqName = getAttrValue("eqName", aInMessage);
        if (StringUtils.hasText(type) && StringUtils.hasText(id) && StringUtils.hasText(objectIdentifier))
            return id.concat("-").concat(type).concat("-").concat(objectIdentifier);
        else if (StringUtils.hasText(type) && StringUtils.hasText(id) && StringUtils.hasText(eqName))
            return id.concat("-").concat(type).concat("-").concat(eqName);
        else if (StringUtils.hasText(type) && StringUtils.hasText(id))
            return id.concat("-").concat(type);
        else
            return super.getCacheKeyForMessage(aInMessage);
    }
}
