/*
 * Wraps one converted OMS message and its channel as a queue item. Running it looks up the
 * TapiNotificationManager bean from the application context and passes both to processOmsMessage.
 * getKey returns the channel.
 */
package com.nokia.nrct.tapi.notif.service;

import com.pelsalio.oms.infra.thread_pool.FQItem;
import com.nokia.nrct.tapi.common.applicationcontext.NrctApplicationContext;

import java.util.HashMap;

public class OMSMessageTask implements FQItem, Runnable {

    
    protected HashMap convertMsg;
    private String channel;

    public OMSMessageTask(HashMap convertMsg,String channel) {
        this.convertMsg = convertMsg;
        this.channel = channel;
    }

    @Override
    public void run() {
        TapiNotificationManager tapiNotificationManager = (TapiNotificationManager) NrctApplicationContext.getBean("TapiNotificationManager");
        tapiNotificationManager.processOmsMessage(this.convertMsg,this.channel);
    }

    public String getKey() {
        return this.channel;
    }


}
