/*
 * An immutable cache entry that ties an identifier to the FDN and uuid found for it, with an
 * optional parent uuid. All four fields are set once in the constructor, and all four take part in
 * equals, hashCode and toString.
 */
package com.nokia.nrct.tapi.model.model.proprietary;

import java.util.Objects;

/**
 * An entry of the T-API object look-up cache: the FDN and uuid of an object found by its
 * identifier, and the uuid of its parent when known.
 */
public class TapiCacheObjectModel {

    private final String fdn;
    private final String uuid;
    private final String identifier;
    private final String parentUuid;

    public TapiCacheObjectModel(String fdn, String uuid, String identifier) {
        // Delegates to the four-argument constructor with a null parent, so entries built this way
        // never equal entries that carry a parent uuid.
        this(fdn, uuid, identifier, null);
    }

    public TapiCacheObjectModel(String fdn, String uuid, String identifier, String parentUuid) {
        this.fdn = fdn;
        this.uuid = uuid;
        this.identifier = identifier;
        this.parentUuid = parentUuid;
    }

    public String getFdn() {
        return fdn;
    }

    public String getUuid() {
        return uuid;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getParentUuid() {
        return parentUuid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TapiCacheObjectModel other = (TapiCacheObjectModel) o;
        // Two entries with the same identifier but a different fdn or uuid are unequal, so a set
        // can hold both.
        return Objects.equals(fdn, other.fdn) && Objects.equals(uuid, other.uuid)
                && Objects.equals(identifier, other.identifier) && Objects.equals(parentUuid, other.parentUuid);
    }

    @Override
    public int hashCode() {
        return Objects.hash(fdn, uuid, identifier, parentUuid);
    }

    @Override
    public String toString() {
        return "TapiCacheObjectModel [fdn=" + fdn + ", uuid=" + uuid + ", identifier=" + identifier
                + ", parentUuid=" + parentUuid + "]";
    }
}
