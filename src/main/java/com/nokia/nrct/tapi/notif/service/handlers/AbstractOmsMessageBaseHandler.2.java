package com.nokia.nrct.tapi.notif.service.handlers;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nokia.nrct.tapi.common.dao.impl.TapiCommonRetrievalQueries;
import com.nokia.nrct.tapi.common.uuid.dao.TapiUuidFdnMapperDao;
import com.nokia.nrct.tapi.common.uuid.entity.TapiConnectionUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.entity.TapiLinkUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.entity.TapiNodeEdgePointUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotificationType;
import com.nokia.nrct.tapi.model.model.TapiTopologyNodeEdgePointRef;
import com.nokia.nrct.tapi.notif.service.IOmsEventMsgHandler;
import com.nokia.nrct.tapi.notif.service.NotificationDbTaskManager;

import jakarta.annotation.Resource;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.util.StringUtils;

/**
 * Base class for handlers of OMS event messages; provides the shared
 * OMS message specific actions.
 */
public abstract class AbstractOmsMessageBaseHandler implements IOmsEventMsgHandler {
	private static final Logger logger = LoggerFactory.getLogger(AbstractOmsMessageBaseHandler.class.getName());

	/**
	 * Logger for dbUpdate
	 */
	private static final Logger dbUpdateLogger = LoggerFactory
			.getLogger(AbstractOmsMessageBaseHandler.class.getName() + ".dbUpdate");

	@Autowired
	@Qualifier("tapiNotificationUuidFdnMapperDaoImpl")
	private TapiUuidFdnMapperDao tapiUuidFdnMapperDaoImpl;

	@Autowired
	NotificationDbTaskManager dbTaskManager;

	@Autowired
	@Qualifier("secondaryNamedParameterJdbcTemplate")
	NamedParameterJdbcTemplate namedParameterJdbcTemplate;

	@Resource(name = "psdModeBasedODUMapping")
	private Map<String, String> psdModeBasedODUMapping;

	/**
	 * This method returns target object of notification
	 *
	 * @param cometMsg
	 * @return the target object
	 * @throws SQLException
	 */

	protected String getTapiNotifTargetObject(TapiNotificationNotification aInNotification, String aInFdn,
			ElementTypeEnum aInElementType, HashMap cometMsg) throws SQLException {
		String targetId = null;

		// A created connectivity service skips the FDN lookup, so its uuid always comes from
		// getTargetObjectIdentifierForConnectivityService.
		if (TapiNotificationNotificationType.OBJECT_CREATION.name()
				.equals(aInNotification.getNotificationType().name())
				&& ElementTypeEnum.CONNECTIVITY_SERVICE.equals(aInElementType)) {
			targetId = null;
		} else {
			try {
				// A failed lookup is logged and treated like a missing mapping, so a creation
				// still tries to make a new record.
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

		try {
			if (TapiNotificationNotificationType.OBJECT_CREATION.name()
					.equals(aInNotification.getNotificationType().name())) {
				// Generate and return new UUID identifier
				switch (aInElementType) {
				case LINK:
				case MCLINK:
					// On creation, a mapping is made only when the FDN has none yet. If one
					// already exists, null is returned rather than the existing uuid.
					if (targetId == null) {

						if (aInElementType.equals(ElementTypeEnum.LINK)) {
							populateTpid(cometMsg);
						}
						String slotInfo = getAttrValue("SLOTINFO", cometMsg);
						String aportName = getAttrValue("a1PortName", cometMsg);
						String zportName = getAttrValue("z1PortName", cometMsg);
						String layerRate = getAttrValue("LINK_LAYER_RATE", cometMsg);
						
						// To Handle DSR Transport PoolPack scenario.
						boolean isDsrPoolpackLc = false;
						// Marks the DSR pool pack case only when the layer rate is DSR (any case),
						// all four values are present, and either the slot info contains "/71" or
						// either port name contains "-71-".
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
			            	// Each row replaces one end's tpid with its client port tpid and also
			            	// records it in cometMsg as newAtpid or newZtpid. Rows with a blank
			            	// endtype or tpid are skipped, and any endtype other than "atpid" is
			            	// treated as the Z end. The row results are discarded.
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

						// Empty defaults keep the odu filter below switched off when no client
						// link is found.
						String psdMode = "";
						String psdCepLayerRate = "";

						// The card mode of the client link selects the mapped ODU layer rates
						if (lListClientLink.size() > 0) {
							// Only the first client link's card mode is used. An unmapped mode
							// leaves psdCepLayerRate null, which also turns the filter off.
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

						// Only lower case "odu" in the raw link layer rate enables the filter.
						// When it applies, the record is written only if the rate contains one of
						// the mapped rates, lowercased. For example, mapped "ODU2,ODU4" and rate
						// "odu4" matches on the second entry; with no match nothing is written and
						// null is returned.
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

						if (updatedLinkRecord) {

							// Node edge point refs are added for LINK only, never for MCLINK.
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
					if (targetId == null) {
						String aEneTpid = getAttrValue("AENETPID", cometMsg);
						String zEneTpid = getAttrValue("ZENETPID", cometMsg);
						String a2EneTpid = getAttrValue("A2ENETPID", cometMsg);
						String z2EneTpid = getAttrValue("Z2ENETPID", cometMsg);

						TapiConnectionUuidFdnMapper tapiConnectionUuidFdnMapper = new TapiConnectionUuidFdnMapper();

						// The ENE tpid is used only when its flag is exactly "TRUE". Otherwise the
						// plain port id is used.
						if (StringUtils.hasText(aEneTpid) && "TRUE".equals(aEneTpid)) {
							tapiConnectionUuidFdnMapper.setA1Tpid(getAttrValue("a1EneTpid", cometMsg));
						} else {
							tapiConnectionUuidFdnMapper.setA1Tpid(getAttrValue("aPortId", cometMsg));
						}

						if (StringUtils.hasText(a2EneTpid) && "TRUE".equals(a2EneTpid)) {
								tapiConnectionUuidFdnMapper.setA2Tpid(getAttrValue("a2EneTpid", cometMsg));							
						} else {
							// Unlike the first ends, the second ends drop a blank or "0" port id
							// to null.
							tapiConnectionUuidFdnMapper
									.setA2Tpid(populateTPIDForConnection(getAttrValue("a2PortId", cometMsg)));
						}

						tapiConnectionUuidFdnMapper.setFdn(aInFdn);
						tapiConnectionUuidFdnMapper.setIdentifier(getTargetId(cometMsg));
						tapiConnectionUuidFdnMapper.setInsertedby(getInsertedByNotifEnum());
						tapiConnectionUuidFdnMapper.setLayerRate(getLayerRateForConnection(cometMsg));
						tapiConnectionUuidFdnMapper.setUuid(getUuid());
						// This must follow setUuid, since the ref embeds the new uuid.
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

				case MCCONNECTION:

					if (targetId == null) {

						TapiConnectionUuidFdnMapper tapiConnectionUuidFdnMapper = new TapiConnectionUuidFdnMapper();

						tapiConnectionUuidFdnMapper.setA1Tpid(getAttrValue("A_MC_PORTID", cometMsg));
						tapiConnectionUuidFdnMapper.setA2Tpid(getAttrValue("A1_MC_PORTID", cometMsg));
						tapiConnectionUuidFdnMapper.setFdn(aInFdn);
						tapiConnectionUuidFdnMapper.setIdentifier(getTargetId(cometMsg));
						tapiConnectionUuidFdnMapper.setInsertedby(getInsertedByNotifEnum());
						// MC connections always get the fixed layer rate "MC", whatever the
						// message carries.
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

				case CONNECTIVITY_SERVICE:
					return getTargetObjectIdentifierForConnectivityService(aInNotification, aInFdn, aInElementType,
							cometMsg);
				default:
					return null;
				}

			} else {
				// Other notification types return the mapped uuid, or null when there is none or
				// the lookup failed.
				if (!StringUtils.hasText(targetId)) {
					return targetId;
				} else {
					return targetId;
				}
			}
		} catch (Exception e) {
			logger.warn("Exception occurred:{}", e);
		}
		return targetId;
	}

	/**
	 * A port id of "0" counts as no port.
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

		try {
			String layerrate = populateAssociatedNEPLayerRateForLink(linkUuidFdnMapper.getLayerrate());

			if (StringUtils.hasText(layerrate)) {

				// The set merges repeated tpids, so the match check in
				// populateNodeEdgePointRefForLink counts distinct end points.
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

						// The topology uuid is also stored in cometMsg for later handling of the
						// same message.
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
							// The refs are stored as a JSON array under the key "node-edge-point".
							populateAdditionalInfo(aInNotification, "node-edge-point",
									new ObjectMapper().writeValueAsString(tapiTopologyNodeEdgePointRefs));
						}
					}
				}
			}

		} catch (Exception ex) {
			// Failures only drop the node edge point info; the link uuid is still returned.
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

		// A lookup only counts when it finds one record per distinct tpid. A partial match returns
		// null at once, without trying the split layer rates.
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

		// Upper-casing with a fixed locale makes the comparisons below independent of the default
		// locale.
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
	 * LINK_LAYER_RATE wins over layerRate. Either one is lowercased, and null is returned when
	 * both are blank.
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
	 * CONNECTION_LAYER_RATE wins over layerRate. Either one is lowercased, and null is returned
	 * when both are blank.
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
    
}
