/*
 * Serves the T-API notification RPCs as POST handlers. Each handler unwraps body.input, turns
 * subscription-id-or-name into a uuid through findSubscriptionUuid, and delegates to
 * TapiNotificationManager for subscription services or to TapiNotificationQueryManager for
 * notifications. The result is wrapped in an Output inside a reply object. A missing body or
 * input, a blank id or an unparseable time raises RequestValidationException. An unknown
 * subscription answers 404 with no body, and a manager status other than NO_CONTENT is returned
 * bare. The context's notif-subscription list holds an entry without a uuid, which the list and
 * lookup code skip, and the first entry is read as the supported capability. The bean exists only
 * when tapiVersion is Tapi213.
 */
package com.nokia.nrct.tapi.notif.controller;

import com.nokia.nrct.tapi.common.userexceptions.NotifSubscribeException;
import com.nokia.nrct.tapi.common.userexceptions.RequestValidationException;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotificationSubscriptionService;
import com.nokia.nrct.tapi.model.model.unused.TapiNotificationCreateNotificationSubscriptionService;
import com.nokia.nrct.tapi.model.model.unused.TapiNotificationCreatenotificationsubscriptionserviceInputBodyparam;
import com.nokia.nrct.tapi.model.model.unused.TapiNotificationDeleteNotificationSubscriptionService;
import com.nokia.nrct.tapi.model.model.unused.TapiNotificationDeletenotificationsubscriptionserviceInputBodyparam;
import com.nokia.nrct.tapi.model.model.unused.TapiNotificationGetNotificationList;
import com.nokia.nrct.tapi.model.model.unused.TapiNotificationGetNotificationSubscriptionServiceDetails;
import com.nokia.nrct.tapi.model.model.unused.TapiNotificationGetNotificationSubscriptionServiceList;
import com.nokia.nrct.tapi.model.model.unused.TapiNotificationGetSupportedNotificationTypes;
import com.nokia.nrct.tapi.model.model.unused.TapiNotificationGetnotificationlistInputBodyparam;
import com.nokia.nrct.tapi.model.model.unused.TapiNotificationGetnotificationsubscriptionservicedetailsInputBodyparam;
import com.nokia.nrct.tapi.model.model.unused.TapiNotificationUpdateNotificationSubscriptionService;
import com.nokia.nrct.tapi.model.model.unused.TapiNotificationUpdatenotificationsubscriptionserviceInputBodyparam;
import com.nokia.nrct.tapi.notif.service.TapiNotificationManager;
import com.nokia.nrct.tapi.notif.service.TapiNotificationQueryManager;

import io.swagger.v3.oas.annotations.Parameter;

import java.time.Instant;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Implementation of OperationsApi: the T-API notification RPCs under /operations/, done by the
 * same manager calls as the data paths. Errors answer as DataApiController answers them.
 */
@RestController("tapi-notification-operations")
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class OperationsApiController implements OperationsApi {

    private static final Logger log = LoggerFactory.getLogger(OperationsApiController.class);

    /**
     * Owns the subscription services and the notification context that every handler except
     * get-notification-list reads or changes.
     */
    @Autowired
    TapiNotificationManager manager;

    /**
     * Used only by get-notification-list to fetch notifications.
     */
    @Autowired
    TapiNotificationQueryManager queryManager;

    /**
     * Creates a subscription service from the input filter and state, like POST notif-subscription.
     */
    @Override
    public ResponseEntity<TapiNotificationCreateNotificationSubscriptionService> operationsCreateNotificationSubscriptionServicePost(@Parameter(description = "") @Valid @RequestBody TapiNotificationCreatenotificationsubscriptionserviceInputBodyparam body) {
        // Checked first so that the later getInput() calls cannot hit a null body or input.
        if (body == null || body.getInput() == null) {
            throw new RequestValidationException("Input in the payload is empty/invalid");
        }
        // The limit is checked before anything is built, so a request over the limit creates
        // nothing; the message reports the configured maximum.
        if (manager.isMaxSubscriptionServicesReached()) {
            if (log.isInfoEnabled()) {
                log.info("Max configured subscription sessions are reached.");
            }
            throw new NotifSubscribeException(String.format("Maximum number of notification subscriptions allowed is %d. Please delete unused subscriptions to create a new one.", manager.getSubscriptionMax()));
        }
        // Only filter and state are taken from the input; every other field of the new service
        // stays unset for the manager to fill.
        TapiNotificationNotificationSubscriptionService lService = new TapiNotificationNotificationSubscriptionService();
        lService.setSubscriptionFilter(body.getInput().getSubscriptionFilter());
        lService.setSubscriptionState(body.getInput().getSubscriptionState());
        // No uuid is given, so the manager generates one and never answers CONFLICT.
        String lUuid = manager.createSubscriptionService(null, lService);
        // A null uuid from the manager means creation failed, and the reply is a 500 with no body.
        if (lUuid == null) {
            return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
        }
        TapiNotificationCreateNotificationSubscriptionService.Output lOutput = new TapiNotificationCreateNotificationSubscriptionService.Output();
        // The service is read back by uuid so that the output shows what the manager stored,
        // including the generated uuid, rather than the request object.
        lOutput.setSubscriptionService(manager.getSubscriptionService(lUuid));
        TapiNotificationCreateNotificationSubscriptionService lResult = new TapiNotificationCreateNotificationSubscriptionService();
        lResult.setOutput(lOutput);
        return new ResponseEntity<>(lResult, HttpStatus.OK);
    }

    /**
     * Deletes a subscription service; the output holds the service as it was before deletion.
     */
    @Override
    public ResponseEntity<TapiNotificationDeleteNotificationSubscriptionService> operationsDeleteNotificationSubscriptionServicePost(@Parameter(description = "") @Valid @RequestBody TapiNotificationDeletenotificationsubscriptionserviceInputBodyparam body) {
        if (body == null || body.getInput() == null) {
            throw new RequestValidationException("Input in the payload is empty/invalid");
        }
        // findSubscriptionUuid throws for a blank id and returns null for an unknown one, which
        // becomes a 404.
        String lUuid = findSubscriptionUuid(body.getInput().getSubscriptionIdOrName());
        if (lUuid == null) {
            return new ResponseEntity<>(HttpStatus.NOT_FOUND);
        }
        // Read before the delete call so the output can still carry the service's content
        // afterwards.
        TapiNotificationNotificationSubscriptionService lService = manager.getSubscriptionService(lUuid);
        HttpStatus lStatus = manager.deleteSubscriptionService(lUuid);
        // The manager reports success as NO_CONTENT, as the data API does; this RPC turns that
        // into 200 with output, and any other status is passed on without a body.
        if (lStatus != HttpStatus.NO_CONTENT) {
            return new ResponseEntity<>(lStatus);
        }
        TapiNotificationDeleteNotificationSubscriptionService.Output lOutput = new TapiNotificationDeleteNotificationSubscriptionService.Output();
        lOutput.setSubscriptionService(lService);
        TapiNotificationDeleteNotificationSubscriptionService lResult = new TapiNotificationDeleteNotificationSubscriptionService();
        lResult.setOutput(lOutput);
        return new ResponseEntity<>(lResult, HttpStatus.OK);
    }

    /**
     * Lists the notifications on the notification topic that pass the filter of the given
     * subscription (all of them when no subscription is given) and lie in the time-period.
     */
    @Override
    public ResponseEntity<TapiNotificationGetNotificationList> operationsGetNotificationListPost(@Parameter(description = "") @Valid @RequestBody TapiNotificationGetnotificationlistInputBodyparam body) {
        if (body == null || body.getInput() == null) {
            throw new RequestValidationException("Input in the payload is empty/invalid");
        }
        TapiNotificationGetnotificationlistInputBodyparam.Input lInput = body.getInput();
        String lUuid = null;
        // Unlike the other RPCs, a missing or blank id is allowed here: the hasText guard skips
        // findSubscriptionUuid, which would throw, and lUuid stays null.
        if (StringUtils.hasText(lInput.getSubscriptionIdOrName())) {
            lUuid = findSubscriptionUuid(lInput.getSubscriptionIdOrName());
            if (lUuid == null) {
                return new ResponseEntity<>(HttpStatus.NOT_FOUND);
            }
        }
        Instant lStart = null;
        Instant lEnd = null;
        // The time-period and each of its two bounds are optional; a missing bound stays null and
        // leaves that side of the period open.
        if (lInput.getTimePeriod() != null) {
            lStart = parseTime(lInput.getTimePeriod().getStartTime());
            lEnd = parseTime(lInput.getTimePeriod().getEndTime());
        }

        // A null list from the query manager is answered as 404.
        List<TapiNotificationNotification> lQueried = queryManager.notificationListGet(lUuid);
        if (lQueried == null) {
            return new ResponseEntity<>(HttpStatus.NOT_FOUND);
        }
        List<TapiNotificationNotification> lNotifications = new ArrayList<>();
        // Filtering by time happens in memory after the full list has been fetched, keeping the
        // order that the query manager returned.
        for (TapiNotificationNotification lNotification : lQueried) {
            if (isInTimePeriod(lNotification, lStart, lEnd)) {
                lNotifications.add(lNotification);
            }
        }
        TapiNotificationGetNotificationList.Output lOutput = new TapiNotificationGetNotificationList.Output();
        lOutput.setNotification(lNotifications);
        TapiNotificationGetNotificationList lResult = new TapiNotificationGetNotificationList();
        lResult.setOutput(lOutput);
        return new ResponseEntity<>(lResult, HttpStatus.OK);
    }

    /**
     * Gets the details of one subscription service, like GET notif-subscription={uuid}.
     */
    @Override
    public ResponseEntity<TapiNotificationGetNotificationSubscriptionServiceDetails> operationsGetNotificationSubscriptionServiceDetailsPost(@Parameter(description = "") @Valid @RequestBody TapiNotificationGetnotificationsubscriptionservicedetailsInputBodyparam body) {
        if (body == null || body.getInput() == null) {
            throw new RequestValidationException("Input in the payload is empty/invalid");
        }
        String lUuid = findSubscriptionUuid(body.getInput().getSubscriptionIdOrName());
        // Covers both an id that does not resolve and a uuid whose service the manager no longer
        // returns; both answer 404.
        TapiNotificationNotificationSubscriptionService lService = (lUuid != null) ? manager.getSubscriptionService(lUuid) : null;
        if (lService == null) {
            return new ResponseEntity<>(HttpStatus.NOT_FOUND);
        }
        TapiNotificationGetNotificationSubscriptionServiceDetails.Output lOutput = new TapiNotificationGetNotificationSubscriptionServiceDetails.Output();
        lOutput.setSubscriptionService(lService);
        TapiNotificationGetNotificationSubscriptionServiceDetails lResult = new TapiNotificationGetNotificationSubscriptionServiceDetails();
        lResult.setOutput(lOutput);
        return new ResponseEntity<>(lResult, HttpStatus.OK);
    }

    /**
     * Lists the subscription services of the notification context, without its supported-capability
     * entry (the one with no uuid).
     */
    @Override
    public ResponseEntity<TapiNotificationGetNotificationSubscriptionServiceList> operationsGetNotificationSubscriptionServiceListPost() {
        List<TapiNotificationNotificationSubscriptionService> lServices = new ArrayList<>();
        // Entries without a uuid, such as the supported-capability entry, are left out, so an
        // empty context gives an empty list rather than a 404.
        for (TapiNotificationNotificationSubscriptionService lService : manager.getTapiNotificationSvcContexts().getNotifSubscription()) {
            if (lService.getUuid() != null) {
                lServices.add(lService);
            }
        }
        TapiNotificationGetNotificationSubscriptionServiceList.Output lOutput = new TapiNotificationGetNotificationSubscriptionServiceList.Output();
        lOutput.setSubscriptionService(lServices);
        TapiNotificationGetNotificationSubscriptionServiceList lResult = new TapiNotificationGetNotificationSubscriptionServiceList();
        lResult.setOutput(lOutput);
        return new ResponseEntity<>(lResult, HttpStatus.OK);
    }

    /**
     * The supported notification and object types, as the supported-capability entry of the
     * notification context (always its first entry) gives them.
     */
    @Override
    public ResponseEntity<TapiNotificationGetSupportedNotificationTypes> operationsGetSupportedNotificationTypesPost() {
        // Takes the first notif-subscription entry as the capability entry and copies only its two
        // supported-type lists.
        TapiNotificationNotificationSubscriptionService lCapability = manager.getTapiNotificationSvcContexts().getNotifSubscription().get(0);
        TapiNotificationGetSupportedNotificationTypes.Output lOutput = new TapiNotificationGetSupportedNotificationTypes.Output();
        lOutput.setSupportedNotificationTypes(lCapability.getSupportedNotificationTypes());
        lOutput.setSupportedObjectTypes(lCapability.getSupportedObjectTypes());
        TapiNotificationGetSupportedNotificationTypes lResult = new TapiNotificationGetSupportedNotificationTypes();
        lResult.setOutput(lOutput);
        return new ResponseEntity<>(lResult, HttpStatus.OK);
    }

    /**
     * Updates the filter and state of a subscription service, like PUT of a known uuid.
     */
    @Override
    public ResponseEntity<TapiNotificationUpdateNotificationSubscriptionService> operationsUpdateNotificationSubscriptionServicePost(@Parameter(description = "") @Valid @RequestBody TapiNotificationUpdatenotificationsubscriptionserviceInputBodyparam body) {
        if (body == null || body.getInput() == null) {
            throw new RequestValidationException("Input in the payload is empty/invalid");
        }
        String lUuid = findSubscriptionUuid(body.getInput().getSubscriptionIdOrName());
        if (lUuid == null) {
            return new ResponseEntity<>(HttpStatus.NOT_FOUND);
        }
        // As in create, only filter and state are copied into the update object passed to the
        // manager.
        TapiNotificationNotificationSubscriptionService lService = new TapiNotificationNotificationSubscriptionService();
        lService.setSubscriptionFilter(body.getInput().getSubscriptionFilter());
        lService.setSubscriptionState(body.getInput().getSubscriptionState());
        // Null fields leave the stored values unchanged.
        HttpStatus lStatus = manager.updateSubscriptionService(lUuid, lService);
        // Same status handling as delete: only NO_CONTENT leads to a 200 with output.
        if (lStatus != HttpStatus.NO_CONTENT) {
            return new ResponseEntity<>(lStatus);
        }
        TapiNotificationUpdateNotificationSubscriptionService.Output lOutput = new TapiNotificationUpdateNotificationSubscriptionService.Output();
        // Read back after the update so the output shows the stored result instead of the partial
        // update object.
        lOutput.setSubscriptionService(manager.getSubscriptionService(lUuid));
        TapiNotificationUpdateNotificationSubscriptionService lResult = new TapiNotificationUpdateNotificationSubscriptionService();
        lResult.setOutput(lOutput);
        return new ResponseEntity<>(lResult, HttpStatus.OK);
    }

    /**
     * The uuid of the subscription service whose uuid, or one of whose name values, equals
     * aInIdOrName; null if there is none.
     */
    private String findSubscriptionUuid(String aInIdOrName) {
        // Throwing here means every caller except get-notification-list answers a blank id as a
        // validation error rather than a 404.
        if (!StringUtils.hasText(aInIdOrName)) {
            throw new RequestValidationException("subscription-id-or-name in the payload is empty/invalid");
        }
        // An exact uuid match wins before any name is checked. For example, if "abc" is the uuid
        // of service A and a name value of service B, A's uuid is returned.
        if (manager.hasSubscriptionService(aInIdOrName)) {
            return aInIdOrName;
        }
        // Walks the services in list order and returns the first whose name values contain the id,
        // compared exactly and case-sensitively; entries lacking a uuid or names are skipped.
        for (TapiNotificationNotificationSubscriptionService lService : manager.getTapiNotificationSvcContexts().getNotifSubscription()) {
            if (lService.getUuid() == null || lService.getName() == null) {
                continue;
            }
            for (TapiCommonNameAndValue lName : lService.getName()) {
                if (aInIdOrName.equals(lName.getValue())) {
                    return lService.getUuid();
                }
            }
        }
        return null;
    }

    /**
     * Turns one time-period bound into an Instant; null stays null as an open bound, and text that
     * Instant.parse rejects becomes a RequestValidationException naming the bad value.
     */
    private Instant parseTime(String aInTime) {
        if (aInTime == null) {
            return null;
        }
        try {
            return Instant.parse(aInTime);
        } catch (DateTimeParseException e) {
            throw new RequestValidationException("Invalid time (" + aInTime + ") in time-period, expected e.g. 2024-01-31T12:00:00Z");
        }
    }

    /**
     * A notification whose event-time-stamp cannot be read is outside any bounded time-period.
     */
    private boolean isInTimePeriod(TapiNotificationNotification aInNotification, Instant aInStart, Instant aInEnd) {
        // With neither bound set, every notification passes, including those with a missing or
        // unreadable timestamp.
        if (aInStart == null && aInEnd == null) {
            return true;
        }
        Instant lTime;
        try {
            // Instant.parse throws NullPointerException for a null timestamp and
            // DateTimeParseException for bad text; both cause the notification to be excluded.
            lTime = Instant.parse(aInNotification.getEventTimeStamp());
        } catch (DateTimeParseException | NullPointerException e) {
            return false;
        }
        // Both bounds are inclusive: a timestamp equal to the start or to the end is kept.
        return (aInStart == null || !lTime.isBefore(aInStart)) && (aInEnd == null || !lTime.isAfter(aInEnd));
    }
}
