package com.nokia.nrct.tapi.common.constants;

/**
 * Constants of the network manager's data model shared by the T-API services.
 */
public final class NrctConstants {

    /**
     * Layer-rate code the network manager gives a DSR (client signal) connection, as in the
     * inputconnrate of its CEP eligibility table.
     */
    public static final Integer DSR_RATE = 9999;

    private NrctConstants() {
    }
}
