/*
 * JPA entity for one row of tapi_connectivity_service_uuid_fdn_mapper, keyed by uuid.
 */
package com.nokia.nrct.tapi.common.uuid.entity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

/**
 * Maps a T-API connectivity service uuid to the network manager's invariant connection id
 * (identifier).
 */
@Entity
@Table(name = "tapi_connectivity_service_uuid_fdn_mapper")
public class TapiConnectivityServiceUuidFdnMapper {

    /**
     * uuid is the primary key; nothing in these annotations makes fdn or identifier unique, so two
     * rows may share either.
     */
    @Id
    private String uuid;
    private String fdn;
    private String identifier;
    private String insertedby;
    @Column(name = "uuididentifier")
    private String uuidIdentifier;

    /**
     * Needed by JPA, because the five-argument constructor removes the implicit default one.
     */
    public TapiConnectivityServiceUuidFdnMapper() {
    }

    /**
     * Sets all five fields in declaration order uuid, fdn, identifier, insertedby, uuidIdentifier;
     * every argument is a String, so a misordered call still compiles.
     */
    public TapiConnectivityServiceUuidFdnMapper(String uuid, String fdn, String identifier, String insertedby,
            String uuidIdentifier) {
        this.uuid = uuid;
        this.fdn = fdn;
        this.identifier = identifier;
        this.insertedby = insertedby;
        this.uuidIdentifier = uuidIdentifier;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getFdn() {
        return fdn;
    }

    public void setFdn(String fdn) {
        this.fdn = fdn;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getInsertedby() {
        return insertedby;
    }

    public void setInsertedby(String insertedby) {
        this.insertedby = insertedby;
    }

    public String getUuidIdentifier() {
        return uuidIdentifier;
    }

    public void setUuidIdentifier(String uuidIdentifier) {
        this.uuidIdentifier = uuidIdentifier;
    }
}
