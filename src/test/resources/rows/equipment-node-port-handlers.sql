-- Network-manager rows (and the mapping rows they presuppose) for the equipment, node and
-- port handler tests; ids 1000-1999.
-- NE 1007 with location, its device and one equipment mapping (/oms1350/events/map/node/**).
insert into ason_ne(neid,userlabel,productname,latitude,longitude,ipaddress,communicationstate,supervisionstate) values (1007,'NE-A','1830PSS','48.8','2.3','10.0.0.7',1,1);
insert into tapi_device_uuid_fdn_mapper(uuid,identifier) values ('d0000000-0000-4000-8000-000000001007','1007');
insert into tapi_equipment_uuid_fdn_mapper(uuid,identifier,parentuuid,equipname,neid) values ('e0000000-0000-4000-8000-000000001007','1007','d0000000-0000-4000-8000-000000001007','SHELF-1','1007');
-- NE 1008 (/oms1350/events/npr/Ne).
insert into ason_ne(neid,userlabel,productname,ipaddress,communicationstate,supervisionstate) values (1008,'NE-B','1830PSS','10.0.0.8',1,1);
-- NE 1010 (node handle 1100) with card CARD-1-5 under L1 subnode 1001 (/oms1350/events/otn/subnode).
insert into ason_ne(neid,wdmnodehandle,userlabel,productname,model,ipaddress,communicationstate,confdownldst,supervisionstate) values (1010,1100,'NE-S','1830PSS','PSS32','10.0.0.10',1,1,1);
insert into subnode(subnodeid,neid,layer,shelfslot) values (1001,1100,'L1','1/5');
insert into sna_equipment(equipid,neid,displayname,equiptype,equipaid) values (1001,1010,'CARD-1-5',4,'CARD-1-5');
insert into sna_equipattribute(equipid,attributename,attributevalue) values (1001,'primaryState','IS');
-- NE 1020 with its device mapping, a mapped shelf and a photonic card in it (/event/notif/common).
insert into ason_ne(neid,wdmnodehandle,userlabel,productname,model,ipaddress,communicationstate,confdownldst,supervisionstate) values (1020,1120,'NE-C','1830PSS','PSS32','10.0.0.20',1,1,1);
insert into tapi_device_uuid_fdn_mapper(uuid,identifier) values ('d0000000-0000-4000-8000-000000001020','1020');
insert into sna_equipment(equipid,neid,displayname,equiptype,equipaid) values (1023,1020,'SHELF-1',2,'SHELF-1');
insert into tapi_equipment_uuid_fdn_mapper(uuid,identifier,parentuuid,equipname,neid) values ('e0000000-0000-4000-8000-000000001023','1023','d0000000-0000-4000-8000-000000001020','SHELF-1','1020');
insert into sna_equipment(equipid,parentid,neid,displayname,equiptype,equipaid) values (1021,1023,1020,'IROADM9R-1-5',4,'IROADM9R-1-5');
-- NE 1030 (node handle 1130), its device mapping, the node of card S4X400-1-3 and client port 1101 on it
-- (/oms1350/events/otn/routingDisplay/tpEvent): one DSR SIP (100GE) and NEPs OTU4 + DSR.
insert into ason_ne(neid,wdmnodehandle,userlabel,productname,model,ipaddress,communicationstate,confdownldst,supervisionstate) values (1030,1130,'NE-D','1830PSS','PSS32','10.0.0.30',1,1,1);
insert into tapi_device_uuid_fdn_mapper(uuid,identifier) values ('d0000000-0000-4000-8000-000000001030','1030');
insert into tapi_node_uuid_fdn_mapper(uuid,fdn,neid,tpslotinfo,insertedby) values ('a0000000-0000-4000-8000-000000001031','n1030-S4X400-1-3',1030,'1/3','NOTIFICATION');
insert into tp(tpid,ptpid,neid,tptype,tpnativename,tpcardname,slotinfo,effectiverate,tpportrole,primarystate) values (1101,1101,1130,0,'S4X400-1-3-C1','S4X400','1/3','OTU4','BIDIRECTIONAL','IS');
insert into cep_eligible_ports(cardtype,ptperate,inputconnerate) values ('S4X400','OTU4','100GE');
-- Port 1103 on the same card, with its NEP mapped before the service saw an event of it.
insert into tp(tpid,ptpid,neid,tptype,tpnativename,tpcardname,slotinfo,effectiverate,tpportrole,primarystate) values (1103,1103,1130,0,'S4X400-1-3-C3','S4X400','1/3','OTU4','BIDIRECTIONAL','IS');
insert into tapi_node_edge_point_uuid_fdn_mapper(uuid,fdn,parentuuid,identifier,layerrate,insertedby) values ('b0000000-0000-4000-8000-000000001103','nepn1030:OTU4:shelf-1:slot-3:card:port-C3','a0000000-0000-4000-8000-000000001031','1103','OTU4','NOTIFICATION');
-- Rows that would give notifications if the handlers did not drop the events: NE 1009 of the
-- excluded product, NE 1040 (a YCABLE card event), port 1102 on card S4X400-1-3 (an L2 card event).
insert into ason_ne(neid,userlabel,productname,ipaddress,communicationstate,supervisionstate) values (1009,'NE-X','External Network','10.0.0.9',1,1);
insert into ason_ne(neid,wdmnodehandle,userlabel,productname,ipaddress,communicationstate,confdownldst,supervisionstate) values (1040,1140,'NE-E','1830PSS','10.0.0.40',1,1,1);
insert into tp(tpid,ptpid,neid,tptype,tpnativename,tpcardname,slotinfo,effectiverate,tpportrole,primarystate) values (1102,1102,1130,0,'S4X400-1-3-C2','S4X400','1/3','OTU4','BIDIRECTIONAL','IS');
