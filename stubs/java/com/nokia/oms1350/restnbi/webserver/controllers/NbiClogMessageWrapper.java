// Stand-in for the network manager's operation log message wrapper; plain replacement so the service runs without it.
package com.nokia.oms1350.restnbi.webserver.controllers;

import com.nokia.oms.ason.common.factoryMessage.RequestStatus;

/**
 * One operation log message: the session and request it belongs to, the operation text, an
 * intermediate message text and the final status.
 */
public class NbiClogMessageWrapper {

    private String sessionId;
    private String requestId;
    private String operation;
    private String message;
    private RequestStatus status;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(RequestStatus status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "NbiClogMessageWrapper [sessionId=" + sessionId + ", requestId=" + requestId + ", operation=" + operation
                + ", message=" + message + ", status=" + status + "]";
    }
}
