/*
 * Looks up, in one grouped query, the NE behind a node edge point uuid and returns its version and
 * Wavelite mode keyed by the NE's user label. An unknown uuid yields no rows and so an empty map.
 */
package com.nokia.nrct.tapi.topology.service.impl;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;

import com.nokia.nrct.tapi.topology.dao.impl.WaveliteNe;
import com.nokia.nrct.tapi.topology.service.I_TapiGetNodeEdgePointDetailsService;

/**
 * Reads the NE of a node edge point: its version, and its mode from the 'mode' attribute of its
 * shelf ("0" when unset).
 */
@Service
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiGetNodeEdgePointDetailsServiceImpl implements I_TapiGetNodeEdgePointDetailsService {

    /**
     * The left joins keep the NE when it has no shelf of equiptype 2 or the shelf has no 'mode'
     * attribute; max then sees only nulls and nvl turns that into '0'. Grouping by label and
     * version folds all shelf rows of one NE into a single result row.
     */
    private static final String WAVELITE_NE_QUERY = "select ne.userlabel, ne.version, nvl(max(wmode.attributevalue), '0') as wlmode"
            + " from tapi_node_edge_point_uuid_fdn_mapper nep join tp tp on to_char(tp.tpid) = nep.identifier"
            + " join ason_ne ne on ne.wdmnodehandle = tp.neid"
            + " left join sna_equipment shelf on shelf.neid = ne.neid and shelf.equiptype = 2"
            + " left join sna_equipattribute wmode on wmode.equipid = shelf.equipid and wmode.attributename = 'mode'"
            + " where nep.uuid = :uuid group by ne.userlabel, ne.version";

    @Autowired
    @Qualifier("secondaryNamedParameterJdbcTemplate")
    private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

    @Override
    public Map<String, WaveliteNe> prepareWaveliteModeDetails(String aInNodeEdgePointUuid) {
        Map<String, String> lParams = new HashMap<>();
        lParams.put("uuid", aInNodeEdgePointUuid);
        Map<String, WaveliteNe> lNes = new HashMap<>();
        namedParameterJdbcTemplate.query(WAVELITE_NE_QUERY, lParams,
                rs -> {
                    // Rows that share a user label overwrite each other in the map, the last row
                    // read winning.
                    lNes.put(rs.getString("userlabel"), new WaveliteNe(rs.getString("version"), rs.getString("wlmode")));
                });
        return lNes;
    }
}
