package com.nokia.nrct.tapi.notif.service;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiNotificationSubscriptionFilter;
import com.nokia.nrct.tapi.model.model.TapiNotificationSubscriptionState;
import com.nokia.nrct.tapi.notif.service.restconf.filter.RestconfNotificationFilter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.web.servlet.mvc.method.annotation.SseEmitter;

/**
 * Holds the state of one T-API notification subscription: its state, name list, filter and SSE connection.
 * Access to the sseEmitter is synchronized.
 */
public class SubscriptionContext {

    private static final Logger logger = LoggerFactory.getLogger(SubscriptionContext.class.getName());

    @JsonProperty("subscriptionUuid")
    @Valid
    private String subscriptionUuid = null;

    @JsonProperty("subscriptionState")
    @Valid
    private TapiNotificationSubscriptionState subscriptionState;

    @JsonIgnore
    private boolean isStreamService = false;

    @JsonIgnore
    private SseEmitter sseEmitter;

    /**
     * Time of the last SSE connection, in milli seconds. 0 if no SSE emitter was set yet.
     */
    @JsonIgnore
    private long startTime = 0;

    /**
     * Used to indicate if the SSE emitter is switched to a new emitter. Return to false after sse callback.
     */
    @JsonIgnore
    private volatile boolean switchedIndicator = false;

    /**
     * List of NameAndValue
     */
    @JsonProperty("name")
    @Valid
    List<TapiCommonNameAndValue> name;


    /**
     * The filter that determines what notifications are to be sent by this subscription.
     */
    @JsonProperty("notificationFilter")
    @Valid
    private TapiNotificationSubscriptionFilter notificationFilter = null;

    /**
     * Used to map to the actual object filter
     */
    @JsonIgnore
    private RestconfNotificationFilter restconfFilter = null;

    @JsonIgnore
    private TapiNotificationManager notificationManager = null;

    public SubscriptionContext() {
    }

    public SubscriptionContext(String subscriptionUuid, TapiNotificationSubscriptionState subscriptionState,
                               List<TapiCommonNameAndValue> name, RestconfNotificationFilter restconfFilter) {
        this.subscriptionUuid = subscriptionUuid;
        this.subscriptionState = subscriptionState;
        // The list is kept as passed, not copied. Name operations on this context add to and
        // remove from the caller's list.
        this.name = name;
        this.restconfFilter = restconfFilter;
    }

    /**
     * A context created from a UUID alone starts SUSPENDED, so it receives nothing until its state
     * is changed.
     */
    public SubscriptionContext(String aInSubscriptionUuid) {
        this.subscriptionUuid = aInSubscriptionUuid;
        this.subscriptionState = TapiNotificationSubscriptionState.SUSPENDED;
    }

    /**
     * @return String subscriptionUuid
     */
    public synchronized String getSubscriptionUuid() {
        return this.subscriptionUuid;
    }

    public synchronized TapiNotificationSubscriptionState getSubscriptionState() {
        return this.subscriptionState;
    }

    public synchronized void setSubscriptionState(final TapiNotificationSubscriptionState aInSubscriptionState) {
        this.subscriptionState = aInSubscriptionState;
    }

    public synchronized List<TapiCommonNameAndValue> getName() {
        return name;
    }

    public synchronized void setName(List<TapiCommonNameAndValue> aInName) {
        this.name = aInName;
    }


    /**
     * Add a new Name value/pair TapiCommonNameAndValue to the system
     *
     * @param aInName A new name and value pair for the system. Unique of the name in the system returned if needed.
     * @return response if there is anything unique to return
     */
    public synchronized HttpStatus subscriptionSvcCreateNameAndValue(final TapiCommonNameAndValue aInName) {

        // Lazily created, so adding a pair to a context with no name list works instead of
        // failing.
        if (name == null) {
            name = new ArrayList<TapiCommonNameAndValue>();
        }

        // Go straight to add new, but check if the value name already exists
        // If yes - return conflict, if no - add to the list
        if (getNameAndValue(name, aInName.getValueName()) != null) {
            // Duplicates are detected by value-name only. Because a null value-name never matches,
            // entries with a null value-name are not rejected as duplicates here.
            if (logger.isInfoEnabled())
                logger.info("NameAndValue ({}) is already created for T-API notification subscription service ({}).",
                        aInName.toString(), subscriptionUuid);
            return HttpStatus.CONFLICT;
        }
        // Success returns OK here, while the filter variant returns CREATED.
        name.add(aInName);
        if (logger.isInfoEnabled())
            logger.info("NameAndValue ({}) is added to T-API notification subscription service ({}).",
                    aInName.toString(), subscriptionUuid);

        return HttpStatus.OK;
    }

    /**
     * Update or create a new Name value/pair TapiCommonNameAndValue to the system
     *
     * @param aInName A new name and value pair for the system. Unique of the name in the system returned if needed.
     * @return response if there is anything unique to return
     */
    public synchronized HttpStatus subscriptionSvcUpdateNameAndValue(final String valueName,  final TapiCommonNameAndValue aInName) {

        if (name == null) {
            name = new ArrayList<TapiCommonNameAndValue>();
        }

        TapiCommonNameAndValue lNameAndValue = getNameAndValue(name, valueName);
        if (lNameAndValue != null) {
            if (logger.isInfoEnabled())
                logger.info("NameAndValue ({}) is updated to ({}) for T-API notification subscription service ({}).",
                    lNameAndValue.toString(),  aInName.toString(), subscriptionUuid);

            // Only the value is replaced. The stored value-name stays the lookup key, even if
            // aInName carries a different value-name.
            lNameAndValue.setValue(aInName.getValue());
            return HttpStatus.NO_CONTENT;
        } else {
            // check the value is empty or not
            if(isValidNameValue(aInName)){
                // Upsert: a missing value-name is added only when it is non-blank, and then
                // CREATED is returned instead of NO_CONTENT.
                name.add(aInName);
                if (logger.isInfoEnabled())
                    logger.info("NameAndValue ({}) is added to T-API notification subscription service ({}).",
                            aInName.toString(), subscriptionUuid);
                return HttpStatus.CREATED;
            }

            if (logger.isInfoEnabled())
                logger.info("NameAndValue ({}) is not added to T-API notification subscription service ({}) as "
                    + "value-name is empty", aInName.toString(), subscriptionUuid);

            return  HttpStatus.BAD_REQUEST;

        }
    }

    /**
     * To check the validity of the NameAndValue of the context
     * @param aInNameAndValue input context
     * @return if valueName field is valid then true otherwise false
     */
    private boolean isValidNameValue(final TapiCommonNameAndValue aInNameAndValue){
        // Null, empty and whitespace-only value-names are all rejected. For example, "  " fails
        // the isBlank check.
        if(aInNameAndValue.getValueName() == null) return false;

        if(aInNameAndValue.getValueName().isEmpty() || aInNameAndValue.getValueName().isBlank()){
            return false;
        }

        return true;
    }


    /**
     * Delete existing value name
     *
     * @param aInValueName value name to be deleted.
     * @return return code
     */
    public synchronized HttpStatus subscriptionSvcDeleteNameAndValue(final String aInValueName) {

        //only if exists - it can be deleted
        TapiCommonNameAndValue lNameAndValue = getNameAndValue(name, aInValueName);
        // A null name list also ends here, because getNameAndValue returns null for it. Remove is
        // therefore never called on a null list.
        if (lNameAndValue != null) {
            name.remove(lNameAndValue);
            if (logger.isInfoEnabled())
                logger.info("NameAndValue ({}) is deleted from T-API notification subscription service ({}).",
                        lNameAndValue.toString(), subscriptionUuid);
            return HttpStatus.OK;
        } else {
            if (logger.isInfoEnabled())
                logger.info("ValueName ({}) is not created yet for T-API notification subscription service ({}).",
                        aInValueName, subscriptionUuid);
            return HttpStatus.NOT_FOUND;
        }
    }

    /**
     * @param aInValueName valuename to search for
     * @return return the value name and value for string search
     */
    public synchronized TapiCommonNameAndValue subscriptionSvcGetNameAndValue(final String aInValueName) {
        return getNameAndValue(name, aInValueName);
    }

    /**
     * This will return the current filter for the context object
     *
     * @return TapiNotificationSubscriptionFilter object
     */
    public synchronized TapiNotificationSubscriptionFilter getNotificationFilter() {
        return this.notificationFilter;
    }

    public synchronized RestconfNotificationFilter getRestconfFilter() {
        return this.restconfFilter;
    }

    public synchronized void setNotificationFilter(final TapiNotificationSubscriptionFilter notificationFilter) {
        this.notificationFilter = notificationFilter;
    }

    public synchronized void setRestconfFilter(RestconfNotificationFilter restconfFilter) {
        this.restconfFilter = restconfFilter;
    }


    /**
     * Service to update the filter object (TapiNotificationSubscriptionFilter) to the subscription service.
     *
     * @param notificationFilter the Filter object
     * @return HttpStatus code back to calling function
     */
    public synchronized HttpStatus subscriptionServiceUpdateFilter(final TapiNotificationSubscriptionFilter notificationFilter) {

         /* For all fields of the Filter, if not null, need to overwrite */
        if (this.notificationFilter == null) {
            // The first filter is stored as the given object, with no merge. Later updates change
            // that same object.
            this.notificationFilter = notificationFilter;
            if (logger.isInfoEnabled())
                logger.info("Filter is created for T-API notification subscription service ({}).", subscriptionUuid);
            return HttpStatus.CREATED;
        } else {

            // Partial merge: a null field in the request keeps the stored value. The argument must
            // be non-null once a filter exists.
            if (notificationFilter.getName() != null) {
                this.notificationFilter.setName(notificationFilter.getName());
            }
            if (notificationFilter.getLocalId() != null) {
                this.notificationFilter.setLocalId(notificationFilter.getLocalId());
            }
            if (notificationFilter.getRequestedNotificationTypes() != null) {
                this.notificationFilter
                        .setRequestedNotificationTypes(notificationFilter.getRequestedNotificationTypes());
            }
            if (notificationFilter.getRequestedObjectIdentifier() != null) {
                this.notificationFilter
                        .setRequestedObjectIdentifier(notificationFilter.getRequestedObjectIdentifier());
            }
            if (notificationFilter.getRequestedLayerProtocols() != null) {
                this.notificationFilter
                        .setRequestedLayerProtocols(notificationFilter.getRequestedLayerProtocols());
            }
            // Unlike the other fields, include-content is always copied, even when the request
            // only meant to change something else.
            this.notificationFilter
                    .setIncludeContent(notificationFilter.isIncludeContent());
            if (notificationFilter.getRequestedObjectTypes() != null) {
                this.notificationFilter
                        .setRequestedObjectTypes(notificationFilter.getRequestedObjectTypes());
            }
            if (logger.isInfoEnabled())
                logger.info("Filter is updated for T-API notification subscription service ({}).", subscriptionUuid);

            return HttpStatus.NO_CONTENT;
        }
    }

    /**
     * Installs a new SSE connection. Any existing emitter is completed first, so a subscription
     * holds at most one live SSE connection and the newest one wins.
     */
    synchronized public void setSseEmitter(SseEmitter aInSseEmitter) {

        if (sseEmitter != null) {
            if (logger.isInfoEnabled())
                logger.info("A new connection is coming in for an already connected T-API notification"
                        + " service ({}). Disconnect the existing connection ({}) and accept the new connection",
                        subscriptionUuid, getSseTimeSinceCreation());
            // Must be set before complete(). The old emitter's completion callback reads this flag
            // to tell a switch from a real disconnect. On a switch it only clears the flag and
            // leaves sseEmitter alone, because by then the field holds the new emitter.
            switchedIndicator = true;
            sseEmitter.complete();
            sseEmitter = null;
        }

        /**
         * Always check the managed variable subscriptionState & sseEmitter before sending notifications.
         */
        sseEmitter = aInSseEmitter;
        // Reset on every connection, so getSseTimeSinceCreation measures from the latest emitter,
        // not the first. A non-zero value also marks that an emitter has been set at least once.
        startTime = System.currentTimeMillis(); // Last SSE connection time.

        // Registered on each new emitter. Spring runs this callback on its own thread, which is
        // why switchedIndicator is volatile.
        sseEmitter.onCompletion(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The flag is consumed here, so only the first completion
                                        // after a switch is treated as a switch. Any later
                                        // completion clears sseEmitter if it still holds this emitter.
                                        if (switchedIndicator) {
                                            switchedIndicator = false;
                                            if (logger.isInfoEnabled())
                                                logger.info("T-API notification subscription service ({}): the switch of SSE client" +
                                                        " connections is complete.", subscriptionUuid);
                                        } else {
                                            if (logger.isInfoEnabled())
                                                logger.info("T-API notification subscription service ({}): SSE client " +
                                                        "connection is disconnected after {}.", subscriptionUuid,
                                                        getSseTimeSinceCreation());
                                            synchronized (SubscriptionContext.this) {
                                                if (sseEmitter == aInSseEmitter)
                                                    sseEmitter = null;
                                            }
                                        }

                                        // Stream-service contexts are removed from the manager
                                        // when their connection ends. setNotificationManager must
                                        // have been called before that, or this dereferences a
                                        // null manager.
                                        if(isStreamService()){
                                            if (logger.isInfoEnabled())
                                                logger.info("SSE connection ({}) to stream ({}) is completed. " +
                                                    "The context object unregistered.",
                                                subscriptionUuid,
                                                (name!=null && !name.isEmpty()) ? name.get(0).getValue():"");

                                            notificationManager.unRegisterSubscriptionContext(subscriptionUuid);
                                        }
                                    }
                                }
        );

        // A timeout clears the emitter if it is still the current one. Stream-service contexts are
        // unregistered here as well.
        sseEmitter.onTimeout(new Runnable() {

                                 @Override
                                 public void run() {
                                     if (logger.isInfoEnabled())
                                         logger.info("T-API notification subscription service ({}): SSE client " +
                                                 "connection is timed out after {}.",
                                                 subscriptionUuid, getSseTimeSinceCreation());
                                     synchronized (SubscriptionContext.this) {
                                         if (sseEmitter == aInSseEmitter)
                                             sseEmitter = null;
                                     }
                                     if(isStreamService()){
                                         if (logger.isInfoEnabled())
                                             logger.info("SSE connection ({}) to stream ({}) is timed-out. " +
                                                     "The context object unregistered.",
                                                 subscriptionUuid,
                                                 (name!=null && !name.isEmpty()) ? name.get(0).getValue():"");

                                         notificationManager.unRegisterSubscriptionContext(subscriptionUuid);
                                     }
                                 }
                             }
        );
    }

    public synchronized SseEmitter getSseEmitter() {
        return sseEmitter;
    }

    public synchronized void sendMessage(final String aInMessage) {
        // Only the ACTIVE state sends. isReadyToReceiveNotifications is looser and only rejects
        // SUSPENDED, so a caller can see true there and still have this drop the message.
        if (subscriptionState != TapiNotificationSubscriptionState.ACTIVE)
            return;
        if (sseEmitter != null) {
            try {
                sseEmitter.send(aInMessage);
            } catch (IOException e) {

                logger.error("Exception: Cause: {}, StackTrace: ", e.getCause(), e);
                logger.error("Exception  while parsing notification: {}", aInMessage);

                if (sseEmitter != null)
                    sseEmitter.completeWithError(e);
                // After a failed send the emitter is dropped, so isSseConnected returns false
                // until a new emitter is set.
                sseEmitter = null;
            }
        }
    }

    @JsonIgnore
    public synchronized boolean isReadyToReceiveNotifications() {

        // Ready means not SUSPENDED and connected. A null or any other non-SUSPENDED state counts
        // as ready when an emitter is present.
        if (subscriptionState == TapiNotificationSubscriptionState.SUSPENDED)
            return false;
        if (sseEmitter == null)
            return false;
        return true;
    }

    @JsonIgnore
    public synchronized boolean isSseConnected() {
        return sseEmitter != null;
    }

    @JsonIgnore
    protected synchronized void shutdown() {
        // A repeat call, or a call on a context that was never connected, does nothing and logs
        // nothing.
        if (sseEmitter != null) {
            sseEmitter.complete();
            sseEmitter = null;

            if (logger.isInfoEnabled())
                logger.info("T-API notification service ({}) is shut down.", subscriptionUuid);
        }
    }

    /**
     * @param aInNameList list to search in
     * @param aInValueName valuename to search for
     * @return return the value name and value for string search
     */
    private TapiCommonNameAndValue getNameAndValue(List<TapiCommonNameAndValue> aInNameList, final String aInValueName) {

        // name list not set
        if (aInNameList == null) {
            return null;
        }

        // Returns the first match, using exact, case-sensitive equality. Entries with a null
        // value-name are skipped, and a null search key never matches.
        for (TapiCommonNameAndValue lNameAndValue : aInNameList) {

            String lValueName = lNameAndValue.getValueName();

            if (lValueName != null && lValueName.equals(aInValueName)) {
                return lNameAndValue;
            }
        }

        return null;
    }

    // Filter NameAndValue operations

    /**
     * Add a new Name value/pair TapiCommonNameAndValue to the filter
     *
     * @param aInName A new name and value pair for the system. Unique of the name in the system returned if needed.
     * @return response if there is anything unique to return
     */
    public synchronized HttpStatus subscriptionSvcFilterCreateNameAndValue(final TapiCommonNameAndValue aInName) {

        // Only null is rejected here, before the filter-existence check. An empty or blank
        // value-name is accepted for filter pairs.
        if(aInName.getValueName()==null){
            logger.info("For T-API notification subscription service, value-name passed is empty. name:{}",aInName);
            return HttpStatus.BAD_REQUEST;
        }

        // Filter is not create yet.
        if (notificationFilter == null) {
            if (logger.isInfoEnabled())
                logger.info("For T-API notification subscription service ({}), filter is not created yet.",
                        subscriptionUuid);
            return HttpStatus.NOT_FOUND;
        }

        // Filter name is not created yet
        if (notificationFilter.getName() == null) {
            // The filter's name list is created on demand, so the first filter pair can be added
            // to a filter created without names.
            List<TapiCommonNameAndValue> lName = new ArrayList<TapiCommonNameAndValue>();
            notificationFilter.setName(lName);
        }

        // value name exists already
        if (getNameAndValue(notificationFilter.getName(), aInName.getValueName()) != null) {
            if (logger.isInfoEnabled())
                logger.info("Filter NameAndValue ({}) is already created for T-API notification subscription "
                        + "service ({}).", aInName.toString(), subscriptionUuid);
            return HttpStatus.CONFLICT;
        }

        // Add NameAndValue
        notificationFilter.getName().add(aInName);
        if (logger.isInfoEnabled())
            logger.info("Filter NameAndValue ({}) is added to T-API notification subscription service ({}).",
                    aInName.toString(), subscriptionUuid);

        // Filter create returns CREATED, while the subscription-level create returns OK for the
        // same outcome.
        return HttpStatus.CREATED;

    }


    /**
     * Delete existing value name from filter
     *
     * @param aInValueName value name to be deleted.
     * @return return code
     */
    public synchronized HttpStatus subscriptionSvcFilterDeleteNameAndValue(final String aInValueName) {

        if (notificationFilter == null) {
            if (logger.isInfoEnabled())
                logger.info("For T-API notification subscription service ({}), filter is not created yet.",
                        subscriptionUuid);
            return HttpStatus.NOT_FOUND;
        }

        List<TapiCommonNameAndValue> lNotificationFilterName = notificationFilter.getName();
        if (lNotificationFilterName == null) {
            if (logger.isInfoEnabled())
                logger.info("For T-API notification service ({}), filter NameAndValue is not created yet.",
                        subscriptionUuid);
            return HttpStatus.NOT_FOUND;
        }

        TapiCommonNameAndValue lNameAndValue = getNameAndValue(lNotificationFilterName, aInValueName);
        if (lNameAndValue != null) {
            // Filter delete returns NO_CONTENT, while the subscription-level delete returns OK.
            lNotificationFilterName.remove(lNameAndValue);
            if (logger.isInfoEnabled())
                logger.info("Filter NameAndValue ({}) is deleted from T-API notification subscription service ({}).",
                        lNameAndValue.toString(), subscriptionUuid);
            return HttpStatus.NO_CONTENT;
        } else {
            if (logger.isInfoEnabled())
                logger.info("Filter ValueName ({}) is not created yet for T-API notification subscription service ({}).",
                        aInValueName, subscriptionUuid);
            return HttpStatus.NOT_FOUND;
        }
    }

    /**
     * @param aInValueName valuename to search for
     * @return return the value name and value for string search
     */
    public synchronized TapiCommonNameAndValue subscriptionSvcFilterGetNameAndValue(final String aInValueName) {

        if (notificationFilter == null) {
            if (logger.isInfoEnabled())
                logger.info("For T-API notification subscription service ({}), filter is not created yet.",
                        subscriptionUuid);
            return null;
        }

        if (notificationFilter.getName() == null) {
            if (logger.isInfoEnabled())
                logger.info("For T-API notification subscription service ({}), filter name is not created yet.",
                        subscriptionUuid);
            return null;
        }

        return getNameAndValue(notificationFilter.getName(), aInValueName);
    }


    /**
     * Update the value of an existing NameAndValue for filter.
     *
     * @param aInName filter NameAndValue to be updated. If the value name does not
     *                exist, NOT_FOUND is returned, else the value of the value name is updated
     * @return return the http status code for the response
     */
    public synchronized HttpStatus subscriptionSvcFilterUpdateNameAndValue(final String valueName, final TapiCommonNameAndValue aInName) {

        if (notificationFilter == null) {
            if (logger.isInfoEnabled())
                logger.info("For T-API notification subscription service ({}), filter is not created yet.",
                        subscriptionUuid);
            return HttpStatus.NOT_FOUND;
        }

        if (notificationFilter.getName() == null) {
            if (logger.isInfoEnabled())
                logger.info("For T-API notification subscription service ({}), filter name is not created yet.",
                        subscriptionUuid);
            return HttpStatus.NOT_FOUND;
        }

        TapiCommonNameAndValue lNameAndValue = getNameAndValue(notificationFilter.getName(), valueName);
        // Unlike the subscription-level update, a missing filter pair is not created. The result
        // is NOT_FOUND.
        if (lNameAndValue == null) {
            if (logger.isInfoEnabled())
                logger.info("Unable to update filter NameAndValue ({}) for T-API notification subscription service ({})."
                        + " Reason: it is not created yet.", aInName.toString(), subscriptionUuid);
            return HttpStatus.NOT_FOUND;
        }

        if (logger.isInfoEnabled())
            logger.info("Filter NameAndValue ({}) is updated to ({}) for T-API notification subscription "
                        + "service ({}).", lNameAndValue.toString(), aInName.toString(), subscriptionUuid);

        lNameAndValue.setValue(aInName.getValue());
        return HttpStatus.NO_CONTENT;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        SubscriptionContext subscriptionContext = (SubscriptionContext) o;
        // Equality uses only UUID, state, name list and filter. The emitter, restconf filter,
        // stream flag, manager and start time are ignored.
        return Objects.equals(this.subscriptionUuid, subscriptionContext.subscriptionUuid) &&
                Objects.equals(this.subscriptionState, subscriptionContext.subscriptionState) &&
                Objects.equals(this.name, subscriptionContext.name) &&
                Objects.equals(this.notificationFilter,
                        subscriptionContext.notificationFilter);
    }

    @Override
    public int hashCode() {
        // State, name and filter are mutable, so the hash of a context changes whenever any of
        // them changes.
        return Objects.hash(subscriptionUuid, subscriptionState, name, notificationFilter);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class SubscriptionContext {\n");

        sb.append("    subscriptionUuid: ").append(toIndentedString(subscriptionUuid)).append("\n");
        sb.append("    subscriptionState: ").append(toIndentedString(subscriptionState)).append("\n");
        sb.append("    name: ").append(toIndentedString(name)).append("\n");
        sb.append("    notificationFilter: ").append(toIndentedString(notificationFilter))
                .append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

    /**
     * Get the string message that shows the time difference since the creation of SSE emitter.
     * @return e.g. 0 day, 0 hour, 0 minute and 19 seconds
     */
    public String getSseTimeSinceCreation()
    {
        String lMessage = null;

        // A start time of 0 means no emitter has been set yet. A text message is returned instead
        // of a duration.
        if (startTime==0) {
            lMessage = "SSE emitter is not created yet.";
            return lMessage;
        }

        // Each unit is the total in that unit minus the larger units already counted. For
        // 90,061,000 ms: 1 day; 25 - 24 = 1 hour; 1501 - 1500 = 1 minute; 90061 - 90060 = 1
        // second.
        long lDuration = System.currentTimeMillis() - startTime;
        long lDays = TimeUnit.MILLISECONDS.toDays(lDuration);
        long lSubtraction = lDays*24;
        long lHours = TimeUnit.MILLISECONDS.toHours(lDuration) - lSubtraction;
        lSubtraction = (lSubtraction+lHours)*60;
        long lMinutes = TimeUnit.MILLISECONDS.toMinutes(lDuration) - lSubtraction;
        lSubtraction = (lSubtraction+lMinutes)*60;
        long lSeconds = TimeUnit.MILLISECONDS.toSeconds(lDuration) - lSubtraction;

        // The plural form is used only for counts above 1, so 0 gives "0 day" and 1 gives "1 day".
        // The 90,061,000 ms example prints "1 day, 1 hour, 1 minute and 1 second".
        lMessage = String.format("%d %s, %d %s, %d %s and %d %s",
                lDays, (lDays>1)?"days":"day", lHours, (lHours>1) ? "hours":"hour",
                lMinutes, (lMinutes>1) ? "minutes":"minute",
                lSeconds, (lSeconds>1) ? "seconds":"second");

        return lMessage;
    }

    /**
     * The flag can only be turned on. Once set, every completion or timeout of this context's SSE
     * connection unregisters it from the manager.
     */
    public void setIsStreamService(){
        this.isStreamService = true;
    }

    public boolean isStreamService(){
        return isStreamService;
    }

    /**
     * Required for stream-service contexts, because both SSE callbacks call the manager when
     * isStreamService is true.
     */
    public void setNotificationManager(TapiNotificationManager aInNotificationManager) {
        this.notificationManager = aInNotificationManager;
    }


}
