/*
 * Turns protection-switch notifications about a connection into TAPI attribute-change
 * notifications. convert wraps each incoming map in a NotificationMessage marked as a
 * management-operation attribute change, drops duplicates, and caches the rest under a key built
 * from the connection id and the switch reason. tapiMsgPostProcess later resolves the connection's
 * name and layer rate through dbTaskManager. It rewrites the message's layerRate so OTU
 * connections are reported as media-channel connections, then builds one notification with a
 * target name and switch-control data. Both steps depend on the ConnectionId attribute, and a
 * message without one yields no cache entry and no notification.
 */
package com.nokia.nrct.tapi.notif.service.handlers;

import com.nokia.nrct.tapi.common.uuid.dao.TapiUuidFdnMapperDao;
import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotificationType;
import com.nokia.nrct.tapi.model.model.TapiNotificationSourceIndicator;
import com.nokia.nrct.tapi.notif.service.NotificationDbTaskManager;
import com.nokia.nrct.tapi.notif.service.NotificationMessage;
import com.nokia.nrct.tapi.notif.service.TapiNotificationCacheService;
import com.nokia.nrct.tapi.notif.utils.CometUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.cometd.bayeux.Message;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.util.StringUtils;

public abstract class AbstractConnectionProtectionHandler extends AbstractOmsConnectionHandler{

	private static final Logger logger = LoggerFactory.getLogger(AbstractConnectionProtectionHandler.class.getName());  
	
	@Autowired
	NotificationDbTaskManager dbTaskManager;
	@Qualifier("tapiNotificationUuidFdnMapperDaoImpl")
	@Autowired
	private TapiUuidFdnMapperDao tapiUuidFdnMapperDaoImpl;

	@Autowired
	private TapiNotificationCacheService tapiNotificationCacheService;

	@Override
	public List<TapiNotificationNotification> tapiMsgPostProcess(NotificationMessage aInNotification) {
		// Returns an empty list, not null, when the message has no ConnectionId or no notification
		// is generated.
		List<TapiNotificationNotification> lNotificationMsgList = new ArrayList<>(); 
		TapiNotificationNotification lNotification;

		/*
		 * Get connection name from id. If the id is not present, then don't
		 * analyse the message further.
		 */
		String connectionId = getAttrValue("ConnectionId", aInNotification.getCometMsg());
		if (StringUtils.hasText(connectionId)) {
			String connectionName = dbTaskManager.getConnectionNameFromConnId(connectionId);
			
			// The layer rate from the database overrides any layerRate already in the message.
			// When the lookup has no text, the message's own layerRate is kept and still decides
			// the element type below.
			String layerRate = dbTaskManager.getLayerRateForConnection(connectionId);
			if (StringUtils.hasText(layerRate)){
				// For example, a stored rate of "otu4" upper-cases to "OTU4", so the message gets
				// layerRate "MC"; a rate such as "ODU2" is copied unchanged.
				if (layerRate.toUpperCase().startsWith("OTU")) {
					aInNotification.getCometMsg().put("layerRate", "MC");
					
					// Add "OMS" as connection layer rate for OTU layer rates
					aInNotification.getCometMsg().put("CONNECTION_LAYER_RATE", "OMS".toLowerCase());		
				} else {
					aInNotification.getCometMsg().put("layerRate", layerRate);
				}
			}
			aInNotification.getNotification().setTargetObjectIdentifier(connectionId);
			
			// Only a layerRate of exactly "MC" selects the media-channel element type; any other
			// value, or none, falls back to a plain connection.
			if (StringUtils.hasText(getAttrValue("layerRate", aInNotification.getCometMsg())) && "MC".equals(getAttrValue("layerRate", aInNotification.getCometMsg())) ){
				lNotification = generateTapiConformanceMessageForConnection(aInNotification, ElementTypeEnum.MCCONNECTION);	
			} else {
				lNotification = generateTapiConformanceMessageForConnection(aInNotification, ElementTypeEnum.CONNECTION);
			}
			
			if(lNotification!=null) {
				if (StringUtils.hasText(connectionName)) {
					if (lNotification.getTargetObjectName() == null) {
						List<TapiCommonNameAndValue> lTargetNameList = new ArrayList<TapiCommonNameAndValue>();
						TapiCommonNameAndValue lTargetNameAndValue = new TapiCommonNameAndValue();
						// The value name is CONNECTION_NAME even for media-channel targets, and
						// only the value differs: connection "C1" becomes "C1_MC" when layerRate
						// is "MC".
						lTargetNameAndValue.setValueName(ElementTypeEnum.CONNECTION.name() + "_NAME");
						
						if (StringUtils.hasText(getAttrValue("layerRate", aInNotification.getCometMsg())) && "MC".equals(getAttrValue("layerRate", aInNotification.getCometMsg())) ){
							lTargetNameAndValue.setValue(connectionName+"_MC");
						} else {
							lTargetNameAndValue.setValue(connectionName);
						}
						
						lTargetNameList.add(lTargetNameAndValue);
						lNotification.setTargetObjectName(lTargetNameList);
					}
					invokeClogService("Modify Connectivity Service", connectionName);
				}
				// Runs for each generated notification, whether or not a connection name was
				// found.
				prepareTapiSwitchControlAndReRouteList(lNotification, aInNotification.getCometMsg(), false);
				lNotificationMsgList.add(lNotification);
			}
		}
		return lNotificationMsgList;
	}

	@Override
	protected String getCacheKeyForMessage(HashMap aInMessage) {
	    // With ConnectionId 42 and switchReason AUTO the key is "42-AUTO"; with only ConnectionId
	    // it is "42". Without ConnectionId it is null, which convert treats as a reason to drop
	    // the message.
	    String switchReason = getAttrValues("switchReason", aInMessage);
	    String connectionId = getAttrValues("ConnectionId", aInMessage);
	    if (connectionId != null && switchReason != null)
		return connectionId.concat("-").concat(switchReason);
	    else
		return connectionId;
	}

	/**
	 * Converts Kafka message data for Protected connection notification
	 * 
	 */
	@Override
	public List<HashMap> convertKafkaMessage(HashMap lCometMsg, String lTopic) {
		return CometUtil.convertKafkaMessageDataForProtectedConnection(lCometMsg, lTopic);
	}
	
	@Override
	protected void populateAdditionalInfo(TapiNotificationNotification aInOutNotification,
			HashMap aInMessage) {
		List<TapiCommonNameAndValue> lAddnInfo = new LinkedList<TapiCommonNameAndValue>();
		aInOutNotification.setAdditionalInfo(lAddnInfo);
	}

	@Override
	protected String getTargetId(HashMap aInMessage) {
		return getAttrValues("ConnectionId", aInMessage);
	}

	@Override
	public NotificationMessage convert(HashMap lConvertedHashMap){
		NotificationMessage lNotificationMessage =
				convertCometMessageForChangedAttribute(lConvertedHashMap);
		// convertCometMessageForChangedAttribute as written here never returns null, so this guard
		// matters only if a subclass overrides it.
		if (lNotificationMessage == null) {
			if (logger.isDebugEnabled()) {
				logger.debug("NMF-T event message received on comet channel ({}) is dropped.",
						getAttrValue("channel", lConvertedHashMap));
			}
			return null;
		}
		if (isDuplicateMessage(lNotificationMessage, lConvertedHashMap)) {
			if (logger.isDebugEnabled()) {
				logger.debug("Comet message received on channel ({}) is deemed a duplicate message. Drop it. Message: {}",
						getAttrValue("channel", lConvertedHashMap), lConvertedHashMap);
			}
			return null;
		}
		// Runs before the key check, so a message without ConnectionId still passes through
		// convertCometChannelMessage before it is dropped.
		convertCometChannelMessage(lConvertedHashMap, lNotificationMessage);
		if (getCacheKeyForMessage(lConvertedHashMap) == null) {
			return null;
		}
		//Creating messageCache key on combination of connection-uuid and switch-reason
	    TapiNotificationCacheService.getMessageCache().put(getCacheKeyForMessage(lConvertedHashMap), lNotificationMessage);
		return lNotificationMessage;
	}

	/**
	 * Unlike getAttrValue, renders any non-null value with String.valueOf, so a numeric id 42
	 * becomes "42"; a missing attribute gives null.
	 */
	private String getAttrValues(String aInAttrName, HashMap aInMessage) {
		Object lAttrValue = aInMessage.get(aInAttrName);
		if (lAttrValue == null) {
			return null;
		}
		return String.valueOf(lAttrValue);
	}

	@Override
	public List<HashMap> convertCometMessage(Message aInMessage){
		return CometUtil.convertMessageDataForProtectedConnection(aInMessage);
	}
	
	@Override
	public NotificationMessage convertCometMessageForChangedAttribute(HashMap aInMessage) {
		// Every message gets a fresh notification with these two fixed fields, and the original
		// map travels alongside it for the later steps.
		TapiNotificationNotification lTapiNotification = new TapiNotificationNotification();

		lTapiNotification.setSourceIndicator(TapiNotificationSourceIndicator.MANAGEMENT_OPERATION);
		lTapiNotification.setNotificationType(TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE);
		return new NotificationMessage(lTapiNotification, aInMessage);
	}

	@Override
	public String getKeyForDecodeMessage(HashMap aInMessage, String channel) {
		// A missing ConnectionId yields a key ending in "-null", because string concatenation
		// prints a null reference that way.
		return channel + "-" + getAttrValues("ConnectionId", aInMessage);
	}
}
