/*
 * JPA entity holding the PM settings stored per connectivity service fdn, returned by the DAO's
 * retrievePMData(fdn).
 */
package com.nokia.nrct.tapi.common.uuid.entity;

import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

/**
 * The performance monitoring settings stored for a connectivity service (keyed by its fdn), with
 * the connection and service order they were requested for.
 */
@Entity
@Table(name = "tapi_connectivity_service_pm_data")
public class TapiConnectivityServicePMdata {

    /**
     * fdn is the primary key, so there is at most one settings row per service fdn.
     */
    @Id
    private String fdn;
    private String connectionid;
    private String orderid;
    private String ordernumber;
    /**
     * The four PM fields have no setters; JPA fills them on load through field access, so Java
     * code can read them from this class but not change them.
     */
    private String pm15m;
    private String pm24h;
    private String pm15MonitoringPorts;
    private String pm24MonitoringPorts;

    public TapiConnectivityServicePMdata() {
    }

    public void setFdn(String fdn) {
        this.fdn = fdn;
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

    public String getPm15m() {
        return pm15m;
    }

    public String getPm24h() {
        return pm24h;
    }

    public String getPm15MonitoringPorts() {
        return pm15MonitoringPorts;
    }

    public String getPm24MonitoringPorts() {
        return pm24MonitoringPorts;
    }
}
