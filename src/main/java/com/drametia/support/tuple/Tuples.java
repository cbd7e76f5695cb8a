/*
 * Keeps an ordered, growable list of left/right pairs built with Tuple.of, and can project it to
 * all lefts or all rights. Duplicates are allowed, and lookups by left scan from the front and
 * return the first match. get and the indexed add tolerate out-of-range indexes, but remove does
 * not.
 */
package com.drametia.support.tuple;

import com.drametia.support.tools.CollectionUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @ClassName: Tuples
 * @Description: 集合扩展
 */
public class Tuples<T, E> implements Iterable<Tuple<T, E>> {

    private List<Tuple<T, E>> tuples;

    public Tuples() {
        tuples = new ArrayList<Tuple<T, E>>();
    }

    public Tuples(int size) {
        tuples = new ArrayList<Tuple<T, E>>(size);
    }

    public List<E> rights() {
        List<E> result = new ArrayList<E>();
        if (CollectionUtil.isEmpty(tuples)) {
            return result;
        }
        for (Tuple<T, E> t : tuples) {
            result.add(t.right());
        }
        return result;
    }

    public List<T> lefts() {
        List<T> result = new ArrayList<T>();
        if (CollectionUtil.isEmpty(tuples)) {
            return result;
        }
        for (Tuple<T, E> t : tuples) {
            result.add(t.left());
        }
        return result;
    }

    /**
     * Returns the backing list itself, so changes made through it change this collection.
     */
    public List<Tuple<T, E>> getTuples() {
        return tuples;
    }

    public Tuple<T, E> get(int index) {
        if (index >= 0 && index < tuples.size()) {
            return tuples.get(index);
        }
        return null;
    }

    @Override
    public Iterator<Tuple<T, E>> iterator() {
        return tuples.iterator();
    }

    /**
     * Same effect as add(left, right): both append and return this for chaining.
     */
    public Tuples<T, E> addTuple(T left, E right) {
        tuples.add(Tuple.of(left, right));
        return this;
    }

    public Tuples<T, E> add(T left, E right) {
        tuples.add(Tuple.of(left, right));
        return this;
    }

    public Tuples<T, E> add(int index, T left, E right) {
        // An index equal to size appends, and any index outside 0..size is silently ignored
        // instead of throwing.
        if (index >= 0 && index <= size()) {
            tuples.add(index, Tuple.of(left, right));
            return this;
        }
        return this;
    }


    public void addTuple(Tuple<T, E> tuple) {
        tuples.add(tuple);
    }

    /**
     * Appends the argument's pairs in their order; the parameter shadows the field, hence
     * this.tuples.
     */
    public void addTupleAll(Tuples<T, E> tuples) {
        this.tuples.addAll(tuples.getTuples());
    }

    public void removeTuple(Tuple<T, E> tuple) {
        tuples.remove(tuple);
    }

    public void removeTupleAll(Tuples<T, E> tuples) {
        this.tuples.removeAll(tuples.getTuples());
    }

    public boolean isEmpty() {
        return CollectionUtil.isEmpty(tuples);
    }

    public int size() {
        return tuples.size();
    }

    public static <L, R> Tuples<L, R> create() {
        return new Tuples<L, R>();
    }

    public void clear() {
        tuples.clear();
    }

    /**
     * Pair order follows the map's own entry iteration order, and a null map yields an empty
     * Tuples.
     */
    public static <L, R> Tuples<L, R> transform(Map<L, R> map) {
        Tuples<L, R> tuples = create();
        if (map == null) {
            return tuples;
        }
        Set<Map.Entry<L, R>> entrySet = map.entrySet();
        for (Map.Entry<L, R> entry : entrySet) {
            tuples.add(entry.getKey(), entry.getValue());
        }
        return tuples;
    }

    public Tuple<T, E> findFirstByLeft(T key) {
        Tuple<T, E> result = null;
        for (Tuple<T, E> tuple : tuples) {
            // key must be non-null because equals is called on it, though lefts may be null.
            // Returns null when nothing matches.
            if (key.equals(tuple.left())) {
                result = tuple;
                break;
            }
        }
        return result;
    }

    public int findFirstIndexByLeft(T key) {
        for (int i = 0; i < tuples.size(); i++) {
            Tuple<T, E> tuple = tuples.get(i);
            if (key.equals(tuple.left())) {
                return i;
            }
        }
        return -1;
    }


    public void remove(int index) {
        // Unlike get, an out-of-range index throws IndexOutOfBoundsException from ArrayList.
        tuples.remove(index);
    }

    public void sort(Comparator comparator) {
        // The elements compared are Tuple instances. A null comparator sorts by natural order,
        // which requires Tuple to be Comparable.
        tuples.sort(comparator);
    }
}
