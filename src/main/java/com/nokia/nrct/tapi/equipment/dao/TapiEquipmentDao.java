package com.nokia.nrct.tapi.equipment.dao;

import java.util.HashMap;
import java.util.List;

import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;
import com.nokia.nrct.tapi.model.model.TapiEquipmentConnectorPinAddress;
import com.nokia.nrct.tapi.model.model.TapiEquipmentEquipment;
import com.nokia.nrct.tapi.model.model.TapiEquipmentHolder;
import com.nokia.nrct.tapi.model.model.proprietary.TapiEquipmentRefObjectModel;

/**
 * Reads the physical objects of an NE (device, equipment, equipment holders, access ports) and
 * keeps their T-API uuids in the uuid mapping store. The detail maps are empty when nothing
 * matches.
 */
public interface TapiEquipmentDao {

    /** Device details of an NE: NE_TYPE, IDENTIFIER, IP, CREATION_TIME and its states. */
    HashMap<String, String> getTapiDeviceDetailForNotification(String aInNeId);

    /** Equipment of an NE by display name, with its device uuid, type, location and types. */
    HashMap<String, String> getTapiEquipmentDetailsForNotification(String aInNeId, String aInDisplayName);

    /** Equipment of an NE whose display name matches a LIKE pattern, same details. */
    HashMap<String, String> getTapiEquipmentDetailForNotification(String aInNeId, String aInDisplayNamePattern);

    /** The T-API equipment built from equipment details. */
    TapiEquipmentEquipment getTapiEquipmentDetailForNotification(HashMap<String, String> aInEquipmentDetails);

    /** The mapped equipment of an NE with the given name: IDENTIFIER, DISPLAYNAME, DEVICEUUID. */
    HashMap<String, String> getEquipIdForEquipment(String aInNeId, String aInDisplayName);

    /** Equipment of an OCS NE by display name, with its parent, attributes and device and parent uuids. */
    HashMap<String, String> getTapiOCSEquipmentDetailsForNotification(String aInNeId, String aInDisplayName);

    /** One row per attribute of an equipment: EQUIPTYPE, DISPLAYNAME, NAME, VALUE. */
    List<HashMap<String, String>> getTapiOCSEquipmentForNotification(String aInEquipId);

    /** Holder of an NE by display name (or its SLOT name), with its parent equipment and occupying equipment. */
    HashMap<String, String> getTapiEquipmentHolderDetailMapForNotification(String aInNeId, String aInDisplayName);

    /** The T-API equipment holder built from holder details. */
    TapiEquipmentHolder getTapiEquipmentHolderDetailForNotification(HashMap<String, String> aInHolderDetails);

    /** The mapped equipment holder with the given name: IDENTIFIER, DISPLAYNAME. */
    HashMap<String, String> getEquipIdForEquipmentHolder(String aInDisplayName);

    /** Access port of a port: IDENTIFIER, DEVICEUUID, EQUIPMENTUUID and the connector name. */
    HashMap<String, String> getEquipmentAccessPortDetails(String aInTpId, String aInConnectorName);

    /** The connector pin address built from access port details. */
    TapiEquipmentConnectorPinAddress populateEquipmentAccessPortDetails(HashMap<String, String> aInAccessPortDetails);

    /** The uuid mapped to the identifier, or null. */
    String getUuidMappedToIdentifier(String aInIdentifier, ElementTypeEnum aInElementType);

    /**
     * Maps a new uuid to the identifier of a device, equipment, equipment holder or access port.
     *
     * @return the new uuid, or null when the type is not one of these or the insert failed
     */
    String persistEquipmentIdentifier(String aInIdentifier, String aInParentUuid, String aInEquipmentRef, String aInEquipName,
            ElementTypeEnum aInElementType, String aInUuidIdentifier, String aInNeId);

    /** Removes the mapping of the uuid. */
    void deleteTapiEquipmentObject(String aInUuid, ElementTypeEnum aInElementType);

    /** Mapped uuids of an NE's equipment and its holders, found through the NE's equipment; null when unknown. */
    TapiEquipmentRefObjectModel getTapiEquipmentObjects(String aInNeId, String aInDisplayName);

    /** Mapped uuids of an NE's equipment and its holders, found through the mapping store alone; null when unknown. */
    TapiEquipmentRefObjectModel getTapiEquipmentRefObjects(String aInNeId, String aInDisplayName);
}
