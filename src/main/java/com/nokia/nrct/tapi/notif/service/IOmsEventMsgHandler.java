/*
 * Declares how CometD and Kafka channel messages become NotificationMessage objects and then lists
 * of TAPI notifications, plus lookups for the event channel name, the current sequence number and
 * a decode key.
 */
package com.nokia.nrct.tapi.notif.service;

import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;

import java.util.HashMap;
import java.util.List;

import org.cometd.bayeux.Message;

public interface IOmsEventMsgHandler {

  String getEventChannelName();

  NotificationMessage convert(HashMap aInCometMsg);

  List<TapiNotificationNotification> tapiMsgPostProcess(NotificationMessage aInMsg);

  int getCurrentSequenceNumber();

  NotificationMessage convertCometChannelMessage(HashMap aInCometMessage, NotificationMessage tapiNotification);

  List<HashMap> convertCometMessage(Message aInMessage);

  String getKeyForDecodeMessage(HashMap aInMessage, String aInChannelName);

  List<HashMap> convertKafkaMessage(HashMap aInMessage, String aInChannelName);
}
