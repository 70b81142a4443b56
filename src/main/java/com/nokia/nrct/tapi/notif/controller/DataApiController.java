/*
 * A Spring REST controller, registered only when the property tapiVersion equals Tapi213, serves
 * the TAPI notification-context data paths: subscription services, their filters and name/value
 * entries, and per-notification queries. Write operations pass the request to the notification
 * manager and return the HttpStatus it reports, with no body. Read operations fetch an object from
 * the manager or the query manager, wrap it in the matching wrapper type, and answer NOT_FOUND
 * when the lookup yields null. Methods ending in "Updated" accept wrapper bodies, unwrap them and
 * delegate to the plain handlers or to the manager, returning INTERNAL_SERVER_ERROR when the
 * wrapper itself is null. Channel, alarm and TCA paths answer NOT_IMPLEMENTED, and some add a
 * fixed sample body when the Accept header names application/json.
 */
package com.nokia.nrct.tapi.notif.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nokia.nrct.tapi.common.service.NrctHaStateMonitor;
import com.nokia.nrct.tapi.common.userexceptions.NotifSubscribeException;
import com.nokia.nrct.tapi.common.userexceptions.RequestValidationException;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValueWrapper;
import com.nokia.nrct.tapi.model.model.TapiNotificationNameAndValueChange;
import com.nokia.nrct.tapi.model.model.TapiNotificationNameAndValueChangeWrapper;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotificationChannel;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotificationContext;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotificationContextWrapper;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotificationSubscriptionService;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotificationSubscriptionServiceWrapper;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotificationWrapper;
import com.nokia.nrct.tapi.model.model.TapiNotificationSubscriptionFilter;
import com.nokia.nrct.tapi.model.model.TapiNotificationSubscriptionFilterWrapper;
import com.nokia.nrct.tapi.model.model.unused.TapiNotificationAlarmInfo;
import com.nokia.nrct.tapi.model.model.unused.TapiNotificationTcaInfo;
import com.nokia.nrct.tapi.notif.service.TapiNotificationManager;
import com.nokia.nrct.tapi.notif.service.TapiNotificationQueryManager;

import io.swagger.v3.oas.annotations.Parameter;

import jakarta.servlet.http.HttpServletRequest;

import java.io.IOException;

import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * Implementation of DataApi interface for the TAPI notification data paths.
 */
@RestController("tapi-notification-data")
@ConditionalOnProperty(name= "tapiVersion", havingValue= "Tapi213", matchIfMissing = false)
public class DataApiController implements DataApi {

    /**
     * Shared by all handlers; the info log in the subscription-limit check is guarded by
     * isInfoEnabled, and IOException from sample parsing is logged at error level.
     */
    private static final Logger log = LoggerFactory.getLogger(DataApiController.class);
    /**
     * Holds the subscription services this controller creates, updates, deletes and reads; nearly
     * every write handler returns the HttpStatus this manager reports unchanged.
     */
    @Autowired
    TapiNotificationManager manager;

    /**
     * @brief The instance of TapiNotificationQueryManager implemented in
     * TapiNotificationQueryManager.java
     */
    @Autowired
    TapiNotificationQueryManager queryManager;

    /**
     * Used only to parse the fixed sample JSON literals in the Accept-dependent handlers into
     * model objects; the subscription handlers never touch it.
     */
    private final ObjectMapper objectMapper;

    /**
     * Read in the Accept-dependent handlers to get the Accept header of the call being served.
     */
    private final HttpServletRequest request;

    /**
     * Instance of HA state monitor
     */
    @Autowired
    NrctHaStateMonitor haStateMonitor;

    /**
     * Constructor injection sets the two final fields, while manager, queryManager and
     * haStateMonitor are injected into their fields after construction.
     */
    @Autowired
    public DataApiController(ObjectMapper objectMapper, HttpServletRequest request) {
        this.objectMapper = objectMapper;
        this.request = request;
    }

    /**
     * This operation deletes all subscription services of the notification context.
     * Path "/context/notification-context"
     * 
     * @returns the HTTP status reported by the manager.
     */
    @Override
    public ResponseEntity<Void> dataContextNotificationContextDeleteUpdated() {
        // Delete all subscription services.
        HttpStatus lStatus = manager.deleteSubscriptionServices();
        // The manager decides the outcome of the bulk delete, and its status becomes the whole
        // response, with no headers or body.
        return new ResponseEntity<Void>(lStatus);
    }

    /**
     * This operation creates a tapi.notification.SubscriptionService. This operation has been
     * implemented from the data api controller implementation of the Tapi
     * path "/context/notification-context/notif-subscription"
     * 
     * @return CREATED with the location of the new subscription on success.
     * @throws RequestValidationException if the payload is missing.
     * @throws NotifSubscribeException if the maximum number of subscriptions is reached.
     */
    public ResponseEntity<Void> dataContextNotificationContextNotifSubscriptionPost(@Parameter(description = "tapi notification subscription service to be created") @Valid @RequestBody TapiNotificationNotificationSubscriptionService bodyParam) {

        // Spring normally rejects a missing request body before this point, but the wrapper POST
        // handler below calls this method directly with the wrapper's inner subscription, which
        // can be null; this check turns that case into a RequestValidationException.
        if(bodyParam == null)
        {
            throw new RequestValidationException("Notif subscription in the payload is empty/invalid");
        }

        // The limit is checked before creation so a full service table never reaches
        // createSubscriptionService; this POST path throws, whereas the PUT create path answers
        // TOO_MANY_REQUESTS.
        if (manager.isMaxSubscriptionServicesReached() == true)
        {
            if(log.isInfoEnabled())
            {
                log.info("Max configured subscription sessions are reached.");
            }
                
            // The configured maximum is read back from the manager so the message shows the real
            // limit, for example "allowed is 10" when getSubscriptionMax returns 10.
            throw new NotifSubscribeException(String.format("Maximum number of notification subscriptions allowed is %d. Please delete unused subscriptions to create a new one.",manager.getSubscriptionMax()));
        }

        // A null uuid is passed, unlike the PUT path, which passes the uuid from the URL; the
        // returned string is handled below as a conflict marker, a new uuid, or null.
        String lUuid = manager.createSubscriptionService(null, bodyParam);

        // The manager signals a conflict by returning the literal enum name "CONFLICT" instead of
        // a uuid, so this test must run before the non-null test, or "CONFLICT" would be used as a
        // Location id.
        if(HttpStatus.CONFLICT.name().equals(lUuid)){
            return new ResponseEntity<Void>(HttpStatus.CONFLICT);
        }
        // Any non-null, non-conflict string is taken to be the uuid of the created subscription.
        if (lUuid != null) {
            HttpHeaders lHttpHeaders = new HttpHeaders();
            // The builder has no scheme or host, so the Location header is a relative path; for
            // the returned uuid "abc" it becomes "/sse/abc".
            lHttpHeaders.setLocation(UriComponentsBuilder.newInstance().path("/sse/{id}").buildAndExpand(lUuid).toUri());
            return new ResponseEntity<Void>(lHttpHeaders, HttpStatus.CREATED);
        }
        // A null uuid from the manager means creation failed without a conflict, which is reported
        // as a server error.
        return new ResponseEntity<Void>(HttpStatus.INTERNAL_SERVER_ERROR);
    }

    /**
     * Delete notification subscription service based on UUID.
     * @param uuid
     */
    @Override
    public ResponseEntity<Void> dataContextTapiNotificationContextNotifSubscriptionuuidDelete(@Parameter(description = "Id of notif-subscription",required=true) @PathVariable("uuid") String uuid) {
        // Whether the uuid exists or not is left to the manager, and its status, for example
        // NOT_FOUND or OK, is returned as-is.
        HttpStatus lStatus = manager.deleteSubscriptionService(uuid);
        return new ResponseEntity<Void>(lStatus);
    }

    /**
     * Delete the specific name and value data from the subscription service.
     * @param uuid
     * @param valueName
     */
    @Override
    public ResponseEntity<Void> dataContextTapiNotificationContextNotifSubscriptionuuidNamevalueNameDelete(@Parameter(description = "Id of notif-subscription",required=true) @PathVariable("uuid") String uuid,@Parameter(description = "Id of name",required=true) @PathVariable("value-name") String valueName) {
        // Removes one entry, keyed by valueName, from the subscription's own name list, as opposed
        // to the filter's name list handled further down.
        HttpStatus lStatus = manager.subscriptionServiceDeleteNameAndValue(uuid, valueName);
        return new ResponseEntity<Void>(lStatus);
    }

    /**
     * Deleting the notification-channel is not implemented.
     * @param uuid
     */
    public ResponseEntity<Void> dataContextNotificationContextNotifSubscriptionuuidNotificationChannelDelete(@Parameter(description = "Id of notif-subscription",required=true) @PathVariable("uuid") String uuid) {
        // Not implemented.
        return new ResponseEntity<Void>(HttpStatus.NOT_IMPLEMENTED);
    }

    /**
     * Implementation not done for this version.
     * @param uuid
     * @return
     */
    public ResponseEntity<TapiNotificationNotificationChannel> dataContextNotificationContextNotifSubscriptionuuidNotificationChannelGet(@Parameter(description = "Id of notif-subscription",required=true) @PathVariable("uuid") String uuid) {
        String accept = request.getHeader("Accept");
        if (accept != null && accept.contains("application/json")) {
            try {
                return new ResponseEntity<TapiNotificationNotificationChannel>(objectMapper.readValue("\"\"", TapiNotificationNotificationChannel.class), HttpStatus.NOT_IMPLEMENTED);
            } catch (IOException e) {
                log.error("Couldn't serialize response for content type application/json : {}", e);
                return new ResponseEntity<TapiNotificationNotificationChannel>(HttpStatus.INTERNAL_SERVER_ERROR);
            }
        }

        // The status is the same with or without the JSON branch; only the presence of a body
        // differs.
        return new ResponseEntity<TapiNotificationNotificationChannel>(HttpStatus.NOT_IMPLEMENTED);
    }

    /**
     * Implementation not done for this version.
     * @param uuid
     * @param tapiCommonNameAndValueBodyParam
     */
    public ResponseEntity<Void> dataContextNotificationContextNotifSubscriptionuuidNotificationChannelNamePost(@Parameter(description = "Id of notif-subscription",required=true) @PathVariable("uuid") String uuid,@Parameter(description = "tapi.common.NameAndValue to be added to list") @Valid @RequestBody TapiCommonNameAndValue tapiCommonNameAndValueBodyParam) {
        // Nothing to do here in the current implementation.
        return new ResponseEntity<Void>(HttpStatus.NOT_IMPLEMENTED);
    }

    /**
     * Deleting a name and value pair from the notification channel is not implemented.
     * @param uuid
     * @param valueName
     */
    public ResponseEntity<Void> dataContextNotificationContextNotifSubscriptionuuidNotificationChannelNamevalueNameDelete(@Parameter(description = "Id of notif-subscription",required=true) @PathVariable("uuid") String uuid,@Parameter(description = "Id of name",required=true) @PathVariable("value-name") String valueName) {
        // Nothing to do for this implementation.
        return new ResponseEntity<Void>(HttpStatus.NOT_IMPLEMENTED);
    }

    /**
     * Not implemented; for JSON requests a sample name and value pair is returned
     * along with NOT_IMPLEMENTED.
     * @param uuid
     * @param valueName
     * @return
     */
    public ResponseEntity<TapiCommonNameAndValue> dataContextNotificationContextNotifSubscriptionuuidNotificationChannelNamevalueNameGet(@Parameter(description = "Id of notif-subscription",required=true) @PathVariable("uuid") String uuid,@Parameter(description = "Id of name",required=true) @PathVariable("value-name") String valueName) {
        // Same Accept test as the channel GET: the sample body is attached only when the header
        // mentions application/json.
        String accept = request.getHeader("Accept");
        if (accept != null && accept.contains("application/json")) {
            try {
                // The literal is parsed anew on every call, so each response carries a fresh
                // object whose value-name and value are both placeholder strings.
                return new ResponseEntity<TapiCommonNameAndValue>(objectMapper.readValue("{  \"value-name\" : \"value-name\",  \"value\" : \"value\"}", TapiCommonNameAndValue.class), HttpStatus.NOT_IMPLEMENTED);
            } catch (IOException e) {
                log.error("Couldn't serialize response for content type application/json", e);
                return new ResponseEntity<TapiCommonNameAndValue>(HttpStatus.INTERNAL_SERVER_ERROR);
            }
        }
        // Nothing to do here and return HTTP status as expected.
        return new ResponseEntity<TapiCommonNameAndValue>(HttpStatus.NOT_IMPLEMENTED);
    }

    /**
     * Creating a name and value pair attribute for the notification channel is not implemented.
     * @param uuid
     * @param valueName
     * @param tapiCommonNameAndValueBodyParam
     */
    public ResponseEntity<Void> dataContextNotificationContextNotifSubscriptionuuidNotificationChannelNamevalueNamePost(@Parameter(description = "Id of notif-subscription",required=true) @PathVariable("uuid") String uuid,@Parameter(description = "Id of name",required=true) @PathVariable("value-name") String valueName,@Parameter(description = "tapi.common.NameAndValue to be added to list") @Valid @RequestBody TapiCommonNameAndValue tapiCommonNameAndValueBodyParam) {
        // Nothing to do here as the current implementation has nothing defined.
        return new ResponseEntity<Void>(HttpStatus.NOT_IMPLEMENTED);
    }

    /**
     * Updating the name and value attribute of the notification channel is not implemented.
     * @param uuid
     * @param valueName
     * @param tapiCommonNameAndValueBodyParam
     */
    public ResponseEntity<Void> dataContextNotificationContextNotifSubscriptionuuidNotificationChannelNamevalueNamePut(@Parameter(description = "Id of notif-subscription",required=true) @PathVariable("uuid") String uuid,@Parameter(description = "Id of name",required=true) @PathVariable("value-name") String valueName,@Parameter(description = "tapi.common.NameAndValue to be added or updated") @Valid @RequestBody TapiCommonNameAndValue tapiCommonNameAndValueBodyParam) {
        // Not implemented.
        return new ResponseEntity<Void>(HttpStatus.NOT_IMPLEMENTED);
    }

    /**
     * Creating the notification channel for the subscription service is not implemented.
     * @param uuid
     * @param tapiNotificationNotificationChannelBodyParam
     */
    public ResponseEntity<Void> dataContextNotificationContextNotifSubscriptionuuidNotificationChannelPost(@Parameter(description = "Id of notif-subscription",required=true) @PathVariable("uuid") String uuid,@Parameter(description = "tapi.notification.NotificationChannel to be added to list") @Valid @RequestBody TapiNotificationNotificationChannel tapiNotificationNotificationChannelBodyParam) {
        return new ResponseEntity<Void>(HttpStatus.NOT_IMPLEMENTED);
    }

    /**
     * Updating the notification channel for the subscription service is not implemented.
     * @param uuid
     * @param tapiNotificationNotificationChannelBodyParam
     */
    public ResponseEntity<Void> dataContextNotificationContextNotifSubscriptionuuidNotificationChannelPut(@Parameter(description = "Id of notif-subscription",required=true) @PathVariable("uuid") String uuid, @Parameter(description = "tapi.notification.NotificationChannel to be added or updated") @Valid @RequestBody TapiNotificationNotificationChannel tapiNotificationNotificationChannelBodyParam) {
        return new ResponseEntity<Void>(HttpStatus.NOT_IMPLEMENTED);
    }

    /**
     * Alarm information of a notification is not implemented; for JSON requests a sample
     * is returned along with NOT_IMPLEMENTED.
     * @param uuid
     * @param notificationUuid
     * @return
     */
    public ResponseEntity<TapiNotificationAlarmInfo> dataContextNotificationContextNotifSubscriptionuuidNotificationnotificationUuidAlarmInfoGet(@Parameter(description = "Id of notif-subscription",required=true) @PathVariable("uuid") String uuid,@Parameter(description = "Id of notification",required=true) @PathVariable("notification-uuid") String notificationUuid) {
        // The sample alarm info below is identical to the one in the notification-level alarm
        // handler further down; the two uuids from the path are not consulted.
        String accept = request.getHeader("Accept");
        if (accept != null && accept.contains("application/json")) {
            try {
                return new ResponseEntity<TapiNotificationAlarmInfo>(objectMapper.readValue("{  \"probable-cause\" : \"probable-cause\",  \"service-affecting\" : { },  \"is-transient\" : false,  \"perceived-severity\" : { }}", TapiNotificationAlarmInfo.class), HttpStatus.NOT_IMPLEMENTED);
            } catch (IOException e) {
                log.error("Couldn't serialize response for content type application/json : {}", e);
                return new ResponseEntity<TapiNotificationAlarmInfo>(HttpStatus.INTERNAL_SERVER_ERROR);
            }
        }
        // Clients whose Accept header does not mention JSON get NOT_IMPLEMENTED with no body.
        return new ResponseEntity<TapiNotificationAlarmInfo>(HttpStatus.NOT_IMPLEMENTED);
    }

    /**
     * TCA information of a notification is not implemented; for JSON requests a sample
     * is returned along with NOT_IMPLEMENTED.
     * @param uuid
     * @param notificationUuid
     * @return
     */
    public ResponseEntity<TapiNotificationTcaInfo> dataContextNotificationContextNotifSubscriptionuuidNotificationnotificationUuidTcaInfoGet(@Parameter(description = "Id of notif-subscription",required=true) @PathVariable("uuid") String uuid,@Parameter(description = "Id of notification",required=true) @PathVariable("notification-uuid") String notificationUuid) {
        // Mirrors the alarm handler above, but parses a TCA sample literal with numeric and
        // boolean placeholder fields.
        String accept = request.getHeader("Accept");
        if (accept != null && accept.contains("application/json")) {
            try {
                return new ResponseEntity<TapiNotificationTcaInfo>(objectMapper.readValue("{  \"threshold-crossing\" : { },  \"threshold-parameter\" : \"threshold-parameter\",  \"is-transient\" : false,  \"threshold-value\" : 0,  \"perceived-severity\" : { },  \"suspect-interval-flag\" : false,  \"measurement-interval\" : \"measurement-interval\"}", TapiNotificationTcaInfo.class), HttpStatus.NOT_IMPLEMENTED);
            } catch (IOException e) {
                log.error("Couldn't serialize response for content type application/json : {}", e);
                return new ResponseEntity<TapiNotificationTcaInfo>(HttpStatus.INTERNAL_SERVER_ERROR);
            }
        }
        return new ResponseEntity<TapiNotificationTcaInfo>(HttpStatus.NOT_IMPLEMENTED);
    }

    /**
     * Update or put a Notification Subscription object.
     * If the subscription service not exist, then it will be created.
     * @param uuid
     * @param bodyParam
     * @return
     */
    public ResponseEntity<Void> dataContextNotificationContextNotifSubscriptionuuidPut(@Parameter(description = "Id of notif-subscription",required=true) @PathVariable("uuid") String uuid, @Parameter(description = "tapi notification subscription service to be created or updated") @Valid @RequestBody TapiNotificationNotificationSubscriptionService bodyParam) {
        // As with POST, a null body can only arrive here through the wrapper PUT handler when the
        // wrapper holds no subscription.
        if(bodyParam == null)
        {
            throw new RequestValidationException("Notif Subscription in the payload is empty/invalid");
        }

        // Every branch of the if/else below assigns this, except the TOO_MANY_REQUESTS case, which
        // returns directly.
        ResponseEntity<Void> lResponseEntity = null;
        // Check if subscription service exists, is yes then update else create the new one.
        if (manager.hasSubscriptionService(uuid) == true) {
        	// Existing subscription: a full update whose status, for example OK or a
        	// validation-related status, is reported unchanged by the manager.
        	HttpStatus lStatus = manager.updateSubscriptionService(uuid, bodyParam);
        	lResponseEntity = new ResponseEntity<Void>(lStatus);
        } else {
        	// The limit applies only when a new subscription would be created; updating an
        	// existing one is allowed even when the table is full.
        	if (manager.isMaxSubscriptionServicesReached() == true) {
                if(log.isInfoEnabled())
                    log.info("Max configured subscription sessions are reached.");
            	// Here the limit yields HTTP 429 instead of the NotifSubscribeException used by
            	// POST.
            	return new ResponseEntity<Void>(HttpStatus.TOO_MANY_REQUESTS);
        	}
        	// The caller-chosen uuid from the URL is handed to the manager, so the created
        	// subscription is expected to carry that id.
        	String lUuid = manager.createSubscriptionService(uuid, bodyParam);
            // Same "CONFLICT" string convention as in POST, checked before the null test for the
            // same reason.
            if (HttpStatus.CONFLICT.name().equals(lUuid)) {
                lResponseEntity = new ResponseEntity<Void>(HttpStatus.CONFLICT);
            } else if (lUuid != null) {
                HttpHeaders lHttpHeaders = new HttpHeaders();
                // The Location is built from the path uuid rather than the returned string; a PUT
                // to uuid "abc" yields "/sse/abc".
                lHttpHeaders.setLocation(UriComponentsBuilder.newInstance().path("/sse/{id}").buildAndExpand(uuid).toUri());
                lResponseEntity = new ResponseEntity<Void>(lHttpHeaders, HttpStatus.CREATED);
            } else {
                lResponseEntity = new ResponseEntity<Void>(HttpStatus.INTERNAL_SERVER_ERROR);
            }
        }

        // Either an update status, CONFLICT, CREATED with Location, or INTERNAL_SERVER_ERROR.
        return lResponseEntity;
    }
    /**
     * Delete the subscription filter attribute from the subscription service.
     * @param uuid
     * @return
     */
    @Override
    public ResponseEntity<Void> dataContextTapiNotificationContextNotifSubscriptionuuidSubscriptionFilterDelete(@Parameter(description = "Id of notif-subscription",required=true) @PathVariable("uuid") String uuid) {
        // Removes the filter attribute as a whole; single filter entries are removed by the
        // name/value delete below.
        HttpStatus lStatus = manager.deleteSubscriptionFilter(uuid);
        return new ResponseEntity<Void>(lStatus);
    }

    /**
     * Create name and value pair to subscription filter attribute of the subscription service.
     * @param uuid
     * @param bodyParam
     * @return
     */
    public ResponseEntity<Void> dataContextNotificationContextNotifSubscriptionuuidSubscriptionFilterNamePost(@Parameter(description = "Id of notif-subscription",required=true) @PathVariable("uuid") String uuid,@Parameter(description = "tapi NameAndValue to be added to list") @Valid @RequestBody TapiCommonNameAndValue bodyParam) {
        // A null body reaches here only through the wrapper filter-name POST, when the wrapper
        // holds no name.
        if (bodyParam != null) {
            HttpStatus lStatus = manager.subscriptionServiceFilterCreateNameAndValue(uuid, bodyParam);
            return new ResponseEntity<Void>(lStatus);
        } else {
            // Missing payload becomes a RequestValidationException instead of a status, unlike a
            // null wrapper, which yields INTERNAL_SERVER_ERROR.
            throw new RequestValidationException("Name and Value in the payload is empty/invalid");
        }
    }

    /**
     * Delete the name and value pair attribute from the subscription service.
     * @param uuid
     * @param valueName
     */
    @Override
    public ResponseEntity<Void> dataContextTapiNotificationContextNotifSubscriptionuuidSubscriptionFilterNamevalueNameDelete(
            @Parameter(description = "Id of notif-subscription", required = true) @PathVariable("uuid") String uuid,
            @Parameter(description = "Id of name", required = true) @PathVariable("value-name") String valueName) {
        // The manager looks up the subscription by uuid and the filter entry by valueName, and
        // reports the outcome status.
        HttpStatus lStatus = manager.subscriptionServiceFilterDeleteNameAndValue(uuid, valueName);
        return new ResponseEntity<Void>(lStatus);
    }

    /**
     * Update the name and value pair attribute of the subscription filter.
     * @param uuid
     * @param valueName
     * @param bodyParam
     */
    public ResponseEntity<Void> dataContextNotificationContextNotifSubscriptionuuidSubscriptionFilterNamevalueNamePut(@Parameter(description = "Id of notif-subscription",required=true) @PathVariable("uuid") String uuid,@Parameter(description = "Id of name",required=true) @PathVariable("value-name") String valueName,@Parameter(description = "tapi NameAndValue to be added or updated") @Valid @RequestBody TapiCommonNameAndValue bodyParam) {
        if (bodyParam != null) {
            // The path valueName selects the entry to change, while bodyParam carries its new
            // content; how the two relate is up to the manager.
            HttpStatus lStatus = manager.subscriptionServiceFilterUpdateNameAndValue(uuid, valueName, bodyParam);
            return new ResponseEntity<Void>(lStatus);
        } else {
            throw new RequestValidationException("Name value in the payload is empty/invalid");
        }
    }
    /**
     * Create the subscription filter attribute to the subscription service.
     * @param uuid
     * @param bodyParam
     */
    public ResponseEntity<Void> dataContextNotificationContextNotifSubscriptionuuidSubscriptionFilterPost(@Parameter(description = "Id of notif-subscription",required=true) @PathVariable("uuid") String uuid,@Parameter(description = "tapi notification subscription filter to be added to list") @Valid @RequestBody TapiNotificationSubscriptionFilter bodyParam) {
        // Creation of a whole filter; the null branch can be hit through the wrapper filter POST
        // with an empty wrapper.
        if (bodyParam != null) {
        	HttpStatus lStatus = manager.subscriptionServiceCreateFilter(uuid, bodyParam);
            return new ResponseEntity<Void>(lStatus);
        } else {
            throw new RequestValidationException("Subscription filter in the payload is empty/invalid");
        }
    }

    /**
     * Update the subscription filter attribute of the subscription service.
     * @param uuid
     * @param bodyParam
     * @return
     */
    public ResponseEntity<Void> dataContextNotificationContextNotifSubscriptionuuidSubscriptionFilterPut(@Parameter(description = "Id of notif-subscription",required=true) @PathVariable("uuid") String uuid,@Parameter(description = "tapi notification subscription filter to be added or updated") @Valid @RequestBody TapiNotificationSubscriptionFilter bodyParam) {
         if (bodyParam != null) {
        	 // Same shape as the filter POST, but delegates to the update call in the manager.
        	 HttpStatus lStatus = manager.subscriptionServiceUpdateFilter(uuid, bodyParam);
             return new ResponseEntity<Void>(lStatus);
         } else {
             throw new RequestValidationException("Subscription filter in the payload is empty/invalid");
         }
    }

    /**
     * Implementation not yet available.
     * @param uuid
     * @return
     */
    public ResponseEntity<TapiNotificationAlarmInfo> dataContextNotificationContextNotificationuuidAlarmInfoGet(@Parameter(description = "Id of notification",required=true) @PathVariable("uuid") String uuid) {
        // Notification-level counterpart of the subscription-scoped alarm handler, returning the
        // same sample literal for JSON clients.
        String accept = request.getHeader("Accept");
        if (accept != null && accept.contains("application/json")) {
            try {
                return new ResponseEntity<TapiNotificationAlarmInfo>(objectMapper.readValue("{  \"probable-cause\" : \"probable-cause\",  \"service-affecting\" : { },  \"is-transient\" : false,  \"perceived-severity\" : { }}", TapiNotificationAlarmInfo.class), HttpStatus.NOT_IMPLEMENTED);
            } catch (IOException e) {
                log.error("Couldn't serialize response for content type application/json : {}", e);
                return new ResponseEntity<TapiNotificationAlarmInfo>(HttpStatus.INTERNAL_SERVER_ERROR);
            }
        }

        return new ResponseEntity<TapiNotificationAlarmInfo>(HttpStatus.NOT_IMPLEMENTED);
    }

    /**
     * Implementation not yet available.
     * @param uuid
     * @return
     */
    public ResponseEntity<TapiNotificationTcaInfo> dataContextNotificationContextNotificationuuidTcaInfoGet(@Parameter(description = "Id of notification",required=true) @PathVariable("uuid") String uuid) {
        // Notification-level counterpart of the subscription-scoped TCA handler, returning the
        // same sample literal for JSON clients.
        String accept = request.getHeader("Accept");
        if (accept != null && accept.contains("application/json")) {
            try {
                return new ResponseEntity<TapiNotificationTcaInfo>(objectMapper.readValue("{  \"threshold-crossing\" : { },  \"threshold-parameter\" : \"threshold-parameter\",  \"is-transient\" : false,  \"threshold-value\" : 0,  \"perceived-severity\" : { },  \"suspect-interval-flag\" : false,  \"measurement-interval\" : \"measurement-interval\"}", TapiNotificationTcaInfo.class), HttpStatus.NOT_IMPLEMENTED);
            } catch (IOException e) {
                log.error("Couldn't serialize response for content type application/json : {}", e);
                return new ResponseEntity<TapiNotificationTcaInfo>(HttpStatus.INTERNAL_SERVER_ERROR);
            }
        }
        return new ResponseEntity<TapiNotificationTcaInfo>(HttpStatus.NOT_IMPLEMENTED);
    }

    /**
     * Creating the tapi.notification.NotificationContext by POST operation is not implemented.
     * @param tapiNotificationNotificationContextBodyParam
     */
    public ResponseEntity<Void> dataContextNotificationContextPost(@Parameter(description = "tapi.notification.NotificationContext to be added to list") @Valid @RequestBody TapiNotificationNotificationContext tapiNotificationNotificationContextBodyParam) {
        return new ResponseEntity<Void>(HttpStatus.NOT_IMPLEMENTED);
    }

    /**
     * Updating the tapi.notification.NotificationContext by PUT operation is not implemented.
     * @param tapiNotificationNotificationContextBodyParam
     */
    public ResponseEntity<Void> dataContextNotificationContextPut(@Parameter(description = "tapi.notification.NotificationContext to be added or updated") @Valid @RequestBody TapiNotificationNotificationContext tapiNotificationNotificationContextBodyParam) {
        return new ResponseEntity<Void>(HttpStatus.NOT_IMPLEMENTED);
    }

    /**
     * Returns OK with whatever context the manager builds; there is no NOT_FOUND case, so an empty
     * context still yields 200.
     */
    @Override
    public ResponseEntity<TapiNotificationNotificationContextWrapper> dataContextNotificationContextGetUpdated() {
        TapiNotificationNotificationContextWrapper notifContextWrapper = new TapiNotificationNotificationContextWrapper();
        notifContextWrapper.setTapiNotificationnotificationContext(manager.getTapiNotificationSvcContexts());
        return new ResponseEntity<TapiNotificationNotificationContextWrapper>(notifContextWrapper,HttpStatus.OK);
    }

    @Override
    public ResponseEntity<Void> dataContextNotificationContextNotifSubscriptionPostUpdated(TapiNotificationNotificationSubscriptionServiceWrapper bodyParam) {
        // A null wrapper gives INTERNAL_SERVER_ERROR, but a wrapper with a null inner subscription
        // is passed on, and the plain POST then throws RequestValidationException.
        if(bodyParam != null)
        {
            // Delegation means the limit check, the conflict marker and the Location header of the
            // plain POST all apply to wrapped requests too.
            return dataContextNotificationContextNotifSubscriptionPost(bodyParam.getNotifSubscription());
        }
        return new ResponseEntity<Void>(HttpStatus.INTERNAL_SERVER_ERROR);
    }

    @Override
    public ResponseEntity<TapiNotificationNotificationSubscriptionServiceWrapper> dataContextNotificationContextNotifSubscriptionuuidGetUpdated(String uuid) {
        // The wrapper is filled first and then inspected, so a missing uuid shows up as a null
        // inner subscription.
        TapiNotificationNotificationSubscriptionServiceWrapper lSubscriptionServiceWrapper = new TapiNotificationNotificationSubscriptionServiceWrapper();
        lSubscriptionServiceWrapper.setNotifSubscription(manager.getSubscriptionService(uuid));
        // A null result from the manager, such as an unknown uuid, is answered with NOT_FOUND and
        // no body.
        if(lSubscriptionServiceWrapper.getNotifSubscription() == null)
        {
            return new ResponseEntity<TapiNotificationNotificationSubscriptionServiceWrapper>(HttpStatus.NOT_FOUND);
        }
        return new ResponseEntity<TapiNotificationNotificationSubscriptionServiceWrapper>(lSubscriptionServiceWrapper, HttpStatus.OK);
    }

    @Override
    public ResponseEntity<Void> dataContextNotificationContextNotifSubscriptionuuidNamePostUpdated(String uuid, TapiCommonNameAndValueWrapper bodyParam) {
        // This wrapper handler calls the manager directly instead of a plain handler, so a wrapper
        // whose name is null is passed to the manager unchecked.
        if(bodyParam != null)
        {
            HttpStatus lStatus = manager.subscriptionServiceCreateNameAndValue(uuid, bodyParam.getName());
            return new ResponseEntity<Void>(lStatus);
        }
        return new ResponseEntity<Void>(HttpStatus.INTERNAL_SERVER_ERROR);
    }

    @Override
    public ResponseEntity<TapiCommonNameAndValueWrapper> dataContextNotificationContextNotifSubscriptionuuidNamevalueNameGetUpdated(String uuid, String valueName) {
        TapiCommonNameAndValueWrapper nameValueWrapper = new TapiCommonNameAndValueWrapper();
        // Looks up one entry of the subscription's own name list; a null result becomes NOT_FOUND
        // below.
        nameValueWrapper.setName(manager.subscriptionServiceGetNameAndValue(uuid, valueName));
        if(nameValueWrapper.getName() == null)
        {
            return new ResponseEntity<TapiCommonNameAndValueWrapper>(HttpStatus.NOT_FOUND);
        }
        return new ResponseEntity<TapiCommonNameAndValueWrapper>(nameValueWrapper, HttpStatus.OK);
    }

    @Override
    public ResponseEntity<Void> dataContextNotificationContextNotifSubscriptionuuidNamevalueNamePutUpdated(String uuid, String valueName, TapiCommonNameAndValueWrapper bodyParam) {
        if(bodyParam != null)
        {
        	// Like the name POST, this goes straight to the manager, with the path valueName
        	// choosing the entry and the wrapper's name as the new content.
        	HttpStatus lStatus = manager.subscriptionServiceUpdateNameAndValue(uuid, valueName, bodyParam.getName());
            return new ResponseEntity<Void>(lStatus);
        }
        return new ResponseEntity<Void>(HttpStatus.INTERNAL_SERVER_ERROR);
    }

    @Override
    public ResponseEntity<TapiCommonNameAndValueWrapper> dataContextNotificationContextNotifSubscriptionuuidNotificationnotificationUuidAdditionalInfovalueNameGetUpdated(
            String uuid, String notificationUuid, String valueName) {
        // The query manager returns a general result whose type depends on the enum;
        // ADDITIONAL_INFO is expected to yield a name/value, and any other runtime type would make
        // this cast throw ClassCastException.
        TapiCommonNameAndValue lNameAndValue = (TapiCommonNameAndValue) queryManager.notificationQueryDateGet(uuid,
                notificationUuid, valueName, TapiNotificationQueryManager.QueryGetDataTypeEnum.ADDITIONAL_INFO);
        if (lNameAndValue != null) {
            TapiCommonNameAndValueWrapper nameValueWrapper = new TapiCommonNameAndValueWrapper();
            nameValueWrapper.setName(lNameAndValue);
            return new ResponseEntity<TapiCommonNameAndValueWrapper>(nameValueWrapper, HttpStatus.OK);
        }
        return new ResponseEntity<TapiCommonNameAndValueWrapper>(HttpStatus.NOT_FOUND);
    }

    @Override
    public ResponseEntity<TapiNotificationNameAndValueChangeWrapper> dataContextNotificationContextNotifSubscriptionuuidNotificationnotificationUuidChangedAttributesvalueNameGetUpdated(
            String uuid, String notificationUuid, String valueName) {
        // CHANGED_ATTRIBUTES yields a name/value change object rather than a plain name/value,
        // hence the different cast and wrapper.
        TapiNotificationNameAndValueChange lChangedAttribute = (TapiNotificationNameAndValueChange) queryManager
                .notificationQueryDateGet(uuid, notificationUuid, valueName, TapiNotificationQueryManager.QueryGetDataTypeEnum.CHANGED_ATTRIBUTES);
        if (lChangedAttribute != null) {
            TapiNotificationNameAndValueChangeWrapper nameValueChangeWrapper = new TapiNotificationNameAndValueChangeWrapper();
            nameValueChangeWrapper.setChangedAttributes(lChangedAttribute);
            return new ResponseEntity<TapiNotificationNameAndValueChangeWrapper>(nameValueChangeWrapper,
                    HttpStatus.OK);
        }
        return new ResponseEntity<TapiNotificationNameAndValueChangeWrapper>(HttpStatus.NOT_FOUND);
    }

    @Override
    public ResponseEntity<TapiNotificationNotificationWrapper> dataContextNotificationContextNotifSubscriptionuuidNotificationnotificationUuidGetUpdated(
            String uuid, String notificationUuid) {
        // Both ids are passed, so the notification is looked up within the given subscription; a
        // null result becomes NOT_FOUND.
        TapiNotificationNotification lNotification = queryManager.notificationGet(uuid, notificationUuid);
        if (lNotification != null) {
            TapiNotificationNotificationWrapper notifWrapper = new TapiNotificationNotificationWrapper();
            notifWrapper.setNotification(lNotification);
            return new ResponseEntity<TapiNotificationNotificationWrapper>(notifWrapper, HttpStatus.OK);
        }
        return new ResponseEntity<TapiNotificationNotificationWrapper>(HttpStatus.NOT_FOUND);
    }

    @Override
    public ResponseEntity<TapiCommonNameAndValueWrapper> dataContextNotificationContextNotifSubscriptionuuidNotificationnotificationUuidNamevalueNameGetUpdated(
            String uuid, String notificationUuid, String valueName) {
        // NAME queries the notification's own name list for the entry keyed by valueName.
        TapiCommonNameAndValue lNameAndValue = (TapiCommonNameAndValue) queryManager.notificationQueryDateGet(uuid,
                notificationUuid, valueName, TapiNotificationQueryManager.QueryGetDataTypeEnum.NAME);
        if (lNameAndValue != null) {
            TapiCommonNameAndValueWrapper nameValueWrapper = new TapiCommonNameAndValueWrapper();
            nameValueWrapper.setName(lNameAndValue);
            return new ResponseEntity<TapiCommonNameAndValueWrapper>(nameValueWrapper, HttpStatus.OK);
        }
        return new ResponseEntity<TapiCommonNameAndValueWrapper>(HttpStatus.NOT_FOUND);
    }

    @Override
    public ResponseEntity<TapiCommonNameAndValueWrapper> dataContextNotificationContextNotifSubscriptionuuidNotificationnotificationUuidTargetObjectNamevalueNameGetUpdated(
            String uuid, String notificationUuid, String valueName) {
        // TARGET_OBJECT queries the target-object name list of the notification, again keyed by
        // valueName.
        TapiCommonNameAndValue lNameAndValue = (TapiCommonNameAndValue) queryManager.notificationQueryDateGet(uuid,
                notificationUuid, valueName, TapiNotificationQueryManager.QueryGetDataTypeEnum.TARGET_OBJECT);
        if (lNameAndValue != null) {
            TapiCommonNameAndValueWrapper nameValueWrapper = new TapiCommonNameAndValueWrapper();
            nameValueWrapper.setName(lNameAndValue);
            return new ResponseEntity<TapiCommonNameAndValueWrapper>(nameValueWrapper, HttpStatus.OK);
        }
        return new ResponseEntity<TapiCommonNameAndValueWrapper>(HttpStatus.NOT_FOUND);
    }

    @Override
    public ResponseEntity<Void> dataContextNotificationContextNotifSubscriptionuuidPutUpdated(String uuid, TapiNotificationNotificationSubscriptionServiceWrapper bodyParam) {
        // A null wrapper yields INTERNAL_SERVER_ERROR; otherwise the plain PUT runs with its
        // update-or-create logic and its own null check on the inner subscription.
        if(bodyParam != null)
        {
            return dataContextNotificationContextNotifSubscriptionuuidPut(uuid, bodyParam.getNotifSubscription());    
        }
        return new ResponseEntity<Void>(HttpStatus.INTERNAL_SERVER_ERROR);
    }

    @Override
    public ResponseEntity<TapiNotificationSubscriptionFilterWrapper> dataContextNotificationContextNotifSubscriptionuuidSubscriptionFilterGetUpdated(String uuid) {
        // Read before any wrapper is built, so an unknown subscription or a subscription without a
        // filter both give NOT_FOUND.
        TapiNotificationSubscriptionFilter lFilter =manager.getSubscriptionFilter(uuid);
        if(lFilter == null)
        {
            return new ResponseEntity<TapiNotificationSubscriptionFilterWrapper>(HttpStatus.NOT_FOUND);
        }
        TapiNotificationSubscriptionFilterWrapper subscriptionFilterWrapper = new TapiNotificationSubscriptionFilterWrapper();
        subscriptionFilterWrapper.setSubscriptionFilter(lFilter);
        return new ResponseEntity<TapiNotificationSubscriptionFilterWrapper>(subscriptionFilterWrapper, HttpStatus.OK);
    }

    @Override
    public ResponseEntity<Void> dataContextNotificationContextNotifSubscriptionuuidSubscriptionFilterNamePostUpdated(String uuid, TapiCommonNameAndValueWrapper bodyParam) {
        // Delegates so that a wrapper with a null name ends in the plain handler's
        // RequestValidationException.
        if(bodyParam != null)
        {
            return dataContextNotificationContextNotifSubscriptionuuidSubscriptionFilterNamePost(uuid, bodyParam.getName());
        }
        return new ResponseEntity<Void>(HttpStatus.INTERNAL_SERVER_ERROR);
    }

    @Override
    public ResponseEntity<TapiCommonNameAndValueWrapper> dataContextNotificationContextNotifSubscriptionuuidSubscriptionFilterNamevalueNameGetUpdated(String uuid, String valueName) {
        // Reads a single filter entry by valueName; null from the manager becomes NOT_FOUND.
        TapiCommonNameAndValue lNameAndValue = manager.subscriptionServiceFilterGetNameAndValue(uuid, valueName);
        if(lNameAndValue != null)
        {
            TapiCommonNameAndValueWrapper nameValueWrapper = new TapiCommonNameAndValueWrapper();
            nameValueWrapper.setName(lNameAndValue);
            return new ResponseEntity<TapiCommonNameAndValueWrapper>(nameValueWrapper, HttpStatus.OK);
        }
        return new ResponseEntity<TapiCommonNameAndValueWrapper>(HttpStatus.NOT_FOUND);
    }

    @Override
    public ResponseEntity<Void> dataContextNotificationContextNotifSubscriptionuuidSubscriptionFilterNamevalueNamePutUpdated(String uuid, String valueName, TapiCommonNameAndValueWrapper bodyParam) {
        // Delegates to the plain filter-entry PUT, which throws when the wrapper holds no name.
        if(bodyParam != null)
        {
            return dataContextNotificationContextNotifSubscriptionuuidSubscriptionFilterNamevalueNamePut(uuid, valueName, bodyParam.getName());
        }
        return new ResponseEntity<Void>(HttpStatus.INTERNAL_SERVER_ERROR);
    }

    @Override
    public ResponseEntity<Void> dataContextNotificationContextNotifSubscriptionuuidSubscriptionFilterPostUpdated(String uuid, TapiNotificationSubscriptionFilterWrapper bodyParam) {
        // Delegates to the plain filter POST, which rejects a null inner filter.
        if(bodyParam != null)
        {
            return dataContextNotificationContextNotifSubscriptionuuidSubscriptionFilterPost(uuid, bodyParam.getSubscriptionFilter());
        }
        return new ResponseEntity<Void>(HttpStatus.INTERNAL_SERVER_ERROR);
    }

    @Override
    public ResponseEntity<Void> dataContextNotificationContextNotifSubscriptionuuidSubscriptionFilterPutUpdated(String uuid, TapiNotificationSubscriptionFilterWrapper bodyParam) {
        // Delegates to the plain filter PUT, which rejects a null inner filter.
        if(bodyParam != null)
        {
            return dataContextNotificationContextNotifSubscriptionuuidSubscriptionFilterPut(uuid, bodyParam.getSubscriptionFilter());
        }
        return new ResponseEntity<Void>(HttpStatus.INTERNAL_SERVER_ERROR);
    }

    @Override
    public ResponseEntity<TapiCommonNameAndValueWrapper> dataContextNotificationContextNotificationuuidAdditionalInfovalueNameGetUpdated(
            String uuid, String valueName) {
        // A null subscription uuid asks the query manager for the notification by its own uuid,
        // without a subscription scope, in contrast to the subscription-scoped handler above.
        TapiCommonNameAndValue lNameAndValue = (TapiCommonNameAndValue) queryManager.notificationQueryDateGet(null,
                uuid, valueName, TapiNotificationQueryManager.QueryGetDataTypeEnum.ADDITIONAL_INFO);
        if (lNameAndValue != null) {
            TapiCommonNameAndValueWrapper nameValueMapper = new TapiCommonNameAndValueWrapper();
            nameValueMapper.setName(lNameAndValue);
            return new ResponseEntity<TapiCommonNameAndValueWrapper>(nameValueMapper, HttpStatus.OK);
        }
        return new ResponseEntity<TapiCommonNameAndValueWrapper>(HttpStatus.NOT_FOUND);
    }

    @Override
    public ResponseEntity<TapiNotificationNameAndValueChangeWrapper> dataContextNotificationContextNotificationuuidChangedAttributesvalueNameGetUpdated(
            String uuid, String valueName) {
        // Unscoped variant of the changed-attributes query; the same cast rule applies to the type
        // returned for CHANGED_ATTRIBUTES.
        TapiNotificationNameAndValueChange lChangedAttr = (TapiNotificationNameAndValueChange) queryManager
                .notificationQueryDateGet(null, uuid, valueName, TapiNotificationQueryManager.QueryGetDataTypeEnum.CHANGED_ATTRIBUTES);
        if (lChangedAttr != null) {
            TapiNotificationNameAndValueChangeWrapper nameValueChangeWrapper = new TapiNotificationNameAndValueChangeWrapper();
            nameValueChangeWrapper.setChangedAttributes(lChangedAttr);
            return new ResponseEntity<TapiNotificationNameAndValueChangeWrapper>(nameValueChangeWrapper, HttpStatus.OK);
        }
        return new ResponseEntity<TapiNotificationNameAndValueChangeWrapper>(HttpStatus.NOT_FOUND);
    }

    @Override
    public ResponseEntity<TapiNotificationNotificationWrapper> dataContextNotificationContextNotificationuuidGetUpdated(
            String uuid) {
        // Passing null as the subscription id fetches the notification from the context as a
        // whole; null from the query manager becomes NOT_FOUND.
        TapiNotificationNotification lNotification = queryManager.notificationGet(null, uuid);
        if (lNotification != null) {
            TapiNotificationNotificationWrapper notifWrapper = new TapiNotificationNotificationWrapper();
            notifWrapper.setNotification(lNotification);
            return new ResponseEntity<TapiNotificationNotificationWrapper>(notifWrapper, HttpStatus.OK);
        }
        return new ResponseEntity<TapiNotificationNotificationWrapper>(HttpStatus.NOT_FOUND);
    }

    @Override
    public ResponseEntity<TapiCommonNameAndValueWrapper> dataContextNotificationContextNotificationuuidNamevalueNameGetUpdated(
            String uuid, String valueName) {
        // Unscoped variant of the NAME query, keyed only by the notification uuid and valueName.
        TapiCommonNameAndValue lNameAndValue = (TapiCommonNameAndValue) queryManager.notificationQueryDateGet(null,
                uuid, valueName, TapiNotificationQueryManager.QueryGetDataTypeEnum.NAME);
        if (lNameAndValue != null) {
            TapiCommonNameAndValueWrapper nameValueMapper = new TapiCommonNameAndValueWrapper();
            nameValueMapper.setName(lNameAndValue);
            return new ResponseEntity<TapiCommonNameAndValueWrapper>(nameValueMapper, HttpStatus.OK);
        }
        return new ResponseEntity<TapiCommonNameAndValueWrapper>(HttpStatus.NOT_FOUND);
    }

    @Override
    public ResponseEntity<TapiCommonNameAndValueWrapper> dataContextNotificationContextNotificationuuidTargetObjectNamevalueNameGetUpdated(
            String uuid, String valueName) {
        // Unscoped variant of the TARGET_OBJECT query; as in every query handler here, only a
        // non-null result is wrapped and returned with OK.
        TapiCommonNameAndValue lNameAndValue = (TapiCommonNameAndValue) queryManager.notificationQueryDateGet(null,
                uuid, valueName, TapiNotificationQueryManager.QueryGetDataTypeEnum.TARGET_OBJECT);
        if (lNameAndValue != null) {
            TapiCommonNameAndValueWrapper nameValueMapper = new TapiCommonNameAndValueWrapper();
            nameValueMapper.setName(lNameAndValue);
            return new ResponseEntity<TapiCommonNameAndValueWrapper>(nameValueMapper, HttpStatus.OK);
        }
        return new ResponseEntity<TapiCommonNameAndValueWrapper>(HttpStatus.NOT_FOUND);
    }
}
