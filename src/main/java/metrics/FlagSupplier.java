package metrics;

/**
 * Reads one measurement flag (FlagFactory).
 */
public interface FlagSupplier {
    /**
     * Answers the flag's value boxed as an Object, whatever type the flag has.
     */
    Object readFlag();
}
