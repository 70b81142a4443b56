/*
 * Carries one TAPI notification with the raw Comet message it came from, an optional list of SIP
 * uuids, and a key-value cache created lazily for values computed during processing.
 */
package com.nokia.nrct.tapi.notif.service;

import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;

import java.util.HashMap;
import java.util.List;

/**
 * NotificationMessage value object holds the internal notification message and its source comet message.
 * 
 */
public class NotificationMessage {
  // TapiNotification
  private TapiNotificationNotification notification;

  // Comet Message
  private HashMap cometMsg;

  // cache value
  private HashMap<String, Object> context;

  private List<String> listSipUuid;

  public NotificationMessage(TapiNotificationNotification aInNotification, HashMap aInCometMsg) {
    this.notification = aInNotification;
    this.cometMsg = aInCometMsg;
  }

  public TapiNotificationNotification getNotification() {
    return notification;
  }

  public HashMap getCometMsg() {
    return cometMsg;
  }
  
  /**
   * Returns null when nothing has been cached yet, when the key is absent, or when null was
   * stored; callers cannot tell these apart.
   */
  public Object getCacheValue(String aInKey) {
    if(this.context == null) return null;
      return this.context.get(aInKey);
    }

  /**
   * The map is created on the first store, so a message that never caches a value carries no map.
   */
  public void setCacheValue(String aInKey, Object aInValue) {
    if(this.context == null) {
      this.context = new HashMap<String, Object>();
    }

    this.context.put(aInKey, aInValue);
  }

  public void setNotification(TapiNotificationNotification notification) {
    this.notification = notification;
  }

  public List<String> getListSipUuid() {
    return listSipUuid;
  }

  public void setListSipUuid(List<String> listSipUuid) {
    this.listSipUuid = listSipUuid;
  }

public void setCometMsg(HashMap aInCometMsg) {
	cometMsg=aInCometMsg;
	
}
}
