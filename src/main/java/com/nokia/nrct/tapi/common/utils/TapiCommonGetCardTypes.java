package com.nokia.nrct.tapi.common.utils;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import jakarta.annotation.PostConstruct;
import jakarta.annotation.Resource;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

/**
 * Card type names by card family, read by the handlers as static sets. They are filled at start
 * from the "cardType" settings map, whose keys OT_CARDS (transponder/OT cards), OCS_CARDS (OCS
 * matrix and line cards), PHN_CARDS (photonic cards) and PROTECTION_CARDS (protection cards) each
 * hold a comma-separated list of card names. Names match exactly.
 */
@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiCommonGetCardTypes {

    public static final Set<String> getOTCardList = ConcurrentHashMap.newKeySet();
    public static final Set<String> getOcsCardList = ConcurrentHashMap.newKeySet();
    public static final Set<String> getPhnCardList = ConcurrentHashMap.newKeySet();
    public static final Set<String> getProtectionCardList = ConcurrentHashMap.newKeySet();

    @Resource(name = "cardType")
    private Map<String, String> cardType;

    @PostConstruct
    void loadCardTypes() {
        load(getOTCardList, "OT_CARDS");
        load(getOcsCardList, "OCS_CARDS");
        load(getPhnCardList, "PHN_CARDS");
        load(getProtectionCardList, "PROTECTION_CARDS");
    }

    private void load(Set<String> aInCards, String aInKey) {
        aInCards.clear();
        String lNames = cardType.get(aInKey);
        if (lNames != null) {
            Arrays.stream(lNames.split(",")).map(String::trim).filter(s -> !s.isEmpty()).forEach(aInCards::add);
        }
    }
}
