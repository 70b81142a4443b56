package com.nokia.nrct.tapi.connectivity.dao.impl;

import java.util.ArrayList;
import java.util.List;

import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiTopologyProtectionType;
import com.nokia.nrct.tapi.model.model.TapiTopologyResilienceType;
import com.nokia.nrct.tapi.model.model.TapiTopologyRestorationPolicy;

/**
 * Connection details that need no database: the resilience type of a network connection and name
 * lists. The database part is in ConnectionDetailsExtractor.
 */
public abstract class AbstractConnectionDetailsExtractor {

    /**
     * Resilience of a network connection from its ASON default rerouting ("1" dynamic, "2"
     * pre-computed restoration) and display protection type (anything but "0" and "1" is 1+1
     * protected). Restoration is per-domain, otherwise the policy is NA.
     */
    public static TapiTopologyResilienceType getResilienceType(String defaultRerouting, String protectionType) {
        boolean dynamic = "1".equals(defaultRerouting);
        boolean preComputed = "2".equals(defaultRerouting);
        boolean protectedConnection = protectionType != null && !"0".equals(protectionType) && !"1".equals(protectionType);
        TapiTopologyProtectionType type;
        if (protectedConnection) {
            type = dynamic ? TapiTopologyProtectionType.ONE_PLUS_ONE_PROTECTION_WITH_DYNAMIC_RESTORATION
                    : preComputed ? TapiTopologyProtectionType.ONE_PLUS_ONE_PROTECTION_WITH_PRE_COMPUTED_RESTORATION
                    : TapiTopologyProtectionType.ONE_PLUS_ONE_PROTECTION;
        } else {
            type = dynamic ? TapiTopologyProtectionType.DYNAMIC_RESTORATION
                    : preComputed ? TapiTopologyProtectionType.PRE_COMPUTED_RESTORATION : TapiTopologyProtectionType.NO_PROTECTION;
        }
        TapiTopologyResilienceType resilienceType = new TapiTopologyResilienceType();
        resilienceType.setProtectionType(type);
        resilienceType.setRestorationPolicy(dynamic || preComputed ? TapiTopologyRestorationPolicy.PER_DOMAIN_RESTORATION
                : TapiTopologyRestorationPolicy.NA);
        return resilienceType;
    }

    /** A connection is control plane managed when the control plane restores it (per-domain restoration). */
    public boolean isControlPlaneManaged(TapiTopologyResilienceType resilienceType) {
        return resilienceType != null && TapiTopologyRestorationPolicy.PER_DOMAIN_RESTORATION.equals(resilienceType.getRestorationPolicy());
    }

    /** A name list holding the one given name and value. The depth has no effect. */
    public List<TapiCommonNameAndValue> getTapiCommonNameAndValueList(String valueName, String value, TapiObjectDepthEnumType depth) {
        TapiCommonNameAndValue nameAndValue = new TapiCommonNameAndValue();
        nameAndValue.setValueName(valueName);
        nameAndValue.setValue(value);
        List<TapiCommonNameAndValue> names = new ArrayList<>();
        names.add(nameAndValue);
        return names;
    }
}
