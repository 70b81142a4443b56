/*
 * Checks a filter expression for T-API notification events against a fixed set of attribute names,
 * values and operators. A static block fills two shared lookup tables once, when the class loads.
 * The first maps each accepted attribute name, bare or with the /tapi-notification:notification/
 * prefix, to its allowed values, keyed by enum toString(). The second maps the same names to a
 * canonical name. validate() walks the space-separated tokens of the inherited getOutput() and
 * stops at the first unsupported operator, unknown name or bad value, recording it in the
 * inherited errorOccurred and errorMsg fields.
 */
package com.nokia.nrct.tapi.notif.service.restconf.filter;

import com.nokia.nrct.tapi.model.model.TapiCommonLayerProtocolName;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotificationType;
import com.nokia.nrct.tapi.model.model.TapiNotificationObjectType;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.util.StringUtils;

public class TapiNotificationFilterLogicalExpressionParser extends LogicalExpressionParser {

	/**
	 * Prepended to each attribute name in the static block, so both "object-type" and
	 * "/tapi-notification:notification/object-type" are accepted.
	 */
	private static final String TAPI_NOTIFICATION_NAME_PREFIX = "/tapi-notification:notification/";
	
	public final static String TAPI_NOTIFICATION_NOTIFICATION_TYPE = "notification-type";
	public final static String TAPI_NOTIFICATION_OBJECT_TYPE = "object-type";
	public final static String TAPI_NOTIFICATION_LAYER_PROTOCOL_NAME = "layer-protocol-name";
	public final static String TAPI_NOTIFICATION_OBJECT_IDENTIFIER = "object-identifier";
	public final static String TAPI_NOTIFICATION_TARGET_OBJECT_TYPE = "target-object-type";
	public final static String TAPI_NOTIFICATION_TARGET_OBJECT_IDENTIFIER = "target-object-identifier";
	
	/**
	 * Anchored at both ends and shaped as 8-4-4-4-12 hex digits in either case, so a UUID with
	 * extra text around it does not match.
	 */
	private static final String UUID_REGEX_PATTERN = "^[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}$";
	
	/**
	 * Keyed by every accepted attribute name. target-object-type shares the object-type value map,
	 * and all four identifier names share one empty map, so every identifier value misses the
	 * lookup in validate() and goes to the format check instead.
	 */
	private final static Map<String, Map<String, ?>> attributeNameValueMap = new HashMap<String, Map<String, ?>>();	
	/**
	 * Maps each accepted name to its canonical form. validate() uses it to recognise identifier
	 * attributes, and its key set is the list shown in the invalid-name error.
	 */
	private final static Map<String, String> attributeNameMap = new HashMap<String, String>();
	
	//TODO Maybe use a configuration file ( map.json file like RM filter)?
	static {
		// Keys are the enum's toString() text, so a filter value must match that text exactly,
		// case included.
		Map<String, TapiNotificationNotificationType> lNotificationTypeMap = new HashMap<String, TapiNotificationNotificationType>();
		for (TapiNotificationNotificationType lEnum : TapiNotificationNotificationType.values()) {
			lNotificationTypeMap.put(lEnum.toString(), lEnum);
		}
		attributeNameValueMap.put(TAPI_NOTIFICATION_NOTIFICATION_TYPE, lNotificationTypeMap);
		attributeNameValueMap.put(TAPI_NOTIFICATION_NAME_PREFIX + TAPI_NOTIFICATION_NOTIFICATION_TYPE, lNotificationTypeMap);
		
		attributeNameMap.put(TAPI_NOTIFICATION_NOTIFICATION_TYPE, TAPI_NOTIFICATION_NOTIFICATION_TYPE);
		attributeNameMap.put(TAPI_NOTIFICATION_NAME_PREFIX + TAPI_NOTIFICATION_NOTIFICATION_TYPE, TAPI_NOTIFICATION_NOTIFICATION_TYPE);

		Map<String, TapiNotificationObjectType> lObjectTypeMap = new HashMap<String, TapiNotificationObjectType>();
		for (TapiNotificationObjectType lEnum : TapiNotificationObjectType.values()) {
			lObjectTypeMap.put(lEnum.toString(), lEnum);
		}
		attributeNameValueMap.put(TAPI_NOTIFICATION_OBJECT_TYPE, lObjectTypeMap);
		attributeNameValueMap.put(TAPI_NOTIFICATION_NAME_PREFIX + TAPI_NOTIFICATION_OBJECT_TYPE, lObjectTypeMap);
		attributeNameValueMap.put(TAPI_NOTIFICATION_TARGET_OBJECT_TYPE, lObjectTypeMap);
		attributeNameValueMap.put(TAPI_NOTIFICATION_NAME_PREFIX + TAPI_NOTIFICATION_TARGET_OBJECT_TYPE, lObjectTypeMap);

		attributeNameMap.put(TAPI_NOTIFICATION_OBJECT_TYPE, TAPI_NOTIFICATION_OBJECT_TYPE);
		attributeNameMap.put(TAPI_NOTIFICATION_NAME_PREFIX + TAPI_NOTIFICATION_OBJECT_TYPE, TAPI_NOTIFICATION_OBJECT_TYPE);
		attributeNameMap.put(TAPI_NOTIFICATION_TARGET_OBJECT_TYPE, TAPI_NOTIFICATION_OBJECT_TYPE);
		attributeNameMap.put(TAPI_NOTIFICATION_NAME_PREFIX + TAPI_NOTIFICATION_TARGET_OBJECT_TYPE, TAPI_NOTIFICATION_OBJECT_TYPE);

		Map<String, TapiCommonLayerProtocolName> lLayerProtocolNameMap = new HashMap<String, TapiCommonLayerProtocolName>();
		for (TapiCommonLayerProtocolName lEnum : TapiCommonLayerProtocolName.values()) {
			lLayerProtocolNameMap.put(lEnum.toString(), lEnum);
		}
		attributeNameValueMap.put(TAPI_NOTIFICATION_LAYER_PROTOCOL_NAME, lLayerProtocolNameMap);
		attributeNameValueMap.put(TAPI_NOTIFICATION_NAME_PREFIX + TAPI_NOTIFICATION_LAYER_PROTOCOL_NAME, lLayerProtocolNameMap);    		
		
		attributeNameMap.put(TAPI_NOTIFICATION_LAYER_PROTOCOL_NAME, TAPI_NOTIFICATION_LAYER_PROTOCOL_NAME);
		attributeNameMap.put(TAPI_NOTIFICATION_NAME_PREFIX + TAPI_NOTIFICATION_LAYER_PROTOCOL_NAME, TAPI_NOTIFICATION_LAYER_PROTOCOL_NAME);
		
		Map<String, String> lObjectIdentifierMap = new HashMap<String, String>();
		attributeNameValueMap.put(TAPI_NOTIFICATION_OBJECT_IDENTIFIER, lObjectIdentifierMap);
		attributeNameValueMap.put(TAPI_NOTIFICATION_NAME_PREFIX + TAPI_NOTIFICATION_OBJECT_IDENTIFIER, lObjectIdentifierMap);
		attributeNameValueMap.put(TAPI_NOTIFICATION_TARGET_OBJECT_IDENTIFIER, lObjectIdentifierMap);
		attributeNameValueMap.put(TAPI_NOTIFICATION_NAME_PREFIX + TAPI_NOTIFICATION_TARGET_OBJECT_IDENTIFIER, lObjectIdentifierMap);    		
		
		attributeNameMap.put(TAPI_NOTIFICATION_OBJECT_IDENTIFIER, TAPI_NOTIFICATION_OBJECT_IDENTIFIER);
		attributeNameMap.put(TAPI_NOTIFICATION_NAME_PREFIX + TAPI_NOTIFICATION_OBJECT_IDENTIFIER, TAPI_NOTIFICATION_OBJECT_IDENTIFIER);
		attributeNameMap.put(TAPI_NOTIFICATION_TARGET_OBJECT_IDENTIFIER, TAPI_NOTIFICATION_OBJECT_IDENTIFIER);
		attributeNameMap.put(TAPI_NOTIFICATION_NAME_PREFIX + TAPI_NOTIFICATION_TARGET_OBJECT_IDENTIFIER, TAPI_NOTIFICATION_OBJECT_IDENTIFIER);    		
	}
	
	public TapiNotificationFilterLogicalExpressionParser(final String input) {
		super(input);
	}

	/**
	 * Returns the live static map rather than a copy, so a change made through it alters what
	 * every parser instance accepts.
	 */
	public static Map<String, Map<String, ?>> getAttributeNameValueMap() {
		return attributeNameValueMap;
	}
	
	public static Map<String, String> getAttributeNameMap() {
		return attributeNameMap;
	}
	
	@Override
	public boolean validate() {
		
		if (isErrorOccurred()) {
			return false;
		}
		
		// An expression whose output has no non-whitespace text has nothing to reject, so it
		// passes.
		if (!StringUtils.hasText(getOutput())) {
			return true;
		}
		
		// Tokens are split on single spaces only, so operators, names and values must be separated
		// by exactly one space to be recognised.
		String[] lTokens = getOutput().split(" ");
		
		// Index of the last token already consumed as a value; starting at -1 lets token 0 be
		// read. Example: for the tokens object-type, X, ==, the name at 0 consumes the value at 1
		// and sets this to 1, so i = 1 is skipped and i = 2 is checked as an operator.
		int lReadCount = -1;
		for (int i = 0; i < lTokens.length; i++) {
			
			if (lReadCount < i) {
				
				TokenEnumType lTokenEnum = TokenEnumType.getValue(lTokens[i]);
				if (lTokenEnum != null) {
					
					boolean lFlag = true;
					
					// Only the assignment, equality, inequality and and/or forms pass. Parentheses
					// and the ordering comparisons fall to default and end validation with an
					// error.
					switch (lTokenEnum) {
					case ASSIGNMENT_OPERATOR:
					case RELATIONAL_NOT_EQUAL_TO: //TODO only should be available in restconf filter, but not in oc-interface filter
					case RELATIONAL_EQUAL_TO:
					case LOGICAL_AND:
					case LOGICAL_AND_OPERATOR:
					case LOGICAL_OR:
					case LOGICAL_OR_OPERATOR:
						break;
						
					default:
						lFlag = false;
						break;							
					}
					
					if (!lFlag) {
						errorOccurred = true;
						errorMsg = "Operator \"" + lTokenEnum.getName() + "\" is not supported for filtering of T-API notification events.";
						break;
					}
					
				} else {
					
					// Any token that is not an operator is taken as an attribute name, and the
					// token right after it is taken as its value.
					String lName = lTokens[i];
					String lValue = lTokens[i + 1];
					lReadCount = i + 1;

					Map<String, ?> lValueMap = attributeNameValueMap.get(lName);
					if (lValueMap == null) {
						errorOccurred = true;
						errorMsg = "Invalid attribute-name \"" + lName + "\". The expected values: " + getMapKeyNames(attributeNameMap);
						break;
					}

					if (lValueMap.get(lValue) == null) {
						
						// The canonical name, not the raw token, decides this branch, so both
						// identifier attributes, with or without the prefix, get the format check
						// instead of a value-list error.
						if (!TAPI_NOTIFICATION_OBJECT_IDENTIFIER.equals(attributeNameMap.get(lName))) {
						
							errorOccurred = true;
							errorMsg = "Invalid attribute-value \"" + lValue + "\" for \"" + lName + "\". The expected values: " + getMapKeyNames(lValueMap);
							break;
							
						} else {
							
							//TODO Should the target-object-identifier be existing in InventoryStorage? Otherwise even the notifications are sent, they won't be delivered

							//for target-object-identifier, check only if its format equals UUID or digits
							if (!validateTargetObjectIdentifier(lValue)) {
								errorOccurred = true;
								errorMsg = "Invalid attribute-value \"" + lValue + "\" for \"" + lName + "\". The expected value: a UUID or a string of digits";
								break;
							}
						}
					}
				}				
			}
		}
		
		return !isErrorOccurred();		
	}
	
	/**
	 * Builds the brace list used in error messages. Example: keys a and b give "{a, b, "; cutting
	 * at the last comma leaves "{a, b", and the closing brace gives "{a, b}". Order follows
	 * HashMap iteration, so it is not sorted.
	 */
	private String getMapKeyNames(final Map<String, ?> aInMap) {
		
		StringBuilder lBuilder = new StringBuilder(100);
		
		lBuilder.append("{");
		for (String lKey : aInMap.keySet()) {
			lBuilder.append(lKey).append(", ");
		}
		
		lBuilder.setLength(lBuilder.lastIndexOf(","));
		
		lBuilder.append("}");
		
		return lBuilder.toString();
	}
	
	/**
	 * Accepts the value if it is a full UUID or consists only of digits; both patterns are
	 * compiled on every call. Example: "12345" fails the UUID pattern but passes the digit
	 * pattern, while "12a" fails both.
	 */
	private boolean validateTargetObjectIdentifier(final String aInObjectIdentifier) {
		
		Pattern lPattern = Pattern.compile(UUID_REGEX_PATTERN);
		Matcher lMatcher = lPattern.matcher(aInObjectIdentifier);
		if (lMatcher.find()) {
			return true;
		}
		
		lPattern = Pattern.compile("^[0-9]*$");
		lMatcher = lPattern.matcher(aInObjectIdentifier);
		return lMatcher.find();
	}
}
