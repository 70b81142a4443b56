package com.nokia.nrct.tapi.common.dao.impl;

/**
 * SQL statements shared by the T-API services for reading the network manager's tables (tp,
 * ason_ne, networkconnection, sna_equipment, ...) together with the uuid mapping tables. Every
 * statement takes its values as named parameters; the parameter names and result labels are the
 * ones the callers bind and read.
 */
public final class TapiCommonRetrievalQueries {

    /** A port joined to its NE: tp.neid holds the NE handle, ason_ne.neid the NE id. */
    private static final String TP_NE = " from tp tp join ason_ne ne on ne.wdmnodehandle = tp.neid ";

    /** Object identifier of a piece of equipment: NE id and equipment id. */
    public static final String EQUIP_OBJECT_ID = "ne.neid || '-' || eq.equipid";

    private TapiCommonRetrievalQueries() {
    }

    /** Params CONNECTIONID; one column, the invariant connection id. */
    public static String getInvariantConnIdFromConnId() {
        return "select invariantconnid from networkconnection where connectionid = :CONNECTIONID";
    }

    /** Params CONNECTIONID; one column, the connection name. */
    public static String getConnectionNameFromConnectionId() {
        return "select connectionname from networkconnection where connectionid = :CONNECTIONID";
    }

    /** Params CONNECTIONNAME; one column, the invariant connection id. */
    public static String getInvariantConnIdFromConnName() {
        return "select invariantconnid from networkconnection where connectionname = :CONNECTIONNAME";
    }

    /** Params CONNECTIONID; one column, the effective rate of the connection. */
    public static String getEffectivRateFromConnectionId() {
        return "select effectiverate from networkconnection where connectionid = :CONNECTIONID";
    }

    /**
     * Params collectionType, tpMonitoring (connection parameter names) and connectionId; PM_ENABLE
     * and PM_MONITORING_PORTS are the values of those two parameters. No row when the connection
     * has no parameters.
     */
    public static String getPmMonitoringData() {
        return "select max(case when cp.connectionparametername = :collectionType then cp.connectionparametervalue end) as PM_ENABLE,"
                + " max(case when cp.connectionparametername = :tpMonitoring then cp.connectionparametervalue end) as PM_MONITORING_PORTS"
                + " from connectionparameters cp where cp.connectionid = :connectionId group by cp.connectionid";
    }

    /** Params OTSNPRCONNID; the OMS link carried by the OTS connection: UUID, CONNECTIONNAME, CONNECTIONID, FDN. */
    public static String getOmsConnectionFromOtsConnectionId() {
        return "select link.uuid as UUID, nc.connectionname as CONNECTIONNAME, nc.connectionid as CONNECTIONID, link.fdn as FDN"
                + " from connserverrelation csr join networkconnection nc on nc.connectionid = csr.connectionid and nc.connectionrate = 20"
                + " join tapi_link_uuid_fdn_mapper link on link.fdn = 'link-nc' || nc.connectionid || '-oms'"
                + " where csr.serverconnid = :OTSNPRCONNID";
    }

    /** Params OPSCONNID; the link mapped to the connection itself: UUID, CONNECTIONNAME, CONNECTIONID, FDN. */
    public static String getOpsConnectionId() {
        return "select link.uuid as UUID, nc.connectionname as CONNECTIONNAME, nc.connectionid as CONNECTIONID, link.fdn as FDN"
                + " from networkconnection nc join tapi_link_uuid_fdn_mapper link on link.identifier = to_char(nc.connectionid)"
                + " where nc.connectionid = :OPSCONNID";
    }

    /** Params tpid (list); CARDNAME and CARDCATEGORY of each port's card. */
    public static String getCardDetailsFromTpId() {
        return "select tp.tpcardname as CARDNAME, tcc.cardcategory as CARDCATEGORY from tp tp"
                + " left join tapi_card_classifier tcc on tcc.cardname = tp.tpcardname where tp.tpid in (:tpid)";
    }

    /** Params tpid; one column, the card name of the port. */
    public static String getCardNameFromTpid() {
        return "select tpcardname from tp where tpid = :tpid";
    }

    /** Params neName; one column, the NE id of the NE with that name. */
    public static String getNeIdFromNeNameQuery() {
        return "select neid from ason_ne where userlabel = :neName";
    }

    /** Params userlabel; one column, the NE id of the NE with that name. */
    public static String getNeIdFromNeName() {
        return "select neid from ason_ne where userlabel = :userlabel";
    }

    /** Params tpid; port details of an OMS end point. */
    public static String getOMSNEPDetails() {
        return "select tp.tpportrole as TPPORTROLE, tp.tpdirection as TPDIRECTION, tp.tpid as TPID, tp.tpcardname as cardName,"
                + " tp.primarystate as ADMIN_STATE, tp.encapsulation as ENCAPSULATION, tp.effectiverate as EFFECTIVERATE, ne.neid as NEID"
                + TP_NE + "where tp.tpid = :tpid";
    }

    /** Params tpId and displayname (shelf/slot "1/5"); DISPLAYNAME of the card in that slot of the port's NE. */
    public static String getDisplayNameForNode() {
        return "select eq.displayname as DISPLAYNAME" + TP_NE
                + "join sna_equipment eq on eq.neid = ne.neid and eq.equiptype = 4"
                + " and eq.equipaid like '%-' || replace(:displayname, '/', '-')"
                + " where tp.tpid = :tpId and instr(eq.equipaid, 'YCABLE') < 1";
    }

    /** Params tpid; port, card and NE details, with the shelf type of the port's shelf as NETWORKVALUE. */
    public static String getNEPDetails() {
        return "select tp.tpid as TPID, tp.tpcardname as cardName, ne.neid as NEID, ne.userlabel as NENAME, tp.slotinfo as SLOTINFO,"
                + " shelftype.attributevalue as NETWORKVALUE, ne.model as MODEL" + TP_NE
                + "left join sna_equipment shelf on shelf.neid = ne.neid and shelf.equiptype = 2 and instr(tp.slotinfo, '/') > 0"
                + " and shelf.equipaid = 'SHELF-' || substr(tp.slotinfo, 1, instr(tp.slotinfo, '/') - 1)"
                + " left join sna_equipattribute shelftype on shelftype.equipid = shelf.equipid and shelftype.attributename = 'shelfType'"
                + " where tp.tpid = :tpid";
    }

    /** Params tpid and displayname (shelf or card name); EQUIPID and uuididentifier of that equipment on the port's NE. */
    public static String getEquipIdForCardorShelf() {
        return "select eq.equipid as EQUIPID, " + EQUIP_OBJECT_ID + " as uuididentifier" + TP_NE
                + "join sna_equipment eq on eq.neid = ne.neid and (eq.displayname = :displayname or eq.equipaid = :displayname)"
                + " where tp.tpid = :tpid";
    }

    /** Params tpid and displayname (port name); the pluggable equipment in the port, with its mapped uuid. */
    public static String getEquipIdForEquipment() {
        return "select eq.equipid as EQUIPID, ne.neid as NEID, " + EQUIP_OBJECT_ID + " as uuididentifier, equ.uuid as EQUIPMENTUUID"
                + TP_NE + "join sna_equipment eq on eq.neid = ne.neid and eq.displayname = :displayname"
                + " left join tapi_equipment_uuid_fdn_mapper equ on equ.identifier = to_char(eq.equipid) where tp.tpid = :tpid";
    }

    /** Params connectionid; the client connections served by the connection: LAYERRATE, ATPID, ZTPID and the A end's PSD mode. */
    public static String getClientLinkDetailsForConnection() {
        return "select upper(lmp.layerratename) as LAYERRATE, ncc.srctpid as ATPID, ncc.sinktpid as ZTPID, psd.networkparametervalue as CARDMODE"
                + " from connserverrelation csr join networkconnection nc on nc.connectionid = csr.connectionid"
                + " join layerratemap lmp on lmp.layerratevalue = nc.connectionrate"
                + " join nccomponent ncc on ncc.connectionid = nc.connectionid"
                + " left join tpparameters psd on psd.tpid = ncc.srctpid and psd.parametername = 797"
                + " where csr.serverconnid = :connectionid";
    }

    /** Params tpId; EMLDOMID of the port's NE. */
    public static String getEmlDomId() {
        return "select ne.emldomid as EMLDOMID" + TP_NE + "where tp.tpid = :tpId";
    }

    /** Media channel end point of a port: NEP_UUID, NODE_UUID, CEP_FDN and TPID. */
    private static String getMcEndPoint(String aInConnectionJoin) {
        return "select nep.uuid as NEP_UUID, nep.parentuuid as NODE_UUID, 'cepn' || ne.neid || ':MC:tptype-' || tp.tptype"
                + " || ':shelf-' || substr(tp.slotinfo, 1, instr(tp.slotinfo, '/') - 1) || ':slot-' || substr(tp.slotinfo, instr(tp.slotinfo, '/') + 1)"
                + " || ':card:port-' || substr(tp.tpnativename, instr(tp.tpnativename, '-', -1) + 1) as CEP_FDN, tp.tpid as TPID"
                + TP_NE + aInConnectionJoin
                + " join tapi_node_edge_point_uuid_fdn_mapper nep on nep.identifier = to_char(coalesce(tp.ptpid, tp.tpid))"
                + " where tp.tpid = :tpid and instr(tp.slotinfo, '/') > 0";
    }

    /** Params tpid and connectionId; the media channel end point of the port used by the connection. */
    public static String getMCConnectionDetails() {
        return getMcEndPoint("join nccomponent ncc on ncc.connectionid = :connectionId and tp.tpid in (ncc.srctpid, ncc.sinktpid)");
    }

    /** Params tpid; the media channel end point of an OPSA protected port, whatever connection uses it. */
    public static String getMCConnectionDetailsForOPSAPortectedAsonImplicitServer() {
        return getMcEndPoint("");
    }

    /** Params tpid; one column, the number of connections and links still using the port ("0": deletable). */
    public static String validatePortForDeletion() {
        return "select (select count(*) from nccomponent where srctpid = :tpid or sinktpid = :tpid)"
                + " + (select count(*) from tapi_link_uuid_fdn_mapper where :tpid in (atpid, ztpid, a1tpid, z1tpid)) as usecount from dual";
    }

    /** Params tpid (NEP identifier); the NEPs mapped to the port with the port's CEP rates, card, model and PSD mode. */
    public static String getNepDetailsForIdentifier() {
        return "select nep.uuid as UUID, nep.parentuuid as PARENTUUID, nep.layerrate as layerRate,"
                + " (select listagg(upper(lmp.layerratename), ',') within group (order by lmp.layerratename) from potentialctpids pot"
                + " join layerratemap lmp on lmp.layerratevalue = pot.ctprate where pot.servertpid = tp.tpid) as CEPLAYERRATENAME,"
                + " tp.tpcardname as cardname, ne.model as model, psd.networkparametervalue as PSDMODE, tp.effectiverate as effectiveRate"
                + " from tapi_node_edge_point_uuid_fdn_mapper nep join tp tp on to_char(tp.tpid) = nep.identifier"
                + " join ason_ne ne on ne.wdmnodehandle = tp.neid"
                + " left join tpparameters psd on psd.tpid = tp.tpid and psd.parametername = 797 where nep.identifier = :tpid";
    }

    /** Params tpid; cardName and the NE MODEL of the port. */
    public static String getCardNameAndNodeModelFromTpId() {
        return "select tp.tpcardname as cardName, ne.model as MODEL" + TP_NE + "where tp.tpid = :tpid";
    }

    /** Params connectionid; the ports of the link connections used by the connection: NEID, PTPID, TPNATIVENAME. */
    public static String getTpIdNeIdFromLcc() {
        return "select ne.neid as NEID, coalesce(tp.ptpid, tp.tpid) as PTPID, tp.tpnativename as TPNATIVENAME"
                + " from lcc lc join tp tp on tp.tpid in (lc.srctp, lc.sinktp) join ason_ne ne on ne.wdmnodehandle = tp.neid"
                + " where lc.inuseconnectionid = :connectionid";
    }

    /** Params atpid and ztpid; for each end the port at the far end of its link connection: endtype ('atpid'/'ztpid'), clientportptpid. */
    public static String getDsrClientLcQuery() {
        return getDsrClientLc("atpid") + " union all " + getDsrClientLc("ztpid");
    }

    private static String getDsrClientLc(String aInEnd) {
        return "select '" + aInEnd + "' as endtype, coalesce(ctp.ptpid, ctp.tpid) as clientportptpid from lcc lc"
                + " join tp ctp on ctp.tpid = case when lc.srctp = :" + aInEnd + " then lc.sinktp else lc.srctp end"
                + " where (lc.srctp = :" + aInEnd + " or lc.sinktp = :" + aInEnd + ") and lc.lcrate <> 200";
    }

    /** Params tpId and equipid (pluggable); points the port's access port back to the equipment holding the pluggable. */
    public static String updateAccessPortEquipmentRefUuid() {
        return "update tapi_access_port_uuid_fdn_mapper set equipmentref = coalesce((select max(equ.uuid) from sna_equipment eq"
                + " join tapi_equipment_uuid_fdn_mapper equ on equ.identifier = to_char(eq.parentid) where eq.equipid = :equipid),"
                + " equipmentref) where identifier = :tpId";
    }

    /** Params trailId; one column "connectionId|LAYERRATE|connectionName" of the connection of the trail. */
    public static String getConnectionInfoFromTrailId() {
        return "select nc.connectionid || '|' || upper(lmp.layerratename) || '|' || nc.connectionname from networkconnection nc"
                + " join layerratemap lmp on lmp.layerratevalue = nc.connectionrate where nc.sdhconnectionid = :trailId";
    }
}
