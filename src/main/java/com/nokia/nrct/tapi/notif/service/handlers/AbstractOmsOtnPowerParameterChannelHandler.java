/*
 * Handles power-tuning events from the OTN application and reports each one as a change to a
 * connectivity service end point. populateHashMapFromKafkaMessage flattens Kafka input into a map
 * holding the channel, event type, source id, expected power and connection id. isMessageSupported
 * keeps only OTC_APP channel events of type OTC_TUNE_PWR. tapiMsgPostProcess then finds the
 * service interface point for the target through dbTaskManager, and generateTapiConformanceMessage
 * copies the notification, retargets it at the connectivity service and attaches the expected
 * power as a serialized end-point attribute. The layer protocol and object type reported here are
 * fixed as photonic media and connectivity service.
 */
package com.nokia.nrct.tapi.notif.service.handlers;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;
import com.nokia.nrct.tapi.common.uuid.utils.Uuid;
import com.nokia.nrct.tapi.model.model.TapiCommonLayerProtocolName;
import com.nokia.nrct.tapi.model.model.TapiCommonServiceInterfacePointRef;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivityServiceEndPoint;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;
import com.nokia.nrct.tapi.model.model.TapiNotificationObjectType;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaMcaConnectivityServiceEndPointSpec;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaMediaChannelConfigPac;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaPowerPropertiesPac;
import com.nokia.nrct.tapi.notif.service.NotificationDbTaskManager;
import com.nokia.nrct.tapi.notif.service.NotificationMessage;
import com.nokia.nrct.tapi.notif.utils.CometUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.StringUtils;

/**
 * Base handler for power parameter events received on the OTN application
 * event channel, reported as connectivity service end-point changes.
 * 
 */
public abstract class AbstractOmsOtnPowerParameterChannelHandler extends AbstractOmsMessageBaseHandler {
	
	private static final Logger logger = LoggerFactory.getLogger(AbstractOmsOtnPowerParameterChannelHandler.class.getName());
	
	@Autowired
	NotificationDbTaskManager dbTaskManager;

	@Override
	public String getEventChannelName() {
		return "/otnapp/server/events";
	}
	
	@Override
	protected TapiNotificationObjectType getNotificationObjectType(HashMap aInMessage){
		return TapiNotificationObjectType.CONNECTIVITY_SERVICE;
	}

	@Override
	protected TapiCommonLayerProtocolName getLayerProtocolName(HashMap aInMessage){
		return TapiCommonLayerProtocolName.PHOTONIC_MEDIA;
	}

	@Override
	public List<HashMap> convertKafkaMessage(HashMap lKafkaMsg, String lTopic) {
		// A null or empty Kafka message yields null rather than a list; otherwise the list holds
		// exactly one map.
		if (lKafkaMsg == null || lKafkaMsg.isEmpty()) {
			return null;
		}
		List<HashMap> lDataList = new ArrayList<>();
		lDataList.add(populateHashMapFromKafkaMessage(lKafkaMsg, lTopic));
		return lDataList;
	}
	
	@Override
	protected boolean isMessageSupported(HashMap lDataMap) {
		String channelName = (String)lDataMap.get("channelName");
		logger.info("isMessageSupported channelName: {} lDataMap: {}", channelName, lDataMap);
		// Both tests are exact and case-sensitive, so "otc_app", or an event type with extra
		// spaces, is rejected.
		if (StringUtils.hasText(channelName) && "OTC_APP".equals(channelName)) {
			String eventType = (String)lDataMap.get("eventType");			
			if (StringUtils.hasText(eventType) && "OTC_TUNE_PWR".equals(eventType)){
				return true;
			}
			return false;
		}
		return false;
	}
	
	public HashMap populateHashMapFromKafkaMessage(HashMap lDataMap, String lTopic) {
		logger.info("populateHashMapFromKafkaMessage lDataMap: {}", lDataMap);
		HashMap lData = new HashMap<>();
		// The event fields sit in a nested map under jsonMessage; only channelName comes from the
		// outer message.
		HashMap jsonMessage = (HashMap)lDataMap.get("jsonMessage");
		// Returns an empty map when the nested map is missing. That map lacks channelName, so
		// isMessageSupported rejects it.
		if (jsonMessage == null || jsonMessage.isEmpty()) {
			return lData;
		}
		
		lData.put("channelName", (String)lDataMap.get("channelName"));
		lData.put("eventType", (String)jsonMessage.get("eventType"));
		// Every converted event is marked as a modify notification, whatever its event type.
		lData.put("type", CometUtil.NOTIF_MODIFY);
		// The event source becomes the id, which getCacheKeyForMessage returns as the cache key,
		// so events from one source share a key.
		lData.put("id", (String)jsonMessage.get("eventSource"));

		lData.put("Expected_Power", (String)jsonMessage.get("Expected_Power"));	
		// Each value is cast to String, so a numeric Expected_Power or ConnectionId in the JSON
		// would throw ClassCastException.
		lData.put("ConnectionId", (String)jsonMessage.get("ConnectionId"));
		return lData;
	}

	@Override
	public List<TapiNotificationNotification> tapiMsgPostProcess(NotificationMessage aInNotification) {
		logger.info("AbstractOmsOtnPowerParameterChannelHandler tapiMsgPostProcess {}",aInNotification.getNotification());
		List<TapiNotificationNotification> lNotificationMsgList = new ArrayList<>();
		TapiNotificationObjectType lObjectType = aInNotification.getNotification().getTargetObjectType();
		// Only a photonic-media notification whose target is a connectivity service produces
		// output; every other combination returns an empty list.
		switch (aInNotification.getNotification().getLayerProtocolName()) {
		case PHOTONIC_MEDIA:
			switch (lObjectType) {
			case CONNECTIVITY_SERVICE:
				
				// Without a service interface point UUID the event yields no notification.
				String sipUUID = getSipUUIDForPowerParameter(aInNotification);
				TapiNotificationNotification lTapiNotificationNotification;
				logger.info("sipUUID {}",sipUUID);
				if (StringUtils.hasText(sipUUID)) {
					lTapiNotificationNotification = generateTapiConformanceMessage(aInNotification, ElementTypeEnum.CONNECTIVITY_SERVICE, sipUUID);
				} else {
					logger.trace("Power parameter is not present for tpid: {}", aInNotification.getNotification().getTargetObjectIdentifier());
					return lNotificationMsgList;
				}
				
				// generateTapiConformanceMessage as written here never returns null, so this check
				// matters only if a subclass overrides it.
				if(lTapiNotificationNotification!=null) {
					lNotificationMsgList.add(lTapiNotificationNotification);
				}
				break;
			default:
				break;
			}
			break;

		default:
			break;
		}
		return lNotificationMsgList;
	}
	
	/**
	 * Looks up the target id as a power-parameter end point first, and falls back to the ENE
	 * end-point lookup only when that map is empty. Either way the result is the map's UUID entry,
	 * which may be null.
	 */
	private String getSipUUIDForPowerParameter(NotificationMessage aInNotification){
		String sipUUID = null;
		Map<String, String> sipUUIDMap = dbTaskManager.getSipUuidForPowerParameter(aInNotification.getNotification().getTargetObjectIdentifier());
		if(sipUUIDMap.isEmpty()){
			Map<String, String> enesipUUIDMap = dbTaskManager.getSipUuidForENEEndPoint(aInNotification.getNotification().getTargetObjectIdentifier());
			sipUUID = enesipUUIDMap.get("UUID");
		} else{
			sipUUID = sipUUIDMap.get("UUID");
		}
		return sipUUID;
	}
	
	@Override
	protected String getCacheKeyForMessage(HashMap aInMessage) {
		return getAttrValue("id", aInMessage);
	}
	
	protected TapiNotificationNotification generateTapiConformanceMessage(NotificationMessage aInNotification, ElementTypeEnum aInElementType, String sipUUID) {
		logger.info("AbstractOmsOtnPowerParameterChannelHandler generateTapiConformanceMessage : CometMsg : {}",aInNotification.getCometMsg());
		TapiNotificationNotification lNotification = createShallowCopy(aInNotification.getNotification());
		
		String connectionId = getAttrValue("ConnectionId", aInNotification.getCometMsg());
		if (StringUtils.hasText(connectionId)) {
			// When the connection lookup returns data, the target becomes the connectionUuid and
			// its name comes from guiLabel; otherwise the copied target identifier and name stay.
			Map<String, String> lMap = dbTaskManager.populateConnectivityServiceUUIDAndConnectionName(connectionId);
			if (lMap != null && !lMap.isEmpty()){
				lNotification.setTargetObjectName(createTargetObjectName(aInNotification.getNotification(), aInElementType, lMap.get("guiLabel")));
				lNotification.setTargetObjectIdentifier(lMap.get("connectionUuid"));
			}
		}	
		
		// Each generated notification gets a new UUID and event time stamp, so two events for the
		// same connection stay distinct.
		lNotification.setUuid(Uuid.generateUuid());
		lNotification.setEventTimeStamp(generateEventTimeStamp());

		String expectedPower = getAttrValue("Expected_Power", aInNotification.getCometMsg());	
		// Without an Expected_Power value the notification is still returned, but with no
		// end-point attribute added here.
		if (StringUtils.hasText(expectedPower)){
			TapiConnectivityConnectivityServiceEndPoint lTapiConnectivityConnectivityServiceEndPoint = populateTapiConnectivityConnectivityServiceEndPoint(expectedPower, sipUUID);
			if(lTapiConnectivityConnectivityServiceEndPoint!=null) {
				try {
					 // The reset happens before serialization. If writeValueAsString throws,
					 // populateChangedAttributeInfo never runs and the notification leaves with no
					 // changed attributes.
					 lNotification.setChangedAttributes(null);
					 populateChangedAttributeInfo(lNotification, "end-point", objMapper.writeValueAsString(lTapiConnectivityConnectivityServiceEndPoint));
				} catch (JsonProcessingException e) {
					logger.warn("Execption while parsing Connectivity Service power parameter attribute. connectionid:{}, Exception {}", aInNotification.getNotification().getTargetObjectIdentifier(), e);
				}
			}
		}

		return lNotification;
	}
	
	/**
	 * Builds an end point holding the service interface point reference and a single media-channel
	 * config whose transmit total power is the expected power in dBm.
	 */
	private TapiConnectivityConnectivityServiceEndPoint populateTapiConnectivityConnectivityServiceEndPoint(String expectedPower, String sipUUID) {
		logger.info("populateTapiConnectivityConnectivityServiceEndPoint ExpectedPower: {} SipUUID: {}", expectedPower, sipUUID);
		try {
			TapiConnectivityConnectivityServiceEndPoint lTapiConnectivityConnectivityServiceEndPoint = new TapiConnectivityConnectivityServiceEndPoint();
			TapiCommonServiceInterfacePointRef lTapiCommonServiceInterfacePointRef = new TapiCommonServiceInterfacePointRef();
			lTapiCommonServiceInterfacePointRef.setServiceInterfacePointUuid(sipUUID);
			lTapiConnectivityConnectivityServiceEndPoint.setServiceInterfacePoint(lTapiCommonServiceInterfacePointRef);
			
			TapiPhotonicMediaMediaChannelConfigPac iTapiPhotonicMediaMediaChannelConfigPac = new TapiPhotonicMediaMediaChannelConfigPac();
			TapiPhotonicMediaPowerPropertiesPac iTapiPhotonicMediaPowerPropertiesPac = new TapiPhotonicMediaPowerPropertiesPac();
			// Expected power arrives in hundredths of a dBm
			String powerDbm = String.valueOf(Double.parseDouble(expectedPower)/100.0);
			iTapiPhotonicMediaPowerPropertiesPac.setTotalPower(powerDbm);	
			iTapiPhotonicMediaMediaChannelConfigPac.setTransmitPower(iTapiPhotonicMediaPowerPropertiesPac);
			TapiPhotonicMediaMcaConnectivityServiceEndPointSpec iTapiPhotonicMediaMcaConnectivityServiceEndPointSpec = new TapiPhotonicMediaMcaConnectivityServiceEndPointSpec();

			List<TapiPhotonicMediaMediaChannelConfigPac> iTapiPhotonicMediaMediaChannelConfigPacList = new ArrayList<TapiPhotonicMediaMediaChannelConfigPac>();	
			iTapiPhotonicMediaMediaChannelConfigPacList.add(iTapiPhotonicMediaMediaChannelConfigPac);

			iTapiPhotonicMediaMcaConnectivityServiceEndPointSpec.setMcConfig(iTapiPhotonicMediaMediaChannelConfigPacList);
			lTapiConnectivityConnectivityServiceEndPoint.setMcaConnectivityServiceEndPointSpec(iTapiPhotonicMediaMcaConnectivityServiceEndPointSpec); 
			return lTapiConnectivityConnectivityServiceEndPoint;
		} catch(Exception e){
			logger.warn("Execption in populateTapiConnectivityConnectivityServiceEndPoint. :{}", e);
			return null;
		}
	}
	
}
