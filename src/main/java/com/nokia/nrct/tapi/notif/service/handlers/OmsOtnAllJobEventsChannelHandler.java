/*
 * Turns comet events from the provisioning job event channel into T-API attribute-value-change
 * notifications, and keeps CLOG operation tracking and the UUID mappings of connectivity services
 * in step with them. The framework calls convert first. It drops unsupported event types. It then
 * calls isMessageSupported, which posts CLOG messages as a side effect before deciding whether to
 * keep the message. Last, it resolves the connectivity-service UUID that becomes the target.
 * tapiMsgPostProcess then gives each notification a fresh UUID and timestamp, runs tunnel or DSR
 * cleanup, and for port sync events runs the NE syncs and retargets the notification to the
 * device. CLOG state lives in connCacheService, keyed by operation text plus connection name, and
 * is removed once a final status is posted.
 */
package com.nokia.nrct.tapi.notif.service.handlers;

import com.nokia.nrct.tapi.common.service.TapiClogService;
import com.nokia.nrct.tapi.common.service.TapiSyncForServiceInterfacePointService;
import com.nokia.nrct.tapi.common.uuid.dao.TapiUuidFdnMapperDao;
import com.nokia.nrct.tapi.common.uuid.entity.TapiConnectivityServiceUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.entity.TapiDeviceUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;
import com.nokia.nrct.tapi.common.uuid.utils.Uuid;
import com.nokia.nrct.tapi.connectivity.service.I_ConnectivityProvService;
import com.nokia.nrct.tapi.connectivity.service.TapiConnCacheService;
import com.nokia.nrct.tapi.equipment.sync.service.TapiEquipmentSyncService;
import com.nokia.nrct.tapi.model.model.TapiCommonLayerProtocolName;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotificationType;
import com.nokia.nrct.tapi.model.model.TapiNotificationObjectType;
import com.nokia.nrct.tapi.model.model.TapiNotificationSourceIndicator;
import com.nokia.nrct.tapi.notif.service.NotificationDbTaskManager;
import com.nokia.nrct.tapi.notif.service.NotificationMessage;
import com.nokia.nrct.tapi.notif.utils.CometUtil;
import com.nokia.nrct.tapi.topology.sync.service.helper.TapiTopologySyncHelper;
import com.nokia.oms.ason.common.factoryMessage.RequestStatus;
import com.nokia.oms.restclient.services.ClogRestService;
import com.nokia.oms1350.restnbi.webserver.controllers.NbiClogMessageWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * Handles events pushed on the NMF-T comet channel /oms1350/events/otn/prov/jobEvent/**.
 * 
 * Connection provisioning events, port sync job events and protection switch request events
 * are converted into T-API notifications; all other events are dropped.
 **/

@Component("OmsOtnAllJobEventsChannelHandler")
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class OmsOtnAllJobEventsChannelHandler extends AbstractOmsConnectionHandler {

	private static final Logger logger = 
			LoggerFactory.getLogger(OmsOtnAllJobEventsChannelHandler.class.getName());
	
	/**
	 * Attribute key of the event's text message; it feeds additional info and the port sync
	 * completion check.
	 */
	private static final String MSG = "msg";
	
	/**
	 * Value name for the msg text in additional info, used whatever the response status is.
	 */
	private static final String ERROR_MESSAGE = "Error message";
	
	/**
	 * Resolves connection ids and names to invariant connection ids, ids to connection names, and
	 * NE names to NE ids.
	 */
	@Autowired
	NotificationDbTaskManager dbTaskManager;

	/**
	 * Maps FDNs and identifiers to UUIDs for connectivity services and devices, and deletes a DSR
	 * service mapping during cleanup.
	 */
	@Qualifier("tapiNotificationUuidFdnMapperDaoImpl")
	@Autowired
	private TapiUuidFdnMapperDao tapiUuidFdnMapperDaoImpl;
	
	@Autowired
	private TapiEquipmentSyncService tapiEquipmentSyncService;

	@Autowired
	private TapiTopologySyncHelper tapiTopologySyncHelper;

	@Autowired
	private TapiSyncForServiceInterfacePointService tapiSyncForServiceInterfacePointService;

	/**
	 * Holds NbiClogMessageWrapper entries keyed like "Create Connectivity Service" + connection
	 * name; invokeClogService reads them and removes each on COMPLETED or FAILED.
	 */
	@Autowired
	private TapiConnCacheService connCacheService;

	@Autowired
	private ClogRestService clogRestService;

	/**
	 * Deletes a connectivity service by UUID when an event carries SERVER_INVARIANT_CONN_ID.
	 */
	@Autowired
	 private I_ConnectivityProvService provService;
	
	@Override
	public String getEventChannelName() {
		// isPortSyncJobEvent tests the channel against this same prefix, without the wildcard.
		return "/oms1350/events/otn/prov/jobEvent/**";
	}
	
	/**
	 * Parameter aInMessage not used in this implementation.
	 */
	@Override
	protected TapiNotificationObjectType getNotificationObjectType(HashMap aInMessage) {
	
		// Notifications of this channel target connectivity services.
		return TapiNotificationObjectType.CONNECTIVITY_SERVICE;
	}
	
	@Override
	protected TapiCommonLayerProtocolName getLayerProtocolName(HashMap aInMessage) {
		
		// Every notification built here therefore has a null layer protocol name.
		return null;

	}

	/**
	 * Returns the UUID of the connectivity service for a primary connection id, or null when the
	 * id is not an integer or has no invariant id or mapping.
	 */
	private String getFdnUuidFromConnId(String connID) {
		String targetObjectIdentifier = null;

        int connId = 0;
		try {
			// Integer.valueOf does not trim, so " 57", "57a" or an out-of-int-range value like
			// "3000000000" all end in the null return below.
			connId = Integer.valueOf(connID);
		} catch (NumberFormatException e) {
			logger.warn("Exception occurred in getFdnUuidFromConnId:{}", e);
			return null;
		}
		// -1 is the not-found result, and the UUID lookup is skipped for it.
		int invariantConnId = dbTaskManager.getInvariantConnIdFromConnId(connId);
		if (invariantConnId != -1) {
			// Builds the connectivity service FDN from the invariant id; for example, invariant id
			// 120 gives CONNSVC_FDN_PREFIX followed by "120".
			String connservice_connId = (CometUtil.CONNSVC_FDN_PREFIX + invariantConnId).trim();

			//retrieve the uuid mapped to the connectivity service fdn
			targetObjectIdentifier = tapiUuidFdnMapperDaoImpl.getUuidMappedToFdn(connservice_connId,
					ElementTypeEnum.CONNECTIVITY_SERVICE);
		}
		return targetObjectIdentifier;
	}

	/**
	 * Same lookup as getFdnUuidFromConnId but keyed by connection name, so no parsing step can
	 * fail.
	 */
	private String getUuidFromConnName(String connName) {
		String targetObjectIdentifier = null;

		int invariantConnId = dbTaskManager.getInvariantConnIdFromConnName(connName);
		if (invariantConnId != -1) {
			String connservice_connId = (CometUtil.CONNSVC_FDN_PREFIX + invariantConnId).trim();

			//retrieve the uuid mapped to the connectivity service fdn
			targetObjectIdentifier = tapiUuidFdnMapperDaoImpl.getUuidMappedToFdn(connservice_connId,
					ElementTypeEnum.CONNECTIVITY_SERVICE);
		}
		return targetObjectIdentifier;
	}

	@Override
	public NotificationMessage convert(HashMap lConvertedHashMap) {
			
		// Used only in the debug log below.
		String lId = getTargetId(lConvertedHashMap);
					
		String lType = (String) lConvertedHashMap.get("type");
		String lChannel = (String) lConvertedHashMap.get("channel");
		if (logger.isDebugEnabled()) {
			logger.debug(
					"Processing notification type: {}, id: {}, on channel: {}.",
					lType, lId, lChannel);
		}

		// Only three kinds of event pass: CONNECTION_EVENT, port sync job events and REQUEST_EVENT
		// messages. The || order means a CONNECTION_EVENT never reaches the two helper checks.
		if (!("CONNECTION_EVENT".equals(lType)) &&
				!isPortSyncJobEvent(lConvertedHashMap) && !isProtectionSwitchEvent(lConvertedHashMap, lType)) {
			
			if (logger.isDebugEnabled()) {
				
				logger.debug("Received comet message of type ({}) on channel ({}), which is not supported "
						+ "in this release. Drop it.", lType, lChannel);
			}
					
			return null;
		}
		
		// apply any message level filter, if required.
		if (!isMessageSupported(lConvertedHashMap)) {
				
			if (logger.isDebugEnabled()) {
					
				logger.debug("Received comet message on channel ({}) is not supported for T-API notification. "
						+ "Drop it. Message: {}", lChannel, lConvertedHashMap);
			}
				
			return null;
		}
		// A null result means a connectivity-service target was required but could not be
		// resolved.
		NotificationMessage lNotificationMessage = convertCometChannelMessage(lConvertedHashMap,
				new TapiNotificationNotification());
		if (lNotificationMessage == null) {
			if (logger.isDebugEnabled()) {
				logger.debug(
						"NMF-T event message received on comet channel ({}) is dropped.",
						getAttrValue("channel", lConvertedHashMap));
			}
			return null;
		}
		return lNotificationMessage;
	}
	
	
	/**
	 * Most messages need a target UUID: PRIMARYCONNECTIONIDs is tried first and CONNECTION_NAME
	 * second, and a message whose name is absent or unresolved is dropped. Messages with
	 * SERVER_INVARIANT_CONN_ID or serviceConnName skip both lookups and keep no target identifier.
	 * Port sync events skip the name lookup, since tapiMsgPostProcess retargets them to a device.
	 */
	public NotificationMessage convertCometChannelMessage(HashMap aInMessage, 
			TapiNotificationNotification lTapiNotification) {
		lTapiNotification.setName(getNameAndValue(aInMessage));
		
		TapiNotificationObjectType lTargetObjectType = getNotificationObjectType(aInMessage);
		lTapiNotification.setTargetObjectType(lTargetObjectType);
		
		String targetObjId = null;
		// Starts true so that a message without a connection id falls through to the name lookup.
		boolean check_by_connName = true;
		String connID = getAttrValue("PRIMARYCONNECTIONIDs", aInMessage);
		String connName = getAttrValue("CONNECTION_NAME", aInMessage);
		String invaraintConnId = getAttrValue("SERVER_INVARIANT_CONN_ID", aInMessage);
		String serviceConnName = getAttrValue("serviceConnName", aInMessage);
		// Either attribute with text is enough to skip target resolution; handleTunnelDeletion
		// later handles these messages.
		boolean isZRConection = (StringUtils.hasText(invaraintConnId) ||
				StringUtils.hasText(serviceConnName)) ? true : false;
		if (!isZRConection) {
			// Example: PRIMARYCONNECTIONIDs "57" mapping to a UUID sets the target and turns off
			// the name lookup; an unmapped id leaves the name lookup on.
			if (StringUtils.hasText(connID)) {
				targetObjId =  getFdnUuidFromConnId(connID);
					if (StringUtils.hasText(targetObjId)) {
						lTapiNotification.setTargetObjectIdentifier(targetObjId);
						check_by_connName = false;
					} else {
						check_by_connName = true;
				}
			}
			
			// A port sync event whose id lookup failed goes on without a target identifier instead
			// of being dropped.
			if (check_by_connName && !isPortSyncJobEvent(aInMessage)) {
				if (StringUtils.hasText(connName)) {
					targetObjId =  getUuidFromConnName(connName);
						if(StringUtils.hasText(targetObjId)) {
							lTapiNotification.setTargetObjectIdentifier(targetObjId);
						} else {
							if (logger.isDebugEnabled()) {
								logger.debug(
										"NMF-T event message received on comet channel ({}) is dropped.",
										getAttrValue("channel", aInMessage));
							}
							return null;
						}
				} else {
					if (logger.isDebugEnabled()) {
						logger.debug(
								"NMF-T event message received on comet channel ({}) is dropped.",
								getAttrValue("channel", aInMessage));
					}
					return null;
				}
			}
		}
		lTapiNotification.setLayerProtocolName(getLayerProtocolName(aInMessage));
		
		// The type is fixed for every event status, including FAILED and deletions.
		lTapiNotification.setNotificationType(TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE);
		
		// May be null when the message has neither a connection id nor a connection name.
		lTapiNotification.setTargetObjectName(createTargetObjectName(aInMessage));

		
		lTapiNotification.setSourceIndicator(TapiNotificationSourceIndicator.MANAGEMENT_OPERATION);
		
		// The msg text always becomes a single "Error message" entry, even for completed events.
		List<TapiCommonNameAndValue> commonNameAndValuelist = createNameAndValueList(MSG, aInMessage); 
		lTapiNotification.setAdditionalInfo(commonNameAndValuelist);
		return new NotificationMessage(lTapiNotification, aInMessage);
	}

	protected List<TapiCommonNameAndValue> createNameAndValueList(String msg, HashMap aInMessage) {
		// The value can be null or empty if the message carries no msg attribute.
		String lAttrValue = getAttrValue(msg, aInMessage); 
		List<TapiCommonNameAndValue> lNameList = new ArrayList<>();
		TapiCommonNameAndValue commonNameAndValue = new TapiCommonNameAndValue();
		commonNameAndValue.setValueName(ERROR_MESSAGE);
		commonNameAndValue.setValue(lAttrValue);
		lNameList.add(commonNameAndValue);
		return lNameList;
	}

	@Override
	public List<TapiNotificationNotification> tapiMsgPostProcess(NotificationMessage aInNotification) {
		
		// Holds zero or one notification.
		List<TapiNotificationNotification> lNotificationMsgList = new ArrayList<>();

		// Works on the object createShallowCopy returns, then stamps it with its own UUID and
		// event time.
		TapiNotificationNotification lNotification = createShallowCopy(aInNotification.getNotification());
		lNotification.setUuid(Uuid.generateUuid());
		lNotification.setEventTimeStamp(generateEventTimeStamp());

		// Runs for every message, before the port sync branch, and may already set additional text
		// in the DSR case.
		handleTunnelDeletion(aInNotification, lNotification);

		if(isPortSyncJobEvent(aInNotification.getCometMsg())) {
			prepareNodeNotification(aInNotification, lNotification);
			
			// When the NE id cannot be resolved, prepareNodeNotification sets no text, so this
			// check drops the notification and the returned list is empty, unless
			// handleTunnelDeletion already set text.
			if (null != lNotification && null == lNotification.getAdditionalText()) {
				lNotification = null;
			}
		}

		if (null != lNotification) {
			lNotificationMsgList.add(lNotification);
		}
		
		return lNotificationMsgList;
	}

	/**
	 * With SERVER_INVARIANT_CONN_ID, it finds the connectivity-service record by identifier and
	 * deletes that service by UUID; no record means nothing is done. Otherwise, with
	 * serviceConnName, it finds the record by FDN, deletes the mapping and records the DSR failure
	 * text on the notification.
	 */
	private void handleTunnelDeletion(NotificationMessage aInNotification, TapiNotificationNotification lNotification) {
		HashMap cometMsg = aInNotification.getCometMsg();
		String invaraintConnId = getAttrValue("SERVER_INVARIANT_CONN_ID", cometMsg);
		if (StringUtils.hasText(invaraintConnId)) {
			TapiConnectivityServiceUuidFdnMapper service = (TapiConnectivityServiceUuidFdnMapper)tapiUuidFdnMapperDaoImpl.fetchSingleRecord("identifier", invaraintConnId, ElementTypeEnum.CONNECTIVITY_SERVICE);
			if (null != service) {
				provService.deleteConnectivityServiceById(service.getUuid());
				logger.info("Tunnel Uuid deletion triggered : {}    ", service.getUuid());
			}
			// Returns so that the serviceConnName branch never runs when an invariant id is
			// present.
			return;
		} else {
			String dsrConnName = getAttrValue("serviceConnName", cometMsg);
			if (StringUtils.hasText(dsrConnName)) {
				try {
					TapiConnectivityServiceUuidFdnMapper service = (TapiConnectivityServiceUuidFdnMapper)tapiUuidFdnMapperDaoImpl.fetchSingleRecord("fdn", dsrConnName, ElementTypeEnum.CONNECTIVITY_SERVICE);
					// The mapping is deleted before the text is built. Any exception in this block
					// is logged and swallowed, leaving the notification without this text.
					tapiUuidFdnMapperDaoImpl.deleteRecordByFdn(dsrConnName, ElementTypeEnum.CONNECTIVITY_SERVICE);
					logger.info("dsr connection cleanup    {}, service {} ", dsrConnName, service );
					lNotification.setAdditionalText("DSR SERVICE : " + dsrConnName + ", UUID :" +  service.getUuid() + " FAILED because of underlying INFRA connection FAILURE ");
				} catch (Exception e) {
					logger.warn("dsr connection cleanup failed   {} , Exception : {}", dsrConnName, e.getMessage());
				}
			}
		}
	}


	/**
	 * Posts CLOG updates first and then decides acceptance. Accepted messages are a FAILED
	 * CONNECTION_EVENT, any other type that is COMPLETED or FAILED, or a COMPLETED
	 * CONNECTION_EVENT carrying SERVER_INVARIANT_CONN_ID. A COMPLETED message that carries
	 * CONNECTION_ID is refused when it reaches the first branch, and IN_PROGRESS is never
	 * accepted. Example: a COMPLETED CONNECTION_EVENT with no CONNECTION_ID and no invariant id
	 * calls CLOG once and returns false.
	 */
	@Override
	protected boolean isMessageSupported(HashMap aInMessage) {
		
		
		String responseStatus = getAttrValue("responseStatus",aInMessage);
		String orderAction = getAttrValue("ORDER_ACTION",aInMessage);
		String connectionName = getAttrValue("CONNECTION_NAME", aInMessage);
		String pm15minMonitor = getAttrValue("PM_15MIN_COLLECTIONTYPE", aInMessage);
		String pm24hrMonitor = getAttrValue("PM_24HR_TP_MONITORING", aInMessage);
		String msg = getAttrValue("msg", aInMessage);
		String lType = (String) aInMessage.get("type");
		String connectionId = getAttrValue("CONNECTION_ID", aInMessage);
		
		logger.debug("Inside isMessageSupported method. Parameters: ResponseStatus: {}, OrderAction: {}, ConnectionName: {}, pm15minMonitor: {}, pm24hrMonitor: {}, msg: {}, lType: {}, connectionId: {}",responseStatus, orderAction, connectionName, pm15minMonitor, pm24hrMonitor, msg, lType, connectionId);
		
		// A CONNECTION_EVENT with status FAILED, COMPLETED or IN_PROGRESS drives CLOG with its
		// real order action.
		if(StringUtils.hasText(responseStatus) && 
				((responseStatus.equalsIgnoreCase("FAILED") && "CONNECTION_EVENT".equals(lType)) ||
				("CONNECTION_EVENT".equals(lType) && responseStatus.equalsIgnoreCase("COMPLETED")))) {
				 
			invokeClogService(responseStatus, orderAction, connectionName, pm15minMonitor, pm24hrMonitor, msg, lType);
		}else if(StringUtils.hasText(responseStatus) && 
				(responseStatus.equalsIgnoreCase("IN_PROGRESS")) && "CONNECTION_EVENT".equals(lType)) {
			invokeClogService(responseStatus, orderAction, connectionName, pm15minMonitor, pm24hrMonitor, msg, lType);
		}
		
		// This check is independent of the two above, so a COMPLETED or IN_PROGRESS
		// CONNECTION_EVENT with CONNECTION_ID calls CLOG twice. The empty order action only yields
		// a key through the PM or REQUEST_EVENT rule. Only null is tested, so an empty
		// CONNECTION_ID string still counts as present.
		if (StringUtils.hasText(responseStatus) && (responseStatus.equalsIgnoreCase("IN_PROGRESS")
				|| responseStatus.equalsIgnoreCase("COMPLETED")) && connectionId!= null)
			invokeClogService(responseStatus, "", connectionName, pm15minMonitor, pm24hrMonitor, msg, lType);
 
		if (StringUtils.hasText(responseStatus) && ((responseStatus.equalsIgnoreCase("FAILED") && "CONNECTION_EVENT".equals(lType))
				|| (!("CONNECTION_EVENT".equals(lType)) && responseStatus.equalsIgnoreCase("COMPLETED")) ||
				(!("CONNECTION_EVENT".equals(lType)) && responseStatus.equalsIgnoreCase("FAILED")))) {
			// A completed event carrying a connection id is ignored
			if(connectionId != null && responseStatus.equalsIgnoreCase("COMPLETED")) {
				// Example: a COMPLETED REQUEST_EVENT with CONNECTION_ID "9" has already stopped
				// its CLOG operation above, but no notification is produced.
				return false;
			}
			return true;
		} else {
			// Here the only message that can still pass is a COMPLETED CONNECTION_EVENT with an
			// invariant id, used for tunnel deletion.
			String invaraintConnId = getAttrValue("SERVER_INVARIANT_CONN_ID", aInMessage);
			String serviceConnName = getAttrValue("serviceConnName", aInMessage);
			if (StringUtils.hasText(responseStatus) && "CONNECTION_EVENT".equals(lType)) {
				if ((responseStatus.equalsIgnoreCase("COMPLETED") && StringUtils.hasText(invaraintConnId)) ||
						(responseStatus.equalsIgnoreCase("FAILED") && StringUtils.hasText(serviceConnName))) {
					return true;
				}
			}
		
			return false;
			}
	}

	/**
	 * Derives the cache key and posts CLOG messages for the cached wrapper. A non-COMPLETED status
	 * posts one intermediate message. A final status posts one more unless it is a COMPLETED
	 * REQUEST_EVENT, whose single intermediate comes from the branch at 398. It then posts a stop
	 * with Success or Failed and evicts the key. Trace: FAILED posts two intermediates and a stop;
	 * COMPLETED CONNECTION_EVENT posts one intermediate and a stop; IN_PROGRESS posts one
	 * intermediate and keeps the entry.
	 */
	private void invokeClogService(String responseStatus, String orderAction, String connectionName,
			String pm15minMonitor, String pm24hrMonitor, String msg, String lType) {
		if(logger.isTraceEnabled()) {
			logger.trace("Inside invokeClogService. OrderAction :{}, ConnectionName:{}, ResponseStatus:{}, PM15MinMonitor:{}, PM24HrMonitor:{}, Message : {}, EventType : {}",
					orderAction, connectionName,responseStatus, pm15minMonitor, pm24hrMonitor, msg, lType);
		}
		String key = null; 
		// The rules are tried in order, so a PM attribute or REQUEST_EVENT wins over Delete or
		// User action. "Modify route" is matched case-sensitively, while the other two order
		// actions are not.
		if (pm15minMonitor != null || pm24hrMonitor != null
				|| "REQUEST_EVENT".equalsIgnoreCase(lType) || orderAction.equals("Modify route")) {
			// No separator is added: the name "svc1" gives the key "Modify Connectivity
			// Servicesvc1".
			key = "Modify Connectivity Service".concat(connectionName);
		} else if (orderAction.equalsIgnoreCase(CometUtil.NOTIF_DELETE)) {
			key = "Delete Connectivity Service".concat(connectionName);
		} else if (orderAction.equalsIgnoreCase("User action")) {
			key = "Create Connectivity Service".concat(connectionName);
		}
		if (key != null) {
			//check for NbiClogMessageWrapper in the connection cache
			NbiClogMessageWrapper msgWrapper = (NbiClogMessageWrapper) connCacheService.getIfPresent(key);
			// A User action event can belong to a modify operation, so the Modify key is tried.
			// The reassigned key is also the one removed below.
			if ((msgWrapper == null ) && orderAction.equalsIgnoreCase("User action")) {
				key = "Modify Connectivity Service".concat(connectionName);
				msgWrapper = (NbiClogMessageWrapper) connCacheService.getIfPresent(key);
			}
			if (null != msgWrapper) {
				if (!responseStatus.equalsIgnoreCase("COMPLETED")) {
					NbiClogMessageWrapper clogIntMsg = TapiClogService.submitIntermediateClogRequest(msgWrapper.getSessionId(),
							msgWrapper.getRequestId(),msg);	
					clogRestService.postIntermediateOpMessage(clogIntMsg);
				}	
				if ("REQUEST_EVENT".equalsIgnoreCase(lType) && responseStatus.equalsIgnoreCase("COMPLETED")) {
					NbiClogMessageWrapper clogIntMsg = TapiClogService.submitIntermediateClogRequest(msgWrapper.getSessionId(),
							msgWrapper.getRequestId(),msg);	
					clogRestService.postIntermediateOpMessage(clogIntMsg);
				}
				if (responseStatus.equalsIgnoreCase("COMPLETED") || responseStatus.equalsIgnoreCase("FAILED")){
					if (!("REQUEST_EVENT".equalsIgnoreCase(lType) && responseStatus.equalsIgnoreCase("COMPLETED"))) {
						NbiClogMessageWrapper clogIntMsg = TapiClogService.submitIntermediateClogRequest(msgWrapper.getSessionId(),
								msgWrapper.getRequestId(), msg);
						clogRestService.postIntermediateOpMessage(clogIntMsg);
					}
							
					NbiClogMessageWrapper clogMsg = TapiClogService.submitStopClogRequest(msgWrapper.getSessionId(),
							msgWrapper.getRequestId(), responseStatus.equalsIgnoreCase("COMPLETED") ? RequestStatus.Success : RequestStatus.Failed);
					clogRestService.postStopOpMessage(clogMsg);
					// After the stop message, later events for the same operation find no wrapper
					// and only log.
					connCacheService.remove(key);	
				}
			} else {
				if (logger.isDebugEnabled()) {
					logger.debug("Object unavailable in cache. Hence skipping CLOG invocation : {}", key);
				}
			}
		} else {
			// Reached when no rule matches, for example with the empty order action passed from
			// isMessageSupported.
			logger.debug("Valid key not derived. Hence no CLOG service invoked");
		}
	}

	/**
	 * The CLOG cache key used by this handler is derived in invokeClogService;
	 * this returns the request id of the message.
	 */
	@Override
	protected String getCacheKeyForMessage(HashMap aInMessage) {
				
		return getAttrValue("REQUEST_ID", aInMessage);
	}
	
	/**
	 * Returns a single SERVICE_NAME entry, or null when neither attribute has text. The connection
	 * id takes precedence over the name.
	 */
	@Override
	protected List<TapiCommonNameAndValue> createTargetObjectName(HashMap aInMessage) {
		
		String connID = getAttrValue("PRIMARYCONNECTIONIDs",aInMessage);
		String connName =getAttrValue("CONNECTION_NAME", aInMessage);
		if(StringUtils.hasText(connID)) {
            List<TapiCommonNameAndValue> lTargetNameList = new ArrayList<TapiCommonNameAndValue>();
			TapiCommonNameAndValue lTargetNameAndValue = new TapiCommonNameAndValue();
		lTargetNameList.add(lTargetNameAndValue);
		lTargetNameAndValue.setValueName("SERVICE_NAME");
		// The id is passed as the raw string; the name comes from dbTaskManager, not from the
		// message.
		lTargetNameAndValue.setValue(dbTaskManager.getConnectionNameFromConnId(connID));
		return lTargetNameList;
		} else if(StringUtils.hasText(connName)){
			List<TapiCommonNameAndValue> lTargetNameList = new ArrayList<TapiCommonNameAndValue>();
			TapiCommonNameAndValue lTargetNameAndValue = new TapiCommonNameAndValue();
			lTargetNameList.add(lTargetNameAndValue);
			lTargetNameAndValue.setValueName("SERVICE_NAME");
			lTargetNameAndValue.setValue(connName);
			return lTargetNameList;
		}
		return null;
	}
	
	/**
	 * True only under the job event channel prefix, with SYNCH_TYPE exactly "4" and msg equal to
	 * the completion text after trimming.
	 */
	private boolean isPortSyncJobEvent(HashMap<?, ?> lConvertedHashMap) {
		String channel = (String) lConvertedHashMap.get("channel");
		String syncType = getAttrValue("SYNCH_TYPE", lConvertedHashMap);
		String msg = getAttrValue(MSG, lConvertedHashMap);
		if (channel.startsWith("/oms1350/events/otn/prov/jobEvent/")) {
			if("4".equals(syncType)) {
				String portSyncCompletedStatus = " Ports Sync is completed";
				// Both sides are trimmed, so the constant's leading space and any padding in msg
				// do not matter; for example "Ports Sync is completed  " matches.
				if (portSyncCompletedStatus.trim().equals(msg.trim())) {
					return true;
				}
			}	
		}
		return false;
	}
	
	private boolean isProtectionSwitchEvent(HashMap<?, ?> lConvertedHashMap, String lType) {
		// The type match is case-insensitive, unlike the CONNECTION_EVENT test in convert.
		logger.debug("Inside isProtectionSwitchEvent. Message:{}", lConvertedHashMap);
		String connectionId = getAttrValue("CONNECTION_ID", lConvertedHashMap);
		if("REQUEST_EVENT".equalsIgnoreCase(lType)
				&& (connectionId != null || connectionId != "") ) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Runs service-interface-point, equipment and topology sync for the NE at the same time, waits
	 * for each, then rewrites the notification as a DEVICE event with NE_NAME and the device UUID.
	 * Any failure, including one from a task, is caught and the notification is marked partially
	 * synchronized, with the exception message as sync-error-reason.
	 */
	private void prepareNodeNotification(NotificationMessage aInNotification,
			TapiNotificationNotification lNotification) {

		// SYNCH_OBJNAME holds the NE name; its NE id drives all three syncs.
		String neName = getAttrValue("SYNCH_OBJNAME", aInNotification.getCometMsg());
		String neId = dbTaskManager.getNeIdFromNeName(neName);
		// A new pool of three threads is made per call, one per sync task, so all three start at
		// once; finally shuts it down.
		ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
			// all worker threads of the NE based sync share one name
			@Override
			public Thread newThread(Runnable r) {
				return new Thread(r, "NeBasedSyncExecutorThread");
			}
		});

		try {
			// With no NE id, no sync runs and no text is set.
			if (null != neId && !neId.isEmpty()) {
				CompletableFuture<Void> sipSyncTask = CompletableFuture.runAsync(
						() -> tapiSyncForServiceInterfacePointService.startServiceInterfacePointSync(neId), executor);
				CompletableFuture<Void> equipmentSyncTask = CompletableFuture.runAsync(
						() -> tapiEquipmentSyncService.performTapiEquipmentSync(null, neId),
						executor);
				CompletableFuture<Void> topologySyncTask = CompletableFuture.runAsync(
						() -> tapiTopologySyncHelper.performTapiTopologySync(null, neId), executor);

				// The waits run in this order, so a failed service-interface-point sync skips the
				// later waits and logs. shutdownNow then interrupts any tasks still running.
				sipSyncTask.get();
				if (logger.isInfoEnabled()) {
					logger.info("T-API service-interface-point sync has been completed for NE : {}", neId);
				}
				equipmentSyncTask.get();
				if (logger.isInfoEnabled()) {
					logger.info("T-API Equipment sync has been completed for NE : {}", neId);
				}
				topologySyncTask.get();
				if (logger.isInfoEnabled()) {
					logger.info("T-API topology sync has been completed for NE : {}", neId);
				}

				lNotification.setAdditionalText("Port sync has been completed for WSNOC NE : ".concat(neName)
						.concat(". Corresponding WSRC objects synchronization is complete"));
				// Additional info is cleared so the msg "Error message" entry from convert is not
				// kept on success.
				lNotification.setAdditionalInfo(null);
				lNotification.setTargetObjectType(TapiNotificationObjectType.DEVICE);
				// Null when the NE has no device mapping.
				lNotification.setTargetObjectIdentifier(populateTargetObjectIdentifierForDevice(neId));
				lNotification.setTargetObjectName(populateNameValuePairForSync("NE_NAME", neName));
			} else {
				lNotification = null;
			}
		} catch (Exception e) {
			logger.warn(
					"Error occurred on T-API service-interface-point, equipment and topology object sync for NE - {} : {} ",
					neId, e);
			lNotification.setAdditionalText("Port sync has been completed for WSNOC NE : ".concat(neName).concat(
					". Corresponding WSRC objects synchronization is partially complete"));
			lNotification.setAdditionalInfo(populateNameValuePairForSync("sync-error-reason", e.getMessage()));
			lNotification.setTargetObjectType(TapiNotificationObjectType.DEVICE);
			lNotification.setTargetObjectIdentifier(populateTargetObjectIdentifierForDevice(neId));
			lNotification.setTargetObjectName(populateNameValuePairForSync("NE_NAME", neName));
		} finally {
			// Runs on every path so the pool's threads do not outlive the call.
			executor.shutdownNow();
		}
	}

	private String populateTargetObjectIdentifierForDevice(String neId) {
		// Looks the device up by NE identifier, not by FDN.
		TapiDeviceUuidFdnMapper tapiDeviceUuidMapper = (TapiDeviceUuidFdnMapper) tapiUuidFdnMapperDaoImpl
			.fetchSingleRecord("identifier", neId, ElementTypeEnum.DEVICE);
		if (tapiDeviceUuidMapper != null) {
			return tapiDeviceUuidMapper.getUuid();
		} else {
		return null;
	}
	}

	/**
	 * Builds a one-entry name/value list; the value may be null, for example an exception without
	 * a message.
	 */
	private List<TapiCommonNameAndValue> populateNameValuePairForSync(String name, String value) {
		List<TapiCommonNameAndValue> commonNameAndValues = new ArrayList<TapiCommonNameAndValue>();
		TapiCommonNameAndValue tapiCommonNameAndValue = new TapiCommonNameAndValue();
		commonNameAndValues.add(tapiCommonNameAndValue);
		tapiCommonNameAndValue.setValue(value);
		tapiCommonNameAndValue.setValueName(name);
		return commonNameAndValues;
	}
}
