/*
 * JPA entity for one row of tapi_equipment_holder_uuid_fdn_mapper, keyed by uuid and filled
 * through its setters.
 */
package com.nokia.nrct.tapi.common.uuid.entity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

/**
 * Maps a T-API equipment holder uuid to the network manager's equipment (identifier); parentUuid
 * is the uuid of the equipment that contains the holder.
 */
@Entity
@Table(name = "tapi_equipment_holder_uuid_fdn_mapper")
public class TapiEquipmentHolderUuidFdnMapper {

    @Id
    private String uuid;
    private String fdn;
    private String identifier;
    @Column(name = "parentuuid")
    private String parentUuid;
    @Column(name = "equipname")
    private String equipName;
    @Column(name = "insertedby")
    private String insertedBy;
    @Column(name = "uuididentifier")
    private String uuidIdentifier;

    /**
     * Sole constructor: JPA creates instances through it, and callers then fill the fields through
     * the setters.
     */
    public TapiEquipmentHolderUuidFdnMapper() {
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

    public void setParentUuid(String parentUuid) {
        this.parentUuid = parentUuid;
    }

    public void setEquipName(String equipName) {
        this.equipName = equipName;
    }

    public void setInsertedBy(String insertedBy) {
        this.insertedBy = insertedBy;
    }

    public void setUuidIdentifier(String uuidIdentifier) {
        this.uuidIdentifier = uuidIdentifier;
    }
}
