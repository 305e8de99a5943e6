package app.progression;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks from start to end inclusive by step; end must be reachable in whole steps, or current
 * never equals it.
 */
public final class IntProgressionIterator implements Iterator, kotlin.jvm.internal.markers.KMappedMarker {
    public final int end;
    public boolean hasMore;
    public final int step;
    public int current;

    public IntProgressionIterator(int i, int i2, int i3) {
        this.step = i3;
        this.end = i2;
        boolean z = true;
        if (i3 <= 0 ? i < i2 : i > i2) {
            z = false;
        }
        this.hasMore = z;
        this.current = this.hasMore ? i : i2;
    }

    @Override
    public final boolean hasNext() {
        return this.hasMore;
    }

    public final int nextInt() {
        int i = this.current;
        // Stopping on equality with end, rather than stepping past it, keeps end =
        // Integer.MAX_VALUE from overflowing; (1, 5, 2) yields 1, 3, 5.
        if (i != this.end) {
            this.current = this.step + i;
        } else if (this.hasMore) {
            this.hasMore = false;
        } else {
            throw new NoSuchElementException();
        }
        return i;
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
