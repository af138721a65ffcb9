/*
 * Walks an array from index 0 upward and returns one element for each next() call; remove() is
 * refused with UnsupportedOperationException.
 */
package app.timetable;

import java.util.Iterator;

public final class ArrayIterable<T> implements Iterator<T> {
    private T[] items;
    /**
     * Index of the element that next() returns; hasNext turns false once it reaches items.length.
     */
    private int i;

    public ArrayIterable(T[] items) {
        this.items = items;
        this.i = 0;
    }

    @Override
    public final boolean hasNext() {
        return i < items.length;
    }

    @Override
    public final T next() {
        return items[i++];
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Remove is not allowed on this Iterator");
    }
}
