/*
 * Builds the route, lower-connection and switch-control parts of a T-API connection from the
 * network manager's component tables, through the secondary JDBC template. getRoute and
 * prepareTapiConnectivitySwitchControlList both order components by nccomponentid and name them
 * with routeLocalId. As a result, the route a switch selects has the same local id as the route
 * listed for that component. Lower connections are read from their own mapper by parent uuid
 * alone. Nothing is kept between calls; getRoute fetches the root topology uuid anew each time.
 */
package com.nokia.nrct.tapi.connectivity.dao.impl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Component;

import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectionEndPointRef;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectionRef;
import com.nokia.nrct.tapi.model.model.TapiConnectivityRoute;
import com.nokia.nrct.tapi.model.model.TapiConnectivityRouteRef;
import com.nokia.nrct.tapi.model.model.TapiConnectivitySelectionReason;
import com.nokia.nrct.tapi.model.model.TapiConnectivitySwitch;
import com.nokia.nrct.tapi.model.model.TapiConnectivitySwitchControl;
import com.nokia.nrct.tapi.topology.dao.impl.TapiTopologyContextUtils;

/**
 * Reads lower connections, routes and protection switch state of a connection. Each network
 * connection component (nccomponent) is one route: the first is "work", the others "protection";
 * its CEPs are those of the SNCs on the component's route, at the connection's layer rate.
 */
@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class ConnectionDetailsExtractor extends AbstractConnectionDetailsExtractor {

    private static final Logger logger = LoggerFactory.getLogger(ConnectionDetailsExtractor.class);

    /**
     * This is a shared FROM/WHERE tail; callers prepend a select list and append an order. The
     * mapper stores the network connection id as text, so connectionid goes through to_char before
     * the match.
     */
    private static final String COMPONENTS = " from tapi_connection_uuid_fdn_mapper conn"
            + " join nccomponent ncc on to_char(ncc.connectionid) = conn.identifier where conn.uuid = :connectionUuid";

    /**
     * Left joins keep a row for a component even when it has no route components, SNCs or matching
     * CEPs; that row has null CEP columns. A CEP matches when it sits at either end TP of an SNC
     * and its layer rate equals, ignoring case, 'MC' when :mc is 1, or the connection's own rate
     * otherwise. getRoute relies on the component-then-route-component order.
     */
    private static final String ROUTE_QUERY = "select ncc.nccomponentid as NCCOMPONENTID, cep.uuid as CEP_UUID,"
            + " cep.parentuuid as NEP_UUID, nep.parentuuid as NODE_UUID"
            + " from tapi_connection_uuid_fdn_mapper conn"
            + " join nccomponent ncc on to_char(ncc.connectionid) = conn.identifier"
            + " left join routecomponent rc on rc.nccomponentid = ncc.nccomponentid"
            + " left join snccomponent sc on sc.snccomponentid = rc.snccomponentid"
            + " left join tapi_connection_endpoint_uuid_fdn_mapper cep on cep.identifier in (to_char(sc.srctp), to_char(sc.sinktp))"
            + " and upper(cep.layerrate) = upper(case when :mc = 1 then 'MC' else conn.layerrate end)"
            + " left join tapi_node_edge_point_uuid_fdn_mapper nep on nep.uuid = cep.parentuuid"
            + " where conn.uuid = :connectionUuid order by ncc.nccomponentid, rc.routecomponentid";

    @Autowired
    @Qualifier("secondaryNamedParameterJdbcTemplate")
    private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

    @Autowired
    private TapiTopologyContextUtils topologyContextUtils;

    /** Refs of the lower connections whose parent is the connection. */
    public List<TapiConnectivityConnectionRef> getLowerConnections(String connectionFdn, String connectionUuid, TapiObjectDepthEnumType depth) {
        logger.debug("Get lower connections of connection {} ({})", connectionUuid, connectionFdn);
        // Matching is by parent uuid alone, and sorting by uuid gives the refs a stable order
        // across reads.
        return namedParameterJdbcTemplate.query("select uuid from tapi_lowerconnection_uuid_fdn_mapper where parentuuid = :connectionUuid order by uuid",
                Map.of("connectionUuid", connectionUuid), (rs, rowNum) -> {
                    TapiConnectivityConnectionRef ref = new TapiConnectivityConnectionRef();
                    ref.setConnectionUuid(rs.getString("uuid"));
                    return ref;
                });
    }

    /**
     * One route per component of the connection that has CEPs on its route (named after the
     * component's position), in root topology refs; MC CEPs when mcflag is set. Empty when the
     * connection has no such component.
     */
    public List<TapiConnectivityRoute> getRoute(String connectionFdn, String connectionUuid, boolean mcflag, TapiObjectDepthEnumType depth) {
        logger.debug("Get route of connection {} ({}), MC:{}", connectionUuid, connectionFdn, mcflag);
        // The uuid is fetched once before the query, so every CEP ref in every route carries the
        // same root topology uuid.
        String topologyUuid = topologyContextUtils.getTapiRootTopologyUUID(logger);
        // A LinkedHashMap keeps components in the order of their first row, which is nccomponentid
        // order, and the routes are numbered in that order.
        Map<String, List<TapiConnectivityConnectionEndPointRef>> cepsByComponent = new LinkedHashMap<>();
        namedParameterJdbcTemplate.query(ROUTE_QUERY, Map.of("connectionUuid", connectionUuid, "mc", mcflag ? 1 : 0), rs -> {
            // The list is created on a component's first row even when that row's CEP is null, so
            // an empty component still keeps its place in the numbering.
            List<TapiConnectivityConnectionEndPointRef> ceps = cepsByComponent.computeIfAbsent(rs.getString("NCCOMPONENTID"), k -> new ArrayList<>());
            TapiConnectivityConnectionEndPointRef cep = new TapiConnectivityConnectionEndPointRef();
            cep.setTopologyUuid(topologyUuid);
            cep.setNodeUuid(rs.getString("NODE_UUID"));
            cep.setNodeEdgePointUuid(rs.getString("NEP_UUID"));
            cep.setConnectionEndPointUuid(rs.getString("CEP_UUID"));
            // Rows with a null CEP only register their component. contains compares by the ref's
            // equals, so a CEP returned by more than one row is added once, at its first position.
            if (cep.getConnectionEndPointUuid() != null && !ceps.contains(cep)) {
                ceps.add(cep);
            }
        });
        List<TapiConnectivityRoute> routes = new ArrayList<>();
        int component = 0;
        for (List<TapiConnectivityConnectionEndPointRef> ceps : cepsByComponent.values()) {
            // The index advances before the empty check, so positions count every component. For
            // example, component 10 with no CEPs and component 11 with two give a single route
            // named protection, which is the id the switch control uses for 11. Every index above
            // 0 maps to protection, so a third component's route repeats that id.
            String localId = routeLocalId(component++);
            if (ceps.isEmpty()) {
                continue;
            }
            TapiConnectivityRoute route = new TapiConnectivityRoute();
            route.setLocalId(localId);
            route.setName(getTapiCommonNameAndValueList("ROUTE_NAME", localId, depth));
            route.setConnectionEndPoint(ceps);
            routes.add(route);
        }
        return routes;
    }

    /**
     * The switch control of a protected connection (two or more components): one switch selecting
     * the route of the active component, with the reason of its last switch. Empty when the
     * connection is not protected.
     */
    public List<TapiConnectivitySwitchControl> prepareTapiConnectivitySwitchControlList(boolean isMcConnection, String connectionFdn,
            String connectionUuid, TapiObjectDepthEnumType depth) {
        logger.debug("Prepare switch control of connection {} ({}), MC:{}", connectionUuid, connectionFdn, isMcConnection);
        // Rows come in nccomponentid order, so index i here is the same component position as in
        // getRoute.
        List<Map<String, Object>> components = namedParameterJdbcTemplate.queryForList(
                "select ncc.isactive as ISACTIVE, ncc.switchreason as SWITCHREASON" + COMPONENTS + " order by ncc.nccomponentid",
                Map.of("connectionUuid", connectionUuid));
        List<TapiConnectivitySwitchControl> switchControls = new ArrayList<>();
        // With zero or one component there is no protection route, so an empty list is returned.
        if (components.size() < 2) {
            return switchControls;
        }
        // active starts at 0, so the work route is selected when no component is flagged; the loop
        // keeps the last flagged component. String.valueOf lets a numeric or a text flag compare
        // as "1". Example: flags 0, 1, 1 give active 2, whose local id is protection.
        int active = 0;
        for (int i = 0; i < components.size(); i++) {
            if ("1".equals(String.valueOf(components.get(i).get("ISACTIVE")))) {
                active = i;
            }
        }
        TapiConnectivityRouteRef selectedRoute = new TapiConnectivityRouteRef();
        selectedRoute.setConnectionUuid(connectionUuid);
        selectedRoute.setRouteLocalId(routeLocalId(active));
        TapiConnectivitySwitch lSwitch = new TapiConnectivitySwitch();
        lSwitch.setSelectedRoute(List.of(selectedRoute));
        // A null switch reason leaves the switch without a selection reason.
        lSwitch.setSelectionReason(selectionReason((String) components.get(active).get("SWITCHREASON")));
        TapiConnectivitySwitchControl switchControl = new TapiConnectivitySwitchControl();
        switchControl.setSwitch(List.of(lSwitch));
        switchControls.add(switchControl);
        return switchControls;
    }

    private static String routeLocalId(int componentIndex) {
        return componentIndex == 0 ? "work" : "protection";
    }

    /** Switch reason of the network manager, e.g. SR_FORCED, as selection reason; no request is normal. */
    private static TapiConnectivitySelectionReason selectionReason(String switchReason) {
        if (switchReason == null) {
            return null;
        }
        // The reason is upper-cased in the English locale and one leading SR_ is stripped, so
        // sr_forced becomes FORCED before fromValue. SR_NO_REQUEST becomes NO_REQUEST, which maps
        // to NORMAL instead.
        String reason = switchReason.toUpperCase(Locale.ENGLISH).replaceFirst("^SR_", "");
        return "NO_REQUEST".equals(reason) ? TapiConnectivitySelectionReason.NORMAL : TapiConnectivitySelectionReason.fromValue(reason);
    }
}
