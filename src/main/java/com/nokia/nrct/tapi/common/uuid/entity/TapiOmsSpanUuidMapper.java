/*
 * JPA entity for tapi_oms_span, keyed by the span uuid, holding the span identifier and the row's
 * origin. It is filled through setters after the no-argument constructor, and only the uuid can be
 * read back.
 */
package com.nokia.nrct.tapi.common.uuid.entity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

/**
 * Maps the uuid of an OMS span to the network manager's span id (identifier).
 */
@Entity
@Table(name = "tapi_oms_span")
public class TapiOmsSpanUuidMapper {

    @Id
    private String uuid;
    private String identifier;
    @Column(name = "insertedby")
    private String insertedBy;

    public TapiOmsSpanUuidMapper() {
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setInsertedBy(String insertedBy) {
        this.insertedBy = insertedBy;
    }
}
