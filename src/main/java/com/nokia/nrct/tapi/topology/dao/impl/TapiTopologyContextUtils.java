package com.nokia.nrct.tapi.topology.dao.impl;

import java.sql.Timestamp;

import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

import com.nokia.nrct.tapi.common.uuid.dao.TapiUuidFdnMapperDao;
import com.nokia.nrct.tapi.common.uuid.entity.TapiParameter;
import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;
import com.nokia.nrct.tapi.common.uuid.utils.Uuid;

/**
 * Access to the T-API topology context: the uuid of the root topology, kept as parameter
 * "topo:root" in the uuid mapping store.
 */
@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiTopologyContextUtils {

    private static final String ROOT_TOPOLOGY_PARAMETER = "topo:root";

    @Qualifier("tapiNotificationUuidFdnMapperDaoImpl")
    @Autowired
    private TapiUuidFdnMapperDao tapiUuidFdnMapperDaoImpl;

    /**
     * Returns the root topology uuid; the first call on an empty store creates it.
     *
     * @param aInLogger logger of the caller, which reports the lookup
     */
    public synchronized String getTapiRootTopologyUUID(Logger aInLogger) {
        TapiParameter lParameter = tapiUuidFdnMapperDaoImpl.fetchSingleRecord("parameterName", ROOT_TOPOLOGY_PARAMETER,
                ElementTypeEnum.TAPI_PARAMETER);
        if (lParameter == null) {
            lParameter = new TapiParameter();
            Timestamp lNow = new Timestamp(System.currentTimeMillis());
            lParameter.setCreatedTime(lNow);
            lParameter.setUpdatedTime(lNow);
            lParameter.setParameterName(ROOT_TOPOLOGY_PARAMETER);
            lParameter.setParameterValue(Uuid.generateUuid());
            tapiUuidFdnMapperDaoImpl.updateOrCreateRecord(lParameter);
            aInLogger.info("Root topology created with uuid {}", lParameter.getParameterValue());
        }
        aInLogger.debug("Root topology uuid: {}", lParameter.getParameterValue());
        return lParameter.getParameterValue();
    }
}
