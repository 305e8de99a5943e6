/*
 * Combines a measurement-flag reader chosen by kind with camcorder-profile lookups, a provider
 * factory and a list serializer. getValue switches on the kind fixed by the constructor, and the
 * static constants use kinds 0 to 9. Kind 0 builds a double flag lazily and caches it in a shared
 * atomic array, while the other kinds read their flags through registries or impls. serializeList
 * turns a list into Base64 text using Java serialization, and the camcorder methods pass their
 * arguments straight to CamcorderProfile.
 */
package app.core;

import android.media.CamcorderProfile;
import android.util.Base64;

import com.google.android.gms.internal.measurement.FlagRegistry;
import com.google.android.gms.internal.measurement.TestFlagRegistry;
import com.google.android.gms.internal.measurement.AttributionFlagsHolder;
import com.google.android.gms.internal.measurement.AttributionFlagRegistry;
import com.google.android.gms.internal.measurement.DoubleFlag;
import com.google.android.gms.internal.measurement.MeasurementFlag;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;

public class FlagSupplier implements ValueSupplier, components.ProviderFactory, support.ProfileProvider {
    public static final FlagSupplier DOUBLE_VALUE;
    public static final FlagSupplier LONG_VALUE;
    public static final FlagSupplier STRING_VALUE;
    public static final FlagSupplier INT_VALUE;
    public static final FlagSupplier BUNDLE_FLAG;
    public static final FlagSupplier BOOLEAN_VALUE;
    public static final FlagSupplier INT_VALUE_SIX;
    public static final FlagSupplier ATTRIBUTION_FLAG;
    public static final FlagSupplier TRIGGER_URIS_FLAG;
    public static final FlagSupplier DEFAULT_BOOLEAN;
    public final int kind;

    @Override
    public Object getValue() {
        switch(this.kind) {
            case 0: {
                // 读取标志列表，确保其已初始化
                List flags = MeasurementFlags.flags;
                com.google.android.gms.internal.measurement.TestFlagsHolder.SUPPLIER.get();
                FlagRegistry registry = TestFlagRegistry.REGISTRY;
                AtomicReferenceArray<MeasurementFlag> cache = registry.cache;
                // Slot 2 of the registry's shared cache holds this flag, so other readers of the
                // same registry see the instance stored here.
                MeasurementFlag flag = cache.get(2);
                if (flag == null) {
                    flag = new DoubleFlag("measurement.test.double_flag", registry.sourceHolder.source);
                    // 以 CAS 写入缓存；若已被其他线程写入，则改用已缓存的实例
                    do {
                        if (cache.compareAndSet(2, null, flag)) {
                            return (Double) flag.get();
                        }
                    } while (cache.get(2) == null);
                    flag = cache.get(2);
                }
                return (Double) flag.get();
            }
            case 1: {
                List flags = MeasurementFlags.flags;
                com.google.android.gms.internal.measurement.ServiceFlagsHolder.SUPPLIER.get();
                return (Long) com.google.android.gms.internal.measurement.ServiceFlagRegistry.REGISTRY.longFlag(7200000L,
                        "measurement.redaction.app_instance_id.ttl", 62).get();
            }
            case 2: {
                List flags = MeasurementFlags.flags;
                com.google.android.gms.internal.measurement.ServiceFlagsHolder.SUPPLIER.get();
                return (String) com.google.android.gms.internal.measurement.ServiceFlagRegistry.REGISTRY.stringFlag("measurement.rb.attribution.uri_path",
                        58, "privacy-sandbox/register-app-conversion").get();
            }
            case 3: {
                List flags = MeasurementFlags.flags;
                com.google.android.gms.internal.measurement.ServiceFlagsHolder.SUPPLIER.get();
                return (int) ((Long) com.google.android.gms.internal.measurement.ServiceFlagRegistry.REGISTRY.longFlag(65536L,
                        "measurement.upload.max_batch_size", 75).get()).longValue();
            }
            case 4: {
                List flags = MeasurementFlags.flags;
                com.google.android.gms.internal.measurement.ServiceFlagsHolder.SUPPLIER.get();
                return (Boolean) com.google.android.gms.internal.measurement.ServiceFlagRegistry.REGISTRY.booleanFlag(2,
                        "measurement.config.bundle_for_all_apps_on_backgrounded", true).get();
            }
            case 5: {
                List flags = MeasurementFlags.flags;
                com.google.android.gms.internal.measurement.BooleanPairFlagsHolder.INSTANCE.supplier.get();
                return (Boolean) com.google.android.gms.internal.measurement.BooleanPairFlagsImpl.SECOND.get();
            }
            case 6: {
                List flags = MeasurementFlags.flags;
                com.google.android.gms.internal.measurement.LongFlagsHolder.INSTANCE.supplier.get();
                return (int) ((Long) com.google.android.gms.internal.measurement.LongFlagsImpl.VALUE.get()).longValue();
            }
            case 7: {
                List flags = MeasurementFlags.flags;
                AttributionFlagsHolder.SUPPLIER.get();
                return (Boolean) AttributionFlagRegistry.REGISTRY.booleanFlag(6, "measurement.rb.attribution.service", true).get();
            }
            case 8: {
                List flags = MeasurementFlags.flags;
                AttributionFlagsHolder.SUPPLIER.get();
                return (Boolean) AttributionFlagRegistry.REGISTRY.booleanFlag(2, "measurement.rb.attribution.service.trigger_uris_high_priority", true)
                        .get();
            }
            // Any kind outside 0 to 8, including DEFAULT_BOOLEAN's 9, returns a freshly boxed
            // Boolean.
            default: {
                com.google.android.gms.internal.measurement.SupplierDefaultFlagsHolder.INSTANCE.supplier.get();
                boolean booleanValue = (Boolean) com.google.android.gms.internal.measurement.SupplierDefaultFlagsImpl.ENABLED.get();
                return new Boolean(booleanValue);
            }
        }
    }

    public FlagSupplier(int kind) {
        this.kind = kind;
    }

    static {
        DOUBLE_VALUE = new FlagSupplier(0);
        LONG_VALUE = new FlagSupplier(1);
        STRING_VALUE = new FlagSupplier(2);
        INT_VALUE = new FlagSupplier(3);
        BUNDLE_FLAG = new FlagSupplier(4);
        BOOLEAN_VALUE = new FlagSupplier(5);
        INT_VALUE_SIX = new FlagSupplier(6);
        ATTRIBUTION_FLAG = new FlagSupplier(7);
        TRIGGER_URIS_FLAG = new FlagSupplier(8);
        DEFAULT_BOOLEAN = new FlagSupplier(9);
    }

    /**
     * Base64 flag 0 is DEFAULT, which inserts line breaks into long output. A non-serializable
     * element makes writeObject throw NotSerializableException, which is an IOException.
     */
    public String serializeList(List list) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(list);
        // ObjectOutputStream buffers block data, so flushing pushes it into the byte stream before
        // toByteArray reads it.
        out.flush();
        String encoded = Base64.encodeToString(bytes.toByteArray(), 0);
        return encoded;
    }

    @Override
    public CamcorderProfile getCamcorderProfile(int cameraId, int qualityLevel) {
        return CamcorderProfile.get(cameraId, qualityLevel);
    }

    @Override
    public Object create(components.ProviderContext context) {
        return new mlkit.components.ProfileWrapper(
                context.resolve(mlkit.components.ProfileType.class));
    }

    /**
     * Returns false for every token, including null.
     */
    public boolean matchesNone(CharSequence token) {
        return false;
    }

    @Override
    public boolean hasCamcorderProfile(int cameraId, int qualityLevel) {
        return CamcorderProfile.hasProfile(cameraId, qualityLevel);
    }
}
