/*
 * Declares the REST contract for a set of notification-subscription operations. Every operation is
 * a POST under /operations/ whose path ends in a slash, and each uses application/yang-data+json
 * for both request and response. An implementing controller supplies the behaviour, while the
 * Spring mapping annotations here fix each route and media type. The Swagger annotations only feed
 * the generated API description. Five operations bind a validated JSON body to an input type; the
 * subscription-service-list and supported-notification-types operations take no body. Each returns
 * its output type wrapped in ResponseEntity, so the implementation chooses the actual status code.
 */
package com.nokia.nrct.tapi.notif.controller;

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

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import javax.validation.Valid;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Tag(name = "tapi-notification", description = "the operations API")
public interface OperationsApi {

    /**
     * create a notification subscription service
     *
     * @param body the creation input.
     * @return Correct response (status code 200)
     *     or No response (status code 201)
     *     or Internal error (status code 400)
     */
    @Operation(
        summary = "",
        operationId = "operationsCreateNotificationSubscriptionServicePost",
        description = "",
        tags = { "tapi-notification" }
    )
    @ApiResponses(value = { 
        @ApiResponse(responseCode = "200", description = "Correct response"),
        @ApiResponse(responseCode = "201", description = "No response"),
        @ApiResponse(responseCode = "400", description = "Internal error") })
    @RequestMapping(
        value = "/operations/create-notification-subscription-service/",
        produces = { "application/yang-data+json" }, 
        consumes = { "application/yang-data+json" },
        method = RequestMethod.POST
    )
    public ResponseEntity<TapiNotificationCreateNotificationSubscriptionService> operationsCreateNotificationSubscriptionServicePost(@Parameter(description = "") @Valid @RequestBody TapiNotificationCreatenotificationsubscriptionserviceInputBodyparam body
);

    /**
     * delete a notification subscription service
     *
     * @param body the deletion input.
     * @return Correct response (status code 200)
     *     or No response (status code 201)
     *     or Internal error (status code 400)
     */
    @Operation(
        summary = "",
        operationId = "operationsDeleteNotificationSubscriptionServicePost",
        description = "",
        tags = { "tapi-notification" }
    )
    @ApiResponses(value = { 
        @ApiResponse(responseCode = "200", description = "Correct response"),
        @ApiResponse(responseCode = "201", description = "No response"),
        @ApiResponse(responseCode = "400", description = "Internal error") })
    @RequestMapping(
        value = "/operations/delete-notification-subscription-service/",
        produces = { "application/yang-data+json" }, 
        consumes = { "application/yang-data+json" },
        method = RequestMethod.POST
    )
    public ResponseEntity<TapiNotificationDeleteNotificationSubscriptionService> operationsDeleteNotificationSubscriptionServicePost(@Parameter(description = "") @Valid @RequestBody TapiNotificationDeletenotificationsubscriptionserviceInputBodyparam body
);

    /**
     * get the notification list
     *
     * @param body the notification list input.
     * @return Correct response (status code 200)
     *     or No response (status code 201)
     *     or Internal error (status code 400)
     */
    @Operation(
        summary = "",
        operationId = "operationsGetNotificationListPost",
        description = "",
        tags = { "tapi-notification" }
    )
    @ApiResponses(value = { 
        @ApiResponse(responseCode = "200", description = "Correct response"),
        @ApiResponse(responseCode = "201", description = "No response"),
        @ApiResponse(responseCode = "400", description = "Internal error") })
    @RequestMapping(
        value = "/operations/get-notification-list/",
        produces = { "application/yang-data+json" }, 
        consumes = { "application/yang-data+json" },
        method = RequestMethod.POST
    )
    public ResponseEntity<TapiNotificationGetNotificationList> operationsGetNotificationListPost(@Parameter(description = "") @Valid @RequestBody TapiNotificationGetnotificationlistInputBodyparam body
);

    /**
     * get the details of a notification subscription service
     *
     * @param body the details input.
     * @return Correct response (status code 200)
     *     or No response (status code 201)
     *     or Internal error (status code 400)
     */
    @Operation(
        summary = "",
        operationId = "operationsGetNotificationSubscriptionServiceDetailsPost",
        description = "",
        tags = { "tapi-notification" }
    )
    @ApiResponses(value = { 
        @ApiResponse(responseCode = "200", description = "Correct response"),
        @ApiResponse(responseCode = "201", description = "No response"),
        @ApiResponse(responseCode = "400", description = "Internal error") })
    @RequestMapping(
        value = "/operations/get-notification-subscription-service-details/",
        produces = { "application/yang-data+json" }, 
        consumes = { "application/yang-data+json" },
        method = RequestMethod.POST
    )
    public ResponseEntity<TapiNotificationGetNotificationSubscriptionServiceDetails> operationsGetNotificationSubscriptionServiceDetailsPost(@Parameter(description = "") @Valid @RequestBody TapiNotificationGetnotificationsubscriptionservicedetailsInputBodyparam body
);

    /**
     * get the list of notification subscription
     *
     * @return Correct response (status code 200)
     *     or No response (status code 201)
     *     or Internal error (status code 400)
     */
    @Operation(
        summary = "",
        operationId = "operationsGetNotificationSubscriptionServiceListPost",
        description = "",
        tags = { "tapi-notification" }
    )
    @ApiResponses(value = { 
        @ApiResponse(responseCode = "200", description = "Correct response"),
        @ApiResponse(responseCode = "201", description = "No response"),
        @ApiResponse(responseCode = "400", description = "Internal error") })
    @RequestMapping(
        value = "/operations/get-notification-subscription-service-list/",
        produces = { "application/yang-data+json" }, 
        consumes = { "application/yang-data+json" },
        method = RequestMethod.POST
    )
    public ResponseEntity<TapiNotificationGetNotificationSubscriptionServiceList> operationsGetNotificationSubscriptionServiceListPost();

    /**
     * get the list of supported notification types
     *
     * @return Correct response (status code 200)
     *     or No response (status code 201)
     *     or Internal error (status code 400)
     */
    @Operation(
        summary = "",
        operationId = "operationsGetSupportedNotificationTypesPost",
        description = "",
        tags = { "tapi-notification" }
    )
    @ApiResponses(value = { 
        @ApiResponse(responseCode = "200", description = "Correct response"),
        @ApiResponse(responseCode = "201", description = "No response"),
        @ApiResponse(responseCode = "400", description = "Internal error") })
    @RequestMapping(
        value = "/operations/get-supported-notification-types/",
        produces = { "application/yang-data+json" }, 
        consumes = { "application/yang-data+json" },
        method = RequestMethod.POST
    )
    public ResponseEntity<TapiNotificationGetSupportedNotificationTypes> operationsGetSupportedNotificationTypesPost();

    /**
     * update a notification subscription service
     *
     * @param body the update input.
     * @return Correct response (status code 200)
     *     or No response (status code 201)
     *     or Internal error (status code 400)
     */
    @Operation(
        summary = "",
        operationId = "operationsUpdateNotificationSubscriptionServicePost",
        description = "",
        tags = { "tapi-notification" }
    )
    @ApiResponses(value = { 
        @ApiResponse(responseCode = "200", description = "Correct response"),
        @ApiResponse(responseCode = "201", description = "No response"),
        @ApiResponse(responseCode = "400", description = "Internal error") })
    @RequestMapping(
        value = "/operations/update-notification-subscription-service/",
        produces = { "application/yang-data+json" }, 
        consumes = { "application/yang-data+json" },
        method = RequestMethod.POST
    )
    public ResponseEntity<TapiNotificationUpdateNotificationSubscriptionService> operationsUpdateNotificationSubscriptionServicePost(@Parameter(description = "") @Valid @RequestBody TapiNotificationUpdatenotificationsubscriptionserviceInputBodyparam body
);

}
