package com.nokia.nrct.tapi.common.userexceptions;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Thrown when the initial comment of a new SSE session cannot be sent: answered with 500.
 */
@ResponseStatus(HttpStatus.INTERNAL_SERVER_ERROR)
public class SseSessionInitialCommentMsgException extends RuntimeException {

    public SseSessionInitialCommentMsgException(String aInMessage) {
        super(aInMessage);
    }
}
