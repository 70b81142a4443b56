package com.nokia.nrct.tapi.notif.service;

import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;
import com.nokia.nrct.tapi.model.model.TapiNotificationSubscriptionFilter;

import java.util.List;

/**
 * Each overload judges one notification against one filter form and returns the outcome as a
 * boolean.
 */
public interface AttributeFilter {
  // applies a single subscription filter to the notification
  boolean apply(TapiNotificationNotification aInNotification, TapiNotificationSubscriptionFilter aInFilter);

  // applies a list of attribute filters to the notification
  boolean apply(TapiNotificationNotification aInNotification, List<String> aInFilter);
}
