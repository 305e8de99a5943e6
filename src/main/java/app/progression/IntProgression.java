package app.progression;

public final class IntProgression extends a_2 {
    public static final IntProgression EMPTY;

    static {
        EMPTY = new IntProgression(1, 0, 1);
    }

    @Override
    public final boolean equals(Object obj) {
        // All empty progressions are equal regardless of bounds; others compare X and Y only, not
        // step.
        return (obj instanceof IntProgression) && ((isEmpty() && ((IntProgression) obj).isEmpty()) || (this.X == ((IntProgression) obj).X && this.Y == ((IntProgression) obj).Y));
    }

    @Override
    public final int hashCode() {
        // One shared hash for every empty instance keeps hashCode consistent with equals.
        if (isEmpty()) {
            return -1;
        }
        return (this.X * 31) + this.Y;
    }

    @Override
    public final boolean isEmpty() {
        return super.isEmpty();
    }

    @Override
    public final String toString() {
        return this.X + ".." + this.Y;
    }

    public IntProgression(int i, int i1, int i2) {
        super(i, i1, i2);
    }
}
