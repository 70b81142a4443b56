package com.nokia.nrct.tapi.common.service;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;

import com.nokia.nrct.tapi.common.utils.CacheIdentifierUuidForTapiObjects;
import com.nokia.nrct.tapi.common.utils.TapiSyncUtil;
import com.nokia.nrct.tapi.common.uuid.dao.TapiUuidFdnMapperDao;
import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;

/**
 * Brings the service interface points of one NE in line with its ports after a port sync: SIP
 * mappings whose port no longer exists on the NE are removed. SIPs of new ports are created by the
 * port events, as for any new port.
 */
@Service
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiSyncForServiceInterfacePointService {

    private static final Logger logger = LoggerFactory.getLogger(TapiSyncForServiceInterfacePointService.class);

    /**
     * SIP mappings of the NE (FDN "sipn<neid>:...") whose identifier is no port of that NE.
     */
    private static final String STALE_SIP_QUERY = "select s.uuid as UUID, s.identifier as IDENTIFIER "
            + "from tapi_service_interface_point_uuid_fdn_mapper s where s.fdn like 'sipn' || :neid || ':%' "
            + "and not exists (select 1 from tp t join ason_ne n on n.wdmnodehandle = t.neid "
            + "where n.neid = :neid and to_char(t.tpid) = s.identifier)";

    @Autowired
    @Qualifier("tapiNotificationUuidFdnMapperDaoImpl")
    private TapiUuidFdnMapperDao tapiUuidFdnMapperDao;

    @Autowired
    @Qualifier("secondaryNamedParameterJdbcTemplate")
    private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

    @Autowired
    private CacheIdentifierUuidForTapiObjects tapiLookUpCache;

    @Autowired
    private TapiSyncUtil tapiSyncUtil;

    /**
     * The notification workers are held meanwhile, so none reads a half-synced mapping.
     *
     * @param aInNeId the NE id (ason_ne.neid) that the SIP FDNs carry
     */
    public void startServiceInterfacePointSync(String aInNeId) {
        tapiSyncUtil.pauseListeners();
        try {
            List<Map<String, Object>> lStale = namedParameterJdbcTemplate.queryForList(STALE_SIP_QUERY, Map.of("neid", aInNeId));
            List<String> lUuids = new ArrayList<>();
            for (Map<String, Object> lRow : lStale) {
                String lUuid = (String) lRow.get("UUID");
                lUuids.add(lUuid);
                tapiLookUpCache.deleteUuidEntryForGivenIdentifierInTapiCache(ElementTypeEnum.SERVICE_INTERFACE_POINT,
                        String.valueOf(lRow.get("IDENTIFIER")), lUuid);
            }
            tapiUuidFdnMapperDao.deleteTapiObjects(lUuids, ElementTypeEnum.SERVICE_INTERFACE_POINT);
            logger.info("T-API service-interface-point sync of NE {} removed {} SIPs of removed ports.", aInNeId, lUuids.size());
        } finally {
            tapiSyncUtil.resumeListeners();
        }
    }
}
