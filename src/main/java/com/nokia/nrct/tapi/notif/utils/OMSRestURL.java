/*
 * Holds string constants for a server's REST paths and event channel names, with no behaviour of
 * its own. Many paths are built by joining shared fragments such as DATA, OTN, NPR, ESMBROWSER,
 * ESMSERVICE and OMS_1350, so changing a fragment changes every constant built from it. Some
 * constants are complete paths; others are pieces to be joined: prefixes ending in a slash,
 * suffixes starting with one, and paths ending in a query parameter with no value. A final group
 * gives dot-separated forms of several slash-separated event channel names.
 */
package com.nokia.nrct.tapi.notif.utils;

public class OMSRestURL {
	
	public static final String OMS_1350 = "/oms1350";
    /**
     * Both protocol constants end in "://", so a host name can follow directly.
     */
    public static final String OMS_HTTP_PROTOCOL = "http://";
	public static final String OMS_REST_PROTOCOL = "https://";
	
	/**
	 * Starts at the server root rather than under DATA or OMS_1350.
	 */
	public static final String OMS_CAS_TICKET_URL = "/cas/v1/tickets";
	/**
	 * Base fragment for most REST paths below; for example, DATA_OTN expands to "/data/otn".
	 */
	public static final String DATA = "/data"; 
	
	public static final String OMS_PLAT_LOGIN = "/data/plat/session/login";
	public static final String OMS_PLAT_STATUS = "/data/plat/status";
	
	/**
	 * Already carries a query string, so any further parameter has to be joined with & rather than
	 * ?.
	 */
	public static final String OMS_LIST_CONNECTION = "/pages/otn/connection/listWithView360?component=npr&resources=physicalConns";	
	public static final String FAD_LIST = "/data/common/sessionInfo";
	
    public static final String OTN = "/otn";
    public static final String NBI = "/NBI";
	public static final String NPR = "/npr";

	
	public static final String ESMBROWSER = "/esmBrowser";
	public static final String ESMSERVICE = "/esmService";
	
	
	public static final String DATA_OTN = DATA + OTN; 
	/**
	 * Unlike the DATA_ constants built from fragments, this one does not start with /data.
	 * EQM_GRAPHICAL_NE below ends in a slash so a segment can follow.
	 */
	public static final String DATA_NETWORKINVENTORY_NETWORKELEMENTS = "/networkinventory/networkelements";
	public static final String EQM_GRAPHICAL_NE = "/eqm/Graphical/NE/";
	/**
	 * Ends in "?guiLabel=" with no value, so the label is appended; appending X gives
	 * "/data/npr/nes?guiLabel=X". DATA_NPR_NES_TID works the same way with tid.
	 */
	public static final String DATA_NPR_NES_GUILABEL = DATA + NPR + "/nes?guiLabel=";
	public static final String DATA_NPR_NES = DATA + NPR + "/nes";
	public static final String DATA_NPR_NES_TID = DATA + NPR + "/nes?tid=";
	
	
	public static final String DATA_NPR_PHYSICAL_CONNS = DATA + NPR + "/physicalConns";
	/**
	 * Although its name does not mention the label, it also ends in "?guiLabel=" and expects the
	 * value appended.
	 */
	public static final String DATA_NPR_PORTS = DATA + NPR + "/ports?guiLabel=";
    /**
     * Pairs with DATA_OTN_PHYSICAL_CONNS_SUFFIX: prefix, then an identifier, then the suffix gives
     * "/data/otn/physicalConns/<id>/linkConnections".
     */
    public static final String DATA_OTN_PHYSICAL_CONNS_PREFIX = DATA + OTN + "/physicalConns/";
    public static final String DATA_OTN_PHYSICAL_CONNS_SUFFIX = "/linkConnections";
    public static final String DATA_NPR_PHYSICAL_CONNS_PREFIX = DATA + NPR + "/physicalConns/";
    
    public static final String DATA_NPR_THREE_R     = DATA + NPR + "/threeRs";
    public static final String DATA_OTN_CONNECTION_THREE_R_PORTS = DATA + OTN + "/connection/3RPorts";
	
	/**
	 * Expands to "/data/otn/networkinventory/topologicalinks/ondemand".
	 */
	public static final String DATA_OTN_NETWORKINVENTORY_TOPOLOGICALINKS = DATA + OTN + "/networkinventory/topologicalinks/ondemand";
	public static final String DATA_OTN_NETWORKINVENTORY_PHYSICALPORTS = DATA + OTN + "/networkinventory/physicalports";
	public static final String DATA_OTN_NETWORKINVENTORY_CONNECTIONS = DATA + OTN + "/networkinventory/connections";
	public static final String DATA_OTN_NETWORKINVENTORY_CONNECTIONSTATUS = DATA + OTN + "/networkinventory/connectionstatus";
	public static final String DATA_OTN_NETWORKINVENTORY_NEIDMAP = DATA + OTN + "/networkinventory/neidmap";
	public static final String DATA_OTN_CONNECTIONS = DATA + OTN + "/connections";

	public static final String DATA_OTN_VERSION = DATA + OTN +"/system/getVersion";
	
	public static final String ESMBROWSER_L2CARDS_CARDS    = ESMBROWSER + "/l2Cards/GetAllL2CardsList";
	public static final String ESMBROWSER_L2CARDS_PORTS    = ESMBROWSER + "/l2Cards/GetAllPortssList";
	
	
	/**
	 * Ends in a slash, unlike its neighbours, so a further segment can be appended.
	 */
	public static final String ESMBROWSER_SERVICE_ALL = ESMBROWSER + "/service/GetAllServicesWithAlarmState/";
	public static final String ESMBROWSER_SERVICE_ENDPOINTS = ESMBROWSER + "/service/GetServicesNeSAPEntityJSON";
	public static final String ESMBROWSER_SERVICE_ENDPOINTS_LIST = ESMBROWSER + "/service/getServiceEndPointList";
	
	public static final String ESMBROWSER_SERVICE_ENDPOINTS_QOS = ESMBROWSER + "/service/GetServicesQoSTopology"; 
	public static final String ESMBROWSER_SERVICE_ENDPOINTS_TOPOLOGY = ESMBROWSER + "/service/GetServicesTopologyJSON";
	
	public static final String ESMBROWSER_TOPO_RINGS  = ESMBROWSER + "/topoService/GetAllErpWithAlarmState";
	public static final String ESMBROWSER_TOPO_RING_DETAILS  = ESMBROWSER + "/topoService/GetERPDetails";
	
	public static final String ESMBROWSER_LINK_DETAILS  = ESMBROWSER + "/carrierLinks/getLinkDetailsByUserLabel";
	public static final String ESMBROWSER_LAGS  = ESMBROWSER + "/LAG/getAllElemLAGs";
	public static final String ESMBROWSER_LAG_MEMBERS  = ESMBROWSER + "/LAG/getLagMemberPortList";
	
	public static final String ESMSERVICE_POLICY_ACCESS_POLICY_LIST    = ESMSERVICE + "/policyBrowser/readAccessPolicyList";
	public static final String ESMSERVICE_POLICY_ACCESS_POLICY_LIST_BY_NAME = ESMSERVICE + "/policyBrowser/getPolicyDetailsByName";
	public static final String ESMSERVICE_POLICY_ACCESS_INGRESS_METER  = ESMSERVICE + "/policyBrowser/readAccessIngressMeter";
	public static final String ESMSERVICE_POLICY_ACCESS_EGRESS_QUEUE  = ESMSERVICE + "/policyBrowser/readAccessEgressQueue";
	
	public static final String DATA_NPR_LINK_ASONS     = DATA + NPR + "/linkAsons";
	public static final String DATA_NPR_TE_LINKS     = DATA + NPR + "/teLinks";

	/**
	 * Root of most event channel names below. It expands to "/oms1350/events", so
	 * COMET_NPR_NE_CHANNEL, for example, becomes "/oms1350/events/npr/Ne".
	 */
	public static final String COMET_PREFIX = OMS_1350 + "/events";
	
	/**
	 * Despite the DATA_ prefix, this is an event path without the /oms1350 root; it differs from
	 * COMET_NPR_TRAIL_CHANNEL only by that leading segment.
	 */
	public static final String DATA_NPR_TRAIL = "/events/npr/Trail";
	public static final String COMET_NPR_NE_CHANNEL = COMET_PREFIX + "/npr/Ne";
	public static final String COMET_NPR_NODE_CHANNEL = COMET_PREFIX + "/npr/Node";
	public static final String COMET_NPR_PHYSICALCONN_CHANNEL = COMET_PREFIX + "/npr/PhysicalConn";
	public static final String COMET_OTN_PHYSICALLINK_CHANNEL = COMET_PREFIX + "/otn/physicalLink";
	public static final String COMET_OTN_PATH_CHANNEL = COMET_PREFIX + "/otn/path";
	// There is 2 channal for trail, one is npr and another is otn
	public static final String COMET_OTN_TRAIL_CHANNEL = COMET_PREFIX + "/otn/trail";
	public static final String COMET_OTN_LOPC_CHANNEL = COMET_PREFIX + "/otn/lopc";
	public static final String COMET_OTN_SUBNODE_CHANNEL = COMET_PREFIX + "/otn/subnode";
	public static final String COMET_OTN_SNC_EVENT_CHANNEL = COMET_PREFIX + "/otn/routingDisplay/sncEvent";
	public static final String COMET_EQM_NSP_EQUIPMENT_EVENTS = COMET_PREFIX + "/eqm/nsp/equipmentevents";
	public static final String COMET_NPR_TRAIL_CHANNEL = COMET_PREFIX + "/npr/Trail";
	/**
	 * Not built on COMET_PREFIX, so it has no /oms1350/events root.
	 */
	public static final String COMET_EVENT_NOTIF_COM_CHANNEL = "/event/notif/common";
	public static final String COMET_OTN_PROV_CHANNEL_PREFIX = COMET_PREFIX + "/otn/prov/jobEvent/";
	
	public static final String COMET_EMS_SERVICES_EVENT_CHANNEL = COMET_PREFIX + "/esm/operate/serviceEvent";
	public static final String COMET_EMS_ERP_EVENT_CHANNEL = COMET_PREFIX + "/esm/operate/erpEvent";
	public static final String COMET_EMS_JOB_EVENT_CHANNEL = COMET_PREFIX + "/esm/operate/jobEvent";
	
	public static final String COMET_EMS_ESMBROWSER_ERP_EVENT_CHANNEL = COMET_PREFIX + "/esmBrowser/nERPDetailDataHolder";
	public static final String COMET_EMS_ESMBROWSER_SERVICES_EVENT_CHANNEL = COMET_PREFIX + "/esmBrowser/ServiceUIData";
	public static final String COMET_EMS_ESM_CELINKS_EVENT_CHANNEL = COMET_PREFIX + "/esm/operate/CELinksEvent";
	public static final String COMET_EMS_ESM_CECARDS_EVENT_CHANNEL = COMET_PREFIX + "/esm/operate/CECardsEvent";
	public static final String COMET_EMS_ESM_L2CARD_EVENT_CHANNEL = COMET_PREFIX + "/esmBrowser/L2CardsUIData";
	
	public static final String COMET_EMS_ESM_ETHERNET_LINK_EVENT_CHANNEL = COMET_PREFIX + "/esmBrowser/CarrierEthernetLinkUIData";
	
	/**
	 * Trail paths are built as prefix, then an identifier, then one of the four suffixes, for
	 * example "/data/npr/trails/<id>/currentRoute".
	 */
	public static final String DATA_NPR_TRAILS_PREFIX = DATA + NPR + "/trails/";
	public static final String DATA_NPR_TRAILS_CURRENT_SUFFIX = "/currentRoute";
	public static final String DATA_NPR_TRAILS_NOMINAL_SUFFIX = "/nominalRoute";
	public static final String DATA_NPR_TRAILS_BACKUP_SUFFIX = "/backupRoute";
	public static final String DATA_NPR_TRAILS_SWITCHTAB_SUFFIX = "/switchTab";
	/**
	 * Ends in "?connectId=", so the value is appended.
	 */
	public static final String DATA_NPR_ASSOCSLTES     = DATA + NPR + "/assocSltes?connectId=";
	
	/**
	 * Joined around an identifier, this prefix and DATA_OTN_TRAILS_SUFFIX give
	 * "/data/otn/connection/<id>/serverHierarchy", or ".../textRoute" with the other suffix.
	 */
	public static final String DATA_OTN_TRAILS_PREFIX = DATA + OTN + "/connection/";
	public static final String DATA_OTN_TRAILS_SUFFIX = "/serverHierarchy";
	public static final String DATA_OTN_TRAILS_TEXT_ROUTE_SUFFIX = "/textRoute";
	
	/**
	 * The suffix also ends in a slash, so prefix, identifier, suffix and a further segment give
	 * "/data/otn/connections/<id>/protectionGroups/<x>".
	 */
	public static final String DATA_OTN_PG_PREFIX = DATA + OTN + "/connections/";
	public static final String DATA_OTN_PG_SUFFIX = "/protectionGroups/";
	
	public static final String COMET_OTN_ROUTE_PSEEVENT_GROUP_CHANNEL = COMET_PREFIX + "/otn/protectionGroup";
	public static final String COMET_OTN_ROUTE_PSEEVENT_CHANNEL = COMET_PREFIX + "/otn/routingDisplay/pseEvent";
	public static final String COMET_OTN_PORT_ROUTING_DISPLAY_EVENT = COMET_PREFIX + "/otn/routingDisplay/tpEvent"; 
	
	public static final String COMET_OTN_ALL_JOB_EVENTS = COMET_PREFIX + "/otn/prov/jobEvent/**";
	/**
	 * Not under COMET_PREFIX; it starts with its own /mcp root.
	 */
	public static final String COMET_OTN_INTERNAL_EVENTS = "/mcp/wsrc/internal/events";
	public static final String COMET_MAP_NODE_PREFIX = COMET_PREFIX + "/map/node/";
	public static final String COMET_MAP_NODE = COMET_PREFIX + "/map/node/**";
	public static final String COMET_OTN_OMS_SPAN = COMET_PREFIX + "/otn/omsspan";
	/**
	 * Each of these dotted names mirrors a slash channel above: the leading slash is dropped and
	 * each remaining slash becomes a dot. For example, oms1350_events_npr_Ne is
	 * COMET_NPR_NE_CHANNEL written this way, and this one matches COMET_EVENT_NOTIF_COM_CHANNEL.
	 */
	public static final String event_notif_common = "event.notif.common";
	public static final String oms1350_events_npr_Ne = "oms1350.events.npr.Ne";
	public static final String oms1350_events_otn_routingDisplay_tpEvent = "oms1350.events.otn.routingDisplay.tpEvent";
	public static final String oms1350_events_npr_PhysicalConn = "oms1350.events.npr.PhysicalConn";
	public static final String oms1350_events_npr_Trail = "oms1350.events.npr.Trail";
	public static final String oms1350_events_otn_prov_jobEvent = "oms1350.events.otn.prov.jobEvent";
	public static final String oms1350_events_otn_protectionGroup = "oms1350.events.otn.protectionGroup";
	public static final String oms1350_events_otn_lopc = "oms1350.events.otn.lopc";
	public static final String oms1350_events_otn_path = "oms1350.events.otn.path";
	public static final String oms1350_events_otn_physicalLink = "oms1350.events.otn.physicalLink";
	public static final String oms1350_events_otn_trail = "oms1350.events.otn.trail";	
	public static final String oms1350_events_map_node = "oms1350.events.map.node";
	public static final String oms1350_events_otn_omsspan = "oms1350.events.otn.omsspan";
	/**
	 * Has no slash-separated counterpart in this class.
	 */
	public static final String oms1350_events_map_node_delete = "oms1350.events.map.node.delete";


	/**
	 * Dotted and slash forms of the same name: "otnapp.server.events" and "/otnapp/server/events".
	 */
	public static final String OTN_APP_SERVER_EVENTS = "otnapp.server.events";
	public static final String COMET_OTN_APP_SERVER_EVENTS = "/otnapp/server/events";
	public static final String oms1350_events_npr_LinkAson = "oms1350.events.npr.LinkAson";
	/**
	 * Written as a literal, yet equal to COMET_PREFIX + "/npr/LinkAson"; it is the slash form of
	 * the dotted name above.
	 */
	public static final String comet_oms1350_events_npr_LinkAson = "/oms1350/events/npr/LinkAson";
}
