package com.nokia.nrct.tapi.notif.service.handlers;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nokia.nrct.tapi.common.service.TapiClogService;
import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;
import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.common.uuid.utils.Uuid;
import com.nokia.nrct.tapi.connectivity.dao.impl.AbstractConnectionDetailsExtractor;
import com.nokia.nrct.tapi.connectivity.dao.impl.ConnectivityServiceQueryBuilder;
import com.nokia.nrct.tapi.connectivity.dao.rowmapper.ConnectivityRowMappers;
import com.nokia.nrct.tapi.connectivity.service.TapiConnCacheService;
import com.nokia.nrct.tapi.model.model.TapiCommonCapacity;
import com.nokia.nrct.tapi.model.model.TapiCommonCapacityUnit;
import com.nokia.nrct.tapi.model.model.TapiCommonCapacityValue;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivityServiceEndPoint;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivitycontextConnectivityService;
import com.nokia.nrct.tapi.model.model.TapiNotificationNameAndValueChange;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotificationType;
import com.nokia.nrct.tapi.model.model.TapiNotificationObjectType;
import com.nokia.nrct.tapi.notif.service.IOmsEventMsgHandler;
import com.nokia.nrct.tapi.notif.service.NotificationMessage;
import com.nokia.nrct.tapi.notif.utils.CometUtil;
import com.nokia.nrct.tapi.notif.utils.TapiMsgNotifFilterTypes;
import com.nokia.oms.ason.common.factoryMessage.RequestStatus;
import com.nokia.oms.restclient.services.ClogRestService;
import com.nokia.oms1350.restnbi.webserver.controllers.NbiClogMessageWrapper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.util.StringUtils;

public abstract class AbstractOmsMessageBaseHandler implements IOmsEventMsgHandler {
    /**
     * Common logger.
     */
    private static final Logger logger = LoggerFactory.getLogger(AbstractOmsMessageBaseHandler.class.getName());

    @Autowired
    @Qualifier("secondaryNamedParameterJdbcTemplate")
    NamedParameterJdbcTemplate namedParameterJdbcTemplate;

    @Autowired
    AbstractConnectionDetailsExtractor connectionDetailsExtractor;

    private boolean testingFlag = false;

    @Autowired
    private TapiConnCacheService connCacheService;
    @Autowired
    private ClogRestService clogRestService;

    @Autowired
    private ConnectivityServiceQueryBuilder connectivityServiceQueryBuilder;
    @Autowired
    private ConnectivityRowMappers connectivityRowMappers;


    /**
     * This function will create name and value pairs for additional info data.
     *
     * @param aInOutNotification - T-API notification object for NRCT/OMS
     * @param aInMessage         - COMET message
     */
    protected void populateAdditionalInfo(TapiNotificationNotification aInOutNotification, HashMap aInMessage) {
        Set<String> lAttributeList = TapiMsgNotifFilterTypes.includeAdditionalInfoList;
        List<TapiCommonNameAndValue> lAdditionalInfo = createNameAndValueList(lAttributeList, aInMessage);
        if (testingFlag) {
            if (lAdditionalInfo == null) {
                lAdditionalInfo = new ArrayList<>();
            }
            lAdditionalInfo.add(getCometChannelNameAndValue());
        }
        // A null list leaves any existing additional info on the notification untouched.
        if (lAdditionalInfo != null) {
            aInOutNotification.setAdditionalInfo(lAdditionalInfo);
        }
    }

    /**
     * Get the key for the cache.
     *
     * @param aInMessage
     * @return
     */
    protected String getCacheKeyForMessage(HashMap aInMessage) {
        // The cache key is the target name, so two messages with the same label share one cache
        // entry.
        return getTargetName(aInMessage);
    }

    protected String getTargetName(HashMap aInMessage) {
        // endToEndOtnTrailLabel takes precedence over guiLabel when present.
        if(getAttrValue("endToEndOtnTrailLabel",aInMessage) != null) {
        	return getAttrValue("endToEndOtnTrailLabel",aInMessage );
        }
        return getAttrValue("guiLabel",aInMessage );
    }

    protected String getTargetObjectClassName(HashMap aInMessage) {
        return getAttrValue("className",aInMessage );
    }

    /**
     * Creates T-API notification for given COMET message from a shallow copy of
     * the prepared notification.
     *
     * @param aInNotification - NRCT/OMS generated message
     * @param aInElementType  - Type of element
     * @return the notification, or null if the event is dropped
     */
    protected TapiNotificationNotification generateTapiConformanceMessage(NotificationMessage aInNotification, ElementTypeEnum aInElementType) {
        if (logger.isTraceEnabled()) {
            logger.trace("Inside generateTapiConformanceMessage. Processing message for event :{}. Element:{}", aInNotification.getCometMsg(), aInElementType);
        }
        // The per-message fields set below go onto this copy. aInNotification.getNotification() is
        // still read afterwards for its original type and identifier, so those values must stay
        // unchanged on it.
        TapiNotificationNotification lNotification = createShallowCopy(aInNotification.getNotification());
        lNotification.setTargetObjectName(createTargetObjectName(aInNotification.getNotification(), aInElementType, getTargetName(aInNotification.getCometMsg())));
        // updateDb may return null, and that drops the event. It runs before the uuid and
        // timestamp are assigned, so a dropped event never gets them.
        lNotification = updateDb(lNotification, aInElementType, aInNotification.getCometMsg());
        if (lNotification == null) {
            return null;
        }
        lNotification.setUuid(Uuid.generateUuid());
        lNotification.setEventTimeStamp(generateEventTimeStamp());
        lNotification.setTargetObjectType(TapiNotificationObjectType.fromValue(aInElementType.name()));
        populateConnectionIdForLinkConnectivityAndConnection(lNotification, aInNotification);
        populateRerouteConnection(lNotification,aInNotification,false);
        // This step can turn a rearrange create into an attribute value change. It must run before
        // the next step, whose requested-capacity handling checks for that type.
        populateAdditionalInfoForConnectivityService(lNotification, aInElementType, aInNotification.getCometMsg(), aInNotification);
        populateChangedAttributeForConnectivityService(lNotification, aInNotification);
        //Dropping the attribute value change event if its changed attributes list contains only capacity information
        if ((!StringUtils.isEmpty(getAttrValue("availableCapacity", aInNotification.getCometMsg())))
                && (((aInNotification.getNotification().getNotificationType() == TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE)) && (isOnlyCapacityEvent(lNotification)))) {
            return null;
        }
        return lNotification;
    }

    /**
     * Populates changed attributes (new bandwidth, end points) from the additional info of the COMET message.
     *
     * @param lNotification
     * @param aInNotification
     */
    private void populateChangedAttributeForConnectivityService(TapiNotificationNotification lNotification, NotificationMessage aInNotification) {
        // A missing additionalInfo skips both the bandwidth and the changed-attribute handling.
        HashMap addnlInfo = (HashMap) aInNotification.getCometMsg().get("additionalInfo");
        if (null != addnlInfo) {
            logger.info("AdditionalInfo fetched:{}", addnlInfo);
            List<String> changedAttrList = (ArrayList) addnlInfo.get("changedAttribute");
            if (addnlInfo.get("newBandwidth") != null) {
                try {
                    // A non-numeric string throws NumberFormatException, and a non-String value
                    // throws ClassCastException. The generic catch below logs both, and no
                    // capacity is added.
                    Float newBandwidth = Float.valueOf((String) addnlInfo.get("newBandwidth"));
                    TapiCommonCapacity requestedCapacity = new TapiCommonCapacity();
                    TapiCommonCapacityValue requestedCapacityValue = new TapiCommonCapacityValue();
                    //Bandwidth value on comet is scaled to the Kbps unit
                    requestedCapacityValue.setValue(((int) (newBandwidth * 1000000)));
                    requestedCapacityValue.setUnit(TapiCommonCapacityUnit.KBPS);
                    requestedCapacity.setTotalSize(requestedCapacityValue);
                    populateRequestedCapacityForConnectivityService(lNotification, requestedCapacity, false);
                } catch (JsonProcessingException e) {
                    logger.warn("Exception while parsing the requested capacity details for changed attributes :{}", e);
                }catch (Exception ex) {
                	logger.error("Exception occurred while processing new bandwidth details:{}",ex);
                }
            }
            if (changedAttrList != null && !changedAttrList.isEmpty()) {
                for (Object attr : changedAttrList) {
                    // This is a substring match. Each matching entry runs the query and adds the
                    // end points again.
                    if (attr.toString().contains("displayProtectionType")) {
                        String invariantConnId = getAttrValue("invariantConnId", aInNotification.getCometMsg());
                        Map<String, Object> parameters = new HashMap<>();
                        // The key becomes "INVARIANTCONNID", the same parameter name used at the
                        // other connectivity-service query.
                        parameters.put("invariantConnId".toUpperCase(), invariantConnId);
                        String query = connectivityServiceQueryBuilder.getConnectivityServiceDetailQuery();
                        // Spring's queryForObject throws when the query yields zero rows or more
                        // than one. Nothing in this method catches that.
                        TapiConnectivityConnectivitycontextConnectivityService lTapiConnectivityService = namedParameterJdbcTemplate.queryForObject(query, parameters,
                                connectivityRowMappers.getTapiConnectivityConnectivityServiceRowMapper(
                                        TapiObjectDepthEnumType.DEPTH_DEFAULT,
                                        lNotification.getTargetObjectIdentifier(),
                                        null));
                        if (lTapiConnectivityService != null) {
                            List<TapiConnectivityConnectivityServiceEndPoint> lTapiConnectivityConnectivityServiceEndPoint = lTapiConnectivityService.getEndPoint();
                            try {
                                populateChangedAttributeInfo(lNotification, "end-point", new ObjectMapper().writeValueAsString(lTapiConnectivityConnectivityServiceEndPoint));
                            } catch (JsonProcessingException e) {
                                logger.warn("Exception while parsing the connectivity service endpoint details for chaneged attributes :{}", e);
                            }
                        }
                    }
                }
            }
        }
    }

    //A create event of a rearrange order is reported as an attribute value change
    private void changeNotificationTypeForRerouteConnection(TapiNotificationNotification lNotification, NotificationMessage aInNotification) {
        // Only a create whose order type is exactly "OT_REARRANGE" is retyped.
        if (CometUtil.NOTIF_CREATE.equals(getAttrValue("type", aInNotification.getCometMsg())) && "OT_REARRANGE".equals(getAttrValue("orderType", aInNotification.getCometMsg()))) {
            lNotification.setNotificationType(TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE);
        }
    }


    /**
     * This method removes capacity attributes from the changed attributes of the notification
     * and checks if no other changed attribute is left.
     *
     * @param lNotification
     * @return
     */
    protected boolean isOnlyCapacityEvent(TapiNotificationNotification lNotification) {
        try {
            if (logger.isTraceEnabled()) {
                logger.trace("Inside checkAvailableCapacity for object:{}", lNotification.getTargetObjectType());
            }
            List<TapiNotificationNameAndValueChange> changedAttrList = lNotification.getChangedAttributes();
            List<TapiNotificationNameAndValueChange> newChangedAttrList = new ArrayList<>();
            for (TapiNotificationNameAndValueChange attr : changedAttrList) {
                if ("available-capacity".equals(attr.getValueName()) || "total-potential-capacity".equals(attr.getValueName())) {
                    logger.debug("capacity attribute exists in changed-attribute list. Removing it.");
                } else {
                    newChangedAttrList.add(attr);
                }
            }
            // clear() empties the old list object itself, so any other holder of that list also
            // sees it empty.
            lNotification.getChangedAttributes().clear();
            lNotification.setChangedAttributes(newChangedAttrList);
        } catch (Exception e) {
            logger.warn("Exception occurred while removing available-capacity from additionalInfo:{}", e);
        }
        // For example, [available-capacity, name] leaves [name] and returns false. An empty or
        // all-capacity list returns true.
        return lNotification.getChangedAttributes().size() == 0 ? true : false;
    }

    /**
     * This will invoke CLOG service.
     *
     * @param connectionName
     */
    protected void invokeClogService(String action, String connectionName) {
        logger.info("Inside invokeClogService. Action : {}, Connection Name :{}", action, connectionName);
        if (StringUtils.hasText(connectionName) && StringUtils.hasText(action)) {
            // The key is a plain concatenation: "delete" and "trail1" give "deletetrail1".
            String key = action.concat(connectionName);
            NbiClogMessageWrapper msgWrapper = (NbiClogMessageWrapper) connCacheService.getIfPresent(key);
            if (msgWrapper != null) {
                // The intermediate message is posted before the stop message for the same session
                // and request.
                NbiClogMessageWrapper clogIntMsg = TapiClogService.submitIntermediateClogRequest(msgWrapper.getSessionId(), msgWrapper.getRequestId(), "Request processing completed");
                clogRestService.postIntermediateOpMessage(clogIntMsg);
                NbiClogMessageWrapper clogMsg = TapiClogService.submitStopClogRequest(msgWrapper.getSessionId(), msgWrapper.getRequestId(), RequestStatus.Success);
                clogRestService.postStopOpMessage(clogMsg);
                // Removing the entry means a repeated event for the same key posts nothing.
                connCacheService.remove(key);
            } else {
                logger.debug("Object unavailable in cache. Hence skipping CLOG invocation");
            }
        } else {
            logger.debug("Connection name is not available for action {} Hence skipping CLOG invocation", action);
        }
    }

    /**
     * To populate additional info for connectivity service
     *
     * @param lNotification
     * @param aInElementType
     * @param cometMsg
     */
    private void populateAdditionalInfoForConnectivityService(TapiNotificationNotification lNotification, ElementTypeEnum aInElementType, HashMap cometMsg, NotificationMessage aInNotification) {
        try {
            if (ElementTypeEnum.CONNECTIVITY_SERVICE.equals(aInElementType)) {

                // This runs before the type checks, so a rearrange create takes the attribute
                // value change branch below and skips the creation branch.
                changeNotificationTypeForRerouteConnection(lNotification, aInNotification);
                //flag to indicate an attribute value change notification
                boolean avcFlag = false;
                if (TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE.equals(lNotification.getNotificationType())) {
                    avcFlag = true;
                }
                // Types are compared by name(). A deleted service carries no layer protocol name.
                if (TapiNotificationNotificationType.OBJECT_DELETION.name().equals(lNotification.getNotificationType().name())) {
                    lNotification.setLayerProtocolName(null);
                } else if (TapiNotificationNotificationType.OBJECT_CREATION.name().equals(lNotification.getNotificationType().name())) {
                    String invariantConnId = getAttrValue("invariantConnId", cometMsg);
                    if (StringUtils.hasText(invariantConnId)) {
                        createConnectivitivityServiceObjectForAvc(invariantConnId, lNotification, aInNotification);
                    }
                } else if (avcFlag) {
                    String invariantConnId = getAttrValue("invariantConnId", cometMsg);
                    if (StringUtils.hasText(invariantConnId)) {
                        Map<String, Object> parameters = new HashMap<>();
                        parameters.put("INVARIANTCONNID", invariantConnId);
                        parameters.put("connectionid", aInNotification.getNotification().getTargetObjectIdentifier());
                        String query = connectivityServiceQueryBuilder.getConnectivityServiceDetailsForNotification();
                        logger.debug("ConnectivityReterivalDaoImpl getTapiConnectivityConnectivityService() Start Processing ConnectivityServiceDetails");
                        // The row mapper yields the whole list as one object. An empty result
                        // throws, is logged by the outer catch, and skips the capacity step at the
                        // end.
                        List<TapiConnectivityConnectivitycontextConnectivityService> lTapiConnectivityServiceList = namedParameterJdbcTemplate.queryForObject(query, parameters,
                                connectivityRowMappers.getTapiConnectivityConnectivityServiceRowMapperForNotification(
                                        TapiObjectDepthEnumType.DEPTH_DEFAULT));
                        if (lTapiConnectivityServiceList != null) {
                            for (TapiConnectivityConnectivitycontextConnectivityService lTapiConnectivityService : lTapiConnectivityServiceList) {
                                try {
                                    HashMap lData = (HashMap) cometMsg.get("additionalInfo");
                                    String lChannel = (String) cometMsg.get("channel");
                                    ArrayList<String> changeAttributeList = null;
                                    if (null != lData)
                                        changeAttributeList = (ArrayList) lData.get("changedAttribute");
                                    // Each single-attribute change is reported only for the Trail
                                    // channel, compared case-insensitively, and only when the
                                    // COMET message lists that attribute.
                                    if (null != changeAttributeList && changeAttributeList.contains("defaultReversionMode") && null != lChannel && lChannel.equalsIgnoreCase("/oms1350/events/npr/Trail")) {
                                        populateReversionModeForConnectivityService(lNotification, lTapiConnectivityService.getReversionMode(), true);
                                    }
                                    if (null != changeAttributeList && changeAttributeList.contains("defaultRerouting") && null != lChannel && lChannel.equalsIgnoreCase("/oms1350/events/npr/Trail")) {
                                        populateResilienceTypeForConnectivityService(lNotification, lTapiConnectivityService.getResilienceType(), true);
                                    }
                                    if (null != changeAttributeList && changeAttributeList.contains("defaultPriority") && null != lChannel && lChannel.equalsIgnoreCase("/oms1350/events/npr/Trail")) {
                                    	// Restore priority is reported only for control plane
                                    	// managed services.
                                    	if(connectionDetailsExtractor.isControlPlaneManaged(lTapiConnectivityService.getResilienceType()))
                                    	        populateRestorePriorityForConnectivityService(lNotification, lTapiConnectivityService.getRestorePriority(), true);
                                    }

                                    //if changed attributes contain pathAlarmMoveMaxAttempt
                                    if (null != changeAttributeList && changeAttributeList.contains("pathAlarmMoveMaxAttempt") && null != lChannel && lChannel.equalsIgnoreCase("/oms1350/events/npr/Trail")) {
                                        populateChangedAttributeInfo(lNotification, "PATH_ALARM_MOVEMENT_MAX_ATTEMPT", getAttrValue("pathAlarmMoveMaxAttempt", cometMsg));
                                        //if pathAlarmMoveMaxAttempt change to zero dont send holdofftime
                                        if ((getAttrValue("pathAlarmMoveMaxAttempt", cometMsg) != null) && !((getAttrValue("pathAlarmMoveMaxAttempt", cometMsg)).equals("0")))
                                            populateAdditionalInfo(lNotification, "PATH_ALARM_MOVEMENT_HOLD_OFF_TIME", getAttrValue("pathAlarmMoveHoldOffTime", cometMsg));
                                    }
                                    //if changed attributes contain pathAlarmMoveHoldOffTime
                                    if (null != changeAttributeList && changeAttributeList.contains("pathAlarmMoveHoldOffTime") && null != lChannel && lChannel.equalsIgnoreCase("/oms1350/events/npr/Trail")) {
                                        populateChangedAttributeInfo(lNotification, "PATH_ALARM_MOVEMENT_HOLD_OFF_TIME", getAttrValue("pathAlarmMoveHoldOffTime", cometMsg));
                                    }
                                    // With no changed-attribute list and a non-Trail channel, all
                                    // protection attributes are reported. A null channel reports
                                    // nothing here.
                                    if (changeAttributeList == null && null != lChannel && !lChannel.equalsIgnoreCase("/oms1350/events/npr/Trail")) {
                                        populateWaitToRevertTimeForConnectivityService(lNotification, lTapiConnectivityService.getWaitToRevertTime(), avcFlag, true);
                                        populateHoldOffTimeForConnectivityService(lNotification, lTapiConnectivityService.getHoldOffTime(), true);
                                        populateReversionModeForConnectivityService(lNotification, lTapiConnectivityService.getReversionMode(), true);
                                        populateResilienceTypeForConnectivityService(lNotification, lTapiConnectivityService.getResilienceType(), true);
                                        // Restore priority only for control plane managed or ASON routed connections.
                                        if ((connectionDetailsExtractor.isControlPlaneManaged(lTapiConnectivityService.getResilienceType()))||(lTapiConnectivityService.getName().stream().anyMatch(x->x.getValueName().equals("ASON_ROUTED") && x.getValue().equals("TRUE")))) {
                                            populateRestorePriorityForConnectivityService(lNotification, lTapiConnectivityService.getRestorePriority(), true);
                                        }
                                    }
                                } catch (Exception e) {
                                    // A failure on one service is logged, and the loop continues
                                    // with the next.
                                    logger.warn("Exception while parsing Connectivity Service Object:{}", e.getMessage());
                                }
                            }
                        }
                        // This runs even when the list is null. It uses the identifier of the
                        // prepared notification, not of the copy.
                        populateRequestedCapacityForDsrOduFlex(lNotification, cometMsg, (String) parameters.get("connectionid"));
                    }
                }
            }

        } catch (Exception e) {
            logger.warn("Exception while fetching the Connectivity service object {} ", e);
        }
    }

    /**
     * The service name needs to be removed from the additionalInfo attributes for connectivity-service event

     * @param lTapiNotification
     */
	private void removeServiceNameFromAdditionalInfoAttributes(TapiNotificationNotification lTapiNotification){
		List<TapiCommonNameAndValue> lTapiCommonNameAndVal = lTapiNotification.getAdditionalInfo();
		if(lTapiCommonNameAndVal != null){
			// findAny removes at most one SERVICE_NAME entry. When there is none, remove(null)
			// leaves the list as it was.
			TapiCommonNameAndValue lTapiCommonNameAndValue = lTapiCommonNameAndVal.stream().filter(tapiCommonNameAndValue -> "SERVICE_NAME".equals(tapiCommonNameAndValue.getValueName())).findAny().orElse(null);
			lTapiCommonNameAndVal.remove(lTapiCommonNameAndValue);
			lTapiNotification.setAdditionalInfo(lTapiCommonNameAndVal);
		}
	}

    /**
     * A special AVC event records the capacity only as a changed attribute. Otherwise it goes to
     * additionalInfo, and also to changed attributes when the notification is an attribute value
     * change.
     */
    protected void populateRequestedCapacityForConnectivityService(TapiNotificationNotification lNotification, TapiCommonCapacity requestedCapacity, boolean isSpecialAVCEvent) throws JsonProcessingException {
        if (requestedCapacity != null) {
            if (isSpecialAVCEvent) {
                populateChangedAttributeInfo(lNotification, "requested-capacity", new ObjectMapper().writeValueAsString(requestedCapacity));
            } else {
                populateAdditionalInfo(lNotification, "requested-capacity", new ObjectMapper().writeValueAsString(requestedCapacity));
                if (TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE.equals(lNotification.getNotificationType())) {
                    populateChangedAttributeInfo(lNotification, "requested-capacity", new ObjectMapper().writeValueAsString(requestedCapacity));
                }
            }
        }
    }
}
