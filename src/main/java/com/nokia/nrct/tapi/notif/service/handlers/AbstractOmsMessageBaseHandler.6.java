package com.nokia.nrct.tapi.notif.service.handlers;
import com.nokia.nrct.tapi.common.utils.TapiCommonGetCardTypes;
import com.nokia.nrct.tapi.common.uuid.dao.TapiUuidFdnMapperDao;
import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;
import com.nokia.nrct.tapi.model.model.TapiCommonLayerProtocolName;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiNotificationNameAndValueChange;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotificationType;
import com.nokia.nrct.tapi.notif.service.IOmsEventMsgHandler;
import com.nokia.nrct.tapi.notif.service.NotificationDbTaskManager;
import com.nokia.nrct.tapi.notif.service.NotificationMessage;
import com.nokia.nrct.tapi.notif.service.TapiNotificationCacheService;
import com.nokia.nrct.tapi.notif.utils.CometUtil;

import jakarta.annotation.Resource;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.util.StringUtils;

/**
 * Abstract base handler for OMS notification messages, with duplicate-message checks,
 * FDN formatting for element types and helpers that add additional information to
 * notifications.
 */
public abstract class AbstractOmsMessageBaseHandler implements IOmsEventMsgHandler {

    private static final Logger logger = LoggerFactory.getLogger(AbstractOmsMessageBaseHandler.class.getName());
    @Qualifier(value = "tapiNotificationUuidFdnMapperDaoImpl")
    @Autowired
    private TapiUuidFdnMapperDao tapiUuidFdnMapperDaoImpl;
    @Autowired
    NotificationDbTaskManager dbTaskManager;

    @Resource
    @Qualifier("cardType")
    private Map<String, String> cardType;

    /**
     * This method checks whether the message rxed from Oms is a duplicate of a
     * previous one.
     *
     * @param lNotificationMessage the notification message being processed
     * @param aInMessage the raw message
     * @return true if the message duplicates the cached one
     */
    protected boolean isDuplicateMessage(NotificationMessage lNotificationMessage, HashMap aInMessage) {

        if (lNotificationMessage.getNotification() != null) {
            // A value change that carries a TPconstraint is never a duplicate. This runs before
            // the cache lookup, so such messages skip the cache entirely. The parsed comet message
            // is preferred and the raw message is used when it is absent.
            if (TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE
                    .equals(lNotificationMessage.getNotification().getNotificationType())) {
                String tpConstraint = null;
                if (lNotificationMessage.getCometMsg() != null) {
                    tpConstraint = getAttrValue("TPconstraint", lNotificationMessage.getCometMsg());
                } else {
                    tpConstraint = getAttrValue("TPconstraint", aInMessage);
                }
                if (StringUtils.hasText(tpConstraint)) {
                    return false;
                }
            }
        }

        String lCacheKey = getCacheKeyForMessage(aInMessage);
        // A message with no cache key is reported as a duplicate rather than new.
        if (lCacheKey == null) {
            return true;
        }

        NotificationMessage lCachedMessage = TapiNotificationCacheService.getMessageCache().getIfPresent(lCacheKey);
        if (lCachedMessage == null) {
            return false;
        }

        // For latitude or longitude keys, a cached entry plus exactly one changed attribute is a
        // duplicate whatever the notification types. Changes with more attributes fall through to
        // the type comparison.
        if (lCacheKey.contains("latitude")) {
            if (lNotificationMessage.getNotification().getChangedAttributes() != null &&  lNotificationMessage.getNotification().getChangedAttributes().size() == 1) {
                return true;
            }
        }

        if (lCacheKey.contains("longitude")) {
            if (lNotificationMessage.getNotification().getChangedAttributes() != null && lNotificationMessage.getNotification().getChangedAttributes().size() == 1) {
                return true;
            }
        }

        TapiNotificationNotificationType lMessageType = getNotificationType(aInMessage);
        TapiNotificationNotificationType lCacheMessageType = getNotificationType(lCachedMessage.getCometMsg());

        boolean lIsDupMessage = false;

        // Outcome by cached type (rows) and new type (columns). A cached creation makes a new
        // change or deletion not a duplicate, and a new creation a duplicate only for the same
        // target and event type. A cached change decides a new change by event type, channel,
        // labels and values. A cached deletion makes every later change a duplicate and a deletion
        // a duplicate for the same id. Any other type counts as a duplicate.
        switch (lCacheMessageType) {
        case OBJECT_CREATION: {

            switch (lMessageType) {

            case ATTRIBUTE_VALUE_CHANGE:
            case OBJECT_DELETION:
                break;

            case OBJECT_CREATION: {
                String lTargetId = getTargetId(aInMessage);
                if (lTargetId == null) {
                    lIsDupMessage = true;
                    break;
                }

                if (lTargetId.equals(getTargetId(lCachedMessage.getCometMsg()))) {
                    // Same target: a duplicate only if the event types match.

                    String lEventType = getAttrValue("eventType", lNotificationMessage.getCometMsg());
                    String lCachedEventType = getAttrValue("eventType", lCachedMessage.getCometMsg());

                    // A missing event type on either side counts as a match, so only two present
                    // and different event types keep the message new.
                    if (!StringUtils.hasText(lCachedEventType) || !StringUtils.hasText(lEventType)
                            || lCachedEventType.equals(lEventType)) {
                        if (lCachedEventType != null && lCachedEventType.equals("CET_STATE_CHANGE")) {
                            String orderStep = getAttrValue("orderStep", lNotificationMessage.getCometMsg());
                            String cacheOrderStep = getAttrValue("orderStep", lCachedMessage.getCometMsg());
                            logger.debug("orderstep : {} cachedOrderStep : {}", orderStep, cacheOrderStep);
                            // For CET_STATE_CHANGE, two present and different orderSteps leave the
                            // message new, because the break skips the flag below.
                            if (StringUtils.hasText(cacheOrderStep) && StringUtils.hasText(orderStep)
                                    && !cacheOrderStep.equals(orderStep)) {
                                break;
                            }
                        }
                        lIsDupMessage = true;
                    }
                }
                break;
            }
            default: {
                lIsDupMessage = true;
                break;
            }
            }
            break;
        }
        case ATTRIBUTE_VALUE_CHANGE: {

            switch (lMessageType) {

            case OBJECT_CREATION:
            case OBJECT_DELETION:
                break;

            case ATTRIBUTE_VALUE_CHANGE: {
                String lEventType = getAttrValue("eventType", lNotificationMessage.getCometMsg());
                String lCachedEventType = getAttrValue("eventType", lCachedMessage.getCometMsg());
                // The common channel is compared case-insensitively and makes the event type
                // comparison irrelevant.
                if ((StringUtils.hasText(lCachedEventType) && StringUtils.hasText(lEventType)
                        && lCachedEventType.equals(lEventType))
                        || "/event/notif/common".equalsIgnoreCase(getAttrValue("channel", lNotificationMessage.getCometMsg()))) {
                    // When both carry a changedAttribute entry, only equal labels make a
                    // duplicate. Otherwise a duplicate means the target and all new values are
                    // unchanged.
                    if (validateDuplicateCheckForGuiLabel(lCachedMessage, lNotificationMessage)) {
                        if (validateDuplicateCheckForTargetName(lCachedMessage, lNotificationMessage)) {
                            lIsDupMessage = true;
                        }
                    } else if (!validateUpdateMsgAgainstCachedMsgs(lCachedMessage, lNotificationMessage)) {
                        lIsDupMessage = true;
                    }
                }
                break;
            }
            default: {
                lIsDupMessage = true;
                break;
            }
            }
            break;
        }
        case OBJECT_DELETION: {

            switch (lMessageType) {

            case OBJECT_CREATION:
                break;

            case ATTRIBUTE_VALUE_CHANGE: {
                // Any value change that follows a cached deletion is a duplicate.
                lIsDupMessage = true;
                break;
            }

            case OBJECT_DELETION: {
                // Deletions are matched by the "id" attribute, not by getTargetId, and a missing
                // id counts as a duplicate.
                String lTargetId = getDeleteTargetId(aInMessage);
                if (lTargetId == null) {
                    lIsDupMessage = true;
                    break;
                }

                if (lTargetId.equals(getDeleteTargetId(lCachedMessage.getCometMsg()))) {
                    lIsDupMessage = true;
                }
                break;
            }

            default: {
                lIsDupMessage = true;
                break;
            }
            }
            break;
        }
        }

        return lIsDupMessage;
    }

    private boolean validateDuplicateCheckForTargetName(NotificationMessage lCachedMessage, NotificationMessage lNotificationMessage) {
        // The trail label wins over guiLabel when present. Two blank names never match, so the
        // result is false.
        String cachedName = getAttrValue("endToEndOtnTrailLabel", lCachedMessage.getCometMsg()) != null ? getAttrValue("endToEndOtnTrailLabel", lCachedMessage.getCometMsg()) : 
            getAttrValue("guiLabel", lCachedMessage.getCometMsg());
        String lName = getAttrValue("endToEndOtnTrailLabel", lNotificationMessage.getCometMsg()) != null ? getAttrValue("endToEndOtnTrailLabel", lNotificationMessage.getCometMsg()) : 
            getAttrValue("guiLabel", lNotificationMessage.getCometMsg());
        if (StringUtils.hasText(cachedName) && StringUtils.hasText(lName) && cachedName.equals(lName)) {
            return true;
        }
        return false;
    }

    /**
     * Returns true if both messages carry a changed attribute in their additional info.
     */
    private boolean validateDuplicateCheckForGuiLabel(NotificationMessage lCachedMessage, NotificationMessage lNotificationMessage) {
        if (lCachedMessage.getCometMsg().get("additionalInfo") != null && lNotificationMessage.getCometMsg().get("additionalInfo") != null) {
            HashMap lCachedAddnlInfo = (HashMap) lCachedMessage.getCometMsg().get("additionalInfo");
            HashMap addnlInfo = (HashMap) lNotificationMessage.getCometMsg().get("additionalInfo");
            if (lCachedAddnlInfo.containsKey("changedAttribute") && addnlInfo.containsKey("changedAttribute")) {
                return true;
            }
        }
        return false;
    }

    protected String getDeleteTargetId(HashMap aInMessage) {
        return getAttrValue("id", aInMessage);
    }

    /**
     * Validates whether the new value of a field has changed as compared to the
     * cached message.
     *
     * @param lCachedMessage the cached message
     * @param lMessage the new message
     * @return true if the target or a new value differs from the cached message
     */
    private boolean validateUpdateMsgAgainstCachedMsgs(NotificationMessage lCachedMessage, NotificationMessage lMessage) {

        String lTargetId = getTargetId(lMessage.getCometMsg());
        // A missing target id reports "unchanged", which makes the caller mark the message as a
        // duplicate.
        if (lTargetId == null) {
            return false;
        }

        if (!lTargetId.equals(getTargetId(lCachedMessage.getCometMsg()))) {
            return true;
        }

        // If either side has no notification, the message is reported unchanged.
        if (lMessage.getNotification() != null && lCachedMessage.getNotification() != null) {

            // Validating the values for each name and value change objects of the
            // notification.
            List<TapiNotificationNameAndValueChange> lMsgChangedNameAndValueList = lMessage.getNotification()
                    .getChangedAttributes();
            List<TapiNotificationNameAndValueChange> lCachedMsgChangedNameAndValueList = lCachedMessage.getNotification()
                    .getChangedAttributes();

            if (lMsgChangedNameAndValueList.size() != lCachedMsgChangedNameAndValueList.size()) {
                return true;
            }

            if (lMsgChangedNameAndValueList.size() == 0) {
                return false;
            }

            // Values are compared pairwise by position, so the same values in a different order
            // count as changed.
            for (int i = 0, lSize = lMsgChangedNameAndValueList.size(); i < lSize; i++) {
                TapiNotificationNameAndValueChange lNameAndValueChange = lMsgChangedNameAndValueList.get(i);
                TapiNotificationNameAndValueChange lCachedNameAndValueChange = lCachedMsgChangedNameAndValueList.get(i);

                if (!lNameAndValueChange.getNewValue().equals(lCachedNameAndValueChange.getNewValue())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Builds the internal database FDN of the notification's target for the given
     * element type, updating the layer rate information of the notification.
     */
    protected String getTapiInternalDbFormatFdnAndLayerRate(TapiNotificationNotification aInNotification,
                                                            ElementTypeEnum aInElementType, HashMap aInMessage) {

        String id = aInNotification.getTargetObjectIdentifier();
        String lFdn = null;
        String layerRate = getAttrValue("layerRate", aInMessage);
        if (logger.isDebugEnabled()) {
            logger.debug("Layer rate for the Target ID  is : {}", layerRate);
        }

        if (StringUtils.hasText(layerRate)) {
            // Lower-cased once here. Null stays null, and only null falls back to the database
            // below. An empty or blank rate is appended as is, leaving the FDN ending in its raw
            // text or "-".
            layerRate = layerRate.toLowerCase();
        }

        if (logger.isDebugEnabled()) {
            logger.debug("Formatting FDN for element type :{}. ID : {}, layerRate : {}", aInElementType.name(), id, layerRate);
        }

        switch (aInElementType) {

            case LINK: {

                // Example: id "12" with layer rate "odu2" gives LINK_FDN_PREFIX + "12-odu", and
                // "och" gives LINK_FDN_PREFIX + "12-och".
                lFdn = (CometUtil.LINK_FDN_PREFIX + id + "-");

                // If there is no layer rate in the message then getting it from
                // the database.
                if (layerRate == null) {
                    lFdn = tapiUuidFdnMapperDaoImpl.getFdnForLayerRate(lFdn, ElementTypeEnum.LINK);
                } else {
                    // Any ODU layer rate is reduced to plain "odu".
                    if (layerRate.toLowerCase().contains("odu".toLowerCase())) {
                        lFdn = lFdn + "odu".toLowerCase();
                    } else {
                        lFdn = lFdn + layerRate.toLowerCase();
                    }
                }
                break;
            }

            case MCLINK: {
                lFdn = (CometUtil.LINK_FDN_PREFIX + id + "-");
                String mcLayerRate = getAttrValue("LINK_LAYER_RATE", aInMessage);
                // The odu test here runs on the raw value, so "ODU4" is not reduced and becomes
                // "odu4". An empty rate leaves the FDN ending in "-".
                if (mcLayerRate != null && mcLayerRate.contains("odu".toLowerCase())) {
                    lFdn = lFdn + "odu".toLowerCase();
                } else if (StringUtils.hasText(mcLayerRate)) {
                    lFdn = lFdn + mcLayerRate.toLowerCase();
                }
                break;
            }

            case CONNECTION: {

                lFdn = (CometUtil.CONN_FDN_PREFIX + id + "-");

                // If there is no layer rate in the message then getting it from
                // the database.
                if (layerRate == null) {
                    lFdn = tapiUuidFdnMapperDaoImpl.getFdnForLayerRate(lFdn, ElementTypeEnum.CONNECTION);
                } else {
                    lFdn = lFdn + layerRate.toLowerCase();

                }
                // The raw message is mutated, and CONNECTION_FDN holds the same value this method
                // returns.
                aInMessage.put("CONNECTION_FDN", lFdn);
                break;
            }

            case MCCONNECTION: {
                // The MC connection FDN always ends in "-mc" and never consults the layer rate or
                // the database.
                lFdn = (CometUtil.CONN_FDN_PREFIX + id + "-mc");
                aInMessage.put("CONNECTION_FDN", lFdn);
                break;

            }

            case CONNECTIVITY_SERVICE: {

                int invariantConnId = 0;

                String eventType = getAttrValue("eventType", aInMessage);

                // For CET_REARRANGE the invariant connection id comes from the additional info.
                if (aInNotification.getNotificationType().equals(TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE) &&
                        StringUtils.hasText(eventType) &&
                        "CET_REARRANGE".equals(eventType.toUpperCase(Locale.ENGLISH))) {
                    String invariantId = getAdditionalInfo("oldInvariantConnId", aInMessage);
                    String newInvariantId = getAdditionalInfo("newInvariantConnId", aInMessage);
                    if (StringUtils.hasText(newInvariantId)) {
                        invariantConnId = Integer.parseInt(newInvariantId);
                    } else if (StringUtils.hasText(invariantId)) {
                        invariantConnId = Integer.parseInt(invariantId);
                    }
                } else if (aInNotification.getNotificationType().equals(TapiNotificationNotificationType.OBJECT_DELETION) ||
                        aInNotification.getNotificationType().equals(TapiNotificationNotificationType.OBJECT_CREATION)) {
                    // Creations and deletions never query the database, and a missing id yields 0,
                    // so the FDN becomes CONNSVC_FDN_PREFIX + "0".
                    String invariantId = getAttrValue("invariantConnId", aInMessage);
                    if (StringUtils.hasText(invariantId)) {
                        invariantConnId = Integer.parseInt(invariantId);
                    } else {
                        invariantConnId = 0;
                    }
                } else {
                    String invariantId = getAttrValue("invariantConnId", aInMessage);
                    if (StringUtils.hasText(invariantId)) {
                        invariantConnId = Integer.parseInt(invariantId);
                    } else {
                        // The target identifier must be numeric here for Integer.valueOf.
                        invariantConnId = dbTaskManager.getInvariantConnIdFromConnId(Integer.valueOf(id));
                    }

                    if (logger.isDebugEnabled()) {
                        logger.debug("getTapiInternalDbFormatFdn, invariantConnId = {}, connId = {}", invariantConnId, id);
                    }

                    // An invariant connection id of -1 means the message is not processed.
                    if (invariantConnId == -1) {
                        return null;
                    }
                }
                // Example: invariant id 57 stores "57" in the message and gives CONNSVC_FDN_PREFIX
                // + "57".
                aInMessage.put("invariantConnId", String.valueOf(invariantConnId));
                lFdn = (CometUtil.CONNSVC_FDN_PREFIX + invariantConnId);
                break;
            }

            case NODE: {

                lFdn = (CometUtil.SUB_NODE_FDN_PREFIX + id + "-");
                String lEquipmentName = getAttrValue("eqName", aInMessage);
                String lExpectedEquipType = getAttrValue("expectedEquipmentType", aInMessage);
                // Card classification applies only to creations that carry both an equipment name
                // and an expected type. Other nodes get prefix + id + "-" + eqName, or just prefix
                // + id + "-" with no name.
                if (StringUtils.hasText(lEquipmentName) && StringUtils.hasText(lExpectedEquipType) && TapiNotificationNotificationType.OBJECT_CREATION
                        .equals(aInNotification.getNotificationType())) {

                    if (lEquipmentName.contains("SHELF")) {
                        // A shelf that is not electric produces no FDN.
                        if (!isElectricShelf(lEquipmentName, lExpectedEquipType, aInMessage)) {
                            return null;
                        }

                        this.generateLayerRateForInnerTopo(aInNotification);
                        // The slot info is the last part of the equipment name.
                        aInMessage.put("TPSLOTINFO", Stream.of(lEquipmentName.split("-")).reduce((first, last) -> last).get());
                        return (lFdn + lEquipmentName);
                    }

                    if (logger.isTraceEnabled()) {
                        logger.trace("Fetching FDN structure for equipment ({})", lEquipmentName);
                    }

                    // The cardType values are single strings, so these checks are substring tests
                    // on the expected type.
                    if (TapiCommonGetCardTypes.getOTCardList.contains(lExpectedEquipType) || cardType.get("LINE_PROTECTION_CARD").contains(lExpectedEquipType)
                            || cardType.get("CLIENT_PROTECTION_CARD").contains(lExpectedEquipType) || cardType.get("ALIEN_WAVE_LENGTH_CARDS").contains(lExpectedEquipType)) {

                        if (TapiCommonGetCardTypes.getOTCardList.contains(lExpectedEquipType)) {
                            this.generateLayerRateForInnerTopo(aInNotification);
                            // unset the layer protocol
                            aInNotification.setLayerProtocolName(null);
                        } else {
                            this.generateLayerRateForPhotonic(aInNotification);
                            aInNotification.setLayerProtocolName(TapiCommonLayerProtocolName.PHOTONIC_MEDIA);
                        }

                        // With more than three dash parts, the slot info is everything after the
                        // second dash, so "1-2-3-4" gives "3/4". Otherwise it is everything after
                        // the first dash, so "1-2-3" gives "2/3".
                        aInMessage.put("TPSLOTINFO", lEquipmentName.split("-").length > 3 ? lEquipmentName.split("-", 3)[2].replace("-", "/")
                                : lEquipmentName.split("-", 2)[1].replace("-", "/"));
                        return (lFdn + lEquipmentName);
                    } else if (TapiCommonGetCardTypes.getPhnCardList.contains(lExpectedEquipType)) {
                        this.generateLayerRateForPhotonic(aInNotification);
                        aInNotification.setLayerProtocolName(TapiCommonLayerProtocolName.PHOTONIC_MEDIA);
                        aInMessage.put("TPSLOTINFO", "PHOTONIC".toLowerCase());
                        if (aInNotification.getTargetObjectName() != null) {
                            aInNotification.getTargetObjectName().get(0).setValue("PHOTONIC");
                        }
                        return lFdn = lFdn + "PHOTONIC";
                    } else {
                        return null;
                    }

                }
                if (StringUtils.hasText(lEquipmentName)) {
                    return lFdn + lEquipmentName;
                }
                break;
            }

            case PHOTONICNODE: {

                lFdn = (CometUtil.SUB_NODE_FDN_PREFIX + id + "-");

                // On deletion the FDN is looked up in the database, otherwise the
                // photonic node FDN is used.
                if (aInNotification.getNotificationType().equals(TapiNotificationNotificationType.OBJECT_DELETION)) {
                    // Deletions resolve the FDN through the database with the NODE type, not
                    // PHOTONICNODE.
                    lFdn = tapiUuidFdnMapperDaoImpl.getFdnForLayerRate(lFdn, ElementTypeEnum.NODE);
                } else {
                    lFdn = lFdn + "PHOTONIC";
                }

                this.generateLayerRateForPhotonic(aInNotification);
                break;

            }

            case NEPNODE: {

                // The FDN is taken verbatim from NEPFDN and may be null. Existing additional info
                // is discarded before the layer rate is generated, and the PHOTONIC test is
                // case-sensitive.
                lFdn = (String) aInMessage.get("NEPFDN");
                aInNotification.getAdditionalInfo().clear();

                if (StringUtils.hasText(lFdn) && lFdn.contains("PHOTONIC")) {
                    this.generateLayerRateForPhotonic(aInNotification);
                    break;

                } else {
                    this.generateLayerRateForInnerTopo(aInNotification);

                }

                break;

            }

            case LOWERCONNECTION: {
                if (!StringUtils.isEmpty(layerRate)) {
                    // The rate arrives lower-cased, so it is upper-cased again. Example: "och"
                    // gives prefix + id + "-MC" and "odu2" gives prefix + id + "-ODU2". A missing
                    // rate produces no FDN.
                    if ("OCH".equals(layerRate.toUpperCase(Locale.ENGLISH))) {
                        lFdn = CometUtil.LWRCONN_FDN_PREFIX + id + "-MC";
                    } else {
                        lFdn = CometUtil.LWRCONN_FDN_PREFIX + id + "-" + layerRate.toUpperCase(Locale.ENGLISH);
                    }
                } else {
                    return null;
                }
                if (logger.isDebugEnabled()) {
                    logger.debug("Lower Connection FDN created:{}", lFdn);
                }
            }
            break;
            // Other element types return null.
            default:
                break;
        }

        return lFdn;
    }

    /**
     * SQLException from the lookup propagates to the caller.
     */
    protected String getTapiNotifTopologyUuid(String aInFdn, ElementTypeEnum aInElementType) throws SQLException {

        return tapiUuidFdnMapperDaoImpl.getParentUuid(aInFdn, aInElementType);
    }

    protected void populateCommonAdditionalInformation(TapiNotificationNotification lNotification, String valueName, String value) {
        List<TapiCommonNameAndValue> lTapiCommonNameAndValue = lNotification.getAdditionalInfo();
        if (lTapiCommonNameAndValue == null)
            lTapiCommonNameAndValue = new ArrayList();
        // A blank value adds nothing and leaves a null list unset. Entries are appended without a
        // duplicate check, so repeating a name adds a second entry.
        if (StringUtils.hasText(value)) {
            TapiCommonNameAndValue commonNameAndValue = new TapiCommonNameAndValue();
            commonNameAndValue.setValueName(valueName);
            commonNameAndValue.setValue(value);
            lTapiCommonNameAndValue.add(commonNameAndValue);
            lNotification.setAdditionalInfo(lTapiCommonNameAndValue);
        }
    }

    protected String getA1PortName(HashMap aInNotification) {
        return getAttrValue("a1PortName", aInNotification);
    }

}
