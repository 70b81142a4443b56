/*
 * Turns a connection notification into one notification per connection end point (CEP), plus a
 * summary of CEP references attached to the parent notification. The endpoint FDNs come from SQL
 * queries on the secondary datasource, from flags and ids in the notification's comet message map,
 * or from port maps the caller supplies. Each endpoint is looked up in the UUID/FDN mapping store,
 * which either reuses an existing CEP mapping and refreshes its tpid, or inserts a new mapping
 * tied to a node edge point (NEP). For each resolved reference the full CEP is loaded, and a copy
 * of the incoming notification is filled with its attributes and appended to the caller's output
 * list. The comet message map is shared state: "topology-uuid" is written into it before
 * references are built because references copy it, and the final "connection-end-point" list is
 * written back into it.
 */
package com.nokia.nrct.tapi.notif.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nokia.nrct.tapi.common.utils.TapiCommonUtil;
import com.nokia.nrct.tapi.common.uuid.dao.TapiUuidFdnMapperDao;
import com.nokia.nrct.tapi.common.uuid.entity.TapiConnectionEndpointUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.entity.TapiConnectionUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.entity.TapiNodeEdgePointUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;
import com.nokia.nrct.tapi.common.uuid.utils.InsertedByEnum;
import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.common.uuid.utils.Uuid;
import com.nokia.nrct.tapi.connectivity.dao.ConnectivityReterivalDao;
import com.nokia.nrct.tapi.connectivity.dao.impl.ConnectionRetrievalQueries;
import com.nokia.nrct.tapi.connectivity.dao.rowmapper.ConnectivityRowMappers;
import com.nokia.nrct.tapi.model.model.TapiCommonLayerProtocolName;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiConnectivityCeplistConnectionEndPoint;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectionEndPointRef;
import com.nokia.nrct.tapi.model.model.TapiNotificationNameAndValueChange;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotificationType;
import com.nokia.nrct.tapi.model.model.TapiNotificationObjectType;
import com.nokia.nrct.tapi.model.model.TapiNotificationSourceIndicator;
import com.nokia.nrct.tapi.model.model.TapiTopologyNodeEdgePointRef;
import com.nokia.nrct.tapi.notif.dao.TapiConnectionEndPointDetails;
import com.nokia.nrct.tapi.notif.dao.TapiConnectionEndPointDetailsMapper;
import com.nokia.nrct.tapi.notif.dao.TapiConnectionEndPointYCableDetailsMapper;
import com.nokia.nrct.tapi.notif.service.NotificationDbTaskManager;
import com.nokia.nrct.tapi.notif.service.NotificationMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Lazy;
import org.springframework.core.env.Environment;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * Registered only when the tapiVersion property equals Tapi213, and a missing property does not
 * match; the bean is created lazily on first injection or lookup.
 */
@Component
@Lazy
@ConditionalOnProperty(name = "tapiVersion", havingValue="Tapi213", matchIfMissing = false)
public class TapiNotifCommonConnectionEndPointUtil extends TapiNotificationCommonUtil {

	private static final Logger logger = LoggerFactory.getLogger(TapiNotifCommonConnectionEndPointUtil.class);

	/**
	 * Mapping store for UUID/FDN records of connections, CEPs and node edge points; every lookup,
	 * insert and tpid update in this class goes through it.
	 */
	@Qualifier("tapiNotificationUuidFdnMapperDaoImpl")
	@Autowired
	private TapiUuidFdnMapperDao tapiUuidFdnMapperDaoImpl;
	
	/**
	 * Runs the connection end point queries from ConnectionRetrievalQueries against the datasource
	 * bean named secondaryNamedParameterJdbcTemplate.
	 */
	@Qualifier("secondaryNamedParameterJdbcTemplate")
	@Autowired
	NamedParameterJdbcTemplate namedParameterJdbcTemplate;

	/**
	 * Supplies the root topology UUID used when the comet message has none, NE handles from NE
	 * names, NE types, and the ENE CEP details keyed by tpid.
	 */
	@Autowired
	NotificationDbTaskManager dbTaskManager;

	/**
	 * Used here only to ask whether a connection is Y-cable protected.
	 */
	@Autowired
	private ConnectivityRowMappers connectivityRowMappers;

	/**
	 * Loads the full CEP object for a reference before a CEP notification is built from it.
	 */
	@Autowired
	private ConnectivityReterivalDao connectivityReterivalDao;

	@Autowired
	private TapiCommonUtil tapiCommonUtil;
	
	/**
	 * Queried on every call to populateCEPForConnection for is-lower-connection-retrieval-enabled
	 * rather than being read once into a field.
	 */
	@Autowired
	private Environment environment;

	/**
	 * Fetch Connection end point using Direct DB query
	 * @param lNotification
	 * @param aInNotification
	 * @param lNotificationMsgList
	 * @param tpIdNeIdMapFromLcc
	 */
	public void populateConnectionEndPointForConnection(TapiNotificationNotification lNotification, NotificationMessage aInNotification, List<TapiNotificationNotification> lNotificationMsgList,Map<String, String> tpIdNeIdMapFromLcc) {

		try {

			// Both values are read from the comet message. A missing protection type rules out the
			// Y-cable branch whatever the other checks say.
			String protectionType = getAttrValue("displayProtectionType", aInNotification.getCometMsg());
			String lifeCycleState = getAttrValue("orderStep", aInNotification.getCometMsg());
			List<TapiConnectivityConnectionEndPointRef> lTapiConnectivityConnectionEndPointRef = new ArrayList<>();
			Map<String, Object> mapParams = new HashMap<>();
			String connectionId=aInNotification.getNotification().getTargetObjectIdentifier();
			// Asks the row mappers whether the connection named by the target object identifier is
			// Y-cable protected; the answer only affects planned, protected connections.
			boolean isYcableProtected=connectivityRowMappers.isProtTypeYCable(connectionId);
			// Takes the Y-cable path when the protection type is DPT_YCABLE. It also does so when
			// the order step is CST_PLANNED, the type is DPT_PROTECTED and the database reports
			// Y-cable. All comparisons ignore case. For example, DPT_PROTECTED in CST_PLANNED on a
			// connection that is not Y-cable falls through to the ENE check.
			if (StringUtils.hasText(protectionType) && ("DPT_YCABLE".equalsIgnoreCase(protectionType) || 
		              ( "CST_PLANNED".equalsIgnoreCase(lifeCycleState) && "DPT_PROTECTED".equalsIgnoreCase(protectionType) && isYcableProtected))) {

				mapParams.put("CONNECTIONID",
						aInNotification.getNotification().getTargetObjectIdentifier());

				// Each row carries one CEP FDN, its node edge point and its tpid. A null or empty
				// result skips CEP handling but still reaches the summary step, which finds an
				// empty list and writes nothing.
				List<TapiConnectionEndPointDetails> tapiConnectionEndPointDetails = namedParameterJdbcTemplate.query(
						ConnectionRetrievalQueries.getconnectionEndPointsForYCable(), mapParams,
						new TapiConnectionEndPointYCableDetailsMapper());

				if (tapiConnectionEndPointDetails != null && !tapiConnectionEndPointDetails.isEmpty()) {

					List<String> lConnUuid = new ArrayList<>();
					// This collapses rows that are equal under TapiConnectionEndPointDetails
					// equality. The loop then follows query order.
					// updateConnectionEndPoint assigns lConnUuid positions 0 to 3 to A1, Z1, A2
					// and Z2 in that iteration order.
					Set<TapiConnectionEndPointDetails> lTapiConnectionEndPointDetails = tapiConnectionEndPointDetails
							.stream().collect(Collectors.toCollection(LinkedHashSet::new));
					for (TapiConnectionEndPointDetails tapiConnectionEndPointDetail : lTapiConnectionEndPointDetails) {
						lConnUuid.add(tapiConnectionEndPointDetail.getTpid());
						populateCEPForYCableConnectionOrENE(tapiConnectionEndPointDetail.getCepFdn(), tapiConnectionEndPointDetail.getNodeEdgePoint(), lTapiConnectivityConnectionEndPointRef,
								aInNotification, lNotification, lNotificationMsgList, tapiConnectionEndPointDetail.getTpid());
					}
					// Writes the collected tpids back onto the connection mapping. Nothing is
					// written with fewer than two rows, and with exactly three rows only A1 and Z1
					// are set.
					updateConnectionEndPoint(lConnUuid,aInNotification.getNotification().getTargetObjectIdentifier());

				}
			} else if (checkENEEndPoints(aInNotification, lTapiConnectivityConnectionEndPointRef,
					lNotificationMsgList, lNotification,mapParams)) {
				// checkENEEndPoints has already published the ENE endpoints and returned true;
				// this branch only logs, and the generic query below is skipped.
				if (logger.isTraceEnabled())
					logger.trace("Connection End Point For ENE Node");
			}  else{

				// Generic path: endpoints come from the NC connection query, keyed by the
				// connection's target object identifier under the parameter name connid.
				mapParams.put("connid", aInNotification.getNotification().getTargetObjectIdentifier());

				List<TapiConnectionEndPointDetails> tapiConnectionEndPointDetails = namedParameterJdbcTemplate.query(
						ConnectionRetrievalQueries.getNcConnectionForNotification(), mapParams,
						new TapiConnectionEndPointDetailsMapper());
				
				// Defaults topology-uuid to the root topology before any reference is built,
				// because new references copy this value from the comet message.
				String topologyUuid = getAttrValue("topology-uuid", aInNotification.getCometMsg());
				if (!StringUtils.hasText(topologyUuid)) {
					aInNotification.getCometMsg().put("topology-uuid", dbTaskManager.fetchRootTopologyUUID());
				}
				
				// Each row holds up to four endpoint FDNs. Endpoints 1 and 3 pair with the source
				// tpids and 2 and 4 with the sink tpids. They are matched to the A1, Z1, A2 and Z2
				// port and NE names from the comet message.
				for (TapiConnectionEndPointDetails tapiConnectionEndPointDetail : tapiConnectionEndPointDetails) {

					String lConnectionEndpoint1 = tapiConnectionEndPointDetail.getConnectionEndPoint1();
					String lConnectionEndpoint2 = tapiConnectionEndPointDetail.getConnectionEndPoint2();
					String lConnectionEndpoint3 = tapiConnectionEndPointDetail.getConnectionEndPoint3();
					String lConnectionEndpoint4 = tapiConnectionEndPointDetail.getConnectionEndPoint4();

					String a1PortName=getAttrValue("a1PortName", aInNotification.getCometMsg());
					String z1PortName=getAttrValue("z1PortName", aInNotification.getCometMsg());
					String a2PortName=getAttrValue("a2PortName", aInNotification.getCometMsg());
					String z2PortName=getAttrValue("z2PortName", aInNotification.getCometMsg());
					
					String a1NeName=getAttrValue("a1NeName", aInNotification.getCometMsg());
					String z1NeName=getAttrValue("z1NeName", aInNotification.getCometMsg());
					String a2NeName=getAttrValue("a2NeName", aInNotification.getCometMsg());
					String z2NeName=getAttrValue("z2NeName", aInNotification.getCometMsg());

					logger.debug("populateConnectionEndPointForConnection :lConnectionEndpoint1 {} , lConnectionEndpoint2 {},  lConnectionEndpoint3 {}, lConnectionEndpoint4{} :: " , lConnectionEndpoint1,lConnectionEndpoint2,lConnectionEndpoint3,lConnectionEndpoint4);
					
					// The NE handle and the shelf-slot part of the port name choose which entries
					// of tpIdNeIdMapFromLcc become extra parent NEPs; a null for either leaves the
					// extra parent list empty.
					if (StringUtils.hasText(lConnectionEndpoint1)) {
						String partialPort = getPartialPortDetail(a1PortName);
						String neId = dbTaskManager.getHandleFromNeName(a1NeName);
						logger.debug("populateConnectionEndPointForConnection :partialPort1 {} , neId1 {}:: " , partialPort ,neId);						
						populateCEPForConnection(lConnectionEndpoint1, lTapiConnectivityConnectionEndPointRef,
								aInNotification, lNotificationMsgList, tapiConnectionEndPointDetail.getSrctp1_tpid(),tapiConnectionEndPointDetail.getSrctp1_ptpid(),neId,partialPort,tpIdNeIdMapFromLcc);
					}
					if (StringUtils.hasText(lConnectionEndpoint2)) {
						String partialPort = getPartialPortDetail(z1PortName);
						String neId = dbTaskManager.getHandleFromNeName(z1NeName);
						logger.debug("populateConnectionEndPointForConnection :partialPort2 {} , neId2 {}:: " , partialPort ,neId);						
						populateCEPForConnection(lConnectionEndpoint2, lTapiConnectivityConnectionEndPointRef,
								aInNotification, lNotificationMsgList, tapiConnectionEndPointDetail.getSinktp1_tpid(),tapiConnectionEndPointDetail.getSinktp1_ptpid(),neId,partialPort,tpIdNeIdMapFromLcc);
					}
					// Endpoints 3 and 4 are published only when all four FDNs are present and the
					// one being checked differs from the other three. For example, with 1=X, 2=Y,
					// 3=X and 4=Z, endpoint 3 is skipped as a repeat of 1, while 4 is published
					// because Z differs from X, Y and X.
					if (StringUtils.hasText(lConnectionEndpoint3)
							&& StringUtils.hasText(lConnectionEndpoint1)
							&& !lConnectionEndpoint3.equals(lConnectionEndpoint1)
							&& StringUtils.hasText(lConnectionEndpoint2)
							&& !lConnectionEndpoint3.equals(lConnectionEndpoint2)
							&& StringUtils.hasText(lConnectionEndpoint4)
							&& !lConnectionEndpoint3.equals(lConnectionEndpoint4)) {
						String partialPort = getPartialPortDetail(a2PortName);
						String neId = dbTaskManager.getHandleFromNeName(a2NeName);
						logger.debug("populateConnectionEndPointForConnection :partialPort3 {} , neId3 {}:: " , partialPort ,neId);						
						populateCEPForConnection(lConnectionEndpoint3, lTapiConnectivityConnectionEndPointRef,
								aInNotification, lNotificationMsgList, tapiConnectionEndPointDetail.getSrctp2_tpid(),tapiConnectionEndPointDetail.getSrctp2_ptpid(),neId,partialPort,tpIdNeIdMapFromLcc);
					}
					if (StringUtils.hasText(lConnectionEndpoint4)
							&& StringUtils.hasText(lConnectionEndpoint1)
							&& !lConnectionEndpoint4.equals(lConnectionEndpoint1)
							&& StringUtils.hasText(lConnectionEndpoint2)
							&& !lConnectionEndpoint4.equals(lConnectionEndpoint2)
							&& StringUtils.hasText(lConnectionEndpoint3)
							&& !lConnectionEndpoint4.equals(lConnectionEndpoint3)) {
						String partialPort = getPartialPortDetail(z2PortName);
						String neId = dbTaskManager.getHandleFromNeName(z2NeName);
						logger.debug("populateConnectionEndPointForConnection :partialPort4 {} , neId4 {}:: " , partialPort ,neId);						
						populateCEPForConnection(lConnectionEndpoint4, lTapiConnectivityConnectionEndPointRef,
								aInNotification, lNotificationMsgList, tapiConnectionEndPointDetail.getSinktp2_tpid(),tapiConnectionEndPointDetail.getSinktp2_ptpid(),neId,partialPort,tpIdNeIdMapFromLcc);
					}
				}
			}

			List<TapiConnectivityConnectionEndPointRef> lTapiConnectionEndPointRef = lTapiConnectivityConnectionEndPointRef;

			// Duplicate references collapse through a HashSet, so the serialized summary and the
			// comet message list carry no repeated entries and have no guaranteed order.
			if (lTapiConnectionEndPointRef != null && !lTapiConnectionEndPointRef.isEmpty()) {
				Set<TapiConnectivityConnectionEndPointRef> lSet = lTapiConnectionEndPointRef.stream()
						.collect(Collectors.toSet());
				// The JSON array goes onto the parent notification's additionalInfo under
				// connection-end-point. The same set, as a list, replaces connection-end-point in
				// the comet message.
				populateCommonAdditionalInformation(lNotification, "connection-end-point",
						new ObjectMapper().writeValueAsString(lSet));
				aInNotification.getCometMsg().put("connection-end-point",
						lSet.stream().collect(Collectors.toList()));

			}
		} catch (Exception ex) {
			// Any failure, a JSON error included, is logged and swallowed. CEP notifications
			// already appended to lNotificationMsgList stay there, and the summary is not written.
			if (logger.isWarnEnabled())
				logger.warn("Exception while retriving data from NFMT:{}", ex);
		}
	}
	
	/**
	 * Returns the second and third dash-separated pieces of a port name, joined by a dash; for
	 * example x-1-4-C2 gives 1-4. Names with fewer than three pieces, and null or blank names,
	 * give null.
	 */
	private String getPartialPortDetail(String portName) {
		if (StringUtils.hasText(portName)) {
			String[] portNameArr = portName.split("-");
			if (portNameArr.length > 2) {
				String shelf = portNameArr[1];
				String slot = portNameArr[2];
				return shelf + "-" + slot;
			}
		}
		return null;
	}

	/**
	 * Handles connections with ENE endpoints. It returns whether any of AENETPID, ZENETPID,
	 * A2ENETPID and Z2ENETPID is exactly TRUE, a case-sensitive test. If one is, it publishes CEPs
	 * for the ENE tpids, then publishes the connection's regular endpoints whose tpid matches a
	 * port id in the comet message. It then returns true so the caller skips its generic path.
	 */
	private boolean checkENEEndPoints(NotificationMessage aInNotification,
			List<TapiConnectivityConnectionEndPointRef> lTapiConnectivityConnectionEndPointRef,
			List<TapiNotificationNotification> lNotificationMsgList, TapiNotificationNotification lNotification,
			Map<String, Object> mapParams) {

		String a1NeFlag = getAttrValue("AENETPID", aInNotification.getCometMsg());
		String z1NeFlag = getAttrValue("ZENETPID", aInNotification.getCometMsg());
		String a2NeFlag = getAttrValue("A2ENETPID", aInNotification.getCometMsg());
		String z2NeFlag = getAttrValue("Z2ENETPID", aInNotification.getCometMsg());
		boolean flag = false;
		List<String> tpidList= new ArrayList<String>();

		// Each set flag adds its comma-separated tpid list. Tpids from several ends accumulate in
		// one list, so a tpid shared by two ends appears twice and is processed twice.
		if (StringUtils.hasText(a1NeFlag) && "TRUE".equals(a1NeFlag)) {
			String a1ENETpId = getAttrValue("a1EneTpid", aInNotification.getCometMsg());
			getListConnection(a1ENETpId,tpidList);	
			flag = true;
		} 

		if (StringUtils.hasText(z1NeFlag) && "TRUE".equals(z1NeFlag)) {
			String z1ENETpId = getAttrValue("z1EneTpid", aInNotification.getCometMsg());
			getListConnection(z1ENETpId,tpidList);	
			flag = true;
		}

		if (StringUtils.hasText(a2NeFlag) && "TRUE".equals(a2NeFlag)) {
			String a2ENETpId = getAttrValue("a2EneTpid", aInNotification.getCometMsg());
			getListConnection(a2ENETpId,tpidList);	
			flag = true;
		}

		if (StringUtils.hasText(z2NeFlag) && "TRUE".equals(z2NeFlag)) {
			String z2ENETpId = getAttrValue("z2EneTpid", aInNotification.getCometMsg());
			getListConnection(z2ENETpId,tpidList);	
			flag = true;
		}

		if (flag) {	
			String topologyUuid = getAttrValue("topology-uuid", aInNotification.getCometMsg());
			if (!StringUtils.hasText(topologyUuid)) {
				aInNotification.getCometMsg().put("topology-uuid", dbTaskManager.fetchRootTopologyUUID());
			}

			// Maps each tpid to its CEP details. Only entries with exactly two values are used:
			// the first as the CEP FDN and the second passed on as the ptpid.
			HashMap<String,List<String>> cFdn = dbTaskManager.getEneCepDetails(tpidList);
			if(cFdn!=null  && !cFdn.isEmpty()){
				if (logger.isTraceEnabled()) logger.trace("Total ENE CEP FDNs retrieved : {}",cFdn.size());

				
				for (String  tpid: tpidList) {
					// A tpid of 0 marks an end with no CEP and is skipped.
					if("0".equals(tpid)) {
						logger.trace("CEP Tpid is not applicable for ENE connection. Skippping it.");
						continue;
					}
					if (logger.isTraceEnabled() && cFdn.get(tpid) != null) logger.trace("CEP Details size : {} for TPID : {}",cFdn.get(tpid).size(),tpid);
				
					List<String>  cepDetails = cFdn.get(tpid);
					if(cepDetails != null && cepDetails.size() == 2) {
					TapiConnectionEndpointUuidFdnMapper tapiConnectionEndpointUuidFdnMapper = 	(TapiConnectionEndpointUuidFdnMapper) tapiUuidFdnMapperDaoImpl
							.fetchSingleRecord("fdn", cepDetails.get(0),
									ElementTypeEnum.CONNECTION_END_POINT);					
					
					// A CEP without a mapping gets a new mapping and a notification. One that
					// already has a mapping only has its tpid refreshed, and it is neither added
					// to the references nor published.
					if (tapiConnectionEndpointUuidFdnMapper == null) {
							TapiConnectivityConnectionEndPointRef cepRef =  populateTapiConnectivityConnectionEndPointRef(cepDetails.get(0), aInNotification.getCometMsg(), tpid, cepDetails.get(1), null,null);
							if (cepRef != null && cepRef != null) {
								lTapiConnectivityConnectionEndPointRef.add(cepRef);
								populateConnectionEndPoint(cepRef, aInNotification, lNotificationMsgList,cepDetails.get(0), tpid,null);
							}
					}else
						updateConnectionEndPoint(tapiConnectionEndpointUuidFdnMapper, tpid);
						}

				}			
			}
			
			// Second pass over the regular endpoints of the same connection, run even when no ENE
			// CEP details were found. Only endpoints whose tpid equals aPortId, zPortId, a2PortId
			// or z2PortId are published. Because there is no NE or port detail and the LCC map is
			// empty, their extra parent list stays empty.
			mapParams.put("connid", aInNotification.getNotification().getTargetObjectIdentifier());

			List<TapiConnectionEndPointDetails> tapiConnectionEndPointDetails = namedParameterJdbcTemplate.query(
					ConnectionRetrievalQueries.getNcConnectionForNotification(), mapParams,
					new TapiConnectionEndPointDetailsMapper());
			for (TapiConnectionEndPointDetails tapiConnectionEndPointDetail : tapiConnectionEndPointDetails) {
				String lConnectionEndpoint1 = tapiConnectionEndPointDetail.getConnectionEndPoint1();
				String lConnectionEndpoint2 = tapiConnectionEndPointDetail.getConnectionEndPoint2();
				String lConnectionEndpoint3 = tapiConnectionEndPointDetail.getConnectionEndPoint3();
				String lConnectionEndpoint4 = tapiConnectionEndPointDetail.getConnectionEndPoint4();

				String aPortId = getAttrValue("aPortId", aInNotification.getCometMsg());
				String zPortId = getAttrValue("zPortId", aInNotification.getCometMsg());
				String a2PortId = getAttrValue("a2PortId", aInNotification.getCometMsg());
				String z2PortId = getAttrValue("z2PortId", aInNotification.getCometMsg());

				String srcTp1 = tapiConnectionEndPointDetail.getSrctp1_tpid();
				String sinkTp1 = tapiConnectionEndPointDetail.getSinktp1_tpid();
				String srcTp2 = tapiConnectionEndPointDetail.getSrctp2_tpid();
				String sinkTp2 = tapiConnectionEndPointDetail.getSinktp2_tpid();

				if (StringUtils.hasText(lConnectionEndpoint1) && StringUtils.hasText(srcTp1)
						&& (srcTp1.equals(aPortId) || srcTp1.equals(a2PortId) || srcTp1.equals(zPortId)
								|| srcTp1.equals(z2PortId))) {
					populateCEPForConnection(lConnectionEndpoint1, lTapiConnectivityConnectionEndPointRef,
							aInNotification, lNotificationMsgList, srcTp1,
							tapiConnectionEndPointDetail.getSrctp1_ptpid(), null, null, new HashMap<>());
				}
				if (StringUtils.hasText(lConnectionEndpoint2) && StringUtils.hasText(sinkTp1)
						&& (sinkTp1.equals(aPortId) || sinkTp1.equals(a2PortId) || sinkTp1.equals(zPortId)
								|| sinkTp1.equals(z2PortId))) {
					populateCEPForConnection(lConnectionEndpoint2, lTapiConnectivityConnectionEndPointRef,
							aInNotification, lNotificationMsgList, sinkTp1,
							tapiConnectionEndPointDetail.getSinktp1_ptpid(), null, null, new HashMap<>());
				}
				if (StringUtils.hasText(lConnectionEndpoint3) && StringUtils.hasText(srcTp2)
						&& (srcTp2.equals(aPortId) || srcTp2.equals(a2PortId) || srcTp2.equals(zPortId)
								|| srcTp2.equals(z2PortId))) {
					populateCEPForConnection(lConnectionEndpoint3, lTapiConnectivityConnectionEndPointRef,
							aInNotification, lNotificationMsgList, srcTp2,
							tapiConnectionEndPointDetail.getSrctp2_ptpid(), null, null, new HashMap<>());
				}
				if (StringUtils.hasText(lConnectionEndpoint4) && StringUtils.hasText(sinkTp2)
						&& (sinkTp2.equals(aPortId) || sinkTp2.equals(a2PortId) || sinkTp2.equals(zPortId)
								|| sinkTp2.equals(z2PortId))) {
					populateCEPForConnection(lConnectionEndpoint4, lTapiConnectivityConnectionEndPointRef,
							aInNotification, lNotificationMsgList, sinkTp2,
							tapiConnectionEndPointDetail.getSinktp2_ptpid(), null, null, new HashMap<>());
				}
			}

			return true;
		}

		return false;
	}

	/**
	 * Appends the comma-separated tpids to tpidList: 11,12 adds 11 and 12. A value without a
	 * comma, an empty string included, is added whole, and null adds nothing.
	 */
	public void getListConnection(String eneTpId, List<String> tpidList) {
		if(eneTpId!=null) {
			String[] list= eneTpId.split(",");
			if(list.length==1)
				tpidList.add(eneTpId);
			else {
				for (String tpid : list) {
					tpidList.add(tpid);
				}
			}
			}
		
	}

	/**
	 * @param lConnUuid
	 * @param targetObjectIdentifier
	 */
	private void updateConnectionEndPoint(List<String> lConnUuid, String targetObjectIdentifier) {
		
		// Looks up the connection mapping by identifier. Positions 0 and 1 of lConnUuid become A1
		// and Z1; positions 2 and 3 become A2 and Z2 only when four or more tpids are present.
		// Nothing is saved when the mapping is missing or fewer than two tpids were given.
		TapiConnectionUuidFdnMapper tapiConnectionUuidFdnMapper = (TapiConnectionUuidFdnMapper) tapiUuidFdnMapperDaoImpl.fetchSingleRecord("identifier", targetObjectIdentifier,ElementTypeEnum.CONNECTION);
		if(tapiConnectionUuidFdnMapper!=null && lConnUuid!=null && !lConnUuid.isEmpty() && lConnUuid.size() > 1){
			tapiConnectionUuidFdnMapper.setA1Tpid(lConnUuid.get(0));
			tapiConnectionUuidFdnMapper.setZ1Tpid(lConnUuid.get(1));
			if(lConnUuid.size() > 3){
				tapiConnectionUuidFdnMapper.setA2Tpid(lConnUuid.get(2));
				tapiConnectionUuidFdnMapper.setZ2Tpid(lConnUuid.get(3));
			}
			tapiUuidFdnMapperDaoImpl.updateOrCreateRecord(tapiConnectionUuidFdnMapper);
		}
	}




	/**
	 * Returns true when the A1 and Z1 NE names both have text and the NE type query for the four
	 * names returns at least one row. A blank A1 or Z1 name returns false without a query.
	 */
	public boolean checkExternalOS(String a1NeName, String z1NeName, String a2NeName, String z2NeName) {

		if (StringUtils.hasText(a1NeName) && StringUtils.hasText(z1NeName)) {
			List<String> lNeTypeList = dbTaskManager.getNeTypeFromNeName(a1NeName, z1NeName, a2NeName, z2NeName);
			if (lNeTypeList != null && !lNeTypeList.isEmpty())
				return true;
		}

		return false;
	}

	/**
	 * Appends one name/value pair to the notification's existing additionalInfo list. A blank
	 * value or a null list adds nothing; the list is never created here.
	 */
	public void populateCommonAdditionalInformation(TapiNotificationNotification lNotification,String valueName,String value){
		List<TapiCommonNameAndValue> lTapiCommonNameAndValue = lNotification.getAdditionalInfo();
		if(StringUtils.hasText(value) && lTapiCommonNameAndValue!=null){
			TapiCommonNameAndValue commonNameAndValue = new TapiCommonNameAndValue();
			commonNameAndValue.setValueName(valueName);
            commonNameAndValue.setValue(value);
            lTapiCommonNameAndValue.add(commonNameAndValue);           
            lNotification.setAdditionalInfo(lTapiCommonNameAndValue);
		}

	}

	/**
	 * @param tapiConnectivityConnectionEndPointRef
	 * @param aInNotification
	 * @param lNotificationMsgList
	 * @param cepfdn
	 * @param tpid
	 * @param parentUuids
	 */
	public void populateConnectionEndPoint(TapiConnectivityConnectionEndPointRef tapiConnectivityConnectionEndPointRef,
			NotificationMessage aInNotification, List<TapiNotificationNotification> lNotificationMsgList, String cepfdn, String tpid, String parentUuids) {
		
		TapiConnectivityCeplistConnectionEndPoint tapiConnectivityConnectionEndPoint = null;
		
		// Loads the full CEP by topology, node, NEP and CEP UUIDs at default depth. If it is not
		// found, no notification is produced for this reference.
		tapiConnectivityConnectionEndPoint = connectivityReterivalDao.getTapiConnectivityConnectionEndPointByUuid(
				tapiConnectivityConnectionEndPointRef.getTopologyUuid(),
				tapiConnectivityConnectionEndPointRef.getNodeUuid(),
				tapiConnectivityConnectionEndPointRef.getNodeEdgePointUuid(),
				tapiConnectivityConnectionEndPointRef.getConnectionEndPointUuid(), false,
				TapiObjectDepthEnumType.DEPTH_DEFAULT, tapiConnectivityConnectionEndPoint);

		if (tapiConnectivityConnectionEndPoint != null) {
			logger.debug("prepare T-API connection-end-point notification for Fdn : {}", cepfdn);
			// Each CEP notification starts from a fresh copy of the incoming one. It then gets its
			// own target identifier, a new UUID, the CEP object type, a layer protocol derived
			// from the FDN and a new timestamp.
			TapiNotificationNotification lNotification = createShallowCopy(aInNotification.getNotification());
			populateAdditinalInfoForConnectionEndPoint(lNotification, tapiConnectivityConnectionEndPoint, aInNotification.getCometMsg(),tpid, parentUuids);
			lNotification.setTargetObjectIdentifier(tapiConnectivityConnectionEndPoint.getUuid());
			lNotification.setUuid(Uuid.generateUuid());
			lNotification.setTargetObjectType(TapiNotificationObjectType.CONNECTION_END_POINT);
			populateLayerProtocolName(cepfdn, lNotification);
			lNotification.setEventTimeStamp(generateEventTimeStamp());
			
			/** MC Connection End Point MC Attribute AVC **/
			
			Object isMcCepAvcValueObj = aInNotification.getCometMsg().get("IS_MC_OCH_CEP_AVC");
			
			// IS_MC_OCH_CEP_AVC must hold a Boolean when present. When true, the notification is
			// emitted as an attribute value change only if
			// populateAdditinalInfoForConnectionEndPoint set changed attributes, which it does
			// only for CEPs with a media channel spec. Otherwise nothing is emitted for this CEP.
			if(null!=isMcCepAvcValueObj && (boolean)isMcCepAvcValueObj) {					
				if(null!=lNotification.getChangedAttributes()) {
					lNotification.setNotificationType(TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE);
					lNotificationMsgList.add(lNotification);
				}										
			} else {
				// Changed attributes are only sent for the MC CEP AVC case.
				lNotification.setChangedAttributes(null);
				lNotificationMsgList.add(lNotification);
			}
		}
	}

	/**
	 * Copies type, target object name and layer protocol, forces the source indicator to
	 * MANAGEMENT_OPERATION, and gives the copy its own empty additionalInfo list so per-CEP
	 * attributes never land on the parent notification. Changed attributes are not copied and
	 * start out unset.
	 */
	private TapiNotificationNotification createShallowCopy(TapiNotificationNotification notification) {
		TapiNotificationNotification notificationNotification = new TapiNotificationNotification();
		notificationNotification.setNotificationType(notification.getNotificationType());
		notificationNotification.setSourceIndicator(TapiNotificationSourceIndicator.MANAGEMENT_OPERATION);
		notificationNotification.setTargetObjectName(notification.getTargetObjectName());
		notificationNotification.setLayerProtocolName(notification.getLayerProtocolName());
		notificationNotification.setAdditionalInfo(new LinkedList<>());
		return notificationNotification;
	}


	/**
	 * True when the string parses as a Java int: 12 and -3 pass, while 1a, null and 3000000000
	 * (beyond the int range) give false.
	 */
	public static boolean isInteger(String port) {
		try {
			Integer.parseInt(port);
		} catch (NumberFormatException e) {
			return false;
		} catch (NullPointerException e) {
			return false;
		}

		return true;

	}

	/**
	 * Rebuilds the notification's additionalInfo from the loaded CEP: states, direction, role,
	 * qualifier, specs serialized as JSON, and extra parent NEP references. The target object name
	 * is replaced by the CEP_NAME entry when the CEP has one; otherwise the copied name stays.
	 */
	public void populateAdditinalInfoForConnectionEndPoint(TapiNotificationNotification lNotification, 
			TapiConnectivityCeplistConnectionEndPoint tapiConnectivityConnectionEndPoint, HashMap cometMsg,String tpid, String parentUuids){
		
		// Cleared first so that repeated calls on the same notification do not pile up entries.
		lNotification.getAdditionalInfo().clear();
		
		TapiCommonNameAndValue cepName = tapiConnectivityConnectionEndPoint.getName().stream()
				.filter(p -> p.getValueName().equals("CEP_NAME")).findFirst().orElse(null);
		List<TapiCommonNameAndValue> targetObjectNameList = new ArrayList<TapiCommonNameAndValue>();
		if (cepName != null) {
			targetObjectNameList.add(cepName);
			lNotification.setTargetObjectName(targetObjectNameList);
		}
		try {

			populateAdditionalInfo(lNotification, "operational-state", 
					tapiConnectivityConnectionEndPoint.getOperationalState().name());
			populateAdditionalInfo(lNotification,"lifecycle-state", 
					tapiConnectivityConnectionEndPoint.getLifecycleState().name());
			populateAdditionalInfo(lNotification,"termination-direction", 
					tapiConnectivityConnectionEndPoint.getTerminationDirection().name());
			populateAdditionalInfo(lNotification,"termination-state", 
					tapiConnectivityConnectionEndPoint.getTerminationState().name());
			populateAdditionalInfo(lNotification,"connection-port-role", 
					tapiConnectivityConnectionEndPoint.getConnectionPortRole().name());
			populateAdditionalInfo(lNotification, "layer-protocol-qualifier",
					tapiConnectivityConnectionEndPoint.getLayerProtocolQualifier());

			if (tapiConnectivityConnectionEndPoint.getParentNodeEdgePoint() != null) {
				populateAdditionalInfo(lNotification, "parent-node-edge-point",
						new ObjectMapper().writeValueAsString(tapiConnectivityConnectionEndPoint.getParentNodeEdgePoint()));
			}
			populateAdditionalInfo(lNotification,"connection-port-direction", 
					tapiConnectivityConnectionEndPoint.getConnectionPortDirection().name());
			
			// The ODU spec takes precedence over the OTSi spec; a CEP with both reports only the
			// ODU one.
			if (tapiConnectivityConnectionEndPoint.getOduConnectionEndPointSpec() != null) {
				populateAdditionalInfo(lNotification, tapiCommonUtil.getNameSpaceName("odu-connection-end-point-spec"),
						new ObjectMapper().writeValueAsString(tapiConnectivityConnectionEndPoint
								.getOduConnectionEndPointSpec()));
			} else if (tapiConnectivityConnectionEndPoint.getOtsiConnectionEndPointSpec() != null) {
				populateAdditionalInfo(lNotification, tapiCommonUtil.getNameSpaceName("otsi-connection-end-point-spec"),
						new ObjectMapper().writeValueAsString(tapiConnectivityConnectionEndPoint
								.getOtsiConnectionEndPointSpec()));
			}

			if (tapiConnectivityConnectionEndPoint.getClientNodeEdgePoint() != null
					&& !tapiConnectivityConnectionEndPoint.getClientNodeEdgePoint().isEmpty()) {
				populateAdditionalInfo(lNotification, "client-node-edge-point", new ObjectMapper()
						.writeValueAsString(tapiConnectivityConnectionEndPoint.getClientNodeEdgePoint()));
			}

			if(tapiConnectivityConnectionEndPoint.getMediaChannelConnectionEndPointSpec() != null){
				String nameSpaceNameMcCep = tapiCommonUtil.getNameSpaceName("media-channel-connection-end-point-spec");
				String valueMcCep = new ObjectMapper().writeValueAsString(tapiConnectivityConnectionEndPoint
																			.getMediaChannelConnectionEndPointSpec());
			    populateAdditionalInfo(lNotification, nameSpaceNameMcCep,valueMcCep);

			    /** MC Connection End Point MC Attribute AVC **/
			    Object isMcCepAvcValueObj = cometMsg.get("IS_MC_OCH_CEP_AVC");
			    // In the MC AVC case the media channel spec becomes the single changed attribute,
			    // with only its new value set. populateConnectionEndPoint uses the presence of
			    // this list to decide whether to emit.
			    if(null!=isMcCepAvcValueObj && (boolean)isMcCepAvcValueObj) {
			    	List<TapiNotificationNameAndValueChange> tapiCommonNameValueChangedAttributeList = null;
			    	tapiCommonNameValueChangedAttributeList = new ArrayList<TapiNotificationNameAndValueChange>();
			    	TapiNotificationNameAndValueChange mcCEpSpecNameValue = new TapiNotificationNameAndValueChange();
			    	mcCEpSpecNameValue.setValueName(nameSpaceNameMcCep);
			    	mcCEpSpecNameValue.setNewValue(valueMcCep);
			    	tapiCommonNameValueChangedAttributeList.add(mcCEpSpecNameValue);
			    	lNotification.setChangedAttributes(tapiCommonNameValueChangedAttributeList);
			    }			    
			}
			
			// The tpid is exposed as ObjectIdentifier only on creation notifications.
			if (lNotification.getNotificationType() == TapiNotificationNotificationType.OBJECT_CREATION) {
				populateAdditionalInfo(lNotification, "ObjectIdentifier",tpid);
			}
			
			List<TapiTopologyNodeEdgePointRef> tapiNodeEdgePointRefs = new ArrayList<TapiTopologyNodeEdgePointRef>();
			// parentUuids is a comma-separated list of extra NEP UUIDs; each is looked up, and any
			// without a mapping is skipped. For example, n1,n2 with only n2 mapped yields one
			// reference. Its node is n2's parent and its topology is taken from the CEP's parent
			// node edge point.
			if (StringUtils.hasText(parentUuids)) {
				String[] nodeEdgePointArr = parentUuids.split(",");
				for (String nodeEdgePointUuid : nodeEdgePointArr) {
					TapiNodeEdgePointUuidFdnMapper mapper = (TapiNodeEdgePointUuidFdnMapper)
							tapiUuidFdnMapperDaoImpl.fetchSingleRecord("uuid", nodeEdgePointUuid,ElementTypeEnum.NODE_EDGE_POINT);

					if (null != mapper) {
						TapiTopologyNodeEdgePointRef tapiTopologyNodeEdgePointRef = new TapiTopologyNodeEdgePointRef();
						tapiTopologyNodeEdgePointRef.setTopologyUuid(tapiConnectivityConnectionEndPoint.getParentNodeEdgePoint().getTopologyUuid());
						tapiTopologyNodeEdgePointRef.setNodeUuid(mapper.getParentuuid());
						tapiTopologyNodeEdgePointRef.setNodeEdgePointUuid(nodeEdgePointUuid);
						tapiNodeEdgePointRefs.add(tapiTopologyNodeEdgePointRef);
					}
				}
			}

			if (!tapiNodeEdgePointRefs.isEmpty()) {
				populateAdditionalInfo(lNotification, "parent-node-edge-points",
						new ObjectMapper().writeValueAsString(tapiNodeEdgePointRefs));
			}

		} catch (JsonProcessingException e) {
			// A serialization failure stops the remaining entries but keeps those already added,
			// and the caller still emits the notification.
			logger.warn("Exception while parsing Tapi Notification Object : {}",e);
		}

	}

	public void populateCEPForConnection(String cepFdn,
			List<TapiConnectivityConnectionEndPointRef> lTapiConnectivityConnectionEndPointRef,
			NotificationMessage aInNotification, List<TapiNotificationNotification> lNotificationMsgList,
			String tpid, String ptpid,String neId,String partialPort,Map<String, String> tpIdNeIdMapFromLcc) {

		logger.debug("populateCEPForConnection :lTapiConnectivityConnectionEndPointRef {} , tpid {},  ptpid {}, neId{}, partialPort{}, tpIdNeIdMapFromLcc{}  :: " , lTapiConnectivityConnectionEndPointRef, tpid, ptpid, neId, partialPort,tpIdNeIdMapFromLcc);
		// Resolves one endpoint FDN to a CEP reference, appends it to
		// lTapiConnectivityConnectionEndPointRef and publishes its notification. FDNs that are
		// blank, that do not start with cepn, or that start with cepn: are ignored.
		if (StringUtils.hasText(cepFdn) && !cepFdn.startsWith("cepn:") && cepFdn.startsWith("cepn")) {
			StringBuilder parentUuids = new StringBuilder();			
			// Extra parent NEPs come from the LCC map, whose keys must contain # in the form
			// neId#ptpId and whose values are native TP names. An entry counts when its neId
			// equals neId and its name contains partialPort. For example, key 7#55 with a name
			// containing 1-4 matches neId 7 and partialPort 1-4, so the NEP for ptpid 55 is added.
			if(null != tpIdNeIdMapFromLcc && !tpIdNeIdMapFromLcc.isEmpty() && StringUtils.hasText(neId)
					&& StringUtils.hasText(partialPort)) {
				for (Map.Entry<String, String> entry : tpIdNeIdMapFromLcc.entrySet()) {
					
					String neIdTpId = entry.getKey(); 
					String neIdFromMap = neIdTpId.substring(0, neIdTpId.indexOf("#")); 
					String tpNativeName = entry.getValue();
					
					if (StringUtils.hasText(neIdTpId) && StringUtils.hasText(neIdFromMap)
							&& StringUtils.hasText(tpNativeName) && neIdFromMap.equals(neId)
							&& tpNativeName.contains(partialPort)) {
						String ptpId = neIdTpId.substring(neIdTpId.indexOf("#") + 1);
						
						if (StringUtils.hasText(ptpId)) {
							TapiNodeEdgePointUuidFdnMapper lParentsTapiNodeEdgePointUuidFdnMapper = populateNepUuid(cepFdn, ptpId);
							if (null != lParentsTapiNodeEdgePointUuidFdnMapper){
								if(parentUuids.length() == 0){
									parentUuids.append(lParentsTapiNodeEdgePointUuidFdnMapper.getUuid());
								} else {
									parentUuids.append(',').append(lParentsTapiNodeEdgePointUuidFdnMapper.getUuid());
								}
								
							}
						}
					}
				}
			} 

			logger.debug("populateCEPForConnection :parentUuids {} :: " , parentUuids);
			
			// An existing mapping keeps its UUID, and its tpid is refreshed first, so this update
			// happens even when publication is skipped below.
			TapiConnectionEndpointUuidFdnMapper tapiConnectionEndpointUuidFdnMapper = (TapiConnectionEndpointUuidFdnMapper) tapiUuidFdnMapperDaoImpl
					.fetchSingleRecord("fdn", cepFdn,
							ElementTypeEnum.CONNECTION_END_POINT);			
			
			if (tapiConnectionEndpointUuidFdnMapper != null) {
				updateConnectionEndPoint(tapiConnectionEndpointUuidFdnMapper, tpid);
				
				String isLowerConnectionEnabledStr=environment.getProperty("is-lower-connection-retrieval-enabled");
				boolean isLowerConnectionEnabled = false;
				if (isLowerConnectionEnabledStr != null && "TRUE".equalsIgnoreCase(isLowerConnectionEnabledStr)) {
					isLowerConnectionEnabled = true;
				}
				
				// With is-lower-connection-retrieval-enabled set to true in any letter case,
				// creation and deletion of an already mapped CEP are not published here. The
				// reference is also left out of the summary list.
				if (isLowerConnectionEnabled
						&& (TapiNotificationNotificationType.OBJECT_CREATION
								.equals(aInNotification.getNotification().getNotificationType())
								|| TapiNotificationNotificationType.OBJECT_DELETION
										.equals(aInNotification.getNotification().getNotificationType()))) {
					logger.info(
							"CEP create/delete event has already been published against lower connection. Hence, skipping it for object:{}",
							tapiConnectionEndpointUuidFdnMapper.getUuid());
					return;
				}
				
				TapiConnectivityConnectionEndPointRef connectionEndPointRef =  populateTapiConnectivityConnectionEndPointRef(tapiConnectionEndpointUuidFdnMapper, aInNotification.getCometMsg());				
				if (connectionEndPointRef != null) {					
					lTapiConnectivityConnectionEndPointRef.add(connectionEndPointRef);
					populateConnectionEndPoint(connectionEndPointRef, aInNotification, lNotificationMsgList,	cepFdn, tpid,parentUuids.toString());
				}		
					
			} 
			else {
				// No mapping exists yet, so a new one is inserted. It is tied to the NEP found
				// from the FDN layer rate and ptpid and carries the extra parent NEP UUIDs
				// collected above.
				TapiConnectivityConnectionEndPointRef connectionEndPointRef = populateTapiConnectivityConnectionEndPointRef(cepFdn, aInNotification.getCometMsg(), tpid, ptpid, null,parentUuids.toString());
				if (connectionEndPointRef != null) {
					lTapiConnectivityConnectionEndPointRef.add(connectionEndPointRef);
					populateConnectionEndPoint(connectionEndPointRef, aInNotification, lNotificationMsgList, cepFdn, tpid,parentUuids.toString());
				}
			}
		}
	}

	private TapiConnectivityConnectionEndPointRef populateTapiConnectivityConnectionEndPointRef(
			TapiConnectionEndpointUuidFdnMapper tapiConnectionEndpointUuidFdnMapper, HashMap cometMsg) {

		// Builds a reference from an existing CEP mapping. The NEP is the mapping's parent, the
		// node is that NEP's parent, and the topology comes from topology-uuid in the comet
		// message, so that key should be set first. A mapping with no parent gives null.
		if (tapiConnectionEndpointUuidFdnMapper.getParentuuid() != null) {
			TapiConnectivityConnectionEndPointRef tapiConnectivityConnectionEndPointRef = new TapiConnectivityConnectionEndPointRef();
			tapiConnectivityConnectionEndPointRef
					.setConnectionEndPointUuid(tapiConnectionEndpointUuidFdnMapper.getUuid());
			tapiConnectivityConnectionEndPointRef.setNodeUuid(
					tapiUuidFdnMapperDaoImpl.getNodeParentUuid(tapiConnectionEndpointUuidFdnMapper.getParentuuid(), ElementTypeEnum.NODE_EDGE_POINT));
			tapiConnectivityConnectionEndPointRef
					.setNodeEdgePointUuid(tapiConnectionEndpointUuidFdnMapper.getParentuuid());
			tapiConnectivityConnectionEndPointRef.setTopologyUuid(getAttrValue("topology-uuid", cometMsg));
			return tapiConnectivityConnectionEndPointRef;
		}

		return null;

	}

	/**
	 * @param cepFdn
	 * @param ptpid
	 */
	private TapiNodeEdgePointUuidFdnMapper populateNepUuid(String cepFdn, String ptpid) {
		return populateNodeEdgePointUuid(cepFdn, ptpid);
	}

	private TapiNodeEdgePointUuidFdnMapper populateNodeEdgePointUuid(String cepFdn, String ptpid) {
		// FDNs are split on colons and need at least six pieces; the second piece, normalised by
		// getNepLayerRate, chooses the lookup. For example, a second piece of ODU2 stays ODU2 and
		// goes to handleODUCep with its fallbacks, while OTU4 becomes OTSi and is fetched directly
		// with the ptpid. Shorter FDNs give null.
		String[] cepFdnList = cepFdn.split(":");
		if (cepFdnList != null && cepFdnList.length > 5) {
			String layerRate = getNepLayerRate(cepFdnList[1]);
			return layerRate.startsWith("OD") ? handleODUCep(layerRate, ptpid) : (TapiNodeEdgePointUuidFdnMapper) tapiUuidFdnMapperDaoImpl
					.fetchRecord(layerRate, ptpid, ElementTypeEnum.NODE_EDGE_POINT);
		}
		return null;
	}

	public TapiConnectivityConnectionEndPointRef populateTapiConnectivityConnectionEndPointRef(
			String lConnectionEndpoint, HashMap comMsg, String tpid, String ptpid,String sncConnUuid, String parentUuids) {

		// Creates and stores a new CEP mapping for an FDN that has none yet, then builds its
		// reference. Returns null when no NEP is found or when the insert does not report exactly
		// one row.
		TapiNodeEdgePointUuidFdnMapper lTapiNodeEdgePointUuidFdnMapper = populateNepUuid(lConnectionEndpoint, ptpid);
		
		if (lTapiNodeEdgePointUuidFdnMapper != null) {
			TapiConnectionEndpointUuidFdnMapper connectionEndpointUuidFdnMapper = new TapiConnectionEndpointUuidFdnMapper();
			connectionEndpointUuidFdnMapper.setFdn(lConnectionEndpoint);
			connectionEndpointUuidFdnMapper.setInsertedby(InsertedByEnum.NOTIFICATION.name());
			connectionEndpointUuidFdnMapper.setIdentifier(tpid);
			// The stored layer rate is the raw second colon piece of the FDN, not the normalised
			// NEP rate.
			connectionEndpointUuidFdnMapper.setLayerRate(lConnectionEndpoint.split(":")[1]);
			connectionEndpointUuidFdnMapper.setParentuuid(lTapiNodeEdgePointUuidFdnMapper.getUuid());
			connectionEndpointUuidFdnMapper.setUuid(UUID.randomUUID().toString());
			connectionEndpointUuidFdnMapper.setUuidIdentifier(tpid);

			// The primary NEP is removed from the extra parent list so it is not recorded twice.
			// With primary n1, the list n1,n2 stores n2, n2,n3 stores both, and n1 alone stores
			// nothing.
			if(StringUtils.hasText(parentUuids)){
				ArrayList<String> parentUuidsList =	Arrays.stream(parentUuids.split(",")).collect(Collectors.toCollection(ArrayList::new));
				if(null!=parentUuidsList && !parentUuidsList.isEmpty()){
					if(parentUuidsList.contains(lTapiNodeEdgePointUuidFdnMapper.getUuid())){
						parentUuidsList.remove(lTapiNodeEdgePointUuidFdnMapper.getUuid());
						if(!parentUuidsList.isEmpty()){
							parentUuids = String.join(",", parentUuidsList);
							connectionEndpointUuidFdnMapper.setParentuuids(parentUuids);	
						}
					} else {
						parentUuids = String.join(",", parentUuidsList);
						connectionEndpointUuidFdnMapper.setParentuuids(parentUuids);	
					}
				}
			}
			
			logger.debug("populateTapiConnectivityConnectionEndPointRef :connectionEndpointUuidFdnMapper {} :: " , connectionEndpointUuidFdnMapper);
			boolean isSuccess=false;
			// Insert failures are logged and turned into a null result instead of propagating to
			// the caller.
			try{
				isSuccess=tapiUuidFdnMapperDaoImpl.insertUpdateToCEPUuidFdnMapper(connectionEndpointUuidFdnMapper) == 1 ? true: false;
			}catch(Exception e){
				logger.warn("Exception in populateTapiConnectivityConnectionEndPointRef while persisting tpid : {} , sncConnuuid : {} , nep : {} " , tpid, sncConnUuid , lTapiNodeEdgePointUuidFdnMapper, e);				
			}
			if (isSuccess) {
				TapiConnectivityConnectionEndPointRef tapiConnectivityConnectionEndPointRef = new TapiConnectivityConnectionEndPointRef();
				tapiConnectivityConnectionEndPointRef
						.setConnectionEndPointUuid(connectionEndpointUuidFdnMapper.getUuid());
				// The node UUID is the NEP's parent, and the topology comes from the comet
				// message.
				tapiConnectivityConnectionEndPointRef.setNodeUuid(lTapiNodeEdgePointUuidFdnMapper.getParentuuid());
				tapiConnectivityConnectionEndPointRef
						.setNodeEdgePointUuid(connectionEndpointUuidFdnMapper.getParentuuid());
				tapiConnectivityConnectionEndPointRef.setTopologyUuid(getAttrValue("topology-uuid", comMsg));

				return tapiConnectivityConnectionEndPointRef;
			}
		}

		return null;
	}

	public void populateCEPForMCConnection(String cepFdn, NotificationMessage aInNotification,
			TapiNotificationNotification lTapiNotificationNotification,	List<TapiNotificationNotification> lNotificationMsgList,
			String tpid, String nepUuid, String nodeUuid,
			List<TapiConnectivityConnectionEndPointRef> lTapiConnectivityConnectionEndPointRef) {
		try {
			
			// Media channel variant: the NEP and node UUIDs come from the caller instead of a
			// lookup, and references use the root topology rather than the comet message. An
			// existing mapping is reused without refreshing its tpid. Errors are logged with their
			// message only and do not reach the caller.
			if (StringUtils.hasText(cepFdn) && !cepFdn.startsWith("cepn:") && cepFdn.startsWith("cepn")) {

				TapiConnectionEndpointUuidFdnMapper tapiConnectionEndpointUuidFdnMapper = (TapiConnectionEndpointUuidFdnMapper) tapiUuidFdnMapperDaoImpl
						.fetchSingleRecord("fdn", cepFdn,
								ElementTypeEnum.CONNECTION_END_POINT);

				if (tapiConnectionEndpointUuidFdnMapper != null) {
					TapiConnectivityConnectionEndPointRef nodeEdgePointRef = populateTapiConnectionEndPointRefForMc(tapiConnectionEndpointUuidFdnMapper);
					if (nodeEdgePointRef != null) {
						lTapiConnectivityConnectionEndPointRef.add(nodeEdgePointRef);
						populateConnectionEndPoint(nodeEdgePointRef, aInNotification, lNotificationMsgList, cepFdn,tpid,null);
					}
				} else {
					TapiConnectivityConnectionEndPointRef nodeEdgePointRef = populateTapiConnectionEndPointRefForMcConnection(
							cepFdn, nepUuid, nodeUuid, tpid);
					if (nodeEdgePointRef != null) {
						lTapiConnectivityConnectionEndPointRef.add(nodeEdgePointRef);
						populateConnectionEndPoint(nodeEdgePointRef, aInNotification, lNotificationMsgList, cepFdn,tpid,null);
					}
				}
			}

		} catch (Exception ex) {
			logger.warn("Exception while fetching MC CEP Details : {}",ex.getMessage());
		}

	}

	/**
	 * @param tapiConnectionEndpointUuidFdnMapper
	 */
	private TapiConnectivityConnectionEndPointRef populateTapiConnectionEndPointRefForMc(
			TapiConnectionEndpointUuidFdnMapper tapiConnectionEndpointUuidFdnMapper) {

		// Same as the comet-message variant above, except that the topology is always the root
		// topology UUID.
		if (tapiConnectionEndpointUuidFdnMapper.getParentuuid() != null) {
			TapiConnectivityConnectionEndPointRef tapiConnectivityConnectionEndPointRef = new TapiConnectivityConnectionEndPointRef();
			tapiConnectivityConnectionEndPointRef
					.setConnectionEndPointUuid(tapiConnectionEndpointUuidFdnMapper.getUuid());
			tapiConnectivityConnectionEndPointRef.setNodeUuid(
					tapiUuidFdnMapperDaoImpl.getNodeParentUuid(tapiConnectionEndpointUuidFdnMapper.getParentuuid(), ElementTypeEnum.NODE_EDGE_POINT));
			tapiConnectivityConnectionEndPointRef	.setNodeEdgePointUuid(tapiConnectionEndpointUuidFdnMapper.getParentuuid());
			tapiConnectivityConnectionEndPointRef.setTopologyUuid(dbTaskManager.fetchRootTopologyUUID());

			return tapiConnectivityConnectionEndPointRef;
		}

		return null;

	}

	/**
	 * @param lConnectionEndpoint
	 * @param nepUuid
	 * @param nodeUuid
	 * @param tpid
	 */
	private TapiConnectivityConnectionEndPointRef populateTapiConnectionEndPointRefForMcConnection(
			String lConnectionEndpoint, String nepUuid, String nodeUuid, String tpid) {

		// The NEP UUID, node UUID and FDN must all have text. The new mapping gets layer rate MC
		// and nepUuid as its parent, and a reference is returned only when the insert reports
		// exactly one row.
		if (StringUtils.hasText(nepUuid) && StringUtils.hasText(nodeUuid) && StringUtils.hasText(lConnectionEndpoint)) {
			TapiConnectionEndpointUuidFdnMapper connectionEndpointUuidFdnMapper = new TapiConnectionEndpointUuidFdnMapper();
			connectionEndpointUuidFdnMapper.setFdn(lConnectionEndpoint);
			connectionEndpointUuidFdnMapper.setInsertedby(InsertedByEnum.NOTIFICATION.name());
			connectionEndpointUuidFdnMapper.setIdentifier(tpid);
			connectionEndpointUuidFdnMapper.setLayerRate("MC");
			connectionEndpointUuidFdnMapper.setParentuuid(nepUuid);
			connectionEndpointUuidFdnMapper.setUuid(UUID.randomUUID().toString());
			connectionEndpointUuidFdnMapper.setUuidIdentifier(tpid);
			if (tapiUuidFdnMapperDaoImpl.insertUpdateToCEPUuidFdnMapper(connectionEndpointUuidFdnMapper) == 1) {
				TapiConnectivityConnectionEndPointRef tapiConnectivityConnectionEndPointRef = new TapiConnectivityConnectionEndPointRef();
				tapiConnectivityConnectionEndPointRef
						.setConnectionEndPointUuid(connectionEndpointUuidFdnMapper.getUuid());
				tapiConnectivityConnectionEndPointRef.setNodeUuid(nodeUuid);
				tapiConnectivityConnectionEndPointRef
						.setNodeEdgePointUuid(connectionEndpointUuidFdnMapper.getParentuuid());
				tapiConnectivityConnectionEndPointRef.setTopologyUuid(dbTaskManager.fetchRootTopologyUUID());

				return tapiConnectivityConnectionEndPointRef;
			}
		}

		return null;

	}

	/**
	 * Populate Connection end point for MC Connection
	 */
	public void populateConnectionEndPointForConnection(TapiNotificationNotification lNotification,
			NotificationMessage aInNotification,
			List<TapiNotificationNotification> lNotificationMsgList, HashMap<String, String> lA1PortDetails,
			HashMap<String, String> lZ1PortDetails, HashMap<String, String> lA2PortDetails,
			HashMap<String, String> lZ2PortDetails) {

		try {
			List<TapiConnectivityConnectionEndPointRef> lTapiConnectivityConnectionEndPointRef = new ArrayList<>();
			// Processes the four port maps in A1, Z1, A2, Z2 order. Each map supplies CEP_FDN,
			// TPID, NEP_UUID and NODE_UUID, and a null or empty map is skipped; the summary step
			// works as in the main entry point.
			if (lA1PortDetails != null && !lA1PortDetails.isEmpty()) {
				populateCEPForMCConnection(lA1PortDetails.get("CEP_FDN"), aInNotification,
						lNotification, lNotificationMsgList, lA1PortDetails.get("TPID"),
						lA1PortDetails.get("NEP_UUID"), lA1PortDetails.get("NODE_UUID"),
						lTapiConnectivityConnectionEndPointRef);

			}
			if (lZ1PortDetails != null && !lZ1PortDetails.isEmpty()) {
				populateCEPForMCConnection(lZ1PortDetails.get("CEP_FDN"), aInNotification,
						lNotification, lNotificationMsgList, lZ1PortDetails.get("TPID"),
						lZ1PortDetails.get("NEP_UUID"), lZ1PortDetails.get("NODE_UUID"),
						lTapiConnectivityConnectionEndPointRef);

			}
			if (lA2PortDetails != null && !lA2PortDetails.isEmpty()) {
				populateCEPForMCConnection(lA2PortDetails.get("CEP_FDN"), aInNotification,
						lNotification, lNotificationMsgList, lA2PortDetails.get("TPID"),
						lA2PortDetails.get("NEP_UUID"), lA2PortDetails.get("NODE_UUID"),
						lTapiConnectivityConnectionEndPointRef);

			}
			if (lZ2PortDetails != null && !lZ2PortDetails.isEmpty()) {
				populateCEPForMCConnection(lZ2PortDetails.get("CEP_FDN"), aInNotification,
						lNotification, lNotificationMsgList, lZ2PortDetails.get("TPID"),
						lZ2PortDetails.get("NEP_UUID"), lZ2PortDetails.get("NODE_UUID"),
						lTapiConnectivityConnectionEndPointRef);

			}

			List<TapiConnectivityConnectionEndPointRef> lTapiConnectionEndPointRef = lTapiConnectivityConnectionEndPointRef;
			if (lTapiConnectionEndPointRef != null && !lTapiConnectionEndPointRef.isEmpty()) {
				Set<TapiConnectivityConnectionEndPointRef> lSet = lTapiConnectionEndPointRef.stream()
						.collect(Collectors.toSet());
				populateCommonAdditionalInformation(lNotification, "connection-end-point",
						new ObjectMapper().writeValueAsString(lSet));
				aInNotification.getCometMsg().put("connection-end-point", lSet.stream().collect(Collectors.toList()));

			}
		} catch (Exception e) {
			logger.warn("Exception while parsing the connection end point details:{}",e);
		}

	}

	/**
	 * Populate connection end points for a list of CEP detail maps
	 */
	public void populateConnectionEndPointForConnection(TapiNotificationNotification lNotification,
			NotificationMessage aInNotification,
			List<TapiNotificationNotification> lNotificationMsgList,
			List<HashMap<String, String>> connMap) {

		try {
			if (connMap != null && !connMap.isEmpty()) {
				List<TapiConnectivityConnectionEndPointRef> lTapiConnectivityConnectionEndPointRef = new ArrayList<>();
				// Duplicate maps with equal keys and values are dropped through a HashSet before
				// processing, so the CEP notifications come out in no guaranteed order.
				Set<HashMap<String, String>> lConnSet = connMap.stream().collect(Collectors.toSet());
				for (HashMap<String, String> lConnMap : lConnSet) {

					populateCEPForMCConnection(lConnMap.get("CEP_FDN"), aInNotification, lNotification,
							lNotificationMsgList, lConnMap.get("TPID"),
							lConnMap.get("NEP_UUID"), lConnMap.get("NODE_UUID"),
							lTapiConnectivityConnectionEndPointRef);
				}

				List<TapiConnectivityConnectionEndPointRef> lTapiConnectionEndPointRef = lTapiConnectivityConnectionEndPointRef;
				if (lTapiConnectionEndPointRef != null && !lTapiConnectionEndPointRef.isEmpty()) {
					Set<TapiConnectivityConnectionEndPointRef> lSet = lTapiConnectionEndPointRef.stream()
							.collect(Collectors.toSet());
					populateCommonAdditionalInformation(lNotification, "connection-end-point",
							new ObjectMapper().writeValueAsString(lSet));
					aInNotification.getCometMsg().put("connection-end-point",
							lSet.stream().collect(Collectors.toList()));
				}
			}
		} catch (Exception e) {
			logger.warn("Exception while parsing the connection end point details:{}",e);
		}
	}

	private void populateLayerProtocolName(String fdn, TapiNotificationNotification lNotif){
		
		// Case-insensitive substring test on the FDN, with odu checked before dsr. An FDN
		// containing odu is ODU, one containing dsr but not odu is DSR, and anything else, OTSi or
		// MC rates included, is PHOTONIC_MEDIA.
		if(fdn.toLowerCase().contains(("ODU".toLowerCase()))){
			lNotif.setLayerProtocolName(TapiCommonLayerProtocolName.ODU);
		} else if(fdn.toLowerCase().contains("dsr")){
			lNotif.setLayerProtocolName(TapiCommonLayerProtocolName.DSR);
		}else{
			lNotif.setLayerProtocolName(TapiCommonLayerProtocolName.PHOTONIC_MEDIA);
		}
	}

	/**
	 * @param cepFdn
	 * @param nodeEdgePoint
	 * @param lTapiConnectivityConnectionEndPointRef
	 * @param aInNotification
	 * @param lTapiNotificationNotification
	 * @param lNotificationMsgList
	 * @param tpid
	 */
	public void populateCEPForYCableConnectionOrENE(String cepFdn, String nodeEdgePoint,List<TapiConnectivityConnectionEndPointRef> lTapiConnectivityConnectionEndPointRef, NotificationMessage aInNotification,
			TapiNotificationNotification lTapiNotificationNotification,
			List<TapiNotificationNotification> lNotificationMsgList, String tpid) {

		// Uses the same cepn prefix rule as populateCEPForConnection and sets topology-uuid first
		// when it is missing. An existing mapping has its tpid refreshed and is published. A new
		// mapping is tied to the NEP whose FDN is derived from nodeEdgePoint, not to one found by
		// layer rate and ptpid.
		if (StringUtils.hasText(cepFdn) && !cepFdn.startsWith("cepn:") && cepFdn.startsWith("cepn")) {
			String topologyUuid = getAttrValue("topology-uuid", aInNotification.getCometMsg());
			if (!StringUtils.hasText(topologyUuid)) {
				aInNotification.getCometMsg().put("topology-uuid", dbTaskManager.fetchRootTopologyUUID());
			}
			TapiConnectionEndpointUuidFdnMapper tapiConnectionEndpointUuidFdnMapper = (TapiConnectionEndpointUuidFdnMapper) tapiUuidFdnMapperDaoImpl
					.fetchSingleRecord("fdn", cepFdn,
							ElementTypeEnum.CONNECTION_END_POINT);

			if (tapiConnectionEndpointUuidFdnMapper != null) {
				updateConnectionEndPoint(tapiConnectionEndpointUuidFdnMapper, tpid);
				TapiConnectivityConnectionEndPointRef nodeEdgePointRef = populateTapiConnectivityConnectionEndPointRef(tapiConnectionEndpointUuidFdnMapper, aInNotification.getCometMsg());
				if (nodeEdgePointRef != null) {
					lTapiConnectivityConnectionEndPointRef.add(nodeEdgePointRef);
					populateConnectionEndPoint(nodeEdgePointRef, aInNotification, lNotificationMsgList, cepFdn,
							tpid,null);
				}
			} else {
				TapiConnectivityConnectionEndPointRef nodeEdgePointRef = populateTapiConnectionEndPointRef(cepFdn,
						lTapiNotificationNotification, aInNotification.getCometMsg(), tpid, nodeEdgePoint);
				if (nodeEdgePointRef != null) {
					lTapiConnectivityConnectionEndPointRef.add(nodeEdgePointRef);
					populateConnectionEndPoint(nodeEdgePointRef, aInNotification, lNotificationMsgList, cepFdn,
							tpid,null);
				}
			}

		}

	}

	/**
	 * @param lConnectionEndpoint
	 * @param tapiNotificationNotification
	 * @param comMsg
	 * @param tpid
	 * @param nodeEdgePoint
	 */
	public TapiConnectivityConnectionEndPointRef populateTapiConnectionEndPointRef(String lConnectionEndpoint,TapiNotificationNotification tapiNotificationNotification, HashMap comMsg, String tpid, String nodeEdgePoint) {

		// Finds the NEP by the FDN that populateFdnForENE derives from nodeEdgePoint; a blank
		// nodeEdgePoint passes a null FDN to the lookup. The rest mirrors the ptpid-based creator,
		// but without the extra parent NEP list and with insert errors propagating.
		TapiNodeEdgePointUuidFdnMapper lTapiNodeEdgePointUuidFdnMapper = 	(TapiNodeEdgePointUuidFdnMapper) tapiUuidFdnMapperDaoImpl
				.fetchSingleRecord("fdn", populateFdnForENE(nodeEdgePoint),
						ElementTypeEnum.NODE_EDGE_POINT);	

		if (lTapiNodeEdgePointUuidFdnMapper != null) {
			TapiConnectionEndpointUuidFdnMapper connectionEndpointUuidFdnMapper = new TapiConnectionEndpointUuidFdnMapper();
			connectionEndpointUuidFdnMapper.setFdn(lConnectionEndpoint);
			connectionEndpointUuidFdnMapper.setInsertedby(InsertedByEnum.NOTIFICATION.name());
			connectionEndpointUuidFdnMapper.setIdentifier(tpid);
			connectionEndpointUuidFdnMapper.setLayerRate(lConnectionEndpoint.split(":")[1]);
			connectionEndpointUuidFdnMapper.setParentuuid(lTapiNodeEdgePointUuidFdnMapper.getUuid());
			connectionEndpointUuidFdnMapper.setUuid(UUID.randomUUID().toString());
			connectionEndpointUuidFdnMapper.setUuidIdentifier(tpid);
			if (tapiUuidFdnMapperDaoImpl.insertUpdateToCEPUuidFdnMapper(connectionEndpointUuidFdnMapper) == 1) {
				TapiConnectivityConnectionEndPointRef tapiConnectivityConnectionEndPointRef = new TapiConnectivityConnectionEndPointRef();
				tapiConnectivityConnectionEndPointRef
				.setConnectionEndPointUuid(connectionEndpointUuidFdnMapper.getUuid());
				tapiConnectivityConnectionEndPointRef.setNodeUuid(lTapiNodeEdgePointUuidFdnMapper.getParentuuid());
				tapiConnectivityConnectionEndPointRef
				.setNodeEdgePointUuid(connectionEndpointUuidFdnMapper.getParentuuid());
				tapiConnectivityConnectionEndPointRef.setTopologyUuid(getAttrValue("topology-uuid", comMsg));

				return tapiConnectivityConnectionEndPointRef;
			}
		}



		return null;
	}


	private String populateFdnForENE(String nodeEdgePoint) {

		// Takes the last colon-separated piece. When that piece has three or more dash pieces, the
		// text after the last dash of the whole string is dropped. For example, a:b:1-2-3 becomes
		// a:b:1-2, a:b:1-2 is kept as is, and blank input gives null.
		if (StringUtils.hasText(nodeEdgePoint)) {
			// split always yields at least one piece, so the reduce result is present.
			String lastItem = Stream.of(nodeEdgePoint.split(":")).reduce((first, last) -> last).get();
			String[] lListnodeEdgePoint = lastItem.split("-");
			if (lListnodeEdgePoint != null && lListnodeEdgePoint.length > 2)
				return nodeEdgePoint.substring(0, nodeEdgePoint.lastIndexOf("-"));
			else
				return nodeEdgePoint;
		}

		return null;
	}


	public String getNepLayerRate(String layerrate) {

		// Normalises a CEP layer rate to the rate stored on NEPs. With a pipe, the part after the
		// first pipe is used: OTSIGTU gives OTSiA, ODUC gives ODUC, and anything else is returned
		// as is. Without a pipe, rates starting with OT give OTSiA when they contain X or start
		// with OTSIGTU, and OTSi when they start with OTU or OTSI. MC gives OCH. Checks ignore
		// case, but unmatched input keeps its original case.
		String upperCaseLayerrate=layerrate.toUpperCase(Locale.ENGLISH);
		if(upperCaseLayerrate.contains("|")){
			String layerRate=(layerrate.split("\\|")[1]);
			if(layerRate.toUpperCase(Locale.ENGLISH).startsWith("OTSIGTU"))
				return "OTSiA";
			if(layerRate.toUpperCase(Locale.ENGLISH).startsWith("ODUC"))
				return "ODUC";
			return layerRate;
		}
		else if(upperCaseLayerrate.startsWith("OT")){
			if(upperCaseLayerrate.contains("X") || upperCaseLayerrate.startsWith("OTSIGTU"))				
				return "OTSiA";
			if(upperCaseLayerrate.startsWith("OTU") || upperCaseLayerrate.startsWith("OTSI"))				
				return "OTSi"; 
		}else if(upperCaseLayerrate.startsWith("MC")){
			return "OCH";
		}

		return layerrate;
	}

	/**
	 * @param tapiConnectionEndpointUuidFdnMapper
	 * @param tpid
	 */
	private void updateConnectionEndPoint(
			TapiConnectionEndpointUuidFdnMapper tapiConnectionEndpointUuidFdnMapper, String tpid) {
		// Saves only when the stored identifier differs from tpid, so repeated notifications with
		// the same tpid cause no write; a null tpid counts as different. A change also resets
		// uuidIdentifier and marks the record as inserted by notification.
		if (tapiConnectionEndpointUuidFdnMapper != null
				&& !tapiConnectionEndpointUuidFdnMapper.getIdentifier().equals(tpid)) {
			tapiConnectionEndpointUuidFdnMapper.setIdentifier(tpid);
			tapiConnectionEndpointUuidFdnMapper.setUuidIdentifier(tpid);
			tapiConnectionEndpointUuidFdnMapper.setInsertedby(InsertedByEnum.NOTIFICATION.name());
			tapiUuidFdnMapperDaoImpl.updateOrCreateRecord(tapiConnectionEndpointUuidFdnMapper);
		}

	}

	/**
	 * Looks up the ODU NEP, falling back to related ODU layer rates.
	 * @param nepLayerRate
	 * @param ptpid
	 */
	private TapiNodeEdgePointUuidFdnMapper handleODUCep(String nepLayerRate,
			String ptpid) {
		// The fallback order is: the exact rate; then ODU2 for ODU2E and ODU2E for ODU2; then
		// fetchRecordEquals with ODU. Only when the rate contains a pipe does it next try the
		// prefix before it plus |ODU, then ODUC. The first hit wins, and null means every step
		// missed.
		TapiNodeEdgePointUuidFdnMapper lTapiNodeEdgePointUuidFdnMapper = (TapiNodeEdgePointUuidFdnMapper) tapiUuidFdnMapperDaoImpl
				.fetchRecord(nepLayerRate, ptpid, ElementTypeEnum.NODE_EDGE_POINT);
		if (lTapiNodeEdgePointUuidFdnMapper == null) {					
			if("ODU2E".equals(nepLayerRate))
				lTapiNodeEdgePointUuidFdnMapper = (TapiNodeEdgePointUuidFdnMapper) tapiUuidFdnMapperDaoImpl
				.fetchRecord("ODU2", ptpid, ElementTypeEnum.NODE_EDGE_POINT);								
			else if("ODU2".equals(nepLayerRate))
				lTapiNodeEdgePointUuidFdnMapper =
				(TapiNodeEdgePointUuidFdnMapper) tapiUuidFdnMapperDaoImpl
				.fetchRecord("ODU2E", ptpid, ElementTypeEnum.NODE_EDGE_POINT);
			if(lTapiNodeEdgePointUuidFdnMapper==null)
				lTapiNodeEdgePointUuidFdnMapper=(TapiNodeEdgePointUuidFdnMapper) tapiUuidFdnMapperDaoImpl
				.fetchRecordEquals("ODU", ptpid, ElementTypeEnum.NODE_EDGE_POINT);
							
			if(lTapiNodeEdgePointUuidFdnMapper==null && (nepLayerRate.contains("|"))){
				// The prefix before the first pipe; X|ODU4 gives X, so the next lookup uses X|ODU.
				String rate= nepLayerRate.split("\\|")[0];
				lTapiNodeEdgePointUuidFdnMapper=(TapiNodeEdgePointUuidFdnMapper) tapiUuidFdnMapperDaoImpl
						.fetchRecord(rate+"|ODU", ptpid, ElementTypeEnum.NODE_EDGE_POINT);
				if(lTapiNodeEdgePointUuidFdnMapper==null)
					lTapiNodeEdgePointUuidFdnMapper=(TapiNodeEdgePointUuidFdnMapper) tapiUuidFdnMapperDaoImpl
							.fetchRecord("ODUC", ptpid, ElementTypeEnum.NODE_EDGE_POINT);				
			}		
			
					
		}
		return lTapiNodeEdgePointUuidFdnMapper;
	}

	/**
	 * @param aInNotification
	 * @param lNotificationMsgList
	 */
	public void populateConnectionEndPointForRearrangeConnection(NotificationMessage aInNotification, List<TapiNotificationNotification> lNotificationMsgList) {

		// Re-publishes the connection's CEPs from the NC query without NE or port details, so no
		// extra parent NEPs are collected. The same rule for endpoints 3 and 4 applies as in the
		// main entry point. Exceptions are logged and swallowed, leaving any notifications already
		// appended in place.
		try {

			List<TapiConnectivityConnectionEndPointRef> lTapiConnectivityConnectionEndPointRef = new ArrayList<>();
			Map<String, Object> mapParams = new HashMap<>();
			mapParams.put("connid", aInNotification.getNotification().getTargetObjectIdentifier());
			
			List<TapiConnectionEndPointDetails> tapiConnectionEndPointDetails = namedParameterJdbcTemplate.query(
					ConnectionRetrievalQueries.getNcConnectionForNotification(), mapParams, new TapiConnectionEndPointDetailsMapper());
			
			String topologyUuid = getAttrValue("topology-uuid", aInNotification.getCometMsg());
			if (!StringUtils.hasText(topologyUuid)) {
				aInNotification.getCometMsg().put("topology-uuid", dbTaskManager.fetchRootTopologyUUID());
			}

			for (TapiConnectionEndPointDetails tapiConnectionEndPointDetail : tapiConnectionEndPointDetails) {

				String lConnectionEndpoint1 = tapiConnectionEndPointDetail.getConnectionEndPoint1();
				String lConnectionEndpoint2 = tapiConnectionEndPointDetail.getConnectionEndPoint2();
				String lConnectionEndpoint3 = tapiConnectionEndPointDetail.getConnectionEndPoint3();
				String lConnectionEndpoint4 = tapiConnectionEndPointDetail.getConnectionEndPoint4();

				if (StringUtils.hasText(lConnectionEndpoint1)) {
					populateCEPForConnection(lConnectionEndpoint1, lTapiConnectivityConnectionEndPointRef,
							aInNotification, lNotificationMsgList, tapiConnectionEndPointDetail.getSrctp1_tpid(),tapiConnectionEndPointDetail.getSrctp1_ptpid(), null,null,new HashMap<>());
				}
				if (StringUtils.hasText(lConnectionEndpoint2)) {
					populateCEPForConnection(lConnectionEndpoint2, lTapiConnectivityConnectionEndPointRef,
							aInNotification, lNotificationMsgList, tapiConnectionEndPointDetail.getSinktp1_tpid(),tapiConnectionEndPointDetail.getSinktp1_ptpid(), null,null,new HashMap<>());
				}
				if (StringUtils.hasText(lConnectionEndpoint3)
						&& StringUtils.hasText(lConnectionEndpoint1)
						&& !lConnectionEndpoint3.equals(lConnectionEndpoint1)
						&& StringUtils.hasText(lConnectionEndpoint2)
						&& !lConnectionEndpoint3.equals(lConnectionEndpoint2)
						&& StringUtils.hasText(lConnectionEndpoint4)
						&& !lConnectionEndpoint3.equals(lConnectionEndpoint4)) {
					populateCEPForConnection(lConnectionEndpoint3, lTapiConnectivityConnectionEndPointRef,
							aInNotification, lNotificationMsgList, tapiConnectionEndPointDetail.getSrctp2_tpid(),tapiConnectionEndPointDetail.getSrctp2_ptpid(), null , null,new HashMap<>());
				}
				if (StringUtils.hasText(lConnectionEndpoint4)
						&& StringUtils.hasText(lConnectionEndpoint1)
						&& !lConnectionEndpoint4.equals(lConnectionEndpoint1)
						&& StringUtils.hasText(lConnectionEndpoint2)
						&& !lConnectionEndpoint4.equals(lConnectionEndpoint2)
						&& StringUtils.hasText(lConnectionEndpoint3)
						&& !lConnectionEndpoint4.equals(lConnectionEndpoint3)) {
					populateCEPForConnection(lConnectionEndpoint4, lTapiConnectivityConnectionEndPointRef,
							aInNotification, lNotificationMsgList, tapiConnectionEndPointDetail.getSinktp2_tpid(),tapiConnectionEndPointDetail.getSinktp2_ptpid(), null, null,new HashMap<>() );
				}
			}


		} catch (Exception ex) {
			if (logger.isWarnEnabled())
				logger.warn("Exception while retriving data from NFMT:{}", ex);
		}

	}

}
