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

/**
 * Manager class for T-API notification service related DB operations.
 *
 */
@Component("NotificationDbTaskManager")
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class NotificationDbTaskManager {

    private static final Logger logger = LoggerFactory.getLogger(NotificationDbTaskManager.class.getName());

    /**
     * The pattern built for neid 12, shelf 1, slot 3, port 4 is
     * 'sipn12:%:shelf-1:slot-3:card:port-4', matching any text between the NE id and the shelf
     * part.
     */
    private static final String SERVICE_INTERFACE_POINTS_QUERY = "select " + "fdn " + "from " + "tapi_service_interface_point_uuid_fdn_mapper " + "where fdn like 'sipn' || :neid || ':%' "
            + "|| ':shelf' || '-' || :shelfNumber  || ':slot' || '-' || :slotNumber || ':card:port-' || :portNumber ";

    /**
     * Matches by uuid only, so every mapper row with that uuid gets the new qualifier.
     */
    private static final String UPDATE_LYR_PROTOCOL = "update tapi_service_interface_point_uuid_fdn_mapper set layerprotocolqualifier = :layerprotocol where uuid = :uuid";

    @Resource(name = "psdModeBasedDSRMapping")
    private Map<String, String> psdModeBasedDSRMapping;

    @Resource(name = "psdModeBasedODUMapping")
    private Map<String, String> psdModeBasedODUMapping;

    @Qualifier("tapiNotificationUuidFdnMapperDaoImpl")
    @Autowired
    TapiUuidFdnMapperDao tapiUuidFdnMapperDaoImpl;

    @Qualifier("secondaryNamedParameterJdbcTemplate")
    @Autowired
    private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

    @Qualifier("namedParameterJdbcTemplatePrimaryForSmallQuery")
    @Autowired
    private NamedParameterJdbcTemplate namedParameterJdbcTemplatePrimaryForSmallQuery;

    @Resource
    @Qualifier("signalTypeDsrProperties")
    private Map<String, String> signalTypeDsrProperties;

    @Resource
    @Qualifier("signalTypeOduProperties")
    private Map<String, String> signalTypeOduProperties;

    @Resource
    @Qualifier("signalTypePhotonicMediaProperties")
    private Map<String, String> signalTypePhotonicMediaProperties;

    @Autowired
    private Environment env;

    @Autowired
    private TpEligiblePortPredicates tpEligiblePortPredicates;

    @Autowired
    private ConnectivityServiceQueryBuilder connectivityServiceQueryBuilder;

    @Autowired
    private TopologyQueryBuilder topologyQueryBuilder;

    @Autowired
    private TapiTopologyContextUtils topologyContextUtils;

    @Resource
    @Qualifier("cardType")
    private Map<String, String> cardType;

    @Autowired
    private TapiNotificationManager notificationManager;
    
    @Autowired
    private TapiNotificationCommonDeleteUtil tapiNotificationCommonDeleteUtil;

    /**
     * Lifecycle methods only log; init and start always return true.
     */
    public boolean init() {
        if (logger.isInfoEnabled()) {
            logger.info("T-API notification service db task manager is initialized.");
        }

        return true;
    }

    public boolean start() {

        if (logger.isInfoEnabled()) {
            logger.info("T-API notification service db task manager is started successfully.");
        }

        return true;
    }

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
        // The notification type must be non-null, since switching on a null enum throws
        // NullPointerException. Types not listed fall through with no DB work.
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

    private boolean processCreationDbTask(TapiNotificationNotification aInMessage) {
        if (logger.isInfoEnabled()) {
            logger.info("T-API notification creation DB task is called for notification ({}).", aInMessage.getUuid());
        }

        return true;
    }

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
	        // Node edge points, links, connections and connectivity services keep their UUID
	        // mapping on deletion; every other target type has its record removed.
	        if (!aInMessage.getTargetObjectType().equals(TapiNotificationObjectType.NODE_EDGE_POINT) 
	        		&& !aInMessage.getTargetObjectType().equals(TapiNotificationObjectType.LINK)
	        		&& !aInMessage.getTargetObjectType().equals(TapiNotificationObjectType.CONNECTION)
	        		&& !aInMessage.getTargetObjectType().equals(TapiNotificationObjectType.CONNECTIVITY_SERVICE)) {
	            // The target object type name must also exist in ElementTypeEnum; otherwise
	            // valueOf throws IllegalArgumentException, which this method does not catch.
	            tapiUuidFdnMapperDaoImpl.deleteNotifRecordByUuid(aInMessage.getTargetObjectIdentifier(), ElementTypeEnum.valueOf(aInMessage.getTargetObjectType()
	                    .name()));
	        }
	
	        return true;
        } catch (SQLException e) {
        	logger.warn("SQL Exception when deleteing UUID  : {}",e.getMessage());
        	// Only SQLException yields false; the caller merely logs it, so a failed delete does
        	// not stop notification handling.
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

            return namedParameterJdbcTemplatePrimaryForSmallQuery.query(query, parameters, new ResultSetExtractor<String>() {
                @Override
                public String extractData(ResultSet rs) throws SQLException, DataAccessException {
                    // Only the first row is read; null is returned when no NE matches or on any
                    // exception.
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
        // Runs on the secondary template; DataAccessException is not caught here. Zero rows
        // updated means no record has that uuid, reported as false.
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
            namedParameterJdbcTemplate.query(TapiCommonServiceInterfacePointRetrievalQueries.getFilteredServiceInterfacePointListQuery(), parameters,
                    new RowMapper<Object>() {

                        @Override
                        public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
                            Map<String, String> lSipMap = new HashMap<>();

                            lSipMap.put("TPNAME", rs.getString("TPNAME"));
                            lSipMap.put("SERVICE_INTERFACE_POINT_FDN", rs.getString("SERVICE_INTERFACE_POINT_FDN"));
                            // INPUTRATE must be non-null; it is a comma-separated list, so "A,B"
                            // gives the set {A, B}. A null value throws, the catch below turns the
                            // whole call into null.
                            Set<String> supportedCtpRates = new HashSet<>(Arrays.asList(rs.getString("INPUTRATE").split(",")));
                            String cardName = rs.getString("CARDNAME");

                            // CARDFILTER is one string, so contains is a substring match: any card
                            // name occurring inside that value gets the predicate filtering.
                            if (StringUtils.hasText(cardName) && cardType.get("CARDFILTER") != null && cardType.get("CARDFILTER").contains(cardName)) {
                                SipPredicateWrapper predicateData = new SipPredicateWrapper();
                                predicateData.setCardName(cardName);
                                predicateData.setSupportedLayerProtocol(supportedCtpRates);
                                predicateData.setTpName(rs.getString("TPNAME"));
                                predicateData.setTpCapability(rs.getString("capability"));
                                predicateData.setCardMode(rs.getString("CARDMODE"));

                                tpEligiblePortPredicates.filterRate(predicateData);
                                supportedCtpRates = predicateData.getSupportedLayerProtocol();

                                if (supportedCtpRates == null || supportedCtpRates.isEmpty()) {
                                    return null;
                                }
                                // A port left with DSR as its only rate is dropped from the
                                // result, as is one left with no rate at all.
                                if (supportedCtpRates.size() == 1 && supportedCtpRates.contains("DSR")) {
                                    return null;
                                }
                                lSipMap.put("LAYERPROTOCOLQUALIFIER", String.join(",", supportedCtpRates));
                            } else {
                                lSipMap.put("LAYERPROTOCOLQUALIFIER", rs.getString("INPUTRATE"));
                            }

                            EnumValuesMapper enumValueMapper = new TapiCommonPortDirectionMapper();
                            String sipdirection = null;
                            // TPPORTROLE takes precedence; TPDIRECTION is only used when the role
                            // column is null.
                            if (rs.getString("TPPORTROLE") != null) {
                                TapiCommonPortDirection tapiCommonPortDirection = TapiCommonPortDirection.fromValue(enumValueMapper.getMappedValue(TapiEntity.SERVICE_INTERFACE_POINTS, rs.getString("TPPORTROLE")).toString());
                                sipdirection = tapiCommonPortDirection.name();
                            } else {
                                TapiCommonPortDirection tapiCommonPortDirection = TapiCommonPortDirection.fromValue(enumValueMapper.getMappedValue(TapiEntity.SERVICE_INTERFACE_POINTS, rs.getString("TPDIRECTION")).toString());
                                sipdirection = tapiCommonPortDirection.name();
                            }

                            TapiCommonLayerProtocolName tapiCommonLayerProtocolName = TapiCommonLayerProtocolName.fromValue(rs.getString("LAYERPROTOCOL"));
                            String layerProtocol = tapiCommonLayerProtocolName.name();

                            // NULL is allowed in database
                            String layerprotocolQualifiersInDBCommaSeparated = "";

                            // A null column leaves LAYERPROTOCOLQUALIFIERINDB as "", and values
                            // are mapped with the same protocol tables as the CTP rates.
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

                            // For PSD products the rates come from the PSD mode of the port and
                            // replace the card-filtered ones. A null PRODUCTNAME throws here.
                            if (productName.contains("PSD")) {
                                supportedCtpRates = getSupportedCtpRatesForPSD(layerProtocol, rs.getInt("TPID"));
                            }

                            if (logger.isDebugEnabled()) {
                                logger.debug("After supportedCtpRates are : {}",supportedCtpRates);
                            }

                            String ctpRatesCommaSeperated = getSupportedQualifier(supportedCtpRates, layerProtocol);
                            // An empty qualifier string splits to one empty entry, so INPUTRATE
                            // becomes "" and not a missing key.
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

                            if ((supportedCtpRates == null || supportedCtpRates.isEmpty()) && ("20AN80".equals(cardName) || cardName.startsWith("DFM6"))) {
                                return null;
                            }

                            // ISCAPCONSTRAINEDPORT is sticky across rows: once "1" is stored,
                            // later rows never change it. If it is absent, the row value is
                            // stored, and a stored null lets the next row set it again.
                            Object constraintValue = parameters.get("ISCAPCONSTRAINEDPORT");
                            String newConstraint = rs.getString("iscapconstrainedport");

                            if (constraintValue != null) {
                                if ("1".equals(newConstraint)) {
                                    parameters.put("ISCAPCONSTRAINEDPORT", newConstraint);
                                }
                            } else {
                                parameters.put("ISCAPCONSTRAINEDPORT", newConstraint);
                            }

                            // TPNEID and SLOTINFO are overwritten per row, so the caller sees the
                            // values of the last row read.
                            parameters.put("TPNEID", rs.getString("neid"));
                            parameters.put("SLOTINFO", rs.getString("SLOTINFO"));
                            String frequency = rs.getString("frequency");
                            if (StringUtils.hasText(frequency)) {
                                lSipMap.put("frequency", frequency);

                            }
                            // Rows are collected through this side effect. A row mapped to null is
                            // skipped, and the list returned by query itself is discarded.
                            return lSipList.add(lSipMap);
                        }

                    });
            return lSipList;
        } catch (Exception e) {
            logger.warn("Exception while fetching SIP Details:{}", e);
        }
        return null;
    }

    /**
     * @param ptpid
     * @return PSD Mode of given TPID.
     */
    private String getPsdMode(final int ptpid) {
        logger.info("Get PSD mode for TPID:{}", ptpid);
        try {
            String query = "select NETWORKPARAMETERVALUE as PSDMODE " + " from TPPARAMETERS " + " where TPID =:ptpid and PARAMETERNAME = 797";

            Map<String, Object> parameters = new HashMap<>();
            parameters.put("ptpid", ptpid);

            // Every matching row overwrites the mode, so the last row read wins. The result is ""
            // when no row matches or on any exception.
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

        if (layerProtocol.equals("DSR") && null != mode && !mode.isEmpty()) {
            ctpRate = psdModeBasedDSRMapping.get(mode);
        } else if (layerProtocol.equals("ODU") && null != mode && !mode.isEmpty()) {
            ctpRate = psdModeBasedODUMapping.get(mode);
        }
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
                    // Photonic fallbacks are checked in order: OTU with an X maps to OTSiA before
                    // the plain OTU rule can map it to OTSi.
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

        // OS and DSR are removed after mapping, so they never appear in the returned qualifiers
        // whichever rate produced them.
        mappedCtpTRatesSet.remove("OS");
        mappedCtpTRatesSet.remove("DSR");
        return mappedCtpTRatesSet.stream().collect(Collectors.joining(","));
    }

}
