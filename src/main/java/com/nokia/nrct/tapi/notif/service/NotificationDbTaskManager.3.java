package com.nokia.nrct.tapi.notif.service;
import com.nokia.nrct.tapi.common.dao.impl.TapiCommonRetrievalQueries;
import com.nokia.nrct.tapi.common.enums.TapiEntity;
import com.nokia.nrct.tapi.common.enums.mapper.TapiCommonPortDirectionMapper;
import com.nokia.nrct.tapi.common.userexceptions.InvalidFdnException;
import com.nokia.nrct.tapi.topology.dao.impl.TapiTopologyContextUtils;
import com.nokia.oms.restclient.models.ServiceOrder;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * The bean exists only when the property tapiVersion equals Tapi213. With the property missing
 * nothing is created, so anything autowiring this class fails to start.
 */
@Component("NotificationDbTaskManager")
@ConditionalOnProperty(name="tapiVersion", havingValue="Tapi213", matchIfMissing = false)
public class NotificationDbTaskManager {

	private static final Logger logger = LoggerFactory.getLogger(
			NotificationDbTaskManager.class.getName());

	
	/**
	 * Most lookups run on this secondary template. The NPR component, NE type and PTP lookups use
	 * the primary small-query template instead, so moving a query between the two changes which
	 * data source answers it.
	 */
	@Qualifier("secondaryNamedParameterJdbcTemplate")
	@Autowired
	private NamedParameterJdbcTemplate namedParameterJdbcTemplate;
	
	@Qualifier("namedParameterJdbcTemplatePrimaryForSmallQuery")
	@Autowired
	private NamedParameterJdbcTemplate namedParameterJdbcTemplatePrimaryForSmallQuery;
	
	@Autowired
	private TapiTopologyContextUtils topologyContextUtils;
	
	/**
	 * Returns the first LAYERRATENAME mapped to the value. Gives null both when no row matches and
	 * when the query fails, so callers cannot tell the two apart.
	 */
	public String getLayerRate(String layerRate){
		logger.info("Get layer rate name for layerrate value:{}", layerRate);
		try{
			String query = "select layerratemap.LAYERRATENAME from LAYERRATEMAP layerratemap where layerratemap.LAYERRATEVALUE=:LAYERRATE";
			Map<String, Object> parameters = new HashMap<String, Object>();
			parameters.put("LAYERRATE", layerRate);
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
	
	/**
	 * A blank tpid or layerRate returns null without querying. When the mapped name matches
	 * 'ocht', the name comes from the database function for this tpid rather than from the table.
	 */
	public String getLayerRateForSnc(String layerRate, String tpid){
		logger.info("Get layerrate of SNC based on layerrate:{} and TPID:{}", layerRate, tpid);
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
	
	/**
	 * Orders are newest orderid first. No exception is caught here, so data access errors reach
	 * the caller.
	 */
	public List<ServiceOrder> getServiceOrderDetails(int connId) {
		logger.info("Get service order details for connection:{}", connId);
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
	
	/**
	 * Keeps only connections whose effective rate starts with ODU or OTU and whose requesting
	 * connection is connid. Errors propagate, and no matching rows gives an empty list.
	 */
	public List<Map<String, String>> getHigherOrderODUForSingleStepProvisioning(String connid) {
		logger.info("Get Higher Order ODU for Single Step Provisioning:{}", connid);
		String query = "select connectiontype, connectionid, connectionname, requestingconnectionid, connectionrate, effectiverate from networkconnection where (effectiverate like 'ODU%' or  effectiverate like 'OTU%') and requestingconnectionid = :connid";
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("connid", connid);
		return namedParameterJdbcTemplate.query(query, parameters, getODUresultExtractor());
		
	}

	/**
	 * Every column is read as a string, numeric ids included. Each row becomes its own map, in
	 * result-set order.
	 */
	private ResultSetExtractor<List<Map<String, String>>> getODUresultExtractor() {
		return new ResultSetExtractor<List<Map<String, String>>>() {			
		
			@Override
			public List<Map<String, String>> extractData(ResultSet rs) throws SQLException, DataAccessException {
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
			// Because of the left join, a TP with no matching ason_ne row still yields a row with
			// a null neid. That returns null, the same as an unknown TP.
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
			// Matches on userlabel only. If several NEs share a label, the first row returned
			// wins.
			String query = "select node.neid as nprcomponentneid from ason_ne node where node.userlabel=:NAME ";
			Map<String, Object> parameters = new HashMap<String, Object>();
			parameters.put("NAME", neName);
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
	
    /**
     * Each result row adds one [cardName, cardCategory] pair, so index 0 is always the name and
     * index 1 the category. On any error the method returns null instead of the partly filled
     * list.
     */
    public List<List<String>> isSupportedForInternalLink(String lA1PortID, String lZ1PortID) throws InvalidFdnException {
        
    	List<List<String>> cardNamesCategory = new ArrayList<List<String>>();
        
        try{  
            logger.info("Check card from TPIDs:{}, {}", lA1PortID, lZ1PortID);
            String query =  TapiCommonRetrievalQueries.getCardDetailsFromTpId();            
            List<String> paramList = new ArrayList<>();
            paramList.add(lA1PortID);
            paramList.add(lZ1PortID);
            
            Map<String, Object> parameters = new HashMap<String, Object>();
            // The list goes into an IN clause, which NamedParameterJdbcTemplate expands to one
            // placeholder per element.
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
    
 	/**
 	 * Null or blank names are dropped, and if none remain the method returns null rather than an
 	 * empty list. Only names of NEs whose product is 'External Network' come back.
 	 */
 	public List<String> getNeTypeFromNeName(String aNeName, String zNeName, String a2NeName, String z2NeName) {
 		
 		List<String> paramList = new ArrayList<>();
        Map<String, Object> params = new HashMap<String, Object>();
         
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
          
          if (paramList.isEmpty()) {
          	return null;
          }
 		  
 		  params.put("name", paramList);
 		  
          String query = "SELECT USERLABEL AS NAME FROM ASON_NE WHERE PRODUCTNAME ='External Network' and USERLABEL in (:name)";
          
          List<String> lNeTypeList = new ArrayList<String>();
         
          try{
        	  // The list is filled as a side effect and the mapper's results are thrown away. Rows
        	  // with a null NAME are skipped.
        	  namedParameterJdbcTemplatePrimaryForSmallQuery.query(query, params, new RowMapper<Object>() {
                  public Object mapRow(ResultSet rs, int num) throws SQLException {
                      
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
 			// queryForObject throws when zero or several rows match. Both cases, and any other
 			// failure, end up as null.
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
 	
 	/**
 	 * Only the first card name is used, and further rows are ignored. Unlike most methods here,
 	 * query errors are not caught.
 	 */
 	public String getCardNameFromTpId(String tpid) throws InvalidFdnException {
 		logger.info("Get Card Name From TPID:{}", tpid);
	    String query = TapiCommonRetrievalQueries.getCardNameFromTpid();
	    Map<String, Object> parameters = new HashMap<String, Object>();
	    parameters.put("tpid",tpid);
	    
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
		
		// Gives null for an unknown TP or a null ptpid. Errors are not caught here.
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
			// Zero or several matching rows throw, and the method returns null in either case.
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
		// Passes this class's logger so the lookup's log lines appear under it.
		return topologyContextUtils.getTapiRootTopologyUUID(logger);
	}
	
 	 
	/**
	 * Fills and returns the caller's map. Every row writes the same keys, so with several rows the
	 * last one wins. On failure it returns null even though the map may already hold values.
	 */
	public HashMap<String, String> getNEPDetailsForOMSLink(String tpid, HashMap<String, String> lListNep) {
		
		logger.info("Get NEP Details for OMS link:{}", tpid);
        
		Map<String, String> params = new HashMap<String, String>();
	    params.put("tpid",tpid);       
	     
		try {
			 namedParameterJdbcTemplate.query(TapiCommonRetrievalQueries.getOMSNEPDetails(),params, new RowMapper<Object>() {
				 
				public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
					
					String nepDirection;
					// The port role takes priority, and the TP direction is used only when no role
					// is set.
					String direction = rs.getString("TPPORTROLE") != null ? rs.getString("TPPORTROLE") : rs.getString("TPDIRECTION");
					TapiCommonPortDirectionMapper enumValueMapper = new TapiCommonPortDirectionMapper();
					// The mapped enum's name is stored, not the raw database value.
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
			// Only the first row's DISPLAYNAME is returned.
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
	
	/**
	 * Returns an empty map when no row matches and null on failure. With several rows, each row
	 * overwrites the keys and the last one remains.
	 */
	public HashMap<String, String> getNEPDetailsForLink(String tpid) {
		logger.info("Get NEP details for TPID:{}", tpid);
		Map<String, String> params = new HashMap<String, String>();
		params.put("tpid",tpid);
		HashMap<String,String> lListNep= new HashMap<String, String>();
		
		try {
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
	
	
	/**
	 * The uuididentifier column is stored under ObjectIdentifier. As above, later rows overwrite
	 * earlier ones, an empty map means no match, and null means the query failed.
	 */
	public Map<String,String> getEquipIdForCardOrShelF(String tpid,String displayname){
		logger.info("Get EquipID for Card or Shelf based on TPID:{} and TP name:{}", tpid, displayname);
		Map<String, Object> parameters = new HashMap<String, Object>();
		Map<String,String> equip= new HashMap<String, String>();
		parameters.put("tpid", tpid);		
		parameters.put("displayname", displayname);		
		
		try {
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
}
