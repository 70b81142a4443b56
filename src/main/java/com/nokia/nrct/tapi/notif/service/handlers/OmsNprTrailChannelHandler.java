/*
 * Handles npr Trail events as photonic-media notifications, building on
 * AbstractRerouteConnectionChannelHandler. The object type switches to connectivity service when
 * routing or working state is present. isMessageSupported accepts only modify events that change
 * reroute-related attributes, and it marks the accepted ones with an eventType entry.
 * getCacheKeyForMessage keys state changes by trail id and state, falling back to the message's
 * own "key" attribute.
 */
package com.nokia.nrct.tapi.notif.service.handlers;

import com.nokia.nrct.tapi.model.model.TapiCommonLayerProtocolName;
import com.nokia.nrct.tapi.model.model.TapiNotificationObjectType;
import com.nokia.nrct.tapi.notif.utils.CometUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Component("OmsNprTrailChannelHandler")
@ConditionalOnProperty(name="tapiVersion", havingValue="Tapi213", matchIfMissing=false)
public class OmsNprTrailChannelHandler extends AbstractRerouteConnectionChannelHandler{
    /**
     * The name of the message attribute used as the cache key when neither state attribute has
     * text.
     */
    private static final String CACHE_KEY = "key";

    @Override
    public String getEventChannelName() {
        return "/oms1350/events/npr/Trail";
    }

   

    @Override
    protected TapiNotificationObjectType getNotificationObjectType(HashMap aInMessage) {
        
    	// A routing or working state change targets the connectivity service; any other change
    	// targets the connection.
    	if(StringUtils.hasText(getAttrValue("routingSt", aInMessage)) || StringUtils.hasText(getAttrValue("trailWrkSt", aInMessage))) {
            return TapiNotificationObjectType.CONNECTIVITY_SERVICE;
         }     
       return TapiNotificationObjectType.CONNECTION;
    }

    @Override
    protected TapiCommonLayerProtocolName getLayerProtocolName(HashMap aInMessage) {
        
        return TapiCommonLayerProtocolName.PHOTONIC_MEDIA;
    }

    @Override
    protected String getCacheKeyForMessage(HashMap aInMessage) {  
    	// routingSt wins over trailWrkSt. The key embeds the trail id and the state value, so trail
    	// "7" with routingSt "X" gives "npr/Trail/7/X". With neither, the message's "key" attribute
    	// is used.
    	String routeSt=getAttrValue("routingSt", aInMessage);
    	if(StringUtils.hasText(routeSt)) {
    		return "npr/Trail/"+ getTargetId(aInMessage) + "/" + routeSt;
    	}
    	String trailWrkState=getAttrValue("trailWrkSt", aInMessage);
    	
    	if(StringUtils.hasText(trailWrkState)) {
    		return "npr/Trail/"+ getTargetId(aInMessage) + "/" + trailWrkState;
    	}
    	return getAttrValue(CACHE_KEY, aInMessage);
        
    }
    
    @Override
    protected boolean isMessageSupported(HashMap aInMessage) {    
        // Assumes additionalInfo, when present, is a map and that changedAttribute is a list of
        // strings.
        HashMap lData = (HashMap) aInMessage.get("additionalInfo");
        ArrayList<String> changeAttributeList = null;
        
        if(CometUtil.NOTIF_MODIFY.equals(getAttrValue("type", aInMessage)) && 
                null != lData) {
            changeAttributeList = (ArrayList<String>) lData.get("changedAttribute");
            
            // A modify whose only changed attribute is defaultSetupPriority is rejected outright.
            // For example, ["defaultSetupPriority"] returns false, while
            // ["defaultSetupPriority","routingSt"] goes on to the check below.
            if(changeAttributeList != null && !changeAttributeList.isEmpty()
                    && changeAttributeList.size() ==1  && changeAttributeList.contains("defaultSetupPriority")) {
                return false;
            }
        }
    	
        // An accepted modify must carry text in one of the five reroute-related attributes. As a
        // side effect, the caller's map gets an eventType entry set to modify before true is
        // returned.
        if(CometUtil.NOTIF_MODIFY.equals(getAttrValue("type", aInMessage)) &&( StringUtils.hasText(getAttrValue("routingSt", aInMessage)) 
              || StringUtils.hasText(getAttrValue("defaultRerouting", aInMessage)) || StringUtils.hasText(getAttrValue("defaultReversionMode", aInMessage))
              || StringUtils.hasText(getAttrValue("backupRoute", aInMessage)) || StringUtils.hasText(getAttrValue("trailWrkSt", aInMessage)))) {
            aInMessage.put("eventType", CometUtil.NOTIF_MODIFY);
            return true;
        }
       
        return false;
    }

  
}
