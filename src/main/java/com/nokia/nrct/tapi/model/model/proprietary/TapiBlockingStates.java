package com.nokia.nrct.tapi.model.model.proprietary;

/**
 * States of a blocking API call (a T-API context retrieval) reported by sync notifications:
 * running, then completed.
 */
public enum TapiBlockingStates {
    IN_PROGRESS,
    COMPLETED
}
