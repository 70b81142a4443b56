package com.nokia.nrct.tapi.topology.dao.impl;

/**
 * Data of a subnode (a card, a shelf or the photonic part of an NE) read from the subnode tables,
 * with the uuid of its T-API node once mapped.
 */
public class SubNodeData {

    /** NE supervision state value of a supervised NE. */
    private static final int SUPERVISED = 1;

    /** NE communication state value of a reachable NE. */
    private static final int COMMUNICATION_AVAILABLE = 1;

    private final String fdn;
    private String uuid;
    private final String subnodeID;
    private final String neID;
    private String model;
    private String cardState;
    private String shelfState;
    private int communicationState;
    private int confDownloadState;
    private int supervisionState;

    public SubNodeData(String aInFdn, String aInUuid, String aInSubnodeID, String aInNeID) {
        this.fdn = aInFdn;
        this.uuid = aInUuid;
        this.subnodeID = aInSubnodeID;
        this.neID = aInNeID;
    }

    /**
     * Primary state of the subnode: the card's or the shelf's primary state when known, otherwise
     * (photonic part) derived from the NE: "OOS-MA" when not supervised or the configuration
     * download is disabled, "OOS-AU" when not reachable, else "IS".
     */
    public String getSubNodePrimaryState() {
        if (cardState != null) {
            return cardState;
        }
        if (shelfState != null) {
            return shelfState;
        }
        if (supervisionState != SUPERVISED || confDownloadState != 0) {
            return "OOS-MA";
        }
        return communicationState == COMMUNICATION_AVAILABLE ? "IS" : "OOS-AU";
    }

    public String getFdn() {
        return fdn;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String aInUuid) {
        this.uuid = aInUuid;
    }

    public String getSubnodeID() {
        return subnodeID;
    }

    public String getNeID() {
        return neID;
    }

    public void setModel(String aInModel) {
        this.model = aInModel;
    }

    public void setCardState(String aInCardState) {
        this.cardState = aInCardState;
    }

    public void setShelfState(String aInShelfState) {
        this.shelfState = aInShelfState;
    }

    public void setCommunicationState(int aInCommunicationState) {
        this.communicationState = aInCommunicationState;
    }

    public void setConfDownloadState(int aInConfDownloadState) {
        this.confDownloadState = aInConfDownloadState;
    }

    public void setSupervisionState(int aInSupervisionState) {
        this.supervisionState = aInSupervisionState;
    }
}
