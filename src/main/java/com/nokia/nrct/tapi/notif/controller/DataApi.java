/*
 * Declares the Spring MVC contract for a RESTCONF-style notification API, binding HTTP routes
 * under the notification-context data tree to abstract handler methods. The implementing
 * controller supplies all behaviour. The routes cover the whole context, subscription services
 * with their name entries and subscription filter, and notifications reached either through a
 * subscription or directly under the context. Each mapping lists its path both with and without a
 * trailing slash, so either spelling reaches the same method. Swagger annotations only document
 * the listed status codes and do not enforce them, while @Valid makes Spring bean-validate request
 * bodies before the implementation sees them.
 */
package com.nokia.nrct.tapi.notif.controller;

import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValueWrapper;
import com.nokia.nrct.tapi.model.model.TapiNotificationNameAndValueChangeWrapper;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotificationContextWrapper;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotificationSubscriptionServiceWrapper;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotificationWrapper;
import com.nokia.nrct.tapi.model.model.TapiNotificationSubscriptionFilterWrapper;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import javax.validation.Valid;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Tag(name = "tapi-notification", description = "T-API notification API")
public interface DataApi {

  /**
   * DELETE /data/tapi-common:context/tapi-notification:notification-context/
   * : removes tapi.notification.NotificationContext
   * @return void
   */
  @Operation(
      summary = "removes tapi.notification.NotificationContext",
      operationId = "dataContextNotificationContextDelete",
      description =
          "This API deletes all existing notification subscription services.", 
      tags = { "tapi-notification" })
  @ApiResponses(
      value = {
          @ApiResponse(
              responseCode = "204",
              description = "Object deleted"),
          @ApiResponse(
              responseCode = "500",
              description = "Internal server error")
      })
  @RequestMapping(
      method = RequestMethod.DELETE,
      value = {
        "/data/tapi-common:context/tapi-notification:notification-context/",
        "/data/tapi-common:context/tapi-notification:notification-context"
      },
      produces = { "application/yang-data+json" })
  ResponseEntity<Void> dataContextNotificationContextDeleteUpdated();

  /**
   * GET /data/tapi-common:context/tapi-notification:notification-context/
   * : returns tapi.notification.NotificationContext
   * @return TapiNotificationNotificationContextWrapper
   */
  @Operation(
      summary = "returns tapi.notification.NotificationContext",
      operationId = "dataContextNotificationContextGet",
      description =
          "This API retrieves all existing notification subscription services.", 
      tags = { "tapi-notification" })
  @ApiResponses(
      value = {
          @ApiResponse(
              responseCode = "200",
              description = "tapi.notification.NotificationContext"),
          @ApiResponse(
              responseCode = "500",
              description = "Internal server error")
      })
  @RequestMapping(
      method = RequestMethod.GET,
      value = {
        "/data/tapi-common:context/tapi-notification:notification-context/",
        "/data/tapi-common:context/tapi-notification:notification-context"
      },
      produces = { "application/yang-data+json" })
  ResponseEntity<TapiNotificationNotificationContextWrapper> dataContextNotificationContextGetUpdated();

  /**
   * POST /data/tapi-common:context/tapi-notification:notification-context/notif-subscription/
   * : creates tapi.notification.NotificationSubscriptionService
   * @return void
   */
  @Operation(
      summary = "creates tapi.notification.NotificationSubscriptionService",
      operationId = "dataContextNotificationContextNotifSubscriptionPost",
      description =
          "This API creates a new notification subscription based on the inputs provided and "
          + "returns a UUID for reference. The subscription request can be posted by the user without"
          + " filling any parameters as well. This API uses the default values to create a subscription "
          + "service and returns a subscription service UUID", 
      tags = { "tapi-notification" })
  @ApiResponses(
      value = {
          @ApiResponse(
              responseCode = "201",
              description = "Object created"),
          @ApiResponse(
              responseCode = "500",
              description = "Internal server error"),
          @ApiResponse(
              responseCode = "429",
              description = "Too Many Request"),
          @ApiResponse(
              responseCode = "409",
              description = "Object already exists")
      })
  @RequestMapping(
      method = RequestMethod.POST,
      value = {
        "/data/tapi-common:context/tapi-notification:notification-context/notif-subscription/",
        "/data/tapi-common:context/tapi-notification:notification-context/notif-subscription"
      },
      produces = { "application/yang-data+json" },
      consumes = { "application/yang-data+json" })
  ResponseEntity<Void> dataContextNotificationContextNotifSubscriptionPostUpdated(
      @Parameter(description = "tapi notification subscription service to be created"
      )  @Valid @RequestBody TapiNotificationNotificationSubscriptionServiceWrapper subscriptionService);

  /**
   * DELETE /data/tapi-common:context/tapi-notification:notification-context/notif-subscription={uuid}/
   * : removes tapi.notification.NotificationSubscriptionService
   * @return void
   */
  @Operation(
      summary = "removes tapi.notification.NotificationSubscriptionService",
      operationId = "dataContextNotificationContextNotifSubscriptionuuidDelete",
      description =
          "This API deletes the subscription service that maps to the uuid given by user", 
      tags = { "tapi-notification" })
  @ApiResponses(
      value = {
          @ApiResponse(
              responseCode = "204",
              description = "Object deleted"),
          @ApiResponse(
              responseCode = "404",
              description = "Object not found"),
          @ApiResponse(
              responseCode = "500",
              description = "Internal server error")
      })
  @RequestMapping(
      method = RequestMethod.DELETE,
      value = {
        "/data/tapi-common:context/tapi-notification:notification-context/notif-subscription={uuid}/",
        "/data/tapi-common:context/tapi-notification:notification-context/notif-subscription={uuid}"
      },
      produces = { "application/yang-data+json" })
  ResponseEntity<Void> dataContextTapiNotificationContextNotifSubscriptionuuidDelete(
      @Parameter(description = "Id of notif-subscription", required = true
      )  @PathVariable("uuid") String uuid);

  /**
   * GET /data/tapi-common:context/tapi-notification:notification-context/notif-subscription={uuid}/
   * : returns tapi.notification.NotificationSubscriptionService
   * @return TapiNotificationNotificationSubscriptionServiceWrapper
   */
  @Operation(
      summary = "returns tapi.notification.NotificationSubscriptionService",
      operationId = "dataContextNotificationContextNotifSubscriptionuuidGet",
      description =
          "This API retrieves the subscription service details corresponding to the UUID given by user", 
      tags = { "tapi-notification" })
  @ApiResponses(
      value = {
          @ApiResponse(
              responseCode = "200",
              description = "tapi.notification.NotificationSubscriptionService"),
          @ApiResponse(
              responseCode = "500",
              description = "Internal server error")
      })
  @RequestMapping(
      method = RequestMethod.GET,
      value = {
        "/data/tapi-common:context/tapi-notification:notification-context/notif-subscription={uuid}/",
        "/data/tapi-common:context/tapi-notification:notification-context/notif-subscription={uuid}"
      },
      produces = { "application/yang-data+json" })
  ResponseEntity<TapiNotificationNotificationSubscriptionServiceWrapper> dataContextNotificationContextNotifSubscriptionuuidGetUpdated(
      @Parameter(description = "Id of notif-subscription", required = true
      )  @PathVariable("uuid") String uuid);

  /**
   * POST /data/tapi-common:context/tapi-notification:notification-context/notif-subscription={uuid}/name/
   * : creates tapi.common.NameAndValue
   * @return void
   */
  @Operation(
      summary = "creates tapi.common.NameAndValue",
      operationId = "dataContextNotificationContextNotifSubscriptionuuidNamePost",
      description =
          "This API creates name-value entry for a subscription service against the UUID given by user", 
      tags = { "tapi-notification" })
  @ApiResponses(
      value = {
          @ApiResponse(
              responseCode = "201",
              description = "Object created"),
          @ApiResponse(
              responseCode = "500",
              description = "Internal server error"),
          @ApiResponse(
              responseCode = "404",
              description = "Object not found"),
          @ApiResponse(
              responseCode = "409",
              description = "Object already exists")
      })
  @RequestMapping(
      method = RequestMethod.POST,
      value = {
        "/data/tapi-common:context/tapi-notification:notification-context/notif-subscription={uuid}/name/",
        "/data/tapi-common:context/tapi-notification:notification-context/notif-subscription={uuid}/name"
      },
      consumes = { "application/yang-data+json" })
  ResponseEntity<Void> dataContextNotificationContextNotifSubscriptionuuidNamePostUpdated(
      @Parameter(description = "Id of notif-subscription", required = true
      )  @PathVariable("uuid") String uuid
  ,
      @Parameter(description = "tapi NameAndValue to be added to list"
      )  @Valid @RequestBody TapiCommonNameAndValueWrapper nameAndValue);

  /**
   * DELETE /data/tapi-common:context/tapi-notification:notification-context/notif-subscription={uuid}/name={value-name}/
   * : removes tapi.common.NameAndValue
   * @return void
   */
  @Operation(
      summary = "removes tapi.common.NameAndValue",
      operationId = "dataContextNotificationContextNotifSubscriptionuuidNamevalueNameDelete",
      description =
          "This API deletes the name-value combination in a subscription service corresponding to the given UUID.", 
      tags = { "tapi-notification" })
  @ApiResponses(
      value = {
          @ApiResponse(
              responseCode = "204",
              description = "Object deleted"),
          @ApiResponse(
              responseCode = "404",
              description = "Object not found"),
          @ApiResponse(
              responseCode = "500",
              description = "Internal server error")
      })
  @RequestMapping(
      method = RequestMethod.DELETE,
      value = {
        "/data/tapi-common:context/tapi-notification:notification-context/notif-subscription={uuid}/name={value-name}/",
        "/data/tapi-common:context/tapi-notification:notification-context/notif-subscription={uuid}/name={value-name}"
      })
  ResponseEntity<Void> dataContextTapiNotificationContextNotifSubscriptionuuidNamevalueNameDelete(
      @Parameter(description = "Id of notif-subscription", required = true
      )  @PathVariable("uuid") String uuid
  ,
      @Parameter(description = "Id of name", required = true
      )  @PathVariable("value-name") String valueName);

  /**
   * GET /data/tapi-common:context/tapi-notification:notification-context/notif-subscription={uuid}/name={value-name}/
   * : returns tapi.common.NameAndValue
   * @return TapiCommonNameAndValueWrapper
   */
  @Operation(
      summary = "returns tapi.common.NameAndValue",
      operationId = "dataContextNotificationContextNotifSubscriptionuuidNamevalueNameGet",
      description =
          "This API fetches only the particular name-value pair given as input for a subscription "
          + "service that maps to the UUID", 
      tags = { "tapi-notification" })
  @ApiResponses(
      value = {
          @ApiResponse(
              responseCode = "200",
              description = "tapi.common.NameAndValue"),
          @ApiResponse(
              responseCode = "404",
              description = "Object not found"),
          @ApiResponse(
              responseCode = "500",
              description = "Internal server error")
      })
  @RequestMapping(
      method = RequestMethod.GET,
      value = {
        "/data/tapi-common:context/tapi-notification:notification-context/notif-subscription={uuid}/name={value-name}/",
        "/data/tapi-common:context/tapi-notification:notification-context/notif-subscription={uuid}/name={value-name}"
      },
      produces = { "application/yang-data+json" })
  ResponseEntity<TapiCommonNameAndValueWrapper> dataContextNotificationContextNotifSubscriptionuuidNamevalueNameGetUpdated(
      @Parameter(description = "Id of notif-subscription", required = true
      )  @PathVariable("uuid") String uuid
  ,
      @Parameter(description = "Id of name", required = true
      )  @PathVariable("value-name") String valueName);

  /**
   * PUT /data/tapi-common:context/tapi-notification:notification-context/notif-subscription={uuid}/name={value-name}/
   * : creates or updates tapi.common.NameAndValue
   * @return void
   */
  @Operation(
      summary = "creates or updates tapi.common.NameAndValue",
      operationId = "dataContextNotificationContextNotifSubscriptionuuidNamevalueNamePut",
      description =
          "This API updates name-value pair for the subscription service that maps to the UUID given.", 
      tags = { "tapi-notification" })
  @ApiResponses(
      value = {
          @ApiResponse(
              responseCode = "201",
              description = "Object created"),
          @ApiResponse(
              responseCode = "204",
              description = "Object modified"),
          @ApiResponse(
              responseCode = "500",
              description = "Internal server error")
      })
  @RequestMapping(
      method = RequestMethod.PUT,
      value = {
        "/data/tapi-common:context/tapi-notification:notification-context/notif-subscription={uuid}/name={value-name}/",
        "/data/tapi-common:context/tapi-notification:notification-context/notif-subscription={uuid}/name={value-name}"
      },
      consumes = { "application/yang-data+json" })
  ResponseEntity<Void> dataContextNotificationContextNotifSubscriptionuuidNamevalueNamePutUpdated(
      @Parameter(description = "Id of notif-subscription", required = true
      )  @PathVariable("uuid") String uuid
  ,
      @Parameter(description = "Id of name", required = true
      )  @PathVariable("value-name") String valueName
  ,
      @Parameter(description = "tapi NameAndValue to be added or updated"
      )  @Valid @RequestBody TapiCommonNameAndValueWrapper nameAndValue);

  /**
   * GET /data/tapi-common:context/tapi-notification:notification-context/notif-subscription={uuid}/notification={notification-uuid}/additional-info={value-name}/
   * : returns tapi.common.NameAndValue
   * @return TapiCommonNameAndValueWrapper
   */
  @Operation(
      summary = "returns tapi.common.NameAndValue",
      operationId = "dataContextNotificationContextNotifSubscriptionuuidNotificationnotificationUuidAdditionalInfovalueNameGet",
      description =
          "This API gets the additional-info details for the notification that maps "
          + "to the given notification UUID. The additional-info is returned in name-value pair format.", 
      tags = { "tapi-notification" })
  @ApiResponses(
      value = {
          @ApiResponse(
              responseCode = "200",
              description = "tapi.common.NameAndValue"),
          @ApiResponse(
              responseCode = "404",
              description = "Object not found"),
          @ApiResponse(
              responseCode = "500",
              description = "Internal server error")
      })
  @RequestMapping(
      method = RequestMethod.GET,
      value = {
        "/data/tapi-common:context/tapi-notification:notification-context/notif-subscription={uuid}/notification={notification-uuid}/additional-info={value-name}/",
        "/data/tapi-common:context/tapi-notification:notification-context/notif-subscription={uuid}/notification={notification-uuid}/additional-info={value-name}"
      },
      produces = { "application/yang-data+json" })
  ResponseEntity<TapiCommonNameAndValueWrapper> dataContextNotificationContextNotifSubscriptionuuidNotificationnotificationUuidAdditionalInfovalueNameGetUpdated(
      @Parameter(description = "Id of notif-subscription", required = true
      )  @PathVariable("uuid") String uuid
  ,
      @Parameter(description = "Id of notification", required = true
      )  @PathVariable("notification-uuid") String notificationUuid
  ,
      @Parameter(description = "Id of additional-info", required = true
      )  @PathVariable("value-name") String valueName);

  /**
   * GET /data/tapi-common:context/tapi-notification:notification-context/notif-subscription={uuid}/notification={notification-uuid}/changed-attributes={value-name}/
   * : returns tapi.notification.NameAndValueChange
   * @return TapiNotificationNameAndValueChangeWrapper
   */
  @Operation(
      summary = "returns tapi.notification.NameAndValueChange",
      operationId = "dataContextNotificationContextNotifSubscriptionuuidNotificationnotificationUuidChangedAttributesvalueNameGet",
      description =
          "This API gets the changed-attribute details for the notification that maps "
          + "to the notification UUID given. The changed-attributes are returned in name-value pair format", 
      tags = { "tapi-notification" })
  @ApiResponses(
      value = {
          @ApiResponse(
              responseCode = "200",
              description = "tapi.notification.NameAndValueChange"),
          @ApiResponse(
              responseCode = "404",
              description = "Object not found"),
          @ApiResponse(
              responseCode = "500",
              description = "Internal server error")
      })
  @RequestMapping(
      method = RequestMethod.GET,
      value = {
        "/data/tapi-common:context/tapi-notification:notification-context/notif-subscription={uuid}/notification={notification-uuid}/changed-attributes={value-name}/",
        "/data/tapi-common:context/tapi-notification:notification-context/notif-subscription={uuid}/notification={notification-uuid}/changed-attributes={value-name}"
      },
      produces = { "application/yang-data+json" })
  ResponseEntity<TapiNotificationNameAndValueChangeWrapper> dataContextNotificationContextNotifSubscriptionuuidNotificationnotificationUuidChangedAttributesvalueNameGetUpdated(
      @Parameter(description = "Id of notif-subscription", required = true
      )  @PathVariable("uuid") String uuid
  ,
      @Parameter(description = "Id of notification", required = true
      )  @PathVariable("notification-uuid") String notificationUuid
  ,
      @Parameter(description = "Id of changed-attributes", required = true
      )  @PathVariable("value-name") String valueName);

  /**
   * GET /data/tapi-common:context/tapi-notification:notification-context/notif-subscription={uuid}/notification={notification-uuid}/
   * : returns tapi.notification.Notification
   * @return TapiNotificationNotificationWrapper
   */
  @Operation(
      summary = "returns tapi.notification.Notification",
      operationId = "dataContextNotificationContextNotifSubscriptionuuidNotificationnotificationUuidGet",
      description =
          "This API retrieves the notification details that maps to the UUID given by the user", 
      tags = { "tapi-notification" })
  @ApiResponses(
      value = {
          @ApiResponse(
              responseCode = "200",
              description = "tapi.notification.Notification"),
          @ApiResponse(
              responseCode = "404",
              description = "Object not found"),
          @ApiResponse(
              responseCode = "500",
              description = "Internal server error")
      })
  @RequestMapping(
      method = RequestMethod.GET,
      value = {
        "/data/tapi-common:context/tapi-notification:notification-context/notif-subscription={uuid}/notification={notification-uuid}/",
        "/data/tapi-common:context/tapi-notification:notification-context/notif-subscription={uuid}/notification={notification-uuid}"
      },
      produces = { "application/yang-data+json" })
  ResponseEntity<TapiNotificationNotificationWrapper> dataContextNotificationContextNotifSubscriptionuuidNotificationnotificationUuidGetUpdated(
      @Parameter(description = "Id of notif-subscription", required = true
      )  @PathVariable("uuid") String uuid
  ,
      @Parameter(description = "Id of notification", required = true
      )  @PathVariable("notification-uuid") String notificationUuid);

  /**
   * GET /data/tapi-common:context/tapi-notification:notification-context/notif-subscription={uuid}/notification={notification-uuid}/name={value-name}/
   * : returns tapi.common.NameAndValue
   * @return TapiCommonNameAndValueWrapper
   */
  @Operation(
      summary = "returns tapi.common.NameAndValue",
      operationId = "dataContextNotificationContextNotifSubscriptionuuidNotificationnotificationUuidNamevalueNameGet",
      description =
          "This API returns the name attribute in name-value format of the notification "
          + "messsage that maps to the given UUID.", 
      tags = { "tapi-notification" })
  @ApiResponses(
      value = {
          @ApiResponse(
              responseCode = "200",
              description = "tapi.common.NameAndValue"),
          @ApiResponse(
              responseCode = "404",
              description = "Object not found"),
          @ApiResponse(
              responseCode = "500",
              description = "Internal server error")
      })
  @RequestMapping(
      method = RequestMethod.GET,
      value = {
        "/data/tapi-common:context/tapi-notification:notification-context/notif-subscription={uuid}/notification={notification-uuid}/name={value-name}/",
        "/data/tapi-common:context/tapi-notification:notification-context/notif-subscription={uuid}/notification={notification-uuid}/name={value-name}"
      },
      produces = { "application/yang-data+json" })
  ResponseEntity<TapiCommonNameAndValueWrapper> dataContextNotificationContextNotifSubscriptionuuidNotificationnotificationUuidNamevalueNameGetUpdated(
      @Parameter(description = "Id of notif-subscription", required = true
      )  @PathVariable("uuid") String uuid
  ,
      @Parameter(description = "Id of notification", required = true
      )  @PathVariable("notification-uuid") String notificationUuid
  ,
      @Parameter(description = "Id of name", required = true
      )  @PathVariable("value-name") String valueName);

  /**
   * GET /data/tapi-common:context/tapi-notification:notification-context/notif-subscription={uuid}/notification={notification-uuid}/target-object-name={value-name}/
   * : returns tapi.common.NameAndValue
   * @return TapiCommonNameAndValueWrapper
   */
  @Operation(
      summary = "returns tapi.common.NameAndValue",
      operationId = "dataContextNotificationContextNotifSubscriptionuuidNotificationnotificationUuidTargetObjectNamevalueNameGet",
      description =
          "This API retrieves the target-object-name available in the notification that"
          + " maps to the given UUID.", 
      tags = { "tapi-notification" })
  @ApiResponses(
      value = {
          @ApiResponse(
              responseCode = "200",
              description = "tapi.common.NameAndValue"),
          @ApiResponse(
              responseCode = "404",
              description = "Object not found"),
          @ApiResponse(
              responseCode = "500",
              description = "Internal server error")
      })
  @RequestMapping(
      method = RequestMethod.GET,
      value = {
        "/data/tapi-common:context/tapi-notification:notification-context/notif-subscription={uuid}/notification={notification-uuid}/target-object-name={value-name}/",
        "/data/tapi-common:context/tapi-notification:notification-context/notif-subscription={uuid}/notification={notification-uuid}/target-object-name={value-name}"
      },
      produces = { "application/yang-data+json" })
  ResponseEntity<TapiCommonNameAndValueWrapper> dataContextNotificationContextNotifSubscriptionuuidNotificationnotificationUuidTargetObjectNamevalueNameGetUpdated(
      @Parameter(description = "Id of notif-subscription", required = true
      )  @PathVariable("uuid") String uuid
  ,
      @Parameter(description = "Id of notification", required = true
      )  @PathVariable("notification-uuid") String notificationUuid
  ,
      @Parameter(description = "Id of target-object-name", required = true
      )  @PathVariable("value-name") String valueName);

  /**
   * PUT /data/tapi-common:context/tapi-notification:notification-context/notif-subscription={uuid}/
   * : creates or updates tapi.notification.NotificationSubscriptionService
   * @return void
   */
  @Operation(
      summary = "creates or updates tapi.notification.NotificationSubscriptionService",
      operationId = "dataContextNotificationContextNotifSubscriptionuuidPut",
      description =
          "This API create or update the subscription service that maps to the given UUID.", 
      tags = { "tapi-notification" })
  @ApiResponses(
      value = {
          @ApiResponse(
              responseCode = "201",
              description = "Object created"),
          @ApiResponse(
              responseCode = "204",
              description = "Object modified"),
          @ApiResponse(
              responseCode = "429",
              description = "Too Many Request"),
          @ApiResponse(
              responseCode = "500",
              description = "Internal server error")
      })
  @RequestMapping(
      method = RequestMethod.PUT,
      value = {
        "/data/tapi-common:context/tapi-notification:notification-context/notif-subscription={uuid}/",
        "/data/tapi-common:context/tapi-notification:notification-context/notif-subscription={uuid}"
      },
      produces = { "application/yang-data+json" },
      consumes = { "application/yang-data+json" })
  ResponseEntity<Void> dataContextNotificationContextNotifSubscriptionuuidPutUpdated(
      @Parameter(description = "Id of notif-subscription", required = true
      )  @PathVariable("uuid") String uuid
  ,
      @Parameter(description = "tapi.notification.NotificationSubscriptionService to be added or updated"
      )  @Valid @RequestBody TapiNotificationNotificationSubscriptionServiceWrapper subscriptionService);

  /**
   * DELETE /data/tapi-common:context/tapi-notification:notification-context/notif-subscription={uuid}/subscription-filter/
   * : removes tapi.notification.SubscriptionFilter
   * @return void
   */
  @Operation(
      summary = "removes tapi.notification.SubscriptionFilter",
      operationId = "dataContextNotificationContextNotifSubscriptionuuidSubscriptionFilterDelete",
      description =
          "This API deletes the subscription-filter from the subscription that maps to the given UUID.", 
      tags = { "tapi-notification" })
  @ApiResponses(
      value = {
          @ApiResponse(
              responseCode = "204",
              description = "Object deleted"),
          @ApiResponse(
              responseCode = "404",
              description = "Object not found"),
          @ApiResponse(
              responseCode = "500",
              description = "Internal server error")
      })
  @RequestMapping(
      method = RequestMethod.DELETE,
      value = {
          "/data/tapi-common:context/tapi-notification:notification-context/notif-subscription={uuid}/subscription-filter/",
          "/data/tapi-common:context/tapi-notification:notification-context/notif-subscription={uuid}/subscription-filter"
      })
  ResponseEntity<Void> dataContextTapiNotificationContextNotifSubscriptionuuidSubscriptionFilterDelete(
      @Parameter(description = "Id of notif-subscription", required = true
      )  @PathVariable("uuid") String uuid);

  /**
   * GET /data/tapi-common:context/tapi-notification:notification-context/notif-subscription={uuid}/subscription-filter/
   * : returns tapi.notification.SubscriptionFilter
   * @return TapiNotificationSubscriptionFilterWrapper
   */
  @Operation(
      summary = "returns tapi.notification.SubscriptionFilter",
      operationId = "dataContextNotificationContextNotifSubscriptionuuidSubscriptionFilterGet",
      description =
          "This API retrieves the subscription-filter details for the subscription"
          + " service that maps to the given UUID.", 
      tags = { "tapi-notification" })
  @ApiResponses(
      value = {
          @ApiResponse(
              responseCode = "200",
              description = "tapi.notification.SubscriptionFilter"),
          @ApiResponse(
              responseCode = "404",
              description = "Object not found"),
          @ApiResponse(
              responseCode = "500",
              description = "Internal server error")
      })
  @RequestMapping(
      method = RequestMethod.GET,
      value = {
        "/data/tapi-common:context/tapi-notification:notification-context/notif-subscription={uuid}/subscription-filter/",
        "/data/tapi-common:context/tapi-notification:notification-context/notif-subscription={uuid}/subscription-filter"
      },
      produces = { "application/yang-data+json" })
  ResponseEntity<TapiNotificationSubscriptionFilterWrapper> dataContextNotificationContextNotifSubscriptionuuidSubscriptionFilterGetUpdated(
      @Parameter(description = "Id of notif-subscription", required = true
      )  @PathVariable("uuid") String uuid);

  /**
   * POST /data/tapi-common:context/tapi-notification:notification-context/notif-subscription={uuid}/subscription-filter/name/
   * : creates tapi.common.NameAndValue
   * @return void
   */
  @Operation(
      summary = "creates tapi.common.NameAndValue",
      operationId = "dataContextNotificationContextNotifSubscriptionuuidSubscriptionFilterNamePost",
      description =
          "This API creates a new subscription-filter in the subscription that maps to the given UUID.", 
      tags = { "tapi-notification" })
  @ApiResponses(
      value = {
          @ApiResponse(
              responseCode = "201",
              description = "Object created"),
          @ApiResponse(
              responseCode = "500",
              description = "Internal server error"),
          @ApiResponse(
              responseCode = "404",
              description = "Object not found"),
          @ApiResponse(
              responseCode = "409",
              description = "Object already exists")
      })
  @RequestMapping(
      method = RequestMethod.POST,
      value = {
        "/data/tapi-common:context/tapi-notification:notification-context/notif-subscription={uuid}/subscription-filter/name/",
        "/data/tapi-common:context/tapi-notification:notification-context/notif-subscription={uuid}/subscription-filter/name"
      },
      consumes = { "application/yang-data+json" })
  ResponseEntity<Void> dataContextNotificationContextNotifSubscriptionuuidSubscriptionFilterNamePostUpdated(
      @Parameter(description = "Id of notif-subscription", required = true
      )  @PathVariable("uuid") String uuid
  ,
      @Parameter(description = "tapi NameAndValue to be added to list"
      )  @Valid @RequestBody TapiCommonNameAndValueWrapper nameAndValue);

  /**
   * DELETE /data/tapi-common:context/tapi-notification:notification-context/notif-subscription={uuid}/subscription-filter/name={value-name}/
   * : removes tapi.common.NameAndValue
   * @return void
   */
  @Operation(
      summary = "removes tapi.common.NameAndValue",
      operationId = "dataContextNotificationContextNotifSubscriptionuuidSubscriptionFilterNamevalueNameDelete",
      description =
          "This API deletes a particular subscription-filter that matches with given name-value "
          + "pair and subscription UUID", 
      tags = { "tapi-notification" })
  @ApiResponses(
      value = {
          @ApiResponse(
              responseCode = "204",
              description = "Object deleted"),
          @ApiResponse(
              responseCode = "404",
              description = "Object not found"),
          @ApiResponse(
              responseCode = "500",
              description = "Internal server error")
      })
  @RequestMapping(
      method = RequestMethod.DELETE,
      value = {
        "/data/tapi-common:context/tapi-notification:notification-context/notif-subscription={uuid}/subscription-filter/name={value-name}/",
        "/data/tapi-common:context/tapi-notification:notification-context/notif-subscription={uuid}/subscription-filter/name={value-name}"
      })
  ResponseEntity<Void> dataContextTapiNotificationContextNotifSubscriptionuuidSubscriptionFilterNamevalueNameDelete(
      @Parameter(description = "Id of notif-subscription", required = true
      )  @PathVariable("uuid") String uuid
  ,
      @Parameter(description = "Id of name", required = true
      )  @PathVariable("value-name") String valueName);

  /**
   * GET /data/tapi-common:context/tapi-notification:notification-context/notif-subscription={uuid}/subscription-filter/name={value-name}/
   * : returns tapi.common.NameAndValue
   * @return TapiCommonNameAndValueWrapper
   */
  @Operation(
      summary = "returns tapi.common.NameAndValue",
      operationId = "dataContextNotificationContextNotifSubscriptionuuidSubscriptionFilterNamevalueNameGet",
      description =
          "This API retrieves a particular subscription-filter that matches with given name-value"
          + " pair and subscription UUID", 
      tags = { "tapi-notification" })
  @ApiResponses(
      value = {
          @ApiResponse(
              responseCode = "200",
              description = "tapi.common.NameAndValue"),
          @ApiResponse(
              responseCode = "404",
              description = "Object not found"),
          @ApiResponse(
              responseCode = "500",
              description = "Internal server error")
      })
  @RequestMapping(
      method = RequestMethod.GET,
      value = {
        "/data/tapi-common:context/tapi-notification:notification-context/notif-subscription={uuid}/subscription-filter/name={value-name}/",
        "/data/tapi-common:context/tapi-notification:notification-context/notif-subscription={uuid}/subscription-filter/name={value-name}"
      },
      produces = { "application/yang-data+json" })
  ResponseEntity<TapiCommonNameAndValueWrapper> dataContextNotificationContextNotifSubscriptionuuidSubscriptionFilterNamevalueNameGetUpdated(
      @Parameter(description = "Id of notif-subscription", required = true
      )  @PathVariable("uuid") String uuid
  ,
      @Parameter(description = "Id of name", required = true
      )  @PathVariable("value-name") String valueName);

  /**
   * PUT /data/tapi-common:context/tapi-notification:notification-context/notif-subscription={uuid}/subscription-filter/name={value-name}/
   * : creates or updates tapi.common.NameAndValue
   * @return void
   */
  @Operation(
      summary = "creates or updates tapi.common.NameAndValue",
      operationId = "dataContextNotificationContextNotifSubscriptionuuidSubscriptionFilterNamevalueNamePut",
      description =
          "This API creates or updates existing subscription filter that maps to the given UUID", 
      tags = { "tapi-notification" })
  @ApiResponses(
      value = {
          @ApiResponse(
              responseCode = "201",
              description = "Object created"),
          @ApiResponse(
              responseCode = "204",
              description = "Object modified"),
          @ApiResponse(
              responseCode = "500",
              description = "Internal server error")
      })
  @RequestMapping(
      method = RequestMethod.PUT,
      value = {
        "/data/tapi-common:context/tapi-notification:notification-context/notif-subscription={uuid}/subscription-filter/name={value-name}/",
        "/data/tapi-common:context/tapi-notification:notification-context/notif-subscription={uuid}/subscription-filter/name={value-name}"
      },
      consumes = { "application/yang-data+json" })
  ResponseEntity<Void> dataContextNotificationContextNotifSubscriptionuuidSubscriptionFilterNamevalueNamePutUpdated(
      @Parameter(description = "Id of notif-subscription", required = true
      )  @PathVariable("uuid") String uuid
  ,
      @Parameter(description = "Id of name", required = true
      )  @PathVariable("value-name") String valueName
  ,
      @Parameter(description = "tapi NameAndValue to be added or updated"
      )  @Valid @RequestBody TapiCommonNameAndValueWrapper nameAndValue);

  /**
   * POST /data/tapi-common:context/tapi-notification:notification-context/notif-subscription={uuid}/subscription-filter/
   * : creates tapi.notification.SubscriptionFilter
   * @return void
   */
  @Operation(
      summary = "creates tapi.notification.SubscriptionFilter",
      operationId = "dataContextNotificationContextNotifSubscriptionuuidSubscriptionFilterPost",
      description =
          "This API adds a subscription-filter object to the subscription service that maps to the given UUID", 
      tags = { "tapi-notification" })
  @ApiResponses(
      value = {
          @ApiResponse(
              responseCode = "201",
              description = "Object created"),
          @ApiResponse(
              responseCode = "500",
              description = "Internal server error"),
          @ApiResponse(
              responseCode = "409",
              description = "Object already exists")
      })
  @RequestMapping(
      method = RequestMethod.POST,
      value = {
        "/data/tapi-common:context/tapi-notification:notification-context/notif-subscription={uuid}/subscription-filter/",
        "/data/tapi-common:context/tapi-notification:notification-context/notif-subscription={uuid}/subscription-filter"
      },
      consumes = { "application/yang-data+json" })
  ResponseEntity<Void> dataContextNotificationContextNotifSubscriptionuuidSubscriptionFilterPostUpdated(
      @Parameter(description = "Id of notif-subscription", required = true
      )  @PathVariable("uuid") String uuid
  ,
      @Parameter(description = "tapi notification subscription filter to be added to list"
      )  @Valid @RequestBody TapiNotificationSubscriptionFilterWrapper subscriptionFilter);

  /**
   * PUT /data/tapi-common:context/tapi-notification:notification-context/notif-subscription={uuid}/subscription-filter/
   * : creates or updates tapi.notification.SubscriptionFilter
   * @return void
   */
  @Operation(
      summary = "creates or updates tapi.notification.SubscriptionFilter",
      operationId = "dataContextNotificationContextNotifSubscriptionuuidSubscriptionFilterPut",
      description =
          "This API creates or updates subscription filter based on its existence in the subscription "
          + "service that maps to the given UUID", 
      tags = { "tapi-notification" })
  @ApiResponses(
      value = {
          @ApiResponse(
              responseCode = "201",
              description = "Object created"),
          @ApiResponse(
              responseCode = "204",
              description = "Object modified"),
          @ApiResponse(
              responseCode = "404",
              description = "Object not found"),
          @ApiResponse(
              responseCode = "500",
              description = "Internal server error")
      })
  @RequestMapping(
      method = RequestMethod.PUT,
      value = {
        "/data/tapi-common:context/tapi-notification:notification-context/notif-subscription={uuid}/subscription-filter/",
        "/data/tapi-common:context/tapi-notification:notification-context/notif-subscription={uuid}/subscription-filter"
      },
      consumes = { "application/yang-data+json" })
  ResponseEntity<Void> dataContextNotificationContextNotifSubscriptionuuidSubscriptionFilterPutUpdated(
      @Parameter(description = "Id of notif-subscription", required = true
      )  @PathVariable("uuid") String uuid
  ,
      @Parameter(description = "tapi notification subscription filter to be added or updated"
      )  @Valid @RequestBody TapiNotificationSubscriptionFilterWrapper subscriptionFilter);

  /**
   * GET /data/tapi-common:context/tapi-notification:notification-context/notification={uuid}/additional-info={value-name}/
   * : returns tapi.common.NameAndValue
   * @return TapiCommonNameAndValueWrapper
   */
  @Operation(
      summary = "returns tapi.common.NameAndValue",
      operationId = "dataContextNotificationContextNotificationuuidAdditionalInfovalueNameGet",
      description =
          "This API retrieves additional-info details for a particular name-value pair in the notification", 
      tags = { "tapi-notification" })
  @ApiResponses(
      value = {
          @ApiResponse(
              responseCode = "200",
              description = "tapi.common.NameAndValue"),
          @ApiResponse(
              responseCode = "404",
              description = "Object not found"),
          @ApiResponse(
              responseCode = "500",
              description = "Internal server error")
      })
  @RequestMapping(
      method = RequestMethod.GET,
      value = {
        "/data/tapi-common:context/tapi-notification:notification-context/notification={uuid}/additional-info={value-name}/",
        "/data/tapi-common:context/tapi-notification:notification-context/notification={uuid}/additional-info={value-name}"
      },
      produces = { "application/yang-data+json" })
  ResponseEntity<TapiCommonNameAndValueWrapper> dataContextNotificationContextNotificationuuidAdditionalInfovalueNameGetUpdated(
      @Parameter(description = "Id of notification", required = true
      )  @PathVariable("uuid") String uuid
  ,
      @Parameter(description = "Id of additional-info", required = true
      )  @PathVariable("value-name") String valueName);

  /**
   * GET /data/tapi-common:context/tapi-notification:notification-context/notification={uuid}/changed-attributes={value-name}/
   * : returns tapi.notification.NameAndValueChange
   * @return TapiNotificationNameAndValueChangeWrapper
   */
  @Operation(
      summary = "returns tapi.notification.NameAndValueChange",
      operationId = "dataContextNotificationContextNotificationuuidChangedAttributesvalueNameGet",
      description =
          "This API retrieves the changed-attributes of a particular name-value pair from the notification", 
      tags = { "tapi-notification" })
  @ApiResponses(
      value = {
          @ApiResponse(
              responseCode = "200",
              description = "tapi.notification.NameAndValueChange"),
          @ApiResponse(
              responseCode = "404",
              description = "Object not found"),
          @ApiResponse(
              responseCode = "500",
              description = "Internal server error")
      })
  @RequestMapping(
      method = RequestMethod.GET,
      value = {
        "/data/tapi-common:context/tapi-notification:notification-context/notification={uuid}/changed-attributes={value-name}/",
        "/data/tapi-common:context/tapi-notification:notification-context/notification={uuid}/changed-attributes={value-name}"
      },
      produces = { "application/yang-data+json" })
  ResponseEntity<TapiNotificationNameAndValueChangeWrapper> dataContextNotificationContextNotificationuuidChangedAttributesvalueNameGetUpdated(
      @Parameter(description = "Id of notification", required = true
      )  @PathVariable("uuid") String uuid
  ,
      @Parameter(description = "Id of changed-attributes", required = true
      )  @PathVariable("value-name") String valueName);

  /**
   * GET /data/tapi-common:context/tapi-notification:notification-context/notification={uuid}/
   * : returns tapi.notification.Notification
   * @return TapiNotificationNotificationWrapper
   */
  @Operation(
      summary = "returns tapi.notification.Notification",
      operationId = "dataContextNotificationContextNotificationuuidGet",
      description =
          "This API retrieves the notification corresponding to the given UUID.", 
      tags = { "tapi-notification" })
  @ApiResponses(
      value = {
          @ApiResponse(
              responseCode = "200",
              description = "tapi.notification.Notification"),
          @ApiResponse(
              responseCode = "404",
              description = "Object not found"),
          @ApiResponse(
              responseCode = "500",
              description = "Internal server error")
      })
  @RequestMapping(
      method = RequestMethod.GET,
      value = {
        "/data/tapi-common:context/tapi-notification:notification-context/notification={uuid}/",
        "/data/tapi-common:context/tapi-notification:notification-context/notification={uuid}"
      },
      produces = { "application/yang-data+json" })
  ResponseEntity<TapiNotificationNotificationWrapper> dataContextNotificationContextNotificationuuidGetUpdated(
      @Parameter(description = "Id of notification", required = true
      )  @PathVariable("uuid") String uuid);

  /**
   * GET /data/tapi-common:context/tapi-notification:notification-context/notification={uuid}/name={value-name}/
   * : returns tapi.common.NameAndValue
   * @return TapiCommonNameAndValueWrapper
   */
  @Operation(
      summary = "returns tapi.common.NameAndValue",
      operationId = "dataContextNotificationContextNotificationuuidNamevalueNameGet",
      description =
          "This API retrieves the name of the notification corresponding to the given UUID.", 
      tags = { "tapi-notification" })
  @ApiResponses(
      value = {
          @ApiResponse(
              responseCode = "200",
              description = "tapi.common.NameAndValue"),
          @ApiResponse(
              responseCode = "404",
              description = "Object not found"),
          @ApiResponse(
              responseCode = "500",
              description = "Internal server error")
      })
  @RequestMapping(
      method = RequestMethod.GET,
      value = {
        "/data/tapi-common:context/tapi-notification:notification-context/notification={uuid}/name={value-name}/",
        "/data/tapi-common:context/tapi-notification:notification-context/notification={uuid}/name={value-name}"
      },
      produces = { "application/yang-data+json" })
  ResponseEntity<TapiCommonNameAndValueWrapper> dataContextNotificationContextNotificationuuidNamevalueNameGetUpdated(
      @Parameter(description = "Id of notification", required = true
      )  @PathVariable("uuid") String uuid
  ,
      @Parameter(description = "Id of name", required = true
      )  @PathVariable("value-name") String valueName);

  /**
   * GET /data/tapi-common:context/tapi-notification:notification-context/notification={uuid}/target-object-name={value-name}/
   * : returns tapi.common.NameAndValue
   * @return TapiCommonNameAndValueWrapper
   */
  @Operation(
      summary = "returns tapi.common.NameAndValue",
      operationId = "dataContextNotificationContextNotificationuuidTargetObjectNamevalueNameGet",
      description =
          "This API retrieves the target-object-name from the notification "
          + "corresponding to the given UUID.", 
      tags = { "tapi-notification" })
  @ApiResponses(
      value = {
          @ApiResponse(
              responseCode = "200",
              description = "tapi.common.NameAndValue"),
          @ApiResponse(
              responseCode = "404",
              description = "Object not found"),
          @ApiResponse(
              responseCode = "500",
              description = "Internal server error")
      })
  @RequestMapping(
      method = RequestMethod.GET,
      value = {
        "/data/tapi-common:context/tapi-notification:notification-context/notification={uuid}/target-object-name={value-name}/",
        "/data/tapi-common:context/tapi-notification:notification-context/notification={uuid}/target-object-name={value-name}"
      },
      produces = { "application/yang-data+json" })
  ResponseEntity<TapiCommonNameAndValueWrapper> dataContextNotificationContextNotificationuuidTargetObjectNamevalueNameGetUpdated(
      @Parameter(description = "Id of notification", required = true
      )  @PathVariable("uuid") String uuid
  ,
      @Parameter(description = "Id of target-object-name", required = true
      )  @PathVariable("value-name") String valueName);

}
