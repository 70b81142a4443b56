-- Rows of the link, span and power handler tests (ids 4000-4999); removed first so each test starts clean.
delete from tp where tpid in (4001, 4004, 4007, 4041, 4042);
delete from ason_ne where neid in (4100, 4043, 4044);
delete from nccomponent where nccomponentid = 4006;
delete from networkconnection where connectionid in (4002, 4008, 4030, 4034);
delete from connserverrelation where connectionid = 4030;
delete from oms_span_map where spanid = 4011;
delete from tapi_service_interface_point_uuid_fdn_mapper where identifier in ('4001', '4005');
delete from tapi_connectivity_service_uuid_fdn_mapper where identifier in ('4003', '4009');
delete from tapi_link_uuid_fdn_mapper where identifier in ('4030', '4034', '4040', '4045');
delete from tapi_connection_uuid_fdn_mapper where identifier in ('4020', '4030', '4040');
delete from tapi_oms_span where identifier = '4011';
delete from tapi_node_uuid_fdn_mapper where fdn in ('n4043-PHOTONIC', 'n4044-PHOTONIC');
delete from tapi_access_port_uuid_fdn_mapper where identifier in ('4041', '4042');
delete from tapi_node_edge_point_uuid_fdn_mapper where identifier in ('4041', '4042');

-- Power parameter: the tuned port 4001 and its OCH SIP; connection 4002 of connectivity service 4003.
insert into tp(tpid, neid, tpnativename) values (4001, 4100, '1-5-L1');
insert into tapi_service_interface_point_uuid_fdn_mapper(uuid, fdn, layerprotocolqualifier, identifier, insertedby)
  values ('hlink-sip-4001', 'sip-4001', 'OCH', '4001', 'NOTIFICATION');
insert into networkconnection(connectionid, connectionname, invariantconnid) values (4002, 'och-4002', 4003);
insert into tapi_connectivity_service_uuid_fdn_mapper(uuid, fdn, identifier, insertedby)
  values ('hlink-cs-4003', 'connservice-4003', '4003', 'NOTIFICATION');
-- ENE end point: port 4004 on an External Network node, cross-connected to 4005, which has the OCH SIP.
insert into ason_ne(neid, wdmnodehandle, userlabel, productname) values (4100, 4101, 'ENE-4100', 'External Network');
insert into tp(tpid, neid, tpnativename) values (4004, 4101, 'ENE-P1');
-- Port 4007 of the same node has no cross-connection, so no far-end SIP.
insert into tp(tpid, neid, tpnativename) values (4007, 4101, 'ENE-P2');
insert into nccomponent(nccomponentid, connectionid, srctpid, sinktpid) values (4006, 4002, 4004, 4005);
insert into tapi_service_interface_point_uuid_fdn_mapper(uuid, fdn, layerprotocolqualifier, identifier, insertedby)
  values ('hlink-sip-4005', 'sip-4005', 'OCH', '4005', 'NOTIFICATION');
-- A second connection (4008) whose service 4009 only a dropped event would reach.
insert into networkconnection(connectionid, connectionname, invariantconnid) values (4008, 'och-4008', 4009);
insert into tapi_connectivity_service_uuid_fdn_mapper(uuid, fdn, identifier, insertedby)
  values ('hlink-cs-4009', 'connservice-4009', '4009', 'NOTIFICATION');

-- OMS span 4011 carries OMS connection 4020.
insert into oms_span_map(otn_oms_id, spanid, sequence_num) values (4020, 4011, 1);
insert into tapi_connection_uuid_fdn_mapper(uuid, fdn, identifier, layerrate, insertedby)
  values ('hlink-conn-4020', 'connection-nc4020-oms', '4020', 'OMS', 'NOTIFICATION');

-- Physical connection: OTS 4031 serves OMS connection 4030 (rate 20), known as link and connection.
insert into networkconnection(connectionid, connectionname, invariantconnid, connectionrate) values (4030, 'OMS-4030', 4030, 20);
insert into connserverrelation(connectionid, serverconnid) values (4030, 4031);
insert into tapi_link_uuid_fdn_mapper(uuid, fdn, identifier, layerrate, insertedby)
  values ('hlink-link-4030', 'link-nc4030-oms', '4030', 'OMS', 'NOTIFICATION');
insert into tapi_connection_uuid_fdn_mapper(uuid, fdn, identifier, layerrate, insertedby)
  values ('hlink-conn-4030', 'connection-nc4030-oms', '4030', 'OMS', 'NOTIFICATION');
-- OPS connection 4034 serves no OMS: its own link is reported.
insert into networkconnection(connectionid, connectionname, invariantconnid, connectionrate) values (4034, 'OPS-4034', 4034, 30);
insert into tapi_link_uuid_fdn_mapper(uuid, fdn, identifier, layerrate, insertedby)
  values ('hlink-link-4034', 'link-nc4034-ops', '4034', 'OPS', 'NOTIFICATION');

-- Physical link 4040: OMS ports 4041 and 4042 of photonic cards on NEs 4043 and 4044, with their
-- photonic nodes and access ports (an unmapped access port would be created without a parent).
insert into ason_ne(neid, wdmnodehandle, userlabel, productname, model, emldomid) values (4043, 4043, 'NE-4043', '1830PSS', '1830PSS', 100);
insert into ason_ne(neid, wdmnodehandle, userlabel, productname, model, emldomid) values (4044, 4044, 'NE-4044', '1830PSS', '1830PSS', 100);
insert into tp(tpid, neid, tptype, tpnativename, tpcardname, slotinfo, effectiverate, tpdirection, primarystate)
  values (4041, 4043, 1, 'OMS-1-5-L1', 'IROADM9R', '1/5', 'OMS', 'BIDIRECTIONAL', 'IS');
insert into tp(tpid, neid, tptype, tpnativename, tpcardname, slotinfo, effectiverate, tpdirection, primarystate)
  values (4042, 4044, 1, 'OMS-1-7-L1', 'IROADM9R', '1/7', 'OMS', 'BIDIRECTIONAL', 'IS');
merge into tapi_card_classifier key(cardname) values ('IROADM9R', 'PHOTONIC_CARD');
insert into tapi_node_uuid_fdn_mapper(uuid, fdn, neid, insertedby) values ('hlink-node-4043', 'n4043-PHOTONIC', 4043, 'NOTIFICATION');
insert into tapi_node_uuid_fdn_mapper(uuid, fdn, neid, insertedby) values ('hlink-node-4044', 'n4044-PHOTONIC', 4044, 'NOTIFICATION');
insert into tapi_access_port_uuid_fdn_mapper(uuid, fdn, identifier, parentuuid) values ('hlink-ap-4041', 'ap-4041', '4041', 'hlink-dev-4043');
insert into tapi_access_port_uuid_fdn_mapper(uuid, fdn, identifier, parentuuid) values ('hlink-ap-4042', 'ap-4042', '4042', 'hlink-dev-4044');
