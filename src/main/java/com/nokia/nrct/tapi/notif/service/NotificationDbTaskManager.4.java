package com.nokia.nrct.tapi.notif.service;

import com.nokia.nrct.tapi.common.dao.impl.TapiCommonRetrievalQueries;
import com.nokia.nrct.tapi.common.userexceptions.InvalidFdnException;
import com.nokia.nrct.tapi.common.uuid.dao.TapiUuidFdnMapperDao;
import com.nokia.nrct.tapi.common.uuid.entity.TapiLinkUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;
import com.nokia.nrct.tapi.connectivity.dao.impl.ConnectionRetrievalQueries;
import com.nokia.nrct.tapi.connectivity.dao.impl.ConnectivityServiceQueryBuilder;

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
 * The bean exists only when the tapiVersion property equals Tapi213; with the property absent it
 * is not created. Lookups here log and return null on any exception, so callers must treat null as
 * "failed or not applicable", apart from an empty result.
 */
@Component("NotificationDbTaskManager")
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class NotificationDbTaskManager {
    private static final Logger logger = LoggerFactory.getLogger(NotificationDbTaskManager.class.getName());

    @Autowired
    @Qualifier("tapiNotificationUuidFdnMapperDaoImpl")
    TapiUuidFdnMapperDao tapiUuidFdnMapperDaoImpl;

    @Autowired
    @Qualifier("secondaryNamedParameterJdbcTemplate")
    private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

    @Autowired
    private ConnectivityServiceQueryBuilder connectivityServiceQueryBuilder;

    public List<String> getTpid(String tpidList) {
        logger.info("Get TPIDs for TPID List:{}", tpidList);
        final List<String> tpList = new ArrayList<>();
        try {
            // Splits the comma-separated list into one row per non-empty token. Each matching tp
            // row returns ptpid when it is set, else its own tpid. For "11,12", where 12 has ptpid
            // 5, the result is 11 and 5 in no fixed order. Ids with no tp row are dropped, and a
            // repeated id yields its row once because IN matches each row once.
            String query = "select case when ptpid is null then tpid else ptpid end as TPID from tp tp where tpid in (select regexp_substr(:tpid ,'[^,]+', 1, level)from dual connect by regexp_substr(:tpid , '[^,]+', 1, level) is not null)";

            Map<String, Object> parameters = new HashMap<String, Object>();
            parameters.put("tpid", tpidList);

            // The extractor fills tpList directly, and the value returned by query is not used.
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
            // Null marks a failure. An input with no matching tp rows gives an empty list instead.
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
                    // One map per row. CARDMODE is put only when it has text, so callers must
                    // expect the key to be absent.
                    final HashMap<String, String> lListMc = new HashMap<>();
                    // The map key stays "layerRate" while the column read is LAYERRATE.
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

            return namedParameterJdbcTemplate.query(TapiCommonRetrievalQueries.getEmlDomId(), parameters, new ResultSetExtractor<String>() {
                @Override
                public String extractData(ResultSet rs) throws SQLException, DataAccessException {
                    // Only the first row's EMLDOMID is used. Null means no row or a failed query.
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
        // Without a tpid no query is run and null is returned, whatever connectionId holds.
        if (StringUtils.hasText(tpid)) {
            Map<String, String> params = new HashMap<>();
            params.put("tpid", tpid);
            final HashMap<String, String> lListMcConn = new HashMap<>();
            try {
                String query = TapiCommonRetrievalQueries.getMCConnectionDetails();
                // The OPSA query binds only tpid, so connectionId is added only for the other
                // query.
                if (isOpsa) {
                    query = TapiCommonRetrievalQueries.getMCConnectionDetailsForOPSAPortectedAsonImplicitServer();
                } else
                    params.put("connectionId", connectionId);
                // One map is shared across rows, so with several rows the last row's values win.
                // No rows give an empty map.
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
            // The link FDN is built from the connection id, so id 42 looks up "link-nc42-oms".
            // With no mapping the method returns null rather than a partial map.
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
            List<String> cardNameList = namedParameterJdbcTemplate.queryForList(query, parameters, String.class);
            // Only the first card name is used. Null stands both for "no row" and for a failed
            // query.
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
        // A blank connection id returns null. Otherwise each row becomes its own map, and no rows
        // give an empty list.
        if (StringUtils.hasText(connectionid)) {
            Map<String, String> params = new HashMap<>();
            params.put("connectionid", connectionid);
            final List<HashMap<String, String>> lListMcConn = new ArrayList<>();
            try {
                namedParameterJdbcTemplate.query(connectivityServiceQueryBuilder.getMcConnectionsAndCepQueryForOtsigConnectionsForNotification(), params, new RowMapper<Object>() {
                    @Override
                    public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
                        final HashMap<String, String> lListMcCon = new HashMap<>();
                        lListMcCon.put("NEP_UUID", rs.getString("NEP_UUID"));
                        lListMcCon.put("NODE_UUID", rs.getString("NODE_UUID"));
                        lListMcCon.put("CEP_FDN", rs.getString("CEP_FDN"));
                        // The TPID entry is taken from the ctpid column.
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
        // The ids are joined into one string for the :tpid parameter, so ["1","2"] becomes "1,2".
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
                        // Keyed by TPID with the value [CEP_FDN, PTPID] in that order. A later row
                        // for the same TPID replaces the earlier one.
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

    /**
     * Runs the given SQL with an empty parameter map, so it must contain no :name placeholders and
     * must return a column labelled uuid.
     */
    public List<String> getUuid(String query) {
        final List<String> lListuuid = new ArrayList<>();
        try {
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
        // Both tpid and displayname must have text; otherwise null. With several rows the last
        // row's values fill the shared map.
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
                        // The key is stored as "neId" while the column read is NEID.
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
            namedParameterJdbcTemplate.query(ConnectionRetrievalQueries.getLowerConnectionForNotification(), params, new RowMapper<Object>() {
                @Override
                public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
                    // Only lower connections with no parent yet are collected, so an existing
                    // parentuuid is never overwritten here.
                    if (rs.getString("existingparentuuid") == null || StringUtils.isEmpty(rs.getString("existingparentuuid"))) {
                        Map<String, String> sncParent = new HashMap<>();
                        sncParent.put("CONNECTION_UUID", rs.getString("CONNECTION_UUID"));
                        sncParent.put("PARENTUUID", rs.getString("PARENTUUID"));
                        sncMap.add(sncParent);
                    }
                    return sncMap;
                }
            });
            // The updates run after the query has read every row, one statement per collected
            // connection. A count of 0 in the log means no mapper row had that uuid.
            if (sncMap.size() > 0) {
                int isRecordUpdated = 0;
                for (Map param : sncMap) {
                    isRecordUpdated = namedParameterJdbcTemplate.update("update tapi_lowerconnection_uuid_fdn_mapper set parentuuid=:PARENTUUID where uuid=:CONNECTION_UUID ", param);
                    logger.info("Record updated :{} for Connection UUID:{} and parent UUID:{}", isRecordUpdated, param.get("CONNECTION_UUID"), param.get("PARENTUUID"));
                }
            } else {
                if (logger.isTraceEnabled())
                    logger.trace("No Lower connections retrieved against connection UUID : {} to be updated.", lTargetObject);
            }
        } catch (Exception e) {
            logger.warn("Error occurred while fetching SNC details: {}", e);
        }
    }

    public List<HashMap<String, String>> getEquipmentHolderForEquipment(String query, String identifier) {
        logger.info("Get Equipment Holder for equipment:{}", identifier);
        // The caller supplies the SQL. It must bind :identifier and return EQUIPID and
        // DISPLAYNAME. A blank query or identifier gives null.
        if (StringUtils.hasText(identifier) && StringUtils.hasText(query)) {
            Map<String, String> params = new HashMap<>();
            params.put("identifier", identifier);
            final List<HashMap<String, String>> lListEquipmentHolder = new ArrayList<>();
            try {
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

            // Lists the SRG labels on a link as one comma-joined string, with the trailing comma
            // trimmed (labels A and B give "A,B"), plus the ALLPATHCOST of the matching
            // ason_connec row. A rate-20 connection matches on its own id. A rate-30 (OTS)
            // connection matches through CONNSERVERRELATION on the id of the client connection it
            // serves, and only when that client has rate 40. Grouping by ALLPATHCOST gives one row
            // per distinct cost.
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

            // One shared map, so when several cost groups match, the last row read wins. No match
            // gives an empty map.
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
}
