package com.nokia.nrct.tapi.notif.service.restconf.filter;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.springframework.util.StringUtils;

/**
 * The RESTCONF "filter" of an event stream: the expression as the client gave it and its postfix
 * token list, which TapiNotificationFilter evaluates against each notification.
 */
public class RestconfNotificationFilter {

    private final String input;

    private final List<String> filter;

    /**
     * Parses and checks the expression with TapiNotificationFilterLogicalExpressionParser.
     * A blank expression gives an empty token list, which lets every notification pass.
     *
     * @param aInInput the filter expression, e.g. "notification-type='OBJECT_CREATION' and object-type='CONNECTIVITY_SERVICE'"
     * @throws IllegalArgumentException with the parser's message when the expression is invalid
     */
    public RestconfNotificationFilter(String aInInput) {
        TapiNotificationFilterLogicalExpressionParser lParser = new TapiNotificationFilterLogicalExpressionParser(aInInput);
        // translate() does not call validate(), so both are run here.
        if (!lParser.translate() || !lParser.validate()) {
            throw new IllegalArgumentException(lParser.getErrorMsg());
        }
        this.input = aInInput;
        // Same split as the parser's validate(): one token per name, value and operator.
        this.filter = StringUtils.hasText(lParser.getOutput())
                ? Arrays.asList(lParser.getOutput().split(" ")) : Collections.emptyList();
    }

    /**
     * @return the filter expression as given
     */
    public String getInput() {
        return input;
    }

    /**
     * @return the postfix token list of the filter expression
     */
    public List<String> getFilter() {
        return filter;
    }
}
