package com.nokia.nrct.tapi.common.enums;

/**
 * Maps a network-manager value (a state or direction string) of a T-API entity to the T-API value.
 *
 * @param <K> type of the network-manager value
 * @param <V> type of the T-API value
 */
public interface EnumValuesMapper<K, V> {

    V getMappedValue(TapiEntity aInEntity, K aInValue);
}
