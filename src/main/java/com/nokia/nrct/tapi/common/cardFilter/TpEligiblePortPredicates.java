package com.nokia.nrct.tapi.common.cardFilter;

import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import jakarta.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

/**
 * Narrows the rates a port of an adaptive-rate card (the cards named in the CARDFILTER setting)
 * supports to those its card mode allows. The rates allowed per mode are the settings
 * psdModeBasedDSRMapping (client rates) and psdModeBasedODUMapping (ODU rates), both comma lists
 * keyed by card mode.
 */
@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TpEligiblePortPredicates {

    private static final Logger logger = LoggerFactory.getLogger(TpEligiblePortPredicates.class);

    /** The generic DSR entry of a rate list: kept, it names no particular rate. */
    private static final String DSR = "DSR";

    @Resource(name = "psdModeBasedDSRMapping")
    private Map<String, String> psdModeBasedDSRMapping;

    @Resource(name = "psdModeBasedODUMapping")
    private Map<String, String> psdModeBasedODUMapping;

    /**
     * With a card mode that has a mapping, only the rates listed for it (any case) and the generic
     * "DSR" entry are kept, e.g. {DSR, 100GBE, 10GBE} with mode rates "100GBE,ODU4" gives {DSR,
     * 100GBE}. Without a card mode, or for a mode with no mapping, the rates are left as they are.
     * The result replaces the wrapper's rate set.
     */
    public void filterRate(NepPredicateWrapper aInPort) {
        Set<String> lRates = aInPort.getSupportedLayerProtocol();
        String lMode = aInPort.getCardMode();
        if (lRates == null || lMode == null || (!psdModeBasedDSRMapping.containsKey(lMode) && !psdModeBasedODUMapping.containsKey(lMode))) {
            return;
        }
        String lAllowed = "," + psdModeBasedDSRMapping.getOrDefault(lMode, "") + "," + psdModeBasedODUMapping.getOrDefault(lMode, "") + ",";
        String lAllowedUpper = lAllowed.toUpperCase(Locale.ENGLISH).replace(" ", "");
        Set<String> lEligible = lRates.stream()
                .filter(r -> DSR.equalsIgnoreCase(r) || lAllowedUpper.contains("," + r.trim().toUpperCase(Locale.ENGLISH) + ","))
                .collect(Collectors.toSet());
        if (logger.isDebugEnabled()) {
            logger.debug("Card {} port {} mode {}: rates {} narrowed to {}", aInPort.getCardName(), aInPort.getTpName(), lMode,
                    lRates, lEligible);
        }
        aInPort.setSupportedLayerProtocol(lEligible);
    }
}
