/*
 * Handles OTN protection group events as connection notifications, building on
 * AbstractConnectionProtectionHandler. getLayerProtocolName resolves the message's layerRate
 * through dbTaskManager and writes the upper-cased result back into the message before choosing
 * between ODU and DSR.
 */
package com.nokia.nrct.tapi.notif.service.handlers;

import com.nokia.nrct.tapi.model.model.TapiCommonLayerProtocolName;
import com.nokia.nrct.tapi.model.model.TapiNotificationObjectType;

import java.util.HashMap;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * The bean name differs from the class name, so a lookup by name must use
 * OmsOtnProtectionGroupHandler.
 */
@Component("OmsOtnProtectionGroupHandler")
@ConditionalOnProperty(name="tapiVersion",havingValue="Tapi213",matchIfMissing=false)
public class OmsOtnConnectionProtectionHandler extends AbstractConnectionProtectionHandler {

    @Override
    public String getEventChannelName() {
        return "/oms1350/events/otn/protectionGroup";
    }


    @Override
    protected TapiNotificationObjectType getNotificationObjectType(
            HashMap aInMessage) {
        return TapiNotificationObjectType.CONNECTION;
    }

    @Override
    protected TapiCommonLayerProtocolName getLayerProtocolName(
            HashMap aInMessage) {
        // dbTaskManager is inherited. The resolved rate is upper-cased and replaces layerRate in
        // the message, so later steps see the resolved value. ODU is tested first, so a rate
        // containing both names maps to ODU.
        String layerRate = getAttrValue("layerRate",aInMessage);
        if (null != layerRate) {
            String lRate = dbTaskManager.getLayerRate(layerRate);
            if (StringUtils.hasText(lRate)) {
                lRate = lRate.toUpperCase();
                aInMessage.remove("layerRate");
                aInMessage.put("layerRate",lRate);
                if (lRate.contains(TapiCommonLayerProtocolName.ODU.name())) {
                    return TapiCommonLayerProtocolName.ODU;
                } else if (lRate.contains(TapiCommonLayerProtocolName.DSR.name())) {
                    return TapiCommonLayerProtocolName.DSR;
                }
            }
        }
        // A missing layerRate, a blank lookup result, or a rate naming neither ODU nor DSR all
        // fall back to ODU.
        return TapiCommonLayerProtocolName.ODU;
    }

}
