/*
 * Walks an integer progression from start toward end, inclusive, tracking exhaustion in hasMore
 * rather than by comparing current with end.
 */
package app.progression;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class IntProgressionIterator implements Iterator, kotlin.jvm.internal.markers.KMappedMarker {
    public final int end;
    public boolean hasMore;
    public final int step;
    public int current;

    public IntProgressionIterator(int start, int end, int step) {
        this.step = step;
        this.end = end;
        boolean hasFirst = true;
        // Empty when start already lies past end in the step's direction; a step of zero or less
        // counts as descending, so start 3, end 5, step -1 yields nothing.
        if (step <= 0 ? start < end : start > end) {
            hasFirst = false;
        }
        this.hasMore = hasFirst;
        this.current = this.hasMore ? start : end;
    }

    @Override
    public final boolean hasNext() {
        return this.hasMore;
    }

    public final int nextInt() {
        int value = this.current;
        // The last element is found by equality with end, so current never steps beyond it: start
        // 1, end 5, step 2 gives 1, 3, 5, then throws.
        if (value != this.end) {
            this.current = this.step + value;
        } else if (this.hasMore) {
            this.hasMore = false;
        } else {
            throw new NoSuchElementException();
        }
        return value;
    }

    @Override
    public final Object next() {
        return nextInt();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
