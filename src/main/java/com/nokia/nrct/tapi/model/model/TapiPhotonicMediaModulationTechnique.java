package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * T-API 2.1.3 tapi-photonic-media modulation-technique, with the further modulations the network reports
 * (SP-QPSK, 16SQAM, 32QAM, 64QAM, 64SQAM). toString() gives the value the network's modulation text is matched against.
 */
public enum TapiPhotonicMediaModulationTechnique {
    RZ("RZ"),
    NRZ("NRZ"),
    BPSK("BPSK"),
    DPSK("DPSK"),
    QPSK("QPSK"),
    SP_QPSK("SP-QPSK"),
    _8QAM("8QAM"),
    _16QAM("16QAM"),
    _16SQAM("16SQAM"),
    _32QAM("32QAM"),
    _64QAM("64QAM"),
    _64SQAM("64SQAM"),
    PAM4("PAM4"),
    PAM8("PAM8"),
    UNDEFINED("UNDEFINED");

    private final String value;

    TapiPhotonicMediaModulationTechnique(String value) {
        this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
        return value;
    }

    /**
     * Returns the constant whose value is the given text, or null when none matches.
     */
    @JsonCreator
    public static TapiPhotonicMediaModulationTechnique fromValue(String text) {
        for (TapiPhotonicMediaModulationTechnique b : TapiPhotonicMediaModulationTechnique.values()) {
            if (b.value.equals(text)) {
                return b;
            }
        }
        return null;
    }
}
