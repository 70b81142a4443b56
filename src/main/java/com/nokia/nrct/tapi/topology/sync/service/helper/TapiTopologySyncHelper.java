/*
 * Cleans the uuid mappings of one NE in two query-then-delete passes: first the node edge point
 * mappings whose port is gone from tp, then the node mappings whose subnode is gone from subnode.
 * Each pass collects uuids with SQL and hands the list to the mapper DAO's deleteTapiObjects under
 * its element type. The counts of both passes are logged together with the resolved topology uuid.
 */
package com.nokia.nrct.tapi.topology.sync.service.helper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Component;

import com.nokia.nrct.tapi.common.uuid.dao.TapiUuidFdnMapperDao;
import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;
import com.nokia.nrct.tapi.topology.dao.impl.TapiTopologyContextUtils;

/**
 * Synchronizes the topology mappings of one NE with the network manager: removes the node edge
 * points of ports that no longer exist and the nodes of subnodes that no longer exist.
 */
@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiTopologySyncHelper {

    private static final Logger logger = LoggerFactory.getLogger(TapiTopologySyncHelper.class);

    /**
     * Selects the NE's mappings by fdn prefix: neid 12 gives the pattern 'nepn12:%', where the
     * colon keeps it from matching fdns of NE 123. Mappings with a null identifier are never
     * selected, so they are never deleted here.
     */
    private static final String STALE_NEP_QUERY = "select nep.uuid from tapi_node_edge_point_uuid_fdn_mapper nep"
            + " where nep.fdn like 'nepn' || :neid || ':%' and nep.identifier is not null and not exists (select 1 from tp tp where to_char(tp.tpid) = nep.identifier)";

    /**
     * Node mappings without a subnode id are left alone, so only nodes backed by a subnode can be
     * removed by this pass.
     */
    private static final String STALE_NODE_QUERY = "select node.uuid from tapi_node_uuid_fdn_mapper node where node.neid = :neid"
            + " and node.subnodeid is not null and not exists (select 1 from subnode sn where sn.subnodeid = node.subnodeid)";

    @Autowired
    @Qualifier("secondaryNamedParameterJdbcTemplate")
    private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

    @Qualifier("tapiNotificationUuidFdnMapperDaoImpl")
    @Autowired
    private TapiUuidFdnMapperDao tapiUuidFdnMapperDaoImpl;

    @Autowired
    private TapiTopologyContextUtils topologyContextUtils;

    /**
     * @param aInTopologyUuid the topology holding the NE's nodes, or null for the root topology
     * @param aInNeId         the NE id
     */
    public void performTapiTopologySync(String aInTopologyUuid, String aInNeId) {
        // A null topology uuid falls back to the root one, which getTapiRootTopologyUUID creates
        // when the store has none yet.
        String lTopologyUuid = aInTopologyUuid != null ? aInTopologyUuid : topologyContextUtils.getTapiRootTopologyUUID(logger);
        Map<String, String> lParams = new HashMap<>();
        lParams.put("neid", aInNeId);
        List<String> lStaleNeps = namedParameterJdbcTemplate.queryForList(STALE_NEP_QUERY, lParams, String.class);
        tapiUuidFdnMapperDaoImpl.deleteTapiObjects(lStaleNeps, ElementTypeEnum.NODE_EDGE_POINT);
        List<String> lStaleNodes = namedParameterJdbcTemplate.queryForList(STALE_NODE_QUERY, lParams, String.class);
        tapiUuidFdnMapperDaoImpl.deleteTapiObjects(lStaleNodes, ElementTypeEnum.NODE);
        logger.info("Topology {} sync of NE {}: {} node edge points and {} nodes removed", lTopologyUuid, aInNeId, lStaleNeps.size(),
                lStaleNodes.size());
    }
}
