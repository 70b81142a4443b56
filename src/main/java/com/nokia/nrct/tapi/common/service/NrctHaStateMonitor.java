package com.nokia.nrct.tapi.common.service;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.event.EventListener;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

import com.nokia.nrct.tapi.common.utils.HaStateInfo;
import com.nokia.nrct.tapi.common.utils.HaStateInfo.HaState;

/**
 * Knows this node's HA state. It starts from the setting nrct.ha.state (ACTIVE, STANDBY,
 * HOT_STANDBY or STAND_ALONE, default STAND_ALONE) and follows every published HaStateInfo event,
 * before the other listeners of that event run.
 */
@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class NrctHaStateMonitor {

    private static final Logger logger = LoggerFactory.getLogger(NrctHaStateMonitor.class);

    private volatile HaState currentHaState;

    /**
     * Accepts the state with or without the HA_STATE_ prefix, in any case, '-' or ' ' for '_'; an
     * unknown value stops the start.
     */
    public NrctHaStateMonitor(@Value("${nrct.ha.state:STAND_ALONE}") String aInHaState) {
        String lName = aInHaState.trim().toUpperCase(Locale.ENGLISH).replace('-', '_').replace(' ', '_');
        currentHaState = HaState.valueOf(lName.startsWith("HA_STATE_") ? lName : "HA_STATE_" + lName);
        logger.info("HA state of this node is {}.", currentHaState);
    }

    @EventListener
    @Order(Ordered.HIGHEST_PRECEDENCE)
    public void onHaStateInfo(HaStateInfo aInHaStateInfo) {
        currentHaState = aInHaStateInfo.getHaState();
    }

    public HaState getCurrentHaState() {
        return currentHaState;
    }

    public boolean isHaStateStandby() {
        return currentHaState == HaState.HA_STATE_STANDBY;
    }

    public boolean isHaStateHotStandby() {
        return currentHaState == HaState.HA_STATE_HOT_STANDBY;
    }
}
