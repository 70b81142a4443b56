package com.nokia.nrct.tapi.notif.service.handlers;

import com.nokia.nrct.tapi.common.uuid.dao.TapiUuidFdnMapperDao;
import com.nokia.nrct.tapi.model.model.TapiCommonLayerProtocolName;
import com.nokia.nrct.tapi.model.model.TapiNotificationObjectType;

import java.util.HashMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

/**
 * OMS OTN Trail event channel handler implementation class.
 *
 */
@Component("OmsOtnTrailChannelHandler")
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class OmsOtnTrailChannelHandler extends AbstractOmsConnectionHandler {

    @Qualifier("tapiNotificationUuidFdnMapperDaoImpl")
    @Autowired
    private TapiUuidFdnMapperDao tapiUuidFdnMapperDaoImpl;

    @Override
    public String getEventChannelName() {
        // Each handler serves one fixed event channel. This bean exists only when tapiVersion is
        // Tapi213, and no fallback bean is created when the property is absent.
        return "/oms1350/events/otn/trail";
    }



    /**
     * Returns the Tapi notification object type
     *
     * @param aInMessage incoming event message
     * @return TapiNotificationObjectType.CONNECTIVITY_SERVICE
     */
    @Override
    protected TapiNotificationObjectType getNotificationObjectType(HashMap aInMessage)
    {
        // Every event on this channel is reported as a connectivity service change. aInMessage is
        // not read, so its content never changes the type.
        return TapiNotificationObjectType.CONNECTIVITY_SERVICE;
    }


    /**
     * Returns the Tapi notification layer protocol name
     *
     * @param aInMessage incoming event message
     * @return TapiCommonLayerProtocolName.ODU
     */
    @Override
    protected TapiCommonLayerProtocolName getLayerProtocolName(HashMap aInMessage) {
        // The layer is always ODU for this channel, whatever the message holds.
        return TapiCommonLayerProtocolName.ODU;
    }



}
