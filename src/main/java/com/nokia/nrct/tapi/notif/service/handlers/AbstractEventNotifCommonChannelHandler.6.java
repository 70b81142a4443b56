package com.nokia.nrct.tapi.notif.service.handlers;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nokia.nrct.tapi.common.uuid.dao.TapiUuidFdnMapperDao;
import com.nokia.nrct.tapi.common.uuid.entity.TapiNodeEdgePointUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;
import com.nokia.nrct.tapi.common.uuid.utils.Uuid;
import com.nokia.nrct.tapi.model.model.TapiCommonCapacity;
import com.nokia.nrct.tapi.model.model.TapiCommonCapacityUnit;
import com.nokia.nrct.tapi.model.model.TapiCommonCapacityValue;
import com.nokia.nrct.tapi.model.model.TapiCommonLayerProtocolName;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotificationType;
import com.nokia.nrct.tapi.model.model.TapiNotificationObjectType;
import com.nokia.nrct.tapi.notif.service.NotificationMessage;
import com.nokia.nrct.tapi.notif.utils.CometUtil;

import jakarta.annotation.Resource;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * Shared conversion of OMS event messages into TAPI notifications for connections, node edge
 * points and physical channels. Methods that build a notification return null when the event
 * should not be forwarded.
 */
public abstract class AbstractEventNotifCommonChannelHandler extends AbstractOmsMessageBaseHandler {

	/* Business logger*/
	private static final Logger logger = LoggerFactory.getLogger(AbstractEventNotifCommonChannelHandler.class.getName());

	@Qualifier("tapiNotificationUuidFdnMapperDaoImpl")
	@Autowired
	private TapiUuidFdnMapperDao tapiUuidFdnMapperDaoImpl;

	/**
	 * Maps layer rate names to capacity strings. The digits before the first '_' are read as the
	 * capacity in KBPS.
	 */
	@Resource
	@Qualifier("tapiCapacityRateProperties")
	private Map<String, String> tapiCapacityRateProperties;

	/**
	 * Returns the capacity as a JSON TapiCommonCapacity. Returns "" when the rate is unknown, has
	 * no property, or the tunnel has no OTSiG count.
	 */
	private String getTotalPotentialCapacityForConn(String connId) {
		logger.info("Getting total potential capacity for connection ID:{}", connId);
		String totalPotentialCapacity = "";
		try {
			String connectionRate = dbTaskManager.getLayerRateForConnection(connId);
			if (logger.isTraceEnabled()) {
				logger.trace("ConnectionRate :{} fetched for connection ID :{}", connectionRate, connId);
			}
			if (StringUtils.isEmpty(connectionRate)) {
				return totalPotentialCapacity;
			}

			// The tunnel capacity is the OTU4 capacity times the OTSiG count. For example, a
			// property "1000_x" with 3 OTSiGs gives 3000 KBPS. When the count is null this branch
			// leaves the result empty, so the check below returns "".
			if ("OTSIGTunnel".equalsIgnoreCase(connectionRate)) {
				Integer otsigCount = dbTaskManager.getOtsigCount(connId);
				if (otsigCount != null) {
					totalPotentialCapacity = tapiCapacityRateProperties.get("OTU4");
					TapiCommonCapacity capacity = new TapiCommonCapacity();
					TapiCommonCapacityValue capValue = new TapiCommonCapacityValue();
					capValue.setValue(StringUtils.isEmpty(totalPotentialCapacity) ? null
							: Integer.parseInt(totalPotentialCapacity.substring(0,
									totalPotentialCapacity.indexOf('_'))) * otsigCount);
					capValue.setUnit(TapiCommonCapacityUnit.KBPS);
					capacity.setTotalSize(capValue);
					return new ObjectMapper().writeValueAsString(capacity);
				}
			} else {
				totalPotentialCapacity = tapiCapacityRateProperties.get(connectionRate);
			}
			if (StringUtils.isEmpty(totalPotentialCapacity)) {
				return totalPotentialCapacity;
			}
			TapiCommonCapacity capacity = new TapiCommonCapacity();
			TapiCommonCapacityValue capValue = new TapiCommonCapacityValue();
			// A property value with no '_' makes substring throw. The catch below then returns the
			// raw property string instead of JSON.
			capValue.setValue(StringUtils.isEmpty(totalPotentialCapacity) ? null
					: Integer.parseInt(totalPotentialCapacity.substring(0, totalPotentialCapacity.indexOf('_'))));
			capValue.setUnit(TapiCommonCapacityUnit.KBPS);
			capacity.setTotalSize(capValue);
			return new ObjectMapper().writeValueAsString(capacity);
		} catch (JsonProcessingException jpe) {
			logger.warn("JsonProcessingException occurred:{}", jpe);
			return totalPotentialCapacity;
		} catch (Exception e) {
			logger.warn("Exception occurred:{}", e);
			return totalPotentialCapacity;
		}

	}

	/**
	 * Builds fresh copies so the caller's list is not changed. SIGNAL_TYPE entries are dropped.
	 * Entries with a null value name throw.
	 */
	public List<TapiCommonNameAndValue> prepareTapiCommonNameAndValue(List<TapiCommonNameAndValue> nameValues) {
		logger.debug("Inside prepareTapiCommonNameAndValue. NameValue Size :{}", nameValues.size());
		List<TapiCommonNameAndValue> nvList = new ArrayList<>();
		for (TapiCommonNameAndValue nv : nameValues) {
			TapiCommonNameAndValue nameValue = new TapiCommonNameAndValue();
			if (!nv.getValueName().equals("SIGNAL_TYPE")) {
				nameValue.setValueName(nv.getValueName());
				nameValue.setValue(nv.getValue());
				nvList.add(nameValue);
			}
		}
		return nvList;
	}

	private String getLinkName(HashMap cometMsg) {
		logger.debug("Get link name from message:{}", cometMsg);
		String mcLinkName = getAttrValue("MC_LINK_NAME", cometMsg);
		if (!StringUtils.hasText(mcLinkName)) {
			return getTargetName(cometMsg);
		}
		return mcLinkName;
	}

	/**
	 * Works on a deep copy, so the incoming notification is not changed by this method. Returns
	 * null when the NEP has no UUID mapping or the layer-rate update fails. NEP_QUALIFIER must be
	 * present, because it is upper-cased unconditionally.
	 */
	protected TapiNotificationNotification generateNodeEdgePointNotificationForQualifier(
			NotificationMessage aInNotification, HashMap<String, String> lListNep, String portName,
			List<TapiNotificationNotification> lNotificationMsgList) {
		logger.debug("Generate NEP for Qualifier based on lListNep:{} for port:{}", lListNep, portName);
		TapiNotificationNotification lNotifications = createDeepCopy(aInNotification.getNotification());
		if (StringUtils.hasText(lListNep.get("neId"))) {
			lNotifications.setTargetObjectIdentifier(lListNep.get("neId"));
		}

		TapiNodeEdgePointUuidFdnMapper ltapiNodeEdgePointUuidFdnMapper = tapiUuidFdnMapperDaoImpl
				.getUuidForNEP(lListNep.get("NODE_EDGE_POINT_FDN"), ElementTypeEnum.NODE_EDGE_POINT);
		if (ltapiNodeEdgePointUuidFdnMapper != null) {
			ltapiNodeEdgePointUuidFdnMapper.setLayerrate(lListNep.get("NEP_QUALIFIER").toUpperCase(Locale.ENGLISH));

			// This condition has been added to verify if the entry was added to database or
			// not
			if (tapiUuidFdnMapperDaoImpl.updateOrCreateRecord(ltapiNodeEdgePointUuidFdnMapper)) {
				// Replaces the neId target set above, but only once the record is stored.
				lNotifications.setTargetObjectIdentifier(ltapiNodeEdgePointUuidFdnMapper.getUuid());

				getAdditionalInfoForNEPDetails(lNotifications, ltapiNodeEdgePointUuidFdnMapper.getParentuuid());
				lNotifications.setUuid(Uuid.generateUuid());
				lNotifications.setEventTimeStamp(generateEventTimeStamp());

				lNotifications
						.setTargetObjectType(TapiNotificationObjectType.fromValue(ElementTypeEnum.NODE_EDGE_POINT.name()));
				// Must run before populateNepSupportedQualifier, which reads
				// getLayerProtocolName().name() and would fail if it were unset.
				populateLayerProtocolName(lListNep, lNotifications);
				populateNepSupportedQualifier(lNotifications, "supported-cep-layer-protocol-qualifier",
						lListNep.get("NEP_QUALIFIER"));
				lNotifications.setTargetObjectName(setTargetObjName(aInNotification, portName, lListNep));
				lNotifications.setNotificationType(TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE);

				populateChangedAttributeInfo(lNotifications, "SIGNAL_TYPE", lListNep.get("EFFECTIVERATE"));
				populateAdditionalInfo(lNotifications, "SIGNAL_TYPE", lListNep.get("EFFECTIVERATE"));

				return lNotifications;
			}
		}
		return null;
	}

	/**
	 * The value is a comma-separated qualifier list. The notification's layer protocol name must
	 * already be set. A blank value adds nothing.
	 */
	private void populateNepSupportedQualifier(TapiNotificationNotification aInNotification, String valueName,
			String value) {
		logger.info("Populate NEP supported qualifier for valueName:{} and value:{}", valueName, value);
		String nepQualifier = "";
		if (StringUtils.hasText(value)) {
			nepQualifier = getSupportedQualifier(value.split(","),
					aInNotification.getLayerProtocolName().name());
			populateAdditionalInfo(aInNotification, valueName, nepQualifier);
			populateChangedAttributeInfo(aInNotification, valueName, nepQualifier);
		}
	}

	protected TapiNotificationNotification generateTapiConformanceMessageForConnection(
			NotificationMessage aInNotification, ElementTypeEnum aInElementType) {
		String enumName = "";
		if (aInElementType != null) {
			enumName = aInElementType.name();
		}
		logger.info("Inside generateTapiConformanceMessageForConnection. ObjectType:{} and object-identifier:{}",
				enumName, aInNotification.getNotification().getTargetObjectIdentifier());
		// The target name is built from the original notification before updateDb, which may
		// replace or drop the copy.
		TapiNotificationNotification lNotification = createShallowCopy(aInNotification.getNotification());

		lNotification.setTargetObjectName(createTargetObjectName(aInNotification.getNotification(), aInElementType,
				getTargetNameForConnection(aInNotification.getCometMsg())));
		lNotification = updateDb(lNotification, aInElementType, aInNotification.getCometMsg());
		if (lNotification == null) {
			return null;
		}
		lNotification.setUuid(Uuid.generateUuid());
		lNotification.setEventTimeStamp(generateEventTimeStamp());
		lNotification.setTargetObjectType(TapiNotificationObjectType.fromValue(ElementTypeEnum.CONNECTION.name()));
		populateConnectionIdForConnection(lNotification, aInNotification);
		populateAdditionInfoForConnection(lNotification, aInElementType, aInNotification.getCometMsg(), aInNotification);

		// An attribute change that only reports capacity is suppressed once availableCapacity is
		// present in the message.
		if (!StringUtils.isEmpty(getAttrValue("availableCapacity", aInNotification.getCometMsg()))
				&& aInNotification.getNotification()
						.getNotificationType() == TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE) {
			if (isOnlyCapacityEvent(lNotification)) {
				return null;
			}
		}
		return lNotification;
	}

	/**
	 * Deletions carry no layer protocol. For other events, a qualifier is derived from the rate,
	 * and capacity entries are stripped from creations and attribute changes.
	 */
	private void populateAdditionInfoForConnection(TapiNotificationNotification lNotification,
			ElementTypeEnum aInElementType, HashMap cometMsg, NotificationMessage aInNotification) {
		logger.debug("Populate additional-info for connection with message:{}", cometMsg);
		if (ElementTypeEnum.CONNECTION.equals(aInElementType) || ElementTypeEnum.MCCONNECTION.equals(aInElementType)) {
			if (TapiNotificationNotificationType.OBJECT_DELETION.name()
					.equals(lNotification.getNotificationType().name())) {
				lNotification.setLayerProtocolName(null);
			} else {
				String layerRate = getAttrValue("CONNECTION_LAYER_RATE", cometMsg);
				String effectiveRate = getAttrValue("effectiveRate", cometMsg);
				if (ElementTypeEnum.MCCONNECTION.equals(aInElementType)) {
					populateSupportedQualifier(lNotification, "layer-protocol-qualifier", "MC");
				} else if ((StringUtils.hasText(layerRate) && layerRate.toLowerCase(Locale.ENGLISH).equals("OMS".toLowerCase(Locale.ENGLISH)))
						|| (StringUtils.hasText(effectiveRate) && effectiveRate.toLowerCase(Locale.ENGLISH).equals("OMS".toLowerCase(Locale.ENGLISH)))) {
					populateSupportedQualifier(lNotification, "layer-protocol-qualifier", "UNSPECIFIED");
				} else {
					// Falls back to the stored effective rate. Protection-group and trail channels
					// key the lookup by ConnectionId, and all other channels key it by id.
					if (!StringUtils.hasText(effectiveRate)) {
						String channel = getAttrValue("channel", cometMsg);
						if (StringUtils.hasText(channel)&&
								(channel.equals("/oms1350/events/otn/protectionGroup")||channel.equals("/oms1350/events/npr/Trail"))) {
							effectiveRate = dbTaskManager.getEffectiveRateFromConnId(getAttrValue("ConnectionId", cometMsg));
						}else{
							effectiveRate = dbTaskManager.getEffectiveRateFromConnId(getAttrValue("id", cometMsg));
						}
					}
					if (StringUtils.hasText(effectiveRate)) {
						// This test must come before the OTSi branch, because rates like "OTU4x2"
						// also start with OTU. Rates that match no branch are passed through
						// unchanged.
						if ((effectiveRate.toUpperCase(Locale.ENGLISH).startsWith("OTU".toUpperCase(Locale.ENGLISH))
								&& effectiveRate.toUpperCase(Locale.ENGLISH).contains("x".toUpperCase(Locale.ENGLISH)))
								|| effectiveRate.toUpperCase(Locale.ENGLISH).contains("OTSIGTUNNEL".toUpperCase(Locale.ENGLISH))) {
							effectiveRate = "OTSiA";
						} else if (effectiveRate.toUpperCase(Locale.ENGLISH).startsWith("OTU".toUpperCase(Locale.ENGLISH))
								|| effectiveRate.toUpperCase(Locale.ENGLISH).startsWith("OTSIG".toUpperCase(Locale.ENGLISH))
								|| effectiveRate.toUpperCase(Locale.ENGLISH).contains("OS".toUpperCase(Locale.ENGLISH))){
							effectiveRate = "OTSi";
						} else if (effectiveRate.toUpperCase(Locale.ENGLISH).equalsIgnoreCase("OMS".toUpperCase(Locale.ENGLISH))) {
							effectiveRate = "UNSPECIFIED";
						}
						populateSupportedQualifier(lNotification, "layer-protocol-qualifier", effectiveRate);
					}
				}
				if (TapiNotificationNotificationType.OBJECT_CREATION.equals(lNotification.getNotificationType())
						|| TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE
								.equals(lNotification.getNotificationType())) {
					removeAvailableCapacityFromAddnlInfo(lNotification);
				}
			}
		}
	}

	/**
	 * Keeps every entry except available-capacity and total-potential-capacity. If additional info
	 * is null, the exception is logged and the notification is left as it was.
	 */
	private void removeAvailableCapacityFromAddnlInfo(TapiNotificationNotification lNotification) {
		try {
			if (logger.isTraceEnabled()) {
				logger.trace("Inside removeAvailableCapacityFromAddnlInfo for object:{}", lNotification.getTargetObjectType());
			}
			List<TapiCommonNameAndValue> addnlInfoList = lNotification.getAdditionalInfo();
			List<TapiCommonNameAndValue> newAddnlInfoList = new ArrayList<>();
			for (TapiCommonNameAndValue addnlInfo : addnlInfoList) {
				if (!addnlInfo.getValueName().equals("available-capacity")
						&& !addnlInfo.getValueName().equals("total-potential-capacity")) {
					newAddnlInfoList.add(addnlInfo);
				} else {
					logger.debug("capacity attribute exists. Removing it.");
				}
			}
			// The old list is cleared only after its kept entries are copied into the new list.
			lNotification.getAdditionalInfo().clear();
			lNotification.setAdditionalInfo(newAddnlInfoList);
		} catch (Exception e) {
			logger.warn("Exception occurred while removing available-capacity from additionalInfo: {}", e);
		}
	}

	/**
	 * Name precedence is CONN_MC_NAME, then endToEndOtnTrailLabel, then guiLabel, then sncName.
	 * guiLabel is consulted only when the trail label is absent (null), not when it is blank. A
	 * blank label falls straight through to sncName.
	 */
	protected String getTargetNameForConnection(HashMap cometMsg) {
		logger.debug("Populate Name for connection from message:{}", cometMsg);
		String targetName = getAttrValue("CONN_MC_NAME", cometMsg);
		if (!StringUtils.hasText(targetName)) {
			targetName = getAttrValue("endToEndOtnTrailLabel", cometMsg);
			if (targetName == null) {
				targetName = getAttrValue("guiLabel", cometMsg);
			}
		}
		if (!StringUtils.hasText(targetName)) {
			targetName = getAttrValue("sncName", cometMsg);
		}
		return targetName;
	}

	/**
	 * Always reported as an attribute change on the OMS connection that carries this channel.
	 * Returns null when no OMS or OPS connection is found, when no additional info results, when
	 * the map holds no UUID, or on any exception.
	 */
	private TapiNotificationNotification persistNPRPhysicalChannel(TapiNotificationNotification lNotification,
			ElementTypeEnum aInElementType, NotificationMessage aInNotification) {
		logger.info("Persist and populate NPR physical channel event from message:{}", aInNotification.getCometMsg());
		try {
			lNotification.setNotificationType(TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE);
			String id = lNotification.getTargetObjectIdentifier();
			Map<String, String> lOmsConnMap;
			// With an SRG present, the OMS connection is looked up by identifier and target name.
			// Otherwise it is looked up by the channel's own identifier.
			if (StringUtils.hasText(getAttrValue("SRG_PRESENT", aInNotification.getCometMsg()))) {
				lOmsConnMap = dbTaskManager.getOmsConnectionDetails(
						aInNotification.getNotification().getTargetObjectIdentifier(),
						getTargetName(aInNotification.getCometMsg()));
			} else {
				lOmsConnMap = dbTaskManager.getOmsConnectionUuid(id);
			}
			// OPS connection details are used as a fallback when no OMS connection matches.
			if (CollectionUtils.isEmpty(lOmsConnMap)) {
				Map<String, String> lOpsConnMap = dbTaskManager.getOpsConnectionUuid(id);
				if (!CollectionUtils.isEmpty(lOpsConnMap)) {
					lOmsConnMap.put("CONNECTIONID", lOpsConnMap.get("CONNECTIONID"));
					lOmsConnMap.put("CONNECTIONNAME", lOpsConnMap.get("CONNECTIONNAME"));
					lOmsConnMap.put("UUID", lOpsConnMap.get("UUID"));
					lOmsConnMap.put("FDN", lOpsConnMap.get("FDN"));
				}
			}
			if (lOmsConnMap == null || lOmsConnMap.isEmpty()) {
				if (logger.isDebugEnabled()) {
					logger.debug("No corresponding OMS details found for OTS message ({})", aInNotification.getCometMsg());
				}
				lNotification = null;
				return lNotification;
			}
			lNotification.getAdditionalInfo().clear();
			if (lNotification.getChangedAttributes() != null) {
				lNotification.getChangedAttributes().clear();
			}
			// Overwrites the incoming notification's target, so populateConnectionIdForConnection
			// below resolves the OMS connection rather than the channel.
			aInNotification.getNotification().setTargetObjectIdentifier(lOmsConnMap.get("CONNECTIONID"));
			populateConnectionIdForConnection(lNotification, aInNotification);
			populateSharedRiskCharacteristicAndCostCharacteristic(lNotification, lOmsConnMap.get("CONNECTIONID"),
					aInNotification.getCometMsg());
			populateTargetObjectName(lNotification, lOmsConnMap);
			if (lNotification.getAdditionalInfo() != null && !lNotification.getAdditionalInfo().isEmpty()) {
				populateParentUuidForLink(lNotification, lOmsConnMap);
				String changeAttributeValue = getAttrValue("ChangedAttributeForTargetName",
						aInNotification.getCometMsg());
				String targetName = getTargetName(aInNotification.getCometMsg());
				// When the target name itself changed, the populated info is discarded. Only the
				// target-name change is reported.
				if (StringUtils.hasText(changeAttributeValue)
						&& "TRUE".equals(changeAttributeValue.toUpperCase(Locale.ENGLISH))) {
					lNotification.getAdditionalInfo().clear();
					lNotification.getChangedAttributes().clear();
					populateChangedAttributeForTargetName(lNotification, aInElementType, targetName);
				}

				lNotification.setLayerProtocolName(TapiCommonLayerProtocolName.PHOTONIC_MEDIA);
				if (lOmsConnMap.get(CometUtil.UUID) != null) {
					lNotification.setTargetObjectIdentifier(lOmsConnMap.get(CometUtil.UUID));
					return lNotification;
				} else {
					if (logger.isWarnEnabled()) {
						logger.warn("OMS connection ID not found for OTS ID:({})", id);
					}
					lNotification = null;
					return lNotification;
				}

			} else {
				if (logger.isWarnEnabled()) {
					logger.warn("OMS connection ID not found for OTS ID:({})", id);
				}
			}
		} catch (Exception e) {
			logger.warn("Exception occurred for notification uuid ({}), target object name ({}). Error message: {}",
					new Object[] { lNotification.getUuid(), lNotification.getTargetObjectName(), e });
		}
		lNotification = null;
		return lNotification;
	}
}
