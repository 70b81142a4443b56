/*
 * Builds object-creation notifications for service interface points (SIPs), one per row map of SIP
 * data. For each row, a template notification is copied, given a fresh UUID, a target name, a
 * timestamp and a layer protocol chosen from the FDN text. An FDN-to-UUID mapping record is then
 * saved through the DAO and, on success, mirrored in the lookup cache. The record's UUID becomes
 * the target identifier before signal type, state and lifecycle entries are appended. Alongside
 * this, a native port name can be split into location query parameters, and attribute lookup gains
 * a fallback spelling for one key.
 */
package com.nokia.nrct.tapi.notif.utils;

import com.nokia.nrct.tapi.common.enums.EnumValuesMapper;
import com.nokia.nrct.tapi.common.enums.TapiEntity;
import com.nokia.nrct.tapi.common.enums.TapiLifecycleState;
import com.nokia.nrct.tapi.common.enums.mapper.TapiCommonAdminStateMapper;
import com.nokia.nrct.tapi.common.enums.mapper.TapiOperationalStateMapper;
import com.nokia.nrct.tapi.common.utils.CacheIdentifierUuidForTapiObjects;
import com.nokia.nrct.tapi.common.utils.TapiCommonGetCardTypes;
import com.nokia.nrct.tapi.common.uuid.dao.TapiUuidFdnMapperDao;
import com.nokia.nrct.tapi.common.uuid.entity.TapiServiceInterfacePointUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;
import com.nokia.nrct.tapi.common.uuid.utils.InsertedByEnum;
import com.nokia.nrct.tapi.common.uuid.utils.Uuid;
import com.nokia.nrct.tapi.model.model.TapiCommonAdministrativeState;
import com.nokia.nrct.tapi.model.model.TapiCommonLayerProtocolName;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiCommonOperationalState;
import com.nokia.nrct.tapi.model.model.TapiNotificationNameAndValueChange;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotificationType;
import com.nokia.nrct.tapi.model.model.TapiNotificationObjectType;
import com.nokia.nrct.tapi.model.model.TapiNotificationSourceIndicator;
import com.nokia.nrct.tapi.model.model.proprietary.TapiCacheObjectModel;
import com.nokia.nrct.tapi.notif.service.NotificationDbTaskManager;
import com.nokia.nrct.tapi.notif.service.NotificationMessage;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * Purpose: This class provides utility methods specific to Service Interface
 * Point notifications
 * 
 */
@Component
@ConditionalOnProperty(name="tapiVersion", havingValue="Tapi213", matchIfMissing=false)
public class TapiNotifServiceInterfacePointUtil extends TapiNotificationCommonUtil {

    /**
     * Logger.
     */
    private static final Logger logger = LoggerFactory.getLogger(TapiNotifServiceInterfacePointUtil.class.getName());

    /**
     * generateSIPUuid uses this DAO to save the mapping record for each SIP; the qualifier selects
     * which bean of this type is injected.
     */
    @Qualifier("tapiNotificationUuidFdnMapperDaoImpl")
   @Autowired
   private TapiUuidFdnMapperDao tapiUuidFdnMapperDaoImpl;

    @Autowired
    NotificationDbTaskManager dbTaskManager;

    @Qualifier("secondaryNamedParameterJdbcTemplate")
    @Autowired
    NamedParameterJdbcTemplate namedParameterJdbcTemplate;


    /**
     * Receives an entry, keyed by the TPID, for each SIP whose mapping record is saved.
     */
    @Autowired
    CacheIdentifierUuidForTapiObjects tapiLookUpCache;

    /**
     * Only the "ExcludeL2Cards" entry of this injected map is read, as the ExcludedCardType query
     * parameter.
     */
    @Resource
    @Qualifier("cardType")
    private Map<String, String> cardType;

    /**
     * Function to get the attribute value from parsed notification data
     * 
     * @return parsedAttr as String
     */
    @Override
    protected String getAttrValue(String aInAttrName, HashMap aInMessage) {
        // The nested "attributes" map is searched first; the cast throws ClassCastException if
        // that entry is present but is not a HashMap.
        HashMap lData = (HashMap) aInMessage.get("attributes");
        Object lAttrValue = null;
        if (lData != null) {
            lAttrValue = lData.get(aInAttrName);
            if (lAttrValue == null) {
                // When "invariantConnId" is absent, the key spelled "invariantConnID" is tried, so
                // both spellings resolve.
                if(aInAttrName.equals("invariantConnId")) {
                    lAttrValue = lData.get("invariantConnID");
                }
            }
        }
        // Falls back to the top-level message key and returns null only when neither map holds the
        // name; any other value is turned into text with String.valueOf.
        if (lAttrValue == null) {
            lAttrValue = aInMessage.get(aInAttrName);
            if (lAttrValue == null) {
                return null;
            }
        }
        return String.valueOf(lAttrValue);
    }

    /**
     * Builds named parameters for a port query from the NEID, the given port id, the excluded card
     * types and location fields cut from SIP_NAME. Returns null when NEID, cardName or SIP_NAME is
     * blank, and also when any step throws.
     */
    protected Map<String,Object> getSipQueryParam(HashMap<String, String> lMapSip, String portId)
    {
        try
        {
            String tpNativeName = lMapSip.get("SIP_NAME");
            String cardName = lMapSip.get("cardName");
            String neid = lMapSip.get("NEID");

            if (!StringUtils.hasText(neid) || !StringUtils.hasText(cardName) || !StringUtils.hasText(tpNativeName))
                return null;

            // For example, "P-1-2-3" splits into four parts; part 0 is never used.
            String[] lListEqName = tpNativeName.split("\\-");

            Map<String, Object> mapParams = new HashMap<>();

            mapParams.put("ExcludedCardType", cardType.get("ExcludeL2Cards"));
            mapParams.put("neid", neid);
            mapParams.put("tpid", portId);

            // With five or more parts and a listed card, "P-1-2-3-4" gives shelf 1, slot 2 and
            // port "3-4". For any other card it gives rack 1, shelf 2, slot 3 and port 4. Parts
            // past the fifth are ignored.
            if (TapiCommonGetCardTypes.getOTCardList.contains(cardName) && lListEqName.length>4) {
                mapParams.put("shelfNumber", lListEqName[1]);
                mapParams.put("slotNumber", lListEqName[2]);
                mapParams.put("portNumber", lListEqName[3].concat("-").concat(lListEqName[4]));
            } else if( lListEqName.length>4) {
                mapParams.put("rackNumber", lListEqName[1]);
                mapParams.put("shelfNumber", lListEqName[2]);
                mapParams.put("slotNumber", lListEqName[3]);
                mapParams.put("portNumber", lListEqName[4]);
            } else {
                // With exactly four parts, "P-1-2-3" gives shelf 1, slot 2 and port 3. With three
                // or fewer parts, the index lookup throws and the catch returns null.
                mapParams.put("shelfNumber", lListEqName[1]);
                mapParams.put("slotNumber", lListEqName[2]);
                mapParams.put("portNumber", lListEqName[3]);
            }
            return mapParams;
        }catch (Exception e)
        {
            return null;
        }

    }
    /**
     * Function to generate object-creation notifications for the given
     * service interface points
     * 
     * 
     * @return list of TapiNotificationNotification objects
     */
    protected List<TapiNotificationNotification> generateSipNotification(
                                                                         NotificationMessage aInNotificationMsg,
                                                                         List<Map<String, String>> sipList) {
        if (logger.isTraceEnabled()) {
            logger.trace("Inside generateSipNotification...NotificationType:{}",
                         aInNotificationMsg.getNotification().getNotificationType().name());
        }

        // Holds one notification per row that is built in full.
        List<TapiNotificationNotification> lNotificationList = new ArrayList<>();
        TapiNotificationNotification lNotification = null; // Initialize to null

        // Each row runs in its own try, so a row that throws, such as one whose
        // SERVICE_INTERFACE_POINT_FDN is null, is logged and skipped while later rows still run.
        for (Iterator<Map<String, String>> lSipList = sipList.iterator(); lSipList.hasNext();) {

            try {
                Map<String, String> lSipMap = lSipList.next();

                String sipFdn = lSipMap.get("SERVICE_INTERFACE_POINT_FDN");
                String sipName = lSipMap.get("TPNAME");
                String sipSupportedLayerProtocol = lSipMap.get("INPUTRATE");
                String sipAdminState = lSipMap.get("ADMIN_STATE");

                String sipLayerProtocolQualifier = lSipMap.get("LAYERPROTOCOLQUALIFIER");
                String effectiveRate = lSipMap.get("EFFECTIVERATE");
                String tpid = lSipMap.get("TPID");

                if (logger.isDebugEnabled()) {
                    logger.debug("SIP_FDN:({}),SIP_NAME:({}),SIP_SUPPORTED_LAYER_PROTOCOL:({})", sipFdn, sipName,
                            sipSupportedLayerProtocol);
                }
                // The copy gets its own additional-info list, so clearing it leaves the template
                // in aInNotificationMsg untouched; each row then gets its own notification UUID.
                lNotification = createDeepCopy(aInNotificationMsg.getNotification());
                lNotification.getAdditionalInfo().clear();
                lNotification.setUuid(Uuid.generateUuid());

                // The target name is null when TPNAME or NENAME is blank; otherwise it holds
                // "NENAME:TPNAME" plus an INVENTORY_ID entry when one can be built.
                lNotification.setTargetObjectName(setTargetObjName(sipName, lSipMap.get("NENAME"),lSipMap.get("SLOTINFO"))); // Target-Object-Name
                lNotification.setEventTimeStamp(generateEventTimeStamp());
                // Order matters: an FDN containing "ODU" is tagged ODU even if it also contains
                // the DSR rate string, and an FDN matching neither becomes PHOTONIC_MEDIA.
                if (sipFdn.contains("ODU")) {
                    lNotification.setLayerProtocolName(TapiCommonLayerProtocolName.ODU);
                } else if (sipFdn.contains(CometUtil.DSR_LAYER_RATE)) {
                    lNotification.setLayerProtocolName(TapiCommonLayerProtocolName.DSR);
                }else {
                    lNotification.setLayerProtocolName(TapiCommonLayerProtocolName.PHOTONIC_MEDIA);
                }

                lNotification.setTargetObjectType(TapiNotificationObjectType.fromValue(ElementTypeEnum.SERVICE_INTERFACE_POINT.name()));

                lNotification.setNotificationType(TapiNotificationNotificationType.OBJECT_CREATION);

                // INPUTRATE is added directly under "supported-layer-protocol-qualifier". Unlike
                // populateAdditionalInfo, this keeps the entry even when the value is null or
                // blank.
                TapiCommonNameAndValue commonNameAndValue = new TapiCommonNameAndValue();
                commonNameAndValue.setValue(sipSupportedLayerProtocol);
                commonNameAndValue.setValueName("supported-layer-protocol-qualifier");
                lNotification.getAdditionalInfo().add(commonNameAndValue);

                // The mapping record must be saved before the notification can carry its UUID as
                // the target identifier.
                String uuid = generateSIPUuid(sipFdn, sipLayerProtocolQualifier,tpid);
                if (uuid != null) {
                    lNotification.setTargetObjectIdentifier(uuid);
                    // SIGNAL_TYPE is added only when EFFECTIVERATE has text.
                    populateAdditionalInfo(lNotification, "SIGNAL_TYPE", effectiveRate);

                    //set SIP state
                    if ((TapiNotificationNotificationType.OBJECT_CREATION.name()).equals(lNotification.getNotificationType().name())) {
                        // Adds administrative-state and operational-state entries after
                        // SIGNAL_TYPE, then lifecycle-state INSTALLED, so the additional info ends
                        // in that order.
                        lNotification = setSipState(lNotification,sipAdminState);
                        populateAdditionalInfo(lNotification, "lifecycle-state",TapiLifecycleState.INSTALLED.name());
                    }

                    // Changed attributes copied from the template are dropped, leaving null on the
                    // output notification rather than an empty list.
                    lNotification.setChangedAttributes(null);
                    lNotificationList.add(lNotification);

                }else {
                    // When a mapping record is not saved, the whole call returns null and
                    // notifications built for earlier rows are discarded.
                    return null;
                }

            } catch (Exception e) {
                if (logger.isWarnEnabled()) {
                    logger.warn("Exception while creating FDN-UUID database map for SIP. Error message: {}", e.getMessage());
                }
                lNotification = null;
            }

        }

        // An empty input list gives an empty result, and skipped rows make the result shorter than
        // the input.
        return lNotificationList;
    }

    /**
     * Builds a mapping record holding the FDN, the layer protocol qualifier, the TPID in both
     * identifier fields and a newly generated UUID, then saves it with updateOrCreateRecord.
     */
    private String generateSIPUuid(String sipFdn, String sipLayerProtocolQualifier, String tpid) {
        // Update the UUID also to the common database
        TapiServiceInterfacePointUuidFdnMapper serviceInterfacePointUuidFdnMapper = new TapiServiceInterfacePointUuidFdnMapper();
        serviceInterfacePointUuidFdnMapper.setFdn(sipFdn);
        serviceInterfacePointUuidFdnMapper.setIdentifier(tpid);
        serviceInterfacePointUuidFdnMapper.setInsertedby(InsertedByEnum.NOTIFICATION.name());
        serviceInterfacePointUuidFdnMapper.setLayerProtocolQualifier(sipLayerProtocolQualifier);
        serviceInterfacePointUuidFdnMapper.setUuidIdentifier(tpid);
        serviceInterfacePointUuidFdnMapper.setUuid(Uuid.generateUuid());
        // Only after a successful save is the record cached under the TPID and its UUID returned;
        // otherwise null is returned, which makes generateSipNotification return null.
        if(tapiUuidFdnMapperDaoImpl.updateOrCreateRecord(serviceInterfacePointUuidFdnMapper)){
            tapiLookUpCache.AddEntryInTapiCache(ElementTypeEnum.SERVICE_INTERFACE_POINT,
                    tpid,
                    new TapiCacheObjectModel(serviceInterfacePointUuidFdnMapper.getFdn(),
                            serviceInterfacePointUuidFdnMapper.getUuid(),
                            tpid));
            return serviceInterfacePointUuidFdnMapper.getUuid();
        } else
            return null;
    }

    /**
     * Function to create a copy of the given {TapiNotificationNotification}
     * 
     * @param aInNotification
     * @return the copied notification
     */

    protected TapiNotificationNotification createDeepCopy(TapiNotificationNotification aInNotification) {
        // Fields are copied one by one. Additional info and changed attributes go into new lists
        // holding the same elements, and a null list becomes an empty one. Other values, such as
        // alarm and TCA info, are shared by reference.
        TapiNotificationNotification lNotification = new TapiNotificationNotification();
        lNotification.setName(aInNotification.getName());
        lNotification.setUuid(aInNotification.getUuid());
        lNotification.setTargetObjectType(aInNotification.getTargetObjectType());
        lNotification.setAdditionalText(aInNotification.getAdditionalText());
        lNotification.setEventTimeStamp(aInNotification.getEventTimeStamp());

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
        // The source indicator is not copied; the copy always gets MANAGEMENT_OPERATION.
        lNotification.setSourceIndicator(TapiNotificationSourceIndicator.MANAGEMENT_OPERATION);
        lNotification.setAlarmInfo(aInNotification.getAlarmInfo());
        List<TapiNotificationNameAndValueChange> lAddnInfo1 = new ArrayList<>();
        if (aInNotification.getChangedAttributes() != null) {
            lAddnInfo1.addAll(aInNotification.getChangedAttributes());
        }
        lNotification.setChangedAttributes(lAddnInfo1);
        return lNotification;
    }

    /**
     * Returns null unless both names have text. For NE "NE1" and port "P-1-2", entry 0 is SIP_NAME
     * "NE1:P-1-2". Note that populateInventoryId takes the NE name first and the port name second.
     */
    protected List<TapiCommonNameAndValue> setTargetObjName(String portName, String neName, String slotInfo) {
        if(StringUtils.hasText(portName) && StringUtils.hasText(neName)) {
            List<TapiCommonNameAndValue> lTargetNameList = new ArrayList<>();

            TapiCommonNameAndValue lTargetNameAndValue = new TapiCommonNameAndValue();
            lTargetNameList.add(lTargetNameAndValue);
            lTargetNameAndValue.setValueName("SIP_NAME");
            lTargetNameAndValue.setValue(neName + ":" + portName);
            populateInventoryId(neName,portName,slotInfo,lTargetNameList);
            return lTargetNameList;
        }
        return null;
    }

    /**
     * Appends administrative-state and operational-state entries to the notification's additional
     * info, which must be non-null, and returns the same notification object.
     */
    public TapiNotificationNotification setSipState(TapiNotificationNotification lNotification,String sipAdminState) {
        TapiCommonAdminStateMapper mapper = new TapiCommonAdminStateMapper();
        TapiCommonNameAndValue commonNameAndValue = new TapiCommonNameAndValue();
        // A null admin state gives LOCKED; otherwise the raw value is mapped for
        // SERVICE_INTERFACE_POINTS, parsed with fromValue and stored as the enum name.
        commonNameAndValue.setValue(sipAdminState == null? TapiCommonAdministrativeState.LOCKED.name():TapiCommonAdministrativeState.fromValue(((EnumValuesMapper<String, String>) mapper).getMappedValue(TapiEntity.SERVICE_INTERFACE_POINTS,sipAdminState).toString()).name());
        commonNameAndValue.setValueName("administrative-state");
        lNotification.getAdditionalInfo().add(commonNameAndValue);
        if (logger.isDebugEnabled()) {
            // This reads entry 0 of the target object name, or logs null when the name list is
            // null or empty.
            logger.debug("Admin-state set:({}) for object:{}", commonNameAndValue.getValue(), lNotification.getTargetObjectName() == null || lNotification.getTargetObjectName().isEmpty() ? null : lNotification.getTargetObjectName().get(0).getValue());
        }
        //set OperationalState
        EnumValuesMapper<String, String> enumValueMapper = new TapiOperationalStateMapper();
        commonNameAndValue = new TapiCommonNameAndValue();
        // Operational state is derived from the same admin-state input through the
        // operational-state mapper, and a null input gives DISABLED.
        commonNameAndValue.setValue(sipAdminState == null? TapiCommonOperationalState.DISABLED.name(): TapiCommonOperationalState.fromValue(((EnumValuesMapper<String, String>) enumValueMapper).getMappedValue(TapiEntity.SERVICE_INTERFACE_POINTS,sipAdminState).toString()).name());
        commonNameAndValue.setValueName("operational-state");
        lNotification.getAdditionalInfo().add(commonNameAndValue);
        if (logger.isDebugEnabled()) {
            logger.debug("Operational-state set:({}) for object:{}", commonNameAndValue.getValue(),lNotification.getTargetObjectName() == null || lNotification.getTargetObjectName().isEmpty() ? null : lNotification.getTargetObjectName().get(0).getValue());
        }
        return lNotification;
    }
}
