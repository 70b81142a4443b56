package com.nokia.nrct.tapi.notif.service;
import com.nokia.nrct.tapi.common.dao.impl.TapiCommonRetrievalQueries;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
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
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * Registered only when the property tapiVersion is exactly Tapi213; if it is absent the bean is
 * not created, so anything injecting it needs the same condition.
 */
@Component("NotificationDbTaskManager")
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class NotificationDbTaskManager {

    private static final Logger logger = LoggerFactory.getLogger(NotificationDbTaskManager.class.getName());

    /**
     * All queries here run through the secondary data source's template.
     */
    @Qualifier("secondaryNamedParameterJdbcTemplate")
    @Autowired
    private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

    /**
     * Returns null for a blank or null id and on any query failure, so callers can tell "no
     * lookup" from "no match" (an empty map).
     */
    public HashMap<String, String> getResilienceTypeForLink(String connectionId) {
        logger.info("Get resilience type for connection:{}", connectionId);
        if (StringUtils.hasText(connectionId)) {
            Map<String, String> params = new HashMap<>();
            params.put("connectionid", connectionId);

            HashMap<String, String> lListLink = new HashMap<>();
            try {
                StringBuilder queryBuilder = new StringBuilder();
                queryBuilder
                        .append(" select nc.DISPLAYPROTECTIONTYPE as PROTECTIONTYPE,asontrail.DEFAULTREROUTING as DEFAULTREROUTING" + ",nc.connectionid from "
                                + "networkconnection nc ");
                queryBuilder.append(
                        " left outer join ASON_TRAIL asontrail on asontrail.ENDTOENDOTNTRAILID = nc.connectionid ");
                queryBuilder.append(" where nc.connectionid=:connectionid ");

                String query = queryBuilder.toString();

                // Every row writes the same two keys, so with several matching rows the map ends
                // up holding the last row's values. It stays empty when nothing matches.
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

        // Yields one comma-joined string per server TPID, for example two matching layer rates
        // give "a,b". The TPIDs themselves are not returned, so list entries cannot be tied back
        // to a particular input TPID.
        String query = "select pot.servertpid,LISTAGG(layer.layerratename, ',') WITHIN GROUP (ORDER BY pot.servertpid) "
                + "as layerrate from potentialctpids pot join \r\n layerratemap layer on pot.ctprate=layer.layerratevalue\r\n where "
                + "pot.servertpid in (:tpid)\r\n group by pot.servertpid";

        List<String> lSet = new ArrayList<>();
        try {
            namedParameterJdbcTemplate.query(query, params, new RowMapper<Object>() {
                @Override
                public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
                    // JDBC column labels are matched case-insensitively, so LAYERRATE finds the
                    // lower-case alias.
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

    /**
     * filtertp takes the TPID's PTP when one exists, but only on External Network nodes.
     * managedtpid then takes the opposite end of each nccomponent touching it, and the result is
     * that end's OCH service interface point UUID.
     */
    public Map<String, String> getSipUuidForENEEndPoint(final String tpid) {
        logger.info("Get SIP UUID for ENE Endpoint TPID:{}", tpid);
        Map<String, Object> params = new HashMap<>();
        params.put("tpid", tpid);

        Map<String, String> lMap = new HashMap<>();

        StringBuilder queryBuilder = new StringBuilder();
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

            // Several rows overwrite the single UUID key, so the last one wins.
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
        return lMap;

    }

    /**
     * Same PTP-or-TP resolution as above but with no node filter, and the TPID itself, not the far
     * end, is matched to the OCH service interface point.
     */
    public Map<String, String> getSipUuidForPowerParameter(final String tpid) {
        Map<String, Object> params = new HashMap<>();
        params.put("tpid", tpid);
        logger.info("getSipUuidForPowerParameter tpid : {}", tpid);

        StringBuilder queryBuilder = new StringBuilder();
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

        return lMap;
    }

    /**
     * Returns null on failure and an empty map when no connection matches. Otherwise guiLabel and
     * connectionUuid come from the last row.
     */
    public Map<String, String> populateConnectivityServiceUUIDAndConnectionName(String connectionId) {
        logger.info("Populate connectivity service for connection ID:{}", connectionId);
        Map<String, Object> params = new HashMap<>();
        params.put("connectionid", connectionId);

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

        return lMap;
    }

    /**
     * -1 stands for both "no row" and "query failed".
     */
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

        if (invariantConnIds == null || invariantConnIds.isEmpty()) {
            return -1;
        } else {
            logger.debug("getInvariantConnIdFromConnName, InvariantConnId = {}", invariantConnIds.get(0));
            return invariantConnIds.get(0);
        }

    }

    /**
     * The TPID is looked up by port native name on the node whose associated node id matches,
     * restricted to tptype 2.
     */
    public String getTpidFromNodeIdAndPortName(String portName, String nodeId) {

        logger.info("Inside getTpidFromNodeIdAndPortName. Fetching TPID for portName:{} and NodeId: {}", portName,
                nodeId);
        String query = "select t.tpid from tp t join ason_ne ne on t.neid = ne.wdmnodehandle where "
                + "t.tpnativename=:portName and ne.associatednodeid=:nodeid and tptype=2";

        Map<String, String> params = new HashMap<>();
        params.put("portName", portName);
        params.put("nodeid", nodeId);

        String tpid = null;
        try {
            // queryForObject throws when zero rows or more than one row come back, so both cases
            // end in the catch and return null.
            tpid = namedParameterJdbcTemplate.queryForObject(query, params, String.class);

        } catch (Exception e) {
            logger.warn("getTpidFromNodeIdAndPortName, couldn't find TPID for port : {} due to exception : {}",
                    portName, e);
            return null;
        }

        // Null and empty string are both reported as null.
        if (StringUtils.isEmpty(tpid)) {
            return null;
        } else {
            if (logger.isDebugEnabled()) {
                logger.debug("getTpidFromNodeIdAndPortName, TPID = {} for portName = {}", tpid, portName);
            }
            return tpid;
        }

    }

    /**
     * Has no catch, so database errors reach the caller.
     */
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

                    // Keys look like "5#77" for neId 5 and ptpId 77. A null part becomes the text
                    // "null", and a repeated pair keeps the last native name.
                    tpIdNeIdMap.put(neId + "#" + ptpId, tpNativeName);
                }
                logger.info("Inside getTpIdNeIdMap. Returnning TpIdNeId Map :{}", tpIdNeIdMap);
                return tpIdNeIdMap;
            }
        });

    }

    public String getHandleFromNeName(String userlabel) {
        String query = TapiCommonRetrievalQueries.getNeIdFromNeName();
        // Throws when no row or several rows match instead of returning null, and the exception
        // goes to the caller.
        String neId = namedParameterJdbcTemplate.queryForObject(query, new MapSqlParameterSource("userlabel", userlabel),
                String.class);
        logger.debug("neId : {} for NENAME {}", neId, userlabel);
        return neId;
    }

}
