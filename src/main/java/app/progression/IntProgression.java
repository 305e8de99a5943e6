/*
 * Integer progression whose identity rests only on its bounds: equals, hashCode and toString read
 * first and last, and the shared EMPTY instance is built with start 1 above end 0.
 */
package app.progression;

public final class IntProgression extends IntProgressionBase {
    public static final IntProgression EMPTY;

    static {
        EMPTY = new IntProgression(1, 0, 1);
    }

    @Override
    public final boolean equals(Object obj) {
        // All empty progressions are equal regardless of bounds; others compare first and last only, not
        // step.
        return (obj instanceof IntProgression) && ((isEmpty() && ((IntProgression) obj).isEmpty()) || (this.first == ((IntProgression) obj).first && this.last == ((IntProgression) obj).last));
    }

    @Override
    public final int hashCode() {
        if (isEmpty()) {
            // One fixed hash for every empty progression keeps hashCode consistent with equals.
            return -1;
        }
        return (this.first * 31) + this.last;
    }

    @Override
    public final boolean isEmpty() {
        return super.isEmpty();
    }

    @Override
    public final String toString() {
        return this.first + ".." + this.last;
    }

    public IntProgression(int start, int endInclusive, int step) {
        super(start, endInclusive, step);
    }
}
