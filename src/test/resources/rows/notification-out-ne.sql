-- Network elements of the notification-out tests (neid 6001-6005). 6001-6003 are unmapped, so a Create
-- event maps them; 6004 and 6005 are mapped devices with one equipment each, 6004 without and 6005 with
-- a geographical location.
delete from tapi_equipment_uuid_fdn_mapper where neid between '6001' and '6005';
delete from tapi_device_uuid_fdn_mapper where identifier between '6001' and '6005';
delete from ason_ne where neid between 6001 and 6005;
insert into ason_ne(neid,userlabel,productname,ipaddress,communicationstate,supervisionstate) values (6001,'NE-6001','1830PSS','10.0.60.1',1,1);
insert into ason_ne(neid,userlabel,productname,ipaddress,communicationstate,supervisionstate) values (6002,'NE-6002','1830PSS','10.0.60.2',1,1);
insert into ason_ne(neid,userlabel,productname,ipaddress,communicationstate,supervisionstate) values (6003,'NE-6003','1830PSS','10.0.60.3',1,1);
insert into ason_ne(neid,userlabel,productname,ipaddress,communicationstate,supervisionstate) values (6004,'NE-6004','1830PSS','10.0.60.4',1,1);
insert into ason_ne(neid,userlabel,productname,ipaddress,communicationstate,supervisionstate,latitude,longitude) values (6005,'NE-6005','1830PSS','10.0.60.5',1,1,'48.8','2.3');
insert into tapi_device_uuid_fdn_mapper(uuid,identifier) values ('6a000000-0000-4000-8000-0000000d6004','6004');
insert into tapi_device_uuid_fdn_mapper(uuid,identifier) values ('6a000000-0000-4000-8000-0000000d6005','6005');
insert into tapi_equipment_uuid_fdn_mapper(uuid,identifier,parentuuid,equipname,neid) values ('6a000000-0000-4000-8000-0000000e6004','6004','6a000000-0000-4000-8000-0000000d6004','SHELF-6004','6004');
insert into tapi_equipment_uuid_fdn_mapper(uuid,identifier,parentuuid,equipname,neid) values ('6a000000-0000-4000-8000-0000000e6005','6005','6a000000-0000-4000-8000-0000000d6005','SHELF-6005','6005');
