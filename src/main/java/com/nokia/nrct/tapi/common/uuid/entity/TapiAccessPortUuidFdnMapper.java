package com.nokia.nrct.tapi.common.uuid.entity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

/**
 * Maps a T-API access port uuid to the network manager's tp (identifier); equipmentRef is the
 * uuid of the equipment that holds the port.
 */
@Entity
@Table(name = "tapi_access_port_uuid_fdn_mapper")
public class TapiAccessPortUuidFdnMapper {

    @Id
    private String uuid;
    private String fdn;
    private String identifier;
    @Column(name = "parentuuid")
    private String parentUuid;
    @Column(name = "equipmentref")
    private String equipmentRef;

    public TapiAccessPortUuidFdnMapper() {
    }

    public String getUuid() {
        return uuid;
    }

    public String getParentUuid() {
        return parentUuid;
    }

    public String getEquipmentRef() {
        return equipmentRef;
    }

    public void setEquipmentRef(String equipmentRef) {
        this.equipmentRef = equipmentRef;
    }
}
