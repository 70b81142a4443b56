/*
 * Loads comma-separated lists of names from the classpath resource
 * tapi-notification-filtertype.properties into public static string sets that other code reads as
 * notification filters. Each @PostConstruct method reopens the resource, reads one key, splits its
 * value on commas into a new HashSet, and only then swaps that set into its static field. The
 * methods share no state apart from the class logger, and each one writes a different field, so no
 * method depends on another having run first. If the file or a key cannot be read, a warning is
 * logged and that field keeps its previous set, which starts out empty.
 */
package com.nokia.nrct.tapi.notif.utils;

import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;

import jakarta.annotation.PostConstruct;
import jakarta.annotation.Resource;

import java.io.InputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

/**
 * The bean is created only when the property tapiVersion equals Tapi213. Because matchIfMissing is
 * false, the bean is also skipped when the property is absent, and then none of the loaders below
 * run.
 */
@Component("tapiMsgNotifFilterTypes")
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiMsgNotifFilterTypes {

	private static final Logger logger = LoggerFactory.getLogger(TapiMsgNotifFilterTypes.class);

	@Resource(name = "msgNotifFilter")
	private Map<String, String> msgNotifFilter;

	/**
	 * Each set starts out empty and stays empty if its loader fails. This set is filled from the
	 * IncludeModifyFilterForNode key, not from a key named after the field.
	 */
	public static Set<String> getModifyFilterListForNode = new HashSet<>();
	public static Set<String> getExcludedCardList = new HashSet<>();
	/**
	 * Filled from the ExcludeLayerRateForConnectivityService key.
	 */
	public static Set<String> getExcludeConnList = new HashSet<>();
	public static Set<String> includeAdditionalInfoList = new HashSet<>();
	/**
	 * Filled from the ChangedAttributesParameters key.
	 */
	public static Set<String> includeChangedAttributeList = new HashSet<>();
	public static Set<String> excludePort = new HashSet<>();
	/**
	 * Filled from the IncludeLayerRateForLink key.
	 */
	public static Set<String> includeLinkLayerRate = new HashSet<>();
	public static Set<String> waveliteShelfForPhotonicNode = new HashSet<>();
	public static Set<String> createWaveliteShelfForWLM = new HashSet<>();
	public static Set<String> createWaveliteShelfForWLA = new HashSet<>();
	/**
	 * Filled from the IncludeMasterShelfTypeForPhotonicNode key.
	 */
	public static Set<String> includeShelfTypeForPhotonicNode = new HashSet<>();
	public static Set<String> includeEquipmentHolder = new HashSet<>();
	public static Set<String> includeEquipment = new HashSet<>();
	/**
	 * This set and the next two are filled by buildExclusionArrayList from the
	 * RemoveUnwantedAttributeFromLink, RemoveUnwantedAttributeFromNEP and
	 * RemoveUnwantedAttributeFromSIP keys.
	 */
	public static Set<String> excludeAttributeForLink = new HashSet<>();
	public static Set<String> excludeAttributeForNEP = new HashSet<>();
	public static Set<String> excludeAttributeForSIP = new HashSet<>();
	/**
	 * Filled from the IncludeLayerRateForReRouteConnection key.
	 */
	public static Set<String> includeReRouteLayerRate = new HashSet<>();
	/**
	 * Filled from the IncludeParameterForEquipmentModify key.
	 */
	public static Set<String> includeParameterForEquipment = new HashSet<>();

	/**
	 * Reads the ExcludeCards key into getExcludedCardList. The loaders that follow use the same
	 * steps with a different key and field, so the edge cases noted here apply to all of them.
	 */
	@PostConstruct
	private static void getExcludedCard() {

		// getResourceAsStream returns null when the file is not on the classpath. Properties.load
		// then throws NullPointerException, which the catch below handles. try-with-resources
		// skips closing a null resource.
		try (InputStream inputStream = TapiMsgNotifFilterTypes.class.getClassLoader()
				.getResourceAsStream("tapi-notification-filtertype.properties");) {
			// The values go into a new local set rather than into the live field. A failure
			// partway through therefore leaves the field holding its previous complete set.
			Set<String> excludedCardList = new HashSet<>();
			Properties configProperties = new Properties();
			configProperties.load(inputStream);
			// A missing key yields null, and the split on the next line then throws
			// NullPointerException. That exception goes to the same catch as a missing file.
			String excludeCardType = (String) configProperties.get("ExcludeCards");

			// split keeps spaces and collapses duplicates only through the set. For example, "A,
			// B,A" gives {"A", " B"}, and "A,,B" adds an empty string. An empty value gives a set
			// holding just "". Trailing commas produce no entries.
			Collections.addAll(excludedCardList, excludeCardType.split(","));
			getExcludedCardList = excludedCardList;

		} catch (Exception e) {
			// The same message is logged whether the file or only this key could not be read. The
			// exception itself is not logged, so the log alone cannot tell the two causes apart.
			if (logger.isWarnEnabled()) {
				logger.warn("Could not load the {} property file", "tapi-notification-filtertype.properties");
			}
		}
	}

	/**
	 * Reads IncludeModifyFilterForNode into getModifyFilterListForNode, following the steps of the
	 * ExcludeCards loader. The local variable excludeCardType holds the IncludeModifyFilterForNode
	 * value here.
	 */
	@PostConstruct
	private static void getIncludedModifyFilterForCard() {

		try (InputStream inputStream = TapiMsgNotifFilterTypes.class.getClassLoader()
				.getResourceAsStream("tapi-notification-filtertype.properties");) {
			Set<String> includedModifyFilterList = new HashSet<>();
			Properties configProperties = new Properties();
			configProperties.load(inputStream);
			String excludeCardType = (String) configProperties.get("IncludeModifyFilterForNode");

			Collections.addAll(includedModifyFilterList, excludeCardType.split(","));
			getModifyFilterListForNode = includedModifyFilterList;

		} catch (Exception e) {
			if (logger.isWarnEnabled()) {
				logger.warn("Could not load the {} property file", "tapi-notification-filtertype.properties");
			}
		}
	}

	/**
	 * Reads ExcludeLayerRateForConnectivityService into getExcludeConnList, with the same split
	 * and failure behaviour.
	 */
	@PostConstruct
	private static void getExcludeLayerRateForConnectivityService() {

		try (InputStream inputStream = TapiMsgNotifFilterTypes.class.getClassLoader()
				.getResourceAsStream("tapi-notification-filtertype.properties");) {
			Set<String> excludedConnFilterList = new HashSet<>();
			Properties configProperties = new Properties();
			configProperties.load(inputStream);
			String excludeLayerForConnSer = (String) configProperties.get("ExcludeLayerRateForConnectivityService");

			Collections.addAll(excludedConnFilterList, excludeLayerForConnSer.split(","));
			getExcludeConnList = excludedConnFilterList;

		} catch (Exception e) {
			if (logger.isWarnEnabled()) {
				logger.warn("Could not load the {} property file", "tapi-notification-filtertype.properties");
			}
		}
	}

	/**
	 * Reads IncludeAdditionalInfoParameters into includeAdditionalInfoList. The method shares its
	 * name with the field, so the assignment inside refers to the static field.
	 */
	@PostConstruct
	private static void includeAdditionalInfoList() {

		try (InputStream inputStream = TapiMsgNotifFilterTypes.class.getClassLoader()
				.getResourceAsStream("tapi-notification-filtertype.properties");) {
			Set<String> includeAdditionalInfo = new HashSet<>();
			Properties configProperties = new Properties();
			configProperties.load(inputStream);
			String includeAddInfoList = (String) configProperties.get("IncludeAdditionalInfoParameters");

			Collections.addAll(includeAdditionalInfo, includeAddInfoList.split(","));
			includeAdditionalInfoList = includeAdditionalInfo;

		} catch (Exception e) {
			if (logger.isWarnEnabled()) {
				logger.warn("Could not load the {} property file", "tapi-notification-filtertype.properties");
			}
		}
	}

	/**
	 * Reads ChangedAttributesParameters into includeChangedAttributeList.
	 */
	@PostConstruct
	private static void includeChangedAttributeList() {

		try (InputStream inputStream = TapiMsgNotifFilterTypes.class.getClassLoader()
				.getResourceAsStream("tapi-notification-filtertype.properties");) {
			Set<String> includeChangedAttributeInfo = new HashSet<>();
			Properties configProperties = new Properties();
			configProperties.load(inputStream);
			String includeChangedAttrList = (String) configProperties.get("ChangedAttributesParameters");

			Collections.addAll(includeChangedAttributeInfo, includeChangedAttrList.split(","));
			includeChangedAttributeList = includeChangedAttributeInfo;

		} catch (Exception e) {
			if (logger.isWarnEnabled()) {
				logger.warn("Could not load the {} property file", "tapi-notification-filtertype.properties");
			}
		}
	}

	/**
	 * Reads ExcludePorts into excludePort.
	 */
	@PostConstruct
	private static void excludePort() {

		try (InputStream inputStream = TapiMsgNotifFilterTypes.class.getClassLoader()
				.getResourceAsStream("tapi-notification-filtertype.properties");) {
			Set<String> excludePortList = new HashSet<>();
			Properties configProperties = new Properties();
			configProperties.load(inputStream);
			String excludePorts = (String) configProperties.get("ExcludePorts");

			Collections.addAll(excludePortList, excludePorts.split(","));
			excludePort = excludePortList;

		} catch (Exception e) {
			if (logger.isWarnEnabled()) {
				logger.warn("Could not load the {} property file", "tapi-notification-filtertype.properties");
			}
		}
	}

	/**
	 * Reads IncludeLayerRateForLink. A local string shadows the static field, which is why the
	 * assignment names it through the class.
	 */
	@PostConstruct
	private static void includeLinkLayerRate() {

		try (InputStream inputStream = TapiMsgNotifFilterTypes.class.getClassLoader()
				.getResourceAsStream("tapi-notification-filtertype.properties");) {
			Set<String> includeLinkLayerRateList = new HashSet<>();
			Properties configProperties = new Properties();
			configProperties.load(inputStream);
			String includeLinkLayerRate = (String) configProperties.get("IncludeLayerRateForLink");

			Collections.addAll(includeLinkLayerRateList, includeLinkLayerRate.split(","));
			// The class qualifier is needed here. Without it, the assignment would target the
			// local String and would not compile.
			TapiMsgNotifFilterTypes.includeLinkLayerRate = includeLinkLayerRateList;

		} catch (Exception e) {
			if (logger.isWarnEnabled()) {
				logger.warn("Could not load the {} property file", "tapi-notification-filtertype.properties");
			}
		}
	}

	/**
	 * Reads WaveliteShelfForPhotonicNode into waveliteShelfForPhotonicNode.
	 */
	@PostConstruct
	private static void createPhotonicNodeForWavelite() {

		try (InputStream inputStream = TapiMsgNotifFilterTypes.class.getClassLoader()
				.getResourceAsStream("tapi-notification-filtertype.properties");) {
			Set<String> createPhotonicNodeForWaveliteList = new HashSet<>();
			Properties configProperties = new Properties();
			configProperties.load(inputStream);
			String createPhotonicNodeForWavelite = (String) configProperties.get("WaveliteShelfForPhotonicNode");

			Collections.addAll(createPhotonicNodeForWaveliteList, createPhotonicNodeForWavelite.split(","));
			waveliteShelfForPhotonicNode = createPhotonicNodeForWaveliteList;

		} catch (Exception e) {
			if (logger.isWarnEnabled()) {
				logger.warn("Could not load the {} property file", "tapi-notification-filtertype.properties");
			}
		}
	}

	/**
	 * Reads WaveliteShelfForWLM into createWaveliteShelfForWLM. The local string has the same name
	 * as the field, hence the class-qualified assignment.
	 */
	@PostConstruct
	private static void createWaveliteShelfForWLM() {

		try (InputStream inputStream = TapiMsgNotifFilterTypes.class.getClassLoader()
				.getResourceAsStream("tapi-notification-filtertype.properties");) {
			Set<String> createWaveliteShelfForWLMList = new HashSet<>();
			Properties configProperties = new Properties();
			configProperties.load(inputStream);
			String createWaveliteShelfForWLM = (String) configProperties.get("WaveliteShelfForWLM");

			Collections.addAll(createWaveliteShelfForWLMList, createWaveliteShelfForWLM.split(","));
			TapiMsgNotifFilterTypes.createWaveliteShelfForWLM = createWaveliteShelfForWLMList;

		} catch (Exception e) {
			if (logger.isWarnEnabled()) {
				logger.warn("Could not load the {} property file", "tapi-notification-filtertype.properties");
			}
		}
	}

	/**
	 * Reads WaveliteShelfForWLA into createWaveliteShelfForWLA, with the same shadowing as the WLM
	 * loader.
	 */
	@PostConstruct
	private static void createWaveliteShelfForWLA() {

		try (InputStream inputStream = TapiMsgNotifFilterTypes.class.getClassLoader()
				.getResourceAsStream("tapi-notification-filtertype.properties");) {
			Set<String> createWaveliteShelfForWLAList = new HashSet<>();
			Properties configProperties = new Properties();
			configProperties.load(inputStream);
			String createWaveliteShelfForWLA = (String) configProperties.get("WaveliteShelfForWLA");

			Collections.addAll(createWaveliteShelfForWLAList, createWaveliteShelfForWLA.split(","));
			TapiMsgNotifFilterTypes.createWaveliteShelfForWLA = createWaveliteShelfForWLAList;

		} catch (Exception e) {
			if (logger.isWarnEnabled()) {
				logger.warn("Could not load the {} property file", "tapi-notification-filtertype.properties");
			}
		}
	}

	/**
	 * Reads IncludeMasterShelfTypeForPhotonicNode into includeShelfTypeForPhotonicNode.
	 */
	@PostConstruct
	private static void includeShelfTypeForPhotonicNode() {

		try (InputStream inputStream = TapiMsgNotifFilterTypes.class.getClassLoader()
				.getResourceAsStream("tapi-notification-filtertype.properties");) {
			Set<String> includeShelfTypeForPhotonicNodeList = new HashSet<>();
			Properties configProperties = new Properties();
			configProperties.load(inputStream);
			String includeShelfTypeForPhotonicNode = (String) configProperties
					.get("IncludeMasterShelfTypeForPhotonicNode");

			Collections.addAll(includeShelfTypeForPhotonicNodeList, includeShelfTypeForPhotonicNode.split(","));
			TapiMsgNotifFilterTypes.includeShelfTypeForPhotonicNode = includeShelfTypeForPhotonicNodeList;

		} catch (Exception e) {
			if (logger.isWarnEnabled()) {
				logger.warn("Could not load the {} property file", "tapi-notification-filtertype.properties");
			}
		}
	}

	/**
	 * Reads IncludeEquipmentHolder into includeEquipmentHolder.
	 */
	@PostConstruct
	private static void includeEquipmentHolder() {

		try (InputStream inputStream = TapiMsgNotifFilterTypes.class.getClassLoader()
				.getResourceAsStream("tapi-notification-filtertype.properties");) {
			Set<String> includeEquipmentHolderList = new HashSet<>();
			Properties configProperties = new Properties();
			configProperties.load(inputStream);
			String includeEquipmentHolder = (String) configProperties.get("IncludeEquipmentHolder");

			Collections.addAll(includeEquipmentHolderList, includeEquipmentHolder.split(","));
			TapiMsgNotifFilterTypes.includeEquipmentHolder = includeEquipmentHolderList;

		} catch (Exception e) {
			if (logger.isWarnEnabled()) {
				logger.warn("Could not load the {} property file", "tapi-notification-filtertype.properties");
			}
		}
	}

	/**
	 * Reads IncludeEquipment into includeEquipment.
	 */
	@PostConstruct
	private static void includeEquipment() {

		try (InputStream inputStream = TapiMsgNotifFilterTypes.class.getClassLoader()
				.getResourceAsStream("tapi-notification-filtertype.properties");) {
			Set<String> includeEquipmentList = new HashSet<>();
			Properties configProperties = new Properties();
			configProperties.load(inputStream);
			String includeEquipment = (String) configProperties.get("IncludeEquipment");

			Collections.addAll(includeEquipmentList, includeEquipment.split(","));
			TapiMsgNotifFilterTypes.includeEquipment = includeEquipmentList;

		} catch (Exception e) {
			if (logger.isWarnEnabled()) {
				logger.warn("Could not load the {} property file", "tapi-notification-filtertype.properties");
			}
		}
	}

	/**
	 * Fills the three attribute exclusion sets with one call per element type. Each call opens the
	 * resource and catches its own errors, so a missing NEP key, for example, leaves the NEP set
	 * unchanged while the LINK and SIP sets still load.
	 */
	@PostConstruct
	private static void buildRemoveAttrList() {
		logger.info("Building attribute exclusion list for LINK , NEP , SIP");
		buildExclusionArrayList(ElementTypeEnum.LINK);
		buildExclusionArrayList(ElementTypeEnum.NODE_EDGE_POINT);
		buildExclusionArrayList(ElementTypeEnum.SERVICE_INTERFACE_POINT);
	}

	/**
	 * Chooses the property key and the target field from the element type. Only LINK,
	 * NODE_EDGE_POINT and SERVICE_INTERFACE_POINT are handled, and any other type just logs at
	 * debug level. The file is still opened and parsed before the type is checked.
	 */
	private static void buildExclusionArrayList(ElementTypeEnum type) {
		String excludeAttributes = null;
		try (InputStream inputStream = TapiMsgNotifFilterTypes.class.getClassLoader()
				.getResourceAsStream("tapi-notification-filtertype.properties");) {
			Set<String> excludeAttributeList = new HashSet<>();
			Properties configProperties = new Properties();
			configProperties.load(inputStream);

			// For LINK, the key RemoveUnwantedAttributeFromLink fills excludeAttributeForLink. The
			// branches below follow the same split-then-assign pattern as the single-key loaders.
			if (ElementTypeEnum.LINK.equals(type)) {
				excludeAttributes = (String) configProperties.get("RemoveUnwantedAttributeFromLink");

				Collections.addAll(excludeAttributeList, excludeAttributes.split(","));
				excludeAttributeForLink = excludeAttributeList;
			} else if (ElementTypeEnum.NODE_EDGE_POINT.equals(type)) {
				excludeAttributes = (String) configProperties.get("RemoveUnwantedAttributeFromNEP");
				Collections.addAll(excludeAttributeList, excludeAttributes.split(","));
				excludeAttributeForNEP = excludeAttributeList;
			} else if (ElementTypeEnum.SERVICE_INTERFACE_POINT.equals(type)) {
				excludeAttributes = (String) configProperties.get("RemoveUnwantedAttributeFromSIP");
				Collections.addAll(excludeAttributeList, excludeAttributes.split(","));
				excludeAttributeForSIP = excludeAttributeList;
			} else
				logger.debug("Invalid object type sent : {}", type);

		} catch (Exception e) {
			// Unlike the other loaders, this warning names the element type, so a log entry shows
			// which of the three sets kept its previous value.
			if (logger.isWarnEnabled()) {
				logger.warn("Could not load the tapi-notification-filtertype.properties property file for {}", type);
			}
		}
	}

	/**
	 * Reads IncludeLayerRateForReRouteConnection into includeReRouteLayerRate, assigning through
	 * the class because a local string shadows the field.
	 */
	@PostConstruct
	private static void includeLinkLayerRateForReroute() {

		try (InputStream inputStream = TapiMsgNotifFilterTypes.class.getClassLoader()
				.getResourceAsStream("tapi-notification-filtertype.properties");) {
			Set<String> includeReRouteLayerRateList = new HashSet<>();
			Properties configProperties = new Properties();
			configProperties.load(inputStream);
			String includeReRouteLayerRate = (String) configProperties.get("IncludeLayerRateForReRouteConnection");

			Collections.addAll(includeReRouteLayerRateList, includeReRouteLayerRate.split(","));
			TapiMsgNotifFilterTypes.includeReRouteLayerRate = includeReRouteLayerRateList;

		} catch (Exception e) {
			if (logger.isWarnEnabled()) {
				logger.warn("Could not load the {} property file", "tapi-notification-filtertype.properties");
			}
		}
	}

	/**
	 * Reads IncludeParameterForEquipmentModify into includeParameterForEquipment. On a missing
	 * file or key, the set stays as it was, like every other set here.
	 */
	@PostConstruct
	private static void includeParameterForEquipment() {

		try (InputStream inputStream = TapiMsgNotifFilterTypes.class.getClassLoader()
				.getResourceAsStream("tapi-notification-filtertype.properties");) {
			Set<String> ncludeParameterForEquipmentList = new HashSet<>();
			Properties configProperties = new Properties();
			configProperties.load(inputStream);
			String includeParameterForEquipment = (String) configProperties
					.get("IncludeParameterForEquipmentModify");

			Collections.addAll(ncludeParameterForEquipmentList, includeParameterForEquipment.split(","));
			TapiMsgNotifFilterTypes.includeParameterForEquipment = ncludeParameterForEquipmentList;

		} catch (Exception e) {
			if (logger.isWarnEnabled()) {
				logger.warn("Could not load the {} property file", "tapi-notification-filtertype.properties");
			}
		}
	}

}
