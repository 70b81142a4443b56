package com.nokia.nrct.tapi.common.service;

import java.util.UUID;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpSession;

import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RequestMethod;

import com.nokia.oms.ason.common.factoryMessage.RequestStatus;
import com.nokia.oms1350.restnbi.webserver.controllers.NbiClogMessageWrapper;

/**
 * Builds the operation log (CLOG) messages of a user request: a start message opening a new
 * request, then intermediate and stop messages for the same session and request. Posting them is
 * the caller's job.
 */
public final class TapiClogService {

    private TapiClogService() {
    }

    /**
     * Opens a request: the session is the HTTP session of the request when one exists, otherwise a
     * new id; the request id is new. The message records method, path and body.
     */
    public static NbiClogMessageWrapper submitStartClogRequest(HttpServletRequest aInRequest, String aInBody,
            RequestMethod aInMethod, String aInObjectName, String aInOperation) {
        HttpSession lSession = aInRequest == null ? null : aInRequest.getSession(false);
        NbiClogMessageWrapper lWrapper = new NbiClogMessageWrapper();
        lWrapper.setSessionId(lSession != null ? lSession.getId() : UUID.randomUUID().toString());
        lWrapper.setRequestId(UUID.randomUUID().toString());
        lWrapper.setOperation(StringUtils.hasText(aInObjectName) ? aInOperation + " : " + aInObjectName : aInOperation);
        lWrapper.setMessage(aInMethod + (aInRequest != null ? " " + aInRequest.getRequestURI() : "")
                + (StringUtils.hasText(aInBody) ? " " + aInBody : ""));
        return lWrapper;
    }

    public static NbiClogMessageWrapper submitIntermediateClogRequest(String aInSessionId, String aInRequestId, String aInMessage) {
        NbiClogMessageWrapper lWrapper = new NbiClogMessageWrapper();
        lWrapper.setSessionId(aInSessionId);
        lWrapper.setRequestId(aInRequestId);
        lWrapper.setMessage(aInMessage);
        return lWrapper;
    }

    public static NbiClogMessageWrapper submitStopClogRequest(String aInSessionId, String aInRequestId, RequestStatus aInStatus) {
        NbiClogMessageWrapper lWrapper = new NbiClogMessageWrapper();
        lWrapper.setSessionId(aInSessionId);
        lWrapper.setRequestId(aInRequestId);
        lWrapper.setStatus(aInStatus);
        return lWrapper;
    }
}
