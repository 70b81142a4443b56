/*
 * Exposes two HTTP GET endpoints that open Server-Sent Events connections for T-API notifications.
 * Both refuse while the HA state is standby or hot standby and refuse once the SSE connection
 * limit is reached. They then create a long-lived SseEmitter and register it with the notification
 * manager under a subscription uuid. Unless a property turns it off, they also send a comment
 * event so the client sees the session open. The first endpoint attaches to an existing
 * subscription by id; the second creates a new stream subscription context from a stream name and
 * an optional filter expression. A map-backed cometd Message type is also defined here.
 */
package com.nokia.nrct.tapi.notif.service;

import com.nokia.nrct.tapi.common.service.NrctHaStateMonitor;
import com.nokia.nrct.tapi.common.userexceptions.HaStateException;
import com.nokia.nrct.tapi.common.userexceptions.MaxSseConnectionsException;
import com.nokia.nrct.tapi.common.userexceptions.RequestValidationException;
import com.nokia.nrct.tapi.common.userexceptions.SseSessionInitialCommentMsgException;
import com.nokia.nrct.tapi.model.model.TapiNotificationSubscriptionState;
import com.nokia.nrct.tapi.notif.service.restconf.filter.RestconfNotificationFilter;

import jakarta.annotation.PostConstruct;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.cometd.bayeux.ChannelId;
import org.cometd.bayeux.Message;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.mvc.method.annotation.SseEmitter;

@Controller
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiSseStreamServer {
    private static final Logger logger = LoggerFactory.getLogger(TapiSseStreamServer.class.getName());

    /**
     * Emitter timeout in milliseconds covering 3650 days, which is 315,360,000,000 ms. That
     * exceeds the int range, so the 24L makes the product long from that factor on.
     */
    private static long SSE_TIME_OUT_MS = 60 * 60 * 24L * 10 * 365 * 1000;

    /**
     * Used for the subscription existence check, the SSE connection limit, creating stream
     * contexts and registering emitters under a uuid.
     */
    @Autowired
    private TapiNotificationManager manager;

    @Autowired
    private NrctHaStateMonitor haStateMonitor;

    @Autowired
    private Environment environment;

    /**
     * Whether each new connection gets an initial comment event; it holds true until init() reads
     * the property.
     */
    private boolean isSseStartsWithCommentMsgEnabled = true;

    @PostConstruct
    private void init() {
        // Runs once after injection; when the property is unset it defaults to true.
        isSseStartsWithCommentMsgEnabled = environment.getProperty("sse.session.starts.with.comment.msg.enabled", Boolean.class, true);
    }

    /**
     * API to establish an SSE connection for a T-API notification subscription service.
     *
     * @param Uuid unique identifier.
     * @return SseEmitter to client, which keeps the HTTP connection open for streaming events.
     **/
    @GetMapping(value = "/data/context/notification-context/notif-subscription/sse/{id}")
    public SseEmitter handleSseConnectionWithId(@PathVariable("id") String Uuid) {

        // Reject SSE connections in HA standby or hot standby mode.
        if (haStateMonitor.isHaStateStandby() || haStateMonitor.isHaStateHotStandby()) {
            // Both endpoints make this check first, so a standby node never creates or registers
            // an emitter.
            String lErrorMsg = "WSRC T-API is running in " + haStateMonitor.getCurrentHaState()
                    + " mode. Please retry on the ACTIVE machine";
            if (logger.isInfoEnabled()) {
                logger.info(lErrorMsg);
            }
            throw new HaStateException(lErrorMsg);
        }

        // Check if SSE related subscription service exists.
        if (!manager.hasSubscriptionService(Uuid)) {
            String lErrorMsg = "T-API notification subscription service (" + Uuid + ") is not created yet.";
            if (logger.isInfoEnabled()) {
                logger.info(lErrorMsg);
            }
            throw new RequestValidationException(lErrorMsg);
        }

        // Check the number of connections is reached to allowed max.
        if (manager.isMaxSseConnectionsReached()) {
            // The limit check comes after the subscription check, so an unknown id is reported as
            // unknown even when the limit is already reached.
            String lErrorMsg = "Max number of simultaneous SSE connections (" + manager.getSseConnectionsMax() + ") is reached.";
            if (logger.isInfoEnabled()) {
                logger.info(lErrorMsg);
            }
            throw new MaxSseConnectionsException(lErrorMsg);
        }

        // Create a new SSE emitter over HTTP connection
        SseEmitter lSseEmitter = new SseEmitter(SSE_TIME_OUT_MS);

        // Add the sse emitter for a given subScription Identifier.
        manager.setSseEmitter(Uuid, lSseEmitter);

        if (logger.isInfoEnabled()) {
            // Stream-service subscriptions are logged by stream name, all others by subscription
            // id.
            if (manager.isStreamService(Uuid)) {
                logger.info("Client is connected to server via SSE for {} event stream service",
                        manager.getStreamSvcStreamName(Uuid)
                );
            } else {
                logger.info("Client is connected to server via SSE for T-API notification subscription service ({})", Uuid);
            }
        }

        if (isSseStartsWithCommentMsgEnabled) {
            // The comment is written before the emitter is returned to Spring, so a broken
            // connection shows up as a failed request.
            try {
                // Send an initial comment message to the client.
                lSseEmitter.send(SseEmitter.event().comment("SSE session established."));
            } catch (IOException e) {
                logger.error("Exception when sending SSE session initial comment message: ", e);
                // Ends the emitter with the I/O error, then fails the request with
                // SseSessionInitialCommentMsgException.
                lSseEmitter.completeWithError(e);
                throw new SseSessionInitialCommentMsgException("Failed to send SSE session initial comment message.");
            }
        }

        return lSseEmitter;
    }

    /**
     * API to open a RESTCONF event stream over SSE, with an optional filter expression.
     * A stream context is created per connection and unregistered by the context when the
     * connection ends (completion, timeout or error).
     *
     * @param aInStreamName name of the event stream.
     * @param aInFilter optional filter expression, e.g. notification-type='OBJECT_CREATION' and object-type='NODE'.
     * @return SseEmitter to client, which keeps the HTTP connection open for streaming events.
     **/
    @GetMapping(value = "/streams/{streamName}")
    public SseEmitter handleSseStreamConnection(@PathVariable("streamName") String aInStreamName,
            @RequestParam(value = "filter", required = false) String aInFilter) {

        // Reject SSE connections in HA standby or hot standby mode.
        if (haStateMonitor.isHaStateStandby() || haStateMonitor.isHaStateHotStandby()) {
            String lErrorMsg = "WSRC T-API is running in " + haStateMonitor.getCurrentHaState()
                    + " mode. Please retry on the ACTIVE machine";
            if (logger.isInfoEnabled()) {
                logger.info(lErrorMsg);
            }
            throw new HaStateException(lErrorMsg);
        }

        // An invalid filter expression is refused with the parser's message.
        RestconfNotificationFilter lFilter = null;
        // Without a filter parameter lFilter stays null and the context is created unfiltered.
        if (aInFilter != null) {
            try {
                // Parsing happens before the connection limit check, so a malformed filter is
                // refused even at the limit, and no context is created for it.
                lFilter = new RestconfNotificationFilter(aInFilter);
            } catch (IllegalArgumentException e) {
                if (logger.isInfoEnabled()) {
                    logger.info("Invalid filter for {} event stream service: {}", aInStreamName, e.getMessage());
                }
                throw new RequestValidationException(e.getMessage());
            }
        }

        // Check the number of connections is reached to allowed max.
        if (manager.isMaxSseConnectionsReached()) {
            String lErrorMsg = "Max number of simultaneous SSE connections (" + manager.getSseConnectionsMax() + ") is reached.";
            if (logger.isInfoEnabled()) {
                logger.info(lErrorMsg);
            }
            throw new MaxSseConnectionsException(lErrorMsg);
        }

        // The stream context is created SUSPENDED; it receives notifications once ACTIVE and
        // connected.
        SubscriptionContext lContext = manager.createStreamSvcSubscriptionContext(aInStreamName, lFilter);
        // The uuid comes from the newly created context. Each connection on this endpoint
        // therefore gets its own subscription entry, unlike the first endpoint, which reuses an
        // existing id.
        String lUuid = lContext.getSubscriptionUuid();
        SseEmitter lSseEmitter = new SseEmitter(SSE_TIME_OUT_MS);
        // The emitter is registered before the state turns ACTIVE, so an active context already
        // has an emitter under its uuid.
        manager.setSseEmitter(lUuid, lSseEmitter);
        lContext.setSubscriptionState(TapiNotificationSubscriptionState.ACTIVE);

        if (logger.isInfoEnabled()) {
            logger.info("Client is connected to server via SSE for {} event stream service ({}) with filter: {}",
                    aInStreamName, lUuid, aInFilter);
        }

        // The initial comment is handled as in the first endpoint. A send failure here happens
        // after the context is already ACTIVE.
        if (isSseStartsWithCommentMsgEnabled) {
            try {
                lSseEmitter.send(SseEmitter.event().comment("SSE session established."));
            } catch (IOException e) {
                logger.error("Exception when sending SSE session initial comment message: ", e);
                lSseEmitter.completeWithError(e);
                throw new SseSessionInitialCommentMsgException("Failed to send SSE session initial comment message.");
            }
        }

        return lSseEmitter;
    }

    /**
     * Cometd Message backed by a HashMap: channel, channel id, client id, data and id are read
     * from the keys channel, id, clientId, data and id. Of the Map methods, only size, isEmpty,
     * get and put use the map.
     */
    public class MyTestCometMessage implements Message {
        private HashMap<String, Object> map = new HashMap<String, Object>();

        /**
         * The given map itself becomes the backing store with no copy, so puts through this
         * message appear in the caller's map and the other way round.
         */
        public MyTestCometMessage(HashMap aInHashMap) {
            map = aInHashMap;
        }

        @Override
        public Map<String, Object> getAdvice() {
            return null;
        }

        @Override
        public String getChannel() {
            return (String) map.get("channel");
        }

        @Override
        public ChannelId getChannelId() {
            // The same id key is read here as a ChannelId and in getId through toString.
            return (ChannelId) map.get("id");
        }

        @Override
        public String getClientId() {
            return (String) map.get("clientId");
        }

        @Override
        public Object getData() {
            return map.get("data");
        }

        @Override
        public boolean isMeta() {
            return false;
        }

        @Override
        public boolean isPublishReply() {
            return false;
        }

        @Override
        public boolean isSuccessful() {
            return false;
        }

        @Override
        public Map<String, Object> getDataAsMap() {
            return null;
        }

        @Override
        public Map<String, Object> getExt() {
            return null;
        }

        @Override
        public int size() {
            return map.size();
        }

        @Override
        public boolean isEmpty() {
            return map.isEmpty();
        }

        @Override
        public boolean containsKey(Object key) {
            return false;
        }

        @Override
        public boolean containsValue(Object value) {
            return false;
        }

        @Override
        public Object get(Object key) {
            // The key is cast to String, so a key of any other type throws ClassCastException.
            String mapKey = (String) key;
            return map.get(mapKey);
        }

        @Override
        public Object put(String key, Object value) {
            map.put(key, value);
            return map;
        }

        @Override
        public Object remove(Object key) {
            return null;
        }

        @Override
        public void putAll(Map<? extends String, ?> m) {

        }

        @Override
        public void clear() {

        }

        @Override
        public Set<String> keySet() {
            return null;
        }

        @Override
        public Collection<Object> values() {
            return null;
        }

        @Override
        public Set<Entry<String, Object>> entrySet() {
            return null;
        }

        @Override
        public String getId() {
            return map.get("id").toString();
        }
    }
}
