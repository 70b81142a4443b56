package com.nokia.nrct.tapi.notif.service.handlers;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nokia.nrct.tapi.common.enums.TapiLifecycleState;
import com.nokia.nrct.tapi.common.uuid.dao.TapiUuidFdnMapperDao;
import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;
import com.nokia.nrct.tapi.common.uuid.utils.Uuid;
import com.nokia.nrct.tapi.model.model.TapiCommonAdministrativeState;
import com.nokia.nrct.tapi.model.model.TapiCommonForwardingDirection;
import com.nokia.nrct.tapi.model.model.TapiCommonLayerProtocolName;
import com.nokia.nrct.tapi.model.model.TapiCommonLifecycleState;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiCommonOperationalState;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectionRef;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivityServiceEndPoint;
import com.nokia.nrct.tapi.model.model.TapiConnectivityReversionMode;
import com.nokia.nrct.tapi.model.model.TapiConnectivityServiceType;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotificationType;
import com.nokia.nrct.tapi.model.model.TapiNotificationObjectType;
import com.nokia.nrct.tapi.model.model.TapiTopologyResilienceType;
import com.nokia.nrct.tapi.notif.service.IOmsEventMsgHandler;
import com.nokia.nrct.tapi.notif.service.NotificationDbTaskManager;
import com.nokia.nrct.tapi.notif.service.NotificationMessage;
import com.nokia.nrct.tapi.notif.utils.CometUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.util.StringUtils;

/**
 * Base for OMS event handlers that copy connectivity-service attributes into a TAPI notification.
 * Handlers also turn the A and Z ports of a service that arrives without end points into
 * service-interface-point creation notifications.
 */
public abstract class AbstractOmsMessageBaseHandler implements IOmsEventMsgHandler  {

    private static final Logger logger = LoggerFactory.getLogger(AbstractOmsMessageBaseHandler.class.getName());

    @Qualifier("tapiNotificationUuidFdnMapperDaoImpl")
    @Autowired
    private TapiUuidFdnMapperDao tapiUuidFdnMapperDaoImpl;

    @Autowired
    NotificationDbTaskManager dbTaskManager;
    @Autowired
    @Qualifier("customObjectMapper")
    ObjectMapper objMapper;

    /**
     * A null holdOffTime adds nothing. A special AVC event records the value only as a changed
     * attribute. Otherwise it goes to additional info, and also to changed attributes when the
     * notification is already an ATTRIBUTE_VALUE_CHANGE.
     */
    protected void populateHoldOffTimeForConnectivityService(TapiNotificationNotification lNotification, Integer holdOffTime, boolean isSpecialAVCEvent) {
        if (holdOffTime != null) {
            if (isSpecialAVCEvent) {
                populateChangedAttributeInfo(lNotification, "hold-off-time", String.valueOf(holdOffTime));
            } else {
                populateAdditionalInfo(lNotification, "hold-off-time", String.valueOf(holdOffTime));

                if (TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE.equals(lNotification.getNotificationType())) {
                    populateChangedAttributeInfo(lNotification, "hold-off-time", String.valueOf(holdOffTime));
                }
            }
        }
    }

    /**
     * Same split as hold-off-time. The value is stored as its JSON serialization rather than the
     * enum name.
     */
    protected void populateResilienceTypeForConnectivityService(TapiNotificationNotification lNotification, TapiTopologyResilienceType resilienceType, boolean isSpecialAVCEvent) throws JsonProcessingException {
        if (resilienceType != null) {
            if (isSpecialAVCEvent) {
                populateChangedAttributeInfo(lNotification, "resilience-type", new ObjectMapper().writeValueAsString(resilienceType));
            } else {
                populateAdditionalInfo(lNotification, "resilience-type", new ObjectMapper().writeValueAsString(resilienceType));
            }
        }
        // This check sits outside the null guard, so it runs for any non-special
        // ATTRIBUTE_VALUE_CHANGE notification whatever resilienceType holds.
        if (TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE.equals(lNotification.getNotificationType()) && !isSpecialAVCEvent) {
            populateChangedAttributeInfo(lNotification, "resilience-type", new ObjectMapper().writeValueAsString(resilienceType));
        }
    }

    /**
     * Same rule as hold-off-time, storing the enum name.
     */
    protected void populateReversionModeForConnectivityService(TapiNotificationNotification lNotification, TapiConnectivityReversionMode reversionMode, boolean isSpecialAVCEvent) {
        if (reversionMode != null) {
            if (isSpecialAVCEvent) {
                populateChangedAttributeInfo(lNotification, "reversion-mode", reversionMode.name());
            } else {
                populateAdditionalInfo(lNotification, "reversion-mode", reversionMode.name());

                if (TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE.equals(lNotification.getNotificationType())) {
                    populateChangedAttributeInfo(lNotification, "reversion-mode", reversionMode.name());
                }
            }
        }
    }

    /**
     * Unlike the AVC-aware attributes, a non-special event never adds service-type to changed
     * attributes.
     */
    protected void populateServiceTypeForConnectivityService(TapiNotificationNotification lNotification, TapiConnectivityServiceType serviceType, boolean isSpecialAVCEvent) {
        if (serviceType != null) {
            if (isSpecialAVCEvent) {
                populateChangedAttributeInfo(lNotification, "service-type", serviceType.name());
            } else {
                populateAdditionalInfo(lNotification, "service-type", serviceType.name());
            }
        }
    }

    /**
     * The caller passes avcFlag, instead of this method reading the notification type. A null
     * isSpecialAVCEvent counts as false.
     */
    private void populateConnectionRefForConnectivityService(TapiNotificationNotification lNotification, List<TapiConnectivityConnectionRef> connection, boolean avcFlag, Boolean isSpecialAVCEvent) throws JsonProcessingException {
        if (connection != null && !connection.isEmpty()) {
            if (Boolean.TRUE.equals(isSpecialAVCEvent)) {
                populateChangedAttributeInfo(lNotification, "connection", new ObjectMapper().writeValueAsString(connection));
            } else {
                populateAdditionalInfo(lNotification, "connection", new ObjectMapper().writeValueAsString(connection));
                if (avcFlag) {
                    populateChangedAttributeInfo(lNotification, "connection", new ObjectMapper().writeValueAsString(connection));
                }
            }
        }
    }

    /**
     * A null or empty list adds nothing. The list is written as a JSON array string.
     */
    protected void populatePreferredTransportLayerForConnectivityService(TapiNotificationNotification lNotification, List<TapiCommonLayerProtocolName> preferredTransportLayer, boolean isSpecialAVCEvent) throws JsonProcessingException {
        if (preferredTransportLayer != null && !preferredTransportLayer.isEmpty()) {
            if (isSpecialAVCEvent) {
                populateChangedAttributeInfo(lNotification, "preferred-transport-layer", new ObjectMapper().writeValueAsString(preferredTransportLayer));
            } else {
                populateAdditionalInfo(lNotification, "preferred-transport-layer", new ObjectMapper().writeValueAsString(preferredTransportLayer));
            }
        }
    }

    /**
     * With end points present, they are written as JSON through the injected customObjectMapper. A
     * null or empty list instead triggers SIP creation notifications, which are appended to
     * lNotificationMsgList.
     */
    protected void populateEndPointsForConnectivityService(NotificationMessage aInNotification, TapiNotificationNotification lNotification, List<TapiConnectivityConnectivityServiceEndPoint> endPoint, boolean isSpecialAVCEvent, List<TapiNotificationNotification> lNotificationMsgList) throws JsonProcessingException {
        if (endPoint != null && !endPoint.isEmpty()) {
            if (isSpecialAVCEvent) {
                populateChangedAttributeInfo(lNotification, "end-point", objMapper.writeValueAsString(endPoint));
            } else {
                populateAdditionalInfo(lNotification, "end-point", objMapper.writeValueAsString(endPoint));
            }
        } else {
            // Runs for special AVC events too, since the branch depends only on the end-point
            // list.
            generateSipForCS(aInNotification, lNotification, lNotificationMsgList);
        }
    }

    /**
     * Reads A and Z port ids, port names and NE names from the comet message. The A side is
     * handled before the Z side.
     */
    private void generateSipForCS(NotificationMessage aInNotification, TapiNotificationNotification lNotification, List<TapiNotificationNotification> lNotificationMsgList) {
        try {
            String aPortId = getAttrValue("aPortId", aInNotification.getCometMsg());
            String zPortId = getAttrValue("zPortId", aInNotification.getCometMsg());

            String aPortName = getAttrValue("a1PortName", aInNotification.getCometMsg());
            String zPortName = getAttrValue("z1PortName", aInNotification.getCometMsg());

            String a1NeName = getAttrValue("a1NeName", aInNotification.getCometMsg());
            String z1NeName = getAttrValue("z1NeName", aInNotification.getCometMsg());

            generateSIPForConnectivityService(aInNotification, lNotification, lNotificationMsgList, aPortId, aPortName, a1NeName);
            generateSIPForConnectivityService(aInNotification, lNotification, lNotificationMsgList, zPortId, zPortName, z1NeName);
        } catch (Exception e) {
            logger.error("Exception occurred in generateSipForCS: {}", e.toString());
        }
    }

    private void generateSIPForConnectivityService(NotificationMessage aInNotification, TapiNotificationNotification lNotification, List<TapiNotificationNotification> lNotificationMsgList, String portId, String portName, String neName) {
        List<Map<String, String>> sipList = null;
        logger.info("Generating SIP for connectivity-service :{}. TPID: {}, TPName: {},  NEName: {}", lNotification.getTargetObjectIdentifier(), portId, portName, neName);
        // The database is queried only when both the port id and the NE name have text. Otherwise
        // sipList stays null and nothing is generated.
        if (StringUtils.hasText(portId) && StringUtils.hasText(neName)) {
            sipList = dbTaskManager.getServiceInterfacePointDetailList(getQueryParamForSIP(portId));
        }
        if (sipList != null && !sipList.isEmpty()) {
            generateSipNotificationForCS(aInNotification, sipList, portId, portName, neName, lNotificationMsgList);
        } else if (logger.isDebugEnabled()) {
            logger.debug("No SIPs retrieved from the database for the port:{}", portId);
        }
    }

    /**
     * Builds one OBJECT_CREATION notification per SIP row that has no UUID mapping yet. Each one
     * is deep-copied from the received notification, so the original is left unchanged.
     */
    private void generateSipNotificationForCS(NotificationMessage aInNotificationMsg, List<Map<String, String>> sipList, String portId, String portName, String neName, List<TapiNotificationNotification> lNotificationMsgList) {
        if (logger.isDebugEnabled()) {
            logger.debug("Inside generateSipNotificationForCS...NotificationType:{}, portId:{}, portName: {}, neName:{}", TapiNotificationNotificationType.OBJECT_CREATION, portId, portName, neName);
        }

        String sipName;
        String sipSupportedLayerProtocol;
        String adminState;
        String tpid;
        String layerProtocolQualifier;
        String effectiverate;
        String lTargetUuid = null;
        String sipFdn;
        Iterator<Map<String, String>> lSipList = sipList.iterator();
        while (lSipList.hasNext()) {
            Map<String, String> lSipMap = lSipList.next();
            sipFdn = lSipMap.get("SERVICE_INTERFACE_POINT_FDN");
            layerProtocolQualifier = lSipMap.get("LAYERPROTOCOLQUALIFIER");
            // A SIP already mapped to a UUID gets no creation notification
            lTargetUuid = tapiUuidFdnMapperDaoImpl.getUuidMappedToFdn(sipFdn, ElementTypeEnum.SERVICE_INTERFACE_POINT);
            if (StringUtils.hasText(lTargetUuid)) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Service Interface Point already available for the supported layer rate. Hence no create notification generated for FDN({}) against notification", sipFdn);
                }
            } else {
                // The persisted UUID becomes the target object identifier of the new notification.
                lTargetUuid = tapiUuidFdnMapperDaoImpl.getPersistedUuidForSip(sipFdn, portId, ElementTypeEnum.SERVICE_INTERFACE_POINT, layerProtocolQualifier, portId);
                sipName = lSipMap.get("TPNAME");
                sipSupportedLayerProtocol = lSipMap.get("INPUTRATE");
                adminState = lSipMap.get("ADMIN_STATE");
                effectiverate = lSipMap.get("EFFECTIVERATE");
                tpid = lSipMap.get("TPID");

                if (logger.isDebugEnabled()) {
                    logger.debug("SIP_FDN:({}),SIP_NAME:({}),SIP_SUPPORTED_LAYER_PROTOCOL:({}), ADMIN_STATE:({}), EFFECTIVERATE:({})", sipFdn, sipName, sipSupportedLayerProtocol, adminState, effectiverate);
                }

                // Copy first, so the field changes below do not touch the notification the handler
                // is still processing.
                TapiNotificationNotification lNotification = createDeepCopy(aInNotificationMsg.getNotification());
                // Failures are caught per row. A bad row is logged and left out of the list, and
                // the loop goes on to the next SIP.
                try {
                    lNotification.setUuid(Uuid.generateUuid());
                    lNotification.setTargetObjectName(setTargetObjName(neName, portName));

                    lNotification.setEventTimeStamp(generateEventTimeStamp());
                    // Order matters: an FDN containing both "ODU" and the DSR rate is tagged ODU.
                    // Any FDN matching neither becomes PHOTONIC_MEDIA.
                    if (sipFdn.contains("ODU")) {
                        lNotification.setLayerProtocolName(TapiCommonLayerProtocolName.ODU);
                    } else if (sipFdn.contains(CometUtil.DSR_LAYER_RATE)) {
                        lNotification.setLayerProtocolName(TapiCommonLayerProtocolName.DSR);
                    } else {
                        lNotification.setLayerProtocolName(TapiCommonLayerProtocolName.PHOTONIC_MEDIA);
                    }

                    lNotification.setTargetObjectType(TapiNotificationObjectType.fromValue(ElementTypeEnum.SERVICE_INTERFACE_POINT.name()));
                    lNotification.setNotificationType(TapiNotificationNotificationType.OBJECT_CREATION);
                    // Reset the additional info copied from the received notification before filling in the SIP attributes
                    lNotification.setAdditionalInfo(null);
                    // Both administrative and operational state are derived from the single
                    // ADMIN_STATE column.
                    populateAdditionalInfo(lNotification, "administrative-state", getSipState("administrative-state", adminState));
                    populateAdditionalInfo(lNotification, "operational-state", getSipState("operational-state", adminState));

                    // Add the lifecycle attribute manually for Service Interface Point OBJECT_CREATION notification
                    if (lNotification.getNotificationType() == TapiNotificationNotificationType.OBJECT_CREATION) {
                        TapiCommonNameAndValue commonNameAndValue = new TapiCommonNameAndValue();
                        commonNameAndValue.setValue(TapiLifecycleState.INSTALLED.name());
                        commonNameAndValue.setValueName("lifecycle-state");
                        lNotification.getAdditionalInfo().add(commonNameAndValue);
                    }

                    populateAdditionalInfo(lNotification, "ObjectIdentifier", tpid);

                    // The supported-layer-protocol-qualifier value comes from the INPUTRATE
                    // column, not from LAYERPROTOCOLQUALIFIER.
                    TapiCommonNameAndValue commonNameAndValue = new TapiCommonNameAndValue();
                    commonNameAndValue.setValue(sipSupportedLayerProtocol);
                    commonNameAndValue.setValueName("supported-layer-protocol-qualifier");
                    lNotification.getAdditionalInfo().add(commonNameAndValue);

                    populateAdditionalInfo(lNotification, "SIGNAL_TYPE", effectiverate);
                    lNotification.setTargetObjectIdentifier(lTargetUuid);
                    // Each generated SIP notification takes its own sequence number, in list
                    // order.
                    lNotification.setSequenceNumber(getNextSequenceNumber());

                    //setting changed-Attribute field as null
                    //(in-case of OBJECT_CREATION and OBJECT_DELETION)
                    if (lNotification.getNotificationType() == TapiNotificationNotificationType.OBJECT_CREATION || lNotification.getNotificationType() == TapiNotificationNotificationType.OBJECT_DELETION) {
                        lNotification.setChangedAttributes(null);
                    }

                    if (logger.isDebugEnabled()) {
                        logger.debug("SIP notification ready:{}", lNotification.toString());
                    }

                    lNotificationMsgList.add(lNotification);
                } catch (Exception e) {
                    if (logger.isWarnEnabled())
                        logger.warn("Exception while creating FDN-UUID database map for notification uuid ({}), target object name ({}). Error message: {}", lNotification.getUuid(), lNotification.getTargetObjectName(), e);
                }
            }
        }
    }

    /**
     * The SIP query takes a single "tpid" parameter holding the port id.
     */
    private Map<String, Object> getQueryParamForSIP(String portId) {
        Map<String, Object> mapParams = new HashMap<String, Object>();
        mapParams.put("tpid", portId);
        return mapParams;
    }

    /**
     * Builds the target name list with one SIP_NAME entry, e.g. neName "NE1" and portName "P1"
     * give "NE1:P1". The list is then handed to populateInventoryId.
     */
    private List<TapiCommonNameAndValue> setTargetObjName(String lTargetName, String lPortName) {
        List<TapiCommonNameAndValue> lTargetNameList = new ArrayList<TapiCommonNameAndValue>();
        TapiCommonNameAndValue lTargetNameAndValue = new TapiCommonNameAndValue();
        lTargetNameList.add(lTargetNameAndValue);
        lTargetNameAndValue.setValueName("SIP_NAME");
        lTargetNameAndValue.setValue(lTargetName + ":" + lPortName);
        populateInventoryId(lTargetName, lPortName, lTargetNameList);
        return lTargetNameList;
    }

    /**
     * A null serviceLayer adds nothing. A non-special event never adds this to changed attributes.
     */
    protected void populateServiceLayerForConnectivityService(TapiNotificationNotification lNotification, TapiCommonLayerProtocolName serviceLayer, boolean isSpecialAVCEvent) {
        if (serviceLayer != null) {
            if (isSpecialAVCEvent) {
                populateChangedAttributeInfo(lNotification, "service-layer", serviceLayer.name());
            } else {
                populateAdditionalInfo(lNotification, "service-layer", serviceLayer.name());
            }
        }
    }

    /**
     * avcFlag comes from the caller, not from the notification type. A special AVC event writes
     * changed attributes only.
     */
    protected void populateWaitToRevertTimeForConnectivityService(TapiNotificationNotification lNotification, Integer waitToRevertTime, boolean avcFlag, boolean isSpecialAVCEvent) {
        if (waitToRevertTime != null) {
            if (isSpecialAVCEvent) {
                populateChangedAttributeInfo(lNotification, "wait-to-revert-time", String.valueOf(waitToRevertTime));
            } else {
                populateAdditionalInfo(lNotification, "wait-to-revert-time", String.valueOf(waitToRevertTime));
                if (avcFlag) {
                    populateChangedAttributeInfo(lNotification, "wait-to-revert-time", String.valueOf(waitToRevertTime));
                }
            }
        }
    }

    /**
     * The flag picks exactly one target: changed attributes when true, additional info when false,
     * never both.
     */
    protected void populateRestorePriorityForConnectivityService(TapiNotificationNotification lNotification, Integer restorePriority, boolean isRestoreFlag) {
        if (restorePriority != null) {
            if (isRestoreFlag) {
                populateChangedAttributeInfo(lNotification, "restore-priority", String.valueOf(restorePriority));
            } else {
                populateAdditionalInfo(lNotification, "restore-priority", String.valueOf(restorePriority));
            }
        }
    }

    /**
     * Same either-or rule as restore-priority. The Boolean is written as "true" or "false".
     */
    protected void populateLockOutForConnectivityService(TapiNotificationNotification lNotification, Boolean isLockOut, boolean isLockOutFlag) {
        if (isLockOut != null) {
            if (isLockOutFlag) {
                populateChangedAttributeInfo(lNotification, "is-lock-out", String.valueOf(isLockOut));
            } else {
                populateAdditionalInfo(lNotification, "is-lock-out", String.valueOf(isLockOut));
            }
        }
    }

    /**
     * Same either-or rule, storing the forwarding-direction enum name.
     */
    protected void populateConnectivityDirectionForConnectivityService(TapiNotificationNotification lNotification, TapiCommonForwardingDirection connectivityDirection, boolean isDirectionFlag) {
        if (connectivityDirection != null) {
            if (isDirectionFlag) {
                populateChangedAttributeInfo(lNotification, "connectivity-direction", connectivityDirection.name());
            } else {
                populateAdditionalInfo(lNotification, "connectivity-direction", connectivityDirection.name());
            }
        }
    }

    /**
     * The flag alone puts the state only in changed attributes. Otherwise it goes to additional
     * info, and also to changed attributes when avcFlag is set.
     */
    protected void populateLifeCycleStateForConnectivityService(TapiNotificationNotification lNotification, TapiCommonLifecycleState lifecycleState, boolean avcFlag, boolean islifeCycleFlag) {
        if (lifecycleState != null) {
            if (islifeCycleFlag) {
                populateChangedAttributeInfo(lNotification, "lifecycle-state", lifecycleState.name());
            } else {
                populateAdditionalInfo(lNotification, "lifecycle-state", lifecycleState.name());
                if (avcFlag) {
                    populateChangedAttributeInfo(lNotification, "lifecycle-state", lifecycleState.name());
                }
            }
        }
    }

    /**
     * Same rule as lifecycle-state, for operational state.
     */
    protected void populateOperationStateForConnectivityService(TapiNotificationNotification lNotification, TapiCommonOperationalState operationalState, boolean avcFlag, boolean isOperatonalStateFlag) {
        if (operationalState != null) {
            if (isOperatonalStateFlag) {
                populateChangedAttributeInfo(lNotification, "operational-state", operationalState.name());
            } else {
                populateAdditionalInfo(lNotification, "operational-state", operationalState.name());
                if (avcFlag) {
                    populateChangedAttributeInfo(lNotification, "operational-state", operationalState.name());
                }
            }
        }
    }

    /**
     * Same rule as lifecycle-state, for administrative state.
     */
    protected void populateAdminStateForConnectivityService(TapiNotificationNotification lNotification, TapiCommonAdministrativeState administrativeState, boolean avcFlag, boolean isAdminStateFlag) {
        if (administrativeState != null) {
            if (isAdminStateFlag) {
                populateChangedAttributeInfo(lNotification, "administrative-state", administrativeState.name());
            } else {
                populateAdditionalInfo(lNotification, "administrative-state", administrativeState.name());
                if (avcFlag) {
                    populateChangedAttributeInfo(lNotification, "administrative-state", administrativeState.name());
                }
            }
        }
    }
}
