package com.nokia.nrct.tapi.common.userexceptions;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Thrown when the configured maximum of simultaneous SSE connections is reached: answered with 429.
 */
@ResponseStatus(HttpStatus.TOO_MANY_REQUESTS)
public class MaxSseConnectionsException extends RuntimeException {

    public MaxSseConnectionsException(String aInMessage) {
        super(aInMessage);
    }
}
