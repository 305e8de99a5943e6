package r2;

/**
 * Reads one measurement flag (ReceiptPrinter).
 */
public interface f {
    Object a();
}
