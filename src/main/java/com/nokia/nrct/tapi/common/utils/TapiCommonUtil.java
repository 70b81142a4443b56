package com.nokia.nrct.tapi.common.utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * Helpers shared by the T-API services: inventory ids, YANG-namespaced attribute names and
 * equipment attribute values.
 */
@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiCommonUtil {

    /**
     * T-API 2.1.3 module that defines each augmenting attribute the notifications carry.
     */
    private static final Map<String, String> NAMESPACES = Map.of(
            "supporting-access-port", "tapi-equipment",
            "otsi-service-interface-point-spec", "tapi-photonic-media",
            "media-channel-service-interface-point-spec", "tapi-photonic-media",
            "otsi-connection-end-point-spec", "tapi-photonic-media",
            "media-channel-connection-end-point-spec", "tapi-photonic-media",
            "odu-connection-end-point-spec", "tapi-odu");

    /**
     * An NE is an OCS when one of its shelves runs the OCS application.
     */
    private static final String OCS_NE_QUERY = "select count(*) from sna_equipment eq "
            + "join sna_equipattribute attr on attr.equipid = eq.equipid "
            + "where eq.neid = :neId and eq.equiptype = 2 and attr.attributename = 'appl' and attr.attributevalue = 'OCS'";

    @Autowired
    @Qualifier("secondaryNamedParameterJdbcTemplate")
    private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

    /**
     * Inventory id of a port: NE name, slot info and port name joined by '/', e.g. "NE1/1/2/P-1-2-C1"
     * for slot info "1/2"; null unless all three have text.
     */
    public String prepareInventoryID(String aInPortName, String aInNeName, String aInSlotInfo) {
        if (!StringUtils.hasText(aInPortName) || !StringUtils.hasText(aInNeName) || !StringUtils.hasText(aInSlotInfo)) {
            return null;
        }
        return aInNeName + "/" + aInSlotInfo + "/" + aInPortName;
    }

    /**
     * Attribute name prefixed with its module, e.g. "tapi-odu:odu-connection-end-point-spec"; names
     * of no augmenting module are returned as given.
     */
    public String getNameSpaceName(String aInAttributeName) {
        String lModule = NAMESPACES.get(aInAttributeName);
        return lModule == null ? aInAttributeName : lModule + ":" + aInAttributeName;
    }

    public boolean isNeBelongToOCS(String aInNeId) {
        Map<String, Object> lParams = new HashMap<>();
        lParams.put("neId", aInNeId);
        Integer lCount = namedParameterJdbcTemplate.queryForObject(OCS_NE_QUERY, lParams, Integer.class);
        return lCount != null && lCount > 0;
    }

    /**
     * Splits an equipment's attribute list "name=value,name=value" into the map, names lower-cased
     * (e.g. "provisionedType=11QPA4" gives provisionedtype -> 11QPA4). Items without '=' are skipped.
     */
    public void populateEquipmentValueMap(String aInAttributes, HashMap<String, String> aOutValueMap) {
        if (!StringUtils.hasText(aInAttributes)) {
            return;
        }
        for (String lItem : aInAttributes.split(",")) {
            int lPos = lItem.indexOf('=');
            if (lPos > 0) {
                aOutValueMap.put(lItem.substring(0, lPos).trim().toLowerCase(Locale.ENGLISH), lItem.substring(lPos + 1).trim());
            }
        }
    }

    /**
     * The value of the key when it has text, otherwise null.
     */
    public String getValidValue(Map<String, String> aInValueMap, String aInKey) {
        String lValue = aInValueMap.get(aInKey);
        return StringUtils.hasText(lValue) ? lValue : null;
    }
}
