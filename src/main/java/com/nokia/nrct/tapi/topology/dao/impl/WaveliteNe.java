package com.nokia.nrct.tapi.topology.dao.impl;

/**
 * A Wavelite NE: its software version and its operating mode, which together decide the client
 * rates of its ports (mode "0" means no Wavelite specific rates).
 */
public class WaveliteNe {

    private final String version;
    private final String mode;

    public WaveliteNe(String aInVersion, String aInMode) {
        this.version = aInVersion;
        this.mode = aInMode;
    }

    public String getVersion() {
        return version;
    }

    public String getMode() {
        return mode;
    }
}
