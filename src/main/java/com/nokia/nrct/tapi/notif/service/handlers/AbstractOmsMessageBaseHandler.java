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

// Base handler that turns incoming OMS comet messages into T-API notifications.
public abstract class AbstractOmsMessageBaseHandler implements IOmsEventMsgHandler {

    private static final Logger logger = LoggerFactory
            .getLogger(AbstractOmsMessageBaseHandler.class.getName());

    /**
     * Separate logger category with a ".dbUpdate" suffix, so database-update logging can be set to
     * its own level.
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

    @Autowired
    TapiNotificationSequenceNumber sequenceNumber;

    @Autowired
    @Qualifier("tapiNotificationUuidFdnMapperDaoImpl")
    private TapiUuidFdnMapperDao tapiUuidFdnMapperDaoImpl;

    @Autowired
    NotificationDbTaskManager dbTaskManager;

    @Autowired
    @Qualifier("secondaryNamedParameterJdbcTemplate")
    NamedParameterJdbcTemplate namedParameterJdbcTemplate;

    @Autowired
    AbstractConnectionDetailsExtractor connectionDetailsExtractor;

    @Autowired
    TapiNotificationCommonUtil tapiNotificationCommonUtil;

    @Resource
    @Qualifier("cardType")
    private Map<String, String> cardType;

    private String expectedEquipmentType;

    private boolean testingFlag = false;

    @Resource
    @Qualifier("signalTypeDsrProperties")
    private Map<String, String> signalTypeDsrProperties;

    @Resource
    @Qualifier("signalTypeOduProperties")
    private Map<String, String> signalTypeOduProperties;

    @Resource
    @Qualifier("signalTypePhotonicMediaProperties")
    private Map<String, String> signalTypePhotonicMediaProperties;

    @Autowired
    private ConnectionDaoImpl connectiondaoimpl;

    private List<String> mergedChangedAttrList;

    @Resource
    @Qualifier("electricalShelfIdentifier")
    private Map<String, String> electricalShelfIdentifier;

    @Autowired
    private TapiCommonUtil tapiCommonUtil;

    @Autowired
    @Qualifier("customObjectMapper")
    ObjectMapper objMapper ;

    /**
     * Matches the NE by user label through wdmnodehandle = neid and returns each distinct non-null
     * slot info for the TP native name. It may return several rows or none.
     */
    private static final String GET_TPSLOT_INFO_QUERY = "select distinct t.slotinfo from tp t join ason_ne n on n.wdmnodehandle = t.neid where n.userlabel = :neName and t.tpnativename = :tpNativeName and t.slotinfo is not null";

    @Resource
    @Qualifier("tapiCapacityRateProperties")
    private Map<String, String> tapiCapacityRateProperties;

    @Autowired
    private TapiConnCacheService connCacheService;

    @Autowired
    private ClogRestService clogRestService;

    @Autowired
    private ConnectivityServiceQueryBuilder connectivityServiceQueryBuilder;

    @Autowired
    private ConnectivityRowMappers connectivityRowMappers;

    @Value("${notification.wait.reroute.connection}")
    private String rerouteConnection;

    @Value("${notification.wait.reroute.connection.default.val}")
    private String rerouteConnection_val;

    private Map<String, String> cacheMap = DefaultProp.map;

    @Autowired
	private ConnectivityReterivalDaoImpl connectivityReterivalDaoImpl;

    @Resource(name = "psdModeBasedODUMapping")
	private Map<String, String> psdModeBasedODUMapping;

    /**
     * Built once on first call from TapiMsgNotifFilterTypes.includeChangedAttributeList and then
     * reused. Later changes to that set are not seen, and entries keep the set's iteration order.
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

    @Override
    public int getCurrentSequenceNumber() {
        return sequenceNumber.getCurrent();
    }

    protected int getNextSequenceNumber() {
        return sequenceNumber.getNext();
    }

    /**
     * Subclasses decide the target object type from the raw message. It is set on every
     * notification that survives filtering.
     */
    protected abstract TapiNotificationObjectType getNotificationObjectType(HashMap aInMessage);

    /**
     * Subclasses decide the layer protocol. It is set even for SNC channel notifications.
     */
    protected abstract TapiCommonLayerProtocolName getLayerProtocolName(HashMap aInMessage);

    protected HashMap generalizeConvertedMsg(HashMap aInMessage) {
        return aInMessage;
    }

    /**
     * Runs a fixed filter chain: unsupported type, unsupported message, no significant change,
     * duplicate. Only then is the target filled in and the result cached. Any step can drop the
     * message by returning null, so callers must handle null.
     */
    protected NotificationMessage convertMessageForNotif(HashMap lConvertedHashMap) {
        String lId = getTargetId(lConvertedHashMap);
        String lType = (String)lConvertedHashMap.get("type");
        String lChannel = (String)lConvertedHashMap.get("channel");

        if (logger.isTraceEnabled()) {
            logger.trace("Processing notification type: {}, id: {}, on channel: {}.",
                    lType, lId, lChannel);
        }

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

        // For a modify with no significant attribute change, this returns a wrapper whose
        // notification is null. convertCometChannelMessage then yields null, so the drop happens
        // at the cache check below rather than here.
        NotificationMessage lNotificationMessage = convertCometMessageForChangedAttribute(lConvertedHashMap);

        if (lNotificationMessage == null) {
            if (logger.isDebugEnabled()) {
                logger.debug("NMF-T event message received on comet channel ({}) is dropped.",
                        getAttrValue("channel", lConvertedHashMap));
            }
            return null;
        }
        // The duplicate check runs before convertCometChannelMessage. It sees only the
        // notification type, source indicator and changed attributes, not the target id, name or
        // additional info.
        if (isDuplicateMessage(lNotificationMessage, lConvertedHashMap)) {
            if (logger.isDebugEnabled()) {
                logger.debug("Comet message received on channel ({}) is deemed a duplicate message. " +
                        "Drop it. Message: {}", lChannel, lConvertedHashMap);
            }
            return null;
        }

        lNotificationMessage = convertCometChannelMessage(lConvertedHashMap, lNotificationMessage);
        // The message is published only if it was also cached. A null cache key drops an otherwise
        // complete notification, the same as a failed conversion.
        if (getCacheKeyForMessage(lConvertedHashMap) != null && lNotificationMessage != null) {
            TapiNotificationCacheService.getMessageCache().put(getCacheKeyForMessage(lConvertedHashMap), lNotificationMessage);
        } else {
            return null;
        }
        return lNotificationMessage;
    }

    public NotificationMessage convertCometMessageForChangedAttribute(HashMap aInMessage) {
        TapiNotificationNotification lTapiNotification = new TapiNotificationNotification();
        lTapiNotification.setNotificationType(getNotificationType(aInMessage));
        lTapiNotification.setSourceIndicator(TapiNotificationSourceIndicator.MANAGEMENT_OPERATION);

        // Only modify messages carry changed attributes. A null list means no significant
        // attribute changed, so the notification is nulled but the raw map is still returned in
        // the wrapper.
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

    @Override
    public NotificationMessage convert(HashMap lConvertedHashMap) {
        // Subclasses may normalise the raw map here before any filtering. The default passes it
        // through unchanged.
        lConvertedHashMap = generalizeConvertedMsg(lConvertedHashMap);
        return convertMessageForNotif(lConvertedHashMap);
    }

    @Override
    public NotificationMessage convertCometChannelMessage(HashMap aInMessage, NotificationMessage aInNotificationMessage) {

        TapiNotificationNotification lTapiNotification = aInNotificationMessage.getNotification();
        if (lTapiNotification == null) {
            return null;
        }

        // Clears any name so the published notification carries only the target fields set below.
        lTapiNotification.setName(null);

        lTapiNotification.setTargetObjectType(getNotificationObjectType(aInMessage));
        lTapiNotification.setTargetObjectIdentifier(getTargetId(aInMessage));
        lTapiNotification.setLayerProtocolName(getLayerProtocolName(aInMessage));
        // SNC channel notifications are not published, so only type, id and layer are set. Target
        // name and additional info are skipped.
        if ("/oms1350/events/otn/routingDisplay/sncEvent".equals(getAttrValue("channel", aInMessage))){
            logger.debug("Skipping additional info being set as notifications would not be published for SNC channels");
            aInNotificationMessage.setNotification(lTapiNotification);
            return aInNotificationMessage;
        }
        lTapiNotification.setTargetObjectName(createTargetObjectName(aInMessage));
        lTapiNotification.setSourceIndicator(TapiNotificationSourceIndicator.MANAGEMENT_OPERATION);

        populateAdditionalInfo(lTapiNotification,aInMessage);
        // Creations also record the ObjectIdentifier from the message in the additional info.
        // Modify and delete notifications never get it.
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

    protected List<TapiCommonNameAndValue> getNameAndValue(HashMap aInMessage) {
        List<String> lAttrList = new ArrayList<>();
        return createNameAndValueList(lAttrList, aInMessage);
    }

    /**
     * Anything that is neither create nor delete maps to attribute value change. Through convert
     * only modify reaches that branch, because other types were already dropped.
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
     * Returns null for a null or blank target name, which leaves the notification's target object
     * name unset.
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
     * Value names by element type: NEPNODE gives NODE_NAME, CONNECTIVITY_SERVICE gives
     * SERVICE_NAME, MCLINK gives LINK_NAME, MCCONNECTION gives CONNECTION_NAME. Any other type
     * uses its own name plus "_NAME", e.g. LINK gives LINK_NAME.
     */
    protected List<TapiCommonNameAndValue> createTargetObjectName(TapiNotificationNotification aInNotification, ElementTypeEnum aInElementType, String targetObjectValue) {
        // A null or blank value returns null rather than an empty list.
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
                // aInElementType must be non-null whenever targetObjectValue has text, since its
                // name is read here.
                lTargetNameAndValue.setValueName(aInElementType.name() + "_NAME");
            }

            lTargetNameAndValue.setValue(targetObjectValue);
            return lTargetNameList;
        }
        return null;
    }

    /**
     * The target id is the message's "id" attribute. The same value is used for logging and as the
     * target object identifier.
     */
    protected String getTargetId(HashMap aInMessage) {
        return getAttrValue("id", aInMessage);
    }

}
