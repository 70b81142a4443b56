package com.nokia.nrct.tapi.notif.service.handlers;
import com.nokia.nrct.tapi.common.uuid.dao.TapiUuidFdnMapperDao;
import com.nokia.nrct.tapi.common.uuid.entity.TapiConnectionUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.entity.TapiConnectivityServiceUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.entity.TapiLinkUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;
import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.common.uuid.utils.Uuid;
import com.nokia.nrct.tapi.connectivity.dao.impl.ConnectivityServiceQueryBuilder;
import com.nokia.nrct.tapi.connectivity.dao.rowmapper.ConnectivityRowMappers;
import com.nokia.nrct.tapi.model.model.TapiCommonLayerProtocolName;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivitycontextConnectivityService;
import com.nokia.nrct.tapi.model.model.TapiNotificationNameAndValueChange;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotificationType;
import com.nokia.nrct.tapi.model.model.TapiNotificationObjectType;
import com.nokia.nrct.tapi.model.model.TapiNotificationSourceIndicator;
import com.nokia.nrct.tapi.notif.service.NotificationMessage;
import com.nokia.nrct.tapi.notif.utils.CometUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.util.StringUtils;

/**
 * Builds TAPI attribute-value-change notifications for links, connections, connectivity services
 * and connection end points from comet messages.
 */
public abstract class AbstractEventNotifCommonChannelHandler extends AbstractOmsMessageBaseHandler {

    private static final Logger logger = LoggerFactory.getLogger(AbstractEventNotifCommonChannelHandler.class.getName());

    @Qualifier("tapiNotificationUuidFdnMapperDaoImpl")
    @Autowired
    private TapiUuidFdnMapperDao tapiUuidFdnMapperDaoImpl;

    @Autowired
    private ConnectivityServiceQueryBuilder connectivityServiceQueryBuilder;

    @Autowired
    private ConnectivityRowMappers connectivityRowMappers;

    protected List<TapiNotificationNotification> generateTapiConformanceMessageForAvc(List<TapiNotificationNotification> lListNotification,
                                                                                      NotificationMessage aInNotification, ElementTypeEnum aInElementType) {
        try {
            String enumName = "";
            if (aInElementType != null) {
                enumName = aInElementType.name();
            }
            logger.debug("Inside generateTapiConformanceMessage. Object Type:{} and object ID:{} ", enumName, aInNotification.getNotification().getTargetObjectIdentifier());
            // True only when "lower-connection-avc" is present and reads as "true" in any case.
            boolean lowerConnectionAvc = getAttrValue("lower-connection-avc", aInNotification.getCometMsg()) != null &&
                Boolean.valueOf(getAttrValue("lower-connection-avc", aInNotification.getCometMsg()));
            /**
             * For Attribute change, we have to fetch all the UUID and FDN based on the object ID
             */
            List<Map<String, String>> lUuidAndFdnMapList = fetchUuidAndFdn(aInNotification.getNotification().getTargetObjectIdentifier(),
                aInElementType, aInNotification.getCometMsg());
            // A null element type yields an empty mapping list, so the loop never runs and the
            // caller's list comes back unchanged.
            if (lUuidAndFdnMapList != null && !lUuidAndFdnMapList.isEmpty()) {
                for (Map<String, String> lMap : lUuidAndFdnMapList) {
                    // Each UUID/FDN row gets its own copy, so the per-row target name, UUID and
                    // layer protocol don't overwrite one another.
                    TapiNotificationNotification lNotification = createShallowCopy(
                        aInNotification.getNotification());//field copy
                    String fdn = lMap.get("N_FDN");
                    String targetName = getTargetName(aInNotification.getCometMsg());
                    String changedAttribute = getAttrValue("ChangedAttributeForTargetName", aInNotification.getCometMsg());
                    if (StringUtils.hasText(targetName)) {
                        if (StringUtils.hasText(fdn)) {
                            // The checks are case-insensitive substring matches on the FDN. Both
                            // can apply: for a link whose FDN holds both "MC" and "OCH", "X"
                            // becomes "X_MC MC".
                            if (fdn.toUpperCase(Locale.ENGLISH).contains("MC")) {
                                targetName = targetName.concat("_MC");
                            }
                        }
                        if (StringUtils.hasText(fdn)) {
                            if (fdn.toUpperCase(Locale.ENGLISH).contains("OCH")
                                && ElementTypeEnum.LINK.name().equals(aInElementType.name())) {
                                targetName = targetName.concat(" MC");
                            }
                        }
                        lNotification.setTargetObjectName(createTargetObjectName(aInNotification.getNotification(), aInElementType, targetName));

                        // When the flag is "true" in any case, the copied additional info and
                        // changed attributes are cleared. The single NAME entry is then the only
                        // changed attribute.
                        if (StringUtils.hasText(changedAttribute)
                            && "TRUE".equals(changedAttribute.toUpperCase(Locale.ENGLISH))) {
                            lNotification.getAdditionalInfo().clear();
                            lNotification.getChangedAttributes().clear();
                            populateChangedAttributeForTargetName(lNotification, aInElementType, targetName);
                        }
                    }

                    populateConnectionIdForConnection(lNotification, aInNotification);
                    // Generate Event Id and Time
                    lNotification.setUuid(Uuid.generateUuid());
                    lNotification.setEventTimeStamp(generateEventTimeStamp());

                    // The element-type name is used as the TAPI object type value, so the two
                    // enums must share names.
                    lNotification.setTargetObjectType(TapiNotificationObjectType.fromValue(aInElementType.name()));
                    // Object ID is nothing but identifier
                    lNotification.setTargetObjectIdentifier(lMap.get("N_UUID"));

                    populateLayerProtocolName(fdn, lNotification, aInElementType, aInNotification.getCometMsg());

                    // Only the presence of "resilience-type" matters here, not its value.
                    boolean resilience_typeFlag = getAttrValue("resilience-type", aInNotification.getCometMsg()) != null;

                    if (resilience_typeFlag) {
                        if (ElementTypeEnum.LINK.equals(aInElementType)) {
                            // Links use the notification's original target identifier, while
                            // connections use the per-row UUID set above.
                            populateResilienceTypeForLink(lNotification, aInNotification.getNotification().getTargetObjectIdentifier());
                        } else if (ElementTypeEnum.CONNECTION.equals(aInElementType)) {
                            String connectionUuid = lNotification.getTargetObjectIdentifier();

                            getTapiConnectivitySwitchControlsForConnectionNotif(lNotification,
                                aInNotification.getCometMsg(), fdn, connectionUuid);
                        }
                        // routingSt and trailWrkSt are removed only after the resilience data has
                        // been filled in.
                        removeUnwantedResilienceAttribute(lNotification);
                    }

                    populateInfoForAvc(lNotification, aInElementType, aInNotification.getCometMsg());

                    // An MC connection is left out here unless ChangedAttributeForTargetName has
                    // text. Every other row is added.
                    if (!(fdn.toUpperCase(Locale.ENGLISH).contains("MC")
                        && ElementTypeEnum.CONNECTION.equals(aInElementType)
                        && !StringUtils.hasText(changedAttribute))) {
                        lListNotification.add(lNotification);
                    }

                    // A lower-connection AVC on a CONNECTION or MCCONNECTION forces the type to
                    // ATTRIBUTE_VALUE_CHANGE. An MC FDN then gets layer-protocol-qualifier MC, and
                    // any other FDN gets the connection additional info.
                    if (lowerConnectionAvc
                        && (ElementTypeEnum.CONNECTION.equals(aInElementType)
                        || ElementTypeEnum.MCCONNECTION.equals(aInElementType))) {
                        logger.debug("elemenet type : {}", aInElementType);
                        lNotification.setNotificationType(TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE);
                        prepareLowerConnectionList(lNotification, aInNotification.getCometMsg());
                        if (fdn.toUpperCase(Locale.ENGLISH).contains("MC")) {
                            populateSupportedQualifier(lNotification, "layer-protocol-qualifier", "MC");
                        } else {
                            populateAdditionInfoForConnection(lNotification, aInElementType, aInNotification.getCometMsg(), aInNotification);
                        }

                        lListNotification.add(lNotification);

                    }
                }
            }

            // The caller's list is returned with the new notifications appended.
            return lListNotification;
        } catch (Exception e) {
            logger.warn("Exception while fetching attribute for modify connection:{}", e);
            // Any failure returns null. Notifications already appended stay in the caller's list.
            return null;
        }
    }

    /**
     * Strips routingSt and trailWrkSt from both additional and changed attributes.
     */
    protected void removeUnwantedResilienceAttribute(TapiNotificationNotification tapiNotificationNotification) {
        removeAttributeFromAdditionalAttributes(tapiNotificationNotification, "routingSt");
        removeAttributeFromAdditionalAttributes(tapiNotificationNotification, "trailWrkSt");
        removeAttributeFromChangedAttributes(tapiNotificationNotification, "routingSt");
        removeAttributeFromChangedAttributes(tapiNotificationNotification, "trailWrkSt");
    }


    /**
     * Returns one map per mapper record, with keys N_UUID and N_FDN. Connectivity services are
     * looked up by invariantConnId from the comet message, not by connectionId. Types not listed
     * yield an empty list.
     */
    private List<Map<String, String>> fetchUuidAndFdn(String connectionId, ElementTypeEnum aInElementType, HashMap cometMsg) {
        List<Map<String, String>> lUuidAndFdnList = new ArrayList<Map<String, String>>();
        if (aInElementType != null) {
            logger.debug("Fetch UUID and FDN for connection ID:{} and element type:{}", connectionId, aInElementType.name());
            switch (aInElementType) {
                case LINK:
                    List<TapiLinkUuidFdnMapper> lListMapper = (List<TapiLinkUuidFdnMapper>) tapiUuidFdnMapperDaoImpl.fetchAllRecordsByIdentifier(
                        "identifier", connectionId, null, null, aInElementType);
                    if (lListMapper != null && !lListMapper.isEmpty()) {
                        for (TapiLinkUuidFdnMapper lLinkMapper : lListMapper) {
                            Map<String, String> lMap = new HashMap<String, String>();
                            lMap.put("N_UUID", lLinkMapper.getUuid());
                            lMap.put("N_FDN", lLinkMapper.getFdn());
                            lUuidAndFdnList.add(lMap);
                        }
                    }
                    break;
                case CONNECTION:
                    List<TapiConnectionUuidFdnMapper> lListConnMapper = (List<TapiConnectionUuidFdnMapper>) tapiUuidFdnMapperDaoImpl
                        .fetchAllRecordsByIdentifier("identifier", connectionId, null, null, aInElementType);
                    if (lListConnMapper != null && !lListConnMapper.isEmpty()) {
                        for (TapiConnectionUuidFdnMapper lMapper : lListConnMapper) {
                            Map<String, String> lMap = new HashMap<String, String>();
                            lMap.put("N_UUID", lMapper.getUuid());
                            lMap.put("N_FDN", lMapper.getFdn());
                            lUuidAndFdnList.add(lMap);
                            // Layer Rate put into cometMsg
                            String layerrate = lMapper.getLayerRate();
                            // Side effect: the layer rate goes back into the comet message as
                            // N_Layerrate, which populateLayerProtocolName reads for connectivity
                            // services. MC rates are skipped. With several rows, the last non-MC
                            // rate wins.
                            if (StringUtils.hasText(layerrate) && !"MC".equalsIgnoreCase(layerrate)) {
                                cometMsg.put("N_Layerrate", layerrate);
                            }
                        }
                    }
                    break;
                case CONNECTIVITY_SERVICE:
                    List<TapiConnectivityServiceUuidFdnMapper> lListCSMapper = (List<TapiConnectivityServiceUuidFdnMapper>) tapiUuidFdnMapperDaoImpl
                        .fetchAllRecordsByIdentifier("identifier", getAttrValue("invariantConnId", cometMsg), null, null, aInElementType);
                    if (lListCSMapper != null && !lListCSMapper.isEmpty()) {
                        for (TapiConnectivityServiceUuidFdnMapper lMapper : lListCSMapper) {
                            Map<String, String> lMap = new HashMap<String, String>();
                            lMap.put("N_UUID", lMapper.getUuid());
                            lMap.put("N_FDN", lMapper.getFdn());
                            lUuidAndFdnList.add(lMap);
                        }
                    }
                    break;
                default:
                    break;
            }

            return lUuidAndFdnList;
        }
        // Immutable empty list for a null element type.
        return Collections.emptyList();
    }

    /**
     * Adds one name change: SERVICE_NAME for connectivity services, otherwise the enum name plus
     * "_NAME", for example LINK_NAME. A missing list is created and set back on the notification.
     */
    protected void populateChangedAttributeForTargetName(TapiNotificationNotification lNotification, ElementTypeEnum aInElementType, String targetName) {
        List<TapiNotificationNameAndValueChange> lList = lNotification.getChangedAttributes();

        if (lList == null) {
            lList = new ArrayList<TapiNotificationNameAndValueChange>();
        }

        TapiNotificationNameAndValueChange nameValue = new TapiNotificationNameAndValueChange();
        lList.add(nameValue);
        if (ElementTypeEnum.CONNECTIVITY_SERVICE.equals(aInElementType)) {
            nameValue.setValueName("SERVICE_NAME");
            nameValue.setNewValue(targetName);
        } else {
            nameValue.setValueName(aInElementType.name() + "_" + "NAME");
            nameValue.setNewValue(targetName);
        }

        lNotification.setChangedAttributes(lList);
    }

    /**
     * For connectivity services the FDN argument is replaced by the layer rate: N_Layerrate first,
     * then layerRate. ODU is tested before DSR, and any other text maps to PHOTONIC_MEDIA. For
     * example, "ODU4" gives ODU and "OCH" gives PHOTONIC_MEDIA. An empty value leaves the protocol
     * unset.
     */
    private void populateLayerProtocolName(String fdn, TapiNotificationNotification lNotif, ElementTypeEnum aInElementType, HashMap cometMsg) {
        if (ElementTypeEnum.CONNECTIVITY_SERVICE.equals(aInElementType)) {
            fdn = getAttrValue("N_Layerrate", cometMsg);
            if (!StringUtils.hasText(fdn)) {
                fdn = getAttrValue("layerRate", cometMsg);
            }
        }
        if (StringUtils.hasText(fdn)) {
            if (fdn.toLowerCase().contains("ODU".toLowerCase())) {
                lNotif.setLayerProtocolName(TapiCommonLayerProtocolName.ODU);
            } else if (fdn.toLowerCase().contains("dsr".toLowerCase())) {
                lNotif.setLayerProtocolName(TapiCommonLayerProtocolName.DSR);
            } else {
                lNotif.setLayerProtocolName(TapiCommonLayerProtocolName.PHOTONIC_MEDIA);
            }
        }
    }

    /**
     * Order of precedence: a parsed changed-attribute list wins. Next comes the
     * connectivity-service path, unless the only change is the GUI label. Otherwise the generic
     * builder runs for CONNECTIVITY_SERVICE.
     */
    protected void generateTapiConnectivityMessageForAvc(List<TapiNotificationNotification> lNotificationMsgList, NotificationMessage aInNotification,
                                                         ElementTypeEnum connectivityService) {
        if (StringUtils.hasText(getAttrValue("avcChangedAttributesParsed", aInNotification.getCometMsg()))) {
            generateTapiConformanceMessageForCSAvcChangedAttr(lNotificationMsgList, aInNotification);
        } else if (StringUtils.hasText(getAttrValue("Connectivity_Service_Flag", aInNotification.getCometMsg())) &&
            !isOnlyGUILabelChangeAVC(aInNotification.getCometMsg())) {
            generateTapiConformanceMessageForCSAvc(lNotificationMsgList, aInNotification);
        } else {
            generateTapiConformanceMessageForAvc(lNotificationMsgList, aInNotification, ElementTypeEnum.CONNECTIVITY_SERVICE);
        }
    }

    /**
     * True only when the changedAttribute list has exactly one entry, "guiLabel". Whenever
     * additionalInfo is present, a changedAttribute list is expected in it.
     */
    private boolean isOnlyGUILabelChangeAVC(HashMap cometMap) {
        if (cometMap != null && cometMap.get("additionalInfo") != null) {
            Map<String, List> additionalInfo = (Map<String, List>) cometMap.get("additionalInfo");
            return (additionalInfo.get("changedAttribute").size() == 1) && ("guiLabel".equals(additionalInfo.get("changedAttribute").get(0)));
        }
        return false;
    }

    /**
     * Builds one CEP attribute-value-change notification for a FEC change on the A or Z end. The
     * notification is always added to the list, even when no CEP is found.
     */
    protected void generateTapiCEPMessageForAvc(List<TapiNotificationNotification> lNotificationMsgList, NotificationMessage aInNotification,
                                                String fecType, String fecValue, ElementTypeEnum connectionEndPoint) {
        if (logger.isTraceEnabled()) {
            logger.trace("Inside generateTapiCEPMessageForAvc. ObjectType:{}, fecType {}, fecValue {} ", connectionEndPoint, fecType, fecValue);
        }
        TapiNotificationNotification lNotification = new TapiNotificationNotification();
        lNotification.setSourceIndicator(TapiNotificationSourceIndicator.MANAGEMENT_OPERATION);
        // Generate Event Id
        lNotification.setUuid(Uuid.generateUuid());
        // Generate Time stamp
        lNotification.setEventTimeStamp(generateEventTimeStamp());
        lNotification.notificationType(TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE);
        lNotification.setTargetObjectType(TapiNotificationObjectType.CONNECTION_END_POINT);

        String identifier = null;
        HashMap lData = (HashMap) aInNotification.getCometMsg().get("attributes");
        // AEndFecType reads aPortId and ZEndFecType reads zPortId, both as Integer. Any other FEC
        // type leaves the identifier null, so the lookup finds no row.
        if (fecType.equals("AEndFecType") && lData != null) {
            Integer localIntId = (Integer) lData.get("aPortId");
            identifier = localIntId.toString();

        }
        if (fecType.equals("ZEndFecType") && lData != null) {
            Integer localIntId = (Integer) lData.get("zPortId");
            identifier = localIntId.toString();
        }
        HashMap<String, String> cepMap = getCEPInfo(identifier);
        // With no matching CEP, the notification carries neither a target identifier nor CEP_NAME.
        if (null != cepMap && !cepMap.isEmpty()) {
            String cepUuid = cepMap.get(CometUtil.UUID);
            String tpNativeName = cepMap.get("TPNATIVENAME");

            populateAdditionalInfo(lNotification, "CEP_NAME", tpNativeName);
            // Object ID is nothing but identifier
            lNotification.setTargetObjectIdentifier(cepUuid);
        }
        // An empty FEC value is reported as USE_NE_VALUE.
        if (StringUtils.hasText(fecValue)) {
            populateChangedAttributeInfo(lNotification, "FEC_TYPE", fecValue);
        } else {
            populateChangedAttributeInfo(lNotification, "FEC_TYPE", "USE_NE_VALUE");
        }
        lNotificationMsgList.add(lNotification);
    }

    /**
     * Returns an empty map when no TP/CEP row matches. If several rows match, the last one read
     * wins.
     */
    private HashMap<String, String> getCEPInfo(final String tpid) {
        Map<String, Object> cepParameters = new HashMap<>();
        cepParameters.put("tpid", tpid);
        final String query = "select cep.uuid, tp.tpnativename " +
            "from tp tp join  tapi_connection_endpoint_uuid_fdn_mapper cep on (cep.identifier = tp.tpid)  " +
            "where tp.tpid = :tpid";
        return namedParameterJdbcTemplate.query(query, cepParameters, new ResultSetExtractor<HashMap<String, String>>() {
            @Override
            public HashMap<String, String> extractData(ResultSet rs) throws SQLException, DataAccessException {
                HashMap<String, String> cepMap = new HashMap<>();
                while (rs.next()) {
                    cepMap.put("UUID", rs.getString("UUID"));
                    cepMap.put("TPNATIVENAME", rs.getString("TPNATIVENAME"));
                }
                return cepMap;
            }

        });
    }

    /**
     * Runs the generic builder first, then enriches every CONNECTIVITY_SERVICE entry in the whole
     * list with protection and capacity details.
     */
    private void generateTapiConformanceMessageForCSAvc(List<TapiNotificationNotification> lNotificationMsgList, NotificationMessage aInNotification) {
        generateTapiConformanceMessageForAvc(lNotificationMsgList, aInNotification, ElementTypeEnum.CONNECTIVITY_SERVICE);

        for (TapiNotificationNotification lNotification : lNotificationMsgList) {
            if (lNotification.getTargetObjectType().name().equals(TapiNotificationObjectType.CONNECTIVITY_SERVICE.name())) {
                // Fetch Extra Details
                String invariantConnId = getAttrValue("invariantConnId", aInNotification.getCometMsg());
                if (StringUtils.hasText(invariantConnId)) {
                    Map<String, Object> parameters = new HashMap<String, Object>();
                    parameters.put("INVARIANTCONNID", invariantConnId);
                    parameters.put("connectionid", aInNotification.getNotification().getTargetObjectIdentifier());

                    String query = connectivityServiceQueryBuilder.getConnectivityServiceDetailsForNotification();
                    logger.debug("ConnectivityReterivalDaoImpl getTapiConnectivityConnectivityService() Start Processing ConnectivityServiceDetails");
                    // queryForObject expects exactly one row, which the row mapper turns into a
                    // list of services. A query failure here is not caught in this method.
                    List<TapiConnectivityConnectivitycontextConnectivityService> lTapiConnectivityServiceList = (List<TapiConnectivityConnectivitycontextConnectivityService>) namedParameterJdbcTemplate
                        .queryForObject(query, parameters, connectivityRowMappers
                            .getTapiConnectivityConnectivityServiceRowMapperForNotification(TapiObjectDepthEnumType.DEPTH_DEFAULT));
                    if (lTapiConnectivityServiceList != null) {
                        for (TapiConnectivityConnectivitycontextConnectivityService lTapiConnectivityService : lTapiConnectivityServiceList) {
                            // A failure on one service is logged, and the remaining services are
                            // still processed.
                            try {
                                populateWaitToRevertTimeForConnectivityService(lNotification, lTapiConnectivityService.getWaitToRevertTime(), Boolean.TRUE, Boolean.FALSE);
                                populateReversionModeForConnectivityService(lNotification, lTapiConnectivityService.getReversionMode(), Boolean.FALSE);
                                populateResilienceTypeForConnectivityService(lNotification, lTapiConnectivityService.getResilienceType(), Boolean.FALSE);
                                populateHoldOffTimeForConnectivityService(lNotification, lTapiConnectivityService.getHoldOffTime(), Boolean.FALSE);
                                populateBackUpRouteParameters(lNotification, aInNotification.getCometMsg());
                            } catch (Exception e) {
                                logger.warn("Exception while parsing Connectivity Service Object:{}", e.getMessage());
                            }
                        }
                    }
                    // Requested capacity is added once per notification, after the loop. It uses
                    // the original connection id, not the mapped UUID.
                    populateRequestedCapacityForDsrOduFlex(lNotification, aInNotification.getCometMsg(), (String) parameters.get("connectionid"));
                }
            }
        }
    }

    /**
     * Adds PRECONFIGURED_BACKUP_ROUTE only for attribute value changes with a non-empty
     * backupRoute. Text other than Boolean_true or Boolean_false leaves the new value unset.
     */
    protected void populateBackUpRouteParameters(TapiNotificationNotification lNotification, HashMap cometMsg) {
        if (cometMsg != null && TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE.equals(lNotification.getNotificationType())) {
            String backupRoute = getAttrValue("backupRoute", cometMsg);
            if (StringUtils.hasText(backupRoute)) {
                TapiNotificationNameAndValueChange commonNameAndValue = new TapiNotificationNameAndValueChange();
                commonNameAndValue.setValueName("PRECONFIGURED_BACKUP_ROUTE");
                // Possible value is Boolean_true or Boolean_false
                if (backupRoute.equalsIgnoreCase("Boolean_true")) {
                    commonNameAndValue.setNewValue("ENABLED");
                } else if (backupRoute.equalsIgnoreCase("Boolean_false")) {
                    commonNameAndValue.setNewValue("DISABLED");
                }
                lNotification.getChangedAttributes().add(commonNameAndValue);
            }
        }
    }

}
