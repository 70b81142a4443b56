package com.nokia.nrct.tapi.connectivity.utils;

import java.util.List;
import java.util.Objects;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.model.model.TapiConnectivityResilienceRoutePac;
import com.nokia.nrct.tapi.model.model.TapiConnectivityRoute;
import com.nokia.nrct.tapi.model.model.TapiConnectivityRouteState;
import com.nokia.nrct.tapi.model.model.TapiConnectivitySwitchControl;

/**
 * Adds the resilience information of routes from the switch controls of their connection.
 */
@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiConnectivityRouteUtil {

    /**
     * Gives every route a resilience route pac: ACTIVE when a switch of the switch controls
     * selects the route (by local id), STANDBY otherwise. Without switch controls (an unprotected
     * connection) the routes are left alone. The depth has no effect.
     */
    public void prepareResilienceRoutePacForRoutes(List<TapiConnectivityRoute> routes, List<TapiConnectivitySwitchControl> switchControls,
            TapiObjectDepthEnumType depth) {
        if (routes == null || switchControls == null || switchControls.isEmpty()) {
            return;
        }
        for (TapiConnectivityRoute route : routes) {
            boolean selected = switchControls.stream().filter(c -> c.getSwitch() != null).flatMap(c -> c.getSwitch().stream())
                    .filter(s -> s.getSelectedRoute() != null).flatMap(s -> s.getSelectedRoute().stream())
                    .anyMatch(r -> Objects.equals(r.getRouteLocalId(), route.getLocalId()));
            TapiConnectivityResilienceRoutePac pac = new TapiConnectivityResilienceRoutePac();
            pac.setRouteState(selected ? TapiConnectivityRouteState.ACTIVE : TapiConnectivityRouteState.STANDBY);
            route.setResilienceRoutePac(pac);
        }
    }
}
