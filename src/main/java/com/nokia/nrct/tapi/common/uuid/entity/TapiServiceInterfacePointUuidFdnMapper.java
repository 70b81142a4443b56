/*
 * JPA entity for tapi_service_interface_point_uuid_fdn_mapper, keyed by the service interface
 * point uuid, with its fdn, supported layer protocol qualifiers, network-manager tp identifier and
 * origin. Rows can be built with the five-argument constructor, which leaves uuidIdentifier null,
 * or through setters. insertedby and uuidIdentifier can be written but not read through this
 * class.
 */
package com.nokia.nrct.tapi.common.uuid.entity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

/**
 * Maps a T-API service interface point uuid to its sip fdn and the network manager's tp
 * (identifier), with the layer protocol qualifiers it supports.
 */
@Entity
@Table(name = "tapi_service_interface_point_uuid_fdn_mapper")
public class TapiServiceInterfacePointUuidFdnMapper {

    @Id
    private String uuid;
    private String fdn;
    /**
     * All supported qualifiers share this single string column, so a point with several qualifiers
     * has them packed into one value by whoever writes the row.
     */
    @Column(name = "layerprotocolqualifier")
    private String layerProtocolQualifier;
    private String identifier;
    private String insertedby;
    @Column(name = "uuididentifier")
    private String uuidIdentifier;

    public TapiServiceInterfacePointUuidFdnMapper() {
    }

    /**
     * As in the node edge point mapper, fdn comes first and uuid second; swapping them makes the
     * fdn the primary key.
     */
    public TapiServiceInterfacePointUuidFdnMapper(String fdn, String uuid, String layerProtocolQualifier, String identifier,
            String insertedby) {
        this.fdn = fdn;
        this.uuid = uuid;
        this.layerProtocolQualifier = layerProtocolQualifier;
        this.identifier = identifier;
        this.insertedby = insertedby;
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

    public String getLayerProtocolQualifier() {
        return layerProtocolQualifier;
    }

    public void setLayerProtocolQualifier(String layerProtocolQualifier) {
        this.layerProtocolQualifier = layerProtocolQualifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setInsertedby(String insertedby) {
        this.insertedby = insertedby;
    }

    public void setUuidIdentifier(String uuidIdentifier) {
        this.uuidIdentifier = uuidIdentifier;
    }
}
