package com.nokia.nrct.tapi.notif.service;
import com.nokia.nrct.tapi.common.dao.impl.TapiCommonRetrievalQueries;
import com.nokia.nrct.tapi.common.uuid.entity.TapiLinkUuidFdnMapper;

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
 * This bean exists only when tapiVersion is exactly Tapi213. A missing property means no bean, so
 * anything injecting it needs the same condition.
 */
@Component("NotificationDbTaskManager")
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class NotificationDbTaskManager {
	private static final Logger logger = LoggerFactory.getLogger(NotificationDbTaskManager.class.getName());
	
	/**
	 * Most lookups use the secondary data source. The ENE and card queries below use the primary
	 * template for small queries instead.
	 */
	@Qualifier("secondaryNamedParameterJdbcTemplate")
	@Autowired
	private NamedParameterJdbcTemplate namedParameterJdbcTemplate;
	
	@Qualifier("namedParameterJdbcTemplatePrimaryForSmallQuery")
	@Autowired
	private NamedParameterJdbcTemplate namedParameterJdbcTemplatePrimaryForSmallQuery;
	
	
	public void getDetailsForAvailableCapacity( final List<Map<String, String>> lLinkList,final String connectionid) {
		logger.info("Get available capacity for connection ID:{}",connectionid);
		// The left joins on the four link TP IDs give one row per matched endpoint. NEP, port and
		// node columns are null when an endpoint has no match. The inner join on layerratemap
		// drops the connection entirely when its rate has no mapping.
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

		// Rows are appended to the caller's list, and the list returned by query is discarded.
		// Nothing here catches database errors, so unlike the other lookups a failure reaches the
		// caller.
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
	   // Several matching rows overwrite each other, so the last row wins. No match returns an
	   // empty map, never null.
	   final Map<String, String> profileMap = new HashMap<>();
	   // Only connections with connectionrate 101 that carry both a ProfileId and a noOfCarrier
	   // parameter match. Example: payloadrate 400 gives otsig_count "4".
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
				// getInt yields 0 for a SQL NULL, so a missing payload rate is stored as "0". If
				// the second read fails, otsig_count is already stored and noOfCarrier is absent.
				profileMap.put("otsig_count", String.valueOf(rs.getInt("otsig_count")));
				profileMap.put("noOfCarrier", rs.getString("noOfCarrier"));
			} catch (SQLException e) {
				logger.warn("Couldn't find Otsig Count for conn id : {}" , connectionid);
			}
			// Trace output is only produced once at least one value has been stored for this
			// connection.
			if(profileMap.size() > 0) {
				if(logger.isTraceEnabled())
					logger.trace("Otsig Count for conn id {} is = {}", connectionid, profileMap.get("otsig_count"));
			}
			return profileMap;
		}

	});
	   return profileMap;
   }
   
	/**
	 * Any exception is logged and reported as false, so a database failure looks the same as a
	 * connection whose type is not 0 or 3.
	 */
	public Boolean isRealInfraOrLogicalConnection(String connectionid) {
		logger.info("Check if connection is real infra or LL for connection ID:{}",connectionid);
		try {
			String query = "select count(*) as COUNT from networkconnection where connectiontype in (0,3) and connectionid=:connectionid";

			Map<String, Object> parameters = new HashMap<String, Object>();
			parameters.put("connectionid", connectionid);

			// count(*) always returns exactly one row, read here as text and compared with "0".
			List<String> connectionList = namedParameterJdbcTemplate.queryForList(query, parameters, String.class);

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
		// When the TPID matches several rows, later rows overwrite earlier ones. No match returns
		// an empty map, and only an error returns null.
		final HashMap<String, String> lListNEP = new HashMap<String, String>();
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
			// The order by sequence_num keeps the UUIDs in span sequence, which callers get back
			// as list order.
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
				// Null on failure. An empty list means the span has no mapped connections.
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

			// Blank IDs and the value "0" are treated as no endpoint. The order is A, A1, Z, Z1.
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
			// NamedParameterJdbcTemplate expands a collection value into the IN list, one
			// placeholder per element.
			params.put("tpid", paramList);
			// Only TPs with tptype 2 and tpstate 0 or 2 are kept. With no ORDER BY, results need
			// not follow the endpoint order.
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
				// Null signals failure, as distinct from an empty list when no endpoint qualifies.
				return null;
			}
			return lSet;

		}
		/**
		 * Only SNCs with sncdomain 1 count. Errors are reported as false, like a missing SNC.
		 */
		public Boolean isSncValidForCreate(String sncid){
		       logger.info("Check if SNC is created for sncid:{}",sncid);
			try{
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
			// The same :tpid binds all three placeholders, so this returns the opposite end of
			// every lcc row touching the TPID, skipping rows with lcrate 200.
			String query = "select case when srctp=:tpid then sinktp else srctp end ETPID from lcc where (srctp=:tpid or sinktp=:tpid) and lcrate<>200";
			Map<String, String> params = new HashMap<String, String>();
			params.put("tpid", tpid);
			List<String> eneTpid;
			try {
				eneTpid = namedParameterJdbcTemplatePrimaryForSmallQuery.queryForList(query, params, String.class);
			} catch (Exception e) {
				logger.warn("getEneEndPoint, couldn't find Ene id : {} due to exception:{}" , tpid,e);
				// Null means the query failed. An empty list means no matching lcc rows.
				return null;
			}
			if(logger.isTraceEnabled())
			  logger.trace("getEneEndPoint, Ene Tpid = {}",eneTpid);
			return eneTpid;
		}
		
		public HashMap<String, List<String>> getEneCepDetails(List<String> list) {
			// The list becomes one comma-joined string that the query splits back into rows, so a
			// TPID that itself contains a comma would be read as two IDs.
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

			try {
				HashMap<String, String> params = new HashMap<>();
				params.put("tpid", tpList);
				return namedParameterJdbcTemplatePrimaryForSmallQuery.query(query, params, new ResultSetExtractor<HashMap<String, List<String>>>() {

					@Override
					public HashMap<String, List<String>> extractData(ResultSet rs) throws SQLException, DataAccessException {
						// Rows are keyed by TPID, so a TPID matched by more than one row keeps
						// only the last row's values. Each value list is always [CEP_FDN, PTPID]
						// in that order.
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
				// Null means the lookup failed. An empty map means it ran but matched nothing.
				logger.error("Exception occurred while fetch CEP FDNs for IDs : {}. Exception : {}" , tpList, e);
				return null;
			}
		}
		
		/**
		 * Resolves only TPIDs on nodes whose product name is 'External Network'. A port's parent
		 * TP is used when it has one, and the result is the far end of the matching nccomponent
		 * row.
		 */
		public String getManagedTpFromEne(String tpid) {
			logger.info("Get Managed TPID from ENE TPID:{}",tpid);
			String query = "with  filteredtp as (select case when tp.ptpid is not null then tp.ptpid else tp.tpid end TPID from tp tp join \r\n" + 
					"ason_ne node on tp.tpid=:tpid and tp.neid=node.wdmnodehandle and node.productname = 'External Network')\r\n" + 
					"select case when nc.srctpid=ftp.tpid then nc.sinktpid else nc.srctpid end TPID  from filteredtp ftp join\r\n" + 
					"nccomponent nc on nc.srctpid=ftp.tpid or nc.sinktpid=ftp.tpid";
			
			Map<String, String> params = new HashMap<String, String>();
			params.put("tpid", tpid);
			String eneTpid;
			try {
				// queryForObject throws when the query yields zero rows or more than one row. Both
				// cases land here and return null, the same as a database error.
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
			// Same contract as getPortDetails: the last row wins, no match returns an empty map,
			// and an error returns null.
			final Map<String, String> lCardNameAndNodeModelMap = new HashMap<String, String>();
			try {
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
	
}
