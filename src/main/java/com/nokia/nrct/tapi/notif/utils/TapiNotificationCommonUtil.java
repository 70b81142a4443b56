/*
 * Shared helpers for building notifications. They add name/value and changed-attribute entries to
 * a notification, make UTC event timestamps, and append an inventory id to a target name list.
 * They also look up attributes in parsed message maps and copy SSL store settings from the
 * environment into a configuration map.
 */
package com.nokia.nrct.tapi.notif.utils;

import com.nokia.nrct.tapi.common.utils.TapiCommonUtil;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiNotificationNameAndValueChange;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Lazy;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * 
 * Purpose: This class provides utility methods specific to all the resource.
 * For example, getting various addition informations
 * 
 */
@Lazy
@Component
@ConditionalOnProperty(name="tapiVersion", havingValue="Tapi213", matchIfMissing=false)
public class TapiNotificationCommonUtil {
    /**
     * Logger.
     */
    private static final Logger logger = LoggerFactory.getLogger(TapiNotificationCommonUtil.class);

    /**
     * Used only by populateInventoryId to build the inventory id.
     */
    @Autowired
    private TapiCommonUtil tapiCommonUtil;

    /**
     * Source of the store passwords and types read by setKafkaPropertiesForDevEnv.
     */
    @Autowired
    private Environment environment;

    /**
     * Function to populate {TapiCommonNameAndValue}
     * 
     * @param valueName
     *            ,value
     */

    public void populateAdditionalInfo(TapiNotificationNotification aInNotification, String valueName, String value) {
        // A null or empty list is replaced by a new list set on the notification, so the
        // notification always has a list afterwards, even when the value is skipped.
        List<TapiCommonNameAndValue> lTapiCommonNameAndValueList = aInNotification.getAdditionalInfo();

        if (lTapiCommonNameAndValueList == null || lTapiCommonNameAndValueList.isEmpty()) {
            lTapiCommonNameAndValueList = new ArrayList<TapiCommonNameAndValue>();
            aInNotification.setAdditionalInfo(lTapiCommonNameAndValueList);
        }

        // Null or blank values are not added.
        if (StringUtils.hasText(value)) {
            TapiCommonNameAndValue commonNameAndValue = new TapiCommonNameAndValue();
            commonNameAndValue.setValue(value);
            commonNameAndValue.setValueName(valueName);
            lTapiCommonNameAndValueList.add(commonNameAndValue);
        }
    }

    /**
     * Function to generate Time stamp along with time zone
     * 
     * @return time stamp as String
     */
    public String generateEventTimeStamp() {
        // Generate Event-Time-Stamp
        SimpleDateFormat lSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        // The pattern prints a literal 'Z', so the formatter must use UTC for that suffix to hold.
        // A new formatter per call also avoids sharing a SimpleDateFormat, which is not
        // thread-safe.
        lSimpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC")); // Time-Zone is UTC
        Date lDate = new Date();
        // "SSS" pads milliseconds to three digits. For example, 5 ms gives ".005" and 123 ms
        // gives ".123".
        return lSimpleDateFormat.format(lDate);
    }

    /**
     * Adds an INVENTORY_ID entry built from the NE name, the port name and the slot info. A blank
     * id adds nothing, and an exception is logged as a warning, leaving the list unchanged.
     */
    protected void populateInventoryId(String lTargetName,
                                       String aInEqName,
                                       String tpSlotInfo,
                                       List<TapiCommonNameAndValue> lTargetNameList) {
        Map<String, String> params = new HashMap<>();
        params.put("neName", lTargetName);
        params.put("tpNativeName", aInEqName);
        String inventoryId;
        try {
            inventoryId = tapiCommonUtil.prepareInventoryID(aInEqName, lTargetName,tpSlotInfo);
            if (StringUtils.hasText(inventoryId)) {
                TapiCommonNameAndValue lTargetNameAndVal = new TapiCommonNameAndValue();
                lTargetNameList.add(lTargetNameAndVal);
                lTargetNameAndVal.setValueName("INVENTORY_ID");
                lTargetNameAndVal.setValue(inventoryId);
            }
        } catch (Exception e) {
            logger.warn("Could not set the INVENTORY_ID  for port {} : {} ", aInEqName,e);
        }
    }

    /**
     * Function to get the attribute value from parsed notification data
     * 
     * @return parsedAttr as String
     */
    protected String getAttrValue(String aInAttrName, HashMap aInMessage) {
        // Checks the nested "attributes" map first, then the top-level key, and returns null if
        // neither holds the name; there is no alternate spelling here.
        HashMap lData = (HashMap) aInMessage.get("attributes");
        Object lAttrValue = null;
        if (lData != null) {
            lAttrValue = lData.get(aInAttrName);

        }
        if (lAttrValue == null) {
            lAttrValue = aInMessage.get(aInAttrName);
            if (lAttrValue == null) {
                return null;
            }
        }
        return String.valueOf(lAttrValue);
    }


    /**
     * Appends a change entry with only its new value set. Blank values are skipped, and a null
     * list is created and set on the notification.
     */
    public void populateChangedAttributeInfo(TapiNotificationNotification aInNotification, String valueName, String value) {
        if (StringUtils.hasText(value)) {
            TapiNotificationNameAndValueChange commonNameAndValue = new TapiNotificationNameAndValueChange();
            commonNameAndValue.setNewValue(value);

            commonNameAndValue.setValueName(valueName);
            List<TapiNotificationNameAndValueChange> lList = aInNotification.getChangedAttributes();
            if (lList == null) {
                lList = new ArrayList<TapiNotificationNameAndValueChange>();
                lList.add(commonNameAndValue);

                aInNotification.setChangedAttributes(lList);
            } else if (lList != null) {
                aInNotification.getChangedAttributes().add(commonNameAndValue);
            }
        }
    }

    /**
     * Copies the trust-store and key-store passwords and store types from environment properties
     * into the given map under ssl.* keys; a property that is not set puts null for its key.
     */
    public void setKafkaPropertiesForDevEnv(Map<String,Object> configProps) {
        configProps.put("ssl.truststore.password",environment.getProperty("nrct-truststore-password"));
        configProps.put("ssl.keystore.password",environment.getProperty("nrct-keystore-password"));
        configProps.put("ssl.keystore.type",environment.getProperty("keystore_type"));
        configProps.put("ssl.truststore.type",environment.getProperty("truststore_type"));
        logger.info("got the password and store type in TapiKafkaConsumerManager from environment");
    }
}
