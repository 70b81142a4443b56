/*
 * JPA entity for one row of tapi_lowerconnection_uuid_fdn_mapper, keyed by the lower connection's
 * uuid. All six columns are set only through the full constructor, and only the uuid has a getter,
 * so a row built here is written whole. The no-argument constructor lets JPA create instances for
 * rows it loads.
 */
package com.nokia.nrct.tapi.common.uuid.entity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

/**
 * Maps a T-API lower connection uuid to the network manager's snc (identifier); parentuuid is the
 * connection it belongs to.
 */
@Entity
@Table(name = "tapi_lowerconnection_uuid_fdn_mapper")
public class TapiLowerConnectionUuidFdnMapper {

    @Id
    private String uuid;
    private String fdn;
    private String parentuuid;
    private String identifier;
    private String insertedby;
    @Column(name = "uuididentifier")
    private String uuidIdentifier;

    public TapiLowerConnectionUuidFdnMapper() {
    }

    public TapiLowerConnectionUuidFdnMapper(String uuid, String fdn, String parentuuid, String identifier, String insertedby,
            String uuidIdentifier) {
        this.uuid = uuid;
        this.fdn = fdn;
        this.parentuuid = parentuuid;
        this.identifier = identifier;
        this.insertedby = insertedby;
        this.uuidIdentifier = uuidIdentifier;
    }

    public String getUuid() {
        return uuid;
    }
}
