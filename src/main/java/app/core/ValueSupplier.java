package app.core;

/**
 * Reads one measurement flag (FlagSupplier, ApkNativeLibs).
 */
public interface ValueSupplier {
    /**
     * Answers the flag's value boxed as an Object, whatever type the flag has.
     */
    Object getValue();
}
