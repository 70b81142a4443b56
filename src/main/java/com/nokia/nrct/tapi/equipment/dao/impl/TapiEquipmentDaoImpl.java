/*
 * Reads NE, equipment and port rows from the network manager tables into string maps keyed by
 * column alias, turns such maps into T-API equipment, holder and connector objects, and writes or
 * deletes uuid mappings. Every query goes through queryForMaps, which copies just the listed
 * columns of each row, and queryForMap, which keeps only the first row and returns an empty map
 * when nothing matches; callers test that emptiness. The builder methods read the same keys that
 * the matching query produced, so a column alias and the key read later must change together.
 * Mapping inserts make a fresh uuid per call and report failure as null.
 */
package com.nokia.nrct.tapi.equipment.dao.impl;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;
import org.springframework.util.StringUtils;

import com.nokia.nrct.tapi.common.dao.impl.TapiCommonRetrievalQueries;
import com.nokia.nrct.tapi.common.uuid.dao.TapiUuidFdnMapperDao;
import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;
import com.nokia.nrct.tapi.common.uuid.utils.InsertedByEnum;
import com.nokia.nrct.tapi.common.uuid.utils.Uuid;
import com.nokia.nrct.tapi.equipment.dao.TapiEquipmentDao;
import com.nokia.nrct.tapi.model.model.TapiEquipmentActualEquipment;
import com.nokia.nrct.tapi.model.model.TapiEquipmentActualHolder;
import com.nokia.nrct.tapi.model.model.TapiEquipmentCommonActualProperties;
import com.nokia.nrct.tapi.model.model.TapiEquipmentCommonEquipmentProperties;
import com.nokia.nrct.tapi.model.model.TapiEquipmentCommonHolderProperties;
import com.nokia.nrct.tapi.model.model.TapiEquipmentConnectorPinAddress;
import com.nokia.nrct.tapi.model.model.TapiEquipmentEquipment;
import com.nokia.nrct.tapi.model.model.TapiEquipmentEquipmentRef;
import com.nokia.nrct.tapi.model.model.TapiEquipmentExpectedEquipment;
import com.nokia.nrct.tapi.model.model.TapiEquipmentExpectedHolder;
import com.nokia.nrct.tapi.model.model.TapiEquipmentHolder;
import com.nokia.nrct.tapi.model.model.proprietary.TapiEquipmentRefObjectModel;

import jakarta.annotation.Resource;

/**
 * Equipment DAO on the network manager's NE and equipment tables (ason_ne, sna_equipment with its
 * attributes, tp) and the device, equipment, equipment holder and access port mapping tables.
 * Equipment types: 2 shelf (EQUIPMENT), 4 card (EQUIPMENT_HOLDER), 6 pluggable
 * (EQUIPMENT_PORT_HOLDER).
 */
@Repository
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiEquipmentDaoImpl implements TapiEquipmentDao {

    private static final Logger logger = LoggerFactory.getLogger(TapiEquipmentDaoImpl.class);

    /**
     * Joins shared by the equipment queries: each equipment row with its NE, plus the NE's device
     * uuid; the left join keeps NEs whose device is not mapped, with a null DEVICEUUID.
     */
    private static final String EQUIPMENT_FROM = " from sna_equipment eq join ason_ne ne on ne.neid = eq.neid"
            + " left join tapi_device_uuid_fdn_mapper dev on dev.identifier = to_char(ne.neid)";

    /**
     * Column list shared by the equipment, OCS and holder queries; decode turns equiptype 2, 4 and
     * 6 into type names and leaves any other type null, which the builders then find in no
     * EQUIPMENT_TYPES entry.
     */
    private static final String EQUIPMENT_COLUMNS = "select to_char(eq.equipid) as IDENTIFIER, eq.displayname as DISPLAYNAME,"
            + " dev.uuid as DEVICEUUID, decode(eq.equiptype, 2, 'EQUIPMENT', 4, 'EQUIPMENT_HOLDER', 6, 'EQUIPMENT_PORT_HOLDER') as EQUIPTYPE,"
            + " ne.ipaddress as IPADDRESS, ne.latitude as latitude, ne.longitude as longitude, "
            + TapiCommonRetrievalQueries.EQUIP_OBJECT_ID + " as uuididentifier";

    /**
     * Must name every alias of EQUIPMENT_QUERY, because queryForMaps reads each listed key with
     * getString and a label missing from the result set makes that read fail.
     */
    private static final String[] EQUIPMENT_KEYS = { "IDENTIFIER", "DISPLAYNAME", "DEVICEUUID", "EQUIPTYPE", "IPADDRESS", "latitude",
            "longitude", "uuididentifier", "provisionedtype", "actualtype" };

    /**
     * Ends right after eq.displayname so the two callers can append either "= :displayname" for an
     * exact name or "like :displayname" for a pattern. The attribute joins add the provisioned and
     * actual type values, null when the attribute is absent.
     */
    private static final String EQUIPMENT_QUERY = EQUIPMENT_COLUMNS + ", ptype.attributevalue as provisionedtype,"
            + " atype.attributevalue as actualtype" + EQUIPMENT_FROM
            + " left join sna_equipattribute ptype on ptype.equipid = eq.equipid and ptype.attributename = 'provisionedtype'"
            + " left join sna_equipattribute atype on atype.equipid = eq.equipid and atype.attributename = 'actualtype'"
            + " where eq.neid = :neid and eq.displayname ";

    private static final String[] OCS_EQUIPMENT_KEYS = { "IDENTIFIER", "DISPLAYNAME", "DEVICEUUID", "EQUIPTYPE", "IPADDRESS", "latitude",
            "longitude", "uuididentifier", "PARENTID", "CPKTYPE", "EQUIPMENTUUID", "EQUIPATTRIBUTE" };

    /**
     * EQUIPATTRIBUTE folds all attributes of the equipment into one string sorted by name;
     * attributes b=2 and a=1 give "a=1,b=2". EQUIPMENTUUID is the mapped uuid of the parent
     * equipment, null when the parent is not mapped.
     */
    private static final String OCS_EQUIPMENT_QUERY = EQUIPMENT_COLUMNS + ", to_char(eq.parentid) as PARENTID,"
            + " cpk.attributevalue as CPKTYPE, peq.uuid as EQUIPMENTUUID, (select listagg(attr.attributename || '=' || attr.attributevalue, ',')"
            + " within group (order by attr.attributename) from sna_equipattribute attr where attr.equipid = eq.equipid) as EQUIPATTRIBUTE"
            + EQUIPMENT_FROM + " left join sna_equipattribute cpk on cpk.equipid = eq.equipid and cpk.attributename = 'cpkType'"
            + " left join tapi_equipment_uuid_fdn_mapper peq on peq.identifier = to_char(eq.parentid)"
            + " where eq.neid = :neid and eq.displayname = :displayname";

    /**
     * The left join yields one row per attribute, and a single row with null NAME and VALUE when
     * the equipment has no attributes; an unknown equipid gives no rows.
     */
    private static final String OCS_ATTRIBUTE_QUERY = "select decode(eq.equiptype, 2, 'EQUIPMENT', 4, 'EQUIPMENT_HOLDER', 6,"
            + " 'EQUIPMENT_PORT_HOLDER') as EQUIPTYPE, eq.displayname as DISPLAYNAME, attr.attributename as NAME, attr.attributevalue as \"VALUE\""
            + " from sna_equipment eq left join sna_equipattribute attr on attr.equipid = eq.equipid where eq.equipid = :equipid";

    private static final String[] HOLDER_KEYS = { "IDENTIFIER", "DISPLAYNAME", "DEVICEUUID", "EQUIPMENTUUID", "OCCUPYINGUUID",
            "uuididentifier" };

    /**
     * OCCUPYINGUUID joins the equipment mapping on the row's own equipid, since a holder is mapped
     * under the same identifier as the equipment sitting in it. The name test also accepts a slot
     * name: 'SLOT' followed by the display name from its first hyphen, so "11QPA4-1-5" is also
     * found by "SLOT-1-5".
     */
    private static final String HOLDER_QUERY = EQUIPMENT_COLUMNS + ", peq.uuid as EQUIPMENTUUID, equ.uuid as OCCUPYINGUUID" + EQUIPMENT_FROM
            + " left join tapi_equipment_uuid_fdn_mapper peq on peq.identifier = to_char(eq.parentid)"
            + " left join tapi_equipment_uuid_fdn_mapper equ on equ.identifier = to_char(eq.equipid)"
            + " where eq.neid = :neid and (eq.displayname = :displayname"
            + " or 'SLOT' || substr(eq.displayname, instr(eq.displayname, '-')) = :displayname)";

    /**
     * The device mapping's identifier is the NE id, so this finds a mapped equipment of the NE
     * through the mapping tables alone, without reading sna_equipment.
     */
    private static final String MAPPED_EQUIPMENT_QUERY = "select equ.identifier as IDENTIFIER, equ.equipname as DISPLAYNAME,"
            + " dev.uuid as DEVICEUUID from tapi_device_uuid_fdn_mapper dev join tapi_equipment_uuid_fdn_mapper equ on equ.parentuuid = dev.uuid"
            + " where dev.identifier = :neid and equ.equipname = :displayname";

    /**
     * Matches by name alone, across all NEs; the ordering makes queryForMap return the holder with
     * the lowest identifier, in string order, when several share the name.
     */
    private static final String MAPPED_HOLDER_QUERY = "select identifier as IDENTIFIER, equipname as DISPLAYNAME"
            + " from tapi_equipment_holder_uuid_fdn_mapper where equipname = :displayname order by identifier";

    /**
     * A supervision state other than 1, null included, reads as declared, and a communication
     * state other than 1 reads as unavailable.
     */
    private static final String DEVICE_QUERY = "select ne.productname as NE_TYPE, to_char(ne.neid) as IDENTIFIER, ne.ipaddress as IP,"
            + " ne.creationtime as CREATION_TIME,"
            + " case when ne.supervisionstate = 1 then 'SupervisionState_supervised' else 'SupervisionState_declared' end as SUPERVISIONSTATE,"
            + " to_char(ne.confdownldst) as DOWNLOADDISABLESTATE,"
            + " case when ne.communicationstate = 1 then 'CommunicationState_available' else 'CommunicationState_unavailable' end"
            + " as COMMUNICATIONSTATE from ason_ne ne where ne.neid = :neid";

    /**
     * The tp row's neid is matched against the NE's wdmnodehandle, not its neid; the device and
     * equipment uuids come back null when they are not mapped.
     */
    private static final String ACCESS_PORT_QUERY = "select to_char(tp.tpid) as IDENTIFIER, dev.uuid as DEVICEUUID, equ.uuid as EQUIPMENTUUID"
            + " from tp tp join ason_ne ne on ne.wdmnodehandle = tp.neid"
            + " left join tapi_device_uuid_fdn_mapper dev on dev.identifier = to_char(ne.neid)"
            + " left join tapi_equipment_uuid_fdn_mapper equ on equ.identifier = to_char(tp.equipid) where tp.tpid = :tpid";

    /**
     * HOLDERUUIDS lists, comma-joined in uuid order, the holders mapped under the same identifier
     * as the equipment; XFPHOLDERUUIDS lists the holders whose parent is the equipment. Either is
     * null when there are none.
     */
    private static final String REF_COLUMNS = " as EQUIPTYPE, equ.uuid as EQUIPUUID, (select listagg(h.uuid, ',') within group (order by h.uuid)"
            + " from tapi_equipment_holder_uuid_fdn_mapper h where h.identifier = equ.identifier) as HOLDERUUIDS,"
            + " (select listagg(h.uuid, ',') within group (order by h.uuid) from tapi_equipment_holder_uuid_fdn_mapper h"
            + " where h.parentuuid = equ.uuid) as XFPHOLDERUUIDS";

    /**
     * Selects the numeric equiptype as EQUIPTYPE and reaches the equipment through sna_equipment,
     * so only equipment still present in the network manager is found.
     */
    private static final String EQUIPMENT_REF_QUERY = "select to_char(eq.equiptype)" + REF_COLUMNS
            + " from sna_equipment eq join tapi_equipment_uuid_fdn_mapper equ on equ.identifier = to_char(eq.equipid)"
            + " where eq.neid = :neid and eq.displayname = :displayname";

    /**
     * Same columns with a null EQUIPTYPE, found through the device and equipment mappings alone,
     * so it still finds the uuids after the sna_equipment row is gone.
     */
    private static final String MAPPED_EQUIPMENT_REF_QUERY = "select null" + REF_COLUMNS
            + " from tapi_device_uuid_fdn_mapper dev join tapi_equipment_uuid_fdn_mapper equ on equ.parentuuid = dev.uuid"
            + " where dev.identifier = :neid and equ.equipname = :displayname";

    /**
     * Element types not listed here have no insert, and persistEquipmentIdentifier returns null
     * for them. The equipment insert builds tapi_ref from the parent device uuid and the new uuid;
     * only the equipment insert stores the NE id.
     */
    private static final Map<ElementTypeEnum, String> INSERTS = Map.of(
            ElementTypeEnum.DEVICE, "insert into tapi_device_uuid_fdn_mapper (uuid, identifier) values (:uuid, :identifier)",
            ElementTypeEnum.EQUIPMENT, "insert into tapi_equipment_uuid_fdn_mapper (uuid, identifier, parentuuid, equipname, neid, tapi_ref,"
                    + " insertedby, uuididentifier) values (:uuid, :identifier, :parentuuid, :equipname, :neid,"
                    + " 'tapi-ref=/data/tapi-common:context/tapi-equipment:physical-context/device=' || :parentuuid || '/equipment=' || :uuid || '/',"
                    + " :insertedby, :uuididentifier)",
            ElementTypeEnum.EQUIPMENT_HOLDER, "insert into tapi_equipment_holder_uuid_fdn_mapper (uuid, identifier, parentuuid, equipname,"
                    + " insertedby, uuididentifier) values (:uuid, :identifier, :parentuuid, :equipname, :insertedby, :uuididentifier)",
            ElementTypeEnum.ACCESS_PORT, "insert into tapi_access_port_uuid_fdn_mapper (uuid, identifier, parentuuid, equipmentref)"
                    + " values (:uuid, :identifier, :parentuuid, :equipmentref)");

    /** Equipment type to the key of its category and to its type description. */
    private static final Map<String, String[]> EQUIPMENT_TYPES = Map.of("EQUIPMENT", new String[] { "RACK", "SHELF" },
            "EQUIPMENT_HOLDER", new String[] { "CIRCUIT_PACK", "CARD" },
            "EQUIPMENT_PORT_HOLDER", new String[] { "SMALL_FORMFACTOR_PLUGGABLE", "SMALL_FORMFACTOR_PLUGGABLE" });

    @Autowired
    @Qualifier("secondaryNamedParameterJdbcTemplate")
    private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

    @Qualifier("tapiNotificationUuidFdnMapperDaoImpl")
    @Autowired
    private TapiUuidFdnMapperDao tapiUuidFdnMapperDaoImpl;

    /**
     * Maps the category keys from EQUIPMENT_TYPES and HOLDER_CATEGORY_SLOT to the values written
     * into the model; a key it lacks gives a null category.
     */
    @Resource(name = "categoryEquipmentProperties")
    private Map<String, String> categoryEquipmentProperties;

    @Override
    public HashMap<String, String> getTapiDeviceDetailForNotification(String aInNeId) {
        // The keys listed match the aliases of DEVICE_QUERY; an unknown NE gives an empty map.
        return queryForMap(DEVICE_QUERY, params("neid", aInNeId), "NE_TYPE", "IDENTIFIER", "IP", "CREATION_TIME", "SUPERVISIONSTATE",
                "DOWNLOADDISABLESTATE", "COMMUNICATIONSTATE");
    }

    @Override
    public HashMap<String, String> getTapiEquipmentDetailsForNotification(String aInNeId, String aInDisplayName) {
        return queryForMap(EQUIPMENT_QUERY + "= :displayname", params("neid", aInNeId, "displayname", aInDisplayName), EQUIPMENT_KEYS);
    }

    @Override
    public HashMap<String, String> getTapiEquipmentDetailForNotification(String aInNeId, String aInDisplayNamePattern) {
        // The caller supplies the wildcards, so "11QPA4-%" matches every name starting with
        // "11QPA4-"; with several matches only the first returned row is kept, in no fixed order
        // since the query has no order by.
        return queryForMap(EQUIPMENT_QUERY + "like :displayname", params("neid", aInNeId, "displayname", aInDisplayNamePattern),
                EQUIPMENT_KEYS);
    }

    @Override
    public TapiEquipmentEquipment getTapiEquipmentDetailForNotification(HashMap<String, String> aInEquipmentDetails) {
        // The map comes from a query over EQUIPMENT_KEYS; a key it lacks reads as null and the
        // related field stays unset or falls back.
        String lType = aInEquipmentDetails.get("EQUIPTYPE");
        String lExpectedType = aInEquipmentDetails.get("provisionedtype");
        String lActualType = aInEquipmentDetails.get("actualtype");
        TapiEquipmentEquipment lEquipment = new TapiEquipmentEquipment();
        // Type name to category key to configured category: EQUIPMENT gives key "RACK", then the
        // categoryEquipmentProperties value for RACK; a type name not in EQUIPMENT_TYPES gives a
        // null category.
        lEquipment.setCategory(EQUIPMENT_TYPES.containsKey(lType) ? categoryEquipmentProperties.get(EQUIPMENT_TYPES.get(lType)[0]) : null);
        lEquipment.setEquipmentLocation(aInEquipmentDetails.get("IPADDRESS"));
        String lLatitude = aInEquipmentDetails.get("latitude");
        String lLongitude = aInEquipmentDetails.get("longitude");
        // A location is written when either coordinate has text, and a null one becomes "0":
        // latitude "60.2" with no longitude gives "LONGITUDE=0,LATITUDE=60.2".
        if (StringUtils.hasText(lLatitude) || StringUtils.hasText(lLongitude)) {
            lEquipment.setGeographicalLocation("LONGITUDE=" + (lLongitude == null ? "0" : lLongitude) + ",LATITUDE="
                    + (lLatitude == null ? "0" : lLatitude));
        }
        // A mismatch needs both types present and different ignoring case; a missing type never
        // counts as a mismatch.
        lEquipment.setIsExpectedActualMismatch(StringUtils.hasText(lExpectedType) && StringUtils.hasText(lActualType)
                && !lExpectedType.equalsIgnoreCase(lActualType));
        // Expected equipment is built only for a known provisioned type, and sits in a holder
        // whose location comes from the equipment's own display name.
        if (isKnownType(lExpectedType)) {
            TapiEquipmentExpectedHolder lHolder = new TapiEquipmentExpectedHolder();
            lHolder.setCommonHolderProperties(getHolderProperties(aInEquipmentDetails.get("DISPLAYNAME")));
            TapiEquipmentExpectedEquipment lExpected = new TapiEquipmentExpectedEquipment();
            // ArrayList keeps the list modifiable, which a List.of list on its own is not.
            lExpected.setExpectedHolder(new ArrayList<>(List.of(lHolder)));
            lExpected.setCommonEquipmentProperties(getEquipmentProperties(lType, lExpectedType));
            lEquipment.setExpectedEquipment(new ArrayList<>(List.of(lExpected)));
        }
        // Actual equipment likewise needs a known actual type; its actual properties are created
        // empty.
        if (isKnownType(lActualType)) {
            TapiEquipmentActualEquipment lActual = new TapiEquipmentActualEquipment();
            lActual.setCommonActualProperties(new TapiEquipmentCommonActualProperties());
            lActual.setCommonEquipmentProperties(getEquipmentProperties(lType, lActualType));
            lEquipment.setActualEquipment(lActual);
        }
        return lEquipment;
    }

    @Override
    public HashMap<String, String> getEquipIdForEquipment(String aInNeId, String aInDisplayName) {
        return queryForMap(MAPPED_EQUIPMENT_QUERY, params("neid", aInNeId, "displayname", aInDisplayName), "IDENTIFIER", "DISPLAYNAME",
                "DEVICEUUID");
    }

    @Override
    public HashMap<String, String> getTapiOCSEquipmentDetailsForNotification(String aInNeId, String aInDisplayName) {
        return queryForMap(OCS_EQUIPMENT_QUERY, params("neid", aInNeId, "displayname", aInDisplayName), OCS_EQUIPMENT_KEYS);
    }

    @Override
    public List<HashMap<String, String>> getTapiOCSEquipmentForNotification(String aInEquipId) {
        // One row per attribute of the equipment; see OCS_ATTRIBUTE_QUERY for the case with no
        // attributes.
        return queryForMaps(OCS_ATTRIBUTE_QUERY, params("equipid", aInEquipId), "EQUIPTYPE", "DISPLAYNAME", "NAME", "VALUE");
    }

    @Override
    public HashMap<String, String> getTapiEquipmentHolderDetailMapForNotification(String aInNeId, String aInDisplayName) {
        // Either the display name or its SLOT form selects the holder, as HOLDER_QUERY shows.
        return queryForMap(HOLDER_QUERY, params("neid", aInNeId, "displayname", aInDisplayName), HOLDER_KEYS);
    }

    @Override
    public TapiEquipmentHolder getTapiEquipmentHolderDetailForNotification(HashMap<String, String> aInHolderDetails) {
        // The actual and the expected holder get identical slot properties, both derived from the
        // display name.
        TapiEquipmentHolder lHolder = new TapiEquipmentHolder();
        TapiEquipmentActualHolder lActual = new TapiEquipmentActualHolder();
        lActual.setCommonHolderProperties(getHolderProperties(aInHolderDetails.get("DISPLAYNAME")));
        lHolder.setActualHolder(lActual);
        TapiEquipmentExpectedHolder lExpected = new TapiEquipmentExpectedHolder();
        lExpected.setCommonHolderProperties(getHolderProperties(aInHolderDetails.get("DISPLAYNAME")));
        lHolder.setExpectedHolder(lExpected);
        // The occupying FRU is set only when the equipment in the holder is mapped; it pairs that
        // uuid with the NE's device uuid.
        if (StringUtils.hasText(aInHolderDetails.get("OCCUPYINGUUID"))) {
            TapiEquipmentEquipmentRef lFru = new TapiEquipmentEquipmentRef();
            lFru.setDeviceUuid(aInHolderDetails.get("DEVICEUUID"));
            lFru.setEquipmentUuid(aInHolderDetails.get("OCCUPYINGUUID"));
            lHolder.setOccupyingFru(lFru);
        }
        return lHolder;
    }

    @Override
    public HashMap<String, String> getEquipIdForEquipmentHolder(String aInDisplayName) {
        return queryForMap(MAPPED_HOLDER_QUERY, params("displayname", aInDisplayName), "IDENTIFIER", "DISPLAYNAME");
    }

    @Override
    public HashMap<String, String> getEquipmentAccessPortDetails(String aInTpId, String aInConnectorName) {
        HashMap<String, String> lDetails = queryForMap(ACCESS_PORT_QUERY, params("tpid", aInTpId), "IDENTIFIER", "DEVICEUUID",
                "EQUIPMENTUUID");
        // CONNECTOR is added only when the port exists, so an empty map still means the port was
        // not found.
        if (!lDetails.isEmpty()) {
            lDetails.put("CONNECTOR", aInConnectorName);
        }
        return lDetails;
    }

    @Override
    public TapiEquipmentConnectorPinAddress populateEquipmentAccessPortDetails(HashMap<String, String> aInAccessPortDetails) {
        TapiEquipmentConnectorPinAddress lAddress = new TapiEquipmentConnectorPinAddress();
        // Only the connector name is used; on an empty details map it reads null.
        lAddress.setConnectorIdentification(aInAccessPortDetails.get("CONNECTOR"));
        return lAddress;
    }

    @Override
    public String getUuidMappedToIdentifier(String aInIdentifier, ElementTypeEnum aInElementType) {
        return tapiUuidFdnMapperDaoImpl.getUuidsMappedToIdentifier(aInIdentifier, aInElementType);
    }

    @Override
    public String persistEquipmentIdentifier(String aInIdentifier, String aInParentUuid, String aInEquipmentRef, String aInEquipName,
            ElementTypeEnum aInElementType, String aInUuidIdentifier, String aInNeId) {
        // Element types without an insert return null before any uuid is made.
        String lInsert = INSERTS.get(aInElementType);
        if (lInsert == null) {
            return null;
        }
        // The uuid is generated here rather than by the database, so it can be returned; after a
        // failed insert it is discarded.
        String lUuid = Uuid.generateUuid();
        // One map holds the named parameters of all four inserts; each statement uses only the
        // names it contains, and the HashMap from params accepts null values such as the missing
        // parent of a device.
        Map<String, String> lParams = params("uuid", lUuid, "identifier", aInIdentifier, "parentuuid", aInParentUuid);
        lParams.putAll(params("equipname", aInEquipName, "neid", aInNeId, "equipmentref", aInEquipmentRef));
        // Every mapping written here is marked as inserted by notification.
        lParams.putAll(params("insertedby", InsertedByEnum.NOTIFICATION.name(), "uuididentifier", aInUuidIdentifier));
        try {
            namedParameterJdbcTemplate.update(lInsert, lParams);
        } catch (Exception e) {
            logger.warn("Unable to map {} {} to a uuid: {}", aInElementType, aInIdentifier, e.getMessage());
            return null;
        }
        logger.debug("{} {} mapped to uuid {}", aInElementType, aInIdentifier, lUuid);
        return lUuid;
    }

    @Override
    public void deleteTapiEquipmentObject(String aInUuid, ElementTypeEnum aInElementType) {
        try {
            // Only SQLException is caught here; other exceptions reach the caller.
            tapiUuidFdnMapperDaoImpl.deleteRecordByUuid(aInUuid, aInElementType);
        } catch (SQLException e) {
            logger.warn("Unable to delete {} {}: {}", aInElementType, aInUuid, e.getMessage());
        }
    }

    @Override
    public TapiEquipmentRefObjectModel getTapiEquipmentObjects(String aInNeId, String aInDisplayName) {
        return getEquipmentRefObject(EQUIPMENT_REF_QUERY, aInNeId, aInDisplayName);
    }

    @Override
    public TapiEquipmentRefObjectModel getTapiEquipmentRefObjects(String aInNeId, String aInDisplayName) {
        return getEquipmentRefObject(MAPPED_EQUIPMENT_REF_QUERY, aInNeId, aInDisplayName);
    }

    /**
     * Both ref lookups share parameters and columns; only the source of EQUIPTYPE and the route to
     * the equipment differ between the two queries.
     */
    private TapiEquipmentRefObjectModel getEquipmentRefObject(String aInQuery, String aInNeId, String aInDisplayName) {
        HashMap<String, String> lRow = queryForMap(aInQuery, params("neid", aInNeId, "displayname", aInDisplayName), "EQUIPUUID",
                "EQUIPTYPE", "HOLDERUUIDS", "XFPHOLDERUUIDS");
        // No matching equipment gives null rather than an empty model.
        if (lRow.isEmpty()) {
            return null;
        }
        TapiEquipmentRefObjectModel lRef = new TapiEquipmentRefObjectModel();
        lRef.setEquipidUuid(lRow.get("EQUIPUUID"));
        lRef.setEquipType(lRow.get("EQUIPTYPE"));
        lRef.setEquipmentHolderUuid(lRow.get("HOLDERUUIDS"));
        lRef.setXfpEquipmentHolderUuid(lRow.get("XFPHOLDERUUIDS"));
        return lRef;
    }

    /** Type names other than these mark an empty or unknown slot content. */
    private boolean isKnownType(String aInType) {
        // The comparison is case-sensitive, so "empty" is not in the list and counts as a known
        // type.
        return StringUtils.hasText(aInType) && !List.of("UNKNOWN", "UNPLUGGED", "NOTAPP", "EMPTY").contains(aInType);
    }

    private TapiEquipmentCommonEquipmentProperties getEquipmentProperties(String aInEquipmentType, String aInTypeName) {
        TapiEquipmentCommonEquipmentProperties lProperties = new TapiEquipmentCommonEquipmentProperties();
        // A type name not in EQUIPMENT_TYPES gives a null description; the type name stored is the
        // provisioned or actual type passed in.
        lProperties.setEquipmentTypeDescription(EQUIPMENT_TYPES.containsKey(aInEquipmentType) ? EQUIPMENT_TYPES.get(aInEquipmentType)[1] : null);
        lProperties.setEquipmentTypeName(aInTypeName);
        lProperties.setManufacturerIdentifier("Nokia");
        return lProperties;
    }

    /** A slot holder located by the last part of the name: "11QPA4-1-5" gives "5-0". */
    private TapiEquipmentCommonHolderProperties getHolderProperties(String aInName) {
        TapiEquipmentCommonHolderProperties lProperties = new TapiEquipmentCommonHolderProperties();
        // Every holder built here gets the slot category and is marked as guided.
        lProperties.setHolderCategory(categoryEquipmentProperties.get("HOLDER_CATEGORY_SLOT"));
        if (aInName != null) {
            // A name without a hyphen is kept whole: lastIndexOf gives -1, so "SHELF" becomes
            // "SHELF-0".
            lProperties.setHolderLocation(aInName.substring(aInName.lastIndexOf('-') + 1) + "-0");
        }
        lProperties.setIsGuided(Boolean.TRUE);
        return lProperties;
    }

    /**
     * Arguments alternate name and value; an odd count throws ArrayIndexOutOfBoundsException when
     * reading the value after the last name. A HashMap is used so values may be null.
     */
    private static Map<String, String> params(String... aInNamesAndValues) {
        Map<String, String> lParams = new HashMap<>();
        for (int i = 0; i < aInNamesAndValues.length; i += 2) {
            lParams.put(aInNamesAndValues[i], aInNamesAndValues[i + 1]);
        }
        return lParams;
    }

    /** The first row as a map of the given columns, empty when no row. */
    private HashMap<String, String> queryForMap(String aInQuery, Map<String, String> aInParams, String... aInColumns) {
        // Further rows are dropped, so with several matches the result depends on the query's row
        // order.
        List<HashMap<String, String>> lRows = queryForMaps(aInQuery, aInParams, aInColumns);
        return lRows.isEmpty() ? new HashMap<>() : lRows.get(0);
    }

    private List<HashMap<String, String>> queryForMaps(String aInQuery, Map<String, String> aInParams, String... aInColumns) {
        // Each listed column is read as a string, so numbers and dates come back as the driver's
        // text for them; a listed column absent from the result makes the read fail.
        return namedParameterJdbcTemplate.query(aInQuery, aInParams, (rs, rowNum) -> {
            HashMap<String, String> lRow = new HashMap<>();
            for (String lColumn : aInColumns) {
                lRow.put(lColumn, rs.getString(lColumn));
            }
            return lRow;
        });
    }
}
