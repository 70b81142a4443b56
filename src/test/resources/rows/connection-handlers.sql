-- Network-manager and mapping rows for the connection and service handler tests (ids 2000-2999).
-- Port sync (jobEvent): NE NE-2001 and its device mapping.
insert into ason_ne(neid, userlabel, productname, ipaddress, communicationstate, supervisionstate) values (2001, 'NE-2001', '1830PSS', '10.0.20.1', 1, 1);
insert into tapi_device_uuid_fdn_mapper(uuid, fdn, identifier) values ('d0000000-0000-0000-0000-000000002001', 'NE-2001', '2001');
-- Failed DSR service cleanup (jobEvent): the service mapping that the event removes.
insert into tapi_connectivity_service_uuid_fdn_mapper(uuid, fdn, identifier, insertedby, uuididentifier)
  values ('c0000000-0000-0000-0000-000000002002', 'dsr-2002', '2002', 'NOTIFICATION', '2002');
-- Layer rate 2027 = odu2 (protection group and SNC events).
insert into layerratemap(layerratevalue, layerratename) values (2027, 'odu2');
-- NPA link 2021: ASON connection 2021 on tunnel trail 2921, carried by network connection conn-2021.
insert into networkconnection(connectionid, connectionname, invariantconnid, connectionrate, sdhconnectionid) values (2021, 'conn-2021', 2021, 2027, 2921);
insert into ason_connec(connectid, userlabel, tunneltrailid) values (2021, 'ason-2021', 2921);
-- Protected connections 2027 (switched to protection, forced) and 2028 (back on work, no request).
insert into networkconnection(connectionid, connectionname, invariantconnid, connectionrate) values (2027, 'conn-2027', 2027, 2027);
insert into networkconnection(connectionid, connectionname, invariantconnid, connectionrate) values (2028, 'conn-2028', 2028, 2027);
insert into nccomponent(nccomponentid, connectionid, srctpid, sinktpid, isactive, switchreason) values (2027, 2027, 2101, 2102, 0, null);
insert into nccomponent(nccomponentid, connectionid, srctpid, sinktpid, isactive, switchreason) values (2028, 2027, 2103, 2104, 1, 'SR_FORCED');
insert into nccomponent(nccomponentid, connectionid, srctpid, sinktpid, isactive, switchreason) values (2029, 2028, 2105, 2106, 1, 'SR_NO_REQUEST');
insert into nccomponent(nccomponentid, connectionid, srctpid, sinktpid, isactive, switchreason) values (2030, 2028, 2107, 2108, 0, null);
insert into tapi_connection_uuid_fdn_mapper(uuid, fdn, identifier, layerrate, insertedby, uuididentifier)
  values ('e0000000-0000-0000-0000-000000002027', 'connection-nc2027-odu2', '2027', 'ODU2', 'NOTIFICATION', '2027');
insert into tapi_connection_uuid_fdn_mapper(uuid, fdn, identifier, layerrate, insertedby, uuididentifier)
  values ('e0000000-0000-0000-0000-000000002028', 'connection-nc2028-odu2', '2028', 'ODU2', 'NOTIFICATION', '2028');
-- A DSR service mapping that an in-progress event must leave alone.
insert into tapi_connectivity_service_uuid_fdn_mapper(uuid, fdn, identifier, insertedby, uuididentifier)
  values ('c0000000-0000-0000-0000-000000002003', 'dsr-2003', '2003', 'NOTIFICATION', '2003');
-- SNC events: SNCs 2030 and 2031 are compound (a component in a compound route that a route component
-- uses); SNC 2034 is not.
insert into snccomponent(snccomponentid, sncid) values (2030, 2030);
insert into snccomponent(snccomponentid, sncid) values (2031, 2031);
insert into csnccrte(elementid) values (2030);
insert into csnccrte(elementid) values (2031);
insert into routecomponent(routecomponentid, snccomponentid) values (2030, 2030);
insert into routecomponent(routecomponentid, snccomponentid) values (2031, 2031);
