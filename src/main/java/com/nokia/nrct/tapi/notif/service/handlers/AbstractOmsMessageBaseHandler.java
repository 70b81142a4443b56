/*
 * Turns decoded event maps into T-API notifications in two stages. In the first stage, convert
 * lets a subclass normalize the map and then runs convertMessageForNotif. That drops unsupported
 * message types, builds changed attributes for updates, checks the result against the message
 * cache reached through TapiNotificationCacheService (keyed by target name), and fills in the
 * target and additional info. In the second stage, generateTapiConformanceMessage copies that
 * prepared notification and resolves an internal FDN, which it maps to a persisted UUID through
 * the FDN-UUID mapper DAO, creating records on object creation. It then adds reroute and
 * connectivity-service details read with JDBC queries. Attribute values are read from the nested
 * "attributes" map first and then from the top level of the message, and raw equipment states are
 * translated into T-API administrative, operational and lifecycle states.
 */
package com.nokia.nrct.tapi.notif.service.handlers;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nokia.nrct.tapi.common.utils.DefaultProp;
import com.nokia.nrct.tapi.common.utils.TapiCommonUtil;
import com.nokia.nrct.tapi.common.uuid.dao.TapiUuidFdnMapperDao;
import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;
import com.nokia.nrct.tapi.connectivity.dao.impl.AbstractConnectionDetailsExtractor;
import com.nokia.nrct.tapi.connectivity.dao.impl.ConnectionDaoImpl;
import com.nokia.nrct.tapi.connectivity.dao.impl.ConnectivityReterivalDaoImpl;
import com.nokia.nrct.tapi.connectivity.dao.impl.ConnectivityServiceQueryBuilder;
import com.nokia.nrct.tapi.connectivity.dao.rowmapper.ConnectivityRowMappers;
import com.nokia.nrct.tapi.connectivity.service.TapiConnCacheService;
import com.nokia.nrct.tapi.model.model.TapiCommonLayerProtocolName;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiNotificationNameAndValueChange;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotificationType;
import com.nokia.nrct.tapi.model.model.TapiNotificationObjectType;
import com.nokia.nrct.tapi.model.model.TapiNotificationSourceIndicator;
import com.nokia.nrct.tapi.notif.service.IOmsEventMsgHandler;
import com.nokia.nrct.tapi.notif.service.NotificationDbTaskManager;
import com.nokia.nrct.tapi.notif.service.NotificationMessage;
import com.nokia.nrct.tapi.notif.service.TapiNotificationCacheService;
import com.nokia.nrct.tapi.notif.service.TapiNotificationSequenceNumber;
import com.nokia.nrct.tapi.notif.utils.CometUtil;
import com.nokia.nrct.tapi.notif.utils.TapiMsgNotifFilterTypes;
import com.nokia.nrct.tapi.notif.utils.TapiNotificationCommonUtil;
import com.nokia.oms.restclient.services.ClogRestService;

import jakarta.annotation.Resource;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.util.StringUtils;
import com.nokia.nrct.tapi.common.dao.impl.TapiCommonRetrievalQueries;
import com.nokia.nrct.tapi.common.uuid.entity.TapiConnectionUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.entity.TapiLinkUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.entity.TapiNodeEdgePointUuidFdnMapper;
import com.nokia.nrct.tapi.model.model.TapiTopologyNodeEdgePointRef;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Locale;
import org.springframework.jdbc.core.RowMapper;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.nokia.nrct.tapi.common.service.TapiClogService;
import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.common.uuid.utils.Uuid;
import com.nokia.nrct.tapi.model.model.TapiCommonCapacity;
import com.nokia.nrct.tapi.model.model.TapiCommonCapacityUnit;
import com.nokia.nrct.tapi.model.model.TapiCommonCapacityValue;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivityServiceEndPoint;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivitycontextConnectivityService;
import com.nokia.oms.ason.common.factoryMessage.RequestStatus;
import com.nokia.oms1350.restnbi.webserver.controllers.NbiClogMessageWrapper;
import com.nokia.nrct.tapi.common.enums.TapiLifecycleState;
import com.nokia.nrct.tapi.model.model.TapiCommonAdministrativeState;
import com.nokia.nrct.tapi.model.model.TapiCommonForwardingDirection;
import com.nokia.nrct.tapi.model.model.TapiCommonLifecycleState;
import com.nokia.nrct.tapi.model.model.TapiCommonOperationalState;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectionRef;
import com.nokia.nrct.tapi.model.model.TapiConnectivityReversionMode;
import com.nokia.nrct.tapi.model.model.TapiConnectivityServiceType;
import com.nokia.nrct.tapi.model.model.TapiTopologyResilienceType;
import java.util.Iterator;
import java.util.LinkedList;
import com.nokia.nrct.tapi.common.utils.TapiCommonGetCardTypes;
import java.util.stream.Stream;
import com.nokia.nrct.tapi.common.enums.TapiOperationalState;
import com.nokia.nrct.tapi.model.model.TapiTopologyCostCharacteristic;
import com.nokia.nrct.tapi.model.model.TapiTopologyLatencyCharacteristic;
import java.util.Arrays;
import com.nokia.nrct.tapi.common.uuid.entity.TapiConnectivityServicePMdata;
import com.nokia.nrct.tapi.common.uuid.entity.TapiConnectivityServiceUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.utils.InsertedByEnum;
import java.util.TreeMap;
import java.util.UUID;
import java.util.stream.Collectors;
import org.cometd.bayeux.Message;
import com.nokia.nrct.tapi.model.model.TapiOduOduCsepCommonPac;

// Base handler that turns incoming OMS comet messages into T-API notifications.
public abstract class AbstractOmsMessageBaseHandler implements IOmsEventMsgHandler {

    private static final Logger logger = LoggerFactory
            .getLogger(AbstractOmsMessageBaseHandler.class.getName());

    /**
     * Separate logger category, the class name plus a ".dbUpdate" suffix, used for failures while
     * resolving or persisting FDN-UUID mappings and for empty FDNs. Its level can therefore be
     * configured apart from the main handler logger.
     */
    private static final Logger dbUpdateLogger = LoggerFactory
            .getLogger(AbstractOmsMessageBaseHandler.class.getName() + ".dbUpdate");

    private static final String ORDER_TYPE = "orderType";
    private static final String COMET_CHANNEL_NAME = "cometChannelName";

    private static final String OOS_MA = "OOS-MA";
    private static final String OOS_AUMA = "OOS-AUMA";
    private static final String OOS = "OOS";
    private static final String OOS_AU = "OOS-AU";
    public static final String ACTIVE_IP_ADDRESS = "activeIpAddress";

    /**
     * Shared notification sequence counter. getNextSequenceNumber advances it for each SIP
     * creation notification built in generateSipNotificationForCS, while getCurrentSequenceNumber
     * only reads it.
     */
    @Autowired
    TapiNotificationSequenceNumber sequenceNumber;

    /**
     * FDN-to-UUID mapping store. It resolves existing UUIDs, looks up stored FDNs by prefix,
     * fetches node edge points and single records, and persists new link, connection, SIP and
     * connectivity service records through updateOrCreateRecord.
     */
    @Autowired
    @Qualifier("tapiNotificationUuidFdnMapperDaoImpl")
    private TapiUuidFdnMapperDao tapiUuidFdnMapperDaoImpl;

    /**
     * Database helper used for client links, TP id lists, the root topology UUID, SIP detail rows,
     * PM monitoring data, invariant connection ids and lower connection updates.
     */
    @Autowired
    NotificationDbTaskManager dbTaskManager;

    /**
     * Template bound to the secondary data source. It runs the raw queries issued directly by this
     * class: DSR client lookup, slot info, tributary size, connectivity service details and the PM
     * data re-keying update.
     */
    @Autowired
    @Qualifier("secondaryNamedParameterJdbcTemplate")
    NamedParameterJdbcTemplate namedParameterJdbcTemplate;

    /**
     * Asked only whether a resilience type is control plane managed. The answer decides whether
     * restore priority is reported for a connectivity service.
     */
    @Autowired
    AbstractConnectionDetailsExtractor connectionDetailsExtractor;

    /**
     * Supplies the event time stamp and performs the single-entry additions to additional info and
     * changed attributes behind populateAdditionalInfo(notification, name, value) and
     * populateChangedAttributeInfo.
     */
    @Autowired
    TapiNotificationCommonUtil tapiNotificationCommonUtil;

    /**
     * Card type groups keyed by names such as LINE_PROTECTION_CARD. Each value is a String, so the
     * contains calls made when a NODE FDN is built are substring tests on that text, not list
     * membership.
     */
    @Resource
    @Qualifier("cardType")
    private Map<String, String> cardType;

    private String expectedEquipmentType;

    /**
     * When true, populateAdditionalInfo appends a cometChannelName entry to the additional info,
     * creating the list if needed. It starts false.
     */
    private boolean testingFlag = false;

    /**
     * DSR rate-to-qualifier properties. getSupportedQualifier copies them into a case-insensitive
     * TreeMap on each call before looking up rates.
     */
    @Resource
    @Qualifier("signalTypeDsrProperties")
    private Map<String, String> signalTypeDsrProperties;

    /**
     * ODU rate-to-qualifier properties, copied the same way and used when the notification's layer
     * protocol is ODU.
     */
    @Resource
    @Qualifier("signalTypeOduProperties")
    private Map<String, String> signalTypeOduProperties;

    /**
     * Photonic media rate-to-qualifier properties. Besides the case-insensitive copy,
     * getSupportedQualifier also reads the OTSiA, OTSi, MC and OMS keys directly from this
     * case-sensitive map as fallbacks.
     */
    @Resource
    @Qualifier("signalTypePhotonicMediaProperties")
    private Map<String, String> signalTypePhotonicMediaProperties;

    /**
     * Reads the connection refs of a connectivity service in populateRerouteConnection, after the
     * reroute delay has passed.
     */
    @Autowired
    private ConnectionDaoImpl connectiondaoimpl;

    /**
     * Built lazily by getChangedAttrList from the include filter set. It is kept for the life of
     * the instance, so later changes to the filter set are not reflected.
     */
    private List<String> mergedChangedAttrList;

    /**
     * Holds electrical_shelf_types, a comma separated list of prefixes matched case-insensitively
     * against the expected equipment type of SHELF equipment during node creation.
     */
    @Resource
    @Qualifier("electricalShelfIdentifier")
    private Map<String, String> electricalShelfIdentifier;

    /**
     * Builds the INVENTORY_ID value from port name, NE name and slot info in populateInventoryId.
     */
    @Autowired
    private TapiCommonUtil tapiCommonUtil;

    /**
     * Configured mapper used only to serialize connectivity service end points. Other JSON in this
     * class is written by freshly created default ObjectMapper instances.
     */
    @Autowired
    @Qualifier("customObjectMapper")
    ObjectMapper objMapper ;

    /**
     * Distinct slot info lookup by NE user label and TP native name. populateInventoryId runs the
     * same SQL text written inline, with neName and tpNativeName as named parameters.
     */
    private static final String GET_TPSLOT_INFO_QUERY = "select distinct t.slotinfo from tp t join ason_ne n on n.wdmnodehandle = t.neid where n.userlabel = :neName and t.tpnativename = :tpNativeName and t.slotinfo is not null";

    @Resource
    @Qualifier("tapiCapacityRateProperties")
    private Map<String, String> tapiCapacityRateProperties;

    /**
     * Cache of pending request wrappers keyed by action concatenated with connection name.
     * invokeClogService reads an entry and removes it after posting.
     */
    @Autowired
    private TapiConnCacheService connCacheService;

    /**
     * Posts the intermediate and stop messages for a request found in connCacheService.
     */
    @Autowired
    private ClogRestService clogRestService;

    /**
     * Supplies the SQL for connectivity service detail queries, both the single-service form and
     * the notification form that takes a connection id.
     */
    @Autowired
    private ConnectivityServiceQueryBuilder connectivityServiceQueryBuilder;

    /**
     * Row mappers that turn connectivity service query rows into T-API connectivity service
     * objects, or into a list of them for notifications.
     */
    @Autowired
    private ConnectivityRowMappers connectivityRowMappers;

    /**
     * Key looked up in cacheMap for a dynamic reroute delay, in milliseconds as passed to
     * Thread.sleep.
     */
    @Value("${notification.wait.reroute.connection}")
    private String rerouteConnection;

    /**
     * Default reroute delay in milliseconds. It is parsed on each populateRerouteConnection call
     * before the override, so it must be numeric or that method throws NumberFormatException.
     */
    @Value("${notification.wait.reroute.connection.default.val}")
    private String rerouteConnection_val;

    /**
     * Refers to the map held in DefaultProp.map when the handler is created. It is read only for
     * the reroute delay override.
     */
    private Map<String, String> cacheMap = DefaultProp.map;

    @Autowired
	private ConnectivityReterivalDaoImpl connectivityReterivalDaoImpl;

    /**
     * Maps a client link card mode to a comma separated list of ODU layer rates. A link whose rate
     * matches none of them is not stored when its card mode is mapped.
     */
    @Resource(name = "psdModeBasedODUMapping")
	private Map<String, String> psdModeBasedODUMapping;

    /**
     * Builds the list on the first call and returns the same instance afterwards. The contains
     * check keeps each attribute once, so the list holds the filter set's elements in that set's
     * iteration order.
     */
    protected List<String> getChangedAttrList() {
		if (mergedChangedAttrList == null) {
			mergedChangedAttrList = new ArrayList<>();
			Set<String> changedAttrList = TapiMsgNotifFilterTypes.includeChangedAttributeList;
			for (String lAttr : changedAttrList) {
				if (mergedChangedAttrList.contains(lAttr)) {
					continue;
				}
				mergedChangedAttrList.add(lAttr);
			}
		}
		return mergedChangedAttrList;
	}

    /**
     * Reads the shared counter without advancing it.
     */
    @Override
    public int getCurrentSequenceNumber() {
        return sequenceNumber.getCurrent();
    }

    /**
     * Advances the shared counter and returns the new value. Every SIP creation notification takes
     * one number from here.
     */
    protected int getNextSequenceNumber() {
        return sequenceNumber.getNext();
    }

    /**
     * Subclass hook giving the T-API object type stored by convertCometChannelMessage as the
     * target object type.
     */
    protected abstract TapiNotificationObjectType getNotificationObjectType(HashMap aInMessage);

    /**
     * Subclass hook giving the layer protocol stored by convertCometChannelMessage before any
     * FDN-based refinement in updateDb.
     */
    protected abstract TapiCommonLayerProtocolName getLayerProtocolName(HashMap aInMessage);

    /**
     * Normalization hook applied by convert before the pipeline. The base returns the same map
     * unchanged.
     */
    protected HashMap generalizeConvertedMsg(HashMap aInMessage) {
        return aInMessage;
    }

    /**
     * Returns null whenever the message is dropped: an unsupported type, a subclass veto, a
     * duplicate, no cache key, or a notification nulled along the way. A message that passes is
     * put into the shared cache under its target name, and later messages with the same name are
     * compared against it in isDuplicateMessage.
     */
    protected NotificationMessage convertMessageForNotif(HashMap lConvertedHashMap) {
        String lId = getTargetId(lConvertedHashMap);
        String lType = (String)lConvertedHashMap.get("type");
        String lChannel = (String)lConvertedHashMap.get("channel");

        if (logger.isTraceEnabled()) {
            logger.trace("Processing notification type: {}, id: {}, on channel: {}.",
                    lType, lId, lChannel);
        }

        // The type filter runs first, so message kinds other than create, modify and delete never
        // reach the duplicate check or the cache.
        if (!CometUtil.NOTIF_CREATE.equals(lType) &&
                !CometUtil.NOTIF_MODIFY.equals(lType) &&
                !CometUtil.NOTIF_DELETE.equals(lType)) {
            if (logger.isDebugEnabled()) {
                logger.debug("Received comet message of type ({}) on channel ({}), which is not supported in this release. " +
                        "Drop it.", lType, lChannel);
            }
            return null;
        }

        if (!isMessageSupported(lConvertedHashMap)) {
            if (logger.isDebugEnabled()) {
                logger.debug("Received comet message on channel ({}) is not supported for T-API notification. " +
                        "Drop it. Message: {}", lChannel, lConvertedHashMap);
            }
            return null;
        }

        // The wrapper returned here is never null. An update with no significant change comes back
        // holding a null notification, which convertCometChannelMessage turns into a null result
        // later, so nothing is cached for it.
        NotificationMessage lNotificationMessage = convertCometMessageForChangedAttribute(lConvertedHashMap);

        if (lNotificationMessage == null) {
            if (logger.isDebugEnabled()) {
                logger.debug("NMF-T event message received on comet channel ({}) is dropped.",
                        getAttrValue("channel", lConvertedHashMap));
            }
            return null;
        }
        // The duplicate check runs before this message is cached, so it compares against the
        // previous message stored under the same target name.
        if (isDuplicateMessage(lNotificationMessage, lConvertedHashMap)) {
            if (logger.isDebugEnabled()) {
                logger.debug("Comet message received on channel ({}) is deemed a duplicate message. " +
                        "Drop it. Message: {}", lChannel, lConvertedHashMap);
            }
            return null;
        }

        // The message is cached only after full conversion. getCacheKeyForMessage is evaluated
        // twice here, and a message without a trail or GUI label is dropped even if it converted.
        lNotificationMessage = convertCometChannelMessage(lConvertedHashMap, lNotificationMessage);
        if (getCacheKeyForMessage(lConvertedHashMap) != null && lNotificationMessage != null) {
            TapiNotificationCacheService.getMessageCache().put(getCacheKeyForMessage(lConvertedHashMap), lNotificationMessage);
        } else {
            return null;
        }
        return lNotificationMessage;
    }

    /**
     * Creation and deletion messages keep no changed attributes. Every other type is treated as an
     * attribute value change and filled from the include filter list. When that yields nothing,
     * the notification is set to null but the wrapper is still returned; for example, a modify
     * whose only included attribute is alarmEnabling, without that name in
     * additionalInfo.changedAttribute.
     */
    public NotificationMessage convertCometMessageForChangedAttribute(HashMap aInMessage) {
        TapiNotificationNotification lTapiNotification = new TapiNotificationNotification();
        lTapiNotification.setNotificationType(getNotificationType(aInMessage));
        lTapiNotification.setSourceIndicator(TapiNotificationSourceIndicator.MANAGEMENT_OPERATION);

        if(lTapiNotification.getNotificationType()== TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE){
            populateChangedAttribute(lTapiNotification, aInMessage);
            if (lTapiNotification.getChangedAttributes() == null) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Modify notification message not relevant as no change in significant attributes : {}", aInMessage);
                }
                lTapiNotification = null;
            }
        }

        return new NotificationMessage(lTapiNotification, aInMessage);
    }

    /**
     * Interface entry point. The map returned by generalizeConvertedMsg replaces the argument
     * before the pipeline runs.
     */
    @Override
    public NotificationMessage convert(HashMap lConvertedHashMap) {
        lConvertedHashMap = generalizeConvertedMsg(lConvertedHashMap);
        return convertMessageForNotif(lConvertedHashMap);
    }

    /**
     * Completes the notification inside the wrapper with target type, target id (the raw message
     * id), layer protocol, target name and additional info, then returns the same wrapper. A null
     * notification inside the wrapper gives null.
     */
    @Override
    public NotificationMessage convertCometChannelMessage(HashMap aInMessage, NotificationMessage aInNotificationMessage) {

        TapiNotificationNotification lTapiNotification = aInNotificationMessage.getNotification();
        if (lTapiNotification == null) {
            return null;
        }

        lTapiNotification.setName(null);

        lTapiNotification.setTargetObjectType(getNotificationObjectType(aInMessage));
        lTapiNotification.setTargetObjectIdentifier(getTargetId(aInMessage));
        lTapiNotification.setLayerProtocolName(getLayerProtocolName(aInMessage));
        // SNC event channel messages stop after type, id and layer protocol. They get no target
        // name or additional info.
        if ("/oms1350/events/otn/routingDisplay/sncEvent".equals(getAttrValue("channel", aInMessage))){
            logger.debug("Skipping additional info being set as notifications would not be published for SNC channels");
            aInNotificationMessage.setNotification(lTapiNotification);
            return aInNotificationMessage;
        }
        lTapiNotification.setTargetObjectName(createTargetObjectName(aInMessage));
        lTapiNotification.setSourceIndicator(TapiNotificationSourceIndicator.MANAGEMENT_OPERATION);

        // Additional info is replaced by the include list entries. For creations an
        // ObjectIdentifier entry is then appended through the common util.
        populateAdditionalInfo(lTapiNotification,aInMessage);
        if (lTapiNotification.getNotificationType() == TapiNotificationNotificationType.OBJECT_CREATION) {
            populateAdditionalInfo(lTapiNotification, "ObjectIdentifier",
                    getAttrValue("ObjectIdentifier", aInMessage));
        }
        if (lTapiNotification == null) {
            if (logger.isDebugEnabled()) {
                logger.debug("NMF-T event message received on comet channel ({}) is dropped.",
                        getAttrValue("channel", aInMessage));
            }
            return null;
        }
        aInNotificationMessage.setNotification(lTapiNotification);
        return aInNotificationMessage;
    }

    /**
     * Removes one signalType entry, whichever findAny returns. When there is none, remove is
     * passed null, which leaves a list without null elements unchanged.
     */
    private void removeSignalTypeFromChangedAttributes(TapiNotificationNotification lTapiNotification) {

        List<TapiNotificationNameAndValueChange> lTapiCommonNameAndVal = lTapiNotification.getChangedAttributes();
        if (lTapiCommonNameAndVal != null) {
            TapiNotificationNameAndValueChange lTapiCommonNameAndValue = lTapiCommonNameAndVal.stream().filter(
                    tapiCommonNameAndValue -> "signalType".equals(tapiCommonNameAndValue.getValueName())).findAny()
                    .orElse(null);

            lTapiCommonNameAndVal.remove(lTapiCommonNameAndValue);
            lTapiNotification.setChangedAttributes(lTapiCommonNameAndVal);
        }
    }

    /**
     * Passes an empty attribute list, so createNameAndValueList produces nothing and this returns
     * null.
     */
    protected List<TapiCommonNameAndValue> getNameAndValue(HashMap aInMessage) {
        List<String> lAttrList = new ArrayList<>();
        return createNameAndValueList(lAttrList, aInMessage);
    }

    /**
     * Any type other than create or delete, including a null or unknown type, maps to attribute
     * value change. The pipeline filters unknown types first, but isDuplicateMessage also calls
     * this on cached raw messages.
     */
    public TapiNotificationNotificationType getNotificationType(HashMap aInMessage) {
        TapiNotificationNotificationType lNotificationType = null;

        String lType = (String)aInMessage.get("type");
        if (CometUtil.NOTIF_CREATE.equals(lType)) {
            lNotificationType = TapiNotificationNotificationType.OBJECT_CREATION;
        } else if (CometUtil.NOTIF_DELETE.equals(lType)) {
            lNotificationType = TapiNotificationNotificationType.OBJECT_DELETION;
        } else {
            lNotificationType = TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE;
        }
        return lNotificationType;
    }

    /**
     * Single-entry list named targetObjectName holding the value getTargetName picks. It is null
     * when that value has no text.
     */
    protected List<TapiCommonNameAndValue> createTargetObjectName(HashMap aInMessage) {
        String lTargetName = getTargetName(aInMessage);
        if (StringUtils.hasText(lTargetName)) {
            List<TapiCommonNameAndValue> lTargetNameList = new ArrayList<TapiCommonNameAndValue>();
            TapiCommonNameAndValue lTargetNameAndValue = new TapiCommonNameAndValue();
            lTargetNameList.add(lTargetNameAndValue);
            lTargetNameAndValue.setValueName("targetObjectName");
            lTargetNameAndValue.setValue(lTargetName);
            return lTargetNameList;
        }
        return null;
    }

    /**
     * The entry name comes from the element type. NEPNODE is reported as NODE_NAME, connectivity
     * service as SERVICE_NAME, and MC link and MC connection as LINK_NAME and CONNECTION_NAME; any
     * other type uses its own name, so PHOTONICNODE gives PHOTONICNODE_NAME. Null is returned for
     * a value without text.
     */
    protected List<TapiCommonNameAndValue> createTargetObjectName(TapiNotificationNotification aInNotification, ElementTypeEnum aInElementType, String targetObjectValue) {
        if (StringUtils.hasText(targetObjectValue)) {
            List<TapiCommonNameAndValue> lTargetNameList = new ArrayList<TapiCommonNameAndValue>();
            TapiCommonNameAndValue lTargetNameAndValue = new TapiCommonNameAndValue();
            lTargetNameList.add(lTargetNameAndValue);

            if(ElementTypeEnum.NEPNODE.equals(aInElementType)) {
                lTargetNameAndValue.setValueName(ElementTypeEnum.NODE.name() + "_NAME");
            } else if(ElementTypeEnum.CONNECTIVITY_SERVICE.equals(aInElementType)) {
                lTargetNameAndValue.setValueName( "SERVICE_NAME");
            } else if(ElementTypeEnum.MCLINK.equals(aInElementType)) {
                lTargetNameAndValue.setValueName(ElementTypeEnum.LINK.name() + "_NAME");
            } else if (ElementTypeEnum.MCCONNECTION.equals(aInElementType)) {
                lTargetNameAndValue.setValueName(ElementTypeEnum.CONNECTION.name() + "_NAME");
            } else {
                lTargetNameAndValue.setValueName(aInElementType.name() + "_NAME");
            }

            lTargetNameAndValue.setValue(targetObjectValue);
            return lTargetNameList;
        }
        return null;
    }

    /**
     * Target id hook. The default reads the id attribute through getAttrValue, so a numeric id
     * comes back as text, for example 42 becomes "42".
     */
    protected String getTargetId(HashMap aInMessage) {
        return getAttrValue("id", aInMessage);
    }


	/**
	 * This method returns target object of notification
	 *
	 * @param cometMsg
	 * @return the target object
	 * @throws SQLException
	 */

	protected String getTapiNotifTargetObject(TapiNotificationNotification aInNotification, String aInFdn,
			ElementTypeEnum aInElementType, HashMap cometMsg) throws SQLException {
		// A connectivity service creation skips the lookup, because
		// getTargetObjectIdentifierForConnectivityService does its own. For every other case, the
		// lookup maps the FDN to an existing UUID, and any failure is logged on the database
		// logger and treated as not found.
		String targetId = null;

		if (TapiNotificationNotificationType.OBJECT_CREATION.name()
				.equals(aInNotification.getNotificationType().name())
				&& ElementTypeEnum.CONNECTIVITY_SERVICE.equals(aInElementType)) {
			targetId = null;
		} else {
			try {
				targetId = tapiUuidFdnMapperDaoImpl.getUuidMappedToFdn(aInFdn, aInElementType);
			} catch (Exception e) {
				if (dbUpdateLogger.isWarnEnabled()) {
					dbUpdateLogger.warn(
							"SQL Exception while creating FDN-UUID database map for notification uuid ({}), target object name ({}). Error message: {}",
							new Object[] { aInNotification.getUuid(), aInNotification.getTargetObjectName(),
									e.getMessage() });
				}
				targetId = null;
			}
		}

		// On creation, link and connection types persist a new mapping only when no UUID exists
		// yet, and return that new UUID. If a mapping already exists they return null, and
		// updateDb then drops the event. Types without a case return null on creation. Outside
		// creation, the looked-up UUID is returned, which may be null.
		try {
			if (TapiNotificationNotificationType.OBJECT_CREATION.name()
					.equals(aInNotification.getNotificationType().name())) {
				// Generate and return new UUID identifier
				switch (aInElementType) {
				case LINK:
				case MCLINK:
					if (targetId == null) {

						if (aInElementType.equals(ElementTypeEnum.LINK)) {
							// For LINK this fills ATPID, ZTPID, A1TPID and Z1TPID in the message
							// from the port ids before they are read below. MC links use whatever
							// the message already carries.
							populateTpid(cometMsg);
						}
						String slotInfo = getAttrValue("SLOTINFO", cometMsg);
						String aportName = getAttrValue("a1PortName", cometMsg);
						String zportName = getAttrValue("z1PortName", cometMsg);
						String layerRate = getAttrValue("LINK_LAYER_RATE", cometMsg);
						
						// To Handle DSR Transport PoolPack scenario.
						boolean isDsrPoolpackLc = false;
						// Pool pack detection needs layer rate DSR (any case), slot info and both
						// port names. It matches when the slot info contains "/71" or either port
						// name contains "-71-". For example, slot info "1/71" with layer rate dsr
						// qualifies.
						if (layerRate !=null && slotInfo !=null && 
							    layerRate.equalsIgnoreCase("DSR") &&  aportName !=null && zportName !=null && 
							    (slotInfo.contains("/71") || aportName.contains("-71-") || zportName.contains("-71-")))
							{isDsrPoolpackLc=true;}
				        TapiLinkUuidFdnMapper linkUuidFdnMapper = new TapiLinkUuidFdnMapper();
						linkUuidFdnMapper.setA1tpid(getAttrValue("A1TPID", cometMsg));
						linkUuidFdnMapper.setAtpid(getAttrValue("ATPID", cometMsg));
						linkUuidFdnMapper.setFdn(aInFdn);
						linkUuidFdnMapper.setIdentifier(getTargetId(cometMsg));
						linkUuidFdnMapper.setInsertedby(getInsertedByNotifEnum());
						linkUuidFdnMapper.setLayerrate(getLayerRate(cometMsg));
						// A fresh random UUID is assigned before persisting. It is returned only
						// if the record is stored.
						linkUuidFdnMapper.setUuid(getUuid());
						linkUuidFdnMapper.setZ1tpid(getAttrValue("Z1TPID", cometMsg));
						linkUuidFdnMapper.setZtpid(getAttrValue("ZTPID", cometMsg));
						linkUuidFdnMapper.setUuidIdentifier(getAttrValue("ObjectIdentifier", cometMsg));
						
						// Retrieve the client port tpid for each end of the DSR link and use it
						// as the link's A/Z tpid.
						if(isDsrPoolpackLc) {
							Map<String, Object> params = new HashMap<>();
							params.put("atpid", getAttrValue("ATPID", cometMsg));
							params.put("ztpid", getAttrValue("ZTPID", cometMsg));
			            	// The row mapper is used for its side effects and the returned list is
			            	// discarded. Each row with text in both columns replaces the A tpid
			            	// when endtype is atpid (any case), otherwise the Z tpid, and records
			            	// newAtpid or newZtpid in the message.
			            	namedParameterJdbcTemplate.query(TapiCommonRetrievalQueries.getDsrClientLcQuery(), params, new RowMapper<Object>() {
			            		
								@Override
								public Object mapRow(ResultSet resultSet, int i) throws SQLException {
									String endtype = resultSet.getString("endtype");
									String clientPortPtpid = resultSet.getString("clientportptpid");
									if(StringUtils.hasText(endtype) && StringUtils.hasText(clientPortPtpid)) {
									if(endtype.equalsIgnoreCase("atpid")){
										linkUuidFdnMapper.setAtpid(clientPortPtpid);
										cometMsg.put("newAtpid", clientPortPtpid);
									}
									else {
										linkUuidFdnMapper.setZtpid(clientPortPtpid);
										cometMsg.put("newZtpid", clientPortPtpid);
									}
									}
									return null;
								}
							});
						}

						// Retrieve associated Client link layer rate(terminated with CLC)
						List<HashMap<String, String>> lListClientLink = dbTaskManager
								.getClientLinkForConnections(aInNotification.getTargetObjectIdentifier());

						// These empty defaults mean that when no client link or card mode is
						// found, the else branch below stores the record without the ODU rate
						// check.
						String psdMode = "";
						String psdCepLayerRate = "";

						// The card mode of the client link selects the mapped ODU layer rates
						if (lListClientLink.size() > 0) {
							psdMode = lListClientLink.get(0).get("CARDMODE");
							if (StringUtils.hasText(psdMode)) {
								psdCepLayerRate = psdModeBasedODUMapping.get(psdMode);
							}
						}

						boolean updatedLinkRecord = false;

						if (logger.isInfoEnabled()) {
							logger.info("Mode: {}, layerrate: {},  psdCepLayerRate: {}",
									new Object[] { psdMode, layerRate, psdCepLayerRate });
						}

						// An ODU link with a mapped card mode is stored only when its lower-case
						// rate contains one mapped rate. For example, a mapping "ODU2,ODU4" with
						// rate odu4 matches the second entry, while odu0 matches neither, so
						// nothing is stored and null is returned.
						if (StringUtils.hasText(psdMode) && StringUtils.hasText(layerRate)
								&& layerRate.contains("odu") && StringUtils.hasText(psdCepLayerRate)) {
							
							String[] psdLayerRates = psdCepLayerRate.split(",");
							for(String eachLayerRate : psdLayerRates) {
								if (layerRate.contains(eachLayerRate.toLowerCase())) {
									updatedLinkRecord = tapiUuidFdnMapperDaoImpl.updateOrCreateRecord(linkUuidFdnMapper);
									break;
								}
							}

						} else {
							updatedLinkRecord = tapiUuidFdnMapperDaoImpl.updateOrCreateRecord(linkUuidFdnMapper);
						}

						// Only a stored record yields a UUID. Node edge point refs are added for
						// LINK but not for MCLINK.
						if (updatedLinkRecord) {

							if (ElementTypeEnum.LINK.equals(aInElementType)) {
								// Populate Node edge POint ref for Link and Add it to Additional Info
								populateNEPForLink(linkUuidFdnMapper, aInNotification, cometMsg);
							}

							return linkUuidFdnMapper.getUuid();

						} else {

							return null;
						}
					} else {
						return null;
					}

				case CONNECTION:
					// Each primary end tpid comes from the ENE tpid attribute when its flag
					// (AENETPID or ZENETPID) is the exact text TRUE, and otherwise from the port
					// id. The secondary ends follow the same rule, but a blank or "0" port id
					// becomes null through populateTPIDForConnection.
					if (targetId == null) {
						String aEneTpid = getAttrValue("AENETPID", cometMsg);
						String zEneTpid = getAttrValue("ZENETPID", cometMsg);
						String a2EneTpid = getAttrValue("A2ENETPID", cometMsg);
						String z2EneTpid = getAttrValue("Z2ENETPID", cometMsg);

						TapiConnectionUuidFdnMapper tapiConnectionUuidFdnMapper = new TapiConnectionUuidFdnMapper();

						if (StringUtils.hasText(aEneTpid) && "TRUE".equals(aEneTpid)) {
							tapiConnectionUuidFdnMapper.setA1Tpid(getAttrValue("a1EneTpid", cometMsg));
						} else {
							tapiConnectionUuidFdnMapper.setA1Tpid(getAttrValue("aPortId", cometMsg));
						}

						if (StringUtils.hasText(a2EneTpid) && "TRUE".equals(a2EneTpid)) {
								tapiConnectionUuidFdnMapper.setA2Tpid(getAttrValue("a2EneTpid", cometMsg));							
						} else {
							tapiConnectionUuidFdnMapper
									.setA2Tpid(populateTPIDForConnection(getAttrValue("a2PortId", cometMsg)));
						}

						tapiConnectionUuidFdnMapper.setFdn(aInFdn);
						tapiConnectionUuidFdnMapper.setIdentifier(getTargetId(cometMsg));
						tapiConnectionUuidFdnMapper.setInsertedby(getInsertedByNotifEnum());
						tapiConnectionUuidFdnMapper.setLayerRate(getLayerRateForConnection(cometMsg));
						tapiConnectionUuidFdnMapper.setUuid(getUuid());
						// The reference path embeds the new UUID, giving ".../connection=<uuid>/".
						tapiConnectionUuidFdnMapper.setTapiRef(
								"tapi-ref=/data/tapi-common:context/tapi-connectivity:connectivity-context/connection="
										+ tapiConnectionUuidFdnMapper.getUuid() + "/");

						if (StringUtils.hasText(zEneTpid) && "TRUE".equals(zEneTpid)) {
							tapiConnectionUuidFdnMapper.setZ1Tpid(getAttrValue("z1EneTpid", cometMsg));
						} else {
							tapiConnectionUuidFdnMapper.setZ1Tpid(getAttrValue("zPortId", cometMsg));
						}

						if (StringUtils.hasText(z2EneTpid) && "TRUE".equals(z2EneTpid)) {
							tapiConnectionUuidFdnMapper.setZ2Tpid(getAttrValue("z2EneTpid", cometMsg));
						} else {
							tapiConnectionUuidFdnMapper
							.setZ2Tpid(populateTPIDForConnection(getAttrValue("z2PortId", cometMsg)));
						}

						tapiConnectionUuidFdnMapper.setUuidIdentifier(getAttrValue("ObjectIdentifier", cometMsg));

						if (tapiUuidFdnMapperDaoImpl.updateOrCreateRecord(tapiConnectionUuidFdnMapper)) {
							return tapiConnectionUuidFdnMapper.getUuid();
						} else {
							return null;
						}
					} else {
						return null;
					}

				// MC connections take all four tpids directly from the MC port attributes, fix the
				// layer rate to MC, and build the same reference path as connections.
				case MCCONNECTION:

					if (targetId == null) {

						TapiConnectionUuidFdnMapper tapiConnectionUuidFdnMapper = new TapiConnectionUuidFdnMapper();

						tapiConnectionUuidFdnMapper.setA1Tpid(getAttrValue("A_MC_PORTID", cometMsg));
						tapiConnectionUuidFdnMapper.setA2Tpid(getAttrValue("A1_MC_PORTID", cometMsg));
						tapiConnectionUuidFdnMapper.setFdn(aInFdn);
						tapiConnectionUuidFdnMapper.setIdentifier(getTargetId(cometMsg));
						tapiConnectionUuidFdnMapper.setInsertedby(getInsertedByNotifEnum());
						tapiConnectionUuidFdnMapper.setLayerRate("MC");
						tapiConnectionUuidFdnMapper.setUuid(getUuid());
						tapiConnectionUuidFdnMapper.setTapiRef(
								"tapi-ref=/data/tapi-common:context/tapi-connectivity:connectivity-context/connection="
										+ tapiConnectionUuidFdnMapper.getUuid() + "/");
						tapiConnectionUuidFdnMapper.setZ1Tpid(getAttrValue("Z_MC_PORTID", cometMsg));
						tapiConnectionUuidFdnMapper.setZ2Tpid(getAttrValue("Z1_MC_PORTID", cometMsg));
						tapiConnectionUuidFdnMapper.setUuidIdentifier(getAttrValue("ObjectIdentifier", cometMsg));

						if (tapiUuidFdnMapperDaoImpl.updateOrCreateRecord(tapiConnectionUuidFdnMapper)) {
							return tapiConnectionUuidFdnMapper.getUuid();
						} else {
							return null;
						}
					} else {
						return null;
					}

				// Connectivity service creation is fully delegated, including the FDN lookup
				// skipped above.
				case CONNECTIVITY_SERVICE:
					return getTargetObjectIdentifierForConnectivityService(aInNotification, aInFdn, aInElementType,
							cometMsg);
				default:
					return null;
				}

			} else {
				// Outside creation, the looked-up UUID is returned as is, whether it has text or
				// is null.
				if (!StringUtils.hasText(targetId)) {
					return targetId;
				} else {
					return targetId;
				}
			}
		} catch (Exception e) {
			// Any failure while building or persisting a record is logged, and the method falls
			// back to targetId. On the creation paths that can throw it is still null, so updateDb
			// drops the notification.
			logger.warn("Exception occurred:{}", e);
		}
		return targetId;
	}

	/**
	 * Blank or "0" port ids become null. For example, "0" gives null and "1234" is returned
	 * unchanged.
	 */
	private String populateTPIDForConnection(String tpId) {
		if (StringUtils.hasText(tpId) && !"0".equals(tpId)) {
			return tpId;
		} else {
			return null;
		}

	}

	/**
	 * Adds the node edge point refs of the link's end points to the notification's
	 * additional info.
	 *
	 * @param linkUuidFdnMapper
	 * @param aInNotification
	 * @param cometMsg
	 */
	private void populateNEPForLink(TapiLinkUuidFdnMapper linkUuidFdnMapper,
			TapiNotificationNotification aInNotification, HashMap cometMsg) {

		// Maps the link layer rate to the node edge point rate and collects the non-blank end
		// tpids into a set, so a repeated tpid counts once. NEPs are fetched that must cover every
		// tpid, and their refs with the root topology UUID are added as a node-edge-point JSON
		// entry. The topology UUID is stored in the message so populateInfoForLink can reuse it.
		// Failures are only logged.
		try {
			String layerrate = populateAssociatedNEPLayerRateForLink(linkUuidFdnMapper.getLayerrate());

			if (StringUtils.hasText(layerrate)) {

				Set<String> lTpidSet = new HashSet<String>();

				if (StringUtils.hasText(linkUuidFdnMapper.getA1tpid())) {
					lTpidSet.add(linkUuidFdnMapper.getA1tpid());
				}

				if (StringUtils.hasText(linkUuidFdnMapper.getAtpid())) {
					lTpidSet.add(linkUuidFdnMapper.getAtpid());
				}

				if (StringUtils.hasText(linkUuidFdnMapper.getZ1tpid())) {
					lTpidSet.add(linkUuidFdnMapper.getZ1tpid());
				}

				if (StringUtils.hasText(linkUuidFdnMapper.getZtpid())) {
					lTpidSet.add(linkUuidFdnMapper.getZtpid());
				}

				if (lTpidSet != null && !lTpidSet.isEmpty()) {

					List<TapiNodeEdgePointUuidFdnMapper> lNepList = populateNodeEdgePointRefForLink(layerrate, lTpidSet,
							ElementTypeEnum.NODE_EDGE_POINT);

					if (lNepList != null && !lNepList.isEmpty()) {

						String topologyUuid = dbTaskManager.fetchRootTopologyUUID();

						cometMsg.put("topology-uuid", topologyUuid);

						List<TapiTopologyNodeEdgePointRef> tapiTopologyNodeEdgePointRefs = new ArrayList<TapiTopologyNodeEdgePointRef>();

						for (TapiNodeEdgePointUuidFdnMapper tapiNodeEdgePointUuidFdnMapper : lNepList) {

							TapiTopologyNodeEdgePointRef nodeEdgePointRef = new TapiTopologyNodeEdgePointRef();
							tapiTopologyNodeEdgePointRefs.add(nodeEdgePointRef);

							nodeEdgePointRef.setNodeEdgePointUuid(tapiNodeEdgePointUuidFdnMapper.getUuid());
							nodeEdgePointRef.setNodeUuid(tapiNodeEdgePointUuidFdnMapper.getParentuuid());
							nodeEdgePointRef.setTopologyUuid(topologyUuid);

						}

						if (tapiTopologyNodeEdgePointRefs != null && !tapiTopologyNodeEdgePointRefs.isEmpty()) {
							populateAdditionalInfo(aInNotification, "node-edge-point",
									new ObjectMapper().writeValueAsString(tapiTopologyNodeEdgePointRefs));
						}
					}
				}
			}

		} catch (Exception ex) {
			logger.warn("Exception while parsing Node edge point Ref : {}", ex.getMessage());
		}

	}

	/**
	 * Fetches the node edge points of the given tpids, trying the whole layer rate
	 * first and then each of the first two comma separated layer rates.
	 *
	 * @param layerrate
	 * @param lTpidSet
	 * @param nodeEdgePoint
	 * @return the node edge points, or null when not all tpids were matched
	 */
	@SuppressWarnings("unchecked")
	protected List<TapiNodeEdgePointUuidFdnMapper> populateNodeEdgePointRefForLink(String layerrate,
			Set<String> lTpidSet, ElementTypeEnum nodeEdgePoint) {

		// The full layer rate is tried first. A non-empty result must hold one NEP per tpid,
		// otherwise null is returned without trying the split rates. The first and second comma
		// parts are tried only when the full rate finds nothing; for example, "OTSi,OTSiA" tries
		// that text, then OTSi, then OTSiA. The second attempt's result is returned as is,
		// including an empty list.
		List<TapiNodeEdgePointUuidFdnMapper> lNepList = (List<TapiNodeEdgePointUuidFdnMapper>) tapiUuidFdnMapperDaoImpl
				.fetchNepRecordForLink(layerrate, lTpidSet, ElementTypeEnum.NODE_EDGE_POINT);

		if (lNepList != null && !lNepList.isEmpty()) {
			if (lNepList.size() != lTpidSet.size()) {
				return null;
			}
			return lNepList;
		} else if (StringUtils.hasText(layerrate) && layerrate.contains(",")) {
			String[] lLayerRateList = layerrate.split(",");
			
			if (lLayerRateList != null && lLayerRateList.length > 0) {

				lNepList = (List<TapiNodeEdgePointUuidFdnMapper>) tapiUuidFdnMapperDaoImpl
						.fetchNepRecordForLink(lLayerRateList[0], lTpidSet, ElementTypeEnum.NODE_EDGE_POINT);

				if (lNepList != null && !lNepList.isEmpty()) {
					if (lNepList.size() != lTpidSet.size()) {
						return null;
					}
					return lNepList;
				}

				lNepList = (List<TapiNodeEdgePointUuidFdnMapper>) tapiUuidFdnMapperDaoImpl
						.fetchNepRecordForLink(lLayerRateList[1], lTpidSet, ElementTypeEnum.NODE_EDGE_POINT);

				if (lNepList != null && !lNepList.isEmpty()) {

					if (lNepList.size() != lTpidSet.size()) {
						return null;
					}
				}

				return lNepList;

			}
		}

		return null;
	}

	/**
	 * Maps the layer rate of a link to the layer rate of its node edge points.
	 *
	 * @param layerrate
	 * @return the node edge point layer rate, or null when none is given
	 */
	protected String populateAssociatedNEPLayerRateForLink(String layerrate) {

		// The rate is upper-cased first. OCHT gives OCH; an OTU rate containing X, OTSIGTUNNEL or
		// OTSIA gives OTSiA; any other OTU rate or OTSIG gives OTSi; everything else is returned
		// upper-cased. For example, otu4x2 gives OTSiA, otu4 gives OTSi and odu4 gives ODU4.
		if (StringUtils.hasText(layerrate)) {
			layerrate = layerrate.toUpperCase(Locale.ENGLISH);

			if ("OCHT".equals(layerrate)) {
				return "OCH";
			} else if (layerrate.contains("OTU") && layerrate.contains("X")
					|| "OTSIGTUNNEL".toUpperCase(Locale.ENGLISH).equals(layerrate)
					|| "OTSiA".toUpperCase(Locale.ENGLISH).equals(layerrate)) {
				return "OTSiA";
			} else if (layerrate.contains("OTU") || "OTSIG".toUpperCase(Locale.ENGLISH).equals(layerrate)) {
				return "OTSi";
			} else {
				return layerrate;
			}
		} else {
			return null;
		}
	}

	/**
	 * LINK_LAYER_RATE wins over layerRate, and the result is lower-cased, so "ODU4" becomes
	 * "odu4". Null is returned when neither has text.
	 */
	protected String getLayerRate(HashMap cometMsg) {

		String layerRate = getAttrValue("LINK_LAYER_RATE", cometMsg);

		if (StringUtils.hasText(layerRate)) {
			return layerRate.toLowerCase();
		} else {
			String lRate = getAttrValue("layerRate", cometMsg);
			if (StringUtils.hasText(lRate)) {
				return lRate.toLowerCase();
			}
		}

		return null;
	}

	/**
	 * Same precedence as getLayerRate, with CONNECTION_LAYER_RATE taking the place of the link
	 * attribute.
	 */
	private String getLayerRateForConnection(HashMap cometMsg) {
		String layerRate = getAttrValue("CONNECTION_LAYER_RATE", cometMsg);

		if (StringUtils.hasText(layerRate)) {
			return layerRate.toLowerCase();
		} else {
			String lRate = getAttrValue("layerRate", cometMsg);

			if (StringUtils.hasText(lRate)) {
				return lRate.toLowerCase();
			}
		}

		return null;
	}


    /**
     * This function will create name and value pairs for additional info data.
     *
     * @param aInOutNotification - T-API notification object for NRCT/OMS
     * @param aInMessage         - COMET message
     */
    protected void populateAdditionalInfo(TapiNotificationNotification aInOutNotification, HashMap aInMessage) {
        // Replaces rather than appends the additional info when the include list yields anything.
        // When nothing matches and testing is off, any existing additional info is left as it was.
        Set<String> lAttributeList = TapiMsgNotifFilterTypes.includeAdditionalInfoList;
        List<TapiCommonNameAndValue> lAdditionalInfo = createNameAndValueList(lAttributeList, aInMessage);
        if (testingFlag) {
            if (lAdditionalInfo == null) {
                lAdditionalInfo = new ArrayList<>();
            }
            lAdditionalInfo.add(getCometChannelNameAndValue());
        }
        if (lAdditionalInfo != null) {
            aInOutNotification.setAdditionalInfo(lAdditionalInfo);
        }
    }

    /**
     * Get the key for the cache.
     *
     * @param aInMessage
     * @return
     */
    protected String getCacheKeyForMessage(HashMap aInMessage) {
        // The cache key is the target name, so messages for different objects that share a label
        // use one cache entry. Subclasses may override this.
        return getTargetName(aInMessage);
    }

    protected String getTargetName(HashMap aInMessage) {
        // The trail label wins whenever it is present at all, even as an empty string. The GUI
        // label is the fallback.
        if(getAttrValue("endToEndOtnTrailLabel",aInMessage) != null) {
        	return getAttrValue("endToEndOtnTrailLabel",aInMessage );
        }
        return getAttrValue("guiLabel",aInMessage );
    }

    protected String getTargetObjectClassName(HashMap aInMessage) {
        return getAttrValue("className",aInMessage );
    }

    /**
     * Creates T-API notification for given COMET message from a shallow copy of
     * the prepared notification.
     *
     * @param aInNotification - NRCT/OMS generated message
     * @param aInElementType  - Type of element
     * @return the notification, or null if the event is dropped
     */
    protected TapiNotificationNotification generateTapiConformanceMessage(NotificationMessage aInNotification, ElementTypeEnum aInElementType) {
        if (logger.isTraceEnabled()) {
            logger.trace("Inside generateTapiConformanceMessage. Processing message for event :{}. Element:{}", aInNotification.getCometMsg(), aInElementType);
        }
        // The steps below work on a copy, so entries added to its additional info and changed
        // attributes do not reach the cached notification's lists. The entry objects themselves
        // are still shared.
        TapiNotificationNotification lNotification = createShallowCopy(aInNotification.getNotification());
        // The target name is built from the original notification and the message labels. For
        // example, a connectivity service labelled X gets SERVICE_NAME=X.
        lNotification.setTargetObjectName(createTargetObjectName(aInNotification.getNotification(), aInElementType, getTargetName(aInNotification.getCometMsg())));
        // updateDb resolves the FDN and UUID and returns null to drop the event. Nothing after
        // this runs for a dropped event.
        lNotification = updateDb(lNotification, aInElementType, aInNotification.getCometMsg());
        if (lNotification == null) {
            return null;
        }
        // Each published event gets a new notification UUID and time stamp. The target type is
        // then taken from the element type instead of the subclass hook.
        lNotification.setUuid(Uuid.generateUuid());
        lNotification.setEventTimeStamp(generateEventTimeStamp());
        lNotification.setTargetObjectType(TapiNotificationObjectType.fromValue(aInElementType.name()));
        // Connection id and service layer are added only for attribute value changes, and only
        // with the type seen at this point. A rearrange create is switched to attribute value
        // change later, inside populateAdditionalInfoForConnectivityService, so it does not get
        // them here.
        populateConnectionIdForLinkConnectivityAndConnection(lNotification, aInNotification);
        populateRerouteConnection(lNotification,aInNotification,false);
        populateAdditionalInfoForConnectivityService(lNotification, aInElementType, aInNotification.getCometMsg(), aInNotification);
        populateChangedAttributeForConnectivityService(lNotification, aInNotification);
        //Dropping the attribute value change event if its changed attributes list contains only capacity information
        if ((!StringUtils.isEmpty(getAttrValue("availableCapacity", aInNotification.getCometMsg())))
                && (((aInNotification.getNotification().getNotificationType() == TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE)) && (isOnlyCapacityEvent(lNotification)))) {
            // Dropped when the message carries availableCapacity, the original type is attribute
            // value change, and no entry is left once capacity entries are stripped. Whenever
            // isOnlyCapacityEvent is reached, it also removes those entries from a notification
            // that is still published.
            return null;
        }
        return lNotification;
    }

    /**
     * Populates changed attributes (new bandwidth, end points) from the additional info of the COMET message.
     *
     * @param lNotification
     * @param aInNotification
     */
    private void populateChangedAttributeForConnectivityService(TapiNotificationNotification lNotification, NotificationMessage aInNotification) {
        // additionalInfo is read from the top level of the message. newBandwidth is a decimal
        // string scaled by 1,000,000 and truncated to int; for example, "1.25" gives 1250000 KBPS,
        // added through the non-special requested capacity path. Each changedAttribute item
        // containing displayProtectionType reloads the service end points, and a missing row from
        // queryForObject is not caught here.
        HashMap addnlInfo = (HashMap) aInNotification.getCometMsg().get("additionalInfo");
        if (null != addnlInfo) {
            logger.info("AdditionalInfo fetched:{}", addnlInfo);
            List<String> changedAttrList = (ArrayList) addnlInfo.get("changedAttribute");
            if (addnlInfo.get("newBandwidth") != null) {
                try {
                    Float newBandwidth = Float.valueOf((String) addnlInfo.get("newBandwidth"));
                    TapiCommonCapacity requestedCapacity = new TapiCommonCapacity();
                    TapiCommonCapacityValue requestedCapacityValue = new TapiCommonCapacityValue();
                    //Bandwidth value on comet is scaled to the Kbps unit
                    requestedCapacityValue.setValue(((int) (newBandwidth * 1000000)));
                    requestedCapacityValue.setUnit(TapiCommonCapacityUnit.KBPS);
                    requestedCapacity.setTotalSize(requestedCapacityValue);
                    populateRequestedCapacityForConnectivityService(lNotification, requestedCapacity, false);
                } catch (JsonProcessingException e) {
                    logger.warn("Exception while parsing the requested capacity details for changed attributes :{}", e);
                }catch (Exception ex) {
                	logger.error("Exception occurred while processing new bandwidth details:{}",ex);
                }
            }
            if (changedAttrList != null && !changedAttrList.isEmpty()) {
                for (Object attr : changedAttrList) {
                    if (attr.toString().contains("displayProtectionType")) {
                        String invariantConnId = getAttrValue("invariantConnId", aInNotification.getCometMsg());
                        Map<String, Object> parameters = new HashMap<>();
                        parameters.put("invariantConnId".toUpperCase(), invariantConnId);
                        String query = connectivityServiceQueryBuilder.getConnectivityServiceDetailQuery();
                        TapiConnectivityConnectivitycontextConnectivityService lTapiConnectivityService = namedParameterJdbcTemplate.queryForObject(query, parameters,
                                connectivityRowMappers.getTapiConnectivityConnectivityServiceRowMapper(
                                        TapiObjectDepthEnumType.DEPTH_DEFAULT,
                                        lNotification.getTargetObjectIdentifier(),
                                        null));
                        if (lTapiConnectivityService != null) {
                            List<TapiConnectivityConnectivityServiceEndPoint> lTapiConnectivityConnectivityServiceEndPoint = lTapiConnectivityService.getEndPoint();
                            try {
                                populateChangedAttributeInfo(lNotification, "end-point", new ObjectMapper().writeValueAsString(lTapiConnectivityConnectivityServiceEndPoint));
                            } catch (JsonProcessingException e) {
                                logger.warn("Exception while parsing the connectivity service endpoint details for chaneged attributes :{}", e);
                            }
                        }
                    }
                }
            }
        }
    }

    //A create event of a rearrange order is reported as an attribute value change
    private void changeNotificationTypeForRerouteConnection(TapiNotificationNotification lNotification, NotificationMessage aInNotification) {
        // Reads type and orderType through getAttrValue, so either the attributes map or the top
        // level of the message can carry them.
        if (CometUtil.NOTIF_CREATE.equals(getAttrValue("type", aInNotification.getCometMsg())) && "OT_REARRANGE".equals(getAttrValue("orderType", aInNotification.getCometMsg()))) {
            lNotification.setNotificationType(TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE);
        }
    }


    /**
     * This method removes capacity attributes from the changed attributes of the notification
     * and checks if no other changed attribute is left.
     *
     * @param lNotification
     * @return
     */
    protected boolean isOnlyCapacityEvent(TapiNotificationNotification lNotification) {
        // Rebuilds the changed attributes without available-capacity and total-potential-capacity
        // entries. For example, [available-capacity, operational-state] leaves [operational-state]
        // and returns false. The notification coming from createShallowCopy starts with a non-null
        // list.
        try {
            if (logger.isTraceEnabled()) {
                logger.trace("Inside checkAvailableCapacity for object:{}", lNotification.getTargetObjectType());
            }
            List<TapiNotificationNameAndValueChange> changedAttrList = lNotification.getChangedAttributes();
            List<TapiNotificationNameAndValueChange> newChangedAttrList = new ArrayList<>();
            for (TapiNotificationNameAndValueChange attr : changedAttrList) {
                if ("available-capacity".equals(attr.getValueName()) || "total-potential-capacity".equals(attr.getValueName())) {
                    logger.debug("capacity attribute exists in changed-attribute list. Removing it.");
                } else {
                    newChangedAttrList.add(attr);
                }
            }
            // The old list is cleared before the new one is set, so any other holder of that list
            // also sees it emptied.
            lNotification.getChangedAttributes().clear();
            lNotification.setChangedAttributes(newChangedAttrList);
        } catch (Exception e) {
            logger.warn("Exception occurred while removing available-capacity from additionalInfo:{}", e);
        }
        return lNotification.getChangedAttributes().size() == 0 ? true : false;
    }

    /**
     * This will invoke CLOG service.
     *
     * @param connectionName
     */
    protected void invokeClogService(String action, String connectionName) {
        // The key is action concatenated with connection name, so "create" and "svc1" give
        // "createsvc1". When an entry is found, an intermediate completion message is posted, then
        // a stop message with success, and the entry is removed, so a second call for the same key
        // posts nothing.
        logger.info("Inside invokeClogService. Action : {}, Connection Name :{}", action, connectionName);
        if (StringUtils.hasText(connectionName) && StringUtils.hasText(action)) {
            String key = action.concat(connectionName);
            NbiClogMessageWrapper msgWrapper = (NbiClogMessageWrapper) connCacheService.getIfPresent(key);
            if (msgWrapper != null) {
                NbiClogMessageWrapper clogIntMsg = TapiClogService.submitIntermediateClogRequest(msgWrapper.getSessionId(), msgWrapper.getRequestId(), "Request processing completed");
                clogRestService.postIntermediateOpMessage(clogIntMsg);
                NbiClogMessageWrapper clogMsg = TapiClogService.submitStopClogRequest(msgWrapper.getSessionId(), msgWrapper.getRequestId(), RequestStatus.Success);
                clogRestService.postStopOpMessage(clogMsg);
                connCacheService.remove(key);
            } else {
                logger.debug("Object unavailable in cache. Hence skipping CLOG invocation");
            }
        } else {
            logger.debug("Connection name is not available for action {} Hence skipping CLOG invocation", action);
        }
    }

    /**
     * To populate additional info for connectivity service
     *
     * @param lNotification
     * @param aInElementType
     * @param cometMsg
     */
    private void populateAdditionalInfoForConnectivityService(TapiNotificationNotification lNotification, ElementTypeEnum aInElementType, HashMap cometMsg, NotificationMessage aInNotification) {
        // Runs only for connectivity services. A rearrange create is first turned into an
        // attribute value change. Deletions lose their layer protocol name, and creations with an
        // invariant id get the special attribute set. Attribute value changes reload the service
        // rows by invariant id and by the original notification's target id, which is the raw
        // message id rather than the UUID that updateDb put on the copy.
        try {
            if (ElementTypeEnum.CONNECTIVITY_SERVICE.equals(aInElementType)) {

                changeNotificationTypeForRerouteConnection(lNotification, aInNotification);
                //flag to indicate an attribute value change notification
                boolean avcFlag = false;
                if (TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE.equals(lNotification.getNotificationType())) {
                    avcFlag = true;
                }
                if (TapiNotificationNotificationType.OBJECT_DELETION.name().equals(lNotification.getNotificationType().name())) {
                    lNotification.setLayerProtocolName(null);
                } else if (TapiNotificationNotificationType.OBJECT_CREATION.name().equals(lNotification.getNotificationType().name())) {
                    String invariantConnId = getAttrValue("invariantConnId", cometMsg);
                    if (StringUtils.hasText(invariantConnId)) {
                        createConnectivitivityServiceObjectForAvc(invariantConnId, lNotification, aInNotification);
                    }
                } else if (avcFlag) {
                    String invariantConnId = getAttrValue("invariantConnId", cometMsg);
                    if (StringUtils.hasText(invariantConnId)) {
                        Map<String, Object> parameters = new HashMap<>();
                        parameters.put("INVARIANTCONNID", invariantConnId);
                        parameters.put("connectionid", aInNotification.getNotification().getTargetObjectIdentifier());
                        String query = connectivityServiceQueryBuilder.getConnectivityServiceDetailsForNotification();
                        logger.debug("ConnectivityReterivalDaoImpl getTapiConnectivityConnectivityService() Start Processing ConnectivityServiceDetails");
                        // The row mapper returns a whole list, so one queryForObject call yields
                        // every matching service. queryForObject still throws when the query
                        // returns no row.
                        List<TapiConnectivityConnectivitycontextConnectivityService> lTapiConnectivityServiceList = namedParameterJdbcTemplate.queryForObject(query, parameters,
                                connectivityRowMappers.getTapiConnectivityConnectivityServiceRowMapperForNotification(
                                        TapiObjectDepthEnumType.DEPTH_DEFAULT));
                        if (lTapiConnectivityServiceList != null) {
                            for (TapiConnectivityConnectivitycontextConnectivityService lTapiConnectivityService : lTapiConnectivityServiceList) {
                                try {
                                    HashMap lData = (HashMap) cometMsg.get("additionalInfo");
                                    String lChannel = (String) cometMsg.get("channel");
                                    ArrayList<String> changeAttributeList = null;
                                    if (null != lData)
                                        changeAttributeList = (ArrayList) lData.get("changedAttribute");
                                    // On the Trail channel, only settings named in
                                    // additionalInfo.changedAttribute are reported, each as a
                                    // changed attribute taken from the reloaded service. Restore
                                    // priority is reported only when the resilience type is
                                    // control plane managed.
                                    if (null != changeAttributeList && changeAttributeList.contains("defaultReversionMode") && null != lChannel && lChannel.equalsIgnoreCase("/oms1350/events/npr/Trail")) {
                                        populateReversionModeForConnectivityService(lNotification, lTapiConnectivityService.getReversionMode(), true);
                                    }
                                    if (null != changeAttributeList && changeAttributeList.contains("defaultRerouting") && null != lChannel && lChannel.equalsIgnoreCase("/oms1350/events/npr/Trail")) {
                                        populateResilienceTypeForConnectivityService(lNotification, lTapiConnectivityService.getResilienceType(), true);
                                    }
                                    if (null != changeAttributeList && changeAttributeList.contains("defaultPriority") && null != lChannel && lChannel.equalsIgnoreCase("/oms1350/events/npr/Trail")) {
                                    	if(connectionDetailsExtractor.isControlPlaneManaged(lTapiConnectivityService.getResilienceType()))
                                    	        populateRestorePriorityForConnectivityService(lNotification, lTapiConnectivityService.getRestorePriority(), true);
                                    }

                                    //if changed attributes contain pathAlarmMoveMaxAttempt
                                    if (null != changeAttributeList && changeAttributeList.contains("pathAlarmMoveMaxAttempt") && null != lChannel && lChannel.equalsIgnoreCase("/oms1350/events/npr/Trail")) {
                                        // Both path alarm values are read from the message itself,
                                        // not from the reloaded service. The hold-off time goes to
                                        // additional info rather than to changed attributes.
                                        populateChangedAttributeInfo(lNotification, "PATH_ALARM_MOVEMENT_MAX_ATTEMPT", getAttrValue("pathAlarmMoveMaxAttempt", cometMsg));
                                        //if pathAlarmMoveMaxAttempt change to zero dont send holdofftime
                                        if ((getAttrValue("pathAlarmMoveMaxAttempt", cometMsg) != null) && !((getAttrValue("pathAlarmMoveMaxAttempt", cometMsg)).equals("0")))
                                            populateAdditionalInfo(lNotification, "PATH_ALARM_MOVEMENT_HOLD_OFF_TIME", getAttrValue("pathAlarmMoveHoldOffTime", cometMsg));
                                    }
                                    //if changed attributes contain pathAlarmMoveHoldOffTime
                                    if (null != changeAttributeList && changeAttributeList.contains("pathAlarmMoveHoldOffTime") && null != lChannel && lChannel.equalsIgnoreCase("/oms1350/events/npr/Trail")) {
                                        populateChangedAttributeInfo(lNotification, "PATH_ALARM_MOVEMENT_HOLD_OFF_TIME", getAttrValue("pathAlarmMoveHoldOffTime", cometMsg));
                                    }
                                    // On any other channel, and only when there is no
                                    // changedAttribute list at all, the full protection set of the
                                    // reloaded service is reported as changed attributes. On the
                                    // Trail channel without a list, nothing is added.
                                    if (changeAttributeList == null && null != lChannel && !lChannel.equalsIgnoreCase("/oms1350/events/npr/Trail")) {
                                        populateWaitToRevertTimeForConnectivityService(lNotification, lTapiConnectivityService.getWaitToRevertTime(), avcFlag, true);
                                        populateHoldOffTimeForConnectivityService(lNotification, lTapiConnectivityService.getHoldOffTime(), true);
                                        populateReversionModeForConnectivityService(lNotification, lTapiConnectivityService.getReversionMode(), true);
                                        populateResilienceTypeForConnectivityService(lNotification, lTapiConnectivityService.getResilienceType(), true);
                                        // Restore priority only for control plane managed or ASON routed connections.
                                        if ((connectionDetailsExtractor.isControlPlaneManaged(lTapiConnectivityService.getResilienceType()))||(lTapiConnectivityService.getName().stream().anyMatch(x->x.getValueName().equals("ASON_ROUTED") && x.getValue().equals("TRUE")))) {
                                            populateRestorePriorityForConnectivityService(lNotification, lTapiConnectivityService.getRestorePriority(), true);
                                        }
                                    }
                                } catch (Exception e) {
                                    logger.warn("Exception while parsing Connectivity Service Object:{}", e.getMessage());
                                }
                            }
                        }
                        // Runs after the loop even when no service row came back, using the raw
                        // connection id from the parameters.
                        populateRequestedCapacityForDsrOduFlex(lNotification, cometMsg, (String) parameters.get("connectionid"));
                    }
                }
            }

        } catch (Exception e) {
            // Failures are logged, and the notification continues with whatever was added before
            // the failure.
            logger.warn("Exception while fetching the Connectivity service object {} ", e);
        }
    }

    /**
     * The service name needs to be removed from the additionalInfo attributes for connectivity-service event

     * @param lTapiNotification
     */
	private void removeServiceNameFromAdditionalInfoAttributes(TapiNotificationNotification lTapiNotification){
		// Removes one SERVICE_NAME entry from additional info using the same null-tolerant removal
		// as for signalType.
		List<TapiCommonNameAndValue> lTapiCommonNameAndVal = lTapiNotification.getAdditionalInfo();
		if(lTapiCommonNameAndVal != null){
			TapiCommonNameAndValue lTapiCommonNameAndValue = lTapiCommonNameAndVal.stream().filter(tapiCommonNameAndValue -> "SERVICE_NAME".equals(tapiCommonNameAndValue.getValueName())).findAny().orElse(null);
			lTapiCommonNameAndVal.remove(lTapiCommonNameAndValue);
			lTapiNotification.setAdditionalInfo(lTapiCommonNameAndVal);
		}
	}

    /**
     * A special AVC event reports the value only as a changed attribute. Otherwise it goes to
     * additional info and, for attribute value change notifications, also to changed attributes.
     * The value is written as JSON by a default ObjectMapper.
     */
    protected void populateRequestedCapacityForConnectivityService(TapiNotificationNotification lNotification, TapiCommonCapacity requestedCapacity, boolean isSpecialAVCEvent) throws JsonProcessingException {
        if (requestedCapacity != null) {
            if (isSpecialAVCEvent) {
                populateChangedAttributeInfo(lNotification, "requested-capacity", new ObjectMapper().writeValueAsString(requestedCapacity));
            } else {
                populateAdditionalInfo(lNotification, "requested-capacity", new ObjectMapper().writeValueAsString(requestedCapacity));
                if (TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE.equals(lNotification.getNotificationType())) {
                    populateChangedAttributeInfo(lNotification, "requested-capacity", new ObjectMapper().writeValueAsString(requestedCapacity));
                }
            }
        }
    }

    /**
     * Same routing as requested capacity, with the integer written as text, so 50 becomes "50".
     */
    protected void populateHoldOffTimeForConnectivityService(TapiNotificationNotification lNotification, Integer holdOffTime, boolean isSpecialAVCEvent) {
        if (holdOffTime != null) {
            if (isSpecialAVCEvent) {
                populateChangedAttributeInfo(lNotification, "hold-off-time", String.valueOf(holdOffTime));
            } else {
                populateAdditionalInfo(lNotification, "hold-off-time", String.valueOf(holdOffTime));

                if (TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE.equals(lNotification.getNotificationType())) {
                    populateChangedAttributeInfo(lNotification, "hold-off-time", String.valueOf(holdOffTime));
                }
            }
        }
    }

    /**
     * The special case writes only the changed attribute. Otherwise the value goes to additional
     * info, and for attribute value changes the changed-attribute copy is made outside the null
     * check.
     */
    protected void populateResilienceTypeForConnectivityService(TapiNotificationNotification lNotification, TapiTopologyResilienceType resilienceType, boolean isSpecialAVCEvent) throws JsonProcessingException {
        if (resilienceType != null) {
            if (isSpecialAVCEvent) {
                populateChangedAttributeInfo(lNotification, "resilience-type", new ObjectMapper().writeValueAsString(resilienceType));
            } else {
                populateAdditionalInfo(lNotification, "resilience-type", new ObjectMapper().writeValueAsString(resilienceType));
            }
        }
        if (TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE.equals(lNotification.getNotificationType()) && !isSpecialAVCEvent) {
            populateChangedAttributeInfo(lNotification, "resilience-type", new ObjectMapper().writeValueAsString(resilienceType));
        }
    }

    /**
     * Same routing as hold-off time, using the enum constant name rather than JSON.
     */
    protected void populateReversionModeForConnectivityService(TapiNotificationNotification lNotification, TapiConnectivityReversionMode reversionMode, boolean isSpecialAVCEvent) {
        if (reversionMode != null) {
            if (isSpecialAVCEvent) {
                populateChangedAttributeInfo(lNotification, "reversion-mode", reversionMode.name());
            } else {
                populateAdditionalInfo(lNotification, "reversion-mode", reversionMode.name());

                if (TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE.equals(lNotification.getNotificationType())) {
                    populateChangedAttributeInfo(lNotification, "reversion-mode", reversionMode.name());
                }
            }
        }
    }

    /**
     * Service type reaches changed attributes only for special AVC events, and additional info
     * otherwise.
     */
    protected void populateServiceTypeForConnectivityService(TapiNotificationNotification lNotification, TapiConnectivityServiceType serviceType, boolean isSpecialAVCEvent) {
        if (serviceType != null) {
            if (isSpecialAVCEvent) {
                populateChangedAttributeInfo(lNotification, "service-type", serviceType.name());
            } else {
                populateAdditionalInfo(lNotification, "service-type", serviceType.name());
            }
        }
    }

    /**
     * The avcFlag argument, not the notification type, decides the changed-attribute copy.
     * isSpecialAVCEvent is a Boolean where only TRUE selects the special path, so null behaves as
     * false.
     */
    private void populateConnectionRefForConnectivityService(TapiNotificationNotification lNotification, List<TapiConnectivityConnectionRef> connection, boolean avcFlag, Boolean isSpecialAVCEvent) throws JsonProcessingException {
        if (connection != null && !connection.isEmpty()) {
            if (Boolean.TRUE.equals(isSpecialAVCEvent)) {
                populateChangedAttributeInfo(lNotification, "connection", new ObjectMapper().writeValueAsString(connection));
            } else {
                populateAdditionalInfo(lNotification, "connection", new ObjectMapper().writeValueAsString(connection));
                if (avcFlag) {
                    populateChangedAttributeInfo(lNotification, "connection", new ObjectMapper().writeValueAsString(connection));
                }
            }
        }
    }

    /**
     * Skipped for a null or empty list. Otherwise the whole list is written as one JSON value.
     */
    protected void populatePreferredTransportLayerForConnectivityService(TapiNotificationNotification lNotification, List<TapiCommonLayerProtocolName> preferredTransportLayer, boolean isSpecialAVCEvent) throws JsonProcessingException {
        if (preferredTransportLayer != null && !preferredTransportLayer.isEmpty()) {
            if (isSpecialAVCEvent) {
                populateChangedAttributeInfo(lNotification, "preferred-transport-layer", new ObjectMapper().writeValueAsString(preferredTransportLayer));
            } else {
                populateAdditionalInfo(lNotification, "preferred-transport-layer", new ObjectMapper().writeValueAsString(preferredTransportLayer));
            }
        }
    }

    /**
     * With no end points, no entry is added. SIP creation notifications are generated for both
     * port ends instead and appended to lNotificationMsgList.
     */
    protected void populateEndPointsForConnectivityService(NotificationMessage aInNotification, TapiNotificationNotification lNotification, List<TapiConnectivityConnectivityServiceEndPoint> endPoint, boolean isSpecialAVCEvent, List<TapiNotificationNotification> lNotificationMsgList) throws JsonProcessingException {
        if (endPoint != null && !endPoint.isEmpty()) {
            if (isSpecialAVCEvent) {
                populateChangedAttributeInfo(lNotification, "end-point", objMapper.writeValueAsString(endPoint));
            } else {
                populateAdditionalInfo(lNotification, "end-point", objMapper.writeValueAsString(endPoint));
            }
        } else {
            generateSipForCS(aInNotification, lNotification, lNotificationMsgList);
        }
    }

    /**
     * Port id, port name and NE name are read from the raw message for each end. A failure at the
     * A end also skips the Z end and is logged.
     */
    private void generateSipForCS(NotificationMessage aInNotification, TapiNotificationNotification lNotification, List<TapiNotificationNotification> lNotificationMsgList) {
        try {
            String aPortId = getAttrValue("aPortId", aInNotification.getCometMsg());
            String zPortId = getAttrValue("zPortId", aInNotification.getCometMsg());

            String aPortName = getAttrValue("a1PortName", aInNotification.getCometMsg());
            String zPortName = getAttrValue("z1PortName", aInNotification.getCometMsg());

            String a1NeName = getAttrValue("a1NeName", aInNotification.getCometMsg());
            String z1NeName = getAttrValue("z1NeName", aInNotification.getCometMsg());

            generateSIPForConnectivityService(aInNotification, lNotification, lNotificationMsgList, aPortId, aPortName, a1NeName);
            generateSIPForConnectivityService(aInNotification, lNotification, lNotificationMsgList, zPortId, zPortName, z1NeName);
        } catch (Exception e) {
            logger.error("Exception occurred in generateSipForCS: {}", e.toString());
        }
    }

    /**
     * SIP rows are fetched only when both port id and NE name have text. The port name is used
     * only for naming.
     */
    private void generateSIPForConnectivityService(NotificationMessage aInNotification, TapiNotificationNotification lNotification, List<TapiNotificationNotification> lNotificationMsgList, String portId, String portName, String neName) {
        List<Map<String, String>> sipList = null;
        logger.info("Generating SIP for connectivity-service :{}. TPID: {}, TPName: {},  NEName: {}", lNotification.getTargetObjectIdentifier(), portId, portName, neName);
        if (StringUtils.hasText(portId) && StringUtils.hasText(neName)) {
            sipList = dbTaskManager.getServiceInterfacePointDetailList(getQueryParamForSIP(portId));
        }
        if (sipList != null && !sipList.isEmpty()) {
            generateSipNotificationForCS(aInNotification, sipList, portId, portName, neName, lNotificationMsgList);
        } else if (logger.isDebugEnabled()) {
            logger.debug("No SIPs retrieved from the database for the port:{}", portId);
        }
    }

    /**
     * SIP rows already mapped to a UUID are skipped. Each remaining SIP gets a persisted UUID from
     * getPersistedUuidForSip and a creation notification copied from the received one. Its
     * additional info is rebuilt from ADMIN_STATE, INSTALLED, TPID, INPUTRATE and EFFECTIVERATE,
     * and it takes the next sequence number. A failure for one SIP is logged and the loop
     * continues with the next.
     */
    private void generateSipNotificationForCS(NotificationMessage aInNotificationMsg, List<Map<String, String>> sipList, String portId, String portName, String neName, List<TapiNotificationNotification> lNotificationMsgList) {
        if (logger.isDebugEnabled()) {
            logger.debug("Inside generateSipNotificationForCS...NotificationType:{}, portId:{}, portName: {}, neName:{}", TapiNotificationNotificationType.OBJECT_CREATION, portId, portName, neName);
        }

        String sipName;
        String sipSupportedLayerProtocol;
        String adminState;
        String tpid;
        String layerProtocolQualifier;
        String effectiverate;
        String lTargetUuid = null;
        String sipFdn;
        Iterator<Map<String, String>> lSipList = sipList.iterator();
        while (lSipList.hasNext()) {
            Map<String, String> lSipMap = lSipList.next();
            sipFdn = lSipMap.get("SERVICE_INTERFACE_POINT_FDN");
            layerProtocolQualifier = lSipMap.get("LAYERPROTOCOLQUALIFIER");
            // A SIP already mapped to a UUID gets no creation notification
            lTargetUuid = tapiUuidFdnMapperDaoImpl.getUuidMappedToFdn(sipFdn, ElementTypeEnum.SERVICE_INTERFACE_POINT);
            if (StringUtils.hasText(lTargetUuid)) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Service Interface Point already available for the supported layer rate. Hence no create notification generated for FDN({}) against notification", sipFdn);
                }
            } else {
                lTargetUuid = tapiUuidFdnMapperDaoImpl.getPersistedUuidForSip(sipFdn, portId, ElementTypeEnum.SERVICE_INTERFACE_POINT, layerProtocolQualifier, portId);
                sipName = lSipMap.get("TPNAME");
                sipSupportedLayerProtocol = lSipMap.get("INPUTRATE");
                adminState = lSipMap.get("ADMIN_STATE");
                effectiverate = lSipMap.get("EFFECTIVERATE");
                tpid = lSipMap.get("TPID");

                if (logger.isDebugEnabled()) {
                    logger.debug("SIP_FDN:({}),SIP_NAME:({}),SIP_SUPPORTED_LAYER_PROTOCOL:({}), ADMIN_STATE:({}), EFFECTIVERATE:({})", sipFdn, sipName, sipSupportedLayerProtocol, adminState, effectiverate);
                }

                TapiNotificationNotification lNotification = createDeepCopy(aInNotificationMsg.getNotification());
                try {
                    lNotification.setUuid(Uuid.generateUuid());
                    lNotification.setTargetObjectName(setTargetObjName(neName, portName));

                    lNotification.setEventTimeStamp(generateEventTimeStamp());
                    // The layer protocol follows the SIP FDN text: ODU first, then the DSR marker,
                    // else photonic media. An FDN containing both ODU and the DSR marker is
                    // therefore ODU.
                    if (sipFdn.contains("ODU")) {
                        lNotification.setLayerProtocolName(TapiCommonLayerProtocolName.ODU);
                    } else if (sipFdn.contains(CometUtil.DSR_LAYER_RATE)) {
                        lNotification.setLayerProtocolName(TapiCommonLayerProtocolName.DSR);
                    } else {
                        lNotification.setLayerProtocolName(TapiCommonLayerProtocolName.PHOTONIC_MEDIA);
                    }

                    lNotification.setTargetObjectType(TapiNotificationObjectType.fromValue(ElementTypeEnum.SERVICE_INTERFACE_POINT.name()));
                    lNotification.setNotificationType(TapiNotificationNotificationType.OBJECT_CREATION);
                    // Reset the additional info copied from the received notification before filling in the SIP attributes
                    lNotification.setAdditionalInfo(null);
                    // Both states come from the one ADMIN_STATE value through getSipState. The
                    // lifecycle and qualifier entries below are added with
                    // getAdditionalInfo().add, so they rely on the list existing after these
                    // calls.
                    populateAdditionalInfo(lNotification, "administrative-state", getSipState("administrative-state", adminState));
                    populateAdditionalInfo(lNotification, "operational-state", getSipState("operational-state", adminState));

                    // Add the lifecycle attribute manually for Service Interface Point OBJECT_CREATION notification
                    if (lNotification.getNotificationType() == TapiNotificationNotificationType.OBJECT_CREATION) {
                        TapiCommonNameAndValue commonNameAndValue = new TapiCommonNameAndValue();
                        commonNameAndValue.setValue(TapiLifecycleState.INSTALLED.name());
                        commonNameAndValue.setValueName("lifecycle-state");
                        lNotification.getAdditionalInfo().add(commonNameAndValue);
                    }

                    populateAdditionalInfo(lNotification, "ObjectIdentifier", tpid);

                    TapiCommonNameAndValue commonNameAndValue = new TapiCommonNameAndValue();
                    commonNameAndValue.setValue(sipSupportedLayerProtocol);
                    commonNameAndValue.setValueName("supported-layer-protocol-qualifier");
                    lNotification.getAdditionalInfo().add(commonNameAndValue);

                    populateAdditionalInfo(lNotification, "SIGNAL_TYPE", effectiverate);
                    lNotification.setTargetObjectIdentifier(lTargetUuid);
                    lNotification.setSequenceNumber(getNextSequenceNumber());

                    //setting changed-Attribute field as null
                    //(in-case of OBJECT_CREATION and OBJECT_DELETION)
                    if (lNotification.getNotificationType() == TapiNotificationNotificationType.OBJECT_CREATION || lNotification.getNotificationType() == TapiNotificationNotificationType.OBJECT_DELETION) {
                        lNotification.setChangedAttributes(null);
                    }

                    if (logger.isDebugEnabled()) {
                        logger.debug("SIP notification ready:{}", lNotification.toString());
                    }

                    lNotificationMsgList.add(lNotification);
                } catch (Exception e) {
                    if (logger.isWarnEnabled())
                        logger.warn("Exception while creating FDN-UUID database map for notification uuid ({}), target object name ({}). Error message: {}", lNotification.getUuid(), lNotification.getTargetObjectName(), e);
                }
            }
        }
    }

    /**
     * Single named parameter tpid for the SIP detail query.
     */
    private Map<String, Object> getQueryParamForSIP(String portId) {
        Map<String, Object> mapParams = new HashMap<String, Object>();
        mapParams.put("tpid", portId);
        return mapParams;
    }

    /**
     * SIP_NAME joins NE name and port name with a colon, so NE1 and 1-2-3 give "NE1:1-2-3". An
     * INVENTORY_ID entry follows when exactly one slot info is found.
     */
    private List<TapiCommonNameAndValue> setTargetObjName(String lTargetName, String lPortName) {
        List<TapiCommonNameAndValue> lTargetNameList = new ArrayList<TapiCommonNameAndValue>();
        TapiCommonNameAndValue lTargetNameAndValue = new TapiCommonNameAndValue();
        lTargetNameList.add(lTargetNameAndValue);
        lTargetNameAndValue.setValueName("SIP_NAME");
        lTargetNameAndValue.setValue(lTargetName + ":" + lPortName);
        populateInventoryId(lTargetName, lPortName, lTargetNameList);
        return lTargetNameList;
    }

    /**
     * Service layer name goes to changed attributes when special, otherwise to additional info
     * only.
     */
    protected void populateServiceLayerForConnectivityService(TapiNotificationNotification lNotification, TapiCommonLayerProtocolName serviceLayer, boolean isSpecialAVCEvent) {
        if (serviceLayer != null) {
            if (isSpecialAVCEvent) {
                populateChangedAttributeInfo(lNotification, "service-layer", serviceLayer.name());
            } else {
                populateAdditionalInfo(lNotification, "service-layer", serviceLayer.name());
            }
        }
    }

    /**
     * Like hold-off time, except that the avcFlag argument rather than the notification type
     * decides the extra changed-attribute copy.
     */
    protected void populateWaitToRevertTimeForConnectivityService(TapiNotificationNotification lNotification, Integer waitToRevertTime, boolean avcFlag, boolean isSpecialAVCEvent) {
        if (waitToRevertTime != null) {
            if (isSpecialAVCEvent) {
                populateChangedAttributeInfo(lNotification, "wait-to-revert-time", String.valueOf(waitToRevertTime));
            } else {
                populateAdditionalInfo(lNotification, "wait-to-revert-time", String.valueOf(waitToRevertTime));
                if (avcFlag) {
                    populateChangedAttributeInfo(lNotification, "wait-to-revert-time", String.valueOf(waitToRevertTime));
                }
            }
        }
    }

    /**
     * With the flag set, restore priority is reported only as a changed attribute. Without it,
     * only additional info is written, with no attribute-value-change copy.
     */
    protected void populateRestorePriorityForConnectivityService(TapiNotificationNotification lNotification, Integer restorePriority, boolean isRestoreFlag) {
        if (restorePriority != null) {
            if (isRestoreFlag) {
                populateChangedAttributeInfo(lNotification, "restore-priority", String.valueOf(restorePriority));
            } else {
                populateAdditionalInfo(lNotification, "restore-priority", String.valueOf(restorePriority));
            }
        }
    }

    /**
     * Lock-out is written as "true" or "false", to changed attributes when the flag is set and to
     * additional info otherwise.
     */
    protected void populateLockOutForConnectivityService(TapiNotificationNotification lNotification, Boolean isLockOut, boolean isLockOutFlag) {
        if (isLockOut != null) {
            if (isLockOutFlag) {
                populateChangedAttributeInfo(lNotification, "is-lock-out", String.valueOf(isLockOut));
            } else {
                populateAdditionalInfo(lNotification, "is-lock-out", String.valueOf(isLockOut));
            }
        }
    }

    /**
     * Direction enum name goes to changed attributes when the flag is set, otherwise to additional
     * info.
     */
    protected void populateConnectivityDirectionForConnectivityService(TapiNotificationNotification lNotification, TapiCommonForwardingDirection connectivityDirection, boolean isDirectionFlag) {
        if (connectivityDirection != null) {
            if (isDirectionFlag) {
                populateChangedAttributeInfo(lNotification, "connectivity-direction", connectivityDirection.name());
            } else {
                populateAdditionalInfo(lNotification, "connectivity-direction", connectivityDirection.name());
            }
        }
    }

    /**
     * Like wait-to-revert time: the last flag selects the changed-attribute-only path, and avcFlag
     * adds the copy in the other path.
     */
    protected void populateLifeCycleStateForConnectivityService(TapiNotificationNotification lNotification, TapiCommonLifecycleState lifecycleState, boolean avcFlag, boolean islifeCycleFlag) {
        if (lifecycleState != null) {
            if (islifeCycleFlag) {
                populateChangedAttributeInfo(lNotification, "lifecycle-state", lifecycleState.name());
            } else {
                populateAdditionalInfo(lNotification, "lifecycle-state", lifecycleState.name());
                if (avcFlag) {
                    populateChangedAttributeInfo(lNotification, "lifecycle-state", lifecycleState.name());
                }
            }
        }
    }

    /**
     * Same flag rules as the lifecycle state helper, applied to the operational state enum name.
     */
    protected void populateOperationStateForConnectivityService(TapiNotificationNotification lNotification, TapiCommonOperationalState operationalState, boolean avcFlag, boolean isOperatonalStateFlag) {
        if (operationalState != null) {
            if (isOperatonalStateFlag) {
                populateChangedAttributeInfo(lNotification, "operational-state", operationalState.name());
            } else {
                populateAdditionalInfo(lNotification, "operational-state", operationalState.name());
                if (avcFlag) {
                    populateChangedAttributeInfo(lNotification, "operational-state", operationalState.name());
                }
            }
        }
    }

    /**
     * Same flag rules as the lifecycle state helper, applied to the administrative state enum
     * name.
     */
    protected void populateAdminStateForConnectivityService(TapiNotificationNotification lNotification, TapiCommonAdministrativeState administrativeState, boolean avcFlag, boolean isAdminStateFlag) {
        if (administrativeState != null) {
            if (isAdminStateFlag) {
                populateChangedAttributeInfo(lNotification, "administrative-state", administrativeState.name());
            } else {
                populateAdditionalInfo(lNotification, "administrative-state", administrativeState.name());
                if (avcFlag) {
                    populateChangedAttributeInfo(lNotification, "administrative-state", administrativeState.name());
                }
            }
        }
    }

    /**
     * With the flag set, changed attributes are replaced, not merged, by the name entries minus
     * service name and latency items. Callers therefore run it before the other changed-attribute
     * helpers. Without the flag, the name list itself becomes the additional info and replaces
     * what was there.
     */
    protected void populateConnectivityServiceName(TapiNotificationNotification lNotification,
            List<TapiCommonNameAndValue> name, boolean isNameFlag) {
        if (isNameFlag) {
            List<TapiNotificationNameAndValueChange> changedAttributes = new ArrayList<>();
            for (TapiCommonNameAndValue lTapiCommonNameAndValue : name) {

                // Service name and latency attributes are not reported as changed attributes.
                if (!"SERVICE_NAME".equals(lTapiCommonNameAndValue.getValueName())
                        && !"LATENCY_STATUS".equals(lTapiCommonNameAndValue.getValueName())
                        && !"LATENCY_TIMESTAMP".equals(lTapiCommonNameAndValue.getValueName())
                        && !"ACTUAL_LATENCY_PROTECTION"
                        .equals(lTapiCommonNameAndValue.getValueName())
                        && !"ACTUAL_LATENCY_WORK".equals(lTapiCommonNameAndValue.getValueName())) {

                    TapiNotificationNameAndValueChange lTapiNotificationNameAndValueChange = new TapiNotificationNameAndValueChange();
                    lTapiNotificationNameAndValueChange.setNewValue(lTapiCommonNameAndValue.getValue());
                    lTapiNotificationNameAndValueChange.setValueName(lTapiCommonNameAndValue.getValueName());
                    changedAttributes.add(lTapiNotificationNameAndValueChange);
                }
            }
            lNotification.setChangedAttributes(changedAttributes);
        } else {
            lNotification.setAdditionalInfo(name);
        }

    }

    /**
     * For attribute value changes, adds service-layer from the copy's layer protocol and
     * CONNECTION_ID from the original notification's target id, which is the raw message id rather
     * than the resolved UUID.
     */
    private void populateConnectionIdForLinkConnectivityAndConnection(TapiNotificationNotification lNotification,
            NotificationMessage aInNotification) {

        if (TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE.name()
                .equals(lNotification.getNotificationType().name())) {
            populateAdditionalInfo(lNotification, "service-layer", lNotification.getLayerProtocolName().name());
            populateAdditionalInfo(lNotification, "CONNECTION_ID",
                    aInNotification.getNotification().getTargetObjectIdentifier());
        }
    }

    /**
     * Resolves the FDN, then the UUID, and drops the event by returning null when there is no FDN,
     * no UUID, the text "null", or any exception. A connection or MC connection creation also
     * updates its lower connection. Link and node types get a topology-uuid entry, and every type
     * except NODE gets a layer protocol from the message layer rate or the FDN.
     */
    protected TapiNotificationNotification updateDb(TapiNotificationNotification aInOutNotification,
            ElementTypeEnum aInElementType, HashMap aInMessage) {

        TapiNotificationNotification lNotification = aInOutNotification;

        try {

            String lFdn = getTapiInternalDbFormatFdnAndLayerRate(lNotification, aInElementType, aInMessage);

            if (lFdn != null) {
                String lTargetObject = getTapiNotifTargetObject(lNotification, lFdn, aInElementType, aInMessage);
                // The text "null" is treated like a missing UUID.
                if (lTargetObject == null || lTargetObject.equals("null")) {

                    if (logger.isInfoEnabled()) {
                        logger.info("Received comet message is not supported for T-API notification. Drop it.({})",
                                aInMessage.toString());
                    }

                    return null;
                }

                if (aInOutNotification.getNotificationType().equals(TapiNotificationNotificationType.OBJECT_CREATION)&&
                		(ElementTypeEnum.CONNECTION.equals(aInElementType) || ElementTypeEnum.MCCONNECTION.equals(aInElementType))) {
                	updateSncConnectionParent(lTargetObject);
                }
                
                lNotification.setTargetObjectIdentifier(lTargetObject);

                populateInfoForLink(lNotification, aInElementType, aInMessage);

                if (!ElementTypeEnum.NODE.name().equals(aInElementType.name()))
                    populateLayerProtocolName(lFdn, lNotification, getAttrValue("layerRate", aInMessage));
            } else {
                if (dbUpdateLogger.isDebugEnabled()) {
                    dbUpdateLogger.debug(
                            "Unable to update DB as FDN is empty for target-object : ({}) and target-object-type : ({}).",
                            ((TapiCommonNameAndValue) lNotification.getTargetObjectName().get(0)).getValue(),
                            lNotification.getTargetObjectType());
                }

                lNotification = null;
            }
        }

        catch (SQLException e) {

            // log the failure and drop the notification.
            if (dbUpdateLogger.isWarnEnabled()) {
                dbUpdateLogger.warn(
                        "SQL Exception while creating FDN-UUID database map for notification uuid ({}), target object name ({}). Error message: {}",
                        lNotification.getUuid(), lNotification.getTargetObjectName(), e.getMessage());

            }

            lNotification = null;

        }

        catch (Exception e) {

            // log the failure and drop the notification.
            if (dbUpdateLogger.isWarnEnabled()) {
                dbUpdateLogger.warn(
                        "Exception while creating FDN-UUID database map for notification uuid ({}), target object name ({}). Error message: {}",
                        lNotification.getUuid(), lNotification.getTargetObjectName(), e.getMessage());

            }

            lNotification = null;

        }

        return lNotification;
    }

	/**
	 * Passes the new connection UUID to updateLowerConnection, only for connection and MC
	 * connection creations.
	 */
	private void updateSncConnectionParent(String lTargetObject) {
		if (logger.isTraceEnabled()) {
            logger.trace("Inside updateSncConnectionParent. Connection UUID:{}:", lTargetObject);
        }
		dbTaskManager.updateLowerConnection(lTargetObject);
    }

    /**
     * The message layer rate takes precedence over the FDN. Text containing odu in any case gives
     * ODU, text containing dsr gives DSR, and anything else gives photonic media. For example,
     * "ODU4" gives ODU and "och" gives PHOTONIC_MEDIA.
     */
    protected void populateLayerProtocolName(String fdn, TapiNotificationNotification lNotif, String layerRate) {
        String layerRateName = null;
        if (StringUtils.hasText(layerRate)) {
            layerRateName = layerRate;
        } else {
            layerRateName = fdn;
        }
        if (layerRateName.toLowerCase().contains("ODU".toLowerCase())) {
            lNotif.setLayerProtocolName(TapiCommonLayerProtocolName.ODU);
        } else if (layerRateName.toLowerCase().contains("dsr")) {
            lNotif.setLayerProtocolName(TapiCommonLayerProtocolName.DSR);
        } else {
            lNotif.setLayerProtocolName(TapiCommonLayerProtocolName.PHOTONIC_MEDIA);
        }

    }

    /**
     * Null for a blank equipment name. Only SIP types get a value: the NE name from the tpName map
     * joined with a colon, plus INVENTORY_ID, or the bare name when the NE name is missing. Other
     * types get a single entry with neither name nor value set.
     */
    protected List<TapiCommonNameAndValue> setTargetObjName(NotificationMessage aInNotification,
            ElementTypeEnum aInElementType, String aInEqName) {

        if (!StringUtils.hasText(aInEqName)) {
            return null;
        }

        else {
            List<TapiCommonNameAndValue> lTargetNameList = new ArrayList<>();

            TapiCommonNameAndValue lTargetNameAndValue = new TapiCommonNameAndValue();
            lTargetNameList.add(lTargetNameAndValue);

            if (aInElementType.equals(ElementTypeEnum.SERVICE_INTERFACE_POINT)) {

                lTargetNameAndValue.setValueName("SIP_NAME");
                String lTargetName = getTpNameValue("neName", aInNotification.getCometMsg());

                if (StringUtils.hasText(lTargetName)) {

                    lTargetNameAndValue.setValue(lTargetName + ':' + aInEqName);

                    populateInventoryId(lTargetName, aInEqName, lTargetNameList);
                } else {
                    lTargetNameAndValue.setValue(aInEqName);
                }
            }

            return lTargetNameList;

        }

    }

    /**
     * queryForObject expects exactly one distinct slot info. None or several throw, and the error
     * is caught and logged, so the list simply has no INVENTORY_ID.
     */
    protected void populateInventoryId(String lTargetName, String aInEqName,
            List<TapiCommonNameAndValue> lTargetNameList) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("neName", lTargetName);
        params.put("tpNativeName", aInEqName);
        String inventoryId = null;
        try {
            String tpSlotInfo = namedParameterJdbcTemplate.queryForObject(
                    "select distinct t.slotinfo from tp t join ason_ne n on n.wdmnodehandle = t.neid where n.userlabel = :neName and t.tpnativename = :tpNativeName and t.slotinfo is not null",
                    params, String.class);
            inventoryId = tapiCommonUtil.prepareInventoryID(aInEqName, lTargetName, tpSlotInfo);

            if (StringUtils.hasText(inventoryId)) {
                TapiCommonNameAndValue lTargetNameAndVal = new TapiCommonNameAndValue();
                lTargetNameList.add(lTargetNameAndVal);
                lTargetNameAndVal.setValueName("INVENTORY_ID");
                lTargetNameAndVal.setValue(inventoryId);
            }
        } catch (Exception e) {
            logger.warn("Could not set the INVENTORY_ID  for port {} : {}", aInEqName, e);
        }
    }


    /*
     * Create a shallow copy of the notification.
     */
    protected TapiNotificationNotification createShallowCopy(TapiNotificationNotification aInNotification) {
        // Scalar fields and the target name list reference are copied as they are. Additional info
        // and changed attributes go into new LinkedLists, always non-null, so additions to the
        // copy leave the source lists unchanged. The layer protocol is taken through the
        // overridable getLayerProtocolName(notification).
        TapiNotificationNotification lNotification = new TapiNotificationNotification();
        lNotification.setName(aInNotification.getName());
        lNotification.setUuid(aInNotification.getUuid());
        lNotification.setTargetObjectType(aInNotification.getTargetObjectType());
        lNotification.setAdditionalText(aInNotification.getAdditionalText());
        lNotification.setEventTimeStamp(aInNotification.getEventTimeStamp());

        // copy additional info into a new list, empty when the source has none.
        List<TapiCommonNameAndValue> lAddnInfo = new LinkedList<>();
        if (aInNotification.getAdditionalInfo() != null) {
            lAddnInfo.addAll(aInNotification.getAdditionalInfo());
        }
        lNotification.setAdditionalInfo(lAddnInfo);
        lNotification.setTcaInfo(aInNotification.getTcaInfo());
        lNotification.setTargetObjectIdentifier(aInNotification.getTargetObjectIdentifier());
        lNotification.setNotificationType(aInNotification.getNotificationType());
        lNotification.setTargetObjectName(aInNotification.getTargetObjectName());
        lNotification.setLayerProtocolName(getLayerProtocolName(aInNotification));
        lNotification.setSourceIndicator(TapiNotificationSourceIndicator.MANAGEMENT_OPERATION);
        lNotification.setAlarmInfo(aInNotification.getAlarmInfo());
        List<TapiNotificationNameAndValueChange> lChangedInfo = new LinkedList<>();
        if (aInNotification.getChangedAttributes() != null) {
            lChangedInfo.addAll(aInNotification.getChangedAttributes());
        }
        lNotification.setChangedAttributes(lChangedInfo);

        return lNotification;
    }

    /**
     * Overridable source of the layer protocol copied by createShallowCopy. The base returns the
     * stored value.
     */
    protected TapiCommonLayerProtocolName getLayerProtocolName(TapiNotificationNotification aInNotification) {
        return aInNotification.getLayerProtocolName();
    }

    /*
     * Create a copy of the notification with new lists and without the signal type
     * in its changed attributes.
     */
    protected TapiNotificationNotification createDeepCopy(TapiNotificationNotification aInNotification) {
        // Like createShallowCopy but with ArrayLists, the stored layer protocol read directly, and
        // one signalType changed attribute removed. The target name list and all entry objects are
        // still shared with the source.
        TapiNotificationNotification lNotification = new TapiNotificationNotification();
        lNotification.setName(aInNotification.getName());
        lNotification.setUuid(aInNotification.getUuid());
        lNotification.setTargetObjectType(aInNotification.getTargetObjectType());
        lNotification.setAdditionalText(aInNotification.getAdditionalText());
        lNotification.setEventTimeStamp(aInNotification.getEventTimeStamp());

        // copy additional info into a new list, empty when the source has none.
        List<TapiCommonNameAndValue> lAddnInfo = new ArrayList<>();
        if (aInNotification.getAdditionalInfo() != null) {
            lAddnInfo.addAll(aInNotification.getAdditionalInfo());
        }
        lNotification.setAdditionalInfo(lAddnInfo);
        lNotification.setTcaInfo(aInNotification.getTcaInfo());
        lNotification.setTargetObjectIdentifier(aInNotification.getTargetObjectIdentifier());
        lNotification.setNotificationType(aInNotification.getNotificationType());
        lNotification.setTargetObjectName(aInNotification.getTargetObjectName());
        lNotification.setLayerProtocolName(aInNotification.getLayerProtocolName());
        lNotification.setSourceIndicator(TapiNotificationSourceIndicator.MANAGEMENT_OPERATION);
        lNotification.setAlarmInfo(aInNotification.getAlarmInfo());
        List<TapiNotificationNameAndValueChange> lAddnInfo1 = new ArrayList<>();
        if (aInNotification.getChangedAttributes() != null) {
            lAddnInfo1.addAll(aInNotification.getChangedAttributes());
        }

        lNotification.setChangedAttributes(lAddnInfo1);
        removeSignalTypeFromChangedAttributes(lNotification);
        return lNotification;
    }

    /**
     * The nested attributes map is searched first and wins even when the top level holds a
     * different value. A null at both levels gives null; anything else goes through
     * String.valueOf, so Integer 5 gives "5" and an empty string stays empty.
     */
    protected String getAttrValue(String aInAttrName, HashMap aInMessage) {
        HashMap lData = (HashMap) aInMessage.get("attributes");
        Object lAttrValue = null;
        if (lData != null) {
            lAttrValue = lData.get(aInAttrName);
            if (lAttrValue == null && aInAttrName.equals("invariantConnId")) {
                // Special Handling for this attribute due to difference in case of 'ID'
                // appearing in the invariantConnId string.
                lAttrValue = lData.get("invariantConnID");
            }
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
     * Removes the attribute from the nested map when it is there, and otherwise from the top
     * level, never both. The same map instance is returned.
     */
    protected HashMap removeAttrValue(String aInAttrName, HashMap aInMessage) {
        HashMap lData = (HashMap) aInMessage.get("attributes");
        Object lAttrValue = null;
        if (lData != null) {
            lAttrValue = lData.get(aInAttrName);
            if (lAttrValue != null) {
                lData.remove(aInAttrName);
                aInMessage.put("attributes", lData);
            }
        }

        if (lAttrValue == null) {
            lAttrValue = aInMessage.get(aInAttrName);
            if (lAttrValue != null) {
                aInMessage.remove(aInAttrName);
            }
        }

        return aInMessage;
    }

    /**
     * Uses the same two-level lookup per attribute, skipping empty and "null" values. Each value
     * is translated by populateAdditionalORChangedInfo, which may turn one attribute into several
     * entries or none. Attributes keep list order, while entries from one attribute follow HashMap
     * order. Null is returned when nothing was produced.
     */
    protected List<TapiCommonNameAndValue> createNameAndValueList(List<String> aInAttrList, HashMap aInMessage) {
        HashMap lData = (HashMap) aInMessage.get("attributes");
        List<TapiCommonNameAndValue> lNameList = new LinkedList<>();

        // default names and values from interested attributes list.
        for (String lAttr : aInAttrList) {
            Object lValue = null;
            if (lData != null) {
                lValue = lData.get(lAttr);
            }

            if (lValue == null) {
                lValue = aInMessage.get(lAttr);
                if (lValue == null) {
                    continue;
                }
            }
            String lAttrValue = String.valueOf(lValue);
            // Exclude empty value and "null" string from additional-information list..
            if (!lAttrValue.isEmpty() && !lAttrValue.equals("null")) {
                HashMap<String, String> lDataInfo = populateAdditionalORChangedInfo(lAttr, lAttrValue, lData);
                if (!lDataInfo.isEmpty()) {
                    lDataInfo.forEach((k, v) -> {
                        TapiCommonNameAndValue commonNameAndValue = new TapiCommonNameAndValue();
                        commonNameAndValue.setValueName(k);
                        commonNameAndValue.setValue(v);
                        lNameList.add(commonNameAndValue);
                    });
                }
            }
        }

        if (lNameList.isEmpty()) {
            return null;
        }
        return lNameList;
    }

    /**
     * Subclass veto hook. The base accepts every message.
     */
    protected boolean isMessageSupported(HashMap aInMessage) {
        return true;
    }

    protected String generateEventTimeStamp() {
        return tapiNotificationCommonUtil.generateEventTimeStamp();
    }

    /**
     * Entry added by populateAdditionalInfo only while testingFlag is set.
     */
    private TapiCommonNameAndValue getCometChannelNameAndValue() {
        TapiCommonNameAndValue lChannelNameAndValue = new TapiCommonNameAndValue();
        lChannelNameAndValue.setValueName("cometChannelName");
        lChannelNameAndValue.setValue(getEventChannelName());

        return lChannelNameAndValue;
    }

    /**
     * This method checks whether the message rxed from Oms is a duplicate of a
     * previous one.
     *
     * @param lNotificationMessage the notification message being processed
     * @param aInMessage the raw message
     * @return true if the message duplicates the cached one
     */
    protected boolean isDuplicateMessage(NotificationMessage lNotificationMessage, HashMap aInMessage) {

        // An attribute value change carrying TP constraint text is never a duplicate, whatever is
        // cached.
        if (lNotificationMessage.getNotification() != null) {
            if (TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE
                    .equals(lNotificationMessage.getNotification().getNotificationType())) {
                String tpConstraint = null;
                if (lNotificationMessage.getCometMsg() != null) {
                    tpConstraint = getAttrValue("TPconstraint", lNotificationMessage.getCometMsg());
                } else {
                    tpConstraint = getAttrValue("TPconstraint", aInMessage);
                }
                if (StringUtils.hasText(tpConstraint)) {
                    return false;
                }
            }
        }

        // A message without a trail or GUI label is treated as a duplicate, so
        // convertMessageForNotif drops it.
        String lCacheKey = getCacheKeyForMessage(aInMessage);
        if (lCacheKey == null) {
            return true;
        }

        NotificationMessage lCachedMessage = TapiNotificationCacheService.getMessageCache().getIfPresent(lCacheKey);
        // Nothing is cached under this key yet, so the message is not a duplicate.
        if (lCachedMessage == null) {
            return false;
        }

        // Keys containing latitude or longitude with exactly one changed attribute are duplicates
        // whenever any message is cached under them.
        if (lCacheKey.contains("latitude")) {
            if (lNotificationMessage.getNotification().getChangedAttributes() != null &&  lNotificationMessage.getNotification().getChangedAttributes().size() == 1) {
                return true;
            }
        }

        if (lCacheKey.contains("longitude")) {
            if (lNotificationMessage.getNotification().getChangedAttributes() != null && lNotificationMessage.getNotification().getChangedAttributes().size() == 1) {
                return true;
            }
        }

        // Otherwise the cached and new types decide. Creation after creation and deletion after
        // deletion compare ids. Update after update runs the attribute checks, and an update after
        // a deletion is a duplicate. Every other mixed pair is not.
        TapiNotificationNotificationType lMessageType = getNotificationType(aInMessage);
        TapiNotificationNotificationType lCacheMessageType = getNotificationType(lCachedMessage.getCometMsg());

        boolean lIsDupMessage = false;

        switch (lCacheMessageType) {
        case OBJECT_CREATION: {

            switch (lMessageType) {

            case ATTRIBUTE_VALUE_CHANGE:
            case OBJECT_DELETION:
                break;

            case OBJECT_CREATION: {
                // A missing target id makes a repeated creation a duplicate. A matching id is a
                // duplicate when the event types are equal or either is blank.
                String lTargetId = getTargetId(aInMessage);
                if (lTargetId == null) {
                    lIsDupMessage = true;
                    break;
                }

                if (lTargetId.equals(getTargetId(lCachedMessage.getCometMsg()))) {
                    // Same target: a duplicate only if the event types match.

                    String lEventType = getAttrValue("eventType", lNotificationMessage.getCometMsg());
                    String lCachedEventType = getAttrValue("eventType", lCachedMessage.getCometMsg());

                    if (!StringUtils.hasText(lCachedEventType) || !StringUtils.hasText(lEventType)
                            || lCachedEventType.equals(lEventType)) {
                        // For CET_STATE_CHANGE, differing non-blank order steps mark a new step. A
                        // cached step A followed by step B is therefore not a duplicate, while
                        // equal or missing steps are.
                        if (lCachedEventType != null && lCachedEventType.equals("CET_STATE_CHANGE")) {
                            String orderStep = getAttrValue("orderStep", lNotificationMessage.getCometMsg());
                            String cacheOrderStep = getAttrValue("orderStep", lCachedMessage.getCometMsg());
                            logger.debug("orderstep : {} cachedOrderStep : {}", orderStep, cacheOrderStep);
                            if (StringUtils.hasText(cacheOrderStep) && StringUtils.hasText(orderStep)
                                    && !cacheOrderStep.equals(orderStep)) {
                                break;
                            }
                        }
                        lIsDupMessage = true;
                    }
                }
                break;
            }
            default: {
                lIsDupMessage = true;
                break;
            }
            }
            break;
        }
        case ATTRIBUTE_VALUE_CHANGE: {

            switch (lMessageType) {

            case OBJECT_CREATION:
            case OBJECT_DELETION:
                break;

            case ATTRIBUTE_VALUE_CHANGE: {
                String lEventType = getAttrValue("eventType", lNotificationMessage.getCometMsg());
                String lCachedEventType = getAttrValue("eventType", lCachedMessage.getCometMsg());
                // Update pairs are compared only when their event types match, or always on the
                // common notification channel. When both carry a changedAttribute list, equal
                // target names make a duplicate. Otherwise it is a duplicate unless
                // validateUpdateMsgAgainstCachedMsgs reports a difference.
                if ((StringUtils.hasText(lCachedEventType) && StringUtils.hasText(lEventType)
                        && lCachedEventType.equals(lEventType))
                        || "/event/notif/common".equalsIgnoreCase(getAttrValue("channel", lNotificationMessage.getCometMsg()))) {
                    if (validateDuplicateCheckForGuiLabel(lCachedMessage, lNotificationMessage)) {
                        if (validateDuplicateCheckForTargetName(lCachedMessage, lNotificationMessage)) {
                            lIsDupMessage = true;
                        }
                    } else if (!validateUpdateMsgAgainstCachedMsgs(lCachedMessage, lNotificationMessage)) {
                        lIsDupMessage = true;
                    }
                }
                break;
            }
            default: {
                lIsDupMessage = true;
                break;
            }
            }
            break;
        }
        case OBJECT_DELETION: {

            switch (lMessageType) {

            case OBJECT_CREATION:
                break;

            case ATTRIBUTE_VALUE_CHANGE: {
                lIsDupMessage = true;
                break;
            }

            case OBJECT_DELETION: {
                // Deletions compare ids through the getDeleteTargetId hook. A missing id counts as
                // a duplicate.
                String lTargetId = getDeleteTargetId(aInMessage);
                if (lTargetId == null) {
                    lIsDupMessage = true;
                    break;
                }

                if (lTargetId.equals(getDeleteTargetId(lCachedMessage.getCometMsg()))) {
                    lIsDupMessage = true;
                }
                break;
            }

            default: {
                lIsDupMessage = true;
                break;
            }
            }
            break;
        }
        }

        return lIsDupMessage;
    }

    /**
     * Compares names picked as getTargetName picks them. Blank names never match, so they never
     * mark a duplicate.
     */
    private boolean validateDuplicateCheckForTargetName(NotificationMessage lCachedMessage, NotificationMessage lNotificationMessage) {
        String cachedName = getAttrValue("endToEndOtnTrailLabel", lCachedMessage.getCometMsg()) != null ? getAttrValue("endToEndOtnTrailLabel", lCachedMessage.getCometMsg()) : 
            getAttrValue("guiLabel", lCachedMessage.getCometMsg());
        String lName = getAttrValue("endToEndOtnTrailLabel", lNotificationMessage.getCometMsg()) != null ? getAttrValue("endToEndOtnTrailLabel", lNotificationMessage.getCometMsg()) : 
            getAttrValue("guiLabel", lNotificationMessage.getCometMsg());
        if (StringUtils.hasText(cachedName) && StringUtils.hasText(lName) && cachedName.equals(lName)) {
            return true;
        }
        return false;
    }

    /**
     * Returns true if both messages carry a changed attribute in their additional info.
     */
    private boolean validateDuplicateCheckForGuiLabel(NotificationMessage lCachedMessage, NotificationMessage lNotificationMessage) {
        // Only the presence of the changedAttribute key in both maps is tested, not its contents.
        if (lCachedMessage.getCometMsg().get("additionalInfo") != null && lNotificationMessage.getCometMsg().get("additionalInfo") != null) {
            HashMap lCachedAddnlInfo = (HashMap) lCachedMessage.getCometMsg().get("additionalInfo");
            HashMap addnlInfo = (HashMap) lNotificationMessage.getCometMsg().get("additionalInfo");
            if (lCachedAddnlInfo.containsKey("changedAttribute") && addnlInfo.containsKey("changedAttribute")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hook for the id compared between deletion messages. It defaults to the id attribute, like
     * getTargetId.
     */
    protected String getDeleteTargetId(HashMap aInMessage) {
        return getAttrValue("id", aInMessage);
    }

    /**
     * Validates whether the new value of a field has changed as compared to the
     * cached message.
     *
     * @param lCachedMessage the cached message
     * @param lMessage the new message
     * @return true if the target or a new value differs from the cached message
     */
    private boolean validateUpdateMsgAgainstCachedMsgs(NotificationMessage lCachedMessage, NotificationMessage lMessage) {

        // A null id counts as unchanged and a different id as changed. With both notifications
        // present, lists of different size differ, two empty lists are equal, and otherwise new
        // values are compared by position, so equal values in another order count as a change.
        String lTargetId = getTargetId(lMessage.getCometMsg());
        if (lTargetId == null) {
            return false;
        }

        if (!lTargetId.equals(getTargetId(lCachedMessage.getCometMsg()))) {
            return true;
        }

        if (lMessage.getNotification() != null && lCachedMessage.getNotification() != null) {

            // Validating the values for each name and value change objects of the
            // notification.
            List<TapiNotificationNameAndValueChange> lMsgChangedNameAndValueList = lMessage.getNotification()
                    .getChangedAttributes();
            List<TapiNotificationNameAndValueChange> lCachedMsgChangedNameAndValueList = lCachedMessage.getNotification()
                    .getChangedAttributes();

            if (lMsgChangedNameAndValueList.size() != lCachedMsgChangedNameAndValueList.size()) {
                return true;
            }

            if (lMsgChangedNameAndValueList.size() == 0) {
                return false;
            }

            for (int i = 0, lSize = lMsgChangedNameAndValueList.size(); i < lSize; i++) {
                TapiNotificationNameAndValueChange lNameAndValueChange = lMsgChangedNameAndValueList.get(i);
                TapiNotificationNameAndValueChange lCachedNameAndValueChange = lCachedMsgChangedNameAndValueList.get(i);

                if (!lNameAndValueChange.getNewValue().equals(lCachedNameAndValueChange.getNewValue())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Builds the internal database FDN of the notification's target for the given
     * element type, updating the layer rate information of the notification.
     */
    protected String getTapiInternalDbFormatFdnAndLayerRate(TapiNotificationNotification aInNotification,
                                                            ElementTypeEnum aInElementType, HashMap aInMessage) {

        // Starts from the notification's target id, which at this point is still the raw message
        // id. Besides building a type-specific FDN, it may write CONNECTION_FDN, invariantConnId
        // or TPSLOTINFO into the message and layer info into the notification. Null means updateDb
        // drops the event.
        String id = aInNotification.getTargetObjectIdentifier();
        String lFdn = null;
        String layerRate = getAttrValue("layerRate", aInMessage);
        if (logger.isDebugEnabled()) {
            logger.debug("Layer rate for the Target ID  is : {}", layerRate);
        }

        if (StringUtils.hasText(layerRate)) {
            layerRate = layerRate.toLowerCase();
        }

        if (logger.isDebugEnabled()) {
            logger.debug("Formatting FDN for element type :{}. ID : {}, layerRate : {}", aInElementType.name(), id, layerRate);
        }

        switch (aInElementType) {

            // The link FDN is prefix + id + "-" + rate, where any rate containing odu becomes odu.
            // For example, id 42 with odu4 gives prefix42-odu and with och gives prefix42-och.
            // Without a rate, the stored FDN is looked up from the prefix.
            case LINK: {

                lFdn = (CometUtil.LINK_FDN_PREFIX + id + "-");

                // If there is no layer rate in the message then getting it from
                // the database.
                if (layerRate == null) {
                    lFdn = tapiUuidFdnMapperDaoImpl.getFdnForLayerRate(lFdn, ElementTypeEnum.LINK);
                } else {
                    // Any ODU layer rate is reduced to plain "odu".
                    if (layerRate.toLowerCase().contains("odu".toLowerCase())) {
                        lFdn = lFdn + "odu".toLowerCase();
                    } else {
                        lFdn = lFdn + layerRate.toLowerCase();
                    }
                }
                break;
            }

            // Uses LINK_LAYER_RATE, with a case-sensitive odu test. A blank rate leaves the FDN
            // ending in "-".
            case MCLINK: {
                lFdn = (CometUtil.LINK_FDN_PREFIX + id + "-");
                String mcLayerRate = getAttrValue("LINK_LAYER_RATE", aInMessage);
                if (mcLayerRate != null && mcLayerRate.contains("odu".toLowerCase())) {
                    lFdn = lFdn + "odu".toLowerCase();
                } else if (StringUtils.hasText(mcLayerRate)) {
                    lFdn = lFdn + mcLayerRate.toLowerCase();
                }
                break;
            }

            // Same as links but without the odu reduction, so odu4 stays odu4. The FDN is stored
            // as CONNECTION_FDN in the message.
            case CONNECTION: {

                lFdn = (CometUtil.CONN_FDN_PREFIX + id + "-");

                // If there is no layer rate in the message then getting it from
                // the database.
                if (layerRate == null) {
                    lFdn = tapiUuidFdnMapperDaoImpl.getFdnForLayerRate(lFdn, ElementTypeEnum.CONNECTION);
                } else {
                    lFdn = lFdn + layerRate.toLowerCase();

                }
                aInMessage.put("CONNECTION_FDN", lFdn);
                break;
            }

            // MC connections use the fixed suffix "-mc" and also store CONNECTION_FDN.
            case MCCONNECTION: {
                lFdn = (CometUtil.CONN_FDN_PREFIX + id + "-mc");
                aInMessage.put("CONNECTION_FDN", lFdn);
                break;

            }

            // The FDN is prefix + invariant id. Rearrange updates take the new id, else the old
            // one, from additionalInfo. Creations and deletions use invariantConnId or 0. Other
            // updates fall back to a database lookup by connection id, where -1 drops the event. A
            // non-numeric id throws, and updateDb drops the event.
            case CONNECTIVITY_SERVICE: {

                int invariantConnId = 0;

                String eventType = getAttrValue("eventType", aInMessage);

                // For CET_REARRANGE the invariant connection id comes from the additional info.
                if (aInNotification.getNotificationType().equals(TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE) &&
                        StringUtils.hasText(eventType) &&
                        "CET_REARRANGE".equals(eventType.toUpperCase(Locale.ENGLISH))) {
                    String invariantId = getAdditionalInfo("oldInvariantConnId", aInMessage);
                    String newInvariantId = getAdditionalInfo("newInvariantConnId", aInMessage);
                    if (StringUtils.hasText(newInvariantId)) {
                        invariantConnId = Integer.parseInt(newInvariantId);
                    } else if (StringUtils.hasText(invariantId)) {
                        invariantConnId = Integer.parseInt(invariantId);
                    }
                } else if (aInNotification.getNotificationType().equals(TapiNotificationNotificationType.OBJECT_DELETION) ||
                        aInNotification.getNotificationType().equals(TapiNotificationNotificationType.OBJECT_CREATION)) {
                    String invariantId = getAttrValue("invariantConnId", aInMessage);
                    if (StringUtils.hasText(invariantId)) {
                        invariantConnId = Integer.parseInt(invariantId);
                    } else {
                        invariantConnId = 0;
                    }
                } else {
                    String invariantId = getAttrValue("invariantConnId", aInMessage);
                    if (StringUtils.hasText(invariantId)) {
                        invariantConnId = Integer.parseInt(invariantId);
                    } else {
                        invariantConnId = dbTaskManager.getInvariantConnIdFromConnId(Integer.valueOf(id));
                    }

                    if (logger.isDebugEnabled()) {
                        logger.debug("getTapiInternalDbFormatFdn, invariantConnId = {}, connId = {}", invariantConnId, id);
                    }

                    // An invariant connection id of -1 means the message is not processed.
                    if (invariantConnId == -1) {
                        return null;
                    }
                }
                // The chosen id is written back as text, for example 17 becomes "17", so later
                // getAttrValue calls see the resolved value.
                aInMessage.put("invariantConnId", String.valueOf(invariantConnId));
                lFdn = (CometUtil.CONNSVC_FDN_PREFIX + invariantConnId);
                break;
            }

            // A node creation with equipment name and expected type takes one of four paths. SHELF
            // equipment must be an electrical shelf. OT, protection and alien wavelength cards get
            // layer and slot info. Photonic cards collapse into one PHOTONIC node and rename the
            // target, and other cards are dropped. Otherwise a named equipment gives prefix + id +
            // "-" + name, and a blank name leaves prefix + id + "-".
            case NODE: {

                lFdn = (CometUtil.SUB_NODE_FDN_PREFIX + id + "-");
                String lEquipmentName = getAttrValue("eqName", aInMessage);
                String lExpectedEquipType = getAttrValue("expectedEquipmentType", aInMessage);
                if (StringUtils.hasText(lEquipmentName) && StringUtils.hasText(lExpectedEquipType) && TapiNotificationNotificationType.OBJECT_CREATION
                        .equals(aInNotification.getNotificationType())) {

                    if (lEquipmentName.contains("SHELF")) {
                        if (!isElectricShelf(lEquipmentName, lExpectedEquipType, aInMessage)) {
                            return null;
                        }

                        this.generateLayerRateForInnerTopo(aInNotification);
                        // The slot info is the last part of the equipment name.
                        aInMessage.put("TPSLOTINFO", Stream.of(lEquipmentName.split("-")).reduce((first, last) -> last).get());
                        return (lFdn + lEquipmentName);
                    }

                    if (logger.isTraceEnabled()) {
                        logger.trace("Fetching FDN structure for equipment ({})", lEquipmentName);
                    }

                    // cardType values are Strings, so contains is a substring test. A value
                    // "ABC,DEF" would also match the type "BC".
                    if (TapiCommonGetCardTypes.getOTCardList.contains(lExpectedEquipType) || cardType.get("LINE_PROTECTION_CARD").contains(lExpectedEquipType)
                            || cardType.get("CLIENT_PROTECTION_CARD").contains(lExpectedEquipType) || cardType.get("ALIEN_WAVE_LENGTH_CARDS").contains(lExpectedEquipType)) {

                        if (TapiCommonGetCardTypes.getOTCardList.contains(lExpectedEquipType)) {
                            this.generateLayerRateForInnerTopo(aInNotification);
                            // unset the layer protocol
                            aInNotification.setLayerProtocolName(null);
                        } else {
                            this.generateLayerRateForPhotonic(aInNotification);
                            aInNotification.setLayerProtocolName(TapiCommonLayerProtocolName.PHOTONIC_MEDIA);
                        }

                        // With more than three dash parts, slot info is everything after the
                        // second dash, otherwise everything after the first, with dashes turned
                        // into slashes. For example, EQ-1-2-3 gives 2/3 and EQ-1-2 gives 1/2.
                        aInMessage.put("TPSLOTINFO", lEquipmentName.split("-").length > 3 ? lEquipmentName.split("-", 3)[2].replace("-", "/")
                                : lEquipmentName.split("-", 2)[1].replace("-", "/"));
                        return (lFdn + lEquipmentName);
                    } else if (TapiCommonGetCardTypes.getPhnCardList.contains(lExpectedEquipType)) {
                        this.generateLayerRateForPhotonic(aInNotification);
                        aInNotification.setLayerProtocolName(TapiCommonLayerProtocolName.PHOTONIC_MEDIA);
                        aInMessage.put("TPSLOTINFO", "PHOTONIC".toLowerCase());
                        if (aInNotification.getTargetObjectName() != null) {
                            aInNotification.getTargetObjectName().get(0).setValue("PHOTONIC");
                        }
                        // Every photonic card of the node maps to the same FDN ending in PHOTONIC,
                        // with slot info "photonic".
                        return lFdn = lFdn + "PHOTONIC";
                    } else {
                        return null;
                    }

                }
                if (StringUtils.hasText(lEquipmentName)) {
                    return lFdn + lEquipmentName;
                }
                break;
            }

            case PHOTONICNODE: {

                lFdn = (CometUtil.SUB_NODE_FDN_PREFIX + id + "-");

                // On deletion the FDN is looked up in the database, otherwise the
                // photonic node FDN is used.
                if (aInNotification.getNotificationType().equals(TapiNotificationNotificationType.OBJECT_DELETION)) {
                    lFdn = tapiUuidFdnMapperDaoImpl.getFdnForLayerRate(lFdn, ElementTypeEnum.NODE);
                } else {
                    lFdn = lFdn + "PHOTONIC";
                }

                // Photonic layer info is added to the additional info for both creation and
                // deletion.
                this.generateLayerRateForPhotonic(aInNotification);
                break;

            }

            // The FDN comes ready-made from NEPFDN. Additional info is cleared first, so it ends
            // up holding only the layer info added here: photonic when the FDN contains PHOTONIC,
            // else ODU,DSR.
            case NEPNODE: {

                lFdn = (String) aInMessage.get("NEPFDN");
                aInNotification.getAdditionalInfo().clear();

                if (StringUtils.hasText(lFdn) && lFdn.contains("PHOTONIC")) {
                    this.generateLayerRateForPhotonic(aInNotification);
                    break;

                } else {
                    this.generateLayerRateForInnerTopo(aInNotification);

                }

                break;

            }

            // OCH in any case gives the -MC suffix, and other rates their upper-case form, so odu2
            // gives prefix + id + "-ODU2". A blank rate drops the event.
            case LOWERCONNECTION: {
                if (!StringUtils.isEmpty(layerRate)) {
                    if ("OCH".equals(layerRate.toUpperCase(Locale.ENGLISH))) {
                        lFdn = CometUtil.LWRCONN_FDN_PREFIX + id + "-MC";
                    } else {
                        lFdn = CometUtil.LWRCONN_FDN_PREFIX + id + "-" + layerRate.toUpperCase(Locale.ENGLISH);
                    }
                } else {
                    return null;
                }
                if (logger.isDebugEnabled()) {
                    logger.debug("Lower Connection FDN created:{}", lFdn);
                }
            }
            break;
            default:
                break;
        }

        return lFdn;
    }

    /**
     * Parent UUID lookup for an FDN, offered to subclasses.
     */
    protected String getTapiNotifTopologyUuid(String aInFdn, ElementTypeEnum aInElementType) throws SQLException {

        return tapiUuidFdnMapperDaoImpl.getParentUuid(aInFdn, aInElementType);
    }

    /**
     * Only values with text are appended. A null list is replaced by a new one only when something
     * is actually added.
     */
    protected void populateCommonAdditionalInformation(TapiNotificationNotification lNotification, String valueName, String value) {
        List<TapiCommonNameAndValue> lTapiCommonNameAndValue = lNotification.getAdditionalInfo();
        if (lTapiCommonNameAndValue == null)
            lTapiCommonNameAndValue = new ArrayList();
        if (StringUtils.hasText(value)) {
            TapiCommonNameAndValue commonNameAndValue = new TapiCommonNameAndValue();
            commonNameAndValue.setValueName(valueName);
            commonNameAndValue.setValue(value);
            lTapiCommonNameAndValue.add(commonNameAndValue);
            lNotification.setAdditionalInfo(lTapiCommonNameAndValue);
        }
    }

    protected String getA1PortName(HashMap aInNotification) {
        return getAttrValue("a1PortName", aInNotification);
    }

	protected String getZ1PortName(HashMap aInNotification) {
		return getAttrValue("z1PortName", aInNotification);
	}

	/**
	 * Adds layer-protocol-name "ODU,DSR". Like the photonic variant below, it needs an existing
	 * additional info list.
	 */
	private void generateLayerRateForInnerTopo(TapiNotificationNotification aInNotification) {
		TapiCommonNameAndValue commonNameAndValue = new TapiCommonNameAndValue();
		commonNameAndValue.setValue(TapiCommonLayerProtocolName.ODU.name().concat(",").concat(TapiCommonLayerProtocolName.DSR.name()));
		commonNameAndValue.setValueName("layer-protocol-name");
		aInNotification.getAdditionalInfo().add(commonNameAndValue);
	}

	/**
	 * Adds layer-protocol-name PHOTONIC_MEDIA to the existing additional info list.
	 */
	private void generateLayerRateForPhotonic(TapiNotificationNotification aInNotification) {
		TapiCommonNameAndValue commonNameAndValue = new TapiCommonNameAndValue();
		commonNameAndValue.setValue(TapiCommonLayerProtocolName.PHOTONIC_MEDIA.name());
		commonNameAndValue.setValueName("layer-protocol-name");
		aInNotification.getAdditionalInfo().add(commonNameAndValue);
	}

	// Builds name/value pairs for the given attributes, looked up first in the message's
	// "attributes" map and then in the message itself; returns null when nothing was found.
	protected List<TapiCommonNameAndValue> createNameAndValueList(Set<String> aInAttrList,
			HashMap aInMessage) {
		// Same rules as the List overload, but entries follow the set's iteration order and are
		// collected in an ArrayList.
		HashMap lData = (HashMap) aInMessage.get("attributes");
		List<TapiCommonNameAndValue> lNameList = new ArrayList<>();
		for (String lAttr : aInAttrList) {
			Object lValue = null;
			if (lData != null) {
				lValue = lData.get(lAttr);
			}
			if (lValue == null) {
				lValue = aInMessage.get(lAttr);
				if (lValue == null) {
					continue;
				}
			}

			String lAttrValue = String.valueOf(lValue);
			if (lAttrValue != null && !lAttrValue.isEmpty() && !lAttrValue.equals("null")) {
				HashMap<String, String> lDataInfo = populateAdditionalORChangedInfo(lAttr, lAttrValue, lData);
				if(!lDataInfo.isEmpty()) {
					lDataInfo.forEach((k, v) -> {
						TapiCommonNameAndValue commonNameAndValue = new TapiCommonNameAndValue();
						commonNameAndValue.setValueName(k);
						commonNameAndValue.setValue(v);
						lNameList.add(commonNameAndValue);
					});
				}
			}
		}
		if (lNameList.isEmpty()) {
			return null;
		}
		return lNameList;
	}
	
	/**
	 * Translates one raw attribute into zero or more T-API entries. Names not listed pass through
	 * unchanged, while the reversion modes, orderStep and networkWaitToRestoreTime produce
	 * nothing. Lookups through getAttrValue treat the nested map as a message, so they read its
	 * own top-level keys.
	 */
	protected HashMap<String, String> populateAdditionalORChangedInfo(String valueName, String value, HashMap lData) {
		HashMap<String, String> lDataInfo = new HashMap<>();
		switch (valueName) {
		// LOCKED only for OOS-MA and OOS-AUMA; DISABLED for those plus OOS and OOS-AU, compared
		// after upper-casing. For example, oos gives UNLOCKED and DISABLED, and IS gives UNLOCKED
		// and ENABLED.
		case "primaryState":
		case "Primary State":
		case "modulePrimaryState":
			List<String> adminStates = Arrays.asList("OOS-MA", "OOS-AUMA");
			List<String> operationalStates = Arrays.asList("OOS-MA", "OOS-AUMA", "OOS", "OOS-AU");
			if(adminStates.contains(value.toUpperCase(Locale.ENGLISH))) {
				lDataInfo.put("administrative-state", TapiCommonAdministrativeState.LOCKED.name());
			} else {
				lDataInfo.put("administrative-state", TapiCommonAdministrativeState.UNLOCKED.name());
			}
			valueName = "operational-state";
			if(operationalStates.contains(value.toUpperCase(Locale.ENGLISH))) {
				value = TapiOperationalState.DISABLED.name();
			} else {
				value = TapiOperationalState.ENABLED.name();
			}
			lDataInfo.put(valueName, value); 
			break;
		case "operationalState":
			valueName = "operational-state";
			// These are substring tests, so any value containing UP or DEGRADED is enabled. For
			// example, "opState_up" gives ENABLED and "down" gives DISABLED.
			if (value.toUpperCase(Locale.ENGLISH).contains("UP") || value.toUpperCase(Locale.ENGLISH).contains("OPERATIONALSTATE_ENABLED") || value.toUpperCase(Locale.ENGLISH).contains("OPERATIONSTATE_DEGRADED") || value.toUpperCase(Locale.ENGLISH).contains("DEGRADED")) {
				value = TapiOperationalState.ENABLED.name();
			} else {
				value = TapiOperationalState.DISABLED.name();
			}
			lDataInfo.put(valueName, value); 
			break;
		// Needs orderStep from the same map. An add before CST_IN_EFFECT gives PLANNED, a
		// rearrange before it gives POTENTIAL_BUSY, a delete at any step gives PENDING_REMOVAL,
		// and anything else gives INSTALLED. Without an order step nothing is emitted.
		case "orderType":
			String lOrderStep = getAttrValue("orderStep",lData);
			if(StringUtils.hasText(value) && StringUtils.hasText(lOrderStep)) {
				valueName = "lifecycle-state";
				if(value.toUpperCase(Locale.ENGLISH).contains("OT_ADD") && !lOrderStep.toUpperCase(Locale.ENGLISH).contains("CST_IN_EFFECT")){
					value = TapiLifecycleState.PLANNED.name();
				} 
				else if (value.toUpperCase(Locale.ENGLISH).contains("OT_REARRANGE") && !lOrderStep.toUpperCase(Locale.ENGLISH).contains("CST_IN_EFFECT")){
					value = TapiLifecycleState.POTENTIAL_BUSY.name();
				}
				else if (value.toUpperCase(Locale.ENGLISH).contains("OT_DELETE")) {
					value = TapiLifecycleState.PENDING_REMOVAL.name();
				}
				else {
					value = TapiLifecycleState.INSTALLED.name();
				}
				lDataInfo.put(valueName, value);
			}
			break;
		case "clientReversionMode":
		case "networkReversionMode":
		case "opsarevertivemode":
		case "opsbRevertiveMode":
		case "reversionMode":
		case "orderStep":
		case "networkWaitToRestoreTime":
			break;
		case "clientHoldOffTime":
		case "networkHoldOffTime":
		case "HoldOffTime":
			if (StringUtils.hasText(value)) {
				// Keeps the part after the last underscore and emits it only when it is all
				// digits. For example, "HoldOffTime_100" gives hold-off-time 100, while "none"
				// gives nothing.
				String netHoldOffTime = Stream.of(value.split("_")).reduce((first, last) -> last).get();
				if (netHoldOffTime.matches("[0-9]+")) {
					valueName = "hold-off-time";
					lDataInfo.put(valueName, netHoldOffTime);
				}
			}
			break;
		case "serviceState":
			valueName = "administrative-state";
			// ON is tested case-sensitively, the other markers after upper-casing. For example,
			// "SERVICESTATE_INSERVICE" gives UNLOCKED and "OFF" gives LOCKED.
			if (value.contains("ON") || value.toUpperCase(Locale.ENGLISH).contains("AINS")|| value.toUpperCase(Locale.ENGLISH).contains("SERVICESTATE_INSERVICE")) {
				value = TapiCommonAdministrativeState.UNLOCKED.name();
			} else {
				value = TapiCommonAdministrativeState.LOCKED.name();
			}
			lDataInfo.put(valueName, value);
			break;
		case "supervisionState":
			// Any value containing supervised unlocks, so partially supervised is UNLOCKED with
			// POTENTIAL_AVAILABLE. Deactivating is tested before activating, which it contains. A
			// value matching no lifecycle rule is emitted unchanged as lifecycle-state.
			if (value.toLowerCase().contains("supervised")) {
				lDataInfo.put("administrative-state", TapiCommonAdministrativeState.UNLOCKED.name());
			} else {
				lDataInfo.put("administrative-state", TapiCommonAdministrativeState.LOCKED.name());
			}
			valueName = "lifecycle-state";
			if (value.toLowerCase().contains("supervised") && !value.toLowerCase().contains("partially supervised")) {
				value = TapiLifecycleState.INSTALLED.name();
			} else if (value.toLowerCase().contains("deactivating")) {
				value = TapiLifecycleState.PENDING_REMOVAL.name();
			} else if (value.toLowerCase().contains("transient")) {
				value = TapiLifecycleState.POTENTIAL_BUSY.name();
			} else if (value.toLowerCase().contains("partially supervised")) {
				value = TapiLifecycleState.POTENTIAL_AVAILABLE.name();
			} else if (value.toLowerCase().contains("declared") || value.toLowerCase().contains("activating")
					|| value.toLowerCase().contains("not provided")) {
				value = TapiLifecycleState.PLANNED.name();
			}
			lDataInfo.put(valueName, value);
			break;
		case "communicationState":
			valueName = "operational-state";
			// The lower-cased value must contain _available or _partially to be ENABLED. For
			// example, "CS_available" gives ENABLED.
			if (value.toLowerCase().contains("_available") || value.toLowerCase().contains("_partially")) {
				value = TapiOperationalState.ENABLED.name();
			} else {
				value = TapiOperationalState.DISABLED.name();
			} 
			lDataInfo.put(valueName, value);
			break;
		case "latency":
			lDataInfo.put("latency-characteristic", value);
			break;
		case "allPathCost":
			lDataInfo.put("cost-characteristic", value);
			break;
		case "availableCapacity":
			// The value must be an integer string. populateAvailableCapacity parses it, and a
			// non-numeric value throws NumberFormatException, which is not caught there.
			lDataInfo.put("available-capacity", populateAvailableCapacity(value));
			break;
		case "ipAddress":
			lDataInfo.put("IP", value);
			break;
		case "guiLabel":
			// Emitted as NE_NAME only when the nested map carries channelName set to the NE
			// channel, which createNameAndValueListForChangedAttribute writes for NE modify
			// messages.
			if(lData.get("channelName") !=null && lData.get("channelName").equals("/oms1350/events/npr/Ne")) {
				lDataInfo.put("NE_NAME", value);
			}
			break;
		case "otnObjectName":
			lDataInfo.put("NE_NAME", value);
			break;
		case "activeIpAddress":
			// Same NE channel condition as guiLabel, reported as IP.
			if(lData.get("channelName") !=null && lData.get("channelName").equals("/oms1350/events/npr/Ne")) {
				lDataInfo.put("IP", value);
			}
			break;
		case "productName":
			lDataInfo.put("NODE_TYPE", value);
			break;
		case "pm15min":
			// The raw value is not used. Settings are read from the database for the id in the
			// same map and emitted only when both fields have text. Any port setting other than
			// All, in any case, is reported as End-points only.
			HashMap<String, String> lPm15Min = dbTaskManager.getPmMonitoringData("pm15MinuteCollectionType" ,"pm15MinuteTPMonitoring", getAttrValue("id",lData));
			if (lPm15Min != null && !lPm15Min.isEmpty()) {
				String lPmEnable = lPm15Min.get("PM_ENABLE");
				String lPmMonitoringPort = lPm15Min.get("PM_MONITORING_PORTS");
				if(StringUtils.hasText(lPmEnable) && StringUtils.hasText(lPmMonitoringPort)) {
					lDataInfo.put("PM_15M_ENABLE", lPmEnable);
					lDataInfo.put("PM_15M_MONITORING_PORTS", lPmMonitoringPort.equalsIgnoreCase("All") ? lPmMonitoringPort : "End-points only");
				}
			}
			break;
		case "pm24hour":
			HashMap<String, String> lPm24Hr = dbTaskManager.getPmMonitoringData("pm24HourCollectionType" ,"pm24HourTPMonitoring", getAttrValue("id",lData));
			if (lPm24Hr != null && !lPm24Hr.isEmpty()) {
				String pmEnable = lPm24Hr.get("PM_ENABLE");
				String pmMonitoringPort = lPm24Hr.get("PM_MONITORING_PORTS");
				if(StringUtils.hasText(pmEnable) && StringUtils.hasText(pmMonitoringPort)) {
					lDataInfo.put("PM_24H_ENABLE", pmEnable);
					lDataInfo.put("PM_24H_MONITORING_PORTS", pmMonitoringPort.equalsIgnoreCase("All") ? pmMonitoringPort : "End-points only");
				}
			}
			break;
		case "pathAlarmMoveHoldOffTime":
			String wdmTrailLayr = getAttrValue("wdmTrailLayer",lData);
			String transportNetw = getAttrValue("transportNtw",lData);
			// Only for supported connections. The hold-off time is emitted only when max attempt
			// is present and not "0", so 3 keeps it and 0 omits it.
			if(isSupportedConnForPathAlarm(wdmTrailLayr,transportNetw)) {
				String pathAlarmMoveMaxAttempt = getAttrValue("pathAlarmMoveMaxAttempt",lData);
				String pathAlarmMoveHoldOffTime = getAttrValue("pathAlarmMoveHoldOffTime",lData);
				if(StringUtils.hasText(pathAlarmMoveHoldOffTime) && StringUtils.hasText(pathAlarmMoveMaxAttempt) && !pathAlarmMoveMaxAttempt.equals("0")) {
						lDataInfo.put("PATH_ALARM_MOVEMENT_HOLD_OFF_TIME", value);
				}
			}
			break;
		case "pathAlarmMoveMaxAttempt":
			String wdmTrailLayer = getAttrValue("wdmTrailLayer",lData);
			String transportNtw = getAttrValue("transportNtw",lData);
			if(isSupportedConnForPathAlarm(wdmTrailLayer,transportNtw)) {
				lDataInfo.put("PATH_ALARM_MOVEMENT_MAX_ATTEMPT", value);
			}
			break;
		default:
			lDataInfo.put(valueName, value); 
		}
		return lDataInfo;
	}
	
	/**
	 * Applies the primaryState rules to the SIP ADMIN_STATE column, one state per call. An unknown
	 * value name gives null.
	 */
	private String getSipState(String valueName, String value) {
		List<String> adminStates = Arrays.asList("OOS-MA", "OOS-AUMA");
		List<String> operationalStates = Arrays.asList("OOS-MA", "OOS-AUMA", "OOS", "OOS-AU");
		if("operational-state".equals(valueName)) {
			if(operationalStates.contains(value.toUpperCase(Locale.ENGLISH))) {
				return TapiOperationalState.DISABLED.name();
			} else {
				return TapiOperationalState.ENABLED.name();
			}
		} else if ("administrative-state".equals(valueName)) {
			if(adminStates.contains(value.toUpperCase(Locale.ENGLISH))) {
				return TapiCommonAdministrativeState.LOCKED.name();
			} else {
				return TapiCommonAdministrativeState.UNLOCKED.name();
			}
		}
		return null;
	}

	/**
	 * Supported means both values have text, the transport is not TransportNtwType_electric and
	 * the trail layer is not WdmTrailLayer_och, compared case-insensitively.
	 */
	private boolean isSupportedConnForPathAlarm(String wdmTrailLayer, String transportNtw) {
		if(StringUtils.hasText(transportNtw) && StringUtils.hasText(wdmTrailLayer) && !transportNtw.equalsIgnoreCase("TransportNtwType_electric") && !wdmTrailLayer.equalsIgnoreCase("WdmTrailLayer_och")) {
			return true;
		}
		return false;
	}

	/**
	 * Wraps the integer as a KBPS total size and serializes it. For example, "100" gives a
	 * capacity of 100 KBPS as JSON, and an empty value gives a null size.
	 */
	private String populateAvailableCapacity(String value) {
		try {
			TapiCommonCapacity capacity = new TapiCommonCapacity();
			TapiCommonCapacityValue capValue = new TapiCommonCapacityValue();
			capValue.setValue(StringUtils.isEmpty(value) ? null : Integer.valueOf(Integer.parseInt(value)));
			capValue.setUnit(TapiCommonCapacityUnit.KBPS);
			capacity.setTotalSize(capValue);
			return new ObjectMapper().writeValueAsString(capacity);
		} catch (JsonProcessingException e) {
			logger.warn("JSONProcessingException in populateAvailableCapacity. Exception: {}", e);
			return null;
		}	
	}

	/**
	 * Null for blank input or a serialization failure; otherwise JSON with the fixed cost name
	 * "Allocation Cost".
	 */
	protected String populateCostCharacterstic(String value) {
		if(StringUtils.hasText(value)) {
		try {
			TapiTopologyCostCharacteristic costCharacteristics = new TapiTopologyCostCharacteristic();
			costCharacteristics.setCostName("Allocation Cost");
			costCharacteristics.setCostValue(value);
			return new ObjectMapper().writeValueAsString(costCharacteristics);
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
		}
		return null;
	}

	/**
	 * Null for blank input or a serialization failure; otherwise the value as fixed latency in
	 * JSON.
	 */
	public String populateLatencyCharacteristic(String value) {
		if(StringUtils.hasText(value)) {
			try {
				TapiTopologyLatencyCharacteristic latencyCharacteristics = new TapiTopologyLatencyCharacteristic();
				latencyCharacteristics.setFixedLatencyCharacteristic(value);
				return new ObjectMapper().writeValueAsString(latencyCharacteristics);
			} catch (JsonProcessingException e) {
				e.printStackTrace();
			}	
		}
		return null;
	}
 
	/**
	 * Changed attributes are left untouched, null on a fresh notification, when nothing qualifies.
	 * convertCometMessageForChangedAttribute treats that as no significant change.
	 */
	protected void populateChangedAttribute(TapiNotificationNotification aInOutNotification, HashMap aInMessage) {
		Set<String> lAttributeList = TapiMsgNotifFilterTypes.includeChangedAttributeList;
		List<TapiNotificationNameAndValueChange> lChangedInfo = createNameAndValueListForChangedAttribute(lAttributeList, aInMessage);
		if (lChangedInfo != null) {
			aInOutNotification.setChangedAttributes(lChangedInfo);
		}
	}

	/**
	 * alarmEnabling is skipped unless listed in additionalInfo.changedAttribute. NE channel modify
	 * messages translate only listed attributes, while other channels translate every found
	 * attribute. Messages with channelName OTC_APP, event type OTC_TUNE_PWR and type modify are
	 * translated too. A message matching none of these produces nothing.
	 */
	protected List<TapiNotificationNameAndValueChange> createNameAndValueListForChangedAttribute(Set<String> aInAttrList, HashMap aInMessage) {
		HashMap lData = (HashMap) aInMessage.get("attributes");
		List<TapiNotificationNameAndValueChange> lNameList = new ArrayList<>();
		for (String lAttr : aInAttrList) {
			Object lValue = null;
			if (lData != null) {
				lValue = lData.get(lAttr);
			}
			if (lValue == null) {
				lValue = aInMessage.get(lAttr);
				if (lValue == null) {
					continue;
				}
			}
			String lAttrValue = String.valueOf(lValue);
			if (lAttrValue.equals("null")) {
				continue;
			}
			HashMap lAdditionalInfo = (HashMap) aInMessage.get("additionalInfo");
			String lChannel = (String) aInMessage.get("channel");
			String notifType = (String) aInMessage.get("type");
			String lChannelName = (String) aInMessage.get("channelName");
			String eventType = (String) aInMessage.get("eventType");
			ArrayList<String> changeAttributeList = null;
			if(null != lAdditionalInfo) {
				changeAttributeList = (ArrayList<String>) lAdditionalInfo.get("changedAttribute");
			}
			if((lAttr.equalsIgnoreCase("alarmEnabling") && null == changeAttributeList) || (lAttr.equalsIgnoreCase("alarmEnabling") && null != changeAttributeList && !changeAttributeList.contains("alarmEnabling"))) {
				continue;
			}
			HashMap<String, String> lDataInfo = new HashMap<>();
			if (null != notifType && notifType.equals(CometUtil.NOTIF_MODIFY) && null != lChannel && lChannel.equalsIgnoreCase("/oms1350/events/npr/Ne")
					&& null != changeAttributeList && changeAttributeList.contains(lAttr)) {
				// Writing channelName into the nested attributes map lets the guiLabel and
				// activeIpAddress cases see the channel. The entry stays in the message
				// afterwards.
				lData.put("channelName", lChannel);
				lDataInfo = populateAdditionalORChangedInfo(lAttr, lAttrValue, lData);
			}
			if(null != lChannel && !lChannel.equalsIgnoreCase("/oms1350/events/npr/Ne")) {
				lDataInfo = populateAdditionalORChangedInfo(lAttr, lAttrValue, lData);
			}
			if(null != lChannelName && null!= eventType && null != notifType && lChannelName.equalsIgnoreCase("OTC_APP") && eventType.equalsIgnoreCase("OTC_TUNE_PWR") && notifType.equalsIgnoreCase(CometUtil.NOTIF_MODIFY)) {
				lDataInfo = populateAdditionalORChangedInfo(lAttr, lAttrValue, lData);
				logger.debug("createNameAndValueListForChangedAttribute : lDataInfo {} ", lDataInfo);
			}
			if(!lDataInfo.isEmpty()) {
				lDataInfo.forEach((k, v) -> {
					TapiNotificationNameAndValueChange commonNameAndValue = new TapiNotificationNameAndValueChange();
					commonNameAndValue.setValueName(k);
					commonNameAndValue.setNewValue(v);
					lNameList.add(commonNameAndValue);
				});
			}
		}
		if (lNameList.isEmpty()) {
			return null;
		}
		return lNameList;
	}

    /**
     * Copies the target name entries into changed attributes only when the notification has none
     * yet.
     */
    protected void populateChangedAttributeForTargetName(TapiNotificationNotification lNotification) {
        List<TapiCommonNameAndValue> targetName = lNotification.getTargetObjectName();
        if(targetName!=null && !targetName.isEmpty() && lNotification.getChangedAttributes()==null){
            List<TapiNotificationNameAndValueChange> lChangedAttributes = new ArrayList<>();
            for(TapiCommonNameAndValue tapiCommon:targetName ){
                TapiNotificationNameAndValueChange lNameAndValueChange = new TapiNotificationNameAndValueChange();
                lChangedAttributes.add(lNameAndValueChange);
                lNameAndValueChange.setValueName(tapiCommon.getValueName());
                lNameAndValueChange.setNewValue(tapiCommon.getValue());
            }
            lNotification.setChangedAttributes(lChangedAttributes);
        }
    }

    /**
     * OMS in any case becomes UNSPECIFIED before mapping. The comma separated rates are mapped for
     * the notification's layer protocol and appended, so both the additional info list and the
     * layer protocol must be set.
     */
    protected void populateSupportedQualifier(TapiNotificationNotification aInNotification, String valueName, String value) {
        if (StringUtils.hasText(value)) {
            TapiCommonNameAndValue commonNameAndValue = new TapiCommonNameAndValue();
            if ("OMS".equalsIgnoreCase(value.toUpperCase(Locale.ENGLISH))) {
                value = "UNSPECIFIED";
            }
            commonNameAndValue.setValue(getSupportedQualifier(value.split(","), aInNotification.getLayerProtocolName().name()));
            commonNameAndValue.setValueName(valueName);
            aInNotification.getAdditionalInfo().add(commonNameAndValue);
        }

    }

    /**
     * Single-entry additions to additional info are handed to the common util.
     */
    protected void populateAdditionalInfo(TapiNotificationNotification aInNotification, String valueName, String value) {
        tapiNotificationCommonUtil.populateAdditionalInfo(aInNotification, valueName, value);
    }

    /**
     * Single-entry additions to changed attributes are handed to the common util.
     */
    protected void populateChangedAttributeInfo(TapiNotificationNotification aInNotification, String valueName, String value) {
        tapiNotificationCommonUtil.populateChangedAttributeInfo(aInNotification, valueName, value);
    }

    /**
     * Property maps are copied into case-insensitive TreeMaps on each call. DSR and ODU rates are
     * mapped only by lookup. Photonic rates fall back by text: OTU with X to OTSiA, other OTU or
     * OTSI to OTSi, OMS to its upper-case key, and prefixes of OCHT such as OCH to MC. Results are
     * de-duplicated and joined with commas in HashSet order.
     */
    protected String getSupportedQualifier(String[] strings, String layerProtocol) {
        Set<String> mappedCtpTRatesSet = new HashSet<>();
        Map<String, String> signalTypeOduPropMap = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        Map<String, String> signalTypeDsrPropMap = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        Map<String, String> signalTypePhotonicPropMap = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        signalTypeOduPropMap.putAll(signalTypeOduProperties);
        signalTypeDsrPropMap.putAll(signalTypeDsrProperties);
        signalTypePhotonicPropMap.putAll(signalTypePhotonicMediaProperties);
        for (String supportedCtpRate : strings) {
            if (layerProtocol.equals("DSR")) {
                String ctpRate = signalTypeDsrPropMap.get(supportedCtpRate);
                if (ctpRate != null) {
                    mappedCtpTRatesSet.add(ctpRate);
                }
            }
            if (layerProtocol.equals("ODU")) {
                String ctpRate = signalTypeOduPropMap.get(supportedCtpRate);
                if (ctpRate != null) {
                    mappedCtpTRatesSet.add(ctpRate);
                }
            }
            if (layerProtocol.equals("PHOTONIC_MEDIA")) {
                String ctpRate = signalTypePhotonicPropMap.get(supportedCtpRate);
                if (ctpRate != null) {
                    mappedCtpTRatesSet.add(ctpRate);
                } else if (supportedCtpRate.toUpperCase(Locale.ENGLISH).startsWith("OTU") && supportedCtpRate.toUpperCase(Locale.ENGLISH).contains("X")) {
                    mappedCtpTRatesSet.add(signalTypePhotonicMediaProperties.get("OTSiA"));
                } else if (supportedCtpRate.toUpperCase(Locale.ENGLISH).startsWith("OTU") || supportedCtpRate.toUpperCase(Locale.ENGLISH).contains("OTSI")) {
                    mappedCtpTRatesSet.add(signalTypePhotonicMediaProperties.get("OTSi"));
                } else if (supportedCtpRate.toUpperCase(Locale.ENGLISH).startsWith("OMS")) {
                    mappedCtpTRatesSet.add(signalTypePhotonicMediaProperties.get(supportedCtpRate.toUpperCase(Locale.ENGLISH)));
                } else if (ctpRate != null && "OCHT".startsWith(ctpRate.toUpperCase(Locale.ENGLISH)) ||
                        (supportedCtpRate != null && "OCHT".startsWith(supportedCtpRate.toUpperCase(Locale.ENGLISH)))) {
                    mappedCtpTRatesSet.add(signalTypePhotonicMediaProperties.get("MC"));
                }
            }
        }
        mappedCtpTRatesSet.remove("OS");  //OS and DSR are not reported
        mappedCtpTRatesSet.remove("DSR");
        return (mappedCtpTRatesSet.stream().collect(Collectors.joining(",")));
    }

    /**
     * Adds INSTALLED lifecycle only when the additional info has neither an orderStep nor a
     * supervisionState entry.
     */
    protected void populateAdditionalInfoForPrimaryState(TapiNotificationNotification lNotif) {
        List<TapiCommonNameAndValue> lListTapiCommonNameAndValue = lNotif.getAdditionalInfo();
        TapiCommonNameAndValue tapiCommonNameAndValue = lListTapiCommonNameAndValue.stream().filter(e -> "orderStep".equals(e.getValueName())).findAny().orElse(null);
        TapiCommonNameAndValue lTapiCommonNameAndVal = lListTapiCommonNameAndValue.stream().filter(e -> "supervisionState".equals(e.getValueName())).findAny().orElse(null);
        if (tapiCommonNameAndValue == null && lTapiCommonNameAndVal == null) {
            populateAdditionalInfo(lNotif, "lifecycle-state", TapiLifecycleState.INSTALLED.name());
        }
    }

    /**
     * Card name is the ptpName value, read from the tpName map first.
     */
    protected String getCardNameForPort(HashMap cometMsg) {
        return getTpNameValue("ptpName", cometMsg);
    }

    /**
     * Same two-level lookup as getAttrValue, but through the nested tpName map.
     */
    protected String getTpNameValue(String aInAttrName, HashMap aInMessage) {
        HashMap lData = (HashMap) aInMessage.get("tpName");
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
     * Same two-level lookup as getAttrValue, but through the nested additionalInfo map.
     */
    protected String getAdditionalInfo(String aInAttrName, HashMap aInMessage) {
        HashMap lData = (HashMap) aInMessage.get("additionalInfo");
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
     * Returns null for missing or empty data, or when the subclass claims the message through
     * isEQMMessageSupportedForNotification. Otherwise CometUtil splits it into the maps to
     * convert.
     */
    @Override
    public List<HashMap> convertCometMessage(Message aInMessage) {
        HashMap lCometMsg = populateHashMapFromCometMessage(aInMessage);
        if (lCometMsg == null || lCometMsg.isEmpty()) {
            return null;
        }else if(isEQMMessageSupportedForNotification(lCometMsg)){
            return null;
        }
        return CometUtil.convertMessageData(aInMessage, lCometMsg, null);
    }


    /**
     * String data is parsed as JSON, and a parse failure is logged and yields an empty map, which
     * convertCometMessage treats as no message. Any other data is cast to HashMap.
     */
    public HashMap populateHashMapFromCometMessage(Message aInMessage) {
        HashMap lDataMap = new HashMap();
        Object lMessageData = aInMessage.get("data");
        if (lMessageData instanceof String) {
            try {
                lDataMap = new ObjectMapper().readValue((String) lMessageData, HashMap.class);
            } catch (Exception e) {
                logger.warn("Exception occurred while trying to convert message {} ", aInMessage);
                return lDataMap;
            }
        } else {
            lDataMap = (HashMap) lMessageData;
        }
        return lDataMap;
    }

    /**
     * Returning true suppresses the message in both conversion entry points. The base returns
     * false.
     */
    protected boolean isEQMMessageSupportedForNotification(HashMap lCometMsg){
        return false;
    }

    /**
     * Every delete shares the single key NOTIF_DELETE. Other messages use channel and target id,
     * so channel /a and id 7 give "/a-7".
     */
    @Override
    public String getKeyForDecodeMessage(HashMap aInMessage, String channel) {
        String lType = (String) aInMessage.get("type");
        if (StringUtils.hasText(lType) && CometUtil.NOTIF_DELETE.equals(lType)) {
            return CometUtil.NOTIF_DELETE;
        } else {
            return channel + "-" + getTargetId(aInMessage);
        }
    }

    /**
     * Case-insensitive prefix match of the expected type against the configured list. For example,
     * an entry AB matches abc-1. A blank type is not electrical.
     */
    private boolean isElectricalShelf(HashMap aInMessage, String lExpectedEquipmentType){
        String [] electricalShelfList = electricalShelfIdentifier.get("electrical_shelf_types").split(",");
        List<String> electricalShelves = Arrays.asList(electricalShelfList).stream().collect(Collectors.toList());;

        if(StringUtils.hasText(lExpectedEquipmentType)){
            return electricalShelves.stream()
                    .anyMatch(lEquip->lExpectedEquipmentType.toUpperCase(Locale.ENGLISH).startsWith(lEquip.toUpperCase(Locale.ENGLISH)));
        }
        return false;
    }
    private boolean isElectricShelf(String lEquipName, String lExpectedEquipmentType, HashMap aInMessage){
       //A "SHELF" counts only when its expected type is one of the configured electrical shelf types
       if(lEquipName!=null && lEquipName.startsWith("SHELF")){
           return isElectricalShelf(aInMessage, lExpectedEquipmentType);
       }else{
           return true; //for other equip types
       }
    }
    protected TapiUuidFdnMapperDao getTapiUuidFdnMapperDao(){
        return tapiUuidFdnMapperDaoImpl;
    }

    protected NamedParameterJdbcTemplate getNamedParameterJdbcTemplate(){
        return namedParameterJdbcTemplate;
    }

    /**
     * On creation with no record under the FDN, a record stored under the GUI label is moved to
     * the FDN, its missing fields filled and its PM data moved; without one, a new record is
     * persisted. CS_DEFINE_STATE_FLAG is set in that case. An existing record gets a missing
     * identifier filled. Other types return the stored UUID or null.
     */
    protected String getTargetObjectIdentifierForConnectivityService(TapiNotificationNotification aInNotification, String aInFdn, ElementTypeEnum aInElementType, HashMap cometMsg) throws SQLException {
        TapiConnectivityServiceUuidFdnMapper lTapiConnectivityServiceUuidFdnMapper = (TapiConnectivityServiceUuidFdnMapper) tapiUuidFdnMapperDaoImpl.fetchSingleRecord("fdn", aInFdn, ElementTypeEnum.CONNECTIVITY_SERVICE);
        if (TapiNotificationNotificationType.OBJECT_CREATION.name().equals(aInNotification.getNotificationType().name())) {

            if (lTapiConnectivityServiceUuidFdnMapper == null) {
                String connName = getAttrValue("guiLabel",cometMsg);
                cometMsg.put("CS_DEFINE_STATE_FLAG", Boolean.TRUE);
                if (connName != null) {
                    lTapiConnectivityServiceUuidFdnMapper = (TapiConnectivityServiceUuidFdnMapper) tapiUuidFdnMapperDaoImpl.fetchSingleRecord("fdn", connName, ElementTypeEnum.CONNECTIVITY_SERVICE);
                    if (lTapiConnectivityServiceUuidFdnMapper != null) {
                        if (logger.isDebugEnabled()) {
                            logger.debug("Notification try to change FDN-UUID map from FDN= {} to {}, uuid = {}", connName, aInFdn, lTapiConnectivityServiceUuidFdnMapper.getUuid());
                        }
                        lTapiConnectivityServiceUuidFdnMapper.setFdn(aInFdn);
                        if(lTapiConnectivityServiceUuidFdnMapper.getIdentifier()==null) {
                            lTapiConnectivityServiceUuidFdnMapper.setIdentifier(getAttrValue("invariantConnId", cometMsg));
                        }
                        lTapiConnectivityServiceUuidFdnMapper.setUuidIdentifier(getAttrValue("ObjectIdentifier",cometMsg));
                        if(lTapiConnectivityServiceUuidFdnMapper.getInsertedby()==null) {
                            lTapiConnectivityServiceUuidFdnMapper.setInsertedby(InsertedByEnum.NOTIFICATION.name());
                        }
                        tapiUuidFdnMapperDaoImpl.updateOrCreateRecord(lTapiConnectivityServiceUuidFdnMapper);
                        //updating PM data fdn
                        updateTapiConnectivityServicePMdata(aInFdn, connName);
                        return lTapiConnectivityServiceUuidFdnMapper.getUuid();
                    } else {
                        if (logger.isDebugEnabled())
                            logger.debug("Notification fdnConnectivityService is NULL  connName= {}", connName);
                        return persistConnectivityService(aInFdn, cometMsg, lTapiConnectivityServiceUuidFdnMapper);
                    }
                } else {
                    if (logger.isDebugEnabled()) {
                        logger.debug("Notification connName is NULL FDN= {}", aInFdn);
                    }

                    return persistConnectivityService(aInFdn, cometMsg, lTapiConnectivityServiceUuidFdnMapper);
                }
            } else {
                // Only one missing field is filled per call. A record lacking both identifier and
                // object identifier gets the identifier now and the object identifier on a later
                // creation.
                if (lTapiConnectivityServiceUuidFdnMapper != null && lTapiConnectivityServiceUuidFdnMapper.getIdentifier() == null) {
                    lTapiConnectivityServiceUuidFdnMapper.setIdentifier(getAttrValue("invariantConnId", cometMsg));
                    lTapiConnectivityServiceUuidFdnMapper.setInsertedby(InsertedByEnum.NOTIFICATION.name());
                    tapiUuidFdnMapperDaoImpl.updateOrCreateRecord(lTapiConnectivityServiceUuidFdnMapper);
                    return lTapiConnectivityServiceUuidFdnMapper.getUuid();
                } else if (lTapiConnectivityServiceUuidFdnMapper != null && lTapiConnectivityServiceUuidFdnMapper.getUuidIdentifier() == null) {
                    lTapiConnectivityServiceUuidFdnMapper.setUuidIdentifier(getAttrValue("ObjectIdentifier", cometMsg));
                    lTapiConnectivityServiceUuidFdnMapper.setInsertedby(InsertedByEnum.NOTIFICATION.name());
                    tapiUuidFdnMapperDaoImpl.updateOrCreateRecord(lTapiConnectivityServiceUuidFdnMapper);
                    return lTapiConnectivityServiceUuidFdnMapper.getUuid();
                }
                return lTapiConnectivityServiceUuidFdnMapper.getUuid();
            }
        }
        if (lTapiConnectivityServiceUuidFdnMapper != null && lTapiConnectivityServiceUuidFdnMapper.getUuid() != null) {

            return lTapiConnectivityServiceUuidFdnMapper.getUuid();
        }
        return null;
    }

    /**
     * When a PM data record exists under the connection name, the update statement re-keys its
     * rows to the FDN. Failures are logged only.
     */
    protected void updateTapiConnectivityServicePMdata(String aInFdn, String connName) {
        try{
            TapiConnectivityServicePMdata lTapiConnectivityServicePMdata = (TapiConnectivityServicePMdata) tapiUuidFdnMapperDaoImpl.fetchSingleRecord("fdn", connName, ElementTypeEnum.CONNECTIVITY_SERVICE_PM_DATA);
            if (lTapiConnectivityServicePMdata != null) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Notification try to change Connectivity Service PM DATA FDN-UUID map from FDN= {} to {}", connName, aInFdn);
                }
                String sql;
                Map<String, Object> paramMap;
                paramMap = new HashMap<>();
                paramMap.put("fdn", aInFdn);
                paramMap.put("connName", connName);
                lTapiConnectivityServicePMdata.setFdn(aInFdn);
                sql = "update tapi_connectivity_service_pm_data  set fdn = :fdn where  fdn = :connName ";
                namedParameterJdbcTemplate.update(sql, paramMap);
            }
        }
        catch (Exception e){
            logger.warn("Exception while fetching or updating Tapi Connectivity Service PMdata : {}", e.getMessage());
        }
    }

    /**
     * A new record replaces the mapper passed in. Its UUID is returned only when storing succeeds.
     */
    protected String persistConnectivityService(String aInFdn, HashMap cometMsg, TapiConnectivityServiceUuidFdnMapper lTapiConnectivityServiceUuidFdnMapper) {
        lTapiConnectivityServiceUuidFdnMapper = new TapiConnectivityServiceUuidFdnMapper();
        lTapiConnectivityServiceUuidFdnMapper.setFdn(aInFdn);
        lTapiConnectivityServiceUuidFdnMapper.setIdentifier(getAttrValue("invariantConnId", cometMsg));
        lTapiConnectivityServiceUuidFdnMapper.setInsertedby(getInsertedByNotifEnum());
        lTapiConnectivityServiceUuidFdnMapper.setUuid(getUuid());
        lTapiConnectivityServiceUuidFdnMapper.setUuidIdentifier(getAttrValue("ObjectIdentifier", cometMsg));
        if (tapiUuidFdnMapperDaoImpl.updateOrCreateRecord(lTapiConnectivityServiceUuidFdnMapper)) {
            return lTapiConnectivityServiceUuidFdnMapper.getUuid();
        } else {
            return null;
        }
    }

    /**
     * Random type 4 UUID in its standard text form of 36 characters.
     */
    protected String getUuid() {
        return UUID.randomUUID().toString();
    }

    protected String getInsertedByNotifEnum() {
        return InsertedByEnum.NOTIFICATION.name();
    }

	/**
	 * Runs when the message carries routingSt or the flag is true. The calling thread sleeps for
	 * the delay, then the connection refs are read by the original notification's target id parsed
	 * as int, and added as a CONNECTION changed attribute. An interrupt ends the wait early,
	 * restores the interrupt status and continues.
	 */
	protected void populateRerouteConnection(TapiNotificationNotification lNotification,
			NotificationMessage aInNotification, Boolean flag) {
		String routeState = getAttrValue("routingSt", aInNotification.getCometMsg());
		if (!StringUtils.hasText(routeState) && !flag) {
			return;
		}
		// Wait before reading the rerouted connections; the delay may be overridden by a system preference
		try {
			// The default is parsed outside the inner catch. The override replaces it only when it
			// parses.
			int sleepTime = Integer.parseInt(rerouteConnection_val);
			try {
				sleepTime = Integer.parseInt(cacheMap.get(rerouteConnection));
			} catch (Exception e) {
				logger.info("Error retrieving {} dynamic value from sys preference, using default value {}",
						rerouteConnection, e.getMessage());
			}
			Thread.currentThread().sleep(sleepTime);
		} catch (InterruptedException e1) {
			Thread.currentThread().interrupt();
			logger.error("InterruptedException:{}", e1);
		}

		List<TapiConnectivityConnectionRef> connections = connectiondaoimpl.getConnectionsRefForConnectivityService(
				Integer.parseInt(aInNotification.getNotification().getTargetObjectIdentifier()),
				TapiObjectDepthEnumType.DEPTH_DEFAULT);
		if (connections == null || connections.isEmpty()) {
			return;
		}
		ObjectMapper rerouteMapper = new ObjectMapper();
		try {
			populateChangedAttributeInfo(lNotification, ElementTypeEnum.CONNECTION.name(), rerouteMapper.writeValueAsString(connections));
		} catch (JsonProcessingException e) {
			logger.warn("Error occurred on getting the rerouted connections : {}", e.getMessage());
		}
	}

	/**
	 * Needs non-zero A and Z port ids, and the second pair is added only when both of its ids are
	 * non-zero. The joined list, such as "11,12,13,14", is resolved by getTpid. Positions 0 and 1
	 * become ATPID and ZTPID, and exactly three or four results also set A1TPID and Z1TPID.
	 */
	protected void populateTpid(HashMap cometMsg) {
		String tpId = null;
		String aPortId = getAttrValue("aPortId", cometMsg);
		String zPortId = getAttrValue("zPortId", cometMsg);
		String a2PortId = getAttrValue("a2PortId", cometMsg);
		String z2PortId = getAttrValue("z2PortId", cometMsg);
		if (StringUtils.hasText(aPortId) && StringUtils.hasText(zPortId) && !aPortId.equals("0") && !zPortId.equals("0")) {
			tpId = aPortId.concat(",").concat(zPortId);
			if (StringUtils.hasText(a2PortId) && StringUtils.hasText(z2PortId) && !a2PortId.equals("0") && !z2PortId.equals("0")) {
				tpId = (tpId.concat(",").concat(a2PortId)).concat(",").concat(z2PortId);
			}
		}

		if (StringUtils.hasText(tpId)) {
			List<String> ListTpid = dbTaskManager.getTpid(tpId);
			if (ListTpid != null && !ListTpid.isEmpty() && ListTpid.size() > 0) {
				cometMsg.put("ATPID", ListTpid.get(0));
				cometMsg.put("ZTPID", ListTpid.get(1));
				if (ListTpid.size() == 3) {
					cometMsg.put("A1TPID", ListTpid.get(2));
				}
				if (ListTpid.size() == 4) {
					cometMsg.put("A1TPID", ListTpid.get(2));
					cometMsg.put("Z1TPID", ListTpid.get(3));
				}
			}
		}
	}

	/**
	 * Appends " MC" to the target name, so LinkA gives "LinkA MC". Null when the name has no text.
	 */
	protected String getTargetNameForLink(HashMap cometMsg) {
		String targetName = getTargetName(cometMsg);
		if (StringUtils.hasText(targetName)) {
			return targetName.concat(" MC");
		}
		return null;
	}

	/**
	 * Only DSR and ODUFLEX layer rates (any case) that have a tsCount get a requested capacity.
	 * A connection without an is5gtributarysize parameter gets the default slot size. Any failure
	 * is only logged, and entries added before the failure stay.
	 */
	protected void populateRequestedCapacityForDsrOduFlex(TapiNotificationNotification lNotification, HashMap aInMessage,
			String connectionid) {
		try {
			String layerRate = getAttrValue("layerRate", aInMessage);
			String tsCount = getAttrValue("tsCount", aInMessage);
			if (StringUtils.hasText(tsCount) && StringUtils.hasText(layerRate)
					&& ("DSR".equals(layerRate.toUpperCase(Locale.ENGLISH))
							|| "ODUFLEX".equals(layerRate.toUpperCase(Locale.ENGLISH)))) {
				TapiCommonCapacity tapiCommonCapacity = new TapiCommonCapacity();
				TapiCommonCapacityValue capcityValue = new TapiCommonCapacityValue();
				Map<String, String> params = new HashMap<>();
				params.put("connectionid", connectionid);
				final String query = "select max(connectionparametervalue) from connectionparameters where connectionparametername = 'is5gtributarysize' and connectionid = :connectionid";
				// max() returns a single row, so the result is the text or null when no parameter
				// row exists. Only the exact text "true" selects the larger slot.
				String isTributarySize = (String) namedParameterJdbcTemplate.queryForObject(query, params,
						String.class);
				// Slot size in kbps, larger when the connection uses 5G tributary slots
				int slotSize = 1250000;
				if (StringUtils.hasText(isTributarySize) && isTributarySize.equals("true"))
					slotSize = 5000000;
				// For example, tsCount 4 gives 4 × 1250000 = 5000000, or 20000000 with the larger
				// slot. The int product overflows silently for large counts, such as 1718 slots at
				// the smaller size.
				capcityValue.setValue(Integer.parseInt(tsCount) * slotSize);
				capcityValue.setUnit(TapiCommonCapacityUnit.valueOf("KBPS"));
				tapiCommonCapacity.setTotalSize(capcityValue);

				String ltapiCommonCapacity = null;
				ltapiCommonCapacity = new ObjectMapper().writeValueAsString(tapiCommonCapacity);
				populateAdditionalInfo(lNotification, "requested-capacity", ltapiCommonCapacity);
				populateChangedAttributeInfo(lNotification, "requested-capacity", ltapiCommonCapacity);
				// ODUFLEX also reports the same rate as the ODU rate in an odu-csep-common-pac
				// entry, with the ODU-C count left null.
				if ("ODUFLEX".equals(layerRate.toUpperCase(Locale.ENGLISH))) {
				TapiOduOduCsepCommonPac oduOduCsepCommonPac = new TapiOduOduCsepCommonPac();
				oduOduCsepCommonPac.setOduRate(Integer.parseInt(tsCount) * slotSize);
				oduOduCsepCommonPac.setNumberOfOduC(null);
				String loduConnectivityServiceEndPointSpec = new ObjectMapper().writeValueAsString(oduOduCsepCommonPac);
				populateAdditionalInfo(lNotification, "odu-csep-common-pac", loduConnectivityServiceEndPointSpec);
				populateChangedAttributeInfo(lNotification, "odu-csep-common-pac",
						loduConnectivityServiceEndPointSpec);
				}
			}
		} catch (Exception e) {
			logger.error("Exception occurred while populating requested capacity for DSR ODUFlex connectionID :{}. Exception:{}", connectionid, e);
		}
	}

	/**
	 * For link and node types, adds a topology-uuid entry. It reuses the value populateNEPForLink
	 * stored in the message, or fetches the root topology UUID and stores it there. The entry is
	 * added to the list before its value is set.
	 */
	protected void populateInfoForLink(TapiNotificationNotification lNotification, ElementTypeEnum aInElementType,
									   HashMap cometMsg) throws SQLException {
		if (ElementTypeEnum.LINK.equals(aInElementType) || ElementTypeEnum.NODE.equals(aInElementType)
				|| ElementTypeEnum.PHOTONICNODE.equals(aInElementType)
				|| ElementTypeEnum.NEPNODE.equals(aInElementType)
				|| ElementTypeEnum.MCLINK.equals(aInElementType)) {
			List<TapiCommonNameAndValue> listLink = lNotification.getAdditionalInfo();
			TapiCommonNameAndValue lNameAndValue = new TapiCommonNameAndValue();
			listLink.add(lNameAndValue);
			lNameAndValue.setValueName("topology-uuid");
			String topologyUuid = getAttrValue("topology-uuid", cometMsg);
			if (!StringUtils.hasText(topologyUuid)) {
				topologyUuid = dbTaskManager.fetchRootTopologyUUID();
				cometMsg.put("topology-uuid", topologyUuid);
			}
			lNameAndValue.setValue(topologyUuid);
		}
	}

	/**
	 * Same gates as convertCometMessage, applied to a map that is already decoded, with the topic
	 * passed on to CometUtil.
	 */
	@Override
	public List<HashMap> convertKafkaMessage(HashMap lCometMsg, String lTopic) {
		if (lCometMsg == null || lCometMsg.isEmpty()) {
			return null;
		}
		if (isEQMMessageSupportedForNotification(lCometMsg)) {
			return null;
		}
		return CometUtil.convertKafkaMessageData(lCometMsg, lTopic);
	}

	/**
	 * A null flag adds nothing. isCoordinate selects changed attributes over additional info.
	 */
	protected void populateIsCoordinatedSwitchingBothEndsForConnectivityService(
			TapiNotificationNotification lNotification, Boolean isIsCoordinatedSwitchingBothEndsFlag,
			boolean isCoordinate) {
		if (isIsCoordinatedSwitchingBothEndsFlag == null)
			return;

		if (isCoordinate)
			populateChangedAttributeInfo(lNotification, "is-coordinated-switching-both-ends",
					isIsCoordinatedSwitchingBothEndsFlag.toString());
		else
			populateAdditionalInfo(lNotification, "is-coordinated-switching-both-ends",
					isIsCoordinatedSwitchingBothEndsFlag.toString());

	}

	/**
	 * Builds a connectivity service notification for a known UUID without updateDb. The layer
	 * protocol comes from the message fdn and layer rate, and the special attribute set from the
	 * invariant id. The type is forced to attribute value change only after those helpers have run
	 * with the copied type.
	 */
	protected TapiNotificationNotification generateTapiConformanceMessageForCs(NotificationMessage aInNotification,String uuid) {

		if (logger.isTraceEnabled()) {
			logger.trace("Inside generateTapiConformanceMessage. Processing message for event :{}. Element:{}",
					aInNotification.getCometMsg(), ElementTypeEnum.CONNECTIVITY_SERVICE);
		}

		TapiNotificationNotification lNotification = createShallowCopy(aInNotification.getNotification());
		lNotification.setTargetObjectName(
				createTargetObjectName(aInNotification.getNotification(),ElementTypeEnum.CONNECTIVITY_SERVICE, getTargetName((aInNotification.getCometMsg()))));
		lNotification.setTargetObjectIdentifier(uuid);
		populateLayerProtocolName(getAttrValue("fdn", aInNotification.getCometMsg()), lNotification,
				getAttrValue("layerRate", aInNotification.getCometMsg()));
		lNotification.setUuid(Uuid.generateUuid());
		lNotification.setEventTimeStamp(generateEventTimeStamp());
		lNotification.setTargetObjectType(TapiNotificationObjectType.fromValue(ElementTypeEnum.CONNECTIVITY_SERVICE.name()));
		populateAdditionalInforConnectivityServiceForCs(lNotification,aInNotification.getCometMsg(),aInNotification);
		lNotification.setNotificationType(TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE);
		return lNotification;
	}

	private void populateAdditionalInforConnectivityServiceForCs(TapiNotificationNotification lNotification,HashMap cometMsg, NotificationMessage aInNotification) {

		String invariantConnId = getAttrValue("invariantConnId",cometMsg);

		if(StringUtils.hasText(invariantConnId)) {
			createConnectivitivityServiceObjectForAvc(invariantConnId,lNotification,aInNotification);
		}
	}
	
	/**
	 * Reloads the service by invariant id and, when found, clears the additional info.
	 * CET_STATE_CHANGE reports only the lifecycle state. CET_ADD reports the full attribute set as
	 * changed attributes, ending with ObjectIdentifier as the invariant id. Other event types
	 * leave the additional info empty. Failures, including a missing row, are logged only.
	 */
	private void createConnectivitivityServiceObjectForAvc(String invariantConnId, TapiNotificationNotification lNotification, NotificationMessage aInNotification) {
		
		try {
			Map<String, Object> parameters = new HashMap<>();
			parameters.put("INVARIANTCONNID", invariantConnId);
			String query = connectivityServiceQueryBuilder.getConnectivityServiceDetailQuery();
			logger.debug("ConnectivityReterivalDaoImpl getTapiConnectivityConnectivityService() Start Processing ConnectivityServiceDetails");
			TapiConnectivityConnectivitycontextConnectivityService lTapiConnectivityService = namedParameterJdbcTemplate.queryForObject(query,parameters, connectivityRowMappers.getTapiConnectivityConnectivityServiceRowMapper(
							TapiObjectDepthEnumType.DEPTH_DEFAULT, lNotification.getTargetObjectIdentifier(),null));
			
			if(lTapiConnectivityService != null) {
				
				// eventType is read from the top level of the message, not from the attributes
				// map.
				String eventType = (String)aInNotification.getCometMsg().getOrDefault("eventType",null);
				lNotification.getAdditionalInfo().clear();
				
				if(eventType != null && eventType.equals("CET_STATE_CHANGE")) {
					populateLifeCycleStateForConnectivityService(lNotification,lTapiConnectivityService.getLifecycleState(),Boolean.FALSE,Boolean.TRUE);
				}else if(eventType != null && eventType.equals("CET_ADD")) {
					logger.debug("Publishing special AVC for this event : {} ",aInNotification.getCometMsg());
					populateConnectivityServiceName(lNotification, lTapiConnectivityService.getName(),Boolean.TRUE);
					removeServiceNameFromAdditionalInfoAttributes(lNotification);
					populateAdminStateForConnectivityService(lNotification, lTapiConnectivityService.getAdministrativeState(),Boolean.FALSE,Boolean.TRUE);
					populateOperationStateForConnectivityService(lNotification, lTapiConnectivityService.getOperationalState(),Boolean.FALSE,Boolean.TRUE);
					populateLifeCycleStateForConnectivityService(lNotification,lTapiConnectivityService.getLifecycleState(),Boolean.FALSE,Boolean.TRUE);
					populateConnectivityDirectionForConnectivityService(lNotification, lTapiConnectivityService.getConnectivityDirection(),Boolean.TRUE);
					populateLockOutForConnectivityService(lNotification, lTapiConnectivityService.isIsLockOut(),Boolean.TRUE);
					populateWaitToRevertTimeForConnectivityService(lNotification, lTapiConnectivityService.getWaitToRevertTime(),Boolean.FALSE,Boolean.TRUE);
					populateServiceLayerForConnectivityService(lNotification,lTapiConnectivityService.getServiceLayer(),Boolean.TRUE);
					populateEndPointsForConnectivityService(aInNotification,lNotification, lTapiConnectivityService.getEndPoint(), Boolean.TRUE,new ArrayList<>());
					populatePreferredTransportLayerForConnectivityService(lNotification, lTapiConnectivityService.getPreferredTransportLayer(),Boolean.TRUE);
					populateConnectionRefForConnectivityService(lNotification, lTapiConnectivityService.getConnection(),Boolean.FALSE,Boolean.TRUE);
					populateServiceTypeForConnectivityService(lNotification, lTapiConnectivityService.getServiceType(),Boolean.TRUE);
					populateReversionModeForConnectivityService(lNotification, lTapiConnectivityService.getReversionMode(),Boolean.TRUE);
					populateResilienceTypeForConnectivityService(lNotification, lTapiConnectivityService.getResilienceType(),Boolean.TRUE);
					if(connectionDetailsExtractor.isControlPlaneManaged(lTapiConnectivityService.getResilienceType()) || lTapiConnectivityService.getName().stream().anyMatch(x -> x.getValueName().equals("ASON_ROUTED") && x.getValue().equals("TRUE"))){
						populateRestorePriorityForConnectivityService(lNotification, lTapiConnectivityService.getRestorePriority(),Boolean.TRUE);
					}
					populateHoldOffTimeForConnectivityService(lNotification, lTapiConnectivityService.getHoldOffTime(),Boolean.TRUE);
					populateRequestedCapacityForConnectivityService(lNotification, lTapiConnectivityService.getRequestedCapacity(),Boolean.TRUE);
					populateIsCoordinatedSwitchingBothEndsForConnectivityService(lNotification, lTapiConnectivityService.isIsCoordinatedSwitchingBothEnds(),Boolean.TRUE);
					populateChangedAttributeInfo(lNotification,"ObjectIdentifier", invariantConnId);
				}
			}
			
		}catch(Exception e) {
			logger.warn("Exception while parsing Connectivity Service Object : {}", e.getMessage());
		}
		
	}

	/**
	 * Removes one additional info entry with the given name, if there is one.
	 */
	protected void removeAttributeFromAdditionalAttributes(TapiNotificationNotification lTapiNotification, String removeAttribute) {
		List<TapiCommonNameAndValue> lTapiCommonNameAndVal = lTapiNotification.getAdditionalInfo();
		if (lTapiCommonNameAndVal != null) {
			TapiCommonNameAndValue lTapiCommonNameAndValue = lTapiCommonNameAndVal.stream().filter(
					tapiCommonNameAndValue -> removeAttribute.equals(tapiCommonNameAndValue.getValueName()))
					.findAny().orElse(null);
			if (lTapiCommonNameAndValue != null) {
				lTapiCommonNameAndVal.remove(lTapiCommonNameAndValue);
				lTapiNotification.setAdditionalInfo(lTapiCommonNameAndVal);
			}
		}
	}

	/**
	 * Removes one changed attribute with the given name, if there is one.
	 */
	protected void removeAttributeFromChangedAttributes(TapiNotificationNotification lTapiNotification, String removeAttribute) {
		List<TapiNotificationNameAndValueChange> lTapiCommonNameAndVal = lTapiNotification.getChangedAttributes();
		if (lTapiCommonNameAndVal != null) {
			TapiNotificationNameAndValueChange lTapiCommonNameAndValue = lTapiCommonNameAndVal.stream().filter(
					tapiCommonNameAndValue -> removeAttribute.equals(tapiCommonNameAndValue.getValueName()))
					.findAny().orElse(null);
			if (lTapiCommonNameAndValue != null) {
				lTapiCommonNameAndVal.remove(lTapiCommonNameAndValue);
				lTapiNotification.setChangedAttributes(lTapiCommonNameAndVal);
			}
		}
	}

	/**
	 * Delegates the TP id to NE id map lookup for a connection to the task manager.
	 */
	protected Map<String, String> getTpIdNeIdMapFromLcc(String connectionid) {
		return dbTaskManager.getTpIdNeIdMapFromLcc(connectionid);
	}

	/**
	 * Delegates the NE handle lookup by user label to the task manager.
	 */
	protected String getNeIdFromNeName(String userlabel) {
		return dbTaskManager.getHandleFromNeName(userlabel);
	}
}
