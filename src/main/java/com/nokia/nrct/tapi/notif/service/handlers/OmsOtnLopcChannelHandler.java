/*
 * Handles OTN lopc events as link notifications in the ODU layer, building on
 * AbstractOmsConnectionHandler. Resolving the layer also tags the message map so that it carries a
 * LINK_CREATION entry.
 */
package com.nokia.nrct.tapi.notif.service.handlers;

import com.nokia.nrct.tapi.model.model.TapiCommonLayerProtocolName;
import com.nokia.nrct.tapi.model.model.TapiNotificationObjectType;

import java.util.HashMap;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

@Component("OmsOtnLopcChannelHandler")
@ConditionalOnProperty(name="tapiVersion", havingValue="Tapi213", matchIfMissing=false)
public class OmsOtnLopcChannelHandler extends AbstractOmsConnectionHandler {

    @Override
    public String getEventChannelName() {
        return "/oms1350/events/otn/lopc";
    }

    @Override
    protected TapiNotificationObjectType getNotificationObjectType(
            HashMap aInMessage) {
       return TapiNotificationObjectType.LINK;
    }

    @Override
    protected TapiCommonLayerProtocolName getLayerProtocolName(
            HashMap aInMessage) {
        // Each call puts this entry into the message map as a side effect, so the map carries it
        // from the moment the layer is resolved. The layer returned is always ODU.
        aInMessage.put("LINK_CREATION","Dont Create Link For lopc");
        return TapiCommonLayerProtocolName.ODU;
    }
    

}
