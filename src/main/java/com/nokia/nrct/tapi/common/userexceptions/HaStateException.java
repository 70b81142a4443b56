package com.nokia.nrct.tapi.common.userexceptions;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Thrown when a request reaches a node that is in HA standby or hot standby: answered with 503 so the
 * client retries on the active node.
 */
@ResponseStatus(HttpStatus.SERVICE_UNAVAILABLE)
public class HaStateException extends RuntimeException {

    public HaStateException(String aInMessage) {
        super(aInMessage);
    }
}
