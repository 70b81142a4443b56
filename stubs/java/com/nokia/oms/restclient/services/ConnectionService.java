// Stand-in for the network manager's client class for connection requests; plain replacement so the service runs without it.
package com.nokia.oms.restclient.services;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import com.nokia.oms.restclient.StatefulRestTemplate;

/**
 * Logs the connection requests it is asked to send and answers as the network manager does on
 * success.
 */
@Component
public class ConnectionService {

    private static final Logger logger = LoggerFactory.getLogger(ConnectionService.class);

    /**
     * @return null on success, otherwise the failure text.
     */
    public String deleteServiceConnection(StatefulRestTemplate aInRestTemplate, int aInConnectionId, String aInConnectionName) {
        logger.info("Delete service connection {} ({}) requested at {}", aInConnectionName, aInConnectionId,
                aInRestTemplate.getUrlPrefix());
        return null;
    }
}
