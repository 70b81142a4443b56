/*
 * Handles OTN OMS span events, relying on AbstractOtnOmsSpanChannelHandler for processing. Every
 * message on this channel is typed as an OMS span in the photonic media layer, whatever its
 * content.
 */
package com.nokia.nrct.tapi.notif.service.handlers;

import com.nokia.nrct.tapi.model.model.TapiCommonLayerProtocolName;
import com.nokia.nrct.tapi.model.model.TapiNotificationObjectType;

import java.util.HashMap;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

@Component("OmsOtnOmsSpanChannelHandler")
@ConditionalOnProperty(name="tapiVersion", havingValue="Tapi213", matchIfMissing=false)
public class OmsOtnOmsSpanChannelHandler extends AbstractOtnOmsSpanChannelHandler {

    @Override
    public String getEventChannelName() {
        // This is an exact channel name with no wildcard, so only events published on this one
        // channel reach the handler.
        return "/oms1350/events/otn/omsspan";
    }

    @Override
    protected TapiNotificationObjectType getNotificationObjectType(
            HashMap aInMessage) {
      return TapiNotificationObjectType.OMS_SPAN;
    }

    @Override
    protected TapiCommonLayerProtocolName getLayerProtocolName(
            HashMap aInMessage) {    
        return TapiCommonLayerProtocolName.PHOTONIC_MEDIA;
    }

      

}
