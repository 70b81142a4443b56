package com.nokia.nrct.tapi.notif.service.handlers;
import com.nokia.nrct.tapi.common.utils.TapiCommonUtil;
import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;
import com.nokia.nrct.tapi.model.model.TapiCommonLayerProtocolName;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiNotificationNameAndValueChange;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotificationType;
import com.nokia.nrct.tapi.model.model.TapiNotificationSourceIndicator;
import com.nokia.nrct.tapi.notif.service.IOmsEventMsgHandler;
import com.nokia.nrct.tapi.notif.service.NotificationDbTaskManager;
import com.nokia.nrct.tapi.notif.service.NotificationMessage;
import com.nokia.nrct.tapi.notif.utils.TapiNotificationCommonUtil;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.util.StringUtils;

/**
 * Base for OMS event handlers. Helpers that return null signal that the notification is to be
 * dropped rather than published.
 */
public abstract class AbstractOmsMessageBaseHandler implements IOmsEventMsgHandler {

    private static final Logger logger = LoggerFactory
            .getLogger(AbstractOmsMessageBaseHandler.class.getName());

    /**
     * Separate ".dbUpdate" logger category, so logging of the database mapping step can be tuned
     * apart from the general handler log.
     */
    private static final Logger dbUpdateLogger = LoggerFactory
            .getLogger(AbstractOmsMessageBaseHandler.class.getName() + ".dbUpdate");

    @Autowired
    NotificationDbTaskManager dbTaskManager;

    @Qualifier("secondaryNamedParameterJdbcTemplate")
    @Autowired
    NamedParameterJdbcTemplate namedParameterJdbcTemplate;

    @Autowired
    TapiNotificationCommonUtil tapiNotificationCommonUtil;

    @Autowired
    private TapiCommonUtil tapiCommonUtil;

    /**
     * With the flag set, the list replaces changedAttributes, with the excluded names left out,
     * and must not be null. Without it, the same list instance becomes additionalInfo.
     */
    protected void populateConnectivityServiceName(TapiNotificationNotification lNotification,
            List<TapiCommonNameAndValue> name, boolean isNameFlag) {
        if (isNameFlag) {
            List<TapiNotificationNameAndValueChange> changedAttributes = new ArrayList<>();
            for (TapiCommonNameAndValue lTapiCommonNameAndValue : name) {

                // Service name and latency attributes are not reported as changed attributes.
                if (!"SERVICE_NAME".equals(lTapiCommonNameAndValue.getValueName())
                        && !"LATENCY_STATUS".equals(lTapiCommonNameAndValue.getValueName())
                        && !"LATENCY_TIMESTAMP".equals(lTapiCommonNameAndValue.getValueName())
                        && !"ACTUAL_LATENCY_PROTECTION"
                        .equals(lTapiCommonNameAndValue.getValueName())
                        && !"ACTUAL_LATENCY_WORK".equals(lTapiCommonNameAndValue.getValueName())) {

                    TapiNotificationNameAndValueChange lTapiNotificationNameAndValueChange = new TapiNotificationNameAndValueChange();
                    lTapiNotificationNameAndValueChange.setNewValue(lTapiCommonNameAndValue.getValue());
                    lTapiNotificationNameAndValueChange.setValueName(lTapiCommonNameAndValue.getValueName());
                    changedAttributes.add(lTapiNotificationNameAndValueChange);
                }
            }
            lNotification.setChangedAttributes(changedAttributes);
        } else {
            lNotification.setAdditionalInfo(name);
        }

    }

    /**
     * Runs only for ATTRIBUTE_VALUE_CHANGE. The layer protocol name must already be set, because
     * its name() is read. The connection id comes from the message's own notification, not from
     * lNotification.
     */
    private void populateConnectionIdForLinkConnectivityAndConnection(TapiNotificationNotification lNotification,
            NotificationMessage aInNotification) {

        if (TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE.name()
                .equals(lNotification.getNotificationType().name())) {
            populateAdditionalInfo(lNotification, "service-layer", lNotification.getLayerProtocolName().name());
            populateAdditionalInfo(lNotification, "CONNECTION_ID",
                    aInNotification.getNotification().getTargetObjectIdentifier());
        }
    }

    /**
     * Returns the same instance it was given, updated, or null when the notification is to be
     * dropped: no FDN, no target object, or any exception during the lookup.
     */
    protected TapiNotificationNotification updateDb(TapiNotificationNotification aInOutNotification,
            ElementTypeEnum aInElementType, HashMap aInMessage) {

        TapiNotificationNotification lNotification = aInOutNotification;

        try {

            String lFdn = getTapiInternalDbFormatFdnAndLayerRate(lNotification, aInElementType, aInMessage);

            if (lFdn != null) {
                String lTargetObject = getTapiNotifTargetObject(lNotification, lFdn, aInElementType, aInMessage);
                // Besides a real null, the literal text "null" also counts as no target object.
                if (lTargetObject == null || lTargetObject.equals("null")) {

                    if (logger.isInfoEnabled()) {
                        logger.info("Received comet message is not supported for T-API notification. Drop it.({})",
                                aInMessage.toString());
                    }

                    return null;
                }

                // The lower-connection update runs before the target identifier is set and only
                // for newly created CONNECTION or MCCONNECTION objects. Other types and
                // notification kinds leave the parent link alone.
                if (aInOutNotification.getNotificationType().equals(TapiNotificationNotificationType.OBJECT_CREATION)&&
                		(ElementTypeEnum.CONNECTION.equals(aInElementType) || ElementTypeEnum.MCCONNECTION.equals(aInElementType))) {
                	updateSncConnectionParent(lTargetObject);
                }
                
                lNotification.setTargetObjectIdentifier(lTargetObject);

                populateInfoForLink(lNotification, aInElementType, aInMessage);

                // NODE notifications keep whatever layer protocol they already carry.
                if (!ElementTypeEnum.NODE.name().equals(aInElementType.name()))
                    populateLayerProtocolName(lFdn, lNotification, getAttrValue("layerRate", aInMessage));
            } else {
                if (dbUpdateLogger.isDebugEnabled()) {
                    dbUpdateLogger.debug(
                            "Unable to update DB as FDN is empty for target-object : ({}) and target-object-type : ({}).",
                            ((TapiCommonNameAndValue) lNotification.getTargetObjectName().get(0)).getValue(),
                            lNotification.getTargetObjectType());
                }

                // Dropped here; the caller must treat null as "do not send".
                lNotification = null;
            }
        }

        catch (SQLException e) {

            // log the failure and drop the notification.
            if (dbUpdateLogger.isWarnEnabled()) {
                dbUpdateLogger.warn(
                        "SQL Exception while creating FDN-UUID database map for notification uuid ({}), target object name ({}). Error message: {}",
                        lNotification.getUuid(), lNotification.getTargetObjectName(), e.getMessage());

            }

            // lNotification is still non-null in both catch blocks, because it is only cleared as
            // the last step of the else branch, so the log can read its fields.
            lNotification = null;

        }

        catch (Exception e) {

            // log the failure and drop the notification.
            if (dbUpdateLogger.isWarnEnabled()) {
                dbUpdateLogger.warn(
                        "Exception while creating FDN-UUID database map for notification uuid ({}), target object name ({}). Error message: {}",
                        lNotification.getUuid(), lNotification.getTargetObjectName(), e.getMessage());

            }

            lNotification = null;

        }

        return lNotification;
    }

	private void updateSncConnectionParent(String lTargetObject) {
		if (logger.isTraceEnabled()) {
            logger.trace("Inside updateSncConnectionParent. Connection UUID:{}:", lTargetObject);
        }
		dbTaskManager.updateLowerConnection(lTargetObject);
    }

    /**
     * The layer rate wins when it has text. Otherwise the FDN is matched, so fdn must be non-null
     * in that case. Matching is by case-insensitive substring, ODU before DSR. For example "ODU2"
     * gives ODU, "DSR_10GE" gives DSR, and "OCH" falls through to PHOTONIC_MEDIA.
     */
    protected void populateLayerProtocolName(String fdn, TapiNotificationNotification lNotif, String layerRate) {
        String layerRateName = null;
        if (StringUtils.hasText(layerRate)) {
            layerRateName = layerRate;
        } else {
            layerRateName = fdn;
        }
        if (layerRateName.toLowerCase().contains("ODU".toLowerCase())) {
            lNotif.setLayerProtocolName(TapiCommonLayerProtocolName.ODU);
        } else if (layerRateName.toLowerCase().contains("dsr")) {
            lNotif.setLayerProtocolName(TapiCommonLayerProtocolName.DSR);
        } else {
            lNotif.setLayerProtocolName(TapiCommonLayerProtocolName.PHOTONIC_MEDIA);
        }

    }

    protected List<TapiCommonNameAndValue> setTargetObjName(NotificationMessage aInNotification,
            ElementTypeEnum aInElementType, String aInEqName) {

        // A blank equipment name means there is no target name at all. The result is null, not an
        // empty list.
        if (!StringUtils.hasText(aInEqName)) {
            return null;
        }

        else {
            List<TapiCommonNameAndValue> lTargetNameList = new ArrayList<>();

            TapiCommonNameAndValue lTargetNameAndValue = new TapiCommonNameAndValue();
            lTargetNameList.add(lTargetNameAndValue);

            if (aInElementType.equals(ElementTypeEnum.SERVICE_INTERFACE_POINT)) {

                lTargetNameAndValue.setValueName("SIP_NAME");
                String lTargetName = getTpNameValue("neName", aInNotification.getCometMsg());

                if (StringUtils.hasText(lTargetName)) {

                    // For example NE "NE1" and port "1-2-3" give "NE1:1-2-3". The inventory id is
                    // only looked up when the NE name is known.
                    lTargetNameAndValue.setValue(lTargetName + ':' + aInEqName);

                    populateInventoryId(lTargetName, aInEqName, lTargetNameList);
                } else {
                    lTargetNameAndValue.setValue(aInEqName);
                }
            }

            return lTargetNameList;

        }

    }

    /**
     * Appends an INVENTORY_ID entry when one can be built. Any failure only logs, leaving the list
     * as it was.
     */
    protected void populateInventoryId(String lTargetName, String aInEqName,
            List<TapiCommonNameAndValue> lTargetNameList) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("neName", lTargetName);
        params.put("tpNativeName", aInEqName);
        String inventoryId = null;
        try {
            // queryForObject needs exactly one row. Distinct collapses duplicate slot values, but
            // no row or several differing rows throw, which ends up in the catch below.
            String tpSlotInfo = namedParameterJdbcTemplate.queryForObject(
                    "select distinct t.slotinfo from tp t join ason_ne n on n.wdmnodehandle = t.neid where n.userlabel = :neName and t.tpnativename = :tpNativeName and t.slotinfo is not null",
                    params, String.class);
            inventoryId = tapiCommonUtil.prepareInventoryID(aInEqName, lTargetName, tpSlotInfo);

            if (StringUtils.hasText(inventoryId)) {
                TapiCommonNameAndValue lTargetNameAndVal = new TapiCommonNameAndValue();
                lTargetNameList.add(lTargetNameAndVal);
                lTargetNameAndVal.setValueName("INVENTORY_ID");
                lTargetNameAndVal.setValue(inventoryId);
            }
        } catch (Exception e) {
            logger.warn("Could not set the INVENTORY_ID  for port {} : {}", aInEqName, e);
        }
    }


    /*
     * Create a shallow copy of the notification.
     */
    protected TapiNotificationNotification createShallowCopy(TapiNotificationNotification aInNotification) {
        // The two list fields get new lists holding the same elements, so adding or removing
        // entries on the copy does not touch the source. targetObjectName is still shared. The
        // source indicator is always MANAGEMENT_OPERATION, whatever the source held.
        TapiNotificationNotification lNotification = new TapiNotificationNotification();
        lNotification.setName(aInNotification.getName());
        lNotification.setUuid(aInNotification.getUuid());
        lNotification.setTargetObjectType(aInNotification.getTargetObjectType());
        lNotification.setAdditionalText(aInNotification.getAdditionalText());
        lNotification.setEventTimeStamp(aInNotification.getEventTimeStamp());

        // copy additional info into a new list, empty when the source has none.
        List<TapiCommonNameAndValue> lAddnInfo = new LinkedList<>();
        if (aInNotification.getAdditionalInfo() != null) {
            lAddnInfo.addAll(aInNotification.getAdditionalInfo());
        }
        lNotification.setAdditionalInfo(lAddnInfo);
        lNotification.setTcaInfo(aInNotification.getTcaInfo());
        lNotification.setTargetObjectIdentifier(aInNotification.getTargetObjectIdentifier());
        lNotification.setNotificationType(aInNotification.getNotificationType());
        lNotification.setTargetObjectName(aInNotification.getTargetObjectName());
        // Goes through the overridable hook below, unlike createDeepCopy, which copies the field
        // directly.
        lNotification.setLayerProtocolName(getLayerProtocolName(aInNotification));
        lNotification.setSourceIndicator(TapiNotificationSourceIndicator.MANAGEMENT_OPERATION);
        lNotification.setAlarmInfo(aInNotification.getAlarmInfo());
        List<TapiNotificationNameAndValueChange> lChangedInfo = new LinkedList<>();
        if (aInNotification.getChangedAttributes() != null) {
            lChangedInfo.addAll(aInNotification.getChangedAttributes());
        }
        lNotification.setChangedAttributes(lChangedInfo);

        return lNotification;
    }

    protected TapiCommonLayerProtocolName getLayerProtocolName(TapiNotificationNotification aInNotification) {
        return aInNotification.getLayerProtocolName();
    }

    /*
     * Create a copy of the notification with new lists and without the signal type
     * in its changed attributes.
     */
    protected TapiNotificationNotification createDeepCopy(TapiNotificationNotification aInNotification) {
        TapiNotificationNotification lNotification = new TapiNotificationNotification();
        lNotification.setName(aInNotification.getName());
        lNotification.setUuid(aInNotification.getUuid());
        lNotification.setTargetObjectType(aInNotification.getTargetObjectType());
        lNotification.setAdditionalText(aInNotification.getAdditionalText());
        lNotification.setEventTimeStamp(aInNotification.getEventTimeStamp());

        // copy additional info into a new list, empty when the source has none.
        List<TapiCommonNameAndValue> lAddnInfo = new ArrayList<>();
        if (aInNotification.getAdditionalInfo() != null) {
            lAddnInfo.addAll(aInNotification.getAdditionalInfo());
        }
        lNotification.setAdditionalInfo(lAddnInfo);
        lNotification.setTcaInfo(aInNotification.getTcaInfo());
        lNotification.setTargetObjectIdentifier(aInNotification.getTargetObjectIdentifier());
        lNotification.setNotificationType(aInNotification.getNotificationType());
        lNotification.setTargetObjectName(aInNotification.getTargetObjectName());
        lNotification.setLayerProtocolName(aInNotification.getLayerProtocolName());
        lNotification.setSourceIndicator(TapiNotificationSourceIndicator.MANAGEMENT_OPERATION);
        lNotification.setAlarmInfo(aInNotification.getAlarmInfo());
        List<TapiNotificationNameAndValueChange> lAddnInfo1 = new ArrayList<>();
        if (aInNotification.getChangedAttributes() != null) {
            lAddnInfo1.addAll(aInNotification.getChangedAttributes());
        }

        lNotification.setChangedAttributes(lAddnInfo1);
        // Safe to strip here because lAddnInfo1 is the copy's own list. The source's changed
        // attributes stay intact.
        removeSignalTypeFromChangedAttributes(lNotification);
        return lNotification;
    }

    /**
     * Looks in the nested "attributes" map first, then at top level. Non-string values are turned
     * into text. Null is returned only when both places lack the key.
     */
    protected String getAttrValue(String aInAttrName, HashMap aInMessage) {
        HashMap lData = (HashMap) aInMessage.get("attributes");
        Object lAttrValue = null;
        if (lData != null) {
            lAttrValue = lData.get(aInAttrName);
            // invariantConnId is also accepted with the capitalised "ID" spelling.
            if (lAttrValue == null && aInAttrName.equals("invariantConnId")) {
                // Special Handling for this attribute due to difference in case of 'ID'
                // appearing in the invariantConnId string.
                lAttrValue = lData.get("invariantConnID");
            }
        }

        if (lAttrValue == null) {
            lAttrValue = aInMessage.get(aInAttrName);
            if (lAttrValue == null) {
                return null;
            }
        }

        return String.valueOf(lAttrValue);
    }

    /**
     * Changes the given map in place and returns that same map. The top-level key is removed only
     * when the name was not found in "attributes".
     */
    protected HashMap removeAttrValue(String aInAttrName, HashMap aInMessage) {
        HashMap lData = (HashMap) aInMessage.get("attributes");
        Object lAttrValue = null;
        if (lData != null) {
            lAttrValue = lData.get(aInAttrName);
            if (lAttrValue != null) {
                lData.remove(aInAttrName);
                aInMessage.put("attributes", lData);
            }
        }

        if (lAttrValue == null) {
            lAttrValue = aInMessage.get(aInAttrName);
            if (lAttrValue != null) {
                aInMessage.remove(aInAttrName);
            }
        }

        return aInMessage;
    }

    /**
     * Attributes are read like getAttrValue, without the invariantConnId fallback. A missing,
     * empty or "null" value is skipped. One attribute may expand to several entries through
     * populateAdditionalORChangedInfo.
     */
    protected List<TapiCommonNameAndValue> createNameAndValueList(List<String> aInAttrList, HashMap aInMessage) {
        HashMap lData = (HashMap) aInMessage.get("attributes");
        List<TapiCommonNameAndValue> lNameList = new LinkedList<>();

        // default names and values from interested attributes list.
        for (String lAttr : aInAttrList) {
            Object lValue = null;
            if (lData != null) {
                lValue = lData.get(lAttr);
            }

            if (lValue == null) {
                lValue = aInMessage.get(lAttr);
                if (lValue == null) {
                    continue;
                }
            }
            String lAttrValue = String.valueOf(lValue);
            // Exclude empty value and "null" string from additional-information list..
            if (!lAttrValue.isEmpty() && !lAttrValue.equals("null")) {
                HashMap<String, String> lDataInfo = populateAdditionalORChangedInfo(lAttr, lAttrValue, lData);
                if (!lDataInfo.isEmpty()) {
                    lDataInfo.forEach((k, v) -> {
                        TapiCommonNameAndValue commonNameAndValue = new TapiCommonNameAndValue();
                        commonNameAndValue.setValueName(k);
                        commonNameAndValue.setValue(v);
                        lNameList.add(commonNameAndValue);
                    });
                }
            }
        }

        // Null rather than an empty list when nothing qualified.
        if (lNameList.isEmpty()) {
            return null;
        }
        return lNameList;
    }

    /**
     * Default accepts every message. Subclasses override it to filter.
     */
    protected boolean isMessageSupported(HashMap aInMessage) {
        return true;
    }

    protected String generateEventTimeStamp() {
        return tapiNotificationCommonUtil.generateEventTimeStamp();
    }

    private TapiCommonNameAndValue getCometChannelNameAndValue() {
        TapiCommonNameAndValue lChannelNameAndValue = new TapiCommonNameAndValue();
        lChannelNameAndValue.setValueName("cometChannelName");
        lChannelNameAndValue.setValue(getEventChannelName());

        return lChannelNameAndValue;
    }

}
