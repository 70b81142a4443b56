package com.nokia.nrct.tapi.common.uuid.utils;

/**
 * Origin of a uuid/fdn mapping record, stored by name in the insertedby column.
 */
public enum InsertedByEnum {
    NOTIFICATION
}
