/*
 * Turns map node events, arriving either as CometD messages on the map node channel tree or as
 * Kafka messages, into flat maps holding channel, type, id and geographical location. convert
 * passes each map through convertMessageForNotif, which drops unsupported types and runs the
 * base-class conversion steps. tapiMsgPostProcess then fans each photonic-media equipment
 * notification out into one TAPI notification per equipment row that NotificationDbTaskManager
 * returns for the node id. Every node event is reported as equipment in the photonic media layer.
 * Deletes leave both paths as modify notifications that reset the location to "0,0".
 */
package com.nokia.nrct.tapi.notif.service.handlers;

import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;
import com.nokia.nrct.tapi.common.uuid.utils.Uuid;
import com.nokia.nrct.tapi.model.model.TapiCommonLayerProtocolName;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;
import com.nokia.nrct.tapi.model.model.TapiNotificationObjectType;
import com.nokia.nrct.tapi.notif.service.NotificationDbTaskManager;
import com.nokia.nrct.tapi.notif.service.NotificationMessage;
import com.nokia.nrct.tapi.notif.utils.CometUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.cometd.bayeux.Message;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * The bean exists only when the tapiVersion property equals Tapi213; because matchIfMissing is
 * false, no handler is registered when the property is absent.
 */
@Component("OmsMapNodeChannelHandler")
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class OmsMapNodeChannelHandler extends AbstractEventNotifCommonChannelHandler {
    private static final Logger logger = LoggerFactory.getLogger(OmsMapNodeChannelHandler.class.getName());

    /**
     * Used only in tapiMsgPostProcess, to look up the equipment rows belonging to a node.
     */
    @Autowired
    NotificationDbTaskManager dbTaskManager;

    @Override
    public String getEventChannelName() {
        // The CometD "**" wildcard matches every subchannel at any depth, so one subscription
        // receives the /create, /avc and /delete events that populateHashMapFromCometMessage tells
        // apart by suffix.
        return "/oms1350/events/map/node/**";
    }

    @Override
    protected TapiNotificationObjectType getNotificationObjectType(HashMap aInMessage) {       

        return TapiNotificationObjectType.EQUIPMENT;
    }

    @Override
    protected TapiCommonLayerProtocolName getLayerProtocolName(HashMap aInMessage) {
         
        return TapiCommonLayerProtocolName.PHOTONIC_MEDIA;
    }

    @Override
    public List<HashMap> convertCometMessage(Message aInMessage) {
        // Each comet message yields a one-element list, even when its payload carries nothing
        // usable.
        List<HashMap> lDataList = new ArrayList<HashMap>();
        lDataList.add(populateHashMapFromCometMessage(aInMessage));
        return lDataList;
    }

    @Override
    public HashMap populateHashMapFromCometMessage(Message aInMessage) {
        HashMap lData = new HashMap();
        Object lMessageData = aInMessage.get("data");
        String channel = (String) aInMessage.get("channel");
        lData.put("channel", channel);
        // A plain string payload is the node id itself rather than an attribute map.
        if (lMessageData instanceof String) {
           lData.put("id", (String) lMessageData);
           // A delete is reported as a modify that resets the location to "0,0". A string payload
           // on any other subchannel gets an id but no type, so convertMessageForNotif drops it.
           if (channel.endsWith("/delete")) {
              lData.put("type", CometUtil.NOTIF_MODIFY); 
              lData.put("geographical-location", "0,0");
           } 
           
        } else {
            // Any non-string data is cast to a HashMap. Null or empty data produces a map with only
            // the channel, which is later dropped because it has no type.
            HashMap lDataMap = (HashMap) lMessageData;
            if (lDataMap != null && !lDataMap.isEmpty()) {
                // On create, the location comes from the top-level "loc" map and the id from the
                // top-level "id".
                if (channel.endsWith("/create")) {
                      lData.put("type", CometUtil.NOTIF_CREATE);  
                      HashMap lAttributeMap = (HashMap)lDataMap.get("loc");
                      if (lAttributeMap != null && !lAttributeMap.isEmpty()) {
                          lData.put("geographical-location", populateGeLocation(lAttributeMap));
                      }
                      lData.put("id", lDataMap.get("id"));
                } else if (channel.endsWith("/avc")) {
                    lData.put("type", CometUtil.NOTIF_MODIFY); 
                    HashMap lAttributeMap = (HashMap)lDataMap.get("avcAttrList");
                    if (lAttributeMap != null && !lAttributeMap.isEmpty()) {
                        HashMap lAttrMap = (HashMap) lAttributeMap.get("loc");
                        if (lAttrMap != null && !lAttrMap.isEmpty()) {
                            lData.put("geographical-location", populateGeLocation(lAttrMap));
                        }
                    }
                    HashMap lObjectMap = (HashMap)lDataMap.get("object");
                    if (lObjectMap != null && !lObjectMap.isEmpty()) {
                        lData.put("id", lObjectMap.get("id"));
                    }
                }
            }
        }
        return lData;
    }

    /**
     * Builds "longitude,latitude" from the x and y entries, putting a "0" in place of a missing or
     * blank value. For example, x "12.5" with no y gives "12.5,0", and an empty loc never reaches
     * here because callers skip it. Both values are cast to String.
     */
    private String populateGeLocation(HashMap lAttributeMap){       
        String longitude = (String) lAttributeMap.get("x");
        String latitude = (String) lAttributeMap.get("y");
        if(!StringUtils.hasText(longitude)) {
            longitude = "0";
        }
        if(!StringUtils.hasText(latitude)) {
            latitude = "0";
        }
        return longitude.concat(",").concat(latitude);
    }

    @Override
    public String getKeyForDecodeMessage(HashMap aInMessage, String channel) {
        // The decode key is the target id that getTargetId reads from the converted map.
        return getTargetId(aInMessage);
    }

    @Override
    public List<HashMap> convertKafkaMessage(HashMap lKafkaMsg, String lTopic) {
        List<HashMap> lDataList = new ArrayList<HashMap>();
        lDataList.add(populateHashMapFromKafkaMessage(lKafkaMsg, lTopic));
        return lDataList;
    }
    
    /**
     * A Kafka delete carries a map with an id, unlike the comet string payload. The create test
     * uses contains(), so a topic that contains "create" anywhere takes that branch before the avc
     * or delete checks. An unmatched topic or empty input yields a map with only the channel.
     */
    public HashMap populateHashMapFromKafkaMessage(HashMap lDataMap, String lTopic) {
        HashMap lData = new HashMap();
        lData.put("channel", lTopic);
         
        if (lDataMap != null && !lDataMap.isEmpty()) {
            // On the Kafka path, create and avc read the same attribute layout as the comet path;
            // only the topic matching differs.
            if (lTopic.contains("create")) {
              lData.put("type", CometUtil.NOTIF_CREATE);  
              HashMap lAttributeMap = (HashMap)lDataMap.get("loc");
              if (lAttributeMap != null && !lAttributeMap.isEmpty()) {
                  lData.put("geographical-location", populateGeLocation(lAttributeMap));
              }
              lData.put("id", lDataMap.get("id"));
          } else if (lTopic.endsWith("avc")) {
              lData.put("type", CometUtil.NOTIF_MODIFY); 
              HashMap lAttributeMap = (HashMap)lDataMap.get("avcAttrList");
              if (lAttributeMap != null && !lAttributeMap.isEmpty()) {
                  HashMap lAttrMap = (HashMap) lAttributeMap.get("loc");
                  if (lAttrMap != null && !lAttrMap.isEmpty()) {
                      lData.put("geographical-location", populateGeLocation(lAttrMap));
                  }
              }
              HashMap lObjectMap = (HashMap)lDataMap.get("object");
              if (lObjectMap != null && !lObjectMap.isEmpty()) {
                  lData.put("id", lObjectMap.get("id"));
              }
          } else if (lTopic.endsWith("delete")){
              lData.put("id", lDataMap.get("id"));
              lData.put("type", CometUtil.NOTIF_MODIFY);
              lData.put("geographical-location", "0,0");               
          }
        }
        return lData;
    }

    @Override
    protected NotificationMessage convertMessageForNotif(HashMap lConvertedHashMap) {
        // The id, type and channel are read up front only for debug logging. A map built without a
        // type has a null lType here, fails all three checks below, and returns null. NOTIF_DELETE
        // is accepted, although neither converter in this class sets it.
        String lId = getTargetId(lConvertedHashMap);
        String lType = (String) lConvertedHashMap.get("type");
        String lChannel = (String) lConvertedHashMap.get("channel");
        
        if (logger.isDebugEnabled()) {
            logger.debug("Processing notification type: {}, id: {}, on channel: {}.",lType,lId,lChannel);
        }

        // Drop unsupported notification types.
        if (!(CometUtil.NOTIF_CREATE.equals(lType))
                && !(CometUtil.NOTIF_MODIFY.equals(lType))
                && !(CometUtil.NOTIF_DELETE.equals(lType))) {
            if (logger.isDebugEnabled()) {
                logger.debug("Received comet message of type ({}) on channel ({}), which is not supported in this release. Drop it.", lType, lChannel);
            }
            return null;
        }
        // Convert the message based on its changed attributes.
        NotificationMessage lNotificationMessage = convertCometMessageForChangedAttribute(lConvertedHashMap);
        if (lNotificationMessage == null) {
            if (logger.isDebugEnabled()) {
                logger.debug("NMF-T event message received on comet channel ({}) is dropped.",getAttrValue("channel", lConvertedHashMap));
            }
            return null;
        }
        //Process the notification based on channel resource name.
        lNotificationMessage = convertCometChannelMessage(lConvertedHashMap, lNotificationMessage);
        if (lNotificationMessage == null) {
            return null;
        }
        return lNotificationMessage;
    
    }

    @Override
    public List<TapiNotificationNotification> tapiMsgPostProcess(
            NotificationMessage aInNotification) {
        // Every path returns this list, never null. It stays empty unless the notification is
        // photonic media targeting equipment.
        List<TapiNotificationNotification> lNotificationMsgList = new ArrayList<>();
        TapiNotificationNotification lNotification = null;
        TapiNotificationObjectType lObjectType = aInNotification.getNotification().getTargetObjectType();

        // Switching on a null enum throws NullPointerException, so a missing layer protocol
        // returns the empty list first.
        if(aInNotification.getNotification().getLayerProtocolName() == null) {
        	return lNotificationMsgList;
        }
        
        switch (aInNotification.getNotification().getLayerProtocolName()) {
            case PHOTONIC_MEDIA:
                switch (lObjectType) {
                    case EQUIPMENT: {
                        // The lookup uses the node id from the original converted map. Each
                        // returned row becomes its own notification, so a node with three
                        // equipment rows fans out into three notifications, and no rows gives an
                        // empty list.
                        List<HashMap<String,String>> lListGeographicalLocationDetails = dbTaskManager
                        			.getGeographicalLocationDetailsForEquipment(getAttrValue("id", aInNotification.getCometMsg()));
                        for (HashMap<String,String> lGEMap : lListGeographicalLocationDetails) {
                            lNotification = generateTapiConformanceMessageForEquipment(aInNotification, lGEMap , ElementTypeEnum.EQUIPMENT);
                            if (lNotification != null) {
                                lNotificationMsgList.add(lNotification);
                            }
                        }
                        return lNotificationMsgList;
                    }
                    default:
                        return lNotificationMsgList;
                }
            default:
                break;
        }
        return lNotificationMsgList;
    }
    
    /**
     * Builds one notification per equipment row, starting from a copy of the shared notification.
     * The copy gets a fresh uuid and timestamp, a cleared layer protocol, and a target identifier
     * taken from the row's equipment-uuid. The row's device-uuid goes into additional info, and
     * its EQUIPMENT_NAME goes into the target object name.
     */
    protected TapiNotificationNotification generateTapiConformanceMessageForEquipment(NotificationMessage aInNotification,
            HashMap<String,String> lGEMap, ElementTypeEnum aInElementType) {
        if (logger.isTraceEnabled()) {
            logger.trace("Inside generateTapiConformanceMessageForEquipment. Processing notification for :{}",aInNotification.getCometMsg(), aInElementType);
        }

        // Working on a copy keeps the per-row setters below from changing the notification that
        // the next row starts from.
        TapiNotificationNotification lNotification = createShallowCopy(aInNotification.getNotification());
        lNotification.setUuid(Uuid.generateUuid());
        lNotification.setLayerProtocolName(null);
        // The element type's enum name, here EQUIPMENT, is converted through fromValue into the
        // notification object type.
        lNotification.setTargetObjectType(TapiNotificationObjectType.fromValue(aInElementType.name()));
        lNotification.setEventTimeStamp(generateEventTimeStamp());
        lNotification.setTargetObjectIdentifier(lGEMap.get("equipment-uuid"));
        populateAdditionalInfo(lNotification, "device-uuid", lGEMap.get("device-uuid"));
        lNotification.setTargetObjectName(createTargetObjectName(lNotification, ElementTypeEnum.EQUIPMENT, lGEMap.get("EQUIPMENT_NAME")));
        return lNotification;
    }

    @Override
    public NotificationMessage convert(HashMap lConvertedHashMap) {
        // Conversion is fully delegated, so a null here means the message was dropped for one of
        // the reasons in convertMessageForNotif.
        return convertMessageForNotif(lConvertedHashMap);
    }
}
