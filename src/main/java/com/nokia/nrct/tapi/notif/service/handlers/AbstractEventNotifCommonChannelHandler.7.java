package com.nokia.nrct.tapi.notif.service.handlers;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;
import com.nokia.nrct.tapi.model.model.TapiCommonLayerProtocolName;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotificationType;
import com.nokia.nrct.tapi.model.model.TapiTopologyRiskCharacteristic;
import com.nokia.nrct.tapi.notif.service.NotificationMessage;
import com.nokia.nrct.tapi.notif.utils.CometUtil;
import com.nokia.nrct.tapi.notif.utils.TapiNotifCommonConnectionEndPointUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.StringUtils;

public abstract class AbstractEventNotifCommonChannelHandler extends AbstractOmsMessageBaseHandler {
    private static final Logger logger = LoggerFactory.getLogger(AbstractEventNotifCommonChannelHandler.class.getName());

    @Autowired
    private TapiNotifCommonConnectionEndPointUtil tapiNotifCommonConnectionEndPointUtil;

    /**
     * Adds risk, cost and latency characteristics as additional info, and as changed-attribute
     * info according to channel and notification type.
     */
    private void populateSharedRiskCharacteristicAndCostCharacteristic(final TapiNotificationNotification lNotification, final String connectionId, final HashMap aInMessage) {
        logger.debug("Populate SRG details for connection ID:{}", connectionId);
        try {
            final HashMap<String, String> riskIdentifierMap = dbTaskManager.getSRGDetailsForLink(connectionId);
            // A sharedRiskGroups value of exactly "[]" marks an emptied group list; the risk
            // characteristic then carries the literal "[]" as its only identifier, and the
            // database identifiers at line 46 are not used.
            final boolean srgRISKFlag = "[]".equals(getAttrValue("sharedRiskGroups", aInMessage));
            String costCharacteristic = null;
            TapiTopologyRiskCharacteristic riskCharacteristics = null;
            if (srgRISKFlag) {
                riskCharacteristics = new TapiTopologyRiskCharacteristic();
                riskCharacteristics.setRiskCharacteristicName("SRLG");
                riskCharacteristics.setRiskIdentifierList(Arrays.asList("[]"));
            }

            if (riskIdentifierMap != null && !riskIdentifierMap.isEmpty()) {
                if (riskCharacteristics == null) {
                    riskCharacteristics = new TapiTopologyRiskCharacteristic();
                    riskCharacteristics.setRiskCharacteristicName("SRLG");

                    final String riskcharacterstic = riskIdentifierMap.get("riskCharacteristic");
                    if(StringUtils.hasText(riskcharacterstic)){
                        // Duplicates are dropped, and the identifiers are joined back into one
                        // string that becomes a one-element list. For example, "a,b,a" becomes
                        // ["a,b"].
                        riskCharacteristics
                                .setRiskIdentifierList(Arrays.asList(Arrays.stream(riskcharacterstic.split(",")).distinct().collect(Collectors.joining(","))));
                    }
                }
                costCharacteristic = populateCostCharacterstic(riskIdentifierMap.get("ALLPATHCOST"));
            }
            final HashMap lData = (HashMap) aInMessage.get("additionalInfo");
            final String lChannel = (String) aInMessage.get("channel");
            final String notifType = (String) aInMessage.get("type");
            final String allPathCost = getAttrValue("allPathCost", aInMessage);
            ArrayList<String> changeAttributeList = null;
            if (null != lData) {
                changeAttributeList = ((ArrayList) lData.get("changedAttribute"));
            }
            if (riskCharacteristics != null) {
                populateAdditionalInfo(lNotification, "risk-characteristic",
                        new ObjectMapper().writeValueAsString(riskCharacteristics));
                // On the PhysicalConn channel, a changed-attribute entry is written only for
                // modify notifications whose changedAttribute lists sharedRiskGroups. On any other
                // non-null channel, one is always written. With a null channel, only the
                // additional info is set.
                if ((null != notifType) && notifType.equals(CometUtil.NOTIF_MODIFY) && (null != changeAttributeList)
                        && changeAttributeList.contains("sharedRiskGroups")
                        && (null != lChannel)
                        && (lChannel.equalsIgnoreCase("/oms1350/events/npr/PhysicalConn"))) {
                    populateChangedAttributeInfo(lNotification,
                            "risk-characteristic",
                            new ObjectMapper().writeValueAsString(riskCharacteristics));
                }
                if ((null != lChannel) && (!lChannel.equalsIgnoreCase("/oms1350/events/npr/PhysicalConn"))) {
                    populateChangedAttributeInfo(lNotification, "risk-characteristic",
                            new ObjectMapper().writeValueAsString(riskCharacteristics));
                }
            }

            // Falls back to the message's allPathCost when the database gives no cost or no SRG
            // row exists.
            if (!StringUtils.hasText(costCharacteristic)) {
                costCharacteristic = getAttrValue("allPathCost", aInMessage);
            }
            if (StringUtils.hasText(costCharacteristic)) {
                populateAdditionalInfo(lNotification,
                        "cost-characteristic",
                        costCharacteristic);
                // For PhysicalConn modify notifications, the cost change is reported in two cases:
                // when changedAttribute lists allPathCost, or when the message carries allPathCost
                // at all. The value reported may still be the database cost from line 56.
                if ((null != notifType) && notifType.equals(CometUtil.NOTIF_MODIFY) && (null != changeAttributeList)
                        && changeAttributeList.contains("allPathCost") && (null != lChannel)
                        && (lChannel.equalsIgnoreCase("/oms1350/events/npr/PhysicalConn"))) {
                    populateChangedAttributeInfo(lNotification, "cost-characteristic", costCharacteristic);
                } else if ((null != notifType) && notifType.equals(CometUtil.NOTIF_MODIFY) && (null != lChannel)
                        && (lChannel.equalsIgnoreCase("/oms1350/events/npr/PhysicalConn")) && allPathCost != null) {
                    populateChangedAttributeInfo(lNotification, "cost-characteristic", costCharacteristic);
                }
                if ((null != lChannel) && (!lChannel.equalsIgnoreCase("/oms1350/events/npr/PhysicalConn"))) {
                    populateChangedAttributeInfo(lNotification, "cost-characteristic",
                            costCharacteristic);
                }
            }
            final String latency = populateLatencyCharacteristic(getAttrValue("latency", aInMessage));
            if (StringUtils.hasText(latency)) {
                populateAdditionalInfo(lNotification,
                        "latency-characteristic",
                        latency);
                if ((null != notifType) && notifType.equals(CometUtil.NOTIF_MODIFY) && (null != changeAttributeList)
                        && changeAttributeList.contains("latency") && (null != lChannel)
                        && (lChannel.equalsIgnoreCase("/oms1350/events/npr/PhysicalConn"))) {
                    populateChangedAttributeInfo(lNotification, "latency-characteristic", latency);
                }
                if ((null != lChannel) && (!lChannel.equalsIgnoreCase("/oms1350/events/npr/PhysicalConn"))) {
                    populateChangedAttributeInfo(lNotification, "latency-characteristic",
                            latency);
                }
            }
        } catch (Exception e) {
            // Any failure is logged and swallowed, including a bad cast of additionalInfo, a
            // database error or JSON serialization. Entries already added to the notification
            // stay, so the result can be partly filled.
            logger.warn("Exception while processing Link object : {}", e);
        }
    }


    private void populateTargetObjectName(final TapiNotificationNotification lNotification,
            final Map<String, String> lOmsConnMap) {
        logger.debug("Populate target object name for OMS connection:{}", lOmsConnMap);
        final List<TapiCommonNameAndValue> lTargetNameList = lNotification.getTargetObjectName();
        final List<TapiCommonNameAndValue> lTgtNameList = new ArrayList<>();
        TapiCommonNameAndValue lTargetNameAndValue = new TapiCommonNameAndValue();
        if (lTargetNameList != null) {
            final Iterator<TapiCommonNameAndValue> lItr = lTargetNameList.iterator();
            if (lItr.hasNext()) {
                // Only the first existing name's valueName is kept. The list is replaced by a
                // single entry holding CONNECTIONNAME.
                lTargetNameAndValue.setValueName(lItr.next().getValueName());
                lTargetNameAndValue.setValue(lOmsConnMap.get("CONNECTIONNAME"));
            }
        } else {
            lTargetNameAndValue.setValueName("LINK_NAME");
            lTargetNameAndValue.setValue(lOmsConnMap.get("CONNECTIONNAME"));
        }
        // When CONNECTIONNAME is missing, or an existing name list is empty, the value stays null
        // and the target names are left unchanged.
        if (lTargetNameAndValue.getValue() != null) {
            lTgtNameList.add(lTargetNameAndValue);
            lNotification.setTargetObjectName(lTgtNameList);
        }
    }

    private void populateParentUuidForLink(final TapiNotificationNotification lNotification,
            final Map<String, String> lOmsConnMap) {
        logger.debug("Populate Parent UUID for link:{}", lOmsConnMap);
        final List<TapiCommonNameAndValue> listLink = lNotification.getAdditionalInfo();
        final TapiCommonNameAndValue lNameAndValue = new TapiCommonNameAndValue();
        // The entry is added before its value is computed. If the UUID lookup throws, a
        // topology-uuid entry with a null value remains. getAdditionalInfo must not return null
        // here.
        listLink.add(lNameAndValue);
        lNameAndValue.setValueName("topology-uuid");
        try {
            lNameAndValue.setValue(
                    getTapiNotifTopologyUuid(lOmsConnMap.get("FDN"), ElementTypeEnum.LINK));
        } catch (Exception e) {
            logger.error("Exception occurred:{}", e);
        }
    }

    protected void populateMcLinkForInternalOs(final NotificationMessage aInNotification,
            final List<TapiNotificationNotification> lNotificationMsgList,
            final TapiNotificationNotification lNotification) {
        logger.info("Populate MC Link for Internal OS based on message:{}", aInNotification.getCometMsg());
        // MC_LINK_NAME is stored on the shared comet message before populateClientLink, which
        // hands that same message to the link builders.
        aInNotification.getCometMsg().put("MC_LINK_NAME", getTargetNameForLink(aInNotification.getCometMsg()));
        final TapiNotificationNotification lTapiNotificationNotification = populateClientLink(aInNotification,
                lNotification, lNotificationMsgList);
        if (lTapiNotificationNotification != null) {
            lNotificationMsgList.add(lTapiNotificationNotification);
        }
    }

    protected void populateLayerProtocolName(final String layerRate, final TapiNotificationNotification lNotif) {
        logger.debug("Populate layer protocol name based on layerrate:{}", layerRate);
        // ODU is tested before DSR, so a rate naming both maps to ODU. Every other rate, OMS
        // included, maps to PHOTONIC_MEDIA. A null layerRate throws.
        if (layerRate.toUpperCase(Locale.ENGLISH).contains("ODU")) {
            lNotif.setLayerProtocolName(TapiCommonLayerProtocolName.ODU);
        } else if (layerRate.toUpperCase(Locale.ENGLISH).contains("DSR")) {
            lNotif.setLayerProtocolName(TapiCommonLayerProtocolName.DSR);
        } else {
            lNotif.setLayerProtocolName(TapiCommonLayerProtocolName.PHOTONIC_MEDIA);
        }
    }

    protected TapiNotificationNotification populateClientLink(final NotificationMessage aInNotification,
            TapiNotificationNotification lNotification,
            final List<TapiNotificationNotification> lNotificationMsgList) {
        logger.info("Populate client link for target object: {}", aInNotification.getNotification().getTargetObjectIdentifier());
        final List<HashMap<String, String>> lListClientLinks = dbTaskManager.getClientLinkForConnections(aInNotification.getNotification().getTargetObjectIdentifier());
        logger.debug("Retrieved client link details for target-object-identifier:{}, clientLinks:{}", aInNotification.getNotification().getTargetObjectIdentifier(), lListClientLinks);
        // Only the first client link's layer rate is checked. A null layerRate there throws.
        // OMS-rate links never produce a client link notification.
        if (lListClientLinks != null && !lListClientLinks.isEmpty() && !"OMS".equals(lListClientLinks.get(0).get("layerRate").toUpperCase(Locale.ENGLISH))
                && isValidEneEndPoint(aInNotification.getCometMsg(), lListClientLinks.get(0).get("layerRate"))) {
            logger.debug("ENE endpoint validated for cometMsg:{}", aInNotification.getCometMsg());
            populateClientLinkDetails(lListClientLinks, aInNotification);
            // The incoming lNotification is replaced by the newly generated one, so the caller's
            // value is not used on this path.
            lNotification = generateTapiConformanceMessageForLink(aInNotification, ElementTypeEnum.MCLINK,
                    new HashMap<>());
             if (lNotification != null) {
                 // Node edge points are added to the list only for creation notifications.
                 // LINK_UUID is written to the comet message for every generated link.
                 if (aInNotification.getNotification().getNotificationType().name().equals(TapiNotificationNotificationType.OBJECT_CREATION.name())) {
                     populateNEPForLink(aInNotification, lNotificationMsgList,
                             lNotification, aInNotification.getCometMsg());
                 }
                 populateLayerProtocolName(lListClientLinks.get(0).get("layerRate"), lNotification);
                 aInNotification.getCometMsg().put("LINK_UUID", lNotification.getTargetObjectIdentifier());
                 return lNotification;
             }
        }
        return null;
    }

    private void populateClientLinkDetails(final List<HashMap<String, String>> lListClientLinks,
            final NotificationMessage aInNotification) {
        logger.info("Populating Client Link notifications for :{}", lListClientLinks);
        final String isAEneTp = getAttrValue("AENETPID", aInNotification.getCometMsg());
        final String isZEneTp = getAttrValue("ZENETPID", aInNotification.getCometMsg());
        final String isA2EneTp = getAttrValue("A2ENETPID", aInNotification.getCometMsg());
        final String isZ2EneTp = getAttrValue("Z2ENETPID", aInNotification.getCometMsg());

        aInNotification.getCometMsg().put("LINK_LAYER_RATE", lListClientLinks.get(0).get("layerRate"));

        // Only the exact upper-case string "TRUE" in any of the four ENE flags switches to
        // translating the TPIDs through getEneTpid.
        if ((StringUtils.hasText(isAEneTp) && "TRUE".equals(isAEneTp))
                || (StringUtils.hasText(isZEneTp) && "TRUE".equals(isZEneTp))
                || (StringUtils.hasText(isA2EneTp) && "TRUE".equals(isA2EneTp))
                || (StringUtils.hasText(isZ2EneTp) && "TRUE".equals(isZ2EneTp))) {
            aInNotification.getCometMsg().put("ATPID", getEneTpid(lListClientLinks.get(0).get("ATPID")));
            aInNotification.getCometMsg().put("ZTPID", getEneTpid(lListClientLinks.get(0).get("ZTPID")));
            // In the ENE branch, the second client link fills A1TPID/Z1TPID only when exactly two
            // links are returned. Links past the second are never read in either branch.
            if (lListClientLinks.size() == 2) {
                aInNotification.getCometMsg().put("A1TPID", getEneTpid(lListClientLinks.get(1).get("ATPID")));
                aInNotification.getCometMsg().put("Z1TPID", getEneTpid(lListClientLinks.get(1).get("ZTPID")));
            }
        } else {
            aInNotification.getCometMsg().put("ATPID", lListClientLinks.get(0).get("ATPID"));
            aInNotification.getCometMsg().put("ZTPID", lListClientLinks.get(0).get("ZTPID"));
            if (lListClientLinks.size() >= 2) {
                aInNotification.getCometMsg().put("A1TPID", lListClientLinks.get(1).get("ATPID"));
                aInNotification.getCometMsg().put("Z1TPID", lListClientLinks.get(1).get("ZTPID"));
            }
        }

    }

    private String getEneTpid(final String tpid) {
        logger.debug("Get managed TPID for ENE TPID:{}", tpid);
        if (StringUtils.hasText(tpid)) {
            // Blank input gives null. When no managed TP is found, the ENE TPID itself is kept.
            final String etpid = dbTaskManager.getManagedTpFromEne(tpid);
            if (StringUtils.hasText(etpid)) {
                return etpid;
            } else {
                return tpid;
            }

        } else {
            return null;
        }

    }

    /**
     * Builds the photonic-media node edge point for one OMS port. The returned list holds that
     * notification plus anything generateNodeEdgePointNotification adds to the list it is given.
     */
    protected List<TapiNotificationNotification> generateNEPForOMSLink(final NotificationMessage aInNotification,
                                                                       final String portName,
                                                                       final String neName,
                                                                       final String tpid,
                                                                       final String portType) {
        logger.info("Generate NEP for OMS link based on portName:{}, neName:{}, tpid:{}, portType:{}", portName, neName, tpid, portType);
        final List<TapiNotificationNotification> lNotificationMsgList = new ArrayList<>();
        HashMap<String, String> lListNep = new HashMap<>();
        try {
            lListNep = dbTaskManager.getNEPDetailsForOMSLink(tpid, lListNep);
            final String neId = lListNep.get("neId");

            if ((lListNep != null) && StringUtils.hasText(neId)) {
                final String tpIdValue = lListNep.get("TPID");
                logger.debug("NPR component NEID : {} . TPID :{} for port :{}", neId, tpIdValue, portName);

                lListNep.put("neId", neId);
                lListNep.put("tpId", lListNep.get("TPID"));
                // Side effect: the resolved TPID is written into the comet message under the key
                // passed as portType.
                aInNotification.getCometMsg().put(portType, lListNep.get("TPID"));

                Map<String, String> nepList = new HashMap<>();
                nepList = getNodeEdgePointQueryParam(portName, neId, "");
                lListNep.put("NODE_EDGE_POINT_FDN",
                        getOmsEndPointFdn(nepList, lListNep.get("tpId"),
                                ElementTypeEnum.NODE_EDGE_POINT));
                // UUID and SIP UUID are left null here. The NEP FDN and the OMS qualifier are what
                // this path supplies.
                lListNep.put("NODE_EDGE_POINT_UUID", null);
                lListNep.put("SIPUUID", null);
                lListNep.put("NEP_QUALIFIER", "OMS");
                lListNep.put("TPNATIVENAME", portName);
                lListNep.put("neName", neName);
                lListNep.put("LAYERRATENAME", "PHOTONIC_MEDIA");
                final TapiNotificationNotification lNotifications = generateNodeEdgePointNotification(aInNotification,
                        lListNep, portName, lNotificationMsgList);
                if (lNotifications != null) {
                    lNotificationMsgList.add(lNotifications);
                }
            } else {
                logger.debug("TPID and NPR component ID could not be computed for : {}", portName);
            }
        } catch (final Exception ex) {
            // Errors are swallowed, and the list built so far is returned, which may be empty.
            logger.warn("Exception occurred:{}", ex);
        }
        return lNotificationMsgList;
    }

    private String getOmsEndPointFdn(final Map<String, String> nepList, final String tpId, final ElementTypeEnum elementType) {
        logger.info("Get OMS Endpoint FDN based on NEPList:{}, tpId:{}", nepList, tpId);
        String fdn = null;
        final String neId = nepList.get("nprNeid");
        final String shelf = nepList.get("shelfNumber");
        final String slot = nepList.get("slotNumber");
        final String port = nepList.get("portNumber");

        final StringBuilder fdnBuild = new StringBuilder();
        // NODE_EDGE_POINT example: neId 5, shelf 1, slot 2, port 3 gives NEP_FDN_PREFIX +
        // "5:OMS:shelf-1:slot-2:card:port-3". A missing map value is appended as the text "null".
        // Other element types return null.
        switch (elementType) {
            case NODE_EDGE_POINT:
                fdnBuild.append(CometUtil.NEP_FDN_PREFIX).append(neId).append(":").append("OMS")
                        .append(":shelf-").append(shelf).append(":slot-").append(slot).append(":card:port-")
                        .append(port);
                fdn = fdnBuild.toString();
                break;
            case CONNECTION_END_POINT:
                String tptype = dbTaskManager.getTpType(tpId);
                if (!StringUtils.hasText(tptype)) {
                    // When the database gives no TP type, "0" is used so the CEP FDN still has a
                    // tptype segment.
                    tptype = "0";
                }
                fdnBuild.append(CometUtil.CEP_FDN_PREFIX).append(neId).append(":").append("OMS")
                        .append(":tptype-").append(tptype).append(":shelf-").append(shelf).append(":slot-")
                        .append(slot).append(":card:port-").append(port);
                fdn = fdnBuild.toString();
                break;
            default:
                break;
        }
        if (logger.isDebugEnabled()) {
            logger.debug("({}) FDN built for port:({}) is :({})", elementType.name(), tpId, fdn);
        }
        return fdn;
    }

    protected void populateTapiNotificationMessageForConnection(final List<TapiNotificationNotification> lNotificationMsgList,
                                                                final NotificationMessage aInNotification, final Map<String, String> tpIdNeIdMapFromLcc) {
        logger.info("Populate Notification message for connection. target-object-identifier:{}", aInNotification.getNotification().getTargetObjectIdentifier());
        final TapiNotificationNotification lNotification = generateTapiConformanceMessageForConnection(aInNotification,
                ElementTypeEnum.CONNECTION);
        final String lEventType = getAttrValue("eventType", aInNotification.getCometMsg());
        if (lNotification != null) {
            // For creations, the client link, connection end points and switch control are filled
            // in before the connection is appended. Anything the end point helper adds to the list
            // therefore comes first.
            if (TapiNotificationNotificationType.OBJECT_CREATION.name()
                    .equals(lNotification.getNotificationType().name())) {
                populateClientLinkForConnection(lNotification, aInNotification.getCometMsg());
                logger.debug("populateTapiNotificationMessageForConnection lNotificationMsgList {} , aInNotification  {},  tpIdNeIdMapFromLcc {}  : ", lNotificationMsgList, aInNotification, tpIdNeIdMapFromLcc);
                tapiNotifCommonConnectionEndPointUtil.populateConnectionEndPointForConnection(
                        lNotification, aInNotification, lNotificationMsgList, tpIdNeIdMapFromLcc);
                prepareTapiSwitchControlAndReRouteList(lNotification, aInNotification.getCometMsg(), false);
                lNotificationMsgList.add(lNotification);
            } else {
                lNotificationMsgList.add(lNotification);
            }
        } else if ("CET_ADD".equals(lEventType)) {
            logger.debug("Prepare lower connection AVC for already present connection");
            aInNotification.getCometMsg().put("lower-connection-avc", true);
            generateTapiConformanceMessageForAvc(lNotificationMsgList, aInNotification,
                    ElementTypeEnum.CONNECTION);
        }
    }
}
