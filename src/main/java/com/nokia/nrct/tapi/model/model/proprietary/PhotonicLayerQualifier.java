package com.nokia.nrct.tapi.model.model.proprietary;

/**
 * T-API photonic layer qualifiers that layer-rate names are matched against (ignoring case).
 */
public enum PhotonicLayerQualifier {
    OTSiA("OTSiA"),
    OTSi("OTSi");

    private final String value;

    PhotonicLayerQualifier(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
