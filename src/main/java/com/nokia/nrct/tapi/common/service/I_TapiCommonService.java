package com.nokia.nrct.tapi.common.service;

import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.model.model.TapiCommonContextServiceInterfacePoint;

/**
 * Reads T-API common-context objects for the notification handlers.
 */
public interface I_TapiCommonService {

    /**
     * The service interface point of that uuid with its name, layer protocol and available
     * capacity, or null when the uuid is not mapped.
     */
    TapiCommonContextServiceInterfacePoint getTapiCommonServiceInterfacePointDetail(String aInUuid, TapiObjectDepthEnumType aInDepth);
}
