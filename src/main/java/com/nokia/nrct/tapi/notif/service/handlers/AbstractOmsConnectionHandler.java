/*
 * Turns incoming connection event messages into lists of outbound TAPI notifications. Each message
 * pairs a TAPI notification with a comet attribute map, and the output covers connections, MC
 * connections, links, connectivity services, service interface points, connection end points and
 * lower connections. tapiMsgPostProcess is the entry point: it branches on notification type, then
 * on layer protocol and event type, and calls helpers that each append to one shared result list,
 * so list order follows call order. Many helpers also write flags and derived ids back into the
 * comet map (fdn, CS_DEFINE_STATE_FLAG, MC port ids, topology-uuid, layerRate), and later helpers
 * in the same call read them, so the order of calls inside each branch matters. Persistent state
 * lives in the UUID–FDN mapping DAO and in the database reached through dbTaskManager and the JDBC
 * templates, while the frequency helpers build photonic-media SIP specs that are serialized to
 * JSON as changed attributes.
 */
package com.nokia.nrct.tapi.notif.service.handlers;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nokia.nrct.tapi.common.enums.EnumValuesMapper;
import com.nokia.nrct.tapi.common.enums.TapiEntity;
import com.nokia.nrct.tapi.common.enums.TapiLifecycleState;
import com.nokia.nrct.tapi.common.enums.TapiOperationalState;
import com.nokia.nrct.tapi.common.enums.mapper.TapiLifecycleStateMapper;
import com.nokia.nrct.tapi.common.service.I_TapiCommonService;
import com.nokia.nrct.tapi.common.utils.TapiCommonUtil;
import com.nokia.nrct.tapi.common.uuid.dao.TapiUuidFdnMapperDao;
import com.nokia.nrct.tapi.common.uuid.entity.TapiConnectionEndpointUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.entity.TapiConnectivityServiceUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.entity.TapiServiceInterfacePointUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;
import com.nokia.nrct.tapi.common.uuid.utils.InsertedByEnum;
import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.connectivity.dao.impl.AbstractConnectionDetailsExtractor;
import com.nokia.nrct.tapi.connectivity.dao.impl.ConnectionRetrievalQueries;
import com.nokia.nrct.tapi.connectivity.dao.impl.ConnectivityReterivalDaoImpl;
import com.nokia.nrct.tapi.model.model.TapiCommonContextServiceInterfacePoint;
import com.nokia.nrct.tapi.model.model.TapiCommonLayerProtocolName;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectionEndPointRef;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivityServiceEndPoint;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivitycontextConnectivityService;
import com.nokia.nrct.tapi.model.model.TapiNotificationNameAndValueChange;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotificationType;
import com.nokia.nrct.tapi.model.model.TapiNotificationObjectType;
import com.nokia.nrct.tapi.model.model.TapiNotificationSourceIndicator;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaAdjustmentGranularity;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaApplicationIdentifier;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaApplicationIdentifierType;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaCentralFrequencyBand;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaFrequencyConstraint;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaGridType;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaMediaChannelPoolCapabilityPac;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaMediaChannelServiceInterfacePointSpec;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaModulationTechnique;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaOtsiCapabilityPac;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaOtsiServiceInterfacePointSpec;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaSpectrumBand;
import com.nokia.nrct.tapi.notif.service.NotificationMessage;
import com.nokia.nrct.tapi.notif.utils.CometUtil;
import com.nokia.nrct.tapi.notif.utils.TapiMsgNotifFilterTypes;
import com.nokia.nrct.tapi.notif.utils.TapiNotifAvailabelCapacityUtil;
import com.nokia.nrct.tapi.notif.utils.TapiNotifCommonConnectionEndPointUtil;
import com.nokia.nrct.tapi.notif.utils.TapiNotificationCommonDeleteUtil;

import jakarta.annotation.Resource;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.core.env.Environment;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.util.StringUtils;

/**
 * Base handler for connection events; subclasses inherit the post-processing, cache-key,
 * delete-target and message-support rules defined here together with the SNC persistence helper
 * persistSncConnection, while dbTaskManager, getAttrValue, the notification generators and the
 * JSON mapper come from AbstractEventNotifCommonChannelHandler.
 */
public abstract class AbstractOmsConnectionHandler extends AbstractEventNotifCommonChannelHandler {

    private static final Logger logger = LoggerFactory.getLogger(AbstractOmsConnectionHandler.class.getName());

    /**
     * Attribute name read as the fallback cache key when a message has no usable "id" attribute.
     */
    private static final String CACHE_KEY = "key";

    @Resource
    @Qualifier("cardType")
    private Map<String, String> cardType;

    /**
     * UUID–FDN mapping store for every element type handled here; lookups go by fdn, identifier or
     * uuid, and updates go through updateOrCreateRecord, so records fetched here are edited in
     * place and written back.
     */
    @Autowired
    @Qualifier("tapiNotificationUuidFdnMapperDaoImpl")
    private TapiUuidFdnMapperDao tapiUuidFdnMapperDaoImpl;

    @Autowired
    private TapiNotifCommonConnectionEndPointUtil tapiNotifCommonConnectionEndPointUtil;

    @Autowired
    private TapiNotificationCommonDeleteUtil tapiNotificationCommonDeleteUtil;

    @Autowired
    private I_TapiCommonService tapiCommonService;

    /**
     * Template used only for the OTU connectivity-service count query and for the connection
     * lookup by connectivity-service uuid; the CEP deletions in isDeletedCepofSnc go through the
     * separate inherited namedParameterJdbcTemplate.
     */
    @Autowired
    @Qualifier("namedParameterJdbcTemplatePrimaryForSmallQuery")
    NamedParameterJdbcTemplate namedParameterJdbcTemplateForSmallQuery;

    /**
     * Filter configuration map; only the key "ChangedAttributesParametersForConnection" is read
     * here, as one string that attribute names are substring-matched against.
     */
    @Resource
    @Qualifier("msgNotifFilter")
    private Map<String, String> msgNotifFilter;

    @Autowired
    private TapiCommonUtil tapiCommonUtil;

    @Autowired
    private TapiNotifAvailabelCapacityUtil tapiNotifAvailabelCapacityUtil;

    @Autowired
    private ConnectivityReterivalDaoImpl connectivityReterivalDaoImpl;
    
    /**
     * Used only to decide from the resilience type whether a defined-state connectivity service
     * gets a restore-priority attribute.
     */
    @Autowired
    private AbstractConnectionDetailsExtractor connectionDetailsExtractor;

    /**
     * Supplies the "is-lower-connection-retrieval-enabled" property, which gates whether
     * lower-connection and CEP notifications are emitted by persistSncConnection.
     */
    @Autowired
    private Environment environment;

    /**
     * Entry point that turns one NotificationMessage into zero or more TAPI notifications.
     * Creations are handled only for DSR and ODU, deletions are delegated wholesale to the delete
     * utility, and attribute changes are handled for PHOTONIC_MEDIA, DSR and ODU; any other type
     * or layer yields an empty list. Several branches mutate aInNotification and its comet map
     * along the way, so the same message object should not be reused after this call.
     */
    @Override
    public List<TapiNotificationNotification> tapiMsgPostProcess(final NotificationMessage aInNotification) {
        final List<TapiNotificationNotification> lNotificationMsgList = new ArrayList<>();
        TapiNotificationNotification lNotification = null;
        // eventType tells a planning-stage create (CometUtil.CET_CREATE) apart from later events
        // such as CET_ADD, CET_STATE_CHANGE or CET_REARRANGE, and most branches below split on it.
        final String lEventType = getAttrValue("eventType", aInNotification.getCometMsg());

        logger.debug("Processing message of event type:{} for object:{} and object type:{}",lEventType,  aInNotification.getNotification().getTargetObjectIdentifier(),aInNotification.getNotification().getTargetObjectType());

        // Dispatches on the TAPI notification type already set on the incoming notification, not
        // on the comet "type" attribute.
        switch (aInNotification.getNotification().getNotificationType()) {
            case OBJECT_CREATION:
                // layerRate comes from the comet map and may be blank, so every use below is
                // guarded by StringUtils.hasText; connectionId is the raw target identifier, later
                // passed to the OTU count query.
                final String layerRate = getAttrValue("layerRate", aInNotification.getCometMsg());
                final String connectionId = aInNotification.getNotification().getTargetObjectIdentifier();
                switch (aInNotification.getNotification().getLayerProtocolName()) {
                    // DSR creation: SIP available capacity is refreshed first for every DSR
                    // create, whatever the event type.
                    case DSR:
                        logger.debug("DSR create event being processed:{}", aInNotification.getNotification());
                        prepareAvailableCapacityForDSR(aInNotification, lNotificationMsgList);
                        // A CET_CREATE event only produces the defined-state connectivity-service
                        // creation, with no connection, ONEP or SIP-spec notifications yet.
                        if (CometUtil.CET_CREATE.equals(lEventType)) {
                            populateConnectivityServiceObjectForDefinedState(aInNotification, lEventType, lNotificationMsgList);
                        } else {
                            // For later events the ONEP, OTSi/MC spec, connection and
                            // connectivity-service notifications are appended in this order; the
                            // empty map means no TP-to-NE overrides are passed for DSR
                            // connections.
                            prepareONEPOnConnectionCreation(aInNotification, lNotificationMsgList);
                            populateOTSiOrMcSpecDetails(aInNotification, lNotificationMsgList, layerRate);
                            populateTapiNotificationMessageForConnection(lNotificationMsgList, aInNotification, new HashMap<>());
                            populateConnectivityServiceObjectForNotification(aInNotification, lEventType, lNotificationMsgList);
                        }
                        break;
                    // ODU creation: connFlag decides whether this is a real infra or logical
                    // connection, which gates the connection and connectivity-service
                    // notifications below.
                    case ODU:
                        logger.debug("ODU create event being processed for eventType:{} and notification is :{}", lEventType, aInNotification.getNotification());
                        final Boolean connFlag = dbTaskManager.isRealInfraOrLogicalConnection(aInNotification.getNotification().getTargetObjectIdentifier());
                        Map<String, String> tpIdNeIdMapFromLcc = new HashMap<>();
                        logger.debug("ODU create event being processed for layerRate:{}", layerRate);
                        // The TP-to-NE map from LCC is fetched only for layer rates starting with
                        // "OT" (for example "OTU4" or "OTSIG"); every other rate passes an empty
                        // map on to the link and connection generators.
                        if (StringUtils.hasText(layerRate) && layerRate.startsWith("OT")) {
                            tpIdNeIdMapFromLcc = getTpIdNeIdMapFromLcc(connectionId);
                            logger.debug("ODU create event being processed tpIdNeIdMapFromLcc: {}", tpIdNeIdMapFromLcc);
                        }

                        /*
                         * For create event excluding OTSIGTUNNEL, etc should not be processed and for OTSGTUNNEL connection
                         * service should be processed Any connection changes doesn't affect tapi
                         */
                        if (connFlag && CometUtil.CET_CREATE.equals(lEventType) && StringUtils.hasText(layerRate)
                                && (!TapiMsgNotifFilterTypes.getExcludeConnList.contains(layerRate.toUpperCase(Locale.ENGLISH))
                                        || "OTSIGTUNNEL".equals(layerRate.toUpperCase(Locale.ENGLISH)))) {
                            // Reached for a CET_CREATE on a real connection whose layer rate is
                            // either outside the exclude list or is OTSIGTUNNEL, which is allowed
                            // even when listed; a CET_CREATE that fails any part of this test
                            // produces nothing at all.
                            logger.debug("ODU create event being processed for CET_CREATE:{}", aInNotification.getNotification());
                            // A true result means the connectivity service should be emitted; it
                            // is false only for an OTU layer rate whose query count is exactly 1,
                            // see isSkipOTUConnService.
                            final boolean result = isSkipOTUConnService(layerRate, connectionId);
                            if (logger.isDebugEnabled()) {
                                logger.debug("isSkipOTUConnService result is:{} in defined state", result);
                            }
                            if (result) {
                                populateConnectivityServiceObjectForDefinedState(aInNotification, lEventType, lNotificationMsgList);
                            }
                            // Connection, MC connection and spec notifications are added only once
                            // the order step has left CST_PLANNED and its step state is
                            // SSTATE_COMPLETED; a planned-step create stops after the
                            // defined-state connectivity service.
                            final String orderStep = getAttrValue("orderStep", aInNotification.getCometMsg());
                            final String stepState = getAttrValue("stepState", aInNotification.getCometMsg());
                            if (StringUtils.hasText(stepState) && StringUtils.hasText(orderStep) && (!orderStep.equals("CST_PLANNED")) && stepState.equals("SSTATE_COMPLETED")) {
                                // Unlike the non-create branch, the spec notifications come before
                                // the ONEP ones here, and no link notifications are prepared.
                                populateOTSiOrMcSpecDetails(aInNotification, lNotificationMsgList, layerRate);
                                prepareONEPOnConnectionCreation(aInNotification, lNotificationMsgList);
                                populateTapiNotificationMessageForConnection(lNotificationMsgList, aInNotification, tpIdNeIdMapFromLcc);
                                populateTapiNotificationMessageForMcConnection(lNotificationMsgList, aInNotification, layerRate);
                                if (StringUtils.hasText(layerRate)
                                        && (!TapiMsgNotifFilterTypes.getExcludeConnList.contains(layerRate.toUpperCase(Locale.ENGLISH))
                                                || "OTSIGTUNNEL".equals(layerRate.toUpperCase(Locale.ENGLISH)))) {
                                    if (logger.isDebugEnabled()) {
                                        logger.debug("isSkipOTUConnService result is:{} in commissioned state", result);
                                    }
                                    if (result) {
                                        // The FDN mapping is resolved again here so the
                                        // commissioned-state connectivity-service notification
                                        // carries the mapped uuid; a null uuid is passed through
                                        // unchanged.
                                        final String targetUuidForCs = createOrUpdateConnectivityServiceFDN(aInNotification, lEventType);
                                        populateTapiNotifMessageForConnectivityService(lNotificationMsgList, aInNotification, targetUuidForCs);
                                    }
                                }
                            }

                        } else if (!CometUtil.CET_CREATE.equals(lEventType)) {
                            // Reached for every non-CET_CREATE ODU creation whatever connFlag is,
                            // so ONEP, spec and link notifications are emitted even when
                            // connection notifications are not.
                            logger.debug("ODU create event being processed for eventType:{} and notification :{}", lEventType, aInNotification.getNotification());
                            prepareONEPOnConnectionCreation(aInNotification, lNotificationMsgList);
                            populateOTSiOrMcSpecDetails(aInNotification, lNotificationMsgList, layerRate);
                            // Link notifications are prepared before connection ones and use the
                            // TP-to-NE map fetched above.
                            prepareTapiConformanceMessage(aInNotification, lNotificationMsgList, layerRate, tpIdNeIdMapFromLcc);
                            // Only real infra or logical connections get connection, MC connection
                            // and connectivity-service notifications.
                            if (connFlag) {
                                populateTapiNotificationMessageForConnection(lNotificationMsgList, aInNotification, tpIdNeIdMapFromLcc);
                                populateTapiNotificationMessageForMcConnection(lNotificationMsgList, aInNotification, layerRate);
                                if (StringUtils.hasText(layerRate)
                                        && (!TapiMsgNotifFilterTypes.getExcludeConnList.contains(layerRate.toUpperCase(Locale.ENGLISH))
                                                || "OTSIGTUNNEL".equals(layerRate.toUpperCase(Locale.ENGLISH)))) {
                                    final boolean result = isSkipOTUConnService(layerRate, connectionId);
                                    if (logger.isDebugEnabled()) {
                                        logger.debug("isSkipOTUConnService result is:{} in commissioned state", result);
                                    }
                                    if (result) {
                                        populateConnectivityServiceObjectForNotification(aInNotification, lEventType, lNotificationMsgList);
                                    }
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            // Deletion is handled entirely by the delete utility, which builds the link,
            // connection and connectivity-service delete notifications from the same message.
            case OBJECT_DELETION:
                tapiNotificationCommonDeleteUtil.populateDeleteNotificationForLinkConnectionConnService(lNotificationMsgList, aInNotification);
                break;
            // Attribute changes: a CET_REARRANGE event (matched case-insensitively as a substring)
            // becomes a reroute, that is a delete of the old connection plus a create of the new
            // one; anything else becomes attribute-change notifications.
            case ATTRIBUTE_VALUE_CHANGE:
                switch (aInNotification.getNotification().getLayerProtocolName()) {
                    case PHOTONIC_MEDIA:
                        // Photonic-media reroutes take the path variant, which replaces only the
                        // connection and not the link, ONEP or MC connection.
                        if (StringUtils.hasText(lEventType) && lEventType.toUpperCase(Locale.ENGLISH).contains("CET_REARRANGE")) {
                            generateTapiConformancePathMessageForReRouteConnection(aInNotification, lNotificationMsgList, getAttrValue("orderType", aInNotification.getCometMsg()));
                        } else {
                            // The guiLabel check runs first because it sets
                            // ChangedAttributeForTargetName in the comet map before the link and
                            // connection change notifications are built from that map.
                            populateChangedAttributeForTargetName(aInNotification.getCometMsg());
                            lNotification = generateTapiConformanceMessageForLink(aInNotification, ElementTypeEnum.LINK, new HashMap<>());
                            if (lNotification != null) {
                                lNotificationMsgList.add(lNotification);
                            }
                            generateTapiConnectionMessageForAvc(lNotificationMsgList, aInNotification, ElementTypeEnum.CONNECTION);
                        }
                        break;
                    case DSR:
                        // DSR reroutes also take the path variant; other DSR changes emit
                        // connection and connectivity-service changes plus per-end FEC type CEP
                        // changes.
                        if (StringUtils.hasText(lEventType) && lEventType.toUpperCase(Locale.ENGLISH).contains("CET_REARRANGE")) {
                            generateTapiConformancePathMessageForReRouteConnection(aInNotification, lNotificationMsgList, getAttrValue("orderType", aInNotification.getCometMsg()));
                        } else {
                            populateChangedAttributeForTargetName(aInNotification.getCometMsg());
                            populateChangedAttributeForModifyEvent(aInNotification.getCometMsg());
                            generateTapiConnectionMessageForAvc(lNotificationMsgList, aInNotification, ElementTypeEnum.CONNECTION);
                            generateTapiConnectivityMessageForAvc(lNotificationMsgList, aInNotification, ElementTypeEnum.CONNECTIVITY_SERVICE);
                            // changedAttribute entries are expected as "name:value" strings; only
                            // AEndFecType and ZEndFecType lead to extra CEP change notifications.
                            if(aInNotification.getCometMsg().get("additionalInfo") != null) {
                                HashMap addnlInfo = (HashMap) aInNotification.getCometMsg().get("additionalInfo");
                                final List<Object> changedAttrList = addnlInfo.get("changedAttribute") != null ? (List) addnlInfo.get("changedAttribute") : new ArrayList<>();
                                for (Object attributeObject : changedAttrList) {
                                    String changedAttribute = attributeObject.toString();
                                    if(null != changedAttribute && changedAttribute.contains(":")) {
                                        // For example "AEndFecType:SDFEC" splits into name
                                        // "AEndFecType" and value "SDFEC"; a value that itself
                                        // holds a colon splits into three parts and is ignored by
                                        // the length check below.
                                        String[] changedAttributes = changedAttribute.split(":");
                                        String changedAttributeName = changedAttributes[0];
                                        if(changedAttributes.length == 2) {
                                            String changedAttributeValue = changedAttributes[1];
                                            if(changedAttributeName.equals("AEndFecType")) {
                                                generateTapiCEPMessageForAvc(lNotificationMsgList, aInNotification, "AEndFecType", changedAttributeValue, ElementTypeEnum.CONNECTION_END_POINT);
                                            }
                                            if(changedAttributeName.equals("ZEndFecType")) {
                                                generateTapiCEPMessageForAvc(lNotificationMsgList, aInNotification, "ZEndFecType", changedAttributeValue, ElementTypeEnum.CONNECTION_END_POINT);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    case ODU:
                        // ODU reroutes take the full variant, which also deletes and recreates the
                        // link and regenerates the MC connection.
                        if (StringUtils.hasText(lEventType) && lEventType.toUpperCase(Locale.ENGLISH).contains("CET_REARRANGE")) {
                            generateTapiConformanceMessageForReRouteConnection(aInNotification, lNotificationMsgList, getAttrValue("orderType", aInNotification.getCometMsg()));
                        } else {
                            // Sets Connectivity_Service_Flag or Link_Available_Capacity in the
                            // comet map, which the change generators below receive through the
                            // same message.
                            populateChangedAttributeParam(aInNotification.getCometMsg(), aInNotification);
                            populateChangedAttributeForModifyEvent(aInNotification.getCometMsg());
                            // Link, connection and connectivity-service change notifications are
                            // emitted only when the link available-capacity step returns true.
                            if (populateAvailableCapacityForLink(lNotificationMsgList, aInNotification)) {
                                generateTapiConformanceMessageForAvc(lNotificationMsgList, aInNotification, ElementTypeEnum.LINK);
                                generateTapiConnectionMessageForAvc(lNotificationMsgList, aInNotification, ElementTypeEnum.CONNECTION);
                                generateTapiConnectivityMessageForAvc(lNotificationMsgList, aInNotification, ElementTypeEnum.CONNECTIVITY_SERVICE);
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }

        // The list is returned even when empty; callers get a new list on every call.
        return lNotificationMsgList;
    }

    /**
     * Returns false only when layerRate starts with "OTU" and the query finds exactly one distinct
     * connection with CONNECTIONRATE 20 over the same source and sink TPs; every other case
     * returns true, meaning the caller goes on to emit the connectivity service. layerRate must be
     * non-null, which the callers ensure with hasText.
     */
    private boolean isSkipOTUConnService(final String layerRate, String connectionId) {
        logger.info("Check if skip OTU connectivity service for connection ID:{} and layerrate:{}", connectionId, layerRate);

        // The startsWith check is case-sensitive, so a lower-case "otu4" skips the query and
        // returns true.
        if (layerRate.startsWith("OTU")) {
            final StringBuilder queryBuilder = new StringBuilder();
            // The CTE takes the source and sink TP of each component of this connection and
            // substitutes the ptpid when one is set, so the outer count matches components at
            // either TP or parent-PTP level.
            queryBuilder.append(" with ptp_filtered as(    ");
            queryBuilder.append(" SELECT case when t.ptpid is null then t.tpid else t.ptpid end as SRCTPID , ");
            queryBuilder.append(" case when t1.ptpid is null then t1.tpid else t1.ptpid end as SINKTPID FROM NCCOMPONENT ncc ");
            queryBuilder.append(" inner join tp t on t.tpid = ncc.srctpid    ");
            queryBuilder.append(" inner join tp t1 on t1.tpid = ncc.sinktpid  ");
            queryBuilder.append(" where ncc.CONNECTIONID = :connectionId)    ");
            queryBuilder.append(" select count(distinct(nc.connectionid)) AS count  from networkconnection nc    ");
            // Only connections with CONNECTIONRATE 20 are counted, and count(distinct) makes
            // several matching components of one connection count once.
            queryBuilder.append(" INNER join NCCOMPONENT ncc  on nc.connectionid = ncc.connectionid  and nc.CONNECTIONRATE = 20    ");
            queryBuilder.append(" INNER JOIN ptp_filtered ptp ON  ncc.srctpid = ptp.srctpid and ncc.sinktpid = ptp.sinktpid  ");
            final String query = String.valueOf(queryBuilder);
            Map<String, Object> parameters = new HashMap<>();
            parameters.put("connectionId", connectionId);

            Integer count = (Integer) namedParameterJdbcTemplateForSmallQuery.queryForObject(query, parameters,
                    Integer.class);
            // A null count (no row) and any count other than 1 both fall through to true; only a
            // single match marks the OTU connectivity service as skipped.
            if (count != null && count == 1)
                return false;
        }
        return true;
    }

    /**
     * Emits connectivity-service notifications for non-planning events.
     * createOrUpdateConnectivityServiceFDN runs first because it sets CS_DEFINE_STATE_FLAG in the
     * comet map: true means the mapping already existed, and false means it was just created or
     * renamed, in which case a defined-state creation is emitted before the regular
     * connectivity-service notification.
     */
    private void populateConnectivityServiceObjectForNotification(NotificationMessage aInNotification, String lEventType, final List<TapiNotificationNotification> lNotificationMsgList) {
        logger.info("Populate CS object notification based on event-type:{} for object message:{}", lEventType, aInNotification.getCometMsg());
        final String targetUuidForCs = createOrUpdateConnectivityServiceFDN(aInNotification, lEventType);
        final String createCsFlag = getAttrValue("CS_DEFINE_STATE_FLAG", aInNotification.getCometMsg());
        if (logger.isDebugEnabled()) {
            logger.debug("aInNotification: {} createCsFlag : {}", aInNotification.getCometMsg(), createCsFlag);
        }

        // The flag is stored as a Boolean and read back through getAttrValue, so it is compared
        // case-insensitively against the text "true".
        if (StringUtils.hasText(targetUuidForCs) && StringUtils.hasText(createCsFlag) && createCsFlag.equalsIgnoreCase(Boolean.TRUE.toString())) {
            populateTapiNotifMessageForConnectivityService(lNotificationMsgList, aInNotification, targetUuidForCs);
            // State-change and add events also carry a lifecycle-state change for the underlying
            // connection and record a "Modify Connectivity Service" clog entry.
            if ("CET_STATE_CHANGE".equalsIgnoreCase(lEventType) || "CET_ADD".equalsIgnoreCase(lEventType)) {
                populateTapiNotificationMessageForConnectionAVC(lNotificationMsgList, aInNotification, targetUuidForCs);
                invokeClogService("Modify Connectivity Service", getTargetName(aInNotification.getCometMsg()));

            }
        } else {
            // Runs when the flag is false, when it is missing, or when no uuid was resolved; in
            // the last case both calls receive a null uuid.
            populateConnectivityServiceObjectForDefinedState(targetUuidForCs, aInNotification, lNotificationMsgList);
            populateTapiNotifMessageForConnectivityService(lNotificationMsgList, aInNotification, targetUuidForCs);
        }
    }

    /**
     * Builds one connection ATTRIBUTE_VALUE_CHANGE notification holding the lifecycle-state of the
     * connection found through the connectivity-service uuid. The notification is added even when
     * no connection row exists; it then keeps the copied name and identifier and carries no
     * lifecycle-state.
     */
    private void populateTapiNotificationMessageForConnectionAVC(final List<TapiNotificationNotification> lNotificationMsgList,
            final NotificationMessage aInNotification, final String targetUuidForCs) {
        logger.debug("Inside populateTapiNotificationMessageForConnectionAVC with message :{} and target UUID:{}", aInNotification.getCometMsg(), targetUuidForCs);
        final TapiNotificationNotification lNotification = createShallowCopy(aInNotification.getNotification());
        final Map<String, Object> parameters = new HashMap<>();
        parameters.put("uuid", targetUuidForCs);
        // Additional info is cleared on the copy before any new attributes are added to it.
        lNotification.getAdditionalInfo().clear();

        // Only the first row is read; the extractor returns null when the query finds nothing, so
        // every later use checks for both null and empty.
        final Map<String, String> connectionDetail = namedParameterJdbcTemplateForSmallQuery.query(
                ConnectionRetrievalQueries.getConnectionDetailFromCSUuid(), parameters,
                new ResultSetExtractor<Map<String, String>>() {
                    @Override
                    public Map<String, String> extractData(ResultSet rs) throws SQLException, DataAccessException {
                        if (rs.next()) {
                            final Map<String, String> connectionDetails = new HashMap<>();
                            connectionDetails.put("uuid", rs.getString("uuid"));
                            connectionDetails.put("CONNECTION_NAME", rs.getString("connectionname"));
                            connectionDetails.put("LIFECYCLE_STATE", rs.getString("LIFECYCLE_STATE"));
                            return connectionDetails;
                        }
                        return null;

                    }
                });
        if (null != connectionDetail && !connectionDetail.isEmpty()) {
            lNotification
                    .setTargetObjectName(createTargetObjectName(aInNotification.getNotification(), ElementTypeEnum.CONNECTION, connectionDetail.get("CONNECTION_NAME")));
        }
        lNotification.setUuid(com.nokia.nrct.tapi.common.uuid.utils.Uuid.generateUuid());
        lNotification.setEventTimeStamp(generateEventTimeStamp());
        lNotification.setTargetObjectType(TapiNotificationObjectType.fromValue(ElementTypeEnum.CONNECTION.name()));
        if (connectionDetail != null && !connectionDetail.isEmpty()) {
            lNotification.setTargetObjectIdentifier(connectionDetail.get("uuid"));
        }
        lNotification.setNotificationType(TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE);
        // The database lifecycle value is mapped to a TAPI lifecycle state for the CONNECTION
        // entity, and the state text becomes the changed attribute value.
        final EnumValuesMapper enumValueMapper = new TapiLifecycleStateMapper();
        if (connectionDetail != null && !connectionDetail.isEmpty()) {
            final TapiLifecycleState tapiLifecycleState = (TapiLifecycleState) enumValueMapper.getMappedValue(TapiEntity.CONNECTION,
                    connectionDetail.get("LIFECYCLE_STATE"));
            populateChangedAttributeInfo(lNotification, "lifecycle-state", tapiLifecycleState.getState());
        }
        lNotificationMsgList.add(lNotification);
        if (logger.isDebugEnabled() && connectionDetail != null && !connectionDetail.isEmpty()) {
            logger.debug("Notif: {} lifecycle state : {} aInNotifification : {}", lNotification, connectionDetail.get("LIFECYCLE_STATE"), aInNotification.getCometMsg());

        }
    }

    /**
     * Defined-state creation path used for CET_CREATE events: it resolves or creates the FDN
     * mapping and emits the creation only when a uuid came back and CS_DEFINE_STATE_FLAG is
     * "true". For CET_CREATE that happens when the mapping was new or renamed; an existing mapping
     * returns null, so nothing is emitted.
     */
    private void populateConnectivityServiceObjectForDefinedState(final NotificationMessage aInNotification, final String lEventType,
            final List<TapiNotificationNotification> lNotificationMsgList) {
        logger.info("Populate CS object for defined state based on message:{}", aInNotification.getCometMsg());
        final String targetUuidForCs = createOrUpdateConnectivityServiceFDN(aInNotification, lEventType);
        final String createCsFlag = getAttrValue("CS_DEFINE_STATE_FLAG", aInNotification.getCometMsg());
        if (StringUtils.hasText(targetUuidForCs) && StringUtils.hasText(createCsFlag) && createCsFlag.equalsIgnoreCase(Boolean.TRUE.toString())) {
            populateConnectivityServiceObjectForDefinedState(targetUuidForCs, aInNotification, lNotificationMsgList);
        }
    }

    /**
     * Forwarding overload that lets both connectivity-service paths share one creation builder
     * once the uuid is known.
     */
    private void populateConnectivityServiceObjectForDefinedState(String targetUuidForCs, NotificationMessage aInNotification, final List<TapiNotificationNotification> lNotificationMsgList) {
        generateTapiConformanceMessageForCsDefinedState(aInNotification, targetUuidForCs, lNotificationMsgList);
    }

    /**
     * Generate Notifications for the element type and add to the global list for them to be further processed at a later stage.
     * @param aInNotification The input message containing element details
     * @param targetUuid uuid of the connectivity service
     * @param lNotificationMsgList list of notification messages to which the new notification message is to be added
     */
    protected void generateTapiConformanceMessageForCsDefinedState(final NotificationMessage aInNotification, final String targetUuid,
            final List<TapiNotificationNotification> lNotificationMsgList) {
        // Builds an OBJECT_CREATION notification for the connectivity service from a shallow copy
        // of the incoming notification and appends it last, after any end-point notifications that
        // the additional-info step adds to the same list.
        if (logger.isTraceEnabled()) {
            logger.trace("Inside generateTapiConformanceMessage. Processing message for event :{}. " + "Element:{}", aInNotification.getCometMsg(),
                    ElementTypeEnum.CONNECTIVITY_SERVICE.name());
        }
        final TapiNotificationNotification lNotification = createShallowCopy(aInNotification.getNotification());
        lNotification.setTargetObjectName(
                createTargetObjectName(aInNotification.getNotification(), ElementTypeEnum.CONNECTIVITY_SERVICE, getTargetName(aInNotification.getCometMsg())));
        // The target identifier is the mapped connectivity-service uuid, which may be null when
        // the caller is the non-flag branch of populateConnectivityServiceObjectForNotification.
        lNotification.setTargetObjectIdentifier(targetUuid);

        // The "fdn" attribute read here was written into the comet map by
        // createOrUpdateConnectivityServiceFDN, so this builder must run after that method.
        populateLayerProtocolName(getAttrValue("fdn", aInNotification.getCometMsg()), lNotification,
                getAttrValue("layerRate", aInNotification.getCometMsg()));
        lNotification.setUuid(com.nokia.nrct.tapi.common.uuid.utils.Uuid.generateUuid());
        lNotification.setEventTimeStamp(generateEventTimeStamp());
        lNotification.setTargetObjectType(TapiNotificationObjectType.fromValue(ElementTypeEnum.CONNECTIVITY_SERVICE.name()));
        // Additional info is filled before the type is set to OBJECT_CREATION; the copy keeps
        // whatever type it had until then.
        populateAdditionalInforConnectivityServiceDefinedState(lNotification, aInNotification, lNotificationMsgList);

        lNotification.setNotificationType(TapiNotificationNotificationType.OBJECT_CREATION);
        if (lNotification != null) {
            lNotificationMsgList.add(lNotification);
        }
    }

    /**
     * Fills the notification's additional info from the full connectivity-service object read by
     * invariantConnId. Nothing is added when that id is blank or the read returns null, and any
     * exception is logged, so the notification is still emitted with whatever was filled before
     * the failure.
     */
    private void populateAdditionalInforConnectivityServiceDefinedState(TapiNotificationNotification lNotification,
            NotificationMessage aInNotification, List<TapiNotificationNotification> lNotificationMsgList) {
        try {

            String invariantConnId = getAttrValue("invariantConnId", aInNotification.getCometMsg());
            if (StringUtils.hasText(invariantConnId)) {
                try {
                    logger.debug(
                            "ConnectivityReterivalDaoImpl getTapiConnectivityConnectivityService() Start Processing ConnectivityServiceDetails");
                    TapiConnectivityConnectivitycontextConnectivityService lTapiConnectivityService = connectivityReterivalDaoImpl
                            .getTapiConnectivityConnectivityServiceObjectForNotification(invariantConnId);
                    if (lTapiConnectivityService != null) {
                        // Clears additional info first so only attributes of the freshly read
                        // service remain; the false flags passed to each populate call are
                        // forwarded unchanged to the inherited helpers.
                        lNotification.getAdditionalInfo().clear();
                        populateConnectivityServiceName(lNotification, lTapiConnectivityService.getName(), false);
                        populateAdminStateForConnectivityService(lNotification, lTapiConnectivityService.getAdministrativeState(),
                                false, false);
                        populateOperationStateForConnectivityService(lNotification, lTapiConnectivityService.getOperationalState(), false, false);
                        populateLifeCycleStateForConnectivityService(lNotification, lTapiConnectivityService.getLifecycleState(), false, false);
                        populateConnectivityDirectionForConnectivityService(lNotification, lTapiConnectivityService.getConnectivityDirection(),
                                false);
                        populateLockOutForConnectivityService(lNotification, lTapiConnectivityService.isIsLockOut(), false);
                        populateWaitToRevertTimeForConnectivityService(lNotification, lTapiConnectivityService.getWaitToRevertTime(), false,
                                false);
                        populateIsCoordinatedSwitchingBothEndsForConnectivityService(lNotification,
                                lTapiConnectivityService.isIsCoordinatedSwitchingBothEnds(), false);
                        populateServiceLayerForConnectivityService(lNotification, lTapiConnectivityService.getServiceLayer(), false);
                        // End-point population also receives the result list, so it can append its
                        // own notifications ahead of this connectivity-service creation.
                        populateEndPointsForConnectivityService(aInNotification, lNotification, lTapiConnectivityService.getEndPoint(), false,
                                lNotificationMsgList);
                        populatePreferredTransportLayerForConnectivityService(lNotification,
                                lTapiConnectivityService.getPreferredTransportLayer(), false);
                        populateServiceTypeForConnectivityService(lNotification, lTapiConnectivityService.getServiceType(), false);
                        populateHoldOffTimeForConnectivityService(lNotification, lTapiConnectivityService.getHoldOffTime(), false);
                        populateRequestedCapacityForConnectivityService(lNotification,
                                lTapiConnectivityService.getRequestedCapacity(), false);
                        populateResilienceTypeForConnectivityService(lNotification, lTapiConnectivityService.getResilienceType(), false);
                        // Restore priority is added only for control-plane-managed resilience or
                        // when some name entry is exactly ASON_ROUTED=TRUE; a name entry with a
                        // null value name or value would throw here and end in the catch below.
                        if (connectionDetailsExtractor.isControlPlaneManaged(lTapiConnectivityService.getResilienceType())
                                || lTapiConnectivityService.getName().stream()
                                .anyMatch(x -> x.getValueName().equals("ASON_ROUTED") && x.getValue().equals("TRUE"))) {
                            populateRestorePriorityForConnectivityService(lNotification,
                                    lTapiConnectivityService.getRestorePriority(), false);
                        }
                        // Records invariantConnId as ObjectIdentifier, the same key
                        // createOrUpdateConnectivityServiceFDN copies into the mapping's uuid
                        // identifier.
                        populateAdditionalInfo(lNotification, "ObjectIdentifier", invariantConnId);
                    }
                } catch (Exception e) {
                    logger.warn("Exception while parsing Connectivity Service Object : {}", e);
                }
            }

        } catch (Exception e) {
            logger.warn("Exception while fetching the Connectivity service object {} ", e);
        }
    }

    /**
     * Emits SIP spec notifications only for layer rate OCH (case-insensitive) or an OTU rate
     * without "X"; for example "OTU4" and "otuc4" qualify while "OTU4X2" and "ODU4" do not. Up to
     * four non-blank port ids (A, Z, A2, Z2) are sent to one database lookup, which returns spec
     * rows keyed by SIP uuid.
     */
    private void populateOTSiOrMcSpecDetails(final NotificationMessage aInNotification, final List<TapiNotificationNotification> lNotificationMsgList,
            final String layerRate) {
        logger.info("Populate OTSi or MC Spec details for layerrate:{} using message:{}", layerRate, aInNotification.getCometMsg());

        if (StringUtils.hasText(layerRate)
                && (layerRate.equalsIgnoreCase("OCH") || (layerRate.toUpperCase(Locale.ENGLISH).startsWith("OTU")
                        && !layerRate.toUpperCase(Locale.ENGLISH).contains("X")))) {

            final List<String> lList = new ArrayList<>();
            final String aPortId = getAttrValue("aPortId", aInNotification.getCometMsg());
            if (StringUtils.hasText(aPortId)) {
                lList.add(aPortId);
            }
            final String zPortId = getAttrValue("zPortId", aInNotification.getCometMsg());
            if (StringUtils.hasText(zPortId)) {
                lList.add(zPortId);
            }
            final String a2PortId = getAttrValue("a2PortId", aInNotification.getCometMsg());
            if (StringUtils.hasText(a2PortId)) {
                lList.add(a2PortId);
            }
            final String z2PortId = getAttrValue("z2PortId", aInNotification.getCometMsg());
            if (StringUtils.hasText(z2PortId)) {
                lList.add(z2PortId);
            }

            final HashMap<String, Map<String, String>> lOTSiOrMCMap = dbTaskManager.getOTSiOrMcSpecDetailsForSIP(lList, layerRate);
            if (lOTSiOrMCMap != null && !lOTSiOrMCMap.isEmpty()) {
                for (final Map.Entry<String, Map<String, String>> lEntrySet : lOTSiOrMCMap.entrySet()) {
                    // OCH rows become media-channel SIP specs and every qualifying OTU row becomes
                    // an OTSi SIP spec, one notification per returned SIP.
                    if ("OCH".equalsIgnoreCase(layerRate)) {
                        populateTapiPhotonicMediaMediaChannelServiceInterfacePointSpec(lEntrySet.getKey(), lEntrySet.getValue(), aInNotification,
                                lNotificationMsgList);
                    } else {
                        populateTapiPhotonicMediaOtsiServiceInterfacePointSpec(lEntrySet.getKey(), lEntrySet.getValue(), aInNotification,
                                lNotificationMsgList);
                    }
                }
            }
        }
    }

    /**
     * Builds an OTSi SIP spec from the row's TPPARAM list plus the message's spectrum width and
     * emits it as a SERVICE_INTERFACE_POINT change. The notification is produced only when at
     * least one frequency, modulation, wave shape or phase encoding leads to an OTSi capability; a
     * row with none of these produces nothing.
     */
    private void populateTapiPhotonicMediaOtsiServiceInterfacePointSpec(final String uuid, final Map<String, String> lMap,
            final NotificationMessage aInNotification, final List<TapiNotificationNotification> lNotificationMsgList) {
        TapiPhotonicMediaOtsiServiceInterfacePointSpec lTapiPhotonicMediaMediaChannelServiceInterfacePointSpec = null;
        // Spectrum width is derived once per SIP from the message, not from the row; see
        // populateSpectrum for the scaling.
        final int spectrumWidth = populateSpectrum(getAttrValue("spectrumWidth", aInNotification.getCometMsg()));
        logger.debug("Populate Photonic Media OTSI Spec using spectrum width:{} and message :{}", spectrumWidth, lMap);
        if (lMap != null) {
            lTapiPhotonicMediaMediaChannelServiceInterfacePointSpec = new TapiPhotonicMediaOtsiServiceInterfacePointSpec();
            // TPPARAM is a comma-separated list of key=value pairs; WAVESHAPE and PHASEENCODING
            // are separate row columns used for the application code.
            final String tpParam = lMap.get("TPPARAM");
            final String waveShape = lMap.get("WAVESHAPE");
            final String phaseEncoding = lMap.get("PHASEENCODING");
            String frequency = null;
            String dualFrequency = null;
            String gridtype = null;
            String modulation = null;
            if (StringUtils.hasText(tpParam)) {
                // For example "19=9350.5,1553=1.25" yields frequency "9350.5" and gridtype "1.25";
                // a later pair with the same key overwrites the earlier value.
                final String[] tpParamList = tpParam.split(",");

                for (final String tParam : tpParamList) {
                    final String[] lParam = tParam.split("=");
                    // Pairs without exactly one "=" are skipped, so a value that itself contains
                    // "=" is dropped.
                    if (lParam != null && lParam.length == 2) {

                        if ("1553".equals(lParam[0])) {
                            gridtype = lParam[1];
                        }

                        if ("19".equals(lParam[0])) {
                            frequency = lParam[1];
                        }

                        if ("774".equals(lParam[0])) {
                            dualFrequency = lParam[1];
                        }

                        if ("1336".equals(lParam[0])) {
                            modulation = lParam[1];
                        }
                    }
                }
            }
            logger.debug("Deriving OTSi Spec based on frequency:{}, dualFrequency:{}, spectrumWidth:{}", frequency, dualFrequency, spectrumWidth);
            // Only when neither frequency key is present does the message "frequency" attribute
            // apply, and when that has no digit at all the LCC lookup by target identifier is used
            // instead.
            if (!StringUtils.hasText(frequency) && !StringUtils.hasText(dualFrequency)) {

                frequency = getAttrValue("frequency", aInNotification.getCometMsg());
                if (!StringUtils.hasText(frequency) || (!frequency.matches(".*\\d+.*"))) {
                    frequency = dbTaskManager.getFrequencyFromLcc(aInNotification.getNotification().getTargetObjectIdentifier());
                }
            }

            // Two different frequencies produce two bands on the same capability, the second
            // appended to the first's list; equal values fall through to the single-frequency case
            // below.
            if (StringUtils.hasText(frequency) && StringUtils.hasText(dualFrequency) && !frequency.equals(dualFrequency)) {
                populateFrequencyDetailForOTsiSip(frequency, gridtype, lTapiPhotonicMediaMediaChannelServiceInterfacePointSpec, spectrumWidth);
                populateFrequencyDetailForOTsiSip(dualFrequency, gridtype, lTapiPhotonicMediaMediaChannelServiceInterfacePointSpec, spectrumWidth);
                populateModulationAndApplicationCodeIdentifer(lTapiPhotonicMediaMediaChannelServiceInterfacePointSpec, modulation, waveShape,
                        phaseEncoding);
            } else if (StringUtils.hasText(frequency)) {
                // A frequency without a dual value yields one band, and the modulation and
                // application code are added as in the dual case.
                populateFrequencyDetailForOTsiSip(frequency, gridtype, lTapiPhotonicMediaMediaChannelServiceInterfacePointSpec, spectrumWidth);
                populateModulationAndApplicationCodeIdentifer(lTapiPhotonicMediaMediaChannelServiceInterfacePointSpec, modulation, waveShape,
                        phaseEncoding);
            } else if (StringUtils.hasText(dualFrequency)) {
                populateFrequencyDetailForOTsiSip(dualFrequency, gridtype, lTapiPhotonicMediaMediaChannelServiceInterfacePointSpec, spectrumWidth);
                populateModulationAndApplicationCodeIdentifer(lTapiPhotonicMediaMediaChannelServiceInterfacePointSpec, modulation, waveShape,
                        phaseEncoding);
            }

        }
        // No capability means no frequency, modulation or application data was found, so no SIP
        // notification is sent for this uuid.
        if (lTapiPhotonicMediaMediaChannelServiceInterfacePointSpec != null && lTapiPhotonicMediaMediaChannelServiceInterfacePointSpec.getOtsiCapability() != null) {
            final TapiNotificationNotification tapiNotificationNotification = tapiNotificationCommonDeleteUtil.populateNotification(aInNotification, uuid,
                    ElementTypeEnum.SERVICE_INTERFACE_POINT);
            if (tapiNotificationNotification != null) {
                try {
                    // The changed attribute's name is the namespaced form of
                    // "otsi-service-interface-point-spec" and its value is the whole spec
                    // serialized to JSON; a serialization failure is logged and the notification
                    // is still sent without it.
                    final String nameSpaceName = tapiCommonUtil.getNameSpaceName("otsi-service-interface-point-spec");
                    populateChangedAttributeInfo(tapiNotificationNotification, nameSpaceName,
                            new ObjectMapper().writeValueAsString(lTapiPhotonicMediaMediaChannelServiceInterfacePointSpec));
                } catch (JsonProcessingException e) {
                    logger.warn("Exception while fetching the OTSi Sip Spec value:{}", e);
                }
                final String portName = lMap.get("PORT_NAME");
                final String nodeName = lMap.get("NODE_NAME");

                final String slotInfo = lMap.get("SLOTINFO");
                // The target name is built from port, node and slot by the capacity utility, and
                // the layer is fixed to PHOTONIC_MEDIA whatever the incoming layer is.
                tapiNotificationNotification.setTargetObjectName(tapiNotifAvailabelCapacityUtil.setTargetObjNameForSIP(portName, nodeName, slotInfo));
                tapiNotificationNotification.setLayerProtocolName(TapiCommonLayerProtocolName.PHOTONIC_MEDIA);
                tapiNotificationNotification.setNotificationType(TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE);
                lNotificationMsgList.add(tapiNotificationNotification);
            }
        }

    }

    /**
     * Adds supportable modulation and application identifier to the OTSi capability, creating the
     * capability when none exists yet. The new capability is attached only when at least one of
     * the inputs is present, so blank inputs leave the spec unchanged.
     */
    private void populateModulationAndApplicationCodeIdentifer(final TapiPhotonicMediaOtsiServiceInterfacePointSpec lTapiPhotonicMe, final String modulation,
            final String waveShape, final String phaseEncoding) {
        logger.debug("populateModulationAndApplicationCodeIdentifer with modulation:{}, waveshape:{}, phaseEncoding:{}", modulation, waveShape, phaseEncoding);
        TapiPhotonicMediaOtsiCapabilityPac lTapiPhotonicMediaOtsiCapabilit = lTapiPhotonicMe.getOtsiCapability();
        if (lTapiPhotonicMediaOtsiCapabilit == null) {
            lTapiPhotonicMediaOtsiCapabilit = new TapiPhotonicMediaOtsiCapabilityPac();
        }
        if (StringUtils.hasText(modulation)) {
            final List<TapiPhotonicMediaModulationTechnique> supportableModulation = new ArrayList<>();
            // Only one modulation enum is listed, chosen by prepareModulationEnum's ordered
            // substring tests.
            supportableModulation.add(prepareModulationEnum(modulation));
            lTapiPhotonicMediaOtsiCapabilit.setSupportableModulation(supportableModulation);
            lTapiPhotonicMe.setOtsiCapability(lTapiPhotonicMediaOtsiCapabilit);
        }

        // The application identifier is PROPRIETARY and its code is built from wave shape and
        // phase encoding by populateWaveShapAndEncoding.
        if (StringUtils.hasText(waveShape) || StringUtils.hasText(phaseEncoding)) {
            List<TapiPhotonicMediaApplicationIdentifier> supportableApplicationIdentifier = new ArrayList<>();
            final TapiPhotonicMediaApplicationIdentifier applicationIdentifier = new TapiPhotonicMediaApplicationIdentifier();
            applicationIdentifier.setApplicationIdentifierType(TapiPhotonicMediaApplicationIdentifierType.PROPRIETARY);
            applicationIdentifier.setApplicationCode(populateWaveShapAndEncoding(waveShape, phaseEncoding));
            supportableApplicationIdentifier.add(applicationIdentifier);
            lTapiPhotonicMediaOtsiCapabilit.setSupportableApplicationIdentifier(supportableApplicationIdentifier);
            lTapiPhotonicMe.setOtsiCapability(lTapiPhotonicMediaOtsiCapabilit);
        }
    }

    /**
     * Appends a capitalized lower-cased wave shape, then the phase encoding as given, each after a
     * hyphen, to the fixed prefix.
     */
    private String populateWaveShapAndEncoding(final String waveShape, final String phaseEncoding) {
        logger.debug("populateWaveShapAndEncoding with waveshape:{} and phase encoding:{}", waveShape, phaseEncoding);
        String applicationCode = "C04121";

        if (StringUtils.hasText(waveShape)) {
            // For example wave shape "GAUSSIAN" with phase encoding "DIFF" gives
            // "C04121-Gaussian-DIFF"; with a blank wave shape the result is "C04121-DIFF".
            applicationCode = applicationCode.concat("-").concat(StringUtils.capitalize(waveShape.toLowerCase()));
        }

        if (StringUtils.hasText(phaseEncoding))
            applicationCode = applicationCode.concat("-" + phaseEncoding);

        return applicationCode;
    }

    /**
     * Builds a media-channel SIP spec from the row's TPPARAM and emits it as a
     * SERVICE_INTERFACE_POINT change. Unlike the OTSi variant, a row with no frequency is not
     * dropped: it gets the inherited fixed-frequency spec instead.
     */
    private void populateTapiPhotonicMediaMediaChannelServiceInterfacePointSpec(final String uuid, final Map<String, String> lMap,
            final NotificationMessage aInNotification, final List<TapiNotificationNotification> lNotificationMsgList) {
        final int spectrumWidth = populateSpectrum(getAttrValue("spectrumWidth", aInNotification.getCometMsg()));
        logger.debug("populateTapiPhotonicMediaMediaChannelServiceInterfacePointSpec for object:{}, spectrum width:{} using message:{}", uuid, spectrumWidth, lMap);
        if (lMap != null) {
            TapiPhotonicMediaMediaChannelServiceInterfacePointSpec lTapiPhotonicMediaMediaChannelServiceInterfacePointSpec = new TapiPhotonicMediaMediaChannelServiceInterfacePointSpec();
            final String portName = lMap.get("PORT_NAME");
            final String nodeName = lMap.get("NODE_NAME");
            String frequency = null;
            String dualFrequency = null;
            String gridtype = null;
            // Same key=value parsing as the OTSi variant but without the modulation key; pairs
            // without exactly one "=" are skipped.
            final String tpParam = lMap.get("TPPARAM");
            if (StringUtils.hasText(tpParam)) {
                final String[] tpParamList = tpParam.split(",");

                for (final String tParam : tpParamList) {

                    final String[] lParam = tParam.split("=");
                    if (lParam != null && lParam.length == 2) {
                        if ("1553".equals(lParam[0])) {
                            gridtype = lParam[1];
                        }
                        if ("19".equals(lParam[0])) {
                            frequency = lParam[1];
                        }
                        if ("774".equals(lParam[0])) {
                            dualFrequency = lParam[1];
                        }
                    }
                }
            }
            // Falls back first to the message "frequency" attribute and, when that has no digit,
            // to the LCC lookup by target identifier.
            if (!StringUtils.hasText(frequency) && !StringUtils.hasText(dualFrequency)) {
                frequency = getAttrValue("frequency", aInNotification.getCometMsg());
                if (!StringUtils.hasText(frequency) || (!frequency.matches(".*\\d+.*"))) {
                    frequency = dbTaskManager.getFrequencyFromLcc(aInNotification.getNotification().getTargetObjectIdentifier());
                }
            }

            // The port-name form decides whether the supportable spectrum equals the occupied band
            // or is derived separately; see isFixedPort and populateCapabilityPac.
            final boolean fixedFlag = isFixedPort(portName);
            // With two distinct frequencies the second call builds fresh pool lists, so the pool
            // ends up holding only the dual frequency's bands.
            if (StringUtils.hasText(frequency) && StringUtils.hasText(dualFrequency) && !frequency.equals(dualFrequency)) {
                populateFrequencyDetailForSip(lTapiPhotonicMediaMediaChannelServiceInterfacePointSpec, frequency, gridtype, spectrumWidth, fixedFlag);
                populateFrequencyDetailForSip(lTapiPhotonicMediaMediaChannelServiceInterfacePointSpec, dualFrequency, gridtype, spectrumWidth, fixedFlag);
            } else if (StringUtils.hasText(frequency)) {
                populateFrequencyDetailForSip(lTapiPhotonicMediaMediaChannelServiceInterfacePointSpec, frequency, gridtype, spectrumWidth, fixedFlag);
            } else if (StringUtils.hasText(dualFrequency)) {
                populateFrequencyDetailForSip(lTapiPhotonicMediaMediaChannelServiceInterfacePointSpec, dualFrequency, gridtype, spectrumWidth, fixedFlag);
            } else {
                // Neither frequency found: the spec is replaced wholesale by the inherited
                // fixed-frequency spec, and the spectrum width is not used.
                lTapiPhotonicMediaMediaChannelServiceInterfacePointSpec = populateTapiPhotonicMediaMediaChannelServiceInterfacePointSpecForFixedFrequency();
            }
            if (lTapiPhotonicMediaMediaChannelServiceInterfacePointSpec != null) {
                final TapiNotificationNotification tapiNotificationNotification = tapiNotificationCommonDeleteUtil.populateNotification(aInNotification, uuid,
                        ElementTypeEnum.SERVICE_INTERFACE_POINT);
                if (tapiNotificationNotification != null) {
                    try {
                        final String namespaceName = tapiCommonUtil.getNameSpaceName("media-channel-service-interface-point-spec");
                        populateChangedAttributeInfo(tapiNotificationNotification, namespaceName,
                                new ObjectMapper().writeValueAsString(lTapiPhotonicMediaMediaChannelServiceInterfacePointSpec));
                    } catch (JsonProcessingException e) {
                        logger.warn("Exception while parsing the Media spec object for SIP:{}", e);
                    }
                    // SIP name is "node:port" under value name SIP_NAME, and the layer is fixed to
                    // PHOTONIC_MEDIA.
                    tapiNotificationNotification.setTargetObjectName(populateName("SIP_NAME", (nodeName + ":" + portName)));
                    tapiNotificationNotification.setLayerProtocolName(TapiCommonLayerProtocolName.PHOTONIC_MEDIA);
                    tapiNotificationNotification.setNotificationType(TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE);
                    lNotificationMsgList.add(tapiNotificationNotification);
                }
            }
        }
    }

    /**
     * A port counts as fixed when the text after its last hyphen is an optionally signed integer:
     * "1-5-3" is fixed, "1-5-L1" is not, and a blank name is not.
     */
    private boolean isFixedPort(String portName) {
        logger.debug("Check if fixed port for :{}", portName);
        if (StringUtils.hasText(portName)) {
            final String[] port = portName.split("-");
            return ((port[port.length - 1]).matches("-?\\d+"));

        }
        return false;
    }

    /**
     * Converts a spectrum width string to an integer. "X_n" forms give n×100, any other text is
     * read as a decimal and multiplied by 1000 and rounded, and blank or unparsable input gives 0.
     * For example "W_500" gives 50000 and "0.05" gives 50.
     */
    private int populateSpectrum(String spectrumwidth) {
        logger.debug("Populate spectrum width for :{}", spectrumwidth);
        try {
            if (!StringUtils.hasText(spectrumwidth)) {
                return 0;
            }
            // Only exactly two parts after splitting on "_" use the ×100 form; "A_B_C" falls to
            // the decimal parse, fails and returns 0.
            final String[] sp = spectrumwidth.split("_");
            if (sp.length == 2) {
                return Integer.parseInt(sp[1]) * 100;
            } else {
                return (Math.round(Float.parseFloat(spectrumwidth) * 1000));
            }
        } catch (Exception e) {
            logger.error("Exception occurred while computing spectrum width:{}", e.getMessage());
            return 0;
        }
    }

    /**
     * Adds one or more central-frequency bands to the OTSi capability, creating the capability and
     * its list on first use. A later call appends to the existing list, which is how a dual
     * frequency yields two bands.
     */
    private void populateFrequencyDetailForOTsiSip(final String frequency, final String gridType,
            final TapiPhotonicMediaOtsiServiceInterfacePointSpec lTapiPhotonicMediaMediaChannelServiceInterfacePointSpec, final int spectrumWidth) {
        logger.info("Populate Frequency details for OTSi SIP using frequency:{}, gridType:{}, spectrum width:{}", frequency, gridType, spectrumWidth);
        TapiPhotonicMediaOtsiCapabilityPac lCapabilityPac = lTapiPhotonicMediaMediaChannelServiceInterfacePointSpec.getOtsiCapability();

        // A frequency containing "." is parsed as decimals by populateFrequencyForOtsiSpec; any
        // other value goes to populateFixedFrequencyForOtsiSpec, which requires an integer.
        if (lCapabilityPac == null) {
            lCapabilityPac = new TapiPhotonicMediaOtsiCapabilityPac();
            if (frequency.contains(".")) {
                final List<TapiPhotonicMediaCentralFrequencyBand> supportableSpectrum = new ArrayList<>();
                populateFrequencyForOtsiSpec(supportableSpectrum, frequency, gridType, spectrumWidth);
                lCapabilityPac.setSupportableCentralFrequencySpectrumBand(supportableSpectrum);
            } else {
                final List<TapiPhotonicMediaCentralFrequencyBand> supportableSpectrum = new ArrayList<>();
                populateFixedFrequencyForOtsiSpec(supportableSpectrum, frequency);
                lCapabilityPac.setSupportableCentralFrequencySpectrumBand(supportableSpectrum);
            }

        } else if (frequency.contains(".")) {

            // Appends to the list already on the capability instead of replacing it.
            final List<TapiPhotonicMediaCentralFrequencyBand> supportableSpectrum = lCapabilityPac.getSupportableCentralFrequencySpectrumBand();
            populateFrequencyForOtsiSpec(supportableSpectrum, frequency, gridType, spectrumWidth);
            lCapabilityPac.setSupportableCentralFrequencySpectrumBand(supportableSpectrum);
        } else {
            final List<TapiPhotonicMediaCentralFrequencyBand> supportableSpectrum = lCapabilityPac.getSupportableCentralFrequencySpectrumBand();
            populateFixedFrequencyForOtsiSpec(supportableSpectrum, frequency);
            lCapabilityPac.setSupportableCentralFrequencySpectrumBand(supportableSpectrum);
        }
        lTapiPhotonicMediaMediaChannelServiceInterfacePointSpec.setOtsiCapability(lCapabilityPac);
    }

    /**
     * Builds one CWDM band from an integer input; a non-integer frequency makes parseInt throw,
     * and nothing on this path catches it.
     */
    private void populateFixedFrequencyForOtsiSpec(List<TapiPhotonicMediaCentralFrequencyBand> supportableSpectrum, String frequency) {
        logger.debug("Populate fixed frequency using frequency:{}", frequency);
        int input = Integer.parseInt(frequency);
        double light_speed = 2.99792458e11;

        final TapiPhotonicMediaCentralFrequencyBand mediaSpectrumBand = new TapiPhotonicMediaCentralFrequencyBand();
        // Lower uses input+10 and upper input−10, so lower is below upper; for input 1490 the
        // bounds are round(2.99792458e11/1500)=199861639 and round(2.99792458e11/1480)=202562472.
        mediaSpectrumBand.setLowerCentralFrequency((int) Math.round(light_speed / (input + 10)));
        mediaSpectrumBand.setUpperCentralFrequency((int) Math.round(light_speed / (input - 10)));

        final TapiPhotonicMediaFrequencyConstraint frequencyConstraint = new TapiPhotonicMediaFrequencyConstraint();
        frequencyConstraint.setGridType(TapiPhotonicMediaGridType.CWDM);

        mediaSpectrumBand.setFrequencyConstraint(frequencyConstraint);

        supportableSpectrum.add(mediaSpectrumBand);

    }

    /**
     * Adds one band per frequency value, split on commas or slashes, all with the same grid
     * constraint. Each band is centred on (10000+freq)/100 and spans spectrumWidth/1000000 in
     * total, with both bounds scaled by 1000000 and rounded.
     */
    private void populateFrequencyForOtsiSpec(final List<TapiPhotonicMediaCentralFrequencyBand> supportableSpectrum, final String frequency, final String gridType,
            final int spectrumWidth) {
        logger.debug("Populate Frequency for OTSI spec using frequency:{}, grid type:{}, spectrum width:{}", frequency, gridType, spectrumWidth);
        if (StringUtils.hasText(frequency)) {
            final String regex = "[,/]";
            // For example "9350.5/9400.5" yields two bands; a piece that does not parse as a float
            // throws NumberFormatException to the caller.
            final String[] frequencyArray = frequency.split(regex);

            for (final String frequencyStr : frequencyArray) {
                final float freq = Float.parseFloat(frequencyStr);
                // With freq 9350.5 and spectrumWidth 50000, value1 is 193.505 and value2 is 0.025,
                // giving bounds 193480000 and 193530000.
                final double value1 = ((10000 + freq) / 100.0);
                final double value2 = spectrumWidth / 1000000.0 / 2;
                final Integer lowerFreq = (int) Math.round((value1 - value2) * 1000000);
                final Integer upperFreq = (int) Math.round((value1 + value2) * 1000000);

                final TapiPhotonicMediaCentralFrequencyBand mediaSpectrumBand = new TapiPhotonicMediaCentralFrequencyBand();
                mediaSpectrumBand.setLowerCentralFrequency(lowerFreq);
                mediaSpectrumBand.setUpperCentralFrequency(upperFreq);
                mediaSpectrumBand.setFrequencyConstraint(populateTapiPhotonicMediaFrequencyConstraint(gridType));
                supportableSpectrum.add(mediaSpectrumBand);
            }
        }

    }

    /**
     * Sets the media-channel pool on the spec, creating it on first use. A dotted frequency goes
     * to populateCapabilityPac and any other value to populateFixedCapabilityPac; both replace the
     * pool's supportable and occupied lists rather than appending, so the last frequency processed
     * wins.
     */
    private void populateFrequencyDetailForSip(final TapiPhotonicMediaMediaChannelServiceInterfacePointSpec lTapiPhotonicMediaMediaChannelServiceInterfacePointSpec,
            final String frequency, final String gridType, final int spectrumWidth, final boolean fixedFlag) {
        logger.debug("Populate Frequency details for SIP using frequency:{}, grid type:{}, spectrum width:{}, fixed flag:{}", frequency, gridType, spectrumWidth,
                fixedFlag);
        TapiPhotonicMediaMediaChannelPoolCapabilityPac lCapabilityPac = lTapiPhotonicMediaMediaChannelServiceInterfacePointSpec.getMcPool();
        if (lCapabilityPac == null) {
            lCapabilityPac = new TapiPhotonicMediaMediaChannelPoolCapabilityPac();
            if (frequency.contains(".")) {
                lCapabilityPac = populateCapabilityPac(frequency, gridType, spectrumWidth, lCapabilityPac, fixedFlag);
                if (lCapabilityPac != null) {
                    lTapiPhotonicMediaMediaChannelServiceInterfacePointSpec.setMcPool(lCapabilityPac);
                }
            } else {
                lCapabilityPac = populateFixedCapabilityPac(frequency, spectrumWidth, lCapabilityPac);
                if (lCapabilityPac != null) {
                    lTapiPhotonicMediaMediaChannelServiceInterfacePointSpec.setMcPool(lCapabilityPac);
                }
            }
        } else if (frequency.contains(".")) {
            lCapabilityPac = populateCapabilityPac(frequency, gridType, spectrumWidth, lCapabilityPac, fixedFlag);

            if (lCapabilityPac != null) {
                lTapiPhotonicMediaMediaChannelServiceInterfacePointSpec.setMcPool(lCapabilityPac);
            }
        } else {
            lCapabilityPac = populateFixedCapabilityPac(frequency, spectrumWidth, lCapabilityPac);
            if (lCapabilityPac != null) {
                lTapiPhotonicMediaMediaChannelServiceInterfacePointSpec.setMcPool(lCapabilityPac);
            }
        }
    }

    /**
     * Fills a pool from an integer frequency with new lists holding the same CWDM band in both
     * supportable and occupied spectrum; parseInt throws on non-integer input.
     */
    private TapiPhotonicMediaMediaChannelPoolCapabilityPac populateFixedCapabilityPac(String frequency, final int spectrumWidth,
            final TapiPhotonicMediaMediaChannelPoolCapabilityPac lCapabilityPac) {
        logger.debug("populateFixedCapabilityPac using frequency:{}, spectrum width:{}", frequency, spectrumWidth);
        final List<TapiPhotonicMediaSpectrumBand> supportableSpectrum = new ArrayList<>();
        final List<TapiPhotonicMediaSpectrumBand> occupiedSpectrum = new ArrayList<>();
        populateFixedFrequency(supportableSpectrum, occupiedSpectrum, frequency);
        lCapabilityPac.setSupportableSpectrum(supportableSpectrum);
        lCapabilityPac.setOccupiedSpectrum(occupiedSpectrum);
        return lCapabilityPac;
    }

    /**
     * Occupied spectrum is always the band computed from frequency, grid type and spectrum width.
     * Supportable spectrum is that same band for fixed ports; otherwise it comes from the
     * inherited populateSupportableSpectrum with the flag set to true.
     */
    private TapiPhotonicMediaMediaChannelPoolCapabilityPac populateCapabilityPac(final String frequency, final String gridType, final int spectrumWidth,
            final TapiPhotonicMediaMediaChannelPoolCapabilityPac lCapabilityPac, final boolean fixedFlag) {
        logger.debug("populateCapabilityPac using frequency:{}, gridType:{}, spectrum width:{}", frequency, gridType, spectrumWidth);
        TapiPhotonicMediaSpectrumBand lTapiPhotonicMediaSpectrumBand = new TapiPhotonicMediaSpectrumBand();
        populateFrequency(lTapiPhotonicMediaSpectrumBand, frequency, gridType, spectrumWidth);
        final List<TapiPhotonicMediaSpectrumBand> supportableSpectrum = new ArrayList<>();
        final List<TapiPhotonicMediaSpectrumBand> occupiedSpectrum = new ArrayList<>();
        occupiedSpectrum.add(lTapiPhotonicMediaSpectrumBand);
        if (fixedFlag) {
            supportableSpectrum.add(lTapiPhotonicMediaSpectrumBand);
        } else {
            lTapiPhotonicMediaSpectrumBand = populateSupportableSpectrum(frequency, true);
            supportableSpectrum.add(lTapiPhotonicMediaSpectrumBand);
        }
        lCapabilityPac.setSupportableSpectrum(supportableSpectrum);
        lCapabilityPac.setOccupiedSpectrum(occupiedSpectrum);
        return lCapabilityPac;
    }

    /**
     * Same bounds as populateFixedFrequencyForOtsiSpec, e.g. input 1490 gives 199861639 to
     * 202562472, with one band object shared by both lists.
     */
    private void populateFixedFrequency(final List<TapiPhotonicMediaSpectrumBand> supportableSpectrum,
            final List<TapiPhotonicMediaSpectrumBand> occupiedSpectrum, String frequency) {
        logger.debug("populateFixedFrequency using frequency:{}", frequency);
        final double light_speed = 2.99792458e11;
        final int input = Integer.parseInt(frequency);
        final TapiPhotonicMediaSpectrumBand mediaSpectrumBand = new TapiPhotonicMediaSpectrumBand();
        mediaSpectrumBand.setLowerFrequency((int) Math.round(light_speed / (input + 10)));
        mediaSpectrumBand.setUpperFrequency((int) Math.round(light_speed / (input - 10)));

        final TapiPhotonicMediaFrequencyConstraint frequencyConstraint = new TapiPhotonicMediaFrequencyConstraint();
        frequencyConstraint.setGridType(TapiPhotonicMediaGridType.CWDM);

        mediaSpectrumBand.setFrequencyConstraint(frequencyConstraint);

        supportableSpectrum.add(mediaSpectrumBand);
        occupiedSpectrum.add(mediaSpectrumBand);
    }

    /**
     * Decimal-frequency band: centre (10000+freq)/100, half-width spectrumWidth/2000000, both
     * bounds scaled by 1000000 and rounded; a spectrum width of 0 gives equal lower and upper
     * bounds.
     */
    private void populateFrequency(final TapiPhotonicMediaSpectrumBand mediaSpectrumBand, final String frequency, final String gridType, final int spectrumWidth) {
        logger.debug("populateFrequency using frequency:{}, gridType:{}, spectrum width:{}", frequency, gridType, spectrumWidth);
        final float freq = Float.parseFloat(frequency);
        final double value1 = ((10000 + freq) / 100.0);
        final double value2 = spectrumWidth / 1000000.0 / 2;

        final Integer lowerFreq = (int) Math.round((value1 - value2) * 1000000);
        final Integer upperFreq = (int) Math.round((value1 + value2) * 1000000);

        mediaSpectrumBand.setLowerFrequency(lowerFreq);
        mediaSpectrumBand.setUpperFrequency(upperFreq);
        mediaSpectrumBand.setFrequencyConstraint(populateTapiPhotonicMediaFrequencyConstraint(gridType));
    }

    /**
     * Grid type is always UNSPECIFIED; the 1.25 GHz adjustment granularity is added only when the
     * TPPARAM grid value is exactly the text "1.25".
     */
    private TapiPhotonicMediaFrequencyConstraint populateTapiPhotonicMediaFrequencyConstraint(final String gridType) {
        logger.debug("Populate frequency constraint for grid type:{}", gridType);
        final TapiPhotonicMediaFrequencyConstraint frequencyConstraint = new TapiPhotonicMediaFrequencyConstraint();
        frequencyConstraint.setGridType(TapiPhotonicMediaGridType.UNSPECIFIED);
        if ("1.25".equals(gridType)) {
            frequencyConstraint.setAdjustmentGranularity(TapiPhotonicMediaAdjustmentGranularity.G_1_25GHZ);
        }
        return frequencyConstraint;
    }

    /**
     * Resolves the connectivity-service uuid for the message's invariantConnId and records the
     * resulting FDN in the comet map. It returns the existing uuid for a non-create event on a
     * known FDN; it renames a record found under the guiLabel to the invariant-based FDN; it
     * persists a new record when neither exists; and it returns null for a CET_CREATE on an
     * already mapped FDN.
     */
    private String createOrUpdateConnectivityServiceFDN(final NotificationMessage aInNotification, final String lEventType) {
        final HashMap cometMsg = aInNotification.getCometMsg();
        final String connName = getAttrValue("guiLabel", cometMsg);
        final String invariantConnId = getAttrValue("invariantConnId", cometMsg);
        // A missing invariantConnId still yields an FDN: the prefix followed by "null".
        final String lFdn = CometUtil.CONNSVC_FDN_PREFIX + invariantConnId;
        logger.info("createOrUpdateConnectivityServiceFDN for connection:{} and invariantconnID:{}", connName, invariantConnId);

        final TapiConnectivityServiceUuidFdnMapper lTapiConnectivityServiceUuidFdnMapper = (TapiConnectivityServiceUuidFdnMapper) tapiUuidFdnMapperDaoImpl
                .fetchSingleRecord("fdn", lFdn,
                        ElementTypeEnum.CONNECTIVITY_SERVICE);
        // Written unconditionally because the defined-state creation later reads "fdn" from this
        // map for the layer protocol name.
        cometMsg.put("fdn", lFdn);
        if (lTapiConnectivityServiceUuidFdnMapper == null) {
            // Second lookup treats the guiLabel as the FDN, which finds records still stored under
            // the connection name.
            final TapiConnectivityServiceUuidFdnMapper lTapiConnectivityServiceUuidFdnMapper1 = (TapiConnectivityServiceUuidFdnMapper) tapiUuidFdnMapperDaoImpl
                    .fetchSingleRecord("fdn", connName,
                            ElementTypeEnum.CONNECTIVITY_SERVICE);
            if (lTapiConnectivityServiceUuidFdnMapper1 == null) {
                logger.debug("provisioned from WSNOC, insert the record FDN = {}", lFdn);
                populateFlagForCs(lEventType, cometMsg);
                // The null mapper is passed on deliberately since no record exists; the flag is
                // set first, so a CET_CREATE insert carries true and any other insert false.
                return persistConnectivityService(lFdn, cometMsg, lTapiConnectivityServiceUuidFdnMapper);
            } else {
                if (logger.isDebugEnabled()) {
                    logger.debug("Notification try to change FDN-UUID map from FDN= {} to {}, uuid = {}", connName, lFdn,
                            lTapiConnectivityServiceUuidFdnMapper1.getUuid());
                }

                // Moves the record from the name-based FDN to the invariant-based one, keeping its
                // uuid and filling identifier and insertedby only when they are missing.
                lTapiConnectivityServiceUuidFdnMapper1.setFdn(lFdn);
                if (lTapiConnectivityServiceUuidFdnMapper1.getIdentifier() == null) {
                    lTapiConnectivityServiceUuidFdnMapper1.setIdentifier(invariantConnId);
                }
                lTapiConnectivityServiceUuidFdnMapper1.setUuidIdentifier(getAttrValue("ObjectIdentifier", cometMsg));
                if (lTapiConnectivityServiceUuidFdnMapper1.getInsertedby() == null) {
                    lTapiConnectivityServiceUuidFdnMapper1.setInsertedby(InsertedByEnum.NOTIFICATION.name());
                }
                tapiUuidFdnMapperDaoImpl.updateOrCreateRecord(lTapiConnectivityServiceUuidFdnMapper1);
                // PM data keyed by the old name-based FDN is moved to the new FDN so it stays
                // attached to the same uuid.
                updateTapiConnectivityServicePMdata(lFdn, connName);

                populateFlagForCs(lEventType, cometMsg);
                return lTapiConnectivityServiceUuidFdnMapper1.getUuid();
            }

        } else {
            // Known FDN: later events mark the service as already defined and reuse its uuid,
            // while a repeated CET_CREATE falls through to null so no second defined-state
            // creation is emitted.
            if (!CometUtil.CET_CREATE.equals(lEventType)) {

                cometMsg.put("CS_DEFINE_STATE_FLAG", true);
                return lTapiConnectivityServiceUuidFdnMapper.getUuid();
            }
        }
        return null;
    }

    /**
     * CS_DEFINE_STATE_FLAG is true only for CET_CREATE events, and it is always overwritten.
     */
    private void populateFlagForCs(final String lEventType, final HashMap cometMsg) {
        logger.debug("Populate Flag for CS based on event type:{}", lEventType);
        if (com.nokia.nrct.tapi.notif.utils.CometUtil.CET_CREATE.equals(lEventType)) {
            cometMsg.put("CS_DEFINE_STATE_FLAG", true);
        } else {
            cometMsg.put("CS_DEFINE_STATE_FLAG", false);
        }
    }

    /**
     * Emits the MC connection derived from an OTU or OTSIG connection. OTU rates look up MC
     * details per endpoint port, OTSIG rates read all MC rows of the connection; in both cases MC
     * port ids are written into the comet map before the MCCONNECTION notification is generated
     * from that message. Only an OBJECT_CREATION result is appended, while a null result at a
     * completed implementation step yields CEP updates flagged IS_MC_OCH_CEP_AVC.
     */
    private void populateTapiNotificationMessageForMcConnection(final List<TapiNotificationNotification> lNotificationMsgList,
            final NotificationMessage aInNotification, final String layerRate) {

        logger.debug("populateTapiNotificationMessageForMcConnection for layerrate:{}", layerRate);
        // Matches any layer rate containing "OTU" case-insensitively, so "OTUC4" and "otu4" both
        // qualify.
        if (StringUtils.hasText(layerRate) && layerRate.toUpperCase(Locale.ENGLISH).contains("OTU")) {

            String connectionId = aInNotification.getNotification().getTargetObjectIdentifier();
            String protectionType = getAttrValue("displayProtectionType", aInNotification.getCometMsg());
            boolean isOpsa = false;
            // The OPSA protection type changes how the MC details are looked up for each port.
            if (StringUtils.hasText(protectionType) && "DPT_OPSA".equalsIgnoreCase(protectionType)) {
                isOpsa = true;
            }

            final String aPortId = getAttrValue("aPortId", aInNotification.getCometMsg());
            final String zPortId = getAttrValue("zPortId", aInNotification.getCometMsg());
            final String z2PortId = getAttrValue("z2PortId", aInNotification.getCometMsg());
            final String a2PortId = getAttrValue("a2PortId", aInNotification.getCometMsg());
            HashMap<String, String> lA2PortDetails = null;
            HashMap<String, String> lZ2PortDetails = null;
            final HashMap<String, String> lA1PortDetails = dbTaskManager.getMCConnectiondetails(aPortId, connectionId, isOpsa);
            final HashMap<String, String> lZ1PortDetails = dbTaskManager.getMCConnectiondetails(zPortId, connectionId, isOpsa);

            // Protection ports are looked up only when present and different from both A and Z, so
            // a protection port equal to a working port is not read twice.
            if (StringUtils.hasText(a2PortId) && !a2PortId.equals(aPortId) && !a2PortId.equals(zPortId)) {
                lA2PortDetails = dbTaskManager.getMCConnectiondetails(a2PortId, connectionId, isOpsa);
            }

            if (StringUtils.hasText(z2PortId) && !z2PortId.equals(aPortId) && !z2PortId.equals(zPortId)) {
                lZ2PortDetails = dbTaskManager.getMCConnectiondetails(z2PortId, connectionId, isOpsa);
            }

            // Both working ends must return MC details; otherwise nothing is emitted for the OTU
            // case.
            if (lA1PortDetails != null && !lA1PortDetails.isEmpty() && lZ1PortDetails != null && !lZ1PortDetails.isEmpty()) {
                populateMcConnectionDetails(lA1PortDetails, lZ1PortDetails, lA2PortDetails, lZ2PortDetails, aInNotification);

                final TapiNotificationNotification lNotification = generateTapiConformanceMessageForConnection(aInNotification, ElementTypeEnum.MCCONNECTION);

                if (lNotification != null) {

                    // A non-null notification of any other type is neither enriched nor added.
                    if (TapiNotificationNotificationType.OBJECT_CREATION.name().equals(lNotification.getNotificationType().name())) {

                        tapiNotifCommonConnectionEndPointUtil.populateConnectionEndPointForConnection(lNotification, aInNotification, lNotificationMsgList,
                                lA1PortDetails, lZ1PortDetails, lA2PortDetails, lZ2PortDetails);
                        prepareTapiSwitchControlAndReRouteList(lNotification, aInNotification.getCometMsg(), true);

                        lNotificationMsgList.add(lNotification);

                    }
                } else {
                    // A null notification means no MC connection was generated; at
                    // CST_IMPLEMENTATION with SSTATE_COMPLETED only the CEPs are refreshed,
                    // flagged through IS_MC_OCH_CEP_AVC, and a null notification is passed on to
                    // the CEP utility.
                    final String orderStep = getAttrValue("orderStep", aInNotification.getCometMsg());
                    final String stepState = getAttrValue("stepState", aInNotification.getCometMsg());
                    if (StringUtils.hasText(stepState) && StringUtils.hasText(orderStep)) {
                        if (orderStep.equals("CST_IMPLEMENTATION") && stepState.equals("SSTATE_COMPLETED")) {
                            final HashMap cometMsg = aInNotification.getCometMsg();
                            cometMsg.put("IS_MC_OCH_CEP_AVC", true);
                            tapiNotifCommonConnectionEndPointUtil.populateConnectionEndPointForConnection(lNotification, aInNotification, lNotificationMsgList,
                                    lA1PortDetails, lZ1PortDetails, lA2PortDetails, lZ2PortDetails);
                        }
                    }
                }

            }
        } else if (StringUtils.hasText(layerRate) && layerRate.toUpperCase(Locale.ENGLISH).equals("OTSIG")) {
            // OTSIG connections read every MC row of the connection instead of per-port lookups.
            List<HashMap<String, String>> connMap = dbTaskManager.getMCConnectiondetailsForOTSIG(aInNotification.getNotification().getTargetObjectIdentifier());

            if (connMap != null && !connMap.isEmpty()) {
                final List<HashMap<String, String>> uniqueConnMap = new ArrayList<>();
                final List<String> uniqueCtpList = new ArrayList<>();
                String ctpId = null;
                // Keeps the first row for each TPID and drops rows without one; for example TPIDs
                // 5, 7, 5, 9 leave rows 5, 7 and 9 in their original order.
                for (HashMap<String, String> map : connMap) {
                    ctpId = map.get("TPID");
                    if (StringUtils.hasText(ctpId)) {
                        if (uniqueCtpList.isEmpty()) {
                            uniqueCtpList.add(ctpId);
                            uniqueConnMap.add(map);
                        } else {
                            final boolean result = uniqueCtpList.contains(ctpId);
                            if (result == false) {
                                uniqueConnMap.add(map);
                                uniqueCtpList.add(ctpId);
                            }
                        }
                    }
                }

                // The deduplicated rows supply the A/Z and protection MC port ids; see the list
                // overload of populateMcConnectionDetails for how the row count is used.
                populateMcConnectionDetails(uniqueConnMap, aInNotification);
                final TapiNotificationNotification lNotification = generateTapiConformanceMessageForConnection(aInNotification, ElementTypeEnum.MCCONNECTION);

                if (lNotification != null) {

                    if (TapiNotificationNotificationType.OBJECT_CREATION.name().equals(lNotification.getNotificationType().name())) {

                        tapiNotifCommonConnectionEndPointUtil.populateConnectionEndPointForConnection(lNotification, aInNotification, lNotificationMsgList,
                                uniqueConnMap);
                        prepareTapiSwitchControlAndReRouteList(lNotification, aInNotification.getCometMsg(), true);

                        lNotificationMsgList.add(lNotification);

                    }
                } else {
                    final String orderStep = getAttrValue("orderStep", aInNotification.getCometMsg());
                    final String stepState = getAttrValue("stepState", aInNotification.getCometMsg());
                    if (StringUtils.hasText(stepState) && StringUtils.hasText(orderStep)) {
                        if (orderStep.equals("CST_IMPLEMENTATION") && stepState.equals("SSTATE_COMPLETED")) {
                            final HashMap cometMsg = aInNotification.getCometMsg();
                            cometMsg.put("IS_MC_OCH_CEP_AVC", true);
                            tapiNotifCommonConnectionEndPointUtil.populateConnectionEndPointForConnection(lNotification, aInNotification, lNotificationMsgList,
                                    uniqueConnMap);
                        }
                    }

                }

            }

        }

    }

    /**
     * Writes the MC connection name and port TPIDs into the comet map. A and Z details must be
     * non-null (the caller checks this), while the A1/Z1 ids are written only when both protection
     * maps are present and non-empty.
     */
    private void populateMcConnectionDetails(final HashMap<String, String> lA1PortDetails, final HashMap<String, String> lZ1PortDetails,
            final HashMap<String, String> lA2PortDetails, final HashMap<String, String> lZ2PortDetails, final NotificationMessage aInNotification) {
        logger.info("populateMcConnectionDetails using A1Port:{}, Z1Port:{}, A2Port:{}, Z2Port:{}", lA1PortDetails, lZ1PortDetails, lA2PortDetails, lZ2PortDetails);
        // For example target name "ConnA" gives CONN_MC_NAME "ConnA_MC"; a blank name leaves
        // CONN_MC_NAME unset.
        final String targetName = getTargetName(aInNotification.getCometMsg());
        if (StringUtils.hasText(targetName)) {
            aInNotification.getCometMsg().put("CONN_MC_NAME", targetName.concat("_MC"));
        }

        aInNotification.getCometMsg().put("A_MC_PORTID", lA1PortDetails.get("TPID"));
        aInNotification.getCometMsg().put("Z_MC_PORTID", lZ1PortDetails.get("TPID"));
        if (lA2PortDetails != null && lZ2PortDetails != null && !lA2PortDetails.isEmpty() && !lZ2PortDetails.isEmpty()) {
            aInNotification.getCometMsg().put("A1_MC_PORTID", lA2PortDetails.get("TPID"));
            aInNotification.getCometMsg().put("Z1_MC_PORTID", lZ2PortDetails.get("TPID"));
        }

    }

    /**
     * Appends the connectivity-service notification built by the inherited generator for
     * targetUuid, skipping a null result.
     */
    private void populateTapiNotifMessageForConnectivityService(final List<TapiNotificationNotification> lNotificationMsgList, final NotificationMessage aInNotification,
            final String targetUuid) {
        logger.info("populateTapiNotifMessageForConnectivityService for UUID:{}", targetUuid);
        final TapiNotificationNotification lNotification = generateTapiConformanceMessageForCs(aInNotification, targetUuid);
        if (lNotification != null) {
            lNotificationMsgList.add(lNotification);
        }
    }

    /**
     * Prepares link notifications unless the message carries LINK_CREATION. OTU, OTSIG and OMS
     * rates that pass the inherited endpoint check get a LINK notification, then OMS rates add
     * MC-link NEPs, the internal-OS MC link and the SRG link, while all other rates add a client
     * link. The possibly null link notification is handed to these follow-up builders.
     */
    private void prepareTapiConformanceMessage(final NotificationMessage aInNotification, final List<TapiNotificationNotification> lNotificationMsgList,
            final String layerRate, final Map<String, String> tpIdNeIdMapFromLcc) {
        final String linkCreation = getAttrValue("LINK_CREATION", aInNotification.getCometMsg());
        logger.info("Preparing notification message for linkCreation condition set as:{}, layerRate:{}", linkCreation, layerRate);
        TapiNotificationNotification lNotification = null;
        // Any non-blank LINK_CREATION value suppresses all link notifications from this method.
        if (!StringUtils.hasText(linkCreation)) {
            if (StringUtils.hasText(layerRate)
                    && ((layerRate.toUpperCase(Locale.ENGLISH).contains("OTU")) || layerRate.toUpperCase(Locale.ENGLISH).equals("OTSIG")
                            || layerRate.toUpperCase(Locale.ENGLISH).contains("OMS"))
                    && (isValidEneEndPoint(aInNotification.getCometMsg(), layerRate))) {
                logger.debug("ENE endpoint validation successful. Hence generating link notification");
                lNotification = generateTapiConformanceMessageForLink(aInNotification, ElementTypeEnum.LINK, tpIdNeIdMapFromLcc);
                if (lNotification != null) {
                    lNotificationMsgList.add(lNotification);
                }
            }

            // Runs whether or not the link notification above was generated, so OMS follow-ups and
            // client links may receive a null link notification.
            if (StringUtils.hasText(layerRate) && layerRate.toUpperCase(Locale.ENGLISH).contains("OMS")) {
                populateNEPforMcLink(aInNotification, lNotificationMsgList);
                populateMcLinkForInternalOs(aInNotification, lNotificationMsgList, lNotification);
                populateSRGLinkForOMS(aInNotification, lNotificationMsgList, lNotification);
            } else {
                final TapiNotificationNotification lTapiNotificationNotification = populateClientLink(aInNotification, lNotification, lNotificationMsgList);
                if (lTapiNotificationNotification != null) {
                    lNotificationMsgList.add(lTapiNotificationNotification);
                }

            }
        }
    }

    /**
     * For OBJECT_CREATION only, appends NEP notifications for the A1 and Z1 ports of an OMS link,
     * each from its port name, NE name and port id; the last argument names the comet attribute
     * that holds the port id.
     */
    private void populateNEPforMcLink(final NotificationMessage aInNotification, final List<TapiNotificationNotification> lNotificationMsgList) {
        logger.info("Generate notification for MC link using message:{}", aInNotification.getCometMsg());
        if (TapiNotificationNotificationType.OBJECT_CREATION.name().equals(aInNotification.getNotification().getNotificationType().name())) {

            final String a1PortName = getA1PortName(aInNotification.getCometMsg());
            final String z1PortName = getZ1PortName(aInNotification.getCometMsg());

            final List<TapiNotificationNotification> lNotificationListForA1portForOms = generateNEPForOMSLink(aInNotification,
                    a1PortName, getAttrValue("a1NeName", aInNotification.getCometMsg()),
                    getAttrValue("aPortId", aInNotification.getCometMsg()), "aPortId");

            if (!lNotificationListForA1portForOms.isEmpty())

                lNotificationMsgList.addAll(lNotificationListForA1portForOms);
            else if (logger.isDebugEnabled())
                logger.debug("No Node Edge Point details retrieved from NFMT for ({})", a1PortName);

            final List<TapiNotificationNotification> lNotificationListForZ1portForOms = generateNEPForOMSLink(aInNotification,
                    z1PortName, getAttrValue("z1NeName", aInNotification.getCometMsg()),
                    getAttrValue("zPortId", aInNotification.getCometMsg()), "zPortId");

            if (!lNotificationListForZ1portForOms.isEmpty())
                lNotificationMsgList.addAll(lNotificationListForZ1portForOms);
            else if (logger.isDebugEnabled())
                logger.debug("No Node Edge Point details retrieved from NFMT for ({})", z1PortName);

        }

    }

    /**
     * Persists and notifies an SNC (lower connection). A deletion of an SNC that the database
     * still treats as valid is turned into a creation. A creation maps the SNC FDN to a uuid and
     * resolves or creates up to four CEPs, while a deletion removes the mappings and emits CEP
     * deletions. Lower-connection and new CEP notifications are emitted only when the
     * lower-connection property is "true"; any exception is logged and the mapping writes made
     * before it remain.
     */
    protected void persistSncConnection(final NotificationMessage aInNotification, List<TapiNotificationNotification> lNotificationMsgList) {

        String targetId = null;
        String fdn = null;
        Map<String, List<String>> cFdn = new HashMap<>();
        String rate = null;
        // A missing property or any value other than "true" (ignoring case) leaves
        // lower-connection notifications off, while mapping persistence still runs.
        String isLowerConnectionEnabledStr = environment.getProperty("is-lower-connection-retrieval-enabled");
        boolean isLowerConnectionEnabled = false;
        if (isLowerConnectionEnabledStr != null && "TRUE".equalsIgnoreCase(isLowerConnectionEnabledStr)) {
            isLowerConnectionEnabled = true;
        }
        try {
            final TapiNotificationNotification lNotification = aInNotification.getNotification();
            HashMap lCometMsg = aInNotification.getCometMsg();
            String sncId = getTargetId(lCometMsg);
            List<TapiConnectivityConnectionEndPointRef> connectionEndPointList = new ArrayList<>();
            logger.info("Processing and persisting lower connection object. SNC ID : {}. Notification type:{}", sncId,
                    lNotification.getNotificationType());
            // If deleted lower connection is valid then create it again instead of deleting lower connection.
            if (lNotification.getNotificationType() == TapiNotificationNotificationType.OBJECT_DELETION
                    && StringUtils.hasText(sncId) && dbTaskManager.isSncValidForCreate(sncId)) {
                // Changes the type on the shared notification itself, so the deletion block
                // further down is skipped for this message.
                lNotification.setNotificationType(TapiNotificationNotificationType.OBJECT_CREATION);
            }
            if (lNotification.getNotificationType() == TapiNotificationNotificationType.OBJECT_CREATION) {
                // Replaces the comet layerRate with the resolved layer rate name and keeps the raw
                // value for the CEP lookup below.
                rate = populateLayerRateForSNC(lCometMsg);
                fdn = getTapiInternalDbFormatFdnAndLayerRate(lNotification, ElementTypeEnum.LOWERCONNECTION,
                        lCometMsg);
                if (logger.isDebugEnabled()) {
                    logger.debug("Lower connection FDN to be persisted : {} for SNC ID : {}", fdn, sncId);
                }
                if (StringUtils.hasText(fdn)) {
                    // Reuses an existing uuid for the FDN and otherwise persists a new mapping
                    // keyed by the SNC id.
                    targetId = tapiUuidFdnMapperDaoImpl.getUuidMappedToFdn(fdn, ElementTypeEnum.LOWERCONNECTION);
                    if (targetId == null) {
                        targetId = tapiUuidFdnMapperDaoImpl.getPersistedUuid(fdn, null, sncId, null,
                                ElementTypeEnum.LOWERCONNECTION);
                    } else {
                        if (logger.isDebugEnabled()) {
                            logger.debug("Lower connection object already exists for SNC ID :{}. UUID : {}",
                                    getTargetId(lCometMsg), targetId);
                        }
                    }

                    if (logger.isDebugEnabled()) {
                        logger.debug("CEPs to be persisted : {}, {}, {}, {}",
                                getAttrValue("ATPID", lCometMsg),
                                getAttrValue("ZTPID", lCometMsg),
                                getAttrValue("A1TPID", lCometMsg),
                                getAttrValue("Z1TPID", lCometMsg));
                    }
                    // Fixed order A, Z, A1, Z1; missing attributes become null entries, which the
                    // loop below skips.
                    List<String> tpidList = Arrays.asList(getAttrValue("ATPID", lCometMsg),
                            getAttrValue("ZTPID", lCometMsg),
                            getAttrValue("A1TPID", lCometMsg),
                            getAttrValue("Z1TPID", lCometMsg));
                    // Returns CEP details per TPID; a null or empty result skips the CEP loop, yet
                    // the lower-connection notification is still sent with an empty CEP list.
                    cFdn = dbTaskManager.getSncCepDetails(rate, tpidList);
                    if (cFdn != null && !cFdn.isEmpty()) {
                        if (logger.isTraceEnabled()) {
                            logger.trace("Total SNC CEP FDNs retrieved : {}", cFdn.size());
                        }
                        for (String tpid : tpidList) {
                            // "0" marks an unused protection endpoint and is skipped. A TPID
                            // without an entry in cFdn gets no CEP.
                            if (tpid == null || "0".equals(tpid)) {
                                logger.trace("CEP Tpid is not applicable for Lower connection. Skippping it.");
                                continue;
                            }
                            if (logger.isTraceEnabled() && cFdn.get(tpid) != null) {
                                logger.trace("CEP Details size : {} for TPID : {}", cFdn.get(tpid).size(), tpid);
                            }

                            List<String> cepDetails = cFdn.get(tpid);
                            // Each usable entry holds exactly two values: index 0 is the CEP FDN
                            // and index 1 is passed as the fourth argument when the CEP reference
                            // is built.
                            if (cepDetails != null && cepDetails.size() == 2) {
                                String topologyUuid = getAttrValue("topology-uuid",
                                        aInNotification.getCometMsg());
                                // topology-uuid defaults to the root topology the first time it is
                                // needed and is then reused for every later CEP of this message.
                                if (!StringUtils.hasText(topologyUuid)) {
                                    aInNotification.getCometMsg().put("topology-uuid",
                                            dbTaskManager.fetchRootTopologyUUID());
                                }
                                // An existing CEP mapping for this FDN decides between building a
                                // new reference and reusing the stored uuids.
                                TapiConnectionEndpointUuidFdnMapper tapiConnectionEndpointUuidFdnMapper = (TapiConnectionEndpointUuidFdnMapper) tapiUuidFdnMapperDaoImpl
                                        .fetchSingleRecord("fdn", cepDetails.get(0), ElementTypeEnum.CONNECTION_END_POINT);
                                if (tapiConnectionEndpointUuidFdnMapper == null) {
                                    // The reference is built with the SNC uuid as the parent
                                    // connection and is null when a prerequisite is missing.
                                    TapiConnectivityConnectionEndPointRef cepRef = tapiNotifCommonConnectionEndPointUtil.populateTapiConnectivityConnectionEndPointRef(
                                            cepDetails.get(0), lCometMsg, tpid, cepDetails.get(1), targetId, null);
                                    // A null reference triggers persisting the NEP details for
                                    // this TPID, then one retry; the retry may still return null.
                                    if (cepRef == null) {
                                        populateNEPDetailsForMCLinkAndSNCCep(tpid, aInNotification, lNotificationMsgList, tpid);
                                        cepRef = tapiNotifCommonConnectionEndPointUtil
                                                .populateTapiConnectivityConnectionEndPointRef(
                                                cepDetails.get(0), lCometMsg, tpid, cepDetails.get(1), targetId, null);
                                        logger.info("NEP is persisted as part of SNC Creation : {},  tpid : {}, CEP : {} ",
                                                lNotificationMsgList, tpid, cepRef);
                                    }
                                    // New CEP notifications and list entries are produced only
                                    // when lower-connection notifications are on.
                                    if (cepRef != null && isLowerConnectionEnabled) {
                                        tapiNotifCommonConnectionEndPointUtil.populateConnectionEndPoint(
                                                cepRef, aInNotification, lNotificationMsgList, cepDetails.get(0), tpid,
                                                null);
                                        connectionEndPointList.add(cepRef);
                                    }
                                    if (logger.isDebugEnabled()) {
                                        logger.debug("CEP persisted:{} for TPID:{}", cepRef != null, tpid);
                                    }
                                } else if (tapiConnectionEndpointUuidFdnMapper != null && !tapiConnectionEndpointUuidFdnMapper.getIdentifier().equals(tpid)) {
                                    // A mapping stored under another TP identifier is re-pointed
                                    // to this TPID and saved, then reused below.
                                    tapiConnectionEndpointUuidFdnMapper.setIdentifier(tpid);
                                    tapiConnectionEndpointUuidFdnMapper.setUuidIdentifier(tpid);
                                    tapiConnectionEndpointUuidFdnMapper.setInsertedby(InsertedByEnum.NOTIFICATION.name());
                                    tapiUuidFdnMapperDaoImpl.updateOrCreateRecord(tapiConnectionEndpointUuidFdnMapper);
                                }
                                // Existing mappings supply the CEP uuid, the parent NEP uuid and
                                // the NEP's parent node uuid, so they are always added to the CEP
                                // list, even when lower-connection notifications are off.
                                if (tapiConnectionEndpointUuidFdnMapper != null) {
                                    TapiConnectivityConnectionEndPointRef cepRef = new TapiConnectivityConnectionEndPointRef();
                                    cepRef.setConnectionEndPointUuid(tapiConnectionEndpointUuidFdnMapper.getUuid());
                                    cepRef.setNodeEdgePointUuid(tapiConnectionEndpointUuidFdnMapper.getParentuuid());
                                    cepRef.setNodeUuid(tapiUuidFdnMapperDaoImpl.getNEPParentUuid(tapiConnectionEndpointUuidFdnMapper.getParentuuid(), null,
                                            ElementTypeEnum.NODE_EDGE_POINT));
                                    cepRef.setTopologyUuid(getAttrValue("topology-uuid",
                                            aInNotification.getCometMsg()));
                                    connectionEndPointList.add(cepRef);

                                }
                            } else {
                                if (logger.isDebugEnabled()) {
                                    logger.debug("Incomplete CEP details available for TPID:{}", tpid);
                                }
                            }
                        }
                    }
                    // The lower-connection creation is generated after all CEPs so its CEP list is
                    // complete.
                    if (isLowerConnectionEnabled) {
                        generateTapiConformanceMessageForLowerConnection(aInNotification, ElementTypeEnum.CONNECTION, targetId, lNotificationMsgList, connectionEndPointList);
                    }
                } else if (logger.isDebugEnabled()) {
                    logger.debug("FDN structure for lower connection could not be created for SNC ID:{},{}", sncId,
                            lCometMsg.get("layerRate"));
                }

            }

            // A deletion sends the lower-connection deletion while the mapping is still readable,
            // then deletes the mapping, then cleans up CEPs.
            if (lNotification.getNotificationType() == TapiNotificationNotificationType.OBJECT_DELETION) {
                try {
                    if (logger.isDebugEnabled()) {
                        logger.debug("Deleting tapi snc id : {}", sncId);
                    }
                    // The uuid is looked up by SNC identifier before deleteTapiObjects removes it;
                    // reversing these steps would leave no uuid to notify.
                    if (isLowerConnectionEnabled) {
                        String lowerConnectionUuid = tapiUuidFdnMapperDaoImpl.getUuidsMappedToIdentifier(sncId,
                                ElementTypeEnum.LOWERCONNECTION);
                        if (StringUtils.hasText(lowerConnectionUuid)) {
                            generateTapiConformanceMessageForLowerConnection(aInNotification,
                                    ElementTypeEnum.CONNECTION, lowerConnectionUuid, lNotificationMsgList, null);
                        }
                    }
                    tapiUuidFdnMapperDaoImpl.deleteTapiObjects(sncId, ElementTypeEnum.LOWERCONNECTION);
                    // isDeletedCepofSnc always returns true, so only the first debug message is
                    // ever logged.
                    if (isDeletedCepofSnc(lCometMsg, lNotificationMsgList, aInNotification, isLowerConnectionEnabled)) {
                        if (logger.isDebugEnabled()) {
                            logger.debug("Deleted associated cep for tapi snc id : {}", sncId);
                        }
                    } else if (logger.isDebugEnabled()) {
                        logger.debug("No Lower connection objects retrieved against SNC ID : {}. Hence cannot delete any records", sncId);
                    }
                } catch (Exception e) {
                    logger.warn("Exception occurred while deleting records for lower connection: {}. Exception : {} ", sncId, e);
                }
            }
        } catch (

                Exception e) {
            logger.warn("Exception occurred in persistSncConnection: {}", e);
        }
    }

    /**
     * Removes CEP mappings for the SNC's TPIDs that are no longer valid as CEPs and, when
     * lower-connection notifications are on, emits CEP deletions for the removed ones. A and Z are
     * always included, even when null, while A1/Z1 are included only when present and not "0"; the
     * set drops duplicates, so a TPID shared by two ends is handled once.
     */
    private boolean isDeletedCepofSnc(HashMap lCometMsg, List<TapiNotificationNotification> lNotificationMsgList,
                                      NotificationMessage aInNotification, boolean isLowerConnectionEnabled) {
        Set<String> tpidList = new HashSet<>();
        List<String> undeletedCeps = new ArrayList<>();
        tpidList.add(getAttrValue("ATPID", lCometMsg));
        tpidList.add(getAttrValue("ZTPID", lCometMsg));
        String a1tpid = getAttrValue("A1TPID", lCometMsg);
        String z1tpid = getAttrValue("Z1TPID", lCometMsg);
        if (a1tpid != null && !a1tpid.equals("0")) {
            tpidList.add(getAttrValue("A1TPID", lCometMsg));
        }
        if (z1tpid != null && !z1tpid.equals("0")) {
            tpidList.add(getAttrValue("Z1TPID", lCometMsg));
        }
        logger.info("Delete CEP of SNC using endpoint:{}", tpidList);

        List<TapiConnectionEndpointUuidFdnMapper> cepMapperList = new ArrayList<>();
        List<String> cepUUidList = new ArrayList<>();
        // The mapping records are fetched before the delete loop because their uuids are needed
        // for the deletion notifications afterwards.
        if (isLowerConnectionEnabled) {

            cepMapperList = (List) tapiUuidFdnMapperDaoImpl.fetchTapiRecords(tpidList,
                    ElementTypeEnum.CONNECTION_END_POINT);
            cepUUidList = (cepMapperList != null) ? cepMapperList.stream().map(cep -> cep.getUuid())
                    .collect(Collectors.toList()) : null;
        }
        // TPIDs still valid for a CEP are kept and recorded as undeleted, as are those whose
        // delete touched no rows.
        for (String tpId : tpidList) {
            if (!isValidTpidForCEP(tpId)) {
                Map<String, Object> params = new HashMap<>();
                params.put("tpid", tpId);
                int count = namedParameterJdbcTemplate.update("delete from TAPI_CONNECTION_ENDPOINT_UUID_FDN_MAPPER where identifier = :tpid", params);
                if (count == 0) {
                    undeletedCeps.add(tpId);
                }
                logger.debug("SNC CEP Deleted : {} , Count : {}", tpId, count);
            } else {
                undeletedCeps.add(tpId);
            }
        }

        // Deletion notifications go only to fetched mappings whose identifier was actually
        // deleted, and a failure there is logged without stopping the SNC deletion.
        if (cepUUidList != null && !cepUUidList.isEmpty()) {
            if (isLowerConnectionEnabled) {
                try {
                    for (TapiConnectionEndpointUuidFdnMapper cepFdnMapper : cepMapperList) {
                        if (undeletedCeps.isEmpty() || !undeletedCeps.contains(cepFdnMapper.getIdentifier())) {
                            final TapiNotificationNotification tapiNotificationNotification = tapiNotificationCommonDeleteUtil.populateNotification(aInNotification,
                                    cepFdnMapper.getUuid(), ElementTypeEnum.CONNECTION_END_POINT);
                            if (tapiNotificationNotification != null) {
                                lNotificationMsgList.add(tapiNotificationNotification);
                            }
                        }
                    }

                } catch (Exception e) {
                    logger.warn("Error occurred while deleting the connection end point for connection : {}", e);
                }
            }
        }
        // Always true whatever was deleted.
        return true;
    }

    private boolean isValidTpidForCEP(String tpid) {
        return dbTaskManager.isTpValidForCep(tpid);
    }

    /**
     * Looks up a layer rate name for the raw rate using the A, Z, A1 and Z1 TPIDs in that order,
     * stopping at the first non-blank answer, and stores it as the comet layerRate (possibly
     * null). The raw value is returned unchanged, and a blank raw rate leaves the map untouched
     * and returns it as is.
     */
    private String populateLayerRateForSNC(HashMap lCometMsg) {

        final String rate = getAttrValue("layerRate", lCometMsg);
        logger.debug("Populate layerrate of SNC based on rate:{}", rate);
        String layerRate = null;
        if (StringUtils.hasText(rate)) {
            layerRate = dbTaskManager.getLayerRateForSnc(rate, getAttrValue("ATPID", lCometMsg));
            if (!StringUtils.hasText(layerRate)) {
                layerRate = dbTaskManager.getLayerRateForSnc(rate, getAttrValue("ZTPID", lCometMsg));
                if (!StringUtils.hasText(layerRate)) {
                    layerRate = dbTaskManager.getLayerRateForSnc(rate, getAttrValue("A1TPID", lCometMsg));
                    if (!StringUtils.hasText(layerRate)) {
                        layerRate = dbTaskManager.getLayerRateForSnc(rate, getAttrValue("Z1TPID", lCometMsg));
                    }
                }
            }
            if (logger.isDebugEnabled()) {
                logger.debug("LayerRateName of SNC:{}, LayerRateValue:{}", layerRate, rate);
            }

            lCometMsg.remove("layerRate");
            lCometMsg.put("layerRate", layerRate);
        }

        return rate;
    }

    /**
     * Builds a lower-connection notification on a shallow copy with the given uuid. Creations
     * carry operational-state ENABLED, lifecycle-state INSTALLED, the layer-protocol qualifier and
     * the CEP references as JSON; deletions carry only identity and name.
     */
    private void generateTapiConformanceMessageForLowerConnection(final NotificationMessage aInNotification, final ElementTypeEnum aInElementType,
            final String lowerConnectionUuid, final List<TapiNotificationNotification> lNotificationMsgList,
            final List<TapiConnectivityConnectionEndPointRef> connectionEndPointList) {

        String enumName = "";
        if (aInElementType != null) {
            enumName = aInElementType.name();
        }
        logger.info("Inside generateTapiConformanceMessageForLowerConnection. ObjectType:{} and object-identifier:{}", enumName,
                aInNotification.getNotification().getTargetObjectIdentifier());
        final TapiNotificationNotification lNotification = createShallowCopy(aInNotification.getNotification());
        lNotification.setTargetObjectName(
                createTargetObjectName(aInNotification.getNotification(), aInElementType, getTargetNameForConnection(aInNotification.getCometMsg())));
        lNotification.setUuid(com.nokia.nrct.tapi.common.uuid.utils.Uuid.generateUuid());
        lNotification.setEventTimeStamp(generateEventTimeStamp());
        lNotification.setTargetObjectIdentifier(lowerConnectionUuid);

        if (TapiNotificationNotificationType.OBJECT_CREATION.equals(lNotification.getNotificationType())) {
            populateCommonAdditionalInformation(lNotification, "operational-state", TapiOperationalState.ENABLED.name());
            populateCommonAdditionalInformation(lNotification, "lifecycle-state", TapiLifecycleState.INSTALLED.name());
            populateLPQForConnectionAndCS(lNotification, aInElementType, aInNotification);

            try {
                if (connectionEndPointList != null && !connectionEndPointList.isEmpty()) {
                    // CEP references are collected into a Set before serialization, so the same
                    // reference added twice for a repeated TPID collapses to one element.
                    final Set<TapiConnectivityConnectionEndPointRef> lSet = connectionEndPointList.stream().collect(Collectors.toSet());
                    populateCommonAdditionalInformation(lNotification, "connection-end-point",
                            new ObjectMapper().writeValueAsString(lSet));
                }
            } catch (final Exception e) {
                logger.warn("Unable to populate CEP ref list in connection notification. Exception:{}", e);
            }
        }
        if (lNotification != null) {
            lNotificationMsgList.add(lNotification);
        }

    }

    /**
     * Adds the layer-protocol qualifier only for CONNECTION and CONNECTIVITY_SERVICE, preferring
     * N_Layerrate over layerRate when it is set.
     */
    private void populateLPQForConnectionAndCS(final TapiNotificationNotification lNotification, final ElementTypeEnum aInElementType,
            final NotificationMessage aInNotification) {
        if (ElementTypeEnum.CONNECTION.equals(aInElementType) || ElementTypeEnum.CONNECTIVITY_SERVICE.equals(aInElementType)) {
            final String layerRate = StringUtils.hasText(getAttrValue("N_Layerrate", aInNotification.getCometMsg()))
                    ? getAttrValue("N_Layerrate", aInNotification.getCometMsg())
                    : getAttrValue("layerRate", aInNotification.getCometMsg());
            logger.debug("Populating layer-protocol-qualifier using layerrate:{}", layerRate);
            if (StringUtils.hasText(layerRate)) {
                populateSupportedQualifier(lNotification, "layer-protocol-qualifier", layerRate);

            }
        }
    }

    /**
     * Full reroute: the shared incoming notification is first set up as a deletion of
     * oldConnectionID and then as a creation of newConnectionID. Each step reads type and
     * identifier from that same object, so the old-connection deletes must come before the type
     * switch and the new-connection steps after it; finally the connectivity service gets a change
     * notification.
     */
    private void generateTapiConformanceMessageForReRouteConnection(final NotificationMessage aInNotification, final List<TapiNotificationNotification> lNotificationMsgList,
            final String lOrderType) {
        logger.info("Generate reroute connection notification for object:{} based on order tye:{}", aInNotification.getNotification().getTargetObjectIdentifier(), lOrderType);
        // Old connection and link deletions are built while the notification still targets
        // oldConnectionID.
        aInNotification.getNotification().setNotificationType(TapiNotificationNotificationType.OBJECT_DELETION);
        aInNotification.getNotification().setTargetObjectIdentifier(getAdditionalInfo("oldConnectionID", aInNotification.getCometMsg()));
        tapiNotificationCommonDeleteUtil.populateDeleteNotificationForConnection(lNotificationMsgList, aInNotification, ElementTypeEnum.CONNECTION);
        tapiNotificationCommonDeleteUtil.populateDeleteNotificationForLink(lNotificationMsgList, aInNotification, ElementTypeEnum.LINK);

        aInNotification.getNotification().setNotificationType(TapiNotificationNotificationType.OBJECT_CREATION);
        aInNotification.getNotification().setTargetObjectIdentifier(getAdditionalInfo("newConnectionID", aInNotification.getCometMsg()));

        // ONEP, link, connection and MC connection creations follow for newConnectionID, with the
        // link step using an empty TP-to-NE map.
        prepareONEPOnConnectionCreation(aInNotification, lNotificationMsgList);
        populateCreateOrDeleteLinkNotification(aInNotification, lNotificationMsgList);
        populateCreateOrDeleteConnectionNotification(aInNotification, lNotificationMsgList);

        populateTapiNotificationMessageForMcConnection(lNotificationMsgList, aInNotification, getAttrValue("layerRate", aInNotification.getCometMsg()));

        // causal update for connectivity service.
        populateModifyConnectivityService(aInNotification, lNotificationMsgList);
    }

    /**
     * Builds the cache key from type, id, eventType and invariantConnId: deletes give
     * "<type>-C1-I9" (or "<type>-C1" without an invariant id), other messages with an eventType
     * give "CET_ADD-C1", and everything else falls back to the "key" attribute, which may be null.
     */
    @Override
    protected String getCacheKeyForMessage(HashMap aInMessage) {

        final String type = getAttrValue("type", aInMessage);
        final String id = getAttrValue("id", aInMessage);
        final String eventType = getAttrValue("eventType", aInMessage);
        final String cacheKey = getAttrValue(CACHE_KEY, aInMessage);

        if (StringUtils.hasText(id)) {
            // Deletes get the invariant id appended, so deletions of different services sharing
            // one connection id do not collide.
            if (StringUtils.hasText(type) && CometUtil.NOTIF_DELETE.equals(type)) {
                final String invariantId = getAttrValue("invariantConnId", aInMessage);
                final String duplicateKey = type.concat("-").concat(id);
                if (StringUtils.hasText(invariantId)) {
                    return duplicateKey.concat("-").concat(invariantId);
                } else {
                    return duplicateKey;
                }
            }
            if (StringUtils.hasText(eventType)) {
                return eventType.concat("-").concat(id);
            }
        }
        return cacheKey;
    }

    /**
     * Path reroute used for photonic-media and DSR: only the old connection is deleted and the new
     * one created, with no link, ONEP or MC connection handling, followed by the same
     * connectivity-service change as the full reroute.
     */
    private void generateTapiConformancePathMessageForReRouteConnection(final NotificationMessage aInNotification, final List<TapiNotificationNotification> lNotificationMsgList,
            final String lOrderType) {
        logger.info("Generate Reroute connection notification for DSR service with uuid:{} and order type:{}", aInNotification.getNotification().getTargetObjectIdentifier(), lOrderType);

        aInNotification.getNotification().setNotificationType(TapiNotificationNotificationType.OBJECT_DELETION);
        aInNotification.getNotification().setTargetObjectIdentifier(getAdditionalInfo("oldConnectionID", aInNotification.getCometMsg()));
        tapiNotificationCommonDeleteUtil.populateDeleteNotificationForConnection(lNotificationMsgList, aInNotification, ElementTypeEnum.CONNECTION);

        aInNotification.getNotification().setNotificationType(TapiNotificationNotificationType.OBJECT_CREATION);
        aInNotification.getNotification().setTargetObjectIdentifier(getAdditionalInfo("newConnectionID", aInNotification.getCometMsg()));

        populateCreateOrDeleteConnectionNotification(aInNotification, lNotificationMsgList);
        // causal update for connectivity service.

        populateModifyConnectivityService(aInNotification, lNotificationMsgList);
    }

    /**
     * Turns the shared notification into an ATTRIBUTE_VALUE_CHANGE for the connectivity service,
     * after re-keying the service to the new invariant id. The result adds reroute data, the
     * mapped connection uuid, changed profile or OTU type, and an end-point built from any
     * "connection-end-point" list found in the comet map.
     */
    private void populateModifyConnectivityService(final NotificationMessage aInNotification, final List<TapiNotificationNotification> lNotificationMsgList) {
        aInNotification.getNotification().setNotificationType(TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE);
        // Must precede generation so that invariantConnId in the comet map and the stored mapping
        // already hold the new id.
        updateInvariantIdForConnectivityService(aInNotification);
        final TapiNotificationNotification lNotifications = generateTapiConformanceMessage(aInNotification, ElementTypeEnum.CONNECTIVITY_SERVICE);
        if (lNotifications != null) {
            populateRerouteConnection(lNotifications, aInNotification, true);

            populateConnectionUuidForConnectivityService(aInNotification, lNotifications);
            populateProfileIdForConnectivityService(aInNotification, lNotifications);

            // The attribute is cast unchecked to a list of CEP references; an end-point is added
            // only when that attribute is present.
            if (aInNotification.getCometMsg().get("connection-end-point") != null) {
                final List<TapiConnectivityConnectionEndPointRef> lListTapiConnectivityConnectionEndPointRef = (List<TapiConnectivityConnectionEndPointRef>) aInNotification
                        .getCometMsg().get("connection-end-point");

                if (lListTapiConnectivityConnectionEndPointRef != null) {
                    final TapiConnectivityConnectivityServiceEndPoint tapiConnectivityConnectivityServiceEndPoint = new TapiConnectivityConnectivityServiceEndPoint();
                    tapiConnectivityConnectivityServiceEndPoint.setConnectionEndPoint(lListTapiConnectivityConnectionEndPointRef);
                    try {
                        populateAdditionalInfo(lNotifications, "end-point", objMapper.writeValueAsString(tapiConnectivityConnectivityServiceEndPoint));
                    } catch (final Exception e) {
                        logger.warn("Exception while parsing the connectivity service endpoint details for CEP:{}", e);
                    }
                }
            }

            lNotificationMsgList.add(lNotifications);
        }
    }

    /**
     * When newInvariantConnId is set it replaces invariantConnId in the comet map. When it also
     * differs from a non-blank old id, the mapping found under the old identifier is moved to the
     * new FDN and identifiers, and its PM data is moved from the old FDN to the new one.
     */
    private void updateInvariantIdForConnectivityService(final NotificationMessage aInNotification) {
        final String oldInvConnectionId = getAdditionalInfo("oldInvariantConnId", aInNotification.getCometMsg());
        final String newInvConnectionId = getAdditionalInfo("newInvariantConnId", aInNotification.getCometMsg());
        logger.info("Update Invariant ID for CS. Old Invariant connId:{}, new Invariant connId:{}", oldInvConnectionId, newInvConnectionId);
        if (StringUtils.hasText(newInvConnectionId)) {
            aInNotification.getCometMsg().put("invariantConnId", newInvConnectionId);
            if (StringUtils.hasText(oldInvConnectionId) && !newInvConnectionId.equals(oldInvConnectionId)) {
                final TapiConnectivityServiceUuidFdnMapper lTapiConnectivityServiceUuidFdnMapper = (TapiConnectivityServiceUuidFdnMapper) tapiUuidFdnMapperDaoImpl
                        .fetchSingleRecord("identifier", oldInvConnectionId,
                                ElementTypeEnum.CONNECTIVITY_SERVICE);
                if (lTapiConnectivityServiceUuidFdnMapper != null) {
                    final String fdn = lTapiConnectivityServiceUuidFdnMapper.getFdn();
                    lTapiConnectivityServiceUuidFdnMapper.setFdn(CometUtil.CONNSVC_FDN_PREFIX + newInvConnectionId);
                    lTapiConnectivityServiceUuidFdnMapper.setIdentifier(newInvConnectionId);
                    lTapiConnectivityServiceUuidFdnMapper.setUuidIdentifier(newInvConnectionId);
                    if (lTapiConnectivityServiceUuidFdnMapper.getInsertedby() == null) {
                        lTapiConnectivityServiceUuidFdnMapper.setInsertedby(InsertedByEnum.NOTIFICATION.name());
                    }
                    tapiUuidFdnMapperDaoImpl.updateOrCreateRecord(lTapiConnectivityServiceUuidFdnMapper);
                    updateTapiConnectivityServicePMdata(CometUtil.CONNSVC_FDN_PREFIX + newInvConnectionId, fdn);
                }
            }
        }
    }

    /**
     * Adds LINE_MODE_PROFILEID and OTU_TYPE changes only when both the old and new values are
     * present and differ, each with the new value.
     */
    private void populateProfileIdForConnectivityService(final NotificationMessage aInNotification, final TapiNotificationNotification lNotification) {
        final String oldProfileId = getAdditionalInfo("oldProfileId", aInNotification.getCometMsg());
        final String newProfileId = getAdditionalInfo("newProfileId", aInNotification.getCometMsg());
        final String oldOtuType = getAdditionalInfo("oldOtuType", aInNotification.getCometMsg());
        final String newOtuType = getAdditionalInfo("newOtuType", aInNotification.getCometMsg());

        if (StringUtils.hasText(oldProfileId) && StringUtils.hasText(newProfileId) && !oldProfileId.equals(newProfileId)) {
            populateChangedAttributeInfo(lNotification, "LINE_MODE_PROFILEID", newProfileId);
        }

        if (StringUtils.hasText(oldOtuType) && StringUtils.hasText(newOtuType) && !oldOtuType.equals(newOtuType)) {
            populateChangedAttributeInfo(lNotification, "OTU_TYPE", newOtuType);

        }
    }

    /**
     * Appends the connection notification for a reroute's new connection with changed attributes
     * cleared. A creation first gets CEPs, switch-control/reroute data and the lower-connection
     * list. When generation returns null, a CET_ADD event sends a lower-connection change for the
     * existing connection, and in every null case the rearrange CEPs are refreshed.
     */
    private void populateCreateOrDeleteConnectionNotification(final NotificationMessage aInNotification, final List<TapiNotificationNotification> lNotificationMsgList) {
        final TapiNotificationNotification lNotification = generateTapiConformanceMessageForConnection(aInNotification, ElementTypeEnum.CONNECTION);
        final String lEventType = getAttrValue("eventType", aInNotification.getCometMsg());

        if (lNotification != null) {
            lNotification.setChangedAttributes(null);
            if (TapiNotificationNotificationType.OBJECT_CREATION.name().equals(lNotification.getNotificationType().name())) {
                tapiNotifCommonConnectionEndPointUtil.populateConnectionEndPointForConnection(lNotification, aInNotification, lNotificationMsgList, new HashMap());
                prepareTapiSwitchControlAndReRouteList(lNotification, aInNotification.getCometMsg(), false);
                prepareLowerConnectionList(lNotification, aInNotification.getCometMsg());
            }
            lNotificationMsgList.add(lNotification);
        } else {
            if ("CET_ADD".equals(lEventType)) {
                logger.debug("Prepare lower connection AVC for already present connection");
                aInNotification.getCometMsg().put("lower-connection-avc", true);
                generateTapiConformanceMessageForAvc(lNotificationMsgList, aInNotification, ElementTypeEnum.CONNECTION);
            }
            tapiNotifCommonConnectionEndPointUtil.populateConnectionEndPointForRearrangeConnection(aInNotification, lNotificationMsgList);
        }
    }

    private void populateCreateOrDeleteLinkNotification(final NotificationMessage aInNotification, final List<TapiNotificationNotification> lNotificationMsgList) {
        prepareTapiConformanceMessage(aInNotification, lNotificationMsgList, getAttrValue("layerRate", aInNotification.getCometMsg()), new HashMap());

    }

    /**
     * Delete target id joins id and invariantConnId as "C1-I9" when both are set, otherwise it is
     * the id alone, which may be null.
     */
    @Override
    protected String getDeleteTargetId(HashMap aInMessage) {
        final String targetId = getAttrValue("id", aInMessage);
        final String invariantId = getAttrValue("invariantConnId", aInMessage);
        logger.info("getDeleteTargetId for target ID:{} and invariant connection id:{}", targetId, invariantId);
        if (StringUtils.hasText(invariantId) && StringUtils.hasText(targetId)) {
            return targetId + "-" + invariantId;
        }
        return targetId;
    }

    /**
     * Returns a one-entry name list with targetName as value name and lTargetValue as value, or
     * null when the value is blank; note the value comes first in the parameter order.
     */
    protected List<TapiCommonNameAndValue> createTargetObjectName(final String lTargetValue, final String targetName) {
        if (StringUtils.hasText(lTargetValue)) {
            final List<TapiCommonNameAndValue> lTargetNameList = new ArrayList<>();
            final TapiCommonNameAndValue lTargetNameAndValue = new TapiCommonNameAndValue();
            lTargetNameList.add(lTargetNameAndValue);
            lTargetNameAndValue.setValueName(targetName);
            lTargetNameAndValue.setValue(lTargetValue);
            return lTargetNameList;
        }
        return null;
    }

    /**
     * Rejects create messages for delete orders (order type containing OT_DELETE,
     * case-insensitive) and for OT_REARRANGE orders outside OTSIG/OTSIGTUNNEL. It also rejects
     * create messages whose connection passes the endpoint check, and non-OTSIG rearrange modifies
     * that pass it; everything else, including a missing type, is accepted.
     */
    @Override
    protected boolean isMessageSupported(HashMap aInMessage) {
        final String lOrderType = getAttrValue("orderType", aInMessage);
        final String lLayerRate = getAttrValue("layerRate", aInMessage);
        final String type = getAttrValue("type", aInMessage);
        logger.debug("isMessageSupported for orderType:{}, layerRate:{}, type:{}", lOrderType, lLayerRate, type);
        // Create messages for delete orders, and for rearrange orders outside OTSIG/OTSIGTUNNEL, are not supported
        if (CometUtil.NOTIF_CREATE.equals(type) && StringUtils.hasText(lOrderType) && (lOrderType.toUpperCase(Locale.ENGLISH).contains("OT_DELETE")
                || ("OT_REARRANGE".equals(lOrderType)
                        && !"OTSIG".equalsIgnoreCase(lLayerRate)
                        && !"OTSIGTUNNEL".equalsIgnoreCase(lLayerRate)))) {
            return false;
        }
        // Here a passing endpoint check means the message is not handled by this handler.
        if (CometUtil.NOTIF_CREATE.equals(type) && isValidENEForConnection(aInMessage, lLayerRate)) {
            return false;
        }

        if (CometUtil.NOTIF_MODIFY.equals(type) && "OT_REARRANGE".equals(lOrderType)
                && !"OTSIG".equalsIgnoreCase(lLayerRate)
                && !"OTSIGTUNNEL".equalsIgnoreCase(lLayerRate)
                && isValidENEForConnection(aInMessage, lLayerRate)) {
            return false;
        }

        return true;
    }

    /**
     * True when the NE names resolve to at least one NE type and either the upper-cased layer rate
     * is in the include-link list or the inherited per-type check passes; no NE types means false.
     */
    private boolean isValidENEForConnection(HashMap aInMessage, String lLayerRate) {

        List<String> lNeTypeList = dbTaskManager.getNeTypeFromNeName(getAttrValue("a1NeName", aInMessage),
                getAttrValue("z1NeName", aInMessage),
                getAttrValue("a2NeName", aInMessage),
                getAttrValue("z2NeName", aInMessage));
        logger.info("Verify if ENE connection is valid for modelling for NE Type List:{} and layerrate:{}", lNeTypeList, lLayerRate);
        if (lNeTypeList != null && !lNeTypeList.isEmpty() && ((StringUtils.hasText(lLayerRate) && TapiMsgNotifFilterTypes.includeLinkLayerRate.contains(lLayerRate.toUpperCase(Locale.ENGLISH))) || isValidEneConnection(aInMessage, lNeTypeList, lLayerRate))) {
            return true;
        }
        return false;
    }

    /**
     * Looks up the connection uuid by the connection FDN prefix plus the target identifier plus
     * "-" (for example target "C7" gives prefix + "C7-") and records it as MAPPED_CONNECTION_UUID;
     * lookup failures are logged and skipped.
     */
    private void populateConnectionUuidForConnectivityService(final NotificationMessage aInNotification, final TapiNotificationNotification tapiNotificationNotification) {
        logger.info("Populating connection ID for CS using target-object-identifier:{}", aInNotification.getNotification().getTargetObjectIdentifier());
        try {
            final String uuid = tapiUuidFdnMapperDaoImpl.getUuidForConnection(CometUtil.CONN_FDN_PREFIX + aInNotification.getNotification().getTargetObjectIdentifier() + "-",
                    ElementTypeEnum.CONNECTION);
            if (StringUtils.hasText(uuid)) {
                populateAdditionalInfo(tapiNotificationNotification, "MAPPED_CONNECTION_UUID", uuid);
            }
        } catch (final Exception e) {
            logger.warn("Exception while getting Connection Uuid from Fdn : {}", e);
        }
    }

    /**
     * Writes the MC name and port TPIDs from the deduplicated OTSIG rows; with fewer than two rows
     * only CONN_MC_NAME can be set.
     */
    private void populateMcConnectionDetails(final List<HashMap<String, String>> lPortDetails, final NotificationMessage aInNotification) {
        final String targetName = getTargetName(aInNotification.getCometMsg());
        logger.info("Populate MC connection details for connection:{}", targetName);
        if (StringUtils.hasText(targetName)) {
            aInNotification.getCometMsg().put("CONN_MC_NAME", targetName.concat("_MC"));
        }
        // Two or three rows use rows 0 and 1 as A and Z. More than three rows also use rows 2
        // and 3 as the protection pair.
        if (lPortDetails.size() >= 2 && lPortDetails.size() <= 3) {
            aInNotification.getCometMsg().put("A_MC_PORTID", lPortDetails.get(0).get("TPID"));
            aInNotification.getCometMsg().put("Z_MC_PORTID", lPortDetails.get(1).get("TPID"));
        }
        if (lPortDetails.size() > 3) {
            aInNotification.getCometMsg().put("A_MC_PORTID", lPortDetails.get(0).get("TPID"));
            aInNotification.getCometMsg().put("Z_MC_PORTID", lPortDetails.get(1).get("TPID"));
            aInNotification.getCometMsg().put("A1_MC_PORTID", lPortDetails.get(2).get("TPID"));
            aInNotification.getCometMsg().put("Z1_MC_PORTID", lPortDetails.get(3).get("TPID"));
        }

    }

    /**
     * Refreshes available capacity for the DSR SIPs at each endpoint TPID, skipping protection
     * TPIDs that equal a working TPID so no SIP is notified twice.
     */
    private void prepareAvailableCapacityForDSR(final NotificationMessage aInNotification, final List<TapiNotificationNotification> lNotificationMsgList) {
        // Runs first because the TPID attributes read below are filled in the comet map by this
        // inherited call.
        populateTpid(aInNotification.getCometMsg());
        final String aPortId = getAttrValue("ATPID", aInNotification.getCometMsg());
        final String zPortId = getAttrValue("ZTPID", aInNotification.getCometMsg());
        final String a2PortId = getAttrValue("A1TPID", aInNotification.getCometMsg());
        final String z2PortId = getAttrValue("Z1TPID", aInNotification.getCometMsg());
        logger.info("Prepare available capacity for endpoints:{},{},{},{}", aPortId, zPortId, a2PortId, z2PortId);

        if (StringUtils.hasText(aPortId)) {
            populateAvailableCapacityForSIP(aPortId, lNotificationMsgList);
        }
        if (StringUtils.hasText(zPortId)) {
            populateAvailableCapacityForSIP(zPortId, lNotificationMsgList);
        }
        if (StringUtils.hasText(a2PortId) && !a2PortId.equals(aPortId) && !a2PortId.equals(zPortId)) {
            populateAvailableCapacityForSIP(a2PortId, lNotificationMsgList);
        }
        if (StringUtils.hasText(z2PortId) && !z2PortId.equals(aPortId) && !z2PortId.equals(zPortId)) {
            populateAvailableCapacityForSIP(z2PortId, lNotificationMsgList);
        }
    }

    /**
     * Emits an ATTRIBUTE_VALUE_CHANGE for the first SIP mapped to this port whose FDN contains
     * "DSR", carrying available capacity as JSON both in additional info and as a changed
     * attribute (null when the SIP has none). Missing mappings or SIP details produce nothing, and
     * exceptions are logged and swallowed.
     */
    private void populateAvailableCapacityForSIP(final String portId, final List<TapiNotificationNotification> lNotificationMsgList) {
        logger.info("Populate available capacity for SIP mapped to port:{}", portId);
        try {
            final Set<String> identifiers = new HashSet<>();
            identifiers.add(portId);

            final List<TapiServiceInterfacePointUuidFdnMapper> lTapiConnectivityServiceUuidFdnMapper = (List) tapiUuidFdnMapperDaoImpl
                    .fetchTapiRecords(identifiers, ElementTypeEnum.SERVICE_INTERFACE_POINT);

            if (lTapiConnectivityServiceUuidFdnMapper != null && !lTapiConnectivityServiceUuidFdnMapper.isEmpty()) {
                // Only DSR service interface points are considered
                final List<TapiServiceInterfacePointUuidFdnMapper> dsrSipMappers = lTapiConnectivityServiceUuidFdnMapper.stream()
                        .filter(sip -> sip.getFdn() != null && sip.getFdn().contains("DSR")).collect(Collectors.toList());
                if (!dsrSipMappers.isEmpty()) {
                    // When several DSR SIPs map to one port, only the first in the DAO's order is
                    // notified.
                    final String uuid = dsrSipMappers.get(0).getUuid();
                    final TapiCommonContextServiceInterfacePoint sipObj = tapiCommonService.getTapiCommonServiceInterfacePointDetail(uuid,
                            TapiObjectDepthEnumType.DEPTH_DEFAULT);
                    final TapiNotificationNotification sipNotif = new TapiNotificationNotification();
                    if (sipObj != null) {
                        sipNotif.setEventTimeStamp(generateEventTimeStamp());
                        sipNotif.setSequenceNumber(getNextSequenceNumber());
                        sipNotif.setTargetObjectType(TapiNotificationObjectType.SERVICE_INTERFACE_POINT);
                        sipNotif.setUuid(com.nokia.nrct.tapi.common.uuid.utils.Uuid.generateUuid());
                        sipNotif.setTargetObjectIdentifier(sipObj.getUuid());
                        sipNotif.setNotificationType(TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE);
                        sipNotif.setTargetObjectName(prepareTapiCommonNameAndValue(sipObj.getName()));
                        sipNotif.setLayerProtocolName(sipObj.getLayerProtocolName());
                        sipNotif.setSourceIndicator(TapiNotificationSourceIndicator.MANAGEMENT_OPERATION);

                        populateCommonAdditionalInformation(sipNotif, "available-capacity",
                                sipObj.getAvailableCapacity() != null
                                        ? new ObjectMapper().writeValueAsString(sipObj.getAvailableCapacity())
                                        : null);
                        populateChangedAttributeInfo(sipNotif, "available-capacity",
                                sipObj.getAvailableCapacity() != null
                                        ? new ObjectMapper().writeValueAsString(sipObj.getAvailableCapacity())
                                        : null);

                        lNotificationMsgList.add(sipNotif);
                    }

                }

            }
        } catch (final Exception jpe) {
            logger.warn("Exception occurred:{}", jpe);

        }

    }

    /**
     * Returns a one-element name list holding the given value name and value.
     */
    private List<TapiCommonNameAndValue> populateName(final String valueName, final String value) {
        logger.debug("Populate target object name using value-name:{} and value:{}", valueName, value);
        final List<TapiCommonNameAndValue> lName = new ArrayList<>();
        final TapiCommonNameAndValue lCommonNameAndValue = new TapiCommonNameAndValue();
        lCommonNameAndValue.setValueName(valueName);
        lCommonNameAndValue.setValue(value);
        lName.add(lCommonNameAndValue);
        return lName;

    }

    /**
     * Maps free text to a modulation enum by substring match against each enum's text in the fixed
     * order below; the first match wins, so reordering the tests can change the result, and null
     * or unmatched text gives UNDEFINED.
     */
    public TapiPhotonicMediaModulationTechnique prepareModulationEnum(final String modulation) {
        logger.info("Prepare modulation type using modulation:{}", modulation);
        if (modulation == null) {
            return TapiPhotonicMediaModulationTechnique.UNDEFINED;
        }

        TapiPhotonicMediaModulationTechnique modulationEnum = null;

        if (modulation.contains(TapiPhotonicMediaModulationTechnique.SP_QPSK.toString())) {
            modulationEnum = TapiPhotonicMediaModulationTechnique.SP_QPSK;
        } else if (modulation.contains(TapiPhotonicMediaModulationTechnique._16SQAM.toString())) {
            modulationEnum = TapiPhotonicMediaModulationTechnique._16SQAM;
        } else if (modulation.contains(TapiPhotonicMediaModulationTechnique._32QAM.toString())) {
            modulationEnum = TapiPhotonicMediaModulationTechnique._32QAM;
        } else if (modulation.contains(TapiPhotonicMediaModulationTechnique._64QAM.toString())) {
            modulationEnum = TapiPhotonicMediaModulationTechnique._64QAM;
        } else if (modulation.contains(TapiPhotonicMediaModulationTechnique._64SQAM.toString())) {
            modulationEnum = TapiPhotonicMediaModulationTechnique._64SQAM;
        } else if (modulation.contains(TapiPhotonicMediaModulationTechnique._16QAM.toString())) {
            modulationEnum = TapiPhotonicMediaModulationTechnique._16QAM;
        } else if (modulation.contains(TapiPhotonicMediaModulationTechnique.NRZ.toString())) {
            modulationEnum = TapiPhotonicMediaModulationTechnique.NRZ;
        } else if (modulation.contains(TapiPhotonicMediaModulationTechnique.BPSK.toString())) {
            modulationEnum = TapiPhotonicMediaModulationTechnique.BPSK;
        } else if (modulation.contains(TapiPhotonicMediaModulationTechnique.DPSK.toString())) {
            modulationEnum = TapiPhotonicMediaModulationTechnique.DPSK;
        } else if (modulation.contains(TapiPhotonicMediaModulationTechnique.QPSK.toString())) {
            modulationEnum = TapiPhotonicMediaModulationTechnique.QPSK;
        } else if (modulation.contains(TapiPhotonicMediaModulationTechnique._8QAM.toString())) {
            modulationEnum = TapiPhotonicMediaModulationTechnique._8QAM;
        } else if (modulation.contains(TapiPhotonicMediaModulationTechnique.PAM4.toString())) {
            modulationEnum = TapiPhotonicMediaModulationTechnique.PAM4;
        } else if (modulation.contains(TapiPhotonicMediaModulationTechnique.PAM8.toString())) {
            modulationEnum = TapiPhotonicMediaModulationTechnique.PAM8;
        } else {
            modulationEnum = TapiPhotonicMediaModulationTechnique.UNDEFINED;
        }

        return modulationEnum;
    }

    /**
     * Marks the comet map for downstream change generation. Connectivity_Service_Flag is set on
     * the first changed attribute whose name occurs inside the configured parameter string, which
     * also stops the scan, and Link_Available_Capacity is set for "available-capacity" seen before
     * that point. The guiLabel check always runs afterwards.
     */
    protected void populateChangedAttributeParam(final HashMap cometMsg, final NotificationMessage aInNotification) {
        final String validateConnectionParameter = msgNotifFilter.get("ChangedAttributesParametersForConnection");
        logger.debug("Populate changed attributes for parameters:{}", validateConnectionParameter);
        if (StringUtils.hasText(validateConnectionParameter)) {
            final List<TapiNotificationNameAndValueChange> lListNameValue = aInNotification.getNotification().getChangedAttributes();

            for (final TapiNotificationNameAndValueChange lTapiNotificationNameAndValueChange : lListNameValue) {
                // The test is substring containment in one configuration string, so a short
                // attribute name can match part of a longer configured name.
                if (validateConnectionParameter.contains(lTapiNotificationNameAndValueChange.getValueName())) {
                    aInNotification.getCometMsg().put("Connectivity_Service_Flag", true);
                    break;
                } else if ("available-capacity".equals(lTapiNotificationNameAndValueChange.getValueName())) {
                    aInNotification.getCometMsg().put("Link_Available_Capacity", true);
                }
            }
        }
        populateChangedAttributeForTargetName(cometMsg);
    }

    /**
     * Sets ChangedAttributeForTargetName and records a "Modify Connectivity Service" clog entry
     * when the changedAttribute value mentions guiLabel.
     */
    protected void populateChangedAttributeForTargetName(final HashMap cometMsg) {
        logger.debug("Populate Changed Attributes for targetName using message:{}", cometMsg);

        if(cometMsg.get("additionalInfo") != null) {
            HashMap addnlInfo = (HashMap) cometMsg.get("additionalInfo");
            if (addnlInfo != null && !addnlInfo.isEmpty()) {
                if (addnlInfo.get("changedAttribute") != null) {
                    // Arrays.asList wraps the whole changedAttribute value as a single element, so
                    // the loop runs once over its string form; for a list that text covers every
                    // entry, and at most one clog entry is recorded per message.
                    final List<Object> changedAttrList = Arrays.asList(addnlInfo.get("changedAttribute"));
                    if (changedAttrList != null && changedAttrList.size() > 0) {
                        for (Object attr : changedAttrList) {
                            if (logger.isDebugEnabled()) {
                                logger.debug("Attribute name : {}", (String) attr.toString());
                            }
                            if (attr.toString().contains("guiLabel")) {
                                cometMsg.put("ChangedAttributeForTargetName", "true");
                                invokeClogService("Modify Connectivity Service", getTargetName(cometMsg));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * For OBJECT_CREATION only, generates a second LINK notification with SRG_PRESENT set in the
     * comet map, so the generator receives the SRG variant; the flag stays in the map after this
     * call.
     */
    private void populateSRGLinkForOMS(final NotificationMessage aInNotification, final List<TapiNotificationNotification> lNotificationMsgList,
            final TapiNotificationNotification lNotification) {
        logger.info("Populate SRG info for OMS using message:{}", aInNotification.getCometMsg());
        if (aInNotification.getNotification().getNotificationType().equals(TapiNotificationNotificationType.OBJECT_CREATION)) {

            aInNotification.getCometMsg().put("SRG_PRESENT", Boolean.TRUE);

            final TapiNotificationNotification lNotification1 = generateTapiConformanceMessageForLink(aInNotification, ElementTypeEnum.LINK, new HashMap<>());
            if (lNotification1 != null) {
                lNotificationMsgList.add(lNotification1);
            }

        }

    }

}
