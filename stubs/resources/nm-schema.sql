-- Stand-in for the network manager's (the host's) database: the tables and columns of it that the
-- service reads, and the database functions its SQL calls. On a real installation these belong to
-- the host and this file is not used. Oracle DDL that H2 (MODE=Oracle) accepts.

-- Functions H2 lacks, backed by static methods of com.nokia.nrct.tapi.stubs.db.NmDatabaseFunctions.
CREATE ALIAS IF NOT EXISTS TO_NUMBER FOR 'com.nokia.nrct.tapi.stubs.db.NmDatabaseFunctions.toNumber';
CREATE ALIAS IF NOT EXISTS REGEXP_INSTR FOR 'com.nokia.nrct.tapi.stubs.db.NmDatabaseFunctions.regexpInstr';
CREATE ALIAS IF NOT EXISTS TAPI_GET_LAYERRATE_FOR_PROTECTED_CARDS FOR 'com.nokia.nrct.tapi.stubs.db.NmDatabaseFunctions.layerRateForProtectedCards';

-- Network elements
CREATE TABLE IF NOT EXISTS ason_ne (
    neid NUMBER(19) PRIMARY KEY,
    wdmnodehandle NUMBER(19),
    userlabel VARCHAR2(255),
    productname VARCHAR2(255),
    model VARCHAR2(255),
    latitude VARCHAR2(64),
    longitude VARCHAR2(64),
    associatednodeid NUMBER(19),
    communicationstate NUMBER(10),
    confdownldst NUMBER(10),
    supervisionstate NUMBER(10),
    emldomid NUMBER(19),
    ipaddress VARCHAR2(64),
    creationtime VARCHAR2(64),
    version VARCHAR2(64)
);

CREATE TABLE IF NOT EXISTS subnode (
    subnodeid NUMBER(19) PRIMARY KEY,
    neid NUMBER(19),
    layer VARCHAR2(16),
    shelfslot VARCHAR2(255)
);

CREATE TABLE IF NOT EXISTS sna_equipment (
    equipid NUMBER(19) PRIMARY KEY,
    parentid NUMBER(19),
    neid NUMBER(19),
    displayname VARCHAR2(255),
    equiptype NUMBER(10),
    equipaid VARCHAR2(255)
);

CREATE TABLE IF NOT EXISTS sna_equipattribute (
    equipid NUMBER(19),
    attributename VARCHAR2(255),
    attributevalue VARCHAR2(1024)
);

-- Termination points
CREATE TABLE IF NOT EXISTS tp (
    tpid NUMBER(19) PRIMARY KEY,
    ptpid NUMBER(19),
    neid NUMBER(19),
    equipid NUMBER(19),
    tptype NUMBER(10),
    tpstate NUMBER(10),
    tpnativename VARCHAR2(255),
    tpcardname VARCHAR2(255),
    slotinfo VARCHAR2(64),
    effectiverate VARCHAR2(255),
    tpprimaryrate NUMBER(10),
    tpdirection VARCHAR2(64),
    tpportrole VARCHAR2(64),
    primarystate VARCHAR2(64),
    encapsulation VARCHAR2(64),
    capability NUMBER(10),
    iscapconstrainedport NUMBER(10),
    frequency NUMBER
);

CREATE TABLE IF NOT EXISTS tpparameters (
    tpid NUMBER(19),
    parametername NUMBER(10),
    networkparametervalue VARCHAR2(1024)
);

CREATE TABLE IF NOT EXISTS capconstrainedtp (
    tpid NUMBER(19),
    availability VARCHAR2(64),
    signaltype VARCHAR2(255)
);

CREATE TABLE IF NOT EXISTS potentialctpids (
    servertpid NUMBER(19),
    ctprate NUMBER(10)
);

CREATE TABLE IF NOT EXISTS cep_eligible_ports (
    cardtype VARCHAR2(255),
    ctprate NUMBER(10),
    ptperate VARCHAR2(1024),
    condition VARCHAR2(64),
    inputconnrate NUMBER(10),
    inputconnerate VARCHAR2(1024)
);

CREATE TABLE IF NOT EXISTS layerratemap (
    layerratevalue NUMBER(10) PRIMARY KEY,
    layerratename VARCHAR2(255)
);

-- Connections
CREATE TABLE IF NOT EXISTS networkconnection (
    connectionid NUMBER(19) PRIMARY KEY,
    connectionname VARCHAR2(255),
    invariantconnid NUMBER(19),
    connectiontype NUMBER(10),
    connectionrate NUMBER(10),
    effectiverate VARCHAR2(255),
    requestingconnectionid NUMBER(19),
    displayprotectiontype NUMBER(10),
    physicallink NUMBER(10),
    sdhconnectionid NUMBER(19),
    servicestate VARCHAR2(64),
    operationalstate VARCHAR2(64),
    orderstep VARCHAR2(64)
);

CREATE TABLE IF NOT EXISTS base_networkconnection (
    connectionid NUMBER(19) PRIMARY KEY
);

CREATE TABLE IF NOT EXISTS connectionparameters (
    connectionid NUMBER(19),
    connectionparametername VARCHAR2(255),
    connectionparametervalue VARCHAR2(1024)
);

CREATE TABLE IF NOT EXISTS connserverrelation (
    connectionid NUMBER(19),
    serverconnid NUMBER(19)
);

CREATE TABLE IF NOT EXISTS nccomponent (
    nccomponentid NUMBER(19) PRIMARY KEY,
    connectionid NUMBER(19),
    srctpid NUMBER(19),
    sinktpid NUMBER(19),
    isactive NUMBER(1),
    switchreason VARCHAR2(64)
);

CREATE TABLE IF NOT EXISTS routecomponent (
    routecomponentid NUMBER(19) PRIMARY KEY,
    nccomponentid NUMBER(19),
    snccomponentid NUMBER(19)
);

CREATE TABLE IF NOT EXISTS snc (
    sncid NUMBER(19) PRIMARY KEY,
    sncdomain NUMBER(10)
);

CREATE TABLE IF NOT EXISTS snccomponent (
    snccomponentid NUMBER(19) PRIMARY KEY,
    sncid NUMBER(19),
    srctp NUMBER(19),
    sinktp NUMBER(19)
);

CREATE TABLE IF NOT EXISTS csnccrte (
    elementid NUMBER(19)
);

CREATE TABLE IF NOT EXISTS virtualserverassoc (
    associatedconnectionid NUMBER(19)
);

CREATE TABLE IF NOT EXISTS lcc (
    srctp NUMBER(19),
    sinktp NUMBER(19),
    lcrate NUMBER(10),
    inuseconnectionid NUMBER(19),
    frequency NUMBER
);

CREATE TABLE IF NOT EXISTS line_mode_profiles (
    linemodeprofileid VARCHAR2(255) PRIMARY KEY,
    payloadrate NUMBER(10)
);

CREATE TABLE IF NOT EXISTS oms_span_map (
    otn_oms_id NUMBER(19),
    spanid NUMBER(19),
    sequence_num NUMBER(10)
);

CREATE TABLE IF NOT EXISTS serviceorder (
    orderid NUMBER(19) PRIMARY KEY,
    connectionid NUMBER(19),
    ordernumber VARCHAR2(255),
    ordertype NUMBER(10),
    orderstate NUMBER(10),
    orderstackid NUMBER(19),
    receiveddate NUMBER(19)
);

-- Routing (ASON) data
CREATE TABLE IF NOT EXISTS ason_trail (
    endtoendotntrailid NUMBER(19) PRIMARY KEY,
    defaultrerouting NUMBER(10),
    defaultreversionmode NUMBER(10),
    defaultpriority NUMBER(10)
);

CREATE TABLE IF NOT EXISTS ason_connec (
    connectid NUMBER(19) PRIMARY KEY,
    userlabel VARCHAR2(255),
    allpathcost VARCHAR2(64),
    tunneltrailid NUMBER(19)
);

CREATE TABLE IF NOT EXISTS ason_lc (
    belongtrailid NUMBER(19),
    wdmfrequency NUMBER,
    width NUMBER
);

CREATE TABLE IF NOT EXISTS ason_srg (
    srgid NUMBER(19) PRIMARY KEY,
    userlabel VARCHAR2(255)
);

CREATE TABLE IF NOT EXISTS ason_pcsrg (
    srgid NUMBER(19),
    connectid NUMBER(19)
);

CREATE TABLE IF NOT EXISTS topologicallink (
    nprtlid NUMBER(19) PRIMARY KEY,
    ncid NUMBER(19)
);

-- Card catalogue: the spectrum range of a card (frequencies in MHz) and the client port rates of
-- compact wavelength shelves.
CREATE TABLE IF NOT EXISTS tapi_card_spectrum (
    cardname VARCHAR2(255),
    lowerfrequency NUMBER,
    upperfrequency NUMBER,
    subsea VARCHAR2(16)
);

CREATE TABLE IF NOT EXISTS tapi_wavelite_port_rate (
    shelf VARCHAR2(255),
    neversion VARCHAR2(64),
    nemode VARCHAR2(64),
    port VARCHAR2(64),
    portrate VARCHAR2(64)
);
