package com.nokia.nrct.tapi.notif.service.handlers;
import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiConnectivityReversionMode;
import com.nokia.nrct.tapi.model.model.TapiNotificationNameAndValueChange;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotificationType;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaFrequencyConstraint;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaGridType;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaSpectrumBand;
import com.nokia.nrct.tapi.notif.service.NotificationMessage;
import com.nokia.nrct.tapi.notif.utils.TapiNotifAvailabelCapacityUtil;

import jakarta.annotation.Resource;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.Range;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.util.StringUtils;

 /**
  * Base for handlers that turn "name:value" changed-attribute strings from a message map into TAPI
  * notification fields, and that strip configured attribute names from notifications.
  */
 public abstract class AbstractEventNotifCommonChannelHandler extends AbstractOmsMessageBaseHandler {

		@Autowired
	    private TapiNotifAvailabelCapacityUtil tapiNotifAvailabelCapacityUtil;

	    /**
	     * Keys read from this map are "ChangedAttributesAVCParametersForConnection",
	     * "RemoveUnwantedAttributeFromCS" and "RemoveUnwantedAttributeFromConnection". Each must
	     * be present, since its value is used directly with String.contains. A name matches if it
	     * appears anywhere in the configured text.
	     */
	    @Resource
	    @Qualifier("msgNotifFilter")
	    private Map<String, String> msgNotifFilter;

	    /**
	     * Reads additionalInfo.changedAttribute and writes the parsed results back into cometMsg
	     * under fixed keys. populateChangedAttributeForCS later reads those keys. Entries without
	     * a colon are ignored.
	     */
	    protected void populateChangedAttributeForModifyEvent(HashMap cometMsg) {
	        if (cometMsg.get("additionalInfo") != null) {
	            HashMap addnlInfo = (HashMap) cometMsg.get("additionalInfo");
	            List<Object> changedAttrList = (List<Object>) addnlInfo.get("changedAttribute");
	            if (changedAttrList!=null&& changedAttrList.size()>0) {
	            	String validateConnectionParameter=msgNotifFilter.get("ChangedAttributesAVCParametersForConnection");
	            	for (Object attributeObject : changedAttrList) {
	            		String changedAttribute = attributeObject.toString();
					if (changedAttribute != null && changedAttribute.contains(":")) {
						// Only an exact two-part split is applied. "HoldOffTime:" splits to one
						// part, because trailing empties are dropped, and a value that itself
						// contains ':' gives three or more parts. Either way the parsed flag is
						// still set, but nothing else is written.
						String[] changedAttributes = changedAttribute.split(":");
						String changedAttributeName = changedAttributes[0];
						// This is a substring test against the configured string, not an exact
						// list lookup.
						if (validateConnectionParameter.contains(changedAttributeName)) {
							cometMsg.put("avcChangedAttributesParsed", "TRUE");
							if (changedAttributes.length == 2) {
								String changedAttributeValue = changedAttributes[1];
								switch (changedAttributeName) {
								case "reversionMode":
								case "networkReversionMode":
								case "clientReversionMode":
								case "opsarevertivemode": {
									      // Reversion mode is taken only when getAttrValue gives
									      // null for DEFAULTREROUTING.
									      String defaultRouting = getAttrValue("DEFAULTREROUTING", cometMsg);
									      if(defaultRouting==null) {
									    	  
									    	String displayProtectionType = getAttrValue("displayProtectionType", cometMsg);
									    	if (StringUtils.hasText(displayProtectionType)) {
	                                        boolean isValidProtectionType=false;
	                                        isValidProtectionType = validateProtectionType(changedAttributeName,displayProtectionType);
	                                        if(isValidProtectionType && StringUtils.hasText(changedAttributeValue)) {
	                                        // This tests the whole "name:value" string,
	                                        // upper-cased, not just the value. A value matching
	                                        // neither word leaves reversion-mode unset.
	                                        if (changedAttribute
	                                                .toUpperCase(Locale.ENGLISH)
	                                                .contains("DISABLE")) {
	                                            cometMsg.put("reversion-mode",
	                                                    TapiConnectivityReversionMode.NON_REVERTIVE);
	                                        } else if (changedAttribute.toUpperCase(Locale.ENGLISH)
	                                                .contains("ENABLE")) {
	                                            cometMsg.put("reversion-mode",
	                                                    TapiConnectivityReversionMode.REVERTIVE);
	                                        }
	                                        // For the OPSA name, the marker and protection type
	                                        // are kept so later handling can tell this source
	                                        // apart from the others.
	                                        if (changedAttributeName.equals("opsarevertivemode")) {
	                                        cometMsg.put("isopsaRevertiveMode", "TRUE");
	                                        cometMsg.put("displayProtectionType", displayProtectionType);
											}
									    }
									   }
									  }
									 break;
								}
								case "HoldOffTime":
								case "networkHoldOffTime":
								case "clientHoldOffTime":
									if (StringUtils.hasText(changedAttributeValue)) {
										// A non-numeric value throws NumberFormatException out of
										// this method.
										cometMsg.put("hold-off-time",
												Integer.valueOf(changedAttributeValue));
									}
									break;
								case "wtrTime":
									case "clientWtrTime":
	                                case "networkWtrTime":
								case "opsawaittorestore": {
									String displayProtectionType = getAttrValue("displayProtectionType", cometMsg);
									       if (StringUtils.hasText(displayProtectionType)) {	
	                                        boolean isValidProtectionType=false;
	                                        isValidProtectionType = validateProtectionType(changedAttributeName,displayProtectionType);	
	                                        if(isValidProtectionType && StringUtils.hasText(changedAttributeValue)) {	
										// A non-numeric value throws NumberFormatException here as
										// well.
										cometMsg.put("wait-to-revert-time",
	                                            Integer.valueOf(changedAttributeValue));
										if (changedAttributeName.equals("opsawaittorestore")) {
	                                        cometMsg.put("isopsawaittorestore", "TRUE");
	                                        cometMsg.put("displayProtectionType", displayProtectionType);
										}										
									        }
									       }
									break;
								}
								case "SwitchMode":
                                    case "networkSwitchMode":
									// If neither word is found, the key is still stored, with a
									// null value. Later it is emitted as the string "null".
									Boolean isCoordinatedEndPointSwitching = null;
									if (changedAttributeValue.contains("Bidirectional")) {
										isCoordinatedEndPointSwitching = Boolean.TRUE;
									} else if (changedAttributeValue.contains("Unidirectional")) {
										isCoordinatedEndPointSwitching = Boolean.FALSE;
									}
									 cometMsg.put("is-coordinated-switching-both-ends", isCoordinatedEndPointSwitching);
                                    break;
								case "alarmEnabling":
									// Any other value leaves ALARM_PROFILE unset.
									if (changedAttributeValue.contains("Disabled")) {
										cometMsg.put("ALARM_PROFILE", "DISABLED");
									} else if (changedAttributeValue.contains("Enabled")) {
										cometMsg.put("ALARM_PROFILE", "ENABLED");
									} else if (changedAttributeValue.contains("Not Set")) {
										cometMsg.put("ALARM_PROFILE", "USE_NE_VALUE");
									}
									break;

								case "AEndFecType":
									if (StringUtils.hasText(changedAttributeValue)) {
										cometMsg.put("A_END_FEC_TYPE",
												changedAttributeValue);
									}
									break;
								case "ZEndFecType":
									if (StringUtils.hasText(changedAttributeValue)) {
										cometMsg.put("Z_END_FEC_TYPE",
												changedAttributeValue);
									}
									break;
								default:
									 // Names without their own case go to
									 // populateAdditionalORChangedInfo. Every returned pair is
									 // appended to a shared miscConnectionParams list, created on
									 // first use.
									 HashMap lData = (HashMap) cometMsg.get("attributes");
	                                Map<String, String> lDataInfo = populateAdditionalORChangedInfo(
	                                        changedAttributeName, changedAttributeValue, lData);
	                                if (!lDataInfo.isEmpty()) {
	                                    lDataInfo.forEach((tapiName, tapiValue) -> {
	                                        List<TapiCommonNameAndValue> lNameList = null;
	                                        if (!cometMsg.containsKey("miscConnectionParams")) {
	                                            lNameList = new ArrayList<>();
	                                            cometMsg.put("miscConnectionParams", lNameList);
	                                        } else {
	                                            lNameList = (List<TapiCommonNameAndValue>) cometMsg.get("miscConnectionParams");
	                                        }
	                                        TapiCommonNameAndValue commonNameAndValue = new TapiCommonNameAndValue();
	                                        commonNameAndValue.setValueName(tapiName);
	                                        commonNameAndValue.setValue(tapiValue);
	                                        lNameList.add(commonNameAndValue);
	                                        cometMsg.put("miscConnectionParams", lNameList);
	                                    });
	                                }
								}
								
							}
						}
					}
				}
	            }
	        }
	    }

	    /**
	     * Allowed pairs are: reversionMode/wtrTime with DPT_YCABLE, DPT_OPSA or DPT_OPSB; the
	     * network* names with DPT_SNC_N; the client* names with DPT_SNC_NC; the opsa* names with
	     * DPT_SERVER_PROTECTED_OPSA, DPT_OPSA or DPT_OPSB. Everything else gives false, including
	     * blank input.
	     */
	    protected boolean validateProtectionType(String changedAttributeName, String displayProtectionType) {
	        boolean isValidProtectionType = false;
	        if (StringUtils.hasLength(changedAttributeName) && StringUtils.hasText(displayProtectionType)) {
	            switch (changedAttributeName) {
	            case "reversionMode":
	            case "wtrTime":
	            switch(displayProtectionType) {
	                case "DPT_YCABLE":
	                case "DPT_OPSA":
	                case "DPT_OPSB":
	                    isValidProtectionType = true;
	                    break;
	                default:
	                    break;
	                }
	                break;
	            case "networkReversionMode":
	            case "networkWtrTime":
	                if(displayProtectionType.equals("DPT_SNC_N")) { 
	                    isValidProtectionType = true;
	                }
	                break;
	            case "clientReversionMode":
	            case "clientWtrTime":
                    if(displayProtectionType.equals("DPT_SNC_NC")) { 
                        isValidProtectionType = true;
                    }
                    break;
	            case "opsarevertivemode":
                case "opsawaittorestore":
                switch(displayProtectionType) {
                    case "DPT_SERVER_PROTECTED_OPSA":
                    case "DPT_OPSA":
                    case "DPT_OPSB":
                        isValidProtectionType = true;
                        break;
                    default:
                        break;
                    }
                break;
                default:
                    break;
	            }
	        }
	        return isValidProtectionType;
	    }

	    protected void populateInfoForAvc(TapiNotificationNotification lNotification, ElementTypeEnum aInElementType,
	            HashMap cometMsg) throws SQLException {
	        // Link
	        if (ElementTypeEnum.LINK.equals(aInElementType)) {
	            // The entry is added before its value is set. The list holds the same object, so
	            // the later setValue is what ends up in the notification.
	            List<TapiCommonNameAndValue> listLink = lNotification.getAdditionalInfo();
	            TapiCommonNameAndValue lNameAndValue = new TapiCommonNameAndValue();
	            listLink.add(lNameAndValue);
	            // topologyUuid from the message, else from the database
	            lNameAndValue.setValueName("topology-uuid");
	            String topologyUuid = getAttrValue("topology-uuid", cometMsg);
	            if(!StringUtils.hasText(topologyUuid)) {
	            	topologyUuid = dbTaskManager.fetchRootTopologyUUID();
	            	// Stored back so later lookups on this message reuse the value instead of
	            	// querying the database again.
	            	cometMsg.put("topology-uuid", topologyUuid);  // setting topologyId in cometMsg,similar to other attributes
	            }
	            lNameAndValue.setValue(topologyUuid);
	           
	        }
	        // Exclusion runs after topology-uuid is added, so the configured filter also applies
	        // to that entry.
	        if (ElementTypeEnum.LINK.equals(aInElementType)) {
	        	excludeAttributeForAdditionalInfo(lNotification);
	        	excludeAttributeForChangedAttribut(lNotification);
	        }
	        if (ElementTypeEnum.CONNECTIVITY_SERVICE.equals(aInElementType)) {
	            excludeAttributeForAdditionalInfoForCs(lNotification);
	            excludeAttributeForChangedAttributeForCS(lNotification);
	        }
	        if(ElementTypeEnum.CONNECTION.equals(aInElementType)) {
	            excludeAttributeForAdditionalInfoForConnection(lNotification);
	            excludeAttributeForChangedAttributeForConnection(lNotification);
	        }
	    }

	    /**
	     * Returns false when link available capacity was prepared here, meaning the caller should
	     * not continue with its own handling. That happens only when the message has a
	     * Link_Available_Capacity value and neither Connectivity_Service_Flag nor
	     * ChangedAttributeForTargetName is set. Otherwise it returns true.
	     */
	    protected boolean populateAvailableCapacityForLink(List<TapiNotificationNotification> lNotificationMsgList,
	            NotificationMessage aInNotification) {
	    	if (!StringUtils.hasText(getAttrValue("Connectivity_Service_Flag", aInNotification.getCometMsg())) && !StringUtils.hasText(getAttrValue("ChangedAttributeForTargetName", aInNotification.getCometMsg()))
	    		&& StringUtils.hasText(getAttrValue("Link_Available_Capacity", aInNotification.getCometMsg()))) {
	                tapiNotifAvailabelCapacityUtil.prepareAvailableCapacityForLink(aInNotification, lNotificationMsgList);
	        	return false;
	        }

	        return true;
	    }

	    protected void excludeAttributeForAdditionalInfoForCs(TapiNotificationNotification lNotification) {
	        
	        List<TapiCommonNameAndValue> lList = lNotification.getAdditionalInfo();
	        List<TapiCommonNameAndValue> excludeList = new ArrayList<>();
	        // Matches are collected first and removed afterwards. Removing inside the for-each
	        // would throw ConcurrentModificationException.
	        for (TapiCommonNameAndValue tapiCommonNameAndValue : lList) {
	        	if (msgNotifFilter.get("RemoveUnwantedAttributeFromCS").contains(tapiCommonNameAndValue.getValueName()))
	            excludeList.add(tapiCommonNameAndValue);
	        }
	        
	        if(excludeList!=null && !excludeList.isEmpty()) {
	            if(lList!=null && !lList.isEmpty()) {
	                lList.removeAll(excludeList);
	                lNotification.setAdditionalInfo(lList);
	            }
	        }
	    }
	   
	  
	protected void excludeAttributeForChangedAttributeForCS(TapiNotificationNotification lNotification) {
		// Compared by enum name. Only attribute-value-change notifications carry changed
		// attributes to filter.
		if (TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE.name()
				.equals(lNotification.getNotificationType().name())) {
			List<TapiNotificationNameAndValueChange> lList = lNotification.getChangedAttributes();
			List<TapiNotificationNameAndValueChange> excludeList = new ArrayList<>();
			for (TapiNotificationNameAndValueChange tapiCommonNameAndValue : lList) {
				if (msgNotifFilter.get("RemoveUnwantedAttributeFromCS").contains(tapiCommonNameAndValue.getValueName()))
					excludeList.add(tapiCommonNameAndValue);
			}
			if (excludeList != null && !excludeList.isEmpty()) {
				if (lList != null && !lList.isEmpty()) {
					lList.removeAll(excludeList);
					lNotification.setChangedAttributes(lList);
				}
			}
		}

	}

    protected void excludeAttributeForAdditionalInfoForConnection(TapiNotificationNotification lNotification) {
        
        List<TapiCommonNameAndValue> lList = lNotification.getAdditionalInfo();
        List<TapiCommonNameAndValue> excludeList = new ArrayList<>();
        for (TapiCommonNameAndValue tapiCommonNameAndValue : lList) {
        	if (msgNotifFilter.get("RemoveUnwantedAttributeFromConnection").contains(tapiCommonNameAndValue.getValueName()))
            excludeList.add(tapiCommonNameAndValue);
        }
        
        if(excludeList!=null && !excludeList.isEmpty()) {
            if(lList!=null && !lList.isEmpty()) {
                lList.removeAll(excludeList);
                lNotification.setAdditionalInfo(lList);
            }
        }
    }
   
  
protected void excludeAttributeForChangedAttributeForConnection(TapiNotificationNotification lNotification) {
	
	if (TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE.name()
			.equals(lNotification.getNotificationType().name())) {
		List<TapiNotificationNameAndValueChange> lList = lNotification.getChangedAttributes();
		List<TapiNotificationNameAndValueChange> excludeList = new ArrayList<>();
		for (TapiNotificationNameAndValueChange tapiCommonNameAndValue : lList) {
			if (msgNotifFilter.get("RemoveUnwantedAttributeFromConnection")
					.contains(tapiCommonNameAndValue.getValueName()))
				excludeList.add(tapiCommonNameAndValue);
		}
		if (excludeList != null && !excludeList.isEmpty()) {
			if (lList != null && !lList.isEmpty()) {
				lList.removeAll(excludeList);
				lNotification.setChangedAttributes(lList);
			}
		}
	}

}
	/**
	 * Input without a dot is treated as a whole number and fed into the light_speed division,
	 * widened by 10 each side. For "1550" with flag true, the results are
	 * round(2.99792458e11/1560) = 192174653 and round(2.99792458e11/1540) = 194670427. A larger
	 * divisor gives the smaller result, so the +10 term goes first as the lower bound.
	 */
	public TapiPhotonicMediaSpectrumBand populateSupportableSpectrum(String frequency, Boolean flag) {
		if (StringUtils.hasText(frequency)) {
			if (!frequency.contains(".")) {
				double light_speed = 2.99792458 * 100000000000l;
				if (flag) {
					TapiPhotonicMediaSpectrumBand lTapiPhotonicMediaCentralFrequencyBand = populateTapiPhotonicMediaSpectrumBand(String.valueOf((int)Math.round(light_speed / (Integer.valueOf(frequency) + 10))),String.valueOf((int)Math.round(light_speed / (Integer.valueOf(frequency) - 10))));
					return lTapiPhotonicMediaCentralFrequencyBand;
				} else {
					// With flag false the input is ignored, apart from the blank and dot checks.
					// The fixed bounds 1621 and 1461 give 183808987 and 206610929.
					TapiPhotonicMediaSpectrumBand lTapiPhotonicMediaCentralFrequencyBand = populateTapiPhotonicMediaSpectrumBand(String.valueOf((int)Math.round(light_speed / (Integer.valueOf(1621) + 10))),String.valueOf((int)Math.round(light_speed / (Integer.valueOf(1461) - 10))));
						
					return lTapiPhotonicMediaCentralFrequencyBand;
				}
			} else {
				double cUpperFrequency = 196.075;
				double cLowerFrequency = 191.275;
				double lLowerFrequency = 186.075;
				double lUpperFrequency = 190.875;
				Range<Double> cBandRange = Range.between(cLowerFrequency, cUpperFrequency);
				Range<Double> lBandRange = Range.between(lLowerFrequency, lUpperFrequency);
				float freq = Float.parseFloat(frequency);
				// Dotted input is offset and scaled before the band test. For example, "9320.5"
				// becomes (10000 + 9320.5) / 100 = 193.205, which falls in the first range. The
				// value passes through float first, so it can differ slightly in the last digits.
				double freqValue = (10000 + freq) / 100.0;
				// Range.between is inclusive at both ends. A value between 190.875 and 191.275, or
				// outside both ranges, falls through and returns null.
				if(cBandRange.contains(freqValue)) {
					// The whole band is returned, not a band around the input. 191.275 * 1000000
					// becomes 191275000.
					TapiPhotonicMediaSpectrumBand lTapiPhotonicMediaCentralFrequencyBand = populateTapiPhotonicMediaSpectrumBand(String.valueOf((int)Math.round(cLowerFrequency * 1000000)),String.valueOf((int)Math.round(cUpperFrequency * 1000000)));
						return lTapiPhotonicMediaCentralFrequencyBand;
				}else if(lBandRange.contains(freqValue)) {
					TapiPhotonicMediaSpectrumBand lTapiPhotonicMediaCentralFrequencyBand = populateTapiPhotonicMediaSpectrumBand(String.valueOf((int)Math.round(lLowerFrequency * 1000000)),String.valueOf((int)Math.round(lUpperFrequency * 1000000)));
						return lTapiPhotonicMediaCentralFrequencyBand;
				}
						
			}
		}
		return null;
	}

	/**
	 * Both strings must parse as int, otherwise parseInt throws. The grid type is always
	 * UNSPECIFIED.
	 */
	public TapiPhotonicMediaSpectrumBand populateTapiPhotonicMediaSpectrumBand(String lowerFreq, String upperFreq) {
		TapiPhotonicMediaSpectrumBand centralFrequencyBand = new TapiPhotonicMediaSpectrumBand();
		centralFrequencyBand.setLowerFrequency(Integer.parseInt(lowerFreq));
		centralFrequencyBand.setUpperFrequency(Integer.parseInt(upperFreq));
		TapiPhotonicMediaFrequencyConstraint lTapiPhotonicMediaFrequencyConstraint = new TapiPhotonicMediaFrequencyConstraint();
		lTapiPhotonicMediaFrequencyConstraint.setGridType(TapiPhotonicMediaGridType.UNSPECIFIED);
		centralFrequencyBand.setFrequencyConstraint(lTapiPhotonicMediaFrequencyConstraint);
		return centralFrequencyBand;
	}
	
	private void populateChangedAttributeForCS(HashMap cometMsg, TapiNotificationNotification lNotification) {
		List<TapiNotificationNameAndValueChange> lUpdatedList = lNotification.getChangedAttributes();
		// Existing changed attributes are discarded. The notification gets a fresh list, built
		// from cometMsg keys only.
		lUpdatedList = new ArrayList<TapiNotificationNameAndValueChange>();
		lNotification.setChangedAttributes(lUpdatedList);
		if (cometMsg.containsKey("reversion-mode")) {
            boolean isValidReversionMode=false;
            // Reversion mode is emitted only when isValidOPSAReversionMode accepts it for a
            // connectivity service. Hold-off time below has no such gate.
            isValidReversionMode = isValidOPSAReversionMode(cometMsg, ElementTypeEnum.CONNECTIVITY_SERVICE);
            if(isValidReversionMode) {
			TapiConnectivityReversionMode reversionMode = (TapiConnectivityReversionMode) cometMsg
					.get("reversion-mode");
			populateChangedAttributeInfo(lNotification, "reversion-mode",
					reversionMode.name());
		}
        }
		if (cometMsg.containsKey("hold-off-time")) {
			Integer holdOffTime = (Integer) cometMsg.get("hold-off-time");
			populateChangedAttributeInfo(lNotification, "hold-off-time",
					String.valueOf(holdOffTime));

		}
		if (cometMsg.containsKey("wait-to-revert-time")) {
            boolean isValidRestoreTime=false;
            // Wait-to-revert time is likewise emitted only when validateOPSARestoreTime returns
            // true.
            isValidRestoreTime = validateOPSARestoreTime(cometMsg, ElementTypeEnum.CONNECTIVITY_SERVICE);
            if(isValidRestoreTime) {
            Integer wtrTime = (Integer) cometMsg.get("wait-to-revert-time");
			populateChangedAttributeInfo(lNotification, "wait-to-revert-time",
					String.valueOf(wtrTime));
            }
		}
		
		if (cometMsg.containsKey("is-coordinated-switching-both-ends")) {
			Boolean isCoordinatedSwitchingBothEnds = (Boolean) cometMsg.get(
					"is-coordinated-switching-both-ends");
			populateChangedAttributeInfo(lNotification, "is-coordinated-switching-both-ends",
					String.valueOf(isCoordinatedSwitchingBothEnds));

		}
		if (cometMsg.containsKey("ALARM_PROFILE")) {
			String alarmEnabling = (String) cometMsg.get("ALARM_PROFILE");
			populateChangedAttributeInfo(lNotification, "ALARM_PROFILE", alarmEnabling);

		}
		if (cometMsg.containsKey("A_END_FEC_TYPE")) {
			setEndPointChangeForFec(cometMsg, lNotification, "A_END_FEC_TYPE");
		}
		if (cometMsg.containsKey("Z_END_FEC_TYPE")) {
			setEndPointChangeForFec(cometMsg, lNotification, "Z_END_FEC_TYPE");

		}

		// Misc params are appended after the fixed attributes, so they always come last in the
		// list.
		List<TapiNotificationNameAndValueChange> tapiCommonNameValueList = new ArrayList<TapiNotificationNameAndValueChange>();
		if (cometMsg.containsKey("miscConnectionParams")) {
			for (TapiCommonNameAndValue tapiCommonNameAndValue : (List<TapiCommonNameAndValue>) cometMsg
					.get("miscConnectionParams")) {
				TapiNotificationNameAndValueChange tapiNotificationNameAndValueChange = new TapiNotificationNameAndValueChange();
				tapiNotificationNameAndValueChange.setValueName(tapiCommonNameAndValue.getValueName());
				tapiNotificationNameAndValueChange.setNewValue(tapiCommonNameAndValue.getValue());
				tapiCommonNameValueList.add(tapiNotificationNameAndValueChange);
			}
			if (tapiCommonNameValueList != null && !tapiCommonNameValueList.isEmpty()) {
				lUpdatedList = lNotification.getChangedAttributes();
				lUpdatedList.addAll(tapiCommonNameValueList);
				lNotification.setChangedAttributes(lUpdatedList);
			}

		}

	}
}
