package com.nokia.nrct.tapi.common.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;
import com.nokia.nrct.tapi.model.model.proprietary.TapiCacheObjectModel;

/**
 * In-memory lookup of the T-API objects mapped to a network-manager identifier (e.g. the SIPs and
 * NEPs of one tpid), per element type, to spare the mapping table reads.
 */
@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class CacheIdentifierUuidForTapiObjects {

    /** element type -> identifier -> object uuid -> cached object */
    private final Map<ElementTypeEnum, Map<String, Map<String, TapiCacheObjectModel>>> cache = new ConcurrentHashMap<>();

    /**
     * Adds (or replaces) the object under its uuid for the identifier.
     */
    public void AddEntryInTapiCache(ElementTypeEnum aInElementType, String aInIdentifier, TapiCacheObjectModel aInObject) {
        cache.computeIfAbsent(aInElementType, k -> new ConcurrentHashMap<>())
                .computeIfAbsent(aInIdentifier, k -> new ConcurrentHashMap<>())
                .put(aInObject.getUuid(), aInObject);
    }

    /**
     * Returns the cached objects of the identifier by uuid, or null when nothing is cached for it.
     */
    public Map<String, TapiCacheObjectModel> getUuidInTapiCache(ElementTypeEnum aInElementType, String aInIdentifier) {
        Map<String, Map<String, TapiCacheObjectModel>> lByIdentifier = cache.get(aInElementType);
        return lByIdentifier == null || aInIdentifier == null ? null : lByIdentifier.get(aInIdentifier);
    }

    /**
     * Drops every cached object of the identifier.
     */
    public void deleteEntryInTapiCache(ElementTypeEnum aInElementType, String aInIdentifier) {
        Map<String, Map<String, TapiCacheObjectModel>> lByIdentifier = cache.get(aInElementType);
        if (lByIdentifier != null && aInIdentifier != null) {
            lByIdentifier.remove(aInIdentifier);
        }
    }

    /**
     * Drops one object of the identifier; the identifier goes when its last object goes.
     */
    public void deleteUuidEntryForGivenIdentifierInTapiCache(ElementTypeEnum aInElementType, String aInIdentifier, String aInUuid) {
        Map<String, Map<String, TapiCacheObjectModel>> lByIdentifier = cache.get(aInElementType);
        if (lByIdentifier != null && aInIdentifier != null && aInUuid != null) {
            lByIdentifier.computeIfPresent(aInIdentifier, (k, lByUuid) -> {
                lByUuid.remove(aInUuid);
                return lByUuid.isEmpty() ? null : lByUuid;
            });
        }
    }
}
