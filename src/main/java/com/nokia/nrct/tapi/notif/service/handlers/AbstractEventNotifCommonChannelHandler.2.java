package com.nokia.nrct.tapi.notif.service.handlers;

import com.nokia.nrct.tapi.common.dao.impl.TapiCommonNodeEdgePointRetrievalQueries;
import com.nokia.nrct.tapi.common.enums.TapiOperationalState;
import com.nokia.nrct.tapi.common.utils.TapiCommonGetCardTypes;
import com.nokia.nrct.tapi.common.uuid.dao.TapiUuidFdnMapperDao;
import com.nokia.nrct.tapi.common.uuid.entity.TapiNodeUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.entity.TapiServiceInterfacePointUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;
import com.nokia.nrct.tapi.model.model.TapiCommonAdministrativeState;
import com.nokia.nrct.tapi.model.model.TapiCommonLayerProtocolName;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;
import com.nokia.nrct.tapi.model.model.proprietary.PhotonicLayerQualifier;
import com.nokia.nrct.tapi.notif.service.NotificationMessage;
import com.nokia.nrct.tapi.notif.utils.CometUtil;

import jakarta.annotation.Resource;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.util.StringUtils;

public abstract class AbstractEventNotifCommonChannelHandler extends AbstractOmsMessageBaseHandler{

	private static final Logger logger = LoggerFactory.getLogger(AbstractEventNotifCommonChannelHandler.class.getName());
	
	@Resource
	@Qualifier("cardType")
	private Map<String, String> cardType;
	
	@Qualifier("tapiNotificationUuidFdnMapperDaoImpl")
	@Autowired
	private TapiUuidFdnMapperDao tapiUuidFdnMapperDaoImpl;
	
	@Autowired
	private OmsEventNotifCommonChannelHandler omsEventNotifCommonChannelHandler;
	
	private void populateAdditionalInforSipUuid(TapiNotificationNotification lNotif, NotificationMessage aInNotification,
			HashMap<String, String> lListNep) {
		if (logger.isDebugEnabled())
			logger.debug("Populate Additional info SIP UUID for NEP:{}", lListNep);
		String nepFdn = lListNep.get("NODE_EDGE_POINT_FDN");
		String layerRateName=lListNep.get("NEP_QUALIFIER");
		if (StringUtils.hasText(nepFdn) && StringUtils.hasText(layerRateName)) {
			// Derive the SIP FDN from the NEP FDN, replacing the layer rate with its layer protocol name
			String sipFdn = nepFdn.replace("nepn", "sipn").replace("lport", "port");
			// The layer rate is the text between the first and second colon of the SIP FDN. For
			// example, "a:ODU4:b" gives "ODU4", which becomes "a:ODU:b". Fewer than two colons
			// makes substring throw. replace() rewrites every occurrence of that text in the FDN,
			// not just the middle segment.
			String layerrate = sipFdn.substring(sipFdn.indexOf(":") + 1,
					org.apache.commons.lang3.StringUtils.ordinalIndexOf(sipFdn, ":", 2));
			// ODU is tested before the OT/OCH/OMS group, so an ODU rate never falls into the
			// photonic branch. Anything not matched becomes DSR.
			if (layerrate.contains("ODU")) {
				sipFdn = sipFdn.replace(layerrate, TapiCommonLayerProtocolName.ODU.name());
			} else if (layerrate.contains("OT") || layerrate.contains("OCH") || layerrate.contains("OMS")) {
				sipFdn = sipFdn.replace(layerrate, TapiCommonLayerProtocolName.PHOTONIC_MEDIA.name());
			} else {
				sipFdn = sipFdn.replace(layerrate, TapiCommonLayerProtocolName.DSR.name());
			}
			TapiServiceInterfacePointUuidFdnMapper tapiServiceInterfacePointUuidFdnMapper = tapiUuidFdnMapperDaoImpl.fetchSingleRecord("fdn", sipFdn, ElementTypeEnum.SERVICE_INTERFACE_POINT);			
			String sipUuid=null;
			if(tapiServiceInterfacePointUuidFdnMapper!=null) {
				// The branch depends on which protocol name the rewritten FDN contains. DSR is
				// checked first.
				if(sipFdn.contains(TapiCommonLayerProtocolName.DSR.name())) {
					sipUuid=tapiServiceInterfacePointUuidFdnMapper.getUuid();
				}else if(sipFdn.contains(TapiCommonLayerProtocolName.ODU.name())) {
					// Any one comma-separated qualifier found inside layerRateName, ignoring case,
					// is enough to take the UUID. The loop does not stop early, but every match
					// assigns the same UUID.
					for(String oduRate:tapiServiceInterfacePointUuidFdnMapper.getLayerProtocolQualifier().split(",")) {
						if(layerRateName.toLowerCase().contains(oduRate.toLowerCase())) {
							sipUuid=tapiServiceInterfacePointUuidFdnMapper.getUuid();
						}
					}
				}else {
					// Photonic match rules: containment in either direction, ignoring case.
					// Failing that, OTSiA accepts qualifiers matching the OTU...x or X pattern or
					// containing "Tunnel", and OTSi accepts any qualifier containing "OTU".
					if(tapiServiceInterfacePointUuidFdnMapper.getLayerProtocolQualifier().toLowerCase().contains(layerRateName.toLowerCase()) || 
							layerRateName.toLowerCase().contains(tapiServiceInterfacePointUuidFdnMapper.getLayerProtocolQualifier().toLowerCase())) {
						sipUuid=tapiServiceInterfacePointUuidFdnMapper.getUuid();
					}else if (layerRateName.equalsIgnoreCase(PhotonicLayerQualifier.OTSiA.getValue())
							&& (tapiServiceInterfacePointUuidFdnMapper.getLayerProtocolQualifier().matches("^.*(OTU.*x|X).*$")
									|| tapiServiceInterfacePointUuidFdnMapper.getLayerProtocolQualifier().contains("Tunnel")))
					{
						sipUuid = tapiServiceInterfacePointUuidFdnMapper.getUuid();
					} else if (layerRateName.equalsIgnoreCase(PhotonicLayerQualifier.OTSi.getValue())
							&& tapiServiceInterfacePointUuidFdnMapper.getLayerProtocolQualifier().contains("OTU")) {
						sipUuid = tapiServiceInterfacePointUuidFdnMapper.getUuid();
					}
				}
			}			
			// SIP_UUID is added only when a record was found and its qualifier matched. Otherwise
			// the notification is left unchanged.
			if (StringUtils.hasText(sipUuid))
				populateAdditionalInfo(lNotif, CometUtil.SIP_UUID, sipUuid);
		}
	}
	
	private void populateAdditionalInfoForAdminState(TapiNotificationNotification lNotif, String OMSAdminState){
		if (logger.isDebugEnabled())
			logger.debug("Populate Additional info for admin state:{} for target-object-identifier:{}", OMSAdminState, lNotif.getTargetObjectIdentifier());
			
		List<TapiCommonNameAndValue> lListTapiCommonNameAndValue = lNotif.getAdditionalInfo();
		// Both states are added only when no administrative-state entry exists yet. An existing
		// entry means neither state is touched.
		TapiCommonNameAndValue lTapiCommonNameAndValue = lListTapiCommonNameAndValue.stream()
				.filter(tapiCommonNameAndValue -> "administrative-state".equals(tapiCommonNameAndValue.getValueName())).findAny().orElse(null);
		if(lTapiCommonNameAndValue == null) {
			// "OOS" disables the operational state but still leaves the admin state UNLOCKED. Only
			// the two OOS-MA variants lock it.
			List<String> adminStates=Arrays.asList("OOS-MA", "OOS-AUMA");
			List<String> operationalStates=Arrays.asList("OOS-MA", "OOS-AUMA", "OOS");
			if(StringUtils.hasText(OMSAdminState)) {
				// An explicit English locale keeps upper-casing independent of the platform
				// default locale.
				if(adminStates.contains(OMSAdminState.toUpperCase(Locale.ENGLISH)))
					populateAdditionalInfo(lNotif, "administrative-state", TapiCommonAdministrativeState.LOCKED.name());
				else	
					populateAdditionalInfo(lNotif, "administrative-state", TapiCommonAdministrativeState.UNLOCKED.name());

				if(operationalStates.contains(OMSAdminState.toUpperCase(Locale.ENGLISH)))
					populateAdditionalInfo(lNotif, "operational-state", TapiOperationalState.DISABLED.name());
				else
					populateAdditionalInfo(lNotif, "operational-state", TapiOperationalState.ENABLED.name());					
			}			
		}
	}
	
	private TapiNotificationNotification updateNEPInDB(TapiNotificationNotification lNotifications,
			NotificationMessage lNotificationMessage, HashMap<String, String> lListNep, ElementTypeEnum nodeEdgePoint,
			List<TapiNotificationNotification> lNotificationMsgList) {		
		try {
			// A null target object means the message has no T-API notification, and null is
			// returned so it is dropped.
			String lTargetObject = generateTapiNotifTargetObject(lNotifications, lListNep, lNotificationMessage, nodeEdgePoint, lNotificationMsgList);
			// If UUID returned by the above method is null then drop this notification			
			if(lTargetObject == null) {
				if(logger.isDebugEnabled())
					logger.debug("Received comet message is not supported for T-API notification. Drop it : {}",lNotificationMessage.getCometMsg());
				return null;
			}else {
				lNotifications.setTargetObjectIdentifier(lTargetObject);
			}
		} catch (Exception ex) {
			if (logger.isWarnEnabled()) {
				logger.warn(
						"SQL Exception while creating FDN-UUID database map for notification uuid ({}), target object name ({}). Error message: {}",
						lNotifications.getUuid(), lNotifications.getTargetObjectName(), ex.getMessage());
			}
			lNotifications = null;
		}
		
		return lNotifications;
	}
	
	// Selects the node edge point retrieval query matching the card type
	protected String getNodeEdgePointQueryForCard(String cardName, NotificationMessage aInNotification,String portName) {
		logger.info("Get NEP query for card:{} and port:{}", cardName, portName);
		String query = null;
		// The OCS query is chosen only for OCS card names whose port is not OCS-style. PHNQUERY,
		// the matrix packs, and OCS-style ports get the PHN query.
		if (TapiCommonGetCardTypes.getOcsCardList.contains(cardName) || "PHNQUERY".equals(cardName) || "OCSQUERY".equals(cardName) || cardType.get("PHN_MATRICS_PACKS").contains(cardName)) {
			if(!"PHNQUERY".equals(cardName) && !isOcsCard(portName) && !cardType.get("PHN_MATRICS_PACKS").contains(cardName)) {
				logger.debug("Satisfying OCS Query........................");
				query=TapiCommonNodeEdgePointRetrievalQueries.getNodeEdgePointRetrievalForOcsCardPortQuery();
			}else {
				logger.debug("Satisfying PHN Query....................");
				query = TapiCommonNodeEdgePointRetrievalQueries.getNodeEdgePointRetrievalForPhnCardPortQuery();
			}
		} else if (TapiCommonGetCardTypes.getOTCardList.contains(cardName) || cardType.get("LINE_PROTECTION_CARD").contains(cardName) || cardType.get("ALIEN_WAVE_LENGTH_CARDS").contains(cardName) || "TRANSPONDERQUERY".equals(cardName)) {
			logger.debug("Satisfying getOTCardList or Transponde Query........................card Name :{},portName : {} ",cardName,portName);
			query=TapiCommonNodeEdgePointRetrievalQueries.getTransponderNodeEdgePointRetrievalPortQuery();
		} else if (TapiCommonGetCardTypes.getPhnCardList.contains(cardName) || cardType.get("WAVELITE_L0_CARDS").contains(cardName)) {
			logger.debug("Satisfying getPhnCardList or WAVELITE_L0_CARDS Query........................card Name :{},portName : {} ",cardName,portName);
			query=TapiCommonNodeEdgePointRetrievalQueries.getNodeEdgePointRetrievalForPhotonicCardPort();
		} else if (TapiCommonGetCardTypes.getProtectionCardList.contains(cardName) && !cardType.get("LINE_PROTECTION_CARD").contains(cardName)) {
			logger.debug("Satisfying getProtectionCardList Query........................card Name :{} ",cardName);
			query=TapiCommonNodeEdgePointRetrievalQueries.getOpsaOTNodeEdgePointRetrievelQuery();
		}
		if (query == null)
			logger.debug("Query is empty, Not satisfied any query...........");
		return query;
	}
		
	/**
	 * This returns false only when the port has more than four dash-separated parts and either
	 * starts with "ODU" or has no underscore. Empty or short ports count as OCS.
	 */
	private boolean isOcsCard(String portName) {
		logger.info("Check if port:{} belongs to OCS card", portName);
		if(StringUtils.hasText(portName)) {
			String[] lListEqName = portName.split("-");
			if(lListEqName.length > 4) {
				if(!portName.startsWith("ODU") && portName.contains("_")) {
					return true;
				}else {
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * This builds the parent node FDN. For OCS with neId "12", "P-1-2-3-4" gives
	 * prefix+"12-SHELF-1-2", "P-1-2-3-4_5" gives prefix+"12-SHELF-1", and "P-1-2" gives
	 * prefix+"12-SHELF-1". Null is returned for empty inputs or unknown card types.
	 */
	private String getCardType(String cardName, String neId, String eqName, String slotId, String tpid,HashMap cometMsg){
        logger.info("Get card type for card:{}, NEID:{}, equipmentName:{}, slotId:{}, tpid:{}",
				cardName, neId, eqName, slotId, tpid);
		
		String fdn = CometUtil.SUB_NODE_FDN_PREFIX + neId + "-";
		if(StringUtils.isEmpty(cardName) || StringUtils.isEmpty(eqName))
			return null;
		if(TapiCommonGetCardTypes.getOcsCardList.contains(cardName) || "10AN1T".equals(cardName)){
			String[] lListEqName = eqName.split("-");
			if(lListEqName.length > 4) {
				if(!eqName.startsWith("ODU") && eqName.contains("_")) {
					return fdn + "SHELF-" + lListEqName[1];
				}else{
					return fdn + "SHELF-" + lListEqName[1]+"-"+lListEqName[2];
				}
			} else{
				return fdn + "SHELF-" + lListEqName[1];
			}
		} else if(TapiCommonGetCardTypes.getOTCardList.contains(cardName) || cardType.get("LINE_PROTECTION_CARD").contains(cardName) || cardType.get("ALIEN_WAVE_LENGTH_CARDS").contains(cardName)){
			if (StringUtils.hasText(slotId)) {
				String lCardName=dbTaskManager.getCardNameForPort(tpid, slotId);
				if(StringUtils.hasText(lCardName)) {
					return fdn + lCardName;
				}else {
					// The "%" marks an FDN that is not fully resolved. getParentUuidForNEP checks
					// for it and rebuilds a concrete FDN if the lookup fails.
					return fdn.concat("%").concat(getCardNameFromPort(eqName));
				}
			} else {
				return fdn.concat("%").concat(getCardNameFromPort(eqName));
			}
		} else if(TapiCommonGetCardTypes.getPhnCardList.contains(cardName)){
			return fdn + "PHOTONIC";
		} else if(TapiCommonGetCardTypes.getProtectionCardList.contains(cardName)){
			return fdn + getCardName(eqName);
		}
		return null;
	}
	
	public String getCardName(String eqName) {
		if (logger.isDebugEnabled())
			logger.debug("Get Card name from equipment:{}", eqName);
		// The equipment name is cut before its last "-segment". For example, "X-1-2" gives "X-1".
		// The argument to split is a regex, and a name with no "-" makes substring throw.
		return eqName.split(eqName.substring(eqName.lastIndexOf("-")))[0];
	}

	private String getParentUuidForNEP(String eqName, String cardName, String tpid,TapiNotificationNotification lNotification, NotificationMessage lNotificationMessage, List<TapiNotificationNotification> lNotificationMsgList) {
		logger.info("Get Parent UUID for NEP. Equipment name:{}, card name:{}, tpid:{}, NEP UUID:{}",
				eqName, cardName, tpid, lNotification.getTargetObjectIdentifier());

		// The matrix-port pseudo card names skip FDN building and resolve the node directly.
		if("TRANSPONDERQUERY".equals(cardName) || "OCSQUERY".equals(cardName) || "PHNQUERY".equals(cardName)) {
			return populateNodeUuidForMatrixPort(lNotificationMessage, cardName, tpid, lNotification.getTargetObjectIdentifier());
		}else {
			String nodeFdn = getCardType(cardName, lNotification.getTargetObjectIdentifier(), eqName,
					getAttrValue("SlotId", lNotificationMessage.getCometMsg()), tpid, lNotificationMessage.getCometMsg());
			if(logger.isDebugEnabled())
				logger.debug("NODE FDN:{} formed for port:{}", nodeFdn, eqName);
			String parentUuid = tapiUuidFdnMapperDaoImpl.getMappedUuidForFdn(nodeFdn, ElementTypeEnum.NODE);
			// A wildcard FDN that found no node is replaced by a concrete one, so a node
			// notification can be generated for it.
			if(!StringUtils.hasText(parentUuid) && StringUtils.hasText(nodeFdn) && nodeFdn.contains("%")) {
				nodeFdn = CometUtil.SUB_NODE_FDN_PREFIX + lNotification.getTargetObjectIdentifier() + "-".concat(cardName).concat(getCardNameFromPort(eqName));
			}
			// When no node is mapped, a NEPNODE notification is created as ENABLED/UNLOCKED and
			// added to the list. Its identifier becomes the parent UUID.
			if(!StringUtils.hasText(parentUuid) && StringUtils.hasText(nodeFdn)) {
				// This writes into the shared comet message, which generateTapiConformanceMessage
				// then reads.
				lNotificationMessage.getCometMsg().put("NEPFDN", nodeFdn);
				populateNodeDetails(lNotificationMessage.getCometMsg(), nodeFdn, tpid, lNotification.getTargetObjectIdentifier());
				TapiNotificationNotification lNotificationNotification = omsEventNotifCommonChannelHandler
						.generateTapiConformanceMessage(lNotificationMessage, ElementTypeEnum.NEPNODE);
				if (lNotificationNotification != null) {
					populateAdditionalInfo(lNotificationNotification, "operational-state", TapiOperationalState.ENABLED.name());
					populateAdditionalInfo(lNotificationNotification, "administrative-state", TapiCommonAdministrativeState.UNLOCKED.name());
					lNotificationMsgList.add(lNotificationNotification);
					return lNotificationNotification.getTargetObjectIdentifier();
				}
			}
			return parentUuid;
		}
	}	
	
	private String populateNodeUuidForMatrixPort(NotificationMessage lNotificationMessage, String cardName, String tpid, String neId) {
		// A node UUID already carried in the message takes priority over any lookup.
		String nodeUuid = getAttrValue("MATRIX_PORT_NODE_UUID", lNotificationMessage.getCometMsg());
		if(logger.isInfoEnabled())
			logger.info("Populating Node UUID for Matrix Port ID:{}, Card Name:{}, NEID:{}, Node UUID:{}", tpid, cardName, neId, nodeUuid);
		if(StringUtils.hasText(nodeUuid)) 
			return nodeUuid;
		String fdn = CometUtil.SUB_NODE_FDN_PREFIX + neId + "-";
		String slotInfo = getAttrValue("SLOTINFO", lNotificationMessage.getCometMsg());
		// SLOTINFO must contain "/". Its first segment is used as the shelf.
		if (StringUtils.hasText(slotInfo) && slotInfo.contains("/")) {
			String[] lListEqName = slotInfo.split("/");
			TapiNodeUuidFdnMapper tapiNodeUuidMapper;
			if(lListEqName != null) {
				if (cardName.equals("TRANSPONDERQUERY")) {
					List<String> lListUuid = dbTaskManager.getMatrixPortNodeUuid(
							lNotificationMessage.getNotification().getTargetObjectIdentifier(), tpid);
					if (lListUuid != null && !lListUuid.isEmpty()) {
						return lListUuid.get(0);
					}
				} else if (cardName.equals("PHNQUERY")) {
					// PHN shelves are keyed as "SHELF-<n>", while OCS shelves below use
					// "SHELF-1-<n>".
					tapiNodeUuidMapper = tapiUuidFdnMapperDaoImpl.fetchSingleRecord("fdn", fdn + "SHELF-" + lListEqName[0],
							ElementTypeEnum.NODE);
					if (tapiNodeUuidMapper != null) {
						return tapiNodeUuidMapper.getUuid();
					}
				} else if (cardName.equals("OCSQUERY")) {
					tapiNodeUuidMapper = tapiUuidFdnMapperDaoImpl
							.fetchSingleRecord("fdn", fdn + "SHELF-1-" + lListEqName[0], ElementTypeEnum.NODE);
					if (tapiNodeUuidMapper != null) {
						return tapiNodeUuidMapper.getUuid();
					}
				}
			}
		}
		return null;
	}	
	
	private void populateNodeDetails(HashMap cometMsg, String nodeFdn, String tpid, String neid) {
		if(logger.isInfoEnabled())
			logger.info("Populating node info details for node FDN:{}, tpid:{}, NEID:{}", nodeFdn, tpid, neid);
		try {
			// The card name is everything after the first "-" of the node FDN.
			String cardName = nodeFdn.split("-", 2)[1];
			if (StringUtils.hasText(cardName)) {
				if (cardName.contains("PHOTONIC")) {
					cometMsg.put("TPSLOTINFO", "PHOTONIC".toLowerCase());
					cometMsg.put("NODE_GUI_NAME", "PHOTONIC");
					cometMsg.put("NODE_NEID", neid);
					cometMsg.put("ObjectIdentifier", dbTaskManager.getEmlDomId(tpid).concat("-").concat(neid));
				} else if (cardName.startsWith("SHELF")) {// shelf
					Map<String, String> equip = dbTaskManager.getEquipIdForCardOrShelF(tpid, cardName);
					cometMsg.put("NODEEQUIPID", equip.get("EQUIPID"));
					// This keeps the last dash segment. For example, "SHELF-1-3" gives "3".
					cometMsg.put("TPSLOTINFO", Stream.of(cardName.split("-")).reduce((first, last) -> last).get());
					cometMsg.put("NODE_GUI_NAME", cardName);
					cometMsg.put("NODE_NEID", neid);
					cometMsg.put("ObjectIdentifier", equip.get("ObjectIdentifier"));
				} else {// OT and Protection cards
					Map<String, String> equip = dbTaskManager.getEquipIdForCardOrShelF(tpid, cardName);
					cometMsg.put("NODEEQUIPID", equip.get("EQUIPID"));
					// With more than three parts, the slot starts at the third part. For example,
					// "A-B-C-D" gives "C/D" and "A-B-C" gives "B/C".
					cometMsg.put("TPSLOTINFO", cardName.split("-").length > 3
							? cardName.split("-", 3)[2].replace("-", "/") : cardName.split("-", 2)[1].replace("-", "/"));
					cometMsg.put("NODE_GUI_NAME", cardName);
					cometMsg.put("NODE_NEID", neid);
					cometMsg.put("ObjectIdentifier", equip.get("ObjectIdentifier"));
				}
			}
		}catch(Exception e) {
			logger.error("Exception occurred:{}", e);
		}
	}
}
