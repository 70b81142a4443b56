/*
 * Returns SQL text with named parameters and runs nothing itself; callers bind :INVARIANTCONNID
 * and :connectionid. Both service queries share one select and differ only in their where clause,
 * so their rows map the same way. The third query lists the MC end points of an OTSiG connection.
 * Part of the select comes from ConnectionDaoImpl.connectionsOf, and part of the end point FDN
 * comes from ConnectionRetrievalQueries.fdnTail. No state is kept.
 */
package com.nokia.nrct.tapi.connectivity.dao.impl;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

/**
 * Builds the SQL for connectivity services. The service queries give one row per network
 * connection, read by ConnectivityRowMappers; protection parameters are taken from
 * connectionparameters by display protection type (3, 4, 5 plain names, 18 client*, 17 network*).
 */
@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class ConnectivityServiceQueryBuilder {

    /**
     * Every join is a left join, so a connection without a trail, layer rate or parameters still
     * yields one row, with nulls in those columns. The inline view p pivots connectionparameters
     * with max(decode(...)) into one row per connectionid with one column per parameter name, so
     * joining it never multiplies rows. SIP_UUIDS lists the SIP mappings of each component's
     * source and sink TP, matched by the TP itself or by its ptpid, ordered by component and then
     * uuid. SWITCHMODE uses the plain name for every type except 17.
     */
    private static final String SERVICE_SELECT = "select nc.connectionid as CONNECTIONID,"
            + " nc.connectionname as CONNECTIONNAME, upper(lmp.layerratename) as CONNECTIONRATE,"
            + " nc.servicestate as SERVICESTATE, nc.operationalstate as OPERATIONALSTATE,"
            + " nc.orderstep as ORDERSTEP, nc.displayprotectiontype as PROTECTIONTYPE,"
            + " trail.defaultrerouting as DEFAULTREROUTING, trail.defaultpriority as DEFAULTPRIORITY,"
            + " case when trail.endtoendotntrailid is null then 'FALSE' else 'TRUE' end as ASON_ROUTED,"
            + " case when nc.displayprotectiontype in (3, 4, 5) then p.rm when nc.displayprotectiontype = 18 then p.crm"
            + " when nc.displayprotectiontype = 17 then p.nrm end as REVERSIONMODE,"
            + " case when nc.displayprotectiontype in (3, 4, 5) then p.wtr when nc.displayprotectiontype = 18 then p.cwtr"
            + " when nc.displayprotectiontype = 17 then p.nwtr end as WTRTIME,"
            + " case when nc.displayprotectiontype in (3, 4, 5) then p.hot when nc.displayprotectiontype = 18 then p.chot"
            + " when nc.displayprotectiontype = 17 then p.nhot end as HOLDOFFTIME,"
            + " case when nc.displayprotectiontype = 17 then p.nsm else p.sm end as SWITCHMODE,"
            + " (select listagg(sip.uuid, ',') within group (order by ncc.nccomponentid, sip.uuid)"
            + " from nccomponent ncc join tp t on t.tpid in (ncc.srctpid, ncc.sinktpid)"
            + " join tapi_service_interface_point_uuid_fdn_mapper sip on sip.identifier in (to_char(t.tpid), to_char(t.ptpid))"
            + " where ncc.connectionid = nc.connectionid) as SIP_UUIDS,"
            + " (select listagg(c.uuid, ',') within group (order by c.uuid) from tapi_connection_uuid_fdn_mapper c"
            + " where " + ConnectionDaoImpl.connectionsOf("nc.connectionid") + ") as CONNECTION_UUIDS"
            + " from networkconnection nc"
            + " left join ason_trail trail on trail.endtoendotntrailid = nc.connectionid"
            + " left join layerratemap lmp on lmp.layerratevalue = nc.connectionrate"
            + " left join (select connectionid,"
            + " max(decode(connectionparametername, 'reversionMode', connectionparametervalue)) rm,"
            + " max(decode(connectionparametername, 'clientReversionMode', connectionparametervalue)) crm,"
            + " max(decode(connectionparametername, 'networkReversionMode', connectionparametervalue)) nrm,"
            + " max(decode(connectionparametername, 'wtrTime', connectionparametervalue)) wtr,"
            + " max(decode(connectionparametername, 'clientWtrTime', connectionparametervalue)) cwtr,"
            + " max(decode(connectionparametername, 'networkWtrTime', connectionparametervalue)) nwtr,"
            + " max(decode(connectionparametername, 'HoldOffTime', connectionparametervalue)) hot,"
            + " max(decode(connectionparametername, 'clientHoldOffTime', connectionparametervalue)) chot,"
            + " max(decode(connectionparametername, 'networkHoldOffTime', connectionparametervalue)) nhot,"
            + " max(decode(connectionparametername, 'SwitchMode', connectionparametervalue)) sm,"
            + " max(decode(connectionparametername, 'networkSwitchMode', connectionparametervalue)) nsm"
            + " from connectionparameters group by connectionid) p on p.connectionid = nc.connectionid";

    /**
     * The connectivity service with invariant connection id :INVARIANTCONNID, as its latest
     * network connection: exactly one row when the service exists.
     */
    public String getConnectivityServiceDetailQuery() {
        // For an unknown invariant id the subquery yields null, the equality is never true and no
        // row comes back.
        return SERVICE_SELECT + " where nc.connectionid = (select max(connectionid) from networkconnection"
                + " where invariantconnid = :INVARIANTCONNID)";
    }

    /** The network connection :connectionid of the service :INVARIANTCONNID. */
    public String getConnectivityServiceDetailsForNotification() {
        // Both names must be bound. A connection id belonging to another service matches nothing,
        // and unlike the detail query this one can return an older connection of the service.
        return SERVICE_SELECT + " where nc.invariantconnid = :INVARIANTCONNID and nc.connectionid = :connectionid";
    }

    /**
     * MC end points of the OTSiG connection :connectionid in the order A, Z (then A2, Z2 of a
     * protection component): CEP_FDN at rate MC, ctpid, and NEP_UUID / NODE_UUID of the OCH node
     * edge point of the port.
     */
    public String getMcConnectionsAndCepQueryForOtsigConnectionsForNotification() {
        // The inner join to ason_ne drops TPs whose NE has no wdmnodehandle match. The NEP is
        // looked up by the TP's ptpid when that is set, else by the TP itself, and only at layer
        // OCH; without such a mapping NEP_UUID and NODE_UUID are null. CEP_FDN joins "cepn", the
        // NE id, ":MC" and the tail fdnTail builds for alias t. Sorting by component id, then
        // source before sink, gives A, Z, A2, Z2.
        return "select nep.uuid as NEP_UUID, nep.parentuuid as NODE_UUID,"
                + " 'cepn' || n.neid || ':MC'" + ConnectionRetrievalQueries.fdnTail("t", true) + " as CEP_FDN, t.tpid as ctpid"
                + " from nccomponent ncc join tp t on t.tpid in (ncc.srctpid, ncc.sinktpid)"
                + " join ason_ne n on n.wdmnodehandle = t.neid"
                + " left join tapi_node_edge_point_uuid_fdn_mapper nep on nep.identifier = to_char(nvl(t.ptpid, t.tpid))"
                + " and nep.layerrate = 'OCH'"
                + " where ncc.connectionid = :connectionid"
                + " order by ncc.nccomponentid, case when t.tpid = ncc.srctpid then 0 else 1 end";
    }
}
