/*
 * JPA entity for one row of tapi_equipment_uuid_fdn_mapper, keyed by uuid, that also records the
 * NE id and a tapi_ref value.
 */
package com.nokia.nrct.tapi.common.uuid.entity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

/**
 * Maps a T-API equipment uuid to the network manager's equipment (identifier is the equipment
 * id); parentUuid is the device's uuid.
 */
@Entity
@Table(name = "tapi_equipment_uuid_fdn_mapper")
public class TapiEquipmentUuidFdnMapper {

    @Id
    private String uuid;
    private String fdn;
    private String identifier;
    @Column(name = "parentuuid")
    private String parentUuid;
    @Column(name = "equipname")
    private String equipName;
    /**
     * neid is a separate column from identifier; setting one does not fill the other.
     */
    @Column(name = "neid")
    private String neId;
    @Column(name = "tapi_ref")
    private String tapiRef;
    @Column(name = "insertedby")
    private String insertedBy;
    @Column(name = "uuididentifier")
    private String uuidIdentifier;

    /**
     * Sole constructor: JPA creates instances through it, and callers then fill fields through the
     * setters.
     */
    public TapiEquipmentUuidFdnMapper() {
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

    public String getParentUuid() {
        return parentUuid;
    }

    public void setParentUuid(String parentUuid) {
        this.parentUuid = parentUuid;
    }

    public void setEquipName(String equipName) {
        this.equipName = equipName;
    }

    public void setNeId(String neId) {
        this.neId = neId;
    }

    public void setTapiRef(String tapiRef) {
        this.tapiRef = tapiRef;
    }

    public void setInsertedBy(String insertedBy) {
        this.insertedBy = insertedBy;
    }

    public void setUuidIdentifier(String uuidIdentifier) {
        this.uuidIdentifier = uuidIdentifier;
    }
}
