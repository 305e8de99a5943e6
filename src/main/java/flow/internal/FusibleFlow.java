package flow.internal;

public interface FusibleFlow extends b6.e_2 {
    /**
     * Receives context, capacity and overflow; fuse$default fills omitted values.
     */
    b6.e_2 fuse(E5.i_2 context, int capacity, a6.a_2 overflow);
}
