delete from ason_ne where neid = 8001;
insert into ason_ne(neid, userlabel, productname, ipaddress, communicationstate, supervisionstate) values (8001, 'NE-COMET', '1830PSS', '10.0.80.1', 1, 1);
