/*
 * Turns event messages, each a NotificationMessage pairing a TAPI notification template with a
 * mutable comet key/value map, into TAPI notifications for node edge points, devices, equipment,
 * holders, access ports, links, connections and connectivity services, and appends them to
 * caller-supplied lists. NEPs flow from generateNEPForLink through a card-specific query,
 * generateNodeEdgePointNotification and generateTapiNotifTargetObject, which persists the UUID/FDN
 * mapping and may first create the parent node. The comet map is shared state: steps write keys
 * such as resolved port ids, LINK_UUID, topology-uuid or parsed modify attributes that later steps
 * read, so populateChangedAttributeForModifyEvent must run before the attribute-change builders.
 */
package com.nokia.nrct.tapi.notif.service.handlers;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nokia.nrct.tapi.common.cardFilter.TpEligiblePortPredicates;
import com.nokia.nrct.tapi.common.enums.TapiLifecycleState;
import com.nokia.nrct.tapi.common.utils.CacheIdentifierUuidForTapiObjects;
import com.nokia.nrct.tapi.common.utils.TapiCommonCardUtils;
import com.nokia.nrct.tapi.common.utils.TapiCommonUtil;
import com.nokia.nrct.tapi.common.uuid.dao.TapiUuidFdnMapperDao;
import com.nokia.nrct.tapi.common.uuid.entity.TapiAccessPortUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;
import com.nokia.nrct.tapi.common.uuid.utils.Uuid;
import com.nokia.nrct.tapi.connectivity.dao.impl.ConnectionDetailsExtractor;
import com.nokia.nrct.tapi.connectivity.dao.impl.ConnectivityServiceQueryBuilder;
import com.nokia.nrct.tapi.connectivity.dao.rowmapper.ConnectivityRowMappers;
import com.nokia.nrct.tapi.connectivity.utils.TapiConnectivityRouteUtil;
import com.nokia.nrct.tapi.equipment.dao.TapiEquipmentDao;
import com.nokia.nrct.tapi.model.model.TapiCommonLayerProtocolName;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiEquipmentAccessPortRef;
import com.nokia.nrct.tapi.model.model.TapiEquipmentSupportingAccessPort;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotificationType;
import com.nokia.nrct.tapi.model.model.TapiNotificationObjectType;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaSpectrumBand;
import com.nokia.nrct.tapi.notif.service.NotificationMessage;
import com.nokia.nrct.tapi.notif.service.TapiNotificationManager;
import com.nokia.nrct.tapi.notif.utils.TapiNotifAvailabelCapacityUtil;
import com.nokia.nrct.tapi.notif.utils.TapiNotifCommonConnectionEndPointUtil;
import com.nokia.nrct.tapi.topology.dao.TapiTopologyLinkReterivalDao;
import com.nokia.nrct.tapi.topology.dao.TopologyNodeReterivalDao;
import com.nokia.nrct.tapi.topology.dao.impl.WaveliteNeInfo;
import com.nokia.nrct.tapi.topology.dao.rowmapper.CommonRowMapperForSpectrumWidth;
import com.nokia.nrct.tapi.topology.service.I_TapiGetNodeEdgePointDetailsService;

import jakarta.annotation.Resource;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.util.StringUtils;
import com.nokia.nrct.tapi.common.dao.impl.TapiCommonNodeEdgePointRetrievalQueries;
import com.nokia.nrct.tapi.common.enums.TapiOperationalState;
import com.nokia.nrct.tapi.common.utils.TapiCommonGetCardTypes;
import com.nokia.nrct.tapi.common.uuid.entity.TapiNodeUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.entity.TapiServiceInterfacePointUuidFdnMapper;
import com.nokia.nrct.tapi.model.model.TapiCommonAdministrativeState;
import com.nokia.nrct.tapi.model.model.proprietary.PhotonicLayerQualifier;
import com.nokia.nrct.tapi.notif.utils.CometUtil;
import java.util.Locale;
import java.util.stream.Stream;
import com.nokia.nrct.tapi.common.uuid.entity.TapiNodeEdgePointUuidFdnMapper;
import com.nokia.nrct.tapi.model.model.proprietary.TapiCacheObjectModel;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import javax.validation.ConstraintViolationException;
import org.springframework.dao.DataIntegrityViolationException;
import com.nokia.nrct.tapi.model.model.TapiEquipmentConnectorPinAddress;
import com.nokia.nrct.tapi.model.model.TapiEquipmentEquipment;
import com.nokia.nrct.tapi.model.model.TapiEquipmentHolder;
import com.nokia.nrct.tapi.common.enums.EnumValuesMapper;
import com.nokia.nrct.tapi.common.enums.TapiEntity;
import com.nokia.nrct.tapi.common.enums.mapper.TapiCommonAdminStateMapper;
import com.nokia.nrct.tapi.common.enums.mapper.TapiLifecycleStateMapper;
import com.nokia.nrct.tapi.common.enums.mapper.TapiOperationalStateMapper;
import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.model.model.TapiNotificationNameAndValueChange;
import com.nokia.nrct.tapi.model.model.TapiTopologyLink;
import com.nokia.nrct.tapi.model.model.TapiTopologyResilienceType;
import com.nokia.nrct.tapi.notif.utils.TapiMsgNotifFilterTypes;
import com.nokia.nrct.tapi.model.model.TapiCommonCapacity;
import com.nokia.nrct.tapi.model.model.TapiCommonCapacityUnit;
import com.nokia.nrct.tapi.model.model.TapiCommonCapacityValue;
import org.springframework.util.CollectionUtils;
import com.nokia.nrct.tapi.model.model.TapiTopologyRiskCharacteristic;
import java.util.stream.Collectors;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectionEndPointRef;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectionRef;
import com.nokia.nrct.tapi.model.model.TapiConnectivityRoute;
import com.nokia.nrct.tapi.model.model.TapiConnectivitySelectionReason;
import com.nokia.nrct.tapi.model.model.TapiConnectivitySwitchControl;
import com.nokia.nrct.tapi.model.model.TapiTopologyLinkRef;
import com.google.common.collect.Sets;
import com.nokia.nrct.tapi.common.cardFilter.NepPredicateWrapper;
import com.nokia.nrct.tapi.model.model.TapiTopologyNodeEdgePointRef;
import com.nokia.nrct.tapi.topology.dao.impl.WaveliteNe;
import java.util.Collections;
import java.util.TreeMap;
import com.nokia.nrct.tapi.common.uuid.entity.TapiConnectionUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.entity.TapiConnectivityServiceUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.entity.TapiLinkUuidFdnMapper;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivitycontextConnectivityService;
import com.nokia.nrct.tapi.model.model.TapiNotificationSourceIndicator;
import java.sql.ResultSet;
import java.sql.SQLException;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ResultSetExtractor;
import com.nokia.nrct.tapi.model.model.TapiConnectivityReversionMode;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaFrequencyConstraint;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaGridType;
import org.apache.commons.lang3.Range;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectivityServiceEndPoint;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaMediaChannelPoolCapabilityPac;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaMediaChannelServiceInterfacePointSpec;
import com.nokia.nrct.tapi.model.model.TapiTopologyProtectionType;
import com.nokia.nrct.tapi.model.model.TapiTopologyRestorationPolicy;

/**
 * dbTaskManager, namedParameterJdbcTemplate, objMapper and helpers such as getAttrValue,
 * populateAdditionalInfo and populateChangedAttributeInfo are not declared in this class, so they
 * come from AbstractOmsMessageBaseHandler or its ancestors. Many methods here catch exceptions,
 * log them, and return null or whatever they have built so far instead of throwing.
 */
public abstract class AbstractEventNotifCommonChannelHandler extends AbstractOmsMessageBaseHandler {

	private static final Logger logger = LoggerFactory.getLogger(AbstractEventNotifCommonChannelHandler.class.getName());

	/**
	 * Card-family lists keyed by names such as PHN_MATRICS_PACKS, LINE_PROTECTION_CARD,
	 * ALIEN_WAVE_LENGTH_CARDS, WAVELITE_L0_CARDS, ExcludeL2Cards and CARDFILTER. Each value is one
	 * comma-separated string, and membership is tested with String.contains. A card name that is a
	 * substring of a listed name therefore also matches, and a missing key makes those contains
	 * calls throw.
	 */
	@Resource
	@Qualifier("cardType")
	private Map<String, String> cardType;

	/**
	 * DAO for the TAPI UUID-to-FDN mapping tables. NEP, node, SIP, access-port, link, connection
	 * and connectivity-service mappings are read and written through it. Exceptions are equipment
	 * persistence, which goes through tapiEquipmentDao, and a few raw SQL updates on
	 * TAPI_NODE_EDGE_POINT_UUID_FDN_MAPPER.
	 */
	@Qualifier("tapiNotificationUuidFdnMapperDaoImpl")
	@Autowired
	private TapiUuidFdnMapperDao tapiUuidFdnMapperDaoImpl;

	@Autowired
	TapiCommonCardUtils tapiCommonCardUtils;

	@Autowired
	TapiNotificationManager tapiNotificationManager;

	@Autowired
	TapiEquipmentDao tapiEquipmentDao;

	@Autowired
	TapiTopologyLinkReterivalDao tapiTopologyLinkReterivalDao;

	@Autowired
	TopologyNodeReterivalDao topologyNodeReterivalDao;

	/**
	 * Peer handler, used only in getParentUuidForNEP to build the creation notification of a
	 * missing parent node (element type NEPNODE).
	 */
	@Autowired
	private OmsEventNotifCommonChannelHandler omsEventNotifCommonChannelHandler;

	/**
	 * Fills the supportable spectrum bands for a photonic NEP's tpid and returns a subsea flag.
	 * When the flag is true, a GridStepSize entry is added as well.
	 */
	@Autowired
	private CommonRowMapperForSpectrumWidth spectrumWidth;

	/**
	 * NEP lookup cache. After a NEP mapping row is inserted, or its identifier is updated, an
	 * entry keyed by the tpid identifier is added so that later lookups by tpid can find it.
	 */
	@Autowired
	private CacheIdentifierUuidForTapiObjects tapiNEPLookUpCache;

	@Autowired
	private TapiCommonUtil tapiCommonUtil;

	private static final String OOS_MA = "OOS-MA";

	private static final String OOS_AUMA = "OOS-AUMA";

	private static final String OOS = "OOS";

	/**
	 * Shelf classifications. Only the phn_shelf_types value is read, as a comma-joined string
	 * matched with contains, to choose the PHNQUERY pseudo card name for matrix ports.
	 */
	@Resource
	@Qualifier("electricalShelfIdentifier")
	private Map<String, String> electricalShelfIdentifier;

	/**
	 * Maps a layer rate name to a capacity string. The text before the first underscore must parse
	 * as an integer number of kbps. getTotalPotentialCapacityForConn reads it, including the OTU4
	 * entry used for OTSiG tunnels.
	 */
	@Resource
	@Qualifier("tapiCapacityRateProperties")
	private Map<String, String> tapiCapacityRateProperties;

	@Autowired
	private TapiNotifCommonConnectionEndPointUtil tapiNotifCommonConnectionEndPointUtil;

	@Autowired
	private ConnectionDetailsExtractor connectionDetailsExtractor;

	@Autowired
	TapiConnectivityRouteUtil routeUtil;

	/**
	 * Maps a rate name to its ODU signal-type qualifier. populateSupportedQualifierForNep copies
	 * it into a case-insensitive TreeMap before doing lookups.
	 */
	@Resource(name = "signalTypeOduProperties")
	private Map<String, String> signalTypeOduProperties;

	/**
	 * Maps a rate name to its DSR signal-type qualifier. Some lookups use a case-insensitive copy,
	 * while others read this map directly, where the key case must match exactly.
	 */
	@Resource(name = "signalTypeDsrProperties")
	private Map<String, String> signalTypeDsrProperties;

	/**
	 * Maps a photonic rate name to its signal-type qualifier. It is looked up case-insensitively,
	 * using the whole NEP qualifier string as the key.
	 */
	@Resource(name = "signalTypePhotonicMediaProperties")
	private Map<String, String> signalTypePhotonicMediaProperties;

	/**
	 * Card-specific predicates that narrow the set of supported DSR rates for ports on cards
	 * listed under the CARDFILTER key.
	 */
	@Autowired
	private TpEligiblePortPredicates tpEligiblePortPredicates;

	/**
	 * Maps a card mode to a comma-separated list of ODU rates allowed in that mode. A NEP whose
	 * qualifier shares none of those rates is neither persisted nor reported.
	 */
	@Resource(name = "psdModeBasedODUMapping")
	private Map<String, String> psdModeBasedODUMapping;

	/**
	 * Supplies per-NE mode details (version and mode), which are used to look up the port rates of
	 * DSR NEPs on models with the prefix tested in populateSupportedQualifierForNep.
	 */
	@Autowired
	private I_TapiGetNodeEdgePointDetailsService tapiGetNodeEdgePointDetailsService;

	@Autowired
	private WaveliteNeInfo waveliteNeInfo;

	/**
	 * Maps a card mode to the comma-separated DSR rates that replace the NEP's own qualifier list
	 * on models that have a card mode.
	 */
	@Resource(name = "psdModeBasedDSRMapping")
	private Map<String, String> psdModeBasedDSRMapping;

	/**
	 * Prepares available-capacity notifications for links; it is called from
	 * populateAvailableCapacityForLink.
	 */
	@Autowired
	private TapiNotifAvailabelCapacityUtil tapiNotifAvailabelCapacityUtil;

	/**
	 * Filter configuration. ChangedAttributesAVCParametersForConnection lists the modify
	 * attributes that are parsed into the comet map. RemoveUnwantedAttributeFromCS and
	 * RemoveUnwantedAttributeFromConnection list names to strip from notifications. Each value is
	 * a single string tested with contains.
	 */
	@Resource
	@Qualifier("msgNotifFilter")
	private Map<String, String> msgNotifFilter;

	/**
	 * The query builder and the row mappers below produce the connectivity-service detail query,
	 * and its mapper, used by generateTapiConformanceMessageForCSAvc.
	 */
	@Autowired
	private ConnectivityServiceQueryBuilder connectivityServiceQueryBuilder;

	@Autowired
	private ConnectivityRowMappers connectivityRowMappers;

	/**
	 * Builds one node edge point notification from a NEP query row. Returns null when the row is
	 * excluded, persisting fails, or the result lacks a supported-cep-layer-protocol-qualifier
	 * entry. The caller adds the returned object itself; side notifications for a parent node or
	 * access port go straight into lNotificationMsgList.
	 */
	protected TapiNotificationNotification generateNodeEdgePointNotification(NotificationMessage aInNotification, HashMap<String, String> lListNep, String portName,
			List<TapiNotificationNotification> lNotificationMsgList) {
		logger.debug("Generate NEP notification for port:{} and with NEP INFO:{}", portName, lListNep);
		TapiNotificationNotification lNotif;
		// 1830ONE NEPs with an OTU rate on a DSR layer are ignored
		if (is1830ONEInvalidDSRQualifierforOTUNEP(lListNep)) {
			return null;
		}

		// A deep copy leaves the message's template notification untouched, because one message
		// can yield several NEP notifications.
		TapiNotificationNotification lNotifications = createDeepCopy(aInNotification.getNotification());
 
		// The NE id is placed in target-object-identifier on purpose. getParentUuidForNEP reads it
		// back as the NE id when building node FDNs, and updateNEPInDB later replaces it with the
		// NEP UUID.
		if (StringUtils.hasText(lListNep.get("neId"))) {
			lNotifications.setTargetObjectIdentifier(lListNep.get("neId"));
		}

		lNotif = null;
 
		String tempLayerRate = lListNep.get("LAYERRATENAME");
		
		String nEModel = lListNep.get("MODEL");
		String neMode = lListNep.get("CARDMODE");
 
		// The row must contain NEP_QUALIFIER and LAYERRATENAME, since both are dereferenced
		// without a null check.
		String cepLayerRateName = lListNep.get("NEP_QUALIFIER").toUpperCase();
 
		
		// For ODU rows whose MODEL contains the marker tested here and that have a card mode, the
		// NEP is persisted only if one of its upper-cased qualifier rates exactly equals a rate in
		// the mode's psdModeBasedODUMapping entry. For example, "odu2,odu4" becomes "ODU2,ODU4"
		// and matches a mapping of "ODU4,ODU0" on ODU4, while a mapping of "ODU1" leaves lNotif
		// null. The mode must have a mapping entry.
		if (tempLayerRate.equalsIgnoreCase("ODU") && StringUtils.hasText(nEModel) &&
				nEModel.contains("PSD") && StringUtils.hasText(neMode)) {
			String psdCepLayerRate = psdModeBasedODUMapping.get(neMode);
			String[] layerRates = cepLayerRateName.split(",");
			String[] psdLayerRates = psdCepLayerRate.split(",");
			boolean matchingLayerRate = Arrays.stream(layerRates)
					.anyMatch(word -> Arrays.stream(psdLayerRates).anyMatch(word::equals));
			if (matchingLayerRate) {
				lNotif = updateNEPInDB(lNotifications, aInNotification, lListNep, ElementTypeEnum.NODE_EDGE_POINT,
						lNotificationMsgList);
			}
		} else {
			lNotif = updateNEPInDB(lNotifications, aInNotification, lListNep, ElementTypeEnum.NODE_EDGE_POINT,
					lNotificationMsgList);
		}

		// A null result means one of three things: the message is unsupported, persisting failed,
		// or the NEP was absorbed as a virtual-connection update.
		if (lNotif == null) {
			return null;
		}
		// Whenever lNotif is non-null it is the same object as lNotifications, because
		// updateNEPInDB returns the instance it was given. These stamps therefore land on the
		// returned notification.
		lNotifications.setUuid(Uuid.generateUuid());
		lNotifications.setEventTimeStamp(generateEventTimeStamp());
		
		
		lNotif.setTargetObjectType(TapiNotificationObjectType.fromValue(ElementTypeEnum.NODE_EDGE_POINT.name()));
		// Enrichment order matters: the layer protocol name is set first, because the qualifier
		// and spectrum steps branch on it.
		populateAdditionalInfoForNep(lNotif, lListNep, aInNotification, portName, lNotificationMsgList);
		// A NEP is dropped when the qualifier step wrote nothing. populateSupportedQualifierForNep
		// returns without an entry in three cases: a required input is blank, the filtered DSR
		// rates are empty or only DSR, or the mode-based ODU intersection is empty.
		if(lNotif.getTargetObjectType().equals(TapiNotificationObjectType.NODE_EDGE_POINT) && lNotif.getAdditionalInfo() != null) {
			int inLoop = 0;
			for(TapiCommonNameAndValue nameValue : lNotif.getAdditionalInfo()) {
				if(nameValue.getValueName().equals("supported-cep-layer-protocol-qualifier")) {
					inLoop++;
					break;
				}
			}
			if(inLoop == 0) {
				logger.debug("Nep to ignore, uuid:({}) " , lNotif.getTargetObjectIdentifier()  );
				lNotif = null;
			}
			return lNotif;
		}
	
		return lNotif;
	}

	/**
	 * Checks whether the NEP belongs to a 1830ONE model with an OTU effective rate on a DSR layer rate.
	 * @param lListNep
	 * @return true if such a NEP is to be ignored
	 */
	private boolean is1830ONEInvalidDSRQualifierforOTUNEP(HashMap<String, String> lListNep) {
		logger.debug("Check if Invalid DSR qualifier for NEP:{}", lListNep);
		String model = lListNep.get("MODEL");
		String effectiveRate = lListNep.get("EFFECTIVERATE");
		String layerRate = lListNep.get("LAYERRATENAME");
		
		// All three fields must be non-blank, and matching is by substring. A MODEL containing the
		// tested literal, an EFFECTIVERATE of "OTU4" and a LAYERRATENAME of "DSR" return true, so
		// no notification is built for that row.
		if (StringUtils.hasText(model) && StringUtils.hasText(effectiveRate) && StringUtils.hasText(layerRate)
				&& model.contains("1830ONE")
				&& effectiveRate.contains("OTU") && layerRate.contains("DSR")) {
			return true;
		}
		return false;
	}

	/**
	 * Deletions only get a layer protocol and lose their target name. Other notification types get
	 * the SIP UUID, supported qualifier, SIGNAL_TYPE, termination-direction, NEP name and, where
	 * present, encapsulation. Creations additionally get lifecycle, states, spectrum, access port
	 * and ObjectIdentifier.
	 */
	private void populateAdditionalInfoForNep(TapiNotificationNotification lNotif, HashMap<String, String> lListNep, NotificationMessage aInNotification, String portName,
			List<TapiNotificationNotification> lNotificationMsgList) {
		logger.debug("Populate additional-info for NEP of port:{} and NEP details:{}", portName, lListNep);
		populateLayerProtocolName(lListNep, lNotif);
		if (lNotif.getNotificationType().equals(TapiNotificationNotificationType.OBJECT_DELETION)) {
			lNotif.setTargetObjectName(null);
		} else {
			populateAdditionalInforSipUuid(lNotif, aInNotification, lListNep);
			
			// The second argument is the additional-info key, and this is the entry
			// generateNodeEdgePointNotification later requires. The NE name is taken from the
			// comet message's tpName data.
			populateSupportedQualifierForNep(lNotif, "supported-cep-layer-protocol-qualifier",
					lListNep.get("NEP_QUALIFIER"), lListNep.get("cardName"), lListNep.get("TPNATIVENAME"),
					lListNep.get("EFFECTIVERATE"), getTpNameValue("neName", aInNotification.getCometMsg()),
					lListNep.get("MODEL"), lListNep.get("CARDMODE"));

			populateAdditionalInfo(lNotif, "SIGNAL_TYPE", lListNep.get("EFFECTIVERATE"));

			populateAdditionalInfo(lNotif, "termination-direction", lListNep.get("TPDIRECTION"));
			lNotif.setTargetObjectName(setTargetObjName(aInNotification, portName, lListNep));

			// ENCAPSULATED_DSR_TYPE is added whenever the row's ENCAPSULATION value is non-null,
			// even if that value is empty.
			if (lListNep.get("ENCAPSULATION") != null) {
				populateAdditionalInfo(lNotif, "ENCAPSULATED_DSR_TYPE", lListNep.get("ENCAPSULATION"));
			}
			// On creation, populateAccessPort may add an access-port creation notification to
			// lNotificationMsgList ahead of this NEP. Changed attributes are cleared for
			// creations.
			if (lNotif.getNotificationType().equals(TapiNotificationNotificationType.OBJECT_CREATION)) {
				populateAdditionalInfo(lNotif, "lifecycle-state", TapiLifecycleState.INSTALLED.name());
				populateAdditionalInfoForAdminState(lNotif, lListNep.get("adminState"));
				populateSupportableSpectrumForNEP(lNotif, lListNep.get("tpId"));
				populateAccessPort(aInNotification, lNotif, lListNep.get("tpId"), lListNep.get("TPNATIVENAME"), lNotificationMsgList);
				populateObjectIdentifier(lNotif, lListNep, aInNotification);
				lNotif.setChangedAttributes(null);
				removeAttributeFromAdditionalAttributes(lNotif,"pluggableModuleType");
			} else {
				// For attribute value changes, SIGNAL_TYPE is reported as changed when the
				// message's signalType attribute is empty or has text. A null or whitespace-only
				// value skips it.
				String signalType = getAttrValue("signalType", aInNotification.getCometMsg());
				if (lNotif.getNotificationType().equals(TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE)
						&& (StringUtils.hasText(signalType)
								|| "".equals(signalType))) {
					populateChangedAttributeInfo(lNotif, "SIGNAL_TYPE", lListNep.get("EFFECTIVERATE"));
				}
			}
		}
	}

	/**
	 * Populates OBJECT IDENTIFIER extension.
	 */
	private void populateObjectIdentifier(TapiNotificationNotification lNotif, HashMap<String, String> lListNep,
			NotificationMessage aInNotification) {
		logger.debug("Get Object Identifier for NEP:{}", lListNep);
		TapiCommonNameAndValue nameAndValue = new TapiCommonNameAndValue();
		nameAndValue.setValueName("ObjectIdentifier");
		nameAndValue.setValue(getAttrValue("ObjectIdentifier", aInNotification.getCometMsg()));
		lNotif.getAdditionalInfo().remove(nameAndValue);

		populateAdditionalInfo(lNotif, "ObjectIdentifier", lListNep.get("tpId"));
	}

	/**
	 * Links the NEP to its access port. If no ACCESS_PORT mapping exists for the tpid, it writes
	 * ACCESS_PORT_ID and ACCESS_PORT_NAME into the comet message so that getTargetEqId and
	 * getTargetNameForAccessPort pick them up, creates the port, and appends its notification.
	 * Those keys stay in the message afterwards. If a mapping exists, its UUID and parent UUID are
	 * referenced instead.
	 */
	private void populateAccessPort(NotificationMessage aInNotification, TapiNotificationNotification lNotif,
			String tpid, String guilabel, List<TapiNotificationNotification> lNotificationMsgList) {
		logger.debug("Populate access port for TPID:{} and port name:{}", tpid, guilabel);
		TapiNotificationNotification lNotification;
		try {
			TapiAccessPortUuidFdnMapper lTapiAccessPortUuidFdnMapper = (TapiAccessPortUuidFdnMapper) tapiUuidFdnMapperDaoImpl.fetchSingleRecord("identifier",
					tpid, ElementTypeEnum.ACCESS_PORT);
			if (lTapiAccessPortUuidFdnMapper == null) {
				aInNotification.getCometMsg().put("ACCESS_PORT_ID", tpid);
				aInNotification.getCometMsg().put("ACCESS_PORT_NAME", guilabel);
				lNotification = generateTapiConformanceMessageForPhysicalObjects(aInNotification,
						ElementTypeEnum.ACCESS_PORT);

				if (lNotification != null) {
					if (logger.isDebugEnabled()) {
						try {
							logger.debug("TAPI Comet message processed For Access Port Equipment Module({})",
									new ObjectMapper().writeValueAsString(lNotification));
						} catch (JsonProcessingException e) {
							e.printStackTrace();
						}
					}
					// device-uuid is read back from the comet message, where
					// populateAdditionInfoForAccessPort stored it during creation. If that step
					// found no details, the reference carries whatever the message held.
					populateAdditionalInfo(lNotif, tapiCommonUtil.getNameSpaceName("supporting-access-port"),
							new ObjectMapper()
									.writeValueAsString(populateTapiEquipmentSupportingAccessPort(lNotification.getTargetObjectIdentifier(),
											getAttrValue("device-uuid", aInNotification.getCometMsg()))));
					lNotificationMsgList.add(lNotification);
				}
			} else {
				populateAdditionalInfo(lNotif, tapiCommonUtil.getNameSpaceName("supporting-access-port"),
						new ObjectMapper()
								.writeValueAsString(populateTapiEquipmentSupportingAccessPort(lTapiAccessPortUuidFdnMapper.getUuid(),
										lTapiAccessPortUuidFdnMapper.getParentUuid())));

			}
		} catch (JsonProcessingException e) {
			logger.warn("Exception while parsing Access Port Object : {}", e.getMessage());
		}
	}

	/**
	 * Wraps the port UUID and its device UUID in the supporting-access-port structure, which is
	 * then serialized as JSON.
	 */
	private TapiEquipmentSupportingAccessPort populateTapiEquipmentSupportingAccessPort(String uuid,
			String parentUuid) {
		TapiEquipmentSupportingAccessPort lTapiEquipmentSupportingAccessPort = new TapiEquipmentSupportingAccessPort();
		TapiEquipmentAccessPortRef lTapiEquipmentAccessPortRef = new TapiEquipmentAccessPortRef();
		lTapiEquipmentAccessPortRef.setAccessPortUuid(uuid);
		lTapiEquipmentAccessPortRef.setDeviceUuid(parentUuid);
		lTapiEquipmentSupportingAccessPort.setAccessPort(lTapiEquipmentAccessPortRef);
		return lTapiEquipmentSupportingAccessPort;
	}

	/**
	 * Only photonic-media NEPs get supportable-spectrum, and the layer protocol must already be
	 * set. spectrumWidth fills the band list, which is serialized as a JSON array. An empty list
	 * adds nothing, and any exception is logged and swallowed.
	 */
	private void populateSupportableSpectrumForNEP(TapiNotificationNotification lNotif, String tpId) {
		logger.debug("Populate supportable spectrum for NEP mapped to TPID:{}", tpId);
		if (TapiCommonLayerProtocolName.PHOTONIC_MEDIA.name().equals(lNotif.getLayerProtocolName().name())) {
			List<TapiPhotonicMediaSpectrumBand> lTapiPhotonicMediaSpectrumBandList = new ArrayList<>();
			boolean isSubsea = spectrumWidth.populateTapiPhotonicMediaSpectrumBandForNep(tpId,
					lTapiPhotonicMediaSpectrumBandList);
			if (lTapiPhotonicMediaSpectrumBandList != null && !lTapiPhotonicMediaSpectrumBandList.isEmpty()) {
				try {
					populateAdditionalInfo(lNotif, "supportable-spectrum", lTapiPhotonicMediaSpectrumBandList != null && !lTapiPhotonicMediaSpectrumBandList.isEmpty()
							? new ObjectMapper().writeValueAsString(lTapiPhotonicMediaSpectrumBandList) : null);
					if (isSubsea) {
						populateAdditionalInfo(lNotif, "GridStepSize", "1.25 Ghz");
					}
				} catch (Exception e) {
					logger.warn("Exception while parsing Supportable Spectrum value for NEP : {}", e);
				}
			}

		}
	}

	/**
	 * Maps LINEAR substrings of LAYERRATENAME to a layer protocol: ODU is tested before DSR, and a
	 * blank or any other value, such as "OCH", yields PHOTONIC_MEDIA.
	 */
	private void populateLayerProtocolName(HashMap<String, String> lListNep, TapiNotificationNotification lNotif) {
		String layerRate = lListNep.get("LAYERRATENAME");
		logger.debug("Populate layer protocol name based on layer rate:{}", layerRate);
		if (StringUtils.hasText(layerRate) && layerRate.contains("ODU")) {
			lNotif.setLayerProtocolName(TapiCommonLayerProtocolName.ODU);
		} else if (StringUtils.hasText(layerRate) && layerRate.contains("DSR")) {
			lNotif.setLayerProtocolName(TapiCommonLayerProtocolName.DSR);
		} else {
			lNotif.setLayerProtocolName(TapiCommonLayerProtocolName.PHOTONIC_MEDIA);
		}
	}

	
	/**
	 * Adds the SIP UUID when the NEP's service interface point exists. The SIP FDN is derived from
	 * the NEP FDN by changing "nepn" to "sipn" and "lport" to "port". The segment between the
	 * first and second colons is then replaced by its layer protocol. The FDN needs at least two
	 * colons, or substring throws.
	 */
	private void populateAdditionalInforSipUuid(TapiNotificationNotification lNotif, NotificationMessage aInNotification,
			HashMap<String, String> lListNep) {
		if (logger.isDebugEnabled())
			logger.debug("Populate Additional info SIP UUID for NEP:{}", lListNep);
		String nepFdn = lListNep.get("NODE_EDGE_POINT_FDN");
		String layerRateName=lListNep.get("NEP_QUALIFIER");
		if (StringUtils.hasText(nepFdn) && StringUtils.hasText(layerRateName)) {
			// Derive the SIP FDN from the NEP FDN, replacing the layer rate with its layer protocol name
			String sipFdn = nepFdn.replace("nepn", "sipn").replace("lport", "port");
			// For example, "x:ODU2:y" yields the segment "ODU2" and becomes "x:ODU:y"; "x:OCH:y"
			// becomes "x:PHOTONIC_MEDIA:y"; and "x:ETH:y" becomes "x:DSR:y". String.replace
			// changes every occurrence of the segment text in the FDN, not only the segment
			// itself.
			String layerrate = sipFdn.substring(sipFdn.indexOf(":") + 1,
					org.apache.commons.lang3.StringUtils.ordinalIndexOf(sipFdn, ":", 2));
			if (layerrate.contains("ODU")) {
				sipFdn = sipFdn.replace(layerrate, TapiCommonLayerProtocolName.ODU.name());
			} else if (layerrate.contains("OT") || layerrate.contains("OCH") || layerrate.contains("OMS")) {
				sipFdn = sipFdn.replace(layerrate, TapiCommonLayerProtocolName.PHOTONIC_MEDIA.name());
			} else {
				sipFdn = sipFdn.replace(layerrate, TapiCommonLayerProtocolName.DSR.name());
			}
			TapiServiceInterfacePointUuidFdnMapper tapiServiceInterfacePointUuidFdnMapper = tapiUuidFdnMapperDaoImpl.fetchSingleRecord("fdn", sipFdn, ElementTypeEnum.SERVICE_INTERFACE_POINT);			
			String sipUuid=null;
			// How a SIP matches depends on the derived protocol. DSR SIPs match unconditionally.
			// An ODU SIP matches if any of its comma-separated qualifiers occurs, ignoring case,
			// inside the NEP qualifier; for example SIP "ODU2,ODU4" matches NEP "ODU4".
			if(tapiServiceInterfacePointUuidFdnMapper!=null) {
				if(sipFdn.contains(TapiCommonLayerProtocolName.DSR.name())) {
					sipUuid=tapiServiceInterfacePointUuidFdnMapper.getUuid();
				}else if(sipFdn.contains(TapiCommonLayerProtocolName.ODU.name())) {
					for(String oduRate:tapiServiceInterfacePointUuidFdnMapper.getLayerProtocolQualifier().split(",")) {
						if(layerRateName.toLowerCase().contains(oduRate.toLowerCase())) {
							sipUuid=tapiServiceInterfacePointUuidFdnMapper.getUuid();
						}
					}
				}else {
					// A photonic SIP matches if either qualifier contains the other, ignoring
					// case. An OTSiA NEP also matches a SIP qualifier that contains an uppercase
					// X, or OTU followed later by a lowercase x (such as "OTU4x2"), or Tunnel. An
					// OTSi NEP matches any SIP qualifier containing OTU.
					if(tapiServiceInterfacePointUuidFdnMapper.getLayerProtocolQualifier().toLowerCase().contains(layerRateName.toLowerCase()) || 
							layerRateName.toLowerCase().contains(tapiServiceInterfacePointUuidFdnMapper.getLayerProtocolQualifier().toLowerCase())) {
						sipUuid=tapiServiceInterfacePointUuidFdnMapper.getUuid();
					}else if (layerRateName.equalsIgnoreCase(PhotonicLayerQualifier.OTSiA.getValue())
							&& (tapiServiceInterfacePointUuidFdnMapper.getLayerProtocolQualifier().matches("^.*(OTU.*x|X).*$")
									|| tapiServiceInterfacePointUuidFdnMapper.getLayerProtocolQualifier().contains("Tunnel")))
					{
						sipUuid = tapiServiceInterfacePointUuidFdnMapper.getUuid();
					} else if (layerRateName.equalsIgnoreCase(PhotonicLayerQualifier.OTSi.getValue())
							&& tapiServiceInterfacePointUuidFdnMapper.getLayerProtocolQualifier().contains("OTU")) {
						sipUuid = tapiServiceInterfacePointUuidFdnMapper.getUuid();
					}
				}
			}			
			if (StringUtils.hasText(sipUuid))
				populateAdditionalInfo(lNotif, CometUtil.SIP_UUID, sipUuid);
		}
	}
	
	/**
	 * Adds administrative-state and operational-state only when no administrative-state entry
	 * exists yet; an existing operational-state entry is not checked. Upper-cased, OOS-MA and
	 * OOS-AUMA give LOCKED and DISABLED, OOS gives UNLOCKED and DISABLED, and any other text gives
	 * UNLOCKED and ENABLED. A blank state adds nothing.
	 */
	private void populateAdditionalInfoForAdminState(TapiNotificationNotification lNotif, String OMSAdminState){
		if (logger.isDebugEnabled())
			logger.debug("Populate Additional info for admin state:{} for target-object-identifier:{}", OMSAdminState, lNotif.getTargetObjectIdentifier());
			
		List<TapiCommonNameAndValue> lListTapiCommonNameAndValue = lNotif.getAdditionalInfo();
		TapiCommonNameAndValue lTapiCommonNameAndValue = lListTapiCommonNameAndValue.stream()
				.filter(tapiCommonNameAndValue -> "administrative-state".equals(tapiCommonNameAndValue.getValueName())).findAny().orElse(null);
		if(lTapiCommonNameAndValue == null) {
			List<String> adminStates=Arrays.asList("OOS-MA", "OOS-AUMA");
			List<String> operationalStates=Arrays.asList("OOS-MA", "OOS-AUMA", "OOS");
			if(StringUtils.hasText(OMSAdminState)) {
				if(adminStates.contains(OMSAdminState.toUpperCase(Locale.ENGLISH)))
					populateAdditionalInfo(lNotif, "administrative-state", TapiCommonAdministrativeState.LOCKED.name());
				else	
					populateAdditionalInfo(lNotif, "administrative-state", TapiCommonAdministrativeState.UNLOCKED.name());

				if(operationalStates.contains(OMSAdminState.toUpperCase(Locale.ENGLISH)))
					populateAdditionalInfo(lNotif, "operational-state", TapiOperationalState.DISABLED.name());
				else
					populateAdditionalInfo(lNotif, "operational-state", TapiOperationalState.ENABLED.name());					
			}			
		}
	}
	
	/**
	 * Stores the NEP UUID as the target id and returns the same instance. Returns null when
	 * generateTapiNotifTargetObject yields no UUID or throws. Every exception, including the
	 * integrity violations it rethrows, is logged here and never reaches the caller.
	 */
	private TapiNotificationNotification updateNEPInDB(TapiNotificationNotification lNotifications,
			NotificationMessage lNotificationMessage, HashMap<String, String> lListNep, ElementTypeEnum nodeEdgePoint,
			List<TapiNotificationNotification> lNotificationMsgList) {		
		try {
			String lTargetObject = generateTapiNotifTargetObject(lNotifications, lListNep, lNotificationMessage, nodeEdgePoint, lNotificationMsgList);
			// If UUID returned by the above method is null then drop this notification			
			if(lTargetObject == null) {
				if(logger.isDebugEnabled())
					logger.debug("Received comet message is not supported for T-API notification. Drop it : {}",lNotificationMessage.getCometMsg());
				return null;
			}else {
				lNotifications.setTargetObjectIdentifier(lTargetObject);
			}
		} catch (Exception ex) {
			if (logger.isWarnEnabled()) {
				logger.warn(
						"SQL Exception while creating FDN-UUID database map for notification uuid ({}), target object name ({}). Error message: {}",
						lNotifications.getUuid(), lNotifications.getTargetObjectName(), ex.getMessage());
			}
			lNotifications = null;
		}
		
		return lNotifications;
	}
	
	// Selects the node edge point retrieval query matching the card type
	protected String getNodeEdgePointQueryForCard(String cardName, NotificationMessage aInNotification,String portName) {
		logger.info("Get NEP query for card:{} and port:{}", cardName, portName);
		String query = null;
		if (TapiCommonGetCardTypes.getOcsCardList.contains(cardName) || "PHNQUERY".equals(cardName) || "OCSQUERY".equals(cardName) || cardType.get("PHN_MATRICS_PACKS").contains(cardName)) {
			// Within the first family, the OCS port query is used only when the name is not
			// PHNQUERY, is not a matrix pack, and isOcsCard returns false for the port. Everything
			// else uses the PHN query; for example, OCSQUERY with port "1-2-3-4" counts as
			// OCS-shaped and gets the PHN query.
			if(!"PHNQUERY".equals(cardName) && !isOcsCard(portName) && !cardType.get("PHN_MATRICS_PACKS").contains(cardName)) {
				logger.debug("Satisfying OCS Query........................");
				query=TapiCommonNodeEdgePointRetrievalQueries.getNodeEdgePointRetrievalForOcsCardPortQuery();
			}else {
				logger.debug("Satisfying PHN Query....................");
				query = TapiCommonNodeEdgePointRetrievalQueries.getNodeEdgePointRetrievalForPhnCardPortQuery();
			}
		} else if (TapiCommonGetCardTypes.getOTCardList.contains(cardName) || cardType.get("LINE_PROTECTION_CARD").contains(cardName) || cardType.get("ALIEN_WAVE_LENGTH_CARDS").contains(cardName) || "TRANSPONDERQUERY".equals(cardName)) {
			logger.debug("Satisfying getOTCardList or Transponde Query........................card Name :{},portName : {} ",cardName,portName);
			query=TapiCommonNodeEdgePointRetrievalQueries.getTransponderNodeEdgePointRetrievalPortQuery();
		} else if (TapiCommonGetCardTypes.getPhnCardList.contains(cardName) || cardType.get("WAVELITE_L0_CARDS").contains(cardName)) {
			logger.debug("Satisfying getPhnCardList or WAVELITE_L0_CARDS Query........................card Name :{},portName : {} ",cardName,portName);
			query=TapiCommonNodeEdgePointRetrievalQueries.getNodeEdgePointRetrievalForPhotonicCardPort();
		} else if (TapiCommonGetCardTypes.getProtectionCardList.contains(cardName) && !cardType.get("LINE_PROTECTION_CARD").contains(cardName)) {
			logger.debug("Satisfying getProtectionCardList Query........................card Name :{} ",cardName);
			query=TapiCommonNodeEdgePointRetrievalQueries.getOpsaOTNodeEdgePointRetrievelQuery();
		}
		if (query == null)
			logger.debug("Query is empty, Not satisfied any query...........");
		return query;
	}
		
	/**
	 * Returns false only for a port name with more than four dash-separated parts that starts with
	 * ODU or contains no underscore. For example, "ODU4-1-1-2-3" and "1-1-2-3-4" give false.
	 * "1-1-2-3-C1_1" gives true, as do null, blank and names with four or fewer parts.
	 */
	private boolean isOcsCard(String portName) {
		logger.info("Check if port:{} belongs to OCS card", portName);
		if(StringUtils.hasText(portName)) {
			String[] lListEqName = portName.split("-");
			if(lListEqName.length > 4) {
				if(!portName.startsWith("ODU") && portName.contains("_")) {
					return true;
				}else {
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Builds the parent node FDN, or a pattern for it, as SUB_NODE_FDN_PREFIX plus neId plus "-"
	 * plus a suffix that depends on the card family. A blank card or equipment name, or an unknown
	 * family, returns null.
	 */
	private String getCardType(String cardName, String neId, String eqName, String slotId, String tpid,HashMap cometMsg){
        logger.info("Get card type for card:{}, NEID:{}, equipmentName:{}, slotId:{}, tpid:{}",
				cardName, neId, eqName, slotId, tpid);
		
		String fdn = CometUtil.SUB_NODE_FDN_PREFIX + neId + "-";
		if(StringUtils.isEmpty(cardName) || StringUtils.isEmpty(eqName))
			return null;
		if(TapiCommonGetCardTypes.getOcsCardList.contains(cardName) || "10AN1T".equals(cardName)){
			// For OCS cards and the extra card literal, the suffix names the shelf. "1-2-3-4-5"
			// (five parts, no underscore) gives "SHELF-2-3". "1-2-3-4-C_1" gives "SHELF-2", and so
			// does the four-part "1-2-3-4".
			String[] lListEqName = eqName.split("-");
			if(lListEqName.length > 4) {
				if(!eqName.startsWith("ODU") && eqName.contains("_")) {
					return fdn + "SHELF-" + lListEqName[1];
				}else{
					return fdn + "SHELF-" + lListEqName[1]+"-"+lListEqName[2];
				}
			} else{
				return fdn + "SHELF-" + lListEqName[1];
			}
		} else if(TapiCommonGetCardTypes.getOTCardList.contains(cardName) || cardType.get("LINE_PROTECTION_CARD").contains(cardName) || cardType.get("ALIEN_WAVE_LENGTH_CARDS").contains(cardName)){
			// Transponder-like cards use the card name stored for the tpid and slot when one
			// exists. Otherwise the suffix is "%" followed by getCardNameFromPort, such as "%-2-3"
			// for "1-2-3-4"; getParentUuidForNEP replaces that pattern with a concrete name if no
			// node matches.
			if (StringUtils.hasText(slotId)) {
				String lCardName=dbTaskManager.getCardNameForPort(tpid, slotId);
				if(StringUtils.hasText(lCardName)) {
					return fdn + lCardName;
				}else {
					return fdn.concat("%").concat(getCardNameFromPort(eqName));
				}
			} else {
				return fdn.concat("%").concat(getCardNameFromPort(eqName));
			}
		} else if(TapiCommonGetCardTypes.getPhnCardList.contains(cardName)){
			return fdn + "PHOTONIC";
		} else if(TapiCommonGetCardTypes.getProtectionCardList.contains(cardName)){
			// Protection cards use the equipment name without its last dash segment.
			return fdn + getCardName(eqName);
		}
		return null;
	}
	
	/**
	 * Strips the last dash segment. For "1-2-3-L1", the suffix "-L1" is used as the regular
	 * expression for String.split, which leaves "1-2-3". The name must contain a dash, and a
	 * suffix containing regex metacharacters is treated as a pattern.
	 */
	public String getCardName(String eqName) {
		if (logger.isDebugEnabled())
			logger.debug("Get Card name from equipment:{}", eqName);
		return eqName.split(eqName.substring(eqName.lastIndexOf("-")))[0];
	}

	/**
	 * Returns the UUID of the node that owns the NEP, creating the node first if it is not yet
	 * mapped. At this point the notification's target id holds the NE id. A newly created node's
	 * notification is marked ENABLED and UNLOCKED, appended to lNotificationMsgList ahead of the
	 * NEP, and its UUID is returned.
	 */
	private String getParentUuidForNEP(String eqName, String cardName, String tpid,TapiNotificationNotification lNotification, NotificationMessage lNotificationMessage, List<TapiNotificationNotification> lNotificationMsgList) {
		logger.info("Get Parent UUID for NEP. Equipment name:{}, card name:{}, tpid:{}, NEP UUID:{}",
				eqName, cardName, tpid, lNotification.getTargetObjectIdentifier());

		// Matrix pseudo card names are resolved from the comet message or slot information, not
		// from an FDN built from the port name.
		if("TRANSPONDERQUERY".equals(cardName) || "OCSQUERY".equals(cardName) || "PHNQUERY".equals(cardName)) {
			return populateNodeUuidForMatrixPort(lNotificationMessage, cardName, tpid, lNotification.getTargetObjectIdentifier());
		}else {
			String nodeFdn = getCardType(cardName, lNotification.getTargetObjectIdentifier(), eqName,
					getAttrValue("SlotId", lNotificationMessage.getCometMsg()), tpid, lNotificationMessage.getCometMsg());
			if(logger.isDebugEnabled())
				logger.debug("NODE FDN:{} formed for port:{}", nodeFdn, eqName);
			String parentUuid = tapiUuidFdnMapperDaoImpl.getMappedUuidForFdn(nodeFdn, ElementTypeEnum.NODE);
			// When the wildcard FDN matched nothing, a concrete FDN is built for node creation.
			// For example, NE id "12", card "CARD" and port "1-2-3-4" give SUB_NODE_FDN_PREFIX +
			// "12-CARD-2-3".
			if(!StringUtils.hasText(parentUuid) && StringUtils.hasText(nodeFdn) && nodeFdn.contains("%")) {
				nodeFdn = CometUtil.SUB_NODE_FDN_PREFIX + lNotification.getTargetObjectIdentifier() + "-".concat(cardName).concat(getCardNameFromPort(eqName));
			}
			if(!StringUtils.hasText(parentUuid) && StringUtils.hasText(nodeFdn)) {
				// NEPFDN and the node detail keys are written into the same message that is then
				// passed to generateTapiConformanceMessage for the node.
				lNotificationMessage.getCometMsg().put("NEPFDN", nodeFdn);
				populateNodeDetails(lNotificationMessage.getCometMsg(), nodeFdn, tpid, lNotification.getTargetObjectIdentifier());
				TapiNotificationNotification lNotificationNotification = omsEventNotifCommonChannelHandler
						.generateTapiConformanceMessage(lNotificationMessage, ElementTypeEnum.NEPNODE);
				if (lNotificationNotification != null) {
					populateAdditionalInfo(lNotificationNotification, "operational-state", TapiOperationalState.ENABLED.name());
					populateAdditionalInfo(lNotificationNotification, "administrative-state", TapiCommonAdministrativeState.UNLOCKED.name());
					lNotificationMsgList.add(lNotificationNotification);
					return lNotificationNotification.getTargetObjectIdentifier();
				}
			}
			return parentUuid;
		}
	}	
	
	/**
	 * Resolves the node UUID for matrix ports. A MATRIX_PORT_NODE_UUID left by
	 * populateMatrixCardName takes priority. Otherwise SLOTINFO "a/b" is split: TRANSPONDERQUERY
	 * takes the first result of a database lookup by the message's own target id and tpid;
	 * PHNQUERY looks up SHELF-a and OCSQUERY looks up SHELF-1-a. Missing slot info or no match
	 * returns null.
	 */
	private String populateNodeUuidForMatrixPort(NotificationMessage lNotificationMessage, String cardName, String tpid, String neId) {
		String nodeUuid = getAttrValue("MATRIX_PORT_NODE_UUID", lNotificationMessage.getCometMsg());
		if(logger.isInfoEnabled())
			logger.info("Populating Node UUID for Matrix Port ID:{}, Card Name:{}, NEID:{}, Node UUID:{}", tpid, cardName, neId, nodeUuid);
		if(StringUtils.hasText(nodeUuid)) 
			return nodeUuid;
		String fdn = CometUtil.SUB_NODE_FDN_PREFIX + neId + "-";
		String slotInfo = getAttrValue("SLOTINFO", lNotificationMessage.getCometMsg());
		if (StringUtils.hasText(slotInfo) && slotInfo.contains("/")) {
			String[] lListEqName = slotInfo.split("/");
			TapiNodeUuidFdnMapper tapiNodeUuidMapper;
			if(lListEqName != null) {
				if (cardName.equals("TRANSPONDERQUERY")) {
					List<String> lListUuid = dbTaskManager.getMatrixPortNodeUuid(
							lNotificationMessage.getNotification().getTargetObjectIdentifier(), tpid);
					if (lListUuid != null && !lListUuid.isEmpty()) {
						return lListUuid.get(0);
					}
				} else if (cardName.equals("PHNQUERY")) {
					tapiNodeUuidMapper = tapiUuidFdnMapperDaoImpl.fetchSingleRecord("fdn", fdn + "SHELF-" + lListEqName[0],
							ElementTypeEnum.NODE);
					if (tapiNodeUuidMapper != null) {
						return tapiNodeUuidMapper.getUuid();
					}
				} else if (cardName.equals("OCSQUERY")) {
					tapiNodeUuidMapper = tapiUuidFdnMapperDaoImpl
							.fetchSingleRecord("fdn", fdn + "SHELF-1-" + lListEqName[0], ElementTypeEnum.NODE);
					if (tapiNodeUuidMapper != null) {
						return tapiNodeUuidMapper.getUuid();
					}
				}
			}
		}
		return null;
	}	
	
	/**
	 * Writes the node's display and identity keys (TPSLOTINFO, NODE_GUI_NAME, NODE_NEID,
	 * NODEEQUIPID, ObjectIdentifier) into the comet message, based on the node FDN. cardName is
	 * everything after the FDN's first dash. Failures are logged and may leave the message partly
	 * filled.
	 */
	private void populateNodeDetails(HashMap cometMsg, String nodeFdn, String tpid, String neid) {
		if(logger.isInfoEnabled())
			logger.info("Populating node info details for node FDN:{}, tpid:{}, NEID:{}", nodeFdn, tpid, neid);
		try {
			String cardName = nodeFdn.split("-", 2)[1];
			if (StringUtils.hasText(cardName)) {
				if (cardName.contains("PHOTONIC")) {
					cometMsg.put("TPSLOTINFO", "PHOTONIC".toLowerCase());
					cometMsg.put("NODE_GUI_NAME", "PHOTONIC");
					cometMsg.put("NODE_NEID", neid);
					// The photonic node's ObjectIdentifier is the EML domain id for the tpid,
					// joined by "-" with the NE id.
					cometMsg.put("ObjectIdentifier", dbTaskManager.getEmlDomId(tpid).concat("-").concat(neid));
				} else if (cardName.startsWith("SHELF")) {// shelf
					Map<String, String> equip = dbTaskManager.getEquipIdForCardOrShelF(tpid, cardName);
					cometMsg.put("NODEEQUIPID", equip.get("EQUIPID"));
					// For a shelf, TPSLOTINFO is the last dash segment; for example, "SHELF-2-3"
					// gives "3".
					cometMsg.put("TPSLOTINFO", Stream.of(cardName.split("-")).reduce((first, last) -> last).get());
					cometMsg.put("NODE_GUI_NAME", cardName);
					cometMsg.put("NODE_NEID", neid);
					cometMsg.put("ObjectIdentifier", equip.get("ObjectIdentifier"));
				} else {// OT and Protection cards
					Map<String, String> equip = dbTaskManager.getEquipIdForCardOrShelF(tpid, cardName);
					cometMsg.put("NODEEQUIPID", equip.get("EQUIPID"));
					// For other cards, a name with more than three dash parts drops its first two
					// parts, otherwise only the first, and the remaining dashes become slashes. So
					// "CARD-1-2-3" gives "2/3", and "CARD-2-3" also gives "2/3".
					cometMsg.put("TPSLOTINFO", cardName.split("-").length > 3
							? cardName.split("-", 3)[2].replace("-", "/") : cardName.split("-", 2)[1].replace("-", "/"));
					cometMsg.put("NODE_GUI_NAME", cardName);
					cometMsg.put("NODE_NEID", neid);
					cometMsg.put("ObjectIdentifier", equip.get("ObjectIdentifier"));
				}
			}
		}catch(Exception e) {
			logger.error("Exception occurred:{}", e);
		}
	}
	
	/**
	 * This method generates Node Edge Point.
	 * @param aInNotification - model object
	 * @return Notification list
	 */
	protected List<TapiNotificationNotification> generateNEPForLink(NotificationMessage aInNotification,
			String portName, String neName, String tpid, String portType) {
		logger.info("Generating NEP for link based on portName:{}, NEName:{}, tpid:{}, portType:{}", portName, neName, tpid, portType);
		List<TapiNotificationNotification> lNotificationMsgList = new ArrayList<TapiNotificationNotification>();
		try {
			// A single detail row for the link end's tpid supplies the NE id, card name, model and
			// the TPID to store.
			HashMap<String, String> lListNep = dbTaskManager.getNEPDetailsForLink(tpid);
			if (lListNep != null && !lListNep.isEmpty()) {
				String neId = lListNep.get("neId");
				String cardName = lListNep.get("cardName");
				// Matrix ports get a pseudo card name (PHNQUERY, OCSQUERY or TRANSPONDERQUERY),
				// which changes both the NEP query and the parent-node lookup.
				cardName = populateMatrixCardName(lListNep, cardName, neId,
						aInNotification.getCometMsg());
				String model = lListNep.get("MODEL");
				// The resolved TPID is stored under the port key, such as aPortId, replacing the
				// value the message carried. Later steps for this end therefore read the database
				// TPID.
				aInNotification.getCometMsg().put(portType, lListNep.get("TPID"));

				if (StringUtils.hasText(cardName) && StringUtils.hasText(neId)) {
					Set<HashMap<String, String>> listNodeEdgePoint = null;
					Map<String, String> lListInputs = populateNodeEdgePointQueryParam(cardName, neId, lListNep, portName);
					
					if (lListInputs != null && !lListInputs.isEmpty()) {
						listNodeEdgePoint = dbTaskManager.getNodeEdgePointsforCards(lListInputs,
								getNodeEdgePointQueryForCard(cardName, aInNotification, portName), cardName);
					}

					if (listNodeEdgePoint != null && !listNodeEdgePoint.isEmpty()) {
						Iterator<HashMap<String, String>> lListNode = listNodeEdgePoint.iterator();
						while (lListNode.hasNext()) {
							HashMap<String, String> lMapNode = lListNode.next();
							// Values the query does not return are added here because the NEP path
							// reads them: neId becomes the temporary target id, while cardName and
							// MODEL drive the parent and qualifier logic.
							lMapNode.put("cardName", cardName);
							lMapNode.put("neId", neId);
							lMapNode.put("neName", lListNep.get("neName"));
							lMapNode.put("MODEL", model);
							// A row without a mapped NEP UUID is a new NEP. Its UUID is recorded
							// in the message under the port key plus "uuid", for example
							// "aPortIduuid".
							if (!StringUtils.hasText(lMapNode.get("NODE_EDGE_POINT_UUID"))) {
								TapiNotificationNotification lNotifications = generateNodeEdgePointNotification(aInNotification, lMapNode,
										portName, lNotificationMsgList);
								if (lNotifications != null) {
									aInNotification.getCometMsg().put(portType.concat("uuid"), lNotifications.getTargetObjectIdentifier());
									lNotificationMsgList.add(lNotifications);
								}
							} else if (StringUtils.hasText(lMapNode.get("NODE_EDGE_POINT_UUID")) && StringUtils.hasText(lMapNode.get("TAPI_NEP_QUALIFIER")) && StringUtils.hasText(lMapNode.get("NEP_QUALIFIER")) && StringUtils.hasText(lMapNode.get("LAYERRATENAME")) && "ODU".equalsIgnoreCase(lMapNode.get("LAYERRATENAME").toUpperCase(Locale.ENGLISH))) {
								String tapiNepQualifier = lMapNode.get("TAPI_NEP_QUALIFIER");
								String nepQualifier = lMapNode.get("NEP_QUALIFIER");
								if(!tapiNepQualifier.toUpperCase(Locale.ENGLISH).equalsIgnoreCase(nepQualifier.toUpperCase(Locale.ENGLISH)) && !"OCHT".startsWith(tapiNepQualifier) && !"OCHT".startsWith(nepQualifier)){
									TapiNotificationNotification lNotifications = generateNodeEdgePointNotificationForQualifier(aInNotification, lMapNode, portName, lNotificationMsgList);
									if (lNotifications != null) {
										lNotificationMsgList.add(lNotifications);
									}	
								}
								
							}
						}
					}
				}
			}
		} catch (Exception ex) {
			// A failure ends processing for this end, but the notifications collected so far are
			// still returned.
			logger.warn("Exception while creating Node Edge Point:{}", ex);
		}
		return lNotificationMsgList;
	}
	
	/**
	 * Real card names take shelf, slot and port from the port name. Matrix pseudo names use
	 * SLOTINFO instead and yield null when it has no slash, which makes the caller skip the query.
	 */
	private Map<String, String> populateNodeEdgePointQueryParam(String cardName, String neId, HashMap<String, String> lListNep, String portName) {
		logger.info("Populate NEP Query Params for card:{}, port:{}, lListNEP:{}",cardName, portName, lListNep);

		Map<String, String> lListInputs = null;
		if (!"TRANSPONDERQUERY".equals(cardName) && !"PHNQUERY".equals(cardName)
				&& !"OCSQUERY".equals(cardName)) {
			lListInputs = getNodeEdgePointQueryParam(portName, neId, cardName,lListNep.get("TPID"));
		} else {
			lListInputs = getNodeEdgePointQueryParam(neId, lListNep);
		}
		return lListInputs;
	}
	
	/**
	 * Replaces the card name with a matrix pseudo name only when SLOTINFO contains the substring
	 * "71" or "72", so "171/2" also qualifies. It copies SLOTINFO into the message for
	 * populateNodeUuidForMatrixPort. With NETWORKVALUE set, three listed values give
	 * TRANSPONDERQUERY, values in phn_shelf_types give PHNQUERY, and others give OCSQUERY.
	 */
	private String populateMatrixCardName(HashMap<String, String> lListNep, String cardName, String neId, HashMap cometMsg) {
		logger.debug("Populate matrix card name for card:{}, NEID:{}, lListNep:{}", cardName, neId, lListNep);
		String networkValue = lListNep.get("NETWORKVALUE");
		String slotInfo = lListNep.get("SLOTINFO");
		
		if (StringUtils.hasText(slotInfo) && (slotInfo.contains("71") || slotInfo.contains("72"))) {
			cometMsg.put("SLOTINFO", lListNep.get("SLOTINFO"));
			if (StringUtils.hasText(networkValue)) {
				if (!"UNV32".equals(networkValue) && !"PSIMSHELF".equals(networkValue) && !"PSI2MSHELF".equals(networkValue)) {
					if (electricalShelfIdentifier.get("phn_shelf_types").contains(networkValue)){
						cardName = "PHNQUERY";
					} else {
						cardName = "OCSQUERY";
					}
				} else {
					cardName = "TRANSPONDERQUERY";
				}
			} else {
				// Without NETWORKVALUE, the node is looked up directly. For a MODEL equal to the
				// tested literal, SHELF-1-a (with a taken from SLOTINFO "a/b") gives OCSQUERY; any
				// other model uses SHELF-a and gives PHNQUERY. The found UUID becomes
				// MATRIX_PORT_NODE_UUID; if nothing is found, the card name stays unchanged.
				StringBuilder fdn = new StringBuilder();
				fdn.append(CometUtil.SUB_NODE_FDN_PREFIX).append(neId).append("-");
				if (slotInfo.contains("/")) {
					String[] lListEqName = slotInfo.split("/");
					String model = lListNep.get("MODEL");
					if (lListEqName != null) {
						TapiNodeUuidFdnMapper tapiNodeUuidMapper = null;
						if (StringUtils.hasText(model) && "1830PSS".equals(model)){
							tapiNodeUuidMapper =(TapiNodeUuidFdnMapper) tapiUuidFdnMapperDaoImpl.fetchSingleRecord("fdn", fdn.append("SHELF-").append("1").append("-").append(lListEqName[0]).toString(), ElementTypeEnum.NODE);
							if (tapiNodeUuidMapper != null){
								cometMsg.put("MATRIX_PORT_NODE_UUID", tapiNodeUuidMapper.getUuid());
								cardName = "OCSQUERY";
							}
						} else {
							tapiNodeUuidMapper =(TapiNodeUuidFdnMapper) tapiUuidFdnMapperDaoImpl.fetchSingleRecord("fdn", fdn.append("SHELF-").append(lListEqName[0]).toString(), ElementTypeEnum.NODE);
							if (tapiNodeUuidMapper != null){
								cometMsg.put("MATRIX_PORT_NODE_UUID", tapiNodeUuidMapper.getUuid());
								cardName =	"PHNQUERY";
							}
						}
					}
				}
			}
		}
		return cardName;
	}

	
	/**
	 * Builds query parameters from a port name split on dashes. Photonic-list cards with more than
	 * four parts take shelf, slot and port from parts 1 to 3. Other names with more than four
	 * parts take rack, shelf, slot and port from parts 1 to 4. Shorter names take parts 1 to 3, so
	 * "P-1-4-2" gives shelf 1, slot 4, port 2; fewer than four parts throws.
	 */
	private Map<String, String> getNodeEdgePointQueryParam(String portName, String neId, String cardName) {
		logger.info("Get NEP Query Params for port:{}, NEID:{}, cardName:{}", portName, neId,cardName);
		String[] lListEqName = portName.split("-");
		Map<String, String> mapParams = new HashMap<String, String>();
		
		mapParams.put("ExcludedCardType", cardType.get("ExcludeL2Cards"));
		mapParams.put("alienAndLineCard", cardType.get("ALIEN_WAVE_LENGTH_CARDS").concat(",").concat(cardType.get("LINE_PROTECTION_CARD")));
		mapParams.put("nprNeid", neId);
		mapParams.put("tpNativeName", portName);
		
		if (lListEqName.length > 4 && TapiCommonGetCardTypes.getPhnCardList.contains(cardName)) {
			mapParams.put("shelfNumber", lListEqName[1]);
			mapParams.put("slotNumber", lListEqName[2]);
			mapParams.put("portNumber", lListEqName[3]);
		} else if (lListEqName.length > 4) {
			mapParams.put("rackNumber", lListEqName[1]);
			mapParams.put("shelfNumber", lListEqName[2]);
			mapParams.put("slotNumber", lListEqName[3]);
			mapParams.put("portNumber", lListEqName[4]);
		} else {
			mapParams.put("shelfNumber", lListEqName[1]);
			mapParams.put("slotNumber", lListEqName[2]);
			mapParams.put("portNumber", lListEqName[3]);
		}
		return mapParams;
	}
	
	/**
	 * Builds matrix-port parameters from SLOTINFO "s/t": rack is fixed to "1", shelf is s, slot is
	 * t, port is empty, and the tpid is added. Without a slash it returns null.
	 */
	private Map<String, String> getNodeEdgePointQueryParam(String neId, HashMap<String, String> lListNep) {
		logger.debug("Get NEP Query params based on NEID:{}, lListNep:{}", neId, lListNep);
		String slotInfo = lListNep.get("SLOTINFO");
		String tpid = lListNep.get("TPID");
		if(StringUtils.hasText(slotInfo) && slotInfo.contains("/")) {
		     String[] lListEqName = slotInfo.split("/");
		     Map<String, String> mapParams = new HashMap<String, String>();
		     mapParams.put("ExcludedCardType", cardType.get("ExcludeL2Cards"));
		     mapParams.put("alienAndLineCard", cardType.get("ALIEN_WAVE_LENGTH_CARDS").concat(",").concat(cardType.get("LINE_PROTECTION_CARD")));
		     mapParams.put("nprNeid", neId);
		     mapParams.put("rackNumber", "1");
		     mapParams.put("shelfNumber", lListEqName[0]);
		     mapParams.put("slotNumber", lListEqName[1]);
		     mapParams.put("portNumber", "");
		     mapParams.put("tpid",tpid);
		     return mapParams;
		}
		return null;
	    }

	/**
	 * This method generates the Target Object Identifier
	 * @param lNotification - TAPI Notification model object
	 * @param lListNep - list of parameters
	 * @param lNotificationMessage - Notification message model object
	 * @param nodeEdgePoint - Node edge point
	 * @return Target Identifier as a String
	 */
	private String generateTapiNotifTargetObject(TapiNotificationNotification lNotification, HashMap<String, String> lListNep,
			NotificationMessage lNotificationMessage, ElementTypeEnum nodeEdgePoint, List<TapiNotificationNotification> lNotificationMsgList) {
		logger.info("Generate Tapi Target object UUID for NEP based on lListNep:{}", lListNep);
		String targetUuid = null;
		// Creating an unmapped NEP happens in order: resolve the parent node, check for a virtual
		// connection, then insert the mapping. Because parent resolution runs first, a parent-node
		// notification may already be in the list even when the NEP is then absorbed as a virtual
		// connection.
		if(lListNep.get("NODE_EDGE_POINT_UUID") == null && lNotification.getNotificationType().name().equals(TapiNotificationNotificationType.OBJECT_CREATION.name())) {
			String parentUuid = null;
			if(lListNep.get("NODE_UUID") != null) {
				parentUuid = lListNep.get("NODE_UUID");
			} else {
				parentUuid = getParentUuidForNEP(lListNep.get("TPNATIVENAME"), lListNep.get("cardName"), lListNep.get("tpId"), lNotification,
						lNotificationMessage, lNotificationMsgList);
			}
			
			// True means an existing virtual NEP row was re-pointed to this FDN, so no new NEP or
			// notification is produced.
			if(isNepBelongsToVirtualConnection(lListNep)){
				return null;
			}
			
			if (StringUtils.hasText(parentUuid)) {
				// The mapping stores tpId as both identifier and uuidIdentifier, together with the
				// normalized layer rate and a fresh UUID.
				TapiNodeEdgePointUuidFdnMapper edgePointUuidFdnMapper = new TapiNodeEdgePointUuidFdnMapper();
				edgePointUuidFdnMapper.setFdn(lListNep.get("NODE_EDGE_POINT_FDN"));
				edgePointUuidFdnMapper.setIdentifier(lListNep.get("tpId"));
				edgePointUuidFdnMapper.setInsertedby(getInsertedByNotifEnum());
				edgePointUuidFdnMapper.setUuidIdentifier(lListNep.get("tpId"));
				
				if(StringUtils.hasText(lListNep.get("NEP_QUALIFIER"))) {
					edgePointUuidFdnMapper.setLayerrate(populateNepLayerRate(lListNep));
				}
				
				edgePointUuidFdnMapper.setParentuuid(parentUuid);
				edgePointUuidFdnMapper.setUuid(getUuid());
				
				try {
					// Only a successful insert yields a target UUID; the topology and node
					// references and the cache entry are added at that point.
					if(tapiUuidFdnMapperDaoImpl.createRecord(edgePointUuidFdnMapper)){
						getAdditionalInfoForNEPDetails(lNotification, parentUuid);
						tapiNEPLookUpCache.AddEntryInTapiCache(ElementTypeEnum.NODE_EDGE_POINT, edgePointUuidFdnMapper.getIdentifier(), new TapiCacheObjectModel(edgePointUuidFdnMapper.getFdn(), edgePointUuidFdnMapper.getUuid(), edgePointUuidFdnMapper.getIdentifier(), edgePointUuidFdnMapper.getParentuuid()));
						targetUuid = edgePointUuidFdnMapper.getUuid();						
					}
				}catch (DataIntegrityViolationException | ConstraintViolationException e) {
					// A duplicate on insert is tolerated only for "lport" FDNs. The existing row's
					// identifier is refreshed to this tpId and the cache is updated, but
					// targetUuid stays null so no creation notification is sent. Other duplicates
					// are rethrown and become null in updateNEPInDB.
					if(edgePointUuidFdnMapper.getFdn().contains("lport")) {
						logger.debug("Update FTP NEP Identifier: {} for fdn {}",edgePointUuidFdnMapper.getIdentifier(),edgePointUuidFdnMapper.getFdn());		
						Map<String, String> params = new HashMap<>(3);
						params.put("fdn", edgePointUuidFdnMapper.getFdn());
						params.put(CometUtil.IDENTIFIER,edgePointUuidFdnMapper.getIdentifier());
						List<Object> paramsList = Arrays.asList(params);
						tapiUuidFdnMapperDaoImpl.updateTapiObject(paramsList, ElementTypeEnum.NODE_EDGE_POINT);
						tapiNEPLookUpCache.AddEntryInTapiCache(ElementTypeEnum.NODE_EDGE_POINT, edgePointUuidFdnMapper.getIdentifier(), new TapiCacheObjectModel(edgePointUuidFdnMapper.getFdn(), edgePointUuidFdnMapper.getUuid(), edgePointUuidFdnMapper.getIdentifier(), edgePointUuidFdnMapper.getParentuuid()));
						updateIdentifier(edgePointUuidFdnMapper.getFdn(), edgePointUuidFdnMapper.getIdentifier());
					}else {
						logger.error("unable to save/update nep {} : {}",
								edgePointUuidFdnMapper.getFdn()+ "||"+ edgePointUuidFdnMapper.getUuid()+ "||"+ edgePointUuidFdnMapper.getIdentifier(), e);
						throw e;
					}
				}
			} else {
				// Without a parent node nothing is created. ODUC lport FDNs still have their
				// stored identifier refreshed.
				String fdn = lListNep.get("NODE_EDGE_POINT_FDN");
				String identifier = lListNep.get("tpId");
				if(fdn != null && fdn.contains("lport") && fdn.contains("ODUC")) {
					updateIdentifier(fdn, identifier);
					logger.debug("update nep identifier in db for ODUC fdn : {} , identifier : {} ",fdn,identifier);
					
				}
			}
		} else if(lListNep.get("NODE_EDGE_POINT_UUID") != null && lNotification.getNotificationType().name().equals(TapiNotificationNotificationType.OBJECT_CREATION.name())) {
			
			// For an already mapped NEP on a creation message, rows with TPTYPE "2" whose stored
			// IDENTIFIER differs from tpId get their identifier updated by UUID. The creation
			// itself produces no notification, because targetUuid stays null.
			String tptype = lListNep.get("TPTYPE");
			if(StringUtils.hasText(tptype) && "2".equals(tptype)){
				String identifier = lListNep.get(CometUtil.IDENTIFIER);
				String idertifierForFtp = lListNep.get("tpId");
				if(StringUtils.hasText(idertifierForFtp) && StringUtils.hasText(identifier) && !idertifierForFtp.equals(identifier)){
					List<Object> paramList = new ArrayList<>();
					Map<String, String> params = new HashMap<>(2);
					params.put(CometUtil.IDENTIFIER, idertifierForFtp);
					params.put(String.valueOf(CometUtil.UUID), lListNep.get("NODE_EDGE_POINT_UUID"));
					paramList.add(params);
					tapiUuidFdnMapperDaoImpl.updateTapiObject(paramList, ElementTypeEnum.NODE_EDGE_POINT);
				}
			}
			
		}else if(lListNep.get("NODE_EDGE_POINT_UUID") != null && lNotification.getNotificationType().equals(TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE)) {
			// Attribute changes on mapped NEPs keep the stored UUID and refresh the topology and
			// node references from the row's NODE_UUID.
			targetUuid = lListNep.get("NODE_EDGE_POINT_UUID");
			
			getAdditionalInfoForNEPDetails(lNotification, lListNep.get("NODE_UUID"));
		} else {
			// Deletions, and changes for unmapped NEPs, end up here and yield null.
			if (logger.isInfoEnabled()) {
				logger.info("Modify notification received before Create notification. Hence dropping message for notification:({}) ",
						lNotificationMessage.getCometMsg());
			}
		}

		return targetUuid;
	}
	
	/**
	 * This method checks whether virtual connection and Physical Topology both are present.
	 * If it finds same NEP fdn creation again, then it updates the re-established Physical link in place of Virtual NEP fdn.
	 *
	 * @param lListNepMap String -> String of NEP
	 * @return boolean - virtual connection exists or not.
	 */
	private boolean isNepBelongsToVirtualConnection(Map<String, String> lListNepMap) {
		logger.info("Check if NEP belongs to virtual connection based on lListNep:{}", lListNepMap);
		String fdn = lListNepMap.get("NODE_EDGE_POINT_FDN");
		// Applies only to ODU lport FDNs that do not contain the tpId text; all other FDNs return
		// false immediately.
		if(!(fdn.contains("ODU") && fdn.contains("lport") && !fdn.contains(lListNepMap.get("tpId")))) {
			return false;
		}
		// Lower-order FDNs contain a pipe or ":ODU:" and match stored rows with several
		// comma-separated layer rates, such as "ODU2,ODU0". Higher-order FDNs match rows with
		// exactly one layer rate.
		boolean isLowerOrder = fdn.contains("|") || fdn.contains(":ODU:");
		String tpid = lListNepMap.get("tpId");
		Set<String> identifiers = new HashSet<>();
		identifiers.add(tpid);
		@SuppressWarnings("unchecked")
		List<TapiNodeEdgePointUuidFdnMapper> neps = (List) tapiUuidFdnMapperDaoImpl.fetchTapiRecords(identifiers,ElementTypeEnum.NODE_EDGE_POINT);
		if(isLowerOrder) {
			Map<String,String> params = new HashMap<>();
			for(TapiNodeEdgePointUuidFdnMapper nep : neps) {
				if(nep.getFdn().contains(tpid)) {
					String[] layers = nep.getLayerrate().split(",");
					if(layers.length > 1) {
						params.put("fdn",fdn);
						params.put("INSERTEDBY","NOTIFICATION");
						params.put("uuid", nep.getUuid());
						// The row keeps its UUID while its FDN moves to the new one and INSERTEDBY
						// becomes NOTIFICATION, so the existing NEP identity is preserved.
						namedParameterJdbcTemplate.update("update TAPI_NODE_EDGE_POINT_UUID_FDN_MAPPER set fdn = :fdn, INSERTEDBY = :INSERTEDBY where uuid = :uuid", params);
						logger.debug("Virtual Connection is realized as Infra connection, NEP fdn : {} updated to :{} for a given uuid : {} " ,nep.getFdn(),fdn,nep.getUuid());
						return true;
					}
				}
			}
		}else {
			Map<String,String> params = new HashMap<>();
			for(TapiNodeEdgePointUuidFdnMapper nep : neps) {
				if(nep.getFdn().contains(tpid)) {
					String[] layers = nep.getLayerrate().split(",");
					if(layers.length == 1) {
						params.put("fdn",fdn);
						params.put("INSERTEDBY","NOTIFICATION");
						params.put("uuid", nep.getUuid());
						namedParameterJdbcTemplate.update("update TAPI_NODE_EDGE_POINT_UUID_FDN_MAPPER set fdn = :fdn, INSERTEDBY = :INSERTEDBY where uuid = :uuid", params);
						logger.debug("Virtual Connection is realized as Infra connection, NEP fdn : {} updated to :{} for a given uuid : {} " ,nep.getFdn(),fdn,nep.getUuid());
						return true;
					}
				}
			}
				
		}
		return false;
	}

	/**
	 * Sets both identifier and uuidIdentifier on every NEP row with this FDN. The value is stored
	 * under CometUtil.IDENTIFIER, which must match the :IDENTIFIER placeholder for the statement
	 * to bind.
	 */
	private void updateIdentifier(String fdn, String identifier){
		logger.info("Update FTP NEP Identifier: {} for fdn {}",identifier,fdn);
		Map<String, String> params = new HashMap<>(3);
		params.put("fdn", fdn);
		params.put(CometUtil.IDENTIFIER,identifier);
		String query = "update TAPI_NODE_EDGE_POINT_UUID_FDN_MAPPER set identifier = :IDENTIFIER, uuidIdentifier = :IDENTIFIER where fdn = :fdn";
		namedParameterJdbcTemplate.update(query, params);
	}	
	
	/** Method to populate Layer Rate name for Node Edge Point
	 * @param lListNep
	 * @return Layer Rate Name
	 */
	private String populateNepLayerRate(HashMap<String, String> lListNep) {
		String nepQualifier = lListNep.get("NEP_QUALIFIER");
		String layerRateName = lListNep.get("LAYERRATENAME");

		logger.debug("Populate NEP Layer Rate. NEP Qualifier:{}, Layerrate:{}", nepQualifier, layerRateName);
		
		// Rules apply in order to the upper-cased qualifier. A DSR layer rate name returns
		// CometUtil.DSR_LAYER_RATE regardless of qualifier. UNSPECIFIED becomes OMS and OCHT
		// becomes OCH. OTU with X, OTSIGTUNNEL or OTSIA become OTSiA. Other OTU values, OTSIG or
		// OTSI become OTSi; anything else is kept. So "otu4x2" gives OTSiA, "OTU4" gives OTSi, and
		// "odu2,odu0" gives "ODU2,ODU0".
		if (StringUtils.hasText(nepQualifier)) {
			nepQualifier = nepQualifier.toUpperCase(Locale.ENGLISH);
			
			if (StringUtils.hasText(layerRateName)
					&& CometUtil.DSR_LAYER_RATE
					.equals(layerRateName.toUpperCase(Locale.ENGLISH))){
				return CometUtil.DSR_LAYER_RATE;
			}	
			if ("UNSPECIFIED".equals(nepQualifier)) {
				return "OMS";
			}

			if ("OCHT".equals(nepQualifier)) {
				return "OCH";
			}

			if ((nepQualifier.contains("OTU") && nepQualifier.contains("X"))
					|| "OTSIGTUNNEL".equals(nepQualifier)
					||"OTSiA".toUpperCase(Locale.ENGLISH).equals(nepQualifier)) {
				return "OTSiA";
			}

			if (nepQualifier.contains("OTU") || "OTSIG".toUpperCase(Locale.ENGLISH).equals(nepQualifier)
					|| "OTSi".toUpperCase(Locale.ENGLISH).equals(nepQualifier)) {
				return "OTSi";
			}

			return nepQualifier;
		} else {
			return null;
		}
	}

	/** Method to populate Additional Info parameters for Node Edge Points
	 * @param lNotification
	 * @param parentUuid
	 */
	private void getAdditionalInfoForNEPDetails(
			TapiNotificationNotification lNotification,
			String parentUuid) {
		logger.debug("Populate Node UUID:{} for NEP:{}", parentUuid, lNotification.getTargetObjectIdentifier());
		// Clearing applies only to path, link and connectivity-service creations, so a NEP
		// notification keeps its other entries and gains topology-uuid (the root topology) and
		// node-uuid.
		removeAdditionalInfoParameters(lNotification);

		populateAdditionalInfo(lNotification, "topology-uuid", dbTaskManager.fetchRootTopologyUUID());
		populateAdditionalInfo(lNotification, "node-uuid",  parentUuid);
	}

	/** Method to remove additional parameters on object creation
	 * @param lNotification
	 */
	private void removeAdditionalInfoParameters(TapiNotificationNotification lNotification){
		// getTargetObjectType() is dereferenced, so the notification must already carry a type.
		// For NEPs this is still whatever type the message template carried.
		if((lNotification.getTargetObjectType().equals(TapiNotificationObjectType.PATH) ||
				lNotification.getTargetObjectType().equals(TapiNotificationObjectType.LINK) ||
				lNotification.getTargetObjectType().equals(TapiNotificationObjectType.CONNECTIVITY_SERVICE)) &&
				lNotification.getNotificationType().equals(TapiNotificationNotificationType.OBJECT_CREATION)){
			lNotification.getAdditionalInfo().clear();
		}

	}

	/** Method to populate target object name for Node Edge point
	 * @param aInNotification
	 * @param portName
	 * @param lListNep
	 * @return List<TapiCommonNameAndValue>
	 */
	protected List<TapiCommonNameAndValue> setTargetObjName(
			NotificationMessage aInNotification,
			String portName, HashMap<String, String> lListNep) {
		logger.debug("Set Target object name for NEP based on port:{} and lListNep:{}", portName, lListNep);
		
		final List<TapiCommonNameAndValue> lTargetNameList = new ArrayList<TapiCommonNameAndValue>();
		TapiCommonNameAndValue lTargetNameAndValue = new TapiCommonNameAndValue();
		lTargetNameList.add(lTargetNameAndValue);
		lTargetNameAndValue.setValueName("NEP_NAME");
		// NEP_NAME comes from TPNATIVENAME, or else the port name, and stays null if both are
		// blank. populateInventoryId appends an inventory id entry when an NE name (from the row
		// or the message's tpName) or TPNATIVENAME exists. A null row returns null.
		if(null == lListNep){
			lTargetNameAndValue.setValue(null);
		} else {
			if (StringUtils.hasText(lListNep.get("TPNATIVENAME"))) {
				lTargetNameAndValue.setValue(lListNep.get("TPNATIVENAME"));
			} else if (StringUtils.hasText(portName)) {
				lTargetNameAndValue.setValue(portName);
			}
		}
		if(lListNep != null){
			String neName = lListNep.get("neName");
			if (!StringUtils.hasText(neName)) {
				neName = getTpNameValue("neName", aInNotification.getCometMsg());
			}
			if (StringUtils.hasText(neName) ||
					StringUtils.hasText(lListNep.get("TPNATIVENAME"))) {
				populateInventoryId(neName, lListNep
						.get("TPNATIVENAME"), lTargetNameList);
			} else {
				if (logger.isDebugEnabled()) {
					logger.debug(
							"Inventory ID could not be built for the NEP as NE NAME :({}) or TP Name : ({}) is null",
							lListNep.get("neName"), lListNep
							.get("TPNATIVENAME"));
				}
			}
			return lTargetNameList;
		} else {
			return null;
		}
	}

	/** Method to prepare ONEP details on connection creation
	 * @param aInNotification
	 * @param lNotificationMsgList
	 */
	public void prepareONEPOnConnectionCreation (
			final NotificationMessage aInNotification,
			final List<TapiNotificationNotification> lNotificationMsgList ) {
		logger.info(
				"Populate ONEP on connection creation for message:{}", 
				aInNotification.getCometMsg()
				);
		// Runs only for creation messages. The A1 and Z1 ends are always processed; A2 and Z2 only
		// when both port name and port id are present. Each generateNEPForLink call writes the
		// resolved TPID and the created NEP UUID back into the message under its port key.
		if (TapiNotificationNotificationType.OBJECT_CREATION.name().equals(
				aInNotification.getNotification().getNotificationType().name())) {
			final List<TapiNotificationNotification> lNotificationListForA1port;
			final List<TapiNotificationNotification> lNotificationListForZ1port;
			final List<TapiNotificationNotification> lNotificationListForA2port;
			final List<TapiNotificationNotification> lNotificationListForZ2port;
			
			final String aPortId = getAttrValue("aPortId",
					aInNotification.getCometMsg());
			final String zPortId = getAttrValue("zPortId",
					aInNotification.getCometMsg());
			final String a1NeName = getAttrValue("a1NeName",
					aInNotification.getCometMsg());
			final String z1NeName = getAttrValue("z1NeName",
					aInNotification.getCometMsg());
			final String a2NeName = getAttrValue("a2NeName",
					aInNotification.getCometMsg());
			final String z2NeName = getAttrValue("z2NeName",
					aInNotification.getCometMsg());
			final String a2PortId = getAttrValue("a2PortId",
					aInNotification.getCometMsg());
			final String z2PortId = getAttrValue("z2PortId",
					aInNotification.getCometMsg());
			final String a2PortName = getAttrValue("a2PortName",
					aInNotification.getCometMsg());
			final String z2PortName = getAttrValue("z2PortName",
					aInNotification.getCometMsg());

			lNotificationListForA1port = generateNEPForLink(
					aInNotification,
					getA1PortName(aInNotification.getCometMsg()), 
					a1NeName, aPortId, "aPortId");
			if (!lNotificationListForA1port.isEmpty()) {
				lNotificationMsgList.addAll(lNotificationListForA1port);
			} else {
				if (logger.isDebugEnabled()) {
					logger.debug("No Node Edge Point details retrieved from NFMT for ({})",
							getA1PortName(aInNotification.getCometMsg()));
				}
			}

			lNotificationListForZ1port = generateNEPForLink(
					aInNotification,
					getZ1PortName(aInNotification.getCometMsg()), 
					z1NeName, zPortId, "zPortId");
			if (!lNotificationListForZ1port.isEmpty()) {
				lNotificationMsgList.addAll(lNotificationListForZ1port);
			} else {
				if (logger.isDebugEnabled()) {
					logger.debug("No Node Edge Point details retrieved from NFMT for ({})",
							getZ1PortName(aInNotification.getCometMsg()));
				}
			}

			if (StringUtils.hasText(a2PortName)
					&& StringUtils.hasText(a2PortId)) {
				lNotificationListForA2port = generateNEPForLink(
						aInNotification, a2PortName, a2NeName, a2PortId,
						"a2PortId");
				if (!lNotificationListForA2port.isEmpty()) {
					lNotificationMsgList.addAll(lNotificationListForA2port);
				} else {
					if (logger.isDebugEnabled()) {
						logger.debug("No Node Edge Point details retrieved from NFMT for ({})",a2PortName);
					}
				}
			}

			if (StringUtils.hasText(z2PortName)
					&& StringUtils.hasText(z2PortId)) {
				lNotificationListForZ2port = generateNEPForLink(
						aInNotification, z2PortName, z2NeName, z2PortId,
						"z2PortId");
				if (!lNotificationListForZ2port.isEmpty()) {
					lNotificationMsgList.addAll(lNotificationListForZ2port);
				} else {
					if (logger.isDebugEnabled()) {
						logger.debug("No Node Edge Point details retrieved from NFMT for ({})",z2PortName);
					}
				}
			}
		}
	}	

	/** Method to get card name from equipment name
	 * @param eqName
	 * @return String 
	 */
	private String getCardNameFromPort(String eqName) {
		// Returns "-" plus the second and third dash parts, so "1-2-3-4" gives "-2-3". Names with
		// fewer than three parts throw.
		final String[] cardDetails = eqName.split("-");
		if (cardDetails != null) {
			return "-".concat(cardDetails[1]).concat("-")
					.concat(cardDetails[2]);
		}
		return null;
	}
	
	/** Method to create TAPI conformance update message wrt Equipment
	 * @param aInNotification
	 * @param aInElementType
	 * @return TapiNotificationNotification
	 */
	protected TapiNotificationNotification generateTapiConformanceMessageForPhysicalObjects(
			final NotificationMessage aInNotification,
			final ElementTypeEnum aInElementType) {
		logger.info(
				"Inside generateTapiConformanceMessageForEquipment. Processing notification for :{} of type:{}",
				aInNotification.getCometMsg(),
				aInElementType
				);
		TapiNotificationNotification lNotification = createShallowCopy(aInNotification
				.getNotification());

		// The identifier starts as ACCESS_PORT_ID, falling back to the target id and then neId. It
		// may be replaced by the detail map's IDENTIFIER, which is also written back into the
		// message.
		String identifier = getTargetEqId(aInNotification.getCometMsg());
		lNotification.setUuid(Uuid.generateUuid());
		
		// The type-specific step clears or fills additional-info and returns the detail map that
		// updateEquipment needs to persist parents. It returns null for unsupported types.
		HashMap<String, String> lEquipmentMap = populateAdditionalForPhysicalObjects(lNotification,
				aInNotification.getCometMsg(), identifier, aInElementType);
		
		if(null != lEquipmentMap && !lEquipmentMap.isEmpty()){
			identifier = lEquipmentMap.get("IDENTIFIER");
			aInNotification
			.getCometMsg()
			.put("IDENTIFIER",identifier);
		}
		
		// updateEquipment resolves or persists the UUID. It returns null for a duplicate creation
		// or on failure, and may switch the notification to an attribute-value-change.
		lNotification = updateEquipment(lNotification, aInElementType, identifier, lEquipmentMap, 
				aInNotification.getCometMsg());
		
	    if(lNotification == null){
	    	return null;
	    }
		
		if (logger.isDebugEnabled()) {
			logger.debug("T-API object persisted - {} : {}.",
					aInElementType,
					lNotification.getTargetObjectIdentifier());
		}

		lNotification.setLayerProtocolName(null);
		lNotification.setTargetObjectName(null);
		lNotification.setTargetObjectType(TapiNotificationObjectType.fromValue(aInElementType.name()));
		// Adding the timestamp for each notification generated.
		lNotification.setEventTimeStamp(generateEventTimeStamp());
		
		// No target object name is set for deletions
		
		if (!TapiNotificationNotificationType.OBJECT_DELETION.equals(lNotification.getNotificationType())) {
			// ACCESS_PORT_NAME takes priority for the name. Once populateAccessPort has written
			// it, every later physical object built from the same message is named after that
			// port.
			final String targetName = getAttrValue("ACCESS_PORT_NAME",aInNotification.getCometMsg());
			if (StringUtils.hasText(targetName)){
				lNotification
				.setTargetObjectName(createTargetObjectName(targetName,identifier,aInElementType)); 
			} else {
				lNotification
				.setTargetObjectName(createTargetObjectName(
						getTargetName(aInNotification
								.getCometMsg()), identifier,aInElementType));
			}
		}
		populateChangedAttributeForEquipmentHolder(lNotification, aInNotification, aInElementType);
		
		return lNotification;
	}
	
	/** Method to populate Changed Attribute for equipment Holder
	 * @param lNotification
	 * @param aInNotification
	 * @param aInElementType
	 */
	private void populateChangedAttributeForEquipmentHolder(TapiNotificationNotification lNotification ,
			NotificationMessage aInNotification , ElementTypeEnum aInElementType){
		logger.debug("Populate changed attribute for equipment holder. ElementType:{}, Message:{}", aInElementType, aInNotification.getCometMsg());
		String notifType = getAttrValue("notifType", aInNotification.getCometMsg());
		String pluggableModuleType = getAttrValue("pluggableModuleType",aInNotification.getCometMsg());
		
		// For equipment-holder changes, occupying-fru is reported when pluggableModuleType has
		// text other than "Auto", or notifType has text other than COMMON_DELETE. The value is
		// read from the message, where holder creation also stores it.
		if(TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE.equals(lNotification.getNotificationType()) &&
				ElementTypeEnum.EQUIPMENT_HOLDER.equals(aInElementType)){
			if((StringUtils.hasText(pluggableModuleType) && !pluggableModuleType.equals("Auto")) ||
					(StringUtils.hasText(notifType) && !notifType.equals(CometUtil.COMMON_DELETE))){
				populateChangedAttributeInfo(lNotification  ,"occupying-fru", 
						getAttrValue("occupying-fru",aInNotification.getCometMsg()));
			}
		}
	}
	
	/** Method to get the target equipment id: the access port id of the message if present,
	 * otherwise the target id, otherwise the NE id
	 * @param aInMessage
	 * @return String
	 */
	protected String getTargetEqId(final HashMap aInMessage) {
		logger.debug("Get Target Equipment ID based on message:{}", aInMessage);
		String lTargetId = getAttrValue("ACCESS_PORT_ID", aInMessage);
		// Only null triggers the fallback; an empty ACCESS_PORT_ID string is returned as is.
		if(lTargetId == null){
			lTargetId = super.getTargetId(aInMessage);
			if(lTargetId == null){
				return getAttrValue("neId", aInMessage);
			}
			return lTargetId;
		}
		return lTargetId;
	}
	
	/** Method to populate Additional for physical objects
	 * @param lNotification
	 * @param cometMsg
	 * @param identifier
	 * @param aInElementType 
	 * @return HashMap<String, String>
	 */
	private HashMap<String, String> populateAdditionalForPhysicalObjects(TapiNotificationNotification lNotification, 
			HashMap cometMsg, String identifier , ElementTypeEnum aInElementType) {
		logger.debug("Populate additional info for Identifier:{}, elementType:{} based on message:{}", identifier, aInElementType, cometMsg);
		// Other element types return null, which leaves the identifier unchanged and gives
		// updateEquipment no map.
		switch (aInElementType) {
		case DEVICE:
			return populateAdditionInfoForDevice(lNotification, cometMsg, identifier);
		case EQUIPMENT:
			return populateAdditionInfoForEquipment(lNotification, cometMsg, identifier);
		case EQUIPMENT_HOLDER:
			return populateAdditionInfoForEquipmentHolder(lNotification, cometMsg, identifier);
		case ACCESS_PORT:
			return populateAdditionInfoForAccessPort(lNotification, cometMsg, identifier);
		default:
			return null;
		}
	}
		
	/** Method to populate Additional Info for Access Port
	 * @param lNotification
	 * @param cometMsg
	 * @param identifier
	 * @return HashMap<String,String>
	 */
	private HashMap<String,String> populateAdditionInfoForAccessPort(
			TapiNotificationNotification lNotification,
			HashMap cometMsg, String identifier) {
		logger.debug("Populate additional info for access port with identifier:{} and message:{}", identifier, cometMsg);
		// Only creations query access-port details, and the map is returned even when empty or
		// when no connector pin is built. Other notification types have their additional-info
		// cleared and return null.
		if(TapiNotificationNotificationType.OBJECT_CREATION.equals(lNotification.getNotificationType())){
			HashMap<String, String> tapiEquipAccessPortMap = tapiEquipmentDao.getEquipmentAccessPortDetails(identifier,
					getTargetNameForAccessPort(cometMsg));
			if(null != tapiEquipAccessPortMap && !tapiEquipAccessPortMap.isEmpty()){
				TapiEquipmentConnectorPinAddress tapiEquipmentConnectorPinAddress = 
						tapiEquipmentDao.populateEquipmentAccessPortDetails(tapiEquipAccessPortMap);

					if(tapiEquipmentConnectorPinAddress != null){
						try {
							lNotification.getAdditionalInfo().clear();
							// device-uuid also goes into the comet message, because
							// populateAccessPort reads it from there when building the NEP's
							// supporting-access-port reference.
							cometMsg.put("device-uuid", tapiEquipAccessPortMap.get("DEVICEUUID"));
							populateAdditionalInfo(lNotification,"device-uuid",tapiEquipAccessPortMap.get("DEVICEUUID"));
							populateAdditionalInfo(lNotification,"connector-pin",new ObjectMapper().writeValueAsString(tapiEquipmentConnectorPinAddress));
						} catch (JsonProcessingException e) {
							logger.warn(
									"Exception while parsing Equipment Access Port Object : {}", e);
						}
					}

					// ObjectIdentifier is also put into the detail map, because
					// persistEquipmentIdentifier stores that value for access ports.
					populateAdditionalInfo(lNotification,"ObjectIdentifier",getAttrValue("ObjectIdentifier", cometMsg));
					tapiEquipAccessPortMap.put("ObjectIdentifier", getAttrValue("ObjectIdentifier", cometMsg));
			}
			return tapiEquipAccessPortMap;
		} else{
			if(null != lNotification.getAdditionalInfo()){
				lNotification.getAdditionalInfo().clear();
			}
		}
		return null;
	}
	
	/** Method to get target name for access port
	 * @param cometMsg
	 * @return String
	 */
	private String getTargetNameForAccessPort(HashMap cometMsg) {
		logger.debug("Get Target Name for access port based on message:{}", cometMsg);
		final String targetName = getAttrValue("ACCESS_PORT_NAME",cometMsg);
		if (StringUtils.hasText(targetName)){
			return targetName;
		} else {
			return getCardNameForPort(cometMsg);
		}
	}

	/** Method to populate Additional Info for Equipment Holder
	 * @param lNotification
	 * @param cometMsg
	 * @param identifier
	 * @return HashMap<String,String>
	 */
	private HashMap<String,String> populateAdditionInfoForEquipmentHolder(
			TapiNotificationNotification lNotification, HashMap cometMsg, String identifier) {
		logger.debug("Populate Additional info for equipment holder based on identifier:{} and message:{}", identifier, cometMsg);
		
		try{
			// Creations fill device, equipment, the holder JSON fields and ObjectIdentifier (from
			// uuididentifier), and return the detail map with DEVICEUUID and EQUIPMENTUUID. Other
			// types clear additional-info and return the holder's id map, looked up by name. Any
			// exception yields null.
			if(TapiNotificationNotificationType.OBJECT_CREATION.equals(lNotification.getNotificationType())){
				HashMap<String, String> lTapiEquipHolderDetails =  tapiEquipmentDao.getTapiEquipmentHolderDetailMapForNotification(identifier, getTargetName(cometMsg));
				if(null != lTapiEquipHolderDetails && !lTapiEquipHolderDetails.isEmpty()){
					TapiEquipmentHolder tapiEquipmentHolder = 
							tapiEquipmentDao.getTapiEquipmentHolderDetailForNotification(lTapiEquipHolderDetails);
					if(tapiEquipmentHolder != null){
						lNotification.getAdditionalInfo().clear();
						populateAdditionalInfo(lNotification,"device-uuid",lTapiEquipHolderDetails.get("DEVICEUUID"));
						populateAdditionalInfo(lNotification,"equipment-uuid", lTapiEquipHolderDetails.get("EQUIPMENTUUID"));	
						if(tapiEquipmentHolder.getActualHolder() != null){
							populateAdditionalInfo(lNotification,"actual-holder", new ObjectMapper().writeValueAsString(tapiEquipmentHolder.getActualHolder()));
						}
						if(tapiEquipmentHolder.getExpectedHolder() != null){
							populateAdditionalInfo(lNotification,"expected-holder", new ObjectMapper().writeValueAsString(tapiEquipmentHolder.getExpectedHolder()));
						}
						if(tapiEquipmentHolder.getOccupyingFru() != null){
							populateAdditionalInfo(lNotification,"occupying-fru", new ObjectMapper().writeValueAsString(tapiEquipmentHolder.getOccupyingFru()));
							// occupying-fru is copied into the comet message, where
							// populateChangedAttributeForEquipmentHolder reads it.
							cometMsg.put("occupying-fru", new ObjectMapper().writeValueAsString(tapiEquipmentHolder.getOccupyingFru()));
						}
					}
					populateAdditionalInfo(lNotification,"ObjectIdentifier", lTapiEquipHolderDetails.get("uuididentifier"));
				}
				return lTapiEquipHolderDetails;
			} else{
				if(null != lNotification.getAdditionalInfo()){
					lNotification.getAdditionalInfo().clear();
				}
				return tapiEquipmentDao.getEquipIdForEquipmentHolder(getTargetName(cometMsg));
			}
		} catch (JsonProcessingException e) {
			logger.warn(
					"Exception while parsing Equipment Holder Object : {}", e);
			return null;
		} catch (Exception ex){
			logger.error("Exception occurred:{}", ex);
			return null;
		}
	}

	/** Method to populate Additional Info for Equipment
	 * @param lNotification
	 * @param cometMsg
	 * @param identifier
	 * @return HashMap<String,String>
	 */
	private HashMap<String,String> populateAdditionInfoForEquipment(
			TapiNotificationNotification lNotification,
			HashMap cometMsg, String identifier) {
		logger.debug("Populate additional info for equipment based on identifier:{}, message:{}", identifier, cometMsg);
		try{
			if(TapiNotificationNotificationType.OBJECT_CREATION.equals(lNotification.getNotificationType())){
				HashMap<String, String> lTapiEquipDetails =  tapiEquipmentDao.getTapiEquipmentDetailsForNotification(identifier, getTargetName(cometMsg));
				if(null != lTapiEquipDetails && !lTapiEquipDetails.isEmpty()){
					// NEID is added before the detail object is built from the map. On creation,
					// updateEquipment later also puts the message's neId under "neId" for
					// persisting.
					lTapiEquipDetails.put("NEID", identifier);
					TapiEquipmentEquipment tapiEquipmentEquipment = tapiEquipmentDao.getTapiEquipmentDetailForNotification(lTapiEquipDetails);
					if(tapiEquipmentEquipment != null){
						lNotification.getAdditionalInfo().clear();
						populateAdditionalInfo(lNotification,"device-uuid",lTapiEquipDetails.get("DEVICEUUID"));
						populateAdditionalInfo(lNotification,"category",tapiEquipmentEquipment.getCategory());
						populateAdditionalInfo(lNotification,"equipment-location",tapiEquipmentEquipment.getEquipmentLocation());
						if(tapiEquipmentEquipment.getExpectedEquipment() != null){
							populateAdditionalInfo(lNotification,"expected-equipment",new ObjectMapper().writeValueAsString(tapiEquipmentEquipment.getExpectedEquipment()));
						}
						populateAdditionalInfo(lNotification,"geographical-location",tapiEquipmentEquipment.getGeographicalLocation());
						populateAdditionalInfo(lNotification,"is-expected-actual-mismatch",String.valueOf(tapiEquipmentEquipment.isIsExpectedActualMismatch()));
						if(tapiEquipmentEquipment.getActualEquipment() != null){
							populateAdditionalInfo(lNotification,"actual-equipment",new ObjectMapper().writeValueAsString(tapiEquipmentEquipment.getActualEquipment()));
						}
					}
					populateAdditionalInfo(lNotification,"ObjectIdentifier", lTapiEquipDetails.get("uuididentifier"));
				}
				return lTapiEquipDetails;
			} else{
				if(null != lNotification.getAdditionalInfo()){
					lNotification.getAdditionalInfo().clear();
				}
				return tapiEquipmentDao.getEquipIdForEquipment(identifier, getTargetName(cometMsg));
			}
		} catch (JsonProcessingException e) {
			logger.warn(
					"Exception while parsing Equipment Object : {}", e);
			return null;
		} catch (Exception ex){
			logger.error("Exception occurred:{}", ex);
			return null;
		}
	}

    /**
     * Handles creations and attribute changes only; other notification types have additional-info
     * cleared and return null.
     */
    private HashMap<String, String> populateAdditionInfoForDevice(TapiNotificationNotification lNotification,
            HashMap cometMsg, String identifier) {
        logger.debug("Inside populateAdditionInfoForDevice. Generating additionalInfo for :{}, Notification Type:{}, message:{}",
                identifier, lNotification.getNotificationType(), cometMsg);
        if (!TapiNotificationNotificationType.OBJECT_CREATION.equals(lNotification.getNotificationType())
                && !TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE.equals(lNotification.getNotificationType())) {
            if (lNotification.getAdditionalInfo() != null) {
                lNotification.getAdditionalInfo().clear();
            }
            return null;
        }
        HashMap<String, String> tapiDeviceDetailMap = tapiEquipmentDao.getTapiDeviceDetailForNotification(identifier);
        // A creation with details fills NE type, id, IP, creation time, ObjectIdentifier and the
        // three states. ObjectIdentifier is also put into the map for persistEquipmentIdentifier.
        if (tapiDeviceDetailMap != null && !tapiDeviceDetailMap.isEmpty()
                && TapiNotificationNotificationType.OBJECT_CREATION.equals(lNotification.getNotificationType())) {
            lNotification.getAdditionalInfo().clear();
            populateAdditionalInfo(lNotification, "NE_TYPE", tapiDeviceDetailMap.get("NE_TYPE"));
            populateAdditionalInfo(lNotification, "NE_ID", tapiDeviceDetailMap.get("IDENTIFIER"));
            populateAdditionalInfo(lNotification, "IP", tapiDeviceDetailMap.get("IP"));
            populateAdditionalInfo(lNotification, "CREATION_TIME", tapiDeviceDetailMap.get("CREATION_TIME"));
            populateAdditionalInfo(lNotification, "ObjectIdentifier", getAttrValue("ObjectIdentifier", cometMsg));
            prepareAttributeStates(lNotification, tapiDeviceDetailMap);
            tapiDeviceDetailMap.put("ObjectIdentifier", getAttrValue("ObjectIdentifier", cometMsg));
        } else if (TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE.equals(lNotification.getNotificationType())) {
            // Attribute changes do not report the node type
            List<TapiCommonNameAndValue> lTapiCommonNameAndVal = lNotification.getAdditionalInfo();
            if (lTapiCommonNameAndVal != null) {
                TapiCommonNameAndValue lTapiCommonNameAndValue = lTapiCommonNameAndVal.stream()
                        .filter(tapiCommonNameAndValue -> "NODE_TYPE".equals(tapiCommonNameAndValue.getValueName()))
                        .findAny().orElse(null);
                // Removing null, when there is no NODE_TYPE entry, leaves the list unchanged. The
                // detail map is still returned, so its IDENTIFIER can replace the identifier for
                // changes too.
                lTapiCommonNameAndVal.remove(lTapiCommonNameAndValue);
                lNotification.setAdditionalInfo(lTapiCommonNameAndVal);
            }
        }
        return tapiDeviceDetailMap;
    }

    /**
     * Maps device states: administrative from SUPERVISIONSTATE and DOWNLOADDISABLESTATE,
     * operational from COMMUNICATIONSTATE, and lifecycle from SUPERVISIONSTATE. A failure, such as
     * a null mapped value, stops the remaining states, but entries already added stay.
     */
    private void prepareAttributeStates(TapiNotificationNotification lNotification,
            HashMap<String, String> tapiDeviceDetailMap) {
        logger.debug("Inside prepareAttributeStates. DeviceDetailsMap:{}", tapiDeviceDetailMap);
        try {
            populateAdditionalInfo(lNotification, "administrative-state",
                    TapiCommonAdminStateMapper.getAdminStateValue(tapiDeviceDetailMap.get("SUPERVISIONSTATE"),
                            tapiDeviceDetailMap.get("DOWNLOADDISABLESTATE")));
            EnumValuesMapper enumValueMapper = new TapiOperationalStateMapper();
            TapiOperationalState tapiOperationalState = (TapiOperationalState) enumValueMapper.getMappedValue(
                    TapiEntity.DEVICE, tapiDeviceDetailMap.get("COMMUNICATIONSTATE"));
            populateAdditionalInfo(lNotification, "operational-state", tapiOperationalState.getState());
            enumValueMapper = new TapiLifecycleStateMapper();
            TapiLifecycleState tapiLifecycleState = (TapiLifecycleState) enumValueMapper.getMappedValue(
                    TapiEntity.DEVICE, tapiDeviceDetailMap.get("SUPERVISIONSTATE"));
            populateAdditionalInfo(lNotification, "lifecycle-state", tapiLifecycleState.getState());
        } catch (Exception e) {
            logger.warn("Exception occurred in prepareAttributeStates. Exception:{}", e);
        }
    }

    /**
     * Creating an unmapped object persists it; equipment also receives the message's neId. An
     * existing UUID with a pluggableModuleType, or any existing holder, turns the notification
     * into an attribute-value-change. Creating an object that is already mapped returns null. Any
     * other case keeps the looked-up UUID, which may be null; exceptions return null.
     */
    protected TapiNotificationNotification updateEquipment(TapiNotificationNotification lNotification,
            ElementTypeEnum aInElementType, final String identifier,
            HashMap<String, String> lEquipmentMap, final HashMap cometMsg) {
        logger.info("Update object for elementType:{}, identifier:{}, message:{}, equipmentMape:{}",
                aInElementType, identifier, cometMsg, lEquipmentMap);
        try {
            String targetObjectIdentifier = tapiEquipmentDao.getUuidMappedToIdentifier(identifier, aInElementType);
            if (TapiNotificationNotificationType.OBJECT_CREATION.equals(lNotification.getNotificationType())
                    && targetObjectIdentifier == null) {
                if (aInElementType.equals(ElementTypeEnum.EQUIPMENT)) {
                    lEquipmentMap.put("neId", (String) cometMsg.getOrDefault("neId", null));
                }
                targetObjectIdentifier = persistEquipmentIdentifier(identifier, aInElementType, lEquipmentMap);
            } else if ((StringUtils.hasText(getAttrValue("pluggableModuleType", cometMsg))
                    || ElementTypeEnum.EQUIPMENT_HOLDER.equals(aInElementType)) && targetObjectIdentifier != null) {
                lNotification.setNotificationType(TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE);
            } else if (TapiNotificationNotificationType.OBJECT_CREATION.equals(lNotification.getNotificationType())
                    && targetObjectIdentifier != null) {
                return null;
            }
            lNotification.setTargetObjectIdentifier(targetObjectIdentifier);
            return lNotification;
        } catch (Exception e) {
            logger.warn("Exception while persisting Equipment Object: {}", e);
        }
        return null;
    }

    /**
     * Persists the identifier with the parent each type needs: none for devices, DEVICEUUID for
     * equipment, EQUIPMENTUUID for holders, and DEVICEUUID plus EQUIPMENTUUID for access ports. A
     * missing map or parent returns null, which leaves the notification with no target identifier.
     */
    private String persistEquipmentIdentifier(String identifier, ElementTypeEnum aInElementType, HashMap<String, String> lEquipmentMap) {
        logger.info("Persist Identifier:{} for elementType:{}. Equipment Map:{}", identifier, aInElementType,
                lEquipmentMap);
        if (lEquipmentMap != null) {
            switch (aInElementType) {
                case DEVICE:
                    return tapiEquipmentDao.persistEquipmentIdentifier(identifier, null, null, null, aInElementType,
                            lEquipmentMap.get("ObjectIdentifier"), null);
                case EQUIPMENT:
                    String deviceUuid = lEquipmentMap.get("DEVICEUUID");
                    if (deviceUuid != null) {
                        return tapiEquipmentDao.persistEquipmentIdentifier(identifier, deviceUuid, null,
                                lEquipmentMap.get("DISPLAYNAME"), aInElementType,
                                lEquipmentMap.get("uuididentifier"), lEquipmentMap.get("neId"));
                    } else {
                        logger.warn("Parentuuid is null for identifier:{}", identifier);
                    }
                    break;
                case EQUIPMENT_HOLDER:
                    String equipmentUuid = lEquipmentMap.get("EQUIPMENTUUID");
                    if (equipmentUuid != null) {
                        return tapiEquipmentDao.persistEquipmentIdentifier(identifier, equipmentUuid, null,
                                lEquipmentMap.get("DISPLAYNAME"), aInElementType,
                                lEquipmentMap.get("uuididentifier"), null);
                    } else {
                        logger.warn("Parentuuid is null for identifier:{}", identifier);
                    }
                    break;
                case ACCESS_PORT:
                    deviceUuid = lEquipmentMap.get("DEVICEUUID");
                    if (deviceUuid != null) {
                        return tapiEquipmentDao.persistEquipmentIdentifier(identifier, deviceUuid,
                                lEquipmentMap.get("EQUIPMENTUUID"), null, aInElementType,
                                lEquipmentMap.get("ObjectIdentifier"), null);
                    } else {
                        logger.warn("Parentuuid is null for identifier:{}", identifier);
                    }
                    break;
                default:
                    break;
            }
        }
        return null;
    }

    /**
     * Returns a one-entry name list keyed by type (NE_NAME, PORT_NAME, EQUIPMENT_NAME or
     * HOLDER_NAME). A device without a value is named from the database by its NE id; any other
     * type without a value returns null.
     */
    protected List<TapiCommonNameAndValue> createTargetObjectName(String targetValue, final String identifier,
            ElementTypeEnum elementTypeEnum) {
        logger.debug("Create target object name using value:{} for identifier:{} and elementType:{}", targetValue,
                identifier, elementTypeEnum);
        if (StringUtils.hasText(targetValue)) {
            List<TapiCommonNameAndValue> lList = new ArrayList<TapiCommonNameAndValue>();
            TapiCommonNameAndValue commonNameAndValue = new TapiCommonNameAndValue();
            commonNameAndValue.setValue(targetValue);
            commonNameAndValue.setValueName(getTargetName(elementTypeEnum));
            lList.add(commonNameAndValue);
            return lList;
        } else if (TapiNotificationObjectType.DEVICE.name().equals(elementTypeEnum.name())) {
            List<TapiCommonNameAndValue> lList = new ArrayList<TapiCommonNameAndValue>();
            TapiCommonNameAndValue commonNameAndValue = new TapiCommonNameAndValue();
            commonNameAndValue.setValue(dbTaskManager.getNenameFromNprNeid(identifier));
            commonNameAndValue.setValueName(getTargetName(elementTypeEnum));
            lList.add(commonNameAndValue);
            return lList;
        }
        return null;
    }

    private String getTargetName(ElementTypeEnum elementTypeEnum) {
        logger.debug("Generate target Name for :{}", elementTypeEnum);
        switch (elementTypeEnum) {
            case DEVICE:
                return "NE_NAME";
            case ACCESS_PORT:
                return "PORT_NAME";
            case EQUIPMENT:
                return "EQUIPMENT_NAME";
            case EQUIPMENT_HOLDER:
                return "HOLDER_NAME";
            default:
        }
        return null;
    }

    /**
     * Link-end parameters. Unlike the three-argument form, it always includes tpid and the
     * WAVELITE_L0_CARDS list (under aliencards) and has no photonic special case. "1-2-3-4-5"
     * gives rack 2, shelf 3, slot 4 and port 5.
     */
    private Map<String, String> getNodeEdgePointQueryParam(String portName, String neId, String cardName, String tpid) {
        logger.debug("Get NEP query param for portName:{}, portID:{}, cardName:{}, neId:{}", portName, tpid, cardName,
                neId);
        String[] lListEqName = portName.split("-");
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("ExcludedCardType", cardType.get("ExcludeL2Cards"));
        mapParams.put("tpNativeName", portName);
        mapParams.put("nprNeid", neId);
        mapParams.put("aliencards", cardType.get("WAVELITE_L0_CARDS"));
        mapParams.put("alienAndLineCard",
                cardType.get("ALIEN_WAVE_LENGTH_CARDS").concat(",").concat(cardType.get("LINE_PROTECTION_CARD")));

        // Port names with more than four segments also carry a rack number
        if (lListEqName.length > 4) {
            mapParams.put("rackNumber", lListEqName[1]);
            mapParams.put("shelfNumber", lListEqName[2]);
            mapParams.put("slotNumber", lListEqName[3]);
            mapParams.put("portNumber", lListEqName[4]);
            mapParams.put("tpid", tpid);
        } else {
            mapParams.put("shelfNumber", lListEqName[1]);
            mapParams.put("slotNumber", lListEqName[2]);
            mapParams.put("portNumber", lListEqName[3]);
            mapParams.put("tpid", tpid);
        }
        return mapParams;
    }

    protected String getTPIDId(HashMap aInMessage) {
        return getAttrValue("id", aInMessage);
    }

    /**
     * Builds a link notification. The name comes from MC_LINK_NAME or the target name, else from
     * the database by connection id. Physical-connection channel messages and SRG messages go
     * through persistNPRPhysicalChannel, which clears the additional-info and changed attributes
     * set before it; other messages go through updateDb. The result is typed LINK even when called
     * for MCLINK.
     */
    protected TapiNotificationNotification generateTapiConformanceMessageForLink(NotificationMessage aInNotification,
            ElementTypeEnum aInElementType, Map<String, String> tpIdNeIdMapFromLcc) {
        String enumName = "";
        if (aInElementType != null) {
            enumName = aInElementType.name();
        }
        logger.info("Inside generateTapiConformanceMessageForLink. Object type:{}, ObjectID:{}", enumName,
                aInNotification.getNotification().getTargetObjectIdentifier());
        TapiNotificationNotification lNotification = createShallowCopy(aInNotification.getNotification());
        String linkName = getLinkName(aInNotification.getCometMsg());
        populateConnectionIdForConnection(lNotification, aInNotification);
        if (StringUtils.isEmpty(linkName)) {
            linkName = dbTaskManager.getConnectionNameFromConnId(aInNotification.getNotification().getTargetObjectIdentifier());
        }
        lNotification.setTargetObjectName(
                createTargetObjectName(aInNotification.getNotification(), aInElementType, linkName));

        String topologyUuid = dbTaskManager.fetchRootTopologyUUID();
        populateResilienceTypeForLink(lNotification, aInNotification.getNotification().getTargetObjectIdentifier());
        // The channel attribute must be present, because equals is called on its value.
        if (getAttrValue("channel", aInNotification.getCometMsg())
                .equals("/oms1350/events/npr/PhysicalConn")
                || StringUtils.hasText(getAttrValue("SRG_PRESENT", aInNotification.getCometMsg()))) {
            lNotification = persistNPRPhysicalChannel(lNotification, aInElementType, aInNotification);
        } else {
            lNotification = updateDb(lNotification, aInElementType, aInNotification.getCometMsg());
        }
        if (lNotification == null) {
            return null;
        }
        lNotification.setUuid(Uuid.generateUuid());
        lNotification.setEventTimeStamp(generateEventTimeStamp());
        lNotification.setTargetObjectType(TapiNotificationObjectType.fromValue(ElementTypeEnum.LINK.name()));

        TapiTopologyLink ttl = tapiTopologyLinkReterivalDao.getTapiTopologyLink(topologyUuid,
                lNotification.getTargetObjectIdentifier(), TapiObjectDepthEnumType.DEPTH_DEFAULT);
        if (ttl != null) {
            populateAdditionalInfo(lNotification, "direction", ttl.getDirection().toString());
        }
        // total-potential-capacity uses the template's target id. On the physical-channel path,
        // persistNPRPhysicalChannel has already re-pointed that id to the OMS connection id.
        if (!StringUtils.isEmpty(getAttrValue("availableCapacity", aInNotification.getCometMsg()))) {
            populateAdditionalInfo(lNotification, "total-potential-capacity",
                    getTotalPotentialCapacityForConn(aInNotification.getNotification().getTargetObjectIdentifier()));
        }
        // Creations and deletions carry no changed attributes.
        if (TapiNotificationNotificationType.OBJECT_CREATION.name()
                .equals(lNotification.getNotificationType().name())
                || TapiNotificationNotificationType.OBJECT_DELETION.name()
                        .equals(lNotification.getNotificationType().name())) {
            lNotification.setChangedAttributes(null);
        }
        excludeAttributeForAdditionalInfo(lNotification);
        excludeAttributeForChangedAttribut(lNotification);
        return lNotification;
    }

    /**
     * For attribute-value-changes, adds CONNECTION_ID taken from the message template's target id,
     * not from this notification.
     */
    private void populateConnectionIdForConnection(TapiNotificationNotification lNotification,
            NotificationMessage aInNotification) {
        if (TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE.name()
                .equals(lNotification.getNotificationType().name())) {
            populateAdditionalInfo(lNotification, "CONNECTION_ID",
                    aInNotification.getNotification().getTargetObjectIdentifier());
        }

    }

    /**
     * Serializes the resilience type that updateAsonAttributes derives from the link's database
     * attributes. Attribute-value-changes also report it as changed. Errors are logged and
     * skipped.
     */
    private void populateResilienceTypeForLink(
            TapiNotificationNotification lNotification,
            String connectionId) {
        logger.debug("Populate Resilience type for link mapped to connectionId:{}",
                connectionId);
        HashMap<String, String> lLinkDetails = dbTaskManager.getResilienceTypeForLink(connectionId);
        if (lLinkDetails != null && !lLinkDetails.isEmpty()) {
            try {
                TapiTopologyResilienceType lTapiTopologyResilienceType = updateAsonAttributes(lLinkDetails);
                if (lTapiTopologyResilienceType != null) {
                    String resilienceTypeString = new ObjectMapper().writeValueAsString(lTapiTopologyResilienceType);
                    populateAdditionalInfo(lNotification, "resilience-type", resilienceTypeString);
                    if (TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE.name()
                            .equals(lNotification.getNotificationType().name())) {
                        populateChangedAttributeInfo(lNotification, "resilience-type",
                                resilienceTypeString);
                    }
                }

            } catch (Exception e) {
                logger.warn("Exception while fetching the Resilience Type for Link {} ", connectionId);
            }
        }

    }

    /**
     * Removes link entries named in excludeAttributeForLink. Additional-info must be non-null,
     * because it is iterated before any null check.
     */
    private void excludeAttributeForAdditionalInfo(TapiNotificationNotification lNotification) {
        logger.debug("Excluding attributes:{} in additional-info for link:{} if applicable",
                TapiMsgNotifFilterTypes.excludeAttributeForLink, lNotification.getTargetObjectIdentifier());
        List<TapiCommonNameAndValue> lList = lNotification.getAdditionalInfo();
        List<TapiCommonNameAndValue> excludeList = new ArrayList<TapiCommonNameAndValue>();

        for (TapiCommonNameAndValue tapiCommonNameAndValue : lList) {
            if (TapiMsgNotifFilterTypes.excludeAttributeForLink.contains(tapiCommonNameAndValue.getValueName())) {
                excludeList.add(tapiCommonNameAndValue);
            }
        }
        if (excludeList != null && !excludeList.isEmpty() && lList != null && !lList.isEmpty()) {
            lList.removeAll(excludeList);
            lNotification.setAdditionalInfo(lList);
        }
    }

    /**
     * Applies the same filter to changed attributes, for attribute-value-changes only.
     */
    private void excludeAttributeForChangedAttribut(TapiNotificationNotification lNotification) {
        logger.debug("Excluding changed-attributes : {} for link :{} if applicable",
                TapiMsgNotifFilterTypes.excludeAttributeForLink, lNotification.getTargetObjectIdentifier());
        if (TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE.name()
                .equals(lNotification.getNotificationType().name())) {
            List<TapiNotificationNameAndValueChange> lList = lNotification.getChangedAttributes();
            List<TapiNotificationNameAndValueChange> excludeList = new ArrayList<TapiNotificationNameAndValueChange>();

            for (TapiNotificationNameAndValueChange tapiCommonNameAndValue : lList) {
                if (TapiMsgNotifFilterTypes.excludeAttributeForLink.contains(tapiCommonNameAndValue.getValueName())) {
                    excludeList.add(tapiCommonNameAndValue);
                }
            }
            if (excludeList != null && !excludeList.isEmpty() && lList != null && !lList.isEmpty()) {
                lList.removeAll(excludeList);
                lNotification.setChangedAttributes(lList);
            }
        }
    }

	/**
	 * Returns a capacity serialized as JSON with its total size in KBPS. Returns "" when the
	 * database has no rate for the connection, and null when the rate has no capacity property.
	 * For OTSiG tunnels, the OTU4 value is multiplied by the tunnel's OTSiG count.
	 */
	private String getTotalPotentialCapacityForConn(String connId) {
		logger.info("Getting total potential capacity for connection ID:{}", connId);
		String totalPotentialCapacity = "";
		try {
			String connectionRate = dbTaskManager.getLayerRateForConnection(connId);
			if (logger.isTraceEnabled()) {
				logger.trace("ConnectionRate :{} fetched for connection ID :{}", connectionRate, connId);
			}
			if (StringUtils.isEmpty(connectionRate)) {
				return totalPotentialCapacity;
			}

			if ("OTSIGTunnel".equalsIgnoreCase(connectionRate)) {
				Integer otsigCount = dbTaskManager.getOtsigCount(connId);
				if (otsigCount != null) {
					// An OTU4 property of the form "N_..." with count c gives N times c; for
					// example, "100_G" with count 3 gives 300. A null count falls through and
					// returns "".
					totalPotentialCapacity = tapiCapacityRateProperties.get("OTU4");
					TapiCommonCapacity capacity = new TapiCommonCapacity();
					TapiCommonCapacityValue capValue = new TapiCommonCapacityValue();
					capValue.setValue(StringUtils.isEmpty(totalPotentialCapacity) ? null
							: Integer.parseInt(totalPotentialCapacity.substring(0,
									totalPotentialCapacity.indexOf('_'))) * otsigCount);
					capValue.setUnit(TapiCommonCapacityUnit.KBPS);
					capacity.setTotalSize(capValue);
					return new ObjectMapper().writeValueAsString(capacity);
				}
			} else {
				totalPotentialCapacity = tapiCapacityRateProperties.get(connectionRate);
			}
			// A property without an underscore makes substring throw, and the catch then returns
			// the raw property string.
			if (StringUtils.isEmpty(totalPotentialCapacity)) {
				return totalPotentialCapacity;
			}
			TapiCommonCapacity capacity = new TapiCommonCapacity();
			TapiCommonCapacityValue capValue = new TapiCommonCapacityValue();
			capValue.setValue(StringUtils.isEmpty(totalPotentialCapacity) ? null
					: Integer.parseInt(totalPotentialCapacity.substring(0, totalPotentialCapacity.indexOf('_'))));
			capValue.setUnit(TapiCommonCapacityUnit.KBPS);
			capacity.setTotalSize(capValue);
			return new ObjectMapper().writeValueAsString(capacity);
		} catch (JsonProcessingException jpe) {
			logger.warn("JsonProcessingException occurred:{}", jpe);
			return totalPotentialCapacity;
		} catch (Exception e) {
			logger.warn("Exception occurred:{}", e);
			return totalPotentialCapacity;
		}

	}

	/**
	 * Copies every entry except SIGNAL_TYPE into new objects, so the caller's list and its entries
	 * stay unmodified.
	 */
	public List<TapiCommonNameAndValue> prepareTapiCommonNameAndValue(List<TapiCommonNameAndValue> nameValues) {
		logger.debug("Inside prepareTapiCommonNameAndValue. NameValue Size :{}", nameValues.size());
		List<TapiCommonNameAndValue> nvList = new ArrayList<>();
		for (TapiCommonNameAndValue nv : nameValues) {
			TapiCommonNameAndValue nameValue = new TapiCommonNameAndValue();
			if (!nv.getValueName().equals("SIGNAL_TYPE")) {
				nameValue.setValueName(nv.getValueName());
				nameValue.setValue(nv.getValue());
				nvList.add(nameValue);
			}
		}
		return nvList;
	}

	/**
	 * MC_LINK_NAME, set by populateMcLinkForInternalOs, takes priority over the message's target
	 * name.
	 */
	private String getLinkName(HashMap cometMsg) {
		logger.debug("Get link name from message:{}", cometMsg);
		String mcLinkName = getAttrValue("MC_LINK_NAME", cometMsg);
		if (!StringUtils.hasText(mcLinkName)) {
			return getTargetName(cometMsg);
		}
		return mcLinkName;
	}

	/**
	 * Re-publishes an existing ODU NEP whose qualifier changed. The stored layer rate is
	 * overwritten with the upper-cased NEP_QUALIFIER as is, not normalized by
	 * populateNepLayerRate. Only if that write succeeds is an attribute-value-change built, with
	 * node references, layer protocol, qualifier, name and SIGNAL_TYPE. A missing mapping or a
	 * failed write gives null.
	 */
	protected TapiNotificationNotification generateNodeEdgePointNotificationForQualifier(
			NotificationMessage aInNotification, HashMap<String, String> lListNep, String portName,
			List<TapiNotificationNotification> lNotificationMsgList) {
		logger.debug("Generate NEP for Qualifier based on lListNep:{} for port:{}", lListNep, portName);
		TapiNotificationNotification lNotifications = createDeepCopy(aInNotification.getNotification());
		if (StringUtils.hasText(lListNep.get("neId"))) {
			lNotifications.setTargetObjectIdentifier(lListNep.get("neId"));
		}

		TapiNodeEdgePointUuidFdnMapper ltapiNodeEdgePointUuidFdnMapper = tapiUuidFdnMapperDaoImpl
				.getUuidForNEP(lListNep.get("NODE_EDGE_POINT_FDN"), ElementTypeEnum.NODE_EDGE_POINT);
		if (ltapiNodeEdgePointUuidFdnMapper != null) {
			ltapiNodeEdgePointUuidFdnMapper.setLayerrate(lListNep.get("NEP_QUALIFIER").toUpperCase(Locale.ENGLISH));

			// This condition has been added to verify if the entry was added to database or
			// not
			if (tapiUuidFdnMapperDaoImpl.updateOrCreateRecord(ltapiNodeEdgePointUuidFdnMapper)) {
				lNotifications.setTargetObjectIdentifier(ltapiNodeEdgePointUuidFdnMapper.getUuid());

				getAdditionalInfoForNEPDetails(lNotifications, ltapiNodeEdgePointUuidFdnMapper.getParentuuid());
				lNotifications.setUuid(Uuid.generateUuid());
				lNotifications.setEventTimeStamp(generateEventTimeStamp());

				lNotifications
						.setTargetObjectType(TapiNotificationObjectType.fromValue(ElementTypeEnum.NODE_EDGE_POINT.name()));
				// The layer protocol is set before populateNepSupportedQualifier, which reads it.
				populateLayerProtocolName(lListNep, lNotifications);
				populateNepSupportedQualifier(lNotifications, "supported-cep-layer-protocol-qualifier",
						lListNep.get("NEP_QUALIFIER"));
				lNotifications.setTargetObjectName(setTargetObjName(aInNotification, portName, lListNep));
				lNotifications.setNotificationType(TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE);

				populateChangedAttributeInfo(lNotifications, "SIGNAL_TYPE", lListNep.get("EFFECTIVERATE"));
				populateAdditionalInfo(lNotifications, "SIGNAL_TYPE", lListNep.get("EFFECTIVERATE"));

				return lNotifications;
			}
		}
		return null;
	}

	/**
	 * Writes the supported qualifier, derived by getSupportedQualifier from the comma-split value
	 * and the layer protocol, into both additional-info and changed attributes. A blank value
	 * writes nothing.
	 */
	private void populateNepSupportedQualifier(TapiNotificationNotification aInNotification, String valueName,
			String value) {
		logger.info("Populate NEP supported qualifier for valueName:{} and value:{}", valueName, value);
		String nepQualifier = "";
		if (StringUtils.hasText(value)) {
			nepQualifier = getSupportedQualifier(value.split(","),
					aInNotification.getLayerProtocolName().name());
			populateAdditionalInfo(aInNotification, valueName, nepQualifier);
			populateChangedAttributeInfo(aInNotification, valueName, nepQualifier);
		}
	}

	/**
	 * Builds a connection notification through updateDb, and a null from updateDb drops it. An
	 * attribute change whose message carries availableCapacity is dropped when isOnlyCapacityEvent
	 * reports it.
	 */
	protected TapiNotificationNotification generateTapiConformanceMessageForConnection(
			NotificationMessage aInNotification, ElementTypeEnum aInElementType) {
		String enumName = "";
		if (aInElementType != null) {
			enumName = aInElementType.name();
		}
		logger.info("Inside generateTapiConformanceMessageForConnection. ObjectType:{} and object-identifier:{}",
				enumName, aInNotification.getNotification().getTargetObjectIdentifier());
		TapiNotificationNotification lNotification = createShallowCopy(aInNotification.getNotification());

		lNotification.setTargetObjectName(createTargetObjectName(aInNotification.getNotification(), aInElementType,
				getTargetNameForConnection(aInNotification.getCometMsg())));
		lNotification = updateDb(lNotification, aInElementType, aInNotification.getCometMsg());
		if (lNotification == null) {
			return null;
		}
		lNotification.setUuid(Uuid.generateUuid());
		lNotification.setEventTimeStamp(generateEventTimeStamp());
		lNotification.setTargetObjectType(TapiNotificationObjectType.fromValue(ElementTypeEnum.CONNECTION.name()));
		populateConnectionIdForConnection(lNotification, aInNotification);
		populateAdditionInfoForConnection(lNotification, aInElementType, aInNotification.getCometMsg(), aInNotification);

		if (!StringUtils.isEmpty(getAttrValue("availableCapacity", aInNotification.getCometMsg()))
				&& aInNotification.getNotification()
						.getNotificationType() == TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE) {
			if (isOnlyCapacityEvent(lNotification)) {
				return null;
			}
		}
		return lNotification;
	}

	/**
	 * Applies only to connections and MC connections. Deletions lose their layer protocol instead.
	 * MC connections get the qualifier MC, and an OMS layer or effective rate gives UNSPECIFIED.
	 */
	private void populateAdditionInfoForConnection(TapiNotificationNotification lNotification,
			ElementTypeEnum aInElementType, HashMap cometMsg, NotificationMessage aInNotification) {
		logger.debug("Populate additional-info for connection with message:{}", cometMsg);
		if (ElementTypeEnum.CONNECTION.equals(aInElementType) || ElementTypeEnum.MCCONNECTION.equals(aInElementType)) {
			if (TapiNotificationNotificationType.OBJECT_DELETION.name()
					.equals(lNotification.getNotificationType().name())) {
				lNotification.setLayerProtocolName(null);
			} else {
				String layerRate = getAttrValue("CONNECTION_LAYER_RATE", cometMsg);
				String effectiveRate = getAttrValue("effectiveRate", cometMsg);
				if (ElementTypeEnum.MCCONNECTION.equals(aInElementType)) {
					populateSupportedQualifier(lNotification, "layer-protocol-qualifier", "MC");
				} else if ((StringUtils.hasText(layerRate) && layerRate.toLowerCase(Locale.ENGLISH).equals("OMS".toLowerCase(Locale.ENGLISH)))
						|| (StringUtils.hasText(effectiveRate) && effectiveRate.toLowerCase(Locale.ENGLISH).equals("OMS".toLowerCase(Locale.ENGLISH)))) {
					populateSupportedQualifier(lNotification, "layer-protocol-qualifier", "UNSPECIFIED");
				} else {
					// When the message has no effective rate, it is read from the database by
					// connection id. Protection-group and trail channels carry that id in
					// ConnectionId; other channels carry it in id.
					if (!StringUtils.hasText(effectiveRate)) {
						String channel = getAttrValue("channel", cometMsg);
						if (StringUtils.hasText(channel)&&
								(channel.equals("/oms1350/events/otn/protectionGroup")||channel.equals("/oms1350/events/npr/Trail"))) {
							effectiveRate = dbTaskManager.getEffectiveRateFromConnId(getAttrValue("ConnectionId", cometMsg));
						}else{
							effectiveRate = dbTaskManager.getEffectiveRateFromConnId(getAttrValue("id", cometMsg));
						}
					}
					if (StringUtils.hasText(effectiveRate)) {
						// Maps the upper-cased rate. OTU with X, or anything containing
						// OTSIGTUNNEL, gives OTSiA ("OTU4x2"). Otherwise an OTU or OTSIG prefix,
						// or a value containing OS, gives OTSi ("OTU4", "OTSiG"). OMS gives
						// UNSPECIFIED, and other values such as "ODU2" pass through unchanged.
						if ((effectiveRate.toUpperCase(Locale.ENGLISH).startsWith("OTU".toUpperCase(Locale.ENGLISH))
								&& effectiveRate.toUpperCase(Locale.ENGLISH).contains("x".toUpperCase(Locale.ENGLISH)))
								|| effectiveRate.toUpperCase(Locale.ENGLISH).contains("OTSIGTUNNEL".toUpperCase(Locale.ENGLISH))) {
							effectiveRate = "OTSiA";
						} else if (effectiveRate.toUpperCase(Locale.ENGLISH).startsWith("OTU".toUpperCase(Locale.ENGLISH))
								|| effectiveRate.toUpperCase(Locale.ENGLISH).startsWith("OTSIG".toUpperCase(Locale.ENGLISH))
								|| effectiveRate.toUpperCase(Locale.ENGLISH).contains("OS".toUpperCase(Locale.ENGLISH))){
							effectiveRate = "OTSi";
						} else if (effectiveRate.toUpperCase(Locale.ENGLISH).equalsIgnoreCase("OMS".toUpperCase(Locale.ENGLISH))) {
							effectiveRate = "UNSPECIFIED";
						}
						populateSupportedQualifier(lNotification, "layer-protocol-qualifier", effectiveRate);
					}
				}
				// Capacity entries are removed from creations and attribute changes.
				if (TapiNotificationNotificationType.OBJECT_CREATION.equals(lNotification.getNotificationType())
						|| TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE
								.equals(lNotification.getNotificationType())) {
					removeAvailableCapacityFromAddnlInfo(lNotification);
				}
			}
		}
	}

	/**
	 * Rebuilds additional-info without available-capacity and total-potential-capacity. The old
	 * list object is cleared before the new one is set, so any other holder of that list sees it
	 * empty. An error before that point leaves the list as it was.
	 */
	private void removeAvailableCapacityFromAddnlInfo(TapiNotificationNotification lNotification) {
		try {
			if (logger.isTraceEnabled()) {
				logger.trace("Inside removeAvailableCapacityFromAddnlInfo for object:{}", lNotification.getTargetObjectType());
			}
			List<TapiCommonNameAndValue> addnlInfoList = lNotification.getAdditionalInfo();
			List<TapiCommonNameAndValue> newAddnlInfoList = new ArrayList<>();
			for (TapiCommonNameAndValue addnlInfo : addnlInfoList) {
				if (!addnlInfo.getValueName().equals("available-capacity")
						&& !addnlInfo.getValueName().equals("total-potential-capacity")) {
					newAddnlInfoList.add(addnlInfo);
				} else {
					logger.debug("capacity attribute exists. Removing it.");
				}
			}
			lNotification.getAdditionalInfo().clear();
			lNotification.setAdditionalInfo(newAddnlInfoList);
		} catch (Exception e) {
			logger.warn("Exception occurred while removing available-capacity from additionalInfo: {}", e);
		}
	}

	/**
	 * Name fallback: CONN_MC_NAME, then endToEndOtnTrailLabel, then guiLabel (only when the label
	 * is null), then sncName if the name is still blank. For example, a blank CONN_MC_NAME with an
	 * empty label skips guiLabel and ends on sncName.
	 */
	protected String getTargetNameForConnection(HashMap cometMsg) {
		logger.debug("Populate Name for connection from message:{}", cometMsg);
		String targetName = getAttrValue("CONN_MC_NAME", cometMsg);
		if (!StringUtils.hasText(targetName)) {
			targetName = getAttrValue("endToEndOtnTrailLabel", cometMsg);
			if (targetName == null) {
				targetName = getAttrValue("guiLabel", cometMsg);
			}
		}
		if (!StringUtils.hasText(targetName)) {
			targetName = getAttrValue("sncName", cometMsg);
		}
		return targetName;
	}

	/**
	 * Maps a physical link event to its OMS link and reports it as an attribute-value-change. The
	 * OMS connection is found by connection id and target name for SRG messages, otherwise by the
	 * OTS id, with OPS connection details as a fallback. No OMS match, no SRG/cost/latency entry,
	 * no UUID, or any exception gives null.
	 */
	private TapiNotificationNotification persistNPRPhysicalChannel(TapiNotificationNotification lNotification,
			ElementTypeEnum aInElementType, NotificationMessage aInNotification) {
		logger.info("Persist and populate NPR physical channel event from message:{}", aInNotification.getCometMsg());
		try {
			lNotification.setNotificationType(TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE);
			String id = lNotification.getTargetObjectIdentifier();
			Map<String, String> lOmsConnMap;
			if (StringUtils.hasText(getAttrValue("SRG_PRESENT", aInNotification.getCometMsg()))) {
				lOmsConnMap = dbTaskManager.getOmsConnectionDetails(
						aInNotification.getNotification().getTargetObjectIdentifier(),
						getTargetName(aInNotification.getCometMsg()));
			} else {
				lOmsConnMap = dbTaskManager.getOmsConnectionUuid(id);
			}
			if (CollectionUtils.isEmpty(lOmsConnMap)) {
				Map<String, String> lOpsConnMap = dbTaskManager.getOpsConnectionUuid(id);
				if (!CollectionUtils.isEmpty(lOpsConnMap)) {
					lOmsConnMap.put("CONNECTIONID", lOpsConnMap.get("CONNECTIONID"));
					lOmsConnMap.put("CONNECTIONNAME", lOpsConnMap.get("CONNECTIONNAME"));
					lOmsConnMap.put("UUID", lOpsConnMap.get("UUID"));
					lOmsConnMap.put("FDN", lOpsConnMap.get("FDN"));
				}
			}
			if (lOmsConnMap == null || lOmsConnMap.isEmpty()) {
				if (logger.isDebugEnabled()) {
					logger.debug("No corresponding OMS details found for OTS message ({})", aInNotification.getCometMsg());
				}
				lNotification = null;
				return lNotification;
			}
			lNotification.getAdditionalInfo().clear();
			if (lNotification.getChangedAttributes() != null) {
				lNotification.getChangedAttributes().clear();
			}
			// The message template is changed as well, so CONNECTION_ID and every later read of
			// the template's target id see the OMS connection id.
			aInNotification.getNotification().setTargetObjectIdentifier(lOmsConnMap.get("CONNECTIONID"));
			populateConnectionIdForConnection(lNotification, aInNotification);
			populateSharedRiskCharacteristicAndCostCharacteristic(lNotification, lOmsConnMap.get("CONNECTIONID"),
					aInNotification.getCometMsg());
			populateTargetObjectName(lNotification, lOmsConnMap);
			// If the step above added no risk, cost or latency entry, the event is dropped.
			if (lNotification.getAdditionalInfo() != null && !lNotification.getAdditionalInfo().isEmpty()) {
				populateParentUuidForLink(lNotification, lOmsConnMap);
				String changeAttributeValue = getAttrValue("ChangedAttributeForTargetName",
						aInNotification.getCometMsg());
				String targetName = getTargetName(aInNotification.getCometMsg());
				// When the message flags a name change, only that change is reported; every other
				// entry, including topology-uuid, is cleared.
				if (StringUtils.hasText(changeAttributeValue)
						&& "TRUE".equals(changeAttributeValue.toUpperCase(Locale.ENGLISH))) {
					lNotification.getAdditionalInfo().clear();
					lNotification.getChangedAttributes().clear();
					populateChangedAttributeForTargetName(lNotification, aInElementType, targetName);
				}

				lNotification.setLayerProtocolName(TapiCommonLayerProtocolName.PHOTONIC_MEDIA);
				// The notification's target becomes the OMS link UUID; if there is none, the event
				// is dropped.
				if (lOmsConnMap.get(CometUtil.UUID) != null) {
					lNotification.setTargetObjectIdentifier(lOmsConnMap.get(CometUtil.UUID));
					return lNotification;
				} else {
					if (logger.isWarnEnabled()) {
						logger.warn("OMS connection ID not found for OTS ID:({})", id);
					}
					lNotification = null;
					return lNotification;
				}

			} else {
				if (logger.isWarnEnabled()) {
					logger.warn("OMS connection ID not found for OTS ID:({})", id);
				}
			}
		} catch (Exception e) {
			logger.warn("Exception occurred for notification uuid ({}), target object name ({}). Error message: {}",
					new Object[] { lNotification.getUuid(), lNotification.getTargetObjectName(), e });
		}
		lNotification = null;
		return lNotification;
	}

    /**
     * Adds risk, cost and latency characteristics. An empty sharedRiskGroups "[]" in the message
     * yields SRLG with identifier "[]" and overrides stored SRGs. Stored SRGs are deduplicated
     * into one comma-joined identifier, so "a,b,a" becomes "a,b". Cost comes from ALLPATHCOST
     * through populateCostCharacterstic, falling back to the message's allPathCost.
     */
    private void populateSharedRiskCharacteristicAndCostCharacteristic(final TapiNotificationNotification lNotification, final String connectionId, final HashMap aInMessage) {
        logger.debug("Populate SRG details for connection ID:{}", connectionId);
        try {
            final HashMap<String, String> riskIdentifierMap = dbTaskManager.getSRGDetailsForLink(connectionId);
            final boolean srgRISKFlag = "[]".equals(getAttrValue("sharedRiskGroups", aInMessage));
            String costCharacteristic = null;
            TapiTopologyRiskCharacteristic riskCharacteristics = null;
            if (srgRISKFlag) {
                riskCharacteristics = new TapiTopologyRiskCharacteristic();
                riskCharacteristics.setRiskCharacteristicName("SRLG");
                riskCharacteristics.setRiskIdentifierList(Arrays.asList("[]"));
            }

            if (riskIdentifierMap != null && !riskIdentifierMap.isEmpty()) {
                if (riskCharacteristics == null) {
                    riskCharacteristics = new TapiTopologyRiskCharacteristic();
                    riskCharacteristics.setRiskCharacteristicName("SRLG");

                    final String riskcharacterstic = riskIdentifierMap.get("riskCharacteristic");
                    if(StringUtils.hasText(riskcharacterstic)){
                        riskCharacteristics
                                .setRiskIdentifierList(Arrays.asList(Arrays.stream(riskcharacterstic.split(",")).distinct().collect(Collectors.joining(","))));
                    }
                }
                costCharacteristic = populateCostCharacterstic(riskIdentifierMap.get("ALLPATHCOST"));
            }
            final HashMap lData = (HashMap) aInMessage.get("additionalInfo");
            final String lChannel = (String) aInMessage.get("channel");
            final String notifType = (String) aInMessage.get("type");
            final String allPathCost = getAttrValue("allPathCost", aInMessage);
            ArrayList<String> changeAttributeList = null;
            if (null != lData) {
                changeAttributeList = ((ArrayList) lData.get("changedAttribute"));
            }
            if (riskCharacteristics != null) {
                populateAdditionalInfo(lNotification, "risk-characteristic",
                        new ObjectMapper().writeValueAsString(riskCharacteristics));
                // On the physical-connection channel, an entry is reported as changed only for
                // modify events that list the attribute in changedAttribute. On any other non-null
                // channel it is always reported as changed. With no channel it is never reported.
                if ((null != notifType) && notifType.equals(CometUtil.NOTIF_MODIFY) && (null != changeAttributeList)
                        && changeAttributeList.contains("sharedRiskGroups")
                        && (null != lChannel)
                        && (lChannel.equalsIgnoreCase("/oms1350/events/npr/PhysicalConn"))) {
                    populateChangedAttributeInfo(lNotification,
                            "risk-characteristic",
                            new ObjectMapper().writeValueAsString(riskCharacteristics));
                }
                if ((null != lChannel) && (!lChannel.equalsIgnoreCase("/oms1350/events/npr/PhysicalConn"))) {
                    populateChangedAttributeInfo(lNotification, "risk-characteristic",
                            new ObjectMapper().writeValueAsString(riskCharacteristics));
                }
            }

            if (!StringUtils.hasText(costCharacteristic)) {
                costCharacteristic = getAttrValue("allPathCost", aInMessage);
            }
            if (StringUtils.hasText(costCharacteristic)) {
                populateAdditionalInfo(lNotification,
                        "cost-characteristic",
                        costCharacteristic);
                // On physical-connection modify events, cost is also reported as changed whenever
                // the message carries allPathCost, even if it is not listed.
                if ((null != notifType) && notifType.equals(CometUtil.NOTIF_MODIFY) && (null != changeAttributeList)
                        && changeAttributeList.contains("allPathCost") && (null != lChannel)
                        && (lChannel.equalsIgnoreCase("/oms1350/events/npr/PhysicalConn"))) {
                    populateChangedAttributeInfo(lNotification, "cost-characteristic", costCharacteristic);
                } else if ((null != notifType) && notifType.equals(CometUtil.NOTIF_MODIFY) && (null != lChannel)
                        && (lChannel.equalsIgnoreCase("/oms1350/events/npr/PhysicalConn")) && allPathCost != null) {
                    populateChangedAttributeInfo(lNotification, "cost-characteristic", costCharacteristic);
                }
                if ((null != lChannel) && (!lChannel.equalsIgnoreCase("/oms1350/events/npr/PhysicalConn"))) {
                    populateChangedAttributeInfo(lNotification, "cost-characteristic",
                            costCharacteristic);
                }
            }
            // Latency is formatted by populateLatencyCharacteristic, and a blank result adds
            // nothing.
            final String latency = populateLatencyCharacteristic(getAttrValue("latency", aInMessage));
            if (StringUtils.hasText(latency)) {
                populateAdditionalInfo(lNotification,
                        "latency-characteristic",
                        latency);
                if ((null != notifType) && notifType.equals(CometUtil.NOTIF_MODIFY) && (null != changeAttributeList)
                        && changeAttributeList.contains("latency") && (null != lChannel)
                        && (lChannel.equalsIgnoreCase("/oms1350/events/npr/PhysicalConn"))) {
                    populateChangedAttributeInfo(lNotification, "latency-characteristic", latency);
                }
                if ((null != lChannel) && (!lChannel.equalsIgnoreCase("/oms1350/events/npr/PhysicalConn"))) {
                    populateChangedAttributeInfo(lNotification, "latency-characteristic",
                            latency);
                }
            }
        } catch (Exception e) {
            logger.warn("Exception while processing Link object : {}", e);
        }
    }


    /**
     * Keeps the value name of the first existing name entry, or LINK_NAME when there is no list,
     * and replaces the list with one entry valued CONNECTIONNAME. A null connection name, or an
     * empty existing list, leaves the name untouched.
     */
    private void populateTargetObjectName(final TapiNotificationNotification lNotification,
            final Map<String, String> lOmsConnMap) {
        logger.debug("Populate target object name for OMS connection:{}", lOmsConnMap);
        final List<TapiCommonNameAndValue> lTargetNameList = lNotification.getTargetObjectName();
        final List<TapiCommonNameAndValue> lTgtNameList = new ArrayList<>();
        TapiCommonNameAndValue lTargetNameAndValue = new TapiCommonNameAndValue();
        if (lTargetNameList != null) {
            final Iterator<TapiCommonNameAndValue> lItr = lTargetNameList.iterator();
            if (lItr.hasNext()) {
                lTargetNameAndValue.setValueName(lItr.next().getValueName());
                lTargetNameAndValue.setValue(lOmsConnMap.get("CONNECTIONNAME"));
            }
        } else {
            lTargetNameAndValue.setValueName("LINK_NAME");
            lTargetNameAndValue.setValue(lOmsConnMap.get("CONNECTIONNAME"));
        }
        if (lTargetNameAndValue.getValue() != null) {
            lTgtNameList.add(lTargetNameAndValue);
            lNotification.setTargetObjectName(lTgtNameList);
        }
    }

    /**
     * topology-uuid is derived from the OMS FDN. The entry is added before its value is computed,
     * so a lookup failure leaves it with a null value.
     */
    private void populateParentUuidForLink(final TapiNotificationNotification lNotification,
            final Map<String, String> lOmsConnMap) {
        logger.debug("Populate Parent UUID for link:{}", lOmsConnMap);
        final List<TapiCommonNameAndValue> listLink = lNotification.getAdditionalInfo();
        final TapiCommonNameAndValue lNameAndValue = new TapiCommonNameAndValue();
        listLink.add(lNameAndValue);
        lNameAndValue.setValueName("topology-uuid");
        try {
            lNameAndValue.setValue(
                    getTapiNotifTopologyUuid(lOmsConnMap.get("FDN"), ElementTypeEnum.LINK));
        } catch (Exception e) {
            logger.error("Exception occurred:{}", e);
        }
    }

    /**
     * MC_LINK_NAME is stored first, because getLinkName inside
     * generateTapiConformanceMessageForLink prefers it; a client link notification is then added
     * if one is built.
     */
    protected void populateMcLinkForInternalOs(final NotificationMessage aInNotification,
            final List<TapiNotificationNotification> lNotificationMsgList,
            final TapiNotificationNotification lNotification) {
        logger.info("Populate MC Link for Internal OS based on message:{}", aInNotification.getCometMsg());
        aInNotification.getCometMsg().put("MC_LINK_NAME", getTargetNameForLink(aInNotification.getCometMsg()));
        final TapiNotificationNotification lTapiNotificationNotification = populateClientLink(aInNotification,
                lNotification, lNotificationMsgList);
        if (lTapiNotificationNotification != null) {
            lNotificationMsgList.add(lTapiNotificationNotification);
        }
    }

    /**
     * Same mapping as the map-based overload, but on a raw string and case-insensitive; the rate
     * must be non-null.
     */
    protected void populateLayerProtocolName(final String layerRate, final TapiNotificationNotification lNotif) {
        logger.debug("Populate layer protocol name based on layerrate:{}", layerRate);
        if (layerRate.toUpperCase(Locale.ENGLISH).contains("ODU")) {
            lNotif.setLayerProtocolName(TapiCommonLayerProtocolName.ODU);
        } else if (layerRate.toUpperCase(Locale.ENGLISH).contains("DSR")) {
            lNotif.setLayerProtocolName(TapiCommonLayerProtocolName.DSR);
        } else {
            lNotif.setLayerProtocolName(TapiCommonLayerProtocolName.PHOTONIC_MEDIA);
        }
    }

    /**
     * Builds the client MC link when the first client-link row is not OMS and isValidEneEndPoint
     * accepts it. The row's TPIDs go into the message, creations get node-edge-point references,
     * and the layer protocol comes from the client rate. LINK_UUID is stored for
     * populateClientLinkForConnection; otherwise null is returned and the given notification is
     * left untouched.
     */
    protected TapiNotificationNotification populateClientLink(final NotificationMessage aInNotification,
            TapiNotificationNotification lNotification,
            final List<TapiNotificationNotification> lNotificationMsgList) {
        logger.info("Populate client link for target object: {}", aInNotification.getNotification().getTargetObjectIdentifier());
        final List<HashMap<String, String>> lListClientLinks = dbTaskManager.getClientLinkForConnections(aInNotification.getNotification().getTargetObjectIdentifier());
        logger.debug("Retrieved client link details for target-object-identifier:{}, clientLinks:{}", aInNotification.getNotification().getTargetObjectIdentifier(), lListClientLinks);
        if (lListClientLinks != null && !lListClientLinks.isEmpty() && !"OMS".equals(lListClientLinks.get(0).get("layerRate").toUpperCase(Locale.ENGLISH))
                && isValidEneEndPoint(aInNotification.getCometMsg(), lListClientLinks.get(0).get("layerRate"))) {
            logger.debug("ENE endpoint validated for cometMsg:{}", aInNotification.getCometMsg());
            populateClientLinkDetails(lListClientLinks, aInNotification);
            lNotification = generateTapiConformanceMessageForLink(aInNotification, ElementTypeEnum.MCLINK,
                    new HashMap<>());
             if (lNotification != null) {
                 if (aInNotification.getNotification().getNotificationType().name().equals(TapiNotificationNotificationType.OBJECT_CREATION.name())) {
                     populateNEPForLink(aInNotification, lNotificationMsgList,
                             lNotification, aInNotification.getCometMsg());
                 }
                 populateLayerProtocolName(lListClientLinks.get(0).get("layerRate"), lNotification);
                 aInNotification.getCometMsg().put("LINK_UUID", lNotification.getTargetObjectIdentifier());
                 return lNotification;
             }
        }
        return null;
    }

    /**
     * Copies the endpoint TPIDs of the first client-link row, and of the second row as A1 and Z1,
     * into the message. When any end is flagged ENE, the TPIDs are mapped to their managed TPs and
     * the second row is used only when exactly two rows exist; otherwise it is used whenever there
     * are two or more.
     */
    private void populateClientLinkDetails(final List<HashMap<String, String>> lListClientLinks,
            final NotificationMessage aInNotification) {
        logger.info("Populating Client Link notifications for :{}", lListClientLinks);
        final String isAEneTp = getAttrValue("AENETPID", aInNotification.getCometMsg());
        final String isZEneTp = getAttrValue("ZENETPID", aInNotification.getCometMsg());
        final String isA2EneTp = getAttrValue("A2ENETPID", aInNotification.getCometMsg());
        final String isZ2EneTp = getAttrValue("Z2ENETPID", aInNotification.getCometMsg());

        aInNotification.getCometMsg().put("LINK_LAYER_RATE", lListClientLinks.get(0).get("layerRate"));

        if ((StringUtils.hasText(isAEneTp) && "TRUE".equals(isAEneTp))
                || (StringUtils.hasText(isZEneTp) && "TRUE".equals(isZEneTp))
                || (StringUtils.hasText(isA2EneTp) && "TRUE".equals(isA2EneTp))
                || (StringUtils.hasText(isZ2EneTp) && "TRUE".equals(isZ2EneTp))) {
            aInNotification.getCometMsg().put("ATPID", getEneTpid(lListClientLinks.get(0).get("ATPID")));
            aInNotification.getCometMsg().put("ZTPID", getEneTpid(lListClientLinks.get(0).get("ZTPID")));
            if (lListClientLinks.size() == 2) {
                aInNotification.getCometMsg().put("A1TPID", getEneTpid(lListClientLinks.get(1).get("ATPID")));
                aInNotification.getCometMsg().put("Z1TPID", getEneTpid(lListClientLinks.get(1).get("ZTPID")));
            }
        } else {
            aInNotification.getCometMsg().put("ATPID", lListClientLinks.get(0).get("ATPID"));
            aInNotification.getCometMsg().put("ZTPID", lListClientLinks.get(0).get("ZTPID"));
            if (lListClientLinks.size() >= 2) {
                aInNotification.getCometMsg().put("A1TPID", lListClientLinks.get(1).get("ATPID"));
                aInNotification.getCometMsg().put("Z1TPID", lListClientLinks.get(1).get("ZTPID"));
            }
        }

    }

    /**
     * Returns the managed TP for an ENE TP, or the input when none is mapped; blank input gives
     * null.
     */
    private String getEneTpid(final String tpid) {
        logger.debug("Get managed TPID for ENE TPID:{}", tpid);
        if (StringUtils.hasText(tpid)) {
            final String etpid = dbTaskManager.getManagedTpFromEne(tpid);
            if (StringUtils.hasText(etpid)) {
                return etpid;
            } else {
                return tpid;
            }

        } else {
            return null;
        }

    }

    /**
     * Creates the OMS NEP for a link end from synthetic row values. The FDN is built from the port
     * name. NEP_QUALIFIER "OMS" and LAYERRATENAME "PHOTONIC_MEDIA" make a photonic NEP stored with
     * layer rate OMS and looked up as qualifier UNSPECIFIED. The null NODE_EDGE_POINT_UUID forces
     * the creation path. Failures are logged, and an empty or partial list is returned.
     */
    protected List<TapiNotificationNotification> generateNEPForOMSLink(final NotificationMessage aInNotification,
                                                                       final String portName,
                                                                       final String neName,
                                                                       final String tpid,
                                                                       final String portType) {
        logger.info("Generate NEP for OMS link based on portName:{}, neName:{}, tpid:{}, portType:{}", portName, neName, tpid, portType);
        final List<TapiNotificationNotification> lNotificationMsgList = new ArrayList<>();
        HashMap<String, String> lListNep = new HashMap<>();
        try {
            lListNep = dbTaskManager.getNEPDetailsForOMSLink(tpid, lListNep);
            final String neId = lListNep.get("neId");

            if ((lListNep != null) && StringUtils.hasText(neId)) {
                final String tpIdValue = lListNep.get("TPID");
                logger.debug("NPR component NEID : {} . TPID :{} for port :{}", neId, tpIdValue, portName);

                lListNep.put("neId", neId);
                lListNep.put("tpId", lListNep.get("TPID"));
                aInNotification.getCometMsg().put(portType, lListNep.get("TPID"));

                Map<String, String> nepList = new HashMap<>();
                // An empty card name never matches the photonic list, so five-part port names take
                // the rack branch.
                nepList = getNodeEdgePointQueryParam(portName, neId, "");
                lListNep.put("NODE_EDGE_POINT_FDN",
                        getOmsEndPointFdn(nepList, lListNep.get("tpId"),
                                ElementTypeEnum.NODE_EDGE_POINT));
                lListNep.put("NODE_EDGE_POINT_UUID", null);
                lListNep.put("SIPUUID", null);
                lListNep.put("NEP_QUALIFIER", "OMS");
                lListNep.put("TPNATIVENAME", portName);
                lListNep.put("neName", neName);
                lListNep.put("LAYERRATENAME", "PHOTONIC_MEDIA");
                final TapiNotificationNotification lNotifications = generateNodeEdgePointNotification(aInNotification,
                        lListNep, portName, lNotificationMsgList);
                if (lNotifications != null) {
                    lNotificationMsgList.add(lNotifications);
                }
            } else {
                logger.debug("TPID and NPR component ID could not be computed for : {}", portName);
            }
        } catch (final Exception ex) {
            logger.warn("Exception occurred:{}", ex);
        }
        return lNotificationMsgList;
    }

    /**
     * Builds the OMS FDN. NE "7", shelf "1", slot "4" and port "2" give NEP_FDN_PREFIX +
     * "7:OMS:shelf-1:slot-4:card:port-2". A CEP FDN also carries ":tptype-" with the stored TP
     * type, or "0" when blank. Other element types give null.
     */
    private String getOmsEndPointFdn(final Map<String, String> nepList, final String tpId, final ElementTypeEnum elementType) {
        logger.info("Get OMS Endpoint FDN based on NEPList:{}, tpId:{}", nepList, tpId);
        String fdn = null;
        final String neId = nepList.get("nprNeid");
        final String shelf = nepList.get("shelfNumber");
        final String slot = nepList.get("slotNumber");
        final String port = nepList.get("portNumber");

        final StringBuilder fdnBuild = new StringBuilder();
        switch (elementType) {
            case NODE_EDGE_POINT:
                fdnBuild.append(CometUtil.NEP_FDN_PREFIX).append(neId).append(":").append("OMS")
                        .append(":shelf-").append(shelf).append(":slot-").append(slot).append(":card:port-")
                        .append(port);
                fdn = fdnBuild.toString();
                break;
            case CONNECTION_END_POINT:
                String tptype = dbTaskManager.getTpType(tpId);
                if (!StringUtils.hasText(tptype)) {
                    tptype = "0";
                }
                fdnBuild.append(CometUtil.CEP_FDN_PREFIX).append(neId).append(":").append("OMS")
                        .append(":tptype-").append(tptype).append(":shelf-").append(shelf).append(":slot-")
                        .append(slot).append(":card:port-").append(port);
                fdn = fdnBuild.toString();
                break;
            default:
                break;
        }
        if (logger.isDebugEnabled()) {
            logger.debug("({}) FDN built for port:({}) is :({})", elementType.name(), tpId, fdn);
        }
        return fdn;
    }

    /**
     * Creations first get the client-link reference (LINK_UUID must already be in the message from
     * populateClientLink), end points, switch control and route, and are then added; other types
     * are added as built. When updateDb yields nothing for a CET_ADD event, an
     * attribute-value-change with lower connections is built instead.
     */
    protected void populateTapiNotificationMessageForConnection(final List<TapiNotificationNotification> lNotificationMsgList,
                                                                final NotificationMessage aInNotification, final Map<String, String> tpIdNeIdMapFromLcc) {
        logger.info("Populate Notification message for connection. target-object-identifier:{}", aInNotification.getNotification().getTargetObjectIdentifier());
        final TapiNotificationNotification lNotification = generateTapiConformanceMessageForConnection(aInNotification,
                ElementTypeEnum.CONNECTION);
        final String lEventType = getAttrValue("eventType", aInNotification.getCometMsg());
        if (lNotification != null) {
            if (TapiNotificationNotificationType.OBJECT_CREATION.name()
                    .equals(lNotification.getNotificationType().name())) {
                populateClientLinkForConnection(lNotification, aInNotification.getCometMsg());
                logger.debug("populateTapiNotificationMessageForConnection lNotificationMsgList {} , aInNotification  {},  tpIdNeIdMapFromLcc {}  : ", lNotificationMsgList, aInNotification, tpIdNeIdMapFromLcc);
                tapiNotifCommonConnectionEndPointUtil.populateConnectionEndPointForConnection(
                        lNotification, aInNotification, lNotificationMsgList, tpIdNeIdMapFromLcc);
                prepareTapiSwitchControlAndReRouteList(lNotification, aInNotification.getCometMsg(), false);
                lNotificationMsgList.add(lNotification);
            } else {
                lNotificationMsgList.add(lNotification);
            }
        } else if ("CET_ADD".equals(lEventType)) {
            logger.debug("Prepare lower connection AVC for already present connection");
            aInNotification.getCometMsg().put("lower-connection-avc", true);
            generateTapiConformanceMessageForAvc(lNotificationMsgList, aInNotification,
                    ElementTypeEnum.CONNECTION);
        }
    }

	/**
	 * Adds lower-connection as JSON of the lower connections found from CONNECTION_FDN; attribute
	 * changes also get it as a changed attribute. If serialization fails, the entry is still added
	 * with a null value. Errors are logged.
	 */
	protected void prepareLowerConnectionList(TapiNotificationNotification lNotification, HashMap cometMsg) {
		logger.info("Prepare lower-connection list info based on message:{}. ", cometMsg);

		String connectionFdn = getAttrValue("CONNECTION_FDN", cometMsg);

		if (StringUtils.hasText(connectionFdn)) {
			try {
				List<TapiConnectivityConnectionRef> lLowerConnection = connectionDetailsExtractor.getLowerConnections(connectionFdn, lNotification.getTargetObjectIdentifier(), TapiObjectDepthEnumType.DEPTH_DEFAULT);

				if (lLowerConnection != null && !lLowerConnection.isEmpty()) {
					TapiCommonNameAndValue lowerConnectionNameValue = new TapiCommonNameAndValue();

					lowerConnectionNameValue.setValueName("lower-connection");

					try {
						String lowerConnectionString = objMapper.writeValueAsString(lLowerConnection);
						lowerConnectionNameValue.setValue(lowerConnectionString);

					} catch (JsonProcessingException  jsonProcessingException) {
						logger.debug("Error in converting lowerConnection to String {}", lLowerConnection);
					}

					lNotification.addAdditionalInfoItem(lowerConnectionNameValue);

					if (TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE.equals(lNotification.getNotificationType())) {
						logger.debug("Lower connection AVC for connection on message :{}", cometMsg);

						TapiNotificationNameAndValueChange lowerConnectionNameValueChange = new TapiNotificationNameAndValueChange();
						lowerConnectionNameValueChange.setValueName(lowerConnectionNameValue.getValueName());
						lowerConnectionNameValueChange.setNewValue(lowerConnectionNameValue.getValue());

						lNotification.addChangedAttributesItem(lowerConnectionNameValueChange);
					}
				}
			} catch(Exception ex) {
				logger.error("Exception occurred:{}", ex);
			}
		}
	}	
	
	/**
	 * Requires both the connection UUID and CONNECTION_FDN. For an attribute change with exactly
	 * one switch control whose switches include a NORMAL or LOCKOUT selection, the route is not
	 * reported. Otherwise the route goes to changed attributes for changes and to additional-info
	 * for other types.
	 */
	protected void prepareTapiSwitchControlAndReRouteList(TapiNotificationNotification lNotification, HashMap cometMsg, Boolean mcflag) {
		logger.info("Prepare Switch control and reroute list info based on message:{}. MC flag:{}", cometMsg, mcflag);

		String connectionFdn = getAttrValue("CONNECTION_FDN", cometMsg);
		String connectionUuid = lNotification.getTargetObjectIdentifier();

		if (StringUtils.hasText(connectionUuid) && StringUtils.hasText(connectionFdn)) {
			try {
				List<TapiConnectivitySwitchControl> lListTapiConnectivitySwitchControl = getTapiConnectivitySwitchControlsForConnectionNotif(lNotification, cometMsg, connectionFdn, connectionUuid);
				boolean islockoutOrRelease = false;
				
				if (TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE.equals(lNotification.getNotificationType())){
					if(lListTapiConnectivitySwitchControl != null && lListTapiConnectivitySwitchControl.size() == 1) {
						if(lListTapiConnectivitySwitchControl.get(0).getSwitch() != null) {
							islockoutOrRelease = lListTapiConnectivitySwitchControl.get(0).getSwitch().stream().anyMatch(s -> TapiConnectivitySelectionReason.NORMAL.equals(s.getSelectionReason())
									|| TapiConnectivitySelectionReason.LOCKOUT.equals(s.getSelectionReason()));
						}
					}
				}

				if(islockoutOrRelease == false) {
					List<TapiConnectivityRoute> lListTapiConnectivityRoute = populateRoute(connectionUuid, connectionFdn, cometMsg, mcflag, lListTapiConnectivitySwitchControl);

					if (lListTapiConnectivityRoute != null && !lListTapiConnectivityRoute.isEmpty()) {
						if (TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE.equals(lNotification.getNotificationType())) {
							populateChangedAttributeInfo(lNotification, "route", new ObjectMapper().writeValueAsString(lListTapiConnectivityRoute));
						} else {
							populateAdditionalInfo(lNotification, "route", new ObjectMapper().writeValueAsString(lListTapiConnectivityRoute));
						}
					}	
				}
			} catch (JsonProcessingException e) {
				logger.warn("Exception while parsing switch control or reroute connection : {}", e);
			}  catch (Exception ex) {
				logger.error("Exception occurred:{}", ex);
			}
		}
	}

	/**
	 * Fetches switch controls, treating the FDN as MC when it contains MC in any case. They are
	 * written to the notification, and the JSON is also stored in the message under "switch".
	 */
	private List<TapiConnectivitySwitchControl> getTapiConnectivitySwitchControlsForConnectionNotif(TapiNotificationNotification lNotification, HashMap cometMsg, String connectionFdn, String connectionUuid) throws JsonProcessingException {
		boolean isMcConnection = connectionFdn.toUpperCase(Locale.ENGLISH).contains("MC");
		
		List<TapiConnectivitySwitchControl> lListTapiConnectivitySwitchControl = connectionDetailsExtractor
				.prepareTapiConnectivitySwitchControlList(
						isMcConnection,
						connectionFdn,
						connectionUuid,
						TapiObjectDepthEnumType.DEPTH_DEFAULT
				);

		if (lListTapiConnectivitySwitchControl != null && !lListTapiConnectivitySwitchControl.isEmpty()) {
			String lSwitch = new ObjectMapper().writeValueAsString(lListTapiConnectivitySwitchControl);
			if (TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE.equals(lNotification.getNotificationType())) {
				populateChangedAttributeInfo(lNotification, "switch-control", lSwitch);
			} else {
				populateAdditionalInfo(lNotification, "switch-control", lSwitch);
			}
			cometMsg.put("switch", lSwitch);
		}
		return lListTapiConnectivitySwitchControl;
	}

	/**
	 * An FDN containing a lowercase "os" gets a single "work" route built from the end points
	 * stored in the message under connection-end-point; other FDNs get their routes from the
	 * extractor. Resilience route data is then applied using the switch controls.
	 */
	private List<TapiConnectivityRoute> populateRoute(String connectionUuid, String connectionFdn, HashMap cometMsg, Boolean mcflag, List<TapiConnectivitySwitchControl> lListTapiConnectivitySwitchControl) {
		logger.debug("Populate route for connectionUUID:{}, connectionFDN:{}, message:{}", new Object[] { connectionUuid, connectionFdn, cometMsg });
		List<TapiConnectivityConnectionEndPointRef> lListTapiConnectivityConnectionEndPointRef = null;
		if(cometMsg.get("connection-end-point") != null) {
			lListTapiConnectivityConnectionEndPointRef = (List<TapiConnectivityConnectionEndPointRef>) cometMsg.get("connection-end-point");
		}
		List<TapiConnectivityRoute> lListTapiConnectivityRoute = connectionFdn.contains("os") ? 
				prepareRouteForOSConnection(lListTapiConnectivityConnectionEndPointRef) : 
					connectionDetailsExtractor.getRoute(connectionFdn, connectionUuid, mcflag.booleanValue(), TapiObjectDepthEnumType.DEPTH_DEFAULT);	
					
		routeUtil.prepareResilienceRoutePacForRoutes(lListTapiConnectivityRoute,lListTapiConnectivitySwitchControl,TapiObjectDepthEnumType.DEPTH_DEFAULT);

		return lListTapiConnectivityRoute;
	}
	
	/**
	 * Populates the supported client link as additional info of the notification.
	 */
	private void populateClientLinkForConnection(TapiNotificationNotification lNotification, HashMap cometMsg) {
		logger.debug("Populate client link for connection using message:{}", cometMsg);
		
		// topology-uuid in the message is written earlier by populateNEPForLink or
		// populateInfoForAvc; without it, the reference carries a null topology.
		String linkUuid = getAttrValue("LINK_UUID", cometMsg);
		if (StringUtils.hasText(linkUuid)) {
			TapiTopologyLinkRef tapiTopologyLinkRef = new TapiTopologyLinkRef();
			tapiTopologyLinkRef.setLinkUuid(linkUuid);
			tapiTopologyLinkRef.setTopologyUuid(getAttrValue("topology-uuid", cometMsg));

			try {
				populateAdditionalInfo(lNotification, "supported-client-link", new ObjectMapper().writeValueAsString(tapiTopologyLinkRef));
			} catch (Exception e) {
				logger.warn("Exception while populating Client link Object : {} ", e);
			} 
		}
	}

	/**
	 * Builds one route named "work" containing every given end point; no end points gives null.
	 */
	private List<TapiConnectivityRoute> prepareRouteForOSConnection(List<TapiConnectivityConnectionEndPointRef> lListTapiConnectivityConnectionEndPointRef) {
		logger.info("Prepare route information for OS connection using endpoints:{}", lListTapiConnectivityConnectionEndPointRef);

		if (lListTapiConnectivityConnectionEndPointRef != null && !lListTapiConnectivityConnectionEndPointRef.isEmpty()) {
			List<TapiConnectivityRoute> tapiConnectivityRouteList = new ArrayList<>();
			TapiConnectivityRoute tapiRoute = new TapiConnectivityRoute();
			tapiRoute.setConnectionEndPoint(lListTapiConnectivityConnectionEndPointRef);
			tapiRoute.setLocalId("work");
			tapiRoute.setName(connectionDetailsExtractor.getTapiCommonNameAndValueList("ROUTE_NAME","work",TapiObjectDepthEnumType.DEPTH_DEFAULT));
			tapiConnectivityRouteList.add(tapiRoute);
			return tapiConnectivityRouteList;
		} else {
			return null;
		}
	}
	
	/**
	 * For each end whose NE name is in lNeTypeList, looks up ENE endpoints. For each end found, it
	 * rewrites port id, NE name and port name in the attributes map to the managed TP, and sets
	 * flags such as AENETPID to TRUE, which are read later. An attributes map is required once any
	 * end matches. Without both aPortId and zPortId it returns true.
	 */
	public boolean isValidEneConnection(HashMap cometMsg,List<String> lNeTypeList,String lLayerRate){
		
		logger.debug("IsValidEneConnection using details...Message:{}, NE Type List:{}, layer rate:{}",new Object[]{cometMsg,lNeTypeList,lLayerRate});
		String aPortId = getAttrValue("aPortId", cometMsg);
		String zPortId = getAttrValue("zPortId", cometMsg);
		String a2PortId = getAttrValue("a2PortId", cometMsg);
		String z2PortId = getAttrValue("z2PortId", cometMsg);
		
		if(StringUtils.hasLength(aPortId) && StringUtils.hasLength(zPortId)) {
			String a1NeName = getAttrValue("a1NeName", cometMsg);
			String z1NeName = getAttrValue("z1NeName", cometMsg);
			String a2NeName = getAttrValue("a2NeName", cometMsg);
			String z2NeName = getAttrValue("z2NeName", cometMsg);

			List<String> lTpidList = new ArrayList<String>();
			HashMap lData = (HashMap) cometMsg.get("attributes");
			if (StringUtils.hasText(a1NeName) && lNeTypeList.contains(a1NeName)) {
				List<String> aEneTpid = dbTaskManager.getEneEndPoint(aPortId);
				if (aEneTpid != null && !aEneTpid.isEmpty()) {
					Map<String, String> lMapTpidForPort = dbTaskManager.getManagedTpidForEne(aPortId);
					if (lMapTpidForPort != null && !lMapTpidForPort.isEmpty()) {
						lData.put("ATPID", lMapTpidForPort.get("TPID"));
						lData.put("aPortId", lMapTpidForPort.get("TPID"));
						lData.put("a1NeName", lMapTpidForPort.get("NODE_NAME"));
						lData.put("a1PortName", lMapTpidForPort.get("PORT_NAME"));
					}
					String result = String.join(",", aEneTpid);
					lData.put("a1EneTpid", result);
					lData.put("AENETPID", "TRUE");
					lTpidList.addAll(aEneTpid);
				}
			}

			if (StringUtils.hasText(z1NeName) && lNeTypeList.contains(z1NeName)) {
				List<String> zEneTpid = dbTaskManager.getEneEndPoint(zPortId);
				if (zEneTpid != null && !zEneTpid.isEmpty()) {
					Map<String, String> lMapTpidForPort = dbTaskManager.getManagedTpidForEne(zPortId);
					if (lMapTpidForPort != null && !lMapTpidForPort.isEmpty()) {
						lData.put("ZTPID", lMapTpidForPort.get("TPID"));
						lData.put("zPortId", lMapTpidForPort.get("TPID"));
						lData.put("z1NeName", lMapTpidForPort.get("NODE_NAME"));
						lData.put("z1PortName", lMapTpidForPort.get("PORT_NAME"));
					}
					String result = String.join(",", zEneTpid);
					lData.put("z1EneTpid", result);
					lData.put("ZENETPID", "TRUE");
					lTpidList.addAll(zEneTpid);
				}
			}

			// A2 and Z2 ports are only checked when they differ from the A and Z ports
			if(StringUtils.hasText(a2PortId)){
				if(!a2PortId.equals(aPortId) && !a2PortId.equals(zPortId)){
					if(StringUtils.hasText(a2NeName) && lNeTypeList.contains(a2NeName)){
						List<String> a2EneTpid = dbTaskManager.getEneEndPoint(a2PortId);
						if (a2EneTpid != null && !a2EneTpid.isEmpty()) {
							Map<String, String> lMapTpidForPort = dbTaskManager.getManagedTpidForEne(a2PortId);
							if (lMapTpidForPort != null && !lMapTpidForPort.isEmpty()) {
								lData.put("A2TPID", lMapTpidForPort.get("TPID"));
								lData.put("a2PortId", lMapTpidForPort.get("TPID"));
								lData.put("a2NeName", lMapTpidForPort.get("NODE_NAME"));
								lData.put("a2PortName", lMapTpidForPort.get("PORT_NAME"));
							}
							String result = String.join(",", a2EneTpid);
							lData.put("a2EneTpid", result);
							lData.put("A2ENETPID", "TRUE");
							lTpidList.addAll(a2EneTpid);
						}
					}
				}
			}
			if(StringUtils.hasText(z2PortId)){
				if(!z2PortId.equals(aPortId) && !z2PortId.equals(zPortId)){
					if(StringUtils.hasText(z2NeName) && lNeTypeList.contains(z2NeName)){
						List<String> z2EneTpid = dbTaskManager.getEneEndPoint(z2PortId);
						if (z2EneTpid != null && !z2EneTpid.isEmpty()) {
							Map<String, String> lMapTpidForPort = dbTaskManager.getManagedTpidForEne(z2PortId);
							if (lMapTpidForPort != null && !lMapTpidForPort.isEmpty()) {
								lData.put("Z2TPID", lMapTpidForPort.get("TPID"));
								lData.put("z2PortId", lMapTpidForPort.get("TPID"));
								lData.put("z2NeName", lMapTpidForPort.get("NODE_NAME"));
								lData.put("z2PortName", lMapTpidForPort.get("PORT_NAME"));
							}
							String result = String.join(",", z2EneTpid);
							lData.put("z2EneTpid", result);
							lData.put("Z2ENETPID", "TRUE");
							lTpidList.addAll(z2EneTpid);
						}
					}
				}
			}
		
			// Any ENE endpoint found on one of the ends makes the connection invalid
			if (lTpidList != null && !lTpidList.isEmpty()) {
				return false;
			}
		}
		return true; 
	}
	
	/**
	 * Returns true exactly when checkExternalOS accepts the four NE names.
	 */
	protected boolean isValidEneNode(HashMap aInMessage){
		logger.info("Is Valid ENE node based on message:{}",aInMessage);
		
		boolean lIsValid = false;
		
		if(tapiNotifCommonConnectionEndPointUtil.checkExternalOS(getAttrValue("a1NeName",aInMessage), 
				getAttrValue("z1NeName",aInMessage), 
				getAttrValue("a2NeName",aInMessage), 
				getAttrValue("z2NeName",aInMessage))){
			return true;
		}
		
		return lIsValid;
	}
	
	/**
	 * Adds node-edge-point references for a link. Ends come from ATPID, A1TPID, ZTPID and Z1TPID,
	 * with newAtpid and newZtpid overriding A and Z. ENE-flagged ends use their port ids instead;
	 * A1 is paired with a2PortId/A2ENETPID and Z1 with z2PortId/Z2ENETPID. If no stored NEPs are
	 * found, NEPs are created for each end and looked up again. Errors are logged.
	 */
	private void populateNEPForLink(NotificationMessage aInNotification,List<TapiNotificationNotification> lNotificationMsgList, TapiNotificationNotification notification, HashMap aInNOmsCometMsg){
		logger.info("Populate NEP for Link based on message:{}",aInNOmsCometMsg);
		try{
			String layerrate = populateAssociatedNEPLayerRateForLink( getLayerRate(aInNOmsCometMsg));//this is to get the assigned rate of a given port
			if (StringUtils.hasText(layerrate)) {
		    	
		    	Set<String> lTpidSet = new HashSet<>();//to store port ids

		    	String aTpid = getAttrValue("ATPID", aInNOmsCometMsg);
		    	if (getAttrValue("newAtpid", aInNOmsCometMsg)!=null) aTpid = getAttrValue("newAtpid", aInNOmsCometMsg);
		    	
		    	
		    	String a1Tpid = getAttrValue("A1TPID", aInNOmsCometMsg);
		    	String zTpid = getAttrValue("ZTPID", aInNOmsCometMsg);
		    	if (getAttrValue("newZtpid", aInNOmsCometMsg)!=null) zTpid = getAttrValue("newZtpid", aInNOmsCometMsg);
		    	
		    	String z1Tpid = getAttrValue("Z1TPID", aInNOmsCometMsg);
		    	String aEneTpid = getAttrValue("AENETPID", aInNOmsCometMsg);
		    	String zEneTpid = getAttrValue("ZENETPID", aInNOmsCometMsg);
		    	String a2EneTpid = getAttrValue("A2ENETPID", aInNOmsCometMsg);
		    	String z2EneTpid = getAttrValue("Z2ENETPID", aInNOmsCometMsg);
		    	
		    	if (StringUtils.hasText(aTpid)){
		    		//when the ENE flag is set, use the port id instead of the tpid
		    		if(StringUtils.hasText(aEneTpid) && "TRUE".equals(aEneTpid))
		    			lTpidSet.add(getAttrValue("aPortId", aInNOmsCometMsg));
		    		else	lTpidSet.add(aTpid);						
				}
		    	if (StringUtils.hasText(a1Tpid)){
		    		if(StringUtils.hasText(a2EneTpid) && "TRUE".equals(a2EneTpid))
		    			lTpidSet.add(getAttrValue("a2PortId", aInNOmsCometMsg));
		    		else	lTpidSet.add(a1Tpid);		    		
		    	}
		    	
		    	if (StringUtils.hasText(zTpid)){
		    		if(StringUtils.hasText(zEneTpid) && "TRUE".equals(zEneTpid))
		    			lTpidSet.add(getAttrValue("zPortId", aInNOmsCometMsg));
		    		else	lTpidSet.add(zTpid);
		    		
		    	}
		    	if (StringUtils.hasText(z1Tpid)){
		    		if(StringUtils.hasText(z2EneTpid) && "TRUE".equals(z2EneTpid))
		    			lTpidSet.add(getAttrValue("z2PortId", aInNOmsCometMsg));
		    		else	lTpidSet.add(z1Tpid);		    		
		    	}
		    	if (null!= lTpidSet && !lTpidSet.isEmpty()) {
		    		List<TapiNodeEdgePointUuidFdnMapper> tapiNotificationNodeEdgePointFdnMapperDAOList = populateNodeEdgePointRefForLink(layerrate,lTpidSet,ElementTypeEnum.NODE_EDGE_POINT);

		    		if (null != tapiNotificationNodeEdgePointFdnMapperDAOList && !tapiNotificationNodeEdgePointFdnMapperDAOList.isEmpty()) {
		    			// topology-uuid is also stored in the message so later steps can reuse it.
		    			String topologyUuid = dbTaskManager.fetchRootTopologyUUID();
		    			aInNOmsCometMsg.put("topology-uuid", topologyUuid);

		    				
		    			List<TapiTopologyNodeEdgePointRef> tapiTopologyNodeEdgePointRefs = new ArrayList<>();
		    			for (TapiNodeEdgePointUuidFdnMapper tapiNodeEdgePointUuidFdnMapper : tapiNotificationNodeEdgePointFdnMapperDAOList) {
		    		    	TapiTopologyNodeEdgePointRef nodeEdgePointRef = new TapiTopologyNodeEdgePointRef();
		    		    	tapiTopologyNodeEdgePointRefs.add(nodeEdgePointRef);
		    		    	nodeEdgePointRef.setNodeEdgePointUuid(tapiNodeEdgePointUuidFdnMapper.getUuid());
		    		    	nodeEdgePointRef.setNodeUuid(tapiNodeEdgePointUuidFdnMapper.getParentuuid());
		    		    	nodeEdgePointRef.setTopologyUuid(topologyUuid);
		    			}
		    			if (null != tapiTopologyNodeEdgePointRefs && !tapiTopologyNodeEdgePointRefs.isEmpty()) {
		    				populateAdditionalInfo(notification, "node-edge-point", new ObjectMapper().writeValueAsString(tapiTopologyNodeEdgePointRefs));
		    			}
		    		
		    		} else {//uuidfdn returns nothing, then consider NEP details retrieved from WSNOC
		    			tapiNotificationNodeEdgePointFdnMapperDAOList = null;
		    				
		    				if (StringUtils.hasText(aTpid)){
		    					// The port keys passed for A1 and Z1 are a2PortId and z2PortId, so
		    					// their resolved TPIDs are stored there.
		    					populateNEPDetailsForMCLinkAndSNCCep(aTpid, aInNotification, lNotificationMsgList, "aPortId" );
		    		    	}
		    				if (StringUtils.hasText(zTpid)){
		    					populateNEPDetailsForMCLinkAndSNCCep(zTpid, aInNotification, lNotificationMsgList, "zPortId");
		    				}
		    				if (StringUtils.hasText(a1Tpid)){
		    					populateNEPDetailsForMCLinkAndSNCCep(a1Tpid, aInNotification, lNotificationMsgList, "a2PortId");
		    				}
		    				if (StringUtils.hasText(z1Tpid)){
		    					populateNEPDetailsForMCLinkAndSNCCep(z1Tpid, aInNotification, lNotificationMsgList, "z2PortId");
		    				}
		    				
		    				List<TapiNodeEdgePointUuidFdnMapper> tapiNotificationNodeEdgePointFdnMapperDAOList1 = populateNodeEdgePointRefForMCLink(layerrate,lTpidSet,ElementTypeEnum.NODE_EDGE_POINT);
		    				if (null != tapiNotificationNodeEdgePointFdnMapperDAOList1 && !tapiNotificationNodeEdgePointFdnMapperDAOList1.isEmpty()) {
		    					String topologyUuid = dbTaskManager.fetchRootTopologyUUID();
		    	    			aInNOmsCometMsg.put("topology-uuid", topologyUuid);

		    	    				
		    	    			List<TapiTopologyNodeEdgePointRef> tapiTopologyNodeEdgePointRefs = new ArrayList<>();
		    	    			for (TapiNodeEdgePointUuidFdnMapper tapiNodeEdgePointUuidFdnMapper : tapiNotificationNodeEdgePointFdnMapperDAOList1) {
		    	    		    	TapiTopologyNodeEdgePointRef nodeEdgePointRef = new TapiTopologyNodeEdgePointRef();
		    	    		    	tapiTopologyNodeEdgePointRefs.add(nodeEdgePointRef);
		    	    		    	nodeEdgePointRef.setNodeEdgePointUuid(tapiNodeEdgePointUuidFdnMapper.getUuid());
		    	    		    	nodeEdgePointRef.setNodeUuid(tapiNodeEdgePointUuidFdnMapper.getParentuuid());
		    	    		    	nodeEdgePointRef.setTopologyUuid(topologyUuid);
		    	    			}
		    	    			if (null != tapiTopologyNodeEdgePointRefs && !tapiTopologyNodeEdgePointRefs.isEmpty()) {
		    	    				populateAdditionalInfo(notification, "node-edge-point", new ObjectMapper().writeValueAsString(tapiTopologyNodeEdgePointRefs));
		    	    			}
				    		}
		    			}
		    		}

		    	}
		} catch (Exception ex){
				logger.error("Exception while processing Node edge point Ref:{}",ex);
		}
	}
	
	/**
	 * Looks up NEPs with the full layer rate. When nothing is found and the rate is a comma list,
	 * it tries the first entry and then the second. A first lookup that finds NEPs must find one
	 * per tpid, otherwise null is returned; for example, two tpids with one NEP gives null.
	 * Fallback results are returned without that count check.
	 */
	protected List<TapiNodeEdgePointUuidFdnMapper> populateNodeEdgePointRefForMCLink( String layerrate,Set<String> lTpidSet,ElementTypeEnum nodeEdgePoint){
		
		List<TapiNodeEdgePointUuidFdnMapper> lNepList = (List<TapiNodeEdgePointUuidFdnMapper>) tapiUuidFdnMapperDaoImpl.fetchNepRecordForLink(layerrate, lTpidSet, ElementTypeEnum.NODE_EDGE_POINT);
    	if (null == lNepList || lNepList.isEmpty()) {
    		if (StringUtils.hasText(layerrate) && layerrate.contains(",")) {
    			String[] lLayerRateList = layerrate.split(",");
    			if (null != lLayerRateList && lLayerRateList.length > 0) {
    				lNepList = (List<TapiNodeEdgePointUuidFdnMapper>) tapiUuidFdnMapperDaoImpl.fetchNepRecordForLink(lLayerRateList[0], lTpidSet, ElementTypeEnum.NODE_EDGE_POINT);
    				if (null != lNepList && !lNepList.isEmpty()) {
    					return lNepList;
					}
    				lNepList = (List<TapiNodeEdgePointUuidFdnMapper>) tapiUuidFdnMapperDaoImpl.fetchNepRecordForLink(lLayerRateList[1], lTpidSet, ElementTypeEnum.NODE_EDGE_POINT);
    				return lNepList;
    			}
    		} 
    	} else {
    		if (lNepList.size() != lTpidSet.size() ) {
    			return null;
    		}
    		return lNepList;
    	}
    	return null;		
	}
	
	/**
	 * Creates NEPs for one MC-link end from its port details (PORT_NAME, NODE_NAME). aportid is
	 * the message key where the resolved TPID is stored. Missing port details do nothing.
	 */
	protected void populateNEPDetailsForMCLinkAndSNCCep(String aTpid, NotificationMessage aInNotification, List<TapiNotificationNotification> lNotificationMsgList, String aportid){
		logger.info("Populate NEP Details for MC link and SNC CEP based on aTpid:{} and aPortId:{}",aTpid,aportid);
		HashMap<String,String> lMapNep1 = dbTaskManager.getPortDetails(aTpid);
		if(null != lMapNep1 && !lMapNep1.isEmpty()){
			List<TapiNotificationNotification> lNotificationListForA1port 
			= generateNEPForLink(aInNotification, lMapNep1.get("PORT_NAME"), lMapNep1.get("NODE_NAME"), aTpid, aportid);
			if(!lNotificationListForA1port.isEmpty())
				lNotificationMsgList.addAll(lNotificationListForA1port);
			else if(logger.isInfoEnabled())
	        	logger.info("No Node Edge Point details retrieved from WSNOC for ({})",aTpid);
		}
	}
	
	/**
	 * Writes the supported CEP qualifiers under the key given as aportid. Qualifier, card, port
	 * and layer protocol must all have text, or nothing is added. Each rate in the comma-separated
	 * qualifier is mapped to a signal type, and OMS is first turned into UNSPECIFIED.
	 */
	protected void populateSupportedQualifierForNep(TapiNotificationNotification notification,String aportid,String cepLayerRateName,
			String cardName,String portName, String effectiveRate,String lNeName,String model,String aPSDMode) { //cepLayerRateName stands for TP/LTP and effectiveRate stands for OTN or Photonic or OMS or ODU or DSR Rates
		
		logger.debug("in populateSupportedQualifierForNep : cardName: {}, psdMode: {}, cepLayerRateName :{}, portName :{}, effectiveRate:{}, NE Name:{}, model:{}", new Object[] { cardName,aPSDMode,cepLayerRateName,portName,effectiveRate,lNeName,model });
				
		String layerProtocol = notification.getLayerProtocolName().name();
		if (StringUtils.hasText(cepLayerRateName) && StringUtils.hasText(cardName)
				&& StringUtils.hasText(portName) && StringUtils.hasText(layerProtocol)) {
			
			// Case-insensitive copies, so that "odu4" and "ODU4" find the same entry.
			Map<String,String> signalTypeOduPropMap = new TreeMap<String,String>(String.CASE_INSENSITIVE_ORDER);
			Map<String,String> signalTypeDsrPropMap = new TreeMap<String,String>(String.CASE_INSENSITIVE_ORDER);
			Map<String,String> signalTypePhotonicPropMap = new TreeMap<String,String>(String.CASE_INSENSITIVE_ORDER);
			
			signalTypeOduPropMap.putAll(signalTypeOduProperties);
			signalTypeDsrPropMap.putAll(signalTypeDsrProperties);
			signalTypePhotonicPropMap.putAll(signalTypePhotonicMediaProperties);
			
			if("OMS".equalsIgnoreCase(cepLayerRateName.toUpperCase(Locale.ENGLISH)))
				cepLayerRateName="UNSPECIFIED";
			List<String> cepSupportedLayerProtocolList = new ArrayList<String>();
			Set<String> supportedCtpRates = new HashSet<String>(Arrays.asList(cepLayerRateName.split(",")));

			//DSR Adaptive Rate changes START
			if (StringUtils.hasText(cardName) && cardType.get("CARDFILTER")!=null && cardType.get("CARDFILTER").contains(cardName)
					&& layerProtocol.equalsIgnoreCase("DSR")) {
				// DSR NEPs on CARDFILTER cards have their rate set narrowed by card, port and mode
				// predicates. No remaining rates, or only "DSR", ends without an entry.
				NepPredicateWrapper predicateData = new NepPredicateWrapper();
				predicateData.setCardName(cardName);
				predicateData.setSupportedLayerProtocol(supportedCtpRates);
				predicateData.setTpName(portName);
				predicateData.setCardMode(aPSDMode);
				tpEligiblePortPredicates.filterRate(predicateData);
				supportedCtpRates = predicateData.getSupportedLayerProtocol();
				if(null == supportedCtpRates || supportedCtpRates.isEmpty())
					return;
				else if(supportedCtpRates.size() == 1 && supportedCtpRates.contains("DSR")) return; //ignore DSR rate patterns if only DSR is present
				cepLayerRateName = String.join(",",supportedCtpRates);
			//DSR Adaptive Rate changes END			
			} if ((supportedCtpRates == null || supportedCtpRates.isEmpty()) && "20AN80".equals(cardName)) {
					//no need to populate 20AN80 cards without supported rates
					return;
			} if (layerProtocol.equalsIgnoreCase("DSR")) {
				// For DSR on models with the tested prefix and an NE mode other than "0", the port
				// rates come from waveliteNeInfo, using the first and fourth dash parts of the
				// port name; for the example shape below that is "1" and "1". The mode lookup uses
				// this notification's target id.
				WaveliteNe lWavliteNe = null;
				if (StringUtils.hasText(model) && model.toUpperCase(Locale.ENGLISH).startsWith("WAVELITE")) {
					Map<String, WaveliteNe> lMap = tapiGetNodeEdgePointDetailsService
							.prepareWaveliteModeDetails(notification.getTargetObjectIdentifier());
					if (null != lMap && !lMap.isEmpty() && StringUtils.hasText(lNeName)) {
						lWavliteNe = lMap.get(lNeName);
					}
				}
				if (null != lWavliteNe && !lWavliteNe.getMode().equals("0")) {

                    if (lWavliteNe != null) {
                        //getPortRate
                        String[] tpNativeName= portName.split("-");// 1-2-LINE-1
                        if (logger.isDebugEnabled()) {
							logger.debug("process wavelite DSR Rates for NE : {} ", lNeName);
						}
						List<String> lPortRates = waveliteNeInfo.fetchPortRates(tpNativeName[0],
								lWavliteNe.getVersion(), lWavliteNe.getMode(), tpNativeName[3]);
						if (lPortRates != null) {
							lPortRates.stream()
									.forEach(cepLayerRate -> cepSupportedLayerProtocolList.add(signalTypeDsrPropMap.get(cepLayerRate)));
						} else {
							logger.warn("portRate  not available for nep  {}:{} ", lNeName, portName);
						}
                    }		

				} else if (StringUtils.hasText(model) && model.contains("1830ONE")) {
					// For models containing the other tested literal, only the rate equal to the
					// effective rate is kept, looked up in the case-sensitive DSR map.
					Arrays.asList(cepLayerRateName.split(",")).stream().forEach(cepLayerRate -> {
						if (cepLayerRate.equalsIgnoreCase(effectiveRate)) {//Take only effectiveRate for 1830ONE
							cepSupportedLayerProtocolList.add(signalTypeDsrProperties.get(cepLayerRate));
						}
					});
				} else { 
					// Models containing the tested marker that have a mode replace the list with
					// the mode's DSR mapping. Otherwise the qualifier is used unless it equals the
					// layer protocol name (such as "DSR"), in which case the effective rate is
					// used. Comma lists go through a HashSet, so duplicates collapse and input
					// order is not kept.
					if (StringUtils.hasText(model) && model.contains("PSD") && StringUtils.hasText(aPSDMode)) {
						cepLayerRateName=psdModeBasedDSRMapping.get(aPSDMode);
					} else {
						cepLayerRateName = StringUtils.hasText(cepLayerRateName)
								&& !cepLayerRateName.equalsIgnoreCase(layerProtocol) ? cepLayerRateName : effectiveRate;						
					}
		
					if (cepLayerRateName.contains(",")) {
						Set<String> cepLayerRateSet = Sets.newHashSet(Arrays.asList(cepLayerRateName.split(",")));
						cepLayerRateSet.stream().forEach(cepLayerRate-> cepSupportedLayerProtocolList.add(signalTypeDsrProperties.get(cepLayerRate)));
					}
					else {
						cepSupportedLayerProtocolList.add(signalTypeDsrProperties.get(cepLayerRateName));
					}
				}
				
			} else if (layerProtocol.equalsIgnoreCase("ODU")) {
				// For marker models with a mode, the NEP rates are intersected with the mode's ODU
				// mapping while keeping NEP order. For example, rates "ODU4,ODU2,ODU0" with
				// mapping "odu0,ODU2" give "ODU2,ODU0". No mapping, or an empty intersection, adds
				// nothing.
				if (StringUtils.hasText(model) && model.contains("PSD") && StringUtils.hasText(aPSDMode)) {
					String tempCepLayerRateName = "";
					StringBuilder str = new StringBuilder();
					String psdCepLayerRate =  psdModeBasedODUMapping.get(aPSDMode);
					if(!StringUtils.hasText(psdCepLayerRate)) return;//if psd mode has no mapping, dont send the notification
					if(null==cepLayerRateName || !StringUtils.hasText(cepLayerRateName)) return;
					String[] layerRates = cepLayerRateName.split(",");
					String psdLayerRates[] = psdCepLayerRate.split(",");
					for(String layerRate:layerRates) {
						for(String psdLayerRate:psdLayerRates) {
							if(psdLayerRate.equalsIgnoreCase(layerRate)) {
								str.append(layerRate);
								str.append(",");
								break;
							}
						}
					}
					tempCepLayerRateName = str.toString();
					if(tempCepLayerRateName.endsWith(",")) 
						tempCepLayerRateName = tempCepLayerRateName.substring(0,tempCepLayerRateName.length()-1);
					cepLayerRateName = tempCepLayerRateName;
					if(!StringUtils.hasText(cepLayerRateName)) return;//if OTN rates dont match the psd mode rates, dont send notification
				}
				// Comma lists go through a HashSet, so duplicates collapse and the joined order
				// need not follow the input.
				if (cepLayerRateName.contains(",")) {
					Set<String> cepLayerRateSet = new HashSet<String>(Arrays.asList(cepLayerRateName.split(",")));
					cepLayerRateSet.stream().forEach(cepLayerRate-> cepSupportedLayerProtocolList.add(signalTypeOduPropMap.get(cepLayerRate)));
				} else {
					
					cepSupportedLayerProtocolList.add(signalTypeOduPropMap.get(cepLayerRateName));
				}
			} else {
				
				// photonic signal type looked up by the cep layer rate name
				cepSupportedLayerProtocolList.add(signalTypePhotonicPropMap.get(cepLayerRateName));
			}
			// Unmapped rates produce null lookups, which are removed after the emptiness test. A
			// qualifier whose rates all map to nothing therefore still gets an entry with an empty
			// value.
			if (null != cepSupportedLayerProtocolList && !cepSupportedLayerProtocolList.isEmpty()) {
				cepSupportedLayerProtocolList.removeAll(Collections.singleton(null));
				TapiCommonNameAndValue commonNameAndValue = new TapiCommonNameAndValue();
				commonNameAndValue.setValue(cepSupportedLayerProtocolList.stream().collect(Collectors.joining(",")));
				commonNameAndValue.setValueName(aportid);
				notification.getAdditionalInfo().add(commonNameAndValue);
			}
		}
    }

    /**
     * Builds one attribute-value-change per UUID mapped to the message's object id (link,
     * connection or connectivity service). Returns the passed list with the additions, or null
     * after logging an exception; entries added before the failure stay in the list.
     */
    protected List<TapiNotificationNotification> generateTapiConformanceMessageForAvc(List<TapiNotificationNotification> lListNotification,
                                                                                      NotificationMessage aInNotification, ElementTypeEnum aInElementType) {
        try {
            String enumName = "";
            if (aInElementType != null) {
                enumName = aInElementType.name();
            }
            logger.debug("Inside generateTapiConformanceMessage. Object Type:{} and object ID:{} ", enumName, aInNotification.getNotification().getTargetObjectIdentifier());
            // lower-connection-avc is the flag set by populateTapiNotificationMessageForConnection
            // for CET_ADD events.
            boolean lowerConnectionAvc = getAttrValue("lower-connection-avc", aInNotification.getCometMsg()) != null &&
                Boolean.valueOf(getAttrValue("lower-connection-avc", aInNotification.getCometMsg()));
            /**
             * For Attribute change, we have to fetch all the UUID and FDN based on the object ID
             */
            List<Map<String, String>> lUuidAndFdnMapList = fetchUuidAndFdn(aInNotification.getNotification().getTargetObjectIdentifier(),
                aInElementType, aInNotification.getCometMsg());
            if (lUuidAndFdnMapList != null && !lUuidAndFdnMapList.isEmpty()) {
                for (Map<String, String> lMap : lUuidAndFdnMapList) {
                    TapiNotificationNotification lNotification = createShallowCopy(
                        aInNotification.getNotification());//field copy
                    String fdn = lMap.get("N_FDN");
                    String targetName = getTargetName(aInNotification.getCometMsg());
                    String changedAttribute = getAttrValue("ChangedAttributeForTargetName", aInNotification.getCometMsg());
                    // Name suffixes depend on the FDN: MC adds "_MC", and for links OCH also adds
                    // " MC". So "L1" with an FDN containing both becomes "L1_MC MC".
                    if (StringUtils.hasText(targetName)) {
                        if (StringUtils.hasText(fdn)) {
                            if (fdn.toUpperCase(Locale.ENGLISH).contains("MC")) {
                                targetName = targetName.concat("_MC");
                            }
                        }
                        if (StringUtils.hasText(fdn)) {
                            if (fdn.toUpperCase(Locale.ENGLISH).contains("OCH")
                                && ElementTypeEnum.LINK.name().equals(aInElementType.name())) {
                                targetName = targetName.concat(" MC");
                            }
                        }
                        lNotification.setTargetObjectName(createTargetObjectName(aInNotification.getNotification(), aInElementType, targetName));

                        // A name-change message reduces the notification to just the name change.
                        if (StringUtils.hasText(changedAttribute)
                            && "TRUE".equals(changedAttribute.toUpperCase(Locale.ENGLISH))) {
                            lNotification.getAdditionalInfo().clear();
                            lNotification.getChangedAttributes().clear();
                            populateChangedAttributeForTargetName(lNotification, aInElementType, targetName);
                        }
                    }

                    populateConnectionIdForConnection(lNotification, aInNotification);
                    // Generate Event Id and Time
                    lNotification.setUuid(Uuid.generateUuid());
                    lNotification.setEventTimeStamp(generateEventTimeStamp());

                    lNotification.setTargetObjectType(TapiNotificationObjectType.fromValue(aInElementType.name()));
                    // Object ID is nothing but identifier
                    lNotification.setTargetObjectIdentifier(lMap.get("N_UUID"));

                    populateLayerProtocolName(fdn, lNotification, aInElementType, aInNotification.getCometMsg());

                    // resilience-type in the message triggers link resilience or connection switch
                    // control, after which routingSt and trailWrkSt entries are removed.
                    boolean resilience_typeFlag = getAttrValue("resilience-type", aInNotification.getCometMsg()) != null;

                    if (resilience_typeFlag) {
                        if (ElementTypeEnum.LINK.equals(aInElementType)) {
                            populateResilienceTypeForLink(lNotification, aInNotification.getNotification().getTargetObjectIdentifier());
                        } else if (ElementTypeEnum.CONNECTION.equals(aInElementType)) {
                            String connectionUuid = lNotification.getTargetObjectIdentifier();

                            getTapiConnectivitySwitchControlsForConnectionNotif(lNotification,
                                aInNotification.getCometMsg(), fdn, connectionUuid);
                        }
                        removeUnwantedResilienceAttribute(lNotification);
                    }

                    populateInfoForAvc(lNotification, aInElementType, aInNotification.getCometMsg());

                    // MC connection changes without a name change are not added here. The FDN must
                    // be non-null, because it is upper-cased.
                    if (!(fdn.toUpperCase(Locale.ENGLISH).contains("MC")
                        && ElementTypeEnum.CONNECTION.equals(aInElementType)
                        && !StringUtils.hasText(changedAttribute))) {
                        lListNotification.add(lNotification);
                    }

                    // For lower-connection changes on connections, the same object becomes an
                    // attribute-value-change, is enriched and is added. If it was also added
                    // above, it appears twice in the list.
                    if (lowerConnectionAvc
                        && (ElementTypeEnum.CONNECTION.equals(aInElementType)
                        || ElementTypeEnum.MCCONNECTION.equals(aInElementType))) {
                        logger.debug("elemenet type : {}", aInElementType);
                        lNotification.setNotificationType(TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE);
                        prepareLowerConnectionList(lNotification, aInNotification.getCometMsg());
                        if (fdn.toUpperCase(Locale.ENGLISH).contains("MC")) {
                            populateSupportedQualifier(lNotification, "layer-protocol-qualifier", "MC");
                        } else {
                            populateAdditionInfoForConnection(lNotification, aInElementType, aInNotification.getCometMsg(), aInNotification);
                        }

                        lListNotification.add(lNotification);

                    }
                }
            }

            return lListNotification;
        } catch (Exception e) {
            logger.warn("Exception while fetching attribute for modify connection:{}", e);
            return null;
        }
    }

    /**
     * Drops the routingSt and trailWrkSt entries from both additional-info and changed attributes.
     */
    protected void removeUnwantedResilienceAttribute(TapiNotificationNotification tapiNotificationNotification) {
        removeAttributeFromAdditionalAttributes(tapiNotificationNotification, "routingSt");
        removeAttributeFromAdditionalAttributes(tapiNotificationNotification, "trailWrkSt");
        removeAttributeFromChangedAttributes(tapiNotificationNotification, "routingSt");
        removeAttributeFromChangedAttributes(tapiNotificationNotification, "trailWrkSt");
    }


    /**
     * Returns N_UUID/N_FDN pairs. Links and connections are matched by identifier equal to the
     * connection id; connectivity services by invariantConnId from the message. For connections,
     * the last non-MC layer rate is stored in the message as N_Layerrate. A null type gives an
     * immutable empty list.
     */
    private List<Map<String, String>> fetchUuidAndFdn(String connectionId, ElementTypeEnum aInElementType, HashMap cometMsg) {
        List<Map<String, String>> lUuidAndFdnList = new ArrayList<Map<String, String>>();
        if (aInElementType != null) {
            logger.debug("Fetch UUID and FDN for connection ID:{} and element type:{}", connectionId, aInElementType.name());
            switch (aInElementType) {
                case LINK:
                    List<TapiLinkUuidFdnMapper> lListMapper = (List<TapiLinkUuidFdnMapper>) tapiUuidFdnMapperDaoImpl.fetchAllRecordsByIdentifier(
                        "identifier", connectionId, null, null, aInElementType);
                    if (lListMapper != null && !lListMapper.isEmpty()) {
                        for (TapiLinkUuidFdnMapper lLinkMapper : lListMapper) {
                            Map<String, String> lMap = new HashMap<String, String>();
                            lMap.put("N_UUID", lLinkMapper.getUuid());
                            lMap.put("N_FDN", lLinkMapper.getFdn());
                            lUuidAndFdnList.add(lMap);
                        }
                    }
                    break;
                case CONNECTION:
                    List<TapiConnectionUuidFdnMapper> lListConnMapper = (List<TapiConnectionUuidFdnMapper>) tapiUuidFdnMapperDaoImpl
                        .fetchAllRecordsByIdentifier("identifier", connectionId, null, null, aInElementType);
                    if (lListConnMapper != null && !lListConnMapper.isEmpty()) {
                        for (TapiConnectionUuidFdnMapper lMapper : lListConnMapper) {
                            Map<String, String> lMap = new HashMap<String, String>();
                            lMap.put("N_UUID", lMapper.getUuid());
                            lMap.put("N_FDN", lMapper.getFdn());
                            lUuidAndFdnList.add(lMap);
                            // Layer Rate put into cometMsg
                            String layerrate = lMapper.getLayerRate();
                            if (StringUtils.hasText(layerrate) && !"MC".equalsIgnoreCase(layerrate)) {
                                cometMsg.put("N_Layerrate", layerrate);
                            }
                        }
                    }
                    break;
                case CONNECTIVITY_SERVICE:
                    List<TapiConnectivityServiceUuidFdnMapper> lListCSMapper = (List<TapiConnectivityServiceUuidFdnMapper>) tapiUuidFdnMapperDaoImpl
                        .fetchAllRecordsByIdentifier("identifier", getAttrValue("invariantConnId", cometMsg), null, null, aInElementType);
                    if (lListCSMapper != null && !lListCSMapper.isEmpty()) {
                        for (TapiConnectivityServiceUuidFdnMapper lMapper : lListCSMapper) {
                            Map<String, String> lMap = new HashMap<String, String>();
                            lMap.put("N_UUID", lMapper.getUuid());
                            lMap.put("N_FDN", lMapper.getFdn());
                            lUuidAndFdnList.add(lMap);
                        }
                    }
                    break;
                default:
                    break;
            }

            return lUuidAndFdnList;
        }
        return Collections.emptyList();
    }

    /**
     * Appends a name change: SERVICE_NAME for connectivity services, otherwise the type name plus
     * "_NAME", such as LINK_NAME or CONNECTION_NAME.
     */
    protected void populateChangedAttributeForTargetName(TapiNotificationNotification lNotification, ElementTypeEnum aInElementType, String targetName) {
        List<TapiNotificationNameAndValueChange> lList = lNotification.getChangedAttributes();

        if (lList == null) {
            lList = new ArrayList<TapiNotificationNameAndValueChange>();
        }

        TapiNotificationNameAndValueChange nameValue = new TapiNotificationNameAndValueChange();
        lList.add(nameValue);
        if (ElementTypeEnum.CONNECTIVITY_SERVICE.equals(aInElementType)) {
            nameValue.setValueName("SERVICE_NAME");
            nameValue.setNewValue(targetName);
        } else {
            nameValue.setValueName(aInElementType.name() + "_" + "NAME");
            nameValue.setNewValue(targetName);
        }

        lNotification.setChangedAttributes(lList);
    }

    /**
     * Sets the layer protocol from the FDN, or for connectivity services from N_Layerrate (falling
     * back to layerRate) in the message. Checks ODU, then DSR, otherwise photonic; a blank value
     * leaves it unchanged.
     */
    private void populateLayerProtocolName(String fdn, TapiNotificationNotification lNotif, ElementTypeEnum aInElementType, HashMap cometMsg) {
        if (ElementTypeEnum.CONNECTIVITY_SERVICE.equals(aInElementType)) {
            fdn = getAttrValue("N_Layerrate", cometMsg);
            if (!StringUtils.hasText(fdn)) {
                fdn = getAttrValue("layerRate", cometMsg);
            }
        }
        if (StringUtils.hasText(fdn)) {
            if (fdn.toLowerCase().contains("ODU".toLowerCase())) {
                lNotif.setLayerProtocolName(TapiCommonLayerProtocolName.ODU);
            } else if (fdn.toLowerCase().contains("dsr".toLowerCase())) {
                lNotif.setLayerProtocolName(TapiCommonLayerProtocolName.DSR);
            } else {
                lNotif.setLayerProtocolName(TapiCommonLayerProtocolName.PHOTONIC_MEDIA);
            }
        }
    }

    /**
     * Routes connectivity-service changes. Parsed modify attributes go to the changed-attribute
     * path. A Connectivity_Service_Flag message that is not only a guiLabel change goes to the
     * detail path. Everything else uses the generic path.
     */
    protected void generateTapiConnectivityMessageForAvc(List<TapiNotificationNotification> lNotificationMsgList, NotificationMessage aInNotification,
                                                         ElementTypeEnum connectivityService) {
        if (StringUtils.hasText(getAttrValue("avcChangedAttributesParsed", aInNotification.getCometMsg()))) {
            generateTapiConformanceMessageForCSAvcChangedAttr(lNotificationMsgList, aInNotification);
        } else if (StringUtils.hasText(getAttrValue("Connectivity_Service_Flag", aInNotification.getCometMsg())) &&
            !isOnlyGUILabelChangeAVC(aInNotification.getCometMsg())) {
            generateTapiConformanceMessageForCSAvc(lNotificationMsgList, aInNotification);
        } else {
            generateTapiConformanceMessageForAvc(lNotificationMsgList, aInNotification, ElementTypeEnum.CONNECTIVITY_SERVICE);
        }
    }

    /**
     * True only when the changedAttribute list has exactly one entry, "guiLabel".
     */
    private boolean isOnlyGUILabelChangeAVC(HashMap cometMap) {
        if (cometMap != null && cometMap.get("additionalInfo") != null) {
            Map<String, List> additionalInfo = (Map<String, List>) cometMap.get("additionalInfo");
            return additionalInfo.get("changedAttribute") != null && (additionalInfo.get("changedAttribute").size() == 1) && ("guiLabel".equals(additionalInfo.get("changedAttribute").get(0)));
        }
        return false;
    }

    /**
     * Builds a standalone connection-end-point attribute-value-change for an FEC change.
     * AEndFecType or ZEndFecType picks the end, whose port id must be an Integer in the attributes
     * map. The CEP UUID and name come from getCEPInfo; with no match the notification is still
     * added without a target. A blank value reports USE_NE_VALUE.
     */
    protected void generateTapiCEPMessageForAvc(List<TapiNotificationNotification> lNotificationMsgList, NotificationMessage aInNotification,
                                                String fecType, String fecValue, ElementTypeEnum connectionEndPoint) {
        if (logger.isTraceEnabled()) {
            logger.trace("Inside generateTapiCEPMessageForAvc. ObjectType:{}, fecType {}, fecValue {} ", connectionEndPoint, fecType, fecValue);
        }
        TapiNotificationNotification lNotification = new TapiNotificationNotification();
        lNotification.setSourceIndicator(TapiNotificationSourceIndicator.MANAGEMENT_OPERATION);
        // Generate Event Id
        lNotification.setUuid(Uuid.generateUuid());
        // Generate Time stamp
        lNotification.setEventTimeStamp(generateEventTimeStamp());
        lNotification.notificationType(TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE);
        lNotification.setTargetObjectType(TapiNotificationObjectType.CONNECTION_END_POINT);

        String identifier = null;
        HashMap lData = (HashMap) aInNotification.getCometMsg().get("attributes");
        if (fecType.equals("AEndFecType") && lData != null) {
            Integer localIntId = (Integer) lData.get("aPortId");
            identifier = localIntId.toString();

        }
        if (fecType.equals("ZEndFecType") && lData != null) {
            Integer localIntId = (Integer) lData.get("zPortId");
            identifier = localIntId.toString();
        }
        HashMap<String, String> cepMap = getCEPInfo(identifier);
        if (null != cepMap && !cepMap.isEmpty()) {
            String cepUuid = cepMap.get(CometUtil.UUID);
            String tpNativeName = cepMap.get("TPNATIVENAME");

            populateAdditionalInfo(lNotification, "CEP_NAME", tpNativeName);
            // Object ID is nothing but identifier
            lNotification.setTargetObjectIdentifier(cepUuid);
        }
        if (StringUtils.hasText(fecValue)) {
            populateChangedAttributeInfo(lNotification, "FEC_TYPE", fecValue);
        } else {
            populateChangedAttributeInfo(lNotification, "FEC_TYPE", "USE_NE_VALUE");
        }
        lNotificationMsgList.add(lNotification);
    }

    /**
     * Returns the CEP UUID and TP native name for a tpid. With several rows the last one wins;
     * with none the map is empty.
     */
    private HashMap<String, String> getCEPInfo(final String tpid) {
        Map<String, Object> cepParameters = new HashMap<>();
        cepParameters.put("tpid", tpid);
        final String query = "select cep.uuid, tp.tpnativename " +
            "from tp tp join  tapi_connection_endpoint_uuid_fdn_mapper cep on (cep.identifier = tp.tpid)  " +
            "where tp.tpid = :tpid";
        return namedParameterJdbcTemplate.query(query, cepParameters, new ResultSetExtractor<HashMap<String, String>>() {
            @Override
            public HashMap<String, String> extractData(ResultSet rs) throws SQLException, DataAccessException {
                HashMap<String, String> cepMap = new HashMap<>();
                while (rs.next()) {
                    cepMap.put("UUID", rs.getString("UUID"));
                    cepMap.put("TPNATIVENAME", rs.getString("TPNATIVENAME"));
                }
                return cepMap;
            }

        });
    }

    /**
     * After the generic pass, every connectivity-service notification in the list, including ones
     * the caller added earlier, gets wait-to-revert, reversion, resilience, hold-off and
     * backup-route data, then requested capacity. Spring's queryForObject expects the query to
     * yield exactly one result object, here the mapped list.
     */
    private void generateTapiConformanceMessageForCSAvc(List<TapiNotificationNotification> lNotificationMsgList, NotificationMessage aInNotification) {
        generateTapiConformanceMessageForAvc(lNotificationMsgList, aInNotification, ElementTypeEnum.CONNECTIVITY_SERVICE);

        for (TapiNotificationNotification lNotification : lNotificationMsgList) {
            if (lNotification.getTargetObjectType().name().equals(TapiNotificationObjectType.CONNECTIVITY_SERVICE.name())) {
                // Fetch Extra Details
                String invariantConnId = getAttrValue("invariantConnId", aInNotification.getCometMsg());
                if (StringUtils.hasText(invariantConnId)) {
                    Map<String, Object> parameters = new HashMap<String, Object>();
                    parameters.put("INVARIANTCONNID", invariantConnId);
                    parameters.put("connectionid", aInNotification.getNotification().getTargetObjectIdentifier());

                    String query = connectivityServiceQueryBuilder.getConnectivityServiceDetailsForNotification();
                    logger.debug("ConnectivityReterivalDaoImpl getTapiConnectivityConnectivityService() Start Processing ConnectivityServiceDetails");
                    List<TapiConnectivityConnectivitycontextConnectivityService> lTapiConnectivityServiceList = (List<TapiConnectivityConnectivitycontextConnectivityService>) namedParameterJdbcTemplate
                        .queryForObject(query, parameters, connectivityRowMappers
                            .getTapiConnectivityConnectivityServiceRowMapperForNotification(TapiObjectDepthEnumType.DEPTH_DEFAULT));
                    if (lTapiConnectivityServiceList != null) {
                        for (TapiConnectivityConnectivitycontextConnectivityService lTapiConnectivityService : lTapiConnectivityServiceList) {
                            try {
                                populateWaitToRevertTimeForConnectivityService(lNotification, lTapiConnectivityService.getWaitToRevertTime(), Boolean.TRUE, Boolean.FALSE);
                                populateReversionModeForConnectivityService(lNotification, lTapiConnectivityService.getReversionMode(), Boolean.FALSE);
                                populateResilienceTypeForConnectivityService(lNotification, lTapiConnectivityService.getResilienceType(), Boolean.FALSE);
                                populateHoldOffTimeForConnectivityService(lNotification, lTapiConnectivityService.getHoldOffTime(), Boolean.FALSE);
                                populateBackUpRouteParameters(lNotification, aInNotification.getCometMsg());
                            } catch (Exception e) {
                                logger.warn("Exception while parsing Connectivity Service Object:{}", e.getMessage());
                            }
                        }
                    }
                    populateRequestedCapacityForDsrOduFlex(lNotification, aInNotification.getCometMsg(), (String) parameters.get("connectionid"));
                }
            }
        }
    }

    /**
     * Reports PRECONFIGURED_BACKUP_ROUTE for attribute changes: Boolean_true gives ENABLED,
     * Boolean_false gives DISABLED, and any other text gives an entry with no new value.
     * changedAttributes must be non-null.
     */
    protected void populateBackUpRouteParameters(TapiNotificationNotification lNotification, HashMap cometMsg) {
        if (cometMsg != null && TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE.equals(lNotification.getNotificationType())) {
            String backupRoute = getAttrValue("backupRoute", cometMsg);
            if (StringUtils.hasText(backupRoute)) {
                TapiNotificationNameAndValueChange commonNameAndValue = new TapiNotificationNameAndValueChange();
                commonNameAndValue.setValueName("PRECONFIGURED_BACKUP_ROUTE");
                // Possible value is Boolean_true or Boolean_false
                if (backupRoute.equalsIgnoreCase("Boolean_true")) {
                    commonNameAndValue.setNewValue("ENABLED");
                } else if (backupRoute.equalsIgnoreCase("Boolean_false")) {
                    commonNameAndValue.setNewValue("DISABLED");
                }
                lNotification.getChangedAttributes().add(commonNameAndValue);
            }
        }
    }

	    /**
	     * Parses "name:value" changedAttribute entries into typed message keys that the change
	     * builders read later. Only names found as substrings of
	     * ChangedAttributesAVCParametersForConnection count, and any such name sets
	     * avcChangedAttributesParsed. Values are used only when the entry splits into exactly two
	     * parts; for example, "HoldOffTime:100" stores hold-off-time 100.
	     */
	    protected void populateChangedAttributeForModifyEvent(HashMap cometMsg) {
	        if (cometMsg.get("additionalInfo") != null) {
	            HashMap addnlInfo = (HashMap) cometMsg.get("additionalInfo");
	            List<Object> changedAttrList = (List<Object>) addnlInfo.get("changedAttribute");
	            if (changedAttrList!=null&& changedAttrList.size()>0) {
	            	String validateConnectionParameter=msgNotifFilter.get("ChangedAttributesAVCParametersForConnection");
	            	for (Object attributeObject : changedAttrList) {
	            		String changedAttribute = attributeObject.toString();
					if (changedAttribute != null && changedAttribute.contains(":")) {
						String[] changedAttributes = changedAttribute.split(":");
						String changedAttributeName = changedAttributes[0];
						if (validateConnectionParameter.contains(changedAttributeName)) {
							cometMsg.put("avcChangedAttributesParsed", "TRUE");
							if (changedAttributes.length == 2) {
								String changedAttributeValue = changedAttributes[1];
								switch (changedAttributeName) {
								case "reversionMode":
								case "networkReversionMode":
								case "clientReversionMode":
								case "opsarevertivemode": {
									      // Reversion is read only when the message has no
									      // DEFAULTREROUTING and the protection type suits the
									      // attribute. The whole entry text is tested, so
									      // "reversionMode:Disabled" gives NON_REVERTIVE and
									      // "reversionMode:Enabled" gives REVERTIVE. OPSA
									      // attributes also record isopsaRevertiveMode and
									      // displayProtectionType.
									      String defaultRouting = getAttrValue("DEFAULTREROUTING", cometMsg);
									      if(defaultRouting==null) {
									    	  
									    	String displayProtectionType = getAttrValue("displayProtectionType", cometMsg);
									    	if (StringUtils.hasText(displayProtectionType)) {
	                                        boolean isValidProtectionType=false;
	                                        isValidProtectionType = validateProtectionType(changedAttributeName,displayProtectionType);
	                                        if(isValidProtectionType && StringUtils.hasText(changedAttributeValue)) {
	                                        if (changedAttribute
	                                                .toUpperCase(Locale.ENGLISH)
	                                                .contains("DISABLE")) {
	                                            cometMsg.put("reversion-mode",
	                                                    TapiConnectivityReversionMode.NON_REVERTIVE);
	                                        } else if (changedAttribute.toUpperCase(Locale.ENGLISH)
	                                                .contains("ENABLE")) {
	                                            cometMsg.put("reversion-mode",
	                                                    TapiConnectivityReversionMode.REVERTIVE);
	                                        }
	                                        if (changedAttributeName.equals("opsarevertivemode")) {
	                                        cometMsg.put("isopsaRevertiveMode", "TRUE");
	                                        cometMsg.put("displayProtectionType", displayProtectionType);
											}
									    }
									   }
									  }
									 break;
								}
								case "HoldOffTime":
								case "networkHoldOffTime":
								case "clientHoldOffTime":
									if (StringUtils.hasText(changedAttributeValue)) {
										cometMsg.put("hold-off-time",
												Integer.valueOf(changedAttributeValue));
									}
									break;
								case "wtrTime":
									case "clientWtrTime":
	                                case "networkWtrTime":
								case "opsawaittorestore": {
									String displayProtectionType = getAttrValue("displayProtectionType", cometMsg);
									       if (StringUtils.hasText(displayProtectionType)) {	
	                                        boolean isValidProtectionType=false;
	                                        isValidProtectionType = validateProtectionType(changedAttributeName,displayProtectionType);	
	                                        if(isValidProtectionType && StringUtils.hasText(changedAttributeValue)) {	
										// The value must be an integer; a non-numeric value makes
										// Integer.valueOf throw out of this method.
										cometMsg.put("wait-to-revert-time",
	                                            Integer.valueOf(changedAttributeValue));
										if (changedAttributeName.equals("opsawaittorestore")) {
	                                        cometMsg.put("isopsawaittorestore", "TRUE");
	                                        cometMsg.put("displayProtectionType", displayProtectionType);
										}										
									        }
									       }
									break;
								}
								case "SwitchMode":
                                    case "networkSwitchMode":
									// Bidirectional gives true, Unidirectional gives false, and
									// anything else stores null.
									Boolean isCoordinatedEndPointSwitching = null;
									if (changedAttributeValue.contains("Bidirectional")) {
										isCoordinatedEndPointSwitching = Boolean.TRUE;
									} else if (changedAttributeValue.contains("Unidirectional")) {
										isCoordinatedEndPointSwitching = Boolean.FALSE;
									}
									 cometMsg.put("is-coordinated-switching-both-ends", isCoordinatedEndPointSwitching);
                                    break;
								case "alarmEnabling":
									if (changedAttributeValue.contains("Disabled")) {
										cometMsg.put("ALARM_PROFILE", "DISABLED");
									} else if (changedAttributeValue.contains("Enabled")) {
										cometMsg.put("ALARM_PROFILE", "ENABLED");
									} else if (changedAttributeValue.contains("Not Set")) {
										cometMsg.put("ALARM_PROFILE", "USE_NE_VALUE");
									}
									break;

								case "AEndFecType":
									if (StringUtils.hasText(changedAttributeValue)) {
										cometMsg.put("A_END_FEC_TYPE",
												changedAttributeValue);
									}
									break;
								case "ZEndFecType":
									if (StringUtils.hasText(changedAttributeValue)) {
										cometMsg.put("Z_END_FEC_TYPE",
												changedAttributeValue);
									}
									break;
								default:
									 // Other names are translated by
									 // populateAdditionalORChangedInfo and collected in the
									 // miscConnectionParams list in the message.
									 HashMap lData = (HashMap) cometMsg.get("attributes");
	                                Map<String, String> lDataInfo = populateAdditionalORChangedInfo(
	                                        changedAttributeName, changedAttributeValue, lData);
	                                if (!lDataInfo.isEmpty()) {
	                                    lDataInfo.forEach((tapiName, tapiValue) -> {
	                                        List<TapiCommonNameAndValue> lNameList = null;
	                                        if (!cometMsg.containsKey("miscConnectionParams")) {
	                                            lNameList = new ArrayList<>();
	                                            cometMsg.put("miscConnectionParams", lNameList);
	                                        } else {
	                                            lNameList = (List<TapiCommonNameAndValue>) cometMsg.get("miscConnectionParams");
	                                        }
	                                        TapiCommonNameAndValue commonNameAndValue = new TapiCommonNameAndValue();
	                                        commonNameAndValue.setValueName(tapiName);
	                                        commonNameAndValue.setValue(tapiValue);
	                                        lNameList.add(commonNameAndValue);
	                                        cometMsg.put("miscConnectionParams", lNameList);
	                                    });
	                                }
								}
								
							}
						}
					}
				}
	            }
	        }
	    }

	    /**
	     * Reversion and wait-to-revert attributes are accepted only for matching protection types.
	     * Plain names accept DPT_YCABLE, DPT_OPSA and DPT_OPSB; network names accept DPT_SNC_N;
	     * client names accept DPT_SNC_NC; OPSA names accept DPT_SERVER_PROTECTED_OPSA, DPT_OPSA
	     * and DPT_OPSB. Anything else returns false.
	     */
	    protected boolean validateProtectionType(String changedAttributeName, String displayProtectionType) {
	        boolean isValidProtectionType = false;
	        if (StringUtils.hasLength(changedAttributeName) && StringUtils.hasText(displayProtectionType)) {
	            switch (changedAttributeName) {
	            case "reversionMode":
	            case "wtrTime":
	            switch(displayProtectionType) {
	                case "DPT_YCABLE":
	                case "DPT_OPSA":
	                case "DPT_OPSB":
	                    isValidProtectionType = true;
	                    break;
	                default:
	                    break;
	                }
	                break;
	            case "networkReversionMode":
	            case "networkWtrTime":
	                if(displayProtectionType.equals("DPT_SNC_N")) { 
	                    isValidProtectionType = true;
	                }
	                break;
	            case "clientReversionMode":
	            case "clientWtrTime":
                    if(displayProtectionType.equals("DPT_SNC_NC")) { 
                        isValidProtectionType = true;
                    }
                    break;
	            case "opsarevertivemode":
                case "opsawaittorestore":
                switch(displayProtectionType) {
                    case "DPT_SERVER_PROTECTED_OPSA":
                    case "DPT_OPSA":
                    case "DPT_OPSB":
                        isValidProtectionType = true;
                        break;
                    default:
                        break;
                    }
                break;
                default:
                    break;
	            }
	        }
	        return isValidProtectionType;
	    }

	    /**
	     * For links, adds topology-uuid from the message or else the root topology, which is then
	     * cached in the message, and applies the link exclusions. Connectivity services and
	     * connections get their configured exclusions.
	     */
	    protected void populateInfoForAvc(TapiNotificationNotification lNotification, ElementTypeEnum aInElementType,
	            HashMap cometMsg) throws SQLException {
	        // Link
	        if (ElementTypeEnum.LINK.equals(aInElementType)) {
	            List<TapiCommonNameAndValue> listLink = lNotification.getAdditionalInfo();
	            TapiCommonNameAndValue lNameAndValue = new TapiCommonNameAndValue();
	            listLink.add(lNameAndValue);
	            // topologyUuid from the message, else from the database
	            lNameAndValue.setValueName("topology-uuid");
	            String topologyUuid = getAttrValue("topology-uuid", cometMsg);
	            if(!StringUtils.hasText(topologyUuid)) {
	            	topologyUuid = dbTaskManager.fetchRootTopologyUUID();
	            	cometMsg.put("topology-uuid", topologyUuid);  // setting topologyId in cometMsg,similar to other attributes
	            }
	            lNameAndValue.setValue(topologyUuid);
	           
	        }
	        if (ElementTypeEnum.LINK.equals(aInElementType)) {
	        	excludeAttributeForAdditionalInfo(lNotification);
	        	excludeAttributeForChangedAttribut(lNotification);
	        }
	        if (ElementTypeEnum.CONNECTIVITY_SERVICE.equals(aInElementType)) {
	            excludeAttributeForAdditionalInfoForCs(lNotification);
	            excludeAttributeForChangedAttributeForCS(lNotification);
	        }
	        if(ElementTypeEnum.CONNECTION.equals(aInElementType)) {
	            excludeAttributeForAdditionalInfoForConnection(lNotification);
	            excludeAttributeForChangedAttributeForConnection(lNotification);
	        }
	    }

	    /**
	     * Returns false after preparing a link available-capacity notification. That happens only
	     * when the message has Link_Available_Capacity but neither Connectivity_Service_Flag nor
	     * ChangedAttributeForTargetName; otherwise it returns true.
	     */
	    protected boolean populateAvailableCapacityForLink(List<TapiNotificationNotification> lNotificationMsgList,
	            NotificationMessage aInNotification) {
	    	if (!StringUtils.hasText(getAttrValue("Connectivity_Service_Flag", aInNotification.getCometMsg())) && !StringUtils.hasText(getAttrValue("ChangedAttributeForTargetName", aInNotification.getCometMsg()))
	    		&& StringUtils.hasText(getAttrValue("Link_Available_Capacity", aInNotification.getCometMsg()))) {
	                tapiNotifAvailabelCapacityUtil.prepareAvailableCapacityForLink(aInNotification, lNotificationMsgList);
	        	return false;
	        }

	        return true;
	    }

	    /**
	     * Removes entries whose names occur as substrings in the RemoveUnwantedAttributeFromCS
	     * string; a filter of "route,switch-control" removes "route". Additional-info must be
	     * non-null.
	     */
	    protected void excludeAttributeForAdditionalInfoForCs(TapiNotificationNotification lNotification) {
	        
	        List<TapiCommonNameAndValue> lList = lNotification.getAdditionalInfo();
	        List<TapiCommonNameAndValue> excludeList = new ArrayList<>();
	        for (TapiCommonNameAndValue tapiCommonNameAndValue : lList) {
	        	if (msgNotifFilter.get("RemoveUnwantedAttributeFromCS").contains(tapiCommonNameAndValue.getValueName()))
	            excludeList.add(tapiCommonNameAndValue);
	        }
	        
	        if(excludeList!=null && !excludeList.isEmpty()) {
	            if(lList!=null && !lList.isEmpty()) {
	                lList.removeAll(excludeList);
	                lNotification.setAdditionalInfo(lList);
	            }
	        }
	    }
	   
	  
	/**
	 * Applies the same substring filter to changed attributes, for attribute-value-changes only.
	 */
	protected void excludeAttributeForChangedAttributeForCS(TapiNotificationNotification lNotification) {
		if (TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE.name()
				.equals(lNotification.getNotificationType().name())) {
			List<TapiNotificationNameAndValueChange> lList = lNotification.getChangedAttributes();
			List<TapiNotificationNameAndValueChange> excludeList = new ArrayList<>();
			for (TapiNotificationNameAndValueChange tapiCommonNameAndValue : lList) {
				if (msgNotifFilter.get("RemoveUnwantedAttributeFromCS").contains(tapiCommonNameAndValue.getValueName()))
					excludeList.add(tapiCommonNameAndValue);
			}
			if (excludeList != null && !excludeList.isEmpty()) {
				if (lList != null && !lList.isEmpty()) {
					lList.removeAll(excludeList);
					lNotification.setChangedAttributes(lList);
				}
			}
		}

	}

    /**
     * Connection counterpart, using the RemoveUnwantedAttributeFromConnection string;
     * additional-info must be non-null.
     */
    protected void excludeAttributeForAdditionalInfoForConnection(TapiNotificationNotification lNotification) {
        
        List<TapiCommonNameAndValue> lList = lNotification.getAdditionalInfo();
        List<TapiCommonNameAndValue> excludeList = new ArrayList<>();
        for (TapiCommonNameAndValue tapiCommonNameAndValue : lList) {
        	if (msgNotifFilter.get("RemoveUnwantedAttributeFromConnection").contains(tapiCommonNameAndValue.getValueName()))
            excludeList.add(tapiCommonNameAndValue);
        }
        
        if(excludeList!=null && !excludeList.isEmpty()) {
            if(lList!=null && !lList.isEmpty()) {
                lList.removeAll(excludeList);
                lNotification.setAdditionalInfo(lList);
            }
        }
    }
   
  
/**
 * Connection counterpart for changed attributes, for attribute-value-changes only.
 */
protected void excludeAttributeForChangedAttributeForConnection(TapiNotificationNotification lNotification) {
	
	if (TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE.name()
			.equals(lNotification.getNotificationType().name())) {
		List<TapiNotificationNameAndValueChange> lList = lNotification.getChangedAttributes();
		List<TapiNotificationNameAndValueChange> excludeList = new ArrayList<>();
		for (TapiNotificationNameAndValueChange tapiCommonNameAndValue : lList) {
			if (msgNotifFilter.get("RemoveUnwantedAttributeFromConnection")
					.contains(tapiCommonNameAndValue.getValueName()))
				excludeList.add(tapiCommonNameAndValue);
		}
		if (excludeList != null && !excludeList.isEmpty()) {
			if (lList != null && !lList.isEmpty()) {
				lList.removeAll(excludeList);
				lNotification.setChangedAttributes(lList);
			}
		}
	}

}
	/**
	 * A value without a dot is an integer divisor of light_speed. With flag true, the band runs
	 * from light_speed/(f+10) to light_speed/(f-10), rounded, so 1550 gives 192174653 to
	 * 194670427. With flag false, the fixed inputs 1621 and 1461 give 183808987 to 206610929. A
	 * non-numeric value throws.
	 */
	public TapiPhotonicMediaSpectrumBand populateSupportableSpectrum(String frequency, Boolean flag) {
		if (StringUtils.hasText(frequency)) {
			if (!frequency.contains(".")) {
				double light_speed = 2.99792458 * 100000000000l;
				if (flag) {
					TapiPhotonicMediaSpectrumBand lTapiPhotonicMediaCentralFrequencyBand = populateTapiPhotonicMediaSpectrumBand(String.valueOf((int)Math.round(light_speed / (Integer.valueOf(frequency) + 10))),String.valueOf((int)Math.round(light_speed / (Integer.valueOf(frequency) - 10))));
					return lTapiPhotonicMediaCentralFrequencyBand;
				} else {
					TapiPhotonicMediaSpectrumBand lTapiPhotonicMediaCentralFrequencyBand = populateTapiPhotonicMediaSpectrumBand(String.valueOf((int)Math.round(light_speed / (Integer.valueOf(1621) + 10))),String.valueOf((int)Math.round(light_speed / (Integer.valueOf(1461) - 10))));
						
					return lTapiPhotonicMediaCentralFrequencyBand;
				}
			} else {
				// A dotted value is scaled as (10000+f)/100. "9300.5" gives 193.005, which lies in
				// [191.275, 196.075] and yields the band 191275000 to 196075000. "8800.0" gives
				// 188.0 and the band 186075000 to 190875000. "9100.0" gives 191.0, which lies in
				// neither range, so the result is null.
				double cUpperFrequency = 196.075;
				double cLowerFrequency = 191.275;
				double lLowerFrequency = 186.075;
				double lUpperFrequency = 190.875;
				Range<Double> cBandRange = Range.between(cLowerFrequency, cUpperFrequency);
				Range<Double> lBandRange = Range.between(lLowerFrequency, lUpperFrequency);
				float freq = Float.parseFloat(frequency);
				double freqValue = (10000 + freq) / 100.0;
				if(cBandRange.contains(freqValue)) {
					TapiPhotonicMediaSpectrumBand lTapiPhotonicMediaCentralFrequencyBand = populateTapiPhotonicMediaSpectrumBand(String.valueOf((int)Math.round(cLowerFrequency * 1000000)),String.valueOf((int)Math.round(cUpperFrequency * 1000000)));
						return lTapiPhotonicMediaCentralFrequencyBand;
				}else if(lBandRange.contains(freqValue)) {
					TapiPhotonicMediaSpectrumBand lTapiPhotonicMediaCentralFrequencyBand = populateTapiPhotonicMediaSpectrumBand(String.valueOf((int)Math.round(lLowerFrequency * 1000000)),String.valueOf((int)Math.round(lUpperFrequency * 1000000)));
						return lTapiPhotonicMediaCentralFrequencyBand;
				}
						
			}
		}
		return null;
	}

	/**
	 * Parses both bounds as ints and sets an UNSPECIFIED grid constraint; non-numeric bounds throw
	 * NumberFormatException.
	 */
	public TapiPhotonicMediaSpectrumBand populateTapiPhotonicMediaSpectrumBand(String lowerFreq, String upperFreq) {
		TapiPhotonicMediaSpectrumBand centralFrequencyBand = new TapiPhotonicMediaSpectrumBand();
		centralFrequencyBand.setLowerFrequency(Integer.parseInt(lowerFreq));
		centralFrequencyBand.setUpperFrequency(Integer.parseInt(upperFreq));
		TapiPhotonicMediaFrequencyConstraint lTapiPhotonicMediaFrequencyConstraint = new TapiPhotonicMediaFrequencyConstraint();
		lTapiPhotonicMediaFrequencyConstraint.setGridType(TapiPhotonicMediaGridType.UNSPECIFIED);
		centralFrequencyBand.setFrequencyConstraint(lTapiPhotonicMediaFrequencyConstraint);
		return centralFrequencyBand;
	}
	
	/**
	 * Rebuilds a connectivity service's changed attributes from keys set by
	 * populateChangedAttributeForModifyEvent, discarding entries already present. Reversion mode
	 * and wait-to-revert must first pass the OPSA checks. FEC types become end-point changes, and
	 * miscConnectionParams are appended.
	 */
	private void populateChangedAttributeForCS(HashMap cometMsg, TapiNotificationNotification lNotification) {
		List<TapiNotificationNameAndValueChange> lUpdatedList = lNotification.getChangedAttributes();
		lUpdatedList = new ArrayList<TapiNotificationNameAndValueChange>();
		lNotification.setChangedAttributes(lUpdatedList);
		if (cometMsg.containsKey("reversion-mode")) {
            boolean isValidReversionMode=false;
            isValidReversionMode = isValidOPSAReversionMode(cometMsg, ElementTypeEnum.CONNECTIVITY_SERVICE);
            if(isValidReversionMode) {
			TapiConnectivityReversionMode reversionMode = (TapiConnectivityReversionMode) cometMsg
					.get("reversion-mode");
			populateChangedAttributeInfo(lNotification, "reversion-mode",
					reversionMode.name());
		}
        }
		if (cometMsg.containsKey("hold-off-time")) {
			Integer holdOffTime = (Integer) cometMsg.get("hold-off-time");
			populateChangedAttributeInfo(lNotification, "hold-off-time",
					String.valueOf(holdOffTime));

		}
		if (cometMsg.containsKey("wait-to-revert-time")) {
            boolean isValidRestoreTime=false;
            isValidRestoreTime = validateOPSARestoreTime(cometMsg, ElementTypeEnum.CONNECTIVITY_SERVICE);
            if(isValidRestoreTime) {
            Integer wtrTime = (Integer) cometMsg.get("wait-to-revert-time");
			populateChangedAttributeInfo(lNotification, "wait-to-revert-time",
					String.valueOf(wtrTime));
            }
		}
		
		if (cometMsg.containsKey("is-coordinated-switching-both-ends")) {
			Boolean isCoordinatedSwitchingBothEnds = (Boolean) cometMsg.get(
					"is-coordinated-switching-both-ends");
			populateChangedAttributeInfo(lNotification, "is-coordinated-switching-both-ends",
					String.valueOf(isCoordinatedSwitchingBothEnds));

		}
		if (cometMsg.containsKey("ALARM_PROFILE")) {
			String alarmEnabling = (String) cometMsg.get("ALARM_PROFILE");
			populateChangedAttributeInfo(lNotification, "ALARM_PROFILE", alarmEnabling);

		}
		if (cometMsg.containsKey("A_END_FEC_TYPE")) {
			setEndPointChangeForFec(cometMsg, lNotification, "A_END_FEC_TYPE");
		}
		if (cometMsg.containsKey("Z_END_FEC_TYPE")) {
			setEndPointChangeForFec(cometMsg, lNotification, "Z_END_FEC_TYPE");

		}

		List<TapiNotificationNameAndValueChange> tapiCommonNameValueList = new ArrayList<TapiNotificationNameAndValueChange>();
		if (cometMsg.containsKey("miscConnectionParams")) {
			for (TapiCommonNameAndValue tapiCommonNameAndValue : (List<TapiCommonNameAndValue>) cometMsg
					.get("miscConnectionParams")) {
				TapiNotificationNameAndValueChange tapiNotificationNameAndValueChange = new TapiNotificationNameAndValueChange();
				tapiNotificationNameAndValueChange.setValueName(tapiCommonNameAndValue.getValueName());
				tapiNotificationNameAndValueChange.setNewValue(tapiCommonNameAndValue.getValue());
				tapiCommonNameValueList.add(tapiNotificationNameAndValueChange);
			}
			if (tapiCommonNameValueList != null && !tapiCommonNameValueList.isEmpty()) {
				lUpdatedList = lNotification.getChangedAttributes();
				lUpdatedList.addAll(tapiCommonNameValueList);
				lNotification.setChangedAttributes(lUpdatedList);
			}

		}

	}

	/**
	 * Reports an end-point change whose name list has one entry, keyed by the FEC key
	 * (A_END_FEC_TYPE or Z_END_FEC_TYPE), valued with the message value or USE_NE_VALUE.
	 */
	private void setEndPointChangeForFec(HashMap cometMsg, TapiNotificationNotification lNotification, String FecType) {

		TapiConnectivityConnectivityServiceEndPoint lTapiConnectivityConnectivityServiceEndPoint = new TapiConnectivityConnectivityServiceEndPoint();

		String fecTypeValue = (String) cometMsg.get(FecType);
		TapiCommonNameAndValue tapiCommonNameAndValue = new TapiCommonNameAndValue();
		tapiCommonNameAndValue.setValueName(FecType);

		if (StringUtils.hasText(fecTypeValue)) {
			tapiCommonNameAndValue.setValue(fecTypeValue);
		} else {
			tapiCommonNameAndValue.setValue("USE_NE_VALUE"); // If FEC Type is not present in CometMsg, set to "use ne value"
		}

		List<TapiCommonNameAndValue> list = new ArrayList<TapiCommonNameAndValue>();
		list.add(tapiCommonNameAndValue);

		lTapiConnectivityConnectivityServiceEndPoint.setName(list);

		try {
			populateChangedAttributeInfo(lNotification, "end-point",
					new ObjectMapper().writeValueAsString((lTapiConnectivityConnectivityServiceEndPoint)));
		} catch (JsonProcessingException e) {
			logger.warn("Execption while parsing Connectivity Service A_END_FEC_TYPE attribute. connectionid:{}, Exception {}", lNotification.getTargetObjectIdentifier(), e);
		}
	}
    
	/**
	 * Parsed modify attributes go to the switch-control path; other messages go to the generic
	 * connection-change path.
	 */
	protected void generateTapiConnectionMessageForAvc(List<TapiNotificationNotification> lNotificationMsgList,
			NotificationMessage aInNotification, ElementTypeEnum connectivityService) {

		if(StringUtils.hasText(getAttrValue("avcChangedAttributesParsed", aInNotification.getCometMsg()))) {
			generateTapiConformanceMessageForConnectionAvc(lNotificationMsgList,aInNotification);
		} else {
			generateTapiConformanceMessageForAvc(lNotificationMsgList, aInNotification, ElementTypeEnum.CONNECTION);
		}
    }

    /**
     * After the generic pass, every connection notification in the list gets its changed
     * attributes rebuilt from the message. Validated reversion mode, hold-off time and
     * wait-to-revert are combined into one switch-control JSON, and miscConnectionParams are
     * added. A connection left with no changes is removed from the list.
     */
    private void generateTapiConformanceMessageForConnectionAvc(List<TapiNotificationNotification> lNotificationMsgList, NotificationMessage aInNotification) {

		generateTapiConformanceMessageForAvc(lNotificationMsgList, aInNotification, ElementTypeEnum.CONNECTION);
    	List<TapiNotificationNotification> notifListToBeExcluded = new ArrayList<TapiNotificationNotification>();
    	for (TapiNotificationNotification lNotification : lNotificationMsgList) {
			if (lNotification.getTargetObjectType().name().equals(TapiNotificationObjectType.CONNECTION.name())) {
				HashMap cometMsg = aInNotification.getCometMsg();
				TapiConnectivityReversionMode reversionMode = null;
				Integer holdOffTime = null;
				Integer wtrTime = null;
				
				if (cometMsg.containsKey("reversion-mode")) {
					boolean isValidReversionMode =  isValidOPSAReversionMode(cometMsg,ElementTypeEnum.CONNECTION);
					if(isValidReversionMode) {
						reversionMode = (TapiConnectivityReversionMode) cometMsg
								.get("reversion-mode");
					}
				} 
				if (cometMsg.containsKey("hold-off-time")) {
					holdOffTime =  (Integer) cometMsg
							.get("hold-off-time");
				}
				
				if (cometMsg.containsKey("wait-to-revert-time")) {
					boolean isValidRestoreTime = validateOPSARestoreTime(cometMsg,ElementTypeEnum.CONNECTION);
					if(isValidRestoreTime) {
						wtrTime = (Integer) cometMsg
								.get("wait-to-revert-time");
					}
				}
				
				// switch-control is emitted only when at least one of the three values survived
				// validation.
				boolean isSwitchControlAttributePresent = (reversionMode != null || holdOffTime != null || wtrTime != null);		
								
		        List<TapiNotificationNameAndValueChange> tapiCommonNameValueChangedAttributeList = null;
		        tapiCommonNameValueChangedAttributeList = new ArrayList<TapiNotificationNameAndValueChange>();
		        
                TapiNotificationNameAndValueChange switchControltapiCommonNameAndValue = new TapiNotificationNameAndValueChange();
				
				if(isSwitchControlAttributePresent) {
					
					TapiConnectivitySwitchControl switchControl = new TapiConnectivitySwitchControl();
					
					if(reversionMode != null) {
						switchControl.setReversionMode(reversionMode);
					}
					
					if(null !=  holdOffTime) {
						switchControl.setHoldOffTime(holdOffTime);
					}
					
					if(null !=  wtrTime) {
						switchControl.setWaitToRevertTime(wtrTime);
					}
					
					try {
						String lSwitch = new ObjectMapper().writeValueAsString((switchControl));
						switchControltapiCommonNameAndValue.setValueName("switch-control");
						switchControltapiCommonNameAndValue.setNewValue(lSwitch);
						tapiCommonNameValueChangedAttributeList.add(switchControltapiCommonNameAndValue);
					} catch (JsonProcessingException e) {
						logger.warn("Exception while parsing switch control : {}", e);
					}
				}
				
				if(cometMsg.containsKey("miscConnectionParams")) {
					List<TapiCommonNameAndValue> miscNameValueList = (List<TapiCommonNameAndValue>) cometMsg.get("miscConnectionParams");
					if (miscNameValueList != null && !miscNameValueList.isEmpty()) {
						for (TapiCommonNameAndValue miscNameValue : miscNameValueList) {
							TapiNotificationNameAndValueChange miscNameValueChange = new TapiNotificationNameAndValueChange();
							miscNameValueChange.setValueName(miscNameValue.getValueName());
							miscNameValueChange.setNewValue(miscNameValue.getValue());
							tapiCommonNameValueChangedAttributeList.add(miscNameValueChange);
						}
					}
				}
				//Avoid an empty changedAttribute Json Node
				if(tapiCommonNameValueChangedAttributeList != null && tapiCommonNameValueChangedAttributeList.isEmpty()) {
					notifListToBeExcluded.add(lNotification);
				} else {
					lNotification.setChangedAttributes(tapiCommonNameValueChangedAttributeList);
				}				
			}
		}
    	if(!notifListToBeExcluded.isEmpty()) {
    		lNotificationMsgList.removeAll(notifListToBeExcluded);
    	}
    }
    
	/**
	 * Connectivity-service counterpart. Each service notification's changed attributes are rebuilt
	 * by populateChangedAttributeForCS, and those left empty are removed from the list.
	 */
	private void generateTapiConformanceMessageForCSAvcChangedAttr(List<TapiNotificationNotification> lNotificationMsgList,
			NotificationMessage aInNotification) {
		
		generateTapiConformanceMessageForAvc(lNotificationMsgList, aInNotification, ElementTypeEnum.CONNECTIVITY_SERVICE);
		HashMap cometMsg = aInNotification.getCometMsg();
		List<TapiNotificationNotification> notifListToBeExcluded = new ArrayList<TapiNotificationNotification>();
		
		///Populate the information for each Connectivity Service
		for (TapiNotificationNotification lNotification : lNotificationMsgList) {
			if (lNotification.getTargetObjectType().name().equals(TapiNotificationObjectType.CONNECTIVITY_SERVICE.name())) {
				
				//Populate attribute change node
				populateChangedAttributeForCS(cometMsg, lNotification);

				//Avoid an empty changedAttribute Json Node
				if (lNotification.getChangedAttributes() == null || (lNotification.getChangedAttributes() != null && lNotification.getChangedAttributes().isEmpty())) {
					notifListToBeExcluded.add(lNotification);
				}
			}
		}
		if(!notifListToBeExcluded.isEmpty()) {
    		lNotificationMsgList.removeAll(notifListToBeExcluded);
    	}
	}
	
	/**
	 * Wait-to-restore is valid unless the OPSA flag is TRUE and the protection type rules it out.
	 * DPT_OPSA is rejected for connectivity services and DPT_SERVER_PROTECTED_OPSA for
	 * connections; DPT_OPSB stays valid for both.
	 */
	private boolean validateOPSARestoreTime(HashMap cometMsg, ElementTypeEnum elementTypeEnum) {
		boolean isValidWaitToRestoreTime = true;
		if (cometMsg.containsKey("isopsawaittorestore")
				&& cometMsg.containsKey("displayProtectionType")) {
			String isOpsaWaitToRestoreTime = (String) cometMsg.get("isopsawaittorestore");
			if (StringUtils.hasText(isOpsaWaitToRestoreTime) && isOpsaWaitToRestoreTime.equals("TRUE")) {
				String displayProtectionType = (String) cometMsg.get("displayProtectionType");
				if (StringUtils.hasText(displayProtectionType)) {
					switch (displayProtectionType) {
					case "DPT_OPSA":
						if (elementTypeEnum.equals(ElementTypeEnum.CONNECTIVITY_SERVICE)) {
							isValidWaitToRestoreTime = false;
						}
						break;
					case "DPT_SERVER_PROTECTED_OPSA":
						if (elementTypeEnum.equals(ElementTypeEnum.CONNECTION)) {
							isValidWaitToRestoreTime = false;
						}
						break;
					default:
						break;

					}
				}
			}
		}
		return isValidWaitToRestoreTime;
	}

	/**
	 * Same rule as validateOPSARestoreTime, but keyed on isopsaRevertiveMode.
	 */
	private boolean isValidOPSAReversionMode(HashMap cometMsg, ElementTypeEnum elementTypeEnum) {
		logger.debug("Check if reversion mode is valid using message:{}", cometMsg);
		boolean isValidReversionMode = true;
		if (cometMsg.containsKey("isopsaRevertiveMode")
				&& cometMsg.containsKey("displayProtectionType")) {
			String isOpsaReversionMode = (String) cometMsg.get("isopsaRevertiveMode");
			if (StringUtils.hasText(isOpsaReversionMode) && isOpsaReversionMode.equals("TRUE")) {
				String displayProtectionType = (String) cometMsg.get("displayProtectionType");
				if (StringUtils.hasText(displayProtectionType)) {
					switch (displayProtectionType) {
					case "DPT_OPSA":
						if (elementTypeEnum.equals(ElementTypeEnum.CONNECTIVITY_SERVICE)) {
							isValidReversionMode = false;
						}
						break;
					case "DPT_SERVER_PROTECTED_OPSA":
						if (elementTypeEnum.equals(ElementTypeEnum.CONNECTION)) {
							isValidReversionMode = false;
						}
						break;
					default:
						break;
					}
				}
			}
		}
		return isValidReversionMode;
	}

	
	/**
	 * Fixed-frequency SIP spec with two bands, L first and then C: 186075000 to 190875000, and
	 * 191275000 to 196075000.
	 */
	public TapiPhotonicMediaMediaChannelServiceInterfacePointSpec populateTapiPhotonicMediaMediaChannelServiceInterfacePointSpecForFixedFrequency(){
		TapiPhotonicMediaMediaChannelServiceInterfacePointSpec lTapiPhotonicMediaMediaChannelServiceInterfacePointSpec = new TapiPhotonicMediaMediaChannelServiceInterfacePointSpec();
		TapiPhotonicMediaMediaChannelPoolCapabilityPac lTapiPhotonicMediaMediaChannelPoolCapabilityPac = new TapiPhotonicMediaMediaChannelPoolCapabilityPac();
		List<TapiPhotonicMediaSpectrumBand> lListTapiPhotonicMediaSpectrumBand = new ArrayList<>();
		TapiPhotonicMediaSpectrumBand lTapiPhotonicMediaSpectrumBand = populateSupportableSpectrumForFixedFrequency("186.075", "190.875");
		lListTapiPhotonicMediaSpectrumBand.add(lTapiPhotonicMediaSpectrumBand);
		lTapiPhotonicMediaSpectrumBand = populateSupportableSpectrumForFixedFrequency("191.275", "196.075");
		lListTapiPhotonicMediaSpectrumBand.add(lTapiPhotonicMediaSpectrumBand);
		lTapiPhotonicMediaMediaChannelPoolCapabilityPac.setSupportableSpectrum(lListTapiPhotonicMediaSpectrumBand);
		if(lTapiPhotonicMediaMediaChannelPoolCapabilityPac!=null){
			lTapiPhotonicMediaMediaChannelServiceInterfacePointSpec.setMcPool(lTapiPhotonicMediaMediaChannelPoolCapabilityPac);
			return lTapiPhotonicMediaMediaChannelServiceInterfacePointSpec;
		}
		return null;
	}
	
	
	
	/**
	 * For example, "191.275" becomes 191275000; the scaled value must fit in an int.
	 */
	private TapiPhotonicMediaSpectrumBand populateSupportableSpectrumForFixedFrequency(String lowerFrequency, String upperFrequency)
	{
		logger.info("Populate supportable spectrum using lower frequency:{} and upper frequency:{}", lowerFrequency, upperFrequency);
		// Scale the given frequencies by one million and round them to whole numbers
		TapiPhotonicMediaSpectrumBand lTapiPhotonicMediaCentralFrequencyBand = populateTapiPhotonicMediaSpectrumBand(
		    String.valueOf((int)Math.round(Double.parseDouble(lowerFrequency) * 1000000)),
		    String.valueOf((int)Math.round(Double.parseDouble(upperFrequency) * 1000000)));
		return lTapiPhotonicMediaCentralFrequencyBand;
	}
	

	/**
	 * DEFAULTREROUTING "1" means dynamic and "2" pre-computed. Any non-null PROTECTIONTYPE other
	 * than "0" or "1" counts as protected. Precedence: protected with dynamic, protected with
	 * pre-computed, dynamic, protected, pre-computed. For example, "1" with "3" gives
	 * ONE_PLUS_ONE_PROTECTION_WITH_DYNAMIC_RESTORATION. No match gives NO_PROTECTION with NA.
	 */
	private TapiTopologyResilienceType updateAsonAttributes(HashMap<String, String> lAsonAttr) throws SQLException {
		logger.info("Update ASON attributes using data:{}",lAsonAttr);
		String defaultrerouting = lAsonAttr.get("DEFAULTREROUTING");
        boolean isDynamicRestoration = defaultrerouting != null && defaultrerouting.equals("1") ? true : false;
        boolean isPrecomputedRestoration = defaultrerouting != null && defaultrerouting.equals("2") ? true : false;
        boolean isNoRestoration = defaultrerouting != null && defaultrerouting.equals("0") ? true : false;
        
        String nfmtProtection = lAsonAttr.get("PROTECTIONTYPE");
        boolean isNfmtProtectionEnabled = nfmtProtection != null && !(nfmtProtection.equals("0")) && !(nfmtProtection.equals("1")) ? true : false;
		
        TapiTopologyProtectionType protectionType = null;
		if (isDynamicRestoration && isNfmtProtectionEnabled) {
			protectionType = TapiTopologyProtectionType.ONE_PLUS_ONE_PROTECTION_WITH_DYNAMIC_RESTORATION;
		} else if (isPrecomputedRestoration && isNfmtProtectionEnabled) {
			protectionType = TapiTopologyProtectionType.ONE_PLUS_ONE_PROTECTION_WITH_PRE_COMPUTED_RESTORATION;
		} else if (isDynamicRestoration) {
			protectionType = TapiTopologyProtectionType.DYNAMIC_RESTORATION;
		} else if (isNfmtProtectionEnabled) {
			protectionType = TapiTopologyProtectionType.ONE_PLUS_ONE_PROTECTION;
		} else if (isPrecomputedRestoration) {
			protectionType = TapiTopologyProtectionType.PRE_COMPUTED_RESTORATION;
		}
		if (protectionType != null) {
			TapiTopologyResilienceType tapiTopologyResilienceType = new TapiTopologyResilienceType();
			tapiTopologyResilienceType.setProtectionType(protectionType);
			// Restoration types get PER_DOMAIN_RESTORATION. Plain protection, or a null
			// DEFAULTREROUTING, gets NA; for example, null rerouting with PROTECTIONTYPE "3" gives
			// ONE_PLUS_ONE_PROTECTION with NA.
			if (defaultrerouting != null) {
				switch (protectionType) {
				case NO_PROTECTION:
				case ONE_PLUS_ONE_PROTECTION:
					tapiTopologyResilienceType.setRestorationPolicy(TapiTopologyRestorationPolicy.NA);
					break;
				case DYNAMIC_RESTORATION:
				case PRE_COMPUTED_RESTORATION:
				case ONE_PLUS_ONE_PROTECTION_WITH_DYNAMIC_RESTORATION:
				case ONE_PLUS_ONE_PROTECTION_WITH_PRE_COMPUTED_RESTORATION:
					tapiTopologyResilienceType.setRestorationPolicy(TapiTopologyRestorationPolicy.PER_DOMAIN_RESTORATION);
					break;
				default:
					tapiTopologyResilienceType.setRestorationPolicy(TapiTopologyRestorationPolicy.NA);
				}
			} else {
				tapiTopologyResilienceType.setRestorationPolicy(TapiTopologyRestorationPolicy.NA);
			}
			return tapiTopologyResilienceType;
		} else {
			TapiTopologyResilienceType tapiTopologyResilienceType = new TapiTopologyResilienceType();
			tapiTopologyResilienceType.setProtectionType(TapiTopologyProtectionType.NO_PROTECTION);
			tapiTopologyResilienceType.setRestorationPolicy(TapiTopologyRestorationPolicy.NA);
			return tapiTopologyResilienceType;

		}
	}
	
	

	
	/**
	 * Checks ENE-flagged link ends against the link layer rate. It returns true without a layer
	 * rate, without ENE-flagged ends, or after any exception.
	 */
	public boolean isValidEneEndPoint(HashMap cometMsg, String layerrate) {
	    logger.info("Evaluation valid ENE endpoint for cometMsg:{} and layerrate:{}", cometMsg, layerrate);
	    try {
	        if (StringUtils.hasText(layerrate)) {
	            Set<String> lTpidSet = new HashSet<String>();
	            
	            String aTpid = getAttrValue("ATPID", cometMsg);
	            String a1Tpid = getAttrValue("A1TPID", cometMsg);
	            String zTpid = getAttrValue("ZTPID", cometMsg);
	            String z1Tpid = getAttrValue("Z1TPID", cometMsg);
	            
	            String aEneTpid = getAttrValue("AENETPID", cometMsg);
	            String zEneTpid = getAttrValue("ZENETPID", cometMsg);
	            String a2EneTpid = getAttrValue("A2ENETPID", cometMsg);
	            String z2EneTpid = getAttrValue("Z2ENETPID", cometMsg);
	            
	            if(StringUtils.hasText(aTpid) && StringUtils.hasText(aEneTpid) && "TRUE".equals(aEneTpid)) {
	                lTpidSet.add(getAttrValue("aPortId", cometMsg));
	            }
	            if(StringUtils.hasText(a1Tpid) && StringUtils.hasText(a2EneTpid) && "TRUE".equals(a2EneTpid)) {
	                lTpidSet.add(getAttrValue("a2PortId", cometMsg));
	            }
	            if(StringUtils.hasText(zTpid) && StringUtils.hasText(zEneTpid) && "TRUE".equals(zEneTpid)) {
	                lTpidSet.add(getAttrValue("zPortId", cometMsg));
	            }
	            if(StringUtils.hasText(z1Tpid) && StringUtils.hasText(z2EneTpid) && "TRUE".equals(z2EneTpid)) {
	                lTpidSet.add(getAttrValue("z2PortId", cometMsg));
	            }
	            
	            Boolean isValid = true;
	            int count = 0;
	            if(lTpidSet!=null && !lTpidSet.isEmpty()) {
	                List<String> lLayerSet = dbTaskManager.validateEneEndPoint(lTpidSet);
	                // An end point is invalid once no matching layer has been found for a link, unless the layer rate is DSR
	                for (String layerForLink : lLayerSet) {
	                    // For each returned layer list, counts the entries contained (ignoring
	                    // case) in the link rate. For example, rate "ODU4" and list "OTU4,ODU4"
	                    // count 1, while list "OCH" counts 0 and stops with false.
	                    count = 0;
	                    String[] lLayer = layerForLink.split(",");
	                    for (String layer : lLayer) {
	                        if (layerrate.toUpperCase().contains(layer.toUpperCase())) {
	                            count++;
	                        }
	                    }
	                    if (count == 0 && !(layerrate.equalsIgnoreCase("DSR"))) {
	                        isValid = false;
	                        break;
	                    } else {
	                        isValid = true;
	                    }
	                }
	            }
	            return isValid;
	        } else {
	            return true;
	        }
	    } catch (Exception ex) {
	        logger.warn("Exception while fetching end point details for link:{}", ex);
	        return true;
	    }    
	}
}
