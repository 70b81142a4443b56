/*
 * Brings the uuid mappings of one NE in line with its equipment in the network manager.
 * performTapiEquipmentSync first finds or maps the device, then removes the mappings of holders
 * and equipment gone from sna_equipment, and last maps each shelf, card and pluggable not yet
 * mapped through TapiEquipmentDao, adding a holder for cards and pluggables whose parent is
 * mapped.
 */
package com.nokia.nrct.tapi.equipment.sync.service;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;

import com.nokia.nrct.tapi.common.dao.impl.TapiCommonRetrievalQueries;
import com.nokia.nrct.tapi.common.uuid.dao.TapiUuidFdnMapperDao;
import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;
import com.nokia.nrct.tapi.equipment.dao.TapiEquipmentDao;

/**
 * Synchronizes the equipment mappings of one NE with its equipment in the network manager: maps
 * the device, every shelf, card and pluggable not mapped yet (cards and pluggables also get the
 * holder they sit in) and removes the mappings of equipment that no longer exists.
 */
@Service
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiEquipmentSyncService {

    private static final Logger logger = LoggerFactory.getLogger(TapiEquipmentSyncService.class);

    /**
     * Sorting by equiptype maps shelves before cards and cards before pluggables within one pass,
     * so a parent of a lower type already has its uuid when the holder of its child is looked up
     * below.
     */
    private static final String UNMAPPED_EQUIPMENT_QUERY = "select to_char(eq.equipid) as identifier, eq.displayname, eq.equiptype,"
            + " to_char(eq.parentid) as parentid, " + TapiCommonRetrievalQueries.EQUIP_OBJECT_ID + " as uuididentifier"
            + " from sna_equipment eq join ason_ne ne on ne.neid = eq.neid where eq.neid = :neid and eq.equiptype in (2, 4, 6)"
            + " and not exists (select 1 from tapi_equipment_uuid_fdn_mapper equ where equ.identifier = to_char(eq.equipid))"
            + " order by eq.equiptype, eq.equipid";

    /**
     * Holders are reached through their parent equipment's mapping under this device, so they can
     * only be found while that equipment mapping still exists.
     */
    private static final String STALE_HOLDER_QUERY = "select h.uuid from tapi_equipment_holder_uuid_fdn_mapper h"
            + " join tapi_equipment_uuid_fdn_mapper equ on equ.uuid = h.parentuuid where equ.parentuuid = :deviceUuid"
            + " and not exists (select 1 from sna_equipment eq where eq.neid = :neid and to_char(eq.equipid) = h.identifier)";

    private static final String STALE_EQUIPMENT_QUERY = "select equ.uuid from tapi_equipment_uuid_fdn_mapper equ"
            + " where equ.parentuuid = :deviceUuid"
            + " and not exists (select 1 from sna_equipment eq where eq.neid = :neid and to_char(eq.equipid) = equ.identifier)";

    @Autowired
    @Qualifier("secondaryNamedParameterJdbcTemplate")
    private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

    @Qualifier("tapiNotificationUuidFdnMapperDaoImpl")
    @Autowired
    private TapiUuidFdnMapperDao tapiUuidFdnMapperDaoImpl;

    @Autowired
    private TapiEquipmentDao tapiEquipmentDao;

    /**
     * @param aInDeviceUuid uuid of the NE's device, or null to look it up (and map it when missing)
     * @param aInNeId       the NE id
     */
    public void performTapiEquipmentSync(String aInDeviceUuid, String aInNeId) {
        // The device uuid stays null when its insert fails; the stale queries then compare with
        // null and find nothing, and new equipment is mapped with a null parent.
        String lDeviceUuid = aInDeviceUuid != null ? aInDeviceUuid
                : tapiEquipmentDao.getUuidMappedToIdentifier(aInNeId, ElementTypeEnum.DEVICE);
        if (lDeviceUuid == null) {
            lDeviceUuid = tapiEquipmentDao.persistEquipmentIdentifier(aInNeId, null, null, null, ElementTypeEnum.DEVICE, null, null);
        }
        Map<String, String> lParams = new HashMap<>();
        lParams.put("neid", aInNeId);
        lParams.put("deviceUuid", lDeviceUuid);
        // Holders are removed first because STALE_HOLDER_QUERY joins through the equipment
        // mappings deleted in the next step, which would hide those holders.
        List<String> lStaleHolders = namedParameterJdbcTemplate.queryForList(STALE_HOLDER_QUERY, lParams, String.class);
        tapiUuidFdnMapperDaoImpl.deleteTapiObjects(lStaleHolders, ElementTypeEnum.EQUIPMENT_HOLDER);
        List<String> lStaleEquipment = namedParameterJdbcTemplate.queryForList(STALE_EQUIPMENT_QUERY, lParams, String.class);
        tapiUuidFdnMapperDaoImpl.deleteTapiObjects(lStaleEquipment, ElementTypeEnum.EQUIPMENT);

        String lParentDevice = lDeviceUuid;
        List<Map<String, Object>> lUnmapped = namedParameterJdbcTemplate.queryForList(UNMAPPED_EQUIPMENT_QUERY, lParams);
        for (Map<String, Object> lRow : lUnmapped) {
            String lIdentifier = (String) lRow.get("identifier");
            String lName = (String) lRow.get("displayname");
            String lUuidIdentifier = (String) lRow.get("uuididentifier");
            // The returned uuid is not used; a failed insert is only logged and leaves the row
            // unmapped until a later run finds it again.
            tapiEquipmentDao.persistEquipmentIdentifier(lIdentifier, lParentDevice, null, lName, ElementTypeEnum.EQUIPMENT,
                    lUuidIdentifier, aInNeId);
            // A row without a parent gets no holder; otherwise the holder's parent is the mapped
            // uuid of the parent equipment, null when that parent is not mapped.
            String lHolderParent = lRow.get("parentid") == null ? null
                    : tapiEquipmentDao.getUuidMappedToIdentifier((String) lRow.get("parentid"), ElementTypeEnum.EQUIPMENT);
            // Shelves (type 2) get no holder; cards and pluggables get one under the same
            // identifier and name as the equipment, which is how the DAO's holder queries link a
            // holder to its occupant. Casting to Number accepts whichever numeric type the driver
            // returns.
            if (((Number) lRow.get("equiptype")).intValue() != 2 && lHolderParent != null) {
                tapiEquipmentDao.persistEquipmentIdentifier(lIdentifier, lHolderParent, null, lName, ElementTypeEnum.EQUIPMENT_HOLDER,
                        lUuidIdentifier, null);
            }
        }
        // The mapped count is the number of unmapped rows found, including any whose insert
        // failed.
        logger.info("Equipment sync of NE {}: {} mapped, {} equipment and {} holders removed", aInNeId, lUnmapped.size(),
                lStaleEquipment.size(), lStaleHolders.size());
    }
}
