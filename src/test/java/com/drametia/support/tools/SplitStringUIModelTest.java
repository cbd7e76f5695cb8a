/*
 * Checks that transUIModel turns separator-delimited strings into a tree of display nodes, which
 * tree() prints as name(children) for inner nodes and name=original for leaves.
 */
package com.drametia.support.tools;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SplitStringUIModelTest {

    private static String tree(List<SplitStringUIModel> models) {
        StringBuilder sb = new StringBuilder();
        for (SplitStringUIModel m : models) {
            sb.append(m.getShowText());
            if (m.hasChildren()) {
                sb.append('(').append(tree(m.getItems())).append(')');
            } else {
                sb.append('=').append(m.getOrigText());
            }
            sb.append(' ');
        }
        return sb.toString().trim();
    }

    /**
     * The timeout fails the test instead of letting it hang if building the tree never ends.
     */
    @Test(timeout = 10000)
    public void buildsTreeFromDottedItems() {
        List<String> items = Arrays.asList("a.b.c", "a.b.d", "a.e", "f", "a.g");
        // Only consecutive items with the same prefix merge, so "a.g" after "f" starts a new "a"
        // node.
        assertEquals("a(b(c=a.b.c d=a.b.d) e=a.e) f=f a(g=a.g)", tree(SplitStringUIModel.transUIModel(items, ".")));
        assertEquals("a.e=a.e f=f", tree(SplitStringUIModel.transUIModel(Arrays.asList("a.e", "f"), " ")));
        // "a" and "ba" stay apart, so prefixes are compared as whole segments, and inner nodes
        // carry no original text.
        assertEquals("a(b=a.b) ba(c=ba.c)", tree(SplitStringUIModel.transUIModel(Arrays.asList("a.b", "ba.c"), ".")));
        assertNull(SplitStringUIModel.transUIModel(items, ".").get(0).getOrigText());
    }
}
