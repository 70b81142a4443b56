/*
 * A mutable holder for the uuids and type that describe one equipment and its holders. It has no
 * JSON annotations and is filled through its setters. All four fields start null, and all four
 * feed equals, hashCode and toString.
 */
package com.nokia.nrct.tapi.model.model.proprietary;

import java.util.Objects;

/**
 * The T-API equipment objects that hang off one equipment: its own uuid and type, the uuids of
 * its equipment holders (a comma separated list) and of its XFP equipment holder.
 */
public class TapiEquipmentRefObjectModel {

    /**
     * A plain String with no format check; nothing here verifies that it holds a uuid.
     */
    private String equipidUuid = null;

    private String equipType = null;

    /**
     * One string that may hold several uuids. It is never split here, and equals compares the
     * whole string, so "a,b" and "b,a" are unequal.
     */
    private String equipmentHolderUuid = null;

    /**
     * Kept apart from equipmentHolderUuid, so the XFP holder uuid and the general holder list are
     * set and compared separately.
     */
    private String xfpEquipmentHolderUuid = null;

    public String getEquipidUuid() {
        return equipidUuid;
    }

    public void setEquipidUuid(String equipidUuid) {
        this.equipidUuid = equipidUuid;
    }

    public String getEquipType() {
        return equipType;
    }

    public void setEquipType(String equipType) {
        this.equipType = equipType;
    }

    public String getEquipmentHolderUuid() {
        return equipmentHolderUuid;
    }

    public void setEquipmentHolderUuid(String equipmentHolderUuid) {
        this.equipmentHolderUuid = equipmentHolderUuid;
    }

    public String getXfpEquipmentHolderUuid() {
        return xfpEquipmentHolderUuid;
    }

    public void setXfpEquipmentHolderUuid(String xfpEquipmentHolderUuid) {
        this.xfpEquipmentHolderUuid = xfpEquipmentHolderUuid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TapiEquipmentRefObjectModel other = (TapiEquipmentRefObjectModel) o;
        // All four fields must match; two models with the same equipment uuid but different types
        // are unequal.
        return Objects.equals(this.equipidUuid, other.equipidUuid) &&
                Objects.equals(this.equipType, other.equipType) &&
                Objects.equals(this.equipmentHolderUuid, other.equipmentHolderUuid) &&
                Objects.equals(this.xfpEquipmentHolderUuid, other.xfpEquipmentHolderUuid);
    }

    @Override
    public int hashCode() {
        // Hash and equals use the same fields, so equal models share a hash; changing a field
        // after the object has gone into a hash set changes its hash.
        return Objects.hash(equipidUuid, equipType, equipmentHolderUuid, xfpEquipmentHolderUuid);
    }

    @Override
    public String toString() {
        // Prints each field on its own line, with unset fields shown as null.
        StringBuilder sb = new StringBuilder();
        sb.append("class TapiEquipmentRefObjectModel {\n");
        sb.append("    equipidUuid: ").append(toIndentedString(equipidUuid)).append("\n");
        sb.append("    equipType: ").append(toIndentedString(equipType)).append("\n");
        sb.append("    equipmentHolderUuid: ").append(toIndentedString(equipmentHolderUuid)).append("\n");
        sb.append("    xfpEquipmentHolderUuid: ").append(toIndentedString(xfpEquipmentHolderUuid)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Renders the object with every line after the first indented by 4 spaces.
     */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }
}
