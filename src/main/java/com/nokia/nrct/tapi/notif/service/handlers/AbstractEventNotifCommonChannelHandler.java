package com.nokia.nrct.tapi.notif.service.handlers;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nokia.nrct.tapi.common.cardFilter.TpEligiblePortPredicates;
import com.nokia.nrct.tapi.common.enums.TapiLifecycleState;
import com.nokia.nrct.tapi.common.utils.CacheIdentifierUuidForTapiObjects;
import com.nokia.nrct.tapi.common.utils.TapiCommonCardUtils;
import com.nokia.nrct.tapi.common.utils.TapiCommonUtil;
import com.nokia.nrct.tapi.common.uuid.dao.TapiUuidFdnMapperDao;
import com.nokia.nrct.tapi.common.uuid.entity.TapiAccessPortUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;
import com.nokia.nrct.tapi.common.uuid.utils.Uuid;
import com.nokia.nrct.tapi.connectivity.dao.impl.ConnectionDetailsExtractor;
import com.nokia.nrct.tapi.connectivity.dao.impl.ConnectivityServiceQueryBuilder;
import com.nokia.nrct.tapi.connectivity.dao.rowmapper.ConnectivityRowMappers;
import com.nokia.nrct.tapi.connectivity.utils.TapiConnectivityRouteUtil;
import com.nokia.nrct.tapi.equipment.dao.TapiEquipmentDao;
import com.nokia.nrct.tapi.model.model.TapiCommonLayerProtocolName;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiEquipmentAccessPortRef;
import com.nokia.nrct.tapi.model.model.TapiEquipmentSupportingAccessPort;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotificationType;
import com.nokia.nrct.tapi.model.model.TapiNotificationObjectType;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaSpectrumBand;
import com.nokia.nrct.tapi.notif.service.NotificationMessage;
import com.nokia.nrct.tapi.notif.service.TapiNotificationManager;
import com.nokia.nrct.tapi.notif.utils.TapiNotifAvailabelCapacityUtil;
import com.nokia.nrct.tapi.notif.utils.TapiNotifCommonConnectionEndPointUtil;
import com.nokia.nrct.tapi.topology.dao.TapiTopologyLinkReterivalDao;
import com.nokia.nrct.tapi.topology.dao.TopologyNodeReterivalDao;
import com.nokia.nrct.tapi.topology.dao.impl.WaveliteNeInfo;
import com.nokia.nrct.tapi.topology.dao.rowmapper.CommonRowMapperForSpectrumWidth;
import com.nokia.nrct.tapi.topology.service.I_TapiGetNodeEdgePointDetailsService;

import jakarta.annotation.Resource;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.util.StringUtils;

public abstract class AbstractEventNotifCommonChannelHandler extends AbstractOmsMessageBaseHandler {

	private static final Logger logger = LoggerFactory.getLogger(AbstractEventNotifCommonChannelHandler.class.getName());

	@Resource
	@Qualifier("cardType")
	private Map<String, String> cardType;

	@Qualifier("tapiNotificationUuidFdnMapperDaoImpl")
	@Autowired
	private TapiUuidFdnMapperDao tapiUuidFdnMapperDaoImpl;

	@Autowired
	TapiCommonCardUtils tapiCommonCardUtils;

	@Autowired
	TapiNotificationManager tapiNotificationManager;

	@Autowired
	TapiEquipmentDao tapiEquipmentDao;

	@Autowired
	TapiTopologyLinkReterivalDao tapiTopologyLinkReterivalDao;

	@Autowired
	TopologyNodeReterivalDao topologyNodeReterivalDao;

	@Autowired
	private OmsEventNotifCommonChannelHandler omsEventNotifCommonChannelHandler;

	@Autowired
	private CommonRowMapperForSpectrumWidth spectrumWidth;

	@Autowired
	private CacheIdentifierUuidForTapiObjects tapiNEPLookUpCache;

	@Autowired
	private TapiCommonUtil tapiCommonUtil;

	private static final String OOS_MA = "OOS-MA";

	private static final String OOS_AUMA = "OOS-AUMA";

	private static final String OOS = "OOS";

	@Resource
	@Qualifier("electricalShelfIdentifier")
	private Map<String, String> electricalShelfIdentifier;

	@Resource
	@Qualifier("tapiCapacityRateProperties")
	private Map<String, String> tapiCapacityRateProperties;

	@Autowired
	private TapiNotifCommonConnectionEndPointUtil tapiNotifCommonConnectionEndPointUtil;

	@Autowired
	private ConnectionDetailsExtractor connectionDetailsExtractor;

	@Autowired
	TapiConnectivityRouteUtil routeUtil;

	@Resource(name = "signalTypeOduProperties")
	private Map<String, String> signalTypeOduProperties;

	@Resource(name = "signalTypeDsrProperties")
	private Map<String, String> signalTypeDsrProperties;

	@Resource(name = "signalTypePhotonicMediaProperties")
	private Map<String, String> signalTypePhotonicMediaProperties;

	@Autowired
	private TpEligiblePortPredicates tpEligiblePortPredicates;

	@Resource(name = "psdModeBasedODUMapping")
	private Map<String, String> psdModeBasedODUMapping;

	@Autowired
	private I_TapiGetNodeEdgePointDetailsService tapiGetNodeEdgePointDetailsService;

	@Autowired
	private WaveliteNeInfo waveliteNeInfo;

	@Resource(name = "psdModeBasedDSRMapping")
	private Map<String, String> psdModeBasedDSRMapping;

	@Autowired
	private TapiNotifAvailabelCapacityUtil tapiNotifAvailabelCapacityUtil;

	@Resource
	@Qualifier("msgNotifFilter")
	private Map<String, String> msgNotifFilter;

	@Autowired
	private ConnectivityServiceQueryBuilder connectivityServiceQueryBuilder;

	@Autowired
	private ConnectivityRowMappers connectivityRowMappers;

	/**
	 * Builds the NEP notification from a deep copy, so the incoming message's notification is left
	 * as it is. Returns null when the NEP is skipped. May append extra notifications, such as a
	 * new access port, to lNotificationMsgList.
	 */
	protected TapiNotificationNotification generateNodeEdgePointNotification(NotificationMessage aInNotification, HashMap<String, String> lListNep, String portName,
			List<TapiNotificationNotification> lNotificationMsgList) {
		logger.debug("Generate NEP notification for port:{} and with NEP INFO:{}", portName, lListNep);
		TapiNotificationNotification lNotif;
		// 1830ONE NEPs with an OTU rate on a DSR layer are ignored
		if (is1830ONEInvalidDSRQualifierforOTUNEP(lListNep)) {
			return null;
		}

		TapiNotificationNotification lNotifications = createDeepCopy(aInNotification.getNotification());
 
		if (StringUtils.hasText(lListNep.get("neId"))) {
			lNotifications.setTargetObjectIdentifier(lListNep.get("neId"));
		}

		lNotif = null;
 
		String tempLayerRate = lListNep.get("LAYERRATENAME");
		
		String nEModel = lListNep.get("MODEL");
		String neMode = lListNep.get("CARDMODE");
 
		// NEP_QUALIFIER and LAYERRATENAME must be present; both are dereferenced without a null
		// check.
		String cepLayerRateName = lListNep.get("NEP_QUALIFIER").toUpperCase();
 
		
		// For PSD models on the ODU layer with a card mode, the NEP is kept only if one of its
		// comma-separated qualifiers equals one listed for that mode in psdModeBasedODUMapping.
		// For example, qualifier "odu2,odu4" becomes "ODU2,ODU4" and matches the mapping "ODU4".
		// The qualifier is upper-cased but the mapping is not, so mapping entries must be upper
		// case. The mode must have an entry, or the split fails.
		if (tempLayerRate.equalsIgnoreCase("ODU") && StringUtils.hasText(nEModel) &&
				nEModel.contains("PSD") && StringUtils.hasText(neMode)) {
			String psdCepLayerRate = psdModeBasedODUMapping.get(neMode);
			String[] layerRates = cepLayerRateName.split(",");
			String[] psdLayerRates = psdCepLayerRate.split(",");
			boolean matchingLayerRate = Arrays.stream(layerRates)
					.anyMatch(word -> Arrays.stream(psdLayerRates).anyMatch(word::equals));
			if (matchingLayerRate) {
				lNotif = updateNEPInDB(lNotifications, aInNotification, lListNep, ElementTypeEnum.NODE_EDGE_POINT,
						lNotificationMsgList);
			}
		} else {
			lNotif = updateNEPInDB(lNotifications, aInNotification, lListNep, ElementTypeEnum.NODE_EDGE_POINT,
					lNotificationMsgList);
		}

		if (lNotif == null) {
			return null;
		}
		lNotifications.setUuid(Uuid.generateUuid());
		lNotifications.setEventTimeStamp(generateEventTimeStamp());
		
		
		lNotif.setTargetObjectType(TapiNotificationObjectType.fromValue(ElementTypeEnum.NODE_EDGE_POINT.name()));
		populateAdditionalInfoForNep(lNotif, lListNep, aInNotification, portName, lNotificationMsgList);
		// A NEP is kept only if its additional-info has a supported-cep-layer-protocol-qualifier
		// entry. When additional-info is null, the notification is returned unchanged.
		if(lNotif.getTargetObjectType().equals(TapiNotificationObjectType.NODE_EDGE_POINT) && lNotif.getAdditionalInfo() != null) {
			int inLoop = 0;
			for(TapiCommonNameAndValue nameValue : lNotif.getAdditionalInfo()) {
				if(nameValue.getValueName().equals("supported-cep-layer-protocol-qualifier")) {
					inLoop++;
					break;
				}
			}
			if(inLoop == 0) {
				logger.debug("Nep to ignore, uuid:({}) " , lNotif.getTargetObjectIdentifier()  );
				lNotif = null;
			}
			return lNotif;
		}
	
		return lNotif;
	}

	/**
	 * Checks whether the NEP belongs to a 1830ONE model with an OTU effective rate on a DSR layer rate.
	 * @param lListNep
	 * @return true if such a NEP is to be ignored
	 */
	private boolean is1830ONEInvalidDSRQualifierforOTUNEP(HashMap<String, String> lListNep) {
		logger.debug("Check if Invalid DSR qualifier for NEP:{}", lListNep);
		String model = lListNep.get("MODEL");
		String effectiveRate = lListNep.get("EFFECTIVERATE");
		String layerRate = lListNep.get("LAYERRATENAME");
		
		// All three fields must have text, and each is matched as a substring, so "1830ONE-X" also
		// counts as 1830ONE.
		if (StringUtils.hasText(model) && StringUtils.hasText(effectiveRate) && StringUtils.hasText(layerRate)
				&& model.contains("1830ONE")
				&& effectiveRate.contains("OTU") && layerRate.contains("DSR")) {
			return true;
		}
		return false;
	}

	private void populateAdditionalInfoForNep(TapiNotificationNotification lNotif, HashMap<String, String> lListNep, NotificationMessage aInNotification, String portName,
			List<TapiNotificationNotification> lNotificationMsgList) {
		logger.debug("Populate additional-info for NEP of port:{} and NEP details:{}", portName, lListNep);
		// Must run first: populateSupportableSpectrumForNEP reads the layer protocol name set
		// here.
		populateLayerProtocolName(lListNep, lNotif);
		// Deletions carry no target name and none of the additional info below.
		if (lNotif.getNotificationType().equals(TapiNotificationNotificationType.OBJECT_DELETION)) {
			lNotif.setTargetObjectName(null);
		} else {
			populateAdditionalInforSipUuid(lNotif, aInNotification, lListNep);
			
			populateSupportedQualifierForNep(lNotif, "supported-cep-layer-protocol-qualifier",
					lListNep.get("NEP_QUALIFIER"), lListNep.get("cardName"), lListNep.get("TPNATIVENAME"),
					lListNep.get("EFFECTIVERATE"), getTpNameValue("neName", aInNotification.getCometMsg()),
					lListNep.get("MODEL"), lListNep.get("CARDMODE"));

			populateAdditionalInfo(lNotif, "SIGNAL_TYPE", lListNep.get("EFFECTIVERATE"));

			populateAdditionalInfo(lNotif, "termination-direction", lListNep.get("TPDIRECTION"));
			lNotif.setTargetObjectName(setTargetObjName(aInNotification, portName, lListNep));

			if (lListNep.get("ENCAPSULATION") != null) {
				populateAdditionalInfo(lNotif, "ENCAPSULATED_DSR_TYPE", lListNep.get("ENCAPSULATION"));
			}
			// Lifecycle, admin state, spectrum, access port and object identifier are added only
			// on creation, and changed-attributes are cleared for it.
			if (lNotif.getNotificationType().equals(TapiNotificationNotificationType.OBJECT_CREATION)) {
				populateAdditionalInfo(lNotif, "lifecycle-state", TapiLifecycleState.INSTALLED.name());
				populateAdditionalInfoForAdminState(lNotif, lListNep.get("adminState"));
				populateSupportableSpectrumForNEP(lNotif, lListNep.get("tpId"));
				populateAccessPort(aInNotification, lNotif, lListNep.get("tpId"), lListNep.get("TPNATIVENAME"), lNotificationMsgList);
				populateObjectIdentifier(lNotif, lListNep, aInNotification);
				lNotif.setChangedAttributes(null);
				removeAttributeFromAdditionalAttributes(lNotif,"pluggableModuleType");
			} else {
				String signalType = getAttrValue("signalType", aInNotification.getCometMsg());
				// SIGNAL_TYPE is reported as changed when the comet message has signalType with
				// text or as exactly "". Null or whitespace-only values are ignored.
				if (lNotif.getNotificationType().equals(TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE)
						&& (StringUtils.hasText(signalType)
								|| "".equals(signalType))) {
					populateChangedAttributeInfo(lNotif, "SIGNAL_TYPE", lListNep.get("EFFECTIVERATE"));
				}
			}
		}
	}

	/**
	 * Populates OBJECT IDENTIFIER extension.
	 */
	private void populateObjectIdentifier(TapiNotificationNotification lNotif, HashMap<String, String> lListNep,
			NotificationMessage aInNotification) {
		logger.debug("Get Object Identifier for NEP:{}", lListNep);
		TapiCommonNameAndValue nameAndValue = new TapiCommonNameAndValue();
		nameAndValue.setValueName("ObjectIdentifier");
		nameAndValue.setValue(getAttrValue("ObjectIdentifier", aInNotification.getCometMsg()));
		// The removal matches an existing entry only if name and value both equal the comet
		// message's ObjectIdentifier. It is then replaced by the tpId. Additional-info must be
		// non-null here.
		lNotif.getAdditionalInfo().remove(nameAndValue);

		populateAdditionalInfo(lNotif, "ObjectIdentifier", lListNep.get("tpId"));
	}

	private void populateAccessPort(NotificationMessage aInNotification, TapiNotificationNotification lNotif,
			String tpid, String guilabel, List<TapiNotificationNotification> lNotificationMsgList) {
		logger.debug("Populate access port for TPID:{} and port name:{}", tpid, guilabel);
		TapiNotificationNotification lNotification;
		try {
			// Access ports are looked up by tpId. If none is mapped, a new access port
			// notification is generated, and the NEP references it with the comet message's
			// device-uuid as parent.
			TapiAccessPortUuidFdnMapper lTapiAccessPortUuidFdnMapper = (TapiAccessPortUuidFdnMapper) tapiUuidFdnMapperDaoImpl.fetchSingleRecord("identifier",
					tpid, ElementTypeEnum.ACCESS_PORT);
			if (lTapiAccessPortUuidFdnMapper == null) {
				// These keys are written into the shared comet message so the access port
				// generation can read them. They remain there afterwards.
				aInNotification.getCometMsg().put("ACCESS_PORT_ID", tpid);
				aInNotification.getCometMsg().put("ACCESS_PORT_NAME", guilabel);
				lNotification = generateTapiConformanceMessageForPhysicalObjects(aInNotification,
						ElementTypeEnum.ACCESS_PORT);

				if (lNotification != null) {
					if (logger.isDebugEnabled()) {
						try {
							logger.debug("TAPI Comet message processed For Access Port Equipment Module({})",
									new ObjectMapper().writeValueAsString(lNotification));
						} catch (JsonProcessingException e) {
							e.printStackTrace();
						}
					}
					// If serialisation fails here, the access port notification is not added to
					// the list and the NEP has no supporting-access-port.
					populateAdditionalInfo(lNotif, tapiCommonUtil.getNameSpaceName("supporting-access-port"),
							new ObjectMapper()
									.writeValueAsString(populateTapiEquipmentSupportingAccessPort(lNotification.getTargetObjectIdentifier(),
											getAttrValue("device-uuid", aInNotification.getCometMsg()))));
					lNotificationMsgList.add(lNotification);
				}
			} else {
				populateAdditionalInfo(lNotif, tapiCommonUtil.getNameSpaceName("supporting-access-port"),
						new ObjectMapper()
								.writeValueAsString(populateTapiEquipmentSupportingAccessPort(lTapiAccessPortUuidFdnMapper.getUuid(),
										lTapiAccessPortUuidFdnMapper.getParentUuid())));

			}
		} catch (JsonProcessingException e) {
			logger.warn("Exception while parsing Access Port Object : {}", e.getMessage());
		}
	}

	/**
	 * Wraps the access port and device UUIDs into the supporting-access-port structure that is
	 * serialised into additional-info.
	 */
	private TapiEquipmentSupportingAccessPort populateTapiEquipmentSupportingAccessPort(String uuid,
			String parentUuid) {
		TapiEquipmentSupportingAccessPort lTapiEquipmentSupportingAccessPort = new TapiEquipmentSupportingAccessPort();
		TapiEquipmentAccessPortRef lTapiEquipmentAccessPortRef = new TapiEquipmentAccessPortRef();
		lTapiEquipmentAccessPortRef.setAccessPortUuid(uuid);
		lTapiEquipmentAccessPortRef.setDeviceUuid(parentUuid);
		lTapiEquipmentSupportingAccessPort.setAccessPort(lTapiEquipmentAccessPortRef);
		return lTapiEquipmentSupportingAccessPort;
	}

	private void populateSupportableSpectrumForNEP(TapiNotificationNotification lNotif, String tpId) {
		logger.debug("Populate supportable spectrum for NEP mapped to TPID:{}", tpId);
		// Spectrum applies only to photonic media NEPs; ODU and DSR NEPs get none.
		if (TapiCommonLayerProtocolName.PHOTONIC_MEDIA.name().equals(lNotif.getLayerProtocolName().name())) {
			List<TapiPhotonicMediaSpectrumBand> lTapiPhotonicMediaSpectrumBandList = new ArrayList<>();
			boolean isSubsea = spectrumWidth.populateTapiPhotonicMediaSpectrumBandForNep(tpId,
					lTapiPhotonicMediaSpectrumBandList);
			// Nothing is added when the DAO finds no bands.
			if (lTapiPhotonicMediaSpectrumBandList != null && !lTapiPhotonicMediaSpectrumBandList.isEmpty()) {
				try {
					populateAdditionalInfo(lNotif, "supportable-spectrum", lTapiPhotonicMediaSpectrumBandList != null && !lTapiPhotonicMediaSpectrumBandList.isEmpty()
							? new ObjectMapper().writeValueAsString(lTapiPhotonicMediaSpectrumBandList) : null);
					// Subsea NEPs also get a fixed grid step size.
					if (isSubsea) {
						populateAdditionalInfo(lNotif, "GridStepSize", "1.25 Ghz");
					}
				} catch (Exception e) {
					logger.warn("Exception while parsing Supportable Spectrum value for NEP : {}", e);
				}
			}

		}
	}

	/**
	 * ODU is tested before DSR, so a rate containing both maps to ODU. Any other value, including
	 * null or blank, maps to PHOTONIC_MEDIA.
	 */
	private void populateLayerProtocolName(HashMap<String, String> lListNep, TapiNotificationNotification lNotif) {
		String layerRate = lListNep.get("LAYERRATENAME");
		logger.debug("Populate layer protocol name based on layer rate:{}", layerRate);
		if (StringUtils.hasText(layerRate) && layerRate.contains("ODU")) {
			lNotif.setLayerProtocolName(TapiCommonLayerProtocolName.ODU);
		} else if (StringUtils.hasText(layerRate) && layerRate.contains("DSR")) {
			lNotif.setLayerProtocolName(TapiCommonLayerProtocolName.DSR);
		} else {
			lNotif.setLayerProtocolName(TapiCommonLayerProtocolName.PHOTONIC_MEDIA);
		}
	}

}
