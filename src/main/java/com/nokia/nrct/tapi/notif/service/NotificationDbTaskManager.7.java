package com.nokia.nrct.tapi.notif.service;
import com.nokia.nrct.tapi.common.cardFilter.SipPredicateWrapper;
import com.nokia.nrct.tapi.common.cardFilter.TpEligiblePortPredicates;
import com.nokia.nrct.tapi.common.uuid.dao.TapiUuidFdnMapperDao;
import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;
import com.nokia.nrct.tapi.model.model.TapiCommonLayerProtocolName;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;
import com.nokia.nrct.tapi.model.model.TapiNotificationObjectType;
import com.nokia.nrct.tapi.notif.utils.TapiNotificationCommonDeleteUtil;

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
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * This bean exists only when the property tapiVersion is exactly Tapi213; with the property absent
 * it is not created.
 */
@Component(value = "NotificationDbTaskManager")
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class NotificationDbTaskManager {

    /**
     * Logger instance.
     */
    private static final Logger logger = LoggerFactory
            .getLogger(NotificationDbTaskManager.class.getName());

    /**
     * TapiUuidFdnMapperDao instance.
     */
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
    private Map<String, String> cardType;

    @Autowired
    private TapiNotificationCommonDeleteUtil tapiNotificationCommonDeleteUtil;

    /**
     * Runs only when tpid has text; otherwise nothing is queried and an empty list is returned.
     * params must already hold neid and tname for the query, and this method adds tpid to the
     * caller's map. Each SIP left with no input rate is deleted, and its deletion notification is
     * appended to lNotificationList.
     */
    public List<Map<String, String>> getPortDetailsForSip(String tpid, Map<String,String> params ,NotificationMessage aInNotification,
                                                          List<TapiNotificationNotification> lNotificationList) {
        logger.info("Get Port details for SIP based on TPID:{}",tpid);
        List<Map<String,String>> lListSip = new ArrayList<>();
        if(StringUtils.hasText(tpid)) {
            params.put("tpid", tpid);
            StringBuilder queryBuilder = new StringBuilder();
        // Takes the other ports of the same NE (type 0, state 1, with a capconstrainedtp row)
        // whose native name contains "-<tname>-". The port identified by tpid itself is left out.
        queryBuilder.append("            with splittp as (select distinct tp.tpid,tp.neid, tp.ptpid,tp.tptype,tp.effectiverate,tp.tpprimaryrate, tp.equipid, tp.tpnativename,tp.slotinfo,tp.capability from tp tp join capconstrainedtp captp on tp.neid=:neid and tp.tptype=0 and tp.tpstate=1 and ");
        queryBuilder.append("              tp.tpnativename like '%'  || '-' || :tname || '-' || '%' and tp.tpid=captp.tpid and tp.tpid <> :tpid),");
        queryBuilder.append("               split_tp as(");
        // SLOTINFO is split at its first '/', and the port is the text after the last '-' of the
        // name. For example, SLOTINFO "1/2/3" and name "X-1-2-3-4" give shelf "1", slot "2/3" and
        // port "4".
        queryBuilder.append("                   select t.neid,substr(SLOTINFO,1, instr(SLOTINFO, '/')-1) as shelfinfo,substr(SLOTINFO,instr(SLOTINFO, '/')+1) as slinfo,");
        queryBuilder.append("                          substr(tpnativename,instr(tpnativename, '-',-1 )+1) as portinfo,tpnativename");
        queryBuilder.append("                   from splittp t ");
        queryBuilder.append("                   )  , filtered_tp as ( select t.tpid,t.neid, t.ptpid,t.tptype,t.effectiverate,t.tpprimaryrate, t.equipid, t.tpstate,t.tpcardname, t.tpnativename, ");
        queryBuilder.append("                   t.tpdirection,case when t.iscapconstrainedport is null then 0 else t.iscapconstrainedport end iscapconstrainedport,stp.shelfinfo,stp.slinfo,stp.portinfo,t.slotinfo,t.capability from tp t join");
        // There is no trailing '%', so a name matches only if it ends with "-shelf-slot-port",
        // with the slot's '/' turned into '-'. For the example above that is a name ending in
        // "-1-2-3-4".
        queryBuilder.append("                         split_tp stp on t.neid=stp.neid and t.tpnativename like '%-'|| stp.shelfinfo ||'-'|| REPLACE(stp.slinfo,  '/',  '-' ) ||'-'|| stp.portinfo" );
        queryBuilder.append("                   and (t.tptype=0 or (t.tptype=2 and t.tpstate=1)) )");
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
        // Both the rate list and the rate are wrapped in commas, so only whole entries match.
        // "10GBE" is not found inside "100GBE,OTU4".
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
        // The second branch handles type-2 ports. When a type-0 port on the same NE matches, its
        // card, id, name and rate replace those of the type-2 port.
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
        // Two names match when the text after their first '-' is equal, so only the leading prefix
        // may differ.
        queryBuilder.append("                   left join tp tp2 on ( ptp.neid = tp2.neid and tp2.tptype = 0 and (substr(ptp.TPNATIVENAME, instr(ptp.TPNATIVENAME, '-') + 1) =      ");
        queryBuilder.append("                   substr(tp2.TPNATIVENAME, instr(tp2.TPNATIVENAME, '-') + 1)))        ");
        // '/' escapes the underscore. This drops names that start with ODUP and contain a literal
        // '_'.
        queryBuilder.append("                   where ptp.tptype=2 and PTP.TPNATIVENAME not like 'ODUP%/_%' ESCAPE '/'           ");
        queryBuilder.append("                   ),         ");
        queryBuilder.append("                   SERVICE_INTERFACE_POINT1 AS (               ");
        queryBuilder.append("                   SELECT CARDTYPE, NPRNEID, TPID, TPNAME, INPUTRATE , TPTYPE ,TPPRIMARYRATE ,         ");
        // The order of these checks matters. A rate containing both OTU and ODU is classed as
        // PHOTONIC_MEDIA, and anything without OTU, ODU, OCH, OTS or OMS becomes DSR.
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
        // Ports whose names carry these craft, management, power, backplane, fan or GL markers
        // never yield a SIP.
        queryBuilder.append("                   case when TPNAME like '%-VA%' or TPNAME like '%-CRAFT%' or TPNAME like '%-ETH%' or TPNAME like '%-MNG%' or TPNAME like '%-PSU%' then 0    ");
        queryBuilder.append("                   when TPNAME like '%-BP%' then 0          ");
        queryBuilder.append("                   when TPNAME like '%-PSU%' then 0             ");
        queryBuilder.append("                   when TPNAME like '%-FAN' then 0     when TPNAME like '%-GL%' then 0         ");
        queryBuilder.append("                   else 1             ");
        queryBuilder.append("                   end =1             ");
        queryBuilder.append("                   ) ,              ");
        queryBuilder.append("                   SERVICE_INTERFACE_POINT2 AS (               ");
        queryBuilder.append("                   SELECT sip.CARDTYPE, sip.NPRNEID, sip.TPID, sip.INPUTRATE, sip.TPTYPE, sip.TPPRIMARYRATE, sip.TPNAME, sip.LAYERPROTOCOL,         ");
        // For example, NE 5, layer ODU, shelf 1, slot "2/3" and port 4 give
        // "sipn5:ODU:shelf-1:slot-2/3:card:port-4". The slot keeps its '/' here. This string is
        // the key used to look up the existing UUID in the mapper table.
        queryBuilder.append("                   'sipn'||sip.NPRNEID||':'||sip.LAYERPROTOCOL||':shelf-' || shelfinfo || ':slot-'");
        queryBuilder.append("                   || slinfo || ':card:port-'|| portinfo   ");
        queryBuilder.append("                   as SERVICE_INTERFACE_POINT_FDN,      ");
        queryBuilder.append("                   sip.NENAME, sip.TPSTATE, sip.EFFECTIVERATE ,sip.iscapconstrainedport,sip.neid,sip.slotinfo,sip.capability    ");
        queryBuilder.append("                   FROM SERVICE_INTERFACE_POINT1 sip             ");
        queryBuilder.append("              ) ");
        queryBuilder.append("                   select distinct sip2.NENAME,sip2.TPID,sip2.EFFECTIVERATE, sip2.TPNAME, sip2.LAYERPROTOCOL,                ");
        queryBuilder.append("                   LISTAGG(distinct     ");
        // An active type-2 port, or a port with no capconstrainedtp row, keeps its rate. A
        // constrained port keeps it only if availability is not DISALLOWED and the rate matches
        // the eligible CTP rate, ignoring case. In Oracle '' is NULL and LISTAGG skips it, so a
        // port whose rates are all dropped returns a null INPUTRATE.
        queryBuilder.append("                   case when sip2.tptype=2 and sip2.tpstate=1 then sip2.INPUTRATE");
        queryBuilder.append("                         when  caps_tp.availability is not null and caps_tp.availability != 'DISALLOWED' and regexp_like(','||sip2.INPUTRATE||',' , ','|| cep.inputconnerate ||',','i') then sip2.INPUTRATE          ");
        queryBuilder.append("                         when caps_tp.availability is null then sip2.INPUTRATE");
        queryBuilder.append("                         else '' end,',')");
        queryBuilder.append("                     WITHIN GROUP (ORDER BY sip2.LAYERPROTOCOL, sip2.TPNAME ) AS INPUTRATE,    ");
        queryBuilder.append("                   sip2.SERVICE_INTERFACE_POINT_FDN, sipfdnMapper.uuid as SERVICE_INTERFACE_POINT_UUID,sip2.iscapconstrainedport,sip2.neid");
        // A capability of 0 is reported as null, and the GROUP BY repeats the same expression.
        queryBuilder.append("                   ,sip2.cardtype as cardname,sip2.slotinfo ,sipfdnMapper.layerprotocolqualifier,case when sip2.capability = 0 then null else sip2.capability end as capability   ");
        queryBuilder.append("                   from SERVICE_INTERFACE_POINT2 sip2              ");
        queryBuilder.append("                   left join Tapi_Service_Interface_Point_Uuid_Fdn_Mapper sipfdnMapper on (sip2.SERVICE_INTERFACE_POINT_FDN=sipfdnMapper.fdn)");
        queryBuilder.append("                   left join tapi_card_classifier tcc on sip2.cardtype = tcc.cardname ");
        queryBuilder.append("                   left join capconstrainedtp caps_tp on caps_tp.tpid = sip2.tpid");
        queryBuilder.append("                   left join cep_eligible_ports cep on caps_tp.tpid is not null  and sip2.CARDTYPE = cep.cardtype and     ");
        queryBuilder.append("                   regexp_like(','||cep.ptperate||',' , ','|| caps_tp.signaltype ||',','i') and cep.inputconnerate <> 'OS'");
        queryBuilder.append("                   where            ");
        queryBuilder.append("                   (sip2.CARDTYPE != 'YCABLE' AND case when tcc.cardcategory is not null and tcc.cardcategory ='ExcludeL2Cards' then 0");
        queryBuilder.append("                   else 1");
        queryBuilder.append("                   end=1)  group by sip2.NENAME,sip2.TPID,sip2.EFFECTIVERATE,sip2.TPNAME, sip2.LAYERPROTOCOL,                ");
        queryBuilder.append("                   sip2.SERVICE_INTERFACE_POINT_FDN, sipfdnMapper.uuid,sip2.iscapconstrainedport,sip2.neid,sip2.cardtype,sip2.slotinfo,sipfdnMapper.layerprotocolqualifier,case when sip2.capability = 0 then null else sip2.capability end");

        String sipQuery = String.valueOf(queryBuilder);

	   // The result is collected through side effects. Matching rows are added to lListSip, and
	   // rows without a rate trigger deletions while the result set is still being read.
	   org.springframework.jdbc.core.RowMapper<Object> sipRowMapper = new RowMapper<Object>() {
        @Override
        public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
                String inputConnRate = rs.getString("INPUTRATE");
                if (StringUtils.hasText(inputConnRate)) {

                    String cardName = rs.getString("cardname");
                    // Duplicate rates in the aggregated list collapse here.
                    Set<String> supportedCtpRates = new HashSet<>(Arrays.asList(rs.getString("INPUTRATE").split(",")));
                    String sipLayerProtocolQualifier = null;
                    // CARDFILTER is a single string, so this is a substring test. Any card name
                    // contained in it counts as filtered.
                    if (StringUtils.hasText(cardName) && cardType.get("CARDFILTER") != null
                            && (cardType.get("CARDFILTER").contains(cardName))
                    ) {

                        SipPredicateWrapper predicateData = new SipPredicateWrapper();
                        predicateData.setCardName(cardName);
                        predicateData.setSupportedLayerProtocol(supportedCtpRates);
                        predicateData.setTpName(rs.getString("TPNAME"));
                        predicateData.setTpCapability(rs.getString("capability"));
                        // filterRate may narrow the rate set held by predicateData, and the set
                        // read back replaces the unfiltered one.
                        tpEligiblePortPredicates.filterRate(predicateData); //port filtering
                        supportedCtpRates = predicateData.getSupportedLayerProtocol();

                        if(supportedCtpRates != null && !supportedCtpRates.isEmpty()) {
                             sipLayerProtocolQualifier = String.join(",", supportedCtpRates);
                        }else {
                            sipLayerProtocolQualifier = rs.getString("INPUTRATE");
                        }

                    } else {
                        sipLayerProtocolQualifier = rs.getString("INPUTRATE");
                    }



                    Map<String, String> lSipMap = new HashMap<>();
                    lSipMap.put("TPNAME", rs.getString("TPNAME"));
                    lSipMap.put("SERVICE_INTERFACE_POINT_FDN", rs.getString("SERVICE_INTERFACE_POINT_FDN"));
                    lSipMap.put("SERVICE_INTERFACE_POINT_UUID", rs.getString("SERVICE_INTERFACE_POINT_UUID"));
                    // This holds the filtered rates in HashSet order, not the order returned by
                    // the query.
                    lSipMap.put("LAYERPROTOCOLQUALIFIER", String.join(",", supportedCtpRates));

                    TapiCommonLayerProtocolName tapiCommonLayerProtocolName = TapiCommonLayerProtocolName.fromValue(rs.getString("LAYERPROTOCOL"));
                    String layerProtocol = tapiCommonLayerProtocolName.name();
                    // This is null when the FDN has no mapper row. In that case
                    // LAYERPROTOCOLQUALIFIERINDB stays an empty string.
                    String sipLayerQualifierDb = rs.getString("layerprotocolqualifier");
                     String layerprotocolQualifiersInDBCommaSeparated = "";
                     if(sipLayerQualifierDb != null) {
                         List<String> listlayerProtocolQualifiersInDB = Arrays.asList(sipLayerQualifierDb.split(","));
                         Set<String> layerProtocolQualifiersInDB = new HashSet<>(listlayerProtocolQualifiersInDB);
                         layerprotocolQualifiersInDBCommaSeparated = getSupportedQualifier(layerProtocolQualifiersInDB, layerProtocol);
                     }

                    lSipMap.put("LAYERPROTOCOLQUALIFIERINDB",layerprotocolQualifiersInDBCommaSeparated);

                    // The qualifier result is split and put through a set again, so INPUTRATE has
                    // no duplicates but also no fixed order.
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
					  // A port with no rate and no mapped UUID is skipped without any notification
					  // or delete.
					  if(org.springframework.util.StringUtils.hasText(sipUuid)) {
                          // The notification is built first and the two deletes follow. A failure
                          // in either delete ends the query, and the notification already added
                          // stays in the list.
                          lNotificationList.add(tapiNotificationCommonDeleteUtil.populateNotification
                                  (aInNotification,sipUuid, TapiNotificationObjectType.SERVICE_INTERFACE_POINT));
                          tapiUuidFdnMapperDaoImpl.deleteTapiObjects(sipUuid, ElementTypeEnum.SERVICE_INTERFACE_POINT);
                          Map<String, Object> params = new HashMap<>();
                          params.put("uuid", sipUuid);
					      String query = "delete from tapi_service_interface_point_uuid_fdn_mapper where uuid =:uuid";
                          namedParameterJdbcTemplate.update(query, params);
					}
                }
                // The return value is ignored, because the mapper works only through side effects.
                return true;
            }
        };

         // Any failure, including one in a row callback, is only logged. The caller then gets the
         // rows collected so far, and deletes already made are not undone here.
         try {
                 namedParameterJdbcTemplate.query(sipQuery, params, sipRowMapper);
		 } catch (Exception e) {
                 logger.warn("Exception while fetching SIP details from Db:{}",e);
               }
		}
        return lListSip;
    }


}
