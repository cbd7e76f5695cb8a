/*
 * Pins down two ExpressionUtil helpers: getToken drops complete bracket pairs of three kinds, and
 * fixExpression swaps whole operands regardless of case while removing spaces.
 */
package com.drametia.support.tools;

import static org.junit.Assert.*;

import org.junit.Test;

public class ExpressionUtilTest {

    @Test
    public void getTokenRemovesBracketedParts() {
        assertEquals("abcd", ExpressionUtil.getToken("a[1]b{2}c【3】d[4]"));
        // A pair at the very start is kept, and reversed brackets are not a pair.
        assertEquals("[1]b", ExpressionUtil.getToken("[1]b"));
        assertEquals("a]b[", ExpressionUtil.getToken("a]b["));
    }

    @Test
    public void fixExpressionReplacesWholeOperandsIgnoringCase() {
        // "X" matches "x" regardless of case, but "x1" is a different operand and stays unchanged.
        assertEquals("y*2+x1+(y)/3", ExpressionUtil.fixExpression("X * 2+x1+(x)/3", "x", "y"));
        assertEquals("a×b÷c^d-e", ExpressionUtil.fixExpression("a×b÷c^d-e", "x", "y"));
        assertEquals("f(q,2)", ExpressionUtil.fixExpression("f(P,2)", "p", "q"));
    }
}
