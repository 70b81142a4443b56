/*
 * Answers a link lookup with one SQL query whose rows carry the directions of the link's two end
 * ports, each row mapped to a forwarding direction. The query yields rows only when the given
 * topology uuid equals the stored "topo:root" value, so a lookup in any other topology, or of an
 * unknown link uuid, returns null.
 */
package com.nokia.nrct.tapi.topology.dao.impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;

import com.nokia.nrct.tapi.common.enums.TapiEntity;
import com.nokia.nrct.tapi.common.enums.mapper.TapiCommonPortDirectionMapper;
import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.model.model.TapiCommonForwardingDirection;
import com.nokia.nrct.tapi.model.model.TapiTopologyLink;
import com.nokia.nrct.tapi.topology.dao.TapiTopologyLinkReterivalDao;

/**
 * Builds a T-API link from the link mapping and the direction of its end ports: bidirectional
 * when both ends are bidirectional ports, unidirectional otherwise. Links belong to the root
 * topology only.
 */
@Repository
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiTopologyLinkReterivalDaoImpl implements TapiTopologyLinkReterivalDao {

    private static final Logger logger = LoggerFactory.getLogger(TapiTopologyLinkReterivalDaoImpl.class);

    /**
     * The join on tapi_parameter acts as the topology check: with topologyUuid equal to the root
     * value every mapper row of the link passes, otherwise none does. The left joins keep a row
     * whose end port id matches no tp row, leaving that side's direction null; to_char compares
     * tpid as text with the port ids of the mapper.
     */
    private static final String LINK_QUERY = "select atp.tpdirection as adirection, ztp.tpdirection as zdirection"
            + " from tapi_link_uuid_fdn_mapper link join tapi_parameter root on root.parameter_name = 'topo:root'"
            + " and root.parameter_value = :topologyUuid"
            + " left join tp atp on to_char(atp.tpid) = link.atpid left join tp ztp on to_char(ztp.tpid) = link.ztpid"
            + " where link.uuid = :uuid";

    @Autowired
    @Qualifier("secondaryNamedParameterJdbcTemplate")
    private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

    @Override
    public TapiTopologyLink getTapiTopologyLink(String aInTopologyUuid, String aInLinkUuid, TapiObjectDepthEnumType aInDepth) {
        Map<String, String> lParams = new HashMap<>();
        lParams.put("topologyUuid", aInTopologyUuid);
        lParams.put("uuid", aInLinkUuid);
        // The row mapper turns each result row into one direction, so the list holds one entry per
        // mapper row of the link.
        List<TapiCommonForwardingDirection> lDirections = namedParameterJdbcTemplate.query(LINK_QUERY, lParams,
                (rs, rowNum) -> getDirection(rs.getString("adirection"), rs.getString("zdirection")));
        // Empty both for an unknown link uuid and for a topology that is not the root one.
        if (lDirections.isEmpty()) {
            logger.debug("No link {} in topology {}", aInLinkUuid, aInTopologyUuid);
            return null;
        }
        TapiTopologyLink lLink = new TapiTopologyLink();
        // With several mapper rows for the uuid, the first row's direction is used.
        lLink.setDirection(lDirections.get(0));
        return lLink;
    }

    private TapiCommonForwardingDirection getDirection(String aInADirection, String aInZDirection) {
        // A missing end port on either side gives UNDEFINED_OR_UNKNOWN instead of a guess.
        if (aInADirection == null || aInZDirection == null) {
            return TapiCommonForwardingDirection.UNDEFINED_OR_UNKNOWN;
        }
        TapiCommonPortDirectionMapper lMapper = new TapiCommonPortDirectionMapper();
        // Both ends must map to BIDIRECTIONAL as node edge point directions; for example one
        // bidirectional end and one end mapped to anything else give UNIDIRECTIONAL.
        boolean lBidirectional = "BIDIRECTIONAL".equals(lMapper.getMappedValue(TapiEntity.NODE_EDGEPOINT, aInADirection).name())
                && "BIDIRECTIONAL".equals(lMapper.getMappedValue(TapiEntity.NODE_EDGEPOINT, aInZDirection).name());
        return lBidirectional ? TapiCommonForwardingDirection.BIDIRECTIONAL : TapiCommonForwardingDirection.UNIDIRECTIONAL;
    }
}
