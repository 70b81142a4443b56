/*
 * Maps OTN routing-display TP events to T-API object types for the photonic-media layer, deciding
 * from the message's state, constraint and signal fields whether a TP event concerns a service
 * interface point or a node edge point.
 */
package com.nokia.nrct.tapi.notif.service.handlers;

import com.nokia.nrct.tapi.model.model.TapiCommonLayerProtocolName;
import com.nokia.nrct.tapi.model.model.TapiNotificationObjectType;
import com.nokia.nrct.tapi.notif.utils.CometUtil;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * Created only when the tapiVersion property equals Tapi213; an absent property means the bean is
 * not registered.
 */
@Component("AbstractOtnRoutingDisplayTpEventChannelHandler")
@ConditionalOnProperty(name="tapiVersion", havingValue="Tapi213",matchIfMissing=false)
public class AbstractOtnRoutingDisplayTpEventChannelHandler extends AbstractOtnRoutingDisplayTpEventsHandler {

    private static final Logger logger = LoggerFactory.getLogger(AbstractOtnRoutingDisplayTpEventChannelHandler.class.getName());

    @Override
    public String getEventChannelName() {
        return "/oms1350/events/otn/routingDisplay/tpEvent";
    }

    /**
     * Only modify events can yield a SIP: a modify carrying just a TPconstraint gives SIP, while
     * one carrying both primaryState and signalType gives NEP, as does every non-modify event.
     */
    @Override
    protected TapiNotificationObjectType getNotificationObjectType(HashMap aInMessage) {
        String primaryState = getAttrValue("primaryState", aInMessage);
        String signalRate = getAttrValue("signalType", aInMessage);
        String lType = (String)aInMessage.get("type");

        String modulePrimaryState = getAttrValue("modulePrimaryState",aInMessage);
        String tpConstraint=getAttrValue("TPconstraint",aInMessage);

        logger.debug("Identify object type based on primaryState:{}, signalRate:{}, lType:{}, modulePrimaryState:{}, tpConstraint:{}",
                primaryState,signalRate,lType,modulePrimaryState,tpConstraint);
        
        // A modify event with a state or constraint change, lacking either primary state or signal rate, targets a SIP
        if (CometUtil.NOTIF_MODIFY.equals(lType) && 
            (StringUtils.hasText(primaryState)||StringUtils.hasText(modulePrimaryState)  || StringUtils.hasText(tpConstraint) ) && 
            (!StringUtils.hasText(primaryState)||!StringUtils.hasText(signalRate))) {
            
            return TapiNotificationObjectType.SERVICE_INTERFACE_POINT;
        }

        return TapiNotificationObjectType.NODE_EDGE_POINT;
    }

    /**
     * Every event from this channel is tagged photonic media regardless of its content.
     */
    @Override
    protected TapiCommonLayerProtocolName getLayerProtocolName(HashMap aInMessage) {
        return TapiCommonLayerProtocolName.PHOTONIC_MEDIA;
    }
}
