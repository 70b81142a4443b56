/*
 * Decides which OMS physical link events become Tapi213 LINK notifications at the photonic media
 * layer. Deletions always pass, and ENE node events pass only on creation, where they are flagged
 * in the message map. Other events get a layer rate from the database when they lack one, and must
 * then pass an internal-link check. That check reads card details for both port ids from the
 * database. It rejects links between two pure photonic cards on one NE and links that touch a
 * Y-cable card.
 */
package com.nokia.nrct.tapi.notif.service.handlers;

import com.nokia.nrct.tapi.model.model.TapiCommonLayerProtocolName;
import com.nokia.nrct.tapi.model.model.TapiNotificationObjectType;
import com.nokia.nrct.tapi.notif.utils.CometUtil;
import com.nokia.nrct.tapi.notif.utils.TapiMsgNotifFilterTypes;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * OMS-T notification message converted and send to TAPI SB API
 */
@Component("OmsOtnPhysicalLinkChannelHandler")
@ConditionalOnProperty(value = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class OmsOtnPhysicalLinkChannelHandler extends AbstractPhysicalConnectionHandler {

    private static final Logger logger=LoggerFactory.getLogger(OmsOtnPhysicalLinkChannelHandler.class);

	@Resource
	@Qualifier("cardType")
	private Map<String, String> cardTypeInfo;
	
    @Override
    public String getEventChannelName() {
        return "/oms1350/events/otn/physicalLink";
    }

    @Override
    protected TapiNotificationObjectType getNotificationObjectType(HashMap aInMessage) {
        return TapiNotificationObjectType.LINK;
    }

    @Override
    protected TapiCommonLayerProtocolName getLayerProtocolName(HashMap aInMessage) {
        return TapiCommonLayerProtocolName.PHOTONIC_MEDIA;
    }

    @Override
    protected boolean isMessageSupported(HashMap aInMessage) {
        // The order matters: ENE handling comes before the layer-rate branch, so ENE events never
        // reach the internal-link checks.
        String lType = (String) aInMessage.get("type");
        if (CometUtil.NOTIF_DELETE.equals(lType)) {
            return true;
        }else if(isValidEneNode(aInMessage)){
        	if(CometUtil.NOTIF_CREATE.equals(lType)){
        		// Adds the ENENEPCREATION marker to the message map; this is the only change made
        		// to an ENE message before it returns true.
        		aInMessage.put("ENENEPCREATION", "TRUE");
        		return true;
        	}
        	return false;
        }else {
            // lLayerRate keeps the value read before the database fill below. The include-list
            // test therefore uses the message's own rate, while the filled rate stays in the map
            // for later steps.
            String lLayerRate = getAttrValue("layerRate", aInMessage);
            if(!CometUtil.NOTIF_DELETE.equals(lType)) {
            	if(!StringUtils.hasText(lLayerRate)) {
            		aInMessage.put("layerRate", dbTaskManager.getLayerRateForConnection(getAttrValue("id",aInMessage)));
            	}
            }
            if(isValidInternalLink(aInMessage)){
        		// Passes when the upper-cased rate is in includeLinkLayerRate. Otherwise it passes
        		// when the database reports an internal OTS link for the id, protection type and
        		// effective rate.
        		if((lLayerRate != null
                && (TapiMsgNotifFilterTypes.includeLinkLayerRate.contains(lLayerRate.toUpperCase())) 
                || dbTaskManager.isInternalOTSLink(getAttrValue("id",aInMessage),getAttrValue("displayProtectionType",aInMessage),getAttrValue("effectiveRate", aInMessage))))
        			{
        			return true;
        			}
        		
                }

        }
        return false;
    }
/**
 * Returns false only when both port ids are present and the database returns exactly two card
 * entries, and then only if both cards are pure photonic on the same NE or either card is a
 * Y-cable. Every other case returns true, including deletions and a null card list.
 */
private boolean isValidInternalLink(HashMap aInMessage) {
	final String lType = (String) aInMessage.get("type");
    String lA1PortID = getAttrValue("aPortId", aInMessage);
    String lZ1PortID = getAttrValue("zPortId", aInMessage);
    String lA1NEID = getAttrValue("aNodeId", aInMessage);
    String lZ1NEID = getAttrValue("zNodeId", aInMessage);
	if(!CometUtil.NOTIF_DELETE.equals(lType)&& StringUtils.hasText(lZ1PortID) && StringUtils.hasText(lA1PortID)){
        List<List<String>> cardDetailList = dbTaskManager.isSupportedForInternalLink(lA1PortID,
                lZ1PortID);
        logger.debug("card details fetch from db for tpids :{} {} are : {}",
                new Object[] { lA1PortID, lZ1PortID, cardDetailList });
	    List<String> lListCard=new ArrayList<>();
        if (cardDetailList != null) {
            for (List<String> cardDetail : cardDetailList) {
                // Index 0 of each entry is the card type name, and index 1 holds its
                // comma-separated categories.
                lListCard.add(cardDetail.get(0));
            }
            if (lListCard.size() == 2) {

                boolean firstElement = isPurePhotonicCard(cardDetailList.get(0));
                boolean secondElement = isPurePhotonicCard(cardDetailList.get(1));
                logger.debug("first element : {} second element:{} and tpids: {},{} listcard : {}",
                        new Object[] { firstElement, secondElement, lA1PortID,
                            lZ1PortID, lListCard.toArray() });
                if (lZ1NEID != null && lZ1NEID.equals(lA1NEID) && firstElement
                        && secondElement) {
                    logger.debug("message not supported as both end are same photonic node of same ne");
                    return false;
                } else {
                    if ((lListCard.size() == 2
                            && ("YCABLE"
                                .equals(lListCard.get(1).toUpperCase(Locale.ENGLISH))
                                || "YCABLE"
                                    .equals(lListCard.get(0).toUpperCase(Locale.ENGLISH))))
                            || (lListCard.size() == 1
                                    && "YCABLE".equals(lListCard.get(0).toUpperCase(Locale.ENGLISH)))) {
                        return false;
                    }
                }
            }
        }
	}
	return true;

}

/**
 * A card is pure photonic when its categories reduce to the single value PHOTONIC_CARD. For
 * example, "PHOTONIC_CARD" gives true and "PHOTONIC_CARD,OTHER" gives false.
 */
private boolean isPurePhotonicCard(List<String> cardDetail) {
    Set<String> cardCategories = Set.of(cardDetail.get(1).split(","));
    if (cardCategories.size() > 1)
        return false;
    if (cardCategories.size() == 1) {
        for (Iterator iterator = cardCategories.iterator(); iterator.hasNext();) {
            String cardCategory = (String) iterator.next();
            if (cardCategory.equals("PHOTONIC_CARD")) {
                return true;
            }
            return false;
        }
    }
    return false;
}
}
