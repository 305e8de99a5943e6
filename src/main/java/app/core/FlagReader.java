package app.core;

/**
 * Reads one measurement flag (ReceiptPrinter).
 */
public interface FlagReader {
    /**
     * Answers the flag's value boxed as an Object, so one interface serves flags of every type.
     */
    Object readFlag();
}
