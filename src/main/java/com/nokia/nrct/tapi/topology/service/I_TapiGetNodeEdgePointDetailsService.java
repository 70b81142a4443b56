package com.nokia.nrct.tapi.topology.service;

import java.util.Map;

import com.nokia.nrct.tapi.topology.dao.impl.WaveliteNe;

/**
 * Node edge point details of the T-API topology.
 */
public interface I_TapiGetNodeEdgePointDetailsService {

    /**
     * @return the Wavelite details of the NE owning the node edge point, keyed by NE name
     */
    Map<String, WaveliteNe> prepareWaveliteModeDetails(String aInNodeEdgePointUuid);
}
