/*
 * Turns messages from the internal events channel into TAPI notifications, active only when
 * tapiVersion is Tapi213. convert logs the id, type and channel and hands a fresh notification to
 * convertCometChannelMessage. That method keeps the message only if it carries a non-blank uuid,
 * which becomes the target identifier of an attribute-value-change notification from a management
 * operation. The connection name goes into the target name and the "msg" attributes into
 * additional info. tapiMsgPostProcess then gives the copy a new UUID and event timestamp and
 * returns it in a single-element list, with no FDN-to-UUID database step.
 */
package com.nokia.nrct.tapi.notif.service.handlers;

import com.nokia.nrct.tapi.common.uuid.dao.TapiUuidFdnMapperDao;
import com.nokia.nrct.tapi.common.uuid.utils.Uuid;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotificationType;
import com.nokia.nrct.tapi.model.model.TapiNotificationObjectType;
import com.nokia.nrct.tapi.model.model.TapiNotificationSourceIndicator;
import com.nokia.nrct.tapi.notif.service.NotificationDbTaskManager;
import com.nokia.nrct.tapi.notif.service.NotificationMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Component("OmsInternalEventsChannelHandler")
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class OmsInternalEventsChannelHandler extends OmsOtnAllJobEventsChannelHandler {

    private static final Logger logger = LoggerFactory.getLogger(OmsInternalEventsChannelHandler.class.getName());

    /**
     * Attribute key whose contents become the notification's additional info.
     */
    private static final String MSG = "msg";
    @Autowired
    NotificationDbTaskManager dbTaskManager;

    @Qualifier("tapiNotificationUuidFdnMapperDaoImpl")
    @Autowired
    private TapiUuidFdnMapperDao tapiUuidFdnMapperDaoImpl;

    @Override
    public String getEventChannelName() {

        return "/mcp/wsrc/internal/events";
    }

    /**
     * The uuid attribute is used as the target object identifier as is, with no FDN lookup.
     */
    private String getFdnUuidFromMessage(HashMap aInMessage) {
        //UUID of the object carried in the OMS comet message
        return getAttrValue("uuid", aInMessage);
    }

    @Override
    public NotificationMessage convert(HashMap lConvertedHashMap) {

        // Id, type and channel are read only for the debug log; they do not affect the result.
        String lId = getTargetId(lConvertedHashMap);
        String lType = (String) lConvertedHashMap.get("type");
        String lChannel = (String) lConvertedHashMap.get("channel");

        if (logger.isDebugEnabled()) {
            logger.debug("Processing notification type: {}, id: {}, on channel: {}.", lType, lId, lChannel);
        }

        return convertCometChannelMessage(lConvertedHashMap, new TapiNotificationNotification());

    }

    @Override
    public NotificationMessage convertCometChannelMessage(HashMap aInMessage, TapiNotificationNotification lTapiNotification) {

        // Name and object type are set before the uuid check, so a dropped message still builds
        // them on a notification that is then discarded.
        lTapiNotification.setName(getNameAndValue(aInMessage));
        TapiNotificationObjectType lTargetObjectType = getNotificationObjectType(aInMessage);
        lTapiNotification.setTargetObjectType(lTargetObjectType);

        String targetObjId = null;
        targetObjId = getFdnUuidFromMessage(aInMessage);
        // A missing or blank uuid drops the message: null is returned and no NotificationMessage
        // is created.
        if (StringUtils.hasText(targetObjId)) {
            lTapiNotification.setTargetObjectIdentifier(targetObjId);
            lTapiNotification.setLayerProtocolName(getLayerProtocolName(aInMessage));
            // The type is fixed at attribute value change, whatever "type" the message carries.
            lTapiNotification.setNotificationType(TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE);
            lTapiNotification.setTargetObjectName(createTargetObjectName(aInMessage));
            lTapiNotification.setSourceIndicator(TapiNotificationSourceIndicator.MANAGEMENT_OPERATION);
            List<TapiCommonNameAndValue> commonNameAndValuelist = createNameAndValueList(MSG, aInMessage);
            lTapiNotification.setAdditionalInfo(commonNameAndValuelist);
        } else {
            if (logger.isDebugEnabled()) {
                logger.debug("NMF-T event message received on comet channel ({}) is dropped.", getAttrValue("channel", aInMessage));
            }
            return null;
        }

        return new NotificationMessage(lTapiNotification, aInMessage);
    }

    @Override
    public List<TapiNotificationNotification> tapiMsgPostProcess(NotificationMessage aInNotification) {
        List<TapiNotificationNotification> lNotificationMsgList = new ArrayList<>();
        TapiNotificationNotification lNotification = createShallowCopy(aInNotification.getNotification());
        lNotification.setUuid(Uuid.generateUuid());
        lNotification.setEventTimeStamp(generateEventTimeStamp());
        if (lNotification != null) lNotificationMsgList.add(lNotification);
        return lNotificationMsgList;
    }

    /**
     * Creates a notification target object name.
     *
     * @return tapi class TapiCommonNameAndValue representing the targetObjectName
     */
    @Override
    protected List<TapiCommonNameAndValue> createTargetObjectName(HashMap aInMessage) {
        // Always a single entry named SERVICE_NAME, holding whatever getAttrValue returns for
        // CONNECTION_NAME.
        List<TapiCommonNameAndValue> lTargetNameList = new ArrayList<>();
        TapiCommonNameAndValue lTargetNameAndValue = new TapiCommonNameAndValue();
        lTargetNameList.add(lTargetNameAndValue);

        String connName = getAttrValue("CONNECTION_NAME", aInMessage);

        lTargetNameAndValue.setValueName("SERVICE_NAME");
        lTargetNameAndValue.setValue(connName);

        return lTargetNameList;
    }


}
