/*
 * An immutable pair whose equals and hashCode follow both values, so tuples can serve as map keys;
 * null on either side is allowed. of is a shorthand for the constructor with inferred types.
 */
package com.drametia.support.tuple;

import java.util.Objects;

/**
 * A pair of values; two tuples are equal when both sides are equal.
 */
public class Tuple<T, E> {

    private final T left;
    private final E right;

    public Tuple(T left, E right) {
        this.left = left;
        this.right = right;
    }

    public static <L, R> Tuple<L, R> of(L left, R right) {
        return new Tuple<L, R>(left, right);
    }

    public T left() {
        return left;
    }

    public E right() {
        return right;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof ignores type arguments, so tuples with equal values are equal whatever their
        // declared types, and null is never equal.
        if (!(obj instanceof Tuple)) {
            return false;
        }
        Tuple<?, ?> other = (Tuple<?, ?>) obj;
        return Objects.equals(left, other.left) && Objects.equals(right, other.right);
    }

    @Override
    public int hashCode() {
        return Objects.hash(left, right);
    }
}
