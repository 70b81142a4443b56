package com.nokia.nrct.tapi.notif.service.handlers;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.Sets;
import com.nokia.nrct.tapi.common.cardFilter.NepPredicateWrapper;
import com.nokia.nrct.tapi.common.cardFilter.TpEligiblePortPredicates;
import com.nokia.nrct.tapi.common.uuid.dao.TapiUuidFdnMapperDao;
import com.nokia.nrct.tapi.common.uuid.entity.TapiNodeEdgePointUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;
import com.nokia.nrct.tapi.model.model.TapiTopologyNodeEdgePointRef;
import com.nokia.nrct.tapi.notif.service.NotificationMessage;
import com.nokia.nrct.tapi.topology.dao.impl.WaveliteNe;
import com.nokia.nrct.tapi.topology.dao.impl.WaveliteNeInfo;
import com.nokia.nrct.tapi.topology.service.I_TapiGetNodeEdgePointDetailsService;

import jakarta.annotation.Resource;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.util.StringUtils;

/**
 * Shared helpers that turn OMS message attributes into TAPI node-edge-point refs and
 * supported-qualifier entries on notifications.
 */
public abstract class AbstractEventNotifCommonChannelHandler extends AbstractOmsMessageBaseHandler {

	private static final Logger logger = LoggerFactory.getLogger(AbstractEventNotifCommonChannelHandler.class.getName());
	
	@Resource
	@Qualifier("cardType")
	private Map<String, String> cardType;
	
	@Qualifier("tapiNotificationUuidFdnMapperDaoImpl")
	@Autowired
	private TapiUuidFdnMapperDao tapiUuidFdnMapperDaoImpl;
	
	@Resource(name="signalTypeOduProperties")
	private Map<String,String> signalTypeOduProperties;
	@Resource(name="signalTypeDsrProperties")
	private Map<String,String> signalTypeDsrProperties;
		
	@Resource(name="signalTypePhotonicMediaProperties")
	private Map<String,String> signalTypePhotonicMediaProperties;
	
	@Autowired
	private TpEligiblePortPredicates tpEligiblePortPredicates;
	
	@Resource(name="psdModeBasedODUMapping")
	private Map<String, String> psdModeBasedODUMapping;
	
	@Autowired
	private I_TapiGetNodeEdgePointDetailsService tapiGetNodeEdgePointDetailsService; 
	
	@Autowired
	private WaveliteNeInfo waveliteNeInfo;
	
    @Resource(name="psdModeBasedDSRMapping")
    private Map<String, String> psdModeBasedDSRMapping;
	
	/**
	 * Builds node-edge-point refs for a link from up to four endpoints (A, A1, Z, Z1). The set
	 * removes a duplicate endpoint. Any exception is logged and swallowed, so the notification
	 * goes on without NEP info.
	 */
	private void populateNEPForLink(NotificationMessage aInNotification,List<TapiNotificationNotification> lNotificationMsgList, TapiNotificationNotification notification, HashMap aInNOmsCometMsg){
		logger.info("Populate NEP for Link based on message:{}",aInNOmsCometMsg);
		try{
			String layerrate = populateAssociatedNEPLayerRateForLink( getLayerRate(aInNOmsCometMsg));//this is to get the assigned rate of a given port
			if (StringUtils.hasText(layerrate)) {
		    	
		    	Set<String> lTpidSet = new HashSet<>();//to store port ids

		    	String aTpid = getAttrValue("ATPID", aInNOmsCometMsg);
		    	// A non-null newAtpid replaces ATPID even when it is blank, and a blank value
		    	// skips the A end below.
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
		    			String topologyUuid = dbTaskManager.fetchRootTopologyUUID();
		    			// The topology uuid is also written back into the incoming message map.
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
	 * Looks up NEPs for the tpids at the full layer rate first. On a hit, all tpids must resolve
	 * or null is returned. On a miss with a comma list like "X,Y", it retries with X and then Y
	 * alone. Those retry results are not checked against the tpid count, and rates after the
	 * second are never tried.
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
    		// A partial match counts as no match, which sends the caller into its fallback branch.
    		if (lNepList.size() != lTpidSet.size() ) {
    			return null;
    		}
    		return lNepList;
    	}
    	return null;		
	}
	
	/**
	 * Looks up the port and node names for the tpid and appends any notifications generated from
	 * them. An unknown tpid adds nothing.
	 */
	protected void populateNEPDetailsForMCLinkAndSNCCep(String aTpid, NotificationMessage aInNotification, List<TapiNotificationNotification> lNotificationMsgList, String aportid){
		logger.info("Populate NEP Details for MC link and SNC CEP based on aTpid:{} and aPortId:{}",aTpid,aportid);
		HashMap<String,String> lMapNep1 = dbTaskManager.getPortDetails(aTpid);
		if(null != lMapNep1 && !lMapNep1.isEmpty()){
			List<TapiNotificationNotification> lNotificationListForA1port 
			= generateNEPForLink(aInNotification, lMapNep1.get("PORT_NAME"), lMapNep1.get("NODE_NAME"), aTpid,"aPortId" );
			if(!lNotificationListForA1port.isEmpty())
				lNotificationMsgList.addAll(lNotificationListForA1port);
			else if(logger.isInfoEnabled())
	        	logger.info("No Node Edge Point details retrieved from WSNOC for ({})",aTpid);
		}
	}
	
	/**
	 * Adds one name/value entry to the notification's additional info. The name is aportid and the
	 * value is the comma-joined supported signal types. Nothing is added when the rate, card, port
	 * or layer protocol is blank.
	 */
	protected void populateSupportedQualifierForNep(TapiNotificationNotification notification,String aportid,String cepLayerRateName,
			String cardName,String portName, String effectiveRate,String lNeName,String model,String aPSDMode) { //cepLayerRateName stands for TP/LTP and effectiveRate stands for OTN or Photonic or OMS or ODU or DSR Rates
		
		logger.debug("in populateSupportedQualifierForNep : cardName: {}, psdMode: {}, cepLayerRateName :{}, portName :{}, effectiveRate:{}, NE Name:{}, model:{}", new Object[] { cardName,aPSDMode,cepLayerRateName,portName,effectiveRate,lNeName,model });
				
		String layerProtocol = notification.getLayerProtocolName().name();
		if (StringUtils.hasText(cepLayerRateName) && StringUtils.hasText(cardName)
				&& StringUtils.hasText(portName) && StringUtils.hasText(layerProtocol)) {
			
			// These are case-insensitive copies, so lookups through them match rate names in any
			// case.
			Map<String,String> signalTypeOduPropMap = new TreeMap<String,String>(String.CASE_INSENSITIVE_ORDER);
			Map<String,String> signalTypeDsrPropMap = new TreeMap<String,String>(String.CASE_INSENSITIVE_ORDER);
			Map<String,String> signalTypePhotonicPropMap = new TreeMap<String,String>(String.CASE_INSENSITIVE_ORDER);
			
			signalTypeOduPropMap.putAll(signalTypeOduProperties);
			signalTypeDsrPropMap.putAll(signalTypeDsrProperties);
			signalTypePhotonicPropMap.putAll(signalTypePhotonicMediaProperties);
			
			// OMS has its own photonic key, UNSPECIFIED.
			if("OMS".equalsIgnoreCase(cepLayerRateName.toUpperCase(Locale.ENGLISH)))
				cepLayerRateName="UNSPECIFIED";
			List<String> cepSupportedLayerProtocolList = new ArrayList<String>();
			Set<String> supportedCtpRates = new HashSet<String>(Arrays.asList(cepLayerRateName.split(",")));

			//DSR Adaptive Rate changes START
			if (StringUtils.hasText(cardName) && cardType.get("CARDFILTER")!=null && cardType.get("CARDFILTER").contains(cardName)
					&& layerProtocol.equalsIgnoreCase("DSR")) {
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
				WaveliteNe lWavliteNe = null;
				if (StringUtils.hasText(model) && model.toUpperCase(Locale.ENGLISH).startsWith("WAVELITE")) {
					Map<String, WaveliteNe> lMap = tapiGetNodeEdgePointDetailsService
							.prepareWaveliteModeDetails(notification.getTargetObjectIdentifier());
					if (null != lMap && !lMap.isEmpty() && StringUtils.hasText(lNeName)) {
						lWavliteNe = lMap.get(lNeName);
					}
				}
				// Wavelite NEs in mode "0" fall through to the 1830ONE and default branches below.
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
					// Only the rate equal to effectiveRate, ignoring case, is kept for 1830ONE.
					// This lookup and the DSR lookups below use the raw property map, so they are
					// case sensitive, unlike the TreeMap copies.
					Arrays.asList(cepLayerRateName.split(",")).stream().forEach(cepLayerRate -> {
						if (cepLayerRate.equalsIgnoreCase(effectiveRate)) {//Take only effectiveRate for 1830ONE
							cepSupportedLayerProtocolList.add(signalTypeDsrProperties.get(cepLayerRate));
						}
					});
				} else { 
					// For PSD, the mode mapping replaces the cep rate list entirely.
					if (StringUtils.hasText(model) && model.contains("PSD") && StringUtils.hasText(aPSDMode)) {
						cepLayerRateName=psdModeBasedDSRMapping.get(aPSDMode);
					} else {
						// If the cep rate is just the layer protocol name, fall back to the
						// effective rate.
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
				// For PSD cards, the ODU rates are cut down to those the PSD mode allows, keeping
				// the cep order. For example, cep "A,B,C" with mode rates "C,A" gives "A,C".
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
				// Going through a set drops duplicate rates, so the output order is not fixed.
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
			if (null != cepSupportedLayerProtocolList && !cepSupportedLayerProtocolList.isEmpty()) {
				// Null entries come from rates with no mapped signal type. Emptiness is checked
				// before they are removed, so if every rate was unmapped, an entry with an empty
				// value is still added.
				cepSupportedLayerProtocolList.removeAll(Collections.singleton(null));
				TapiCommonNameAndValue commonNameAndValue = new TapiCommonNameAndValue();
				commonNameAndValue.setValue(cepSupportedLayerProtocolList.stream().collect(Collectors.joining(",")));
				commonNameAndValue.setValueName(aportid);
				notification.getAdditionalInfo().add(commonNameAndValue);
			}
		}
    }
}
