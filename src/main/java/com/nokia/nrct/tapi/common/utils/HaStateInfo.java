package com.nokia.nrct.tapi.common.utils;

/**
 * Event telling that this node's HA state changed (or was re-announced) from a previous state to a
 * new one.
 */
public class HaStateInfo {

    /**
     * HA states of a node.
     */
    public enum HaState {
        HA_STATE_ACTIVE,
        HA_STATE_STANDBY,
        HA_STATE_HOT_STANDBY,
        HA_STATE_STAND_ALONE
    }

    private final HaState previousHaState;
    private final HaState haState;

    public HaStateInfo(HaState aInPreviousHaState, HaState aInHaState) {
        previousHaState = aInPreviousHaState;
        haState = aInHaState;
    }

    public HaState getPreviousHaState() {
        return previousHaState;
    }

    public HaState getHaState() {
        return haState;
    }

    public boolean isHaStateTransitioned() {
        return previousHaState != haState;
    }

    public String getStateTransitionReason() {
        return "HA state transitioned from " + previousHaState + " to " + haState + ".";
    }
}
