package com.nokia.nrct.tapi.notif.service.handlers;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nokia.nrct.tapi.common.enums.TapiLifecycleState;
import com.nokia.nrct.tapi.common.enums.TapiOperationalState;
import com.nokia.nrct.tapi.model.model.TapiCommonAdministrativeState;
import com.nokia.nrct.tapi.model.model.TapiCommonCapacity;
import com.nokia.nrct.tapi.model.model.TapiCommonCapacityUnit;
import com.nokia.nrct.tapi.model.model.TapiCommonCapacityValue;
import com.nokia.nrct.tapi.model.model.TapiCommonLayerProtocolName;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiNotificationNameAndValueChange;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;
import com.nokia.nrct.tapi.model.model.TapiTopologyCostCharacteristic;
import com.nokia.nrct.tapi.model.model.TapiTopologyLatencyCharacteristic;
import com.nokia.nrct.tapi.notif.service.IOmsEventMsgHandler;
import com.nokia.nrct.tapi.notif.service.NotificationDbTaskManager;
import com.nokia.nrct.tapi.notif.utils.CometUtil;
import com.nokia.nrct.tapi.notif.utils.TapiMsgNotifFilterTypes;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Stream;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.StringUtils;

public abstract class AbstractOmsMessageBaseHandler implements IOmsEventMsgHandler {

	private static final Logger logger = LoggerFactory.getLogger(AbstractOmsMessageBaseHandler.class.getName());
	
	@Autowired
	NotificationDbTaskManager dbTaskManager;

	protected String getZ1PortName(HashMap aInNotification) {
		return getAttrValue("z1PortName", aInNotification);
	}

	/**
	 * Adds a layer-protocol-name entry listing ODU and DSR as one comma-separated value.
	 */
	private void generateLayerRateForInnerTopo(TapiNotificationNotification aInNotification) {
		TapiCommonNameAndValue commonNameAndValue = new TapiCommonNameAndValue();
		commonNameAndValue.setValue(TapiCommonLayerProtocolName.ODU.name().concat(",").concat(TapiCommonLayerProtocolName.DSR.name()));
		commonNameAndValue.setValueName("layer-protocol-name");
		aInNotification.getAdditionalInfo().add(commonNameAndValue);
	}

	private void generateLayerRateForPhotonic(TapiNotificationNotification aInNotification) {
		TapiCommonNameAndValue commonNameAndValue = new TapiCommonNameAndValue();
		commonNameAndValue.setValue(TapiCommonLayerProtocolName.PHOTONIC_MEDIA.name());
		commonNameAndValue.setValueName("layer-protocol-name");
		aInNotification.getAdditionalInfo().add(commonNameAndValue);
	}

	// Builds name/value pairs for the given attributes, looked up first in the message's
	// "attributes" map and then in the message itself; returns null when nothing was found.
	protected List<TapiCommonNameAndValue> createNameAndValueList(Set<String> aInAttrList,
			HashMap aInMessage) {
		// Values under "attributes" take precedence over same-named top-level message entries.
		HashMap lData = (HashMap) aInMessage.get("attributes");
		List<TapiCommonNameAndValue> lNameList = new ArrayList<>();
		for (String lAttr : aInAttrList) {
			Object lValue = null;
			if (lData != null) {
				lValue = lData.get(lAttr);
			}
			if (lValue == null) {
				lValue = aInMessage.get(lAttr);
				if (lValue == null) {
					continue;
				}
			}

			String lAttrValue = String.valueOf(lValue);
			// The literal text "null" is treated as absent.
			if (lAttrValue != null && !lAttrValue.isEmpty() && !lAttrValue.equals("null")) {
				HashMap<String, String> lDataInfo = populateAdditionalORChangedInfo(lAttr, lAttrValue, lData);
				if(!lDataInfo.isEmpty()) {
					lDataInfo.forEach((k, v) -> {
						TapiCommonNameAndValue commonNameAndValue = new TapiCommonNameAndValue();
						commonNameAndValue.setValueName(k);
						commonNameAndValue.setValue(v);
						lNameList.add(commonNameAndValue);
					});
				}
			}
		}
		// Returns null rather than an empty list, so callers leave the notification unchanged.
		if (lNameList.isEmpty()) {
			return null;
		}
		return lNameList;
	}
	
	/**
	 * Maps one source attribute to zero or more TAPI name/value pairs. An empty map means the
	 * attribute contributes nothing.
	 */
	protected HashMap<String, String> populateAdditionalORChangedInfo(String valueName, String value, HashMap lData) {
		HashMap<String, String> lDataInfo = new HashMap<>();
		switch (valueName) {
		case "primaryState":
		case "Primary State":
		case "modulePrimaryState":
			List<String> adminStates = Arrays.asList("OOS-MA", "OOS-AUMA");
			List<String> operationalStates = Arrays.asList("OOS-MA", "OOS-AUMA", "OOS", "OOS-AU");
			if(adminStates.contains(value.toUpperCase(Locale.ENGLISH))) {
				lDataInfo.put("administrative-state", TapiCommonAdministrativeState.LOCKED.name());
			} else {
				lDataInfo.put("administrative-state", TapiCommonAdministrativeState.UNLOCKED.name());
			}
			// One primary state yields two entries. For example, "OOS-MA" gives LOCKED and
			// DISABLED, "OOS-AU" gives UNLOCKED and DISABLED, and "IS" gives UNLOCKED and ENABLED.
			valueName = "operational-state";
			if(operationalStates.contains(value.toUpperCase(Locale.ENGLISH))) {
				value = TapiOperationalState.DISABLED.name();
			} else {
				value = TapiOperationalState.ENABLED.name();
			}
			lDataInfo.put(valueName, value); 
			break;
		case "operationalState":
			valueName = "operational-state";
			// Substring tests on the upper-cased value. Any value containing UP or DEGRADED counts
			// as ENABLED, and everything else counts as DISABLED.
			if (value.toUpperCase(Locale.ENGLISH).contains("UP") || value.toUpperCase(Locale.ENGLISH).contains("OPERATIONALSTATE_ENABLED") || value.toUpperCase(Locale.ENGLISH).contains("OPERATIONSTATE_DEGRADED") || value.toUpperCase(Locale.ENGLISH).contains("DEGRADED")) {
				value = TapiOperationalState.ENABLED.name();
			} else {
				value = TapiOperationalState.DISABLED.name();
			}
			lDataInfo.put(valueName, value); 
			break;
		case "orderType":
			String lOrderStep = getAttrValue("orderStep",lData);
			// Both orderType and orderStep must have text, otherwise no lifecycle-state entry is
			// produced.
			if(StringUtils.hasText(value) && StringUtils.hasText(lOrderStep)) {
				valueName = "lifecycle-state";
				// While the order step is CST_IN_EFFECT, add and rearrange orders fall through to
				// INSTALLED. A delete order is PENDING_REMOVAL whatever the step.
				if(value.toUpperCase(Locale.ENGLISH).contains("OT_ADD") && !lOrderStep.toUpperCase(Locale.ENGLISH).contains("CST_IN_EFFECT")){
					value = TapiLifecycleState.PLANNED.name();
				} 
				else if (value.toUpperCase(Locale.ENGLISH).contains("OT_REARRANGE") && !lOrderStep.toUpperCase(Locale.ENGLISH).contains("CST_IN_EFFECT")){
					value = TapiLifecycleState.POTENTIAL_BUSY.name();
				}
				else if (value.toUpperCase(Locale.ENGLISH).contains("OT_DELETE")) {
					value = TapiLifecycleState.PENDING_REMOVAL.name();
				}
				else {
					value = TapiLifecycleState.INSTALLED.name();
				}
				lDataInfo.put(valueName, value);
			}
			break;
		case "clientReversionMode":
		case "networkReversionMode":
		case "opsarevertivemode":
		case "opsbRevertiveMode":
		case "reversionMode":
		// These attributes never produce an entry. orderStep is read here only as an input to the
		// orderType case.
		case "orderStep":
		case "networkWaitToRestoreTime":
			break;
		case "clientHoldOffTime":
		case "networkHoldOffTime":
		case "HoldOffTime":
			if (StringUtils.hasText(value)) {
				// Keeps only the text after the last underscore, and only if it is all digits. For
				// example, "HoldOffTime_300" gives hold-off-time 300, while "HoldOffTime_abc"
				// gives no entry.
				String netHoldOffTime = Stream.of(value.split("_")).reduce((first, last) -> last).get();
				if (netHoldOffTime.matches("[0-9]+")) {
					valueName = "hold-off-time";
					lDataInfo.put(valueName, netHoldOffTime);
				}
			}
			break;
		case "serviceState":
			valueName = "administrative-state";
			// "ON" is matched as written, while AINS and SERVICESTATE_INSERVICE are matched
			// regardless of case.
			if (value.contains("ON") || value.toUpperCase(Locale.ENGLISH).contains("AINS")|| value.toUpperCase(Locale.ENGLISH).contains("SERVICESTATE_INSERVICE")) {
				value = TapiCommonAdministrativeState.UNLOCKED.name();
			} else {
				value = TapiCommonAdministrativeState.LOCKED.name();
			}
			lDataInfo.put(valueName, value);
			break;
		case "supervisionState":
			if (value.toLowerCase().contains("supervised")) {
				lDataInfo.put("administrative-state", TapiCommonAdministrativeState.UNLOCKED.name());
			} else {
				lDataInfo.put("administrative-state", TapiCommonAdministrativeState.LOCKED.name());
			}
			// The first matching substring wins. A value matching none of these is passed through
			// unchanged as the lifecycle-state.
			valueName = "lifecycle-state";
			if (value.toLowerCase().contains("supervised")) {
				value = TapiLifecycleState.INSTALLED.name();
			} else if (value.toLowerCase().contains("deactivating")) {
				value = TapiLifecycleState.PENDING_REMOVAL.name();
			} else if (value.toLowerCase().contains("transient")) {
				value = TapiLifecycleState.POTENTIAL_BUSY.name();
			} else if (value.toLowerCase().contains("partially supervised")) {
				value = TapiLifecycleState.POTENTIAL_AVAILABLE.name();
			} else if (value.toLowerCase().contains("declared") || value.toLowerCase().contains("activating")
					|| value.toLowerCase().contains("not provided")) {
				value = TapiLifecycleState.PLANNED.name();
			}
			lDataInfo.put(valueName, value);
			break;
		case "communicationState":
			valueName = "operational-state";
			if (value.toLowerCase().contains("_available") || value.toLowerCase().contains("_partially")) {
				value = TapiOperationalState.ENABLED.name();
			} else {
				value = TapiOperationalState.DISABLED.name();
			} 
			lDataInfo.put(valueName, value);
			break;
		case "latency":
			lDataInfo.put("latency-characteristic", value);
			break;
		case "allPathCost":
			lDataInfo.put("cost-characteristic", value);
			break;
		case "availableCapacity":
			lDataInfo.put("available-capacity", populateAvailableCapacity(value));
			break;
		case "ipAddress":
			lDataInfo.put("IP", value);
			break;
		case "guiLabel":
			if(lData.get("channelName") !=null && lData.get("channelName").equals("/oms1350/events/npr/Ne")) {
				lDataInfo.put("NE_NAME", value);
			}
			break;
		case "otnObjectName":
			lDataInfo.put("NE_NAME", value);
			break;
		case "activeIpAddress":
			if(lData.get("channelName") !=null && lData.get("channelName").equals("/oms1350/events/npr/Ne")) {
				lDataInfo.put("IP", value);
			}
			break;
		case "productName":
			lDataInfo.put("NODE_TYPE", value);
			break;
		case "pm15min":
			// PM settings are read from the database by the object's "id" attribute. Nothing is
			// emitted unless both PM_ENABLE and PM_MONITORING_PORTS have text.
			HashMap<String, String> lPm15Min = dbTaskManager.getPmMonitoringData("pm15MinuteCollectionType" ,"pm15MinuteTPMonitoring", getAttrValue("id",lData));
			if (lPm15Min != null && !lPm15Min.isEmpty()) {
				String lPmEnable = lPm15Min.get("PM_ENABLE");
				String lPmMonitoringPort = lPm15Min.get("PM_MONITORING_PORTS");
				if(StringUtils.hasText(lPmEnable) && StringUtils.hasText(lPmMonitoringPort)) {
					lDataInfo.put("PM_15M_ENABLE", lPmEnable);
					// Any port setting other than "All" (ignoring case) is reported as "End-points
					// only".
					lDataInfo.put("PM_15M_MONITORING_PORTS", lPmMonitoringPort.equalsIgnoreCase("All") ? lPmMonitoringPort : "End-points only");
				}
			}
			break;
		case "pm24hour":
			HashMap<String, String> lPm24Hr = dbTaskManager.getPmMonitoringData("pm24HourCollectionType" ,"pm24HourTPMonitoring", getAttrValue("id",lData));
			if (lPm24Hr != null && !lPm24Hr.isEmpty()) {
				String pmEnable = lPm24Hr.get("PM_ENABLE");
				String pmMonitoringPort = lPm24Hr.get("PM_MONITORING_PORTS");
				if(StringUtils.hasText(pmEnable) && StringUtils.hasText(pmMonitoringPort)) {
					lDataInfo.put("PM_24H_ENABLE", pmEnable);
					lDataInfo.put("PM_24H_MONITORING_PORTS", pmMonitoringPort.equalsIgnoreCase("All") ? pmMonitoringPort : "End-points only");
				}
			}
			break;
		case "pathAlarmMoveHoldOffTime":
			String wdmTrailLayr = getAttrValue("wdmTrailLayer",lData);
			String transportNetw = getAttrValue("transportNtw",lData);
			if(isSupportedConnForPathAlarm(wdmTrailLayr,transportNetw)) {
				String pathAlarmMoveMaxAttempt = getAttrValue("pathAlarmMoveMaxAttempt",lData);
				String pathAlarmMoveHoldOffTime = getAttrValue("pathAlarmMoveHoldOffTime",lData);
				// The hold-off time is reported only when a max attempt is also set and is not
				// "0".
				if(StringUtils.hasText(pathAlarmMoveHoldOffTime) && StringUtils.hasText(pathAlarmMoveMaxAttempt) && !pathAlarmMoveMaxAttempt.equals("0")) {
						lDataInfo.put("PATH_ALARM_MOVEMENT_HOLD_OFF_TIME", value);
				}
			}
			break;
		case "pathAlarmMoveMaxAttempt":
			String wdmTrailLayer = getAttrValue("wdmTrailLayer",lData);
			String transportNtw = getAttrValue("transportNtw",lData);
			if(isSupportedConnForPathAlarm(wdmTrailLayer,transportNtw)) {
				lDataInfo.put("PATH_ALARM_MOVEMENT_MAX_ATTEMPT", value);
			}
			break;
		// Attributes without a mapping are passed through under their original name.
		default:
			lDataInfo.put(valueName, value); 
		}
		return lDataInfo;
	}
	
	/**
	 * Returns null for any name other than operational-state or administrative-state.
	 */
	private String getSipState(String valueName, String value) {
		List<String> adminStates = Arrays.asList("OOS-MA", "OOS-AUMA");
		List<String> operationalStates = Arrays.asList("OOS-MA", "OOS-AUMA", "OOS", "OOS-AU");
		if("operational-state".equals(valueName)) {
			if(operationalStates.contains(value.toUpperCase(Locale.ENGLISH))) {
				return TapiOperationalState.DISABLED.name();
			} else {
				return TapiOperationalState.ENABLED.name();
			}
		} else if ("administrative-state".equals(valueName)) {
			if(adminStates.contains(value.toUpperCase(Locale.ENGLISH))) {
				return TapiCommonAdministrativeState.LOCKED.name();
			} else {
				return TapiCommonAdministrativeState.UNLOCKED.name();
			}
		}
		return null;
	}

	private boolean isSupportedConnForPathAlarm(String wdmTrailLayer, String transportNtw) {
		// Path alarm movement applies only when both values are present, the transport is not
		// electric and the trail layer is not OCh.
		if(StringUtils.hasText(transportNtw) && StringUtils.hasText(wdmTrailLayer) && !transportNtw.equalsIgnoreCase("TransportNtwType_electric") && !wdmTrailLayer.equalsIgnoreCase("WdmTrailLayer_och")) {
			return true;
		}
		return false;
	}

	/**
	 * Wraps the value as a total-size capacity and returns it as JSON text, or null if
	 * serialisation fails.
	 */
	private String populateAvailableCapacity(String value) {
		try {
			TapiCommonCapacity capacity = new TapiCommonCapacity();
			TapiCommonCapacityValue capValue = new TapiCommonCapacityValue();
			// Empty input leaves the capacity value null. The unit is always KBPS.
			capValue.setValue(StringUtils.isEmpty(value) ? null : Integer.valueOf(Integer.parseInt(value)));
			capValue.setUnit(TapiCommonCapacityUnit.KBPS);
			capacity.setTotalSize(capValue);
			return new ObjectMapper().writeValueAsString(capacity);
		} catch (JsonProcessingException e) {
			logger.warn("JSONProcessingException in populateAvailableCapacity. Exception: {}", e);
			return null;
		}	
	}

	protected String populateCostCharacterstic(String value) {
		if(StringUtils.hasText(value)) {
		try {
			TapiTopologyCostCharacteristic costCharacteristics = new TapiTopologyCostCharacteristic();
			costCharacteristics.setCostName("Allocation Cost");
			costCharacteristics.setCostValue(value);
			return new ObjectMapper().writeValueAsString(costCharacteristics);
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
		}
		return null;
	}

	public String populateLatencyCharacteristic(String value) {
		if(StringUtils.hasText(value)) {
			try {
				TapiTopologyLatencyCharacteristic latencyCharacteristics = new TapiTopologyLatencyCharacteristic();
				latencyCharacteristics.setFixedLatencyCharacteristic(value);
				return new ObjectMapper().writeValueAsString(latencyCharacteristics);
			} catch (JsonProcessingException e) {
				e.printStackTrace();
			}	
		}
		return null;
	}
 
	protected void populateChangedAttribute(TapiNotificationNotification aInOutNotification, HashMap aInMessage) {
		Set<String> lAttributeList = TapiMsgNotifFilterTypes.includeChangedAttributeList;
		List<TapiNotificationNameAndValueChange> lChangedInfo = createNameAndValueListForChangedAttribute(lAttributeList, aInMessage);
		// A null result leaves any existing changed attributes in place.
		if (lChangedInfo != null) {
			aInOutNotification.setChangedAttributes(lChangedInfo);
		}
	}

	protected List<TapiNotificationNameAndValueChange> createNameAndValueListForChangedAttribute(Set<String> aInAttrList, HashMap aInMessage) {
		HashMap lData = (HashMap) aInMessage.get("attributes");
		List<TapiNotificationNameAndValueChange> lNameList = new ArrayList<>();
		for (String lAttr : aInAttrList) {
			Object lValue = null;
			if (lData != null) {
				lValue = lData.get(lAttr);
			}
			if (lValue == null) {
				lValue = aInMessage.get(lAttr);
				if (lValue == null) {
					continue;
				}
			}
			String lAttrValue = String.valueOf(lValue);
			if (lAttrValue.equals("null")) {
				continue;
			}
			HashMap lAdditionalInfo = (HashMap) aInMessage.get("additionalInfo");
			String lChannel = (String) aInMessage.get("channel");
			String notifType = (String) aInMessage.get("type");
			String lChannelName = (String) aInMessage.get("channelName");
			String eventType = (String) aInMessage.get("eventType");
			ArrayList<String> changeAttributeList = null;
			if(null != lAdditionalInfo) {
				changeAttributeList = (ArrayList<String>) lAdditionalInfo.get("changedAttribute");
			}
			// alarmEnabling is reported only when additionalInfo.changedAttribute explicitly lists
			// it. A missing list skips it too.
			if((lAttr.equalsIgnoreCase("alarmEnabling") && null == changeAttributeList) || (lAttr.equalsIgnoreCase("alarmEnabling") && null != changeAttributeList && !changeAttributeList.contains("alarmEnabling"))) {
				continue;
			}
			HashMap<String, String> lDataInfo = new HashMap<>();
			// Three independent checks follow, and each later match replaces the result of an
			// earlier one. On the NE channel with a modify, only attributes named in
			// additionalInfo.changedAttribute are reported. On any other non-null channel, every
			// attribute is reported. When the channel is null, only the OTC_APP tune-power modify
			// case reports anything.
			if (null != notifType && notifType.equals(CometUtil.NOTIF_MODIFY) && null != lChannel && lChannel.equalsIgnoreCase("/oms1350/events/npr/Ne")
					&& null != changeAttributeList && changeAttributeList.contains(lAttr)) {
				// Copies the channel into lData as "channelName", because the guiLabel and
				// activeIpAddress cases only emit NE_NAME or IP when that key holds the NE
				// channel.
				lData.put("channelName", lChannel);
				lDataInfo = populateAdditionalORChangedInfo(lAttr, lAttrValue, lData);
			}
			if(null != lChannel && !lChannel.equalsIgnoreCase("/oms1350/events/npr/Ne")) {
				lDataInfo = populateAdditionalORChangedInfo(lAttr, lAttrValue, lData);
			}
			if(null != lChannelName && null!= eventType && null != notifType && lChannelName.equalsIgnoreCase("OTC_APP") && eventType.equalsIgnoreCase("OTC_TUNE_PWR") && notifType.equalsIgnoreCase(CometUtil.NOTIF_MODIFY)) {
				lDataInfo = populateAdditionalORChangedInfo(lAttr, lAttrValue, lData);
				logger.debug("createNameAndValueListForChangedAttribute : lDataInfo {} ", lDataInfo);
			}
			if(!lDataInfo.isEmpty()) {
				lDataInfo.forEach((k, v) -> {
					TapiNotificationNameAndValueChange commonNameAndValue = new TapiNotificationNameAndValueChange();
					commonNameAndValue.setValueName(k);
					commonNameAndValue.setNewValue(v);
					lNameList.add(commonNameAndValue);
				});
			}
		}
		if (lNameList.isEmpty()) {
			return null;
		}
		return lNameList;
	}
}
