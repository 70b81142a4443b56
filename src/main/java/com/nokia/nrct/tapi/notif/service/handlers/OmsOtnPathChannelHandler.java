/*
 * Handles OMS path events for the Tapi213 profile. The object type is always PATH, the protocol
 * comes from layerRate, and additional info is filled from a filter list. When a creation
 * notification reports an added order that is now in effect, the handler also turns on PM counting
 * on the OMS server. It looks up the PM settings stored for the path by name and builds a
 * BulkPMRequest whose defaults come from pmDefaultMappings, which are checked once at startup into
 * skipPMBulkApi. It adds order details from the database and POSTs one request per higher-order
 * server connection, plus one for the path itself.
 */
package com.nokia.nrct.tapi.notif.service.handlers;

import com.fasterxml.jackson.databind.JsonNode;
import com.nokia.nrct.tapi.common.uuid.dao.TapiUuidFdnMapperDao;
import com.nokia.nrct.tapi.common.uuid.entity.TapiConnectivityServicePMdata;
import com.nokia.nrct.tapi.model.model.TapiCommonLayerProtocolName;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotificationType;
import com.nokia.nrct.tapi.model.model.TapiNotificationObjectType;
import com.nokia.nrct.tapi.notif.service.NotificationDbTaskManager;
import com.nokia.nrct.tapi.notif.utils.CometUtil;
import com.nokia.nrct.tapi.notif.utils.TapiMsgNotifFilterTypes;
import com.nokia.oms.restclient.StatefulRestTemplate;
import com.nokia.oms.restclient.models.BulkPMRequest;
import com.nokia.oms.restclient.models.ServiceOrder;

import jakarta.annotation.PostConstruct;
import jakarta.annotation.Resource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * OMS-T notification message converted and send to TAPI SB API
 */
@Component("OmsOtnPathChannelHandler")
@ConditionalOnProperty(value = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class OmsOtnPathChannelHandler extends AbstractOmsConnectionHandler {

    /**
     * The keys read here are pm15min, pm24hr, tpmonitor15 and tpmonitor24. Their values act as
     * request defaults in buildPMRequest while skipPMBulkApi stays false.
     */
    @Resource(name = "pmDefaultMappings")
    private Map<String,String> pmDefaultMappings;

    @Qualifier("tapiNotificationUuidFdnMapperDaoImpl")
    @Autowired
    private TapiUuidFdnMapperDao tapiUuidFdnMapperDaoImpl;
    @Autowired
    NotificationDbTaskManager dbTaskManager;
    private static final Logger logger = LoggerFactory.getLogger(AbstractOmsMessageBaseHandler.class.getName());
    /**
     * Set to true at startup if any known mapping has an out-of-range value. It then forces the
     * built-in defaults and stops PM requests for paths that have no stored PM settings.
     */
    private boolean skipPMBulkApi=false;

	@Autowired
    StatefulRestTemplate omsRestTemplate;
    @Override
    public String getEventChannelName() {
        return "/oms1350/events/otn/path";
    }

    @Override
    protected TapiNotificationObjectType getNotificationObjectType(HashMap aInMessage) {
        return TapiNotificationObjectType.PATH;
    }

    @Override
    protected TapiCommonLayerProtocolName getLayerProtocolName(HashMap aInMessage) {
        String lLayerRate = getAttrValue("layerRate", aInMessage);
        if (lLayerRate != null && lLayerRate.toUpperCase().contains("ODU")) {
            return TapiCommonLayerProtocolName.ODU;
        } else {
            return TapiCommonLayerProtocolName.DSR;
        }
    }

    /**
     * Maps a rate string to a protocol by checking the OTU/OTSi families first, then ODU, then the
     * DSR constant. For example, "otu4" gives PHOTONIC_MEDIA and "ODU4" gives ODU. Blank or
     * unmatched input gives DSR.
     */
    public TapiCommonLayerProtocolName prepareLayerProtocol(String value) {
        if (StringUtils.hasText(value)) {
            value = value.toUpperCase();
            if (value.contains("OTU") || value.toUpperCase().contains("OTSIG") || value.toUpperCase().contains("OTSIA") || value.toUpperCase().contains("OTSI")) {
                return TapiCommonLayerProtocolName.PHOTONIC_MEDIA;
            }       
            else if (value.contains("ODU")) {
                return TapiCommonLayerProtocolName.ODU;
            } else if (value.contains(CometUtil.DSR_LAYER_RATE)) {
                return TapiCommonLayerProtocolName.DSR;
            }
        }
		return TapiCommonLayerProtocolName.DSR;

    }
    @Override
    protected void populateAdditionalInfo(TapiNotificationNotification aInOutNotification, HashMap aInMessage) {
        Set<String> lAttributeList = TapiMsgNotifFilterTypes.includeAdditionalInfoList;
        // The PM request goes out synchronously, before the additional info list is built.
        if(isCommisioned(aInOutNotification,aInMessage)){
           preparePMRequestIfRequired(aInMessage);
        }
        List<TapiCommonNameAndValue> lAdditionalInfo = createNameAndValueList(lAttributeList, aInMessage);

        // The list is applied only when it is non-null; otherwise the notification keeps whatever
        // additional info it already had.
        if (lAdditionalInfo != null) {
            aInOutNotification.setAdditionalInfo(lAdditionalInfo);
        }
    }
    /**
     * Runs only for paths that have PM data stored under their target name. With stored 15-minute
     * or 24-hour settings, those settings go to each higher-order server connection and to the
     * path itself. Without them, default-only requests go out only when skipPMBulkApi is false.
     */
    private void preparePMRequestIfRequired(HashMap aInMessage) {
        TapiConnectivityServicePMdata pmData=null;
        if((pmData=isServiceProvisionedFromTAPI(aInMessage))!=null){
            String targetId = getTargetId(aInMessage);
            // The target id must be numeric, because it is used as the connection id for the order
            // lookup.
            int connid=Integer.parseInt(targetId);
            String targetName = getTargetName(aInMessage);
            List<Map<String, String>> singleStep=null;
            if (isPMDataConfigured(pmData)) {
                // Server connections are handled before the path itself. An empty list sends
                // nothing extra, and a null one skips this step.
                if((singleStep = isSingleStep(targetId))!=null){
                  sendPMRequestToServerConnection(pmData, singleStep);
                }
                buildNFMTRequest(buildPMRequest(connid, targetName,pmData.getPm15m(),
                        pmData.getPm15MonitoringPorts(), pmData.getPm24h(),
                        pmData.getPm24MonitoringPorts()));
            }
            else if(!skipPMBulkApi){
                if((singleStep = isSingleStep(targetId))!=null){
                    // pmData here holds no 15-minute or 24-hour flag, so these requests also carry
                    // only the defaults.
                    sendPMRequestToServerConnection(pmData, singleStep);
                }
                buildNFMTRequest(buildPMRequest(connid, targetName,null,null,null,null));
            }
        }
    }
    /**
     * Each entry must hold a numeric "connectionid" and a "connectionname". Every entry gets its
     * own REST call carrying the path's PM settings.
     */
    private void sendPMRequestToServerConnection(TapiConnectivityServicePMdata pmData,
            List<Map<String, String>> singleStepList) {
        for (Map<String, String> singleStep : singleStepList) {
            int serverId=Integer.parseInt(singleStep.get("connectionid"));
            String connectionName=singleStep.get("connectionname");
            buildNFMTRequest(buildPMRequest(serverId, connectionName,pmData.getPm15m(),
                    pmData.getPm15MonitoringPorts(), pmData.getPm24h(),
                    pmData.getPm24MonitoringPorts()));
        }
    }
    
    /**
     * Returns true only for an OBJECT_CREATION notification whose orderType contains OT_ADD and
     * whose orderStep contains CST_IN_EFFECT. Both are compared in upper case, so "ot_add" also
     * matches. A null notification or a blank attribute gives false.
     */
    private boolean isCommisioned(TapiNotificationNotification aInOutNotification, HashMap aInMessage) {
        if(aInOutNotification==null)
            return false;
        if (TapiNotificationNotificationType.OBJECT_CREATION
                .equals(aInOutNotification.getNotificationType())) {
            String orderStep = getAttrValue("orderStep", aInMessage);
            String orderType=getAttrValue("orderType", aInMessage);
            if(StringUtils.hasText(orderType) && StringUtils.hasText(orderStep) && orderType.toUpperCase().contains("OT_ADD") && orderStep.toUpperCase().contains("CST_IN_EFFECT")){
                return true;
            }
        }
        return false;
    }
    /**
     * Returns the higher-order ODU connections that the database links to this target for
     * single-step provisioning. The caller treats null as none.
     */
    private List<Map<String, String>> isSingleStep(String targetId) {
        return dbTaskManager.getHigherOrderODUForSingleStepProvisioning(targetId);
    }
    /**
     * Returns the PM settings stored for the path's target name, or null when the name is null or
     * empty. A non-null result is what enables PM requests.
     */
    private TapiConnectivityServicePMdata isServiceProvisionedFromTAPI(HashMap aInEventMessage) {
        String targetName = getTargetName(aInEventMessage);
        if (targetName != null && !targetName.isEmpty()) {
            TapiConnectivityServicePMdata pmData = tapiUuidFdnMapperDaoImpl
                    .retrievePMData(targetName);
            return pmData;
        }
        return null;
    }


    /**
     * Runs once after injection. After trimming, pm15min and pm24hr must be "true" or "false", and
     * tpmonitor15 and tpmonitor24 must be "0", "1" or "2"; other keys are ignored. The first bad
     * value sets skipPMBulkApi, logs a warning and ends the scan. For example, pm15min = " yes"
     * sets the flag.
     */
    @PostConstruct
    private void validatePMDefaultMappings(){
        for(Map.Entry<String, String> mappings : pmDefaultMappings.entrySet()) {
            switch(mappings.getKey()) {
                case "pm15min":
                    if(!(mappings.getValue().trim().equals("true") || mappings.getValue().trim().equals("false")))
                        skipPMBulkApi = true;
                    break;
                case "tpmonitor15":
                    if(!(mappings.getValue().trim().equals("0") 
                            || mappings.getValue().trim().equals("1") 
                            || mappings.getValue().trim().equals("2")))
                        skipPMBulkApi = true;
                    break;
                case "pm24hr":
                    if(!(mappings.getValue().trim().equals("true") || mappings.getValue().trim().equals("false")))
                        skipPMBulkApi = true;
                    break;
                case "tpmonitor24":
                    if(!(mappings.getValue().trim().equals("0") 
                            || mappings.getValue().trim().equals("1") 
                            || mappings.getValue().trim().equals("2")))
                        skipPMBulkApi = true;
                    break;
                default:
                    break;
            }
            if(skipPMBulkApi) {
                logger.warn("Invalid PM data Configured");
                break;
            }
          }		
    }

    /**
     * Only the 15-minute and 24-hour flags count; monitoring ports alone do not make the data
     * configured.
     */
    private boolean isPMDataConfigured(TapiConnectivityServicePMdata pmData) {
        return pmData.getPm15m() != null || pmData.getPm24h() != null;
    }
    private void buildNFMTRequest(BulkPMRequest pmRequest) {
    	  // POSTs to the OMS bulk PM endpoint under the template's URL prefix. The JSON reply is
    	  // only logged, at trace level.
    	  String connCreatUrl = omsRestTemplate.getUrlPrefix() + "/data/otn/Connection/bulkpm";
    	  JsonNode resp = omsRestTemplate.postForObject(connCreatUrl, pmRequest, JsonNode.class);
    	  if (resp != null && logger.isTraceEnabled()) {
              logger.trace(resp.toString());
          }

    }
    /**
     * Starts from fixed values, such as report info "1" for 15 minutes and "0" for 24 hours. The
     * tpmonitor and pm flags come from pmDefaultMappings, or are "2" and "true" when skipPMBulkApi
     * is set or the key is absent. Stored settings override a period only when both its flag and
     * its ports are non-null: pm15m "false" with null ports keeps the defaults.
     */
    private BulkPMRequest buildPMRequest(int connId, String conname, String pM15Configured,
            String pm15MonitoringPorts, String pM24Configured, String pm24MonitoringPorts) {

        BulkPMRequest bulkPMExchange = new BulkPMRequest();
        bulkPMExchange.setOperation("Bulk Modify PM");
        bulkPMExchange.setPmdata15("0");
        bulkPMExchange.setDirection15("0");
        bulkPMExchange.setReportinfo15("1");
        bulkPMExchange.setTpmonitor15(!skipPMBulkApi && pmDefaultMappings.get("tpmonitor15")!=null ? pmDefaultMappings.get("tpmonitor15") : "2");
        bulkPMExchange.setPm15min(!skipPMBulkApi && pmDefaultMappings.get("pm15min")!=null ? pmDefaultMappings.get("pm15min") : "true");

        bulkPMExchange.setPmdata24("0");
        bulkPMExchange.setDirection24("0");
        bulkPMExchange.setReportinfo24("0");
        bulkPMExchange.setTpmonitor24(!skipPMBulkApi && pmDefaultMappings.get("tpmonitor24")!=null ? pmDefaultMappings.get("tpmonitor24") : "2");
        bulkPMExchange.setPm24hr(!skipPMBulkApi && pmDefaultMappings.get("pm24hr")!=null ? pmDefaultMappings.get("pm24hr") : "true");

        prepareOrderDetails(bulkPMExchange,connId);
        bulkPMExchange.setConnectionName(conname);
        if(pM15Configured!=null && pm15MonitoringPorts!=null) {
            bulkPMExchange.setPm15min(pM15Configured);
            bulkPMExchange.setTpmonitor15(pm15MonitoringPorts); 
        }
        if(pM24Configured!=null && pm24MonitoringPorts!=null) {
            bulkPMExchange.setPm24hr(pM24Configured);
            bulkPMExchange.setTpmonitor24(pm24MonitoringPorts);
        }
        return bulkPMExchange;


    }

    /**
     * Uses only the first service order returned for the connection. If none is returned, the
     * connection id, order id and order number stay unset on the request.
     */
    private void prepareOrderDetails(BulkPMRequest pmData, int connId)  {

            List<ServiceOrder> serviceOrders;
            serviceOrders = dbTaskManager.getServiceOrderDetails(connId);
            if(!serviceOrders.isEmpty())
            {
                ServiceOrder so=serviceOrders.get(0);
                pmData.setConnectionid(String.valueOf(connId));
                pmData.setOrderid(String.valueOf(so.getOrderId()));
                pmData.setOrdernumber(String.valueOf(so.getOrderNumber()));
            }
    }


}
