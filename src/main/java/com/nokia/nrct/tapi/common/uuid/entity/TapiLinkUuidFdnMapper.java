/*
 * JPA entity for one row of tapi_link_uuid_fdn_mapper, keyed by uuid, with the link's layer rate
 * and its A and Z tp ids.
 */
package com.nokia.nrct.tapi.common.uuid.entity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

/**
 * Maps a T-API link uuid to the network manager's connection (identifier) and its end tps.
 */
@Entity
@Table(name = "tapi_link_uuid_fdn_mapper")
public class TapiLinkUuidFdnMapper {

    @Id
    private String uuid;
    private String fdn;
    private String identifier;
    private String layerrate;
    private String atpid;
    private String a1tpid;
    private String ztpid;
    private String z1tpid;
    private String insertedby;
    @Column(name = "uuididentifier")
    private String uuidIdentifier;

    /**
     * Required by JPA, since the four-argument constructor removes the implicit default one.
     */
    public TapiLinkUuidFdnMapper() {
    }

    /**
     * fdn comes before uuid here, the reverse of TapiConnectionUuidFdnMapper; all four arguments
     * are Strings, so a swap compiles. layerrate, the tp ids and uuidIdentifier stay null until
     * set.
     */
    public TapiLinkUuidFdnMapper(String fdn, String uuid, String identifier, String insertedby) {
        this.fdn = fdn;
        this.uuid = uuid;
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

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getLayerrate() {
        return layerrate;
    }

    public void setLayerrate(String layerrate) {
        this.layerrate = layerrate;
    }

    public String getAtpid() {
        return atpid;
    }

    public void setAtpid(String atpid) {
        this.atpid = atpid;
    }

    public String getA1tpid() {
        return a1tpid;
    }

    public void setA1tpid(String a1tpid) {
        this.a1tpid = a1tpid;
    }

    public String getZtpid() {
        return ztpid;
    }

    public void setZtpid(String ztpid) {
        this.ztpid = ztpid;
    }

    public String getZ1tpid() {
        return z1tpid;
    }

    public void setZ1tpid(String z1tpid) {
        this.z1tpid = z1tpid;
    }

    public void setInsertedby(String insertedby) {
        this.insertedby = insertedby;
    }

    public void setUuidIdentifier(String uuidIdentifier) {
        this.uuidIdentifier = uuidIdentifier;
    }
}
