/*
 * Both public builders produce the same listing SQL, the second adding a join that keeps only a
 * capability constrained port's allowed signal types. The statement narrows to the port and its
 * logical ports, pairs each with the card's eligible input rates, derives a layer protocol and SIP
 * FDN per rate, then groups so that all rates of one FDN become a sorted comma list in INPUTRATE.
 * The one tpid parameter appears twice in the text, so callers bind it once by name.
 */
package com.nokia.nrct.tapi.common.dao.impl;

/**
 * SQL statements that list the service interface points of a port (parameter tpid): one row per
 * layer protocol of the port or of its active logical ports, with the rates the port's card
 * accepts for its effective rate (cep_eligible_ports), the SIP FDN and the mapped SIP if any.
 */
public final class TapiCommonServiceInterfacePointRetrievalQueries {

    /**
     * Only static builders; not instantiated.
     */
    private TapiCommonServiceInterfacePointRetrievalQueries() {
    }

    /** SIPs of the port with every rate its card accepts. */
    public static String getFilteredServiceInterfacePointListQuery() {
        // An empty join leaves every eligibility row of the card's rate in play.
        return getServiceInterfacePointQuery("");
    }

    /** SIPs of a capability constrained port: only the rates of its allowed signal types. */
    public static String getServiceInterfacePointListQueryForCapability() {
        // The inner join follows the left join on cep, so a port with no eligibility row, no
        // constraint row, or only DISALLOWED ones yields no rate. The signal type must match a
        // whole entry of ptperate in any case, e.g. "otu4" matches ",100GBE,OTU4,".
        return getServiceInterfacePointQuery(" join capconstrainedtp caps on caps.tpid = p.tpid and caps.availability <> 'DISALLOWED'"
                + " and regexp_like(',' || cep.ptperate || ',', ',' || caps.signaltype || ',', 'i')");
    }

    /**
     * The argument is spliced as text straight after the eligibility join's conditions. Logical
     * ports count only with tptype 2 and tpstate 1, and a slotinfo without '/' is dropped since
     * shelf and slot are split at it. CARDMODE is the tpparameters value 797, and ExcludeL2Cards
     * cards yield no rows.
     */
    private static String getServiceInterfacePointQuery(String aInCapabilityJoin) {
        // A logical port with no eligibility row falls back to its effective rate, while a
        // physical one gets a null rate and drops out of sip. OTU is tested before ODU, so OTU4
        // gives PHOTONIC_MEDIA, ODU4 gives ODU and 100GBE gives DSR. NE 12, slot "1/5", port name
        // ending "-3" and DSR give "sipn12:DSR:shelf-1:slot-5:card:port-3". A capability of 0 is
        // returned as null.
        return "with port as (select t.tpid, t.neid, t.tptype, t.tpnativename, t.slotinfo, t.effectiverate, t.tpcardname,"
                + " t.tpportrole, t.tpdirection, t.primarystate, t.capability, t.frequency,"
                + " nvl(t.iscapconstrainedport, 0) as iscapconstrainedport, ne.neid as nprneid, nvl(ne.productname, '-') as productname,"
                + " substr(t.slotinfo, 1, instr(t.slotinfo, '/') - 1) as shelfinfo, substr(t.slotinfo, instr(t.slotinfo, '/') + 1) as slinfo,"
                + " substr(t.tpnativename, instr(t.tpnativename, '-', -1) + 1) as portinfo"
                + " from tp t join ason_ne ne on ne.wdmnodehandle = t.neid"
                + " where (t.tpid = :tpid or t.ptpid = :tpid) and (t.tptype = 0 or (t.tptype = 2 and t.tpstate = 1))"
                + " and instr(t.slotinfo, '/') > 0 and t.tpcardname <> 'YCABLE'"
                + " and not regexp_like(t.tpnativename, '-(VA|CRAFT|ETH|MNG|PSU|BP|FAN|GL)')),"
                + " rate as (select p.*, case when p.tptype = 2 then nvl(cep.inputconnerate, p.effectiverate) else cep.inputconnerate end as inputrate"
                + " from port p left join cep_eligible_ports cep on cep.cardtype = p.tpcardname and cep.inputconnerate <> 'OS'"
                + " and instr(',' || upper(cep.ptperate) || ',', ',' || upper(p.effectiverate) || ',') > 0" + aInCapabilityJoin + "),"
                + " sip as (select r.*, case when instr(upper(r.inputrate), 'OTU') > 0 then 'PHOTONIC_MEDIA'"
                + " when instr(upper(r.inputrate), 'ODU') > 0 then 'ODU' when regexp_like(upper(r.inputrate), 'OCH|OTS|OMS') then 'PHOTONIC_MEDIA'"
                + " else 'DSR' end as layerprotocol from rate r where r.inputrate is not null),"
                + " sipfdn as (select s.*, 'sipn' || s.nprneid || ':' || s.layerprotocol || ':shelf-' || s.shelfinfo || ':slot-' || s.slinfo"
                + " || ':card:port-' || s.portinfo as fdn from sip s)"
                + " select s.tpnativename as TPNAME, s.fdn as SERVICE_INTERFACE_POINT_FDN, sipmap.uuid as SERVICE_INTERFACE_POINT_UUID,"
                + " listagg(distinct s.inputrate, ',') within group (order by s.inputrate) as INPUTRATE, s.tpcardname as CARDNAME,"
                + " case when s.capability = 0 then null else s.capability end as capability, psd.networkparametervalue as CARDMODE,"
                + " s.tpportrole as TPPORTROLE, s.tpdirection as TPDIRECTION, s.layerprotocol as LAYERPROTOCOL,"
                + " sipmap.layerprotocolqualifier as LAYERPROTOCOLQUALIFIERINDB, sipmap.layerprotocolqualifier as LAYERPROTOCOLQUALIFIER,"
                + " s.productname as PRODUCTNAME, s.tpid as TPID, s.effectiverate as EFFECTIVERATE, s.primarystate as ADMIN_STATE,"
                + " s.iscapconstrainedport as iscapconstrainedport, s.neid as neid, s.slotinfo as SLOTINFO, s.frequency as frequency"
                + " from sipfdn s left join tapi_service_interface_point_uuid_fdn_mapper sipmap on sipmap.fdn = s.fdn"
                + " left join tpparameters psd on psd.tpid = s.tpid and psd.parametername = 797"
                + " left join tapi_card_classifier tcc on tcc.cardname = s.tpcardname"
                + " where nvl(tcc.cardcategory, '-') <> 'ExcludeL2Cards'"
                + " group by s.tpnativename, s.fdn, sipmap.uuid, s.tpcardname, s.capability, psd.networkparametervalue, s.tpportrole,"
                + " s.tpdirection, s.layerprotocol, sipmap.layerprotocolqualifier, s.productname, s.tpid, s.effectiverate, s.primarystate,"
                + " s.iscapconstrainedport, s.neid, s.slotinfo, s.frequency";
    }
}
