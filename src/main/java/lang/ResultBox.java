package lang;

/**
 * A reply's outcome as Kotlin's Result boxes it (its own box is hidden from Java): the value, or the
 * Throwable of a failure.
 */
public final class ResultBox {
    /**
     * Either the value or a Throwable; the two are told apart by type.
     */
    public final Object value;

    public ResultBox(Object value) {
        this.value = value;
    }
}
