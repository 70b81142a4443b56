package com.nokia.nrct.tapi.common.cardFilter;

import java.util.Set;

/**
 * A node edge point's port handed to {@link TpEligiblePortPredicates}: its card, port name, card
 * mode and the rates it supports, which the filter narrows.
 */
public class NepPredicateWrapper {

    private String cardName;
    private String tpName;
    private String cardMode;
    private Set<String> supportedLayerProtocol;

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String aInCardName) {
        cardName = aInCardName;
    }

    public String getTpName() {
        return tpName;
    }

    public void setTpName(String aInTpName) {
        tpName = aInTpName;
    }

    public String getCardMode() {
        return cardMode;
    }

    public void setCardMode(String aInCardMode) {
        cardMode = aInCardMode;
    }

    public Set<String> getSupportedLayerProtocol() {
        return supportedLayerProtocol;
    }

    public void setSupportedLayerProtocol(Set<String> aInSupportedLayerProtocol) {
        supportedLayerProtocol = aInSupportedLayerProtocol;
    }
}
