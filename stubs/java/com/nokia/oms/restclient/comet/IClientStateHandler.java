// Stand-in for the network manager's client interface for comet connection state callbacks; plain replacement so the service runs without it.
package com.nokia.oms.restclient.comet;

/**
 * Told when the comet client connection becomes ready, fails or is closed.
 */
public interface IClientStateHandler {

    void connectionReady(String aInURLPrefix);

    void connectionFailed(String aInURLPrefix);

    void connectionClosed(String aInURLPrefix);
}
