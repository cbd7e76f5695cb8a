/*
 * Checks that MementoUtil snapshots an object's fields by reflection and writes them back on
 * restore. Bean mixes inherited, final, simple and collection fields, and change() alters every
 * one of them, so each assertion shows which kinds of field a memento covers. Further tests cover
 * mementos limited to named fields and mementos over collections.
 */
package com.drametia.support.tools;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;

import com.drametia.support.tools.MementoUtil.DynamicMemento;
import com.drametia.support.tuple.Tuples;

public class MementoUtilTest {

    static class Parent {
        /**
         * Declared in the superclass; restore brings it back to 1, so inherited fields are
         * captured.
         */
        protected long id = 1;
    }

    static class Bean extends Parent {
        private String name = "a";
        private int count = 1;
        private Date when = new Date(0);
        private final StringBuilder fin = new StringBuilder("f");
        /**
         * The initializer is not a constant expression, so reads of stamp are not inlined and the
         * value that reflection writes is what the assertions see.
         */
        private final long stamp = System.nanoTime() > 0 ? 1 : 0;
        private List<String> tags = new ArrayList<>(Arrays.asList("t"));
    }

    private static void change(Bean bean) throws Exception {
        // setAccessible is needed because the field is private and final.
        java.lang.reflect.Field stamp = Bean.class.getDeclaredField("stamp");
        stamp.setAccessible(true);
        stamp.set(bean, 7L);
        bean.id = 2;
        bean.name = "b";
        bean.count = 2;
        bean.when = new Date(5);
        bean.fin.append("!");
        bean.tags = null;
    }

    @Test
    public void restoresSimpleFieldsOnly() throws Exception {
        Bean bean = new Bean();
        DynamicMemento memento = MementoUtil.memento(bean);
        change(bean);
        MementoUtil.restore(bean, memento);
        assertEquals(1, bean.id);
        assertEquals("a", bean.name);
        assertEquals(1, bean.count);
        assertEquals(new Date(0), bean.when);
        // The final fields and the List field keep what change() left them, so only the simple
        // non-final fields come back.
        assertEquals("f!", bean.fin.toString());
        assertEquals(7, bean.stamp);
        assertNull(bean.tags);
        // A null target and a memento of null are both accepted without effect.
        MementoUtil.restore(null, memento);
        MementoUtil.restore(bean, MementoUtil.memento((Object) null));
        assertEquals("a", bean.name);
    }

    @Test
    public void restoresNamedFields() throws Exception {
        Bean bean = new Bean();
        // Only the named fields are captured: the unknown name is ignored, "tags" is still not
        // restored, and count keeps 2.
        DynamicMemento memento = MementoUtil.memento(bean, Arrays.asList("name", "unknown", "tags"));
        change(bean);
        MementoUtil.restore(bean, memento);
        assertEquals("a", bean.name);
        assertEquals(2, bean.count);
        assertNull(bean.tags);
    }

    @Test
    public void restoresCollectionsThroughTuples() throws Exception {
        Bean one = new Bean();
        Bean two = new Bean();
        two.name = "two";
        // A collection yields Tuples pairing each object with its own memento, and restore(Tuples)
        // writes each one back.
        Tuples<Object, DynamicMemento> all = MementoUtil.memento(Arrays.asList(one, two));
        Tuples<Object, DynamicMemento> counts = MementoUtil.memento(Arrays.asList(one), Arrays.asList("count"));
        assertEquals(2, all.size());
        change(one);
        change(two);
        MementoUtil.restore(all);
        assertEquals("a", one.name);
        assertEquals("two", two.name);
        one.count = 9;
        one.name = "z";
        // This memento covers only count, so the "z" written to name survives the restore.
        MementoUtil.restore(counts);
        assertEquals(1, one.count);
        assertEquals("z", one.name);
        assertTrue(MementoUtil.memento(new ArrayList<>()).isEmpty());
    }
}
