/*
 * Reads T-API connectivity objects from the secondary database, and is active only when
 * tapiVersion is Tapi213. A service is fetched by invariant connection id through the query
 * builder's detail query and the shared service row mapper. A connection end point is read with
 * one joined query over the CEP mapping, its parent NEP mapping and its TP, then filled attribute
 * by attribute. Its layer rate is turned into a qualifier through three injected signal type maps.
 * The class keeps no state of its own beyond injected beans, so its methods need no call order.
 */
package com.nokia.nrct.tapi.connectivity.dao.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;

import com.nokia.nrct.tapi.common.enums.TapiEntity;
import com.nokia.nrct.tapi.common.enums.mapper.TapiCommonPortDirectionMapper;
import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.connectivity.dao.ConnectivityReterivalDao;
import com.nokia.nrct.tapi.connectivity.dao.rowmapper.ConnectivityRowMappers;
import com.nokia.nrct.tapi.model.model.TapiCommonLifecycleState;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiCommonOperationalState;
import com.nokia.nrct.tapi.model.model.TapiCommonPortDirection;
import com.nokia.nrct.tapi.model.model.TapiConnectivityCeplistConnectionEndPoint;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivitycontextConnectivityService;
import com.nokia.nrct.tapi.model.model.TapiTopologyNodeEdgePointRef;

import jakarta.annotation.Resource;

/**
 * Builds connectivity services and connection end points from the network manager's tables and
 * the uuid mapping store.
 */
@Repository
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class ConnectivityReterivalDaoImpl implements ConnectivityReterivalDao {

    private static final Logger logger = LoggerFactory.getLogger(ConnectivityReterivalDaoImpl.class);

    /** The CEP mapping with its NEP's node and its TP; tpstate 1 is in service. */
    private static final String CEP_QUERY = "select cep.fdn as FDN, cep.layerrate as LAYERRATE, cep.parentuuid as NEP_UUID,"
            + " nep.parentuuid as NODE_UUID, t.tpnativename as TPNATIVENAME, t.tpstate as TPSTATE, t.tpdirection as TPDIRECTION"
            + " from tapi_connection_endpoint_uuid_fdn_mapper cep"
            + " left join tapi_node_edge_point_uuid_fdn_mapper nep on nep.uuid = cep.parentuuid"
            + " left join tp t on to_char(t.tpid) = cep.identifier"
            + " where cep.uuid = :cepUuid";

    /** T-API termination directions, port roles and termination states of the CEPs (only their names are reported). */
    private enum TerminationDirection { BIDIRECTIONAL, SINK, SOURCE, UNDEFINED_OR_UNKNOWN }

    private enum PortRole { SYMMETRIC }

    private enum TerminationState {
        TERMINATED_BIDIRECTIONAL, TERMINATED_SERVER_TO_CLIENT_FLOW, TERMINATED_CLIENT_TO_SERVER_FLOW, TERMINATION_STATE_UNKNOWN
    }

    /**
     * Secondary data source; both queries of this class run on it.
     */
    @Autowired
    @Qualifier("secondaryNamedParameterJdbcTemplate")
    private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

    @Autowired
    private ConnectivityServiceQueryBuilder connectivityServiceQueryBuilder;

    @Autowired
    private ConnectivityRowMappers connectivityRowMappers;

    /**
     * Keys are layer rates and values the qualifier strings reported for them; the three maps are
     * searched in turn by layerProtocolQualifier.
     */
    @Resource(name = "signalTypeOduProperties")
    private Map<String, String> signalTypeOduProperties;

    @Resource(name = "signalTypePhotonicMediaProperties")
    private Map<String, String> signalTypePhotonicMediaProperties;

    @Resource(name = "signalTypeDsrProperties")
    private Map<String, String> signalTypeDsrProperties;

    /** The connectivity service with the invariant connection id, or null when there is none. */
    public TapiConnectivityConnectivitycontextConnectivityService getTapiConnectivityConnectivityServiceObjectForNotification(String invariantConnId) {
        // The detail query selects only the highest connection id of the invariant id, so at most
        // one row comes back. With uuid and service passed as null, the mapper logs a null uuid
        // and builds a new object.
        List<TapiConnectivityConnectivitycontextConnectivityService> services = namedParameterJdbcTemplate.query(
                connectivityServiceQueryBuilder.getConnectivityServiceDetailQuery(), Map.of("INVARIANTCONNID", invariantConnId),
                connectivityRowMappers.getTapiConnectivityConnectivityServiceRowMapper(TapiObjectDepthEnumType.DEPTH_DEFAULT, null, null));
        return services.isEmpty() ? null : services.get(0);
    }

    /**
     * Named CEP_NAME after its TP (or its FDN), enabled when the TP is in service, installed,
     * symmetric, with the TP's direction; the qualifier is the signal type of its layer rate.
     */
    @Override
    public TapiConnectivityCeplistConnectionEndPoint getTapiConnectivityConnectionEndPointByUuid(String topologyUuid, String nodeUuid,
            String nepUuid, String cepUuid, boolean validateParent, TapiObjectDepthEnumType depth,
            TapiConnectivityCeplistConnectionEndPoint connectionEndPoint) {
        // The left joins keep the row when the CEP has no NEP mapping or no matching TP; in that
        // case NEP_UUID, NODE_UUID and the TP columns are null.
        List<Map<String, Object>> rows = namedParameterJdbcTemplate.queryForList(CEP_QUERY, Map.of("cepUuid", cepUuid));
        // With validateParent the CEP must sit under the given NEP, so a null nepUuid passes only
        // when the row's NEP_UUID is null too. Only the first row is ever read.
        if (rows.isEmpty() || (validateParent && !Objects.equals(nepUuid, rows.get(0).get("NEP_UUID")))) {
            logger.debug("No connection end point {} under node edge point {}", cepUuid, nepUuid);
            return null;
        }
        Map<String, Object> row = rows.get(0);
        // A given connectionEndPoint is filled in place and returned, so any of its fields not set
        // below keep their values.
        TapiConnectivityCeplistConnectionEndPoint cep = connectionEndPoint != null ? connectionEndPoint : new TapiConnectivityCeplistConnectionEndPoint();
        cep.setUuid(cepUuid);
        // The TP native name wins and the FDN is the fallback; with neither, String.valueOf yields
        // the text "null" as the name.
        Object name = row.get("TPNATIVENAME") != null ? row.get("TPNATIVENAME") : row.get("FDN");
        TapiCommonNameAndValue cepName = new TapiCommonNameAndValue();
        cepName.setValueName("CEP_NAME");
        cepName.setValue(String.valueOf(name));
        // A mutable one-element list replaces any names the object already had.
        cep.setName(new ArrayList<>(List.of(cepName)));
        // TPSTATE is compared as text, so a numeric 1 and a string "1" both give ENABLED; null or
        // any other state gives DISABLED.
        cep.setOperationalState("1".equals(String.valueOf(row.get("TPSTATE"))) ? TapiCommonOperationalState.ENABLED : TapiCommonOperationalState.DISABLED);
        cep.setLifecycleState(TapiCommonLifecycleState.INSTALLED);
        // A null TPDIRECTION is passed as a real null rather than the text "null", which leaves
        // the null case to the mapper.
        TapiCommonPortDirection direction = new TapiCommonPortDirectionMapper().getMappedValue(TapiEntity.NODE_EDGEPOINT,
                Objects.toString(row.get("TPDIRECTION"), null));
        cep.setConnectionPortDirection(direction);
        cep.setConnectionPortRole(PortRole.SYMMETRIC);
        // Direction is seen from the CEP: INPUT becomes SINK with server-to-client termination,
        // OUTPUT becomes SOURCE with client-to-server termination, and any other value becomes
        // unknown.
        switch (direction) {
            case BIDIRECTIONAL:
                cep.setTerminationDirection(TerminationDirection.BIDIRECTIONAL);
                cep.setTerminationState(TerminationState.TERMINATED_BIDIRECTIONAL);
                break;
            case INPUT:
                cep.setTerminationDirection(TerminationDirection.SINK);
                cep.setTerminationState(TerminationState.TERMINATED_SERVER_TO_CLIENT_FLOW);
                break;
            case OUTPUT:
                cep.setTerminationDirection(TerminationDirection.SOURCE);
                cep.setTerminationState(TerminationState.TERMINATED_CLIENT_TO_SERVER_FLOW);
                break;
            default:
                cep.setTerminationDirection(TerminationDirection.UNDEFINED_OR_UNKNOWN);
                cep.setTerminationState(TerminationState.TERMINATION_STATE_UNKNOWN);
        }
        // A null LAYERRATE leaves the qualifier null.
        cep.setLayerProtocolQualifier(layerProtocolQualifier((String) row.get("LAYERRATE")));
        TapiTopologyNodeEdgePointRef parent = new TapiTopologyNodeEdgePointRef();
        parent.setTopologyUuid(topologyUuid);
        // Node and NEP uuids from the caller take precedence, and the row only fills missing ones.
        // This matters when validateParent is false and the CEP actually lies under another NEP.
        parent.setNodeUuid(nodeUuid != null ? nodeUuid : (String) row.get("NODE_UUID"));
        parent.setNodeEdgePointUuid(nepUuid != null ? nepUuid : (String) row.get("NEP_UUID"));
        cep.setParentNodeEdgePoint(parent);
        return cep;
    }

    /** The signal type configured for the rate (ODU, then photonic media, then DSR; key case ignored), else the rate. */
    private String layerProtocolQualifier(String layerRate) {
        if (layerRate == null) {
            return null;
        }
        // The first map holding a matching key wins, so a rate present in both the ODU and DSR
        // maps gets its ODU value.
        for (Map<String, String> signalTypes : List.of(signalTypeOduProperties, signalTypePhotonicMediaProperties, signalTypeDsrProperties)) {
            for (Map.Entry<String, String> entry : signalTypes.entrySet()) {
                // Both sides are upper-cased with a fixed locale, so for example "och" matches a
                // key "OCH" whatever the default locale is.
                if (entry.getKey().toUpperCase(Locale.ENGLISH).equals(layerRate.toUpperCase(Locale.ENGLISH))) {
                    return entry.getValue();
                }
            }
        }
        // A rate absent from all three maps is reported unchanged.
        return layerRate;
    }
}
