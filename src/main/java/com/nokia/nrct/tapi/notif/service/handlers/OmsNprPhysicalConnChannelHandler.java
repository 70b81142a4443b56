/*
 * Handles npr physical connection events as photonic-media connection notifications, building on
 * AbstractOmsConnectionHandler. isMessageSupported passes only modify events that carry one of
 * three attributes, and getCacheKeyForMessage keys them by connection id.
 */
package com.nokia.nrct.tapi.notif.service.handlers;

import com.nokia.nrct.tapi.model.model.TapiCommonLayerProtocolName;
import com.nokia.nrct.tapi.model.model.TapiNotificationObjectType;
import com.nokia.nrct.tapi.notif.utils.CometUtil;

import java.util.HashMap;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Component("OmsNprPhysicalConnChannelHandler")
@ConditionalOnProperty(name="tapiVersion", havingValue="Tapi213", matchIfMissing=false)
public class OmsNprPhysicalConnChannelHandler extends AbstractOmsConnectionHandler {
    
    @Override
    public String getEventChannelName() {
        return "/oms1350/events/npr/PhysicalConn";
    }

   

    @Override
    protected TapiNotificationObjectType getNotificationObjectType(HashMap aInMessage) {
        
        return TapiNotificationObjectType.CONNECTION;
    }

    @Override
    protected TapiCommonLayerProtocolName getLayerProtocolName(HashMap aInMessage) {
        
        return TapiCommonLayerProtocolName.PHOTONIC_MEDIA;
    }

   

    @Override
    protected boolean isMessageSupported(HashMap aInMessage) {
        
        // Only a modify that carries text in sharedRiskGroups, latency or allPathCost is accepted;
        // creates and deletes are always rejected. A modify that changes only other attributes is
        // also rejected.
        if(CometUtil.NOTIF_MODIFY.equals(getAttrValue("type", aInMessage)) && (StringUtils.hasText(getAttrValue("sharedRiskGroups", aInMessage)) || 
           StringUtils.hasText(getAttrValue("latency", aInMessage))  || StringUtils.hasText(getAttrValue("allPathCost", aInMessage)))) {
            return true;
        }
        return false;
    }

    
    @Override
    protected String getCacheKeyForMessage(HashMap aInMessage) {    
        // For example, id "42" gives "npr/physical/42", so every accepted change to the same
        // connection shares one key.
        return "npr/physical/"+ getAttrValue("id", aInMessage);
    }

}
