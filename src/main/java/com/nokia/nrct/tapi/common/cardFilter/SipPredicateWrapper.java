package com.nokia.nrct.tapi.common.cardFilter;

/**
 * A service interface point's port handed to {@link TpEligiblePortPredicates}: as a node edge
 * point's, plus the port's capability (kept with the port; the rate filter does not use it).
 */
public class SipPredicateWrapper extends NepPredicateWrapper {

    private String tpCapability;

    public void setTpCapability(String aInTpCapability) {
        tpCapability = aInTpCapability;
    }
}
