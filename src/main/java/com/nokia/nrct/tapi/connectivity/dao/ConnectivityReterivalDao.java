package com.nokia.nrct.tapi.connectivity.dao;

import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.model.model.TapiConnectivityCeplistConnectionEndPoint;

/**
 * Reads T-API connectivity objects.
 */
public interface ConnectivityReterivalDao {

    /**
     * The connection end point cepUuid of node edge point nepUuid of node nodeUuid in topology
     * topologyUuid, filled into connectionEndPoint when that is given; null when unknown, or, with
     * validateParent, when it does not belong to that node edge point.
     */
    TapiConnectivityCeplistConnectionEndPoint getTapiConnectivityConnectionEndPointByUuid(String topologyUuid, String nodeUuid,
            String nepUuid, String cepUuid, boolean validateParent, TapiObjectDepthEnumType depth,
            TapiConnectivityCeplistConnectionEndPoint connectionEndPoint);
}
