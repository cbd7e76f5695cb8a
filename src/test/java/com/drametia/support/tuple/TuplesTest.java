/*
 * Checks Tuples as an ordered list of left/right pairs: fluent adds and indexed inserts, lookup by
 * left value, removal by value and by index, and building from a map.
 */
package com.drametia.support.tuple;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class TuplesTest {

    @Test
    public void addsInsertsFindsAndRemoves() {
        Tuples<String, Integer> t = Tuples.<String, Integer>create().add("a", 1).add("b", 2);
        // An index equal to the size appends, while 9 is past the end and is ignored; get out of
        // range gives null, though remove(5) throws.
        t.add(0, "first", 0).add(3, "last", 3).add(9, "ignored", 9);
        assertEquals(Arrays.asList("first", "a", "b", "last"), t.lefts());
        assertEquals(Arrays.asList(0, 1, 2, 3), t.rights());
        assertNull(t.get(4));
        assertNull(t.get(-1));
        assertEquals(Integer.valueOf(2), t.findFirstByLeft("b").right());
        assertNull(t.findFirstByLeft("z"));
        assertEquals(2, t.findFirstIndexByLeft("b"));
        assertEquals(-1, t.findFirstIndexByLeft("z"));

        t.add("a", 1);
        // The first equal pair is removed, so the original ("a", 1) goes and the one just appended
        // stays last.
        t.removeTuple(Tuple.of("a", 1));
        assertEquals(Arrays.asList("first", "b", "last", "a"), t.lefts());
        t.remove(0);
        assertEquals("b", t.get(0).left());
        try {
            t.remove(5);
            fail();
        } catch (IndexOutOfBoundsException expected) {
        }
    }

    @Test
    public void transformsMapInOrder() {
        Map<String, Integer> map = new LinkedHashMap<>();
        map.put("z", 26);
        map.put("a", 1);
        // transform keeps the map's iteration order, and a null map gives empty Tuples.
        Tuples<String, Integer> t = Tuples.transform(map);
        assertEquals(Arrays.asList("z", "a"), t.lefts());
        assertEquals(Arrays.asList(26, 1), t.rights());
        assertTrue(Tuples.transform(null).isEmpty());
    }
}
