/*
 * Turns incoming photonic-media notifications about nodes, devices and equipment holders into
 * lists of TAPI notifications. It also creates UUID mapping records the first time equipment or a
 * holder is seen. tapiMsgPostProcess dispatches on layer protocol, target object type and
 * notification type. Node messages go on to populateEquipmentDetail, which takes one of two
 * branches: NEs passing isNeBelongToOCS get database-driven equipment and holder notifications,
 * and other NEs get notifications chosen by how many dashes the display name has. The incoming
 * message's attribute map (cometMsg) is shared, mutable state. Steps write keys such as
 * EQUIPMENT_TYPE, NODE_GUI_NAME, IDENTIFIER and type into it, and later steps read them back, so
 * the order of calls matters.
 */
package com.nokia.nrct.tapi.notif.service.handlers;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nokia.nrct.tapi.common.utils.TapiCommonUtil;
import com.nokia.nrct.tapi.common.uuid.dao.TapiUuidFdnMapperDao;
import com.nokia.nrct.tapi.common.uuid.entity.TapiEquipmentHolderUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.entity.TapiEquipmentUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;
import com.nokia.nrct.tapi.common.uuid.utils.Uuid;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiEquipmentActualEquipment;
import com.nokia.nrct.tapi.model.model.TapiEquipmentActualHolder;
import com.nokia.nrct.tapi.model.model.TapiEquipmentCommonActualProperties;
import com.nokia.nrct.tapi.model.model.TapiEquipmentCommonEquipmentProperties;
import com.nokia.nrct.tapi.model.model.TapiEquipmentCommonHolderProperties;
import com.nokia.nrct.tapi.model.model.TapiEquipmentEquipment;
import com.nokia.nrct.tapi.model.model.TapiEquipmentEquipmentRef;
import com.nokia.nrct.tapi.model.model.TapiEquipmentExpectedEquipment;
import com.nokia.nrct.tapi.model.model.TapiEquipmentExpectedHolder;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotificationType;
import com.nokia.nrct.tapi.model.model.TapiNotificationObjectType;
import com.nokia.nrct.tapi.notif.service.NotificationMessage;
import com.nokia.nrct.tapi.notif.utils.TapiNotificationCommonDeleteUtil;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.util.StringUtils;

/**
 * Abstract base for concrete handlers. getAttrValue, getTargetName, getTargetEqId,
 * createShallowCopy, generateTapiConformanceMessageForPhysicalObjects, dbTaskManager and
 * tapiEquipmentDao are inherited from the parent class.
 */
public abstract class AbstractOmsEquipmentHandler extends AbstractEventNotifCommonChannelHandler {

	/** LOGGER. */
	private static final Logger logger = LoggerFactory.getLogger(AbstractOmsEquipmentHandler.class.getName());
	/**
	 * Its name ends in ".neEquipmentHandlerLogger", so the debug JSON dumps of node, device and
	 * holder notifications in tapiMsgPostProcess can be switched on apart from the class logger.
	 */
	private static final Logger neEquipmentHandlerLogger = LoggerFactory.getLogger(AbstractOmsEquipmentHandler.class.getName() + ".neEquipmentHandlerLogger");

	/**
	 * Creates the UUID-to-identifier mapping records for new equipment and holders, and looks up a
	 * parent equipment record by its identifier.
	 */
	@Qualifier("tapiNotificationUuidFdnMapperDaoImpl")
	@Autowired
	private TapiUuidFdnMapperDao tapiUuidFdnMapperDaoImpl;

	/**
	 * Builds the deletion notifications for nodes, SIPs, NEPs and access ports, devices, equipment
	 * and holders.
	 */
	@Autowired
	private TapiNotificationCommonDeleteUtil tapiNotificationCommonDeleteUtil;

	/** categoryEquipmentProperties. */
	@Resource
	@Qualifier("categoryEquipmentProperties")
	Map<String, String> categoryEquipmentProperties;

	/**
	 * Provides the OCS membership check for an NE, parsing of the EQUIPATTRIBUTE string and
	 * validated reads of type values.
	 */
	@Autowired
	private TapiCommonUtil tapiCommonUtil;

	/**
	 * Add instances of {@code TapiNotificationNotification} using {@code
	 * NotificationMessage}
	 *
	 * @param aInNotification
	 * @return {@code List<TapiNotificationNotification>}
	 */
	@Override
	public List<TapiNotificationNotification> tapiMsgPostProcess(NotificationMessage aInNotification) {
		// Collects every notification produced. The method returns this list empty, never null,
		// when nothing applies.
		List<TapiNotificationNotification> lNotificationMsgList = new ArrayList<>();
		TapiNotificationNotification lNotification = null;
		TapiNotificationObjectType lObjectType = aInNotification.getNotification().getTargetObjectType();

		// With no layer protocol there is nothing to route, so the empty list comes back at once.
		if (aInNotification.getNotification().getLayerProtocolName() == null) {
			return lNotificationMsgList;
		}

		switch (aInNotification.getNotification().getLayerProtocolName()) {

		// Only PHOTONIC_MEDIA is handled; every other protocol falls to the default and yields an
		// empty list.
		case PHOTONIC_MEDIA:
			switch (lObjectType) {
			case NODE:

				// This call may rewrite EQUIPMENT_TYPE in the message to MODIFY_EQUIPMENT, and
				// populateEquipmentDetail reads that key again for attribute changes. A blank
				// result skips all equipment processing for the node.
				String equipmentType = populateEquipmentType(aInNotification);

				if (StringUtils.hasText(equipmentType)) {
					// A "node" equipment type first yields a node-level notification here, and the
					// same message still goes on to populateEquipmentDetail below.
					if ("node".equals(equipmentType)) {
						switch (aInNotification.getNotification().getNotificationType()) {
						case OBJECT_CREATION:
						case ATTRIBUTE_VALUE_CHANGE:
							lNotification = generateTapiConformanceMessage(aInNotification, ElementTypeEnum.NODE);
							if (lNotification != null) {
								if (neEquipmentHandlerLogger.isDebugEnabled()) {
									try {
										neEquipmentHandlerLogger.debug("TAPI Shelf/Card message processed ({})", new ObjectMapper().writeValueAsString(lNotification));
									} catch (JsonProcessingException e) {
										e.printStackTrace();
									}
								}
								lNotificationMsgList.add(lNotification);
							}
							break;
						// Node deletion adds, in this order, the NEP and access-port deletions for
						// the card named by eqName, then the SIP deletions, then the node deletion
						// itself. Null results from the delete utility are skipped.
						case OBJECT_DELETION:
							List<TapiNotificationNotification> lNepList = tapiNotificationCommonDeleteUtil
							.populateFdnForNepAndAccessPortDeleteNotificationsForCard(aInNotification, getEqNameForPort(aInNotification.getCometMsg()));
							if (lNepList != null) {
								lNotificationMsgList.addAll(lNepList);
							}

							List<TapiNotificationNotification> lSipList = tapiNotificationCommonDeleteUtil.populateDeleteNotificationForNodeSip(aInNotification, getEqNameForPort(aInNotification.getCometMsg()));
							if (lSipList != null) {
								lNotificationMsgList.addAll(lSipList);
							}

							TapiNotificationNotification lTapiNotificationNotification = tapiNotificationCommonDeleteUtil
							.populateDeleteNotification(aInNotification, getTapiInternalDbFormatFdnAndLayerRate(aInNotification.getNotification(), ElementTypeEnum.NODE, aInNotification.getCometMsg()),
							ElementTypeEnum.NODE);
							if (lTapiNotificationNotification != null) {
								lNotificationMsgList.add(lTapiNotificationNotification);
							}
							break;
						// DO NOTHING
						default:
							break;
						}
					}


					// Runs for every non-blank equipment type, "node" included. An exception is
					// only logged, and the notifications already collected are still returned.
					try {
						populateEquipmentDetail(aInNotification, lNotificationMsgList);
					} catch (final Exception e) {
						logger.warn("Exception while getting Equipment Details:{}", e.getMessage());
					}
				}

				break;
			case DEVICE:
				switch (aInNotification.getNotification().getNotificationType()) {
				case OBJECT_CREATION:
				case ATTRIBUTE_VALUE_CHANGE:
					// Without latitude and longitude in the message, this is a plain device
					// change. If either one is present, the geographic-location rows for the
					// device id are read and one EQUIPMENT notification is added per row, so an
					// empty result adds nothing.
					if (!StringUtils.hasText(getAttrValue("latitude", aInNotification.getCometMsg()))
							&& !StringUtils.hasText(getAttrValue("longitude", aInNotification.getCometMsg()))) {
						lNotification = generateTapiConformanceMessageForPhysicalObjects(aInNotification,
								ElementTypeEnum.DEVICE);
						if (lNotification != null) {
							if (neEquipmentHandlerLogger.isDebugEnabled()) {
								try {
									neEquipmentHandlerLogger.debug("TAPI Device Comet message processed ({})", new ObjectMapper().writeValueAsString(lNotification));
								} catch (JsonProcessingException e) {
									e.printStackTrace();
								}
							}
							lNotificationMsgList.add(lNotification);
						}
					} else {
						List<HashMap<String, String>> lListGeographicalLocationDetails = dbTaskManager
						.getGeographicalLocationDetailsForEquipment(getAttrValue("id", aInNotification.getCometMsg()));
						for (HashMap<String, String> lGEMap : lListGeographicalLocationDetails) {
							lNotification = generateTapiConformanceMessageForEquipment(aInNotification, lGEMap,
									ElementTypeEnum.EQUIPMENT);
							if (lNotification != null) {
								lNotificationMsgList.add(lNotification);
							}
						}
					}
					break;
				// The delete utility appends its deletion notifications straight into the result
				// list.
				case OBJECT_DELETION:
					tapiNotificationCommonDeleteUtil.populateDeleteNotificationForDevice(aInNotification,
					lNotificationMsgList);
					break;
				// DO NOTHING
				default:
					break;
				}
				break;

				// Holders react only to creation and deletion; attribute changes fall to the
				// default and add nothing.
				case EQUIPMENT_HOLDER:
					switch (aInNotification.getNotification().getNotificationType()) {
					case OBJECT_CREATION:
						lNotification = generateTapiConformanceMessageForPhysicalObjects(aInNotification,
						ElementTypeEnum.EQUIPMENT_HOLDER);
						if (lNotification != null) {
							if (neEquipmentHandlerLogger.isDebugEnabled()) {
								try {
									neEquipmentHandlerLogger.debug("TAPI Device Comet message processed ({})", new ObjectMapper().writeValueAsString(lNotification));
								} catch (JsonProcessingException e) {
									e.printStackTrace();
								}
							}
							lNotificationMsgList.add(lNotification);
						}
						break;
					case OBJECT_DELETION:
						// The holder to delete is found through the target equipment id read from
						// the message.
						final TapiNotificationNotification tapiNotificationNotification = tapiNotificationCommonDeleteUtil.populateDeleteNotificationForEquipment(aInNotification, getTargetEqId(aInNotification.getCometMsg()),
						ElementTypeEnum.EQUIPMENT_HOLDER);

						if (tapiNotificationNotification != null) {
							lNotificationMsgList.add(tapiNotificationNotification);
						}
						break;
						// DO NOTHING
					default:
						break;
					}
					break;
					// DO NOTHING
				default:
					break;
			}
			break;
			// DO NOTHING
		default:
			break;
		}
		return lNotificationMsgList;
	}

	/**
	 * The "eqName" attribute names the card whose ports and NEPs are deleted along with a node.
	 */
	private String getEqNameForPort(HashMap cometMsg) {
		return getAttrValue("eqName",cometMsg);
	}

	/**
	 * Returns the EQUIPMENT_TYPE attribute, with one exception. An attribute-value-change that
	 * carries a non-blank "Installed Type" is rewritten in the message to MODIFY_EQUIPMENT, so
	 * that populateEquipmentDetail routes it to the modify path.
	 */
	private String populateEquipmentType(NotificationMessage aInNotification) {
		logger.info("Populate equipment type using message:{}",aInNotification.getCometMsg());
		if (TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE.equals
				(aInNotification.getNotification().getNotificationType()) &&
				StringUtils.hasText(getAttrValue("Installed Type", aInNotification.getCometMsg()))) {
			aInNotification.getCometMsg().put("EQUIPMENT_TYPE", "MODIFY_EQUIPMENT");
			return "MODIFY_EQUIPMENT";
		}
		return getAttrValue("EQUIPMENT_TYPE", aInNotification.getCometMsg());
	}

	private void populateEquipmentDetail(NotificationMessage aInNotification, List<TapiNotificationNotification> lNotificationMsgList) {
		// The NE id and the equipment name are both read from the message, and each branch below
		// uses them.
		String	neId = getTargetEqId(aInNotification.getCometMsg());
		String	targetName = getTargetName(aInNotification.getCometMsg());

		logger.info("Populate equipment details for NE : {} and equipment:{}",neId,targetName);
		switch (aInNotification.getNotification().getNotificationType()) {
		case OBJECT_CREATION:
			// For an NE that passes isNeBelongToOCS, the equipment row is looked up by NE id and
			// name. A row whose CPKTYPE is "FIXED" produces nothing at all.
			if (StringUtils.hasText(neId) && tapiCommonUtil.isNeBelongToOCS(neId)) {
				HashMap<String, String> lMapForEquipment = tapiEquipmentDao.getTapiOCSEquipmentDetailsForNotification(neId, targetName);
				if (lMapForEquipment != null && !lMapForEquipment.isEmpty() && isNotValidFixedEquipment(lMapForEquipment)) {
					// An EQUIPMENT notification is tried for every non-fixed row, before any
					// holder handling.
					populateEquipment(lMapForEquipment,targetName,aInNotification,lNotificationMsgList,ElementTypeEnum.EQUIPMENT);
					// Cards and port holders also need a holder notification, and it must point at
					// a parent equipment UUID. If EQUIPMENTUUID is blank, the parent is built
					// first and its new UUID is stored in the map. If that yields nothing,
					// isValidEquipmentUuid waits and then looks the parent up. Without a parent
					// UUID, no holder notification is sent.
					if ("EQUIPMENT_HOLDER".equals(lMapForEquipment.get("EQUIPTYPE")) || "EQUIPMENT_PORT_HOLDER".equals(lMapForEquipment.get("EQUIPTYPE"))) {
						TapiNotificationNotification tapiNotifNotification = validateEquipmentUuidPresentForHolder(aInNotification,
								lMapForEquipment, targetName,ElementTypeEnum.EQUIPMENT);
						if (tapiNotifNotification != null) {
							lMapForEquipment.put("EQUIPMENTUUID", tapiNotifNotification.getTargetObjectIdentifier());
							lNotificationMsgList.add(tapiNotifNotification);
						}
						if (StringUtils.hasText(lMapForEquipment.get("EQUIPMENTUUID"))) {
							populateEquipment(lMapForEquipment,targetName,aInNotification,lNotificationMsgList,ElementTypeEnum.EQUIPMENT_HOLDER);
						}else {
							if(isValidEquipmentUuid(lMapForEquipment)) {
								populateEquipment(lMapForEquipment,targetName,aInNotification,lNotificationMsgList,ElementTypeEnum.EQUIPMENT_HOLDER);
							}
						}
					}
				}
			}else {
				// For other NEs, only names with fewer than three dashes are handled. For example,
				// "SHELF-1-2" (two dashes) passes, and "SHELF-1-2-3" (three) is ignored. Holder
				// notifications follow only when the equipment notification itself was produced.
				if (StringUtils.hasText(targetName) && targetName.chars().filter(ch -> ch == '-').count() < 3) {
					final TapiNotificationNotification lNotification = generateTapiConformanceMessageForPhysicalObjects(
					aInNotification, ElementTypeEnum.EQUIPMENT);
					if (lNotification != null) {
						if (logger.isDebugEnabled()) {
							try {
								logger.debug("TAPI Comet message processed For Equipment Module({})", new ObjectMapper().writeValueAsString(lNotification));
							} catch (final JsonProcessingException e) {
								e.printStackTrace();
							}
						}
						lNotificationMsgList.add(lNotification);
						generateTapiConformanceMessageForEquipmentHolder(aInNotification, lNotificationMsgList);
					}
				}
			}
			break;
		case ATTRIBUTE_VALUE_CHANGE:
			String equipmentType = getAttrValue("EQUIPMENT_TYPE", aInNotification.getCometMsg());
			// Only messages marked MODIFY_EQUIPMENT by populateEquipmentType get a notification on
			// attribute change.
			if (StringUtils.hasText(equipmentType) && "MODIFY_EQUIPMENT".equals(equipmentType)) {
				final TapiNotificationNotification lNotification = generateTapiConformanceMessageForModifyEquipment(
				aInNotification, ElementTypeEnum.EQUIPMENT);

				if (lNotification != null) {
					if (logger.isDebugEnabled()) {
						try {
							logger.debug("TAPI Comet message processed For Equipment Module({})", new ObjectMapper().writeValueAsString(lNotification));
						} catch (final JsonProcessingException e) {
							e.printStackTrace();
						}
					}
					lNotificationMsgList.add(lNotification);
				}

			}
			break;
		case OBJECT_DELETION:
			// Deletions are looked up by NE id and equipment name. Further work happens only when
			// at least one deletion notification comes back.
			List<TapiNotificationNotification> lListTapiNotificationNotification = tapiNotificationCommonDeleteUtil.populateDeleteNotificationForEquipment(aInNotification, neId,
			targetName);

			if (lListTapiNotificationNotification != null && !lListTapiNotificationNotification.isEmpty()) {
				lNotificationMsgList.addAll(lListTapiNotificationNotification);

				String eqName = getTargetName(aInNotification.getCometMsg());
				if (StringUtils.hasText(eqName)) {
					// A deleted name with fewer than four dash-separated parts, such as
					// "CARD-1-3", switches the incoming notification's own type to
					// OBJECT_CREATION. It then adds a holder creation under the SLOT-prefixed
					// name. The type change stays on the message after this method returns.
					if (eqName.split("-").length < 4) {
						aInNotification.getNotification().setNotificationType(TapiNotificationNotificationType.OBJECT_CREATION);
						generateTapiConformanceModifyMessageForEquipmentHolder(aInNotification, lNotificationMsgList);
					}
				}
			}
			break;
		// DO NOTHING
		default:
			break;
		}
	}

	/**
	 * Returns false only when CPKTYPE equals "FIXED", ignoring case. A missing or blank CPKTYPE
	 * counts as not fixed, so it returns true.
	 */
	private boolean isNotValidFixedEquipment(HashMap<String, String> lMapForEquipment) {
		logger.info("IsValidFixedEquipment : {}",lMapForEquipment);
		String cpkType = lMapForEquipment.get("CPKTYPE");
		if (StringUtils.hasText(cpkType) && "FIXED".equalsIgnoreCase(cpkType)) {
			return false;
		}
		return true;
	}

	/**
	 * Called from the deletion path after the notification type has been switched to
	 * OBJECT_CREATION. It overwrites NODE_GUI_NAME in the message with the SLOT-prefixed target
	 * name before building the holder notification.
	 */
	private void generateTapiConformanceModifyMessageForEquipmentHolder(NotificationMessage aInNotification, List<TapiNotificationNotification> lNotificationMsgList) {
		logger.debug("Generate modify message for equipment holder using message:{}",aInNotification.getCometMsg());
		aInNotification.getCometMsg().put("NODE_GUI_NAME", populateTargetNameforHolder(aInNotification.getCometMsg()));
		final TapiNotificationNotification lNotification = generateTapiConformanceMessageForPhysicalObjects(
		aInNotification, ElementTypeEnum.EQUIPMENT_HOLDER);

		if (lNotification != null) {
			if (logger.isDebugEnabled()) {
				try {
					logger.debug("TAPI Comet message processed For Equipment Holder({})", new ObjectMapper().writeValueAsString(lNotification));
				} catch (final JsonProcessingException e) {
					logger.warn("JsonProcessingException occurred:{}",e);
				}
			}
			lNotificationMsgList.add(lNotification);
		}
	}

	/**
	 * Replaces the text before the first dash with "SLOT", so "CARD-1-3" becomes "SLOT-1-3". It
	 * expects a non-blank name to contain a dash; a blank name gives null.
	 */
	private String populateTargetNameforHolder(HashMap cometMsg) {
		String targetName = getTargetName(cometMsg);
		logger.debug("Populate target name for :{}",targetName);
		if (StringUtils.hasText(targetName)) {
			return targetName.replace(targetName.substring(0, targetName.indexOf("-")), "SLOT");
		}
		return null;
	}

	/**
	 * Used when a holder's parent UUID is still unknown. It blocks the calling thread for five
	 * seconds, then reads the EQUIPMENT mapping record whose identifier is PARENTID. On a hit, the
	 * UUID is written into the map as EQUIPMENTUUID and true is returned. If the sleep is
	 * interrupted, the interrupt flag is restored and the lookup still runs.
	 */
	private boolean isValidEquipmentUuid(HashMap<String, String> lMapForEquipment) {
		logger.info("Is Valid equipment UUID:{}",lMapForEquipment);
		try {
			Thread.currentThread().sleep(5000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			e.printStackTrace();
		}
		TapiEquipmentUuidFdnMapper tapiEquipmentUuidFdnMapper =
		(TapiEquipmentUuidFdnMapper) tapiUuidFdnMapperDaoImpl.fetchSingleRecord("identifier",lMapForEquipment.get("PARENTID"),ElementTypeEnum.EQUIPMENT);
		if (tapiEquipmentUuidFdnMapper != null) {
			lMapForEquipment.put("EQUIPMENTUUID", tapiEquipmentUuidFdnMapper.getUuid());
			return true;
		}
		return false;
	}

	/**
	 * Adds the OCS notification for the given element type when one is built. Null results,
	 * meaning unsupported or already-mapped objects, are dropped.
	 */
	private void populateEquipment(HashMap<String, String> lMapForEquipment, String targetName, NotificationMessage aInNotification, List<TapiNotificationNotification> lNotificationMsgList, ElementTypeEnum elementTypeEnum) {
		TapiNotificationNotification tapiNotificationNotification = generateEquipmentTapiNotificationForOCS(aInNotification,lMapForEquipment,targetName,elementTypeEnum);
		if (tapiNotificationNotification != null) {
			lNotificationMsgList.add(tapiNotificationNotification);
		}
	}

	/**
	 * Runs when the holder map has no EQUIPMENTUUID but does have a PARENTID. It then builds and
	 * returns an EQUIPMENT notification for the parent, which also creates the parent's mapping
	 * record on creation. It returns null when the UUID is already known, no parent id exists or
	 * the parent query returns no rows.
	 */
	private TapiNotificationNotification validateEquipmentUuidPresentForHolder(NotificationMessage aInNotification, HashMap<String, String> lMapForEquipment, String targetName, ElementTypeEnum equipment) {
		String enumName = "";
		if(equipment !=null ){
			enumName = equipment.name();
		}
		logger.info("Validate Equipment UUID for holder based on message:{} for equipment:{} and type:{}",lMapForEquipment,targetName,enumName);
		if (!StringUtils.hasText(lMapForEquipment.get("EQUIPMENTUUID"))) {
			String identifier = lMapForEquipment.get("PARENTID");
			if (StringUtils.hasText(identifier)) {
				List<HashMap<String, String>> lListequipDetail = tapiEquipmentDao.getTapiOCSEquipmentForNotification(identifier);
				if(lListequipDetail!=null && !lListequipDetail.isEmpty()) {
					HashMap<String, String> lMapEquip = new HashMap<String, String>();
					// The parent rows are folded into one map. EQUIPTYPE and DISPLAYNAME end up
					// from the last row, and rows named "actualtype" and "provisionedtype" supply
					// the installed and expected types.
					for (HashMap<String, String> equipMap : lListequipDetail) {
						lMapEquip.put("EQUIPTYPE", equipMap.get("EQUIPTYPE"));
						lMapEquip.put("DISPLAYNAME", equipMap.get("DISPLAYNAME"));
						if("actualtype".equals(equipMap.get("NAME"))) {
							lMapEquip.put("installedObjectType", equipMap.get("VALUE"));
						}
						if("provisionedtype".equals(equipMap.get("NAME"))) {
							lMapEquip.put("expectedEquipmentType", equipMap.get("VALUE"));
						}
					}
					if(lMapEquip!=null && !lMapEquip.isEmpty()) {
						// Identifier, device, address, coordinates and uuididentifier are copied
						// from the child's map, because lMapEquip holds only the type fields taken
						// from the parent rows.
						lMapEquip.put("IDENTIFIER", identifier);
						lMapEquip.put("DEVICEUUID", lMapForEquipment.get("DEVICEUUID"));
						lMapEquip.put("IPADDRESS", lMapForEquipment.get("IPADDRESS"));
						lMapEquip.put("latitude", lMapForEquipment.get("latitude"));
						lMapEquip.put("longitude", lMapForEquipment.get("longitude"));
						lMapEquip.put("uuididentifier", lMapForEquipment.get("uuididentifier"));
						return generateEquipmentTapiNotificationForOCS(aInNotification,lMapEquip,lMapEquip.get("DISPLAYNAME"),ElementTypeEnum.EQUIPMENT);
					}
				}
			}
		}
		return null;
	}

	/**
	 * Builds one OCS equipment or holder notification. updateEquipmentObject supplies the target
	 * UUID, creating the mapping on a first creation. A null UUID drops the notification, so
	 * duplicates and failed inserts send nothing.
	 */
	private TapiNotificationNotification generateEquipmentTapiNotificationForOCS(NotificationMessage aInNotification,
	HashMap<String, String> lMapForEquipment, String targetName, ElementTypeEnum aInElementType) {
		logger.info("Inside generateTapiConformanceMessageForEquipment. Processing notification for :{}",aInNotification.getCometMsg());
		final TapiNotificationNotification lNotification = createShallowCopy(aInNotification.getNotification());
		String identifier = lMapForEquipment.get("IDENTIFIER");
		String targetObjectIdentifier = updateEquipmentObject(lNotification, aInElementType, identifier, lMapForEquipment, targetName, aInNotification.getCometMsg());
		logger.debug("T-API object persisted : {}.", lNotification != null);
		if (targetObjectIdentifier == null) {
			if (logger.isInfoEnabled()) {
				logger.info("Equipment notification is not supporting ,hence dropping :{}", aInNotification.getCometMsg());
			}
			return null;
		}
		if (logger.isDebugEnabled()) {
			logger.debug("T-API object persisted - {} : {}", aInElementType, targetObjectIdentifier);
		}
		lNotification.setTargetObjectIdentifier(targetObjectIdentifier);
		// Each notification gets its own UUID, apart from the target object's UUID set just above.
		lNotification.setUuid(Uuid.generateUuid());
		populateAdditionInfoForEquipment(lNotification, aInNotification.getCometMsg(), lMapForEquipment, aInElementType);
		// The protocol and name are cleared and the object type is set from the element type. A
		// name is added back only for non-deletions that have a non-blank target name.
		lNotification.setLayerProtocolName(null);
		lNotification.setTargetObjectName(null);
		lNotification.setTargetObjectType(TapiNotificationObjectType.fromValue(aInElementType.name()));
		lNotification.setEventTimeStamp(generateEventTimeStamp());
		if ((!TapiNotificationNotificationType.OBJECT_DELETION.equals(lNotification.getNotificationType()))
				&& StringUtils.hasText(targetName)) {
			lNotification.setTargetObjectName(createTargetObjectName(targetName, identifier, aInElementType));
		}
		return lNotification;
	}

	/**
	 * Routes to the equipment or the holder additional-info builder; other element types add
	 * nothing.
	 */
	private void populateAdditionInfoForEquipment(TapiNotificationNotification lNotification, HashMap cometMsg,
	HashMap<String, String> lMapForEquipment, ElementTypeEnum aInElementType) {
		logger.debug("Populate additional info for equipment of type:{} with message:{}",aInElementType, lMapForEquipment);
		switch (aInElementType) {
		case EQUIPMENT:
			populateAdditionInfoForEquipment(lNotification, cometMsg, lMapForEquipment);
			break;
		case EQUIPMENT_HOLDER:
			populateAdditionInfoForEquipmentHolder(lNotification, lMapForEquipment, cometMsg);
			break;
		default:
			break;
		}
	}

	private void populateAdditionInfoForEquipment(TapiNotificationNotification lNotification, HashMap cometMsg,
	HashMap<String, String> lMapForEquipment) {
		try {
			// Only creation notifications are filled. The copied additional info is cleared first,
			// then device-uuid, category, equipment-location (taken from IPADDRESS),
			// ObjectIdentifier, geographical-location and the expected/actual entries are added.
			// Blank values are skipped, except ObjectIdentifier, which is added whatever it holds.
			// An exception is logged and leaves the info partly filled.
			if (TapiNotificationNotificationType.OBJECT_CREATION.equals(lNotification.getNotificationType())) {
				lNotification.getAdditionalInfo().clear();
				String deviceUuid = lMapForEquipment.get("DEVICEUUID");
				if (StringUtils.hasText(deviceUuid)) {
					populateAdditionalInfo(lNotification,"device-uuid",deviceUuid);
				}
				String category = populateCategory(lMapForEquipment.get("EQUIPTYPE"));
				if (StringUtils.hasText(category)) {
					populateAdditionalInfo(lNotification,"category",category);
				}
				String equipLocation = lMapForEquipment.get("IPADDRESS");
				if(StringUtils.hasText(equipLocation)){
					populateAdditionalInfo(lNotification,"equipment-location",equipLocation);
				}
				populateAdditionalInfo(lNotification,"ObjectIdentifier",lMapForEquipment.get("uuididentifier"));
				String localization = populateGELocation(lMapForEquipment);
				if (StringUtils.hasText(localization)) {
					populateAdditionalInfo(lNotification,"geographical-location",localization);
				}
				populateExpectedOrActualTypeForEquipment(lNotification, cometMsg, lMapForEquipment);
			}
		} catch (Exception e) {
			logger.warn("Exception while processing Equipment Object : {}",e);
		}
	}

	/**
	 * Maps an EQUIPTYPE to a configured category value. EQUIPMENT reads the RACK property,
	 * EQUIPMENT_HOLDER reads CIRCUIT_PACK and EQUIPMENT_PORT_HOLDER reads
	 * SMALL_FORMFACTOR_PLUGGABLE. Any other or blank type gives null.
	 */
	public String populateCategory(String equiptype) {
		logger.debug("Populate category based on equipment type:{}",equiptype);
		if (StringUtils.hasText(equiptype)) {
			switch (equiptype) {
			case "EQUIPMENT":
				return categoryEquipmentProperties.get("RACK");
			case "EQUIPMENT_HOLDER":
				return categoryEquipmentProperties.get("CIRCUIT_PACK");
			case "EQUIPMENT_PORT_HOLDER":
				return categoryEquipmentProperties.get("SMALL_FORMFACTOR_PLUGGABLE");
			default:
				break;
			}
		}
		return null;
	}

	private void populateExpectedOrActualTypeForEquipment(TapiNotificationNotification lNotification, HashMap<String, String> cometMsg,
	HashMap<String, String> lMapForEquipment) {
		logger.info("Populate Expected or Actual Equipment Type using message:{}",lMapForEquipment);
		HashMap<String, String> equipmentValueMap = new HashMap<>();
		try {
			// The expected and installed types come first from the parsed EQUIPATTRIBUTE
			// ("provisionedtype" and "actualtype"). They fall back to the message's
			// expectedEquipmentType and installedObjectType attributes.
			tapiCommonUtil.populateEquipmentValueMap(lMapForEquipment.get("EQUIPATTRIBUTE"), equipmentValueMap);
			String expectedType = equipmentValueMap.get("provisionedtype");
			if (!StringUtils.hasText(expectedType)) {
				expectedType = getAttrValue("expectedEquipmentType", cometMsg);
			}
			String installedObjType = equipmentValueMap.get("actualtype");
			if (!StringUtils.hasText(installedObjType)) {
				installedObjType = getAttrValue("installedObjectType", cometMsg);
			}

			// The mismatch flag is written only when both types are present, and they are compared
			// ignoring case. For example, "ABC" against "abc" gives "false".
			if (StringUtils.hasText(expectedType) && StringUtils.hasText(installedObjType)) {
				if (!expectedType.equalsIgnoreCase(installedObjType)) {
					populateAdditionalInfo(lNotification,"is-expected-actual-mismatch","true");
				} else {
					populateAdditionalInfo(lNotification,"is-expected-actual-mismatch","false");
				}
			}
			// The placeholder values UNKNOWN, UNPLUGGED, NOTAPP and EMPTY, in exact case, suppress
			// the expected-equipment entry. The same list gates the actual-equipment entry below.
			// Each entry is stored as a JSON string.
			if (StringUtils.hasText(expectedType) && !"UNKNOWN".equals(expectedType)
			&& !"UNPLUGGED".equals(expectedType)
			&& !"NOTAPP".equals(expectedType)
			&& !"EMPTY".equals(expectedType)) {
				populateAdditionalInfo(lNotification,"expected-equipment",
				new ObjectMapper().writeValueAsString(populateExpectedEquipment(lMapForEquipment.get("EQUIPTYPE"),
				lMapForEquipment.get("DISPLAYNAME"), equipmentValueMap)));
			}
			if (StringUtils.hasText(installedObjType) && !"UNKNOWN".equals(installedObjType)
			&& !"UNPLUGGED".equals(installedObjType)
			&& !"NOTAPP".equals(installedObjType)
			&& !"EMPTY".equals(installedObjType)) {
				populateAdditionalInfo(lNotification,"actual-equipment",
				new ObjectMapper().writeValueAsString(prepareActualEquipment(lMapForEquipment.get("EQUIPTYPE"), equipmentValueMap)));
			}
		} catch (Exception e) {
			logger.warn("Exception while processing Equipment Object : {}",e);
		}
	}

	/**
	 * Actual equipment carries empty common actual properties and equipment properties typed from
	 * "actualtype".
	 */
	private TapiEquipmentActualEquipment prepareActualEquipment(String equipmentType,
	HashMap<String, String> equipmentValueMap) {
		logger.info("Prepare actual equipment for equipment type:{}",equipmentType);
		TapiEquipmentActualEquipment tapiEquipmentActualEquipment = new TapiEquipmentActualEquipment();
		tapiEquipmentActualEquipment.setCommonActualProperties(new TapiEquipmentCommonActualProperties());
		tapiEquipmentActualEquipment.setCommonEquipmentProperties(populateCommonEquipmentProperties(equipmentType,equipmentValueMap,Boolean.FALSE));
		return tapiEquipmentActualEquipment;
	}

	/**
	 * The description comes from EQUIPTYPE and the type name from the value map. The manufacturer
	 * identifier is a fixed string.
	 */
	private TapiEquipmentCommonEquipmentProperties populateCommonEquipmentProperties(String equipmentType, HashMap<String, String> equipmentValueMap,
	Boolean isExpectedEquipmentType) {
		logger.debug("Prepare equipment properties for equipment type:{}",equipmentType);
		TapiEquipmentCommonEquipmentProperties tapiEquipmentCommonEquipmentProperties = new TapiEquipmentCommonEquipmentProperties();
		tapiEquipmentCommonEquipmentProperties.setEquipmentTypeDescription(populateEquipmentDescription(equipmentType));
		tapiEquipmentCommonEquipmentProperties.setEquipmentTypeName(populateEquipmentTypeName(equipmentValueMap, isExpectedEquipmentType));
		tapiEquipmentCommonEquipmentProperties.setManufacturerIdentifier("Nokia");
		return tapiEquipmentCommonEquipmentProperties;
	}

	/**
	 * Maps EQUIPTYPE to a description: EQUIPMENT gives SHELF, EQUIPMENT_HOLDER gives CARD and
	 * EQUIPMENT_PORT_HOLDER gives SMALL_FORMFACTOR_PLUGGABLE. Anything else gives null.
	 */
	private String populateEquipmentDescription(String equiptype) {
		logger.debug("Prepare equipment description for equipment type:{}",equiptype);
		if (StringUtils.hasText(equiptype)) {
			switch (equiptype) {
			case "EQUIPMENT":
				return "SHELF";
			case "EQUIPMENT_HOLDER":
				return "CARD";
			case "EQUIPMENT_PORT_HOLDER":
				return "SMALL_FORMFACTOR_PLUGGABLE";
			default:
				break;
			}
		}
		return null;
	}


	/**
	 * Returns a single-element list: one expected equipment with one expected holder built from
	 * the display name, plus common properties typed from "provisionedtype".
	 */
	private List<TapiEquipmentExpectedEquipment> populateExpectedEquipment(String equipmenttype, String targetName, HashMap<String, String> equipmentValueMap) {
		logger.info("Prepare expected equipment for equipment type:{} and equipment:{}",equipmenttype, targetName);
		List<TapiEquipmentExpectedEquipment> equipmentExpectedEquipmentsList = new ArrayList<>();
		final TapiEquipmentExpectedEquipment tapiEquipmentExpectedEquipment = new TapiEquipmentExpectedEquipment();
		tapiEquipmentExpectedEquipment.setExpectedHolder(populateExpectedHolder(targetName,equipmenttype));
		tapiEquipmentExpectedEquipment.setCommonEquipmentProperties(populateCommonEquipmentProperties(equipmenttype, equipmentValueMap, Boolean.TRUE));
		equipmentExpectedEquipmentsList.add(tapiEquipmentExpectedEquipment);
		return equipmentExpectedEquipmentsList;
	}

	private List<TapiEquipmentExpectedHolder> populateExpectedHolder(String targetName, String equipmentType) {
		logger.info("Populate expected holder for holder:{} and type:{}",targetName,equipmentType);
		List<TapiEquipmentExpectedHolder> tapiEquipmentExpectedHoldersList = new ArrayList<>();
		TapiEquipmentExpectedHolder tapiEquipmentExpectedHolder = new TapiEquipmentExpectedHolder();
		tapiEquipmentExpectedHolder.setCommonHolderProperties(populateCommonHolderProperties(equipmentType,targetName));
		tapiEquipmentExpectedHoldersList.add(tapiEquipmentExpectedHolder);
		return tapiEquipmentExpectedHoldersList;
	}

	/**
	 * Shared by actual and expected holders. The category comes from HOLDER_CATEGORY_SLOT, the
	 * location from the name, and guided is always TRUE. targetName must be non-null, because
	 * populateHolderLocation splits it.
	 */
	private TapiEquipmentCommonHolderProperties populateCommonHolderProperties(String equipmentType, String targetName) {
		logger.info("Populate common holder properties for equipment type:{} and equipment:{}",equipmentType,targetName);
		TapiEquipmentCommonHolderProperties tapiEquipmentCommonEquipmentProperties = new TapiEquipmentCommonHolderProperties();
		tapiEquipmentCommonEquipmentProperties.setHolderCategory(categoryEquipmentProperties.get("HOLDER_CATEGORY_SLOT"));
		tapiEquipmentCommonEquipmentProperties.setHolderLocation(populateHolderLocation(targetName));
		tapiEquipmentCommonEquipmentProperties.setIsGuided(Boolean.TRUE);
		return tapiEquipmentCommonEquipmentProperties;
	}

	/**
	 * Takes the last dash-separated part of the name and appends "-0".
	 */
	private String populateHolderLocation(String targetName) {
		// For "SHELF-1-7" the last part is "7", which gives "7-0". A name with no dash is used
		// whole, so "SHELF" gives "SHELF-0".
		return Stream.of(targetName.split("-")).reduce((first, last)->last).get().concat("-0");
	}


	/**
	 * Resolves the object's UUID from an existing mapping, keyed by identifier and element type.
	 * Exceptions are logged and give null.
	 */
	private String updateEquipmentObject(TapiNotificationNotification lNotification, ElementTypeEnum aInElementType,
	String identifier, HashMap<String, String> lEquipmentMap, String targetName, HashMap cometMsg) {
		logger.info("Update equipment object for equipment of type:{}, ID:{}, name:{}, message:{}",aInElementType,identifier,targetName,lEquipmentMap);
		try {
			String targetObjectIdentifier = tapiEquipmentDao.getUuidMappedToIdentifier(identifier, aInElementType);
			// Written into the message even when null, overwriting the value left by an earlier
			// call.
			cometMsg.put("type", targetObjectIdentifier);

			if (TapiNotificationNotificationType.OBJECT_CREATION.equals(lNotification.getNotificationType())) {
				// On creation with no mapping yet, a new EQUIPMENT or EQUIPMENT_HOLDER record is
				// created and its UUID returned. The result is null if createRecord reports
				// failure or the element type is neither of these.
				if (targetObjectIdentifier == null) {
					switch (aInElementType) {
					case EQUIPMENT:
						TapiEquipmentUuidFdnMapper equipmentUuidFdnMapper = new TapiEquipmentUuidFdnMapper();
						equipmentUuidFdnMapper.setEquipName(targetName);
						equipmentUuidFdnMapper.setIdentifier(identifier);
						equipmentUuidFdnMapper.setInsertedBy(getInsertedByNotifEnum());
						// Equipment hangs under its device (DEVICEUUID), while a holder further
						// down hangs under its equipment (EQUIPMENTUUID).
						equipmentUuidFdnMapper.setParentUuid(lEquipmentMap.get("DEVICEUUID"));
						equipmentUuidFdnMapper.setUuid(getUuid());
						equipmentUuidFdnMapper.setUuidIdentifier(lEquipmentMap.get("uuididentifier"));
						// The reference path nests the new equipment under its parent device. A
						// parent "D1" and new UUID "E1" give ".../device=D1/equipment=E1/".
						equipmentUuidFdnMapper.setTapiRef("tapi-ref=/data/tapi-common:context/tapi-equipment:physical-context/device="+equipmentUuidFdnMapper.getParentUuid()+"/equipment="+equipmentUuidFdnMapper.getUuid()+"/");
						equipmentUuidFdnMapper.setNeId((String) cometMsg.getOrDefault("neId", null));
						if (tapiUuidFdnMapperDaoImpl.createRecord(equipmentUuidFdnMapper)) {
							return equipmentUuidFdnMapper.getUuid();
						}
						break;
					case EQUIPMENT_HOLDER:
						TapiEquipmentHolderUuidFdnMapper holderUuidFdnMapper = new TapiEquipmentHolderUuidFdnMapper();
						holderUuidFdnMapper.setEquipName(targetName);
						holderUuidFdnMapper.setIdentifier(identifier);
						holderUuidFdnMapper.setInsertedBy(getInsertedByNotifEnum());
						holderUuidFdnMapper.setParentUuid(lEquipmentMap.get("EQUIPMENTUUID"));
						holderUuidFdnMapper.setUuid(getUuid());
						holderUuidFdnMapper.setUuidIdentifier(lEquipmentMap.get("uuididentifier"));
						if (tapiUuidFdnMapperDaoImpl.createRecord(holderUuidFdnMapper)) {
							return holderUuidFdnMapper.getUuid();
						}
						break;
						// DO NOTHING
					default:
						break;
					}
				} else if (targetObjectIdentifier != null) {
					return null;
				}
			}
			// Other notification types return the existing mapped UUID, which is null when no
			// mapping exists.
			return targetObjectIdentifier;
		} catch (Exception e) {
			logger.warn("Exception while persisting Equipment Object -{} : {} ",aInElementType, e);
			return null;
		}
	}

	private void populateAdditionInfoForEquipmentHolder(TapiNotificationNotification lNotification, HashMap<String, String> lMapForEquipment,
	HashMap cometMsg) {
		logger.info("Populate Additional info for equipment holder using message:{}",lMapForEquipment);
		try {
			// Only creation notifications are filled. The copied info is cleared, then the actual
			// and expected holder JSON built from DISPLAYNAME and EQUIPTYPE is added, followed by
			// ObjectIdentifier, the device and parent equipment UUIDs and an empty occupying-fru
			// reference. These values are added even when null.
			if (TapiNotificationNotificationType.OBJECT_CREATION.equals(lNotification.getNotificationType())) {
				lNotification.getAdditionalInfo().clear();
				String targetName = lMapForEquipment.get("DISPLAYNAME");
				String equipType = lMapForEquipment.get("EQUIPTYPE");
				populateAdditionalInfo(lNotification,"actual-holder",
				new ObjectMapper().writeValueAsString(populateActualHolder(targetName,equipType)));
				populateAdditionalInfo(lNotification,"expected-holder",new ObjectMapper().writeValueAsString(populateExpectedHolderForOCS(targetName,equipType)));
				populateAdditionalInfo(lNotification,"ObjectIdentifier",lMapForEquipment.get("uuididentifier"));
				populateAdditionalInfo(lNotification,"device-uuid",lMapForEquipment.get("DEVICEUUID"));
				populateAdditionalInfo(lNotification,"equipment-uuid",lMapForEquipment.get("EQUIPMENTUUID"));
				populateAdditionalInfo(lNotification,"occupying-fru",
				new ObjectMapper().writeValueAsString(new TapiEquipmentEquipmentRef()));
			}
		} catch (Exception e) {
			logger.warn("Exception while parsing Equipment Holder Object : {}",e);
		}
	}

	/**
	 * The actual and expected holders are built from identical common holder properties.
	 */
	private TapiEquipmentActualHolder populateActualHolder(String targetName,String equipmentType) {
		TapiEquipmentActualHolder actualHolder = new TapiEquipmentActualHolder();
		actualHolder.setCommonHolderProperties(populateCommonHolderProperties(equipmentType,targetName));
		return actualHolder;
	}

	private TapiEquipmentExpectedHolder populateExpectedHolderForOCS(String targetName, String equipmentType) {
		TapiEquipmentExpectedHolder expectedHolder = new TapiEquipmentExpectedHolder();
		expectedHolder.setCommonHolderProperties(populateCommonHolderProperties(equipmentType,targetName));
		return expectedHolder;
	}

	private void generateTapiConformanceMessageForEquipmentHolder(NotificationMessage aInNotification,
	List<TapiNotificationNotification> lNotificationMsgList) {

		// Runs the SQL from getQueryForHolder with the message's IDENTIFIER bound to :identifier.
		List<HashMap<String, String>> lListEquipmentHolder = dbTaskManager.getEquipmentHolderForEquipment(
		getQueryForHolder(aInNotification.getCometMsg()),
		getAttrValue("IDENTIFIER", aInNotification.getCometMsg()));

		for (final HashMap<String, String> lEquipmentHolder : lListEquipmentHolder) {
			// Each row's DISPLAYNAME overwrites NODE_GUI_NAME in the message before its holder
			// notification is built. After the loop, the message keeps the last row's name.
			aInNotification.getCometMsg().put("NODE_GUI_NAME", lEquipmentHolder.get("DISPLAYNAME"));
			final TapiNotificationNotification lNotification = generateTapiConformanceMessageForPhysicalObjects(
			aInNotification, ElementTypeEnum.EQUIPMENT_HOLDER);

			if (lNotification != null) {
				if (logger.isDebugEnabled()) {
					try {
						logger.debug("TAPI Comet message processed For Equipment Holder({})", new ObjectMapper().writeValueAsString(lNotification));
					} catch (final JsonProcessingException e) {
						e.printStackTrace();
					}
				}
				lNotificationMsgList.add(lNotification);
			}

		}
	}

	/**
	 * Names starting with "SHELF" select the shelf's children. Any other name selects the parent
	 * of the equipment, excluding shelves. Both queries leave out names starting with "YCABLE",
	 * and a blank name gives null.
	 */
	private String getQueryForHolder(HashMap cometMsg) {
		final String displayName = getTargetName(cometMsg);
		if (StringUtils.hasText(displayName)) {
			if (displayName.startsWith("SHELF")) {
				return "select eq.equipid as EQUIPID,eq.displayname as DISPLAYNAME from sna_equipment eq where parentid=:identifier "
				+ "and displayname not like 'YCABLE%'";
			}
			return "select "
			+ "eq.equipid as EQUIPID,eq.displayname as DISPLAYNAME from sna_equipment eq where displayname"
			+ " not like 'YCABLE%' and displayname not like 'SHELF%' and eq.equipid in "
			+ "(select parentid from sna_equipment where equipid=:identifier)";
		}
		return null;
	}

	/**
	 * Modify path for attribute changes. It looks up the equipment by the target NE id and a name
	 * pattern, which fills in additional info and changed attributes. When a row is found, its
	 * IDENTIFIER replaces the NE id and is written back into the message before updateEquipment
	 * runs. A null from updateEquipment drops the notification.
	 */
	protected TapiNotificationNotification generateTapiConformanceMessageForModifyEquipment(
	NotificationMessage aInNotification, ElementTypeEnum aInElementType) {
		logger.info("Inside generateTapiConformanceMessageForEquipment. Processing notification for :{}", aInNotification.getCometMsg(),aInElementType);
		TapiNotificationNotification lNotification = createShallowCopy(aInNotification.getNotification());
		String identifier = getTargetEqId(aInNotification.getCometMsg());
		lNotification.setUuid(Uuid.generateUuid());
		HashMap<String, String> lEquipmentMap = populateAdditionInfoForEquipmentObjects(lNotification, aInNotification.getCometMsg(),identifier, aInElementType);
		if (lEquipmentMap != null && !lEquipmentMap.isEmpty()) {
			identifier = lEquipmentMap.get("IDENTIFIER");
			aInNotification.getCometMsg().put("IDENTIFIER",identifier);
			lNotification.setTargetObjectName(createTargetObjectName(lEquipmentMap.get("DISPLAYNAME"), identifier, aInElementType));
		}
		lNotification = updateEquipment(lNotification,  aInElementType,  identifier, lEquipmentMap, aInNotification.getCometMsg());
		if (lNotification == null) {
			return null;
		}
		if (logger.isDebugEnabled()) {
			logger.debug("T-API object persisted - {} : {}.", aInElementType, lNotification.getTargetObjectIdentifier());
		}
		lNotification.setLayerProtocolName(null);
		// The target name set earlier is visible to updateEquipment, but the returned notification
		// carries none.
		lNotification.setTargetObjectName(null);
		lNotification.setTargetObjectType(TapiNotificationObjectType.fromValue(aInElementType.name()));
		lNotification.setEventTimeStamp(generateEventTimeStamp());
		return lNotification;

	}



	/**
	 * Makes two DAO calls. The first finds the detail row by NE id and the pattern from
	 * splitTheDisplayName, and that row is tagged with NEID. The second turns the row into a full
	 * equipment model. Expected, actual and mismatch values go into both additional info and
	 * changed attributes. Returns the row, which may be null or empty, or null on any exception.
	 */
	private HashMap<String, String>  populateAdditionInfoForEquipmentObjects(TapiNotificationNotification lNotification,
	HashMap cometMsg, String identifier, ElementTypeEnum aInElementType) {
		logger.debug("Populate additional info for equipment of type:{}, ID:{} with message:{}",aInElementType, identifier,cometMsg);
		try {
			HashMap<String, String> lTapiEquipDetails = tapiEquipmentDao.getTapiEquipmentDetailForNotification(identifier,splitTheDisplayName(getTargetName(cometMsg)));
			if (lTapiEquipDetails != null && !lTapiEquipDetails.isEmpty()) {
				lTapiEquipDetails.put("NEID", identifier);
				final TapiEquipmentEquipment tapiEquipmentEquipment = tapiEquipmentDao
				.getTapiEquipmentDetailForNotification(lTapiEquipDetails);
				if(tapiEquipmentEquipment!=null) {
					// Both lists are cleared only when a model exists, so the copied entries stay
					// if it does not.
					lNotification.getAdditionalInfo().clear();
					lNotification.getChangedAttributes().clear();

					populateAdditionalInfo(lNotification,"device-uuid",lTapiEquipDetails.get("DEVICEUUID"));
					populateAdditionalInfo(lNotification,"category",tapiEquipmentEquipment.getCategory());
					populateAdditionalInfo(lNotification,"equipment-location",tapiEquipmentEquipment.getEquipmentLocation());
					if (tapiEquipmentEquipment.getExpectedEquipment() != null) {
						populateAdditionalInfo(lNotification,"expected-equipment",new ObjectMapper().writeValueAsString(tapiEquipmentEquipment.getExpectedEquipment()));
						populateChangedAttributeInfo(lNotification,"expected-equipment",new ObjectMapper().writeValueAsString(tapiEquipmentEquipment.getExpectedEquipment()));
					}
					populateAdditionalInfo(lNotification,"geographical-location",tapiEquipmentEquipment.getGeographicalLocation());
					populateAdditionalInfo(lNotification,"is-expected-actual-mismatch",String.valueOf(tapiEquipmentEquipment.isIsExpectedActualMismatch()));
					populateChangedAttributeInfo(lNotification,"is-expected-actual-mismatch",String.valueOf(tapiEquipmentEquipment.isIsExpectedActualMismatch()));
					if (tapiEquipmentEquipment.getActualEquipment() != null) {
						populateAdditionalInfo(lNotification,"actual-equipment",new ObjectMapper().writeValueAsString(tapiEquipmentEquipment.getActualEquipment()));
						populateChangedAttributeInfo(lNotification,"actual-equipment",new ObjectMapper().writeValueAsString(tapiEquipmentEquipment.getActualEquipment()));
					}

				}
				// Added whenever the detail row exists, even when no equipment model came back.
				populateAdditionalInfo(lNotification,"ObjectIdentifier",lTapiEquipDetails.get("uuididentifier"));
			}
			return lTapiEquipDetails;
		} catch (Exception e) {
			logger.warn("Exception while parsing Equipment Object : {}",e);
			return null;
		}
	}

	/**
	 * Keeps the name from its first dash onward, behind a leading "%". For example, "CARD-1-3"
	 * becomes "%-1-3". A non-blank name is expected to contain a dash, and a blank name gives
	 * null.
	 */
	private String splitTheDisplayName(String targetName) {
		if(StringUtils.hasText(targetName)) {
			return "%"+targetName.substring(targetName.indexOf('-'));
		}else {
			return null;
		}
	}

	/**
	 * One geo-location row becomes one EQUIPMENT notification. Its equipment-uuid is the target
	 * and its device-uuid goes into additional info. Its coordinates become a changed
	 * geographical-location attribute when present, after the copied changed attributes are
	 * cleared.
	 */
	protected TapiNotificationNotification generateTapiConformanceMessageForEquipment(NotificationMessage aInNotification,
	HashMap<String, String> lGEMap, ElementTypeEnum aInElementType) {
		logger.info("Inside generateTapiConformanceMessageForEquipment. Processing notification for :{}", aInNotification.getCometMsg(),aInElementType);
		final TapiNotificationNotification lNotification = createShallowCopy(aInNotification.getNotification());
		if (lNotification.getChangedAttributes() != null) {
			lNotification.getChangedAttributes().clear();
		} 
		lNotification.setUuid(Uuid.generateUuid());
		lNotification.setLayerProtocolName(null);
		lNotification.setTargetObjectType(TapiNotificationObjectType.fromValue(aInElementType.name()));
		lNotification.setEventTimeStamp(generateEventTimeStamp());
		lNotification.setTargetObjectIdentifier(lGEMap.get("equipment-uuid"));
		populateAdditionalInfo(lNotification, "device-uuid",lGEMap.get("device-uuid"));

		String geLocation = populateGELocation(lGEMap);

		if(StringUtils.hasText(geLocation)) {
			populateChangedAttributeInfo(lNotification,"geographical-location",geLocation);
		}
		lNotification.setTargetObjectName(createTargetObjectName(lNotification, ElementTypeEnum.EQUIPMENT,
		lGEMap.get("EQUIPMENT_NAME")));
		return lNotification;
	}

	/**
	 * Returns null only when both coordinates are blank. A missing side becomes "0", so latitude
	 * "48.1" with no longitude gives "LONGITUDE=0,LATITUDE=48.1". A blank but non-null side is
	 * kept as it is.
	 */
	private String populateGELocation(HashMap<String, String> lGEMap) {
		String latitude = lGEMap.get("latitude");
		String longitude = lGEMap.get("longitude");
		logger.debug("Populate GE location using latitude:{} and longitude:{}",latitude,longitude);
		if (!StringUtils.hasText(latitude) && !StringUtils.hasText(longitude)) {
			return null;
		}
		if (latitude == null) {
			latitude = "0";
		}
		if (longitude == null) {
			longitude = "0";
		}
		return "LONGITUDE=" + longitude + "," + "LATITUDE=" + latitude;
	}

	/**
	 * Removes at most one additional-info entry named "expectedEquipmentType". When none is found,
	 * remove(null) is called, which leaves a list without null entries unchanged.
	 */
	protected void removeExpectedEquiTypeFromAdditionalInfoAttributes(TapiNotificationNotification lTapiNotification) {
		List<TapiCommonNameAndValue> lTapiCommonNameAndVal = lTapiNotification.getAdditionalInfo();
		if(lTapiCommonNameAndVal!=null) {
			TapiCommonNameAndValue lTapiCommonNameAndValue = lTapiCommonNameAndVal.stream().filter
					(tapiCommonNameAndValue -> "expectedEquipmentType".equals(tapiCommonNameAndValue.getValueName())).findAny().orElse(null);
			lTapiCommonNameAndVal.remove(lTapiCommonNameAndValue);
			lTapiNotification.setAdditionalInfo(lTapiCommonNameAndVal);
		}
	}


	/**
	 * TRUE selects the validated "provisionedtype" value; FALSE or null selects "actualtype".
	 */
	private String populateEquipmentTypeName(Map<String, String> equipmentValueMap, Boolean isExpectedEquipmentType) {

		logger.info("populateEquipmentTypeName for OCS equipmentValueMap: {}, isExpectedEquipmentType: {}", equipmentValueMap, isExpectedEquipmentType);
		if (Boolean.TRUE.equals(isExpectedEquipmentType)) {
			return tapiCommonUtil.getValidValue(equipmentValueMap, "provisionedtype");
		}

		return tapiCommonUtil.getValidValue(equipmentValueMap, "actualtype");
	}
}
