package com.nokia.nrct.tapi.notif.service.handlers;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nokia.nrct.tapi.common.utils.DefaultProp;
import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;
import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.common.uuid.utils.Uuid;
import com.nokia.nrct.tapi.connectivity.dao.impl.AbstractConnectionDetailsExtractor;
import com.nokia.nrct.tapi.connectivity.dao.impl.ConnectionDaoImpl;
import com.nokia.nrct.tapi.connectivity.dao.impl.ConnectivityServiceQueryBuilder;
import com.nokia.nrct.tapi.connectivity.dao.rowmapper.ConnectivityRowMappers;
import com.nokia.nrct.tapi.model.model.TapiCommonCapacity;
import com.nokia.nrct.tapi.model.model.TapiCommonCapacityUnit;
import com.nokia.nrct.tapi.model.model.TapiCommonCapacityValue;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectionRef;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivitycontextConnectivityService;
import com.nokia.nrct.tapi.model.model.TapiNotificationNameAndValueChange;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotificationType;
import com.nokia.nrct.tapi.model.model.TapiNotificationObjectType;
import com.nokia.nrct.tapi.model.model.TapiOduOduCsepCommonPac;
import com.nokia.nrct.tapi.notif.service.IOmsEventMsgHandler;
import com.nokia.nrct.tapi.notif.service.NotificationDbTaskManager;
import com.nokia.nrct.tapi.notif.service.NotificationMessage;
import com.nokia.nrct.tapi.notif.utils.CometUtil;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.util.StringUtils;

/**
 * Base for OMS event handlers. It holds shared helpers that add additional-info and
 * changed-attribute entries to an outgoing TAPI notification, taken from the incoming comet
 * message or from the database.
 */
public abstract class AbstractOmsMessageBaseHandler implements IOmsEventMsgHandler {
	 private static final Logger logger = LoggerFactory.getLogger(AbstractOmsMessageBaseHandler.class.getName());

	 @Autowired
	 NotificationDbTaskManager dbTaskManager;

	 @Qualifier("secondaryNamedParameterJdbcTemplate")
	 @Autowired
	 NamedParameterJdbcTemplate namedParameterJdbcTemplate;

	 @Autowired
	 AbstractConnectionDetailsExtractor connectionDetailsExtractor;

	 @Autowired
	 private ConnectionDaoImpl connectiondaoimpl;

	 @Autowired
	 @Qualifier("customObjectMapper")
	 ObjectMapper objMapper;

	 @Autowired
	 private ConnectivityServiceQueryBuilder connectivityServiceQueryBuilder;

     @Autowired
     private ConnectivityRowMappers connectivityRowMappers;
	 
	 @Value("${notification.wait.reroute.connection}")
	 private String rerouteConnection;
	 @Value("${notification.wait.reroute.connection.default.val}")
	 private String rerouteConnection_val;

	 private Map<String, String> cacheMap = DefaultProp.map;

	/**
	 * Reports the connectivity service's current connection refs as a changed CONNECTION
	 * attribute. Runs when the message has a routing state, or always when flag is true. It blocks
	 * the calling thread for the configured delay first.
	 */
	protected void populateRerouteConnection(TapiNotificationNotification lNotification,
			NotificationMessage aInNotification, Boolean flag) {
		String routeState = getAttrValue("routingSt", aInNotification.getCometMsg());
		if (!StringUtils.hasText(routeState) && !flag) {
			return;
		}
		// Wait before reading the rerouted connections; the delay may be overridden by a system preference
		try {
			// Only InterruptedException is caught here, so a non-numeric property default throws
			// NumberFormatException out of this method. Only the system-preference lookup below
			// falls back.
			int sleepTime = Integer.parseInt(rerouteConnection_val);
			try {
				// A missing or non-numeric preference value lands in the catch below and the
				// property default is kept.
				sleepTime = Integer.parseInt(cacheMap.get(rerouteConnection));
			} catch (Exception e) {
				logger.info("Error retrieving {} dynamic value from sys preference, using default value {}",
						rerouteConnection, e.getMessage());
			}
			Thread.currentThread().sleep(sleepTime);
		} catch (InterruptedException e1) {
			// An interrupt cuts the wait short, but the connection lookup still runs.
			logger.error("InterruptedException:{}", e1);
		}

		// The target object identifier must parse as an int here. A non-numeric value throws
		// NumberFormatException to the caller.
		List<TapiConnectivityConnectionRef> connections = connectiondaoimpl.getConnectionsRefForConnectivityService(
				Integer.parseInt(aInNotification.getNotification().getTargetObjectIdentifier()),
				TapiObjectDepthEnumType.DEPTH_DEFAULT);
		// With no connections, no changed attribute is added.
		if (connections == null || connections.isEmpty()) {
			return;
		}
		objMapper = new ObjectMapper();
		try {
			populateChangedAttributeInfo(lNotification, ElementTypeEnum.CONNECTION.name(), objMapper.writeValueAsString(connections));
		} catch (JsonProcessingException e) {
			logger.warn("Error occurred on getting the rerouted connections : {}", e.getMessage());
		}
	}

	/**
	 * Builds a comma-separated port list and writes the resolved TP ids back into cometMsg. A port
	 * value of "0" counts as absent, and the second pair is appended only when the first pair is
	 * present. For example, a=11, z=12, a2=13, z2=14 gives "11,12,13,14".
	 */
	protected void populateTpid(HashMap cometMsg) {
		String tpId = null;
		String aPortId = getAttrValue("aPortId", cometMsg);
		String zPortId = getAttrValue("zPortId", cometMsg);
		String a2PortId = getAttrValue("a2PortId", cometMsg);
		String z2PortId = getAttrValue("z2PortId", cometMsg);
		if (StringUtils.hasText(aPortId) && StringUtils.hasText(zPortId) && !aPortId.equals("0") && !zPortId.equals("0")) {
			tpId = aPortId.concat(",").concat(zPortId);
			if (StringUtils.hasText(a2PortId) && StringUtils.hasText(z2PortId) && !a2PortId.equals("0") && !z2PortId.equals("0")) {
				tpId = (tpId.concat(",").concat(a2PortId)).concat(",").concat(z2PortId);
			}
		}

		// Nothing is looked up unless the A/Z pair is present.
		if (StringUtils.hasText(tpId)) {
			List<String> ListTpid = dbTaskManager.getTpid(tpId);
			if (ListTpid != null && !ListTpid.isEmpty() && ListTpid.size() > 0) {
				cometMsg.put("ATPID", ListTpid.get(0));
				cometMsg.put("ZTPID", ListTpid.get(1));
				// A1TPID is set for three results, and A1TPID and Z1TPID for four. Any other size
				// sets only ATPID and ZTPID.
				if (ListTpid.size() == 3) {
					cometMsg.put("A1TPID", ListTpid.get(2));
				}
				if (ListTpid.size() == 4) {
					cometMsg.put("A1TPID", ListTpid.get(2));
					cometMsg.put("Z1TPID", ListTpid.get(3));
				}
			}
		}
	}

	/**
	 * For example, "Link-1" becomes "Link-1 MC". A blank or missing name gives null.
	 */
	protected String getTargetNameForLink(HashMap cometMsg) {
		String targetName = getTargetName(cometMsg);
		if (StringUtils.hasText(targetName)) {
			return targetName.concat(" MC");
		}
		return null;
	}

	/**
	 * Only DSR and ODUFLEX layer rates (any case) that have a tsCount get a requested capacity.
	 * Any failure, including the parameter query finding no row, is only logged, and entries added
	 * before the failure stay.
	 */
	protected void populateRequestedCapacityForDsrOduFlex(TapiNotificationNotification lNotification, HashMap aInMessage,
			String connectionid) {
		try {
			String layerRate = getAttrValue("layerRate", aInMessage);
			String tsCount = getAttrValue("tsCount", aInMessage);
			if (StringUtils.hasText(tsCount) && StringUtils.hasText(layerRate)
					&& ("DSR".equals(layerRate.toUpperCase(Locale.ENGLISH))
							|| "ODUFLEX".equals(layerRate.toUpperCase(Locale.ENGLISH)))) {
				TapiCommonCapacity tapiCommonCapacity = new TapiCommonCapacity();
				TapiCommonCapacityValue capcityValue = new TapiCommonCapacityValue();
				Map<String, String> params = new HashMap<>();
				params.put("connectionid", connectionid);
				final String query = "select * from connectionparameters where connectionparametername = 'is5gtributarysize' and connectionid = :connectionid";
				String isTributarySize = (String) namedParameterJdbcTemplate.queryForObject(query, params,
						String.class);
				// Slot size in kbps, larger when the connection uses 5G tributary slots
				int slotSize = 1250000;
				if (StringUtils.hasText(isTributarySize) && isTributarySize.equals("true"))
					slotSize = 5000000;
				// For example, tsCount 4 gives 4 * 1250000 = 5000000 kbps, or 20000000 kbps on 5G
				// tributary slots.
				capcityValue.setValue(Integer.parseInt(tsCount) * slotSize);
				capcityValue.setUnit(TapiCommonCapacityUnit.valueOf("KBPS"));
				tapiCommonCapacity.setTotalSize(capcityValue);

				String ltapiCommonCapacity = null;
				ltapiCommonCapacity = new ObjectMapper().writeValueAsString(tapiCommonCapacity);
				// The same JSON goes into both additional info and changed attributes.
				populateAdditionalInfo(lNotification, "requested-capacity", ltapiCommonCapacity);
				populateChangedAttributeInfo(lNotification, "requested-capacity", ltapiCommonCapacity);
				// ODUFLEX also reports the same total as the ODU rate, with numberOfOduC cleared.
				if ("ODUFLEX".equals(layerRate.toUpperCase(Locale.ENGLISH))) {
				TapiOduOduCsepCommonPac oduOduCsepCommonPac = new TapiOduOduCsepCommonPac();
				oduOduCsepCommonPac.setOduRate(Integer.parseInt(tsCount) * slotSize);
				oduOduCsepCommonPac.setNumberOfOduC(null);
				String loduConnectivityServiceEndPointSpec = new ObjectMapper().writeValueAsString(oduOduCsepCommonPac);
				populateAdditionalInfo(lNotification, "odu-csep-common-pac", loduConnectivityServiceEndPointSpec);
				populateChangedAttributeInfo(lNotification, "odu-csep-common-pac",
						loduConnectivityServiceEndPointSpec);
				}
			}
		} catch (Exception e) {
			logger.error("Exception occurred while populating requested capacity for DSR ODUFlex connectionID :{}. Exception:{}", connectionid, e);
		}
	}

	/**
	 * Applies only to link and node element types. It adds a topology-uuid entry to the existing
	 * additional-info list, so that list must be non-null. A missing value falls back to the root
	 * topology uuid, which is stored in cometMsg so later steps see it.
	 */
	protected void populateInfoForLink(TapiNotificationNotification lNotification, ElementTypeEnum aInElementType,
									   HashMap cometMsg) throws SQLException {
		if (ElementTypeEnum.LINK.equals(aInElementType) || ElementTypeEnum.NODE.equals(aInElementType)
				|| ElementTypeEnum.PHOTONICNODE.equals(aInElementType)
				|| ElementTypeEnum.NEPNODE.equals(aInElementType)
				|| ElementTypeEnum.MCLINK.equals(aInElementType)) {
			List<TapiCommonNameAndValue> listLink = lNotification.getAdditionalInfo();
			TapiCommonNameAndValue lNameAndValue = new TapiCommonNameAndValue();
			listLink.add(lNameAndValue);
			lNameAndValue.setValueName("topology-uuid");
			String topologyUuid = getAttrValue("topology-uuid", cometMsg);
			if (!StringUtils.hasText(topologyUuid)) {
				topologyUuid = dbTaskManager.fetchRootTopologyUUID();
				cometMsg.put("topology-uuid", topologyUuid);
			}
			lNameAndValue.setValue(topologyUuid);
		}
	}

	/**
	 * Null means nothing is converted: the message is empty, or
	 * isEQMMessageSupportedForNotification returns true for it.
	 */
	@Override
	public List<HashMap> convertKafkaMessage(HashMap lCometMsg, String lTopic) {
		if (lCometMsg == null || lCometMsg.isEmpty()) {
			return null;
		}
		if (isEQMMessageSupportedForNotification(lCometMsg)) {
			return null;
		}
		return CometUtil.convertKafkaMessageData(lCometMsg, lTopic);
	}

	/**
	 * A null flag adds nothing. isCoordinate picks changed attributes over additional info.
	 */
	protected void populateIsCoordinatedSwitchingBothEndsForConnectivityService(
			TapiNotificationNotification lNotification, Boolean isIsCoordinatedSwitchingBothEndsFlag,
			boolean isCoordinate) {
		if (isIsCoordinatedSwitchingBothEndsFlag == null)
			return;

		if (isCoordinate)
			populateChangedAttributeInfo(lNotification, "is-coordinated-switching-both-ends",
					isIsCoordinatedSwitchingBothEndsFlag.toString());
		else
			populateAdditionalInfo(lNotification, "is-coordinated-switching-both-ends",
					isIsCoordinatedSwitchingBothEndsFlag.toString());

	}

	/**
	 * Builds an attribute-value-change notification for a connectivity service from a copy of the
	 * incoming notification. uuid becomes the target identifier, and each call gets a fresh
	 * notification uuid and timestamp.
	 */
	protected TapiNotificationNotification generateTapiConformanceMessageForCs(NotificationMessage aInNotification,String uuid) {

		if (logger.isTraceEnabled()) {
			logger.trace("Inside generateTapiConformanceMessage. Processing message for event :{}. Element:{}",
					aInNotification.getCometMsg(), ElementTypeEnum.CONNECTIVITY_SERVICE);
		}

		TapiNotificationNotification lNotification = createShallowCopy(aInNotification.getNotification());
		lNotification.setTargetObjectName(
				createTargetObjectName(aInNotification.getNotification(),ElementTypeEnum.CONNECTIVITY_SERVICE, getTargetName((aInNotification.getCometMsg()))));
		lNotification.setTargetObjectIdentifier(uuid);
		populateLayerProtocolName(getAttrValue("fdn", aInNotification.getCometMsg()), lNotification,
				getAttrValue("layerRate", aInNotification.getCometMsg()));
		lNotification.setUuid(Uuid.generateUuid());
		lNotification.setEventTimeStamp(generateEventTimeStamp());
		lNotification.setTargetObjectType(TapiNotificationObjectType.fromValue(ElementTypeEnum.CONNECTIVITY_SERVICE.name()));
		// Must follow setTargetObjectIdentifier, because the row mapper used in the lookup
		// receives that identifier.
		populateAdditionalInforConnectivityServiceForCs(lNotification,aInNotification.getCometMsg(),aInNotification);
		lNotification.setNotificationType(TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE);
		return lNotification;
	}

	/**
	 * Without an invariantConnId, no lookup is made and the additional info built so far stays.
	 */
	private void populateAdditionalInforConnectivityServiceForCs(TapiNotificationNotification lNotification,HashMap cometMsg, NotificationMessage aInNotification) {

		String invariantConnId = getAttrValue("invariantConnId",cometMsg);

		if(StringUtils.hasText(invariantConnId)) {
			createConnectivitivityServiceObjectForAvc(invariantConnId,lNotification,aInNotification);
		}
	}
	
	/**
	 * Loads the connectivity service by invariant connection id and rebuilds the notification's
	 * attributes from it. Only CET_STATE_CHANGE and CET_ADD add anything. Exceptions, including
	 * the query finding no row, are only logged.
	 */
	private void createConnectivitivityServiceObjectForAvc(String invariantConnId, TapiNotificationNotification lNotification, NotificationMessage aInNotification) {
		
		try {
			Map<String, Object> parameters = new HashMap<>();
			parameters.put("INVARIANTCONNID", invariantConnId);
			String query = connectivityServiceQueryBuilder.getConnectivityServiceDetailQuery();
			logger.debug("ConnectivityReterivalDaoImpl getTapiConnectivityConnectivityService() Start Processing ConnectivityServiceDetails");
			TapiConnectivityConnectivitycontextConnectivityService lTapiConnectivityService = namedParameterJdbcTemplate.queryForObject(query,parameters, connectivityRowMappers.getTapiConnectivityConnectivityServiceRowMapper(
							TapiObjectDepthEnumType.DEPTH_DEFAULT, lNotification.getTargetObjectIdentifier(),null));
			
			if(lTapiConnectivityService != null) {
				
				String eventType = (String)aInNotification.getCometMsg().getOrDefault("eventType",null);
				// Cleared whenever a service is found, so for any other event type the additional
				// info ends up empty.
				lNotification.getAdditionalInfo().clear();
				
				if(eventType != null && eventType.equals("CET_STATE_CHANGE")) {
					populateLifeCycleStateForConnectivityService(lNotification,lTapiConnectivityService.getLifecycleState(),Boolean.FALSE,Boolean.TRUE);
				}else if(eventType != null && eventType.equals("CET_ADD")) {
					logger.debug("Publishing special AVC for this event : {} ",aInNotification.getCometMsg());
					populateConnectivityServiceName(lNotification, lTapiConnectivityService.getName(),Boolean.TRUE);
					removeServiceNameFromAdditionalInfoAttributes(lNotification);
					populateAdminStateForConnectivityService(lNotification, lTapiConnectivityService.getAdministrativeState(),Boolean.FALSE,Boolean.TRUE);
					populateOperationStateForConnectivityService(lNotification, lTapiConnectivityService.getOperationalState(),Boolean.FALSE,Boolean.TRUE);
					populateLifeCycleStateForConnectivityService(lNotification,lTapiConnectivityService.getLifecycleState(),Boolean.FALSE,Boolean.TRUE);
					populateConnectivityDirectionForConnectivityService(lNotification, lTapiConnectivityService.getConnectivityDirection(),Boolean.TRUE);
					populateLockOutForConnectivityService(lNotification, lTapiConnectivityService.isIsLockOut(),Boolean.TRUE);
					populateWaitToRevertTimeForConnectivityService(lNotification, lTapiConnectivityService.getWaitToRevertTime(),Boolean.FALSE,Boolean.TRUE);
					populateServiceLayerForConnectivityService(lNotification,lTapiConnectivityService.getServiceLayer(),Boolean.TRUE);
					populateEndPointsForConnectivityService(aInNotification,lNotification, lTapiConnectivityService.getEndPoint(), Boolean.TRUE,new ArrayList<>());
					populatePreferredTransportLayerForConnectivityService(lNotification, lTapiConnectivityService.getPreferredTransportLayer(),Boolean.TRUE);
					populateConnectionRefForConnectivityService(lNotification, lTapiConnectivityService.getConnection(),Boolean.FALSE,Boolean.TRUE);
					populateServiceTypeForConnectivityService(lNotification, lTapiConnectivityService.getServiceType(),Boolean.TRUE);
					populateReversionModeForConnectivityService(lNotification, lTapiConnectivityService.getReversionMode(),Boolean.TRUE);
					populateResilienceTypeForConnectivityService(lNotification, lTapiConnectivityService.getResilienceType(),Boolean.TRUE);
					// Restore priority is reported only for control-plane managed resilience, or
					// when the service name list has ASON_ROUTED set to "TRUE".
					if(connectionDetailsExtractor.isControlPlaneManaged(lTapiConnectivityService.getResilienceType()) || lTapiConnectivityService.getName().stream().anyMatch(x -> x.getValueName().equals("ASON_ROUTED") && x.getValue().equals("TRUE"))){
						populateRestorePriorityForConnectivityService(lNotification, lTapiConnectivityService.getRestorePriority(),Boolean.TRUE);
					}
					populateHoldOffTimeForConnectivityService(lNotification, lTapiConnectivityService.getHoldOffTime(),Boolean.TRUE);
					populateRequestedCapacityForConnectivityService(lNotification, lTapiConnectivityService.getRequestedCapacity(),Boolean.TRUE);
					populateIsCoordinatedSwitchingBothEndsForConnectivityService(lNotification, lTapiConnectivityService.isIsCoordinatedSwitchingBothEnds(),Boolean.TRUE);
					populateChangedAttributeInfo(lNotification,"ObjectIdentifier", invariantConnId);
				}
			}
			
		}catch(Exception e) {
			logger.warn("Exception while parsing Connectivity Service Object : {}", e.getMessage());
		}
		
	}

	/**
	 * Removes one matching entry; any duplicates remain. A null list does nothing.
	 */
	protected void removeAttributeFromAdditionalAttributes(TapiNotificationNotification lTapiNotification, String removeAttribute) {
		List<TapiCommonNameAndValue> lTapiCommonNameAndVal = lTapiNotification.getAdditionalInfo();
		if (lTapiCommonNameAndVal != null) {
			TapiCommonNameAndValue lTapiCommonNameAndValue = lTapiCommonNameAndVal.stream().filter(
					tapiCommonNameAndValue -> removeAttribute.equals(tapiCommonNameAndValue.getValueName()))
					.findAny().orElse(null);
			if (lTapiCommonNameAndValue != null) {
				lTapiCommonNameAndVal.remove(lTapiCommonNameAndValue);
				lTapiNotification.setAdditionalInfo(lTapiCommonNameAndVal);
			}
		}
	}

	/**
	 * Removes one matching entry; any duplicates remain. A null list does nothing.
	 */
	protected void removeAttributeFromChangedAttributes(TapiNotificationNotification lTapiNotification, String removeAttribute) {
		List<TapiNotificationNameAndValueChange> lTapiCommonNameAndVal = lTapiNotification.getChangedAttributes();
		if (lTapiCommonNameAndVal != null) {
			TapiNotificationNameAndValueChange lTapiCommonNameAndValue = lTapiCommonNameAndVal.stream().filter(
					tapiCommonNameAndValue -> removeAttribute.equals(tapiCommonNameAndValue.getValueName()))
					.findAny().orElse(null);
			if (lTapiCommonNameAndValue != null) {
				lTapiCommonNameAndVal.remove(lTapiCommonNameAndValue);
				lTapiNotification.setChangedAttributes(lTapiCommonNameAndVal);
			}
		}
	}

	protected Map<String, String> getTpIdNeIdMapFromLcc(String connectionid) {
		return dbTaskManager.getTpIdNeIdMapFromLcc(connectionid);
	}

	protected String getNeIdFromNeName(String userlabel) {
		return dbTaskManager.getHandleFromNeName(userlabel);
	}
}
