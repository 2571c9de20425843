/*
 * Pool that hands out elements by integer index, created through create() and returned through
 * recycle(). The backing storage works in one of two modes. In direct mode, when the required size
 * fits, each index has its own slot. Otherwise the pool acts as a cache, keyed by index modulo the
 * array length, with a positions array recording which index each slot holds. ensureCapacity
 * chooses the mode on first allocation, and can grow the array in steps of the constructor's
 * minCapacity. get relies on the requiredSize recorded by the last ensureCapacity call.
 */
package com.mivorio.dev518376.app501103;

import java.util.Arrays;

public abstract class IndexedPool<E> {
    private int minCapacity, requiredSize, count;
    private E[] elements;
    private int[] positions;

    /**
     * @param minCapacity the first capacity, and the step by which the pool grows
     */
    protected IndexedPool(int minCapacity) {
        this.minCapacity = minCapacity;
    }

    protected abstract E[] newArray(int i);

    protected abstract E create();

    protected abstract void recycle(E e);

    /**
     * Makes sure an element exists in the slot for the index; the result is always null.
     */
    public final E get(int index) {
        // Passing the current length as the capacity means this call never grows an existing
        // array. It only allocates one on first use, using the stored requiredSize, which is 0
        // until ensureCapacity is called directly.
        ensureCapacity(elements != null ? elements.length : minCapacity, requiredSize);
        if (elements != null) {
            // Direct mode: the index is used as the slot itself, so it must be below
            // elements.length.
            if (elements.length >= requiredSize) {
                E element = elements[index];
                if (element == null) {
                    elements[index] = create();
                }
            } else {
                // Cache mode: with 10 slots, index 23 maps to slot 3. An element already there
                // that was recorded for a different index is recycled and left in place for reuse.
                // If there is no positions array, the element is recycled every time.
                int cacheIndex = index % elements.length;
                E element = elements[cacheIndex];
                if (element == null) {
                    elements[cacheIndex] = create();
                } else if (positions == null || positions[cacheIndex] != index) {
                    recycle(elements[cacheIndex]);
                }

                if (positions != null)
                    positions[cacheIndex] = index;
            }
        }

        return null;
    }

    public final void ensureCapacity(int minCapacity, int requiredSize) {
        if (elements != null && minCapacity > elements.length) {
            // Rounds up to the next whole step above the request. With a step of 10, a request for
            // 25 gives 10*(2+1)=30 and a request for 30 gives 40. The step must be non-zero, since
            // it divides here.
            int newSize = this.minCapacity * (minCapacity / this.minCapacity + 1);

            if (positions == null) {
                if (elements != null) {
                    E[] newElements = newArray(newSize);
                    System.arraycopy(elements, 0, newElements, 0, elements.length);
                    elements = newElements;
                }
            } else {
                if (elements == null || elements.length < positions.length)
                    throw new IllegalStateException("positions.length > elements.length");

                E[] newElements = newArray(newSize);
                int[] newPositions = new int[newSize];
                Arrays.fill(newPositions, -1);
                // Each cached element moves to its index modulo the new size, keeping its recorded
                // index. Slots marked -1 that still hold an element are recycled rather than
                // copied.
                for (int i = 0; i < positions.length; i++) {
                    int index = positions[i];
                    if (index != -1) {
                        int cacheIndex = index % newSize;
                        newElements[cacheIndex] = elements[i];
                        newPositions[cacheIndex] = index;
                    } else {
                        if (elements[i] != null) {
                            recycle(elements[i]);
                        }
                    }
                }

                elements = newElements;
                positions = newPositions;
            }
        }

        // On first allocation, direct mode is chosen when requiredSize fits within the larger of
        // minCapacity and count, and the array is sized to hold requiredSize. Otherwise a cache of
        // at least one step is built, with every position starting at -1, meaning empty.
        if (elements == null) {
            if (requiredSize <= Math.max(minCapacity, count)) {
                elements = newArray(Math.max(requiredSize, minCapacity));
                positions = null;
            } else {
                int capacity = Math.max(minCapacity, this.minCapacity);
                elements = newArray(capacity);

                positions = new int[capacity];
                Arrays.fill(positions, -1);
            }
        }

        this.requiredSize = requiredSize;
    }
}
