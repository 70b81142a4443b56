/*
 * Handles ASON link events from the "/oms1350/events/npr/LinkAson" channel, and is only created
 * when the tapiVersion property is Tapi213. convert keeps only modify events whose asonAdmState
 * attribute is "AdminState_locked" and wraps the raw map in a NotificationMessage.
 * tapiMsgPostProcess reads the same attributes again and finds the network connection joined to
 * the target ASON connection. It logs the lock, then deletes that connectivity service only when a
 * cache entry for its delete is present, and logs the outcome. tapiMsgPostProcess always returns
 * an empty list.
 */
package com.nokia.nrct.tapi.notif.service.handlers;

import com.nokia.nrct.tapi.connectivity.service.TapiConnCacheService;
import com.nokia.nrct.tapi.connectivity.service.impl.ConnectivityProvServiceImpl;
import com.nokia.nrct.tapi.model.model.TapiCommonLayerProtocolName;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;
import com.nokia.nrct.tapi.model.model.TapiNotificationObjectType;
import com.nokia.nrct.tapi.notif.service.NotificationMessage;
import com.nokia.nrct.tapi.notif.utils.CometUtil;
import com.nokia.oms.ason.common.factoryMessage.RequestStatus;
import com.nokia.oms.restclient.StatefulRestTemplate;
import com.nokia.oms.restclient.services.ConnectionService;
import com.nokia.oms1350.restnbi.webserver.controllers.NbiClogMessageWrapper;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Component;

@Component("NPALinkHandler")
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class NPALinkHandler extends AbstractOmsMessageBaseHandler {
	
	private static final Logger  logger = LoggerFactory.getLogger(NPALinkHandler.class.getName());
	
	/**
	 * This template is used only by connectivityServiceDetail, which runs one single-row lookup
	 * per locked link.
	 */
	@Qualifier("namedParameterJdbcTemplatePrimaryForSmallQuery")
	@Autowired
    private NamedParameterJdbcTemplate namedParameterJdbcTemplateForSmallQuery;
	
	@Autowired
	private ConnectivityProvServiceImpl connectivityProvService;
	
	@Autowired
	private ConnectionService connService;
	
	@Autowired
	StatefulRestTemplate omsRestTemplate;
	
	@Autowired
	private TapiConnCacheService connCache;
	
	@Override
	public String getEventChannelName() {
		logger.info("NPALinkHandler : convert : getEventChannelName : {}", "/oms1350/events/npr/LinkAson");
		return "/oms1350/events/npr/LinkAson";
	}

	@Override
	protected TapiNotificationObjectType getNotificationObjectType(HashMap aInMessage) {
		return TapiNotificationObjectType.CONNECTIVITY_SERVICE;
	}

	@Override
	protected TapiCommonLayerProtocolName getLayerProtocolName(HashMap aInMessage) {
		return null;
	}

	@Override
	public NotificationMessage convert(HashMap lConvertedHashMap) {
		
		if(logger.isInfoEnabled()) {
			logger.info("NPALinkHandler : convert : lConvertedHashMap : {}", lConvertedHashMap);
		}
		
		String lType = (String) lConvertedHashMap.get("type");
		
		// The attributes map must be present, or the next line throws NullPointerException.
		LinkedHashMap<String,String> lAttributes = (LinkedHashMap) lConvertedHashMap.get("attributes");
		
		String lockValue = lAttributes.get("asonAdmState");
		
		if(logger.isInfoEnabled()) {
			logger.info("NPALinkHandler : convert : lType : {} , lockValue : {}", lType, lockValue);
		}
		
		// Both equals calls are made on the constant, so a null type or a null admin state falls
		// to the else branch. For example, a modify event with asonAdmState "AdminState_unlocked"
		// returns null, and nothing reaches post-processing.
		if((CometUtil.NOTIF_MODIFY.equals(lType) && "AdminState_locked".equals(lockValue))) {
			// The notification is left empty; the comet map is kept so that tapiMsgPostProcess can
			// read the attributes again.
			return new NotificationMessage(new TapiNotificationNotification(), lConvertedHashMap);
			
		}else {
			return null;
		}
	}

	/**
	 * The returned list is always empty: nothing is sent. This holds even when the input is null,
	 * no connection matches, or the delete fails. The work is done here through side effects.
	 */
	@Override
	public List<TapiNotificationNotification> tapiMsgPostProcess(NotificationMessage aInNotification) {
		
		if(null != aInNotification) {
			HashMap<String, Object> cometMsg = aInNotification.getCometMsg();
			
			LinkedHashMap<String,String> lAttributes = (LinkedHashMap) cometMsg.get("attributes");
			
			String lId = getTargetId(lAttributes);
			
			// The target id must be a numeric string, because Long.valueOf throws
			// NumberFormatException on null or on non-digits.
			Map<String, Object> serviceDetails = connectivityServiceDetail(Long.valueOf(lId));
			
			// an empty map means no connection matched the ASON link
			if(null != serviceDetails && !serviceDetails.isEmpty()) {
				// This cast works because the extractor stores the value from rs.getInt as a boxed
				// Integer.
				int connectionId = (int) serviceDetails.get("connectionId");
				
				String connectionName = (String) serviceDetails.get("connectionName");
				String asonConnectionName = (String) serviceDetails.get("asonConnectionName");
				// The ASON user label is appended directly, with no separator, to form the clog
				// entry name.
				connectivityProvService.invokeClogService("Admin State change - Lock Link".concat(asonConnectionName), RequestStatus.Success, "NPA link locked successfully");
				
				// The delete runs only when an entry exists under "Delete Connectivity Service"
				// plus the connection name. The same key string names both clog entries below.
				NbiClogMessageWrapper msgWrapper = (NbiClogMessageWrapper)connCache.getIfPresent("Delete Connectivity Service".concat(connectionName));
				
				if (logger.isInfoEnabled()) {
					logger.info("NPALinkHandler :: msgWrapper {}", msgWrapper);
				}
				
				if (msgWrapper != null) {
					String lResult = connService.deleteServiceConnection(omsRestTemplate, connectionId, connectionName);
					// A null result from deleteServiceConnection is treated as success. Any other
					// string is taken as the error text and logged with Failed status.
					if ( lResult == null) {
						if (logger.isInfoEnabled()) {
							logger.info("ConnectivityService delete deploy successful");
						}
						connectivityProvService.invokeClogService("Delete Connectivity Service".concat(connectionName), RequestStatus.Success, null);
					}else {
						if (logger.isInfoEnabled()) {
							logger.info("ConnectivityService NFMT response failure, please check NFMT log: exception {}", lResult);
						}
						connectivityProvService.invokeClogService("Delete Connectivity Service".concat(connectionName), RequestStatus.Failed, lResult);
					}
				}
			}
		}
		
		List<TapiNotificationNotification> tapiNotificationList = new ArrayList<>();
		
		return tapiNotificationList;
	}
	
	/**
	 * The value bound here is matched against ASON_CONNEC.CONNECTID, not against the network
	 * connection's own id.
	 */
	private Map<String, Object> connectivityServiceDetail(long connectionId) {
        StringBuilder queryBuilder = new StringBuilder();
        queryBuilder.append(" SELECT NC.CONNECTIONID AS CONNECTIONID, NC.CONNECTIONNAME AS CONNECTIONNAME, ASON_CONNEC.USERLABEL as ASON_CONNETION_NAME ");
        queryBuilder.append(" FROM NETWORKCONNECTION NC ");
        queryBuilder.append(" LEFT JOIN ASON_CONNEC ASON_CONNEC on (NC.SDHCONNECTIONID =ASON_CONNEC.TUNNELTRAILID ) ");
        // The WHERE clause tests an ASON_CONNEC column, so network connections with no joined ASON
        // connection never appear in the result.
        queryBuilder.append(" WHERE ASON_CONNEC.CONNECTID = :connectionId ");

        String query = String.valueOf(queryBuilder);
        
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("connectionId", connectionId);
        
        return namedParameterJdbcTemplateForSmallQuery.query(query, parameters, new ResultSetExtractor<Map<String, Object>>() {

            @Override
            public Map<String, Object> extractData(ResultSet rs) throws SQLException, DataAccessException {
                Map<String, Object> lResult = new HashMap<String, Object>();
                // Only the first row is read, and extra rows are ignored. With no rows the map
                // stays empty, and tapiMsgPostProcess then skips all work.
                if (rs.next()) {
                    
                	if (logger.isTraceEnabled()) {
                        logger.trace("getServiceNameByConnectionId, SERVICE_NAME : {}", rs.getString("CONNECTIONNAME"));
                    }
                    // These three keys must match the keys that tapiMsgPostProcess reads.
                    lResult.put("connectionId", rs.getInt("CONNECTIONID"));
                    lResult.put("connectionName", rs.getString("CONNECTIONNAME"));
                    lResult.put("asonConnectionName", rs.getString("ASON_CONNETION_NAME"));
                }
                return lResult;
            }

        });
    }
}
