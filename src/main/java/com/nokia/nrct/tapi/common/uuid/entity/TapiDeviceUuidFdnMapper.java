package com.nokia.nrct.tapi.common.uuid.entity;

import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

/**
 * Maps a T-API device uuid to the network manager's NE (identifier is the NE id).
 */
@Entity
@Table(name = "tapi_device_uuid_fdn_mapper")
public class TapiDeviceUuidFdnMapper {

    @Id
    private String uuid;
    private String fdn;
    private String identifier;

    public TapiDeviceUuidFdnMapper() {
    }

    public String getUuid() {
        return uuid;
    }
}
