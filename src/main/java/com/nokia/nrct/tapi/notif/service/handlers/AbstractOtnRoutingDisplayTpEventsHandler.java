/*
 * Turns port and termination-point change events, received as comet or Kafka maps, into lists of
 * TAPI notifications for service interface points, node edge points, access ports, equipment and
 * equipment holders. isMessageSupported decides whether an event is handled, convert normalizes
 * its event type, and tapiMsgPostProcess branches on layer protocol, target object type and
 * notification type to fan one event out into several notifications. The UUID-FDN mapper DAO, the
 * lookup cache and direct SQL updates are written while notifications are built, so a SIP or
 * access port is persisted as its notification is produced. Several helpers also write into the
 * shared comet map and the incoming notification (ACCESS_PORT_ID, DEVICEUUID,
 * PLUGGABLE_EQUIPMENT_UUID, notification type), so later steps depend on the order in which
 * earlier ones ran.
 */
package com.nokia.nrct.tapi.notif.service.handlers;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nokia.nrct.tapi.common.dao.impl.TapiCommonRetrievalQueries;
import com.nokia.nrct.tapi.common.enums.TapiLifecycleState;
import com.nokia.nrct.tapi.common.utils.CacheIdentifierUuidForTapiObjects;
import com.nokia.nrct.tapi.common.utils.TapiCommonUtil;
import com.nokia.nrct.tapi.common.uuid.dao.TapiUuidFdnMapperDao;
import com.nokia.nrct.tapi.common.uuid.entity.TapiAccessPortUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.entity.TapiNodeEdgePointUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.entity.TapiServiceInterfacePointUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;
import com.nokia.nrct.tapi.common.uuid.utils.Uuid;
import com.nokia.nrct.tapi.model.model.TapiCommonLayerProtocolName;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiEquipmentActualEquipment;
import com.nokia.nrct.tapi.model.model.TapiEquipmentEquipment;
import com.nokia.nrct.tapi.model.model.TapiEquipmentEquipmentRef;
import com.nokia.nrct.tapi.model.model.TapiEquipmentExpectedEquipment;
import com.nokia.nrct.tapi.model.model.TapiNotificationNameAndValueChange;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotificationType;
import com.nokia.nrct.tapi.model.model.TapiNotificationObjectType;
import com.nokia.nrct.tapi.model.model.TapiNotificationSourceIndicator;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaMediaChannelPoolCapabilityPac;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaMediaChannelServiceInterfacePointSpec;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaSpectrumBand;
import com.nokia.nrct.tapi.model.model.proprietary.TapiCacheObjectModel;
import com.nokia.nrct.tapi.model.model.proprietary.TapiNodeEdgePointModel;
import com.nokia.nrct.tapi.notif.service.NotificationMessage;
import com.nokia.nrct.tapi.notif.utils.CometUtil;
import com.nokia.nrct.tapi.notif.utils.TapiMsgNotifFilterTypes;
import com.nokia.nrct.tapi.notif.utils.TapiNotifAvailabelCapacityUtil;
import com.nokia.nrct.tapi.notif.utils.TapiNotificationCommonDeleteUtil;

import jakarta.annotation.Resource;

import java.sql.SQLException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.cometd.bayeux.Message;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.util.StringUtils;

public abstract class AbstractOtnRoutingDisplayTpEventsHandler extends AbstractEventNotifCommonChannelHandler {

    private static final Logger logger = LoggerFactory.getLogger(AbstractOtnRoutingDisplayTpEventsHandler.class.getName());

    /**
     * Mapper DAO for the UUID-FDN tables: single and bulk lookups by identifier or FDN, inserts
     * and updates of SIP and access-port records, and batch deletes of SIP records once their
     * deletion notifications are built.
     */
    @Qualifier("tapiNotificationUuidFdnMapperDaoImpl")
    @Autowired
    private TapiUuidFdnMapperDao tapiUuidFdnMapperDaoImpl;

    /**
     * Builds deletion-style notifications for SIPs, NEPs and equipment; whole-port SIP and NEP
     * removals are delegated to it rather than built in this class.
     */
    @Autowired
    private TapiNotificationCommonDeleteUtil tapiNotificationCommonDeleteUtil;

    /**
     * Per-TP lookup cache keyed by element type and the TP's ObjectIdentifier. The populateFdn
     * helpers read it first and query the DAO only on a miss, then fill it from the rows fetched;
     * SIP records created here are added to it and deleted SIP UUIDs removed from it, so it
     * follows the SIP mapper rows this class writes.
     */
    @Autowired
    private CacheIdentifierUuidForTapiObjects tapiLookUpCache;

    /**
     * Injected configuration map; only its "ExcludeL2Cards" entry is read, as one string that
     * isMessageSupported tests with contains against the card name and getSipQueryParam passes on
     * as ExcludedCardType.
     */
    @Resource
    @Qualifier("cardType")
    private Map<String, String> cardType;
    
    /**
     * Used only to resolve the namespaced key under which the media-channel SIP spec is stored in
     * additional info.
     */
    @Autowired
    TapiCommonUtil tapiCommonUtil;
    
    /**
     * Applied at the end of generateSipNotification to exclude attributes from each SIP
     * notification's changed attributes.
     */
    @Autowired
    TapiNotifAvailabelCapacityUtil tapiNotifAvailableCapacityUtil;

    /**
     * Normalizes the "type" entry in the map first, then hands the same map to the base conversion
     * that builds the NotificationMessage.
     */
    @Override
    public NotificationMessage convert(HashMap lConvertedHashMap) {
        lConvertedHashMap = generalizeConvertedMsg(lConvertedHashMap);
        return convertMessageForNotif(lConvertedHashMap);
    }

    /**
     * Maps the raw eventType onto the comet notification constants: ET_CREATED to NOTIF_CREATE,
     * ET_MODIFIED to NOTIF_MODIFY, ET_DELETED to NOTIF_DELETE. Any other or missing eventType
     * leaves an existing "type" entry as it was. The map is changed in place and the same instance
     * is returned.
     */
    @Override
    protected HashMap generalizeConvertedMsg(HashMap aInMessage) {
        String lEventType = (String) aInMessage.get("eventType");
        if ("ET_CREATED".equals(lEventType)) {
            aInMessage.put("type", CometUtil.NOTIF_CREATE);
        } else if ("ET_MODIFIED".equals(lEventType)) {
            aInMessage.put("type", CometUtil.NOTIF_MODIFY);
        } else if ("ET_DELETED".equals(lEventType)) {
            aInMessage.put("type", CometUtil.NOTIF_DELETE);
        }
        return aInMessage;

    }

    /**
     * Rejects an event, in this order, for TP group type 14, for having neither a ptpName nor a
     * usable ftpName, for TP id "-1", or for a card name contained in the excluded-card string. It
     * also has a side effect: when only ftpName is set, it is copied into the nested tpName map as
     * ptpName, so later ptpName lookups on that map see it.
     */
    @Override
    protected boolean isMessageSupported(HashMap aInMessage) {
        String ptpName = getTpNameValue("ptpName", aInMessage);
        String tpid = getTPIDId(aInMessage);
        String excludeCardType = cardType.get("ExcludeL2Cards");
        String equipmentType = getAttrValue("CardName", aInMessage);
        // tpGrpType is read only when the key is present and is then cast to Integer; an absent
        // key leaves it null and the group check is skipped.
        Integer tpGrpType = null;
        if (aInMessage.containsKey("tpGrpType")) {
            tpGrpType = (Integer)aInMessage.get("tpGrpType");
        }
        
        logger.info("PTP Name: {}, PTPID: {}, EquipmentType: {}, TPGroupType: {}", ptpName, tpid, equipmentType, tpGrpType);
        // Unboxed comparison guarded by the null check, so a missing group type never matches.
        if (tpGrpType != null && tpGrpType == 14) {
            return false;
        }
        if (!StringUtils.hasText(ptpName)) {
            String ftpName = getTpNameValue("ftpName", aInMessage);
            if (!StringUtils.hasText(ftpName)) {
                return false;
            }
            // ftpName was found, but without the nested tpName map there is nowhere to write the
            // fallback name, so the event is dropped.
            HashMap lData = (HashMap) aInMessage.get("tpName");
            if (lData == null) {
                return false;
            }
            // Writing ptpName lets getTargetName and the port helpers, which read ptpName, work
            // for ftpName-only events; both keys end up with the same value.
            lData.put("ptpName", ftpName);
            lData.put("ftpName", ftpName);
        }
        // The card exclusion is a substring test: with an excluded string "A,B" and card name "B",
        // contains is true and the event is rejected; a blank configuration entry disables the
        // card check. TP id "-1" is rejected by exact match.
        if (((StringUtils.hasText(tpid) && "-1".equals(tpid))
                || (StringUtils.hasText(equipmentType) && (StringUtils.hasText(excludeCardType) && excludeCardType.contains(equipmentType))))) {
            return false;
        }
        return true;
    }

    /**
     * Resolves the component id in two steps: the PTP id from the "id" attribute is looked up
     * first; when that lookup throws or yields null, the NE name from the tpName map is looked up
     * instead, and a failure there returns null. A blank "id" skips both lookups and is returned
     * as it came.
     */
    @Override
    protected String getTargetId(HashMap aInMessage) {
        String lTargetId = getAttrValue("id", aInMessage);
        if (StringUtils.hasText(lTargetId)) {
            try {
                lTargetId = dbTaskManager.getNprComponentIdFromPtpId(lTargetId);
            } catch (Exception e) {
                lTargetId = null;
            }
            if (lTargetId == null) {
                String lNeName = getTpNameValue("neName", aInMessage);
                if (StringUtils.hasText(lNeName)) {
                    try {
                        lNeName = dbTaskManager.getNprComponentIdFromNENames(lNeName);
                        return lNeName;
                    } catch (Exception e) {
                        return null;
                    }
                }
            }

        }

        return lTargetId;
    }

    /**
     * Same two-step lookup as getTargetId, but with plain null checks instead of hasText and
     * without catching exceptions, so a lookup failure propagates to the caller.
     */
    @Override
    protected String getDeleteTargetId(HashMap aInMessage) {
        String lTargetId = getAttrValue("id", aInMessage);

        if (lTargetId != null) {
            lTargetId = dbTaskManager.getNprComponentIdFromPtpId(lTargetId);
            if (lTargetId == null) {
                String lNeName = getTpNameValue("neName", aInMessage);
                if (lNeName != null) {
                    return dbTaskManager.getNprComponentIdFromNENames(lNeName);
                }
            }
        }
        return lTargetId;
    }

    /**
     * Fans one incoming notification into a list. Only PHOTONIC_MEDIA events are handled; events
     * on other layer protocols give an empty list. For NODE_EDGE_POINT targets, creations and
     * attribute changes build SIP, NEP, access-port, holder and pluggable-equipment notifications
     * while deletions go to the delete util; SERVICE_INTERFACE_POINT targets go either through the
     * TP capability list or through the primary-state path.
     */
    @Override
    public List<TapiNotificationNotification> tapiMsgPostProcess(NotificationMessage aInNotification) {

        List<TapiNotificationNotification> lNotificationMsgList = new ArrayList<>();
        
        TapiNotificationObjectType lObjectType = aInNotification.getNotification().getTargetObjectType();
        switch (aInNotification.getNotification().getLayerProtocolName()) {
        case PHOTONIC_MEDIA:
            switch (lObjectType) {
            case NODE_EDGE_POINT:
                switch (aInNotification.getNotification().getNotificationType()) {
                case OBJECT_CREATION:
                case ATTRIBUTE_VALUE_CHANGE:
                    String ptpName = getTpNameValue("ptpName", aInNotification.getCometMsg());
                    String ftpName = getTpNameValue("ftpName", aInNotification.getCometMsg());
                    // A port is excluded when the last dash-separated segment of ptpName contains
                    // any excludePort entry: for "CARD-1-2-X9" the reduce keeps "X9", which is
                    // then tested with contains against each entry.
                    if (ptpName != null && TapiMsgNotifFilterTypes.excludePort.stream().filter(
                            value -> ((String) Stream.of(ptpName.split("-")).reduce((first, last) -> last).get()).contains(value))
                            .findFirst().isPresent()) {
                        // Excluded ports get no SIP or NEP notifications; on creation they only
                        // get the access port and the holder, and an attribute change adds nothing
                        // in this branch.
                        if (TapiNotificationNotificationType.OBJECT_CREATION == aInNotification.getNotification()
                                .getNotificationType()) {
                            populateEquipmentAccessPort(aInNotification, lNotificationMsgList);
                            populateContentHolderForXFP(aInNotification, lNotificationMsgList);
                        }
                    } else {

                        // SIP notifications come first; generateTapiConformanceMessageForPorts
                        // returns null after an internal failure, hence the null check.
                        List<TapiNotificationNotification> lNotificationList = generateTapiConformanceMessageForPorts(aInNotification,
                                getSipQueryParam(aInNotification));
                        if (lNotificationList != null && !lNotificationList.isEmpty()) {
                            lNotificationMsgList.addAll(lNotificationList);
                        } else if (logger.isDebugEnabled()) {
                            logger.debug("No SIP notifications generated ({})", getCardNameForPort(aInNotification.getCometMsg()));
                        }

                        // When no NEP notification was built, the access port is emitted instead;
                        // populateEquipmentAccessPort skips attribute-change notifications, so
                        // this fallback adds nothing for those unless populateNEPForPort switched
                        // the type to creation.
                        List<TapiNotificationNotification> lNotificationListForNEP = populateNEPForPort(aInNotification);
                        if (!lNotificationListForNEP.isEmpty()) {
                            lNotificationMsgList.addAll(lNotificationListForNEP);
                        } else {
                            populateEquipmentAccessPort(aInNotification, lNotificationMsgList);
                            if (logger.isDebugEnabled()) {
                                logger.debug("No Node Edge Point details retrieved from NFMT for ({})",
                                        getCardNameForPort(aInNotification.getCometMsg()));
                            }
                        }
                        // The type is read again here because populateNEPForPort may have switched
                        // an OCH attribute change to OBJECT_CREATION, in which case the holder
                        // step below also runs.
                        if (TapiNotificationNotificationType.OBJECT_CREATION == aInNotification.getNotification()
                                .getNotificationType()) {
                            
                            // ptpName takes priority over ftpName, and the holder is built only
                            // when that name contains neither "-71-" nor "-72-"; for example
                            // "CARD-1-71-2" gets no holder.
                            String tpDisplayName = ptpName != null ? ptpName : ftpName;
                            if (tpDisplayName != null && !tpDisplayName.contains("-71-")
                                    && !tpDisplayName.contains("-72-")) {
                                populateContentHolderForXFP(aInNotification, lNotificationMsgList);
                            }
                           
                        }
                    }
                    // Runs for excluded and non-excluded ports alike, but only when there is no
                    // ftpName, so ftpName-based events never reach the pluggable-equipment
                    // handling.
                    String pluggableModuleType = getAttrValue("pluggableModuleType",
                            aInNotification.getCometMsg());
                    if (StringUtils.hasText(pluggableModuleType) && !StringUtils.hasText(ftpName)) {
                        populatePluggableModuleTypeForEquipment(aInNotification, lNotificationMsgList, pluggableModuleType);
                    }
                    break;
                // Deletion passes the port name, TP id and ftpName to the delete util, which
                // builds the SIP and NEP removals.
                case OBJECT_DELETION:
                    tapiNotificationCommonDeleteUtil.populatedeleteSipAndNepNotification(aInNotification, lNotificationMsgList,
                            getTargetName(aInNotification.getCometMsg()), getTPIDId(aInNotification.getCometMsg()),
                            getTpNameValue("ftpName", aInNotification.getCometMsg()));
                    break;
                }
                break;
            case SERVICE_INTERFACE_POINT:
				// With a TPconstraint attribute the event is treated as a capability change on the
				// listed TPs: "tpids" such as "[11,12]" is stripped of its brackets and split into
				// "11" and "12", and each TP's SIP detail rows decide what to emit.
				String tpConstraint = getAttrValue("TPconstraint", aInNotification.getCometMsg());
				if(StringUtils.hasText(tpConstraint)){
					String tpids =getAttrValue("tpids", aInNotification.getCometMsg());
					if(StringUtils.hasText(tpids)){
						tpids=tpids.replace("[", "").replace("]", "");
						String[] tpList=tpids.split(",");
						List<String> listSIPUuid = new ArrayList<String>();
						for(String tpid : tpList){
							// One database query per listed TP; a TP with no rows adds nothing.
							List<Map<String,String>> sipList = dbTaskManager.getServiceInterfacePointDetailListForCapabilityPort(tpid);
							if(sipList != null && !sipList.isEmpty())
							{		
								for(Map<String, String> lSipMap : sipList){
									String sipUuid = lSipMap.get("SERVICE_INTERFACE_POINT_UUID");
									String sipLayer = lSipMap.get("LAYERPROTOCOLQUALIFIER");
									TapiNotificationNotification lNotif = aInNotification.getNotification();
									// Row cases: no SIP UUID but a layer qualifier means a new
									// SIP, so a creation is built; a UUID without a qualifier
									// means the SIP no longer applies, so a removal notification
									// is built and the UUID queued; any other combination, both
									// present or both absent, is treated as an attribute change.
									if(sipUuid==null && StringUtils.hasText(sipLayer)){
										TapiNotificationNotification lNotification1 = generateSipNotificationForCapability
										(lNotif,TapiNotificationNotificationType.OBJECT_CREATION,lSipMap,aInNotification);
										if(lNotification1 != null)
										{
											lNotificationMsgList.add(lNotification1);
										}	
									}else if(sipLayer==null && StringUtils.hasText(sipUuid)){
										listSIPUuid.add(sipUuid);
										lNotificationMsgList.add
										(tapiNotificationCommonDeleteUtil.populateNotification(aInNotification, sipUuid
												, TapiNotificationObjectType.SERVICE_INTERFACE_POINT));
									}else{
										TapiNotificationNotification lNotification1 = generateSipNotificationForCapability
										(lNotif,TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE,lSipMap,aInNotification);
										if(lNotification1 != null)
										{
											lNotificationMsgList.add(lNotification1);
										}	
									}
									
								}
							}
						}
						// The queued SIP mapper rows are deleted in one batch after all listed TPs
						// have been processed.
						if(listSIPUuid != null && !listSIPUuid.isEmpty()){
							tapiUuidFdnMapperDaoImpl.deleteTapiObjects(listSIPUuid, ElementTypeEnum.SERVICE_INTERFACE_POINT);
						}
					}
					// The break sits inside the TPconstraint block, so events without a
					// TPconstraint fall through to the primary-state handling below.
					break;
				}
			    
				String portName = getTpNameValue("ptpName", aInNotification.getCometMsg());
                String neId = aInNotification.getNotification().getTargetObjectIdentifier();
                // The primary-state path needs both the port name and the notification's target
                // identifier; otherwise nothing is added for this SIP event.
                if (StringUtils.hasText(portName) && StringUtils.hasText(neId)) {
					
                    List<TapiNotificationNotification> lNotificationList = populatePrimaryStateSIPForPort(aInNotification, portName,
                            neId);
                    if (lNotificationList != null && !lNotificationList.isEmpty()) {
                        lNotificationMsgList.addAll(lNotificationList);
                    } else if (logger.isDebugEnabled()) {
                        logger.debug("No SIP notifications generated ({})", getCardNameForPort(aInNotification.getCometMsg()));
                    }

                    List<TapiNotificationNotification> lNotificationListForNEP = populatePrimaryStateNEPForPort(aInNotification,
                            portName, neId);
                    if (!lNotificationListForNEP.isEmpty()) {
                        lNotificationMsgList.addAll(lNotificationListForNEP);
                    } else if (logger.isDebugEnabled()) {
                        logger.debug("No Node Edge Point details retrieved from NFMT for ({})",
                                getCardNameForPort(aInNotification.getCometMsg()));
                    }

                } 
				
                break;
            }
            break;
        }
        return lNotificationMsgList;

    }
    
    /**
     * Reached only for ports with a pluggableModuleType and no ftpName, and acts only when the TP
     * id has text and resolves to an equipment row. The value "auto", in any letter case,
     * re-points the access port at the existing EQUIPID and builds a deletion for the pluggable
     * equipment; any other value creates pluggable equipment and points the access port at it.
     * Each branch can end with populateContentHolderForXFP, which relies on the comet-map values
     * written earlier in this method.
     */
    private void populatePluggableModuleTypeForEquipment(NotificationMessage aInNotification,
            List<TapiNotificationNotification> lNotificationMsgList, String pluggableModuleType) {
        String tpid = getTPIDId(aInNotification.getCometMsg());
        logger.info("Populate pluggable module type for pluggable:{}, tpid:{}", pluggableModuleType, tpid);
        if (StringUtils.hasText(tpid)) {
            HashMap<String, String> lMapForEquip = dbTaskManager.getEquipIdForEquipment(getTPIDId(aInNotification.getCometMsg()),
                    getTpNameValue("ptpName", aInNotification.getCometMsg()));
            // eventType is the raw event type, not the notification type, which earlier steps may
            // have changed; access-port changes are announced only for events other than
            // ET_CREATED.
            String eventType = getAttrValue("eventType", aInNotification.getCometMsg());
            if (lMapForEquip != null && !lMapForEquip.isEmpty()) {

                if (pluggableModuleType.equalsIgnoreCase("auto")) {

                    // The SQL update sets the access port's equipment reference from EQUIPID and
                    // the record is then re-read, so the access-port notification carries the
                    // stored reference.
                    TapiAccessPortUuidFdnMapper tapiAccessPortUuidFdnMapper = updateAccessportEquipmentRef(lMapForEquip.get("EQUIPID"), tpid);
                    if (eventType != null && !eventType.equals("ET_CREATED")) {
                        if (logger.isDebugEnabled()) {
                            logger.debug("aInNotification {}  cometmsg : {} notification {}", aInNotification,
                                    aInNotification.getCometMsg(), aInNotification.getNotification());
                        }
                        TapiNotificationNotification accessPortNotification = generateTapiNotifForAccessPort(aInNotification.getNotification(), tapiAccessPortUuidFdnMapper);
                        if (accessPortNotification != null) {
                            lNotificationMsgList.add(accessPortNotification);
                        }
                    }
                    // A stored EQUIPMENTUUID means the equipment row itself is known, so its
                    // deletion is built from EQUIPID; otherwise the equipment and its holder are
                    // looked up by NE id and port name.
                    String equipUuid = lMapForEquip.get("EQUIPMENTUUID");
                    if (StringUtils.hasText(equipUuid)) {
                        TapiNotificationNotification lTapiNotifNotification = tapiNotificationCommonDeleteUtil
                                .populateDeleteNotificationForEquipment(aInNotification, lMapForEquip.get("EQUIPID"),
                                        ElementTypeEnum.EQUIPMENT);

                        if (lTapiNotifNotification != null) {
                            // The util's result is forced to OBJECT_DELETION, and the holder is
                            // built only when that deletion exists.
                            lTapiNotifNotification.setNotificationType(TapiNotificationNotificationType.OBJECT_DELETION);
                            lNotificationMsgList.add(lTapiNotifNotification);
                            populateContentHolderForXFP(aInNotification, lNotificationMsgList);
                        }
                    } else {
                        HashMap<String, String> lEquipMap = dbTaskManager.getEquipIdForEquipmentAndHolder(
                                lMapForEquip.get("neId"), getTpNameValue("ptpName", aInNotification.getCometMsg()));
                        if (lEquipMap != null && !lEquipMap.isEmpty()) {
                            TapiNotificationNotification lTapiNotifNotification = tapiNotificationCommonDeleteUtil
                                    .populateDeleteNotificationByUuid(aInNotification, lEquipMap.get("EQUIPMENTUUID"),
                                            ElementTypeEnum.EQUIPMENT);

                            if (lTapiNotifNotification != null) {
                                lTapiNotifNotification.setNotificationType(TapiNotificationNotificationType.OBJECT_DELETION);
                                lNotificationMsgList.add(lTapiNotifNotification);
                            }
                            // Without a holder UUID only the holder notification is built; with
                            // one, the holder mapper row is first rewritten to the old EQUIPID
                            // with its uuididentifier adjusted by populateUuidIdentifier, then the
                            // holder notification is built.
                            String equipHolderUuid = lEquipMap.get("EQUIPHOLDERUUID");
                            if (equipHolderUuid == null) {
                                populateContentHolderForXFP(aInNotification, lNotificationMsgList);
                            } else {
                                updateEquipmentHolderIdentifier(lMapForEquip.get("EQUIPID"), equipHolderUuid,
                                        populateUuidIdentifier(lMapForEquip.get("EQUIPID"),
                                                lEquipMap.get("EQUIPID"), lEquipMap.get("uuididentifier")));
                                populateContentHolderForXFP(aInNotification, lNotificationMsgList);

                            }
                        }
                    }
                } else {
                    // These writes into the shared comet map and the incoming notification type
                    // are read by generateTapiConformanceMessageForPluggableEquipment and stay in
                    // effect for every later step on this event.
                    aInNotification.getCometMsg().put("ACCESS_PORT_ID", lMapForEquip.get("neId"));
                    aInNotification.getNotification().setNotificationType(TapiNotificationNotificationType.OBJECT_CREATION);
                    aInNotification.getCometMsg().put("neId", lMapForEquip.get("neId"));
                    TapiNotificationNotification lTapiNotificationNotification = generateTapiConformanceMessageForPluggableEquipment(aInNotification, ElementTypeEnum.EQUIPMENT);
                    if (lTapiNotificationNotification != null ) {
                        // Only a creation re-points the access port at the new equipment UUID; for
                        // events other than ET_CREATED the access-port change is emitted and the
                        // equipment notification's own changed attributes are cleared.
                        if (TapiNotificationNotificationType.OBJECT_CREATION.equals(lTapiNotificationNotification.getNotificationType())) {
                            TapiAccessPortUuidFdnMapper tapiAccessPortUuidFdnMapper = updateAccessportRef(lTapiNotificationNotification.getTargetObjectIdentifier(), tpid);

                            if (eventType != null && !eventType.equals("ET_CREATED")) {
                                if (logger.isDebugEnabled()) {
                                    logger.debug("aInNotification {} cometmsg : {} notification {}", aInNotification,
                                            aInNotification.getCometMsg(), aInNotification.getNotification());
                                }
                                TapiNotificationNotification accessPortNotification = generateTapiNotifForAccessPort(lTapiNotificationNotification,
                                        tapiAccessPortUuidFdnMapper);
                                if (accessPortNotification != null) {
                                    lNotificationMsgList.add(accessPortNotification);
                                }
                                if (lTapiNotificationNotification.getChangedAttributes() != null) {
                                    lTapiNotificationNotification.getChangedAttributes().clear();
                                }
                            }
                        }
                        lNotificationMsgList.add(lTapiNotificationNotification);

                        // The incoming notification's changed attributes are cleared after the
                        // equipment notification is added and before the holder is built from the
                        // same notification.
                        List<TapiNotificationNameAndValueChange> lTapiNotificationNameAndValueChange = aInNotification.getNotification()
                                .getChangedAttributes();

                        if (lTapiNotificationNameAndValueChange != null && !lTapiNotificationNameAndValueChange.isEmpty()) {
                            aInNotification.getNotification().getChangedAttributes().clear();
                        }

                        populateContentHolderForXFP(aInNotification, lNotificationMsgList);
                    }

                }
            }

        }
    }

    /**
     * Returns null when no access-port record was found; otherwise a fresh ATTRIBUTE_VALUE_CHANGE
     * on ACCESS_PORT whose only changed attribute is "equipment-uuid", set to the record's
     * equipment reference, with a new UUID and MANAGEMENT_OPERATION as source.
     */
    private TapiNotificationNotification generateTapiNotifForAccessPort(TapiNotificationNotification aInNotification,
            TapiAccessPortUuidFdnMapper tapiAccessPortUuidFdnMapper) {

        TapiNotificationNotification lTapiNotificationNotification = null;

        logger.info("Populate notification for access port using data:{}", tapiAccessPortUuidFdnMapper);

        if (tapiAccessPortUuidFdnMapper != null) {

            lTapiNotificationNotification = new TapiNotificationNotification();
            lTapiNotificationNotification.setUuid(Uuid.generateUuid());
            lTapiNotificationNotification.setTargetObjectType(TapiNotificationObjectType.ACCESS_PORT);

            lTapiNotificationNotification.setTargetObjectIdentifier(tapiAccessPortUuidFdnMapper.getUuid());
            lTapiNotificationNotification.setNotificationType(TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE);
            lTapiNotificationNotification.setEventTimeStamp(generateEventTimeStamp());
            TapiNotificationNameAndValueChange attributeChange = new TapiNotificationNameAndValueChange();
            attributeChange.setValueName("equipment-uuid");
            attributeChange.setNewValue(tapiAccessPortUuidFdnMapper.getEquipmentRef());
            List<TapiNotificationNameAndValueChange> attributeChangeList = new ArrayList<>();
            attributeChangeList.add(attributeChange);

            lTapiNotificationNotification.setSourceIndicator(TapiNotificationSourceIndicator.MANAGEMENT_OPERATION);
            lTapiNotificationNotification.setChangedAttributes(attributeChangeList);

        }
        return lTapiNotificationNotification;
    }

    /**
     * Replaces every occurrence of the new equipment id with the old one in uuidIdentifier: with
     * new "34", old "99" and identifier "12/34/7" the result is "12/99/7". Any blank argument
     * returns uuidIdentifier unchanged, possibly null.
     */
    private String populateUuidIdentifier(String oldEquipId, String newEquipId, String uuidIdentifier) {

        logger.info("Populate updated UUIDIdentifier. Old equip ID:{}, new equip ID:{}", oldEquipId, newEquipId);

        if (StringUtils.hasText(uuidIdentifier) && StringUtils.hasText(oldEquipId) && StringUtils.hasText(newEquipId)) {
            uuidIdentifier = uuidIdentifier.replace(newEquipId, oldEquipId);

        }

        return uuidIdentifier;
    }

    /**
     * Loads the access port by TP identifier; only when it exists and the target id has text is
     * its equipment reference set and the record saved. The record is returned either way, so
     * callers may get it unchanged or null.
     */
    private TapiAccessPortUuidFdnMapper updateAccessportRef(String targetObjectIdentifier, String tpid) {
        logger.info("Update Access port ref for target object:{}, identifier:{}", targetObjectIdentifier, tpid);
        TapiAccessPortUuidFdnMapper lTapiAccessPortUuidFdnMapper = (TapiAccessPortUuidFdnMapper) tapiUuidFdnMapperDaoImpl
                .fetchSingleRecord("identifier", tpid, ElementTypeEnum.ACCESS_PORT);

        if (lTapiAccessPortUuidFdnMapper != null && StringUtils.hasText(targetObjectIdentifier)) {
            lTapiAccessPortUuidFdnMapper.setEquipmentRef(targetObjectIdentifier);
            tapiUuidFdnMapperDaoImpl.updateOrCreateRecord(lTapiAccessPortUuidFdnMapper);
        }

        return lTapiAccessPortUuidFdnMapper;
    }

    /**
     * Updates through SQL keyed by tpId and equipid, then re-reads the access port by identifier;
     * a zero-row update is only left unlogged and the record found, if any, is still returned.
     */
    private TapiAccessPortUuidFdnMapper updateAccessportEquipmentRef(String equipId, String tpid) {
        logger.info("Update Access port equipment ref for equipid:{}, tpid:{}", equipId, tpid);
        Map<String, String> params = new HashMap<String, String>();
        params.put("tpId", tpid);
        params.put("equipid", equipId);
        if (namedParameterJdbcTemplate.update(TapiCommonRetrievalQueries.updateAccessPortEquipmentRefUuid(), params) > 0) {
            if (logger.isDebugEnabled())
                logger.debug("updated equipref for accessport {}", tpid);
        }
        return (TapiAccessPortUuidFdnMapper) tapiUuidFdnMapperDaoImpl.fetchSingleRecord("identifier", tpid,
                ElementTypeEnum.ACCESS_PORT);
    }

    /**
     * Cache key is the "id" attribute, a dash, then a suffix chosen by signalType: a null or
     * whitespace-only signalType uses primaryState, else modulePrimaryState, else the message
     * type; an empty signalType uses "os"; any other signalType is itself the suffix. For example
     * id "17" with signalType "OCH" gives "17-OCH", and with signalType "" gives "17-os".
     */
    @Override
    protected String getCacheKeyForMessage(HashMap aInMessage) {

        String id = getAttrValue("id", aInMessage);
        String signalType = getAttrValue("signalType", aInMessage);
        String primaryState = getAttrValue("primaryState", aInMessage);
        String modulePrimaryState = getAttrValue("modulePrimaryState", aInMessage);
        if (!StringUtils.hasText(signalType) && !"".equals(signalType)) {
            if (StringUtils.hasText(primaryState)) {
                return id.concat("-").concat(primaryState);
            } else if (StringUtils.hasText(modulePrimaryState)) {
                return id.concat("-").concat(modulePrimaryState);
            }

            else {
                return id.concat("-").concat(getAttrValue("type", aInMessage));
            }
        } else if ("".equals(signalType)) {
            return id.concat("-").concat("os");

        } else {
            return id.concat("-").concat(signalType);
        }
    }

    /**
     * The port name for this handler is the ptpName inside the tpName map; ftpName-only events
     * have one there once isMessageSupported has copied it.
     */
    @Override
    protected String getTargetName(HashMap aInMessage) {

        return getTpNameValue("ptpName", aInMessage);
    }

    /**
     * Generates the TAPI notification for NodeEdgePoint
     * 
     */

    private List<TapiNotificationNotification> populatePrimaryStateNEPForPort(NotificationMessage aInNotification, String portName,
            String neId) {
        // Builds one notification per NEP of the TP, each from a fresh copy of the incoming
        // notification. The layer comes from the NEP FDN: ODU is tested before DSR, so an FDN
        // containing both is reported as ODU, and one with neither as PHOTONIC_MEDIA. The root
        // topology UUID and the NEP's NODE_UUID go into additional info. A failure on one entry is
        // logged and only that entry is skipped.
        logger.info("Populate primary state for NEP of port:{}, neid:{}", portName, neId);
        TapiNotificationNotification lNotification = null;
        List<TapiNotificationNotification> listNotification = new ArrayList<TapiNotificationNotification>();
        Set<Map<String, String>> listNodeEdgePoints = populateFdnForNEPNotifications(aInNotification, neId, portName);

        if (listNodeEdgePoints != null && (!listNodeEdgePoints.isEmpty())) {

            Iterator<Map<String, String>> lListNode = listNodeEdgePoints.iterator();

            while (lListNode.hasNext()) {
                Map<String, String> lMapNode = lListNode.next();

                if (logger.isDebugEnabled()) {
                    logger.debug("T-API notification:({}) and actual notification:({})", aInNotification.getNotification(),
                            aInNotification.getNotification());
                }
                try {
                    lNotification = createDeepCopy(aInNotification.getNotification());
                    lNotification.setTargetObjectIdentifier(lMapNode.get("NEP_UUID"));
                    lNotification.setUuid(Uuid.generateUuid());
                    lNotification.setTargetObjectType(TapiNotificationObjectType.NODE_EDGE_POINT);
                    lNotification.setTargetObjectName(
                            setTargetObjectName(aInNotification, portName, ElementTypeEnum.NODE_EDGE_POINT));
                    String nepFdn=lMapNode.get("NEP_FDN");
                    if(StringUtils.hasText(nepFdn) && nepFdn.contains("ODU")){
						lNotification.setLayerProtocolName(TapiCommonLayerProtocolName.ODU);
					}else if(StringUtils.hasText(nepFdn) && nepFdn.contains("DSR")){
						lNotification.setLayerProtocolName(TapiCommonLayerProtocolName.DSR);
					}else{
						lNotification.setLayerProtocolName(TapiCommonLayerProtocolName.PHOTONIC_MEDIA);
					}
                    // The root topology UUID is fetched once per NEP entry, not once per call.
                    populateAdditionalInfo(lNotification, "topology-uuid",
                            dbTaskManager.fetchRootTopologyUUID());
                    populateAdditionalInfo(lNotification, "node-uuid", lMapNode.get("NODE_UUID"));
                    lNotification.setEventTimeStamp(generateEventTimeStamp());
                    listNotification.add(lNotification);
                }
                catch (Exception ex) {

                    if (logger.isWarnEnabled())
                        logger.warn("SQL Exception while creating FDN-UUID database map for Error message: {}", ex.getMessage());
                }
            }
        }
        return listNotification;
    }

    /**
     * Same pattern as the NEP variant but over the TP's SIPs: the target name is the SIP name, the
     * identifier is SIP_UUID, and no topology or node UUID is added.
     */
    private List<TapiNotificationNotification> populatePrimaryStateSIPForPort(NotificationMessage aInNotification, String portName,
            String neId) {
        logger.info("Populate primary state for SIP of port:{}, neid:{}", portName, neId);
        TapiNotificationNotification lNotification = null;
        List<TapiNotificationNotification> listNotification = new ArrayList<TapiNotificationNotification>();
        Set<Map<String, String>> listNodeEdgePoints = populateFdnForSipNotifications(aInNotification, neId, portName);

       
        if (listNodeEdgePoints != null && (!listNodeEdgePoints.isEmpty())) {

            Iterator<Map<String, String>> lListNode = listNodeEdgePoints.iterator();

            while (lListNode.hasNext()) {
                Map<String, String> lMapNode = lListNode.next();
                if (logger.isDebugEnabled()) {
                    logger.debug("T-API notification:({}) and actual notification:({})", aInNotification.getNotification(),
                            aInNotification.getNotification());
                }
                try {
                    lNotification = createDeepCopy(aInNotification.getNotification());
                    lNotification
                            .setTargetObjectName(setTargetObjectName(aInNotification, portName, ElementTypeEnum.SERVICE_INTERFACE_POINT));
                    lNotification.setTargetObjectIdentifier(lMapNode.get("SIP_UUID"));
                    lNotification.setUuid(Uuid.generateUuid());
                    lNotification.setTargetObjectType(TapiNotificationObjectType.SERVICE_INTERFACE_POINT);
                    String nepFdn = lMapNode.get("SIP_FDN");
                    if (StringUtils.hasText(nepFdn) && nepFdn.contains("ODU")) {
                        lNotification.setLayerProtocolName(TapiCommonLayerProtocolName.ODU);
                    } else if (StringUtils.hasText(nepFdn) && nepFdn.contains("DSR")) {
                        lNotification.setLayerProtocolName(TapiCommonLayerProtocolName.DSR);
                    } else {
                        lNotification.setLayerProtocolName(TapiCommonLayerProtocolName.PHOTONIC_MEDIA);
                    }
                    lNotification.setEventTimeStamp(generateEventTimeStamp());
                    listNotification.add(lNotification);
                }
                catch (Exception ex) {

                    if (logger.isWarnEnabled())
                        logger.warn("SQL Exception while creating FDN-UUID database map for Error message: {}", ex.getMessage());
                }
            }
        }
        return listNotification;
    }

    /**
     * Collects FDN, UUID and parent node UUID for every NEP of the TP; neId and the port name are
     * only logged. A non-null cache entry is used as is, even when empty, and the DAO is queried
     * only on a miss, with each row added back to the cache. Results are maps in a HashSet, so
     * identical rows collapse into one. A DAO failure is logged and whatever was gathered so far
     * is returned.
     */
    private Set<Map<String, String>> populateFdnForNEPNotifications(NotificationMessage aInNotification, String neId, String a1PortName) {
        logger.info("Populate FDN for NEP of port:{}, neid:{}", a1PortName, neId);
        Set<Map<String, String>> listFdn = new HashSet<Map<String, String>>();
        // The TP id is read from the tpName map here, while populateNEPForPort reads
        // ObjectIdentifier as an attribute.
        String tpid = getTpNameValue("ObjectIdentifier", aInNotification.getCometMsg());
        Map<String, TapiCacheObjectModel> lSipMap = tapiLookUpCache
                .getUuidInTapiCache(ElementTypeEnum.NODE_EDGE_POINT, tpid);
        if (lSipMap != null) {
            for (Map.Entry<String, TapiCacheObjectModel> lMap : lSipMap.entrySet()) {
                Map<String, String> nepInfo = new HashMap<>();
                TapiCacheObjectModel lTapiCacheObjectModel = lMap.getValue();
                nepInfo.put("NEP_FDN", lTapiCacheObjectModel.getFdn());
                nepInfo.put("NEP_UUID", lTapiCacheObjectModel.getUuid());
                nepInfo.put("NODE_UUID", lTapiCacheObjectModel.getParentUuid());
                listFdn.add(nepInfo);
            }
        } else {
            try {
                List<TapiNodeEdgePointUuidFdnMapper> nepFdnList = (List) tapiUuidFdnMapperDaoImpl.fetchAllRecordsByIdentifier("identifier", tpid,null,null, ElementTypeEnum.NODE_EDGE_POINT);
                for(TapiNodeEdgePointUuidFdnMapper nepInfo : nepFdnList) {
                    TapiCacheObjectModel cacheModel = new TapiCacheObjectModel(nepInfo.getFdn(), nepInfo.getUuid(), tpid, nepInfo.getParentuuid());
                    tapiLookUpCache.AddEntryInTapiCache(ElementTypeEnum.NODE_EDGE_POINT, tpid, cacheModel);
                    Map<String, String> nepInfoMap = new HashMap<>();
                    nepInfoMap.put("NEP_FDN", nepInfo.getFdn());
                    nepInfoMap.put("NEP_UUID", nepInfo.getUuid());
                    nepInfoMap.put("NODE_UUID", nepInfo.getParentuuid());
                    listFdn.add(nepInfoMap);
                }
            }
            catch (Exception e) {
                logger.warn("Exception while retriving NEP FDN from TAPI : {}", e);
            }
        }
        return listFdn;
    }
    
    /**
     * Same cache-then-DAO lookup as for NEPs, but for SIPs; each map holds only SIP_FDN and
     * SIP_UUID, and cache models built here carry no parent UUID.
     */
    private Set<Map<String, String>> populateFdnForSipNotifications(NotificationMessage aInNotification, String neId, String portName) {
        logger.info("Populate FDN for SIP of port:{}, neid:{}", portName, neId);
        Set<Map<String, String>> listFdn = new HashSet<Map<String, String>>();
        String tpid = getTpNameValue("ObjectIdentifier", aInNotification.getCometMsg());
        Map<String, TapiCacheObjectModel> lSipMap = tapiLookUpCache
                .getUuidInTapiCache(ElementTypeEnum.SERVICE_INTERFACE_POINT, tpid);
        if (lSipMap != null) {
            for (Map.Entry<String, TapiCacheObjectModel> lMap : lSipMap.entrySet()) {
                TapiCacheObjectModel lTapiCacheObjectModel = lMap.getValue();
                Map<String, String> sipInfo = new HashMap<>();
                sipInfo.put("SIP_FDN", lTapiCacheObjectModel.getFdn());
                sipInfo.put("SIP_UUID", lTapiCacheObjectModel.getUuid());
                listFdn.add(sipInfo);
            }
        } else {
            try {
                List<TapiServiceInterfacePointUuidFdnMapper> sipFdnList = (List) tapiUuidFdnMapperDaoImpl
                        .fetchAllRecordsByIdentifier("identifier", tpid, null, null,
                                ElementTypeEnum.SERVICE_INTERFACE_POINT);
                for (TapiServiceInterfacePointUuidFdnMapper sipInfo : sipFdnList) {
                    TapiCacheObjectModel cacheModel = new TapiCacheObjectModel(sipInfo.getFdn(), sipInfo.getUuid(), tpid);
                    tapiLookUpCache.AddEntryInTapiCache(ElementTypeEnum.SERVICE_INTERFACE_POINT, tpid, cacheModel);
                    Map<String, String> sipInfoMap = new HashMap<>();
                    sipInfoMap.put("SIP_FDN", sipInfo.getFdn());
                    sipInfoMap.put("SIP_UUID", sipInfo.getUuid());
                    listFdn.add(sipInfoMap);
                }
            }
            catch (Exception e) {
                logger.warn("Exception while retriving data from NFMT : {}", e);
            }
        }
        return listFdn;
    }


    /**
     * Builds the name list for the primary-state notifications. A SIP gets "SIP_NAME" as
     * neName:port, e.g. "NE1:CARD-1-2" with an inventory id added, or just the port when neName is
     * blank and then no inventory id. A NEP gets "NEP_NAME" set to the port, with an inventory id
     * only when neName is present. Any other element type returns one entry with no name or value
     * set.
     */
    private List<TapiCommonNameAndValue> setTargetObjectName(NotificationMessage aInNotification, String aInEqName,
            ElementTypeEnum aInElementType) {
        String lTargetName = getTpNameValue("neName", aInNotification.getCometMsg());
        logger.info("Set Target object name for card:{} and port:{}", aInEqName, lTargetName);
        List<TapiCommonNameAndValue> lTargetNameList = new ArrayList<TapiCommonNameAndValue>();
        TapiCommonNameAndValue lTargetNameAndValue = new TapiCommonNameAndValue();
        lTargetNameList.add(lTargetNameAndValue);

        if (aInElementType.equals(ElementTypeEnum.SERVICE_INTERFACE_POINT)) {
            lTargetNameAndValue.setValueName("SIP_NAME");
            if (StringUtils.hasText(lTargetName)) {
                lTargetNameAndValue.setValue(lTargetName + ":" + aInEqName);
                populateInventoryId(lTargetName, aInEqName, lTargetNameList);
            } else {
                lTargetNameAndValue.setValue(aInEqName);
            }
        } else if (aInElementType.equals(ElementTypeEnum.NODE_EDGE_POINT)) {
            lTargetNameAndValue.setValueName("NEP_NAME");
            lTargetNameAndValue.setValue(aInEqName);
            if (!StringUtils.hasText(lTargetName)) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Inventory ID could not be built for the NEP as NE NAME :({}) for TP Name : ({}) is null", lTargetName,
                            aInEqName);
                }
                return lTargetNameList;
            }
            populateInventoryId(lTargetName, aInEqName, lTargetNameList);

        }
        return lTargetNameList;

    }

    /**
     * Decode key: a tpName map whose ftpName contains "71" or "72" anywhere gives
     * "neName=ftpName", e.g. "NE1=FTP-1-71-2", or just the ftpName without an NE name. Otherwise
     * all deletions share the NOTIF_DELETE key, and any other event is keyed by its TP id. This is
     * a plain substring test, unlike the "-71-" check in tapiMsgPostProcess.
     */
    @Override
    public String getKeyForDecodeMessage(HashMap aInMessage, String channel) {
        String lEventType = (String) aInMessage.get("eventType");
        HashMap lData = ((HashMap) aInMessage.get("tpName"));
        if (lData != null) {
            String ftpName = (String) lData.get("ftpName");
            if (StringUtils.hasText(ftpName) && (ftpName.contains("71")
                    || ftpName.contains("72"))) {
                String neName = (String) lData.get("neName");
                if (StringUtils.hasText(neName)) {
                    return neName + "=" + ftpName;
                } else {
                    return ftpName;
                }
            }
        }

        if (StringUtils.hasText(lEventType) && "ET_DELETED".equals(lEventType)) {
            return CometUtil.NOTIF_DELETE;
        }
        return getTPIDId(aInMessage);

    }

    /**
     * Returns null, not an empty list, when the comet message yields no data; otherwise the
     * port-specific CometUtil conversion decides how many maps come out.
     */
    @Override
    public List<HashMap> convertCometMessage(Message aInMessage) {
        HashMap lCometMsg = populateHashMapFromCometMessage(aInMessage);
        if (lCometMsg != null && !lCometMsg.isEmpty()) {
            return CometUtil.convertMessageDataForPort(aInMessage, lCometMsg);
        }
        return null;
    }

    /**
     * Populate TAPI notification for the access port of the equipment
     * 
     * @param aInNotification
     * @param lNotificationMsgList
     */
    private void populateEquipmentAccessPort(NotificationMessage aInNotification,
            List<TapiNotificationNotification> lNotificationMsgList) {

        // The access port is built only for notification types other than ATTRIBUTE_VALUE_CHANGE.
        // Its JSON form is serialized only when debug logging is on, and a serialization failure
        // there does not stop the notification from being added.
        if (!TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE.equals(aInNotification.getNotification().getNotificationType())) {
            TapiNotificationNotification lNotification = generateTapiConformanceMessageForPhysicalObjects(aInNotification, ElementTypeEnum.ACCESS_PORT);
            if (lNotification != null) {
                if (logger.isDebugEnabled()) {
                    try {
                        logger.debug("TAPI Comet message processed For Access Port Equipment Module({})",
                                new ObjectMapper().writeValueAsString(lNotification));
                    } catch (JsonProcessingException e) {
                        e.printStackTrace();
                    }
                }
                lNotificationMsgList.add(lNotification);
            }
        }

    }
    
    /**
     * Looks up the equipment by TP id and port name; when found, its neId goes into the comet map
     * as ACCESS_PORT_ID and the incoming notification is switched to OBJECT_CREATION before the
     * EQUIPMENT_HOLDER notification is built from it. That type change stays on the shared
     * notification for later steps. Nothing is added when the lookup returns null or empty.
     */
    private void populateContentHolderForXFP(NotificationMessage aInNotification, List<TapiNotificationNotification> lNotificationMsgList) {

        HashMap<String, String> lMapForEquip = dbTaskManager.getEquipIdForEquipment(getTPIDId(aInNotification.getCometMsg()),
                getTpNameValue("ptpName", aInNotification.getCometMsg()));
        logger.info("Populate content holder for XFP using message:{}", lMapForEquip);

        if (lMapForEquip != null && !lMapForEquip.isEmpty()) {
            aInNotification.getCometMsg().put("ACCESS_PORT_ID", lMapForEquip.get("neId"));
            aInNotification.getNotification().setNotificationType(TapiNotificationNotificationType.OBJECT_CREATION);
            TapiNotificationNotification lTapiNotificationNotifica = generateTapiConformanceMessageForPhysicalObjects(aInNotification,
                    ElementTypeEnum.EQUIPMENT_HOLDER);
            if (lTapiNotificationNotifica != null) {
				populateOccupyingFruForHolder(aInNotification, lTapiNotificationNotifica);
                lNotificationMsgList.add(lTapiNotificationNotifica);
            }

        }
    }

    /**
     * Drops a pluggableModuleType changed attribute from the holder notification, then, when the
     * comet map carries DEVICEUUID and PLUGGABLE_EQUIPMENT_UUID, sets "occupying-fru" to the JSON
     * of an equipment reference in both additional info and changed attributes. Those keys are
     * written by generateTapiConformanceMessageForPluggableEquipment, so a holder built after that
     * step gets the reference and one built while they are absent gets none.
     */
    private void populateOccupyingFruForHolder(NotificationMessage aInNotification,
            TapiNotificationNotification lTapiNotificationNotification) {

        removePluggableFromChangedInfoAttributes(lTapiNotificationNotification);
        String deviceUuid = getAttrValue("DEVICEUUID", aInNotification.getCometMsg());
        String equipmentUuid = getAttrValue("PLUGGABLE_EQUIPMENT_UUID", aInNotification.getCometMsg());
        if (StringUtils.hasText(deviceUuid) && StringUtils.hasText(equipmentUuid)) {
            try {

                TapiEquipmentEquipmentRef tapiEquipmentEquipmentRef = new TapiEquipmentEquipmentRef();
                tapiEquipmentEquipmentRef.setEquipmentUuid(equipmentUuid);
                tapiEquipmentEquipmentRef.setDeviceUuid(deviceUuid);
                // Existing occupying-fru entries are removed first so the new value replaces them
                // instead of being added beside them.
                removeOccupyingFruFromAdditionalInfoAttributes(lTapiNotificationNotification);
                removeOccupyingFruFromChangedInfoAttributes(lTapiNotificationNotification);
                populateAdditionalInfo(lTapiNotificationNotification, "occupying-fru",
                        new ObjectMapper().writeValueAsString(tapiEquipmentEquipmentRef));
                populateChangedAttributeInfo(lTapiNotificationNotification, "occupying-fru",
                        new ObjectMapper().writeValueAsString(tapiEquipmentEquipmentRef));
            } catch (JsonProcessingException e) {
                logger.warn("Exception while parsing Occupying FRU object : {}", e);
            }
        }

    }
    /**
     * Removes one "occupying-fru" entry from additional info, the first the stream finds, and sets
     * the same list back; a second matching entry would stay. A null list is left alone.
     */
    protected void removeOccupyingFruFromAdditionalInfoAttributes(TapiNotificationNotification lTapiNotification) {

        List<TapiCommonNameAndValue> lTapiCommonNameAndVal = lTapiNotification.getAdditionalInfo();
		if (lTapiCommonNameAndVal != null) {
			TapiCommonNameAndValue lTapiCommonNameAndValue = lTapiCommonNameAndVal.stream()
					.filter(tapiCommonNameAndValue -> "occupying-fru"
							.equals(tapiCommonNameAndValue.getValueName()))
					.findAny().orElse(null);
			lTapiCommonNameAndVal.remove(lTapiCommonNameAndValue);
			lTapiNotification.setAdditionalInfo(lTapiCommonNameAndVal);
		}

	}

	/**
	 * Same single-entry removal as the additional-info variant, applied to the changed-attributes
	 * list.
	 */
	protected void removeOccupyingFruFromChangedInfoAttributes(TapiNotificationNotification lTapiNotification) {

		List<TapiNotificationNameAndValueChange> lTapiCommonNameAndVal = lTapiNotification
				.getChangedAttributes();
		if (lTapiCommonNameAndVal != null) {
			TapiNotificationNameAndValueChange lTapiCommonNameAndValue = lTapiCommonNameAndVal
					.stream()
					.filter(tapiCommonNameAndValue -> "occupying-fru"
							.equals(tapiCommonNameAndValue.getValueName()))
					.findAny().orElse(null);
			lTapiCommonNameAndVal.remove(lTapiCommonNameAndValue);
			lTapiNotification.setChangedAttributes(lTapiCommonNameAndVal);
		}

	}
    /**
     * Removes one "pluggableModuleType" entry from the changed attributes so SIP and holder
     * notifications built from a port event do not report the module type as changed.
     */
    protected void removePluggableFromChangedInfoAttributes(TapiNotificationNotification lTapiNotification) {
        List<TapiNotificationNameAndValueChange> lTapiCommonNameAndVal = lTapiNotification.getChangedAttributes();
        if (lTapiCommonNameAndVal != null) {
            TapiNotificationNameAndValueChange lTapiCommonNameAndValue = lTapiCommonNameAndVal.stream().filter(
                    tapiCommonNameAndValue -> "pluggableModuleType".equals(tapiCommonNameAndValue.getValueName()))
                    .findAny().orElse(null);
            lTapiCommonNameAndVal.remove(lTapiCommonNameAndValue);
            lTapiNotification.setChangedAttributes(lTapiCommonNameAndVal);
        }
    }
    

	/**
	 * Populate TAPI Notification with Node Edge point information.
	 * 
	 */
	private List<TapiNotificationNotification> populateNEPForPort(
			NotificationMessage aInNotification) {
        // Chooses one of three paths. An attribute change with a signalType builds NEP changes
        // from the NEP models of the message's ObjectIdentifier and returns them. An attribute
        // change with a trail trace maps the CTP id to its PTP, builds changes for NEPs whose
        // layer rate starts with "OT", and returns them. Otherwise, or when those lookups found no
        // models, NEPs of the card without a UUID get new notifications. Any exception returns the
        // list built so far.
        logger.debug("Populate NEP for port using message:{}", aInNotification.getCometMsg());
        List<TapiNotificationNotification> lNotificationMsgList = new ArrayList<TapiNotificationNotification>();
        try {
            if (aInNotification.getNotification().getNotificationType().equals(TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE)
                    && StringUtils.hasText(getAttrValue("signalType", aInNotification.getCometMsg()))) {
                List<TapiNodeEdgePointModel> nepModeList = dbTaskManager.getNEPDetailsFromIdentifier(
                        getAttrValue("ObjectIdentifier", aInNotification.getCometMsg()));
                if (!nepModeList.isEmpty()) {
                    for (TapiNodeEdgePointModel nepModel : nepModeList) {
                        TapiNotificationNotification notif = new TapiNotificationNotification();
                        populateLayerProtocolName(nepModel.getLayerrate(), notif);
                        notif.setUuid(Uuid.generateUuid());
                        notif.setEventTimeStamp(generateEventTimeStamp());
                        notif.setTargetObjectType(TapiNotificationObjectType.fromValue(ElementTypeEnum.NODE_EDGE_POINT.name()));
                        notif.setTargetObjectIdentifier(nepModel.getUuid());
                        notif.setAdditionalInfo(new ArrayList<>());
                        notif.setTargetObjectName(setTargetObjName(aInNotification));
                        notif.setNotificationType(TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE);
                        notif.setSourceIndicator(TapiNotificationSourceIndicator.MANAGEMENT_OPERATION);
                        populateSupportedQualifierForNep(notif,"supported-cep-layer-protocol-qualifier",
                                nepModel.getLayerRateQualifier(), nepModel.getCardname(),
								getTargetName(aInNotification.getCometMsg()), nepModel.getEffectiveRate(),
								getTpNameValue("neName", aInNotification.getCometMsg()),nepModel.getModel(),
								nepModel.getPsdMode());
                        populateChangedAttributeInfo(notif, "SIGNAL_TYPE",
                                getAttrValue("signalType", aInNotification.getCometMsg()));

                        // A model is skipped when its psdMode is null, or when the psdMode is
                        // "otnNid1GbEor10GbEClientOtu2OduFlexNetworkMode" and the port is
                        // "PORT-1-1-CLIENT"; every other model is kept.
                        if (nepModel.getPsdMode() != null &&
                                !(nepModel.getPsdMode().equalsIgnoreCase("otnNid1GbEor10GbEClientOtu2OduFlexNetworkMode")
                                && getTargetName(aInNotification.getCometMsg()).equals("PORT-1-1-CLIENT"))) {
                            
                            lNotificationMsgList.add(notif);
                        }
                    }
                    // Returning here means the card path below is not tried once any NEP model
                    // exists, even if every model was skipped.
                    return lNotificationMsgList;

                }

                // With no NEP models and an OCH signal, the incoming notification becomes a
                // creation, which changes what the card path and the later steps in
                // tapiMsgPostProcess do with it.
                if ("OCH".equalsIgnoreCase(getAttrValue("signalType", aInNotification.getCometMsg()))) {

                    TapiNotificationNotification lTapiNotificationNotification = aInNotification.getNotification();
                    lTapiNotificationNotification.setNotificationType(TapiNotificationNotificationType.OBJECT_CREATION);
                    aInNotification.setNotification(lTapiNotificationNotification);
                }

            } else if (TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE
                    .equals(aInNotification.getNotification().getNotificationType())
                    && (StringUtils.hasText(getAttrValue("TrailTraceActualTx", aInNotification.getCometMsg()))
                            || StringUtils.hasText(getAttrValue("TrailTraceExpectedRx", aInNotification.getCometMsg())))) {

                String identifier = dbTaskManager.getPtpIdFromCtpId(getAttrValue("ObjectIdentifier", aInNotification.getCometMsg()));
                if (StringUtils.hasText(identifier)) {
                    List<TapiNodeEdgePointModel> nepModeList = dbTaskManager.getNEPDetailsFromIdentifier(identifier);
                    if (!nepModeList.isEmpty()) {
                        for (TapiNodeEdgePointModel nepModel : nepModeList) {
                            if (nepModel != null && nepModel.getLayerrate().startsWith("OT")) {
                                TapiNotificationNotification notif = new TapiNotificationNotification();
                                populateLayerProtocolName(nepModel.getLayerrate(), notif);
                                notif.setUuid(Uuid.generateUuid());
                                notif.setEventTimeStamp(generateEventTimeStamp());
                                notif.setTargetObjectType(TapiNotificationObjectType.fromValue(ElementTypeEnum.NODE_EDGE_POINT.name()));
                                notif.setTargetObjectIdentifier(nepModel.getUuid());
                                notif.setAdditionalInfo(new ArrayList<>());
                                notif.setTargetObjectName(setTargetObjName(aInNotification));
                                notif.setNotificationType(TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE);
                                notif.setSourceIndicator(TapiNotificationSourceIndicator.MANAGEMENT_OPERATION);
                                populateSupportedQualifierForNep(notif,"supported-cep-layer-protocol-qualifier", nepModel.getLayerRateQualifier(),
                                        nepModel.getCardname(), getTargetName(aInNotification.getCometMsg()), nepModel.getEffectiveRate(),
                                        getTpNameValue("neName", aInNotification.getCometMsg()), nepModel.getModel(),nepModel.getPsdMode());
                                // The trail-trace values are added as changed attributes after the
                                // qualifiers, so each notification reports both.
                                populateSapiDapiForNotification(notif, aInNotification.getCometMsg());
                                lNotificationMsgList.add(notif);
                            }
                        }
                        return lNotificationMsgList;
                    }
                }
            }

            // Card path: reached when neither earlier path returned, and used for every
            // notification type except deletion.
            String cardName = getCardNameForTpNativeName(aInNotification);

            if (StringUtils.hasText(cardName) && !aInNotification.getNotification().getNotificationType().equals(TapiNotificationNotificationType.OBJECT_DELETION)) {

                Set<HashMap<String, String>> listNodeEdgePoint = dbTaskManager.getNodeEdgePointsforCards(
                        getNodeEdgePointQueryParam(cardName, aInNotification), getNodeEdgePointQueryForCard(cardName, aInNotification,getCardNameForPort(aInNotification.getCometMsg())),
                        cardName);
                
                if (listNodeEdgePoint != null && !listNodeEdgePoint.isEmpty()) {

                    Iterator<HashMap<String, String>> lListNode = listNodeEdgePoint.iterator();

                    while (lListNode.hasNext()) {
                        TapiNotificationNotification lNotifications = null;
                        HashMap<String, String> lListMap = lListNode.next();
                        lListMap.put("cardName", cardName);

                        // Only NEPs without a UUID yet get a notification
                        if (lListMap.get("NODE_EDGE_POINT_UUID") == null || lListMap.get("NODE_EDGE_POINT_UUID").isEmpty()) {

                            lNotifications = generateNodeEdgePointNotification(aInNotification, lListMap,
                                    null, lNotificationMsgList);
                            if (lNotifications != null) {
                                if (logger.isDebugEnabled()) {
                                    logger.debug("T-API NEP notification:({}) and actual notification:({})", lNotifications,
                                            aInNotification.getNotification());
                                }

                                lNotificationMsgList.add(lNotifications);
                            }

                        }

                    }
                }
            }
        }

        catch (Exception ex) {
            logger.warn("Exception while creating Node Edge Point:{}", ex);
        }

        return lNotificationMsgList;
    }

    /**
     * Card name resolution falls through three sources: the CardName attribute, then the card
     * stored for the TP id in the database, then the first dash-separated segment of
     * getCardNameForPort's value. For example, with neither of the first two and a port value
     * "CARD7-1-2", the result is "CARD7". Null when all three give nothing.
     */
    private String getCardNameForTpNativeName(NotificationMessage aInNotification) {
        String cardName = getAttrValue("CardName", aInNotification.getCometMsg());
        
        logger.debug("Get Card name using card:{}", cardName);

        if (!StringUtils.hasText(cardName)) {
            cardName = dbTaskManager.getCardNameFromTpId(getTPIDId(aInNotification.getCometMsg()));

        }

        if (logger.isDebugEnabled()) {
            logger.debug("Card name retrieved for TP ID : {} is : {}",
                    aInNotification.getNotification().getTargetObjectIdentifier(), cardName);
        }

        String card = null;
        if (StringUtils.hasText(cardName)) {
            card = cardName;
        } else {
            card = getCardNameForPorts(aInNotification.getCometMsg());
        }
        return card;
    }

    /**
     * Each trail-trace attribute is added as a changed attribute whenever it is not null, so an
     * empty string is still reported; a null comet map adds nothing.
     */
    protected void populateSapiDapiForNotification(TapiNotificationNotification lNotification,HashMap cometMsg) {
		if (cometMsg != null) {
			String localId = getAttrValue("TrailTraceActualTx", cometMsg);
			String remoteId = getAttrValue("TrailTraceExpectedRx", cometMsg);
			if (localId != null) {
				populateChangedAttributeInfo(lNotification, "plug-id-inter-domain-local-id", localId);
			}
			if (remoteId != null) {
				populateChangedAttributeInfo(lNotification, "plug-id-inter-domain-remote-id", remoteId);
			}
		}
	}

    /**
     * Returns the first dash-separated segment, e.g. "CARD-1-2-3" gives "CARD"; the ArrayDeque
     * only yields the element at index 0. A value beginning with "-" gives an empty string. Null
     * when the value is blank.
     */
    private String getCardNameForPorts(HashMap cometMsg) {
        String ptpName = getCardNameForPort(cometMsg);
        logger.info("Get card name for ports from PTP name:{}", ptpName);
        if (StringUtils.hasText(ptpName)) {
            return ((new ArrayDeque<>(Arrays.asList(ptpName.split("-")))).getFirst());
        }
        return null;
    }

    /**
     * Only the TP id is put into the query parameters and cardName is not read; the method is
     * protected, so a subclass can supply other parameters.
     */
    protected Map<String, String> getNodeEdgePointQueryParam(String cardName, NotificationMessage aInNotification) {

        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("tpid", getTPIDId(aInNotification.getCometMsg()));
        return mapParams;

    }

    /**
     * Generates the TAPI conformance SIP notifications for the port
     * 
     */

    protected List<TapiNotificationNotification> generateTapiConformanceMessageForPorts(NotificationMessage aInNotification,
            Map<String, Object> queryParam) {
        // Builds the SIP notifications for a port. SIP rows are fetched only for non-deletion
        // events that have a ptpName. The gate below continues when rows were found, or when the
        // event is not a creation and is either not an attribute change or carries a non-null
        // signalType. Returns null after any exception inside the switch, an empty list when the
        // gate fails, and otherwise the list built for the notification type.
        List<TapiNotificationNotification> lNotificationList = new ArrayList<TapiNotificationNotification>();
        TapiNotificationNotification lNotification = aInNotification.getNotification();
        HashMap lCometMsg = aInNotification.getCometMsg();
        logger.debug("Generate message for port using message:{}", lCometMsg);

        List<Map<String, String>> sipList = null;
        if (!lNotification.getNotificationType().equals(TapiNotificationNotificationType.OBJECT_DELETION)) {
            String ptpName = getTpNameValue("ptpName", aInNotification.getCometMsg());
            if (StringUtils.hasText(ptpName)) {
                sipList = dbTaskManager.getServiceInterfacePointDetailList(queryParam);
            }
        }
        // Traced: a creation with no SIP rows stops here with an empty list; a deletion passes but
        // its case adds nothing; an attribute change with no rows passes only when signalType is
        // non-null, which leads to removing all SIPs of the port.
        if ((sipList != null && !sipList.isEmpty())
                || ((!lNotification.getNotificationType().equals(TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE)
                        || getAttrValue("signalType", lCometMsg) != null)
                && !lNotification.getNotificationType().equals(TapiNotificationNotificationType.OBJECT_CREATION))) {
        	
            try {

                switch (lNotification.getNotificationType()) {
                case OBJECT_CREATION:
                    removeAttributeFromAdditionalAttributes(lNotification, "pluggableModuleType");
                    List<TapiNotificationNotification> lNotifList = generateSipNotification(lNotification, aInNotification,
                            lNotification.getNotificationType(), sipList, false);
                    if (lNotifList != null && !lNotifList.isEmpty()) {
                        lNotificationList.addAll(lNotifList);
                    } 
                    break;

                case OBJECT_DELETION:

                    break;

                case ATTRIBUTE_VALUE_CHANGE:
                    String lSignalType = getAttrValue("signalType", lCometMsg);
                    // A null or whitespace-only signalType means an ordinary attribute change, so
                    // every fetched SIP gets a plain change notification; an empty signalType is
                    // treated like a set one and goes on to the delete-and-update handling.
                    if (!StringUtils.hasText(lSignalType) && !"".equals(lSignalType)) {
                        lNotificationList = generateSipNotification(lNotification, aInNotification, lNotification.getNotificationType(),
                                sipList, false);
                        break;
                    } 
                        if (logger.isDebugEnabled()) {
                            logger.debug("AVC notification sent for signal type:({}) and TP name:({})", lSignalType,
                                    getTargetName(aInNotification.getCometMsg()));
                        }
                        // With SIP rows present, SIPs whose layer rates no longer apply are
                        // removed and the rest updated by generateDeleteNotificationsForSip, which
                        // also trims sipList in place.
                        if (sipList != null && !sipList.isEmpty()) {

                            if (StringUtils.hasText(lSignalType) || "".equals(lSignalType)) {
                                lNotificationList = generateDeleteNotificationsForSip(lNotification, aInNotification,
                                        lNotification.getNotificationType(), sipList, queryParam);
                            }

                            // A capability-constrained port, "1" in ISCAPCONSTRAINEDPORT, also
                            // gets SIP changes built from its port details; an empty SIP parameter
                            // map ends the case without them, keeping the notifications built so
                            // far.
                            String isCapConstrainedPort = (String) queryParam.get("ISCAPCONSTRAINEDPORT");

                            if (StringUtils.hasText(isCapConstrainedPort) && "1".equals(isCapConstrainedPort)) {
                                Map<String, String> params = getSIPParam(queryParam, aInNotification.getCometMsg());
                                if (params == null || params.isEmpty()) {
                                    break;
                                }

                                List<Map<String, String>> lSipList = dbTaskManager.getPortDetailsForSip(
                                        getTPIDId(aInNotification.getCometMsg()), params, aInNotification, lNotificationList);
                                List<TapiNotificationNotification> notifList = generateSipNotification(lNotification, aInNotification,
                                        lNotification.getNotificationType(), lSipList, true);

                                if (notifList != null && !notifList.isEmpty()) {
                                    lNotificationList.addAll(notifList);
                                }
                            }
                        }

                        else {

                            if (logger.isDebugEnabled()) {
                                logger.debug("Triggering SIP delete for signal type:({}) and TP name:({})", lSignalType,
                                        getTargetName(aInNotification.getCometMsg()));
                            }

                            // With no SIP rows, all SIPs of the port named by ptpName are removed
                            // through the delete util, and that list becomes the result.
                            lNotificationList = tapiNotificationCommonDeleteUtil.populateDeleteNotificationForSips(aInNotification,
                                    getTargetName(aInNotification.getCometMsg()));

                        }
                    
                    break;
                }

            } catch (Exception e) {
                logger.warn("Exception notification for notification uuid ({}), target object name ({}). Error message: {}",
                        lNotification.getUuid(), lNotification.getTargetObjectName(), e);
                lNotification = null;
                return null;
            }

            return lNotificationList;
        }

        if (logger.isDebugEnabled()) {
            logger.debug("No SIPs retrieved from the database for the port:{}",
                    getAttrValue("eqName", aInNotification.getCometMsg()));
        }
        return lNotificationList;
    }

    /**
     * Builds the port-detail query parameters: neid from TPNEID, tname as SLOTINFO with "/" turned
     * into "-", and tport as the port suffix after the slot. An exception is logged and the map
     * returned with whatever was put before it, e.g. neid and tname when the tport step fails; the
     * caller stops only on an empty map.
     */
    private Map<String, String> getSIPParam(Map<String, Object> queryParam, HashMap hashMap) {
    	logger.info("Get SIP param from queryParam:{}", queryParam);
        Map<String, String> params = new HashMap<>();
        try {
            params.put("neid", (String) queryParam.get("TPNEID"));
            params.put("tname", getSipName(queryParam));
            params.put("tport", getSipName(getTargetName(hashMap), queryParam));

        } catch (Exception e) {
            logger.warn("Exception while fetching the SIP parameter value:{}", e);
        }

        return params;
    }

    /**
     * @param targetName the port name
     */
    private String getSipName(String targetName, Map<String, Object> queryParam) {
    	// Returns the part of the port name after the slot: SLOTINFO "1/2" becomes the separator
    	// "-1-2-", so "CARD-1-2-C3" splits into "CARD" and "C3" and "C3" is returned. When the
    	// separator is not in the name, indexing the second part throws, which getSIPParam
    	// catches. Null without SLOTINFO or a port name.
    	logger.info("Get SIP Name based on : {} and queryParamer :{}", targetName, queryParam);
        Object slotInfo = queryParam.get("SLOTINFO");
        if (slotInfo != null && StringUtils.hasText(targetName)) {
            return targetName.split("-" + ((String) slotInfo).replace("/", "-") + "-")[1];
        }
        return null;
    }

    /**
     * Generates the SIP Notification.
     */
    protected List<TapiNotificationNotification> generateSipNotification(TapiNotificationNotification aInNotification,
            NotificationMessage aInNotificationMsg, TapiNotificationNotificationType aInNotificationType,
            List<Map<String, String>> sipList, boolean isCapConstrainedPort) {
        // Builds one notification per SIP row from its own copy of the passed notification.
        // Creations insert a new SIP mapping and skip rows whose SIP already exists; attribute
        // changes need an existing mapping, except that a missing one becomes a creation when
        // signalType is set or empty. Rows skipped by continue or by an exception are left out, so
        // the result can be shorter than sipList or empty. sipList must not be null, since it is
        // iterated directly.
        logger.info("Inside generateSipNotification...NotificationType:{} using SIP list:{}", aInNotificationType, sipList);
        List<TapiNotificationNotification> lNotificationList = new ArrayList<TapiNotificationNotification>();
        String lTargetUuid = null;
        Iterator<Map<String, String>> lSipList = sipList.iterator();

        while (lSipList.hasNext()) {

            Map<String, String> lSipMap = lSipList.next();
            String sipFdn = lSipMap.get("SERVICE_INTERFACE_POINT_FDN");
            String sipName = lSipMap.get("TPNAME");
            String sipSupportedLayerProtocol = lSipMap.get("INPUTRATE");
            String sipLayerProtocolQualifier = lSipMap.get("LAYERPROTOCOLQUALIFIER");
            String effectiveRate = lSipMap.get("EFFECTIVERATE");
            String tpid = lSipMap.get("TPID");
            String direction = lSipMap.get("TPDIRECTION");
            String sipLayerProtcolQualifierInDB = lSipMap.get("LAYERPROTOCOLQUALIFIERINDB");

            if (logger.isDebugEnabled()) {
                logger.debug("SIP_FDN:({}),SIP_NAME:({}),SIP_SUPPORTED_LAYER_PROTOCOL:({})", sipFdn, sipName, sipSupportedLayerProtocol);
            }

            TapiNotificationNotification lNotification = createDeepCopy(aInNotification);
            removePluggableFromChangedInfoAttributes(lNotification);
            try {
                lNotification.setUuid(Uuid.generateUuid());
                lNotification.setTargetObjectName(
                        setTargetObjName(aInNotificationMsg, ElementTypeEnum.SERVICE_INTERFACE_POINT, sipName));
                lNotification.setEventTimeStamp(generateEventTimeStamp());
                // ODU is tested before the DSR rate constant, so an FDN with both is ODU and one
                // with neither is PHOTONIC_MEDIA; a null FDN throws and the row is dropped through
                // the catch.
                if(sipFdn.contains("ODU")){
					lNotification.setLayerProtocolName(TapiCommonLayerProtocolName.ODU);
				}else if(sipFdn.contains(CometUtil.DSR_LAYER_RATE)){
					lNotification.setLayerProtocolName(TapiCommonLayerProtocolName.DSR);
				}else{
					lNotification.setLayerProtocolName(TapiCommonLayerProtocolName.PHOTONIC_MEDIA);
				}
                lNotification.setTargetObjectType(TapiNotificationObjectType.fromValue(ElementTypeEnum.SERVICE_INTERFACE_POINT.name()));
                lNotification.setNotificationType(aInNotificationType);
                populateAdditionalInfo(lNotification, "supported-layer-protocol-qualifier",
                        sipSupportedLayerProtocol);
               

                if (lNotification.getNotificationType() == TapiNotificationNotificationType.OBJECT_CREATION) {
                     //check the SIP table and generate identifier
                     lTargetUuid = getTapiNotifTargetObjectForSip(sipFdn,tpid, sipLayerProtocolQualifier,ElementTypeEnum.valueOf(lNotification.getTargetObjectType().name()));
                     if (lTargetUuid == null) {
                        if (logger.isDebugEnabled()) {
                            logger.debug("Service Interface Point already available for the supported layer rate. Hence no create notification generated for FDN({}) against notification",
                                    sipFdn);
                        }
                        continue;
                    }
                    populateAdditionalInfo(lNotification, "lifecycle-state", TapiLifecycleState.INSTALLED.name());
                    populateAdditionalInfo(lNotification, "direction", direction);
                    // OCH SIPs also get a media-channel spec built from the row's frequency.
                    if(sipLayerProtocolQualifier.toUpperCase().contains("OCH")) {
                    	populateMediaChannelForOchLayerrate(lSipMap.get("frequency"), lNotification);
                    }

                } 
				else if (lNotification.getNotificationType() == TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE) {
					lTargetUuid = tapiUuidFdnMapperDaoImpl.getUuidMappedToFdn(sipFdn, ElementTypeEnum
							.valueOf(lNotification.getTargetObjectType().name()));
					String lSignalType = getAttrValue("signalType",aInNotificationMsg.getCometMsg());
					if (lTargetUuid == null && 
							("".equals(lSignalType) || StringUtils.hasText(lSignalType))){
						lNotification.setNotificationType(TapiNotificationNotificationType.OBJECT_CREATION);
						lTargetUuid=getTapiNotifTargetObjectForSip(sipFdn, tpid, sipLayerProtocolQualifier,
										ElementTypeEnum.valueOf(
												lNotification.getTargetObjectType().name()));
					}
					if (lTargetUuid == null) {
						if (logger.isDebugEnabled()) {
							logger.debug("Service Interface Point unavailable for FDN({}) as create event not yet processed", sipFdn);
						}
						continue;
					}
					// For signal-type changes: SIGNAL_TYPE is reported as changed unless the port
					// is capability constrained, the qualifier is reported only when INPUTRATE
					// differs from the value stored in the database, and the stored qualifier is
					// then overwritten.
					if (StringUtils.hasText(lSignalType) || "".equals(lSignalType)){
					if (!isCapConstrainedPort) {
					populateChangedAttributeInfo(lNotification, "SIGNAL_TYPE",
							effectiveRate);
					}
					if (!sipSupportedLayerProtocol
							.equals(sipLayerProtcolQualifierInDB)) {
						populateChangedAttributeInfo(lNotification,
								"supported-layer-protocol-qualifier",
								sipSupportedLayerProtocol);
					}
					dbTaskManager.updateLayerProtocolQualifier(sipLayerProtocolQualifier,
							lTargetUuid);
					}
				}
                lNotification.setTargetObjectIdentifier(lTargetUuid);

                // SIGNAL_TYPE goes into additional info for creations and attribute changes;
                // creations then lose their changed attributes, including any added above for
                // upgraded changes.
                if (!TapiNotificationNotificationType.OBJECT_DELETION.equals(lNotification.getNotificationType())) {
                     populateAdditionalInfo(lNotification, "SIGNAL_TYPE", effectiveRate);
                } 
                
                if (lNotification.getNotificationType() == TapiNotificationNotificationType.OBJECT_CREATION
                        || lNotification.getNotificationType() == TapiNotificationNotificationType.OBJECT_DELETION) {
                    lNotification.setChangedAttributes(null);

                }
                tapiNotifAvailableCapacityUtil.excludeAttributeForChangedAttribute(lNotification,
                		ElementTypeEnum.SERVICE_INTERFACE_POINT);
                lNotificationList.add(lNotification);
            }

            catch (SQLException se) {
                logger.warn(
                        "SQL Exception while creating FDN-UUID database map for notification uuid ({}), target object name ({}). Error message: {}",
                        lNotification.getUuid(), lNotification.getTargetObjectName(), se.getMessage());
                lNotification = null;
            } catch (Exception e) {

                if (logger.isWarnEnabled())
                    logger.warn("Exception while creating FDN-UUID database map for notification uuid ({}), target object name ({}). Error message: {}",
                            lNotification.getUuid(), lNotification.getTargetObjectName(), e.getMessage());
                lNotification = null;
            }

        }
        return lNotificationList;
    }

    /**
     * Creates the SIP entry in the database when it does not exist yet and returns its UUID. Returns null when the
     * SIP already exists.
     * 
     * @throws SQLException 
     */
    protected String getTapiNotifTargetObjectForSip(String aInFdn,String tpid,
            String sipLayerProtocolQualifier, ElementTypeEnum aInElementType) throws SQLException {
        // Null tells the caller to emit no creation. Only a newly inserted and saved record
        // returns its fresh UUID and is added to the cache. An existing record bound to another TP
        // is re-pointed to this tpid and its cache entry added, yet still returns null; a record
        // already on this TP, a failed lookup or a failed save also return null.
        logger.info("Get Target object for SIP based on FDN:{}, tpid:{}, layer protocol qualifier:{}", aInFdn, tpid,
                sipLayerProtocolQualifier);

        // Searching the SIP entry in table
        TapiServiceInterfacePointUuidFdnMapper sipUuid = null;
        try {
            sipUuid = (TapiServiceInterfacePointUuidFdnMapper) tapiUuidFdnMapperDaoImpl.fetchSingleRecord("fdn", aInFdn,
                    aInElementType);
        } catch (Exception e) {
            if (logger.isWarnEnabled())
                logger.warn("SQL Exception while creating FDN-UUID database map for SIP TPID ({})", tpid);
            return null;
        }

        if (sipUuid == null) {
            TapiServiceInterfacePointUuidFdnMapper tapiServiceInterfacePointUuidFdnMapper = new TapiServiceInterfacePointUuidFdnMapper();
            tapiServiceInterfacePointUuidFdnMapper.setFdn(aInFdn);
            tapiServiceInterfacePointUuidFdnMapper.setIdentifier(tpid);
            tapiServiceInterfacePointUuidFdnMapper.setInsertedby(getInsertedByNotifEnum());
            tapiServiceInterfacePointUuidFdnMapper.setLayerProtocolQualifier(sipLayerProtocolQualifier);
            tapiServiceInterfacePointUuidFdnMapper.setUuid(getUuid());
            tapiServiceInterfacePointUuidFdnMapper.setUuidIdentifier(tpid);
            if (tapiUuidFdnMapperDaoImpl.updateOrCreateRecord(tapiServiceInterfacePointUuidFdnMapper)) {
            	tapiLookUpCache.AddEntryInTapiCache(ElementTypeEnum.SERVICE_INTERFACE_POINT,tpid,
						new TapiCacheObjectModel(aInFdn, tapiServiceInterfacePointUuidFdnMapper.getUuid(),tpid));
                return tapiServiceInterfacePointUuidFdnMapper.getUuid();
            } else {
                return null;
            }

        } else if (sipUuid != null && !sipUuid.getIdentifier().equals(tpid)) {

            sipUuid.setIdentifier(tpid);
            sipUuid.setUuidIdentifier(tpid);
            if (tapiUuidFdnMapperDaoImpl.updateOrCreateRecord(sipUuid)) {
                tapiLookUpCache.AddEntryInTapiCache(ElementTypeEnum.SERVICE_INTERFACE_POINT, tpid,
						new TapiCacheObjectModel(aInFdn, sipUuid.getUuid(), tpid));
                return null;
            } else {
                return null;
            }

        }
        return null;
    }

    /**
     * Generates the delete SIP notification.
     */
    protected List<TapiNotificationNotification> generateDeleteNotificationsForSip(TapiNotificationNotification aInNotification,
            NotificationMessage aInNotificationMsg, TapiNotificationNotificationType aInNotificationType,
            List<Map<String, String>> sipList, Map<String, Object> queryParam) {
        // Removes SIPs whose layer rates no longer apply and updates the rest. Only attribute
        // changes ask the database which FDNs to delete; for any other type the delete list stays
        // empty and nothing is built. Each FDN marked for deletion with a known UUID gets an
        // OBJECT_DELETION notification, and those UUIDs are then deleted from the mapper table in
        // one batch and removed from the cache under the message's ObjectIdentifier.
        logger.info("Generate delete notification for SIP using SIP list:{} and query param:{}", sipList, queryParam);
        List<TapiNotificationNotification> lNotificationList = new ArrayList<TapiNotificationNotification>();
        String lTargetUuid = null;
        List<String> lSipDelList = new ArrayList<String>();
        List<String> uuidDelList = new ArrayList<String>();

        if (aInNotificationType == TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE) {

            if (logger.isDebugEnabled()) {
                logger.debug("SIP deletion to be generated for unsupported layer rates. Signal applied:{}",
                        getAttrValue("signalType", aInNotificationMsg.getCometMsg()));
            }

            Iterator<Map<String, String>> lSipList = sipList.iterator();
            Set<String> lSipFdnList = new HashSet<>();
            
            while (lSipList.hasNext()) {
                Map<String, String> lSipMap = lSipList.next();
                String sipFdn = lSipMap.get("SERVICE_INTERFACE_POINT_FDN");
                lSipFdnList.add(sipFdn);
            }
            // The FDN set drops duplicate rows before the query; queryParam is passed through
            // unchanged.
            lSipDelList = dbTaskManager.getServiceInterfacePointsToBeDeleted(lSipFdnList.stream().collect(Collectors.toList()),queryParam);
            int i = 0;
			// Walks the caller's SIP list and changes it: each row reached whose FDN is marked for
			// deletion is removed from that list. At the first row that is kept, the remaining
			// rows marked for deletion are removed too, one generateSipNotification call covers
			// the list as it then stands, and the loop stops.
			while (i < sipList.size()) {
				Map<String, String> lSipMap = sipList.get(i);
				if (logger.isDebugEnabled()) {
					logger.debug("SIP_FDN checking with the list of SIPs to be deleted:{}",
							lSipMap.get("SERVICE_INTERFACE_POINT_FDN"));
				}

				// Traced with rows A, B, C where A and C are marked: A is removed, B then sits at
				// index 0 and is kept, so C is removed and one change call covers [B]. If all rows
				// are marked, the list ends empty and no change is built.
				if (!lSipDelList.contains(lSipMap.get("SERVICE_INTERFACE_POINT_FDN"))) {
					// The delete list is aliased to a local that is never reassigned so the lambda
					// can capture it.
					List<String> lDelFdns = lSipDelList;
					sipList.removeIf(sip -> lDelFdns.contains(sip.get("SERVICE_INTERFACE_POINT_FDN")));
					lNotificationList.addAll(generateSipNotification(aInNotification, aInNotificationMsg,
							aInNotificationType, sipList, false));
					if (logger.isDebugEnabled()) {
						logger.debug("SIP_FDN for which modify has been generated:{}",
								sipList.get(0).get("SERVICE_INTERFACE_POINT_FDN"));
					}
					break;
				} else {
					sipList.remove(lSipMap);
					if (logger.isDebugEnabled()) {
						logger.debug("SIP_FDN for which modify would not be sent:{}",
								lSipMap.get("SERVICE_INTERFACE_POINT_FDN"));
					}
				}
			}

			if (logger.isDebugEnabled()) {
				logger.debug("Valid SIP list:{} and invalid SIP list:{}", lSipFdnList.size(), lSipDelList.size());
			}
		}
		if (lSipDelList != null && !lSipDelList.isEmpty()) {

			for (String lSipDel : lSipDelList) {
				// Only setters are applied to this copy, so none of its lists are modified; the
				// FDN text picks the layer, ODU before the DSR constant.
				TapiNotificationNotification lNotification = createShallowCopy(aInNotification);
				try {
					lNotification.setUuid(Uuid.generateUuid());
					lNotification.setTargetObjectName(null);
					lNotification.setEventTimeStamp(generateEventTimeStamp());
					if (lSipDel.contains("ODU")) {
						lNotification.setLayerProtocolName(TapiCommonLayerProtocolName.ODU);
					} else if (lSipDel.contains(CometUtil.DSR_LAYER_RATE)) {
						lNotification.setLayerProtocolName(TapiCommonLayerProtocolName.DSR);
					} else {
						lNotification.setLayerProtocolName(TapiCommonLayerProtocolName.PHOTONIC_MEDIA);
					}
					lNotification
							.setTargetObjectType(TapiNotificationObjectType.fromValue(ElementTypeEnum.SERVICE_INTERFACE_POINT.name()));
					lNotification.setNotificationType(TapiNotificationNotificationType.OBJECT_DELETION);
					lNotification.setChangedAttributes(null);
					lTargetUuid = tapiUuidFdnMapperDaoImpl.getUuidMappedToFdn(lSipDel,
							ElementTypeEnum.valueOf(lNotification.getTargetObjectType().name()));
					// An FDN with no mapping has nothing to announce or delete and is skipped.
					if (lTargetUuid == null) {
						if (logger.isDebugEnabled()) {
							logger.debug("No entry found for the FDN:{} to delete the entry", lSipDel);
						}
						continue;

					}
					lNotification.setTargetObjectIdentifier(lTargetUuid);
					uuidDelList.add(lTargetUuid);
					lNotificationList.add(lNotification);

				} catch (Exception e) {
					if (logger.isWarnEnabled()) {
						logger.warn(
								"Exception while creating FDN-UUID database map for notification uuid ({}), target object name ({}). Error message: {}",
								lNotification.getUuid(), lNotification.getTargetObjectName(), e);
					}
					lNotification = null;
				}
			}
		}
		// Mapper rows and cache entries are removed only after all deletion notifications are
		// built, and only for the UUIDs actually found.
		if (uuidDelList != null && !uuidDelList.isEmpty()) {
			tapiUuidFdnMapperDaoImpl.deleteTapiObjects(uuidDelList, ElementTypeEnum.SERVICE_INTERFACE_POINT);
			uuidDelList.stream()
					.forEach(uuid -> tapiLookUpCache
							.deleteUuidEntryForGivenIdentifierInTapiCache(ElementTypeEnum.SERVICE_INTERFACE_POINT,
									String.valueOf(aInNotificationMsg.getCometMsg().get("ObjectIdentifier")), uuid));

		}
		if (logger.isDebugEnabled()) {
			logger.debug("Number of SIPs to be deleted:({})", uuidDelList);
		}
		return lNotificationList;
    }

    /**
     * Generates the pluggable Equipment Notification for the TAPI Conformed message
     */
    protected TapiNotificationNotification generateTapiConformanceMessageForPluggableEquipment(NotificationMessage aInNotification,
            ElementTypeEnum aInElementType) {
        // Builds the pluggable equipment notification. Equipment details are looked up by the
        // target equipment id and port name; when found, identifier switches to the stored
        // IDENTIFIER and DEVICEUUID is written to the comet map. updateEquipment decides the final
        // notification and a null from it ends here with null. The resulting target UUID is
        // written to the comet map as PLUGGABLE_EQUIPMENT_UUID, where
        // populateOccupyingFruForHolder later reads it.
        logger.info("Inside generateTapiConformanceMessageForEquipment. Processing notification for :{}", aInNotification.getCometMsg());
        TapiNotificationNotification lNotification = createShallowCopy(aInNotification.getNotification());
        String identifier = getTargetEqId(aInNotification.getCometMsg());
        lNotification.setUuid(Uuid.generateUuid());

        HashMap<String, String> lEquipmentMap = tapiEquipmentDao.getTapiEquipmentDetailsForNotification(identifier,
                getTargetName(aInNotification.getCometMsg()));

        if (lEquipmentMap != null && !lEquipmentMap.isEmpty()) {
            // NEID is added to the details map before it is passed to updateEquipment and the
            // additional-info step.
            lEquipmentMap.put("NEID", identifier);
            identifier = lEquipmentMap.get("IDENTIFIER");
            aInNotification.getCometMsg().put("DEVICEUUID", lEquipmentMap.get("DEVICEUUID"));
        }

        lNotification = updateEquipment(lNotification, aInElementType, identifier, lEquipmentMap, aInNotification.getCometMsg());

        logger.debug("T-API object persisted : {}.", lNotification != null);
        if (lNotification == null)
            return null;

        aInNotification.getCometMsg().put("PLUGGABLE_EQUIPMENT_UUID", lNotification.getTargetObjectIdentifier());
        // The equipment notification carries no layer protocol, and a target name only when it is
        // not a deletion.
        lNotification.setLayerProtocolName(null);
        lNotification.setTargetObjectName(null);
        lNotification.setTargetObjectType(TapiNotificationObjectType.fromValue(aInElementType.name()));
        lNotification.setEventTimeStamp(generateEventTimeStamp());

        if (!TapiNotificationNotificationType.OBJECT_DELETION.equals(lNotification.getNotificationType())) {
            lNotification.setTargetObjectName(
                    createTargetObjectName(getTargetName(aInNotification.getCometMsg()), identifier, aInElementType));

        }

        populateAdditionalInfoForEquipment(lNotification, lEquipmentMap);

        return lNotification;
    }

    /**
     * Replaces the notification's additional info with device-uuid, expected and actual equipment
     * as JSON, and the mismatch flag; changed attributes are cleared and, for attribute changes,
     * refilled with the same equipment values. ObjectIdentifier from uuididentifier is added
     * whenever the details map is non-empty, even when no equipment detail is found. Exceptions
     * are logged and leave the notification partly filled.
     */
    private void populateAdditionalInfoForEquipment(TapiNotificationNotification lNotification, HashMap<String, String> lTapiEquipDetails) {

        logger.info("Populate additional info for equipment using equip details:{}", lTapiEquipDetails);

        try {
            if (lTapiEquipDetails != null && !lTapiEquipDetails.isEmpty()) {
                TapiEquipmentEquipment tapiEquipmentEquipment = tapiEquipmentDao.getTapiEquipmentDetailForNotification(lTapiEquipDetails);
                if (tapiEquipmentEquipment != null) {
                    lNotification.getAdditionalInfo().clear();
                    populateAdditionalInfo(lNotification, "device-uuid", lTapiEquipDetails.get("DEVICEUUID"));
                    List<TapiEquipmentExpectedEquipment> expectedEquipent = tapiEquipmentEquipment.getExpectedEquipment();
                    if (expectedEquipent != null) {

                        populateAdditionalInfo(lNotification, "expected-equipment",
                                new ObjectMapper().writeValueAsString(expectedEquipent));
                    }
                    populateAdditionalInfo(lNotification, "is-expected-actual-mismatch",
                            String.valueOf(tapiEquipmentEquipment.isIsExpectedActualMismatch()));
                    TapiEquipmentActualEquipment actualEquipment = tapiEquipmentEquipment.getActualEquipment();
                    if (actualEquipment != null) {
                        populateAdditionalInfo(lNotification, "actual-equipment",
                                new ObjectMapper().writeValueAsString(actualEquipment));
                    }
                    List<TapiNotificationNameAndValueChange> lListChangedAttribute = lNotification.getChangedAttributes();
                    if (lListChangedAttribute != null) {
                        lNotification.getChangedAttributes().clear();
                    }
                    if (lNotification.getNotificationType().equals(TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE)) {
                        if (expectedEquipent != null) {

                            populateChangedAttributeInfo(lNotification, "expected-equipment",
                                    new ObjectMapper().writeValueAsString(expectedEquipent));
                        }
                        populateChangedAttributeInfo(lNotification, "is-expected-actual-mismatch",
                                String.valueOf(tapiEquipmentEquipment.isIsExpectedActualMismatch()));
                        if (actualEquipment != null) {
                            populateChangedAttributeInfo(lNotification, "actual-equipment",
                                    new ObjectMapper().writeValueAsString(actualEquipment));
                        }

                    }
                }
                populateAdditionalInfo(lNotification, "ObjectIdentifier", lTapiEquipDetails.get("uuididentifier"));
            }
        } catch (Exception e) {
            logger.warn("Exception while parsing Equipment Object, {}", e);
        }
    }

    /**
     * Null when the message has no port name; otherwise a single "NEP_NAME" entry set to the port
     * name, followed by the inventory id built from neName and the port.
     */
    protected List<TapiCommonNameAndValue> setTargetObjName(NotificationMessage aInNotification) {
		String portName = getTargetName(aInNotification.getCometMsg());
		logger.info("Set target object name using port name:{}", portName);
		if (StringUtils.hasText(portName)) {
			List<TapiCommonNameAndValue> lTargetNameList = new ArrayList<TapiCommonNameAndValue>();

			TapiCommonNameAndValue lTargetNameAndValue = new TapiCommonNameAndValue();
			lTargetNameList.add(lTargetNameAndValue);
			lTargetNameAndValue.setValueName("NEP_NAME");
			lTargetNameAndValue.setValue(getTargetName(aInNotification.getCometMsg()));

			String neName = getTpNameValue("neName", aInNotification.getCometMsg());
			if (!StringUtils.hasText(neName) && !StringUtils.hasText(portName)) {
				if (logger.isDebugEnabled()) {
					logger.debug("Inventory ID could not be built for the NEP as NE NAME :({}) or TP Name : ({}) is null",
							neName, portName);
				}
			} else {
				populateInventoryId(neName, portName, lTargetNameList);
			}
			return lTargetNameList;
		} else {
			return null;
		}
	}

    /**
     * SLOTINFO "1/2" gives "1-2"; null when the key is absent.
     */
    private String getSipName(Map<String, Object> queryParam) {
        logger.info("Get slot info from queryParam:{}", queryParam);
        Object slotInfo = queryParam.get("SLOTINFO");
        if (slotInfo != null) {
            return ((String) slotInfo).replace("/", "-");
        }
        return null;
    }

    /**
     * Convert Kafka Message to internal format
     */

    @Override
    public List<HashMap> convertKafkaMessage(HashMap lCometMsg, String lTopic) {
        // Same shape as convertCometMessage: null for a null or empty map, otherwise the
        // port-specific Kafka conversion for the topic decides how many maps come out.
        if (lCometMsg != null && !lCometMsg.isEmpty()) {
            return CometUtil.convertKafkaMessageDataForPort(lCometMsg, lTopic);
        }
        return null;

    }

    /**
	 * TAPI Notification to populate Supportable spectrum information.
	 * 
	 * @param frequency
	 * @param aInNotification
	 */
    private void populateMediaChannelForOchLayerrate(String frequency, TapiNotificationNotification aInNotification) {
    	// With a frequency, a single supportable spectrum band is built from it and wrapped in an
    	// MC pool; without one, the fixed-frequency spec is used. The spec is stored as JSON in
    	// additional info under the key returned for "media-channel-service-interface-point-spec";
    	// when no band could be built nothing is added, and a JSON failure is only logged.
    	TapiPhotonicMediaMediaChannelServiceInterfacePointSpec lTapiPhotonicMediaMediaChannelServiceInterfacePointSpec = null;
    	if(StringUtils.hasText(frequency)) {
    		TapiPhotonicMediaSpectrumBand lTapiPhotonicMediaSpectrumBand = populateSupportableSpectrum(frequency, Boolean.FALSE);
    		if (lTapiPhotonicMediaSpectrumBand != null) {
    			lTapiPhotonicMediaMediaChannelServiceInterfacePointSpec = new TapiPhotonicMediaMediaChannelServiceInterfacePointSpec();
    			TapiPhotonicMediaMediaChannelPoolCapabilityPac mcPool = new TapiPhotonicMediaMediaChannelPoolCapabilityPac();
    			List<TapiPhotonicMediaSpectrumBand> supportableSpectrum = new ArrayList<TapiPhotonicMediaSpectrumBand>();
    			supportableSpectrum.add(lTapiPhotonicMediaSpectrumBand);
    			mcPool.setSupportableSpectrum(supportableSpectrum);
    			lTapiPhotonicMediaMediaChannelServiceInterfacePointSpec.setMcPool(mcPool);
    		}
    	}
    	else {
    		lTapiPhotonicMediaMediaChannelServiceInterfacePointSpec = populateTapiPhotonicMediaMediaChannelServiceInterfacePointSpecForFixedFrequency();
    	}
    	if (lTapiPhotonicMediaMediaChannelServiceInterfacePointSpec != null) {
			try {
				String nameSpaceName = tapiCommonUtil.getNameSpaceName("media-channel-service-interface-point-spec");
				populateAdditionalInfo(aInNotification,nameSpaceName, 
                       new ObjectMapper().writeValueAsString(lTapiPhotonicMediaMediaChannelServiceInterfacePointSpec));
			} catch (JsonProcessingException e) {
				logger.warn("Exception while parsing the Media spec object for SIP:{}", e);
			}
		}
	}
    /**
     * Generates the SIP Notification for a capability constrained port.
     */
    protected TapiNotificationNotification generateSipNotificationForCapability(TapiNotificationNotification aInNotification,
            TapiNotificationNotificationType aInNotificationType,
            Map<String, String> lSipMap,NotificationMessage aInNotificationMsg) {
        // Single-row form of generateSipNotification used for TP capability changes. A creation
        // needs a newly inserted mapping and gets lifecycle state, direction and SIGNAL_TYPE; an
        // attribute change needs an existing mapping, updates the stored qualifier and then
        // carries only the new supported-layer-protocol-qualifier as changed attribute, with
        // additional info set to null. Returns null when the row is skipped or any step throws.
        logger.info("Inside generateSipNotification...NotificationType:{} and SIP details:{}", aInNotificationType, lSipMap);
        String lTargetUuid = null;      
                String sipFdn = lSipMap.get("SERVICE_INTERFACE_POINT_FDN");
                String sipName = lSipMap.get("TPNAME");
                String sipSupportedLayerProtocol = lSipMap.get("INPUTRATE");
                String sipLayerProtocolQualifier = lSipMap.get("LAYERPROTOCOLQUALIFIER");
                String effectiveRate = lSipMap.get("EFFECTIVERATE");
                String tpid = lSipMap.get("TPID");
                String direction = lSipMap.get("TPDIRECTION");

                if (logger.isDebugEnabled()) {
                    logger.debug("SIP_FDN:({}),SIP_NAME:({}),SIP_SUPPORTED_LAYER_PROTOCOL:({})", sipFdn, sipName, sipSupportedLayerProtocol);
                }

                TapiNotificationNotification lNotification = createDeepCopy(aInNotification);
                try {
                    lNotification.setUuid(Uuid.generateUuid());
                    lNotification.setTargetObjectName(
                            setTargetObjName(aInNotificationMsg, ElementTypeEnum.SERVICE_INTERFACE_POINT, sipName));
                    lNotification.setEventTimeStamp(generateEventTimeStamp());
                    if(sipFdn.contains("ODU")){
						lNotification.setLayerProtocolName(TapiCommonLayerProtocolName.ODU);
					}else if(sipFdn.contains(CometUtil.DSR_LAYER_RATE)){
						lNotification.setLayerProtocolName(TapiCommonLayerProtocolName.DSR);
					}else{
						lNotification.setLayerProtocolName(TapiCommonLayerProtocolName.PHOTONIC_MEDIA);
					}
                    lNotification.setTargetObjectType(TapiNotificationObjectType.fromValue(ElementTypeEnum.SERVICE_INTERFACE_POINT.name()));
                    lNotification.setNotificationType(aInNotificationType);
                    populateAdditionalInfo(lNotification, "supported-layer-protocol-qualifier",
                            sipSupportedLayerProtocol);
                   

                    if (lNotification.getNotificationType() == TapiNotificationNotificationType.OBJECT_CREATION) {
                         //check the SIP table and generate identifier
                         lTargetUuid = getTapiNotifTargetObjectForSip(sipFdn,tpid, sipLayerProtocolQualifier,ElementTypeEnum.valueOf(lNotification.getTargetObjectType().name()));
                         if (lTargetUuid == null) {
                            if (logger.isDebugEnabled()) {
                                logger.debug("Service Interface Point already available for the supported layer rate. Hence no create notification generated for FDN({}) against notification",
                                        sipFdn);
                            }
                            return null;
                        }
                        populateAdditionalInfo(lNotification, "lifecycle-state", TapiLifecycleState.INSTALLED.name());
                        populateAdditionalInfo(lNotification, "direction", direction);

                    } 
					else if (lNotification.getNotificationType() == TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE) {
						lTargetUuid = tapiUuidFdnMapperDaoImpl.getUuidMappedToFdn(sipFdn, ElementTypeEnum
								.valueOf(lNotification.getTargetObjectType().name()));
						if (lTargetUuid == null) {
							if (logger.isDebugEnabled()) {
								logger.debug("Service Interface Point unavailable for FDN({}) as create event not yet processed", sipFdn);
							}
							return null;
						}
						dbTaskManager.updateLayerProtocolQualifier(sipLayerProtocolQualifier,
									lTargetUuid);
							// The changed attributes carried over from the incoming notification
							// are emptied so only the qualifier change is reported.
							List<TapiNotificationNameAndValueChange> lAndValueChanges = lNotification
									.getChangedAttributes();
							lAndValueChanges.clear();
							lNotification.setAdditionalInfo(null);
							populateChangedAttributeInfo(lNotification,
									"supported-layer-protocol-qualifier",
									sipSupportedLayerProtocol);
						
					}
                    lNotification.setTargetObjectIdentifier(lTargetUuid);

                    if (TapiNotificationNotificationType.OBJECT_CREATION.equals(lNotification.getNotificationType())) {
                         populateAdditionalInfo(lNotification, "SIGNAL_TYPE", effectiveRate);
                    } 
                    if (lNotification.getNotificationType() == TapiNotificationNotificationType.OBJECT_CREATION
                            || lNotification.getNotificationType() == TapiNotificationNotificationType.OBJECT_DELETION) {
                        lNotification.setChangedAttributes(null);

                    }
                }

                catch (SQLException se) {
                    logger.warn("SQL Exception while creating FDN-UUID database map for notification uuid ({}), target object name ({}). Error message: {}",
                            lNotification.getUuid(), lNotification.getTargetObjectName(), se);
                    lNotification = null;
                } catch (Exception e) {

                        logger.warn("Exception while creating FDN-UUID database map for notification uuid ({}), target object name ({}). Error message: {}",
                                lNotification.getUuid(), lNotification.getTargetObjectName(), e);
                    lNotification = null;
                }
           
        return lNotification;
    }
    
    /**
     * Points the holder mapper row with this UUID at the given equipment id and uuididentifier
     * through one SQL update; zero updated rows go unreported and errors are only logged.
     */
    private void updateEquipmentHolderIdentifier(String equipId, String uuid, String uuididentifier) {
        logger.info("Update equipment holder identifier using equipid:{}, uuid:{}, uuididentifier:{}", equipId, uuid, uuididentifier);
        try {
            Map<String, String> params = new HashMap<>();
            params.put("equipid", equipId);
            params.put("uuid", uuid);
            params.put("uuididentifier", uuididentifier);

            String query = "update tapi_equipment_holder_uuid_fdn_mapper set identifier=:equipid ,uuididentifier=:uuididentifier where uuid=:uuid";
            if (namedParameterJdbcTemplate.update(query, params) > 0) {
                if (logger.isDebugEnabled())
                    logger.debug("updated identifier for Equipment {}", equipId);
            }
        } catch (Exception e) {
            logger.warn("Exception while fetching the equipid for Equipment and Holder:{}", e);
        }
    }
    
    /**
     * Splits the card-for-port name on "-" to get location numbers: "CARD-1-2-3-4" has five parts
     * and gives rack 1, shelf 2, slot 3, port 4; "CARD-2-3-4" has four and gives shelf 2, slot 3,
     * port 4. Fewer parts leave only the excluded card type, neid and tpid.
     */
    private Map<String, Object> getSipQueryParam(NotificationMessage aInNotification) {
		logger.info("Get SIP query param using message:{}", aInNotification.getCometMsg());

		String[] lListEqName = getCardNameForPort(aInNotification.getCometMsg()).split("-");
		Map<String, Object> mapParams = new HashMap<>();
		mapParams.put("ExcludedCardType",
				cardType.get("ExcludeL2Cards"));
		mapParams.put("neid", aInNotification.getNotification().getTargetObjectIdentifier());
		mapParams.put("tpid", getTPIDId(aInNotification.getCometMsg()));
		if (lListEqName.length > 4) {
			mapParams.put("rackNumber", lListEqName[1]);
			mapParams.put("shelfNumber", lListEqName[2]);
			mapParams.put("slotNumber", lListEqName[3]);
			mapParams.put("portNumber", lListEqName[4]);
		} else if (lListEqName.length > 3) {
			mapParams.put("shelfNumber", lListEqName[1]);
			mapParams.put("slotNumber", lListEqName[2]);
			mapParams.put("portNumber", lListEqName[3]);
		}

		return mapParams;
	}
}
