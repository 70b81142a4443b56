/*
 * Runs the notification side of the T-API service. Messages arrive either as CometD messages,
 * passed in as Spring events, or as Kafka messages. Each is matched to a handler by channel or
 * topic, split into items, and each item is hashed by a decode key onto one of several
 * single-thread worker executors. Each resulting notification is filtered for duplicates,
 * numbered, queued to the broker publisher and pushed over SSE to every matching subscription. The
 * same class keeps the in-memory map of subscription and stream contexts, persists subscription
 * changes as JSON through the DB task manager, logs each REST change through the clog service, and
 * rebuilds or drops its state when the HA role changes.
 */
package com.nokia.nrct.tapi.notif.service;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.cache.Cache;
import com.pelsalio.oms.infra.thread_pool.FileQueue;
import com.nokia.nrct.tapi.common.service.AbstractBaseService;
import com.nokia.nrct.tapi.common.service.NrctHaStateMonitor;
import com.nokia.nrct.tapi.common.service.TapiClogService;
import com.nokia.nrct.tapi.common.threadpoolexecutor.PausableThreadPoolExecutor;
import com.nokia.nrct.tapi.common.userexceptions.HaStateException;
import com.nokia.nrct.tapi.common.userexceptions.InvalidParameterException;
import com.nokia.nrct.tapi.common.userexceptions.InvalidUuidException;
import com.nokia.nrct.tapi.common.userexceptions.RequestValidationException;
import com.nokia.nrct.tapi.common.utils.CustomSpringEvent;
import com.nokia.nrct.tapi.common.utils.DefaultProp;
import com.nokia.nrct.tapi.common.utils.HaStateInfo;
import com.nokia.nrct.tapi.common.utils.TapiSyncUtil;
import com.nokia.nrct.tapi.common.uuid.utils.Uuid;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiNotificationNameAndValueChange;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotificationContext;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotificationSubscriptionService;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotificationType;
import com.nokia.nrct.tapi.model.model.TapiNotificationObjectType;
import com.nokia.nrct.tapi.model.model.TapiNotificationSubscriptionFilter;
import com.nokia.nrct.tapi.model.model.TapiNotificationSubscriptionState;
import com.nokia.nrct.tapi.model.model.tapi.restconf.protocol.SseConnectionInfo;
import com.nokia.nrct.tapi.model.model.tapi.restconf.protocol.SseConnectionSnapshot;
import com.nokia.nrct.tapi.notif.service.restconf.filter.RestconfNotificationFilter;
import com.nokia.oms.ason.common.factoryMessage.RequestStatus;
import com.nokia.oms.restclient.services.ClogRestService;
import com.nokia.oms1350.restnbi.webserver.controllers.NbiClogMessageWrapper;

import jakarta.servlet.http.HttpServletRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSession;
import org.cometd.common.JSONContext;
import org.cometd.common.JacksonJSONContextClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.EventListener;
import org.springframework.core.env.Environment;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.servlet.mvc.method.annotation.SseEmitter;

/**
 * Created as a Spring bean only when the property tapiVersion equals Tapi213. It implements the
 * CometD message listener for subscribe replies and the Spring application listener that feeds
 * custom events into the dispatch pipeline.
 */
@Component(value="TapiNotificationManager")
@ConditionalOnProperty(name = "tapiVersion", havingValue="Tapi213",matchIfMissing = false)
public class TapiNotificationManager extends AbstractBaseService implements ClientSession.MessageListener, ApplicationListener<CustomSpringEvent> {

    /**
     * Fallback subscription limit, used when the configured value is missing, not numeric or below
     * 1.
     */
    private static final int DEFAULT_NOTIF_SVC_SUBSCRIPTION_MAX = 20;
    /**
     * Three loggers with separate name suffixes let subscription-context, manager-lifecycle and
     * event-message logging be switched on independently.
     */
    private static final Logger contextLogger = LoggerFactory.getLogger(TapiNotificationManager.class.getName() + ".subscriptionContext");
    private static final Logger managerLogger = LoggerFactory.getLogger(TapiNotificationManager.class.getName() + ".manager");
    private static final Logger eventMsgLogger = LoggerFactory.getLogger(TapiNotificationManager.class.getName() + ".eventMsg");
    
    /**
     * Built by initSupportedNotificationTypes during initialize; stays null until then, so
     * capability and subscription reads need the manager to be initialized.
     */
    private HashMap<String, TapiNotificationObjectType> supportedObjectTypes = null;
    private HashMap<String, TapiNotificationNotificationType> supportedNotificationTypes = null;
    /**
     * Holds both REST subscription contexts and stream contexts, keyed by subscription UUID. Every
     * read and write goes through a synchronized block on this map, which is its only lock.
     */
    private final HashMap<String, SubscriptionContext> notificationSvcContextMap = new HashMap<>();
    /**
     * Caps both the number of non-stream subscriptions and the number of live SSE connections,
     * because getSseConnectionsMax returns this same value.
     */
    private int subscriptionMax = DEFAULT_NOTIF_SVC_SUBSCRIPTION_MAX;
    @Autowired
    private List<IOmsEventMsgHandler> eventChannelHandlers;
    /**
     * Channel name to handler, filled from the injected handler list. If two handlers report the
     * same channel name, the one later in the list wins.
     */
    private HashMap<String, IOmsEventMsgHandler> eventChannelHandlerMap;
    @Autowired
    private TapiNotificationBrokerPublisher tapiNotificationBrokerPublisher;
    @Autowired
    private NotificationDbTaskManager dbTaskManager;
    @Autowired
    private TapiNotificationFilter filter;
    @Autowired
    private TapiSyncUtil tapiSyncUtil;
    @Autowired
    @Qualifier("customObjectMapper")
    private ObjectMapper objectMapper;

    /**
     * Single thread with a bounded queue; every CometD message passes through it before being
     * split onto the worker executors.
     */
    private ExecutorService executorForDispatchCometMessage;
    /**
     * One single-thread executor per worker slot. The list index is the value
     * generateWorkerThreadIndex returns, so its size must equal numWorkerThread.
     */
    private List<ExecutorService> executorMapForNotifWorkerThread = new ArrayList<>();
    @Autowired
    private TapiNotificationSequenceNumber sequenceNumber;
    @Autowired
    private Environment environment;
    @Autowired
    private TapiNotificationEventChannelListener cometChannelListener;
    private volatile boolean testFlag = false;
    /**
     * Number of worker executors, read from configuration when the executors are created. It is
     * the modulus in generateWorkerThreadIndex, so it has to be positive before any message is
     * routed.
     */
    private int numWorkerThread;
    
    @Autowired
    private TapiNotificationCacheService tapiNotificationCacheService;

    @Autowired
    private ClogRestService clogRestService;
    
    @Autowired
    private NrctHaStateMonitor haStateMonitor;

    @Value("${nrct.tapi.version:2.1.3}")
    private String tapiVersion;

    /**
     * Shared property map. Only the subscription-limit lookup reads it, using the key held in
     * notificationSubscriptionMax.
     */
    private Map<String,String> cacheMap = DefaultProp.map;

    @Value("${notification.subscription.max}")
    private String notificationSubscriptionMax;

    @Value("${notification.subscription.max.default.val}")
    private String notificationSubscriptionMaxVal;


    @Value("${nrct-kafa-enabled:true}")
    private boolean nrctKafkaEnabled;
    
    /**
     * Used only to render raw CometD or Kafka messages as JSON in debug logs.
     */
    private JSONContext.Client jsonContext;
    
    public boolean isForTesting() {
        return testFlag;
    }

    /**
     * Rebuilt from scratch on every initialize, so the map reflects only the handlers injected at
     * that time.
     */
    private void initHandlers() {
        eventChannelHandlerMap = new HashMap<>();
        for (IOmsEventMsgHandler lHandler : eventChannelHandlers) {
            eventChannelHandlerMap.put(lHandler.getEventChannelName(), lHandler);
        }
    }

    /**
     * Returns a new list, so callers cannot change the handler map through it; order follows
     * HashMap iteration.
     */
    public List<String> getSupportedEventChannels() {
        List<String> lChannels = new ArrayList<>(eventChannelHandlerMap.keySet());
        return lChannels;
    }

    /**
     * Every object type except PATH is advertised, while all notification types are. The resulting
     * maps feed both the capability descriptor and each subscription view.
     */
    private void initSupportedNotificationTypes() {
        supportedObjectTypes = new HashMap<>();
        for (TapiNotificationObjectType lObjectType : TapiNotificationObjectType.values()) {
            if (!TapiNotificationObjectType.PATH.equals(lObjectType)) {
                supportedObjectTypes.put(lObjectType.name(), lObjectType);
            }
        }
        supportedNotificationTypes = new HashMap<>();
        for (TapiNotificationNotificationType lNotificationType : TapiNotificationNotificationType.values()) {
            supportedNotificationTypes.put(lNotificationType.name(), lNotificationType);
        }
    }

    @Override
    public void start() {
        // A repeated start call on a running manager does nothing, which keeps executors and
        // handlers from being created twice.
        if (isRunning()) {
            return;
        }

        // Each failing step returns before super.start(), so the manager is never marked running
        // after a partial start and submit keeps dropping messages.
        if (!initialize()) {
            if (managerLogger.isWarnEnabled()) {
                managerLogger.warn("T-API notification service manager failed to start.");
            }
            return;
        }
        
        if (!tapiNotificationBrokerPublisher.start()) {
            if (managerLogger.isWarnEnabled()) {
                managerLogger.warn("T-API notification service manager failed to start.");
            }
            return;
        }

        if (!dbTaskManager.start()) {
            if (managerLogger.isWarnEnabled()) {
                managerLogger.warn("T-API notification service db task manager failed to start.");
            }
            return;
        }

        // Executors are created only after initialize has cleared the file-queue directory, so the
        // new file-backed queues start without leftover files.
        createExecutorsForNotification();
        super.start();

        if(isRunning()) {
        	managerLogger.info("T-API is initialized.");
        } else {
        	managerLogger.info("T-API is not initialized.");
        }
        
        if (managerLogger.isInfoEnabled()) {
            managerLogger.info("T-API notification service manager is started successfully.");
        }
    }

    /**
     * Order matters: the sequence number is loaded before anything can number a notification,
     * handlers and type maps are built before contexts are read, and the file-queue directory is
     * cleared last.
     */
    private boolean initialize() {
        jsonContext = new JacksonJSONContextClient();
        initSequenceNumber();
        initHandlers();
        initSupportedNotificationTypes();
        initNotifSubscriptionContexts();

        if (!tapiNotificationBrokerPublisher.init()) {
            if (managerLogger.isWarnEnabled()) {
                managerLogger.warn("Failed to initialize T-API notification service broker publisher.");
            }
            return false;
        }

        if (!dbTaskManager.init()) {
            if (managerLogger.isWarnEnabled()) {
                managerLogger.warn("Failed to initialize T-API notification service db task manager.");
            }
            return false;
        }

        // The CometD listener is set up only when Kafka is disabled; with Kafka enabled, its
        // failure cannot stop initialization because it is never called.
        if(!nrctKafkaEnabled) {
            if (!cometChannelListener.init()) {
                if (managerLogger.isWarnEnabled()) {
                    managerLogger.warn("Failed to initialize T-API notification service event listener.");
                }
                return false;
            }
        }

        // Read once here; a later setSubscriptionMax call overrides it until the next initialize.
        subscriptionMax = getTapiNotificationSvcSubscriptionMax();
        if (managerLogger.isInfoEnabled()) {
            managerLogger.info("Max ({}) subscription {} supported for T-API notification service.", subscriptionMax, subscriptionMax == 1 ? "session is" : "sessions are");
        }        

        if (managerLogger.isInfoEnabled()) {
            managerLogger.info("T-API notification service manager is initialized.");
        }
        
        // Cache setup comes after all steps that can fail, so a failed initialize leaves the
        // caches untouched.
        tapiNotificationCacheService.init();
        tapiNotificationCacheService.initWSRCNotifCache();
        // Deletes every entry directly inside the configured file-queue directory; if the path is
        // not a directory nothing is removed.
        deleteFileQueueData();
        return true;
    }
    
    @Override
    public void stop() {
    	// The current sequence number is saved before the executors are stopped, so the stored
    	// value is the last number handed out at that moment.
    	saveSequenceNumber();
        tapiNotificationBrokerPublisher.stop();
        dbTaskManager.stop();
        // shutdownNow interrupts running tasks and discards queued ones, so notifications still
        // waiting in worker queues are not delivered.
        shutDownAllExecutors();
        
        // SSE connections are closed after the executors stop, so no worker can push into a
        // connection that is being closed.
        shutdownSseConnections();
        super.stop();


        if (managerLogger.isInfoEnabled()) {
            managerLogger.info("T-API notification service manager is terminated.");
        }
    }

    /**
     * Partial update: filter, state and name are each replaced only when the body carries them,
     * and the whole context is then persisted as JSON. Returns NOT_FOUND for an unknown UUID,
     * NO_CONTENT on success and INTERNAL_SERVER_ERROR when JSON conversion fails.
     */
    public HttpStatus updateSubscriptionService(String aInSubscriptionUuid, TapiNotificationNotificationSubscriptionService bodyParam) {
        SubscriptionContext lContext = getSubscriptionContext(aInSubscriptionUuid);
        if (lContext == null) {
            if (managerLogger.isInfoEnabled()) {
                managerLogger.info("Unable to update T-API notification subscription service ({}). Reason: subscription context is not found.", aInSubscriptionUuid);
            }
            return HttpStatus.NOT_FOUND;
        }
        // The clog start record uses the first name value from the body as its label, or an empty
        // string when the body has no names.
        NbiClogMessageWrapper clogMessageWrapper = TapiClogService.submitStartClogRequest(getRequest(), bodyParam.toString(), RequestMethod.PUT,(bodyParam.getName() !=null && !bodyParam.getName().isEmpty()) ? bodyParam.getName().get(0).getValue():"", "Modify notification subscription");
        clogRestService.postStartOpMessage(clogMessageWrapper);
        TapiNotificationSubscriptionFilter lFilters = bodyParam.getSubscriptionFilter();
        if (lFilters != null) {
            lContext.setNotificationFilter(lFilters);
        }
        if (bodyParam.getSubscriptionState() != null) {
            lContext.setSubscriptionState(bodyParam.getSubscriptionState());
        }
        if (bodyParam.getName() != null) {
            lContext.setName(bodyParam.getName());
        }
        // The in-memory context is changed before persisting, so a JSON failure leaves the memory
        // copy updated while the stored copy is not.
        HttpStatus httpStatus =  updateOrCreateNotifSubscriptionContext(lContext);
        if(httpStatus.equals(HttpStatus.NO_CONTENT) && managerLogger.isInfoEnabled()) {
            managerLogger.info("T-API notification subscription service ({}) is updated.", aInSubscriptionUuid);
        }
        if(httpStatus.equals(HttpStatus.NO_CONTENT)) {
        	NbiClogMessageWrapper clogMsg = TapiClogService.submitStopClogRequest(clogMessageWrapper.getSessionId(), clogMessageWrapper.getRequestId(), RequestStatus.Success);
        	clogRestService.postStopOpMessage(clogMsg);
        }else {
        	NbiClogMessageWrapper clogIntMsg = TapiClogService.submitIntermediateClogRequest(clogMessageWrapper.getSessionId(), clogMessageWrapper.getRequestId(), "T-API notification subscription update failed due to JSON parse error");
        	clogRestService.postIntermediateOpMessage(clogIntMsg); 
        	NbiClogMessageWrapper clogMsg = TapiClogService.submitStopClogRequest(clogMessageWrapper.getSessionId(), clogMessageWrapper.getRequestId(), RequestStatus.Failed);
        	clogRestService.postStopOpMessage(clogMsg);
        }
        
        return httpStatus;
    }    

    /**
     * Stream contexts are excluded from the count. With a limit of 20 and 20 REST subscriptions
     * the method returns true, even if stream contexts are also present.
     */
    public boolean isMaxSubscriptionServicesReached() {
        int lCount = 0;
        synchronized (notificationSvcContextMap) {
            for (SubscriptionContext lContext : notificationSvcContextMap.values()) {
                if (!lContext.isStreamService()) {
                    lCount += 1;
                }
            } 
        }

        return (lCount >= subscriptionMax) ? true : false;
    }

    /**
     * Counts contexts of both kinds that currently have an SSE connection, against the same limit
     * used for subscriptions.
     */
    public boolean isMaxSseConnectionsReached() {
        int lCount = 0;
        synchronized (notificationSvcContextMap) {
            for (SubscriptionContext lContext : notificationSvcContextMap.values()) {
                if (lContext.isSseConnected()) {
                    lCount += 1;
                }
            } 
        }

        return (lCount >= getSseConnectionsMax()) ? true : false;
    }

    /**
     * A null or empty UUID gets a generated one. An existing entry with the same UUID would be
     * replaced, so callers check for duplicates first.
     */
    private SubscriptionContext createSubscriptionContext(String aInSubscriptionUuid) {
        String  lSubscriptionUuid = aInSubscriptionUuid;
        if (lSubscriptionUuid == null || lSubscriptionUuid.isEmpty()) {
            lSubscriptionUuid = Uuid.generateUuid();
        }
        SubscriptionContext lContext = new SubscriptionContext(lSubscriptionUuid);
        synchronized (notificationSvcContextMap) {
            notificationSvcContextMap.put(lSubscriptionUuid, lContext);
        } 
        return lContext;
    }

    /**
     * The context is removed under the lock before the database delete. If the delete fails it is
     * put back and INTERNAL_SERVER_ERROR is returned; while the delete runs, concurrent lookups
     * find no context.
     */
    public HttpStatus deleteSubscriptionService(String aInSubscriptionUuid) {
        SubscriptionContext lContext = null;
        synchronized (notificationSvcContextMap) {
            lContext = notificationSvcContextMap.remove(aInSubscriptionUuid);
        } 
        if (lContext != null) {
            HttpStatus lStatus = HttpStatus.NO_CONTENT;
            NbiClogMessageWrapper clogMessageWrapper = TapiClogService.submitStartClogRequest(getRequest(), "", RequestMethod.DELETE,(lContext.getName() !=null && !lContext.getName().isEmpty()) ? lContext.getName().get(0).getValue():"", "Delete notification subscription");
            clogRestService.postStartOpMessage(clogMessageWrapper);
            // Returns NO_CONTENT on success, INTERNAL_SERVER_ERROR when the database delete fails
            // and NOT_FOUND for an unknown UUID.
            if (!dbTaskManager.deleteNotifSubscriptionService(lContext)) {
                // Add back the subscription context to the list because database delete operation failed.
                synchronized (notificationSvcContextMap) {
                    notificationSvcContextMap.put(lContext.getSubscriptionUuid(), lContext);
                } 
                NbiClogMessageWrapper clogMsg = TapiClogService.submitStopClogRequest(clogMessageWrapper.getSessionId(), clogMessageWrapper.getRequestId(), RequestStatus.Failed);
                clogRestService.postStopOpMessage(clogMsg);
                lStatus = HttpStatus.INTERNAL_SERVER_ERROR;
            }else {
            	NbiClogMessageWrapper clogMsg = TapiClogService.submitStopClogRequest(clogMessageWrapper.getSessionId(), clogMessageWrapper.getRequestId(), RequestStatus.Success);
            	clogRestService.postStopOpMessage(clogMsg);
            }
            
            if (lStatus == HttpStatus.NO_CONTENT) {
                // The SSE connection is shut down only after the database delete has succeeded; a
                // context that was put back keeps its connection.
                lContext.shutdown();
            }
            if (managerLogger.isInfoEnabled()) {
                if (lStatus == HttpStatus.NO_CONTENT) {
                    managerLogger.info("T-API notification subscription service ({}) is deleted.", aInSubscriptionUuid);
                } else {
                    managerLogger.info("T-API notification subscription service ({}) is not deleted.", aInSubscriptionUuid);
                }
            }
            return lStatus;
        }
        if (managerLogger.isInfoEnabled()) {
            managerLogger.info("Unable to delete T-API notification subscription service ({}). Reason: subscription context is not found.", aInSubscriptionUuid);
        }
        return HttpStatus.NOT_FOUND;
    }
    
    /**
     * Entry point for CometD messages. Messages are dropped before the manager is running and
     * silently ignored while the node is standby or hot standby, so only an active or stand-alone
     * node dispatches.
     */
    public void submit(Message aInMessage) {
        if (!isRunning()) {
            if (managerLogger.isInfoEnabled()) {
                managerLogger.info("T-API notification service is not initialized yet. The received comet message from event channel \"{}\" is dropped." , aInMessage.getChannel());
            }
            return;
        }
        if (haStateMonitor.isHaStateStandby() || haStateMonitor.isHaStateHotStandby()) {
            return;
        }
        
        try {
        // The dispatch executor has one thread and a bounded queue. When the queue is full,
        // ThreadPoolExecutor's default policy throws RejectedExecutionException, which is caught
        // below, so that message is lost after a log line.
        executorForDispatchCometMessage.execute(new Runnable() {
           @Override
           public void run() {
               
                   processCometMessage(aInMessage);
               
           }
       });
        }catch(Exception e) {
    	   managerLogger.error("Could not submit Comet message due to an Exception  : {}",e.getMessage());
        }
        
    }
    
    /**
     * Runs on the dispatch thread. It maps the channel to a handler, lets the handler split the
     * message into items and routes each item to a worker chosen from its decode key.
     */
    public void processCometMessage(Message aInMessage) {

        // Channel names carrying per-job or per-node suffixes are folded to their wildcard form so
        // they match the handler map keys.
        String lChannel = getChannel(aInMessage);
        
        IOmsEventMsgHandler lHandler = eventChannelHandlerMap.get(lChannel);
        if (lHandler == null) {
            if (eventMsgLogger.isDebugEnabled()) {
                eventMsgLogger.debug("NMF-T comet event channel ({}) is not supported in this NRC-T release." , lChannel);
            }
            return;
        }
        List<HashMap> lCometMsgList = lHandler.convertCometMessage(aInMessage);
        
        // A null or empty conversion result means the handler does not turn this message into
        // notifications, and it is dropped.
        if (lCometMsgList == null || lCometMsgList.isEmpty()) {
            if (eventMsgLogger.isDebugEnabled()) {
                String lMsgJson = jsonContext.getGenerator().generate(aInMessage);
                eventMsgLogger.debug("Received comet message on channel ({}) is not supported for T-API notification. Drop it. Message: {}", aInMessage.getChannel(), lMsgJson);
            }
        } else {
            eventMsgLogger.debug("Comet Msg List:{}",lCometMsgList);
            for(HashMap lCometMsg:lCometMsgList) {
                // Items without a decode key cannot be assigned a worker and are skipped one by
                // one; the other items of the same message are still processed.
                String lDecodeKeyForCometMsg = lHandler.getKeyForDecodeMessage(lCometMsg, lChannel);
                
                if (!StringUtils.hasText(lDecodeKeyForCometMsg)) {
                    if (eventMsgLogger.isDebugEnabled()) {
                        String lMsgJson = jsonContext.getGenerator().generate(aInMessage);
                        eventMsgLogger.debug("Decode Key is not found for received comet message on channel ({}). Drop it. Message: {}", aInMessage.getChannel(), lMsgJson);
                    }
                    continue;
                }
                if (eventMsgLogger.isDebugEnabled()) {
                    eventMsgLogger.debug("NFMT comet message processed to thread : {}" , lCometMsg);
                }
                
                try {
                	// Items with the same decode key always hash to the same single-thread
                	// executor, so they are never processed concurrently with each other.
                	executorMapForNotifWorkerThread.get(generateWorkerThreadIndex(lDecodeKeyForCometMsg)).execute(new OMSMessageTask(lCometMsg, lChannel));
                }catch(Exception e) {
                	managerLogger.error("Exception occured in Worker Thread : {}",e.getMessage());
                }
            }
            
        }
    }

    /**
     * Only the job-event and map-node prefixes are folded; any other channel is used as-is for the
     * handler lookup. These prefixes end with a slash, so only channels below them are folded.
     */
    private String getChannel(Message aInMessage) {
        String lChannel = aInMessage.getChannel();
        if (lChannel.startsWith("/oms1350/events/otn/prov/jobEvent/")) {
            lChannel  = "/oms1350/events/otn/prov/jobEvent/**";
        } else if (lChannel.startsWith("/oms1350/events/map/node/")) {
            lChannel  = "/oms1350/events/map/node/**";
        }
        return lChannel;
    }

    /**
     * Runs on a worker thread via OMSMessageTask. It converts the item into TAPI notifications,
     * drops empty and duplicate ones, numbers the rest and sends each one to the broker and to SSE
     * subscribers.
     */
    public void processOmsMessage(HashMap aConvertedMessage , String lChannel) {
        IOmsEventMsgHandler lHandler = eventChannelHandlerMap.get(lChannel);
        NotificationMessage lNotification = lHandler.convert(aConvertedMessage);
        if (lNotification == null) {
            if (eventMsgLogger.isDebugEnabled()) {
                eventMsgLogger.debug("NMF-T event message received on comet channel ({}) is dropped." , lChannel);
            }
            return;
        }    
        
        if (eventMsgLogger.isDebugEnabled()) {
            eventMsgLogger.debug("WSNOC comet message processed to WSRC : {}" , aConvertedMessage);
        }
        
        
        // One converted message can expand into several TAPI notifications, and each one is
        // filtered and numbered on its own.
        List<TapiNotificationNotification> lNotificationList = lHandler.tapiMsgPostProcess(lNotification);
        Cache<String, String> duplicateNotifCach = TapiNotificationCacheService.getWSRCDuplicateNotifCache();
        for (TapiNotificationNotification lMessage : lNotificationList) {
        	if (eventMsgLogger.isDebugEnabled()) {
        		try {
					eventMsgLogger.debug("TAPI message processed ({}) otn message {}", objectMapper.writeValueAsString(lMessage),aConvertedMessage);
				} catch (JsonProcessingException e) {
					e.printStackTrace();
				}
        	}
            List<TapiNotificationNameAndValueChange> chaneAttributeList = lMessage.getChangedAttributes();
            TapiNotificationNotificationType notificationType=lMessage.getNotificationType();
            // An attribute-value-change with no changed attributes and no additional text carries
            // nothing to report and is skipped before it takes a sequence number.
            if(notificationType.equals(TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE) && (null == chaneAttributeList || chaneAttributeList.isEmpty()) && org.apache.commons.lang3.StringUtils.isEmpty(lMessage.getAdditionalText())) {
                continue;
            }
            boolean result= removedDuplicateNotification(duplicateNotifCach, lMessage);
            if(result) {
                continue;
            }
            // Numbers are taken only after the empty and duplicate checks, so skipped
            // notifications leave no gaps in the sequence.
            lMessage.setSequenceNumber(getNextSequenceNumber());
            // The broker queue gets the notification before the SSE fan-out, and both receive the
            // same numbered object.
            tapiNotificationBrokerPublisher.enQueue(lMessage);
            sendNotificationToClients(lMessage);
        }
    }

    /**
     * Uses the shared cache keyed by target object id. For a change notification the value is the
     * changed-attribute list's toString; for object creation it is the object type name. A match,
     * ignoring case, on the stored value marks a duplicate.
     */
    private boolean removedDuplicateNotification(Cache<String, String> duplicateNotifCach, TapiNotificationNotification lMessage) {
        List<TapiNotificationNameAndValueChange> changeAttributeList= lMessage.getChangedAttributes();
        // Example: object X arrives with changes [a], which is stored and returns false; an
        // identical [a] for X returns true and is dropped; [b] for X replaces the entry and
        // returns false.
        if(null != changeAttributeList && !changeAttributeList.isEmpty()) {
            String targetObjectId= lMessage.getTargetObjectIdentifier();
            if(null != targetObjectId) {
                String  chageAttributeString=changeAttributeList.toString();
                if(null != duplicateNotifCach) {
                    // With an empty cache the entry is stored but the method does not return here,
                    // so an object-creation notification also goes through the check below.
                    if(duplicateNotifCach.size() != 0) {
                        String value=duplicateNotifCach.getIfPresent(targetObjectId);
                        if((null != value) && (value.equalsIgnoreCase(chageAttributeString))) {
                            return true;
                        } else {
                            duplicateNotifCach.put(targetObjectId, chageAttributeString);
                            return false;
                        }
                    } else {
                        duplicateNotifCach.put(targetObjectId, chageAttributeString);
                    }
                }
            }
        }
        
        // Creation duplicates share the same keys as attribute changes. A later attribute change
        // for the same object compares its list to the stored type name, fails to match and
        // overwrites the entry.
        if(TapiNotificationNotificationType.OBJECT_CREATION.equals(lMessage.getNotificationType())) {
            if(null != duplicateNotifCach) {
                if(duplicateNotifCach.size() != 0) {
                    String value=duplicateNotifCach.getIfPresent(lMessage.getTargetObjectIdentifier());
                    if((null != value && value.equalsIgnoreCase(lMessage.getTargetObjectType().name()))) {
                        return true;
                    } else {
                        duplicateNotifCach.put(lMessage.getTargetObjectIdentifier(), lMessage.getTargetObjectType().name());
                        return false;
                    }
                } else {
                    duplicateNotifCach.put(lMessage.getTargetObjectIdentifier(), lMessage.getTargetObjectType().name());
                }
                
            }
        }
        return false;
    }

    /**
     * The lookup logs at info level when the UUID is unknown, so this check can add log lines.
     */
    public boolean hasSubscriptionService(String aInSubscriptionId) {
        if (getSubscriptionContext(aInSubscriptionId) != null) {
            return true;
        }
        return false;
    }
    
    /**
     * An unknown UUID is only logged; the emitter is not stored anywhere and the caller gets no
     * error.
     */
    public void setSseEmitter(String aInUuid, SseEmitter aInSseEmitter) {
        SubscriptionContext lContext = getSubscriptionContext(aInUuid);
        if (lContext != null) {
            lContext.setSseEmitter(aInSseEmitter);
            return;
        }
        if (managerLogger.isInfoEnabled()) {
            managerLogger.info("Unable to set SSE emitter for T-API notification subscription service ({}). Reason: subscription context is not found.", aInUuid);
        } 
    }

    /**
     * The UUID comes from the path, or from the body when the path has none. A blank UUID is
     * accepted and replaced by a generated one; any other value must match the 8-4-4-4-12 hex
     * pattern, otherwise InvalidUuidException is thrown.
     */
    public String createSubscriptionService(String aInUuid, TapiNotificationNotificationSubscriptionService aInSubscriptionService) {
        NbiClogMessageWrapper clogMessageWrapper = TapiClogService.submitStartClogRequest(getRequest(), aInSubscriptionService.toString(), RequestMethod.POST, (aInSubscriptionService.getName() !=null && !aInSubscriptionService.getName().isEmpty()) ? aInSubscriptionService.getName().get(0).getValue():"", "Create notification subscription");
        clogRestService.postStartOpMessage(clogMessageWrapper);
        
        String  lUuid = aInUuid;
        if (lUuid == null) {
            lUuid = aInSubscriptionService.getUuid();
        }

        if (!(org.apache.commons.lang3.StringUtils.isBlank(lUuid)) && !validUuid(lUuid)) {
            contextLogger.info("UUID:{} invalid or missing or unsupported," , lUuid);
            NbiClogMessageWrapper clogIntMsg = TapiClogService.submitIntermediateClogRequest(clogMessageWrapper.getSessionId(), clogMessageWrapper.getRequestId(), "UUID invalid or missing or unsupported");
            clogRestService.postIntermediateOpMessage(clogIntMsg);
            NbiClogMessageWrapper clogMsg = TapiClogService.submitStopClogRequest(clogMessageWrapper.getSessionId(), clogMessageWrapper.getRequestId(), RequestStatus.Failed);
            clogRestService.postStopOpMessage(clogMsg);
            throw new InvalidUuidException("Notification subscription UUID provided in payload invalid or missing or unsupported : " +lUuid);
        }
        // A UUID that is already in use returns the text CONFLICT instead of a UUID, so callers
        // must tell these two kinds of return value apart.
        if (lUuid != null && !lUuid.isEmpty()) {
            if (getSubscriptionContext(lUuid) != null) {
                if (contextLogger.isInfoEnabled()) {
                    contextLogger.info("T-API notification subscription service ({}) is already created." , lUuid);
                }
                NbiClogMessageWrapper clogIntMsg = TapiClogService.submitIntermediateClogRequest(clogMessageWrapper.getSessionId(), clogMessageWrapper.getRequestId(), "T-API notification subscription service is already created.");
                clogRestService.postIntermediateOpMessage(clogIntMsg);
                NbiClogMessageWrapper clogMsg = TapiClogService.submitStopClogRequest(clogMessageWrapper.getSessionId(), clogMessageWrapper.getRequestId(), RequestStatus.Failed);
                clogRestService.postStopOpMessage(clogMsg);
                return HttpStatus.CONFLICT.name();
            } 
        }
        
        // The context is placed in the map before it is persisted; on success the method returns
        // its UUID, and on a JSON failure it returns null.
        SubscriptionContext lSubscriptionContext = createSubscriptionContext(lUuid);
        if (aInSubscriptionService.getName() != null) {
            lSubscriptionContext.setName(aInSubscriptionService.getName());
        }
        
        // The filter is always copied, so a body without a filter leaves the context with a null
        // filter.
        lSubscriptionContext.setNotificationFilter(aInSubscriptionService.getSubscriptionFilter());
        if (aInSubscriptionService.getSubscriptionState() != null) {
            lSubscriptionContext.setSubscriptionState(aInSubscriptionService.getSubscriptionState());
        }

        if (managerLogger.isInfoEnabled()) {
            managerLogger.info("T-API notification subscription service ({}) is created." , lSubscriptionContext.getSubscriptionUuid());
        }
        String uuid=createNotifSubscriptionContextService(lSubscriptionContext);
        if(null==uuid) {
            NbiClogMessageWrapper clogIntMsg = TapiClogService.submitIntermediateClogRequest(clogMessageWrapper.getSessionId(), clogMessageWrapper.getRequestId(), "T-API notification subscription failed due to JSON parse error");
            clogRestService.postIntermediateOpMessage(clogIntMsg);
            NbiClogMessageWrapper clogMsg = TapiClogService.submitStopClogRequest(clogMessageWrapper.getSessionId(), clogMessageWrapper.getRequestId(), RequestStatus.Failed);
            clogRestService.postStopOpMessage(clogMsg);
        } else {
        	NbiClogMessageWrapper clogMsg = TapiClogService.submitStopClogRequest(clogMessageWrapper.getSessionId(), clogMessageWrapper.getRequestId(), RequestStatus.Success);
        	clogRestService.postStopOpMessage(clogMsg);
        }
        
        return uuid;
    }

    /**
     * Copies the keys under the lock so callers can iterate without holding it while contexts are
     * added or removed.
     */
    private List<String> getSubscriptionIdList() {
        List<String> lSubscriptionIdList;
        synchronized (notificationSvcContextMap) {
            Set<String> lKeySet = notificationSvcContextMap.keySet();
            lSubscriptionIdList = new ArrayList<>(lKeySet);
        }
        return lSubscriptionIdList;
    }
    
    /**
     * Every public per-subscription method uses this lookup, and a miss is logged at info level
     * and returns null.
     */
    private SubscriptionContext getSubscriptionContext(String aInSubscriptionUuid) {
        SubscriptionContext lContext = null;
        synchronized (notificationSvcContextMap) {
            lContext = notificationSvcContextMap.get(aInSubscriptionUuid);
        } 
        if (lContext == null) {
            if (managerLogger.isInfoEnabled()) {
                managerLogger.info("T-API notification subscription service ({}) is not created yet.", aInSubscriptionUuid);
            }
            return null;
        }
        return lContext;
    }

    /**
     * The capability descriptor, which has no UUID, is always the first entry. REST subscriptions
     * follow, then stream contexts; order inside each group follows HashMap iteration.
     */
    public TapiNotificationNotificationContext getTapiNotificationSvcContexts() {
        TapiNotificationNotificationContext lTapiNotificationContext = new TapiNotificationNotificationContext();
        List<TapiNotificationNotificationSubscriptionService> lSubsriptionSvcList = new ArrayList<>();
        lSubsriptionSvcList.add(getNotificationSupportedCapability());
        List<TapiNotificationNotificationSubscriptionService> lEventStreamSvcList = new ArrayList<>();

        synchronized (notificationSvcContextMap) {
            for (SubscriptionContext lContext : notificationSvcContextMap.values()) {
                TapiNotificationNotificationSubscriptionService lSubscriptionService = new TapiNotificationNotificationSubscriptionService();
                lSubscriptionService.setUuid(lContext.getSubscriptionUuid());
                lSubscriptionService.setName(lContext.getName());
                lSubscriptionService.setSubscriptionState(lContext.getSubscriptionState());
                lSubscriptionService.setSubscriptionFilter(lContext.getNotificationFilter());
                // Each view gets fresh lists built from the shared type maps, so callers changing
                // a view cannot affect those maps.
                lSubscriptionService.setSupportedObjectTypes(new ArrayList<>(supportedObjectTypes.values()));
                lSubscriptionService.setSupportedNotificationTypes(new ArrayList<>(supportedNotificationTypes.values()));
                if (lContext.isStreamService()) {
                    lEventStreamSvcList.add(lSubscriptionService);
                } else {
                    lSubsriptionSvcList.add(lSubscriptionService);
                }
            }
        }
        if (!lEventStreamSvcList.isEmpty()) {
            lSubsriptionSvcList.addAll(lEventStreamSvcList);
        }

        lTapiNotificationContext.setNotifSubscription(lSubsriptionSvcList);
        return lTapiNotificationContext;
    }

    /**
     * Iterates a snapshot of the UUIDs and looks each one up again, so a subscription deleted
     * meanwhile is skipped. Only contexts that report they are ready receive messages.
     */
    public void sendNotificationToClients(TapiNotificationNotification aInMessage) {
        List<String> lSubscriptionUuidList = getSubscriptionIdList();
        if (lSubscriptionUuidList.isEmpty()) {
            return;
        }

        String lMsgToSend = null;
        for (String lSubscriptionUuid : lSubscriptionUuidList) {
            SubscriptionContext lContext = getSubscriptionContext(lSubscriptionUuid);
            if (lContext == null || !lContext.isReadyToReceiveNotifications()) {
                continue;
            }
            boolean lFilteringResult = false;
            // Stream contexts are matched with their RESTCONF filter expressions, or with null
            // when they have none; REST subscriptions use their TAPI subscription filter.
            if (lContext.isStreamService()) {
                List<String> lFilter = null;
                if (lContext.getRestconfFilter() != null) {
                    lFilter = lContext.getRestconfFilter().getFilter();
                }
                lFilteringResult = filter.apply(aInMessage , lFilter);
            } else {
                lFilteringResult = filter.apply(aInMessage , lContext.getNotificationFilter());
            }

            if (lFilteringResult) {
                try {
                    // The JSON body, one notification wrapped in a notification context, is built
                    // lazily for the first matching subscriber and reused for the rest; if nobody
                    // matches, nothing is serialized.
                    if (lMsgToSend == null) {
                        List<TapiNotificationNotification> lListNotif = new ArrayList<>();
                        lListNotif.add(aInMessage);
                        TapiNotificationNotificationContext notificationContext = new TapiNotificationNotificationContext();
                        notificationContext.setNotification(lListNotif);
                        lMsgToSend = objectMapper.writeValueAsString(notificationContext);
                    }
                    if (eventMsgLogger.isDebugEnabled()) {
                    	eventMsgLogger.debug("Publishing TAPI message to SSE =>Subscription Id : {}, message : {} ",lContext.getSubscriptionUuid(),lMsgToSend);
                    }
                    lContext.sendMessage(lMsgToSend);
                } catch (JsonProcessingException e) {
                    if (eventMsgLogger.isWarnEnabled()) {
                        eventMsgLogger.warn("Unable to convert the T-API notification message to JSON. Cause: {}, Error Message: {}." , e.getCause(), e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Contexts stay in the map; only their connections are shut down. Callers that also need to
     * drop the contexts clear the map afterwards.
     */
    private void shutdownSseConnections() {
        synchronized (notificationSvcContextMap) {
            for (SubscriptionContext lContext : notificationSvcContextMap.values()) {
                lContext.shutdown();
            }
        } 
    }

   
    /**
     * Builds the fixed descriptor listing what the service supports, labelled with the configured
     * TAPI version.
     */
    private TapiNotificationNotificationSubscriptionService getNotificationSupportedCapability() {
        TapiNotificationNotificationSubscriptionService lSubscriptionService = new TapiNotificationNotificationSubscriptionService();
        List<TapiCommonNameAndValue> lNameList = new ArrayList<>();
        TapiCommonNameAndValue lName = new TapiCommonNameAndValue();
        lName.setValueName("WS-RC T-API notification service");
        lName.setValue("T-API "+tapiVersion+" notification service supported capability");
        lNameList.add(lName);
        lSubscriptionService.setName(lNameList);
        lSubscriptionService.setSupportedNotificationTypes(new ArrayList<>(supportedNotificationTypes.values()));
        lSubscriptionService.setSupportedObjectTypes(new ArrayList<>(supportedObjectTypes.values()));
        return lSubscriptionService;
    }
    
    /**
     * Returns OK when there is nothing to delete, NO_CONTENT when every delete succeeds and
     * INTERNAL_SERVER_ERROR when any database delete fails. Each per-UUID delete also writes its
     * own clog start and stop records inside this operation's records.
     */
    public HttpStatus deleteSubscriptionServices() {
        List<String> lSubscriptionIdList = getSubscriptionIdList();
        if (lSubscriptionIdList.isEmpty()) {
            if (managerLogger.isInfoEnabled()) {
                managerLogger.info("There is no notification subscription service created yet.");
            }
            return HttpStatus.OK;
        }

        int lCount = 0;
        int lFailCount = 0;
        NbiClogMessageWrapper clogMessageWrapper = TapiClogService.submitStartClogRequest(getRequest(), "", RequestMethod.POST , "notification-context", "Delete notification context");
        clogRestService.postStartOpMessage(clogMessageWrapper);
        for (String lSubscriptionUuid : lSubscriptionIdList) {
            // A UUID removed concurrently comes back as NOT_FOUND and counts as neither deleted
            // nor failed.
            HttpStatus lStatus = deleteSubscriptionService(lSubscriptionUuid);
            if (lStatus == HttpStatus.NO_CONTENT) {
                lCount += 1;
            } else if (lStatus == HttpStatus.INTERNAL_SERVER_ERROR) {
                lFailCount += 1;
            }
        }

        if (managerLogger.isInfoEnabled()) {
            String lLogMessage = String.format("Totally %s notification subscription %s deleted." , lCount , lCount > 1 ? "services are" : "service is");
            managerLogger.info(lLogMessage);
        }
        HttpStatus lFinalStatus = HttpStatus.NO_CONTENT;
        if (lFailCount > 0) {
            if (managerLogger.isInfoEnabled()) {
                String lLogMessage = String.format("Totally %s notification subscription %s failed to delete." , lFailCount , lFailCount > 1 ? "services are" : "service is");  
                managerLogger.info(lLogMessage);
            }
            lFinalStatus = HttpStatus.INTERNAL_SERVER_ERROR;
            NbiClogMessageWrapper clogIntMsg = TapiClogService.submitIntermediateClogRequest(clogMessageWrapper.getSessionId(), clogMessageWrapper.getRequestId(), "Subscription deletion failed due to internal server error");
            clogRestService.postIntermediateOpMessage(clogIntMsg);
            NbiClogMessageWrapper clogMsg = TapiClogService.submitStopClogRequest(clogMessageWrapper.getSessionId(), clogMessageWrapper.getRequestId(), RequestStatus.Failed);
            clogRestService.postStopOpMessage(clogMsg);
        }else {
        	NbiClogMessageWrapper clogMsg = TapiClogService.submitStopClogRequest(clogMessageWrapper.getSessionId(), clogMessageWrapper.getRequestId(), RequestStatus.Success);
        	clogRestService.postStopOpMessage(clogMsg);
        }

        return lFinalStatus;
    }

    /**
     * Builds a new view from the context; the filter and name objects are passed as they are held
     * in the context.
     */
    public TapiNotificationNotificationSubscriptionService getSubscriptionService(String aInSubscriptionUuid) {
        SubscriptionContext lContext = getSubscriptionContext(aInSubscriptionUuid);
        if (lContext == null) {
            if (managerLogger.isInfoEnabled()) {
                managerLogger.info("T-API notification subscription service ({}) is not found." , aInSubscriptionUuid);
            }
            return null;
        }
        TapiNotificationNotificationSubscriptionService lSubscriptionService = new TapiNotificationNotificationSubscriptionService();
        lSubscriptionService.setUuid(lContext.getSubscriptionUuid());
        lSubscriptionService.setName(lContext.getName());
        lSubscriptionService.setSubscriptionState(lContext.getSubscriptionState());
        lSubscriptionService.setSubscriptionFilter(lContext.getNotificationFilter());
        lSubscriptionService.setSupportedObjectTypes(new ArrayList<>(supportedObjectTypes.values()));
        lSubscriptionService.setSupportedNotificationTypes(new ArrayList<>(supportedNotificationTypes.values()));
        return lSubscriptionService;
    }

    /**
     * Rejects a null body with RequestValidationException before the lookup. The context decides
     * whether the name is new and returns OK; on OK the context is persisted and CREATED or
     * INTERNAL_SERVER_ERROR is returned.
     */
    public HttpStatus subscriptionServiceCreateNameAndValue(String aInUuid, TapiCommonNameAndValue aInNameAndValue) {
    	if (aInNameAndValue == null) {
    		throw new RequestValidationException("Name value in the payload is empty/invalid");
    	}
        SubscriptionContext lContext = getSubscriptionContext(aInUuid);
        if (lContext == null) {
            return HttpStatus.NOT_FOUND;
        }

        NbiClogMessageWrapper clogMessageWrapper = TapiClogService.submitStartClogRequest(getRequest(), aInNameAndValue.toString(), RequestMethod.POST ,(lContext.getName() !=null && !lContext.getName().isEmpty()) ? lContext.getName().get(0).getValue():aInNameAndValue.getValue() , "Add notification subscription name");
        clogRestService.postStartOpMessage(clogMessageWrapper);
        HttpStatus httpStatus = lContext.subscriptionSvcCreateNameAndValue(aInNameAndValue);
        // The success stop record is posted before persisting, so a JSON failure after it shows
        // only in the returned status.
        if(httpStatus.equals(HttpStatus.OK)) {
        	NbiClogMessageWrapper clogMsg = TapiClogService.submitStopClogRequest(clogMessageWrapper.getSessionId(), clogMessageWrapper.getRequestId(), RequestStatus.Success);
        	clogRestService.postStopOpMessage(clogMsg);
        	return updateOrCreateNotifSubscriptionContextForCreate(aInUuid, lContext);
        }else {
        	NbiClogMessageWrapper clogIntMsg = TapiClogService.submitIntermediateClogRequest(clogMessageWrapper.getSessionId(), clogMessageWrapper.getRequestId(), "Name and Value is already created. Hence creation failed.");
        	clogRestService.postIntermediateOpMessage(clogIntMsg);
        	NbiClogMessageWrapper clogMsg = TapiClogService.submitStopClogRequest(clogMessageWrapper.getSessionId(), clogMessageWrapper.getRequestId(), RequestStatus.Failed);
        	clogRestService.postStopOpMessage(clogMsg);
        	return httpStatus;
        }
    }
    
    /**
     * Trace: the context returns CREATED or NO_CONTENT, and persisting returns CREATED on success.
     * Only CREATED from both counts as a match; NO_CONTENT followed by a successful persist falls
     * to the end, which logs success and returns NO_CONTENT.
     */
    public HttpStatus subscriptionServiceUpdateNameAndValue(String aInUuid,String valueName, TapiCommonNameAndValue aInNameAndValue) {
    	if (aInNameAndValue == null) {
    		throw new RequestValidationException("Name value in the payload is empty/invalid");
    	}
        SubscriptionContext lContext = getSubscriptionContext(aInUuid);
        if (lContext == null) {
            return HttpStatus.NOT_FOUND;
        }
        
        NbiClogMessageWrapper clogMessageWrapper = TapiClogService.submitStartClogRequest(getRequest(), aInNameAndValue.toString(), RequestMethod.PUT , (lContext.getName() !=null && !lContext.getName().isEmpty()) ? lContext.getName().get(0).getValue():aInNameAndValue.getValue() ,"Modify notification subscription name");
        clogRestService.postStartOpMessage(clogMessageWrapper);
        
        HttpStatus httpStatus = lContext.subscriptionSvcUpdateNameAndValue(valueName,aInNameAndValue);
        if(httpStatus.equals(HttpStatus.NO_CONTENT) || httpStatus.equals(HttpStatus.CREATED)) {
        	HttpStatus lHttpStatus =   updateOrCreateNotifSubscriptionContextForCreate(aInUuid, lContext);
        	if(lHttpStatus.equals(httpStatus)) {
        		NbiClogMessageWrapper clogMsg = TapiClogService.submitStopClogRequest(clogMessageWrapper.getSessionId(), clogMessageWrapper.getRequestId(), RequestStatus.Success);
        		clogRestService.postStopOpMessage(clogMsg);
        		return lHttpStatus;
        	}else if(lHttpStatus.equals(HttpStatus.INTERNAL_SERVER_ERROR)){
        		NbiClogMessageWrapper clogIntMsg = TapiClogService.submitIntermediateClogRequest(clogMessageWrapper.getSessionId(), clogMessageWrapper.getRequestId(), "T-API notification subscription create/update failed due to JSON parse error.");
        		clogRestService.postIntermediateOpMessage(clogIntMsg);
        		NbiClogMessageWrapper clogMsg = TapiClogService.submitStopClogRequest(clogMessageWrapper.getSessionId(), clogMessageWrapper.getRequestId(), RequestStatus.Failed);
        		clogRestService.postStopOpMessage(clogMsg);
        		return lHttpStatus;
        	}else if(HttpStatus.BAD_REQUEST.equals(lHttpStatus)) {
        		NbiClogMessageWrapper clogIntMsg = TapiClogService.submitIntermediateClogRequest(clogMessageWrapper.getSessionId(), clogMessageWrapper.getRequestId(), "T-API notification subscription create/update failed due to invalid name-value sent.");
        		clogRestService.postIntermediateOpMessage(clogIntMsg);
        		NbiClogMessageWrapper clogMsg = TapiClogService.submitStopClogRequest(clogMessageWrapper.getSessionId(), clogMessageWrapper.getRequestId(), RequestStatus.Failed);
        		clogRestService.postStopOpMessage(clogMsg);
        		return lHttpStatus;
        	}
        }
    	// Any other status from the context also reaches this point and is logged as a success.
    	NbiClogMessageWrapper clogMsg = TapiClogService.submitStopClogRequest(clogMessageWrapper.getSessionId(), clogMessageWrapper.getRequestId(), RequestStatus.Success);
    	clogRestService.postStopOpMessage(clogMsg);
        return httpStatus;
    }
    
    /**
     * The context returns OK when the name existed and was removed; the result is then persisted
     * and NO_CONTENT or INTERNAL_SERVER_ERROR is returned. Any other status is logged as a failure
     * and returned unchanged.
     */
    public HttpStatus subscriptionServiceDeleteNameAndValue(String aInUuid, String aInValueName) {
        SubscriptionContext lContext = getSubscriptionContext(aInUuid);
        if (lContext == null) {
            return HttpStatus.NOT_FOUND;
        }

        NbiClogMessageWrapper clogMessageWrapper = TapiClogService.submitStartClogRequest(getRequest(), "", RequestMethod.DELETE ,(lContext.getName() !=null && !lContext.getName().isEmpty()) ? lContext.getName().get(0).getValue():"" ,"Delete notification subscription name");
        clogRestService.postStartOpMessage(clogMessageWrapper);
        
        HttpStatus httpStatus = lContext.subscriptionSvcDeleteNameAndValue(aInValueName);
        if(httpStatus.equals(HttpStatus.OK)) {
        	HttpStatus lHttpStatus =  updateOrCreateNotifSubscriptionContextForDelete(aInUuid, lContext);
        	if(lHttpStatus == HttpStatus.INTERNAL_SERVER_ERROR) {
        		NbiClogMessageWrapper clogIntMsg = TapiClogService.submitIntermediateClogRequest(clogMessageWrapper.getSessionId(), clogMessageWrapper.getRequestId(), "T-API notification subscription delete failed due to JSON parse error.");
        		clogRestService.postIntermediateOpMessage(clogIntMsg);
        		NbiClogMessageWrapper clogMsg = TapiClogService.submitStopClogRequest(clogMessageWrapper.getSessionId(), clogMessageWrapper.getRequestId(), RequestStatus.Failed);
        		clogRestService.postStopOpMessage(clogMsg);
        	}else {
        		NbiClogMessageWrapper clogMsg = TapiClogService.submitStopClogRequest(clogMessageWrapper.getSessionId(), clogMessageWrapper.getRequestId(), RequestStatus.Success);
        		clogRestService.postStopOpMessage(clogMsg);
        	}
        	return lHttpStatus;
        }
        
        NbiClogMessageWrapper clogIntMsg = TapiClogService.submitIntermediateClogRequest(clogMessageWrapper.getSessionId(), clogMessageWrapper.getRequestId(),  "T-API notification ValueName is not created for the service.");
    	clogRestService.postIntermediateOpMessage(clogIntMsg);
        NbiClogMessageWrapper clogMsg = TapiClogService.submitStopClogRequest(clogMessageWrapper.getSessionId(), clogMessageWrapper.getRequestId(), RequestStatus.Failed);
    	clogRestService.postStopOpMessage(clogMsg);
        return httpStatus;
    }

    public TapiCommonNameAndValue subscriptionServiceGetNameAndValue(String aInUuid, String aInValueName) {
        SubscriptionContext lContext = getSubscriptionContext(aInUuid);
        if (lContext == null) {
            return null;
        }
        return lContext.subscriptionSvcGetNameAndValue(aInValueName);
    }

    /**
     * Returns NOT_FOUND both for an unknown UUID and for a subscription without a filter; in both
     * cases nothing is logged to clog.
     */
    public HttpStatus deleteSubscriptionFilter(String aInUuid) {
        SubscriptionContext lContext = getSubscriptionContext(aInUuid);
        if (lContext == null) {
            return HttpStatus.NOT_FOUND;
        }
        if (lContext.getNotificationFilter() == null) {
            if (managerLogger.isInfoEnabled()) {
                managerLogger.info("For T-API notification subscription service ({}), filter is not created yet." , lContext.getSubscriptionUuid());
            }
            return HttpStatus.NOT_FOUND;
        }
        NbiClogMessageWrapper clogMessageWrapper = TapiClogService.submitStartClogRequest(getRequest(), "", RequestMethod.DELETE , (lContext.getName() !=null && !lContext.getName().isEmpty()) ? lContext.getName().get(0).getValue():"" ,"Delete notification subscription filter");
        clogRestService.postStartOpMessage(clogMessageWrapper);
        
        // Clearing the filter makes sendNotificationToClients pass null to the filter for this
        // subscription from then on.
        lContext.setNotificationFilter(null);
        HttpStatus httpstatus =  updateOrCreateNotifSubscriptionContextForDelete(lContext.getSubscriptionUuid(), lContext);
        if(httpstatus.equals(HttpStatus.NO_CONTENT) && managerLogger.isInfoEnabled()) {
            managerLogger.info("Filter is deleted from T-API notification subscription service ({}).", lContext.getSubscriptionUuid());
        }
        if(httpstatus.equals(HttpStatus.NO_CONTENT)) {
        	NbiClogMessageWrapper clogMsg = TapiClogService.submitStopClogRequest(clogMessageWrapper.getSessionId(), clogMessageWrapper.getRequestId(), RequestStatus.Success);
        	clogRestService.postStopOpMessage(clogMsg);
        }else {
        	NbiClogMessageWrapper clogIntMsg = TapiClogService.submitIntermediateClogRequest(clogMessageWrapper.getSessionId(), clogMessageWrapper.getRequestId(), "T-API notification subscription delete failed due to JSON parse error.");
        	clogRestService.postIntermediateOpMessage(clogIntMsg);
        	NbiClogMessageWrapper clogMsg = TapiClogService.submitStopClogRequest(clogMessageWrapper.getSessionId(), clogMessageWrapper.getRequestId(), RequestStatus.Failed);
        	clogRestService.postStopOpMessage(clogMsg);
        }
        
        return httpstatus;
    }
    
    public TapiNotificationSubscriptionFilter getSubscriptionFilter(String aInUuid) {
        SubscriptionContext lContext = getSubscriptionContext(aInUuid);
        if (lContext == null) {
            return null;
        }
        return lContext.getNotificationFilter();
    }

    /**
     * Only one filter per subscription: an existing filter gives CONFLICT, and the filter is
     * replaced only through the update methods.
     */
    public HttpStatus subscriptionServiceCreateFilter(String aInUuid, TapiNotificationSubscriptionFilter aInFilter) {
        SubscriptionContext lContext = getSubscriptionContext(aInUuid);
        if (lContext == null) {
            return HttpStatus.NOT_FOUND;
        }
        // aInFilter.toString() runs before any other use of the filter, so a null filter fails
        // here.
        NbiClogMessageWrapper clogMessageWrapper = TapiClogService.submitStartClogRequest(getRequest(), aInFilter.toString(), RequestMethod.POST , (lContext.getName() !=null && !lContext.getName().isEmpty()) ? lContext.getName().get(0).getValue():"","Create notification subscription filter");
        clogRestService.postStartOpMessage(clogMessageWrapper);
        
        if (lContext.getNotificationFilter() != null) {
            if (managerLogger.isInfoEnabled()) {
                managerLogger.info("Filter is already created of T-API notification subscription service ({}).", aInUuid);
            }
            NbiClogMessageWrapper clogIntMsg = TapiClogService.submitIntermediateClogRequest(clogMessageWrapper.getSessionId(), clogMessageWrapper.getRequestId(), "Filter is already created for T-API notification subscription.");
            clogRestService.postIntermediateOpMessage(clogIntMsg);
            NbiClogMessageWrapper clogMsg = TapiClogService.submitStopClogRequest(clogMessageWrapper.getSessionId(), clogMessageWrapper.getRequestId(), RequestStatus.Failed);
            clogRestService.postStopOpMessage(clogMsg);
            return HttpStatus.CONFLICT;
        }
        lContext.setNotificationFilter(aInFilter);
        HttpStatus httpStatus =  updateOrCreateNotifSubscriptionContextForCreate(lContext.getSubscriptionUuid(), lContext);
        
        if(httpStatus.equals(HttpStatus.CREATED) && managerLogger.isInfoEnabled()) {
            managerLogger.info("Filter is created for T-API notification subscription service ({}).", aInUuid);
        }
        
        if(httpStatus.equals(HttpStatus.CREATED)) {
        	NbiClogMessageWrapper clogMsg = TapiClogService.submitStopClogRequest(clogMessageWrapper.getSessionId(), clogMessageWrapper.getRequestId(), RequestStatus.Success);
        	clogRestService.postStopOpMessage(clogMsg);
        }else {
        	NbiClogMessageWrapper clogIntMsg = TapiClogService.submitIntermediateClogRequest(clogMessageWrapper.getSessionId(), clogMessageWrapper.getRequestId(), "T-API notification subscription create/update failed due to JSON parse error.");
        	clogRestService.postIntermediateOpMessage(clogIntMsg);
        	NbiClogMessageWrapper clogMsg = TapiClogService.submitStopClogRequest(clogMessageWrapper.getSessionId(), clogMessageWrapper.getRequestId(), RequestStatus.Failed);
        	clogRestService.postStopOpMessage(clogMsg);
        }
        
        return httpStatus;
    }

    /**
     * Each filter name needs a non-blank value-name and value, and each requested object
     * identifier must be non-blank. A failed check throws RequestValidationException before the
     * clog start record, so rejected requests write no clog entry.
     */
    public HttpStatus subscriptionServiceUpdateFilter(String aInUuid, TapiNotificationSubscriptionFilter aInFilter) {
        SubscriptionContext lContext = getSubscriptionContext(aInUuid);
        if (lContext == null) {
            return HttpStatus.NOT_FOUND;
        }
        
        if(null!= aInFilter.getName()&& !aInFilter.getName().isEmpty()) {
        	Iterator<TapiCommonNameAndValue> itr = aInFilter.getName().iterator();
        	while(itr.hasNext()) {
        		TapiCommonNameAndValue nameandValue = itr.next();
        		if(org.apache.commons.lang3.StringUtils.isBlank(nameandValue.getValueName())) {
        			throw new RequestValidationException("Invalid value-name. It shouldn't be empty. ("+nameandValue.getValueName()+")");
        		}
        		
        		if(org.apache.commons.lang3.StringUtils.isBlank(nameandValue.getValue())) {
        			throw new RequestValidationException("Invalid value. It shouldn't be empty. ("+nameandValue.getValue()+")");
        		}
        	}
        }
        
        if(null!= aInFilter.getRequestedObjectIdentifier() && !aInFilter.getRequestedObjectIdentifier().isEmpty()){
        	Iterator<String> itr = aInFilter.getRequestedObjectIdentifier().iterator();
        	while(itr.hasNext()) {
        		String value = itr.next();
        		if(org.apache.commons.lang3.StringUtils.isBlank(value)) {
        			throw new RequestValidationException("Invalid requested-object-identifier value. It shouldn't be empty. ("+value+")");
        		}
        	}
        }
        
        NbiClogMessageWrapper clogMessageWrapper = TapiClogService.submitStartClogRequest(getRequest(), aInFilter.toString(), RequestMethod.PUT , (lContext.getName() !=null && !lContext.getName().isEmpty()) ? lContext.getName().get(0).getValue():"","Modify notification subscription filter");
        clogRestService.postStartOpMessage(clogMessageWrapper);
        
        HttpStatus httpStatus = lContext.subscriptionServiceUpdateFilter(aInFilter);
        // Same trace as the name update: CREATED from the context and CREATED from persisting
        // match; NO_CONTENT with a successful persist reaches the end and returns NO_CONTENT.
        if(httpStatus.equals(HttpStatus.CREATED) || httpStatus.equals(HttpStatus.NO_CONTENT)) {
        	HttpStatus lHttpStatus =  updateOrCreateNotifSubscriptionContextForCreate(aInUuid, lContext);
        	if(lHttpStatus.equals(httpStatus)) {
        		NbiClogMessageWrapper clogMsg = TapiClogService.submitStopClogRequest(clogMessageWrapper.getSessionId(), clogMessageWrapper.getRequestId(), RequestStatus.Success);
        		clogRestService.postStopOpMessage(clogMsg);
        		return lHttpStatus;
        	}else if(lHttpStatus.equals(HttpStatus.INTERNAL_SERVER_ERROR)){
        		NbiClogMessageWrapper clogIntMsg = TapiClogService.submitIntermediateClogRequest(clogMessageWrapper.getSessionId(), clogMessageWrapper.getRequestId(), "T-API notification subscription create/update failed due to JSON parse error.");
        		clogRestService.postIntermediateOpMessage(clogIntMsg);
        		NbiClogMessageWrapper clogMsg = TapiClogService.submitStopClogRequest(clogMessageWrapper.getSessionId(), clogMessageWrapper.getRequestId(), RequestStatus.Failed);
        		clogRestService.postStopOpMessage(clogMsg);
        		return lHttpStatus;
        	}
        }
       
       	NbiClogMessageWrapper clogMsg = TapiClogService.submitStopClogRequest(clogMessageWrapper.getSessionId(), clogMessageWrapper.getRequestId(), RequestStatus.Success);
       	clogRestService.postStopOpMessage(clogMsg);
        return httpStatus;
    }

    /**
     * The context returns CREATED only when it accepts the new filter name; the method then
     * returns the persist result, CREATED or INTERNAL_SERVER_ERROR.
     */
    public HttpStatus subscriptionServiceFilterCreateNameAndValue(String aInUuid, TapiCommonNameAndValue aInNameAndValue) {
        SubscriptionContext lContext = getSubscriptionContext(aInUuid);
        if (lContext == null) {
            return HttpStatus.NOT_FOUND;
        }
        
        NbiClogMessageWrapper clogMessageWrapper = TapiClogService.submitStartClogRequest(getRequest(), aInNameAndValue.toString(), RequestMethod.POST , (lContext.getName() !=null && !lContext.getName().isEmpty()) ? lContext.getName().get(0).getValue():"","Add subscription filter name");
        clogRestService.postStartOpMessage(clogMessageWrapper);
        
        HttpStatus httpstatus =  lContext.subscriptionSvcFilterCreateNameAndValue(aInNameAndValue);
        if(httpstatus.equals(HttpStatus.CREATED)) {
        	NbiClogMessageWrapper clogMsg = TapiClogService.submitStopClogRequest(clogMessageWrapper.getSessionId(), clogMessageWrapper.getRequestId(), RequestStatus.Success);
        	clogRestService.postStopOpMessage(clogMsg);
        	return updateOrCreateNotifSubscriptionContextForCreate(lContext.getSubscriptionUuid(), lContext);
        }
        
        NbiClogMessageWrapper clogIntMsg = TapiClogService.submitIntermediateClogRequest(clogMessageWrapper.getSessionId(), clogMessageWrapper.getRequestId(), "T-API notification subscription filter update failed due either of these reasons - filter not yet created OR filter with same NameValue already exists");
    	clogRestService.postIntermediateOpMessage(clogIntMsg);
    	NbiClogMessageWrapper clogMsg = TapiClogService.submitStopClogRequest(clogMessageWrapper.getSessionId(), clogMessageWrapper.getRequestId(), RequestStatus.Failed);
    	clogRestService.postStopOpMessage(clogMsg);
        return httpstatus;
    }

    /**
     * The context returns NO_CONTENT when the filter name existed and was removed; any other
     * status is logged as a failure and returned.
     */
    public HttpStatus subscriptionServiceFilterDeleteNameAndValue(String aInUuid, String aInValueName) {
        SubscriptionContext lContext = getSubscriptionContext(aInUuid);
        if (lContext == null) {
            return HttpStatus.NOT_FOUND;
        }
        
        NbiClogMessageWrapper clogMessageWrapper = TapiClogService.submitStartClogRequest(getRequest(), "" , RequestMethod.DELETE , (lContext.getName() !=null && !lContext.getName().isEmpty()) ? lContext.getName().get(0).getValue():"", "Delete notification subscription filter name");
        clogRestService.postStartOpMessage(clogMessageWrapper);
        
        HttpStatus status =  lContext.subscriptionSvcFilterDeleteNameAndValue(aInValueName);
        if(status.equals(HttpStatus.NO_CONTENT)) {
        	HttpStatus lHttpStatus =  updateOrCreateNotifSubscriptionContextForDelete(lContext.getSubscriptionUuid(), lContext);
        	if(lHttpStatus == HttpStatus.INTERNAL_SERVER_ERROR) {
        		NbiClogMessageWrapper clogIntMsg = TapiClogService.submitIntermediateClogRequest(clogMessageWrapper.getSessionId(), clogMessageWrapper.getRequestId(), "T-API notification subscription delete failed due to JSON parse error.");
            	clogRestService.postIntermediateOpMessage(clogIntMsg);
            	NbiClogMessageWrapper clogMsg = TapiClogService.submitStopClogRequest(clogMessageWrapper.getSessionId(), clogMessageWrapper.getRequestId(), RequestStatus.Failed);
            	clogRestService.postStopOpMessage(clogMsg);
        	}else {
        		NbiClogMessageWrapper clogMsg = TapiClogService.submitStopClogRequest(clogMessageWrapper.getSessionId(), clogMessageWrapper.getRequestId(), RequestStatus.Success);
            	clogRestService.postStopOpMessage(clogMsg);
        	}
        	return lHttpStatus;
        }
        
        NbiClogMessageWrapper clogIntMsg = TapiClogService.submitIntermediateClogRequest(clogMessageWrapper.getSessionId(), clogMessageWrapper.getRequestId(),  "T-API notification subscription delete failed due to either of the reasons - subscription filter not created OR subscription filter NameValue does not exist. Please recheck.");
    	clogRestService.postIntermediateOpMessage(clogIntMsg);
        NbiClogMessageWrapper clogMsg = TapiClogService.submitStopClogRequest(clogMessageWrapper.getSessionId(), clogMessageWrapper.getRequestId(), RequestStatus.Failed);
    	clogRestService.postStopOpMessage(clogMsg);
        return status;
    }

    public TapiCommonNameAndValue subscriptionServiceFilterGetNameAndValue(String aInUuid, String aInValueName) {
        SubscriptionContext lContext = getSubscriptionContext(aInUuid);
        if (lContext == null) {
            return null;
        }
        return lContext.subscriptionSvcFilterGetNameAndValue(aInValueName);
    }


    /**
     * Works as an upsert: when the filter has no entry under valueName, the body is added as a new
     * entry and CREATED is the success status; otherwise the existing entry is updated and
     * NO_CONTENT is the success status.
     */
    public HttpStatus subscriptionServiceFilterUpdateNameAndValue(String aInUuid, String valueName,
			TapiCommonNameAndValue aInNameAndValue) {
    	 SubscriptionContext lContext = getSubscriptionContext(aInUuid);
    	 HttpStatus lHttpStatus = null;
         if (lContext == null) {
             return HttpStatus.NOT_FOUND;
         }
         if (lContext.getNotificationFilter() == null) {
             if (managerLogger.isInfoEnabled()) {
                 managerLogger.info("For T-API notification subscription service ({}), filter is not created yet." , lContext.getSubscriptionUuid());
             }
             return HttpStatus.NOT_FOUND;
         }
         
         NbiClogMessageWrapper clogMessageWrapper = TapiClogService.submitStartClogRequest(getRequest(), aInNameAndValue.toString(), RequestMethod.PUT , (lContext.getName() !=null && !lContext.getName().isEmpty()) ?  lContext.getName().get(0).getValue():"","Modify notification subscription filter");
         clogRestService.postStartOpMessage(clogMessageWrapper);
         
         // The lookup uses the path's valueName, while the create call adds the body's own name
         // entry, so the two can differ.
         if(null==lContext.subscriptionSvcFilterGetNameAndValue(valueName)) {
        	 HttpStatus httpStatus = lContext.subscriptionSvcFilterCreateNameAndValue(aInNameAndValue);
        	 if(httpStatus.equals(HttpStatus.CREATED)) {
        		 lHttpStatus = updateOrCreateNotifSubscriptionContextForCreate(aInUuid, lContext);
                 if(lHttpStatus == HttpStatus.CREATED) {
                	 NbiClogMessageWrapper clogMsg = TapiClogService.submitStopClogRequest(clogMessageWrapper.getSessionId(), clogMessageWrapper.getRequestId(), RequestStatus.Success);
                     clogRestService.postStopOpMessage(clogMsg);
                 }else {
                	 NbiClogMessageWrapper clogIntMsg = TapiClogService.submitIntermediateClogRequest(clogMessageWrapper.getSessionId(), clogMessageWrapper.getRequestId(),  "T-API notification subscription update failed due to JSON parse error.");
                     clogRestService.postIntermediateOpMessage(clogIntMsg);
                     NbiClogMessageWrapper clogMsg = TapiClogService.submitStopClogRequest(clogMessageWrapper.getSessionId(), clogMessageWrapper.getRequestId(), RequestStatus.Failed);
                     clogRestService.postStopOpMessage(clogMsg);
                 }
                 return lHttpStatus;
        	 }
        	 
        	 NbiClogMessageWrapper clogIntMsg = TapiClogService.submitIntermediateClogRequest(clogMessageWrapper.getSessionId(), clogMessageWrapper.getRequestId(), "T-API notification subscription update failed due either of the reason - filter not created OR filter NameValue already exists OR filter Name is invalid.");
        	 clogRestService.postIntermediateOpMessage(clogIntMsg);
             NbiClogMessageWrapper clogMsg = TapiClogService.submitStopClogRequest(clogMessageWrapper.getSessionId(), clogMessageWrapper.getRequestId(), RequestStatus.Failed);
             clogRestService.postStopOpMessage(clogMsg);
        	 return httpStatus;
         }
         HttpStatus  httpStatus = lContext.subscriptionSvcFilterUpdateNameAndValue(valueName, aInNameAndValue);
         if(httpStatus.equals(HttpStatus.NO_CONTENT)) {
        	 lHttpStatus = updateOrCreateNotifSubscriptionContext(lContext);
        	 if(lHttpStatus == HttpStatus.NO_CONTENT) {
        		 NbiClogMessageWrapper clogMsg = TapiClogService.submitStopClogRequest(clogMessageWrapper.getSessionId(), clogMessageWrapper.getRequestId(), RequestStatus.Success);
                 clogRestService.postStopOpMessage(clogMsg);
        	 }else {
        		 NbiClogMessageWrapper clogIntMsg = TapiClogService.submitIntermediateClogRequest(clogMessageWrapper.getSessionId(), clogMessageWrapper.getRequestId(),  "T-API notification subscription update failed due to JSON parse error.");
                 clogRestService.postIntermediateOpMessage(clogIntMsg);
                 NbiClogMessageWrapper clogMsg = TapiClogService.submitStopClogRequest(clogMessageWrapper.getSessionId(), clogMessageWrapper.getRequestId(), RequestStatus.Failed);
                 clogRestService.postStopOpMessage(clogMsg);
        	 }
        	 return lHttpStatus;
         }
         NbiClogMessageWrapper clogIntMsg = TapiClogService.submitIntermediateClogRequest(clogMessageWrapper.getSessionId(), clogMessageWrapper.getRequestId(),  "T-API notification subscription update failed as subscription filter is not created");
    	 clogRestService.postIntermediateOpMessage(clogIntMsg);
    	 NbiClogMessageWrapper clogMsg = TapiClogService.submitStopClogRequest(clogMessageWrapper.getSessionId(), clogMessageWrapper.getRequestId(), RequestStatus.Failed);
    	 clogRestService.postStopOpMessage(clogMsg);
         return httpStatus;
	}
    
    /**
     * Receives CometD replies for channel subscriptions; it only logs whether registering with the
     * server succeeded.
     */
    public void onMessage(Message message) {
        if (message.isSuccessful()) {
            if (eventMsgLogger.isInfoEnabled()) {
                eventMsgLogger.info("Successfully registered with server. Event channel: {}" , message.get("subscription"));
            }
        } else {
            if (eventMsgLogger.isWarnEnabled()) {
                eventMsgLogger.warn("Failed to register with server. Event channel: {}" , message.get("subscription"));
            }
        }
    }

    /**
     * Trace: "5" gives 5; "0" parses below 1 and falls back to 20 with a log line; "abc" or "-3"
     * fail isNumeric and give 20; a null lookup result gives 20 with no log line.
     */
    public int getTapiNotificationSvcSubscriptionMax() {
        String lSubMaxConfig = notificationSubscriptionMaxVal;
        try{
            // Any exception during the lookup keeps the fallback string from
            // notification.subscription.max.default.val.
            lSubMaxConfig = cacheMap.get(notificationSubscriptionMax);
        }catch(Exception e){
            eventMsgLogger.info("Error retrieving {} dynamic value from sys preference, using default value {}", notificationSubscriptionMax,
                    e.getMessage());
        }
        
        Integer lMax = null;
        if (lSubMaxConfig != null && !lSubMaxConfig.isEmpty()) {
            if (org.apache.commons.lang3.StringUtils.isNumeric(lSubMaxConfig)) {
                lMax = Integer.parseInt(lSubMaxConfig);
                if (lMax < 1) {
                    lMax = null;
                }
            }
        }
        if (lMax == null && lSubMaxConfig != null) {
            if (managerLogger.isInfoEnabled()) {
                managerLogger.info("T-API notification service, invalid configuration ({}) for \"{}\". Default value shall be used instead.", lSubMaxConfig, notificationSubscriptionMax);
            }
        }   
        if (lMax == null) {
            lMax = Integer.valueOf(DEFAULT_NOTIF_SVC_SUBSCRIPTION_MAX);
        }
        
        return lMax.intValue();
    }
    
    /**
     * Standby nodes load nothing; the active or stand-alone node loads the persisted subscriptions
     * and adds them to whatever the map already holds.
     */
    private void initNotifSubscriptionContexts() {
        if (haStateMonitor.isHaStateStandby() || haStateMonitor.isHaStateHotStandby()) {
            return;
        }
        List<SubscriptionContext> lDbContextList = dbTaskManager.getNotifSubscriptionContexts();
        if (lDbContextList == null) {
            return;
        }
        synchronized (notificationSvcContextMap) {
            for (SubscriptionContext lContext : lDbContextList) {
                notificationSvcContextMap.put(lContext.getSubscriptionUuid(), lContext);
            }
        } 
    }
    
    /**
     * The three persist helpers run the same JSON write and differ only in the status they return
     * on success: NO_CONTENT here, CREATED for create, NO_CONTENT for the plain update.
     */
    private HttpStatus updateOrCreateNotifSubscriptionContextForDelete(String subscriptionUuid,
			SubscriptionContext lContext) {
    	try {
			dbTaskManager.updateORCreateNotifSubscriptionContext(lContext.getSubscriptionUuid(), objectMapper.writeValueAsString(lContext));
		} catch (JsonProcessingException e) {
            contextLogger.error("T-API Delete Notification Subscription Service is failed while parsing Json Object");
			return HttpStatus.INTERNAL_SERVER_ERROR;
		}
    	 return HttpStatus.NO_CONTENT;
	}
    
    private HttpStatus updateOrCreateNotifSubscriptionContextForCreate(String subscriptionUuid,
			SubscriptionContext lContext) {
    	try {
			dbTaskManager.updateORCreateNotifSubscriptionContext(lContext.getSubscriptionUuid(), objectMapper.writeValueAsString(lContext));
		} catch (JsonProcessingException e) {
            contextLogger.error("T-API Create or Update Notification Subscription Service is failed while parsing Json Object");
			return HttpStatus.INTERNAL_SERVER_ERROR;
		}
    	 return HttpStatus.CREATED;
	}

	/**
	 * Uses the DB task manager's submit path, not its update-or-create path, and returns the UUID
	 * on success and null when JSON conversion fails.
	 */
	private String createNotifSubscriptionContextService(SubscriptionContext lSubscriptionContext) {
		try {
			dbTaskManager.submitNotifSubscriptionContext(lSubscriptionContext.getSubscriptionUuid(), objectMapper.writeValueAsString(lSubscriptionContext));
		} catch (JsonProcessingException e) {
            contextLogger.error("T-API create subscription is failed while parsing Json Object");
			return null;
		}
		return lSubscriptionContext.getSubscriptionUuid();
	}

	private HttpStatus updateOrCreateNotifSubscriptionContext(SubscriptionContext lContext) {
    	try {
			dbTaskManager.updateORCreateNotifSubscriptionContext(lContext.getSubscriptionUuid(), objectMapper.writeValueAsString(lContext));
		} catch (JsonProcessingException e) {
            contextLogger.error("T-API Create or Update Notification Subscription Service is failed while parsing Json Object");
			return HttpStatus.INTERNAL_SERVER_ERROR;
		}
    	 return HttpStatus.NO_CONTENT;
    }

    /**
     * Example: 123e4567-e89b-12d3-a456-426614174000 matches; the same value without hyphens does
     * not.
     */
    private boolean validUuid(String lUuid) {
       return Pattern.matches("[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}",lUuid);
    }
    
    
    /**
     * Builds one dispatch thread and numWorkerThread single-thread workers, 10 by default. Each
     * worker's queue is a FileQueue named CMWT plus its index, sized from configuration and stored
     * under the file-queue path. Each worker is registered with the sync utility as a listener.
     */
    private void createExecutorsForNotification() {
    	
        numWorkerThread = environment.getProperty("nrct.tapi.notification.threadsize",Integer.class,10);
        
        // The dispatch queue defaults to 200000 entries; beyond that, submit's execute call is
        // rejected.
        executorForDispatchCometMessage = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(environment.getProperty("nrct.notification.dispatcherqueuesize",Integer.class,200000)),new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable){
              return new Thread(runnable,"tapi-notification-manager-dispatchThread");
            }
        });
    	
    	// Clearing the list before filling it keeps list indexes aligned with worker numbers if
    	// this runs again.
    	executorMapForNotifWorkerThread.clear();
    	for(int n = 0 ; n < numWorkerThread ; n++) {
    		 int lNum = n;
			PausableThreadPoolExecutor executor = new PausableThreadPoolExecutor(1 , 1 , 0, TimeUnit.SECONDS, new FileQueue("CMWT" + lNum,environment.getProperty("nrct.tapi.notification.queuecapacity",Integer.class,1000),environment.getProperty("nrct.tapi.notification.portqueuesize",Integer.class,10000),environment.getProperty("nrct.notification.filequeuepath")), new ThreadFactory() {
				
				@Override
				public Thread newThread(Runnable runnable) {
					return new Thread(runnable,"tapi-notification-manager-worker-thread"+lNum);
				}
			});
			executorMapForNotifWorkerThread.add(executor);
			tapiSyncUtil.addListener(executor);
		}
    }
    
    public int getCurrentSequenceNumber() {
        return sequenceNumber.getCurrent();
    }

    /**
     * Called once per notification that passes the filters in processOmsMessage.
     */
    protected int getNextSequenceNumber() {
        return sequenceNumber.getNext();
    }
    
    /**
     * Uses numWorkerThread for the loop bound, so the list must contain at least that many
     * executors.
     */
    private void shutDownAllExecutors() {
        executorForDispatchCometMessage.shutdownNow();
        
    	for(int n = 0 ; n < numWorkerThread ; n++) {
			executorMapForNotifWorkerThread.get(n).shutdownNow();
		}
    }
    
	/**
	 * Masking with Integer.MAX_VALUE clears the sign bit, so the remainder is never negative.
	 * Example: hashCode -7 becomes 2147483641, and 2147483641 % 10 gives worker 1.
	 */
	public Integer generateWorkerThreadIndex (String lKeyForComet) {
		return (lKeyForComet.hashCode() & Integer.MAX_VALUE) % numWorkerThread;
	}
	
	@Override
	public void onApplicationEvent(CustomSpringEvent msg) {
		submit(msg.getMessage());
		
	}

    @EventListener
    public void haStateEventHandler(HaStateInfo aInHaStateInfo) {
        try {
            handleHaStateEvent(aInHaStateInfo);
        } catch (Exception e) {
            if (managerLogger.isWarnEnabled()) {
                managerLogger.warn("Exception occurred when handling HA state transition for T-API notification: " , e);
            }
        }
    }
	
	
    /**
     * RequestContextHolder throws when the current thread has no bound web request, for example on
     * worker threads; in that case null is passed on to the clog calls.
     */
    private HttpServletRequest getRequest() {
        HttpServletRequest request = null;
        try {
            ServletRequestAttributes attr = (ServletRequestAttributes)RequestContextHolder.currentRequestAttributes();
            request = attr.getRequest();
        }catch(Exception e) {
            contextLogger.info("Ignoring the exception : ",e);
            contextLogger.info("And proceeding futher...");
        }
        return request;
    }
    
    private void deleteFileQueueData() {
    	File file = new File(environment.getProperty("nrct.notification.filequeuepath"));
    	if(file.isDirectory()) {
    		if (managerLogger.isDebugEnabled()) {
    			managerLogger.debug("Deleting all File Queue files if its present");
    			
    		}
			Arrays.stream(file.listFiles()).forEach(File::delete);
    	}
    }

	private void initSequenceNumber() {
		// The stored number becomes the starting point, so numbering continues across restarts and
		// HA switchovers.
		final int seqNumber = dbTaskManager.fetchSequenceNumber();
		managerLogger.info("Fetching Sequence Number({}) From DB...",seqNumber);
		sequenceNumber.init(seqNumber);
	}
	private void saveSequenceNumber() {
		final int seqNumber = getCurrentSequenceNumber();
		managerLogger.info("Save Sequence Number({}) in DB...",seqNumber);
		dbTaskManager.updateSequenceNumber(seqNumber);
		
	}
	
    private void handleHaStateEvent(HaStateInfo aInHaStateInfo) {
        // Events that do not report a transition are ignored. Only standby-to-active and
        // active-to-standby changes act; every other pair, such as active to stand-alone, only
        // logs.
        if (!aInHaStateInfo.isHaStateTransitioned()) {
            return;
        }
        if (managerLogger.isInfoEnabled()) {
            managerLogger.info(aInHaStateInfo.getStateTransitionReason());
        }
        
        switch (aInHaStateInfo.getPreviousHaState()) {
        case HA_STATE_STANDBY: // do same as HOT_STANDBY
        case HA_STATE_HOT_STANDBY:
            switch (aInHaStateInfo.getHaState()) {
            case HA_STATE_ACTIVE: // do same as STAND_ALONE
            case HA_STATE_STAND_ALONE:
                handleTransitionToHaActive();
                break;
            default:
                break;
            }
            break;
        case HA_STATE_ACTIVE: // do same as STAND_ALONE
        case HA_STATE_STAND_ALONE:
            switch (aInHaStateInfo.getHaState()) {
            case HA_STATE_STANDBY: // do same as HOT_STANDBY
            case HA_STATE_HOT_STANDBY:
                handleTransitionToHaStandby();
                break;
            default:
                break;
            }
            break;
        default:
            break;
        }

        if (managerLogger.isInfoEnabled()) {
            managerLogger.info("HA state transition event is handled.");
            managerLogger.info("T-API notification service is now running in {} mode." , aInHaStateInfo.getHaState()); 
        }
    }
    
    /**
     * Closes existing SSE connections, empties the map and reloads subscriptions and the sequence
     * number from the database. The reload is skipped if the HA monitor still reports standby when
     * this runs.
     */
    private void handleTransitionToHaActive() {
        if (managerLogger.isInfoEnabled()) {
            managerLogger.info("Re-initialize subscription contexts from db ...");
        }
        shutdownSseConnections();
        synchronized (notificationSvcContextMap) {
            notificationSvcContextMap.clear();
        } 
        initNotifSubscriptionContexts();
        initSequenceNumber();
    }
    
    /**
     * A standby node keeps no contexts, so any later lookup returns NOT_FOUND until the node
     * becomes active again.
     */
    private void handleTransitionToHaStandby() {
        if (managerLogger.isInfoEnabled()) {
            managerLogger.info("Shutting down all existing SSE connections ...");
        }
        shutdownSseConnections();
        if (managerLogger.isInfoEnabled()) {
            managerLogger.info("Withdraw all SSE contexts.");
        }
        synchronized (notificationSvcContextMap) {
            notificationSvcContextMap.clear();
        } 
    }

    /**
     * Stream contexts get a random java.util UUID, start SUSPENDED, carry the stream name as their
     * only name entry and keep a reference back to this manager. They are not written to the
     * database, and the subscription limit ignores them.
     */
    public SubscriptionContext createStreamSvcSubscriptionContext(String aInStreamName,RestconfNotificationFilter aInFilter) {
        TapiCommonNameAndValue lNameAndValue = new TapiCommonNameAndValue();
        lNameAndValue.setValueName("stream-name");
        lNameAndValue.setValue(aInStreamName);
        List<TapiCommonNameAndValue> lNameList = new ArrayList<>();
        lNameList.add(lNameAndValue);

        String lUuid = UUID.randomUUID().toString();
        SubscriptionContext lContext = new SubscriptionContext(lUuid, TapiNotificationSubscriptionState.SUSPENDED, lNameList,aInFilter);
        synchronized (notificationSvcContextMap) {
            notificationSvcContextMap.put(lUuid, lContext);
        } 
        lContext.setIsStreamService();
        lContext.setNotificationManager(this);
        return lContext;
    }
    
    /**
     * Removes only stream contexts that have no SSE emitter; REST subscriptions and connected
     * streams stay, with a warning. Both checks and the removal happen under the one lock.
     */
    public void unRegisterSubscriptionContext(String aInSubscriptionUuid) {
        synchronized (notificationSvcContextMap) {
            SubscriptionContext lContext = notificationSvcContextMap.get(aInSubscriptionUuid);
            if (lContext == null) {
                return;
            }
            if (!lContext.isStreamService()) {
                if (managerLogger.isWarnEnabled()) {
                    managerLogger.warn("Unable to unregister subscription context ({}). It is not for the stream service." , aInSubscriptionUuid);
                }
                return;
            }
    
            if (lContext.getSseEmitter() != null) {
                if (managerLogger.isWarnEnabled()) {
                    managerLogger.warn("Unable to unregister subscription context ({}). It still has valid SSE Emitter." , aInSubscriptionUuid);
                }
                return;
            }
            notificationSvcContextMap.remove(aInSubscriptionUuid);
        } 
    }

    public boolean isStreamService(String aInSubscriptionId) {
        SubscriptionContext lContext = getSubscriptionContext(aInSubscriptionId);
        if (lContext == null) {
            return false;
        }
        return lContext.isStreamService();
    }

    /**
     * Reads the first name entry, which createStreamSvcSubscriptionContext sets to the stream
     * name.
     */
    public String getStreamSvcStreamName(String aInSubscriptionId) {
        SubscriptionContext lContext = getSubscriptionContext(aInSubscriptionId);
        if (lContext != null && lContext.isStreamService()) {
            return lContext.getName().get(0).getValue();
        }
        return null;
    }

    public int getSseConnectionsMax() {
        return subscriptionMax;
    }

    /**
     * Lists only contexts with a live SSE connection, split into REST subscription and stream
     * lists, with RESTCONF filter details added when present.
     */
    public SseConnectionSnapshot getSseConnectionSnapshot() {
        List<SseConnectionInfo> lSseSubscriptionConnectionList = new ArrayList<>();
        List<SseConnectionInfo> lSseStreamConnectionList = new ArrayList<>();
        synchronized (notificationSvcContextMap) {
            for (SubscriptionContext lContext : notificationSvcContextMap.values()) {
                if (!lContext.isSseConnected()) {
                    continue;
                }
                SseConnectionInfo lConnectionInfo = new SseConnectionInfo();
                lConnectionInfo.setName(lContext.getName());
                lConnectionInfo.setSubscriptionUuid(lContext.getSubscriptionUuid());
                lConnectionInfo.setSubscriptionState(lContext.getSubscriptionState());
                lConnectionInfo.setIsStreamService(lContext.isStreamService());
                lConnectionInfo.setSseConnectionTime(lContext.getSseTimeSinceCreation());
                lConnectionInfo.setNotificationFilter(lContext.getNotificationFilter());
                if (lContext.getRestconfFilter() != null) {
                    lConnectionInfo.setRestconfFilterInput(lContext.getRestconfFilter().getInput());
                    lConnectionInfo.setRestconfFilter(lContext.getRestconfFilter().getFilter());
                }
                
                if (lContext.isStreamService()) {
                    lSseStreamConnectionList.add(lConnectionInfo);
                } else {
                    lSseSubscriptionConnectionList.add(lConnectionInfo);
                }
            }
        }
        SseConnectionSnapshot lSseConnections = new SseConnectionSnapshot();
        lSseConnections.setSseSubscriptionSvcConnections(lSseSubscriptionConnectionList);
        lSseConnections.setSseStreamConnections(lSseStreamConnectionList);
        return lSseConnections;
    }

    /**
     * Also changes the SSE connection limit, because getSseConnectionsMax returns the same field.
     */
    public void setSubscriptionMax(int subscriptionMax) {
        this.subscriptionMax = subscriptionMax;
    }

    public int getSubscriptionMax() {
        return subscriptionMax;
    }
    
    /**
     * Kafka path: the topic is converted to a channel key and the handler splits the message, then
     * items are routed by decode key as in processCometMessage. Unlike submit, there is no running
     * or HA check and no dispatch thread; routing runs on the caller's thread.
     */
    public void processKafkaMessage(HashMap aInMessage , String topics) {
        
        String lTopic = getChannelDetailsFromTopics(topics);
        
        if (eventMsgLogger.isDebugEnabled()) {
            eventMsgLogger.debug("WSNOC Kafka message : {}" , aInMessage);
        }
        if(lTopic == null) {
            if (eventMsgLogger.isDebugEnabled()) {
                eventMsgLogger.debug("NMF-T Kafka Topic ({}) is not supported in this WSRC release." , lTopic);
            }
            return;
        }
        
        IOmsEventMsgHandler lHandler = eventChannelHandlerMap.get(lTopic);
        if (lHandler == null) {
            if (eventMsgLogger.isDebugEnabled()) {
                eventMsgLogger.debug("NMF-T Kafka Topic ({}) is not supported in this WSRC release." , lTopic);
            }
            return;
        }
        
       // For the map-node wildcard the handler gets the original dotted topic, which keeps the
       // node part; for any other topic it gets the converted channel key.
       List<HashMap> lKafkaMsgList = lHandler.convertKafkaMessage(aInMessage , populateLTopic(lTopic , topics));
        
        if (lKafkaMsgList == null || lKafkaMsgList.isEmpty()) {
            if (eventMsgLogger.isDebugEnabled()) {
                String lMsgJson = jsonContext.getGenerator().generate(aInMessage);
                eventMsgLogger.debug("Received Kafka message on topic ({}) is not supported for WSRC notification. Drop it. Message: {}" , topics, lMsgJson);
            }
        } else {
            for(HashMap lKafkaMsg:lKafkaMsgList) {
                String lDecodeKeyForKafkaMsg = lHandler.getKeyForDecodeMessage(lKafkaMsg, lTopic);
                
                if (!StringUtils.hasText(lDecodeKeyForKafkaMsg)) {
                    if (eventMsgLogger.isDebugEnabled()) {
                        String lMsgJson = jsonContext.getGenerator().generate(aInMessage);
                        eventMsgLogger.debug("Decode Key is not found for received kafka message on topic ({}). Drop it. Message: {}" ,topics, lMsgJson);
                    }
                    continue;
                }
                if (eventMsgLogger.isDebugEnabled()) {
                    eventMsgLogger.debug("WSNOC Kafka message processed to thread : {}" , lKafkaMsg);
                }
                
                try {
                	// Uses the same hashing as the CometD path, so items with the same decode key
                	// from either source go to the same worker.
                	executorMapForNotifWorkerThread.get(generateWorkerThreadIndex(lDecodeKeyForKafkaMsg)).execute(new OMSMessageTask(lKafkaMsg, lTopic));
                }catch(Exception e) {
                	managerLogger.error("Exception occured in Worker Thread : {}",e.getMessage());
                }
            }
        }
    }
    
    /**
     * Only the map-node wildcard is swapped back to the raw topic; every other key is returned
     * unchanged.
     */
    private String populateLTopic(String lTopic, String lOriginal) {
    	if("/oms1350/events/map/node/**".equalsIgnoreCase(lTopic)) { return lOriginal; }
    	return lTopic;
    }
    
    /**
     * Blank input returns null. Otherwise dots become slashes and a leading slash is added, then
     * job-event and map-node paths fold to their wildcard keys. These prefixes have no trailing
     * slash, so a topic that is exactly one of them also folds.
     */
    public String getChannelDetailsFromTopics(String topics) {
        
        if(StringUtils.hasText(topics)) {

            String lTopic = "/" + topics.replace(".", "/");
            if (lTopic.startsWith("/oms1350/events/otn/prov/jobEvent")) {
                lTopic = "/oms1350/events/otn/prov/jobEvent/**";
            } else if (lTopic.startsWith("/oms1350/events/map/node")) {
                lTopic = "/oms1350/events/map/node/**";
            }
            return lTopic;
        }
        return null;
    }
    
    
    /**
     * Deletes all SSE connections.
     */
    public boolean deleteAllSseConnections() {
        // Throws HaStateException on a standby node; otherwise it shuts down every connection and
        // always returns true. Contexts stay in the map.
        validateHaState();
        shutdownSseConnections();
        return true;
    }

    /**
     * Deletes SSE connection matching the given UUID.
     * @param aInUUID The SSE connection UUID
     */
    public void deleteSseConnection(String aInUUID) {
        // The HA check runs before parameter validation, so a standby node rejects even a blank
        // UUID with HaStateException.
        validateHaState();

        if (org.apache.commons.lang3.StringUtils.isBlank(aInUUID)) {
            String lErrorMsg = "Invalid UUID (" + aInUUID + ")";
            throw new InvalidParameterException(lErrorMsg);
        }

        SubscriptionContext lContext = getSubscriptionContext(aInUUID);
        if (lContext == null) {
            String lErrorMsg = "Invalid UUID (" + aInUUID + "), context not found.";
            throw new InvalidParameterException(lErrorMsg);
        }
        // Only the connection is shut down; the subscription context stays registered and can be
        // reconnected.
        lContext.shutdown();
    }
    
    /**
     * Validates HA state and throws exception if not valid.
     */
    private void validateHaState() {
        // Active and stand-alone nodes pass; standby and hot standby throw with the current HA
        // state in the message.
        if (!haStateMonitor.isHaStateStandby() && !haStateMonitor.isHaStateHotStandby()) {
            return;
        }

        String lErrorMsg = "WSRC T-API is running in " + haStateMonitor.getCurrentHaState() + " mode. Please retry on the ACTIVE machine";
        if (managerLogger.isInfoEnabled()) {
            managerLogger.info(lErrorMsg);
        }
        
        throw new HaStateException(lErrorMsg);
    }
}
