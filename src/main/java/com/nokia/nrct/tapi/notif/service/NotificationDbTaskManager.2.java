package com.nokia.nrct.tapi.notif.service;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nokia.nrct.tapi.common.cardFilter.NepPredicateWrapper;
import com.nokia.nrct.tapi.common.cardFilter.TpEligiblePortPredicates;
import com.nokia.nrct.tapi.common.dao.impl.TapiCommonRetrievalQueries;
import com.nokia.nrct.tapi.common.enums.TapiEntity;
import com.nokia.nrct.tapi.common.enums.mapper.TapiCommonPortDirectionMapper;
import com.nokia.nrct.tapi.common.utils.TapiCommonGetCardTypes;
import com.nokia.nrct.tapi.common.uuid.dao.TapiUuidFdnMapperDao;
import com.nokia.nrct.tapi.common.uuid.entity.TapiNotificationSubscriptionMapper;
import com.nokia.nrct.tapi.notif.utils.CometUtil;

import jakarta.annotation.Resource;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
*
*
*	<i><b>Spring managed component</b></i>
*
*/
@Component("NotificationDbTaskManager")
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class NotificationDbTaskManager {
	
	private static final Logger logger = LoggerFactory.getLogger(NotificationDbTaskManager.class.getName());

	@Qualifier("tapiNotificationUuidFdnMapperDaoImpl")
	@Autowired
	TapiUuidFdnMapperDao tapiUuidFdnMapperDaoImpl;
	
	@Qualifier("secondaryNamedParameterJdbcTemplate")
	@Autowired
	private NamedParameterJdbcTemplate namedParameterJdbcTemplate;
	
	@Autowired
	private TpEligiblePortPredicates tpEligiblePortPredicates;

	@Resource
	@Qualifier("cardType")
	private Map<String,String> cardType;

	@Autowired
	private TapiNotificationManager notificationManager;
	
	public List<String> getServiceInterfacePointsToBeDeleted(List<String> sipList, Map<String, Object> parameters) {
		List<String> result1;
		// Builds a LIKE pattern from the parameters neid, shelfNumber, slotNumber and portNumber,
		// with a wildcard after the NE part. For example, neid 5, shelf 1, slot 2, port 3 gives
		// 'sipn5:%:shelf-1:slot-2:card:port-3'.
		result1 = namedParameterJdbcTemplate.queryForList("select fdn from tapi_service_interface_point_uuid_fdn_mapper where fdn like 'sipn' || :neid || ':%' || ':shelf' || '-' || :shelfNumber  || ':slot' || '-' || :slotNumber || ':card:port-' || :portNumber ",  parameters, String.class);
		// Keeps the stored FDNs that are absent from sipList. A value that occurs more than once
		// is removed as many times as it appears in sipList.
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
		
		try {
			// A query failure and an empty result both return -1, so callers cannot tell them
			// apart. Only the first row is used.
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
			// queryForObject throws when there is not exactly one row. That case, an empty name
			// and any other error all return null.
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
		// count(*) always yields one row, so get(0) is valid here. Query errors are not caught and
		// reach the caller.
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
			HashMap<String, String> lPmConnMap = new HashMap<String, String>();
			  // Every row writes into the same map, so with several rows the last one wins. No
			  // rows gives an empty map, and null is returned only on an exception.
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
		// Stream services are never persisted. The delete path at 231 skips them the same way.
		if (notificationManager.isStreamService(subscriptionUuid)) {
			return;
		}
		tapiUuidFdnMapperDaoImpl.saveSubscriptionContext(subscriptionUuid, writeValueAsString);
		
	}
	
	
	public List<SubscriptionContext> getNotifSubscriptionContexts() {
		List<TapiNotificationSubscriptionMapper> lMapperList = tapiUuidFdnMapperDaoImpl.getSubscriptionContextList();
		// An empty table gives null, not an empty list, so callers must check for null.
		if (lMapperList== null || lMapperList.isEmpty()) {
			logger.info("Fetching notification contexts from database ... empty database.");
			return null;
		}
		ObjectMapper lObjectMapper = new ObjectMapper();
		// Lets stored JSON carry fields that SubscriptionContext does not declare without failing
		// the parse.
		lObjectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		List<SubscriptionContext>  lSubscriptionContexts = new ArrayList<>();
		logger.info("Fetching notification contexts from database ...");
        for (TapiNotificationSubscriptionMapper lElement  : lMapperList) {
        	// A record that fails to parse is logged and skipped, so the list can be shorter than
        	// the number of rows read.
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
        	// This count is the number of rows read, not the number of contexts parsed.
        	logger.info("Fetched {} notification context{} from database -- done", lMapperList.size(), lMapperList.size() > 1 ? "s" : "");
        }
		return lSubscriptionContexts;
	}

	public boolean deleteNotifSubscriptionService(SubscriptionContext aInSubscriptionContext) {
		// Null and stream contexts count as deleted because nothing was stored for them.
		if (null == aInSubscriptionContext || aInSubscriptionContext.isStreamService()) {
			return true;
		}
		boolean lSuccess = true;
		try {
			// Any exception from the delete gives false. Nothing is rethrown.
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
		// Stream services are skipped here, matching submitNotifSubscriptionContext.
		if (notificationManager.isStreamService(subscriptionUuid)) {
			return;
		}
		tapiUuidFdnMapperDaoImpl.updateORCreateSubscriptionContext(subscriptionUuid, writeValueAsString);
	}
	
	
	
	/**
	 * Rows are grouped by NODE_EDGE_POINT_FDN into one map per edge point. The first row for an
	 * FDN builds the entry. A later row for the same FDN with LAYERRATENAME "DSR" adds its rates
	 * to that entry's NEP_QUALIFIER. Any other repeat row replaces the entry. Returns null when no
	 * row is kept or the query fails.
	 */
	public Set<HashMap<String, String>> getNodeEdgePointsforCards(Map<String, String> nodeEdgePointQueryParam,
			String nodeEdgePointQueryForCard, String cardName) {
		logger.info("Getting node edge point details for TPID : {}, cardName: {}", nodeEdgePointQueryParam, cardName);

		try {
			Map<String, HashMap<String, String>> lMap = new HashMap<String, HashMap<String, String>>();
			namedParameterJdbcTemplate.query(nodeEdgePointQueryForCard,
					nodeEdgePointQueryParam,
					new RowMapper<Object>() {
				@Override
				public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
					String fdn = rs.getString("NODE_EDGE_POINT_FDN");
					String cepLayerRateName = rs.getString("CEPLAYERRATENAME");
					String cardMode = rs.getString("CARDMODE");
					
					// TPPORTROLE takes precedence, and TPDIRECTION is used only when the role
					// column is null.
					String direction = rs.getString("TPPORTROLE") != null ? rs.getString("TPPORTROLE") : rs.getString("TPDIRECTION");
					TapiCommonPortDirectionMapper enumValueMapper = new TapiCommonPortDirectionMapper();
					String nepDirection = enumValueMapper.getMappedValue(TapiEntity.NODE_EDGEPOINT, direction).name();
					
					HashMap<String, String> nodeEdgePointDetails = null;
					
					// A DSR row for an already collected FDN extends that entry's qualifier instead of adding a new entry
					if (StringUtils.hasText(fdn) && lMap.containsKey(fdn) && "DSR".equalsIgnoreCase(rs.getString("LAYERRATENAME"))) {
						nodeEdgePointDetails = lMap.get(fdn);
						String nepQualifier = nodeEdgePointDetails.get("NEP_QUALIFIER");
						nodeEdgePointDetails.remove("NEP_QUALIFIER");
						Set<String> supportedCtpRates = new HashSet<>();
						if(cepLayerRateName!=null && !cepLayerRateName.isEmpty())
						{
							// The rates go through a HashSet, so duplicates are dropped and the
							// original comma order is not kept when they are joined again.
							supportedCtpRates = new HashSet<String>(Arrays.asList(cepLayerRateName.split(",")));
						}
						// contains() on the CARDFILTER string is a substring test, so any card
						// name found inside that value takes the filtered path.
						if (StringUtils.hasText(cardName) && cardType.get("CARDFILTER") != null && cardType.get("CARDFILTER").contains(cardName)) {

							NepPredicateWrapper predicateData = new NepPredicateWrapper();
							predicateData.setCardName(cardName);		
							predicateData.setSupportedLayerProtocol(supportedCtpRates);
							predicateData.setTpName(rs.getString("TPNATIVENAME"));
							predicateData.setCardMode(cardMode);
							tpEligiblePortPredicates.filterRate(predicateData);
							supportedCtpRates = predicateData.getSupportedLayerProtocol();
							if (null != supportedCtpRates && !supportedCtpRates.isEmpty()) {
								// Filtered rates go before the stored qualifier. For example,
								// "DSR" plus a stored "ODU2,ODU4" gives "DSR,ODU2,ODU4". The
								// unfiltered path at 312 appends after it instead.
								cepLayerRateName = String.join(",", supportedCtpRates);	
								nodeEdgePointDetails.put("NEP_QUALIFIER", cepLayerRateName + "," + nepQualifier);
                            }else {
								nodeEdgePointDetails.put("NEP_QUALIFIER", nepQualifier);
							}
							if (StringUtils.hasText(cardMode)) {
								nodeEdgePointDetails.put("CARDMODE", cardMode);
							}
						} else {
							nodeEdgePointDetails.put("NEP_QUALIFIER", nepQualifier + "," + cepLayerRateName);
						}
					} else {
						nodeEdgePointDetails = new HashMap<String, String>();
						nodeEdgePointDetails.put("NODE_UUID", rs.getString("NODE_UUID"));
						nodeEdgePointDetails.put("NODE_EDGE_POINT_UUID",rs.getString("NODE_EDGE_POINT_UUID"));
						nodeEdgePointDetails.put("NODE_EDGE_POINT_FDN", rs.getString("NODE_EDGE_POINT_FDN"));
						// MODEL is read only for OT cards, so other cards' entries have no MODEL
						// key.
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
							// Returning null here leaves lMap untouched, so an edge point whose
							// filtered rates are empty, or are only "DSR", is left out of the
							// result.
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
						nodeEdgePointDetails.put("NEP_QUALIFIER", cepLayerRateName);
						nodeEdgePointDetails.put("TPNATIVENAME", rs.getString("TPNATIVENAME"));
						nodeEdgePointDetails.put("ADMIN_STATE", rs.getString("ADMIN_STATE"));
						nodeEdgePointDetails.put(CometUtil.IDENTIFIER, rs.getString(CometUtil.IDENTIFIER));
						nodeEdgePointDetails.put("TPDIRECTION", nepDirection);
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
					return lMap.put(fdn, nodeEdgePointDetails);
				}
			});
			
			if (lMap != null && !lMap.isEmpty()) {
				// Entries are gathered into a Set of maps, so two entries with equal contents come
				// out as one.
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
			Map<String, String> lOmsConnMap = new HashMap<String, String>();
			// Same pattern as getPmMonitoringData: last row wins, no rows gives an empty map, and
			// an exception gives null.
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
			Map<String, String> lOpsConnMap = new HashMap<String, String>();
			// Same pattern: last row wins, no rows gives an empty map, and an exception gives
			// null.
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
			
}
