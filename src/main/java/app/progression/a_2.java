package app.progression;

import java.util.Iterator;

import kotlin.internal.ProgressionUtilKt;
import kotlin.jvm.internal.markers.KMappedMarker;

/**
 * Base of an int progression: X is the first element, Y the last element actually reached from X in
 * whole steps of Z, so the iterator can stop on equality.
 */
public class a_2 implements Iterable<Integer>, KMappedMarker {
    public final int X;
    public final int Y;
    public final int Z;

    public a_2(int start, int endInclusive, int step) {
        if (step == 0) {
            throw new IllegalArgumentException("Step must be non-zero.");
        }
        if (step == Integer.MIN_VALUE) {
            throw new IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.");
        }
        this.X = start;
        this.Y = ProgressionUtilKt.getProgressionLastElement(start, endInclusive, step);
        this.Z = step;
    }

    public boolean isEmpty() {
        return Z > 0 ? X > Y : X < Y;
    }

    @Override
    public Iterator<Integer> iterator() {
        return new IntProgressionIterator(X, Y, Z);
    }
}
