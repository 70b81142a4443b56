package com.nokia.nrct.tapi.common.userexceptions;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Thrown when a uuid is malformed or does not map to a stored object: answered with 400.
 */
@ResponseStatus(HttpStatus.BAD_REQUEST)
public class InvalidUuidException extends RuntimeException {

    public InvalidUuidException(String aInMessage) {
        super(aInMessage);
    }
}
