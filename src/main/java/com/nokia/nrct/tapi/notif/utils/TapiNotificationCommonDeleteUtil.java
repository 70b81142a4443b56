/*
 * Turns deletions in the network database into TAPI object-deletion notifications and removes the
 * matching UUID mapper rows as it goes. Each public entry point handles one kind of object: SIP,
 * NEP, access port, equipment, equipment holder, connectivity service, connection, CEP, link, OMS
 * span, node or device. Each one looks up the mapper rows through the DAOs, JDBC queries or
 * dbTaskManager, deletes them, and builds one notification per removed UUID. Every notification
 * comes from one of the two populateNotification overloads, which start from a fresh object and
 * copy only the notification type from the incoming message. Results are either appended to a
 * caller-supplied list or returned in a new list. SIP and NEP deletions also drop entries from
 * tapiLookUpCache so the cache stays in step with the tables.
 */
package com.nokia.nrct.tapi.notif.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nokia.nrct.tapi.common.utils.CacheIdentifierUuidForTapiObjects;
import com.nokia.nrct.tapi.common.utils.TapiCommonGetCardTypes;
import com.nokia.nrct.tapi.common.utils.TapiCommonUtil;
import com.nokia.nrct.tapi.common.uuid.dao.TapiUuidFdnMapperDao;
import com.nokia.nrct.tapi.common.uuid.entity.TapiAccessPortUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.entity.TapiConnectionEndpointUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.entity.TapiConnectionUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.entity.TapiConnectivityServiceUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.entity.TapiEquipmentHolderUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.entity.TapiLinkUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.entity.TapiNodeEdgePointUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.entity.TapiOmsSpanUuidMapper;
import com.nokia.nrct.tapi.common.uuid.entity.TapiServiceInterfacePointUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;
import com.nokia.nrct.tapi.common.uuid.utils.Uuid;
import com.nokia.nrct.tapi.equipment.dao.TapiEquipmentDao;
import com.nokia.nrct.tapi.model.model.TapiCommonLayerProtocolName;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotificationType;
import com.nokia.nrct.tapi.model.model.TapiNotificationObjectType;
import com.nokia.nrct.tapi.model.model.TapiNotificationSourceIndicator;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaFrequencyConstraint;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaGridType;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaMediaChannelPoolCapabilityPac;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaMediaChannelServiceInterfacePointSpec;
import com.nokia.nrct.tapi.model.model.TapiPhotonicMediaSpectrumBand;
import com.nokia.nrct.tapi.model.model.proprietary.TapiEquipmentRefObjectModel;
import com.nokia.nrct.tapi.notif.service.NotificationDbTaskManager;
import com.nokia.nrct.tapi.notif.service.NotificationMessage;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.Range;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Lazy;
import org.springframework.core.env.Environment;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Lazy
@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiNotificationCommonDeleteUtil extends TapiNotificationCommonUtil {


	/**
	 * Reads, fetches and deletes the UUID/FDN mapper rows for every element type handled here; the
	 * qualifier picks which implementation is injected.
	 */
	@Qualifier("tapiNotificationUuidFdnMapperDaoImpl")

	@Autowired
	private TapiUuidFdnMapperDao tapiUuidFdnMapperDaoImpl;

	/**
	 * Looks up and deletes equipment and device mapper rows by identifier or UUID.
	 */
	@Autowired
	TapiEquipmentDao tapiEquipmentDao;

	/**
	 * Supplies tpid lookups, connectivity-service counts, card and model data, and ad hoc UUID
	 * queries used by the delete paths.
	 */
	@Autowired
	NotificationDbTaskManager dbTaskManager;
	
	/**
	 * Cache keyed by element type and identifier; entries are removed whenever SIP or NEP rows for
	 * that identifier are deleted here.
	 */
	@Autowired
	CacheIdentifierUuidForTapiObjects tapiLookUpCache;

	/**
	 * Runs the inline SQL in this class, including the endpoint-retention queries and the
	 * port-level NEP/access/equipment query.
	 */
	@Qualifier("namedParameterJdbcTemplatePrimaryForSmallQuery")
	@Autowired
	protected NamedParameterJdbcTemplate namedParameterJdbcTemplateForSmallQuery;
	
	/**
	 * Supplies the wait time, in milliseconds, read before re-checking whether a connectivity
	 * service row is gone.
	 */
	@Autowired
	private Environment environment;

	/**
	 * Only used to resolve the namespace name under which the OCH media-channel spec is attached.
	 */
	@Autowired
	private TapiCommonUtil tapiCommonUtil;

	private static final Logger logger = LoggerFactory.getLogger(TapiNotificationCommonDeleteUtil.class);

	 /**
	  * Port-level delete: SIPs for the tpid are handled first, then NEPs, access ports, equipment
	  * and holders. A non-blank ftpPortName also removes the port's CEPs. Neither step catches DAO
	  * exceptions from the SIP lookup, so a failure there skips the NEP step.
	  */
	 public void populatedeleteSipAndNepNotification(NotificationMessage aInNotification,
				List<TapiNotificationNotification> lNotificationMsgList, String portName, String tpid, String ftpPortName) {

			// populate NEMR sip delete
			List<TapiNotificationNotification> lSipDeleteList = populatePortDeleteNotificationForSips(aInNotification,
					tpid);
			// The SIP cache entry for the tpid is dropped only when at least one SIP notification
			// was produced.
			if (lSipDeleteList != null && !lSipDeleteList.isEmpty()) {
				lNotificationMsgList.addAll(lSipDeleteList);
				tapiLookUpCache.deleteEntryInTapiCache(ElementTypeEnum.SERVICE_INTERFACE_POINT,tpid);
			}
			// populate NEMR NEP & Access port delete
			List<TapiNotificationNotification> lNepDeleteList = populateFdnForNepAndAccessPortDeleteNotificationsForPort(
					aInNotification, portName, tpid, ftpPortName);
			// Likewise, the NEP cache entry is cleared only if the NEP/access/equipment step
			// produced a notification of any kind.
			if (lNepDeleteList != null && !lNepDeleteList.isEmpty()) {
				lNotificationMsgList.addAll(lNepDeleteList);
				tapiLookUpCache.deleteEntryInTapiCache(ElementTypeEnum.NODE_EDGE_POINT,tpid);
			}
		}

	/**
	 * Builds an FDN pattern for SIPs on one card port, deletes the matching SIP rows and cache
	 * entries, and returns their UUIDs. It returns null when portName is blank or when the pattern
	 * cannot be built.
	 */
	private List<String> populateFdnForSipDeleteNotifications(NotificationMessage aInNotification, String portName) {
		List<String> listUuid = null;
		if (StringUtils.hasText(portName)) {
			// The tpid is only used as the cache key when dropping each SIP UUID.
			String tpid=getAttrValue("ObjectIdentifier", aInNotification.getCometMsg());
			try {
				// The pattern is "sipn" + target id + ":%:shelf-" + shelf + ":slot-" + slot +
				// ":card:%" + port. For example, "X-1-5-L1" (4 parts) with target "100" gives
				// "sipn100:%:shelf-1:slot-5:card:%L1". With more than 4 parts, index 1 is skipped
				// and indexes 2–4 are used. Fewer than 4 parts throws an index exception, which is
				// caught below.
				String[] lListEqName = portName.split("-");
				String fdn = null;

				if (lListEqName.length > 4) {
					fdn = "sipn".concat(aInNotification.getNotification().getTargetObjectIdentifier()).concat(":%:shelf-")
							.concat(lListEqName[2]).concat(":slot-").concat(lListEqName[3]).concat(":card:%")
							.concat(lListEqName[4]);
				} else {
					fdn = "sipn".concat(aInNotification.getNotification().getTargetObjectIdentifier()).concat(":%:shelf-")
							.concat(lListEqName[1]).concat(":slot-").concat(lListEqName[2]).concat(":card:%")
							.concat(lListEqName[3]);
				}
	
				// The pattern contains % wildcards, so one call can return SIPs for several FDNs
				// that differ only in those positions.
				listUuid = tapiUuidFdnMapperDaoImpl.getUuidForSipDelete(fdn, ElementTypeEnum.SERVICE_INTERFACE_POINT);
	
				// A null or empty result is returned as-is, and nothing is deleted or evicted.
				if (listUuid == null || listUuid.isEmpty()) {
					return listUuid;
				}
				tapiUuidFdnMapperDaoImpl.deleteTapiObjects(listUuid, ElementTypeEnum.SERVICE_INTERFACE_POINT);
				// Each deleted UUID is removed under the same tpid key, so the cache holds no UUID
				// whose row is gone.
				listUuid.stream().forEach(uuid -> tapiLookUpCache.deleteUuidEntryForGivenIdentifierInTapiCache(ElementTypeEnum.SERVICE_INTERFACE_POINT,tpid, uuid));
			} catch (Exception e) {
				// If the delete throws after the fetch succeeded, listUuid still holds the fetched
				// UUIDs and is returned, so notifications are still built for them.
				logger.warn("Exception while retriving data from NFMT : {}", e);
			}
		}
		return listUuid;
	}

	/**
	 * Always returns a list, empty when no SIP matched, with one SERVICE_INTERFACE_POINT
	 * notification per deleted SIP UUID.
	 */
	public List<TapiNotificationNotification> populateDeleteNotificationForSips(NotificationMessage aInNotification,
			String portName) {

		List<TapiNotificationNotification> listNotification = new ArrayList<TapiNotificationNotification>();

		List<String> listSIPUuid = populateFdnForSipDeleteNotifications(aInNotification, portName);
		if (listSIPUuid != null && !listSIPUuid.isEmpty()) {
			for (String sipUuid : listSIPUuid) {
				listNotification.add(
						populateNotification(aInNotification, sipUuid, TapiNotificationObjectType.SERVICE_INTERFACE_POINT));
			}
		}
		return listNotification;
	}

	/**
	 * Builds a deletion notification for one UUID with an explicit object type. Unlike the
	 * ElementTypeEnum overload, it turns an incoming ATTRIBUTE_VALUE_CHANGE type into
	 * OBJECT_DELETION; any other incoming type is kept.
	 */
	public TapiNotificationNotification populateNotification(NotificationMessage aInNotification, String uuid,
			TapiNotificationObjectType tapiNotificationObjectType) {

		TapiNotificationNotification notification = createShallowCopy(aInNotification.getNotification());
		// Clears any additional info on the new object so nothing from the incoming event is
		// carried over.
		if(notification.getAdditionalInfo()!=null) {
		notification.getAdditionalInfo().clear();}

		notification.setTargetObjectIdentifier(uuid);
		// Each emitted notification gets its own UUID, even when many are built from one incoming
		// message.
		notification.setUuid(Uuid.generateUuid());
		notification.setTargetObjectType(tapiNotificationObjectType);
		// Name and layer protocol are cleared here; only the OCH SIP path in connection deletion
		// sets them again afterwards.
		notification.setTargetObjectName(null);
		notification.setLayerProtocolName(null);
		notification.setEventTimeStamp(generateEventTimeStamp());
		if(notification.getNotificationType()==TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE) {
		notification.setNotificationType(TapiNotificationNotificationType.OBJECT_DELETION);}
		return notification;
	}


	/**
	 * Returns null when no UUID is mapped to neid or the lookup or delete fails, so callers must
	 * check before adding the result.
	 */
	public TapiNotificationNotification populateDeleteNotificationForEquipment(NotificationMessage aInNotification,String  neid,ElementTypeEnum elementTypeEnum) {
		String uuid = populateFdnForEquipmentDeleteNotifications(aInNotification,neid,elementTypeEnum);

		if (StringUtils.hasText(uuid)) {
			return populateNotification(aInNotification, uuid,elementTypeEnum );
		} else {
			return null;
		}
	}
	/**
	 * The target type comes from TapiNotificationObjectType.fromValue applied to the enum
	 * constant's name, so that name must be a value fromValue accepts. The incoming notification
	 * type is kept unchanged, with no conversion to OBJECT_DELETION.
	 */
	public TapiNotificationNotification populateNotification(NotificationMessage aInNotification, String uuid,
			ElementTypeEnum elementTypeEnum) {

		TapiNotificationNotification notification = createShallowCopy(aInNotification.getNotification());
		if(notification.getAdditionalInfo()!=null) {
		notification.getAdditionalInfo().clear();}

		notification.setTargetObjectIdentifier(uuid);
		notification.setUuid(Uuid.generateUuid());
		notification.setTargetObjectType(TapiNotificationObjectType.fromValue(elementTypeEnum.name()));
		notification.setTargetObjectName(null);
		notification.setLayerProtocolName(null);
		notification.setEventTimeStamp(generateEventTimeStamp());
		return notification;
	}

	/**
	 * Despite the name, only the notification type is copied; the source indicator is always
	 * MANAGEMENT_OPERATION, and every other field starts unset for the caller to fill.
	 */
	private TapiNotificationNotification createShallowCopy(TapiNotificationNotification notification) {
		TapiNotificationNotification notificationNotification = new TapiNotificationNotification();;
		notificationNotification.setNotificationType(notification.getNotificationType());
		notificationNotification.setSourceIndicator(TapiNotificationSourceIndicator.MANAGEMENT_OPERATION);
		return notificationNotification;
	}

	/**
	 * Looks up the UUID mapped to the identifier, deletes that equipment object, and returns the
	 * UUID. A blank neid, an unmapped identifier or any exception returns null, and exceptions are
	 * not logged.
	 */
	private String populateFdnForEquipmentDeleteNotifications( NotificationMessage aInNotification,String neid,ElementTypeEnum elementTypeEnum) {
		if (StringUtils.hasText(neid)) {
			try {
			 String uuid=tapiEquipmentDao.getUuidMappedToIdentifier(neid,elementTypeEnum);
			 if (!StringUtils.hasText(uuid)) {
				 return null;
			 }	 
			tapiEquipmentDao.deleteTapiEquipmentObject(uuid, elementTypeEnum);
			return uuid;
			}catch(Exception e) {
				return null;
			}
		}else {
			return null;
		}
	}


	/**
	 * Card-level variant of the SIP delete: the pattern has no port suffix, so every SIP on the
	 * shelf and slot matches.
	 */
	public List<TapiNotificationNotification> populateDeleteNotificationForNodeSip(NotificationMessage aInNotification,
			String portName) {

		List<TapiNotificationNotification> listNotification = new ArrayList<TapiNotificationNotification>();

		List<String> listSIPUuid = populateFdnForSipDeleteNotification(aInNotification, portName);
		if (listSIPUuid != null && !listSIPUuid.isEmpty()) {
			for (String sipUuid : listSIPUuid) {
				listNotification.add(
						populateNotification(aInNotification, sipUuid, TapiNotificationObjectType.SERVICE_INTERFACE_POINT));
			}
		}
		return listNotification;
	}
	/**
	 * For example, "X-1-5" (3 parts) with target "100" gives "sipn100:%:shelf-1:slot-5:card:%".
	 * With more than 3 parts, indexes 2 and 3 are used. Shorter names or a null portName throw and
	 * are caught. Unlike the port variant, this path does not touch the cache.
	 */
	private List<String> populateFdnForSipDeleteNotification(NotificationMessage aInNotification, String portName) {
		List<String> listUuid = null;
		try {
			String[] lListEqName = portName.split("-");
			String fdn = null;
			if (lListEqName.length > 3) {
				fdn = "sipn".concat(aInNotification.getNotification().getTargetObjectIdentifier()).concat(":%:shelf-")
						.concat(lListEqName[2]).concat(":slot-").concat(lListEqName[3]).concat(":card:%");
			} else {
				fdn = "sipn".concat(aInNotification.getNotification().getTargetObjectIdentifier()).concat(":%:shelf-")
						.concat(lListEqName[1]).concat(":slot-").concat(lListEqName[2]).concat(":card:%");
			}

			listUuid = tapiUuidFdnMapperDaoImpl.getUuidForSipDelete(fdn, ElementTypeEnum.SERVICE_INTERFACE_POINT);
			if (listUuid == null || listUuid.isEmpty()) {
				return listUuid;
			}
			tapiUuidFdnMapperDaoImpl.deleteTapiObjects(listUuid, ElementTypeEnum.SERVICE_INTERFACE_POINT);
		} catch (Exception e) {
			logger.warn("Exception while retriving data from NFMT : {}", e);
		}
		return listUuid;
	}

	/**
	 * Resolves an FDN to its UUID, deletes that record, and returns a notification. It returns
	 * null when nothing was found or deleted.
	 */
	public TapiNotificationNotification populateDeleteNotification(NotificationMessage aInNotification,String  fdn,
			ElementTypeEnum elementTypeEnum) {
		String uuid = populateFdnForDeleteNotifications(aInNotification,fdn,elementTypeEnum);
		if (StringUtils.hasText(uuid)) {
			return populateNotification(aInNotification, uuid,elementTypeEnum );
		} else {
			return null;
		}
	}
	
	
	/**
	 * A blank FDN, an unmapped FDN or any exception yields null; the delete is by UUID, so only
	 * the one resolved record is removed.
	 */
	private String populateFdnForDeleteNotifications( NotificationMessage aInNotification,String fdn,ElementTypeEnum elementTypeEnum) {
		if (StringUtils.hasText(fdn)) {
			try {
			 String uuid=tapiUuidFdnMapperDaoImpl.getUuidMappedToFdn(fdn,elementTypeEnum);
			 if (!StringUtils.hasText(uuid)) {
				 return null;
			 }	 
	      tapiUuidFdnMapperDaoImpl.deleteRecordByUuid(uuid, elementTypeEnum);
			return uuid;
			}catch(Exception e) {
				return null;
			}
		}else {
			return null;
		}
	}

	/**
	 * Card-level NEP and access-port delete. NEP rows are matched by an "nepn" FDN pattern built
	 * as in the card SIP variant. Access ports sharing each NEP's identifier are collected, then
	 * access ports are deleted and notified before NEPs. If an exception occurs, the notifications
	 * already added are still returned.
	 */
	public List<TapiNotificationNotification> populateFdnForNepAndAccessPortDeleteNotificationsForCard(
			NotificationMessage aInNotification, String portName) {
		List<TapiNodeEdgePointUuidFdnMapper> listTapiNodeEdgePointUuidFdnMapper = null;
		List<TapiAccessPortUuidFdnMapper> listTapiAccessPortUuidFdnMapper = null;
		List<String> lListNepUuid = new ArrayList<String>();
		// Sets collapse identifiers and access-port UUIDs that repeat across several NEP rows, so
		// each is deleted, evicted and notified once.
		Set<String> lListNepIdentifier = new HashSet<String>();

		Set<String> lListAccessUuid = new HashSet<String>();
		List<TapiNotificationNotification> listNotification = new ArrayList<TapiNotificationNotification>();
		try {

			String[] lListEqName = portName.split("-");
			String fdn = null;
			if (lListEqName.length > 3) {
				fdn = "nepn".concat(aInNotification.getNotification().getTargetObjectIdentifier()).concat(":%:shelf-")
						.concat(lListEqName[2]).concat(":slot-").concat(lListEqName[3]).concat(":card:%");
			} else {
				fdn = "nepn".concat(aInNotification.getNotification().getTargetObjectIdentifier()).concat(":%:shelf-")
						.concat(lListEqName[1]).concat(":slot-").concat(lListEqName[2]).concat(":card:%");
			}

			// The first argument names the column matched; here the FDN pattern is matched against
			// the fdn column.
			listTapiNodeEdgePointUuidFdnMapper = (List<TapiNodeEdgePointUuidFdnMapper>) tapiUuidFdnMapperDaoImpl
					.fetchAllRecord("fdn", fdn, ElementTypeEnum.NODE_EDGE_POINT);

			if (listTapiNodeEdgePointUuidFdnMapper != null && !listTapiNodeEdgePointUuidFdnMapper.isEmpty()) {
				for (TapiNodeEdgePointUuidFdnMapper tapiNodeEdgePointUuidFdnMapper : listTapiNodeEdgePointUuidFdnMapper) {

					lListNepUuid.add(tapiNodeEdgePointUuidFdnMapper.getUuid());
					lListNepIdentifier.add(tapiNodeEdgePointUuidFdnMapper.getIdentifier());
					listTapiAccessPortUuidFdnMapper = (List<TapiAccessPortUuidFdnMapper>) tapiUuidFdnMapperDaoImpl
							.fetchAllRecord("identifier", tapiNodeEdgePointUuidFdnMapper.getIdentifier(),
									ElementTypeEnum.ACCESS_PORT);

					if (listTapiAccessPortUuidFdnMapper != null && !listTapiAccessPortUuidFdnMapper.isEmpty()) {

						for (TapiAccessPortUuidFdnMapper tapiAccessPortUuidFdnMapper : listTapiAccessPortUuidFdnMapper) {

							lListAccessUuid.add(tapiAccessPortUuidFdnMapper.getUuid());
						}
					}
				}

				// The set is copied into a list because the DAO delete takes a list.
				if (lListAccessUuid != null && !lListAccessUuid.isEmpty()) {
					tapiUuidFdnMapperDaoImpl.deleteTapiObjects(lListAccessUuid.stream().collect(Collectors.toList()),
							ElementTypeEnum.ACCESS_PORT);
					for (String accessUuid : lListAccessUuid) {
						listNotification.add(populateNotification(aInNotification, accessUuid,
								TapiNotificationObjectType.ACCESS_PORT));
					}
				}

				if (lListNepUuid != null && !lListNepUuid.isEmpty()) {
					tapiUuidFdnMapperDaoImpl.deleteTapiObjects(lListNepUuid, ElementTypeEnum.NODE_EDGE_POINT);
					// Cache eviction is per distinct NEP identifier, not per UUID, which clears
					// every cached NEP entry for that port.
					lListNepIdentifier.stream().forEach(identifier -> tapiLookUpCache.deleteEntryInTapiCache(ElementTypeEnum.NODE_EDGE_POINT, identifier));

					for (String nepUuid : lListNepUuid) {
						listNotification.add(populateNotification(aInNotification, nepUuid,
								TapiNotificationObjectType.NODE_EDGE_POINT));
					}
				}

			}

		} catch (Exception e) {
			logger.warn("Exception while retriving data from NFMT : {}", e);
		}

		return listNotification;
	}

	/**
	 * Runs the connectivity-service, connection and link deletions in that order, appending to one
	 * list. An exception escaping the connection step skips the link step.
	 */
	public void populateDeleteNotificationForLinkConnectionConnService(
			List<TapiNotificationNotification> lNotificationMsgList, NotificationMessage aInNotification) {
		populateDeleteNotificationForConnectivityService(lNotificationMsgList, aInNotification,
				ElementTypeEnum.CONNECTIVITY_SERVICE);
		populateDeleteNotificationForConnection(lNotificationMsgList, aInNotification, ElementTypeEnum.CONNECTION);
		populateDeleteNotificationForLink(lNotificationMsgList, aInNotification, ElementTypeEnum.LINK);
	}

	/**
	 * Connectivity-service delete. It proceeds only once the service row is confirmed gone,
	 * deletes the mapper row by invariant id, and removes the service's PM data. It then removes
	 * SIPs on any A or Z end port whose name contains "-BP". Any exception, including a
	 * non-numeric invariantConnId, is logged at error level and stops the remaining steps.
	 */
	public void populateDeleteNotificationForConnectivityService(
			List<TapiNotificationNotification> lNotificationMsgList, NotificationMessage aInNotification,
			ElementTypeEnum elementTypeEnum) {

		try {
			String invariantId = getAttrValue("invariantConnId", aInNotification.getCometMsg());
			// checkServiceIsPresentInDb may block this thread for the configured wait before
			// answering.
			if (StringUtils.hasText(invariantId) && checkServiceIsPresentInDb(invariantId)) {
				TapiConnectivityServiceUuidFdnMapper tapiConnService = (TapiConnectivityServiceUuidFdnMapper) tapiUuidFdnMapperDaoImpl
						.fetchSingleRecord("identifier", invariantId,
								elementTypeEnum);
				if (tapiConnService != null) {
					int count = tapiUuidFdnMapperDaoImpl.deleteTapiObjects(invariantId, elementTypeEnum);
					// A notification is emitted only when exactly one row was deleted; PM data
					// below is deleted whatever the count.
					if (count == 1) {
						TapiNotificationNotification tapiNotificationNotification = populateNotification(
								aInNotification, tapiConnService.getUuid(),elementTypeEnum);
						if (tapiNotificationNotification != null)
							lNotificationMsgList.add(tapiNotificationNotification);
					}
					//delete pm data for connectivity service
					tapiUuidFdnMapperDaoImpl.deleteTapiObjects(tapiConnService.getFdn(),ElementTypeEnum.CONNECTIVITY_SERVICE_PM_DATA);
					// delete the SIPs of the service's "-BP" end ports
					String aPortName = getAttrValue("a1PortName", aInNotification.getCometMsg());
					String zPortName = getAttrValue("z1PortName", aInNotification.getCometMsg());
					String aNodeId = getAttrValue("aNodeId", aInNotification.getCometMsg());
					String zNodeId = getAttrValue("zNodeId", aInNotification.getCometMsg());
					// The A-side and Z-side blocks are identical: resolve the tpid from node and
					// port name, fetch the SIP by that tpid, delete by tpid, and notify only if
					// exactly one row was removed.
					if(aPortName!=null && aPortName.contains("-BP")) {
					String tpid=dbTaskManager.getTpidFromNodeIdAndPortName(aPortName,aNodeId);
					if(tpid!=null) {
							TapiServiceInterfacePointUuidFdnMapper sipUuid = (TapiServiceInterfacePointUuidFdnMapper) tapiUuidFdnMapperDaoImpl
									.fetchSingleRecord("identifier", tpid,
											ElementTypeEnum.SERVICE_INTERFACE_POINT);
							if (sipUuid != null) {
								int sipcount = tapiUuidFdnMapperDaoImpl.deleteTapiObjects(tpid, ElementTypeEnum.SERVICE_INTERFACE_POINT);
								if (sipcount == 1) {
									TapiNotificationNotification tapiNotificationNotification = populateNotification(
											aInNotification, sipUuid.getUuid(),ElementTypeEnum.SERVICE_INTERFACE_POINT);
									if (tapiNotificationNotification != null)
										lNotificationMsgList.add(tapiNotificationNotification);
								}
							} else {
								logger.info("SIP not found for port:{} to publish delete event",aPortName);
							}
					}}
					if(zPortName!=null && zPortName.contains("-BP")) {
					String tpid=dbTaskManager.getTpidFromNodeIdAndPortName(zPortName,zNodeId);
					if(tpid!=null) {
							TapiServiceInterfacePointUuidFdnMapper sipUuid = (TapiServiceInterfacePointUuidFdnMapper) tapiUuidFdnMapperDaoImpl
									.fetchSingleRecord("identifier", tpid,
											ElementTypeEnum.SERVICE_INTERFACE_POINT);
							if (sipUuid != null) {
								int sipcount = tapiUuidFdnMapperDaoImpl.deleteTapiObjects(tpid, ElementTypeEnum.SERVICE_INTERFACE_POINT);
								if (sipcount == 1) {
									TapiNotificationNotification tapiNotificationNotification = populateNotification(
											aInNotification, sipUuid.getUuid(),ElementTypeEnum.SERVICE_INTERFACE_POINT);
									if (tapiNotificationNotification != null)
										lNotificationMsgList.add(tapiNotificationNotification);
								}
							} else {
								logger.info("SIP not found for port:{} to publish delete event",zPortName);
							}
					}}

				}
			}
		} catch (Exception e) {

			logger.error("Exception while deleting Connectivity Service Notification. Exception:{}", e);
		}

	}

	/**
	 * Returns true only when the connectivity-service count for the id is 0. If the first count is
	 * positive, it sleeps the configured time (default 2000 ms), then re-counts up to 5 times with
	 * no pause between tries. For example, counts 1, 1, 1, 0 stop early and return true; five more
	 * positive counts return false, and the caller skips deletion.
	 */
	private boolean checkServiceIsPresentInDb(String invariantId) {
		int count =dbTaskManager.getConnectivityServiceCount(Integer.valueOf(invariantId));
		if(count > 0) {
			try {
				// Thread.sleep is static, so this always pauses the current thread for the
				// property value.
				Thread.currentThread().sleep(environment.getProperty("nrct.tapi.notification.wait.cs.delete",Integer.class,2000));
			} catch (InterruptedException e1) {
				e1.printStackTrace();
				// Restores the interrupt flag; the retries still run afterwards.
				Thread.currentThread().interrupt();
			}
			int maxRetry =5;
			for(int minRetry = 0;minRetry < maxRetry;minRetry++) {
				count =dbTaskManager.getConnectivityServiceCount(Integer.valueOf(invariantId));
				if(count == 0) {
					// Setting the counter to maxRetry ends the loop after the increment.
					minRetry = maxRetry;
				}
			}
		}
		if(count == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Connection delete. It deletes all mapper rows for the target identifier, then handles each
	 * fetched row's endpoints, CEPs and SIPs before appending that connection's own notification.
	 * There is no catch here, so exceptions from the DAO or the endpoint queries leave this
	 * method.
	 */
	public void populateDeleteNotificationForConnection(List<TapiNotificationNotification> lNotificationMsgList,
			NotificationMessage aInNotification, ElementTypeEnum elementTypeEnum) {

		logger.info("Inside populateDeleteNotificationForConnection :: CometMsg:{} for connectionid:{}", aInNotification.getCometMsg(), aInNotification.getNotification().getTargetObjectIdentifier());
		String connId = aInNotification.getNotification().getTargetObjectIdentifier();
		if (StringUtils.hasText(connId)) {
			List<TapiConnectionUuidFdnMapper> ltapiConnectionUuidFdnMapperList = (List<TapiConnectionUuidFdnMapper>) tapiUuidFdnMapperDaoImpl
					.fetchAllRecord("identifier", connId, elementTypeEnum);
			if (ltapiConnectionUuidFdnMapperList != null && !ltapiConnectionUuidFdnMapperList.isEmpty()) {
				tapiUuidFdnMapperDaoImpl.deleteTapiObjects(connId, elementTypeEnum);
				for (TapiConnectionUuidFdnMapper tapiConnectionUuidFdnMapper : ltapiConnectionUuidFdnMapperList) {
					Set<String> params = new HashSet<>();
					params.add(tapiConnectionUuidFdnMapper.getA1Tpid());
					params.add(tapiConnectionUuidFdnMapper.getZ1Tpid());
					params.add(tapiConnectionUuidFdnMapper.getA2Tpid());
					params.add(tapiConnectionUuidFdnMapper.getZ2Tpid());
					// Null tpids are dropped and duplicates collapse. For example, A1=10, Z1=20,
					// A2=null, Z2=10 gives {10, 20}.
					params.removeAll(Collections.singleton(null));
					// tempParams is the same Set object as params, so endpoints removed by the
					// retention checks below are also gone from params when it is passed to the
					// SIP lookup.
					Set<String> tempParams = params;
					String layerRate = tapiConnectionUuidFdnMapper.getLayerRate();
					boolean isVirtualMCPresent = false;
					/*
					 * If connection is Virtual MC connection, need to calculate the end points for the
					 * connection and check if there is actual connection/virtual MC connection still present
					 * for that end point, if so retain that endpoint in memory(ie Do not remove from Endpoint list)
					 */
					if (StringUtils.hasText(layerRate) && layerRate.equalsIgnoreCase("MC")) {
						// connection is pure virtualMC connection , need to check if any connection using
						// same endPoint is present
						
						int preParamSize =0, postParamSize =0;
						// The sizes before and after show whether any endpoint is still used by
						// another virtual MC connection. For example, {10, 20} shrinking to {20}
						// gives 2 > 1 and sets isVirtualMCPresent.
						if (tempParams != null && !tempParams.isEmpty()) {
							preParamSize = tempParams.size();
						}
						tempParams = retainEndPointsIfVirtualMCConnectionPresent(tempParams);
						if (tempParams != null && !tempParams.isEmpty()) {
							postParamSize = tempParams.size();
						}
						if(preParamSize > postParamSize) {
							isVirtualMCPresent =true;
						}
					}
					String conn_fdn = tapiConnectionUuidFdnMapper.getFdn();
					// The general connection check runs only when the virtual MC check removed
					// nothing; it trims tempParams in place rather than through a return value.
					if(!isVirtualMCPresent && tempParams!= null) {
						//if there is no virtualMC connection present need to check other type of Connection 
						retainEndPointsIfConnectionPresent(tempParams,conn_fdn);
					}
					// Only tpids left after the retention checks are used to find CEPs, so
					// endpoints still in use keep their CEPs.
					List<TapiConnectionEndpointUuidFdnMapper> cepMapperList = (List<TapiConnectionEndpointUuidFdnMapper>) tapiUuidFdnMapperDaoImpl
							.fetchTapiRecords(tempParams, ElementTypeEnum.CONNECTION_END_POINT);
					List<String> cepUUidList = cepMapperList != null
							? cepMapperList.stream().map(cep -> {
								return cep.getUuid();
							}).collect(Collectors.toList())
									: null;
					if (cepUUidList != null && !cepUUidList.isEmpty()) {
						// If the delete throws, none of this connection's CEP notifications are
						// emitted; only a warning is logged.
						try {
							tapiUuidFdnMapperDaoImpl.deleteTapiObjects(cepUUidList,
									ElementTypeEnum.CONNECTION_END_POINT);
							for (TapiConnectionEndpointUuidFdnMapper cepFdnMapper : cepMapperList) {
								TapiNotificationNotification tapiNotificationNotification = populateNotification(
										aInNotification, cepFdnMapper.getUuid(), ElementTypeEnum.CONNECTION_END_POINT);
								if (tapiNotificationNotification != null) {
									lNotificationMsgList.add(tapiNotificationNotification);
								}
							}
						} catch (Exception e) {
							logger.warn("Error occurred while deleting the connection end point for connection : {}",
									connId);
						}
					}
					//check for sip delete
					if (StringUtils.hasText(layerRate)
							&& (layerRate.toUpperCase().startsWith("OTU")
									&& !layerRate.toUpperCase(java.util.Locale.ENGLISH).contains("X")
									|| "OCH".equalsIgnoreCase(layerRate))) {
						// params may already be trimmed to the freed endpoints, as noted at its
						// assignment.
						Set<HashMap<String, String>> lMapSet = dbTaskManager
								.getOTSiOrMcSpecDetailsForConnDelete(params);
	
						for (HashMap<String, String> lMap : lMapSet) {
							String sipUuid = lMap.get("UUID");
							if (StringUtils.hasText(sipUuid)) {
								TapiNotificationNotification tapiNotificationNotification = populateNotification(
										aInNotification, sipUuid, ElementTypeEnum.SERVICE_INTERFACE_POINT);
	
								// A notification is appended only for OCH. It reports the SIP as
								// an ATTRIBUTE_VALUE_CHANGE with the media-channel spec, a
								// SIP_NAME of "node:port" and the PHOTONIC_MEDIA layer, rather
								// than as a deletion.
								if (tapiNotificationNotification != null && "OCH".equalsIgnoreCase(layerRate)) {
									populateMediaChannelForOchLayerrate(lMap.get("FREQUENCY"),
											tapiNotificationNotification);
	
									String portName = lMap.get("PORT_NAME");
									String nodeName = lMap.get("NODE_NAME");
									if (StringUtils.hasText(portName) && StringUtils.hasText(nodeName))
										tapiNotificationNotification
										.setTargetObjectName(populateName("SIP_NAME", nodeName + ":" + portName));
									tapiNotificationNotification
									.setLayerProtocolName(TapiCommonLayerProtocolName.PHOTONIC_MEDIA);
									tapiNotificationNotification.setNotificationType(
											TapiNotificationNotificationType.ATTRIBUTE_VALUE_CHANGE);
									lNotificationMsgList.add(tapiNotificationNotification);
	
								}
							}
						}
					}
					// The connection's own notification is appended after its CEP and SIP
					// notifications.
					TapiNotificationNotification tapiNotificationNotification = populateNotification(
							aInNotification, tapiConnectionUuidFdnMapper.getUuid(),elementTypeEnum);
					if (tapiNotificationNotification != null)
						lNotificationMsgList.add(tapiNotificationNotification);
	
				}
			}
		}
	}

	/**
	 * Wraps one name/value pair in a new single-element list, the shape the target-name setter
	 * takes.
	 */
	private List<TapiCommonNameAndValue> populateName(String valueName, String value) {
		List<TapiCommonNameAndValue> lName = new ArrayList<>();
		TapiCommonNameAndValue lCommonNameAndValue = new TapiCommonNameAndValue();
		lCommonNameAndValue.setValueName(valueName);
		lCommonNameAndValue.setValue(value);

		lName.add(lCommonNameAndValue);

		return lName;
	}

	/**
	 * Removes from tempParams, in place, each tpid still used as a source or sink of any network
	 * connection. For FDNs containing "os", all connections count; otherwise connections with
	 * connectionrate 20 are ignored. An empty set skips the query. Any exception, including a null
	 * FDN, is logged and leaves the set as far as it was trimmed.
	 */
	private void retainEndPointsIfConnectionPresent(Set<String> tempParams, String conn_fdn) {

		// Removes from tempParams the endpoints (A1/Z1/A2/Z2 tpids) still used by another
		// connection, so that their CEPs are not deleted
		try {
			boolean isOSConn = conn_fdn.contains("os");
			String filterCondition = isOSConn
					? " where srctpid in (:tpIds) or sinktpid in (:tpIds) "
							: " where nw.connectionrate!=20 and (srctpid in (:tpIds) or sinktpid in (:tpIds)) ";
			if (!tempParams.isEmpty()) {
				Map<String, List<String>> paramsMap = new HashMap<>();
				// The list is expanded by the named-parameter template into the IN clause for both
				// srctpid and sinktpid.
				paramsMap.put("tpIds", new ArrayList<>(tempParams));

				namedParameterJdbcTemplateForSmallQuery.query("select nc.srctpid, nc.sinktpid, nc.connectionid "
						+ "	from nccomponent nc join networkconnection nw on nc.connectionid=nw.connectionid "
						+ filterCondition, paramsMap, (ResultSetExtractor<Set<String>>) rs -> {
							while (rs.next()) {
								String srcTp = rs.getString("srctpid");
								String sinkTp = rs.getString("sinktpid");
								// remove returns true only on the first match, so each freed tpid
								// is logged once even if several rows use it.
								if (tempParams.remove(srcTp)) {
									logger.info(
											"ConnectionID  : {}  is using tpId : {}, skipping CEP deletion ",
											rs.getString("connectionid"), srcTp);
								}
								if (tempParams.remove(sinkTp)) {
									logger.info(
											"ConnectionID  : {}  is using tpId : {}, skipping CEP deletion ",
											rs.getString("connectionid"), sinkTp);
								}
							}
							return tempParams;
						});
			}
		} catch (Exception e) {
			logger.warn("Connection EndPoint details is not present in DB");
		}

	}

	/**
	 * Removes from tempParams each tpid that appears as an A1, Z1, A2 or Z2 endpoint of a
	 * connection mapper row joined to base_networkconnection, and returns the same Set instance.
	 * An empty set is returned without querying. Exceptions are not caught here.
	 */
	private Set<String> retainEndPointsIfVirtualMCConnectionPresent(Set<String> tempParams) {

		if (!tempParams.isEmpty()) {
			StringBuilder queryBuilder = new StringBuilder();
			queryBuilder.append("select tp.tpid tpid, tcufm.identifier identifier from base_networkconnection nc ");
			queryBuilder.append("join tapi_connection_uuid_fdn_mapper tcufm on ");
			queryBuilder.append("nc.connectionid = tcufm.identifier join tp tp on tp.tpid in (:tpIds) and ");
			queryBuilder.append("tp.tpid in (tcufm.a1tpid,tcufm.z1tpid,tcufm.a2tpid,tcufm.z2tpid)");
			Map<String, List<String>> paramsMap = new HashMap<>();
			paramsMap.put("tpIds", new ArrayList<>(tempParams));

			return namedParameterJdbcTemplateForSmallQuery.query(queryBuilder.toString(), paramsMap,
					new ResultSetExtractor<Set<String>>() {
				@Override
				public Set<String> extractData(ResultSet rs) throws SQLException, DataAccessException {
					while (rs.next()) {
						String tpid = rs.getString("tpid");
						String identifier = rs.getString("identifier");
						// Blank tpids from the result set are skipped; only present, non-blank
						// matches are removed and logged.
						if (StringUtils.hasText(tpid) && tempParams.remove(tpid)) {
							logger.info(
									"Virtual MC ConnectionID  : {}  is using tpId : {}, skipping CEP deletion ",
									identifier, tpid);
						}

					}
					return tempParams;
				}
			});
		} else {
			return tempParams;
		}
	}
	/**
	 * Link delete. It deletes all link rows for the target identifier, then handles each row's
	 * endpoints before appending the link's own notification. Every exception is swallowed without
	 * logging, so a failure silently ends the method with whatever was already appended.
	 */
	public void populateDeleteNotificationForLink(List<TapiNotificationNotification> lNotificationMsgList,
			NotificationMessage aInNotification, ElementTypeEnum elementTypeEnum) {

		try {
			String connId = aInNotification.getNotification().getTargetObjectIdentifier();
			if (StringUtils.hasText(connId)) {
				List<TapiLinkUuidFdnMapper> tapiLinkUuidFdnMapper = (List<TapiLinkUuidFdnMapper>) tapiUuidFdnMapperDaoImpl
						.fetchAllRecord("identifier", connId, elementTypeEnum);
				if (tapiLinkUuidFdnMapper != null && !tapiLinkUuidFdnMapper.isEmpty()) {
					tapiUuidFdnMapperDaoImpl.deleteTapiObjects(connId, elementTypeEnum);
					for (TapiLinkUuidFdnMapper linkMapper : tapiLinkUuidFdnMapper) {
						// The layer rate is compared exactly against lowercase "och" and "oms".
						// Any other value, including upper-case forms, takes this branch and
						// deletes FTP NEPs via dbTaskManager.
						if (!"OCH".toLowerCase(Locale.ENGLISH).equals(linkMapper.getLayerrate())
								&& !"OMS".toLowerCase(Locale.ENGLISH).equals(linkMapper.getLayerrate())) {
							List<String> lListUuid = dbTaskManager.getFtpDetailsForEndPoint(linkMapper);
							if (lListUuid != null && !lListUuid.isEmpty()) {
								tapiUuidFdnMapperDaoImpl.deleteTapiObjects(lListUuid, ElementTypeEnum.NODE_EDGE_POINT);
								for (String nepUuid : lListUuid) {
									TapiNotificationNotification tapiNotificationNotification = populateNotification(
											aInNotification, nepUuid,ElementTypeEnum.NODE_EDGE_POINT);
									if (tapiNotificationNotification != null)
										lNotificationMsgList.add(tapiNotificationNotification);
								}
							}

						}else {
							// For OCH/OMS links, the four endpoint tpids are paired with ports
							// from the message: Atpid with a1PortName, Ztpid with z1PortName,
							// A1tpid with a2PortName, and Z1tpid with z2PortName.
							populateDeleteNotificationForNEP(
									lNotificationMsgList, aInNotification, linkMapper.getAtpid(), ElementTypeEnum.NODE_EDGE_POINT,getAttrValue("a1PortName", aInNotification.getCometMsg()));
									populateDeleteNotificationForNEP(
											lNotificationMsgList, aInNotification, linkMapper.getZtpid(), ElementTypeEnum.NODE_EDGE_POINT,getAttrValue("z1PortName", aInNotification.getCometMsg()));
											populateDeleteNotificationForNEP(
													lNotificationMsgList, aInNotification, linkMapper.getA1tpid(), ElementTypeEnum.NODE_EDGE_POINT,getAttrValue("a2PortName", aInNotification.getCometMsg()));
											populateDeleteNotificationForNEP(
													lNotificationMsgList, aInNotification, linkMapper.getZ1tpid(), ElementTypeEnum.NODE_EDGE_POINT,getAttrValue("z2PortName", aInNotification.getCometMsg()));
						}
						TapiNotificationNotification tapiNotificationNotification = populateNotification(
								aInNotification, linkMapper.getUuid(), elementTypeEnum);
						if (tapiNotificationNotification != null)
							lNotificationMsgList.add(tapiNotificationNotification);
					}
				}
			}
		} catch (Exception e) {

		}

	}
	
	

	/**
	 * Deletes NEPs for one link endpoint. It skips a blank tpid, a tpid of "0", or a blank port
	 * name. If validateNEPForDeletion passes, all NEP rows for the tpid are candidates; otherwise
	 * only rows with layerrate OMS are.
	 */
	private void populateDeleteNotificationForNEP(
			List<TapiNotificationNotification> lNotificationMsgList, NotificationMessage aInNotification, String tpid,
			ElementTypeEnum elementTypeEnum,String portName) {
		if (StringUtils.hasText(tpid) && !tpid.equals("0") && StringUtils.hasText(portName)) {
			List<TapiNodeEdgePointUuidFdnMapper> tapiNepUuidFdnMapper = null;
			if(validateNEPForDeletion(tpid)) {
				tapiNepUuidFdnMapper = (List<TapiNodeEdgePointUuidFdnMapper>) tapiUuidFdnMapperDaoImpl
				.fetchAllRecordsByIdentifier("identifier", tpid, null, null, elementTypeEnum);
			}else {
				tapiNepUuidFdnMapper = (List<TapiNodeEdgePointUuidFdnMapper>) tapiUuidFdnMapperDaoImpl
						.fetchAllRecordsByIdentifier("identifier", tpid, "layerrate", "OMS",elementTypeEnum);
			}

			// Only the first row's FDN is tested; if it contains "-C", nothing for this tpid is
			// deleted, notified or evicted.
			if (tapiNepUuidFdnMapper != null && !tapiNepUuidFdnMapper.isEmpty() && !tapiNepUuidFdnMapper.get(0).getFdn().contains("-C")) {
				// A single row is deleted by its UUID; several rows are deleted together by tpid.
				if (tapiNepUuidFdnMapper.size()==1) {
				List<String> nepUUIDList = new ArrayList<String>();
				nepUUIDList.add(tapiNepUuidFdnMapper.get(0).getUuid());
				tapiUuidFdnMapperDaoImpl.deleteTapiObjects(nepUUIDList, elementTypeEnum);
				logger.info("validateNEPForDeletion deleteTapiObjects via UUID  ");
				}else {
					logger.info("validateNEPForDeletion deleteTapiObjects via tpid : ");
					tapiUuidFdnMapperDaoImpl.deleteTapiObjects(tpid, elementTypeEnum);
				}
				for (TapiNodeEdgePointUuidFdnMapper nep : tapiNepUuidFdnMapper) {
					TapiNotificationNotification tapiNotificationNotification = populateNotification(aInNotification, nep.getUuid(), elementTypeEnum);
					if (tapiNotificationNotification != null) {
						lNotificationMsgList.add(tapiNotificationNotification);
					}
				}
				// The cache is cleared once per tpid after all notifications are built.
				tapiLookUpCache.deleteEntryInTapiCache(ElementTypeEnum.NODE_EDGE_POINT,tpid);
			}
		}
	}

	/**
	 * Without a card name for the tpid, it returns false, so only OMS NEPs are considered. Cards
	 * in the OCS or PHN lists, or nodes whose model matches the listed marker, need
	 * isValidNEPDeletion to pass. Any other card returns true.
	 */
	private boolean validateNEPForDeletion(String tpid) {
		String cardName=null;
		String model=null;
		Map<String, String> lCardNameAndModelMap=dbTaskManager.getCardNameAndNodeModelFromTpId(tpid);
		if(lCardNameAndModelMap!= null && !lCardNameAndModelMap.isEmpty()) {
			cardName=lCardNameAndModelMap.get("cardName");
			model=lCardNameAndModelMap.get("MODEL");
		}
	
		if (StringUtils.hasText(cardName)) {
			if (TapiCommonGetCardTypes.getOcsCardList.contains(cardName)
					|| TapiCommonGetCardTypes.getPhnCardList.contains(cardName)
					|| (StringUtils.hasText(model) && model.contains("1830ONE"))) {
					return isValidNEPDeletion(tpid);}else {
						return true;
					}
		} else {
			return false;
		}
	}

	/**
	 * True only when validatePortDeletion returns exactly "0"; null, blank or any other count
	 * string gives false.
	 */
	private boolean isValidNEPDeletion(String tpid) {
		String counts=dbTaskManager.validatePortDeletion(tpid);
		if (StringUtils.hasText(counts) && counts.equals("0")) {
			return true;
		}else {
			return false;
		}
	}

	/**
	 * Device delete, appended in this order: orphaned connections, orphaned lower connections
	 * (deleted without notifications), orphaned links, device SIPs, device nodes, and finally the
	 * device equipment object itself.
	 */
	public void populateDeleteNotificationForDevice(NotificationMessage aInNotification,
			List<TapiNotificationNotification> lNotificationMsgList) {
		// populate device connection delete
		List<TapiNotificationNotification> connDeleteList = populateDeviceDeleteNotificationForConnection(
				aInNotification);
		if (connDeleteList != null && !connDeleteList.isEmpty()) {
			lNotificationMsgList.addAll(connDeleteList);
		}

		// populate device lowerconnection delete
		populateDeviceDeleteNotificationForLowerConnection(aInNotification);

		// populate device link delete
		List<TapiNotificationNotification> linkDeleteList = populateDeviceDeleteNotificationForLink(aInNotification);
		if (linkDeleteList != null && !linkDeleteList.isEmpty()) {
			lNotificationMsgList.addAll(linkDeleteList);
		}

		// populate device sip delete
		List<TapiNotificationNotification> lSipDeleteList = populateDeviceDeleteNotificationForSips(aInNotification);
		if (lSipDeleteList != null && !lSipDeleteList.isEmpty()) {
			lNotificationMsgList.addAll(lSipDeleteList);
		}
		// populate device node delete
		List<TapiNotificationNotification> lNepDeleteList = populateDeviceDeleteNotificationForNode(aInNotification);
		if (lNepDeleteList != null && !lNepDeleteList.isEmpty()) {
			lNotificationMsgList.addAll(lNepDeleteList);
		}
		// populate equipment delete
		TapiNotificationNotification notificationNotification = populateDeleteNotificationForEquipment(aInNotification,
				aInNotification.getNotification().getTargetObjectIdentifier(), ElementTypeEnum.DEVICE);
		// Equipment deletion returns null when no UUID is mapped to the device id, so only a found
		// device adds a notification.
		if (notificationNotification != null) {
			lNotificationMsgList.add(notificationNotification);
		}
	}

	/**
	 * Always returns a list, with one SERVICE_INTERFACE_POINT notification per deleted device SIP.
	 */
	protected List<TapiNotificationNotification> populateDeviceDeleteNotificationForSips(
			NotificationMessage aInNotification) {

		List<TapiNotificationNotification> listNotification = new ArrayList<TapiNotificationNotification>();

		List<String> listSIPUuid = populateFdnForSipDeleteNotifications(aInNotification);
		if (listSIPUuid != null && !listSIPUuid.isEmpty()) {
			for (String sipUuid : listSIPUuid) {
				listNotification.add(
						populateNotification(aInNotification, sipUuid, TapiNotificationObjectType.SERVICE_INTERFACE_POINT));
			}
		}
		return listNotification;
	}

	private List<String> populateFdnForSipDeleteNotifications(NotificationMessage aInNotification) {

		List<String> listUuid = null;
		try {

			// The pattern is "sipn" + the device's target identifier + "%". For example, "100"
			// gives "sipn100%".
			String fdn = "sipn".concat(aInNotification.getNotification().getTargetObjectIdentifier()).concat("%");

			listUuid = tapiUuidFdnMapperDaoImpl.getUuidForSipDelete(fdn, ElementTypeEnum.SERVICE_INTERFACE_POINT);
			if (listUuid == null || listUuid.isEmpty()) {
				return listUuid;
			}
			tapiUuidFdnMapperDaoImpl.deleteTapiObjects(listUuid, ElementTypeEnum.SERVICE_INTERFACE_POINT);
		} catch (Exception e) {
			logger.warn("Exception while retriving data from NFMT : {}", e);
		}
		return listUuid;

	}

	/**
	 * Reports the device's node rows with object type NODE, one notification per deleted UUID.
	 */
	protected List<TapiNotificationNotification> populateDeviceDeleteNotificationForNode(
			NotificationMessage aInNotification) {
		List<TapiNotificationNotification> listNotification = new ArrayList<TapiNotificationNotification>();

		List<String> listNepUuid = populateFdnForNodeDeleteNotifications(aInNotification);
		if (listNepUuid != null && !listNepUuid.isEmpty()) {
			for (String nepUuid : listNepUuid) {
				listNotification
				.add(populateNotification(aInNotification, nepUuid, TapiNotificationObjectType.NODE));
			}
		}
		return listNotification;
	}

	private List<String> populateFdnForNodeDeleteNotifications(NotificationMessage aInNotification) {

		List<String> listUuid = null;
		try {
			// Node FDNs use the prefix "n"; for example, target "100" gives "n100%". The SIP-named
			// DAO method is reused with ElementTypeEnum.NODE.
			String fdn = "n".concat(aInNotification.getNotification().getTargetObjectIdentifier()).concat("%");

			listUuid = tapiUuidFdnMapperDaoImpl.getUuidForSipDelete(fdn, ElementTypeEnum.NODE);
			if (listUuid == null || listUuid.isEmpty()) {
				return listUuid;
			}
			tapiUuidFdnMapperDaoImpl.deleteTapiObjects(listUuid, ElementTypeEnum.NODE);
		} catch (Exception e) {
			logger.warn("Exception while retriving data from NFMT : {}", e);
		}
		return listUuid;
	}


	/**
	 * The query is not filtered by device. It selects every link mapper row whose identifier has
	 * no networkconnection row, and the message parameter is not used.
	 */
	private List<String> populateFdnForLinkDeleteNotifications(NotificationMessage aInNotification) {

		List<String> listUuid = null;
		try {

			String query = "select uuid from tapi_link_uuid_fdn_mapper where identifier not in (select connectionid from networkconnection)";

			listUuid = dbTaskManager.getUuid(query);
			if (listUuid == null || listUuid.isEmpty()) {
				return listUuid;
			}

			tapiUuidFdnMapperDaoImpl.deleteTapiObjects(listUuid, ElementTypeEnum.LINK);
		} catch (Exception e) {
			logger.warn("Exception while retriving data from NFMT : {}", e);
		}
		return listUuid;

	}

	/**
	 * Selects every lower-connection mapper row whose identifier has no row in snc; no
	 * notifications are built from the result.
	 */
	private List<String> populateFdnForLowerConnectionDeleteNotifications(NotificationMessage aInNotification) {

		List<String> listUuid = null;
		try {

			String query = "select uuid from tapi_lowerconnection_uuid_fdn_mapper where identifier not in (select sncid from snc)";

			listUuid = dbTaskManager.getUuid(query);
			if (listUuid == null || listUuid.isEmpty()) {
				return listUuid;
			}

			tapiUuidFdnMapperDaoImpl.deleteTapiObjects(listUuid, ElementTypeEnum.LOWERCONNECTION);
		} catch (Exception e) {
			logger.warn("Exception while retriving data from NFMT : {}", e);
		}
		return listUuid;

	}

	/**
	 * Selects every connection mapper row whose identifier has no networkconnection row, across
	 * all devices.
	 */
	private List<String> populateFdnForConnectionDeleteNotifications(NotificationMessage aInNotification) {

		List<String> listUuid = null;
		try {

			String query = "select uuid from tapi_connection_uuid_fdn_mapper where identifier not in (select connectionid from networkconnection)";

			listUuid = dbTaskManager.getUuid(query);
			if (listUuid == null || listUuid.isEmpty()) {
				return listUuid;
			}

			tapiUuidFdnMapperDaoImpl.deleteTapiObjects(listUuid, ElementTypeEnum.CONNECTION);
		} catch (Exception e) {
			logger.warn("Exception while retriving data from NFMT : {}", e);
		}
		return listUuid;

	}



	/**
	 * Turns orphaned link UUIDs into LINK notifications; an empty list results when none were
	 * found or the query failed.
	 */
	protected List<TapiNotificationNotification> populateDeviceDeleteNotificationForLink(
			NotificationMessage aInNotification) {

		List<TapiNotificationNotification> listNotification = new ArrayList<TapiNotificationNotification>();

		List<String> listLinkUuid = populateFdnForLinkDeleteNotifications(aInNotification);
		if (listLinkUuid != null && !listLinkUuid.isEmpty()) {
			for (String linkUuid : listLinkUuid) {
				listNotification
				.add(populateNotification(aInNotification, linkUuid, TapiNotificationObjectType.LINK));
			}
		}
		return listNotification;
	}

	/**
	 * Turns orphaned connection UUIDs into CONNECTION notifications in the same way.
	 */
	protected List<TapiNotificationNotification> populateDeviceDeleteNotificationForConnection(
			NotificationMessage aInNotification) {

		List<TapiNotificationNotification> listNotification = new ArrayList<TapiNotificationNotification>();

		List<String> listConnUuid = populateFdnForConnectionDeleteNotifications(aInNotification);
		if (listConnUuid != null && !listConnUuid.isEmpty()) {
			for (String connUuid : listConnUuid) {
				listNotification
				.add(populateNotification(aInNotification, connUuid, TapiNotificationObjectType.CONNECTION));
			}
		}
		return listNotification;
	}

	/**
	 * Deletes orphaned lower connections only; the returned UUIDs are discarded, so callers get no
	 * notifications for them.
	 */
	protected void populateDeviceDeleteNotificationForLowerConnection(NotificationMessage aInNotification) {

		populateFdnForLowerConnectionDeleteNotifications(aInNotification);

	}

	/**
	 * Equipment delete by identifier and target name. It falls back to the ref-object lookup when
	 * the first returns null. It skips equipment with no UUID or with equip type "6". Otherwise it
	 * removes holders, access ports and the XFP holder, then the equipment, whose notification
	 * needs exactly one deleted row.
	 */
	public List<TapiNotificationNotification> populateDeleteNotificationForEquipment(NotificationMessage aInNotification,
			String identifier, String targetName) {
		List<TapiNotificationNotification> listNotification = new ArrayList<TapiNotificationNotification>();
		TapiEquipmentRefObjectModel equipRefObject = tapiEquipmentDao.getTapiEquipmentObjects(identifier, targetName);
		if (equipRefObject == null) {
			equipRefObject = tapiEquipmentDao.getTapiEquipmentRefObjects(identifier, targetName);
		}
		if (equipRefObject != null && StringUtils.hasText(equipRefObject.getEquipidUuid())
				&& (equipRefObject.getEquipType() == null || !"6".equals(equipRefObject.getEquipType()))) {
			populateDeleteNotificationForEquipmentHolder(equipRefObject.getEquipmentHolderUuid(), aInNotification,
					listNotification, ElementTypeEnum.EQUIPMENT_HOLDER);
			populateDeleteNotificationForAccessPort(equipRefObject.getEquipidUuid(), aInNotification, listNotification,
					ElementTypeEnum.ACCESS_PORT);
			populateDeleteNotificationForXFPEquipmentHolder(equipRefObject.getXfpEquipmentHolderUuid(), aInNotification,
					listNotification, ElementTypeEnum.EQUIPMENT_HOLDER);
			if (tapiUuidFdnMapperDaoImpl.deleteTapiObjects(equipRefObject.getEquipidUuid(), ElementTypeEnum.EQUIPMENT) == 1) {
				listNotification.add(populateNotification(aInNotification, equipRefObject.getEquipidUuid(),
						TapiNotificationObjectType.EQUIPMENT));
			}
		}
		return listNotification;
	}

	/**
	 * The comma-separated XFP holder UUIDs are de-duplicated, but only the first is deleted, and
	 * it is notified only if exactly one row went. For example, "h1,h2,h1" deletes h1 only.
	 */
	private void populateDeleteNotificationForXFPEquipmentHolder(String xfpEquipFolderUuid,
			NotificationMessage aInNotification, List<TapiNotificationNotification> listNotification,
			ElementTypeEnum equipmentHolder) {
		if (StringUtils.hasText(xfpEquipFolderUuid)) {
			List<String> lListUuid = Arrays.asList(populateUniqueKey(xfpEquipFolderUuid).split(","));
			if (lListUuid != null && !lListUuid.isEmpty()
					&& tapiUuidFdnMapperDaoImpl.deleteTapiObjects(lListUuid.get(0), ElementTypeEnum.EQUIPMENT_HOLDER) == 1) {
				listNotification.add(populateNotification(aInNotification, lListUuid.get(0),
						TapiNotificationObjectType.EQUIPMENT_HOLDER));
			}
		}
	}

	/**
	 * All distinct holder UUIDs are deleted in one call, and each gets a notification whatever the
	 * delete count.
	 */
	private void populateDeleteNotificationForEquipmentHolder(String eq_holder_identifiers,
			NotificationMessage aInNotification, List<TapiNotificationNotification> listNotification,
			ElementTypeEnum equipmentHolder) {
		List<String> lListUuid = eq_holder_identifiers != null
				? Arrays.asList(populateUniqueKey(eq_holder_identifiers).split(",")) : null;
		if (lListUuid != null && !lListUuid.isEmpty()) {
			tapiUuidFdnMapperDaoImpl.deleteTapiObjects(lListUuid, ElementTypeEnum.EQUIPMENT_HOLDER);
			for (String uuid : lListUuid) {
				listNotification.add(populateNotification(aInNotification, uuid,
						TapiNotificationObjectType.EQUIPMENT_HOLDER));
			}
		}
	}

	/**
	 * Keeps the first occurrence of each comma-separated value in order; for example, "a,b,a"
	 * becomes "a,b".
	 */
	private String populateUniqueKey(String uuid) {
		return Arrays.stream(uuid.split(",")).distinct().collect(Collectors.joining(","));
	}

	/**
	 * Finds access ports referencing the equipment UUID, deletes them in one call, and notifies
	 * each.
	 */
	private void populateDeleteNotificationForAccessPort(String acess_port_uuid, NotificationMessage aInNotification,
			List<TapiNotificationNotification> listNotification, ElementTypeEnum equipmentHolder) {
		if (StringUtils.hasText(acess_port_uuid)) {
			List<String> lListIdentifier = tapiUuidFdnMapperDaoImpl.getUuidForAccessPort(acess_port_uuid,
					ElementTypeEnum.ACCESS_PORT);
			if (lListIdentifier != null && !lListIdentifier.isEmpty()) {
				tapiUuidFdnMapperDaoImpl.deleteTapiObjects(lListIdentifier, ElementTypeEnum.ACCESS_PORT);
				for (String uuid : lListIdentifier) {
					listNotification.add(populateNotification(aInNotification, uuid,
							TapiNotificationObjectType.ACCESS_PORT));
				}
			}
		}
	}
	
	/**
	 * Port-level delete for one tpid. One query gathers the NEP UUIDs with their access port and
	 * equipment. It deletes and notifies the access port, then FTP CEPs if ftpName is set, then
	 * NEPs, then the equipment or its sibling holders. With no NEP row, it falls back to the
	 * access port by tpid. Partial notifications survive an exception.
	 */
	public List<TapiNotificationNotification> populateFdnForNepAndAccessPortDeleteNotificationsForPort(
			NotificationMessage aInNotification, String portName, String tpid, String ftpName) {
		List<TapiNotificationNotification> listNotification = new ArrayList<TapiNotificationNotification>();
		try {

			Map<String, String> params = new HashMap<>(1);
			params.put("tpid", tpid);
			// LISTAGG joins the NEP UUIDs per access/equipment group into one ordered,
			// comma-separated string; the grouping yields one row per distinct access/equipment
			// combination.
			String query = "select LISTAGG( nepmap.uuid, ',') WITHIN GROUP (ORDER BY nepmap.uuid) as nepuuid,accessmap.uuid accessuuid,equipmap.uuid as equipuuid,equipmap.equipname as equipname,\r\n" + 
					"equipmap.identifier equipId\r\n" +
					"from tapi_node_edge_point_uuid_fdn_mapper nepmap\r\n" + 
					"left join tapi_access_port_uuid_fdn_mapper accessmap on accessmap.identifier=nepmap.identifier\r\n" + 
					"left join tapi_equipment_uuid_fdn_mapper equipmap on equipmap.uuid=accessmap.equipmentref\r\n" + 
					"where nepmap.identifier=:tpid\r\n" + 
					"group by accessmap.uuid,equipmap.uuid,equipmap.equipname,equipmap.identifier";
			
			Map<String, String> nepAccessPortMap = new HashMap<String, String>();
			
			// The RowMapper fills one shared map as a side effect and its list result is ignored,
			// so with several rows the last row's values win.
			namedParameterJdbcTemplateForSmallQuery.query(query, params, new RowMapper<Object>() {

				@Override
				public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
					nepAccessPortMap.put("NEPUUID", rs.getString("nepUuid"));
					nepAccessPortMap.put("ACCESSUUID", rs.getString("accessuuid"));
					nepAccessPortMap.put("EQUIPUUID", rs.getString("equipuuid"));
					nepAccessPortMap.put("EQUIPID", rs.getString("equipId"));
					nepAccessPortMap.put("EQUIPNAME", rs.getString("equipname"));
					return nepAccessPortMap;
				}

			});

			List<TapiEquipmentHolderUuidFdnMapper> listTapiEquipmentHolderPortUuidFdnMapper = null;
			Set<String> lListEquipmentHolderUuid = new HashSet<String>();
			String parentUuid = null;
			if(nepAccessPortMap != null && !nepAccessPortMap.isEmpty()) {
			String lNepUuid = nepAccessPortMap.get("NEPUUID");
			String accessUuid = nepAccessPortMap.get("ACCESSUUID");
			String equipUuid = nepAccessPortMap.get("EQUIPUUID");
			String equipid = nepAccessPortMap.get("EQUIPID");
			String equipName =nepAccessPortMap.get("EQUIPNAME");
			if (StringUtils.hasText(accessUuid)) {
				listNotification.add(populateNotification(aInNotification,
						accessUuid, TapiNotificationObjectType.ACCESS_PORT));
				// Here the notification is built before the delete, so a failing delete still
				// leaves the access-port notification in the returned list.
				tapiUuidFdnMapperDaoImpl.deleteRecordByUuid(accessUuid, ElementTypeEnum.ACCESS_PORT);
			}

			
			if (StringUtils.hasText(lNepUuid)) {
				if (StringUtils.hasText(ftpName)) {
					// CEPs whose parent NEP has this tpid are removed before the NEPs themselves.
					populateCepDeleteEventForFtpPort(tpid,listNotification,aInNotification);
				}
				// For example, "u1,u2" yields two NEP notifications and one delete call for both
				// UUIDs.
				String[] nepUuidList = String.valueOf(lNepUuid).split(",");
				
				if(nepUuidList!=null) {
				for (String nepUuid : nepUuidList) {	
					listNotification.add(populateNotification(
							aInNotification,
							nepUuid,
							TapiNotificationObjectType.NODE_EDGE_POINT));
				}
				tapiUuidFdnMapperDaoImpl.deleteTapiObjects(Arrays.asList(nepUuidList), ElementTypeEnum.NODE_EDGE_POINT);
				}
			}
			
			if (StringUtils.hasText(equipUuid) && StringUtils.hasText(equipName)) {
				// When the equipment's name equals the port name, the equipment and the holder
				// sharing its identifier are deleted. Otherwise the equipment becomes the parent
				// whose holders named after the port are removed below.
				if (equipName.equals(portName)) {
					TapiEquipmentHolderUuidFdnMapper lTapiEquipmentHolderUuidFdnMapper = (TapiEquipmentHolderUuidFdnMapper) tapiUuidFdnMapperDaoImpl
							.fetchSingleRecord("identifier",equipid, ElementTypeEnum.EQUIPMENT_HOLDER);
					if (lTapiEquipmentHolderUuidFdnMapper != null) {
						listNotification.add(populateNotification(aInNotification,
								lTapiEquipmentHolderUuidFdnMapper.getUuid(),
								TapiNotificationObjectType.EQUIPMENT_HOLDER));
						tapiUuidFdnMapperDaoImpl.deleteRecordByUuid(
								lTapiEquipmentHolderUuidFdnMapper.getUuid(), ElementTypeEnum.EQUIPMENT_HOLDER);
					}
					listNotification.add(populateNotification(aInNotification,
							equipUuid, TapiNotificationObjectType.EQUIPMENT));
					tapiUuidFdnMapperDaoImpl.deleteRecordByUuid(equipUuid, ElementTypeEnum.EQUIPMENT);
				} else {
					parentUuid = equipUuid;
				}

			}
			
			}else {
				// With no NEP row for the tpid, the access port found by tpid is deleted and its
				// equipmentRef becomes the parent for the holder lookup.
				TapiAccessPortUuidFdnMapper lTapiAccessPortUuidFdnMapper = (TapiAccessPortUuidFdnMapper) tapiUuidFdnMapperDaoImpl
						.fetchSingleRecord("identifier", tpid, ElementTypeEnum.ACCESS_PORT);
				if (lTapiAccessPortUuidFdnMapper != null) {
					listNotification.add(populateNotification(aInNotification,
							lTapiAccessPortUuidFdnMapper.getUuid(),
							TapiNotificationObjectType.ACCESS_PORT));
					tapiUuidFdnMapperDaoImpl.deleteRecordByUuid(
							lTapiAccessPortUuidFdnMapper.getUuid(), ElementTypeEnum.ACCESS_PORT);
					parentUuid = lTapiAccessPortUuidFdnMapper.getEquipmentRef();
				}
			}
			// Holders are matched on both equipName equal to the port name and parentUuid; a set
			// removes duplicate UUIDs before deletion.
			if (StringUtils.hasText(portName) && StringUtils.hasText(parentUuid)) {
				listTapiEquipmentHolderPortUuidFdnMapper = (List<TapiEquipmentHolderUuidFdnMapper>) tapiUuidFdnMapperDaoImpl
						.fetchAllRecordsByIdentifier("equipName", portName, "parentUuid", parentUuid,
								ElementTypeEnum.EQUIPMENT_HOLDER);
				if (listTapiEquipmentHolderPortUuidFdnMapper != null
						&& !listTapiEquipmentHolderPortUuidFdnMapper.isEmpty()) {

					for (TapiEquipmentHolderUuidFdnMapper tapiEquipmentHolderUuidFdnMapper : listTapiEquipmentHolderPortUuidFdnMapper) {
						lListEquipmentHolderUuid.add(tapiEquipmentHolderUuidFdnMapper.getUuid());
					}
				}

				
				if (lListEquipmentHolderUuid != null && !lListEquipmentHolderUuid.isEmpty()) {
					tapiUuidFdnMapperDaoImpl.deleteTapiObjects(
							lListEquipmentHolderUuid.stream().collect(Collectors.toList()),
							ElementTypeEnum.EQUIPMENT_HOLDER);
					for (String equipmentHolderUuid : lListEquipmentHolderUuid) {
						listNotification.add(populateNotification(
								aInNotification,
								equipmentHolderUuid,
								TapiNotificationObjectType.EQUIPMENT_HOLDER));
					}

				}
			}

		} catch (Exception e) {
			logger.warn("Exception while deleting the NEP records from TAPI table : {}", e);
		}
		return listNotification;

	}
	/**
	 * Finds the distinct CEP UUIDs whose parent NEP has this identifier, where To_Number requires
	 * a numeric tpid. Each is notified, then deleted by UUID in its own call.
	 */
	private void populateCepDeleteEventForFtpPort(String tpid,List<TapiNotificationNotification> listNotification, NotificationMessage aInNotification) {
		Map<String, String> params = new HashMap<>(1);
		params.put("tpid", tpid);
		StringBuilder fetchAllFTPCEPQueryBuilder = new StringBuilder();
		fetchAllFTPCEPQueryBuilder.append("select distinct cep.uuid from tapi_connection_endpoint_uuid_fdn_mapper cep ");
		fetchAllFTPCEPQueryBuilder.append("join tapi_node_edge_point_uuid_fdn_mapper tn on tn.uuid = cep.parentuuid and tn.identifier = To_Number(:tpid) ");
		List<String>ftpCepUuids = namedParameterJdbcTemplateForSmallQuery.queryForList(fetchAllFTPCEPQueryBuilder.toString(), params, String.class);
		if(ftpCepUuids != null & !ftpCepUuids.isEmpty()) {
			for(String cepUuid : ftpCepUuids) {
				if(StringUtils.hasText(cepUuid)) {
					listNotification.add(populateNotification(aInNotification, cepUuid,TapiNotificationObjectType.CONNECTION_END_POINT));	
				tapiUuidFdnMapperDaoImpl.deleteTapiObjects(cepUuid, ElementTypeEnum.CONNECTION_END_POINT);
			}
		}
		}
	}

	/**
	 * OMS span delete: the single mapper row for the span id is fetched, deleted by identifier,
	 * and notified only if exactly one row was removed. Exceptions are logged at error level.
	 */
	public void populateDeleteNotificationForOmsSpan(List<TapiNotificationNotification> lNotificationMsgList,
			NotificationMessage aInNotification, ElementTypeEnum elementTypeEnum) {
		try {
			String spanId = aInNotification.getNotification().getTargetObjectIdentifier();
			if (StringUtils.hasText(spanId)) {
				TapiOmsSpanUuidMapper tapiOmsSpanUuidMapper = (TapiOmsSpanUuidMapper) tapiUuidFdnMapperDaoImpl
						.fetchSingleRecord("identifier", spanId, elementTypeEnum);
				if (tapiOmsSpanUuidMapper != null) {
					int count = tapiUuidFdnMapperDaoImpl.deleteTapiObjects(spanId, elementTypeEnum);
					if (count == 1) {
						TapiNotificationNotification tapiNotificationNotification = populateNotification(
								aInNotification, tapiOmsSpanUuidMapper.getUuid(), elementTypeEnum);
						if (tapiNotificationNotification != null)
							lNotificationMsgList.add(tapiNotificationNotification);
					}
				}
			}
		} catch (Exception e) {

			logger.error("Exception while deleting Oms Span Notification:{}", e);
		}

	}

	/**
	 * Fetches the SIP UUIDs mapped to the tpid and builds notifications before deleting them in
	 * one call; DAO exceptions are not caught here.
	 */
	public List<TapiNotificationNotification> populatePortDeleteNotificationForSips(NotificationMessage aInNotification,
			String tpid) {
		List<TapiNotificationNotification> listNotification = new ArrayList<TapiNotificationNotification>();
		List<String> listSIPUuid = (List<String>)tapiUuidFdnMapperDaoImpl
				.fetchAllRecords("identifier", tpid, ElementTypeEnum.SERVICE_INTERFACE_POINT);
		if (listSIPUuid != null && !listSIPUuid.isEmpty()) {
			for (String sipUuid : listSIPUuid) {
				listNotification
				.add(populateNotification(aInNotification, sipUuid, TapiNotificationObjectType.SERVICE_INTERFACE_POINT));
			}
			tapiUuidFdnMapperDaoImpl.deleteTapiObjects(listSIPUuid, ElementTypeEnum.SERVICE_INTERFACE_POINT);
		}
		return listNotification;
	}
	
	/**
	 * Attaches a media-channel SIP spec to an OCH SIP notification as changed-attribute info. A
	 * frequency inside the C or L range gives that one band; one outside both leaves nothing
	 * attached. A blank frequency gives both bands. JSON serialization failures are only logged.
	 */
	public void populateMediaChannelForOchLayerrate(String frequency,
			TapiNotificationNotification aInNotification) {
		TapiPhotonicMediaMediaChannelServiceInterfacePointSpec lTapiPhotonicMediaMediaChannelServiceInterfacePointSpec=null;
		if (StringUtils.hasText(frequency)) {
			TapiPhotonicMediaSpectrumBand lTapiPhotonicMediaSpectrumBand = populateSupportableSpectrum(frequency);
			if (lTapiPhotonicMediaSpectrumBand != null) {
				lTapiPhotonicMediaMediaChannelServiceInterfacePointSpec = new TapiPhotonicMediaMediaChannelServiceInterfacePointSpec();
				TapiPhotonicMediaMediaChannelPoolCapabilityPac mcPool = new TapiPhotonicMediaMediaChannelPoolCapabilityPac();
				List<TapiPhotonicMediaSpectrumBand> supportableSpectrum = new ArrayList<>();
				supportableSpectrum.add(lTapiPhotonicMediaSpectrumBand);
				mcPool.setSupportableSpectrum(supportableSpectrum);
				lTapiPhotonicMediaMediaChannelServiceInterfacePointSpec.setMcPool(mcPool);
				
			}
		}else {
		 lTapiPhotonicMediaMediaChannelServiceInterfacePointSpec=populateTapiPhotonicMediaMediaChannelServiceInterfacePointSpecForFixedFrequency();
		}
		if(lTapiPhotonicMediaMediaChannelServiceInterfacePointSpec!=null) {
		try {
		// The spec is stored as a JSON string under the namespace name resolved for
		// "media-channel-service-interface-point-spec".
		String nameSpaceName = tapiCommonUtil.getNameSpaceName("media-channel-service-interface-point-spec");
		populateChangedAttributeInfo(aInNotification, nameSpaceName,
				 new ObjectMapper().writeValueAsString(lTapiPhotonicMediaMediaChannelServiceInterfacePointSpec));
		} catch (JsonProcessingException e) {
			logger.warn("Exception while parsing the Media spec object for SIP:{}", e);
		}
	}}
	
	/**
	 * Maps a stored frequency string to its band using freqValue = (10000 + freq) / 100, with
	 * inclusive ranges. For example, "9310" gives 193.10, inside 191.275–196.075, so the band
	 * becomes 191275000–196075000. "8800" gives 188.00, in the L range, and "9100" gives 191.00,
	 * which returns null. Non-numeric input throws, uncaught here.
	 */
	public TapiPhotonicMediaSpectrumBand populateSupportableSpectrum(String frequency) {
		if(StringUtils.hasText(frequency)) {
			final double cUpperFrequency=196.075;
			final double cLowerFrequency=191.275;
			final double lLowerFrequency=186.075;
			final double lUpperFrequency=190.875;
			Range<Double> cBandRange = Range.between(cLowerFrequency, cUpperFrequency);
			Range<Double> lBandRange = Range.between(lLowerFrequency, lUpperFrequency);
			float freq=Float.parseFloat(frequency);
			double freqValue=(10000+freq)/100.0;
			if(cBandRange.contains(freqValue)) {
				// Band edges are scaled by 1,000,000 and rounded to int; for example, 196.075
				// becomes 196075000.
				TapiPhotonicMediaSpectrumBand lTapiPhotonicMediaCentralFrequencyBand = populateTapiPhotonicMediaSpectrumBand(String.valueOf((int)Math.round(cLowerFrequency*1000000)),String.valueOf((int)Math.round(cUpperFrequency*1000000)));
				return lTapiPhotonicMediaCentralFrequencyBand;
			}else  if(lBandRange.contains(freqValue)) {
				TapiPhotonicMediaSpectrumBand lTapiPhotonicMediaCentralFrequencyBand = populateTapiPhotonicMediaSpectrumBand(String.valueOf((int)Math.round(lLowerFrequency*1000000)),String.valueOf((int)Math.round(lUpperFrequency*1000000)));
				return lTapiPhotonicMediaCentralFrequencyBand;
				
			}
		} 
		return null;
	
	}
	
	/**
	 * Both strings must parse as int, and the grid type is always UNSPECIFIED.
	 */
	public TapiPhotonicMediaSpectrumBand populateTapiPhotonicMediaSpectrumBand(String lowerFreq,String upperFreq) {
		TapiPhotonicMediaSpectrumBand centralFrequencyBand = new TapiPhotonicMediaSpectrumBand();
		
		centralFrequencyBand.setLowerFrequency(Integer.parseInt(lowerFreq));
		centralFrequencyBand.setUpperFrequency(Integer.parseInt(upperFreq));
		
		TapiPhotonicMediaFrequencyConstraint lTapiPhotonicMediaFrequencyConstraint=new TapiPhotonicMediaFrequencyConstraint();
		lTapiPhotonicMediaFrequencyConstraint.setGridType(TapiPhotonicMediaGridType.UNSPECIFIED);
		centralFrequencyBand.setFrequencyConstraint(lTapiPhotonicMediaFrequencyConstraint);
		 
		return centralFrequencyBand;
		
	}
	/**
	 * Used when no frequency is known: builds a pool listing the L band first and then the C band,
	 * with the same edges as populateSupportableSpectrum.
	 */
	private TapiPhotonicMediaMediaChannelServiceInterfacePointSpec populateTapiPhotonicMediaMediaChannelServiceInterfacePointSpecForFixedFrequency() {
		TapiPhotonicMediaMediaChannelServiceInterfacePointSpec lTapiPhotonicMediaMediaChannelServiceInterfacePointSpec= new TapiPhotonicMediaMediaChannelServiceInterfacePointSpec();
		TapiPhotonicMediaMediaChannelPoolCapabilityPac lTapiPhotonicMediaMediaChannelPoolCapabilityPac= new TapiPhotonicMediaMediaChannelPoolCapabilityPac();
		List<TapiPhotonicMediaSpectrumBand> lListTapiPhotonicMediaSpectrumBand=new ArrayList<>();
		TapiPhotonicMediaSpectrumBand lTapiPhotonicMediaSpectrumBand=populateSupportableSpectrumForFixedFrequency("186.075", "190.875");
		lListTapiPhotonicMediaSpectrumBand.add(lTapiPhotonicMediaSpectrumBand);
		lTapiPhotonicMediaSpectrumBand=populateSupportableSpectrumForFixedFrequency("191.275", "196.075");
		lListTapiPhotonicMediaSpectrumBand.add(lTapiPhotonicMediaSpectrumBand);
		lTapiPhotonicMediaMediaChannelPoolCapabilityPac.setSupportableSpectrum(lListTapiPhotonicMediaSpectrumBand);
		// The pool is created just above, so this check always passes and the spec is returned.
		if(lTapiPhotonicMediaMediaChannelPoolCapabilityPac!=null) {
			lTapiPhotonicMediaMediaChannelServiceInterfacePointSpec.setMcPool(lTapiPhotonicMediaMediaChannelPoolCapabilityPac);
		return lTapiPhotonicMediaMediaChannelServiceInterfacePointSpec;}
		return null;
	}

	/**
	 * Converts decimal edges to integer band values; for example, "186.075" becomes 186075000.
	 */
	private TapiPhotonicMediaSpectrumBand populateSupportableSpectrumForFixedFrequency(String lowerFrequency,
			String upperFrequency) {
		
		TapiPhotonicMediaSpectrumBand lTapiPhotonicMediaCentralFrequencyBand = populateTapiPhotonicMediaSpectrumBand(String.valueOf((int)Math.round(Double.parseDouble(lowerFrequency)*1000000)),String.valueOf((int)Math.round(Double.parseDouble(upperFrequency)*1000000)));
		return lTapiPhotonicMediaCentralFrequencyBand;
	}

	/**
	 * Deletes by UUID through the equipment DAO without first checking that the object exists. The
	 * notification uses the ElementTypeEnum overload, so the incoming notification type is kept.
	 */
	public TapiNotificationNotification populateDeleteNotificationByUuid(NotificationMessage aInNotification, String uuid,
			ElementTypeEnum equipment) {
		if (StringUtils.hasText(uuid)) {
			tapiEquipmentDao.deleteTapiEquipmentObject(uuid, equipment);
			return populateNotification(aInNotification, uuid,equipment );
		} else {
			return null;
		}
	}

}
