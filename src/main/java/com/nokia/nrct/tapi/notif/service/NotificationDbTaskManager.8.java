package com.nokia.nrct.tapi.notif.service;

import com.nokia.nrct.tapi.common.cardFilter.SipPredicateWrapper;
import com.nokia.nrct.tapi.common.cardFilter.TpEligiblePortPredicates;
import com.nokia.nrct.tapi.common.dao.impl.TapiCommonServiceInterfacePointRetrievalQueries;
import com.nokia.nrct.tapi.common.enums.EnumValuesMapper;
import com.nokia.nrct.tapi.common.enums.TapiEntity;
import com.nokia.nrct.tapi.common.enums.mapper.TapiCommonPortDirectionMapper;
import com.nokia.nrct.tapi.model.model.TapiCommonLayerProtocolName;
import com.nokia.nrct.tapi.model.model.TapiCommonPortDirection;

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
 * Bean exists only when the tapiVersion property equals Tapi213; with the property absent it is
 * not created, so callers must tolerate its absence under other versions.
 */
@Component("NotificationDbTaskManager")
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class NotificationDbTaskManager {

	private static final Logger logger = LoggerFactory.getLogger(NotificationDbTaskManager.class.getName());
	/**
	 * All queries in this class run against the secondary datasource's template.
	 */
	@Qualifier("secondaryNamedParameterJdbcTemplate")
	@Autowired
	private NamedParameterJdbcTemplate namedParameterJdbcTemplate;
	@Autowired
	private TpEligiblePortPredicates tpEligiblePortPredicates;
	/**
	 * Only the CARDFILTER entry is read; it decides which cards produce SIP details in
	 * getServiceInterfacePointDetailListForCapabilityPort.
	 */
	@Resource
	@Qualifier("cardType")
	private Map<String, String> cardType;

	/**
	 * To Get OTSi or MC Spec for SIP
	 * 
	 * @param lParam
	 * @param layerrate
	 * @return map of SIP uuid to its spec values, or null on failure
	 */
	public HashMap<String, Map<String, String>> getOTSiOrMcSpecDetailsForSIP(List<String> lParam, String layerrate) {
		// The empty-string default is used only for the log line; the raw list, even if null, is
		// what gets bound below.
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
		paramMap.put("tpid", lParam);
		final StringBuilder queryBuilder = new StringBuilder();
		if ("OCH".equalsIgnoreCase(layerrate)) {
			queryBuilder.append(
					"    with filteredsip as (select tp.tpid,sip.uuid,sip.identifier,node.userlabel as name from tapi_service_interface_point_uuid_fdn_mapper sip");
			// The SIP is matched on the parent PTP when the TP has one, otherwise on the TP
			// itself.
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
			queryBuilder.append(
					"    and tparam.PARAMETERNAME in (1553,19,774) and tparam.NETWORKPARAMETERVALUE is not null and tparam.NETWORKPARAMETERVALUE <> 'UNDEFINED'");
			queryBuilder.append("    join tp tp on tp.tpid=fsip.identifier");
			queryBuilder.append(
					"    group by fsip.uuid,tp.tpnativename,fsip.name,null,null,tp.slotinfo");
		} else {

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
			// Inner join: an OTU TP that is not the source or sink of any connection component
			// yields no row at all.
			queryBuilder.append(
					"        join nccomponent ncc on filteredtp.tpid in (ncc.srctpid,ncc.sinktpid)");
			queryBuilder.append(
					"        left join  CONNECTIONPARAMETERS connparam on connparam.connectionid=ncc.connectionid and connparam.CONNECTIONPARAMETERNAME='waveShape'    ");
			queryBuilder.append(
					"        left join  CONNECTIONPARAMETERS connparam1 on connparam1.connectionid=ncc.connectionid and connparam1.CONNECTIONPARAMETERNAME='phaseEncoding'          ");

		}
		String sipQuery = String.valueOf(queryBuilder);

		try {

			// Rows are collected into lSIPMap as a side effect; the list that query returns is
			// discarded.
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
					// Keyed by SIP UUID, so a later row for the same UUID replaces the earlier
					// entry. In the OTU branch one TP can join several connection components, and
					// the last row read wins.
					lSIPMap.put(rs.getString("UUID"), lMap);

					return lSIPMap;
				}
			});

		} catch (Exception e) {
			/**
			 * Log and move forward
			 */
			logger.warn("Exception while fetching Sip Spec Value from Db:{}", e);
			// Null signals a failed query, while an empty map means no SIP matched; callers can
			// tell the two apart.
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
		// An empty set skips the query and returns an empty set rather than null. A null set
		// throws here.
		if (!lTpList.isEmpty()) {
			paramMap.put("tpid", new ArrayList<>(lTpList));

			final StringBuilder queryBuilder = new StringBuilder();
			queryBuilder.append(
					" select sip.uuid,ptp.tpnativename,node.userlabel as name,ptp.frequency from tapi_service_interface_point_uuid_fdn_mapper sip");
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
						// A set of maps, so rows with identical UUID, port, node and frequency
						// collapse into one entry.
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

		final String componentSncQuery = "select route.routecomponentid from snccomponent snc\r\njoin csnccrte csn on csn.elementid=snc.snccomponentid and snc.sncid=:sncid\r\nleft join routecomponent route on route.snccomponentid=snc.snccomponentid";
		
		try {
			namedParameterJdbcTemplate.query(componentSncQuery, paramMap, new RowMapper<Object>() {
				@Override
				public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
					String routecomponentid = rs.getString("routecomponentid");
					if (routecomponentid == null) {
						return false;
					}
					return true;

				}
			});
			return true;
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

							// A null INPUTRATE throws here, and the outer catch turns that into a
							// null result for the whole call.
							final Set<String> supportedCtpRates = new HashSet<>(
									Arrays.asList((rs.getString("INPUTRATE")).split(",")));

							String cardName = rs.getString("CARDNAME");
							// CARDFILTER is a single string and contains is a substring test, so a
							// card name that appears inside a listed name also passes. Cards that
							// are not listed return null and add nothing to lSipList.
							if (StringUtils.hasText(cardName)
									&& cardType.get("CARDFILTER") != null
							    	 			&& cardType.get("CARDFILTER").contains(cardName)) {
								SipPredicateWrapper predicateData = new SipPredicateWrapper();
								predicateData.setCardName(cardName);
								predicateData.setSupportedLayerProtocol(supportedCtpRates);
								predicateData.setTpName(rs.getString("TPNAME"));
								predicateData.setTpCapability(rs.getString("capability"));
								// filterRate may narrow the rate set held in predicateData; the
								// narrowed set is read back just below.
								tpEligiblePortPredicates.filterRate(predicateData);

								Set<String> supportProtocol = predicateData.getSupportedLayerProtocol();
								if (supportProtocol != null && !supportProtocol.isEmpty()) {
									lSipMap.put("LAYERPROTOCOLQUALIFIER", String.join(",", supportProtocol));
									lSipMap.put("SIP_LAYERPROTOCOLQUALIFIER", rs.getString("LAYERPROTOCOLQUALIFIER"));
									
									EnumValuesMapper enumValueMapper = new TapiCommonPortDirectionMapper();
									String sipdirection = null;
									if (rs.getString("TPPORTROLE") != null) {
										// A port role, when present, takes precedence over the TP
										// direction for the SIP direction.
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
									// Duplicate rates are dropped through a HashSet, so the order
									// of the joined INPUTRATE string is not fixed.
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
									

									// These values go into the local parameter map, which is
									// shared by every row. The first row always writes, and after
									// that a non-null value can be replaced only by "1". For
									// example, rows "0" then "1" then "0" leave "1".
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

									// The boolean from add is the mapper's return value and is
									// ignored; the real result is lSipList.
									return lSipList.add(lSipMap);
								} else {
									// A listed card whose rates were all filtered out is still
									// returned, with a null qualifier and no INPUTRATE,
									// TPDIRECTION or TPID.
									lSipMap.put("LAYERPROTOCOLQUALIFIER", null);
									return lSipList.add(lSipMap);
								}

							} else {
								return null;
							}

						}
					});
			return lSipList;
		} catch (Exception e) {
			logger.warn("Exception while fetching SIP Details:{}", e);
			// Any failure, including one part way through the rows, returns null instead of a
			// partial list.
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
			// Only OTU or OCH connections are considered, excluding effective rates that contain X
			// and connections whose connectionrate is 20.
			queryBuilder.append("            where connectionid=:connectionid and regexp_like(upper(effectiverate),'OTU|OCH') and upper(effectiverate) not like '%X%' and connectionrate <> 20)");
			queryBuilder.append(
					"            select distinct connid.connectionid,case when lcc.wdmfrequency is not null then lcc.wdmfrequency else lc.frequency end as FREQUENCY from netconnid connid");
			queryBuilder.append("            left join lcc lc on lc.inuseconnectionid=connid.connectionid  and lc.lcrate <> 200");
			queryBuilder.append(
					"            left join ason_lc lcc on lcc.belongtrailid=connid.sdhconnectionid and lcc.width is not null ");
			queryBuilder.append("            where (lcc.wdmfrequency is not null or lc.frequency is not null)");

			final String query = queryBuilder.toString();

			return namedParameterJdbcTemplate.query(query, parameters, new ResultSetExtractor<String>() {
				@Override
				public String extractData(ResultSet rs) throws SQLException, DataAccessException {
					// Only the first row is used. There is no ORDER BY, so if several frequencies
					// match, which one is returned depends on the database.
					if (rs.next()){
						return rs.getString("FREQUENCY");
					}
					return null;
				}
			});
		} catch (Exception e) {
			logger.warn("Exception while fetching lcc details:{}", e);
		}
		// Null is returned both when nothing matched and when the query failed.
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
		// A blank neid or displayname returns null without querying.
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
			queryBuilder.append(
					"           left join tapi_equipment_holder_uuid_fdn_mapper equipholder on equipholder.identifier=equip.identifier");
			queryBuilder.append(
					"           where dev.identifier=:neid and equip.equipname=:displayname");
			final String query = queryBuilder.toString();
			try {
				namedParameterJdbcTemplate.query(query, params, new RowMapper<Object>() {
					@Override
					public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
						// All rows write into the same map, so with several matches the last row's
						// values win.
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
}
