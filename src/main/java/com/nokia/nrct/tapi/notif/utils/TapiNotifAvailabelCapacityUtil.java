/*
 * Turns one incoming notification into attribute-value-change notifications that report available
 * capacity on the links, node edge points and service interface points tied to its target object.
 * prepareAvailableCapacityForLink loads one row map per link/edge-point pairing through
 * dbTaskManager and resolves the root topology uuid, which it caches in the incoming comet
 * message. For each row it adds a link notification, and when the edge point's layer rate fits the
 * link's, an edge-point notification followed by a matching service-interface-point notification.
 * Every output starts from createShallowCopy of the incoming notification, gets its own target
 * fields, additional info, new uuid and timestamp, and then has per-type attributes stripped. The
 * link step writes total-potential-capacity into the comet message, and the edge-point and SIP
 * steps read it back, so the link step must run first.
 */
package com.nokia.nrct.tapi.notif.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nokia.nrct.tapi.common.utils.TapiCommonUtil;
import com.nokia.nrct.tapi.common.uuid.dao.TapiUuidFdnMapperDao;
import com.nokia.nrct.tapi.common.uuid.entity.TapiServiceInterfacePointUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;
import com.nokia.nrct.tapi.common.uuid.utils.Uuid;
import com.nokia.nrct.tapi.model.model.TapiCommonCapacity;
import com.nokia.nrct.tapi.model.model.TapiCommonCapacityUnit;
import com.nokia.nrct.tapi.model.model.TapiCommonCapacityValue;
import com.nokia.nrct.tapi.model.model.TapiCommonLayerProtocolName;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiNotificationNameAndValueChange;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotificationType;
import com.nokia.nrct.tapi.model.model.TapiNotificationObjectType;
import com.nokia.nrct.tapi.model.model.TapiNotificationSourceIndicator;
import com.nokia.nrct.tapi.model.model.proprietary.PhotonicLayerQualifier;
import com.nokia.nrct.tapi.notif.service.NotificationDbTaskManager;
import com.nokia.nrct.tapi.notif.service.NotificationMessage;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Component;
import org.springframework.util.ObjectUtils;
import org.springframework.util.StringUtils;

/**
 * Registered as a bean only when the tapiVersion property equals Tapi213; if the property is
 * absent the bean is not created.
 */
@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiNotifAvailabelCapacityUtil extends TapiNotificationCommonUtil {

    private static final Logger logger = LoggerFactory.getLogger(TapiNotifAvailabelCapacityUtil.class.getName());

    /**
     * Used to look up the service interface point record whose FDN is derived from an edge point's
     * FDN.
     */
    @Qualifier("tapiNotificationUuidFdnMapperDaoImpl")
    @Autowired
    private TapiUuidFdnMapperDao tapiUuidFdnMapperDaoImpl;

    /**
     * Supplies the link/edge-point rows, the root topology uuid and the OTSiG tunnel profile
     * counts.
     */
    @Autowired
    NotificationDbTaskManager dbTaskManager;

    /**
     * Maps a layer-rate key to a string whose part before the first underscore is parsed as the
     * capacity number. The keys are read with mixed case such as ODU3e2 and ODU2e. A value with no
     * underscore makes the substring call in getTotalPotentialCapacity throw.
     */
    @Resource
    @Qualifier("tapiCapacityRateProperties")
    private Map<String, String> tapiCapacityRateProperties;

    @Qualifier("secondaryNamedParameterJdbcTemplate")
    @Autowired
    NamedParameterJdbcTemplate namedParameterJdbcTemplate;

    @Autowired
    private TapiCommonUtil tapiCommonUtil;
    /**
     * Matches a SIP layer qualifier that contains "OTU" followed later by a lowercase "x", or that
     * contains an uppercase "X" anywhere; for example "OTU4x2" matches and "OTU4" does not.
     */
    private String OTSiA_REGEX = "^.*(OTU.*x|X).*$";

    /**
     * Appends the generated notifications to lNotificationMsgList. Any exception, including one
     * from the database fetch, is logged as a warning and swallowed, so the caller keeps whatever
     * was added before the failure.
     */
    public void prepareAvailableCapacityForLink(NotificationMessage aInNotification,
                                                List<TapiNotificationNotification> lNotificationMsgList) {
        try {
            List<Map<String, String>> lLinkList = new ArrayList<Map<String, String>>(20);
            // The row list is filled in place, keyed by the incoming notification's target object
            // identifier.
            dbTaskManager.getDetailsForAvailableCapacity(lLinkList, aInNotification.getNotification().getTargetObjectIdentifier());
            if (lLinkList != null && !lLinkList.isEmpty()) {
                // The topology uuid is resolved only when rows exist, so a message with no related
                // links causes no topology lookup.
                String topologyUuid = getRootTopology(aInNotification);
                prepareAvailableCapacityForLinkNEPANDSIPNotif(aInNotification, lNotificationMsgList, lLinkList, topologyUuid);
            }
        } catch (Exception e) {
            logger.warn("Exception while fetching Link object for Available Capacity : {}", e.getMessage());
        }
    }

    /**
     * Looks for topology-uuid in the comet message through getAttrValue. When it is blank, the
     * value is fetched from the database and put at the top level of the message, where the
     * top-level fallback in getAttrValue finds it on later calls for the same message.
     */
    private String getRootTopology(NotificationMessage aInNotification) {
        String topologyUuid = getAttrValue("topology-uuid", aInNotification.getCometMsg());
        if (!StringUtils.hasText(topologyUuid)) {
            topologyUuid = dbTaskManager.fetchRootTopologyUUID();
            aInNotification.getCometMsg().put("topology-uuid", topologyUuid);
        }
        return topologyUuid;
    }

    /**
     * Reads the nested "attributes" map first and falls back to the top-level map, so a key
     * present in both resolves to the nested value. For invariantConnId it also tries the spelling
     * invariantConnID inside the nested map. Any non-null value is turned into text with
     * String.valueOf. The result is null only when both maps lack the key.
     */
    @Override
    protected String getAttrValue(String aInAttrName, HashMap aInMessage) {
        // Extract the data from the notification
        HashMap lData = (HashMap) aInMessage.get("attributes");
        Object lAttrValue = null;
        if (lData != null) {
            lAttrValue = lData.get(aInAttrName);
            if (lAttrValue == null && aInAttrName.equals("invariantConnId")) {
                lAttrValue = lData.get("invariantConnID");
            }
        }
        if (lAttrValue == null) {
            lAttrValue = aInMessage.get(aInAttrName);
            if (lAttrValue == null) {
                return null;
            }
        }
        return String.valueOf(lAttrValue);
    }

    /**
     * Runs the link, edge-point and SIP steps row by row. lList receives link uuids from
     * prepareAvailableCapacityForLinkNotif, but only its first entry is compared. For rows with
     * LINK_UUID A, A, B, the first row finds the list empty and emits link A, the second equals
     * entry 0 and is skipped, and the third differs and emits link B.
     */
    private void prepareAvailableCapacityForLinkNEPANDSIPNotif(NotificationMessage aInNotification, List<TapiNotificationNotification> lNotificationMsgList, List<Map<String, String>> lLinkSet, String topologyUuid) {

        List<String> lList = new ArrayList<String>(5);
        for (Map<String, String> lLinkMap : lLinkSet) {
            // A row with a blank LINK_UUID adds nothing to lList, so later rows are still compared
            // against an empty or unchanged first entry.
            if (lLinkMap.isEmpty() || lList.size() <= 0 || !(lList.get(0).equals(lLinkMap.get("LINK_UUID")))) {
                prepareAvailableCapacityForLinkNotif(aInNotification, lNotificationMsgList, lLinkMap, lList, topologyUuid);
            }
            // The edge-point notification and its SIP notification are produced only when the edge
            // point's layer rate fits the link's layer rate.
            if (validateNep(lLinkMap.get("NEP_LAYERRATE"), lLinkMap.get("LINK_LAYERRATE"))) {
                prepareAvailableCapacityForNepSIPNotif(aInNotification, lNotificationMsgList, lLinkMap, topologyUuid);
            }
        }

    }

    /**
     * nepLayerRate is uppercased before any check, so it must not be null. The link rate is first
     * mapped to the edge-point family by populateAssociatedNEPLayerRateForLink. The result is true
     * on a case-insensitive match with either the raw or the mapped rate. Otherwise, for a comma
     * list, only the first two entries are tried, each by substring containment in either
     * direction. For a single rate, the same containment test is used. For example, link "OTU4x2"
     * maps to "OTSiA", so edge point "OTSIA" passes.
     */
    private boolean validateNep(String nepLayerRate, String layerrate) {
        nepLayerRate = nepLayerRate.toUpperCase();
        String layerrates = populateAssociatedNEPLayerRateForLink(layerrate);
        if (StringUtils.hasText(layerrates) && StringUtils.hasText(nepLayerRate)) {
            if (nepLayerRate.equalsIgnoreCase(layerrate) || nepLayerRate.equalsIgnoreCase(layerrates)) {
                return true;
            } else if (layerrate.contains(",")) {
                // For link "ODU4,ODU2" and edge point "ODU2", neither the equality test nor entry
                // 0 matches, but entry 1 does, so the result is true. A third entry is never
                // examined.
                String[] lLayerRateList = layerrate.toUpperCase().split(",");
                if (lLayerRateList != null && lLayerRateList.length > 0) {
                    if (nepLayerRate.contains(lLayerRateList[0]) || lLayerRateList[0].contains(nepLayerRate)) {
                        return true;
                    } else if (lLayerRateList.length >= 2 && (nepLayerRate.contains(lLayerRateList[1]) || lLayerRateList[1].contains(nepLayerRate))) {
                        return true;
                    }
                }
            } else if (nepLayerRate.contains(layerrate.toUpperCase()) || layerrate.toUpperCase().contains(nepLayerRate)) {
                return true;
            }
        }
        return false;
    }


    /**
     * The edge point becomes the target, and its name is built from the port, node and slot
     * values. The layer protocol comes from the edge point's FDN. Additional info carries the
     * topology uuid, the parent node uuid and the capacity cached by the link step. An exception
     * here is logged and skipped, so the loop goes on with the next row.
     */
    private void prepareAvailableCapacityForNepSIPNotif(NotificationMessage aInNotification, List<TapiNotificationNotification> lNotificationMsgList, Map<String, String> lLinkMap, String topologyUuid) {
        try {
            if (logger.isTraceEnabled()) {
                logger.trace("Inside generateTapiConformanceMessage. Processing message for event :{}.", aInNotification.getCometMsg());
            }
            TapiNotificationNotification lTapiNotificationNotification = createShallowCopy(aInNotification.getNotification());

            //populate the variables directly
            lTapiNotificationNotification.setNotificationType(TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE);
            lTapiNotificationNotification.setTargetObjectName(setTargetObjName(lLinkMap.get("PORT_NAME"), lLinkMap.get("NODE_NAME"), lLinkMap.get("SLOTINFO")));
            lTapiNotificationNotification.setTargetObjectIdentifier(lLinkMap.get("NEP_UUID"));
            populateLayerProtocolName(lTapiNotificationNotification, lLinkMap.get("NEP_FDN"));
            populateAdditionInfoForNEP(lTapiNotificationNotification, topologyUuid, lLinkMap, aInNotification);

            //identify buildable variables and set accordingly
            lTapiNotificationNotification.setUuid(Uuid.generateUuid());
            lTapiNotificationNotification.setEventTimeStamp(generateEventTimeStamp());
            lTapiNotificationNotification.setTargetObjectType(TapiNotificationObjectType.fromValue(ElementTypeEnum.NODE_EDGE_POINT.name()));

            // Exclusion runs after all entries have been added, so it also removes matching
            // entries inherited from the incoming notification.
            excludeAttributeForAdditionalInfo(lTapiNotificationNotification,ElementTypeEnum.NODE_EDGE_POINT);
            excludeAttributeForChangedAttribute(lTapiNotificationNotification,ElementTypeEnum.NODE_EDGE_POINT);

            lNotificationMsgList.add(lTapiNotificationNotification);

            //also make the notification for the matching SIP
            prepareAvailableCapacityFoSIPNotif(aInNotification, lNotificationMsgList, lLinkMap);

        } catch (Exception e) {
            logger.warn("Exception while fetching Link object for Available Capacity : {}", e.getMessage());
        }
    }
    /**
     * Derives the SIP FDN from the edge-point FDN. Every "nepn" becomes "sipn" and every "lport"
     * becomes "port". The text between the first and second colon is then replaced by a protocol
     * family name. For example, "a:ODU2:b" gives segment "ODU2" and becomes "a:ODU:b". An FDN with
     * fewer than two colons makes substring throw, and that exception reaches the edge-point
     * step's catch.
     */
    private void prepareAvailableCapacityFoSIPNotif(NotificationMessage aInNotification, List<TapiNotificationNotification> lNotificationMsgList, Map<String, String> lLinkMap) {
        String fdn = lLinkMap.get("NEP_FDN");
        String layerRateValue = lLinkMap.get("NEP_LAYERRATE");
        // With a blank FDN or layer rate, no SIP lookup or notification takes place.
        if(StringUtils.hasText(fdn) && StringUtils.hasText(layerRateValue)) {
            String sipFdn = fdn.replace("nepn", "sipn").replace("lport", "port");
            String layerrate = sipFdn.substring(sipFdn.indexOf(":") + 1, org.apache.commons.lang3.StringUtils.ordinalIndexOf(sipFdn, ":", 2));
            if(layerrate.contains("ODU")) {
                sipFdn = sipFdn.replace(layerrate, TapiCommonLayerProtocolName.ODU.name());
            }else if(layerrate.contains("OT") || layerrate.contains("OCH") || layerrate.contains("OMS")) {
                sipFdn = sipFdn.replace(layerrate, TapiCommonLayerProtocolName.PHOTONIC_MEDIA.name());
            }else {
                sipFdn = sipFdn.replace(layerrate, TapiCommonLayerProtocolName.DSR.name());
            }
            TapiServiceInterfacePointUuidFdnMapper tapiServiceInterfacePointUuidFdnMapper = (TapiServiceInterfacePointUuidFdnMapper) tapiUuidFdnMapperDaoImpl.fetchSingleRecord("fdn", sipFdn, ElementTypeEnum.SERVICE_INTERFACE_POINT);
            String sipUuid = null;
            if (tapiServiceInterfacePointUuidFdnMapper != null) {
                String sipLayerRate = tapiServiceInterfacePointUuidFdnMapper.getLayerProtocolQualifier();
                // These tests inspect the whole derived FDN, so "DSR" appearing anywhere in it
                // selects the first branch, and a DSR match needs no layer-rate check.
                if(sipFdn.contains(TapiCommonLayerProtocolName.DSR.name())) {
                    sipUuid = tapiServiceInterfacePointUuidFdnMapper.getUuid();
                }else if(sipFdn.contains(TapiCommonLayerProtocolName.ODU.name())){
                    String[] oduArray = tapiServiceInterfacePointUuidFdnMapper.getLayerProtocolQualifier().split(",");
                    for (String oduRate : oduArray) {
                        // Each comma-separated SIP qualifier is tested by containment in the
                        // edge-point rate. For qualifier "ODU2,ODU2e" and edge-point rate "ODU2e",
                        // "odu2e" contains "odu2", so the uuid is taken.
                        if (layerRateValue.toLowerCase().contains(oduRate.toLowerCase())) {
                            sipUuid = tapiServiceInterfacePointUuidFdnMapper.getUuid();
                        }
                    }
                }else if (sipLayerRate.toLowerCase().contains(layerRateValue.toLowerCase()) || layerRateValue.toLowerCase().contains(sipLayerRate.toLowerCase())) {
                    sipUuid = tapiServiceInterfacePointUuidFdnMapper.getUuid();
                }else if(layerRateValue.equalsIgnoreCase(PhotonicLayerQualifier.OTSiA.getValue()) && (sipLayerRate.matches(OTSiA_REGEX) || sipLayerRate.toLowerCase().contains("OTSIGTUNNEL".toLowerCase()) || "OTSIGTUNNEL".toLowerCase().contains(sipLayerRate.toLowerCase()))){
                        sipUuid = tapiServiceInterfacePointUuidFdnMapper.getUuid();
                }else if(layerRateValue.equalsIgnoreCase(PhotonicLayerQualifier.OTSi.getValue()) && sipLayerRate.contains("OTU")){
                    sipUuid = tapiServiceInterfacePointUuidFdnMapper.getUuid();
                }
                // A SIP notification is built only when a branch chose the uuid, and it uses the
                // FDN stored on the mapper record rather than the derived one.
                if (StringUtils.hasText(sipUuid)) {
                    prepareAvailableCapacityForSIPNotif(aInNotification, lNotificationMsgList, lLinkMap, sipUuid, tapiServiceInterfacePointUuidFdnMapper.getFdn());
                }
            }
        }
    }

    /**
     * Builds the link notification, whose target name is LINK_NAME. When LINK_UUID is blank, the
     * target identifier copied from the incoming notification stays in place.
     */
    private void prepareAvailableCapacityForLinkNotif(NotificationMessage aInNotification, List<TapiNotificationNotification> lNotificationMsgList, Map<String, String> lLinkMap, List<String> lList, String topologyUuid) {
        try {
            if (logger.isTraceEnabled()) {
                logger.trace("Inside generateTapiConformanceMessage. Processing message for event :{}.", aInNotification.getCometMsg());
            }
            TapiNotificationNotification lTapiNotificationNotification = createShallowCopy(aInNotification.getNotification());

            //populate the variables directly
            lTapiNotificationNotification.setNotificationType(TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE);
            lTapiNotificationNotification.setTargetObjectName(createTargetObjectName(lLinkMap.get("LINK_NAME")));
            //targets oject identifier could be null
            String uuid = lLinkMap.get("LINK_UUID");
            if (StringUtils.hasText(uuid)) {
                lTapiNotificationNotification.setTargetObjectIdentifier(lLinkMap.get("LINK_UUID"));
                // The uuid is recorded for the caller's duplicate check before the rest of the
                // notification is built. If a later step throws, the uuid still counts as seen.
                lList.add(uuid);
            }
            populateLayerProtocolName(lTapiNotificationNotification, lLinkMap.get("LINK_FDN"));
            // This call computes the link capacity and also stores it in the comet message for the
            // edge-point and SIP steps that follow.
            populateAdditionInfoForLink(lTapiNotificationNotification, topologyUuid, lLinkMap, aInNotification);

            //identify buildable variables and set accordingly
            lTapiNotificationNotification.setUuid(Uuid.generateUuid());
            lTapiNotificationNotification.setEventTimeStamp(generateEventTimeStamp());
            lTapiNotificationNotification.setTargetObjectType(TapiNotificationObjectType.fromValue(ElementTypeEnum.LINK.name()));

            //exclude attribute from additional info and changed info
            excludeAttributeForAdditionalInfo(lTapiNotificationNotification,ElementTypeEnum.LINK);
            excludeAttributeForChangedAttribute(lTapiNotificationNotification,ElementTypeEnum.LINK);
            lNotificationMsgList.add(lTapiNotificationNotification);

        } catch (Exception e) {
            logger.warn("Exception while fetching Link object for Available Capacity : {}", e.getMessage());
        }
    }

    /**
     * The FDN is searched case-insensitively, and "odu" anywhere wins over "dsr". Any other
     * non-blank FDN is treated as PHOTONIC_MEDIA. A blank FDN keeps the layer protocol copied from
     * the incoming notification.
     */
    private void populateLayerProtocolName(TapiNotificationNotification lTapiNotificationNotification, String fdn) {
        if (StringUtils.hasText(fdn)) {
            if (fdn.toLowerCase().contains("ODU".toLowerCase())) {
                lTapiNotificationNotification.setLayerProtocolName(TapiCommonLayerProtocolName.ODU);
            } else if (fdn.toLowerCase().contains("dsr")) {
                lTapiNotificationNotification.setLayerProtocolName(TapiCommonLayerProtocolName.DSR);
            } else {
                lTapiNotificationNotification.setLayerProtocolName(TapiCommonLayerProtocolName.PHOTONIC_MEDIA);
            }
        }
    }

    private void populateAdditionInfoForLink(TapiNotificationNotification aTapiNotificationNotification, String topologyUuid, Map<String, String> linkMap, NotificationMessage aInNotification) {
        populateAdditionalInfo(aTapiNotificationNotification, "topology-uuid", topologyUuid);
        // CONNECTION_ID is the incoming notification's target identifier, the same key used to
        // fetch the rows.
        populateAdditionalInfo(aTapiNotificationNotification, "CONNECTION_ID", aInNotification.getNotification().getTargetObjectIdentifier());
        populateAdditionalInfo(aTapiNotificationNotification, "total-potential-capacity", prepareCapacityDetails(linkMap.get("CONN_RATE"), aInNotification.getNotification().getTargetObjectIdentifier(), aInNotification.getCometMsg()));
    }

    private void populateAdditionInfoForNEP(TapiNotificationNotification aTapiNotificationNotification, String topologyUuid, Map<String, String> linkMap, NotificationMessage aInNotification) {
        populateAdditionalInfo(aTapiNotificationNotification, "topology-uuid", topologyUuid);
        populateAdditionalInfo(aTapiNotificationNotification, "NODE_UUID", linkMap.get("NEP_PARENTUUID"));
        // Reads the capacity cached by prepareCapacityDetails. A value under the same key inside
        // the incoming "attributes" map would take precedence.
        populateAdditionalInfo(aTapiNotificationNotification, "total-potential-capacity",getAttrValue("total-potential-capacity",aInNotification.getCometMsg()));

    }
    /**
     * Wraps the computed number as the total size in KBPS, serializes it to JSON with a new
     * ObjectMapper, and stores the string at the top level of the comet message under
     * total-potential-capacity. On a JsonProcessingException it returns null and caches nothing.
     * Other exceptions, such as a number-format failure, pass up to the link step's catch.
     */
    private String prepareCapacityDetails(String layerrate, String connectionid, HashMap cometMsg) {
        TapiCommonCapacity capacity;
        TapiCommonCapacityValue capValue;
        try {
            capacity = new TapiCommonCapacity();
            capValue = new TapiCommonCapacityValue();
            capValue.setValue(getTotalPotentialCapacity(layerrate, connectionid));
            capValue.setUnit(TapiCommonCapacityUnit.KBPS);
            capacity.setTotalSize(capValue);
            String potentialCapacity = (new ObjectMapper()).writeValueAsString(capacity);
            cometMsg.put("total-potential-capacity",potentialCapacity);
            return potentialCapacity;
        } catch (JsonProcessingException e) {
            logger.warn("JSONProcessingException in populatePotentialCapacity. Exception:{}", e);
            return null;
        }
    }
    /**
     * Takes the capacity from the part of the property value before the first underscore. Returns
     * null when no property matches or the matched value is empty.
     */
    private Integer getTotalPotentialCapacity(String layerRate, String connectionId) {
        String totalCapacity = null;
        // For an OTSiG tunnel, the profile's otsig_count is multiplied by noOfCarrier when both
        // are positive. The result scales the OTU4 entry. For example, counts "2" and "3" give 6,
        // and an OTU4 prefix P yields 6·P. If the profile is missing or the count is not positive,
        // the method falls through and returns null. A missing count key makes parseInt throw.
        if (layerRate.toUpperCase().contains("OTSIGTunnel".toUpperCase())) {
            Integer otsig_count = null;
            Integer noOfCarrier = null;
            Map<String, String> profileMap = dbTaskManager.getProfileIdFromConnId(connectionId);
            if (null != profileMap && profileMap.size() > 0) {
                otsig_count = Integer.parseInt(profileMap.get("otsig_count"));
                noOfCarrier = Integer.parseInt(profileMap.get("noOfCarrier"));
                if (otsig_count != null && otsig_count > 0 && noOfCarrier > 0) {
                    otsig_count = otsig_count * noOfCarrier;
                }
            }
            if (otsig_count != null && otsig_count > 0) {
                totalCapacity = tapiCapacityRateProperties.get("OTU4");
                return (Integer.parseInt(totalCapacity.substring(0, totalCapacity.indexOf('_')))) * otsig_count;
            }
        } else if (layerRate.contains(",")) {
            // A comma list picks the highest ODU rate by a fixed order, from ODU4 down to ODU0.
            // Entries must match exactly, with case and spaces kept. For example, "ODU2,ODU4"
            // selects ODU4. A list without any of these entries yields null.
            final Set<String> layerRateSet = new HashSet<String>(Arrays.asList(layerRate.split(",")));
            if (layerRateSet.contains("ODU4")) {
                totalCapacity = tapiCapacityRateProperties.get("ODU4");
            } else if (layerRateSet.contains("ODU3E2")) {
                totalCapacity = tapiCapacityRateProperties.get("ODU3e2");
            } else if (layerRateSet.contains("ODU3")) {
                totalCapacity = tapiCapacityRateProperties.get("ODU3");
            } else if (layerRateSet.contains("ODU2E")) {
                totalCapacity = tapiCapacityRateProperties.get("ODU2e");
            } else if (layerRateSet.contains("ODU2")) {
                totalCapacity = tapiCapacityRateProperties.get("ODU2");
            } else if (layerRateSet.contains("ODU1")) {
                totalCapacity = tapiCapacityRateProperties.get("ODU1");
            } else if (layerRateSet.contains("ODU0")) {
                totalCapacity = tapiCapacityRateProperties.get("ODU0");
            }
        } else {
            // A single rate is compared ignoring case. The explicit branches reach the mixed-case
            // keys ODU3e2 and ODU2e, which the uppercase lookup in the final branch would miss.
            if (layerRate.equalsIgnoreCase("ODU3E2")) {
                totalCapacity = tapiCapacityRateProperties.get("ODU3e2");
            } else if (layerRate.equalsIgnoreCase("ODU3")) {
                totalCapacity = tapiCapacityRateProperties.get("ODU3");
            } else if (layerRate.equalsIgnoreCase("ODU2E")) {
                totalCapacity = tapiCapacityRateProperties.get("ODU2e");
            } else if (layerRate.equalsIgnoreCase("ODU2")) {
                totalCapacity = tapiCapacityRateProperties.get("ODU2");
            } else if (layerRate.equalsIgnoreCase("ODU1")) {
                totalCapacity = tapiCapacityRateProperties.get("ODU1");
            } else if (layerRate.equalsIgnoreCase("ODU0")) {
                totalCapacity = tapiCapacityRateProperties.get("ODU0");
            } else {
                totalCapacity = tapiCapacityRateProperties.get(layerRate.toUpperCase());
            }
        }
        if (logger.isDebugEnabled()) { logger.debug("Total capacity computed for layerRate:{} is :{}", layerRate, totalCapacity); }
        if (totalCapacity != null && !ObjectUtils.isEmpty(totalCapacity)) {
            return Integer.parseInt(totalCapacity.substring(0, totalCapacity.indexOf('_')));
        }
        return null;
    }

    /**
     * Returns a single LINK_NAME entry. A blank name gives null, which then replaces the target
     * name copied from the incoming notification.
     */
    private List<TapiCommonNameAndValue> createTargetObjectName(String targetObjectValue) {
        if (StringUtils.hasText(targetObjectValue)) {
            List<TapiCommonNameAndValue> lTargetNameList = new ArrayList<TapiCommonNameAndValue>();
            TapiCommonNameAndValue lTargetNameAndValue = new TapiCommonNameAndValue();
            lTargetNameList.add(lTargetNameAndValue);
            lTargetNameAndValue.setValueName(ElementTypeEnum.LINK.name() + "_NAME");
            lTargetNameAndValue.setValue(targetObjectValue);
            return lTargetNameList;
        }
        return null;
    }


    /**
     * The additional-info and changed-attribute lists are new LinkedLists, so the exclusion
     * methods can remove entries without touching the incoming notification's lists. The list
     * elements themselves are shared. The target object name list is passed by reference, and the
     * source indicator is always set to MANAGEMENT_OPERATION whatever the input says.
     */
    protected TapiNotificationNotification createShallowCopy(TapiNotificationNotification aInNotification) {
        // create TapiNotificationNotification object
        TapiNotificationNotification lNotification = new TapiNotificationNotification();
        lNotification.setTargetObjectType(aInNotification.getTargetObjectType());
        lNotification.setSourceIndicator(TapiNotificationSourceIndicator.MANAGEMENT_OPERATION);
        //Set additionalInfo
        List<TapiCommonNameAndValue> lAddnInfo = new LinkedList<TapiCommonNameAndValue>();
        if (aInNotification.getAdditionalInfo() != null) {
            lAddnInfo.addAll(aInNotification.getAdditionalInfo());
        }
        lNotification.setAdditionalInfo(lAddnInfo);
        lNotification.setTargetObjectIdentifier(aInNotification.getTargetObjectIdentifier());
        lNotification.setNotificationType(aInNotification.getNotificationType());
        lNotification.setTargetObjectName(aInNotification.getTargetObjectName());
        lNotification.setLayerProtocolName(aInNotification.getLayerProtocolName());
        //set changedAttribute
        List<TapiNotificationNameAndValueChange> lChangedInfo = new LinkedList<TapiNotificationNameAndValueChange>();
        if (aInNotification.getChangedAttributes() != null) {
            lChangedInfo.addAll(aInNotification.getChangedAttributes());
        }
        lNotification.setChangedAttributes(lChangedInfo);
        return lNotification;
    }

    /**
     * Maps a link rate to the family its edge points carry. OCHT becomes OCH. OTU with an X,
     * OTSIGTUNNEL or OTSIA becomes OTSiA. Any other OTU rate or OTSIG becomes OTSi. Anything else
     * is returned uppercased. The OTU-with-X test comes first, so "otu4x2" gives OTSiA while
     * "OTU4" gives OTSi. A blank input returns null, which makes validateNep return false.
     */
    private String populateAssociatedNEPLayerRateForLink(String layerrate) {
        if (StringUtils.hasText(layerrate)) {
            String layerRate = layerrate.toUpperCase(Locale.ENGLISH);
            if (("OCHT").equals(layerRate)) {
                return "OCH";
            } else if (layerRate.contains("OTU") && layerRate.contains("X") || ("OTSIGTUNNEL").toUpperCase(Locale.ENGLISH).equals(layerRate) || ("OTSiA").toUpperCase(Locale.ENGLISH).equals(layerRate)) {
                return "OTSiA";
            } else if (layerRate.contains("OTU") || ("OTSIG").toUpperCase(Locale.ENGLISH).equals(layerRate)) {
                return "OTSi";
            } else {
                return layerRate;
            }
        }
        return null;
    }

    /**
     * Returns a NEP_NAME entry holding the port name. Inventory identifiers are added by
     * populateInventoryId only when slot info is present.
     */
    protected List<TapiCommonNameAndValue> setTargetObjName(String portName, String neName, String slotInfo) {

        List<TapiCommonNameAndValue> lTargetNameList = new ArrayList<TapiCommonNameAndValue>();
        TapiCommonNameAndValue lTargetNameAndValue = new TapiCommonNameAndValue();
        lTargetNameList.add(lTargetNameAndValue);
        lTargetNameAndValue.setValueName("NEP_NAME");
        lTargetNameAndValue.setValue(portName);
        if(StringUtils.hasText(slotInfo)) {
            populateInventoryId(neName, portName, slotInfo, lTargetNameList);
        }
        return lTargetNameList;
    }


    /**
     * Targets the chosen SIP uuid and takes the layer protocol from the SIP record's FDN. The
     * capacity is read from the comet message just as in the edge-point step. Unlike the link and
     * edge-point notifications, no topology uuid is added here.
     */
    private void prepareAvailableCapacityForSIPNotif(NotificationMessage aInNotification, List<TapiNotificationNotification> lNotificationMsgList, Map<String, String> linkMap, String sipuuid, String sipFdn) {
        try {
            if (logger.isTraceEnabled()) {
                logger.trace("Inside generateTapiConformanceMessage. Processing message for event :{}.", aInNotification.getCometMsg());
            }
            TapiNotificationNotification lTapiNotificationNotification = createShallowCopy(aInNotification.getNotification());

            //populate the variables directly
            lTapiNotificationNotification.setNotificationType(TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE);
            lTapiNotificationNotification.setTargetObjectName(setTargetObjNameForSIP(linkMap.get("PORT_NAME"), linkMap.get("NODE_NAME"), linkMap.get("SLOTINFO")));
            lTapiNotificationNotification.setTargetObjectIdentifier(sipuuid);
            populateLayerProtocolName(lTapiNotificationNotification, sipFdn);

            populateAdditionalInfo(lTapiNotificationNotification, "total-potential-capacity",getAttrValue("total-potential-capacity",aInNotification.getCometMsg()));

            lTapiNotificationNotification.setUuid(Uuid.generateUuid());
            lTapiNotificationNotification.setEventTimeStamp(generateEventTimeStamp());
            lTapiNotificationNotification.setTargetObjectType(TapiNotificationObjectType.fromValue(ElementTypeEnum.SERVICE_INTERFACE_POINT.name()));

            //exclude attribute from additional info and changed info
            excludeAttributeForAdditionalInfo(lTapiNotificationNotification,ElementTypeEnum.SERVICE_INTERFACE_POINT);
            excludeAttributeForChangedAttribute(lTapiNotificationNotification,ElementTypeEnum.SERVICE_INTERFACE_POINT);
            lNotificationMsgList.add(lTapiNotificationNotification);

        } catch (Exception e) {
            logger.warn("Exception while fetching SIP object for Available Capacity : {}", e.getMessage());
        }
    }
    /**
     * The SIP name is node and port joined by a colon, for example "N1:P1".
     */
    public List<TapiCommonNameAndValue> setTargetObjNameForSIP(String portName, String neName, String slotInfo) {

        List<TapiCommonNameAndValue> lTargetNameList = new ArrayList<TapiCommonNameAndValue>();
        TapiCommonNameAndValue lTargetNameAndValue = new TapiCommonNameAndValue();
        lTargetNameList.add(lTargetNameAndValue);
        lTargetNameAndValue.setValueName("SIP_NAME");
        lTargetNameAndValue.setValue(neName+":"+portName);
        if(StringUtils.hasText(slotInfo)) {
            populateInventoryId(neName, portName, slotInfo, lTargetNameList);
        }
        return lTargetNameList;
    }

    /**
     * Picks the exclusion set for links, edge points or SIPs. Any other type is logged and left
     * unchanged. Matching entries are first collected and then removed in one removeAll call,
     * which avoids modifying the list while iterating over it. The removal works on the list in
     * place, so that list must be mutable, as the LinkedList from createShallowCopy is.
     */
    protected void excludeAttributeForAdditionalInfo(TapiNotificationNotification lNotification,ElementTypeEnum objectType) {
        List<TapiCommonNameAndValue> lList = lNotification.getAdditionalInfo();
        Set<String> excludeAttributeList = null;
        if(objectType.equals(ElementTypeEnum.LINK)){
            excludeAttributeList = TapiMsgNotifFilterTypes.excludeAttributeForLink;

        }else if(objectType.equals(ElementTypeEnum.NODE_EDGE_POINT)){
            excludeAttributeList = TapiMsgNotifFilterTypes.excludeAttributeForNEP;
        }else if(objectType.equals(ElementTypeEnum.SERVICE_INTERFACE_POINT)){
            excludeAttributeList = TapiMsgNotifFilterTypes.excludeAttributeForSIP;
        }else{
            logger.debug("Incorrect object type sent : {}",objectType);
            return;
        }
        if (null!=lList && !lList.isEmpty() && null!=excludeAttributeList) {
            List<TapiCommonNameAndValue> excludeList = new ArrayList<TapiCommonNameAndValue>();
            for (TapiCommonNameAndValue tapiCommonNameAndValue : lList) {
                if(excludeAttributeList.contains(tapiCommonNameAndValue.getValueName())){
                    excludeList.add(tapiCommonNameAndValue);
                }
            }
            if(!excludeList.isEmpty()){
                lList.removeAll(excludeList);
                lNotification.setAdditionalInfo(lList);
            }
        }
    }

    /**
     * Filters only notifications whose type is ATTRIBUTE_VALUE_CHANGE, compared by enum name. The
     * type must already be set, which every caller here does first. Otherwise it uses the same
     * per-type sets and the same collect-then-remove steps as the additional-info filter.
     */
    public void excludeAttributeForChangedAttribute(TapiNotificationNotification lNotification,ElementTypeEnum objectType) {
        if (TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE.name().equals(lNotification.getNotificationType().name())) {
            List<TapiNotificationNameAndValueChange> lList = lNotification.getChangedAttributes();
            Set<String> excludeAttributeList = null;
            if(objectType.equals(ElementTypeEnum.LINK)){
                excludeAttributeList = TapiMsgNotifFilterTypes.excludeAttributeForLink;

            }else if(objectType.equals(ElementTypeEnum.NODE_EDGE_POINT)){
                excludeAttributeList = TapiMsgNotifFilterTypes.excludeAttributeForNEP;
            }else if(objectType.equals(ElementTypeEnum.SERVICE_INTERFACE_POINT)){
                excludeAttributeList = TapiMsgNotifFilterTypes.excludeAttributeForSIP;
            }else{
                logger.debug("Incorrect object type sent : {}",objectType);
                return;
            }
            if (null != lList && !lList.isEmpty() && null != excludeAttributeList) {
                List<TapiNotificationNameAndValueChange> excludeList = new ArrayList<TapiNotificationNameAndValueChange>();
                for (TapiNotificationNameAndValueChange tapiCommonNameAndValue : lList) {
                    if (excludeAttributeList.contains(tapiCommonNameAndValue.getValueName())) {
                        excludeList.add(tapiCommonNameAndValue);
                    }
                }
                if (!excludeList.isEmpty()) {
                    lList.removeAll(excludeList);
                    lNotification.setChangedAttributes(lList);
                }
            }
        }
    }

}
