package com.nokia.nrct.tapi.common.uuid.utils;

/**
 * How deep a T-API object is read from the store: DEPTH_DEFAULT reads the object with its own
 * attributes.
 */
public enum TapiObjectDepthEnumType {
    DEPTH_DEFAULT
}
