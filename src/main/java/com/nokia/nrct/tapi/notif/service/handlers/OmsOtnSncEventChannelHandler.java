/*
 * Turns OMS routing-display SNC events into Tapi213 CONNECTION notifications. CometUtil splits
 * incoming Comet or Kafka payloads into maps. convert then filters each map by type and by a
 * database test for compound SNCs, builds the notification and drops duplicates. It stores the
 * result in the shared message cache under an id-type key. Post-processing hands the result list
 * to persistSncConnection and returns it.
 */
package com.nokia.nrct.tapi.notif.service.handlers;

import com.nokia.nrct.tapi.common.constants.NrctConstants;
import com.nokia.nrct.tapi.common.uuid.dao.TapiUuidFdnMapperDao;
import com.nokia.nrct.tapi.model.model.TapiCommonLayerProtocolName;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;
import com.nokia.nrct.tapi.model.model.TapiNotificationObjectType;
import com.nokia.nrct.tapi.notif.service.NotificationMessage;
import com.nokia.nrct.tapi.notif.service.TapiNotificationCacheService;
import com.nokia.nrct.tapi.notif.utils.CometUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.cometd.bayeux.Message;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Component("OmsOtnSncEventChannelHandler")
@ConditionalOnProperty(value = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class OmsOtnSncEventChannelHandler extends AbstractOmsConnectionHandler {

    private static final Logger logger = LoggerFactory.getLogger(OmsOtnSncEventChannelHandler.class.getName());
    @Qualifier("tapiNotificationUuidFdnMapperDaoImpl")
    @Autowired
    private TapiUuidFdnMapperDao tapiUuidFdnMapperDaoImpl;
  
    @Override
    public String getEventChannelName() {
        return "/oms1350/events/otn/routingDisplay/sncEvent";
    }

    @Override
    protected TapiNotificationObjectType getNotificationObjectType(HashMap aInMessage) {
        return TapiNotificationObjectType.CONNECTION;
    }

    @Override
    protected TapiCommonLayerProtocolName getLayerProtocolName(HashMap aInMessage) {
        String rate = getAttrValue("layerRate", aInMessage);
        logger.debug("Populate layer protocol name based on layer rate:{}", rate);
        if(rate != null && Integer.valueOf(rate).equals(NrctConstants.DSR_RATE))
            return TapiCommonLayerProtocolName.DSR;
        else
            rate = dbTaskManager.getLayerRate(rate);
        if(rate==null)
            rate=getAttrValue("layerRate", aInMessage);
        logger.debug("Populate layer protocol name based on layer rate:{}", rate);
        if (StringUtils.hasText(rate) && rate.toUpperCase(Locale.ENGLISH)
                .contains("ODU"))
            return TapiCommonLayerProtocolName.ODU;
        else
            return TapiCommonLayerProtocolName.PHOTONIC_MEDIA;
    }

    @Override
    protected boolean isMessageSupported(HashMap aInMessage) {
        if(validateComponentSnc(getTargetId(aInMessage)))
            return false;
        else
            return true;
    }
    /**
     * Returns true when the SNC should be dropped, which means a non-blank id that is not
     * compound.
     */
    private boolean validateComponentSnc(String targetId) {

        if(StringUtils.hasText(targetId)) {
            boolean validateFlag= dbTaskManager.isSncCompoundSnc(targetId);
            if(!validateFlag) {
                return true;
            }
        }

        return false;
    }


    @Override
    public List<TapiNotificationNotification> tapiMsgPostProcess(NotificationMessage aInNotification){
        List<TapiNotificationNotification> lNotificationMsgList = new ArrayList<TapiNotificationNotification>();
        persistSncConnection(aInNotification, lNotificationMsgList);

        return lNotificationMsgList;
    }
    

    @Override
    protected String getCacheKeyForMessage(HashMap aInMessage) {
        String lId = getAttrValue("id", aInMessage);
        String lNotifType = getAttrValue("type", aInMessage);
        return lId + "-" + lNotifType;
    }
    
    @Override
    public List<HashMap> convertCometMessage(Message aInMessage) {
        HashMap lCometMsg = populateHashMapFromCometMessage(aInMessage);
        if (lCometMsg != null && !lCometMsg.isEmpty()) {
            return CometUtil.convertMessageDataForSnc(aInMessage, lCometMsg);
        }
        return null;
    }

    @Override
    public NotificationMessage convert(HashMap lConvertedHashMap) {

        String lId = getTargetId(lConvertedHashMap);
        String lType = (String) lConvertedHashMap.get("type");
        String lChannel = (String) lConvertedHashMap.get("channel");
        if (logger.isDebugEnabled()) {
            logger.debug("Processing notification type: {}, id: {}, on channel: {}.", new Object[]{lType, lId, lChannel});
        }
        // Drop all messages whose type is other than created, modified or deleted.
        if (!CometUtil.NOTIF_CREATE.equals(lType) && !CometUtil.NOTIF_MODIFY.equals(lType) && !CometUtil.NOTIF_DELETE.equals(lType)) {
            if (logger.isDebugEnabled()) {
                logger.debug("Received comet message of type ({}) on channel ({}), which is not supported in this release. Drop it.", lType, lChannel);
            }
            return null;
        } else if (isMessageSupported(lConvertedHashMap) == false) {
            if (logger.isDebugEnabled()) {
                logger.debug("Received comet message on channel ({}) is not supported for T-API notification. Drop it. Message: {}", lChannel, lConvertedHashMap);
            }
            return null;
        }

        NotificationMessage lNotificationMessage = convertCometMessageForChangedAttribute(lConvertedHashMap);
        if (lNotificationMessage == null) {
            if (logger.isDebugEnabled()) {
                logger.debug("NMF-T event message received on comet channel ({}) is dropped.", getAttrValue("channel", lConvertedHashMap));
            }
            return null;
        }
        // Check if this message is a duplicate message; if yes, drop it; if no, then continue processing it
        if (isDuplicateMessage(lNotificationMessage, lConvertedHashMap)) {
            if (logger.isDebugEnabled()) {
                logger.debug("Comet message received on channel ({}) is deemed a duplicate message. Drop it. Message: {}", lChannel, lConvertedHashMap);
            }
            return null;
        }
        // The duplicate check runs on the first conversion, before the channel-specific conversion
        // and the cache write, so a dropped duplicate leaves the cache unchanged.
        lNotificationMessage = convertCometChannelMessage(lConvertedHashMap, lNotificationMessage);
        // Storing under the id-type key replaces any earlier message for the same SNC and event
        // type.
        TapiNotificationCacheService.getMessageCache().put(getCacheKeyForMessage(lConvertedHashMap), lNotificationMessage);

        return lNotificationMessage;
    }

    @Override
    public List<HashMap> convertKafkaMessage(HashMap lCometMsg, String lTopic) {
        if (lCometMsg != null && !lCometMsg.isEmpty()) {
            return CometUtil.convertKafkaMessageDataForSnc(lCometMsg, lTopic);
        }
        return null;
    }

}
