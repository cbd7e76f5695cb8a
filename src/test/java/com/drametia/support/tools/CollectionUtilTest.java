/*
 * Tests CollectionUtil's reflective field lookups on small nested classes, its list, array and map
 * helpers, version-style array comparison, index checks and string splitting.
 */
package com.drametia.support.tools;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class CollectionUtilTest {

    static class Base {
        private String name;

        Base(String name) {
            this.name = name;
        }
    }

    /**
     * Item keeps name in the private field of its superclass Base, so field lookups must search
     * superclasses.
     */
    static class Item extends Base {
        private Item owner;
        private Integer size;

        Item(String name, Item owner, Integer size) {
            super(name);
            this.owner = owner;
            this.size = size;
        }
    }

    static class Own {
        String name;

        Own(String name) {
            this.name = name;
        }
    }

    @Test
    public void findsItemsByIdentityOfFieldValue() {
        // new String makes a distinct object, and findItems matches by identity, so an equal but
        // different string finds nothing.
        String a = new String("a");
        List<Own> items = Arrays.asList(new Own("x"), new Own(a), new Own(a));
        assertEquals(2, CollectionUtil.findItems(items, "name", a).size());
        assertTrue(CollectionUtil.findItems(items, "name", new String("a")).isEmpty());
        assertTrue(CollectionUtil.findItems(items, "name", null).isEmpty());
        // getFirstItem gives the index of the first match, here 1, or -1 when nothing matches.
        assertEquals(1, CollectionUtil.getFirstItem(items, "name", a));
        assertEquals(-1, CollectionUtil.getFirstItem(items, "name", "zzz"));
    }

    @Test
    public void readsFieldValues() {
        Item boss = new Item("boss", null, 1);
        List<Item> items = Arrays.asList(new Item("a", boss, 2), new Item("b", null, null), null);
        // The path owner.size is followed step by step: a's owner boss has size 1, while b's null
        // owner and the null item are skipped.
        assertEquals(Arrays.asList(1), CollectionUtil.extractCollectFieldValues(items, "owner.size", Integer.class));
        assertNull(CollectionUtil.extractCollectFieldValues(null, "name", String.class));
        assertTrue(CollectionUtil.extractCollectFieldValues(items, "nothing.size", Integer.class).isEmpty());
        assertEquals(Arrays.asList("a", "b"), CollectionUtil.getFieldList(items, "name", String.class));
        // The array form skips the null element but keeps b's null size, giving [2, null].
        assertEquals(Arrays.asList(2, null), CollectionUtil.getFieldList(items.toArray(new Item[0]), "size", Integer.class));
        assertTrue(CollectionUtil.getFieldList(items, "nothing", String.class).isEmpty());
        assertEquals(Arrays.asList("a_x", "b_x"), CollectionUtil.getStringFieldListAddSuffix(items, "name", "_x"));
        // With size, a's Integer 2 is left out while b's null value is joined as null_x.
        assertEquals(Arrays.asList("null_x"), CollectionUtil.getStringFieldListAddSuffix(items, "size", "_x"));
    }

    @Test
    public void castsMergesAndReverses() {
        List<Object> mixed = Arrays.asList("s", 1, null, "t");
        // castDown keeps only String instances, dropping 1 and null; castUp with a null class
        // gives an empty list.
        assertEquals(Arrays.asList("s", "t"), CollectionUtil.castDown(mixed, String.class));
        assertEquals(Arrays.asList("s", "t"), CollectionUtil.castUp(Arrays.asList("s", "t"), Object.class));
        assertTrue(CollectionUtil.castUp(Arrays.asList("s"), null).isEmpty());
        // merge concatenates and keeps duplicates, treating a null side as empty.
        assertEquals(Arrays.asList("a", "b", "a"), CollectionUtil.merge(new String[] { "a", "b" }, new String[] { "a" }));
        assertEquals(Arrays.asList("a"), CollectionUtil.merge(null, Arrays.asList("a")));
        assertEquals(Arrays.asList(3, 2, 1), CollectionUtil.reverseList(Arrays.asList(1, 2, 3)));
        assertNull(CollectionUtil.reverseList(null));
        Map<String, Integer> map = new LinkedHashMap<>();
        map.put("one", 1);
        map.put("uno", 1);
        map.put("two", 2);
        // When reversing, the later key wins for a duplicate value, while getMapKey returns the
        // first key in iteration order.
        assertEquals("uno", CollectionUtil.reverse(map).get(1));
        assertEquals("one", CollectionUtil.getMapKey(map, 1));
        assertNull(CollectionUtil.getMapKey(map, 9));
    }

    @Test
    public void comparesArraysAndChecksIndexes() {
        // Segments compare as numbers: 10 beats 9, even though "10" sorts before "9" as text.
        assertTrue(CollectionUtil.compareStringArray("1.10".split("\\."), "1.9".split("\\.")));
        assertFalse(CollectionUtil.compareStringArray("1.2".split("\\."), "1.10".split("\\.")));
        // When one array is a prefix of the other, both cases here give true, while two empty
        // arrays give false.
        assertTrue(CollectionUtil.compareStringArray("1.2".split("\\."), "1.2.1".split("\\.")));
        assertFalse(CollectionUtil.compareStringArray(new String[0], new String[0]));
        assertTrue(CollectionUtil.compareStringArray(new String[] { "1" }, new String[0]));

        assertTrue(CollectionUtil.hasNull("a", null));
        assertFalse(CollectionUtil.hasNull("a"));
        assertFalse(CollectionUtil.hasNull((Object[]) null));
        assertTrue(CollectionUtil.checkArrayIndex(new Object[2], 1));
        assertFalse(CollectionUtil.checkArrayIndex(new Object[2], 2));
        assertFalse(CollectionUtil.checkListIndex(new ArrayList<>(), 0));
        assertTrue(CollectionUtil.invalidIndex(Arrays.asList(1), 0));
        // invalidIndex gives true for index 0 of a one-element list and false for -1.
        assertFalse(CollectionUtil.invalidIndex(Arrays.asList(1), -1));

        // The default separator is a comma: an inner empty part is kept, the trailing one is
        // dropped, and a blank string gives an empty list.
        assertEquals(Arrays.asList("a", "", "b"), CollectionUtil.split("a,,b,"));
        assertEquals(Arrays.asList("a", "b"), CollectionUtil.split("a|b", "\\|"));
        assertEquals(Collections.emptyList(), CollectionUtil.split(" "));
    }
}
