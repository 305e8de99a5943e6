package app.core;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The measurement flags: the flag readers of app.core, listed once. Every reader touches this list
 * before it reads, so the flags are set up together. ATTRIBUTION_SERVICE lets the app receiver pass on the triggers
 * broadcast.
 */
public final class MeasurementFlags {
    /**
     * The same object as the list entry, so reading this constant also builds the list below.
     */
    public static final ValueSupplier ATTRIBUTION_SERVICE = FlagSupplier.ATTRIBUTION_FLAG;

    /**
     * Arrays.asList fixes the order. The unmodifiable wrapper makes add, remove or set throw
     * UnsupportedOperationException.
     */
    public static final List<ValueSupplier> flags = Collections.unmodifiableList(Arrays.asList(
            FlagSupplier.DOUBLE_VALUE, FlagSupplier.LONG_VALUE, FlagSupplier.STRING_VALUE,
            FlagSupplier.INT_VALUE, FlagSupplier.BUNDLE_FLAG, FlagSupplier.BOOLEAN_VALUE,
            FlagSupplier.INT_VALUE_SIX, FlagSupplier.ATTRIBUTION_FLAG, FlagSupplier.TRIGGER_URIS_FLAG,
            FlagSupplier.DEFAULT_BOOLEAN,
            ApkNativeLibs.MAX_IDS, ApkNativeLibs.MAX_BUNDLES, ApkNativeLibs.ENGAGEMENT_INTERVAL,
            ApkNativeLibs.QUEUE_TIME, ApkNativeLibs.NOTIFY_TRIGGER_URIS, ApkNativeLibs.BOOLEAN_FLAG_FIVE,
            ApkNativeLibs.BOOLEAN_FLAG_SIX, ApkNativeLibs.CLIENT2_FLAG, ApkNativeLibs.BOOLEAN_FLAG_EIGHT,
            ApkNativeLibs.DEFAULT_FLAG));

    /**
     * No instances; the class only holds constants.
     */
    private MeasurementFlags() {
    }
}
