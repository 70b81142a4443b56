/*
 * Stand-in for the node's HA manager, which is outside this program: each line read (LocalRun reads
 * its standard input) names the node's new HA state (ACTIVE, STANDBY, HOT_STANDBY or STAND_ALONE),
 * and a HaStateInfo event from the monitor's current state to it is published.
 */
package com.nokia.nrct.tapi.stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

import org.springframework.context.ConfigurableApplicationContext;

import com.nokia.nrct.tapi.common.service.NrctHaStateMonitor;
import com.nokia.nrct.tapi.common.utils.HaStateInfo;
import com.nokia.nrct.tapi.common.utils.HaStateInfo.HaState;

public class HaManagerStandIn {

	public static void readStates(ConfigurableApplicationContext aInContext, InputStream aInInput) throws IOException {
		NrctHaStateMonitor lMonitor = aInContext.getBean(NrctHaStateMonitor.class);
		BufferedReader lLines = new BufferedReader(new InputStreamReader(aInInput));
		for (String lLine; (lLine = lLines.readLine()) != null;) {
			if (lLine.isBlank()) {
				continue;
			}
			try {
				HaState lState = HaState.valueOf("HA_STATE_" + lLine.trim().toUpperCase(Locale.ENGLISH));
				aInContext.publishEvent(new HaStateInfo(lMonitor.getCurrentHaState(), lState));
				System.out.println("HA state is now " + lMonitor.getCurrentHaState());
			} catch (IllegalArgumentException e) {
				System.out.println("Unknown HA state: " + lLine);
			}
		}
	}
}
