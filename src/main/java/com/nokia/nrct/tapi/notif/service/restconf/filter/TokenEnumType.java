package com.nokia.nrct.tapi.notif.service.restconf.filter;

import java.util.HashMap;
import java.util.Map;

/**
 * Operator tokens with their symbol and precedence rank: parentheses 15, relational 9, equality
 * and assignment 8, and 4, or 3. The word and symbol forms of and/or share a rank.
 */
public enum TokenEnumType {
	
	L_PARENTHESIS("(", 15),
	R_PARENTHESIS(")", 15),
	
	RELATIONAL_LESS_THAN("<", 9),
	RELATIONAL_LESS_THAN_OR_EQUAL_TO("<=", 9),
	RELATIONAL_GREATER_THAN(">", 9),
	RELATIONAL_GREATER_THAN_OR_EQUAL_TO(">=", 9),
	
	ASSIGNMENT_OPERATOR("=", 8), //TODO only is available in these parameters ?offset, limit, startDate, endDate?
	RELATIONAL_EQUAL_TO("==", 8),
	RELATIONAL_NOT_EQUAL_TO("!=", 8), //TODO only should be available in restconf filter, but not in oc-interface filter
	
	LOGICAL_AND("and", 4),
	LOGICAL_AND_OPERATOR("&&", 4),
	
	LOGICAL_OR("or", 3),
	LOGICAL_OR_OPERATOR("||", 3);
	
	private String name;
	private int precedence;
	
	/**
	 * Keyed by symbol. Symbols must stay unique, or a later constant replaces an earlier one.
	 */
	private static Map<String, TokenEnumType> map = new HashMap<String, TokenEnumType>();
	
	static {
		for (TokenEnumType lType : TokenEnumType.values()) {
			map.put(lType.getName(), lType);
		}
	}
	
	private TokenEnumType(String name, int precedence) {
		this.name = name;
		this.precedence = precedence;
	}

	/**
	 * Exact, case-sensitive lookup. "AND" returns null, and validate() then treats it as an
	 * attribute name.
	 */
	public static TokenEnumType getValue(String name) {
		return map.get(name);
	}
	
	public String getName() {
		return name;
	}

	public int getPrecedence() {
		return precedence;
	}
}
