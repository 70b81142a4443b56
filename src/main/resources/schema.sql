-- The service's own tables: uuid/fdn mappings of the T-API objects, stored subscriptions, sent
-- notifications and service parameters. Oracle DDL that H2 (MODE=Oracle) accepts.

CREATE TABLE IF NOT EXISTS tapi_node_uuid_fdn_mapper (
    uuid VARCHAR2(64) PRIMARY KEY,
    fdn VARCHAR2(1024),
    parentuuid VARCHAR2(64),
    neid NUMBER(19),
    tpslotinfo VARCHAR2(64),
    equipid NUMBER(19),
    subnodeid NUMBER(19),
    insertedby VARCHAR2(64),
    uuididentifier VARCHAR2(255)
);
CREATE INDEX IF NOT EXISTS TAPI_NODE_UUID_FDN_MAPPER_NEID_INDEX ON tapi_node_uuid_fdn_mapper (neid);
CREATE INDEX IF NOT EXISTS NODE_SLOTINFO_INDEX ON tapi_node_uuid_fdn_mapper (tpslotinfo);

CREATE TABLE IF NOT EXISTS tapi_link_uuid_fdn_mapper (
    uuid VARCHAR2(64) PRIMARY KEY,
    fdn VARCHAR2(1024),
    identifier VARCHAR2(255),
    layerrate VARCHAR2(255),
    atpid VARCHAR2(64),
    a1tpid VARCHAR2(64),
    ztpid VARCHAR2(64),
    z1tpid VARCHAR2(64),
    insertedby VARCHAR2(64),
    uuididentifier VARCHAR2(255)
);

CREATE TABLE IF NOT EXISTS tapi_node_edge_point_uuid_fdn_mapper (
    uuid VARCHAR2(64) PRIMARY KEY,
    fdn VARCHAR2(1024),
    parentuuid VARCHAR2(64),
    tapi_ref VARCHAR2(2048),
    identifier VARCHAR2(255),
    layerrate VARCHAR2(255),
    insertedby VARCHAR2(64),
    uuididentifier VARCHAR2(255)
);

CREATE TABLE IF NOT EXISTS tapi_connection_uuid_fdn_mapper (
    uuid VARCHAR2(64) PRIMARY KEY,
    fdn VARCHAR2(1024),
    identifier VARCHAR2(255),
    layerrate VARCHAR2(255),
    a1tpid VARCHAR2(64),
    z1tpid VARCHAR2(64),
    a2tpid VARCHAR2(64),
    z2tpid VARCHAR2(64),
    tapi_ref VARCHAR2(2048),
    insertedby VARCHAR2(64),
    uuididentifier VARCHAR2(255)
);

-- Column order matters: the CEP merge inserts by position (fdn, uuid, parentuuid, identifier,
-- insertedby, layerrate, uuididentifier, tapi_ref, parentuuids).
CREATE TABLE IF NOT EXISTS tapi_connection_endpoint_uuid_fdn_mapper (
    fdn VARCHAR2(1024),
    uuid VARCHAR2(64) PRIMARY KEY,
    parentuuid VARCHAR2(64),
    identifier VARCHAR2(255),
    insertedby VARCHAR2(64),
    layerrate VARCHAR2(255),
    uuididentifier VARCHAR2(255),
    tapi_ref VARCHAR2(2048),
    parentuuids VARCHAR2(4000)
);

CREATE TABLE IF NOT EXISTS tapi_lowerconnection_uuid_fdn_mapper (
    uuid VARCHAR2(64) PRIMARY KEY,
    fdn VARCHAR2(1024),
    parentuuid VARCHAR2(64),
    identifier VARCHAR2(255),
    insertedby VARCHAR2(64),
    uuididentifier VARCHAR2(255)
);

CREATE TABLE IF NOT EXISTS tapi_connectivity_service_uuid_fdn_mapper (
    uuid VARCHAR2(64) PRIMARY KEY,
    fdn VARCHAR2(1024),
    identifier VARCHAR2(255),
    insertedby VARCHAR2(64),
    uuididentifier VARCHAR2(255)
);

CREATE TABLE IF NOT EXISTS tapi_service_interface_point_uuid_fdn_mapper (
    uuid VARCHAR2(64) PRIMARY KEY,
    fdn VARCHAR2(1024),
    layerprotocolqualifier VARCHAR2(1024),
    identifier VARCHAR2(255),
    insertedby VARCHAR2(64),
    uuididentifier VARCHAR2(255)
);

CREATE TABLE IF NOT EXISTS tapi_access_port_uuid_fdn_mapper (
    uuid VARCHAR2(64) PRIMARY KEY,
    fdn VARCHAR2(1024),
    identifier VARCHAR2(255),
    parentuuid VARCHAR2(64),
    equipmentref VARCHAR2(64)
);

CREATE TABLE IF NOT EXISTS tapi_device_uuid_fdn_mapper (
    uuid VARCHAR2(64) PRIMARY KEY,
    fdn VARCHAR2(1024),
    identifier VARCHAR2(255)
);

CREATE TABLE IF NOT EXISTS tapi_equipment_uuid_fdn_mapper (
    uuid VARCHAR2(64) PRIMARY KEY,
    fdn VARCHAR2(1024),
    identifier VARCHAR2(255),
    parentuuid VARCHAR2(64),
    equipname VARCHAR2(255),
    neid VARCHAR2(64),
    tapi_ref VARCHAR2(2048),
    insertedby VARCHAR2(64),
    uuididentifier VARCHAR2(255)
);

CREATE TABLE IF NOT EXISTS tapi_equipment_holder_uuid_fdn_mapper (
    uuid VARCHAR2(64) PRIMARY KEY,
    fdn VARCHAR2(1024),
    identifier VARCHAR2(255),
    parentuuid VARCHAR2(64),
    equipname VARCHAR2(255),
    insertedby VARCHAR2(64),
    uuididentifier VARCHAR2(255)
);

CREATE TABLE IF NOT EXISTS tapi_oms_span (
    uuid VARCHAR2(64) PRIMARY KEY,
    identifier VARCHAR2(255),
    insertedby VARCHAR2(64)
);

CREATE TABLE IF NOT EXISTS tapi_connectivity_service_pm_data (
    fdn VARCHAR2(1024) PRIMARY KEY,
    connectionid VARCHAR2(64),
    orderid VARCHAR2(64),
    ordernumber VARCHAR2(255),
    pm15m VARCHAR2(64),
    pm24h VARCHAR2(64),
    pm15monitoringports VARCHAR2(1024),
    pm24monitoringports VARCHAR2(1024)
);

-- Card names and their category (for example ExcludeL2Cards), read by the SIP queries.
CREATE TABLE IF NOT EXISTS tapi_card_classifier (
    cardname VARCHAR2(255) PRIMARY KEY,
    cardcategory VARCHAR2(255)
);

-- Named service parameters, e.g. topo:root (topology root uuid), NotifSequenceNumber.
CREATE TABLE IF NOT EXISTS tapi_parameter (
    parameter_name VARCHAR2(255) PRIMARY KEY,
    parameter_value VARCHAR2(4000),
    created_time TIMESTAMP,
    updated_time TIMESTAMP
);

CREATE TABLE IF NOT EXISTS tapi_notification_subscription_mapper (
    uuid VARCHAR2(64) PRIMARY KEY,
    subscriptioncontent CLOB
);

CREATE TABLE IF NOT EXISTS tapi_notif_uuid_target_obj_mapper (
    uuid VARCHAR2(64) PRIMARY KEY,
    targetobjectidentifier VARCHAR2(255),
    targetobjecttype VARCHAR2(64),
    notificationtype VARCHAR2(64),
    eventtimestamp VARCHAR2(64)
);
