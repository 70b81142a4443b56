package com.nokia.nrct.tapi.common.utils;

import org.cometd.bayeux.Message;
import org.springframework.context.ApplicationEvent;

/**
 * Application event carrying one network-manager event message for the notification manager.
 */
public class CustomSpringEvent extends ApplicationEvent {

    private final transient Message message;

    public CustomSpringEvent(Object aInSource, Message aInMessage) {
        super(aInSource);
        message = aInMessage;
    }

    public Message getMessage() {
        return message;
    }
}
