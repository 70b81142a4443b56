// Stand-in for the host database's functions that the given Oracle SQL calls and H2 lacks (registered by nm-schema.sql); for running without the network manager's Oracle server.
package com.nokia.nrct.tapi.stubs.db;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-ins for the database functions the given Oracle SQL calls and H2 lacks. nm-schema.sql
 * registers each one with CREATE ALIAS.
 */
public final class NmDatabaseFunctions {

    private NmDatabaseFunctions() {
    }

    /** Oracle TO_NUMBER(text): the number the text holds, null for null or blank text. */
    public static BigDecimal toNumber(String aInText) {
        if (aInText == null || aInText.isBlank()) {
            return null;
        }
        return new BigDecimal(aInText.trim());
    }

    /** Oracle REGEXP_INSTR(text, pattern): 1-based start of the first match, 0 when none. */
    public static Integer regexpInstr(String aInText, String aInPattern) {
        if (aInText == null || aInPattern == null) {
            return null;
        }
        Matcher lMatcher = Pattern.compile(aInPattern).matcher(aInText);
        return lMatcher.find() ? lMatcher.start() + 1 : 0;
    }

    /**
     * The network manager's TAPI_GET_LAYERRATE_FOR_PROTECTED_CARDS(tpid): the layer rate name used
     * for an OCHT tp on a protected card, in place of 'ocht' (it becomes the rate part of a CEP
     * fdn and the layer rate of an SNC). The stand-in answers OTSi, the layer an OCh trail is
     * terminated in, for every tp.
     */
    public static String layerRateForProtectedCards(String aInTpid) {
        return aInTpid == null ? null : "OTSi";
    }
}
