package com.nokia.nrct.tapi.notif.service.handlers;
import com.nokia.nrct.tapi.common.utils.CacheIdentifierUuidForTapiObjects;
import com.nokia.nrct.tapi.common.utils.TapiCommonGetCardTypes;
import com.nokia.nrct.tapi.common.uuid.dao.TapiUuidFdnMapperDao;
import com.nokia.nrct.tapi.common.uuid.entity.TapiNodeEdgePointUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.entity.TapiNodeUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotificationType;
import com.nokia.nrct.tapi.model.model.proprietary.TapiCacheObjectModel;
import com.nokia.nrct.tapi.notif.service.NotificationMessage;
import com.nokia.nrct.tapi.notif.utils.CometUtil;

import jakarta.annotation.Resource;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.validation.ConstraintViolationException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.util.StringUtils;

public abstract class AbstractEventNotifCommonChannelHandler extends AbstractOmsMessageBaseHandler{
	
private static final Logger logger = LoggerFactory.getLogger(AbstractEventNotifCommonChannelHandler.class.getName());
	
	@Resource
	@Qualifier("cardType") 
	private Map<String, String> cardType;
	
	@Qualifier("tapiNotificationUuidFdnMapperDaoImpl")
	@Autowired
	private TapiUuidFdnMapperDao tapiUuidFdnMapperDaoImpl;
	
	@Autowired
	private CacheIdentifierUuidForTapiObjects tapiNEPLookUpCache;
	
	@Resource
	@Qualifier("electricalShelfIdentifier")
	private Map<String, String> electricalShelfIdentifier;
	
	/**
	 * This method generates Node Edge Point.
	 * @param aInNotification - model object
	 * @return Notification list
	 */
	protected List<TapiNotificationNotification> generateNEPForLink(NotificationMessage aInNotification,
			String portName, String neName, String tpid, String portType) {
		// Returns an empty list when the link has no NEP details or no usable card and NE id.
		logger.info("Generating NEP for link based on portName:{}, NEName:{}, tpid:{}, portType:{}", portName, neName, tpid, portType);
		List<TapiNotificationNotification> lNotificationMsgList = new ArrayList<TapiNotificationNotification>();
		try {
			HashMap<String, String> lListNep = dbTaskManager.getNEPDetailsForLink(tpid);
			if (lListNep != null && !lListNep.isEmpty()) {
				String neId = lListNep.get("neId");
				String cardName = lListNep.get("cardName");
				// This can replace cardName with a query marker, which decides which parameter
				// builder is used below.
				cardName = populateMatrixCardName(lListNep, cardName, neId,
						aInNotification.getCometMsg());
				String model = lListNep.get("MODEL");
				// This is written before the card checks, so cometMsg gets the TPID even when no
				// NEP is produced.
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
							lMapNode.put("cardName", cardName);
							lMapNode.put("neId", neId);
							lMapNode.put("neName", lListNep.get("neName"));
							lMapNode.put("MODEL", model);
							// An NEP without a UUID is new, so a creation notification is built
							// for it.
							if (!StringUtils.hasText(lMapNode.get("NODE_EDGE_POINT_UUID"))) {
								TapiNotificationNotification lNotifications = generateNodeEdgePointNotification(aInNotification, lMapNode,
										portName, lNotificationMsgList);
								if (lNotifications != null) {
									// The key is portType plus "uuid", e.g. "X" becomes "Xuuid".
									// When several NEPs are created, the last non-null one wins.
									aInNotification.getCometMsg().put(portType.concat("uuid"), lNotifications.getTargetObjectIdentifier());
									lNotificationMsgList.add(lNotifications);
								}
							} else if (StringUtils.hasText(lMapNode.get("NODE_EDGE_POINT_UUID")) && StringUtils.hasText(lMapNode.get("TAPI_NEP_QUALIFIER")) && StringUtils.hasText(lMapNode.get("NEP_QUALIFIER")) && StringUtils.hasText(lMapNode.get("LAYERRATENAME")) && "ODU".equalsIgnoreCase(lMapNode.get("LAYERRATENAME").toUpperCase(Locale.ENGLISH))) {
								String tapiNepQualifier = lMapNode.get("TAPI_NEP_QUALIFIER");
								String nepQualifier = lMapNode.get("NEP_QUALIFIER");
								// Qualifiers are compared ignoring case. "OCHT".startsWith(q) is
								// true when q is a prefix of "OCHT", e.g. "OCH", so such
								// qualifiers never get a qualifier notification.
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
			// Any failure is only logged, and the notifications built so far are still returned.
			logger.warn("Exception while creating Node Edge Point:{}", ex);
		}
		return lNotificationMsgList;
	}
	
	/**
	 * The three query markers use slot-based parameters and every other card uses port-name based
	 * ones. A null result makes the caller skip the NEP query.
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
	 * Returns a query marker (TRANSPONDERQUERY, PHNQUERY, OCSQUERY) in place of the card name for
	 * matching slots, else the given name. It also puts SLOTINFO and possibly
	 * MATRIX_PORT_NODE_UUID into cometMsg.
	 */
	private String populateMatrixCardName(HashMap<String, String> lListNep, String cardName, String neId, HashMap cometMsg) {
		logger.debug("Populate matrix card name for card:{}, NEID:{}, lListNep:{}", cardName, neId, lListNep);
		String networkValue = lListNep.get("NETWORKVALUE");
		String slotInfo = lListNep.get("SLOTINFO");
		
		// This is a substring test, so any SLOTINFO containing "71" or "72" anywhere takes this
		// path, e.g. "171/3" too.
		if (StringUtils.hasText(slotInfo) && (slotInfo.contains("71") || slotInfo.contains("72"))) {
			cometMsg.put("SLOTINFO", lListNep.get("SLOTINFO"));
			if (StringUtils.hasText(networkValue)) {
				if (!"UNV32".equals(networkValue) && !"PSIMSHELF".equals(networkValue) && !"PSI2MSHELF".equals(networkValue)) {
					// contains() here matches a substring of the configured shelf-type string, not
					// an element of a list.
					if (electricalShelfIdentifier.get("phn_shelf_types").contains(networkValue)){
						cardName = "PHNQUERY";
					} else {
						cardName = "OCSQUERY";
					}
				} else {
					cardName = "TRANSPONDERQUERY";
				}
			} else {
				// Without NETWORKVALUE the card name is resolved through the shelf node record.
				// For neId "5" and slotInfo "72/3" the FDN is prefix+"5-SHELF-1-72" for the model
				// checked below, else prefix+"5-SHELF-72". With no record found, the name is left
				// unchanged.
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
	 * Splits on "-". "X-1-2-3-4" gives rack 1, shelf 2, slot 3, port 4, or shelf 1, slot 2, port 3
	 * for PHN cards. "X-2-3-4" gives shelf 2, slot 3, port 4. Fewer than four parts throws.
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
	 * For slotInfo "2/7" the shelf is 2 and the slot is 7, with rack fixed at "1" and an empty
	 * port. Without a "/" this returns null.
	 */
	private Map<String, String> getNodeEdgePointQueryParam(String neId, HashMap<String, String> lListNep) {
		logger.debug("Get NEP Query params based on NEID:{}, lListNep:{}", neId, lListNep);
		String slotInfo = lListNep.get("SLOTINFO");
		String tpid = lListNep.get("TPID");
		if(StringUtils.hasText(slotInfo) && slotInfo.contains("/")) {
		     String[] lListEqName = slotInfo.split("/");
		     Map<String, String> mapParams = new HashMap<String, String>();
		     mapParams.put("ExcludedCardType", cardType.get("ExcludeL2Cards"));
		     // For example, "A,B" and "C" give "A,B,C". A missing key throws on concat.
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
		// Four cases: no UUID on creation inserts a record; a UUID on creation may only refresh
		// the identifier; a UUID on attribute change reuses the UUID; anything else is dropped and
		// returns null.
		if(lListNep.get("NODE_EDGE_POINT_UUID") == null && lNotification.getNotificationType().name().equals(TapiNotificationNotificationType.OBJECT_CREATION.name())) {
			String parentUuid = null;
			if(lListNep.get("NODE_UUID") != null) {
				parentUuid = lListNep.get("NODE_UUID");
			} else {
				parentUuid = getParentUuidForNEP(lListNep.get("TPNATIVENAME"), lListNep.get("cardName"), lListNep.get("tpId"), lNotification,
						lNotificationMessage, lNotificationMsgList);
			}
			
			// This check runs after the parent lookup and before the insert. When it repoints an
			// existing row, null is returned and no new record is created.
			if(isNepBelongsToVirtualConnection(lListNep)){
				return null;
			}
			
			// Without a parent no record is created. Only an "lport" ODUC FDN gets its stored
			// identifier refreshed.
			if (StringUtils.hasText(parentUuid)) {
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
					// The cache and the extra parent details are only updated when the insert
					// reports success. Otherwise targetUuid stays null.
					if(tapiUuidFdnMapperDaoImpl.createRecord(edgePointUuidFdnMapper)){
						getAdditionalInfoForNEPDetails(lNotification, parentUuid);
						tapiNEPLookUpCache.AddEntryInTapiCache(ElementTypeEnum.NODE_EDGE_POINT, edgePointUuidFdnMapper.getIdentifier(), new TapiCacheObjectModel(edgePointUuidFdnMapper.getFdn(), edgePointUuidFdnMapper.getUuid(), edgePointUuidFdnMapper.getIdentifier(), edgePointUuidFdnMapper.getParentuuid()));
						targetUuid = edgePointUuidFdnMapper.getUuid();						
					}
				}catch (DataIntegrityViolationException | ConstraintViolationException e) {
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
				String fdn = lListNep.get("NODE_EDGE_POINT_FDN");
				String identifier = lListNep.get("tpId");
				if(fdn != null && fdn.contains("lport") && fdn.contains("ODUC")) {
					updateIdentifier(fdn, identifier);
					logger.debug("update nep identifier in db for ODUC fdn : {} , identifier : {} ",fdn,identifier);
					
				}
			}
		} else if(lListNep.get("NODE_EDGE_POINT_UUID") != null && lNotification.getNotificationType().name().equals(TapiNotificationNotificationType.OBJECT_CREATION.name())) {
			
			String tptype = lListNep.get("TPTYPE");
			// Only TPTYPE "2" with a differing tpId gets its identifier rewritten by uuid. The
			// return stays null, so an already known NEP yields no creation notification.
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
			targetUuid = lListNep.get("NODE_EDGE_POINT_UUID");
			
			getAdditionalInfoForNEPDetails(lNotification, lListNep.get("NODE_UUID"));
		} else {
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
		// Only ODU "lport" FDNs that do not already contain their own tpId can replace a virtual
		// NEP. Any other FDN returns false at once and no database call is made.
		if(!(fdn.contains("ODU") && fdn.contains("lport") && !fdn.contains(lListNepMap.get("tpId")))) {
			return false;
		}
		// An FDN with "|" or ":ODU:" counts as lower order, e.g. "...:ODU:..." is lower order, and
		// a plain "...ODU4..." is not.
		boolean isLowerOrder = fdn.contains("|") || fdn.contains(":ODU:");
		String tpid = lListNepMap.get("tpId");
		Set<String> identifiers = new HashSet<>();
		identifiers.add(tpid);
		@SuppressWarnings("unchecked")
		List<TapiNodeEdgePointUuidFdnMapper> neps = (List) tapiUuidFdnMapperDaoImpl.fetchTapiRecords(identifiers,ElementTypeEnum.NODE_EDGE_POINT);
		// Lower order repoints the first fetched row whose layer rate lists more than one
		// comma-separated value. The other branch repoints the first row with exactly one value. A
		// null layer rate on a matching row throws.
		if(isLowerOrder) {
			Map<String,String> params = new HashMap<>();
			for(TapiNodeEdgePointUuidFdnMapper nep : neps) {
				if(nep.getFdn().contains(tpid)) {
					String[] layers = nep.getLayerrate().split(",");
					if(layers.length > 1) {
						params.put("fdn",fdn);
						params.put("INSERTEDBY","NOTIFICATION");
						params.put("uuid", nep.getUuid());
						// Only fdn and INSERTEDBY change, so the existing uuid survives and the
						// realised link keeps the identity of the virtual one.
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
	 * Sets both identifier and uuidIdentifier on every row with this fdn.
	 */
	private void updateIdentifier(String fdn, String identifier){
		logger.info("Update FTP NEP Identifier: {} for fdn {}",identifier,fdn);
		Map<String, String> params = new HashMap<>(3);
		params.put("fdn", fdn);
		params.put(CometUtil.IDENTIFIER,identifier);
		String query = "update TAPI_NODE_EDGE_POINT_UUID_FDN_MAPPER set identifier = :IDENTIFIER, uuidIdentifier = :IDENTIFIER where fdn = :fdn";
		namedParameterJdbcTemplate.update(query, params);
	}
}
