package com.nokia.nrct.tapi.notif.service;

import com.nokia.nrct.tapi.model.model.TapiCommonLayerProtocolName;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotificationType;
import com.nokia.nrct.tapi.model.model.TapiNotificationObjectType;
import com.nokia.nrct.tapi.model.model.TapiNotificationSubscriptionFilter;
import com.nokia.nrct.tapi.notif.service.restconf.filter.TapiNotificationFilterLogicalExpressionParser;
import com.nokia.nrct.tapi.notif.service.restconf.filter.TokenEnumType;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

/**
 * This class is used for filtering the T-API notification based on given filters on existing subscription.
 */
@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiNotificationFilter implements AttributeFilter {

    private static final Logger logger = LoggerFactory.getLogger(TapiNotificationFilter.class.getName());

    /**
     * Apply the notification filter.
     * @param message The T-API notification message
     * @param filter The notification filter
     * @return true - if the filter condition match with the notification, false - if the filter condition does not match with the notification.
     */
    @Override
    public boolean apply(TapiNotificationNotification message, TapiNotificationSubscriptionFilter filter) {

        // A null filter accepts every notification.
        if (filter == null) {
            // In case there is no filter, it will assume that all are accepted
            return true;
        }

        // Variable to capture the result of the filter, initialized with false
        boolean lMatched = false;

        // Check if there is object id filter configured, if yes, it will override all other filter
        List<String> lObjectIdList = filter.getRequestedObjectIdentifier();
        // A non-empty object id list decides the result on its own. The type, layer protocol and
        // notification type lists are then not checked.
        if ((lObjectIdList != null) && !lObjectIdList.isEmpty()) {
            // Check if the object id from the notification is part of the configured filter
            if (lObjectIdList.contains(message.getTargetObjectIdentifier())) {
                lMatched = true;
            }

            if (logger.isDebugEnabled()) {
                logger.debug("T-API notification uuid ({}): object id filter is configured and {}.",
                        message.getUuid(), (lMatched ? "matched" : "not matched"));
            }
            return lMatched;
        }

        // Apply if there is notification object type filter
        List<TapiNotificationObjectType> lObjectTypeList = filter.getRequestedObjectTypes();
        // Each configured list is ANDed with the others. The notification must match at least one
        // entry of every non-empty list. A null or empty list is ignored.
        if ((lObjectTypeList != null) && !lObjectTypeList.isEmpty()) {
            lMatched = false;
            for (TapiNotificationObjectType lTypeToMatch : lObjectTypeList) {
                if (lTypeToMatch == message.getTargetObjectType()) {
                    lMatched = true;
                    break;
                }
            }

            if (logger.isDebugEnabled()) {
                logger.debug("T-API notification uuid ({}): notification object type filter is configured and {}.",
                        message.getUuid(), (lMatched ? "matched" : "not matched"));
            }
            if (!lMatched) {
                return lMatched;
            }
        }

        // Apply if there is TAPI common layer protocol name filter
        List<TapiCommonLayerProtocolName> lLayerProtocolNameList = filter.getRequestedLayerProtocols();
        if ((lLayerProtocolNameList != null) && !lLayerProtocolNameList.isEmpty()) {
            lMatched = false;
            for (TapiCommonLayerProtocolName lLayerProtocolName : lLayerProtocolNameList) {
                if (lLayerProtocolName == message.getLayerProtocolName()) {
                    lMatched = true;
                    break;
                }
            }

            if (logger.isDebugEnabled()) {
                logger.debug("T-API notification uuid ({}): common layer protocol name filter is configured and {}.",
                        message.getUuid(), (lMatched ? "matched" : "not matched"));
            }
            if (!lMatched) {
                return lMatched;
            }

        }

        // Apply if there is TAPI notification type filter
        List<TapiNotificationNotificationType> lNotificationTypeList = filter.getRequestedNotificationTypes();
        if ((lNotificationTypeList != null) && !lNotificationTypeList.isEmpty()) {
            lMatched = false;
            for (TapiNotificationNotificationType lNotificationType : lNotificationTypeList) {
                if (lNotificationType == message.getNotificationType()) {
                    lMatched = true;
                    break;
                }
            }

            if (logger.isDebugEnabled()) {
                logger.debug("T-API notification uuid ({}): notification type filter is configured and {}.",
                        message.getUuid(), (lMatched ? "matched" : "not matched"));
            }
            if (!lMatched) {
                return lMatched;
            }
        }

        // Return true if none of the filter defined
        return true;
    }


    /**
     * Apply the notification filter based on the given RESTCONF filter.
     * The filter is in postfix (reverse Polish) notation.
     *
     * @param aInTapiNotification              the T-API notification to apply the filtering
     * @param aInPostfixExpressionFilterToken  the RESTCONF filter of the subscription, formatted as postfix expression token list
     * @return true if the T-API notification matches with the filter, otherwise false
     */
    @Override
    public boolean apply(TapiNotificationNotification aInTapiNotification, List<String> aInPostfixExpressionFilterToken) {

        // No filter then the result must be true
        if ((aInPostfixExpressionFilterToken == null) || aInPostfixExpressionFilterToken.isEmpty()) {
            // A null or empty token list accepts every notification.
            return true;
        }

        // Prepare for value map, for possible match of attribute value
        Map<String, String> lAttributeNameMap = TapiNotificationFilterLogicalExpressionParser.getAttributeNameMap();
        Map<String, Map<String, ?>> lAttributeNameValueMap = TapiNotificationFilterLogicalExpressionParser.getAttributeNameValueMap();

        // Use stack for result evaluation on postfix expression
        Deque<Object> lTokenStack = new ArrayDeque<Object>();

        // Iterate the postfix expression filter for result evaluation
        for (String lToken : aInPostfixExpressionFilterToken) {
            // Any token not recognised as an operator is an operand, either an attribute name or a
            // value.
            TokenEnumType lTokenEnum = TokenEnumType.getValue(lToken);

            // If it is an operand then push to Stack and move to next token.
            if (lTokenEnum == null) {
                lTokenStack.push(lToken);
                continue;
            }

            //  PHASE: operator evaluation

            // It is an operator. Pop two operands from Stack
            // and at this stage both could be a value of its attribute in TAPI notification or
            // a boolean result of a previous evaluation (T or F)
            Object lSecondOperand = lTokenStack.pop();
            // The right-hand operand was pushed last, so it is popped first. If fewer than two
            // items are on the stack, ArrayDeque.pop throws NoSuchElementException.
            Object lFirstOperand = lTokenStack.pop();
			// Starts as false, so every branch that breaks early pushes false. For example, "A = x
			// and B = y" arrives as "A x = B y and". Each "=" pushes a Boolean, and "and" combines
			// the two.
			boolean lResult = false;

            switch (lTokenEnum) {
                case LOGICAL_AND:
                case LOGICAL_AND_OPERATOR:
                case LOGICAL_OR:
                case LOGICAL_OR_OPERATOR:
                    // It should be boolean operands by this level of evaluation
                    if (lFirstOperand instanceof Boolean && lSecondOperand instanceof Boolean) {
                        if (lTokenEnum == TokenEnumType.LOGICAL_AND || lTokenEnum == TokenEnumType.LOGICAL_AND_OPERATOR) {
                            lResult = ((Boolean) lFirstOperand && (Boolean) lSecondOperand);
                        } else {
                            // LOGICAL_OR or LOGICAL_OR_OPERATOR
                            lResult = ((Boolean) lFirstOperand || (Boolean) lSecondOperand);
                        }
                    } else {
                        // Operands that are not both Boolean leave the result false.
                        if (logger.isInfoEnabled()) {
                            logger.info("Non-Boolean instance detected in \"{} " + lTokenEnum.getName() + " {}\"",
                                    lFirstOperand.toString(), lSecondOperand.toString());
                        }
                    }
                    break;

                case RELATIONAL_EQUAL_TO:
                case ASSIGNMENT_OPERATOR:
                case RELATIONAL_NOT_EQUAL_TO:
                    // At this level both operands are expected to be strings: an attribute name and a value
                    if (lFirstOperand instanceof String && lSecondOperand instanceof String) {
                        // Translates the name used in the filter into the attribute name used by
                        // the value map and the notification lookup.
                        String lAttributeName = lAttributeNameMap.get(lFirstOperand);

                        if (lAttributeName == null) {
                            if (logger.isInfoEnabled()) {
                                logger.info("The attribute-name \"{}\" is not found in attribute name map. This should never happen.", lFirstOperand);
                            }
                            break;
                        }

                        // Get the attribute value from the TAPI Notification message
                        lFirstOperand = getAttributeValueFromTapiNotificationMsg(lAttributeName, aInTapiNotification);
                        // The notification has no value for this attribute, so the comparison
                        // pushes false.
                        if (lFirstOperand == null) {
                            // Just break from the case TokenEnumType
                            break;
                        }

                        // Match against attribute values, and then we can compare the results
                        // NOTE: object-identifier filter is incompatible with value map finding,
                        //       this is just a free text value (not enum nor integer)
                        if (!"object-identifier".equals(lAttributeName)) {

                            // For typed attributes, the filter's text value is converted into the
                            // object the notification returns, so the two can be compared.
                            Map<String, ?> lValueMap = lAttributeNameValueMap.get(lAttributeName);
                            if (lValueMap == null) {
                                if (logger.isInfoEnabled()) {
                                    logger.info("The value map for attribute-name \"{}\" is not found. This should never happen.", lAttributeName);
                                }
                                break;
                            }

                            // An unknown value text maps to null. "=" then gives false and "!="
                            // gives true.
                            lSecondOperand = lValueMap.get(lSecondOperand);
                        }
                    } else {
                        if (logger.isInfoEnabled()) {
                            logger.info("Invalid operand detected in \"{} " + lTokenEnum.getName() + " {}\"",
                                    lFirstOperand.toString(), lSecondOperand.toString());
                        }
                        break;
                    }

                    // Strings are compared with equals. Other values are compared by reference,
                    // which relies on the value map holding the same instances the notification
                    // returns.
                    if (lTokenEnum == TokenEnumType.ASSIGNMENT_OPERATOR || lTokenEnum == TokenEnumType.RELATIONAL_EQUAL_TO) {
                        if (lFirstOperand instanceof String) {
                            lResult = lFirstOperand.equals(lSecondOperand);
                        } else {
                            lResult = (lFirstOperand == lSecondOperand);
                        }
                    } else {
                        // RELATIONAL_NOT_EQUAL_TO
                        if (lFirstOperand instanceof String) {
                            lResult = !lFirstOperand.equals(lSecondOperand);
                        } else {
                            lResult = (lFirstOperand != lSecondOperand);
                        }
                    }
                    break;

                // Any other operator pushes false.
                default:
                    if (logger.isInfoEnabled()) {
                        logger.info("Unsupported operator \"{}\" is detected. This should never happen.", lTokenEnum.getName());
                    }
                    break;
            }

			// Push the result back to the stack for the rest of evaluation.
            lTokenStack.push(lResult);
        }

        // PHASE: FINALIZATION

        // After all token evaluation, the Stack must contain a single element as the final result
        if (lTokenStack.isEmpty()) {
            if (logger.isInfoEnabled()) {
                logger.info("There is no result in the stack");
            }
            return false;
        }

        // Only the top of the stack is read. Any entries left below it are ignored.
        Object lLastResult = lTokenStack.pop();

        if (lLastResult instanceof Boolean) {
            return (Boolean) lLastResult;
        }

        if (logger.isInfoEnabled()) {
            // For example, a lone operand with no operator leaves a String on the stack and
            // evaluates to false.
            logger.info("The result ({}) is not a Boolean. So, assume false", lLastResult.toString());
        }
        return false;
    }

    /**
     * Get the attribute value from T-API notification based on the given attribute name.
     *
     * @param aInAttributeName      the name of the attribute
     * @param aInTapiNotification   the T-API notification
     * @return the attribute value
     */
    private Object getAttributeValueFromTapiNotificationMsg(String aInAttributeName, TapiNotificationNotification aInTapiNotification) {
        // A null or empty attribute name yields no value, so the comparison evaluates to false.
        if ((aInAttributeName == null) || aInAttributeName.isEmpty()) {
            return null;
        }

        // Only these four names are recognised. Any other name returns null.
        switch (aInAttributeName) {
            case "notification-type":
                return aInTapiNotification.getNotificationType();

            case "object-type":
                return aInTapiNotification.getTargetObjectType();

            case "layer-protocol-name":
                return aInTapiNotification.getLayerProtocolName();

            case "object-identifier":
                return aInTapiNotification.getTargetObjectIdentifier();

            default:
                if (logger.isInfoEnabled()) {
                    logger.info("Invalid attribute-name \"{}\". This should never happen", aInAttributeName);
                }
                break;
        }
        return null;
    }

}
