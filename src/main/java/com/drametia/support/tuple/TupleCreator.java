/*
 * Plain holder that pairs one Tuple element with the Tuples collection given as its owner. Both
 * are set in the constructor and can be replaced through setters, with no checks.
 */
package com.drametia.support.tuple;

public class TupleCreator<T, E> {

    private Tuple<T, E> element;
    private Tuples<T, E> owner;

    public TupleCreator(Tuples<T, E> owner, Tuple<T, E> element) {
        this.owner = owner;
        this.element = element;
    }

    public Tuple<T, E> getElement() {
        return element;
    }

    public void setElement(Tuple<T, E> element) {
        this.element = element;
    }

    public Tuples<T, E> getOwner() {
        return owner;
    }

    public void setOwner(Tuples<T, E> owner) {
        this.owner = owner;
    }
}
