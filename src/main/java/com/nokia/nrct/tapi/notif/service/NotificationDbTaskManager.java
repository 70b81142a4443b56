/*
 * Performs the database work behind notification handling and serves lookups for the rest of the
 * notification service. A deletion notification removes its UUID mapping record. The public query
 * methods read topology, port, connection and equipment tables through two
 * NamedParameterJdbcTemplate instances and return the column values as strings in maps, lists or
 * sets. Port rates follow a shared path: rates read from a row may be narrowed by
 * TpEligiblePortPredicates for cards listed under the cardType "CARDFILTER" entry, may be replaced
 * by PSD-mode mappings, and are then translated by getSupportedQualifier through the signal-type
 * property maps. Subscription contexts are stored as JSON strings through TapiUuidFdnMapperDao,
 * except for subscriptions the notification manager reports as stream services. Many readers catch
 * exceptions, log them and return null, -1, false or an empty map, while some write results into
 * maps or lists that the caller supplies.
 */
package com.nokia.nrct.tapi.notif.service;
import com.google.common.collect.Sets;
import com.nokia.nrct.tapi.common.cardFilter.SipPredicateWrapper;
import com.nokia.nrct.tapi.common.cardFilter.TpEligiblePortPredicates;
import com.nokia.nrct.tapi.common.dao.impl.TapiCommonServiceInterfacePointRetrievalQueries;
import com.nokia.nrct.tapi.common.enums.EnumValuesMapper;
import com.nokia.nrct.tapi.common.enums.TapiEntity;
import com.nokia.nrct.tapi.common.enums.mapper.TapiCommonPortDirectionMapper;
import com.nokia.nrct.tapi.common.uuid.dao.TapiUuidFdnMapperDao;
import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;
import com.nokia.nrct.tapi.connectivity.dao.impl.ConnectivityServiceQueryBuilder;
import com.nokia.nrct.tapi.model.model.TapiCommonLayerProtocolName;
import com.nokia.nrct.tapi.model.model.TapiCommonPortDirection;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotificationType;
import com.nokia.nrct.tapi.model.model.TapiNotificationObjectType;
import com.nokia.nrct.tapi.notif.utils.TapiNotificationCommonDeleteUtil;
import com.nokia.nrct.tapi.topology.dao.impl.TapiTopologyContextUtils;
import com.nokia.nrct.tapi.topology.dao.querybuilders.TopologyQueryBuilder;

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
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.core.env.Environment;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nokia.nrct.tapi.common.cardFilter.NepPredicateWrapper;
import com.nokia.nrct.tapi.common.dao.impl.TapiCommonRetrievalQueries;
import com.nokia.nrct.tapi.common.utils.TapiCommonGetCardTypes;
import com.nokia.nrct.tapi.common.uuid.entity.TapiNotificationSubscriptionMapper;
import com.nokia.nrct.tapi.notif.utils.CometUtil;
import org.apache.commons.collections4.CollectionUtils;
import com.nokia.nrct.tapi.common.userexceptions.InvalidFdnException;
import com.nokia.oms.restclient.models.ServiceOrder;
import com.nokia.nrct.tapi.common.uuid.entity.TapiLinkUuidFdnMapper;
import com.nokia.nrct.tapi.connectivity.dao.impl.ConnectionRetrievalQueries;
import com.nokia.nrct.tapi.common.uuid.entity.TapiParameter;
import com.nokia.nrct.tapi.model.model.proprietary.TapiNodeEdgePointModel;
import java.sql.Timestamp;
import java.util.Iterator;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;

/**
 * Manager class for T-API notification service related DB operations.
 *
 */
@Component("NotificationDbTaskManager")
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class NotificationDbTaskManager {

    private static final Logger logger = LoggerFactory.getLogger(NotificationDbTaskManager.class.getName());

    /**
     * Holds the same SQL text as the literal that getServiceInterfacePointsToBeDeleted runs. The
     * LIKE pattern is built from four named parameters. For neid 5, shelfNumber 1, slotNumber 3
     * and portNumber 2 it reads sipn5:%:shelf-1:slot-3:card:port-2, where % spans the
     * layer-protocol segment of an FDN shaped like the ones getPortDetailsForSip builds. The
     * pattern has no trailing wildcard, so port-2 does not also match port-21.
     */
    private static final String SERVICE_INTERFACE_POINTS_QUERY = "select " + "fdn " + "from " + "tapi_service_interface_point_uuid_fdn_mapper " + "where fdn like 'sipn' || :neid || ':%' "
            + "|| ':shelf' || '-' || :shelfNumber  || ':slot' || '-' || :slotNumber || ':card:port-' || :portNumber ";

    /**
     * Run by updateLayerProtocolQualifier. The WHERE clause tests uuid alone, so every mapping row
     * carrying that uuid receives the new qualifier.
     */
    private static final String UPDATE_LYR_PROTOCOL = "update tapi_service_interface_point_uuid_fdn_mapper set layerprotocolqualifier = :layerprotocol where uuid = :uuid";

    /**
     * Maps a PSD mode, as read from TPPARAMETERS by getPsdMode, to a comma-separated list of CTP
     * rates. getSupportedCtpRatesForPSD consults it only when the layer protocol is DSR.
     */
    @Resource(name = "psdModeBasedDSRMapping")
    private Map<String, String> psdModeBasedDSRMapping;

    /**
     * Performs the same mode-to-rates lookup as psdModeBasedDSRMapping, but is consulted only when
     * the layer protocol is ODU.
     */
    @Resource(name = "psdModeBasedODUMapping")
    private Map<String, String> psdModeBasedODUMapping;

    /**
     * DAO for the UUID/FDN mapping tables. Here it deletes notification and SIP records, stores
     * subscription contexts, keeps the NotifSequenceNumber parameter row and looks up OMS link
     * records.
     */
    @Qualifier("tapiNotificationUuidFdnMapperDaoImpl")
    @Autowired
    TapiUuidFdnMapperDao tapiUuidFdnMapperDaoImpl;

    /**
     * Template behind the bulk of the queries and behind every update and delete that this class
     * issues.
     */
    @Qualifier("secondaryNamedParameterJdbcTemplate")
    @Autowired
    private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

    /**
     * Second template, used only where a method names it: NE name and ID lookups, the PTP lookup,
     * the ENE endpoint and ENE CEP queries, and the card/model lookup.
     */
    @Qualifier("namedParameterJdbcTemplatePrimaryForSmallQuery")
    @Autowired
    private NamedParameterJdbcTemplate namedParameterJdbcTemplatePrimaryForSmallQuery;

    /**
     * Maps a raw DSR rate name to its qualifier. getSupportedQualifier drops any DSR rate that has
     * no entry here.
     */
    @Resource
    @Qualifier("signalTypeDsrProperties")
    private Map<String, String> signalTypeDsrProperties;

    /**
     * Maps a raw ODU rate name to its qualifier. getSupportedQualifier also reads the ODUF entry
     * as the fallback for rates starting with ODU1F.
     */
    @Resource
    @Qualifier("signalTypeOduProperties")
    private Map<String, String> signalTypeOduProperties;

    /**
     * Maps a raw photonic rate name to its qualifier. The OTSiA, OTSi and MC entries act as
     * fallbacks for OTU, OTSI and OCHT-prefix rates that have no direct entry.
     */
    @Resource
    @Qualifier("signalTypePhotonicMediaProperties")
    private Map<String, String> signalTypePhotonicMediaProperties;

    @Autowired
    private Environment env;

    /**
     * Narrows the rate set held in a Sip or Nep predicate wrapper. Every caller reads the narrowed
     * set back with getSupportedLayerProtocol after filterRate returns.
     */
    @Autowired
    private TpEligiblePortPredicates tpEligiblePortPredicates;

    @Autowired
    private ConnectivityServiceQueryBuilder connectivityServiceQueryBuilder;

    /**
     * Supplies the query that getOtsigCount runs.
     */
    @Autowired
    private TopologyQueryBuilder topologyQueryBuilder;

    /**
     * Resolves the root topology UUID for fetchRootTopologyUUID.
     */
    @Autowired
    private TapiTopologyContextUtils topologyContextUtils;

    /**
     * Its CARDFILTER entry names the cards whose rates pass through tpEligiblePortPredicates. The
     * value is a single String, so the callers' contains is a substring test: with CARDFILTER
     * 'AB12,CD3', a card named 'B1' also counts as listed. A missing entry means no card is
     * filtered.
     */
    @Resource
    @Qualifier("cardType")
    private Map<String, String> cardType;

    /**
     * Its isStreamService check decides whether a subscription context is written to the database
     * at all.
     */
    @Autowired
    private TapiNotificationManager notificationManager;
    
    /**
     * Builds the deletion notifications that getPortDetailsForSip appends when it removes a SIP.
     */
    @Autowired
    private TapiNotificationCommonDeleteUtil tapiNotificationCommonDeleteUtil;

    /**
     * Lifecycle hook with no setup work: it only logs and always returns true.
     */
    public boolean init() {
        if (logger.isInfoEnabled()) {
            logger.info("T-API notification service db task manager is initialized.");
        }

        return true;
    }

    /**
     * Always returns true after logging; it acquires nothing.
     */
    public boolean start() {

        if (logger.isInfoEnabled()) {
            logger.info("T-API notification service db task manager is started successfully.");
        }

        return true;
    }

    /**
     * Only logs; nothing is released here.
     */
    public void stop() {

        if (logger.isInfoEnabled()) {
            logger.info("T-API notification service db task manager is shutdown.");
        }
    }

    /**
     * This method processes the incoming T-API notification message for DB related task(s).
     *
     * @param aInMessage The incoming T-API notification message
     */
    public void processDbTask(TapiNotificationNotification aInMessage) {

        TapiNotificationNotificationType lNotificationType = aInMessage.getNotificationType();
        // Dispatches on the notification type. Only OBJECT_DELETION touches the database: the
        // creation and attribute-change handlers just log, and every other type is ignored. A
        // false result from the deletion handler is logged at info level and is not passed back to
        // the caller.
        switch (lNotificationType) {
        case OBJECT_CREATION:
            processCreationDbTask(aInMessage);
            break;
        case OBJECT_DELETION:
            if (!processDeletionDbTask(aInMessage)) {
                if (logger.isInfoEnabled()) {
                    logger.info("Failed to process db deletion task for notification ({}).", aInMessage.getUuid());
                }
            }
            break;
        case ATTRIBUTE_VALUE_CHANGE:
            processUpdateDbTask(aInMessage);
            break;
        default:
            // Nothing to do
            break;
        }

        return;
    }

    /**
     * Logs the notification UUID and returns true; creations cause no database work.
     */
    private boolean processCreationDbTask(TapiNotificationNotification aInMessage) {
        if (logger.isInfoEnabled()) {
            logger.info("T-API notification creation DB task is called for notification ({}).", aInMessage.getUuid());
        }

        return true;
    }

    /**
     * Logs the notification UUID and returns true; attribute changes cause no database work.
     */
    private boolean processUpdateDbTask(TapiNotificationNotification aInMessage) {
        if (logger.isInfoEnabled()) {
            logger.info("T-API notification update DB task is called for notification ({}).", aInMessage.getUuid());
        }

        return true;
    }

    private boolean processDeletionDbTask(TapiNotificationNotification aInMessage) {
        if (logger.isDebugEnabled()) {
            logger.debug("T-API notification deletion DB task is called for notification ({}).",aInMessage.getUuid());
        }

        // delete the UUID mapping record, except for node edge points, links, connections and connectivity services
        try {
	        // Only SQLException is caught. ElementTypeEnum.valueOf throws IllegalArgumentException
	        // when no constant shares the target object type's name, and that exception reaches
	        // processDbTask's caller.
	        if (!aInMessage.getTargetObjectType().equals(TapiNotificationObjectType.NODE_EDGE_POINT) 
	        		&& !aInMessage.getTargetObjectType().equals(TapiNotificationObjectType.LINK)
	        		&& !aInMessage.getTargetObjectType().equals(TapiNotificationObjectType.CONNECTION)
	        		&& !aInMessage.getTargetObjectType().equals(TapiNotificationObjectType.CONNECTIVITY_SERVICE)) {
	            // The TapiNotificationObjectType name is reused as the ElementTypeEnum name, so
	            // both enums must spell each deletable type identically. For example,
	            // SERVICE_INTERFACE_POINT exists in both.
	            tapiUuidFdnMapperDaoImpl.deleteNotifRecordByUuid(aInMessage.getTargetObjectIdentifier(), ElementTypeEnum.valueOf(aInMessage.getTargetObjectType()
	                    .name()));
	        }
	
	        return true;
        } catch (SQLException e) {
        	logger.warn("SQL Exception when deleteing UUID  : {}",e.getMessage());
        	return false;
        }
        
    }
    
    /**
     * @param id NPR NEID
     * @return NE Name (USERLABEL) of the input from ASON_NE table for the NPR NEID.
     */
    public String getNenameFromNprNeid(final String id) {
        logger.info("Get NE Name from NPR NEID:{}", id);
        try {
            String query = "select ason_ne.USERLABEL from  ASON_NE ason_ne where ason_ne.NEID=:NEID";

            Map<String, Object> parameters = new HashMap<>();
            parameters.put("NEID", id);

            // The ResultSetExtractor reads only the first row. A missing NE and any exception both
            // yield null, so a null result does not tell an unknown NEID from a failed query.
            return namedParameterJdbcTemplatePrimaryForSmallQuery.query(query, parameters, new ResultSetExtractor<String>() {
                @Override
                public String extractData(ResultSet rs) throws SQLException, DataAccessException {
                    if (rs.next()) {
                        if (logger.isDebugEnabled()) {
                            logger.debug("getNenameFromNprNeid, USERLABEL : {}", rs.getString("USERLABEL"));
                        }
                        return rs.getString("USERLABEL");

                    }
                    return null;
                }
            });

        } catch (Exception e) {
            logger.error("Exception occurred:{}", e);
            return null;
        }
    }

    /**
     * Sets the given Layer Protocol Qualifier to the UUID mapping record for the given UUID.
     *
     * @param layerprotocol Layer Protocol Qualifier
     * @param uuid Global ID for the UUID
     * @return true if at least one record was updated
     */
    public boolean updateLayerProtocolQualifier(final String layerprotocol, final String uuid) {
        logger.info("Update Layer Protocol Qualifier:{} for UUID:{}", layerprotocol, uuid);
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("layerprotocol", layerprotocol);
        parameters.put("uuid", uuid);
        // update returns the count of affected rows, so an unknown uuid gives 0 and therefore
        // false. Exceptions are not caught here.
        int success = namedParameterJdbcTemplate.update(UPDATE_LYR_PROTOCOL, parameters);
        return success > 0;
    }

   
    /**
     * @param parameters query parameters; ISCAPCONSTRAINEDPORT, TPNEID and SLOTINFO are set into it from the fetched rows
     * @return List of filtered service interface point details, or null on error.
     */
    public List<Map<String, String>> getServiceInterfacePointDetailList(final Map<String, Object> parameters) {

        logger.info("Get Service Interface Point Detail List for : {}", parameters);

        try {

            List<Map<String, String>> lSipList = new ArrayList<>();
            // The query text comes from TapiCommonServiceInterfacePointRetrievalQueries and is
            // bound with the caller's map, so that map must hold every named parameter the query
            // uses. The list is filled as a side effect inside the mapper. Rows the mapper rejects
            // return null and are simply not added.
            namedParameterJdbcTemplate.query(TapiCommonServiceInterfacePointRetrievalQueries.getFilteredServiceInterfacePointListQuery(), parameters,
                    new RowMapper<Object>() {

                        @Override
                        public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
                            Map<String, String> lSipMap = new HashMap<>();

                            lSipMap.put("TPNAME", rs.getString("TPNAME"));
                            lSipMap.put("SERVICE_INTERFACE_POINT_FDN", rs.getString("SERVICE_INTERFACE_POINT_FDN"));
                            // INPUTRATE is a comma list of raw rates, deduplicated here; for
                            // example 'a,b,a' becomes {a,b}.
                            Set<String> supportedCtpRates = new HashSet<>(Arrays.asList(rs.getString("INPUTRATE").split(",")));
                            String cardName = rs.getString("CARDNAME");

                            // This is a substring test on the configured CARDFILTER string (see
                            // the cardType field). Only listed cards have their rates narrowed;
                            // the others keep INPUTRATE unchanged.
                            if (StringUtils.hasText(cardName) && cardType.get("CARDFILTER") != null && cardType.get("CARDFILTER").contains(cardName)) {
                                SipPredicateWrapper predicateData = new SipPredicateWrapper();
                                predicateData.setCardName(cardName);
                                predicateData.setSupportedLayerProtocol(supportedCtpRates);
                                predicateData.setTpName(rs.getString("TPNAME"));
                                predicateData.setTpCapability(rs.getString("capability"));
                                predicateData.setCardMode(rs.getString("CARDMODE"));

                                // filterRate updates the wrapper; the narrowed set is read back on
                                // the next line.
                                tpEligiblePortPredicates.filterRate(predicateData);
                                supportedCtpRates = predicateData.getSupportedLayerProtocol();

                                // A listed card is dropped when filtering leaves no rate at all,
                                // or leaves DSR alone. For example, {DSR,ODU2} is kept and {DSR}
                                // is dropped.
                                if (supportedCtpRates == null || supportedCtpRates.isEmpty()) {
                                    return null;
                                }
                                if (supportedCtpRates.size() == 1 && supportedCtpRates.contains("DSR")) {
                                    return null;
                                }
                                // For listed cards, the qualifier is the filtered set in HashSet
                                // order. Unlisted cards keep the raw INPUTRATE string in the else
                                // branch.
                                lSipMap.put("LAYERPROTOCOLQUALIFIER", String.join(",", supportedCtpRates));
                            } else {
                                lSipMap.put("LAYERPROTOCOLQUALIFIER", rs.getString("INPUTRATE"));
                            }

                            EnumValuesMapper enumValueMapper = new TapiCommonPortDirectionMapper();
                            String sipdirection = null;
                            // TPPORTROLE takes precedence over TPDIRECTION when present. Either
                            // raw value is mapped for service interface points through
                            // TapiCommonPortDirectionMapper, and the enum name ends up as
                            // TPDIRECTION.
                            if (rs.getString("TPPORTROLE") != null) {
                                TapiCommonPortDirection tapiCommonPortDirection = TapiCommonPortDirection.fromValue(enumValueMapper.getMappedValue(TapiEntity.SERVICE_INTERFACE_POINTS, rs.getString("TPPORTROLE")).toString());
                                sipdirection = tapiCommonPortDirection.name();
                            } else {
                                TapiCommonPortDirection tapiCommonPortDirection = TapiCommonPortDirection.fromValue(enumValueMapper.getMappedValue(TapiEntity.SERVICE_INTERFACE_POINTS, rs.getString("TPDIRECTION")).toString());
                                sipdirection = tapiCommonPortDirection.name();
                            }

                            // The protocol's enum name selects the branch in
                            // getSupportedQualifier. Only DSR, ODU and PHOTONIC_MEDIA produce any
                            // qualifiers there; any other name translates every rate to nothing.
                            TapiCommonLayerProtocolName tapiCommonLayerProtocolName = TapiCommonLayerProtocolName.fromValue(rs.getString("LAYERPROTOCOL"));
                            String layerProtocol = tapiCommonLayerProtocolName.name();

                            // NULL is allowed in database
                            String layerprotocolQualifiersInDBCommaSeparated = "";

                            // The qualifier already stored for this SIP goes through the same
                            // getSupportedQualifier translation as the live rates. A null column
                            // leaves LAYERPROTOCOLQUALIFIERINDB as an empty string.
                            if (rs.getString("LAYERPROTOCOLQUALIFIERINDB") != null) {
                                List<String> listlayerProtocolQualifiersInDB = Arrays.asList(rs.getString("LAYERPROTOCOLQUALIFIERINDB").split(","));
                                Set<String> layerProtocolQualifiersInDB = new HashSet<>(listlayerProtocolQualifiersInDB);
                                layerprotocolQualifiersInDBCommaSeparated = getSupportedQualifier(layerProtocolQualifiersInDB, layerProtocol);
                            }

                            lSipMap.put("LAYERPROTOCOLQUALIFIERINDB", layerprotocolQualifiersInDBCommaSeparated);
                            String productName = rs.getString("PRODUCTNAME");

                            if (logger.isDebugEnabled()) {
                                logger.debug("Before supportedCtpRates are : {}",supportedCtpRates);
                            }

                            // For products whose name contains PSD, the rates taken from INPUTRATE
                            // and any card filtering are discarded and replaced by the rates
                            // configured for the port's PSD mode.
                            if (productName.contains("PSD")) {
                                supportedCtpRates = getSupportedCtpRatesForPSD(layerProtocol, rs.getInt("TPID"));
                            }

                            if (logger.isDebugEnabled()) {
                                logger.debug("After supportedCtpRates are : {}",supportedCtpRates);
                            }

                            // Translates the rates, then splits and re-joins the result through a
                            // HashSet. An empty translation splits into one empty string, so
                            // INPUTRATE becomes '' when no rate maps. For example, a
                            // PHOTONIC_MEDIA port whose PSD mode gives {''} is translated through
                            // the MC fallback instead.
                            String ctpRatesCommaSeperated = getSupportedQualifier(supportedCtpRates, layerProtocol);
                            List<String> ctpRatesList = Arrays.asList(ctpRatesCommaSeperated.split(","));
                            Set<String> ctpRatesSet = new HashSet<>(ctpRatesList);
                            List<String> listLayerProtocolQualifier = new ArrayList<>();
                            listLayerProtocolQualifier.addAll(ctpRatesSet);
                            lSipMap.put("INPUTRATE", String.join(",", listLayerProtocolQualifier));

                            lSipMap.put("EFFECTIVERATE", rs.getString("EFFECTIVERATE"));
                            lSipMap.put("TPID", rs.getString("TPID"));
                            lSipMap.put("cardName", cardName);
                            lSipMap.put("ADMIN_STATE", rs.getString("ADMIN_STATE"));
                            lSipMap.put("TPDIRECTION", sipdirection);

                            // Drops 20AN80 cards and any card whose name starts with DFM6 when no
                            // rate is left.
                            if ((supportedCtpRates == null || supportedCtpRates.isEmpty()) && ("20AN80".equals(cardName) || cardName.startsWith("DFM6"))) {
                                return null;
                            }

                            // ISCAPCONSTRAINEDPORT in the caller's map is sticky at '1'. The first
                            // kept row sets it, and later rows can overwrite it only with '1'. For
                            // example, rows 0,1,0 leave '1' and rows 0,0 leave '0'. A value
                            // already present before the call counts as set, so only a '1' can
                            // then replace it.
                            Object constraintValue = parameters.get("ISCAPCONSTRAINEDPORT");
                            String newConstraint = rs.getString("iscapconstrainedport");

                            if (constraintValue != null) {
                                if ("1".equals(newConstraint)) {
                                    parameters.put("ISCAPCONSTRAINEDPORT", newConstraint);
                                }
                            } else {
                                parameters.put("ISCAPCONSTRAINEDPORT", newConstraint);
                            }

                            // TPNEID and SLOTINFO are overwritten by each kept row, so after the
                            // call they hold the last kept row's values. These writes serve as
                            // outputs to the caller.
                            parameters.put("TPNEID", rs.getString("neid"));
                            parameters.put("SLOTINFO", rs.getString("SLOTINFO"));
                            String frequency = rs.getString("frequency");
                            if (StringUtils.hasText(frequency)) {
                                lSipMap.put("frequency", frequency);

                            }
                            // The boolean from add is discarded by query; the list itself is the
                            // result.
                            return lSipList.add(lSipMap);
                        }

                    });
            return lSipList;
        } catch (Exception e) {
            logger.warn("Exception while fetching SIP Details:{}", e);
        }
        // Null means an exception occurred. A query with no kept rows returns an empty list.
        return null;
    }

    /**
     * @param ptpid
     * @return PSD Mode of given TPID.
     */
    private String getPsdMode(final int ptpid) {
        logger.info("Get PSD mode for TPID:{}", ptpid);
        try {
            // PARAMETERNAME is compared with a fixed parameter number. With several matching rows,
            // the loop keeps the last value. No row, or an exception, gives an empty string, which
            // getSupportedCtpRatesForPSD treats as having no mode.
            String query = "select NETWORKPARAMETERVALUE as PSDMODE " + " from TPPARAMETERS " + " where TPID =:ptpid and PARAMETERNAME = 797";

            Map<String, Object> parameters = new HashMap<>();
            parameters.put("ptpid", ptpid);

            return namedParameterJdbcTemplate.query(query, parameters, new ResultSetExtractor<String>() {

                @Override
                public String extractData(ResultSet rs) throws SQLException, DataAccessException {
                    String mode = "";
                    while (rs.next()) {
                        mode = rs.getString("PSDMODE");
                    }

                    return mode;
                }
            });

        } catch (Exception e) {
            logger.warn("Exception occurred:{}", e);
            return "";
        }
    }

    /**
     * @param layerProtocol
     * @param ptpid
     * @return Set of Supported CTP Rates for PSD.
     */
    private Set<String> getSupportedCtpRatesForPSD(final String layerProtocol, final int ptpid) {

        logger.info("Get Supported CTP Rates for PSD based on layerProtocol:{} for TPID:{}", layerProtocol, ptpid);

        String mode = getPsdMode(ptpid);

        String ctpRate = "";

        // Only DSR and ODU have mode tables. For another protocol, or for an empty mode, ctpRate
        // stays '' and splitting it yields a set holding one empty string; for example,
        // PHOTONIC_MEDIA gives {''}.
        if (layerProtocol.equals("DSR") && null != mode && !mode.isEmpty()) {
            ctpRate = psdModeBasedDSRMapping.get(mode);
        } else if (layerProtocol.equals("ODU") && null != mode && !mode.isEmpty()) {
            ctpRate = psdModeBasedODUMapping.get(mode);
        }
        // The mapped value is a comma list, so a mapping value 'r1,r2' becomes {r1,r2}. Guava's
        // newHashSet returns a mutable set.
        return Sets.newHashSet(Arrays.asList(ctpRate.split(",")));
    }

    /**
     * @param supportedCtpRates
     * @param layerProtocol
     * @return Supported Qualifiers for given CTP Rates in comma separated format.
     */
    private String getSupportedQualifier(final Set<String> supportedCtpRates, final String layerProtocol) {

        logger.info("Get Supported Qualifiers for CTP rates:{} based on layer protocol:{}", supportedCtpRates, layerProtocol);

        Set<String> mappedCtpTRatesSet = new HashSet<>();
        // Each raw rate is looked up in the map for its layer protocol, and a hit adds the mapped
        // qualifier. For a miss, ODU and PHOTONIC_MEDIA fall back to prefix rules, while DSR
        // simply drops the rate. A protocol outside these three adds nothing, so the result is
        // empty.
        for (String supportedCtpRate : supportedCtpRates) {
            if (layerProtocol.equals("DSR")) {
                String ctpRate = signalTypeDsrProperties.get(supportedCtpRate);
                if (ctpRate != null) {
                    mappedCtpTRatesSet.add(ctpRate);
                }
            }

            if (layerProtocol.equals("ODU")) {
                String ctpRate = signalTypeOduProperties.get(supportedCtpRate);
                if (ctpRate != null) {
                    mappedCtpTRatesSet.add(ctpRate);
                } else if (supportedCtpRate.toUpperCase(Locale.ENGLISH).startsWith("ODU1F")) {
                    mappedCtpTRatesSet.add(signalTypeOduProperties.get("ODUF"));
                }

            }

            if (layerProtocol.equals("PHOTONIC_MEDIA")) {
                String ctpRate = signalTypePhotonicMediaProperties.get(supportedCtpRate);
                if (ctpRate != null) {
                    mappedCtpTRatesSet.add(ctpRate);
                } else {
                    // The photonic fallbacks are tried in order. An OTU-prefixed rate containing X
                    // in any case maps to the OTSiA value. Other OTU-prefixed rates, and rates
                    // containing OTSI, map to the OTSi value. Rates that are a prefix of OCHT map
                    // to the MC value. For example, 'OTUx' gives OTSiA, 'OTU' gives OTSi, and
                    // 'och', 'O' or even '' give MC. The OTU test is case-sensitive, so 'otu'
                    // matches none of the first two rules.
                    if (supportedCtpRate.startsWith("OTU") && supportedCtpRate.toUpperCase(Locale.ENGLISH).contains("X")) {
                        mappedCtpTRatesSet.add(signalTypePhotonicMediaProperties.get("OTSiA"));
                    } else if (supportedCtpRate.startsWith("OTU") || supportedCtpRate.contains("OTSI")) {
                        mappedCtpTRatesSet.add(signalTypePhotonicMediaProperties.get("OTSi"));
                    } else if ("OCHT".startsWith(supportedCtpRate.toUpperCase(Locale.ENGLISH))) {
                        mappedCtpTRatesSet.add(signalTypePhotonicMediaProperties.get("MC"));
                    }
                }
            }
        }

        // OS and DSR are never returned, even when a map yields them; for example, mapped values
        // {OS, Q1} give "Q1". The joined order follows the HashSet and is not fixed.
        mappedCtpTRatesSet.remove("OS");
        mappedCtpTRatesSet.remove("DSR");
        return mappedCtpTRatesSet.stream().collect(Collectors.joining(","));
    }

	
	/**
	 * Lists the mapping FDNs that match the port pattern worked through at
	 * SERVICE_INTERFACE_POINTS_QUERY, then removes the ones in sipList. The parameters must hold
	 * neid, shelfNumber, slotNumber and portNumber. Exceptions are not caught.
	 */
	public List<String> getServiceInterfacePointsToBeDeleted(List<String> sipList, Map<String, Object> parameters) {
		List<String> result1;
		result1 = namedParameterJdbcTemplate.queryForList("select fdn from tapi_service_interface_point_uuid_fdn_mapper where fdn like 'sipn' || :neid || ':%' || ':shelf' || '-' || :shelfNumber  || ':slot' || '-' || :slotNumber || ':card:port-' || :portNumber ",  parameters, String.class);
		// CollectionUtils.subtract removes each element of sipList once per occurrence, so
		// [f1,f2,f2] minus [f2] gives [f1,f2]. Entries of sipList that are not in the database
		// have no effect.
		List<String> toBeDeleted = (List<String>)CollectionUtils.subtract(result1, sipList);
		return toBeDeleted;
	}
	
	
	/**
	 * This method will retrieve invariantconnid from connectionID 
	 * 
	 * @param  connId  It corresponds to connection id for which invariantconnid has to be retrieved
	 * @return invariantconnid corresponding to connid, or -1 if none is found
	 */
	public int getInvariantConnIdFromConnId(int connId) {
		
		logger.info("Get Invariant connection ID for connection ID:{}", connId);

		String query = TapiCommonRetrievalQueries.getInvariantConnIdFromConnId();
		Map<String, String> params = new HashMap<>();

		params.put("CONNECTIONID", String.valueOf(connId));
		List<Integer> invariantConnIds = null;
		
		// Only the first returned value is used. -1 marks both a failed query and a connection
		// with no invariant, so callers cannot tell the two apart.
		try {
			invariantConnIds = namedParameterJdbcTemplate.queryForList(query,params, Integer.class);
		    
		} catch (Exception e) {
			logger.warn("getInvariantConnIdFromConnId, couldn't find invariant for conn id : {}", connId);
			return -1;
		}

		if (invariantConnIds == null || invariantConnIds.isEmpty()) {
			return -1;
		}

		logger.debug("getInvariantConnIdFromConnId, InvariantConnId = {}", invariantConnIds.get(0));
		return invariantConnIds.get(0);
	}
	
	/**
	 * This method will retrieve connectionName from connectionId
	 * 
	 * @param  connectionId
	 */
	public String getConnectionNameFromConnId(String connectionId) {
		
		logger.info("Inside getConnectionNameFromConnId. Fetching connectionName for connection ID :{}", connectionId);
		
		String query = TapiCommonRetrievalQueries.getConnectionNameFromConnectionId();
		Map<String, String> params = new HashMap<>();
		
		params.put("CONNECTIONID", connectionId);
		String connectionName = null;
		
		try {
			// queryForObject throws when the query returns no row or more than one, so both cases
			// end here as null. A null or empty name also returns null below.
			connectionName = namedParameterJdbcTemplate.queryForObject(query, params ,String.class);
		} catch (Exception e) {
			logger.warn("getConnectionNameFromConnectionId, couldn't find connection name for conn id : {}. Exception :{}", connectionId, e);
			return null;
		}
		
		if (connectionName == null || connectionName.isEmpty()) {
			return null;    
		}
		
		if(logger.isDebugEnabled()) {
			logger.debug("getConnectionNameFromConnectionId, connectionName = {}", connectionName);
		}
		
		return connectionName;
	}
	
	
	/**
	 *  This method will retrieve count of ServiceconnectionID from invariantconnID    
	 * 
	 * @param invariantConnId It represents invariantconnid for which connectionId has to be retrieved 
	 * @return count of serviceconnid
	 */
	public int getConnectivityServiceCount(int invariantConnId) {

		logger.info("Get Number of connections that match the given invariantconnId:{}", invariantConnId);

		String query = "select count(*) from Networkconnection where INVARIANTCONNID = :INVARIANTCONNID";

		Map<String, String> params = new HashMap<>();

		params.put("INVARIANTCONNID", String.valueOf(invariantConnId));
		// count(*) always yields exactly one row, so get(0) always finds a value. Database errors
		// are not caught and reach the caller.
		List<Integer> validConnService = namedParameterJdbcTemplate.queryForList(query, params,Integer.class);

		logger.trace("getCountInvariantConnectivityServiceId, validConnService = {}", validConnService);

		return validConnService.get(0);
	}
	
	public HashMap<String, String> getPmMonitoringData(String aInCollectionType, String aInTpMonitoring, String connId) {
		logger.info("CollectionType:{},TpMonitoring:{},ConnectionId:{}", aInCollectionType, aInTpMonitoring, connId);
		HashMap<String, String> params = new HashMap<>();
		params.put("collectionType", aInCollectionType);
		params.put("tpMonitoring", aInTpMonitoring);
		params.put("connectionId", connId);
		try {
			// The RowMapper fills one shared map, so each row overwrites PM_ENABLE and
			// PM_MONITORING_PORTS and the last row wins. No row gives an empty map; an exception
			// gives null.
			HashMap<String, String> lPmConnMap = new HashMap<String, String>();
			  namedParameterJdbcTemplate.query(TapiCommonRetrievalQueries.getPmMonitoringData(),
						params,
						new RowMapper<Object>() {
					@Override
					public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
						lPmConnMap.put("PM_ENABLE", rs.getString("PM_ENABLE"));
						lPmConnMap.put("PM_MONITORING_PORTS", rs.getString("PM_MONITORING_PORTS"));
						return lPmConnMap;
					}
				});
			return lPmConnMap;
		} catch (Exception ex) {
			logger.warn("SQL Exception when mapping UUID  : {}", ex);
			return null;
		}
	}

	
	public void submitNotifSubscriptionContext(String subscriptionUuid, String writeValueAsString) {
		// Contexts of stream-service subscriptions are never persisted. Other subscriptions are
		// saved as the given JSON string under their UUID.
		if (notificationManager.isStreamService(subscriptionUuid)) {
			return;
		}
		tapiUuidFdnMapperDaoImpl.saveSubscriptionContext(subscriptionUuid, writeValueAsString);
		
	}
	
	
	public List<SubscriptionContext> getNotifSubscriptionContexts() {
		List<TapiNotificationSubscriptionMapper> lMapperList = tapiUuidFdnMapperDaoImpl.getSubscriptionContextList();
		// Returns null rather than an empty list when nothing is stored.
		if (lMapperList== null || lMapperList.isEmpty()) {
			logger.info("Fetching notification contexts from database ... empty database.");
			return null;
		}
		ObjectMapper lObjectMapper = new ObjectMapper();
		// Unknown JSON properties are ignored, so stored contexts with extra fields still
		// deserialize. An entry that still fails is logged and skipped, so the result can be
		// shorter than the stored list.
		lObjectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		List<SubscriptionContext>  lSubscriptionContexts = new ArrayList<>();
		logger.info("Fetching notification contexts from database ...");
        for (TapiNotificationSubscriptionMapper lElement  : lMapperList) {
        	try {
        		lSubscriptionContexts.add((SubscriptionContext)lObjectMapper.readValue(lElement.getSubscriptionContent(),
                        SubscriptionContext.class));
        		if (logger.isInfoEnabled()) {
        			logger.info("uuid ({}} -- context ({})", lElement.getUuid(), lElement.getSubscriptionContent());
        		}
        	} catch(Exception e) {
        		if (logger.isWarnEnabled()) {
        			logger.warn("For T-API notification subscription ({}), unable to parse context fetched from database ({}).",
        					lElement.getUuid(), lElement.getSubscriptionContent());
        		}
        	}
        }
        if (logger.isInfoEnabled()) {
        	// The logged count is the number of stored records, not the number parsed
        	// successfully.
        	logger.info("Fetched {} notification context{} from database -- done", lMapperList.size(), lMapperList.size() > 1 ? "s" : "");
        }
		return lSubscriptionContexts;
	}

	public boolean deleteNotifSubscriptionService(SubscriptionContext aInSubscriptionContext) {
		// A null context and a stream service both return true without a database call. Any
		// failure during deletion is logged and reported as false.
		if (null == aInSubscriptionContext || aInSubscriptionContext.isStreamService()) {
			return true;
		}
		boolean lSuccess = true;
		try {
			tapiUuidFdnMapperDaoImpl.deleteTapiSubscriptionServiceObj(aInSubscriptionContext.getSubscriptionUuid());

		} catch (SQLException e) {
			if (logger.isErrorEnabled()) {
				logger.error("Unable to delete notification subscription ({}). ", aInSubscriptionContext.getSubscriptionUuid(), e);
			}
			lSuccess = false;
		} catch (Exception e) {
			if (logger.isErrorEnabled()) {
				logger.error("Exception occurred when deleting notification subscription ({}). ", aInSubscriptionContext.getSubscriptionUuid(), e);
			}
			lSuccess = false;
		}
		return lSuccess;
	}
	
	
	public void updateORCreateNotifSubscriptionContext(String subscriptionUuid, String writeValueAsString) {
		// Skips stream services like submitNotifSubscriptionContext, but upserts the stored JSON
		// instead of only saving it.
		if (notificationManager.isStreamService(subscriptionUuid)) {
			return;
		}
		tapiUuidFdnMapperDaoImpl.updateORCreateSubscriptionContext(subscriptionUuid, writeValueAsString);
	}
	
	
	
	public Set<HashMap<String, String>> getNodeEdgePointsforCards(Map<String, String> nodeEdgePointQueryParam,
			String nodeEdgePointQueryForCard, String cardName) {
		logger.info("Getting node edge point details for TPID : {}, cardName: {}", nodeEdgePointQueryParam, cardName);

		try {
			// Keyed by NODE_EDGE_POINT_FDN, so the mapper folds several rows of one FDN into a
			// single detail map. The first row for an FDN, or any non-DSR row, creates or replaces
			// the entry. A later row whose LAYERRATENAME is DSR extends the existing NEP_QUALIFIER
			// instead.
			Map<String, HashMap<String, String>> lMap = new HashMap<String, HashMap<String, String>>();
			namedParameterJdbcTemplate.query(nodeEdgePointQueryForCard,
					nodeEdgePointQueryParam,
					new RowMapper<Object>() {
				@Override
				public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
					String fdn = rs.getString("NODE_EDGE_POINT_FDN");
					String cepLayerRateName = rs.getString("CEPLAYERRATENAME");
					String cardMode = rs.getString("CARDMODE");
					
					// TPPORTROLE takes precedence over TPDIRECTION. The raw value is mapped for
					// node edge points, and its enum name is stored as TPDIRECTION, but only when
					// a new entry is created.
					String direction = rs.getString("TPPORTROLE") != null ? rs.getString("TPPORTROLE") : rs.getString("TPDIRECTION");
					TapiCommonPortDirectionMapper enumValueMapper = new TapiCommonPortDirectionMapper();
					String nepDirection = enumValueMapper.getMappedValue(TapiEntity.NODE_EDGEPOINT, direction).name();
					
					HashMap<String, String> nodeEdgePointDetails = null;
					
					// A DSR row for an already collected FDN extends that entry's qualifier instead of adding a new entry
					if (StringUtils.hasText(fdn) && lMap.containsKey(fdn) && "DSR".equalsIgnoreCase(rs.getString("LAYERRATENAME"))) {
						// This reuses the map already stored for the FDN, so fields from the first
						// row, such as NODE_UUID and TPDIRECTION, are kept as they were.
						nodeEdgePointDetails = lMap.get(fdn);
						String nepQualifier = nodeEdgePointDetails.get("NEP_QUALIFIER");
						// The old qualifier is removed and always put back below, either unchanged
						// or extended with this row's rates.
						nodeEdgePointDetails.remove("NEP_QUALIFIER");
						Set<String> supportedCtpRates = new HashSet<>();
						if(cepLayerRateName!=null && !cepLayerRateName.isEmpty())
						{
							supportedCtpRates = new HashSet<String>(Arrays.asList(cepLayerRateName.split(",")));
						}
						// Listed cards (substring test on CARDFILTER) filter the DSR row's rates
						// before merging; unlisted cards merge the raw string.
						if (StringUtils.hasText(cardName) && cardType.get("CARDFILTER") != null && cardType.get("CARDFILTER").contains(cardName)) {

							NepPredicateWrapper predicateData = new NepPredicateWrapper();
							predicateData.setCardName(cardName);		
							predicateData.setSupportedLayerProtocol(supportedCtpRates);
							predicateData.setTpName(rs.getString("TPNATIVENAME"));
							predicateData.setCardMode(cardMode);
							tpEligiblePortPredicates.filterRate(predicateData);
							supportedCtpRates = predicateData.getSupportedLayerProtocol();
							if (null != supportedCtpRates && !supportedCtpRates.isEmpty()) {
								cepLayerRateName = String.join(",", supportedCtpRates);	
								// Listed cards put the filtered rates first. For example, an entry
								// holding 'r1' followed by a DSR row filtered to {r2} gives
								// 'r2,r1'.
								nodeEdgePointDetails.put("NEP_QUALIFIER", cepLayerRateName + "," + nepQualifier);
                            }else {
								// If filtering leaves nothing, the entry keeps its old qualifier
								// and is not dropped.
								nodeEdgePointDetails.put("NEP_QUALIFIER", nepQualifier);
							}
							if (StringUtils.hasText(cardMode)) {
								nodeEdgePointDetails.put("CARDMODE", cardMode);
							}
						} else {
							// Unlisted cards append the new rates after the old ones. For example,
							// 'r1' followed by a DSR row with 'r2' gives 'r1,r2'.
							nodeEdgePointDetails.put("NEP_QUALIFIER", nepQualifier + "," + cepLayerRateName);
						}
					} else {
						nodeEdgePointDetails = new HashMap<String, String>();
						nodeEdgePointDetails.put("NODE_UUID", rs.getString("NODE_UUID"));
						nodeEdgePointDetails.put("NODE_EDGE_POINT_UUID",rs.getString("NODE_EDGE_POINT_UUID"));
						nodeEdgePointDetails.put("NODE_EDGE_POINT_FDN", rs.getString("NODE_EDGE_POINT_FDN"));
						// MODEL is copied only for cards in TapiCommonGetCardTypes.getOTCardList.
						if (TapiCommonGetCardTypes.getOTCardList.contains(cardName)) {
							nodeEdgePointDetails.put("MODEL", rs.getString("MODEL"));
						}
						Set<String> supportedCtpRates = new HashSet<>();
						if(cepLayerRateName!=null && !cepLayerRateName.isEmpty())
						{
							supportedCtpRates = new HashSet<String>(Arrays.asList(cepLayerRateName.split(",")));
						}
						if (StringUtils.hasText(cardName) && cardType.get("CARDFILTER") != null
								&& cardType.get("CARDFILTER").contains(cardName)) {

							NepPredicateWrapper predicateData = new NepPredicateWrapper();
							predicateData.setCardName(cardName);
							predicateData.setSupportedLayerProtocol(supportedCtpRates);
							predicateData.setTpName(rs.getString("TPNATIVENAME"));
							predicateData.setCardMode(cardMode);
							tpEligiblePortPredicates.filterRate(predicateData);
							supportedCtpRates = predicateData.getSupportedLayerProtocol();
							// For a listed card, a new entry is skipped by returning before
							// lMap.put when filtering leaves no rate or only DSR. A later DSR row
							// for that FDN then also starts a fresh entry, because the FDN is not
							// in lMap.
							if (null == supportedCtpRates || supportedCtpRates.isEmpty()) {
								return null;
							}
							if (supportedCtpRates.size() == 1 && supportedCtpRates.contains("DSR")) {
								return null;
							}
							cepLayerRateName = String.join(",", supportedCtpRates);

							if (StringUtils.hasText(cardMode)) {
								nodeEdgePointDetails.put("CARDMODE", cardMode);
							}
						}
						// Unlisted cards store the raw CEPLAYERRATENAME, which may be null. Listed
						// cards store the filtered rates joined in HashSet order.
						nodeEdgePointDetails.put("NEP_QUALIFIER", cepLayerRateName);
						nodeEdgePointDetails.put("TPNATIVENAME", rs.getString("TPNATIVENAME"));
						nodeEdgePointDetails.put("ADMIN_STATE", rs.getString("ADMIN_STATE"));
						nodeEdgePointDetails.put(CometUtil.IDENTIFIER, rs.getString(CometUtil.IDENTIFIER));
						nodeEdgePointDetails.put("TPDIRECTION", nepDirection);
						// ENCAPSULATION is added only when the column is not SQL NULL, so callers
						// must handle a missing key.
						if (null != rs.getObject("ENCAPSULATION")) {
							nodeEdgePointDetails.put("ENCAPSULATION", rs.getString("ENCAPSULATION"));
						}
						nodeEdgePointDetails.put("EFFECTIVERATE", rs.getString("EFFECTIVERATE"));
						nodeEdgePointDetails.put("tpId", rs.getString("tpId"));						
						nodeEdgePointDetails.put("LAYERRATENAME", rs.getString("LAYERRATENAME"));
						nodeEdgePointDetails.put("TAPI_NEP_QUALIFIER", rs.getString("TAPI_NEP_QUALIFIER"));
						if (StringUtils.hasText(cardMode)) {
							nodeEdgePointDetails.put("CARDMODE", cardMode);
						}
						if (rs.getString("TPTYPE") != null) {
							nodeEdgePointDetails.put("TPTYPE", rs.getString("TPTYPE"));
						}
						
					}
					// lMap.put returns the previous value, and query discards it. An FDN without
					// text never takes the append branch, so each such row replaces the entry held
					// under that key, including a null key.
					return lMap.put(fdn, nodeEdgePointDetails);
				}
			});
			
			// An empty fold returns null rather than an empty set. The detail maps are copied into
			// a HashSet, so two maps with identical contents would collapse into one.
			if (lMap != null && !lMap.isEmpty()) {
				Set<HashMap<String, String>> lNodeEdgePointList = new HashSet<HashMap<String, String>>();
				for (Map.Entry<String, HashMap<String, String>> lNEPMap : lMap.entrySet()) {
					lNodeEdgePointList.add(lNEPMap.getValue());
				}
				return lNodeEdgePointList;
			} else {
				return null;
			}
		} catch (Exception ex) {
			logger.warn("SQL Exception while fetching NEP Data  : {}", ex);
			return null;

		}
	}
	
	
	public Map<String, String> getOmsConnectionUuid(String id) {
		logger.info("Get OMS connection from OTS connectionID:{}", id);
		
		Map<String, String> params = new HashMap<>();

		params.put("OTSNPRCONNID", id);
		
		try {
			// Uses one shared map, so each row overwrites UUID, CONNECTIONNAME, CONNECTIONID and
			// FDN and the last row wins. No row gives an empty map; an exception gives null.
			Map<String, String> lOmsConnMap = new HashMap<String, String>();
			namedParameterJdbcTemplate.query(TapiCommonRetrievalQueries.getOmsConnectionFromOtsConnectionId(),
					params,
					new RowMapper<Object>() {
				@Override
				public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
					lOmsConnMap.put("UUID", rs.getString("UUID"));
					lOmsConnMap.put("CONNECTIONNAME", rs.getString("CONNECTIONNAME"));
					lOmsConnMap.put("CONNECTIONID", rs.getString("CONNECTIONID"));
					lOmsConnMap.put("FDN", rs.getString("FDN"));
					
					return lOmsConnMap;
				}
			});
			return lOmsConnMap;
		} catch (Exception ex) {
			logger.warn("SQL Exception when mapping UUID  : {}", ex);
			return null;

		}

	}

	public Map<String, String> getOpsConnectionUuid(String id) {
		logger.info("Get OPS Connection for ID:{}", id);
		Map<String, String> params = new HashMap<>();

		params.put("OPSCONNID", id);
		try {
			// Follows the same last-row-wins pattern as getOmsConnectionUuid: no row gives an
			// empty map and an exception gives null.
			Map<String, String> lOpsConnMap = new HashMap<String, String>();
			namedParameterJdbcTemplate.query(TapiCommonRetrievalQueries.getOpsConnectionId(),
					params,
					new RowMapper<Object>() {
				@Override
				public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
					lOpsConnMap.put("UUID", rs.getString("UUID"));
					lOpsConnMap.put("CONNECTIONNAME", rs.getString("CONNECTIONNAME"));
					lOpsConnMap.put("CONNECTIONID", rs.getString("CONNECTIONID"));
					lOpsConnMap.put("FDN", rs.getString("FDN"));
					
					return lOpsConnMap;
				}
			});
			return lOpsConnMap;
		} catch (Exception ex) {
			logger.warn("SQL Exception when mapping UUID  : {}", ex);
			return null;

		}
	}
	
	public String getLayerRate(String layerRate){
		logger.info("Get layer rate name for layerrate value:{}", layerRate);
		try{
			String query = "select layerratemap.LAYERRATENAME from LAYERRATEMAP layerratemap where layerratemap.LAYERRATEVALUE=:LAYERRATE";
			Map<String, Object> parameters = new HashMap<String, Object>();
			parameters.put("LAYERRATE", layerRate);
			// Only the first row is read. An unknown layer-rate value and a failed query both give
			// null.
			return namedParameterJdbcTemplate.query(query,parameters,new ResultSetExtractor<String>() {
				public String extractData(ResultSet rs) throws SQLException,DataAccessException {
					if(rs.next()) {
						if(logger.isTraceEnabled()) {
							logger.trace("getLayerRate, LAYERRATENAME : {}", rs.getString("LAYERRATENAME"));
						}
						return rs.getString("LAYERRATENAME");
					}
					return null;
				}
			});
		}catch(Exception e) {
			logger.warn("Exception occurred:{}", e);
			return null;
		}		
	}
	
	public String getLayerRateForSnc(String layerRate, String tpid){
		logger.info("Get layerrate of SNC based on layerrate:{} and TPID:{}", layerRate, tpid);
		// Both arguments must have text; otherwise the method returns null without querying. The
		// SQL returns the layer-rate name for the value, except that a name matching 'ocht' is
		// replaced by the result of the database function TAPI_GET_LAYERRATE_FOR_PROTECTED_CARDS
		// for the tpid. Only the first row is read.
		if ((StringUtils.hasText(tpid)) && (StringUtils.hasText(layerRate))){
			try{
				String query = "select case when layerratemap.LAYERRATENAME like 'ocht' then TAPI_GET_LAYERRATE_FOR_PROTECTED_CARDS(:tpid) else layerratemap.LAYERRATENAME END as LAYERRATENAME from LAYERRATEMAP layerratemap where layerratemap.LAYERRATEVALUE=:LAYERRATE";
				Map<String, Object> parameters = new HashMap<String, Object>();
				parameters.put("LAYERRATE", layerRate);
				parameters.put("tpid", tpid);
				return namedParameterJdbcTemplate.query(query,parameters,new ResultSetExtractor<String>() {
					public String extractData(ResultSet rs) throws SQLException,DataAccessException {
						if(rs.next()) {
							if(logger.isTraceEnabled()) {
								logger.trace("getLayerRate, LAYERRATENAME : {}", rs.getString("LAYERRATENAME"));
							}
							return rs.getString("LAYERRATENAME");
						}
						return null;
					}
				});
			}catch(Exception e) {
				logger.warn("Exception occurred:{}", e);
				return null;
			}		
		}
		return null;
	}
	
	public List<ServiceOrder> getServiceOrderDetails(int connId) {
		logger.info("Get service order details for connection:{}", connId);
		// connId is concatenated into the SQL text as digits rather than bound. Rows come back
		// with the newest orderid first, one ServiceOrder per row, and exceptions are not caught.
		return namedParameterJdbcTemplate.query(
				"select * from serviceorder where connectionid = "+connId+" order by orderid desc ", (rs,i) -> {
					ServiceOrder so = new ServiceOrder();
					so.setConnectionId(rs.getLong("connectionid"));
					so.setOrderId(rs.getLong("orderid"));
					so.setOrderNumber(rs.getString("ordernumber"));
					so.setOrderType(rs.getInt("ordertype"));
            		so.setOrderState(rs.getInt("orderstate"));
            		so.setOrderStackId(rs.getLong("orderstackid"));
					so.setReceivedDate(rs.getLong("receiveddate"));
            		return so;
			});
	}
	
	public List<Map<String, String>> getHigherOrderODUForSingleStepProvisioning(String connid) {
		logger.info("Get Higher Order ODU for Single Step Provisioning:{}", connid);
		// Selects the child connections whose requestingconnectionid is connid and whose effective
		// rate starts with ODU or OTU. Exceptions are not caught.
		String query = "select connectiontype, connectionid, connectionname, requestingconnectionid, connectionrate, effectiverate from networkconnection where (effectiverate like 'ODU%' or  effectiverate like 'OTU%') and requestingconnectionid = :connid";
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("connid", connid);
		return namedParameterJdbcTemplate.query(query, parameters, getODUresultExtractor());
		
	}

	private ResultSetExtractor<List<Map<String, String>>> getODUresultExtractor() {
		return new ResultSetExtractor<List<Map<String, String>>>() {			
		
			@Override
			public List<Map<String, String>> extractData(ResultSet rs) throws SQLException, DataAccessException {
				// Builds one map per row, keyed by the lower-case column names. No row gives an
				// empty list.
				List<Map<String, String>> connectionList = new ArrayList<Map<String,String>>();
				
				while(rs.next()){
					Map<String, String> map = new HashMap<String, String>();
					map.put("connectiontype", rs.getString("connectiontype"));
					map.put("connectionid", rs.getString("connectionid"));
					map.put("connectionname", rs.getString("connectionname"));
					map.put("requestingconnectionid", rs.getString("requestingconnectionid"));
					map.put("connectionrate", rs.getString("connectionrate"));
					map.put("effectiverate", rs.getString("effectiverate"));					
					connectionList.add(map);
				}	
				
				return connectionList;
			}
		};
	}
	
	
	/**
	 * Fetches the neId of the node that owns the given TP.
	 * @param tpid
	 */
	public String getNprComponentIdFromPtpId(String tpid){		  	  
		try{
			logger.info("Get NPR component ID from TPID:{}", tpid);
			// Because of the left join, an existing TP with no matching ason_ne row still returns
			// a row whose value is null, the same result as an unknown TP. Only the first row is
			// read.
			String query = "select node.neid as nprcomponentneid from tp tp left join ason_ne node on tp.neid=node.wdmnodehandle where tpid=:ptpid";			
			Map<String, Object> parameters = new HashMap<String, Object>();
			parameters.put("ptpid", tpid);

			return namedParameterJdbcTemplatePrimaryForSmallQuery.query(query,parameters,new ResultSetExtractor<String>() {
				public String extractData(ResultSet rs) throws SQLException,DataAccessException {
					if(rs.next()) {
						if(logger.isTraceEnabled()) {
							logger.trace("getNprComponentIdFromPtpId, NPRNEID : {}", rs.getString("NPRCOMPONENTNEID"));
						}
						return rs.getString("NPRCOMPONENTNEID");
					}
					return null;
				}
			});

		}catch(Exception e) {
			logger.warn("Exception occurred:{}", e);
			return null;
		}		  
	}
	
	public String getNprComponentIdFromNENames(String neName) throws InvalidFdnException{		  	  
		try{
			logger.info("Get NPR component ID for NE Name:{}", neName);
			String query = "select node.neid as nprcomponentneid from ason_ne node where node.userlabel=:NAME ";
			Map<String, Object> parameters = new HashMap<String, Object>();
			parameters.put("NAME", neName);
			// Returns the NEID of the first NE whose USERLABEL equals the name. No match and a
			// failed query both give null.
			return namedParameterJdbcTemplatePrimaryForSmallQuery.query(query,parameters,new ResultSetExtractor<String>() {
				public String extractData(ResultSet rs) throws SQLException,DataAccessException {
					if(rs.next()) {
						if(logger.isTraceEnabled()){
							logger.trace("getNprNeIdFromElmNeId, NPRNEID : {}", rs.getString("NPRCOMPONENTNEID")); 
						}
						return rs.getString("NPRCOMPONENTNEID");
					}
					return null;
				}
			});
		}catch(Exception e) {
			logger.warn("Exception occurred:{}", e);
			return null;
		}		  
	}
	
    public List<List<String>> isSupportedForInternalLink(String lA1PortID, String lZ1PortID) throws InvalidFdnException {
        
    	List<List<String>> cardNamesCategory = new ArrayList<List<String>>();
        
        try{  
            logger.info("Check card from TPIDs:{}, {}", lA1PortID, lZ1PortID);
            String query =  TapiCommonRetrievalQueries.getCardDetailsFromTpId();            
            List<String> paramList = new ArrayList<>();
            paramList.add(lA1PortID);
            paramList.add(lZ1PortID);
            
            Map<String, Object> parameters = new HashMap<String, Object>();
            // The two TPIDs are bound as one list parameter, which NamedParameterJdbcTemplate
            // expands into a comma-separated placeholder list for the query's IN clause.
            parameters.put("tpid",paramList);
            
            namedParameterJdbcTemplate.query(query,parameters, new ResultSetExtractor<Object>() {
                @Override
                public Object extractData(ResultSet rs) throws SQLException, DataAccessException {
                    
                    while (rs.next()) {
                    	List<String> list = new ArrayList<String>();
                        String cardName = rs.getString("CARDNAME");
                        String cardCategory = rs.getString("CARDCATEGORY");
                        if(logger.isTraceEnabled()){
                        	logger.trace("getCardFromTpId, CARDNAME : {}", cardName);
                        }
                        // Each row becomes [CARDNAME, CARDCATEGORY] at indices 0 and 1. Rows
                        // follow the query order and can number fewer than two when a TPID has no
                        // card row. An exception gives null.
                        list.add(0,cardName);
                        list.add(1,cardCategory);
                        
                        cardNamesCategory.add(list);
                    }
                    return cardNamesCategory;
                }
            });
            
            
        }catch(Exception ex){
            logger.warn("SQL Exception while getting CardName details from tpID : {}", ex);
            return null;
        }

		return cardNamesCategory;
        
    }
    
 	public List<String> getNeTypeFromNeName(String aNeName, String zNeName, String a2NeName, String z2NeName) {
 		
 		List<String> paramList = new ArrayList<>();
        Map<String, Object> params = new HashMap<String, Object>();
         
        // Only the non-blank names are kept, so ('A', '', null, 'B') queries ['A','B']. The list
        // order follows the argument order.
        if(StringUtils.hasText(aNeName)) {
        	paramList.add(aNeName);
         }
         
         if(StringUtils.hasText(zNeName)) {
         	paramList.add(zNeName);
          }
          
         if(StringUtils.hasText(a2NeName)) {
          	paramList.add(a2NeName);
         }
          
          if(StringUtils.hasText(z2NeName)) {
            paramList.add(z2NeName);
          }
          
          logger.info("Get NE Type from NE Names:{}", paramList);
          
          // All four names blank returns null without querying.
          if (paramList.isEmpty()) {
          	return null;
          }
 		  
 		  params.put("name", paramList);
 		  
          // The result lists those given names whose ASON_NE product name is 'External Network',
          // so an empty list means none of them matched.
          String query = "SELECT USERLABEL AS NAME FROM ASON_NE WHERE PRODUCTNAME ='External Network' and USERLABEL in (:name)";
          
          List<String> lNeTypeList = new ArrayList<String>();
         
          try{
        	  namedParameterJdbcTemplatePrimaryForSmallQuery.query(query, params, new RowMapper<Object>() {
                  public Object mapRow(ResultSet rs, int num) throws SQLException {
                      
                      // Rows with a null NAME map to null and are not added.
                      if(rs.getString("NAME") != null) {
                    	  return lNeTypeList.add(rs.getString("NAME"));
                      } else {
                    	  return null;
                      }
                  }
              });
 	     }catch(Exception ex){
 	          logger.warn("Exception when getting NE Type from NE Name  : {}", ex );
 	          return null;
 	     }
          return lNeTypeList;
    }
 	
 	public String getEffectiveRateFromConnId(String connectionId) {
 		logger.info("Get effective rate for connection ID:{}", connectionId);
 		String query = TapiCommonRetrievalQueries.getEffectivRateFromConnectionId();
 		Map<String,String> params = new HashMap<String,String>();
 		params.put("CONNECTIONID", connectionId);
 		String effectiveRate= null;
 		
 		try {
 			// queryForObject throws for zero or several rows, so an unknown connection, a
 			// duplicated one and a failed query all return null.
 			effectiveRate = namedParameterJdbcTemplate.queryForObject(query, params, String.class);
 		}catch(Exception e) {
 			logger.warn("getEffectiveRateFromConnId, couldn't find connection name for conn id : {} due to exception:{}", connectionId, e);
 			return null;
 		}
 		
 		if(logger.isTraceEnabled()) {
 			logger.trace("getEffectiveRateFromConnId, connectionName = {}", effectiveRate);
 		}
 		
 		return effectiveRate;
 		
 	}
 	
 	public String getCardNameFromTpId(String tpid) throws InvalidFdnException {
 		logger.info("Get Card Name From TPID:{}", tpid);
	    String query = TapiCommonRetrievalQueries.getCardNameFromTpid();
	    Map<String, Object> parameters = new HashMap<String, Object>();
	    parameters.put("tpid",tpid);
	    
	    // Returns the first card name, or null when none is found. Exceptions are not caught.
	    List<String> cardNameList =  namedParameterJdbcTemplate.queryForList(query, parameters, String.class);
	    if((cardNameList!=null) && (!cardNameList.isEmpty())) {
	    	return cardNameList.get(0);
	    }
	    return null;
	}
 	
 	public String getPtpIdFromCtpId(String ctpid){
		logger.info("Get PTPID from CTPID :{}", ctpid);
		String query = "select ptpid from TP where tpid =:tpid " + "\n";		
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("tpid", ctpid);		
		
		// Returns null when the TP is unknown or its ptpid column is null. Exceptions are not
		// caught.
		return namedParameterJdbcTemplatePrimaryForSmallQuery.query(query, parameters, new ResultSetExtractor<String>() {
			public String extractData(ResultSet rs) throws SQLException, DataAccessException {
				String ptpId = null;
				if (rs.next()) {
					ptpId = rs.getString("ptpid");
				}
				return ptpId;
			}
		}); 
	} 	
 	
 	
 	 public String getNeIdFromNeName(String neName) {
		logger.info("Get NEID from NE Name:{}", neName);
		String query = TapiCommonRetrievalQueries.getNeIdFromNeNameQuery();
		Map<String,String> params = new HashMap<String,String>();
		params.put("neName",neName);
		try{
			// queryForObject throws unless exactly one row matches, so both a missing name and a
			// duplicated name end in the catch and return null.
			String neId = namedParameterJdbcTemplate.queryForObject(query, params, String.class);
			return neId;
		}catch(Exception e){
			logger.warn("Could not find the T-API node and the topology uuid for NE : {} due to exception:{}",neName, e);
		}
		return null;
	}
 	     
	
	public String getTpType(String tpId) {
		try{
			logger.info("Get TP Type for TPID:{}", tpId);
			String query = "select tptype from tp where tpid=:tpId";			
			Map<String, Object> parameters = new HashMap<String, Object>();
			parameters.put("tpId",tpId);
			// Only the first row is read. No row and a failed query both give null.
			return namedParameterJdbcTemplate.query(query,parameters,new ResultSetExtractor<String>() {
				
				public String extractData(ResultSet rs) throws SQLException,DataAccessException {
					if(rs.next()) {
						if(logger.isTraceEnabled()) {
							logger.trace("getTpType, TP TYPE : {}", rs.getString("tptype"));
						}
						return rs.getString("tptype");
					}					
					return null;
				}
			});
			
		}catch(Exception e) {
			logger.warn("Exception occurred:{}", e);
			return null;
		}
	
	}
	
	
	public String fetchRootTopologyUUID() {
		// Delegates the lookup and passes this class's logger for any logging it does.
		return topologyContextUtils.getTapiRootTopologyUUID(logger);
	}
	
 	 
	public HashMap<String, String> getNEPDetailsForOMSLink(String tpid, HashMap<String, String> lListNep) {
		
		logger.info("Get NEP Details for OMS link:{}", tpid);
        
		Map<String, String> params = new HashMap<String, String>();
	    params.put("tpid",tpid);       
	     
		try {
			 // Writes into the caller's lListNep and returns that same map. With several rows the
			 // last one wins.
			 namedParameterJdbcTemplate.query(TapiCommonRetrievalQueries.getOMSNEPDetails(),params, new RowMapper<Object>() {
				 
				public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
					
					String nepDirection;
					String direction = rs.getString("TPPORTROLE") != null ? rs.getString("TPPORTROLE") : rs.getString("TPDIRECTION");
					TapiCommonPortDirectionMapper enumValueMapper = new TapiCommonPortDirectionMapper();
					nepDirection = enumValueMapper.getMappedValue(TapiEntity.NODE_EDGEPOINT, direction).name();
					
					lListNep.put("TPID", rs.getString("TPID"));
					lListNep.put("cardName", rs.getString("cardName"));					
					lListNep.put("ADMIN_STATE", rs.getString("ADMIN_STATE"));
					lListNep.put("ENCAPSULATION", rs.getString("ENCAPSULATION"));
					lListNep.put("EFFECTIVERATE", rs.getString("EFFECTIVERATE"));						
					lListNep.put("neId", rs.getString("NEID"));
					lListNep.put("TPDIRECTION", nepDirection);	  	
					
					return lListNep;

				}
			});
		}catch(Exception e) {
			logger.warn("Exception occurred:{}", e);
			// Null signals the error, but lListNep may already hold values from rows mapped before
			// it.
			return null;
		}
		return lListNep;
	}
    
    public String getCardNameForPort(String tpid, String displayname) {
		
		logger.info("Get card name for port ID:{} and port name:{}", tpid, displayname);
		
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("tpId", tpid);
		parameters.put("displayname", displayname);
		try {
			// Returns the DISPLAYNAME column of the first row from getDisplayNameForNode, bound
			// with tpId and displayname. No row and a failed query both give null.
			return namedParameterJdbcTemplate.query(TapiCommonRetrievalQueries.getDisplayNameForNode(),parameters,new ResultSetExtractor<String>() {

				@Override
				public String extractData(ResultSet rs) throws SQLException, DataAccessException {
					if(rs.next()) {
						return rs.getString("DISPLAYNAME");
					}
					return null;
				}
			});
		}catch(Exception e) {
			logger.warn("Exception occurred:{}", e);
			return null;
		}
	}
	
	public HashMap<String, String> getNEPDetailsForLink(String tpid) {
		logger.info("Get NEP details for TPID:{}", tpid);
		Map<String, String> params = new HashMap<String, String>();
		params.put("tpid",tpid);
		HashMap<String,String> lListNep= new HashMap<String, String>();
		
		try {
			// Fills one shared map, so the last row wins and no row gives an empty map. An
			// exception is logged at error level and gives null.
			namedParameterJdbcTemplate.query(TapiCommonRetrievalQueries.getNEPDetails(),params, new RowMapper<Object>() {

				public Object mapRow(ResultSet rs, int rowNum) throws SQLException {					
					lListNep.put("TPID", rs.getString("TPID"));
					lListNep.put("cardName", rs.getString("cardName"));
					lListNep.put("neId", rs.getString("NEID"));
					lListNep.put("neName", rs.getString("NENAME"));
					lListNep.put("SLOTINFO",rs.getString("SLOTINFO")); 
					lListNep.put("NETWORKVALUE",rs.getString("NETWORKVALUE")); 
					lListNep.put("MODEL",rs.getString("MODEL")); 
					return lListNep;
				}
			});
			return lListNep;
		
		}catch(Exception e) {
			logger.error("getNEPDetailsForLink failed for TPID:{} due to exception:{}", tpid, e);
			return null;
		}
	}
	
	
	public Map<String,String> getEquipIdForCardOrShelF(String tpid,String displayname){
		logger.info("Get EquipID for Card or Shelf based on TPID:{} and TP name:{}", tpid, displayname);
		Map<String, Object> parameters = new HashMap<String, Object>();
		Map<String,String> equip= new HashMap<String, String>();
		parameters.put("tpid", tpid);		
		parameters.put("displayname", displayname);		
		
		try {
			// uuididentifier is stored under the key ObjectIdentifier. The last row wins, no row
			// gives an empty map, and an error gives null.
			namedParameterJdbcTemplate.query(TapiCommonRetrievalQueries.getEquipIdForCardorShelf(),
					parameters,new RowMapper<Object>() {
					public Object mapRow(ResultSet rs, int rowNum) throws SQLException,DataAccessException {					
						equip.put("EQUIPID", rs.getString("EQUIPID"));
						equip.put("ObjectIdentifier", rs.getString("uuididentifier"));
						return equip;
					}
					});
			
		}catch(Exception e) {
			logger.warn("Exception occurred:{}", e);
			return null;
		}
		
		return equip;
	}

    public List<String> getTpid(String tpidList) {
        logger.info("Get TPIDs for TPID List:{}", tpidList);
        final List<String> tpList = new ArrayList<>();
        try {
            // The SQL splits the comma list into one row per element and replaces each TP by its
            // parent PTP when it has one. For example, '11,12' where 12 has ptpid 7 gives 11 and
            // 7, in the order the database returns them. Unknown TPIDs are omitted.
            String query = "select case when ptpid is null then tpid else ptpid end as TPID from tp tp where tpid in (select regexp_substr(:tpid ,'[^,]+', 1, level)from dual connect by regexp_substr(:tpid , '[^,]+', 1, level) is not null)";

            Map<String, Object> parameters = new HashMap<String, Object>();
            parameters.put("tpid", tpidList);

            namedParameterJdbcTemplate.query(query, parameters, new ResultSetExtractor<Object>() {
                @Override
                public Object extractData(ResultSet rs) throws SQLException, DataAccessException {
                    while (rs.next()) {
                        tpList.add(rs.getString("TPID"));
                    }
                    return tpList;
                }
            });

        } catch (Exception ex) {
            logger.warn("Exception while getting TPIDs from tpID list : {}", ex);
            return null;
        }
        return tpList;
    }

    public List<HashMap<String, String>> getClientLinkForConnections(String connectionId) {
        logger.info("Get Client Links for Connection ID:{}", connectionId);
        Map<String, String> params = new HashMap<>();
        params.put("connectionid", connectionId);
        final List<HashMap<String, String>> lList = new ArrayList<>();
        try {
            namedParameterJdbcTemplate.query(TapiCommonRetrievalQueries.getClientLinkDetailsForConnection(), params, new RowMapper<Object>() {

                @Override
                public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
                    final HashMap<String, String> lListMc = new HashMap<>();
                    // "layerRate".toUpperCase() reads the LAYERRATE column. Each row becomes its
                    // own map, and CARDMODE is added only when it has text.
                    lListMc.put("layerRate", rs.getString("layerRate".toUpperCase()));
                    lListMc.put("ATPID", rs.getString("ATPID"));
                    lListMc.put("ZTPID", rs.getString("ZTPID"));
                    String cardMode = rs.getString("CARDMODE");
                    if (StringUtils.hasText(cardMode))
                        lListMc.put("CARDMODE", cardMode);
                    lList.add(lListMc);
                    return lList;
                }
            });
        } catch (Exception e) {
            logger.warn("Exception occurred:{}", e);
            return null;
        }
        return lList;
    }

    public String getEmlDomId(String tpid) {

        logger.info("Get EML DOM ID for TPID:{}", tpid);

        final Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("tpId", tpid);

        try {

            // Only the first row is read. No row and a failed query both give null.
            return namedParameterJdbcTemplate.query(TapiCommonRetrievalQueries.getEmlDomId(), parameters, new ResultSetExtractor<String>() {
                @Override
                public String extractData(ResultSet rs) throws SQLException, DataAccessException {
                    if (rs.next()) {
                        return rs.getString("EMLDOMID");
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            logger.warn("Exception occurred:{}", e);
            return null;
        }
    }

    public String getNeNameFromId(String id) {

        logger.info("Get NE Name from NEID:{}", id);

        String query = "select userlabel from ason_ne where neid =:id";
        final Map<String, String> params = new HashMap<>();
        params.put("id", id);
        String neId = null;
        // The local neId actually holds the USERLABEL. It stays null for zero rows, several rows
        // or any error.
        try {
            // Call the database
            neId = namedParameterJdbcTemplate.queryForObject(query, params, String.class);

        } catch (Exception e) {
            logger.warn("Could not find the NE Name for NE ID : {} due to exception:{}", id, e);
        }
        return neId;
    }

    public HashMap<String, String> getMCConnectiondetails(String tpid, String connectionId, boolean isOpsa) {
        logger.info("GetMCConnection details based on TPID:{} or connectionID:{} and isOpsa:{}", tpid, connectionId, isOpsa);
        // A blank tpid returns null without querying.
        if (StringUtils.hasText(tpid)) {
            Map<String, String> params = new HashMap<>();
            params.put("tpid", tpid);
            final HashMap<String, String> lListMcConn = new HashMap<>();
            try {
                String query = TapiCommonRetrievalQueries.getMCConnectionDetails();
                // With isOpsa set, a different query runs and connectionId is not bound. Otherwise
                // connectionId is added for the default query. Either way one shared map keeps the
                // last row.
                if (isOpsa) {
                    query = TapiCommonRetrievalQueries.getMCConnectionDetailsForOPSAPortectedAsonImplicitServer();
                } else
                    params.put("connectionId", connectionId);
                namedParameterJdbcTemplate.query(query, params, new RowMapper<Object>() {
                    @Override
                    public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
                        lListMcConn.put("NEP_UUID", rs.getString("NEP_UUID"));
                        lListMcConn.put("NODE_UUID", rs.getString("NODE_UUID"));
                        lListMcConn.put("CEP_FDN", rs.getString("CEP_FDN"));
                        lListMcConn.put("TPID", rs.getString("TPID"));
                        return lListMcConn;
                    }
                });
                return lListMcConn;
            } catch (Exception e) {
                logger.warn("Exception occurred:{}", e);
                return null;
            }
        }
        return null;
    }

    public Map<String, String> getOmsConnectionDetails(String id, String connName) {

        logger.info("Get OMS connection details based on connection ID:{} and connection name:{}", id, connName);
        try {
            // The link record is found by an FDN derived from the connection id; for example, id
            // 42 looks up link-nc42-oms. No record gives null, and the returned map echoes
            // connName and id unchanged.
            TapiLinkUuidFdnMapper linkUuidFdnMapper = (TapiLinkUuidFdnMapper) tapiUuidFdnMapperDaoImpl.fetchSingleRecord("fdn", "link-nc" + id + "-oms", ElementTypeEnum.LINK);
            if (linkUuidFdnMapper == null) return null;
            Map<String, String> lOmsConnMap = new HashMap<>();
            lOmsConnMap.put("UUID", linkUuidFdnMapper.getUuid());
            lOmsConnMap.put("CONNECTIONNAME", connName);
            lOmsConnMap.put("CONNECTIONID", id);
            lOmsConnMap.put("FDN", linkUuidFdnMapper.getFdn());
            return lOmsConnMap;

        } catch (Exception ex) {
            logger.warn("Exception when fetching OMS connection details  : {}", ex);
            return null;
        }
    }

    public String validatePortDeletion(final String tpid) throws InvalidFdnException {
        logger.info("Check if port is valid for deletion for TPID:{}", tpid);
        try {
            String query = TapiCommonRetrievalQueries.validatePortForDeletion();
            Map<String, Object> parameters = new HashMap<String, Object>();
            parameters.put("tpid", tpid);
            // Returns the first string the validation query yields. No row and an error both give
            // null.
            List<String> cardNameList = namedParameterJdbcTemplate.queryForList(query, parameters, String.class);
            if (cardNameList == null || cardNameList.isEmpty())
                return null;
            return cardNameList.get(0);
        } catch (Exception e) {
            logger.error("Exception while validating Port deleteion : {}", e);
            return null;
        }

    }

    public List<HashMap<String, String>> getMCConnectiondetailsForOTSIG(String connectionid) {
        logger.info("Get MC connection details for OTSIG connection ID:{}", connectionid);
        if (StringUtils.hasText(connectionid)) {
            Map<String, String> params = new HashMap<>();
            params.put("connectionid", connectionid);
            final List<HashMap<String, String>> lListMcConn = new ArrayList<>();
            try {
                // A blank connectionid returns null. Otherwise each row becomes its own map, and
                // TPID is filled from the ctpid column.
                namedParameterJdbcTemplate.query(connectivityServiceQueryBuilder.getMcConnectionsAndCepQueryForOtsigConnectionsForNotification(), params, new RowMapper<Object>() {
                    @Override
                    public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
                        final HashMap<String, String> lListMcCon = new HashMap<>();
                        lListMcCon.put("NEP_UUID", rs.getString("NEP_UUID"));
                        lListMcCon.put("NODE_UUID", rs.getString("NODE_UUID"));
                        lListMcCon.put("CEP_FDN", rs.getString("CEP_FDN"));
                        lListMcCon.put("TPID", rs.getString("ctpid"));
                        lListMcConn.add(lListMcCon);
                        return lListMcConn;
                    }
                });

                return lListMcConn;
            } catch (Exception e) {
                logger.warn("Exception occurred:{}", e);
                return null;
            }
        }
        return null;
    }

    public HashMap<String, List<String>> getSncCepDetails(String rate, List<String> list) {
        // The TPIDs are joined into one comma string that the query splits apart again; for
        // example, [11,12] is bound as '11,12'.
        String tpList = org.apache.commons.lang3.StringUtils.join(list, ',');
        final HashMap<String, List<String>> cepFdn = new HashMap<String, List<String>>();
        logger.info("Inside getSncCepDetails. Rate : {}, TPIDs : {}", rate, tpList);
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("rate", rate);
            params.put("tpid", tpList);
            return namedParameterJdbcTemplate.query(ConnectionRetrievalQueries.getSncConnectionEndPointQuery(), params, new ResultSetExtractor<HashMap<String, List<String>>>() {
                @Override
                public HashMap<String, List<String>> extractData(ResultSet rs) throws SQLException, DataAccessException {
                    while (rs.next()) {
                        List<String> cepDetails = new ArrayList<String>();
                        cepDetails.add(rs.getString("CEP_FDN"));
                        cepDetails.add(rs.getString("PTPID"));
                        // The result maps TPID to [CEP_FDN, PTPID]. A TPID returned on several
                        // rows keeps the last one. An exception gives null.
                        cepFdn.put(rs.getString("TPID"), cepDetails);
                    }
                    return cepFdn;
                }
            });

        } catch (Exception e) {
            logger.error("Exception occurred while fetch CEP FDNs for IDs : {}. Exception : {}", tpList, e);
            return null;
        }
    }

    public List<String> getUuid(String query) {
        final List<String> lListuuid = new ArrayList<>();
        try {
            // Runs caller-supplied SQL with an empty parameter map, so the SQL must contain no
            // named parameters and must return a uuid column.
            namedParameterJdbcTemplate.query(query, new HashMap(), new RowMapper<Object>() {
                @Override
                public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
                    lListuuid.add(rs.getString("uuid"));
                    return lListuuid;
                }
            });
            return lListuuid;
        } catch (Exception e) {
            logger.warn("Exception occurred:{}", e);
            return null;
        }
    }

    public HashMap<String, String> getEquipIdForEquipment(String tpid, String displayname) {
        logger.info("Get Equip ID for equipment based on TPID:{} and TP name:{}", tpid, displayname);
        if (StringUtils.hasText(tpid) && StringUtils.hasText(displayname)) {
            Map<String, String> params = new HashMap<>();
            params.put("tpid", tpid);
            params.put("displayname", displayname);
            final HashMap<String, String> lListEquip = new HashMap<>();
            try {
                namedParameterJdbcTemplate.query(TapiCommonRetrievalQueries.getEquipIdForEquipment(), params, new RowMapper<Object>() {
                    @Override
                    public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
                        lListEquip.put("EQUIPID", rs.getString("EQUIPID"));
                        // "neId".toUpperCase() reads the NEID column. The method needs both
                        // arguments to have text, keeps the last row, and returns null on error.
                        lListEquip.put("neId", rs.getString("neId".toUpperCase()));
                        lListEquip.put("uuididentifier", rs.getString("uuididentifier"));
                        lListEquip.put("EQUIPMENTUUID", rs.getString("EQUIPMENTUUID"));
                        return lListEquip;
                    }
                });
                return lListEquip;
            } catch (Exception e) {
                logger.warn("Exception occurred:{}", e);
                return null;
            }
        }
        return null;

    }

    public void updateLowerConnection(String lTargetObject) {
        logger.info("Update Lower connection for connectionID:{}", lTargetObject);
        final List<Map<String, String>> sncMap = new ArrayList<>();
        Map<String, String> params = new HashMap<String, String>();
        params.put("connUuid", lTargetObject);
        try {
            // Phase one reads the lower connections of the given connection UUID. It keeps only
            // those whose existing parent uuid is null or empty, so rows that already have a
            // parent are never changed.
            namedParameterJdbcTemplate.query(ConnectionRetrievalQueries.getLowerConnectionForNotification(), params, new RowMapper<Object>() {
                @Override
                public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
                    if (rs.getString("existingparentuuid") == null || StringUtils.isEmpty(rs.getString("existingparentuuid"))) {
                        Map<String, String> sncParent = new HashMap<>();
                        sncParent.put("CONNECTION_UUID", rs.getString("CONNECTION_UUID"));
                        sncParent.put("PARENTUUID", rs.getString("PARENTUUID"));
                        sncMap.add(sncParent);
                    }
                    return sncMap;
                }
            });
            if (sncMap.size() > 0) {
                int isRecordUpdated = 0;
                for (Map param : sncMap) {
                    // Phase two sets parentuuid one row at a time. The collected map's
                    // CONNECTION_UUID and PARENTUUID keys act as the named parameters.
                    isRecordUpdated = namedParameterJdbcTemplate.update("update tapi_lowerconnection_uuid_fdn_mapper set parentuuid=:PARENTUUID where uuid=:CONNECTION_UUID ", param);
                    logger.info("Record updated :{} for Connection UUID:{} and parent UUID:{}", isRecordUpdated, param.get("CONNECTION_UUID"), param.get("PARENTUUID"));
                }
            } else {
                if (logger.isTraceEnabled())
                    logger.trace("No Lower connections retrieved against connection UUID : {} to be updated.", lTargetObject);
            }
        } catch (Exception e) {
            // An error in either phase is logged and swallowed; updates issued before it are not
            // undone here.
            logger.warn("Error occurred while fetching SNC details: {}", e);
        }
    }

    public List<HashMap<String, String>> getEquipmentHolderForEquipment(String query, String identifier) {
        logger.info("Get Equipment Holder for equipment:{}", identifier);
        if (StringUtils.hasText(identifier) && StringUtils.hasText(query)) {
            Map<String, String> params = new HashMap<>();
            params.put("identifier", identifier);
            final List<HashMap<String, String>> lListEquipmentHolder = new ArrayList<>();
            try {
                // Runs caller-supplied SQL that must use :identifier and return EQUIPID and
                // DISPLAYNAME. Both arguments must have text, or the method returns null.
                namedParameterJdbcTemplate.query(query, params, new RowMapper<Object>() {
                    @Override
                    public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
                        final HashMap<String, String> lListHolder = new HashMap<>();
                        lListHolder.put("EQUIPID", rs.getString("EQUIPID"));
                        lListHolder.put("DISPLAYNAME", rs.getString("DISPLAYNAME"));
                        lListEquipmentHolder.add(lListHolder);
                        return lListEquipmentHolder;
                    }
                });
                return lListEquipmentHolder;
            } catch (Exception e) {
                logger.warn("Exception occurred:{}", e);
                return null;
            }
        }
        return null;
    }

    public HashMap<String, String> getSRGDetailsForLink(String connectionId) {
        logger.info("Get SRG details for connection:{}", connectionId);
        if (StringUtils.hasText(connectionId)) {
            Map<String, String> params = new HashMap<>();
            params.put("OMSCONNID", connectionId);

            // Joins the link's ASON_PCSRG rows to their SRG labels, concatenates the labels with
            // xmlagg and trims the trailing comma; labels L1 and L2 give 'L1,L2'. The id is
            // matched against the network connection itself when its rate is 20, otherwise against
            // the client found through CONNSERVERRELATION. The CASE keeps rate 20 and 40 rows,
            // plus rate 30 rows whose client has rate 40. Results are grouped by ALLPATHCOST.
            String query = " select  rtrim (xmlagg (xmlelement (e, asonsrg.userlabel || ',')).extract ('//text()').getclobval(), ',') as riskCharacteristic,asonconnec1.ALLPATHCOST as ALLPATHCOST \r\n"
                    + "             from ASON_PCSRG srg  \r\n"
                    + "             inner join ASON_SRG asonsrg on srg.srgid = asonsrg.srgid   \r\n"
                    + "             inner join TOPOLOGICALLINK tlink on tlink.NPRTLID = srg.CONNECTID   \r\n"
                    + "             inner join networkconnection pnc on pnc.connectionid = tlink.ncid and pnc.connectionrate in (40,30,20)  \r\n"
                    + "                left join ason_connec asonconnec1 on (pnc.connectionname = asonconnec1.userlabel) \r\n"
                    + "             /* join connserverrelation only for OTS connection to pick the corresponding OMS */  \r\n"
                    + "             left join (select distinct connectionid, serverconnid from CONNSERVERRELATION) consrv on consrv.SERVERCONNID = pnc.connectionid                \r\n"
                    + "             and pnc.connectionrate = 30  \r\n"
                    + "             left join networkconnection client_nc on client_nc.connectionid = consrv.connectionid  \r\n"
                    + "             where :OMSCONNID = case when pnc.connectionrate = 20 then pnc.connectionid else consrv.connectionid end and    \r\n"
                    + "             case   \r\n"
                    + "                 when pnc.connectionrate in (20,40) then 1  \r\n"
                    + "                 when pnc.connectionrate = 30 and client_nc.connectionrate = 40 then 1  \r\n"
                    + "                 else 0 end = 1  \r\n"
                    + "             group by  asonconnec1.ALLPATHCOST ";

            // One group per distinct ALLPATHCOST, but all groups share one map, so the last group
            // wins. No row gives an empty map and an error gives null.
            final HashMap<String, String> lSrgList = new HashMap<>();
            try {
                namedParameterJdbcTemplate.query(query, params, new RowMapper<Object>() {
                    @Override
                    public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
                        lSrgList.put("riskCharacteristic", rs.getString("riskCharacteristic"));
                        lSrgList.put("ALLPATHCOST", rs.getString("ALLPATHCOST"));
                        return lSrgList;
                    }
                });
                return lSrgList;
            } catch (Exception e) {
                logger.warn("Exception occurred:{}", e);
                return null;
            }
        }
        return null;
    }

   public List<String> getMatrixPortNodeUuid(String connectionId, String tpid) {
      logger.info("Get Matrix port Node for TPID:{} involved in connection:{}", tpid, connectionId);
      // A blank connectionId returns null before querying; the query itself is bound only with
      // tpid.
      if (StringUtils.hasText(connectionId)) {
         Map<String, String> params = new HashMap();
         params.put("tpid", tpid);
         // Walks from virtual server associations through the NC, route and SNC components to
         // their source and sink TPs, then to the node mapping row with the same slot and NE. The
         // WHERE on the left-joined tp keeps only paths where the given tpid is one of the SNC
         // component's TPs and its slotinfo ends in /71 or /72.
         String query = " select /*+ INDEX(tnode TAPI_NODE_UUID_FDN_MAPPER_NEID_INDEX) INDEX(tnode NODE_SLOTINFO_INDEX) */ distinct tnode.uuid as NODE_UUID\r\n    from virtualserverassoc vassoc\r\n    join nccomponent nc on nc.connectionid = vassoc.associatedconnectionid\r\n    join routecomponent rcomp on rcomp.nccomponentid = nc.nccomponentid\r\n    join snccomponent snccomp on snccomp.snccomponentid = rcomp.snccomponentid\r\n    join tp t on t.tpid in (snccomp.srctp, snccomp.sinktp)\r\n    join ason_ne n on n.wdmnodehandle = t.neid\r\n    join tapi_node_uuid_fdn_mapper tnode on tnode.tpslotinfo = t.slotinfo and n.neid = tnode.neid\r\n    left join tp tp on tp.tpid in (snccomp.srctp, snccomp.sinktp) and (tp.slotinfo like '%/71' or tp.slotinfo like '%/72') where tp.tpid =:tpid";
         List<String> lList = new ArrayList();

         try {
            this.namedParameterJdbcTemplate.query(query, params, new RowMapper<Object>() {
               public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
                  lList.add(rs.getString("NODE_UUID"));
                  return lList;
               }
            });
            return lList;
         } catch (Exception e) {
            NotificationDbTaskManager.logger.warn("Exception occurred:{}", e);
            return null;
         }
      } else {
         return null;
      }
   }

   public String getLayerRateForConnection(String connId) {
      logger.info("Get layerrate for connection ID:{}", connId);
      if (!StringUtils.isEmpty(connId)) {
         // Returns the upper-cased layer-rate name for the connection's connectionrate.
         // queryForObject makes zero or several rows an exception, so those cases, and a blank id,
         // return null.
         String query = "select upper(lmp.layerratename) as connectionratename from layerratemap lmp join networkconnection nc on lmp.layerratevalue=nc.connectionrate where nc.connectionid=:connId";
         Map<String, String> params = new HashMap();
         params.put("connId", connId);

         String connectionRate;
         try {
            connectionRate = (String)this.namedParameterJdbcTemplate.queryForObject(query, params, String.class);
         } catch (Exception e) {
            logger.warn("getLayerRateForConnection, couldn't find connection name for conn id : {} due to exception:{}", connId, e);
            return null;
         }

         if (connectionRate != null && !StringUtils.isEmpty(connectionRate)) {
            if (logger.isTraceEnabled()) {
               logger.trace("getLayerRateForConnection, connectionRate = {} for connectionID = {}", connectionRate, connId);
            }

            return connectionRate;
         }
      }

      return null;
   }

   public boolean isTpValidForCep(String tpid) {
      logger.info("Verify if TPID:{} is valid for CEP", tpid);
      if (StringUtils.hasText(tpid)) {
         StringBuilder queryBuilder = new StringBuilder();
         // Counts the references to the TP in nccomponent endpoints and in the four connection
         // mapping TPID columns. UNION removes duplicate rows, so two equal counts arrive as one
         // row.
         queryBuilder.append("select distinct count(*) from nccomponent where sinktpid=:tpid or srctpid=:tpid ");
         queryBuilder.append("union ");
         queryBuilder.append("select distinct count(*)  from tapi_connection_uuid_fdn_mapper where ");
         queryBuilder.append(":tpid in (a1tpid, z1tpid, a2tpid, z2tpid) ");
         Map<String, String> params = new HashMap();
         params.put("tpid", tpid);

         try {
            // For example, counts 0 and 3 give [0,3] and true, while counts 0 and 0 give [0] and
            // false. The loop stops at the first positive count.
            List<Integer> checkValidCEPs = this.namedParameterJdbcTemplate.queryForList(queryBuilder.toString(), params, Integer.class);
            if (checkValidCEPs != null && !checkValidCEPs.isEmpty()) {
               Iterator iterator = checkValidCEPs.iterator();

               // valid as soon as any of the counted references is positive
               int noOfCEPRef;
               do {
                  if (!iterator.hasNext()) {
                     return false;
                  }

                  noOfCEPRef = ((Integer)iterator.next()).intValue();
               } while(noOfCEPRef <= 0);

               return true;
            } else {
               return false;
            }
         } catch (Exception e) {
            logger.warn("Exception while fetching tpid from connection : {} due to exception : {}", tpid, e);
            // A failed query counts as valid, as does a blank tpid below. Only a successful query
            // with no positive count rejects the TP.
            return true;
         }
      } else {
         return true;
      }
   }

   public HashMap<String, String> getConnectivityServiceDetails(String connectionId) {
      logger.info("Get Connectivity service details for connection ID:{}", connectionId);
      if (StringUtils.hasText(connectionId)) {
         Map<String, String> params = new HashMap();
         params.put("connectionid", connectionId);
         // Pivots CONNECTIONPARAMETERS rows into columns with max(decode(name, wanted, value)),
         // which keeps the value of the row with the matching name. REVERSIONMODE reads
         // reversionMode, clientReversionMode or networkReversionMode depending on
         // DISPLAYPROTECTIONTYPE, and is null for any type not listed. ASON_TRAIL is outer-joined,
         // so its defaults may be null.
         String query = "select max(decode(conparm.CONNECTIONPARAMETERNAME,'ProfileId',conparm.CONNECTIONPARAMETERVALUE)) LINE_MODE_PROFILEID,   \r\nmax(decode(conparm.CONNECTIONPARAMETERNAME,'wavekeyConfiguration',conparm.CONNECTIONPARAMETERVALUE)) WAVE_KEY,   \r\nmax(decode(conparm.CONNECTIONPARAMETERNAME,'wavekeyType',conparm.CONNECTIONPARAMETERVALUE)) WAVE_KEY_TYPE,\r\ncase   \r\nwhen  nc.DISPLAYPROTECTIONTYPE in (3,5,4)   \r\nthen max(decode(conparm.CONNECTIONPARAMETERNAME,'reversionMode',conparm.CONNECTIONPARAMETERVALUE))   \r\nwhen  nc.DISPLAYPROTECTIONTYPE in (18)   \r\nthen max(decode(conparm.CONNECTIONPARAMETERNAME,'clientReversionMode',conparm.CONNECTIONPARAMETERVALUE))   \r\nwhen  nc.DISPLAYPROTECTIONTYPE in (17)   \r\nthen max(decode(conparm.CONNECTIONPARAMETERNAME,'networkReversionMode',conparm.CONNECTIONPARAMETERVALUE))   \r\nend   \r\nas REVERSIONMODE,asontrail.DEFAULTREROUTING as DEFAULTREROUTING, asontrail.DEFAULTREVERSIONMODE as DEFAULTREVERSIONMODE,nc.displayprotectiontype as PROTECTIONTYPE\r\nfrom \r\nnetworkconnection nc\r\nleft join CONNECTIONPARAMETERS conparm  on conparm.connectionid=nc.connectionid\r\nleft outer join ASON_TRAIL asontrail on asontrail.ENDTOENDOTNTRAILID = nc.connectionid \r\nwhere nc.connectionid=:connectionid\r\nGROUP by nc.DISPLAYPROTECTIONTYPE,asontrail.DEFAULTREROUTING, asontrail.DEFAULTREVERSIONMODE";
         HashMap<String, String> lMap = new HashMap();

         try {
            // All rows share one map, so the last row wins. A blank id or an error gives null; no
            // row gives an empty map.
            this.namedParameterJdbcTemplate.query(query, params, new RowMapper<Object>() {
               public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
                  lMap.put("LINE_MODE_PROFILEID", rs.getString("LINE_MODE_PROFILEID"));
                  lMap.put("WAVE_KEY", rs.getString("WAVE_KEY"));
                  lMap.put("WAVE_KEY_TYPE", rs.getString("WAVE_KEY_TYPE"));
                  lMap.put("REVERSIONMODE", rs.getString("REVERSIONMODE"));
                  lMap.put("DEFAULTREROUTING", rs.getString("DEFAULTREROUTING"));
                  lMap.put("DEFAULTREVERSIONMODE", rs.getString("DEFAULTREVERSIONMODE"));
                  lMap.put("PROTECTIONTYPE", rs.getString("PROTECTIONTYPE"));
                  return lMap;
               }
            });
            return lMap;
         } catch (Exception e) {
            NotificationDbTaskManager.logger.warn("Exception occurred:{}", e);
            return null;
         }
      } else {
         return null;
      }
   }

   public Boolean isInternalOTSLink(String connectionid, String displayProtType, String effectiveRate) {
      logger.info("Check if OTS connection:{} is valid based on displayProtectionType:{} and effectiveRate:{}", new Object[]{connectionid, displayProtType, effectiveRate});
      if (StringUtils.hasText(connectionid)) {
         try {
            // First test: a connection with connectionrate 30 and physicallink 1 counts as
            // internal. The count arrives as a string and any value other than '0' returns true.
            String query = "select count(*) from networkconnection where connectionrate=30 and physicallink=1 and connectionid=:connectionid";
            Map<String, Object> parameters = new HashMap();
            parameters.put("connectionid", connectionid);
            List<String> cardNameList = this.namedParameterJdbcTemplate.queryForList(query, parameters, String.class);
            if (cardNameList != null && !cardNameList.isEmpty() && !"0".equals(cardNameList.get(0))) {
               return true;
            }

            // Second test: a protection type of DPT_OLP or DPT_OMSP, in any case, together with
            // effective rate OTS also returns true. For example, ('dpt_olp', 'ots') gives true.
            if (!StringUtils.isEmpty(displayProtType) && (displayProtType.equalsIgnoreCase("DPT_OLP") || displayProtType.equalsIgnoreCase("DPT_OMSP")) && !StringUtils.isEmpty(effectiveRate) && effectiveRate.equalsIgnoreCase("OTS")) {
               return true;
            }
         } catch (Exception e) {
            // If the count query throws, the second test is skipped and the result is false.
            logger.warn("Exception while validating OTS connection : {}", e);
         }

         return false;
      } else {
         return false;
      }
   }

   public Integer getOtsigCount(String connId) {
      logger.info("Get OTSIG count for connectionID:{}", connId);
      Map<String, String> params = new HashMap();
      Map<String, Integer> otsigCount = new HashMap();
      params.put("connId", connId);
      // Each row stores otsig_count under connId, so the last row wins. No row returns a null
      // Integer.
      this.namedParameterJdbcTemplate.query(this.topologyQueryBuilder.getProfileDataForConn(), params, new RowMapper<Object>() {
         public Object mapRow(ResultSet rs, int rownum) {
            try {
               // Errors while reading a row's column are logged inside the mapper; errors running
               // the query itself are not caught and reach the caller.
               otsigCount.put(connId, rs.getInt("otsig_count"));
            } catch (Exception ex) {
               NotificationDbTaskManager.logger.warn("Exception occurred while preparing OTSIG count: {}", ex);
            }

            return otsigCount.get(connId);
         }
      });
      return (Integer)otsigCount.get(connId);
   }

   public Map<String, String> getManagedTpidForEne(String tpid) {
      logger.info("Get Managed TPID for ENE:{}", tpid);
      Map<String, Object> params = new HashMap();
      params.put("tpid", tpid);
      // Normalizes each TP to its PTP, takes the opposite end of every NC component touching it on
      // connections of rate 20 or 30, and returns that far end's TPID, port name and node name.
      String query = "WITH ENETPID as (select case when tp.ptpid is not null then tp.ptpid else tp.tpid end as TPID from tp tp join ason_ne node on    \r\n               node.wdmnodehandle=tp.neid where tp.tpid in (:tpid)),   \r\n               MANAGEDTPID as (Select (CASE WHEN NCC.SRCTPID = ENE.TPID THEN NCC.SINKTPID         \r\n               ELSE NCC.SRCTPID END) MANAGEDPTP FROM  ENETPID ENE JOIN \r\n               NCCOMPONENT NCC ON NCC.SRCTPID =ENE.TPID OR NCC.SINKTPID =ENE.TPID \r\n               JOIN NETWORKCONNECTION NC ON (NC.CONNECTIONID = NCC.CONNECTIONID       \r\n               AND NC.CONNECTIONRATE IN (20,30))) \r\n                select tp.tpid as TPID,tp.tpnativename as PORT_NAME,node.userlabel as NODE_NAME from MANAGEDTPID mtp JOIN  \r\n               tp tp ON mtp.managedptp=tp.tpid JOIN ason_ne node ON tp.neid=node.wdmnodehandle";
      Map<String, String> lMap = new HashMap();

      try {
         // One shared map keeps the last far end found. No row gives an empty map; an error gives
         // null.
         this.namedParameterJdbcTemplatePrimaryForSmallQuery.query(query, params, new RowMapper<Object>() {
            public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
               lMap.put("TPID", rs.getString("TPID"));
               lMap.put("PORT_NAME", rs.getString("PORT_NAME"));
               lMap.put("NODE_NAME", rs.getString("NODE_NAME"));
               return lMap;
            }
         });
         return lMap;
      } catch (Exception e) {
         NotificationDbTaskManager.logger.warn("Exception while fetching managed tp for ENE Node : {}", e);
         return null;
      }
   }

   public int fetchSequenceNumber() {
      try {
         TapiParameter tapiParameter = (TapiParameter)this.tapiUuidFdnMapperDaoImpl.fetchSingleRecord("parameterName", "NotifSequenceNumber", ElementTypeEnum.TAPI_PARAMETER);
         // When no NotifSequenceNumber row exists, one with value '0' and current timestamps is
         // stored and 0 is returned.
         if (tapiParameter == null) {
            tapiParameter = new TapiParameter();
            tapiParameter.setCreatedTime(new Timestamp(System.currentTimeMillis()));
            tapiParameter.setParameterName("NotifSequenceNumber");
            tapiParameter.setParameterValue("0");
            tapiParameter.setUpdatedTime(new Timestamp(System.currentTimeMillis()));
            this.tapiUuidFdnMapperDaoImpl.updateOrCreateRecord(tapiParameter);
         }

         // Any failure, including a stored value that is not an integer, gives 0.
         return Integer.valueOf(tapiParameter.getParameterValue()).intValue();
      } catch (Exception e) {
         logger.warn("Exception while fetching Sequence Number in DB", e);
         return 0;
      }
   }

   public void updateSequenceNumber(int seqNumber) {
      try {
         TapiParameter tapiParameter = (TapiParameter)this.tapiUuidFdnMapperDaoImpl.fetchSingleRecord("parameterName", "NotifSequenceNumber", ElementTypeEnum.TAPI_PARAMETER);
         // Creates the same '0'-valued record as fetchSequenceNumber when none exists.
         if (tapiParameter == null) {
            tapiParameter = new TapiParameter();
            tapiParameter.setCreatedTime(new Timestamp(System.currentTimeMillis()));
            tapiParameter.setParameterName("NotifSequenceNumber");
            tapiParameter.setParameterValue("0");
            tapiParameter.setUpdatedTime(new Timestamp(System.currentTimeMillis()));
            this.tapiUuidFdnMapperDaoImpl.updateOrCreateRecord(tapiParameter);
         } else {
            // For an existing record, the value becomes seqNumber and the updated time is
            // refreshed. Failures are only logged.
            tapiParameter.setParameterValue(String.valueOf(seqNumber));
            tapiParameter.setUpdatedTime(new Timestamp(System.currentTimeMillis()));
            this.tapiUuidFdnMapperDaoImpl.updateOrCreateRecord(tapiParameter);
         }
      } catch (Exception e) {
         logger.warn("Exception while Updating Sequence Number in DB", e);
      }

   }

   public List<HashMap<String, String>> getGeographicalLocationDetailsForEquipment(String neId) {
      logger.info("Get geographical location details for NEID:{}", neId);
      if (StringUtils.hasText(neId)) {
         StringBuilder queryBuilder = new StringBuilder();
         // Returns one row per equipment under the NE's device mapping, each carrying the NE's
         // latitude and longitude.
         queryBuilder.append("       select deviceuuid.uuid as deviceuuid,equipuuid.uuid as equipuuid,equipuuid.equipname as equipname,node.latitude,node.longitude from ason_ne node join ");
         queryBuilder.append("       tapi_device_uuid_fdn_mapper deviceuuid on node.neid=deviceuuid.identifier ");
         queryBuilder.append("       join tapi_equipment_uuid_fdn_mapper equipuuid on deviceuuid.uuid=equipuuid.parentuuid ");
         queryBuilder.append("       where node.neid=:id");
         String query = queryBuilder.toString();
         List<HashMap<String, String>> equipDetailList = new ArrayList();
         Map<String, Object> mapParams = new HashMap();
         mapParams.put("id", neId);
         // A blank neId returns null. Otherwise exceptions are not caught, and no row gives an
         // empty list.
         this.namedParameterJdbcTemplate.query(query, mapParams, new RowMapper<Object>() {
            public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
               HashMap<String, String> equipmentDetail = new HashMap();
               equipmentDetail.put("device-uuid", rs.getString("deviceuuid"));
               equipmentDetail.put("equipment-uuid", rs.getString("equipuuid"));
               equipmentDetail.put("EQUIPMENT_NAME", rs.getString("equipname"));
               equipmentDetail.put("longitude", rs.getString("longitude"));
               equipmentDetail.put("latitude", rs.getString("latitude"));
               equipDetailList.add(equipmentDetail);
               return equipDetailList;
            }
         });
         return equipDetailList;
      } else {
         return null;
      }
   }

   public List<TapiNodeEdgePointModel> getNEPDetailsFromIdentifier(String identifier) {
      logger.info("Get NEP details for TPID:{}", identifier);
      Map<String, Object> parameters = new HashMap();
      List<TapiNodeEdgePointModel> nepList = new ArrayList();
      parameters.put("tpid", identifier);
      // Builds one TapiNodeEdgePointModel per row. The uuid and parent uuid column names come from
      // the CometUtil constants. Nothing is caught, and no row gives an empty list.
      this.namedParameterJdbcTemplate.query(TapiCommonRetrievalQueries.getNepDetailsForIdentifier(), parameters, new RowMapper<Object>() {
         public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
            TapiNodeEdgePointModel nep = new TapiNodeEdgePointModel();
            nep.setUuid(rs.getString(CometUtil.UUID.toString()));
            nep.setNodeUuid(rs.getString(CometUtil.PARENTUUID.toString()));
            nep.setLayerrate(rs.getString("layerRate".toString()));
            nep.setLayerRateQualifier(rs.getString("CEPLAYERRATENAME".toString()));
            nep.setCardname(rs.getString("cardname"));
            nep.setModel(rs.getString("model"));
            nep.setPsdMode(rs.getString("PSDMODE"));
            nep.setEffectiveRate(rs.getString("effectiveRate"));
            return nepList.add(nep);
         }
      });
      return nepList;
   }
	
	
	public void getDetailsForAvailableCapacity( final List<Map<String, String>> lLinkList,final String connectionid) {
		logger.info("Get available capacity for connection ID:{}",connectionid);
		// Returns one row per NEP matched by any of the link's atpid, a1tpid, ztpid or z1tpid.
		// Because of the left joins, the NEP, port and node fields may be null, and only tp rows
		// of tptype 0 or 2 fill PORT_NAME, SLOTINFO and NODE_NAME.
		String query = "select node.userlabel as NODE_NAME,nc.connectionname as LINK_NAME,link.uuid as LINK_UUID,link.fdn as LINK_FDN,nep.fdn as NEP_FDN,nep.uuid as NEP_UUID,nep.parentuuid as NEP_PARENTUUID,tp.tpnativename as PORT_NAME, \r\n" + 
				"               nep.layerrate as NEP_LAYERRATE,link.layerrate as LINK_LAYERRATE,upper(lmp.layerratename) as CONN_RATE,tp.slotinfo as SLOTINFO \r\n" + 
				"               from networkconnection nc join  \r\n" + 
				"               tapi_link_uuid_fdn_mapper link on link.identifier=nc.connectionid and nc.connectionid=:connectionid  \r\n" + 
				"               left join tapi_node_edge_point_uuid_fdn_mapper nep on nep.identifier in (link.a1tpid,link.atpid,link.z1tpid,link.ztpid)  \r\n" + 
				"               left join tp tp on tp.tpid=nep.identifier and tp.tptype in (0,2)\r\n" + 
				"                left join ason_ne node on tp.neid=node.wdmnodehandle \r\n" + 
				"               join layerratemap lmp on nc.connectionrate = lmp.layerratevalue";

		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("connectionid", connectionid);

		// Appends to the caller's lLinkList instead of returning a result. Exceptions are not
		// caught.
		namedParameterJdbcTemplate.query(query, parameters, new RowMapper<Object>() {
			@Override
			public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
				Map<String, String> lLinkMap = new HashMap<>();
				lLinkMap.put("LINK_NAME", rs.getString("LINK_NAME"));
				lLinkMap.put("LINK_UUID", rs.getString("LINK_UUID"));
				lLinkMap.put("LINK_FDN",  rs.getString("LINK_FDN"));
				lLinkMap.put("NEP_FDN", rs.getString("NEP_FDN"));
				lLinkMap.put("NEP_UUID", rs.getString("NEP_UUID"));
				lLinkMap.put("PORT_NAME", rs.getString("PORT_NAME"));
				lLinkMap.put("NEP_LAYERRATE", rs.getString("NEP_LAYERRATE"));
				lLinkMap.put("LINK_LAYERRATE", rs.getString("LINK_LAYERRATE"));
				lLinkMap.put("CONN_RATE", rs.getString("CONN_RATE"));
				lLinkMap.put("NEP_PARENTUUID", rs.getString("NEP_PARENTUUID"));
				lLinkMap.put("NODE_NAME", rs.getString("NODE_NAME"));
				lLinkMap.put("SLOTINFO",rs.getString("SLOTINFO"));
				lLinkList.add(lLinkMap);
				return lLinkList;
			}
		});

	}
	
   public Map<String,String> getProfileIdFromConnId(String connectionid){
       logger.info("Get Profile ID from Connection ID:{}",connectionid);
	   final Map<String, String> profileMap = new HashMap<>();
	   // Applies only to a connection whose connectionrate is 101. Its ProfileId parameter selects
	   // a line_mode_profiles row, and otsig_count is that profile's payloadrate divided by 100,
	   // so payloadrate 400 gives 4. noOfCarrier comes from a second parameter row.
	   String query = "select (lmp.payloadrate/100) as otsig_count,connparam1.connectionparametervalue as noOfCarrier from \r\n" + 
	   		"    networkconnection nc join connectionparameters connparam on nc.connectionid=connparam.connectionid and nc.connectionid=:connectionid and nc.connectionrate=101\r\n" + 
	   		"    join  connectionparameters connparam1 on connparam1.connectionid=nc.connectionid and connparam1.connectionparametername='noOfCarrier' \r\n" + 
	   		"     join line_mode_profiles lmp on connparam.connectionparametername='ProfileId' and connparam.connectionparametervalue=lmp.linemodeprofileid";
	   Map<String, String> params = new HashMap<String, String>();
	   params.put("connectionid", connectionid);
	   namedParameterJdbcTemplate.query(query, params, new RowMapper<Object>() {

		@Override
		public Object mapRow(ResultSet rs, int rownum) {
			try {
				// A SQLException while reading the columns is logged. The map then keeps whatever
				// was put before the failure.
				profileMap.put("otsig_count", String.valueOf(rs.getInt("otsig_count")));
				profileMap.put("noOfCarrier", rs.getString("noOfCarrier"));
			} catch (SQLException e) {
				logger.warn("Couldn't find Otsig Count for conn id : {}" , connectionid);
			}
			if(profileMap.size() > 0) {
				if(logger.isTraceEnabled())
					logger.trace("Otsig Count for conn id {} is = {}", connectionid, profileMap.get("otsig_count"));
			}
			return profileMap;
		}

	});
	   // No row gives an empty map. Errors running the query are not caught.
	   return profileMap;
   }
   
	public Boolean isRealInfraOrLogicalConnection(String connectionid) {
		logger.info("Check if connection is real infra or LL for connection ID:{}",connectionid);
		try {
			String query = "select count(*) as COUNT from networkconnection where connectiontype in (0,3) and connectionid=:connectionid";

			Map<String, Object> parameters = new HashMap<String, Object>();
			parameters.put("connectionid", connectionid);

			List<String> connectionList = namedParameterJdbcTemplate.queryForList(query, parameters, String.class);

			// The count arrives as a string and is compared with '0'. A failed query gives false.
			if (connectionList != null && !connectionList.isEmpty() && !"0".equals(connectionList.get(0))) {
				return true;
			}
		} catch (Exception e) {
			logger.warn("Exception while fetching connection type :{} ", e);
		}
		return false;
	}
   
	public HashMap<String, String> getPortDetails(final String tpid) {
		logger.info("Get Port details for TPID:{}",tpid);
		Map<String, String> params = new HashMap<String, String>();
		params.put("tpid", tpid);
		final HashMap<String, String> lListNEP = new HashMap<String, String>();
		// Returns the node and port name of the TP. The last row wins, no row gives an empty map,
		// and an error gives null.
		String sipQuery = "select node.userlabel as NODE_NAME,tp.tpnativename as PORT_NAME from tp tp join\r\n" +
				"ason_ne node on tp.tpid =:tpid  and tp.neid=node.wdmnodehandle";
		try {
			namedParameterJdbcTemplate.query(sipQuery, params, new RowMapper<Object>() {
				@Override
				public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
					lListNEP.put("NODE_NAME", rs.getString("NODE_NAME"));
					lListNEP.put("PORT_NAME", rs.getString("PORT_NAME"));
					return lListNEP;
				}
			});
		} catch (Exception e) {
			logger.warn("Exception occurred:{}", e);
			return null;
		}
		return lListNEP;

	}
	   public List<String> getConnectionList(String identifier) {
			logger.info("Get Connection list for connection ID:{}",identifier);
			Map<String, String> params = new HashMap<String, String>();
			params.put("identifier", identifier);
			final List<String> lListConn = new ArrayList<String>();
			// Returns the OMS connection UUIDs of a span in sequence_num order. An error is logged
			// at info level and gives null.
			String query = "select conn.uuid as CONN_UUID from oms_span_map smap join \r\n" + 
					"tapi_connection_uuid_fdn_mapper conn on conn.identifier=smap.otn_oms_id and smap.spanid=:identifier\r\n" +
					"order by smap.sequence_num";
			try {
				namedParameterJdbcTemplate.query(query, params, new RowMapper<Object>() {
					@Override
					public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
						lListConn.add(rs.getString("CONN_UUID"));
						return lListConn;
					}
				});
			} catch (Exception e) {
				logger.info("Exception while fetching connection List {}", e);
				return null;
			}
			return lListConn;
		}

		public List<String> getFtpDetailsForEndPoint(TapiLinkUuidFdnMapper lTapiLinkUuidFdnMapper) {
			List<String> paramList = new ArrayList<>();
			String aTpid = lTapiLinkUuidFdnMapper.getAtpid();
			String a1Tpid = lTapiLinkUuidFdnMapper.getA1tpid();
			String zTpid = lTapiLinkUuidFdnMapper.getZtpid();
			String z1Tpid = lTapiLinkUuidFdnMapper.getZ1tpid();

			// Blank or '0' endpoint ids are left out; for example, atpid 11, a1tpid '0', ztpid 12
			// and z1tpid null query [11,12].
			if (StringUtils.hasText(aTpid) && !"0".equals(aTpid)) {
				paramList.add(aTpid);
			}
			if (StringUtils.hasText(a1Tpid) && !"0".equals(a1Tpid)) {
				paramList.add(a1Tpid);
			}
			if (StringUtils.hasText(zTpid) && !"0".equals(zTpid)) {
				paramList.add(zTpid);
			}
			if (StringUtils.hasText(z1Tpid) && !"0".equals(z1Tpid)) {
				paramList.add(z1Tpid);
			}
			logger.info("Get FTP details for endpoint of link endpoints:{}",paramList);
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("tpid", paramList);
			// Keeps only the NEPs whose TP has tptype 2 and tpstate 0 or 2. The list is expanded
			// into the IN clause.
			final String query = "select uuid as NEP_UUID from tapi_node_edge_point_uuid_fdn_mapper where identifier in \r\n" + 
					"(select tpid from tp where tpid in (:tpid) and tptype=2 and tpstate in (0,2))";
			final List<String> lSet = new ArrayList<>();
			try {

				namedParameterJdbcTemplate.query(query, params, new RowMapper<Object>() {
					@Override
					public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
						lSet.add(rs.getString("NEP_UUID"));
						return lSet;

					}
				});
				
			} catch (Exception e) {
				logger.warn("Exception while fetching node edge point details from TAPI table : {}", e);
				return null;
			}
			return lSet;

		}
		public Boolean isSncValidForCreate(String sncid){
		       logger.info("Check if SNC is created for sncid:{}",sncid);
			try{
				// Returns true only when the count of SNC rows with that sncid and sncdomain 1 is
				// not '0'. An error gives false.
				String query = "select count(*) from snc where sncid=:sncid and sncdomain=1";

				Map<String, Object> parameters = new HashMap<String, Object>();
				parameters.put("sncid", sncid);

				List<String> sncList = namedParameterJdbcTemplate.queryForList(query, parameters,String.class);

				if (sncList != null && !sncList.isEmpty() && !"0".equals(sncList.get(0))) {
					return true;
				}
			}catch(Exception e){
				logger.warn("Exception while fetching Snc Domain Id : {}",e);
			}
			return false;
		}
		public List<String> getEneEndPoint(String tpid) {
		    logger.info("Get ENE endpoint for TPID:{}",tpid);
			// Every lcc row with an lcrate other than 200 that touches the TP contributes its
			// opposite end, so the list can hold several ids or none. An error gives null.
			String query = "select case when srctp=:tpid then sinktp else srctp end ETPID from lcc where (srctp=:tpid or sinktp=:tpid) and lcrate<>200";
			Map<String, String> params = new HashMap<String, String>();
			params.put("tpid", tpid);
			List<String> eneTpid;
			try {
				eneTpid = namedParameterJdbcTemplatePrimaryForSmallQuery.queryForList(query, params, String.class);
			} catch (Exception e) {
				logger.warn("getEneEndPoint, couldn't find Ene id : {} due to exception:{}" , tpid,e);
				return null;
			}
			if(logger.isTraceEnabled())
			  logger.trace("getEneEndPoint, Ene Tpid = {}",eneTpid);
			return eneTpid;
		}
		
		public HashMap<String, List<String>> getEneCepDetails(List<String> list) {
			// Each CEP FDN is built in SQL as
			// cepn<neid>:<rate>:tptype-<tptype>:shelf-<shelf>:slot-<slot>:card, followed by
			// :lport- for tptype 2 or :port- otherwise, then the port suffix. The suffix is the
			// native name after its last '-<slotinfo with dashes>-' run. For example, SLOTINFO
			// '1/3' and name 'A-1-3-L2' give shelf-1, slot-3 and port L2.
			String tpList = org.apache.commons.lang3.StringUtils.join(list, ',');
			logger.info("Get ENE CEP details for TPID list:{}", tpList);
			final HashMap<String, List<String>> cepFdn = new HashMap<String, List<String>>();
			// The comma-separated TPID list is split back into rows inside the query
			String query = "                                    select 'cepn'||n.neid||':'||       \r\n" + 
					"                                 case when (t.tptype =1 and (ftp.effectiverate is not null))      \r\n" + 
					"                                 then ( (ftp.effectiverate )||'|'|| t.effectiverate)      \r\n" + 
					"                                 when upper(lmap.Layerratename) <> t.EFFECTIVERATE then       \r\n" + 
					"                                 case when upper(t.effectiverate) like '%_OC%' or upper(t.effectiverate) like '%STM%'     \r\n" + 
					"                                 or upper(t.effectiverate) like '%GBE%' or    \r\n" + 
					"                                 upper(t.effectiverate) like '%FC%' or upper(t.effectiverate) like '%OC-%' or upper(t.effectiverate) like '%FLEX%' then 'DSR'         \r\n" + 
					"                                 when upper(t.effectiverate) like 'OCH' then 'MC'     \r\n" + 
					"                                 when upper(t.effectiverate) like 'OCHT' then TAPI_GET_LAYERRATE_FOR_PROTECTED_CARDS(t.tpid)      \r\n" + 
					"                                 else upper(lmap.Layerratename) end   \r\n" + 
					"                                 when upper(t.effectiverate) like 'OCH' then 'MC'     \r\n" + 
					"                                 when upper(t.effectiverate) like 'OCHT' then TAPI_GET_LAYERRATE_FOR_PROTECTED_CARDS(t.tpid)      \r\n" + 
					"                                 else upper(lmap.Layerratename) end  ||':tptype-'||t.tptype||     \r\n" + 
					"                                 ':shelf-' ||substr(t.slotinfo,1, instr(t.slotinfo, '/')-1) || ':slot-' ||    \r\n" + 
					"                                  substr(t.slotinfo,instr(t.slotinfo, '/')+1) ||':card' || case when t.tptype =2 then ':lport-' else ':port-' end ||    \r\n" + 
					"                                 substr(t.tpnativename,instr(t.tpnativename,'-' || REPLACE(t.slotinfo,  '/',  '-' ) || '-',-1 )+length(t.slotinfo)+2) as CEP_FDN, t.tpid as TPID,     \r\n" + 
					"                                 case when t.ptpid is null then t.tpid else t.ptpid end as PTPID      \r\n" + 
					"                                 from tp t    \r\n" + 
					"                                 join ason_ne n on n.wdmnodehandle = t.neid   \r\n" + 
					"                                 left join tp ftp on (ftp.tpid = t.ptpid and ftp.tptype=2)    \r\n" + 
					"                                 left join layerratemap lmap on lmap.layerratevalue=t.tpprimaryrate   \r\n" + 
					"                                 where t.tpid in (select regexp_substr(:tpid ,'[^,]+', 1, level) from dual    \r\n" + 
					"                                 connect by regexp_substr(:tpid , '[^,]+', 1, level) is not null)";

			// The rate part works as follows. For tptype 1 with a parent tptype 2 effective rate,
			// it is 'parentRate|ownRate'. Otherwise, when the layer name differs from the TP's
			// effective rate, rates matching the OC, STM, GBE, FC or FLEX patterns become DSR, OCH
			// becomes MC, and OCHT becomes the function result. In all remaining cases it is the
			// upper-case layer name.
			try {
				HashMap<String, String> params = new HashMap<>();
				params.put("tpid", tpList);
				return namedParameterJdbcTemplatePrimaryForSmallQuery.query(query, params, new ResultSetExtractor<HashMap<String, List<String>>>() {

					@Override
					public HashMap<String, List<String>> extractData(ResultSet rs) throws SQLException, DataAccessException {
						// The result maps TPID to [CEP_FDN, PTPID], where PTPID is the TP itself
						// when it has no parent. Duplicate TPIDs keep the last row, and an error
						// gives null.
						while (rs.next()) {
							List<String> cepDetails = new ArrayList<>();
							cepDetails.add(rs.getString("CEP_FDN"));
							cepDetails.add(rs.getString("PTPID"));
							cepFdn.put(rs.getString("TPID"), cepDetails);
						}
						return cepFdn;
					}
				});
			} catch (Exception e) {
				logger.error("Exception occurred while fetch CEP FDNs for IDs : {}. Exception : {}" , tpList, e);
				return null;
			}
		}
		
		public String getManagedTpFromEne(String tpid) {
			logger.info("Get Managed TPID from ENE TPID:{}",tpid);
			// Keeps the TP, normalized to its PTP, only if its NE's productname is 'External
			// Network', then returns the opposite end of the NC component that touches it.
			String query = "with  filteredtp as (select case when tp.ptpid is not null then tp.ptpid else tp.tpid end TPID from tp tp join \r\n" + 
					"ason_ne node on tp.tpid=:tpid and tp.neid=node.wdmnodehandle and node.productname = 'External Network')\r\n" + 
					"select case when nc.srctpid=ftp.tpid then nc.sinktpid else nc.srctpid end TPID  from filteredtp ftp join\r\n" + 
					"nccomponent nc on nc.srctpid=ftp.tpid or nc.sinktpid=ftp.tpid";
			
			Map<String, String> params = new HashMap<String, String>();
			params.put("tpid", tpid);
			String eneTpid;
			try {
				// queryForObject throws unless exactly one NC component matches, so no match and
				// several matches both return null.
				eneTpid = namedParameterJdbcTemplatePrimaryForSmallQuery.queryForObject(query, params, String.class);
			} catch (Exception e) {
				logger.warn("getEneEndPoint, couldn't find Ene id : {} due to exception :{}" , tpid, e);
				return null;
			}
			if(logger.isTraceEnabled())
			  logger.trace("getEneEndPoint, Ene Tpid = {}",eneTpid);
			return eneTpid;
		}
		
		public Map<String, String> getCardNameAndNodeModelFromTpId(final String tpid) {
			logger.info("Get card name and node model from TPID:{}",tpid);
			Map<String, String> params = new HashMap<String, String>();
			params.put("tpid", tpid);
			final Map<String, String> lCardNameAndNodeModelMap = new HashMap<String, String>();
			try {
				// One shared map keeps the last row's cardName and MODEL. No row gives an empty
				// map; an error gives null.
				namedParameterJdbcTemplatePrimaryForSmallQuery.query(TapiCommonRetrievalQueries.getCardNameAndNodeModelFromTpId(), params, new RowMapper<Object>() {
					@Override
					public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
						lCardNameAndNodeModelMap.put("cardName", rs.getString("cardName"));
						lCardNameAndNodeModelMap.put("MODEL", rs.getString("MODEL"));
						return lCardNameAndNodeModelMap;
					}
				});
			} catch (Exception e) {
				logger.warn("Exception when mapping CardNameAndModel  from TPID : Cause: {}, Message: {}, StackTrace: {}", e.getCause(),
						e.getMessage(), e);
				return null;
			}
			return lCardNameAndNodeModelMap;

		}

    public List<Map<String, String>> getPortDetailsForSip(String tpid, Map<String,String> params ,NotificationMessage aInNotification,
                                                          List<TapiNotificationNotification> lNotificationList) {
        logger.info("Get Port details for SIP based on TPID:{}",tpid);
        List<Map<String,String>> lListSip = new ArrayList<>();
        if(StringUtils.hasText(tpid)) {
            // tpid is written into the caller's params, which must already hold neid and tname.
            // The map is bound to the query as it stands.
            params.put("tpid", tpid);
            StringBuilder queryBuilder = new StringBuilder();
        // splittp selects the capability-constrained TPs on the same NE, with tptype 0 and tpstate
        // 1, whose native name contains '-<tname>-', excluding the port itself.
        queryBuilder.append("            with splittp as (select distinct tp.tpid,tp.neid, tp.ptpid,tp.tptype,tp.effectiverate,tp.tpprimaryrate, tp.equipid, tp.tpnativename,tp.slotinfo,tp.capability from tp tp join capconstrainedtp captp on tp.neid=:neid and tp.tptype=0 and tp.tpstate=1 and ");
        queryBuilder.append("              tp.tpnativename like '%'  || '-' || :tname || '-' || '%' and tp.tpid=captp.tpid and tp.tpid <> :tpid),");
        queryBuilder.append("               split_tp as(");
        // split_tp cuts SLOTINFO at the first '/' into shelf and slot, and takes the native name
        // after its last '-' as the port. For example, SLOTINFO '1/3' and name 'A-1-3-L2' give
        // shelf 1, slot 3 and port L2.
        queryBuilder.append("                   select t.neid,substr(SLOTINFO,1, instr(SLOTINFO, '/')-1) as shelfinfo,substr(SLOTINFO,instr(SLOTINFO, '/')+1) as slinfo,");
        queryBuilder.append("                          substr(tpnativename,instr(tpnativename, '-',-1 )+1) as portinfo,tpnativename");
        queryBuilder.append("                   from splittp t ");
        // filtered_tp collects every TP on the NE whose native name ends in '-shelf-slot-port',
        // with slashes in the slot turned into dashes. It keeps tptype 0 rows and tptype 2 rows
        // with tpstate 1, and a null iscapconstrainedport becomes 0.
        queryBuilder.append("                   )  , filtered_tp as ( select t.tpid,t.neid, t.ptpid,t.tptype,t.effectiverate,t.tpprimaryrate, t.equipid, t.tpstate,t.tpcardname, t.tpnativename, ");
        queryBuilder.append("                   t.tpdirection,case when t.iscapconstrainedport is null then 0 else t.iscapconstrainedport end iscapconstrainedport,stp.shelfinfo,stp.slinfo,stp.portinfo,t.slotinfo,t.capability from tp t join");
        queryBuilder.append("                         split_tp stp on t.neid=stp.neid and t.tpnativename like '%-'|| stp.shelfinfo ||'-'|| REPLACE(stp.slinfo,  '/',  '-' ) ||'-'|| stp.portinfo" );
        queryBuilder.append("                   and (t.tptype=0 or (t.tptype=2 and t.tpstate=1)) )");
        // SERVICE_INTERFACE_POINTS combines two sources with UNION ALL. The first is tptype 0
        // ports made eligible through CEP_ELIGIBLE_PORTS and POTENTIALCTPIDS by the CASE below.
        // The second is tptype 2 ports whose rate comes from a Trail or LogicalLink eligibility
        // row or, failing that, from their own EFFECTIVERATE.
        queryBuilder.append("                   ,SERVICE_INTERFACE_POINTS AS(               ");
        queryBuilder.append("                   SELECT distinct ptp.tpcardname as cardtype,ne.neid as nprneid, ptp.TPID,     ");
        queryBuilder.append("                     ptp.tpnativename as TPNAME, cep.inputconnerate INPUTRATE ,ptp.tptype  , ptp.TPPRIMARYRATE ,        ");
        queryBuilder.append("                     ne.userlabel as NENAME,     ");
        queryBuilder.append("                     ptp.TPSTATE , ");
        queryBuilder.append("                     ptp.effectiverate,ptp.iscapconstrainedport,ptp.neid,ptp.shelfinfo,ptp.slinfo,ptp.portinfo,ptp.slotinfo,ptp.capability ");
        queryBuilder.append("                     from             ");
        queryBuilder.append("                     filtered_tp PTP             ");
        queryBuilder.append("                      join ason_ne ne on (ptp.neid = ne.wdmnodehandle)         ");
        queryBuilder.append("                         inner join CEP_ELIGIBLE_PORTS CEP on (CEP.CARDTYPE=ptp.TPCARDNAME)and ptp.tptype=0   ");
        queryBuilder.append("                   left join POTENTIALCTPIDS POTS ON (POTS.SERVERTPID=PTP.TPID)   ");
        queryBuilder.append("                   where       ");
        queryBuilder.append("                   (  ");
        queryBuilder.append("                     case");
        // PTPERATE is a comma list, and wrapping both sides in commas makes INSTR an exact element
        // test. For example, rate 'B' is not found in ',A,AB,'.
        queryBuilder.append("                         when ( CEP.CTPRATE=POTS.CTPRATE   and (INSTR(','||UPPER(CEP.PTPERATE)||',',','||UPPER(PTP.EFFECTIVERATE)||',') >0 )) then 1  ");
        queryBuilder.append("                         when ( POTS.SERVERTPID is null and CEP.Condition='Path' and UPPER(CEP.PTPERATE)=UPPER(PTP.EFFECTIVERATE)) then 1");
        queryBuilder.append("                         when  (POTS.CTPRATE=235 and INSTR(','||UPPER(CEP.PTPERATE)||',',','||UPPER(PTP.EFFECTIVERATE)||',') >0 ) then 1 ");
        queryBuilder.append("                         when ( CEP.INPUTCONNRATE in (200,9999) and CEP.condition = 'Path' and PTP.tpnativename not like '%-L%'  and (INSTR(','||UPPER(CEP.PTPERATE)||',',','||UPPER(PTP.EFFECTIVERATE)||',') >0 ) ");
        queryBuilder.append("                         AND ptp.tpid not in (select servertpid from POTENTIALCTPIDS  where ctprate in         ");
        queryBuilder.append("                      (select layerratevalue from layerratemap where layerratename like 'dsr%'))   ");
        queryBuilder.append("                         and   ");
        queryBuilder.append("                         case ");
        queryBuilder.append("                           when ptp.effectiverate = 'OS' then 1");
        queryBuilder.append("                           when  regexp_like(upper(ptp.effectiverate),'FLEXCLIENTRATE|OC-|_OC|STM|GBE|FC') and upper(ptp.effectiverate) not like '%OCH%'    ");
        queryBuilder.append("                           then    ");
        queryBuilder.append("                           case    ");
        queryBuilder.append("                           when ptp.tpprimaryrate in (select layerratevalue from layerratemap where (upper(layerratename)  like '%_OC%' or upper(layerratename)  like '%STM%' or upper(layerratename)  like '%GBE%' or upper(layerratename)  like '%FC%') and upper(layerratename) not  like '%OCH%')    ");
        queryBuilder.append("                           then 0    ");
        queryBuilder.append("                           else 1    ");
        queryBuilder.append("                                end  ");
        queryBuilder.append("                                else 0   ");
        queryBuilder.append("                                end =1   ");
        queryBuilder.append("                                )then 1");
        queryBuilder.append("                                else 0");
        queryBuilder.append("                                end=1");
        queryBuilder.append("                         )        ");
        queryBuilder.append("                   UNION ALL           ");
        // tp2 is the tptype 0 TP on the same NE whose native name matches after the first '-'. Its
        // card, id, name, rate and constraint flag take priority through nvl and CASE.
        queryBuilder.append("                   select distinct nvl(tp2.tpcardname,ptp.tpcardname) as cardtype, ne.neid as nprneid, nvl(tp2.tpid,ptp.tpid) as TPID,         ");
        queryBuilder.append("                   nvl(tp2.tpnativename,ptp.tpnativename) as TPNAME,case when Cep.Inputconnerate is null then ptp.EFFECTIVERATE else Cep.Inputconnerate end as INPUTRATE,     ");
        queryBuilder.append("                   ptp.tptype ,ptp.TPPRIMARYRATE,      ");
        queryBuilder.append("                   ne.userlabel as NENAME,    ");
        queryBuilder.append("                   ptp.TPSTATE, ");
        queryBuilder.append("                   case when tp2.EFFECTIVERATE is not null  ");
        queryBuilder.append("                   then tp2.EFFECTIVERATE  ");
        queryBuilder.append("                   else ptp.EFFECTIVERATE   ");
        queryBuilder.append("                   end as EFFECTIVERATE ,nvl(tp2.iscapconstrainedport,ptp.iscapconstrainedport),ptp.neid,ptp.shelfinfo,ptp.slinfo,ptp.portinfo,ptp.slotinfo,ptp.capability");
        queryBuilder.append("                   from           ");
        queryBuilder.append("                   filtered_tp ptp");
        queryBuilder.append("                   inner join ason_ne ne on (ptp.neid = ne.wdmnodehandle)                 ");
        queryBuilder.append("                   left join cep_eligible_ports cep on cep.cardtype=ptp.tpcardname      ");
        queryBuilder.append("                         and ptp.EFFECTIVERATE is not null and (cep.condition='Trail' or cep.condition='LogicalLink') and ");
        queryBuilder.append("                          (INSTR(','||UPPER(CEP.PTPERATE)||',', ','||UPPER(PTP.EFFECTIVERATE)||',' )>0 )");
        queryBuilder.append("                   left join tp tp2 on ( ptp.neid = tp2.neid and tp2.tptype = 0 and (substr(ptp.TPNATIVENAME, instr(ptp.TPNATIVENAME, '-') + 1) =      ");
        queryBuilder.append("                   substr(tp2.TPNATIVENAME, instr(tp2.TPNATIVENAME, '-') + 1)))        ");
        queryBuilder.append("                   where ptp.tptype=2 and PTP.TPNATIVENAME not like 'ODUP%/_%' ESCAPE '/'           ");
        queryBuilder.append("                   ),         ");
        queryBuilder.append("                   SERVICE_INTERFACE_POINT1 AS (               ");
        queryBuilder.append("                   SELECT CARDTYPE, NPRNEID, TPID, TPNAME, INPUTRATE , TPTYPE ,TPPRIMARYRATE ,         ");
        // LAYERPROTOCOL is decided by the first of these substrings found in INPUTRATE, in order:
        // OTU, ODU, OCH, OTS, OMS, and DSR otherwise. An INPUTRATE holding both OTU and ODU rates
        // is therefore PHOTONIC_MEDIA.
        queryBuilder.append("                   CASE WHEN (REGEXP_INSTR(INPUTRATE,'OTU')!=0) then 'PHOTONIC_MEDIA'                  ");
        queryBuilder.append("                   when (REGEXP_INSTR(INPUTRATE,'ODU')!=0) then 'ODU'                    ");
        queryBuilder.append("                   when (REGEXP_INSTR(INPUTRATE,'OCH')!=0) then 'PHOTONIC_MEDIA'                  ");
        queryBuilder.append("                   when (REGEXP_INSTR(INPUTRATE,'OTS')!=0) then 'PHOTONIC_MEDIA'                  ");
        queryBuilder.append("                   when (REGEXP_INSTR(INPUTRATE,'OMS')!=0) then 'PHOTONIC_MEDIA'          ");
        queryBuilder.append("                   else 'DSR'                  ");
        queryBuilder.append("                   END LAYERPROTOCOL,      ");
        queryBuilder.append("                   NENAME,  ");
        queryBuilder.append("                   TPSTATE, EFFECTIVERATE ,iscapconstrainedport,NEID,shelfinfo,slinfo,portinfo,slotinfo,capability   ");
        queryBuilder.append("                   FROM SERVICE_INTERFACE_POINTS    ");
        queryBuilder.append("                   where              ");
        // Excludes names containing -VA, -CRAFT, -ETH, -MNG, -PSU, -BP or -GL, and names ending in
        // -FAN.
        queryBuilder.append("                   case when TPNAME like '%-VA%' or TPNAME like '%-CRAFT%' or TPNAME like '%-ETH%' or TPNAME like '%-MNG%' or TPNAME like '%-PSU%' then 0    ");
        queryBuilder.append("                   when TPNAME like '%-BP%' then 0          ");
        queryBuilder.append("                   when TPNAME like '%-PSU%' then 0             ");
        queryBuilder.append("                   when TPNAME like '%-FAN' then 0     when TPNAME like '%-GL%' then 0         ");
        queryBuilder.append("                   else 1             ");
        queryBuilder.append("                   end =1             ");
        queryBuilder.append("                   ) ,              ");
        queryBuilder.append("                   SERVICE_INTERFACE_POINT2 AS (               ");
        queryBuilder.append("                   SELECT sip.CARDTYPE, sip.NPRNEID, sip.TPID, sip.INPUTRATE, sip.TPTYPE, sip.TPPRIMARYRATE, sip.TPNAME, sip.LAYERPROTOCOL,         ");
        // The SIP FDN has the form
        // sipn<NPRNEID>:<LAYERPROTOCOL>:shelf-<shelf>:slot-<slot>:card:port-<port>, for example
        // sipn5:ODU:shelf-1:slot-3:card:port-L2. This is the shape that
        // SERVICE_INTERFACE_POINTS_QUERY matches.
        queryBuilder.append("                   'sipn'||sip.NPRNEID||':'||sip.LAYERPROTOCOL||':shelf-' || shelfinfo || ':slot-'");
        queryBuilder.append("                   || slinfo || ':card:port-'|| portinfo   ");
        queryBuilder.append("                   as SERVICE_INTERFACE_POINT_FDN,      ");
        queryBuilder.append("                   sip.NENAME, sip.TPSTATE, sip.EFFECTIVERATE ,sip.iscapconstrainedport,sip.neid,sip.slotinfo,sip.capability    ");
        queryBuilder.append("                   FROM SERVICE_INTERFACE_POINT1 sip             ");
        queryBuilder.append("              ) ");
        queryBuilder.append("                   select distinct sip2.NENAME,sip2.TPID,sip2.EFFECTIVERATE, sip2.TPNAME, sip2.LAYERPROTOCOL,                ");
        queryBuilder.append("                   LISTAGG(distinct     ");
        // LISTAGG keeps a rate in three cases: the port is tptype 2 with tpstate 1, the port has
        // no capconstrainedtp row, or its availability is not DISALLOWED and the eligible
        // inputconnerate appears in INPUTRATE (comma-bounded, case-insensitive). In any other case
        // the rate contributes an empty value.
        queryBuilder.append("                   case when sip2.tptype=2 and sip2.tpstate=1 then sip2.INPUTRATE");
        queryBuilder.append("                         when  caps_tp.availability is not null and caps_tp.availability != 'DISALLOWED' and regexp_like(','||sip2.INPUTRATE||',' , ','|| cep.inputconnerate ||',','i') then sip2.INPUTRATE          ");
        queryBuilder.append("                         when caps_tp.availability is null then sip2.INPUTRATE");
        queryBuilder.append("                         else '' end,',')");
        queryBuilder.append("                     WITHIN GROUP (ORDER BY sip2.LAYERPROTOCOL, sip2.TPNAME ) AS INPUTRATE,    ");
        queryBuilder.append("                   sip2.SERVICE_INTERFACE_POINT_FDN, sipfdnMapper.uuid as SERVICE_INTERFACE_POINT_UUID,sip2.iscapconstrainedport,sip2.neid");
        queryBuilder.append("                   ,sip2.cardtype as cardname,sip2.slotinfo ,sipfdnMapper.layerprotocolqualifier,case when sip2.capability = 0 then null else sip2.capability end as capability   ");
        queryBuilder.append("                   from SERVICE_INTERFACE_POINT2 sip2              ");
        // This join supplies the existing SIP uuid and stored qualifier, both null for a SIP that
        // is not yet mapped.
        queryBuilder.append("                   left join Tapi_Service_Interface_Point_Uuid_Fdn_Mapper sipfdnMapper on (sip2.SERVICE_INTERFACE_POINT_FDN=sipfdnMapper.fdn)");
        queryBuilder.append("                   left join tapi_card_classifier tcc on sip2.cardtype = tcc.cardname ");
        queryBuilder.append("                   left join capconstrainedtp caps_tp on caps_tp.tpid = sip2.tpid");
        queryBuilder.append("                   left join cep_eligible_ports cep on caps_tp.tpid is not null  and sip2.CARDTYPE = cep.cardtype and     ");
        queryBuilder.append("                   regexp_like(','||cep.ptperate||',' , ','|| caps_tp.signaltype ||',','i') and cep.inputconnerate <> 'OS'");
        queryBuilder.append("                   where            ");
        // Leaves out YCABLE cards and cards whose tapi_card_classifier category is ExcludeL2Cards.
        queryBuilder.append("                   (sip2.CARDTYPE != 'YCABLE' AND case when tcc.cardcategory is not null and tcc.cardcategory ='ExcludeL2Cards' then 0");
        queryBuilder.append("                   else 1");
        queryBuilder.append("                   end=1)  group by sip2.NENAME,sip2.TPID,sip2.EFFECTIVERATE,sip2.TPNAME, sip2.LAYERPROTOCOL,                ");
        queryBuilder.append("                   sip2.SERVICE_INTERFACE_POINT_FDN, sipfdnMapper.uuid,sip2.iscapconstrainedport,sip2.neid,sip2.cardtype,sip2.slotinfo,sipfdnMapper.layerprotocolqualifier,case when sip2.capability = 0 then null else sip2.capability end");

        String sipQuery = String.valueOf(queryBuilder);

	   // Runs once per SIP row. A row with rates adds a SIP map to lListSip; a row without rates
	   // removes that SIP. The mapper always returns true, because the results are collected as
	   // side effects.
	   org.springframework.jdbc.core.RowMapper<Object> sipRowMapper = new RowMapper<Object>() {
        @Override
        public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
                String inputConnRate = rs.getString("INPUTRATE");
                if (StringUtils.hasText(inputConnRate)) {

                    String cardName = rs.getString("cardname");
                    Set<String> supportedCtpRates = new HashSet<>(Arrays.asList(rs.getString("INPUTRATE").split(",")));
                    String sipLayerProtocolQualifier = null;
                    // Only cards listed under CARDFILTER, tested as a substring, have their rates
                    // filtered.
                    if (StringUtils.hasText(cardName) && cardType.get("CARDFILTER") != null
                            && (cardType.get("CARDFILTER").contains(cardName))
                    ) {

                        SipPredicateWrapper predicateData = new SipPredicateWrapper();
                        predicateData.setCardName(cardName);
                        predicateData.setSupportedLayerProtocol(supportedCtpRates);
                        predicateData.setTpName(rs.getString("TPNAME"));
                        predicateData.setTpCapability(rs.getString("capability"));
                        tpEligiblePortPredicates.filterRate(predicateData); //port filtering
                        supportedCtpRates = predicateData.getSupportedLayerProtocol();

                        // When filtering empties the set, the full INPUTRATE is restored for both
                        // the qualifier and the rates, so a listed card never ends up with no
                        // rates here.
                        if(supportedCtpRates != null && !supportedCtpRates.isEmpty()) {
                             sipLayerProtocolQualifier = String.join(",", supportedCtpRates);
                        }else {
                            sipLayerProtocolQualifier = rs.getString("INPUTRATE");
                            supportedCtpRates = new HashSet<>(Arrays.asList(rs.getString("INPUTRATE").split(",")));
                        }

                    } else {
                        sipLayerProtocolQualifier = rs.getString("INPUTRATE");
                    }



                    Map<String, String> lSipMap = new HashMap<>();
                    lSipMap.put("TPNAME", rs.getString("TPNAME"));
                    lSipMap.put("SERVICE_INTERFACE_POINT_FDN", rs.getString("SERVICE_INTERFACE_POINT_FDN"));
                    lSipMap.put("SERVICE_INTERFACE_POINT_UUID", rs.getString("SERVICE_INTERFACE_POINT_UUID"));
                    // This holds the filtered rates (every INPUTRATE rate when filtering left
                    // none) in HashSet order, not the order returned by the query.
                    lSipMap.put("LAYERPROTOCOLQUALIFIER", String.join(",", supportedCtpRates));

                    TapiCommonLayerProtocolName tapiCommonLayerProtocolName = TapiCommonLayerProtocolName.fromValue(rs.getString("LAYERPROTOCOL"));
                    String layerProtocol = tapiCommonLayerProtocolName.name();
                    // The stored qualifier is translated as in getServiceInterfacePointDetailList;
                    // a null column gives an empty string.
                    String sipLayerQualifierDb = rs.getString("layerprotocolqualifier");
                     String layerprotocolQualifiersInDBCommaSeparated = "";
                     if(sipLayerQualifierDb != null) {
                         List<String> listlayerProtocolQualifiersInDB = Arrays.asList(sipLayerQualifierDb.split(","));
                         Set<String> layerProtocolQualifiersInDB = new HashSet<>(listlayerProtocolQualifiersInDB);
                         layerprotocolQualifiersInDBCommaSeparated = getSupportedQualifier(layerProtocolQualifiersInDB, layerProtocol);
                     }

                    lSipMap.put("LAYERPROTOCOLQUALIFIERINDB",layerprotocolQualifiersInDBCommaSeparated);

                    // Translation is followed by dedup through split, HashSet and join. A result
                    // that maps to nothing gives INPUTRATE ''.
                    String ctpRatesCommaSeperated = getSupportedQualifier(supportedCtpRates, layerProtocol);
                    List<String> ctpRatesList = Arrays.asList(ctpRatesCommaSeperated.split(","));
                    Set<String> ctpRatesSet = new HashSet<>(ctpRatesList);
                    List<String> listLayerProtocolQualifier = new ArrayList<>();
                    listLayerProtocolQualifier.addAll(ctpRatesSet);
                    lSipMap.put("INPUTRATE", String.join(",", listLayerProtocolQualifier));
                    lSipMap.put("EFFECTIVERATE", rs.getString("EFFECTIVERATE"));
                    lSipMap.put("TPID", rs.getString("TPID"));
                    lListSip.add(lSipMap);
                }else{
					  // No input rate left for this port: remove its SIP and notify the deletion
					  String sipUuid = rs.getString("SERVICE_INTERFACE_POINT_UUID");
                      String tpid = rs.getString("TPID");
					  logger.debug("sipUuid :{} and tpid : {}",sipUuid,tpid);
					  // A rate-less row for a SIP that was never mapped, that is one with a null
					  // uuid, is skipped without any deletion or notification.
					  if(org.springframework.util.StringUtils.hasText(sipUuid)) {
                          // The deletion notification goes into the caller's lNotificationList
                          // before the records are deleted.
                          lNotificationList.add(tapiNotificationCommonDeleteUtil.populateNotification
                                  (aInNotification,sipUuid, TapiNotificationObjectType.SERVICE_INTERFACE_POINT));
                          // Besides the DAO deletion, the mapper-table row is also deleted
                          // directly by uuid just below.
                          tapiUuidFdnMapperDaoImpl.deleteTapiObjects(sipUuid, ElementTypeEnum.SERVICE_INTERFACE_POINT);
                          Map<String, Object> params = new HashMap<>();
                          params.put("uuid", sipUuid);
					      String query = "delete from tapi_service_interface_point_uuid_fdn_mapper where uuid =:uuid";
                          namedParameterJdbcTemplate.update(query, params);
					}
                }
                return true;
            }
        };

         // A failure is logged, and the list built so far is returned. Notifications already
         // appended stay in lNotificationList.
         try {
                 namedParameterJdbcTemplate.query(sipQuery, params, sipRowMapper);
		 } catch (Exception e) {
                 logger.warn("Exception while fetching SIP details from Db:{}",e);
               }
		}
        // A blank tpid returns an empty list without querying.
        return lListSip;
    }

	/**
	 * To Get OTSi or MC Spec for SIP
	 * 
	 * @param lParam
	 * @param layerrate
	 * @return map of SIP uuid to its spec values, or null on failure
	 */
	public HashMap<String, Map<String, String>> getOTSiOrMcSpecDetailsForSIP(List<String> lParam, String layerrate) {
		// lParamName only feeds the log line.
		String lParamName = "";
		if (lParam != null && !lParam.isEmpty())
			lParamName = lParam.toString();
		logger.info("Get OTSI or MC Spec details for TPID:{} and layerrate:{}", lParamName, layerrate);
		/**
		 * Get UUID, SPEC VALUES,NODE NAME, PORT NAME using key uuid and value to be as
		 * Map in value
		 */
		HashMap<String, Map<String, String>> lSIPMap = new HashMap<String, Map<String, String>>();

		/**
		 * Query to get the OTSI spec values
		 */
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		// The whole list is bound to :tpid and expanded into the IN clause.
		paramMap.put("tpid", lParam);
		final StringBuilder queryBuilder = new StringBuilder();
		// OCH path: selects the SIPs with qualifier OCH whose identifier is the TP's parent PTP,
		// or the TP itself when it has none. Their selected TPPARAMETERS are aggregated as
		// 'name=value' pairs such as 'p1=v1,p2=v2'. WAVESHAPE and PHASEENCODING are null here.
		if ("OCH".equalsIgnoreCase(layerrate)) {
			queryBuilder.append(
					"    with filteredsip as (select tp.tpid,sip.uuid,sip.identifier,node.userlabel as name from tapi_service_interface_point_uuid_fdn_mapper sip");
			queryBuilder.append(
					"    join tp tp on  tp.tpid in (:tpid) and sip.identifier = case when tp.ptpid is not null then tp.ptpid else tp.tpid end");
			queryBuilder.append("    and sip.layerprotocolqualifier like 'OCH'");
			queryBuilder.append("    join ason_ne node on tp.neid=node.wdmnodehandle)");
			queryBuilder.append(
					"    select distinct fsip.uuid,LISTAGG(tparam.PARAMETERNAME ||'='||tparam.NETWORKPARAMETERVALUE,',') within group (order by tparam.tpid )");
			queryBuilder.append(
					"    as tpparam ,tp.tpnativename,tp.slotinfo ,fsip.name,null as WAVESHAPE,null as PHASEENCODING from filteredsip fsip ");
			queryBuilder.append(
					"    left join  tpparameters tparam on fsip.identifier=tparam.tpid ");
			// Only the listed parameter numbers are aggregated, and null or 'UNDEFINED' values are
			// skipped.
			queryBuilder.append(
					"    and tparam.PARAMETERNAME in (1553,19,774) and tparam.NETWORKPARAMETERVALUE is not null and tparam.NETWORKPARAMETERVALUE <> 'UNDEFINED'");
			queryBuilder.append("    join tp tp on tp.tpid=fsip.identifier");
			queryBuilder.append(
					"    group by fsip.uuid,tp.tpnativename,fsip.name,null,null,tp.slotinfo");
		} else {

			// Path for other layer rates: selects SIPs with OTU-prefixed qualifiers, aggregates
			// one more parameter number, and takes waveShape and phaseEncoding from the
			// CONNECTIONPARAMETERS of any connection whose NC component starts or ends at the TP.
			queryBuilder.append(
					"        with filteredsip as (select tp.tpid,sip.uuid,sip.identifier,node.userlabel as name from tapi_service_interface_point_uuid_fdn_mapper sip");
			queryBuilder.append(
					"        join tp tp on tp.tpid in (:tpid) and sip.identifier = case when tp.ptpid is not null then tp.ptpid else tp.tpid end");
			queryBuilder.append("        and sip.layerprotocolqualifier like 'OTU%'");
			queryBuilder.append("        join ason_ne node on tp.neid=node.wdmnodehandle),");
			queryBuilder.append("        filteredtp as(");

			queryBuilder.append(
					"        select distinct fsip.tpid as tpid,fsip.uuid,LISTAGG(tparam.PARAMETERNAME ||'='||tparam.NETWORKPARAMETERVALUE,',') within group (order by tparam.tpid )");
			queryBuilder.append(
					"        as tpparam ,tp.tpnativename, tp.slotinfo,fsip.name from filteredsip fsip ");
			queryBuilder.append(
					"        left join  tpparameters tparam on fsip.identifier=tparam.tpid ");
			queryBuilder.append(
					"        and tparam.PARAMETERNAME in (1336,1553,19,774) and tparam.NETWORKPARAMETERVALUE is not null and tparam.NETWORKPARAMETERVALUE <> 'UNDEFINED'");
			queryBuilder.append("        join tp tp on tp.tpid=fsip.identifier");
			queryBuilder.append(
					"        group by tparam.tpid,fsip.tpid,fsip.uuid,tp.tpnativename,fsip.name, tp.slotinfo )");

			queryBuilder.append(
					"        select distinct filteredtp.uuid,filteredtp.tpparam,filteredtp.tpnativename,filteredtp.slotinfo ,filteredtp.name,connparam.CONNECTIONPARAMETERVALUE as WAVESHAPE");

			queryBuilder.append(
					"        ,connparam1.CONNECTIONPARAMETERVALUE as PHASEENCODING from filteredtp filteredtp");
			// The inner join to nccomponent drops TPs that belong to no NC component, so such SIPs
			// are absent from the result.
			queryBuilder.append(
					"        join nccomponent ncc on filteredtp.tpid in (ncc.srctpid,ncc.sinktpid)");
			queryBuilder.append(
					"        left join  CONNECTIONPARAMETERS connparam on connparam.connectionid=ncc.connectionid and connparam.CONNECTIONPARAMETERNAME='waveShape'    ");
			queryBuilder.append(
					"        left join  CONNECTIONPARAMETERS connparam1 on connparam1.connectionid=ncc.connectionid and connparam1.CONNECTIONPARAMETERNAME='phaseEncoding'          ");

		}
		String sipQuery = String.valueOf(queryBuilder);

		try {

			namedParameterJdbcTemplate.query(sipQuery, paramMap, new RowMapper<Object>() {
				@Override
				public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
					// uuid, spec values, node name, port name

					Map<String, String> lMap = new HashMap<String, String>();
					lMap.put("TPPARAM", rs.getString("tpparam"));
					lMap.put("PORT_NAME", rs.getString("tpnativename"));
					lMap.put("NODE_NAME", rs.getString("name"));
					lMap.put("WAVESHAPE", rs.getString("WAVESHAPE"));
					lMap.put("PHASEENCODING", rs.getString("PHASEENCODING"));
					lMap.put("SLOTINFO", rs.getString("SLOTINFO"));
					// Results are keyed by SIP UUID. Several rows for one SIP, for example one per
					// connection on the OTU path, overwrite each other, and the last wins.
					lSIPMap.put(rs.getString("UUID"), lMap);

					return lSIPMap;
				}
			});

		} catch (Exception e) {
			/**
			 * Log and move forward
			 */
			logger.warn("Exception while fetching Sip Spec Value from Db:{}", e);
			return null;
		}

		return lSIPMap;
	}

	public Set<HashMap<String, String>> getOTSiOrMcSpecDetailsForConnDelete(Set<String> lTpList) {
		logger.info("Get OTSI or MC Spec details for TPID list:{}", lTpList);
		/**
		 * Get UUID, SPEC VALUES,NODE NAME, PORT NAME using LIST
		 */
		Set<HashMap<String, String>> lSIPMap = new HashSet<HashMap<String, String>>();

		/**
		 * Query to get the OTSI spec values
		 */
		Map<String, List<String>> paramMap = new HashMap<String, List<String>>();
		// An empty set returns an empty result without querying.
		if (!lTpList.isEmpty()) {
			paramMap.put("tpid", new ArrayList<>(lTpList));

			final StringBuilder queryBuilder = new StringBuilder();
			queryBuilder.append(
					" select sip.uuid,ptp.tpnativename,node.userlabel as name,ptp.frequency from tapi_service_interface_point_uuid_fdn_mapper sip");
			// Each TP is resolved to its SIP through its parent PTP, or through itself, keeping
			// SIPs whose qualifier contains OTU or OCH in any case. PORT_NAME and FREQUENCY come
			// from the PTP row.
			queryBuilder.append(
					" join tp tp on tp.tpid in (:tpid) and sip.identifier= case when tp.ptpid is not null then tp.ptpid else tp.tpid end and regexp_like(upper(sip.layerprotocolqualifier),'OTU|OCH')");
			queryBuilder.append(" join ason_ne node on node.wdmnodehandle=tp.neid join tp ptp on ptp.tpid=sip.identifier");

			String sipQuery = String.valueOf(queryBuilder);

			try {
				namedParameterJdbcTemplate.query(sipQuery, paramMap, new RowMapper<Object>() {
					@Override
					public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
						// uuid, spec values, node name, port name

						HashMap<String, String> lMap = new HashMap<String, String>();
						lMap.put("UUID", rs.getString("UUID"));
						lMap.put("PORT_NAME", rs.getString("TPNATIVENAME"));
						lMap.put("NODE_NAME", rs.getString("name"));
						lMap.put("FREQUENCY", rs.getString("FREQUENCY"));
						// The result is a HashSet of maps, so rows with identical values collapse
						// into one entry.
						lSIPMap.add(lMap);

						return lSIPMap;
					}
				});

			} catch (Exception e) {
				/**
				 * Log and move forward
				 */
				logger.warn("Exception while fetching Sip Spec Value from Db", e);
				return null;
			}
		}
		return lSIPMap;
	}

	/**
	 * @param targetId - SNC id to check for being a compound snc
	 * @return boolean
	 */
	public boolean isSncCompoundSnc(String targetId) {
		logger.info("Check if SNC is compound SNC for SNC ID:{}", targetId);
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("sncid", targetId);

		// A component SNC matched through csnccrte counts only if the left join finds a route
		// component for it. Rows without one map to false.
		final String componentSncQuery = "select route.routecomponentid from snccomponent snc\r\njoin csnccrte csn on csn.elementid=snc.snccomponentid and snc.sncid=:sncid\r\nleft join routecomponent route on route.snccomponentid=snc.snccomponentid";
		
		try {
			List<Object> componentResults = namedParameterJdbcTemplate.query(componentSncQuery, paramMap, new RowMapper<Object>() {
				@Override
				public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
					String routecomponentid = rs.getString("routecomponentid");
					if (routecomponentid == null) {
						return false;
					}
					return true;

				}
			});
			// Returns true as soon as any row has a route component. No rows and an exception both
			// give false.
			return componentResults != null && componentResults.contains(Boolean.TRUE);
		} catch (Exception e) {
			/**
			 * Log and move forward
			 */
			logger.warn("Exception while fetching compound Snc Value from Db:{}", e);
			return false;
		}
	}
	
	/**
	 * To get Service Interface Point details based on port capability
	 * 
	 * @param tpid
	 * @return List<Map<String, String>>
	 */
	public List<Map<String, String>> getServiceInterfacePointDetailListForCapabilityPort(String tpid) {
		logger.info("Get SIP details based on port capability for TPID:{}", tpid);
		try {
			List<Map<String, String>> lSipList = new ArrayList<Map<String, String>>();

			Map<String, Object> parameters = new HashMap<String, Object>();
			parameters.put("tpid", tpid);
			namedParameterJdbcTemplate.query(
					TapiCommonServiceInterfacePointRetrievalQueries.getServiceInterfacePointListQueryForCapability(),
					parameters, new RowMapper<Object>() {
						@Override
						public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
							Map<String, String> lSipMap = new HashMap<String, String>();

							lSipMap.put("TPNAME", rs.getString("TPNAME"));
							lSipMap.put("SERVICE_INTERFACE_POINT_FDN", rs.getString("SERVICE_INTERFACE_POINT_FDN"));
							lSipMap.put("SERVICE_INTERFACE_POINT_UUID", rs.getString("SERVICE_INTERFACE_POINT_UUID"));

							final Set<String> supportedCtpRates = new HashSet<>(
									Arrays.asList((rs.getString("INPUTRATE")).split(",")));

							String cardName = rs.getString("CARDNAME");
							// Only cards listed under CARDFILTER, tested as a substring, produce
							// entries. Every other row maps to null and is left out.
							if (StringUtils.hasText(cardName)
									&& cardType.get("CARDFILTER") != null
							    	 			&& cardType.get("CARDFILTER").contains(cardName)) {
								SipPredicateWrapper predicateData = new SipPredicateWrapper();
								predicateData.setCardName(cardName);
								predicateData.setSupportedLayerProtocol(supportedCtpRates);
								predicateData.setTpName(rs.getString("TPNAME"));
								predicateData.setTpCapability(rs.getString("capability"));
								tpEligiblePortPredicates.filterRate(predicateData);

								Set<String> supportProtocol = predicateData.getSupportedLayerProtocol();
								// A non-empty filtered set gives a full entry:
								// LAYERPROTOCOLQUALIFIER holds the filtered set,
								// SIP_LAYERPROTOCOLQUALIFIER the column value, and INPUTRATE the
								// translated qualifiers.
								if (supportProtocol != null && !supportProtocol.isEmpty()) {
									lSipMap.put("LAYERPROTOCOLQUALIFIER", String.join(",", supportProtocol));
									lSipMap.put("SIP_LAYERPROTOCOLQUALIFIER", rs.getString("LAYERPROTOCOLQUALIFIER"));
									
									EnumValuesMapper enumValueMapper = new TapiCommonPortDirectionMapper();
									String sipdirection = null;
									if (rs.getString("TPPORTROLE") != null) {
										TapiCommonPortDirection tapiCommonPortDirection = TapiCommonPortDirection.fromValue(enumValueMapper.getMappedValue(TapiEntity.SERVICE_INTERFACE_POINTS, rs.getString("TPPORTROLE")).toString());
										sipdirection = tapiCommonPortDirection.name();
									} else {
										TapiCommonPortDirection tapiCommonPortDirection = TapiCommonPortDirection.fromValue(enumValueMapper.getMappedValue(TapiEntity.SERVICE_INTERFACE_POINTS, rs.getString("TPDIRECTION")).toString());
										sipdirection = tapiCommonPortDirection.name();
									}

									TapiCommonLayerProtocolName tapiCommonLayerProtocolName = TapiCommonLayerProtocolName
											.fromValue(rs.getString("LAYERPROTOCOL"));
									String layerProtocol = tapiCommonLayerProtocolName.name();

									String ctpRatesCommaSeperated = getSupportedQualifier(supportProtocol,
											layerProtocol);
									List<String> ctpRatesList = Arrays.asList(ctpRatesCommaSeperated.split(","));
									Set<String> ctpRatesSet = new HashSet<>(ctpRatesList);
									final List<String> listLayerProtocolQualifier = new ArrayList<String>();
									listLayerProtocolQualifier.addAll(ctpRatesSet);
									lSipMap.put("INPUTRATE", String.join(",", listLayerProtocolQualifier));
									lSipMap.put("EFFECTIVERATE", rs.getString("EFFECTIVERATE"));
									lSipMap.put("TPID", rs.getString("TPID"));
									lSipMap.put("cardName", cardName);
									lSipMap.put("TPDIRECTION", sipdirection);

									// Skip 20AN80 and DFM6 cards that have no supported CTP rates
									if (supportProtocol == null || supportProtocol.isEmpty()) {
										if (cardName.equals("20AN80") || cardName.startsWith("DFM6")) 
											return null;
									}
									

									// Applies the same sticky rule as
									// getServiceInterfacePointDetailList: once '1' is stored,
									// later rows cannot replace it.
									Object constraintValue = parameters.get("ISCAPCONSTRAINEDPORT");
									String newConstraint = rs.getString("iscapconstrainedport");
									if (constraintValue != null) {
										if ("1".equals(newConstraint)) {
											parameters.put("ISCAPCONSTRAINEDPORT", newConstraint);
										}
									} else {
										parameters.put("ISCAPCONSTRAINEDPORT", newConstraint);
									}

									parameters.put("TPNEID", rs.getString("neid"));
									parameters.put("SLOTINFO", rs.getString("SLOTINFO"));
									String frequency = rs.getString("frequency");
									if(StringUtils.hasText(frequency)) {
										lSipMap.put("frequency", frequency);
									}

									return lSipList.add(lSipMap);
								} else {
									// A listed card whose rates were all filtered out is still
									// returned, with a null qualifier and no INPUTRATE,
									// TPDIRECTION or TPID; 20AN80 and DFM6 cards are skipped.
									if (cardName.equals("20AN80") || cardName.startsWith("DFM6"))
										return null;
									lSipMap.put("LAYERPROTOCOLQUALIFIER", null);
									return lSipList.add(lSipMap);
								}

							} else {
								return null;
							}

						}
					});
			// Returns an empty list when no row qualifies, and null only on an exception.
			return lSipList;
		} catch (Exception e) {
			logger.warn("Exception while fetching SIP Details:{}", e);
			return null;
		}
	}
	
	/**
	 * 
	 * @param connectionid
	 *            : network connection whose OTU/OCH frequency is looked up
	 * @return freq
	 */
	public String getFrequencyFromLcc(String connectionid) {
		logger.info("Get frequency from LCC:{}", connectionid);
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("connectionid", connectionid);
		try {
			final StringBuilder queryBuilder = new StringBuilder();
			queryBuilder.append(
					"            with netconnid as (select connectionid,sdhconnectionid from networkconnection ncc ");
			// The connection qualifies only when its effective rate contains OTU or OCH, contains
			// no X, and its connectionrate is not 20.
			queryBuilder.append("            where connectionid=:connectionid and regexp_like(upper(effectiverate),'OTU|OCH') and upper(effectiverate) not like '%X%' and connectionrate <> 20)");
			queryBuilder.append(
					"            select distinct connid.connectionid,case when lcc.wdmfrequency is not null then lcc.wdmfrequency else lc.frequency end as FREQUENCY from netconnid connid");
			// The frequency prefers ason_lc.wdmfrequency over lcc.frequency. lcc rows with lcrate
			// 200 and ason_lc rows without a width are ignored.
			queryBuilder.append("            left join lcc lc on lc.inuseconnectionid=connid.connectionid  and lc.lcrate <> 200");
			queryBuilder.append(
					"            left join ason_lc lcc on lcc.belongtrailid=connid.sdhconnectionid and lcc.width is not null ");
			queryBuilder.append("            where (lcc.wdmfrequency is not null or lc.frequency is not null)");

			final String query = queryBuilder.toString();

			// Only the first row is read. No row and an exception both give null.
			return namedParameterJdbcTemplate.query(query, parameters, new ResultSetExtractor<String>() {
				@Override
				public String extractData(ResultSet rs) throws SQLException, DataAccessException {
					if (rs.next()){
						return rs.getString("FREQUENCY");
					}
					return null;
				}
			});
		} catch (Exception e) {
			logger.warn("Exception while fetching lcc details:{}", e);
		}
		return null;
	}
	
	/**
	 * To get equipment and equipment holder details
	 * 
	 * @param neid
	 * @param displayname
	 * @return equipment id and uuids, or null when not resolvable
	 */
	public HashMap<String, String> getEquipIdForEquipmentAndHolder(String neid, String displayname) {
		logger.info("Get Equip ID for EquipmentHolder of NEID:{} and displayname:{}", neid, displayname);
		// Both arguments must have text; otherwise the method returns null without querying.
		if (StringUtils.hasText(neid) && StringUtils.hasText(displayname)) {

			Map<String, String> params = new HashMap<String, String>();
			params.put("neid", neid);
			params.put("displayname", displayname);
			HashMap<String, String> lListEquip = new HashMap<String, String>();
			final StringBuilder queryBuilder = new StringBuilder();
			queryBuilder.append(
					"           select equip.identifier as EQUIPID ,equip.uuid as EQUIPMENTUUID,equipholder.uuid as EQUIPHOLDERUUID,");
			queryBuilder.append(
					"           equipholder.uuididentifier from tapi_device_uuid_fdn_mapper dev join");
			queryBuilder.append(
					"           tapi_equipment_uuid_fdn_mapper equip on equip.parentuuid=dev.uuid");
			// The holder is left-joined by the equipment identifier, so EQUIPHOLDERUUID and
			// uuididentifier are null when no holder row exists.
			queryBuilder.append(
					"           left join tapi_equipment_holder_uuid_fdn_mapper equipholder on equipholder.identifier=equip.identifier");
			queryBuilder.append(
					"           where dev.identifier=:neid and equip.equipname=:displayname");
			final String query = queryBuilder.toString();
			try {
				// One shared map keeps the last row. No row gives an empty map; an error gives
				// null.
				namedParameterJdbcTemplate.query(query, params, new RowMapper<Object>() {
					@Override
					public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
						lListEquip.put("EQUIPID", rs.getString("EQUIPID"));
						lListEquip.put("EQUIPMENTUUID", rs.getString("EQUIPMENTUUID"));
						lListEquip.put("EQUIPHOLDERUUID", rs.getString("EQUIPHOLDERUUID"));
						lListEquip.put("uuididentifier", rs.getString("uuididentifier"));
						return lListEquip;
					}
				});
			} catch (Exception e) {
				logger.warn("Exception while fetching equipment details for neid {} due to exception : {}", neid, e);
				return null;
			}
			return lListEquip;
		}
		return null;
	}

    public HashMap<String, String> getResilienceTypeForLink(String connectionId) {
        logger.info("Get resilience type for connection:{}", connectionId);
        if (StringUtils.hasText(connectionId)) {
            Map<String, String> params = new HashMap<>();
            params.put("connectionid", connectionId);

            HashMap<String, String> lListLink = new HashMap<>();
            try {
                StringBuilder queryBuilder = new StringBuilder();
                // ASON_TRAIL is outer-joined, so DEFAULTREROUTING is null for connections without
                // a trail row. The last row wins, and a blank id gives null.
                queryBuilder
                        .append(" select nc.DISPLAYPROTECTIONTYPE as PROTECTIONTYPE,asontrail.DEFAULTREROUTING as DEFAULTREROUTING" + ",nc.connectionid from "
                                + "networkconnection nc ");
                queryBuilder.append(
                        " left outer join ASON_TRAIL asontrail on asontrail.ENDTOENDOTNTRAILID = nc.connectionid ");
                queryBuilder.append(" where nc.connectionid=:connectionid ");

                String query = queryBuilder.toString();

                namedParameterJdbcTemplate.query(query, params, new RowMapper<Object>() {
                    @Override
                    public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
                        lListLink.put("DEFAULTREROUTING", rs.getString("DEFAULTREROUTING"));
                        lListLink.put("PROTECTIONTYPE", rs.getString("PROTECTIONTYPE"));
                        return lListLink;
                    }
                });
            } catch (Exception e) {
                logger.warn("Exception while fetching Link details for connectionid {} due to exception :{}",
                        connectionId, e);
                return null;
            }

            return lListLink;
        }
        return null;
    }

    public List<String> validateEneEndPoint(Set<String> lTpidSet) {
        logger.info("Validate ENE End point for TPID:{}", lTpidSet);
        Map<String, Object> params = new HashMap<>();
        params.put("tpid", lTpidSet);

        // Returns one row per server TPID, with its potential CTP layer-rate names joined by
        // commas, such as 'a,b'. The list holds only those strings, not which TPID each belongs
        // to, and its order follows the query.
        String query = "select pot.servertpid,LISTAGG(layer.layerratename, ',') WITHIN GROUP (ORDER BY pot.servertpid) "
                + "as layerrate from potentialctpids pot join \r\n layerratemap layer on pot.ctprate=layer.layerratevalue\r\n where "
                + "pot.servertpid in (:tpid)\r\n group by pot.servertpid";

        List<String> lSet = new ArrayList<>();
        try {
            namedParameterJdbcTemplate.query(query, params, new RowMapper<Object>() {
                @Override
                public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
                    lSet.add(rs.getString("LAYERRATE"));
                    return lSet;
                }
            });
        } catch (Exception e) {
            logger.warn("Exception while validating ENE endpoints : {}", e);
            return null;
        }

        return lSet;
    }

    public Map<String, String> getSipUuidForENEEndPoint(final String tpid) {
        logger.info("Get SIP UUID for ENE Endpoint TPID:{}", tpid);
        Map<String, Object> params = new HashMap<>();
        params.put("tpid", tpid);

        Map<String, String> lMap = new HashMap<>();

        StringBuilder queryBuilder = new StringBuilder();
        // filtertp keeps the TP, normalized to its PTP, only if its NE's productname is 'External
        // Network'. managedtpid takes the opposite end of every NC component touching it. The SIP
        // mapped to that far end with qualifier OCH is returned.
        queryBuilder.append("        with filtertp as (select case when ptp.ptpid is not null then "
                + "ptp.ptpid else ptp.tpid end tpid");
        queryBuilder
                .append("        from tp ptp join ason_ne ason on ptp.neid =ason.wdmnodehandle and "
                        + "ason.productname='External Network' ");
        queryBuilder.append("        where ptp.tpid =:tpid), managedtpid as ");
        queryBuilder.append("        (select case when ncc.srctpid =tp.tpid then ncc.sinktpid else "
                + "ncc.srctpid end managedtpid");
        queryBuilder.append("        from filtertp tp join nccomponent ncc on tp.tpid in (ncc.srctpid,ncc.sinktpid))");
        queryBuilder.append("        select sip.uuid from managedtpid mtp ");
        queryBuilder.append(
                "        join tapi_service_interface_point_uuid_fdn_mapper sip on sip.identifier=mtp.managedtpid"
                        + " and upper(sip.layerprotocolqualifier)='OCH' ");

        try {

            namedParameterJdbcTemplate.query(queryBuilder.toString(), params, new RowMapper<Object>() {

                @Override
                public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
                    String uuid = rs.getString("UUID");
                    lMap.put("UUID", uuid);
                    logger.info("rs.getString uuid : {}", uuid);
                    return lMap;
                }
            });
        } catch (Exception e) {
            logger.warn("Exception while fetching UUID details for ENE endpoint: {}", e);
        }
        // Several matching SIPs overwrite the UUID key, and the last wins. No match and any
        // exception both give an empty map, never null.
        return lMap;

    }

    public Map<String, String> getSipUuidForPowerParameter(final String tpid) {
        Map<String, Object> params = new HashMap<>();
        params.put("tpid", tpid);
        logger.info("getSipUuidForPowerParameter tpid : {}", tpid);

        StringBuilder queryBuilder = new StringBuilder();
        // Looks up the SIP whose identifier is the TP's parent PTP, or the TP itself, with
        // qualifier OCH in any case.
        queryBuilder.append("        select sip.uuid as UUID from "
                + "tapi_service_interface_point_uuid_fdn_mapper sip join tp ptp on    ");
        queryBuilder.append("        sip.identifier= case when ptp.ptpid is not null then ptp.ptpid else "
                + "ptp.tpid end    ");
        queryBuilder.append("        where ptp.tpid=:tpid and upper(layerprotocolqualifier)='OCH'    ");

        Map<String, String> lMap = new HashMap<>();

        try {

            namedParameterJdbcTemplate.query(queryBuilder.toString(), params, new RowMapper<Object>() {
                @Override
                public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
                    String uuid = rs.getString("UUID");
                    lMap.put("UUID", uuid);
                    logger.info("rs.getString uuid : {}", uuid);
                    return lMap;
                }
            });
        } catch (Exception e) {
            logger.warn("Exception while fetching UUID details for power parameter : {}", e);
        }

        // Returns an empty map when nothing matches or the query fails.
        return lMap;
    }

    public Map<String, String> populateConnectivityServiceUUIDAndConnectionName(String connectionId) {
        logger.info("Populate connectivity service for connection ID:{}", connectionId);
        Map<String, Object> params = new HashMap<>();
        params.put("connectionid", connectionId);

        // Finds the connectivity service through the connection's invariantconnid. guiLabel holds
        // the connection name and connectionUuid holds the service UUID.
        String query = "select nc.connectionname, cs.uuid from networkconnection nc join "
                + "tapi_connectivity_service_uuid_fdn_mapper cs on nc.invariantconnid=cs.identifier where "
                + "nc.connectionid=:connectionid";

        Map<String, String> lMap = new HashMap<>();
        try {

            namedParameterJdbcTemplate.query(query, params, new RowMapper<Object>() {
                @Override
                public Object mapRow(ResultSet rs, int rowNum) throws SQLException {

                    lMap.put("guiLabel", rs.getString("connectionname"));
                    lMap.put("connectionUuid", rs.getString("uuid"));
                    logger.debug("populateConnectivityServiceUUIDAndConnectionName {} ", lMap.toString());
                    return lMap;
                }
            });
        } catch (Exception e) {
            logger.warn("Exception while populating connectivity service from connection ID : {}", e);
            return null;
        }

        // No joined row gives an empty map; null means an exception occurred.
        return lMap;
    }

    public int getInvariantConnIdFromConnName(String connName) {
        logger.info("Get Invariant Connection ID from connection name:{}", connName);
        String query = TapiCommonRetrievalQueries.getInvariantConnIdFromConnName();

        Map<String, String> params = new HashMap<>();
        params.put("CONNECTIONNAME", connName);

        List<Integer> invariantConnIds;
        try {
            // Several rows may come back; only the first one is used
            invariantConnIds = namedParameterJdbcTemplate.queryForList(query, params, Integer.class);
        } catch (Exception e) {
            logger.warn(
                    "getInvariantConnIdFromConnName, couldn't find invariant for connection name : {} due to exception : {}",
                    connName, e);
            return -1;
        }

        // -1 marks both a failed query and a name with no invariant.
        if (invariantConnIds == null || invariantConnIds.isEmpty()) {
            return -1;
        } else {
            logger.debug("getInvariantConnIdFromConnName, InvariantConnId = {}", invariantConnIds.get(0));
            return invariantConnIds.get(0);
        }

    }

    public String getTpidFromNodeIdAndPortName(String portName, String nodeId) {

        logger.info("Inside getTpidFromNodeIdAndPortName. Fetching TPID for portName:{} and NodeId: {}", portName,
                nodeId);
        // Matches only TPs of tptype 2 on an NE whose associatednodeid equals nodeId.
        String query = "select t.tpid from tp t join ason_ne ne on t.neid = ne.wdmnodehandle where "
                + "t.tpnativename=:portName and ne.associatednodeid=:nodeid and tptype=2";

        Map<String, String> params = new HashMap<>();
        params.put("portName", portName);
        params.put("nodeid", nodeId);

        String tpid = null;
        try {
            // queryForObject makes zero or several matches an exception, which returns null, as
            // does an empty TPID.
            tpid = namedParameterJdbcTemplate.queryForObject(query, params, String.class);

        } catch (Exception e) {
            logger.warn("getTpidFromNodeIdAndPortName, couldn't find TPID for port : {} due to exception : {}",
                    portName, e);
            return null;
        }

        if (StringUtils.isEmpty(tpid)) {
            return null;
        } else {
            if (logger.isDebugEnabled()) {
                logger.debug("getTpidFromNodeIdAndPortName, TPID = {} for portName = {}", tpid, portName);
            }
            return tpid;
        }

    }

    public Map<String, String> getTpIdNeIdMapFromLcc(String connectionid) {
        logger.info("Inside getTpIdNeIdMap. Fetching TpIdNeId Map for connection ID :{}", connectionid);
        String query = TapiCommonRetrievalQueries.getTpIdNeIdFromLcc();

        Map<String, String> params = new HashMap<>();
        params.put("connectionid", connectionid);

        final Map<String, String> tpIdNeIdMap = new HashMap<>();

        return namedParameterJdbcTemplate.query(query, params, new ResultSetExtractor<Map<String, String>>() {
            @Override
            public Map<String, String> extractData(ResultSet rs) throws SQLException, DataAccessException {
                while (rs.next()) {
                    String neId = rs.getString("NEID");
                    String ptpId = rs.getString("PTPID");
                    String tpNativeName = rs.getString("TPNATIVENAME");

                    // The key joins NEID and PTPID with '#', so NEID 5 and PTPID 77 give '5#77'. A
                    // repeated key keeps the last native name. Exceptions are not caught.
                    tpIdNeIdMap.put(neId + "#" + ptpId, tpNativeName);
                }
                logger.info("Inside getTpIdNeIdMap. Returnning TpIdNeId Map :{}", tpIdNeIdMap);
                return tpIdNeIdMap;
            }
        });

    }

    public String getHandleFromNeName(String userlabel) {
        String query = TapiCommonRetrievalQueries.getNeIdFromNeName();
        // queryForObject throws unless exactly one row comes back, and nothing is caught here, so
        // an unknown or duplicated userlabel reaches the caller as an exception.
        String neId = namedParameterJdbcTemplate.queryForObject(query, new MapSqlParameterSource("userlabel", userlabel),
                String.class);
        logger.debug("neId : {} for NENAME {}", neId, userlabel);
        return neId;
    }
}
