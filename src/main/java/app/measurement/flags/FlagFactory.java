/*
 * A single class that serves many small callback interfaces, with the int kind choosing the branch
 * where a method has more than one. readFlag maps kinds 21 to 28 to measurement service flags and
 * kind 20 to a boolean flag, and any other kind reads a test long flag. apply turns a text parcel
 * into RecognizedText for kind 3 and any other input into a RecognizedBlock. Static instances are
 * preset for kinds 14 and 20 through 29, while the MutableConfig constructor fixes kind 2 and
 * forces a target class option. The remaining methods ignore kind: they create a key agreement,
 * pick a module version, log a skipped event or return the Registry singleton.
 */
package app.measurement.flags;

import camera.TargetUseCase;

import text.RecognizedBlock;
import text.RecognizedText;

import geometry.PointUtils;

import config.ConfigOption;
import config.MutableConfig;

import targets.TargetOptions;

import sessions.SessionListener;

import selection.ModuleSelection;

import naming.Describable;

import hooks.Hook;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.internal.measurement.TestFlagsHolder;
import com.google.android.gms.internal.measurement.TestFlagRegistry;
import com.google.android.gms.internal.measurement.ServiceFlagsHolder;
import com.google.android.gms.internal.measurement.ServiceFlagRegistry;
import com.google.android.gms.internal.measurement.FactoryKindTwentyFlagsHolder;
import com.google.android.gms.internal.measurement.FactoryKindTwentyFlagsImpl;
import com.google.crypto.tink.subtle.EngineWrapper;
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar;

import components.Container;
import components.Factory;

import crash.EventLogger;

import java.io.Serializable;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.AbstractList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import javax.crypto.KeyAgreement;

import mappers.ElementMapper;

import metrics.FlagSupplier;
import app.core.MeasurementFlags;

import modules.ModuleVersionPolicy;
import modules.ModuleVersions;

import registry.Registry;

import results.ResultListener;

import util.ListViews;
import util.NullGuard;
import util.StringChecks;

import vision.TextBlockParcel;
import vision.TextParcel;
import vision.Transform;

public final class FlagFactory implements Transform, Hook, SessionListener, EngineWrapper, Describable, Factory,
        ModuleVersionPolicy, EventLogger, ResultListener, FlagSupplier {
    public final static FlagFactory fallbackFlag;
    public final static FlagFactory booleanFlag;
    public final static FlagFactory eventsCachedInNoDataModeFlag;
    public final static FlagFactory maxConversionsPerDayFlag;
    public final static FlagFactory backoffHttpCodesFlag;
    public final static FlagFactory batchRetryMaxCountFlag;
    public final static FlagFactory longQueuingThresholdFlag;
    public final static FlagFactory debugUploadIntervalFlag;
    public final static FlagFactory urlSchemeFlag;
    public final static FlagFactory filterResultMaxCountFlag;
    public final static FlagFactory testLongFlag;
    public static FlagFactory instanceA;
    public static FlagFactory instanceB;

    /**
     * Read only by apply and readFlag; every other method behaves the same whatever its value.
     */
    public final int kind;

    static {
        // Each field is named for the flag that readFlag answers for its kind. Kind 14 has no
        // branch of its own, so it falls to the default test long flag, as 29 does.
        fallbackFlag = new FlagFactory(14);
        booleanFlag = new FlagFactory(20);
        eventsCachedInNoDataModeFlag = new FlagFactory(21);
        maxConversionsPerDayFlag = new FlagFactory(22);
        backoffHttpCodesFlag = new FlagFactory(23);
        batchRetryMaxCountFlag = new FlagFactory(24);
        longQueuingThresholdFlag = new FlagFactory(25);
        debugUploadIntervalFlag = new FlagFactory(26);
        urlSchemeFlag = new FlagFactory(27);
        filterResultMaxCountFlag = new FlagFactory(28);
        testLongFlag = new FlagFactory(29);
    }

    public FlagFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public void start() {
    }

    @Override
    public Object create(Container container) {
        return AnalyticsConnectorRegistrar.zza(container);
    }

    @Override
    public Object getInstance(String algorithm, Provider provider) throws NoSuchAlgorithmException {
        // With no provider, KeyAgreement picks the first installed provider that supports the
        // algorithm; otherwise only the given provider is asked, and NoSuchAlgorithmException is
        // thrown if it cannot serve the algorithm.
        if (provider == null) {
            return KeyAgreement.getInstance(algorithm);
        }
        return KeyAgreement.getInstance(algorithm, provider);
    }

    @Override
    public String describe() {
        return null;
    }

    @Override
    public Object apply(Object input) {
        switch (this.kind) {
            // Only kind 3 reads a whole-text parcel; every other kind takes the block path below.
            case 3: {
                TextParcel parcel = (TextParcel) input;
                return new RecognizedText(parcel);
            }
            default: {
                // Any kind other than 3, including the preset flag kinds and kind 2, expects a
                // TextBlockParcel here, and other input fails with ClassCastException.
                TextBlockParcel block = (TextBlockParcel) input;
                List points = PointUtils.toPointList(block.bounds);
                String text = block.text;
                // Text the check reports as empty becomes the empty string literal, so
                // RecognizedBlock always receives a string.
                if (StringChecks.isEmpty(text)) {
                    text = "";
                }
                // The rectangle is computed from the converted point list, so it bounds exactly
                // the corners passed along in points.
                Rect rect = PointUtils.boundingRect(points);
                String language = block.language;
                if (StringChecks.isEmpty(language)) {
                    // A language reported as empty is replaced with "und" rather than left empty.
                    language = "und";
                }
                AbstractList lines = ListViews.map(Arrays.asList(block.lines), new ElementMapper(4));
                float angle = block.bounds.angle;
                float confidence = block.confidence;
                // Confidence is passed before angle, the reverse of the order in which they were
                // read.
                return new RecognizedBlock(text, rect, points, language, lines, confidence, angle);
            }
        }
    }

    @Override
    public ModuleSelection selectModule(Context context, String moduleId, ModuleVersions versions) {
        ModuleSelection selection = new ModuleSelection();
        // The remote version is queried first; the local version is looked up only when the remote
        // one is 0.
        int remoteVersion = versions.getRemoteVersion(context, moduleId, true);
        selection.remoteVersion = remoteVersion;
        if (remoteVersion != 0) {
            // Example: remote 3 gives selected 1 with localVersion left at its default; remote 0
            // and local 5 give selected -1 and localVersion 5; if both are 0, selected keeps the
            // default of ModuleSelection.
            selection.selected = 1;
        } else {
            int localVersion = versions.getLocalVersion(context, moduleId);
            selection.localVersion = localVersion;
            if (localVersion != 0) {
                selection.selected = -1;
            }
        }
        return selection;
    }

    @Override
    public void stop() {
    }

    @Override
    public void onResult(int code, Serializable value) {
    }

    @Override
    public void logEvent(Bundle bundle) {
        // Logs only when the tag is loggable at Log.DEBUG; the bundle itself is always dropped.
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Skipping logging Crashlytics event to Firebase, no Firebase Analytics", null);
        }
    }

    @Override
    public void recordTiming(String name, long value) {
    }

    @Override
    public Object readFlag() {
        // Each branch first reads MeasurementFlags.flags, which makes that class initialize, and
        // calls the holder's supplier before reading the registry flag; any kind without its own
        // case, such as 14 or 29, falls to the test long flag.
        switch (this.kind) {
            case 20: {
                FactoryKindTwentyFlagsHolder.INSTANCE.supplier.get();
                // The flag value is unboxed and then rewrapped in a new Boolean object.
                boolean booleanValue = (Boolean) FactoryKindTwentyFlagsImpl.ENABLED.get();
                return new Boolean(booleanValue);
            }
            case 21: {
                List allFlags = MeasurementFlags.flags;
                ServiceFlagsHolder.SUPPLIER.get();
                // Returns the stored string, or the listed default when the flag has no other
                // value.
                return (String) ServiceFlagRegistry.REGISTRY.stringFlag("measurement.edpb.events_cached_in_no_data_mode", 14, "_f,_v,_cmp").get();
            }
            case 22: {
                List allFlags = MeasurementFlags.flags;
                ServiceFlagsHolder.SUPPLIER.get();
                // The long flag is narrowed to int, so a value outside int range would wrap; the
                // default 10000 comes back unchanged as an Integer.
                return (int) ((long) (Long) ServiceFlagRegistry.REGISTRY.longFlag(10000L, "measurement.upload.max_conversions_per_day", 68).get());
            }
            case 23: {
                List allFlags = MeasurementFlags.flags;
                ServiceFlagsHolder.SUPPLIER.get();
                return (String) ServiceFlagRegistry.REGISTRY.stringFlag("measurement.sgtm.upload.backoff_http_codes", 45, "404,429,503,504").get();
            }
            case 24: {
                List allFlags = MeasurementFlags.flags;
                ServiceFlagsHolder.SUPPLIER.get();
                // Narrowed to int like kind 22; the default retry count is 10.
                return (int) ((long) (Long) ServiceFlagRegistry.REGISTRY.longFlag(10L, "measurement.sgtm.batch.retry_max_count", 42).get());
            }
            case 25: {
                List allFlags = MeasurementFlags.flags;
                ServiceFlagsHolder.SUPPLIER.get();
                // Unlike kinds 22, 24 and 28, this value is returned as a Long, without narrowing.
                return (Long) ServiceFlagRegistry.REGISTRY.longFlag(240000L, "measurement.sgtm.batch.long_queuing_threshold", 40).get();
            }
            case 26: {
                List allFlags = MeasurementFlags.flags;
                ServiceFlagsHolder.SUPPLIER.get();
                // Returned as a Long; the default is 1000.
                return (Long) ServiceFlagRegistry.REGISTRY.longFlag(1000L, "measurement.upload.debug_upload_interval", 9).get();
            }
            case 27: {
                List allFlags = MeasurementFlags.flags;
                ServiceFlagsHolder.SUPPLIER.get();
                return (String) ServiceFlagRegistry.REGISTRY.stringFlag("measurement.config.url_scheme", 8, "https").get();
            }
            case 28: {
                List allFlags = MeasurementFlags.flags;
                ServiceFlagsHolder.SUPPLIER.get();
                // Narrowed to int; the default is 200.
                return (int) ((long) (Long) ServiceFlagRegistry.REGISTRY.longFlag(200L, "measurement.audience.filter_result_max_count", 22).get());
            }
            default: {
                List allFlags = MeasurementFlags.flags;
                TestFlagsHolder.SUPPLIER.get();
                // The only branch that reads the test registry; its default is -1.
                return (Long) TestFlagRegistry.REGISTRY.longFlag(-1L, "measurement.test.long_flag", 4).get();
            }
        }
    }

    @Override
    public Object get() {
        Registry registry = Registry.getInstance();
        NullGuard.require(registry);
        return registry;
    }

    /**
     * Fixes kind at 2. A preset target class other than TargetUseCase is rejected;
     * otherwise the option is forced to that class.
     */
    public FlagFactory(MutableConfig config) {
        super();
        this.kind = 2;
        ConfigOption targetClassOption = TargetOptions.TARGET_CLASS;
        Class targetClass = (Class) config.retrieveOption(targetClassOption, null);
        // A preset TargetUseCase is accepted and reinserted, an unset option is filled in, and any
        // other class throws before the config is changed.
        if (targetClass != null && !targetClass.equals(TargetUseCase.class)) {
            throw new IllegalArgumentException("Invalid target class configuration for " + this + ": " + targetClass);
        }
        config.insertOption(targetClassOption, TargetUseCase.class);
        ConfigOption targetNameOption = TargetOptions.TARGET_NAME;
        if (config.retrieveOption(targetNameOption, null) == null) {
            // A name is generated only when none is set: the canonical class name, a dash and a
            // random UUID, so two configs built this way get different names.
            config.insertOption(targetNameOption, TargetUseCase.class.getCanonicalName() + "-" + UUID.randomUUID());
        }
    }

    public FlagFactory(Object owner, int kind) {
        super();
        this.kind = kind;
    }
}
