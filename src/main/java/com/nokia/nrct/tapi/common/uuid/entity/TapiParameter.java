/*
 * JPA entity for tapi_parameter, a name/value store keyed by parameter_name and built with the
 * no-argument constructor and setters. The value is text, so a number such as a sequence number is
 * stored and read as a string. The created and updated timestamps hold whatever the caller sets;
 * the entity does not fill them in.
 */
package com.nokia.nrct.tapi.common.uuid.entity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.sql.Timestamp;

/**
 * A named service parameter (for example the topology root uuid or the last notification
 * sequence number).
 */
@Entity
@Table(name = "tapi_parameter")
public class TapiParameter {

    @Id
    @Column(name = "parameter_name")
    private String parameterName;
    @Column(name = "parameter_value")
    private String parameterValue;
    @Column(name = "created_time")
    private Timestamp createdTime;
    @Column(name = "updated_time")
    private Timestamp updatedTime;

    public TapiParameter() {
    }

    public void setParameterName(String parameterName) {
        this.parameterName = parameterName;
    }

    public String getParameterValue() {
        return parameterValue;
    }

    public void setParameterValue(String parameterValue) {
        this.parameterValue = parameterValue;
    }

    public void setCreatedTime(Timestamp createdTime) {
        this.createdTime = createdTime;
    }

    public void setUpdatedTime(Timestamp updatedTime) {
        this.updatedTime = updatedTime;
    }
}
