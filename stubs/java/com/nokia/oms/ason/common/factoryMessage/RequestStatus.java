// Stand-in for the network manager's request status enum of its operation log; plain replacement so the service runs without it.
package com.nokia.oms.ason.common.factoryMessage;

/**
 * Final status of a logged operation request.
 */
public enum RequestStatus {
    Success,
    Failed
}
