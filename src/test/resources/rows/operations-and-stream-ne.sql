MERGE INTO ason_ne(neid,userlabel,productname,ipaddress,communicationstate,supervisionstate) KEY(neid) VALUES (7001,'NE-7001','1830PSS','10.0.70.1',1,1);
MERGE INTO ason_ne(neid,userlabel,productname,ipaddress,communicationstate,supervisionstate) KEY(neid) VALUES (7002,'NE-7002','1830PSS','10.0.70.2',1,1);
MERGE INTO ason_ne(neid,userlabel,productname,ipaddress,communicationstate,supervisionstate) KEY(neid) VALUES (7003,'NE-7003','1830PSS','10.0.70.3',1,1);
