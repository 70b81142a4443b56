package com.nokia.nrct.tapi.common.service;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jakarta.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;

import com.nokia.nrct.tapi.common.uuid.dao.TapiUuidFdnMapperDao;
import com.nokia.nrct.tapi.common.uuid.entity.TapiServiceInterfacePointUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;
import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.model.model.TapiCommonCapacity;
import com.nokia.nrct.tapi.model.model.TapiCommonCapacityUnit;
import com.nokia.nrct.tapi.model.model.TapiCommonCapacityValue;
import com.nokia.nrct.tapi.model.model.TapiCommonContextServiceInterfacePoint;
import com.nokia.nrct.tapi.model.model.TapiCommonLayerProtocolName;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;

/**
 * Builds service interface points from the uuid mapping store and the network manager's ports.
 */
@Service
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiCommonServiceImpl implements I_TapiCommonService {

    /**
     * The port of a SIP with its NE and the number of connection components that use it.
     */
    private static final String SIP_PORT_QUERY = "select n.userlabel as NENAME, t.tpnativename as TPNAME, t.effectiverate as EFFECTIVERATE, "
            + "(select count(*) from nccomponent nc where nc.srctpid = t.tpid or nc.sinktpid = t.tpid) as USECOUNT "
            + "from tp t join ason_ne n on n.wdmnodehandle = t.neid where t.tpid = :tpid";

    @Autowired
    @Qualifier("tapiNotificationUuidFdnMapperDaoImpl")
    private TapiUuidFdnMapperDao tapiUuidFdnMapperDao;

    @Autowired
    @Qualifier("secondaryNamedParameterJdbcTemplate")
    private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

    @Resource(name = "tapiCapacityRateProperties")
    private Map<String, String> tapiCapacityRateProperties;

    /**
     * The name is SIP_NAME "NE:port" and the layer protocol the one in the SIP FDN
     * ("sipn12:DSR:..."). The available capacity is the port rate's capacity (tapiCapacityRateProperties,
     * "<kbps>_...") while no connection uses the port, and 0 once one does; it is left out for a rate
     * without capacity. The depth is not used: the point has no deeper attributes here.
     */
    @Override
    public TapiCommonContextServiceInterfacePoint getTapiCommonServiceInterfacePointDetail(String aInUuid, TapiObjectDepthEnumType aInDepth) {
        TapiServiceInterfacePointUuidFdnMapper lMapper = tapiUuidFdnMapperDao.fetchSingleRecord("uuid", aInUuid, ElementTypeEnum.SERVICE_INTERFACE_POINT);
        if (lMapper == null) {
            return null;
        }
        List<Map<String, Object>> lRows = namedParameterJdbcTemplate.queryForList(SIP_PORT_QUERY, Map.of("tpid", lMapper.getIdentifier()));
        if (lRows.isEmpty()) {
            return null;
        }
        Map<String, Object> lPort = lRows.get(0);
        TapiCommonContextServiceInterfacePoint lSip = new TapiCommonContextServiceInterfacePoint();
        lSip.setUuid(aInUuid);
        TapiCommonNameAndValue lName = new TapiCommonNameAndValue();
        lName.setValueName("SIP_NAME");
        lName.setValue(lPort.get("NENAME") + ":" + lPort.get("TPNAME"));
        List<TapiCommonNameAndValue> lNames = new ArrayList<>();
        lNames.add(lName);
        lSip.setName(lNames);
        String[] lFdnParts = lMapper.getFdn().split(":");
        if (lFdnParts.length > 1) {
            lSip.setLayerProtocolName(TapiCommonLayerProtocolName.fromValue(lFdnParts[1]));
        }
        Object lRate = lPort.get("EFFECTIVERATE");
        String lCapacity = lRate == null ? null : tapiCapacityRateProperties.get(lRate.toString().toUpperCase(Locale.ENGLISH));
        if (lCapacity != null && lCapacity.indexOf('_') > 0) {
            TapiCommonCapacityValue lValue = new TapiCommonCapacityValue();
            boolean lInUse = ((Number) lPort.get("USECOUNT")).intValue() > 0;
            lValue.setValue(lInUse ? 0 : Integer.valueOf(lCapacity.substring(0, lCapacity.indexOf('_'))));
            lValue.setUnit(TapiCommonCapacityUnit.KBPS);
            TapiCommonCapacity lAvailable = new TapiCommonCapacity();
            lAvailable.setTotalSize(lValue);
            lSip.setAvailableCapacity(lAvailable);
        }
        return lSip;
    }
}
