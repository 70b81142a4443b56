package com.nokia.nrct.tapi.common.uuid.utils;

/**
 * Kinds of T-API objects (and of the service's own records) kept in the uuid/fdn mapping store. The
 * DAO picks the mapping table by this type.
 */
public enum ElementTypeEnum {
    NODE,
    PHOTONICNODE,
    NEPNODE,
    LINK,
    MCLINK,
    NODE_EDGE_POINT,
    CONNECTION,
    MCCONNECTION,
    CONNECTION_END_POINT,
    LOWER_CONNECTION_END_POINT,
    CONNECTIVITY_SERVICE,
    LOWERCONNECTION,
    SERVICE_INTERFACE_POINT,
    ACCESS_PORT,
    DEVICE,
    EQUIPMENT,
    EQUIPMENT_HOLDER,
    NOTIF_UUID,
    OMS_SPAN,
    TAPI_NOTIFICATION_SUBSCRIPTION,
    TAPI_PARAMETER,
    CONNECTIVITY_SERVICE_PM_DATA
}
