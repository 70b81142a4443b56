/*
 * JPA entity for tapi_node_uuid_fdn_mapper, keyed by node uuid, with the node's fdn, its parent
 * uuid and numeric NE, equipment and subnode ids. The three-argument constructor fills only fdn,
 * uuid and parentuuid; the other columns start null until their setters are called before saving.
 * Only uuid and fdn can be read back through this class.
 */
package com.nokia.nrct.tapi.common.uuid.entity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

/**
 * Maps a T-API node (also a subnode or a NEP node) uuid to the network manager's fdn and NE.
 */
@Entity
@Table(name = "tapi_node_uuid_fdn_mapper")
public class TapiNodeUuidFdnMapper {

    @Id
    private String uuid;
    private String fdn;
    private String parentuuid;
    /**
     * neid, equipid and subnodeid are Long rather than long, so a node without one of these ids
     * keeps the column null instead of 0.
     */
    private Long neid;
    @Column(name = "tpslotinfo")
    private String tpSlotInfo;
    private Long equipid;
    private Long subnodeid;
    private String insertedby;
    @Column(name = "uuididentifier")
    private String uuidIdentifier;

    public TapiNodeUuidFdnMapper() {
    }

    public TapiNodeUuidFdnMapper(String fdn, String uuid, String parentuuid) {
        this.fdn = fdn;
        this.uuid = uuid;
        this.parentuuid = parentuuid;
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

    public void setNeid(Long neid) {
        this.neid = neid;
    }

    public void setTpSlotInfo(String tpSlotInfo) {
        this.tpSlotInfo = tpSlotInfo;
    }

    public void setEquipid(Long equipid) {
        this.equipid = equipid;
    }

    public void setSubnodeid(Long subnodeid) {
        this.subnodeid = subnodeid;
    }

    public void setInsertedby(String insertedby) {
        this.insertedby = insertedby;
    }

    public void setUuidIdentifier(String uuidIdentifier) {
        this.uuidIdentifier = uuidIdentifier;
    }
}
