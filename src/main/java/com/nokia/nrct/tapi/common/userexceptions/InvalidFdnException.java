package com.nokia.nrct.tapi.common.userexceptions;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Thrown when an FDN or identifier given to a lookup does not denote a known object: answered with 400.
 */
@ResponseStatus(HttpStatus.BAD_REQUEST)
public class InvalidFdnException extends RuntimeException {

    public InvalidFdnException(String aInMessage) {
        super(aInMessage);
    }
}
