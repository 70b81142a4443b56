package com.nokia.nrct.tapi.connectivity.service.impl;

import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Service;

import com.nokia.nrct.tapi.common.service.TapiClogService;
import com.nokia.nrct.tapi.common.uuid.dao.TapiUuidFdnMapperDao;
import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;
import com.nokia.nrct.tapi.connectivity.service.I_ConnectivityProvService;
import com.nokia.nrct.tapi.connectivity.service.TapiConnCacheService;
import com.nokia.oms.ason.common.factoryMessage.RequestStatus;
import com.nokia.oms.restclient.services.ClogRestService;
import com.nokia.oms1350.restnbi.webserver.controllers.NbiClogMessageWrapper;

/**
 * Connectivity service provisioning: closes the operation log of pending requests and deletes
 * services from the uuid mapping store.
 */
@Service
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class ConnectivityProvServiceImpl implements I_ConnectivityProvService {

    private static final Logger logger = LoggerFactory.getLogger(ConnectivityProvServiceImpl.class);

    @Autowired
    private TapiConnCacheService connCacheService;

    @Autowired
    private ClogRestService clogRestService;

    @Autowired
    @Qualifier("tapiNotificationUuidFdnMapperDaoImpl")
    private TapiUuidFdnMapperDao tapiUuidFdnMapperDao;

    /**
     * For a request pending under the key: posts the message (when not null) as intermediate
     * operation-log message, then stops the operation with the status and forgets the request.
     * Nothing is posted when no request is pending.
     */
    public void invokeClogService(String key, RequestStatus status, String message) {
        NbiClogMessageWrapper msgWrapper = (NbiClogMessageWrapper) connCacheService.getIfPresent(key);
        if (msgWrapper == null) {
            logger.debug("No pending request for {}. Hence skipping CLOG invocation", key);
            return;
        }
        if (message != null) {
            clogRestService.postIntermediateOpMessage(
                    TapiClogService.submitIntermediateClogRequest(msgWrapper.getSessionId(), msgWrapper.getRequestId(), message));
        }
        clogRestService.postStopOpMessage(TapiClogService.submitStopClogRequest(msgWrapper.getSessionId(), msgWrapper.getRequestId(), status));
        connCacheService.remove(key);
    }

    /** Deletes the uuid mapping of the connectivity service; a failure is logged. */
    @Override
    public void deleteConnectivityServiceById(String uuid) {
        try {
            tapiUuidFdnMapperDao.deleteRecordByUuid(uuid, ElementTypeEnum.CONNECTIVITY_SERVICE);
            logger.info("Connectivity service {} deleted", uuid);
        } catch (SQLException e) {
            logger.warn("Connectivity service {} not deleted: {}", uuid, e.getMessage());
        }
    }
}
