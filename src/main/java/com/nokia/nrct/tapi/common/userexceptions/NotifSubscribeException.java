package com.nokia.nrct.tapi.common.userexceptions;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Thrown when the maximum number of notification subscriptions is reached: answered with 429, as the
 * API documents for the subscription POST.
 */
@ResponseStatus(HttpStatus.TOO_MANY_REQUESTS)
public class NotifSubscribeException extends RuntimeException {

    public NotifSubscribeException(String aInMessage) {
        super(aInMessage);
    }
}
