// Stand-in for the network manager's client model of a service order; plain replacement so the service runs without it.
package com.nokia.oms.restclient.models;

/**
 * A service order row of a connection.
 */
public class ServiceOrder {

    private long connectionId;
    private long orderId;
    private String orderNumber;
    private int orderType;
    private int orderState;
    private long orderStackId;
    private long receivedDate;

    public void setConnectionId(long connectionId) {
        this.connectionId = connectionId;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public void setOrderStackId(long orderStackId) {
        this.orderStackId = orderStackId;
    }

    public void setReceivedDate(long receivedDate) {
        this.receivedDate = receivedDate;
    }
}
