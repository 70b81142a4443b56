// Stand-in for the network manager's client class that reads the key and trust store passwords from its secret vault; plain replacement so the service runs without it.
package com.nokia.oms.restclient;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

/**
 * Gives the key and trust store passwords, taken from the settings.
 */
@Component
public class SecretVaultConfiguration {

    @Autowired
    private Environment environment;

    public String getTrustStorePwd() {
        return environment.getProperty("nrct-truststore-password");
    }

    public String getKeyStorePwd() {
        return environment.getProperty("nrct-keystore-password");
    }
}
