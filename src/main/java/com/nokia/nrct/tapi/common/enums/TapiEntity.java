package com.nokia.nrct.tapi.common.enums;

/**
 * The T-API entity whose state is mapped by an {@link EnumValuesMapper}; the same network-manager
 * value may map differently per entity.
 */
public enum TapiEntity {
    SERVICE_INTERFACE_POINTS,
    NODE_EDGEPOINT,
    DEVICE,
    CONNECTION,
    EQUIPMENT
}
