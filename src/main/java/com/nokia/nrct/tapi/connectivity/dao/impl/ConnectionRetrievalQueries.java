package com.nokia.nrct.tapi.connectivity.dao.impl;

/**
 * SQL read by the notification code for connections, lower connections and their end points.
 * Every value is bound as a named parameter. CEP FDNs take the form
 * cepn&lt;neid&gt;:&lt;RATE&gt;:tptype-&lt;t&gt;:shelf-&lt;s&gt;:slot-&lt;n&gt;:card:port-&lt;p&gt; (lport for
 * tptype 2), NEP FDNs nepn&lt;neid&gt;:&lt;RATE&gt;:shelf-&lt;s&gt;:slot-&lt;n&gt;:card:port-&lt;p&gt;.
 */
public final class ConnectionRetrievalQueries {

    private ConnectionRetrievalQueries() {
    }

    /** ":shelf-..:slot-..:card:port-.." part of an FDN for TP alias t, shelf and slot from its slot info. */
    static String fdnTail(String t, boolean withTpType) {
        return (withTpType ? " || ':tptype-' || " + t + ".tptype" : "")
                + " || ':shelf-' || substr(" + t + ".slotinfo, 1, instr(" + t + ".slotinfo, '/') - 1)"
                + " || ':slot-' || substr(" + t + ".slotinfo, instr(" + t + ".slotinfo, '/') + 1) || ':card'"
                + " || case when " + t + ".tptype = 2 then ':lport-' else ':port-' end"
                + " || substr(" + t + ".tpnativename, instr(" + t + ".tpnativename, '-' || replace(" + t + ".slotinfo, '/', '-') || '-', -1) + length(" + t + ".slotinfo) + 2)";
    }

    /** Upper-case rate name for layer rate alias l; OCH is the MC layer, OCHT is resolved per TP t. */
    static String rateName(String l, String t) {
        return "case when upper(" + l + ".layerratename) = 'OCH' then 'MC' when upper(" + l + ".layerratename) = 'OCHT'"
                + " then TAPI_GET_LAYERRATE_FOR_PROTECTED_CARDS(" + t + ".tpid) else upper(" + l + ".layerratename) end";
    }

    /**
     * CEP FDN of each TP in the comma list :tpid at the layer rate value :rate. Columns CEP_FDN,
     * TPID and PTPID (the TP itself when it has no parent).
     */
    public static String getSncConnectionEndPointQuery() {
        return "select 'cepn' || n.neid || ':' || " + rateName("lmap", "t") + fdnTail("t", true) + " as CEP_FDN,"
                + " t.tpid as TPID, nvl(t.ptpid, t.tpid) as PTPID"
                + " from tp t join ason_ne n on n.wdmnodehandle = t.neid"
                + " join layerratemap lmap on lmap.layerratevalue = :rate"
                + " where instr(',' || :tpid || ',', ',' || to_char(t.tpid) || ',') > 0";
    }

    /**
     * Lower connections (SNCs on the route of the connection with uuid :connUuid). Columns
     * existingparentuuid (their current parent), CONNECTION_UUID and PARENTUUID (:connUuid).
     */
    public static String getLowerConnectionForNotification() {
        return "select distinct lc.parentuuid as existingparentuuid, lc.uuid as CONNECTION_UUID, conn.uuid as PARENTUUID"
                + " from tapi_connection_uuid_fdn_mapper conn"
                + " join nccomponent ncc on to_char(ncc.connectionid) = conn.identifier"
                + " join routecomponent rc on rc.nccomponentid = ncc.nccomponentid"
                + " join snccomponent sc on sc.snccomponentid = rc.snccomponentid"
                + " join tapi_lowerconnection_uuid_fdn_mapper lc on lc.identifier = to_char(sc.sncid)"
                + " where conn.uuid = :connUuid";
    }

    /**
     * End TPs of the Y-cable protected connection :CONNECTIONID, one row per TP: CEPFDN at the
     * connection rate, NODE_EDGE_POINT (FDN of the NEP of its physical port at that rate) and tpid.
     * Rows come in the order A1, Z1, A2, Z2: by component, its source before its sink.
     */
    public static String getconnectionEndPointsForYCable() {
        return "select CEPFDN, NODE_EDGE_POINT, tpid from (select 'cepn' || n.neid || ':' || " + rateName("lmap", "t") + fdnTail("t", true) + " as CEPFDN,"
                + " 'nepn' || n.neid || ':' || " + rateName("lmap", "t") + fdnTail("p", false) + " as NODE_EDGE_POINT,"
                + " t.tpid as tpid, ncc.nccomponentid as componentid, case when t.tpid = ncc.srctpid then 0 else 1 end as endorder"
                + " from nccomponent ncc"
                + " join networkconnection nc on nc.connectionid = ncc.connectionid"
                + " join layerratemap lmap on lmap.layerratevalue = nc.connectionrate"
                + " join tp t on t.tpid in (ncc.srctpid, ncc.sinktpid)"
                + " join tp p on p.tpid = nvl(t.ptpid, t.tpid)"
                + " join ason_ne n on n.wdmnodehandle = t.neid"
                + " where ncc.connectionid = :CONNECTIONID)"
                + " group by CEPFDN, NODE_EDGE_POINT, tpid order by min(componentid), min(endorder)";
    }

    /**
     * One row for the connection :connid: CEP_FDN1/2 and srctp1/sinktp1 are the source and sink of
     * its first component, CEP_FDN3/4 and srctp2/sinktp2 those of its second (protection)
     * component, each with tpid and ptpid; srcneid and sinkneid are the NEs of the first
     * component's ends. Columns are null where there is no such component.
     */
    public static String getNcConnectionForNotification() {
        String cep = "'cepn' || n.neid || ':' || " + rateName("lmap", "t") + fdnTail("t", true);
        return "with comp as (select ncc.srctpid, ncc.sinktpid, row_number() over (order by ncc.nccomponentid) as rn"
                + " from nccomponent ncc where ncc.connectionid = :connid),"
                + " cep as (select t.tpid, nvl(t.ptpid, t.tpid) as ptpid, n.neid, " + cep + " as fdn"
                + " from networkconnection nc join layerratemap lmap on lmap.layerratevalue = nc.connectionrate"
                + " join comp c on 1 = 1 join tp t on t.tpid in (c.srctpid, c.sinktpid)"
                + " join ason_ne n on n.wdmnodehandle = t.neid where nc.connectionid = :connid)"
                + " select max(case when c.rn = 1 then s.fdn end) as CEP_FDN1, max(case when c.rn = 1 then k.fdn end) as CEP_FDN2,"
                + " max(case when c.rn = 2 then s.fdn end) as CEP_FDN3, max(case when c.rn = 2 then k.fdn end) as CEP_FDN4,"
                + " max(case when c.rn = 1 then s.tpid end) as srctp1_tpid, max(case when c.rn = 1 then k.tpid end) as sinktp1_tpid,"
                + " max(case when c.rn = 2 then s.tpid end) as srctp2_tpid, max(case when c.rn = 2 then k.tpid end) as sinktp2_tpid,"
                + " max(case when c.rn = 1 then s.ptpid end) as srctp1_ptpid, max(case when c.rn = 1 then k.ptpid end) as sinktp1_ptpid,"
                + " max(case when c.rn = 2 then s.ptpid end) as srctp2_ptpid, max(case when c.rn = 2 then k.ptpid end) as sinktp2_ptpid,"
                + " max(case when c.rn = 1 then s.neid end) as srcneid, max(case when c.rn = 1 then k.neid end) as sinkneid"
                + " from comp c left join cep s on s.tpid = c.srctpid left join cep k on k.tpid = c.sinktpid";
    }

    /**
     * Connection realizing the connectivity service with uuid :uuid, latest network connection
     * first: uuid (of the connection), connectionname and LIFECYCLE_STATE (the order step).
     */
    public static String getConnectionDetailFromCSUuid() {
        return "select conn.uuid as uuid, nc.connectionname as connectionname, nc.orderstep as LIFECYCLE_STATE"
                + " from tapi_connectivity_service_uuid_fdn_mapper cs"
                + " join networkconnection nc on to_char(nc.invariantconnid) = cs.identifier"
                + " join tapi_connection_uuid_fdn_mapper conn on conn.identifier = to_char(nc.connectionid)"
                + " where cs.uuid = :uuid order by nc.connectionid desc, case when conn.layerrate = 'MC' then 1 else 0 end";
    }
}
