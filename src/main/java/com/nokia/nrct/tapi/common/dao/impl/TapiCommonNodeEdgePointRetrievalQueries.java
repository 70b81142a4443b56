package com.nokia.nrct.tapi.common.dao.impl;

/**
 * SQL statements that list the node edge points of a port (parameter tpid) and of its logical
 * ports, one row per NEP FDN. Transponder, OCS and PHN matrix ports get one NEP per layer their
 * card accepts (cep_eligible_ports) plus their own photonic layer; photonic and OPSA ports get
 * the NEP of their own rate. NODE_UUID is the mapped node of the card slot, shelf or photonic
 * part the port belongs to; the NEP_UUID columns are empty for NEPs not yet mapped.
 */
public final class TapiCommonNodeEdgePointRetrievalQueries {

    private static final String PHOTONIC_RATE = "regexp_like(upper(p.effectiverate), 'OTU|OCH|OTS|OMS')";

    private TapiCommonNodeEdgePointRetrievalQueries() {
    }

    /** NEPs of an OCS card port; the parent node is the shelf. */
    public static String getNodeEdgePointRetrievalForOcsCardPortQuery() {
        return getNodeEdgePointQuery(true, PHOTONIC_RATE, "n.shelfinfo");
    }

    /** NEPs of a PHN or matrix card port; the parent node is the shelf. */
    public static String getNodeEdgePointRetrievalForPhnCardPortQuery() {
        return getNodeEdgePointQuery(true, PHOTONIC_RATE, "n.shelfinfo");
    }

    /** NEPs of a transponder, alien wavelength or line protection card port; the parent node is the card. */
    public static String getTransponderNodeEdgePointRetrievalPortQuery() {
        return getNodeEdgePointQuery(true, PHOTONIC_RATE, "n.slotinfo");
    }

    /** NEP of a photonic card port; the parent node is the photonic node of the NE. */
    public static String getNodeEdgePointRetrievalForPhotonicCardPort() {
        return getNodeEdgePointQuery(false, "p.effectiverate is not null", "'photonic'");
    }

    /** NEP of an OPSA protection card port; the parent node is the card. */
    public static String getOpsaOTNodeEdgePointRetrievelQuery() {
        return getNodeEdgePointQuery(false, "p.effectiverate is not null", "n.slotinfo");
    }

    private static String getNodeEdgePointQuery(boolean aInCardLayers, String aInOwnLayer, String aInNodeSlot) {
        String lCardLayers = aInCardLayers ? "select p.*, cep.inputconnerate as ceprate,"
                + " case when instr(upper(cep.inputconnerate), 'ODU') > 0 then 'ODU'"
                + " when regexp_like(upper(cep.inputconnerate), 'OTU|OCH|OTS|OMS') then upper(p.effectiverate) else 'DSR' end as layerratename"
                + " from port p join cep_eligible_ports cep on cep.cardtype = p.tpcardname and cep.inputconnerate <> 'OS'"
                + " and instr(',' || upper(cep.ptperate) || ',', ',' || upper(p.effectiverate) || ',') > 0 union all " : "";
        return "with port as (select t.tpid, t.tptype, t.tpnativename, t.slotinfo, t.effectiverate, t.tpcardname, t.tpportrole,"
                + " t.tpdirection, t.primarystate, t.encapsulation, ne.neid as nprneid, ne.model,"
                + " substr(t.slotinfo, 1, instr(t.slotinfo, '/') - 1) as shelfinfo, substr(t.slotinfo, instr(t.slotinfo, '/') + 1) as slinfo,"
                + " substr(t.tpnativename, instr(t.tpnativename, '-', -1) + 1) as portinfo"
                + " from tp t join ason_ne ne on ne.wdmnodehandle = t.neid"
                + " where (t.tpid = :tpid or t.ptpid = :tpid) and instr(t.slotinfo, '/') > 0),"
                + " layer as (" + lCardLayers
                + "select p.*, upper(p.effectiverate) as ceprate, upper(p.effectiverate) as layerratename from port p where " + aInOwnLayer + "),"
                + " nep as (select l.*, 'nepn' || l.nprneid || ':' || l.layerratename || ':shelf-' || l.shelfinfo || ':slot-' || l.slinfo"
                + " || ':card:' || case when l.tptype = 2 then 'lport-' else 'port-' end || l.portinfo as fdn from layer l)"
                + " select n.fdn as NODE_EDGE_POINT_FDN, listagg(distinct upper(n.ceprate), ',') within group (order by upper(n.ceprate)) as CEPLAYERRATENAME,"
                + " psd.networkparametervalue as CARDMODE, n.tpportrole as TPPORTROLE, n.tpdirection as TPDIRECTION,"
                + " n.layerratename as LAYERRATENAME, n.tpnativename as TPNATIVENAME, max(node.uuid) as NODE_UUID,"
                + " nepmap.uuid as NODE_EDGE_POINT_UUID, n.model as MODEL, n.primarystate as ADMIN_STATE, nepmap.identifier as IDENTIFIER,"
                + " n.encapsulation as ENCAPSULATION, n.effectiverate as EFFECTIVERATE, n.tpid as tpId, nepmap.layerrate as TAPI_NEP_QUALIFIER,"
                + " n.tptype as TPTYPE from nep n"
                + " left join tapi_node_edge_point_uuid_fdn_mapper nepmap on nepmap.fdn = n.fdn"
                + " left join tapi_node_uuid_fdn_mapper node on node.neid = n.nprneid and node.tpslotinfo = " + aInNodeSlot
                + " left join tpparameters psd on psd.tpid = n.tpid and psd.parametername = 797"
                + " group by n.fdn, psd.networkparametervalue, n.tpportrole, n.tpdirection, n.layerratename, n.tpnativename, nepmap.uuid,"
                + " n.model, n.primarystate, nepmap.identifier, n.encapsulation, n.effectiverate, n.tpid, nepmap.layerrate, n.tptype";
    }
}
