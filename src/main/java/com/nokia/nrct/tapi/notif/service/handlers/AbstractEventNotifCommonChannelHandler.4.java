package com.nokia.nrct.tapi.notif.service.handlers;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;
import com.nokia.nrct.tapi.common.uuid.utils.Uuid;
import com.nokia.nrct.tapi.equipment.dao.TapiEquipmentDao;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiEquipmentConnectorPinAddress;
import com.nokia.nrct.tapi.model.model.TapiEquipmentEquipment;
import com.nokia.nrct.tapi.model.model.TapiEquipmentHolder;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotificationType;
import com.nokia.nrct.tapi.model.model.TapiNotificationObjectType;
import com.nokia.nrct.tapi.notif.service.NotificationMessage;
import com.nokia.nrct.tapi.notif.utils.CometUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.StringUtils;

/**
 * Base for handlers that turn messages into TAPI notifications for node edge points and physical
 * objects (devices, equipment, holders, access ports); equipment details come from the injected
 * DAO.
 */
public abstract class AbstractEventNotifCommonChannelHandler extends AbstractOmsMessageBaseHandler {

	private static final Logger logger = LoggerFactory.getLogger(AbstractEventNotifCommonChannelHandler.class
			.getName());

	@Autowired
	TapiEquipmentDao tapiEquipmentDao;	
	
	/** Method to populate Layer Rate name for Node Edge Point
	 * @param lListNep
	 * @return Layer Rate Name
	 */
	private String populateNepLayerRate(HashMap<String, String> lListNep) {
		// Maps a NEP qualifier to a layer rate name; a blank qualifier yields null even when the
		// layer rate is DSR.
		String nepQualifier = lListNep.get("NEP_QUALIFIER");
		String layerRateName = lListNep.get("LAYERRATENAME");

		logger.debug("Populate NEP Layer Rate. NEP Qualifier:{}, Layerrate:{}", nepQualifier, layerRateName);
		
		if (StringUtils.hasText(nepQualifier)) {
			nepQualifier = nepQualifier.toUpperCase(Locale.ENGLISH);
			
			// DSR is checked first, so a DSR layer rate wins over any qualifier mapping below.
			if (StringUtils.hasText(layerRateName)
					&& CometUtil.DSR_LAYER_RATE
					.equals(layerRateName.toUpperCase(Locale.ENGLISH))){
				return CometUtil.DSR_LAYER_RATE;
			}	
			if ("UNSPECIFIED".equals(nepQualifier)) {
				return "OMS";
			}

			if ("OCHT".equals(nepQualifier)) {
				return "OCH";
			}

			// Must stay ahead of the plain OTU test: a qualifier holding both OTU and X maps to
			// OTSiA, and would become OTSi if the order were swapped. The upper-cased literals
			// match because the qualifier was upper-cased above.
			if ((nepQualifier.contains("OTU") && nepQualifier.contains("X"))
					|| "OTSIGTUNNEL".equals(nepQualifier)
					||"OTSiA".toUpperCase(Locale.ENGLISH).equals(nepQualifier)) {
				return "OTSiA";
			}

			if (nepQualifier.contains("OTU") || "OTSIG".toUpperCase(Locale.ENGLISH).equals(nepQualifier)
					|| "OTSi".toUpperCase(Locale.ENGLISH).equals(nepQualifier)) {
				return "OTSi";
			}

			// Any other qualifier is returned upper-cased, not in its received form.
			return nepQualifier;
		} else {
			return null;
		}
	}

	/** Method to populate Additional Info parameters for Node Edge Points
	 * @param lNotification
	 * @param parentUuid
	 */
	private void getAdditionalInfoForNEPDetails(
			TapiNotificationNotification lNotification,
			String parentUuid) {
		logger.debug("Populate Node UUID:{} for NEP:{}", parentUuid, lNotification.getTargetObjectIdentifier());
		// Clearing first means that for path, link and connectivity-service creations the topology
		// and node UUIDs end up as the only additional info entries.
		removeAdditionalInfoParameters(lNotification);

		populateAdditionalInfo(lNotification, "topology-uuid", dbTaskManager.fetchRootTopologyUUID());
		populateAdditionalInfo(lNotification, "node-uuid",  parentUuid);
	}

	/** Method to remove additional parameters on object creation
	 * @param lNotification
	 */
	private void removeAdditionalInfoParameters(TapiNotificationNotification lNotification){
		// Only creations of these three object types lose their additional info; the target object
		// type and notification type must be non-null, as equals is called on them.
		if((lNotification.getTargetObjectType().equals(TapiNotificationObjectType.PATH) ||
				lNotification.getTargetObjectType().equals(TapiNotificationObjectType.LINK) ||
				lNotification.getTargetObjectType().equals(TapiNotificationObjectType.CONNECTIVITY_SERVICE)) &&
				lNotification.getNotificationType().equals(TapiNotificationNotificationType.OBJECT_CREATION)){
			lNotification.getAdditionalInfo().clear();
		}

	}

	/** Method to populate target object name for Node Edge point
	 * @param aInNotification
	 * @param portName
	 * @param lListNep
	 * @return List<TapiCommonNameAndValue>
	 */
	protected List<TapiCommonNameAndValue> setTargetObjName(
			NotificationMessage aInNotification,
			String portName, HashMap<String, String> lListNep) {
		logger.debug("Set Target object name for NEP based on port:{} and lListNep:{}", portName, lListNep);
		
		// The NEP_NAME entry is always added first, so a non-null result holds it ahead of any
		// inventory id entry.
		final List<TapiCommonNameAndValue> lTargetNameList = new ArrayList<TapiCommonNameAndValue>();
		TapiCommonNameAndValue lTargetNameAndValue = new TapiCommonNameAndValue();
		lTargetNameList.add(lTargetNameAndValue);
		lTargetNameAndValue.setValueName("NEP_NAME");
		if(null == lListNep){
			lTargetNameAndValue.setValue(null);
		} else {
			// The native TP name is preferred over the port name; when both are blank the value
			// stays unset.
			if (StringUtils.hasText(lListNep.get("TPNATIVENAME"))) {
				lTargetNameAndValue.setValue(lListNep.get("TPNATIVENAME"));
			} else if (StringUtils.hasText(portName)) {
				lTargetNameAndValue.setValue(portName);
			}
		}
		if(lListNep != null){
			String neName = lListNep.get("neName");
			// The NE name falls back to the comet message when the NEP map has none.
			if (!StringUtils.hasText(neName)) {
				neName = getTpNameValue("neName", aInNotification.getCometMsg());
			}
			// An inventory id is attempted when either the NE name or the TP name has text, not
			// only when both do.
			if (StringUtils.hasText(neName) ||
					StringUtils.hasText(lListNep.get("TPNATIVENAME"))) {
				populateInventoryId(neName, lListNep
						.get("TPNATIVENAME"), lTargetNameList);
			} else {
				if (logger.isDebugEnabled()) {
					logger.debug(
							"Inventory ID could not be built for the NEP as NE NAME :({}) or TP Name : ({}) is null",
							lListNep.get("neName"), lListNep
							.get("TPNATIVENAME"));
				}
			}
			return lTargetNameList;
		} else {
			return null;
		}
	}

	/** Method to prepare ONEP details on connection creation
	 * @param aInNotification
	 * @param lNotificationMsgList
	 */
	public void prepareONEPOnConnectionCreation (
			final NotificationMessage aInNotification,
			final List<TapiNotificationNotification> lNotificationMsgList ) {
		logger.info(
				"Populate ONEP on connection creation for message:{}", 
				aInNotification.getCometMsg()
				);
		// Compared by name, so this holds whenever the incoming type's name is OBJECT_CREATION;
		// every other type adds nothing.
		if (TapiNotificationNotificationType.OBJECT_CREATION.name().equals(
				aInNotification.getNotification().getNotificationType().name())) {
			final List<TapiNotificationNotification> lNotificationListForA1port;
			final List<TapiNotificationNotification> lNotificationListForZ1port;
			final List<TapiNotificationNotification> lNotificationListForA2port;
			final List<TapiNotificationNotification> lNotificationListForZ2port;
			
			final String aPortId = getAttrValue("aPortId",
					aInNotification.getCometMsg());
			final String zPortId = getAttrValue("zPortId",
					aInNotification.getCometMsg());
			final String a1NeName = getAttrValue("a1NeName",
					aInNotification.getCometMsg());
			final String z1NeName = getAttrValue("z1NeName",
					aInNotification.getCometMsg());
			final String a2NeName = getAttrValue("a2NeName",
					aInNotification.getCometMsg());
			final String z2NeName = getAttrValue("z2NeName",
					aInNotification.getCometMsg());
			final String a2PortId = getAttrValue("a2PortId",
					aInNotification.getCometMsg());
			final String z2PortId = getAttrValue("z2PortId",
					aInNotification.getCometMsg());
			final String a2PortName = getAttrValue("a2PortName",
					aInNotification.getCometMsg());
			final String z2PortName = getAttrValue("z2PortName",
					aInNotification.getCometMsg());

			// The A1 and Z1 ends are always tried; generateNEPForLink must return a list, never
			// null, since isEmpty is called on it.
			lNotificationListForA1port = generateNEPForLink(
					aInNotification,
					getA1PortName(aInNotification.getCometMsg()), 
					a1NeName, aPortId, "aPortId");
			if (!lNotificationListForA1port.isEmpty()) {
				lNotificationMsgList.addAll(lNotificationListForA1port);
			} else {
				if (logger.isDebugEnabled()) {
					logger.debug("No Node Edge Point details retrieved from NFMT for ({})",
							getA1PortName(aInNotification.getCometMsg()));
				}
			}

			lNotificationListForZ1port = generateNEPForLink(
					aInNotification,
					getZ1PortName(aInNotification.getCometMsg()), 
					z1NeName, zPortId, "zPortId");
			if (!lNotificationListForZ1port.isEmpty()) {
				lNotificationMsgList.addAll(lNotificationListForZ1port);
			} else {
				if (logger.isDebugEnabled()) {
					logger.debug("No Node Edge Point details retrieved from NFMT for ({})",
							getZ1PortName(aInNotification.getCometMsg()));
				}
			}

			// Second ends are optional: they are tried only when both port name and port id have
			// text. Results are appended in the order A1, Z1, A2, Z2.
			if (StringUtils.hasText(a2PortName)
					&& StringUtils.hasText(a2PortId)) {
				lNotificationListForA2port = generateNEPForLink(
						aInNotification, a2PortName, a2NeName, a2PortId,
						"a2PortId");
				if (!lNotificationListForA2port.isEmpty()) {
					lNotificationMsgList.addAll(lNotificationListForA2port);
				} else {
					if (logger.isDebugEnabled()) {
						logger.debug("No Node Edge Point details retrieved from NFMT for ({})",a2PortName);
					}
				}
			}

			if (StringUtils.hasText(z2PortName)
					&& StringUtils.hasText(z2PortId)) {
				lNotificationListForZ2port = generateNEPForLink(
						aInNotification, z2PortName, z2NeName, z2PortId,
						"z2PortId");
				if (!lNotificationListForZ2port.isEmpty()) {
					lNotificationMsgList.addAll(lNotificationListForZ2port);
				} else {
					if (logger.isDebugEnabled()) {
						logger.debug("No Node Edge Point details retrieved from NFMT for ({})",z2PortName);
					}
				}
			}
		}
	}	

	/** Method to get card name from equipment name
	 * @param eqName
	 * @return String 
	 */
	private String getCardNameFromPort(String eqName) {
		final String[] cardDetails = eqName.split("-");
		if (cardDetails != null) {
			return "-".concat(cardDetails[1]).concat("-")
					.concat(cardDetails[2]);
		}
		return null;
	}
	
	/** Method to create TAPI conformance update message wrt Equipment
	 * @param aInNotification
	 * @param aInElementType
	 * @return TapiNotificationNotification
	 */
	protected TapiNotificationNotification generateTapiConformanceMessageForPhysicalObjects(
			final NotificationMessage aInNotification,
			final ElementTypeEnum aInElementType) {
		logger.info(
				"Inside generateTapiConformanceMessageForEquipment. Processing notification for :{} of type:{}",
				aInNotification.getCometMsg(),
				aInElementType
				);
		// Works on a shallow copy with a fresh UUID, so the incoming notification keeps its own
		// UUID.
		TapiNotificationNotification lNotification = createShallowCopy(aInNotification
				.getNotification());

		String identifier = getTargetEqId(aInNotification.getCometMsg());
		lNotification.setUuid(Uuid.generateUuid());
		
		HashMap<String, String> lEquipmentMap = populateAdditionalForPhysicalObjects(lNotification,
				aInNotification.getCometMsg(), identifier, aInElementType);
		
		// A non-empty lookup map replaces the identifier with its IDENTIFIER entry, which may be
		// null if the key is absent, and writes it back into the comet message so later steps read
		// the same value.
		if(null != lEquipmentMap && !lEquipmentMap.isEmpty()){
			identifier = lEquipmentMap.get("IDENTIFIER");
			aInNotification
			.getCometMsg()
			.put("IDENTIFIER",identifier);
		}
		
		lNotification = updateEquipment(lNotification, aInElementType, identifier, lEquipmentMap, 
				aInNotification.getCometMsg());
		
	    // A null result from updateEquipment ends processing and no notification is produced.
	    if(lNotification == null){
	    	return null;
	    }
		
		if (logger.isDebugEnabled()) {
			logger.debug("T-API object persisted - {} : {}.",
					aInElementType,
					lNotification.getTargetObjectIdentifier());
		}

		lNotification.setLayerProtocolName(null);
		lNotification.setTargetObjectName(null);
		// The target object type is derived from the element type's enum name, so the two enums
		// must share constant names.
		lNotification.setTargetObjectType(TapiNotificationObjectType.fromValue(aInElementType.name()));
		// Adding the timestamp for each notification generated.
		lNotification.setEventTimeStamp(generateEventTimeStamp());
		
		// No target object name is set for deletions
		
		if (!TapiNotificationNotificationType.OBJECT_DELETION.equals(lNotification.getNotificationType())) {
			// The access port name is preferred; otherwise the generic target name is used.
			final String targetName = getAttrValue("ACCESS_PORT_NAME",aInNotification.getCometMsg());
			if (StringUtils.hasText(targetName)){
				lNotification
				.setTargetObjectName(createTargetObjectName(targetName,identifier,aInElementType)); 
			} else {
				lNotification
				.setTargetObjectName(createTargetObjectName(
						getTargetName(aInNotification
								.getCometMsg()), identifier,aInElementType));
			}
		}
		populateChangedAttributeForEquipmentHolder(lNotification, aInNotification, aInElementType);
		
		return lNotification;
	}
	
	/** Method to populate Changed Attribute for equipment Holder
	 * @param lNotification
	 * @param aInNotification
	 * @param aInElementType
	 */
	private void populateChangedAttributeForEquipmentHolder(TapiNotificationNotification lNotification ,
			NotificationMessage aInNotification , ElementTypeEnum aInElementType){
		logger.debug("Populate changed attribute for equipment holder. ElementType:{}, Message:{}", aInElementType, aInNotification.getCometMsg());
		String notifType = getAttrValue("notifType", aInNotification.getCometMsg());
		String pluggableModuleType = getAttrValue("pluggableModuleType",aInNotification.getCometMsg());
		
		// Only attribute value changes on equipment holders get a changed occupying-fru entry.
		if(TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE.equals(lNotification.getNotificationType()) &&
				ElementTypeEnum.EQUIPMENT_HOLDER.equals(aInElementType)){
			// Added when a pluggable module type other than Auto is present, or a notifType other
			// than the common delete is present.
			if((StringUtils.hasText(pluggableModuleType) && !pluggableModuleType.equals("Auto")) ||
					(StringUtils.hasText(notifType) && !notifType.equals(CometUtil.COMMON_DELETE))){
				populateChangedAttributeInfo(lNotification  ,"occupying-fru", 
						getAttrValue("occupying-fru",aInNotification.getCometMsg()));
			}
		}
	}
	
	/** Method to get the target equipment id: the access port id of the message if present,
	 * otherwise the target id, otherwise the NE id
	 * @param aInMessage
	 * @return String
	 */
	protected String getTargetEqId(final HashMap aInMessage) {
		logger.debug("Get Target Equipment ID based on message:{}", aInMessage);
		// Only null triggers each fallback; an empty string is returned as it is.
		String lTargetId = getAttrValue("ACCESS_PORT_ID", aInMessage);
		if(lTargetId == null){
			lTargetId = super.getTargetId(aInMessage);
			if(lTargetId == null){
				return getAttrValue("neId", aInMessage);
			}
			return lTargetId;
		}
		return lTargetId;
	}
	
	/** Method to populate Additional for physical objects
	 * @param lNotification
	 * @param cometMsg
	 * @param identifier
	 * @param aInElementType 
	 * @return HashMap<String, String>
	 */
	private HashMap<String, String> populateAdditionalForPhysicalObjects(TapiNotificationNotification lNotification, 
			HashMap cometMsg, String identifier , ElementTypeEnum aInElementType) {
		logger.debug("Populate additional info for Identifier:{}, elementType:{} based on message:{}", identifier, aInElementType, cometMsg);
		// Other element types yield null, which leaves the identifier unchanged in the caller.
		switch (aInElementType) {
		case DEVICE:
			return populateAdditionInfoForDevice(lNotification, cometMsg, identifier);
		case EQUIPMENT:
			return populateAdditionInfoForEquipment(lNotification, cometMsg, identifier);
		case EQUIPMENT_HOLDER:
			return populateAdditionInfoForEquipmentHolder(lNotification, cometMsg, identifier);
		case ACCESS_PORT:
			return populateAdditionInfoForAccessPort(lNotification, cometMsg, identifier);
		default:
			return null;
		}
	}
		
	/** Method to populate Additional Info for Access Port
	 * @param lNotification
	 * @param cometMsg
	 * @param identifier
	 * @return HashMap<String,String>
	 */
	private HashMap<String,String> populateAdditionInfoForAccessPort(
			TapiNotificationNotification lNotification,
			HashMap cometMsg, String identifier) {
		logger.debug("Populate additional info for access port with identifier:{} and message:{}", identifier, cometMsg);
		// Only creations look up access port details; for other types the additional info is
		// cleared and null is returned.
		if(TapiNotificationNotificationType.OBJECT_CREATION.equals(lNotification.getNotificationType())){
			HashMap<String, String> tapiEquipAccessPortMap = tapiEquipmentDao.getEquipmentAccessPortDetails(identifier,
					getTargetNameForAccessPort(cometMsg));
			if(null != tapiEquipAccessPortMap && !tapiEquipAccessPortMap.isEmpty()){
				TapiEquipmentConnectorPinAddress tapiEquipmentConnectorPinAddress = 
						tapiEquipmentDao.populateEquipmentAccessPortDetails(tapiEquipAccessPortMap);

					if(tapiEquipmentConnectorPinAddress != null){
						try {
							// Existing additional info is replaced only when a pin address was
							// built. If serialization fails, device-uuid may already be added
							// while connector-pin is missing.
							lNotification.getAdditionalInfo().clear();
							cometMsg.put("device-uuid", tapiEquipAccessPortMap.get("DEVICEUUID"));
							populateAdditionalInfo(lNotification,"device-uuid",tapiEquipAccessPortMap.get("DEVICEUUID"));
							populateAdditionalInfo(lNotification,"connector-pin",new ObjectMapper().writeValueAsString(tapiEquipmentConnectorPinAddress));
						} catch (JsonProcessingException e) {
							logger.warn(
									"Exception while parsing Equipment Access Port Object : {}", e);
						}
					}

					// The object identifier is added whether or not the pin address was found, and
					// is copied into the returned map as well.
					populateAdditionalInfo(lNotification,"ObjectIdentifier",getAttrValue("ObjectIdentifier", cometMsg));
					tapiEquipAccessPortMap.put("ObjectIdentifier", getAttrValue("ObjectIdentifier", cometMsg));
			}
			return tapiEquipAccessPortMap;
		} else{
			if(null != lNotification.getAdditionalInfo()){
				lNotification.getAdditionalInfo().clear();
			}
		}
		return null;
	}
	
	/** Method to get target name for access port
	 * @param cometMsg
	 * @return String
	 */
	private String getTargetNameForAccessPort(HashMap cometMsg) {
		logger.debug("Get Target Name for access port based on message:{}", cometMsg);
		// Falls back to the card name derived from the message when no access port name is given.
		final String targetName = getAttrValue("ACCESS_PORT_NAME",cometMsg);
		if (StringUtils.hasText(targetName)){
			return targetName;
		} else {
			return getCardNameForPort(cometMsg);
		}
	}

	/** Method to populate Additional Info for Equipment Holder
	 * @param lNotification
	 * @param cometMsg
	 * @param identifier
	 * @return HashMap<String,String>
	 */
	private HashMap<String,String> populateAdditionInfoForEquipmentHolder(
			TapiNotificationNotification lNotification, HashMap cometMsg, String identifier) {
		logger.debug("Populate Additional info for equipment holder based on identifier:{} and message:{}", identifier, cometMsg);
		
		try{
			// On creation the detail map is returned even when empty; on other types the holder's
			// equipment id map is returned, and the caller uses it to override the identifier.
			if(TapiNotificationNotificationType.OBJECT_CREATION.equals(lNotification.getNotificationType())){
				HashMap<String, String> lTapiEquipHolderDetails =  tapiEquipmentDao.getTapiEquipmentHolderDetailMapForNotification(identifier, getTargetName(cometMsg));
				if(null != lTapiEquipHolderDetails && !lTapiEquipHolderDetails.isEmpty()){
					TapiEquipmentHolder tapiEquipmentHolder = 
							tapiEquipmentDao.getTapiEquipmentHolderDetailForNotification(lTapiEquipHolderDetails);
					if(tapiEquipmentHolder != null){
						lNotification.getAdditionalInfo().clear();
						populateAdditionalInfo(lNotification,"device-uuid",lTapiEquipHolderDetails.get("DEVICEUUID"));
						populateAdditionalInfo(lNotification,"equipment-uuid", lTapiEquipHolderDetails.get("EQUIPMENTUUID"));	
						if(tapiEquipmentHolder.getActualHolder() != null){
							// Nested holder and FRU objects are stored as JSON strings.
							populateAdditionalInfo(lNotification,"actual-holder", new ObjectMapper().writeValueAsString(tapiEquipmentHolder.getActualHolder()));
						}
						if(tapiEquipmentHolder.getExpectedHolder() != null){
							populateAdditionalInfo(lNotification,"expected-holder", new ObjectMapper().writeValueAsString(tapiEquipmentHolder.getExpectedHolder()));
						}
						if(tapiEquipmentHolder.getOccupyingFru() != null){
							populateAdditionalInfo(lNotification,"occupying-fru", new ObjectMapper().writeValueAsString(tapiEquipmentHolder.getOccupyingFru()));
							// The serialized FRU is also placed in the comet message for later
							// steps.
							cometMsg.put("occupying-fru", new ObjectMapper().writeValueAsString(tapiEquipmentHolder.getOccupyingFru()));
						}
					}
					populateAdditionalInfo(lNotification,"ObjectIdentifier", lTapiEquipHolderDetails.get("uuididentifier"));
				}
				return lTapiEquipHolderDetails;
			} else{
				if(null != lNotification.getAdditionalInfo()){
					lNotification.getAdditionalInfo().clear();
				}
				return tapiEquipmentDao.getEquipIdForEquipmentHolder(getTargetName(cometMsg));
			}
		} catch (JsonProcessingException e) {
			logger.warn(
					"Exception while parsing Equipment Holder Object : {}", e);
			return null;
		} catch (Exception ex){
			logger.error("Exception occurred:{}", ex);
			return null;
		}
	}

	/** Method to populate Additional Info for Equipment
	 * @param lNotification
	 * @param cometMsg
	 * @param identifier
	 * @return HashMap<String,String>
	 */
	private HashMap<String,String> populateAdditionInfoForEquipment(
			TapiNotificationNotification lNotification,
			HashMap cometMsg, String identifier) {
		logger.debug("Populate additional info for equipment based on identifier:{}, message:{}", identifier, cometMsg);
		try{
			if(TapiNotificationNotificationType.OBJECT_CREATION.equals(lNotification.getNotificationType())){
				HashMap<String, String> lTapiEquipDetails =  tapiEquipmentDao.getTapiEquipmentDetailsForNotification(identifier, getTargetName(cometMsg));
				if(null != lTapiEquipDetails && !lTapiEquipDetails.isEmpty()){
					// The identifier is put into the map before the detail lookup, so the DAO
					// receives it under NEID.
					lTapiEquipDetails.put("NEID", identifier);
					TapiEquipmentEquipment tapiEquipmentEquipment = tapiEquipmentDao.getTapiEquipmentDetailForNotification(lTapiEquipDetails);
					if(tapiEquipmentEquipment != null){
						lNotification.getAdditionalInfo().clear();
						populateAdditionalInfo(lNotification,"device-uuid",lTapiEquipDetails.get("DEVICEUUID"));
						populateAdditionalInfo(lNotification,"category",tapiEquipmentEquipment.getCategory());
						populateAdditionalInfo(lNotification,"equipment-location",tapiEquipmentEquipment.getEquipmentLocation());
						if(tapiEquipmentEquipment.getExpectedEquipment() != null){
							populateAdditionalInfo(lNotification,"expected-equipment",new ObjectMapper().writeValueAsString(tapiEquipmentEquipment.getExpectedEquipment()));
						}
						populateAdditionalInfo(lNotification,"geographical-location",tapiEquipmentEquipment.getGeographicalLocation());
						// The mismatch flag is stored as the string true or false.
						populateAdditionalInfo(lNotification,"is-expected-actual-mismatch",String.valueOf(tapiEquipmentEquipment.isIsExpectedActualMismatch()));
						if(tapiEquipmentEquipment.getActualEquipment() != null){
							populateAdditionalInfo(lNotification,"actual-equipment",new ObjectMapper().writeValueAsString(tapiEquipmentEquipment.getActualEquipment()));
						}
					}
					populateAdditionalInfo(lNotification,"ObjectIdentifier", lTapiEquipDetails.get("uuididentifier"));
				}
				return lTapiEquipDetails;
			} else{
				if(null != lNotification.getAdditionalInfo()){
					lNotification.getAdditionalInfo().clear();
				}
				// Non-creation types return the equipment id map, which may override the
				// identifier in the caller.
				return tapiEquipmentDao.getEquipIdForEquipment(identifier, getTargetName(cometMsg));
			}
		} catch (JsonProcessingException e) {
			logger.warn(
					"Exception while parsing Equipment Object : {}", e);
			return null;
		} catch (Exception ex){
			logger.error("Exception occurred:{}", ex);
			return null;
		}
	}

}
