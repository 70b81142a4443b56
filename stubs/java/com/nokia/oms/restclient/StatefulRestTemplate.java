// Stand-in for the network manager's client class StatefulRestTemplate (its REST session and comet client); plain replacement so the service runs without it.
package com.nokia.oms.restclient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cometd.bayeux.Channel;
import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSession;
import org.cometd.bayeux.client.ClientSessionChannel;
import org.cometd.client.BayeuxClient;
import org.cometd.client.http.jetty.JettyHttpClientTransport;
import org.cometd.client.transport.ClientTransport;
import org.cometd.common.JacksonJSONContextClient;
import org.eclipse.jetty.client.HttpClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

import com.nokia.oms.restclient.comet.IClientStateHandler;

import jakarta.annotation.PreDestroy;

/**
 * The comet members hand on to a CometD client connected to the comet URL setting; the
 * connection is made when the first state handler registers or the first channel is subscribed,
 * and only when the network-manager events come over comet (Kafka intake off). REST calls are
 * only logged.
 */
@Component
public class StatefulRestTemplate {

    private static final Logger logger = LoggerFactory.getLogger(StatefulRestTemplate.class);

    @Value("${nrct.comet.url:http://localhost:8090/cometd}")
    private String cometUrl;

    @Value("${nrct.rest.url.prefix:http://localhost:8090}")
    private String urlPrefix;

    @Value("${nrct-kafa-enabled:true}")
    private boolean kafkaEnabled;

    private final List<IClientStateHandler> handlers = new CopyOnWriteArrayList<>();

    private HttpClient httpClient;

    private volatile BayeuxClient client;

    /** Outcome of the last handshake or connect reply; null before the first reply. */
    private volatile Boolean connected;

    /** Set by stop(): connect replies still under way are then not reported. */
    private volatile boolean stopped;

    /** Serializes the state changes and their callbacks; never held while taking this object's monitor first. */
    private final Object stateLock = new Object();

    public String getUrlPrefix() {
        return urlPrefix;
    }

    /**
     * Logs the request; no network manager answers it.
     */
    public <T> T postForObject(String aInUrl, Object aInRequest, Class<T> aInResponseType) {
        logger.info("POST {} : {}", aInUrl, aInRequest);
        return null;
    }

    public void registerClientStateHandler(IClientStateHandler aInHandler) {
        handlers.add(aInHandler);
        connect();
    }

    public boolean isCometClientConnected() {
        return client != null && Boolean.TRUE.equals(connected);
    }

    public void subscribe(String aInChannel, ClientSessionChannel.MessageListener aInListener,
            ClientSession.MessageListener aInCallback) {
        connect();
        if (client != null) {
            client.getChannel(aInChannel).subscribe(aInListener, aInCallback);
        }
    }

    public void unSubscribe(String aInChannel) {
        if (client != null) {
            client.getChannel(aInChannel).unsubscribe();
        }
    }

    /**
     * The handlers are called outside this object's monitor: they hold their own monitor when
     * they call back into subscribe.
     */
    private void connect() {
        if (!startClient()) {
            handlers.forEach(h -> h.connectionFailed(cometUrl));
        }
    }

    private synchronized boolean startClient() {
        if (client != null || kafkaEnabled) {
            return true;
        }
        try {
            httpClient = new HttpClient();
            httpClient.start();
            // Jackson, as the rest of the service, instead of the transport's default JSON library.
            Map<String, Object> lOptions = new HashMap<>();
            lOptions.put(ClientTransport.JSON_CONTEXT_OPTION, new JacksonJSONContextClient());
            client = new BayeuxClient(cometUrl, new JettyHttpClientTransport(lOptions, httpClient));
            client.getChannel(Channel.META_HANDSHAKE).addListener((ClientSessionChannel.MessageListener) (c, m) -> {
                if (!m.isSuccessful()) {
                    onReply(false);
                }
            });
            client.getChannel(Channel.META_CONNECT).addListener((ClientSessionChannel.MessageListener) (c, m) -> onReply(m.isSuccessful()));
            client.getChannel(Channel.META_DISCONNECT).addListener((ClientSessionChannel.MessageListener) this::onDisconnect);
            logger.info("Connecting comet client to {}", cometUrl);
            client.handshake(reply -> { });
            return true;
        } catch (Exception e) {
            logger.warn("Comet client to {} could not be started: {}", cometUrl, e.getMessage());
            client = null;
            return false;
        }
    }

    /**
     * The handlers are told only of changes: the first failed handshake of a series of retries,
     * and the first successful connect after a failure.
     */
    private void onReply(boolean aInSuccessful) {
        synchronized (stateLock) {
            if (stopped || Boolean.valueOf(aInSuccessful).equals(connected)) {
                return;
            }
            connected = aInSuccessful;
            if (aInSuccessful) {
                handlers.forEach(h -> h.connectionReady(cometUrl));
            } else {
                handlers.forEach(h -> h.connectionFailed(cometUrl));
            }
        }
    }

    private void onDisconnect(ClientSessionChannel aInChannel, Message aInMessage) {
        synchronized (stateLock) {
            connected = null;
            handlers.forEach(h -> h.connectionClosed(cometUrl));
        }
    }

    @PreDestroy
    public synchronized void stop() throws Exception {
        stopped = true;
        if (client != null) {
            client.disconnect(1000);
            httpClient.stop();
        }
    }
}
