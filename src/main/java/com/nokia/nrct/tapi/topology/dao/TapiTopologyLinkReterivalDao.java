package com.nokia.nrct.tapi.topology.dao;

import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.model.model.TapiTopologyLink;

/**
 * Reads T-API links of a topology.
 */
public interface TapiTopologyLinkReterivalDao {

    /**
     * @return the link with the given uuid in the topology, or null when the topology has no such link
     */
    TapiTopologyLink getTapiTopologyLink(String aInTopologyUuid, String aInLinkUuid, TapiObjectDepthEnumType aInDepth);
}
