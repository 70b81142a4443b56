/*
 * Turns subnode events from the OTN subnode channel into TAPI NODE notifications and keeps the
 * subnode rows of the TAPI node UUID/FDN mapper table in step with them. A message must pass
 * isMessageSupported, which checks four key attributes and the layer list. tapiMsgPostProcess then
 * maps the layers to protocol names and calls generateTapiConformanceMessage. That method first
 * runs updateDb, which for create and modify reads state and FDN from the subnode tables with a
 * query chosen by layer and shelfslot, then creates, updates or deletes the mapper record and sets
 * the target UUID. Only when updateDb succeeds is a copy of the notification stamped and returned.
 */
package com.nokia.nrct.tapi.notif.service.handlers;

import com.nokia.nrct.tapi.common.enums.TapiEntity;
import com.nokia.nrct.tapi.common.enums.TapiLifecycleState;
import com.nokia.nrct.tapi.common.enums.mapper.TapiCommonAdminStateMapper;
import com.nokia.nrct.tapi.common.enums.mapper.TapiCommonOperationalStateMapper;
import com.nokia.nrct.tapi.common.uuid.entity.TapiNodeUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;
import com.nokia.nrct.tapi.common.uuid.utils.InsertedByEnum;
import com.nokia.nrct.tapi.common.uuid.utils.Uuid;
import com.nokia.nrct.tapi.model.model.TapiCommonAdministrativeState;
import com.nokia.nrct.tapi.model.model.TapiCommonLayerProtocolName;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiCommonOperationalState;
import com.nokia.nrct.tapi.model.model.TapiNotificationNameAndValueChange;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotificationType;
import com.nokia.nrct.tapi.model.model.TapiNotificationObjectType;
import com.nokia.nrct.tapi.notif.service.NotificationMessage;
import com.nokia.nrct.tapi.notif.utils.CometUtil;
import com.nokia.nrct.tapi.notif.utils.TapiMsgNotifFilterTypes;
import com.nokia.nrct.tapi.topology.dao.impl.SubNodeData;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;
import org.springframework.jdbc.core.ResultSetExtractor;

/**
 * Registered under its own bean name and created only when tapiVersion equals Tapi213; with the
 * property absent no bean exists.
 */
@Component("OmsOtnSubNodeChannelHandler")
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class OmsOtnSubNodeChannelHandler extends AbstractOmsEquipmentHandler
{
   /**
    * Logger.
    */
   private static final Logger logger = LoggerFactory.getLogger (OmsOtnSubNodeChannelHandler.class.getName ());

   /**
    * Cached SQL texts, each built lazily by its static getter on first use and shared by all
    * instances; each binds the one named parameter :subnodeid, and its columns match what the
    * result-set extractor reads.
    */
   private static String cardSubNodeQuery;
   private static String shelfSubNodeQuery;
   private static String cardClusterSubNodeQuery;
   private static String photonicSubNodeQuery;

   @Override
   public String getEventChannelName()
   {
      return "/oms1350/events/otn/subnode";
   }

   @Override
   protected TapiNotificationObjectType getNotificationObjectType(HashMap aInMessage)
   {
      return TapiNotificationObjectType.NODE; // All subnode notifications are NODE object type
   }

   @Override
   protected String getTargetName(HashMap aInMessage)
   {
      // Get the subnode ID and ne ID
      String lSubNodeNeID = getAttrValue("neid",aInMessage);
      // With neid 12 and subnodeid 34 the name is "subnode-12-34", the same text
      // getCacheKeyForMessage produces.
      String lSubNodeID = getAttrValue("subnodeid",aInMessage);

      // Construct target name for the subnode
      return "subnode" + "-" + lSubNodeNeID + "-" + lSubNodeID;
   }

   /**
    * Returns null because the layer attribute can list more than one layer; tapiMsgPostProcess
    * sets the protocol name on the notification instead.
    */
   @Override
   protected TapiCommonLayerProtocolName getLayerProtocolName(HashMap aInMessage)
   {
      // This doesn't apply to subnode notification!
      return null;
   }

   @Override
   protected String getCacheKeyForMessage(HashMap aInMessage)
   {
      String lSubNodeNeID = getAttrValue("neid",aInMessage);
      String lSubNodeID = getAttrValue("subnodeid",aInMessage);

      // The key has the same form as the target name, e.g. "subnode-12-34"; when either attribute
      // is missing the key is null rather than a bare "subnode".
      String lCacheKey = "subnode";

      // Validate that subnodeid and neid are provided
      if (lSubNodeNeID != null && lSubNodeID != null)
      {
         lCacheKey += "-" + lSubNodeNeID + "-" + lSubNodeID;
      }
      else
      {
         lCacheKey = null;
      }

      return lCacheKey;
   }

   /**
    * Validate subnode-related notification message before it's being processed.
    *
    * @param aInMessage - the comet message to be validated
    * @return true if it is valid; otherwise, return false.
    */
   private boolean validateMessage (HashMap aInMessage)
   {
      // The template gets the attribute name and either the reason or the rejected layer value,
      // e.g. "Reason: layer is L0/L2.".
      String lMsgTemplate = "Invalid SubNode notification message received on channel (" + this.getEventChannelName () +
            "). Reason: %s is %s.";
      String lErrorMsg = null;

      // Get the required attributes to perform validation
      List<String> lAttrList = Arrays.asList("subnodeid",
            "neid",
            "layer",
            "shelfslot");

      // Attributes are checked in list order and the loop stops at the first failure, so only one
      // reason is logged; a literal "null" string counts as missing and is reported as "empty".
      for (String lAttrName : lAttrList)
      {
         String lAttrValue = getAttrValue(lAttrName,aInMessage);

         if (lAttrValue == null || lAttrValue.isEmpty () || lAttrValue.equals("null"))
         {
            lErrorMsg = String.format(lMsgTemplate,lAttrName,(lAttrValue == null) ? "null" : "empty");
            break;
         }

         // Only the layer attribute gets a content check beyond presence.
         if (!lAttrName.equals("layer"))
         {
            continue;
         }

         // Validate the layer names
         // Supported layer names: L0 and L1
         String[] lLayers = lAttrValue.split("/",2);

         // With limit 2 the split yields at most two parts, so "L0/L1" and "L1/L1" pass while
         // "L0/L1/L0" gives "L0" and "L1/L0" and fails.
         if (!Arrays.stream(lLayers).allMatch(e -> e.equals("L0") || e.equals("L1")))
         {
            lErrorMsg = String.format(lMsgTemplate,lAttrName,lAttrValue);
            break;
         }
      }

      // A failed check is logged at warn level and the message is then not supported, so no
      // notification is built for it.
      if (lErrorMsg != null)
      {
         if (logger.isWarnEnabled())
         {
            logger.warn (lErrorMsg);
         }
         return false;
      }

      return true;
   }

   @Override
   protected boolean isMessageSupported (HashMap aInMessage)
   {
      return validateMessage(aInMessage);
   }

   @Override
   public String getKeyForDecodeMessage(HashMap aInMessage, String channel)
   {
      // Decoding uses the same key as the cache whatever the channel argument, so it is null when
      // neid or subnodeid is absent.
      return getCacheKeyForMessage(aInMessage);
   }

   @Override
   protected void populateChangedAttribute(TapiNotificationNotification aInOutNotification, HashMap aInMessage)
   {
      // Additional changed attributes for this notification
      Set<String> lAttributesSet = new HashSet<>();
      // shelfslot is tracked on top of the common filter list; the set keeps a single copy if the
      // list already holds it.
      lAttributesSet.add("shelfslot");
      lAttributesSet.addAll(TapiMsgNotifFilterTypes.includeChangedAttributeList);

      List<TapiNotificationNameAndValueChange> lChangedInfo = createNameAndValueListForChangedAttribute (lAttributesSet,
                                                                                                         aInMessage);

      // When no changed attributes are produced the notification is not touched.
      if (lChangedInfo != null)
      {
         aInOutNotification.setChangedAttributes (lChangedInfo);
      }
   }

   private Set<TapiCommonLayerProtocolName> getLayerProtocolNames(HashMap aInMessage)
   {
      // A LinkedHashSet keeps first-insertion order and drops repeats, so "L1/L0" gives ODU, DSR,
      // PHOTONIC_MEDIA and "L1/L1" gives ODU, DSR.
      Set<TapiCommonLayerProtocolName> lLayerProtocolNameSet = new LinkedHashSet<TapiCommonLayerProtocolName>();
      String lLayerNames = getAttrValue("layer",aInMessage);

      // An absent layer yields an empty set.
      if (lLayerNames == null)
      {
         return lLayerProtocolNameSet;
      }

      // L0/L1
      String[] lLayers = lLayerNames.split("/",2);

      // L0 maps to one protocol and L1 to two; any other part adds nothing and logs the full layer
      // text at debug level.
      Arrays.stream(lLayers).forEach(e -> {
         if (e.equals("L0"))
         {
            lLayerProtocolNameSet.add(TapiCommonLayerProtocolName.PHOTONIC_MEDIA);
         }
         else if (e.equals("L1"))
         {
            lLayerProtocolNameSet.add(TapiCommonLayerProtocolName.ODU);
            lLayerProtocolNameSet.add(TapiCommonLayerProtocolName.DSR);
         }
         else if (logger.isDebugEnabled())
         {
            logger.debug("Unsupported layer name ({}) for SubNode ({} / {}).",
                  lLayerNames,
                  getAttrValue("neid",aInMessage),
                  getAttrValue("subnodeid",aInMessage));
         }
      });

      return lLayerProtocolNameSet;
   }

   @Override
   public List<TapiNotificationNotification> tapiMsgPostProcess(NotificationMessage aInNotification)
   {
      List<TapiNotificationNotification> lTapiNotificationMsgList = new ArrayList<TapiNotificationNotification>();

      // Get the layer protocol names
      Set<TapiCommonLayerProtocolName> lLayerProtocolNames = getLayerProtocolNames(aInNotification.getCometMsg());

      // Set the first layer protocol name in the TAPI notification
      aInNotification.getNotification().setLayerProtocolName(lLayerProtocolNames.iterator().next());

      // The first protocol name was set on the source notification just above, before
      // generateTapiConformanceMessage builds its copy from it; for "L1" that name is ODU.
      TapiNotificationNotification lNotificationMsg = generateTapiConformanceMessage(aInNotification);

      // A null result means updateDb failed, so an empty list is returned and nothing is sent for
      // this message.
      if (lNotificationMsg == null)
      {
         return lTapiNotificationMsgList;
      }

      // More than one name occurs whenever L1 is present, since L1 alone gives ODU and DSR; e.g.
      // "L0/L1" adds layer-protocol-name = "PHOTONIC_MEDIA,ODU,DSR", while "L0" adds nothing.
      if (lLayerProtocolNames.size() > 1)
      {
         // Add the layer protocol name as additional attribute
         TapiCommonNameAndValue lCommonNameAndValue = new TapiCommonNameAndValue();
         lCommonNameAndValue.setValueName("layer-protocol-name");

         StringBuilder lNameValueBuilder = new StringBuilder();
         boolean lFirst = true;

         // Joins the enum names with commas in set order, with no leading or trailing comma.
         for (TapiCommonLayerProtocolName lLayerProtocolName : lLayerProtocolNames)
         {
            if (lFirst)
            {
               lFirst = false;
               lNameValueBuilder.append(lLayerProtocolName.name());
            }
            else
            {
               lNameValueBuilder.append(",").append(lLayerProtocolName.name());
            }
         }

         lCommonNameAndValue.setValue(lNameValueBuilder.toString());
         lNotificationMsg.getAdditionalInfo().add(lCommonNameAndValue);
      }

      lTapiNotificationMsgList.add(lNotificationMsg);
      return lTapiNotificationMsgList;
   }

   /**
    * Prepare the TAPI conformance message based on the parsed data as input parameters.
    *
    * @param aInNotification: notification with Comet message information(in) / TAPI message if generated(out)
    * @return null if the subnode data could not be updated in DB.
    */
   protected TapiNotificationNotification generateTapiConformanceMessage(NotificationMessage aInNotification)
   {
      // Update Database with subnode notification data received
      if (!updateDb(aInNotification))
      {
         // The DB step runs before any copy is made; its failure stops the notification entirely.
         return null;
      }

      // Each returned notification gets a fresh UUID and event time stamp, and its target object
      // name is built from the source notification as a NODE.
      TapiNotificationNotification lNotification = createShallowCopy (aInNotification.getNotification());

      lNotification.setUuid (Uuid.generateUuid());
      lNotification.setEventTimeStamp (generateEventTimeStamp());
      lNotification.setTargetObjectName(createTargetObjectName(aInNotification.getNotification(),
                                                               ElementTypeEnum.NODE,
                                                               null));

      // Populate the changed attribute for the case of attributeValueChange target name
      if (TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE.name().equals(lNotification.getNotificationType().name()))
      {
         // Only attribute-value-change notifications get changed-attribute entries for the target
         // name; types are compared by enum name.
         populateChangedAttributeForTargetName(lNotification);
      }

      return lNotification;
   }

   /**
    * Save/Update the subnode-related data in DB.
    *
    * @param aInNotificationMessage - the comet message
    * @return true if the subnode-related data are all saved or updated successfully; otherwise, return false.
    */
   private boolean updateDb(NotificationMessage aInNotificationMessage)
   {
      // All values come from the comet message; the four attributes were checked by
      // validateMessage, but the type was not.
      String lSubNodeID = getAttrValue("subnodeid",aInNotificationMessage.getCometMsg());
      String lSubNodeNeID = getAttrValue("neid",aInNotificationMessage.getCometMsg());
      String lLayerName = getAttrValue("layer",aInNotificationMessage.getCometMsg());
      String lShelfSlot = getAttrValue("shelfslot",aInNotificationMessage.getCometMsg());

      TapiNotificationNotification lNotification = aInNotificationMessage.getNotification();

      // Get the notification type
      String lMsgType = getAttrValue("type",aInNotificationMessage.getCometMsg());

      SubNodeData lSubNodeData = null;

      // Only create and modify read the subnode tables; delete works from the mapper record alone.
      // lMsgType must be non-null here, as equals is called on it.
      if (lMsgType.equals(CometUtil.NOTIF_CREATE) ||
          lMsgType.equals(CometUtil.NOTIF_MODIFY))
      {
         // Get more data from the subnode tables
         lSubNodeData = fetchSubNodeDataFromDb(lSubNodeID,lLayerName,lShelfSlot);

         if (lSubNodeData == null)
         {
            // Subnode data NOT found in the database
            // No need to proceed further!
            if (logger.isDebugEnabled())
            {
               logger.debug("Unable to retrieve SubNode data from DB for subnodeid ({}) / neid ({}).",lSubNodeID,lSubNodeNeID);
            }
            return false;
         }
      }

      // Admin and operational state are both derived from the one primary state under
      // TapiEntity.EQUIPMENT, and lifecycle-state is INSTALLED whenever subnode data was found.
      if (lSubNodeData != null)
      {
         // Convert subnode primary state to TAPI administrative-state
         TapiCommonAdminStateMapper lAdminStateMapper = new TapiCommonAdminStateMapper();

         TapiCommonAdministrativeState lTapiCommonAdminState = lAdminStateMapper.getMappedValue(TapiEntity.EQUIPMENT,lSubNodeData.getSubNodePrimaryState());

         populateAdditionalInfo(lNotification,
                                "administrative-state",
                                lTapiCommonAdminState.toString());

         // Convert subnode primary state to TAPI operational-state
         TapiCommonOperationalStateMapper lOperStateMapper = new TapiCommonOperationalStateMapper();

         TapiCommonOperationalState lTapiCommonOperState = lOperStateMapper.getMappedValue(TapiEntity.EQUIPMENT,lSubNodeData.getSubNodePrimaryState());

         populateAdditionalInfo(lNotification,
                                "operational-state",
                                lTapiCommonOperState.toString());

         // Populate lifecycle-state as INSTALLED
         populateAdditionalInfo(lNotification, "lifecycle-state", TapiLifecycleState.INSTALLED.name());

         // Populate FDN
         populateAdditionalInfo(lNotification,"FDN",lSubNodeData.getFdn());
      }

      // Search for the entry with specified subnodeid
      TapiNodeUuidFdnMapper lSubNodeMapper = (TapiNodeUuidFdnMapper) getTapiUuidFdnMapperDao().
            fetchSingleRecord("subnodeid",
                              Long.valueOf(lSubNodeID),
                              ElementTypeEnum.NODE);

      // The mapper lookup just above passes subnodeid as a long, so a non-numeric subnodeid throws
      // NumberFormatException there. For create, an existing record makes the call fail, so a
      // repeated create is rejected rather than overwritten.
      if (CometUtil.NOTIF_CREATE.equals(lMsgType))
      {
         if (lSubNodeData == null)
         {
            return false;
         }

         if (lSubNodeMapper != null)
         {
            // Entry is already created in the table
            // Error case
            if (logger.isInfoEnabled())
            {}

            return false;
         }

         // Create record in tapi node mapper table for SubNode case
         boolean lReturnCode = createSubNodeMapperEntryInDb(lSubNodeData);

         // Update the subnodeid with the associated UUID
         lNotification.setTargetObjectIdentifier (lSubNodeData.getUuid());

         // The target identifier is the UUID that createSubNodeMapperEntryInDb copies into
         // lSubNodeData when its write succeeds; the write result becomes the method's result.
         return lReturnCode;
      }
      else if (CometUtil.NOTIF_MODIFY.equals(lMsgType))
      {
         if (lSubNodeData == null)
         {
            return false;
         }

         // The notification's changed-attribute list is edited in place, so the FDN change added
         // below appears in the sent notification.
         List<TapiNotificationNameAndValueChange> lChangedAttributes = lNotification.getChangedAttributes();

         lChangedAttributes.stream().forEach(e1 -> {
            if (e1.getValueName().equals("shelfslot"))
            {
               // Replace the "/" with "-" in the shelfslot value
               e1.setNewValue(e1.getNewValue().replace('/','-'));
               // This second assignment wins: the new value ends as the message's shelfslot with
               // every slash turned into a dash, e.g. "1/5" becomes "1-5", the form used in
               // equipment AIDs.
               e1.setNewValue(lShelfSlot.replace('/','-'));
            }
         });

         // A modify for a subnode with no mapper record creates the record with a new UUID instead
         // of failing, so later events find it.
         if (lSubNodeMapper == null)
         {
            // Entry is NOT yet created in the table
            // Error case

            if (logger.isInfoEnabled())
            {
               logger.info ("Unable to update the SubNode mapper entry for subnodeid ({}) / neid ({}). Reason: the mapper entry is NOT created yet. Create it now."
                           ,lSubNodeData.getSubnodeID(),lSubNodeData.getNeID());
            }

            // Add the entry...
            boolean lReturnCode = createSubNodeMapperEntryInDb(lSubNodeData);

            // Update the subnodeid with the associated UUID
            lNotification.setTargetObjectIdentifier (lSubNodeData.getUuid());

            return lReturnCode;
         }

         // Update the subnodeid with the associated UUID
         lNotification.setTargetObjectIdentifier (lSubNodeMapper.getUuid());

         // Check whether the FDN is changed => Update them...
         if (!lSubNodeData.getFdn().equals(lSubNodeMapper.getFdn()))
         {
            if (logger.isInfoEnabled())
            {
               logger.info ("Update SubNode mapper entry for subnodeid ({}) / neid ({}): fdn ({}) --> fdn ({})."
                           ,lSubNodeData.getSubnodeID(),lSubNodeData.getNeID(),lSubNodeMapper.getFdn(),lSubNodeData.getFdn());
            }

            // Add this update as part of TAPI attribute change message
            TapiNotificationNameAndValueChange lNameAndValueChange = new TapiNotificationNameAndValueChange();

            // The FDN change is reported with the old value from the mapper record and the new one
            // from the subnode tables, e.g. n12-SHELF-1 to n12-SHELF-2.
            lNameAndValueChange.setValueName("FDN");
            lNameAndValueChange.setNewValue(lSubNodeData.getFdn());
            lNameAndValueChange.setOldValue(lSubNodeMapper.getFdn());

            lChangedAttributes.add(lNameAndValueChange);

            // Update the FDN
            lSubNodeMapper.setFdn(lSubNodeData.getFdn());

            // The mapper record keeps its UUID and only its FDN is rewritten; the DAO result
            // becomes the method's result.
            return getTapiUuidFdnMapperDao().updateOrCreateRecord(lSubNodeMapper);
         }

         // A modify with an unchanged FDN succeeds without any DB write.
         return true;
      }
      else if (CometUtil.NOTIF_DELETE.equals(lMsgType))
      {
         // Deleting a subnode with no mapper record counts as failure, so no notification is sent.
         if (lSubNodeMapper == null)
         {
            if (logger.isInfoEnabled())
            {
               logger.info ("Unable to delete the SubNode mapper entry for subnodeid ({}). Reason: the mapper entry is NOT found in tapi node mapper table."
                           ,getAttrValue("subnodeid",aInNotificationMessage.getCometMsg()));
            }

            // Failed to delete a non-existing record from the table
            return false;
         }

         // Delete the record
         try
         {
            // The target identifier is set only after the delete returns without SQLException.
            getTapiUuidFdnMapperDao().deleteRecordByUuid(lSubNodeMapper.getUuid(),ElementTypeEnum.NODE);
            // Update the subnodeid with the associated UUID
            lNotification.setTargetObjectIdentifier (lSubNodeMapper.getUuid());
         }
         catch (SQLException e)
         {
            if (logger.isInfoEnabled())
            {
               logger.info ("Unable to delete the SubNode mapper entry for subnodeid ({}) / neid ({}).",
                            lSubNodeID,lSubNodeNeID,e);
            }
            return false;
         }

         // Add the FDN as part of additional-info
         populateAdditionalInfo (lNotification,"FDN",lSubNodeMapper.getFdn());

         // The FDN added just above comes from the deleted mapper record, since the subnode tables
         // are not read for delete.
         return true;
      }

      // Any other message type changes nothing in the DB and counts as success.
      return true;
   }

   private boolean createSubNodeMapperEntryInDb (SubNodeData aInOutSubNodeData)
   {
      if (aInOutSubNodeData == null)
      {
         return false;
      }

      TapiNodeUuidFdnMapper lSubNodeMapper = new TapiNodeUuidFdnMapper();

      lSubNodeMapper.setFdn (aInOutSubNodeData.getFdn());
      // Each new record gets a random UUID and is marked as inserted by notification; neid and
      // subnodeid must parse as longs.
      lSubNodeMapper.setUuid(UUID.randomUUID().toString());
      lSubNodeMapper.setInsertedby(InsertedByEnum.NOTIFICATION.name());
      lSubNodeMapper.setNeid (Long.valueOf(aInOutSubNodeData.getNeID()));
      lSubNodeMapper.setSubnodeid (Long.valueOf(aInOutSubNodeData.getSubnodeID()));

      boolean lReturnCode = getTapiUuidFdnMapperDao().updateOrCreateRecord(lSubNodeMapper);

      // The UUID goes back into the SubNodeData only on success; updateDb reads it from there for
      // the target identifier.
      if (lReturnCode)
      {
         // Update the subnodeid with the associated UUID
         aInOutSubNodeData.setUuid(lSubNodeMapper.getUuid());
      }

      return lReturnCode;
   }

   @Override
   protected void populateAdditionalInfo (TapiNotificationNotification aInOutNotification, HashMap aInMessage)
   {
      // The base class entries are built first; neid and subnodeid are then placed in front of
      // whatever additional info exists.
      super.populateAdditionalInfo(aInOutNotification, aInMessage);

      List<String> lAttributesList = Arrays.asList("neid","subnodeid");

      // Get the name and value pairs
      List<TapiCommonNameAndValue> lNameValueList = createNameAndValueList(lAttributesList,aInMessage);

      // If no pairs are produced, the notification keeps what the base class set.
      if (lNameValueList == null)
      {
         return;
      }

      // Get the additional info if it's already populated
      if (aInOutNotification.getAdditionalInfo() != null)
      {
         // Existing entries are appended after the new ones, so the order is neid, subnodeid, then
         // the rest.
         lNameValueList.addAll(aInOutNotification.getAdditionalInfo());
      }

      aInOutNotification.setAdditionalInfo(lNameValueList);
   }

   private SubNodeData fetchSubNodeDataFromDb(String aInSubNodeID, String aInLayerName, String aInShelfSlot)
   {
      String lSubNodeQuery = null;

      /**
       * To retrieve the data for Card: layer name = L1 && shelfslot in format "shelf-no/slot-no"
       * To retrieve the data for CardCluster: L1 && shelfslot in format "shelf-no,slot-no"
       * To retrieve the data for RackShelf: L1 && shelfslot in format "shelf-no"
       * To retrieve the data for Photonic: L0 && shelfslot = "Photonic"
       */
      if (aInLayerName.equals("L1"))
      {
         // The comma test runs first, so a shelfslot with both a comma and a slash takes the
         // card-cluster branch; e.g. "1,5" is a cluster, "1/5" a card and "3" a shelf.
         if (aInShelfSlot.contains(","))
         {
            lSubNodeQuery = getCardClusterSubNodeQuery();
         }
         else if (aInShelfSlot.contains("/"))
         {
            lSubNodeQuery = getCardSubNodeQuery();
         }
         else
         {
            lSubNodeQuery = getShelfSubNodeQuery();
         }
      }
      else if (aInLayerName.equals("L0"))
      {
         // L0 has a single query whatever the shelfslot; that query itself requires shelfslot to
         // be 'Photonic'.
         lSubNodeQuery = getPhotonicSubNodeQuery();
      }
      else
      {
         // Invalid layer name is detected!
         // Should never happen here because the layer is validated before
         if (logger.isWarnEnabled())
         {
            logger.warn("Invalid SubNode layer ({}) is detected. This should never occur here!",aInLayerName);
         }

         return null;
      }

      Map<String,String> lParameter = new HashMap<>();
      // Binds the :subnodeid parameter that each built query uses, passed as a string.
      lParameter.put("subnodeid",aInSubNodeID);

      // The extractor returns null when no row matches, which updateDb treats as failure.
      return (SubNodeData) this.getNamedParameterJdbcTemplate().query(lSubNodeQuery,lParameter,getSubNodeDataResultSetExtractor());
   }

   private ResultSetExtractor<SubNodeData> getSubNodeDataResultSetExtractor()
   {
      return new ResultSetExtractor<SubNodeData>()
      {
         @Override
         public SubNodeData extractData(ResultSet rs) throws SQLException, DataAccessException
         {
            SubNodeData lSubNodeData = null;

            // Only the first row is read; any further matching rows are ignored.
            if (rs.next())
            {
               String lSubNodeID = rs.getNString("subnodeid");
               String lSubNodeNeID = rs.getString("nprcomponentneid");
               String lEquipAid = rs.getNString("equipaid");
               String model = rs.getNString("model");

               // The FDN joins the NE id and equipment AID, e.g. NE 12 and SHELF-3 give
               // "n12-SHELF-3", and the photonic query yields "n12-PHOTONIC".
               String lFdn = "n" + lSubNodeNeID + "-" + lEquipAid;

               lSubNodeData = new SubNodeData(lFdn,null,lSubNodeID,lSubNodeNeID);

               // Set the model
               lSubNodeData.setModel(model);

               // Each query returns null for whichever of cardState and shelfState does not apply
               // to it; the three NE states are read as ints.
               lSubNodeData.setCardState(rs.getString("cardState"));
               lSubNodeData.setShelfState(rs.getString("shelfState"));
               lSubNodeData.setCommunicationState(rs.getInt("communicationstate"));
               lSubNodeData.setConfDownloadState(rs.getInt("confdownldst"));
               lSubNodeData.setSupervisionState(rs.getInt("supervisionstate"));
            }

            return lSubNodeData;
         }
      };
   }

   private static String getCardSubNodeQuery()
   {
      // Built once and cached; concurrent first calls would each build the same text.
      if (cardSubNodeQuery == null)
      {
         StringBuilder queryBuilder = new StringBuilder(1000);

         queryBuilder.append("             select sn.subnodeid, n.neid as nprcomponentneid, sn.layer, sn.shelfslot, ");
         queryBuilder.append(" ");
         queryBuilder.append("                   eq.equipaid, eq.equiptype, attr.attributevalue as cardState, ");
         queryBuilder.append(" ");
         queryBuilder.append("                   null as shelfState, ");
         queryBuilder.append(" ");
         queryBuilder.append("                   asn.communicationstate, ");
         queryBuilder.append(" ");
         queryBuilder.append("                   asn.confdownldst, ");
         queryBuilder.append(" ");
         queryBuilder.append("                   asn.supervisionstate, n.model ");
         queryBuilder.append(" ");
         queryBuilder.append("              from subnode sn  ");
         // ason_ne is joined twice, as n matched on wdmnodehandle and as asn matched on n's neid,
         // so both aliases carry the same NE id.
         queryBuilder.append("              join ason_ne n on n.wdmnodehandle = sn.neid  ");
         queryBuilder.append("              join ason_ne asn on asn.neid = n.neid  ");
         // Card rows are equipment of type 4 with an optional primaryState attribute; the left
         // join keeps a card without it, giving a null cardState.
         queryBuilder.append("              join sna_equipment eq on eq.neid = asn.neid and eq.equiptype = 4  ");
         queryBuilder.append("              left join sna_equipattribute attr on attr.equipid = eq.equipid  ");
         queryBuilder.append("                   and attr.attributename = 'primaryState'  ");
         // instr(...) < 1 means the character is absent and > 0 that it is present, repeating in
         // SQL the Java choice of the card query.
         queryBuilder.append("              where sn.layer = 'L1' and instr(sn.shelfslot,',') < 1  ");
         queryBuilder.append("                   and instr(sn.shelfslot,'/') > 0  ");
         // The AID must end with the shelfslot in dash form, e.g. "1/5" matches an AID ending
         // "-1-5"; AIDs containing YCABLE are excluded.
         queryBuilder.append("                   and eq.equipaid like '%-' || replace(sn.shelfslot,'/','-')  ");
         queryBuilder.append("                   and instr(eq.equipaid,'YCABLE') < 1  ");
         queryBuilder.append("                   and sn.subnodeid = :subnodeid  ");

         cardSubNodeQuery = queryBuilder.toString();
      }

      return cardSubNodeQuery;
   }

   private static String getShelfSubNodeQuery()
   {
      if (shelfSubNodeQuery == null)
      {
         StringBuilder queryBuilder = new StringBuilder(1000);

         queryBuilder.append("              select sn.subnodeid, asn.neid as nprcomponentneid, sn.layer, sn.shelfslot, ");
         queryBuilder.append(" ");
         queryBuilder.append("                     eq.equipaid, eq.equiptype, null as cardState, ");
         queryBuilder.append(" ");
         queryBuilder.append("                     attr.attributevalue as shelfState, ");
         queryBuilder.append(" ");
         queryBuilder.append("                     asn.communicationstate, ");
         queryBuilder.append("                     asn.confdownldst, ");
         queryBuilder.append(" ");
         queryBuilder.append("                     asn.supervisionstate, asn.model ");
         queryBuilder.append(" ");
         queryBuilder.append("              from subnode sn  ");
         queryBuilder.append("              join ason_ne asn on asn.wdmnodehandle = sn.neid  ");
         // Shelf rows are equipment of type 2; the pst attribute supplies shelfState and the appl
         // attribute affects which AID matches.
         queryBuilder.append("              join sna_equipment eq on eq.neid = asn.neid and eq.equiptype = 2  ");
         queryBuilder.append("              left join sna_equipattribute attr on attr.equipid = eq.equipid  ");
         queryBuilder.append("                    and attr.attributename = 'pst'  ");
         queryBuilder.append("              left join sna_equipattribute attr2 on attr2.equipid = eq.equipid  ");
         queryBuilder.append("                    and attr2.attributename = 'appl'  ");
         queryBuilder.append("              where sn.layer = 'L1' and instr(sn.shelfslot,',') < 1  ");
         queryBuilder.append("                    and instr(sn.shelfslot,'/') < 1 and  ");
         // The case expression accepts 'SHELF-'||shelfslot in every case and also
         // 'SHELF-1-'||shelfslot when appl is OCS, e.g. shelfslot "3" matches SHELF-3, or
         // SHELF-1-3 for OCS.
         queryBuilder.append("                    case  ");
         queryBuilder.append("                       when attr2.attributevalue is not null and attr2.attributevalue = 'OCS'  ");
         queryBuilder.append("                            and eq.equipaid = 'SHELF-1-' || sn.shelfslot then 1  ");
         queryBuilder.append("                       when eq.equipaid = 'SHELF-' || sn.shelfslot then 1  ");
         queryBuilder.append("                       else 0  ");
         queryBuilder.append("                    end = 1  ");
         queryBuilder.append("                    and sn.subnodeid = :subnodeid ");

         shelfSubNodeQuery = queryBuilder.toString();
      }

      return shelfSubNodeQuery;
   }

   private static String getCardClusterSubNodeQuery()
   {
      // No query is defined for card cluster subnodes
      if (cardClusterSubNodeQuery == null)
      {
         cardClusterSubNodeQuery = "";
      }

      return cardClusterSubNodeQuery;
   }

   private static String getPhotonicSubNodeQuery()
   {
      if (photonicSubNodeQuery == null)
      {
         StringBuilder lBuilder = new StringBuilder(500);

         lBuilder.append("  select sn.subnodeid, asn.neid as nprcomponentneid, sn.layer, sn.shelfslot,  ");
         // No equipment table is joined: the AID is the constant PHOTONIC, and both equipment
         // states and the equipment type are null.
         lBuilder.append("    'PHOTONIC' as equipaid, null as equiptype,  ");
         lBuilder.append("     null as cardState,  ");
         lBuilder.append("     null as shelfState,  ");
         lBuilder.append("     asn.communicationstate,  ");
         lBuilder.append("     asn.confdownldst,  ");
         lBuilder.append("     asn.supervisionstate, asn.model  ");
         lBuilder.append("  from subnode sn  ");
         lBuilder.append("  join ason_ne asn on asn.wdmnodehandle = sn.neid  ");
         // Matches only L0 subnodes whose shelfslot is exactly 'Photonic'.
         lBuilder.append("  where sn.layer = 'L0' and sn.shelfslot = 'Photonic'  ");
         lBuilder.append("     and sn.subnodeid = :subnodeid  ");

         photonicSubNodeQuery = lBuilder.toString();
      }

      return photonicSubNodeQuery;
   }
}
