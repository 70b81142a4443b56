/*
 * Turns physical-connection comet messages into a list of TAPI notifications, choosing the work by
 * notification type. On creation it always emits node edge points for the A and Z ports, and for
 * the optional second ports. Unless an ENENEPCREATION attribute has text, it then adds a link, the
 * result of populateMcLinkForInternalOs and, for links the DB task manager does not class as
 * internal OTS, a connection. Attribute changes yield link and connection AVC notifications plus
 * an invokeClogService call, and deletions go to the shared delete utility. Cache keys and delete
 * target ids join the id with invariantConnId, so deletions that differ only in that value stay
 * distinct.
 */
package com.nokia.nrct.tapi.notif.service.handlers;

import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;
import com.nokia.nrct.tapi.notif.service.NotificationDbTaskManager;
import com.nokia.nrct.tapi.notif.service.NotificationMessage;
import com.nokia.nrct.tapi.notif.utils.CometUtil;
import com.nokia.nrct.tapi.notif.utils.TapiNotificationCommonDeleteUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.StringUtils;

/**
 * Handler for Physical Connection. Processes common modifications for Physical Connection
 */
public abstract class AbstractPhysicalConnectionHandler extends AbstractOmsConnectionHandler {

	private static final Logger logger = LoggerFactory.getLogger(AbstractPhysicalConnectionHandler.class.getName());
	/**
	 * Attribute read as the cache key for every message that is not a delete carrying both type
	 * and id.
	 */
	private static final String CACHE_KEY="key";
	@Autowired
	private TapiNotificationCommonDeleteUtil tapiNotificationCommonDeleteUtil;

	@Autowired
	NotificationDbTaskManager dbTaskManager;

	/**
	 * Always returns a new list, which is empty for unhandled types or when no generator produces
	 * anything; on creation the entries are ordered NEPs, then link, then MC link results, then
	 * connection.
	 */
	@Override
	public List<TapiNotificationNotification> tapiMsgPostProcess(NotificationMessage aInNotification) {
		List<TapiNotificationNotification> lNotificationMsgList = new ArrayList<TapiNotificationNotification>();
		TapiNotificationNotification lNotification = null;
		switch (aInNotification.getNotification().getNotificationType()) {
        case OBJECT_CREATION:
        	// Only whether the flag has text matters, so any non-blank value, even "false", skips
        	// link and connection generation.
        	String eneNepCreationFlag= getAttrValue("ENENEPCREATION",aInNotification.getCometMsg());
        	// generate NEP details for both Aend and Zend ports
        	generateNodeEdgePointForLink(aInNotification, lNotificationMsgList);//NEPs are created even if the ENENEPCREATION flag is set

			if(!StringUtils.hasText(eneNepCreationFlag)) {
			// generate link details for this edge point
            aInNotification.getCometMsg().put("LINK_LAYER_RATE", "OMS".toLowerCase());
			lNotification = generateTapiConformanceMessageForLink(aInNotification, ElementTypeEnum.LINK, new HashMap<>());
			if (lNotification != null) {
				lNotificationMsgList.add(lNotification);
			}
			// lNotification may be null here when link generation produced nothing.
			populateMcLinkForInternalOs(aInNotification, lNotificationMsgList, lNotification);
			// No connection is generated for internal OTS links
			String id = getAttrValue("id",aInNotification.getCometMsg());
			String protectionScheme = getAttrValue("displayProtectionType",aInNotification.getCometMsg());
			String effectiveRate = getAttrValue("effectiveRate",aInNotification.getCometMsg());
			// The internal OTS decision rests on the id, displayed protection type and effective
			// rate, resolved by the DB task manager.
			boolean isInternalOtsLink = dbTaskManager.isInternalOTSLink(id, protectionScheme, effectiveRate);
			if(!isInternalOtsLink) {
				// Connection layer rate is set only on the non-internal path, just before the
				// connection is generated.
				aInNotification.getCometMsg().put("CONNECTION_LAYER_RATE", "OMS".toLowerCase());
				populateTapiNotificationMessageForConnection(lNotificationMsgList, aInNotification, new HashMap<>());
			}
			}
			break;
		case ATTRIBUTE_VALUE_CHANGE:
			// Populate target name for link and connection Objects based on the site names
			populateChangedAttributeForTargetName(aInNotification.getCometMsg());
			// LINK is generated before CONNECTION, which fixes their order in the returned list.
			generateTapiConformanceMessageForAvc(lNotificationMsgList, aInNotification, ElementTypeEnum.LINK);
			generateTapiConformanceMessageForAvc(lNotificationMsgList, aInNotification, ElementTypeEnum.CONNECTION);

			invokeClogService("Modify Connectivity Service", getTargetName(aInNotification.getCometMsg()));
			break;
        case OBJECT_DELETION:
        	tapiNotificationCommonDeleteUtil.populateDeleteNotificationForLinkConnectionConnService(lNotificationMsgList, aInNotification);
        	break;    		
        default:
            break;
		}
		return lNotificationMsgList;
	}

	/**
	 * Appends NEPs in a fixed order: A1 OMS, Z1 OMS, A1, Z1, then A2 OMS and A2, then Z2 OMS and
	 * Z2. Each port gets one generateNEPForOMSLink call and one generateNEPForLink call. An empty
	 * result only logs a warning and never stops the remaining ports. The last argument names the
	 * comet attribute that holds the port id, for example "aPortId" for A1.
	 */
	public void generateNodeEdgePointForLink(NotificationMessage aInNotification, List<TapiNotificationNotification> lNotificationMsgList) {

		// get NE names, port ids and port names of both ends
		String a1NeName = getAttrValue("a1NeName",aInNotification.getCometMsg());
		String z1NeName = getAttrValue("z1NeName",aInNotification.getCometMsg());

		String aPortId = getAttrValue("aPortId",aInNotification.getCometMsg());
		String zPortId = getAttrValue("zPortId",aInNotification.getCometMsg());
		// A1 and Z1 port names come from dedicated helpers, while the second-port names are read
		// as plain attributes.
		String a1PortName = getA1PortName(aInNotification.getCometMsg());
		String z1PortName = getZ1PortName(aInNotification.getCometMsg());

		String a2NeName = getAttrValue("a2NeName",aInNotification.getCometMsg());
		String z2NeName = getAttrValue("z2NeName",aInNotification.getCometMsg());

		String a2PortId = getAttrValue("a2PortId",aInNotification.getCometMsg());
		String z2PortId = getAttrValue("z2PortId",aInNotification.getCometMsg());

		String a2PortName = getAttrValue("a2PortName",aInNotification.getCometMsg());
		String z2PortName = getAttrValue("z2PortName",aInNotification.getCometMsg());

		logger.info("Generate NEP for link using NE names:{},{},{},{}. Port Names:{},{},{},{}", 
				a1NeName,
				z1NeName,
				a2NeName,
				z2NeName,
				a1PortName,
				z1PortName,
				a2PortName,
				z2PortName);

		List<TapiNotificationNotification> lNotificationListForA1portForOms = generateNEPForOMSLink(aInNotification,a1PortName,a1NeName,aPortId,"aPortId");
		if(!lNotificationListForA1portForOms.isEmpty()){
			lNotificationMsgList.addAll(lNotificationListForA1portForOms);
		}else if(logger.isWarnEnabled()){
			logger.warn("No Node Edge Point details retrieved from NFMT for ({})", a1PortName);
		}
		List<TapiNotificationNotification> lNotificationListForZ1portForOms = generateNEPForOMSLink(aInNotification,z1PortName,z1NeName,zPortId,"zPortId");
		if(!lNotificationListForZ1portForOms.isEmpty()){
			lNotificationMsgList.addAll(lNotificationListForZ1portForOms);
		}else if(logger.isWarnEnabled()){
			logger.warn("No Node Edge Point details retrieved from NFMT for ({})", z1PortName);
		}

		List<TapiNotificationNotification> lNotificationListForA1port = generateNEPForLink(aInNotification,a1PortName,a1NeName,aPortId,"aPortId");
		if(!lNotificationListForA1port.isEmpty()){
			lNotificationMsgList.addAll(lNotificationListForA1port);
		}else if(logger.isWarnEnabled()){
			logger.warn("No Node Edge Point details retrieved from NFMT for ({})", a1PortName);
		}
		List<TapiNotificationNotification> lNotificationListForZ1port = generateNEPForLink(aInNotification,z1PortName,z1NeName,zPortId,"zPortId");
		if(!lNotificationListForZ1port.isEmpty()){
			lNotificationMsgList.addAll(lNotificationListForZ1port);
		}else if(logger.isWarnEnabled()){
			logger.warn("No Node Edge Point details retrieved from NFMT for ({})", z1PortName);
		}

		// A2 and Z2 ports are processed only when present
		if(StringUtils.hasText(a2PortName) && StringUtils.hasText(a2PortId)){
			/* generate NEP for Link A2 port */
			List<TapiNotificationNotification> lNotificationListForA2portForOms = generateNEPForOMSLink(aInNotification,a2PortName,a2NeName,a2PortId,"a2PortId");
			if(!lNotificationListForA2portForOms.isEmpty()){
				lNotificationMsgList.addAll(lNotificationListForA2portForOms);
			}else if(logger.isWarnEnabled()){
				logger.warn("No Node Edge Point details retrieved from NFMT for ({})", a2PortName);
			}
			List<TapiNotificationNotification> lNotificationListForA2port = generateNEPForLink(aInNotification,a2PortName,a2NeName,a2PortId,"a2PortId");
			if(!lNotificationListForA2port.isEmpty()){
				lNotificationMsgList.addAll(lNotificationListForA2port);
			}else if(logger.isWarnEnabled()){
				logger.warn("No Node Edge Point details retrieved from NFMT for ({})", a2PortName);
			}
		}
		// Z2 is checked independently of A2, so a message can carry either second port alone. A
		// port with a name but no id, or an id but no name, is skipped without a warning.
		if(StringUtils.hasText(z2PortName) && StringUtils.hasText(z2PortId)){
			/* generate NEP for Link Z2 port */
			List<TapiNotificationNotification> lNotificationListForZ2portForOms = generateNEPForOMSLink(aInNotification,z2PortName,z2NeName,z2PortId,"z2PortId");
			if(!lNotificationListForZ2portForOms.isEmpty()){
				lNotificationMsgList.addAll(lNotificationListForZ2portForOms);
			}else if(logger.isWarnEnabled()){
				logger.warn("No Node Edge Point details retrieved from NFMT for ({})", z2PortName);
			}
			List<TapiNotificationNotification> lNotificationListForZ2port = generateNEPForLink(aInNotification,z2PortName,z2NeName,z2PortId,"z2PortId");
			if(!lNotificationListForZ2port.isEmpty()){
				lNotificationMsgList.addAll(lNotificationListForZ2port);
			}else if(logger.isWarnEnabled()){
				logger.warn("No Node Edge Point details retrieved from NFMT for ({})", z2PortName);
			}
		}
	}

	/**
	 * For a delete with type and id, the key is type-id, with -invariantConnId appended when
	 * present. For example, id "L1" and invariant "C7" give "<type>-L1-C7", and without an
	 * invariant "<type>-L1". Any other message falls back to the "key" attribute.
	 */
	@Override
	protected String getCacheKeyForMessage(HashMap aInMessage){
		String type = getAttrValue("type", aInMessage);
		String id = getAttrValue("id", aInMessage);
		if(StringUtils.hasText(type) && StringUtils.hasText(id)
				&& CometUtil.NOTIF_DELETE.equals(type)){
			String invariantId = getAttrValue("invariantConnId", aInMessage);
			String duplicateKey =  type.concat("-").concat(id);
			if(StringUtils.hasText(invariantId)){
				return duplicateKey.concat("-").concat(invariantId);
			}
			return duplicateKey;
		}
		return getAttrValue(CACHE_KEY, aInMessage);
	}

	/**
	 * Joins id and invariantConnId with a dash only when both have text. For example, "L1" and
	 * "C7" give "L1-C7", while a blank invariant returns "L1" alone. A blank id with an invariant
	 * also returns just the id.
	 */
	@Override
	protected String getDeleteTargetId(HashMap aInMessage) {
		String targetId = getAttrValue("id", aInMessage);
		String invariantId = getAttrValue("invariantConnId", aInMessage);
		if(StringUtils.hasText(invariantId) && StringUtils.hasText(targetId)){
			return targetId + "-" +invariantId;
		}
		return targetId;
	}

}
