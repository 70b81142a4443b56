package com.nokia.nrct.tapi.notif.service.handlers;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

/**
 * OMS-T notification message converted and send to TAPI SB API
 */
@Component("omsOtnPowerParameterChannelHandler")
@ConditionalOnProperty(value = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class OmsOtnPowerParameterChannelHandler extends AbstractOmsOtnPowerParameterChannelHandler {
}
