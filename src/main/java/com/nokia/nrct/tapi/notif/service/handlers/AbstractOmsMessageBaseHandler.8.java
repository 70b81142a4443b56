package com.nokia.nrct.tapi.notif.service.handlers;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nokia.nrct.tapi.common.enums.TapiLifecycleState;
import com.nokia.nrct.tapi.common.uuid.dao.TapiUuidFdnMapperDao;
import com.nokia.nrct.tapi.common.uuid.entity.TapiConnectivityServicePMdata;
import com.nokia.nrct.tapi.common.uuid.entity.TapiConnectivityServiceUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;
import com.nokia.nrct.tapi.common.uuid.utils.InsertedByEnum;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiNotificationNameAndValueChange;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotificationType;
import com.nokia.nrct.tapi.notif.service.IOmsEventMsgHandler;
import com.nokia.nrct.tapi.notif.utils.CometUtil;
import com.nokia.nrct.tapi.notif.utils.TapiNotificationCommonUtil;

import jakarta.annotation.Resource;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.stream.Collectors;

import org.cometd.bayeux.Message;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.util.StringUtils;

/**
 * Base for OMS event handlers: turns CometD messages into maps, fills TAPI notification name/value
 * lists and maps connectivity service FDNs to UUIDs.
 */
public abstract class AbstractOmsMessageBaseHandler implements IOmsEventMsgHandler {

    private static final Logger logger = LoggerFactory.getLogger(AbstractOmsMessageBaseHandler.class.getName());

    @Qualifier("tapiNotificationUuidFdnMapperDaoImpl")
    @Autowired
    private TapiUuidFdnMapperDao tapiUuidFdnMapperDaoImpl;

    @Qualifier("secondaryNamedParameterJdbcTemplate")
    @Autowired
    NamedParameterJdbcTemplate namedParameterJdbcTemplate;

    @Autowired
    TapiNotificationCommonUtil tapiNotificationCommonUtil;

    @Resource
    @Qualifier("signalTypeDsrProperties")
    private Map<String, String> signalTypeDsrProperties;

    @Resource
    @Qualifier("signalTypeOduProperties")
    private Map<String, String> signalTypeOduProperties;

    @Resource
    @Qualifier("signalTypePhotonicMediaProperties")
    private Map<String, String> signalTypePhotonicMediaProperties;

    @Resource
    @Qualifier("electricalShelfIdentifier")
    private Map<String, String> electricalShelfIdentifier;

    /**
     * Copies each target name into changed attributes as a new value. This runs only when changed
     * attributes are still null, so an existing list is never replaced or merged. An empty target
     * name leaves them null.
     */
    protected void populateChangedAttributeForTargetName(TapiNotificationNotification lNotification) {
        List<TapiCommonNameAndValue> targetName = lNotification.getTargetObjectName();
        if(targetName!=null && !targetName.isEmpty() && lNotification.getChangedAttributes()==null){
            List<TapiNotificationNameAndValueChange> lChangedAttributes = new ArrayList<>();
            for(TapiCommonNameAndValue tapiCommon:targetName ){
                TapiNotificationNameAndValueChange lNameAndValueChange = new TapiNotificationNameAndValueChange();
                lChangedAttributes.add(lNameAndValueChange);
                lNameAndValueChange.setValueName(tapiCommon.getValueName());
                lNameAndValueChange.setNewValue(tapiCommon.getValue());
            }
            lNotification.setChangedAttributes(lChangedAttributes);
        }
    }

    /**
     * Adds one additional-info entry holding the mapped qualifiers. A null or blank value adds
     * nothing. The notification needs a layer protocol and an existing additional-info list.
     */
    protected void populateSupportedQualifier(TapiNotificationNotification aInNotification, String valueName, String value) {
        if (StringUtils.hasText(value)) {
            TapiCommonNameAndValue commonNameAndValue = new TapiCommonNameAndValue();
            // "OMS" in any case is looked up as UNSPECIFIED instead.
            if ("OMS".equalsIgnoreCase(value.toUpperCase(Locale.ENGLISH))) {
                value = "UNSPECIFIED";
            }
            // Split entries are not trimmed, so " ODU2" does not match "ODU2".
            commonNameAndValue.setValue(getSupportedQualifier(value.split(","), aInNotification.getLayerProtocolName().name()));
            commonNameAndValue.setValueName(valueName);
            aInNotification.getAdditionalInfo().add(commonNameAndValue);
        }

    }

    protected void populateAdditionalInfo(TapiNotificationNotification aInNotification, String valueName, String value) {
        tapiNotificationCommonUtil.populateAdditionalInfo(aInNotification, valueName, value);
    }

    protected void populateChangedAttributeInfo(TapiNotificationNotification aInNotification, String valueName, String value) {
        tapiNotificationCommonUtil.populateChangedAttributeInfo(aInNotification, valueName, value);
    }

    /**
     * Maps each comma-separated rate to the configured signal type for the layer. The result is a
     * set, so duplicates collapse and the joined order follows HashSet iteration, not input order.
     * Any layer other than DSR, ODU or PHOTONIC_MEDIA, or no match at all, gives "".
     */
    protected String getSupportedQualifier(String[] strings, String layerProtocol) {
        Set<String> mappedCtpTRatesSet = new HashSet<>();
        // Copies into case-insensitive maps so "odu2" and "ODU2" find the same key. The maps are
        // rebuilt on every call.
        Map<String, String> signalTypeOduPropMap = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        Map<String, String> signalTypeDsrPropMap = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        Map<String, String> signalTypePhotonicPropMap = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        signalTypeOduPropMap.putAll(signalTypeOduProperties);
        signalTypeDsrPropMap.putAll(signalTypeDsrProperties);
        signalTypePhotonicPropMap.putAll(signalTypePhotonicMediaProperties);
        for (String supportedCtpRate : strings) {
            if (layerProtocol.equals("DSR")) {
                String ctpRate = signalTypeDsrPropMap.get(supportedCtpRate);
                if (ctpRate != null) {
                    mappedCtpTRatesSet.add(ctpRate);
                }
            }
            if (layerProtocol.equals("ODU")) {
                String ctpRate = signalTypeOduPropMap.get(supportedCtpRate);
                if (ctpRate != null) {
                    mappedCtpTRatesSet.add(ctpRate);
                }
            }
            if (layerProtocol.equals("PHOTONIC_MEDIA")) {
                String ctpRate = signalTypePhotonicMediaProperties.get(supportedCtpRate);
                if (ctpRate != null) {
                    mappedCtpTRatesSet.add(ctpRate);
                } else if (supportedCtpRate.toUpperCase(Locale.ENGLISH).startsWith("OTU") && supportedCtpRate.toUpperCase(Locale.ENGLISH).contains("X")) {
                    mappedCtpTRatesSet.add(signalTypePhotonicMediaProperties.get("OTSiA"));
                } else if (supportedCtpRate.toUpperCase(Locale.ENGLISH).startsWith("OTU") || supportedCtpRate.toUpperCase(Locale.ENGLISH).contains("OTSI")) {
                    mappedCtpTRatesSet.add(signalTypePhotonicMediaProperties.get("OTSi"));
                } else if (supportedCtpRate.toUpperCase(Locale.ENGLISH).startsWith("OMS")) {
                    mappedCtpTRatesSet.add(signalTypePhotonicMediaProperties.get(supportedCtpRate.toUpperCase(Locale.ENGLISH)));
                } else if (ctpRate != null && "OCHT".startsWith(ctpRate.toUpperCase(Locale.ENGLISH)) ||
                        (supportedCtpRate != null && "OCHT".startsWith(supportedCtpRate.toUpperCase(Locale.ENGLISH)))) {
                    mappedCtpTRatesSet.add(signalTypePhotonicMediaProperties.get("MC"));
                }
            }
        }
        mappedCtpTRatesSet.remove("OS");  //OS and DSR are not reported
        mappedCtpTRatesSet.remove("DSR");
        return (mappedCtpTRatesSet.stream().collect(Collectors.joining(",")));
    }

    /**
     * lifecycle-state INSTALLED is added only when neither orderStep nor supervisionState is
     * already present.
     */
    protected void populateAdditionalInfoForPrimaryState(TapiNotificationNotification lNotif) {
        List<TapiCommonNameAndValue> lListTapiCommonNameAndValue = lNotif.getAdditionalInfo();
        TapiCommonNameAndValue tapiCommonNameAndValue = lListTapiCommonNameAndValue.stream().filter(e -> "orderStep".equals(e.getValueName())).findAny().orElse(null);
        TapiCommonNameAndValue lTapiCommonNameAndVal = lListTapiCommonNameAndValue.stream().filter(e -> "supervisionState".equals(e.getValueName())).findAny().orElse(null);
        if (tapiCommonNameAndValue == null && lTapiCommonNameAndVal == null) {
            populateAdditionalInfo(lNotif, "lifecycle-state", TapiLifecycleState.INSTALLED.name());
        }
    }

    protected String getCardNameForPort(HashMap cometMsg) {
        return getTpNameValue("ptpName", cometMsg);
    }

    /**
     * The nested "tpName" map is checked first, then the top level. The result is null only when
     * both lack the attribute. Non-string values go through String.valueOf. A "tpName" value that
     * is not a HashMap throws ClassCastException.
     */
    protected String getTpNameValue(String aInAttrName, HashMap aInMessage) {
        HashMap lData = (HashMap) aInMessage.get("tpName");
        Object lAttrValue = null;
        if (lData != null) {
            lAttrValue = lData.get(aInAttrName);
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
     * Same lookup order as getTpNameValue, using the nested "additionalInfo" map.
     */
    protected String getAdditionalInfo(String aInAttrName, HashMap aInMessage) {
        HashMap lData = (HashMap) aInMessage.get("additionalInfo");
        Object lAttrValue = null;
        if (lData != null) {
            lAttrValue = lData.get(aInAttrName);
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
     * Returns null when the data is missing, cannot be parsed, is empty, or is filtered out by
     * isEQMMessageSupportedForNotification.
     */
    @Override
    public List<HashMap> convertCometMessage(Message aInMessage) {
        HashMap lCometMsg = populateHashMapFromCometMessage(aInMessage);
        if (lCometMsg == null || lCometMsg.isEmpty()) {
            return null;
        }else if(isEQMMessageSupportedForNotification(lCometMsg)){
            return null;
        }
        return CometUtil.convertMessageData(aInMessage, lCometMsg, null);
    }


    /**
     * "data" is either a JSON string, which gets parsed, or an already-built map. A parse failure
     * is logged and gives an empty map. Missing data gives null, and any other type throws
     * ClassCastException.
     */
    public HashMap populateHashMapFromCometMessage(Message aInMessage) {
        HashMap lDataMap = new HashMap();
        Object lMessageData = aInMessage.get("data");
        if (lMessageData instanceof String) {
            try {
                lDataMap = new ObjectMapper().readValue((String) lMessageData, HashMap.class);
            } catch (Exception e) {
                logger.warn("Exception occurred while trying to convert message {} ", aInMessage);
                return lDataMap;
            }
        } else {
            lDataMap = (HashMap) lMessageData;
        }
        return lDataMap;
    }

    /**
     * Hook for subclasses: returning true drops the message. The default keeps every message.
     */
    protected boolean isEQMMessageSupportedForNotification(HashMap lCometMsg){
        return false;
    }

    /**
     * All delete notifications share one key whatever the channel. Others are keyed per channel
     * and target, e.g. channel "/oms" and target id 7 give "/oms-7".
     */
    @Override
    public String getKeyForDecodeMessage(HashMap aInMessage, String channel) {
        String lType = (String) aInMessage.get("type");
        if (StringUtils.hasText(lType) && CometUtil.NOTIF_DELETE.equals(lType)) {
            return CometUtil.NOTIF_DELETE;
        } else {
            return channel + "-" + getTargetId(aInMessage);
        }
    }

    /**
     * The electrical_shelf_types setting is a comma-separated list. A match is a case-insensitive
     * prefix of the expected type, and a blank expected type gives false.
     */
    private boolean isElectricalShelf(HashMap aInMessage, String lExpectedEquipmentType){
        String [] electricalShelfList = electricalShelfIdentifier.get("electrical_shelf_types").split(",");
        List<String> electricalShelves = Arrays.asList(electricalShelfList).stream().collect(Collectors.toList());;

        if(StringUtils.hasText(lExpectedEquipmentType)){
            return electricalShelves.stream()
                    .anyMatch(lEquip->lExpectedEquipmentType.toUpperCase(Locale.ENGLISH).startsWith(lEquip.toUpperCase(Locale.ENGLISH)));
        }
        return false;
    }
    /**
     * A null or non-SHELF name always counts. The "SHELF" prefix check is case-sensitive.
     */
    private boolean isElectricShelf(String lEquipName, String lExpectedEquipmentType, HashMap aInMessage){
       //A "SHELF" counts only when its expected type is one of the configured electrical shelf types
       if(lEquipName!=null && lEquipName.startsWith("SHELF")){
           return isElectricalShelf(aInMessage, lExpectedEquipmentType);
       }else{
           return true; //for other equip types
       }
    }
    protected TapiUuidFdnMapperDao getTapiUuidFdnMapperDao(){
        return tapiUuidFdnMapperDaoImpl;
    }

    protected NamedParameterJdbcTemplate getNamedParameterJdbcTemplate(){
        return namedParameterJdbcTemplate;
    }

    /**
     * Resolves the UUID for a connectivity service FDN. Only OBJECT_CREATION notifications write
     * to the mapper table; other types return the stored UUID, or null when there is no record or
     * it has no UUID.
     */
    protected String getTargetObjectIdentifierForConnectivityService(TapiNotificationNotification aInNotification, String aInFdn, ElementTypeEnum aInElementType, HashMap cometMsg) throws SQLException {
        TapiConnectivityServiceUuidFdnMapper lTapiConnectivityServiceUuidFdnMapper = (TapiConnectivityServiceUuidFdnMapper) tapiUuidFdnMapperDaoImpl.fetchSingleRecord("fdn", aInFdn, ElementTypeEnum.CONNECTIVITY_SERVICE);
        if (TapiNotificationNotificationType.OBJECT_CREATION.name().equals(aInNotification.getNotificationType().name())) {

            if (lTapiConnectivityServiceUuidFdnMapper == null) {
                String connName = getAttrValue("guiLabel",cometMsg);
                // Set whenever no record exists under the FDN, before it is known whether the
                // guiLabel lookup finds one.
                cometMsg.put("CS_DEFINE_STATE_FLAG", Boolean.TRUE);
                if (connName != null) {
                    // A record whose fdn column holds the guiLabel value is re-keyed to the real
                    // FDN and keeps its UUID. Existing identifier and insertedBy values are kept;
                    // uuidIdentifier is always overwritten.
                    lTapiConnectivityServiceUuidFdnMapper = (TapiConnectivityServiceUuidFdnMapper) tapiUuidFdnMapperDaoImpl.fetchSingleRecord("fdn", connName, ElementTypeEnum.CONNECTIVITY_SERVICE);
                    if (lTapiConnectivityServiceUuidFdnMapper != null) {
                        if (logger.isDebugEnabled()) {
                            logger.debug("Notification try to change FDN-UUID map from FDN= {} to {}, uuid = {}", connName, aInFdn, lTapiConnectivityServiceUuidFdnMapper.getUuid());
                        }
                        lTapiConnectivityServiceUuidFdnMapper.setFdn(aInFdn);
                        if(lTapiConnectivityServiceUuidFdnMapper.getIdentifier()==null) {
                            lTapiConnectivityServiceUuidFdnMapper.setIdentifier(getAttrValue("invariantConnId", cometMsg));
                        }
                        lTapiConnectivityServiceUuidFdnMapper.setUuidIdentifier(getAttrValue("ObjectIdentifier",cometMsg));
                        if(lTapiConnectivityServiceUuidFdnMapper.getInsertedby()==null) {
                            lTapiConnectivityServiceUuidFdnMapper.setInsertedby(InsertedByEnum.NOTIFICATION.name());
                        }
                        // The mapper row is saved before PM data is moved. A PM failure is only
                        // logged, so the UUID is still returned.
                        tapiUuidFdnMapperDaoImpl.updateOrCreateRecord(lTapiConnectivityServiceUuidFdnMapper);
                        //updating PM data fdn
                        updateTapiConnectivityServicePMdata(aInFdn, connName);
                        return lTapiConnectivityServiceUuidFdnMapper.getUuid();
                    } else {
                        if (logger.isDebugEnabled())
                            logger.debug("Notification fdnConnectivityService is NULL  connName= {}", connName);
                        return persistConnectivityService(aInFdn, cometMsg, lTapiConnectivityServiceUuidFdnMapper);
                    }
                } else {
                    if (logger.isDebugEnabled()) {
                        logger.debug("Notification connName is NULL FDN= {}", aInFdn);
                    }

                    return persistConnectivityService(aInFdn, cometMsg, lTapiConnectivityServiceUuidFdnMapper);
                }
            } else {
                // Only one gap is filled per notification: identifier first, otherwise
                // uuidIdentifier. Unlike the guiLabel path, insertedBy is overwritten here.
                if (lTapiConnectivityServiceUuidFdnMapper != null && lTapiConnectivityServiceUuidFdnMapper.getIdentifier() == null) {
                    lTapiConnectivityServiceUuidFdnMapper.setIdentifier(getAttrValue("invariantConnId", cometMsg));
                    lTapiConnectivityServiceUuidFdnMapper.setInsertedby(InsertedByEnum.NOTIFICATION.name());
                    tapiUuidFdnMapperDaoImpl.updateOrCreateRecord(lTapiConnectivityServiceUuidFdnMapper);
                    return lTapiConnectivityServiceUuidFdnMapper.getUuid();
                } else if (lTapiConnectivityServiceUuidFdnMapper != null && lTapiConnectivityServiceUuidFdnMapper.getUuidIdentifier() == null) {
                    lTapiConnectivityServiceUuidFdnMapper.setUuidIdentifier(getAttrValue("ObjectIdentifier", cometMsg));
                    lTapiConnectivityServiceUuidFdnMapper.setInsertedby(InsertedByEnum.NOTIFICATION.name());
                    tapiUuidFdnMapperDaoImpl.updateOrCreateRecord(lTapiConnectivityServiceUuidFdnMapper);
                    return lTapiConnectivityServiceUuidFdnMapper.getUuid();
                }
                return lTapiConnectivityServiceUuidFdnMapper.getUuid();
            }
        }
        if (lTapiConnectivityServiceUuidFdnMapper != null && lTapiConnectivityServiceUuidFdnMapper.getUuid() != null) {

            return lTapiConnectivityServiceUuidFdnMapper.getUuid();
        }
        return null;
    }

    /**
     * Moves PM data rows from the guiLabel key to the FDN, but only when a PM record exists under
     * the label. Exceptions are logged and swallowed so the caller still returns the UUID.
     */
    protected void updateTapiConnectivityServicePMdata(String aInFdn, String connName) {
        try{
            TapiConnectivityServicePMdata lTapiConnectivityServicePMdata = (TapiConnectivityServicePMdata) tapiUuidFdnMapperDaoImpl.fetchSingleRecord("fdn", connName, ElementTypeEnum.CONNECTIVITY_SERVICE_PM_DATA);
            if (lTapiConnectivityServicePMdata != null) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Notification try to change Connectivity Service PM DATA FDN-UUID map from FDN= {} to {}", connName, aInFdn);
                }
                String sql;
                Map<String, Object> paramMap;
                paramMap = new HashMap<>();
                paramMap.put("fdn", aInFdn);
                paramMap.put("connName", connName);
                lTapiConnectivityServicePMdata.setFdn(aInFdn);
                sql = "update tapi_connectivity_service_pm_data  set fdn = :fdn where  fdn = :connName ";
                namedParameterJdbcTemplate.update(sql, paramMap);
            }
        }
        catch (Exception e){
            logger.warn("Exception while fetching or updating Tapi Connectivity Service PMdata : {}", e.getMessage());
        }
    }

    /**
     * The passed mapper is replaced by a new one, so callers may pass null. Each call creates a
     * fresh random UUID. Returns null when the DAO reports that the save failed.
     */
    protected String persistConnectivityService(String aInFdn, HashMap cometMsg, TapiConnectivityServiceUuidFdnMapper lTapiConnectivityServiceUuidFdnMapper) {
        lTapiConnectivityServiceUuidFdnMapper = new TapiConnectivityServiceUuidFdnMapper();
        lTapiConnectivityServiceUuidFdnMapper.setFdn(aInFdn);
        lTapiConnectivityServiceUuidFdnMapper.setIdentifier(getAttrValue("invariantConnId", cometMsg));
        lTapiConnectivityServiceUuidFdnMapper.setInsertedby(getInsertedByNotifEnum());
        lTapiConnectivityServiceUuidFdnMapper.setUuid(getUuid());
        lTapiConnectivityServiceUuidFdnMapper.setUuidIdentifier(getAttrValue("ObjectIdentifier", cometMsg));
        if (tapiUuidFdnMapperDaoImpl.updateOrCreateRecord(lTapiConnectivityServiceUuidFdnMapper)) {
            return lTapiConnectivityServiceUuidFdnMapper.getUuid();
        } else {
            return null;
        }
    }

    /**
     * Protected so subclasses can supply their own UUID or insertedBy value.
     */
    protected String getUuid() {
        return UUID.randomUUID().toString();
    }

    protected String getInsertedByNotifEnum() {
        return InsertedByEnum.NOTIFICATION.name();
    }


}
