/*
 * Turns notification payloads into lists of flat HashMaps keyed by the string constants declared
 * below, so downstream handlers can read one uniform shape. Each conversion comes in two forms.
 * One takes a CometD Message (most also take a data map already pulled from it) and reads the
 * channel, notification id and object identifier from the Message. The other takes only a map plus
 * a caller-supplied channel string. Variants cover generic object events, ports, SNC events and
 * protection-switch events. Where nested fields are needed, the Message is serialized with the
 * shared static JSONContext and reparsed with the shared ObjectMapper; apart from those two and
 * the logger, no state survives between calls.
 */
package com.nokia.nrct.tapi.notif.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.cometd.bayeux.Message;
import org.cometd.common.JSONContext;
import org.cometd.common.JacksonJSONContextClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

/**
 * Holds only static members: constants that serve both as keys of the produced maps and as fixed
 * values compared against incoming fields, plus the conversion methods.
 */
public class CometUtil {

	/**
	 * Parse failures are logged as warnings and unparseable target ids as errors, while converted
	 * maps are logged at debug or trace level.
	 */
	private static Logger logger = LoggerFactory.getLogger(CometUtil.class);

	/**
	 * NOTIF_CREATE and NOTIF_DELETE are the TYPE values given to SNC results for sncState "3" and
	 * "0", and NOTIF_MODIFY is the fixed eventType of protection-switch results built from a plain
	 * map.
	 */
	public static String NOTIF_MODIFY = "Modify";
	public static String NOTIF_SYNCHRONIZE = "Synchronize";
	public static String NOTIF_DELETE = "Delete";
	public static String NOTIF_CREATE = "Create";
	public static String NOTIF_ADD = "Add";
	/**
	 * COMMON_CREATE and COMMON_DELETE are the notifType values that, together with an equipment
	 * field of "OT_EQUIPMENT", select the equipment case in the generic converters.
	 */
	public static String COMMON_CREATE = "NT_OBJECT_CREATION";
	public static String COMMON_DELETE = "NT_OBJECT_DELETION";
	public static String COMMON_MODIFY = "NT_ATTRIBUTE_VALUE_CHANGE";
	public static String COMMON_TERMINATION_POINT = "OT_TERMINATION_POINT";
	public static String COMMON_EQUIPMENT_HOLDER  = "OT_EQUIPMENT_HOLDER";
	public static String COMMON_EQUIPMENT  = "OT_EQUIPMENT";
	public static String COMMON_MANAGED_ELEMENT = "OT_MANAGED_ELEMENT";
	public static String NODE_FDN_PREFIX = "N";
	public static String IDENTIFIER = "IDENTIFIER";
	public static String UUIDIDENTIFIER = "UUIDIDENTIFIER";
	public static String SUB_NODE_FDN_PREFIX = "n";
	public static String TOPO_FDN_PREFIX = "topo:N";
	public static String CONN_FDN_PREFIX = "connection-nc";
	public static String LINK_FDN_PREFIX = "link-nc";
	public static String CONNSVC_FDN_PREFIX = "connservice-";
	public static String LWRCONN_FDN_PREFIX = "connection-snc";
	public static String DSR_POSTFIX = "-dsr";
	public static String DSR_LAYER_RATE = "DSR";
	public static String NODE_ROOT_FDN_PREFIX = "topo:root";
	public static String NEP_FDN_PREFIX = "nepn";
	public static String CEP_FDN_PREFIX = "cepn";

	public static String SIP_UUID = "mapped-service-interface-point";
	public static String CET_CREATE = "CET_CREATE";

	/**
	 * CLASS and CLASSNAME hold the same text, as do ID and TARGET_ID, so either name of each pair
	 * addresses the same map key.
	 */
	public static final String CLASS = "className";
	public static final String CHANNEL = "channel";
	public static final String CHANNELNAME = "channelName";
	public static final String ATTRIBUTES = "attributes";
	public static final String TYPE = "type";
	public static final String ID = "id";
	public static final String TARGET_ID = "id";
	public static final String NPR_TL_ID = "nprTlId";
	public static final String GUI_LABEL = "guiLabel";
	public static final String ENDTOENDOTNTRAILLABEL = "endToEndOtnTrailLabel";    
	public static final String NODE_TYPE = "nodeType";
	public static final String NE_TYPE = "neType";
	public static final String NE_ID   =  "neId";
	public static final String EQUIPMENT_NAME = "eqName";
	public static final String EQUIPID = "equipid";
	public static final String PRODUCT_NAME = "productName";
	public static final String VERSION = "version";    
	public static final String LOCATION = "location";
	public static final String SITE_NAME = "siteName";
	public static final String SITE_ID = "siteId";
	public static final String COMMUNICATION_STATE = "communicationState";
	public static final String SUPERVISION_STATE = "supervisionState";
	public static final String SERVICE_STATE = "serviceState";
	public static final String OPERATIONAL_STATE = "operationalState";
	public static final String STATE = "state";
	public static final String NETWORK_ELEMENT_IP = "ipAddress";
	public static final String SEQUENCE_NUM = "sequenceNum";
	public static final String CLASSNAME = "className";
	public static final String TIMESTAMP = "timestamp";
	public static final String LAYERRATE = "layerRate";
	public static final String DATA = "data";
	public static final String TARGETOBJ = "targetObj";
	public static final String NOTIFICATIONID = "notificationID";
	public static final String MYCLASS = "myClass";
	public static final String RECEIVEDDATE = "receivedDate";
	public static final String CREATIONDATE = "creationDate";
	public static final String PRENAME = "_NAME";
	public static final String SIP_NAME = "SIP_NAME";
	public static final String NEP_NAME = "NEP_NAME";
	public static final String NOTIF_TYPE = "notifType";
	public static final String EQUIPMENT = "equipment";
	public static final String PRIMARY_STATE = "primaryState";
	public static final String PRIMARYSTATE = "Primary State";
	public static final String SECONDARY_STATE = "secondaryState";
	/**
	 * Copied from targetObj into generic results only when targetObj has a non-null value for it.
	 */
	public static final String KEY = "key";
	public static final String EXPECTED_EQUIPMENT_TYPE = "expectedEquipmentType";
	public static final String SHELF_TYPE = "shelfType";
	public static final String A1_NE_NAME = "a1NeName";
	public static final String Z1_NE_NAME = "z1NeName";
	public static final String OS = "OS";
	public static final String LINK_OS_LAYER_RATE = "os";
	public static final String ODU2 = "ODU2";
	public static final String ODU = "odu";
	public static final String OTSIA = "OTSiA";
	public static final String OTSI = "OTSi";
	public static final String OTU = "OTU";
	public static final String OTSIGTUNNEL = "OTSIGTUNNEL";
	public static final String OTSIGTUNNEL_LP = "OTSIGTunnel";
	public static final String OTSIG = "OTSIG";
	public static final String OTU_POSTFIX = "x";
	public static final String AGG_EDGE_PREFIX = "anepn";
	public static final String AGG_EDGE_COL_PREFIX = ":";
	public static final String AGG_EDGE_SHELF_PREFIX = ":shelf-";
	public static final String AGG_EDGE_SLOT_PREFIX = ":slot-";
	public static final String AGG_EDGE_CARD_PORT_PREFIX = ":card:port-";		
	public static final String SIGNAL_TYPE = "signalType"; 
	public static final String ODU_LAYER = "ODU";
	public static final String TRAIL = "trail";
	public static final String DOWNLOAD_DISABLE_STATE = "DownloadDisableState";
	public static final String COMMS_STATE = "commsState";
	public static final String ORDER_STEP ="orderStep";
	public static final String ORDER_TYPE = "orderType";
	public static final String NETWORK_REVERSION_MODE = "networkReversionMode";
	public static final String CLIENT_REVERSION_MODE = "clientReversionMode";
	public static final String OPSA_REVERSION_MODE = "opsarevertivemode";
	public static final String OPSA_WAIT_TO_RESTORE = "opsawaittorestore";
	public static final String IS_OPSA_WAIT_TO_RESTORE = "isopsawaittorestore";
	public static final String IS_OPSA_REVERSION_MODE = "isopsaRevertiveMode";
	public static final String REVERSIONMODE = "reversionMode";
	public static final String OPSB_REVERSION_MODE = "opsbRevertiveMode";
	public static final String SHELF = "SHELF";
	public static final String SLOT = "SLOT";
	public static final String ROUTING_STATE = "routingSt";
	public static final String TRAIL_WORK_STATE = "trailWrkSt";
	public static final String SNCP_SWITCH_ST = "sncpSwitchSt";
	public static final String TRAIL_WORK_STATE_SWITCH_MANAGING = "TrsWrkState_switchManaging";
	public static final String REROUTED = "rerouted";
	public static final String DEFAULTREROUTE = "defaultRerouting";
	public static final String DEFAULTREVERSMODE = "defaultReversionMode";
	public static final String ADMINISTRATIVE_STATE = "administrative-state";
	public static final String LIFECYCLE_STATE = "lifecycle-state";
	public static final String OPERATIONALSTATE = "operational-state";
	public static final String SUPERVISED = "supervised";
	public static final String DECLARED = "declared";
	public static final String ACTIVATING = "activating";
	public static final String DEACTIVATING = "deactivating";
	public static final String NOT_PROVIDED = "not provided";
	public static final String PARTIALLY_SUPERVISED = "partially supervised";
	public static final String TRANSIENT = "transient";
	public static final String AVAILABLE = "_available";
	public static final String PARTIALLY = "_partially";
	public static final String INVARIANTCONNID = "invariantConnId";
	public static final String TOPOLOGYUUID = "topology-uuid";
	public static final String SHELFTYPE = "shelfType";
	public static final String ORDER_TYPE_OT_ADD = "OT_ADD";
	public static final String ORDER_STEP_CST_IN_EFFECT = "CST_IN_EFFECT";	
	public static final String ORDER_TYPE_OT_REARRANGE = "OT_REARRANGE";
	public static final String ORDER_TYPE_OT_DELETE = "OT_DELETE";
	public static final String SERVICE_STATE_ON = "ON";
	public static final String OPERATIONAL_STATE_UP = "UP";
	public static final String DSR = "dsr";
	public static final String A1PORTNAME = "a1PortName";
	public static final String Z1PORTNAME = "z1PortName";
	public static final String ENABLE_REVERT_MODE = "enable";
	public static final String DISABLE_REVERT_MODE = "disable";
	public static final String ENABLED = "enabled";
	public static final String DISABLED = "disabled";
	public static final String REVERSION_MODE = "reversion-mode";
	public static final String NON_REVERTIVE = "NON-REVERTIVE";
	public static final String REVERTIVE = "REVERTIVE";
	public static final String ALL_PATH_COST = "allPathCost";
	public static final String LATENCY = "latency";
	public static final String SHARED_RISK_GRP = "sharedRiskGroups";
	public static final String NW_HOLD_OFF_TIME = "networkHoldOffTime";
	public static final String CLIENT_HOLD_OFF_TIME = "clientHoldOffTime";
	public static final String HOLD_OFF_TIME = "HoldOffTime";
	public static final String LATENCY_CHARACTERISTIC = "latency-characteristic";	
	public static final String COST_CHARACTERISTIC = "cost-characteristic";
	public static final String RISK_CHARACTERISTIC = "risk-characteristic";
	public static final String RISK_CHARACTERISTIC_NAME = "risk-characteristic-name";
	public static final String SRG_NOT_PRESENT = "notpresent";
	public static final String HOLDOFF_TIME = "hold-off-time";
	public static final String WTR_TIME = "wtrTime";
	public static final String NETWORK_WTR_TIME = "networkWtrTime";
	public static final String CLIENT_WTR_TIME = "clientWtrTime";	
	public static final String AVC_CHANGED_ATTRIBUTES_EVENT_PARSED = "avcChangedAttributesParsed";
	public static final String ROOT = "root";
	public static final String CONDITION = "condition";
	public static final String NPRNEID = "nprNeId";
	public static final String ANEP = "anep";
	public static final String SPLIT = "-";
	public static final String NEID = "neid";
	public static final String RACKNUM = "rackNumber";
	public static final String SHELFNUM = "shelfNumber";
	public static final String SLOTNUM = "slotNumber";
	public static final String PORTNUM = "portNumber";
	public static final String CPENN   = "cepn:";
	public static final String CPEN   = "cepn";
	public static final String NEP    = "node-edge-point";
	public static final String SIP    = "service-interface-point";	
	public static final String CEP    = "connection-end-point";
	public static final String SWITCH_PARAM_LIST = "switchParamList";
	public static final String LAYERPROTOCOLNAME = "layer-protocol-name";
	public static final String CARDNAME = "cardName";
	public static final String ACTIVE_IP_ADDRESS = "activeIpAddress";
	public static final String PRODUCTNAME = "productName";
	public static final String EXTERNALNETWORK = "External Network";
	public static final String CONNECTIONNAME = "CONNECTIONNAME";
	/**
	 * UUID and PARENTUUID are typed Object rather than String, so they work as map keys but cannot
	 * be passed where a String parameter is required without a cast.
	 */
	public static final Object UUID = "UUID";
	public static final Object PARENTUUID = "PARENTUUID";
	public static final String PM15MIN = "pm15min";
	public static final String PM_15MIN_COLLECTION = "pm15MinuteCollectionType";
	public static final String PM_15MIN_TP = "pm15MinuteTPMonitoring";
	public static final String PM_15MIN_ENABLE = "PM_15M_ENABLE";
	public static final String PM_15MIN_PORT = "PM_15M_MONITORING_PORTS";	
	public static final String PM_ENABLE = "PM_ENABLE";
	public static final String PM_MONITORING_PORTS = "PM_MONITORING_PORTS";
	public static final String PM24HR = "pm24hour";
	public static final String PM_24HR_COLLECTION = "pm24HourCollectionType";	
	public static final String PM_24HR_TP = "pm24HourTPMonitoring";
	public static final String PM_24HR_ENABLE = "PM_24H_ENABLE";
	public static final String PM_24HR_PORT = "PM_24H_MONITORING_PORTS";
	public static final String SFD = "SFD";
	/**
	 * The protection-switch converters store the connection id under this "ConnectionId" key;
	 * CONNECTION_ID and CONNECTIONIDS further down hold different spellings and are separate keys.
	 */
	public static final String CONNECTIONID = "ConnectionId";
	public static final String APSGROUPID = "apsGroupId";
	/**
	 * SNC results are written under this lowercase "userlabel" key, while the value is read from
	 * the input under the private USRLABEL key, "userLabel".
	 */
	public static final String USERLABEL = "userlabel";
	public static final String SELECTIONREASON = "selection-reason";
	public static final String SWITCHDIRECTION = "switch-direction";		
	public static final String SWREQ = "swreq";
	public static final String SWITCHMODE = "SwitchMode";
	public static final String NETWORK_SWITCHMODE = "networkSwitchMode";	
	public static final String IS_COORDINATED_SWITCHING_BOTH_ENDS = "is-coordinated-switching-both-ends";
	public static final String SELECTEDROUTE = "selected-route";
	public static final String ACTUNIT = "actunit";
	public static final String CONNECTIONRATE = "ConnectionRate";
	public static final String CKTID = "cktid";
	public static final String NAME = "name";
	public static final String VALUE = "value";
	public static final String TRANSITIONEDPROTOCOL = "transitioned-layer-protocol-name";
	public static final String LAYER_PROTOCOL_QUALIFIER_VALUE = "layer-protocol-qualifier";
	public static final String CEPQUALIFIER = "supported-cep-layer-protocol-qualifier";
	public static final String SUPPORTEDQUALIFIER = "supported-layer-protocol-qualifier";
	public static final String NODEUUID = "node-uuid";
	public static final String ENDPOINTS_ONLY = "End-points only";
	public static final String ALL = "All";
	public static final String COLLECT = "COLLECT";
	public static final String cardName = "cardName";
	public static final String fdn = "fdn";
	public static final String fdnUuid = "fdnUuid";
	public static final String sipUuid = "sipUuid";
	public static final String cepLayerRate = "cepLayerRate";
	public static final String eqName = "eqName";
	public static final String neId = "neId";
	public static final String SERVICE_INTERFACE_POINT_FDN = "SERVICE_INTERFACE_POINT_FDN";
	public static final String TPNAME = "TPNAME";
	public static final String INPUTRATE = "INPUTRATE";
	public static final String LINKCONNID = "linkConnId"; 
	public static final String ADMINSTATE = "adminState";
	public static final String ADMIN_STATE = "ADMIN_STATE";
	public static final String LAYERPROTOCOLQUALIFIER = "LAYERPROTOCOLQUALIFIER";
	public static final String LAYERPROTOCOLQUALIFIERINDB = "LAYERPROTOCOLQUALIFIERINDB";
	public static final String SERVICEINTERFACEPOINT1 = "SERVICEINTERFACEPOINT1";
	public static final String SERVICEINTERFACEPOINT2 = "SERVICEINTERFACEPOINT2";
	public static final String SERVICEINTERFACEPOINT3 = "SERVICEINTERFACEPOINT3";
	public static final String SERVICEINTERFACEPOINT4 = "SERVICEINTERFACEPOINT4";
	public static final String SERVICEINTERFACEPOINT1_UUID = "SERVICEINTERFACEPOINT1_UUID";
	public static final String SERVICEINTERFACEPOINT2_UUID = "SERVICEINTERFACEPOINT2_UUID";
	public static final String SERVICEINTERFACEPOINT3_UUID = "SERVICEINTERFACEPOINT3_UUID";
	public static final String SERVICEINTERFACEPOINT4_UUID = "SERVICEINTERFACEPOINT4_UUID";
	public static final String SRCNODE1NNETYPE = "SRCNODE1NNETYPE";
	public static final String SRCNODE2NNETYPE = "SRCNODE2NNETYPE";
	public static final String PROTECTIONTYPE = "PROTECTIONTYPE";
	public static final String SERVICEINTERFACEPOINTFDN = "SERVICEINTERFACEPOINTFDN";
	public static final String SERVICEINTERFACEPOINTUUID = "SERVICEINTERFACEPOINTUUID";
	public static final String SERVICELAYER = "service-layer";
	public static final String OTSLAYER = "OTS";
	public static final String EFFECTIVERATE = "EFFECTIVERATE";
	public static final String CONNECTION = "connection";
	public static final String OPS = "OPS";
	public static final String SERVICE_STATE_AINS = "AINS";
	public static final String OPERATIONAL_STATE_ENABLED = "OPERATIONALSTATE_ENABLED";
	public static final String OPERATIONAL_STATE_DEGRADED = "OPERATIONSTATE_DEGRADED";
	public static final String DEGRADED = "DEGRADED";
	public static final String SERVICESTATE_INSERVICE = "SERVICESTATE_INSERVICE";
	public static final String SIGNALTYPE = "SIGNAL_TYPE";
	public static final String PHOTONICOCS = "1830PSS-OCS";
	public static final String EMLNETYPE = "emlNeType";
	/**
	 * Input key of the port id in the single-port branch of the port converters; TP_ID further
	 * down is a different key, "TPID".
	 */
	public static final String TPID = "tpId";
	public static final String TP_NAME = "tpName";
	public static final String OLDATTRLIST = "oldAttrList";
	/**
	 * EVENTTYPE and EVENT_TYPE share the value "eventType"; the converters use EVENTTYPE both to
	 * read the incoming event type and to write it out.
	 */
	public static final String EVENTTYPE = "eventType";
	public static final String ATTRLIST = "attrList";
	public static final String ET_CREATE = "ET_CREATED";
	public static final String ET_MODIFY = "ET_MODIFIED";
	public static final String ET_DELETE = "ET_DELETED";
	public static final String PTPNAME = "ptpName";
	public static final String NENAME = "neName";
	public static final String PATH = "PATH";
	public static final String OMSP = "DPT_OMSP";
	public static final String OLP = "DPT_OLP";
	public static final String PROTECTION_TYPE = "displayProtectionType";
	public static final String CONNECTION_EVENT = "CONNECTION_EVENT";
	public static final String CONNECTION_NAME = "CONNECTION_NAME";	
	public static final String RESPONSESTATUS = "responseStatus";
	public static final String FAILED = "FAILED";
	public static final String COMPLETED = "COMPLETED";
	public static final String PRIMARYCONNECTIONIDS = "PRIMARYCONNECTIONIDs";
	public static final String MODULEPRIMARYSTATE = "modulePrimaryState";
	public static final String CONNECTION_ID = "CONNECTIONID";	
	public static final String PHOTONICPHN = "1830PSS-PHN";
	public static final String EFFECTIVE_RATE = "effectiveRate";
	public static final String APORTID = "aPortId";
	public static final String ZPORTID = "zPortId";
	public static final String ANODEID = "aNodeId";
	public static final String ZNODEID = "zNodeId";
	public static final String DISPLAYPROTECTIONTYPE = "displayProtectionType";
	public static final String DPTYCABLE = "DPT_YCABLE";
	public static final String DPT_OPSA = "DPT_OPSA";
	public static final String DPT_OPSB = "DPT_OPSB";
	public static final String DPT_SNC_NC = "DPT_SNC_NC";
	public static final String DPT_SNC_N = "DPT_SNC_N";	
	public static final String DPT_SERVER_PROTECTED_OPSA = "DPT_SERVER_PROTECTED_OPSA";
	public static final String DPT_PROTECTED = "DPT_PROTECTED";	
	public static final String NETWAITTORESTORETIME = "networkWaitToRestoreTime";
	public static final String WAITTORESTORETIME = "wait-to-revert-time";
	public static final String MISC_CONN_PARAMS = "miscConnectionParams";
	public static final String WAVELITESHELFFORWLM = "WLM200-0-0";
	public static final String WAVELITESHELFFORWLA = "WLA200-0-0";
	public static final String EVENT_TYPE = "eventType";
	public static final String ADDITIONALINFO = "additionalInfo";

	public static final String NEWCONNID = "newConnectionID";
	public static final String NEWINVCONNID = "newInvariantConnId";
	public static final String OLDCONNID = "oldConnectionID";
	public static final String OLDINVCONNID = "oldInvariantConnId";

	public static final String CET_REARRANGE = "CET_REARRANGE";
	public static final String CET_STATE_CHANGE = "CET_STATE_CHANGE";
	public static final String CET_ADD = "CET_ADD";
	/**
	 * OBJECTIDENTIFIER and OBJECT_IDENTIFIER further down hold the same text; the generic and port
	 * converters write the former and the SNC converters the latter, so results share one key.
	 */
	public static final String OBJECTIDENTIFIER = "ObjectIdentifier";

	public static final String TAPI_UUID_ID = "uuid-identifier";

	public static final String PROFILEID = "ProfileId";
	public static final String WAVEKEY =  "wavekeyConfiguration";
	public static final String WAVEKEYTYPE =  "wavekeyType";
	public static final String PSDXA =  "PSDXA";
	public static final String YCABLE = "YCABLE";
	public static final String PSD_CLIENT =  "PORT-1-1-CLIENT";
	public static final String SERVICENAME = "SERVICE_NAME";

	public static final String SR_NO_REQUEST = "SR_NO_REQUEST";

	public static final String JOB_EVENT_CHANNEL = "/oms1350/events/otn/prov/jobEvent/";
	public static final String PORT_SYNC_TYPE = "4"; 
	public static final String PORT_SYNC_SUCCESS_MSG = " Ports Sync is completed";
	public static final String NBI_INFO_ON_NE_SYNC_COMPLETION = "Port sync has been completed for WSNOC NE : ";
	
	public static final String NRCT_NE_SYNC_COMPLETION = ". Corresponding WSRC objects synchronization is complete";
	public static final String NRCT_NE_SYNC_PARTIAL_COMPLETION = ". Corresponding WSRC objects synchronization is partially complete";

	
	public static final String SHELF_PSS24X = "1830 PSS-24x";
	public static final String SHELF_OCS = "1830 PSS-64";
	public static final String DFC12 ="DFC12";
	public static final String S4X400 = "S4X400";
	public static final String PORT = "port";

	public static final String CONNECTIONIDS = "CONNECTION_ID";
	public static final String NODENOTIF = "NODENOTIF";
	public static final String PORTNOTIF = "PORTNOTIF";
	public static final String CONNNOTIF = "CONNNOTIF";

	public static final String TPTYPE0 = "tptype-0";
	public static final String TPTYPE1 = "tptype-1";
	public static final String TPTYPE2 = "tptype-2";
	public static final String OMS = "OMS";
	public static final String OCH = "OCH";
	public static final String CONNECTIONUUID = "MAPPED_CONNECTION_UUID";
	public static final String SRG_CONSTANT = "[]";
	public static final String CMWT1 = "CMWT1";
	public static final String CMWT2 = "CMWT2";
	public static final String CMWT3 = "CMWT3";
	public static final String CMWT4 = "CMWT4";
	public static final String CMWT5 = "CMWT5";
	public static final String CMWT6 = "CMWT6";
	public static final String CMWT7 = "CMWT7";
	public static final String CMWT8 = "CMWT8";
	public static final String CMWT9 = "CMWT9";
	public static final String CMWT10 = "CMWT10";
	

	public static final String SNCID = "sncId";
	public static final String SNC_ID = "SNCID";
	public static final String SNCNAME = "SNCNAME";
	public static final String SRCTP = "SRCTP";
	public static final String SINKTP = "SINKTP";
	public static final String LAYERRATENAME = "LAYERRATENAME";
	public static final String CONNECTION_FDN = "CONNECTION_FDN";
	public static final String SRCTP1_TPID = "SRCTP1_TPID";
	public static final String SRCTP2_TPID = "SRCTP2_TPID";
	public static final String SINKTP1_TPID = "SINKTP1_TPID";
	public static final String SINKTP2_TPID = "SINKTP2_TPID";
	public static final String SRCTP1_TPNATIVENAME = "SRCTP1_TPNATIVENAME";
	public static final String SRCTP2_TPNATIVENAME = "SRCTP2_TPNATIVENAME";
	public static final String SINKTP1_TPNATIVENAME = "SINKTP1_TPNATIVENAME";
	public static final String SINKTP2_TPNATIVENAME = "SINKTP2_TPNATIVENAME";
	public static final String CONNECTION_ENDPOINT = "CONNECTION_ENDPOINT";
	public static final String NODE_EDGE_POINT = "NODE_EDGE_POINT";
	public static final String CONNECTIONDIRECTION = "CONNECTIONDIRECTION";
	public static final String CLIENT_NEP = "clientNep";
	public static final String CONNECTION_UUID = "connectionUuid";
	/**
	 * Private input key of an SNC event's rate; its value is copied to the LAYERRATE key of SNC
	 * results.
	 */
	private static final String RATE = "rate";
	public static final String SNC_NAME = "sncName";
	private static final String SNCSTATE 				= "sncState";
	private static final String USRLABEL 				= "userLabel"; 	
	public static final String NMC 						= "NMC"; 	
	public static final String CMWT 					= "CMWT"; 	
	public static final String INVENTORY_ID 			= "INVENTORY_ID";
	public static final String PTPID = "PTPID";
	public static final String PARAMETERNAME  			= "parametername";
	public static final String PARAMETERVALUE  			= "networkparametervalue";
	public static final String CEPUUID					= "connection-end-point-uuid";
	public static final String RESILIENCE_TYPE			= "resilience-type";
	public static final String NEPUUID					= "node-edge-point-uuid";
	public static final String ACCESSPORT = "access-port";
	/**
	 * Key of the neName entry in the tpName map built for each group-member port, whereas NENAME
	 * ("neName") is the key read from the incoming tpName map.
	 */
	public static final String NE_NAME = "NE_NAME";
	public static final String GRPID = "grpId"; 
	public static final String OTNNAME    				= "otnObjectName";
	public static final String EQUIPMENT_TYPE = "EQUIPMENT_TYPE";
	public static final String TRUE = "true";
	public static final String FALSE = "false";
	public static final String LINE_PROTECTION_CARD = "LINE_PROTECTION_CARD";
	public static final String PHN_MATRIX_PACKS = "PHN_MATRICS_PACKS";
	public static final String SLOTID = "SlotId";

	public static final String SECURITY_PROTOCOL = "security.protocol";
	public static final String SSL_KEYSTORE_PASSWORD = "ssl.keystore.password";
	public static final String SSL_KEYSTORE_LOCATION = "ssl.keystore.location";
	public static final String SSL_TRUSTSTORE_PASSWORD = "ssl.truststore.password";
	public static final String SSL_TRUSTSTORE_LOCATION = "ssl.truststore.location";
	public static final String NODE_EDGE_POINT_UUID  = "NODE_EDGE_POINT_UUID";
	public static final String NODE_EDGE_POINT_FDN  = "NODE_EDGE_POINT_FDN";
	public static final String SIPUUID  = "SIPUUID";
	public static final String CEPLAYERRATENAME  = "CEPLAYERRATENAME";
	public static final String NEP_QUALIFIER = "NEP_QUALIFIER";
	public static final String TPNATIVENAME =  "TPNATIVENAME";
	public static final String SIP_QUALIFIER = "SIP_QUALIFIER";
	public static final String ODU3E2 = ",ODU3E2";
	public static final String ODU3 = "ODU3";
	public static final String ODU2E = ",ODU2E";
	public static final String SUPPORTABLESPECTRUM = "supportable-spectrum";
	public static final String NODE_UUID = "NODE_UUID";
	public static final String DISPLAYNAME = "DISPLAYNAME";
	public static final String HANDLE = "handle";
	public static final String UNSPECIFIED = "UNSPECIFIED";
	public static final String TPSLOTINFO = "TPSLOTINFO";
	public static final String SERVICE_INTERFACE_POINT = "SERVICE_INTERFACE_POINT";
	public static final String NODE = "NODE";
	public static final String LINK = "LINK";
	public static final String CONNECTIONS = "CONNECTION";
	public static final String OBJECT_IDENTIFIER = "ObjectIdentifier";
	public static final String SLOTINFO = "SLOTINFO";
	public static final String TAPI_NEP_QUALIFIER = "TAPI_NEP_QUALIFIER";
	public static final String A2PORTID = "a2PortId";
	public static final String Z2PORTID = "z2PortId";
	public static final String NODEEQUIPID = "NODEEQUIPID";
	public static final String NODE_GUI_NAME = "NODE_GUI_NAME";
	public static final String NODE_NEID = "NODE_NEID";
	public static final String LINK_LAYER_RATE = "LINK_LAYER_RATE";
	public static final String ACCESS_PORT_ID = "ACCESS_PORT_ID";
	public static final String SUPPORTING_ACCESS_PORT = "supporting-access-port";
	public static final String ACCESS_PORT_NAME = "ACCESS_PORT_NAME";
	public static final String MC_LINK_NAME = "MC_LINK_NAME";
	public static final String CONNECTION_LAYER_RATE = "CONNECTION_LAYER_RATE";
	public static final String LINK_CREATION = "LINK_CREATION";
	public static final String CLIENT_NEP_POINT = "client-node-edge-point";

	public static final String AVAILABLECAPACITY = "availableCapacity";
	public static final String PATHALARMOVEMAXATTEMPT = "pathAlarmMoveMaxAttempt";
	public static final String PATHALARMOVEHOLDOFFTIME = "pathAlarmMoveHoldOffTime";
	public static final String AVAILCAPACITY = "available-capacity";
	public static final String TOTAL_POTENTIAL_CAPACITY = "total-potential-capacity";
	public static final String EMLDOMID = "EMLDOMID";
	public static final String ATPID = "ATPID";
	public static final String ZTPID = "ZTPID";
	public static final String A1TPID = "A1TPID";
	public static final String Z1TPID = "Z1TPID";
	public static final String CONN_MC_LAYER = "CONN_MC_LAYER";
	public static final String CONN_MC_NAME = "CONN_MC_NAME";
	public static final String MC = "MC";
	public static final String A_MC_PORTID = "A_MC_PORTID";
	public static final String Z_MC_PORTID = "Z_MC_PORTID";
	public static final String TP_ID = "TPID";
	public static final String NEP_UUID = "NEP_UUID";   
	public static final String CEP_FDN  = "CEP_FDN";
	public static final String A1_MC_PORTID = "A1_MC_PORTID";
	public static final String Z1_MC_PORTID = "Z1_MC_PORTID";
	public static final String SRG_PRESENT = "SRG_PRESENT";
	public static final String LINK_UUID  = "LINK_UUID" ; 
	/**
	 * In SNC results, a1EndPort goes to ATPID and z1EndPort to ZTPID, while the second pair,
	 * a2EndPort and z2EndPort, goes to A1TPID and Z1TPID.
	 */
	public static final String A1ENDPORT  = "a1EndPort" ; 
	public static final String Z1ENDPORT  = "z1EndPort" ; 
	public static final String A2ENDPORT  = "a2EndPort" ; 
	public static final String Z2ENDPORT  = "z2EndPort" ; 
	public static final String INSTALLED_OBJ_TYPE  = "installedObjectType" ; 
	public static final String UNPLUGGED  = "UNPLUGGED" ; 
	public static final String UNKNOWN  = "UNKNOWN" ; 
	public static final String NOTAPP  = "NOTAPP" ; 
	public static final String PLUGGABLEMODULETYPE  = "pluggableModuleType" ; 
	public static final String TPTYPE = "TPTYPE";
	public static final String A2_NE_NAME = "a2NeName";
	public static final String Z2_NE_NAME = "z2NeName";
	public static final String A2PORTNAME = "a2PortName";
	public static final String Z2PORTNAME = "z2PortName"; 
	public static final String TRANSPONDERQUERY  = "TRANSPONDERQUERY" ; 
	public static final String PHNQUERY  = "PHNQUERY" ; 
	public static final String OCSQUERY  = "OCSQUERY" ; 
	public static final String REVERSIONMODES  = "REVERSIONMODE" ; 
	public static final String DEFAULTREROUTING = "DEFAULTREROUTING";
	public static final String DEFAULTREVERSIONMODE = "DEFAULTREVERSIONMODE";
	public static final String CHANGEDATTRIBUTE = "changedAttribute"; 
	public static final String ORDER_ACTION = "ORDER_ACTION";
	public static final String PM_15MIN_COLLECTIONTYPE = "PM_15MIN_COLLECTIONTYPE";
	public static final String PM_24HR_TP_MONITORING = "PM_24HR_TP_MONITORING";
	public static final String USERACTION  = "User action" ; 
	public static final String MSG = "msg";  
	public static final String SEQUENCE_NUMBER = "NotifSequenceNumber";   
	public static final String GELOCATION  = "geographical-location" ; 
	public static final String GRIDTYPE  = "gridType" ; 
	public static final String GRIDTYPE_STANDARD = "standard";
	public static final String GRIDSTEPSIZE  = "GridStepSize" ; 
	public static final String AENETPID  = "AENETPID" ; 
	public static final String ZENETPID  = "ZENETPID" ; 
	public static final String A2ENETPID  = "A2ENETPID" ;  
	public static final String Z2ENETPID  = "Z2ENETPID" ; 
	public static final String A1_ENE_TPID  = "a1EneTpid" ;
	public static final String A2_ENE_TPID  = "a2EneTpid" ;
	public static final String Z1_ENE_TPID  = "z1EneTpid" ;
	public static final String Z2_ENE_TPID  = "z2EneTpid" ;
	public static final String Z2TPID  = "Z2TPID" ;  
	public static final String A2TPID  = "A2TPID" ;  
	public static final String ISCAPCONSTRAINEDPORT = "ISCAPCONSTRAINEDPORT";
	public static final String SERVERINVARIANTCONNECTIONID = "SERVER_INVARIANT_CONN_ID";
	public static final String SERVICECONNNAME = "serviceConnName";
	public static final String MODEL = "MODEL";
	/**
	 * The incoming value is compared with "WanifGroupType" ignoring case to choose the group
	 * branch of the port converters; in results the same key instead holds a Boolean that is true
	 * whenever the field was present at all.
	 */
	public static final String WANIF_PORT_GROUP_TYPE = "wanifGrpTypeObject";
	/**
	 * Input key of a map from each group member's TP id to its native name; every entry becomes
	 * one result map.
	 */
	public static final Object WANIFTPLIST = "WanifTpList";
	public static final String WANIFTPADDITIONALINFO = "WanifTpAdditionalInfo";
	public static final String TPGROUPTYPE = "tpGrpType";
	public static final String BACKUPROUTE = "backupRoute";
	public static final String TPCONSTRAINT = "TPconstraint";
	public static final String SERVICE_INTERFACE_POINT_UUID = "SERVICE_INTERFACE_POINT_UUID";

	
	
	/**
	 * Shared by all calls: jsonContext turns a Message into JSON text, and objectMapper parses
	 * that text into a tree so nested fields can be located with findValue regardless of depth.
	 */
	private static JSONContext.Client jsonContext  = new JacksonJSONContextClient();
	private static ObjectMapper objectMapper = new ObjectMapper();

	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";
	public static final String CS_DEFINE_STATE_FLAG = "CS_DEFINE_STATE_FLAG"; 
	public static final String SWITCH_REASON = "switchReason";
	
	public static final String FTPNAME = "ftpName";
	public static final String MATRIXPORT = "MATRIXPORT";
	public static final String EVENTSOURCE = "eventSource";
	public static final String EXPECTED_POWER = "Expected_Power";
	public static final String REQUEST_EVENT = "REQUEST_EVENT";
	public static final String INPROGRESS = "IN_PROGRESS";
	public static final String ADMIN_STATE_LOCKED = "AdminState_locked";
	
	public static final String DEFAULT_PRIORITY = "defaultPriority";
	public static final String DEFAULT_SETUP_PRIORITY = "defaultSetupPriority";
	public static final String WAIT_FOR_SERVER_RESTORATION = "waitForServerRestoration";
		
	public static final String ALARM_ENABLING = "alarmEnabling";		
	public static final String A_END_FECTYPE = "AEndFecType";	
	public static final String Z_END_FECTYPE = "ZEndFecType";
	public static final String ALARM_PROFILE = "ALARM_PROFILE";
	public static final String A_END_FEC_TYPE = "A_END_FEC_TYPE";
	public static final String Z_END_FEC_TYPE = "Z_END_FEC_TYPE";
	public static final String FEC_TYPE = "FEC_TYPE";
	public static final String END_POINT = "end-point";
	public static final String CSTPLANNED = "CST_PLANNED";
	public static final String STEP_STATE = "stepState";
	public static final String TPPORTROLE = "TPPORTROLE";
	public static final String DIRECTION = "direction";
	public static final String UNV32 = "UNV32";
	public static final String PSIMSHELF = "PSIMSHELF";
	public static final String PSI2MSHELF = "PSI2MSHELF";
	public static final String CAPACITY = "capacity";
	public static final String NEWBANDWIDTH = "newBandwidth";
	public static final String TRAILTRACEACTUALTX = "TrailTraceActualTx";
	public static final String TRAILTRACEEXPECTEDRX = "TrailTraceExpectedRx";
	public static final String OLDPROFILEID = "oldProfileId";
	public static final String NEWPROFILEID = "newProfileId";
	public static final String OLDOTUTYPE = "oldOtuType";
	public static final String NEWOTUTTYPE = "newOtuType";
	
	/**
	 * Returns a one-element list. When lDataMap has no targetObj, the element is lDataMap itself,
	 * so the channel, notification id and object identifier written afterwards also land in the
	 * caller's map. Otherwise a fresh map gets attributes, type, eventType, additionalInfo, the
	 * equipment fields when the equipment test passes, and id, myClass and key from targetObj. A
	 * channel argument with text overrides the Message's own channel.
	 */
	public static List<HashMap> convertMessageData(Message aInMessage, HashMap lDataMap, String channel) {
		HashMap lData = new HashMap();
		List lDataList = new ArrayList();
		if (!lDataMap.containsKey("targetObj")) {
			lData = lDataMap;
			HashMap lAttributeMap = (HashMap) lDataMap.get("attributes");
			if (lAttributeMap != null) {
				lData.put("attributes", lAttributeMap);
			}	
		} else {
			// The built map always carries attributes; an absent value becomes an empty HashMap,
			// so consumers can read it without a null check.
			HashMap lAttributeMap = (HashMap) lDataMap.get("attributes");
			if (lAttributeMap != null) {
				lData.put("attributes", lAttributeMap);
			} else {
				lData.put("attributes", new HashMap<>());
			}

			lData.put("type", lDataMap.get("type"));
			// True only when notifType is a creation or deletion, equipment is "OT_EQUIPMENT", and
			// eqName has a hyphen, no "slot" in any letter case, and at most three
			// hyphen-separated parts. For example "SHELF-1-2" splits into 3 parts and passes,
			// "CARD-1-2-3" gives 4 and fails, and "Slot-1" fails the slot check. Each containsKey
			// comes before its get, so an absent key ends the test early.
			boolean equipmentCreation = lDataMap.containsKey("notifType") && (lDataMap.get("notifType").equals(COMMON_CREATE) || lDataMap.get("notifType").equals(COMMON_DELETE)) && lDataMap.containsKey("equipment") && lDataMap.get("equipment").equals("OT_EQUIPMENT") && lDataMap.containsKey("eqName") && !lDataMap.get("eqName").toString().toLowerCase().contains("slot") && lDataMap.get("eqName").toString().contains("-") && lDataMap.get("eqName").toString().split("-").length <= 3;
			if (equipmentCreation) {
				lData.put("notifType", lDataMap.get("notifType"));
				lData.put("equipment", lDataMap.get("equipment"));
				if(lDataMap.containsKey("neId")) {
					lData.put("neId", lDataMap.get("neId"));
				}
				lData.put("eqName", lDataMap.get("eqName"));
				if(lDataMap.containsKey("EQUIPMENT_TYPE")) {
					lData.put(EQUIPMENT_TYPE, lDataMap.get(EQUIPMENT_TYPE));	
				}
				
			}
			// eventType is carried over only when non-null, so an absent value leaves no key
			// rather than a null entry.
			if (lDataMap.get(EVENTTYPE) != null) {
				lData.put(EVENTTYPE, lDataMap.get(EVENTTYPE));
			}
			HashMap lAdditionalInfo = null;
			 // additionalInfo is carried over only when it is a Map; any other value, such as a
			 // list or a string, is left out of the result.
			 if (lDataMap.get(ADDITIONALINFO) instanceof Map) {
				 lAdditionalInfo = (HashMap)lDataMap.get(ADDITIONALINFO);
		        }
			
			if (lAdditionalInfo != null) {
				lData.put("additionalInfo", lAdditionalInfo);
			}

			HashMap lTargetObjMap = (HashMap) lDataMap.get("targetObj");
			// The target id is copied unchanged when it is the text "null", is not a String at all
			// (a number, or null), or is empty, and no parsing is attempted in those cases.
			// Otherwise a String id is parsed to a long, so "1234" becomes 1234L.
			if ("null".equals(lTargetObjMap.get(ID)) || !(lTargetObjMap.get(ID) instanceof String) || ((String) lTargetObjMap.get(ID)).isEmpty()) {
				lData.put("id", lTargetObjMap.get("id"));
			}else {
				// In the equipment case, the id comes from neId instead of targetObj and is parsed
				// to a long. Unlike the branch below, a neId that is not numeric text throws
				// NumberFormatException out of this method instead of being logged.
				if (equipmentCreation && lDataMap.containsKey("neId") ) {
					lData.put("id", Long.parseLong(((String) lDataMap.get("neId"))));
				} else {
					String targetIdValue = (String) lTargetObjMap.get(ID);
					try {
						long parsedTargetId = Long.parseLong(targetIdValue);
						lData.put("id", parsedTargetId);
					} catch (NumberFormatException e) {
					    logger.error("Error parsing target ID: {}, exception: {}", targetIdValue, e.getMessage());
					}
				}
			}
			// myClass is always written, even as null, while key is written only when present.
			lData.put(MYCLASS, lTargetObjMap.get(MYCLASS));
			if(lTargetObjMap.get(KEY)!=null) {
				lData.put(KEY, lTargetObjMap.get(KEY));
			}
		}
		// hasText treats null, "" and whitespace-only strings alike, so any of them falls back to
		// the channel carried in the Message.
		if (StringUtils.hasText(channel)) {
			lData.put(CHANNEL, channel);
		} else {
			lData.put(CHANNEL, aInMessage.get(CHANNEL));
		}
		// The notification id always comes from the Message, while the object identifier prefers
		// the Message's value and falls back to lDataMap's only when the Message has none.
		lData.put(NOTIFICATIONID, aInMessage.get(ID));
		lData.put(OBJECTIDENTIFIER,aInMessage.get(OBJECTIDENTIFIER)==null ? lDataMap.get(OBJECTIDENTIFIER) : aInMessage.get(OBJECTIDENTIFIER));
		// Only notifications on this exact channel get their shared risk groups extracted. The
		// channel value must be non-null by this point, since toString is called on it.
		if(lData.get(CHANNEL).toString().equals("/oms1350/events/npr/PhysicalConn")) {
			JsonNode lMessage = null;
			try {
				// The Message is serialized again so its nested content can be searched. The
				// replacements on the next statement strip every backslash and the quotes around
				// braces, so text such as "x":"{\"a\":1}" becomes "x":{"a":1}, which readTree then
				// parses as an object.
				String lJsonString = jsonContext.getGenerator().generate(aInMessage);
				// unescape embedded JSON strings so they are parsed as nested objects
				 lMessage = objectMapper.readTree(lJsonString.replace("\\n", "").replace("\\","").replace("\"{", "{").replace("}\"", "}"));
				// findValue returns the first sharedRiskGroups field found anywhere in the tree.
				// Each element contributes one single-entry map holding its guiLabel, which is
				// null when that label is absent or not text. The HashSet collapses equal maps, so
				// two groups both labelled "G1" yield one entry.
				JsonNode lSrgGrp = lMessage.findValue(SHARED_RISK_GRP);
				if(lSrgGrp != null) {
					HashSet<HashMap<String, String>> lSrgList = new HashSet<HashMap<String, String>>();
					for (JsonNode lSrg : lSrgGrp) {
						HashMap<String, String> lSrgMap = new HashMap<String, String>();
						lSrgMap.put(GUI_LABEL, getStringValue(GUI_LABEL, lSrg));
						lSrgList.add(lSrgMap);
					}
					lData.put(SHARED_RISK_GRP, lSrgList);
				}
			} catch (JsonProcessingException e) {
				logger.warn("Unable to read shared risk groups from notification: {}", e.getMessage());
			} catch (IOException e) {
				logger.warn("Unable to read shared risk groups from notification: {}", e.getMessage());
			}
		}
		lDataList.add(lData);
		return lDataList;
	}

	/**
	 * Serializes the whole Message to a JSON tree, takes the first channel field found anywhere,
	 * then the first data field, and builds one map with switchReason, id and ConnectionId, the
	 * last two both from connectionId. The stored values are Jackson JsonNode objects returned by
	 * get, not Strings, and a missing field gives null. Any exception inside the try yields null
	 * instead of a list, so callers must test for null.
	 */
	public static List<HashMap> convertMessageDataForProtectedConnection(Message aInMessage) {
		HashMap notifMap = new HashMap();
		List<HashMap> notifMapList = new ArrayList<>();
		JsonNode node = null;
		try {
			String lJsonString = jsonContext.getGenerator().generate(aInMessage);
			node = objectMapper.readTree(lJsonString);
			if(node != null) {
				notifMap.put(CHANNEL,getStringValue(CHANNEL, node));
				// The data node is written back to text and reparsed, so the map is filled from a
				// separate tree rather than from a subtree of node.
				JsonNode newDataNode = node.findValue(DATA);
				lJsonString = jsonContext.getGenerator().generate(newDataNode);
				newDataNode = objectMapper.readTree(lJsonString);
				if (newDataNode != null) {
					notifMap.put(SWITCH_REASON,newDataNode.get(SWITCH_REASON));
					notifMap.put("id",newDataNode.get("connectionId"));
					notifMap.put(CONNECTIONID,newDataNode.get("connectionId"));
				} else {
					return null;
				}

			}

		} catch(Exception e) {
			// Any generation or parse failure is logged and yields null.
			logger.warn("Exception while parsing notification object :- {}" ,e.getMessage());
			return null;
		}
		notifMapList.add(notifMap);
		return notifMapList;
	}

	/**
	 * Searches the node and all its descendants for the first field with the given name and
	 * returns its text. A missing field gives null, and so does a field that is not text, since
	 * textValue returns null for numbers, objects and arrays. For example, {"a":{"guiLabel":"X"}}
	 * yields "X" for guiLabel.
	 */
	private static String getStringValue(String attValue, JsonNode node) {
		if(node.findValue(attValue) != null) {
			return node.findValue(attValue).textValue();
		}else
			return null;
	}

	/**
	 * Produces one map per affected port. When wanifGrpTypeObject matches "WanifGroupType" in any
	 * letter case, the event stands for a group: there is one map per entry of WanifTpList, in
	 * that map's iteration order, and an empty list if WanifTpList is empty. Otherwise a single
	 * map is built from tpId, tpName, oldAttrList, eventType and attrList of lDataMap.
	 */
	public static List<HashMap> convertMessageDataForPort(Message aInMessage, HashMap lDataMap) {
		List lDataList = new ArrayList();
		HashMap lData;
		// The group-type value is cast to String before the comparison, so it must be a String
		// whenever it is present.
		if (lDataMap.get(WANIF_PORT_GROUP_TYPE) != null && "WanifGroupType".equalsIgnoreCase((String)lDataMap.get(WANIF_PORT_GROUP_TYPE))) {
		HashMap<String, String> wanifTpList = (HashMap<String,String>) lDataMap.get(WANIFTPLIST);
		HashMap<String, String> wanifPtpName = (HashMap<String,String>) lDataMap.get(TP_NAME);
		// neName is read once from the incoming tpName map and reused in the new tpName map built
		// for every member port.
		String neName = wanifPtpName.get(NENAME);
		for (Map.Entry<String, String> wanifTp : wanifTpList.entrySet()) {
			logger.debug("WANIF TPID:{}, TPNativeName:{}", wanifTp.getKey(), wanifTp.getValue());
			lData = new HashMap();
			HashMap<String, String> tpName = new HashMap<>();
			tpName.put(NE_NAME, neName);
			logger.debug("TP Name before: {}",tpName);
			// Attributes come from the Message's WanifTpAdditionalInfo field, not from lDataMap.
			// The same map object is placed in every produced entry, so a change to one entry's
			// attributes shows in all of them.
			HashMap attrList = (HashMap<String,String>) aInMessage.get(WANIFTPADDITIONALINFO);
			tpName.put(PTPNAME, wanifTp.getValue());
			logger.debug("TP Name after: {}", tpName);
			// Each member's TP id, the map key, serves as its id, notification id and object
			// identifier. An entry "101" -> "PORT-A" gives id "101" and a tpName with ptpName
			// "PORT-A".
			lData.put(ID, wanifTp.getKey());
			lData.put(TP_NAME, tpName);
			lData.put(OLDATTRLIST, (HashMap) lDataMap.get(OLDATTRLIST));
			lData.put(EVENTTYPE, lDataMap.get(EVENTTYPE));
			lData.put(ATTRIBUTES, attrList);			
			lData.put(CHANNEL, aInMessage.get(CHANNEL));
			lData.put(NOTIFICATIONID, wanifTp.getKey());
			lData.put(OBJECTIDENTIFIER,wanifTp.getKey());
			// Always true in this branch, because the group type was already checked to be
			// non-null.
			lData.put(WANIF_PORT_GROUP_TYPE, lDataMap.get(WANIF_PORT_GROUP_TYPE) != null);
			lData.put(TPGROUPTYPE, lDataMap.get(TPGROUPTYPE));
			// Every member of a group event gets this same fixed primaryState, whatever the
			// incoming data says.
			lData.put(PRIMARY_STATE, "OOS-AU");
			logger.debug("WANIF PTP data added to List:{}",lData);
			lDataList.add(lData);
		}
		} else {
			lData = new HashMap();
			// Single-port case: the id is taken from tpId, and attrList is renamed to attributes.
			// The Boolean below is true whenever wanifGrpTypeObject is present, even though it did
			// not match the group value.
			lData.put(ID, lDataMap.get(TPID));
			lData.put(TP_NAME, (HashMap) lDataMap.get(TP_NAME));
			lData.put(OLDATTRLIST, (HashMap) lDataMap.get(OLDATTRLIST));
			lData.put(EVENTTYPE, lDataMap.get(EVENTTYPE));
			lData.put(ATTRIBUTES, (HashMap) lDataMap.get(ATTRLIST));
			lData.put(CHANNEL, aInMessage.get(CHANNEL));
			lData.put(NOTIFICATIONID, aInMessage.get(ID));
			// Same preference as the generic converter: the Message's object identifier, or
			// lDataMap's when the Message has none.
			lData.put(OBJECTIDENTIFIER,aInMessage.get(OBJECTIDENTIFIER)==null ? lDataMap.get(OBJECTIDENTIFIER) : aInMessage.get(OBJECTIDENTIFIER));
			lData.put(WANIF_PORT_GROUP_TYPE, lDataMap.get(WANIF_PORT_GROUP_TYPE) != null);
			lData.put(TPGROUPTYPE, lDataMap.get(TPGROUPTYPE));
			lDataList.add(lData);
		}
		logger.debug("TP List:{}", lDataList);
		return lDataList;

	}

	/**
	 * Builds a one-element list describing an SNC event. sncName and the label come straight from
	 * lCometMsg. id, object identifier and type come from name/value pairs in the additionalInfo
	 * found inside the reserialized Message, followed by layer rate, channel and end ports. If the
	 * Message cannot be parsed, only sncName and userlabel are set.
	 */
	public static List<HashMap> convertMessageDataForSnc(Message aInMessage, HashMap lCometMsg){
		HashMap lData = new  HashMap();
		List<HashMap> lDataList = new  ArrayList<HashMap>();
		// A new ObjectMapper is made for each call instead of the shared one; it is used both to
		// read the tree and to convert additionalInfo.
		ObjectMapper objMapper = new ObjectMapper();
		JsonNode lMessageJson= null; 
		String lJsonString = jsonContext.getGenerator().generate(aInMessage);
		// After all backslashes are removed, `":"{` becomes `":{` and `"}"` becomes `"}`, so
		// "sncName":"{"sncName":"X"}" turns into "sncName":{"sncName":"X"}. The second replacement
		// only unwraps embedded objects whose closing brace directly follows a quote.
		String content = lJsonString.replace("\\", "").replace("\":\"{","\":{").replace("\"}\"", "\"}" );
		if(logger.isTraceEnabled()) {
			logger.trace("SNC event: {}", content);
		}
		try {
			lMessageJson= objMapper.readTree(content);
		} catch (IOException e) {
			logger.warn("IOException occurred: {}",e);
		}
		if(logger.isDebugEnabled()) {
			logger.debug("JSON node is null? {}",lMessageJson == null ? "True" : lMessageJson.toString());
		}
		// sncName may arrive as a map that wraps another sncName entry, in which case the inner
		// value is used; otherwise the whole map is stored as the name.
		HashMap lSncName = (HashMap)lCometMsg.get(SNC_NAME);
		if (lSncName != null) {
			if(lSncName.containsKey(SNC_NAME)) {
				lData.put(SNC_NAME, lSncName.get(SNC_NAME));
			} else {
				lData.put(SNC_NAME,lSncName);
			}
		}
		lData.put(USERLABEL, lCometMsg.get(USRLABEL));
		if(lMessageJson != null) {
			if (logger.isDebugEnabled()) {
				logger.debug("SNC Message JSON format: {}", lMessageJson.asText());
			}

			// Takes the first additionalInfo field anywhere in the tree, which need not be at the
			// top level.
			JsonNode lAddnInfo = lMessageJson.findValue(ADDITIONALINFO); 
			if (logger.isDebugEnabled()) {
				logger.debug("JSON node is null? {}",lAddnInfo == null ? "True" : lAddnInfo.toString());
			}

			// convertValue returns null when no additionalInfo was found. A value that is not a
			// list of string-to-string maps makes it throw IllegalArgumentException out of this
			// method.
			TypeReference<List<HashMap<String, String>>> typeRef = new TypeReference<List<HashMap<String, String>>>() {};
			List<HashMap<String, String>> lAdditionalInfo = objMapper.convertValue(lAddnInfo,
					typeRef);
			if(lAdditionalInfo != null) {
				lData.put(ADDITIONALINFO, lAdditionalInfo);				
				// Pairs are scanned in order and later pairs with the same name overwrite earlier
				// ones. [{name:sncId,value:"42"},{name:sncState,value:"3"}] gives id "42",
				// ObjectIdentifier "42" and type "Create", with the id kept as a String rather
				// than parsed.
				for(HashMap lInfo :lAdditionalInfo) {
					if(logger.isDebugEnabled()) {
						logger.debug("Additional Info :{}", lInfo);
					}
					if((SNCID).equals(lInfo.get(NAME))) {
						lData.put(ID,lInfo.get(VALUE));
						lData.put(OBJECT_IDENTIFIER,lInfo.get(VALUE));
					}
					if((SNCSTATE).equals(lInfo.get(NAME))) {
						// sncState "3" maps to Create and "0" to Delete; any other value sets TYPE
						// to null.
						lData.put(TYPE, lInfo.get(VALUE).equals("3")? NOTIF_CREATE:(lInfo.get(VALUE).equals("0")? NOTIF_DELETE:null));
					}
				}
			} else {
				if(logger.isDebugEnabled()) {
					logger.debug("AdditionalInfo not found");
				}
			}
			// These fields are written only when the Message parsed, and each is copied even when
			// its source value is null.
			lData.put(LAYERRATE, lCometMsg.get(RATE));
			lData.put(CHANNEL, aInMessage.get(CHANNEL));
			lData.put(ATPID, lCometMsg.get(A1ENDPORT));
			lData.put(ZTPID, lCometMsg.get(Z1ENDPORT));
			lData.put(A1TPID, lCometMsg.get(A2ENDPORT));
			lData.put(Z1TPID, lCometMsg.get(Z2ENDPORT));

			if(logger.isDebugEnabled()) {
				logger.debug("SNC converted HashMap : {} ",lData.toString());
			}
		}

		lDataList.add(lData);

		return lDataList;
	}
	
	
	/**
	 * Applies the same mapping as convertMessageDataForSnc but reads additionalInfo and all other
	 * fields directly from lCometMsg, and uses lTopics as the channel. With no parse step, the
	 * layer rate, channel and end-port keys are always written, possibly as null.
	 */
	public static List<HashMap> convertKafkaMessageDataForSnc(HashMap lCometMsg, String lTopics){
		HashMap lData = new  HashMap();
		List<HashMap> lDataList = new  ArrayList<HashMap>();
		ObjectMapper objMapper = new ObjectMapper();

		HashMap lSncName = (HashMap)lCometMsg.get(SNC_NAME);
		if (lSncName != null) {
			if(lSncName.containsKey(SNC_NAME)) {
				lData.put(SNC_NAME, lSncName.get(SNC_NAME));
			} else {
				lData.put(SNC_NAME,lSncName);
			}
		}
		lData.put(USERLABEL, lCometMsg.get(USRLABEL));
		// additionalInfo, when present, must be a list of name/value string maps.
		TypeReference<List<HashMap<String, String>>> typeRef = new TypeReference<List<HashMap<String, String>>>() {};
		List<HashMap<String, String>> lAdditionalInfo = objMapper.convertValue(lCometMsg.get(ADDITIONALINFO),
				typeRef);
		// The additionalInfo key is written even when null, unlike the Message-based version,
		// which omits it.
		lData.put(ADDITIONALINFO, lAdditionalInfo);				
		if (lAdditionalInfo != null) {
		for(HashMap lInfo :lAdditionalInfo) {
			if(logger.isDebugEnabled()) {
				logger.debug("Additional Info :{}", lInfo);
			}
			if((SNCID).equals(lInfo.get(NAME))) {
				lData.put(ID,lInfo.get(VALUE));
				lData.put(OBJECT_IDENTIFIER,lInfo.get(VALUE));
			}
			if((SNCSTATE).equals(lInfo.get(NAME))) {
				// Same state rule: "3" gives Create, "0" gives Delete, and anything else gives
				// null.
				lData.put(TYPE, lInfo.get(VALUE).equals("3")? NOTIF_CREATE:(lInfo.get(VALUE).equals("0")? NOTIF_DELETE:null));
			}
		}
		}
		lData.put(LAYERRATE, lCometMsg.get(RATE));
		lData.put(CHANNEL, lTopics);
		lData.put(ATPID, lCometMsg.get(A1ENDPORT));
		lData.put(ZTPID, lCometMsg.get(Z1ENDPORT));
		lData.put(A1TPID, lCometMsg.get(A2ENDPORT));
		lData.put(Z1TPID, lCometMsg.get(Z2ENDPORT));

		if(logger.isDebugEnabled()) {
			logger.debug("SNC converted HashMap : {} ",lData.toString());
		}
		lDataList.add(lData);
		return lDataList;
		}


	/**
	 * Mirrors convertMessageDataForPort for a plain map. The channel is always lTopics, group
	 * members take attributes from lCometMsg's WanifTpAdditionalInfo, and in the single-port case
	 * the notification id and object identifier come straight from lCometMsg with no fallback.
	 */
	public static List<HashMap> convertKafkaMessageDataForPort(HashMap lCometMsg, String lTopics) {
		List lDataList = new ArrayList();
		HashMap lData;
		if (lCometMsg.get(WANIF_PORT_GROUP_TYPE) != null && "WanifGroupType".equalsIgnoreCase((String)lCometMsg.get(WANIF_PORT_GROUP_TYPE))) {
			HashMap<String, String> wanifTpList = (HashMap<String,String>) lCometMsg.get(WANIFTPLIST);
			HashMap<String, String> wanifPtpName = (HashMap<String,String>) lCometMsg.get(TP_NAME);
			String neName = wanifPtpName.get(NENAME);
			for (Map.Entry<String, String> wanifTp : wanifTpList.entrySet()) {
				logger.debug("WANIF TPID:{}, TPNativeName:{}", wanifTp.getKey(), wanifTp.getValue());
				lData = new HashMap();
				HashMap<String, String> tpName = new HashMap<>();
				tpName.put(NE_NAME, neName);
				logger.debug("TP Name before: {}",tpName);
				HashMap attrList = (HashMap<String,String>) lCometMsg.get(WANIFTPADDITIONALINFO);
				tpName.put(PTPNAME, wanifTp.getValue());
				logger.debug("TP Name after: {}", tpName);
				lData.put(ID, wanifTp.getKey());
				lData.put(TP_NAME, tpName);
				lData.put(OLDATTRLIST, (HashMap) lCometMsg.get(OLDATTRLIST));
				lData.put(EVENTTYPE, lCometMsg.get(EVENTTYPE));
				lData.put(ATTRIBUTES, attrList);			
				lData.put(CHANNEL, lTopics);
				lData.put(NOTIFICATIONID, wanifTp.getKey());
				lData.put(OBJECTIDENTIFIER,wanifTp.getKey());
				lData.put(WANIF_PORT_GROUP_TYPE, lCometMsg.get(WANIF_PORT_GROUP_TYPE) != null);
				lData.put(TPGROUPTYPE, lCometMsg.get(TPGROUPTYPE));
				lData.put(PRIMARY_STATE, "OOS-AU");
				logger.debug("WANIF PTP data added to List:{}",lData);
				lDataList.add(lData);
			}
			} else {
				lData = new HashMap();
				lData.put(ID, lCometMsg.get(TPID));
				lData.put(TP_NAME, (HashMap) lCometMsg.get(TP_NAME));
				lData.put(OLDATTRLIST, (HashMap) lCometMsg.get(OLDATTRLIST));
				lData.put(EVENTTYPE, lCometMsg.get(EVENTTYPE));
				lData.put(ATTRIBUTES, (HashMap) lCometMsg.get(ATTRLIST));
				lData.put(CHANNEL, lTopics);
				lData.put(NOTIFICATIONID, lCometMsg.get(ID));
				lData.put(OBJECTIDENTIFIER,lCometMsg.get(OBJECTIDENTIFIER));
				lData.put(WANIF_PORT_GROUP_TYPE, lCometMsg.get(WANIF_PORT_GROUP_TYPE) != null);
				lData.put(TPGROUPTYPE, lCometMsg.get(TPGROUPTYPE));
				lDataList.add(lData);
			}
			logger.debug("TP List:{}", lDataList);
			return lDataList;

	}
	/**
	 * Mirrors convertMessageData for a plain map, including the equipment test and the targetObj
	 * id rules. The channel is always lTopics, the notification id and object identifier come from
	 * lDataMap, and shared risk groups are not extracted. When targetObj is absent, the element is
	 * again lDataMap itself.
	 */
	public static List<HashMap> convertKafkaMessageData(HashMap lDataMap, String lTopics) {
		HashMap lData = new HashMap();
		List lDataList = new ArrayList();
		if (!lDataMap.containsKey("targetObj")) {
			lData = lDataMap;
			HashMap lAttributeMap = (HashMap) lDataMap.get("attributes");
			if (lAttributeMap != null) {
				lData.put("attributes", lAttributeMap);
			}
		} else {
			HashMap lAttributeMap = (HashMap) lDataMap.get("attributes");
			if (lAttributeMap != null) {
				lData.put("attributes", lAttributeMap);
			} else {
				lData.put("attributes", new HashMap<>());
			}

			lData.put("type", lDataMap.get("type"));
			boolean equipmentCreation = lDataMap.containsKey("notifType") && (lDataMap.get("notifType").equals(COMMON_CREATE) || lDataMap.get("notifType").equals(COMMON_DELETE)) && lDataMap.containsKey("equipment") && lDataMap.get("equipment").equals("OT_EQUIPMENT") && lDataMap.containsKey("eqName") && !lDataMap.get("eqName").toString().toLowerCase().contains("slot") && lDataMap.get("eqName").toString().contains("-") && lDataMap.get("eqName").toString().split("-").length <= 3;
			if (equipmentCreation) {
				lData.put("notifType", lDataMap.get("notifType"));
				lData.put("equipment", lDataMap.get("equipment"));
				if(lDataMap.containsKey("neId")) {
					lData.put("neId", lDataMap.get("neId"));
				}
				lData.put("eqName", lDataMap.get("eqName"));
				if(lDataMap.containsKey(EQUIPMENT_TYPE)) {
					lData.put(EQUIPMENT_TYPE, lDataMap.get(EQUIPMENT_TYPE));	
				}
				
			}
			if (lDataMap.get(EVENTTYPE) != null) {
				lData.put(EVENTTYPE, lDataMap.get(EVENTTYPE));
			}
			// Unlike the Message-based form, any non-null additionalInfo is cast straight to
			// HashMap, so a list or string here throws ClassCastException.
			HashMap lAdditionalInfo = (HashMap)lDataMap.get(ADDITIONALINFO);
			if (lAdditionalInfo != null) {
				lData.put("additionalInfo", lAdditionalInfo);
			}

			HashMap lTargetObjMap = (HashMap) lDataMap.get("targetObj");
			// Same copy-or-parse rule as convertMessageData: the text "null", a non-String value
			// or an empty string is copied unchanged, and other strings are parsed to long.
			if ("null".equals(lTargetObjMap.get(ID)) || !(lTargetObjMap.get(ID) instanceof String) || ((String) lTargetObjMap.get(ID)).isEmpty()) {
				lData.put("id", lTargetObjMap.get("id"));
			}else {
				if (equipmentCreation && lDataMap.containsKey("neId") ) {
					
					lData.put("id", Long.parseLong(((String) lDataMap.get("neId"))));
					
				} else {
					// On a non-numeric String the error is logged and the result has no id key.
					Object targetIdValue = lTargetObjMap.get(ID);
					if (targetIdValue instanceof String) {
						String targetIdStringValue = (String) targetIdValue;
						try {
							lData.put("id", Long.parseLong(targetIdStringValue));
						} catch (NumberFormatException e) {
							logger.error("NumberFormat Exception on {}: exception:{}",targetIdStringValue, e.getMessage());
						}
					} else {
						logger.error("Non-string value found for TARGET_ID: {}", targetIdValue);
					}

				}
			}
			lData.put(MYCLASS, lTargetObjMap.get(MYCLASS));
			if(lTargetObjMap.get(KEY)!=null) {
				lData.put(KEY, lTargetObjMap.get(KEY));
			}
		}
		// When targetObj was absent, this overwrites any channel already stored in the caller's
		// map, because lData and lDataMap are then the same object.
		lData.put(CHANNEL, lTopics);
		lData.put(NOTIFICATIONID, lDataMap.get(ID));
		lData.put(OBJECTIDENTIFIER,lDataMap.get(OBJECTIDENTIFIER));
		lDataList.add(lData);

		return lDataList;
	}

	/**
	 * Accepts the event only when switchReason is a String with at least one non-whitespace
	 * character, and returns null otherwise rather than an empty list. Accepted events get id and
	 * ConnectionId from connectionId, the channel from lTopics, and eventType fixed to Modify.
	 * Values are copied as stored, unlike the Message-based form, which stores JsonNode objects. A
	 * switchReason that is not a String throws ClassCastException.
	 */
	public static List<HashMap> convertKafkaMessageDataForProtectedConnection(HashMap lDataMap, String lTopics) {
		HashMap lData = new HashMap();
		List lDataList = new ArrayList();
		String switchReason = (String)lDataMap.get(SWITCH_REASON);
		if(StringUtils.hasText(switchReason)) {
			lData.put(SWITCH_REASON,lDataMap.get(SWITCH_REASON));
			lData.put(ID,lDataMap.get("connectionId"));
			lData.put(CONNECTIONID,lDataMap.get("connectionId"));
			lData.put(CHANNEL,lTopics);
			lData.put(EVENTTYPE,NOTIF_MODIFY);
			lDataList.add(lData);
			return lDataList;
		} else {
			return null;
		}
	}


}
