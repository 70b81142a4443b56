package com.nokia.nrct.tapi.common.userexceptions;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Thrown when a request parameter (for example an unknown or blank subscription uuid) is invalid:
 * answered with 400.
 */
@ResponseStatus(HttpStatus.BAD_REQUEST)
public class InvalidParameterException extends RuntimeException {

    public InvalidParameterException(String aInMessage) {
        super(aInMessage);
    }
}
