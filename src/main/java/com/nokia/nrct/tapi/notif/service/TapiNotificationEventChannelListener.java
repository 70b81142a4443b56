/*
 * Subscribes this listener to each event channel the notification manager reports once the comet
 * client is connected, and hands every message received on them to that manager. init registers
 * the listener for connection-state callbacks with the rest template and subscribes at once only
 * if the client is already connected; otherwise connectionReady subscribes later. The isRegistered
 * flag keeps subscribing and unsubscribing paired: connectionReady subscribes only while the flag
 * is false, and connectionFailed and connectionClosed unsubscribe only while it is true. The
 * flag's accessors and the connection-state handlers are synchronized on the instance, so a state
 * change and its channel loop do not interleave with another.
 */
package com.nokia.nrct.tapi.notif.service;

import com.nokia.oms.restclient.StatefulRestTemplate;
import com.nokia.oms.restclient.comet.IClientStateHandler;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSessionChannel;
import org.cometd.common.JSONContext;
import org.cometd.common.JacksonJSONContextClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

/**
 * Listens to the comet event channels and forwards the messages to the T-API notification manager.
 *
 */
@Component
@ConditionalOnProperty(name="tapiVersion", havingValue="Tapi213", matchIfMissing=false)
public class TapiNotificationEventChannelListener implements ClientSessionChannel.MessageListener, IClientStateHandler {

    /**
     * The logger object of this class.
     */
    private final static Logger logger = LoggerFactory.getLogger(TapiNotificationEventChannelListener.class.getName());

    /**
     * The StatefulRestTemplate instance.
     */
    @Autowired
    private StatefulRestTemplate restTemplate;


    /**
     * The NMFT Notification manager.
     */
    @Autowired
    TapiNotificationManager notificationManager;

    /**
     * Used only to render an incoming message as JSON text for the debug log.
     */
    private JSONContext.Client jsonContextClient = new JacksonJSONContextClient();

    /**
     * True while this listener holds subscriptions to the supported channels; set after a
     * subscribe loop and cleared after an unsubscribe loop.
     */
    private boolean isRegistered = false;

    private synchronized boolean isRegistered() {
        return this.isRegistered;
    }

    private synchronized void setRegistered() {
        this.isRegistered = true;
    }

    private synchronized void setUnRegistered() {
        this.isRegistered = false;
    }

    /**
     * Initialize the event channel listener.
     * @return true.
     */
    public synchronized boolean init(){
        // Registering before the connection check means a client that is not connected yet still
        // reaches connectionReady later, which then does the subscribing.
        this.restTemplate.registerClientStateHandler(this);

        if(logger.isInfoEnabled()) {
            logger.info("T-API notification service: registered for client connection state changes.");
        }

        if(!this.restTemplate.isCometClientConnected()) {
            if(logger.isInfoEnabled()) {
                logger.info("Comet client is not connected yet.");
            }
            // Returns true although nothing is subscribed yet; the subscription happens in
            // connectionReady once the connection comes up.
            return true;
        }

        if(logger.isInfoEnabled()) {
            logger.info("Comet client is in CONNECTED state. Subscribe event channels for T-API notification service:");
        }

        for (String lEventChannel: notificationManager.getSupportedEventChannels()) {
            if(logger.isInfoEnabled()) {
                logger.info("Subscribe to event channel: {}", lEventChannel);
            }
            this.restTemplate.subscribe(lEventChannel, this, this.notificationManager);
        }

        // Marks the channels as subscribed so a following connectionReady callback skips
        // subscribing a second time.
        setRegistered();

        if(logger.isInfoEnabled()) {
            logger.info("T-API notification service event listener is initialized.");
        }

        return true;
    }

    /**
     * This method will be called when there is a new message received.
     * @param clientSessionChannel The client session channel object
     * @param message The T-API message object
     */
    @Override
    public void onMessage(ClientSessionChannel clientSessionChannel, Message message) {

        if (logger.isDebugEnabled()) {
            // Generating the JSON only inside the debug check avoids serializing every message
            // when debug logging is off.
            logger.debug("NMFT comet message received {}", this.jsonContextClient.getGenerator().generate(message));
        }
        // onMessage is not synchronized, so message delivery does not wait on the connection-state
        // handlers holding the instance lock.
        this.notificationManager.submit(message);

    }

    /**
     * Client connection failed.
     * @param aInURLPrefix URL of the comet server.
     */
    @Override
    public synchronized void connectionFailed(String aInURLPrefix) {
        if(logger.isInfoEnabled()){
            logger.info("Client connection to {} is failed.", aInURLPrefix);
        }

        // Nothing to unsubscribe if the channels were never subscribed or were already released by
        // an earlier failure or close.
        if(!isRegistered()) return;

        for (String lEventChannel: this.notificationManager.getSupportedEventChannels()) {
            if(logger.isInfoEnabled()){
                logger.info("Unsubscribe from event channel: {}", lEventChannel);
            }
            this.restTemplate.unSubscribe(lEventChannel);
        }
        // Clearing the flag lets the next connectionReady subscribe all channels again.
        setUnRegistered();
    }

    /**
     * Client connection ready for communication.
     * @param aInURLPrefix  URL of the comet server.
     */
    @Override
    public synchronized void connectionReady(String aInURLPrefix){
        if(logger.isInfoEnabled()){
            logger.info("Client connection to {} is ready.", aInURLPrefix);
        }
        // Skips subscribing when init or an earlier ready callback already did, which would
        // otherwise duplicate the channel subscriptions.
        if(isRegistered()) return;

        for (String lEventChannel: this.notificationManager.getSupportedEventChannels()) {
            if(logger.isInfoEnabled()){
                logger.info("Subscribe to event channel: {}", lEventChannel);
            }
            this.restTemplate.subscribe(lEventChannel, this, this.notificationManager);
        }

        setRegistered();
    }

    /**
     * Client connection is closed.
     * @param aInURLPrefix URL of the comet server.
     */
    @Override
    public synchronized void connectionClosed(String aInURLPrefix){
        if(logger.isInfoEnabled()){
            logger.info("Client connect to {} is closed.", aInURLPrefix);
        }

        // Same guard as on failure: a close after a failure finds the flag already cleared and
        // does nothing more.
        if(!isRegistered()) return;

        for (String lEventChannel: this.notificationManager.getSupportedEventChannels()) {
            if(logger.isInfoEnabled()){
                logger.info("Unsubscribe from event channel: {}", lEventChannel);
            }
            this.restTemplate.unSubscribe(lEventChannel);
        }
        setUnRegistered();
    }
}
