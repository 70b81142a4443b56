-- Network-manager rows (ids 3000-3999) for the path, trail, lopc and npr Trail handler tests.
DELETE FROM networkconnection WHERE connectionid BETWEEN 3000 AND 3999;
DELETE FROM nccomponent WHERE nccomponentid BETWEEN 3000 AND 3999;
DELETE FROM connectionparameters WHERE connectionid BETWEEN 3000 AND 3999;
DELETE FROM layerratemap WHERE layerratevalue = 3901;
DELETE FROM ason_ne WHERE neid = 3201;
DELETE FROM tapi_connection_uuid_fdn_mapper WHERE identifier IN ('3001', '3002', '3003', '3004', '3005', '3006', '3007', '3008');
DELETE FROM tapi_connectivity_service_uuid_fdn_mapper WHERE identifier IN ('3057', '3058', '3059', '3060', '3061');

-- ODU connections of the path (3001), trail (3002) and lopc (3003) events: real infrastructure (type 0).
INSERT INTO networkconnection (connectionid, connectionname, invariantconnid, connectiontype, connectionrate, effectiverate)
VALUES (3001, 'svc-3001', 3057, 0, 0, 'ODU2'), (3002, 'trail-3002', 3058, 0, 0, 'ODU2'), (3003, 'lopc-3003', 3059, 0, 0, 'ODU2');

-- The OCH connection 3004 of ASON trail 3701, with two components (the second active, forced switch).
INSERT INTO layerratemap (layerratevalue, layerratename) VALUES (3901, 'OCH');
INSERT INTO networkconnection (connectionid, connectionname, invariantconnid, connectiontype, connectionrate, effectiverate, sdhconnectionid)
VALUES (3004, 'och-3004', 3060, 0, 3901, 'OCH', 3701);
INSERT INTO nccomponent (nccomponentid, connectionid, srctpid, sinktpid, isactive, switchreason)
VALUES (3801, 3004, 3101, 3102, 0, NULL), (3802, 3004, 3103, 3104, 1, 'SR_FORCED');
INSERT INTO tapi_connectivity_service_uuid_fdn_mapper (uuid, fdn, identifier, insertedby)
VALUES ('30000000-0000-0000-0000-000000003060', 'connservice-3060', '3060', 'NOTIFICATION');
INSERT INTO tapi_connection_uuid_fdn_mapper (uuid, fdn, identifier, layerrate, insertedby)
VALUES ('30000000-0000-0000-0000-000000003004', 'connection-nc3004-och', '3004', 'och', 'NOTIFICATION');
-- Connection 3004 uses 5G tributary slots (requested capacity of a DSR change with a tsCount).
INSERT INTO connectionparameters (connectionid, connectionparametername, connectionparametervalue) VALUES (3004, 'is5gtributarysize', 'true');

-- A second ASON trail 3702 with its OCH connection 3008 (invariant id 3061).
INSERT INTO networkconnection (connectionid, connectionname, invariantconnid, connectiontype, connectionrate, effectiverate, sdhconnectionid)
VALUES (3008, 'och-3008', 3061, 0, 3901, 'OCH', 3702);
INSERT INTO tapi_connectivity_service_uuid_fdn_mapper (uuid, fdn, identifier, insertedby)
VALUES ('30000000-0000-0000-0000-000000003061', 'connservice-3061', '3061', 'NOTIFICATION');
INSERT INTO tapi_connection_uuid_fdn_mapper (uuid, fdn, identifier, layerrate, insertedby)
VALUES ('30000000-0000-0000-0000-000000003008', 'connection-nc3008-och', '3008', 'och', 'NOTIFICATION');

-- An external-network NE: connections ending on it at a link rate are not modelled.
INSERT INTO ason_ne (neid, userlabel, productname) VALUES (3201, 'ENE-3201', 'External Network');

-- Connections of events the handlers drop (3005 path delete order, 3006 trail to the external NE, 3007 lopc rearrange).
INSERT INTO networkconnection (connectionid, connectionname, invariantconnid, connectiontype, connectionrate, effectiverate)
VALUES (3005, 'drop-3005', 3065, 0, 0, 'ODU2'), (3006, 'drop-3006', 3066, 0, 0, 'OTU4'), (3007, 'drop-3007', 3067, 0, 0, 'ODU2');
