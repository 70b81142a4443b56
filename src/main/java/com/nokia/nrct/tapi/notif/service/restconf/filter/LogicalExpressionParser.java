/*
 * Checks a filter expression one character at a time and, if it is well formed, rewrites it into
 * postfix order in `output`. A bitmask in `validationState` records what may come next (name,
 * operator, quote, value, space, logical operator, bracket); each character branch tests and
 * updates those bits. Names and values are written to `output` as soon as they end, while
 * operators go through an operator stack by precedence, shunting-yard style. A second stack holds
 * open bracket characters so closing ones can be matched. Call `translate()` first, then read
 * `getOutput()`, `isErrorOccurred()` and `getErrorMsg()`.
 */
package com.nokia.nrct.tapi.notif.service.restconf.filter;

import java.util.ArrayDeque;
import java.util.Deque;

import org.springframework.util.StringUtils;

/**
 * This class is to parse the logical expressions containing the supported operators as listed below
 * and to translate them into postfix notation.
 *
 * 1)  Logical operators:
 *                  as defined by TokenEnumType, written with letters or with '&' / '|'
 *
 * 2)  Assignment / Relational operators:
 *                  ( '=' | '!=' | '>' | '>=' | '<' | '<=' )
 */
public class LogicalExpressionParser {
    /**
     * Expression being parsed; it is set once in the constructor and never changed, so
     * `translate()` can be run again on the same text.
     */
    private String input;
    /**
     * Postfix result; it is cleared at the start of each `translate()` and holds names, values and
     * operator names separated by single spaces.
     */
    private StringBuilder output = new StringBuilder();
    /**
     * Set to true only when `translate()` reaches its final return without error; every reset
     * clears it again.
     */
    boolean translateDone = false;

    // the following are the matched start and end positions of the first search
    private int matchedPatternStart = 0;
    /**
     * Index used as the error position in `errorMsg`; it often points at the start of the
     * offending token rather than the current character.
     */
    private int matchedPatternEnd = 0;

    /**
     * Protected so that a subclass can mark its own errors in the same way.
     */
    protected boolean errorOccurred = false;
    protected String errorMsg = null;


    // internal states for validating the logical expression
    private int validationState = 0;
    /**
     * Puts every flag, position and the output back to their start values, so results from an
     * earlier `translate()` call do not leak into the next one.
     */
    private void resetInternalState() {
        errorOccurred = false;
        errorMsg = null;
        validationState = 0;

        matchedPatternStart = 0;
        matchedPatternEnd   = 0;

        translateDone = false;

        output.setLength(0); // reset translation output
    }

    // internal error message format
    private static final String ERROR_MSG_FORMAT = "Error detected in input string: \"%s\"; at position %d, %s";


    // internal state definitions for error handling purpose while validating non-regex match patterns
    private static final int WAIT_FOR_BRACKET_OPEN =          0x0002;        // e.g. ( [ {
    /**
     * Each expectation is its own bit, so several can be pending at once. At the start both
     * `WAIT_FOR_ATTRIBUTE_NAME` and `WAIT_FOR_BRACKET_OPEN` are set, giving 0x0008 | 0x0002 =
     * 0x000A.
     */
    private static final int WAIT_FOR_BRACKET_CLOSE =         0x0004;        // e.g. ) ] }
    private static final int WAIT_FOR_ATTRIBUTE_NAME =        0x0008;        // e.g. valid uri leaf name
    private static final int WAIT_FOR_ASSIGNMENT_OR_RELATIONAL = 0x0020;     // e.g. = != > >= < <=
    private static final int WAIT_FOR_WHITE_SPACE_CLOSE =     0x0400;        // e.g. space
    private static final int WAIT_FOR_ATTRIBUTE_VALUE =       0x0010;        // e.g. data from value pattern
    private static final int WAIT_FOR_LOGICAL =               0x0040;        // e.g. & and | or
    private static final int WAIT_FOR_SINGLE_QUOTE_OPEN =     0x0080;        // e.g. '
    private static final int WAIT_FOR_SINGLE_QUOTE_CLOSE =    0x0100;        // e.g. '
    private static final int WAIT_FOR_WHITE_SPACE_OPEN =      0x0200;        // e.g. 'space'

    /**
     * Once set by the first name character, this bit stays set until the next reset. It is how the
     * error text tells "nothing found yet" apart from later faults.
     */
    private static final int FILTER_CONTEXT_STARTED =         0x0001;        // means the first attribute-name has started

    /**
     * This is the constructor.
     * @param aInInput The input string containing the logical expressions.
     */
    public LogicalExpressionParser(String aInInput) {
        // Nothing is checked here; all validation happens in `translate()`.
        this.input = aInInput;
    }

    /**
     * This is to the get original input logical expression.
     * @return The original input logical expression.
     */
    public String getInput() {
        return input;
    }

    /**
     * This is to the get translated logical expression.
     * @return The translated logical expression.
     */
    public String getOutput() {
        return output.toString();
    }

    /**
     * This is to determine whether an error occurred during validation.
     * @return "true" if errors detected; otherwise "false".
     */
    public boolean isErrorOccurred() {
        return errorOccurred;
    }

    /**
     * This is to get the error message.
     * @return the error message or "null" if no error was detected.
     */
    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * This validates the logical expression and translates it into postfix notation.
     *
     * @return <code>true</code> if no errors were detected; otherwise <code>false</code> if
     *         invalid logical expression.
     */
    public boolean translate() {
        // Makes repeated calls independent: the flags, the output and the error state all start
        // fresh.
        resetInternalState();

        // Null, empty or blank input is accepted as a valid, empty filter and leaves the output
        // empty.
        if (!StringUtils.hasText(input)) {
            return true;
        }

        // Holds the open bracket characters so that each closing bracket can be checked against
        // the most recent open one.
        Deque<Character> lOpenBracketsStack = new ArrayDeque<>();
        // Operators waiting to be emitted, with `L_PARENTHESIS` as a marker for each open bracket.
        Deque<TokenEnumType> lOperatorStack = new ArrayDeque<>();

        output.setLength(0);

        validationState |= WAIT_FOR_ATTRIBUTE_NAME;
        validationState |= WAIT_FOR_BRACKET_OPEN;

        StringBuilder lToken = new StringBuilder();
        // '#' is only a placeholder meaning "no previous character"; the code only ever compares
        // it against ' '.
        char lPreviousChar = '#';

        for (int i = 0; i < input.length(); i += 1) {
            char lChar = input.charAt(i);
            TokenEnumType lTokenEnum = null;

            // Letters and ':', '/', '-', '_' can form an attribute name, a value, or a written
            // logical operator such as a word operator between two comparisons.
            if ((lChar >= 'a' && lChar <= 'z') || (lChar >= 'A' && lChar <= 'Z')
                    || (lChar == ':') || (lChar == '/') || (lChar == '-') || (lChar == '_')) {                  // possible attribute name characters
                // Such characters are rejected after a closing quote or a closing bracket until a
                // space has been read. For example, "a='1'b" fails at 'b' with "a white-space is
                // expected".
                if (!waitForAttributeName() && !waitForAttributeValue() && !waitForLogical()) {
                    handleErrorCase(lChar, lPreviousChar, i, lToken.toString(), lOpenBracketsStack);
                    break;
                }
                // When the first name character is read, an operator becomes the next allowed
                // element. An opening bracket is no longer allowed in the middle of the name.
                if (waitForAttributeName()) {
                    validationState |= WAIT_FOR_ASSIGNMENT_OR_RELATIONAL;

                    if (!isFilterContextStarted()) {
                        // a starting position for the filter has been found
                        matchedPatternStart = i;
                        validationState |= FILTER_CONTEXT_STARTED;
                    }

                    if (waitForWhiteSpaceClose() || waitForBracketOpen()) {
                        validationState &= ~WAIT_FOR_WHITE_SPACE_CLOSE;
                        validationState &= ~WAIT_FOR_BRACKET_OPEN;
                    }
                } else if (waitForAttributeValue()) {
                    // A value character means the closing quote is now allowed.
                    validationState |= WAIT_FOR_SINGLE_QUOTE_CLOSE;
                } else { // wait for white-space close
                    // This is a letter of a written logical operator; the space that follows will
                    // end and check it.
                    validationState |= WAIT_FOR_WHITE_SPACE_CLOSE;
                }
                // Once a token has started, no bracket may appear in the middle of it.
                if (waitForBracketOpen() || waitForBracketClose()) {
                    validationState &= ~WAIT_FOR_BRACKET_OPEN;
                    validationState &= ~WAIT_FOR_BRACKET_CLOSE;
                }

                // A space followed by more text in the same element means two words. For example,
                // "a b='1'" is rejected at 'b' as white-space within an attribute-name. A leading
                // space before the first character is simply skipped, because the token is still
                // empty.
                if (lPreviousChar == ' ' && lToken.length() > 0) {
                    // non-white space detected
                    // after first space after previous attribute-name, attribute-value or logical operator
                    String lItemName;
                    if (waitForAttributeName()) {
                        lItemName = "attribute-name";
                    } else if (waitForAttributeValue()) {
                        lItemName = "attribute-value";
                    } else {
                        lItemName = "logical operator";
                    }

                    handleOffendingCharWithinElement("white-space", lItemName, i);
                    break;
                }

                // Only the previous character is remembered. This is why several spaces in a row
                // act like one space for the check above.
                lToken.append(lChar);
                lPreviousChar = lChar;
            } else if (lChar >= '0' && lChar <= '9') {                            // numeric
                if (!waitForAttributeValue()) {
                    handleErrorCase(lChar, lPreviousChar, i, lToken.toString(), lOpenBracketsStack);
                    break;
                } else { // wait for attribute value
                    validationState |= WAIT_FOR_SINGLE_QUOTE_CLOSE;
                    validationState &= ~WAIT_FOR_BRACKET_OPEN;
                    validationState &= ~WAIT_FOR_BRACKET_CLOSE;
                }

                // A space between digits inside a value, as in "'1 2'", is rejected in the same
                // way as a space inside a word.
                if (lPreviousChar == ' ' && lToken.length() > 0) {
                    // non-white space detected
                    // after first space after previous attribute-name, attribute-value or logical operator
                    handleOffendingCharWithinElement("white-space", "attribute-value", i);
                    break;
                }

                lToken.append(lChar);
                lPreviousChar = lChar;
            } else if (lChar == '=' || lChar == '<' || lChar == '>' || lChar == '!') {
                // possible assignment / relational operator characters

                if (!waitForAssignmentOrRelational()) {
                    // An operator character is allowed only after at least one name character. At
                    // the very start it is reported as a missing attribute-name.
                    handleErrorCase(lChar, lPreviousChar, i, lToken.toString(), lOpenBracketsStack);
                    break;
                }

                // The first operator character ends the name, so the name is written to the output
                // with a space after it. On the second character of a two-character operator such
                // as ">=", the name bit is already clear and only the token grows.
                if (waitForAttributeName()) {
                    validationState &= ~WAIT_FOR_ATTRIBUTE_NAME;
                    validationState |= WAIT_FOR_SINGLE_QUOTE_OPEN;
                    output.append(lToken);
                    output.append(" ");
                    lToken.setLength(0);
                }

                // Catches a space inside an operator. For example, "a! =" gives token "!" and then
                // a space before '=', which is reported here.
                if (lPreviousChar == ' ' && lToken.length() > 0) {
                    // non-white space detected
                    // after first space after previous attribute-name or logical operator
                    handleOffendingCharWithinElement("white-space", "assignment / relational operator", i);
                    break;
                }

                // Brackets are not allowed while an operator is being read.
                validationState &= ~WAIT_FOR_BRACKET_OPEN;
                validationState &= ~WAIT_FOR_BRACKET_CLOSE;

                lToken.append(lChar);
                lPreviousChar = lChar;
            } else if (lChar == '\'') {                                           // single quote for attribute value

                // A quote is allowed only to open a value right after an operator, or to close a
                // value that has at least one character.
                if (!waitForSingleQuoteOpen() && !waitForSingleQuoteClose()) {
                    handleErrorCase(lChar, lPreviousChar, i, lToken.toString(), lOpenBracketsStack);
                    break;
                } else if (waitForSingleQuoteOpen()) { // wait for single-quote open
                    validationState &= ~WAIT_FOR_SINGLE_QUOTE_OPEN;
                    validationState |= WAIT_FOR_ATTRIBUTE_VALUE;
                    // The operator token ends at the opening quote, so this is the point where it
                    // is looked up and checked. The relational operator then goes through the
                    // operator stack, just as logical operators do.
                    if (waitForAssignmentOrRelational()) {
                        validationState &= ~WAIT_FOR_ASSIGNMENT_OR_RELATIONAL;

                        // Validate if the token is a valid assignment / relational operator
                        lTokenEnum = getAssignmentOrRelationalOperator(lToken.toString());
                        if (lTokenEnum == null) {
                            // assignment / relational operator not a valid one
                            errorOccurred = true;

                            // set the error end position to the start of the operator
                            matchedPatternEnd = i;
                            // Moves the reported position back to where the operator starts. In
                            // "ab=<'1'" the quote is at 4 and the token "=<" has length 2, so the
                            // position becomes 2 and the text before it is "ab".
                            matchedPatternEnd -= lToken.length();

                            String lReason = "invalid assignment / relational operator \""
                                                  + lToken + "\" after \""
                                                  + input.substring(0, matchedPatternEnd)
                                                  + "\"";

                            errorMsg = String.format(ERROR_MSG_FORMAT,
                                                         input, matchedPatternEnd, lReason);
                            break;
                        }

                        // Emits any stacked operators that do not rank below this one, then stacks
                        // this one.
                        getOperator(lTokenEnum, lOperatorStack);
                    }

                    if (waitForBracketOpen() || waitForBracketClose()) {
                        validationState &= ~WAIT_FOR_BRACKET_OPEN;
                        validationState &= ~WAIT_FOR_BRACKET_CLOSE;
                    }
                } else { // wait for single-quote close
                    // On the closing quote the value is written directly after the name's trailing
                    // space, for example "a 1". Operators add their own leading space when they
                    // are emitted.
                    if (waitForAttributeValue()) {
                        validationState &= ~WAIT_FOR_ATTRIBUTE_VALUE;

                        // the attribute-value between the single-quotes may be empty
                        output.append(lToken);
                    }
                    validationState &= ~WAIT_FOR_SINGLE_QUOTE_CLOSE;
                    // After a value only a space, or a closing bracket inside brackets, may
                    // follow. This forces a space before the next logical operator.
                    validationState |= WAIT_FOR_WHITE_SPACE_OPEN;
                    validationState &= ~WAIT_FOR_BRACKET_OPEN;
                    validationState &= ~WAIT_FOR_BRACKET_CLOSE;
                    if (!lOpenBracketsStack.isEmpty()) {
                        validationState |= WAIT_FOR_BRACKET_CLOSE;
                    }
                }

                lToken.setLength(0);
                lPreviousChar = lChar;
            } else if (lChar == '(' || lChar == '[' || lChar == '{') {            // opening brackets

                // An opening bracket is allowed at the start of a term, after a logical operator,
                // or after another opening bracket, as in "((a='1'))".
                if (!waitForBracketOpen()) {
                    handleErrorCase(lChar, lPreviousChar, i, lToken.toString(), lOpenBracketsStack);
                    break;
                }

                validationState |= WAIT_FOR_ATTRIBUTE_NAME;
                validationState |= WAIT_FOR_BRACKET_OPEN;

                // push the bracket charachter onto the stack
                lOpenBracketsStack.push(lChar);

                // This marker stops operator popping at the bracket boundary until the matching
                // close bracket removes it.
                lOperatorStack.push(TokenEnumType.L_PARENTHESIS);

                lPreviousChar = lChar;
            } else if (lChar == ')' || lChar == ']' || lChar == '}') {            // closing brackets
                if (!waitForBracketClose()) {
                    handleErrorCase(lChar, lPreviousChar, i, lToken.toString(), lOpenBracketsStack);
                    break;
                }

                // Both the bracket types and their order must match. For example, "(a='1']" pops
                // '(' against ']' and reports "missing ')'".
                char lOpenBracket = lOpenBracketsStack.pop();
                if (lOpenBracket == '(' && lChar != ')'
                        || lOpenBracket == '[' && lChar != ']'
                        || lOpenBracket == '{' && lChar != '}') {
                    errorOccurred = true;
                    matchedPatternEnd = i;
                    String lReason = "";
                    if (lOpenBracket == '(') {
                        lReason = "missing ')' after \"" + input.substring(0, matchedPatternEnd) + "\"";
                    } else if (lOpenBracket == '[') {
                        lReason = "missing ']' after \"" + input.substring(0, matchedPatternEnd) + "\"";
                    } else {
                        lReason = "missing '}' after \"" + input.substring(0, matchedPatternEnd) + "\"";
                    }

                    errorMsg = String.format(ERROR_MSG_FORMAT, input, matchedPatternEnd, lReason);
                    break;
                }

                // After a close bracket the next element must be a space, or another close bracket
                // if more brackets are still open.
                validationState |= WAIT_FOR_WHITE_SPACE_OPEN;
                validationState &= ~WAIT_FOR_BRACKET_CLOSE;

                if (!lOpenBracketsStack.isEmpty()) {
                    validationState |= WAIT_FOR_BRACKET_CLOSE;
                }

                lToken.setLength(0);

                // Emits every operator stacked since the matching open bracket, then drops its
                // marker.
                getClosingParenthesis(lOperatorStack);

                lPreviousChar = lChar;
            } else if (lChar == ' ') {                                            // white space
                // A space matters only in two cases: right after a value or bracket, where it
                // opens the logical slot, or right after a logical operator, where it closes and
                // checks that operator. In all other cases it is skipped as a separator.
                if (waitForWhiteSpaceOpen() || waitForWhiteSpaceClose()) {
                    if (waitForWhiteSpaceOpen()) { // wait for white-space open
                        validationState &= ~WAIT_FOR_WHITE_SPACE_OPEN;
                        validationState |= WAIT_FOR_LOGICAL;
                    } else { // wait for white-space close
                        // Validate if the token is a valid logical operator

                        if (waitForLogical()) {
                            validationState &= ~WAIT_FOR_LOGICAL;

                            // The logical operator is checked here, when its following space
                            // arrives. An unknown word such as "andd" fails with its position
                            // moved back to the start of the word.
                            lTokenEnum = getLogicalOperator(lToken.toString());
                            if (lTokenEnum == null) {
                                // logical operator not a valid one
                                errorOccurred = true;

                                // set the error end position to the start of the logical operator
                                matchedPatternEnd = i;
                                matchedPatternEnd -= lToken.length();

                                String lReason = "invalid logical operator \""
                                                      + lToken + "\" after \""
                                                      + input.substring(0, matchedPatternEnd)
                                                      + "\"";

                                errorMsg = String.format(ERROR_MSG_FORMAT,
                                                             input, matchedPatternEnd, lReason);
                                break;
                            }

                            getOperator(lTokenEnum, lOperatorStack);
                        }

                        // After a valid logical operator, a new term may start with either a name
                        // or an opening bracket.
                        validationState &= ~WAIT_FOR_WHITE_SPACE_CLOSE;
                        validationState |= WAIT_FOR_ATTRIBUTE_NAME;
                        validationState |= WAIT_FOR_BRACKET_OPEN;
                    }
                    lToken.setLength(0);
                    lPreviousChar = lChar;
                } else {
                    // multiple white spaces detected
                    lPreviousChar = lChar;
                }
            } else if (lChar == '&' || lChar == '|') {                            // logical operator
                // '&' and '|' are allowed only in the logical slot. Because they are added to the
                // token, "&&" is read as a single token and then looked up as one operator.
                if (!waitForLogical()) {
                    handleErrorCase(lChar, lPreviousChar, i, lToken.toString(), lOpenBracketsStack);
                    break;
                }

                validationState |= WAIT_FOR_WHITE_SPACE_CLOSE;
                validationState &= ~WAIT_FOR_BRACKET_OPEN;
                validationState &= ~WAIT_FOR_BRACKET_CLOSE;

                lToken.append(lChar);
                lPreviousChar = lChar;
            } else {
                errorOccurred = true;
                matchedPatternEnd = i;
                String lReason =  "unsupported character '" + lChar
                                      + "' detected after \""
                                      + input.substring(0, matchedPatternEnd)
                                      + "\"";
                errorMsg = String.format(ERROR_MSG_FORMAT, input, matchedPatternEnd, lReason);
                break;
            }
        }

        // Errors set inside the loop have already filled in `errorMsg`, so the end-of-input checks
        // are skipped.
        if (errorOccurred) {
            return false;
        }

        // check whether any attribute-name has been found at all
        if (!isFilterContextStarted()) {
            // Input containing only brackets, such as "((", ends here. The position is the input
            // length, so the message refers to the whole text.
            handleErrorCase(lPreviousChar, lPreviousChar, input.length(), lToken.toString(), lOpenBracketsStack);
            return false;
        }

        // check for any incomplete element at the end of the expression
        if (lToken.length() > 0 || anyMissingRequiredElements()) {
            handleErrorCase(lPreviousChar, lPreviousChar, input.length(), lToken.toString(), lOpenBracketsStack);
            return false;
        }

        // check for any missing pair(s) of brackets
        if (!lOpenBracketsStack.isEmpty()) {
            errorOccurred = true;
            matchedPatternEnd = input.length();
            String lReason = "missing "
                                 + getMissingPairedBracketName(lOpenBracketsStack.pop())
                                 + " after \""
                                 + input.substring(0, matchedPatternEnd)
                                 + "\"";

            errorMsg = String.format(ERROR_MSG_FORMAT,
                                         input, matchedPatternEnd, lReason);
            return false;
        }

        // Emits the operators still on the stack. Since the filter has started, at least one name
        // is already in the output, so reading its last character is valid.
        while (!lOperatorStack.isEmpty()) {
            char lLastChar = output.charAt(output.length() - 1);
            if (lLastChar != ' ') {
                output.append(' ');
            }

            TokenEnumType lTokenEnum = lOperatorStack.pop();
            output.append(lTokenEnum.getName());
        }

        translateDone = true;

        return true;
    }


    /**
     * Implements the shunting-yard rule. Stacked operators whose precedence is not lower than the
     * incoming one are emitted first, so equal operators associate to the left. The popping stops
     * at an open bracket marker. With two written ANDs in a row, for example, the first AND is
     * emitted before the second is stacked.
     */
    private void getOperator(TokenEnumType aInOperator, Deque<TokenEnumType> aInStack) {
        while (!aInStack.isEmpty()) {
            TokenEnumType lPreviousOperator = aInStack.pop();
            if (lPreviousOperator == TokenEnumType.L_PARENTHESIS) {
                aInStack.push(lPreviousOperator);
                break;
            }

            if (lPreviousOperator.getPrecedence() < aInOperator.getPrecedence()) {
                aInStack.push(lPreviousOperator);
                break;
            }

            char lLastChar = output.charAt(output.length() - 1);
            if (lLastChar != ' ') {
                output.append(' ');
            }
            output.append(lPreviousOperator.getName());
            output.append(' ');
        }

        aInStack.push(aInOperator);
    }

    /**
     * Emits operators until the first `L_PARENTHESIS`, which is discarded. If no marker is found,
     * it simply empties the stack.
     */
    private void getClosingParenthesis(Deque<TokenEnumType> aInStack) {
        while (!aInStack.isEmpty()) {
            TokenEnumType lToken = aInStack.pop();

            if (lToken == TokenEnumType.L_PARENTHESIS) {
                break;
            }

            char lLastChar = output.charAt(output.length() - 1);
            if (lLastChar != ' ') {                                 // if the character prior toa ')' is not a space
                output.append(' ');                                 // insert a space
            }
            output.append(lToken.getName());                        // insert an operator
            output.append(" ");                                     // insert a space to separate it from what follows
        }
    }

    // helpers
    private boolean isFilterContextStarted() {
        // Every `waitFor...` helper tests one bit of `validationState` and leaves the state
        // unchanged.
        return (validationState & FILTER_CONTEXT_STARTED) == FILTER_CONTEXT_STARTED;
    }

    private boolean waitForBracketOpen() {
        return (validationState & WAIT_FOR_BRACKET_OPEN) == WAIT_FOR_BRACKET_OPEN;
    }

    private boolean waitForBracketClose() {
        return (validationState & WAIT_FOR_BRACKET_CLOSE) == WAIT_FOR_BRACKET_CLOSE;
    }

    private boolean waitForAttributeName() {
        return (validationState & WAIT_FOR_ATTRIBUTE_NAME) == WAIT_FOR_ATTRIBUTE_NAME;
    }

    private boolean waitForAssignmentOrRelational() {
        return (validationState & WAIT_FOR_ASSIGNMENT_OR_RELATIONAL) == WAIT_FOR_ASSIGNMENT_OR_RELATIONAL;
    }

    private boolean waitForAttributeValue() {
        return (validationState & WAIT_FOR_ATTRIBUTE_VALUE) == WAIT_FOR_ATTRIBUTE_VALUE;
    }

    private boolean waitForLogical() {
        return (validationState & WAIT_FOR_LOGICAL) == WAIT_FOR_LOGICAL;
    }

    private boolean waitForSingleQuoteOpen() {
        return (validationState & WAIT_FOR_SINGLE_QUOTE_OPEN) == WAIT_FOR_SINGLE_QUOTE_OPEN;
    }

    private boolean waitForSingleQuoteClose() {
        return (validationState & WAIT_FOR_SINGLE_QUOTE_CLOSE) == WAIT_FOR_SINGLE_QUOTE_CLOSE;
    }

    private boolean waitForWhiteSpaceOpen() {
        return (validationState & WAIT_FOR_WHITE_SPACE_OPEN) == WAIT_FOR_WHITE_SPACE_OPEN;
    }

    private boolean waitForWhiteSpaceClose() {
        return (validationState & WAIT_FOR_WHITE_SPACE_CLOSE) == WAIT_FOR_WHITE_SPACE_CLOSE;
    }

    /**
     * Maps a bracket to its partner wrapped in single quotes, for use in error messages. A closing
     * bracket maps back to its opening one; any other character is returned unquoted.
     */
    private String getMissingPairedBracketName(char aInBracketName) {
        String lMissingChar = null;
        switch (aInBracketName) {
            case '(': {
                lMissingChar = "')'";
                break;
            }

            case '[': {
                lMissingChar = "']'";
                break;
            }

            case '{': {
                lMissingChar = "'}'";
                break;
            }

            case ')': {
                lMissingChar = "'('";
                break;
            }

            case ']': {
                lMissingChar = "'['";
                break;
            }

            case '}': {
                lMissingChar = "'{'";
                break;
            }

            default: {
                lMissingChar = String.valueOf(aInBracketName);
                break;
            }
        }
        return lMissingChar;
    }

    /**
     * Looks up the text, then accepts only the seven comparison kinds. A logical word placed where
     * a comparison is expected is therefore rejected.
     */
    private TokenEnumType getAssignmentOrRelationalOperator(String aInToken) {
        TokenEnumType lTokenEnum = TokenEnumType.getValue(aInToken);
        if (lTokenEnum == null) {
            return null;
        }

        switch (lTokenEnum) {
            case ASSIGNMENT_OPERATOR:
            case RELATIONAL_EQUAL_TO:
            case RELATIONAL_NOT_EQUAL_TO:
            case RELATIONAL_GREATER_THAN:
            case RELATIONAL_GREATER_THAN_OR_EQUAL_TO:
            case RELATIONAL_LESS_THAN:
            case RELATIONAL_LESS_THAN_OR_EQUAL_TO: {
                return lTokenEnum;
            }

            default: {
                return null;
            }
        }
    }

    /**
     * Accepts only the written AND/OR forms and their symbol forms; any other token kind is
     * rejected.
     */
    private TokenEnumType getLogicalOperator(String aInToken) {
        TokenEnumType lTokenEnum = TokenEnumType.getValue(aInToken);
        if (lTokenEnum == null) {
            return null;
        }

        switch (lTokenEnum) {
            case LOGICAL_AND:
            case LOGICAL_OR:
            case LOGICAL_AND_OPERATOR:
            case LOGICAL_OR_OPERATOR: {
                return lTokenEnum;
            }

            default: {
                return null;
            }
        }
    }

    /**
     * Chooses one reason from the pending flags in a fixed order: not started, name, operator,
     * opening quote, value, closing quote, space after a value, logical operator, space after an
     * operator. The first match wins, so the order of these checks decides the message. The
     * message is both stored and returned.
     */
    private String handleErrorCase(char aInChar, char aInPreviousChar, int aInPosition, String aInToken, Deque<Character> aInOpenBracketsStack) {
        errorOccurred = true;

        matchedPatternEnd = aInPosition;
        String lInput = input.substring(0, matchedPatternEnd);

        String lReason = "";
        if (!isFilterContextStarted()) {
            if (matchedPatternEnd > 0) {
                if (waitForBracketOpen()) {
                    lReason = "missing attribute-name or an open bracket after \"" + lInput + "\"";
                } else {
                    lReason = "missing attribute-name after \"" + lInput + "\"";
                }
            } else {
                if (waitForBracketOpen()) {
                    lReason = "missing attribute-name or an open bracket at the beginning";
                } else {
                    lReason = "missing attribute-name at the beginning";
                }
            }
        } else if (waitForAttributeName()) {
            if (waitForAssignmentOrRelational()) {
                lReason = "missing an assignment / relational operator after \"" + lInput + "\"";
            } else if (waitForBracketOpen()) {
                lReason = "missing attribute-name or an open bracket after \"" + lInput + "\"";
            } else {
                lReason = "missing attribute-name after \"" + lInput + "\"";
            }
        } else if (waitForAssignmentOrRelational()) {
            if (waitForSingleQuoteOpen()) {
                lReason = "missing a single-quote after \"" + lInput + "\"";
            } else {
                lReason = "missing an assignment / relational operator after \"" + lInput + "\"";
            }
        } else if (waitForSingleQuoteOpen()) {
            lReason = "a single-quote is expected after \"" + lInput + "\"";
        } else if (waitForAttributeValue()) {
            if (waitForSingleQuoteClose()) {
                lReason = "missing a single-quote after \"" + lInput + "\"";
            } else {
                lReason = "missing attribute-value after \"" + lInput + "\"";
            }
        } else if (waitForSingleQuoteClose()) {
            lReason = "a single-quote is expected after \"" + lInput + "\"";
        } else if (waitForWhiteSpaceOpen()) {
            // Inside brackets, the message also names the closing bracket that would be valid,
            // taken from the innermost open bracket.
            if (waitForBracketClose() && !aInOpenBracketsStack.isEmpty()) {
                String lCloseBracketName = getMissingPairedBracketName(aInOpenBracketsStack.pop());
                lReason = "a white-space or a " + lCloseBracketName + " is expected after \"" + lInput + "\"";
            } else {
                lReason = "a white-space is expected after \"" + lInput + "\"";
            }
        } else if (waitForLogical()) {
            if (waitForWhiteSpaceClose()) {
                // If the token is already a valid logical operator, only the space after it is
                // missing. Otherwise the whole token is reported, starting from its first
                // character.
                TokenEnumType lTokenEnum = getLogicalOperator(aInToken);
                if (lTokenEnum != null) {
                    lReason = "missing a white-space after \"" + lInput + "\"";
                } else {
                    lReason = "invalid logical operator \""
                                  + aInToken + "\" detected after "
                                  + input.substring(0, aInPosition - aInToken.length())
                                  + "\"";
                }
            } else {
                lReason = "missing a logical operator after \"" + lInput + "\"";
            }
        } else if (waitForWhiteSpaceClose()) {
            lReason = "a white-space is expected after \"" + lInput + "\"";
        } else {
            lReason = "an unknown issue at '" + lInput + "'";
        }

        errorMsg = String.format(ERROR_MSG_FORMAT, input,
                                                     matchedPatternEnd, lReason);
        return errorMsg;
    }

    /**
     * At the end of input, any pending name, operator, quote or value is unfinished. A logical
     * operator counts as unfinished only after it has started, which is when its closing-space bit
     * is set. A bare trailing space, which sets only the logical bit, passes.
     */
    private boolean anyMissingRequiredElements() {
        if (waitForAttributeName()
                || waitForAssignmentOrRelational()
                || waitForSingleQuoteOpen()
                || waitForSingleQuoteClose()
                || waitForAttributeValue()
                || (waitForLogical() && waitForWhiteSpaceClose())) {
            return true;
        }

        return false;
    }

    /**
     * Reports a space found inside a single element. The position given is that of the character
     * that followed the space.
     */
    private void handleOffendingCharWithinElement(String aInOffendingChar, String aInItemName, int aInPosition) {
        errorOccurred = true;

        matchedPatternEnd = aInPosition;

        String lReasonStrFormat = "%s detected within %s at \"%s\"";
        String lInput = input.substring(0, matchedPatternEnd);

        String lReason = String.format(lReasonStrFormat,
                                           aInOffendingChar, aInItemName, lInput);

        errorMsg = String.format(ERROR_MSG_FORMAT, input,
                                                     matchedPatternEnd, lReason);
    }

    /**
     * This method may by overriden by a subclass to perform additional validations.
     *
     * @return <code>true</code> if no errors were detected during extended validation; otherwise <code>false</code>.
     */
    protected boolean validate() {
        // The base version accepts everything; a subclass can override it to add its own checks.
        return true;
    }
}
