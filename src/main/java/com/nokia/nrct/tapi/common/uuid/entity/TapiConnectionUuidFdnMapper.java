/*
 * JPA entity for one row of tapi_connection_uuid_fdn_mapper, keyed by uuid, holding the
 * connection's layer rate and two pairs of A/Z tp ids.
 */
package com.nokia.nrct.tapi.common.uuid.entity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

/**
 * Maps a T-API connection uuid to the network manager's connection (identifier) and its end tps.
 */
@Entity
@Table(name = "tapi_connection_uuid_fdn_mapper")
public class TapiConnectionUuidFdnMapper {

    @Id
    private String uuid;
    private String fdn;
    private String identifier;
    @Column(name = "layerrate")
    private String layerRate;
    /**
     * The two A/Z pairs are independent columns; nothing here ties a2Tpid or z2Tpid to a1Tpid or
     * z1Tpid, and the four-argument constructor leaves all four null.
     */
    @Column(name = "a1tpid")
    private String a1Tpid;
    @Column(name = "z1tpid")
    private String z1Tpid;
    @Column(name = "a2tpid")
    private String a2Tpid;
    @Column(name = "z2tpid")
    private String z2Tpid;
    @Column(name = "tapi_ref")
    private String tapiRef;
    private String insertedby;
    @Column(name = "uuididentifier")
    private String uuidIdentifier;

    /**
     * Required by JPA, since the four-argument constructor removes the implicit default one.
     */
    public TapiConnectionUuidFdnMapper() {
    }

    /**
     * Order is uuid, fdn, identifier, insertedby, whereas TapiLinkUuidFdnMapper's four-argument
     * constructor puts fdn before uuid; both take only Strings, so mixing them up compiles and
     * stores swapped keys. layerRate, the tp ids, tapiRef and uuidIdentifier stay null.
     */
    public TapiConnectionUuidFdnMapper(String uuid, String fdn, String identifier, String insertedby) {
        this.uuid = uuid;
        this.fdn = fdn;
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

    public String getLayerRate() {
        return layerRate;
    }

    public void setLayerRate(String layerRate) {
        this.layerRate = layerRate;
    }

    public String getA1Tpid() {
        return a1Tpid;
    }

    public void setA1Tpid(String a1Tpid) {
        this.a1Tpid = a1Tpid;
    }

    public String getZ1Tpid() {
        return z1Tpid;
    }

    public void setZ1Tpid(String z1Tpid) {
        this.z1Tpid = z1Tpid;
    }

    public String getA2Tpid() {
        return a2Tpid;
    }

    public void setA2Tpid(String a2Tpid) {
        this.a2Tpid = a2Tpid;
    }

    public String getZ2Tpid() {
        return z2Tpid;
    }

    public void setZ2Tpid(String z2Tpid) {
        this.z2Tpid = z2Tpid;
    }

    public void setTapiRef(String tapiRef) {
        this.tapiRef = tapiRef;
    }

    public void setInsertedby(String insertedby) {
        this.insertedby = insertedby;
    }

    public void setUuidIdentifier(String uuidIdentifier) {
        this.uuidIdentifier = uuidIdentifier;
    }
}
