// Stand-in for the network manager's client model of a bulk performance-monitoring request; plain replacement so the service runs without it.
package com.nokia.oms.restclient.models;

/**
 * The 15-minute and 24-hour PM settings of one connection and its order, as sent in a bulk PM
 * modify request.
 */
public class BulkPMRequest {

    private String operation;
    private String pmdata15;
    private String direction15;
    private String reportinfo15;
    private String tpmonitor15;
    private String pm15min;
    private String pmdata24;
    private String direction24;
    private String reportinfo24;
    private String tpmonitor24;
    private String pm24hr;
    private String connectionName;
    private String connectionid;
    private String orderid;
    private String ordernumber;

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setPmdata15(String pmdata15) {
        this.pmdata15 = pmdata15;
    }

    public void setDirection15(String direction15) {
        this.direction15 = direction15;
    }

    public void setReportinfo15(String reportinfo15) {
        this.reportinfo15 = reportinfo15;
    }

    public void setTpmonitor15(String tpmonitor15) {
        this.tpmonitor15 = tpmonitor15;
    }

    public void setPm15min(String pm15min) {
        this.pm15min = pm15min;
    }

    public void setPmdata24(String pmdata24) {
        this.pmdata24 = pmdata24;
    }

    public void setDirection24(String direction24) {
        this.direction24 = direction24;
    }

    public void setReportinfo24(String reportinfo24) {
        this.reportinfo24 = reportinfo24;
    }

    public void setTpmonitor24(String tpmonitor24) {
        this.tpmonitor24 = tpmonitor24;
    }

    public void setPm24hr(String pm24hr) {
        this.pm24hr = pm24hr;
    }

    public void setConnectionName(String connectionName) {
        this.connectionName = connectionName;
    }

    public void setConnectionid(String connectionid) {
        this.connectionid = connectionid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setOrdernumber(String ordernumber) {
        this.ordernumber = ordernumber;
    }

    @Override
    public String toString() {
        return "BulkPMRequest [operation=" + operation + ", pmdata15=" + pmdata15 + ", direction15=" + direction15
                + ", reportinfo15=" + reportinfo15 + ", tpmonitor15=" + tpmonitor15 + ", pm15min=" + pm15min
                + ", pmdata24=" + pmdata24 + ", direction24=" + direction24 + ", reportinfo24=" + reportinfo24
                + ", tpmonitor24=" + tpmonitor24 + ", pm24hr=" + pm24hr + ", connectionName=" + connectionName
                + ", connectionid=" + connectionid + ", orderid=" + orderid + ", ordernumber=" + ordernumber + "]";
    }
}
