package com.nokia.nrct.tapi.notif.service.handlers;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivityServiceEndPoint;
import com.nokia.nrct.tapi.model.model.TapiConnectivityReversionMode;
import com.nokia.nrct.tapi.model.model.TapiConnectivitySwitchControl;
import com.nokia.nrct.tapi.model.model.TapiNotificationNameAndValueChange;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;
import com.nokia.nrct.tapi.model.model.TapiNotificationObjectType;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaMediaChannelPoolCapabilityPac;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaMediaChannelServiceInterfacePointSpec;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaSpectrumBand;
import com.nokia.nrct.tapi.model.model.TapiTopologyProtectionType;
import com.nokia.nrct.tapi.model.model.TapiTopologyResilienceType;
import com.nokia.nrct.tapi.model.model.TapiTopologyRestorationPolicy;
import com.nokia.nrct.tapi.notif.service.NotificationMessage;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

public abstract class AbstractEventNotifCommonChannelHandler extends AbstractOmsMessageBaseHandler {

    private static final Logger logger = LoggerFactory.getLogger(AbstractEventNotifCommonChannelHandler.class.getName());

	/**
	 * FecType is used both as the comet message key and as the value name, so the published name
	 * matches the incoming attribute.
	 */
	private void setEndPointChangeForFec(HashMap cometMsg, TapiNotificationNotification lNotification, String FecType) {

		TapiConnectivityConnectivityServiceEndPoint lTapiConnectivityConnectivityServiceEndPoint = new TapiConnectivityConnectivityServiceEndPoint();

		String fecTypeValue = (String) cometMsg.get(FecType);
		TapiCommonNameAndValue tapiCommonNameAndValue = new TapiCommonNameAndValue();
		tapiCommonNameAndValue.setValueName(FecType);

		if (StringUtils.hasText(fecTypeValue)) {
			tapiCommonNameAndValue.setValue(fecTypeValue);
		} else {
			tapiCommonNameAndValue.setValue("USE_NE_VALUE"); // If FEC Type is not present in CometMsg, set to "use ne value"
		}

		List<TapiCommonNameAndValue> list = new ArrayList<TapiCommonNameAndValue>();
		list.add(tapiCommonNameAndValue);

		lTapiConnectivityConnectivityServiceEndPoint.setName(list);

		// A serialization failure is only logged, so the notification then carries no end-point
		// change.
		try {
			populateChangedAttributeInfo(lNotification, "end-point",
					new ObjectMapper().writeValueAsString((lTapiConnectivityConnectivityServiceEndPoint)));
		} catch (JsonProcessingException e) {
			logger.warn("Execption while parsing Connectivity Service A_END_FEC_TYPE attribute. connectionid:{}, Exception {}", lNotification.getTargetObjectIdentifier(), e);
		}
	}
    
	protected void generateTapiConnectionMessageForAvc(List<TapiNotificationNotification> lNotificationMsgList,
			NotificationMessage aInNotification, ElementTypeEnum connectivityService) {

		// A parsed changed-attribute list in the message selects the switch-control path; both
		// paths build their base notifications as CONNECTION.
		if(StringUtils.hasText(getAttrValue("avcChangedAttributesParsed", aInNotification.getCometMsg()))) {
			generateTapiConformanceMessageForConnectionAvc(lNotificationMsgList,aInNotification);
		} else {
			generateTapiConformanceMessageForAvc(lNotificationMsgList, aInNotification, ElementTypeEnum.CONNECTION);
		}
    }

    /**
     * The base AVC notifications are built first. Every CONNECTION notification in the list then
     * gets the same switch-control and misc values from the single comet message.
     */
    private void generateTapiConformanceMessageForConnectionAvc(List<TapiNotificationNotification> lNotificationMsgList, NotificationMessage aInNotification) {

		generateTapiConformanceMessageForAvc(lNotificationMsgList, aInNotification, ElementTypeEnum.CONNECTION);
    	List<TapiNotificationNotification> notifListToBeExcluded = new ArrayList<TapiNotificationNotification>();
    	for (TapiNotificationNotification lNotification : lNotificationMsgList) {
			if (lNotification.getTargetObjectType().name().equals(TapiNotificationObjectType.CONNECTION.name())) {
				HashMap cometMsg = aInNotification.getCometMsg();
				TapiConnectivityReversionMode reversionMode = null;
				Integer holdOffTime = null;
				Integer wtrTime = null;
				
				if (cometMsg.containsKey("reversion-mode")) {
					boolean isValidReversionMode =  isValidOPSAReversionMode(cometMsg,ElementTypeEnum.CONNECTION);
					if(isValidReversionMode) {
						// The comet message must already hold a TapiConnectivityReversionMode
						// object here; a string would cause a ClassCastException.
						reversionMode = (TapiConnectivityReversionMode) cometMsg
								.get("reversion-mode");
					}
				} 
				// Hold-off time is not subject to the OPSA check and must be stored as an Integer.
				if (cometMsg.containsKey("hold-off-time")) {
					holdOffTime =  (Integer) cometMsg
							.get("hold-off-time");
				}
				
				if (cometMsg.containsKey("wait-to-revert-time")) {
					boolean isValidRestoreTime = validateOPSARestoreTime(cometMsg,ElementTypeEnum.CONNECTION);
					if(isValidRestoreTime) {
						wtrTime = (Integer) cometMsg
								.get("wait-to-revert-time");
					}
				}
				
				boolean isSwitchControlAttributePresent = (reversionMode != null || holdOffTime != null || wtrTime != null);		
								
		        List<TapiNotificationNameAndValueChange> tapiCommonNameValueChangedAttributeList = null;
		        tapiCommonNameValueChangedAttributeList = new ArrayList<TapiNotificationNameAndValueChange>();
		        
                TapiNotificationNameAndValueChange switchControltapiCommonNameAndValue = new TapiNotificationNameAndValueChange();
				
				if(isSwitchControlAttributePresent) {
					
					TapiConnectivitySwitchControl switchControl = new TapiConnectivitySwitchControl();
					
					if(reversionMode != null) {
						switchControl.setReversionMode(reversionMode);
					}
					
					if(null !=  holdOffTime) {
						switchControl.setHoldOffTime(holdOffTime);
					}
					
					if(null !=  wtrTime) {
						switchControl.setWaitToRevertTime(wtrTime);
					}
					
					// If serialization fails, switch-control is left out, and the notification may
					// be dropped below when no misc parameters exist.
					try {
						String lSwitch = new ObjectMapper().writeValueAsString((switchControl));
						switchControltapiCommonNameAndValue.setValueName("switch-control");
						switchControltapiCommonNameAndValue.setNewValue(lSwitch);
						tapiCommonNameValueChangedAttributeList.add(switchControltapiCommonNameAndValue);
					} catch (JsonProcessingException e) {
						logger.warn("Exception while parsing switch control : {}", e);
					}
				}
				
				if(cometMsg.containsKey("miscConnectionParams")) {
					List<TapiNotificationNameAndValueChange> miscNameValueChangedAttributeList = (List<TapiNotificationNameAndValueChange>) cometMsg.get("miscConnectionParams");
					if (miscNameValueChangedAttributeList != null && !miscNameValueChangedAttributeList.isEmpty()) {
						tapiCommonNameValueChangedAttributeList.addAll(miscNameValueChangedAttributeList);
					}
				}
				//Avoid an empty changedAttribute Json Node
				if(tapiCommonNameValueChangedAttributeList != null && tapiCommonNameValueChangedAttributeList.isEmpty()) {
					notifListToBeExcluded.add(lNotification);
				} else {
					lNotification.setChangedAttributes(tapiCommonNameValueChangedAttributeList);
				}				
			}
		}
    	// Removal happens after the loop, because removing from the list during the for-each would
    	// throw ConcurrentModificationException.
    	if(!notifListToBeExcluded.isEmpty()) {
    		lNotificationMsgList.removeAll(notifListToBeExcluded);
    	}
    }
    
	/**
	 * Connectivity service notifications whose changed attributes stay null or empty after
	 * population are removed after the loop.
	 */
	private void generateTapiConformanceMessageForCSAvcChangedAttr(List<TapiNotificationNotification> lNotificationMsgList,
			NotificationMessage aInNotification) {
		
		generateTapiConformanceMessageForAvc(lNotificationMsgList, aInNotification, ElementTypeEnum.CONNECTIVITY_SERVICE);
		HashMap cometMsg = aInNotification.getCometMsg();
		List<TapiNotificationNotification> notifListToBeExcluded = new ArrayList<TapiNotificationNotification>();
		
		///Populate the information for each Connectivity Service
		for (TapiNotificationNotification lNotification : lNotificationMsgList) {
			if (lNotification.getTargetObjectType().name().equals(TapiNotificationObjectType.CONNECTIVITY_SERVICE.name())) {
				
				//Populate attribute change node
				populateChangedAttributeForCS(cometMsg, lNotification);

				//Avoid an empty changedAttribute Json Node
				if (lNotification.getChangedAttributes() == null || (lNotification.getChangedAttributes() != null && lNotification.getChangedAttributes().isEmpty())) {
					notifListToBeExcluded.add(lNotification);
				}
			}
		}
		if(!notifListToBeExcluded.isEmpty()) {
    		lNotificationMsgList.removeAll(notifListToBeExcluded);
    	}
	}
	
	/**
	 * A wait-to-revert time is rejected only when the OPSA flag is exactly "TRUE" and a protection
	 * type is given. DPT_OPSA rejects it for a connectivity service, and DPT_SERVER_PROTECTED_OPSA
	 * rejects it for a connection. A missing key or any other type keeps it valid.
	 */
	private boolean validateOPSARestoreTime(HashMap cometMsg, ElementTypeEnum elementTypeEnum) {
		boolean isValidWaitToRestoreTime = true;
		if (cometMsg.containsKey("isopsawaittorestore")
				&& cometMsg.containsKey("displayProtectionType")) {
			String isOpsaWaitToRestoreTime = (String) cometMsg.get("isopsawaittorestore");
			if (StringUtils.hasText(isOpsaWaitToRestoreTime) && isOpsaWaitToRestoreTime.equals("TRUE")) {
				String displayProtectionType = (String) cometMsg.get("displayProtectionType");
				if (StringUtils.hasText(displayProtectionType)) {
					switch (displayProtectionType) {
					case "DPT_OPSA":
						if (elementTypeEnum.equals(ElementTypeEnum.CONNECTIVITY_SERVICE)) {
							isValidWaitToRestoreTime = false;
						}
						break;
					case "DPT_SERVER_PROTECTED_OPSA":
						if (elementTypeEnum.equals(ElementTypeEnum.CONNECTION)) {
							isValidWaitToRestoreTime = false;
						}
						break;
					default:
						break;

					}
				}
			}
		}
		return isValidWaitToRestoreTime;
	}

	/**
	 * This applies the same OPSA rule as validateOPSARestoreTime, but to the reversion mode, keyed
	 * on isopsaRevertiveMode.
	 */
	private boolean isValidOPSAReversionMode(HashMap cometMsg, ElementTypeEnum elementTypeEnum) {
		logger.debug("Check if reversion mode is valid using message:{}", cometMsg);
		boolean isValidReversionMode = true;
		if (cometMsg.containsKey("isopsaRevertiveMode")
				&& cometMsg.containsKey("displayProtectionType")) {
			String isOpsaReversionMode = (String) cometMsg.get("isopsaRevertiveMode");
			if (StringUtils.hasText(isOpsaReversionMode) && isOpsaReversionMode.equals("TRUE")) {
				String displayProtectionType = (String) cometMsg.get("displayProtectionType");
				if (StringUtils.hasText(displayProtectionType)) {
					switch (displayProtectionType) {
					case "DPT_OPSA":
						if (elementTypeEnum.equals(ElementTypeEnum.CONNECTIVITY_SERVICE)) {
							isValidReversionMode = false;
						}
						break;
					case "DPT_SERVER_PROTECTED_OPSA":
						if (elementTypeEnum.equals(ElementTypeEnum.CONNECTION)) {
							isValidReversionMode = false;
						}
						break;
					default:
						break;
					}
				}
			}
		}
		return isValidReversionMode;
	}

	
	public TapiPhotonicMediaMediaChannelServiceInterfacePointSpec populateTapiPhotonicMediaMediaChannelServiceInterfacePointSpecForFixedFrequency(){
		TapiPhotonicMediaMediaChannelServiceInterfacePointSpec lTapiPhotonicMediaMediaChannelServiceInterfacePointSpec = new TapiPhotonicMediaMediaChannelServiceInterfacePointSpec();
		TapiPhotonicMediaMediaChannelPoolCapabilityPac lTapiPhotonicMediaMediaChannelPoolCapabilityPac = new TapiPhotonicMediaMediaChannelPoolCapabilityPac();
		List<TapiPhotonicMediaSpectrumBand> lListTapiPhotonicMediaSpectrumBand = new ArrayList<>();
		// Two fixed bands are published, leaving the range between 190.875 and 191.275 out of the
		// supportable spectrum.
		TapiPhotonicMediaSpectrumBand lTapiPhotonicMediaSpectrumBand = populateSupportableSpectrumForFixedFrequency("186.075", "190.875");
		lListTapiPhotonicMediaSpectrumBand.add(lTapiPhotonicMediaSpectrumBand);
		lTapiPhotonicMediaSpectrumBand = populateSupportableSpectrumForFixedFrequency("191.275", "196.075");
		lListTapiPhotonicMediaSpectrumBand.add(lTapiPhotonicMediaSpectrumBand);
		lTapiPhotonicMediaMediaChannelPoolCapabilityPac.setSupportableSpectrum(lListTapiPhotonicMediaSpectrumBand);
		if(lTapiPhotonicMediaMediaChannelPoolCapabilityPac!=null){
			lTapiPhotonicMediaMediaChannelServiceInterfacePointSpec.setMcPool(lTapiPhotonicMediaMediaChannelPoolCapabilityPac);
			return lTapiPhotonicMediaMediaChannelServiceInterfacePointSpec;
		}
		return null;
	}
	
	
	
	private TapiPhotonicMediaSpectrumBand populateSupportableSpectrumForFixedFrequency(String lowerFrequency, String upperFrequency)
	{
		logger.info("Populate supportable spectrum using lower frequency:{} and upper frequency:{}", lowerFrequency, upperFrequency);
		// Scale the given frequencies by one million and round them to whole numbers
		TapiPhotonicMediaSpectrumBand lTapiPhotonicMediaCentralFrequencyBand = populateTapiPhotonicMediaSpectrumBand(
		    String.valueOf((int)Math.round(Double.parseDouble(lowerFrequency) * 1000000)),
		    String.valueOf((int)Math.round(Double.parseDouble(upperFrequency) * 1000000)));
		return lTapiPhotonicMediaCentralFrequencyBand;
	}
	

	private TapiTopologyResilienceType updateAsonAttributes(HashMap<String, String> lAsonAttr) throws SQLException {
		logger.info("Update ASON attributes using data:{}",lAsonAttr);
		String defaultrerouting = lAsonAttr.get("DEFAULTREROUTING");
        // DEFAULTREROUTING "1" means dynamic restoration and "2" means pre-computed restoration; a
        // null value sets neither flag.
        boolean isDynamicRestoration = defaultrerouting != null && defaultrerouting.equals("1") ? true : false;
        boolean isPrecomputedRestoration = defaultrerouting != null && defaultrerouting.equals("2") ? true : false;
        boolean isNoRestoration = defaultrerouting != null && defaultrerouting.equals("0") ? true : false;
        
        String nfmtProtection = lAsonAttr.get("PROTECTIONTYPE");
        // Any PROTECTIONTYPE other than "0" or "1", including an empty string, counts as
        // protection enabled.
        boolean isNfmtProtectionEnabled = nfmtProtection != null && !(nfmtProtection.equals("0")) && !(nfmtProtection.equals("1")) ? true : false;
		
        TapiTopologyProtectionType protectionType = null;
		// The combined protection-plus-restoration cases must be tested first, or the single-flag
		// branches below would take them.
		if (isDynamicRestoration && isNfmtProtectionEnabled) {
			protectionType = TapiTopologyProtectionType.ONE_PLUS_ONE_PROTECTION_WITH_DYNAMIC_RESTORATION;
		} else if (isPrecomputedRestoration && isNfmtProtectionEnabled) {
			protectionType = TapiTopologyProtectionType.ONE_PLUS_ONE_PROTECTION_WITH_PRE_COMPUTED_RESTORATION;
		} else if (isDynamicRestoration) {
			protectionType = TapiTopologyProtectionType.DYNAMIC_RESTORATION;
		} else if (isNfmtProtectionEnabled) {
			protectionType = TapiTopologyProtectionType.ONE_PLUS_ONE_PROTECTION;
		} else if (isPrecomputedRestoration) {
			protectionType = TapiTopologyProtectionType.PRE_COMPUTED_RESTORATION;
		}
		if (protectionType != null) {
			TapiTopologyResilienceType tapiTopologyResilienceType = new TapiTopologyResilienceType();
			tapiTopologyResilienceType.setProtectionType(protectionType);
			// Without a DEFAULTREROUTING value, only ONE_PLUS_ONE_PROTECTION can be reached, so NA
			// is used.
			if (defaultrerouting != null) {
				switch (protectionType) {
				case NO_PROTECTION:
				case ONE_PLUS_ONE_PROTECTION:
					tapiTopologyResilienceType.setRestorationPolicy(TapiTopologyRestorationPolicy.NA);
					break;
				case DYNAMIC_RESTORATION:
				case PRE_COMPUTED_RESTORATION:
				case ONE_PLUS_ONE_PROTECTION_WITH_DYNAMIC_RESTORATION:
				case ONE_PLUS_ONE_PROTECTION_WITH_PRE_COMPUTED_RESTORATION:
					tapiTopologyResilienceType.setRestorationPolicy(TapiTopologyRestorationPolicy.PER_DOMAIN_RESTORATION);
					break;
				default:
					tapiTopologyResilienceType.setRestorationPolicy(TapiTopologyRestorationPolicy.NA);
				}
			} else {
				tapiTopologyResilienceType.setRestorationPolicy(TapiTopologyRestorationPolicy.NA);
			}
			return tapiTopologyResilienceType;
		} else {
			TapiTopologyResilienceType tapiTopologyResilienceType = new TapiTopologyResilienceType();
			tapiTopologyResilienceType.setProtectionType(TapiTopologyProtectionType.NO_PROTECTION);
			tapiTopologyResilienceType.setRestorationPolicy(TapiTopologyRestorationPolicy.NA);
			return tapiTopologyResilienceType;

		}
	}
	
	

	
	/**
	 * Returns true when the layer rate is blank, when no ENE end point is flagged, and when any
	 * exception is thrown, so only a completed lookup can return false.
	 */
	public boolean isValidEneEndPoint(HashMap cometMsg, String layerrate) {
	    logger.info("Evaluation valid ENE endpoint for cometMsg:{} and layerrate:{}", cometMsg, layerrate);
	    try {
	        if (StringUtils.hasText(layerrate)) {
	            Set<String> lTpidSet = new HashSet<String>();
	            
	            String aTpid = getAttrValue("ATPID", cometMsg);
	            String a1Tpid = getAttrValue("A1TPID", cometMsg);
	            String zTpid = getAttrValue("ZTPID", cometMsg);
	            String z1Tpid = getAttrValue("Z1TPID", cometMsg);
	            
	            String aEneTpid = getAttrValue("AENETPID", cometMsg);
	            String zEneTpid = getAttrValue("ZENETPID", cometMsg);
	            String a2EneTpid = getAttrValue("A2ENETPID", cometMsg);
	            String z2EneTpid = getAttrValue("Z2ENETPID", cometMsg);
	            
	            // A port ID is collected only when its TPID has text and its ENE flag is exactly
	            // "TRUE"; the set removes duplicate port IDs.
	            if(StringUtils.hasText(aTpid) && StringUtils.hasText(aEneTpid) && "TRUE".equals(aEneTpid)) {
	                lTpidSet.add(getAttrValue("aPortId", cometMsg));
	            }
	            if(StringUtils.hasText(a1Tpid) && StringUtils.hasText(a2EneTpid) && "TRUE".equals(a2EneTpid)) {
	                lTpidSet.add(getAttrValue("a2PortId", cometMsg));
	            }
	            if(StringUtils.hasText(zTpid) && StringUtils.hasText(zEneTpid) && "TRUE".equals(zEneTpid)) {
	                lTpidSet.add(getAttrValue("zPortId", cometMsg));
	            }
	            if(StringUtils.hasText(z1Tpid) && StringUtils.hasText(z2EneTpid) && "TRUE".equals(z2EneTpid)) {
	                lTpidSet.add(getAttrValue("z2PortId", cometMsg));
	            }
	            
	            Boolean isValid = true;
	            int count = 0;
	            // With no ENE-flagged port in the message, no lookup is made and the end point
	            // counts as valid.
	            if(lTpidSet!=null && !lTpidSet.isEmpty()) {
	                List<String> lLayerSet = dbTaskManager.validateEneEndPoint(lTpidSet);
	                // An end point is invalid once no matching layer has been found for a link, unless the layer rate is DSR
	                for (String layerForLink : lLayerSet) {
	                    // Each entry returned for a link is a comma-separated list of layers, and
	                    // each one is tested on its own.
	                    String[] lLayer = layerForLink.split(",");
	                    for (String layer : lLayer) {
	                        if (layerrate.toUpperCase().contains(layer.toUpperCase())) {
	                            count++;
	                        }
	                    }
	                    // A layer matches when the upper-cased layer rate contains it as a
	                    // substring, so a layer rate of "ODU4" matches a listed layer "odu". A
	                    // layer rate of DSR is never marked invalid here.
	                    if (count == 0 && !(layerrate.equalsIgnoreCase("DSR"))) {
	                        isValid = false;
	                        break;
	                    } else {
	                        isValid = true;
	                    }
	                }
	            }
	            return isValid;
	        } else {
	            return true;
	        }
	    } catch (Exception ex) {
	        logger.warn("Exception while fetching end point details for link:{}", ex);
	        return true;
	    }    
	}
}
