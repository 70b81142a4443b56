/*
 * Turns rows of the service queries into connectivity service objects. mapService reads each
 * column and converts network-manager text through small static helpers for states, layer,
 * reversion mode, numbers and comma lists, plus the injected capacity map. The two public
 * factories wrap it as Spring row mappers: one yields an object per row, the other a single list
 * for the whole result. isProtTypeYCable is a separate count query on the secondary data source.
 * Apart from the injected template and capacity map, no state is held.
 */
package com.nokia.nrct.tapi.connectivity.dao.rowmapper;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Component;

import com.nokia.nrct.tapi.common.enums.TapiEntity;
import com.nokia.nrct.tapi.common.enums.mapper.TapiLifecycleStateMapper;
import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.connectivity.dao.impl.AbstractConnectionDetailsExtractor;
import com.nokia.nrct.tapi.model.model.TapiCommonAdministrativeState;
import com.nokia.nrct.tapi.model.model.TapiCommonCapacity;
import com.nokia.nrct.tapi.model.model.TapiCommonCapacityUnit;
import com.nokia.nrct.tapi.model.model.TapiCommonCapacityValue;
import com.nokia.nrct.tapi.model.model.TapiCommonLayerProtocolName;
import com.nokia.nrct.tapi.model.model.TapiCommonLifecycleState;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiCommonOperationalState;
import com.nokia.nrct.tapi.model.model.TapiCommonServiceInterfacePointRef;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectionRef;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivityServiceEndPoint;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivitycontextConnectivityService;
import com.nokia.nrct.tapi.model.model.TapiConnectivityReversionMode;

import jakarta.annotation.Resource;

/**
 * Maps the rows of the ConnectivityServiceQueryBuilder service queries to T-API connectivity
 * services. Network manager values are read with the same rules the handlers apply to the
 * attributes of the events.
 */
@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class ConnectivityRowMappers {

    private static final Logger logger = LoggerFactory.getLogger(ConnectivityRowMappers.class);

    /** Display protection type of a Y-cable protected network connection. */
    private static final int PROTECTION_TYPE_YCABLE = 3;

    /**
     * Used only by isProtTypeYCable; the row mappers read the result set they are handed.
     */
    @Autowired
    @Qualifier("secondaryNamedParameterJdbcTemplate")
    private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

    @Resource(name = "tapiCapacityRateProperties")
    private Map<String, String> tapiCapacityRateProperties;

    /**
     * Maps one row to a service; the uuid is the one the caller addresses it by (the model holds
     * none) and service, when given, is filled instead of a new object. The depth has no effect.
     */
    public RowMapper<TapiConnectivityConnectivitycontextConnectivityService> getTapiConnectivityConnectivityServiceRowMapper(
            TapiObjectDepthEnumType depth, String uuid, TapiConnectivityConnectivitycontextConnectivityService service) {
        // When a service is given, every row refills that same object, so a multi-row result holds
        // it repeatedly with the last row's values.
        return (rs, rowNum) -> {
            logger.debug("Map connectivity service {} (connection id {})", uuid, rs.getString("CONNECTIONID"));
            return mapService(rs, service != null ? service : new TapiConnectivityConnectivitycontextConnectivityService());
        };
    }

    /** Maps all rows, from the current one on, into one list, so the query yields a single object. */
    public RowMapper<List<TapiConnectivityConnectivitycontextConnectivityService>> getTapiConnectivityConnectivityServiceRowMapperForNotification(
            TapiObjectDepthEnumType depth) {
        // The do-while maps the current row first and then advances the cursor itself. When the
        // lambda returns, the result set is exhausted, so the surrounding query calls the mapper
        // once and gets a one-element list that holds every service. An empty result never calls
        // it, which gives an empty outer list.
        return (rs, rowNum) -> {
            List<TapiConnectivityConnectivitycontextConnectivityService> services = new ArrayList<>();
            do {
                services.add(mapService(rs, new TapiConnectivityConnectivitycontextConnectivityService()));
            } while (rs.next());
            return services;
        };
    }

    /** True when the network connection is Y-cable protected; false also when it is unknown. */
    public boolean isProtTypeYCable(String connectionId) {
        // Counting instead of selecting a row avoids an empty-result exception for an unknown id;
        // for example, a connection with protection type 18 counts 0 and gives false.
        try {
            Integer count = namedParameterJdbcTemplate.queryForObject(
                    "select count(*) from networkconnection where connectionid = :connectionid and displayprotectiontype = :protectionType",
                    Map.of("connectionid", connectionId, "protectionType", PROTECTION_TYPE_YCABLE), Integer.class);
            return count != null && count > 0;
        } catch (Exception e) {
            // Any failure of the query, not only SQL errors, is logged with its message and
            // answered as false.
            logger.warn("Protection type of connection {} not read: {}", connectionId, e.getMessage());
            return false;
        }
    }

    private TapiConnectivityConnectivitycontextConnectivityService mapService(ResultSet rs,
            TapiConnectivityConnectivitycontextConnectivityService service) throws SQLException {
        // Read once because both the layer and the capacity derive from it; the query has already
        // upper-cased it.
        String rate = rs.getString("CONNECTIONRATE");
        List<TapiCommonNameAndValue> names = new ArrayList<>();
        // A new list replaces any names on a reused service; ASON_ROUTED is the text TRUE or FALSE
        // computed by the query.
        names.add(nameAndValue("SERVICE_NAME", rs.getString("CONNECTIONNAME")));
        names.add(nameAndValue("ASON_ROUTED", rs.getString("ASON_ROUTED")));
        service.setName(names);
        service.setAdministrativeState(administrativeState(rs.getString("SERVICESTATE")));
        service.setOperationalState(operationalState(rs.getString("OPERATIONALSTATE")));
        // The mapper's result is converted by name, so its constant must also exist in
        // TapiCommonLifecycleState; otherwise valueOf throws IllegalArgumentException and the row
        // fails.
        service.setLifecycleState(TapiCommonLifecycleState.valueOf(
                new TapiLifecycleStateMapper().getMappedValue(TapiEntity.CONNECTION, rs.getString("ORDERSTEP")).name()));
        service.setServiceLayer(serviceLayer(rate));
        service.setRequestedCapacity(capacity(rate));
        service.setResilienceType(AbstractConnectionDetailsExtractor.getResilienceType(rs.getString("DEFAULTREROUTING"), rs.getString("PROTECTIONTYPE")));
        // DEFAULTPRIORITY, WTRTIME and HOLDOFFTIME all go through number, so a value it cannot
        // read leaves the attribute null instead of failing the row.
        service.setRestorePriority(number(rs.getString("DEFAULTPRIORITY")));
        service.setReversionMode(reversionMode(rs.getString("REVERSIONMODE")));
        service.setWaitToRevertTime(number(rs.getString("WTRTIME")));
        service.setHoldOffTime(number(rs.getString("HOLDOFFTIME")));
        String switchMode = rs.getString("SWITCHMODE");
        // Bidirectional is tested first and both tests are case-sensitive: "Bidirectional" gives
        // true, "Unidirectional" gives false, and any other text gives null.
        service.setIsCoordinatedSwitchingBothEnds(switchMode == null ? null
                : switchMode.contains("Bidirectional") ? Boolean.TRUE : switchMode.contains("Unidirectional") ? Boolean.FALSE : null);
        List<TapiConnectivityConnectivityServiceEndPoint> endPoints = new ArrayList<>();
        // split removes repeats, so a SIP found through both a TP and its parent, or shared by two
        // components, becomes one end point, kept in first-seen order.
        for (String sipUuid : split(rs.getString("SIP_UUIDS"))) {
            TapiCommonServiceInterfacePointRef sip = new TapiCommonServiceInterfacePointRef();
            sip.setServiceInterfacePointUuid(sipUuid);
            TapiConnectivityConnectivityServiceEndPoint endPoint = new TapiConnectivityConnectivityServiceEndPoint();
            endPoint.setServiceInterfacePoint(sip);
            endPoints.add(endPoint);
        }
        service.setEndPoint(endPoints);
        List<TapiConnectivityConnectionRef> connections = new ArrayList<>();
        // A null CONNECTION_UUIDS gives an empty list, never null.
        for (String connectionUuid : split(rs.getString("CONNECTION_UUIDS"))) {
            TapiConnectivityConnectionRef connection = new TapiConnectivityConnectionRef();
            connection.setConnectionUuid(connectionUuid);
            connections.add(connection);
        }
        service.setConnection(connections);
        return service;
    }

    private static TapiCommonNameAndValue nameAndValue(String name, String value) {
        TapiCommonNameAndValue nameAndValue = new TapiCommonNameAndValue();
        nameAndValue.setValueName(name);
        nameAndValue.setValue(value);
        return nameAndValue;
    }

    /**
     * Example: " a,b,,a " gives [a, b]. Parts are trimmed, blank parts are skipped and duplicates
     * are dropped while first order is kept; null gives an empty set.
     */
    private static LinkedHashSet<String> split(String commaList) {
        LinkedHashSet<String> values = new LinkedHashSet<>();
        if (commaList != null) {
            for (String value : commaList.split(",")) {
                if (!value.isBlank()) {
                    values.add(value.trim());
                }
            }
        }
        return values;
    }

    /** "ON", AINS or in-service is unlocked, any other service state locked. */
    private static TapiCommonAdministrativeState administrativeState(String serviceState) {
        if (serviceState == null) {
            return null;
        }
        String upper = serviceState.toUpperCase(Locale.ENGLISH);
        // "ON" is looked for in the raw value and is case-sensitive, while AINS and in-service are
        // found in any case; for example "ains" gives UNLOCKED and "locked" gives LOCKED.
        return serviceState.contains("ON") || upper.contains("AINS") || upper.contains("SERVICESTATE_INSERVICE")
                ? TapiCommonAdministrativeState.UNLOCKED : TapiCommonAdministrativeState.LOCKED;
    }

    /** Up, enabled or degraded is enabled, any other operational state disabled. */
    private static TapiCommonOperationalState operationalState(String operationalState) {
        if (operationalState == null) {
            return null;
        }
        String upper = operationalState.toUpperCase(Locale.ENGLISH);
        // Matching is by upper-case substring, so "Degraded" gives ENABLED and "Down" gives
        // DISABLED.
        return upper.contains("UP") || upper.contains("OPERATIONALSTATE_ENABLED") || upper.contains("DEGRADED")
                ? TapiCommonOperationalState.ENABLED : TapiCommonOperationalState.DISABLED;
    }

    /** ODU rates are ODU, optical channel / transport / section rates photonic media, others DSR. */
    private static TapiCommonLayerProtocolName serviceLayer(String rate) {
        if (rate == null) {
            return null;
        }
        // Checked before the photonic prefixes, so "ODU" anywhere in the rate wins; for example
        // "ODU4" gives ODU.
        if (rate.contains("ODU")) {
            return TapiCommonLayerProtocolName.ODU;
        }
        // The prefix must start the string: "OTU4" or "MC" give PHOTONIC_MEDIA, while "10GBE"
        // gives DSR.
        return rate.matches("^(OCH|OTU|OTSI|OMS|OTS|MC).*") ? TapiCommonLayerProtocolName.PHOTONIC_MEDIA : TapiCommonLayerProtocolName.DSR;
    }

    /** Capacity of the rate from tapiCapacityRateProperties ("&lt;kbps&gt;_..."), key matched ignoring case. */
    private TapiCommonCapacity capacity(String rate) {
        // The first entry whose key equals the rate ignoring case supplies the value; a null rate
        // or no match gives no capacity.
        String value = rate == null ? null : tapiCapacityRateProperties.entrySet().stream()
                .filter(e -> e.getKey().equalsIgnoreCase(rate)).map(Map.Entry::getValue).findFirst().orElse(null);
        if (value == null || !value.contains("_")) {
            return null;
        }
        TapiCommonCapacityValue capacityValue = new TapiCommonCapacityValue();
        // Only the part before the first underscore is parsed, so "2500000_x" gives 2500000 kbps.
        // That part must be an int-sized decimal, or Integer.valueOf throws.
        capacityValue.setValue(Integer.valueOf(value.substring(0, value.indexOf('_'))));
        capacityValue.setUnit(TapiCommonCapacityUnit.KBPS);
        TapiCommonCapacity capacity = new TapiCommonCapacity();
        capacity.setTotalSize(capacityValue);
        return capacity;
    }

    private static TapiConnectivityReversionMode reversionMode(String value) {
        if (value == null) {
            return null;
        }
        String upper = value.toUpperCase(Locale.ENGLISH);
        // "DISABLE" is tested before "ENABLE": "revertive disabled" gives NON_REVERTIVE, "Enabled"
        // gives REVERTIVE, and text with neither gives null.
        return upper.contains("DISABLE") ? TapiConnectivityReversionMode.NON_REVERTIVE
                : upper.contains("ENABLE") ? TapiConnectivityReversionMode.REVERTIVE : null;
    }

    /** The digits after the last underscore, as in "HoldOffTime_300" or "300"; null otherwise. */
    private static Integer number(String value) {
        if (value == null) {
            return null;
        }
        // lastIndexOf returns -1 when there is no underscore, so the whole value is kept. At most
        // nine digits are accepted, which always fits an int, so Integer.valueOf cannot overflow;
        // "1234567890" or "abc" give null.
        String digits = value.substring(value.lastIndexOf('_') + 1).trim();
        return digits.matches("[0-9]{1,9}") ? Integer.valueOf(digits) : null;
    }
}
