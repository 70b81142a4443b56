/*
 * Converts reroute and protection-switch comet messages for the photonic media layer into TAPI
 * notifications. For connectivity-service targets it looks up a pipe-separated info string from
 * the trail id. Field 0 of that string becomes the new target identifier, field 1 is the layer
 * rate and field 2 is the service or connection name. Which attributes changed decides whether a
 * connection notification, a connectivity-service notification, or both are produced. Along the
 * way the shared NotificationMessage is mutated (target id, comet attributes, cleared changed
 * attributes), so call order matters. Connection targets yield a link notification, and every
 * other layer or target type returns an empty list.
 */
package com.nokia.nrct.tapi.notif.service.handlers;

import com.nokia.nrct.tapi.common.dao.impl.TapiCommonRetrievalQueries;
import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotificationType;
import com.nokia.nrct.tapi.model.model.TapiNotificationObjectType;
import com.nokia.nrct.tapi.notif.service.NotificationMessage;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.util.StringUtils;

/**
 * Handler for Re-Route Connection Channel. Processes common modifications for Re-Route Connection Channel
 */
public abstract class AbstractRerouteConnectionChannelHandler extends AbstractOmsConnectionHandler{
	private static final Logger logger = LoggerFactory.getLogger(AbstractRerouteConnectionChannelHandler.class.getName());

	/**
	 * Only the keys are used: a layer rate found here is written back lower-cased.
	 */
	@Resource
    @Qualifier("signalTypeOduProperties")
    private Map<String, String> oduRates;

	/**
	 * Only the keys are used: a layer rate found here is normalised to "dsr".
	 */
	@Resource
    @Qualifier("signalTypeDsrProperties")
    private Map<String, String> dsrRates;

	@Override
	public List<TapiNotificationNotification> tapiMsgPostProcess(final NotificationMessage aInNotification) {
		List<TapiNotificationNotification> lNotificationMsgList = new ArrayList<TapiNotificationNotification>();
		TapiNotificationNotification lNotification = null;
		TapiNotificationObjectType lObjectType = aInNotification.getNotification().getTargetObjectType();
		logger.info("Processing notification from comet msg:{}", aInNotification.getCometMsg());
		// Read once from the incoming comet message and reused later to decide whether a LINK AVC
		// is emitted in the default-attribute branch.
		boolean isDefaultReroutingChanged = isChangedAttrValuePresent("defaultRerouting", aInNotification.getCometMsg());
		if (null != lObjectType) {
			switch (aInNotification.getNotification().getLayerProtocolName()) {
			case PHOTONIC_MEDIA:
				switch (lObjectType) {
				case CONNECTIVITY_SERVICE:
					// The target identifier is still the trail id at this point; a null or blank
					// lookup result ends processing with an empty list.
					String connServiceInfo = populateConnDetailsForCp(aInNotification.getNotification().getTargetObjectIdentifier());
					if (StringUtils.hasText(connServiceInfo)) {

						// populate connection layer rate information
						populateLayerRateForCS(connServiceInfo, aInNotification);
						// Clears only the notification's changed attributes; every branch below
						// still decides from additionalInfo.changedAttribute inside the comet
						// message.
						if(aInNotification.getNotification().getChangedAttributes()!=null && !aInNotification.getNotification().getChangedAttributes().isEmpty())
							aInNotification.getNotification().getChangedAttributes().clear();
						// When both trailWrkSt and sncpSwitchSt changed, only the connection is notified
						if (null!=aInNotification.getCometMsg() && isChangedAttrValuePresent("trailWrkSt", aInNotification.getCometMsg())
								&& isChangedAttrValuePresent("sncpSwitchSt", aInNotification.getCometMsg())) {
							// When trailWrkSt and sncpSwitchSt changed together, only a connection
							// notification is produced.
							if (aInNotification.getNotification().getChangedAttributes() != null)
								aInNotification.getNotification().getChangedAttributes().clear();
							populateCPDetailsForConnection(aInNotification, lNotificationMsgList, connServiceInfo);
						} else {
							// With none of defaultRerouting, defaultReversionMode or
							// defaultPriority changed, a routingSt value takes precedence and
							// yields the service, then the connection. Otherwise a trailWrkSt
							// value yields the connection, then the service, unless it is the
							// switch-managing state (case-insensitive), which produces nothing.
							if (!isDefaultReroutingChanged && !isChangedAttrValuePresent("defaultReversionMode", aInNotification.getCometMsg())
									&& !isChangedAttrValuePresent("defaultPriority", aInNotification.getCometMsg())) {
								if(StringUtils.hasText(getAttrValue("routingSt", aInNotification.getCometMsg()))) {
									populateCPDetailsForConnectivityService(aInNotification, lNotificationMsgList, connServiceInfo);// for connectivity services
									populateCPDetailsForConnection(aInNotification, lNotificationMsgList, connServiceInfo); //Modify Connection under Connectivity Service
								}else if(StringUtils.hasText(getAttrValue("trailWrkSt", aInNotification.getCometMsg()))) {
									// filter out the Switch Managing State
									if(!(getAttrValue("trailWrkSt", aInNotification.getCometMsg())).equalsIgnoreCase("TrsWrkState_switchManaging")) {
										// populate for connection
										populateCPDetailsForConnection(aInNotification, lNotificationMsgList,connServiceInfo);//Modify Connection under Connectivity Service
										// generate for CS once
										populateCPDetailsForConnectivityService(aInNotification, lNotificationMsgList,connServiceInfo);// for connectivity services
									}
								}
							}else {
								// Default-attribute branch: routingSt is removed and the comet
								// message replaced with the result. Additional info and changed
								// attributes are cleared, "resilience-type" is set, and the target
								// becomes field 0. A LINK AVC is emitted only when
								// defaultRerouting changed; a CONNECTION AVC and the service
								// notification always follow.
								HashMap cometMsg = removeAttrValue("routingSt", aInNotification.getCometMsg());

								//populate for connectivity services
								aInNotification.setCometMsg(cometMsg);
								// for DefRerouting modify UUID to connService and remove additionalAttribute
								if(aInNotification.getNotification().getAdditionalInfo()!=null)
									aInNotification.getNotification().getAdditionalInfo().clear();
								if(aInNotification.getNotification().getChangedAttributes()!=null)
									aInNotification.getNotification().getChangedAttributes().clear();

								aInNotification.getCometMsg().put("resilience-type","true");
								// For example, info "C1|ODU2|svcA" sets the target to "C1".
								aInNotification.getNotification().setTargetObjectIdentifier(connServiceInfo.split("\\|")[0]);

								if (isDefaultReroutingChanged) {
									generateTapiConformanceMessageForAvc(lNotificationMsgList, aInNotification, ElementTypeEnum.LINK);
								}
								generateTapiConformanceMessageForAvc(lNotificationMsgList, aInNotification, ElementTypeEnum.CONNECTION);
								populateCPDetailsForConnectivityService(aInNotification, lNotificationMsgList, connServiceInfo);
							}
						}
					}
					break;
				case CONNECTION:
					// generate link details for this edge point
					lNotification = generateTapiConformanceMessageForLink(aInNotification, ElementTypeEnum.LINK, new HashMap<>());
					if (lNotification != null) {
						lNotificationMsgList.add(lNotification);
					}
					break;
				default:
					break;
				}
				break;
			default:
			}
		}
		return lNotificationMsgList;
	}

	/**
	 * True only when the comet message's additionalInfo map holds a changedAttribute list
	 * containing the name; a missing map or list, or a null name, gives false.
	 */
	private boolean isChangedAttrValuePresent(String aInAttrName, HashMap aInMessage) {
		HashMap lData= (HashMap)aInMessage.get("additionalInfo");
		ArrayList<String> changeAttributeList = null;
		if(null!=lData){
			changeAttributeList =(ArrayList<String>)lData.get("changedAttribute");
		}
		if (changeAttributeList != null && aInAttrName != null && changeAttributeList.contains(aInAttrName))
			return true;
		return false;
	}

	/**
	 * Expects at least two pipe-separated fields and reads field 1. The ODU map is checked first,
	 * then the DSR map, then an OTU prefix, so an OTU-prefixed key in oduRates stays lower-cased.
	 * For example, "C1|OTU4|svcA" with OTU4 in neither map sets layerRate "MC" and
	 * CONNECTION_LAYER_RATE "oms". An empty field 1, as in "C1||svcA", sets nothing.
	 */
	private void populateLayerRateForCS(String connServiceInfo, NotificationMessage aInNotification) {
		// Populate the layer rate in the comet message
		String layerRate = connServiceInfo.split("\\|")[1];
		logger.debug("Populate layer rate for CS:{}", layerRate);
		if (StringUtils.hasText(layerRate)) {
			if (oduRates.containsKey(layerRate)) {
				aInNotification.getCometMsg().put("layerRate", layerRate.toLowerCase());
			} else if (dsrRates.containsKey(layerRate)) {
				aInNotification.getCometMsg().put("layerRate", "dsr");
			} else if (layerRate.toUpperCase().startsWith("OTU")) {
				aInNotification.getCometMsg().put("layerRate", "MC");
				aInNotification.getCometMsg().put("CONNECTION_LAYER_RATE", "OMS".toLowerCase());
			} else {
				//to handle default case
				aInNotification.getCometMsg().put("layerRate", layerRate.toLowerCase());
			}
		}
	}


	/**
	 * Overwrites the shared target identifier with field 0 before generating, so later generators
	 * also see it. On success it adds backup-route parameters only when backupRoute changed, names
	 * the target from field 2 as SERVICE_NAME, calls invokeClogService, strips resilience
	 * attributes and appends the result. A null result only logs a warning.
	 */
	private void populateCPDetailsForConnectivityService(NotificationMessage aInNotification,
			List<TapiNotificationNotification> lNotificationMsgList, String connServiceInfo) {

		logger.info("Populate CP details for CS using:{}", connServiceInfo);
		// Update the target identifier from trail to connection service
		aInNotification.getNotification().setTargetObjectIdentifier(connServiceInfo.split("\\|")[0]);
		TapiNotificationNotification tapiNotificationNotification = generateTapiConformanceMessage(aInNotification,
				ElementTypeEnum.CONNECTIVITY_SERVICE);
		if (tapiNotificationNotification != null) {
			if (isChangedAttrValuePresent("backupRoute", aInNotification.getCometMsg())) {
				populateBackUpRouteParameters(tapiNotificationNotification, aInNotification.getCometMsg());
			}

			tapiNotificationNotification.setTargetObjectName(
					createTargetObjectName(connServiceInfo.split("\\|")[2], "SERVICE_NAME"));

			invokeClogService("Modify Connectivity Service", connServiceInfo.split("\\|")[2]);
			removeUnwantedResilienceAttribute(tapiNotificationNotification);
			lNotificationMsgList.add(tapiNotificationNotification);
		} else if (logger.isWarnEnabled()) {
			// The identifier logged here is field 0 set above, not the original trail id.
			logger.warn("Failed to fetch connectivity service info for trail ID:{}",
					aInNotification.getNotification().getTargetObjectIdentifier());
		}
	}

	private String populateConnDetailsForCp(String targetObjectIdentifier) {
		logger.info("Populate Connection details for CP using:{}", targetObjectIdentifier);

		Map<String, String> params = new HashMap<String, String>();
		params.put("trailId", targetObjectIdentifier);

		// Spring's queryForObject throws when no row or several rows match. No row yields null,
		// which the caller's text check covers.
		try {
			// A single string column is expected; callers split it on "|" and index fields 0 to 2.
			return namedParameterJdbcTemplate.queryForObject(TapiCommonRetrievalQueries.getConnectionInfoFromTrailId(),
					params, String.class);
		} catch (EmptyResultDataAccessException e) {
			return null;
		}
	}

	/**
	 * A null info string only logs a warning. Otherwise field 0 becomes the target, the connection
	 * is generated, named from field 2 as CONNECTION_NAME, and given switch-control and reroute
	 * lists. A null result is dropped with an info log instead of being appended.
	 */
	private void populateCPDetailsForConnection(NotificationMessage aInNotification,
			List<TapiNotificationNotification> lNotificationMsgList, String connServiceInfo) {

		logger.info("Populate CP details for connection using:{}", connServiceInfo);
		if (connServiceInfo != null) {
			// Update the target identifier from trail to connection
			aInNotification.getNotification().setTargetObjectIdentifier(connServiceInfo.split("\\|")[0]);
			String channel = getAttrValue("channel", aInNotification.getCometMsg());
			// Only the exact npr Trail channel gets ConnectionId, set to the identifier just
			// assigned from field 0.
			if (StringUtils.hasText(channel) && channel.equals("/oms1350/events/npr/Trail")) {
				aInNotification.getCometMsg().put("ConnectionId",
						aInNotification.getNotification().getTargetObjectIdentifier());
			}
			TapiNotificationNotification tapiNotification = generateTapiConformanceMessageForConnection(aInNotification,
					ElementTypeEnum.CONNECTION);

			if (tapiNotification != null) {
				tapiNotification.setTargetObjectName(
						createTargetObjectName(connServiceInfo.split("\\|")[2], "CONNECTION_NAME"));

				prepareTapiSwitchControlAndReRouteList(tapiNotification, aInNotification.getCometMsg(), false);

				// Add lower connection list for non-AVC case
				if (!TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE
						.equals(aInNotification.getNotification().getNotificationType())) {
					// Lower connections are attached only when the notification type is not an
					// attribute value change.
					prepareLowerConnectionList(tapiNotification, aInNotification.getCometMsg());
				}

				invokeClogService("Modify Connectivity Service",connServiceInfo.split("\\|")[2]);

				// Remove routingSt and trailWrkSt from the notification attributes
				removeAttributeFromAdditionalAttributes(tapiNotification, "routingSt");
				removeAttributeFromChangedAttributes(tapiNotification, "routingSt");
				removeAttributeFromAdditionalAttributes(tapiNotification, "trailWrkSt");
				removeAttributeFromChangedAttributes(tapiNotification, "trailWrkSt");

				lNotificationMsgList.add(tapiNotification);
			}else{
				logger.info("Dropping the Notification for Reroute : {}", aInNotification.getCometMsg());
			}
		} else if (logger.isWarnEnabled()) {
			logger.warn("Failed to fetch connectivity service info for trail ID:{}",
					aInNotification.getNotification().getTargetObjectIdentifier());
		}

	}

}
