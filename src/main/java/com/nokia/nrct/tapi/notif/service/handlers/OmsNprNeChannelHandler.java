/*
 * Handles events on the npr Ne channel as photonic-media device notifications, building on
 * AbstractOmsEquipmentHandler for the shared processing. isMessageSupported decides which create,
 * delete and modify messages pass, using an excluded product name read from the environment and a
 * filter set of modify attributes. getCacheKeyForMessage keys messages by class name and id,
 * adding a suffix for location changes.
 */
package com.nokia.nrct.tapi.notif.service.handlers;

import com.nokia.nrct.tapi.model.model.TapiCommonLayerProtocolName;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiNotificationObjectType;
import com.nokia.nrct.tapi.notif.utils.CometUtil;
import com.nokia.nrct.tapi.notif.utils.TapiMsgNotifFilterTypes;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Component("OmsNprNeChannelHandler")
@ConditionalOnProperty(name="tapiVersion", havingValue="Tapi213", matchIfMissing=false)
public class OmsNprNeChannelHandler extends AbstractOmsEquipmentHandler {
    /**
     * Supplies nrct.tapi.exclude.ne. It is read on each isMessageSupported call, so the lookup is
     * not cached in this class.
     */
    @Autowired
    private Environment environment;

    @Override
    public String getEventChannelName() {
        return "/oms1350/events/npr/Ne";
    }

    @Override
    protected TapiNotificationObjectType getNotificationObjectType(HashMap aInMessage) {
    
        return TapiNotificationObjectType.DEVICE;
    }

    @Override
    protected TapiCommonLayerProtocolName getLayerProtocolName(HashMap aInMessage) {
        
        return TapiCommonLayerProtocolName.PHOTONIC_MEDIA;
    }

    @Override
    protected boolean isMessageSupported(HashMap aInMessage) {
        
        String lType = (String) aInMessage.get("type");
        String neToBeExcluded = environment.getProperty("nrct.tapi.exclude.ne");
    
        // Create and delete pass unless productName is "External Network", compared without regard
        // to case, or exactly equals the configured excluded name, compared with case. A blank or
        // missing productName always passes.
        if(CometUtil.NOTIF_DELETE.equals(lType) || CometUtil.NOTIF_CREATE.equals(lType)) {

            //omit external-network NE and the configured excluded NE
            String productName = getAttrValue("productName", aInMessage);
            if((StringUtils.hasText(productName)) && (productName.equalsIgnoreCase("External Network")
                || (neToBeExcluded != null && neToBeExcluded.equals(productName)))) {
               return false;
            }
            return true;
        } else if (CometUtil.NOTIF_MODIFY.equals(lType)) {
            Set<String> includeCardTypes       = TapiMsgNotifFilterTypes.getModifyFilterListForNode;
            for(String includeCard : includeCardTypes ) {
               if (getAttrValue(includeCard, aInMessage) != null){
                  return true;
               }
            }
        }
        return false;
    }

    

    @Override
    protected String getCacheKeyForMessage(HashMap aInMessage) {
       String lClassName = getAttrValue("className", aInMessage);
       String lId = getAttrValue("id", aInMessage);
       String lLatitude = getAttrValue("latitude", aInMessage);
       String lLongitude = getAttrValue("longitude", aInMessage);

        // Latitude wins over longitude, and the suffix is appended with no separator. For example,
        // className "NE", id "5" and latitude "48" give "NE-5latitude", while a message with
        // neither gives "NE-5".
        if (StringUtils.hasText(lLatitude)) {
          return lClassName+"-"+lId+"latitude";
        } else if(StringUtils.hasText(lLongitude)) {
          return lClassName+"-"+lId+"longitude";
        }
        return lClassName+"-"+lId;
    }

    @Override
    protected List<TapiCommonNameAndValue> createTargetObjectName(
            HashMap aInMessage) {
        
        // No target object name is built for these events; the method returns null.
        return null;
    }

   

}
