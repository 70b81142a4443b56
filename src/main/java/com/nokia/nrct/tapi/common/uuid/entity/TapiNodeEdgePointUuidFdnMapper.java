/*
 * JPA entity for tapi_node_edge_point_uuid_fdn_mapper, one row per node edge point uuid. Each row
 * links that uuid to an fdn, the parent node uuid, a tapi_ref, a network-manager identifier, a
 * layer rate and the row's origin. Rows can be built whole through the constructor or filled in
 * through setters. tapiRef has neither a getter nor a setter, so it is set only by the constructor
 * or when JPA loads a row.
 */
package com.nokia.nrct.tapi.common.uuid.entity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

/**
 * Maps a T-API node edge point uuid to the network manager's tp (identifier); parentuuid is the
 * owning node's uuid.
 */
@Entity
@Table(name = "tapi_node_edge_point_uuid_fdn_mapper")
public class TapiNodeEdgePointUuidFdnMapper {

    @Id
    private String uuid;
    private String fdn;
    private String parentuuid;
    @Column(name = "tapi_ref")
    private String tapiRef;
    private String identifier;
    private String layerrate;
    private String insertedby;
    @Column(name = "uuididentifier")
    private String uuidIdentifier;

    public TapiNodeEdgePointUuidFdnMapper() {
    }

    /**
     * The constructor takes fdn before uuid, which is the reverse of the lower connection mapper's
     * order. Swapping the two strings still compiles, but it stores the uuid as the fdn and makes
     * the fdn the primary key.
     */
    public TapiNodeEdgePointUuidFdnMapper(String fdn, String uuid, String parentuuid, String tapiRef, String identifier,
            String layerrate, String insertedby, String uuidIdentifier) {
        this.fdn = fdn;
        this.uuid = uuid;
        this.parentuuid = parentuuid;
        this.tapiRef = tapiRef;
        this.identifier = identifier;
        this.layerrate = layerrate;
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

    public String getLayerrate() {
        return layerrate;
    }

    public void setLayerrate(String layerrate) {
        this.layerrate = layerrate;
    }

    public void setInsertedby(String insertedby) {
        this.insertedby = insertedby;
    }

    public void setUuidIdentifier(String uuidIdentifier) {
        this.uuidIdentifier = uuidIdentifier;
    }
}
