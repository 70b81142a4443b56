// Stand-in for the network manager's client class that posts operation log (CLOG) messages; plain replacement so the service runs without it.
package com.nokia.oms.restclient.services;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import com.nokia.oms1350.restnbi.webserver.controllers.NbiClogMessageWrapper;

/**
 * Writes the start, intermediate and stop messages of an operation to the log instead of posting
 * them to the network manager's operation log.
 */
@Component
public class ClogRestService {

    private static final Logger logger = LoggerFactory.getLogger(ClogRestService.class);

    public void postStartOpMessage(NbiClogMessageWrapper aInMsg) {
        logger.info("CLOG start: {}", aInMsg);
    }

    public void postIntermediateOpMessage(NbiClogMessageWrapper aInMsg) {
        logger.info("CLOG intermediate: {}", aInMsg);
    }

    public void postStopOpMessage(NbiClogMessageWrapper aInMsg) {
        logger.info("CLOG stop: {}", aInMsg);
    }
}
