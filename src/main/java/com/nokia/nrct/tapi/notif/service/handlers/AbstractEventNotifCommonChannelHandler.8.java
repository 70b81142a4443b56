package com.nokia.nrct.tapi.notif.service.handlers;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.connectivity.dao.impl.ConnectionDetailsExtractor;
import com.nokia.nrct.tapi.connectivity.utils.TapiConnectivityRouteUtil;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectionEndPointRef;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectionRef;
import com.nokia.nrct.tapi.model.model.TapiConnectivityRoute;
import com.nokia.nrct.tapi.model.model.TapiConnectivitySelectionReason;
import com.nokia.nrct.tapi.model.model.TapiConnectivitySwitchControl;
import com.nokia.nrct.tapi.model.model.TapiNotificationNameAndValueChange;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotificationType;
import com.nokia.nrct.tapi.model.model.TapiTopologyLinkRef;
import com.nokia.nrct.tapi.notif.utils.TapiNotifCommonConnectionEndPointUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.StringUtils;

/*
 * This excerpt holds the channel-handling helpers of the notification handler:
 * building lower-connection, switch-control, route and client-link details,
 * and validating ENE connections and nodes from the incoming message.
 */
public abstract class AbstractEventNotifCommonChannelHandler extends AbstractOmsMessageBaseHandler {
	private static final Logger logger = LoggerFactory.getLogger(AbstractEventNotifCommonChannelHandler.class.getName());

	@Autowired
	private TapiNotifCommonConnectionEndPointUtil tapiNotifCommonConnectionEndPointUtil;

	@Autowired
	private ConnectionDetailsExtractor connectionDetailsExtractor;

	@Autowired
	TapiConnectivityRouteUtil routeUtil;

	/**
	 * Does nothing without a CONNECTION_FDN. Every failure is logged, never thrown, so the
	 * notification is simply left without lower-connection info.
	 */
	protected void prepareLowerConnectionList(TapiNotificationNotification lNotification, HashMap cometMsg) {
		logger.info("Prepare lower-connection list info based on message:{}. ", cometMsg);

		String connectionFdn = getAttrValue("CONNECTION_FDN", cometMsg);

		if (StringUtils.hasText(connectionFdn)) {
			try {
				List<TapiConnectivityConnectionRef> lLowerConnection = connectionDetailsExtractor.getLowerConnections(connectionFdn, lNotification.getTargetObjectIdentifier(), TapiObjectDepthEnumType.DEPTH_DEFAULT);

				if (lLowerConnection != null && !lLowerConnection.isEmpty()) {
					TapiCommonNameAndValue lowerConnectionNameValue = new TapiCommonNameAndValue();

					lowerConnectionNameValue.setValueName("lower-connection");

					try {
						String lowerConnectionString = objMapper.writeValueAsString(lLowerConnection);
						lowerConnectionNameValue.setValue(lowerConnectionString);

					} catch (JsonProcessingException  jsonProcessingException) {
						logger.debug("Error in converting lowerConnection to String {}", lLowerConnection);
					}

					lNotification.addAdditionalInfoItem(lowerConnectionNameValue);

					// For attribute value changes the same serialized list is also recorded as a
					// changed attribute, with only the new value set.
					if (TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE.equals(lNotification.getNotificationType())) {
						logger.debug("Lower connection AVC for connection on message :{}", cometMsg);

						TapiNotificationNameAndValueChange lowerConnectionNameValueChange = new TapiNotificationNameAndValueChange();
						lowerConnectionNameValueChange.setValueName(lowerConnectionNameValue.getValueName());
						lowerConnectionNameValueChange.setNewValue(lowerConnectionNameValue.getValue());

						lNotification.addChangedAttributesItem(lowerConnectionNameValueChange);
					}
				}
			} catch(Exception ex) {
				logger.error("Exception occurred:{}", ex);
			}
		}
	}	
	
	protected void prepareTapiSwitchControlAndReRouteList(TapiNotificationNotification lNotification, HashMap cometMsg, Boolean mcflag) {
		logger.info("Prepare Switch control and reroute list info based on message:{}. MC flag:{}", cometMsg, mcflag);

		String connectionFdn = getAttrValue("CONNECTION_FDN", cometMsg);
		String connectionUuid = lNotification.getTargetObjectIdentifier();

		// Both the target identifier and CONNECTION_FDN must have text, otherwise neither switch
		// control nor route is added.
		if (StringUtils.hasText(connectionUuid) && StringUtils.hasText(connectionFdn)) {
			try {
				// Switch controls are fetched before the route because populateRoute passes them
				// on for the resilience route. This call also records them on the notification,
				// even when the route is later skipped.
				List<TapiConnectivitySwitchControl> lListTapiConnectivitySwitchControl = getTapiConnectivitySwitchControlsForConnectionNotif(lNotification, cometMsg, connectionFdn, connectionUuid);
				boolean islockoutOrRelease = false;
				
				if (TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE.equals(lNotification.getNotificationType())){
					if(lListTapiConnectivitySwitchControl != null && lListTapiConnectivitySwitchControl.size() == 1) {
						if(lListTapiConnectivitySwitchControl.get(0).getSwitch() != null) {
							// When an attribute value change carries exactly one switch control
							// and any of its switches has a NORMAL or LOCKOUT selection reason,
							// the route is not rebuilt. With zero or several switch controls the
							// route is always rebuilt.
							islockoutOrRelease = lListTapiConnectivitySwitchControl.get(0).getSwitch().stream().anyMatch(s -> TapiConnectivitySelectionReason.NORMAL.equals(s.getSelectionReason())
									|| TapiConnectivitySelectionReason.LOCKOUT.equals(s.getSelectionReason()));
						}
					}
				}

				if(islockoutOrRelease == false) {
					List<TapiConnectivityRoute> lListTapiConnectivityRoute = populateRoute(connectionUuid, connectionFdn, cometMsg, mcflag, lListTapiConnectivitySwitchControl);

					if (lListTapiConnectivityRoute != null && !lListTapiConnectivityRoute.isEmpty()) {
						if (TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE.equals(lNotification.getNotificationType())) {
							// Attribute value changes get the route as a changed attribute, and
							// all other notification types get it as additional info.
							populateChangedAttributeInfo(lNotification, "route", new ObjectMapper().writeValueAsString(lListTapiConnectivityRoute));
						} else {
							populateAdditionalInfo(lNotification, "route", new ObjectMapper().writeValueAsString(lListTapiConnectivityRoute));
						}
					}	
				}
			} catch (JsonProcessingException e) {
				logger.warn("Exception while parsing switch control or reroute connection : {}", e);
			}  catch (Exception ex) {
				logger.error("Exception occurred:{}", ex);
			}
		}
	}

	private List<TapiConnectivitySwitchControl> getTapiConnectivitySwitchControlsForConnectionNotif(TapiNotificationNotification lNotification, HashMap cometMsg, String connectionFdn, String connectionUuid) throws JsonProcessingException {
		// Case-insensitive match, so an FDN containing "mc" or "Mc" also counts as an MC
		// connection.
		boolean isMcConnection = connectionFdn.toUpperCase(Locale.ENGLISH).contains("MC");
		
		List<TapiConnectivitySwitchControl> lListTapiConnectivitySwitchControl = connectionDetailsExtractor
				.prepareTapiConnectivitySwitchControlList(
						isMcConnection,
						connectionFdn,
						connectionUuid,
						TapiObjectDepthEnumType.DEPTH_DEFAULT
				);

		if (lListTapiConnectivitySwitchControl != null && !lListTapiConnectivitySwitchControl.isEmpty()) {
			String lSwitch = new ObjectMapper().writeValueAsString(lListTapiConnectivitySwitchControl);
			// Same split as for the route: changed attribute for value changes, additional info
			// otherwise.
			if (TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE.equals(lNotification.getNotificationType())) {
				populateChangedAttributeInfo(lNotification, "switch-control", lSwitch);
			} else {
				populateAdditionalInfo(lNotification, "switch-control", lSwitch);
			}
			// Side effect: the caller's message map gets the serialized switch controls under
			// "switch".
			cometMsg.put("switch", lSwitch);
		}
		return lListTapiConnectivitySwitchControl;
	}

	private List<TapiConnectivityRoute> populateRoute(String connectionUuid, String connectionFdn, HashMap cometMsg, Boolean mcflag, List<TapiConnectivitySwitchControl> lListTapiConnectivitySwitchControl) {
		logger.debug("Populate route for connectionUUID:{}, connectionFDN:{}, message:{}", new Object[] { connectionUuid, connectionFdn, cometMsg });
		List<TapiConnectivityConnectionEndPointRef> lListTapiConnectivityConnectionEndPointRef = null;
		if(cometMsg.get("connection-end-point") != null) {
			// The cast is unchecked, so a non-List value throws ClassCastException here. A List of
			// other element types fails only where its elements are used.
			lListTapiConnectivityConnectionEndPointRef = (List<TapiConnectivityConnectionEndPointRef>) cometMsg.get("connection-end-point");
		}
		// This "os" test is case-sensitive, unlike the "MC" test on the FDN. OS connections build
		// their route only from the message's endpoints, and get null when the message has none.
		List<TapiConnectivityRoute> lListTapiConnectivityRoute = connectionFdn.contains("os") ? 
				prepareRouteForOSConnection(lListTapiConnectivityConnectionEndPointRef) : 
					connectionDetailsExtractor.getRoute(connectionFdn, connectionUuid, mcflag.booleanValue(), TapiObjectDepthEnumType.DEPTH_DEFAULT);	
					
		routeUtil.prepareResilienceRoutePacForRoutes(lListTapiConnectivityRoute,lListTapiConnectivitySwitchControl,TapiObjectDepthEnumType.DEPTH_DEFAULT);

		return lListTapiConnectivityRoute;
	}
	
	/**
	 * Populates the supported client link as additional info of the notification.
	 */
	private void populateClientLinkForConnection(TapiNotificationNotification lNotification, HashMap cometMsg) {
		logger.debug("Populate client link for connection using message:{}", cometMsg);
		
		// No client link is added without a LINK_UUID. The topology uuid is set as read, even when
		// absent.
		String linkUuid = getAttrValue("LINK_UUID", cometMsg);
		if (StringUtils.hasText(linkUuid)) {
			TapiTopologyLinkRef tapiTopologyLinkRef = new TapiTopologyLinkRef();
			tapiTopologyLinkRef.setLinkUuid(linkUuid);
			tapiTopologyLinkRef.setTopologyUuid(getAttrValue("topology-uuid", cometMsg));

			try {
				populateAdditionalInfo(lNotification, "supported-client-link", new ObjectMapper().writeValueAsString(tapiTopologyLinkRef));
			} catch (Exception e) {
				logger.warn("Exception while populating Client link Object : {} ", e);
			} 
		}
	}

	/**
	 * OS connections get a single route named "work" that carries all given endpoints.
	 */
	private List<TapiConnectivityRoute> prepareRouteForOSConnection(List<TapiConnectivityConnectionEndPointRef> lListTapiConnectivityConnectionEndPointRef) {
		logger.info("Prepare route information for OS connection using endpoints:{}", lListTapiConnectivityConnectionEndPointRef);

		if (lListTapiConnectivityConnectionEndPointRef != null && !lListTapiConnectivityConnectionEndPointRef.isEmpty()) {
			List<TapiConnectivityRoute> tapiConnectivityRouteList = new ArrayList<>();
			TapiConnectivityRoute tapiRoute = new TapiConnectivityRoute();
			tapiRoute.setConnectionEndPoint(lListTapiConnectivityConnectionEndPointRef);
			tapiRoute.setLocalId("work");
			tapiRoute.setName(connectionDetailsExtractor.getTapiCommonNameAndValueList("ROUTE_NAME","work",TapiObjectDepthEnumType.DEPTH_DEFAULT));
			tapiConnectivityRouteList.add(tapiRoute);
			return tapiConnectivityRouteList;
		} else {
			return null;
		}
	}
	
	/**
	 * Returns true when the A or Z port id is missing. Otherwise it returns false as soon as any
	 * checked end has ENE endpoints. As a side effect it writes the ENE and managed-TPID details
	 * into the message's "attributes" map.
	 */
	public boolean isValidEneConnection(HashMap cometMsg,List<String> lNeTypeList,String lLayerRate){
		
		logger.debug("IsValidEneConnection using details...Message:{}, NE Type List:{}, layer rate:{}",new Object[]{cometMsg,lNeTypeList,lLayerRate});
		String aPortId = getAttrValue("aPortId", cometMsg);
		String zPortId = getAttrValue("zPortId", cometMsg);
		String a2PortId = getAttrValue("a2PortId", cometMsg);
		String z2PortId = getAttrValue("z2PortId", cometMsg);
		
		// hasLength, so whitespace-only port ids pass this check, while the A2/Z2 checks use
		// hasText.
		if(StringUtils.hasLength(aPortId) && StringUtils.hasLength(zPortId)) {
			String a1NeName = getAttrValue("a1NeName", cometMsg);
			String z1NeName = getAttrValue("z1NeName", cometMsg);
			String a2NeName = getAttrValue("a2NeName", cometMsg);
			String z2NeName = getAttrValue("z2NeName", cometMsg);

			List<String> lTpidList = new ArrayList<String>();
			// When any ENE endpoint lookup returns entries, the message must hold an "attributes"
			// map, or the puts below throw NullPointerException. That exception is not caught
			// here.
			HashMap lData = (HashMap) cometMsg.get("attributes");
			// An end is checked only when its NE name has text and appears in lNeTypeList.
			// lNeTypeList must be non-null once a name has text.
			if (StringUtils.hasText(a1NeName) && lNeTypeList.contains(a1NeName)) {
				List<String> aEneTpid = dbTaskManager.getEneEndPoint(aPortId);
				if (aEneTpid != null && !aEneTpid.isEmpty()) {
					Map<String, String> lMapTpidForPort = dbTaskManager.getManagedTpidForEne(aPortId);
					if (lMapTpidForPort != null && !lMapTpidForPort.isEmpty()) {
						// Only lData is rewritten with the managed TPID. The local aPortId keeps
						// the value read from the message, and the A2/Z2 duplicate checks below
						// compare against those local values.
						lData.put("ATPID", lMapTpidForPort.get("TPID"));
						lData.put("aPortId", lMapTpidForPort.get("TPID"));
						lData.put("a1NeName", lMapTpidForPort.get("NODE_NAME"));
						lData.put("a1PortName", lMapTpidForPort.get("PORT_NAME"));
					}
					// Comma-joined with no spaces, e.g. ["t1", "t2"] becomes "t1,t2".
					String result = String.join(",", aEneTpid);
					lData.put("a1EneTpid", result);
					lData.put("AENETPID", "TRUE");
					lTpidList.addAll(aEneTpid);
				}
			}

			if (StringUtils.hasText(z1NeName) && lNeTypeList.contains(z1NeName)) {
				List<String> zEneTpid = dbTaskManager.getEneEndPoint(zPortId);
				if (zEneTpid != null && !zEneTpid.isEmpty()) {
					Map<String, String> lMapTpidForPort = dbTaskManager.getManagedTpidForEne(zPortId);
					if (lMapTpidForPort != null && !lMapTpidForPort.isEmpty()) {
						lData.put("ZTPID", lMapTpidForPort.get("TPID"));
						lData.put("zPortId", lMapTpidForPort.get("TPID"));
						lData.put("z1NeName", lMapTpidForPort.get("NODE_NAME"));
						lData.put("z1PortName", lMapTpidForPort.get("PORT_NAME"));
					}
					String result = String.join(",", zEneTpid);
					lData.put("z1EneTpid", result);
					lData.put("ZENETPID", "TRUE");
					lTpidList.addAll(zEneTpid);
				}
			}

			// A2 and Z2 ports are only checked when they differ from the A and Z ports
			if(StringUtils.hasText(a2PortId)){
				if(!a2PortId.equals(aPortId) && !a2PortId.equals(zPortId)){
					if(StringUtils.hasText(a2NeName) && lNeTypeList.contains(a2NeName)){
						List<String> a2EneTpid = dbTaskManager.getEneEndPoint(a2PortId);
						if (a2EneTpid != null && !a2EneTpid.isEmpty()) {
							Map<String, String> lMapTpidForPort = dbTaskManager.getManagedTpidForEne(a2PortId);
							if (lMapTpidForPort != null && !lMapTpidForPort.isEmpty()) {
								lData.put("A2TPID", lMapTpidForPort.get("TPID"));
								lData.put("a2PortId", lMapTpidForPort.get("TPID"));
								lData.put("a2NeName", lMapTpidForPort.get("NODE_NAME"));
								lData.put("a2PortName", lMapTpidForPort.get("PORT_NAME"));
							}
							String result = String.join(",", a2EneTpid);
							lData.put("a2EneTpid", result);
							lData.put("A2ENETPID", "TRUE");
							lTpidList.addAll(a2EneTpid);
						}
					}
				}
			}
			if(StringUtils.hasText(z2PortId)){
				if(!z2PortId.equals(aPortId) && !z2PortId.equals(zPortId)){
					if(StringUtils.hasText(z2NeName) && lNeTypeList.contains(z2NeName)){
						List<String> z2EneTpid = dbTaskManager.getEneEndPoint(z2PortId);
						if (z2EneTpid != null && !z2EneTpid.isEmpty()) {
							Map<String, String> lMapTpidForPort = dbTaskManager.getManagedTpidForEne(z2PortId);
							if (lMapTpidForPort != null && !lMapTpidForPort.isEmpty()) {
								lData.put("Z2TPID", lMapTpidForPort.get("TPID"));
								lData.put("z2PortId", lMapTpidForPort.get("TPID"));
								lData.put("z2NeName", lMapTpidForPort.get("NODE_NAME"));
								lData.put("z2PortName", lMapTpidForPort.get("PORT_NAME"));
							}
							String result = String.join(",", z2EneTpid);
							lData.put("z2EneTpid", result);
							lData.put("Z2ENETPID", "TRUE");
							lTpidList.addAll(z2EneTpid);
						}
					}
				}
			}
		
			// Any ENE endpoint found on one of the ends makes the connection invalid
			if (lTpidList != null && !lTpidList.isEmpty()) {
				return false;
			}
		}
		return true; 
	}
	
	/**
	 * Returns true only when checkExternalOS returns true for the four NE names, otherwise false.
	 */
	protected boolean isValidEneNode(HashMap aInMessage){
		logger.info("Is Valid ENE node based on message:{}",aInMessage);
		
		boolean lIsValid = false;
		
		if(tapiNotifCommonConnectionEndPointUtil.checkExternalOS(getAttrValue("a1NeName",aInMessage), 
				getAttrValue("z1NeName",aInMessage), 
				getAttrValue("a2NeName",aInMessage), 
				getAttrValue("z2NeName",aInMessage))){
			return true;
		}
		
		return lIsValid;
	}

}
