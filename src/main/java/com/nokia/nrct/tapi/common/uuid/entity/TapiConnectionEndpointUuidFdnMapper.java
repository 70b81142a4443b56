/*
 * JPA entity for one row of tapi_connection_endpoint_uuid_fdn_mapper, keyed by uuid, that the
 * DAO's insertUpdateToCEPUuidFdnMapper takes whole.
 */
package com.nokia.nrct.tapi.common.uuid.entity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

/**
 * Maps a T-API connection end point uuid to the network manager's tp (identifier); parentuuid is
 * the node edge point's uuid and parentuuids lists every parent node edge point uuid.
 */
@Entity
@Table(name = "tapi_connection_endpoint_uuid_fdn_mapper")
public class TapiConnectionEndpointUuidFdnMapper {

    private String fdn;
    @Id
    private String uuid;
    private String parentuuid;
    private String identifier;
    private String insertedby;
    @Column(name = "layerrate")
    private String layerRate;
    @Column(name = "uuididentifier")
    private String uuidIdentifier;
    @Column(name = "tapi_ref")
    private String tapiRef;
    private String parentuuids;

    /**
     * JPA needs this no-argument constructor, and declaring the six-argument one below removes
     * Java's implicit default.
     */
    public TapiConnectionEndpointUuidFdnMapper() {
    }

    /**
     * Arguments start with fdn then uuid, unlike the uuid-first constructor of
     * TapiConnectionUuidFdnMapper; all are Strings, so a swap compiles unnoticed. uuidIdentifier,
     * tapiRef and parentuuids stay null until their setters run.
     */
    public TapiConnectionEndpointUuidFdnMapper(String fdn, String uuid, String parentuuid, String identifier, String insertedby,
            String layerRate) {
        this.fdn = fdn;
        this.uuid = uuid;
        this.parentuuid = parentuuid;
        this.identifier = identifier;
        this.insertedby = insertedby;
        this.layerRate = layerRate;
    }

    public String getFdn() {
        return fdn;
    }

    public void setFdn(String fdn) {
        this.fdn = fdn;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getParentuuid() {
        return parentuuid;
    }

    public void setParentuuid(String parentuuid) {
        this.parentuuid = parentuuid;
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

    public String getLayerRate() {
        return layerRate;
    }

    public void setLayerRate(String layerRate) {
        this.layerRate = layerRate;
    }

    public String getUuidIdentifier() {
        return uuidIdentifier;
    }

    public void setUuidIdentifier(String uuidIdentifier) {
        this.uuidIdentifier = uuidIdentifier;
    }

    public String getParentuuids() {
        return parentuuids;
    }

    public void setParentuuids(String parentuuids) {
        this.parentuuids = parentuuids;
    }
}
