package com.nokia.nrct.tapi.notif.service;
import com.nokia.nrct.tapi.common.dao.impl.TapiCommonRetrievalQueries;
import com.nokia.nrct.tapi.common.uuid.dao.TapiUuidFdnMapperDao;
import com.nokia.nrct.tapi.common.uuid.entity.TapiParameter;
import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;
import com.nokia.nrct.tapi.model.model.proprietary.TapiNodeEdgePointModel;
import com.nokia.nrct.tapi.notif.utils.CometUtil;
import com.nokia.nrct.tapi.topology.dao.querybuilders.TopologyQueryBuilder;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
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
 * Only created when the tapiVersion property is exactly Tapi213; with the property missing, no
 * bean is registered.
 */
@Component("NotificationDbTaskManager")
@ConditionalOnProperty(
   value = "tapiVersion",
   havingValue = "Tapi213",
   matchIfMissing = false
)
public class NotificationDbTaskManager {
   private static final Logger logger = LoggerFactory.getLogger(NotificationDbTaskManager.class.getName());
   @Qualifier("tapiNotificationUuidFdnMapperDaoImpl")
   @Autowired
   TapiUuidFdnMapperDao tapiUuidFdnMapperDaoImpl;

   @Qualifier("secondaryNamedParameterJdbcTemplate")
   @Autowired
   private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

   @Qualifier("namedParameterJdbcTemplatePrimaryForSmallQuery")
   @Autowired
   private NamedParameterJdbcTemplate namedParameterJdbcTemplatePrimaryForSmallQuery;

   @Autowired
   private TopologyQueryBuilder topologyQueryBuilder;

   public List<String> getMatrixPortNodeUuid(String connectionId, String tpid) {
      logger.info("Get Matrix port Node for TPID:{} involved in connection:{}", tpid, connectionId);
      if (StringUtils.hasText(connectionId)) {
         Map<String, String> params = new HashMap();
         params.put("tpid", tpid);
         // Only nodes whose slotinfo matches the node mapper are returned; the left join on tp
         // limits the result to ports whose slotinfo ends in /71 or /72 and whose tpid equals the
         // given one. DISTINCT keeps each node uuid once.
         String query = " select /*+ INDEX(tnode TAPI_NODE_UUID_FDN_MAPPER_NEID_INDEX) INDEX(tnode NODE_SLOTINFO_INDEX) */ distinct tnode.uuid as NODE_UUID\r\n    from virtualserverassoc vassoc\r\n    join nccomponent nc on nc.connectionid = vassoc.associatedconnectionid\r\n    join routecomponent rcomp on rcomp.nccomponentid = nc.nccomponentid\r\n    join snccomponent snccomp on snccomp.snccomponentid = rcomp.snccomponentid\r\n    join tp t on t.tpid in (snccomp.srctp, snccomp.sinktp)\r\n    join ason_ne n on n.wdmnodehandle = t.neid\r\n    join tapi_node_uuid_fdn_mapper tnode on tnode.tpslotinfo = t.slotinfo and n.neid = tnode.neid\r\n    left join tp tp on tp.tpid in (snccomp.srctp, snccomp.sinktp) and (tp.slotinfo like '%/71' or tp.slotinfo like '%/72') where tp.tpid =:tpid";
         List<String> lList = new ArrayList();

         try {
            // Results are collected in the row mapper as a side effect; the list the query call
            // returns is ignored.
            this.namedParameterJdbcTemplate.query(query, params, new RowMapper<Object>() {
               public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
                  lList.add(rs.getString("NODE_UUID"));
                  return lList;
               }
            });
            // No matching rows give an empty list; a blank connectionId or any query failure gives
            // null, so callers must handle both.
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
         String query = "select upper(lmp.layerratename) as connectionratename from layerratemap lmp join networkconnection nc on lmp.layerratevalue=nc.connectionrate where nc.connectionid=:connId";
         Map<String, String> params = new HashMap();
         params.put("connId", connId);

         String connectionRate;
         try {
            // queryForObject throws unless exactly one row comes back, so a missing connection, or
            // one with several matching layer rates, ends in the catch and returns null.
            connectionRate = (String)this.namedParameterJdbcTemplate.queryForObject(query, params, String.class);
         } catch (Exception e) {
            logger.warn("getLayerRateForConnection, couldn't find connection name for conn id : {} due to exception:{}", connId, e);
            return null;
         }

         // The layer rate name is upper-cased by the query, so callers get, for example, "OTS" and
         // never "ots".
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
         // UNION drops duplicate rows, so if both counts are equal only one row comes back; the
         // loop below still works because it only needs one positive count.
         queryBuilder.append("select distinct count(*) from nccomponent where sinktpid=:tpid or srctpid=:tpid ");
         queryBuilder.append("union ");
         queryBuilder.append("select distinct count(*)  from tapi_connection_uuid_fdn_mapper where ");
         queryBuilder.append(":tpid in (a1tpid, z1tpid, a2tpid, z2tpid) ");
         Map<String, String> params = new HashMap();
         params.put("tpid", tpid);

         try {
            List<Integer> checkValidCEPs = this.namedParameterJdbcTemplate.queryForList(queryBuilder.toString(), params, Integer.class);
            if (checkValidCEPs != null && !checkValidCEPs.isEmpty()) {
               Iterator iterator = checkValidCEPs.iterator();

               // valid as soon as any of the counted references is positive
               int noOfCEPRef;
               // Returns true on the first positive count and false once every count is zero or
               // below; with counts 0 and 3 the answer is true.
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
            // On a query failure, as with a blank tpid, the TP is treated as valid for a CEP.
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
         // The max(decode(...)) pairs turn parameter rows into columns. Reversion mode comes from
         // reversionMode for protection types 3, 4 and 5, from clientReversionMode for 18 and from
         // networkReversionMode for 17; for any other type it is null.
         String query = "select max(decode(conparm.CONNECTIONPARAMETERNAME,'ProfileId',conparm.CONNECTIONPARAMETERVALUE)) LINE_MODE_PROFILEID,   \r\nmax(decode(conparm.CONNECTIONPARAMETERNAME,'wavekeyConfiguration',conparm.CONNECTIONPARAMETERVALUE)) WAVE_KEY,   \r\nmax(decode(conparm.CONNECTIONPARAMETERNAME,'wavekeyType',conparm.CONNECTIONPARAMETERVALUE)) WAVE_KEY_TYPE,\r\ncase   \r\nwhen  nc.DISPLAYPROTECTIONTYPE in (3,5,4)   \r\nthen max(decode(conparm.CONNECTIONPARAMETERNAME,'reversionMode',conparm.CONNECTIONPARAMETERVALUE))   \r\nwhen  nc.DISPLAYPROTECTIONTYPE in (18)   \r\nthen max(decode(conparm.CONNECTIONPARAMETERNAME,'clientReversionMode',conparm.CONNECTIONPARAMETERVALUE))   \r\nwhen  nc.DISPLAYPROTECTIONTYPE in (17)   \r\nthen max(decode(conparm.CONNECTIONPARAMETERNAME,'networkReversionMode',conparm.CONNECTIONPARAMETERVALUE))   \r\nend   \r\nas REVERSIONMODE,asontrail.DEFAULTREROUTING as DEFAULTREROUTING, asontrail.DEFAULTREVERSIONMODE as DEFAULTREVERSIONMODE,nc.displayprotectiontype as PROTECTIONTYPE\r\nfrom \r\nnetworkconnection nc\r\nleft join CONNECTIONPARAMETERS conparm  on conparm.connectionid=nc.connectionid\r\nleft outer join ASON_TRAIL asontrail on asontrail.ENDTOENDOTNTRAILID = nc.connectionid \r\nwhere nc.connectionid=:connectionid\r\nGROUP by nc.DISPLAYPROTECTIONTYPE,asontrail.DEFAULTREROUTING, asontrail.DEFAULTREVERSIONMODE";
         HashMap<String, String> lMap = new HashMap();

         try {
            // If the grouping yields more than one row, for example several ASON trail rows, each
            // row overwrites the same keys and the last one wins.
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
            // An unknown connection gives an empty map; a blank id or a query failure gives null.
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
            String query = "select count(*) from networkconnection where connectionrate=30 and physicallink=1 and connectionid=:connectionid";
            Map<String, Object> parameters = new HashMap();
            parameters.put("connectionid", connectionid);
            // The count comes back as a String, so it is compared with "0" rather than with an
            // int.
            List<String> cardNameList = this.namedParameterJdbcTemplate.queryForList(query, parameters, String.class);
            // A connection with rate 30 that is a physical link is internal on its own, whatever
            // the protection type or effective rate.
            if (cardNameList != null && !cardNameList.isEmpty() && !"0".equals(cardNameList.get(0))) {
               return true;
            }

            // Otherwise only OLP or OMSP protection combined with an OTS effective rate counts,
            // and both checks ignore case.
            if (!StringUtils.isEmpty(displayProtType) && (displayProtType.equalsIgnoreCase("DPT_OLP") || displayProtType.equalsIgnoreCase("DPT_OMSP")) && !StringUtils.isEmpty(effectiveRate) && effectiveRate.equalsIgnoreCase("OTS")) {
               return true;
            }
         } catch (Exception e) {
            // Query failures are logged and the link is reported as not internal.
            logger.warn("Exception while validating OTS connection : {}", e);
         }

         return false;
      } else {
         return false;
      }
   }

   /**
    * A null id is bound as is, and failures of the query itself are not caught here and reach the
    * caller.
    */
   public Integer getOtsigCount(String connId) {
      logger.info("Get OTSIG count for connectionID:{}", connId);
      Map<String, String> params = new HashMap();
      Map<String, Integer> otsigCount = new HashMap();
      params.put("connId", connId);
      this.namedParameterJdbcTemplate.query(this.topologyQueryBuilder.getProfileDataForConn(), params, new RowMapper<Object>() {
         public Object mapRow(ResultSet rs, int rownum) {
            try {
               // getInt yields 0 for a SQL NULL; with several rows the last one wins, and with
               // none the method returns null.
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
      // An ENE port is first replaced by its parent ptpid when it has one. The managed port is the
      // opposite end of an nccomponent in a connection of rate 20 or 30.
      String query = "WITH ENETPID as (select case when tp.ptpid is not null then tp.ptpid else tp.tpid end as TPID from tp tp join ason_ne node on    \r\n               node.wdmnodehandle=tp.neid where tp.tpid in (:tpid)),   \r\n               MANAGEDTPID as (Select (CASE WHEN NCC.SRCTPID = ENE.TPID THEN NCC.SINKTPID         \r\n               ELSE NCC.SRCTPID END) MANAGEDPTP FROM  ENETPID ENE JOIN \r\n               NCCOMPONENT NCC ON NCC.SRCTPID =ENE.TPID OR NCC.SINKTPID =ENE.TPID \r\n               JOIN NETWORKCONNECTION NC ON (NC.CONNECTIONID = NCC.CONNECTIONID       \r\n               AND NC.CONNECTIONRATE IN (20,30))) \r\n                select tp.tpid as TPID,tp.tpnativename as PORT_NAME,node.userlabel as NODE_NAME from MANAGEDTPID mtp JOIN  \r\n               tp tp ON mtp.managedptp=tp.tpid JOIN ason_ne node ON tp.neid=node.wdmnodehandle";
      Map<String, String> lMap = new HashMap();

      try {
         // This lookup uses the primary small-query template, while the other lookups here use the
         // secondary one.
         this.namedParameterJdbcTemplatePrimaryForSmallQuery.query(query, params, new RowMapper<Object>() {
            public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
               // Only one managed port is kept: each row overwrites the same keys, so the last row
               // wins. No rows give an empty map.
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
         // The first read creates the counter record with value 0 so later updates find it.
         if (tapiParameter == null) {
            tapiParameter = new TapiParameter();
            tapiParameter.setCreatedTime(new Timestamp(System.currentTimeMillis()));
            tapiParameter.setParameterName("NotifSequenceNumber");
            tapiParameter.setParameterValue("0");
            tapiParameter.setUpdatedTime(new Timestamp(System.currentTimeMillis()));
            this.tapiUuidFdnMapperDaoImpl.updateOrCreateRecord(tapiParameter);
         }

         // A value that is not a number makes valueOf throw; this, like any DAO failure, makes the
         // method return 0.
         return Integer.valueOf(tapiParameter.getParameterValue()).intValue();
      } catch (Exception e) {
         logger.warn("Exception while fetching Sequence Number in DB", e);
         return 0;
      }
   }

   public void updateSequenceNumber(int seqNumber) {
      try {
         TapiParameter tapiParameter = (TapiParameter)this.tapiUuidFdnMapperDaoImpl.fetchSingleRecord("parameterName", "NotifSequenceNumber", ElementTypeEnum.TAPI_PARAMETER);
         // When no record exists yet, one is created holding 0 and seqNumber is not stored; the
         // given value is only written once the record exists.
         if (tapiParameter == null) {
            tapiParameter = new TapiParameter();
            tapiParameter.setCreatedTime(new Timestamp(System.currentTimeMillis()));
            tapiParameter.setParameterName("NotifSequenceNumber");
            tapiParameter.setParameterValue("0");
            tapiParameter.setUpdatedTime(new Timestamp(System.currentTimeMillis()));
            this.tapiUuidFdnMapperDaoImpl.updateOrCreateRecord(tapiParameter);
         } else {
            tapiParameter.setParameterValue(String.valueOf(seqNumber));
            tapiParameter.setUpdatedTime(new Timestamp(System.currentTimeMillis()));
            this.tapiUuidFdnMapperDaoImpl.updateOrCreateRecord(tapiParameter);
         }
      } catch (Exception e) {
         // Failures are logged only, so the caller cannot tell whether the number was saved.
         logger.warn("Exception while Updating Sequence Number in DB", e);
      }

   }

   public List<HashMap<String, String>> getGeographicalLocationDetailsForEquipment(String neId) {
      logger.info("Get geographical location details for NEID:{}", neId);
      if (StringUtils.hasText(neId)) {
         StringBuilder queryBuilder = new StringBuilder();
         // One row per equipment under the node's device; latitude and longitude come from the
         // node and repeat on every row.
         queryBuilder.append("       select deviceuuid.uuid as deviceuuid,equipuuid.uuid as equipuuid,equipuuid.equipname as equipname,node.latitude,node.longitude from ason_ne node join ");
         queryBuilder.append("       tapi_device_uuid_fdn_mapper deviceuuid on node.neid=deviceuuid.identifier ");
         queryBuilder.append("       join tapi_equipment_uuid_fdn_mapper equipuuid on deviceuuid.uuid=equipuuid.parentuuid ");
         queryBuilder.append("       where node.neid=:id");
         String query = queryBuilder.toString();
         List<HashMap<String, String>> equipDetailList = new ArrayList();
         Map<String, Object> mapParams = new HashMap();
         mapParams.put("id", neId);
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
         // A blank neId gives null, while a node with no device or equipment gives an empty list.
         // Query failures are not caught here.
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
      // The identifier is bound as the tpid parameter of the shared NEP query. Failures reach the
      // caller, and no match gives an empty list.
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
}
